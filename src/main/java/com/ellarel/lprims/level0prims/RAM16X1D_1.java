/*
 * Has the same thirteen ports as RAM16X1D but accepts only the Virtex family. The main method
 * builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class RAM16X1D_1 extends RAM16X1D
{
    public RAM16X1D_1(String family, Net a0, Net a1, Net a2, Net a3, Net d, Net dpra0, Net dpra1, Net dpra2, Net dpra3, Net wclk, Net we, Net dpo, Net spo)
    {
        super(family, a0, a1, a2, a3, d, dpra0, dpra1, dpra2, dpra3, wclk, we, dpo, spo);
        // This check runs after RAM16X1D has added all thirteen ports, so a wrong family throws
        // InvalidUsage only once those ports exist.
        if (!family.equalsIgnoreCase(Family.VIRTEX)) {
            throw(new InvalidUsage("Cannot create "+getClass().getName()+" for "+family));
        }
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAM16X1D_1 ram16x1d_1 = new RAM16X1D_1(Family.VIRTEX, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
