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

//  See the base class for more information.


public class tsb32xVHTGUI extends SimCustomizerPanel {

	// A label and text field for component name.
	// By convention name these _Label and _Field.
	Label componentNameLabel;
	TextField componentNameField;

    // A label and choice list for data width.
    Label dataWidthLabel;
    Choice dataWidthChoice;
	/**
	 * Must match the parameter name declared by tsb32xVHT, or the width choice will not find its
	 * parameter.
	 */
	String simDataWidthFieldName = "Output_Width";

    public tsb32xVHTGUI() {
		super();
	}
	/**
	 * Builds the empty panel, then lays it out for the given sim.
	 */
	public tsb32xVHTGUI(Sim s) {
		this();
		setSim(s);
	}

	public void setSim(Sim s)
	{
		super.setSim(s);
		// Each call to setSim rebuilds the whole panel and starts a fresh modComponents list.
		modComponents = new Vector();

		// Create a panel to put all our components on.
		paramPanel = new Panel();
	  	GridBagLayout layout = new GridBagLayout();
		paramPanel.setLayout(layout);
		GridBagConstraints constraints;

		// Component name field.
		componentNameLabel = new Label("Component Name:");
		componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		constraints = new GridBagConstraints();
		// Two-row grid: labels in column 0, the name field and width choice in column 1.
		constraints.gridx = 0; constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,0);
		layout.setConstraints(componentNameLabel,constraints);
		paramPanel.add(componentNameLabel);
		componentNameField = new TextField(20);
		constraints = new GridBagConstraints();
		constraints.gridx = 1; constraints.gridy = 0;
		constraints.weightx = 100;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,0);
		layout.setConstraints(componentNameField,constraints);
		paramPanel.add(componentNameField);
		setModComponent(componentNameField);


        // The data width parameter.
        dataWidthLabel = new Label("Output Width:");
        dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        constraints = new GridBagConstraints();
        constraints.gridx = 0; constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5,5,0,0);
        layout.setConstraints(dataWidthLabel,constraints);
        paramPanel.add(dataWidthLabel);

          // Create the list and connect it to the sim parameter.
        dataWidthChoice = new Choice();
        // dataWidthChoice has to be assigned before this call, because getAssociatedSimParam
        // matches components by reference.
        initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
        constraints = new GridBagConstraints();
        constraints.gridx = 1; constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5,5,0,0);
        layout.setConstraints(dataWidthChoice, constraints);
        paramPanel.add(dataWidthChoice);
        setModComponent(dataWidthChoice);


		// Hook up the panel.
		setNameComponent(componentNameField);
		buildPanel();
	}


    // Given an AWT component, this must return the
    // param whose validRange it represents.
    protected ParamParam getAssociatedSimParam(Component comp)
    {
	// Components are compared by reference. Any other component, or a lookup that throws, yields
	// null.
	try {
	    ((ParametricSim)theSim).getParams();
	    if (comp == componentNameField) {
		return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
	    } else if (comp == dataWidthChoice) {
		return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
	    }
	} catch(Exception e) {
	    System.out.println(e);
	}
	
	return null;
    }
    
    
    
    // Overrides for labels.
    protected String getSimDisplayName(ParamParam p)
    {
	// Exceptions are ignored so the label falls back to the base-class text.
	try {
	    if (p == ((ParametricSim)theSim).getParamParam(
							   simDataWidthFieldName))
		{
		    return "Output Width";
		}
		
	} catch (Exception e) { }
	
	return super.getSimDisplayName(p);
    }
    
}
