/*
 * Generates the netlist for one filter slice whose product bits each come from a lookup table with
 * a five-bit address. A forward chain of five RAM-plus-flip-flop delay stages carries the stream
 * from sin. A reverse chain of five stages (four when odd is set) carries the stream from rin.
 * Each forward tap is paired with a reverse tap in a one-bit adder, or a subtractor when
 * antisymmetry is set, and the five results form the shared LUT address. A counter with maxval
 * bitwidth-1 drives the common RAM address of every stage. The constructor registers parameters
 * and ports, setPortWidths sizes product from coefwidth, and architectureBody reads both back,
 * computes relative placement, then instantiates and wires every part.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.downcnt;
import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.firsubmods.lib.sadd;
import ellarel.firsubmods.lib.slut32;
import ellarel.firsubmods.lib.ssub;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;
import ellarel.ulprimitives.lib.RAMS32;

public class sdasymslice5 extends HDLSim{

	/**
	 * Placement origin; every rloc handed to a child part below is this value plus a computed
	 * offset.
	 */
	int rloc_x;
	int rloc_y;

//  parameters and ports
	String setname = "";
	/**
	 * Sample word length: it sets the counter's maxval, picks 16-deep RAMs when it is 16 or less
	 * and 32-deep RAMs above that, and shifts the column order.
	 */
	int bitwidth;
	int coefwidth;
	/**
	 * Coefficient list passed to sdafirsym1_pack, which derives the hdata and ldata contents of
	 * each product bit's table from it.
	 */
	int[] coefdata;
	/**
	 * Compared only against sdafirsym1_pack.up and down, to mirror the column order and the row
	 * stepping of the delay stages.
	 */
	int direction;
	boolean antisymmetry = false;
	boolean trimemptyroms = false;
	/**
	 * When set, the reverse chain loses its boo=4 stage, rin enters at tap 7 instead of tap 6, and
	 * address bit 4 comes from tap 5 alone through a flip-flop.
	 */
	boolean odd = false;
	Net product;
	/**
	 * sout is taken from tap 5, the end of the forward chain, and rout from tap 11, the end of the
	 * reverse chain.
	 */
	Net sin,rin,sout,rout;
	Net enable,reset,ck;

//  inner wires
	int delaycnt,delaybits,delaycntheight,basictapheight,lutwidth,basiclutheight,tapheight,lutheight,tallest,tapoffset,lutoffset,lut_x_offset,lut_x_loc,tsb_x_loc,cnt_y_loc,cnt_x_loc,y_base_tap,y_base_lut;
	/**
	 * True when the basic tap column is lower than the basic LUT column; the counter is then
	 * stacked on the tap column, otherwise on the LUT column.
	 */
	boolean tsbshorterthanlut = false;
	/**
	 * tap bit 0 is sin, bits 1 to 5 are forward stage outputs, and bits 6 to 11 belong to the
	 * reverse chain. taphold holds each RAM output before its flip-flop. delayaddr always has 5
	 * bits, while drivendelayaddr has only as many as the counter drives.
	 */
	Net tap,taphold,lutaddr,delayaddr,drivendelayaddr,gnd;

	/**
	 * Registers every parameter with a zero, empty or false default and hides it from display; an
	 * exception here is only printed.
	 */
	public void addAllParams(){try{
	// constraint variables
		 addParam("rloc_x",0);setParamDisplayable("rloc_x",false);	 addParam("rloc_y",0);setParamDisplayable("rloc_y",false);	 addParam("setname","");setParamDisplayable("setname",false);
	// real parameters
		 addParam("bitwidth",0);setParamDisplayable("bitwidth",false);	 addParam("coefwidth",0);setParamDisplayable("coefwidth",false);	 addParam("coefdata",new int[0]);setParamDisplayable("coefdata",false);
		 addParam("direction",0);setParamDisplayable("direction",false);	 addParam("antisymmetry",false);setParamDisplayable("antisymmetry",false);	 addParam("trimemptyroms",false);setParamDisplayable("trimemptyroms",false);
		 addParam("odd",false);setParamDisplayable("odd",false);	}catch(Exception e){e.printStackTrace();}}
	/**
	 * Port directions are given by the second argument (0 input, 1 output); product is declared
	 * with width 0 and only sized in setPortWidths.
	 */
	public sdasymslice5(){	addAllParams();
	addPort("product",1,0);/*output*/	 addPort("sin",0,1);/*1b input*/	 addPort("rin",0,1);/*1b input*/	 addPort("sout",1,1);/*1b output*/	 addPort("rout",1,1);/*1b output*/
	 addPort("enable",0,1);/*1b input*/	 addPort("reset",0,1);/*1b input*/	 addPort("ck",0,1);/*1b input*/	}
	public void setPortWidths(){
	// The width coefwidth+3 equals lutwidth, so product bit n is driven by LUT n or by a constant
	// tie; for example, coefwidth 12 gives 15 bits.
	try{ setPortWidth("product",getParamInt("coefwidth")+2+1);	}catch(Exception e){e.printStackTrace();}}
	/**
	 * Reads parameters and ports back into the fields, then computes sizes and placement before
	 * adding parts. A failed read is only printed, so later steps run with whatever values were
	 * read before the failure.
	 */
	public void architectureBody(String arch){
	try{
	// get all parameters
		rloc_x = getParamInt("rloc_x");	 rloc_y = getParamInt("rloc_y");	 setname = (String)getParamString("setname");
		bitwidth = getParamInt("bitwidth");	 coefwidth = getParamInt("coefwidth");	 coefdata = getParamIntArray("coefdata");
		direction = getParamInt("direction");	 antisymmetry = getParamBoolean("antisymmetry");	 trimemptyroms = getParamBoolean("trimemptyroms");
		odd = getParamBoolean("odd");
	// get all ports
		product = getPortNet("product");	 sin = getPortNet("sin");	 rin = getPortNet("rin");
		sout = getPortNet("sout");	 rout = getPortNet("rout");	 enable = getPortNet("enable");
		reset = getPortNet("reset");	 ck = getPortNet("ck");
	}catch(Exception e){e.printStackTrace();}
	// compute sizes
		delaycnt=bitwidth-1;
		// Index of the counter's top bit, so the counter bus has delaybits+1 wires and stays
		// within the 5-bit delayaddr.
		delaybits=ULUtils.bitsneededtorepresent(delaycnt)-1;
		delaycntheight=ULUtils.div2roundup(delaybits+2);
		basictapheight=10;
		lutwidth=coefwidth+3;
		basiclutheight=ULUtils.div2roundup(lutwidth);
		tsbshorterthanlut=(basictapheight<basiclutheight);
		// The counter's height is added only to the column chosen by tsbshorterthanlut, because
		// the two conditions in these lines are complementary.
		tapheight=basictapheight+ULUtils.eval(tsbshorterthanlut)*delaycntheight;
		lutheight=basiclutheight+ULUtils.eval(!tsbshorterthanlut)*delaycntheight;
		// Overall slice height; y_base_lut, y_base_tap and cnt_y_loc are all measured down from
		// rloc_y+tallest.
		tallest=firsubmods_pack.greatest2(tapheight,lutheight);
		tapoffset=ULUtils.div2roundup(tallest-tapheight);
		lutoffset=ULUtils.div2roundup(tallest-lutheight);
		// The two conditions are mutually exclusive, so at most one term adds to the LUT column's
		// x offset.
		lut_x_offset=ULUtils.eval(bitwidth<17)+2*ULUtils.eval(bitwidth>16&&direction==sdafirsym1_pack.down);
		lut_x_loc=rloc_x+lut_x_offset;
		tsb_x_loc=rloc_x+ULUtils.eval(bitwidth>16)+ULUtils.eval(bitwidth>16&&direction==sdafirsym1_pack.up);
		// Places the counter just below the basic block of whichever column it was added to, using
		// that column's basic height.
		cnt_y_loc=rloc_y+tallest-ULUtils.eval(tsbshorterthanlut)*basictapheight-ULUtils.eval(!tsbshorterthanlut)*basiclutheight-1;
		cnt_x_loc=ULUtils.eval(tsbshorterthanlut)*tsb_x_loc+ULUtils.eval(!tsbshorterthanlut)*lut_x_loc;
		y_base_tap=rloc_y+tallest-ULUtils.eval(direction==sdafirsym1_pack.up)*2-ULUtils.eval(direction==sdafirsym1_pack.down)*basictapheight;
		// Top row of the LUT column; LUTs fill downward from here two per row.
		y_base_lut=rloc_y+tallest-1;
	// create wires
		tap=addNet("tap",12);
		taphold=addNet("taphold",12);
		lutaddr=addNet("lutaddr",5);
		delayaddr=addNet("delayaddr",5);
		// Sized to the counter's output width; bits above it are padded from gnd into delayaddr.
		drivendelayaddr=addNet("drivendelayaddr",delaybits+1);
		// gnd is tied to PowerNet.GND so it can drive the counter's l pin, the unused address bits
		// and every flip-flop clr.
		gnd=addNet("gnd",1);equateBuses(gnd,PowerNet.GND);
		// One pass per product bit, lut running from 0 to lutwidth-1.
		for(int lut=0;lut<=lutwidth-1;lut++)	{
		int datahi=sdafirsym1_pack.calculatehighslut5data(coefdata,lutwidth,lut);
		int datalo=sdafirsym1_pack.calculatelowslut5data(coefdata,lutwidth,lut);
		// Bits pair up in rows: lut 0 and 1 sit at y_base_lut in columns lut_x_loc and
		// lut_x_loc+1, lut 2 and 3 one row lower, so lut 5 lands two rows down in the right
		// column.
		int lut_y_loc=y_base_lut-lut/2;
		// With trimming, a table whose two halves are both all-zero or both 65535 is replaced by a
		// tie of that product bit to GND or VCC.
		if(trimemptyroms&&datahi==0&&datalo==0)
		{
		equateNets(product,lut,PowerNet.GND,0);
		}
		if(trimemptyroms&&datahi==65535&&datalo==65535)
		{
		equateNets(product,lut,PowerNet.VCC,0);
		}
		// Exact complement of the two trim tests above, so each product bit gets exactly one of a
		// tie or a slut32.
		if(!trimemptyroms||(datahi!=0||datalo!=0)&&(datahi!=65535||datalo!=65535))
		{
	//  PUT component slut32     : slut32     portmap(ck=>ii(ck), a=>lutaddr, q(lut).rip=>product.rip); 
	slut32 luts_2ba_full_lut=new slut32();
	// The lut index in the name keeps the instance names within this slice distinct.
	luts_2ba_full_lut.setName("luts_"+(new StringBuffer()).append(lut).toString()+"ba_"+"full_"+"lut");	 	try{ 
		luts_2ba_full_lut.setParam("rloc_x",lut_x_loc+lut%2); 
		luts_2ba_full_lut.setParam("rloc_y",lut_y_loc); 
		luts_2ba_full_lut.setParam("lutset",setname.toString());
		luts_2ba_full_lut.setParam("hdata",datahi); 
		luts_2ba_full_lut.setParam("ldata",datalo); 
		}catch(Exception e){e.printStackTrace();}
	addHDLSim(luts_2ba_full_lut);
	luts_2ba_full_lut.connectNet("ck",ck);
	luts_2ba_full_lut.connectNet("a",lutaddr);
	// The output feeds only bit lut of product through a rip net.
	luts_2ba_full_lut.connectNet("q",getRipNet(product,lut));
	}
	}
	//  PUT component downcnt    : downcnt    portmap(q=>drivendelayaddr,l=>ii(gnd),e=>ii(enable),c=>ii(ck)); 
	downcnt dlycnt=new downcnt();
	dlycnt.setName("dlycnt");	 	try{ 
	dlycnt.setParam("rloc_x",cnt_x_loc); 
	dlycnt.setParam("rloc_y",cnt_y_loc); 
	// Counter placed at the position chosen above, with bitwidth-1 as its maxval.
	dlycnt.setParam("maxval",delaycnt);	 dlycnt.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(dlycnt);
	dlycnt.connectNet("q",drivendelayaddr);
	// Load input held at ground.
	dlycnt.connectNet("l",gnd);
	dlycnt.connectNet("e",enable);
	dlycnt.connectNet("c",ck);
	// Copies counter bits into delayaddr and grounds the rest; for example, delaybits 3 fills bits
	// 0 to 3 from the counter and ties bit 4 low.
	for(int boo=0;boo<=4;boo++)	{
	if((boo<=delaybits)){equateNets(delayaddr,boo,drivendelayaddr,boo);}
	if((boo>delaybits)){equateNets(delayaddr,boo,gnd,0);}
	}
	// Forward chain input: stage boo reads tap[boo] and produces tap[boo+1], so tap 5 lies five
	// stages after sin.
	equateNets(tap,0,sin,0);
	// The reverse chain runs from tap 6 to tap 11, and odd skips its first stage by feeding rin
	// straight to tap 7.
	if(odd)	{
	equateNets(tap,7,rin,0);
	}
	if(!odd)	{
	equateNets(tap,6,rin,0);
	}
	equateNets(rout,0,tap,11);
	equateNets(sout,0,tap,5);
	for(int boo=0;boo<=4;boo++)	{
	// Rows step two per stage from y_base_tap, and the direction==up term reverses the stepping so
	// the chain runs the other way.
	int comb_y_loc=(y_base_tap+2*boo)-(4*boo)*ULUtils.eval(direction==sdafirsym1_pack.up);
	int ppms_index=(boo);
	// Pairs tap[boo+1] with tap[11-boo]: boo 0 pairs tap 1 with tap 11, and boo 4 pairs tap 5 with
	// tap 7.
	int spms_index=(11-boo);
	// The two branches (bitwidth<17 and bitwidth>16) cover every width exactly once; this one uses
	// only address bits 0 to 3.
	if(bitwidth<17)	{
	//  PUT component slice32_tap: RAMS16     portmap(o=>taphold(ppms_index+1),d=>tap(ppms_index),a0=>delayaddr(0),a1=>delayaddr(1),a2=>delayaddr(2),a3=>delayaddr(3),we=>ii(enable),wclk=>ii(ck)); 
	RAMS16 taps_0b0_tap16_u0=new RAMS16();
	taps_0b0_tap16_u0.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap16_"+"u0");	 	try{ 
		taps_0b0_tap16_u0.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap16_u0.setParam("rloc_y",comb_y_loc); 
		// The forward RAM takes half select 0 and the reverse RAM half select 1, so both share one
		// row.
		taps_0b0_tap16_u0.setParam("f_or_g",0); 
		taps_0b0_tap16_u0.setParam("userpm",true); 
		taps_0b0_tap16_u0.setParam("huset",setname.toString());
		taps_0b0_tap16_u0.setParam("initval",0); 
		}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap16_u0);
	// Forward stage: tap[boo] goes into the RAM, its output goes through taphold[boo+1], and the
	// flip-flop turns it into tap[boo+1].
	taps_0b0_tap16_u0.connectNet("d",getRipNet(tap,ppms_index));
	taps_0b0_tap16_u0.connectNet("a0",getRipNet(delayaddr,0));
	taps_0b0_tap16_u0.connectNet("a1",getRipNet(delayaddr,1));
	taps_0b0_tap16_u0.connectNet("a2",getRipNet(delayaddr,2));
	taps_0b0_tap16_u0.connectNet("a3",getRipNet(delayaddr,3));
	// RAM write and flip-flop clock enable are both driven by enable, so RAM writes and flip-flop
	// loads are gated by one signal.
	taps_0b0_tap16_u0.connectNet("we",enable);
	taps_0b0_tap16_u0.connectNet("wclk",ck);
	taps_0b0_tap16_u0.connectNet("o",getRipNet(taphold,ppms_index+1));
	//  PUT component slice32_tap: FDCE        portmap(q=>tap(ppms_index+1),d=>taphold(ppms_index+1),ce=>ii(enable),c=>ii(ck),clr=>ii(gnd)); 
	FDCE taps_0b0_tap16_u1=new FDCE();
	taps_0b0_tap16_u1.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap16_"+"u1");	 	try{ 
		taps_0b0_tap16_u1.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap16_u1.setParam("rloc_y",comb_y_loc); 
		taps_0b0_tap16_u1.setParam("x_or_y",0); 
		taps_0b0_tap16_u1.setParam("userpm",true); 
		taps_0b0_tap16_u1.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap16_u1);
	taps_0b0_tap16_u1.connectNet("d",getRipNet(taphold,ppms_index+1));
	taps_0b0_tap16_u1.connectNet("q",getRipNet(tap,ppms_index+1));
	taps_0b0_tap16_u1.connectNet("ce",enable);
	taps_0b0_tap16_u1.connectNet("clr",gnd);
	taps_0b0_tap16_u1.connectNet("c",ck);
	// When odd, the boo=4 reverse stage (tap 6 to tap 7) is left out because rin already drives
	// tap 7.
	if((!odd||odd&&boo<4))	{
	//  PUT component slice32_tap: RAMS16     portmap(o=>taphold(spms_index),d=>tap(spms_index-1),a0=>delayaddr(0),a1=>delayaddr(1),a2=>delayaddr(2),a3=>delayaddr(3),we=>ii(enable),wclk=>ii(ck)); 
	RAMS16 taps_0b0_tap16_oddness_u2=new RAMS16();
	taps_0b0_tap16_oddness_u2.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap16_"+"oddness_"+"u2");	 	try{ 
		taps_0b0_tap16_oddness_u2.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap16_oddness_u2.setParam("rloc_y",comb_y_loc); 
		taps_0b0_tap16_oddness_u2.setParam("f_or_g",1); 
		taps_0b0_tap16_oddness_u2.setParam("userpm",true); 
		taps_0b0_tap16_oddness_u2.setParam("huset",setname.toString());
		taps_0b0_tap16_oddness_u2.setParam("initval",0); 
		}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap16_oddness_u2);
	// Reverse stage: tap[10-boo] goes through taphold[11-boo] to tap[11-boo], moving data from low
	// to high indices up to tap 11.
	taps_0b0_tap16_oddness_u2.connectNet("d",getRipNet(tap,spms_index-1));
	taps_0b0_tap16_oddness_u2.connectNet("a0",getRipNet(delayaddr,0));
	taps_0b0_tap16_oddness_u2.connectNet("a1",getRipNet(delayaddr,1));
	taps_0b0_tap16_oddness_u2.connectNet("a2",getRipNet(delayaddr,2));
	taps_0b0_tap16_oddness_u2.connectNet("a3",getRipNet(delayaddr,3));
	taps_0b0_tap16_oddness_u2.connectNet("we",enable);
	taps_0b0_tap16_oddness_u2.connectNet("wclk",ck);
	taps_0b0_tap16_oddness_u2.connectNet("o",getRipNet(taphold,spms_index));
	//  PUT component slice32_tap: FDCE        portmap(q=>tap(spms_index),d=>taphold(spms_index),ce=>ii(enable),c=>ii(ck),clr=>ii(gnd)); 
	FDCE taps_0b0_tap16_oddness_u3=new FDCE();
	taps_0b0_tap16_oddness_u3.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap16_"+"oddness_"+"u3");	 	try{ 
		taps_0b0_tap16_oddness_u3.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap16_oddness_u3.setParam("rloc_y",comb_y_loc); 
		taps_0b0_tap16_oddness_u3.setParam("x_or_y",1); 
		taps_0b0_tap16_oddness_u3.setParam("userpm",true); 
		taps_0b0_tap16_oddness_u3.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap16_oddness_u3);
	taps_0b0_tap16_oddness_u3.connectNet("d",getRipNet(taphold,spms_index));
	taps_0b0_tap16_oddness_u3.connectNet("q",getRipNet(tap,spms_index));
	taps_0b0_tap16_oddness_u3.connectNet("ce",enable);
	taps_0b0_tap16_oddness_u3.connectNet("clr",gnd);
	taps_0b0_tap16_oddness_u3.connectNet("c",ck);
	}
	}
	// The 32-deep variant also uses address bit 4 so that the count can go past 15.
	if(bitwidth>16)	{
	//  PUT component slice32_tap: RAMS32     portmap(o=>taphold(ppms_index+1),d=>tap(ppms_index),a0=>delayaddr(0),a1=>delayaddr(1),a2=>delayaddr(2),a3=>delayaddr(3),a4=>delayaddr(4),we=>ii(enable),wclk=>ii(ck)); 
	RAMS32 taps_0b0_tap32_u0=new RAMS32();
	taps_0b0_tap32_u0.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap32_"+"u0");	 	try{ 
		taps_0b0_tap32_u0.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap32_u0.setParam("rloc_y",comb_y_loc); 
		taps_0b0_tap32_u0.setParam("userpm",true); 
		taps_0b0_tap32_u0.setParam("huset",setname.toString());
		taps_0b0_tap32_u0.setParam("linitval",0);
		taps_0b0_tap32_u0.setParam("hinitval",0);
		}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap32_u0);
	taps_0b0_tap32_u0.connectNet("d",getRipNet(tap,ppms_index));
	taps_0b0_tap32_u0.connectNet("a0",getRipNet(delayaddr,0));
	taps_0b0_tap32_u0.connectNet("a1",getRipNet(delayaddr,1));
	taps_0b0_tap32_u0.connectNet("a2",getRipNet(delayaddr,2));
	taps_0b0_tap32_u0.connectNet("a3",getRipNet(delayaddr,3));
	taps_0b0_tap32_u0.connectNet("a4",getRipNet(delayaddr,4));
	taps_0b0_tap32_u0.connectNet("we",enable);
	taps_0b0_tap32_u0.connectNet("wclk",ck);
	taps_0b0_tap32_u0.connectNet("o",getRipNet(taphold,ppms_index+1));
	//  PUT component slice32_tap: FDCE        portmap(q=>tap(ppms_index+1),d=>taphold(ppms_index+1),ce=>ii(enable),c=>ii(ck),clr=>ii(gnd)); 
	FDCE taps_0b0_tap32_u1=new FDCE();
	taps_0b0_tap32_u1.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap32_"+"u1");	 	try{ 
		taps_0b0_tap32_u1.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap32_u1.setParam("rloc_y",comb_y_loc); 
		taps_0b0_tap32_u1.setParam("x_or_y",0); 
		taps_0b0_tap32_u1.setParam("userpm",true); 
		taps_0b0_tap32_u1.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap32_u1);
	taps_0b0_tap32_u1.connectNet("d",getRipNet(taphold,ppms_index+1));
	taps_0b0_tap32_u1.connectNet("q",getRipNet(tap,ppms_index+1));
	taps_0b0_tap32_u1.connectNet("ce",enable);
	taps_0b0_tap32_u1.connectNet("clr",gnd);
	taps_0b0_tap32_u1.connectNet("c",ck);
	if((!odd||odd&&boo<4))	{
	//  PUT component slice32_tap: RAMS32     portmap(o=>taphold(spms_index),d=>tap(spms_index-1),a0=>delayaddr(0),a1=>delayaddr(1),a2=>delayaddr(2),a3=>delayaddr(3),a4=>delayaddr(4),we=>ii(enable),wclk=>ii(ck)); 
	RAMS32 taps_0b0_tap32_oddness_u2=new RAMS32();
	taps_0b0_tap32_oddness_u2.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap32_"+"oddness_"+"u2");	 	try{ 
		taps_0b0_tap32_oddness_u2.setParam("rloc_x",tsb_x_loc); 
		// Unlike the 16-deep case, the reverse pair sits one row above the forward pair instead of
		// using the other half select.
		taps_0b0_tap32_oddness_u2.setParam("rloc_y",comb_y_loc+1); 
		taps_0b0_tap32_oddness_u2.setParam("userpm",true); 
		taps_0b0_tap32_oddness_u2.setParam("huset",setname.toString());
		taps_0b0_tap32_oddness_u2.setParam("linitval",0);
		taps_0b0_tap32_oddness_u2.setParam("hinitval",0);
		}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap32_oddness_u2);
	taps_0b0_tap32_oddness_u2.connectNet("d",getRipNet(tap,spms_index-1));
	taps_0b0_tap32_oddness_u2.connectNet("a0",getRipNet(delayaddr,0));
	taps_0b0_tap32_oddness_u2.connectNet("a1",getRipNet(delayaddr,1));
	taps_0b0_tap32_oddness_u2.connectNet("a2",getRipNet(delayaddr,2));
	taps_0b0_tap32_oddness_u2.connectNet("a3",getRipNet(delayaddr,3));
	taps_0b0_tap32_oddness_u2.connectNet("a4",getRipNet(delayaddr,4));
	taps_0b0_tap32_oddness_u2.connectNet("we",enable);
	taps_0b0_tap32_oddness_u2.connectNet("wclk",ck);
	taps_0b0_tap32_oddness_u2.connectNet("o",getRipNet(taphold,spms_index));
	//  PUT component slice32_tap: FDCE        portmap(q=>tap(spms_index),d=>taphold(spms_index),ce=>ii(enable),c=>ii(ck),clr=>ii(gnd)); 
	FDCE taps_0b0_tap32_oddness_u3=new FDCE();
	taps_0b0_tap32_oddness_u3.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"tap32_"+"oddness_"+"u3");	 	try{ 
		taps_0b0_tap32_oddness_u3.setParam("rloc_x",tsb_x_loc); 
		taps_0b0_tap32_oddness_u3.setParam("rloc_y",comb_y_loc+1); 
		taps_0b0_tap32_oddness_u3.setParam("x_or_y",0); 
		taps_0b0_tap32_oddness_u3.setParam("userpm",true); 
		taps_0b0_tap32_oddness_u3.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_tap32_oddness_u3);
	taps_0b0_tap32_oddness_u3.connectNet("d",getRipNet(taphold,spms_index));
	taps_0b0_tap32_oddness_u3.connectNet("q",getRipNet(tap,spms_index));
	taps_0b0_tap32_oddness_u3.connectNet("ce",enable);
	taps_0b0_tap32_oddness_u3.connectNet("clr",gnd);
	taps_0b0_tap32_oddness_u3.connectNet("c",ck);
	}
	}
	// Column for this stage's adder or subtractor; it moves three columns right only for direction
	// up with bitwidth above 16.
	int pair_x_loc=rloc_x+3*ULUtils.eval(direction==sdafirsym1_pack.up&&bitwidth>16);
	// One row above the stage's row, except for direction up with bitwidth above 16, where the x
	// shift applies instead.
	int pair_y_loc=comb_y_loc+1-ULUtils.eval(direction==sdafirsym1_pack.up&&bitwidth>16);
	// antisymmetry picks ssub here and sadd below; both take tap[boo+1] as a and tap[11-boo] as b,
	// and both drive lutaddr[boo].
	if(antisymmetry&&(!odd||odd&&boo<4))	{
	//  PUT component slice32_tap: ssub        portmap(o=>lutaddr(boo),a=>tap(ppms_index+1),b=>tap(spms_index),ck=>ii(ck),r=>ii(reset)); 
	ssub taps_0b0_b2_anti_u8=new ssub();
	taps_0b0_b2_anti_u8.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"b2_"+"anti_"+"u8");	 	try{ 
		taps_0b0_b2_anti_u8.setParam("rloc_x",pair_x_loc); 
		taps_0b0_b2_anti_u8.setParam("rloc_y",pair_y_loc); 
		taps_0b0_b2_anti_u8.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_b2_anti_u8);
	taps_0b0_b2_anti_u8.connectNet("a",getRipNet(tap,ppms_index+1));
	taps_0b0_b2_anti_u8.connectNet("b",getRipNet(tap,spms_index));
	taps_0b0_b2_anti_u8.connectNet("ck",ck);
	taps_0b0_b2_anti_u8.connectNet("o",getRipNet(lutaddr,boo));
	taps_0b0_b2_anti_u8.connectNet("r",reset);
	}
	if(!antisymmetry&&(!odd||odd&&boo<4))	{
	//  PUT component slice32_tap: sadd        portmap(o=>lutaddr(boo),a=>tap(ppms_index+1),b=>tap(spms_index),ck=>ii(ck),r=>ii(reset)); 
	sadd taps_0b0_b2_sym_u8=new sadd();
	taps_0b0_b2_sym_u8.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"b2_"+"sym_"+"u8");	 	try{ 
		taps_0b0_b2_sym_u8.setParam("rloc_x",pair_x_loc); 
		taps_0b0_b2_sym_u8.setParam("rloc_y",pair_y_loc); 
		taps_0b0_b2_sym_u8.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_b2_sym_u8);
	taps_0b0_b2_sym_u8.connectNet("a",getRipNet(tap,ppms_index+1));
	taps_0b0_b2_sym_u8.connectNet("b",getRipNet(tap,spms_index));
	taps_0b0_b2_sym_u8.connectNet("ck",ck);
	taps_0b0_b2_sym_u8.connectNet("o",getRipNet(lutaddr,boo));
	taps_0b0_b2_sym_u8.connectNet("r",reset);
	}
	// With odd at boo 4 there is no reverse partner, so tap 5 is only registered into lutaddr[4];
	// just d, q and c are connected.
	if(odd&&boo==4)	{
	//  PUT component slice32_tap: FDCE        portmap(q=>lutaddr(boo),d=>tap(5),c=>ii(ck)); 
	FDCE taps_0b0_b2_fixodd_u9=new FDCE();
	taps_0b0_b2_fixodd_u9.setName("taps_"+(new StringBuffer()).append(boo).toString()+"b0_"+"b2_"+"fixodd_"+"u9");	 	try{ 
		taps_0b0_b2_fixodd_u9.setParam("rloc_x",pair_x_loc); 
		taps_0b0_b2_fixodd_u9.setParam("rloc_y",pair_y_loc); 
		taps_0b0_b2_fixodd_u9.setParam("x_or_y",0); 
		taps_0b0_b2_fixodd_u9.setParam("userpm",true); 
		taps_0b0_b2_fixodd_u9.setParam("huset",setname.toString());}catch(Exception e){e.printStackTrace();}
	addHDLSim(taps_0b0_b2_fixodd_u9);
	taps_0b0_b2_fixodd_u9.connectNet("d",getRipNet(tap,5));
	taps_0b0_b2_fixodd_u9.connectNet("q",getRipNet(lutaddr,boo));
	taps_0b0_b2_fixodd_u9.connectNet("c",ck);
	}
	}
	}
	/**
	 * Hands a new instance and the command-line arguments to TestChip.testXNF.
	 */
	public static void main(String[] args){TestChip.testXNF(new sdasymslice5(),args);}
	}
