package ellarel.xworks.gui;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.XworksGenerateException;
import ellarel.xworks.builder.XworksPlugIn;

/**
 * Base GUI plug-in holding the applet for a customizer.
 * Subclasses provide the actual applet.
 */

public class CustomizerGUI extends XworksPlugIn {
    /** The applet that makes the GUI.*/
    private XworksGUIApplet myApplet;

    /** Method is cancelled.*/
    private boolean cancelled;

    /** Name of the module for which this customizer is created.*/
    protected String moduleName;


    /** Allocate a GUI without an applet.*/
    public CustomizerGUI() {
	// getApplet returns null until setApplet is called.
	myApplet = null;
	cancelled = false;
    }

    public CustomizerGUI(XworksGUIApplet applet) {
	myApplet = applet;
	cancelled = false;
    }

    private void init() {
	cancelled = false;
    }

    /** Sets the applet that makes the GUI. */
    public void setApplet(XworksGUIApplet applet) {
	myApplet = applet;
    }


    /** The generate method should not be called on the parent object.*/
    public final void generate() throws XworksGenerateException
    {
	// It is final and throws nothing. It only logs, so subclasses cannot give it a generate step.
	MessageManager.errorMsg("Spurious call to CustomizerGUI.generate()");
    }

    /** Returns the applet that makes the GUI.*/
    public XworksGUIApplet getApplet()
    {
	// This may be null when the no-argument constructor was used.
	return myApplet;
    }

    /** Returns immediately.*/
    public void waitFor() {
    }

    /**
     * This method sets the module name for which this customizer is being created.
     */
    public void setModuleName(String name)
    {
	moduleName = name;
    }
};
