/*
 * Declares a three-input look-up-table primitive with ports I1, I2, I3 and O and the usual
 * placement parameters. It has no behaviour, port widths or connection check of its own, and it
 * only tags its shared core properties with the "ulprimitive" flag.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.HDLSim;

//
// class HMAP is a general combinatorial logic function
//   implemented by a h function look-up table with 3 inputs
//
public class HMAP
  extends HDLSim
{
  public static final String P_I1 = "I1";

  public static final String P_I2 = "I2";

  public static final String P_I3 = "I3";

  public static final String P_O = "O";

  private static CoreProperties staticCoreProperties = null;

  public HMAP()
  {
    addAllParams();
    setPrimitive( true );
    addPort( P_I1, 0, 1 );
    addPort( P_I2, 0, 1 );
    addPort( P_I3, 0, 1 );
    addPort( P_O, 0, 1 );
  }

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
    addParam( "userpm", true );
    addParam( "usehuset", false );
    addParam( "huset", "com" );
    addParam( "rloc_x", 0 );
    addParam( "rloc_y", 0 );
  }

  public void setPortWidths()
  {}

  public void architectureBody( String level )
  {}

  public CoreProperties getCoreProperties()
  {
    // Created once from the superclass properties on the first call by any HMAP; later calls on
    // any instance return the same object.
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
    TestChip.testXNF( new HMAP() );
  }
};
