/*
 * Builds a constant-coefficient multiplier for a 9-bit DataA by splitting it into a low 5-bit
 * slice (kcm5xy) and a high 4-bit slice (kcm4xy), then recombining their partial products in a
 * scaled_adder that shifts the high part left by 5. The instance initializer registers the
 * parameters and then the ports. setPortWidths fixes DataA at 9 bits and sizes Product from
 * constant_WidthB. architectureBody copies the parameters into fields before sizing the internal
 * nets and passing those values to the sub-blocks, so it depends on them being read first.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class kcm9xy extends HDLSim {

	boolean a_signed = false;
	int constant_DataB;
	int constant_WidthB;
	boolean b_signed = false;
	boolean registered = false;
	int rloc_x;
	int rloc_y;
	String huset = "";

	Net DataA; 				//i
	Net c; 					//i
	Net Product; 				//o

	int pp1_width;
	Net partial_product1;
	int pp2_width;
	Net partial_product2;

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

	{
		addAllParams();
		addPort("DataA", 0, 0);
		addPort("c", 0, 1);
		addPort("Product", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("DataA", 9);
			// A 9-bit by constant_WidthB-bit product needs constant_WidthB+9 bits; with the
			// default 8 this is 17.
			setPortWidth("Product", getParamInt("constant_WidthB")+8+1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void architectureBody(String mode) {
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
			// On failure the fields keep their initial values and the port nets may stay null, yet
			// the sub-blocks below are still built.
			e.printStackTrace();
		}


		// Partial-product widths are constant_WidthB plus the slice width: 8+5=13 and 8+4=12.
		pp1_width = constant_WidthB + 5;	// 5 for 255: 13
		partial_product1 = addNet("partial_product1", pp1_width-1+1);
		pp2_width = constant_WidthB + 4;	// 4 for 255: 12
		partial_product2 = addNet("partial_product2", pp2_width-1+1);

		// low 5 bits of DataA, always unsigned
		kcm5xy i1 = new kcm5xy();
		i1.setName("pp1");
		try {
			// The sign bit of DataA is bit 8, which lies in the high slice, so only i2 receives
			// a_signed.
			i1.setParam("a_signed", false);
			i1.setParam("constant_DataB", constant_DataB);
			i1.setParam("constant_WidthB", constant_WidthB);
			i1.setParam("b_signed", b_signed);
			i1.setParam("registered", registered);
			i1.setParam("rloc_x", rloc_x);
			i1.setParam("rloc_y", rloc_y);
			i1.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(i1);
		// Bits 0 to 4 give the five-bit low slice; bits 5 to 8 below give the four-bit high slice.
		i1.connectNet("DataA", getRipNet(DataA, 0, 4));
		i1.connectNet("c", c);
		i1.connectNet("Product", partial_product1);

		// high 4 bits of DataA
		kcm4xy i2 = new kcm4xy();
		i2.setName("pp2");
		try {
			i2.setParam("a_signed", a_signed);
			i2.setParam("constant_DataB", constant_DataB);
			i2.setParam("constant_WidthB", constant_WidthB);
			i2.setParam("b_signed", b_signed);
			i2.setParam("registered", registered);
			// rloc_x offsets 0, 2 and 3 lay the three sub-blocks side by side in one row at
			// rloc_y.
			i2.setParam("rloc_x", rloc_x+2);
			i2.setParam("rloc_y", rloc_y);
			i2.setParam("huset", huset.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(i2);
		i2.connectNet("DataA", getRipNet(DataA, 5, 8));
		i2.connectNet("c", c);
		i2.connectNet("Product", partial_product2);

		// Product = (partial_product2 << 5) + partial_product1
		scaled_adder a1 = new scaled_adder();
		a1.setName("adder");
		try {
			a1.setParam("wa", pp2_width);
			a1.setParam("wb", pp1_width);
			a1.setParam("registered", registered);
			// Sign extension in the adder follows b_signed only.
			a1.setParam("signed", b_signed);
			// The shift must equal the low slice width; 12-bit partial_product2 shifted by 5 gives
			// 17 bits, matching Product for constant_WidthB 8.
			a1.setParam("scale", 5);
			a1.setParam("rloc_x", rloc_x+3);
			a1.setParam("rloc_y", rloc_y);
			a1.setParam("huset", huset.toString());
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		addHDLSim(a1);
		a1.connectNet("a", partial_product2);
		a1.connectNet("b", partial_product1);
		// The same c net feeds all three sub-blocks.
		a1.connectNet("c", c);
		a1.connectNet("o", Product);

	}

	public static void main(String args[]) {
		// Runs TestChip.testXNF on a fresh instance with the command-line arguments.
		TestChip.testXNF(new kcm9xy(),args);
	}

}
