package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 LUT4 gate.
 */

class LUT4 extends LUT {
    
    /**
     * Creates a new instance of LUT4.
     *
     * @param name the name of the instance
     * @param initialisation the value for the INIT property
     */
    LUT4(String name, String initialisation) {
	super(name, initialisation);
	// Inputs I0 to I3, then both outputs, for 6 ports, the most of any LUT.
	addPort(P_I0, 0, 1);
	addPort(P_I1, 0, 1);
	addPort(P_I2, 0, 1);
	addPort(P_I3, 0, 1);
	addPort(P_O0, 1, 1);
	addPort(P_O1, 1, 1);
    }
}
