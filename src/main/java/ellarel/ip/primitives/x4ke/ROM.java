package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/**
 * ROM.java - X4KE Simulator support for ROM primitive
 */


public class ROM extends BaseMem implements SimulatorInterface {
	/**
	 * 16-deep ROM with five ports, which simClone uses to pick this constructor.
	 */
	public ROM(String name, int row_offset, int col_offset, String locstr,
			   String initvalhex, Net A0, Net A1, Net A2, Net A3, Net O){

		super(name, row_offset, col_offset, locstr, initvalhex);

		//initVal is 16 characters long for a 4K
		//check that initvalhex is exactly 4 characters long,
		//or set it all to zeros.
		if (initvalhex == null || initvalhex.length() != 4) {
			// A null or non-4-digit value becomes "0000". initValHex is stored normalized, so
			// clones carry the corrected value.
			this.initValHex = "0000";
		} else {
			this.initValHex = initvalhex;
		}

		this.setBinaryVal(16, this.initValHex);
		// port types: 0 = input, 1 = output
		this.addPort("A0", 0, 1, A0);
		this.addPort("A1", 0, 1, A1);
		this.addPort("A2", 0, 1, A2);
		this.addPort("A3", 0, 1, A3);
		this.addPort("O", 1, 1, O);		

		this.makeArrays();
	}

	/**
	 * 32-deep ROM with six ports. The locstr argument is not passed to the superclass.
	 */
	public ROM(String name, int row_offset, int col_offset, String locstr,
			   String initvalhex, Net A0, Net A1, Net A2, Net A3, Net A4, Net O){
		super(name, row_offset, col_offset, initvalhex);

		//initVal is 32 characters long for a 32 Address 4kE
		//check that initvalhex is exactly 8 characters long,
		//or set it all to zeros.
		if (initvalhex != null && initvalhex.length() == 8) {
			this.initValHex = initvalhex;
		} else {
			// A null value or a length other than 8 gives all zeros. Eight hex digits expand to 32
			// bits, one per address.
			this.initValHex = "00000000";
		}
		this.setBinaryVal(32, this.initValHex);
		this.addPort("A0", 0, 1, A0);
		this.addPort("A1", 0, 1, A1);
		this.addPort("A2", 0, 1, A2);
		this.addPort("A3", 0, 1, A3);
		this.addPort("A4", 0, 1, A4);
		this.addPort("O", 1, 1, O);		

		this.makeArrays();
	}

	public Sim simClone(Net[] newsigs) {
		// Five ports means the 16-deep form and six the 32-deep form. Any other count returns
		// null.
		if (this.getNumPorts() == 5) {
			return new ROM(getName(), getPlaceInfo().getRowOffset(), 
						   getPlaceInfo().getColOffset(), getPlaceInfo().getLocstr(),
						   initValHex, newsigs[0], newsigs[1], newsigs[2],
						   newsigs[3], newsigs[4]);

		} else if (this.getNumPorts() == 6) {
			// locstr is passed as null, matching the 32-deep constructor, which does not use it.
			return new ROM(getName(), getPlaceInfo().getRowOffset(), 
						   getPlaceInfo().getColOffset(), null,
						   initValHex, newsigs[0], newsigs[1], newsigs[2],
						   newsigs[3], newsigs[4], newsigs[5]);

		} else {
			return null;
		}
	}

	public void singleStep(int time) {
		readInputSignals();

		// signal value 3 is logic one, 0 is logic zero
		int addr = 0;
		// A4 becomes bit 4 only on the 6-port form. For example, A4=1 and A0=1 gives address 17.
		if (this.getNumPorts() == 6) {
			addr = addr << 1;
			if (this.getPortNet("A4").getSignalBitVal() == 3)
			{ addr++; }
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

		this.getPortNet("O").setSignalBitVal((this.initVal[addr] == '1') ? 3 : 0);
		this.getPortNet("O").propagateSignal();

		//Output commands
		writeOutputSignals();
	}
}
