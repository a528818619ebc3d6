/*
 * Builds the netlist of a signed adder tree that sums num_inps width-bit partial products into one
 * sum of (width-2)+2*num_inps bits. The constructor declares parameters and fixed ports, and
 * setPortWidths sizes them and adds inbus_1 to inbus_(num_inps-1). architectureBody must run after
 * both, since it fetches those ports. The last partial product comes from msbpp and the one-bit
 * msbbr rather than an inbus. Each level combines pairs of columns from the row below with
 * scale_add instances, and at_utils decides per level whether a scale_addsub or a regce fills the
 * last column; all children share c and ce.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.regce;
import ellarel.util.MessageManager;

public class adder_tree_signed extends HDLSim {
  /**
   * Cached copies of the parameters of the same names; the rloc origins offset the placement of
   * every child instance.
   */
  int width,       // set in architectureBody
      num_inps,
      rloc_row_origin,
      rloc_col_origin;
  String huset="";
  
  /**
   * msbpp and msbbr together form the last partial product; c and ce go unchanged to every child.
   */
  Net msbpp, c, ce, msbbr, sum;  // defined in architecture body

  int levels;   // number of levels of the addition tree
  int out_width; // width of the final adder sum, 2*num inputs + width - 2
  Net busses[][];    /* a matrix of net busses of levels+1 rows and num_inps+1 columns */
  Net inbus[];       /* holds the inputs to the tree */

  public void addAllParams() {
    try {
      addParam("width",10);
      setParamDisplayable("width",false);
      addParam("num_inps",4);
      setParamDisplayable("num_inps",false);
      addParam("rloc_row_origin",0);
      setParamDisplayable("rloc_row_origin",false);
      addParam("rloc_col_origin",0);
      setParamDisplayable("rloc_col_origin",false);
      addParam("huset","MOD");
      setParamDisplayable("huset", false);
    } catch (Exception e) {
      // Parameter errors are only printed, so construction goes on.
      e.printStackTrace();
    }
  }

  public adder_tree_signed() {
    addAllParams();
    // (name, direction: 0 = in / 1 = out, width: 0 = set in setPortWidths)
    addPort("msbpp",0,0);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("msbbr",0,1);
    addPort("sum",1,0);
  }
  
  public void setPortWidths() {
    try {
      // msbpp carries bits 0..width-2 of the last partial product, so width 10 gives 9 bits.
      setPortWidth("msbpp", (getParamInt("width")-2)+1);
      // With width 10 and four inputs the sum is 8+8 = 16 bits wide.
      setPortWidth("sum", (getParamInt("width") - 2)+(getParamInt("num_inps")*2));
      // Only num_inps-1 full-width input ports are added, because the last partial product arrives
      // on msbpp and msbbr.
      for (int i = 1; i < getParamInt("num_inps"); i++) {
        addPort("inbus_"+i,0,getParamInt("width"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void architectureBody(String archName) {
    try {
      width = getParamInt("width");
      num_inps = getParamInt("num_inps");
      rloc_row_origin = getParamInt("rloc_row_origin");
      rloc_col_origin = getParamInt("rloc_col_origin");
      huset = getParamString("huset");
      msbpp = getPortNet("msbpp");
      c = getPortNet("c");
      ce = getPortNet("ce");
      msbbr = getPortNet("msbbr");
      sum = getPortNet("sum");
      // inbus[i] matches port inbus_i, so index 0 is never filled.
      inbus = new Net[num_inps];
      for (int i = 1; i < num_inps; i++) {
        inbus[i] = getPortNet("inbus_"+i);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The level count and every per-level width, count and column below come from at_utils, keyed
    // on num_inps.
    levels = at_utils.num_levels(num_inps);
    out_width = (width - 2)+(num_inps*2);

    // create all bus wires needed to construct tree
    busses = new Net[levels+1][num_inps+1];
    for (int k = 0; k < (levels+1); k++) {
      String name_i = new String("busses_"+Integer.toString(k));
      for (int l = 0; l < (num_inps + 1); l++) {
        String name_ij = new String(name_i+("_")+Integer.toString(l));
        // Each bus is out_width bits, wide enough for the final sum; children use only a low rip
        // of each.
        busses[k][l] = addNet(name_ij, out_width-1+1);
      }
    }

    // More than 16 inputs is refused after logging, before any child instance is built.
    if (num_inps > 16) {
      MessageManager.errorMsg("The adder tree can handle only 16 inputs.");
      throw new RuntimeException();
    }
    
    if (num_inps == 1) {
      equateNets(sum,busses[0][1]);
    }
    
    // get the inputs from the external wires into the first "stage" of the row
    for (int inp_num = 1; inp_num <= num_inps - 1; inp_num++) {
      // Row 0 columns 1..num_inps-1 take the width-bit inputs in bits 0..width-1.
      equateBuses(getRipNet(busses[0][inp_num],0,width-1),inbus[inp_num]);
    }
      
    // handle the final pp: 
    equateBuses(getRipNet(busses[0][num_inps],0,width-2), msbpp);
    // msbbr supplies bit width-1 of the last row-0 column, just above the width-1 bits from msbpp.
    equateNets(busses[0][num_inps],width-1, msbbr, 0);

    // Level L reads row L-1 of busses and writes row L, so row levels holds the finished sum.
    for (int level = 1; level <= levels; level++) {
      int width_a,width_b,a_offset,b_offset,o_width;
      boolean reg_needed = false; 
      boolean has_subtractor = at_utils.has_subtractor(level, num_inps);
      int colm_spots = at_utils.num_spots(level, num_inps);
      int prev_colm_spots = at_utils.num_spots(level-1, num_inps);
      int colm_addsubs = at_utils.num_addsubs(level, num_inps);
      int current_colm = at_utils.current_colm(level, num_inps);
      // When at_utils reports more spots than add/sub units, a register fills this level's last
      // spot.
      if (colm_spots > colm_addsubs) {
        reg_needed = true;
      }

      for (int i = 1; i <= at_utils.num_adders(level, num_inps); i++) {
        width_a = at_utils.a_width(level, i, num_inps, width, out_width);
        width_b = at_utils.b_width(level, i, num_inps, width, out_width);
        o_width = at_utils.o_width(level, i, num_inps, width, levels, out_width);
 
        scale_add add = new scale_add();
        add.setName("colm_"+level+"adders_"+i+"add");
        try {
          add.setParam("width_a",width_a);
          add.setParam("width_b",width_b);
          add.setParam("out_width",o_width);
          // scale_bits is 2^level: 2 at level 1, 4 at level 2.
          add.setParam("scale_bits",(int) Math.pow(2,level));
          add.setParam("signed",true);
          // Adders of one level sit in consecutive columns starting at current_colm, one column
          // per index i.
          add.setParam("rloc_col_origin",rloc_col_origin+current_colm+i-1);
          add.setParam("rloc_row_origin",rloc_row_origin);
          add.setParam("height",width-2);
          add.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(add);
        // Adder i combines columns 2i and 2i-1 of the previous row into column i, so columns 1 and
        // 2 feed column 1, and 3 and 4 feed column 2.
        a_offset = 2*i;
        b_offset = (2*i)-1;
        add.connectNet("a",getRipNet(busses[level-1][a_offset], 0, width_a-1));
        add.connectNet("b",getRipNet(busses[level-1][b_offset], 0, width_b-1));
        add.connectNet("c", c);
        add.connectNet("ce", ce);
        add.connectNet("s",getRipNet(busses[level][i], 0, o_width-1));
      } // num adders for level

      if (has_subtractor) {
        /* this indicates that number of terms is odd so there 
          will be a subtractor */
        width_a = at_utils.b_width(level, colm_spots, num_inps, width, out_width);
        // The b operand takes only bits 0..width-2; bit width-1 of the same bus drives addsubi
        // instead.
        width_b = (width-1);
        o_width = at_utils.o_width(level, colm_spots, num_inps, width, levels, out_width);
        scale_addsub addsub = new scale_addsub();
        addsub.setName("colm_"+level+"subs_"+"add");
        try {
          addsub.setParam("width_a",width_a);
          addsub.setParam("width_b",width_b);
          addsub.setParam("out_width",o_width);
          addsub.setParam("scale_bits",(int) Math.pow(2,level));
          addsub.setParam("rloc_col_origin",rloc_col_origin+current_colm+colm_spots-1);
          addsub.setParam("rloc_row_origin",rloc_row_origin);
          addsub.setParam("height",width-2);
          addsub.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(addsub);
        // Uses the previous row's last two columns and writes this level's last spot, colm_spots.
        a_offset = prev_colm_spots-1;
        b_offset = prev_colm_spots;
        addsub.connectNet("a",getRipNet(busses[level-1][a_offset], 0, width_a-1));
        addsub.connectNet("b",getRipNet(busses[level-1][b_offset], 0, width_b-1));
        addsub.connectNet("c", c);
        addsub.connectNet("ce", ce);
        addsub.connectNet("addsubi", getRipNet(busses[level-1][b_offset],width-1));
        addsub.connectNet("s",getRipNet(busses[level][colm_spots], 0, o_width-1));
      } // if has_subtractor

      if (reg_needed) {
        width_a = at_utils.reg_width(level, colm_spots, num_inps, width, out_width);
 
        regce register = new regce();
        register.setName("colm_"+level+"regs_"+"reg");
        try {
          register.setParam("bwid",width_a);
          register.setParam("userpm",true);
          register.setParam("rloc_x",rloc_col_origin+current_colm+colm_spots-1);
          register.setParam("rloc_y",rloc_row_origin);
          register.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(register);
        // Carries the previous row's last column into this row's last spot, sharing c and ce, with
        // clr tied to GND.
        register.connectNet("d",getRipNet(busses[level-1][prev_colm_spots], 0, width_a-1));
        register.connectNet("c", c);
        register.connectNet("ce", ce);
        register.connectNet("clr", PowerNet.GND);
        register.connectNet("q",getRipNet(busses[level][colm_spots], 0, width_a-1));
      } // if reg_needed

    }

    // now connect the output of the tree to the final sum
    equateBuses(sum, getRipNet(busses[levels][1], 0, (width-2)+(num_inps*2)-1));
  }

  /* testing purposes only! */
  public static void main(String[] args) {
    // Builds an instance with default parameters and passes it, with the arguments, to
    // TestChip.testXNF.
    TestChip.testXNF(new adder_tree_signed(),args);
  }

}
