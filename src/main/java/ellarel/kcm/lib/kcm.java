/*
 * Builds a multiplier block around a fixed constant by picking a sub-block according to the input
 * width WidthA. The constructor registers the parameters and then the three ports. setPortWidths
 * sizes DataA and Product from the parameters. architectureBody copies the parameters into fields
 * and creates exactly one child: kcm4xy, kcm5xy, kcm9xy, kcm10xy or kcm17xy for widths 4, 5, 9, 10
 * and 17, and kcm_gen for any other width. It forwards the same parameters to that child,
 * registers it, and wires the child's DataA, c and Product straight to this block's own nets.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class kcm extends HDLSim {
   /**
    * These fields mirror the parameters of the same names and are filled only in architectureBody.
    * Before that they hold the initializers shown or Java defaults.
    */
   int WidthA;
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
 * Registers each parameter with its default and hides it from display. An exception is only
 * printed, so any parameter after the one that failed is never added.
 */
public void addAllParams() {
   try {

      // The default of 8 is not one of the dedicated widths, so an instance left at its defaults
      // is built with kcm_gen.
      addParam("WidthA", 8);
      setParamDisplayable("WidthA", false);

      addParam("a_signed", false);
      setParamDisplayable("a_signed", false);

      // The default constant 255 is the largest value that fits the default 8-bit constant_WidthB
      // (2^8 - 1).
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
  public kcm(){

	 // Parameters are registered before the ports, so setPortWidths and architectureBody can look
	 // them up later.
	 addAllParams(); // Add them here

     addPort("DataA",0,  0);
     addPort("c",0,  1);
     addPort("Product",1,  0);

  }

public void setPortWidths() {
 try {

   setPortWidth("DataA", getParamInt("WidthA"));
   // Product is as wide as both operands together. With the defaults, 8 + 8 gives 16 bits, enough
   // for 255 * 255 = 65025.
   setPortWidth("Product", getParamInt("constant_WidthB") +  getParamInt("WidthA") );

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
      // If any lookup throws, the stack trace is printed and the remaining fields keep their
      // earlier values. Width selection below then uses whatever WidthA holds.
      WidthA = getParamInt("WidthA");
      a_signed = getParamBoolean("a_signed");
      constant_DataB = getParamInt("constant_DataB");
	  constant_WidthB = getParamInt("constant_WidthB");
      b_signed = getParamBoolean("b_signed");
      registered = getParamBoolean("registered");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");

      // These are the parent's own net objects. Passing them to the child's connectNet below makes
      // the child's ports share the parent's nets.
      DataA = (Net) getPortNet("DataA");
      c = (Net) getPortNet("c");
      Product = (Net) getPortNet("Product");
   }
   catch (Exception e)   {
      e.printStackTrace();
   }


   // The width tests are mutually exclusive and end in a catch-all branch, so each call creates
   // exactly one child block.
   if(WidthA == 4){
	   //creating the block
      kcm4xy kcm4_a  = new kcm4xy();
      kcm4_a.setName("kcm4_a");

      // set the parameters of the block

      try {
	     // The dedicated blocks receive no WidthA, because each has its own fixed input width.
	     // kcm10xy, for example, always sets DataA to 10 bits.
	     kcm4_a.setParam("a_signed",a_signed);
	     kcm4_a.setParam("constant_DataB",constant_DataB);
		 kcm4_a.setParam("constant_WidthB",constant_WidthB);
	     kcm4_a.setParam("b_signed",b_signed);
	     kcm4_a.setParam("registered",registered);
	     kcm4_a.setParam("rloc_x",rloc_x);
	     kcm4_a.setParam("rloc_y",rloc_y);
	     kcm4_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(kcm4_a);

      // connect ports
      kcm4_a.connectNet("DataA",DataA);
      kcm4_a.connectNet("c", c);
      kcm4_a.connectNet("Product",Product);
  }

   if(WidthA == 5){
	   //creating the block
      kcm5xy kcm5_a  = new kcm5xy();
      kcm5_a.setName("kcm5_a");

      // set the parameters of the block

      try {
	     kcm5_a.setParam("a_signed",a_signed);
	     kcm5_a.setParam("constant_DataB",constant_DataB);
		 kcm5_a.setParam("constant_WidthB",constant_WidthB);
	     kcm5_a.setParam("b_signed",b_signed);
	     kcm5_a.setParam("registered",registered);
	     kcm5_a.setParam("rloc_x",rloc_x);
	     kcm5_a.setParam("rloc_y",rloc_y);
	     kcm5_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(kcm5_a);

      // connect ports
      kcm5_a.connectNet("DataA",DataA);
      kcm5_a.connectNet("c", c);
      kcm5_a.connectNet("Product",Product);
  }
 if(WidthA == 9){
	   //creating the block
      kcm9xy kcm9_a  = new kcm9xy();
	   
      kcm9_a.setName("kcm9_a");

      // set the parameters of the block

      try {
	     kcm9_a.setParam("a_signed",a_signed);
	     kcm9_a.setParam("constant_DataB",constant_DataB);
		 kcm9_a.setParam("constant_WidthB",constant_WidthB);
	     kcm9_a.setParam("b_signed",b_signed);
	     kcm9_a.setParam("registered",registered);
	     kcm9_a.setParam("rloc_x",rloc_x);
	     kcm9_a.setParam("rloc_y",rloc_y);
	     kcm9_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(kcm9_a);

      // connect ports
      kcm9_a.connectNet("DataA",DataA);
      kcm9_a.connectNet("c", c);
      kcm9_a.connectNet("Product",Product);
  }
   
  if(WidthA == 10){
	   //creating the block
      kcm10xy kcm10_a  = new kcm10xy();
      kcm10_a.setName("kcm10_a");

      // set the parameters of the block

      try {
	     kcm10_a.setParam("a_signed",a_signed);
	     kcm10_a.setParam("constant_DataB",constant_DataB);
		 kcm10_a.setParam("constant_WidthB",constant_WidthB);
	     kcm10_a.setParam("b_signed",b_signed);
	     kcm10_a.setParam("registered",registered);
	     kcm10_a.setParam("rloc_x",rloc_x);
	     kcm10_a.setParam("rloc_y",rloc_y);
	     kcm10_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(kcm10_a);

      // connect ports
      kcm10_a.connectNet("DataA",DataA);
      kcm10_a.connectNet("c", c);
      kcm10_a.connectNet("Product",Product);
  }
  
  if(WidthA == 17){
	   //creating the block
      kcm17xy kcm17_a  = new kcm17xy();
      kcm17_a.setName("kcm17_a");

      // set the parameters of the block

      try {
	     kcm17_a.setParam("a_signed",a_signed);
	     kcm17_a.setParam("constant_DataB",constant_DataB);
		 kcm17_a.setParam("constant_WidthB",constant_WidthB);
	     kcm17_a.setParam("b_signed",b_signed);
	     kcm17_a.setParam("registered",registered);
	     kcm17_a.setParam("rloc_x",rloc_x);
	     kcm17_a.setParam("rloc_y",rloc_y);
	     kcm17_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(kcm17_a);

      // connect ports
      kcm17_a.connectNet("DataA",DataA);
      kcm17_a.connectNet("c", c);
      kcm17_a.connectNet("Product",Product);
  }
   
  // This is the complement of the five dedicated widths, so a width such as 8 or 12 lands here.
  // kcm_gen is the only child that is also given WidthA.
  if(WidthA!=4 & WidthA!=5 & WidthA!=9 & WidthA!=10 & WidthA!=17){
	   //creating the block
      kcm_gen  rest_a  = new kcm_gen();
      rest_a.setName("rest_a");

      // set the parameters of the block

      try {	 
	     rest_a.setParam("WidthA", WidthA);
	     rest_a.setParam("a_signed",a_signed);
	     rest_a.setParam("constant_DataB",constant_DataB);
		 rest_a.setParam("constant_WidthB",constant_WidthB);
	     rest_a.setParam("b_signed",b_signed);
	     rest_a.setParam("registered",registered);
	     rest_a.setParam("rloc_x",rloc_x);
	     rest_a.setParam("rloc_y",rloc_y);
	     rest_a.setParam("huset",huset.toString());
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      // add to Sim db
      addHDLSim(rest_a);

      // connect ports
      rest_a.connectNet("DataA",DataA);
      rest_a.connectNet("c", c);
      rest_a.connectNet("Product",Product);
  }
}    /* End of architectureBody() */

  /**
   * Builds an instance with default parameters and hands it and the command-line arguments to
   * TestChip.testXNF.
   */
  public static void main(String[] args) {
    kcm x = new kcm();
    TestChip.testXNF(x, args);
  }
}
