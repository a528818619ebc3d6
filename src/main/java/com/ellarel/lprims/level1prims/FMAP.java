package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 FMAP  gate.
 */
class FMAP extends Level1Prim {

    /**
     * Port name on which to attach function generator input 1.
     */
    static final String P_I1 = "I1";

    /**
     * Port name on which to attach function generator input 2.
     */
    static final String P_I2 = "I2";

    /**
     * Port name on which to attach function generator input 3.
     */
    static final String P_I3 = "I3";

    /**
     * Port name on which to attach function generator input 4.
     */
    static final String P_I4 = "I4";

    /**
     * Port name on which to attach function generator output.
     */
    static final String P_O = "O";

    /**
     * Creates a new instance of FMAP.
     *
     * @param name the name of the instance
     */
    FMAP(String name) {
	super(name);
	setPrimitive(true);
	// Inputs are numbered I1 to I4, unlike LUT's I0 to I3, and are all added before output O and
	// makeArrays().
	addPort(P_I1, 0, 1);
	addPort(P_I2, 0, 1);
	addPort(P_I3, 0, 1);
	addPort(P_I4, 0, 1);
	addPort(P_O, 0, 1);
	makeArrays();
    }
    /**
     * Main entry to class.
     */
    public static void main(String[] args) {}
}
