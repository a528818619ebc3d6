/*
 * Builds the netlist of one placed slice of a symmetric FIR filter for the HDL simulator. Three
 * forward delay stages and up to three reverse stages each pair a RAM with a flip-flop. Three
 * adder or subtractor blocks combine a forward and a reverse tap, and their outputs form the
 * address of a bank of slut8 ROMs that drive the product bus. The constructor declares parameters
 * and ports, setPortWidths sizes product from coefwidth, and architectureBody then reads every
 * parameter, derives relative placement and instantiates and wires every subcomponent. A down
 * counter with maximum bitwidth-1 drives the RAM addresses.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.downcnt;
import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.firsubmods.lib.sadd;
import ellarel.firsubmods.lib.slut8;
import ellarel.firsubmods.lib.ssub;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;
import ellarel.ulprimitives.lib.RAMS32;

public class sdasymslice3 extends ellarel.sim.base.HDLSim {

   int rloc_x;
   int rloc_y;
   String setname ="";
   int bitwidth;
   int coefwidth;
   int[] coefdata;
   int direction;
   boolean antisymmetry = false;
   boolean trimemptyroms = false; 
   boolean odd = false;
   Net product;
   Net sin;
   Net rin;
   Net sout;
   Net rout;
   Net enable;
   Net reset;
   Net ck;
   /**
    * Delay-counter sizing: delaycnt is the counter maximum, delaybits the index of the highest
    * counter bit that gets wired, and delaycntheight the rows the counter adds to whichever column
    * is shorter.
    */
   int delaycnt;
   int delaybits;
   int delaycntheight;
   int basictapheight;
   int lutwidth;
   int basiclutheight;
   /**
    * True when the tap-storage column is shorter than the ROM column; the counter is then stacked
    * on the tap column, otherwise on the ROM column.
    */
   boolean tsbshorterthanlut = false;
   int tapheight;
   int lutheight;
   int tallest;
   int tapoffset;
   int lutoffset;
   int lut_x_offset;
   int lut_x_loc;
   int tsb_x_loc;
   int cnt_y_loc;
   int cnt_x_loc;
   int y_base_tap;
   int y_base_lut;
   /**
    * tap holds the eight delay-line points: 0 to 3 are the forward chain from sin, and 4 to 7 the
    * reverse chain, which rin enters at 4, or at 5 when odd. taphold holds each RAM output before
    * its register, and lutaddr is the three-bit ROM address.
    */
   Net tap;
   Net taphold;
   Net lutaddr;
   Net delayaddr;
   Net drivendelayaddr;
   Net gnd;

   /**
    * Registers each parameter with a default and hides it from display; a failure is printed, and
    * the registrations after it in the block are skipped.
    */
   public void addAllParams() {
      try {
       addParam("rloc_x", 0); setParamDisplayable("rloc_x", false);
       addParam("rloc_y", 0); setParamDisplayable("rloc_y", false);
       addParam("setname", ""); setParamDisplayable("setname", false);
       addParam("bitwidth", 0); setParamDisplayable("bitwidth", false);
       addParam("coefwidth", 0); setParamDisplayable("coefwidth", false);
       addParam("coefdata", new int[0]); setParamDisplayable("coefdata", false);
       addParam("direction", 0); setParamDisplayable("direction", false);
       addParam("antisymmetry", false); setParamDisplayable("antisymmetry", false);
       addParam("trimemptyroms", false); setParamDisplayable("trimemptyroms", false);
       addParam("odd", false); setParamDisplayable("odd", false);
      }
      catch(Exception e) {e.printStackTrace();}
   }
   /**
    * product is given 0 where every other port is given 1; its real width is set in setPortWidths.
    */
   public sdasymslice3() {
      addAllParams();
         addPort("product", 1, 0);
	 addPort("sin", 0, 1);
	 addPort("rin", 0, 1);
	 addPort("sout", 1, 1);
	 addPort("rout", 1, 1);
	 addPort("enable", 0, 1);
	 addPort("reset", 0, 1);
	 addPort("ck", 0, 1);
   }
   public void setPortWidths() {
      try {
	 // One product bit per ROM: coefwidth+2 equals lutwidth, and each bit is driven by a slut8 or,
	 // when trimmed, by a constant.
	 setPortWidth("product", getParamInt("coefwidth") + 1 + 1);
      }
      catch(Exception e) {e.printStackTrace();}
   }
   /**
    * Copies the parameters into fields first, so they must be set before this runs; a failure
    * there is only printed and later steps use whatever was read. It then computes placement,
    * creates nets, and builds the ROM bank, the delay counter and the three tap stages in that
    * order.
    */
   public void architectureBody(String filenm) {
      try {
	 rloc_x = getParamInt("rloc_x");
	 rloc_y = getParamInt("rloc_y");
	 setname = getParamString("setname");
	 bitwidth = getParamInt("bitwidth");
	 coefwidth = getParamInt("coefwidth");
	 coefdata = getParamIntArray("coefdata");
	 direction = getParamInt("direction");
	 antisymmetry = getParamBoolean("antisymmetry");
	 trimemptyroms = getParamBoolean("trimemptyroms");
	 odd = getParamBoolean("odd");
	 product = getPortNet("product");
	 sin = getPortNet("sin");
	 rin = getPortNet("rin");
	 sout = getPortNet("sout");
	 rout = getPortNet("rout");
	 enable = getPortNet("enable");
	 reset = getPortNet("reset");
	 ck = getPortNet("ck");
      	}
	catch (Exception e) {e.printStackTrace();}
	delaycnt = bitwidth - 1;
	delaybits = ULUtils.bitsneededtorepresent(delaycnt) - 1;
	delaycntheight = ULUtils.div2roundup(delaybits + 2);
	basictapheight = 6;
	lutwidth = coefwidth + 2;
	basiclutheight = ULUtils.div2roundup(lutwidth);
	// Only the shorter column gains delaycntheight, because that is where the counter goes;
	// tallest is then the height of the whole slice.
	tsbshorterthanlut = basictapheight<basiclutheight;
	tapheight = basictapheight + ULUtils.eval(tsbshorterthanlut)*delaycntheight;
	lutheight = basiclutheight + ULUtils.eval(!tsbshorterthanlut)*delaycntheight;
	tallest = firsubmods_pack.greatest2(tapheight, lutheight);
	tapoffset = ULUtils.div2roundup(tallest-tapheight);
	lutoffset = ULUtils.div2roundup(tallest-lutheight);
	// ROM column offset is 1 for bitwidth up to 16, 2 for wider data going down and 0 for wider
	// data going up. Taps sit at rloc_x for narrow data and rloc_x+1 for wide data, so in all
	// three cases the ROMs end up in a column next to the taps.
	lut_x_offset = ULUtils.eval(bitwidth<17)+2*ULUtils.eval((bitwidth>16)&&(direction==sdafirsym1_pack.down));
	lut_x_loc = rloc_x + lut_x_offset;
	tsb_x_loc= rloc_x + ULUtils.eval(bitwidth>16);
	// The counter goes one row below the basic stack of the shorter column, measured down from the
	// top row, rloc_y+tallest.
	cnt_y_loc=rloc_y+tallest-ULUtils.eval(tsbshorterthanlut)*basictapheight-ULUtils.eval(!tsbshorterthanlut)*basiclutheight-1;
	cnt_x_loc= ULUtils.eval(tsbshorterthanlut)*tsb_x_loc + ULUtils.eval(!tsbshorterthanlut)*lut_x_loc;
	// First tap row is two rows below the top when going up and basictapheight rows below it when
	// going down.
	y_base_tap=(rloc_y+tallest-ULUtils.eval(direction==sdafirsym1_pack.up)*2-ULUtils.eval(direction==sdafirsym1_pack.down)*basictapheight);
	y_base_lut=rloc_y+tallest-1;
	// delayaddr is fixed at five bits to cover the widest RAM address, while drivendelayaddr is
	// only as wide as the counter output.
	tap=addNet("tap", 8);
	taphold=addNet("taphold", 8);
	lutaddr=addNet("lutaddr", 3);
	delayaddr=addNet("delayaddr", 5);
	drivendelayaddr=addNet("drivendelayaddr", delaybits+1);
	gnd=addNet("gnd", 1);
	// gnd ties off the counter load input, the flip-flop clears and the unused address bits.
	equateBuses(gnd,  PowerNet.GND);
	String instancename="";
	// One slut8 per product bit; all of them read the same lutaddr and each gets a table computed
	// for its bit i.
	for( int i=0; i<=(lutwidth-1); i++){
	   int calculateslut3data = sdafirsym1_pack.calculateslut3data(coefdata, lutwidth, i);
	   // Two ROMs share a row: bits 0 and 1 sit at y_base_lut with fx_or_gy 0 and 1, bits 2 and 3
	   // one row lower, and so on.
	   int lutyloc = y_base_lut - i/2;
	   // all-zero or all-one ROM contents are replaced by a constant when trimming
	   if(trimemptyroms && (calculateslut3data==0))
	      equateNets(product, i, PowerNet.GND, 0);
	   if(trimemptyroms && (calculateslut3data==65535))
	      equateNets(product, i, PowerNet.VCC, 0);
	   // The ROM is built only when neither constant tie-off above applied, so each product bit
	   // gets a single driver.
	   if(!((trimemptyroms && (calculateslut3data==0))||(trimemptyroms && (calculateslut3data==65535)))) {
	   slut8 slut8 = new slut8();
	   instancename ="luts_"+i+"ba_full_"+"lut";
	   HDLSim flipflop = (HDLSim)slut8;
	   flipflop.setName(instancename.toString());
	   try {
	      slut8.setParam("rloc_x", lut_x_loc);
	      slut8.setParam("rloc_y",lutyloc);
	      slut8.setParam("lutset", setname.toString());
	      slut8.setParam("fx_or_gy", i%2);
	      slut8.setParam("data", calculateslut3data);
	   }
	   catch(Exception e) {e.printStackTrace();}
	   addHDLSim(flipflop);
	   flipflop.connectNet("ck", ck);
	   flipflop.connectNet("a", lutaddr);
	   flipflop.connectNet("q", getRipNet(product, i));
	   }

	   }
	   // The counter has its load input grounded and advances under enable; its output becomes the
	   // low bits of delayaddr.
	   downcnt downcnt = new downcnt();
	   instancename="dlycnt";
	   HDLSim dlycnt = (HDLSim)downcnt;
	   dlycnt.setName(instancename.toString());
	   try {
	      downcnt.setParam("rloc_x", cnt_x_loc);
	      downcnt.setParam("rloc_y", cnt_y_loc);
	      downcnt.setParam("maxval", delaycnt);
	      downcnt.setParam("huset", setname.toString());
	   }
	   catch(Exception e) {e.printStackTrace();}
	   addHDLSim(dlycnt);
	   dlycnt.connectNet("q", drivendelayaddr);
	   dlycnt.connectNet("l", gnd);
	   dlycnt.connectNet("e", enable);
	   dlycnt.connectNet("c", ck);
	   // Pads the counter output to five bits: bits up to delaybits come from the counter and the
	   // rest are grounded, so RAM address pins beyond the counter width see zero.
	   for(int i=0; i<=4;i++){
	      if(i<=delaybits)
		 equateNets(delayaddr, i, drivendelayaddr, i);
	      if(i>delaybits)
		 equateNets(delayaddr, i, gnd, 0);
	   }
	   // The last point of each chain leaves the slice: tap 3 as sout and tap 7 as rout.
	   equateNets(tap, 0, sin, 0);
	   if(odd)
	      equateNets(tap, 5, rin, 0);
	   if(!odd)
	      equateNets(tap, 4, rin, 0);
	   equateNets(rout, 0, tap, 7);
	   equateNets(sout, 0, tap, 3);
	   // Each pass builds the forward stage from tap[i] to tap[i+1] and, except on the last pass
	   // when odd, the reverse stage from tap[mirror-1] to tap[mirror]; it then combines tap[i+1]
	   // with tap[mirror]. For i=1, mirror is 6: tap1 reaches tap2, tap5 reaches tap6, and the
	   // combiner reads tap2 and tap6 into lutaddr bit 1.
	   for(int i=0;i<=2; i++){
	      // Example with rloc_y 0 and tallest 8: going down, the base is 2 and the stages sit at
	      // rows 2, 4 and 6; going up, the base is 6 and they sit at 6, 4 and 2.
	      int tapyloc = y_base_tap+2*i-4*i*ULUtils.eval(direction==sdafirsym1_pack.up);
	      int idx = i;
	      int mirror = 7-i;
	      // Narrow data uses 16-deep RAMs with address bits a0 to a3; exactly one of this branch
	      // and the bitwidth>16 branch runs.
	      if(bitwidth<17){
		 RAMS16 rams16 = new RAMS16();
		 instancename ="taps_"+i+"b0_"+"tap16_"+"u0";
		 HDLSim flipflop = (HDLSim)rams16;
		 flipflop.setName(instancename.toString());
		 try {
		    rams16.setParam("rloc_x", tsb_x_loc);
		    rams16.setParam("rloc_y", tapyloc);
		    // The forward and reverse RAMs of a stage share one location and are told apart by
		    // f_or_g 0 and 1, as their flip-flops are by x_or_y.
		    rams16.setParam("f_or_g", 0);
		    rams16.setParam("userpm", true);
		    rams16.setParam("huset", setname.toString());
		    rams16.setParam("initval", 0);
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("d", getRipNet(tap, idx));
		 flipflop.connectNet("a0", getRipNet(delayaddr, 0));
		 flipflop.connectNet("a1", getRipNet(delayaddr, 1));
		 flipflop.connectNet("a2", getRipNet(delayaddr, 2));
		 flipflop.connectNet("a3", getRipNet(delayaddr, 3));
		 flipflop.connectNet("we", enable);
		 flipflop.connectNet("wclk", ck);
		 flipflop.connectNet("o",  getRipNet(taphold, idx+1));
		 // Registers the RAM output under enable; clr is grounded, so the register is never
		 // cleared.
		 FDCE fdce = new FDCE();
		 instancename ="taps_"+i+"b0_"+"tap16_"+"u1";
		 flipflop = (HDLSim)fdce;
		 flipflop.setName(instancename.toString());
		 try {
		    fdce.setParam("rloc_x", tsb_x_loc);
		    fdce.setParam("rloc_y", tapyloc);
		    fdce.setParam("x_or_y", 0);
		    fdce.setParam("userpm", true);
		    fdce.setParam("huset", setname.toString());
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("d", getRipNet(taphold, idx+1));
		 flipflop.connectNet("q", getRipNet(tap, idx+1));
		 flipflop.connectNet("ce", enable);
		 flipflop.connectNet("clr", gnd);
		 flipflop.connectNet("c", ck);
		 // When odd, the third reverse stage is skipped because rin already drives tap 5.
		 if((!odd)||(odd&&(i<2))){
		    RAMS16 rams16b = new RAMS16();
		    instancename ="taps_"+i+"b0_"+"tap16_"+"oddness_"+"u2";
		    flipflop = (HDLSim)rams16b;
		    flipflop.setName(instancename.toString());
		    try {
		       rams16b.setParam("rloc_x", tsb_x_loc);
		       rams16b.setParam("rloc_y", tapyloc);
		       rams16b.setParam("f_or_g", 1);
		       rams16b.setParam("userpm", true);
		       rams16b.setParam("huset", setname.toString());
		       rams16b.setParam("initval", 0);
		    }
		    catch(Exception e) {e.printStackTrace();}
		    addHDLSim(flipflop);
		    flipflop.connectNet("d", getRipNet(tap, mirror-1));
		    flipflop.connectNet("a0", getRipNet(delayaddr, 0));
		    flipflop.connectNet("a1", getRipNet(delayaddr, 1));
		    flipflop.connectNet("a2", getRipNet(delayaddr, 2));
		    flipflop.connectNet("a3", getRipNet(delayaddr, 3));
		    flipflop.connectNet("we", enable);
		    flipflop.connectNet("wclk", ck);
		    flipflop.connectNet("o",  getRipNet(taphold, mirror));
		    FDCE fdceb = new FDCE();
		    instancename ="taps_"+i+"b0_"+"tap16_"+"oddness_"+"u3";
		    flipflop = (HDLSim)fdceb;
		    flipflop.setName(instancename.toString());
		    try {
		       fdceb.setParam("rloc_x", tsb_x_loc);
		       fdceb.setParam("rloc_y", tapyloc);
		       fdceb.setParam("x_or_y", 1);
		       fdceb.setParam("userpm", true);
		       fdceb.setParam("huset", setname.toString());
		    }
		    catch(Exception e) {e.printStackTrace();}
		    addHDLSim(flipflop);
		    flipflop.connectNet("d", getRipNet(taphold, mirror));
		    flipflop.connectNet("q", getRipNet(tap, mirror));
		    flipflop.connectNet("ce", enable);
		    flipflop.connectNet("clr", gnd);
		    flipflop.connectNet("c", ck);
		 }
	      }
	      // Wide data uses 32-deep RAMs, which also take the fifth address bit, a4.
	      if(bitwidth>16){
		 RAMS32 rams32 = new RAMS32();
		 instancename ="taps_"+i+"b0_"+"tap32_"+"u0";
		 HDLSim flipflop = (HDLSim)rams32;
		 flipflop.setName(instancename.toString());
		 try {
		    rams32.setParam("rloc_x", tsb_x_loc);
		    rams32.setParam("rloc_y", tapyloc);
		    rams32.setParam("userpm", true);
		    rams32.setParam("huset", setname.toString());
		    rams32.setParam("linitval", 0);
		    rams32.setParam("hinitval", 0);
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("d", getRipNet(tap, idx));
		 flipflop.connectNet("a0", getRipNet(delayaddr, 0));
		 flipflop.connectNet("a1", getRipNet(delayaddr, 1));
		 flipflop.connectNet("a2", getRipNet(delayaddr, 2));
		 flipflop.connectNet("a3", getRipNet(delayaddr, 3));
		 flipflop.connectNet("a4", getRipNet(delayaddr, 4));
		 flipflop.connectNet("we", enable);
		 flipflop.connectNet("wclk", ck);
		 flipflop.connectNet("o",  getRipNet(taphold, idx+1));
		 FDCE fdce = new FDCE();

		 instancename ="taps_"+i+"b0_"+"tap32_"+"u1";
		 flipflop = (HDLSim)fdce;
		 flipflop.setName(instancename.toString());
		 try {
		    fdce.setParam("rloc_x", tsb_x_loc);
		    fdce.setParam("rloc_y", tapyloc);
		    fdce.setParam("x_or_y", 0);
		    fdce.setParam("userpm", true);
		    fdce.setParam("huset", setname.toString());
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("d", getRipNet(taphold, idx+1));
		 flipflop.connectNet("q", getRipNet(tap, idx+1));
		 flipflop.connectNet("ce", enable);
		 flipflop.connectNet("clr", gnd);
		 flipflop.connectNet("c", ck);
		 if((!odd)||(odd&&(i<2))){
		    RAMS32 rams32b = new RAMS32();
		    instancename ="taps_"+i+"b0_"+"tap32_"+"oddness_"+"u2";
		    flipflop = (HDLSim)rams32b;
		    flipflop.setName(instancename.toString());
		    try {
		       rams32b.setParam("rloc_x", tsb_x_loc);
		       // In this branch the reverse RAM and its flip-flop go one row above the forward
		       // pair instead of sharing its location.
		       rams32b.setParam("rloc_y", 1+tapyloc);
		       rams32b.setParam("userpm", true);
		       rams32b.setParam("huset", setname.toString());
		       rams32b.setParam("linitval", 0);
		       rams32b.setParam("hinitval", 0);
		    }
		    catch(Exception e) {e.printStackTrace();}
		    addHDLSim(flipflop);
		    flipflop.connectNet("d", getRipNet(tap, mirror-1));
		    flipflop.connectNet("a0", getRipNet(delayaddr, 0));
		    flipflop.connectNet("a1", getRipNet(delayaddr, 1));
		    flipflop.connectNet("a2", getRipNet(delayaddr, 2));
		    flipflop.connectNet("a3", getRipNet(delayaddr, 3));
		    flipflop.connectNet("a4", getRipNet(delayaddr, 4));
		    flipflop.connectNet("we", enable);
		    flipflop.connectNet("wclk", ck);
		    flipflop.connectNet("o",  getRipNet(taphold, mirror));
		    FDCE fdceb = new FDCE();
		    instancename ="taps_"+i+"b0_"+"tap32_"+"oddness_"+"u3";
		    flipflop = (HDLSim)fdceb;
		    flipflop.setName(instancename.toString());
		    try {
		       fdceb.setParam("rloc_x", tsb_x_loc);
		       fdceb.setParam("rloc_y", 1+tapyloc);
		       fdceb.setParam("x_or_y", 0);
		       fdceb.setParam("userpm", true);
		       fdceb.setParam("huset", setname.toString());
		    }
		    catch(Exception e) {e.printStackTrace();}
		    addHDLSim(flipflop);
		    flipflop.connectNet("d", getRipNet(taphold, mirror));
		    flipflop.connectNet("q", getRipNet(tap, mirror));
		    flipflop.connectNet("ce", enable);
		    flipflop.connectNet("clr", gnd);
		    flipflop.connectNet("c", ck);
		 }
	      }
	      // Combiners sit at rloc_x, one row above the stage, except for wide data going up, where
	      // they sit at rloc_x+2 on the stage's own row.
	      int symx = rloc_x+2*ULUtils.eval((direction==sdafirsym1_pack.up)&&(bitwidth>16));
	      int symy = 1+tapyloc-ULUtils.eval((direction==sdafirsym1_pack.up)&&(bitwidth>16));
	      // antisymmetry selects a subtractor and its absence the adder below; both write lutaddr
	      // bit i from tap[i+1] and tap[mirror], and neither is built on the odd centre pass.
	      if((antisymmetry&&((!odd)||(odd&&(i<2))))){
		 ssub ssub = new ssub();
		 instancename ="taps_"+i+"b0_"+"b2_"+"anti_"+"u8";
		 HDLSim flipflop = (HDLSim)ssub;
		 flipflop.setName(instancename.toString());
		 try {
		    ssub.setParam("rloc_x", symx);
		    ssub.setParam("rloc_y", symy);
		    ssub.setParam("huset", setname.toString());
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("a", getRipNet(tap, idx+1));
		 flipflop.connectNet("b", getRipNet(tap, mirror));
		 flipflop.connectNet("ck", ck);
		 flipflop.connectNet("o", getRipNet(lutaddr, i));
		 flipflop.connectNet("r", reset);
	      }
	      if(((!antisymmetry)&&((!odd)||(odd&&(i<2))))){
		 sadd sadd = new sadd();
		 instancename ="taps_"+i+"b0_"+"b2_"+"sym_"+"u8";
		 HDLSim flipflop = (HDLSim)sadd;
		 flipflop.setName(instancename.toString());
		 try {
		    sadd.setParam("rloc_x", symx);
		    sadd.setParam("rloc_y", symy);
		    sadd.setParam("huset", setname.toString());
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("a", getRipNet(tap, idx+1));
		 flipflop.connectNet("b", getRipNet(tap, mirror));
		 flipflop.connectNet("ck", ck);
		 flipflop.connectNet("o", getRipNet(lutaddr, i));
		 flipflop.connectNet("r", reset);

	      }
	      // For odd lengths the centre tap 3 has no partner, so a flip-flop clocked by ck copies
	      // it into lutaddr bit 2 without any combining.
	      if(odd&&i==2){
		 FDCE fdce = new FDCE();
		 instancename ="taps_"+i+"b0_"+"b2_"+"fixodd_"+"u9";
		 HDLSim flipflop = (HDLSim)fdce;
		 flipflop.setName(instancename.toString());
		 try {
		    fdce.setParam("rloc_x", symx);
		    fdce.setParam("rloc_y", symy);
		    fdce.setParam("x_or_y", 0);
		    fdce.setParam("userpm", true);
		    fdce.setParam("huset", setname.toString());
		 }
		 catch(Exception e) {e.printStackTrace();}
		 addHDLSim(flipflop);
		 flipflop.connectNet("d", getRipNet(tap, 3));
		 flipflop.connectNet("q", getRipNet(lutaddr, i));
		 flipflop.connectNet("c", ck);
	      }
	   }
	}
	/**
	 * Runs TestChip.testXNF on a new instance of the slice, passing the command-line arguments
	 * through.
	 */
	public static void main(java.lang.String[] args) {
	   TestChip.testXNF(new sdasymslice3(), args);
	}
     } ;
