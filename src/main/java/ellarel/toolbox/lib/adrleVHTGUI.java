/*
 * Builds the AWT editor for adrleVHT. setSim lays out a component-name text field, an Input Width
 * choice and a Signed/Unsigned radio pair in one GridBagLayout panel, registers the editable
 * widgets with the SimCustomizerPanel base, then calls buildPanel. getAssociatedSimParam tells
 * which sim parameter each widget edits, and getSimDisplayName gives the label for a parameter.
 * Both compare against the widgets and parameters by reference, so setSim must run before either
 * is used, as it does in the Sim-taking constructor and in adrleVHT.getCustomizerPanel.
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
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

/**
 * Customizer panel for adrleVHT.
 *
 */
public class adrleVHTGUI extends SimCustomizerPanel {
    Label componentNameLabel;
    TextField componentNameField;
    Label dataWidthLabel;
    Choice dataWidthChoice;
    Box signedRadioButtonBox;
    Panel signedPanel;
    Checkbox signedButton;
    Checkbox unsignedButton;

    /**
     * These names must match the ones added in adrleVHT.addAllParams, because the lookups below
     * use them verbatim.
     */
    String simDataWidthFieldName="Input_Width";
    String simSignedButtonName="Signed";

 /**
  * Leaves every widget null; setSim must be called before the panel is used, as
  * adrleVHT.getCustomizerPanel does after it creates the panel by reflection.
  */
 public adrleVHTGUI(){

 }

 public adrleVHTGUI(Sim sim) {
     setSim(sim);
 }

    public void setSim(Sim sim) {
        super.setSim(sim);
        // modComponents and paramPanel are replaced on every call, so a second setSim rebuilds the
        // form from scratch instead of adding widgets to the old one.
        super.modComponents = new Vector<Component>();
        super.paramPanel = new Panel();
        GridBagLayout paramPanelGB = new GridBagLayout();
        super.paramPanel.setLayout(paramPanelGB);
        componentNameLabel = new Label("Component Name:");
        Font componentNameLabelFont = new Font("Dialog",Font.PLAIN,12);
        componentNameLabel.setFont(componentNameLabelFont);
        GridBagConstraints componentNameLabelConstraints = new GridBagConstraints();
        // Row 0 holds the name label and field, row 1 holds the width label and choice, and row 2
        // puts the sign box in column 1 only, which leaves column 0 of that row empty.
        componentNameLabelConstraints.gridx=0;
        componentNameLabelConstraints.gridy=0;
        componentNameLabelConstraints.anchor=GridBagConstraints.WEST;
        componentNameLabelConstraints.fill=GridBagConstraints.HORIZONTAL;
        componentNameLabelConstraints.insets=new Insets(5,5,0,0);
        paramPanelGB.setConstraints(componentNameLabel,componentNameLabelConstraints);
        super.paramPanel.add(componentNameLabel);

        componentNameField = new TextField(20);
        setModComponent(componentNameField);
        GridBagConstraints componentNameFieldConstraints = new GridBagConstraints();
        componentNameFieldConstraints.gridx=1;
        componentNameFieldConstraints.gridy=0;
        // Only the name field has a horizontal weight, so any extra panel width goes to it.
        componentNameFieldConstraints.weightx=100.0;
        componentNameFieldConstraints.anchor=GridBagConstraints.EAST;
        componentNameFieldConstraints.fill=GridBagConstraints.HORIZONTAL;
        componentNameFieldConstraints.insets=new Insets(5,5,0,0);
        paramPanelGB.setConstraints(componentNameField,componentNameFieldConstraints);
        super.paramPanel.add(componentNameField);

        dataWidthLabel = new Label("Input Width:");
        Font dataWidthLabelFont = new Font("Dialog",Font.PLAIN,12);
        dataWidthLabel.setFont(dataWidthLabelFont);
        GridBagConstraints dataWidthLabelConstraints = new GridBagConstraints();
   	dataWidthLabelConstraints.gridx=0;
        dataWidthLabelConstraints.gridy=1;
        dataWidthLabelConstraints.anchor=GridBagConstraints.EAST;
        dataWidthLabelConstraints.fill=GridBagConstraints.NONE;
        dataWidthLabelConstraints.insets=new Insets(5,5,0,0);
        paramPanelGB.setConstraints(dataWidthLabel,dataWidthLabelConstraints);
        super.paramPanel.add(dataWidthLabel);

        dataWidthChoice = new Choice();
        // dataWidthChoice is already assigned at this point, so getAssociatedSimParam matches it
        // and initChoice receives the Input_Width parameter to fill the choice from.
        initChoice(dataWidthChoice,getAssociatedSimParam(dataWidthChoice));
        setModComponent(dataWidthChoice);
        GridBagConstraints dataWidthChoiceConstraints = new GridBagConstraints();
        dataWidthChoiceConstraints.gridx=1;
        dataWidthChoiceConstraints.gridy=1;
        dataWidthChoiceConstraints.anchor=GridBagConstraints.WEST;
        dataWidthChoiceConstraints.fill=GridBagConstraints.NONE;
        dataWidthChoiceConstraints.insets=new Insets(5,5,0,0);
        paramPanelGB.setConstraints(dataWidthChoice,dataWidthChoiceConstraints);
        super.paramPanel.add(dataWidthChoice);

        signedPanel = new Panel();
        CheckboxGroup signedGroup = new CheckboxGroup();
        signedButton = new Checkbox("Signed",true,signedGroup);
        // Only signedButton is registered and mapped to Signed. In a CheckboxGroup, choosing
        // Unsigned deselects it, so its state alone carries the choice.
        setModComponent(signedButton);
        unsignedButton = new Checkbox("Unsigned",false,signedGroup);
        GridLayout signedGrid = new GridLayout(2,1);
        signedPanel.setLayout(signedGrid);
        signedPanel.add(signedButton);
        signedPanel.add(unsignedButton);

        signedRadioButtonBox = new Box(signedPanel,"Sign",Orientation.CENTER);
        GridBagConstraints signedRadioButtonBoxConstraints = new GridBagConstraints();
        signedRadioButtonBoxConstraints.gridx=1;
        signedRadioButtonBoxConstraints.gridy=2;
        signedRadioButtonBoxConstraints.anchor=GridBagConstraints.WEST;
        signedRadioButtonBoxConstraints.fill=GridBagConstraints.NONE;
        signedRadioButtonBoxConstraints.insets=new Insets(5,0,0,0);
        
        paramPanelGB.setConstraints(signedRadioButtonBox,signedRadioButtonBoxConstraints);
        super.paramPanel.add(signedRadioButtonBox);

        // buildPanel comes last so it sees every widget registered above along with the name
        // field.
        setNameComponent(componentNameField);
        buildPanel();
    }

    protected ParamParam getAssociatedSimParam(Component comp) {
        try {
            ((ParametricSim) super.theSim).getParams();
            // Any exception during the lookup is printed and null is returned, the same result as
            // for a widget that is not one of the three.
            if (comp == componentNameField)
                return ((ParametricSim)super.theSim).getParamParam(super.simComponentNameFieldName);
            else if (comp == dataWidthChoice) {
                return((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName);
            } else if (comp == signedButton) {
                  return((ParametricSim)super.theSim).getParamParam(simSignedButtonName);
            }
        } catch (Exception e) {
              System.out.println(e);
        }
        return null;
    }

    protected String getSimDisplayName(ParamParam paramParam) {
        try {
                    // Compares the given ParamParam by identity with each lookup. Exceptions are
                    // swallowed, and anything unmatched falls back to the base class name.
                    if (paramParam == ((ParametricSim) super.theSim).getParamParam(simDataWidthFieldName))
                        return "Input Width";
                    if (paramParam == ((ParametricSim) super.theSim).getParamParam(simSignedButtonName))       return "Sign";
        } catch (java.lang.Exception e) {
        }
        return super.getSimDisplayName(paramParam);
    }
}
