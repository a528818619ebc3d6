package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

/**
 * This is the class for the 16 bit or 4 input shift register lookup table.
 */
public class SRL16_1
    extends SRL16
{
	/**
	 * Constructor for the SRL16_1 class
	 * 
	 * @param family arch. family required from primitive
	 * @param a0 input
	 * @param a1 input
	 * @param a2 input
	 * @param a3 input
	 * @param d input
	 * @param clk input
	 * @param q output
	 */
	public SRL16_1( String family, Net a0, Net a1, Net a2, Net a3, Net d,
			Net clk, Net q )
	{
		// Same pins and Virtex-only check as SRL16; any rejection message names SRL16_1, since it
		// uses the runtime class.
		super( family, a0, a1, a2, a3, d, clk, q );
		setPrimitive( true );
	}

	public static void main( String[] args )
	{
		new SRL16_1( Family.VIRTEX, null, null, null, null, null, null, null );
	}
}
