/*
 * Builds a netlist for a two-bit addition cell with carry in and carry out. architectureBody reads
 * the hidden placement parameters and the port nets, then adds an add_fg_ci carry block on both
 * operand bit pairs and ci. That block's cout0 drives the internal net c0 and its cout drives co
 * directly. Each sum bit comes from a three-input XOR of its operand bits and incoming carry,
 * alongside an FMAP on the same nets, and the two internal sum nets are tied to s0 and s1.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_fg_ci;

public class add02 extends HDLSim {
	/**
	 * Declares each parameter with a default and hides it from display. A failure skips the
	 * remaining declarations and only prints a trace.
	 */
	public void addAllParams() {
		try {
			//parameters
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
			addParam("usehuset", false);
			setParamDisplayable("usehuset", false);
		} catch (Exception e) { e.printStackTrace(); }
	}
	public add02() {
		addAllParams();
		// direction: 0 = input, 1 = output
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("a1", 0, 1);
		addPort("b1", 0, 1);
		addPort("ci", 0, 1);
		addPort("s0", 1, 1);
		addPort("s1", 1, 1);
		// The only output driven by the carry block rather than by a sum net.
		addPort("co", 1, 1);
	}

	/**
	 * Empty, so the port sizes given in the constructor stay as they are.
	 */
	public void setPortWidths() {}

	public void architectureBody(String arch) {
		int rloc_x = 0;
		int rloc_y = 0;
		// Fallbacks, used only when a read below throws. Because the reads run in order, one
		// failure leaves every later parameter at its fallback and every later port net null.
		String huset = "what";
		boolean usehuset = false;

		Net a0 = null;
		Net b0 = null;
		Net a1 = null;
		Net b1 = null;
		Net ci = null;
		Net s0 = null;
		Net s1 = null;
		Net co = null;

		try {
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");

			a0 = getPortNet("a0");
			b0 = getPortNet("b0");
			a1 = getPortNet("a1");
			b1 = getPortNet("b1");
			ci = getPortNet("ci");
			s0 = getPortNet("s0");
			s1 = getPortNet("s1");
			co = getPortNet("co");
		} catch (Exception e) { e.printStackTrace(); }

			//internal
			//generate all needed internal nets
			Net ints0 = addNet("ints0",1);
			Net ints1 = addNet("ints1",1);
			// Links the carry block's cout0 to the bit-1 sum logic; it is used only by carry, sum1
			// and map1 and never reaches a port.
			Net c0 = addNet("c0",1);

			//create and map some internal modules

			//carry = add_fg_ci
			add_fg_ci carry = new add_fg_ci();
			carry.setName("carry");
			//set the parameters here
			try {
				// The same placement and huset values are forwarded to each child that takes them.
				carry.setParam("rloc_x", rloc_x);
				carry.setParam("rloc_y", rloc_y);
				carry.setParam("huset", huset.toString());
				carry.setParam("usehuset", usehuset);
			} catch (Exception e) { e.printStackTrace(); }
			addHDLSim(carry);
			carry.connectNet("a0", a0);
			carry.connectNet("b0", b0);
			carry.connectNet("a1", a1);
			carry.connectNet("b1", b1);
			carry.connectNet("cin", ci);
			carry.connectNet("cout0", c0);
			// Drives the co port net with no internal net in between, unlike the sum outputs.
			carry.connectNet("cout", co);

			//sum0 = XOR
			XOR sum0 = new XOR();
			sum0.setName("sum0");
			addHDLSim(sum0);
			sum0.connectNet("i0", a0);
			sum0.connectNet("i1", b0);
			sum0.connectNet("i2", ci);
			sum0.connectNet("o", ints0);

			//sum1 = XOR
			XOR sum1 = new XOR();
			sum1.setName("sum1");
			addHDLSim(sum1);
			sum1.connectNet("i0", a1);
			sum1.connectNet("i1", b1);
			// Bit 1 uses c0 in place of ci; for example, a1=1, b1=0, c0=1 gives 1^0^1=0.
			sum1.connectNet("i2", c0);
			sum1.connectNet("o", ints1);

			//map0 = FMAP
			FMAP map0 = new FMAP();
			map0.setName("map0");
			//set the parameters here
			try {
				map0.setParam("rloc_x", rloc_x);
				map0.setParam("rloc_y", rloc_y);
				// map0 uses f_or_g 0 and map1 uses 1; otherwise their settings are the same.
				map0.setParam("f_or_g", 0);
				map0.setParam("huset", huset.toString());
				map0.setParam("usehuset", usehuset);
				map0.setParam("userpm", true);
			} catch (Exception e) { e.printStackTrace(); }
			addHDLSim(map0);
			map0.connectNet("i1", a0);
			map0.connectNet("i2", b0);
			map0.connectNet("i3", ci);
			// Shares the inputs and the ints0 output of sum0.
			map0.connectNet("o", ints0);

			//map1 = FMAP
			FMAP map1 = new FMAP();
			map1.setName("map1");
			//set the parameters here
			try {
				map1.setParam("rloc_x", rloc_x);
				map1.setParam("rloc_y", rloc_y);
				map1.setParam("f_or_g", 1);
				map1.setParam("huset", huset.toString());
				map1.setParam("usehuset", usehuset);
				map1.setParam("userpm", true);
			} catch (Exception e) { e.printStackTrace(); }
			addHDLSim(map1);
			map1.connectNet("i1", a1);
			map1.connectNet("i2", b1);
			map1.connectNet("i3", c0);
			// Shares the inputs and the ints1 output of sum1.
			map1.connectNet("o", ints1);

			//connect outputs
			equateBuses(s0, ints0); // assuming internal net is non vector
			// Each sum port is tied to its own internal net, bit 0 to ints0 and bit 1 to ints1.
			equateBuses(s1, ints1); // assuming internal net is non vector
	}

	public static void main(String[] args) {
   	// test it all the way through XNF etc...
    add02 a = new add02();
    // Builds the cell with default parameters and hands it straight to the test routine.
    TestChip.testXNF(a, args);
	}
}
