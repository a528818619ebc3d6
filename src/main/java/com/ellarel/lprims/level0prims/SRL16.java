package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * This is the 16 bit or 4 input shift register lookup table.
 */
public class SRL16
    extends Level0Prim
{
	public static final String P_A0 = "A0";

	public static final String P_A1 = "A1";

	public static final String P_A2 = "A2";

	public static final String P_A3 = "A3";

	public static final String P_D = "D";

	public static final String P_CLK = "CLK";

	public static final String P_Q = "Q";

	/**
	 * Constructor for the SRL16 class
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
	public SRL16( String family, Net a0, Net a1, Net a2, Net a3, Net d,
			Net clk, Net q )
	{
		super( family );
		// Only Virtex is accepted, compared without regard to case; any other family throws
		// InvalidUsage naming the runtime class.
		if ( ! family.equalsIgnoreCase( Family.VIRTEX ) )
			throw new InvalidUsage( "Cannot create "
					+ this.getClass().getName() + " for " + family );
		setPrimitive( true );
		// Every pin is one bit wide and Q is the only output.
		addPort( P_A0, 0, 1, a0 );
		addPort( P_A1, 0, 1, a1 );
		addPort( P_A2, 0, 1, a2 );
		addPort( P_A3, 0, 1, a3 );
		addPort( P_D, 0, 1, d );
		addPort( P_CLK, 0, 1, clk );
		addPort( P_Q, 1, 1, q );
		makeArrays();
	}

	public static void main( String[] args )
	{
		// Passes null for every net.
		new SRL16( Family.VIRTEX, null, null, null, null, null, null, null );
	}
}
