/*
 * Builds a clocked adder whose output s equals a shifted left by scale_bits plus b, as a netlist
 * of placed cells. The parameters set the bus widths, signedness, placement origin and placement
 * set name, and checkParams rejects an output narrower than b or than a plus scale_bits.
 * architectureBody reads the parameters and widens both operands to working nets. It sends the low
 * scale_bits bits of b through flip-flop cells straight to s, and chains two-bit adder cells
 * through the carry net for the rest. Every cell shares the c and ce nets, and a force_0 cell
 * drives carry bit 0.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.force_0;
import ellarel.util.MessageManager;

public class scale_add extends HDLSim {

    /**
     * Parameter values cached by architectureBody; these initial values are not the parameter
     * defaults, since signed starts false here while its parameter defaults to true.
     */
    int width_a; 
    int width_b; 
    int out_width; 
    int scale_bits; 
    boolean signed = false; 
    int rloc_col_origin; 
    int rloc_row_origin; 
    int height; 
    String huset = "";
    /**
     * Registers each parameter with its default and hides it from display; an exception is only
     * printed, and it skips every registration after the failing call.
     */
    public void addAllParams()
    {
	try {
	    // determine the dimensions of the macros
	    addParam("width_a", 4);
	    setParamDisplayable("width_a", false);
	    
	    addParam("width_b", 4);
	    setParamDisplayable("width_b", false);
	    
	    addParam("out_width", 6);
	    setParamDisplayable("out_width", false);
	    
	    addParam("scale_bits", 1);
	    setParamDisplayable("scale_bits", false);
	    
	    addParam("signed", true);
	    setParamDisplayable("signed", false);
	    
	    // location information
	    addParam("rloc_col_origin", 0);
	    setParamDisplayable("rloc_col_origin", false);
	    
	    addParam("rloc_row_origin", 0);
	    setParamDisplayable("rloc_row_origin", false);
	    addParam("height", 4);
	    setParamDisplayable("height", false);
	    
	    // placement set name
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	    
	}
	catch (Exception e)
	    {
		e.printStackTrace();
	    }
    }
    /**
     * Parameters must exist before the ports are added; only a, b and s are resized later by
     * setPortWidths.
     */
    public scale_add()
    {
	addAllParams();
	addPort("a", 0, 0);
	addPort("b", 0, 0);
	addPort("c", 0, 1);
	addPort("ce", 0, 1);
	addPort("s", 1, 0);
    }
    
    

    /**
     * Sizes the data ports from the current parameters, so it must run after any parameter change
     * that alters a width.
     */
    public void setPortWidths()
    {
	try {
	    setPortWidth("a", getParamInt("width_a"));
	    setPortWidth("b", getParamInt("width_b"));
	    setPortWidth("s", getParamInt("out_width"));
	}
	catch (Exception e) 
	    {
		e.printStackTrace();
	    }
    }


    public String checkParams()
    {
	String err = super.checkParams();
	try {
	    int out_width = getParamInt("out_width");
	    int width_b  = getParamInt("width_b");
	    int width_a  = getParamInt("width_a");
	    int scale_bits  = getParamInt("scale_bits");
	    if (out_width < width_b)
		{
		    MessageManager.errorMsg("Output bus width must be >= input bus width.");
		    // A single space is stored only when no earlier error text exists, so a non-null
		    // result marks failure without discarding a message from the superclass.
		    if (err == null) err = " ";
		}
	    // Ensures a_int, which is out_width minus scale_bits wide, can hold all of a; for example
	    // width_a 4 and scale_bits 1 need out_width of at least 5, which the default 6 meets.
	    if (out_width < width_a + scale_bits)
		{
		    MessageManager.errorMsg("Output bus width must be >= sum of scale_bits and bus width of a." + 
			     " Output : " + out_width + 
			     " width_a: " + width_a + 
			     " scale_bits: " + scale_bits);
		    if (err == null) err = " ";
		}
	}
	catch (Exception e)
	    {
		// Any failure reading a parameter replaces the whole result, including text from the
		// superclass check.
		err = " ";
	    }
	return err;

    }



	
    int width_a_int; 
    Net carry; 
    Net b_int; 
    Net a_int;
    int num_ffs; 
    int num_ff_clbs; 
    int num_cy_clbs; 
    int num_clbs; 
    Net a;
    Net b;
    Net c;
    Net ce;
    Net s;

    public void architectureBody(String archName)
    {
	
	try {
	    
	    width_a = getParamInt("width_a");
	    width_b = getParamInt("width_b");
	    out_width = getParamInt("out_width");
	    scale_bits = getParamInt("scale_bits");
	    signed = getParamBoolean("signed");
	    rloc_col_origin = getParamInt("rloc_col_origin");
	    rloc_row_origin = getParamInt("rloc_row_origin");
	    height = getParamInt("height");
	    huset = getParamString("huset");
	    a = getPortNet("a");
	    b = getPortNet("b");
	    c = getPortNet("c");
	    ce = getPortNet("ce");
	    s = getPortNet("s");
	    
	} catch (Exception e) {
	    e.printStackTrace();
	    }
	
	// With the defaults (out_width 6, scale_bits 1) this gives num_ffs 1, num_ff_clbs 1 and
	// num_cy_clbs 4, which is one more than the three adder cells because the force_0 row is
	// counted too.
	num_ffs = scale_bits; 
	num_ff_clbs = (num_ffs+1)/2; 
	//  for adrss - adr chain.  add 1 for register 
	num_cy_clbs = ((out_width-scale_bits)+1)/2+1; 
	// add ffs and adr's to get num clbs 
	num_clbs = num_cy_clbs + (num_ffs-1)/2; 
	width_a_int = out_width-scale_bits; 
	// Carry has num_cy_clbs-1 bits: force_0 drives bit 0, each adrs02 drives the next bit, and the
	// top cell reads the last bit, num_cy_clbs-2.
	carry = addNet("carry", num_cy_clbs-2+1);
	b_int = addNet("b_int", out_width-1+1); 
	a_int = addNet("a_int", width_a_int-1+1); 
	
	// extend the inputs 
    
	for (int i=0; i<=width_a-1; i++) equateNets(a_int, i, a, i);
	for (int i=0; i<=width_b-1; i++) equateNets(b_int, i, b, i);

	// Sign extension repeats the top input bit; with width_a 4 the fifth bit of a_int is tied to a
	// bit 3.
	if (signed) {
	    for (int i=width_a; i<=out_width-scale_bits-1; i++) equateNets(a_int, i, a, width_a-1);
	    for (int i=width_b; i<=out_width-1; i++) equateNets(b_int, i, b, width_b-1);
	}
	
	// Unsigned operands are zero-filled by tying the upper working bits to ground.
	if (!signed)
	    {
		for (int i=width_a; i<=out_width-scale_bits-1; i++) equateNets(a_int, i, PowerNet.GND, 0);
		for (int i=width_b; i<=out_width-1; i++) equateNets(b_int, i, PowerNet.GND, 0);
	    }
	
	// register part

	for (int i=0; i<=num_ff_clbs-1; i++) {
	    if (i==0) {
		// An odd count puts bit 0 in a single oneff, so every later twoff takes a pair shifted
		// down by one.
		if ((num_ffs %2)==1) { 
		    oneff obj = null;
		    obj = new oneff();
		    obj.setName("ffs_" + i + "zero_" + "odd_" + "ff");
		    
		    try { 
			obj.setParam("rloc_y", rloc_row_origin+num_cy_clbs-1); 
			obj.setParam("rloc_x", rloc_col_origin);
			obj.setParam("huset", huset.toString());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    
		    addHDLSim(obj); 
		    obj.connectNet("d", getRipNet(b_int, i*2)); 
		    obj.connectNet("c", c); 
		    obj.connectNet("ce", ce); 
		    obj.connectNet("q", getRipNet(s, i*2));
		}
		
		if ((num_ffs % 2)==0) {
		    twoff obj = null;

		    obj = new twoff();
		    obj.setName("ffs_" + i + "zero_" + "even_" + "ff");
		    
		    try { 
			obj.setParam("rloc_y", rloc_row_origin+num_cy_clbs-1); 
			obj.setParam("rloc_x", rloc_col_origin);
			obj.setParam("huset", huset.toString());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		
		    addHDLSim(obj); 
		    obj.connectNet("d0", getRipNet(b_int, i*2)); 
		    obj.connectNet("d1", getRipNet(b_int, i*2+1)); 
		    obj.connectNet("c", c); 
		    obj.connectNet("ce", ce); 
		    obj.connectNet("q0", getRipNet(s, i*2)); 
		    obj.connectNet("q1", getRipNet(s, i*2+1));
		}
	    } // i == 0
	    
	    if (i>0) {
		if ((num_ffs %2)==0) {
		    twoff obj = null;
		    obj = new twoff();
		    obj.setName("ffs_" + i + "rest_" + "even_" + "ff");
		   
		    try { 
			obj.setParam("userpm", false); 
			obj.setParam("rloc_y", rloc_row_origin+num_cy_clbs-1+i); 
			obj.setParam("rloc_x", rloc_col_origin);
			obj.setParam("huset", huset.toString());
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		
		    addHDLSim(obj); 
		    obj.connectNet("d0", getRipNet(b_int, i*2)); 
		    obj.connectNet("d1", getRipNet(b_int, i*2+1)); 
		    obj.connectNet("c", c); obj.connectNet("ce", ce); 
		    obj.connectNet("q0", getRipNet(s, i*2)); 
		    obj.connectNet("q1", getRipNet(s, i*2+1));
		}
		
		
		if ((num_ffs %2)==1) {
		    twoff obj = null;
		    obj = new twoff();
		    obj.setName("ffs_" + i + "rest_" + "odd_" + "ff");
		    
		    try { 
			obj.setParam("userpm", false); 
			obj.setParam("rloc_y", rloc_row_origin+num_cy_clbs-1+i); 
			obj.setParam("rloc_x", rloc_col_origin); 
			obj.setParam("huset", huset.toString());
		    }catch (Exception e) {
			e.printStackTrace();
		    }
		    
		    addHDLSim(obj); 
		    // Odd case pairs start at 2i-1; with num_ffs 3 the cell for i 1 holds bits 1 and 2.
		    obj.connectNet("d0", getRipNet(b_int, i*2-1));
		    obj.connectNet("d1", getRipNet(b_int, i*2));
		    obj.connectNet("c", c); obj.connectNet("ce", ce); 
		    obj.connectNet("q0", getRipNet(s, i*2-1)); 
		    obj.connectNet("q1", getRipNet(s, i*2));
		}    // if %2
	
	    } // if i > 0
	} // for loop

	// force cell

	force_0 obj = null;
	obj = new force_0();
	obj.setName("cinit");
	
	try { 
	    obj.setParam("rloc_y", rloc_row_origin+num_cy_clbs-1); 
	    obj.setParam("rloc_x", rloc_col_origin);
	    obj.setParam("huset", huset.toString());
	}catch (Exception e) {
	    e.printStackTrace();
	}

	addHDLSim(obj);
	// Feeds the bottom of the carry chain before any adder reads carry bit 0.
	obj.connectNet("cout", getRipNet(carry, 0));

	// now comes the adrs 
	
	for (int i=0; i<=num_cy_clbs-3; i++) {
	    adrs02 adr = new adrs02();
	    adr.setName("ac2s_loop_" + i + "adr");
	
	    
	    try { 
		adr.setParam("rloc_x", rloc_col_origin); 
		adr.setParam("rloc_y", rloc_row_origin+num_cy_clbs-2-i);
		adr.setParam("huset", huset.toString());
	    } catch (Exception e) {
		e.printStackTrace();
	    }

	    addHDLSim(adr); 
	    adr.connectNet("a0", getRipNet(a_int, 2*i)); 
	    adr.connectNet("a1", getRipNet(a_int, 2*i+1)); 
	    adr.connectNet("b0", getRipNet(b_int, num_ffs + 2*i)); 
	    adr.connectNet("b1", getRipNet(b_int, num_ffs + 2*i+1));
	    adr.connectNet("c", c); 
	    adr.connectNet("ce", ce); 
	    adr.connectNet("ci", getRipNet(carry, i)); 
	    adr.connectNet("co", getRipNet(carry, i+1)); 
	    adr.connectNet("s0", getRipNet(s, num_ffs + 2*i));
	    adr.connectNet("s1", getRipNet(s, num_ffs + 2*i+1));
	}

	// add odd adr with register
	
	if ((width_a_int %2)==1) {
	    adrss1 obj1 = null;
	    obj1 = new adrss1();
	    obj1.setName("top_odd_adr");
	
	    
	    try { 
		obj1.setParam("rloc_x", rloc_col_origin); 
		obj1.setParam("rloc_y", rloc_row_origin);
		obj1.setParam("huset", huset.toString());
	    }catch (Exception e) {
		e.printStackTrace();
	    }

	    addHDLSim(obj1); 
	    obj1.connectNet("a0", getRipNet(a_int, width_a_int-1));
	    obj1.connectNet("b0", getRipNet(b_int, out_width-1)); 
	    obj1.connectNet("c", c); 
	    obj1.connectNet("ce", ce); 
	    obj1.connectNet("ci", getRipNet(carry, num_cy_clbs-2));
	    obj1.connectNet("s0", getRipNet(s, out_width-1));
	}

	// add even adr with register

	if ((width_a_int %2)==0) {
	    adrss2 obj2 = null;
	    obj2 = new adrss2();
	    obj2.setName("top_even_adr");
	    
	    try { 
		obj2.setParam("rloc_x", rloc_col_origin); 
		obj2.setParam("rloc_y", rloc_row_origin);
		obj2.setParam("huset", huset.toString());
	    }catch (Exception e) {
		e.printStackTrace();
	    }

	    addHDLSim(obj2);
	    obj2.connectNet("a0", getRipNet(a_int, width_a_int-2));
	    obj2.connectNet("a1", getRipNet(a_int, width_a_int-1)); 
	    obj2.connectNet("b0", getRipNet(b_int, out_width-2)); 
	    obj2.connectNet("b1", getRipNet(b_int, out_width-1)); 
	    obj2.connectNet("c", c); 
	    obj2.connectNet("ce", ce); 
	    obj2.connectNet("ci", getRipNet(carry, num_cy_clbs-2));
	    obj2.connectNet("s0", getRipNet(s, out_width-2));
	    obj2.connectNet("s1", getRipNet(s, out_width-1));
	}
    }


    public static void main(String [] args) 
    {
	// Runs TestChip's testXNF on a fresh instance with the command-line arguments.
	TestChip.testXNF(new scale_add(), args);
    }

}
