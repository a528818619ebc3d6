/*
 * Places one row per data bit, all in column rloc_x, with a RAMS16, a mux, an FMAP and an FDCE on
 * each row. The address a, the write enable we, the select s, the clock c and the enable ce are
 * shared by every bit, so a write, a select or a load acts on the whole word at once. Each RAM's
 * 16 initial bits are sliced out of the memdata words.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;
import ellarel.toolbox.lib.mux;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.RAMS16;

/**
 * Builds a registered 16-word RAM that is width bits wide. For each bit, a mux on s picks between
 * mout and the RAM output, and an FDCE clocks the result into q.
 */
public class ram16r_muxed extends HDLSim
{

  /**
   * memdata defaults to 16 zeros, one int per word. rloc_x, userpm and huset are copied onto every
   * placed cell.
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
      addParam("memdata", new int[16]);
      setParamDisplayable("memdata", false);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public ram16r_muxed()
  {
    addAllParams();
    addPort("a", 0, 0);
    addPort("din", 0, 0);
    addPort("mout", 0, 0);
    addPort("s", 0, 1);
    addPort("we", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("q", 1, 0);
  }

  public void setPortWidths()
  {
    try
    {
      setPortWidth("a", 4);
      setPortWidth("din", getParamInt("width"));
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
    // These are fallbacks for when a parameter or port read throws: width stays 0, so the loop
    // builds nothing.
    int width = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    String huset = "what";
    int[] memdata = new int[16];
    Net a = null;
    Net din = null;
    Net mout = null;
    Net s = null;
    Net we = null;
    Net c = null;
    Net ce = null;
    Net q = null;

    try
    {
      width = getParamInt("width");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      memdata = getParamIntArray("memdata");
      a = getPortNet("a");
      din = getPortNet("din");
      mout = getPortNet("mout");
      s = getPortNet("s");
      we = getPortNet("we");
      c = getPortNet("c");
      ce = getPortNet("ce");
      q = getPortNet("q");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    Net ram_out = addNet("ram_out", width);
    Net ff_din = addNet("ff_din", width);

    // Each bit gets one slice: a RAMS16, then a mux and an FMAP that both drive ff_din, then an
    // FDCE, all on the slice's row.
    for(int count = 0; count <= width - 1; count++)
    {
        // Bit 0 goes on the top row and bit width-1 on rloc_y. For example, width 4 and rloc_y 10
        // put count 0 on row 13 and count 3 on row 10.
        int row = rloc_y + width - count - 1;
        // bit k of the RAM's init value is bit count of word k
        StringBuffer column = new StringBuffer();
        for (int word = 0; word < 16; word++)
        {
          // memdata needs at least 16 entries. Each word is rendered as a width-character bit
          // string, and its character at index count is appended, word 0 first.
          column.append(ULUtils.int_2_StringBuffer(memdata[word], width).charAt(count));
        }

        RAMS16 RAM_CLB = new RAMS16();
        RAM_CLB.setName(new StringBuffer("clb_array_").append(count).append("clbram_f").toString());
        try
        {
          RAM_CLB.setParam("rloc_x", rloc_x);
          RAM_CLB.setParam("rloc_y", row);
          RAM_CLB.setParam("f_or_g", 0);
          RAM_CLB.setParam("userpm", userpm);
          // mem_vector_2_int turns the 16-character column into the RAMS16's initval.
          RAM_CLB.setParam("initval", ULUtils.mem_vector_2_int(column));
          RAM_CLB.setParam("huset", huset.toString());
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(RAM_CLB);
        RAM_CLB.connectNet("a3", getRipNet(a, 3));
        RAM_CLB.connectNet("a2", getRipNet(a, 2));
        RAM_CLB.connectNet("a1", getRipNet(a, 1));
        RAM_CLB.connectNet("a0", getRipNet(a, 0));
        RAM_CLB.connectNet("d", getRipNet(din, count));
        RAM_CLB.connectNet("we", we);
        // The RAM is written on c, the same clock that loads the flop.
        RAM_CLB.connectNet("wclk", c);
        RAM_CLB.connectNet("o", getRipNet(ram_out, count));

        mux G_MUX = new mux();
        G_MUX.setName(new StringBuffer("clb_array_").append(count).append("gmux").toString());
        addHDLSim(G_MUX);
        // d0 takes the mout bit and d1 the RAM output, and the single s net switches every bit
        // together.
        G_MUX.connectNet("d0", getRipNet(mout, count));
        G_MUX.connectNet("d1", getRipNet(ram_out, count));
        G_MUX.connectNet("s0", s);
        G_MUX.connectNet("o", getRipNet(ff_din, count));

        FMAP G_MAP = new FMAP();
        G_MAP.setName(new StringBuffer("clb_array_").append(count).append("g_map").toString());
        try
        {
          G_MAP.setParam("rloc_x", rloc_x);
          G_MAP.setParam("rloc_y", row);
          G_MAP.setParam("huset", huset.toString());
          G_MAP.setParam("userpm", userpm);
          // The FMAP takes the same three signals as the mux and sits in the G position (f_or_g 1)
          // of the row whose F position (f_or_g 0) holds the RAM.
          G_MAP.setParam("f_or_g", 1);
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(G_MAP);
        G_MAP.connectNet("i1", getRipNet(mout, count));
        G_MAP.connectNet("i2", getRipNet(ram_out, count));
        G_MAP.connectNet("i3", s);
        G_MAP.connectNet("o", getRipNet(ff_din, count));

        FDCE FLOP = new FDCE();
        FLOP.setName(new StringBuffer("clb_array_").append(count).append("flop").toString());
        try
        {
          FLOP.setParam("rloc_x", rloc_x);
          FLOP.setParam("rloc_y", row);
          FLOP.setParam("x_or_y", 2);
          FLOP.setParam("userpm", userpm);
          FLOP.setParam("huset", huset.toString());
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(FLOP);
        FLOP.connectNet("d", getRipNet(ff_din, count));
        FLOP.connectNet("c", c);
        FLOP.connectNet("ce", ce);
        // q bit count is the flop's output, so q holds the selected value as of the last edge of c
        // at which ce allowed a load.
        FLOP.connectNet("q", getRipNet(q, count));
    }
  }

/**
 * Runs this module through TestChip.testXNF with the command-line arguments.
 */
public static void main(String [] args) { TestChip.testXNF(new ram16r_muxed(),args); }
}
