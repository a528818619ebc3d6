/*
 * Runs an external customizer program, passing the project path as its only argument, and hands
 * back a placeholder applet. getApplet must come first: it starts the process and creates the
 * applet that waitFor later uses. waitFor blocks until the program exits, then fires the
 * placeholder's Generate action. getActuals returns null once the map marks the run as cancelled.
 */
package ellarel.xworks.gui;

import java.util.Properties;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.FileNameManager;

public class VisualBasicGUI extends CustomizerGUI {
    
    DummyTailorApplet myDummyApplet;
    Properties actuals = new Properties();
    Process vbgProcess;
    
    public VisualBasicGUI() {
        super();
    }
    
    public XworksGUIApplet getApplet(){
        launchVBasicGUI();
        myDummyApplet = new DummyTailorApplet();
        return myDummyApplet;
    }
    
    private void launchVBasicGUI() {
        // Built only for the log messages; exec takes an array, so a path containing spaces stays
        // one argument.
        String cmd = FileNameManager.getVBExePath() + " " 
            +  xworks.getProperty("ProjectPath");

        try {
            MessageManager.debugPrintln("Starting up GUI " + cmd);
            vbgProcess = Runtime.getRuntime().exec(new String[] {
                FileNameManager.getVBExePath(), xworks.getProperty("ProjectPath") });
        } catch(Exception e) {
            MessageManager.errorPrintln("Could not start custom GUI " + cmd + " " + e);
            return;
        }
    }
    
    public void waitFor() {
        if (vbgProcess == null)
            return;
        try {
           vbgProcess.waitFor();
        } catch(InterruptedException e) {
            MessageManager.errorPrintln("GUI process halted " + e);
            return;
        }
        myDummyApplet.simulateGenerateButtonEvent();
        return;
    }
    
    public Properties getActuals() {
        // The default "notPresent" means a missing key never counts as cancelled; once cleared to
        // null, the map stays null on later calls.
        if (actuals != null && actuals.getProperty("CANCELLED", "notPresent").equals("1"))
            actuals = null;
        
        return actuals;
    }
    
}
