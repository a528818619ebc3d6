package ellarel.xworks.gui;

import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;
import ellarel.xworks.builder.CGSim;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/** This class is used for the GUI customization of modules described by a
 Sim.  It loads the current module's Sim and shows it in a SimTailorApplet.
 <P>
 */
public class SimCustomizerGUI extends CustomizerGUI {

    public XworksGUIApplet getApplet() {
        TaxonomyModule module = ProductManager.getCurrentModule();
        
        setUserVisibleName( module.getName() );
        
        try {
            // Any exception is swallowed; a failed load is reported only through the null check
            // below.
            sim = CGSim.loadSim( module ); 
        } catch (Exception e) {
            // Let (sim == null) case tell user 
        }
        if( sim == null ) {
            MessageManager.errorMsg( "Error loading " + module.getName()  +
                                     ".  Installation is corrupt." );
            // Null means no applet, and the caller must handle it.
            return null;
        }
        // The applet is kept in a field as well as returned.
        simTailorApplet = new SimTailorApplet( sim );
        return simTailorApplet;
    }

    private void setUserVisibleName( String newUserName ) {
        userVisibleName = newUserName;
    }

    private Sim sim;
    private SimTailorApplet simTailorApplet;
    private String userVisibleName = "You forgot to set userVisibleName";
}
