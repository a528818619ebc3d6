package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Net;

/**
 *
 * This class implements a D Flip-flop with clock 
 * enable and clear inputs.
 *
 * <DL><DT><B>Ports:</B></DT>
 * <DD> <I>C:</I> Clock </DD>
 * <DD> <I>CE:</I> Clock Enable </DD>
 * <DD> <I>CLR:</I> Clear </DD>
 * <DD> <I>D:</I> Data Input </DD>
 * <DD> <I>Q:</I> Data Output </DD>
 * </DL>
 *
 * @see ellarel.ip.primitives.x4ke.DFF
 * 
 */

public class FDCE
  extends DFF
{
  public FDCE()
  {
    super();
    addPort( P_CLR, 0, 1 );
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
    // CLR drives the child's clear input, and preset is left null.
    Net hset = getPortNet( P_CLR );
    // After construction, the child's init value is set to 'R'. The preset variant FDPE uses 'S'
    // instead.
    dffSim = addChildSim( new ellarel.ip.primitives.x4ke.DFF( "dff", siteX, siteY, level, getPortNet( P_C ), ce,
        hset, null, getPortNet( P_D ), getPortNet( P_Q ) ) );
    ( ( ellarel.ip.primitives.x4ke.DFF )dffSim ).setInitval( 'R' );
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
        ( ( DRCInterface )dffSim ).connectionCheck();
  } // connectionCheck

  public static void main( String args[] )
  {
    TestChip.testXNF( new FDCE() );
  }
};
