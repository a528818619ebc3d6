/*
 * Two-port primitive with a 2-bit port A and a 4-bit port B data bus; the base constructor builds
 * the ports from these widths.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S2_S4
	extends RAMB4_Sn_Sm
{
	public static final int dataBusWidthA = 2;
	public static final int dataBusWidthB = 4;

	public RAMB4_S2_S4( String family )
	{
		super( family, dataBusWidthA, dataBusWidthB );
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new RAMB4_S2_S4( Family.VIRTEX );
	}
}
