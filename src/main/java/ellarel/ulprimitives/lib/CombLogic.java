/*
 * Models a combinational primitive with inputs I0 to I4 and output O; AND only adds a test entry
 * point on top of it. The constructor keeps the input ports in portI, so setPortWidths can apply
 * the "mask" parameter to them by index. connectionCheck uses the same array to report missing
 * connections. Core properties are shared by all instances.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Port;
import ellarel.sim.base.SimDrc;
import ellarel.util.MessageManager;

//
// class CombLogic is a general combinatorial logic function
//   with up to five inputs; the binary string mask marks
//   which inputs are inverted.
//
public class CombLogic
  extends HDLSim
  implements Level1Interface, DRCInterface
{
  public static final String P_I0 = "I0";

  public static final String P_I1 = "I1";

  public static final String P_I2 = "I2";

  public static final String P_I3 = "I3";

  public static final String P_I4 = "I4";

  public static final String P_O = "O";

  private static final int NUMPORTS = 5;

  private Port[] portI;

  private Port portO;

  /**
   * The default of five zeros inverts no input; setPortWidths overwrites it with the parameter
   * value.
   */
  private String mask = "00000"; // binary

  private static CoreProperties staticCoreProperties = null;

  public CombLogic()
  {
    super();
    addAllParams();
    setPrimitive( true );
    portI = new Port[ NUMPORTS ];
    portI[ 0 ] = addPort( P_I0, 0, 1 );
    portI[ 1 ] = addPort( P_I1, 0, 1 );
    portI[ 2 ] = addPort( P_I2, 0, 1 );
    portI[ 3 ] = addPort( P_I3, 0, 1 );
    portI[ 4 ] = addPort( P_I4, 0, 1 );
    portO = addPort( P_O, 1, 1 );
    makeArrays();
  }

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
    addParam( "mask", mask );
  }

  /**
   * If the parameter lookup throws, the previous mask value is kept. Only the first five
   * characters count, and only a '1' turns inversion on; other characters leave the port
   * unchanged. For example, "10100" inverts I0 and I2, while "1" inverts only I0.
   */
  public void setPortWidths()
  {
    try
    {
      mask = getParamString( "mask" );
    }
    catch( Exception e )
    {}
    if( mask != null )
    {
      int size, i;
      size = mask.length();
      if( size > NUMPORTS )
        size = NUMPORTS;
      for( i = 0; i < size; i++ )
      {
        if( mask.charAt( i ) == '1' )
          portI[ i ].setInversion( true );
      } // for
    } // if
  } // setPortWidths

  public void architectureBody( String level )
  {}

  public String getRLOCstring( int from )
  {
    return null;
  }

  public void connectionCheck()
  {
    // A missing output is only a warning, and it is added to the SimDrc warning count.
    if( portO.getExternNet() == null )
    {
      MessageManager.warningMsg( "Unconnected output port: " +
          getHierName() + "." + portO.getName() );
      SimDrc.warnings++;
    }
    if( portI[ 0 ].getExternNet() == null )
    {
      MessageManager.errorMsg( "Unconnected input port: " +
          getHierName() + "." + portI[ 0 ].getName() );
    }
    // an unconnected input below a connected one is an error
    boolean foundConnect = false;
    // Scanning from I4 down to I1, any unconnected port found after a connected one is an error,
    // so the used inputs must form a run starting at I0. With I0, I1 and I3 connected, I2 is
    // reported. I0 is checked separately above because the loop stops before index 0.
    for( int i = 4; i > 0; i-- )
    {
      if( portI[ i ].getExternNet() == null )
      {
        if( foundConnect )
        {
          MessageManager.errorMsg( "Unconnected input port: " +
              getHierName() + "." + portI[ i ].getName() );
        }
      } // if unconnected
      else
        foundConnect = true;
    } // for all other inputs
  } // connectionCheck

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
    TestChip.testXNF( new CombLogic() );
  }
};
