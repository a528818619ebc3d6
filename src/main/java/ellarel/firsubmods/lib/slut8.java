/*
 * Builds a registered 3-input lookup table as a netlist. A ROM16 reads bits 2..0 of bus a on its
 * low address pins, with a3 held at ground, and its output feeds an FDCE that drives q on clock
 * ck. The constructor registers the hidden parameters and ports, and setPortWidths widens a to
 * three bits. architectureBody copies the parameters into fields and then wires both primitives.
 * Any parameter or port lookup that throws is printed, and the field keeps its earlier value.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;

/*
This description is for a slut8

*  --------------------------------------------------

	 parameter: name(type)
	  rloc_x integer
	  rloc_y integer
	fx_or_gy integer

*  --------------------------------------------------
*/


public class slut8 extends HDLSim {

   int rloc_x;  // parameter
   int rloc_y;  // parameter
   int fx_or_gy;  // parameter
   /**
    * Passed to both primitives under the parameter name "huset".
    */
   String lutset="";   // parameter
   boolean usehuset=false;
   int data;

   Net ck; // input
   Net a;// input
   Net q; // output
   Net lutoutput; // intermediate - connects lut to fdce
   Net gnd;

   public void addAllParams(){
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
	   }catch(Exception e) {e.printStackTrace();}
   }

   public slut8() {
	  addAllParams();
	  addPort("ck", 0, 1);
	  addPort("a", 0, 0);
	  addPort("q", 1, 1);
   }

   public void setPortWidths() {
	  try {
		 // architectureBody takes bits 0, 1 and 2 of a, so this width must stay at least three.
		 setPortWidth("a", 3);

	  } catch (Exception e) {e.printStackTrace();}
   }

   public void architectureBody (String s) {
	  try {
		 rloc_x = getParamInt("rloc_x");
		 rloc_y = getParamInt("rloc_y");
		 fx_or_gy = getParamInt("fx_or_gy");
		 lutset = getParamString("lutset");
		 usehuset = getParamBoolean("usehuset");
		 data = getParamInt("data");

		 ck =getPortNet("ck");
		 a= getPortNet("a");
		 q= getPortNet("q");
	  }catch(Exception e) {e.printStackTrace();}

	  // Internal single-bit net carrying the ROM output o to the flip-flop input d.
	  lutoutput = addNet("lutoutput",  1);
	  gnd = addNet("gnd",  1);
	  // Tying gnd to ground holds ROM pin a3 low, so only the eight addresses with a3 at zero can
	  // be selected.
	  equateBuses(gnd, PowerNet.GND);


	  // create fdce component
	  FDCE u0 = new FDCE();
	  u0.setName("u0");
	  try {
		 u0.setParam("rloc_x", rloc_x);
		 u0.setParam("rloc_y", rloc_y);
		 // The same fx_or_gy value goes to ROM16 as "f_or_g", placing the register and the table
		 // on matching halves at the same rloc.
		 u0.setParam("x_or_y", fx_or_gy);
		 u0.setParam("userpm", true);
		 u0.setParam("huset", lutset.toString());
		 u0.setParam("usehuset", usehuset);
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u0);
	  // create connections
	  u0.connectNet("d", lutoutput);
	  u0.connectNet("q", q);
	  u0.connectNet("c", ck);


	  //                              create lut component
	  ROM16 u1 = new ROM16();
	  u1.setName("u1");
	  try {
		 u1.setParam("rloc_x", rloc_x);
		 u1.setParam("rloc_y", rloc_y);
		 u1.setParam("f_or_g", fx_or_gy);
		 u1.setParam("userpm", true);
		 u1.setParam("huset", lutset.toString());
		 u1.setParam("usehuset", usehuset);
		 // The whole data parameter becomes the ROM contents.
		 u1.setParam("initval", data);
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u1);
	  // create connections
	  u1.connectNet("a3", gnd);
	  // Each address pin takes one bit of a, in matching order.
	  u1.connectNet("a2", getRipNet(a,2));
	  u1.connectNet("a1", getRipNet(a,1));
	  u1.connectNet("a0", getRipNet(a,0));
	  u1.connectNet("o", lutoutput);


   }

   public static void main(String[] argv) {
	  TestChip.testXNF(new slut8(), argv);
   }

}
