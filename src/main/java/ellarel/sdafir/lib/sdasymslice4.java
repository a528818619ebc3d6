/*
 * Builds a placed structural netlist in which two opposing serial delay chains are tapped in
 * pairs, each pair is added or subtracted, and the four resulting bits address one lookup table
 * per product bit. The constructor registers the parameters and ports, and setPortWidths sizes
 * product from coefwidth. architectureBody copies the parameters and port nets into fields, then
 * derives the placement coordinates. It then creates the lookup tables, a down counter,
 * RAM-plus-flip-flop delay stages and the pair cells, and wires them through the internal buses
 * tap, taphold, lutaddr and delayaddr. The layout fields are computed once before any instance is
 * created, and every later setParam call reads them. main hands a fresh instance and its arguments
 * to TestChip.testXNF.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.ulfuncs.ULUtils;

public class sdasymslice4 extends ellarel.sim.base.HDLSim  {
	 /**
	  * Origin for every relative placement: each child's rloc_x and rloc_y is this origin plus an
	  * offset computed in architectureBody.
	  */
	 int rloc_x;
	 int rloc_y;
	 /**
	  * Passed as lutset or huset to every child, so all instances of one slice share a single
	  * placement set name.
	  */
	 String setname = "";
	 int bitwidth;
	 int coefwidth;
	 /**
	  * Only read through sdafirsym1_pack.calculateslut4data, which yields one lookup table value
	  * per product bit.
	  */
	 int[] coefdata;
	 /**
	  * Compared with sdafirsym1_pack.up and sdafirsym1_pack.down; it flips the order of the tap
	  * rows and, when bitwidth exceeds 16, moves the LUT and pair-cell columns.
	  */
	 int direction;
	 /**
	  * When true, each tap pair goes through ssub instead of sadd.
	  */
	 boolean antisymmetry = false;
	 /**
	  * When true, LUTs whose table is all zeros or all ones are replaced by a constant tie on the
	  * product bit.
	  */
	 boolean trimemptyroms = false;
	 /**
	  * When true, the fourth pair is replaced by a single registered centre tap, and the fourth
	  * reverse delay stage is not built.
	  */
	 boolean odd = false;
	 /**
	  * Registers every parameter with a default equal to the field's initial value, and hides each
	  * from display; if one call throws, the stack trace is printed and the parameters after it
	  * stay unregistered.
	  */
	 public void addAllParams() {
	 	try {
 			this.addParam("rloc_x",0);
 			this.setParamDisplayable("rloc_x",false);
 			this.addParam("rloc_y",0);
 			this.setParamDisplayable("rloc_y",false);
 			this.addParam("setname","");
 			this.setParamDisplayable("setname",false);
 			this.addParam("bitwidth",0);
 			this.setParamDisplayable("bitwidth",false);
 			this.addParam("coefwidth",0);
 			this.setParamDisplayable("coefwidth",false);
 			this.addParam("coefdata",new int[0]);
 			this.setParamDisplayable("coefdata",false);
 			this.addParam("direction",0);
 			this.setParamDisplayable("direction",false);
 			this.addParam("antisymmetry",false);
 			this.setParamDisplayable("antisymmetry",false);
 			this.addParam("trimemptyroms",false);
 			this.setParamDisplayable("trimemptyroms",false);
 			this.addParam("odd",false);
 			this.setParamDisplayable("odd",false);
	 	}
	 	catch (Exception e) { e.printStackTrace(); }
	 }
	 /**
	  * Parameters are registered before the ports; product is declared with width 0 here and only
	  * gets its real width in setPortWidths.
	  */
	 public sdasymslice4() {
	 	this.addAllParams();
    this.addPort("product",1,0);
    this.addPort("sin",0,1);
    this.addPort("rin",0,1);
    this.addPort("sout",1,1);
    this.addPort("rout",1,1);
    this.addPort("enable",0,1);
    this.addPort("reset",0,1);
    this.addPort("ck",0,1);
	 }
	 public void setPortWidths() {
		 try {
		 	 	// Width coefwidth+2 equals lutwidth in architectureBody, so the LUT loop drives
		 	 	// each product bit exactly once; for example, coefwidth 14 gives 16 product bits.
		 	 	this.setPortWidth("product",this.getParamInt("coefwidth")+1+1);
		 }
		 catch (Exception e) { e.printStackTrace(); }
	 }

	  ellarel.sim.base.Net product;
	  ellarel.sim.base.Net sin;
	  ellarel.sim.base.Net rin;
	  ellarel.sim.base.Net sout;
	  ellarel.sim.base.Net rout;
	  ellarel.sim.base.Net enable;
	  ellarel.sim.base.Net reset;
	  ellarel.sim.base.Net ck;


	 /**
	  * Maximum value loaded into the down counter, one less than bitwidth; for example, bitwidth
	  * 16 gives 15.
	  */
	 int delaycnt;
	 int delaybits;
	 /**
	  * Heights are in placement rows; the tap column holds four stages, and each LUT row holds two
	  * product bits.
	  */
	 int delaycntheight,basictapheight,lutwidth,basiclutheight;
	 boolean tsbshorterthanlut = false;
	 int tapheight,lutheight,tallest;
   int tapoffset, lutoffset, lut_x_offset, lut_x_loc, tsb_x_loc, cnt_y_loc, cnt_x_loc, y_base_tap, y_base_lut;
   ellarel.sim.base.Net tap, taphold, lutaddr, delayaddr, drivendelayaddr, gnd;

	 public void architectureBody(String archName) {
		 try {


	        // A parameter or port lookup that throws is only printed; the fields after it keep
	        // their defaults, and the build below still runs with them.
	        this.rloc_x = getParamInt("rloc_x");
	        this.rloc_y = getParamInt("rloc_y");
	        this.setname = getParamString("setname");
	        this.bitwidth = getParamInt("bitwidth");
	        this.coefwidth = getParamInt("coefwidth");
	        this.coefdata = getParamIntArray("coefdata");
	        this.direction = getParamInt("direction");
	        this.antisymmetry = getParamBoolean("antisymmetry");
	        this.trimemptyroms = getParamBoolean("trimemptyroms");
	        this.odd = getParamBoolean("odd");
		        this.product = this.getPortNet("product");
		        this.sin = this.getPortNet("sin");
		        this.rin = this.getPortNet("rin");
		        this.sout = this.getPortNet("sout");
		        this.rout = this.getPortNet("rout");
		        this.enable = this.getPortNet("enable");
		        this.reset = this.getPortNet("reset");
		        this.ck = this.getPortNet("ck");
	 	}
	 	catch (Exception e) { e.printStackTrace(); }

		 this.delaycnt = this.bitwidth-1;
		 // Top bit index of drivendelayaddr, which is delaybits+1 bits wide.
		 this.delaybits = ULUtils.bitsneededtorepresent(this.delaycnt)-1;
		 this.delaycntheight = ULUtils.div2roundup(this.delaybits+2);
		 this.basictapheight = 8;
		 // One LUT per product bit, so this must match the width given to product in
		 // setPortWidths.
		 this.lutwidth = coefwidth+1+1;
		 this.basiclutheight = ULUtils.div2roundup(this.lutwidth);
		 // The counter is stacked on whichever column is shorter; on a tie (both 8 rows), the LUT
		 // column gets it.
		 this.tsbshorterthanlut = this.basictapheight<this.basiclutheight;
		 // Exactly one of tapheight and lutheight includes delaycntheight, because the two eval
		 // terms are complementary.
		 this.tapheight = this.basictapheight+(this.delaycntheight*ULUtils.eval(this.tsbshorterthanlut));
		 this.lutheight = this.basiclutheight+(this.delaycntheight*ULUtils.eval(!this.tsbshorterthanlut));
		 this.tallest = firsubmods_pack.greatest2(this.tapheight,this.lutheight);
		 this.tapoffset =  ULUtils.div2roundup(this.tallest-this.tapheight);
		 this.lutoffset =  ULUtils.div2roundup(this.tallest-this.lutheight);
		 // The LUT column is at rloc_x+1 for bitwidth up to 16, at rloc_x+2 above 16 with
		 // direction down, and at rloc_x above 16 with direction up.
		 this.lut_x_offset = ULUtils.eval(this.bitwidth<17)+(2*ULUtils.eval((this.bitwidth>16)&&(this.direction==sdafirsym1_pack.down)));
		 this.lut_x_loc = this.rloc_x+this.lut_x_offset;
		 // The tap column sits at rloc_x up to bitwidth 16 and at rloc_x+1 above it, so it never
		 // shares a column with the LUTs.
		 this.tsb_x_loc = this.rloc_x + ULUtils.eval(this.bitwidth>16);
		 // Puts the counter just below the basic part of the column it extends, whose top row is
		 // rloc_y+tallest-1; for example, tallest 11 with a basic height of 8 gives rloc_y+2.
		 this.cnt_y_loc = this.rloc_y+this.tallest
			 -(ULUtils.eval(this.tsbshorterthanlut)*this.basictapheight)
			 -(ULUtils.eval(!this.tsbshorterthanlut)*this.basiclutheight)
			 -1;
		 // The counter uses the x of the same column whose height it extended.
		 this.cnt_x_loc =  (ULUtils.eval(this.tsbshorterthanlut)*this.tsb_x_loc)+(ULUtils.eval(!this.tsbshorterthanlut)*this.lut_x_loc);
		 // For rloc_y 0 and tallest 10, up gives a base of 8 and tap rows 8, 6, 4, 2, while down
		 // gives a base of 2 and rows 2, 4, 6, 8.
		 this.y_base_tap = this.rloc_y+this.tallest-(2*ULUtils.eval(this.direction==sdafirsym1_pack.up))
			 -(this.basictapheight*ULUtils.eval(this.direction==sdafirsym1_pack.down));
		 // Top LUT row; bit pairs descend from here.
		 this.y_base_lut = this.rloc_y+this.tallest-1;
		 // Bits 0 to 4 form the forward chain from sin to sout, and bits 5 to 9 the reverse chain
		 // from rin to rout; taphold carries each stage's RAM output before its register.
		 this.tap = this.addNet("tap",10);
		 this.taphold = this.addNet("taphold",10);
		 // One bit per tap pair; together the four bits are the common address of every LUT.
		 this.lutaddr = this.addNet("lutaddr",4);
		 // Five bits so RAMS32 can use a4; RAMS16 stages use only the low four.
		 this.delayaddr = this.addNet("delayaddr",5);
		 this.drivendelayaddr = this.addNet("drivendelayaddr",this.delaybits+1);
		 this.gnd = this.addNet("gnd",1);
		 // The local gnd bus is tied to power ground, and all grounded inputs below take it from
		 // here.
		 this.equateBuses(this.gnd,ellarel.sim.base.PowerNet.GND);

		for(int i = 0;i<=(this.lutwidth-1);i++) {
			 int calculateslut4data = sdafirsym1_pack.calculateslut4data(this.coefdata,this.lutwidth,i);
			 int lutrow = this.y_base_lut-(i/2); // two bits per row, F or G chosen by parity
			 // 65535 is all sixteen table bits set, so the bit is constant and tied to VCC; zero
			 // ties it to GND, and in both cases no LUT is built.
			 if (this.trimemptyroms&&(calculateslut4data==0)) {
		        this.equateNets(product,i,ellarel.sim.base.PowerNet.GND,0);
			 }
			 if (this.trimemptyroms&&(calculateslut4data==65535)) {
		        this.equateNets(product,i,ellarel.sim.base.PowerNet.VCC,0);
			 }
			 if (!(this.trimemptyroms&&((calculateslut4data==0)||(calculateslut4data==65535)))) {
			 	ellarel.firsubmods.lib.slut16 slut = new ellarel.firsubmods.lib.slut16();
			 	// The index i in the name keeps each LUT instance name unique.
			 	slut.setName(new StringBuffer().append(("luts_")).append((i))
					.append(("ba_")).append(("full_")).append(("lut")).toString());
				 try {
				 	 	slut.setParam("rloc_x",(this.lut_x_loc));
				 	 	slut.setParam("rloc_y",(lutrow));
				 	 	slut.setParam("lutset",(this.setname.toString()));
				 	 	// Even bits go in one half of a row and odd bits in the other, matching
				 	 	// lutrow, which advances every second bit.
				 	 	slut.setParam("fx_or_gy",(i%2));
				 	 	slut.setParam("data",(calculateslut4data));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(slut);
					slut.connectNet("ck",( this.ck) );
					slut.connectNet("a",( this.lutaddr) );
					slut.connectNet("q",( this.getRipNet(this.product,i)) );
			 }
	 	}
		// The counter's q drives the delay RAM addresses; its load input l is grounded, and it
		// counts only while enable is high.
		ellarel.firsubmods.lib.downcnt dlycnt = new ellarel.firsubmods.lib.downcnt();
	 	dlycnt.setName("dlycnt");
		 try {
		 	 	dlycnt.setParam("rloc_x",(this.cnt_x_loc));
		 	 	dlycnt.setParam("rloc_y",(this.cnt_y_loc));
		 	 	dlycnt.setParam("maxval",(this.delaycnt));
		 	 	dlycnt.setParam("huset",(this.setname.toString()));
		 }
		 catch (Exception e) { e.printStackTrace(); }
		 this.addHDLSim(dlycnt);
		dlycnt.connectNet("q",( this.drivendelayaddr) );
		dlycnt.connectNet("l",( this.gnd) );
		dlycnt.connectNet("e",( this.enable) );
		dlycnt.connectNet("c",( this.ck) );
		// delay address bits above the counter width are tied to ground
		for(int i = 0;i<=4;i++) {
			// For example, with delaybits 3, bits 0 to 3 come from the counter and bit 4 is
			// grounded.
			if (i<=this.delaybits) {
        this.equateNets(this.delayaddr,i,this.drivendelayaddr,i);
			}
			if (i>this.delaybits) {
        this.equateNets(this.delayaddr,i,this.gnd,0);
			}
	 	}
        this.equateNets(this.tap,0,this.sin,0);
			// With odd set, rin enters at tap 6, because the stage that would register tap 5 into
			// tap 6 is not built for i 3.
			if (this.odd) {
        this.equateNets(this.tap,6,this.rin,0);
			}
			if (!this.odd) {
        this.equateNets(this.tap,5,this.rin,0);
			}

        // rout is the end of the reverse chain, and sout the end of the four-stage forward chain.
        this.equateNets(this.rout,0,this.tap,9);
        this.equateNets(this.sout,0,this.tap,4);
		for(int i = 0;i<=3;i++) {
			// Rows step by 2 from y_base_tap, upward for down and downward for up.
			int taprow = this.y_base_tap+(2*i)-((4*i)*ULUtils.eval(this.direction==sdafirsym1_pack.up));
			int tapnum = i;
			// Pairs forward stage i with reverse stage mirror; for i 0, tap 0 feeds tap 1, tap 8
			// feeds tap 9, and the pair cell combines taps 1 and 9.
			int mirror = 9-i;
			// The conditions here and at the bitwidth>16 branch are complementary, so each stage
			// is built with exactly one RAM type.
			if (this.bitwidth<17) { 
				ellarel.ulprimitives.lib.RAMS16 rams16 = new ellarel.ulprimitives.lib.RAMS16();
				rams16.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("tap16_")).append(("u0")).toString());
				 try {
				 	 	rams16.setParam("rloc_x",(this.tsb_x_loc));
				 	 	rams16.setParam("rloc_y",(taprow));
				 	 	rams16.setParam("f_or_g",(0));
				 	 	rams16.setParam("userpm",(true));
				 	 	rams16.setParam("huset",(this.setname.toString()));
				 	 	rams16.setParam("initval",(0));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(rams16);
				// Each forward stage writes tap i into a RAM addressed by the counter, and
				// registers the RAM output into tap i+1; the RAM write enable and the register
				// clock enable both follow enable.
				rams16.connectNet("d",( this.getRipNet(this.tap,tapnum)) );
				rams16.connectNet("a0",( this.getRipNet(this.delayaddr,0)) );
				rams16.connectNet("a1",( this.getRipNet(this.delayaddr,1)) );
				rams16.connectNet("a2",( this.getRipNet(this.delayaddr,2)) );
				rams16.connectNet("a3",( this.getRipNet(this.delayaddr,3)) );
				rams16.connectNet("we",( this.enable) );
				rams16.connectNet("wclk",( this.ck) );
				rams16.connectNet("o",( this.getRipNet(this.taphold,tapnum+1)) );
				ellarel.ulprimitives.lib.FDCE fdce = new ellarel.ulprimitives.lib.FDCE();
				fdce.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("tap16_")).append(("u1")).toString());
				 try {
				 	 	fdce.setParam("rloc_x",(this.tsb_x_loc));
				 	 	fdce.setParam("rloc_y",(taprow));
				 	 	fdce.setParam("x_or_y",(0));
				 	 	fdce.setParam("userpm",(true));
				 	 	fdce.setParam("huset",(this.setname.toString()));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(fdce);
				fdce.connectNet("d",( this.getRipNet(this.taphold,tapnum+1)) );
				fdce.connectNet("q",( this.getRipNet(this.tap,tapnum+1)) );
				fdce.connectNet("ce",( this.enable) );
				fdce.connectNet("clr",( this.gnd) );
				fdce.connectNet("c",( this.ck) );
				// Skipped only for the fourth stage when odd is set, leaving taps 5 and 6
				// unconnected by a stage.
				if (!this.odd||(this.odd&&(i<3))) {
					ellarel.ulprimitives.lib.RAMS16 rams161 = new ellarel.ulprimitives.lib.RAMS16();
					rams161.setName(new StringBuffer().append(("taps_")).append((i))
						.append(("b0_")).append(("tap16_")).append(("oddness_")).append(("u2")).toString());
					 try {
					 	 	rams161.setParam("rloc_x",(this.tsb_x_loc));
					 	 	rams161.setParam("rloc_y",(taprow));
					 	 	// f_or_g 1 here and x_or_y 1 on fdce1 put the reverse stage in the
					 	 	// other half of the forward stage's row.
					 	 	rams161.setParam("f_or_g",(1));
					 	 	rams161.setParam("userpm",(true));
					 	 	rams161.setParam("huset",(this.setname.toString()));
					 	 	rams161.setParam("initval",(0));
					 }
					 catch (Exception e) { e.printStackTrace(); }
					 this.addHDLSim(rams161);
					rams161.connectNet("d",( this.getRipNet(this.tap,mirror-1)) );
					rams161.connectNet("a0",( this.getRipNet(this.delayaddr,0)) );
					rams161.connectNet("a1",( this.getRipNet(this.delayaddr,1)) );
					rams161.connectNet("a2",( this.getRipNet(this.delayaddr,2)) );
					rams161.connectNet("a3",( this.getRipNet(this.delayaddr,3)) );
					rams161.connectNet("we",( this.enable) );
					rams161.connectNet("wclk",( this.ck) );
					rams161.connectNet("o",( this.getRipNet(this.taphold,mirror)) );
					ellarel.ulprimitives.lib.FDCE fdce1 = new ellarel.ulprimitives.lib.FDCE();
					fdce1.setName(new StringBuffer().append(("taps_")).append((i))
						.append(("b0_")).append(("tap16_")).append(("oddness_")).append(("u3")).toString());
					 try {
					 	 	fdce1.setParam("rloc_x",(this.tsb_x_loc));
					 	 	fdce1.setParam("rloc_y",(taprow));
					 	 	fdce1.setParam("x_or_y",(1));
					 	 	fdce1.setParam("userpm",(true));
					 	 	fdce1.setParam("huset",(this.setname.toString()));
					 }
					 catch (Exception e) { e.printStackTrace(); }
					 this.addHDLSim(fdce1);
					fdce1.connectNet("d",( this.getRipNet(this.taphold,mirror)) );
					fdce1.connectNet("q",( this.getRipNet(this.tap,mirror)) );
					fdce1.connectNet("ce",( this.enable) );
					fdce1.connectNet("clr",( this.gnd) );
					fdce1.connectNet("c",( this.ck) );
				}
			}
			if (this.bitwidth>16) { 
				ellarel.ulprimitives.lib.RAMS32 rams32 = new ellarel.ulprimitives.lib.RAMS32();
				rams32.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("tap32_")).append(("u0")).toString());
				 try {
				 	 	rams32.setParam("rloc_x",(this.tsb_x_loc));
				 	 	rams32.setParam("rloc_y",(taprow));
				 	 	rams32.setParam("userpm",(true));
				 	 	rams32.setParam("huset",(this.setname.toString()));
				 	 	rams32.setParam("linitval",(0));
				 	 	rams32.setParam("hinitval",(0));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(rams32);
				rams32.connectNet("d",( this.getRipNet(this.tap,tapnum)) );
				rams32.connectNet("a0",( this.getRipNet(this.delayaddr,0)) );
				rams32.connectNet("a1",( this.getRipNet(this.delayaddr,1)) );
				rams32.connectNet("a2",( this.getRipNet(this.delayaddr,2)) );
				rams32.connectNet("a3",( this.getRipNet(this.delayaddr,3)) );
				// The fifth address bit is used only by the 32-deep RAMs, for bitwidth above 16.
				rams32.connectNet("a4",( this.getRipNet(this.delayaddr,4)) );
				rams32.connectNet("we",( this.enable) );
				rams32.connectNet("wclk",( this.ck) );
				rams32.connectNet("o",( this.getRipNet(this.taphold,tapnum+1)) );
				ellarel.ulprimitives.lib.FDCE fdce2 = new ellarel.ulprimitives.lib.FDCE();
				fdce2.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("tap32_")).append(("u1")).toString());
				 try {
				 	 	fdce2.setParam("rloc_x",(this.tsb_x_loc));
				 	 	fdce2.setParam("rloc_y",(taprow));
				 	 	fdce2.setParam("x_or_y",(0));
				 	 	fdce2.setParam("userpm",(true));
				 	 	fdce2.setParam("huset",(this.setname.toString()));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(fdce2);
				fdce2.connectNet("d",( this.getRipNet(this.taphold,tapnum+1)) );
				fdce2.connectNet("q",( this.getRipNet(this.tap,tapnum+1)) );
				fdce2.connectNet("ce",( this.enable) );
				fdce2.connectNet("clr",( this.gnd) );
				fdce2.connectNet("c",( this.ck) );
				if (!this.odd||(this.odd&&(i<3))) {
					ellarel.ulprimitives.lib.RAMS32 rams321 = new ellarel.ulprimitives.lib.RAMS32();
					rams321.setName(new StringBuffer().append(("taps_")).append((i))
						.append(("b0_")).append(("tap32_")).append(("oddness_")).append(("u2")).toString());
					 try {
					 	 	rams321.setParam("rloc_x",(this.tsb_x_loc));
					 	 	// For 32-deep RAMs, the reverse stage and its register move one row
					 	 	// above the forward stage.
					 	 	rams321.setParam("rloc_y",(taprow+1));
					 	 	rams321.setParam("userpm",(true));
					 	 	rams321.setParam("huset",(this.setname.toString()));
					 	 	rams321.setParam("linitval",(0));
					 	 	rams321.setParam("hinitval",(0));
					 }
					 catch (Exception e) { e.printStackTrace(); }
					 this.addHDLSim(rams321);
					rams321.connectNet("d",( this.getRipNet(this.tap,mirror-1)) );
					rams321.connectNet("a0",( this.getRipNet(this.delayaddr,0)) );
					rams321.connectNet("a1",( this.getRipNet(this.delayaddr,1)) );
					rams321.connectNet("a2",( this.getRipNet(this.delayaddr,2)) );
					rams321.connectNet("a3",( this.getRipNet(this.delayaddr,3)) );
					rams321.connectNet("a4",( this.getRipNet(this.delayaddr,4)) );
					rams321.connectNet("we",( this.enable) );
					rams321.connectNet("wclk",( this.ck) );
					rams321.connectNet("o",( this.getRipNet(this.taphold,mirror)) );
					ellarel.ulprimitives.lib.FDCE fdce3 = new ellarel.ulprimitives.lib.FDCE();
					fdce3.setName(new StringBuffer().append(("taps_")).append((i))
						.append(("b0_")).append(("tap32_")).append(("oddness_")).append(("u3")).toString());
					 try {
					 	 	fdce3.setParam("rloc_x",(this.tsb_x_loc));
					 	 	fdce3.setParam("rloc_y",(taprow+1));
					 	 	fdce3.setParam("x_or_y",(0));
					 	 	fdce3.setParam("userpm",(true));
					 	 	fdce3.setParam("huset",(this.setname.toString()));
					 }
					 catch (Exception e) { e.printStackTrace(); }
					 this.addHDLSim(fdce3);
					fdce3.connectNet("d",( this.getRipNet(this.taphold,mirror)) );
					fdce3.connectNet("q",( this.getRipNet(this.tap,mirror)) );
					fdce3.connectNet("ce",( this.enable) );
					fdce3.connectNet("clr",( this.gnd) );
					fdce3.connectNet("c",( this.ck) );
				}
			}
			// The pair cell sits at rloc_x+2 and on taprow only for direction up with bitwidth
			// above 16; otherwise it is at rloc_x and taprow+1.
			int symx = this.rloc_x+(2*ULUtils.eval((this.direction==sdafirsym1_pack.up)&&(this.bitwidth>16)));
			int symy = taprow+1-ULUtils.eval((this.direction==sdafirsym1_pack.up)&&(this.bitwidth>16));
			// With i running 0 to 3, the pairs are taps 1 and 9, 2 and 8, 3 and 7, and 4 and 6;
			// each result drives lutaddr bit i and is cleared through reset.
			if (this.antisymmetry&&(!this.odd||(this.odd&&(i<3)))) {
				ellarel.firsubmods.lib.ssub ssub = new ellarel.firsubmods.lib.ssub();
				ssub.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("b2_")).append(("anti_")).append(("u8")).toString());
				 try {
				 	 	ssub.setParam("rloc_x",(symx));
				 	 	ssub.setParam("rloc_y",(symy));
				 	 	ssub.setParam("huset",(this.setname.toString()));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(ssub);
				ssub.connectNet("a",( this.getRipNet(this.tap,tapnum+1)) );
				ssub.connectNet("b",( this.getRipNet(this.tap,mirror)) );
				ssub.connectNet("ck",( this.ck) );
				ssub.connectNet("o",( this.getRipNet(this.lutaddr,i)) );
				ssub.connectNet("r",( this.reset) );
			}
			if (!this.antisymmetry&&(!this.odd||(this.odd&&(i<3)))) {
				ellarel.firsubmods.lib.sadd sadd = new ellarel.firsubmods.lib.sadd();
				sadd.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("b2_")).append(("sym_")).append(("u8")).toString());
				 try {
				 	 	sadd.setParam("rloc_x",(symx));
				 	 	sadd.setParam("rloc_y",(symy));
				 	 	sadd.setParam("huset",(this.setname.toString()));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(sadd);
				sadd.connectNet("a",( this.getRipNet(this.tap,tapnum+1)) );
				sadd.connectNet("b",( this.getRipNet(this.tap,mirror)) );
				sadd.connectNet("ck",( this.ck) );
				sadd.connectNet("o",( this.getRipNet(this.lutaddr,i)) );
				sadd.connectNet("r",( this.reset) );
			}
			// odd tap count: the centre tap bypasses the adder and is only registered
			if ((this.odd)&&(i==3)) {
				ellarel.ulprimitives.lib.FDCE fdce4 = new ellarel.ulprimitives.lib.FDCE();
				fdce4.setName(new StringBuffer().append(("taps_")).append((i))
					.append(("b0_")).append(("b2_")).append(("fixodd_")).append(("u9")).toString());
				 try {
				 	 	fdce4.setParam("rloc_x",(symx));
				 	 	fdce4.setParam("rloc_y",(symy));
				 	 	fdce4.setParam("x_or_y",(0));
				 	 	fdce4.setParam("userpm",(true));
				 	 	fdce4.setParam("huset",(this.setname.toString()));
				 }
				 catch (Exception e) { e.printStackTrace(); }
				 this.addHDLSim(fdce4);
				// Tap 4 is the forward chain end, also driven out on sout; it reaches lutaddr bit
				// 3 through a single register, with no clock enable or clear connected.
				fdce4.connectNet("d",( this.getRipNet(this.tap,4)) );
				fdce4.connectNet("q",( this.getRipNet(this.lutaddr,i)) );
				fdce4.connectNet("c",( this.ck) );
			}
	 }
}

 /**
  * Passes a fresh slice and the command-line arguments to TestChip.testXNF.
  */
 public static void main(String args[]) {
	 ellarel.ip.primitives.x4ke.TestChip.testXNF(new ellarel.sdafir.lib.sdasymslice4(),args);
 }
}
