/*
 * Builds a netlist for a one-bit addition cell, with three single-bit inputs, one sum output and
 * hidden placement parameters. architectureBody reads the parameters and port nets. It then adds
 * an examine_ci block on the carry input, plus an XOR and an FMAP on a0, b0 and ci that both drive
 * the internal net ints0, which is tied to s0. main passes a new instance and the command-line
 * arguments to TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

public class add01 extends HDLSim {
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
	public add01() {
		addAllParams();
		// direction: 0 = input, 1 = output
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("ci", 0, 1);
		addPort("s0", 1, 1);
	}

	/**
	 * Empty, so the port sizes given in the constructor stay as they are.
	 */
	public void setPortWidths() {}

	public void architectureBody(String arch) {
		int rloc_x = 0;
		int rloc_y = 0;
		// Fallbacks, used only when a read below throws. The reads run in order, so one failure
		// leaves every later parameter at its fallback and every later port net null.
		String huset = "what";
		boolean usehuset = false;

		Net a0 = null;
		Net b0 = null;
		Net ci = null;
		Net s0 = null;

		try {
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");

			a0 = getPortNet("a0");
			b0 = getPortNet("b0");
			ci = getPortNet("ci");
			s0 = getPortNet("s0");

		} catch (Exception e) { e.printStackTrace(); }

		//internal
		//generate all needed internal nets
		Net ints0 = addNet("ints0",1);

		//create and map some internal modules

		//carry = examine_ci
		examine_ci carry = new examine_ci();
		carry.setName("carry");
		//set the parameters here
		try {
			// The cell's placement and huset settings are passed unchanged to each child that
			// takes them.
			carry.setParam("rloc_x", rloc_x);
			carry.setParam("rloc_y", rloc_y);
			carry.setParam("huset", huset.toString());
			carry.setParam("usehuset", usehuset);
		} catch (Exception e) { e.printStackTrace(); }
		addHDLSim(carry);
		// Only the carry input reaches this block; a0 and b0 do not.
		carry.connectNet("cin", ci);

		//sum0 = XOR
		XOR sum0 = new XOR();
		sum0.setName("sum0");
		addHDLSim(sum0);
		sum0.connectNet("i0", a0);
		sum0.connectNet("i1", b0);
		// A three-input XOR gives the sum bit; for example, a0=1, b0=1, ci=0 gives 1^1^0=0.
		sum0.connectNet("i2", ci);
		sum0.connectNet("o", ints0);

		//map0 = FMAP
		FMAP map0 = new FMAP();
		map0.setName("map0");
		//set the parameters here
		try {
			map0.setParam("rloc_x", rloc_x);
			map0.setParam("rloc_y", rloc_y);
			// Wired to the same three inputs and the same ints0 output as sum0.
			map0.setParam("f_or_g", 0);
			map0.setParam("huset", huset.toString());
			map0.setParam("usehuset", usehuset);
			map0.setParam("userpm", true);
		} catch (Exception e) { e.printStackTrace(); }
		addHDLSim(map0);
		map0.connectNet("i1", a0);
		map0.connectNet("i2", b0);
		map0.connectNet("i3", ci);
		map0.connectNet("o", ints0);

		//connect outputs
		equateBuses(s0, ints0); // assuming internal net is non vector
	}

	public static void main(String[] args) {
        // test it all the way through XNF etc...
        add01 a = new add01();
        // Builds the cell with default parameters and hands it straight to the test routine.
        TestChip.testXNF(a, args);
	}
}
