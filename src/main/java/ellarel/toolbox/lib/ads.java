/*
 * Builds the netlist for a registered carry-chain circuit whose output s is out_width bits wide.
 * First it sign-extends b to out_width bits as b_int. The low k = out_width-1-in_width bits of s
 * are flip-flop copies of b_int. The bits above come from a carry chain: it starts at ci through
 * cinit, runs through two-bit adrs02ce stages that pair a[j] with b_int[k+j], and ends in one top
 * stage chosen by the parity of in_width. Parameters are declared in the constructor, sized in
 * setPortWidths and checked in checkParams, then read back in architectureBody, which places every
 * instance relative to the rloc origins.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.force_f1;
import ellarel.util.MessageManager;

public class ads extends HDLSim {

	/**
	 * The ports declared with a final 0 (a, b, s) are exactly the ones whose widths setPortWidths
	 * derives from the parameters.
	 */
	public ads() {
		addAllParams();
		addPort("a", 0, 0);
		addPort("b", 0, 0);
		addPort("ce", 0, 1);
		addPort("c", 0, 1);
		addPort("ci", 0, 1);
		addPort("s", 1, 0);
	}

	/**
	 * All six parameters are hidden from display; an exception in any call is swallowed, so the
	 * remaining parameters would silently not be added.
	 */
	public void addAllParams() {
		try {
			addParam("in_width", 0);
			setParamDisplayable("in_width", false);
			addParam("out_width", 0);
			setParamDisplayable("out_width", false);
			addParam("rloc_col_origin", 0);
			setParamDisplayable("rloc_col_origin", false);
			addParam("rloc_row_origin", 0);
			setParamDisplayable("rloc_row_origin", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
			addParam("usehuset", false);
			setParamDisplayable("usehuset", false);
		} catch (Exception e) {
		}
	}

	/**
	 * This method provides port widths which may be based on the parameters.
	 */
	public void setPortWidths() {
		// a and b both take in_width and s takes out_width, so s has out_width-in_width extra bits
		// for the registered low part and the top stage.
		try {
			setPortWidth("a", getParamInt("in_width"));
			setPortWidth("b", getParamInt("in_width"));
			setPortWidth("s", getParamInt("out_width"));
		} catch (Exception e) {
		}
	}

	/**
	 * Failure is signalled by a non-null return: the superclass message is kept if present,
	 * otherwise " " is returned when the width rule fails or a parameter read throws.
	 */
	public String checkParams() {
		String errmsg = super.checkParams();
		try {
			// Equal widths are rejected, for example in 8 and out 8, so k = out_width-1-in_width
			// is never negative when the check passes.
			if (getParamInt("out_width") <= getParamInt("in_width")) {
				MessageManager.errorMsg(getHierName()+ ": Output bus width must be greater than input bus width.");
				if (errmsg == null)
					errmsg = " ";
			}
		} catch (Exception e) {
			errmsg = " ";
		}
		return errmsg;
	}

	public void architectureBody(String lib) {
		// Internal variables for putting attributes in scope
		int in_width = 0, out_width = 0, rloc_col_origin = 0, rloc_row_origin = 0;
		String huset = "what";
		boolean usehuset = false;

		Net a = null, b = null, ce = null, c = null, ci = null, s = null;
		// Input attributes from parameters
		try {
			// If any read throws, the later reads are skipped and those variables keep the
			// defaults above, including null port nets.
			in_width = getParamInt("in_width");
			out_width = getParamInt("out_width");
			rloc_col_origin = getParamInt("rloc_col_origin");
			rloc_row_origin = getParamInt("rloc_row_origin");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			a = getPortNet("a");
			b = getPortNet("b");
			ce = getPortNet("ce");
			c = getPortNet("c");
			ci = getPortNet("ci");
			s = getPortNet("s");
		} catch (Exception e) {
		}
		// output attributes derived from inputs
		int k = out_width - 1 - in_width;
		// Worked example with in_width 4 and out_width 8: k = 3, widxc = 6/2+1 = 4, widxc_ffs = 4,
		// widxc_adrs = 3 and wfoxc = 4+(3-1)/2 = 5.
		int widxc = (in_width + 2) / 2 + 1;
		int widxc_ffs = widxc;
		int widxc_adrs = widxc - 1;
		int wfoxc = widxc_ffs + (k - 1) / 2;

		// nets
		Net carry;
		// carry has widxc_adrs bits. Bit 0 is driven from ci by cinit, bit i+1 by adder stage i,
		// and the last bit feeds the top stage.
		carry = addNet("carry", (widxc_adrs - 1) - 0 + 1);
		Net clear;
		clear = addNet("clear", 1);
		// clear doubles as gnd and is tied to ground, so every clr pin below is held inactive.
		Net gnd = clear;
		equateNets(gnd, PowerNet.GND);
		Net b_int;
		b_int = addNet("b_int", (out_width - 1) - 0 + 1);

		// Ties B to B_INT on low bits.
		for (int i = 0; i <= in_width - 1; i++) {
			equateNets(b_int, i, b, i);
		}

		// Ties B's MSB to B_INT on high bits.
		for (int i = in_width; i <= out_width - 1; i++) {
			// Sign extension: with in_width 4 and out_width 8, b_int bits 4 to 7 are all equated
			// to b[3].
			equateNets(b_int, i, b, in_width - 1);
		}

		// FFs:normal generate
		{
			twoff twoff1 = null;
			twoff twoff2 = null;
			oneff oneff1 = null;
			// The loop runs (k+1)/2 times and registers b_int[0..k-1] onto s[0..k-1]. For odd k, i
			// 0 places a single oneff on bit 0 and later iterations take pairs (2i-1, 2i); for
			// even k every iteration takes pairs (2i, 2i+1). With k = 3 that gives bit 0, then
			// bits 1 and 2.
			for (int i = 0; i <= (k + 1) / 2 - 1; i++) {
				if (i == 0) {
					// FFs:zero generate
					{
						if ((k % 2) == 1) {
							// FFs:label generate
							oneff1 = new oneff();
							// For k = 3 the name is "ffs_0zero_odd_ff".
							oneff1.setName("ffs_"
									+ i
									+ "zero_"
									+ (((k % 2) == 1) ? "odd_" : "")
									+ (((k % 2) == 0) ? "even_" : "")
									+ "ff");
							try {
								// Flip-flop rows count down from rloc_row_origin+wfoxc-1 as i
								// grows.
								oneff1.setParam("rloc_y", (rloc_row_origin + wfoxc) - 1 - i);
								oneff1.setParam("rloc_x", (rloc_col_origin));
								oneff1.setParam("huset", huset.toString());
								oneff1.setParam("usehuset", usehuset);
							} catch (Exception e) {
							}
							addHDLSim(oneff1);

							oneff1.connectNet("d", getRipNet(b_int, (i * 2)));
							oneff1.connectNet("ce", ce);
							oneff1.connectNet("c", c);
							oneff1.connectNet("clr", clear);
							oneff1.connectNet("q", getRipNet(s, (i * 2)));
						}
						if ((k % 2) == 0) {
							// FFs:label generate
							twoff1 = new twoff();
							twoff1.setName("ffs_"
									+ i
									+ "zero_"
									+ (((k % 2) == 1) ? "odd_" : "")
									+ (((k % 2) == 0) ? "even_" : "")
									+ "ff");
							try {
								twoff1.setParam("rloc_y", (rloc_row_origin + wfoxc) - 1 - i);
								twoff1.setParam("rloc_x", (rloc_col_origin));
								twoff1.setParam("huset", huset.toString());
								twoff1.setParam("usehuset", usehuset);
							} catch (Exception e) {
							}
							addHDLSim(twoff1);

							twoff1.connectNet("d0", getRipNet(b_int, (i * 2)));
							twoff1.connectNet("d1", getRipNet(b_int, (i * 2 + 1)));
							twoff1.connectNet("ce", ce);
							twoff1.connectNet("c", c);
							twoff1.connectNet("clr", clear);
							twoff1.connectNet("q0", getRipNet(s, (i * 2)));
							twoff1.connectNet("q1", getRipNet(s, (i * 2 + 1)));
						}
					}
				}
				if (i > 0) {
					// FFs:rest generate
					{
						if ((k % 2) == 0) {
							// FFs:label generate
							twoff2 = new twoff();
							twoff2.setName("ffs_"
									+ i
									+ "rest_"
									+ (((k % 2) == 0) ? "even_" : "")
									+ (((k % 2) == 1) ? "odd_" : "")
									+ "ff");
							try {
								twoff2.setParam("rloc_y", (rloc_row_origin + wfoxc) - 1 - i);
								twoff2.setParam("rloc_x", (rloc_col_origin));
								twoff2.setParam("huset", huset.toString());
								twoff2.setParam("usehuset", usehuset);
							} catch (Exception e) {
							}
							addHDLSim(twoff2);

							twoff2.connectNet("d0", getRipNet(b_int, (i * 2)));
							twoff2.connectNet("d1", getRipNet(b_int, (i * 2 + 1)));
							twoff2.connectNet("ce", ce);
							twoff2.connectNet("c", c);
							twoff2.connectNet("clr", clear);
							twoff2.connectNet("q0", getRipNet(s, (i * 2)));
							twoff2.connectNet("q1", getRipNet(s, (i * 2 + 1)));
						}
						if ((k % 2) == 1) {
							// FFs:label generate
							twoff2 = new twoff();
							twoff2.setName("ffs_"
									+ i
									+ "rest_"
									+ (((k % 2) == 0) ? "even_" : "")
									+ (((k % 2) == 1) ? "odd_" : "")
									+ "ff");
							try {
								twoff2.setParam("rloc_y", (rloc_row_origin + wfoxc) - 1 - i);
								twoff2.setParam("rloc_x", (rloc_col_origin));
								twoff2.setParam("huset", huset.toString());
								twoff2.setParam("usehuset", usehuset);
							} catch (Exception e) {
							}
							addHDLSim(twoff2);

							// Pairs are shifted down by one here because bit 0 was already taken
							// by the single oneff at i 0.
							twoff2.connectNet("d0", getRipNet(b_int, (i * 2 - 1)));
							twoff2.connectNet("d1", getRipNet(b_int, (i * 2)));
							twoff2.connectNet("ce", ce);
							twoff2.connectNet("c", c);
							twoff2.connectNet("clr", clear);
							twoff2.connectNet("q0", getRipNet(s, (i * 2 - 1)));
							twoff2.connectNet("q1", getRipNet(s, (i * 2)));
						}
					}
				}
			}
		}

		// ADRS: carry chain initialised from ci
		force_f1 force_f1_1 = null;
		force_f1_1 = new force_f1();
		force_f1_1.setName("cinit");
		try {
			force_f1_1.setParam("rloc_y", rloc_row_origin + widxc - 1);
			force_f1_1.setParam("rloc_x", rloc_col_origin);
			force_f1_1.setParam("huset", huset.toString());
			force_f1_1.setParam("usehuset", usehuset);
		} catch (Exception e) {
		}
		addHDLSim(force_f1_1);

		// ci enters the chain only through this instance, onto carry bit 0.
		force_f1_1.connectNet("a0", ci);
		force_f1_1.connectNet("cout", getRipNet(carry, 0));

		// ADRS02CES:carry generator
		adrs02ce adrs02ce_1 = null;
		// The loop runs widxc_adrs-1 = in_width/2 times, rounded down. Each stage takes a[2i],
		// a[2i+1] and b_int[k+2i], b_int[k+2i+1], and drives s[k+2i], s[k+2i+1]. With in_width 4
		// and k 3, two stages use a[0..3] and drive s[3..6].
		for (int i = 0; i <= widxc_adrs - 2; i++) {
			adrs02ce_1 = new adrs02ce();
			adrs02ce_1.setName("ac2s_loop_" + i + "adr");
			try {
				adrs02ce_1.setParam("rloc_x", (rloc_col_origin));
				// Stage rows descend from rloc_row_origin+widxc_adrs-1 to rloc_row_origin+1,
				// leaving the origin row for the top stage.
				adrs02ce_1.setParam("rloc_y", (rloc_row_origin + widxc_adrs) - 1 - i);
				adrs02ce_1.setParam("huset", huset.toString());
				adrs02ce_1.setParam("usehuset", usehuset);
			} catch (Exception e) {
			}
			addHDLSim(adrs02ce_1);

			adrs02ce_1.connectNet("a0", getRipNet(a, 2 * i));
			adrs02ce_1.connectNet("a1", getRipNet(a, 2 * i + 1));
			adrs02ce_1.connectNet("b0", getRipNet(b_int, k + 2 * i));
			adrs02ce_1.connectNet("b1", getRipNet(b_int, k + 2 * i + 1));
			adrs02ce_1.connectNet("ce", ce);
			adrs02ce_1.connectNet("c", c);
			adrs02ce_1.connectNet("clr", clear);
			adrs02ce_1.connectNet("ci", getRipNet(carry, 1 * i));
			adrs02ce_1.connectNet("co", getRipNet(carry, 1 * (i + 1)));
			adrs02ce_1.connectNet("s0", getRipNet(s, k + 2 * i));
			adrs02ce_1.connectNet("s1", getRipNet(s, k + 2 * i + 1));
		}

		// ADRSS1CEs:even input width
		if ((in_width % 2) == 0) {
			// ADRSS1CEs:label instance
			adrss1ce adrss1ce_1 = null;
			adrss1ce_1 = new adrss1ce();
			adrss1ce_1.setName("top_even_adr");
			try {
				adrss1ce_1.setParam("rloc_x", (rloc_col_origin));
				adrss1ce_1.setParam("rloc_y", (rloc_row_origin));
				adrss1ce_1.setParam("huset", huset.toString());
				adrss1ce_1.setParam("usehuset", usehuset);
			} catch (Exception e) {
			}
			addHDLSim(adrss1ce_1);

			adrss1ce_1.connectNet("a0", getRipNet(a, (in_width - 1)));
			adrss1ce_1.connectNet("b0", getRipNet(b, (in_width - 1)));
			adrss1ce_1.connectNet("ce", ce);
			adrss1ce_1.connectNet("c", c);
			adrss1ce_1.connectNet("clr", clear);
			adrss1ce_1.connectNet("ci", getRipNet(carry, widxc_adrs - 1));
			adrss1ce_1.connectNet("s0", getRipNet(s, (out_width - 1)));

		}

		// ADRSS2CEs:odd input width
		if ((in_width % 2) == 1) {
			// ADRSS2CEs:label instance
			adrss2ce adrss2ce_1 = null;
			adrss2ce_1 = new adrss2ce();
			adrss2ce_1.setName("top_odd_adr");
			try {
				adrss2ce_1.setParam("rloc_x", (rloc_col_origin));
				adrss2ce_1.setParam("rloc_y", (rloc_row_origin));
				adrss2ce_1.setParam("huset", huset.toString());
				adrss2ce_1.setParam("usehuset", usehuset);
			} catch (Exception e) {
			}
			addHDLSim(adrss2ce_1);

			adrss2ce_1.connectNet("a0", getRipNet(a, (in_width - 1)));
			adrss2ce_1.connectNet("b0", getRipNet(b_int, (in_width - 1)));
			adrss2ce_1.connectNet("ce", ce);
			adrss2ce_1.connectNet("c", c);
			adrss2ce_1.connectNet("clr", clear);
			adrss2ce_1.connectNet("ci", getRipNet(carry, widxc_adrs - 1));
			adrss2ce_1.connectNet("s0", getRipNet(s, (out_width - 2)));
			adrss2ce_1.connectNet("s1", getRipNet(s, (out_width - 1)));
		}
	}

	// Main method for testing
	public static void main(String[] args) {
		// Builds an instance with default parameters and hands it to TestChip.testXNF.
		TestChip.testXNF(new ads());
	}

}
