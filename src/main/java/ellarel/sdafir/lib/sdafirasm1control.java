/*
 * Builds, from flip-flops, gates and one ctrlcnt counter, the netlist that turns a newdata pulse
 * into the readyfordata, enableshifting, loadaccumulator, twocomp, incrementaccumulator and
 * resultready signals. The constructor registers the four parameters and the eight one-bit ports.
 * architectureBody then reads the parameter values, fetches the port nets, creates the internal
 * nets, and instantiates and wires each primitive, so the parameter values at that call decide the
 * structure. newdata drives the readyfordata register, the shift-enable registers, the counter and
 * a treedelay-long delay line ending in loadaccumulator. The counter's wrap output drives a
 * parallel delay line that yields twocomp, then incrementaccumulator and resultready.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.ctrlcnt;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NOR;
import ellarel.ulprimitives.lib.OR;

public class sdafirasm1control extends HDLSim {

    //params
    String      setname = "";
    /**
     * Passed unchanged to the counter's maxval parameter.
     */
    int		delaycount;
    /**
     * Clocks from newdata to loadaccumulator: with treedelay 3 the loop builds two stages and u31a
     * adds the third. It must be at least 2 for the loop to build stages and drive the tap nets,
     * and at most 6 so the tap index treedelay-1 fits the six-bit delay buses.
     */
    int		treedelay;
    boolean	signed = false;

    //nets
    Net  newdata;
    Net  readyfordata;
    Net  resultready;
    Net  enableshifting;
    Net  incrementaccumulator;
    Net  loadaccumulator;
    Net  twocomp;
    Net  ck;

    Net  rfd_internal;
    Net  rfd_internal_inv_a;
    Net  rfd_internal_inv_b;
    Net  d_rfd;
    Net  e_rfd;
    Net  wrap;
    Net  d_shift;
    /**
     * Two registers hold the same shift-enable value: the x copy feeds back into the hold logic
     * and the a copy drives the enableshifting port.
     */
    Net  enshift_internal_a;
    Net  enshift_internal_x;
    Net  e_shift;
    Net  incacc_internal;
    Net  almostloadaccumulator;
    Net  nottwocomp;
    Net  twocomp_internal;
    Net  rdy;
    /**
     * Six-bit delay lines. Bit 0 is wrap for tc and newdata for la, and bit i+1 is bit i one clock
     * later.
     */
    Net  tc_delay;
    Net  la_delay;
    Net  vcc;
    Net  gnd;



    /**
     * Registers each parameter with its default and hides it from display. On an exception the
     * trace is printed and the later registrations in the try are skipped.
     */
    public void addAllParams() {
        try {
	    
	    addParam( "setname", "");
	    setParamDisplayable( "setname",  false);
	    
	    addParam( "delaycount", 0);
	    setParamDisplayable( "delaycount",  false);
	    
	    addParam( "treedelay", 0);
	    setParamDisplayable( "treedelay",  false);
	    
	    addParam( "signed", false);
	    setParamDisplayable( "signed",  false);
	    
        } catch (Exception e) {
	    e.printStackTrace();
        }
    }


    /**
     * Every port is one bit wide. newdata and ck are added with code 0 in the second argument and
     * the rest with 1.
     */
    public sdafirasm1control() {
	super();

	//add parameters
	addAllParams();
	
	//add ports
	addPort("newdata",0,1);
	addPort("readyfordata",1,1);
	addPort("resultready",1,1);
	addPort("enableshifting",1,1);
	addPort("incrementaccumulator",1,1);
	addPort("loadaccumulator",1,1);
	addPort("twocomp",1,1);
	addPort("ck",0,1);
    }



    /**
     * Empty because the constructor already fixes every port width at 1.
     */
    public void setPortWidths() {
    }


    public void architectureBody( String arch) {

	// Parameters and port nets are read first because all wiring below uses them. On an exception
	// the trace is printed and building continues with whatever was read.
	try {
	    setname = getParamString("setname");
	    delaycount = getParamInt("delaycount");
	    treedelay = getParamInt("treedelay");
	    signed = getParamBoolean("signed");
	    
	    //get ports
	    newdata  = getPortNet( "newdata");
	    readyfordata  = getPortNet( "readyfordata");
	    resultready  = getPortNet( "resultready");
	    enableshifting  = getPortNet( "enableshifting");
	    incrementaccumulator  = getPortNet( "incrementaccumulator");
	    loadaccumulator  = getPortNet( "loadaccumulator");
	    twocomp  = getPortNet( "twocomp");
	    ck  = getPortNet( "ck");
	} catch(Exception e) {
	    e.printStackTrace();
	}
    

	//make nets
	rfd_internal = addNet("rfd_internal",1); 
	rfd_internal_inv_a = addNet("rfd_internal_inv_a",1);
	rfd_internal_inv_b = addNet("rfd_internal_inv_b",1);
	d_rfd = addNet("d_rfd",1);
	e_rfd = addNet("e_rfd",1);
	wrap = addNet("wrap",1); 
	d_shift = addNet("d_shift",1);
	enshift_internal_a = addNet("enshift_internal_a",1);
	enshift_internal_x = addNet("enshift_internal_x",1); 
	e_shift = addNet("e_shift",1);
	incacc_internal = addNet("incacc_internal",1);
	almostloadaccumulator = addNet("almostloadaccumulator",1);
	nottwocomp = addNet("nottwocomp",1);
	twocomp_internal = addNet("twocomp_internal",1);
	rdy = addNet("rdy",1); 
	tc_delay = addNet("tc_delay",6); 
	la_delay = addNet("la_delay",6); 
	vcc = addNet("vcc",1);
	gnd = addNet("gnd",1);    

	/////////////////////////////////////////////////////////////////////////////
	//  ASSIGNMENTS
	/////////////////////////////////////////////////////////////////////////////
	equateBuses(vcc,PowerNet.VCC);
	equateBuses(gnd,PowerNet.GND);
	// Joining each port to an internal net lets the logic below drive the port through that
	// internal name.
	equateBuses(resultready,rdy);
	equateBuses(readyfordata,rfd_internal);
	equateBuses(enableshifting,enshift_internal_a);
	// Signed mode routes incrementaccumulator and twocomp from the delayed-wrap logic. Unsigned
	// mode ties them to GND and VCC, and the tc line then only feeds resultready.
	if (signed) {
	    equateBuses(incrementaccumulator,incacc_internal);
	    equateBuses(twocomp,twocomp_internal);
	}
	if (!signed) {
	    equateBuses(incrementaccumulator,PowerNet.GND);
	    equateBuses(twocomp,PowerNet.VCC);
	}

	/////////////////////////////////////////////////////////////////////////////
	// LOGIC 
	/////////////////////////////////////////////////////////////////////////////

	// delay lines for the load and two's complement signals
	for (int i=0;i<=treedelay-2;i++) {

	    // On the last iteration the nets at index treedelay-1 become the tap outputs, for example
	    // index 2 when treedelay is 3.
	    if (i==treedelay-2) {
		equateNets(almostloadaccumulator,0,la_delay,i+1);
		equateNets(twocomp_internal,0,tc_delay,i+1);
	    }

	    // Each iteration adds one clocked stage to each line: an FDCE for the load line and an
	    // FDPE with ce high and pre low for the two's complement line.
	    FDCE delays_u34 = new FDCE();
	    delays_u34.setName(new StringBuffer("delays_").append(i).append("u34").toString());
	    try {
		delays_u34.setParam("rloc_x",0);
		delays_u34.setParam("rloc_y",0);
		delays_u34.setParam("x_or_y",0);
		delays_u34.setParam("userpm",false);
		delays_u34.setParam("huset",setname.toString());
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(delays_u34);
	    delays_u34.connectNet("d",getRipNet(la_delay,i));
	    delays_u34.connectNet("q",getRipNet(la_delay,i+1));
	    delays_u34.connectNet("c",ck);

	    FDPE delays_u33 = new FDPE();
	    delays_u33.setName(new StringBuffer("delays_").append(i).append("u33").toString());
	    try {
		delays_u33.setParam("rloc_x",0);
		delays_u33.setParam("rloc_y",0);
		delays_u33.setParam("x_or_y",0);
		delays_u33.setParam("userpm",false);
		delays_u33.setParam("huset",setname.toString());
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(delays_u33);
	    delays_u33.connectNet("d",getRipNet(tc_delay,i));
	    delays_u33.connectNet("q",getRipNet(tc_delay,i+1));
	    delays_u33.connectNet("ce",vcc);
	    delays_u33.connectNet("pre",gnd);
	    delays_u33.connectNet("c",ck);
	}

	// variable length rfd counter
	FDPE u24 = new FDPE();
	u24.setName("u24");
	try {
	    u24.setParam("rloc_x",0);
	    u24.setParam("rloc_y",0);
	    u24.setParam("x_or_y",0);
	    u24.setParam("userpm",false);
	    u24.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u24);
	// Next readyfordata = NOR(newdata, NOT readyfordata AND wrap). A newdata pulse drops it on the
	// next clock, and while it is low an asserted wrap keeps it low. Otherwise it returns high.
	u24.connectNet("d",d_rfd);
	u24.connectNet("ce",vcc);
	u24.connectNet("pre",gnd);
	u24.connectNet("q",rfd_internal);
	u24.connectNet("c",ck);

	NOR u25 = new NOR();
	u25.setName("u25");
	try {
	    u25.setParam("mask","00");
	}catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u25);
	u25.connectNet("i0",newdata);
	u25.connectNet("i1",e_rfd);
	u25.connectNet("o",d_rfd);
      
	INV u26a = new INV();
	u26a.setName("u26a");
	addHDLSim(u26a);
	u26a.connectNet("i",rfd_internal);
	u26a.connectNet("o",rfd_internal_inv_a);

	AND u26 = new AND();
	u26.setName("u26");
	try {
	    u26.setParam("mask","00");
	}catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u26);
	u26.connectNet("i0",rfd_internal_inv_a);
	u26.connectNet("i1",wrap);
	u26.connectNet("o",e_rfd);

	OR u27 = new OR();
	u27.setName("u27");
	try {
	    u27.setParam("mask","00");
	}catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u27);
	// d_shift = newdata OR (NOT readyfordata AND enshift_internal_x), so shifting starts the clock
	// after newdata and holds while readyfordata stays low.
	u27.connectNet("i0",e_shift);
	u27.connectNet("i1",newdata);
	u27.connectNet("o",d_shift);

	INV u28a = new INV();
	u28a.setName("u28a");
	addHDLSim(u28a);
	// A second inverter of rfd_internal gives the shift AND its own input, apart from the one
	// feeding the rfd AND.
	u28a.connectNet("i",rfd_internal);
	u28a.connectNet("o",rfd_internal_inv_b);

	AND u28 = new AND();
	u28.setName("u28");
	try {
	    u28.setParam("mask","00");
	}catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u28);
	u28.connectNet("i0",rfd_internal_inv_b);
	u28.connectNet("i1",enshift_internal_x);
	u28.connectNet("o",e_shift);

	FDCE u29x = new FDCE();
	u29x.setName("u29x");
	try {
	    u29x.setParam("rloc_x",0);
	    u29x.setParam("rloc_y",0);
	    u29x.setParam("x_or_y",0);
	    u29x.setParam("userpm",false);
	    u29x.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u29x);
	// u29x and u29a share d_shift, so both copies change on the same clock.
	u29x.connectNet("d",d_shift);
	u29x.connectNet("q",enshift_internal_x);
	u29x.connectNet("c",ck);

	FDCE u29a = new FDCE();
	u29a.setName("u29a");
	try {
	    u29a.setParam("rloc_x",0);
	    u29a.setParam("rloc_y",0);
	    u29a.setParam("x_or_y",0);
	    u29a.setParam("userpm",false);
	    u29a.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u29a);
	u29a.connectNet("d",d_shift);
	u29a.connectNet("q",enshift_internal_a);
	u29a.connectNet("c",ck);

	INV u30 = new INV();
	u30.setName("u30");
	addHDLSim(u30);
	// After u31, incacc_internal equals the inverse of twocomp_internal from one clock earlier.
	u30.connectNet("i",twocomp_internal);
	u30.connectNet("o",nottwocomp);

	FDCE u31 = new FDCE();
	u31.setName("u31");
	try {
	    u31.setParam("rloc_x",0);
	    u31.setParam("rloc_y",0);
	    u31.setParam("x_or_y",0);
	    u31.setParam("userpm",false);
	    u31.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u31);
	u31.connectNet("d",nottwocomp);
	u31.connectNet("q",incacc_internal);
	u31.connectNet("c",ck);

	FDCE u31a = new FDCE();
	u31a.setName("u31a");
	try {
	    u31a.setParam("rloc_x",0);
	    u31a.setParam("rloc_y",0);
	    u31a.setParam("x_or_y",0);
	    u31a.setParam("userpm",false);
	    u31a.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u31a);
	// Adds the last clock of the treedelay-long load path.
	u31a.connectNet("d",almostloadaccumulator);
	u31a.connectNet("q",loadaccumulator);
	u31a.connectNet("c",ck);

	FDCE u32 = new FDCE();
	u32.setName("u32");
	try {
	    u32.setParam("rloc_x",0);
	    u32.setParam("rloc_y",0);
	    u32.setParam("x_or_y",0);
	    u32.setParam("userpm",false);
	    u32.setParam("huset",setname.toString());
	}catch(Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u32);
	// resultready is incacc_internal one clock later, so it is the inverse of twocomp_internal two
	// clocks earlier.
	u32.connectNet("d",incacc_internal);
	u32.connectNet("q",rdy);
	u32.connectNet("c",ck);

	ctrlcnt u33 = new ctrlcnt();
	u33.setName("u33");
	try {
	    // The counter's huset is setname with CNT appended, passed as a StringBuffer rather than a
	    // String.
	    u33.setParam("maxval",delaycount);
	    u33.setParam("huset",new StringBuffer().append(setname).append("CNT"));
	    u33.setParam("usehuset",true);
	}catch (Exception e) {
	    e.printStackTrace();
	}
	addHDLSim(u33);
	// The counter watches readyfordata and newdata, and its w output is the wrap net used by the
	// readyfordata logic and the tc delay line.
	u33.connectNet("h",rfd_internal);
	u33.connectNet("l",newdata);
	u33.connectNet("w",wrap);
	u33.connectNet("c",ck);

	// Makes wrap and newdata the bit-0 sources that the first delay stages read.
	equateNets(tc_delay,0,wrap,0);
	equateNets(la_delay,0,newdata,0);

    }

    public static void main(String[] args) {
        // Hands a fresh instance and the command-line arguments to TestChip.testXNF.
        TestChip.testXNF(new sdafirasm1control(), args);
    }

}
