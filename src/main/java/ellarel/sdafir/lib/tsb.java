/*
 * Builds a chain of numoftaps delay stages, each made of a distributed RAM followed by a
 * clock-enabled register. A shared down-counter generates the RAM address. architectureBody reads
 * the parameters and port nets and creates internal nets. It links sin to the first stage and the
 * last stage to sout, and it exposes every stage output on taps. The counter, every RAM write and
 * every register share enable and ck, so all stages step together. bitwidth picks RAMS16 parts,
 * with four address lines and two per row, or RAMS32 parts, with five address lines and one per
 * row.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.downcnt;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;
import ellarel.ulprimitives.lib.RAMS32;

public class tsb extends HDLSim {
    /** 
     * parameter definitions
     **/
    int rloc_x;
    int rloc_y;
    int numoftaps;
    int bitwidth;
    String setname = "";
    int uniquifier;
    /**
     * Relative placement of the address counter, set separately from the RAM placement given by
     * rloc_x and rloc_y.
     */
    int counter_x;
    int counter_y;
    /**
     * Offset added to the stage index when placing RAMS16 stages, which shifts the row and half
     * each stage lands in.
     */
    int basefg;
    Net sin;
    Net sout;
    Net taps;
    Net enable;
    Net ck;

    /**
     * Set in architectureBody to bitwidth - 2 and used as the counter's maxval.
     */
    int delaycnt;
    int cntwidth;
    /**
     * tap has numoftaps + 1 bits: bit 0 is sin and bit k is the registered output of stage k.
     * taphold holds the RAM outputs before the registers, using the same indexing.
     */
    Net tap;
    Net taphold;
    /**
     * Five-bit address shared by every RAM; the low cntwidth bits come from the counter and the
     * rest are tied to ground.
     */
    Net delayaddr;
    Net shortdelayaddr;
    Net gnd;

    /**
     * Global Parameter Definitions
     **/
    public void addAllParams() {
        // Registers the hidden parameters with defaults; an exception prints its trace and skips
        // the remaining registrations.
        try {
            this.addParam("rloc_x", 0);
            this.setParamDisplayable("rloc_x", false);
            this.addParam("rloc_y", 0);
            this.setParamDisplayable("rloc_y", false);
            this.addParam("numoftaps", 0);
            this.setParamDisplayable("numoftaps", false);
            this.addParam("bitwidth", 0);
            this.setParamDisplayable("bitwidth", false);
            this.addParam("setname", "");
            this.setParamDisplayable("setname", false);
            this.addParam("uniquifier", 0);
            this.setParamDisplayable("uniquifier", false);
            this.addParam("counter_x", 0);
            this.setParamDisplayable("counter_x", false);
            this.addParam("counter_y", 0);
            this.setParamDisplayable("counter_y", false);
            this.addParam("basefg", 0);
            this.setParamDisplayable("basefg", false);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Only taps gets a width from setPortWidths, numoftaps bits, matching the bits
     * tap[1..numoftaps] that architectureBody equates to it.
     */
    public tsb() {
        this.addAllParams();
        this.addPort("sin", 0, 1);
        this.addPort("sout", 1, 1);
        this.addPort("taps", 1, 0);
        this.addPort("enable", 0, 1);
        this.addPort("ck", 0, 1);
    }

    public void setPortWidths() {
        try {
            setPortWidth("taps", getParamInt("numoftaps"));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void architectureBody(String __xlText) {
        // A failed lookup prints its trace and skips the later lookups, so the fields that follow
        // keep their previous values.
        try {
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            numoftaps = getParamInt("numoftaps");
            bitwidth = getParamInt("bitwidth");
            setname = getParamString("setname");
            uniquifier = getParamInt("uniquifier");
            counter_x = getParamInt("counter_x");
            counter_y = getParamInt("counter_y");
            basefg = getParamInt("basefg");
            sin = getPortNet("sin");
            sout = getPortNet("sout");
            taps = getPortNet("taps");
            enable = getPortNet("enable");
            ck = getPortNet("ck");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // With bitwidth 16, delaycnt is 14. If bitsneededtorepresent returns the bit count of its
        // argument, cntwidth is 4, so shortdelayaddr is 4 bits and delayaddr bit 4 is grounded.
        delaycnt = (bitwidth - 2);
        cntwidth = ULUtils.bitsneededtorepresent(delaycnt);
        tap = addNet("tap", (numoftaps + 1));
        taphold = addNet("taphold", (numoftaps + 1));
        delayaddr = addNet("delayaddr", 5);
        shortdelayaddr = addNet("shortdelayaddr", (cntwidth - 1 + 1));
        gnd = addNet("gnd", 1);
        // gnd is tied to power ground and serves as the counter load input and as every register
        // clear.
        equateBuses(gnd, PowerNet.GND);
        // For numoftaps 3, taps carries tap bits 1 to 3, and sout is the same signal as tap bit 3.
        equateNets(tap, 0, sin, 0);
        equateNets(sout, 0, tap, numoftaps);
        equateBuses(taps, getRipNet(tap, 1, numoftaps));
        // The counter counts with maxval delaycnt, has its load grounded and steps on enable; its
        // q drives the low address bits through shortdelayaddr.
        downcnt modname = new downcnt();
        modname.setName("ucnt");
        try {
            modname.setParam("rloc_x", counter_x);
            modname.setParam("rloc_y", counter_y);
            modname.setParam("huset", setname.toString());
            modname.setParam("maxval", delaycnt);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        addHDLSim(modname);
        modname.connectNet("q", shortdelayaddr);
        modname.connectNet("l", gnd);
        modname.connectNet("e", enable);
        modname.connectNet("c", ck);
        equateBuses(getRipNet(delayaddr, 0, (cntwidth - 1)), shortdelayaddr);
        // Grounds bits cntwidth through 4; when cntwidth is 5 the loop grounds nothing.
        for (int loop = cntwidth; loop <= 4; loop++) equateNets(delayaddr, loop, PowerNet.GND, 0);
        // Each iteration builds one stage: the RAM writes tap[loop] at delayaddr and outputs
        // taphold[loop+1], which the register passes to tap[loop+1]. Stage k therefore feeds stage
        // k+1.
        for (int loop = 0; loop <= (numoftaps - 1); loop++) {
            // The branches test bitwidth < 17 and bitwidth > 16, so exactly one of them runs for
            // each stage.
            if (bitwidth < 17) {
                // Two RAMS16 stages share a row: taploc / 2 picks the row below rloc_y, and taploc
                // % 2 picks the half. With basefg 1, stage 0 goes to row rloc_y in half 1, and
                // stage 1 goes to row rloc_y - 1 in half 0.
                int taploc = (loop + basefg);
                RAMS16 modname_2 = new RAMS16();
                modname_2.setName(new StringBuffer("rams_").append(loop).append("ram16_").append("b0_").append("u0").toString());
                try {
                    modname_2.setParam("rloc_x", rloc_x);
                    modname_2.setParam("rloc_y", (rloc_y - (taploc / 2)));
                    modname_2.setParam("f_or_g", (taploc % 2));
                    modname_2.setParam("userpm", true);
                    modname_2.setParam("huset", setname.toString());
                    modname_2.setParam("initval", 0);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                addHDLSim(modname_2);
                modname_2.connectNet("d", getRipNet(tap, loop));
                modname_2.connectNet("a0", getRipNet(delayaddr, 0));
                modname_2.connectNet("a1", getRipNet(delayaddr, 1));
                modname_2.connectNet("a2", getRipNet(delayaddr, 2));
                modname_2.connectNet("a3", getRipNet(delayaddr, 3));
                modname_2.connectNet("we", enable);
                modname_2.connectNet("wclk", ck);
                modname_2.connectNet("o", getRipNet(taphold, (loop + 1)));
                // The register takes the same row and half index as its RAM. Instance names carry
                // the loop index and end in u0 or u1, so every instance in the chain is distinct.
                FDCE modname_3 = new FDCE();
                modname_3.setName(new StringBuffer("rams_").append(loop).append("ram16_").append("b0_").append("u1").toString());
                try {
                    modname_3.setParam("rloc_x", rloc_x);
                    modname_3.setParam("rloc_y", (rloc_y - (taploc / 2)));
                    modname_3.setParam("x_or_y", (taploc % 2));
                    modname_3.setParam("userpm", true);
                    modname_3.setParam("huset", setname.toString());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                addHDLSim(modname_3);
                modname_3.connectNet("d", getRipNet(taphold, (loop + 1)));
                modname_3.connectNet("q", getRipNet(tap, (loop + 1)));
                // clr is grounded, and ce follows enable, so the register updates only on cycles
                // when the RAM is written.
                modname_3.connectNet("clr", gnd);
                modname_3.connectNet("ce", enable);
                modname_3.connectNet("c", ck);
            }
            if (bitwidth > 16) {
                // Each RAMS32 stage takes its own row at rloc_y - loop, without basefg, and also
                // uses address bit 4.
                RAMS32 modname_4 = new RAMS32();
                modname_4.setName(new StringBuffer("rams_").append(loop).append("ram32_").append("u0").toString());
                try {
                    modname_4.setParam("rloc_x", rloc_x);
                    modname_4.setParam("rloc_y", (rloc_y - loop));
                    modname_4.setParam("userpm", true);
                    modname_4.setParam("huset", setname.toString());
                    modname_4.setParam("linitval", 0);
                    modname_4.setParam("hinitval", 0);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                addHDLSim(modname_4);
                modname_4.connectNet("d", getRipNet(tap, loop));
                modname_4.connectNet("a0", getRipNet(delayaddr, 0));
                modname_4.connectNet("a1", getRipNet(delayaddr, 1));
                modname_4.connectNet("a2", getRipNet(delayaddr, 2));
                modname_4.connectNet("a3", getRipNet(delayaddr, 3));
                modname_4.connectNet("a4", getRipNet(delayaddr, 4));
                modname_4.connectNet("we", enable);
                modname_4.connectNet("wclk", ck);
                modname_4.connectNet("o", getRipNet(taphold, (loop + 1)));
                FDCE modname_5 = new FDCE();
                modname_5.setName(new StringBuffer("rams_").append(loop).append("ram32_").append("u1").toString());
                try {
                    modname_5.setParam("rloc_x", rloc_x);
                    modname_5.setParam("rloc_y", (rloc_y - loop));
                    // x_or_y is fixed at 0 here, while the RAMS16 branch alternates it with
                    // taploc.
                    modname_5.setParam("x_or_y", 0);
                    modname_5.setParam("userpm", true);
                    modname_5.setParam("huset", setname.toString());
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                addHDLSim(modname_5);
                modname_5.connectNet("d", getRipNet(taphold, (loop + 1)));
                modname_5.connectNet("q", getRipNet(tap, (loop + 1)));
                modname_5.connectNet("clr", gnd);
                modname_5.connectNet("ce", enable);
                modname_5.connectNet("c", ck);
            }
        }
    }

    /**
     * Builds a default instance and passes it with the command-line arguments to TestChip.testXNF.
     */
    public static void main(String[] args) {
        tsb top = new tsb();
        TestChip.testXNF(top, args);
    }
}
