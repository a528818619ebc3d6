/*
 * Describes a primitive cell with two single-bit inputs, CI and LI, and one single-bit output, O.
 * Each port is bound to the net passed into the constructor.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class XORCY
    extends Level0Prim
{
	public static final String P_CI = "CI";

	public static final String P_LI = "LI";

	public static final String P_O = "O";

	public XORCY( String family, Net CI, Net LI, Net O )
	{
		super( family );
		// The family name is compared without regard to case. Any family other than Virtex throws
		// InvalidUsage before any port is added.
		if ( ! family.equalsIgnoreCase( Family.VIRTEX ) )
			throw new InvalidUsage( "Cannot create "
					+ this.getClass().getName() + " for " + family );
		setPrimitive( true );

		addPort( P_CI, 0, 1, CI );
		addPort( P_LI, 0, 1, LI );
		// The O port is registered with port type 1, while the two inputs use type 0.
		addPort( P_O, 1, 1, O );
		makeArrays();
	}

	public static void main( String[] args )
	{
		new XORCY( Family.VIRTEX, null, null, null );
	}
}
