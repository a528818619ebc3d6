/*
 * Produces an enable ce that is high when sync_clr is high or exactly one of r and w is high, that
 * is ce = sync_clr OR (r XOR w). An XOR and an OR compute this onto the internal net e. An FMAP
 * fed the same three inputs also drives e and carries the placement parameters. e is then equated
 * to the ce port, and architectureBody reads the parameters and port nets, so they must be set
 * before it runs.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;

public class buf_counter_ce extends HDLSim {
  Net sync_clr;
  Net r;
  Net w;
  Net ce;
  Net rw;
  Net e;
  int rloc_x;
  int rloc_y;
  int f_or_g;
  boolean userpm = false;
  String huset = "";

  public void addAllParams(){
    try{
      ((ParametricSim)this).addParam("rloc_x", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_x", false);

      ((ParametricSim)this).addParam("rloc_y", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_y", false);

      ((ParametricSim)this).addParam("f_or_g", 2);
      ((ParametricSim)this).setParamDisplayable("f_or_g", false);

      ((ParametricSim)this).addParam("userpm", false);
      ((ParametricSim)this).setParamDisplayable("userpm", false);

      ((ParametricSim)this).addParam("huset", "MOD");
      ((ParametricSim)this).setParamDisplayable("huset", false);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public buf_counter_ce() {
    addAllParams();
    addPort("sync_clr", 0, 1);
    addPort("r", 0, 1);
    addPort("w", 0, 1);
    // ce is the only output; no gate drives it directly, and it is tied to e at the end of
    // architectureBody.
    addPort("ce", 1, 1);
  }

  public void setPortWidths() {
  }

  public void architectureBody(String arch) {
    try{
      rloc_x = ((ParametricSim)this).getParamInt("rloc_x");
      rloc_y = ((ParametricSim)this).getParamInt("rloc_y");
      f_or_g = ((ParametricSim)this).getParamInt("f_or_g");
      userpm = ((ParametricSim)this).getParamBoolean("userpm");
      huset = ((ParametricSim)this).getParamString("huset");

      sync_clr = getPortNet("sync_clr");
      r = getPortNet("r");
      w = getPortNet("w");
      ce = getPortNet("ce");

    }
    catch (Exception ex){
      ex.printStackTrace();
    }

    rw = addNet("rw", 1);
    e = addNet("e", 1);

    // Example: r = 1 and w = 1 give rw = 0, so with sync_clr = 0 ce stays low; r = 1 and w = 0
    // give ce = 1.
    XOR xor1 = new XOR();
    xor1.setName("r_or_w");
    addHDLSim(xor1);
    xor1.connectNet("i0", r);
    xor1.connectNet("i1", w);
    xor1.connectNet("o", rw);

    OR or2 = new OR();
    or2.setName("synced");
    addHDLSim(or2);
    or2.connectNet("i0", sync_clr);
    or2.connectNet("i1", rw);
    or2.connectNet("o", e);

    // The FMAP inputs i1, i2 and i3 are the same r, w and sync_clr that feed the gates, and f_or_g
    // (default 2) is passed to it unchanged.
    FMAP fmap = new FMAP();
    fmap.setName("fmap");
    try {
      ((ParametricSim)fmap).setParam("rloc_x", rloc_x);
      ((ParametricSim)fmap).setParam("rloc_y", rloc_y);
      ((ParametricSim)fmap).setParam("f_or_g", f_or_g);
      ((ParametricSim)fmap).setParam("userpm", userpm);
      ((ParametricSim)fmap).setParam("huset", huset.toString());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    addHDLSim(fmap);
    fmap.connectNet("i1", r);
    fmap.connectNet("i2", w);
    fmap.connectNet("i3", sync_clr);
    fmap.connectNet("o", e);

    // Merges the port net with e, so ce carries whatever drives e.
    equateBuses(ce, e);
  }

  public static void main(String[] args) {
    TestChip.testXNF(new buf_counter_ce(), args);
  }
}
