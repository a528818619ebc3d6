/*
 * Builds a registered memory slice whose bits are driven onto a shared line through tristate
 * buffers. Each of slicewidth positions gets a ROM16 addressed by a with its own init word and an
 * FDCE that registers the ROM output. A TBUF then drives that registered bit onto q, with the
 * matching dcode bit on its T pin. architectureBody reads the parameters and ports and wires the
 * slices through the internal ff_din and ff_dout buses. usetbufrlocs decides whether each TBUF is
 * placed and user-marked or left unplaced.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;
import ellarel.ulprimitives.lib.TBUF;

public class rom_bitslice extends HDLSim
{

  /**
   * Registers ten hidden parameters; init holds one ROM16 init value per slice, and usetbufrlocs
   * defaults to true. A failing registration prints its stack trace and skips the rest.
   */
  public void addAllParams()
  {
    try
    {
      addParam("slicewidth", 0);
      setParamDisplayable("slicewidth", false);
      addParam("width", 0);
      setParamDisplayable("width", false);
      addParam("bit_no", 0);
      setParamDisplayable("bit_no", false);
      addParam("init", new int[0]);
      setParamDisplayable("init", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("f_or_g", 0);
      setParamDisplayable("f_or_g", false);
      addParam("userpm", false);
      setParamDisplayable("userpm", false);
      addParam("usetbufrlocs", true);
      setParamDisplayable("usetbufrlocs", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * q is connected whole to every TBUF output, so all slices share it, while dcode supplies one
   * bit per slice.
   */
  public rom_bitslice()
  {
    addAllParams();
    addPort("a", 0, 0);
    addPort("dcode", 0, 0);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("clr", 0, 1);
    addPort("q", 1, 1);
  }

  /**
   * a is 4 bits for the four ROM16 address pins, and dcode has one bit per slice, e.g. slicewidth
   * 8 gives an 8-bit dcode; q, c, ce and clr are not sized here.
   */
  public void setPortWidths()
  {
    try
    {
      setPortWidth("a", 4);
      setPortWidth("dcode", getParamInt("slicewidth"));

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void architectureBody(String path)
  {

    // These defaults remain if a lookup below throws, since the try stops at the failing line; a
    // slicewidth of 0 then builds no slices.
    int slicewidth = 0;
    int width = 0;
    int bit_no = 0;
    int[] init = new int[0];
    int rloc_x = 0;
    int rloc_y = 0;
    int f_or_g = 0;
    boolean userpm = false;
    boolean usetbufrlocs = false;
    String huset = "what";
    Net a = null;
    Net dcode = null;
    Net c = null;
    Net ce = null;
    Net clr = null;
    Net q = null;

    try
    {
      slicewidth = getParamInt("slicewidth");
      width = getParamInt("width");
      bit_no = getParamInt("bit_no");
      init = getParamIntArray("init");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      f_or_g = getParamInt("f_or_g");
      userpm = getParamBoolean("userpm");
      usetbufrlocs = getParamBoolean("usetbufrlocs");
      huset = getParamString("huset");
      a = getPortNet("a");
      dcode = getPortNet("dcode");
      c = getPortNet("c");
      ce = getPortNet("ce");
      clr = getPortNet("clr");
      q = getPortNet("q");

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }

    int[] init1 = init;
    // ff_din carries each ROM output to its flip-flop, and ff_dout carries each registered bit to
    // its buffer.
    Net ff_din = addNet("ff_din", slicewidth - 1 + 1);
    Net ff_dout = addNet("ff_dout", slicewidth - 1 + 1);

    // Slices sit side by side in row rloc_y, with slice count1 at column rloc_x + count1: with
    // rloc_x 5 and slicewidth 3 they use columns 5, 6 and 7.
    for(int count1 = 0; count1 <= slicewidth - 1; count1++)
    {
        ROM16 ROM_CLB = new ROM16();
        ROM_CLB.setName(new StringBuffer("memslice_").append(count1)
                                  .append("clbrom").toString());
        try
        {
          ROM_CLB.setParam("rloc_x", (rloc_x + count1));
          ROM_CLB.setParam("rloc_y", rloc_y);
          ROM_CLB.setParam("f_or_g", f_or_g);
          ROM_CLB.setParam("userpm", userpm);
          // init needs at least slicewidth entries; a shorter array makes this index throw, the
          // stack trace is printed, and the ROM is still added without initval or huset.
          ROM_CLB.setParam("initval", init1[count1]);
          ROM_CLB.setParam("huset", huset.toString());

        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        addHDLSim(ROM_CLB);

        ROM_CLB.connectNet("a3", getRipNet(a, 3));
        ROM_CLB.connectNet("a2", getRipNet(a, 2));
        ROM_CLB.connectNet("a1", getRipNet(a, 1));
        ROM_CLB.connectNet("a0", getRipNet(a, 0));
        ROM_CLB.connectNet("o", getRipNet(ff_din, count1));

        FDCE FLOP = new FDCE();
        FLOP.setName(new StringBuffer("memslice_").append(count1)
                                  .append("flop").toString());
        try
        {
          FLOP.setParam("rloc_x", (rloc_x + count1));
          FLOP.setParam("rloc_y", rloc_y);
          // The flop's x_or_y comes from the same f_or_g as the ROM, through mem_utils.ff_x_or_y.
          FLOP.setParam("x_or_y", mem_utils.ff_x_or_y(f_or_g));
          FLOP.setParam("userpm", userpm);
          FLOP.setParam("huset", huset.toString());

        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        addHDLSim(FLOP);

        FLOP.connectNet("d", getRipNet(ff_din, count1));
        FLOP.connectNet("c", c);
        FLOP.connectNet("ce", ce);
        FLOP.connectNet("clr", clr);
        FLOP.connectNet("q", getRipNet(ff_dout, count1));
        // The two conditions are opposite, so each slice gets exactly one TBUF. This one has the
        // slice's location and huset, and userpm is set to true whatever the parameter says.
        if(usetbufrlocs)
        {
          TBUF TDRIVE_USER = new TBUF();
          TDRIVE_USER.setName(new StringBuffer("memslice_").append(count1)
                                    .append("tb0_").append("tb").toString());
          try
          {
            TDRIVE_USER.setParam("rloc_x", (rloc_x + count1));
            TDRIVE_USER.setParam("rloc_y", rloc_y);
            TDRIVE_USER.setParam("userpm", true);
            TDRIVE_USER.setParam("huset", huset);

          }
          catch(Exception e)
          {
            e.printStackTrace();
          }

          addHDLSim(TDRIVE_USER);

          // Every slice's buffer drives the whole q net, and each buffer's T pin takes its own
          // dcode bit.
          TDRIVE_USER.connectNet("I", getRipNet(ff_dout, count1));
          TDRIVE_USER.connectNet("T", getRipNet(dcode, count1));
          TDRIVE_USER.connectNet("O", q);
        }

        // Without usetbufrlocs the buffer gets no location or huset and userpm is false; the tb1_
        // name keeps it apart from the placed variant.
        if(!usetbufrlocs)
        {
          TBUF TDRIVE = new TBUF();
          TDRIVE.setName(new StringBuffer("memslice_").append(count1)
                                    .append("tb1_").append("tb").toString());
          try
          {
            TDRIVE.setParam("userpm", false);

          }
          catch(Exception e)
          {
            e.printStackTrace();
          }

          addHDLSim(TDRIVE);

          TDRIVE.connectNet("I", getRipNet(ff_dout, count1));
          TDRIVE.connectNet("T", getRipNet(dcode, count1));
          TDRIVE.connectNet("O", q);
        }

    }

    return;
  }

/**
 * Passes a fresh instance with default parameters and the command-line arguments to
 * TestChip.testXNF.
 */
public static void main(String [] args) { TestChip.testXNF(new rom_bitslice(),args); }
}
