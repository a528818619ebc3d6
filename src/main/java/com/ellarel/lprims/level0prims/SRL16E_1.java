package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

/**
 * This is the 16 bit or 4 input shift register lookup table with clock enable.
 */
public class SRL16E_1
    extends SRL16E
{
	/**
	 * Constructor for the SRL16E_1 class
	 * 
	 * @param family arch. family required from primitive
	 * @param a0 input
	 * @param a1 input
	 * @param a2 input
	 * @param a3 input
	 * @param d input
	 * @param ce input
	 * @param clk input
	 * @param q output
	 */
	public SRL16E_1( String family, Net a0, Net a1, Net a2, Net a3, Net d,
			Net ce, Net clk, Net q )
	{
		// Same pins and Virtex-only check as SRL16E; any rejection message names SRL16E_1, since
		// it uses the runtime class.
		super( family, a0, a1, a2, a3, d, ce, clk, q );
	}

	public static void main( String[] args )
	{
		new SRL16E_1( Family.VIRTEX, null, null, null, null, null, null, null,
				null );
	}
}
