/*
 * Builds a one-bit registered cell. a0, b0 and ci feed both an XOR and an FMAP that drive the
 * internal net d_s0, and an FDCE captures d_s0 onto s0 under c, ce and clr. An examine_ci instance
 * is placed at the same rloc and connected only through its cin pin to ci. The hidden parameters
 * registered in the constructor are read in architectureBody and copied onto cy, fmap_1 and ff1.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

class adrss1ce extends HDLSim {
  public static void main(String[] p) {
  adrss1ce o=new adrss1ce();
    // Only the instance is passed on; the command-line arguments are not.
    TestChip.testXNF(o);
  }
  /**
   * Registers the same hidden defaults as the two-bit cells (0, 0, "MOD", false). Exceptions are
   * discarded without any output.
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
  public adrss1ce() {
    addAllParams();
    addPort("a0",0,1);
    addPort("b0",0,1);
    addPort("ce",0,1);
    addPort("c", 0,1);
    addPort("clr",0,1);
    addPort("ci",0,1);
    addPort("s0",1,1);
  }
  public void setPortWidths() {
  }
  public void architectureBody(String V) {
    int x=0,y=0;
    String s="what";
    boolean u=false;
    Net a0=null,b0=null,ce=null,c=null,clr=null,ci=null,s0=null;
    // One shared try block with an empty catch. The first failing read leaves it, and every later
    // value, at its initial setting (0, "what", false or null), and nothing is reported.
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
    } catch (Exception e) {
    }
    Net d_s0=addNet("d_s0",1);
    // cy shares x and y with the other placed parts and has no pin connected besides cin.
    examine_ci cy = new examine_ci();
    cy.setName("cy");
    try {
      cy.setParam("rloc_x",x); cy.setParam("rloc_y",y);
      cy.setParam("huset",s.toString());
      cy.setParam("usehuset",u);
    } catch (Exception e) { }
    addHDLSim(cy);
    cy.connectNet("cin",ci);
    XOR xor_1=new XOR();
    xor_1.setName("xor_1");
    addHDLSim(xor_1);
    xor_1.connectNet("i0",a0);
    xor_1.connectNet("i1",b0);
    xor_1.connectNet("i2",ci);
    xor_1.connectNet("o",d_s0);
    // fmap_1 mirrors xor_1's inputs and output net, but also receives the placement parameters.
    FMAP fmap_1=new FMAP();
    fmap_1.setName("fmap_1");
    try {
      fmap_1.setParam("rloc_x",x); fmap_1.setParam("rloc_y",y);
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
      ff1.setParam("x_or_y",0);
      ff1.setParam("userpm",true);
      ff1.setParam("usehuset",u);
      ff1.setParam("huset",s.toString());
    } catch (Exception e) { }
    addHDLSim(ff1);
    // d_s0 is the only data path into the register, so s0 follows whatever d_s0 holds when the
    // flip-flop captures.
    ff1.connectNet("d",d_s0);
    ff1.connectNet("c",c);
    ff1.connectNet("ce",ce);
    ff1.connectNet("clr",clr);
    ff1.connectNet("q",s0);
  }
}
