/*
 * Builds a memory macro with 32 words of bwid bits as a simulation netlist: it places one RAMS32
 * cell per data bit, all sharing the 5-bit address, write enable and clock, and sends each cell's
 * output onto an internal bus. When the registered parameter is true, each bus bit goes through an
 * FDCE flop to q. Otherwise each bus bit is tied straight to q. The 32 integer parameters
 * memdint0..memdint31 give the starting content of each word; they are sliced by bit column into
 * the two init values of each cell. addAllParams and the constructor register parameters and
 * ports, setPortWidths sizes the buses from bwid, and architectureBody builds the instances.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS32;

public class ram32r extends HDLSim {
/**
 * Registers the parameters of this macro, none of them displayable.
 */
public void addAllParams(){
 try{
addParam("bwid", (0));
setParamDisplayable("bwid", false);
addParam("rloc_x", (0));
setParamDisplayable("rloc_x", false);
addParam("rloc_y", (0));
setParamDisplayable("rloc_y", false);
addParam("userpm", (false));
setParamDisplayable("userpm", false);
addParam("registered", (true));
setParamDisplayable("registered", false);
addParam("huset", ("MOD"));
setParamDisplayable("huset", false);
addParam("memdint0", (0));
setParamDisplayable("memdint0", false);
addParam("memdint1", (0));
setParamDisplayable("memdint1", false);
addParam("memdint2", (0));
setParamDisplayable("memdint2", false);
addParam("memdint3", (0));
setParamDisplayable("memdint3", false);
addParam("memdint4", (0));
setParamDisplayable("memdint4", false);
addParam("memdint5", (0));
setParamDisplayable("memdint5", false);
addParam("memdint6", (0));
setParamDisplayable("memdint6", false);
addParam("memdint7", (0));
setParamDisplayable("memdint7", false);
addParam("memdint8", (0));
setParamDisplayable("memdint8", false);
addParam("memdint9", (0));
setParamDisplayable("memdint9", false);
addParam("memdint10", (0));
setParamDisplayable("memdint10", false);
addParam("memdint11", (0));
setParamDisplayable("memdint11", false);
addParam("memdint12", (0));
setParamDisplayable("memdint12", false);
addParam("memdint13", (0));
setParamDisplayable("memdint13", false);
addParam("memdint14", (0));
setParamDisplayable("memdint14", false);
addParam("memdint15", (0));
setParamDisplayable("memdint15", false);
addParam("memdint16", (0));
setParamDisplayable("memdint16", false);
addParam("memdint17", (0));
setParamDisplayable("memdint17", false);
addParam("memdint18", (0));
setParamDisplayable("memdint18", false);
addParam("memdint19", (0));
setParamDisplayable("memdint19", false);
addParam("memdint20", (0));
setParamDisplayable("memdint20", false);
addParam("memdint21", (0));
setParamDisplayable("memdint21", false);
addParam("memdint22", (0));
setParamDisplayable("memdint22", false);
addParam("memdint23", (0));
setParamDisplayable("memdint23", false);
addParam("memdint24", (0));
setParamDisplayable("memdint24", false);
addParam("memdint25", (0));
setParamDisplayable("memdint25", false);
addParam("memdint26", (0));
setParamDisplayable("memdint26", false);
addParam("memdint27", (0));
setParamDisplayable("memdint27", false);
addParam("memdint28", (0));
setParamDisplayable("memdint28", false);
addParam("memdint29", (0));
setParamDisplayable("memdint29", false);
addParam("memdint30", (0));
setParamDisplayable("memdint30", false);
addParam("memdint31", (0));
setParamDisplayable("memdint31", false); }
  catch (Exception e) { e.printStackTrace(); }
}

  public ram32r() {
// Parameters are registered before the ports, so bwid exists by the time setPortWidths reads it.
addAllParams();
    addPort("a",0,0);
    addPort("d",0,0);
    addPort("we",0,1);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("q",1,0);
  }

  /**
   * The address bus is fixed at 5 bits (5-1+1), which selects 32 words. d and q take their width
   * from bwid, so bwid must be set before this runs.
   */
  public void setPortWidths() {
    try {
      setPortWidth("a",(5-1+1));
      setPortWidth("d",(getParamInt("bwid")-1+1));
      setPortWidth("q",(getParamInt("bwid")-1+1));
    }
     catch (Exception e) { e.printStackTrace(); }
  }
/** The architecture ("body") representation of the RAM32R macro. */

  public void architectureBody(String arch_name) {
    // These defaults stay in force for any value whose read below never happens.
    int bwid = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    boolean registered = false;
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
    int memdint16 = 0;
    int memdint17 = 0;
    int memdint18 = 0;
    int memdint19 = 0;
    int memdint20 = 0;
    int memdint21 = 0;
    int memdint22 = 0;
    int memdint23 = 0;
    int memdint24 = 0;
    int memdint25 = 0;
    int memdint26 = 0;
    int memdint27 = 0;
    int memdint28 = 0;
    int memdint29 = 0;
    int memdint30 = 0;
    int memdint31 = 0;
    Net _a = null;
    Net _d = null;
    Net _we = null;
    Net _c = null;
    Net _ce = null;
    Net _q = null;
    // The first exception ends the block, so every read after it is skipped. Later parameters keep
    // their zero defaults, and later port nets stay null.
    try {
      bwid = getParamInt("bwid");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      registered = getParamBoolean("registered");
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
      memdint16 = getParamInt("memdint16");
      memdint17 = getParamInt("memdint17");
      memdint18 = getParamInt("memdint18");
      memdint19 = getParamInt("memdint19");
      memdint20 = getParamInt("memdint20");
      memdint21 = getParamInt("memdint21");
      memdint22 = getParamInt("memdint22");
      memdint23 = getParamInt("memdint23");
      memdint24 = getParamInt("memdint24");
      memdint25 = getParamInt("memdint25");
      memdint26 = getParamInt("memdint26");
      memdint27 = getParamInt("memdint27");
      memdint28 = getParamInt("memdint28");
      memdint29 = getParamInt("memdint29");
      memdint30 = getParamInt("memdint30");
      memdint31 = getParamInt("memdint31");
      _a = getPortNet("a");
      _d = getPortNet("d");
      _we = getPortNet("we");
      _c = getPortNet("c");
      _ce = getPortNet("ce");
      _q = getPortNet("q");
    }
     catch (Exception e) { e.printStackTrace(); }
    // This bwid-bit internal bus carries each RAM cell's output to either a flop or q.
    Net ram_din = addNet("ram_din",(bwid-1+1));
    StringBuffer tmp_memdint0;
    // Each initial word becomes a string of bwid characters, so every word can be indexed by data
    // bit i below.
    tmp_memdint0 = ULUtils.int_2_StringBuffer(memdint0, bwid);
    StringBuffer tmp_memdint1;
    tmp_memdint1 = ULUtils.int_2_StringBuffer(memdint1, bwid);
    StringBuffer tmp_memdint2;
    tmp_memdint2 = ULUtils.int_2_StringBuffer(memdint2, bwid);
    StringBuffer tmp_memdint3;
    tmp_memdint3 = ULUtils.int_2_StringBuffer(memdint3, bwid);
    StringBuffer tmp_memdint4;
    tmp_memdint4 = ULUtils.int_2_StringBuffer(memdint4, bwid);
    StringBuffer tmp_memdint5;
    tmp_memdint5 = ULUtils.int_2_StringBuffer(memdint5, bwid);
    StringBuffer tmp_memdint6;
    tmp_memdint6 = ULUtils.int_2_StringBuffer(memdint6, bwid);
    StringBuffer tmp_memdint7;
    tmp_memdint7 = ULUtils.int_2_StringBuffer(memdint7, bwid);
    StringBuffer tmp_memdint8;
    tmp_memdint8 = ULUtils.int_2_StringBuffer(memdint8, bwid);
    StringBuffer tmp_memdint9;
    tmp_memdint9 = ULUtils.int_2_StringBuffer(memdint9, bwid);
    StringBuffer tmp_memdint10;
    tmp_memdint10 = ULUtils.int_2_StringBuffer(memdint10, bwid);
    StringBuffer tmp_memdint11;
    tmp_memdint11 = ULUtils.int_2_StringBuffer(memdint11, bwid);
    StringBuffer tmp_memdint12;
    tmp_memdint12 = ULUtils.int_2_StringBuffer(memdint12, bwid);
    StringBuffer tmp_memdint13;
    tmp_memdint13 = ULUtils.int_2_StringBuffer(memdint13, bwid);
    StringBuffer tmp_memdint14;
    tmp_memdint14 = ULUtils.int_2_StringBuffer(memdint14, bwid);
    StringBuffer tmp_memdint15;
    tmp_memdint15 = ULUtils.int_2_StringBuffer(memdint15, bwid);
    StringBuffer tmp_memdint16;
    tmp_memdint16 = ULUtils.int_2_StringBuffer(memdint16, bwid);
    StringBuffer tmp_memdint17;
    tmp_memdint17 = ULUtils.int_2_StringBuffer(memdint17, bwid);
    StringBuffer tmp_memdint18;
    tmp_memdint18 = ULUtils.int_2_StringBuffer(memdint18, bwid);
    StringBuffer tmp_memdint19;
    tmp_memdint19 = ULUtils.int_2_StringBuffer(memdint19, bwid);
    StringBuffer tmp_memdint20;
    tmp_memdint20 = ULUtils.int_2_StringBuffer(memdint20, bwid);
    StringBuffer tmp_memdint21;
    tmp_memdint21 = ULUtils.int_2_StringBuffer(memdint21, bwid);
    StringBuffer tmp_memdint22;
    tmp_memdint22 = ULUtils.int_2_StringBuffer(memdint22, bwid);
    StringBuffer tmp_memdint23;
    tmp_memdint23 = ULUtils.int_2_StringBuffer(memdint23, bwid);
    StringBuffer tmp_memdint24;
    tmp_memdint24 = ULUtils.int_2_StringBuffer(memdint24, bwid);
    StringBuffer tmp_memdint25;
    tmp_memdint25 = ULUtils.int_2_StringBuffer(memdint25, bwid);
    StringBuffer tmp_memdint26;
    tmp_memdint26 = ULUtils.int_2_StringBuffer(memdint26, bwid);
    StringBuffer tmp_memdint27;
    tmp_memdint27 = ULUtils.int_2_StringBuffer(memdint27, bwid);
    StringBuffer tmp_memdint28;
    tmp_memdint28 = ULUtils.int_2_StringBuffer(memdint28, bwid);
    StringBuffer tmp_memdint29;
    tmp_memdint29 = ULUtils.int_2_StringBuffer(memdint29, bwid);
    StringBuffer tmp_memdint30;
    tmp_memdint30 = ULUtils.int_2_StringBuffer(memdint30, bwid);
    StringBuffer tmp_memdint31;
    tmp_memdint31 = ULUtils.int_2_StringBuffer(memdint31, bwid);
    // The loop builds one RAM cell per data bit. When bwid is 0, no instances are built.
    for (int i = 0;
        i <= (bwid-1); i++) {
      RAMS32 clb_array;
      clb_array = new RAMS32();
      // Bit 3, for example, gets the name clb_array_3clbram.
      clb_array.setName(new StringBuffer("clb_array_").append(i).append("clbram").toString());
      try {
        clb_array.setParam("rloc_x", (rloc_x));
        // Rows run in reverse bit order. With bwid 4 and rloc_y 10, bit 0 sits in row 13 and bit 3
        // in row 10.
        clb_array.setParam("rloc_y", (rloc_y+bwid-i-1));
        clb_array.setParam("userpm", (userpm));
        // Character i is taken from words 15 down to 0, and then the string is reversed. Position
        // k of the result therefore holds word k's bit for this column. hinitval builds the same
        // string from words 16..31.
        clb_array.setParam("linitval", (ULUtils.mem_vector_2_int((new StringBuffer().append(tmp_memdint15.charAt(i)).append(tmp_memdint14.charAt(i)).append(tmp_memdint13.charAt(i)).append(tmp_memdint12.charAt(i)).append(tmp_memdint11.charAt(i)).append(tmp_memdint10.charAt(i)).append(tmp_memdint9.charAt(i)).append(tmp_memdint8.charAt(i)).append(tmp_memdint7.charAt(i)).append(tmp_memdint6.charAt(i)).append(tmp_memdint5.charAt(i)).append(tmp_memdint4.charAt(i)).append(tmp_memdint3.charAt(i)).append(tmp_memdint2.charAt(i)).append(tmp_memdint1.charAt(i)).append(tmp_memdint0.charAt(i)).reverse()))));
        clb_array.setParam("hinitval", (ULUtils.mem_vector_2_int((new StringBuffer().append(tmp_memdint31.charAt(i)).append(tmp_memdint30.charAt(i)).append(tmp_memdint29.charAt(i)).append(tmp_memdint28.charAt(i)).append(tmp_memdint27.charAt(i)).append(tmp_memdint26.charAt(i)).append(tmp_memdint25.charAt(i)).append(tmp_memdint24.charAt(i)).append(tmp_memdint23.charAt(i)).append(tmp_memdint22.charAt(i)).append(tmp_memdint21.charAt(i)).append(tmp_memdint20.charAt(i)).append(tmp_memdint19.charAt(i)).append(tmp_memdint18.charAt(i)).append(tmp_memdint17.charAt(i)).append(tmp_memdint16.charAt(i)).reverse()))));
        clb_array.setParam("huset", (huset.toString()));
      }
       catch (Exception e) { e.printStackTrace(); }
      // The cell is added to the design and then wired. All cells share address bits 0..4, we, and
      // c as the write clock, and each takes only its own data bit.
      addHDLSim(clb_array);
      clb_array.connectNet("a4", getRipNet(_a,4));
      clb_array.connectNet("a3", getRipNet(_a,3));
      clb_array.connectNet("a2", getRipNet(_a,2));
      clb_array.connectNet("a1", getRipNet(_a,1));
      clb_array.connectNet("a0", getRipNet(_a,0));
      clb_array.connectNet("d", getRipNet(_d,i));
      clb_array.connectNet("we", (_we));
      clb_array.connectNet("wclk", (_c));
      // The cell's output drives bit i of the internal bus, not q directly.
      clb_array.connectNet("o", getRipNet(ram_din,i));
      // The flop takes the same column and row as its RAM cell. It is clocked by c, the same net
      // as the RAM write clock, and ce is connected only to these flops.
      if (registered) {
        FDCE clb_array_regd_flop;
        clb_array_regd_flop = new FDCE();
        clb_array_regd_flop.setName(new StringBuffer("clb_array_").append(i).append("regd_").append("flop").toString());
        try {
          clb_array_regd_flop.setParam("rloc_x", (rloc_x));
          clb_array_regd_flop.setParam("rloc_y", (rloc_y+bwid-i-1));
          clb_array_regd_flop.setParam("x_or_y", (2));
          clb_array_regd_flop.setParam("userpm", (userpm));
          clb_array_regd_flop.setParam("huset", (huset.toString()));
        }
         catch (Exception e) { e.printStackTrace(); }
        addHDLSim(clb_array_regd_flop);
        clb_array_regd_flop.connectNet("d", getRipNet(ram_din,i));
        clb_array_regd_flop.connectNet("c", (_c));
        clb_array_regd_flop.connectNet("ce", (_ce));
        clb_array_regd_flop.connectNet("q", getRipNet(_q,i));
      }
      if (!registered) {
        // In unregistered mode, q bit i is the same net as bus bit i, so the RAM output appears on
        // q with no clock stage.
        equateNets(_q, i, ram_din, i);
      }
    }
  }

/** Runs the XNF test for this macro. */
  public static void main(String[] argv) {
    // The instance is built with its default parameters and handed, together with the command-line
    // arguments, to TestChip.testXNF.
    ram32r ram32r_0;
    ram32r_0 = new ram32r();
    TestChip.testXNF(ram32r_0, argv);
  }
}
