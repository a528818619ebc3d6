/*
 * Declares a primitive cell whose only port is a single-bit output O; main constructs one for
 * Virtex and for X4K.
 */
package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

public class PULLUP extends Level1Prim {
   static final String P_O  = "O";

    public PULLUP (String f) {
        super(f);
        setPrimitive(true);
        addPort(P_O, 1, 1);
        makeArrays();
    }

    public static void main(String args[]) {
        new PULLUP(Family.VIRTEX);
        new PULLUP(Family.X4K);
    }
}
