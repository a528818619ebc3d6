/*
 * Block RAM that declares a data width of 1 for side A and 4 for side B and passes both to
 * RAMB4_Sn_Sm. The main method builds one for Virtex.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S1_S4 extends RAMB4_Sn_Sm
{
    static public final int dataBusWidthA = 1;
    static public final int dataBusWidthB = 4;

    public RAMB4_S1_S4(String family)
    {
        super(family, dataBusWidthA, dataBusWidthB);
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAMB4_S1_S4 ramb4_s1_s4 = new RAMB4_S1_S4(Family.VIRTEX);
    }
}
