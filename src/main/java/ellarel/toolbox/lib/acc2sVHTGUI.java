/*
 * Builds a two-row parameter form for a parametric simulation: a text field for the component name
 * and a drop-down for the input width, laid out with GridBagLayout. The panel only gets content
 * when setSim runs; the single-argument constructor calls it, the no-argument one does not. setSim
 * creates the controls, registers each editable one through setModComponent, and finishes with
 * buildPanel. getAssociatedSimParam links each control to the simulation parameter of the matching
 * name, and getSimDisplayName gives the width parameter its own label.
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

public class acc2sVHTGUI extends SimCustomizerPanel {
	Label componentNameLabel;
	TextField componentNameField;
	Label dataWidthLabel;
	Choice dataWidthChoice;
	/**
	 * Name of the simulation parameter behind the width drop-down; getAssociatedSimParam and
	 * getSimDisplayName both look the parameter up under this name.
	 */
	String simDataWidthFieldName = "Input_Width";
	/**
	 * Builds nothing, so the panel stays empty until setSim is called.
	 */
	public acc2sVHTGUI() {}
	public acc2sVHTGUI(Sim aSim) {
		setSim(aSim);
	}
	public void setSim(Sim aSim) {
		super.setSim(aSim);
		// Both containers are created anew on every call, so a second setSim call replaces the
		// earlier controls in these fields rather than adding to them.
		modComponents = new Vector();
		paramPanel = new Panel();
		GridBagLayout layout = new GridBagLayout();
		paramPanel.setLayout(layout);

		// add component name
		componentNameLabel = new Label("Component Name:");
		componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints c1 = new GridBagConstraints();
		c1.gridx = 0;
		c1.gridy = 0;
		c1.anchor = GridBagConstraints.WEST;
		c1.fill = GridBagConstraints.HORIZONTAL;
		c1.insets = new Insets(5, 5, 0, 0); //top,left,bottom,right
		layout.setConstraints(componentNameLabel, c1);
		paramPanel.add(componentNameLabel);

		componentNameField = new TextField(20);

		GridBagConstraints c2 = new GridBagConstraints();
		c2.gridx = 1;
		c2.gridy = 0;
		// Only this constraint sets weightx; the others keep the default of 0, so the name field
		// column takes all extra width when the panel grows.
		c2.weightx = 100;
		c2.anchor = GridBagConstraints.EAST;
		c2.fill = GridBagConstraints.HORIZONTAL;
		c2.insets = new Insets(5, 5, 0, 0); //top,left,bottom,right
		layout.setConstraints(componentNameField, c2);
		paramPanel.add(componentNameField);
		setModComponent(componentNameField);

		// add data width
		dataWidthLabel = new Label("Input Width:");
		dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints c3 = new GridBagConstraints();
		c3.gridx = 0;
		c3.gridy = 1;
		c3.anchor = GridBagConstraints.EAST;
		c3.fill = GridBagConstraints.NONE;
		c3.insets = new Insets(5, 5, 0, 0); //top,left,bottom,right
		layout.setConstraints(dataWidthLabel, c3);
		paramPanel.add(dataWidthLabel);

		dataWidthChoice = new Choice();
		// The choice must already be stored in dataWidthChoice, because getAssociatedSimParam
		// matches controls by identity. It passes null if theSim is not a ParametricSim or the
		// lookup throws.
		initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));

		GridBagConstraints c4 = new GridBagConstraints();
		c4.gridx = 1;
		c4.gridy = 1;
		c4.anchor = GridBagConstraints.WEST;
		c4.fill = GridBagConstraints.NONE;
		c4.insets = new Insets(5, 5, 0, 0); //top,left,bottom,right
		layout.setConstraints(dataWidthChoice, c4);
		paramPanel.add(dataWidthChoice);
		setModComponent(dataWidthChoice);

		// The name field is registered here as well as through setModComponent; buildPanel runs
		// last, after all controls are added.
		setNameComponent(componentNameField);
		buildPanel();
	}

	protected ParamParam getAssociatedSimParam(Component c) {
		try {
			((ParametricSim)theSim).getParams();
			if(c == componentNameField)
				return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
			if(c == dataWidthChoice)
				return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
		} catch(Exception e) { System.out.println(e); }
		// Reached for any component other than the two controls, and after any caught exception.
		return null;
	}

	protected String getSimDisplayName(ParamParam aSimParam) {
		try {
			// Compares by reference with the parameter object found under the width name. Any
			// other parameter, or a failed lookup, falls through to the inherited name.
			if(aSimParam == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
				return "Input Width";
		} catch(Exception e) {}
		return super.getSimDisplayName(aSimParam);
	}

	}
