package com.ellarel.lprims.level1prims;

import ellarel.sim.base.Family;
import ellarel.util.exception.InvalidUsage;

/**
 * A class to represent a simulation model for a level 1 BUFE gate.
 * Only the Virtex family is supported.
 */
public class BUFE extends BUFTorE {  

    /**
     * Creates a new instance of BUFE.
     *
     * @param family the family of the instance
     * @throws InvalidUsage if the family is not Virtex
     */
    public BUFE(String family) throws InvalidUsage {
	// The family string also becomes the instance name.
	super(family);
	// Any family other than Family.VIRTEX throws InvalidUsage, after BUFTorE has already added its
	// ports.
	if(Family.VIRTEX.equals(family)) {
	    setPrimitive (true);
	    makeArrays ();
	} else {
	    throw new InvalidUsage ();
	}
    }

    /**
     * Main entry to class.
     */
    public static void main(String[] args) {
	new BUFE (Family.VIRTEX);
    }
    
}
