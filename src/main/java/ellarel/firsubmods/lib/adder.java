/*
 * Builds a registered ripple-carry adder of configurable width as a netlist of placed primitive
 * cells. For each bit, an XOR computes the sum, an FMAP gives that function its F or G slot, and
 * an FDCE clocks it onto q on ck. The constructor registers the parameters and ports, and
 * setPortWidths sizes the buses from width. architectureBody then reads the parameter values and
 * port nets and creates the internal nets and cells. Carry primitives, each spanning up to two
 * bits of one row, drive the carry bus that feeds every sum above bit 0.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;
import ellarel.ulprimitives.lib.add_fg_ci;
import ellarel.ulprimitives.lib.add_g_f1;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_0;

public class adder extends HDLSim {
    int rloc_x;
    int rloc_y;
    /**
     * basefg shifts every bit's row and slot, but the bit-0 carry cell is only built when it is 0
     * or 1.
     */
    int basefg;
    /**
     * huset and usehuset are passed unchanged to every placed cell; force_0 receives only huset.
     */
    String huset = "";
    boolean usehuset = false;
    int width;
    Net a;
    Net b;
    Net q;
    Net ck;
    Net gnd, sum, carry;
    /**
     * All six parameters are registered hidden from display; an exception from any call skips the
     * remaining registrations and is only printed.
     */
    public void addAllParams() {
    try {
	addParam( "rloc_x", 0 );
	setParamDisplayable("rloc_x", false);
	addParam( "rloc_y", 0 );
	setParamDisplayable("rloc_y", false);
	addParam( "basefg", 0 );
	setParamDisplayable("basefg", false);
	addParam( "huset", "" );
	setParamDisplayable("huset", false);
	addParam( "usehuset", false );
	setParamDisplayable("usehuset", false);
	addParam( "width", 0 );
	setParamDisplayable("width", false);
    }
    catch (Exception e) {
	e.printStackTrace();
    }
    }
public adder() 
    {
    addAllParams();
    // direction: 0 = input, 1 = output
    addPort("a",  0, 0 );
    addPort("b",  0, 0 );
    addPort("q",  1, 0 );
    addPort("ck",  0, 1 );
    }
    /**
     * Sizes a, b and q to the width parameter; ck is not resized here.
     */
    public void setPortWidths() 
    {try {
	setPortWidth("a",getParamInt("width"));
	setPortWidth("b",getParamInt("width"));
	setPortWidth("q",getParamInt("width"));
    }
    catch (Exception e) {
	e.printStackTrace();
    }
    }
public void architectureBody(String whatever) 
    {
    // If any lookup throws, the remaining assignments are skipped and those fields keep their
    // earlier values; on a fresh instance width then stays 0 and the loop below adds no cells.
    try {
	rloc_x = getParamInt("rloc_x");
	rloc_y = getParamInt("rloc_y");
	basefg = getParamInt("basefg");
	huset = getParamString("huset");
	usehuset = getParamBoolean("usehuset");
	width = getParamInt("width");
	a = getPortNet("a");
	b = getPortNet("b");
	q = getPortNet("q");
	ck = getPortNet("ck");
    }
    catch (Exception e) {
	e.printStackTrace();
    }
    gnd = addNet( "gnd",1);
    sum = addNet( "sum",(width - 1) + 1 );
    // carry has one more bit than the data so that carry[i] can be the carry into bit i and the
    // last two-bit carry cell can write carry[i1 + 2]; carry[0] is the carry into bit 0.
    carry = addNet( "carry",width + 1 );
    // gnd is tied to ground so it can feed the unused a0 input of add_g_f1 below.
    equateBuses(gnd, PowerNet.GND);
    for( int i1 = 0 ; i1 <= width - 1 ; i1++) 
	{
	// two bits share one CLB row: F/G (and X/Y) alternate, row advances every second bit
	int row =  rloc_y - ((i1 + basefg) / 2);
	// Example with rloc_y = 10 and basefg = 1: bit 0 gets row 10 slot 1, bit 1 gets row 9 slot 0,
	// and bit 2 gets row 9 slot 1.
	int slot =   ((i1 + basefg) % 2);
	int next = i1 + 1;
	// Bit 0 has no carry input to its sum, so its XOR and FMAP take only a[0] and b[0]; the carry
	// cell chosen here starts the chain.
	if (i1 ==  0)
	    {
	    XOR xor1 = new XOR();
	    xor1.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "u0");
	    try{
	    xor1.setParam("mask",  "00");
	    }
	    catch (Exception e){
	    e.printStackTrace();}
	    addHDLSim(xor1);
	    xor1.connectNet("i0", getRipNet(a,  0));
	    xor1.connectNet("i1", getRipNet(b,  0));
	    xor1.connectNet("o", getRipNet(sum,  0));
	    // The FMAP is wired to the same inputs and output as the XOR and carries the placement
	    // parameters, giving the sum function its row and F/G slot.
	    FMAP fmap1 = new FMAP();
	    fmap1.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "u1");
	    try{
	    fmap1.setParam("rloc_x",  rloc_x);
	    fmap1.setParam("rloc_y",  row);
	    fmap1.setParam("f_or_g",  slot);
	    fmap1.setParam("userpm",  true);
	    fmap1.setParam("huset",  huset.toString());
	    fmap1.setParam("usehuset",  usehuset);
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fmap1);
	    fmap1.connectNet("i1", getRipNet(a,  0));
	    fmap1.connectNet("i2", getRipNet(b,  0));
	    fmap1.connectNet("o", getRipNet(sum,  0));
	    FDCE fdce1 = new FDCE();
	    fdce1.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "u2");
	    try{
	    fdce1.setParam("rloc_x",  rloc_x);
	    fdce1.setParam("rloc_y",  row);
	    fdce1.setParam("x_or_y",  slot);
	    fdce1.setParam("userpm",  true);
	    fdce1.setParam("huset",  huset.toString());
	    fdce1.setParam("usehuset",  usehuset);
	    }
	    catch (Exception e) {
	    e.printStackTrace();}
	    addHDLSim(fdce1);
	    fdce1.connectNet("d", getRipNet(sum,  0));
	    fdce1.connectNet("q", getRipNet(q,  0));
	    fdce1.connectNet("c", ck);
	    // With basefg 0, bit 0 sits in slot 0, so one add_fg_ci covers bits 0 and 1 of this row
	    // and writes carry[1] and carry[2]. Its carry input carry[0] is driven by force_0, placed
	    // at row + 1, the row before the first bit slice.
	    if (basefg== 0)
		{
		add_fg_ci add_fg_ci5 = new add_fg_ci();
		add_fg_ci5.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "lsbcarrya_" + "u3");
		try{
		add_fg_ci5.setParam("rloc_x",  rloc_x);
		add_fg_ci5.setParam("rloc_y",  row);
		add_fg_ci5.setParam("huset",  huset.toString());
		add_fg_ci5.setParam("usehuset",  usehuset);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(add_fg_ci5);
		add_fg_ci5.connectNet("a0", getRipNet(a,  0));
		add_fg_ci5.connectNet("b0", getRipNet(b,  0));
		add_fg_ci5.connectNet("a1", getRipNet(a,  1));
		add_fg_ci5.connectNet("b1", getRipNet(b,  1));
		add_fg_ci5.connectNet("cin", getRipNet(carry,  0));
		add_fg_ci5.connectNet("cout0", getRipNet(carry,  1));
		add_fg_ci5.connectNet("cout", getRipNet(carry,  2));
		force_0 force_0_8 = new force_0();
		force_0_8.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "lsbcarrya_" + "u3a");
		try{
		force_0_8.setParam("rloc_x",  rloc_x);
		force_0_8.setParam("rloc_y",  row + 1);
		force_0_8.setParam("huset",  huset.toString());
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(force_0_8);
		force_0_8.connectNet("cout", getRipNet(carry,  0));
		}
		// With basefg 1, bit 0 sits in slot 1, so add_g_f1 takes bit 0 on its a1/b1 inputs with a0
		// held at gnd and produces carry[1]; no source for carry[0] is created.
		if (basefg == 1){
		add_g_f1 add_g_f11 = new add_g_f1();
		add_g_f11.setName("bitslice_"+((i1)) + "" + "b1_" + "lsb_" + "lsbcarryb_" + "u4");
		try{
		add_g_f11.setParam("rloc_x",  rloc_x);
		add_g_f11.setParam("rloc_y",  row);
		add_g_f11.setParam("huset",  huset.toString());
		add_g_f11.setParam("usehuset",  usehuset);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(add_g_f11);
		add_g_f11.connectNet("a1", getRipNet(a,  0));
		add_g_f11.connectNet("b1", getRipNet(b,  0));
		add_g_f11.connectNet("a0", gnd);
		add_g_f11.connectNet("cout", getRipNet(carry,  1));}

	    }
	// Upper bits add the incoming carry[i1] through a three-input XOR and FMAP.
	if (i1 !=  0)
	    {
	    XOR xor1 = new XOR();
	    xor1.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "u5");
	    try{
	    xor1.setParam("mask",  "000");
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(xor1);
	    xor1.connectNet("i0", getRipNet(a,  i1));
	    xor1.connectNet("i1", getRipNet(b,  i1));
	    xor1.connectNet("i2", getRipNet(carry,  i1));
	    xor1.connectNet("o", getRipNet(sum,  i1));
	    FMAP fmap1 = new FMAP();
	    fmap1.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "u6");
	    try{
	    fmap1.setParam("rloc_x",  rloc_x);
	    fmap1.setParam("rloc_y",  row);
	    fmap1.setParam("f_or_g",  slot);
	    fmap1.setParam("userpm",  true);
	    fmap1.setParam("huset",  huset.toString());
	    fmap1.setParam("usehuset",  usehuset);
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fmap1);
	    fmap1.connectNet("i1", getRipNet(a,  i1));
	    fmap1.connectNet("i2", getRipNet(b,  i1));
	    fmap1.connectNet("i3", getRipNet(carry,  i1));
	    fmap1.connectNet("o", getRipNet(sum,  i1));
	    FDCE fdce1 = new FDCE();
	    fdce1.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "u7");
	    try{
	    fdce1.setParam("rloc_x",  rloc_x);
	    fdce1.setParam("rloc_y",  row);
	    fdce1.setParam("x_or_y",  slot);
	    fdce1.setParam("userpm",  true);
	    fdce1.setParam("huset",  huset.toString());
	    fdce1.setParam("usehuset",  usehuset);
	    }
	    catch (Exception e) {
		e.printStackTrace();
	    }
	    addHDLSim(fdce1);
	    fdce1.connectNet("d", getRipNet(sum,  i1));
	    fdce1.connectNet("q", getRipNet(q,  i1));
	    fdce1.connectNet("c", ck);
	    // Carry cells are only created for a bit in slot 0; the bit in slot 1 of the same row is
	    // covered by the cell placed for its partner.
	    if ((i1 + basefg) % 2 ==  0)
		{
		// When the top bit starts a new row, no carry out is needed, so examine_ci only takes
		// carry[i1]. For example, with width 5 and basefg 0, bits 0 and 2 get add_fg_ci and bit 4
		// gets examine_ci on carry[4].
		if (i1 == width - 1){
		examine_ci examine_ci4 = new examine_ci();
		examine_ci4.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "notlsbcarry_" + "msba_" + "u8a");
		try{
		examine_ci4.setParam("rloc_x",  rloc_x);
		examine_ci4.setParam("rloc_y",  row);
		examine_ci4.setParam("huset",  huset.toString());
		examine_ci4.setParam("usehuset",  usehuset);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(examine_ci4);
		examine_ci4.connectNet("cin", getRipNet(carry,  i1));
		}

	    // When only one bit remains above this one, add_f_ci spans just this bit and writes
	    // carry[i1 + 1] for the top bit's sum. For example, with width 4 and basefg 0, bit 2 uses
	    // add_f_ci to drive carry[3].
	    if (i1 == width - 2){
		add_f_ci add_f_ci8 = new add_f_ci();
		add_f_ci8.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "notlsbcarry_" + "msbb_" + "u8");
		try{
		add_f_ci8.setParam("rloc_x",  rloc_x);
		add_f_ci8.setParam("rloc_y",  row);
		add_f_ci8.setParam("huset",  huset.toString());
		add_f_ci8.setParam("usehuset",  usehuset);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(add_f_ci8);
		add_f_ci8.connectNet("a0", getRipNet(a,  i1));
		add_f_ci8.connectNet("b0", getRipNet(b,  i1));
		add_f_ci8.connectNet("cin", getRipNet(carry,  i1));
		add_f_ci8.connectNet("cout0", getRipNet(carry,  next));}

	    // Otherwise a full add_fg_ci spans bits i1 and i1 + 1, writing carry[i1 + 1] and carry[i1
	    // + 2] for the next two sums.
	    if (i1 < width - 2){
		add_fg_ci add_fg_ci8 = new add_fg_ci();
		add_fg_ci8.setName("bitslice_"+((i1)) + "" + "b1_" + "notlsb_" + "notlsbcarry_" + "notmsb_" + "u9");
		try{
		add_fg_ci8.setParam("rloc_x",  rloc_x);
		add_fg_ci8.setParam("rloc_y",  row);
		add_fg_ci8.setParam("huset",  huset.toString());
		add_fg_ci8.setParam("usehuset",  usehuset);
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
		addHDLSim(add_fg_ci8);
		add_fg_ci8.connectNet("a0", getRipNet(a,  i1));
		add_fg_ci8.connectNet("b0", getRipNet(b,  i1));
		add_fg_ci8.connectNet("a1", getRipNet(a,  next));
		add_fg_ci8.connectNet("b1", getRipNet(b,  next));
		add_fg_ci8.connectNet("cin", getRipNet(carry,  i1));
		add_fg_ci8.connectNet("cout0", getRipNet(carry,  next));
		add_fg_ci8.connectNet("cout", getRipNet(carry,  i1 + 2));}

	    }
	    }
	}
    }

    /**
     * Entry point that hands a new adder and the command-line arguments to TestChip.testXNF.
     */
    public static void main(String[] args) {
	TestChip.testXNF( new ellarel.firsubmods.lib.adder(), args );
    }

}
