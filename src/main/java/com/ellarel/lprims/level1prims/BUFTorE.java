package com.ellarel.lprims.level1prims;

/**
 * An abstract class to represent the simulation model for a level 1 BUFT or BUFE gate.
 */

abstract class BUFTorE extends Level1Prim {  

    /**
     * Name of an Input port.
     */
    static final String P_I = "I";

    /**
     * Name of a Control port.
     */
    static final String P_T = "T";

    /**
     * Name of an Output port.
     */
    static final String P_O = "O";

    /**
     * Creates a new instance of BUFTorE.
     *
     * @param name the name of the instance
     */
    BUFTorE(String name) {
	super(name);
	setPrimitive(true);
	// Port order is input I, control T, then output O; BUFT and BUFE add no ports of their own.
	addPort (P_I, 0, 1);
	addPort (P_T, 0, 1);
	addPort (P_O, 1, 1);
	makeArrays();
    }

}
