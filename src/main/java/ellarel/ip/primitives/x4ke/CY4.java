/*
 * Models a carry primitive of the X4KE family whose behaviour is chosen by the cymode string given
 * at construction. The constructor registers eight ports in a fixed order: inputs A0, B0, A1, B1,
 * ADD and CIN, then outputs COUT0 and COUT. simClone and the I_ index constants both rely on that
 * order. singleStep caches each port's net in portNets on first use and computes carry outputs as
 * majority functions for a subset of modes. connectionCheck applies per-mode rules for which ports
 * must be wired, and getRLOCstring and buildConfig emit the mode for placement constraints and
 * configuration output.
 */
package ellarel.ip.primitives.x4ke;

import java.util.Enumeration;

import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimulatorInterface;
import ellarel.sim.simphysical.Location;
import ellarel.util.MessageManager;

public class CY4
	extends ImplementedSim
	implements SimulatorInterface, Level1Interface, DRCInterface
{
	/**
	 * Port names; the same String objects are passed to addPort and later matched with ==, so
	 * ports are identified by these exact instances.
	 */
	public static final String P_A0 = "A0";
	public static final String P_B0 = "B0";
	public static final String P_A1 = "A1";
	public static final String P_B1 = "B1";
	public static final String P_ADD = "ADD";
	public static final String P_CIN = "CIN";
	public static final String P_COUT0 = "COUT0";
	public static final String P_COUT = "COUT";
	/**
	 * Mode strings. singleStep evaluates only ADD-FG-CI, ADDSUB-FG-CI, FORCE-F1, ADD-G-F1,
	 * ADD-F-CI and ADD-G-CI, while connectionCheck reports as unknown any value outside its own
	 * list of branches.
	 */
	public static final String CY_ADD_F_CI =   "ADD-F-CI";
	public static final String CY_ADD_FG_CI =  "ADD-FG-CI";
	public static final String CY_ADD_G_F1 =   "ADD-G-F1";
	public static final String CY_ADD_G_CI =   "ADD-G-CI";
	public static final String CY_ADD_G_F3 =   "ADD-G-F3";
	public static final String CY_ADDSUB_F_CI =   "ADDSUB-F-CI";
	public static final String CY_ADDSUB_FG_CI =  "ADDSUB-FG-CI";
	public static final String CY_ADDSUB_G_F1 =   "ADDSUB-G-F1";
	public static final String CY_ADDSUB_G_CI =   "ADDSUB-G-CI";
	public static final String CY_ADDSUB_G_F3 =   "ADDSUB-G-F3";
	public static final String CY_FORCE_0 =    "FORCE-0";
	public static final String CY_FORCE_1 =    "FORCE-1";
	public static final String CY_FORCE_F1 =   "FORCE-F1";
	public static final String CY_FORCE_CI =   "FORCE-CI";
	public static final String CY_FORCE_F3 =   "FORCE-F3-";
	public static final String CY_EXAMINE_CI = "EXAMINE-CI";
	public static final String CY_DEC_F_CI =   "DEC-F-CI";
	public static final String CY_DEC_FG_CI =  "DEC-FG-CI";
	public static final String CY_DEC_FG_0 =   "DEC-FG-0";
	public static final String CY_DEC_G_0 =    "DEC-G-0";
	public static final String CY_DEC_G_F1 =   "DEC-G-F1";
	public static final String CY_DEC_G_CI =   "DEC-G-CI";
	public static final String CY_DEC_G_F3 =   "DEC-G-F3";
	public static final String CY_INC_F_CI =   "INC-F-CI";
	public static final String CY_INC_FG_CI =  "INC-FG-CI";
	public static final String CY_INC_FG_1 =   "INC-FG-1";
	public static final String CY_INC_G_1 =    "INC-G-1";
	public static final String CY_INC_G_F1 =   "INC-G-F1";
	public static final String CY_INC_G_CI =   "INC-G-CI";
	public static final String CY_INC_G_F3 =   "INC-G-F3";
	public static final String CY_SUB_F_CI =   "SUB-F-CI";
	public static final String CY_SUB_FG_CI =  "SUB-FG-CI";
	public static final String CY_SUB_G_1 =    "SUB-G-1";
	public static final String CY_SUB_G_F1 =   "SUB-G-F1";
	public static final String CY_SUB_G_CI =   "SUB-G-CI";
	public static final String CY_SUB_G_F3 =   "SUB-G-F3";
	public static final String CY_INCDEC_F_CI =   "INCDEC-F-CI";
	public static final String CY_INCDEC_FG_CI =  "INCDEC-FG-CI";
	public static final String CY_INCDEC_FG_1 =   "INCDEC-FG-1";
	public static final String CY_INCDEC_G_0 =    "INCDEC-G-0";
	public static final String CY_INCDEC_G_F1 =   "INCDEC-G-F1";
	public static final String CY_INCDEC_G_CI =   "INCDEC-G-CI";

	/**
	 * Stored as given and copied into clones; nothing here validates it, and only connectionCheck
	 * reacts to a value it does not recognise.
	 */
	String cymode;

	/**
	 * Indexes into portNets, matching the order ports are added in the constructor, which is also
	 * the order simClone reads its connections array.
	 */
	private static final int I_A0 = 0;
	private static final int I_B0 = 1;
	private static final int I_A1 = 2;
	private static final int I_B1 = 3;
	private static final int I_ADD = 4;
	private static final int I_CIN = 5;
	private static final int I_COUT0 = 6;
	private static final int I_COUT = 7;

	/**
	 * Filled by initPortNets on the first singleStep call and never refreshed afterwards in this
	 * class.
	 */
	private Net portNets[];

	/**
	 * The eight nets bind to ports in argument order; simClone rebuilds an instance by passing
	 * connections[0] to connections[7] back through this same parameter order.
	 */
	public CY4(
		String name,
		int row,
		int col,
		String cymode,
		Net a0,
		Net b0,
		Net a1,
		Net b1,
		Net add,
		Net cin,
		Net cout0,
		Net cout)
	{
		super(Family.X4KE, row, col);
		setPrimitive(true);
		getPlaceInfo().setHsetType(1);
		setName(name);
		this.cymode = cymode;
		// direction: 0 = input, 1 = output
		addPort(P_A0, 0, 1, a0, true);
		addPort(P_B0, 0, 1, b0, true);
		addPort(P_A1, 0, 1, a1, true);
		addPort(P_B1, 0, 1, b1, true);
		addPort(P_ADD, 0, 1, add, true);
		addPort(P_CIN, 0, 1, cin, true);
		addPort(P_COUT0, 1, 1, cout0, true);
		addPort(P_COUT, 1, 1, cout, true);

		// Called once all eight ports exist, after the last addPort.
		makeArrays();
	}

	/**
	 * Expects connections to hold at least eight nets indexed as A0, B0, A1, B1, ADD, CIN, COUT0,
	 * COUT; name, relative row and column offsets and cymode carry over to the new instance.
	 */
	public Sim simClone(Net[] connections)
	{
		return (new CY4(getName(), getPlaceInfo().getRowOffset(), getPlaceInfo().getColOffset(), cymode, connections[0], connections[1], connections[2], connections[3], connections[4], connections[5], connections[6], connections[7]));
	}

	public String getCymode()
	{
		return (cymode);
	}

	/**
	 * Pass 0 appends ", CYMODE=" and the mode to the placement string, pass 2 appends the mode in
	 * double quotes, and pass 3 returns only a VHDL generic map, e.g. cymode ADD-F-CI at pass 3
	 * gives generic map (CYMODE => "ADD-F-CI"); any other pass, including 1, returns null.
	 */
	public String getRLOCstring(int pass)
	{
		if (pass == 0)
			return (new StringBuffer(String.valueOf(getPlaceInfo().getRLOCstring(pass))).append(", CYMODE=").append(cymode).toString());
		else if (pass == 2)
			return (new StringBuffer(String.valueOf(getPlaceInfo().getRLOCstring(pass))).append(", \"").append(cymode).append("\"").toString());
		else if (pass == 3)
			return (new StringBuffer("generic map (CYMODE => \"").append(cymode).append("\")").toString());
		else
			return (null);
	}

	private void initPortNets()
	{
		// Sized by the port count while the fixed indexes run 0 to 7; a port whose name matches
		// none of the constants is left out of the array.
		portNets = new Net[getNumPorts()];
		Enumeration pe = portElements();
		while (pe.hasMoreElements())
		{
			Port port = (Port) pe.nextElement();

			String portName = port.getName();
			// Names are compared with ==, so a port matches only if it holds the same String
			// instance that was given to addPort.
			if (portName == P_A0)
			{
				portNets[I_A0] = port.getExternNet();
			} else if (portName == P_B0)
			{
				portNets[I_B0] = port.getExternNet();
			} else if (portName == P_A1)
			{
				portNets[I_A1] = port.getExternNet();
			} else if (portName == P_B1)
			{
				portNets[I_B1] = port.getExternNet();
			} else if (portName == P_ADD)
			{
				portNets[I_ADD] = port.getExternNet();
			} else if (portName == P_CIN)
			{
				portNets[I_CIN] = port.getExternNet();
			} else if (portName == P_COUT0)
			{
				portNets[I_COUT0] = port.getExternNet();
			} else if (portName == P_COUT)
			{
				portNets[I_COUT] = port.getExternNet();
			}
		}
	}

	public void singleStep(int i)
	{
		// The first step fills the cache, and every later step reuses those Net references.
		if (portNets == null)
			initPortNets();
		// Full two-stage carry: COUT0 is the majority of A0, B0 and CIN, and COUT is the majority
		// of A1, B1 and that COUT0. With 3 as high and 0 as low, A0=3, B0=0, CIN=3 gives
		// COUT0=0|0|3=3, then A1=3, B1=0 gives COUT=0|0|3=3.
		if (CY_ADDSUB_FG_CI.equals(cymode) || CY_ADD_FG_CI.equals(cymode))
		{
			int a0val = portNets[I_A0].getSignalBitVal();
			int b0val = portNets[I_B0].getSignalBitVal();
			int cinval = portNets[I_CIN].getSignalBitVal();
			int cout0val = ((a0val & b0val) | (b0val & cinval) | (a0val & cinval));
			portNets[I_COUT0].setSignalBitVal(cout0val);
			int a1val = portNets[I_A1].getSignalBitVal();
			int b1val = portNets[I_B1].getSignalBitVal();
			int coutval = ((a1val & b1val) | (b1val & cout0val) | (a1val & cout0val));
			portNets[I_COUT].setSignalBitVal(coutval);
			// Both outputs are set before either is propagated, so COUT already holds its new
			// value when COUT0's change is pushed onward.
			portNets[I_COUT0].propagateSignal();
			portNets[I_COUT].propagateSignal();
		} else if (CY_FORCE_F1.equals(cymode))
		{ //examine F1
			// COUT just copies A0, and COUT0 is not driven in this mode.
			int a0val = portNets[I_A0].getSignalBitVal();
			portNets[I_COUT].setSignalBitVal(a0val);
			portNets[I_COUT].propagateSignal();
		} else if (CY_ADD_G_F1.equals(cymode))
		{
			// Only COUT is driven, as the majority of A1, B1 and A0, with A0 taking the carry-in
			// role that CIN has in other modes.
			int a1val = portNets[I_A1].getSignalBitVal();
			int b1val = portNets[I_B1].getSignalBitVal();
			int a0val = portNets[I_A0].getSignalBitVal();
			int coutval = (a1val & b1val) | (b1val & a0val) | (a1val & a0val);
			portNets[I_COUT].setSignalBitVal(coutval);
			portNets[I_COUT].propagateSignal();
		} else if (CY_ADD_F_CI.equals(cymode))
		{
			// Lower stage only: COUT0 is the majority of A0, B0 and CIN, and COUT keeps whatever
			// value it had.
			int a0val = portNets[I_A0].getSignalBitVal();
			int b0val = portNets[I_B0].getSignalBitVal();
			int cinval = portNets[I_CIN].getSignalBitVal();
			int cout0val = (a0val & b0val) | (b0val & cinval) | (a0val & cinval);
			portNets[I_COUT0].setSignalBitVal(cout0val);
			portNets[I_COUT0].propagateSignal();
		} else if (CY_ADD_G_CI.equals(cymode))
		{
			// A1 and B1 with CIN drive COUT0 here, not COUT; any mode not matched by these
			// branches drives neither output.
			int a1val = portNets[I_A1].getSignalBitVal();
			int b1val = portNets[I_B1].getSignalBitVal();
			int cinval = portNets[I_CIN].getSignalBitVal();
			int cout0val = (a1val & b1val) | (b1val & cinval) | (a1val & cinval);
			portNets[I_COUT0].setSignalBitVal(cout0val);
			portNets[I_COUT0].propagateSignal();
		}
	}

	/**
	 * Works in two phases: first it records which ports have an external net, then the mode branch
	 * marks each port that mode needs but lacks. Unconnected inputs count as SimDrc errors and
	 * unconnected COUT or COUT0 as warnings; ports a mode does not list are never reported.
	 */
	public void connectionCheck()
	{
		int a0open = 0;
		int b0open = 0;
		int a1open = 0;
		int b1open = 0;
		int addopen = 0;
		int cinopen = 0;
		int cout0open = 0;
		int coutopen = 0;
		int a0conn = 0;
		int b0conn = 0;
		int a1conn = 0;
		int b1conn = 0;
		int addconn = 0;
		int cinconn = 0;
		int cout0conn = 0;
		int coutconn = 0;

		Enumeration pe = portElements();
		while (pe.hasMoreElements())
		{
			Port port = (Port) pe.nextElement();
			// Only connected ports set a conn flag, so the flag for an unwired port stays 0.
			if (port.hasExternNet())
			{
				String portName = port.getName();
				if (portName == P_A0)
				{
					a0conn = 1;
				} else if (portName == P_B0)
				{
					b0conn = 1;
				} else if (portName == P_A1)
				{
					a1conn = 1;
				} else if (portName == P_B1)
				{
					b1conn = 1;
				} else if (portName == P_ADD)
				{
					addconn = 1;
				} else if (portName == P_CIN)
				{
					cinconn = 1;
				} else if (portName == P_COUT0)
				{
					cout0conn = 1;
				} else if (portName == P_COUT)
				{
					coutconn = 1;
				}
			}
		}
		if (CY_ADDSUB_FG_CI.equals(cymode)
			|| CY_ADD_FG_CI.equals(cymode)
			|| CY_SUB_FG_CI.equals(cymode))
		{
			// ADD is required only for ADDSUB-FG-CI; ADD-FG-CI and SUB-FG-CI share the other seven
			// checks without it.
			if (CY_ADDSUB_FG_CI.equals(cymode) && !(addconn != 0))
				addopen = 1;
			a0open = a0conn != 0 ? 0 : 1;
			b0open = b0conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
			a1open = a1conn != 0 ? 0 : 1;
			b1open = b1conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_ADDSUB_F_CI.equals(cymode))
		{
			addopen = addconn != 0 ? 0 : 1;
			a0open = a0conn != 0 ? 0 : 1;
			b0open = b0conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_ADD_F_CI.equals(cymode) || CY_SUB_F_CI.equals(cymode))
		{
			a0open = a0conn != 0 ? 0 : 1;
			b0open = b0conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
		} else if (
			CY_ADD_G_CI.equals(cymode)
				|| CY_SUB_G_CI.equals(cymode))
		{
			// Example: ADD-G-CI with A1 and COUT unwired yields one error for A1 and one warning
			// for COUT, while A0, B0 and ADD are not checked at all.
			a1open = a1conn != 0 ? 0 : 1;
			b1open = b1conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (
			CY_ADD_G_F1.equals(cymode)
				|| (CY_SUB_G_F1.equals(cymode)))
		{
			a0open = a0conn != 0 ? 0 : 1;
			a1open = a1conn != 0 ? 0 : 1;
			b1open = b1conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (
			CY_DEC_FG_0.equals(cymode)
				|| (CY_INC_FG_1.equals(cymode)))
		{
			a0open = a0conn != 0 ? 0 : 1;
			a1open = a1conn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (
			CY_DEC_FG_CI.equals(cymode)
				|| (CY_INC_FG_CI.equals(cymode)))
		{
			a0open = a0conn != 0 ? 0 : 1;
			a1open = a1conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (
			CY_DEC_F_CI.equals(cymode)
				|| (CY_INC_F_CI.equals(cymode)))
		{
			a0open = a0conn != 0 ? 0 : 1;
			cinopen = cinconn != 0 ? 0 : 1;
			cout0open = cout0conn != 0 ? 0 : 1;
		} else if (CY_INC_G_1.equals(cymode) || (CY_DEC_G_0.equals(cymode)))
		{
			a1open = a1conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_SUB_G_1.equals(cymode))
		{
			a1open = a1conn != 0 ? 0 : 1;
			b1open = b1conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_FORCE_F1.equals(cymode))
		{
			a0open = a0conn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_FORCE_F3.equals(cymode))
		{
			addopen = addconn != 0 ? 0 : 1;
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_FORCE_0.equals(cymode) || CY_FORCE_1.equals(cymode))
		{
			coutopen = coutconn != 0 ? 0 : 1;
		} else if (CY_EXAMINE_CI.equals(cymode))
		{
			cinopen = cinconn != 0 ? 0 : 1;
		} else
		{
			// Reached by any cymode outside the branches above; one error is counted and, since
			// every open flag stays 0, no port messages follow.
			MessageManager.errorMsg(
				new StringBuffer("Unknown cymode: ").append(cymode).append(" on cy4: ").append(getName()).toString());
			SimDrc.errors++;
		}
		// Each open flag yields its own message, so one instance can add several errors and
		// warnings in a single call.
		if (a0open != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected input Port A0 on ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (a1open != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected input Port A1 on ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (b0open != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected input Port B0 on ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (b1open != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected input Port B1 on ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (addopen != 0)
		{
			MessageManager.errorMsg(
				new StringBuffer("Unconnected input Port ADD on ")
						.append(getHierName())
						.append(" cymode: ")
						.append(cymode)
						.toString());
			SimDrc.errors++;
		}
		if (cinopen != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected input Port CIN on ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		// Open outputs are counted as warnings, not errors.
		if (coutopen != 0)
		{
			MessageManager.warningMsg(
				new StringBuffer("Unconnected output Port COUT on ").append(getHierName()).toString());
			SimDrc.warnings++;
		}
		if (cout0open != 0)
		{
			MessageManager.warningMsg(
				new StringBuffer("Unconnected output Port COUT0 on ").append(getHierName()).toString());
			SimDrc.warnings++;
		}
	}

	public void buildConfig()
	{
		// Prints one line to standard output with hierarchical name, absolute location and mode,
		// e.g. row 3, column 5 in ADD-F-CI mode gives the name followed by " R3C5 ADD-F-CI".
		Location absLocation = getPlaceInfo().getAbsLocation();
		System.out.println(new StringBuffer(String.valueOf(getHierName())).append(" R").append(absLocation.row).append("C").append(absLocation.col).append(" ").append(cymode).toString());
	}
}
