/*
 * Builds a two-bit registered adder cell out of library primitives for the HDLSim framework. The
 * constructor registers four hidden placement parameters and ten one-bit ports. architectureBody
 * reads those back and instantiates a carry block, two XOR/FMAP pairs and two FDCE flip-flops. Bit
 * 0 combines a0, b0 and ci, while bit 1 combines a1 and b1 with the carry net c0. Each bit's value
 * is clocked onto s0 or s1 by a flip-flop sharing c, ce and clr.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;

public class adrs2ce extends HDLSim {
  /**
   * Hands a fresh instance, together with the command-line arguments, to TestChip.testXNF.
   */
  public static void main(String[] p) {
    adrs2ce o=new adrs2ce();
    TestChip.testXNF(o,p);
  }
  /**
   * All four parameters are hidden from display. Their defaults (0, 0, "MOD", false) are what
   * architectureBody reads unless they are overridden. A failing call skips the rest and only
   * prints a stack trace.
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
      e.printStackTrace();
    }
  }
  /**
   * The parameters are registered before any port, so they exist when architectureBody asks for
   * them. s0 and s1 are the only ports given 1 as the second argument, and they are the ones later
   * driven by flip-flop q pins.
   */
  public adrs2ce() {
    addAllParams();
    addPort("a0",0,1);
    addPort("b0",0,1);
    addPort("a1",0,1);
    addPort("b1", 0,1);
    addPort("c",  0,1);
    addPort("ci",  0,1);
    addPort("clr", 0,1);
    addPort("ce", 0,1);
    addPort("s0", 1,1);
    addPort("s1", 1,1);
  }
  /**
   * Left empty: each port keeps the 1 passed as its third argument in the constructor.
   */
  public void setPortWidths() {
  }
  public void architectureBody(String V) {
    int x=0,y=0;
    String s="what";
    boolean u=false;
    Net a0=null,b0=null,a1=null,b1=null,c=null,ci=null,clr=null,ce=null,s0=null,s1=null;
    // All the reads share one try block, so the first exception skips every later read. If rloc_y
    // fails, y stays 0, s stays "what", u stays false and all ten port nets stay null. Those
    // values still flow into the instances built below.
    try {
      x=getParamInt("rloc_x");
      y=getParamInt("rloc_y");
      s=getParamString("huset");
      u=getParamBoolean("usehuset");
      a0=getPortNet("a0");
      b0=getPortNet("b0");
      a1=getPortNet("a1");
      b1=getPortNet("b1");
      c=getPortNet("c");
      ci=getPortNet("ci");
      clr=getPortNet("clr");
      ce=getPortNet("ce");
      s0=getPortNet("s0");
      s1=getPortNet("s1");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // ints0 and ints1 carry each bit's value to its flip-flop's d pin; c0 links the carry block's
    // cout0 to bit 1.
    Net ints0=addNet("ints0",1);
    Net ints1=addNet("ints1",1);
    Net c0=addNet("c0",1);
    add_f_ci carry = new add_f_ci();
    carry.setName("carry");
    try {
      carry.setParam("rloc_x",x); carry.setParam("rloc_y",y);
      carry.setParam("huset",s.toString());
      carry.setParam("usehuset",u);
    } catch (Exception e) { e.printStackTrace(); }
    addHDLSim(carry);
    carry.connectNet("a0",a0);
    carry.connectNet("b0",b0);
    carry.connectNet("cin",ci);
    carry.connectNet("cout0",c0);
    XOR sum0=new XOR();
    sum0.setName("sum0");
    addHDLSim(sum0);
    sum0.connectNet("i0",a0);
    sum0.connectNet("i1",b0);
    sum0.connectNet("i2",ci);
    sum0.connectNet("o",ints0);
    XOR sum1=new XOR();
    sum1.setName("sum1");
    addHDLSim(sum1);
    sum1.connectNet("i0",a1);
    sum1.connectNet("i1",b1);
    // c0 replaces ci as the third input, so bit 1 sees the carry out of bit 0.
    sum1.connectNet("i2",c0);
    sum1.connectNet("o",ints1);
    // map0 takes the same inputs and output net as sum0, but unlike the XORs it also receives the
    // placement parameters. f_or_g is the only setting that differs from map1 at the same rloc.
    FMAP map0=new FMAP();
    map0.setName("map0");
    try {
      map0.setParam("rloc_x",x); map0.setParam("rloc_y",y);
      map0.setParam("f_or_g",0);
    map0.setParam("huset",s.toString());
    map0.setParam("usehuset",u);
      map0.setParam("userpm",true);
    } catch (Exception e) { e.printStackTrace(); }
    addHDLSim(map0);
    map0.connectNet("i1",a0);
    map0.connectNet("i2",b0);
    map0.connectNet("i3",ci);
    map0.connectNet("o",ints0);
    FMAP map1=new FMAP();
    map1.setName("map1");
    try {
      map1.setParam("rloc_x",x); map1.setParam("rloc_y",y);
      map1.setParam("f_or_g",1);
      map1.setParam("huset",s.toString());
      map1.setParam("usehuset",u);
      map1.setParam("userpm",true);
    } catch (Exception e) { e.printStackTrace(); }
    addHDLSim(map1);
    map1.connectNet("i1",a1);
    map1.connectNet("i2",b1);
    map1.connectNet("i3",c0);
    map1.connectNet("o",ints1);
    // x_or_y 0 here and 1 on ff1 is the only parameter difference between the two flip-flops,
    // which share rloc, c, ce and clr.
    FDCE ff0=new FDCE();
    ff0.setName("ff0");
    try {
      ff0.setParam("rloc_x",x); ff0.setParam("rloc_y",y);
      ff0.setParam("x_or_y",0);
      ff0.setParam("huset",s.toString());
      ff0.setParam("usehuset",u);
      ff0.setParam("userpm",true);
    } catch (Exception e) { e.printStackTrace(); }
    addHDLSim(ff0);
    ff0.connectNet("d",ints0);
    ff0.connectNet("ce",ce);
    ff0.connectNet("c",c);
    ff0.connectNet("clr",clr);
    ff0.connectNet("q",s0);
    FDCE ff1=new FDCE();
    ff1.setName("ff1");
    try {
      ff1.setParam("rloc_x",x); ff1.setParam("rloc_y",y);
      ff1.setParam("x_or_y",1);
      ff1.setParam("huset",s.toString());
      ff1.setParam("usehuset",u);
      ff1.setParam("userpm",true);
    } catch (Exception e) { e.printStackTrace(); }
    addHDLSim(ff1);
    ff1.connectNet("d",ints1);
    ff1.connectNet("ce",ce);
    ff1.connectNet("c",c);
    ff1.connectNet("clr",clr);
    ff1.connectNet("q",s1);
  }
}
