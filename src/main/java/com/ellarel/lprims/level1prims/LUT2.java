package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 LUT2 gate.
 */

class LUT2 extends LUT {
    /**
     * Creates a new instance of LUT2.
     *
     * @param name the name of the instance
     * @param initialisation the value for the INIT property
     */
    LUT2(String name, String initialisation) {
	super(name, initialisation);
	// Inputs I0 and I1, then both outputs, for 4 ports in all.
	addPort(P_I0, 0, 1);
	addPort(P_I1, 0, 1);
	addPort(P_O0, 1, 1);
	addPort(P_O1, 1, 1);
    }

}
