package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;

/**
 * This is the 16 bit or 4 input shift register lookup table with clock enable.
 */
public class SRL16E
    extends SRL16
{
	public static final String P_CE = "CE";

	/**
	 * Constructor for the SRL16E class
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
	public SRL16E( String family, Net a0, Net a1, Net a2, Net a3, Net d,
			Net ce, Net clk, Net q )
	{
		// The parent checks the family and adds the shared pins, so CE is added after them.
		super( family, a0, a1, a2, a3, d, clk, q );
		setPrimitive( true );
		addPort( P_CE, 0, 1, ce );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new SRL16E( Family.VIRTEX, null, null, null, null, null, null, null,
				null );
	}
}
