/*
 * Builds a two-bit registered adder with carry in and a load option as a netlist of library
 * primitives. A carry cell derives the carry between the bits, and a three-input XOR forms each
 * sum bit. For each bit a mux, steered by l, picks either that sum or the matching b input, and a
 * clock-enabled flip-flop with clear holds the result on s0 or s1. The constructor declares
 * parameters and ports, and architectureBody reads them back before creating internal nets and
 * wiring cells. The four placement parameters go unchanged to the carry, lookup-table and
 * flip-flop cells, while the XORs and muxes get none.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;

public class adrls2ce extends HDLSim {
    /**
     * Placement values copied from the parameters in architectureBody; they keep these initial
     * values if a lookup throws before reaching them.
     */
    int rloc_x = 0;
    int rloc_y = 0;
    String huset = "";
    boolean usehuset = false;

    /**
     * Port nets, each one bit wide; any port whose lookup comes after a failing one in
     * architectureBody stays null.
     */
    Net a0, b0, a1, b1, c, ci, l, clr, ce, s0, s1;
    /**
     * ints0 and ints1 carry each bit's raw sum, m0 and m1 the value each mux selects, and c0 the
     * carry from bit 0 into bit 1.
     */
    Net ints0, ints1;
    Net m0, m1;
    Net c0;

    /**
     * Registers the four placement parameters with defaults 0, 0, "MOD" and false and hides them
     * from display; an exception is printed and skips the registrations after it.
     */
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

    /**
     * The second addPort argument is 0 for the nine inputs and 1 for the two outputs; every port
     * is one bit wide.
     */
    public adrls2ce() {
      addAllParams();
      addPort("a0", 0, 1);
      addPort("b0", 0, 1);
      addPort("a1", 0, 1);
      addPort("b1", 0, 1);
      addPort("c", 0, 1);
      addPort("ci", 0, 1);
      addPort("l", 0, 1);
      addPort("clr", 0, 1);
      addPort("ce", 0, 1);
      addPort("s0", 1, 1);
      addPort("s1", 1, 1);
    }

    public void setPortWidths() { }

    public void architectureBody(String arch) {

      try {
	  rloc_x = getParamInt("rloc_x");
	  rloc_y = getParamInt("rloc_y");
	  huset = getParamString("huset");
	  usehuset = getParamBoolean("usehuset");

	a0 = getPortNet("a0");
	b0 = getPortNet("b0");
	a1 = getPortNet("a1");
	b1 = getPortNet("b1");
	c = getPortNet("c");
	ci = getPortNet("ci");
	l = getPortNet("l");
	clr = getPortNet("clr");
	ce = getPortNet("ce");
	s0 = getPortNet("s0");
	s1 = getPortNet("s1");

      } catch (Exception e) {
	  e.printStackTrace();
      }
	  
      ints0= addNet("ints0", 1);
      ints1= addNet("ints1", 1);
      m0 = addNet("m0", 1);
      m1 = addNet("m1", 1);
      c0 = addNet("c0", 1);

      // The carry cell sees only bit 0's operands and ci; its cout0 net c0 becomes the third input
      // of bit 1's XOR, chaining the bits.
      add_f_ci carry = new add_f_ci();
      carry.setName("carry");
      try {
	  carry.setParam("rloc_x", rloc_x);
	  carry.setParam("rloc_y", rloc_y);
	  carry.setParam("huset", huset.toString());
	  carry.setParam("usehuset", usehuset);
      } catch (Exception e) {
	  e.printStackTrace();
      }
      addHDLSim(carry);
      carry.connectNet("a0", a0);
      carry.connectNet("b0", b0);
      carry.connectNet("cin", ci);
      carry.connectNet("cout0", c0);

      XOR  sum0 = new XOR();
      sum0.setName("sum0");
      addHDLSim(sum0);

      sum0.connectNet("i0", a0);
      sum0.connectNet("i1", b0);
      // For a0=1, b0=0, ci=1 this gives ints0 = 1^0^1 = 0.
      sum0.connectNet("i2", ci);
      sum0.connectNet("o", ints0);

      XOR  sum1 = new XOR();
      sum1.setName("sum1");
      addHDLSim(sum1);

      sum1.connectNet("i0", a1);
      sum1.connectNet("i1", b1);
      sum1.connectNet("i2", c0);
      sum1.connectNet("o", ints1);

      // l drives the select of both muxes, so both bits switch together between the computed sum
      // and b0 or b1, letting the register take b instead of the sum.
      mux mux0 = new mux();
      mux0.setName("mux0");
      addHDLSim(mux0);
      mux0.connectNet("d0", ints0);
      mux0.connectNet("d1", b0);
      mux0.connectNet("s0", l);
      mux0.connectNet("o", m0);

      mux mux1 = new mux();
      mux1.setName("mux1");
      addHDLSim(mux1);
      mux1.connectNet("d0", ints1);
      mux1.connectNet("d1", b1);
      mux1.connectNet("s0", l);
      mux1.connectNet("o", m1);

      

      /*FG */
      FMAP map0=new FMAP();
      map0.setName("map0");

      try {
	  map0.setParam("rloc_x", rloc_x);
	  map0.setParam("rloc_y", rloc_y);
	  // f_or_g is 0 here and 1 in map1, telling apart the two lookup-table cells that share the
	  // same rloc coordinates.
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
      map0.connectNet("i3",l);
      map0.connectNet("i4",ci);
      // m0 is also mux0's output; the four inputs above are exactly the signals that feed sum0 and
      // mux0.
      map0.connectNet("o",m0);

      FMAP map1=new FMAP();
      map1.setName("map1");
      
      try {
	  map1.setParam("rloc_x", rloc_x);
	  map1.setParam("rloc_y", rloc_y);
	  map1.setParam("f_or_g", 1);
	  map1.setParam("huset", huset.toString());
	  map1.setParam("usehuset", usehuset);
	  map1.setParam("userpm", true);
      } catch (Exception e) {
	  e.printStackTrace();
      }
      addHDLSim(map1);
      
      //CLUT
      map1.connectNet("i1",a1);
      map1.connectNet("i2",b1);
      map1.connectNet("i3",l);
      // c0 takes the place ci has in map0, matching sum1's carry input.
      map1.connectNet("i4",c0);
      map1.connectNet("o",m1);

      FDCE ff0=new FDCE();
      ff0.setName("ff0");
      try {
	  ff0.setParam("rloc_x", rloc_x);
	  ff0.setParam("rloc_y", rloc_y);
	  // x_or_y is 0 here and 1 for ff1, separating the two flip-flops placed at the same rloc.
	  ff0.setParam("x_or_y", 0);
	  ff0.setParam("huset", huset.toString());
	  ff0.setParam("usehuset", usehuset);
	  ff0.setParam("userpm", true);
      } catch (Exception e) {
	  e.printStackTrace();
      }
      addHDLSim(ff0);
      
      // Both flip-flops share clock c, enable ce and clear clr, so the two bits update or clear
      // together.
      ff0.connectNet("d", m0);
      ff0.connectNet("ce", ce);
      ff0.connectNet("c", c);
      ff0.connectNet("clr", clr);
      ff0.connectNet("q", s0);

      FDCE ff1=new FDCE();
      ff1.setName("ff1");
      try {
	  ff1.setParam("rloc_x", rloc_x);
	  ff1.setParam("rloc_y", rloc_y);
	  ff1.setParam("x_or_y", 1);
	  ff1.setParam("huset", huset.toString());
	  ff1.setParam("usehuset", usehuset);
	  ff1.setParam("userpm", true);
      } catch (Exception e) {
	  e.printStackTrace();
      }
      addHDLSim(ff1);

      ff1.connectNet("d", m1);
      ff1.connectNet("ce", ce);
      ff1.connectNet("c", c);
      ff1.connectNet("clr", clr);
      ff1.connectNet("q", s1);

    }

    /**
     * Runs the component through TestChip.testXNF, passing the command-line arguments.
     */
    public static void main(String[] args) {
	ellarel.ip.primitives.x4ke.TestChip.testXNF(new adrls2ce(), args);
    }
}
