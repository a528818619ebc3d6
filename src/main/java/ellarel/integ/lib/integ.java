/*
 * Builds the netlist of an accumulator. The register outputs feed back as one addend. That addend
 * is added to input bus b, widened by repeating its top bit, or the register loads b directly
 * while l is high. architectureBody reads the parameters and port nets set up by the constructor
 * and setPortWidths. It then places a forced-zero carry in the bottom row, one two-bit carry slice
 * per pair of low bits, and a one- or two-bit top stage chosen by the parity of out_width. Every
 * bit gets an XOR sum, a load mux, a LUT and a clock-enabled flip-flop whose output drives both
 * the feedback and port s.
 */
package ellarel.integ.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;
import ellarel.ulprimitives.lib.add_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_0;

public class integ extends ellarel.sim.base.HDLSim {
  int in_width;
  int out_width;
  int rloc_col_origin;
  int rloc_row_origin;
  String huset = "";
  boolean usehuset = false;
  Net l;
  Net b;
  Net ce;
  Net c;
  Net s;
  Net carry;
  Net sum;
  Net d_sum;
  Net o_xor;
  Net addendA;
  Net bLoop;
  Net clear;
  /**
   * Count of placement rows the layout spans, set in architectureBody. The carry init takes the
   * last row and each pair slice takes a row above it.
   */
  int num_clbs;
  


  /**
   * Registers the six generator parameters with defaults and hides each from display. If any call
   * throws, the exception is printed and the registrations after it in the block are skipped.
   */
  public void addAllParams() {
     try {
       addParam ("in_width", 4  );
       setParamDisplayable("in_width", false);
       addParam ("out_width", 8  );
       setParamDisplayable("out_width", false);
       addParam ("rloc_col_origin", 0  );
       setParamDisplayable("rloc_col_origin", false);
       addParam ("rloc_row_origin", 0  );
       setParamDisplayable("rloc_row_origin", false);
       addParam ("huset", "MOD"  );
       setParamDisplayable("huset", false);
       addParam ("usehuset", false  );
       setParamDisplayable("usehuset", false);
     } catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Parameters are registered before ports so that setPortWidths and architectureBody can read
   * them. Ports b and s are resized later from the width parameters.
   */
  public integ() {
    super();
    addAllParams();
      addPort("l", 0, 1);
      addPort("b", 0, 0);
      addPort("ce", 0, 1);
      addPort("c", 0, 1);
      addPort("s", 1, 0);
  }

  /**
   * Sizes b to in_width bits and s to out_width bits. The single-bit control ports keep the widths
   * given in the constructor.
   */
  public void setPortWidths() {
    try {
      setPortWidth("b", getParamInt("in_width"));
      setPortWidth("s", getParamInt("out_width"));
    } catch (Exception e) { e.printStackTrace(); }
  }

  public void architectureBody(String archName) {

    try {
      in_width = getParamInt("in_width");
      out_width = getParamInt("out_width");
      rloc_col_origin = getParamInt("rloc_col_origin");
      rloc_row_origin = getParamInt("rloc_row_origin");
      huset = getParamString("huset");
      usehuset = getParamBoolean("usehuset");
      l = getPortNet("l");
      b = getPortNet("b");
      ce = getPortNet("ce");
      c = getPortNet("c");
      s = getPortNet("s");
    } catch (Exception e) { e.printStackTrace(); } 

    // Each internal bus is out_width bits wide with index 0 as the least significant bit. carry[k]
    // is the carry into bit k, so no bus entry holds a carry out of the top bit.
    carry = addNet("carry", out_width-1 +1 );
    sum = addNet("sum", out_width-1 +1 );
    d_sum = addNet("d_sum", out_width-1 +1 );
    o_xor = addNet("o_xor", out_width-1 +1 );
    addendA = addNet("a", out_width-1 +1 );
    bLoop = addNet("bl", out_width-1 +1 );
    clear = addNet("clear", 1);

    // Ties the clear input of every flip-flop to ground, so the register is never cleared through
    // that pin.
    equateNets(clear, PowerNet.GND);
    // One row per two bits plus one for the carry init. For out_width 8 this is 9/2+1 = 5 rows;
    // for out_width 7 it is 8/2+1 = 5 rows.
    num_clbs = (out_width + 1) / 2 + 1;

    
    // Only prints a message; the build continues with the given widths.
    if (in_width > out_width)  {
	System.out.println("The input bus width must be <= the output width.");
    }

    //   forcing the carry in at the start to 0 ..
     force_0 init_carry = new force_0();        
     init_carry.setName("cinit");
     try {
       // The carry init sits num_clbs-1 rows from the origin, beyond every adder row.
       init_carry.setParam("rloc_y", rloc_row_origin + num_clbs -1); 
       init_carry.setParam("rloc_x", rloc_col_origin);
       init_carry.setParam("huset", huset.toString());
       init_carry.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(init_carry);
     // Drives carry[0], so bit 0 adds with no carry in.
     init_carry.connectNet("cout", getRipNet(carry,0));

    // Feed 'sum' back as addend A, and the  
    //   'B' bus inputs into the loop

    for (int i = 0 ; i <= in_width -1 ; i++) {
      equateNets(bLoop, i, b, i);
      equateNets(addendA, i, sum, i);
    }
    // extending the in_width to out_width-1
    for (int i = in_width ; i <= out_width -1 ; i++) {
      // Each bit above in_width-1 repeats the top bit of b, sign-extending it. For in_width 4 and
      // out_width 8, bl[4..7] all follow b[3]. The loop is empty when the widths are equal.
      equateNets(bLoop, i, b, in_width -1);
      equateNets(addendA, i, sum, i);
    }

    // this is accumulate, so we'll have feedback loop for 'sum'
    //   one carry slice per pair of bits
    for (int i = 0; i <= num_clbs -3 ; i++) {
      // Slice i goes one row nearer the origin than slice i-1. For out_width 8 and origin 0,
      // slices 0, 1 and 2 land on rows 3, 2 and 1, and the top stage takes row 0.
      int row_pos = rloc_row_origin + num_clbs - 2 - i;
      int col_pos = rloc_col_origin;
     add_fg_ci add_fg_ci_k0 = new add_fg_ci();
     add_fg_ci_k0.setName("integ_loop_" + i + "cy");
     try {
       add_fg_ci_k0.setParam("rloc_x", col_pos);
       add_fg_ci_k0.setParam("rloc_y", row_pos);
       add_fg_ci_k0.setParam("huset", huset.toString());
       add_fg_ci_k0.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(add_fg_ci_k0);
     add_fg_ci_k0.connectNet("a0", getRipNet(addendA, 2*i));
     add_fg_ci_k0.connectNet("b0", getRipNet(bLoop, 2*i));
     add_fg_ci_k0.connectNet("a1", getRipNet(addendA, 2*i + 1));
     add_fg_ci_k0.connectNet("b1", getRipNet(bLoop, 2*i + 1));
     // carry[2i] enters the slice, and carry[2i+1] links its two bits. carry[2i+2] feeds the next
     // slice or the top stage.
     add_fg_ci_k0.connectNet("cin", getRipNet(carry,2*i));
     add_fg_ci_k0.connectNet("cout0", getRipNet(carry,2*i + 1));
     add_fg_ci_k0.connectNet("cout", getRipNet(carry,2*i + 2));
     for (int k = 2*i; k <= 2*i + 1 ; k++) {
	// The three-input XOR of addend, b bit and carry-in gives sum bit k.
	XOR or_xor_k = new XOR();
        or_xor_k.setName("integ_loop_" + i + "logic_" + k + "xor_gate");
	addHDLSim(or_xor_k);
        or_xor_k.connectNet("i0", getRipNet(addendA,k));
        or_xor_k.connectNet("i1", getRipNet(bLoop,k));
        or_xor_k.connectNet("i2", getRipNet(carry,k));
        or_xor_k.connectNet("o", getRipNet(o_xor,k));

     //  load 'b' when 'l' is set, else take the xor sum
     mux mux2_1_k = new mux();
     mux2_1_k.setName("integ_loop_" + i + "logic_" + k + "mux");
     addHDLSim(mux2_1_k);
     mux2_1_k.connectNet("d0", getRipNet(o_xor,k));
     mux2_1_k.connectNet("d1", getRipNet(bLoop,k));
     mux2_1_k.connectNet("s0", l);
     mux2_1_k.connectNet("o", getRipNet(d_sum,k));

      // creating f lut
      FMAP fmap_k = new FMAP();
      fmap_k.setName("integ_loop_" + i + "logic_" + k + "fm");
      try {
        fmap_k.setParam("rloc_x", col_pos);
        fmap_k.setParam("rloc_y", row_pos);
        // Even bits use the F LUT and odd bits the G LUT of the shared row. The flip-flop uses the
        // same parity for x_or_y.
        fmap_k.setParam("f_or_g", k % 2);
        fmap_k.setParam("userpm", true);
        fmap_k.setParam("huset", huset.toString());
        fmap_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fmap_k);
     // The LUT takes the same addend, b and carry inputs as the XOR, plus the load select, and
     // drives d_sum[k] just as the mux does.
     fmap_k.connectNet("i1", getRipNet(addendA, k));
     fmap_k.connectNet("i2", getRipNet(bLoop, k));
     fmap_k.connectNet("i3", getRipNet(carry, k));
     fmap_k.connectNet("i4", l);
     fmap_k.connectNet("o", getRipNet(d_sum,k));

     // register flip flop for 'sum'
      FDCE fd_k = new FDCE();
      fd_k.setName("integ_loop_" + i + "logic_" + k + "ff");
      try {
        fd_k.setParam("rloc_x", col_pos);
        fd_k.setParam("rloc_y", row_pos);
        fd_k.setParam("x_or_y", k % 2);
        fd_k.setParam("userpm", true);
        fd_k.setParam("huset", huset.toString());
        fd_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fd_k);
     fd_k.connectNet("d", getRipNet(d_sum, k));
     fd_k.connectNet("ce", ce);
     fd_k.connectNet("c", c);
     fd_k.connectNet("clr", clear);
     fd_k.connectNet("q", getRipNet(sum, k));
     // Bit k of port s is the registered sum, the same net that feeds back as addend A.
     equateNets(s, k, sum, k); 	   
    }
  } //for num_clbs


// With an odd width one bit is left over. For out_width 7 the pair slices end at bit 5, so this
// stage handles bit 6 in the origin row.
if (out_width%2 == 1) {
  //  "the odd number of bits at the top"
  //   all the rest of the glue logic
     examine_ci res_examine_ci = new examine_ci();
      res_examine_ci.setName("top_cy_odd_top_cy");
      try {
        res_examine_ci.setParam("rloc_x", rloc_col_origin);
        res_examine_ci.setParam("rloc_y", rloc_row_origin);
        res_examine_ci.setParam("huset", huset.toString());
        res_examine_ci.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(res_examine_ci);
      // Only the carry-in pin is connected, taking carry[out_width-1] from the last pair slice.
      res_examine_ci.connectNet("cin", getRipNet(carry, out_width-1));
      XOR res_or_xor = new XOR();
        res_or_xor.setName("top_cy_odd_xor_gate");
        addHDLSim(res_or_xor);
        res_or_xor.connectNet("i0", getRipNet(addendA,out_width -1));
        res_or_xor.connectNet("i1", getRipNet(bLoop,out_width -1));
        res_or_xor.connectNet("i2", getRipNet(carry,out_width -1));
        res_or_xor.connectNet("o", getRipNet(o_xor,out_width -1));

     //  load 'b' when 'l' is set, else take the xor sum

     mux res_mux_k = new mux();
     res_mux_k.setName("top_cy_odd_mux");
     addHDLSim(res_mux_k);
     res_mux_k.connectNet("d0", getRipNet(o_xor,out_width -1));
     res_mux_k.connectNet("d1", getRipNet(bLoop,out_width -1));
     res_mux_k.connectNet("s0", l);
     res_mux_k.connectNet("o", getRipNet(d_sum,out_width -1));

      
      // creating the f lut for the odd top bit

      FMAP fmap_e_k = new FMAP();
      fmap_e_k.setName("top_cy_odd_fm");
      try {
        fmap_e_k.setParam("rloc_x", rloc_col_origin);
        fmap_e_k.setParam("rloc_y", rloc_row_origin);
        // The single top bit uses the F LUT and the X flip-flop.
        fmap_e_k.setParam("f_or_g",  0 );
        fmap_e_k.setParam("userpm", true);
        fmap_e_k.setParam("huset", huset.toString());
        fmap_e_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fmap_e_k);
     fmap_e_k.connectNet("i1", getRipNet(addendA, out_width-1));
     fmap_e_k.connectNet("i2", getRipNet(bLoop, out_width-1));
     fmap_e_k.connectNet("i3", getRipNet(carry, out_width-1));
     fmap_e_k.connectNet("i4", l);
     fmap_e_k.connectNet("o", getRipNet(d_sum,out_width -1));

     // register flip flop for the odd top bit
      FDCE fd_e_k = new FDCE();
      fd_e_k.setName("top_cy_odd_ff");
      try {
        fd_e_k.setParam("rloc_x", rloc_col_origin);
        fd_e_k.setParam("rloc_y", rloc_row_origin);
        fd_e_k.setParam("x_or_y", 0 );
        fd_e_k.setParam("userpm", true);
        fd_e_k.setParam("huset", huset.toString());
        fd_e_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fd_e_k);
     fd_e_k.connectNet("d", getRipNet(d_sum, out_width-1));
     fd_e_k.connectNet("ce", ce);
     fd_e_k.connectNet("c", c);
     fd_e_k.connectNet("clr", clear);
     fd_e_k.connectNet("q", getRipNet(sum, out_width-1));
     equateNets(s, out_width -1, sum, out_width -1); 	   
  }  //odd

  
  // With an even width the last two bits share the origin row. For out_width 8 these are bits 6
  // and 7, entering on carry[6].
  if (out_width%2 == 0) {
  //  "the even number of bits at the top"
  //   all the rest of the glue logic

     add_f_ci add_f_ci_e_k0 = new add_f_ci();
     add_f_ci_e_k0.setName("top_cy_even_top_cy");
     try {
       add_f_ci_e_k0.setParam("rloc_x", rloc_col_origin);
       add_f_ci_e_k0.setParam("rloc_y", rloc_row_origin);
       add_f_ci_e_k0.setParam("huset", huset.toString());
       add_f_ci_e_k0.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(add_f_ci_e_k0);
      add_f_ci_e_k0.connectNet("a0", getRipNet(addendA,out_width-2));
      add_f_ci_e_k0.connectNet("b0", getRipNet(bLoop,out_width-2));
      add_f_ci_e_k0.connectNet("cin", getRipNet(carry,out_width-2));
      // Only the carry between the two top bits is produced. carry[out_width-1] feeds the XOR and
      // LUT of the highest bit.
      add_f_ci_e_k0.connectNet("cout0", getRipNet(carry,out_width-1));

     for (int k = out_width-2; k <= out_width -1 ; k++) {
	XOR or_xor_k = new XOR();
        or_xor_k.setName("top_cy_even_logic_" + k + "xor_gate");
	addHDLSim(or_xor_k);
        or_xor_k.connectNet("i0", getRipNet(addendA,k));
        or_xor_k.connectNet("i1", getRipNet(bLoop,k));
        or_xor_k.connectNet("i2", getRipNet(carry,k));
        or_xor_k.connectNet("o", getRipNet(o_xor,k));

     //  load 'b' when 'l' is set, else take the xor sum

     mux mux2_1_k = new mux();
     mux2_1_k.setName("top_cy_even_logic_" + k + "mux");
     addHDLSim(mux2_1_k);
     mux2_1_k.connectNet("d0", getRipNet(o_xor,k));
     mux2_1_k.connectNet("d1", getRipNet(bLoop,k));
     mux2_1_k.connectNet("s0", l);
     mux2_1_k.connectNet("o", getRipNet(d_sum,k));

     // creating the f/g luts for the even top bits

      FMAP fmap_e_k = new FMAP();
      fmap_e_k.setName("top_cy_even_logic_"+ k + "fm");
      try {
        fmap_e_k.setParam("rloc_x", rloc_col_origin);
        fmap_e_k.setParam("rloc_y", rloc_row_origin);
        fmap_e_k.setParam("f_or_g",  k%2 );
        fmap_e_k.setParam("userpm", true);
        fmap_e_k.setParam("huset", huset.toString());
        fmap_e_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fmap_e_k);
     fmap_e_k.connectNet("i1", getRipNet(addendA, k));
     fmap_e_k.connectNet("i2", getRipNet(bLoop, k));
     fmap_e_k.connectNet("i3", getRipNet(carry, k));
     fmap_e_k.connectNet("i4", l);
     fmap_e_k.connectNet("o", getRipNet(d_sum,k));

     // register flip flops for the even top bits
      FDCE fd_e_k = new FDCE();
      fd_e_k.setName("top_cy_even_logic_" + k + "ff");
      try {
        fd_e_k.setParam("rloc_x", rloc_col_origin);
        fd_e_k.setParam("rloc_y", rloc_row_origin);
        fd_e_k.setParam("x_or_y", k%2 );
        fd_e_k.setParam("userpm", true);
        fd_e_k.setParam("huset", huset.toString());
        fd_e_k.setParam("usehuset", usehuset);
     } catch (Exception e) { e.printStackTrace(); }
     addHDLSim(fd_e_k);
     fd_e_k.connectNet("d", getRipNet(d_sum, k));
     fd_e_k.connectNet("ce", ce);
     fd_e_k.connectNet("c", c);
     fd_e_k.connectNet("clr", clear);
     fd_e_k.connectNet("q", getRipNet(sum, k));
     equateNets(s, k, sum, k); 	   
    }
  }  //even


  }


/**
 * Builds an instance with default parameters and passes it, with the command-line arguments, to
 * the TestChip XNF test driver.
 */
public static void main(String[] args) {
    ellarel.sim.base.HDLSim obj = new integ();
    TestChip.testXNF(obj, args);
  }

}
