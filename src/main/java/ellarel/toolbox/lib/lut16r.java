/*
 * Builds a registered 16-word lookup table that is bwid bits wide from ROM16 lookup cells and FDCE
 * flip-flops. The 4-bit address a drives every ROM. The memdint0..memdint15 words are split column
 * by column, so each ROM holds one output bit of all 16 words. Each ROM output goes through its
 * own bit of the internal rom_din net into a flop, and the flops drive the matching bit of q.
 * Pairs of bits share one placement row as the F and G halves, and an odd last bit gets its own
 * row at rloc_y. setPortWidths and architectureBody both read the same bwid parameter, so q and
 * rom_din have the same width.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;

public class lut16r extends HDLSim
{
   /**
    * Registers every parameter with a default value and hides each one from display. Any exception
    * is swallowed, so a failed call leaves the remaining parameters unregistered.
    */
   public void addAllParams()
   {
      try
      {
         // bwid sets both the width of q and the number of ROM/flop pairs that architectureBody
         // builds. With the default of 0, the loop never runs and no cells are built.
         addParam("bwid", 0);
         setParamDisplayable("bwid", false);
         addParam("rloc_x", 0);
         setParamDisplayable("rloc_x", false);
         addParam("rloc_y", 0);
         setParamDisplayable("rloc_y", false);
         addParam("userpm", false);
         setParamDisplayable("userpm", false);
         // huset, usehuset, userpm, rloc_x and rloc_y are not used here. They are handed unchanged
         // to every ROM16 and FDCE. Only rloc_y is offset per row.
         addParam("huset", "MOD");
         setParamDisplayable("huset", false);
         addParam("usehuset", false);
         setParamDisplayable("usehuset", false);
         // memdint0..memdint15 are the 16 table words. Word n ends up at position n of each ROM's
         // init vector after the reversal in architectureBody.
         addParam("memdint0", 0);
         setParamDisplayable("memdint0", false);
         addParam("memdint1", 0);
         setParamDisplayable("memdint1", false);
         addParam("memdint2", 0);
         setParamDisplayable("memdint2", false);
         addParam("memdint3", 0);
         setParamDisplayable("memdint3", false);
         addParam("memdint4", 0);
         setParamDisplayable("memdint4", false);
         addParam("memdint5", 0);
         setParamDisplayable("memdint5", false);
         addParam("memdint6", 0);
         setParamDisplayable("memdint6", false);
         addParam("memdint7", 0);
         setParamDisplayable("memdint7", false);
         addParam("memdint8", 0);
         setParamDisplayable("memdint8", false);
         addParam("memdint9", 0);
         setParamDisplayable("memdint9", false);
         addParam("memdint10", 0);
         setParamDisplayable("memdint10", false);
         addParam("memdint11", 0);
         setParamDisplayable("memdint11", false);
         addParam("memdint12", 0);
         setParamDisplayable("memdint12", false);
         addParam("memdint13", 0);
         setParamDisplayable("memdint13", false);
         addParam("memdint14", 0);
         setParamDisplayable("memdint14", false);
         addParam("memdint15", 0);
         setParamDisplayable("memdint15", false);
      }
      catch(Exception e)
      {
      }
   }  // End of addAllParams() method


   /**
    * Parameters are added before the ports, so defaults exist before any width is set from them.
    */
   public lut16r()
   {

      addAllParams();

      addPort("a", 0, 0);
      addPort("c", 0, 1);
      addPort("ce", 0, 1);
      addPort("clr", 0, 1);
      addPort("q", 1, 0);
   }  // End of constructor


   public void setPortWidths()
   {
      try
      {
         // The address is fixed at 4 bits because each ROM16 takes exactly four address lines, a0
         // to a3, which selects one of 16 words.
         setPortWidth("a", 4);
         // The width works out to bwid, the same width as rom_din, so bit k of q is always driven
         // by bit k of rom_din.
         setPortWidth("q", getParamInt("bwid") - 1 + 1);

      }
      catch(Exception e)
      {
      }
   }  // End of setPortWidths() method


   public void architectureBody(String arch)
   {
      int bwid = 0;
      int rloc_x = 0;
      int rloc_y = 0;
      boolean userpm = false;
      String huset = "what";
      boolean usehuset = false;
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
      Net c = null;
      Net ce = null;
      Net clr = null;
      Net q = null;

      // If any read throws, the locals after it keep their initial values. For example, bwid stays
      // 0, the nets stay null and huset stays "what".
      try
      {
         bwid = getParamInt("bwid");
         rloc_x = getParamInt("rloc_x");
         rloc_y = getParamInt("rloc_y");
         userpm = getParamBoolean("userpm");
         huset = getParamString("huset");
         usehuset = getParamBoolean("usehuset");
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
         c = getPortNet("c");
         ce = getPortNet("ce");
         clr = getPortNet("clr");
         q = getPortNet("q");
      }
      catch(Exception e)
      {
      }
      // rom_din carries each ROM output to the d input of its own flop. Bits 2i and 2i+1 come from
      // pair row i, and bit bwid-1 comes from the odd cell.
      Net rom_din = addNet("rom_din", bwid - 1 + 1);

      // Two bits per CLB row; an odd last bit takes a row of its own
      int rows = (bwid / 2) + (bwid % 2);
      /**** Convert the parameter integers into string of bit based on width of register *****/
      StringBuffer mem_bits0 = ULUtils.int_2_StringBuffer(memdint0, bwid);
      StringBuffer mem_bits1 = ULUtils.int_2_StringBuffer(memdint1, bwid);
      StringBuffer mem_bits2 = ULUtils.int_2_StringBuffer(memdint2, bwid);
      StringBuffer mem_bits3 = ULUtils.int_2_StringBuffer(memdint3, bwid);
      StringBuffer mem_bits4 = ULUtils.int_2_StringBuffer(memdint4, bwid);
      StringBuffer mem_bits5 = ULUtils.int_2_StringBuffer(memdint5, bwid);
      StringBuffer mem_bits6 = ULUtils.int_2_StringBuffer(memdint6, bwid);
      StringBuffer mem_bits7 = ULUtils.int_2_StringBuffer(memdint7, bwid);
      StringBuffer mem_bits8 = ULUtils.int_2_StringBuffer(memdint8, bwid);
      StringBuffer mem_bits9 = ULUtils.int_2_StringBuffer(memdint9, bwid);
      StringBuffer mem_bits10 = ULUtils.int_2_StringBuffer(memdint10, bwid);
      StringBuffer mem_bits11 = ULUtils.int_2_StringBuffer(memdint11, bwid);
      StringBuffer mem_bits12 = ULUtils.int_2_StringBuffer(memdint12, bwid);
      StringBuffer mem_bits13 = ULUtils.int_2_StringBuffer(memdint13, bwid);
      StringBuffer mem_bits14 = ULUtils.int_2_StringBuffer(memdint14, bwid);
      StringBuffer mem_bits15 = ULUtils.int_2_StringBuffer(memdint15, bwid);
      // Runs once per full pair of bits. For bwid = 5 that is i = 0 and 1, covering bits 0 to 3,
      // and bit 4 is left for the odd block below.
      for(int i = 0; i <= (bwid / 2) - 1; i++)
      {
         ROM16 rom16_f = new ROM16();
         rom16_f.setName("clb_array_" + i + "lutrom_f");
         try
         {
            rom16_f.setParam("rloc_x", rloc_x);
            // Rows are placed downward from the top. With bwid = 5, rows = 3, so i = 0 lands at
            // rloc_y+2 and i = 1 at rloc_y+1, which leaves rloc_y free for the odd bit. With bwid
            // = 4, rows = 2 and the pairs use rloc_y+1 and rloc_y.
            rom16_f.setParam("rloc_y", (rloc_y + rows) - i - 1);
            rom16_f.setParam("f_or_g", 0);
            rom16_f.setParam("userpm", userpm);
            // Takes the character at position 2i of each word's bit string, from word 15 down to
            // word 0. It then reverses the result so word 0 comes first and passes the
            // 16-character vector to mem_vector_2_int. This relies on int_2_StringBuffer giving
            // strings at least bwid long.
            rom16_f.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer().
               append(mem_bits15.charAt(i * 2)).
               append(mem_bits14.charAt(i * 2)).
               append(mem_bits13.charAt(i * 2)).
               append(mem_bits12.charAt(i * 2)).
               append(mem_bits11.charAt(i * 2)).
               append(mem_bits10.charAt(i * 2)).
               append(mem_bits9.charAt(i * 2)).
               append(mem_bits8.charAt(i * 2)).
               append(mem_bits7.charAt(i * 2)).
               append(mem_bits6.charAt(i * 2)).
               append(mem_bits5.charAt(i * 2)).
               append(mem_bits4.charAt(i * 2)).
               append(mem_bits3.charAt(i * 2)).
               append(mem_bits2.charAt(i * 2)).
               append(mem_bits1.charAt(i * 2)).
               append(mem_bits0.charAt(i * 2)).reverse()));
            rom16_f.setParam("huset", huset.toString());
            rom16_f.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(rom16_f);
         // All ROMs share the same four address bits, so every output bit looks up the same word
         // at the same time.
         rom16_f.connectNet("a3", getRipNet(a, 3));
         rom16_f.connectNet("a2", getRipNet(a, 2));
         rom16_f.connectNet("a1", getRipNet(a, 1));
         rom16_f.connectNet("a0", getRipNet(a, 0));
         // The F ROM feeds the even bit 2i and the G ROM feeds the odd bit 2i+1. Their flops must
         // use the same rip indices to stay paired.
         rom16_f.connectNet("o", getRipNet(rom_din, 2 * i));

         // The F flop sits in the same row as its ROM, with x_or_y 0 matching f_or_g 0. It shares
         // clock, clock enable and clear with every other flop in the block.
         FDCE flop_x = new FDCE();
         flop_x.setName("clb_array_" + i + "flop_x");
         try
         {
            flop_x.setParam("rloc_x", rloc_x);
            flop_x.setParam("rloc_y", (rloc_y + rows) - i - 1);
            flop_x.setParam("x_or_y", 0);
            flop_x.setParam("userpm", userpm);
            flop_x.setParam("huset", huset.toString());
            flop_x.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(flop_x);
         flop_x.connectNet("d", getRipNet(rom_din, 2 * i));
         flop_x.connectNet("c", c);
         flop_x.connectNet("ce", ce);
         flop_x.connectNet("clr", clr);
         flop_x.connectNet("q", getRipNet(q, 2 * i));

         // This mirrors the F half but reads character 2i+1 of each word and uses f_or_g 1 and
         // x_or_y 1 for the second slot of the same row.
         ROM16 rom16_g = new ROM16();
         rom16_g.setName("clb_array_" + i + "lutrom_g");
         try
         {
            rom16_g.setParam("rloc_x", rloc_x);
            rom16_g.setParam("rloc_y", (rloc_y + rows) - i - 1);
            rom16_g.setParam("f_or_g", 1);
            rom16_g.setParam("userpm", userpm);
            rom16_g.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer().
               append(mem_bits15.charAt(i * 2 + 1)).
               append(mem_bits14.charAt(i * 2 + 1)).
               append(mem_bits13.charAt(i * 2 + 1)).
               append(mem_bits12.charAt(i * 2 + 1)).
               append(mem_bits11.charAt(i * 2 + 1)).
               append(mem_bits10.charAt(i * 2 + 1)).
               append(mem_bits9.charAt(i * 2 + 1)).
               append(mem_bits8.charAt(i * 2 + 1)).
               append(mem_bits7.charAt(i * 2 + 1)).
               append(mem_bits6.charAt(i * 2 + 1)).
               append(mem_bits5.charAt(i * 2 + 1)).
               append(mem_bits4.charAt(i * 2 + 1)).
               append(mem_bits3.charAt(i * 2 + 1)).
               append(mem_bits2.charAt(i * 2 + 1)).
               append(mem_bits1.charAt(i * 2 + 1)).
               append(mem_bits0.charAt(i * 2 + 1)).reverse()));
            rom16_g.setParam("huset", huset.toString());
            rom16_g.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(rom16_g);
         rom16_g.connectNet("a3", getRipNet(a, 3));
         rom16_g.connectNet("a2", getRipNet(a, 2));
         rom16_g.connectNet("a1", getRipNet(a, 1));
         rom16_g.connectNet("a0", getRipNet(a, 0));
         rom16_g.connectNet("o", getRipNet(rom_din, 2 * i + 1));

         FDCE flop_y = new FDCE();
         flop_y.setName("clb_array_" + i + "flop_y");
         try
         {
            flop_y.setParam("rloc_x", rloc_x);
            flop_y.setParam("rloc_y", (rloc_y + rows) - i - 1);
            flop_y.setParam("x_or_y", 1);
            flop_y.setParam("userpm", userpm);
            flop_y.setParam("huset", huset.toString());
            flop_y.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(flop_y);
         flop_y.connectNet("d", getRipNet(rom_din, 2 * i + 1));
         flop_y.connectNet("c", c);
         flop_y.connectNet("ce", ce);
         flop_y.connectNet("clr", clr);
         flop_y.connectNet("q", getRipNet(q, 2 * i + 1));
      }

      // Only odd widths reach this block, adding one ROM and one flop for the last bit, bwid-1.
      if((bwid % 2) == 1)
      {
         ROM16 rom16_f = new ROM16();
         rom16_f.setName("clb_odd_lutrom_g");
         try
         {
            rom16_f.setParam("rloc_x", rloc_x);
            // Placed at rloc_y, the bottom row, which the pair loop leaves free whenever bwid is
            // odd.
            rom16_f.setParam("rloc_y", rloc_y);
            rom16_f.setParam("f_or_g", 0);
            rom16_f.setParam("userpm", userpm);
            // Builds the init vector the same way as the loop, but from character bwid-1 of each
            // word.
            rom16_f.setParam("initval", ULUtils.mem_vector_2_int(new StringBuffer().
               append(mem_bits15.charAt(bwid - 1)).
               append(mem_bits14.charAt(bwid - 1)).
               append(mem_bits13.charAt(bwid - 1)).
               append(mem_bits12.charAt(bwid - 1)).
               append(mem_bits11.charAt(bwid - 1)).
               append(mem_bits10.charAt(bwid - 1)).
               append(mem_bits9.charAt(bwid - 1)).
               append(mem_bits8.charAt(bwid - 1)).
               append(mem_bits7.charAt(bwid - 1)).
               append(mem_bits6.charAt(bwid - 1)).
               append(mem_bits5.charAt(bwid - 1)).
               append(mem_bits4.charAt(bwid - 1)).
               append(mem_bits3.charAt(bwid - 1)).
               append(mem_bits2.charAt(bwid - 1)).
               append(mem_bits1.charAt(bwid - 1)).
               append(mem_bits0.charAt(bwid - 1)).reverse()));
            rom16_f.setParam("huset", huset.toString());
            rom16_f.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(rom16_f);
         rom16_f.connectNet("a3", getRipNet(a, 3));
         rom16_f.connectNet("a2", getRipNet(a, 2));
         rom16_f.connectNet("a1", getRipNet(a, 1));
         rom16_f.connectNet("a0", getRipNet(a, 0));
         rom16_f.connectNet("o", getRipNet(rom_din, bwid - 1));

         // The odd flop uses the first slot, x_or_y 0, to match its ROM's f_or_g 0. It shares c,
         // ce and clr with the pair flops.
         FDCE flop_x = new FDCE();
         flop_x.setName("clb_odd_flop_y");
         try
         {
            flop_x.setParam("rloc_x", rloc_x);
            flop_x.setParam("rloc_y", rloc_y);
            flop_x.setParam("x_or_y", 0);
            flop_x.setParam("userpm", userpm);
            flop_x.setParam("huset", huset.toString());
            flop_x.setParam("usehuset", usehuset);
         }
         catch(Exception e)
         {
         }
         addHDLSim(flop_x);
         flop_x.connectNet("d", getRipNet(rom_din, bwid - 1));
         flop_x.connectNet("c", c);
         flop_x.connectNet("ce", ce);
         flop_x.connectNet("clr", clr);
         flop_x.connectNet("q", getRipNet(q, bwid - 1));
      }

   }  // end of architecture block

   /**
    * Builds an instance with default parameters and passes it to TestChip.testXNF.
    */
   public static void main(String[] args)
   {
      lut16r myNodeSim = new lut16r();
      TestChip.testXNF(myNodeSim);
   }  // End of main()   
}  // End of lut16r class
