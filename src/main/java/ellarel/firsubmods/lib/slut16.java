/*
 * Builds a netlist cell in which a ROM16 feeds an FDCE. The ROM is addressed by the four bits of
 * port a, is initialised from the data parameter and drives lutoutput. The FDCE takes lutoutput on
 * d, is clocked by ck and puts its output on the cell's q port. The constructor registers hidden
 * parameters and ports, setPortWidths widens a to 4 bits, and architectureBody copies parameters
 * and port nets into fields before creating and wiring both primitives from them. Both primitives
 * get the same rloc_x, rloc_y, lutset and usehuset, while fx_or_gy becomes x_or_y on the register
 * and f_or_g on the ROM.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;

public class slut16 extends HDLSim {
   int rloc_x;
   int rloc_y;
   int fx_or_gy;
   String lutset = "";
   boolean usehuset = false;
   int data;

   Net ck;
   Net a;
   Net q;

   Net lutoutput;

   /**
    * Every parameter is hidden from display; an exception from any call is printed and the
    * registrations after it in the block are skipped.
    */
   public void addAllParams() {
      try {
         addParam("rloc_x", 0);
         setParamDisplayable("rloc_x", false);
         addParam("rloc_y", 0);
         setParamDisplayable("rloc_y", false);
         addParam("fx_or_gy", 0);
         setParamDisplayable("fx_or_gy", false);
         addParam("lutset", "");
         setParamDisplayable("lutset", false);
         addParam("usehuset", false);
         setParamDisplayable("usehuset", false);
         addParam("data", 0);
         setParamDisplayable("data", false);
      } catch (Exception e) { e.printStackTrace(); }

   }

   public slut16() {
      super();
      addAllParams();
      addPort("ck", 0, 1);
      // a is declared with 0 as the last argument; its width of 4 comes from setPortWidths.
      addPort("a", 0, 0);
      addPort("q", 1, 1);
   }

   public void setPortWidths() {
      try {
         setPortWidth("a", 4);
      } catch (Exception e) { e.printStackTrace(); }
   }

   public void architectureBody(String modelName) {

      try {
         // If a lookup throws, the exception is only printed, and that field and the ones after it
         // keep their previous values.
         rloc_x = getParamInt("rloc_x");
         rloc_y = getParamInt("rloc_y");
         fx_or_gy = getParamInt("fx_or_gy");
         lutset = getParamString("lutset");
         usehuset = getParamBoolean("usehuset");
         data = getParamInt("data");
         ck = getPortNet("ck");
         a = getPortNet("a");
         q = getPortNet("q");
      } catch (Exception e) { e.printStackTrace(); }

      lutoutput = addNet("lutoutput", 1);

      FDCE u0 = new FDCE();
      u0.setName("u0");
      try {
         u0.setParam("rloc_x", rloc_x);
         u0.setParam("rloc_y", rloc_y);
         u0.setParam("x_or_y", fx_or_gy);
         u0.setParam("userpm", true);
         u0.setParam("huset", lutset.toString());
         u0.setParam("usehuset", usehuset);
      } catch (Exception e) {e.printStackTrace(); }
      this.addHDLSim(u0);
      u0.connectNet("d",lutoutput);
      u0.connectNet("q",q);
      u0.connectNet("c",ck);

      ROM16 u1 = new ROM16();
      u1.setName("u1");
      try {
         u1.setParam("rloc_x", rloc_x);
         u1.setParam("rloc_y", rloc_y);
         u1.setParam("f_or_g", fx_or_gy);
         u1.setParam("userpm", true);
         u1.setParam("huset", lutset.toString());
         u1.setParam("usehuset", usehuset);
         u1.setParam("initval",data);
      } catch (Exception e) { e.printStackTrace(); }
      this.addHDLSim(u1);
      // Bit i of a drives address line ai, so a = 1010 puts 1, 0, 1, 0 on a3..a0, which is address
      // 10.
      u1.connectNet("a3",getRipNet(a, 3));
      u1.connectNet("a2",getRipNet(a, 2));
      u1.connectNet("a1",getRipNet(a, 1));
      u1.connectNet("a0",getRipNet(a, 0));
      u1.connectNet("o", lutoutput);

   }

   /**
    * Builds a default instance and passes it with the command-line arguments to TestChip.testXNF.
    */
   public static void main(String args[]) {
      slut16 testClass = new slut16();
      TestChip.testXNF(testClass, args);
   }
}
