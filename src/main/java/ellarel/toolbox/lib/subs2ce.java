/*
 * Builds a two-bit registered subtractor cell by wiring child primitives into a netlist. The
 * constructor registers the parameters and then the ports. architectureBody reads them back by
 * name and creates three internal nets. Bit 0 is formed from a0, b0 and ci. The sub_f_ci instance
 * derives the carry net c0 from a0, b0 and ci, and c0 takes the place of ci for bit 1, which is
 * formed from a1 and b1. Each bit has an XNOR and an FMAP that drive the same intermediate net,
 * and an FDCE that registers that net into s0 or s1 under the shared c, ce and clr. main passes an
 * instance to TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.sub_f_ci;

/**
* 2-bit subtractor with carry in, registered outputs with chip enable and clear.
*/
public class subs2ce extends HDLSim
{
	//~ Methods ***************************************************************

	public void addAllParams()
	{
		try
		{
			// The four parameter names are read back in architectureBody and copied unchanged onto
			// carry and onto every map and flip-flop instance, so all of them share one rloc
			// position and huset setting.
			addParam("rloc_x", 0);
			addParam("rloc_y", 0);
			addParam("huset", "MOD");
			addParam("usehuset", false);
		}
		catch(Exception e) {}
	}

	public subs2ce()
	{
		super();
		addAllParams();
		// Inputs are declared with 0 as the second argument, and the outputs s0 and s1 with 1.
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("a1", 0, 1);
		addPort("b1", 0, 1);
		addPort("c", 0, 1);
		addPort("ci", 0, 1);
		addPort("clr", 0, 1);
		addPort("ce", 0, 1);
		addPort("s0", 1, 1);
		addPort("s1", 1, 1);
	}

	public void setPortWidths() {}

	public void architectureBody(String name)
	{
		int rloc_x = 0;
		int rloc_y = 0;
		String huset = "what";
		boolean usehuset = false;
		Net a0 = null;
		Net b0 = null;
		Net a1 = null;
		Net b1 = null;
		Net c = null;
		Net ci = null;
		Net clr = null;
		Net ce = null;
		Net s0 = null;
		Net s1 = null;
		try
		{
			// A throw from any lookup skips the rest of this block, leaving later locals at their
			// defaults (0, "what", false or null).
			rloc_x = (int) getParamInt("rloc_x");
			rloc_y = (int) getParamInt("rloc_y");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			a0 = (Net) getPortNet("a0");
			b0 = (Net) getPortNet("b0");
			a1 = (Net) getPortNet("a1");
			b1 = (Net) getPortNet("b1");
			c = (Net) getPortNet("c");
			ci = (Net) getPortNet("ci");
			clr = (Net) getPortNet("clr");
			ce = (Net) getPortNet("ce");
			s0 = (Net) getPortNet("s0");
			s1 = (Net) getPortNet("s1");
		}
		catch(Exception e) {}
		// ints0 and ints1 hold the per-bit combinational results ahead of the registers, and c0 is
		// the carry passed from bit 0 to bit 1.
		Net ints0 = addNet("ints0", 1);
		Net ints1 = addNet("ints1", 1);
		Net c0 = addNet("c0", 1);
		sub_f_ci carry = new sub_f_ci();
		carry.setName("carry");
		try
		{
			carry.setParam("rloc_x", rloc_x);
			carry.setParam("rloc_y", rloc_y);
			carry.setParam("huset", huset);
			carry.setParam("usehuset", usehuset);
		}
		catch(Exception e) {}
		addHDLSim(carry);
		carry.connectNet("a0", a0);
		carry.connectNet("b0", b0);
		carry.connectNet("cin", ci);
		// carry takes a0, b0 and ci and is the only driver of c0, so bit 1 depends on bit 0's
		// operands as well as its own.
		carry.connectNet("cout0", c0);

		XNOR sub0 = new XNOR();
		sub0.setName("sub0");
		addHDLSim(sub0);
		sub0.connectNet("i0", a0);
		sub0.connectNet("i1", b0);
		sub0.connectNet("i2", ci);
		sub0.connectNet("o", ints0);

		XNOR sum1 = new XNOR();
		sum1.setName("sum1");
		addHDLSim(sum1);
		sum1.connectNet("i0", a1);
		sum1.connectNet("i1", b1);
		// sum1 uses c0 where sub0 uses ci; otherwise the two bits are wired identically.
		sum1.connectNet("i2", c0);
		sum1.connectNet("o", ints1);

		FMAP map0 = new FMAP();
		map0.setName("map0");
		try
		{
			map0.setParam("rloc_x", rloc_x);
			map0.setParam("rloc_y", rloc_y);
			// f_or_g 0 here and 1 on map1 separates the two maps that share the same rloc_x and
			// rloc_y.
			map0.setParam("f_or_g", 0);
			map0.setParam("huset", huset);
			map0.setParam("usehuset", usehuset);
			map0.setParam("userpm", true);
		}
		catch(Exception e) {}
		addHDLSim(map0);
		map0.connectNet("i1", a0);
		map0.connectNet("i2", b0);
		map0.connectNet("i3", ci);
		map0.connectNet("o", ints0);

		FMAP map1 = new FMAP();
		map1.setName("map1");
		try
		{
			map1.setParam("rloc_x", rloc_x);
			map1.setParam("rloc_y", rloc_y);
			// map1 mirrors sum1's inputs (a1, b1, c0) and output net ints1.
			map1.setParam("f_or_g", 1);
			map1.setParam("huset", huset);
			map1.setParam("usehuset", usehuset);
			map1.setParam("userpm", true);
		}
		catch(Exception e) {}
		addHDLSim(map1);
		map1.connectNet("i1", a1);
		map1.connectNet("i2", b1);
		map1.connectNet("i3", c0);
		map1.connectNet("o", ints1);

		FDCE ff0 = new FDCE();
		ff0.setName("ff0");
		try
		{
			ff0.setParam("rloc_x", rloc_x);
			ff0.setParam("rloc_y", rloc_y);
			// x_or_y 0 here and 1 on ff1 distinguishes the two flip-flops placed at the same rloc.
			ff0.setParam("x_or_y", 0);
			ff0.setParam("huset", huset);
			ff0.setParam("usehuset", usehuset);
			ff0.setParam("userpm", true);
		}
		catch(Exception e) {}
		addHDLSim(ff0);
		// ff0 takes its d input from ints0 and drives s0; clock, enable and clear are shared with
		// ff1.
		ff0.connectNet("d", ints0);
		ff0.connectNet("ce", ce);
		ff0.connectNet("c", c);
		ff0.connectNet("clr", clr);
		ff0.connectNet("q", s0);

		FDCE ff1 = new FDCE();
		ff1.setName("ff1");
		try
		{
			ff1.setParam("rloc_x", rloc_x);
			ff1.setParam("rloc_y", rloc_y);
			ff1.setParam("x_or_y", 1);
			ff1.setParam("huset", huset);
			ff1.setParam("usehuset", usehuset);
			ff1.setParam("userpm", true);
		}
		catch(Exception e) {}
		addHDLSim(ff1);
		// ff1 registers ints1 into s1 with the same c, ce and clr nets as ff0.
		ff1.connectNet("d", ints1);
		ff1.connectNet("ce", ce);
		ff1.connectNet("c", c);
		ff1.connectNet("clr", clr);
		ff1.connectNet("q", s1);
	}

	public static void main(String[] args)
	{
		TestChip.testXNF(new subs2ce());
	}
}
