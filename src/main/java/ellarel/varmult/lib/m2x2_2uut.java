/*
 * Builds a clocked logic cell with four data inputs as a netlist of gate primitives. The
 * constructor declares hidden placement parameters, six one-bit inputs and two one-bit outputs;
 * architectureBody later resolves the ports to nets, creates internal nets, and instantiates and
 * wires the components. The gates compute d_s1 = a0 AND ci AND b0 AND b1 and d_s0 = (NOT b0 AND b1
 * AND a0) OR (b0 AND b1 AND (a0 XOR ci)). Two FDCE instances, clocked by c and enabled by ce, pass
 * these values to s1 and s0. The rloc_x, rloc_y and huset values are copied into the examine_ci,
 * FDCE and FMAP children, so they must be set before architectureBody runs.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

public class m2x2_2uut extends HDLSim {

  /**
   * Placement coordinates read from parameters in architectureBody and forwarded unchanged to the
   * placed children.
   */
  int rloc_x;
  int rloc_y;
  /**
   * Replaced by the huset parameter, whose default is "MOD", once architectureBody runs.
   */
  String huset = "";
  Net a0;
  Net b0;
  Net b1;
  Net c;
  Net ce;
  Net ci;
  Net s0;
  Net s1;
  Net gnd;
  Net pwr;
  Net int_0;
  Net d_s0;
  Net d_s1;
  Net inv_b0;
  Net andout_0;
  Net andout_1;

  @Override
  public void addAllParams() {
    try {
      // Both coordinates default to 0 and are hidden from display; architectureBody reads them
      // back by these exact names, so renaming one here needs the same change there.
      this.addParam("rloc_x", 0);
      this.setParamDisplayable("rloc_x", false);
      this.addParam("rloc_y", 0);
      this.setParamDisplayable("rloc_y", false);
      this.addParam("huset", "MOD");
      this.setParamDisplayable("huset", false);
    }
    catch (Exception e) {
      // A failure is printed and not rethrown, so construction goes on.
      e.printStackTrace();
    }
  }

  public m2x2_2uut() {
    // Parameters are registered before ports; every port is one bit wide, and only s0 and s1 are
    // outputs.
    addAllParams();
    // direction 0 = input, 1 = output
    this.addPort("a0", 0, 1);
    this.addPort("b0", 0, 1);
    this.addPort("b1", 0, 1);
    this.addPort("c", 0, 1);
    this.addPort("ce", 0, 1);
    this.addPort("ci", 0, 1);
    this.addPort("s0", 1, 1);
    this.addPort("s1", 1, 1);
  }

  @Override
  public void setPortWidths() {
  }

  public void architectureBody(String name) {

    try {
      // Reads the parameter values current at build time, so any setParam on this module must come
      // before architectureBody.
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");
      a0 = getPortNet("a0");
      b0 = getPortNet("b0");
      b1 = getPortNet("b1");
      c = getPortNet("c");
      ce = getPortNet("ce");
      ci = getPortNet("ci");
      s0 = getPortNet("s0");
      s1 = getPortNet("s1");
    }
    catch (Exception e) {
       // Errors are printed, not rethrown, so the method continues with any field that was not
       // assigned.
       e.printStackTrace();
    }
    gnd = addNet("gnd", 1);
    pwr = addNet("pwr", 1);
    int_0 = addNet("int_0", 1);
    d_s0 = addNet("d_s0", 1);
    d_s1 = addNet("d_s1", 1);
    inv_b0 = addNet("inv_b0", 1);
    andout_0 = addNet("andout_0", 1);
    andout_1 = addNet("andout_1", 1);
    equateBuses(gnd, PowerNet.GND);
    equateBuses(pwr, PowerNet.VCC);

    // Begin instantiation of components

    examine_ci t0 = new examine_ci();
    t0.setName("carry");
    try {
      t0.setParam("rloc_x", rloc_x);
      t0.setParam("rloc_y", rloc_y);
      t0.setParam("huset", huset.toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
     addHDLSim(t0);
     // Only the carry input is attached to the examine_ci instance, which drives no net in this
     // module.
     t0.connectNet("cin", ci);
    AND t1 = new AND();
    t1.setName("and_0");
    addHDLSim(t1);
    t1.connectNet("i0", a0);
    t1.connectNet("i1", ci);
    t1.connectNet("i2", b0);
    t1.connectNet("i3", b1);
    // d_s1 is 1 only when a0, ci, b0 and b1 are all 1.
    t1.connectNet("o", d_s1);
    XOR t2 = new XOR();
    t2.setName("xor_0");
    addHDLSim(t2);
    t2.connectNet("i0", a0);
    t2.connectNet("i1", ci);
    // int_0 = a0 XOR ci, and only and_2 uses it.
    t2.connectNet("o", int_0);
    INV t3 = new INV();
    t3.setName("inv_0");
    addHDLSim(t3);
    t3.connectNet("i", b0);
    t3.connectNet("o", inv_b0);
    AND t4 = new AND();
    t4.setName("and_1");
    addHDLSim(t4);
    t4.connectNet("i0", inv_b0);
    t4.connectNet("i1", b1);
    t4.connectNet("i2", a0);
    // andout_0 covers b1=1, b0=0 and follows a0; for example, a0=1, ci=0, b0=0, b1=1 gives
    // andout_0=1 and so d_s0=1.
    t4.connectNet("o", andout_0);
    AND t5 = new AND();
    t5.setName("and_2");
    addHDLSim(t5);
    t5.connectNet("i0", b0);
    t5.connectNet("i1", b1);
    t5.connectNet("i2", int_0);
    // andout_1 covers b0=b1=1 and passes a0 XOR ci, so a0=ci=1 gives 0 here while and_0 raises
    // d_s1, making (s1,s0)=(1,0).
    t5.connectNet("o", andout_1);
    OR t6 = new OR();
    t6.setName("or_0");
    addHDLSim(t6);
    t6.connectNet("i0", andout_0);
    t6.connectNet("i1", andout_1);
    // When b1 is 0, both AND terms and and_0 are 0, so d_s0 and d_s1 are 0 whatever a0 and ci are.
    t6.connectNet("o", d_s0);
    FDCE t7 = new FDCE();
    t7.setName("ff0_out");
    try {
      t7.setParam("rloc_x", rloc_x);
      t7.setParam("rloc_y", rloc_y);
      // x_or_y is 0 here and 1 on ff1_out, which tells the two registers apart; both share clock c
      // and enable ce, so s0 and s1 update together.
      t7.setParam("x_or_y", 0);
      t7.setParam("userpm", true);
      t7.setParam("huset", huset.toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(t7);
    t7.connectNet("d", d_s0);
    t7.connectNet("c", c);
    t7.connectNet("ce", ce);
    t7.connectNet("q", s0);
    FDCE t9 = new FDCE();
    t9.setName("ff1_out");
    try {
      t9.setParam("rloc_x", rloc_x);
      t9.setParam("rloc_y", rloc_y);
      t9.setParam("x_or_y", 1);
      t9.setParam("userpm", true);
      t9.setParam("huset", huset.toString());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(t9);
    t9.connectNet("d", d_s1);
    t9.connectNet("c", c);
    t9.connectNet("ce", ce);
    t9.connectNet("q", s1);
    FMAP t10 = new FMAP();
    t10.setName("fmap_0");
    try {
      t10.setParam("rloc_x", rloc_x);
      t10.setParam("rloc_y", rloc_y);
      // f_or_g 0 pairs fmap_0 with d_s0, and 1 pairs fmap_1 with d_s1; each FMAP gets the same
      // four inputs as the gates feeding its net.
      t10.setParam("f_or_g", 0);
      t10.setParam("huset", huset.toString());
      t10.setParam("userpm", true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
     addHDLSim(t10);
    t10.connectNet("i1", a0);
    t10.connectNet("i2", ci);
    t10.connectNet("i3", b0);
    t10.connectNet("i4", b1);
    t10.connectNet("o", d_s0);
    FMAP t11 = new FMAP();
    t11.setName("fmap_1");
    try {
      t11.setParam("rloc_x", rloc_x);
      t11.setParam("rloc_y", rloc_y);
      t11.setParam("f_or_g", 1);
      t11.setParam("huset", huset.toString());
      t11.setParam("userpm", true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
     addHDLSim(t11);
    t11.connectNet("i1", a0);
    t11.connectNet("i2", ci);
    t11.connectNet("i3", b0);
    t11.connectNet("i4", b1);
    t11.connectNet("o", d_s1);
  } // End of architectureBody

  public static void main(String[] args) {
    // Builds the module and passes it with the command-line arguments to TestChip.testXNF.
    HDLSim testModule = new m2x2_2uut();
    TestChip.testXNF(testModule, args);
  }
}
