/*
 * Builds a write-enable decoder in hardware. For each of the out_width output bits, it decodes the
 * in_width-bit dec bus against that bit's index, registers the result onto dcode, and gates an
 * inverted copy of the result with iwe to drive the matching owe bit. The constructor registers
 * parameters and ports. setPortWidths sizes the vector ports from in_width and out_width.
 * architectureBody then reads those same parameters and builds and wires one slice of primitives
 * per output bit, placing slice i at column rloc_x+i.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.gate_and;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.INV;

public class we_bitslice extends HDLSim 
{
  
  /**
   * Every parameter gets a default and is hidden from display; in_width and out_width default to
   * 0, which leaves the vector ports zero-width and architectureBody with no slices until a caller
   * sets them.
   */
  public void addAllParams(){
    try
      {
	// fill in parameters defines in the top level VHDL here

    
	addParam("in_width", 0);
	setParamDisplayable("in_width", false);
	addParam("out_width", 0);
	setParamDisplayable("out_width", false);
	addParam("rloc_x", 0);
	setParamDisplayable("rloc_x", false);
	addParam("rloc_y", 0);
	setParamDisplayable("rloc_y", false);
	addParam("f_or_g", 2);
	setParamDisplayable("f_or_g", false);
	addParam("x_or_y", 2);
	setParamDisplayable("x_or_y", false);
	addParam("userpm", false);
	setParamDisplayable("userpm", false);
	addParam("huset", "MOD");
	setParamDisplayable("huset", false);
      }
    catch (Exception e)
      {
	// A failure is only printed, so construction goes on with whatever parameters were added
	// before it.
	e.printStackTrace();
      }
  }


   /**
    * The second addPort argument is 1 only for dcode and owe, the ports this cell drives; the
    * three ports added with a third argument of 0 are exactly those sized in setPortWidths.
    */
   public we_bitslice() 
    {
	addAllParams();

	// define ports here
	   addPort("dec", 0, 0);
	   addPort("c", 0, 1);
	   addPort("ce", 0, 1);
	   addPort("iwe", 0, 1);
	   addPort("dcode", 1, 0);
	   addPort("owe", 1, 0);
    }

    /**
     * dec follows in_width while dcode and owe follow out_width, so each slice i built in
     * architectureBody has one bit on both output buses.
     */
    public void setPortWidths()
     {
  	try 
         {
	       // set widths for array-sensitive ports here
	   setPortWidth("dec", getParamInt("in_width"));
	   setPortWidth("dcode", getParamInt("out_width"));
	   setPortWidth("owe", getParamInt("out_width"));
	 }
	catch (Exception e) 
         {
	   e.printStackTrace();
	 }
      }
    
    public void architectureBody(String archName) {
	// Locals start with fallback values so that, if a parameter read throws, the method still runs
	// on them; the port nets then stay null, and with out_width left at 0 no slices are built.
	int in_width=0;
	int out_width=0;
	int rloc_x=0;
	int rloc_y=0;
	int f_or_g=0;
	int x_or_y=0;
	boolean userpm=false;
	String huset="what";
	
	Net dec = null;
	Net c = null;
	Net ce = null;
	Net iwe = null;
	Net dcode = null;
	Net owe = null;

	// read out parameter settings here
	try
           {
	     in_width=getParamInt("in_width");
	     out_width=getParamInt("out_width");
	     rloc_x=getParamInt("rloc_x");
	     rloc_y=getParamInt("rloc_y");
	     f_or_g=getParamInt("f_or_g");
	     x_or_y=getParamInt("x_or_y");
	     userpm=getParamBoolean("userpm");
	     huset=getParamString("huset");

	     // get nets (bits)
	     dec=getPortNet("dec");
	     c=getPortNet("c");
	     ce=getPortNet("ce");
	     iwe=getPortNet("iwe");
	     dcode=getPortNet("dcode");
	     owe=getPortNet("owe");
	   }
	catch (Exception e)
	  {
	    e.printStackTrace();
	  }

	// create internal nets (vector-valued)
	Net  dcode_in = addNet("dcode_in", (out_width-1)-0+1); // (ripper) extend net
	Net  we_in = addNet("we_in", (out_width-1)-0+1); // (ripper) extend net
	Net  we_out = addNet("we_out", (out_width-1)-0+1); // (ripper) extend net

	// define schmaps for gates/memory bits
	for (int i=0; i<=(out_width-1)-(0)+1-1; i++)
	  {
	    gate_and dcodeslice_func = new gate_and();
	    // just rename the module instance
	    dcodeslice_func.setName(new StringBuffer("dcodeslice_").append(i).append("func").toString());
	    
	    try 
	     {
	       dcodeslice_func.setParam("width", in_width);
	       // mask is the slice index with decode_mask on, so each slice's gate_and is set up
	       // against a different value of dec; invout is also set, and its output goes to dcode_in
	       // bit i.
	       dcodeslice_func.setParam("mask", i);
	       dcodeslice_func.setParam("decode_mask", true);
	       dcodeslice_func.setParam("invout", true);
	       dcodeslice_func.setParam("rloc_x", rloc_x+i);
	       dcodeslice_func.setParam("rloc_y", rloc_y);
	       dcodeslice_func.setParam("f_or_g", f_or_g);
	       dcodeslice_func.setParam("userpm", userpm);
	       dcodeslice_func.setParam("huset", huset.toString());
	     }
	    catch (Exception e)
	      {
		e.printStackTrace();
	      }
	    addHDLSim(dcodeslice_func);
		dcodeslice_func.connectNet("inp", dec);
		dcodeslice_func.connectNet("o", getRipNet(dcode_in,i));

		// The flop registers dcode_in bit i onto dcode bit i on clock c under enable ce, so dcode
		// lags the combinational decode by one clock.
		FDCE dcodeslice_flop = new FDCE();
	    // just rename the module instance
	    dcodeslice_flop.setName(new StringBuffer("dcodeslice_").append(i).append("flop").toString());
	    
	    try 
	     {
	       dcodeslice_flop.setParam("rloc_x", rloc_x+i);
	       dcodeslice_flop.setParam("rloc_y", rloc_y);
	       dcodeslice_flop.setParam("x_or_y", x_or_y);
	       dcodeslice_flop.setParam("userpm", userpm);
	       dcodeslice_flop.setParam("huset", huset.toString());
	     }
	    catch (Exception e)
	      {
		e.printStackTrace();
	      }
	    addHDLSim(dcodeslice_flop);
		dcodeslice_flop.connectNet("d", getRipNet(dcode_in,i));
		dcodeslice_flop.connectNet("c", c);
		dcodeslice_flop.connectNet("ce", ce);
		dcodeslice_flop.connectNet("q", getRipNet(dcode,i));

		// The inverter turns dcode_in bit i into we_in bit i, which the AND below combines with
		// iwe to give we_out bit i.
		INV dcodeslice_inv_h = new INV();
	    // just rename the module instance
	    dcodeslice_inv_h.setName(new StringBuffer("dcodeslice_").append(i).append("inv_h").toString());
	    
	    addHDLSim(dcodeslice_inv_h);
		dcodeslice_inv_h.connectNet("i", getRipNet(dcode_in,i));
		dcodeslice_inv_h.connectNet("o", getRipNet(we_in,i));

		AND dcodeslice_func_h = new AND();
	    // just rename the module instance
	    dcodeslice_func_h.setName(new StringBuffer("dcodeslice_").append(i).append("func_h").toString());
	    
	    addHDLSim(dcodeslice_func_h);
		dcodeslice_func_h.connectNet("i0", getRipNet(we_in,i));
		dcodeslice_func_h.connectNet("i1", iwe);
		dcodeslice_func_h.connectNet("o", getRipNet(we_out,i));

		// The HMAP takes the same dcode_in bit and iwe as inputs, names the same we_out bit as
		// output, and uses the same rloc coordinates as this slice's gate_and and flop.
		HMAP dcodeslice_hmap = new HMAP();
	    // just rename the module instance
	    dcodeslice_hmap.setName(new StringBuffer("dcodeslice_").append(i).append("hmap").toString());
	    
	    try 
	     {
	       dcodeslice_hmap.setParam("rloc_x", rloc_x+i);
	       dcodeslice_hmap.setParam("rloc_y", rloc_y);
	       dcodeslice_hmap.setParam("userpm", userpm);
	       dcodeslice_hmap.setParam("huset", huset.toString());
	     }
	    catch (Exception e)
	      {
		e.printStackTrace();
	      }
	    addHDLSim(dcodeslice_hmap);
		dcodeslice_hmap.connectNet("i1", getRipNet(dcode_in,i));
		dcodeslice_hmap.connectNet("i2", iwe);
		dcodeslice_hmap.connectNet("o", getRipNet(we_out,i));

	      // Ties bit i of the owe port to we_out bit i; this is how the slice's result leaves the
	      // cell.
	      equateNets(owe, i, we_out, i);
	    }
	  }


    public static void main(String[] args)
    {    
	// Runs the TestChip XNF test on a fresh instance with the command-line arguments.
	TestChip.testXNF(new we_bitslice(), args);
    }
    
}
