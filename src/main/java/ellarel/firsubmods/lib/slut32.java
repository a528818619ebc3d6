/*
 * Builds a 32-entry lookup cell from two ROM16 tables, both addressed by bits 3..0 of the 5-bit
 * port a. u3 holds ldata and drives luta, and u4 holds hdata and drives lutb. Bit 4 of a, together
 * with luta and lutb, goes both to the fir_m2_1 instance (as s0, d0 and d1) and to the HMAP
 * instance (as i3, i1 and i2). Both of those connect their o output to lutoutput, which is the d
 * input of an FDCE clocked by ck whose output is the cell's q. There is no fx_or_gy parameter, so
 * the register gets x_or_y 0 and the two ROMs get f_or_g 0 and 1. architectureBody reads every
 * parameter into the fields before creating any primitive, because each primitive is configured
 * from them.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.ROM16;

public class slut32 extends HDLSim {
   int rloc_x;
   int rloc_y;
   String lutset = "";
   boolean usehuset = false;
   /**
    * Initial table contents: ldata goes to u3, which drives luta, and hdata goes to u4, which
    * drives lutb.
    */
   int hdata;
   int ldata;

   Net ck;
   Net a;
   Net q;

   Net lutoutput;
   Net luta, lutb;

   public void addAllParams() {
      try {
         addParam("rloc_x", 0);
         setParamDisplayable("rloc_x", false);
         addParam("rloc_y", 0);
         setParamDisplayable("rloc_y", false);
         addParam("lutset", "");
         setParamDisplayable("lutset", false);
         addParam("usehuset", false);
         setParamDisplayable("usehuset", false);
         addParam("hdata", 0);
         setParamDisplayable("hdata", false);
         addParam("ldata", 0);
         setParamDisplayable("ldata", false);
      } catch (Exception e) { e.printStackTrace(); }

   }

   public slut32() {
      super();
      addAllParams();
      addPort("ck", 0, 1);
      // a is declared with 0 as the last argument and receives its 5-bit width in setPortWidths,
      // which getRipNet(a, 4) relies on for the fifth bit.
      addPort("a", 0, 0);
      addPort("q", 1, 1);
   }

   public void setPortWidths() {
      try {
         setPortWidth("a", 5);
      } catch (Exception e) { e.printStackTrace(); }
   }

   public void architectureBody(String modelName) {

      try {
         // If a lookup throws, the exception is only printed, and that field and the ones after it
         // keep their previous values.
         rloc_x = getParamInt("rloc_x");
         rloc_y = getParamInt("rloc_y");
         lutset = getParamString("lutset");
         usehuset = getParamBoolean("usehuset");
         hdata = getParamInt("hdata");
         ldata = getParamInt("ldata");
         ck = getPortNet("ck");
         a = getPortNet("a");
         q = getPortNet("q");
      } catch (Exception e) { e.printStackTrace(); }

      // luta and lutb are internal single-bit nets that carry the two table outputs into u1 and
      // u2.
      lutoutput = addNet("lutoutput", 1);
      luta = addNet("luta", 1);
      lutb = addNet("lutb", 1);

      FDCE u0 = new FDCE();
      u0.setName("u0");
      try {
         u0.setParam("rloc_x", rloc_x);
         u0.setParam("rloc_y", rloc_y);
         // Fixed at 0 because this cell has no fx_or_gy parameter.
         u0.setParam("x_or_y", 0);
         u0.setParam("userpm", true);
         u0.setParam("huset", lutset.toString());
         u0.setParam("usehuset", usehuset);
      } catch (Exception e) {e.printStackTrace(); }
      this.addHDLSim(u0);
      u0.connectNet("d",lutoutput);
      u0.connectNet("q",q);
      u0.connectNet("c",ck);

      // No parameters are set on u1, so it carries none of this cell's rloc or huset values.
      fir_m2_1 u1 = new fir_m2_1();
      u1.setName("u1");
      this.addHDLSim(u1);
      u1.connectNet("d0",luta);
      u1.connectNet("d1",lutb);
      u1.connectNet("s0",getRipNet(a, 4));
      u1.connectNet("o",lutoutput);

      HMAP u2 = new HMAP();
      u2.setName("u2");
      try {
         u2.setParam("rloc_x", rloc_x);
         u2.setParam("rloc_y", rloc_y);
         u2.setParam("userpm", true);
         u2.setParam("huset", lutset.toString());
         u2.setParam("usehuset", usehuset);
      } catch (Exception e) { e.printStackTrace(); }
      this.addHDLSim(u2);
      // u2 receives the same three signals as u1 and shares the output net lutoutput with it.
      u2.connectNet("i1",luta);
      u2.connectNet("i2",lutb);
      u2.connectNet("i3",getRipNet(a, 4));
      u2.connectNet("o",lutoutput);

      ROM16 u3 = new ROM16();
      u3.setName("u3");
      try {
         u3.setParam("rloc_x", rloc_x);
         u3.setParam("rloc_y", rloc_y);
         u3.setParam("f_or_g", 0);
         u3.setParam("userpm", true);
         u3.setParam("huset", lutset.toString());
         u3.setParam("usehuset", usehuset);
         u3.setParam("initval",ldata);
      } catch (Exception e) { e.printStackTrace(); }
      this.addHDLSim(u3);
      u3.connectNet("a3",getRipNet(a, 3));
      u3.connectNet("a2",getRipNet(a, 2));
      u3.connectNet("a1",getRipNet(a, 1));
      u3.connectNet("a0",getRipNet(a, 0));
      u3.connectNet("o", luta);

      ROM16 u4 = new ROM16();
      u4.setName("u4");
      try {
         u4.setParam("rloc_x", rloc_x);
         u4.setParam("rloc_y", rloc_y);
         // The two ROMs share rloc_x and rloc_y and differ only in f_or_g (0 for u3, 1 for u4) and
         // in initval.
         u4.setParam("f_or_g", 1);
         u4.setParam("userpm", true);
         u4.setParam("huset", lutset.toString());
         u4.setParam("usehuset", usehuset);
         u4.setParam("initval",hdata);
      } catch (Exception e) { e.printStackTrace(); }
      this.addHDLSim(u4);
      // For example, a = 10011 puts 0011 (address 3) on the address lines of both ROMs and 1 on
      // u1.s0 and u2.i3.
      u4.connectNet("a3",getRipNet(a, 3));
      u4.connectNet("a2",getRipNet(a, 2));
      u4.connectNet("a1",getRipNet(a, 1));
      u4.connectNet("a0",getRipNet(a, 0));
      u4.connectNet("o", lutb);

   }

   /**
    * Builds a default instance and hands it, with the command-line arguments, to TestChip.testXNF.
    */
   public static void main(String args[]) {
      slut32 testClass = new slut32();
      TestChip.testXNF(testClass, args);
   }
}
