/*
 * Builds an AWT parameter editor for the adder sim: setSim lays out a name field, an input-width
 * choice and an output-width text field with a range hint, and registers each with the superclass.
 * Each widget is tied to a sim parameter by reference in getAssociatedSimParam. Changing the
 * choice recomputes the hint and recolors the output field, and editing the field recolors it.
 * validateComponent rejects an output width that is not above input plus 1, and for the field also
 * one above the parameter's upper limit. setSim must run before any handler, because it creates
 * the widgets and reads the limits.
 */
package ellarel.toolbox.lib;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;

/** 
 * Customizer GUI for the addsVHT module.
 */

public class addsVHTGUI extends SimCustomizerPanel {
    Label componentNameLabel;
    TextField componentNameField;
    Label inDataWidthLabel;
    Choice inDataWidthChoice;
    Label outDataWidthLabel;
    TextField outDataWidthField;
    Label outDataWidthRangeLabel;
    /**
     * Fallbacks used when a width cannot be parsed; they match the defaults addsVHT registers for
     * Input_Width and Output_Width.
     */
    int defaultInDataWidth = 8;
    int defaultOutDataWidth = 10;
    /**
     * Copied from the Output_Width parameter's limits in setSim; zero until then.
     */
    int absoluteOutDataWidthLowerLimit;
    int absoluteOutDataWidthUpperLimit;
    /**
     * Must equal the sim's parameter names, because getAssociatedSimParam and getSimDisplayName
     * look parameters up by these strings.
     */
    String simInDataWidthFieldName = "Input_Width";
    String simOutDataWidthFieldName = "Output_Width";

    /**
     * Creates no widgets; the caller must call setSim before the panel is used, as
     * addsVHT.getCustomizerPanel does.
     */
    public addsVHTGUI() {
        super();
    }
    
    public addsVHTGUI(Sim theSim) {
        this.setSim(theSim);
    }

    public void setSim(Sim theSim) {
        super.setSim(theSim);
        Container tempPanel;
        
        // Each call installs a new component list and a new panel, so a second setSim replaces the
        // previous layout instead of adding to it.
        super.modComponents = new Vector();
        super.paramPanel = new Panel();

        GridBagLayout gbl = new GridBagLayout();
        super.paramPanel.setLayout(gbl);
        GridBagConstraints gbc = null;
        
        // GUI components in the parameter panel

        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(componentNameLabel, gbc);
        super.paramPanel.add(componentNameLabel);

        componentNameField = new TextField(20);
        super.setModComponent(componentNameField);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 100.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(componentNameField, gbc);
        super.paramPanel.add(componentNameField);

        inDataWidthLabel = new Label("Input Width:");
        inDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(inDataWidthLabel, gbc);
        super.paramPanel.add(inDataWidthLabel);

        inDataWidthChoice = new Choice();
        // The choice is filled from the Input_Width parameter; its item listener is attached only
        // at the end of setSim.
        super.initChoice(inDataWidthChoice, getAssociatedSimParam(inDataWidthChoice));
        super.setModComponent(inDataWidthChoice);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(inDataWidthChoice, gbc);
        super.paramPanel.add(inDataWidthChoice);

        outDataWidthLabel = new Label("Output Width:");
        outDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(outDataWidthLabel, gbc);
        super.paramPanel.add(outDataWidthLabel);

        // outDataWidthField is assigned only below, yet this still yields the Output_Width
        // parameter, because the argument is the field itself and the third reference test in
        // getAssociatedSimParam matches even while both are null.
        IntParam intParam = (IntParam) (Object) getAssociatedSimParam(outDataWidthField);
        absoluteOutDataWidthLowerLimit = intParam.getLowerLimit();
        absoluteOutDataWidthUpperLimit = intParam.getUpperLimit();
        
        // A nested panel puts the text field and its range label together in the single cell at
        // column 1, row 2.
        tempPanel = new Panel();
        GridBagLayout tempGbl = new GridBagLayout();
        tempPanel.setLayout(tempGbl);

        outDataWidthField = new TextField(3);
        super.initTextField(outDataWidthField, getAssociatedSimParam(outDataWidthField));
        super.setModComponent(outDataWidthField);
        GridBagConstraints tempGbc1 = new GridBagConstraints();
        tempGbc1.gridx = 0;
        tempGbc1.gridy = 0;
        tempGbc1.anchor = GridBagConstraints.WEST;
        tempGbc1.fill = GridBagConstraints.NONE;
        tempGbc1.insets = new Insets(5, 0, 0, 0);  // top, left, bottom, right
        tempGbl.setConstraints(outDataWidthField, tempGbc1);
        tempPanel.add(outDataWidthField);

        outDataWidthRangeLabel = new Label("()");
        outDataWidthRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints tempGbc2 = new GridBagConstraints();
        tempGbc2.gridx = 1;
        tempGbc2.gridy = 0;
        tempGbc2.anchor = GridBagConstraints.WEST;
        tempGbc2.fill = GridBagConstraints.NONE;
        tempGbc2.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        tempGbl.setConstraints(outDataWidthRangeLabel, tempGbc2);
        tempPanel.add(outDataWidthRangeLabel);
        
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 0, 0);  // top, left, bottom, right
        gbl.setConstraints(tempPanel, gbc);
        super.paramPanel.add(tempPanel);


        // Runs only once every widget exists, because it reads the choice and the field and writes
        // the range label; the listener is added after it.
        setOutDataWidth();
        super.setNameComponent(componentNameField);
	super.setIntComponent(outDataWidthField);
        inDataWidthChoice.addItemListener(this);

        super.buildPanel();
    }

    /**
     * Matches by reference, not by value; any other component, or an exception while reading the
     * sim's parameters, yields null, and the exception is printed.
     */
    protected ParamParam getAssociatedSimParam(Component modComp) {
        try {
            ((ParametricSim)theSim).getParams();
            if(modComp == componentNameField)
                return (ParamParam)((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
            else if(modComp == inDataWidthChoice)
                return (ParamParam)((ParametricSim)theSim).getParamParam(simInDataWidthFieldName);
            else if(modComp == outDataWidthField)
                return (ParamParam)((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName);
	
        } catch(Exception e) {System.out.println(e);}
        return null;
    }

    /**
     * Gives the two width parameters their own labels; any other parameter, or a failed lookup,
     * falls back to the superclass label.
     */
    protected  String getSimDisplayName(ParamParam param) {
        try {
            if(param == ((ParametricSim)theSim).getParamParam(simInDataWidthFieldName))
                return "Address Width";
            else if(param == ((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName))
                return "Output Width";
	
        } catch(Exception e) {}
        return super.getSimDisplayName(param);
    }

    protected String validateComponent(Component comp, ParamParam param) {
        // The field path also checks the upper limit and recolors the field through
        // verifyOutDataWidth; when a check passes, the superclass still validates.
        if(comp == outDataWidthField)
        {
            if(!verifyOutDataWidth())
                return "Output Width is invalid.";
        }
        else if(comp == inDataWidthChoice) {
            int inDataWidth = 8;
            try {inDataWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());}
            catch(Exception e) {}
            int outDataWidth = defaultOutDataWidth;
            try {outDataWidth = Integer.parseInt(outDataWidthField.getText());}
            catch(Exception e) {}
            // Example: input 8 with output 9 gives 8 >= 8 and is rejected, while output 10 passes,
            // so the smallest accepted output is input plus 2; unparsable values fall back to 8
            // and defaultOutDataWidth first.
            if(inDataWidth >= outDataWidth - 1)
                return "Output Width must be greater than Input Width + 1";
        }
        return super.validateComponent(comp, param);
    }
    
    private boolean setOutDataWidth() {
        int inDataWidth = defaultInDataWidth;
        int outDataWidth = defaultOutDataWidth;
	
        // Both parses share one try, so a bad choice value also skips the field parse and leaves
        // both locals at their defaults.
        try {
            inDataWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
            outDataWidth = Integer.parseInt(outDataWidthField.getText());
        } catch(Exception e) {}

        // The hint's lower bound is input plus 2, raised to the parameter's own lower limit if
        // smaller; with addsVHT's limits of 4 and 64, input 8 shows (10-64) and input 2 shows
        // (4-64).
        int defaultOutLowerLimit = inDataWidth + 2;
        int defaultOutUpperLimit = absoluteOutDataWidthUpperLimit;

        if(defaultOutLowerLimit < absoluteOutDataWidthLowerLimit)
            defaultOutLowerLimit = absoluteOutDataWidthLowerLimit;

        outDataWidthRangeLabel.setText("(" + defaultOutLowerLimit + "-" + defaultOutUpperLimit + ") ");

	return false;
    }

    private boolean verifyOutDataWidth() {
        int outUpperLimit = absoluteOutDataWidthUpperLimit;

        boolean valid = true;
	
        int inDataWidth = defaultInDataWidth;
        int outDataWidth = defaultOutDataWidth;
	
        // An unparsable choice or field marks the width invalid even though the locals keep their
        // fallback values.
        try {
            inDataWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
            outDataWidth = Integer.parseInt(outDataWidthField.getText());
        } catch(Exception e) {
            valid = false;
        }

	// Output must be at least input plus 2, so input 8 with output 9 fails here.
	if (inDataWidth >= outDataWidth - 1)
            valid = false;

        // Example: input 8 with output 65 fails against an upper limit of 64.
        if (outDataWidth > outUpperLimit)
            valid = false;

	
        // The color is the only visible result; the caller may ignore the returned flag.
        if(valid)
            outDataWidthField.setForeground(Color.black);
        else
            outDataWidthField.setForeground(Color.red);


	return valid;
    }

    
    /**
     * The hint is refreshed before the field is recolored, and the superclass handler runs after
     * both for every source.
     */
    public void itemStateChanged(ItemEvent evt) {
        if (evt.getSource() == inDataWidthChoice) {
            setOutDataWidth();
            verifyOutDataWidth();
        }
        super.itemStateChanged(evt);
    }

    public void textValueChanged(TextEvent evt) {
        // Here the superclass handler runs first, and only edits to the output field trigger the
        // recheck.
        super.textValueChanged(evt);
        if (evt.getSource() == outDataWidthField)
            verifyOutDataWidth();
    }
    
} // end of addsVHTGUI.java
