/*
 * Builds, as an HDLSim, a placed netlist that streams input samples through up to four coefficient
 * slices and sums their products into an accumulator. The constructor registers hidden parameters
 * and ports. setPortWidths then sizes the data and result buses, and architectureBody must run
 * after both to read the parameters back into fields and create every sub-block. All structural
 * choices come from sdafirsym1_pack tables indexed by numoftaps: slice_size_info gives each
 * slice's size, while adder_positions and slice_positions give placement columns, with 0 meaning
 * the block is left out. Widths and heights are computed first, so every block can be placed
 * relative to the tallest one before instances are added.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.adder;
import ellarel.firsubmods.lib.adderxor;
import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.firsubmods.lib.onescomp;
import ellarel.firsubmods.lib.psc;
import ellarel.firsubmods.lib.scacc;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;

public class sdafirsym1 extends HDLSim {
	
		/**
		 * Copies of the parameters registered in addAllParams. They keep their field initial
		 * values until architectureBody reads them in.
		 */
		int numoftaps;  
		int ipdatawidth; 
		int opdatawidth; 
		int coefwidth; 
		boolean antisymmetry=false; 
		boolean trimemptyroms=false; 
		boolean cascade=false; 
		boolean signed=false; 
		int rloc_x; 
		int rloc_y; 
		String setname=""; 
		/**
		 * Coefficient values. Each slice receives a sub-range starting at its offset from
		 * sdafirsym1_pack.gettapoffset.
		 */
		int[] coefdata;

		/**
		 * Port nets looked up by name in architectureBody. sinf and sinr feed the ends of the sin
		 * and rin chains, and soutf and soutr expose them.
		 */
		Net data; 
		Net nd; 
		Net rfd; 
		Net sinf; 
		Net sinr; 
		Net soutf; 
		Net soutr; 
		Net ck; 
		Net result; 
		Net rdy;

		/**
		 * Derived sizes, nets and positions. Each is assigned in architectureBody before it is
		 * used there.
		 */
		boolean oddsymmetry=false;
		int lasttappair;
		int bitclass;
		int delaycnt;
		int delaybits;
		int delaycntheight;
		/**
		 * Product bus width per slice: 2+coefwidth, plus one for a size-5 slice, or 0 for an
		 * absent slice.
		 */
		int[] productsize;
		int product5width;
		int product4width;
		int product3width;
		/**
		 * Four product buses, all allocated at product5width so that any slice size fits; each
		 * slice drives only its low bits.
		 */
		Net[] product;
		Net reset_sadd;
		Net enableshift;
		/**
		 * Five-bit chains. Slice i reads sin bit i and writes sin bit i+1, while it reads rin bit
		 * i+1 and writes rin bit i, so the two chains run in opposite directions.
		 */
		Net rin;
		Net sin;
		Net onecompop;
		Net onescomplement;
		int adder_a_width;
		Net adda_result;
		int adder_b_width;
		Net addb_result;
		Net product2delay;
		int adder_x_width;
		Net addx_op_a;
		Net addx_op_b;
		Net addx_result;
		int accumulatorwidth;
		Net accumulatorip;
		Net accumulatorop;
		Net inc_acc;
		Net load_acc;
		/**
		 * Number of extra low result bits taken from the shift register; 0 when the accumulator
		 * already covers opdatawidth.
		 */
		int bitshiftlength;
		Net resultshift;
		Net resultslice;
		int slice0btsbheight;
		int slice0blutheight;
		/**
		 * Set when the tsb part of the slice is shorter than its lut part, so the delay counter
		 * height is added to the tsb part instead of the lut part.
		 */
		boolean slice0tsbsmlut=false;
		int slice0tsbheight;
		int slice0lutheight;
		int slice0height;
		int slice1btsbheight;
		int slice1blutheight;
		boolean slice1tsbsmlut=false;
		int slice1tsbheight;
		int slice1lutheight;
		int slice1height;
		int slice2btsbheight;
		int slice2blutheight;
		boolean slice2tsbsmlut=false;
		int slice2tsbheight;
		int slice2lutheight;
		int slice2height;
		int slice3btsbheight;
		int slice3blutheight;
		boolean slice3tsbsmlut=false;
		int slice3tsbheight;
		int slice3lutheight;
		int slice3height;
		/**
		 * Block heights are div2roundup of each block's width; the tallest of all blocks is the
		 * reference for vertical placement.
		 */
		int adder_a_height;
		int adder_b_height;
		int adder_x_height;
		int accumulatorheight;
		int pscheight;
		int tallestslice;
		int tallestadder;
		int tallestthing;
		/**
		 * Row positions computed from rloc_y and tallestthing.
		 */
		int[] slice_y_pos;
		int adder_a_y_pos;
		int adder_b_y_pos;
		int adder_x_y_pos;
		int accumulator_y_pos;
		int psc_y_pos;
		/**
		 * Copy of setname passed only to the converter instances.
		 */
		StringBuffer pscsetname = new StringBuffer();


    /**
     * Parameters are registered before ports. Ports given width 0 here stay unsized until
     * setPortWidths runs.
     */
    public sdafirsym1() {
		addAllParams();
		// direction 0 = in, 1 = out; width 0 = set in setPortWidths
		addPort("data",0,0);
		addPort("nd",0,1);
		addPort("rfd",1,1);
		addPort("sinf",0,1);
		addPort("sinr",0,1);
		addPort("soutf",1,1);
		addPort("soutr",1,1);
		addPort("ck",0,1);
		addPort("result",1,0);
		addPort("rdy",1,1);
    }


    /**
     * Each parameter gets a default value and is hidden from display. If any call throws, the
     * trace is printed and the remaining registrations in the try block are skipped.
     */
    public void addAllParams() {
    	try {
			addParam("numoftaps",0 );
			setParamDisplayable("numoftaps",false);
			addParam("ipdatawidth",0 );
			setParamDisplayable("ipdatawidth",false);
			addParam("opdatawidth",0 );
			setParamDisplayable("opdatawidth",false);
			addParam("coefwidth",0 );
			setParamDisplayable("coefwidth",false);
			addParam("antisymmetry",false );
			setParamDisplayable("antisymmetry",false);
			addParam("trimemptyroms",false );
			setParamDisplayable("trimemptyroms",false);
			addParam("cascade",false );
			setParamDisplayable("cascade",false);
			addParam("signed",false );
			setParamDisplayable("signed",false);
			addParam("rloc_x",0 );
			setParamDisplayable("rloc_x",false);
			addParam("rloc_y",0 );
			setParamDisplayable("rloc_y",false);
			addParam("setname","" );
			setParamDisplayable("setname",false);
			addParam("coefdata",new int [0]);
			setParamDisplayable("coefdata",false);
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }


    /**
     * Reads ipdatawidth and opdatawidth, so those parameters must hold their final values before
     * this runs.
     */
    public void setPortWidths() {
    	try {
    		setPortWidth("data",getParamInt("ipdatawidth" ));
    		setPortWidth("result",getParamInt("opdatawidth" ));
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    }


    /** Generate a body for this part.
     * @param body The HDL to place in the body. */
    public void architectureBody(String body) {

		// If any lookup throws, the trace is printed and the remaining reads are skipped, leaving
		// those fields at their earlier values.
		try{
		    numoftaps=getParamInt("numoftaps");
		    ipdatawidth=getParamInt("ipdatawidth");
		    opdatawidth=getParamInt("opdatawidth");
		    coefwidth=getParamInt("coefwidth");
		    antisymmetry=getParamBoolean("antisymmetry");
		    trimemptyroms=getParamBoolean("trimemptyroms");
		    cascade=getParamBoolean("cascade");
		    signed=getParamBoolean("signed");
		    rloc_x=getParamInt("rloc_x");
		    rloc_y=getParamInt("rloc_y");
		    setname=getParamString("setname");
		    coefdata=getParamIntArray("coefdata");
		    data=getPortNet("data");
		    nd=getPortNet("nd");
		    rfd=getPortNet("rfd");
		    sinf=getPortNet("sinf");
		    sinr=getPortNet("sinr");
		    soutf=getPortNet("soutf");
		    soutr=getPortNet("soutr");
		    ck=getPortNet("ck");
		    result=getPortNet("result");
		    rdy=getPortNet("rdy");
		}
		catch(Exception e) {
		    e.printStackTrace();
		}

		// An odd tap count such as 7 makes oddsymmetry true; it is later passed as odd only to the
		// last slice.
		oddsymmetry = (numoftaps%2==1);
		lasttappair = ULUtils.div2roundup(numoftaps);
		// bitclass is the second index into adder_positions and slice_positions, so wider inputs
		// use a different placement row of those tables.
		bitclass = ((ipdatawidth>16) ? 1 : 0);    // 0: up to 16 bits, 1: wider
		// One less than the input width, e.g. 15 for 16-bit data. It is passed to the control
		// block as delaycount, and its bit count sets delaycntheight.
		delaycnt = ipdatawidth-1;
		delaybits = ULUtils.bitsneededtorepresent(delaycnt)-1;
		delaycntheight = ULUtils.div2roundup(2+(delaybits));

		// With coefwidth 10, a size-5 slice gives 2+10+1 = 13, a size-3 or size-4 slice gives 12,
		// and size 0 gives 0, because the whole term is multiplied by the 0/1 value of the size >
		// 0 test.
		try {
		    // slice size 5 needs one extra bit; empty slices get width 0
		    productsize = new int[] {(2+getParamInt("coefwidth")+ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][0] == 5)) * ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][0] > 0),
			    (2+getParamInt("coefwidth")+ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][1] == 5)) * ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][1] > 0),
			    (2+getParamInt("coefwidth")+ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][2] == 5)) * ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][2] > 0),
			    (2+getParamInt("coefwidth")+ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][3] == 5)) * ULUtils.eval(sdafirsym1_pack.slice_size_info[getParamInt("numoftaps")][3] > 0)};
		} catch (Exception e) { e.printStackTrace(); }
		// product3width and product4width are equal; only product5width is used to size the
		// product nets.
		product5width = coefwidth+3;
		product4width = coefwidth+2;
		product3width = coefwidth+2;
		product = new Net[4];
		// Creates product_0 to product_3, each product5width-1+1 = coefwidth+3 bits wide.
		for (int i=0; i<4; i++) {
		    String productName = new String(new StringBuffer("product_").append(Integer.toString(i)).toString());
		    product[i] = addNet(productName, product5width-1+1);
		}
		reset_sadd = addNet("reset_sadd", 1);
		enableshift = addNet("enableshift", 1);
		rin = addNet("rin", 4+1); // note that there are 5 r bits 0..4
		sin = addNet("sin", 4+1);

		// Math.max(...)+1 keeps the net at least one bit wide: an absent slice 0 with productsize
		// 0 still gets a 1-bit net.
		onecompop = addNet("onecompop", Math.max(productsize[0]-1, 0)+1);
		onescomplement = addNet("onescomplement", 1);
		// One bit wider than greatest2 of the two product sizes it adds, leaving room for the sum
		// to grow by a bit.
		adder_a_width  = 1
		    + firsubmods_pack.greatest2(productsize[0], productsize[1]);
		adda_result = addNet("adda_result", adder_a_width-1+1);
		adder_b_width  = 1
		    + firsubmods_pack.greatest2(productsize[2], productsize[3]);
		addb_result = addNet("addb_result", adder_b_width-1+1);
		product2delay = addNet("product2delay", Math.max(productsize[2]-1, 0)+1);
		// At most one of the three gated terms counts, chosen by whether adder_a (entry 1) and
		// adder_b (entry 2) exist, matching the operand choice made later for adder_x. The whole
		// width becomes 0 when entry 3 is 0, in which case no adder_x is built.
		adder_x_width  = (
			  1
			+ firsubmods_pack.greatest2(adder_a_width, adder_b_width)
			* ULUtils.eval((sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]>0))
			+ firsubmods_pack.greatest2(adder_a_width, productsize[2])
			* ULUtils.eval((sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]==0))
			+ firsubmods_pack.greatest2(productsize[0],productsize[1])
			* ULUtils.eval((sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]==0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]==0)))
		    * ULUtils.eval(sdafirsym1_pack.adder_positions[numoftaps][bitclass][3]>0);
		// All three adder_x nets are at least one bit wide, even when adder_x_width is 0.
		addx_op_a = addNet("addx_op_a", Math.max(adder_x_width-1, 0)+1);
		addx_op_b = addNet("addx_op_b", Math.max(adder_x_width-1, 0)+1);
		addx_result = addNet("addx_result", Math.max(adder_x_width-1, 0)+1);
		// One bit wider than greatest2 of productsize[0] and adder_x_width, covering both possible
		// accumulator inputs.
		accumulatorwidth  = 1
		    + firsubmods_pack.greatest2(productsize[0], adder_x_width);
		accumulatorip = addNet("accumulatorip", accumulatorwidth-1+1);
		accumulatorop = addNet("accumulatorop", accumulatorwidth-1+1);
		inc_acc = addNet("inc_acc", 1);
		load_acc = addNet("load_acc", 1);
		// extra low result bits needed when the output is wider than the accumulator
		bitshiftlength  = (opdatawidth>(accumulatorwidth-1)) ? (opdatawidth-accumulatorwidth+1) : 0;
		// The top bit of resultshift is tied to accumulator bit 0, and the bits below it are
		// flip-flop outputs. With bitshiftlength 0, the net is a single bit.
		resultshift = addNet("resultshift", bitshiftlength+1);
		resultslice = addNet("resultslice", (accumulatorwidth-1+bitshiftlength+1));

		// Example: a size-4 slice gives a btsb height of 8. If blut is 6, tsbsmlut is false, so
		// the lut side becomes 6+delaycntheight and the slice height is greatest2 of 8 and that
		// sum. The same pattern repeats for slices 1 to 3.
		slice0btsbheight  = 2
		    * sdafirsym1_pack.slice_size_info[numoftaps][0];    // double taps -> words
		slice0blutheight  = ULUtils.div2roundup(productsize[0]);
		slice0tsbsmlut = (slice0btsbheight<slice0blutheight);
		slice0tsbheight  = slice0btsbheight + ((slice0tsbsmlut) ? delaycntheight : 0);
		slice0lutheight  = slice0blutheight + ((slice0tsbsmlut) ? 0 : delaycntheight);
		slice0height  = firsubmods_pack.greatest2(slice0tsbheight,slice0lutheight);

		slice1btsbheight  = 2
		    * sdafirsym1_pack.slice_size_info[numoftaps][1];    // double taps -> words
		slice1blutheight  = ULUtils.div2roundup(productsize[1]);
		slice1tsbsmlut = (slice1btsbheight<slice1blutheight);
		slice1tsbheight  = slice1btsbheight + ((slice1tsbsmlut) ? delaycntheight : 0);
		slice1lutheight  = slice1blutheight + ((slice1tsbsmlut) ? 0 : delaycntheight);
		slice1height  = firsubmods_pack.greatest2(slice1tsbheight,slice1lutheight);

		slice2btsbheight  = 2
		    * sdafirsym1_pack.slice_size_info[numoftaps][2];    // double taps -> words
		slice2blutheight  = ULUtils.div2roundup(productsize[2]);
		slice2tsbsmlut = (slice2btsbheight<slice2blutheight);
		slice2tsbheight  = slice2btsbheight + ((slice2tsbsmlut) ? delaycntheight : 0);
		slice2lutheight  = slice2blutheight + ((slice2tsbsmlut) ? 0 : delaycntheight);
		slice2height  = firsubmods_pack.greatest2(slice2tsbheight,slice2lutheight);

		slice3btsbheight  = 2
		    * sdafirsym1_pack.slice_size_info[numoftaps][3];    // double taps -> words
		slice3blutheight  = ULUtils.div2roundup(productsize[3]);
		slice3tsbsmlut = (slice3btsbheight<slice3blutheight);
		slice3tsbheight  = slice3btsbheight + ((slice3tsbsmlut) ? delaycntheight : 0);
		slice3lutheight  = slice3blutheight + ((slice3tsbsmlut) ? 0 : delaycntheight);
		slice3height  = firsubmods_pack.greatest2(slice3tsbheight,slice3lutheight);

		adder_a_height  = ULUtils.div2roundup(adder_a_width);
		adder_b_height  = ULUtils.div2roundup(adder_b_width);
		adder_x_height  = ULUtils.div2roundup(adder_x_width);
		accumulatorheight  = ULUtils.div2roundup(accumulatorwidth);
		pscheight  = ULUtils.div2roundup(ipdatawidth);
		// tallestthing is the common reference height that every block is aligned against.
		tallestslice  = firsubmods_pack.greatest4(slice0height,slice1height,slice2height,slice3height);
		tallestadder  = firsubmods_pack.greatest4(accumulatorheight, adder_a_height, adder_b_height, adder_x_height);
		tallestthing = firsubmods_pack.greatest3(tallestadder,tallestslice,pscheight);
		try {
		    // Shorter slices start higher by their height difference: with rloc_y 0, tallestthing
		    // 10 and a slice of height 7, the slice is placed at row 3.
		    slice_y_pos  = new int[] {
			(getParamInt("rloc_y")+(tallestthing-slice0height)),
			(getParamInt("rloc_y")+(tallestthing-slice1height)),
			(getParamInt("rloc_y")+(tallestthing-slice2height)),
			(getParamInt("rloc_y")+(tallestthing-slice3height))};
		} catch (Exception e) { e.printStackTrace(); }

		// The height terms cancel, so adder_a, adder_b, adder_x and the accumulator all get
		// rloc_y+tallestthing-1; e.g. rloc_y 0 and tallestthing 10 give row 9.
		adder_a_y_pos  = rloc_y+(adder_a_height)+(tallestthing-adder_a_height)-1;
		adder_b_y_pos  = rloc_y+(adder_b_height)+(tallestthing-adder_b_height)-1;
		adder_x_y_pos  = rloc_y+(adder_x_height)+(tallestthing-adder_x_height)-1;
		accumulator_y_pos  = rloc_y+(accumulatorheight)+(tallestthing-accumulatorheight)-1;
		// The converter is centred with integer division: tallestthing 10 and pscheight 7 give
		// rloc_y+1.
		psc_y_pos  = rloc_y+((tallestthing-pscheight)/2);

		pscsetname = new StringBuffer(setname);

		//--------------------------------control/sync-------------
		sdafirsym1control u0=new sdafirsym1control();
		// The control block drives every shared control net (shift enable, serial adder reset,
		// accumulator increment and load, and the onescomplement select) and handles the nd, rfd
		// and rdy ports.
		u0.setName("u0");
		try {
		    u0.setParam("setname",setname.toString());
		    u0.setParam("delaycount",delaycnt);
		    u0.setParam("signed",signed);
		    // extradelay is true exactly when adder_a is placed.
		    u0.setParam("extradelay",(sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0));
		}
		catch (Exception e) { e.printStackTrace(); }
		addHDLSim(u0);
		u0.connectNet("newdata",nd);
		u0.connectNet("readyfordata",rfd);
		u0.connectNet("resultready",rdy);
		u0.connectNet("enableshifting",enableshift);
		u0.connectNet("resetserialadders",reset_sadd);
		u0.connectNet("incrementaccumulator",inc_acc);
		u0.connectNet("loadaccumulator",load_acc);
		u0.connectNet("twocomp",onescomplement);
		u0.connectNet("ck",ck);

		//------------------------------front end balancing stuff
		// delay product 2 to match adder_a when there is no adder_b
		if ((sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]==0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0)) {
		    // Each bit of product[2] is registered into product2delay, one column left of adder_x.
		    // Bits are packed two per row, with x_or_y alternating: bits 0 and 1 sit at
		    // accumulator_y_pos, bits 2 and 3 one row lower, and so on.
		    for(int i=0;i<=productsize[2]-1;i+=1) {
			FDCE u12=new FDCE();
			u12.setName("balance_balance_regs_"+i+"u12");
			try {
			    u12.setParam("rloc_x",(sdafirsym1_pack.adder_positions[numoftaps][bitclass][3]-1));
			    u12.setParam("rloc_y",(accumulator_y_pos-(i/2)));
			    u12.setParam("x_or_y",(i%2));
			    u12.setParam("userpm",true);
			    u12.setParam("huset",setname.toString());
			}
			catch (Exception e) { e.printStackTrace(); }
			addHDLSim(u12);
			u12.connectNet("d",getRipNet(product[2],i));
			u12.connectNet("q",getRipNet(product2delay,i));
			u12.connectNet("c",ck);
		    }
		}
		// adder_a
		if (sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0) {
		    Net proda = addNet("proda",(adder_a_width-1-0+1));    // intermediate bundle length matches adder width
		    Net prodb = addNet("prodb",(adder_a_width-1-0+1));
		    // Both product buses are widened with extend to adder_a_width before they reach the
		    // adder inputs; the sum goes to adda_result.
		    equateBuses(proda, extend
			       (getRipNet(product[0],0,productsize[0]-1), adder_a_width));
		    equateBuses(prodb, extend
			       (getRipNet(product[1],0,productsize[1]-1), adder_a_width));
		    adder adder_a_bx_adda=new adder();
		    adder_a_bx_adda.setName("adder_a_bx_adda");
		    try {
			adder_a_bx_adda.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]);
			adder_a_bx_adda.setParam("rloc_y",adder_a_y_pos);
			adder_a_bx_adda.setParam("basefg",0);
			adder_a_bx_adda.setParam("huset",setname.toString());
			adder_a_bx_adda.setParam("width",adder_a_width);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(adder_a_bx_adda);
		    adder_a_bx_adda.connectNet("a",proda);
		    adder_a_bx_adda.connectNet("b",prodb);
		    adder_a_bx_adda.connectNet("q",adda_result);
		    adder_a_bx_adda.connectNet("ck",ck);
		}
		// ones complementor
		if (sdafirsym1_pack.adder_positions[numoftaps][bitclass][0]>0) {
		    // When adder_positions entry 0 is set, product[0] passes through onescomp under the
		    // onescomplement control and is widened into the accumulator input.
		    onescomp onescomplementor_ones=new onescomp();
		    onescomplementor_ones.setName("onescomplementor_ones");
		    try {
			onescomplementor_ones.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][0]);
			onescomplementor_ones.setParam("rloc_y",accumulator_y_pos);
			onescomplementor_ones.setParam("setname",setname.toString());
			onescomplementor_ones.setParam("bitwidth",productsize[0]);
			onescomplementor_ones.setParam("invertctrl",true);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(onescomplementor_ones);
		    onescomplementor_ones.connectNet("input",getRipNet(product[0],0,productsize[0]-1));
		    onescomplementor_ones.connectNet("output",onecompop);
		    onescomplementor_ones.connectNet("ctrl",onescomplement);
		    onescomplementor_ones.connectNet("ck",ck);
		    equateBuses(accumulatorip,extend
			   (onecompop, accumulatorwidth));
		}
		// adder_b
		if (sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]>0) {
		    Net proda = addNet("proda",(adder_b_width-1-0+1));    // intermediate bundle length matches adder width
		    Net prodb = addNet("prodb",(adder_b_width-1-0+1));
		    // Mirrors adder_a, but uses products 2 and 3 and writes addb_result.
		    equateBuses(proda, extend
			       (getRipNet(product[2],0,productsize[2]-1), adder_b_width));
		    equateBuses(prodb, extend
			       (getRipNet(product[3],0,productsize[3]-1), adder_b_width));
		    adder adder_b_by_addb=new adder();
		    adder_b_by_addb.setName("adder_b_by_addb");
		    try {
			adder_b_by_addb.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]);
			adder_b_by_addb.setParam("rloc_y",adder_b_y_pos);
			adder_b_by_addb.setParam("basefg",0);
			adder_b_by_addb.setParam("huset",setname.toString());
			adder_b_by_addb.setParam("width",adder_b_width);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(adder_b_by_addb);
		    adder_b_by_addb.connectNet("a",proda);
		    adder_b_by_addb.connectNet("b",prodb);
		    adder_b_by_addb.connectNet("q",addb_result);
		    adder_b_by_addb.connectNet("ck",ck);
		}
		// adder_x
		if (sdafirsym1_pack.adder_positions[numoftaps][bitclass][3]>0) {
		    // Neither adder_a nor adder_b exists, so adder_x adds product[0] and product[1]
		    // directly.
		    if ((sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]==0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]==0)) {
			equateBuses(addx_op_a, extend
				   (getRipNet(product[0],0,productsize[0]-1), adder_x_width));
			equateBuses(addx_op_b, extend
				   (getRipNet(product[1],0,productsize[1]-1), adder_x_width));
		    }
		    // Only adder_a exists, so adder_x adds its result to the registered copy of product[2]
		    // built above.
		    if ((sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]==0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0)) {
			equateBuses(addx_op_a, extend
				   (adda_result, adder_x_width));
			equateBuses(addx_op_b, extend
				   (product2delay, adder_x_width));
		    }
		    // Both adders exist, so adder_x combines their results.
		    if ((sdafirsym1_pack.adder_positions[numoftaps][bitclass][2]>0)&&(sdafirsym1_pack.adder_positions[numoftaps][bitclass][1]>0)) {
			equateBuses(addx_op_a, extend
				   (adda_result, adder_x_width));
			equateBuses(addx_op_b, extend
				   (addb_result, adder_x_width));
		    }
		    // adderxor receives the same onescomplement net on x that drives the onescomp block's
		    // ctrl input.
		    adderxor adder_x_addx=new adderxor();
		    adder_x_addx.setName("adder_x_addx");
		    try {
			adder_x_addx.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][3]);
			adder_x_addx.setParam("rloc_y",adder_x_y_pos);
			adder_x_addx.setParam("basefg",0);
			adder_x_addx.setParam("huset",setname.toString());
			adder_x_addx.setParam("width",adder_x_width);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(adder_x_addx);
		    adder_x_addx.connectNet("a",addx_op_a);
		    adder_x_addx.connectNet("b",addx_op_b);
		    adder_x_addx.connectNet("x",onescomplement);
		    adder_x_addx.connectNet("q",addx_result);
		    adder_x_addx.connectNet("ck",ck);
		    // adder_x's result, widened to accumulatorwidth, becomes the accumulator input.
		    equateBuses(accumulatorip, extend
			   (addx_result, accumulatorwidth));
		}
		//---------------------  input stream splitting--------------------------
		// not cascaded && signed
		if ((!cascade)&&(signed)) {
		    // Without cascade, data is loaded into the converter on nd, and its output starts the
		    // sin chain at bit 0. The signed case uses shiftmode 0.
		    psc do_signed_psc_upsc=new psc();
		    do_signed_psc_upsc.setName("do_signed_psc_upsc");
		    try {
			do_signed_psc_upsc.setParam("rloc_x",rloc_x);
			do_signed_psc_upsc.setParam("rloc_y",psc_y_pos);
			do_signed_psc_upsc.setParam("setname",pscsetname.toString());
			do_signed_psc_upsc.setParam("shiftmode",0);
			do_signed_psc_upsc.setParam("datawidth",ipdatawidth);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(do_signed_psc_upsc);
		    do_signed_psc_upsc.connectNet("input",data);
		    do_signed_psc_upsc.connectNet("load",nd);
		    do_signed_psc_upsc.connectNet("output",getRipNet(sin,0));
		    do_signed_psc_upsc.connectNet("ck",ck);
		}
		// not cascaded && not signed
		if ((!cascade)&&(!signed)) {
		    // Same placement and wiring as the signed converter, except for shiftmode 2.
		    psc do_unsigned_psc_upsc=new psc();
		    do_unsigned_psc_upsc.setName("do_unsigned_psc_upsc");
		    try {
			do_unsigned_psc_upsc.setParam("rloc_x",rloc_x);
			do_unsigned_psc_upsc.setParam("rloc_y",psc_y_pos);
			do_unsigned_psc_upsc.setParam("setname",pscsetname.toString());
			do_unsigned_psc_upsc.setParam("shiftmode",2);
			do_unsigned_psc_upsc.setParam("datawidth",ipdatawidth);
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(do_unsigned_psc_upsc);
		    do_unsigned_psc_upsc.connectNet("input",data);
		    do_unsigned_psc_upsc.connectNet("load",nd);
		    do_unsigned_psc_upsc.connectNet("output",getRipNet(sin,0));
		    do_unsigned_psc_upsc.connectNet("ck",ck);
		}
		// switch if cascade
		if (cascade) {
		    // No converter is built in cascade mode; sin bit 0 comes from sinf instead.
		    equateNets
			(sin,0,sinf,0);
		    // sinr is connected in the slice loop below
		}
		//----------------------------------back end
		// accumulator
		scacc u22=new scacc();
		// The accumulator sits in column entry 4 at the shared adder row. It receives
		// accumulatorip, with inc_acc on c and load_acc on l, both from the control block.
		u22.setName("u22");
		try {
		    u22.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][4]);
		    u22.setParam("rloc_y",accumulator_y_pos);
		    u22.setParam("huset",setname.toString());
		    u22.setParam("width",accumulatorwidth);
		}
		catch (Exception e) { e.printStackTrace(); }
		addHDLSim(u22);
		u22.connectNet("a",accumulatorip);
		u22.connectNet("c",inc_acc);
		u22.connectNet("l",load_acc);
		u22.connectNet("q",accumulatorop);
		u22.connectNet("ck",ck);

		// shift register catching the low accumulator bits for wide results
		equateNets
		    (resultshift, bitshiftlength,accumulatorop,0);
		// Builds a chain from the highest index down, moving each bit from i+1 to i every clock.
		// With bitshiftlength 5: i=4 and i=3 go one row above the accumulator, i=2 and i=1 two
		// rows above, i=0 three rows above, and x_or_y alternates as (i+1)%2. With bitshiftlength
		// 0, the loop builds nothing.
		for(int i=(bitshiftlength-1);i>=0;i+=-1) {
		    FDCE shiftbits=new FDCE();
		    shiftbits.setName("shiftbits_"+i+"u12");
		    try {
			shiftbits.setParam("rloc_x",sdafirsym1_pack.adder_positions[numoftaps][bitclass][4]);
			shiftbits.setParam("rloc_y",accumulator_y_pos+1+(((bitshiftlength-1)-i)/2));
			shiftbits.setParam("x_or_y",((i+1)%2));
			shiftbits.setParam("userpm",false);
			shiftbits.setParam("huset",setname.toString());
		    }
		    catch (Exception e) { e.printStackTrace(); }
		    addHDLSim(shiftbits);
		    shiftbits.connectNet("d",getRipNet(resultshift,i+1));
		    shiftbits.connectNet("q",getRipNet(resultshift,i));
		    shiftbits.connectNet("c",ck);
		}
		// output taken directly from the top accumulator bits
		if (opdatawidth<=(accumulatorwidth-1)) {
		    // Example: opdatawidth 12 and accumulatorwidth 16 give result = accumulatorop bits
		    // 3..14; the top accumulator bit, 15, is never used for the result.
		    equateBuses(result, getRipNet(accumulatorop,
			       ((accumulatorwidth-1)-(opdatawidth)),((accumulatorwidth-2))));
		}
		// not enough accumulator bits: low result bits come from the shift register
		if (opdatawidth>(accumulatorwidth-1)) {
		    // Example: opdatawidth 20 and accumulatorwidth 16 give bitshiftlength 5. Result bits
		    // 5..19 take accumulator bits 0..14, and result bits 0..4 take the shift register
		    // outputs.
		    equateBuses(getRipNet(result,(bitshiftlength),opdatawidth-1),
			    getRipNet(accumulatorop,0,(accumulatorwidth-2)));
		    equateBuses(getRipNet(result,0,(bitshiftlength)-1),
			    getRipNet(resultshift,0,(bitshiftlength)-1));
		}

		// slice adding tree
		for (int i=0; i<=3;i+=1) {
		    // is this the last full/partial slice?
		    boolean islast =((sdafirsym1_pack.slice_size_info[numoftaps][i]>0) &&
				     ((i==3)||(sdafirsym1_pack.slice_size_info[numoftaps][(i+1)%4]==0)));
		    // Start index in coefdata for slice i, derived from the slice sizes for this tap
		    // count.
		    int gettapoffset = sdafirsym1_pack.gettapoffset(i,sdafirsym1_pack.slice_size_info[numoftaps]);
		    // For the last present slice, e.g. sizes {5,4,0,0} at i=1: soutf takes sin bit 2 and
		    // soutr takes rin bit 0. Rin bit 2 is fed from sin bit 2 to turn the chain around, or
		    // from sinr when cascaded.
		    if (islast) {
			equateNets
			    (soutf,0,sin,i+1);
			equateNets
			    (soutr,0,rin,0);
			if (!cascade) {
			    equateNets
				(rin,i+1,sin,i+1);
			}
			// cascaded: last slice gets its rin from sinr
			if (cascade) {
			    equateNets
				(rin,i+1,sinr,0);
			}
		    }
		    // A slice of size 0 creates no instance. Sizes 3, 4 and 5 select sdasymslice3, 4 or 5;
		    // these share their wiring except for the coefficient range length and the product
		    // width.
		    if (sdafirsym1_pack.slice_size_info[numoftaps][i]>0) {
			if (sdafirsym1_pack.slice_size_info[numoftaps][i]==3) {
			    sdasymslice3 sdasymslice3_=new sdasymslice3();
			    sdasymslice3_.setName("sdasymslice3_"+i);
			    try {
				sdasymslice3_.setParam("rloc_x",sdafirsym1_pack.slice_positions[numoftaps][bitclass][i]);
				sdasymslice3_.setParam("rloc_y",slice_y_pos[i]);
				sdasymslice3_.setParam("setname",setname);
				sdasymslice3_.setParam("bitwidth",ipdatawidth);
				sdasymslice3_.setParam("coefwidth",coefwidth);
				// Passes the coefficient range from gettapoffset to gettapoffset+2 to a size-3
				// slice; sizes 4 and 5 extend the end offset to +3 and +4.
				sdasymslice3_.setParam("coefdata", Lutils.sliceOf(coefdata,gettapoffset,gettapoffset+2) );
				// Direction alternates by position: slices 0 and 2 get up, slices 1 and 3 get
				// down.
				sdasymslice3_.setParam("direction",(i%2==0)?sdafirsym1_pack.up:sdafirsym1_pack.down);
				sdasymslice3_.setParam("antisymmetry",antisymmetry);
				sdasymslice3_.setParam("trimemptyroms",trimemptyroms);
				// True only for the last slice, and only when the tap count is odd.
				sdasymslice3_.setParam("odd",oddsymmetry && islast);
			    }
			    catch (Exception e) { e.printStackTrace(); }
			    addHDLSim(sdasymslice3_);
			    // Sizes 3 and 4 drive product bits 0..coefwidth+1, which is coefwidth+2 bits and
			    // matches productsize; size 5 drives one more bit.
			    sdasymslice3_.connectNet("product",getRipNet(product[i],0,coefwidth+1));
			    sdasymslice3_.connectNet("sin",getRipNet(sin,i));
			    sdasymslice3_.connectNet("sout",getRipNet(sin,i+1));
			    sdasymslice3_.connectNet("rin",getRipNet(rin,i+1));
			    sdasymslice3_.connectNet("rout",getRipNet(rin,i));
			    sdasymslice3_.connectNet("enable",enableshift);
			    sdasymslice3_.connectNet("reset",reset_sadd);
			    sdasymslice3_.connectNet("ck",ck);
			}
			if (sdafirsym1_pack.slice_size_info[numoftaps][i]==4) {
			    sdasymslice4 sdasymslice4_=new sdasymslice4();
			    sdasymslice4_.setName("sdasymslice4_"+i);
			    try {
				sdasymslice4_.setParam("rloc_x",sdafirsym1_pack.slice_positions[numoftaps][bitclass][i]);
				sdasymslice4_.setParam("rloc_y",slice_y_pos[i]);
				sdasymslice4_.setParam("setname",setname);
				sdasymslice4_.setParam("bitwidth",ipdatawidth);
				sdasymslice4_.setParam("coefwidth",coefwidth);
				sdasymslice4_.setParam("coefdata", Lutils.sliceOf(coefdata,gettapoffset,gettapoffset+3) );
				sdasymslice4_.setParam("direction",(i%2==0)?sdafirsym1_pack.up:sdafirsym1_pack.down);
				sdasymslice4_.setParam("antisymmetry",antisymmetry);
				sdasymslice4_.setParam("trimemptyroms",trimemptyroms);
				sdasymslice4_.setParam("odd",oddsymmetry && islast);
			    }
			    catch (Exception e) { e.printStackTrace(); }
			    addHDLSim(sdasymslice4_);
			    sdasymslice4_.connectNet("product",getRipNet(product[i],0,coefwidth+1));
			    sdasymslice4_.connectNet("sin",getRipNet(sin,i));
			    sdasymslice4_.connectNet("sout",getRipNet(sin,i+1));
			    sdasymslice4_.connectNet("rin",getRipNet(rin,i+1));
			    sdasymslice4_.connectNet("rout",getRipNet(rin,i));
			    sdasymslice4_.connectNet("enable",enableshift);
			    sdasymslice4_.connectNet("reset",reset_sadd);
			    sdasymslice4_.connectNet("ck",ck);
			}
			if (sdafirsym1_pack.slice_size_info[numoftaps][i]==5) {
			    sdasymslice5 sdasymslice5_=new sdasymslice5();
			    sdasymslice5_.setName("sdasymslice5_"+i);
			    try {
				sdasymslice5_.setParam("rloc_x",sdafirsym1_pack.slice_positions[numoftaps][bitclass][i]);
				sdasymslice5_.setParam("rloc_y",slice_y_pos[i]);
				sdasymslice5_.setParam("setname",setname);
				sdasymslice5_.setParam("bitwidth",ipdatawidth);
				sdasymslice5_.setParam("coefwidth",coefwidth);
				sdasymslice5_.setParam("coefdata", Lutils.sliceOf(coefdata,gettapoffset,gettapoffset+4) );
				sdasymslice5_.setParam("direction",(i%2==0)?sdafirsym1_pack.up:sdafirsym1_pack.down);
				sdasymslice5_.setParam("antisymmetry",antisymmetry);
				sdasymslice5_.setParam("trimemptyroms",trimemptyroms);
				sdasymslice5_.setParam("odd",oddsymmetry && islast);
			    }
			    catch (Exception e) { e.printStackTrace(); }
			    addHDLSim(sdasymslice5_);
			    // Drives bits 0..coefwidth+2, i.e. coefwidth+3 bits, the full product5width.
			    sdasymslice5_.connectNet("product",getRipNet(product[i],0,coefwidth+2));
			    sdasymslice5_.connectNet("sin",getRipNet(sin,i));
			    sdasymslice5_.connectNet("sout",getRipNet(sin,i+1));
			    sdasymslice5_.connectNet("rin",getRipNet(rin,i+1));
			    sdasymslice5_.connectNet("rout",getRipNet(rin,i));
			    sdasymslice5_.connectNet("enable",enableshift);
			    sdasymslice5_.connectNet("reset",reset_sadd);
			    sdasymslice5_.connectNet("ck",ck);
			}
		    }
		}
    }


    /**
     * Runs TestChip.testXNF on a fresh instance with the command-line arguments.
     */
    public static void main(String[] ss) {
		TestChip.testXNF(new sdafirsym1(), ss);
    }
}
