/*
 * Sets up a CY4 in INC_F_CI mode. The constructor sets cymode to the mode, getCoreProperties
 * extends the inherited properties with cy4, and main runs the chip XNF test on it.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in INC_F_CI mode
 */
public class inc_f_ci extends CY4 {
  public inc_f_ci() {
    try {
      setParam("cymode", CY_INC_F_CI);
    }
    catch(Exception ex) {
    }
  }

  /**
   * This is kept per class, not per instance, so it is filled once and reused by every inc_f_ci.
   */
  private static CoreProperties staticCoreProperties = null;

  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", CY_INC_F_CI);
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new inc_f_ci());
  }
}
