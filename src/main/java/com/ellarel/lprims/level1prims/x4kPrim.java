/*
 * Gives every subclass one shared CoreProperties that adds the property "rlocnever" set to true.
 */
package com.ellarel.lprims.level1prims;

import ellarel.sim.base.CoreProperties;

abstract class x4kPrim extends Level1Prim {
  private static CoreProperties staticCoreProperties = null;

  public x4kPrim(String family) {
    super(family);
  }

  public CoreProperties getCoreProperties(){
    // The object is built once, from the superclass properties of the first caller, and is then
    // returned to every subclass instance.
    if (staticCoreProperties == null){
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("rlocnever",true);
    }
    return staticCoreProperties;
  }
}
