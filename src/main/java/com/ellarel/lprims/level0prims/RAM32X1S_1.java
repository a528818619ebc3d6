/*
 * Passes all nine nets through to RAM32X1S, then rejects any family other than Virtex with
 * InvalidUsage. The main method builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class RAM32X1S_1 extends RAM32X1S
{
    public RAM32X1S_1(String family, Net a0, Net a1, Net a2, Net a3, Net a4, Net d, Net wclk, Net we, Net o)
    {
        super(family, a0, a1, a2, a3, a4, d, wclk, we, o);
        // By this point RAM32X1S and its superclasses have already added all nine ports.
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);
        makeArrays();
    }

    static public void main(String args[])
    {
        RAM32X1S_1 ram32x1s_1 = new RAM32X1S_1(Family.VIRTEX, null, null, null, null, null, null, null, null, null);
    }
}
