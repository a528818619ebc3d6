/*
 * Builds the AWT settings panel for a parametric simulation. setSim lays out a name text field, a
 * port-width choice and a create-RPM checkbox in a grid, and registers each one as a modifiable
 * component. getAssociatedSimParam links each control to a named simulation parameter by object
 * identity, and the base class uses that link to fill the choice and the checkbox.
 * getSimDisplayName supplies readable labels for two of those parameters. The no-argument
 * constructor builds nothing, so setSim must be called before the panel is usable.
 */
package ellarel.toolbox.lib;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;

public class saddceVHTGUI extends SimCustomizerPanel {

    Label componentNameLabel;
    TextField componentNameField;
    Label dataWidthLabel;
    Choice dataWidthChoice;
    Label RPMLabel;
    Checkbox RPMCheckbox;

    /**
     * Parameter names looked up on the simulation; getAssociatedSimParam and getSimDisplayName
     * both match against them, so they must equal the names the simulation registers.
     */
    String simDataWidthFieldName = "Port_Width";
    String simCreateRPMButtonName = "Create_RPM";

    /*******************************************
     * constructors
     *******************************************/
    public saddceVHTGUI() {
        // Leaves the panel empty; setSim has to be called later to create the controls.
        super();
    }
    public saddceVHTGUI(Sim aSim) {
        super();
        setSim(aSim);
    }

    public void setSim(Sim aSim) {
        super.setSim(aSim);
        // A fresh list on each call, so a second setSim does not carry over controls registered
        // for an earlier panel.
        super.modComponents = new Vector();

        // Panel that holds the customizible parameters
        super.paramPanel = new Panel();
        GridBagLayout paramPanelLayout = new GridBagLayout();
        super.paramPanel.setLayout(paramPanelLayout);

        // Component name
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints componentNameLabelCon = new GridBagConstraints();
        componentNameLabelCon.gridx = 0;
        // Rows are 0 for the name, 1 for the port width and 3 for the RPM checkbox; GridBagLayout
        // gives the unused row 2 no height, so no gap appears.
        componentNameLabelCon.gridy = 0;
        componentNameLabelCon.anchor = GridBagConstraints.WEST;
        componentNameLabelCon.fill = GridBagConstraints.HORIZONTAL;
        componentNameLabelCon.insets = new Insets(5, 5, 0, 0);
        paramPanelLayout.setConstraints(componentNameLabel, componentNameLabelCon);
        super.paramPanel.add(componentNameLabel);

        componentNameField = new TextField(20);
        GridBagConstraints componentNameFieldCon = new GridBagConstraints();
        componentNameFieldCon.gridx = 1;
        componentNameFieldCon.gridy = 0;
        // Only the name field takes extra horizontal weight, so it stretches when the dialog
        // widens while the choice and checkbox keep their preferred size.
        componentNameFieldCon.weightx = 100;
        componentNameFieldCon.anchor = GridBagConstraints.EAST;
        componentNameFieldCon.fill = GridBagConstraints.HORIZONTAL;
        componentNameFieldCon.insets = new Insets(5, 0, 0, 0);
        paramPanelLayout.setConstraints(componentNameField, componentNameFieldCon);
        super.paramPanel.add(componentNameField);
        this.setModComponent(componentNameField);

        // Data width
        dataWidthLabel = new Label("Port Width:");
        dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints dataWidthLabelCon = new GridBagConstraints();
        dataWidthLabelCon.gridx = 0;
        dataWidthLabelCon.gridy = 1;
        dataWidthLabelCon.anchor = GridBagConstraints.EAST;
        dataWidthLabelCon.fill = GridBagConstraints.NONE;
        dataWidthLabelCon.insets = new Insets(5, 5, 0, 0);
        paramPanelLayout.setConstraints(dataWidthLabel, dataWidthLabelCon);
        super.paramPanel.add(dataWidthLabel);

        dataWidthChoice = new Choice();
        // The field has to be assigned before this call, because getAssociatedSimParam recognizes
        // the control only by comparing it with this field.
        this.initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
        GridBagConstraints dataWidthChoiceCon = new GridBagConstraints();
        dataWidthChoiceCon.gridx = 1;
        dataWidthChoiceCon.gridy = 1;
        dataWidthChoiceCon.anchor = GridBagConstraints.WEST;
        dataWidthChoiceCon.fill = GridBagConstraints.NONE;
        dataWidthChoiceCon.insets = new Insets(5, 0, 0, 0);
        paramPanelLayout.setConstraints(dataWidthChoice, dataWidthChoiceCon);
        super.paramPanel.add(dataWidthChoice);
        this.setModComponent(dataWidthChoice);

        // Create RPM
        Label rpmLabel = new Label("Create RPM:");
        rpmLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);
        paramPanelLayout.setConstraints(rpmLabel, gbc);
        super.paramPanel.add(rpmLabel);

        RPMCheckbox = new Checkbox();
        // Same ordering as the choice: RPMCheckbox is assigned first so the identity lookup finds
        // the Create_RPM parameter.
        this.initCheckbox(RPMCheckbox, getAssociatedSimParam(RPMCheckbox));
        this.setModComponent(RPMCheckbox);
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 0, 0, 0);
        paramPanelLayout.setConstraints(RPMCheckbox, gbc);
        super.paramPanel.add(RPMCheckbox);
        
        // Field that holds the component name
        setNameComponent(componentNameField);       
        // Finalize
        buildPanel();
    }
    
    /**
     * Returns the parameter that backs a control, chosen by reference equality with the three
     * fields, and null for any other control. A failed cast or lookup is printed and also yields
     * null, so callers receive null rather than an exception.
     */
    protected ParamParam getAssociatedSimParam(Component comp) {
        try {
            ((ParametricSim)theSim).getParams();
            if (comp == componentNameField)
                return ((ParametricSim)theSim).getParamParam(super.simComponentNameFieldName);
            else if (comp == dataWidthChoice)
                return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
            else if (comp == RPMCheckbox)
                return ((ParametricSim)theSim).getParamParam(simCreateRPMButtonName);
        } catch (Exception e) {
            System.out.println(e);
        }
        return null;
    }
    /**
     * Compares by reference against parameters fetched from the simulation on each call. When
     * nothing matches, or the lookup throws, the base class label is used, which is how the
     * component-name parameter gets its name.
     */
    protected String getSimDisplayName(ParamParam pp) {
        try {
            if (pp == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
                return "Port Width";
            else if (pp == ((ParametricSim)theSim).getParamParam(simCreateRPMButtonName))
                return "Create RPM";
        } catch (Exception e) {}
        return super.getSimDisplayName(pp);
    }
}
