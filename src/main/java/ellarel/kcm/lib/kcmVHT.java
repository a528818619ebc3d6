/*
 * Wraps a generic kcm multiplier block behind user-facing parameters with value ranges, mapping
 * them one-to-one onto kcm's parameter names. setPortWidths sizes prod as A_Width+Coef_Width, so 8
 * and 8 give 16 bits. architectureBody reads the parameters, builds one kcm instance and connects
 * only its DataA and Product ports. A customizer panel is loaded by class name at run time.
 */
package ellarel.kcm.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class kcmVHT extends HDLSim {

	int A_Width;
	int Coef_Width;
	boolean Signed_Input_Data = false;
	boolean Signed_Coefficient = false;
	int Coefficient;

	Net a;
	Net prod;

	public void addAllParams() {
		try {

			addParam("A_Width", 8);
			// Out-of-range values are limited by setParamRange; A_Width may be 4 to 32.
			setParamRange("A_Width", 4,32);
			addParam("Coef_Width", 8);
			setParamRange("Coef_Width", 2,26);
			addParam("Signed_Input_Data", false);
			addParam("Signed_Coefficient", false);
			addParam("Coefficient", 255);
			setParamRange("Coefficient",-33554432, 67108863);  //-2^25 .. 2^26 -1
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	{
		addAllParams();
		addPort("a", 0, 0);
		addPort("prod", 1, 0);
	}

	public void setPortWidths() {
		try {
			setPortWidth("a", getParamInt("A_Width"));
			setPortWidth("prod", getParamInt("A_Width")+getParamInt("Coef_Width"));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void architectureBody(String mode) {
		try {

			A_Width = getParamInt("A_Width");
			Coef_Width = getParamInt("Coef_Width");
			Signed_Input_Data = getParamBoolean("Signed_Input_Data");
			Signed_Coefficient = getParamBoolean("Signed_Coefficient");
			Coefficient = getParamInt("Coefficient");
			a = getPortNet("a");
			prod = getPortNet("prod");
		} catch (Exception e) {
			e.printStackTrace();
		}


		kcm a1 = new kcm();
		a1.setName("a1");
		try {
			a1.setParam("WidthA", A_Width);
			a1.setParam("a_signed", Signed_Input_Data);
			a1.setParam("constant_DataB", Coefficient);
			a1.setParam("constant_WidthB", Coef_Width);
			a1.setParam("b_signed", Signed_Coefficient);
			// registered is fixed to false, and kcm's c port is never connected here.
			a1.setParam("registered", false);
		} catch (Exception e) {

			e.printStackTrace();
		}
		addHDLSim(a1);
		a1.connectNet("DataA", a);
		a1.connectNet("Product", prod);

	}


	public Panel getCustomizerPanel() {
		SimCustomizerPanel customizerPanel = null;
		try {
			// Loading by name means a missing or incompatible class yields a null panel rather
			// than a failure at class load time.
			customizerPanel = (SimCustomizerPanel) Class
					.forName("ellarel.kcm.lib.kcmVHTGUI")
					.newInstance();
			customizerPanel.setSim(this);
		} catch (Exception e) {
			// Any reflection or cast error is swallowed and reported only as a null return.
			return null;
		}
		return customizerPanel;
	}

	public static void main(String args[]) {
		TestChip.testXNF(new kcmVHT(),args);
	}
}
