/*
 * Two-port primitive with 8-bit data buses on both ports A and B, so both address buses also get
 * equal widths.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S8_S8
	extends RAMB4_Sn_Sm
{
	public static final int dataBusWidthA = 8;
	public static final int dataBusWidthB = 8;

	public RAMB4_S8_S8( String family )
	{
		super( family, dataBusWidthA, dataBusWidthB );
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new RAMB4_S8_S8( Family.VIRTEX );
	}
}
