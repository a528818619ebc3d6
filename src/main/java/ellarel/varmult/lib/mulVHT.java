/*
 * Exposes the multiplier as a component with displayed A_Width and B_Width parameters, each
 * limited to 6 through 32, and a Signed flag. Its body is a single mul instance that receives
 * these three values. The port layout follows mul except the clock, which is named c here and
 * wired to mul's ck. mul's placement parameters keep their defaults, and a customizer panel is
 * loaded by class name on request.
 */
package ellarel.varmult.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class mulVHT extends HDLSim {

	int A_Width;
	int B_Width;
	boolean Signed = false;
	Net a;
	Net b;
	Net c;
	Net ce;
	Net prod;

	public void addAllParams() {
		try {
			addParam("A_Width", 8);
			setParamRange("A_Width", 6, 32);
			addParam("B_Width", 8);
			setParamRange("B_Width", 6, 32);
			addParam("Signed", true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public mulVHT() {
		// Add Parameters
		addAllParams();

		// Add Ports
		addPort("a", 0, 0);
		addPort("b", 0, 0);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("prod", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("a", getParamInt("A_Width"));
			setPortWidth("b", getParamInt("B_Width"));
			// A_Width+B_Width bits, the same width mul gives its prod for these values.
			setPortWidth("prod", getParamInt("A_Width") + getParamInt("B_Width"));
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void architectureBody(String s) {
		// Read all Parameter values
		try {
			A_Width = getParamInt("A_Width");
			B_Width = getParamInt("B_Width");
			Signed = getParamBoolean("Signed");

			// Declare Nets for Ports
			a = getPortNet("a");
			b = getPortNet("b");
			c = getPortNet("c");
			ce = getPortNet("ce");
			prod = getPortNet("prod");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		mul a1 = new mul();
		a1.setName("a1");

		try {
			a1.setParam("aw", A_Width);
			a1.setParam("bw", B_Width);
			a1.setParam("signed", Signed);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		addHDLSim(a1);
		a1.connectNet("a", a);
		a1.connectNet("b", b);
		a1.connectNet("ck", c);
		a1.connectNet("ce", ce);
		a1.connectNet("prod", prod);
	}

	/**
	 * Creates the GUI class by reflection and binds it to this component. Any exception, including
	 * a missing class, returns null instead of a panel.
	 */
	public Panel getCustomizerPanel() {
		SimCustomizerPanel Scp = null;
		try {
			Scp = (SimCustomizerPanel) Class.forName("ellarel.varmult.lib.mulVHTGUI").newInstance();
			Scp.setSim(this);
		}
		catch (Exception e) {
			return (Panel) null;
		}
		return (Panel) Scp;
	}

	public static void main(String arg[]) {
		TestChip.testXNF(new mulVHT(), arg);
	}

}
