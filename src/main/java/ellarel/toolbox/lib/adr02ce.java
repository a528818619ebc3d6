/*
 * Builds a two-bit adder slice from primitive sims wired through three internal nets. A carry
 * block takes a0, b0, a1, b1 and ci, and its cout0 output feeds bit 1 while its cout drives co
 * directly. For each bit an XOR sim and an FMAP sim share the same inputs and output net, and an
 * FDCE sim takes that net on d and drives s0 or s1 on q, with shared c, ce and clr. Four hidden
 * placement parameters are read once in architectureBody and copied onto every child except the
 * XORs.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_fg_ci;

/**
 * Adr02ce simulator: two-bit adder slice with registered sum outputs.
 */

public class adr02ce extends HDLSim {

    public adr02ce() {
	super();
	addAllParams();

	// Every port is declared with 1 as the third argument, and setPortWidths below changes none of
	// them.
	addPort("a0", 0, 1);
	addPort("b0", 0, 1);
	addPort("a1", 0, 1);
	addPort("b1", 0, 1);
	addPort("c", 0, 1);
	addPort("ci", 0, 1);
	addPort("clr", 0, 1);
	addPort("ce", 0, 1);
	addPort("s0", 1, 1);
	addPort("s1", 1, 1);
	addPort("co", 1, 1);
    } // end of adr02ce()

    public void addAllParams() {
        try {
            // All four parameters are hidden from display; a failure stops the remaining
            // registrations and is only printed.
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
            addParam("usehuset", false);
            setParamDisplayable("usehuset", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } // end addAllParams

    public void setPortWidths() {
    }

    public void architectureBody(String libName) {

        int XLNXN_RLOC_x = 0;
        int XLNXN_RLOC_y = 0;
        // This value is kept only if the huset lookup throws, and it is then forwarded to every
        // child that takes huset.
        String XLNXN_HUSET = "what";
        boolean XLNXN_USEHUSET = false;
        Net XLXI_1_a0Net = null;
        Net XLXI_1_b0Net = null;
        Net XLXI_1_a1Net = null;
        Net XLXI_1_b1Net = null;
        Net XLXI_1_cNet = null;
        Net XLXI_1_ciNet = null;
        Net XLXI_1_clrNet = null;
        Net XLXI_1_ceNet = null;
        Net XLXI_1_s0Net = null;
        Net XLXI_1_s1Net = null;
        Net XLXI_1_coNet = null;
        // A single try covers all lookups, so an exception leaves every later parameter and net at
        // its initial value, and those values are still wired below.
        try {
            XLNXN_RLOC_x = getParamInt("rloc_x");
            XLNXN_RLOC_y = getParamInt("rloc_y");
            XLNXN_HUSET = getParamString("huset");
            XLNXN_USEHUSET = getParamBoolean("usehuset");
            XLXI_1_a0Net = getPortNet("a0");
            XLXI_1_b0Net = getPortNet("b0");
            XLXI_1_a1Net = getPortNet("a1");
            XLXI_1_b1Net = getPortNet("b1");
            XLXI_1_cNet = getPortNet("c");
            XLXI_1_ciNet = getPortNet("ci");            
            XLXI_1_clrNet = getPortNet("clr");            
            XLXI_1_ceNet = getPortNet("ce");            
            XLXI_1_s0Net = getPortNet("s0");
            XLXI_1_s1Net = getPortNet("s1");
            XLXI_1_coNet = getPortNet("co");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ints0 and ints1 join each bit's XOR and FMAP outputs to the d input of that bit's
        // flip-flop, and c0 joins the carry block's cout0 to bit 1.
        Net XLXI_1_XLXN_33_n = addNet("ints0",1);
        Net XLXI_1_XLXN_30_n = addNet("ints1",1);
        Net XLXI_1_XLXN_23_n = addNet("c0",1);
        add_fg_ci XLXI_3 = new add_fg_ci();
        XLXI_3.setName("carry");
        try {
            XLXI_3.setParam("rloc_x", XLNXN_RLOC_x);
            XLXI_3.setParam("rloc_y", XLNXN_RLOC_y);
            XLXI_3.setParam("huset", XLNXN_HUSET.toString());
            XLXI_3.setParam("usehuset", XLNXN_USEHUSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(XLXI_3);
        XLXI_3.connectNet("a0",XLXI_1_a0Net);
        XLXI_3.connectNet("b0",XLXI_1_b0Net);
        XLXI_3.connectNet("a1",XLXI_1_a1Net);
        XLXI_3.connectNet("b1",XLXI_1_b1Net);
        // The block receives ci as cin, and co comes straight from its cout, while the sums reach
        // s0 and s1 only through the FDCE sims.
        XLXI_3.connectNet("cin",XLXI_1_ciNet);
        XLXI_3.connectNet("cout0",XLXI_1_XLXN_23_n);
        XLXI_3.connectNet("cout",XLXI_1_coNet);
        XOR XLXI_5 = new XOR();
        XLXI_5.setName("sum0");
        addHDLSim(XLXI_5);
        XLXI_5.connectNet("i0",XLXI_1_a0Net);
        XLXI_5.connectNet("i1",XLXI_1_b0Net);
        // Bit 0 combines a0, b0 and the slice's ci, while bit 1 below uses c0 in place of ci.
        XLXI_5.connectNet("i2",XLXI_1_ciNet);
        XLXI_5.connectNet("o",XLXI_1_XLXN_33_n);
        XOR XLXI_6 = new XOR();
        XLXI_6.setName("sum1");
        addHDLSim(XLXI_6);
        XLXI_6.connectNet("i0",XLXI_1_a1Net);
        XLXI_6.connectNet("i1",XLXI_1_b1Net);
        XLXI_6.connectNet("i2",XLXI_1_XLXN_23_n);
        XLXI_6.connectNet("o",XLXI_1_XLXN_30_n);
        // Each FMAP repeats the inputs and output net of the XOR for the same bit; f_or_g is 0 for
        // bit 0 and 1 for bit 1, like x_or_y on the flip-flops.
        FMAP XLXI_7 = new FMAP();
        XLXI_7.setName("map0");
        try {
            XLXI_7.setParam("rloc_x", XLNXN_RLOC_x);
            XLXI_7.setParam("rloc_y", XLNXN_RLOC_y);
            XLXI_7.setParam("f_or_g", 0);
            XLXI_7.setParam("huset", XLNXN_HUSET.toString());
            XLXI_7.setParam("usehuset", XLNXN_USEHUSET);
            // userpm is set only on the FMAP and FDCE children, not on the carry block.
            XLXI_7.setParam("userpm", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(XLXI_7);
        XLXI_7.connectNet("i1",XLXI_1_a0Net);
        XLXI_7.connectNet("i2",XLXI_1_b0Net);
        XLXI_7.connectNet("i3",XLXI_1_ciNet);
        XLXI_7.connectNet("o",XLXI_1_XLXN_33_n);
        FMAP XLXI_8 = new FMAP();
        XLXI_8.setName("map1");
        try {
            XLXI_8.setParam("rloc_x", XLNXN_RLOC_x);
            XLXI_8.setParam("rloc_y", XLNXN_RLOC_y);
            XLXI_8.setParam("f_or_g", 1);
            XLXI_8.setParam("huset", XLNXN_HUSET.toString());
            XLXI_8.setParam("usehuset", XLNXN_USEHUSET);
            XLXI_8.setParam("userpm", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(XLXI_8);
        XLXI_8.connectNet("i1",XLXI_1_a1Net);
        XLXI_8.connectNet("i2",XLXI_1_b1Net);
        XLXI_8.connectNet("i3",XLXI_1_XLXN_23_n);
        XLXI_8.connectNet("o",XLXI_1_XLXN_30_n);
        // Both flip-flops share the same c, ce and clr nets; ff0 takes ints0 and ff1 takes ints1.
        FDCE XLXI_9 = new FDCE();
        XLXI_9.setName("ff0");
        try {
            XLXI_9.setParam("rloc_x", XLNXN_RLOC_x);
            XLXI_9.setParam("rloc_y", XLNXN_RLOC_y);
            XLXI_9.setParam("x_or_y", 0);
            XLXI_9.setParam("huset", XLNXN_HUSET.toString());
            XLXI_9.setParam("usehuset", XLNXN_USEHUSET);
            XLXI_9.setParam("userpm", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(XLXI_9);
        XLXI_9.connectNet("d",XLXI_1_XLXN_33_n);
        XLXI_9.connectNet("ce",XLXI_1_ceNet);
        XLXI_9.connectNet("c",XLXI_1_cNet);
        XLXI_9.connectNet("clr",XLXI_1_clrNet);
        XLXI_9.connectNet("q",XLXI_1_s0Net);
        FDCE XLXI_10 = new FDCE();
        XLXI_10.setName("ff1");
        try {
            XLXI_10.setParam("rloc_x", XLNXN_RLOC_x);
            XLXI_10.setParam("rloc_y", XLNXN_RLOC_y);
            XLXI_10.setParam("x_or_y", 1);
            XLXI_10.setParam("huset", XLNXN_HUSET.toString());
            XLXI_10.setParam("usehuset", XLNXN_USEHUSET);
            XLXI_10.setParam("userpm", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(XLXI_10);
        XLXI_10.connectNet("d",XLXI_1_XLXN_30_n);
        XLXI_10.connectNet("ce",XLXI_1_ceNet);
        XLXI_10.connectNet("c",XLXI_1_cNet);
        XLXI_10.connectNet("clr",XLXI_1_clrNet);
        XLXI_10.connectNet("q",XLXI_1_s1Net);
    }

    public static void main(String[] args) {
	// Unlike addsVHT.main, this passes the command-line arguments through to testXNF.
	TestChip.testXNF(new adr02ce(), args);
    } // end of main()


}
