/*
 * Declares a two-input primitive cell with single-bit ports I0, I1 and output O; main only
 * constructs one for X4K.
 */
package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

class OR2 extends x4kPrim {
   static final String P_I0 = "I0";
   static final String P_I1 = "I1";
   static final String P_O  = "O";

    OR2 (String f) {
        super(f);
        setPrimitive(true);

        addPort(P_I0, 0, 1);
        addPort(P_I1, 0, 1);
        addPort(P_O, 1, 1);
        makeArrays();
    }

    public static void main(String args[]) {
        new OR2(Family.X4K);
    }
}
