/*
 * Builds a width-bit registered 2-to-1 multiplexer. For each bit i, a mux selects between d0[i]
 * and d1[i] under the shared select s and drives bit i of the internal ff bus. An FMAP cell is
 * attached to the same three inputs and the same ff bit and carries the placement parameters. An
 * FDCE flop clocked by c with enable ce registers that bit onto dout[i]. The constructor registers
 * the parameters before the ports, and the fields are filled only when architectureBody runs.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;

public class dpmux2r extends HDLSim {
	int width;
	int rloc_x;
	int rloc_y;

	/**
	 * Placement selectors passed through unchanged: f_or_g goes to each FMAP and x_or_y to each
	 * FDCE, and both default to 2.
	 */
	int f_or_g, x_or_y;
	boolean userpm = false;
	String huset="";

	Net d0, d1, s, c, ce, dout, ff;

	public void addAllParams() {
		try {
			addParam("width", 0);
			setParamDisplayable("width", false);

			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);

		      addParam("f_or_g", 2);
			setParamDisplayable("f_or_g", false);
		      addParam("x_or_y",2);
			setParamDisplayable("x_or_y", false);
		     	
			addParam("userpm", false);
			setParamDisplayable("userpm", false);

			addParam("huset", "MOD");
			setParamDisplayable("huset", false);

		} catch (Exception e) {
			e.printStackTrace();

		};
	};

	public dpmux2r() {
		
		addAllParams();
		
		addPort("d0", 0, 0);
		addPort("d1", 0, 0);
		addPort("s", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("dout", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("d0", getParamInt("width"));
			setPortWidth("d1", getParamInt("width"));
			setPortWidth("dout", getParamInt("width"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void architectureBody(String s) {

		try {
			width = getParamInt("width");
			
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");

		      f_or_g = getParamInt("f_or_g");
		      x_or_y = getParamInt("x_or_y");
		    
			userpm = getParamBoolean("userpm");
			huset = getParamString("huset");

			d0 = getPortNet("d0");
			d1 = getPortNet("d1");
			this.s = getPortNet("s");
			c = getPortNet("c");
			ce = getPortNet("ce");
			dout = getPortNet("dout");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// ff has width bits, one per slice. With width 0, or when reading the parameters fails, it
		// is empty and the loop builds nothing.
		ff = addNet("ff", width - 1 + 1);

		for (int i = 0; i <= width - 1; i++) {
			mux mux1 = new mux();
			mux1.setName((new StringBuffer("clb_array_")).append(i)
				.append("fmux").toString());
			addHDLSim(mux1);
			mux1.connectNet("d0",getRipNet(d0, i));
			mux1.connectNet("d1",getRipNet(d1, i));
			mux1.connectNet("s0", this.s);
			mux1.connectNet("o", getRipNet(ff, i));
			FMAP fmap = new FMAP();
			fmap.setName((new StringBuffer("clb_array_")).append(i)
				.append("f_map").toString());
			try {
				fmap.setParam("rloc_x", rloc_x);
				// Rows run in reverse bit order: with rloc_y 2 and width 4, bit 0 lands on row 5
				// and bit 3 on row 2, all in column rloc_x. The flop below uses the same row, so
				// each bit's FMAP and flop share a location.
				fmap.setParam("rloc_y", rloc_y+width-i - 1);
				fmap.setParam("huset", huset.toString());
				fmap.setParam("userpm", userpm);
				fmap.setParam("f_or_g",f_or_g);
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(fmap);
			fmap.connectNet("i1",getRipNet(d0, i));
			fmap.connectNet("i2",getRipNet(d1, i));
			fmap.connectNet("i3", this.s);
			fmap.connectNet("o", getRipNet(ff, i));

			FDCE fdce1 = new FDCE();
			fdce1.setName((new StringBuffer("clb_array_")).append(i).append(
					"flp").toString());
			try {
				fdce1.setParam("rloc_x", rloc_x);
				fdce1.setParam("rloc_y", rloc_y+ width-i-1);
				fdce1.setParam("x_or_y", x_or_y);
				fdce1.setParam("userpm", userpm);
				fdce1.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(fdce1);
			fdce1.connectNet("d", getRipNet(ff, i));
			fdce1.connectNet("c", c);
			fdce1.connectNet("ce", ce);
			fdce1.connectNet("q", getRipNet(dout, i));

		}

	}

	public static void main(String args[]) {
		TestChip.testXNF(new dpmux2r(), args);
	}

};
