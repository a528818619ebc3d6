/*
 * Wraps a carry-logic element as a user-level primitive with six single-bit inputs and two
 * outputs, COUT0 and COUT. Its mode is chosen by the "cymode" string parameter, normally one of
 * the mode constants below, with "ADDSUB-FG-CI" as the default. The constructor registers
 * parameters and ports. implement then reads the mode, places the cell and builds the lower-level
 * x4ke CY4 child wired to this cell's port nets, storing it in cy4sim. connectionCheck depends on
 * that child, so implement must run first. getRLOCstring renders the mode for several output
 * formats selected by an integer code.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

public class CY4
  extends HDLSim
  implements DRCInterface, Level1Interface
{
  public static final String P_A0 = "A0";

  public static final String P_B0 = "B0";

  public static final String P_A1 = "A1";

  public static final String P_B1 = "B1";

  public static final String P_ADD = "ADD";

  public static final String P_CIN = "CIN";

  public static final String P_COUT0 = "COUT0";

  public static final String P_COUT = "COUT";

  public static final String CY_ADD_F_CI = "ADD-F-CI";

  public static final String CY_ADD_FG_CI = "ADD-FG-CI";

  public static final String CY_ADD_G_F1 = "ADD-G-F1";

  public static final String CY_ADD_G_CI = "ADD-G-CI";

  public static final String CY_ADD_G_F3 = "ADD-G-F3";

  public static final String CY_ADDSUB_F_CI = "ADDSUB-F-CI";

  public static final String CY_ADDSUB_FG_CI = "ADDSUB-FG-CI";

  public static final String CY_ADDSUB_G_F1 = "ADDSUB-G-F1";

  public static final String CY_ADDSUB_G_CI = "ADDSUB-G-CI";

  public static final String CY_ADDSUB_G_F3 = "ADDSUB-G-F3";

  public static final String CY_FORCE_0 = "FORCE-0";

  public static final String CY_FORCE_1 = "FORCE-1";

  public static final String CY_FORCE_F1 = "FORCE-F1";

  public static final String CY_FORCE_CI = "FORCE-CI";

  public static final String CY_FORCE_F3 = "FORCE-F3-";

  public static final String CY_EXAMINE_CI = "EXAMINE-CI";

  public static final String CY_DEC_F_CI = "DEC-F-CI";

  public static final String CY_DEC_FG_CI = "DEC-FG-CI";

  public static final String CY_DEC_FG_0 = "DEC-FG-0";

  public static final String CY_DEC_G_0 = "DEC-G-0";

  public static final String CY_DEC_G_F1 = "DEC-G-F1";

  public static final String CY_DEC_G_CI = "DEC-G-CI";

  public static final String CY_DEC_G_F3 = "DEC-G-F3";

  public static final String CY_INC_F_CI = "INC-F-CI";

  public static final String CY_INC_FG_CI = "INC-FG-CI";

  public static final String CY_INC_FG_1 = "INC-FG-1";

  public static final String CY_INC_G_1 = "INC-G-1";

  public static final String CY_INC_G_F1 = "INC-G-F1";

  public static final String CY_INC_G_CI = "INC-G-CI";

  public static final String CY_INC_G_F3 = "INC-G-F3";

  public static final String CY_SUB_F_CI = "SUB-F-CI";

  public static final String CY_SUB_FG_CI = "SUB-FG-CI";

  public static final String CY_SUB_G_1 = "SUB-G-1";

  public static final String CY_SUB_G_F1 = "SUB-G-F1";

  public static final String CY_SUB_G_CI = "SUB-G-CI";

  public static final String CY_SUB_G_F3 = "SUB-G-F3";

  public static final String CY_INCDEC_F_CI = "INCDEC-F-CI";

  public static final String CY_INCDEC_FG_CI = "INCDEC-FG-CI";

  public static final String CY_INCDEC_FG_1 = "INCDEC-FG-1";

  public static final String CY_INCDEC_G_0 = "INCDEC-G-0";

  public static final String CY_INCDEC_G_F1 = "INCDEC-G-F1";

  public static final String CY_INCDEC_G_CI = "INCDEC-G-CI";

  /**
   * This is the child built by implement. It stays null until then, and connectionCheck reports
   * that as an error.
   */
  Sim cy4sim;

  private static CoreProperties staticCoreProperties = null;

  public CY4()
  {
    addAllParams();
    addPort( P_A0, 0, 1 );
    addPort( P_B0, 0, 1 );
    addPort( P_A1, 0, 1 );
    addPort( P_B1, 0, 1 );
    addPort( P_ADD, 0, 1 );
    addPort( P_CIN, 0, 1 );
    addPort( P_COUT0, 1, 1 );
    addPort( P_COUT, 1, 1 );
    makeArrays();
  }

  public void setPortWidths()
  {}

  public void addAllParams()
  {
    addParam( "InstanceName", getName() );
    addParam( "userpm", true );
    addParam( "usehuset", false );
    addParam( "huset", "com" );
    addParam( "rloc_x", 0 );
    addParam( "rloc_y", 0 );
    // This is the default mode, the same one implement and getRLOCstring fall back to when the
    // parameter cannot be read.
    addParam( "cymode", "ADDSUB-FG-CI" );
  }

  /**
   * If reading cymode throws, an error is logged and the default mode is used, so the child is
   * still built. The child's net arguments follow the order A0, B0, A1, B1, ADD, CIN, COUT0, COUT,
   * matching the ports declared in the constructor.
   */
  public void implement( String libName, int siteX, int siteY, String level )
  {
    String cymode;
    try
    {
      cymode = getParamString( "cymode" );
    }
    catch( Exception e )
    {
      MessageManager.errorMsg( getHierName() + "could not get cymode: using default" );
      cymode = "ADDSUB-FG-CI";
    }
    // Places this cell at the given site before the child is created; the third argument is left
    // null.
    super.placeAt( siteX, siteY, null );
    cy4sim = addChildSim( new ellarel.ip.primitives.x4ke.CY4( "cy4", siteX, siteY, cymode, getPortNet(
        P_A0 ), getPortNet( P_B0 ), getPortNet( P_A1 ), getPortNet( P_B1 ),
        getPortNet( P_ADD ), getPortNet( P_CIN ), getPortNet( P_COUT0 ),
        getPortNet( P_COUT ) ) );
  }

  public void architectureBody( String level )
  {}

  public String getRLOCstring( int from )
  {
    String cymode;
    try
    {
      cymode = getParamString( "cymode" );
    }
    catch( Exception e )
    {
      MessageManager.errorMsg( "InternalERROR: " + getHierName() +
          "could not get cymode: using default" );
      cymode = "ADDSUB-FG-CI";
    }
    // Each format code gives different text. Code 0 appends ", CYMODE=<mode>" to the placement
    // RLOC string, code 2 appends the quoted mode, code 3 returns a VHDL generic map on its own,
    // and codes 4 and 5 build an EDIF-style property. Any other code yields null. For example,
    // with mode "INC-F-CI" and code 3 the result is generic map (CYMODE => "INC-F-CI").
    if( from == 0 )
      return getPlaceInfo().getRLOCstring( from ) + ", CYMODE=" + cymode;
    else if( from == 2 )
      return getPlaceInfo().getRLOCstring( from ) + ", " + '\"' + cymode + '\"';
    else if( from == 3 )
      return "generic map (CYMODE => \"" + cymode + "\")";
    else if( ( from == 4 ) || ( from == 5 ) )
    {
      // For codes 4 and 5 the placement string is put in front only when it is non-null; otherwise
      // the property stands alone.
      if( getPlaceInfo().getRLOCstring( from ) != null )
        return getPlaceInfo().getRLOCstring( from ) +
            "(property CYMODE (string \"" + cymode + "\"))";
      return "(property CYMODE (string \"" + cymode + "\"))";
    }
    else
      return null;
  }

  public void connectionCheck()
  {
    if( cy4sim == null )
    {
      MessageManager.errorMsg( getHierName() +
          ": CY4 implement method not called" );
      return;
    }
    // Hands the port comparison between this cell and its child to the inherited two-argument
    // check.
    connectionCheck( this, cy4sim );
  }

  public CoreProperties getCoreProperties()
  {
    // Built once, on the first call from any CY4, from the superclass properties plus the
    // "ulprimitive" flag; every instance then shares it.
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
    TestChip.testXNF( new CY4() );
  }
};
