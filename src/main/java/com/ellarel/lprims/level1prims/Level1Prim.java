package com.ellarel.lprims.level1prims;

import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.ImplementedSim;

/**
 * An abstract class to represent a level 1 simulation model.
 */
abstract class Level1Prim extends ImplementedSim {
    static final int UNSET = 0;
    static final int ON_VIRTEX = 1;
    static final int ON_4K = 2;

    /**
     * Create a new instance of Level1Prim.
     * @param name intial name of the model.
     */
    public Level1Prim(String name) {
		// Both trailing arguments start as UNSET, which is 0.
		super(name, UNSET, UNSET);
    }

    /**
     * Returns the core properties shared by all level 1 primitives,
     * which are marked as "ulprimitive".
     */
    public CoreProperties getCoreProperties() {
		// Built on the first call and then cached in a static field, so all level 1 primitives
		// share one object built from the first caller's superclass properties.
		if (sCoreProperties == null) {
			sCoreProperties = new CoreProperties(super.getCoreProperties());
			sCoreProperties.addProperty("ulprimitive", true);
		}
	return sCoreProperties;
    }

	private static CoreProperties sCoreProperties = null;
}
