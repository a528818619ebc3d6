/*
 * Builds an aw by bw multiplier netlist. The constructor declares parameters and ports,
 * setPortWidths sizes the ports from aw and bw, and architectureBody builds the internals from the
 * parameter values. Inputs a and b pass through place_a_slot and place_b_slot into int_a and
 * int_b. The bits of b are then taken in pairs, and each pair feeds one column instance that forms
 * a partial-product bus pdt[i] from int_a. A signed or unsigned adder tree sums these buses into
 * atree_sum, whose low aw+bw bits drive prod.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;

public class mul extends HDLSim {

	boolean signed = false;
	int aw;
	int bw;
	int rloc_x;
	int rloc_y;
	String huset = "";
	Net a;
	Net b;
	Net ck;
	Net ce;
	Net prod;
	/**
	 * Index of the top b pair, (bw+1)/2-1. For example, bw=8 and bw=7 both give 3, so pairs 0..2
	 * come straight from int_b and pair 3 is handled separately.
	 */
	int b_unsign;
	int a_col;
	Net int_a;
	Net int_b;
	Net carry[];
	Net pdt[];
	Net gnd;
	Net pwr;
	/**
	 * Upper and lower bits of the top b pair, selected in architectureBody by the parity of bw and
	 * by signedness.
	 */
	Net b_evnodd_msb;
	Net b_evnodd_msb_1;
	int atree_width;
	int atree_num_inps;
	Net atree_inbus[];
	Net atree_msbpp;
	Net atree_sum;

	/**
	 * Registers each parameter with its default and hides it from display. One try block covers
	 * all of them, so an exception skips every parameter after the failing one.
	 */
	public void addAllParams() {
		try {
			addParam("signed", true);
			setParamDisplayable("signed", false);
			addParam("aw", 8);
			setParamDisplayable("aw", false);
			addParam("bw", 8);
			setParamDisplayable("bw", false);
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public mul() {
		// Add Parameters
		addAllParams();

		// Add Ports
		addPort("a", 0, 0);
		addPort("b", 0, 0);
		addPort("ck", 0, 1);
		addPort("ce", 0, 1);
		addPort("prod", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("a", getParamInt("aw"));
			setPortWidth("b", getParamInt("bw"));
			// Product width is aw+bw, written as top index aw+bw-1 plus one. For example, 8 by 8
			// gives 16 bits.
			setPortWidth("prod", getParamInt("aw") + getParamInt("bw") -
					1 + 1);
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parameters and port nets are read first because every constant, net width and instance count
	 * below is derived from aw, bw and signed.
	 */
	public void architectureBody(String s) {

		// Read all Parameter values
		try {
			signed = getParamBoolean("signed");
			aw = getParamInt("aw");
			bw = getParamInt("bw");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");

			// Declare Nets for Ports
			a = getPortNet("a");
			b = getPortNet("b");
			ck = getPortNet("ck");
			ce = getPortNet("ce");
			prod = getPortNet("prod");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		// Define all constants
		b_unsign = (bw + 1) / 2 - 1;
		// For example, bw=8 gives a_col=1, which is passed to both placement slots.
		a_col = get_acol(bw);

		// Declare all nets
		int_a = addNet("int_a", aw - 1 + 1);
		int_b = addNet("int_b", bw - 1 + 1);

		// One carry net of width aw for each b pair.
		carry = new Net[(bw + 1) / 2 - 1 + 1];
		for (int k = 0; k < (bw + 1) / 2 - 1 + 1; k++) {
			StringBuffer carrystr = new StringBuffer("carry_").append
					(Integer.toString(k));
			String carry_name = new String(carrystr);
			carry[k] = addNet(carry_name, aw - 1 + 1);
		}

		// Each partial-product bus is aw+2 bits wide, the same as atree_width, so it can be
		// equated whole to an adder-tree input bus.
		pdt = new Net[(bw + 1) / 2 - 1 + 1];
		for (int k = 0; k < (bw + 1) / 2 - 1 + 1; k++) {
			StringBuffer pdtstr = new StringBuffer("pdt_").append
					(Integer.toString(k));
			String pdt_name = new String(pdtstr);
			pdt[k] = addNet(pdt_name, aw + 1 + 1);
		}

		gnd = addNet("gnd", 1);
		pwr = addNet("pwr", 1);
		b_evnodd_msb = addNet("b_evnodd_msb", 1);
		b_evnodd_msb_1 = addNet("b_evnodd_msb_1", 1);

		atree_width = aw + 2;
		atree_num_inps = (bw + 1) / 2;

		// One more bus than there are pairs, because tree inputs are numbered from 1 and inbus k
		// carries pdt[k-1].
		atree_inbus = new Net[(bw + 1) / 2 + 1];
		for (int k = 0; k < (bw + 1) / 2 + 1; k++) {
			StringBuffer atree_inbusstr = new StringBuffer("atree_inbus_").append
					(Integer.toString(k));
			String atree_inbus_name = new String(atree_inbusstr);
			atree_inbus[k] = addNet(atree_inbus_name, aw + 1 + 1);
		}

		atree_msbpp = addNet("atree_msbpp", aw + 1);
		// Width is aw+2*num_inps. This equals aw+bw for even bw and aw+bw+1 for odd bw; for
		// example, aw=8 and bw=7 give 16 bits.
		atree_sum = addNet("atree_sum", aw + atree_num_inps * 2 - 1 + 1);

		// Add the EQUIV connections
		equateBuses(pwr, PowerNet.VCC);
		equateBuses(gnd, PowerNet.GND);

		// Even bw: the top pair is simply bits bw-1 and bw-2 of int_b.
		if (bw % 2 == 0) {
			equateNets(b_evnodd_msb, 0, int_b, bw - 1);
			equateNets(b_evnodd_msb_1, 0, int_b, bw - 2);
		}
		// Odd bw, signed: both bits of the top pair repeat bit bw-1, sign-extending b to an even
		// width. For example, bw=7 uses bit 6 twice.
		if (bw % 2 > 0 && signed) {
			equateNets(b_evnodd_msb, 0, int_b, bw - 1);
			equateNets(b_evnodd_msb_1, 0, int_b, bw - 1);
		}
		// Odd bw, unsigned: the upper bit is tied to ground, zero-extending b.
		if (bw % 2 > 0 && !signed) {
			equateBuses(b_evnodd_msb, gnd);
			equateNets(b_evnodd_msb_1, 0, int_b, bw - 1);
		}

		// Now instantiate the submodules

		for (int i = b_unsign - 1; i >= 0; i--) {

			// Pairs below the top one are built the same way in both modes. Column i reads int_b
			// bits 2i and 2i+1 and drives pdt[i]; for example, bw=8 builds columns 2, 1 and 0.
			create_unsigned_col unsign_col = new create_unsigned_col();
			unsign_col.setName(new StringBuffer("usigned_col_").append(i).append
					("un_signed").toString());
			try {
				unsign_col.setParam("signed", signed);
				unsign_col.setParam("aw", aw);
				unsign_col.setParam("i", i);
				unsign_col.setParam("rloc_x", rloc_x);
				unsign_col.setParam("rloc_y", rloc_y);
				unsign_col.setParam("huset", huset.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			addHDLSim(unsign_col);
			unsign_col.connectNet("int_a", int_a);
			unsign_col.connectNet("b0", getRipNet(int_b, 2 * i));
			unsign_col.connectNet("b1", getRipNet(int_b, 2 * i + 1));
			unsign_col.connectNet("ck", ck);
			unsign_col.connectNet("ce", ce);
			unsign_col.connectNet("pdt", pdt[i]);
		}

		// Unsigned: the top pair uses the same column type, fed from the parity-selected bits and
		// driving pdt[b_unsign].
		if (!signed) {

			create_unsigned_col usign_col = new create_unsigned_col();
			usign_col.setName("last_unsigned_col_un_signed");
			try {
				usign_col.setParam("signed", signed);
				usign_col.setParam("aw", aw);
				usign_col.setParam("i", b_unsign);
				usign_col.setParam("rloc_x", rloc_x);
				usign_col.setParam("rloc_y", rloc_y);
				usign_col.setParam("huset", huset.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			addHDLSim(usign_col);
			usign_col.connectNet("int_a", int_a);
			usign_col.connectNet("b0", b_evnodd_msb_1);
			usign_col.connectNet("b1", b_evnodd_msb);
			usign_col.connectNet("ck", ck);
			usign_col.connectNet("ce", ce);
			usign_col.connectNet("pdt", pdt[b_unsign]);
		}

		// Signed: the top pair goes to a separate signed column, which also receives bw and
		// b_unsign.
		if (signed) {

			create_signed_col sign_col = new create_signed_col();
			sign_col.setName("sign_col_signed");
			try {
				sign_col.setParam("aw", aw);
				sign_col.setParam("bw", bw);
				sign_col.setParam("b_unsign", b_unsign);
				sign_col.setParam("rloc_x", rloc_x);
				sign_col.setParam("rloc_y", rloc_y);
				sign_col.setParam("huset", huset.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			addHDLSim(sign_col);
			sign_col.connectNet("int_a", int_a);
			sign_col.connectNet("b_evnodd_msb", b_evnodd_msb);
			sign_col.connectNet("b_evnodd_msb_1", b_evnodd_msb_1);
			sign_col.connectNet("ck", ck);
			sign_col.connectNet("ce", ce);
			sign_col.connectNet("pdt", pdt[b_unsign]);
		}

		// int_a, produced here, is shared by every column instance.
		place_a_slot a_slot = new place_a_slot();
		a_slot.setName("a_slot");
		try {
			a_slot.setParam("rloc_x", rloc_x);
			a_slot.setParam("rloc_y", rloc_y);
			a_slot.setParam("aw", aw);
			a_slot.setParam("a_col", a_col);
			a_slot.setParam("b_unsign", b_unsign);
			a_slot.setParam("huset", huset.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		addHDLSim(a_slot);
		a_slot.connectNet("a", a);
		a_slot.connectNet("ck", ck);
		a_slot.connectNet("ce", ce);
		a_slot.connectNet("int_a", int_a);

		place_b_slot b_slot = new place_b_slot();
		b_slot.setName("b_slot");
		try {
			b_slot.setParam("rloc_x", rloc_x);
			b_slot.setParam("rloc_y", rloc_y);
			b_slot.setParam("aw", aw);
			b_slot.setParam("bw", bw);
			b_slot.setParam("a_col", a_col);
			b_slot.setParam("b_unsign", b_unsign);
			b_slot.setParam("huset", huset.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		addHDLSim(b_slot);
		b_slot.connectNet("b", b);
		b_slot.connectNet("ck", ck);
		b_slot.connectNet("ce", ce);
		b_slot.connectNet("int_b", int_b);

		// The top pair's partial product goes in separately as msbpp, using only its low aw+1
		// bits. pdt[0] through pdt[num_inps-2] feed inbus_1 upward, and the top bit of int_b is
		// supplied as msbbr.
		if (signed) {
			equateBuses(atree_msbpp, getRipNet(pdt[atree_num_inps - 1], 0, aw));

			for (int i = atree_num_inps - 2; i >= 0; i--)
				equateBuses(atree_inbus[i + 1], pdt[i]);

			adder_tree_signed at_signed = new adder_tree_signed();
			at_signed.setName("at_signed_addtree");
			try {
				at_signed.setParam("width", atree_width);
				at_signed.setParam("num_inps", atree_num_inps);
				at_signed.setParam("rloc_row_origin", rloc_y);
				// The tree's column origin sits num_inps columns to the right of rloc_x.
				at_signed.setParam("rloc_col_origin", atree_num_inps + rloc_x);
				at_signed.setParam("huset", huset.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			addHDLSim(at_signed);
			for (int i = 1; i <= (bw + 1) / 2 - 1; i++)
				at_signed.connectNet(new StringBuffer("inbus_").append(i).toString
						(), atree_inbus[i]);

			at_signed.connectNet("msbpp", atree_msbpp);
			at_signed.connectNet("c", ck);
			at_signed.connectNet("ce", ce);
			at_signed.connectNet("msbbr", getRipNet(int_b, bw - 1));
			at_signed.connectNet("sum", atree_sum);
		}

		// Unsigned: every pdt bus feeds inbus_1 through inbus_num_inps, with no separate top term.
		if (!signed) {
			for (int i = atree_num_inps - 1; i >= 0; i--) {
				equateBuses(atree_inbus[i + 1], pdt[i]);
			}

			adder_tree_unsigned at_unsigned = new adder_tree_unsigned();
			at_unsigned.setName("at_unsigned_addtree");
			try {
				at_unsigned.setParam("width", atree_width);
				at_unsigned.setParam("num_inps", atree_num_inps);
				at_unsigned.setParam("rloc_row_origin", rloc_y);
				at_unsigned.setParam("rloc_col_origin", atree_num_inps +
						rloc_x);
				at_unsigned.setParam("huset", huset.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			addHDLSim(at_unsigned);
			for (int i = atree_num_inps; i >= 1; i--) {
				at_unsigned.connectNet(new StringBuffer("inbus_").append(i)
						.toString(), atree_inbus[i]);
			}

			at_unsigned.connectNet("c", ck);
			at_unsigned.connectNet("ce", ce);
			at_unsigned.connectNet("sum", atree_sum);
		}

		// With even bw the sum already has aw+bw bits. With odd bw only bits 0..aw+bw-1 are taken,
		// dropping the extra bit that comes from padding the top pair.
		if (bw % 2 == 0) {
			equateBuses(prod, atree_sum);
		}
		if (bw % 2 > 0) {
			equateBuses(prod, getRipNet(atree_sum, 0, aw + bw - 1));
		}
	}

	/**
	 * Passes a default-parameter instance and the command-line arguments to TestChip.testXNF.
	 */
	public static void main(String arg[]) {
		mul c = new mul();
		TestChip.testXNF(c, arg);
	}

	/**
	 * Examples: bw=4 gives 1, bw=8 gives 1, bw=16 gives 3, bw=6 and bw=7 give 1, and bw=10 gives
	 * 2.
	 */
	static int get_acol(int bw) {
		if (bw == 4)
			return 1;
		if (bw % 4 == 0)
			return (bw / 4) - 1;
		else
			return bw / 4;
	}
}
