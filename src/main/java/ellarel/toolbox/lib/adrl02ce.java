/*
 * Builds a two-bit registered add-or-load slice as a netlist of child simulation components.
 * architectureBody reads the four placement parameters and twelve port nets, creates five internal
 * nets, then wires a carry child, two three-input XORs that form the sum bits, two muxes that
 * choose per bit between that sum and the b input under l, two FMAP instances on the mux outputs,
 * and two FDCE flip-flops that register m0 and m1 into s0 and s1. The carry, FMAP and FDCE
 * children all receive the same rloc and huset values.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.add_fg_ci;

public class adrl02ce extends HDLSim {

  /**
   * Placement coordinates copied from parameters in architectureBody and forwarded unchanged to
   * the carry, FMAP and FDCE children.
   */
  int rloc_x;
  int rloc_y;
  String huset = "";
  boolean usehuset = false;
  /**
   * Port nets, assigned only in architectureBody; until it runs they hold null.
   */
  Net a0;
  Net b0;
  Net a1;
  Net b1;
  Net c;
  Net ci;
  Net l;
  Net clr;
  Net ce;
  Net s0;
  Net s1;
  Net co;
  /**
   * Internal one-bit nets: ints0/ints1 hold the raw sum bits, m0/m1 the mux outputs fed to the
   * flip-flops, and c0 the carry out of bit 0 into bit 1.
   */
  Net ints0;
  Net ints1;
  Net m0;
  Net m1;
  Net c0;

  /**
   * Registers the placement parameters with defaults 0, 0, "MOD" and false and hides them from
   * display; an exception is printed and skips every registration after the failing call.
   */
  public void addAllParams(){
    try{
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x",false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y",false);
      addParam("huset", "MOD");
      setParamDisplayable("huset",false);
      addParam("usehuset", false);
      setParamDisplayable("usehuset",false);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Parameters are registered before ports so architectureBody can read them; the nine signals
   * consumed by children are declared with first number 0 and the three driven ones with 1, all
   * with a fixed width of 1.
   */
  public adrl02ce(){
    addAllParams();
    addPort("a0", 0,1);
    addPort("b0", 0,1);
    addPort("a1", 0,1);
    addPort("b1", 0,1);
    addPort("c", 0,1);
    addPort("ci", 0,1);
    addPort("l", 0,1);
    addPort("clr", 0,1);
    addPort("ce", 0,1);
    addPort("s0", 1,1);
    addPort("s1", 1,1);
    addPort("co", 1,1);
  }

  /**
   * Every port already has width 1 from the constructor, so nothing is resized here.
   */
  public void setPortWidths(){
  }

  public void architectureBody(String arch){
    // A failed lookup is only printed; the fields after it keep their previous values and net
    // building still proceeds.
    try{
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
      s0=getPortNet("s0");
      s1=getPortNet("s1");
      co=getPortNet("co");
    }catch(Exception e){
      e.printStackTrace();
    }
    ints0=addNet("ints0",1);
    ints1=addNet("ints1",1);
    m0=addNet("m0",1);
    m1=addNet("m1",1);
    c0=addNet("c0",1);
    //component instantiations
    add_fg_ci carry = new add_fg_ci();
    carry.setName("carry");
    try{
      carry.setParam("rloc_x",rloc_x);
      carry.setParam("rloc_y",rloc_y);
      carry.setParam("huset",huset.toString());
      carry.setParam("usehuset",usehuset);
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim((HDLSim) carry);
    carry.connectNet("a0",a0);
    carry.connectNet("b0",b0);
    carry.connectNet("a1",a1);
    carry.connectNet("b1",b1);
    // The slice's carry input enters here; c0 carries bit 0's carry into sum1, and cout leaves the
    // slice as co.
    carry.connectNet("cin",ci);
    carry.connectNet("cout0",c0);
    carry.connectNet("cout",co);
    //ints0 <= a0 XOR b0 XOR ci
    ellarel.ulprimitives.lib.XOR sum0 = new ellarel.ulprimitives.lib.XOR();
    sum0.setName("sum0");
    addHDLSim(sum0);
    sum0.connectNet("i0",a0);
    sum0.connectNet("i1",b0);
    // A three-input XOR gives the sum bit: a0=1, b0=1, ci=1 yields 1, while the carry itself comes
    // from the carry child.
    sum0.connectNet("i2",ci);
    sum0.connectNet("o",ints0);
    //ints1 <= a1 XOR b1 XOR c0
    ellarel.ulprimitives.lib.XOR sum1 = new ellarel.ulprimitives.lib.XOR();
    sum1.setName("sum1");
    addHDLSim(sum1);
    sum1.connectNet("i0",a1);
    sum1.connectNet("i1",b1);
    sum1.connectNet("i2",c0);
    sum1.connectNet("o",ints1);
    //m0 <= mux(l,ints0,b0)
    mux mux0 = new mux();
    mux0.setName("mux0");
    addHDLSim(mux0);
    // With d0 the computed sum and d1 the raw b0 bit, l decides which of the two reaches ff0.
    mux0.connectNet("d0",ints0);
    mux0.connectNet("d1",b0);
    mux0.connectNet("s0",l);
    mux0.connectNet("o",m0);
    //m1 <= mux(l,ints1,b1)
    mux mux1 = new mux();
    mux1.setName("mux1");
    addHDLSim(mux1);
    mux1.connectNet("d0",ints1);
    mux1.connectNet("d1",b1);
    mux1.connectNet("s0",l);
    mux1.connectNet("o",m1);
    //static instantiations
    //map0
    FMAP map0 = new FMAP();
    map0.setName("map0");
    try{
      map0.setParam("rloc_x",rloc_x);
      map0.setParam("rloc_y",rloc_y);
      // f_or_g 0 here and 1 on map1 separate the two FMAPs at the same rloc; each takes the four
      // signals that determine its mux output and drives that same net.
      map0.setParam("f_or_g",0);
      map0.setParam("huset",huset.toString());
      map0.setParam("usehuset",usehuset);
      map0.setParam("userpm",true);
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim(map0);
    map0.connectNet("i1",a0);
    map0.connectNet("i2",b0);
    map0.connectNet("i3",l);
    map0.connectNet("i4",ci);
    map0.connectNet("o",m0);
    //map1
    FMAP map1 = new FMAP();
    map1.setName("map1");
    try{
      map1.setParam("rloc_x",rloc_x);
      map1.setParam("rloc_y",rloc_y);
      map1.setParam("f_or_g",1);
      map1.setParam("huset",huset.toString());
      map1.setParam("usehuset",usehuset);
      map1.setParam("userpm",true);
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim(map1);
    map1.connectNet("i1",a1);
    map1.connectNet("i2",b1);
    map1.connectNet("i3",l);
    map1.connectNet("i4",c0);
    map1.connectNet("o",m1);
    //ff0
    FDCE ff0 = new FDCE();
    ff0.setName("ff0");
    try{
      ff0.setParam("rloc_x",rloc_x);
      ff0.setParam("rloc_y",rloc_y);
      // x_or_y 0 here and 1 on ff1 separate the two flip-flops at the shared location.
      ff0.setParam("x_or_y",0);
      ff0.setParam("huset",huset.toString());
      ff0.setParam("usehuset",usehuset);
      ff0.setParam("userpm",true);
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim(ff0);
    // Both flip-flops share clock c, enable ce and clear clr, so s0 and s1 always update together.
    ff0.connectNet("d",m0);
    ff0.connectNet("ce",ce);
    ff0.connectNet("c",c);
    ff0.connectNet("clr",clr);
    ff0.connectNet("q",s0);
    //ff1
    FDCE ff1 = new FDCE();
    ff1.setName("ff1");
    try{
      ff1.setParam("rloc_x",rloc_x);
      ff1.setParam("rloc_y",rloc_y);
      ff1.setParam("x_or_y",1);
      ff1.setParam("huset",huset.toString());
      ff1.setParam("usehuset",usehuset);
      ff1.setParam("userpm",true);
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim(ff1);
    ff1.connectNet("d",m1);
    ff1.connectNet("ce",ce);
    ff1.connectNet("c",c);
    ff1.connectNet("clr",clr);
    ff1.connectNet("q",s1);
  }

  /**
   * Runs the slice through TestChip.testXNF with the command-line arguments.
   */
  public static void main(String[] args) {
    TestChip.testXNF(new adrl02ce(), args);
  }

}
