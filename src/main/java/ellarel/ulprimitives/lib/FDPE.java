package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Net;

/**
 *
 * This class implements a D Flip-flop with clock 
 * enable and preset inputs.
 *
 * <DL><DT><B>Ports:</B></DT>
 * <DD> <I>C:</I> Clock </DD>
 * <DD> <I>CE:</I> Clock Enable </DD>
 * <DD> <I>PRE:</I> PreSet </DD>
 * <DD> <I>D:</I> Data Input </DD>
 * <DD> <I>Q:</I> Data Output </DD>
 * </DL>
 *
 * @see ellarel.ip.primitives.x4ke.DFF
 * 
 */

public class FDPE
  extends DFF
{
  public FDPE()
  {
    super();
    addPort( P_PRE, 0, 1 );
  }

  public void implement( String libName, int siteX, int siteY, String level )
  {
    int type = getPlaceInfo().getHsetType();
    if( type == 2 )
    {
      siteX = 0;
      siteY = 0;
    }
    Net ce = getPortNet( P_CE );
    // PRE drives the child's preset input, and clear is left null.
    Net hset = getPortNet( P_PRE );
    // After construction, the child's init value is set to 'S'. The clear variant FDCE uses 'R'
    // instead.
    dffSim = addChildSim( new ellarel.ip.primitives.x4ke.DFF( "dff", siteX, siteY, level, getPortNet( P_C ), ce,
        null, hset, getPortNet( P_D ), getPortNet( P_Q ) ) );
    ( ( ellarel.ip.primitives.x4ke.DFF )dffSim ).setInitval( 'S' );
  }

  public void architectureBody( String level )
  {}

  /**
   * Delegates to the child's own check when it supports DRC. Before implement, dffSim is null, the
   * instanceof test fails, and nothing is checked.
   */
  public void connectionCheck()
  {
    if( dffSim instanceof DRCInterface )
    {
      ( ( DRCInterface )dffSim ).connectionCheck();
    }
  } // connectionCheck

  public static void main( String args[] )
  {
    TestChip.testXNF( new FDPE() );
  }
};
