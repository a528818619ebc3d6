/*
 * Builds a registered subtractor of any width from the two-bit slices. A constant cell starts a
 * carry chain, width/2 sub02ce blocks each handle a pair of bits and pass the carry along carries,
 * and one final signed block produces the top result bit, one bit more than the inputs.
 * setPortWidths sizes the ports from the width parameter and must run before architectureBody taps
 * their bits. The fields hold the parameters and port nets that architectureBody reads and then
 * uses for the rest of that call.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.force_1;

public class sube extends HDLSim {

   /**
    * Filled by architectureBody; if a read throws, earlier values or the defaults remain, for
    * example width 0.
    */
   int width;
   int rloc_x, rloc_y;
   String huset="";
   Net a, b, c, ce, clr, s, carries;

   public void addAllParams(){
	try{
	    addParam("width", 0);
	    // All four parameters are hidden from display.
	    setParamDisplayable("width", false);
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("huset","MOD");
	    setParamDisplayable("huset", false);
	} catch (Exception e) { e.printStackTrace();
	}
   }

   public sube(){
      addAllParams();

      addPort ("a",  0, 0);  // An "a" vector (the minuend).
      addPort ("b",  0, 0);  // A "b" vector.
      addPort ("c",  0, 1);  // clock bit
      addPort ("ce", 0, 1);  // clock enable bit
      addPort ("clr",0, 1);  // clear bit
      addPort ("s",  1, 0);  // The result, one bit wider than the inputs.
   }

   public void setPortWidths(){
      try {
         setPortWidth ("a",getParamInt("width"));
         setPortWidth ("b",getParamInt("width"));
         // For width 4, a and b get 4 bits and s gets 5.
         setPortWidth ("s",getParamInt("width")+1);
       } catch (Exception e) {e.printStackTrace();}
   }

   public void architectureBody(String ArchitectureName){
      try{
         width=getParamInt("width");
         rloc_x=getParamInt("rloc_x");
         rloc_y=getParamInt("rloc_y");
         huset=getParamString("huset");
         a= getPortNet("a");
         b= getPortNet("b");
         c= getPortNet("c");
         ce= getPortNet("ce");
         clr= getPortNet("clr");
         s= getPortNet("s");
      }catch(Exception e) {e.printStackTrace();}

      // One carry bit per pair boundary: for width 5, width/2 is 2 and carries has 3 bits, with
      // carries[0] from cy_init and carries[1..2] from the two pair blocks.
      carries = addNet("carries", width/2 + 1);
	{
	  // Dummy cy field block to initialize carries[0] to VCC.
	  force_1 cy_init = new force_1();
	  cy_init.setName("cy_init");
	  try{
		cy_init.setParam("rloc_x", rloc_x);
		// Placed one row above the highest pair block, which sits at rloc_y + width/2.
		cy_init.setParam("rloc_y", rloc_y + width/2 + 1);
		cy_init.setParam("huset", huset.toString());
	  } catch (Exception e) { e.printStackTrace(); }
	  addHDLSim(cy_init);
	  cy_init.connectNet("cout",getRipNet(carries, 0));
	}

      for (int i= 0; i<= width/2 -1; i++) {
        {
          sub02ce ablock= new sub02ce();
          ablock.setName(("sub_blocks_" + i) + "ablock");
          try{
             ablock.setParam("rloc_x", rloc_x);
             // Rows count down from rloc_y + width/2 for bit pair 0, leaving row rloc_y for the
             // final block; width 5 puts pair 0 at +2 and pair 1 at +1.
             ablock.setParam("rloc_y", rloc_y + width/2 -  i);
             ablock.setParam("huset", huset.toString());
          } catch (Exception e) { e.printStackTrace(); }
          addHDLSim(ablock);
  	  ablock.connectNet("a0",getRipNet(a,2*i));
  	  ablock.connectNet("b0",getRipNet(b,2*i));
  	  ablock.connectNet("a1",getRipNet(a,2*i+1));
  	  ablock.connectNet("b1",getRipNet(b,2*i+1));
  	  ablock.connectNet("c",c);
  	  // Pair i consumes carries[i] and produces carries[i+1], so the chain runs from the low bits
  	  // to the high bits.
  	  ablock.connectNet("ci",getRipNet(carries, i));
  	  ablock.connectNet("clr",clr);
  	  ablock.connectNet("ce",ce);
  	  ablock.connectNet("s0",getRipNet(s, 2*i));
  	  ablock.connectNet("s1",getRipNet(s, 2*i+1));
	  ablock.connectNet("co",getRipNet(carries, i+1));
        }
      }
      // Odd width leaves the top bit a[width-1] unpaired. Width 5 pairs bits 0..3, then this block
      // gets bit 4 on both inputs with carry carries[2], and writes s[4] and s[5].
      if (width % 2 == 1) {
        subs2ce ablock= new subs2ce();
        ablock.setName("last_odd_odd_signed");
        try{
           ablock.setParam("rloc_x", rloc_x);
           ablock.setParam("rloc_y", rloc_y);
           ablock.setParam("huset", huset.toString());
         } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(ablock);
  	ablock.connectNet("a0",getRipNet(a,width-1));
  	ablock.connectNet("b0",getRipNet(b,width-1));
  	ablock.connectNet("a1",getRipNet(a,width-1));
  	ablock.connectNet("b1",getRipNet(b,width-1));
  	ablock.connectNet("c",c);
  	ablock.connectNet("ci",
  		getRipNet(carries, width/2));
  	ablock.connectNet("clr",clr);
  	ablock.connectNet("ce",ce);
  	ablock.connectNet("s0",getRipNet(s, width-1));
  	ablock.connectNet("s1",getRipNet(s, width));
      }
      // Even width leaves no bit unpaired, so this block takes the top bits again with
      // carries[width/2] and writes only the extra result bit s[width]. Width 4 feeds a[3], b[3]
      // and carries[2] and fills s[4].
      if (width % 2 == 0) {
        subs1ce ablock= new subs1ce();
        ablock.setName("last_even_even_signed");
        try{
           ablock.setParam("rloc_x", rloc_x);
           ablock.setParam("rloc_y", rloc_y);
           ablock.setParam("huset", huset.toString());
         } catch (Exception e) { e.printStackTrace(); }
        addHDLSim(ablock);
  	ablock.connectNet("a0",getRipNet(a,width-1));
  	ablock.connectNet("b0",getRipNet(b,width-1));
  	ablock.connectNet("c",c);
  	ablock.connectNet("ci",getRipNet(carries, width/2));
  	ablock.connectNet("clr",clr);
  	ablock.connectNet("ce",ce);
  	ablock.connectNet("s0",getRipNet(s, width));
      }
   }

   public static void main(String[] args) {
      // Passes the command-line arguments on to TestChip.testXNF.
      TestChip.testXNF(new sube(), args);
   }
}
