/*
 * Builds a two-bit adder/subtractor slice as a netlist of simulation instances. The add port goes
 * to the addsub_fg_ci carry instance and is also a fourth input to both sum instances of each bit.
 * architectureBody reads the parameters and port nets, creates carry, d_s0 and d_s1, then adds cy,
 * an XNOR/FMAP pair per bit and an FDCE per bit driving s0 and s1. Bit 0 uses ci. Bit 1 uses carry
 * from cy's cout0, and cy's cout drives co. All instances given parameters share rloc_x, rloc_y
 * and huset.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.addsub_fg_ci;

public class adrs02as extends HDLSim {

    // Parameters
    int    rloc_x;
    int    rloc_y;
    String huset="";

    // Ports
    Net a0;
    Net a1;
    Net b0;
    Net b1;
    Net add;
    Net c;
    Net ce;
    Net ci;
    Net co;
    Net s0;
    Net s1;

    /**
     * carry joins cy's cout0 to the bit-1 sum instances, while d_s0 and d_s1 carry each sum bit
     * from its XNOR/FMAP pair into an FDCE d input.
     */
    Net carry, d_s0, d_s1;

    /**
     * Declares rloc_x, rloc_y and huset with defaults 0, 0 and "MOD", hidden from display. An
     * exception is only printed, which leaves every later declaration undone.
     */
    public void addAllParams() {
        try {
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The eight ports fed into instances (a0, a1, b0, b1, add, c, ce, ci) take 0 as the middle
     * argument, and co, s0 and s1, which instance outputs drive, take 1. All widths are 1, and
     * setPortWidths changes none of them.
     */
    public  adrs02as() {
       addAllParams();
       addPort("a0",0,1);
       addPort("a1",0,1);
       addPort("b0",0,1);
       addPort("b1",0,1);
       addPort("add",0,1);
       addPort("c",0,1);
       addPort("ce",0,1);
       addPort("ci",0,1);
       addPort("co",1,1);
       addPort("s0",1,1);
       addPort("s1",1,1);
    }

    public void setPortWidths() {
    }

    public void architectureBody(String architecture) {
    // The first getter that throws skips every later assignment here, leaving those fields at
    // their prior values (0, "" or null), and the build below still proceeds.
    try {
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            huset = getParamString("huset");

            a0 = getPortNet("a0");
            a1 = getPortNet("a1");
            b0 = getPortNet("b0");
            b1 = getPortNet("b1");
            add = getPortNet("add");
            c = getPortNet("c");
            ce = getPortNet("ce");
            ci = getPortNet("ci");
            co = getPortNet("co");
            s0 = getPortNet("s0");
            s1 = getPortNet("s1");
    } catch (Exception e) {
        e.printStackTrace();
    }

    carry = addNet("carry", 1);
    d_s0 = addNet("d_s0", 1);
    d_s1 = addNet("d_s1", 1);
    addsub_fg_ci cy = new addsub_fg_ci() ;
      cy.setName ("cy");
      try {
         cy.setParam("rloc_x", rloc_x);
         cy.setParam("rloc_y", rloc_y);
         cy.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (cy);
    cy.connectNet("a0", a0);
    cy.connectNet("b0", b0);
    cy.connectNet("a1", a1);
    cy.connectNet("b1", b1);
    cy.connectNet("add", add);
    cy.connectNet("cin", ci);
    cy.connectNet("cout0", carry);
    cy.connectNet("cout", co);
    
    // add enters each bit's sum as a fourth input. If XNOR outputs inverted parity, add = 1
    // reduces d_s0 to a0^b0^ci, and add = 0 gives a0^(not b0)^ci. For example, a0 = 1, b0 = 0, ci
    // = 0 yields d_s0 = 1 with add = 1 and 0 with add = 0.
    XNOR xnor_1 = new XNOR () ;
      xnor_1.setName ("xnor_1");
      addHDLSim (xnor_1);
    xnor_1.connectNet("i0", a0);
    xnor_1.connectNet("i1", b0);
    xnor_1.connectNet("i2", ci);
    xnor_1.connectNet("i3", add);
    xnor_1.connectNet("o", d_s0);
    
    // fmap_1 repeats xor_1's inputs, including add on i4, and drives the same net d_s0. It alone
    // carries the placement parameters, with f_or_g 0 for bit 0.
    FMAP fmap_1 = new FMAP () ;
      fmap_1.setName ("fmap_1");
      try {
         fmap_1.setParam("rloc_x", rloc_x);
         fmap_1.setParam("rloc_y", rloc_y);
         fmap_1.setParam("f_or_g", 0);
         fmap_1.setParam("userpm", true);
         fmap_1.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (fmap_1);
    fmap_1.connectNet("i1", a0);
    fmap_1.connectNet("i2", b0);
    fmap_1.connectNet("i3", ci);
    fmap_1.connectNet("i4", add);
    fmap_1.connectNet("o", d_s0);
    
    FDCE ff1 = new FDCE () ;
      ff1.setName ("ff1");
      try {
         ff1.setParam("rloc_x", rloc_x);
         ff1.setParam("rloc_y", rloc_y);
         ff1.setParam("x_or_y", 0);
         ff1.setParam("userpm", true);
         ff1.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (ff1);
    ff1.connectNet("d", d_s0);
    ff1.connectNet("c", c);
    ff1.connectNet("ce", ce);
    ff1.connectNet("q", s0);
    
    // Bit 1 takes carry on i2 in place of ci, so its result depends on cy's bit-0 output and on
    // add in the same way as bit 0.
    XNOR xnor_2 = new XNOR () ;
      xnor_2.setName ("xnor_2");
      addHDLSim (xnor_2);
    xnor_2.connectNet("i0", a1);
    xnor_2.connectNet("i1", b1);
    xnor_2.connectNet("i2", carry);
    xnor_2.connectNet("i3", add);
    xnor_2.connectNet("o", d_s1);
    
    FMAP fmap_2 = new FMAP () ;
      fmap_2.setName ("fmap_2");
      try {
         fmap_2.setParam("rloc_x", rloc_x);
         fmap_2.setParam("rloc_y", rloc_y);
         fmap_2.setParam("f_or_g", 1);
         fmap_2.setParam("userpm", true);
         fmap_2.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (fmap_2);
    fmap_2.connectNet("i1", a1);
    fmap_2.connectNet("i2", b1);
    fmap_2.connectNet("i3", carry);
    fmap_2.connectNet("i4", add);
    fmap_2.connectNet("o", d_s1);
    // ff2 differs from ff1 only in x_or_y 1 and in taking d_s1 and driving s1. Both share c and
    // ce.
    FDCE ff2 = new FDCE () ;
      ff2.setName ("ff2");
      try {
         ff2.setParam("rloc_x", rloc_x);
         ff2.setParam("rloc_y", rloc_y);
         ff2.setParam("x_or_y", 1);
         ff2.setParam("userpm", true);
         ff2.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (ff2);
    ff2.connectNet("d", d_s1);
    ff2.connectNet("c", c);
    ff2.connectNet("ce", ce);
    ff2.connectNet("q", s1);

    }

    public static void main(String args[]) {
	TestChip.testXNF(new adrs02as(), args);
}
}
