/*
 * Block RAM with a one-bit data bus, which the addressBusWidth table in RAMB4 pairs with 12
 * address bits. The main method names an instance, loads INIT banks 0 and 1, and hands it to
 * TestPrim.testEDIF.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S1 extends RAMB4_Sn
{
    static public final int dataBusWidth = 1;

    public RAMB4_S1(String family)
    {
        super(family, dataBusWidth);
        setPrimitive(true);
        makeArrays();
    }

    public static void main(String[] args)
    {
        RAMB4_S1 ramb4_s1 = new RAMB4_S1(Family.VIRTEX);
        ramb4_s1.setName("RAMB4S1");
        ramb4_s1.setInitString(0, "0000000000000000000000000000000000000000000000000000000000000000");
        // This string mixes upper and lower case hex digits, and setInitString accepts both.
        ramb4_s1.setInitString(1, "000001234567890abcdefABCDEF0000000DeadBeef0000000000000000000000");
        TestPrim.testEDIF(ramb4_s1, "ramb4_s1.edn");
    }
}
