/*
 * Builds a two-bit registered cell out of library parts, wired together in architectureBody. A
 * sub_fg_ci carry part takes a0, b0, a1, b1 and carry in ci, passes an internal carry c0 from bit
 * 0 to bit 1, and drives port co. For each bit, a three-input XNOR of the two operand bits and
 * that bit's carry feeds an m2_1 whose other data input is the b bit and whose s0 is l. The m2_1
 * result goes to an FDCE that drives s0 or s1, clocked by c with shared ce and clr, and an FMAP
 * per bit shares that bit's inputs and output net.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.sub_fg_ci;

public class subl02ce extends HDLSim 
{
    /**
     * Registers the four parameters with their defaults; an exception from addParam is dropped,
     * leaving that parameter and every later one unregistered.
     */
    public void addAllParams() {
        try {
            addParam("rloc_x",0);
            addParam("rloc_y",0);
            addParam("huset","MOD");
            addParam("usehuset",false);
        } catch (Exception _ex) { }
    }
    /**
     * The second argument is 1 only for s0, s1 and co, the three nets this cell drives, and 0 for
     * every input.
     */
    public subl02ce() { 
        addAllParams();
        addPort("a0",0,1);
        addPort("b0",0,1);
        addPort("a1",0,1);
        addPort("b1",0,1);
        //from carry into this hdlsim
        addPort("c", 0,1);
        addPort("ci",0,1);
        addPort("l", 0,1);
        addPort("clr",0,1);
        addPort("ce",0,1);
        addPort("s0",1,1);
        addPort("s1",1,1);
        //to carry outof this hdlsim
        addPort("co",1,1);
    }
    
    /**
     * Left empty, so every port keeps the width given in the constructor.
     */
    public void setPortWidths() {
    }
    
    /**
     * Reads parameters and port nets, creates five one-bit internal nets, then adds and wires each
     * part; archName is not used.
     */
    public void architectureBody(String archName) {

        // Fallbacks kept if a lookup below throws; huset's "what" differs from the "MOD" default
        // registered in addAllParams.
        int rloc_x=0;
        int rloc_y=0;
        String huset="what";
        boolean usehuset=false;

		Net a0=null;
		Net b0=null;
        Net a1=null;
        Net b1=null;
		Net c=null;
		Net ci=null;
        Net l=null;
		Net clr=null;
		Net ce=null;
		Net q0=null;
		Net q1=null;
        Net co=null;

        // One try covers every lookup, so an exception stops at the failing call: values read
        // before it stand, and each net after it stays null when passed to connectNet.
        try {    
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            usehuset=getParamBoolean("usehuset");
			a0=getPortNet("a0");
			b0=getPortNet("b0");
            a1=getPortNet("a1");
            b1=getPortNet("b1");
			c=getPortNet("c");
			ci=getPortNet("ci");
            l=getPortNet("l");
			clr=getPortNet("clr");
			ce=getPortNet("ce");
			q0=getPortNet("s0");
			q1=getPortNet("s1");
            co=getPortNet("co");
        } catch (Exception _ex) {  }

		// ints0 and ints1 take the XNOR outputs, m0 and m1 the flip-flop inputs, and c0 the carry
		// from bit 0 into bit 1.
		Net ints0=addNet("ints0",1);
		Net ints1=addNet("ints1",1);
        Net m0=addNet("m0",1);
		Net m1=addNet("m1",1);
        Net c0=addNet("c0",1);

		// Placement parameters are forwarded; a failed setParam skips the rest of them, but the
		// part is still added.
		sub_fg_ci carry=new sub_fg_ci();
		carry.setName("carry");
		try {
			carry.setParam("rloc_x",rloc_x);
			carry.setParam("rloc_y",rloc_y);
			carry.setParam("huset",huset);
			carry.setParam("usehuset",usehuset);
		} catch (Exception _ex) { ; }
		addHDLSim(carry);
        carry.connectNet("a0",a0);
        carry.connectNet("b0",b0);
        carry.connectNet("a1",a1);
        carry.connectNet("b1",b1);
		carry.connectNet("cin",ci);
        // c0 is the only link between the bit-0 and bit-1 logic, since sum1 and map1 take it where
        // bit 0 takes ci.
        carry.connectNet("cout0",c0);
		carry.connectNet("cout",co);

///////////////////////
		XNOR sum0=new XNOR();
		sum0.setName("sum0");
		addHDLSim(sum0);
		sum0.connectNet("i0",a0);
		sum0.connectNet("i1",b0);
		sum0.connectNet("i2",ci);
		sum0.connectNet("o",ints0);

		XNOR sum1=new XNOR();
		sum1.setName("sum1");
		addHDLSim(sum1);
		sum1.connectNet("i0",a1);
		sum1.connectNet("i1",b1);
		sum1.connectNet("i2",c0);
		sum1.connectNet("o",ints1);

        // With l on s0, m0 comes from either the XNOR result ints0 or the raw b0 bit.
        m2_1 mux0=new m2_1();
		mux0.setName("mux0");
		addHDLSim(mux0);
   		mux0.connectNet("d0",ints0);
		mux0.connectNet("d1",b0);
		mux0.connectNet("s0",l);
		mux0.connectNet("o",m0);

		m2_1 mux1=new m2_1();
		mux1.setName("mux1");
		addHDLSim(mux1);
   		mux1.connectNet("d0",ints1);
		mux1.connectNet("d1",b1);
		mux1.connectNet("s0",l);
		mux1.connectNet("o",m1);

		// f_or_g is 0 here and 1 on map1, as x_or_y is on ff0 and ff1, which tells the two bit
		// slices apart while both share rloc_x and rloc_y.
		FMAP map0=new FMAP();
		map0.setName("map0");
		try {
			map0.setParam("rloc_x",rloc_x);
			map0.setParam("rloc_y",rloc_y);
			map0.setParam("f_or_g",0);
			map0.setParam("huset",huset);
			map0.setParam("usehuset",usehuset);
			map0.setParam("userpm",true);
		} catch (Exception _ex) { ; }
  		addHDLSim(map0);
   		//LUT inputs: operand bits, load select, carry in
		map0.connectNet("i1",a0);
		map0.connectNet("i2",b0);
		map0.connectNet("i3",l);
		map0.connectNet("i4",ci);
		// The output shares net m0 with mux0, so both parts describe the same flip-flop input.
		map0.connectNet("o",m0);

		FMAP map1=new FMAP();
		map1.setName("map1");
		try {
			map1.setParam("rloc_x",rloc_x);
			map1.setParam("rloc_y",rloc_y);
			map1.setParam("f_or_g",1);
			map1.setParam("huset",huset);
			map1.setParam("usehuset",usehuset);
			map1.setParam("userpm",true);
		} catch (Exception _ex) { ; }
  		addHDLSim(map1);
   		//LUT inputs: operand bits, load select, carry from bit 0
		map1.connectNet("i1",a1);
		map1.connectNet("i2",b1);
		map1.connectNet("i3",l);
		map1.connectNet("i4",c0);
		map1.connectNet("o",m1);

        // Both flip-flops share c, ce and clr, so the two bits load and clear together.
        FDCE ff0=new FDCE();
		ff0.setName("ff0");
		try {
			ff0.setParam("rloc_x",rloc_x);
			ff0.setParam("rloc_y",rloc_y);
			ff0.setParam("x_or_y",0);
			ff0.setParam("huset",huset);
			ff0.setParam("usehuset",usehuset);
			ff0.setParam("userpm",true);
		} catch (Exception _ex) { ; }
		addHDLSim(ff0);
        ff0.connectNet("d",m0);
		ff0.connectNet("ce",ce);
   		ff0.connectNet("c",c);
		ff0.connectNet("clr",clr);
		// Port s0 was read into q0, so this registered bit is the cell's s0 output.
		ff0.connectNet("q",q0);
        
		FDCE ff1=new FDCE();
		ff1.setName("ff1");
		try {
			ff1.setParam("rloc_x",rloc_x);
			ff1.setParam("rloc_y",rloc_y);
			ff1.setParam("x_or_y",1);
			ff1.setParam("huset",huset);
			ff1.setParam("usehuset",usehuset);
			ff1.setParam("userpm",true);
		} catch (Exception _ex) { ; }
		addHDLSim(ff1);
        ff1.connectNet("d",m1);
		ff1.connectNet("ce",ce);
   		ff1.connectNet("c",c);
		ff1.connectNet("clr",clr);
		ff1.connectNet("q",q1);

    }
    
    /**
     * Hands a fresh instance to TestChip.testXNF so the cell can be run on its own.
     */
    public static void main(String args[]) {
        TestChip.testXNF(new subl02ce());
    }
}
