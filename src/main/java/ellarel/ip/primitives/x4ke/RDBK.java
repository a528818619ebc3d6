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
 * RDBK.java - X4KE Simulator support for RDBK primitive
 *
 */


public class RDBK extends ImplementedSim implements SimulatorInterface, Level1Interface, IOInterface {
	public static final String P_TRIG       = "TRIG";
	public static final String P_DATA       = "DATA";
	public static final String P_RIP        = "RIP";

	/**
	 * The ports are TRIG as input and DATA and RIP as outputs. simClone relies on newsigs coming
	 * in that order.
	 */
	public RDBK(String name, Net trig, Net data, Net rip)
	{
		super(Family.X4KE, -1, -1);

		this.setPrimitive(true);
		this.getPlaceInfo().setHsetType(0); //no HSET info
		this.getPlaceInfo().setLockVal(10);	//LOCK fixed

		this.setName(name);
		//Register the signals (port types: 0 = input, 1 = output)
		this.addPort(P_TRIG, 0, 1, trig);
		this.addPort(P_DATA, 1, 1, data);
		this.addPort(P_RIP, 1, 1, rip);

		this.makeArrays();  //Turn the port specification into the pin arrays
	}

	//Method needed for the SimulatorInterface.java 
	public Sim simClone(Net[] newsigs) {
			return new RDBK(getName(), newsigs[0], newsigs[1], newsigs[2]);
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
		// Nothing is computed between reading and writing, so DATA and RIP are never driven from
		// this class.
		readInputSignals();
	
		//Output commands
		writeOutputSignals();
	}

	//Method needed for the IOInterface.java

	public boolean isExtern(Port sig){
		// == compares references, so only a port whose name is the very P_DATA string object
		// counts as external, not an equal copy.
		if (sig.getName() == P_DATA) {
			return(true);
		}
		return(false);
	}
}
