/*
 * Wraps a single lut32r child, named memblk, as an HDLSim block with ports a, c, ce, clr and q, a
 * 5-bit address and 32 memory entries. The instance initializer registers the hidden parameters
 * and the ports, and setPortWidths sizes a and q. architectureBody reads this block's parameters,
 * including the registered flag, and its port nets. It copies them onto the child, adds the child,
 * and connects the child's ports. Exceptions from any lookup or setter are printed and the method
 * carries on.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class ilut32r extends HDLSim {

  /**
   * Registers each parameter with a default and hides it from display; registered defaults to true
   * and memdata is sized to 32 entries.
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
      addParam("registered", true);
      setParamDisplayable("registered", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParamVector("memdata", new IntVector(32));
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
      // a is fixed at 5 bits, enough to select 2^5 = 32 memdata entries; q follows the width
      // parameter.
      setPortWidth("a", 5);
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
    // This false is kept only if a lookup before the registered read throws; otherwise the
    // parameter's value, true by default, replaces it.
    boolean registered = false;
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
      registered = getParamBoolean("registered");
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
    lut32r lut32r1 = new lut32r();
    lut32r1.setName("memblk");
    try {
      // width is handed to the child under the name bwid, and registered is passed through
      // unchanged.
      lut32r1.setParam("bwid", bwid);
      lut32r1.setParam("rloc_x", rloc_x);
      lut32r1.setParam("rloc_y", rloc_y);
      lut32r1.setParam("registered", registered);
      lut32r1.setParam("userpm", userpm);
      lut32r1.setParam("huset", huset.toString());
      // Entry i of memdata becomes scalar parameter memdint i of the child; these calls read
      // indices 0 through 31 of the vector.
      lut32r1.setParam("memdint0", memdata.intAt(0));
      lut32r1.setParam("memdint1", memdata.intAt(1));
      lut32r1.setParam("memdint2", memdata.intAt(2));
      lut32r1.setParam("memdint3", memdata.intAt(3));
      lut32r1.setParam("memdint4", memdata.intAt(4));
      lut32r1.setParam("memdint5", memdata.intAt(5));
      lut32r1.setParam("memdint6", memdata.intAt(6));
      lut32r1.setParam("memdint7", memdata.intAt(7));
      lut32r1.setParam("memdint8", memdata.intAt(8));
      lut32r1.setParam("memdint9", memdata.intAt(9));
      lut32r1.setParam("memdint10", memdata.intAt(10));
      lut32r1.setParam("memdint11", memdata.intAt(11));
      lut32r1.setParam("memdint12", memdata.intAt(12));
      lut32r1.setParam("memdint13", memdata.intAt(13));
      lut32r1.setParam("memdint14", memdata.intAt(14));
      lut32r1.setParam("memdint15", memdata.intAt(15));
      lut32r1.setParam("memdint16", memdata.intAt(16));
      lut32r1.setParam("memdint17", memdata.intAt(17));
      lut32r1.setParam("memdint18", memdata.intAt(18));
      lut32r1.setParam("memdint19", memdata.intAt(19));
      lut32r1.setParam("memdint20", memdata.intAt(20));
      lut32r1.setParam("memdint21", memdata.intAt(21));
      lut32r1.setParam("memdint22", memdata.intAt(22));
      lut32r1.setParam("memdint23", memdata.intAt(23));
      lut32r1.setParam("memdint24", memdata.intAt(24));
      lut32r1.setParam("memdint25", memdata.intAt(25));
      lut32r1.setParam("memdint26", memdata.intAt(26));
      lut32r1.setParam("memdint27", memdata.intAt(27));
      lut32r1.setParam("memdint28", memdata.intAt(28));
      lut32r1.setParam("memdint29", memdata.intAt(29));
      lut32r1.setParam("memdint30", memdata.intAt(30));
      lut32r1.setParam("memdint31", memdata.intAt(31));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The child is added to this block first, then each of its ports is connected to the net of
    // this block's port with the same name.
    addHDLSim(lut32r1);
    lut32r1.connectNet("a", a);
    lut32r1.connectNet("c", c);
    lut32r1.connectNet("ce", ce);
    lut32r1.connectNet("clr", clr);
    lut32r1.connectNet("q", q);
  }

  public static void main(String args[]) {
    // Runs TestChip.testXNF on a fresh instance with the command-line arguments.
    TestChip.testXNF(new ilut32r(), args);
  }
}
