package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

/**
 * A class to represent a simulation model for a level 1 BUF gate.
 */
class BUF extends x4kPrim {

    /**
     * Name of Input port.
     */
    static final String P_I = "I";

    /**
     * Name of Output port.
     */
    static final String P_O = "O";

    /**
     * Creates a new instance of BUF.
     *
     * @param name the name of the instance
     */
    BUF(String name) {
	super(name);
	setPrimitive(true);
	addPort(P_I, 0, 1);
	addPort(P_O, 1, 1);
	makeArrays();
    }  
    /**
     * Main entry to class.
     */
    public static void main(String[] args) {
	new BUF(Family.X4K);
    }  
}
