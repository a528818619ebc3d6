/*
 * Base for two-port variants whose constructor registers two independent sets of ports, A then B.
 * Each set has four 1-bit inputs, a data-in bus, a data-out bus and an address bus. The cell is
 * then marked as primitive and its arrays are built.
 */
package com.ellarel.lprims.level0prims;

abstract class RAMB4_Sn_Sm
    extends RAMB4
{
	public static final String P_WEA = "WEA";

	public static final String P_ENA = "ENA";

	public static final String P_RSTA = "RSTA";

	public static final String P_CLKA = "CLKA";

	public static final String P_ADDRA = "ADDRA";

	public static final String P_DIA = "DIA";

	public static final String P_DOA = "DOA";

	public static final String P_WEB = "WEB";

	public static final String P_ENB = "ENB";

	public static final String P_RSTB = "RSTB";

	public static final String P_CLKB = "CLKB";

	public static final String P_ADDRB = "ADDRB";

	public static final String P_DIB = "DIB";

	public static final String P_DOB = "DOB";

	public RAMB4_Sn_Sm( String family, int dataBusSizeA, int dataBusSizeB )
	{
		super( family );
		addPort( "WEA", 0, 1 );
		addPort( "ENA", 0, 1 );
		addPort( "RSTA", 0, 1 );
		addPort( "CLKA", 0, 1 );
		int sizeA = dataBusSizeA;
		addWidePort( "DIA", 0, sizeA );
		addWidePort( "DOA", 1, sizeA );
		// Port A's address width is computed from port A's data width alone. With unequal widths,
		// ADDRA and ADDRB can therefore differ in size.
		int addrBusSizeA = addressBusWidth( sizeA );
		addWidePort( "ADDRA", 0, addrBusSizeA );
		addPort( "WEB", 0, 1 );
		addPort( "ENB", 0, 1 );
		addPort( "RSTB", 0, 1 );
		addPort( "CLKB", 0, 1 );
		int sizeB = dataBusSizeB;
		addWidePort( "DIB", 0, sizeB );
		addWidePort( "DOB", 1, sizeB );
		// Port B's address width is computed independently from its own data width, just as port
		// A's is above.
		int addrBusSizeB = addressBusWidth( sizeB );
		addWidePort( "ADDRB", 0, addrBusSizeB );
		// This runs only after every A and B port has been added, so the arrays that makeArrays
		// builds cover all of them.
		setPrimitive( true );
		makeArrays();
	}

	public static void main( String[] args )
	{}
}
