/*
 * Configures the inherited CY4 cell for ADDSUB-FG-CI, both in its "cymode" parameter and in a
 * "cy4" core property.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in ADDSUB_FG_CI mode
 */
public class addsub_fg_ci extends CY4 {
  public addsub_fg_ci() {
    try {
      // Runs after CY4's constructor, so it overrides any cymode set there; failures pass
      // silently.
      setParam("cymode", "ADDSUB-FG-CI");
    }
    catch(Exception ex) {
    }
  }

  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", "ADDSUB-FG-CI");
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new addsub_fg_ci());
  }
}
