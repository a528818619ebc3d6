/*
 * Builds a registered width-bit adder out of placed primitive cells. For each bit i there is an
 * inverter of the single net x, an XOR and an FMAP that both drive sum bit i from a, b, the carry
 * into bit i and x (inverted for the XOR), and an FDCE that clocks sum bit i into q bit i on ck.
 * Carry cells are chained through the carry bus, and most of them cover a pair of bit positions.
 * Placement comes from rloc_x, rloc_y and basefg, with two bit positions per row counting
 * downward. The constructor registers the parameters that setPortWidths and architectureBody later
 * read.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;
import ellarel.ulprimitives.lib.add_fg_ci;
import ellarel.ulprimitives.lib.add_g_f1;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_0;

public class adderxor
    extends HDLSim {

  /**
   * Column for placement; every placed cell in this module gets this same column.
   */
  int
  rloc_x;
  /**
   * Top row; rows count down from here as slice numbers grow.
   */
  int
  rloc_y;
  /**
   * Offset added to each bit index to give its slice number. Its parity picks the F or G half, and
   * only the values 0 and 1 add carry logic for bit 0.
   */
  int
  basefg;
  /**
   * Passed unchanged, with usehuset, to every placed cell.
   */
  String
  huset = "";
  boolean
  usehuset = false;
  /**
   * Bit count of a, b, q, x_inv and sum; carry is one bit wider. If it stays 0, the slice loop
   * builds nothing.
   */
  int
  width;
  Net
  a;
  Net
  b;
  Net
  x;
  Net
  x_inv;
  Net
  q;
  Net
  ck;
  Net
  gnd;
  Net
  sum;
  /**
   * Carry into each bit: carry bit i feeds the XOR and FMAP of bit i and is driven by a carry cell
   * of an earlier slice.
   */
  Net
  carry;

  /**
   * Registers each parameter with its default and hides it from display. A failure is printed, and
   * the registrations after it in the block are skipped.
   */
  public void addAllParams() {
    try {
      this.addParam("rloc_x", 0);
      this.setParamDisplayable("rloc_x", false);
      this.addParam("rloc_y", 0);
      this.setParamDisplayable("rloc_y", false);
      this.addParam("basefg", 0);
      this.setParamDisplayable("basefg", false);
      this.addParam("huset", "");
      this.setParamDisplayable("huset", false);
      this.addParam("usehuset", false);
      this.setParamDisplayable("usehuset", false);
      this.addParam("width", 0);
      this.setParamDisplayable("width", false);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Parameters are registered first so the port and body code can read them. x and ck are declared
   * with a third argument of 1 and are used as single nets; a, b and q are sized later by
   * setPortWidths.
   */
  public adderxor() {
    this.addAllParams();
    addPort("a", 0, 0);
    addPort("b", 0, 0);
    addPort("x", 0, 1);
    addPort("q", 1, 0);
    addPort("ck", 0, 1);
  }

  /**
   * Sizes a, b and q to the width parameter; x and ck keep their declared size.
   */
  public void setPortWidths() {
    try {
      setPortWidth("a", getParamInt("width"));
      setPortWidth("b", getParamInt("width"));
      setPortWidth("q", getParamInt("width"));
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Copies parameters and port nets into fields, then creates the internal buses and instantiates
   * every bit slice; the type argument is not read. If a parameter read fails, the exception is
   * printed, the later fields keep their old values, and building continues.
   */
  public void architectureBody(String type) {
    try {
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      basefg = getParamInt("basefg");
      huset = getParamString("huset");
      usehuset = getParamBoolean("usehuset");
      width = getParamInt("width");
      a = getPortNet("a");
      b = getPortNet("b");
      x = getPortNet("x");
      q = getPortNet("q");
      ck = getPortNet("ck");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // Tied to the ground rail; its only use is the f1 input of the bit-0 carry cell when basefg is
    // 1.
    gnd = addNet("gnd", 1);
    x_inv = addNet("x_inv", width);
    sum = addNet("sum", (width - 1) - 0 + 1);
    // One bit wider so that a pair cell at bit i can write carry i+2. For example, with width 4
    // and basefg 0, bit 0's cell drives carry 1 and 2, and bit 2's add_f_ci drives carry 3.
    carry = addNet("carry", width + 1);
    equateBuses(gnd, PowerNet.GND);
    for (int i = 0; i <= (width - 1); i++) {
      // Slice number i+basefg puts two bits in each row. With rloc_y 10 and basefg 1, bit 2 is
      // slice 3 in row 9 with f_or_g 1, and bit 3 is slice 4 in row 8 with f_or_g 0.
      int slice_num_i = (i + basefg);
      int slice_loc_y_i = (rloc_y - (slice_num_i / 2));
      int f_or_g = (slice_num_i % 2);
      int i_plus_1 = (i + 1);
//  Adder with 1 to width bits
      if (i == 0) {
        //  Create logic for bit slice i
        //  Add slice i
	INV ii0 = new INV();
        ii0.setName("x_inv_" + i);
        addHDLSim(ii0);
        // x is one bit, so each slice gets its own inverter onto its bit of x_inv.
        ii0.connectNet("i", x);
        ii0.connectNet("o", getRipNet(x_inv, 0));
	XOR lxor = new XOR();
	lxor.setName( "bitslice_" + i + "b" + 1 + "_" + "lsb_" + "u0");
        try {
          lxor.setParam("mask", "000");
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(lxor);
	lxor.connectNet("i0", getRipNet(a, 0));
	lxor.connectNet("i1", getRipNet(b, 0));
	// Bit 0 has no carry input, so this XOR has three inputs and a three-character mask, where
	// later bits use four.
	lxor.connectNet("i2", getRipNet(x_inv, 0));
	lxor.connectNet("o", getRipNet(sum, 0));
	// Drives the same sum bit as the XOR, but this cell carries the placement (row and F/G half)
	// and takes x directly rather than its inverse.
	FMAP f1ut = new FMAP();
	f1ut.setName("bitslice_" + i + "b" + 1 + "_" + "lsb_" + "u1");
        try {
          f1ut.setParam("rloc_x", rloc_x);
          f1ut.setParam("rloc_y", slice_loc_y_i);
          f1ut.setParam("f_or_g", f_or_g);
          f1ut.setParam("userpm", true);
          f1ut.setParam("huset", huset.toString());
          f1ut.setParam("usehuset", usehuset);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(f1ut);
	f1ut.connectNet("i1", getRipNet(a, 0));
	f1ut.connectNet("i2", getRipNet(b, 0));
	f1ut.connectNet("i3", x);
	f1ut.connectNet("o", getRipNet(sum, 0));
	// x_or_y uses the same parity as the FMAP's f_or_g, so the register sits in the half that
	// matches its logic.
	FDCE ureg = new FDCE();
	ureg.setName("bitslice_" + i + "b" + 1 + "_" + "lsb_" + "u2");
        try {
          ureg.setParam("rloc_x", rloc_x);
          ureg.setParam("rloc_y", slice_loc_y_i);
          ureg.setParam("x_or_y", f_or_g);
          ureg.setParam("userpm", true);
          ureg.setParam("huset", huset.toString());
          ureg.setParam("usehuset", usehuset);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(ureg);
	ureg.connectNet("d", getRipNet(sum, 0));
	ureg.connectNet("q", getRipNet(q, 0));
	ureg.connectNet("c", ck);
        //  Add cy gen logic for the lsb slice
        if (basefg == 0) {
          add_fg_ci lsbcarrya = new add_fg_ci();
          lsbcarrya.setName("bitslice_" + i + "b" + 1 + "_" + "lsb_" + "lsbcarrya_" + "u3");
          try {
            lsbcarrya.setParam("rloc_x", rloc_x);
            lsbcarrya.setParam("rloc_y", slice_loc_y_i);
            lsbcarrya.setParam("huset", huset.toString());
            lsbcarrya.setParam("usehuset", usehuset);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
	  addHDLSim(lsbcarrya);
          lsbcarrya.connectNet("a0", getRipNet(a, 0));
          lsbcarrya.connectNet("b0", getRipNet(b, 0));
          lsbcarrya.connectNet("a1", getRipNet(a, 1));
          lsbcarrya.connectNet("b1", getRipNet(b, 1));
          lsbcarrya.connectNet("cin", getRipNet(carry, 0));
          lsbcarrya.connectNet("cout0", getRipNet(carry, 1));
          lsbcarrya.connectNet("cout", getRipNet(carry, 2));
        //  add f to slice_loc_y_i+1
          force_0 lsbcarrya_unuseda = new force_0();
          lsbcarrya_unuseda.setName("bitslice_" + i + "b" + 1 + "_" + "lsb_" + "lsbcarrya_" + "u3a");
          try {
            lsbcarrya_unuseda.setParam("rloc_x", rloc_x);
            lsbcarrya_unuseda.setParam("rloc_y", (slice_loc_y_i + 1));
            lsbcarrya_unuseda.setParam("huset", huset.toString());
            lsbcarrya_unuseda.setParam("usehuset", usehuset);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
	  addHDLSim(lsbcarrya_unuseda);
          lsbcarrya_unuseda.connectNet("cout", getRipNet(carry, 0));
        }
        //must do something with f
        if (basefg == 1) {
          add_g_f1 lsbcarryb = new add_g_f1();
          lsbcarryb.setName("bitslice_" + i + "b" + 1 + "_" + "lsb_" + "lsbcarryb_" + "u4");
          try {
            lsbcarryb.setParam("rloc_x", rloc_x);
            lsbcarryb.setParam("rloc_y", slice_loc_y_i);
            lsbcarryb.setParam("huset", huset.toString());
            lsbcarryb.setParam("usehuset", usehuset);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
	  addHDLSim(lsbcarryb);
          lsbcarryb.connectNet("a1", getRipNet(a, 0));
          lsbcarryb.connectNet("b1", getRipNet(b, 0));
          lsbcarryb.connectNet("f1", gnd);
          lsbcarryb.connectNet("cout", getRipNet(carry, 1));
        }
      }
      // Bits above 0 take carry i as a fourth input to both the XOR and the FMAP.
      if (!(i == 0)) {
        //  No logic for 0 bit slice
        //  Add slice i
	INV ii0 = new INV();
        ii0.setName("x_inv_" + i);
        addHDLSim(ii0);
        ii0.connectNet("i", x);
        ii0.connectNet("o", getRipNet(x_inv, i));
	XOR lxor = new XOR();
	lxor.setName( "bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "u5");
        try {
          lxor.setParam("mask", "0000");
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(lxor);
	lxor.connectNet("i0", getRipNet(a, i));
	lxor.connectNet("i1", getRipNet(b, i));
	lxor.connectNet("i2", getRipNet(carry, i));
	lxor.connectNet("i3", getRipNet(x_inv, i));
	lxor.connectNet("o", getRipNet(sum, i));
	FMAP f2ut = new FMAP();
	f2ut.setName("bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "u6");
        try {
          f2ut.setParam("rloc_x", rloc_x);
          f2ut.setParam("rloc_y", slice_loc_y_i);
          f2ut.setParam("f_or_g", f_or_g);
          f2ut.setParam("userpm", true);
          f2ut.setParam("huset", huset.toString());
          f2ut.setParam("usehuset", usehuset);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(f2ut);
	f2ut.connectNet("i1", getRipNet(a, i));
	f2ut.connectNet("i2", getRipNet(b, i));
	f2ut.connectNet("i3", getRipNet(carry, i));
	f2ut.connectNet("i4", x);
	f2ut.connectNet("o", getRipNet(sum, i));
	FDCE ureg = new FDCE();
	ureg.setName("bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "u7");
        try {
          ureg.setParam("rloc_x", rloc_x);
          ureg.setParam("rloc_y", slice_loc_y_i);
          ureg.setParam("x_or_y", f_or_g);
          ureg.setParam("userpm", true);
          ureg.setParam("huset", huset.toString());
          ureg.setParam("usehuset", usehuset);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
	addHDLSim(ureg);
	ureg.connectNet("d", getRipNet(sum, i));
	ureg.connectNet("q", getRipNet(q, i));
	ureg.connectNet("c", ck);
        //  Add cy gen logic for msb+1
        if ((slice_num_i % 2) == 0) {
          if (i == (width - 1)) {
            // The top bit alone at the start of a row only consumes carry i. For example, with
            // width 4 and basefg 1, bit 3 is slice 4, which is even and lands here.
            examine_ci msba = new examine_ci();
            msba.setName("bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "notlsbcarry_" + "msba_" + "u8a");
            try {
              msba.setParam("rloc_x", rloc_x);
              msba.setParam("rloc_y", slice_loc_y_i);
              msba.setParam("huset", huset.toString());
              msba.setParam("usehuset", usehuset);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
	    addHDLSim(msba);
            msba.connectNet("cin", getRipNet(carry, i));
          }
          if (i == (width - 2)) {
            // The second-to-top bit starting a row produces only carry i+1, the carry into the top
            // bit.
            add_f_ci msbb = new add_f_ci();
            msbb.setName("bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "notlsbcarry_" + "msbb_" + "u8");
            try {
              msbb.setParam("rloc_x", rloc_x);
              msbb.setParam("rloc_y", slice_loc_y_i);
              msbb.setParam("huset", huset.toString());
              msbb.setParam("usehuset", usehuset);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
	    addHDLSim(msbb);
            msbb.connectNet("a0", getRipNet(a, i));
            msbb.connectNet("b0", getRipNet(b, i));
            msbb.connectNet("cin", getRipNet(carry, i));
            msbb.connectNet("cout0", getRipNet(carry, i_plus_1));
          }
          if (!(i >= (width - 2))) {
            // General case: a pair cell covers bits i and i+1, reading carry i and driving carry
            // i+1 and i+2.
            add_fg_ci notmsb = new add_fg_ci();
            notmsb.setName("bitslice_" + i + "b" + 1 + "_" + "notlsb_" + "notlsbcarry_" + "notmsb_" + "u9");
            try {
              notmsb.setParam("rloc_x", rloc_x);
              notmsb.setParam("rloc_y", slice_loc_y_i);
              notmsb.setParam("huset", huset.toString());
              notmsb.setParam("usehuset", usehuset);
            }
            catch (Exception e) {
              e.printStackTrace();
            }
	    addHDLSim(notmsb);
            notmsb.connectNet("a0", getRipNet(a, i));
            notmsb.connectNet("b0", getRipNet(b, i));
            notmsb.connectNet("a1", getRipNet(a, i_plus_1));
            notmsb.connectNet("b1", getRipNet(b, i_plus_1));
            notmsb.connectNet("cin", getRipNet(carry, i));
            notmsb.connectNet("cout0", getRipNet(carry, i_plus_1));
            notmsb.connectNet("cout", getRipNet(carry, (i + 2)));
          }
        }
      }
    }
  }

  /**
   * Hands a fresh instance, with parameters and ports already declared by its constructor, to the
   * TestChip harness along with the command-line arguments.
   */
  public static void main(String[] args) {
    TestChip.testXNF(new adderxor(), args);
  }
}
