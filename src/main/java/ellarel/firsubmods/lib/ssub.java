package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;

/*
This description is for a ssub

*  --------------------------------------------------

	 parameter: name(type)
	  rloc_x integer
	  rloc_y integer

*  --------------------------------------------------
*/


public class ssub extends HDLSim {

   /**
    * This is a bit-serial subtractor. On each ck edge it takes one bit of a and b, least
    * significant first. It registers a - b - borrow as o and stores the new borrow for the next
    * bit. While r is high the incoming borrow is zero, so r must be high for the first bit of each
    * word.
    */
   int rloc_x; // parameter
   int rloc_y; // parameter
   String huset="";      // parameter
   boolean usehuset=false;				// parameter
   Net a;  // input
   Net a_inv; // intermdiate - inverse of packed data input
   Net b; // input
   Net b_inv; // intermediate - inverse of b
   Net ck; // input
   Net r; // input
   Net r_inv_a;  // intermediate - inverse of r
   Net r_inv_b; // intermediate - inverse of r
   Net o; // output
   Net o_internal; // intermediate
   Net dif; // intermediate - difference of packed a and b
   Net carry; // intermdiate - carry from msb of packed a + b result
   Net lastcarry; // intermdiate - single bit, carry from msb one before result.
   Net newcarrya; // intermediate
   Net newcarrya_inv; // intermediate
   Net newcarryb;  // intermediate
   Net coma; // intermediate results of ANDS
   Net comb; // '
   Net comc; // '
   Net comd; // '


   public void addAllParams(){
	  try {
		 addParam("rloc_x", 0);
		 setParamDisplayable("rloc_x", false);
		 addParam("rloc_y", 0);
		 setParamDisplayable("rloc_y", false);
		 addParam("huset", "");
		 setParamDisplayable("huset", false);
		 addParam("usehuset", false);
		 setParamDisplayable("usehuset", false);
	   }catch(Exception e) {e.printStackTrace();}
   }

   public ssub() {
	  addAllParams();
	  addPort("a", 0, 1);
	  addPort("b", 0, 1);
	  addPort("ck", 0, 1);
	  addPort("r", 0, 1);
	  addPort("o", 1, 1);
   }

   public void setPortWidths() {
   }

   public void architectureBody (String s) {
	  try {
		 // If any lookup throws, the later ones are skipped and those fields keep their initial
		 // values.
		 rloc_x = getParamInt("rloc_x");
		 rloc_y = getParamInt("rloc_y");
		 huset = getParamString("huset");
		 usehuset = getParamBoolean("usehuset");
		 a= getPortNet("a");
		 b= getPortNet("b");
		 ck =getPortNet("ck");
		 r= getPortNet("r");
		 o= getPortNet("o");
	  }catch(Exception e) {e.printStackTrace();}

	  o_internal = addNet("o_internal",  1);

	  dif = addNet("dif",  1);
	  carry = addNet("carry",  1);
	  r_inv_a = addNet("r_inv_a",  1);
	  r_inv_b = addNet("r_inv_b",  1);
	  lastcarry = addNet("lastcarry",  1);

	  newcarrya = addNet("newcarrya",  1);
	  newcarryb = addNet("newcarryb",  1);

	  a_inv = addNet("a_inv",  1);
	  b_inv = addNet("b_inv",  1);
	  newcarrya_inv = addNet("newcarrya_inv",  1);

	  coma = addNet("coma",  1);
	  comb = addNet("comb",  1);
	  comc = addNet("comc",  1);
	  comd = addNet("comd",  1);



	  // o is the flip-flop output, so each difference bit appears one ck edge after its inputs.
	  // Example: 2 - 1 is sent as (a,b) = (0,1) with r high, then (1,0). The first bit gives 1
	  // with a borrow of 1. The second gives 1 - 0 - 1 = 0 with no borrow, so o shows 1, then 0.
	  equateBuses(o, o_internal);


	  //                             create fdce component
	  FDCE u0 = new FDCE();
	  u0.setName("u0");
	  try {
		 u0.setParam("rloc_x", rloc_x);
		 u0.setParam("rloc_y", rloc_y);
		 // The difference flip-flop uses x_or_y 0 and the borrow flip-flop uses 1, matching f_or_g
		 // of u3 (0) and u14 (1) at the same rloc.
		 u0.setParam("x_or_y", 0);
		 u0.setParam("userpm", true);
		 u0.setParam("huset", huset.toString());
		 u0.setParam("usehuset", usehuset);

	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u0);
	  // create connections
	  u0.connectNet("d", dif);
	  u0.connectNet("q", o_internal);
	  u0.connectNet("c", ck);

	  // create fdce component
	  FDCE u1 = new FDCE();
	  u1.setName("u1");
	  try {
		 u1.setParam("rloc_x", rloc_x);
		 u1.setParam("rloc_y", rloc_y);
		 u1.setParam("x_or_y", 1);
		 u1.setParam("userpm", true);
		 u1.setParam("huset", huset.toString());
		 u1.setParam("usehuset", usehuset);

	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u1);
	  // create connections
	  u1.connectNet("d", carry);
	  // lastcarry holds the borrow out of the previous bit.
	  u1.connectNet("q", lastcarry);
	  u1.connectNet("c", ck);

	  // create xor3 component
	  XOR u2 = new XOR();
	  u2.setName("u2");
	  try {
		 // Each mask string has one character per input wired below: three here, two for each
		 // AND2, four for the OR.
		 u2.setParam("mask", "000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u2);
	  // create connections
	  u2.connectNet("i0", a);
	  u2.connectNet("i1", b);
	  // dif = a xor b xor borrow-in.
	  u2.connectNet("i2", newcarryb);
	  u2.connectNet("o", dif);


	  //                    create fmap component
	  FMAP u3 = new FMAP();
	  u3.setName("u3");
	  try {
		 u3.setParam("rloc_x", rloc_x);
		 u3.setParam("rloc_y", rloc_y);
		 u3.setParam("f_or_g", 0);
		 u3.setParam("userpm", true);
		 u3.setParam("huset", huset.toString());
		 u3.setParam("usehuset", usehuset);
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u3);
	  // create connections
	  u3.connectNet("i1", a);
	  u3.connectNet("i2", b);
	  u3.connectNet("i3", lastcarry);
	  u3.connectNet("i4", r);
	  // u3 drives dif from the same four inputs the difference logic uses and tags it f_or_g 0.
	  u3.connectNet("o", dif);


	  // create inv component
	  INV u4 = new INV();
	  u4.setName("r_inv");
	  // add component into design
	  addHDLSim(u4);
	  // create connections
	  u4.connectNet("i", r);
	  u4.connectNet("o", r_inv_a);

	  // create and component
	  AND u5 = new AND();
	  u5.setName("u4");
	  try {
		 u5.setParam("mask", "00");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u5);
	  // create connections
	  u5.connectNet("i0", r_inv_a);
	  u5.connectNet("i1", lastcarry);
	  // newcarrya = lastcarry and not r, so the previous borrow is dropped while r is high.
	  u5.connectNet("o", newcarrya);


	  // create inv component
	  INV u4a = new INV();
	  u4a.setName("r_inv_b");
	  // add component into design
	  addHDLSim(u4a);
	  // create connections
	  u4a.connectNet("i", r);
	  u4a.connectNet("o", r_inv_b);

	  // create and component
	  AND u5a = new AND();
	  u5a.setName("u4a");
	  try {
		 u5a.setParam("mask", "00");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u5a);
	  // create connections
	  u5a.connectNet("i0", r_inv_b);
	  u5a.connectNet("i1", lastcarry);
	  // This is the same function as newcarrya. dif uses only newcarryb and the borrow terms use
	  // only newcarrya.
	  u5a.connectNet("o", newcarryb);






	  // create or component
	  OR u6 = new OR();
	  u6.setName("u5");
	  try {
		 u6.setParam("mask", "0000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u6);
	  // create connections
	  u6.connectNet("i0", coma);
	  u6.connectNet("i1", comb);
	  u6.connectNet("i2", comc);
	  u6.connectNet("i3", comd);
	  // carry is the borrow out: 1 whenever b + borrow-in exceeds a. The four terms reduce to (not
	  // a and b) or (not a and borrow) or (b and borrow).
	  u6.connectNet("o", carry);


	  // create and component
	  AND u7 = new AND();
	  u7.setName("u6");
	  try {
		 u7.setParam("mask", "000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u7);
	  // create connections
	  u7.connectNet("i0", a);
	  u7.connectNet("i1", b);
	  u7.connectNet("i2", newcarrya);
	  // comd covers 1 - 1 - 1.
	  u7.connectNet("o", comd);


	  // create inv component
	  INV u8 = new INV();
	  u8.setName("a_inv");
	  // add component into design
	  addHDLSim(u8);
	  // create connections
	  u8.connectNet("i", a);
	  u8.connectNet("o", a_inv);

	  // create and component
	  AND u9 = new AND();
	  u9.setName("u7");
	  try {
		 u9.setParam("mask", "000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u9);
	  // create connections
	  u9.connectNet("i0", a_inv);
	  u9.connectNet("i1", b);
	  u9.connectNet("i2", newcarrya);
	  // coma covers 0 - 1 - 1.
	  u9.connectNet("o", coma);



	  // create inv component
	  INV u10 = new INV();
	  u10.setName("b_inv");
	  // add component into design
	  addHDLSim(u10);
	  // create connections
	  u10.connectNet("i", b);
	  u10.connectNet("o", b_inv);

	  // create and component
	  AND u11 = new AND();
	  u11.setName("u8");
	  try {
		 u11.setParam("mask", "000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u11);
	  // create connections
	  u11.connectNet("i0", a_inv);
	  u11.connectNet("i1", b_inv);
	  u11.connectNet("i2", newcarrya);
	  // comb covers 0 - 0 - 1.
	  u11.connectNet("o", comb);

	  // create inv component
	  INV u12 = new INV();
	  u12.setName("newca_inv");
	  // add component into design
	  addHDLSim(u12);
	  // create connections
	  u12.connectNet("i", newcarrya);
	  u12.connectNet("o", newcarrya_inv);


	  // create and component
	  AND u13 = new AND();
	  u13.setName("u9");
	  try {
		 u13.setParam("mask", "000");
	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u13);
	  // create connections
	  u13.connectNet("i0", a_inv);
	  u13.connectNet("i1", b);
	  u13.connectNet("i2", newcarrya_inv);
	  // comc covers 0 - 1 - 0.
	  u13.connectNet("o", comc);








	  //                    create fmap component
	  FMAP u14 = new FMAP();
	  u14.setName("u10");
	  try {
		 u14.setParam("rloc_x", rloc_x);
		 u14.setParam("rloc_y", rloc_y);
		 u14.setParam("f_or_g", 1);
		 u14.setParam("userpm", true);
		 u14.setParam("huset", huset.toString());
		 u14.setParam("usehuset", usehuset);

	  } catch (Exception e) {e.printStackTrace();}

	  // add component into design
	  addHDLSim(u14);
	  // create connections
	  u14.connectNet("i1", r);
	  u14.connectNet("i2", a);
	  u14.connectNet("i3", b);
	  u14.connectNet("i4", lastcarry);
	  // u14 drives carry from the four inputs the borrow logic uses and tags it f_or_g 1.
	  u14.connectNet("o", carry);


   }

   public static void main(String[] argv) {
	  TestChip.testXNF(new ssub(), argv);
   }

}
