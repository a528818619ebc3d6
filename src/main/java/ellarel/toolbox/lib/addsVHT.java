/*
 * Wraps one child sim of class ads in a parameterized block. The constructor registers two width
 * parameters and six ports, and setPortWidths sizes a, b and s from those widths. architectureBody
 * builds the child named a1, copies the widths into it and wires each of its ports to the outer
 * net of the same name, while getCustomizerPanel loads addsVHTGUI by name and binds it to this
 * instance.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

/**
 * Adds Simulator.
 */

public class addsVHT extends HDLSim {

    public addsVHT() {
	super();
	addAllParams();

	addPort("a", 0, 0);
	addPort("b", 0, 0);
	// The third argument is 0 only for a, b and s, the ports that setPortWidths resizes; ce, c and
	// ci get 1.
	addPort("ce", 0, 1);
	addPort("c", 0, 1);
	addPort("ci", 0, 1);
	addPort("s", 1, 0);
    } // end of addsVHT()

    public void addAllParams() {
        // An exception here silently skips the remaining registrations, so a failure on
        // Input_Width also leaves Output_Width unregistered.
        try {
            addParam("Input_Width", 8);
            setParamRange("Input_Width", 2, 32);
            
            addParam("Output_Width", 10);
            setParamRange("Output_Width", 4, 64);
        } catch (Exception e) {
        }
    } // end addAllParams


    public void setPortWidths() {
        try {
            setPortWidth("a", getParamInt("Input_Width"));
            setPortWidth("b", getParamInt("Input_Width"));
            setPortWidth("s", getParamInt("Output_Width"));
        } catch (Exception ex) {
        }
    }

    public void architectureBody(String libName) {

        int Our_Input_Width = 0;
        int Our_Output_Width = 0;
        
        Net aNet = null;
        Net bNet = null;
        Net ceNet = null;
        Net cNet = null;
        Net ciNet = null;

        Net sNet = null;
        
        // If one lookup throws, the later widths stay 0 and the later nets stay null, and those
        // values are still handed to the child below.
        try {
            Our_Input_Width = getParamInt("Input_Width");
            Our_Output_Width = getParamInt("Output_Width");

            aNet = getPortNet("a");
            bNet = getPortNet("b");
            ceNet = getPortNet("ce");
            cNet = getPortNet("c");
            ciNet = getPortNet("ci");
            
            sNet = getPortNet("s");
        } catch (Exception e) {}

        ads addsCore = new ads();
        addsCore.setName("a1");

        try {
            addsCore.setParam("in_width", Our_Input_Width);
            addsCore.setParam("out_width", Our_Output_Width);
        } catch (Exception e) {}
        
    
	// The child is added to this sim before connectNet wires its ports one to one to the outer
	// nets.
	this.addHDLSim(addsCore);

        addsCore.connectNet("a", aNet);
        addsCore.connectNet("b", bNet);
        addsCore.connectNet("ce", ceNet);
        addsCore.connectNet("c", cNet);
        addsCore.connectNet("ci", ciNet);
        
        addsCore.connectNet("s", sNet);
    }

    // provide custom GUI
    public Panel getCustomizerPanel() {
	Panel cp = null;
	try {
	    // The GUI class is found by name at run time; a missing class, a failed construction or a
	    // failed cast all reach the catch and return a null panel.
	    Class custIPGUI = Class.forName("ellarel.toolbox.lib.addsVHTGUI");
	    cp = (SimCustomizerPanel) custIPGUI.newInstance();
	    ((SimCustomizerPanel) cp).setSim(this);
	}
	catch (Exception e) {
	    cp = null;
	}
	return cp;
    } // end of getCustomizerPanel

    // standard way to launch from the command line
    public static void main(String[] args) {
	TestChip.testXNF(new addsVHT());
    }

} // END OF addsVHT.java
