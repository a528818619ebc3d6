/*
 * Builds a one-bit registered subtractor cell as a netlist of child primitives rather than
 * computing values itself. The constructor registers the placement and grouping parameters and
 * then the ports. architectureBody reads those parameters and port nets back by name. It then
 * creates the internal net ints0, adds the carry, XNOR, FMAP and FDCE instances with addHDLSim,
 * and wires them so that the combinational result of a0, b0 and ci is registered into s0. main
 * hands a fresh instance to TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.examine_ci;

/**
* 1-bit subtractor with carry in, registered output with chip enable and clear
*/
public class subs1ce extends HDLSim
{
	//~ Methods ***************************************************************

	public void addAllParams()
	{
		try
		{
			// These names must match the strings read back in architectureBody, which forwards the
			// values to the carry, map0 and ff0 instances.
			addParam("rloc_x", 0);
			addParam("rloc_y", 0);
			addParam("huset", "MOD");
			addParam("usehuset", false);
		}
		catch(Exception e) {}
	}

	public subs1ce()
	{
		super();
		addAllParams();
		// Every input is declared with 0 as the second argument, and s0, the only output, with 1.
		addPort("a0", 0, 1);
		addPort("b0", 0, 1);
		addPort("c", 0, 1);
		addPort("ci", 0, 1);
		addPort("clr", 0, 1);
		addPort("ce", 0, 1);
		addPort("s0", 1, 1);
	}

	public void setPortWidths() {}

	public void architectureBody(String name)
	{
		// Params
		int rloc_x = 0;
		int rloc_y = 0;
		String huset = "what";
		boolean usehuset = false;
		
		// Ports
		Net a0 = null;
		Net b0 = null;
		Net c = null;
		Net ci = null;
		Net clr = null;
		Net ce = null;
		Net s0 = null; // output
		
		try
		{
			// If any lookup throws, the rest of this block is skipped and the remaining locals
			// keep the defaults above: 0, "what", false or null.
			rloc_x = (int) getParamInt("rloc_x");
			rloc_y = (int) getParamInt("rloc_y");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			a0 = (Net) getPortNet("a0");
			b0 = (Net) getPortNet("b0");
			c = (Net) getPortNet("c");
			ci = (Net) getPortNet("ci");
			clr = (Net) getPortNet("clr");
			ce = (Net) getPortNet("ce");
			s0 = (Net) getPortNet("s0");
		}
		catch(Exception e) {}
		
		// ints0 is the only internal net; it carries the combinational result from sub0 and map0
		// to the register's d input.
		Net ints0 = addNet("ints0", 1);

		/* slice0 */
		examine_ci carry = new examine_ci();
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
		// carry is connected only on cin, from the carry-in port ci.
		carry.connectNet("cin", ci);

		XNOR sub0 = new XNOR();
		sub0.setName("sub0");
		addHDLSim(sub0);
		// sub0 reads a0, b0 and ci and drives ints0.
		sub0.connectNet("i0", a0);
		sub0.connectNet("i1", b0);
		sub0.connectNet("i2", ci);
		sub0.connectNet("o", ints0);

		FMAP map0 = new FMAP();
		map0.setName("map0");
		try
		{
			map0.setParam("rloc_x", rloc_x);
			map0.setParam("rloc_y", rloc_y);
			// map0 takes the same three inputs as sub0 and is bound to the same ints0 net, with
			// f_or_g 0 and userpm true passed alongside the shared placement parameters.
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

		FDCE ff0 = new FDCE();
		ff0.setName("ff0");
		try
		{
			ff0.setParam("rloc_x", rloc_x);
			ff0.setParam("rloc_y", rloc_y);
			ff0.setParam("x_or_y", 0);
			ff0.setParam("huset", huset);
			ff0.setParam("usehuset", usehuset);
			ff0.setParam("userpm", true);
		}
		catch(Exception e) {}
		addHDLSim(ff0);
		// ff0 registers ints0 into s0 on clock c, gated by ce and cleared by clr.
		ff0.connectNet("d", ints0);
		ff0.connectNet("ce", ce);
		ff0.connectNet("c", c);
		ff0.connectNet("clr", clr);
		ff0.connectNet("q", s0);
	}

	public static void main(String[] args)
	{
		TestChip.testXNF(new subs1ce());
	}
}
