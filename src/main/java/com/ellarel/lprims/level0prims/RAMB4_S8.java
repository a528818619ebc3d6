/*
 * Single-port primitive with an 8-bit data bus; the base constructor derives the address bus width
 * from it.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;

public class RAMB4_S8
	extends RAMB4_Sn
{
	public static final int dataBusWidth = 8;

	public RAMB4_S8( String family )
	{
		super( family, dataBusWidth );
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new RAMB4_S8( Family.VIRTEX );
	}
}
