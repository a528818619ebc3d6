package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/**
 * RAMD.java
 */


public class RAMD extends BaseMem implements SimulatorInterface {
	/**
	 * Builds a 16-deep, 1-bit dual-port RAM. The nets must follow the port order registered below,
	 * since simClone rebuilds it from newsigs by position.
	 */
	public RAMD(String name, int row_offset, int col_offset, String initvalhex, Net A0, Net A1, Net A2, Net A3,
				Net DPRA0, Net DPRA1, Net DPRA2, Net DPRA3, Net WE, Net WCLK, Net D, Net SPO, Net DPO) {


		super(name, row_offset, col_offset, null, initvalhex);

		//initVal is 16 characters long for a 4K
		//check that initvalhex is exactly 4 characters long, if not, use all zeros
		if (initvalhex.length() != 4) {
			// Any initvalhex not exactly 4 hex digits falls back to all zeros: 16 bits, one per
			// address.
			System.out.println("Initval should be 4 hex-digits long:" + initvalhex);
			this.setBinaryVal(16,"0000");

		} else {
			//hex val, expand to binary char string
			this.setBinaryVal(16, initvalhex);
		}

		// port types: 0 = input, 1 = output
		this.addPort("A0", 0, 1, A0);
		this.addPort("A1", 0, 1, A1);
		this.addPort("A2", 0, 1, A2);
		this.addPort("A3", 0, 1, A3);
		this.addPort("DPRA0", 0, 1, DPRA0);	// Dual port
		this.addPort("DPRA1", 0, 1, DPRA1);
		this.addPort("DPRA2", 0, 1, DPRA2);
		this.addPort("DPRA3", 0, 1, DPRA3);
		this.addPort("WE", 0, 1, WE);
		this.addPort("WCLK", 0, 1, WCLK);
		this.addPort("D", 0, 1, D);
		this.addPort("SPO", 1, 1, SPO);		// Single port
		this.addPort("DPO", 1, 1, DPO);		// Dual port

		this.makeArrays();
	}

	public Sim simClone(Net[] newsigs) {
		// newsigs is taken in constructor order: A0-A3, DPRA0-3, WE, WCLK, D, SPO, DPO, which is
		// 13 nets.
		return new RAMD(getName(),
						getPlaceInfo().getRowOffset(), getPlaceInfo().getColOffset(),
						initValHex, newsigs[0], newsigs[1], newsigs[2], newsigs[3],
						newsigs[4], newsigs[5], newsigs[6], newsigs[7], newsigs[8],
						newsigs[9], newsigs[10], newsigs[11], newsigs[12]);
	}

	//single-stepping
	public void singleStep(int time) {
		readInputSignals();

		// signal value 3 is logic one, 0 is logic zero
		int addr = 0;
		// The address is built most significant bit first, so A3 becomes bit 3 and A0 bit 0. For
		// example, A3=1, A2=0, A1=1, A0=1 gives 11. The first shift of 0 changes nothing.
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


		// Writes happen only on a rising WCLK edge while WE is high. Because the write comes
		// before the read, SPO shows the new bit in the same step.
		if (this.getPortNet("WE").getSignalBitVal() == 3 && this.getPortNet("WCLK").posedge()) {
			this.initVal[addr] = (this.getPortNet("D").getSignalBitVal() == 3) ? '1' : '0';
		}

		this.getPortNet("SPO").setSignalBitVal((this.initVal[addr] == '1') ? 3 : 0);
		this.getPortNet("SPO").propagateSignal();

		// The dual-port read address is built from DPRA3 (bit 3) down to DPRA0 (bit 0).
		int dpaddr = 0;
		if (this.getPortNet("DPRA3").getSignalBitVal() == 3)
		{dpaddr += 8;}
		if (this.getPortNet("DPRA2").getSignalBitVal() == 3)
		{dpaddr += 4;}
		if (this.getPortNet("DPRA1").getSignalBitVal() == 3)
		{dpaddr += 2;}
		if (this.getPortNet("DPRA0").getSignalBitVal() == 3)
		{dpaddr++;}
		this.getPortNet("DPO").setSignalBitVal((this.initVal[dpaddr] == '1') ? 3 : 0);
		this.getPortNet("DPO").propagateSignal();

		//Output commands
		writeOutputSignals();
	}
}
