/*
 * Sets up a CY4 in SUB_FG_CI mode. Construction sets the cymode parameter, getCoreProperties
 * reports the mode as cy4 on top of the inherited properties, and main runs the XNF test.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in SUB_FG_CI mode
 */
public class sub_fg_ci extends CY4 {
  public sub_fg_ci() {
    try {
      setParam("cymode", CY_SUB_FG_CI);
    }
    catch(Exception ex) {
    }
  }

  private static CoreProperties staticCoreProperties = null;

  public CoreProperties getCoreProperties() {
    // The set is built lazily on the first call and reused afterwards by every sub_fg_ci instance.
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", CY_SUB_FG_CI);
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new sub_fg_ci());
  }
}
