/*
 * Block RAM that declares a data width of 16 for side A and 16 for side B and passes both to
 * RAMB4_Sn_Sm. The main method builds one for Virtex.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S16_S16 extends RAMB4_Sn_Sm
{
    static public final int dataBusWidthA = 16;
    static public final int dataBusWidthB = 16;

    public RAMB4_S16_S16(String family)
    {
        super(family, dataBusWidthA, dataBusWidthB);
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAMB4_S16_S16 ramb4_s16_s16 = new RAMB4_S16_S16(Family.VIRTEX);
    }
}
