/*
 * Offers a table block with two user-facing widths and builds it as one trigtabl child.
 * Input_Width becomes the child's depthpower and Output_Width its bitwidth, and the child's other
 * parameters keep their own defaults. The four port nets are passed straight through to the child.
 * getCustomizerPanel loads the matching editor panel by class name and ties it to this simulator.
 */
package ellarel.sincos.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class trigtablVHT extends HDLSim {
   
    int Input_Width;
    int Output_Width;

    //ports
    Net ctrl,
     	theta,c,
        dout;

    public void addAllParams() {
	try {
	    //main params
	    addParam("Input_Width", 6);
	    // Within this 3–10 range, widths 3–5 make the child build its small table and 6–10 its
	    // larger one.
	    setParamRange("Input_Width", 3, 10);
	    
	    addParam("Output_Width", 8);
	    setParamRange("Output_Width", 4, 16);
			
	}
	catch (Exception e) {	
	    e.printStackTrace();
	}	
    }

    public trigtablVHT 
        (
        ) 
    {

	addAllParams();		
	
	//add ports for Simulation
	addPort("ctrl", 0, 1);    
	addPort("theta", 0, 0);
	addPort("c", 0, 1); 
    	addPort("dout", 1, 0);
        
    }//trigtablVHT

 
    public void setPortWidths() {

	try {
	    setPortWidth("theta", getParamInt("Input_Width"));
	    // dout takes Output_Width bits, so the default of 8 gives an 8-bit output.
	    setPortWidth("dout", getParamInt("Output_Width"));
	} catch (Exception e) {
            e.printStackTrace();
        }

    }//setPortWidths
     
    public void architectureBody(String kind) {

	try {
	//get parameters
	Input_Width = getParamInt("Input_Width");
	Output_Width = getParamInt("Output_Width");
			
	//get ports
	ctrl = getPortNet("ctrl");
	theta =  getPortNet("theta");
	c = getPortNet("c");
	dout = getPortNet("dout");
		
	} catch (Exception e) {
            e.printStackTrace();
        }

	// Only the two widths are forwarded, so the child's flags, placement and direction stay at
	// trigtabl's defaults.
	trigtabl th = new trigtabl();	       
	th.setName("trig_blk");

	try {
            th.setParam("depthpower",Input_Width);				
	    	th.setParam("bitwidth",Output_Width);

        } catch (Exception ex) {
	    ex.printStackTrace();
	}
				
	//add Simulator
	addHDLSim(th);

	//connect
	th.connectNet("ctrl", ctrl); 

	th.connectNet("theta", theta);
	th.connectNet("dout", dout);
	th.connectNet("c", c);
	
    } //architectureBody


   public Panel getCustomizerPanel() {
      Panel cp = null;

      try {
	  // The panel class is loaded by name at run time. If loading, instantiating or casting fails,
	  // the exception is swallowed and null is returned.
	  Class cl = Class.forName("ellarel.sincos.lib.trigtablVHTGUI");
	  SimCustomizerPanel rcp = (SimCustomizerPanel)cl.newInstance();
          rcp.setSim(this);
	  cp = rcp;
		    
      } catch (Exception e) {
      }
      return cp;
   }//getCustomizerPanel

    public static void main (String []args)
    {
        TestChip.testXNF (new trigtablVHT (), args);
    }
}
