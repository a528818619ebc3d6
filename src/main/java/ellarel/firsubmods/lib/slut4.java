/*
 * Builds a netlist cell in which a ROM16 initialised from data is addressed by the two bits of
 * port a and drives lutoutput. lutoutput feeds the d input of an FDCE clocked by ck, whose output
 * is the cell's q. The constructor registers hidden parameters and ports, and setPortWidths sets a
 * to 2 bits. architectureBody reads parameters and port nets into fields, then ties the ROM's two
 * upper address lines to a local gnd net equated to PowerNet.GND. Both primitives share rloc_x,
 * rloc_y, lutset and usehuset, and fx_or_gy becomes x_or_y on the register and f_or_g on the ROM.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;

public class slut4 extends HDLSim {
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
   Net gnd;

   /**
    * All parameters are hidden from display; an exception is printed and skips the remaining
    * registrations in the block.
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

   public slut4() {
      super();
      addAllParams();
      addPort("ck", 0, 1);
      // a is declared with 0 as the last argument; its 2-bit width is set in setPortWidths, which
      // getRipNet(a, 1) needs.
      addPort("a", 0, 0);
      addPort("q", 1, 1);
   }

   public void setPortWidths() {
      try {
         setPortWidth("a", 2);
      } catch (Exception e) { e.printStackTrace(); }
   }

   public void architectureBody(String modelName) {

      try {
         // A failing lookup is only printed, and that field and the later ones keep their previous
         // values.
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
      gnd = addNet("gnd", 1);
      // Equating gnd with PowerNet.GND gives a net that connectNet can take for the address lines
      // held low.
      this.equateBuses(gnd, PowerNet.GND);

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
      // unused upper address inputs are tied low
      u1.connectNet("a3",gnd);
      u1.connectNet("a2",gnd);
      // Bits 1 and 0 of a drive a1 and a0 while a3 and a2 stay at 0, so a = 11 gives address 0011
      // = 3 and only ROM entries 0 to 3 can be selected.
      u1.connectNet("a1",getRipNet(a, 1));
      u1.connectNet("a0",getRipNet(a, 0));
      u1.connectNet("o", lutoutput);

   }

   /**
    * Builds a default instance and passes it, with the command-line arguments, to
    * TestChip.testXNF.
    */
   public static void main(String args[]) {
      slut4 testClass = new slut4();
      TestChip.testXNF(testClass, args);
   }
}
