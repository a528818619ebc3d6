/*
 * A Virtex-only primitive with two one-bit inputs, I0 and I1, and one one-bit output, LO. The main
 * method builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class MULT_AND extends Level0Prim
{
    // port names
    public static final String P_I0 = "I0";
    public static final String P_I1 = "I1";
    public static final String P_LO = "LO";

    public MULT_AND(String family, Net i0, Net i1, Net lo)
    {
        super(family);
        // Family names are compared ignoring case. Any other family throws InvalidUsage, but only
        // after the superclass constructor has already run.
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);

        // direction 0 = in, 1 = out; all ports are one bit wide
        addPort(P_I0, 0, 1, i0);
        addPort(P_I1, 0, 1, i1);
        addPort(P_LO, 1, 1, lo);

        makeArrays();
    }

    public static void main(String[] args)
    {
        MULT_AND mult_and = new MULT_AND(Family.VIRTEX, null, null, null);
    }
}
