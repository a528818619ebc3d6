/*
 * Simulates a single-port RAM with a clocked write. The superclass registers the address, data, WE
 * and O ports and this class adds WCLK. singleStep decodes the address, writes on a rising WCLK
 * with WE high, then drives O from the stored bit; two constructors give four- and
 * five-address-bit forms, which simClone tells apart by port count.
 */
package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/**
 * RAMS.java
 */


public class RAMS extends RAM implements SimulatorInterface {

	// 4KE single port RAM
	public RAMS(String name, int row_offset, int col_offset, String locstr,
				String initvalhex, Net A0, Net A1, Net A2, Net A3, Net WE, 
				Net WCLK, Net D, Net O){

		super(name, row_offset, col_offset, locstr, initvalhex, A0, A1, A2, A3, D, WE, O);
		// WCLK is added after the superclass ports, and simClone passes the last newsigs entry
		// (index 7 here, 8 in the A4 form) to WCLK.
		this.addPort("WCLK", 0, 1, WCLK);
		this.makeArrays();
	}
	public RAMS(String name, int row_offset, int col_offset, String locstr,
				String initvalhex, Net A0, Net A1, Net A2, Net A3, Net A4,
				Net WE, Net WCLK, Net D, Net O){

		super(name, row_offset, col_offset, locstr, initvalhex, A0, A1, A2, A3, A4, D, WE, O);
		this.addPort("WCLK", 0, 1, WCLK);
		this.makeArrays();
	}

	public Sim simClone(Net[] newsigs) {
		// The four-address form has eight ports and the A4 form nine; any other count returns
		// null. Entries of newsigs follow the superclass port order, not this constructor's
		// argument order.
		if (this.getNumPorts() == 8) {
			return new RAMS(getName(), getPlaceInfo().getRowOffset(), 
							getPlaceInfo().getColOffset(), getPlaceInfo().getLocstr(),
							initValHex, newsigs[0], newsigs[1], newsigs[2],
							newsigs[3], newsigs[6], newsigs[7],
							newsigs[5], newsigs[4]);
		} else if (this.getNumPorts() == 9) {
			return new RAMS(getName(), getPlaceInfo().getRowOffset(), 
							getPlaceInfo().getColOffset(), getPlaceInfo().getLocstr(),
							initValHex, newsigs[0], newsigs[1], newsigs[2],
							newsigs[3], newsigs[4],
							newsigs[7], newsigs[8], newsigs[6],
							newsigs[5]);
		} else {
			return null;
		}
	}

	//single-stepping
	public void singleStep(int time) {
		readInputSignals();

		// signal value 3 is logic one, 0 is logic zero
		int addr = 0;
		// A4 is shifted in first, so it ends up as bit 4; e.g. A3 and A0 high with A4 low gives
		// binary 01001 = 9. Any signal value other than 3 counts as zero.
		if (this.getNumPorts() == 9) {
			addr = addr << 1;
			if (this.getPortNet("A4").getSignalBitVal() == 3)
			{addr++;}
		}
		addr = addr << 1;
		if (this.getPortNet("A3").getSignalBitVal() == 3)
		{addr++;}
		addr = addr << 1;
		if (this.getPortNet("A2").getSignalBitVal() == 3)
		{addr++;}
		addr = addr << 1;
		if (this.getPortNet("A1").getSignalBitVal() == 3)
		{addr++;}
		addr = addr << 1;
		if (this.getPortNet("A0").getSignalBitVal() == 3)
		{addr++;}


		// The write comes before the read below, so on a writing edge O already shows the new bit
		// at that address.
		if (this.getPortNet("WE").getSignalBitVal() == 3 && this.getPortNet("WCLK").posedge()) {
			this.initVal[addr] = (this.getPortNet("D").getSignalBitVal() == 3) ? '1' : '0';
		}

		this.getPortNet("O").setSignalBitVal((this.initVal[addr] == '1') ? 3 : 0);
		this.getPortNet("O").propagateSignal();

		//Output commands
		writeOutputSignals();
	}
}
