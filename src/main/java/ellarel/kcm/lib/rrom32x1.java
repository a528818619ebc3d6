/*
 * Builds a one-bit, 32-entry ROM block from a ROM32 primitive. The ROM is addressed by the five
 * single-bit inputs a0..a4, and its output can optionally pass through an FDCE clocked by c. The
 * constructor registers the hidden parameters and the fixed one-bit ports. architectureBody then
 * reads them back, creates the internal net romo and wires the ROM to it. It then either routes
 * romo through the flip-flop to o or ties o straight to romo. main hands a default instance to
 * TestChip.testXNF with the command-line arguments.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM32;

//----------------------------------------------------------------------
// 32x1 ROM with an optional register on its output.
//----------------------------------------------------------------------
public class rrom32x1 extends HDLSim {

    //----------------------------------------------------------------------
    // Add all RPM parameters.
    //----------------------------------------------------------------------
    public void addAllParams(){
	// Every parameter is hidden from display, and the defaults give the unregistered form with
	// x_or_y 2 and both init values 0. An exception is only printed, and the additions after the
	// failing one are skipped.
	try {
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("userpm", false);
	    setParamDisplayable("userpm", false);
	    addParam("x_or_y", 2);
	    setParamDisplayable("x_or_y", false);
	    addParam("linitval", 0);
	    setParamDisplayable("linitval", false);
	    addParam("hinitval", 0);
	    setParamDisplayable("hinitval", false);
	    addParam("registered", false);
	    setParamDisplayable("registered", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	}
	catch (Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Each port is added with a last argument of 1, matching the one-bit address and data, so
     * setPortWidths has nothing to set.
     */
    public rrom32x1() {
	addAllParams();
	addPort("a0", 0, 1);
	addPort("a1", 0, 1);
	addPort("a2", 0, 1);
	addPort("a3", 0, 1);
	addPort("a4", 0, 1);
	addPort("c",  0, 1);
	addPort("o",  1, 1);
    }

    public void setPortWidths(){
    }

    public void architectureBody(String lang) {

	// These defaults remain in use for any parameter whose read fails below, since exceptions are
	// only printed. A failed port read leaves its net null.
	int rloc_x     = 0;
	int rloc_y     = 0;
	boolean userpm = false;
	int x_or_y     = 0;
	int linitval   = 0;
	int hinitval   = 0;
	boolean reg    = false;
	String huset   = "what";
	Net a0 = null;
	Net a1 = null;
	Net a2 = null;
	Net a3 = null;
	Net a4 = null;
	Net c  = null;
	Net o  = null;

	// port names
	final String port_a0 = "a0";
	final String port_a1 = "a1";
	final String port_a2 = "a2";
	final String port_a3 = "a3";
	final String port_a4 = "a4";
	final String port_c  = "c";
	final String port_o  = "o";


	// parameters and port nets
	try {
	    rloc_x   = getParamInt("rloc_x");
	    rloc_y   = getParamInt("rloc_y");
	    userpm   = getParamBoolean("userpm");
	    x_or_y   = getParamInt("x_or_y");
	    linitval = getParamInt("linitval");
	    hinitval = getParamInt("hinitval");
	    reg      = getParamBoolean("registered");
	    huset    = getParamString("huset");
	    a0       = getPortNet(port_a0);
	    a1       = getPortNet(port_a1);
	    a2       = getPortNet(port_a2);
	    a3       = getPortNet(port_a3);
	    a4       = getPortNet(port_a4);
	    c        = getPortNet(port_c);
	    o        = getPortNet(port_o);
	}
	catch (Exception e){
	    e.printStackTrace();
	}

	// romo carries the ROM output so that it can either feed the flip-flop's d input or be equated
	// to o.
	Net romo = addNet("romo",  1);

	ROM32 rom      = new ROM32();
	rom.setName("rom");
	try{
	    // x_or_y is not given to the ROM; only the flip-flop receives it.
	    rom.setParam("rloc_x", rloc_x);
	    rom.setParam("rloc_y", rloc_y);
	    rom.setParam("userpm", userpm);
	    rom.setParam("linitval", linitval);
	    rom.setParam("hinitval", hinitval);
	    rom.setParam("huset", huset.toString());
	}
	catch (Exception e){
	    e.printStackTrace();
	}
	addHDLSim(rom);
	rom.connectNet("a0", a0);
	rom.connectNet("a1", a1);
	rom.connectNet("a2", a2);
	rom.connectNet("a3", a3);
	rom.connectNet("a4", a4);
	rom.connectNet("o", romo);

	// FFs to register result
	if (reg){
	    // Gets the same rloc_x, rloc_y, userpm and huset as the ROM, plus x_or_y, and is clocked
	    // by c.
	    FDCE reg_ff      = new FDCE();
	    reg_ff.setName("reg_ff");
	    try{
		reg_ff.setParam("rloc_x", rloc_x);
		reg_ff.setParam("rloc_y", rloc_y);
		reg_ff.setParam("x_or_y", x_or_y);
		reg_ff.setParam("userpm", userpm);
		reg_ff.setParam("huset", huset.toString());
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(reg_ff);
	    reg_ff.connectNet("d", romo);
	    reg_ff.connectNet("c", c);
	    reg_ff.connectNet("q", o);
	}

	// Without the register, o is equated to romo and port c is connected to nothing inside this
	// block.
	if (!reg){
	    equateBuses(o, romo);
	}

    }
    public static void main(String[] args){

	// instance construction
	rrom32x1 inst = new rrom32x1();

	TestChip.testXNF(inst, args);
    }
}
