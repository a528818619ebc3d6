package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;
import ellarel.sim.simphysical.PlaceInfo;

/**
 * A CY4 Simulation in ADD_G_F1 mode
 */
public class add_g_f1 extends CY4 {
  public add_g_f1() {
    try {
      // A failure is ignored, so cymode keeps whatever value CY4 gave it.
      setParam("cymode", "ADD-G-F1");
    }
    catch(Exception ex) {
    }
  }

  /**
   * Implement the cy4 configured in ADD_G_F1 mode
   */
  public void implement(String name, int rloc_x, int rloc_y, String huset) {
    // Only A0, A1, B1 and COUT are wired; every other net slot is passed as null, and the mode is
    // fixed here rather than read from cymode.
    cy4sim = 
      addChildSim(new ellarel.ip.primitives.x4ke.CY4("cy4", rloc_x, rloc_y, "ADD-G-F1",
					getPortNet("A0"),  null,
					getPortNet("A1"), getPortNet("B1"),
                                        null, null, null,
                                        getPortNet("COUT")));

  }

  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("cy4", "ADD-G-F1");
    }
    return staticCoreProperties;
  }

  /**
   * Find out where the children sims of this sim are placed.
   * Returns the PlaceInfo object of the child cy4 sim.
   */
  public PlaceInfo getChildPlaceInfo() {
    // Throws NullPointerException if implement has not run.
    return cy4sim.getPlaceInfo();
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new add_g_f1());
  }
}
