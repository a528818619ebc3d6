/*
 * Builds a gate-level netlist whose zerodet signal is 1 when notzero is low and a condition on
 * theta bit depthpower-2 holds, then delivers that signal on mask two clocks of c later. The
 * ctrl_used, sin_only and cos_only parameters choose how that bit enters the condition, and each
 * chosen branch also places an FMAP on the same inputs driving zerodet. Two FDCE stages carry
 * zerodet through maskdly into mask. Parameters are added in the constructor, and setPortWidths
 * sizes theta from depthpower before architectureBody reads them.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XOR;

public class addrzerodetect extends HDLSim {
    /**
     * These fields cache parameter values and port nets, and hold them only after architectureBody
     * has read them.
     */
    int rloc_x;
    int rloc_y;
    int depthpower;
    boolean ctrl_used = false;
    boolean sin_only = false;
    boolean cos_only = false;
    String huset = "";

    Net ctrl;
    Net theta;
    Net notzero;
    Net c;
    Net mask;
    Net zero;
    Net zerotime;
    Net zerodet;
    Net maskdly;

    /**
     * Each parameter gets a default and is hidden from display. All calls share one try block, so
     * a failure stops registration of the rest.
     */
    public void addAllParams() {
        try {
            addParam("rloc_x",0);
            setParamDisplayable("rloc_x",false);
            addParam("rloc_y",0);
            setParamDisplayable("rloc_y",false);
            addParam("depthpower",4);
            setParamDisplayable("depthpower",false);
            addParam("ctrl_used",false);
            setParamDisplayable("ctrl_used",false);
            addParam("sin_only",false);
            setParamDisplayable("sin_only",false);
            addParam("cos_only",false);
            setParamDisplayable("cos_only",false);
            addParam("huset","MOD");
            setParamDisplayable("huset",false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public addrzerodetect() {
        super();
	addAllParams();
        // theta is declared with width 0 here, and setPortWidths later resizes it to depthpower
        // bits.
        addPort("ctrl",0,1);
        addPort("theta",0,0);
        addPort("notzero",0,1);
        addPort("c",0,1);
        addPort("mask",1,1);
    }

    public void setPortWidths() {
        try {
            // With the default depthpower of 4, theta becomes a 4-bit bus, and the bit tapped
            // below is index 2.
            setPortWidth("theta",getParamInt("depthpower"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void architectureBody(String arch) {
	FMAP fmap;
	FDCE fdce;
	INV inv;
	AND and;
	XOR xor;

        try {
            // An exception here is printed and building continues, so fields not yet read keep
            // their prior values, which start at 0 or false.
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            depthpower = getParamInt("depthpower");
            ctrl_used = getParamBoolean("ctrl_used");
            sin_only = getParamBoolean("sin_only");
            cos_only = getParamBoolean("cos_only");
            huset = getParamString("huset");
            ctrl = getPortNet("ctrl");
            theta = getPortNet("theta");
            notzero = getPortNet("notzero");
            c = getPortNet("c");
            mask = getPortNet("mask");
	} catch (Exception e) {
	    e.printStackTrace();
	}

	// internal nets
        zero = addNet("zero",1);
        zerotime = addNet("zerotime",1);
        zerodet = addNet("zerodet",1);
        maskdly = addNet("maskdly",1);

	// invert notzero to get zero
        inv = new INV();
        inv.setName("zeroinv");
        addHDLSim(inv);
        inv.connectNet("i",notzero);
        inv.connectNet("o",zero);

	//////////////////////
        // make zerotime and
	/////////////////////
	if (ctrl_used) {
	    xor = new XOR();
	    xor.setName("ctrl_on_zeroxor");
	    addHDLSim(xor);
	    xor.connectNet("i0",getRipNet(theta,depthpower-2));
	    xor.connectNet("i1",ctrl);
	    xor.connectNet("o",zerotime);

	    and = new AND();
	    and.setName("ctrl_on_zeroand");
	    addHDLSim(and);
	    and.connectNet("i0",zero);
	    and.connectNet("i1",zerotime);
	    and.connectNet("o",zerodet);
	    
	    // now we map the function for and
	    // into a LUT
	    fmap = new FMAP();
	    fmap.setName("ctrl_on_zeromap");
	    try {
		fmap.setParam("rloc_x",rloc_x);
		fmap.setParam("rloc_y",rloc_y);
		fmap.setParam("f_or_g",depthpower % 2);
		fmap.setParam("huset",huset.toString());
		fmap.setParam("userpm",true);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fmap);
	    fmap.connectNet("i1",notzero);
	    fmap.connectNet("i2",ctrl);
	    fmap.connectNet("i3",getRipNet(theta,depthpower-2));
	    fmap.connectNet("o",zerodet);
	}
	
	///////////////
	// sine only...
	//////////////
	if (sin_only) {
	    // not
	    inv = new INV();
	    inv.setName("sin_on_sininv");
	    addHDLSim(inv);
	    inv.connectNet("i",getRipNet(theta,depthpower-2));
	    inv.connectNet("o",zerotime);
	    // and
	    and = new AND();
	    and.setName("sin_on_zeroand");
	    addHDLSim(and);
	    and.connectNet("i0",zero);
	    and.connectNet("i1",zerotime);
	    and.connectNet("o",zerodet);
	    
	    // now we map the function for and
	    // into a LUT
	    fmap = new FMAP();
	    fmap.setName("sin_on_zeromap");
	    try {
		fmap.setParam("rloc_x",rloc_x);
		fmap.setParam("rloc_y",rloc_y);
		fmap.setParam("f_or_g",depthpower % 2);
		fmap.setParam("huset",huset.toString());
		fmap.setParam("userpm",true);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fmap);
	    fmap.connectNet("i1",notzero);
	    fmap.connectNet("i2",getRipNet(theta,depthpower-2));
	    fmap.connectNet("o",zerodet);
	}
	if (cos_only) {
	    // just an and
	    and = new AND();
	    and.setName("cos_on_zeroand");
	    addHDLSim(and);
	    and.connectNet("i0",zero);
	    and.connectNet("i1",getRipNet(theta,depthpower-2));
	    and.connectNet("o",zerodet);
	    
	    // now we map the function for and
	    // into a LUT
	    fmap = new FMAP();
	    fmap.setName("cos_on_zeromap");
	    try {
		fmap.setParam("rloc_x",rloc_x);
		fmap.setParam("rloc_y",rloc_y);
		fmap.setParam("f_or_g",depthpower % 2);
		fmap.setParam("huset",huset.toString());
		fmap.setParam("userpm",true);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fmap);
	    fmap.connectNet("i1",notzero);
	    fmap.connectNet("i2",getRipNet(theta,depthpower-2));
	    fmap.connectNet("o",zerodet);
	}

	// register the mask net after its been delayed
	fdce = new FDCE();
	fdce.setName("maskreg");
	try {
	    fdce.setParam("x_or_y",0);
	    fdce.setParam("huset",huset.toString());
	    fdce.setParam("userpm",true);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(fdce);
	fdce.connectNet("d",maskdly);
	fdce.connectNet("q",mask);
	fdce.connectNet("c",c);
	
	
	//////////////////////////////////////
	// delay the mask signal by one clock
	//////////////////////////////////////
	fdce = new FDCE();
	fdce.setName("maskdlyreg");
	try {
	    fdce.setParam("rloc_x",rloc_x);
	    fdce.setParam("rloc_y",rloc_y);
	    fdce.setParam("x_or_y",depthpower % 2);
	    fdce.setParam("huset",huset.toString());
	    fdce.setParam("userpm",true);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(fdce);
	fdce.connectNet("d",zerodet);
	fdce.connectNet("q",maskdly);
	fdce.connectNet("c",c);
    }

    /**
     * Builds the block with default parameters and passes it and the command-line arguments to
     * TestChip.testXNF.
     */
    public static void main(String args[]) {
	addrzerodetect sim = new addrzerodetect();

	TestChip.testXNF(sim, args);
    }
}
