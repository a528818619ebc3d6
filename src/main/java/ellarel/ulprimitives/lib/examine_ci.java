/*
 * Sets up a CY4 in EXAMINE_CI mode. The constructor puts the mode in cymode, and getCoreProperties
 * tags the inherited properties with it under cy4. main passes an instance to the chip XNF test.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in EXAMINE_CI mode
 */
public class examine_ci extends CY4 {
  public examine_ci() {
    try {
      setParam("cymode", CY_EXAMINE_CI);
    }
    catch(Exception ex) {
    }
  }

  /**
   * This is held per class, so each mode subclass caches its own property set, filled lazily by
   * the first getCoreProperties call.
   */
  private static CoreProperties staticCoreProperties = null;

  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", CY_EXAMINE_CI);
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new examine_ci());
  }
}
