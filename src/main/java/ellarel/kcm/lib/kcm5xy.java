/*
 * Multiplies a 5-bit DataA slice by the constant constant_DataB using one 32x1 ROM per Product
 * bit, each addressed by all five DataA bits. Two tables computed in architectureBody supply each
 * ROM's linitval and hinitval values. The constructor registers parameters and ports,
 * setPortWidths fixes DataA at 5 bits and Product at W+5, and architectureBody reads the
 * parameters, builds both tables and places the ROMs over two columns.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class kcm5xy extends HDLSim {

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

	int rom_bank_width;

	int num_clbs;

	IntVector rom_low_contents;

	IntVector rom_high_contents;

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

	public kcm5xy() {
		rom_low_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 5, 0)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 0);
		rom_high_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 5, 1)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 1);
		// Parameters are registered in the constructor so setPortWidths can read constant_WidthB
		// before architectureBody runs.
		addAllParams();
		addPort("DataA", 0, 0);
		addPort("c", 0, 1);
		addPort("Product", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("DataA", 5);
			setPortWidth("Product", getParamInt("constant_WidthB") + 4 + 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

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
		// There are W+5 ROMs, one per Product bit, matching the port width W+4+1; num_clbs counts
		// pairs rounded up, so W=8 gives 13 ROMs over 7 rows.
		rom_bank_width = constant_WidthB + 5;
		num_clbs = (rom_bank_width + 1) / 2;
		// The two table calls differ only in their last argument: 0 builds the table fed to
		// linitval and 1 the table fed to hinitval. With a_signed set, the signed builder also
		// receives 5, the DataA width.
		IntVector low_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 5, 0)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 0);
		IntVector high_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 5, 1)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 1);
		for (int loop0 = 0; loop0 <= rom_bank_width - 1; loop0++) {
			rrom32x1 rloop_r32 = new rrom32x1();
			rloop_r32.setName(new StringBuffer("rloop_").append(loop0).append(
					"r32").toString());
			try {
				// Even bits go in column rloc_x and odd bits in rloc_x+1, with x_or_y alternating
				// to match; this two-column footprint is why kcm17xy starts its 4-bit slices at
				// rloc_x+2.
				rloop_r32.setParam("rloc_x", rloc_x + loop0 % 2);
				// Each pair of bits shares a row, counting down from rloc_y+num_clbs-1; with 13
				// bits, bits 0 and 1 are at rloc_y+6 and bit 12 sits alone at rloc_y.
				rloop_r32.setParam("rloc_y", rloc_y + num_clbs - 1 - loop0 / 2);
				rloop_r32.setParam("userpm", true);
				rloop_r32.setParam("x_or_y", loop0 % 2);
				rloop_r32.setParam("linitval", low_contents.intAt(loop0));
				rloop_r32.setParam("hinitval", high_contents.intAt(loop0));
				rloop_r32.setParam("registered", registered);
				rloop_r32.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(rloop_r32);
			rloop_r32.connectNet("a0", getRipNet(DataA, 0));
			rloop_r32.connectNet("a1", getRipNet(DataA, 1));
			rloop_r32.connectNet("a2", getRipNet(DataA, 2));
			rloop_r32.connectNet("a3", getRipNet(DataA, 3));
			rloop_r32.connectNet("a4", getRipNet(DataA, 4));
			rloop_r32.connectNet("c", c);
			// ROM loop0 drives Product bit loop0, so the loop covers every bit of the W+5-wide
			// port once.
			rloop_r32.connectNet("o", getRipNet(Product, loop0));
		}
	}

	public static void main(String[] args) {
		kcm5xy vt = new kcm5xy();
		TestChip.testXNF(vt, args);
	}
}
