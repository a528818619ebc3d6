/*
 * Wraps a regce block behind a single width parameter so it can be placed and configured like a
 * library component. addAllParams registers Port_Width, the constructor declares the ports d, c,
 * ce, clr and q, and setPortWidths sizes d and q from that parameter. architectureBody then builds
 * one child regce named "ablock", passes it the width as "bwid" with "userpm" set to true, and
 * connects each port net to the child pin of the same name. getCustomizerPanel supplies the
 * settings panel, and main runs TestChip.testXNF on a default instance.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class regceVHT extends HDLSim { 

  /**
   * Port_Width gets a default of 8 and an allowed range of 2 to 32. Any exception from either call
   * is dropped, so a failed call can leave the parameter unregistered or without its range.
   */
  public void addAllParams(){

			int Port_Width=8;

			try{
							addParam("Port_Width",Port_Width);
							setParamRange("Port_Width",2,32);
			    }catch(Exception e){};
}

  public regceVHT(){

    addAllParams();

			// Only d and q, the two ports declared with a third argument of 0, are resized in
			// setPortWidths; c, ce and clr are never resized.
			addPort("d",0,0);		// data in port
			addPort("c",0,1);
			addPort("ce",0,1);
			addPort("clr",0,1);
			addPort("q",1,0);		   //port out

  }

  public void setPortWidths() {
			try{
				setPortWidth("d",getParamInt("Port_Width"));
				setPortWidth("q",getParamInt("Port_Width"));
			}catch (Exception e){}
  }
	
  public void architectureBody(String a) {

    int Port_Width=0;

			Net d=null,c=null,ce=null,clr=null;
			Net  q=null;
     
			try{
    // If this read throws, Port_Width stays 0 and the port nets not yet fetched stay null, and
    // those values are passed on to the child block as they are.
    Port_Width=getParamInt("Port_Width");

			  d=getPortNet("d");
	   	c=getPortNet("c");
	   	ce=getPortNet("ce");
	   	clr=getPortNet("clr");

	   	q=getPortNet("q");
			}catch(Exception e){}
					
			
			
					regce ablock = new regce();
    	ablock.setName("ablock");
			try{
   	 	ablock.setParam("bwid",Port_Width);
   	 	ablock.setParam("userpm",true);
				}catch(Exception e){}

   	 addHDLSim(ablock);	
   	 ablock.connectNet("d",d);	
   	 ablock.connectNet("c",c);	
   	 ablock.connectNet("ce",ce);	
   	 ablock.connectNet("clr",clr);			
   	 ablock.connectNet("q",q);	

  }


    public Panel getCustomizerPanel() {

        Object customizerPanelClass = null;

        try {
            // The panel is loaded by class name through its no-argument constructor and then bound
            // to this sim. Any failure in loading, instantiating, casting or setSim returns null
            // instead of a panel.
            customizerPanelClass = Class.forName("ellarel.toolbox.lib.regceVHTGUI").newInstance();
            ((SimCustomizerPanel)customizerPanelClass).setSim(this);
        } catch (Exception e) {
            return null;
        }

        return (SimCustomizerPanel)customizerPanelClass;
    }		

			 public static void main(String[] args){

  				  TestChip.testXNF(new regceVHT());
				 }

}
