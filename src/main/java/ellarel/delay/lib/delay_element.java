/*
 * Builds a one-bit registered delay cell from two child cells: a RAMS16 and an FDCE. The RAMS16
 * takes data_in as data, clk as write clock, ce as write enable and the four bits of addr as its
 * address. The FDCE registers the RAMS16 output mout onto data_out on the same clk and ce. The
 * constructor declares parameters and ports, setPortWidths fixes addr at four bits, and
 * architectureBody reads the parameter values and port nets to build the netlist, so it must run
 * after both. Both children get the same rloc_x and rloc_y.
 */
package ellarel.delay.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;

public class delay_element extends HDLSim {
  Net data_in;
  Net addr;
  Net clk;
  Net ce;
  Net data_out;
  Net mout;
  int rloc_x;
  int rloc_y;
  int bel_index;
  boolean userpm = false;
  String huset = "";

  public void addAllParams(){
    try{
      ((ParametricSim)this).addParam("rloc_x", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_x", false);

      ((ParametricSim)this).addParam("rloc_y", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_y", false);

      ((ParametricSim)this).addParam("bel_index", 0);
      ((ParametricSim)this).setParamDisplayable("bel_index", false);

      ((ParametricSim)this).addParam("userpm", false);
      ((ParametricSim)this).setParamDisplayable("userpm", false);

      ((ParametricSim)this).addParam("huset", "MOD");
      ((ParametricSim)this).setParamDisplayable("huset", false);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public delay_element() {
    addAllParams();
    addPort("data_in", 0, 1);
    // Width 0 leaves the bus unsized here; setPortWidths sets it to 4 to match the a0 to a3
    // address pins wired in architectureBody.
    addPort("addr", 0, 0); // Automatic bus width setup
    addPort("clk", 0, 1);
    addPort("ce", 0, 1);
    addPort("data_out", 1, 1);
  }

  public void setPortWidths() {
    try{
      setPortWidth("addr",4);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public void architectureBody(String arch) {
    try{
      // If any lookup throws, the trace is printed and the later lookups in this block are
      // skipped. Those fields keep their prior values (0, false and the empty string on a fresh
      // object), and the build goes on with them.
      rloc_x = ((ParametricSim)this).getParamInt("rloc_x");
      rloc_y = ((ParametricSim)this).getParamInt("rloc_y");
      bel_index = ((ParametricSim)this).getParamInt("bel_index");
      userpm = ((ParametricSim)this).getParamBoolean("userpm");
      huset = ((ParametricSim)this).getParamString("huset");

      data_in = getPortNet("data_in");
      addr = getPortNet("addr");
      clk = getPortNet("clk");
      ce = getPortNet("ce");
      data_out = getPortNet("data_out");

    }
    catch (Exception ex){
      ex.printStackTrace();
    }

    mout = addNet("mout", 1);
    RAMS16 rams = new RAMS16();
    rams.setName("rm16s");
    // bel_index is passed to the RAMS16 as f_or_g and to the FDCE as x_or_y, so one index selects
    // the slot in both child cells.
    try {
      ((ParametricSim)rams).setParam("rloc_x", rloc_x);
      ((ParametricSim)rams).setParam("rloc_y", rloc_y);
      ((ParametricSim)rams).setParam("f_or_g", bel_index);
      ((ParametricSim)rams).setParam("userpm", userpm);
      ((ParametricSim)rams).setParam("huset", huset.toString());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    addHDLSim(rams);
    rams.connectNet("d",data_in);
    rams.connectNet("we", ce);
    rams.connectNet("wclk", clk);
    // Each address bit is ripped from the addr bus in order, bit 0 to a0 through bit 3 to a3.
    rams.connectNet("a0", getRipNet(addr,0));
    rams.connectNet("a1", getRipNet(addr,1));
    rams.connectNet("a2", getRipNet(addr,2));
    rams.connectNet("a3", getRipNet(addr,3));
    rams.connectNet("o",mout);

    FDCE fdce = new FDCE();
    fdce.setName("ff_out");
    try {
      ((ParametricSim)fdce).setParam("rloc_x", rloc_x);
      ((ParametricSim)fdce).setParam("rloc_y", rloc_y);
      ((ParametricSim)fdce).setParam("x_or_y", bel_index);
      ((ParametricSim)fdce).setParam("userpm", userpm);
      ((ParametricSim)fdce).setParam("huset", huset.toString());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    addHDLSim(fdce);
    // The flip-flop takes the memory output mout, so data_out is mout held for one more enabled
    // clk edge.
    fdce.connectNet("d", mout);
    fdce.connectNet("c", clk);
    fdce.connectNet("ce", ce);
    fdce.connectNet("q", data_out);

  }

  public static void main(String[] args) {
    // Runs this cell through TestChip.testXNF with the command-line arguments.
    TestChip.testXNF(new delay_element(), args);
  }
}
