/*
 * Multiplies a 17-bit DataA by the constant constant_DataB. DataA is split into a 5-bit low slice
 * and three 4-bit slices, and each slice is multiplied by its own table-driven sub-block. The
 * resulting partial products are then summed by a tree of three scaled adders. The constructor
 * registers parameters and ports, setPortWidths sizes DataA and Product from constant_WidthB (W),
 * and architectureBody reads the parameters back, creates the internal nets, then instantiates and
 * wires the sub-blocks. All internal widths derive from W; with the default 8, Product is 8+17 =
 * 25 bits.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class kcm17xy extends HDLSim {

	boolean a_signed = false;

	int constant_DataB;

	int constant_WidthB;

	boolean b_signed = false;

	boolean registered = false;

	int rloc_x;

	int rloc_y;

	String huset = "";

	Net DataA;

	Net c;

	Net Product;

	int pp1_width;

	Net partial_Product1;

	int pp_width;

	Net[] partial_Products;

	int sum1_width;

	Net sum1;

	int sum2_width;

	Net sum2;

	final boolean[] sign_a = { false, false, a_signed };

	/**
	 * Registers each parameter with its default (constant 255, width 8, placement 0,0, huset
	 * "MOD") and hides it from display; any exception is only printed.
	 */
	public void addAllParams() {
		try {
			addParam("a_signed", false);
			setParamDisplayable("a_signed", false);
			addParam("constant_DataB", 255);
			setParamDisplayable("constant_DataB", false);
			addParam("constant_WidthB", 8);
			setParamDisplayable("constant_WidthB", false);
			addParam("b_signed", false);
			setParamDisplayable("b_signed", false);
			addParam("registered", false);
			setParamDisplayable("registered", false);
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parameters are registered before the ports so that setPortWidths and architectureBody can
	 * read them; Product, driven here by adder3, is the only port added with second argument 1.
	 */
	public kcm17xy() {
		addAllParams();
		addPort("DataA", 0, 0);
		addPort("c", 0, 1);
		addPort("Product", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("DataA", 17);
			// Product width W+17 equals sum2_width + 9, the widest result of the adder tree; W=8
			// gives 25 bits.
			setPortWidth("Product", getParamInt("constant_WidthB") + 16 + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failing parameter or port read is printed and building continues with whatever values the
	 * fields already hold.
	 */
	public void architectureBody(String arg0) {
		try {
			a_signed = getParamBoolean("a_signed");
			constant_DataB = getParamInt("constant_DataB");
			constant_WidthB = getParamInt("constant_WidthB");
			b_signed = getParamBoolean("b_signed");
			registered = getParamBoolean("registered");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			DataA = getPortNet("DataA");
			c = getPortNet("c");
			Product = getPortNet("Product");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// pp1_width W+5 and pp_width W+4 match the Product widths that kcm5xy and kcm4xy set for
		// themselves (W+4+1 and W+3+1); with W=8 these are 13 and 12.
		pp1_width = constant_WidthB + 5;
		partial_Product1 = addNet("partial_Product1", pp1_width - 1 + 1);
		pp_width = constant_WidthB + 4;
		partial_Products = new Net[3];
		for (int loop0 = 0; loop0 < 3; loop0++) {
			String net_name = (new StringBuffer("partial_Products_").append(
					Integer.toString(loop0)).toString());
			partial_Products[loop0] = addNet(net_name, pp_width - 1 + 1);
		}
		// sum1 widens pp_width by 5 and sum2 widens it by 4, the same amounts given as scale to
		// adder1 and adder2; W=8 gives 17 and 16.
		sum1_width = pp_width + 5;
		sum1 = addNet("sum1", sum1_width - 1 + 1);
		sum2_width = pp_width + 4;
		sum2 = addNet("sum2", sum2_width - 1 + 1);

		// only the top 4-bit slice carries the sign of DataA
		boolean[] sign_a = 
			{false, false, a_signed};
		
		// low 5 bits of DataA
		kcm5xy pp1 = new kcm5xy();
		pp1.setName("pp1");
		try {
			pp1.setParam("a_signed", false);
			pp1.setParam("constant_DataB", constant_DataB);
			pp1.setParam("constant_WidthB", constant_WidthB);
			pp1.setParam("b_signed", b_signed);
			pp1.setParam("registered", registered);
			// pp1 sits at rloc_x; kcm5xy spreads its ROMs over columns rloc_x and rloc_x+1, so the
			// 4-bit slices start at rloc_x+2.
			pp1.setParam("rloc_x", rloc_x);
			pp1.setParam("rloc_y", rloc_y);
			pp1.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(pp1);
		// DataA bits 0..4 address the 5-bit sub-block, whose product at weight 1 lands in
		// partial_Product1.
		pp1.connectNet("DataA", getRipNet(DataA, 0, 4));
		pp1.connectNet("c", c);
		pp1.connectNet("Product", partial_Product1);

		// remaining 12 bits of DataA in 4-bit slices
		for (int loop0 = 0; loop0 <= 2; loop0++) {
			kcm4xy rloop_pp = new kcm4xy();
			rloop_pp.setName(new StringBuffer("rloop_").append(loop0).append(
					"pp").toString());
			try {
				// Indexing sign_a by loop0 passes a_signed only to loop0 2, the slice holding
				// DataA bits 13..16.
				rloop_pp.setParam("a_signed", sign_a[loop0]);
				rloop_pp.setParam("constant_DataB", constant_DataB);
				rloop_pp.setParam("constant_WidthB", constant_WidthB);
				rloop_pp.setParam("b_signed", b_signed);
				rloop_pp.setParam("registered", registered);
				// The slices occupy columns rloc_x+2 to rloc_x+4, leaving rloc_x+5 to rloc_x+7 for
				// the three adders.
				rloop_pp.setParam("rloc_x", rloc_x + 2 + loop0);
				rloop_pp.setParam("rloc_y", rloc_y);
				rloop_pp.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(rloop_pp);
			// loop0 0, 1 and 2 select DataA bits 5..8, 9..12 and 13..16, so
			// partial_Products[loop0] carries the weight of bit 5+4*loop0.
			rloop_pp.connectNet("DataA", getRipNet(DataA, 5 + 4 * loop0,
					8 + 4 * loop0));
			rloop_pp.connectNet("c", c);
			rloop_pp.connectNet("Product", partial_Products[loop0]);
		}

		scaled_adder adder1 = new scaled_adder();
		adder1.setName("adder1");
		try {
			adder1.setParam("wa", pp_width);
			adder1.setParam("wb", pp1_width);
			adder1.setParam("registered", registered);
			adder1.setParam("signed", b_signed);
			// Scale 5 is the bit distance between operand a (slice 0, from DataA bit 5) and
			// operand b (the low product, from bit 0).
			adder1.setParam("scale", 5);
			adder1.setParam("rloc_x", rloc_x + 5);
			adder1.setParam("rloc_y", rloc_y);
			adder1.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(adder1);
		adder1.connectNet("a", partial_Products[0]);
		adder1.connectNet("b", partial_Product1);
		adder1.connectNet("c", c);
		adder1.connectNet("o", sum1);

		scaled_adder adder2 = new scaled_adder();
		adder2.setName("adder2");
		try {
			adder2.setParam("wa", pp_width);
			adder2.setParam("wb", pp_width);
			adder2.setParam("registered", registered);
			adder2.setParam("signed", b_signed);
			// Scale 4 is the bit distance between slice 2 (bit 13) and slice 1 (bit 9), so sum2
			// carries the weight of bit 9.
			adder2.setParam("scale", 4);
			adder2.setParam("rloc_x", rloc_x + 6);
			adder2.setParam("rloc_y", rloc_y);
			adder2.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(adder2);
		adder2.connectNet("a", partial_Products[2]);
		adder2.connectNet("b", partial_Products[1]);
		adder2.connectNet("c", c);
		adder2.connectNet("o", sum2);
		scaled_adder adder3 = new scaled_adder();
		adder3.setName("adder3");
		try {
			adder3.setParam("wa", sum2_width);
			adder3.setParam("wb", sum1_width);
			adder3.setParam("registered", registered);
			adder3.setParam("signed", b_signed);
			// Scale 9 is the bit distance between sum2, weighted from DataA bit 9, and sum1,
			// weighted from bit 0, so the final Product is at weight 1.
			adder3.setParam("scale", 9);
			adder3.setParam("rloc_x", rloc_x + 7);
			adder3.setParam("rloc_y", rloc_y);
			adder3.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(adder3);
		adder3.connectNet("a", sum2);
		adder3.connectNet("b", sum1);
		adder3.connectNet("c", c);
		adder3.connectNet("o", Product);
	}

	/**
	 * Standalone entry point handing a fresh instance and the command-line arguments to
	 * TestChip.testXNF.
	 */
	public static void main(String[] args) {
		kcm17xy vt = new kcm17xy();
		TestChip.testXNF(vt, args);
	}
}
