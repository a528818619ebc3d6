package ellarel.ulprimitives.lib;

import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

/**
 * PRIMITIVE H = TBUF ;
 */
public class TBUF extends HDLSim
       implements DRCInterface {
  /** The primary-input side of the device */
  public static final String P_IN       = "I";
  /** The primary-output side of the device. */
  public static final String P_OUT      = "O";
  /** Tri-state enable. */
  public static final String P_ENABLE   = "T";
  /** Signal that the sub-primitive should be placed into site A. */
  public static final String SITE_AT    = "1";
  /** Signal that the sub-primitive should be placed into site B. */
  public static final String SITE_BT    = "2";

  /**
   * Stays null until implement runs; connectionCheck relies on that to detect a missing build.
   */
  private Sim tbufSim;

  /**
   * Construct the sub-primitive.
   */
  public TBUF()  {
    addAllParams();

    addPort(P_IN,     0, 1);
    addPort(P_ENABLE, 0, 1);
    addPort(P_OUT,    1, 1);

    // Runs only after all three ports have been added.
    makeArrays();
  }

  public void addAllParams() {
    addParam("InstanceName", getName());
    // Defaults to true here, unlike the ROM primitives.
    addParam("userpm", true);
    addParam("usehuset", false);
    addParam("huset", "com");
    addParam("rloc_x", 0);
    addParam("rloc_y", 0);
  }

  public void setPortWidths() {
  }

  public void implement(String name, int rloc_x, int rloc_y, String huset) {
    // Nets go in as input, output, enable, which differs from the order the ports were added.
    tbufSim = addChildSim(new ellarel.ip.primitives.x4ke.TBUF("tbuf", rloc_x, rloc_y, huset,
					     getPortNet(P_IN),
					     getPortNet(P_OUT),
					     getPortNet(P_ENABLE)));
  }

  public void architectureBody(String nl) {
  }

  public void connectionCheck() {
    // The port check is skipped entirely when no child exists.
    if(tbufSim==null)
      MessageManager.errorMsg(getHierName()+": TBUF implement method has not been called");
    else
      connectionCheck(this, tbufSim);
  }

  /**
   * Built on the first call and shared by every TBUF instance.
   */
  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("ulprimitive", true);
    }
    return staticCoreProperties;
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new TBUF());
  }

} // end TBUF
