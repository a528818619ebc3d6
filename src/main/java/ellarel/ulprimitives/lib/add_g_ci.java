/*
 * Configures the inherited CY4 cell for ADD-G-CI, both in its "cymode" parameter and in a "cy4"
 * core property.
 */
package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;

/**
 * A CY4 Simulation in ADD_G_CI mode
 */
public class add_g_ci extends CY4 {
  public add_g_ci() {
    try {
      // Runs after CY4's constructor, so it overrides any cymode set there; failures pass
      // silently.
      setParam("cymode", "ADD-G-CI");
    }
    catch(Exception ex) {
    }
  }

  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", "ADD-G-CI");
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new add_g_ci());
  }
}
