/*
 * A RAM16X1S with a fifth address input, giving ports A0 to A4, D, WCLK, WE and O. RAM32X1S_1
 * extends this class.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

public class RAM32X1S extends RAM16X1S
{
    // port names in addition to base class
    public static final String P_A4 = "A4";

    public RAM32X1S(String family, Net a0, Net a1, Net a2, Net a3, Net a4, Net d, Net wclk, Net we, Net o)
    {
        super(family, a0, a1, a2, a3, d, wclk, we, o);
        setPrimitive(true);
        // A4 is added last, after O, because the superclass constructors have already added all
        // the other ports.
        addPort(P_A4, 0, 1, a4);
        makeArrays();
    }

    static public void main(String args[])
    {
        RAM32X1S ram32x1s = new RAM32X1S(Family.VIRTEX, null, null, null, null, null, null, null, null, null);
    }
}
