/*
 * Builds a 32-word lookup table of bwid-bit values as a hierarchical HDL component, with an
 * optional register on each output bit. The constructor registers the hidden parameters and the a,
 * c, ce, clr and q ports, and setPortWidths makes a 5 bits wide and q bwid bits wide.
 * architectureBody reads the parameters when it runs, so they must be set first. It turns each of
 * the 32 words into a bit string and, for each bit position, adds one ROM32 whose initial values
 * come from that bit of every word. It then either puts an FDCE between that ROM output and q or
 * ties the ROM output straight to q. main passes a fresh instance to TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM32;

/**
 * Each instance is a container: architectureBody adds ROM32 and FDCE children to it and wires them
 * through its nets rather than modelling behaviour itself.
 */
public class lut32r extends HDLSim {
   //***************************************************************************
   // Start Parametric stuff
   //***************************************************************************
   public void addAllParams() {
      // All of these calls share one try, so an exception from any of them skips every later
      // addParam and is discarded without a report. Every parameter is hidden from display.
      try {
         this.addParam("bwid", 0); this.setParamDisplayable("bwid", false);
         this.addParam("rloc_x", 0); this.setParamDisplayable("rloc_x", false);
         this.addParam("rloc_y", 0); this.setParamDisplayable("rloc_y", false);
         this.addParam("userpm", false); this.setParamDisplayable("userpm", false);
         // registered defaults to true, so a flip-flop is built for every bit unless it is set to
         // false.
         this.addParam("registered", true); this.setParamDisplayable("registered", false);
         this.addParam("huset", "MOD"); this.setParamDisplayable("huset", false);
         // memdint0 through memdint31 are the 32 table words, and memdintN is the word stored at
         // address N. Only their low bwid bits reach the ROMs, through the conversions in
         // architectureBody.
         this.addParam("memdint0", 0); this.setParamDisplayable("memdint0", false);
         this.addParam("memdint1", 0); this.setParamDisplayable("memdint1", false);
         this.addParam("memdint2", 0); this.setParamDisplayable("memdint2", false);
         this.addParam("memdint3", 0); this.setParamDisplayable("memdint3", false);
         this.addParam("memdint4", 0); this.setParamDisplayable("memdint4", false);
         this.addParam("memdint5", 0); this.setParamDisplayable("memdint5", false);
         this.addParam("memdint6", 0); this.setParamDisplayable("memdint6", false);
         this.addParam("memdint7", 0); this.setParamDisplayable("memdint7", false);
         this.addParam("memdint8", 0); this.setParamDisplayable("memdint8", false);
         this.addParam("memdint9", 0); this.setParamDisplayable("memdint9", false);
         this.addParam("memdint10", 0); this.setParamDisplayable("memdint10", false);
         this.addParam("memdint11", 0); this.setParamDisplayable("memdint11", false);
         this.addParam("memdint12", 0); this.setParamDisplayable("memdint12", false);
         this.addParam("memdint13", 0); this.setParamDisplayable("memdint13", false);
         this.addParam("memdint14", 0); this.setParamDisplayable("memdint14", false);
         this.addParam("memdint15", 0); this.setParamDisplayable("memdint15", false);
         this.addParam("memdint16", 0); this.setParamDisplayable("memdint16", false);
         this.addParam("memdint17", 0); this.setParamDisplayable("memdint17", false);
         this.addParam("memdint18", 0); this.setParamDisplayable("memdint18", false);
         this.addParam("memdint19", 0); this.setParamDisplayable("memdint19", false);
         this.addParam("memdint20", 0); this.setParamDisplayable("memdint20", false);
         this.addParam("memdint21", 0); this.setParamDisplayable("memdint21", false);
         this.addParam("memdint22", 0); this.setParamDisplayable("memdint22", false);
         this.addParam("memdint23", 0); this.setParamDisplayable("memdint23", false);
         this.addParam("memdint24", 0); this.setParamDisplayable("memdint24", false);
         this.addParam("memdint25", 0); this.setParamDisplayable("memdint25", false);
         this.addParam("memdint26", 0); this.setParamDisplayable("memdint26", false);
         this.addParam("memdint27", 0); this.setParamDisplayable("memdint27", false);
         this.addParam("memdint28", 0); this.setParamDisplayable("memdint28", false);
         this.addParam("memdint29", 0); this.setParamDisplayable("memdint29", false);
         this.addParam("memdint30", 0); this.setParamDisplayable("memdint30", false);
         this.addParam("memdint31", 0); this.setParamDisplayable("memdint31", false);
      } catch (Exception e) {}
   }
   //***************************************************************************
   // End Parametric stuff
   //***************************************************************************

   public lut32r() {
      // addAllParams runs before the ports are added, so the parameters exist before setPortWidths
      // or architectureBody reads them.
      addAllParams();
      this.addPort("a", 0, 0);
      this.addPort("c", 0, 1);
      this.addPort("ce", 0, 1);
      this.addPort("clr", 0, 1);
      this.addPort("q", 1, 0);
   }

   public void setPortWidths() {
      try {
         // These ports are custom widths
         this.setPortWidth("a", 5);
         // bwid-1+1 is just bwid; for example bwid=8 gives an 8-bit q. With the default bwid of 0,
         // q gets width 0.
         this.setPortWidth("q", this.getParamInt("bwid")-1 + 1);
      } catch (Exception e) {}
   }

   /**
    * Reads the parameters and port nets into locals, makes the internal rom_din bus, and then
    * builds one ROM32 for each bit, plus one FDCE per bit when registered is set. The compname
    * argument is not read here.
    */
   public void architectureBody(String compname) {
      //***************************************************************************
      // Start Port Assignments
      //***************************************************************************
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
      Net portA = null;
      Net portC = null;
      Net portCe = null;
      Net portClr = null;
      Net portQ = null;
      // A single try covers every lookup, so if one throws, that local and all later ones keep the
      // defaults set above. The port nets then stay null and huset stays "what".
      try {
         bwid = this.getParamInt("bwid");
         rloc_x = this.getParamInt("rloc_x");
         rloc_y = this.getParamInt("rloc_y");
         userpm = this.getParamBoolean("userpm");
         registered = this.getParamBoolean("registered");
         huset = this.getParamString("huset");
         memdint0 = this.getParamInt("memdint0");
         memdint1 = this.getParamInt("memdint1");
         memdint2 = this.getParamInt("memdint2");
         memdint3 = this.getParamInt("memdint3");
         memdint4 = this.getParamInt("memdint4");
         memdint5 = this.getParamInt("memdint5");
         memdint6 = this.getParamInt("memdint6");
         memdint7 = this.getParamInt("memdint7");
         memdint8 = this.getParamInt("memdint8");
         memdint9 = this.getParamInt("memdint9");
         memdint10 = this.getParamInt("memdint10");
         memdint11 = this.getParamInt("memdint11");
         memdint12 = this.getParamInt("memdint12");
         memdint13 = this.getParamInt("memdint13");
         memdint14 = this.getParamInt("memdint14");
         memdint15 = this.getParamInt("memdint15");
         memdint16 = this.getParamInt("memdint16");
         memdint17 = this.getParamInt("memdint17");
         memdint18 = this.getParamInt("memdint18");
         memdint19 = this.getParamInt("memdint19");
         memdint20 = this.getParamInt("memdint20");
         memdint21 = this.getParamInt("memdint21");
         memdint22 = this.getParamInt("memdint22");
         memdint23 = this.getParamInt("memdint23");
         memdint24 = this.getParamInt("memdint24");
         memdint25 = this.getParamInt("memdint25");
         memdint26 = this.getParamInt("memdint26");
         memdint27 = this.getParamInt("memdint27");
         memdint28 = this.getParamInt("memdint28");
         memdint29 = this.getParamInt("memdint29");
         memdint30 = this.getParamInt("memdint30");
         memdint31 = this.getParamInt("memdint31");
         portA = this.getPortNet("a");
         portC = this.getPortNet("c");
         portCe = this.getPortNet("ce");
         portClr = this.getPortNet("clr");
         portQ = this.getPortNet("q");
      } catch (Exception e) {}
      //***************************************************************************
      // End Port Assignments
      //***************************************************************************

      //***************************************************************************
      // Start internal Nets
      //***************************************************************************
      Net romDin = this.addNet("rom_din", bwid-1 + 1);
      //***************************************************************************
      // End internal Nets
      //***************************************************************************

      //***************************************************************************
      // Turn integer values into strings representing corresponding bit-vectors
      //***************************************************************************
      StringBuffer mem0 = ULUtils.int_2_StringBuffer(memdint0, bwid);
      // The loop below calls charAt(index) on every buffer for index up to bwid-1, so each of the
      // 32 strings must hold at least bwid characters.
      StringBuffer mem1 = ULUtils.int_2_StringBuffer(memdint1, bwid) ;
      StringBuffer mem2 = ULUtils.int_2_StringBuffer(memdint2, bwid) ;
      StringBuffer mem3 = ULUtils.int_2_StringBuffer(memdint3, bwid) ;
      StringBuffer mem4 = ULUtils.int_2_StringBuffer(memdint4, bwid) ;
      StringBuffer mem5 = ULUtils.int_2_StringBuffer(memdint5, bwid);
      StringBuffer mem6 = ULUtils.int_2_StringBuffer(memdint6, bwid) ;
      StringBuffer mem7 = ULUtils.int_2_StringBuffer(memdint7, bwid) ;
      StringBuffer mem8 = ULUtils.int_2_StringBuffer(memdint8, bwid) ;
      StringBuffer mem9 = ULUtils.int_2_StringBuffer(memdint9, bwid) ;
      StringBuffer mem10 = ULUtils.int_2_StringBuffer(memdint10, bwid);
      StringBuffer mem11 = ULUtils.int_2_StringBuffer(memdint11, bwid) ;
      StringBuffer mem12 = ULUtils.int_2_StringBuffer(memdint12, bwid) ;
      StringBuffer mem13 = ULUtils.int_2_StringBuffer(memdint13, bwid) ;
      StringBuffer mem14 = ULUtils.int_2_StringBuffer(memdint14, bwid) ;
      StringBuffer mem15 = ULUtils.int_2_StringBuffer(memdint15, bwid);
      StringBuffer mem16 = ULUtils.int_2_StringBuffer(memdint16, bwid) ;
      StringBuffer mem17 = ULUtils.int_2_StringBuffer(memdint17, bwid) ;
      StringBuffer mem18 = ULUtils.int_2_StringBuffer(memdint18, bwid) ;
      StringBuffer mem19 = ULUtils.int_2_StringBuffer(memdint19, bwid) ;
      StringBuffer mem20 = ULUtils.int_2_StringBuffer(memdint20, bwid);
      StringBuffer mem21 = ULUtils.int_2_StringBuffer(memdint21, bwid) ;
      StringBuffer mem22 = ULUtils.int_2_StringBuffer(memdint22, bwid) ;
      StringBuffer mem23 = ULUtils.int_2_StringBuffer(memdint23, bwid) ;
      StringBuffer mem24 = ULUtils.int_2_StringBuffer(memdint24, bwid) ;
      StringBuffer mem25 = ULUtils.int_2_StringBuffer(memdint25, bwid);
      StringBuffer mem26 = ULUtils.int_2_StringBuffer(memdint26, bwid) ;
      StringBuffer mem27 = ULUtils.int_2_StringBuffer(memdint27, bwid);
      StringBuffer mem28 = ULUtils.int_2_StringBuffer(memdint28, bwid) ;
      StringBuffer mem29 = ULUtils.int_2_StringBuffer(memdint29, bwid) ;
      StringBuffer mem30 = ULUtils.int_2_StringBuffer(memdint30, bwid) ;
      StringBuffer mem31 = ULUtils.int_2_StringBuffer(memdint31, bwid) ;
      //***************************************************************************
      // End math conversion
      //***************************************************************************

      //***************************************************************************
      // Instantiate ROM32s - bit index is placed at rloc_y + bwid-1-index,
      //                      (e.g bwid=4, index=0 yields rloc_y + 3)
      //***************************************************************************
      ROM32 lutrom;
      FDCE regd;
      // There is one iteration per bit of the word width. bwid=0 makes no ROMs and no flops.
      for (int index=0; index <= bwid-1; index++) {
         //LUT ROM
         lutrom = new ROM32();
         lutrom.setName("clb_array_" + index  + "lutrom");
         // Any exception in this block is discarded and leaves the later ROM parameters unset. For
         // bit index, the first builder appends that bit of words 15 down to 0 and then reverses,
         // so string position k holds the bit of word k; for example, if only memdint3 has this
         // bit set, position 3 holds the set bit. mem_vector_2_int turns that string into
         // linitval. The second builder does the same with words 31 down to 16 for hinitval. Word
         // k's bit therefore goes into the ROM built for that bit position.
         try {
            lutrom.setParam("rloc_x", rloc_x);
            // Bit placement is mirrored, as the header above says. With bwid=8, index 7 lands at
            // rloc_y and index 0 at rloc_y+7.
            lutrom.setParam("rloc_y", rloc_y + bwid - index - 1);
            lutrom.setParam("userpm", userpm);
            // Build linitval from memdint0..15
            lutrom.setParam("linitval", ULUtils.mem_vector_2_int(new StringBuffer().append(mem15.charAt(index)).append(mem14.charAt(index)).append(mem13.charAt(index)).append(mem12.charAt(index)).append(mem11.charAt(index)).append(mem10.charAt(index))
               .append(mem9.charAt(index)).append(mem8.charAt(index)).append(mem7.charAt(index)).append(mem6.charAt(index)).append(mem5.charAt(index)).append(mem4.charAt(index)).append(mem3.charAt(index)).append(mem2.charAt(index)).append(mem1.charAt(index)).append(mem0.charAt(index)).reverse() ));
            // Build hinitval from memdint16..31
            lutrom.setParam("hinitval", ULUtils.mem_vector_2_int(new StringBuffer().append(mem31.charAt(index)).append(mem30.charAt(index)).append(mem29.charAt(index)).append(mem28.charAt(index)).append(mem27.charAt(index)).append(mem26.charAt(index))
               .append(mem25.charAt(index)).append(mem24.charAt(index)).append(mem23.charAt(index)).append(mem22.charAt(index)).append(mem21.charAt(index)).append(mem20.charAt(index)).append(mem19.charAt(index)).append(mem18.charAt(index)).append(mem17.charAt(index)).append(mem16.charAt(index)).reverse() ));
            // huset is already a String, so toString passes the same text along.
            lutrom.setParam("huset", huset.toString());
         } catch (Exception e) {}
         // The ROM is added as a child of this component and is then wired: its five address pins
         // take bits 4 to 0 of a, and its o output drives bit index of rom_din.
         this.addHDLSim(lutrom);
         // a4 takes bit 4 and a0 takes bit 0, so all bwid ROMs read the same 5-bit address at once
         // and together give one bwid-bit word.
         lutrom.connectNet("a4", this.getRipNet(portA, 4));
         lutrom.connectNet("a3", this.getRipNet(portA, 3));
         lutrom.connectNet("a2", this.getRipNet(portA, 2));
         lutrom.connectNet("a1", this.getRipNet(portA, 1));
         lutrom.connectNet("a0", this.getRipNet(portA, 0));
         // rom_din holds the raw ROM outputs, one bit per ROM, before any register stage.
         lutrom.connectNet("o", this.getRipNet(romDin, index));
         // Registered
         if (registered) {
            // The flop gets the same rloc_x and mirrored rloc_y as its ROM, so each bit's ROM and
            // register share a placement row.
            regd = new FDCE();
            regd.setName("clb_array_" + index + "regd_" + "flop");
            try {
               regd.setParam("rloc_x", rloc_x);
               regd.setParam("rloc_y", rloc_y + bwid - index - 1);
               regd.setParam("x_or_y", 2);
               regd.setParam("userpm", userpm);
               regd.setParam("huset", huset.toString());
            } catch (Exception e) {}
            this.addHDLSim(regd);
            // The flop's d input is the same rom_din bit the ROM drives.
            regd.connectNet("d", this.getRipNet(romDin, index));
            // Clock, clock enable and clear are the single-bit ports shared by every bit's flop,
            // so all bits are loaded and cleared together.
            regd.connectNet("c", portC);
            regd.connectNet("ce", portCe);
            regd.connectNet("clr", portClr);
            // Each flop drives its own bit of q, so q is the registered ROM word.
            regd.connectNet("q", this.getRipNet(portQ, index));
         }
         // Not registered
         if (!registered) {
            // Without a register, bit index of q is equated to bit index of rom_din, so q follows
            // the ROM output directly and c, ce and clr go unconnected.
            this.equateNets(portQ, index, romDin, index);
         }
      }
      //***************************************************************************
      // Done instantiating ROM32s!
      //***************************************************************************
   }

   public static void main(String args[]) {
      // Runs a default-parameter instance through TestChip.testXNF, so bwid is 0 unless the test
      // sets it.
      TestChip.testXNF(new lut32r());
   }
}
