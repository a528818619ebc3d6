/*
 * Shared constructor for MUXF5 and MUXF6. It rejects any family other than Virtex, then adds the
 * one-bit inputs I0, I1 and S and the one-bit output O.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

abstract class MUXFn extends Level0Prim
{
    // port names
    public static final String P_I0 = "I0";
    public static final String P_I1 = "I1";
    public static final String P_S = "S";
    public static final String P_O = "O";

    MUXFn(String family, Net i0, Net i1, Net s, Net o)
    {
        super(family);
        // getClass() returns the concrete subclass, so the message names MUXF5 or MUXF6 rather
        // than MUXFn.
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);

        addPort(P_I0, 0, 1, i0);
        addPort(P_I1, 0, 1, i1);
        addPort(P_S, 0, 1, s);
        addPort(P_O, 1, 1, o);

        makeArrays();
    }
}
