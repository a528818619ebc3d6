package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.dec_g_0;
import ellarel.ulprimitives.lib.examine_ci;

/**
 * Builds the netlist behind the 4-bit qout port. count_to picks which cells are added and their
 * load values, and rloc_x and rloc_y anchor their placement.
 */
public class downcnt4bit extends HDLSim {
    //-------------------------------------------------------------------------
    public void addAllParams() {
        // All four parameters are hidden from display. The first addParam that throws skips every
        // parameter after it.
        try {
            addParam("count_to", 0);
            setParamDisplayable("count_to", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //-------------------------------------------------------------------------
    public downcnt4bit() {
        // Parameters are added before the ports so that architectureBody can read them later.
        addAllParams();
        addPort("qout", 1, 0);
        addPort("e", 0, 1);
        addPort("c", 0, 1);
    }

    //-------------------------------------------------------------------------
    public void setPortWidths() {
        try {
            // q in architectureBody is also 4 wide, so equateBuses pairs the two buses bit for
            // bit.
            setPortWidth("qout", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    public void architectureBody(String instanceName) {
        // These defaults stand if reading fails. With count_to left at 0 the body only grounds q.
        int count_to = 0;
        int rloc_x = 0;
        int rloc_y = 0;
        String huset = "what";
        Net qout = null;
        Net e = null;
        Net c = null;
        // Reading stops at the first call that throws, so every later parameter and port keeps its
        // default above.
        try {
            count_to = getParamInt("count_to");
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            huset = getParamString("huset");
            qout = getPortNet("qout");
            e = getPortNet("e");
            c = getPortNet("c");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Four characters built from count_to. charAt(0) to charAt(3) set load_val for the
        // registers on q0 to q3, and only a '1' gives 1. They are read only when count_to is 4 to
        // 15.
        StringBuffer sb = ULUtils.int_2_StringBuffer(count_to, 4);
        // carries0 comes from the chain start cell, carries1 and carries2 from the middle cell,
        // and carries3 from the last cell. borrow_out is the one borrow shared by all bit
        // registers when count_to is 4 to 15.
        Net carries = addNet("carries", 4);
        Net borrow_out = addNet("borrow_out", 1);
        // For each handled count_to, every bit of q is either driven by a register or tied to GND.
        Net q = addNet("q", 4);
        // Only count_to 0 to 15 adds anything. Other values, negative ones included, leave q with
        // nothing attached.
        if (count_to == 0) {
            equateNets(q, 0, PowerNet.GND, 0);
            equateNets(q, 1, PowerNet.GND, 0);
            equateNets(q, 2, PowerNet.GND, 0);
            equateNets(q, 3, PowerNet.GND, 0);
        }
        if (count_to == 1) {
            sync_loadable_register ff_1 = new sync_loadable_register();
            ff_1.setName("ff1_ff1_ff");
            try {
                ff_1.setParam("load_val", 1);			// force load for the 0-bit FF
                ff_1.setParam("rloc_x", rloc_x);
                ff_1.setParam("rloc_y", rloc_y);
                ff_1.setParam("f_or_g", 0);			// implement in F LUT
                ff_1.setParam("x_or_y", 0);			// put down counter_q in LUT inp 0
                ff_1.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_1);
            ff_1.connectNet("borrow", PowerNet.VCC);		// borrow always asserted
            ff_1.connectNet("subin0", getRipNet(q, 0));	// counter_q is first operand
            ff_1.connectNet("subin1", PowerNet.GND);		// second operand to subtract is GND
            ff_1.connectNet("c", c);				// clear comes from clear port
            ff_1.connectNet("e", e);
            ff_1.connectNet("qout", getRipNet(q, 0)); // output from the FF used to make q
            equateNets(q, 1, PowerNet.GND, 0);
            equateNets(q, 2, PowerNet.GND, 0);
            equateNets(q, 3, PowerNet.GND, 0);
        }
        // This q0 cell is set up exactly like the count_to 1 cell. The shared block for 2 or 3
        // below adds q1 and grounds q2 and q3.
        if (count_to == 3) {
            sync_loadable_register ff_lsb3 = new sync_loadable_register();
            ff_lsb3.setName("ff2_lsb3_ff2_lsb3_ff");
            try {
                ff_lsb3.setParam("load_val", 1);			// force load for the 0-bit FF
                ff_lsb3.setParam("rloc_x", rloc_x);
                ff_lsb3.setParam("rloc_y", rloc_y);
                ff_lsb3.setParam("f_or_g", 0);			// implement in F LUT
                ff_lsb3.setParam("x_or_y", 0);			// put down counter_q in LUT inp 0
                ff_lsb3.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_lsb3);
            ff_lsb3.connectNet("borrow", PowerNet.VCC);		// borrow always asserted
            ff_lsb3.connectNet("subin0", getRipNet(q, 0));	// counter_q is first operand
            ff_lsb3.connectNet("subin1", PowerNet.GND);		// second operand to subtract is GND
            ff_lsb3.connectNet("c", c);				// clear comes from clear port
            ff_lsb3.connectNet("e", e);
            ff_lsb3.connectNet("qout", getRipNet(q, 0)); // output from the FF used to make q
        }
        // Unlike count_to 3, this q0 register loads 0 and takes q1 and VCC as its operands.
        if (count_to == 2) {
            sync_loadable_register ff_lsb2 = new sync_loadable_register();
            ff_lsb2.setName("ff2_lsb2_ff2_lsb2_ff");
            try {
                ff_lsb2.setParam("load_val", 0);			// load value for the 0-bit of FF
                ff_lsb2.setParam("rloc_x", rloc_x);
                ff_lsb2.setParam("rloc_y", rloc_y);
                ff_lsb2.setParam("f_or_g", 0);			// implement in F LUT
                ff_lsb2.setParam("x_or_y", 0);			// put down counter q in LUT inp 0
                ff_lsb2.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_lsb2);
            ff_lsb2.connectNet("borrow", PowerNet.VCC);		// borrow always asserted
            ff_lsb2.connectNet("subin0", getRipNet(q, 1));	// counter_q is first operand
            ff_lsb2.connectNet("subin1", PowerNet.VCC);		// second operand to subtract is VCC
            ff_lsb2.connectNet("c", c);				// clear comes from clear port
            ff_lsb2.connectNet("e", e);
            ff_lsb2.connectNet("qout", getRipNet(q, 0)); // output from the FF used to make q
        }
        // Shared by count_to 2 and 3. The q1 register sits at the same rloc as the q0 register,
        // but in the G LUT where q0 uses the F LUT.
        if (count_to > 1 && count_to < 4) {
            sync_loadable_register ff_2 = new sync_loadable_register();
            ff_2.setName("ff2_ff2_sync_set1");
            try {
                ff_2.setParam("load_val", 1);			// force load for the 1-bit FF
                ff_2.setParam("rloc_x", rloc_x);
                ff_2.setParam("rloc_y", rloc_y);
                ff_2.setParam("f_or_g", 1);			// implement in G LUT
                ff_2.setParam("x_or_y", 1);			// put down counter q in LUT inp 1
                ff_2.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_2);
            ff_2.connectNet("borrow", PowerNet.VCC);		// borrow always asserted
            ff_2.connectNet("subin0", getRipNet(q, 0));	// counter_q is first operand
            ff_2.connectNet("subin1", getRipNet(q, 1));	// second operand to subtract
            ff_2.connectNet("c", c);				// clear comes from clear port
            ff_2.connectNet("e", e);
            ff_2.connectNet("qout", getRipNet(q, 1)); // output from the FF used to make q
            equateNets(q, 2, PowerNet.GND, 0);
            equateNets(q, 3, PowerNet.GND, 0);
        }
        // Layout for 4 to 15: row rloc_y+2 holds the chain start and q0, row rloc_y+1 the middle
        // carry cell with q1 in F and q2 in G, and row rloc_y the chain end plus q3 when count_to
        // is 8 or more.
        if (count_to > 3 && count_to < 16) {
            dec_g_0 ff_ff_cy_init = new dec_g_0();
            ff_ff_cy_init.setName("ff_ff_cy_init");
            try {
                ff_ff_cy_init.setParam("rloc_x", rloc_x);
                ff_ff_cy_init.setParam("rloc_y", rloc_y + 2);
                ff_ff_cy_init.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_ff_cy_init);
            ff_ff_cy_init.connectNet("a1", getRipNet(q, 0));  // ripnet of LSB of q is starting a carry chain
            ff_ff_cy_init.connectNet("cout", getRipNet(carries, 0));  // first carry out
            sync_loadable_register ff_ff = new sync_loadable_register();
            ff_ff.setName("ff_ff_sync_set0");
            try {
                // For count_to 5, load_val comes from sb.charAt(0) here, and the same pattern
                // applies to charAt(1) to charAt(3) for the higher bits.
                ff_ff.setParam("load_val", sb.charAt(0) == '1' ? 1 : 0);
                ff_ff.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff_ff.setParam("rloc_y", rloc_y + 2);
                ff_ff.setParam("f_or_g", 1);			// implement in G LUT
                ff_ff.setParam("x_or_y", 1);			// the y_1 input side of G LUT
                ff_ff.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_ff);
            // The bit-0 register takes GND and q0 as operands. Bits 1 to 3 instead take the carry
            // into that bit as subin0.
            ff_ff.connectNet("borrow", borrow_out);
            ff_ff.connectNet("subin0", PowerNet.GND);
            ff_ff.connectNet("subin1", getRipNet(q, 0)); // ripnet of FF0 q output
            ff_ff.connectNet("c", c);
            ff_ff.connectNet("e", e);
            ff_ff.connectNet("qout", getRipNet(q, 0));

            dec_fg_ci ff_ff_cy_1 = new dec_fg_ci();
            ff_ff_cy_1.setName("ff_ff_cy_1");
            try {
                ff_ff_cy_1.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff_ff_cy_1.setParam("rloc_y", rloc_y + 1);
                ff_ff_cy_1.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_ff_cy_1);
            ff_ff_cy_1.connectNet("a0", getRipNet(q, 1));
            ff_ff_cy_1.connectNet("a1", getRipNet(q, 2));
            // carries0 enters here. This cell gives carries1, used by q2, and carries2, used by q3
            // or by the chain end.
            ff_ff_cy_1.connectNet("cin", getRipNet(carries, 0));
            ff_ff_cy_1.connectNet("cout0", getRipNet(carries, 1));
            ff_ff_cy_1.connectNet("cout", getRipNet(carries, 2));

            sync_loadable_register ff_2_sync_set1 = new sync_loadable_register();
            ff_2_sync_set1.setName("ff_ff_sync_set1");
            try {
                ff_2_sync_set1.setParam("load_val", sb.charAt(1) == '1' ? 1 : 0);
                ff_2_sync_set1.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff_2_sync_set1.setParam("rloc_y", rloc_y + 1);
                ff_2_sync_set1.setParam("f_or_g", 0);			// implement in F LUT
                ff_2_sync_set1.setParam("x_or_y", 0);
                ff_2_sync_set1.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_2_sync_set1);
            ff_2_sync_set1.connectNet("borrow", borrow_out);
            // q1 gets its incoming carry from the chain start cell.
            ff_2_sync_set1.connectNet("subin0", getRipNet(carries, 0)); // foster parent is carry chain
            ff_2_sync_set1.connectNet("subin1", getRipNet(q, 1)); // ripnet of FF1 q output
            ff_2_sync_set1.connectNet("c", c);
            ff_2_sync_set1.connectNet("e", e);
            ff_2_sync_set1.connectNet("qout", getRipNet(q, 1));

            sync_loadable_register ff_3_sync_set2 = new sync_loadable_register();
            ff_3_sync_set2.setName("ff_ff_sync_set2");
            try {
                ff_3_sync_set2.setParam("load_val", sb.charAt(2) == '1' ? 1 : 0);
                ff_3_sync_set2.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff_3_sync_set2.setParam("rloc_y", rloc_y + 1);
                ff_3_sync_set2.setParam("f_or_g", 1);			// implement in G LUT
                ff_3_sync_set2.setParam("x_or_y", 1);			// the y_1 input side of G LUT
                ff_3_sync_set2.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff_3_sync_set2);
            ff_3_sync_set2.connectNet("borrow", borrow_out);
            // q2 gets its incoming carry from the middle cell's first output.
            ff_3_sync_set2.connectNet("subin0", getRipNet(carries, 1)); // foster parent is carry chain
            ff_3_sync_set2.connectNet("subin1", getRipNet(q, 2)); // ripnet of FF2 q output
            ff_3_sync_set2.connectNet("c", c);
            ff_3_sync_set2.connectNet("e", e);
            ff_3_sync_set2.connectNet("qout", getRipNet(q, 2));
        }

        // For count_to 4 to 7 the chain ends at carries2. examine_ci reads it, borrow_out is
        // equated to it, and q3 is grounded.
        if (count_to > 3 && count_to < 8) {
            examine_ci ff3_ff3_cy_examine = new examine_ci();
            ff3_ff3_cy_examine.setName("ff3_ff3_cy_examine");
            try {
                ff3_ff3_cy_examine.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff3_ff3_cy_examine.setParam("rloc_y", rloc_y);
                ff3_ff3_cy_examine.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff3_ff3_cy_examine);
            ff3_ff3_cy_examine.connectNet("cin", getRipNet(carries, 2));
            equateNets(borrow_out, 0, carries, 2);
            equateNets(q, 3, PowerNet.GND, 0);
        }

        // For count_to 8 to 15 the chain runs on through q3. carries3 drives borrow_out through
        // the BUF and also through the G LUT FMAP.
        if (count_to > 7 && count_to < 16) {
            dec_f_ci ff4_ff4_cy_last = new dec_f_ci();
            ff4_ff4_cy_last.setName("ff4_ff4_cy_last");
            try {
                ff4_ff4_cy_last.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff4_ff4_cy_last.setParam("rloc_y", rloc_y);
                ff4_ff4_cy_last.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff4_ff4_cy_last);
            ff4_ff4_cy_last.connectNet("cin", getRipNet(carries, 2));
            ff4_ff4_cy_last.connectNet("a0", getRipNet(q, 3));
            ff4_ff4_cy_last.connectNet("cout0", getRipNet(carries, 3));
            BUF ff4_ff4_carry_buf = new BUF();
            ff4_ff4_carry_buf.setName("ff4_ff4_carry_buf");
            addHDLSim(ff4_ff4_carry_buf);
            ff4_ff4_carry_buf.connectNet("i", getRipNet(carries, 3));
            ff4_ff4_carry_buf.connectNet("o", borrow_out);

            FMAP ff4_ff4_carry_fmap = new FMAP();
            ff4_ff4_carry_fmap.setName("ff4_ff4_carry_fmap");
            try {
                ff4_ff4_carry_fmap.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff4_ff4_carry_fmap.setParam("rloc_y", rloc_y);
                ff4_ff4_carry_fmap.setParam("f_or_g", 1);			// implement in G LUT
                ff4_ff4_carry_fmap.setParam("userpm", true);
                ff4_ff4_carry_fmap.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff4_ff4_carry_fmap);
            ff4_ff4_carry_fmap.connectNet("i1", getRipNet(carries, 3));
            ff4_ff4_carry_fmap.connectNet("o", borrow_out);

            sync_loadable_register ff4_ff_sync_set3 = new sync_loadable_register();
            ff4_ff_sync_set3.setName("ff4_ff_sync_set3");
            try {
                // The q3 register loads sb.charAt(3) and takes carries2, the carry out of q2's
                // stage, as subin0.
                ff4_ff_sync_set3.setParam("load_val", sb.charAt(3) == '1' ? 1 : 0);
                ff4_ff_sync_set3.setParam("rloc_x", rloc_x);			// this moves the fpgadt F and G clusters together
                ff4_ff_sync_set3.setParam("rloc_y", rloc_y);
                ff4_ff_sync_set3.setParam("f_or_g", 0);			// implement in F LUT
                ff4_ff_sync_set3.setParam("x_or_y", 0);
                ff4_ff_sync_set3.setParam("huset", huset.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            addHDLSim(ff4_ff_sync_set3);
            ff4_ff_sync_set3.connectNet("borrow", borrow_out);
            ff4_ff_sync_set3.connectNet("subin0", getRipNet(carries, 2)); // foster parent is carry chain
            ff4_ff_sync_set3.connectNet("subin1", getRipNet(q, 3)); // ripnet of FF3 q output
            ff4_ff_sync_set3.connectNet("c", c);
            ff4_ff_sync_set3.connectNet("e", e);
            ff4_ff_sync_set3.connectNet("qout", getRipNet(q, 3));
        }


        // Every branch above builds on q, and only this line connects it to the qout port.
        equateBuses(qout, q);
    }

    //-------------------------------------------------------------------------
    public static void main(String args[]) {
        TestChip.testXNF(new downcnt4bit(), args);
    }
}
