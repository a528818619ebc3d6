/*
 * Block RAM with a 16-bit data bus, the widest that addressBusWidth in RAMB4 accepts, where it
 * pairs with 8 address bits. The main method builds one.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S16 extends RAMB4_Sn
{
    static public final int dataBusWidth = 16;

    public RAMB4_S16(String family)
    {
        super(family, dataBusWidth);
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAMB4_S16 ramb4_s16 = new RAMB4_S16(Family.VIRTEX);
    }
}
