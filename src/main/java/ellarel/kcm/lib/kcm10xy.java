/*
 * Multiplies a 10-bit input by a constant by splitting the input into two 5-bit halves. Each half
 * goes to a kcm5xy block that writes its own partial product net. A scaled_adder then combines the
 * two partial products into the full Product. The parameters are read in architectureBody before
 * any net is created. The partial product widths and the adder's input widths both come from
 * rom_bank_width, so they always match.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class kcm10xy extends HDLSim {
   boolean a_signed = false;
   int constant_DataB;
   int constant_WidthB;
   boolean b_signed = false;
   boolean registered = false;
   int rloc_x;
   int rloc_y;
   String huset = "";
   Net DataA;
   Net c;
   Net Product;
   /**
    * Set to constant_WidthB + 5 in architectureBody, which is the width of one 5-bit slice times
    * the constant.
    */
   int rom_bank_width;
   /**
    * Internal nets that carry the low-slice and high-slice products from pp1 and pp2 to the adder.
    */
   Net partial_product1;
   Net partial_product2;

public void addAllParams() {
   try {


      addParam("a_signed", false);
      setParamDisplayable("a_signed", false);

      addParam("constant_DataB", 255);
      setParamDisplayable("constant_DataB", false);
	  
	  addParam("constant_WidthB", 8);
	  setParamDisplayable("constant_WidthB", false);

      addParam("b_signed", false);
      setParamDisplayable("b_signed", false);

      addParam("registered", false);
      setParamDisplayable("registered", false);

      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);

      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);

	  addParam("huset", "MOD");
      setParamDisplayable("huset", false);

   }
   catch (Exception e)   {
      e.printStackTrace();
   }

}
  /* Constructor */
  public kcm10xy(){

	 addAllParams(); // Add them here

     addPort("DataA",0,  0);
     addPort("c",0,  1);
     addPort("Product",1,  0);

  }

/**
 * The input width is fixed at 10 bits, no matter what the parameters say. Product is
 * constant_WidthB + 10 bits wide, for example 18 bits with the default width of 8.
 */
public void setPortWidths() {
 try {

   setPortWidth("DataA", 10);
   setPortWidth("Product", getParamInt("constant_WidthB") +  9 + 1 );

 }
   catch(Exception e) {
    e.printStackTrace();  }


}
/******************************************************************************
* This routine will be automatically called when the circuit description is   *
* needed.                                                                    *
******************************************************************************/
  public void architectureBody(String x) {

    /* Define a Variable for each parameter */
   try {

      a_signed = getParamBoolean("a_signed");
      constant_DataB = getParamInt("constant_DataB");
	  constant_WidthB = getParamInt("constant_WidthB");
      b_signed = getParamBoolean("b_signed");
      registered = getParamBoolean("registered");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");

      DataA = (Net) getPortNet("DataA");
      c = (Net) getPortNet("c");
      Product = (Net) getPortNet("Product");
   }
   catch (Exception e)   {
      e.printStackTrace();
   }

   // With the default constant_WidthB of 8, this gives 13 bits for each partial product.
   rom_bank_width = constant_WidthB  + 5 ;
   
   // Adding 1 to rom_bank_width - 1 makes each net exactly rom_bank_width bits wide.
   partial_product1 = addNet("partial_product1", rom_bank_width - 1 + 1);
   partial_product2 = addNet("partial_product2", rom_bank_width - 1 + 1);
      
	   //creating the block
      kcm5xy pp1  = new kcm5xy();
      pp1.setName("pp1");

      // set the parameters of the block

      try {
	     // The low slice is forced unsigned, because the low 5 bits of a two's-complement number
	     // are a plain magnitude. Only the high slice carries the sign.
	     pp1.setParam("a_signed",false);
	     pp1.setParam("constant_DataB",constant_DataB);
		 pp1.setParam("constant_WidthB",constant_WidthB);
	     pp1.setParam("b_signed",b_signed);
	     pp1.setParam("registered",registered);
	     pp1.setParam("rloc_x",rloc_x);
	     pp1.setParam("rloc_y",rloc_y);
	     pp1.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(pp1);

      // connect ports
      pp1.connectNet("DataA",getRipNet(DataA, 0, 4));
      pp1.connectNet("c", c);
      pp1.connectNet("Product",partial_product1);

	  //creating the block
      kcm5xy pp2  = new kcm5xy();
      pp2.setName("pp2");

      // set the parameters of the block

      try {
	     pp2.setParam("a_signed",a_signed);
	     pp2.setParam("constant_DataB",constant_DataB);
		 pp2.setParam("constant_WidthB",constant_WidthB);
	     pp2.setParam("b_signed",b_signed);
	     pp2.setParam("registered",registered);
	     // Both slice multipliers share rloc_y. The x value is offset by 2 for pp2 and by 4 for
	     // the adder, relative to rloc_x.
	     pp2.setParam("rloc_x",rloc_x+2);
	     pp2.setParam("rloc_y",rloc_y);
	     pp2.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(pp2);

      // connect ports
      pp2.connectNet("DataA",getRipNet(DataA, 5, 9));
      pp2.connectNet("c", c);
      pp2.connectNet("Product",partial_product2);

	  //creating the block
      scaled_adder adder  = new  scaled_adder();
      adder.setName("adder");

      // set the parameters of the block

      try {
	     // Both adder inputs are declared rom_bank_width wide, matching the two partial product
	     // nets.
	     adder.setParam("wa", rom_bank_width);
	     adder.setParam("wb", rom_bank_width);
		 adder.setParam("registered",registered);
	     // The adder's signedness follows b_signed only, while a_signed affects only pp2.
	     adder.setParam("signed", b_signed);
	     // The scale of 5 equals the bit offset of the upper slice, since DataA = hi * 32 + lo.
	     // For example, 100 splits into hi = 3 and lo = 4, because 3 * 32 + 4 = 100. The full
	     // product is therefore (hi * B) * 32 + lo * B.
	     adder.setParam("scale", 5);
	     adder.setParam("rloc_x",rloc_x+4);
	     adder.setParam("rloc_y",rloc_y);
	     adder.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(adder);

      // connect ports
      adder.connectNet("a",partial_product2);
	  adder.connectNet("b", partial_product1);
      adder.connectNet("c", c);
      adder.connectNet("o",Product);

  }    /* End of architectureBody() */

  /**
   * Builds a default kcm10xy and passes it and the arguments to TestChip.testXNF.
   */
  public static void main(String[] args) {
    kcm10xy x = new kcm10xy();
    TestChip.testXNF(x, args);
  }
}
