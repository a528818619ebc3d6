/*
 * Builds and checks an AWT editor for a square-root block's two width parameters, looked up by the
 * names Input_Width and Output_Width. setSim lays out a name field and two width fields, each
 * width field with a label showing its allowed range, and registers them with the
 * SimCustomizerPanel base. Every edit arrives through textValueChanged: a new input width is
 * checked against its parameter limits and, when valid, narrows the output range to between half
 * the input, rounded up, and the input itself. Invalid values turn red, and validateComponent
 * reports them by message.
 */
package ellarel.sqrt.lib;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;

/**
 * Created either with a Sim, or with no arguments and bound later through setSim, which does all
 * of the building.
 */
public class sqrootVHTGUI extends SimCustomizerPanel {
    Label componentNameLabel;
    TextField componentNameField;
    Label inDataWidthLabel;
    TextField inDataWidthField;
    Label inDataWidthRangeLabel;
    Label outDataWidthLabel;
    TextField outDataWidthField;
    Label outDataWidthRangeLabel;

    int defaultInDataWidth = 16;
    int defaultOutDataWidth = 8;

    /**
     * Absolute limits are copied from the IntParam objects in setSim; the output range shown to
     * the user is further narrowed by the input width.
     */
    int absoluteInDataWidthLowerLimit;
    int absoluteInDataWidthUpperLimit;
    int absoluteOutDataWidthLowerLimit;
    int absoluteOutDataWidthUpperLimit;

    /**
     * Names of the parameters on the bound sim that back the two width fields.
     */
    String simInDataWidthFieldName = "Input_Width";
    String simOutDataWidthFieldName = "Output_Width";

    /** Construct a default VHTGUI panel.
     */
    public sqrootVHTGUI() {
    }

    /**
     * Construct a VHTGUI panel associated with the VHT.
     */
    public sqrootVHTGUI(Sim sim) {
        setSim(sim);
    }

    /**
     * Must run before the panel is used: it creates modComponents before any setModComponent call,
     * builds all three rows, and calls buildPanel only after the fields have been registered.
     */
    public void setSim(Sim theSim) {
        super.setSim(theSim);

        /*	Create a vector of componenets whose values need to be verified.*/
        modComponents = new Vector<>();

        /*	Create a Panel and a GridbagLayOut */
        /*	then set the Gridbag as the layout manager for the panel */
        paramPanel = new Panel();
        // The outer grid has right-aligned labels in column 0 and editors in column 1, one row
        // each for name, input width and output width; only the name field has weightx, so it
        // alone takes extra width.
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = null;
        paramPanel.setLayout(layout);

        /* Create a Label "Component Name" and add it to the first row of the panel */
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(componentNameLabel, constraints);
        paramPanel.add(componentNameLabel);

        /*	Create a Textfield and set the columns attribute to 20
         *      then register it as a modified componenet and add it 
         *      to the second column of the first row of the panel
         */
        componentNameField = new TextField(20);
        setModComponent(componentNameField);
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.weightx = 100.0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(componentNameField, constraints);
        paramPanel.add(componentNameField);

        inDataWidthLabel = new Label("Input Width:");
        inDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(inDataWidthLabel, constraints);
        paramPanel.add(inDataWidthLabel);

        // A nested grid puts the text field and its range label side by side in one cell of the
        // outer grid.
        Panel inDataWidthPanel = new Panel();
        GridBagLayout inDataWidthLayout = new GridBagLayout();
        inDataWidthPanel.setLayout(inDataWidthLayout);
        inDataWidthField = new TextField(3);
        initTextField(inDataWidthField, getAssociatedSimParam(inDataWidthField));
        setModComponent(inDataWidthField);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        inDataWidthLayout.setConstraints(inDataWidthField, constraints);
        inDataWidthPanel.add(inDataWidthField);

        // The parameter's limits build the range label, so limits of 4 and 64 give the text
        // (4-64).
        IntParam iparam = (IntParam) (Object) getAssociatedSimParam(inDataWidthField);

        absoluteInDataWidthLowerLimit = iparam.getLowerLimit();
        absoluteInDataWidthUpperLimit = iparam.getUpperLimit();
        inDataWidthRangeLabel = new Label(new StringBuffer("(").append(absoluteInDataWidthLowerLimit).append("-").append(absoluteInDataWidthUpperLimit).append(")").toString());
        inDataWidthRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

        // The output limits are read here, ahead of building the output field, so the absolute
        // lower limit is ready when setOutDataWidth runs.
        iparam = (IntParam) (Object) getAssociatedSimParam(outDataWidthField);

        absoluteOutDataWidthLowerLimit = iparam.getLowerLimit();
        absoluteOutDataWidthUpperLimit = iparam.getUpperLimit();

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        inDataWidthLayout.setConstraints(inDataWidthRangeLabel, constraints);
        inDataWidthPanel.add(inDataWidthRangeLabel);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(inDataWidthPanel, constraints);
        paramPanel.add(inDataWidthPanel);

        outDataWidthLabel = new Label("Output Width:");
        outDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(outDataWidthLabel, constraints);
        paramPanel.add(outDataWidthLabel);

        Panel outDataWidthPanel = new Panel();
        GridBagLayout outDataWidthLayout = new GridBagLayout();
        outDataWidthPanel.setLayout(outDataWidthLayout);
        outDataWidthField = new TextField(3);
        initTextField(outDataWidthField, getAssociatedSimParam(outDataWidthField));
        setModComponent(outDataWidthField);
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 0;
        constraints.insets.top = 5;
        outDataWidthLayout.setConstraints(outDataWidthField, constraints);
        outDataWidthPanel.add(outDataWidthField);

        // Starts as empty parentheses; setOutDataWidth fills in the range derived from the input
        // width.
        outDataWidthRangeLabel = new Label("()");
        outDataWidthRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        outDataWidthLayout.setConstraints(outDataWidthRangeLabel, constraints);
        outDataWidthPanel.add(outDataWidthRangeLabel);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets.left = 5;
        constraints.insets.top = 5;
        layout.setConstraints(outDataWidthPanel, constraints);
        // Both width fields exist from here on, so the following setOutDataWidth call can clamp
        // the output text and fill in its range label.
        paramPanel.add(outDataWidthPanel);

        /*	Limit the Out Data Width range by the selected In Data Width */
        setOutDataWidth();

        // Gives the name field and the two width fields their roles in the base class before
        // buildPanel completes the panel.
        setNameComponent(componentNameField);
        setIntComponent(outDataWidthField);
        setIntComponent(inDataWidthField);
        buildPanel();
    }

    /**
     * Maps each of the three fields to its parameter on the bound sim by reference comparison; any
     * other component, or a lookup that throws, gives null, and the exception is printed.
     */
    protected ParamParam getAssociatedSimParam(Component component) {
        try {
            ((ParametricSim) theSim).getParams();
            if (component == componentNameField)
                return ((ParametricSim) theSim).getParamParam(simComponentNameFieldName);
            else if (component == inDataWidthField)
                return ((ParametricSim) theSim).getParamParam(simInDataWidthFieldName);
            else if (component == outDataWidthField)
                return ((ParametricSim) theSim).getParamParam(simOutDataWidthFieldName);
        } catch (Exception exception) {
            System.out.println(exception);
        }
        return null;
    }

    /**
     * Gives the two width parameters readable names; any other parameter, or a lookup that throws,
     * falls back to the base class.
     */
    protected String getSimDisplayName(ParamParam param) {
        try {
            if (param == ((ParametricSim) theSim).getParamParam(simInDataWidthFieldName))
                return "Input Width";
            else if (param == ((ParametricSim) theSim).getParamParam(simOutDataWidthFieldName))
                return "Output Width";
        } catch (Exception e) {
        }
        return super.getSimDisplayName(param);
    }

    /**
     * Runs the width checks, which also recolor the fields, before deferring to the base class; a
     * failed check returns its message and skips the base checks.
     */
    protected String validateComponent(Component component, ParamParam simParam) {
        if ((component == inDataWidthField) && !verifyInDataWidth())
            return "Input Width is invalid.";
        else if ((component == outDataWidthField) && !verifyOutDataWidth())
            return "Output Width is invalid.";
        return super.validateComponent(component, simParam);
    }

    /**
     * Valid only when the input text parses as an integer within the parameter's absolute limits,
     * so 70 fails when the upper limit is 64; the field turns black when valid and red otherwise.
     */
    private boolean verifyInDataWidth() {
        int localInDataWidth = defaultInDataWidth;
        int localOutDataWidth = defaultOutDataWidth;
        boolean isValid = true;
        try {
            localInDataWidth = Integer.parseInt(inDataWidthField.getText());
        } catch (Exception exception1) {
            isValid = false;
        }
        try {
            localOutDataWidth  = Integer.parseInt(outDataWidthField.getText());
        } catch (Exception exception1) {
        }
        if (isValid) {
            if ((localInDataWidth < absoluteInDataWidthLowerLimit) || (localInDataWidth > absoluteInDataWidthUpperLimit))
                isValid = false;
        }
        if (isValid)
            inDataWidthField.setForeground(Color.black);
        else
            inDataWidthField.setForeground(Color.red);
        return isValid;
    }

    /**
     * Returns false and leaves the output field alone if the input width is invalid; otherwise it
     * returns whether the output text had to be replaced.
     */
    private boolean setOutDataWidth() {
        if (!verifyInDataWidth())
            return false;
        int localInDataWidth = defaultInDataWidth;
        int localOutDataWidth = defaultOutDataWidth;
        try {
            // The input text is known to parse at this point; if the output text does not, the
            // default 8 stays in use for the range check below.
            localInDataWidth  = Integer.parseInt(inDataWidthField.getText());
            localOutDataWidth = Integer.parseInt(outDataWidthField.getText());
        } catch (Exception exception1) {
        }
        // The output range runs from half the input width, rounded up, to the input width: input
        // 16 gives 8 to 16, input 9 gives 5 to 9, and input 5 gives 3, raised to an absolute lower
        // limit of 4.
        int lowerLimit = (1 + localInDataWidth)/2;
        int upperLimit = localInDataWidth;
        if (lowerLimit < absoluteOutDataWidthLowerLimit)
            lowerLimit = absoluteOutDataWidthLowerLimit;

        boolean changed = false;
        // An output outside the range is reset to the lowest allowed value, so input 16 with
        // output 20 becomes 8.
        if ((localOutDataWidth < lowerLimit) || (localOutDataWidth > upperLimit)) {
            outDataWidthField.setText(Integer.toString(lowerLimit));
            changed = true;
        }
        outDataWidthField.setEnabled(true);
        // When the range collapses to one value, as for input 4 where both ends are 4, the label
        // shows just (4).
        if (lowerLimit < upperLimit)
            outDataWidthRangeLabel.setText(new StringBuffer("(").append(lowerLimit).append("-").append(upperLimit).append(") ").toString());
        else
            outDataWidthRangeLabel.setText(new StringBuffer("(").append(lowerLimit).append(")").toString());
        return changed;
    }

    /**
     * Computes the same range as setOutDataWidth and colors the output field; text in either field
     * that fails to parse makes the output invalid.
     */
    private boolean verifyOutDataWidth() {
        int localInDataWidth = defaultInDataWidth;
        int localOutDataWidth = defaultOutDataWidth;
        boolean isValid = true;
        try {
            localInDataWidth  = Integer.parseInt(inDataWidthField.getText());
            localOutDataWidth = Integer.parseInt(outDataWidthField.getText());
        } catch (Exception exception1) {
            isValid = false;
        }
        int lowerLimit = (1 + localInDataWidth)/2;
        int upperLimit = localInDataWidth;
        if (lowerLimit < absoluteOutDataWidthLowerLimit)
            lowerLimit = absoluteOutDataWidthLowerLimit;

        if (isValid) {
            if ((localOutDataWidth < lowerLimit) || (localOutDataWidth > upperLimit))
                isValid = false;
        }
        if (isValid)
            outDataWidthField.setForeground(Color.black);
        else
            outDataWidthField.setForeground(Color.red);
        return isValid;
    }

    /**
     * enableOutStuff and disableOutStuff switch the output label, field and range label together;
     * setOutStuffEnabled does the same from a flag.
     */
    private void enableOutStuff() {
        outDataWidthLabel.setEnabled(true);
        outDataWidthField.setEnabled(true);
        outDataWidthRangeLabel.setEnabled(true);
    }

    private void disableOutStuff() {
        outDataWidthLabel.setEnabled(false);
        outDataWidthField.setEnabled(false);
        outDataWidthRangeLabel.setEnabled(false);
    }

    private void setOutStuffEnabled(boolean isEnabled) {
        outDataWidthLabel.setEnabled(isEnabled);
        outDataWidthField.setEnabled(isEnabled);
        outDataWidthRangeLabel.setEnabled(isEnabled);
    }

    /**
     * The base handler runs first. An input change then re-derives the output range and re-enables
     * the output controls when the input is valid, or disables them when it is not.
     */
    public void textValueChanged(TextEvent event) {
        super.textValueChanged(event);

        if (event.getSource() == inDataWidthField) {
            if (verifyInDataWidth()) {
                setOutDataWidth();
                enableOutStuff();
            }
            else {
                disableOutStuff();
            }
            // The output is rechecked after each input change because its allowed range depends on
            // the input, so its color follows the new limits even while the controls are disabled.
            verifyOutDataWidth();
        }
        else if (event.getSource() == outDataWidthField) {
            // An output edit needs only its own range check against the current input.
            verifyOutDataWidth();
        }
    }
}
