/*
 * Declares a one-input, one-output primitive cell whose only parameter is its instance name. It
 * adds no simulation or architecture behaviour of its own and returns no relative-location string.
 * Its shared core properties carry the "ulprimitive" and "rlocnever" flags.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Port;

/**
 *
 * This class is a buffer.
 *
 * <DL><DT><B>Ports:</B></DT>
 * <DD> <I>I:</I> Input </DD>
 * <DD> <I>O:</I> Output </DD>
 * </DL>
 *
 */

public class BUF
  extends HDLSim
  implements Level1Interface
{
  private Port[] portI;

  public static final String P_I = "I";

  public static final String P_O = "O";

  private static CoreProperties staticCoreProperties = null;

  public BUF()
  {
    super();
    addAllParams();
    setPrimitive( true );
    addPort( P_I, 0, 1 );
    addPort( P_O, 1, 1 );
    makeArrays();
  }

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
  }

  public void setPortWidths()
  {}

  public void architectureBody( String tools )
  {}

  public String getRLOCstring( int from )
  {
    return null;
  }

  /**
   * The properties are built once, on the first call from any BUF, by copying the superclass
   * properties and adding the two flags. Every later call on any instance returns that same
   * object, so a change to it affects all BUFs.
   */
  public CoreProperties getCoreProperties()
  {
    if( staticCoreProperties == null )
    {
      staticCoreProperties = new CoreProperties( super.
          getCoreProperties() );
      staticCoreProperties.addProperty( "ulprimitive",
          true );
      staticCoreProperties.addProperty( "rlocnever",
          true );
    }
    return staticCoreProperties;
  }

  public static void main( String args[] )
  {
    TestChip.testXNF( new BUF() );
  }
};
