/*
 * Builds the structural netlist of a control block: newdata and ck come in, and the block drives
 * ready-for-data, shift-enable, serial-adder reset, accumulator load and increment,
 * two's-complement and result-ready outputs. The constructor registers the parameters and ports.
 * architectureBody must run afterwards, since it reads those parameters and port nets back, then
 * creates internal nets, flip-flops, gates and a ctrlcnt counter and wires them together. Two
 * flip-flop chains delay the wrap net and the registered newdata pulse, and their last taps become
 * twocomp_internal and loadaccumulator. The signed parameter decides whether twocomp and
 * incrementaccumulator follow that logic or are tied to fixed levels.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.ctrlcnt;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NOR;
import ellarel.ulprimitives.lib.OR;

public class sdafirsym2control extends       HDLSim 
{

  String  setname     = "";
  /**
   * delaycount is passed to the ctrlcnt as maxval; it is separate from delaycnt, which sets the
   * length of the delay chains.
   */
  int	  delaycount;
  /**
   * signed chooses whether twocomp and incrementaccumulator are driven by internal logic or tied
   * to VCC and GND in architectureBody.
   */
  boolean signed      = false;
  boolean extradelay  = false;

//	declare the ports of the module

  Net 	  newdata;
  Net 	  readyfordata;
  Net 	  resultready;
  Net 	  enableshifting;
  Net 	  resetserialadders;
  Net 	  incrementaccumulator;
  Net 	  loadaccumulator;
  Net 	  twocomp;
  Net 	  ck;

//	declare internal parameters, variables and vectors

  int 	  delaycnt;

//	declare nets

  Net 	  rfd_internal;  	// internal version of rfd
  Net 	  rfd_internal_inv_a;  	// inverted internal version of rfd intnel
  Net 	  rfd_internal_inv_b;  	// inverted internal version of rfd intnel
  Net 	  d_rfd;		// d-input to rfd ff
  Net 	  e_rfd;		// clock enable to rfd ff
  Net 	  wrap;			// wrap signal
  Net 	  d_shift;		// d-input to en-shift ff
  Net 	  enshift_internal;	// enable shift signal
  Net 	  e_shift;		// feedback term for en-shift ff
  Net 	  rsadd_internal;	// reset serial adder signal
  Net 	  incacc_internal;	// increment accumulator signal
  Net 	  nottwocomp;		// inverted two comp signal
  Net 	  twocomp_internal;	// two complement signal
  Net 	  rdy;			// rdy signal
  Net 	  w_delay;		// delay chain - write
  Net 	  r_delay;		// delay chain - read

//	nets cause all boolean

  Net 	  vcc;
  Net 	  gnd;


//----------------------- add all parameters for module ---------------------//

public void addAllParams() {

// begin user code - do not modify anything within this section

  try{
    // Each parameter is hidden from display, and architectureBody reads each one back by the same
    // name, so the names here and there must match.
    addParam("setname",""); setParamDisplayable("setname",false);
    addParam("delaycount", 0); setParamDisplayable("delaycount", false);
    addParam("signed",false ); setParamDisplayable("signed", false);
    addParam("extradelay",false ); setParamDisplayable("extradelay", false);
  }
  catch(Exception ex){ex.printStackTrace();}

// end user code - do not modify anything within this section

}



/* -----------------------  Constructor with in out inout parameters ----------*/
public sdafirsym2control ()
{
// Parameters are registered before the ports. newdata and ck get direction code 0 and the seven
// driven outputs code 1, all one bit wide.
addAllParams();
addPort("newdata", 0, 1);
addPort("readyfordata", 1, 1);
addPort("resultready", 1, 1);
addPort("enableshifting", 1, 1);
addPort("resetserialadders", 1, 1);
addPort("incrementaccumulator", 1, 1);
addPort("loadaccumulator", 1, 1);
addPort("twocomp", 1, 1);
addPort("ck", 0, 1);

}

//--------------------------- Set The Port Widths --------------------------//

public  void setPortWidths()
{
}


//-------------------------- The netlist structural code -------------------//

public void architectureBody(String architecturename)
{

//	net declarations

  try {
    // If any lookup throws, the trace is printed and the remaining fields keep their earlier
    // values, so the wiring below may run with null nets.
    setname = getParamString("setname");
    delaycount = getParamInt("delaycount");
    signed = getParamBoolean("signed");
    extradelay = getParamBoolean("extradelay");
    newdata = getPortNet("newdata");
    readyfordata = getPortNet("readyfordata");
    resultready = getPortNet("resultready");
    enableshifting = getPortNet("enableshifting");
    resetserialadders = getPortNet("resetserialadders");
    incrementaccumulator = getPortNet("incrementaccumulator");
    loadaccumulator = getPortNet("loadaccumulator");
    twocomp = getPortNet("twocomp");
    ck = getPortNet("ck");
  }
  catch(Exception e) { e.printStackTrace();}

//
// intialize parameters
//

   delaycnt = 3 + ULUtils.eval(extradelay);

// add internal nets

  rfd_internal = 		addNet("rfd_internal",1);
  rfd_internal_inv_a = 		addNet("rfd_internal_inv_a",1);
  rfd_internal_inv_b = 		addNet("rfd_internal_inv_b",1);
  d_rfd = 			addNet("d_rfd",1);
  e_rfd = 			addNet("e_rfd",1);
  wrap = 			addNet("wrap",1);
  d_shift = 			addNet("d_shift",1);
  enshift_internal = 		addNet("enshift_internal",1);
  e_shift = 			addNet("e_shift",1);
  rsadd_internal = 		addNet("rsadd_internal",1);
  incacc_internal =		addNet("incacc_internal",1);
  nottwocomp = 			addNet("nottwocomp",1);
  twocomp_internal = 		addNet("twocomp_internal",1);
  rdy = 			addNet("rdy",1);
  // Both chains are 6 bits wide. The loop writes bits 0 through delaycnt+1, where delaycnt is 3
  // plus ULUtils.eval(extradelay), so delaycnt must stay at or below 4 for the last tap to fit in
  // bit 5.
  w_delay = 			addNet("w_delay",6);
  r_delay = 			addNet("r_delay",6);

// intialize nets cause all boolean

  vcc = 		addNet("vcc", 1);
  gnd = 		addNet("gnd", 1);

//	equate the power nets

  equateBuses(vcc,PowerNet.VCC);
  equateBuses(gnd,PowerNet.GND);

// equate buses and nets

  equateBuses(readyfordata,rfd_internal);
  equateBuses(resetserialadders,rsadd_internal);
  equateBuses(enableshifting,enshift_internal);
  equateBuses(resultready,rdy);
  // When signed is false, incrementaccumulator is held at GND and twocomp at VCC, yet u31 and u32
  // are still built, so rdy and resultready work in both modes.
  if(signed) equateBuses(incrementaccumulator,incacc_internal);
  if(!signed) equateBuses(incrementaccumulator,PowerNet.GND);
  if(signed) equateBuses(twocomp,twocomp_internal);
  if(!signed) equateBuses(twocomp,PowerNet.VCC);

// 	delay chains; the last stage drives loadaccumulator and twocomp_internal

for(int i=0; i<= delaycnt; i++){


                // On the final stage, bit delaycnt+1 of r_delay becomes loadaccumulator and the
                // same bit of w_delay becomes twocomp_internal. Example: with delaycnt 3, stages 0
                // to 3 are built and both taps are bit 4, four clocks after the chain inputs.
                if(i == delaycnt) {
                        equateNets(loadaccumulator,0,r_delay,i+1);
                        equateNets(twocomp_internal,0,w_delay,i+1);
                }

	// The w_delay stage is an FDPE with clock enable high and preset low, moving bit i to bit i+1
	// each clock; the stage index keeps every instance name unique.
	FDPE delaysa = new FDPE();
	  delaysa.setName("delays_"+i+ "u34");


	  try {
                delaysa.setParam("rloc_x",0);
                delaysa.setParam("rloc_y",0);
                delaysa.setParam("x_or_y",0);
                delaysa.setParam("userpm",false);
                delaysa.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(delaysa);
	  delaysa.connectNet("d", getRipNet(w_delay,i));
	  delaysa.connectNet("ce", vcc);
	  delaysa.connectNet("pre", gnd);
	  delaysa.connectNet("q", getRipNet(w_delay,i+1));
	  delaysa.connectNet("c", ck);

	// The r_delay stage is an FDCE with only d, q and c connected.
	FDCE delaysb = new FDCE();
	  delaysb.setName("delays_"+i+ "u35");

	  try {
                delaysb.setParam("rloc_x",0);
                delaysb.setParam("rloc_y",0);
                delaysb.setParam("x_or_y",0);
                delaysb.setParam("userpm",false);
                delaysb.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}


	  addHDLSim(delaysb);
	  delaysb.connectNet("d", getRipNet(r_delay,i));
	  delaysb.connectNet("q", getRipNet(r_delay,i+1));
	  delaysb.connectNet("c", ck);
}


//	instantiate the components


	FDCE u23 = new FDCE();
	  u23.setName("u23");

	  try {
                u23.setParam("rloc_x",0);
                u23.setParam("rloc_y",0);
                u23.setParam("x_or_y",0);
                u23.setParam("userpm",false);
                u23.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}


	  // u23 registers newdata, so resetserialadders, and with it r_delay bit 0, follows newdata
	  // one clock later.
	  addHDLSim(u23);
	  u23.connectNet("d", newdata);
	  u23.connectNet("q", rsadd_internal);
	  u23.connectNet("c", ck);

	FDPE u24 = new FDPE();
	  u24.setName("u24");

	  try {
                u24.setParam("rloc_x",0);
                u24.setParam("rloc_y",0);
                u24.setParam("x_or_y",0);
                u24.setParam("userpm",false);
                u24.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}


	  // u24 holds readyfordata; its d input is the NOR of newdata and e_rfd from u25.
	  addHDLSim(u24);
	  u24.connectNet("d", d_rfd);
	  u24.connectNet("ce", vcc);
	  u24.connectNet("pre", gnd);
	  u24.connectNet("q", rfd_internal);
	  u24.connectNet("c", ck);

	NOR u25 = new NOR();
	  u25.setName("u25");

	  try {
                u25.setParam("mask","00");
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u25);
	  u25.connectNet("i0", newdata);
	  u25.connectNet("i1", e_rfd);
	  u25.connectNet("o", d_rfd);

	INV rfd_inv_a = new INV();
	  rfd_inv_a.setName("rfd_inv_a");

	  addHDLSim(rfd_inv_a);
	  rfd_inv_a.connectNet("i", rfd_internal);
	  rfd_inv_a.connectNet("o", rfd_internal_inv_a);

	// e_rfd is the AND of inverted rfd_internal and wrap, and feeds back into u25.
	AND u26 = new AND();
	  u26.setName("u26");

	  try {
                u26.setParam("mask","00");
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u26);
	  u26.connectNet("i0", rfd_internal_inv_a);
	  u26.connectNet("i1", wrap);
	  u26.connectNet("o", e_rfd);

	// u27, u28 and u29 form a hold loop: d_shift is newdata OR (enshift_internal AND inverted
	// rfd_internal), so once enableshifting is set it stays high while rfd_internal is low, and
	// newdata sets it again.
	OR u27 = new OR();
	  u27.setName("u27");

	  try {
                u27.setParam("mask","00");
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u27);
	  u27.connectNet("i0", e_shift);
	  u27.connectNet("i1", newdata);
	  u27.connectNet("o", d_shift);

	// A second inverter on rfd_internal has its own output net, used only by u28.
	INV rfd_inv_b = new INV();
	  rfd_inv_b.setName("rfd_inv_b");

	  addHDLSim(rfd_inv_b);
	  rfd_inv_b.connectNet("i", rfd_internal);
	  rfd_inv_b.connectNet("o", rfd_internal_inv_b);

	AND u28 = new AND();
	  u28.setName("u28");

	  try {
                u28.setParam("mask","00");
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u28);
	  u28.connectNet("i0", rfd_internal_inv_b);
	  u28.connectNet("i1", enshift_internal);
	  u28.connectNet("o", e_shift);

	FDCE u29 = new FDCE();
	  u29.setName("u29");

	  try {
                u29.setParam("rloc_x",0);
                u29.setParam("rloc_y",0);
                u29.setParam("x_or_y",0);
                u29.setParam("userpm",false);
                u29.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u29);
	  u29.connectNet("d", d_shift);
	  u29.connectNet("q", enshift_internal);
	  u29.connectNet("c", ck);

	INV u30 = new INV();
	  u30.setName("u30");

	  addHDLSim(u30);
	  // u30 inverts the delayed wrap, and u31 registers the result as incacc_internal one clock
	  // after twocomp_internal.
	  u30.connectNet("i", twocomp_internal);
	  u30.connectNet("o", nottwocomp);

	FDCE u31 = new FDCE();
	  u31.setName("u31");

	  try {
                u31.setParam("rloc_x",0);
                u31.setParam("rloc_y",0);
                u31.setParam("x_or_y",0);
                u31.setParam("userpm",false);
                u31.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}

	  addHDLSim(u31);
	  u31.connectNet("d", nottwocomp);
	  u31.connectNet("q", incacc_internal);
	  u31.connectNet("c", ck);

	FDCE u32 = new FDCE();
	  u32.setName("u32");

	  try {
                u32.setParam("rloc_x",0);
                u32.setParam("rloc_y",0);
                u32.setParam("x_or_y",0);
                u32.setParam("userpm",false);
                u32.setParam("huset",setname.toString());
           }
           catch(Exception e) {e.printStackTrace();}

	  // u32 adds one more clock to give rdy, so resultready trails incacc_internal by one clock.
	  addHDLSim(u32);
	  u32.connectNet("d", incacc_internal);
	  u32.connectNet("q", rdy);
	  u32.connectNet("c", ck);

	ctrlcnt u33 = new ctrlcnt();
	  u33.setName("u33");

	  try {
                // maxval comes from delaycount, not delaycnt; the counter's huset is setname with
                // CTRL appended, and usehuset is set true for it alone.
                u33.setParam("maxval",delaycount);
                u33.setParam("huset",new StringBuffer().append(setname).append("CTRL"));
                u33.setParam("usehuset", true);
           }
           catch(Exception e) {e.printStackTrace();}

	  // The counter gets rfd_internal on h and newdata on l, and its w pin is the wrap net read by
	  // u26 and by the w_delay chain.
	  addHDLSim(u33);
	  u33.connectNet("h", rfd_internal);
	  u33.connectNet("l", newdata);
	  u33.connectNet("w", wrap);
	  u33.connectNet("c", ck);

//	intialize bus elements

	  equateNets(w_delay,0,wrap,0);
	  equateNets(r_delay,0,rsadd_internal,0);
}



   public static void main(String args[])
   {
  
    // Passes a new instance and the command-line arguments to TestChip.testXNF.
    TestChip.testXNF( new sdafirsym2control(), args);
   }
}
