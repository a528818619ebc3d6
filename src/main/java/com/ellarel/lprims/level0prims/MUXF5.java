/*
 * A concrete MUXFn: the port setup and the Virtex check both come from MUXFn. The main method
 * builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

public class MUXF5 extends MUXFn
{
    public MUXF5(String family, Net i0, Net i1, Net s, Net o)
    {
        super(family, i0, i1, s, o);
    }

    public static void main(String[] args)
    {
        MUXF5 muxf5 = new MUXF5(Family.VIRTEX, null, null, null, null);
    }
}
