/*
 * Builds a one-bit registered cell: a three-input XNOR of a0, b0 and carry in ci feeds an m2_1
 * whose other data input is b0 and whose s0 is l. The resulting net m0 goes to an FDCE, clocked by
 * c with ce and clr, which drives s0. An examine_ci part is connected on its cin input only, and
 * an FMAP takes a0, b0, l and ci with output m0. No carry-out port is declared.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.examine_ci;

public class subls1ce extends HDLSim 
{
    /**
     * An exception from addParam is dropped, leaving that parameter and every later one
     * unregistered.
     */
    public void addAllParams() {
        try {
            addParam("rloc_x",0);
            addParam("rloc_y",0);
            addParam("huset","MOD");
            addParam("usehuset",false);
        } catch (Exception _ex) { ; }
    }
    /**
     * Only s0 is declared with 1 as its second argument; every other port gets 0.
     */
    public subls1ce() { 
        addAllParams();
        addPort("a0",0,1);
        addPort("b0",0,1);
        //to carry into this hdlsim
        addPort("c", 0,1);
        addPort("ci",0,1);
        addPort("l", 0,1);
        addPort("clr",0,1);
        addPort("ce",0,1);
        addPort("s0",1,1);
    }
    
    public void setPortWidths() {
    }
    
    /**
     * Reads parameters and port nets, creates two internal nets, then adds and wires the parts;
     * archName is not used.
     */
    public void architectureBody(String archName) {

        int rloc_x=0;
        int rloc_y=0;
        String huset="what";
        boolean usehuset=false;

		Net a0=null;
		Net b0=null;
		Net c=null;
		Net ci=null;
        Net l=null;
		Net clr=null;
		Net ce=null;
		Net q0=null;

        // An exception stops the lookups at the failing call, so later nets stay null and the
        // fallback values above remain.
        try {    
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            usehuset=getParamBoolean("usehuset");
			a0=getPortNet("a0");
			b0=getPortNet("b0");
			c=getPortNet("c");
            ci=getPortNet("ci");
            l=getPortNet("l");
			clr=getPortNet("clr");
			ce=getPortNet("ce");
			q0=getPortNet("s0");
        } catch (Exception _ex) {  }

        Net ints0=addNet("ints0",1);
        Net m0=addNet("m0",1);

		// Placement parameters are forwarded, but only cin is connected, so this part drives no
		// net inside the cell.
		examine_ci carry=new examine_ci();
		carry.setName("carry");
		try {
			carry.setParam("rloc_x",rloc_x);
			carry.setParam("rloc_y",rloc_y);
			carry.setParam("huset",huset);
			carry.setParam("usehuset",usehuset);
		} catch (Exception _ex) { ; }
		addHDLSim(carry);
        carry.connectNet("cin",ci);

///////////////////////
		XNOR sum0=new XNOR();
		sum0.setName("sum0");
		addHDLSim(sum0);
		sum0.connectNet("i0",a0);
		sum0.connectNet("i1",b0);
		sum0.connectNet("i2",ci);
		sum0.connectNet("o",ints0);

        // With l on s0, m0 comes from either the XNOR result ints0 or b0 itself.
        m2_1 mux0=new m2_1();
		mux0.setName("mux0");
		addHDLSim(mux0);
   		mux0.connectNet("d0",ints0);
		mux0.connectNet("d1",b0);
		mux0.connectNet("s0",l);
		mux0.connectNet("o",m0);

		// f_or_g 0 and, below, x_or_y 0 mark the single bit slice at rloc_x, rloc_y.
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
		// Shares net m0 with mux0, so both parts describe the flip-flop input.
		map0.connectNet("o",m0);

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
		// The registered value is port s0, updated on c when ce allows it and cleared by clr.
		ff0.connectNet("q",q0);
    }
    
    /**
     * Hands a fresh instance to TestChip.testXNF so the cell can be run on its own.
     */
    public static void main(String args[]) {
        TestChip.testXNF(new subls1ce());
    }
}
