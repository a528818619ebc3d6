/*
 * Common base for the level-0 primitives in this package. The constructor forwards the family to
 * ImplementedSim. getCoreProperties builds one property set the first time it is called, and every
 * later call returns that same set.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.ImplementedSim;

abstract class Level0Prim
    extends ImplementedSim
{
    private static CoreProperties staticCoreProperties = null;

    public Level0Prim(String family)
    {
        super(family, 0, 0);
    }

    public CoreProperties getCoreProperties()
    {
        // The field is static, so the set built on the first call is returned to every instance of
        // every subclass that does not override this method.
        if (staticCoreProperties == null)
        {
            staticCoreProperties = new CoreProperties(super.getCoreProperties());
            // NB we use ulprimitive(true) here rather than unprunable(true).
            staticCoreProperties.addProperty("ulprimitive",true);
        }
        return(staticCoreProperties);
    }
}
