/*
 * Models a D flip-flop of the X4KE family with clock C, clock enable CE, level-active clear CLR
 * and preset PRE, data D and output Q. Both public constructors funnel into buildDFF, which
 * normalises the site name, folds a GND clear or preset into an INIT value and registers the six
 * ports. singleStep gives CLR priority over PRE and both over a clock-enabled rising edge.
 * connectionCheck and getRLOCstring report wiring problems and the INIT value, and main drives a
 * short stimulus sequence.
 */
package ellarel.ip.primitives.x4ke;

import java.util.Enumeration;

import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimulatorInterface;
import ellarel.sim.netlisters.Output;
import ellarel.util.MessageManager;

public class DFF
	extends ImplementedSim
	implements SimulatorInterface, DRCInterface, Level1Interface
{
	public static final String P_C = "C";
	public static final String P_CE = "CE";
	public static final String P_CLR = "CLR";
	public static final String P_PRE = "PRE";
	public static final String P_D = "D";
	public static final String P_Q = "Q";

	public static final String SITE_FFX = "FFX";
	public static final String SITE_FFY = "FFY";

	/**
	 * INIT value, one of 'R', 'S' or 'X' for none; getRLOCstring emits it only when it is not 'X'.
	 */
	private char initval = 'X';

	/**
	 * Case-insensitive: 'r' and 'R' give 'R', 's' and 'S' give 'S', and any other character resets
	 * the value to 'X'.
	 */
	public void setInitval(char initval)
	{
		if (initval == 'R' || initval == 'r')
			this.initval = 'R';
		else if (initval == 'S' || initval == 's')
			this.initval = 'S';
		else
			this.initval = 'X';
	}

	/**
	 * Make a DFF with a preset
	 * @param name
	 * @param locstr
	 * @param c
	 * @param ce
	 * @param clr
	 * @param pre
	 * @param d
	 * @param q
	 */
	public DFF(
		String name,
		int row,
		int col,
		String locstr,
		Net c,
		Net ce,
		Net clr,
		Net pre,
		Net d,
		Net q)
	{
		super(Family.X4KE, row, col, locstr);
		buildDFF(name, locstr, c, ce, clr, pre, d, q);
	}

	/**
	 * Make a DFF with no preset
	 * @param name
	 * @param locstr
	 * @param c
	 * @param ce
	 * @param clr
	 * @param d
	 * @param q
	 */
	public DFF(
		String name,
		int row,
		int col,
		String locstr,
		Net c,
		Net ce,
		Net clr,
		Net d,
		Net q)
	{
		super(Family.X4KE, row, col, locstr);
		buildDFF(name, locstr, c, ce, clr, null, d, q);
	}

	private void buildDFF(
		String name,
		String locstr,
		Net c,
		Net ce,
		Net clr,
		Net pre,
		Net d,
		Net q)
	{
		// Accepted aliases are X, x, ffx, FFX for site FFX and Y, y, ffy, FFY for FFY; any other
		// string, e.g. "FfX" or "A", clears the site just as null does.
		if (locstr == null)
			getPlaceInfo().setLocstr(null);
		else if (locstr.equals("X") || locstr.equals("x") || locstr.equals("ffx") || locstr.equals("FFX"))
			getPlaceInfo().setLocstr(SITE_FFX);
		else if (locstr.equals("Y") || locstr.equals("y") || locstr.equals("ffy") || locstr.equals("FFY"))
			getPlaceInfo().setLocstr(SITE_FFY);
		else
			getPlaceInfo().setLocstr(null);
		setPrimitive(true);
		// A clear tied to GND is dropped from its port and recorded as INIT R; the preset check
		// runs afterwards, so if both are GND the result is 'S'.
		if (clr == PowerNet.GND)
		{
			clr = null;
			initval = 'R';
		}
		if (pre == PowerNet.GND)
		{
			pre = null;
			initval = 'S';
		}
		setName(name);
		// direction: 0 = input, 1 = output
		addPort(P_C, 0, 1, c);
		addPort(P_CE, 0, 1, ce);
		addPort(P_CLR, 0, 1, clr);
		addPort(P_PRE, 0, 1, pre);
		addPort(P_D, 0, 1, d);
		addPort(P_Q, 1, 1, q);
		makeArrays();
	}

	/**
	 * Used only by simClone; it sets family and placement but adds no name or ports itself.
	 */
	private DFF(int x, int y, String site)
	{
		super(Family.X4KE, x, y, site);
	}

	public Sim simClone(Net[] connections)
	{
		// Copies relative offsets, site and initval, then passes the connections and the copy to
		// finishClone.
		DFF copy = new DFF(getPlaceInfo().getRowOffset(), getPlaceInfo().getColOffset(), getPlaceInfo().getLocstr());
		copy.initval = initval;
		finishClone(connections, copy);
		return (copy);
	}

	public void singleStep(int sim_step)
	{
		// Inputs are read before evaluation and outputs written after it, bracketing every change
		// to Q made in this step.
		readInputSignals();
		// signal value 3 is logic high, 0 is logic low
		if (getPortNet(P_CLR).getSignalBitVal() == 3)
		{
			// CLR high wins over PRE and the clock, forcing Q to 0 at every step while it stays
			// high, with or without a clock edge.
			getPortNet(P_Q).setSignalBitVal(0);
			getPortNet(P_Q).propagateSignal();
		} else if (getPortNet(P_PRE) != null && getPortNet(P_PRE).getSignalBitVal() == 3)
		{
			// PRE is tested for null because the no-preset constructor, or a GND preset, leaves it
			// without a net; when high it forces Q to 3.
			getPortNet(P_Q).setSignalBitVal(3);
			getPortNet(P_Q).propagateSignal();
		} else if (getPortNet(P_C).posedge())
		{
			// On a rising clock edge Q loads D only if CE is 3; with CE at any other value Q keeps
			// its previous value.
			if (getPortNet(P_CE).getSignalBitVal() == 3)
			{
				getPortNet(P_Q).setSignalBitVal(getPortNet(P_D).getSignalBitVal());
				getPortNet(P_Q).propagateSignal();
			}
		}
		writeOutputSignals();
	}

	/**
	 * Only a missing C or D counts as an error and a missing Q as a warning; CE, CLR and PRE may
	 * be left unconnected, since their branches do nothing.
	 */
	public void connectionCheck()
	{
		int dopen = 0;
		int cdopen = 0;
		int qopen = 0;

		Enumeration pe = portElements();
		while (pe.hasMoreElements())
		{
			Port port = (Port) pe.nextElement();
			boolean connected = port.hasExternNet();
			if (port.getName() == P_C)
			{
				if (!connected)
				{
					cdopen = 1;
				}
			} else if (port.getName() == P_CE)
			{
				if (!connected)
				{
				}
			} else if (port.getName() == P_D)
			{
				if (!connected)
				{
					dopen = 1;
				}
			} else if (port.getName() == P_Q)
			{
				if (!connected)
				{
					qopen = 1;
				}
			} else if (port.getName() == P_CLR)
			{
				if (!connected)
				{
				}
			} else if (port.getName() == P_PRE)
			{
				if (!connected)
				{
				}
			}
		}
		if (dopen != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected D pin on DFF: ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (cdopen != 0)
		{
			MessageManager.errorMsg(new StringBuffer("Unconnected Clk pin on DFF: ").append(getHierName()).toString());
			SimDrc.errors++;
		}
		if (qopen != 0)
		{
			MessageManager.warningMsg(new StringBuffer("Unconnected Q pin on DFF: ").append(getHierName()).toString());
			SimDrc.warnings++;
		}
	}

	/**
	 * With initval 'R', pass 0 gives the placement string plus ", INIT=R" and pass 1 gives just "
	 * INIT=R"; with 'X', or any other pass, only the placement string is returned.
	 */
	public String getRLOCstring(int pass)
	{
		if (initval != 'X' && pass == 0)
			return (new StringBuffer(String.valueOf(getPlaceInfo().getRLOCstring(pass))).append(", INIT=").append(initval).toString());
		else if (initval != 'X' && pass == 1)
			return (new StringBuffer(" INIT=").append(initval).toString());
		else
			return (getPlaceInfo().getRLOCstring(pass));
	}

	/**
	 * Stimulus run built with the no-preset constructor, so PRE is null: D and CE go high, the
	 * clock rises to load D, CLR then forces Q low, and finally the clock rises with CE low so Q
	 * holds; Q is printed after each step.
	 */
	public static void main(String argv[])
	{
		Net ce = new Net("ce", null);
		Net clr = new Net("clr", null);
		Net clk = new Net("clk", null);
		Net data = new Net("data", null);
		Net q = new Net("q", null);
		DFF dff = new DFF("newff", 0, 0, "x", clk, ce, clr, data, q);

		data.setSignalBitVal(3);
		clk.setSignalBitVal(0);
		ce.setSignalBitVal(3);
		dff.singleStep(0);
		System.out.println(new StringBuffer(" q:").append(q.getSignalBitStringVal()).toString());
		// The clock moves from 0 to 3 here, the rising edge that singleStep checks with posedge.
		clk.setSignalBitVal(3);
		dff.singleStep(0);
		System.out.println(new StringBuffer(" q:").append(q.getSignalBitStringVal()).toString());
		clk.setSignalBitVal(0);
		clr.setSignalBitVal(3);
		dff.singleStep(0);
		System.out.println(new StringBuffer(" q:").append(q.getSignalBitStringVal()).toString());
		clr.setSignalBitVal(0);
		ce.setSignalBitVal(0);
		clk.setSignalBitVal(3);
		dff.singleStep(0);
		System.out.println(new StringBuffer(" q:").append(q.getSignalBitStringVal()).toString());
		// Passes the flip-flop and then a full clone of it to doXNF, so the two outputs can be
		// compared.
		Output noOutput = new Output();
		noOutput.doXNF(dff, true);
		System.out.println("Cloning dff");
		noOutput.doXNF(dff.fullClone(), true);
	}

	/**
	 * Prints a fixed message only; unlike CY4.buildConfig, no location, name or INIT data is
	 * emitted.
	 */
	public void buildConfig()
	{
		System.out.println("building config for DFF");
	}
}
