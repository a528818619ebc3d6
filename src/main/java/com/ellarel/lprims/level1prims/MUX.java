/*
 * Builds a multiplexer netlist with 2 to 64 inputs for Virtex or X4K families by composing
 * lookup-table cells and wide-function select stages into a tree. The public constructor checks
 * the size and options, maps the family to an architecture code, and calls decideImplementation.
 * That method adds the ports and picks a builder by input count. Builders create child MUX objects
 * through the private constructor, so large muxes recurse down to 2-to-1 cells. Inputs are I0
 * upward, selects S0..S5 in binary order with S0 choosing within pairs, output O, and an optional
 * EN that forces leaf outputs low. A static counter supplies unique placement-set names, and a
 * placeDir object carries a shared row and site cursor through the recursion.
 */
package com.ellarel.lprims.level1prims;

import com.ellarel.lprims.level0prims.MUXF5;
import com.ellarel.lprims.level0prims.MUXF6;
import com.ellarel.lprims.level0prims.TestPrim;

import java.util.Vector;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimEnumerator;
import ellarel.sim.netlisters.Output;
import ellarel.util.exception.InvalidUsage;

public class MUX extends ImplementedSim {
    /**
     * Lower bound on the size the public constructor accepts.
     */
    static final int MIN_MUX_INPUTS = 2;
    /**
     * Upper bound on the size the public constructor accepts; 64 is the most inputs that the six
     * select ports S0..S5 can address.
     */
    static final int MAX_MUX_INPUTS = 64;
    /**
     * LUT equations use I2 as the select and I3 as an active-high enable: with I2=0 the output
     * follows I0, and with I2=1 it follows I1. In the enabled form I3=0 forces 0. Example: I0=1,
     * I1=0, I2=0, I3=1 gives 1.
     */
    static final String EQN_WITH_ENABLE = "(((I0*~I2)*I3) + ((I1*I2)*I3))";
    static final String EQN_WITHOUT_ENABLE = "((I0*~I2) + (I1*I2))";
    int numInputs = MIN_MUX_INPUTS;
    SimOptions options;
    /**
     * Shared by every MUX instance and only ever incremented, so each placement set named from it
     * in one run gets a distinct muxhset name.
     */
    static int hsetNumber;

    public MUX (String family, int numInputs, SimOptions options) {
        super(family, 0, 0);
        // Only this public entry checks the size. The private constructor trusts its callers,
        // which pass sizes from 2 to 8.
        if (numInputs < MIN_MUX_INPUTS || numInputs > MAX_MUX_INPUTS)
            throw new InvalidUsage("Mux size must be between "
                                    + MIN_MUX_INPUTS + " and " +
                                    MAX_MUX_INPUTS);
        if (options == null)
            throw new InvalidUsage("No options given");

        this.numInputs = numInputs;
        this.options = options;

        // 1 = Virtex, 2 = X4K families
        int arch =0;
        // Any other family leaves arch at 0, which takes the LUT path wherever the builders test
        // arch == 1.
        if (family.equalsIgnoreCase(Family.VIRTEX))
            arch = 1;
        else if (family.equalsIgnoreCase(Family.X4KE) ||
            family.equalsIgnoreCase(Family.X4KEX) ||
            family.equalsIgnoreCase(Family.X4K))
            arch = 2;
        // The root placement cursor starts at row 0, column 0 and is handed down to every sub-mux,
        // so later builders move one shared cursor.
        decideImplementation(arch, family, new placeDir(arch,0,0));
    }

    /**
     * Used only by the builders to create sub-muxes. It skips validation and reuses the caller's
     * placement cursor and options, except for the final stage of wide muxes, which gets its own
     * options.
     */
    private MUX (int arch, String family, int numInputs, placeDir pd, SimOptions options) {
        super(family, 0, 0);

        this.numInputs = numInputs;
        this.options = options;

        decideImplementation(arch, family, pd);
    }


    //*********************************************************************
    //*  This is where the implementation choice is made.  This routine
    //*  also allows the MUX constructor above to be called recursively
    //*  to build subMUXes.
    //*********************************************************************
    private void decideImplementation(int arch, String family, placeDir pd) {

        // Ports must exist before any builder runs, because every builder looks them up with
        // getPortNet.
        addPorts(arch);

        // The thresholds pick the smallest structure that fits: 6 inputs go to build_5to8_to_1_mux
        // and 13 to build_9or64_to_1_mux. Sizes outside 2..64 only print a message here.
        if (numInputs > MUX.MAX_MUX_INPUTS)
            System.out.println("Function not available");
        else if (numInputs > 8)
            build_9or64_to_1_mux(arch, family, pd);
        else if (numInputs > 4)
            build_5to8_to_1_mux(arch, family, pd);
        else if (numInputs > 2)
            build_3or4_to_1_mux(arch, family, pd);
        else if (numInputs > 1)
            build_2_to_1_mux(arch, family, pd);
        else
            System.out.println("Function not available");
    }

    //*************************************************************************
    private void addPorts(int arch) {
        // Data inputs are named I0 upward, one bit each, so higher-numbered inputs are reached
        // with higher select values.
        for (int i = 0; i < numInputs; i++)
            addPort("I" + i, 0, 1);
        // S0 is added the same way for every architecture, and it is the only select a 2-to-1 mux
        // has.
        if (arch == 1)
            addPort("S0", 0, 1);
        else
            addPort("S0", 0, 1);

        // Each extra select doubles the reachable inputs: S1 above 2, S2 above 4, and so on up to
        // S5 above 32. For example, 13 inputs get S0..S3.
        if (numInputs > 2)
            addPort("S1", 0, 1);
        if (numInputs > 4)
            addPort("S2", 0, 1);
        if (numInputs > 8)
            addPort("S3", 0, 1);
        if (numInputs > 16)
            addPort("S4", 0, 1);
        if (numInputs > 32)
            addPort("S5", 0, 1);

        // O is the only port whose first numeric argument is 1; all inputs use 0. EN exists only
        // when the options request an enable.
        addPort("O", 1, 1);
        if (options.useEnable())
            addPort("EN", 0, 1);

        // Called once, after every port has been added.
        makeArrays();
    }

    //**************************************************************************
    private String getHSETName () {
        // Returns a new name and advances the shared counter, so repeated calls give different
        // names within one run.
        return new String("muxhset" + hsetNumber++ );
    }

    //**************************************************************************
    private Sim build_f5_or_hmux(int arch, String family, Net I0, Net I1, Net S0, Net O) {
        Sim mux = null;
        if (arch == 1)
            mux = new MUXF5(Family.VIRTEX, I0, I1, S0, O);
        else {
            try {
                mux = new XLUT(family, EQN_WITHOUT_ENABLE, true);
            } catch (InvalidUsage e)   {
                System.err.println("Exception caught: " + e.getMessage());
                e.printStackTrace();
            }
            mux.connectNet("I0", I0);
            mux.connectNet("I1", I1);
            mux.connectNet("I2", S0);
            mux.connectNet("O", O);
        }
        return mux;
    }

    //**************************************************************************
    private Sim build_f6_or_fmux(int arch, String family, Net I0, Net I1, Net S0, Net O) {
        Sim mux = null;
        if (arch == 1)
            mux = new MUXF6(Family.VIRTEX, I0, I1, S0, O);
        else {
            try {
                mux = new XLUT(family, EQN_WITHOUT_ENABLE);
            } catch (InvalidUsage e)   {
                System.err.println("Exception caught: " + e.getMessage());
                e.printStackTrace();
            }
            mux.connectNet("I0", I0);
            mux.connectNet("I1", I1);
            mux.connectNet("I2", S0);
            mux.connectNet("O", O);
        }
        return mux;
    }

    //**************************************************************************
    private Sim build_1_to_1_mux(String family, placeDir pd) {
        String EQN =  "I0";
        if (options.useEnable())
            EQN = "I0*I1";

        XLUT luti = null;
        try {
            luti = new XLUT(family, EQN);
        } catch (InvalidUsage e)   {
            System.err.println("Exception caught: " + e.getMessage());
            e.printStackTrace();
        }
        return luti;
    }

    //**************************************************************************
    private Sim build_2x1_to_1_mux (int arch, String family, placeDir pd,
                                    Net I0, Net enable, Net O) {
        // Wraps two identical pass-through LUTs and a select stage in one container, so a single
        // leftover input fills a whole pair. Both LUTs see the same I0, so the output equals I0
        // (gated by enable) whatever S0 is. For example, in a 5-input mux with S2=1 the result is
        // I4.
        Sim mux = new ImplementedSim(family, 0, 0);

        Sim mux2_1 = build_1_to_1_mux(family, pd);
        mux2_1.setName("mux2_1");
        mux.addSim(mux2_1);

        Sim mux2_2 = build_1_to_1_mux(family, pd);
        mux2_2.setName("mux2_2");
        mux.addSim(mux2_2);

        // These connecting nets are added to this MUX, not to the container returned below.
        Net mux2_1_Out = addNet("mux2_1Out", 1);
        Net mux2_2_Out = addNet("mux2_2Out", 1);

        mux2_1.connectNet("I0", I0);
        mux2_2.connectNet("I0", I0);

        Sim mux2 = null;
        if (arch == 1) {
            mux2_1.connectNet("O", mux2_1_Out);
            mux2_2.connectNet("O", mux2_2_Out);
            // The select is taken from this MUX's own S0 port, not from a parameter.
            mux2 = build_f5_or_hmux(arch, family, mux2_1_Out, mux2_2_Out,
                                     getPortNet("S0") , O);
        } else {
            mux2_1.connectNet("O", mux2_1_Out);
            mux2_2.connectNet("O", mux2_2_Out);
            mux2 = build_f5_or_hmux(arch, family, mux2_1_Out, mux2_2_Out,
                                     getPortNet("S0") , O);
        }

        mux2.setName("mux2");
        mux.addSim(mux2);

        // The LUTs have an I1 term only when enable is on, which is also the only time callers
        // pass a non-null enable.
        if (enable != null) {
            mux2_1.connectNet("I1", enable);
            mux2_2.connectNet("I1", enable);
        }

        return mux;
    }

    //**************************************************************************
    private Sim build_2x2_to_1_mux (int arch, String family, placeDir pd,
                                    Net mux2_1_I0,  Net mux2_1_S
                                    , Net mux2_2_S, Net mux2_2_I1
                                    , Net enable, Net muxOut) {
        // Two 2-to-1 sub-muxes both take mux2_1_I0 on I0 and mux2_1_S on I1 and share mux2_2_S as
        // their select. A stage selected by mux2_2_I1 then picks between their equal outputs.
        // Callers pass two data inputs, then S0, then S1, so the result depends only on S0. For 6
        // inputs with S2=1 and S0=1 the output is I5.
        Sim mux = new ImplementedSim(family, 0, 0);
        Sim mux2 = null;

        Sim mux2_1 = new MUX(arch, family, 2, pd, options);
        mux2_1.setName("mux2_1");
        mux.addSim(mux2_1);

        Sim mux2_2 = new MUX(arch, family, 2, pd, options);
        mux2_2.setName("mux2_2");
        mux.addSim(mux2_2);

        Net mux2_1_Out = addNet("mux2_1Out", 1);
        Net mux2_2_Out = addNet("mux2_2Out", 1);

        mux2_1.connectNet("I0", mux2_1_I0);
        mux2_2.connectNet("I0", mux2_1_I0);
        mux2_1.connectNet("I1", mux2_1_S);
        mux2_2.connectNet("I1", mux2_1_S);
        mux2_2.connectNet("S0", mux2_2_S);
        mux2_1.connectNet("S0", mux2_2_S);

        if (arch == 1) {
            mux2_1.connectNet("O", mux2_1_Out);
            mux2_2.connectNet("O", mux2_2_Out);
            mux2 = build_f5_or_hmux(arch, family, mux2_1_Out, mux2_2_Out, mux2_2_I1, muxOut);
        } else {
            mux2_1.connectNet("O", mux2_1_Out);
            mux2_2.connectNet("O", mux2_2_Out);
            mux2 = build_f5_or_hmux(arch, family, mux2_1_Out, mux2_2_Out, mux2_2_I1, muxOut);
        }

        mux2.setName("mux2");
        mux.addSim(mux2);
        // The sub-muxes have an EN port only when the options enable it, matching the only case in
        // which callers pass an enable net.
        if (enable != null) {
            mux2_1.connectNet("EN", enable);
            mux2_2.connectNet("EN", enable);
        }

        return mux;
    }

    //**************************************************************************
    private void build_2_to_1_mux(int arch, String family, placeDir pd) {

        String EQN =  EQN_WITHOUT_ENABLE; // 2-to-1 MUX using a LUTx with S = I2;
        if (options.useEnable())
            EQN =  EQN_WITH_ENABLE;; // 2-to-1 MUX using a LUTx with S = I2;

        // A 2-to-1 mux fits in one LUT: I0 and I1 as data, S0 on I2 and, when enabled, EN on I3.
        // Example with enable: I0=0, I1=1, S0=1 gives 0 when EN=0 and 1 when EN=1.
        Sim luti = null;
        try {
            luti = new XLUT(family, EQN);
        } catch (InvalidUsage e)   {
            System.err.println("Exception caught: " + e.getMessage());
            e.printStackTrace();
        }
        addSim(luti);

        luti.connectNet("I0", getPortNet("I0"));
        luti.connectNet("I1", getPortNet("I1"));
        luti.connectNet("I2", getPortNet("S0"));
        if (options.useEnable())
            luti.connectNet("I3", getPortNet("EN"));
        luti.connectNet("O", getPortNet("O"));
    }

    //**************************************************************************
    private void build_3or4_to_1_mux(int arch, String family, placeDir pd) {

        // mux1 pairs I0/I1 and mux2 pairs I2/I3 (or takes I2 alone), both selected by S0. mux3
        // then picks between the pairs with S1. Example for 3 inputs: S1=1 gives I2 regardless of
        // S0.
        Sim mux1 = new MUX(arch, family, 2, pd, options);
        mux1.setName("mux1");
        addSim(mux1);

        Sim mux2 = null;

        // With 3 inputs the second half has a single input, so a pass-through LUT fills it and
        // needs no S0.
        if (numInputs == 3)
            mux2 = build_1_to_1_mux(family, pd);
        else
            mux2 = new MUX(arch, family, 2, pd, options);
        mux2.setName("mux2");
        addSim(mux2);

        Net net01 = addNet("net01", 1);
        Net net02 = addNet("net02", 1);

        //*** mux1 connections
        mux1.connectNet("I0", getPortNet("I0"));
        mux1.connectNet("I1", getPortNet("I1"));
        mux1.connectNet("S0", getPortNet("S0"));
        if (arch == 1)
            mux1.connectNet("O", net01);
        else
            mux1.connectNet("O", net01);

        //*** mux2 connections
        mux2.connectNet("I0", getPortNet("I2"));
        if (numInputs == 4) {
            mux2.connectNet("I1", getPortNet("I3"));
            mux2.connectNet("S0", getPortNet("S0"));
        }
        if (arch == 1)
            mux2.connectNet("O", net02);
        else
            mux2.connectNet("O", net02);

        if (options.useEnable()) {
            mux1.connectNet("EN", getPortNet("EN"));
            // The pass-through LUT takes the enable on its I1 input, while a 2-to-1 sub-mux has a
            // separate EN port.
            if (numInputs == 3)
                mux2.connectNet("I1", getPortNet("EN"));
            else
                mux2.connectNet("EN", getPortNet("EN"));
        }

        //*** mux3 connections
        Sim mux3 = null;
        // The final stage drives this mux's O directly from the two pair outputs.
        if (arch == 1)
            mux3 = build_f5_or_hmux(arch, family, net01, net02, getPortNet("S1"), getPortNet("O"));
        else {
            mux3 = build_f5_or_hmux(arch, family, net01, net02, getPortNet("S1"), getPortNet("O"));
        }
        mux3.setName("mux3");
        addSim(mux3);

        //*** placement directed info
        getPlaceInfo().setHsetType(2);
        // The whole mux becomes one placement set of type 2. It gets a fresh name from the shared
        // counter, is anchored at offset 0,0, and uses location string S0.
        getPlaceInfo().setHsetName(new String("muxhset" + hsetNumber++ ));
        getPlaceInfo().setRowOffset(0);
        getPlaceInfo().setColOffset(0);
        getPlaceInfo().setLocstr("S0");
    }

    //**************************************************************************
    private void build_5to8_to_1_mux(int arch, String family, placeDir pd) {

        // Splits the inputs into a 4-to-1 upper mux on I0..I3 and a lower part from I4 up, both
        // selected by S0 and S1. A second-level stage then chooses between them with S2.
        Net net01 = addNet("net01", 1);
        Net net02 = addNet("net02", 1);

        Net enable = null;
        if (options.useEnable())
            enable = getPortNet("EN");

        //==============================================
        //  Build Upper Level MUXF5
        //==============================================
        Sim muxTop = new MUX(arch, family, 4, pd, options);
        muxTop.setName("mux1");
        addSim(muxTop);
        // Advances the shared cursor after the upper half. On Virtex this first moves to the
        // second slice site, and only a second call moves to the next row.
        pd.incRow();

        //*** muxTop connections
        muxTop.connectNet("I0", getPortNet("I0"));
        muxTop.connectNet("I1", getPortNet("I1"));
        muxTop.connectNet("I2", getPortNet("I2"));
        muxTop.connectNet("I3", getPortNet("I3"));
        muxTop.connectNet("S0", getPortNet("S0"));
        muxTop.connectNet("S1", getPortNet("S1"));
        if (arch == 1)
            muxTop.connectNet("O", net01);
        else
            muxTop.connectNet("O", net01);

        //==============================================
        //  Build Lower Level MUXF5
        //==============================================
        Sim muxBot = null;
        // The lower part depends on how many inputs remain: 5 leaves only I4, which goes to the
        // pass-through pair; 6 leaves I4 and I5 for the 2x2 builder; 7 and 8 use a real 3- or
        // 4-input sub-mux.
        if (numInputs == 5) {
            muxBot = build_2x1_to_1_mux(arch, family, pd, getPortNet("I4"),
                                    enable, net02);
            muxBot.setName("2xbuf");
            addSim(muxBot);
        } else if (numInputs == 6) {
            muxBot = build_2x2_to_1_mux(arch, family, pd, getPortNet("I4")
                                    , getPortNet("I5"), getPortNet("S0")
                                    , getPortNet("S1"), enable, net02);
            muxBot.setName("2x2_to_1");
            addSim(muxBot);
        } else {
            muxBot = new MUX(arch, family, numInputs - 4, pd, options);
            muxBot.setName("mux2");
            addSim(muxBot);

            //*** placement directed info -
            muxBot.getPlaceInfo().setLocstr("S1");

            //*** muxBot connections
            muxBot.connectNet("I0", getPortNet("I4"));
            muxBot.connectNet("I1", getPortNet("I5"));
            muxBot.connectNet("I2", getPortNet("I6"));
            muxBot.connectNet("S0", getPortNet("S0"));
            muxBot.connectNet("S1", getPortNet("S1"));
            if (arch == 1)
                muxBot.connectNet("O", net02);
            else
                muxBot.connectNet("O", net02);

            // Only the 8-input case has a fourth lower input; the 3-input sub-mux has no I3 port.
            if (numInputs == 8) muxBot.connectNet("I3", getPortNet("I7"));
        }

        //*** muxF6
        Sim muxF6 = build_f6_or_fmux(arch, family, net01, net02,
                                    getPortNet("S2"), getPortNet("O"));
        muxF6.setName("mux3");
        addSim(muxF6);

        if (options.useEnable()) {
            muxTop.connectNet("EN", getPortNet("EN"));
            // For 5 and 6 inputs the enable was already passed into the builder, so EN is wired
            // here only for the sub-mux cases.
            if (numInputs == 7 || numInputs == 8)
                muxBot.connectNet("EN", getPortNet("EN"));
        }

        //*** Placement Directed info -
        String hset0 = new String("muxhset" + hsetNumber++ );
        // The lower part becomes its own placement set with a fresh shared-counter name, anchored
        // at 0,0 with location string S1.
        muxBot.getPlaceInfo().setHsetType(2);
        muxBot.getPlaceInfo().setHsetName(hset0);
        muxBot.getPlaceInfo().setRowOffset(0);
        muxBot.getPlaceInfo().setColOffset(0);
        muxBot.getPlaceInfo().setLocstr("S1");

        // Unless arch is 2, muxF6 reuses hset0 and joins the lower part's placement set. On arch 2
        // it gets a new name.
        if (arch == 2)
            hset0 = new String("muxhset" + hsetNumber++ );
        muxF6.getPlaceInfo().setHsetType(2);
        muxF6.getPlaceInfo().setHsetName(hset0);
        muxF6.getPlaceInfo().setRowOffset(0);
        muxF6.getPlaceInfo().setColOffset(0);
        muxF6.getPlaceInfo().setLocstr("S1");

    }

    //**************************************************************************
    private void build_9or64_to_1_mux(int arch, String family, placeDir pd) {

        //************************************************************************
        //  A mux with more than 8 inputs is built from 8-to-1 upper muxes,
        //  a sub-mux for the remaining inputs, and a final mux selected by S3.
        //************************************************************************

        int numUpperMuxes = (numInputs) / 8;
        // numUpperMuxes counts full groups of 8 inputs, and numOuterInputs is the rounded-up group
        // count. For 13 inputs these are 1 and 2; for 16 inputs they are 2 and 2.
        int numOuterInputs = (((numInputs - 1) / 8) + 1);
        // inputIdx walks through the data inputs in order and is shared by every stage below, so
        // each later stage takes the inputs still left over.
        int inputIdx = 0;

        Vector outerMuxIns = new Vector(numOuterInputs);

        //============================================
        //          Build all the upper muxes
        //============================================
        for (int i = 0; i < numUpperMuxes; i++) {
            // Each full group of 8 consecutive inputs gets an 8-to-1 sub-mux on S0..S2. Its output
            // net becomes the next input of the final stage.
            Sim upperMux = new MUX(arch, family, 8, pd, options);
            upperMux.setName("mux" + i);
            addSim(upperMux);
            pd.incRow();

            for (int j = 0; j < 8; j++)
                upperMux.connectNet("I" + j, getPortNet("I"  + inputIdx++));

            Net muxOut = addNet("out" + i, 1);
            outerMuxIns.addElement(muxOut);
            upperMux.connectNet("O", muxOut);
            upperMux.connectNet("S0", getPortNet("S0"));
            upperMux.connectNet("S1", getPortNet("S1"));
            upperMux.connectNet("S2", getPortNet("S2"));

            if (options.useEnable())
                upperMux.connectNet("EN", getPortNet("EN"));
        }

        // One more net is always added for the remainder. When numInputs is a multiple of 8 it
        // lies past the numOuterInputs entries that the final loop reads.
        Net lastOut = addNet("out" + numUpperMuxes, 1);
        outerMuxIns.addElement(lastOut);

        // net driven by the sub-mux of the remaining inputs
        Net lowerOut = null;
        // The remainder r = numInputs % 8 sets the shape. Below 4, the leftover sub-mux drives
        // lastOut directly. At exactly 4, a 4-to-1 mux drives lastOut. From 5 to 7, a 4-to-1 mux
        // and a second-level stage on S2 drive lastOut, and that stage's other input, net01, comes
        // from the sub-mux for the last r-4 inputs.
        if (numInputs % 8 < 4) {
            lowerOut = lastOut;
        } else if (numInputs % 8 < 8) {
            //****************************************************************
            //  MUXF5 builds a 4-to-1 mux using MUXF5 & 2 luts
            //****************************************************************
            Sim lowerMux = new MUX(arch, family, 4, pd, options);
            lowerMux.setName("mux4");
            addSim(lowerMux);

            lowerMux.connectNet("I0", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("I1", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("I2", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("I3", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("S0", getPortNet("S0"));
            lowerMux.connectNet("S1", getPortNet("S1"));

            if (options.useEnable())
                lowerMux.connectNet("EN", getPortNet("EN"));

            // With exactly 4 left over, no further stage follows and lowerOut stays null, because
            // numInputs % 4 is then 0 and every branch below is skipped.
            if (numInputs % 8 == 4) {
                lowerMux.connectNet("O", lastOut);
            } else {
                Net mux4_Out = addNet("mux4Out", 1);
                lowerMux.connectNet("O", mux4_Out);

                lowerOut = addNet("net01", 1);

                // Example with 13 inputs: I8..I11 feed mux4Out, I12 reaches net01 through the
                // pass-through pair, and S2 picks between them onto out1.
                Sim lowerMuxF6 = build_f6_or_fmux(arch, family, mux4_Out, lowerOut,
                                                getPortNet("S2"), lastOut);
                lowerMuxF6.setName("mux");
                addSim(lowerMuxF6);
            }
        }


        //============================================
        //          Configure outer mux connections
        //============================================
        Net enable = null;
        if (options.useEnable())
            enable = getPortNet("EN");

        // numInputs % 4 equals the count of inputs still unused. A remainder of 1 gets the
        // pass-through pair, 2 gets the 2x2 builder, and 3 gets a 3-to-1 sub-mux, each driving
        // lowerOut; 0 needs nothing.
        if (numInputs % 4 == 1) {
            Sim lowerMux = build_2x1_to_1_mux(arch, family, pd,
                                getPortNet("I"+ inputIdx), enable, lowerOut);
            lowerMux.setName("2xbuf");
            addSim(lowerMux);
        } else if (numInputs % 4 == 2) {
            Sim lowerMux = build_2x2_to_1_mux(arch, family, pd,
                                getPortNet("I"+inputIdx),
                                getPortNet("I"+(inputIdx + 1)),
                                getPortNet("S0"), getPortNet("S1"),
                                enable, lowerOut);
            lowerMux.setName("2x2_to_1");
            addSim(lowerMux);
        } else if (numInputs % 4 == 3) {
            Sim lowerMux = new MUX(arch, family, 3, pd, options);
            lowerMux.setName("mux2");
            addSim(lowerMux);

            lowerMux.connectNet("I0", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("I1", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("I2", getPortNet("I"  + inputIdx++));
            lowerMux.connectNet("S0", getPortNet("S0"));
            lowerMux.connectNet("S1", getPortNet("S1"));
            lowerMux.connectNet("O", lowerOut);
            if (options.useEnable())
                lowerMux.connectNet("EN", getPortNet("EN"));
        }

        //==============================================
        //          Build the lower mux.
        //==============================================
        SimOptions lowerOptions = new SimOptions();
        // The final stage gets its own options with enable off, so it has no EN port; every input
        // it selects already comes from an enabled stage.
        lowerOptions.setEnable(false);
        // Its size is the rounded-up group count, at most 8 for 64 inputs, so it is built by the
        // smaller-size builders.
        Sim muxLower = new MUX(arch, family, numOuterInputs, pd, lowerOptions);
        muxLower.setName("last");
        addSim(muxLower);

        //*** muxLower connections
        for (int i = 0; i < numOuterInputs; i++)
            muxLower.connectNet("I" + i, (Net) outerMuxIns.elementAt(i));
        // The final stage uses the upper select bits: S3 becomes its S0, S4 its S1 and S5 its S2,
        // each connected only if the stage has that port. Example with 13 inputs: S3=0 gives out0
        // (I0..I7) and S3=1 gives out1.
        muxLower.connectNet("S0", getPortNet("S3"));
        if (numOuterInputs > 2)
            muxLower.connectNet("S1", getPortNet("S4"));
        if (numOuterInputs > 4)
            muxLower.connectNet("S2", getPortNet("S5"));
        muxLower.connectNet("O", getPortNet("O"));
    }

    //**************************************************************************
    //**************************************************************************
    //*  ===============================================================
    //*  ===============================================================
    //*
    //*   Test functionality and make sure muxes produce valid EDIF.
    //*
    //*  ===============================================================
    //*  ===============================================================
    //**************************************************************************
    //**************************************************************************
    public static void main( String args[] ) {
        // Builds every size from 2 to 16 without enable, for Virtex and for X4K. Each build is
        // wrapped in a TestPrim and written as EDIF to mux<i>.edn and 4kmux<i>.edn.
        SimOptions options = new SimOptions();
        options.setEnable(false);
        for (int i = MUX.MIN_MUX_INPUTS; i <= 16; i++) {
            System.out.println("testing MUX" + i);
            MUX c = new MUX (Family.VIRTEX, i, options);
            c.setName("HelloMom");
            TestPrim tp = new TestPrim(c);

            Output netlister = new Output("mux" + i +".edn");
            netlister.setOutputFamily(1);
            netlister.doEDIF(tp, true);
            netlister.closefiles();

            c = new MUX (Family.X4K, i, options);
            c.setName("HelloMom");
            tp = new TestPrim(c);
            netlister = new Output("4kmux" + i +".edn");
            netlister.setOutputFamily(0);
            netlister.doEDIF(tp, true);
            netlister.closefiles();
        }
        System.exit(0);
    }

    //**************************************************************************
    //**************************************************************************
    //*
    //*  placeDir handles the tedium of keeping track of the row and column
    //*  where we are for purposes of the other constraints.  Just call the
    //*  procedures below as we move along....the setPlacement() method will
    //*  go recursively assign the row/col info for the primitives.
    //**************************************************************************

    private class placeDir {
        /**
         * The column is kept doubled: the constructor stores aCol*2 and setPlacement writes col/2,
         * so two incCol or decCol calls move one column. Example: starting at column 3 writes 3,
         * after one incCol still 3, and after two writes 4.
         */
        int row;
        int col;
        int architecture = 0;
        /**
         * On Virtex, site counts the slices within a row, 0 or 1. It starts at 0 and other
         * architectures never change it.
         */
        int site;

        //**********************************************
        //  Start at the given row and column
        //**********************************************
        public placeDir(int arch, int aRow, int aCol) {
            row = aRow;
            col = aCol * 2;
            architecture = arch;
        }

        //**************************************
        // Call these procedures as we go from
        //  slice to slice or from clb to clb
        //**************************************
        public void incRow() {
            // On Virtex two slices share a row, so the sites go 0, 1, then the row advances and
            // the site returns to 0. Other architectures advance the row on every call.
            if (architecture == 1) {
                site++;
                if (site == 2) {
                    site = 0;
                    row++;
                }
            } else
                row++;
        }

        public void incCol() {
            col++;
        }

        public void decCol() {
            col--;
        }
        //**************************************************************************
        // Call setPlacement on any simprim and all sub-simprims will be
        // setPlacement()
        //**************************************************************************
        /**
         * sets placement information for a primitive and its sub-primitives
         * <br>args: Sim prim
        */
        public void setPlacement(Sim prim) {
            // Containers are walked recursively with SimEnumerator, so only leaf primitives
            // receive offsets. Every leaf gets the same current row and column and, on Virtex, the
            // current site as S0 or S1.
            if (prim.getNumSims() != 0) {
                // it's a hset of primitives, handle recursively
                SimEnumerator en = new SimEnumerator(prim);
                for (; en.hasMoreElements(); ) {
                    Sim s = (Sim) en.nextElement();
                    setPlacement(s);
                }
            } else {
                prim.getPlaceInfo().setRowOffset(row);
                prim.getPlaceInfo().setColOffset(col/2);
                if (architecture == 1)
                    prim.getPlaceInfo().setLocstr("S" + site);
            }
        }
    }

    //**************************************************************************
}
