/*
 * Builds a k-bit registered adder by placing one sadd1e cell per bit. The parameters and port nets
 * are read into fields at the start of architectureBody. Bit i of a and b goes to cell i, and cell
 * i's s drives bit i of sd. All cells share the clock c, the enable ce and clrci, and each cell
 * gets its own huset tag derived from the bit index.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;

public class saddce extends HDLSim { 

		/**
		 * These fields are filled only by architectureBody, so before that call they hold their
		 * initial values.
		 */
		int k;
		String huset = "";
		boolean userpm = false,usehuset = false;
		Net a,b,c,ce,clrci,sd;

    public void addAllParams(){


			try{
				// The width k defaults to 8, and all four parameters are hidden from display;
				// saddceVHT sets k and userpm from its own parameters.
				addParam("k",8);
						setParamDisplayable("k",false);
				addParam("huset","MOD");
						setParamDisplayable("huset",false);
				addParam("userpm",userpm);
						setParamDisplayable("userpm",false);
				addParam("usehuset",usehuset);
						setParamDisplayable("usehuset",false);
			}catch(Exception e){e.printStackTrace();};

		}


	
  public saddce(){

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
	   		 setPortWidth("a",getParamInt("k"));
	   		 setPortWidth("b",getParamInt("k"));
	   		 setPortWidth("sd",getParamInt("k"));
	   }catch(Exception e){e.printStackTrace();}
  }

  public void architectureBody(String s) {
		  
				
				try{
					k= getParamInt("k");
					huset=getParamString("huset");
					userpm=getParamBoolean("userpm");
					usehuset=getParamBoolean("usehuset");
				 a=getPortNet("a");
					b=getPortNet("b");
					c=getPortNet("c");
					ce=getPortNet("ce");
					clrci=getPortNet("clrci");
					sd=getPortNet("sd");
				}catch(Exception e){e.printStackTrace();}
				  
						   	
   	// Builds one sadd1e for each bit from 0 to k-1. If k is 0 or negative, including when the read
   	// above failed and left it at 0, no cells are built. For example, k=4 builds saddloop_0saddi
   	// through saddloop_3saddi on bits 0 to 3.
   	for(int i=0;(i<=(k-1));i++){

				    
					   		// Each bit's huset is the parent huset followed by the ULUtils text
					   		// for i, and usehuset is forced to true, so every cell is given a
					   		// distinct tag.
					   		StringBuffer tmp = new StringBuffer().append(huset).append(ULUtils.int_2_StringBuffer3(i));

					   		sadd1e saddloop = new sadd1e();
					   		saddloop.setName("saddloop_"+i+"saddi");
					   		try{
									 saddloop.setParam("huset",tmp.toString());
									 saddloop.setParam("userpm",userpm);
									 saddloop.setParam("usehuset",true);
					   		}catch(Exception e){e.printStackTrace();}
					   		addHDLSim(saddloop);
					  
					   		saddloop.connectNet("a",getRipNet(a,i));
					   		saddloop.connectNet("b",getRipNet(b,i));
					   		saddloop.connectNet("ce",ce);
					   		saddloop.connectNet("c",c);
					   		saddloop.connectNet("clrci",clrci);
					   		saddloop.connectNet("s",getRipNet(sd,i));  

					   	}

  }

	 public static void main(String[] args){

					
				  TestChip.testXNF(new saddce(),args);
				
	 }

}
