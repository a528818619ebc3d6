/*
 * Block RAM with a two-bit data bus passed to RAMB4_Sn; the addressBusWidth table in RAMB4 pairs
 * width 2 with 11 address bits. The main method builds one.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S2 extends RAMB4_Sn
{
    static public final int dataBusWidth = 2;

    public RAMB4_S2(String family)
    {
        super(family, dataBusWidth);
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAMB4_S2 ramb4_s2 = new RAMB4_S2(Family.VIRTEX);
    }
}
