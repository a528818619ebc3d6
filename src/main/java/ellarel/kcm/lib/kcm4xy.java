/*
 * Multiplies a 4-bit DataA slice by the constant constant_DataB using one 16x1 ROM per Product
 * bit. Each ROM is addressed by all four DataA bits and initialised from a precomputed table. The
 * constructor registers parameters and ports, setPortWidths fixes DataA at 4 bits and Product at
 * W+4, and architectureBody reads the parameters, builds the table and stacks the ROMs in a column
 * of CLBs.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class kcm4xy extends HDLSim {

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

	IntVector rom_bank_contents;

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

	public kcm4xy() {
		rom_bank_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 4, 0)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 0);
		addAllParams();
		addPort("DataA", 0, 0);
		addPort("c", 0, 1);
		addPort("Product", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("DataA", 4);
			setPortWidth("Product", getParamInt("constant_WidthB") + 3 + 1);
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
		// There is one ROM per Product bit, since W+4 equals the port width W+3+1; two ROMs share
		// a CLB, so num_clbs rounds the pair count up: W=8 gives 12 ROMs in 6 CLBs, W=9 gives 13
		// in 7.
		rom_bank_width = constant_WidthB + 4;
		num_clbs = (rom_bank_width + 1) / 2;
		// When a_signed is set, the signed table builder is used and also receives 4, the DataA
		// width; table entry loop0 initialises the ROM for Product bit loop0.
		IntVector rom_contents = a_signed ? kcm_pack.calculate_signed_rom_contents(
				constant_DataB, rom_bank_width, 4, 0)
				: kcm_pack.calculate_rom_contents(constant_DataB,
						rom_bank_width, 0);
		for (int loop0 = 0; loop0 <= rom_bank_width - 1; loop0++) {
			rrom16x1 rloop_r16b = new rrom16x1();
			rloop_r16b.setName(new StringBuffer("rloop_").append(loop0).append(
					"r16b").toString());
			try {
				rloop_r16b.setParam("rloc_x", rloc_x);
				// Bits 0 and 1 go in the top CLB (rloc_y+num_clbs-1) and each further pair goes
				// one row lower, so with 12 bits, bits 10 and 11 sit at rloc_y; f_or_g alternates
				// the two ROM sites in that CLB.
				rloop_r16b.setParam("rloc_y", rloc_y + num_clbs - 1 - loop0 / 2);
				rloop_r16b.setParam("f_or_g", loop0 % 2);
				rloop_r16b.setParam("userpm", true);
				rloop_r16b.setParam("initval", rom_contents.intAt(loop0));
				rloop_r16b.setParam("registered", registered);
				rloop_r16b.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(rloop_r16b);
			rloop_r16b.connectNet("a0", getRipNet(DataA, 0));
			rloop_r16b.connectNet("a1", getRipNet(DataA, 1));
			rloop_r16b.connectNet("a2", getRipNet(DataA, 2));
			rloop_r16b.connectNet("a3", getRipNet(DataA, 3));
			rloop_r16b.connectNet("c", c);
			// ROM loop0 drives only Product bit loop0, so the loop gives each Product bit exactly
			// one driver.
			rloop_r16b.connectNet("o", getRipNet(Product, loop0));
		}
	}

	public static void main(String[] args) {
		kcm4xy vt = new kcm4xy();
		TestChip.testXNF(vt, args);
	}
}
