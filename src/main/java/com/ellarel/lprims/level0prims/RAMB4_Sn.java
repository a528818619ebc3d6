/*
 * Base for single-port variants whose constructor registers four 1-bit inputs, a data-in bus and a
 * data-out bus of the given width, and an address bus. It then marks the cell as primitive and
 * builds its arrays.
 */
package com.ellarel.lprims.level0prims;

abstract class RAMB4_Sn
    extends RAMB4
{
	public static final String P_WE = "WE";

	public static final String P_EN = "EN";

	public static final String P_RST = "RST";

	public static final String P_CLK = "CLK";

	public static final String P_ADDR = "ADDR";

	public static final String P_DI = "DI";

	public static final String P_DO = "DO";

	public RAMB4_Sn( String family, int dataBusSize )
	{
		super( family );

		addPort( "WE", 0, 1 );
		addPort( "EN", 0, 1 );
		addPort( "RST", 0, 1 );
		addPort( "CLK", 0, 1 );
		addWidePort( "DI", 0, dataBusSize );
		addWidePort( "DO", 1, dataBusSize );
		// The address width comes from addressBusWidth applied to the data width, so each subclass
		// only has to supply its data width.
		addWidePort( "ADDR", 0, addressBusWidth( dataBusSize ) );
		setPrimitive( true );
		makeArrays();
	}
}
