/*
 * Provides the AWT editing panel for pscVHT, binding a text field to the component name, a choice
 * to Port_Width and a checkbox to Create_RPM. setSim must run before the panel is usable. It lays
 * out each control in a GridBag grid, initialises it from the parameter that getAssociatedSimParam
 * finds for it, registers it as modifiable, and finally calls buildPanel. Both lookup methods
 * compare against the fields and name strings held here.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;

public class pscVHTGUI extends SimCustomizerPanel {
    java.awt.Label componentNameLabel;
    java.awt.TextField componentNameField;
    java.awt.Label dataWidthLabel;
    java.awt.Choice dataWidthChoice;
    java.awt.Label RPMLabel;
    java.awt.Checkbox RPMCheckbox;

    /**
     * These are the keys passed to getParamParam, so they must match the parameter names pscVHT
     * registers.
     */
    String simDataWidthFieldName = "Port_Width";
    String simCreateRPMButtonName = "Create_RPM";
    
    /**
     * The no-argument form leaves the sim unset; pscVHT.getCustomizerPanel uses it and then calls
     * setSim.
     */
    public pscVHTGUI() { super(); }
    public pscVHTGUI(Sim sim) { super(); setSim(sim); }

    public void setSim(Sim sim) {

        super.setSim(sim);

        // Replacing the vector and panel means a repeat call to setSim rebuilds every control from
        // scratch instead of adding to the earlier ones.
        super.modComponents = new java.util.Vector();
        super.paramPanel = new java.awt.Panel();

        java.awt.GridBagLayout paramLayout = new java.awt.GridBagLayout();
        super.paramPanel.setLayout(paramLayout);

        componentNameLabel = new java.awt.Label("Component Name:");
	componentNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        java.awt.GridBagConstraints componentNameLabelConstraints = new java.awt.GridBagConstraints();
        componentNameLabelConstraints.gridx = 0;
        componentNameLabelConstraints.gridy = 0;
        componentNameLabelConstraints.anchor = java.awt.GridBagConstraints.WEST;
        componentNameLabelConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        componentNameLabelConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        paramLayout.setConstraints(componentNameLabel, componentNameLabelConstraints);
        super.paramPanel.add(componentNameLabel);

        // Only this control has weight (weightx 100), so it alone absorbs extra horizontal space.
        componentNameField = new java.awt.TextField(20);
        java.awt.GridBagConstraints componentNameFieldConstraints = new java.awt.GridBagConstraints();
        componentNameFieldConstraints.gridx = 1;
        componentNameFieldConstraints.gridy = 0;
        componentNameFieldConstraints.weightx = 100;
        componentNameFieldConstraints.anchor = java.awt.GridBagConstraints.EAST;
        componentNameFieldConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        componentNameFieldConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        paramLayout.setConstraints(componentNameField, componentNameFieldConstraints);
        super.paramPanel.add(componentNameField);
        setModComponent(componentNameField);

        dataWidthLabel = new java.awt.Label("Port Width:");
	dataWidthLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        java.awt.GridBagConstraints dataWidthLabelConstraints = new java.awt.GridBagConstraints();
        dataWidthLabelConstraints.gridx = 0;
        dataWidthLabelConstraints.gridy = 1;
        dataWidthLabelConstraints.anchor = java.awt.GridBagConstraints.EAST;
        dataWidthLabelConstraints.fill = java.awt.GridBagConstraints.NONE;
        dataWidthLabelConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        paramLayout.setConstraints(dataWidthLabel, dataWidthLabelConstraints);
        super.paramPanel.add(dataWidthLabel);

        // The field must be assigned before getAssociatedSimParam runs, because that method
        // matches controls by reference against this field.
        dataWidthChoice = new java.awt.Choice();
        initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
        java.awt.GridBagConstraints dataWidthChoiceConstraints = new java.awt.GridBagConstraints();
        dataWidthChoiceConstraints.gridx = 1;
        dataWidthChoiceConstraints.gridy = 1;
        dataWidthChoiceConstraints.anchor = java.awt.GridBagConstraints.WEST;
        dataWidthChoiceConstraints.fill = java.awt.GridBagConstraints.NONE;
        dataWidthChoiceConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        paramLayout.setConstraints(dataWidthChoice, dataWidthChoiceConstraints);
        super.paramPanel.add(dataWidthChoice);
        setModComponent(dataWidthChoice);

        java.awt.Label RPMLabel = new java.awt.Label("Create RPM:");
	RPMLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        java.awt.GridBagConstraints RPMLabelConstraints = new java.awt.GridBagConstraints();
        // Row 2 is left empty; GridBagLayout gives an empty row no height, so this row sits
        // directly under the width row.
        RPMLabelConstraints.gridx = 0;
        RPMLabelConstraints.gridy = 3;
        RPMLabelConstraints.anchor = java.awt.GridBagConstraints.EAST;
        RPMLabelConstraints.fill = java.awt.GridBagConstraints.NONE;
        RPMLabelConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        paramLayout.setConstraints(RPMLabel, RPMLabelConstraints);
        super.paramPanel.add(RPMLabel);

        // The same order rule applies here: the field is set before the lookup that compares
        // against it.
        RPMCheckbox = new java.awt.Checkbox();
        initCheckbox(RPMCheckbox, getAssociatedSimParam(RPMCheckbox));
        setModComponent(RPMCheckbox);
        java.awt.GridBagConstraints RPMCheckboxConstraints = new java.awt.GridBagConstraints();
        RPMCheckboxConstraints.gridx = 1;
        RPMCheckboxConstraints.gridy = 3;
        RPMCheckboxConstraints.anchor = java.awt.GridBagConstraints.WEST;
        RPMCheckboxConstraints.fill = java.awt.GridBagConstraints.NONE;
        RPMCheckboxConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        paramLayout.setConstraints(RPMCheckbox, RPMCheckboxConstraints);
        super.paramPanel.add(RPMCheckbox);

        // buildPanel runs last, after every control has been added and registered.
        setNameComponent(componentNameField);
	buildPanel();
    } // end of setSim()
    
    /**
     * Returns the parameter bound to a control, matched by reference against the three fields. Any
     * other component gives null, as does an exception while casting the sim or reading its
     * parameters, which is printed.
     */
    protected ParamParam getAssociatedSimParam(java.awt.Component comp) {
        
        try {
                ((ParametricSim)super.theSim).getParams();
                if (comp == componentNameField) {
                    // The component-name key comes from the base class, not from this panel.
                    return ((ParametricSim)super.theSim).getParamParam(super.simComponentNameFieldName);
                } else if (comp == dataWidthChoice) {
                    return ((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName);
                } else if (comp == RPMCheckbox) {
                        return ((ParametricSim)super.theSim).getParamParam(simCreateRPMButtonName);
                }

        } catch (Exception e) { 
                System.out.println(e); 
        }
        return null;
    } // end of getAssociatedSimParam(java.awt.Component)
    
    /**
     * Gives fixed labels for the width and RPM parameters, and for any other parameter, or when a
     * lookup throws, defers to the base class.
     */
    protected String getSimDisplayName(ParamParam simParam) {

        try {
                if (simParam == ((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName)) {
                    return "Port Width";
                } else if (simParam == ((ParametricSim)super.theSim).getParamParam(simCreateRPMButtonName)) {
                        return "Create RPM";
                }

        } catch (Exception e) { }
        return super.getSimDisplayName(simParam);
        
    } // end of getSimDisplayName(ParamParam)
    
    
} //end of pscVHTGUI
