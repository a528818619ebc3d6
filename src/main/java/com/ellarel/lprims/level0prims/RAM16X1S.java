/*
 * Adds a single one-bit output O to the RAM inputs. RAM32X1S and RAM16X1S_1 extend this class, and
 * main builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

public class RAM16X1S extends RAM
{
    // port names in addition to base class
    public static final String P_O = "O";

    public RAM16X1S(String family, Net a0, Net a1, Net a2, Net a3, Net d, Net wclk, Net we, Net o)
    {
        super(family, a0, a1, a2, a3, d, wclk, we);
        setPrimitive(true);
        // O is added after RAM has already called makeArrays, so makeArrays is called again here.
        addPort(P_O, 1, 1, o);
        makeArrays();
    }

    static public void main(String args[])
    {
        RAM16X1S ram16x1s = new RAM16X1S(Family.VIRTEX, null, null, null, null, null, null, null, null);
    }
}
