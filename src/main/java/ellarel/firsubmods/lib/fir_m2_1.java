/*
 * Builds a one-bit 2-to-1 multiplexer from generic gates: s0 is inverted, each data input is ANDed
 * with its select term, and the two products are ORed onto o. The constructor declares the ports,
 * and architectureBody then fetches their nets, adds three internal nets and instantiates and
 * wires the four gates.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

/** 
* 2 to 1 multiplexer 
*/

public class fir_m2_1 extends HDLSim
 {
  // this module has no parameters
  public void addAllParams()
    {
    }	

  // mux inputs, select and output
  Net d0; 
  Net d1;
  Net s0;
  Net o;

  /**
   * a carries not s0, b carries d0 and not s0, c carries d1 and s0.
   */
  Net m2_1_internal_a; 
  Net m2_1_internal_b;
  Net m2_1_internal_c;


  // default constructor
  public fir_m2_1()
  {
    addAllParams();
    addPort("d0",0,1); 
    addPort("d1",0,1); 
    addPort("s0",0,1); 
    addPort("o",1,1);
  }

  public void setPortWidths() {}

  public void architectureBody(String arch)
      {

      // get the port nets 
      try 
	  { 
	  d0 = getPortNet("d0"); 
	  d1 = getPortNet("d1");
	  s0 = getPortNet("s0");
	  o  = getPortNet("o");
	  }
      catch (Exception e) 
          {e.printStackTrace(); }

      m2_1_internal_a = addNet("m2_1_internal_a",1);
      m2_1_internal_b = addNet("m2_1_internal_b",1);
      m2_1_internal_c = addNet("m2_1_internal_c",1);


     // Passes d0 only while s0 is low; its i0 is driven by the inverter u2 wired below.
     AND u1 = new AND();
     u1.setName("u1"); 
     try 
	 { 
	 u1.setParam("mask","00");
	 }
     catch (Exception e) {e.printStackTrace();}
         addHDLSim(u1);
         u1.connectNet("i1",d0); 
         u1.connectNet("i0",m2_1_internal_a);
         u1.connectNet("o",m2_1_internal_b);

     INV u2 = new INV();
     u2.setName("u2"); 
     addHDLSim(u2);
     u2.connectNet("i",s0);
     u2.connectNet("o",m2_1_internal_a);

     AND u3 = new AND();
     u3.setName("u3");
     try 
	 { 
	 u3.setParam("mask","00");
	 }
     catch (Exception e) {e.printStackTrace();}
         addHDLSim(u3);
         u3.connectNet("i1",d1); 
         u3.connectNet("i0",s0);
         u3.connectNet("o",m2_1_internal_c);

     OR u4 = new OR();
     u4.setName("u4");
     try 
	 { 
	 u4.setParam("mask","00");
	 }
     catch (Exception e) {e.printStackTrace();}
         addHDLSim(u4);
         u4.connectNet("i1",m2_1_internal_b); 
         u4.connectNet("i0",m2_1_internal_c);
         // Example: s0=1, d0=0, d1=1 gives a=0, b=0, c=1, so o=1.
         u4.connectNet("o",o);


      } // ************  end main architecture Body

   public static void main(String[] args)
       {
       fir_m2_1 myModule = new fir_m2_1();
       TestChip.testXNF(myModule,args);
       }

 } // end class fir_m2_1
