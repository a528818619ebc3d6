package ellarel.varmult.lib;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

/**
 * The custom GUI for the multiplier symbol.
 * Contains the popup customizer
 */
public class mulVHTGUI
        extends SimCustomizerPanel {

    /**
     * Parameter components
     */
    Label componentNameLabel;
    TextField componentNameField;
    Label dataWidthALabel;
    Choice dataWidthAChoice;
    Label dataWidthBLabel;
    Choice dataWidthBChoice;
    Box signedRadioButtonBox;
    Panel signedPanel;
    Checkbox signedButton;
    Checkbox unsignedButton;
    /**
     * Field names to find sim parameters
     */
    String simDataWidthAFieldName = "A_Width";
    String simDataWidthBFieldName = "B_Width";
    String simSignedButtonName = "Signed";

    /**
     * The no-arg constructor.
     * Invokes the symbol's SimCustomizerPanel constructor.
     */
    public mulVHTGUI() {
    }

    /**
     * The Sim-arg constructor.
     * Builds the GUI for the specified symbol.
     *
     * @param sim The symbol to customize.
     */
    public mulVHTGUI(Sim sim) {
        // Field initializers have already run, so the parameter names are set before setSim uses
        // them.
        setSim(sim);
    }

    /**
     * Constructs the GUI for the specified symbol.
     * The choices are initialized from the corresponding parameters.
     *
     * @param s The symbol to customize.
     */
    public void setSim(Sim s) {
        GridBagLayout gBL = new GridBagLayout();
        GridBagConstraints c;

        // This comes before any lookup, because the width choices below are initialized through
        // getAssociatedSimParam, which reads theSim.
        super.setSim(s);
        // These are replaced on every call, so a second setSim starts from a new component list
        // and a new panel.
        super.modComponents = new Vector();
        super.paramPanel = new Panel();
        super.paramPanel.setLayout(gBL);


        // Component Name label, initialize, and add constraints
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Each component gets a new GridBagConstraints. GridBagLayout.setConstraints stores a
        // copy, and a new object keeps values from the previous component from carrying over.
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(componentNameLabel, c);
        super.paramPanel.add(componentNameLabel);

        // Init TextField
        componentNameField = new TextField(20);
        setModComponent(componentNameField);
        c = new GridBagConstraints();;
        c.gridx = 1;
        c.gridy = 0;
        // Only the name field has horizontal weight, so it takes any extra width while the other
        // cells keep their preferred size.
        c.weightx = 100;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(componentNameField, c);
        super.paramPanel.add(componentNameField);

        /*
         * A Width Label, initialize and add
         */
        dataWidthALabel = new Label("A Width:");
        dataWidthALabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(dataWidthALabel, c);
        super.paramPanel.add(dataWidthALabel);

        // Init Choice and add
        dataWidthAChoice = new Choice();
        // If the lookup fails, initChoice receives null.
        initChoice(dataWidthAChoice, getAssociatedSimParam(dataWidthAChoice));
        setModComponent(dataWidthAChoice);
        c = new GridBagConstraints();;
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(dataWidthAChoice, c);
        super.paramPanel.add(dataWidthAChoice);

        /*
         * B Width Label, initialize and add
         */
        dataWidthBLabel = new Label("B Width:");
        dataWidthBLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(dataWidthBLabel, c);
        super.paramPanel.add(dataWidthBLabel);

        // Init Choice and add
        dataWidthBChoice = new Choice();
        initChoice(dataWidthBChoice, getAssociatedSimParam(dataWidthBChoice));
        setModComponent(dataWidthBChoice);
        c = new GridBagConstraints();
        c.gridx = 1;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 5, 0, 0);
        gBL.setConstraints(dataWidthBChoice, c);
        super.paramPanel.add(dataWidthBChoice);

        /*
         * Signed/Unsigned panel
         */
        signedPanel = new Panel();
        CheckboxGroup rG = new CheckboxGroup();
        signedButton = new Checkbox("Signed", true, rG);
        // Only signedButton is registered and mapped to the Signed parameter. Both boxes share rG,
        // so choosing Unsigned clears it, and its state alone carries the setting.
        setModComponent(signedButton);
        unsignedButton = new Checkbox("Unsigned", false, rG);
        GridLayout signGrid = new GridLayout(2, 1);
        signedPanel.setLayout(signGrid);
        signedPanel.add(signedButton);
        signedPanel.add(unsignedButton);
        signedRadioButtonBox = new Box(signedPanel, "Sign", Orientation.CENTER);
        c = new GridBagConstraints();
        // This sits in column 1 of row 3 with nothing in column 0; the box title Sign serves as
        // its label.
        c.gridx = 1;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(5, 0, 0, 0);
        gBL.setConstraints(signedRadioButtonBox, c);
        super.paramPanel.add(signedRadioButtonBox);


        // Set name component
        setNameComponent(componentNameField);

        // Construct panel
        buildPanel();
    }

    /**
     * Used by the SimCustomizerPanel code to find which sim parameter
     * corresponds to the specified component.
     * Returns the parameter that matches the specified component.
     *
     * @param comp The component to match a sim parameter with.
     * @return The matching sim parameter.
     */
    protected ParamParam getAssociatedSimParam(Component comp) {
        // Any failure, including theSim not being a ParametricSim, is printed and yields null.
        try {
            ((ParametricSim) theSim).getParams();
            // Components are matched by identity against the fields built in setSim. A component
            // not listed, such as unsignedButton, gets null.
            if (comp == componentNameField) {
                return (((ParametricSim) theSim).getParamParam(simComponentNameFieldName));
            } else if (comp == dataWidthAChoice) {
                return (((ParametricSim) theSim).getParamParam(simDataWidthAFieldName));
            } else if (comp == dataWidthBChoice) {
                return (((ParametricSim) theSim).getParamParam(simDataWidthBFieldName));
            } else if (comp == signedButton) {
                return (((ParametricSim) theSim).getParamParam(simSignedButtonName));
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return (null);
    }

    /**
     * Used by the SimCustomizerPanel code to return the "user friendly" name
     * for the specified parameter.
     * Returns the "user friendly" name of the specified parameter.
     *
     * @param param The parameter the return the display name for.
     * @return The display name of the parameter.
     */
    protected String getSimDisplayName(ParamParam param) {
        // Lookup failures are ignored and fall through to the superclass name.
        try {
            // The comparison is by reference, so it matches only if getParamParam returns the same
            // ParamParam object each time.
            if (param == ((ParametricSim) theSim).getParamParam(simDataWidthAFieldName)) {
                return ("A Width");
            } else if (param == ((ParametricSim) theSim).getParamParam(simDataWidthBFieldName)) {
                return ("B Width");
            } else if (param == ((ParametricSim) theSim).getParamParam(simSignedButtonName)) {
                return ("Sign");
            }
        } catch (Exception e) {
        }
        // The component name parameter and any unmatched parameter get the superclass display
        // name.
        return (super.getSimDisplayName(param));
    }
}
