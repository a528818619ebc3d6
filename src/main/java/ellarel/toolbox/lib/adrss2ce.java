/*
 * Builds a two-bit registered cell from a single input pair. Bit 0 combines a0, b0 and ci through
 * xor_1 and fmap_1 into d_s0, while add_f_ci cy derives the carry net co from the same three nets.
 * Bit 1 combines a0 and b0 again with co through xor_2 and fmap_2 into d_s1. ff1 and ff2 capture
 * d_s0 and d_s1 onto s0 and s1 using the shared c, ce and clr. The hidden placement parameters are
 * copied to every part except the XORs.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;

class adrss2ce extends HDLSim {
  public static void main(String[] p) {
    adrss2ce o=new adrss2ce();
    TestChip.testXNF(o);
  }
  /**
   * Defaults are 0, 0, "MOD" and false; registration failures are discarded silently.
   */
  public void addAllParams() {
    try {
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParam("usehuset", false);
      setParamDisplayable("usehuset", false);
    } catch (Exception e) {
    }
  }
  /**
   * There are no a1 or b1 ports here; both outputs derive from the a0/b0 pair.
   */
  public adrss2ce() {
    addAllParams();
    addPort("a0",0,1);
    addPort("b0",0,1);
    addPort("ce",0,1);
    addPort("c", 0,1);
    addPort("clr",0,1);
    addPort("ci",0,1);
    addPort("s0",1,1);
    addPort("s1",1,1);
  }
  public void setPortWidths() {
  }
  public void architectureBody(String V) {
    int x=0,y=0;
    String s="what";
    boolean u=false;
    Net a0=null,b0=null,ce=null,c=null,clr=null,ci=null,s0=null,s1=null;
    // One try block with an empty catch. A failure at huset, for example, leaves s as "what", u
    // false and every port net null, with nothing reported.
    try {
      x=getParamInt("rloc_x");
      y=getParamInt("rloc_y");
      s=getParamString("huset");
      u=getParamBoolean("usehuset");
      a0=getPortNet("a0");
      b0=getPortNet("b0");
      ce=getPortNet("ce");
      c=getPortNet("c");
      clr=getPortNet("clr");
      ci=getPortNet("ci");
      s0=getPortNet("s0");
      s1=getPortNet("s1");
    } catch (Exception e) { }
    Net d_s0=addNet("d_s0",1);
    Net d_s1=addNet("d_s1",1);
    // co joins cy's cout0 to the third input of both xor_2 and fmap_2.
    Net co=addNet("co",1);
    add_f_ci cy = new add_f_ci();
    cy.setName("cy");
    try {
      cy.setParam("rloc_x",x); cy.setParam("rloc_y",y);
      cy.setParam("huset",s.toString());
      cy.setParam("usehuset",u);
    } catch (Exception e) { }
    addHDLSim(cy);
    cy.connectNet("a0",a0);
    cy.connectNet("b0",b0);
    cy.connectNet("cin",ci);
    cy.connectNet("cout0",co);
    XOR xor_1=new XOR();
    xor_1.setName("xor_1");
    addHDLSim(xor_1);
    xor_1.connectNet("i0",a0);
    xor_1.connectNet("i1",b0);
    xor_1.connectNet("i2",ci);
    xor_1.connectNet("o",d_s0);
    FMAP fmap_1=new FMAP();
    fmap_1.setName("fmap_1");
    try {
      fmap_1.setParam("rloc_x",x); fmap_1.setParam("rloc_y",y);
      // f_or_g 0 here and 1 on fmap_2 is the only parameter difference between the two FMAPs
      // sharing one rloc.
      fmap_1.setParam("f_or_g",0);
      fmap_1.setParam("userpm",true);
      fmap_1.setParam("usehuset",u);
      fmap_1.setParam("huset",s.toString());
    } catch (Exception e) { }
    addHDLSim(fmap_1);
    fmap_1.connectNet("i1",a0);
    fmap_1.connectNet("i2",b0);
    fmap_1.connectNet("i3",ci);
    fmap_1.connectNet("o",d_s0);
    FDCE ff1=new FDCE();
    ff1.setName("ff1");
    try {
      ff1.setParam("rloc_x",x); ff1.setParam("rloc_y",y);
      // x_or_y 0 here and 1 on ff2 is the only parameter difference between the two flip-flops.
      ff1.setParam("x_or_y",0);
      ff1.setParam("userpm",true);
      ff1.setParam("usehuset",u);
      ff1.setParam("huset",s.toString());
    } catch (Exception e) { }
    addHDLSim(ff1);
    ff1.connectNet("d",d_s0);
    ff1.connectNet("c",c);
    ff1.connectNet("ce",ce);
    ff1.connectNet("clr",clr);
    ff1.connectNet("q",s0);
    // Bit 1 reuses a0 and b0, with co taking the place of ci as the third input.
    XOR xor_2=new XOR();
    xor_2.setName("xor_2");
    addHDLSim(xor_2);
    xor_2.connectNet("i0",a0);
    xor_2.connectNet("i1",b0);
    xor_2.connectNet("i2",co);
    xor_2.connectNet("o",d_s1);
    FMAP fmap_2=new FMAP();
    fmap_2.setName("fmap_2");
    try {
      fmap_2.setParam("rloc_x",x); fmap_2.setParam("rloc_y",y);
      fmap_2.setParam("f_or_g",1);
      fmap_2.setParam("userpm",true);
      fmap_2.setParam("usehuset",u);
      fmap_2.setParam("huset",s.toString());
    } catch (Exception e) { }
    addHDLSim(fmap_2);
    fmap_2.connectNet("i1",a0);
    fmap_2.connectNet("i2",b0);
    fmap_2.connectNet("i3",co);
    fmap_2.connectNet("o",d_s1);
    FDCE ff2=new FDCE();
    ff2.setName("ff2");
    try {
      ff2.setParam("rloc_x",x); ff2.setParam("rloc_y",y);
      ff2.setParam("x_or_y",1);
      ff2.setParam("userpm",true);
      ff2.setParam("usehuset",u);
      ff2.setParam("huset",s.toString());
    } catch (Exception e) { }
    addHDLSim(ff2);
    // Both flip-flops share c, ce and clr, so s0 and s1 are enabled and cleared together.
    ff2.connectNet("d",d_s1);
    ff2.connectNet("c",c);
    ff2.connectNet("ce",ce);
    ff2.connectNet("clr",clr);
    ff2.connectNet("q",s1);
  }
}
