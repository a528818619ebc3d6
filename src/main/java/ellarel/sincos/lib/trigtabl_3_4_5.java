/*
 * Builds a clocked sine/cosine lookup table as a netlist of registered ROM slices, one slice per
 * stored output bit, with the layout chosen by depthpower: 3 gives 8-entry ROMs, 4 gives 16-entry
 * ROMs that also take ctrl, and 5 builds a table one bit narrower than dout that feeds a two's
 * complementer. Parameters are declared in the constructor, setPortWidths sizes theta and dout
 * from them, and architectureBody copies them into fields before adding child components. ROM
 * contents come from tt_pack per bit index. In the 32-point case a twoscompdetect block reads ctrl
 * and theta and drives ocmp, which tells the complementer when to negate lutreg into dout.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;

/*****************************************************************
 *                                                               *
 *                                                               *
 * Function: Implements 8-, 16- and 32-point trig lookup tables  *
 *                                                               *
 * Notes:                                                        *
 *                                                               *
 * In   ctrl   : Control Ctrl = 1: Sine; Ctrl = 0: Cosine       *
 *      theta  : 3-, 4- or 5-bit angle.                          *
 *      c      : clock.                                          *
 * Out  dout   : Sine or Cosine Value.                           *
 *                                                               *
 *****************************************************************/

public class trigtabl_3_4_5 extends HDLSim
{
  /**
   * Placement origin; every child gets these, sometimes with a row or column offset added.
   */
  int rloc_x;
  int rloc_y;
  int bitwidth;
  int depthpower;
  /**
   * ctrl_used routes the ctrl port into the table so sine or cosine is picked at run time, while
   * sin_only and cos_only fix the choice; each branch below tests the three flags separately.
   */
  boolean ctrl_used=false;
  boolean sin_only=false;
  boolean cos_only=false;
  /**
   * Passed unchanged to every child component.
   */
  String huset="";

  Net ctrl;
  Net theta;
  Net c;
  Net dout;

  /**
   * One-bit complement request from twoscompdetect to the complementer, created in every case but
   * driven only when depthpower is 5.
   */
  Net ocmp;
  /**
   * Width is bitwidth-1, so for bitwidth 8 it carries 7 ROM bits ahead of the complementer.
   */
  Net lutreg;
  /**
   * Fourth address bit of the 8-point ROMs, tied to a constant or to ctrl.
   */
  Net temp;
  Net gnd;

  public void addAllParams()
  {
    try
    {
      addParam("rloc_x", 0); setParamDisplayable("rloc_x",false);
      addParam("rloc_y", 0); setParamDisplayable("rloc_y",false);
      addParam("bitwidth", 0); setParamDisplayable("bitwidth",false);
      // The default of 4 selects the 16-point table and makes theta 4 bits wide.
      addParam("depthpower", 4); setParamDisplayable("depthpower",false);
      addParam("ctrl_used", false); setParamDisplayable("ctrl_used",false);
      addParam("sin_only", false); setParamDisplayable("sin_only",false);
      addParam("cos_only", false); setParamDisplayable("cos_only",false);
      addParam("huset", "MOD"); setParamDisplayable("huset",false);
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }

  public trigtabl_3_4_5()
  {
    addAllParams();

    addPort("ctrl", 0, 1);
    addPort("theta", 0, 0);
    addPort("c", 0, 1);
    addPort("dout", 1, 0);
  }

  public void setPortWidths()
  {
    try
    {
      // theta needs depthpower bits to address 2^depthpower entries, e.g. 5 bits for 32 points.
      setPortWidth("theta", getParamInt("depthpower"));
      setPortWidth("dout", getParamInt("bitwidth"));
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }

  public void architectureBody(String archName)
  {
    try
    {
      // If a lookup throws, the stack trace is printed and the fields after it keep their current
      // values.
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      bitwidth = getParamInt("bitwidth");
      depthpower = getParamInt("depthpower");
      ctrl_used = getParamBoolean("ctrl_used");
      sin_only = getParamBoolean("sin_only");
      cos_only = getParamBoolean("cos_only");
      huset = getParamString("huset");
      ctrl  = getPortNet("ctrl");
      theta  = getPortNet("theta");
      c  = getPortNet("c");
      dout  = getPortNet("dout");
    }
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }

    ocmp = addNet("ocmp", 1);
    lutreg = addNet("lutreg", bitwidth-2+1);
    temp = addNet("temp", 1);
    gnd = addNet("gnd", 1);

    // Holds the complementers' mask input low.
    equateBuses(gnd, PowerNet.GND);

    if (depthpower == 5)
    {
      /* Complement if necessary */
      if (ctrl_used)
      {
        maskabletwoscomplementer complement_out = new maskabletwoscomplementer();
        complement_out.setName("complement_out_5_ctrl_on_fixoutput");
        try
        {
          complement_out.setParam("rloc_x", rloc_x + 1);
          // Row offset from the bit width: bitwidth 8 gives (8+1)/4 = 2 rows above rloc_y.
          complement_out.setParam("rloc_y", rloc_y + (bitwidth+1)/4);
          complement_out.setParam("bitwidth", bitwidth);
          complement_out.setParam("huset", huset.toString());
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(complement_out);
        complement_out.connectNet("mask", gnd);
        complement_out.connectNet("ctrl", ocmp);
        complement_out.connectNet("din", lutreg);
        complement_out.connectNet("dout", dout);
        complement_out.connectNet("c", c);
      }
      // Fixed sine or cosine output uses a complementer placed at rloc_y itself rather than
      // offset.
      if (sin_only || cos_only)
      {
        maskabletwoscomplementer complement_out = new maskabletwoscomplementer();
        complement_out.setName("complement_out_5_ctrl_off_fixoutput");
        try
        {
          complement_out.setParam("rloc_x", rloc_x + 1);
          complement_out.setParam("rloc_y", rloc_y);
          complement_out.setParam("bitwidth", bitwidth);
          complement_out.setParam("huset", huset.toString());
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(complement_out);
        complement_out.connectNet("mask", gnd);
        complement_out.connectNet("ctrl", ocmp);
        complement_out.connectNet("din", lutreg);
        complement_out.connectNet("dout", dout);
        complement_out.connectNet("c", c);
      }
    }

    /* In the 32-point case, detect from theta whether the output must be complemented */
    if (depthpower == 5)
    {
      // Gets the whole theta bus, including bit 4, which the ROM slices never see.
      twoscompdetect twos_comp_dectect = new twoscompdetect();
      twos_comp_dectect.setName("twos_detect_5_twos_comp_dectect");
      try
      {
        twos_comp_dectect.setParam("rloc_x", rloc_x);
        twos_comp_dectect.setParam("rloc_y", rloc_y);
        twos_comp_dectect.setParam("depthpower", depthpower);
        twos_comp_dectect.setParam("ctrl_used", ctrl_used);
        twos_comp_dectect.setParam("sin_only", sin_only);
        twos_comp_dectect.setParam("cos_only", cos_only);
        twos_comp_dectect.setParam("huset", huset.toString());
      }
      catch (java.lang.Exception e)
      {
        e.printStackTrace();
      }
      addHDLSim(twos_comp_dectect);
      twos_comp_dectect.connectNet("ctrl", ctrl);
      twos_comp_dectect.connectNet("theta", theta);
      twos_comp_dectect.connectNet("c", c);
      twos_comp_dectect.connectNet("ocmp", ocmp);
    }

    if (depthpower == 3)
    {
      // temp picks which half of each 8-point ROM is read: VCC for sine only, GND for cosine only,
      // or the live ctrl signal.
      if (sin_only)
      {
        equateBuses(temp, PowerNet.VCC);
      }
      if (cos_only)
      {
        equateBuses(temp, PowerNet.GND);
      }
      if (ctrl_used)
      {
        equateBuses(temp, ctrl);
      }

      for (int i = 0; i <= bitwidth-1; i++)
      {
        // Each output bit i gets its own ROM word from tt_pack, so one slice stores one bit column
        // of the table.
        int romcontents_8_sample = tt_pack.romcontents_8_sample(bitwidth, i);
        rom8_bank slicembas = new rom8_bank();
        slicembas.setName(new StringBuffer("onebank_8_pts_slice_").append(i).
        append("b1_").append("rom8").toString());
        try
        {
          slicembas.setParam("rloc_x", rloc_x);
          // Two bits share a row: for bitwidth 8, (8+1)/2 = 4, so bits 0 and 1 go to rloc_y+3 and
          // bits 6 and 7 to rloc_y+0.
          slicembas.setParam("rloc_y", rloc_y + (bitwidth+1)/2 - i/2 - 1);
          slicembas.setParam("romdata", romcontents_8_sample);
          // Alternates the element within a row between 0 and 1 for bits that share it.
          slicembas.setParam("bel_index", i%2);
          slicembas.setParam("huset", huset.toString());
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(slicembas);
        slicembas.connectNet("a0", getRipNet(theta, 0));
        slicembas.connectNet("a1", getRipNet(theta, 1));
        slicembas.connectNet("a2", getRipNet(theta, 2));
        // temp forms the top address bit, so theta bits 0 to 2 pick one of 8 entries within the
        // selected half.
        slicembas.connectNet("a3", temp);
        slicembas.connectNet("c", c);
        // The slice's registered output drives dout bit i directly, giving a one-clock lookup with
        // no complement stage.
        slicembas.connectNet("regout", getRipNet(dout,i));
      }
    }

    if (depthpower == 4)
    {
      for (int i = 0; i <= bitwidth-1; i++)
      {
        // Two contents per bit, from first argument 1 and 0, fill the slice's f and g ROMs; ctrl
        // is passed to the slice alongside them.
        int romcontents_f = tt_pack.romcontents_16_sample(1, bitwidth, i);
        int romcontents_g = tt_pack.romcontents_16_sample(0, bitwidth, i);
        rom16_bank_fg slicembas = new rom16_bank_fg();
        slicembas.setName(new StringBuffer("onebank_16_pts_slice_").append(i).
        append("b2_").append("rom16").toString());
        try
        {
          slicembas.setParam("rloc_x", rloc_x);
          slicembas.setParam("rloc_y", rloc_y);
          // The slice gets its bit index and the width to work out its own placement, since rloc_y
          // is passed here without offset.
          slicembas.setParam("i", i);
          slicembas.setParam("bitwidth", bitwidth);
          slicembas.setParam("romdata_f", romcontents_f);
          slicembas.setParam("romdata_g", romcontents_g);
          slicembas.setParam("ctrl_used", ctrl_used);
          slicembas.setParam("sin_only", sin_only);
          slicembas.setParam("cos_only", cos_only);
          slicembas.setParam("huset", huset.toString());
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(slicembas);
        slicembas.connectNet("a0", getRipNet(theta, 0));
        slicembas.connectNet("a1", getRipNet(theta, 1));
        slicembas.connectNet("a2", getRipNet(theta, 2));
        slicembas.connectNet("a3", getRipNet(theta, 3));
        slicembas.connectNet("ctrl", ctrl);
        slicembas.connectNet("c", c);
        slicembas.connectNet("regout", getRipNet(dout,i));
      }

    }

    /* Instantiate ROM banks in the 32-point case. */
    if (depthpower == 5)
    {
      // Stops at bitwidth-2 because lutreg is only bitwidth-1 bits; the ROM words are likewise
      // built for width bitwidth-1.
      for (int i = 0; i <= bitwidth-2; i++)
      {
        int romcontents_f = tt_pack.romcontents_32_sample(1, bitwidth-1, i);
        int romcontents_g = tt_pack.romcontents_32_sample(0, bitwidth-1, i);
        rom16_bank_fg slicembas = new rom16_bank_fg();
        slicembas.setName(new StringBuffer("onebank_32_pts_slice_").append(i).
        append("b3_").append("rom16").toString());
        try
        {
          slicembas.setParam("rloc_x", rloc_x);
          slicembas.setParam("rloc_y", rloc_y);
          slicembas.setParam("i", i);
          slicembas.setParam("bitwidth", bitwidth);
          slicembas.setParam("romdata_f", romcontents_f);
          slicembas.setParam("romdata_g", romcontents_g);
          slicembas.setParam("ctrl_used", ctrl_used);
          slicembas.setParam("sin_only", sin_only);
          slicembas.setParam("cos_only", cos_only);
          slicembas.setParam("huset", huset.toString());
        }
        catch (java.lang.Exception e)
        {
          e.printStackTrace();
        }
        addHDLSim(slicembas);
        // Only theta bits 0 to 3 address the ROMs; bit 4 reaches the output only through
        // twoscompdetect and ocmp.
        slicembas.connectNet("a0", getRipNet(theta, 0));
        slicembas.connectNet("a1", getRipNet(theta, 1));
        slicembas.connectNet("a2", getRipNet(theta, 2));
        slicembas.connectNet("a3", getRipNet(theta, 3));
        slicembas.connectNet("ctrl", ctrl);
        slicembas.connectNet("c", c);
        // Writes into lutreg instead of dout so the complementer can negate the value before it
        // leaves the block.
        slicembas.connectNet("regout", getRipNet(lutreg,i));
      }
      return;
    }
  }

  public static void main(String[] args)
  {
    // Hands a new instance and the command-line arguments to TestChip.testXNF.
    TestChip.testXNF(new trigtabl_3_4_5(), args);
  }
}
