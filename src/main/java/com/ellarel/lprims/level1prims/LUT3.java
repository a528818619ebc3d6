package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 LUT3 gate.
 */

class LUT3 extends LUT {

    /**
     * Creates a new instance of LUT3.
     *
     * @param name the name of the instance
     * @param initialisation the value for the INIT property
     */
    LUT3(String name, String initialisation) {
	super(name, initialisation);
	// Inputs I0 to I2, then both outputs, for 5 ports in all.
	addPort(P_I0, 0, 1);
	addPort(P_I1, 0, 1);
	addPort(P_I2, 0, 1);
	addPort(P_O0, 1, 1);
	addPort(P_O1, 1, 1);
    }
}
