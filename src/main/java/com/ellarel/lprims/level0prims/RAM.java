/*
 * Base for the distributed RAM primitives. It adds the one-bit inputs that all its subclasses
 * share: address lines A0 to A3, data D, write clock WCLK and write enable WE.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Net;

abstract class RAM extends Level0Prim
{
    // port names
    public static final String P_A0 = "A0";
    public static final String P_A1 = "A1";
    public static final String P_A2 = "A2";
    public static final String P_A3 = "A3";
    public static final String P_D = "D";
    public static final String P_WCLK = "WCLK";
    public static final String P_WE = "WE";

    public RAM(String family, Net a0, Net a1, Net a2, Net a3, Net d, Net wclk, Net we)
    {
        super(family);
        // makeArrays runs here with only these seven inputs added. The subclasses then add their
        // outputs and call makeArrays again.
        setPrimitive(true);

        addPort(P_A0, 0, 1, a0);
        addPort(P_A1, 0, 1, a1);
        addPort(P_A2, 0, 1, a2);
        addPort(P_A3, 0, 1, a3);
        addPort(P_D, 0, 1, d);
        addPort(P_WCLK, 0, 1, wclk);
        addPort(P_WE, 0, 1, we);

        makeArrays();
    }
}
