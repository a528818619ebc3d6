package com.ellarel.lprims.level1prims;

import ellarel.sim.base.EquationString;

/**
 * An abstract class to represent a simulation model for a Level 1 Look Up Table (LUT).
 */

abstract class LUT extends Level1Prim implements EquationString {

    /**
     * Name of input port 0.
     */
    static final String P_I0 = "I0";

    /**
     * Name of input port 1.
     */
    static final String P_I1 = "I1";

    /**
     * Name of input port 2.
     */
    static final String P_I2 = "I2";

    /**
     * Name of input port 3.
     */
    static final String P_I3 = "I3";

    /**
     * Name of main output port.
     */
    static final String P_O0 = "O";

    /**
     * Name of LUT output port.
     */
    static final String P_O1 = "LO";

    /**
     * Creates a new instance of LUT.
     *
     * @param name initial name of instance.
     * @param initialisation the value for the INIT property
     */
    LUT(String name, String initialisation) {
	super(name);
	// Stored as given, with no parsing or check; getEquationString() returns this same string,
	// null included.
	this.initialisation = initialisation;
	setPrimitive(true);
	// LUT1 to LUT4 add their ports after this constructor returns.
	makeArrays();
    }
    
    /**
     * Return the LUT equation string.
     *
     * @return the LUT initialisation value.
     */
    public String getEquationString() {
	  return initialisation;
    }
    
    /**
     * Assigned only in the constructor.
     */
    private String initialisation;
}
