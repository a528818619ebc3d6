/*
 * A Virtex-only primitive with one-bit inputs DI, CI and S and a one-bit output O. The main method
 * builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class MUXCY extends Level0Prim
{
    // port names
    public static final String P_DI = "DI";
    public static final String P_CI = "CI";
    public static final String P_S = "S";
    public static final String P_O = "O";

    public MUXCY(String family, Net di, Net ci, Net s, Net o)
    {
        super(family);
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);

        // As in MULT_AND, direction 0 marks an input and 1 an output. makeArrays runs only after
        // all four ports are added.
        addPort(P_DI, 0, 1, di);
        addPort(P_CI, 0, 1, ci);
        addPort(P_S, 0, 1, s);
        addPort(P_O, 1, 1, o);

        makeArrays();
    }

    public static void main(String[] args)
    {
        MUXCY muxcy = new MUXCY(Family.VIRTEX, null, null, null, null);
    }
}
