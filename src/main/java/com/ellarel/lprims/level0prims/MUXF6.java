/*
 * A concrete MUXFn that relies on it for its four ports and the Virtex family check. The main
 * method builds one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

public class MUXF6 extends MUXFn
{
    public MUXF6(String family, Net i0, Net i1, Net s, Net o)
    {
        super(family, i0, i1, s, o);
    }

    public static void main(String[] args)
    {
        MUXF6 muxf6 = new MUXF6(Family.VIRTEX, null, null, null, null);
    }
}
