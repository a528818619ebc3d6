/*
 * Builds a one-bit registered adder stage. A three-input XOR forms a0 ^ b0 ^ ci on ints0, an FMAP
 * over the same three inputs shares that net, and a clock-enabled flip-flop with clear stores the
 * result on s0. A carry cell is connected to ci alone, and none of its outputs are wired.
 * architectureBody reads back the parameters and ports declared in the constructor, and every cell
 * except the XOR receives the four placement parameters.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

public class adrs1ce extends HDLSim {
    public void addAllParams() { 
	try {
	    addParam("rloc_x", (int)0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", (int)0);
	    setParamDisplayable("rloc_y", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	    addParam("usehuset", false);
	    setParamDisplayable("usehuset", false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public adrs1ce() {
      addAllParams();
      addPort("a0", 0, 1);
      addPort("b0", 0, 1);
      addPort("c", 0, 1);
      addPort("ci", 0, 1);
      addPort("clr", 0, 1);
      addPort("ce", 0, 1);
      addPort("s0", 1, 1);
    }

    public void setPortWidths() { }

    public void architectureBody(String arch) {
      int rlocX = 0;
      int rlocY = 0;
      String huset = "what";
      boolean usehuset = false;
      // All nets start null and stay null if a lookup earlier in the try block throws, since the
      // remaining lookups are skipped.
      Net a0=null, b0=null, c=null, ci=null, clr=null, ce=null, s0=null;

      try {
	  rlocX = getParamInt("rloc_x");
	  rlocY = getParamInt("rloc_y");
	  huset = getParamString("huset");
	  usehuset = getParamBoolean("usehuset");

      a0 = getPortNet("a0");
      b0 = getPortNet("b0");
      c = getPortNet("c");
      ci = getPortNet("ci");
      clr = getPortNet("clr");
      ce = getPortNet("ce");
      s0 = getPortNet("s0");
      } catch (Exception e) {
	  e.printStackTrace();
      }

      Net ints0 = addNet("ints0", 1);

      // Only cin is connected and the stage declares no carry-out port, so no carry leaves this
      // stage.
      examine_ci carry = new examine_ci();
      carry.setName("carry");
      try {
	  carry.setParam("rloc_x", rlocX);
	  carry.setParam("rloc_y", rlocY);
	  carry.setParam("huset", huset.toString());
	  carry.setParam("usehuset", usehuset);
      } catch (Exception e) {
	  e.printStackTrace();
      }
      addHDLSim(carry);
      carry.connectNet("cin", ci);

      XOR sum0=new XOR();
      sum0.setName("sum0");
      addHDLSim(sum0);

      sum0.connectNet("i0",a0);
      sum0.connectNet("i1",b0);
      // For a0=1, b0=0, ci=0 the XOR gives ints0 = 1, which ff0 presents on s0 after a clock edge
      // with ce high.
      sum0.connectNet("i2",ci);
      sum0.connectNet("o",ints0);

      FMAP map0=new FMAP();
      map0.setName("map0");
      
      try {
	  map0.setParam("rloc_x", rlocX);
	  map0.setParam("rloc_y", rlocY);
	  // Uses the same 0 value that bit 0 gets in the two-bit adders, since this stage has only one
	  // bit.
	  map0.setParam("f_or_g", 0);
	  map0.setParam("huset", huset.toString());
	  map0.setParam("usehuset", usehuset);
	  map0.setParam("userpm", true);
      } catch (Exception e) {
	  e.printStackTrace();
	}
      addHDLSim(map0);

      //CLUT
      map0.connectNet("i1",a0);
      map0.connectNet("i2",b0);
      map0.connectNet("i3",ci);
      map0.connectNet("o",ints0);

      FDCE ff0=new FDCE();
      ff0.setName("ff0");
      try {
	  ff0.setParam("rloc_x", rlocX);
	  ff0.setParam("rloc_y", rlocY);
	  ff0.setParam("x_or_y", 0);
	  ff0.setParam("huset", huset.toString());
	  ff0.setParam("usehuset", usehuset);
	  ff0.setParam("userpm", true);
      } catch (Exception e) {
	  e.printStackTrace();
	}
      addHDLSim(ff0);
      
      // Clock c, enable ce and clear clr go straight from the ports to the single flip-flop.
      ff0.connectNet("d", ints0);
      ff0.connectNet("ce", ce);
      ff0.connectNet("c", c);
      ff0.connectNet("clr", clr);
      ff0.connectNet("q", s0);
    }

    /**
     * Runs the stage through TestChip.testXNF, passing the command-line arguments.
     */
    public static void main(String[] args) {
	ellarel.ip.primitives.x4ke.TestChip.testXNF(new adrs1ce(), args);
    }
}
