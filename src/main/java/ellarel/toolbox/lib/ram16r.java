/*
 * Builds a parameterised 16-word, 4-bit-address memory as a netlist of RAMS16 cells, with an FDCE
 * flip-flop registering each read-data bit onto q. The constructor registers the parameters and
 * then the ports, setPortWidths sizes a to 4 and d and q to bwid, and architectureBody reads the
 * parameters and port nets back before instantiating and wiring the cells. Each pair of data bits
 * takes one rloc row holding two rams (f_or_g 0 and 1) and two flops (x_or_y 0 and 1). An odd
 * width adds one more ram and flop at rloc_y. main runs TestChip.testXNF on a fresh instance.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;

/**
 ** 16-word synchronous ram of width bwid, 4-bit address,
 ** built out of RAMS16 cells with flip-flops on read-data.
 ** Even data bits go to the F ram of a CLB, odd data bits to the G ram.
 */
public class ram16r extends HDLSim {

  /**
   * Define all parameters for object
   *
   */
  public void addAllParams() {
    // Every parameter is hidden from display. memdint0 to memdint15 each hold the starting
    // contents of the word at that address and default to 0, so an unset memory starts as all
    // zeros; userpm and huset are passed unchanged to every cell built below.
    try {
      addParam("bwid",0);
      setParamDisplayable("bwid",false);

      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);

      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);

      addParam("userpm", false);
      setParamDisplayable("userpm", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParam("memdint0",0);
      setParamDisplayable("memdint0",false);
      addParam("memdint1",0);
      setParamDisplayable("memdint1",false);
      addParam("memdint2",0);
      setParamDisplayable("memdint2",false);
      addParam("memdint3",0);
      setParamDisplayable("memdint3",false);
      addParam("memdint4",0);
      setParamDisplayable("memdint4",false);
      addParam("memdint5",0);
      setParamDisplayable("memdint5",false);
      addParam("memdint6",0);
      setParamDisplayable("memdint6",false);
      addParam("memdint7",0);
      setParamDisplayable("memdint7",false);
      addParam("memdint8",0);
      setParamDisplayable("memdint8",false);
      addParam("memdint9",0);
      setParamDisplayable("memdint9",false);
      addParam("memdint10",0);
      setParamDisplayable("memdint10",false);
      addParam("memdint11",0);
      setParamDisplayable("memdint11",false);
      addParam("memdint12",0);
      setParamDisplayable("memdint12",false);
      addParam("memdint13",0);
      setParamDisplayable("memdint13",false);
      addParam("memdint14",0);
      setParamDisplayable("memdint14",false);
      addParam("memdint15",0);
      setParamDisplayable("memdint15",false);
    } catch (Exception e) {
      // A failed registration is only printed; the remaining parameters in the block are then not
      // added.
      e.printStackTrace();
    }
  }


  // constructor for ram16r
  public ram16r() {
    // Parameters are registered before the ports, and architectureBody later reads every one of
    // them by name, so a name added here must match the getParam call there.
    addAllParams();
    addPort("a", 0, 0);           // does not convert to single-bit port since
    addPort("d", 0, 0);           // used to index busses
    addPort("we", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("q", 1, 0);
  }


  /**
   * The address is fixed at 4 bits because 2^4 gives exactly the 16 words that memdint0..15
   * describe; d and q follow bwid so that each data bit has a matching output bit.
   */
  public void setPortWidths() {
    try {
      setPortWidth("a", 4);
      setPortWidth("d", getParamInt("bwid"));
      setPortWidth("q", getParamInt("bwid"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  @Override
  public void architectureBody(String name) {
    // These defaults survive if a parameter or port lookup below throws; a failure at bwid leaves
    // it 0, so the loop and the odd-width branch build nothing.
    int bwid = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    String huset = "what";
    int memdint0 = 0;
    int memdint1 = 0;
    int memdint2 = 0;
    int memdint3 = 0;
    int memdint4 = 0;
    int memdint5 = 0;
    int memdint6 = 0;
    int memdint7 = 0;
    int memdint8 = 0;
    int memdint9 = 0;
    int memdint10 = 0;
    int memdint11 = 0;
    int memdint12 = 0;
    int memdint13 = 0;
    int memdint14 = 0;
    int memdint15 = 0;
    Net a = null;
    Net d = null;
    Net we = null;
    Net c = null;
    Net ce = null;
    Net q = null;
    try {
      bwid = getParamInt("bwid");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      memdint0 = getParamInt("memdint0");
      memdint1 = getParamInt("memdint1");
      memdint2 = getParamInt("memdint2");
      memdint3 = getParamInt("memdint3");
      memdint4 = getParamInt("memdint4");
      memdint5 = getParamInt("memdint5");
      memdint6 = getParamInt("memdint6");
      memdint7 = getParamInt("memdint7");
      memdint8 = getParamInt("memdint8");
      memdint9 = getParamInt("memdint9");
      memdint10 = getParamInt("memdint10");
      memdint11 = getParamInt("memdint11");
      memdint12 = getParamInt("memdint12");
      memdint13 = getParamInt("memdint13");
      memdint14 = getParamInt("memdint14");
      memdint15 = getParamInt("memdint15");
      a = getPortNet("a");
      d = getPortNet("d");
      we = getPortNet("we");
      c = getPortNet("c");
      ce = getPortNet("ce");
      q = getPortNet("q");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Internal bus between each ram output o and its flop input d; every bit has exactly one
    // RAMS16 driving it and one FDCE reading it.
    Net ram_din = addNet("ram_din", bwid);      // ram data-in

    /*
    ** Pairs of bits share the same CLB, and those CLBs are stacked up the column,
    ** with bits 0,1 at the highest row. So bwid=16 gives an 8-CLB stack.
    ** For an odd bitwidth, the last bit gets its own CLB at rloc_y.
    */

    int rows = ( ((int)(bwid/2)) + (bwid%2) ) ;

    // One bwid-character string per word. The cell initval below is assembled from a single
    // character position of all 16 strings, so each ram receives a 16-entry column of the memory
    // rather than a word.
    StringBuffer initval_0 = ULUtils.int_2_StringBuffer(memdint0,bwid);
    StringBuffer initval_1 = ULUtils.int_2_StringBuffer(memdint1,bwid);
    StringBuffer initval_2 = ULUtils.int_2_StringBuffer(memdint2,bwid);
    StringBuffer initval_3 = ULUtils.int_2_StringBuffer(memdint3,bwid);
    StringBuffer initval_4 = ULUtils.int_2_StringBuffer(memdint4,bwid);
    StringBuffer initval_5 = ULUtils.int_2_StringBuffer(memdint5,bwid);
    StringBuffer initval_6 = ULUtils.int_2_StringBuffer(memdint6,bwid);
    StringBuffer initval_7 = ULUtils.int_2_StringBuffer(memdint7,bwid);
    StringBuffer initval_8 = ULUtils.int_2_StringBuffer(memdint8,bwid);
    StringBuffer initval_9 = ULUtils.int_2_StringBuffer(memdint9,bwid);
    StringBuffer initval_10 = ULUtils.int_2_StringBuffer(memdint10,bwid);
    StringBuffer initval_11 = ULUtils.int_2_StringBuffer(memdint11,bwid);
    StringBuffer initval_12 = ULUtils.int_2_StringBuffer(memdint12,bwid);
    StringBuffer initval_13 = ULUtils.int_2_StringBuffer(memdint13,bwid);
    StringBuffer initval_14 = ULUtils.int_2_StringBuffer(memdint14,bwid);
    StringBuffer initval_15 = ULUtils.int_2_StringBuffer(memdint15,bwid);

    int iter;
    // (int)(bwid/(double)2)-1 is floor(bwid/2)-1 for a non-negative width, so this loop covers
    // whole bit pairs only: bwid=5 runs iter 0 and 1 (bits 0 to 3), and bit 4 is left to the
    // odd-width branch.
    for (iter = 0;iter <= ((int) (bwid/(double)2))-1 ;iter =iter+1){
      RAMS16 clb_array_f = new RAMS16();
      // Cell names embed iter, e.g. iter=3 gives "clb_array_3clbram_f", which keeps the instances
      // distinct across rows.
      clb_array_f.setName(new StringBuffer("clb_array_").append(iter).append("clbram_f").toString());
      try {
        clb_array_f.setParam("rloc_x",rloc_x);
        // With rows = bwid/2 + bwid%2, iter 0 lands at rloc_y+rows-1 and each later pair one row
        // lower. For bwid=5, rows=3, so the pairs sit at rloc_y+2 and rloc_y+1, and row rloc_y is
        // free for the odd bit.
        clb_array_f.setParam("rloc_y",rloc_y+rows-iter-1);
        clb_array_f.setParam("f_or_g", 0) ;
        clb_array_f.setParam("userpm", userpm);
        // Takes character 2*iter from words 15 down to 0, then reverses the buffer so that word
        // 0's character comes first before mem_vector_2_int turns the 16 characters into one
        // integer.
        clb_array_f.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer()
          .append(initval_15.charAt(2*iter))
          .append(initval_14.charAt(2*iter))
          .append(initval_13.charAt(2*iter))
          .append(initval_12.charAt(2*iter))
          .append(initval_11.charAt(2*iter))
          .append(initval_10.charAt(2*iter))
          .append(initval_9.charAt(2*iter))
          .append(initval_8.charAt(2*iter))
          .append(initval_7.charAt(2*iter))
          .append(initval_6.charAt(2*iter))
          .append(initval_5.charAt(2*iter))
          .append(initval_4.charAt(2*iter))
          .append(initval_3.charAt(2*iter))
          .append(initval_2.charAt(2*iter))
          .append(initval_1.charAt(2*iter))
          .append(initval_0.charAt(2*iter))
          .reverse()));
        clb_array_f.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(clb_array_f);
      // All cells share the same four address bits, so every ram reads and writes the same word at
      // once and together they form one bwid-wide word.
      clb_array_f.connectNet("a3", getRipNet(a,3));
      clb_array_f.connectNet("a2", getRipNet(a,2));
      clb_array_f.connectNet("a1", getRipNet(a,1));
      clb_array_f.connectNet("a0", getRipNet(a,0));
      clb_array_f.connectNet("d", getRipNet(d,(2*iter)));
      clb_array_f.connectNet("we", we);
      // The write clock is the same net c that clocks the flops, so writes and the registered read
      // share one clock.
      clb_array_f.connectNet("wclk", c);
      clb_array_f.connectNet("o", getRipNet(ram_din,(2*iter)));

      // Registers the even bit from ram_din onto q in the same row as its ram; ce gates when the
      // read value is captured, and we alone controls writes.
      FDCE clb_array_x = new FDCE();
      clb_array_x.setName(new StringBuffer("clb_array_").append(iter).append("flop_x").toString());
      try {
        clb_array_x.setParam("rloc_x", rloc_x);
        clb_array_x.setParam("rloc_y", rloc_y+rows-iter-1);
        clb_array_x.setParam("x_or_y", 0);
        clb_array_x.setParam("userpm", userpm);
        clb_array_x.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(clb_array_x);
      clb_array_x.connectNet("d", getRipNet(ram_din,(2*iter)));
      clb_array_x.connectNet("c", c);
      clb_array_x.connectNet("ce", ce);
      clb_array_x.connectNet("q", getRipNet(q,(2*iter)));

      // Companion ram in the same row for the odd bit 2*iter+1, selected by f_or_g 1; its initval
      // is built the same way from character 2*iter+1.
      RAMS16 clb_array_g = new RAMS16();
      clb_array_g.setName(new StringBuffer("clb_array_").append(iter).append("clbram_g").toString());
      try {
        clb_array_g.setParam("rloc_x", rloc_x);
        clb_array_g.setParam("rloc_y", rloc_y+rows-iter-1);
        clb_array_g.setParam("f_or_g", 1);
        clb_array_g.setParam("userpm", userpm);
        clb_array_g.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer()
            .append(initval_15.charAt(2*iter+1))
            .append(initval_14.charAt(2*iter+1))
            .append(initval_13.charAt(2*iter+1))
            .append(initval_12.charAt(2*iter+1))
            .append(initval_11.charAt(2*iter+1))
            .append(initval_10.charAt(2*iter+1))
            .append(initval_9.charAt(2*iter+1))
            .append(initval_8.charAt(2*iter+1))
            .append(initval_7.charAt(2*iter+1))
            .append(initval_6.charAt(2*iter+1))
            .append(initval_5.charAt(2*iter+1))
            .append(initval_4.charAt(2*iter+1))
            .append(initval_3.charAt(2*iter+1))
            .append(initval_2.charAt(2*iter+1))
            .append(initval_1.charAt(2*iter+1))
            .append(initval_0.charAt(2*iter+1))
            .reverse()));
        clb_array_g.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }

      addHDLSim(clb_array_g);
      clb_array_g.connectNet("a3", getRipNet(a,3));
      clb_array_g.connectNet("a2", getRipNet(a,2));
      clb_array_g.connectNet("a1", getRipNet(a,1));
      clb_array_g.connectNet("a0", getRipNet(a,0));
      clb_array_g.connectNet("d", getRipNet(d,(2*iter+1)));
      clb_array_g.connectNet("we", we);
      clb_array_g.connectNet("wclk", c);
      clb_array_g.connectNet("o", getRipNet(ram_din,(2*iter+1)));

      // Second flop of the row, x_or_y 1, registers bit 2*iter+1 onto q.
      FDCE clb_array_y = new FDCE();
      clb_array_y.setName(new StringBuffer("clb_array_").append(iter).append("flop_y").toString());
      try {
        clb_array_y.setParam("rloc_x", rloc_x);
        clb_array_y.setParam("rloc_y", rloc_y+rows-iter-1);
        clb_array_y.setParam("x_or_y", 1);
        clb_array_y.setParam("userpm", userpm);
        clb_array_y.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(clb_array_y);
      clb_array_y.connectNet("d", getRipNet(ram_din,(2*iter+1)));
      clb_array_y.connectNet("c", c);
      clb_array_y.connectNet("ce", ce);
      clb_array_y.connectNet("q", getRipNet(q,(2*iter+1)));
    }
    // Runs only for odd widths, placing the top bit bwid-1 alone at row rloc_y, which the loop's
    // placement leaves empty. For bwid=1 the loop does not run and this branch builds the whole
    // memory.
    if ((bwid%2) ==1) {
      RAMS16 clb_odd_clbram_g = new RAMS16();
      clb_odd_clbram_g.setName("clb_odd_clbram_g");
      try {
        clb_odd_clbram_g.setParam("rloc_x",rloc_x);
        // Fixed at rloc_y instead of the rows-based formula, because this bit always occupies the
        // lowest row of the stack.
        clb_odd_clbram_g.setParam("rloc_y",rloc_y);
        // This lone ram uses f_or_g 0 and its flop uses x_or_y 0, the same slots the even bits use
        // in the loop.
        clb_odd_clbram_g.setParam("f_or_g", 0) ;
        clb_odd_clbram_g.setParam("userpm", userpm);
        // Same column extraction as in the loop, taken from character bwid-1 of each word string.
        clb_odd_clbram_g.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer()
            .append(initval_15.charAt(bwid-1))
            .append(initval_14.charAt(bwid-1))
            .append(initval_13.charAt(bwid-1))
            .append(initval_12.charAt(bwid-1))
            .append(initval_11.charAt(bwid-1))
            .append(initval_10.charAt(bwid-1))
            .append(initval_9.charAt(bwid-1))
            .append(initval_8.charAt(bwid-1))
            .append(initval_7.charAt(bwid-1))
            .append(initval_6.charAt(bwid-1))
            .append(initval_5.charAt(bwid-1))
            .append(initval_4.charAt(bwid-1))
            .append(initval_3.charAt(bwid-1))
            .append(initval_2.charAt(bwid-1))
            .append(initval_1.charAt(bwid-1))
            .append(initval_0.charAt(bwid-1))
            .reverse()));
        clb_odd_clbram_g.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(clb_odd_clbram_g);
      clb_odd_clbram_g.connectNet("a3", getRipNet(a,3));
      clb_odd_clbram_g.connectNet("a2", getRipNet(a,2));
      clb_odd_clbram_g.connectNet("a1", getRipNet(a,1));
      clb_odd_clbram_g.connectNet("a0", getRipNet(a,0));
      clb_odd_clbram_g.connectNet("d", getRipNet(d,(bwid-1)));
      clb_odd_clbram_g.connectNet("we", we);
      clb_odd_clbram_g.connectNet("wclk", c);
      // Drives the last ram_din bit, so every one of the bwid bits of ram_din has a driver when
      // the width is odd.
      clb_odd_clbram_g.connectNet("o", getRipNet(ram_din,(bwid-1)));

      FDCE clb_odd_flop_y = new FDCE();
      clb_odd_flop_y.setName("clb_odd_flop_y");
      try {
        clb_odd_flop_y.setParam("rloc_x",rloc_x);
        clb_odd_flop_y.setParam("rloc_y",rloc_y);
        clb_odd_flop_y.setParam("x_or_y", 0);
        clb_odd_flop_y.setParam("userpm", userpm);
        clb_odd_flop_y.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(clb_odd_flop_y);
      // Registers the last bit onto q under the same c and ce as the other flops.
      clb_odd_flop_y.connectNet("d", getRipNet(ram_din,(bwid-1)));
      clb_odd_flop_y.connectNet("c", c);
      clb_odd_flop_y.connectNet("ce", ce);
      clb_odd_flop_y.connectNet("q", getRipNet(q,(bwid-1)));
    }
  }


  // test new module code
  public static void main(String args[]) {
    // Builds a fresh instance with its default parameters and hands it, together with the
    // command-line arguments, to TestChip.testXNF.
    TestChip.testXNF(new ram16r(), args);
  }
}
