/*
 * Builds a table block by delegation. The constructor registers hidden parameters and four ports,
 * and setPortWidths sizes theta and dout from those parameters. architectureBody copies the
 * parameters and port nets into fields, then adds one child simulator chosen by depthpower. It
 * hands that child the same parameter values and wires it to this block's ctrl, theta, c and dout
 * nets, so the child does all the work. Parameters must be set before architectureBody runs,
 * because the child is built from the copied fields.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;

public class trigtabl extends HDLSim
{
    int rloc_x;
    int rloc_y;
    int bitwidth;
    /**
     * Number of theta bits; it also decides which child architectureBody builds.
     */
    int depthpower;
    int direction;

    boolean ctrl_used = false;
    boolean sin_only = false;  
    boolean cos_only = false;
    String huset = "";

    //ports
    Net ctrl,
	theta,
	dout,
	c;

    /**
     * Registers each parameter with its default and hides it from display. The defaults give a
     * 10-bit theta and a 16-bit dout. All registrations share one try block, so an exception skips
     * every registration after it.
     */
    public void addAllParams() {
	try {
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);

	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);

	    addParam("bitwidth", 16);
	    setParamDisplayable("bitwidth", false);

	    addParam("depthpower", 10);
	    setParamDisplayable("depthpower", false);

	    addParam("direction", 0);
	    setParamDisplayable("direction", false);

	    addParam("ctrl_used", true);
	    setParamDisplayable("ctrl_used", false);	

	    addParam("sin_only", false);
	    setParamDisplayable("sin_only", false);	

	    addParam("cos_only", false);
	    setParamDisplayable("cos_only", false);	

	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	}
	catch (Exception e) {	
	    e.printStackTrace();
	}	
    }

    /**
     * Parameters are registered before the ports. Port widths are set later by setPortWidths, not
     * here.
     */
    public trigtabl() {

	addAllParams();		

	//add ports for Simulation
	addPort("ctrl", 0, 1);    
	addPort("theta", 0, 0);
	addPort("dout", 1, 0); 
	addPort("c", 0, 1); 
    }    
 
    /**
     * Reads the widths from the current parameter values, so the defaults give theta 10 bits and
     * dout 16 bits.
     */
    public void setPortWidths() {

	try {
	    setPortWidth("theta", getParamInt("depthpower"));
	    setPortWidth("dout", getParamInt("bitwidth"));
	} catch (Exception e) {
            e.printStackTrace();
        }

    }//setPortWidths

    public void architectureBody(String kind) {

	try {
	//get parameters
	rloc_x = getParamInt("rloc_x");
	rloc_y = getParamInt("rloc_y");
	bitwidth = getParamInt("bitwidth");
	depthpower = getParamInt("depthpower");
	direction = getParamInt("direction");
	ctrl_used = getParamBoolean("ctrl_used"); 
	sin_only = getParamBoolean("sin_only");      
	cos_only = getParamBoolean("cos_only");  
	huset = getParamString("huset");

	//get ports
	ctrl = getPortNet("ctrl");
	theta =  getPortNet("theta");
	dout = getPortNet("dout");
	c = getPortNet("c");
	} catch (Exception e) {
            e.printStackTrace();
        }

	// depthpower 3, 4 or 5 selects the small-table child, which is not given direction.
	if ((depthpower == 4)||(depthpower == 5)||(depthpower == 3)) {

		trigtabl_3_4_5 trig3_8_lut = new trigtabl_3_4_5();
		trig3_8_lut.setName("trig_8_16_32_sampts_" + "trig_8_16_32_pts");	
		try {
            	trig3_8_lut.setParam("rloc_x", rloc_x);
	    		trig3_8_lut.setParam("rloc_y", rloc_y);
	    		trig3_8_lut.setParam("bitwidth", bitwidth);
	    		trig3_8_lut.setParam("depthpower", depthpower);	    	
	    		trig3_8_lut.setParam("ctrl_used", ctrl_used);	    
	    		trig3_8_lut.setParam("sin_only", sin_only);     	    
	    		trig3_8_lut.setParam("cos_only", cos_only);   
	    		trig3_8_lut.setParam("huset", huset.toString());    		
 
 		} catch (Exception ex) {
		    ex.printStackTrace();
		} 
	    	//add Simulator
	    	addHDLSim(trig3_8_lut);

	    	// The child's ports are bound to this block's own nets, so it drives dout straight
	    	// from theta.
	    	trig3_8_lut.connectNet("ctrl", ctrl);

	    	trig3_8_lut.connectNet("theta", theta);	
	    	trig3_8_lut.connectNet("c", c);

			trig3_8_lut.connectNet("dout", dout);		
	} 

	// Any depthpower above 5, such as the default 10, selects the larger-table child, which also
	// gets direction. Values below 3 match neither branch, and no child is added.
	if (depthpower > 5)
	{

	 	trigtabl_5_more trig5_more = new trigtabl_5_more();
		trig5_more.setName("trig_64_more_sampts_" + "trig_64_more_pts");
		try {
            		trig5_more.setParam("rloc_x", rloc_x);
	    			trig5_more.setParam("rloc_y", rloc_y);
	    			trig5_more.setParam("bitwidth", bitwidth);
	    			trig5_more.setParam("depthpower", depthpower);
	    			trig5_more.setParam("direction", direction);
	    			trig5_more.setParam("ctrl_used", ctrl_used);
	    			trig5_more.setParam("sin_only", sin_only);
	    			trig5_more.setParam("cos_only", cos_only);
	    			trig5_more.setParam("huset", huset.toString());
 
 		} catch (Exception ex) {
		    ex.printStackTrace();
		}
				 
		addHDLSim(trig5_more);
		trig5_more.connectNet("ctrl", ctrl);
	    	trig5_more.connectNet("theta", theta);	
	    	trig5_more.connectNet("c", c);
		trig5_more.connectNet("dout", dout);
	}

    } //architectureBody

    public static void main (String []args)
    {
        TestChip.testXNF (new trigtabl (), args);
    }
}
