/*
 * Describes a parameterised square-root block for the HDL simulation base. It declares two integer
 * width parameters and four ports, and its architecture builds one sqroot child whose ports are
 * each wired to the outer net of the same name. setPortWidths sizes din and dout from the
 * parameters. architectureBody reads the parameters and nets into fields before it builds the
 * child. getCustomizerPanel supplies the sqrootVHTGUI editor for the parameters.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class sqrootVHT extends HDLSim {

    public void addAllParams() {
        try {
            // Both widths are limited to 4 through 64, and the defaults of 16 and 8 match the
            // fallback values used by the GUI.
            addParam("Input_Width", 16);
            setParamRange("Input_Width", 4, 64);
            addParam("Output_Width", 8);
            setParamRange("Output_Width", 4, 64);
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
    }

    int Input_Width;
    int Output_Width;
    Net din;
    Net c;
    Net ce;
    Net dout;

    public sqrootVHT() {
        addAllParams();
        addPort("din", 0, 0);
        addPort("c", 0, 1);
        addPort("ce", 0, 1);
        addPort("dout", 1, 0);
    }

    public void setPortWidths() {
        try {
            setPortWidth("din", getParamInt("Input_Width"));
            setPortWidth("dout", getParamInt("Output_Width"));
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
    }

    public void architectureBody(String s) {
        try {
            Input_Width = getParamInt("Input_Width");
            Output_Width = getParamInt("Output_Width");
            din = getPortNet("din");
            c = getPortNet("c");
            ce = getPortNet("ce");
            dout = getPortNet("dout");
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
        // The child takes the widths read above; if a read failed, its stack trace is printed and
        // the field keeps its previous value, zero on the first build.
        sqroot a1 = new sqroot();
        a1.setName("a1");
        try {
            a1.setParam("inwidth", Input_Width);
            a1.setParam("outwidth", Output_Width);
        } catch (Exception _exception) {
            _exception.printStackTrace();
        }
        addHDLSim(a1);
        a1.connectNet("din", din);
        a1.connectNet("c", c);
        a1.connectNet("ce", ce);
        a1.connectNet("dout", dout);
    }

    public java.awt.Panel getCustomizerPanel() {
	Object o = null;
	try {
	    // The editor is created by name through its no-argument constructor and then bound with
	    // setSim; any failure returns null instead of a panel.
	    o = java.lang.Class.forName("ellarel.sqrt.lib.sqrootVHTGUI").newInstance();
	    ((SimCustomizerPanel) o).setSim(this);
	}	    
	catch (Exception e) {
	    return null;
	}
	return (java.awt.Panel)o;
    }

    public static void main(String argv[]) {
        TestChip.testXNF(new sqrootVHT(), argv);
    }
}
