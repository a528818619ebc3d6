package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/* 
 * STARTUP.java - X4KE Simulator support for STARTUP primitive
 */


public class STARTUP extends ImplementedSim implements Level1Interface, SimulatorInterface {

	public static final String P_GSR    = "GSR";
	public static final String P_GTS    = "GTS";
	public static final String P_CLK    = "CLK";
	public static final String P_Q2     = "Q2";
	public static final String P_Q3     = "Q3";
	public static final String P_Q1Q4   = "Q1Q4";
	public static final String P_DONEIN = "DONEIN";


	/**
	 * GSR, GTS and CLK are inputs. Q2, Q3, Q1Q4 and DONEIN are outputs.
	 */
	public STARTUP(String name, Net GSR, Net GTS, Net CLK, Net Q2, Net Q3, 
				   Net Q1Q4, Net DONEIN)
	{
		super(Family.X4KE, -1, -1);

		this.setPrimitive(true);

		this.getPlaceInfo().setHsetType(0); //no HSET info
		this.getPlaceInfo().setLockVal(10);	//LOCK fixed

		this.setName(name);

		//Register the signals (port types: 0 = input, 1 = output)
		this.addPort(P_GSR, 0, 1, GSR);
		this.addPort(P_GTS, 0, 1, GTS);
		this.addPort(P_CLK, 0, 1, CLK);
		this.addPort(P_Q2, 1, 1, Q2);
		this.addPort(P_Q3, 1, 1, Q3);
		this.addPort(P_Q1Q4, 1, 1, Q1Q4);
		this.addPort(P_DONEIN, 1, 1, DONEIN);

		this.makeArrays();  //Turn the port specification into the pin arrays
	}
	
	/**
	 * Returns null, so any copy of a design has no STARTUP instance.
	 */
	public Sim simClone(Net[] newsigs) {
		//STARTUP is not cloned
		return(null);
	}

	public String getRLOCstring(int level) {
		String str=null;
		// Level 0 yields no RLOC string. Every other level comes from the placement info.
		if (level == 0) {
			str = null;
		}else{
			str = this.getPlaceInfo().getRLOCstring(level);
		}
		return(str);
	}

	// single-stepping
	public void singleStep(int time) { 
		// No logic sits between reading and writing, so the four outputs are never computed here.
		readInputSignals();

		//Do the propagation of the signals
		writeOutputSignals();
	}
}
