package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 LUT1 gate.
 */

class LUT1 extends LUT {

    /**
     * Creates a new instance of LUT1.
     *
     * @param name the name of the instance
     * @param initialisation the value for the INIT property
     */
    LUT1(String name, String initialisation) {
   	 super(name, initialisation);
	 // One input, I0, then outputs O and LO, for 3 ports in all.
	 addPort(P_I0, 0, 1);
	 addPort(P_O0, 1, 1);
	 addPort(P_O1, 1, 1);
    }

}
