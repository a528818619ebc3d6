/*
 * Builds the settings panel for regceVHT: a two-row grid with a component-name text field and a
 * Port Width choice. setSim creates the layout and registers both editors with the
 * SimCustomizerPanel base class, which then builds the panel. getAssociatedSimParam maps each
 * editor back to its sim parameter by object identity, and getSimDisplayName supplies the "Port
 * Width" label for that parameter. regceVHT.getCustomizerPanel creates this class reflectively and
 * calls setSim right away.
 */
package ellarel.toolbox.lib;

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

public class regceVHTGUI extends SimCustomizerPanel {

    Label           componentNameLabel;
    TextField       componentNameField;

    Label           dataWidthLabel;
    Choice          dataWidthChoice;


				/**
				 * This must match the parameter name that regceVHT.addAllParams registers, or the
				 * width choice finds no parameter.
				 */
				String simDataWidthFieldName = new String("Port_Width");    

    /**
     * This is the constructor used by the reflective newInstance call, so no sim is bound until
     * setSim is called.
     */
    public regceVHTGUI () {
        super();
    }


    public regceVHTGUI (Sim aSim) {
        super();
        this.setSim(aSim);
    }


    public void setSim(Sim aSim) {

        super.setSim(aSim);

        // The component list and panel are replaced on every call, so a second setSim starts from
        // empty rather than adding to the earlier controls.
        super.modComponents = new Vector();
        super.paramPanel = new Panel();
        GridBagLayout grid = new GridBagLayout();
        super.paramPanel.setLayout(grid);      


        // row 0: Component Name
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 0;
        constr.anchor = GridBagConstraints.WEST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(5,5,0,0);
        grid.setConstraints(componentNameLabel,constr);
        super.paramPanel.add(componentNameLabel);

        componentNameField = new TextField(20); 
        constr = new GridBagConstraints();
        constr.gridx = 1;
        constr.gridy = 0;
        // Only the name field has a horizontal weight, so that column takes any extra width when
        // the dialog is resized.
        constr.weightx = 100.0;
        constr.anchor = GridBagConstraints.EAST;
        constr.fill = GridBagConstraints.HORIZONTAL;
        constr.insets = new Insets(5,5,0,0);
        grid.setConstraints(componentNameField,constr);
        super.paramPanel.add(componentNameField);
        this.setModComponent(componentNameField);


        // row 1: Port Width

     dataWidthLabel = new Label("Port Width:");
        dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constr = new GridBagConstraints();
        constr.gridx = 0;
        constr.gridy = 1;
        constr.anchor = GridBagConstraints.EAST;
        constr.fill = GridBagConstraints.NONE;
        constr.insets = new Insets(5,5,0,0);
        grid.setConstraints(dataWidthLabel,constr);
        super.paramPanel.add(dataWidthLabel);

        dataWidthChoice = new Choice();
       								// dataWidthChoice is assigned on the line above because
       								// getAssociatedSimParam compares against this field by
       								// reference. If this ran before the assignment, the lookup
       								// would return null.
       								initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
        constr = new GridBagConstraints();
        constr.gridx = 1;
        constr.gridy = 1;
        constr.anchor = GridBagConstraints.WEST;
        constr.fill = GridBagConstraints.NONE;
        constr.insets = new Insets(5,5,0,0);
        grid.setConstraints(dataWidthChoice,constr);
        super.paramPanel.add(dataWidthChoice);
        this.setModComponent(dataWidthChoice);



					    this.setNameComponent(componentNameField); 

        this.buildPanel();

    }

 

    /**
     * Returns the ParamParam matched by reference comparison against the two editor fields, and
     * null for any other component. Any exception, such as a ClassCastException when theSim is not
     * a ParametricSim, is printed and also gives null.
     */
    protected ParamParam getAssociatedSimParam(Component aModComponent) {
        try {
            ParamParam paramP = null;
            ((ParametricSim)theSim).getParams();

            if (aModComponent == this.componentNameField) {
                paramP = ((ParametricSim)theSim).getParamParam(this.simComponentNameFieldName);         
            } 
								else if (aModComponent == this.dataWidthChoice) {
                paramP = ((ParametricSim)theSim).getParamParam(this.simDataWidthFieldName);         
            } 

            return paramP;
        } catch (Exception e) {
            System.out.println(e);
            return null;
        }
    }


    /**
     * Only the width parameter is relabelled "Port Width". Every other parameter, and the case
     * where the lookup throws, falls through to the superclass name.
     */
    protected String getSimDisplayName(ParamParam simParam) {
        try {
            if (simParam == ((ParametricSim)theSim).getParamParam(this.simDataWidthFieldName)) return "Port Width";
        } catch (Exception e) {}

        return super.getSimDisplayName(simParam);
    }


}
