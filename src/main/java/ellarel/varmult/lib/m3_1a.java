/*
 * Builds a one-bit selector with three data inputs from gate primitives. The constructor declares
 * data inputs d1, d2 and d3, selects s0 and s1, and output y; architectureBody wires two
 * inverters, three AND gates and two OR gates between them. The select code (s1,s0) = (0,1) passes
 * d1, (1,0) passes d2 and (1,1) passes d3. The code (0,0) forces y to 0, because every AND term
 * then has a 0 input.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

public class m3_1a extends HDLSim {

  Net d1;
  Net d2;
  Net d3;
  Net s0;
  Net s1;
  Net y;
  Net inv_s0;
  Net inv_s1;
  Net int_0;
  Net int_1;
  Net int_2;
  Net int_3;

  /**
   * The module takes no parameters, so this registers nothing.
   */
  @Override
  public void addAllParams() {
  }

  public m3_1a() {
    addAllParams();
    // direction 0 = input, 1 = output
    this.addPort("d1", 0, 1);
    this.addPort("d2", 0, 1);
    this.addPort("d3", 0, 1);
    this.addPort("s0", 0, 1);
    this.addPort("s1", 0, 1);
    this.addPort("y", 1, 1);
  }

  @Override
  public void setPortWidths() {
  }

  public void architectureBody(String name) {

    try {
      d1 = getPortNet("d1");
      d2 = getPortNet("d2");
      d3 = getPortNet("d3");
      s0 = getPortNet("s0");
      s1 = getPortNet("s1");
      y = getPortNet("y");
    }
    catch (Exception e) {
       e.printStackTrace();
    }
    // The inverted selects let each AND term match exactly one select code.
    inv_s0 = addNet("inv_s0", 1);
    inv_s1 = addNet("inv_s1", 1);
    int_0 = addNet("int_0", 1);
    int_1 = addNet("int_1", 1);
    int_2 = addNet("int_2", 1);
    int_3 = addNet("int_3", 1);

    // Begin instantiation of components

    INV t0 = new INV();
    t0.setName("inv_0");
    addHDLSim(t0);
    t0.connectNet("i", s0);
    t0.connectNet("o", inv_s0);
    INV t1 = new INV();
    t1.setName("inv_1");
    addHDLSim(t1);
    t1.connectNet("i", s1);
    t1.connectNet("o", inv_s1);
    AND t2 = new AND();
    t2.setName("and_0");
    addHDLSim(t2);
    t2.connectNet("i0", d1);
    t2.connectNet("i1", s0);
    t2.connectNet("i2", inv_s1);
    // int_0 equals d1 only when s0=1 and s1=0.
    t2.connectNet("o", int_0);
    AND t3 = new AND();
    t3.setName("and_1");
    addHDLSim(t3);
    t3.connectNet("i0", d2);
    t3.connectNet("i1", s1);
    t3.connectNet("i2", inv_s0);
    t3.connectNet("o", int_1);
    AND t4 = new AND();
    t4.setName("and_2");
    addHDLSim(t4);
    t4.connectNet("i0", d3);
    t4.connectNet("i1", s0);
    t4.connectNet("i2", s1);
    t4.connectNet("o", int_2);
    OR t5 = new OR();
    t5.setName("or_0");
    addHDLSim(t5);
    // For example, s0=0, s1=1, d2=1 gives int_1=1 and int_0=int_2=0, so int_3=1 and y=1.
    t5.connectNet("i0", int_1);
    t5.connectNet("i1", int_2);
    t5.connectNet("o", int_3);
    OR t6 = new OR();
    t6.setName("or_1");
    addHDLSim(t6);
    t6.connectNet("i0", int_0);
    t6.connectNet("i1", int_3);
    t6.connectNet("o", y);
  } // End of architectureBody

  public static void main(String[] args) {
    // Builds the module and passes it with the command-line arguments to TestChip.testXNF.
    HDLSim testModule = new m3_1a();
    TestChip.testXNF(testModule, args);
  }
}
