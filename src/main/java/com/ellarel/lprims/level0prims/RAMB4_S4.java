/*
 * Single-port primitive with a 4-bit data bus; the base constructor derives the address bus width
 * from it.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S4
	extends RAMB4_Sn
{
	public static final int dataBusWidth = 4;

	public RAMB4_S4( String family )
	{
		super( family, dataBusWidth );
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new RAMB4_S4( Family.VIRTEX );
	}
}
