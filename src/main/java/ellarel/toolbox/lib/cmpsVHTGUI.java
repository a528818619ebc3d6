/*
 * Builds the AWT customizer panel for a parametric sim that has a complementer option. setSim lays
 * out a name field, a port-width choice, an RPM checkbox and a ones/twos complementer radio pair
 * in a GridBagLayout, seeding the choice and checkboxes from the sim parameters that
 * getAssociatedSimParam finds for them. Only the twos-complement checkbox is tied to a parameter,
 * so its state alone carries the complementer setting; the ones-complement button just mirrors it.
 * itemStateChanged first lets the superclass handle the event, then keeps the RPM controls in step
 * with the complementer choice. setSim must run before any events arrive, because it creates every
 * control and registers the listeners.
 */
package ellarel.toolbox.lib;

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
import java.awt.event.ItemEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

public class cmpsVHTGUI extends SimCustomizerPanel
{

    Label componentNameLabel;
    TextField componentNameField;

    Label          dataWidthLabel;
    Choice         dataWidthChoice;

    Label          RPMLabel;
    Checkbox       RPMCheckbox;

    Box              CompRadioButtonBox;
    Panel            CompButtonPanel;

    Checkbox         oneCompButton;
    Checkbox         twoCompButton;

    boolean RPMchecked        = true;
    /**
     * Overwritten in setSim from the stored twos-complement parameter, and again on each
     * complementer click.
     */
    boolean istwoscomp        = true;

    /**
     * These strings must match the sim's parameter names for getAssociatedSimParam to seed and tie
     * the controls to them.
     */
    String  simDataWidthFieldName    = "Port_Width";
    String  simCreateRPMButtonName   = "Create_RPM";
    String  twoCompButtonName        = "Twos_Complement";

    public cmpsVHTGUI() { }

    public cmpsVHTGUI(Sim simulator_)
    {
	setSim(simulator_);
    }


    /**
     * super.setSim must come first because getAssociatedSimParam reads the stored sim, and each
     * control must be created before its lookup, since matching is by reference against these
     * fields.
     */
    public void setSim(Sim simulator_)
    {
	super.setSim(simulator_);

	super.modComponents = new Vector();

	// 1) Create the parameter panel with a GridBagLayout.

	super.paramPanel = new Panel();
	GridBagLayout gbl = new GridBagLayout();

	super.paramPanel.setLayout(gbl);

	// 2) Create the component name label and text field.
	//     Add them to the parameterPanel

	componentNameLabel = new Label("Component Name:");
	componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

	GridBagConstraints c1 = new GridBagConstraints();

	c1.gridx       = 0;
	c1.gridy       = 0;
	c1.anchor      = GridBagConstraints.EAST;
	c1.fill        = GridBagConstraints.HORIZONTAL;

	// Labels sit in column 0 and controls in column 1 across rows 0 to 3; the complementer box in
	// row 3 has no label beside it.
	c1.insets = new Insets(5,5,0,0);

	gbl.setConstraints(componentNameLabel, c1);
	super.paramPanel.add(componentNameLabel);

	componentNameField = new TextField(20);
	setModComponent(componentNameField);

	GridBagConstraints c2 = new GridBagConstraints();

	c2.gridx       = 1;
	c2.gridy       = 0;
	// A weightx of 100 gives column 1 the spare width, but with fill NONE the field keeps its
	// 20-column size and hugs the west edge.
	c2.weightx     = 100;
	c2.anchor      = GridBagConstraints.WEST;
	c2.fill        = GridBagConstraints.NONE;

	c2.insets = new Insets(5,5,0,5);

	gbl.setConstraints(componentNameField, c2);
	super.paramPanel.add(componentNameField);


	// 3) Create the label and the dataWidth choice
	//     Add the choice to the parameterPanel
	dataWidthLabel = new Label("Port Width:");
	dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

	GridBagConstraints c3 = new GridBagConstraints();

	c3.gridx       = 0;
	c3.gridy       = 1;
	c3.anchor      = GridBagConstraints.EAST;
	c3.fill        = GridBagConstraints.NONE;

	c3.insets = new Insets(5,5,0,0);

	gbl.setConstraints(dataWidthLabel, c3);
	super.paramPanel.add(dataWidthLabel);

	// Create a Choice for the bus width
	dataWidthChoice = new Choice();

	// intialize the Choice object
	initChoice(dataWidthChoice,
		   getAssociatedSimParam(dataWidthChoice));

	// Add the sim component tag
	setModComponent(dataWidthChoice);

	// Set the constraints
	GridBagConstraints c4 = new GridBagConstraints();

	c4.gridx       = 1;
	c4.gridy       = 1;
	c4.anchor      = GridBagConstraints.WEST;
	c4.fill        = GridBagConstraints.NONE;

	c4.insets = new Insets(5,5,0,0);

	gbl.setConstraints(dataWidthChoice, c4);
	super.paramPanel.add(dataWidthChoice);


	// 4) Create the RPM label and the RPM checkbox
	//     Add the RPM checkbox to the parameterPanel

	RPMLabel = new Label("Create RPM:");
	RPMLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

	GridBagConstraints c5 = new GridBagConstraints();

	c5.gridx       = 0;
	c5.gridy       = 2;
	c5.anchor      = GridBagConstraints.EAST;
	c5.fill        = GridBagConstraints.NONE;

	c5.insets = new Insets(5,5,0,0);

	gbl.setConstraints(RPMLabel, c5);
	super.paramPanel.add(RPMLabel);

	RPMCheckbox = new Checkbox();
	initCheckbox(RPMCheckbox, getAssociatedSimParam(RPMCheckbox));
	setModComponent(RPMCheckbox);

	GridBagConstraints c6 = new GridBagConstraints();
	c6.gridx       = 1;
	c6.gridy       = 2;
	c6.anchor      = GridBagConstraints.WEST;
	c6.fill        = GridBagConstraints.NONE;

	c6.insets = new Insets(5,5,0,0);

	gbl.setConstraints(RPMCheckbox, c6);
	super.paramPanel.add(RPMCheckbox);

	//  5) Create the Radio buttons
	//     Add the RadioButtons to the parameterPanel

	CompButtonPanel = new Panel();
	CheckboxGroup cbg = new CheckboxGroup();
	oneCompButton = new Checkbox("Ones Complementer",false, cbg);
	// twoCompButton stays outside the group until initCheckbox has set it from the stored
	// parameter, and oneCompButton then takes the opposite state, so the pair starts consistent;
	// for example, a stored false leaves ones selected and twos unselected before both share the
	// group.
	twoCompButton = new Checkbox("Twos Complementer",true);
	initCheckbox(twoCompButton, getAssociatedSimParam(twoCompButton));
	istwoscomp = twoCompButton.getState();
	oneCompButton.setState(!istwoscomp);
	twoCompButton.setCheckboxGroup(cbg);
	setModComponent(twoCompButton);

	GridLayout  gl = new GridLayout(2,1);
	CompButtonPanel.setLayout (gl);
	CompButtonPanel.add (oneCompButton);
	CompButtonPanel.add (twoCompButton);

	CompRadioButtonBox = new Box(CompButtonPanel,"Complementer Type",
				     Orientation.CENTER);

	GridBagConstraints c7 = new GridBagConstraints();
	c7.gridx       = 1;
	c7.gridy       = 3;
	c7.anchor      = GridBagConstraints.CENTER;
	c7.fill        = GridBagConstraints.HORIZONTAL;

	c7.insets = new Insets(5,0,0,0);

	gbl.setConstraints(CompRadioButtonBox, c7);
	super.paramPanel.add(CompRadioButtonBox);

	// The RPM checkbox and its label follow the stored complementer choice. They
	// are enabled only while ones complement is selected.
	RPMCheckbox.setEnabled(!istwoscomp);
	RPMLabel.setEnabled(!istwoscomp);

	setNameComponent(componentNameField);

	RPMCheckbox.addItemListener(this);
	oneCompButton.addItemListener(this);
	twoCompButton.addItemListener(this);

	buildPanel();
    }


    /**
     * Matches the control by reference against the fields; any other component, including
     * oneCompButton, gets null.
     */
    protected ParamParam getAssociatedSimParam(Component component_)
    {

	try
	{
	    ((ParametricSim) (super.theSim)).getParams();

	    if (component_ == componentNameField)
	    {
		return ((ParametricSim) (super.theSim)).getParamParam(super.simComponentNameFieldName);
	    }

	    // Look up dataWidth

	    if (component_ == dataWidthChoice)
	    {
		return ((ParametricSim) (super.theSim)).getParamParam(simDataWidthFieldName);
	    }

	    // Look up CreateRPM

	    if (component_ == RPMCheckbox)
	    {
		return ((ParametricSim) (super.theSim)).getParamParam(simCreateRPMButtonName);
	    }

	    // Look up RB

	    if (component_ == twoCompButton)
	    {
		return ((ParametricSim) (super.theSim)).getParamParam(twoCompButtonName);
	    }

	}
	catch (Exception e) {
	    System.out.println(e);
	}

	return null;

    }


    protected String getSimDisplayName(ParamParam simParam_)
    {


	try
	{
	    //Give "Port Width" for the data width parameter
	    if (simParam_ == ((ParametricSim) (super.theSim)).getParamParam(simDataWidthFieldName))
		return "Port Width";
	}
	catch (Exception e) { }

	// Else use super's default behavior

	return super.getSimDisplayName(simParam_);

    }


    public void itemStateChanged(ItemEvent event_)
    {

	super.itemStateChanged(event_);

	Object source = event_.getSource();

	if (source == oneCompButton || source == twoCompButton )
	{
	    // Reading twoCompButton covers events from either button, because the group keeps the two
	    // opposite.
	    istwoscomp = twoCompButton.getState();
	    RPMCheckbox.setEnabled(!istwoscomp);
	    RPMLabel.setEnabled(!istwoscomp);
	    // A twos-complement event resets RPM to checked while disabling it, so switching to twos
	    // complement leaves RPM checked and greyed out.
	    if(source == twoCompButton)
	    RPMCheckbox.setState(true);
	}

    }

}
