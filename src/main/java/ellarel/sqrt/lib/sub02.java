/*
 * Builds a two-bit registered subtract slice as a netlist of simulation primitives. A carry
 * element takes both operand pairs and ci, passes the inner carry c0 to bit 1 and drives co.
 * Three-input XNORs give is0 and is1, borrow-controlled muxes choose between each a input and its
 * XNOR, and clock-enabled flip-flops register those choices onto s0 and s1. Placement and huset
 * parameters are read once in architectureBody and copied to the carry, map and flip-flop
 * instances.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.sub_fg_ci;

public class sub02 extends HDLSim 
{
	/**
	 * Declares three hidden parameters with defaults 0, 0 and "MOD"; if one addParam throws, the
	 * trace is printed and the remaining declarations in the block are skipped.
	 */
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
	/**
	 * These hold the values read at the start of architectureBody so every child instance gets the
	 * same rloc and huset.
	 */
	int rloc_x;
	int rloc_y;
	String huset = "";
	public sub02()
	{
		addAllParams();
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("a1", 0, 1);
		addPort("b1", 0, 1);
		addPort("ci", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("borrow", 0, 1);
		addPort("s0", 1, 1);
		addPort("s1", 1, 1);
		addPort("co", 1,1);
	}
public void setPortWidths(){}

Net a0;
Net b0;
Net a1;
Net b1;
Net ci;
Net c;
Net ce;
Net borrow;
Net s0;
Net s1;
Net co;
/**
 * m0 and m1 carry the mux results into the flip-flops, is0 and is1 the XNOR results, and c0 the
 * carry from bit 0 into bit 1.
 */
Net m0;
Net m1;
Net is0;
Net is1;
Net c0;
public void architectureBody(String p_architectureName)
{
	try{
	rloc_x = getParamInt("rloc_x");
	rloc_y = getParamInt("rloc_y");
	huset = getParamString("huset");
	
	a0 = getPortNet("a0");
	b0 = getPortNet("b0");
	a1 = getPortNet("a1");
	b1 = getPortNet("b1");
	ci = getPortNet("ci");
	c = getPortNet("c");
	ce = getPortNet("ce");
	borrow = getPortNet("borrow");
	s0 = getPortNet("s0");
	s1 = getPortNet("s1");
	co = getPortNet("co");
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	
	m0 = addNet("m0",1);
	m1 = addNet("m1",1);
	is0 = addNet("is0",1);
	is1 = addNet("is1",1);
	c0 = addNet("c0",1);
//    Insts	
	sub_fg_ci carry = new sub_fg_ci();
	carry.setName("carry");
	try
	{
		carry.setParam("rloc_x",rloc_x);
		carry.setParam("rloc_y",rloc_y);

		carry.setParam("huset" , huset.toString() );
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(carry);
	carry.connectNet("a0",a0);
	carry.connectNet("b0",b0);
	carry.connectNet("a1",a1);
	carry.connectNet("b1",b1);
	// c0 is the only link between the two bits: it leaves the carry element here and becomes the
	// third XNOR input of bit 1.
	carry.connectNet("cin",ci);
	carry.connectNet("cout0", c0);
	carry.connectNet("cout",co);

	XNOR xnor0 = new XNOR();
	xnor0.setName("sub0");
	addHDLSim(xnor0);
	xnor0.connectNet("i0",a0);
	xnor0.connectNet("i1",b0);
	xnor0.connectNet("i2",ci);
	xnor0.connectNet("o",is0);

	XNOR s2 = new XNOR();
	s2.setName("sub1");
	addHDLSim(s2);
	s2.connectNet("i0",a1);
	s2.connectNet("i1",b1);
	s2.connectNet("i2",c0);
	s2.connectNet("o",is1);

	mux s4 = new mux();
	s4.setName("mux0");
	addHDLSim(s4);
	// One borrow net drives both mux selects, so both bits keep their a input together or take
	// their XNOR result together.
	s4.connectNet("s0",borrow);
	s4.connectNet("d0",a0);
	s4.connectNet("d1",is0);
	s4.connectNet("o",m0);	

	mux s5 = new mux();
	s5.setName("mux1");
	addHDLSim(s5);
	s5.connectNet("s0",borrow);
	s5.connectNet("d0",a1);
	s5.connectNet("d1",is1);
	s5.connectNet("o",m1);	
	
	FMAP map0 = new FMAP();
	map0.setName("map0");
	try
	{
		map0.setParam("rloc_x",rloc_x);
		map0.setParam("rloc_y",rloc_y);
	
		// map0 and map1 reuse the inputs and outputs of the bit 0 and bit 1 logic and differ only
		// in f_or_g, 0 here and 1 for map1.
		map0.setParam("f_or_g",0);
		map0.setParam("huset" , huset.toString() );
		map0.setParam("userpm", true); 
 	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(map0);
	map0.connectNet("i1",a0);
	map0.connectNet("i2",b0);
	map0.connectNet("i3",ci);
	map0.connectNet("i4",borrow);
	map0.connectNet("o",m0);

	FMAP map1 = new FMAP();
	map1.setName("map1");
	try
	{
		map1.setParam("rloc_x",rloc_x);
		map1.setParam("rloc_y",rloc_y);
	
		map1.setParam("f_or_g",1);
		map1.setParam("huset" , huset.toString() );
	
		map1.setParam("userpm" , true); 
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(map1);
	map1.connectNet("i1",a1);
	map1.connectNet("i2",b1);
	map1.connectNet("i3",c0);
	map1.connectNet("i4",borrow);
	map1.connectNet("o",m1);
	
	FDCE ffd0 = new FDCE();
	ffd0.setName("fd0");
	try
	{	
		ffd0.setParam("rloc_x",rloc_x);
		ffd0.setParam("rloc_y",rloc_y);
		
		// x_or_y tells the two flip-flops apart in the same way f_or_g does for the maps.
		ffd0.setParam("x_or_y",0);
		ffd0.setParam("huset" , huset.toString() );
	
		ffd0.setParam("userpm" , true); 
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(ffd0);
	ffd0.connectNet("d",m0);
	ffd0.connectNet("c",c);
	ffd0.connectNet("ce",ce);
	
	// With clear tied to ground, s0 and s1 change only on the clock c while ce is high.
	ffd0.connectNet("clr",PowerNet.GND);
	ffd0.connectNet("q",s0);
		
	FDCE ffd1 = new FDCE();
	ffd1.setName("fd1");
	try
	{
		ffd1.setParam("rloc_x",rloc_x);
		ffd1.setParam("rloc_y",rloc_y);
	
		ffd1.setParam("x_or_y",1);
		ffd1.setParam("huset" , huset.toString() );
	
		ffd1.setParam("userpm" , true); 
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(ffd1);
	ffd1.connectNet("d",m1);
	ffd1.connectNet("c",c);
	ffd1.connectNet("ce",ce);
	ffd1.connectNet("clr",PowerNet.GND);
	ffd1.connectNet("q",s1);
}
/**
 * Builds the slice and hands it, with the command-line arguments, to TestChip.testXNF.
 */
public static void main(String[] args)
{
	sub02 comp = new sub02();
	TestChip.testXNF(comp,args);
}
}
