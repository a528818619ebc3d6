/*
 * Two-port primitive with a 4-bit port A and a 16-bit port B data bus; each port's address width
 * is derived from its own data width.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S4_S16
	extends RAMB4_Sn_Sm
{
	public static final int dataBusWidthA = 4;

	public static final int dataBusWidthB = 16;

	public RAMB4_S4_S16( String family )
	{
		super( family, dataBusWidthA, dataBusWidthB );
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new RAMB4_S4_S16( Family.VIRTEX );
	}
}
