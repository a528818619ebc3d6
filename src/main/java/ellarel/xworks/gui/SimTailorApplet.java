/*
 * Lays out a parametric SIM's customizer panel above a row holding Generate and Cancel buttons,
 * using a GridBagLayout. The constructor refuses any SIM that is not a ParametricSim, reporting an
 * error and building nothing. doGenerate has the panel first read and then apply the user's
 * values, stopping at the first error message. getActuals turns the SIM's current parameters into
 * name/value properties. The buttons are only exposed through accessors, so the caller attaches
 * their actions.
 */
package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Properties;
import java.util.Vector;

import ellarel.sim.base.CustomizerInterface;
import ellarel.sim.base.CustomizerPanelInterface;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.CustomizerInfoInterface;
import ellarel.sim.dialog.DefaultCustomizerPanel;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.util.MessageManager;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;

///////////////////////////////////////////////////////////////////////////
/**
 Applet that shows the customizer panel of a parametric SIM together
 with Generate and Cancel buttons.
*/

public class SimTailorApplet extends XworksGUIApplet {

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // VARIABLES & CONSTANTS
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    private Sim sim;
    /**
     * Either the panel supplied by the SIM or a DefaultCustomizerPanel; doGenerate casts it to
     * CustomizerPanelInterface.
     */
    private Component customizerPanel;
    /**
     * Handed out as the OK button through getOkButton.
     */
    private Button bGenerate;
    private Button bCancel;

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // INITIALIZATION
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    public SimTailorApplet (Sim s) {
        sim = s;

        // Only a ParametricSim is laid out; for any other SIM the constructor stops after the
        // error, so no panel or buttons are created and these fields stay null.
        if (!(sim instanceof ParametricSim)) {
            MessageManager.errorMsg("Cannot customize non-parametric SIM " + 
                sim.getName() + ".");
            return;
        }
        
        buildSimCustomizationApplet();
    }

    /**
     * Called once from the constructor: clears the SIM's name, picks and prepares the customizer
     * panel, then places it in row 0 and the button panel in row 1.
     */
    private void buildSimCustomizationApplet () {
        GridBagConstraints c;

        GridBagLayout gbaglay = new GridBagLayout ();
        setLayout (gbaglay);

        // Clear the instance name.
        sim.setName("");

        // Get the customizer panel 
        customizerPanel = ((CustomizerInterface)sim).
            getCustomizerPanel();
        // A SIM that supplies no panel of its own gets the generic DefaultCustomizerPanel built
        // from it.
        if (customizerPanel == null)
            customizerPanel = new DefaultCustomizerPanel(sim);

        /*
         * Pass the current project directory to the SimCustomizerPanel.
         */
        if (customizerPanel instanceof SimCustomizerPanel &&
            Xworks.xworksProps.getProperty("ProjectPath") != null ) {

            ((SimCustomizerPanel)customizerPanel).setProjectDir(
                Xworks.xworksProps.getProperty("ProjectPath") );
        }

        /*
         * EDIF elaboration is required when a simulation product is
         * selected without the implementation netlist product.
         */
        if ( customizerPanel instanceof CustomizerInfoInterface ) {
            CustomizerInfoInterface cstPanel = 
                (CustomizerInfoInterface)customizerPanel;

            // For example, with VHDLSim selected and ImpNetlist not selected the flag is true;
            // with ImpNetlist selected it is false whatever else is chosen, and with none of the
            // three products selected it is also false.
            if (!ProductManager.findSelectedProduct("ImpNetlist") &&
                (ProductManager.findSelectedProduct ("VHDLSim") || 
                 ProductManager.findSelectedProduct ("VerilogSim")))
                cstPanel.setEdifElabMustBeEnabled(true);
            else
                cstPanel.setEdifElabMustBeEnabled(false);
        }
        
        // Row 0: centered at its natural size, with a 5-pixel margin on every side.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets (5, 5, 5, 5);
        gbaglay.setConstraints(customizerPanel, c);
        add(customizerPanel);
            
        // 
        // Button panel
        // 
        Container p = new Panel();
        bGenerate = new Button ("Generate");
        p.add (bGenerate);
        bCancel = new Button ("Cancel");
        p.add (bCancel);        
        
        // Row 1, directly under the customizer panel, with no margin.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets (0, 0, 0, 0);
        gbaglay.setConstraints(p, c);
        add(p);
    }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    public boolean doGenerate() {
        // Returns true only when both steps succeed; each step signals failure by returning a
        // non-null message, which is shown in a popup before returning false.
        String err = null;
        
        if ((err = ((CustomizerPanelInterface)customizerPanel).
             readCustomVals()) != null) {
            MessageManager.popupErrorMsg(err);
            return (false);
        }

        // customize runs only after readCustomVals has returned null, so it never sees values that
        // failed to read.
        if ((err = ((CustomizerPanelInterface)customizerPanel).
             customize()) != null) {
            MessageManager.popupErrorMsg(err);
            return (false);
        }
        return (true);
    }

    /**
     * Clears and refills the inherited actuals map on every call, so the same object is returned
     * each time and keys of parameters no longer present are dropped. Each element of the
     * parameter list must be a ParamParam, or the cast fails.
     */
    public Properties getActuals() {
        Vector params;
        actuals.clear();
        params = ((ParametricSim)sim).getParams();
        for (int i=0; i<params.size(); i++) {
            ParamParam param = (ParamParam) params.elementAt(i);
            // Display names become property keys, for example "Instance Name" becomes
            // "Component_Name".
            String name = translateParamName(param.getDisplayName());
            actuals.put (name, param.getValueString());
        }
        return actuals;
    }
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Accessors
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    public Button getOkButton () { return bGenerate; }
    public Button getCancelButton () { return bCancel; }

    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Local methods
    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    public static String translateParamName(String longName) {
        String translatedName;

        // Spaces become underscores before the alias check, so "Component Name" and
        // "component_name" both end up as "Component_Name"; any other name, such as "Data Width",
        // simply becomes "Data_Width".
        translatedName = longName.replace (' ', '_');
 
        if ( translatedName.equalsIgnoreCase ("InstanceName") ||
             translatedName.equalsIgnoreCase ("Instance_Name") ||
             translatedName.equalsIgnoreCase ("ComponentName") ||
             translatedName.equalsIgnoreCase ("Component_Name") )
            translatedName = "Component_Name";

        return translatedName;
    }
}
