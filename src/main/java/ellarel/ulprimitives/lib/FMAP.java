/*
 * Declares a four-input look-up-table primitive with inputs I1 to I4 and port O, plus placement
 * parameters and an "f_or_g" parameter, and has no behaviour of its own. The input ports are kept
 * in portI, with index 0 holding I1, so connectionCheck can walk them by position. Core properties
 * are shared by all instances.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.SimDrc;
import ellarel.util.MessageManager;

//
// class FMAP is a general combinatorial logic function
//   implemented by a f function look-up table with 4 inputs
//
public class FMAP
  extends HDLSim
  implements DRCInterface
{
  public static final String P_I1 = "I1";

  public static final String P_I2 = "I2";

  public static final String P_I3 = "I3";

  public static final String P_I4 = "I4";

  public static final String P_O = "O";

  private static final int NUMPORTS = 4;

  private Port[] portI;

  private Port portO;

  private static CoreProperties staticCoreProperties = null;

  public FMAP()
  {
    addAllParams();
    setPrimitive( true );
    portI = new Port[ NUMPORTS ];
    portI[ 0 ] = addPort( P_I1, 0, 1 );
    portI[ 1 ] = addPort( P_I2, 0, 1 );
    portI[ 2 ] = addPort( P_I3, 0, 1 );
    portI[ 3 ] = addPort( P_I4, 0, 1 );
    portO = addPort( P_O, 0, 1 );
  }

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
    addParam( "userpm", true );
    addParam( "usehuset", false );
    addParam( "huset", "com" );
    addParam( "rloc_x", 0 );
    addParam( "rloc_y", 0 );
    addParam( "f_or_g", 0 );
  }

  public void setPortWidths()
  {}

  public void architectureBody( String level )
  {}

  public void connectionCheck()
  {
    // An unconnected O is logged with warningMsg and adds one to SimDrc.errors.
    if( portO.getExternNet() == null )
    {
      MessageManager.warningMsg( "Unconnected port: " + getHierName() + "." +
          portO.getName() );
      SimDrc.errors++;
    }
    if( portI[ 0 ].getExternNet() == null )
    {
      MessageManager.errorMsg( "Unconnected input port: " + getHierName() +
          "." + portI[ 0 ].getName() );
    }
    // an unconnected input below a connected one is an error
    boolean foundConnect = false;
    // Walks from I4 (index 3) down to I2 (index 1). Once any connected input is seen, each lower
    // unconnected one is reported, so with I1, I2 and I4 connected, the gap at I3 is an error. I1
    // is checked on its own above.
    for( int i = NUMPORTS - 1; i > 0; i-- )
    {
      if( portI[ i ].getExternNet() == null )
      {
        if( foundConnect )
        {
          MessageManager.errorMsg( "Unconnected input port: " + getHierName() +
              "." + portI[ i ].getName() );
        }
      } // if unconnected
      else
        foundConnect = true;
    } // for all other inputs
  } // connectionCheck

  public CoreProperties getCoreProperties()
  {
    // Built on the first call from any FMAP and reused by every instance afterwards.
    if( staticCoreProperties == null )
    {
      staticCoreProperties = new CoreProperties( super.
          getCoreProperties() );
      staticCoreProperties.addProperty( "ulprimitive",
          true );
    }
    return staticCoreProperties;
  }

  public static void main( String args[] )
  {
    TestChip.testXNF( new FMAP() );
  }
};
