package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.IOInterface;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/* 
 * RDCLK.java - X4KE Simulator support for RDCLK primitive
 *
 */


public class RDCLK extends ImplementedSim implements SimulatorInterface, Level1Interface, IOInterface {
	public static final String P_I       = "I";

	public RDCLK(String name, Net I)
	{
		super(Family.X4KE, -1, -1);

		this.setPrimitive(true);
		this.getPlaceInfo().setHsetType(0); //no HSET info
		this.getPlaceInfo().setLockVal(10);	//LOCK fixed

		this.setName(name);
		//Register the signals (port type 0 = input)
		this.addPort(P_I, 0, 1, I);

		this.makeArrays();  //Turn the port specification into the pin arrays
	}

	//Method needed for the SimulatorInterface.java 
	public Sim simClone(Net[] newsigs) {
			return new RDCLK(getName(), newsigs[0]);
	}

	public String getRLOCstring(int level) {
		String str=null;
		// Level 0 yields no RLOC string. Every other level is taken from the placement info.
		if (level == 0) {
			str = null;
		}else{
			str = this.getPlaceInfo().getRLOCstring(level);
		}
		return(str);
	}

	//single-stepping
	public void singleStep(int time) {
		readInputSignals();
	
		//Output commands
		writeOutputSignals();
	}

	//Method needed for the IOInterface.java

	public boolean isExtern(Port sig){
		if (sig.getName() == P_I) {
			return(true);
		}
		return(false);
	}
}
