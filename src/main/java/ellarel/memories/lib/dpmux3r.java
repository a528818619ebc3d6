/*
 * Builds a width-bit registered 3-input multiplexer in two stages per bit. A first mux chooses
 * between d0[i] and d1[i] under s0 onto the tmux bus. A second mux chooses between that result and
 * d2[i] under s1 onto temps. An FDCE flop clocked by c with enable ce then registers temps[i] into
 * int_o[i]. An FMAP cell is attached to the first stage's inputs and output and an HMAP cell to
 * the second stage's, both carrying the placement parameters. After the loop, int_o is equated
 * with the output port o.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;

public class dpmux3r extends HDLSim {
	/**
	 * These fields hold parameter values and nets that architectureBody copies in; they keep their
	 * defaults or stay null until it runs.
	 */
	int width;

	int rloc_x;

	int rloc_y;

	boolean userpm = false;

	String huset = "";

	Net d0;

	Net d1;

	Net d2;

	Net s0;

	Net s1;

	Net c;

	Net ce;

	Net o;

	/**
	 * Internal buses, each width bits wide: tmux carries first-stage results to the second stage,
	 * temps carries second-stage results to the flops, and int_o carries flop outputs until it is
	 * equated with o.
	 */
	Net temps;

	Net tmux;

	Net int_o;

	public void addAllParams() {
		try {
			addParam("width", 0);
			setParamDisplayable("width", false);

			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);

			addParam("userpm", false);
			setParamDisplayable("userpm", false);

			addParam("huset", "MOD");
			setParamDisplayable("huset", false);

		} catch (Exception e) {
			e.printStackTrace();

		}
		;
	};

	public dpmux3r() {
		
		addAllParams();
		
		addPort("d0", 0, 0);
		addPort("d1", 0, 0);
		addPort("d2", 0, 0);
		addPort("s0", 0, 1);
		addPort("s1", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("o", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("d0", getParamInt("width"));
			setPortWidth("d1", getParamInt("width"));
			setPortWidth("d2", getParamInt("width"));
			setPortWidth("o", getParamInt("width"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void architectureBody(String s) {

		try {
			width = getParamInt("width");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			userpm = getParamBoolean("userpm");
			huset = getParamString("huset");
			d0 = getPortNet("d0");
			d1 = getPortNet("d1");
			d2 = getPortNet("d2");
			s0 = getPortNet("s0");
			s1 = getPortNet("s1");
			c = getPortNet("c");
			ce = getPortNet("ce");
			o = getPortNet("o");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// With width 0, or if reading the parameters failed, all three buses are empty and the
		// loop adds no cells.
		temps = addNet("temps", width - 1 + 1);
		tmux = addNet("tmux", width - 1 + 1);
		int_o = addNet("int_o", width - 1 + 1);
		for (int i = 0; i <= width - 1; i++) {
			mux mux1 = new mux();
			mux1.setName((new StringBuffer("mux_blocks_")).append(i)
				.append("fmux").toString());
			addHDLSim(mux1);
			mux1.connectNet("d0",getRipNet(d0, i));
			mux1.connectNet("d1",getRipNet(d1, i));
			mux1.connectNet("s0", s0);
			mux1.connectNet("o", getRipNet(tmux, i));
			// add the hmux

			mux mux2 = new mux();
			mux2.setName((new StringBuffer("mux_blocks_")).append(i).append(
					"hmux").toString());
			addHDLSim(mux2);
			mux2.connectNet("d0", getRipNet(tmux, i));
			mux2.connectNet("d1", getRipNet(d2, i));
			mux2.connectNet("s0", s1);
			mux2.connectNet("o", getRipNet(temps, i));
			// add the f_map

			FMAP fmap = new FMAP();
			fmap.setName((new StringBuffer("mux_blocks_")).append(i).append(
					"f_map").toString());
			try {
				fmap.setParam("rloc_x", rloc_x);
				// Bit i lands on row rloc_y + width - 1 - i; for example, width 3 and rloc_y 0 put
				// bit 0 on row 2 and bit 2 on row 0. The FMAP, HMAP and flop for one bit share
				// that row and column rloc_x.
				fmap.setParam("rloc_y", rloc_y + width - 1 - i);
				fmap.setParam("huset", huset.toString());
				fmap.setParam("userpm", userpm);
				// Fixed at 0 here, and the flop's x_or_y is fixed at 2, because this class
				// registers neither of them as a parameter.
				fmap.setParam("f_or_g", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(fmap);
			fmap.connectNet("i1", getRipNet(d0, i));
			fmap.connectNet("i2", getRipNet(d1, i));
			fmap.connectNet("i3", s0);
			fmap.connectNet("o", getRipNet(tmux, i));

			// add the h_map
			HMAP hmap = new HMAP();
			hmap.setName((new StringBuffer("mux_blocks_")).append(i).append(
					"h_map").toString());
			try {
				hmap.setParam("rloc_x", rloc_x);
				hmap.setParam("rloc_y", rloc_y + width - 1 - i);
				hmap.setParam("huset", huset.toString());
				hmap.setParam("userpm", userpm);

			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(hmap);
			hmap.connectNet("i1", getRipNet(tmux, i));
			hmap.connectNet("i2", getRipNet(d2, i));
			hmap.connectNet("i3", s1);
			hmap.connectNet("o", getRipNet(temps, i));

			FDCE fdce1 = new FDCE();
			fdce1.setName((new StringBuffer("mux_blocks_")).append(i).append(
					"flop").toString());
			try {
				fdce1.setParam("rloc_x", rloc_x);
				fdce1.setParam("rloc_y", rloc_y + width - i - 1);
				fdce1.setParam("x_or_y", 2);
				fdce1.setParam("userpm", userpm);
				fdce1.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(fdce1);
			fdce1.connectNet("d", getRipNet(temps, i));
			fdce1.connectNet("c", c);
			fdce1.connectNet("ce", ce);
			fdce1.connectNet("q", getRipNet(int_o, i));

		}

		// The flops drive int_o rather than o directly; this call ties the two buses together once
		// every bit has been wired.
		equateBuses(o, int_o);
	}

	public static void main(String args[]) {
		TestChip.testXNF(new dpmux3r(), args);
	}

};
