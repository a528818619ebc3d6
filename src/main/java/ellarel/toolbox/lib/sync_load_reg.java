/*
 * Builds a one-bit register whose d input is produced by a small gate network. The load_val
 * parameter selects one of two networks. The constructor hides all six parameters from display and
 * registers the ports. architectureBody reads the parameters and ports by name, creates the
 * one-bit net ffinp and the three-bit scratch net temps, and instantiates the gates for load_val 1
 * or 0. Each branch also adds an FMAP that reads a, b, borrow and sclr and is bound to ffinp, and
 * an FDCE then registers ffinp into qout on clock c with enable ce.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XNOR;

/**
* Register whose input logic is built from a, b, borrow and sclr; the
* load_val parameter (0 or 1) selects which input logic is instantiated.
*/
public class sync_load_reg extends HDLSim {
	//~ Methods  ************************************************************

	public void addAllParams()
	{
		try
		{
			// Every parameter is registered with setParamDisplayable false. f_or_g and x_or_y
			// default to 2 here, while the locals in architectureBody start at 0 and only take the
			// 2 if the lookup succeeds.
			addParam("load_val", 0);
			setParamDisplayable("load_val", false);
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("f_or_g", 2);
			setParamDisplayable("f_or_g", false);
			addParam("x_or_y", 2);
			setParamDisplayable("x_or_y", false);
			addParam("huset","MOD");
			setParamDisplayable("huset", false);
		}
		catch(Exception e) {}
	}

	public sync_load_reg()
	{
		super();
		addAllParams();
		// Only qout is declared with 1 as the second argument, and the six inputs with 0.
		addPort("borrow", 0, 1);
		addPort("a", 0, 1);
		addPort("b", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("sclr", 0, 1);
		addPort("qout", 1, 1);
	}

	public void setPortWidths() {}

	public void architectureBody(String name)
	{
		// parameters
		int load_val = 0;
		int rloc_x = 0;
		int rloc_y = 0;
		int f_or_g = 0;
		int x_or_y = 0;
		String huset = "what";
		
		// ports
		Net borrow = null;
		Net a = null;
		Net b = null;
		Net c = null;
		Net ce = null;
		Net sclr = null;
		Net qout = null;
		
		try
		{
			// If any lookup throws, the remaining ones are skipped, so load_val can stay 0 and
			// select the load_val 0 network by default.
			load_val = (int) getParamInt("load_val");
			rloc_x = (int) getParamInt("rloc_x");
			rloc_y = (int) getParamInt("rloc_y");
			f_or_g = (int) getParamInt("f_or_g");
			x_or_y = (int) getParamInt("x_or_y");
			huset = getParamString("huset");
			borrow = (Net) getPortNet("borrow");
			a = (Net) getPortNet("a");
			b = (Net) getPortNet("b");
			c = (Net) getPortNet("c");
			ce = (Net) getPortNet("ce");
			sclr = (Net) getPortNet("sclr");
			qout = (Net) getPortNet("qout");
		}
		catch(Exception e) {}
		
		Net ffinp = addNet("ffinp", 1);
		// temps is three bits wide; getRipNet picks bits 0 to 2 as the intermediate nodes between
		// gates, and both branches reuse the same bits.
		Net temps = addNet("temps", 3);

		/** Instantiate sync_load if it is 1*/
		if (load_val == 1){
			XNOR syncload1_f0 = new XNOR();
			syncload1_f0.setName("syncload1_f0");
			addHDLSim(syncload1_f0);
			syncload1_f0.connectNet("i0", a);
			syncload1_f0.connectNet("i1", b);
			syncload1_f0.connectNet("o", getRipNet(temps, 0));
			INV syncload1_f1 = new INV();
			syncload1_f1.setName("syncload1_f1");
			addHDLSim(syncload1_f1);
			syncload1_f1.connectNet("i", borrow);
			syncload1_f1.connectNet("o", getRipNet(temps, 1));
			OR syncload1_f2 = new OR();
			syncload1_f2.setName("syncload1_f2");
			addHDLSim(syncload1_f2);
			syncload1_f2.connectNet("i0", getRipNet(temps, 0));
			syncload1_f2.connectNet("i1", getRipNet(temps, 1));
			syncload1_f2.connectNet("o", getRipNet(temps, 2));
			OR syncload1_f3 = new OR();
			syncload1_f3.setName("syncload1_f3");
			addHDLSim(syncload1_f3);
			syncload1_f3.connectNet("i0", getRipNet(temps, 2));
			syncload1_f3.connectNet("i1", sclr);
			syncload1_f3.connectNet("o", ffinp);
			// The FMAP receives the same four signals the gates use, on i1 to i4, and is bound to
			// ffinp. It is placed using rloc_x, rloc_y and f_or_g.
			FMAP syncload1_fm = new FMAP();
			syncload1_fm.setName("syncload1_fm");
			try
			{
				syncload1_fm.setParam("rloc_x", rloc_x);
				syncload1_fm.setParam("rloc_y", rloc_y);
				syncload1_fm.setParam("f_or_g", f_or_g);
				syncload1_fm.setParam("userpm", true);
				syncload1_fm.setParam("huset", huset.toString());
			}
			catch(Exception e) {}
			addHDLSim(syncload1_fm);
			syncload1_fm.connectNet("i1", a);
			syncload1_fm.connectNet("i2", b);
			syncload1_fm.connectNet("i3", borrow);
			syncload1_fm.connectNet("i4", sclr);
			syncload1_fm.connectNet("o", ffinp);
		}

		/** Instantiate sync_load if it is 0*/
		if (load_val == 0){
			XNOR syncload0_f0 = new XNOR();
			syncload0_f0.setName("syncload0_f0");
			addHDLSim(syncload0_f0);
			syncload0_f0.connectNet("i0", a);
			syncload0_f0.connectNet("i1", b);
			syncload0_f0.connectNet("o", getRipNet(temps, 0));
			AND syncload0_f1 = new AND();
			syncload0_f1.setName("syncload0_f1");
			addHDLSim(syncload0_f1);
			syncload0_f1.connectNet("i0", getRipNet(temps, 0));
			syncload0_f1.connectNet("i1", borrow);
			syncload0_f1.connectNet("o", getRipNet(temps, 1));
			INV syncload0_f2 = new INV();
			syncload0_f2.setName("syncload0_f2");
			addHDLSim(syncload0_f2);
			syncload0_f2.connectNet("i", sclr);
			syncload0_f2.connectNet("o", getRipNet(temps, 2));
			AND syncload0_f3 = new AND();
			syncload0_f3.setName("syncload0_f3");
			addHDLSim(syncload0_f3);
			syncload0_f3.connectNet("i0", getRipNet(temps, 1));
			syncload0_f3.connectNet("i1", getRipNet(temps, 2));
			syncload0_f3.connectNet("o", ffinp);
			FMAP syncload0_fm = new FMAP();
			syncload0_fm.setName("syncload0_fm");
			try
			{
				syncload0_fm.setParam("rloc_x", rloc_x);
				syncload0_fm.setParam("rloc_y", rloc_y);
				syncload0_fm.setParam("f_or_g", f_or_g);
				syncload0_fm.setParam("userpm", true);
				syncload0_fm.setParam("huset", huset.toString());
			}
			catch(Exception e) {}
			addHDLSim(syncload0_fm);
			syncload0_fm.connectNet("i1", a);
			syncload0_fm.connectNet("i2", b);
			syncload0_fm.connectNet("i3", borrow);
			syncload0_fm.connectNet("i4", sclr);
			syncload0_fm.connectNet("o", ffinp);
		}

		// ff is added for every load_val, with d tied to ffinp.
		FDCE ff = new FDCE();
		ff.setName("ff");
		try
		{
			ff.setParam("rloc_x", rloc_x);
			ff.setParam("rloc_y", rloc_y);
			ff.setParam("x_or_y", x_or_y);
			ff.setParam("userpm", true);
			ff.setParam("huset", huset.toString());
		}
		catch(Exception e) {}
		addHDLSim(ff);
		ff.connectNet("d", ffinp);
		// Only d, c, ce and q are connected here; unlike the subtractor cells, no clr net is wired
		// to this flip-flop.
		ff.connectNet("c", c);
		ff.connectNet("ce", ce);
		ff.connectNet("q", qout);
	}

	public static void main(String[] args)
	{
		// main builds a default instance, so load_val 0 selects the AND-based network for the
		// test.
		TestChip.testXNF(new sync_load_reg());
	}
}
