/*
 * Wraps a pair of FDCE instances as one hierarchical cell. The cell's rloc_x, rloc_y, huset and
 * usehuset parameters are passed unchanged to both flip-flops, so the two differ only in x_or_y
 * and in their data and output ports. architectureBody reads the parameters and port nets into
 * locals first and then builds each flip-flop in turn.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

// Two FDCE flip-flops sharing clock, clock enable and clear,
// placed at the same location.


class twoff extends HDLSim
{

  public void addAllParams()
  {
    try
    {
      // All four parameters are hidden; usehuset defaults to false.
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParam("usehuset", false);
      setParamDisplayable("usehuset", false);

    }
    catch (Exception ex)
    {

    }
  }


  // Constructor.
  public twoff()
  {
    addAllParams();

    addPort("d0",  0,1);
    addPort("d1",  0,1);
    addPort("ce",  0,1);
    addPort("c",   0,1);
    addPort("clr", 0,1);
    addPort("q0",  1,1);
    addPort("q1",  1,1);
  }


  // Just to set the widths of multi-bit ports.
  public void setPortWidths()
  {

  }


  public void architectureBody(String name)
  {
    // These defaults apply if a lookup below fails; the catch is empty and the try stops at the
    // failing call, so any net after that point stays null.
    int rlocX = 0;
    int rlocY = 0;
    String huset = "what";
    boolean useHuset = false;
    Net d0Net = null;
    Net d1Net = null;
    Net ceNet = null;
    Net cNet = null;
    Net clrNet = null;
    Net q0Net = null;
    Net q1Net = null;


    // Get parameters.

    try {
      rlocX = getParamInt("rloc_x");
      rlocY = getParamInt("rloc_y");
      huset = getParamString("huset");
      useHuset = getParamBoolean("usehuset");
      d0Net = getPortNet("d0");
      d1Net = getPortNet("d1");
      ceNet = getPortNet("ce");
      cNet = getPortNet("c");
      clrNet = getPortNet("clr");
      q0Net = getPortNet("q0");
      q1Net = getPortNet("q1");
    }
    catch (Exception ex) {}


    FDCE ff1 = new FDCE();
    ff1.setName("ff1");

    try {
      ff1.setParam("rloc_x", rlocX);
      ff1.setParam("rloc_y", rlocY);
      ff1.setParam("x_or_y", 0);
      ff1.setParam("userpm", true);
      ff1.setParam("usehuset", useHuset);
      ff1.setParam("huset", huset.toString());
    }
    catch (Exception ex) {}

    addHDLSim(ff1);

    ff1.connectNet("d", d0Net);
    // ce, c and clr are shared, so both registers load and clear together.
    ff1.connectNet("ce", ceNet);
    ff1.connectNet("c", cNet);
    ff1.connectNet("clr", clrNet);
    ff1.connectNet("q", q0Net);

    FDCE ff2 = new FDCE();

    ff2.setName("ff2");

    try {
      ff2.setParam("rloc_x", rlocX);
      ff2.setParam("rloc_y", rlocY);
      // x_or_y 1 here against 0 on ff1 is the only placement difference between two flip-flops at
      // the same rloc.
      ff2.setParam("x_or_y", 1);
      ff2.setParam("userpm", true);
      ff2.setParam("usehuset", useHuset);
      ff2.setParam("huset", huset.toString());
    }
    catch (Exception ex) {}

    addHDLSim(ff2);

    ff2.connectNet("d", d1Net);
    ff2.connectNet("ce", ceNet);
    ff2.connectNet("c", cNet);
    ff2.connectNet("clr", clrNet);
    ff2.connectNet("q", q1Net);

  }


  public static void main(String[] args)
  {
    twoff y = new twoff();
    // Unlike in the other cells, the test entry is given no command-line arguments.
    TestChip.testXNF(y);
  }
}
