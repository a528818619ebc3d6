/*
 * Adds only the upper width-growth bits of a and b with a nested adder. The low growth bits of a
 * pass through one FDCE each, so q is built from the upper sum and the registered low bits of a;
 * the low growth bits of b reach no cell. The constructor registers the parameters read by
 * setPortWidths and architectureBody, and the placement parameters go to the nested adder
 * unchanged.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

public class bypass_adder
    extends HDLSim {

  int
  rloc_x;
  int
  rloc_y;
  int
  basefg;
  String
  huset = "";
  boolean
  usehuset = false;
  int
  width;
  /**
   * Number of low bits that bypass the adder; the slice nets span growth to width-1 and 0 to
   * growth-1, so it must lie within width.
   */
  int
  growth;
  Net
  a;
  Net
  b;
  Net
  q;
  Net
  ck;

  int
  ungrown_adder_width;
  Net
  ungrown_b;
  Net
  upper_slice_a;
  Net
  lower_slice_a;
  Net
  regd_lower_slice_a;
  Net
  upper_slice_sum;

  public void addAllParams() {
    try {
      this.addParam("rloc_x", 0);
      this.setParamDisplayable("rloc_x", false);
      this.addParam("rloc_y", 0);
      this.setParamDisplayable("rloc_y", false);
      this.addParam("basefg", 0);
      this.setParamDisplayable("basefg", false);
      this.addParam("huset", "");
      this.setParamDisplayable("huset", false);
      this.addParam("usehuset", false);
      this.setParamDisplayable("usehuset", false);
      this.addParam("width", 0);
      this.setParamDisplayable("width", false);
      this.addParam("growth", 0);
      this.setParamDisplayable("growth", false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public bypass_adder() {
    addAllParams();
    addPort("a", 0, 0);
    addPort("b", 0, 0);
    addPort("q", 1, 0);
    addPort("ck", 0, 1);
  }

  public void setPortWidths() {
    try {
      setPortWidth("a", getParamInt("width"));
      setPortWidth("b", getParamInt("width"));
      setPortWidth("q", getParamInt("width"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void architectureBody(String type) {
    try {
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      basefg = getParamInt("basefg");
      huset = getParamString("huset");
      usehuset = getParamBoolean("usehuset");
      width = getParamInt("width");
      growth = getParamInt("growth");
      a = getPortNet("a");
      b = getPortNet("b");
      q = getPortNet("q");
      ck = getPortNet("ck");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // For example, width 8 and growth 3 give a 5-bit adder on a[3..7] and b[3..7], plus three
    // registers for a[0..2].
    ungrown_adder_width = width - growth;
    ungrown_b = addNet("ungrown_b", (width - 1) - growth + 1);
    upper_slice_a = addNet("upper_slice_a", (width - 1) - growth + 1);
    lower_slice_a = addNet("lower_slice_a", (growth - 1) - 0 + 1);
    regd_lower_slice_a = addNet("regd_lower_slice_a", (growth - 1) - 0 + 1);
    upper_slice_sum = addNet("upper_slice_sum", (width - 1) - growth + 1);

    // Equates the internal buses with slices of the ports, so the nested adder and the registers
    // see the port bits directly.
    equateBuses(ungrown_b, getRipNet(b, growth, (width - 1)));
    equateBuses(upper_slice_a, getRipNet(a, growth, (width - 1)));
    equateBuses(lower_slice_a, getRipNet(a, 0, (growth - 1)));

    // Gets the same placement origin and basefg as this module; only its width differs.
    adder U00 = new adder();
    U00.setName(new StringBuffer("U0").toString());
    try {
      U00.setParam("rloc_x", rloc_x);
      U00.setParam("rloc_y", rloc_y);
      U00.setParam("basefg", basefg);
      U00.setParam("huset", huset.toString());
      U00.setParam("usehuset", usehuset);
      U00.setParam("width", ungrown_adder_width);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(U00);
    U00.connectNet("a", upper_slice_a);
    U00.connectNet("b", ungrown_b);
    U00.connectNet("q", upper_slice_sum);
    U00.connectNet("ck", ck);
    // One FDCE per low bit, all at the same rloc_x and rloc_y, with the half chosen by bit parity
    // and userpm set false, unlike the registers in adderxor.
    for (int i = (growth - 1); i >= 0; i--) {
      int f_or_g = (i % 2);
      FDCE U01 = new FDCE();
      U01.setName(new StringBuffer("reg_lower_slice_a_").append(i).append("b1_").append("U1").toString());
      try {
        U01.setParam("rloc_x", rloc_x);
        U01.setParam("rloc_y", rloc_y);
        U01.setParam("x_or_y", f_or_g);
        U01.setParam("userpm", false);
        U01.setParam("huset", huset.toString());
        U01.setParam("usehuset", usehuset);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(U01);
      U01.connectNet("d", getRipNet(lower_slice_a, i));
      U01.connectNet("q", getRipNet(regd_lower_slice_a, i));
      U01.connectNet("c", ck);
    }
    // The widths of upper_slice_sum and regd_lower_slice_a add up to width, and they are passed in
    // that order with the false flag to make up q.
    equateNets(q, upper_slice_sum, regd_lower_slice_a, false);
  }

  public static void main(String[] args) {
    TestChip.testXNF(new bypass_adder(), args);
  }
}
