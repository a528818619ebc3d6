/*
 * RAM16X1S restricted to the Virtex family. It adds no ports, only the family check and another
 * makeArrays call. The main method builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class RAM16X1S_1 extends RAM16X1S
{
    public RAM16X1S_1(String family, Net a0, Net a1, Net a2, Net a3, Net d, Net wclk, Net we, Net o)
    {
        super(family, a0, a1, a2, a3, d, wclk, we, o);
        // Any family other than Virtex, compared ignoring case, throws InvalidUsage.
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);
        makeArrays();
    }

    static public void main(String args[])
    {
        RAM16X1S_1 ram16x1s_1 = new RAM16X1S_1(Family.VIRTEX, null, null, null, null, null, null, null, null);
    }
}
