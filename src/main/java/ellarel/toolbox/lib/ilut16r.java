/*
 * Wraps a single lut16r child, named memblk, as an HDLSim block with ports a, c, ce, clr and q.
 * The instance initializer registers the hidden parameters and the ports, and setPortWidths sizes
 * a and q. architectureBody reads this block's parameters and port nets, copies them onto the
 * child, adds it, and binds each child port to the matching net. Exceptions from any lookup or
 * setter are printed and execution continues with whatever values were already set.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class ilut16r extends HDLSim {

  /**
   * Registers each parameter with a default and marks it not displayable; the memdata vector is
   * sized to 16 entries, one per address of the 4-bit a port.
   */
  public void addAllParams() {
    try {
      addParam("width", 0);
      setParamDisplayable("width", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("userpm", false);
      setParamDisplayable("userpm", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParamVector("memdata", new IntVector(16));
      setParamDisplayable("memdata", false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  {
    addAllParams();
    addPort("a", 0, 0);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("clr", 0, 1);
    addPort("q", 1, 0);
  }

  public void setPortWidths() {
    try {
      setPortWidth("a", 4);
      // q takes its width from the width parameter, so a width of 8 gives an 8-bit output; a stays
      // fixed at 4 bits, which selects among 2^4 = 16 memdata entries.
      setPortWidth("q", getParamInt("width"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void architectureBody(String s) {
    int bwid = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    String huset = "what";
    IntVector memdata = new IntVector(1);
    Net a = null;
    Net c = null;
    Net ce = null;
    Net clr = null;
    Net q = null;
    try {
      bwid = getParamInt("width");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      memdata = (IntVector)getParamVector("memdata");
      a = getPortNet("a");
      c = getPortNet("c");
      ce = getPortNet("ce");
      clr = getPortNet("clr");
      q = getPortNet("q");
    } catch (Exception e) {
      e.printStackTrace();
    }
    lut16r lut16r1 = new lut16r();
    lut16r1.setName("memblk");
    try {
      // This block's width parameter reaches the child under the name bwid.
      lut16r1.setParam("bwid", bwid);
      lut16r1.setParam("rloc_x", rloc_x);
      lut16r1.setParam("rloc_y", rloc_y);
      lut16r1.setParam("userpm", userpm);
      lut16r1.setParam("huset", huset.toString());
      // Each memdata entry becomes a separate scalar parameter of the child: entry i goes to
      // memdint i, so memdata.intAt(3) sets memdint3.
      lut16r1.setParam("memdint0", memdata.intAt(0));
      lut16r1.setParam("memdint1", memdata.intAt(1));
      lut16r1.setParam("memdint2", memdata.intAt(2));
      lut16r1.setParam("memdint3", memdata.intAt(3));
      lut16r1.setParam("memdint4", memdata.intAt(4));
      lut16r1.setParam("memdint5", memdata.intAt(5));
      lut16r1.setParam("memdint6", memdata.intAt(6));
      lut16r1.setParam("memdint7", memdata.intAt(7));
      lut16r1.setParam("memdint8", memdata.intAt(8));
      lut16r1.setParam("memdint9", memdata.intAt(9));
      lut16r1.setParam("memdint10", memdata.intAt(10));
      lut16r1.setParam("memdint11", memdata.intAt(11));
      lut16r1.setParam("memdint12", memdata.intAt(12));
      lut16r1.setParam("memdint13", memdata.intAt(13));
      lut16r1.setParam("memdint14", memdata.intAt(14));
      lut16r1.setParam("memdint15", memdata.intAt(15));
    } catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(lut16r1);
    // Each child port is bound to the net of this block's port with the same name.
    lut16r1.connectNet("a", a);
    lut16r1.connectNet("c", c);
    lut16r1.connectNet("ce", ce);
    lut16r1.connectNet("clr", clr);
    lut16r1.connectNet("q", q);
  }

  public static void main(String args[]) {
    TestChip.testXNF(new ilut16r(), args);
  }
}
