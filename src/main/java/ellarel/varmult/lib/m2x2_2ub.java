/*
 * Builds a simulated two-bit registered cell from a0, a1, b0 and b1, with a carry output co. d_s0
 * = a0 AND b0 and a mux-driven d_s1 are captured by two clock-enabled flip-flops onto s0 and s1.
 * An add_g_f1 carry primitive drives co directly, with no register. The constructor registers
 * parameters and ports. architectureBody reads them, creates internal nets, and wires each
 * primitive, passing rloc_x, rloc_y and huset to the placed children. main hands a fresh instance
 * to TestChip.testXNF.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_g_f1;

public class m2x2_2ub extends HDLSim {

  /**
   * Copied from the instance params in architectureBody and passed unchanged to add_g_f1, both
   * FDCEs and both FMAPs.
   */
  int rloc_x;
  int rloc_y;
  String huset = "";
  Net a0;
  Net a1;
  Net b0;
  Net b1;
  Net c;
  Net ce;
  Net co;
  Net s0;
  Net s1;
  Net gnd;
  Net pwr;
  /**
   * int_0 holds a0 XOR a1 for the mux; d_s0 and d_s1 are the flip-flop data inputs.
   */
  Net int_0;
  Net d_s0;
  Net d_s1;


  /**
   * Registers the three params with defaults 0, 0 and "MOD", all hidden from display; an exception
   * is printed and the remaining registrations after it are skipped.
   */
  public void addAllParams() {
    try {
      addParam("rloc_x",0);
      setParamDisplayable("rloc_x",false);
      addParam("rloc_y",0);
      setParamDisplayable("rloc_y",false);
      addParam("huset","MOD");
      setParamDisplayable("huset",false);
    } catch (Exception e) { e.printStackTrace(); }
  }


  /**
   * Params are registered here, before architectureBody reads them by name; co, s0 and s1 get a
   * second addPort argument of 1, every other port 0, and every port has a last argument of 1.
   */
  public m2x2_2ub() {


  addAllParams();

  addPort ("a0",0,1);
  addPort ("a1",0,1);
  addPort ("b0",0,1);
  addPort ("b1",0,1);
  addPort ("c",0,1);
  addPort ("ce",0,1);
  addPort ("co",1,1);
  addPort ("s0",1,1);
  addPort ("s1",1,1);

  }


  /**
   * Does nothing; port sizes come only from the constructor's addPort calls.
   */
  public void setPortWidths () {

  }


  public void architectureBody (java.lang.String name) {

    // If a lookup throws, the trace is printed and building goes on, so every field after the
    // failing lookup stays null and later connectNet calls receive null.
    try {
        rloc_x = getParamInt("rloc_x");
        rloc_y = getParamInt("rloc_y");
        huset = getParamString("huset");

          a0 = getPortNet("a0");
          a1 = getPortNet("a1");
          b0 = getPortNet("b0");
          b1 = getPortNet("b1");
          c = getPortNet("c");
          ce = getPortNet("ce");
          co = getPortNet("co");
          s0 = getPortNet("s0");
          s1 = getPortNet("s1");

      }
      catch (Exception e) { e.printStackTrace(); }


    gnd = addNet("gnd", 1); 
    pwr = addNet("pwr", 1); 
    int_0 = addNet("int_0", 1); 
    d_s0 = addNet("d_s0", 1); 
    d_s1 = addNet("d_s1", 1); 

    // Ties the local pwr and gnd nets to the global supply nets; gnd is used below on the carry's
    // a0 pin.
    equateBuses(pwr, PowerNet.VCC);
    equateBuses(gnd, PowerNet.GND);

    // carry_0 gets a0 tied low, a0 on its a1 pin and a1 on its b1 pin, and drives co, which is a
    // combinational output not passed through a flip-flop.
    add_g_f1 add_g_f_carry_2 = new add_g_f1();
        add_g_f_carry_2.setName("carry_0");
        try {
        add_g_f_carry_2.setParam("rloc_x", rloc_x);
        add_g_f_carry_2.setParam("rloc_y", rloc_y);
        add_g_f_carry_2.setParam("huset", huset.toString());
        } catch (Exception e){ e.printStackTrace(); }
        addHDLSim(add_g_f_carry_2);
      add_g_f_carry_2.connectNet("a0",gnd);
      add_g_f_carry_2.connectNet("a1",a0);
      add_g_f_carry_2.connectNet("b1",a1);
      add_g_f_carry_2.connectNet("cout",co);


    // int_0 = a0 XOR a1. For example, a0=1 and a1=0 give 1, and a0=a1 gives 0.
    XOR xor_3 = new XOR();
      xor_3.setName("xor_0");
      addHDLSim(xor_3);
      xor_3.connectNet("i0",a0);
      xor_3.connectNet("i1",a1);
      xor_3.connectNet("o",int_0);


    // Drives d_s1 from data pins a1, a0 and int_0, with b0 and b1 on its select pins.
    m3_1a m3_1_4 = new m3_1a();
      m3_1_4.setName("m3_1_0");
      addHDLSim(m3_1_4);
      m3_1_4.connectNet("d1",a1);
      m3_1_4.connectNet("d2",a0);
      m3_1_4.connectNet("d3",int_0);
      m3_1_4.connectNet("s0",b0);
      m3_1_4.connectNet("s1",b1);
      m3_1_4.connectNet("y",d_s1);


    // d_s0 = a0 AND b0, so it is 1 only when a0=1 and b0=1.
    AND and_5 = new AND();
      and_5.setName("and_0");
      addHDLSim(and_5);
      and_5.connectNet("i0",a0);
      and_5.connectNet("i1",b0);
      and_5.connectNet("o",d_s0);


    // ff0_out takes d_s0 to s0, clocked by c with enable ce. The two FDCEs share rloc_x and rloc_y
    // and differ only in x_or_y, which is 0 here and 1 for ff1_out.
    FDCE FDCE_ff0_out_6 = new FDCE();
        FDCE_ff0_out_6.setName("ff0_out");
        try {
        FDCE_ff0_out_6.setParam("rloc_x",  rloc_x);
        FDCE_ff0_out_6.setParam("rloc_y",  rloc_y);
        FDCE_ff0_out_6.setParam("x_or_y", 0);
        FDCE_ff0_out_6.setParam("userpm", true);
        FDCE_ff0_out_6.setParam("huset",  huset.toString());
        } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(FDCE_ff0_out_6);
      FDCE_ff0_out_6.connectNet("d",d_s0);
      FDCE_ff0_out_6.connectNet("c",c);
      FDCE_ff0_out_6.connectNet("ce",ce);
      FDCE_ff0_out_6.connectNet("q",s0);


    FDCE FDCE_ff1_out_7 = new FDCE();
        FDCE_ff1_out_7.setName("ff1_out");
        try {
        FDCE_ff1_out_7.setParam("rloc_x",  rloc_x);
        FDCE_ff1_out_7.setParam("rloc_y",  rloc_y);
        FDCE_ff1_out_7.setParam("x_or_y", 1);
        FDCE_ff1_out_7.setParam("userpm", true);
        FDCE_ff1_out_7.setParam("huset",  huset.toString());
        } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(FDCE_ff1_out_7);
      FDCE_ff1_out_7.connectNet("d",d_s1);
      FDCE_ff1_out_7.connectNet("c",c);
      FDCE_ff1_out_7.connectNet("ce",ce);
      FDCE_ff1_out_7.connectNet("q",s1);


    // FMAPs pin the logic driving d_s0 and d_s1 into the F and G LUTs
    FMAP fmap_8 = new FMAP();
        // Each FMAP lists the same nets as the logic it covers, so the pins must be kept in step
        // with that logic. fmap_0 takes b0 and a0, as the AND does. fmap_1 takes b0, b1, a0 and
        // a1, which are the mux selects plus both XOR inputs.
        fmap_8.setName("fmap_0");
        try {
        fmap_8.setParam("rloc_x",  rloc_x);
        fmap_8.setParam("rloc_y",  rloc_y);
        // f_or_g is 0 here and 1 in fmap_1, the only param that differs between the two FMAPs at
        // the same rloc.
        fmap_8.setParam("f_or_g", 0);
        fmap_8.setParam("huset",  huset.toString());
        fmap_8.setParam("userpm", true);
        } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(fmap_8);
      fmap_8.connectNet("i1",b0);
      fmap_8.connectNet("i2",a0);
      fmap_8.connectNet("o",d_s0);


    FMAP fmap_9 = new FMAP();
        fmap_9.setName("fmap_1");
        try {
        fmap_9.setParam("rloc_x",  rloc_x);
        fmap_9.setParam("rloc_y",  rloc_y);
        fmap_9.setParam("f_or_g", 1);
        fmap_9.setParam("huset",  huset.toString());
        fmap_9.setParam("userpm", true);
        } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(fmap_9);
      fmap_9.connectNet("i1",b0);
      fmap_9.connectNet("i2",b1);
      fmap_9.connectNet("i3",a0);
      fmap_9.connectNet("i4",a1);
      fmap_9.connectNet("o",d_s1);

  }


  /**
   * Passes a fresh instance and the command-line args to TestChip.testXNF.
   */
  public static void main(java.lang.String[] args) {
      TestChip.testXNF(new m2x2_2ub(), args);
   }

}
