/*
 * Adds a second address, DPRA0 to DPRA3, and two outputs, DPO and SPO, to the RAM inputs.
 * RAM16X1D_1 builds on this class, and main creates one with null nets.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

public class RAM16X1D extends RAM
{
    // port names in addition to base class
    public static final String P_DPRA0 = "DPRA0";
    public static final String P_DPRA1 = "DPRA1";
    public static final String P_DPRA2 = "DPRA2";
    public static final String P_DPRA3 = "DPRA3";
    public static final String P_DPO = "DPO";
    public static final String P_SPO = "SPO";

    public RAM16X1D(String family, Net a0, Net a1, Net a2, Net a3, Net d, Net dpra0, Net dpra1, Net dpra2, Net dpra3, Net wclk, Net we, Net dpo, Net spo)
    {
        // The parameter list puts DPRA0 to DPRA3 between D and WCLK, but RAM expects WCLK and WE
        // right after D, so they are reordered here. RAM has already called makeArrays, so it is
        // called again after the extra ports are added.
        super(family, a0, a1, a2, a3, d, wclk, we);
        setPrimitive(true);

        addPort(P_DPRA0, 0, 1, dpra0);
        addPort(P_DPRA1, 0, 1, dpra1);
        addPort(P_DPRA2, 0, 1, dpra2);
        addPort(P_DPRA3, 0, 1, dpra3);
        addPort(P_DPO, 1, 1, dpo);
        addPort(P_SPO, 1, 1, spo);

        makeArrays();
    }

    public static void main(String[] args)
    {
        RAM16X1D ram16x1d = new RAM16X1D(Family.VIRTEX, null, null, null, null, null, null, null, null, null, null, null, null, null);
    }
}
