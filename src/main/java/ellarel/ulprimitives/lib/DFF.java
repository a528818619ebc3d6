/*
 * Wraps a D flip-flop as a user-level cell with ports C, CE, D and Q and placement parameters, and
 * hands its behaviour to a lower-level x4ke DFF child created in implement. FDCE and FDPE extend
 * it, adding a CLR or PRE port and passing that net into the child slots this class leaves null.
 * Both connectionCheck and getChildPlaceInfo rely on implement having set dffSim.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/**
 *
 * This class implements a D Flip-flop.
 *
 * <DL><DT><B>Ports:</B></DT>
 * <DD> <I>C:</I> Clock </DD>
 * <DD> <I>CE:</I> Clock Enable </DD>
 * <DD> <I>D:</I> Data Input </DD>
 * <DD> <I>Q:</I> Data Output </DD>
 * </DL>
 *
 * @see ellarel.ip.primitives.x4ke.DFF
 * 
 */

public class DFF
  extends HDLSim
  implements DRCInterface
{
  public static final String P_C = "C";

  public static final String P_CE = "CE";

  public static final String P_CLR = "CLR";

  public static final String P_PRE = "PRE";

  public static final String P_D = "D";

  public static final String P_Q = "Q";

  public static final String SITE_FFX = "FFX";

  public static final String SITE_FFY = "FFY";

  /**
   * Set by implement, here or in a subclass, and null before that.
   */
  protected Sim dffSim;

  private static CoreProperties staticCoreProperties = null;

  public DFF()
  {
    addAllParams();
    addPort( P_C, 0, 1 );
    addPort( P_CE, 0, 1 );
    addPort( P_D, 0, 1 );
    addPort( P_Q, 1, 1 );
  }

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
    addParam( "userpm", false );
    addParam( "usehuset", false );
    addParam( "huset", "com" );
    addParam( "rloc_x", 0 );
    addParam( "rloc_y", 0 );
    addParam( "x_or_y", 0 );
  }

  public void setPortWidths()
  {}

  public void implement( String libName, int siteX, int siteY, String level )
  {
    // When getHsetType returns 2, the site coordinates passed in are replaced by 0, 0 before the
    // child is built.
    int type = getPlaceInfo().getHsetType();
    if( type == 2 )
    {
      siteX = 0;
      siteY = 0;
    }
    // The two null arguments sit where FDCE and FDPE pass their clear and preset nets, so this
    // plain DFF has neither.
    dffSim = addChildSim( new ellarel.ip.primitives.x4ke.DFF( "dff", siteX, siteY, level, getPortNet(
        P_C ), getPortNet( P_CE ), null, null, getPortNet(
        P_D ), getPortNet( P_Q ) ) );
  }

  public void architectureBody( String level )
  {}

  public void connectionCheck()
  {
    if( dffSim == null )
    {
      MessageManager.errorMsg( getHierName() +
          "DFF implement method has not been called" );
      return;
    }
    connectionCheck( this, dffSim );
  } // connectionCheck

  public CoreProperties getCoreProperties()
  {
    if( staticCoreProperties == null )
    {
      staticCoreProperties = new CoreProperties( super.
          getCoreProperties() );
      staticCoreProperties.addProperty( "ulprimitive",
          true );
    }
    return staticCoreProperties;
  }

  /**
   * Returns the child's placement, so this must only be called after implement has set dffSim.
   */
  public PlaceInfo getChildPlaceInfo()
  {
    return dffSim.getPlaceInfo();
  }

  public static void main( String args[] )
  {
    TestChip.testXNF( new DFF() );
  }
};
