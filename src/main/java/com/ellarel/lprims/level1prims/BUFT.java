package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;

/**
 * A class to represent a simulation model for a level 1 BUFT gate.
 */
public class BUFT  extends BUFTorE {

    /**
     * Creates a new instance of BUFT.
     *
     * @param name the name of the instance
     */
    BUFT(String name) {
	// All ports come from BUFTorE, and there is no family check, so main builds both families.
	super(name);
    }  
    /**
     * Main entry to class.
     */
    public static void main(String[] args) {
	new BUFT(Family.VIRTEX);
	new BUFT(Family.X4K);
    }  
}
