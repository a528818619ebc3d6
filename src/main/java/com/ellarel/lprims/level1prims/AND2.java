package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

/**
 * A class to represent a simulation model for a level 1 AND2 gate.
 */
class AND2 extends x4kPrim {

    /**
     * Name of first input port.
     */
    static final String P_I0 = "I0";

    /**
     * Name of second input port.
     */
    static final String P_I1 = "I1";

    /**
     * Name of output Port.
     */
    static final String P_O = "O";

    /**
     * Creates a new instance of AND2.
     *
     * @param name the name of the instance
     */
    AND2(String name) {
	// The family constant Family.X4K reaches here as the instance name when run from main.
	super(name); 
	setPrimitive(true);
	// Inputs take 0 as the second argument and the output takes 1; makeArrays() follows the last
	// port.
	addPort(P_I0, 0, 1);
	addPort(P_I1, 0, 1);
	addPort(P_O, 1, 1);
	makeArrays();
    }

    /**
     * Main entry to class.
     */
    public static void main(String[] args) {
	new AND2(Family.X4K);
    }

}
