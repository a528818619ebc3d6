/*
 * Builds a one-bit registered subtract slice that drives its own borrow. The carry element's
 * output t_borrow is buffered onto tt_borrow, which equateBuses joins to the borrow port.
 * tt_borrow then selects whether the mux passes a0 or the XNOR of a0, b0 and ci. A clock-enabled
 * flip-flop registers that choice onto s0, and placement and huset parameters are copied to the
 * carry, map and flip-flop instances.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.sub_f_ci;

public class sub1 extends HDLSim 
{
	public void addAllParams()
	{
		try
		{
			addParam("rloc_x" , 0);
			setParamDisplayable("rloc_x",false);
			addParam("rloc_y",0);
			setParamDisplayable("rloc_y",false);
			addParam("huset" , "MOD"); 
			setParamDisplayable("huset",false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	int rloc_x;
	int rloc_y;
	String huset = "";
	public sub1()
	{
		addAllParams();
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("ci", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		// Unlike in the two-bit slice, borrow is declared with 1 here, like s0, because this slice
		// produces it.
		addPort("borrow", 1, 1);
		addPort("s0", 1, 1);
	}
public void setPortWidths(){}

Net a0;
Net b0;
Net ci;
Net c;
Net ce;
Net borrow;
Net s0;
Net m0;
Net is0;
/**
 * t_borrow is the raw carry output; tt_borrow is its buffered copy and the only borrow net that
 * the mux and map0 read.
 */
Net t_borrow;
Net tt_borrow;
public void architectureBody(String p_architectureName)
{
	try{
	rloc_x = getParamInt("rloc_x");
	rloc_y = getParamInt("rloc_y");
	huset = getParamString("huset");
	a0 = getPortNet("a0");
	b0 = getPortNet("b0");
	ci = getPortNet("ci");
	c = getPortNet("c");
	ce = getPortNet("ce");
	borrow = getPortNet("borrow");
	s0 = getPortNet("s0");
	}
	catch(Exception e){
		e.printStackTrace();
	}
	m0 = addNet("m0",1);
	is0 = addNet("is0",1);
	t_borrow = addNet("t_borrow",1);
	tt_borrow = addNet("tt_borrow",1);
	// Joining borrow to tt_borrow makes the buffer's output the value seen on the borrow port.
	equateBuses(borrow,tt_borrow);
//    Insts	
	sub_f_ci carry = new sub_f_ci();
	carry.setName("carry");
	try{
	carry.setParam("rloc_x",rloc_x);
	carry.setParam("rloc_y",rloc_y);
	
	carry.setParam("huset" , huset.toString() );
	}
	catch(Exception e){
	e.printStackTrace();
	}
	addHDLSim(carry);
	carry.connectNet("a0",a0);
	carry.connectNet("b0",b0);
	carry.connectNet("cin",ci);
	// Only cout0 is connected here, and it goes to t_borrow rather than straight to the port.
	carry.connectNet("cout0",t_borrow);


	XNOR s1 = new XNOR();
	s1.setName("sub0");
	addHDLSim(s1);
	s1.connectNet("i0",a0);
	s1.connectNet("i1",b0);
	s1.connectNet("i2",ci);
	s1.connectNet("o",is0);

	mux s4 = new mux();
	s4.setName("mux0");
	
	addHDLSim(s4);
	// Selecting on the buffered net rather than t_borrow keeps every reader of the borrow behind
	// the buffer.
	s4.connectNet("s0",tt_borrow);
	s4.connectNet("d0",a0);
	s4.connectNet("d1",is0);
	s4.connectNet("o",m0);	
	
	FMAP map0 = new FMAP();
	map0.setName("map0");
	try{
	map0.setParam("rloc_x",rloc_x);
	map0.setParam("rloc_y",rloc_y);
	
	map0.setParam("f_or_g",0);
	map0.setParam("huset" , huset.toString() );
	map0.setParam("userpm",true);
 	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(map0);
	map0.connectNet("i1",a0);
	map0.connectNet("i2",b0);
	map0.connectNet("i3",ci);
	map0.connectNet("i4",tt_borrow);
	map0.connectNet("o",m0);
	
	// Buffer the carry output onto tt_borrow, which is tied to the borrow port
	BUF fix = new BUF();
	fix.setName("last_odd_b_fix_buf_fix_a");
	addHDLSim(fix);
	fix.connectNet("i",t_borrow);
	fix.connectNet("o",tt_borrow);
	// fix_map takes f_or_g 1, the value map0 does not use, and shares the buffer's input t_borrow
	// and output tt_borrow.
	FMAP fix_map = new FMAP();
	fix_map.setName("last_odd_b_fix_buf_map_a");
	try{
	fix_map.setParam("rloc_x",rloc_x);
	fix_map.setParam("rloc_y",rloc_y);
	
	fix_map.setParam("f_or_g",1);
	fix_map.setParam("huset" , huset.toString());
	fix_map.setParam("userpm",true);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(fix_map);
	fix_map.connectNet("i1",t_borrow);
	fix_map.connectNet("o",tt_borrow);	
	FDCE f0 = new FDCE();
	f0.setName("fd0");
	try{
	f0.setParam("rloc_x",rloc_x);
	f0.setParam("rloc_y",rloc_y);
	
	f0.setParam("x_or_y",0);
	f0.setParam("huset" , huset.toString() );
	f0.setParam("userpm",true); 
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(f0);
	f0.connectNet("d",m0);
	f0.connectNet("c",c);
	f0.connectNet("ce",ce);
	// With clear tied to ground, s0 changes only through d on the clock c while ce is high.
	f0.connectNet("clr",PowerNet.GND);
	f0.connectNet("q",s0);
		
	
}
/**
 * Builds the slice and passes it, with the command-line arguments, to TestChip.testXNF.
 */
public static void main(String[] args)
{
	sub1 comp = new sub1();
	TestChip.testXNF(comp,args);
}
}
