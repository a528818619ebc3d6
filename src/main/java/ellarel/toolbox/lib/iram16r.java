/*
 * Wraps a single ram16r child, named memblk, as an HDLSim block with ports a, d, we, c, ce and q.
 * The instance initializer registers the hidden parameters and the ports. setPortWidths gives d
 * and q the same width from the width parameter. architectureBody copies the parameters and the 16
 * memdata entries onto the child, then binds each child port to this block's net of the same name.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class iram16r extends HDLSim {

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
      // Sixteen initial entries, matching the 2^4 = 16 addresses of the 4-bit a port.
      addParamVector("memdata", new IntVector(16));
      setParamDisplayable("memdata", false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  {
    addAllParams();
    addPort("a", 0, 0);
    addPort("d", 0, 0);
    addPort("we", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("q", 1, 0);
  }

  public void setPortWidths() {
    try {
      setPortWidth("a", 4);
      // d and q share the width parameter, so a width of 4 makes both buses 4 bits wide.
      setPortWidth("d", getParamInt("width"));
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
    Net d = null;
    Net we = null;
    Net c = null;
    Net ce = null;
    Net q = null;
    try {
      // If any lookup here throws, the remaining lookups are skipped and their locals keep the
      // defaults set above.
      bwid = getParamInt("width");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      memdata = (IntVector)getParamVector("memdata");
      a = getPortNet("a");
      d = getPortNet("d");
      we = getPortNet("we");
      c = getPortNet("c");
      ce = getPortNet("ce");
      q = getPortNet("q");
    } catch (Exception e) {
      e.printStackTrace();
    }
    ram16r ram16r1 = new ram16r();
    ram16r1.setName("memblk");
    try {
      ram16r1.setParam("bwid", bwid);
      ram16r1.setParam("rloc_x", rloc_x);
      ram16r1.setParam("rloc_y", rloc_y);
      ram16r1.setParam("userpm", userpm);
      ram16r1.setParam("huset", huset.toString());
      // memdata entry i is copied to child parameter memdint i, for i from 0 to 15.
      ram16r1.setParam("memdint0", memdata.intAt(0));
      ram16r1.setParam("memdint1", memdata.intAt(1));
      ram16r1.setParam("memdint2", memdata.intAt(2));
      ram16r1.setParam("memdint3", memdata.intAt(3));
      ram16r1.setParam("memdint4", memdata.intAt(4));
      ram16r1.setParam("memdint5", memdata.intAt(5));
      ram16r1.setParam("memdint6", memdata.intAt(6));
      ram16r1.setParam("memdint7", memdata.intAt(7));
      ram16r1.setParam("memdint8", memdata.intAt(8));
      ram16r1.setParam("memdint9", memdata.intAt(9));
      ram16r1.setParam("memdint10", memdata.intAt(10));
      ram16r1.setParam("memdint11", memdata.intAt(11));
      ram16r1.setParam("memdint12", memdata.intAt(12));
      ram16r1.setParam("memdint13", memdata.intAt(13));
      ram16r1.setParam("memdint14", memdata.intAt(14));
      ram16r1.setParam("memdint15", memdata.intAt(15));
    } catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(ram16r1);
    // Each child port is bound to this block's net of the same name, starting with the data input
    // d.
    ram16r1.connectNet("d", d);
    ram16r1.connectNet("a", a);
    ram16r1.connectNet("c", c);
    ram16r1.connectNet("ce", ce);
    ram16r1.connectNet("we", we);
    ram16r1.connectNet("q", q);
  }

  public static void main(String args[]) {
    // Runs TestChip.testXNF on a new instance with the command-line arguments.
    TestChip.testXNF(new iram16r(), args);
  }
}
