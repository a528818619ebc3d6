package com.ellarel.lprims.level1prims;

/**
 * A class to represent a simulation model for a level 1 HMAP  gate.
 */
class HMAP extends Level1Prim{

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
     * Port name on which to attach function generator output.
     */
    static final String P_O = "O";

    /**
     * Creates a new instance of HMAP.
     *
     * @param name the name of the instance
     */
    HMAP(String name) {
	super(name);
	setPrimitive(true);
	// This is the three-input form of FMAP, with inputs I1 to I3 numbered from 1, then output O.
	addPort(P_I1, 0, 1);
	addPort(P_I2, 0, 1);
	addPort(P_I3, 0, 1);
	addPort(P_O, 0, 1);
	makeArrays();
    }
    /**
     * Main entry to class.
     */
    public static void main(String[] args) {}
}
