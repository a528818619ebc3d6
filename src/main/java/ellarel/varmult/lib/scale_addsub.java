/*
 * Builds a clocked adder/subtractor whose output s is a plus or minus (b shifted left by
 * scale_bits), with both operands sign-extended to out_width bits. The low scale_bits output bits
 * need no arithmetic, so they are registered copies of a's low bits, held in flip-flop cells. The
 * bits above them come from a carry chain of two-bit sum cells, started by a cinit cell and ended
 * by a one- or two-bit top cell. architectureBody reads the parameters into fields, derives the
 * cell counts and builds the padded nets. Only then does it place each cell relative to
 * rloc_col_origin and rloc_row_origin.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.force_f3;
import ellarel.util.MessageManager;

public class scale_addsub extends HDLSim {

   // Parameters
     int width_a;
     int width_b;
     int out_width;
     int scale_bits;
     int rloc_col_origin;
     int rloc_row_origin;
     int height;
     /**
      * Placement set name passed unchanged to every placed child cell; its parameter default is
      * MOD.
      */
     String huset = new String("");

    Net /* IN  */         a;     // Input bus a
    Net /* IN  */         b;     // Input bus b
    Net /* IN  */         c;     // Clock
    Net /* IN  */        ce;     // Clock Enable
    Net /* IN  */   addsubi;     // inverted add/sub select
    Net /* OUT */         s;     // Scaled output bus

    /**
     * Cell counts set in architectureBody. With out_width 18 and scale_bits 8, num_ffs is 8,
     * num_ff_clbs is 4 and num_cy_clbs is 6.
     */
    int num_ffs;
    int num_ff_clbs;
    int num_cy_clbs;
    int num_clbs;

    /**
     * Number of output bits produced by the carry chain, out_width minus scale_bits; b is
     * sign-extended to this width, for example 18 - 8 = 10 bits from a 9-bit b.
     */
    int width_b_int;

    // Local nets
    Net         carry;
    Net         a_int;
    Net         b_int;
    Net      addsubp;
    Net       addsub;

    /**
     * Registers each parameter with its default and hides it from display; a failure is printed,
     * and the registrations after it in the try block are skipped.
     */
    public void addAllParams()
    {
	try {
	    addParam("width_a",18);
	    setParamDisplayable("width_a",false);
	    addParam("width_b",9);
	    setParamDisplayable("width_b",false);
	    addParam("out_width",18);
	    setParamDisplayable("out_width",false);
	    addParam("scale_bits",8);
	    setParamDisplayable("scale_bits",false);
	    addParam("rloc_col_origin",0);
	    setParamDisplayable("rloc_col_origin",false);
	    addParam("rloc_row_origin",0);
	    setParamDisplayable("rloc_row_origin",false);
	    addParam("height",4);
	    setParamDisplayable("height",false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset",false);
	    }
	catch(Exception exc) { exc.printStackTrace(); }
    }

    /**
    * Constructor */

    public scale_addsub() {
	addAllParams();
	// a, b and s get 0 here and are sized later in setPortWidths from the width parameters.
	addPort("a",        0,0);
	addPort("b",        0,0);
	addPort("c",        0,1);
	addPort("ce",       0,1);
	addPort("addsubi",  0,1);
	addPort("s",        1, 0);
    }

    /**
     * The single-bit ports keep the sizes given in the constructor.
     */
    public void setPortWidths() {
	try {
	    setPortWidth("a",getParamInt("width_a"));
	    setPortWidth("b",getParamInt("width_b"));
	    setPortWidth("s",getParamInt("out_width"));
	}
	catch(Exception exc) { exc.printStackTrace(); }
    }

    /**
     * Returns the parent's result unless a width rule fails, in which case a non-null string marks
     * the violation and the text goes to MessageManager. out_width must cover width_a so a can be
     * sign-extended, and must cover width_b plus scale_bits so the shifted b fits; width_b 9 and
     * scale_bits 8 need out_width of at least 17. An exception while reading parameters also
     * counts as a violation.
     */
    public String checkParams() {
	String violation = super.checkParams();

	try {
	    int w_o       = getParamInt("out_width");
	    int w_a       = getParamInt("width_a");
	    int w_b       = getParamInt("width_b");
	    int scale_b   = getParamInt("scale_bits");
	    if (w_o < w_a) {
		MessageManager.errorMsg("Output bus width must be greater than input bus width.");
		if (violation == null) violation = " ";
	    }

	    if (w_o < (w_b+scale_b)) {
		MessageManager.errorMsg("Output bus width must be greater than sum of scale_bits and bus width of b.");
		if (violation == null) violation = " ";
	    }

	} catch (Exception exc) { violation = " "; };
	return(violation);
    }


    /**
    * <p>Purpose: Create architecture of scaleaddsub block.</p>

    * <p>Creates the structure of the macro.</p>
    */

    public void architectureBody(String ab_name) {
	// A failure reading parameters or ports is printed, and building goes on with whatever the
	// fields already hold.
	try {
	    // Obtain parameters and port info
	    width_a            = getParamInt("width_a");
	    width_b            = getParamInt("width_b");
	    out_width          = getParamInt("out_width");
	    scale_bits	       = getParamInt("scale_bits");
	    rloc_col_origin    = getParamInt("rloc_col_origin");
	    rloc_row_origin    = getParamInt("rloc_row_origin");
	    height             = getParamInt("height");
	    huset              = getParamString("huset");

	    a            = getPortNet("a");
	    b            = getPortNet("b");     
	    c            = getPortNet("c");
	    ce           = getPortNet("ce");
	    addsubi      = getPortNet("addsubi");
	    s 	         = getPortNet("s");
	}
	catch(Exception exc) { exc.printStackTrace(); }


	// There are num_ffs flip-flops of one bit each
	// First CLB at y=rloc_row_origin+num_cy_clbs-1
	// num_ff_clbs=(num_ffs+1)/2

        num_ffs = scale_bits;
	// Scaling bits are packed two per cell, rounding up: 8 bits need 4 cells, and 7 bits also need
	// 4 (one single plus three pairs).
	num_ff_clbs = (num_ffs + 1) / 2 ;
	// Two sum bits per cell, rounding up, plus one row for cinit: 10 chain bits (18 - 8) give 5 +
	// 1 = 6, and 9 chain bits (17 - 8) also give 6.
	num_cy_clbs = (out_width - scale_bits + 1) / 2 + 1;
	// Carry rows plus the flip-flop cells after the first, which shares the bottom row: 6 + 3 = 9
	// with the defaults.
	num_clbs = num_cy_clbs + (num_ffs - 1) /2 ;

	width_b_int = out_width - scale_bits;

	// Generate internal nets, for concatenation.
	carry = addNet("carry", num_cy_clbs-2 + 1);
	a_int = addNet("a_int", out_width-1 + 1);
	b_int = addNet("b_int", width_b_int-1 + 1);

	// addsubp carries the select before the register, and addsub carries the registered select
	// that feeds every arithmetic cell.
	addsubp=addNet("addsubp",1);
	addsub=addNet("addsub",1);

	// Generate b padded with sign bit to appropriate width for adders
	for(int i=0; i<=width_b-1; i++) {
	    equateNets(b_int,i, b,i);
	}
	// The bits above b repeat b's top bit so a negative b stays negative; with width_b 9 and
	// width_b_int 10, b_int[9] is b[8].
	for(int i=width_b; i<=out_width-scale_bits-1; i++) {
	    equateNets(b_int,i, b,width_b-1);
	}

	// Generate sign extended a
	for(int i=0; i<=width_a-1; i++) {
	    equateNets(a_int,i, a,i);
	}
        // a is sign-extended the same way up to out_width, so every a_int index used by the
        // flip-flop and sum cells exists.
        for(int i=width_a; i<=out_width-1; i++) {
	    equateNets(a_int,i, a,width_a-1);
	}
	
	// invert addsubi
	INV adinv = new INV();
	adinv.setName("adinv");
	addHDLSim(adinv);
	adinv.connectNet("i",addsubi);
	adinv.connectNet("o",addsubp);
  
	// Route the add/sub signal - map it for routing
	FMAP admap = new FMAP();
	admap.setName("admap");
	try {
	    admap.setParam("rloc_x",rloc_col_origin);
	    admap.setParam("rloc_y",rloc_row_origin + num_cy_clbs-1);
	    admap.setParam("f_or_g",0);
	    admap.setParam("userpm",true);
	    admap.setParam("huset", huset.toString());
	} catch(Exception exc) {exc.printStackTrace();};
	addHDLSim(admap);
	admap.connectNet("i1",addsubi);
	admap.connectNet("o",addsubp);

	// Register the add/sub select
	FDCE adff = new FDCE();
	adff.setName("adff");
	try {
	    adff.setParam("rloc_y",rloc_row_origin+num_cy_clbs-1);
	    adff.setParam("rloc_x",rloc_col_origin);
	    adff.setParam("x_or_y",0);
	    adff.setParam("userpm",true);
	    adff.setParam("huset", huset.toString());
	} catch(Exception exc) { exc.printStackTrace(); }
	addHDLSim(adff);
	adff.connectNet("d",addsubp);
	adff.connectNet("c",c);
	adff.connectNet("ce",ce);
	adff.connectNet("q",addsub);
	
	// Scaling bits (0..scale_b)
	// Place FFs in appropriate locations.
	for(int i=0; i<=num_ff_clbs-1; i++) {
	    if(i==0) {  //The first one (zero pair) differs from the others
		// With an odd count, the first cell takes bit 0 alone and later pairs shift down by one;
		// scale_bits 7 gives bit 0, then pairs 1-2, 3-4 and 5-6.
		if ((num_ffs % 2) == 1) {
		    oneff ffszerodff = new oneff();
		    ffszerodff.setName(new StringBuffer("ffs_").append(i).append("zero_").append("odd_").append("ff").toString());
		    try {
			ffszerodff.setParam("rloc_y",rloc_row_origin+num_cy_clbs-1);
			ffszerodff.setParam("rloc_x",rloc_col_origin);
			ffszerodff.setParam("huset", huset.toString());
		    } catch(Exception exc) { exc.printStackTrace(); }; 
		    addHDLSim(ffszerodff);
                    // a_int(out_width-1) is s_msb, a_int(0) is s_lsb
		    ffszerodff.connectNet("d",getRipNet(a_int,i*2));
		    ffszerodff.connectNet("c",c);
		    ffszerodff.connectNet("ce",ce);
		    ffszerodff.connectNet("q",getRipNet(s,i*2));
                    }
		// With an even count, cell i holds bits 2i and 2i+1, so scale_bits 8 gives pairs 0-1
		// through 6-7.
		if ((num_ffs % 2) == 0) {
		    twoff ffszerdff = new twoff();
		    ffszerdff.setName(new StringBuffer("ffs_").append(i).append("zero_").append("even_").append("ff").toString());
		    try {
			ffszerdff.setParam("rloc_y",rloc_row_origin+num_cy_clbs-1);
			ffszerdff.setParam("rloc_x",rloc_col_origin);
			ffszerdff.setParam("userpm",false);
			ffszerdff.setParam("huset", huset.toString());
		    } catch(Exception exc) { exc.printStackTrace(); };
		    addHDLSim(ffszerdff);
		    ffszerdff.connectNet("d0",getRipNet(a_int,i*2));
		    ffszerdff.connectNet("d1",getRipNet(a_int,i*2+1));
		    ffszerdff.connectNet("c",c);
		    ffszerdff.connectNet("ce",ce);
		    ffszerdff.connectNet("q0",getRipNet(s,i*2));
		    ffszerdff.connectNet("q1",getRipNet(s,i*2+1));
		}
	    }
	
	    // Only the first cell gets placement parameters here; later pairs set only userpm, so
	    // their rloc and huset keep twoff's defaults.
	    if(i>0) {
	        if ((num_ffs % 2) == 0){
	            twoff ffsrdff = new twoff();
		    ffsrdff.setName(new StringBuffer("ffs_").append(i).append("rest_").append("even_").append("ff").toString());
		    try {
			ffsrdff.setParam("userpm",false);
		    } catch(Exception exc) { exc.printStackTrace(); }; 
		    addHDLSim(ffsrdff);
		    ffsrdff.connectNet("d0",getRipNet(a_int,i*2));
		    ffsrdff.connectNet("d1",getRipNet(a_int,i*2+1));
		    ffsrdff.connectNet("c",c);
		    ffsrdff.connectNet("ce",ce);
		    ffsrdff.connectNet("q0",getRipNet(s,i*2));
		    ffsrdff.connectNet("q1",getRipNet(s,i*2+1));
		}
		if ((num_ffs % 2) == 1) {
		    twoff ffsrdff = new twoff();
		    ffsrdff.setName(new StringBuffer("ffs_").append(i).append("rest_").append("odd_").append("ff").toString());
		    try {
			ffsrdff.setParam("userpm",false);
		    } catch(Exception exc) { exc.printStackTrace(); }; 
		    addHDLSim(ffsrdff);
		    ffsrdff.connectNet("d0",getRipNet(a_int,i*2-1));
		    ffsrdff.connectNet("d1",getRipNet(a_int,i*2));
		    ffsrdff.connectNet("c",c);
		    ffsrdff.connectNet("ce",ce);
		    ffsrdff.connectNet("q0",getRipNet(s,i*2-1));
		    ffsrdff.connectNet("q1",getRipNet(s,i*2)); 
		}
	    }
	}

	// math bits, continuing downward
	force_f3 initc = new force_f3();
	initc.setName("cinit");
	try {
	    initc.setParam("rloc_y",rloc_row_origin+num_cy_clbs-1);
	    initc.setParam("rloc_x",rloc_col_origin);
	    initc.setParam("huset", huset.toString());
	} catch(Exception exc) { exc.printStackTrace(); }; 
	addHDLSim(initc);
	initc.connectNet("add",addsub);
	initc.connectNet("cout",getRipNet(carry,0));

	// carry loop starting at bottom.
	// First set of bits in a0/a1 is i=num_ffs and incrementing by 2 till we get to out_width-1
	// b0/b1 always count 2*i to 2*i+1
	// carry always just increments
	for(int i=0; i<=num_cy_clbs-3; i++) {
	    adrs02as addcarry = new adrs02as();
	    addcarry.setName(new StringBuffer("ac2s_loop_").append(i).append("adr").toString());
	    try {
		addcarry.setParam("rloc_x",rloc_col_origin);
		addcarry.setParam("rloc_y",rloc_row_origin+num_cy_clbs-2-i);
		addcarry.setParam("huset", huset.toString());
	    } catch(Exception exc) { exc.printStackTrace(); }; 
	    addHDLSim(addcarry);

	    addcarry.connectNet("a0",getRipNet(a_int,num_ffs+(2*i)));
	    addcarry.connectNet("a1",getRipNet(a_int,num_ffs+(2*i)+1));
	    addcarry.connectNet("b0",getRipNet(b_int,2*i));
	    addcarry.connectNet("b1",getRipNet(b_int,2*i+1));
	    addcarry.connectNet("add",addsub);
	    addcarry.connectNet("c",c);
	    addcarry.connectNet("ce",ce);
	    addcarry.connectNet("ci",getRipNet(carry,i));
	    addcarry.connectNet("co",getRipNet(carry,i+1));
	    addcarry.connectNet("s0",getRipNet(s,num_ffs+(2*i)));
	    addcarry.connectNet("s1",getRipNet(s,num_ffs+(2*i)+1));
	}


	// Topmost CLB
	// Holds the one or two add/sub bits left, depending on the parity of width_b_int
	if (width_b_int % 2 == 1) {
	    adrss1as top_mst_adr = new adrss1as();
	    top_mst_adr.setName("top_odd_adr");
	    try {
		top_mst_adr.setParam("rloc_x",rloc_col_origin);
		top_mst_adr.setParam("rloc_y",rloc_row_origin);
		top_mst_adr.setParam("huset", huset.toString());
	    } catch(Exception exc) { exc.printStackTrace(); }; 
	    addHDLSim(top_mst_adr);

	    top_mst_adr.connectNet("a0",getRipNet(a_int,out_width-1));
	    top_mst_adr.connectNet("b0",getRipNet(b_int,width_b_int-1));
	    top_mst_adr.connectNet("add",addsub);
	    top_mst_adr.connectNet("c",c);
	    top_mst_adr.connectNet("ce",ce);
	    top_mst_adr.connectNet("ci",getRipNet(carry,num_cy_clbs-2));
	    top_mst_adr.connectNet("s0",getRipNet(s,out_width-1));
	}

	if (width_b_int % 2 == 0) {
	    adrss2as top_mst_adr = new adrss2as();
	    top_mst_adr.setName("top_even_adr");
	    try {
		top_mst_adr.setParam("rloc_x",rloc_col_origin);
		top_mst_adr.setParam("rloc_y",rloc_row_origin);
		top_mst_adr.setParam("huset", huset.toString());
	    } catch(Exception exc) { exc.printStackTrace(); }; 
	    addHDLSim(top_mst_adr);

	    top_mst_adr.connectNet("a0",getRipNet(a_int,out_width-2));
	    top_mst_adr.connectNet("a1",getRipNet(a_int,out_width-1));
	    top_mst_adr.connectNet("b0",getRipNet(b_int,width_b_int-2));
	    top_mst_adr.connectNet("b1",getRipNet(b_int,width_b_int-1));
	    top_mst_adr.connectNet("add",addsub);
	    top_mst_adr.connectNet("c",c);
	    top_mst_adr.connectNet("ce",ce);
	    top_mst_adr.connectNet("ci",getRipNet(carry,num_cy_clbs-2));
	    top_mst_adr.connectNet("s0",getRipNet(s,out_width-2));
	    top_mst_adr.connectNet("s1",getRipNet(s,out_width-1));
	}

    }

    /* ***************************************** MAIN */
    public static void main(String s[]) {
	// Runs TestChip.testXNF on a default-parameter instance with the command-line arguments.
	TestChip.testXNF(new scale_addsub(), s);
    }

}
