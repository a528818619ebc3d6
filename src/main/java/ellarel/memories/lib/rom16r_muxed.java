/*
 * Builds a registered lookup table that is width bits wide, one bit slice at a time. Each slice
 * has a ROM16 addressed by a, a mux and an FMAP that both take that bit of mout, the ROM bit and
 * s, and an FDCE that registers the chosen bit onto q. The 16 memdata words are split by bit
 * position, so each ROM16 holds one bit column of the table. Parameters are registered in the
 * constructor and port widths come from width. architectureBody then reads both and builds and
 * wires the netlist.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.parameters.IntVector;
import ellarel.toolbox.lib.mux;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.ROM16;

public class rom16r_muxed extends HDLSim
{

  /**
   * Registers six hidden parameters with defaults; memdata holds 16 integers, one per ROM address,
   * and the default width of 0 makes architectureBody build no slices. A failing registration
   * prints its stack trace and skips the parameters after it.
   */
  public void addAllParams()
  {
    try
    {
      addParam("width", 0);
      setParamDisplayable("width", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("userpm", false);
      setParamDisplayable("userpm", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      addParamVector("memdata", new IntVector(16));
      setParamDisplayable("memdata", false);

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Parameters are registered before ports so that setPortWidths can read width; s, c, ce and clr
   * are not sized here and are connected whole to each slice's select, clock, enable and clear
   * pins.
   */
  public rom16r_muxed()
  {
    addAllParams();
    addPort("a", 0, 0);
    addPort("mout", 0, 0);
    addPort("s", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("clr", 0, 1);
    addPort("q", 1, 0);
  }

  /**
   * a is fixed at 4 bits because each ROM16 takes address bits 0 to 3 from it; mout and q get one
   * bit per slice, so width 8 gives 8-bit buses.
   */
  public void setPortWidths()
  {
    try
    {
      setPortWidth("a", 4);
      setPortWidth("mout", getParamInt("width"));
      setPortWidth("q", getParamInt("width"));

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void architectureBody(String path)
  {

    // These defaults remain if a lookup below throws: the try stops at the failing line, so later
    // values keep their initial settings, and a width of 0 makes the loop build nothing.
    int width = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    String huset = "what";
    IntVector memdata = new IntVector(1);
    Net a = null;
    Net mout = null;
    Net s = null;
    Net c = null;
    Net ce = null;
    Net clr = null;
    Net q = null;

    try
    {
      width = getParamInt("width");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      memdata = (IntVector)getParamVector("memdata");
      a = getPortNet("a");
      mout = getPortNet("mout");
      s = getPortNet("s");
      c = getPortNet("c");
      ce = getPortNet("ce");
      clr = getPortNet("clr");
      q = getPortNet("q");

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    // rom_out carries each slice's ROM16 output and ff_din the selected bit that feeds its
    // flip-flop, both width bits wide.
    Net rom_out = addNet("rom_out", width - 1 + 1);
    Net ff_din = addNet("ff_din", width - 1 + 1);

    // Each of the 16 memdata words becomes a string of width characters. For slice count, the
    // character at index count is taken from every word, appended from word 15 down to word 0 and
    // then reversed, so mem_vector_2_int receives them word 0 first. memdata needs at least 16
    // entries.
    StringBuffer m = ULUtils.int_2_StringBuffer(memdata.intAt(0), width);
    StringBuffer m0 = ULUtils.int_2_StringBuffer(memdata.intAt(1), width);
    StringBuffer m1 = ULUtils.int_2_StringBuffer(memdata.intAt(2), width);
    StringBuffer m2 = ULUtils.int_2_StringBuffer(memdata.intAt(3), width);
    StringBuffer m4 = ULUtils.int_2_StringBuffer(memdata.intAt(4), width);
    StringBuffer m5 = ULUtils.int_2_StringBuffer(memdata.intAt(5), width);
    StringBuffer m6 = ULUtils.int_2_StringBuffer(memdata.intAt(6), width);
    StringBuffer m7 = ULUtils.int_2_StringBuffer(memdata.intAt(7), width);
    StringBuffer m8 = ULUtils.int_2_StringBuffer(memdata.intAt(8), width);
    StringBuffer m9 = ULUtils.int_2_StringBuffer(memdata.intAt(9), width);
    StringBuffer ma = ULUtils.int_2_StringBuffer(memdata.intAt(10), width);
    StringBuffer mb = ULUtils.int_2_StringBuffer(memdata.intAt(11), width);
    StringBuffer mc = ULUtils.int_2_StringBuffer(memdata.intAt(12), width);
    StringBuffer md = ULUtils.int_2_StringBuffer(memdata.intAt(13), width);
    StringBuffer me = ULUtils.int_2_StringBuffer(memdata.intAt(14), width);
    StringBuffer mf = ULUtils.int_2_StringBuffer(memdata.intAt(15), width);

    // Slice count is placed at row rloc_y + width - count - 1, so bit 0 gets the highest row: with
    // rloc_y 0 and width 4, bits 0 to 3 land on rows 3, 2, 1 and 0, all in column rloc_x. Names
    // embed count, e.g. clb_array_2gmux.
    for(int count = 0; count <= width - 1; count++)
    {
        ROM16 ROM_CLB = new ROM16();
        ROM_CLB.setName(new StringBuffer("clb_array_").append(count).append("clbrom_f").toString());
        try
        {
          ROM_CLB.setParam("rloc_x", rloc_x);
          ROM_CLB.setParam("rloc_y", (rloc_y + width - count - 1));
          ROM_CLB.setParam("f_or_g", 0);
          ROM_CLB.setParam("userpm", userpm);
          // collect bit 'count' of all 16 words into the ROM's init value
          ROM_CLB.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer()
                                   .append(mf.charAt(count)).append(me.charAt(count)).append(md.charAt(count))
                                   .append(mc.charAt(count)).append(mb.charAt(count)).append(ma.charAt(count))
                                   .append(m9.charAt(count)).append(m8.charAt(count)).append(m7.charAt(count))
                                   .append(m6.charAt(count)).append(m5.charAt(count)).append(m4.charAt(count))
                                   .append(m2.charAt(count)).append(m1.charAt(count)).append(m0.charAt(count))
                 .append(m.charAt(count)).reverse()));
          ROM_CLB.setParam("huset", huset.toString());

        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        addHDLSim(ROM_CLB);

        // All ROMs share the same four address rips, so every slice reads the same word, and bit
        // count of that word goes to rom_out.
        ROM_CLB.connectNet("a3", getRipNet(a, 3));
        ROM_CLB.connectNet("a2", getRipNet(a, 2));
        ROM_CLB.connectNet("a1", getRipNet(a, 1));
        ROM_CLB.connectNet("a0", getRipNet(a, 0));
        ROM_CLB.connectNet("o", getRipNet(rom_out, count));

        mux G_MUX = new mux();
        G_MUX.setName(new StringBuffer("clb_array_").append(count).append("gmux").toString());

        addHDLSim(G_MUX);

        // s is shared by all slices, so the whole word switches together between mout and the ROM
        // contents.
        G_MUX.connectNet("d0", getRipNet(mout, count));
        G_MUX.connectNet("d1", getRipNet(rom_out, count));
        G_MUX.connectNet("s0", s);
        G_MUX.connectNet("o", getRipNet(ff_din, count));

        FMAP G_MAP = new FMAP();
        G_MAP.setName(new StringBuffer("clb_array_").append(count).append("g_map").toString());
        try
        {
          G_MAP.setParam("rloc_x", rloc_x);
          G_MAP.setParam("rloc_y", (rloc_y + width - count - 1));
          G_MAP.setParam("huset", huset.toString());
          G_MAP.setParam("userpm", userpm);
          G_MAP.setParam("f_or_g", 1);

        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        addHDLSim(G_MAP);

        // The FMAP gets the same three signals and drives the same ff_din bit as the mux; it
        // shares the ROM's location but uses f_or_g 1.
        G_MAP.connectNet("i1", getRipNet(mout, count));
        G_MAP.connectNet("i2", getRipNet(rom_out, count));
        G_MAP.connectNet("i3", s);
        G_MAP.connectNet("o", getRipNet(ff_din, count));

        FDCE FLOP = new FDCE();
        FLOP.setName(new StringBuffer("clb_array_").append(count).append("flop").toString());
        try
        {
          FLOP.setParam("rloc_x", rloc_x);
          FLOP.setParam("rloc_y", (rloc_y + width - count - 1));
          FLOP.setParam("x_or_y", 2);
          FLOP.setParam("userpm", userpm);
          FLOP.setParam("huset", huset.toString());

        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        addHDLSim(FLOP);

        // The flip-flop registers ff_din[count] onto q[count] with the shared clock, clock enable
        // and clear.
        FLOP.connectNet("d", getRipNet(ff_din, count));
        FLOP.connectNet("c", c);
        FLOP.connectNet("ce", ce);
        FLOP.connectNet("clr", clr);
        FLOP.connectNet("q", getRipNet(q, count));

    }

    return;
  }

/**
 * Passes a fresh instance with default parameters and the command-line arguments to
 * TestChip.testXNF.
 */
public static void main(String [] args) { TestChip.testXNF(new rom16r_muxed(),args); }
}
