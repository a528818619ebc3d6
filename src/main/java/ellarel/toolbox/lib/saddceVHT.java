/*
 * Exposes saddce as a configurable component with a Port_Width parameter and a Create_RPM switch.
 * It declares the same six ports as saddce and sizes a, b and sd from Port_Width. architectureBody
 * reads the parameters into fields and builds one saddce named "ablock" with k set to Port_Width
 * and userpm set to Create_RPM. Each port net is connected to the child pin of the same name.
 * getCustomizerPanel loads a settings panel by reflection, and main passes its arguments to
 * TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class saddceVHT extends HDLSim { 

			/**
			 * These fields are written in architectureBody; the false initializer of Create_RPM is
			 * replaced by the parameter, which defaults to true, when it is read there.
			 */
			int Port_Width;
   boolean Create_RPM=false;
			Net a,b,c,ce,clrci,sd;

   public void addAllParams(){

				try{

					// The width defaults to 12 with an allowed range of 2 to 32, and Create_RPM is
					// a boolean with no range.
					addParam("Port_Width",12);
					setParamRange("Port_Width",2,32);
					addParam("Create_RPM",true);

				}catch(Exception e){e.printStackTrace();}

		}

  public saddceVHT(){

    addAllParams();

			addPort("a",0,0);	
			addPort("b",0,0);	
			addPort("c",0,1);	
			addPort("ce",0,1);	
			addPort("clrci",0,1);	
			addPort("sd",1,0);	

  }

   public void setPortWidths() {
	   try{
	   		 setPortWidth("a",getParamInt("Port_Width"));
	   		 setPortWidth("b",getParamInt("Port_Width"));
	   		 setPortWidth("sd",getParamInt("Port_Width"));
	   }catch(Exception e){e.printStackTrace();}
  }

  public void architectureBody(String s) {


		 	  	
				try{
					Port_Width= getParamInt("Port_Width");
					Create_RPM=getParamBoolean("Create_RPM");
				 a=getPortNet("a");
					b=getPortNet("b");
					c=getPortNet("c");
					ce=getPortNet("ce");
					clrci=getPortNet("clrci");
					sd=getPortNet("sd");
				}catch(Exception e){e.printStackTrace();}
						

						saddce ablock = new saddce(); 
   	 			ablock.setName("ablock");			
   	 	
   	 			try{
			 	 			// Port_Width becomes saddce's k, so the number of adder bits equals
			 	 			// the port width. Create_RPM is passed as userpm, which saddce
			 	 			// forwards to every bit cell.
			 	 			ablock.setParam("k",Port_Width);
   	 	  			ablock.setParam("userpm",Create_RPM);	
   	 			}catch(Exception e){e.printStackTrace();}

   	 			addHDLSim(ablock);	


   	   ablock.connectNet("a",a);	
   	   ablock.connectNet("b",b);	
   	   ablock.connectNet("c",c);	
   	   ablock.connectNet("clrci",clrci);		
				  ablock.connectNet("ce",ce);				  ablock.connectNet("sd",sd);	

  }



 public Panel getCustomizerPanel() {

        Object customizerPanelClass = null;

        try {

            // As in regceVHT, any failure in loading, instantiating, casting or setSim returns
            // null instead of a panel.
            customizerPanelClass = Class.forName("ellarel.toolbox.lib.saddceVHTGUI").newInstance();
            ((SimCustomizerPanel)customizerPanelClass).setSim(this);
        } catch (Exception e) {
            return null;
        }
   
        return (SimCustomizerPanel)customizerPanelClass;
  }


	 public static void main(String[] args){

					
				  TestChip.testXNF(new saddceVHT(),args);
				
	 }


}
