package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

/**
 * A class to represent a simulation model for a level 1 INV gate.
 */

class INV extends x4kPrim {
     /**
     * Name of input port.
     */
    static final String P_I = "I";

    /**
     * Name of output port.
     */
    static final String P_O = "O";
    
  
    /**
     * Creates a new instance of INV.
     *
     * @param name the name of the instance
     */
    INV(String name) {
	super(name);
	setPrimitive(true);
	// Same layout as BUF; in these classes a second argument of 0 marks an input and 1 an output.
	addPort(P_I, 0, 1);
	addPort(P_O, 1, 1);
	makeArrays();
    }  

    /**
     * Main entry to class.
     */
    public static void main(String[] args) {
	new INV(Family.X4K);
    }  
}
