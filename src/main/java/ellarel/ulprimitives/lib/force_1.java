/*
 * Sets up a CY4 in FORCE_1 mode. The mode goes into the cymode parameter at construction and into
 * the cy4 property of the cached core properties. main runs the XNF test.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in FORCE_1 mode
 */
public class force_1 extends CY4 {
  public force_1() {
    try {
      setParam("cymode", CY_FORCE_1);
    }
    catch(Exception ex) {
    }
  }

  private static CoreProperties staticCoreProperties = null;

  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      // The inherited properties are wrapped once and the mode is added as cy4. Later calls skip
      // this and return the same object.
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", CY_FORCE_1);
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new force_1());
  }
}
