/*
 * Describes, as a netlist of primitive cells, a registered two-bit slice that combines the bit
 * pairs a0/b0 and a1/b1 with a carry in ci. The constructor declares the placement parameters and
 * the single-bit ports. architectureBody reads them back and builds a carry cell that supplies the
 * inner carry c0 and the outgoing co. It forms each result bit with a three-input XNOR paired with
 * an FMAP cell on the same net, and latches both bits in clock-enabled, clearable flip-flops that
 * drive s0 and s1. All cells share one rloc_x and rloc_y and are told apart by f_or_g and x_or_y.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.sub_fg_ci;

public class sub02ce extends HDLSim {
    
    /**
     * Failures are ignored, so a failed addParam leaves that parameter missing without stopping
     * construction.
     */
    public void addAllParams(){
	try{
	    addParam("rloc_x",0);
	    addParam("rloc_y",0);
	    addParam("huset","MOD");
	    addParam("usehuset",false); 
	}catch(Exception e){};
    }

    public sub02ce() {
	addAllParams();

	// Every port is one bit wide; the second argument is 1 only for the outputs s0, s1 and co, and
	// 0 for all the others.
	addPort("a0",0,1);
	addPort("b0",0,1);
	addPort("a1",0,1);
	addPort("b1",0,1);
	addPort("c",0,1);
	addPort("ci",0,1);
	addPort("clr",0,1);
	addPort("ce",0,1);
	addPort("s0",1,1);
	addPort("s1",1,1);
	addPort("co",1,1);
    }

    public void setPortWidths(){
    }
    public void architectureBody(String ArchitectureName) {
	// Defaults used only if reading the parameters throws. One failed read skips the rest of the
	// block, so later parameters and all port nets after that point keep these values or null.
	int rloc_x = 0;
	int rloc_y = 0;
	String huset = "what";
	boolean usehuset = false;

	Net a0 = null,b0 = null,a1 = null,b1 = null;
	Net c = null,ci = null;
	Net clr = null,ce = null;
	Net s0 = null,s1 = null,co = null;

	try{
	    rloc_x = getParamInt("rloc_x");
	    rloc_y = getParamInt("rloc_y");
	    huset = getParamString("huset");
	    usehuset = getParamBoolean("usehuset");
	   
	    a0 = getPortNet("a0");
	    b0 = getPortNet("b0");
	    a1 = getPortNet("a1");
	    b1 = getPortNet("b1");
	    c = getPortNet("c");
	    ci = getPortNet("ci");
	    clr = getPortNet("clr");
	    ce = getPortNet("ce");
	    s0 = getPortNet("s0");
	    s1 = getPortNet("s1");
	    co = getPortNet("co");

	}catch(Exception e){};

	// Internal nets: ints0 and ints1 hold each bit before its flip-flop, and c0 carries from bit 0
	// into bit 1.
	Net ints0 = addNet("ints0",1);
	Net ints1 = addNet("ints1",1);
	Net c0 = addNet("c0",1);

	// Produces c0 from bit 0 and co from the whole slice; ci feeds both this cell and sub0.
	sub_fg_ci carry = new sub_fg_ci();	
	carry.setName("carry");
	try{
	    carry.setParam("rloc_x",rloc_x);
	    carry.setParam("rloc_y",rloc_y);
	    carry.setParam("huset",huset);
	    carry.setParam("usehuset",usehuset);
	}catch(Exception e){};

	addHDLSim(carry);
	carry.connectNet("a0",a0);
	carry.connectNet("b0",b0);
	carry.connectNet("a1",a1);
	carry.connectNet("b1",b1);
	carry.connectNet("cin",ci);
	carry.connectNet("cout0",c0);
	carry.connectNet("cout",co);

	// A three-input XNOR gives NOT(a0 XOR b0 XOR ci), which equals a0 XOR (NOT b0) XOR ci, the sum
	// bit of a0 plus inverted b0 plus carry.
	XNOR sub0 = new XNOR();
	sub0.setName("sub0");
	addHDLSim(sub0);
	sub0.connectNet("i0",a0);
	sub0.connectNet("i1",b0);
	sub0.connectNet("i2",ci);
	sub0.connectNet("o",ints0);


	XNOR sub1 = new XNOR();
	sub1.setName("sub1");
	addHDLSim(sub1);
	sub1.connectNet("i0",a1);
	sub1.connectNet("i1",b1);
	sub1.connectNet("i2",c0);
	sub1.connectNet("o",ints1);

	// Drives the same ints0 net from the same inputs as sub0; f_or_g 0 here and 1 in map1 tell the
	// two cells at one location apart.
	FMAP map0 = new FMAP();
	map0.setName("map0");
	try{
	    map0.setParam("rloc_x",rloc_x);
	    map0.setParam("rloc_y",rloc_y);
	    map0.setParam("f_or_g",0);
	    map0.setParam("huset",huset);
	    map0.setParam("usehuset",usehuset);
	    map0.setParam("userpm",true);
	}catch(Exception e){};
	addHDLSim(map0);
	map0.connectNet("i1",a0);
	map0.connectNet("i2",b0);
	map0.connectNet("i3",ci);
	map0.connectNet("o",ints0);

	FMAP map1 = new FMAP();
	map1.setName("map1");
	try{
	    map1.setParam("rloc_x",rloc_x);
	    map1.setParam("rloc_y",rloc_y);
	    map1.setParam("f_or_g",1);
	    map1.setParam("huset",huset);
	    map1.setParam("usehuset",usehuset);
	    map1.setParam("userpm",true);
	}catch(Exception e){};
	addHDLSim(map1);
	map1.connectNet("i1",a1);
	map1.connectNet("i2",b1);
	map1.connectNet("i3",c0);
	map1.connectNet("o",ints1);

	// Latches ints0 into s0 on clock c when ce allows; both flip-flops share c, ce and clr.
	FDCE ff0 = new FDCE();
	ff0.setName("ff0");
	try{
	    ff0.setParam("rloc_x",rloc_x);
	    ff0.setParam("rloc_y",rloc_y);
	    ff0.setParam("x_or_y",0);
	    ff0.setParam("huset",huset);
	    ff0.setParam("usehuset",usehuset);
	    ff0.setParam("userpm",true);
	}catch(Exception e){};
	addHDLSim(ff0);
	ff0.connectNet("d",ints0);
	ff0.connectNet("ce",ce);
	ff0.connectNet("c",c);
	ff0.connectNet("clr",clr);
	ff0.connectNet("q",s0);

	FDCE ff1 = new FDCE();
	ff1.setName("ff1");
	try{
	    ff1.setParam("rloc_x",rloc_x);
	    ff1.setParam("rloc_y",rloc_y);
	    ff1.setParam("x_or_y",1);
	    ff1.setParam("huset",huset);
	    ff1.setParam("usehuset",usehuset);
	    ff1.setParam("userpm",true);
	}catch(Exception e){};
       	addHDLSim(ff1);
	ff1.connectNet("d",ints1);
	ff1.connectNet("ce",ce);
	ff1.connectNet("c",c);
	ff1.connectNet("clr",clr);
	ff1.connectNet("q",s1);
    }


    /**
     * Builds one instance and hands it to TestChip.testXNF.
     */
    public static void main(String[] args) {
        TestChip.testXNF(new sub02ce());
    }
}
