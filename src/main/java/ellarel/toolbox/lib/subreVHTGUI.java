/*
 * Builds an AWT form that edits the wrapper's parameters through three controls: a component-name
 * text field, an input-width Choice and a Signed/Unsigned radio pair. setSim does all
 * construction, laying the controls out on a GridBagLayout and then calling buildPanel.
 * getAssociatedSimParam maps each registered control to its parameter by name, and
 * getSimDisplayName supplies the labels. Only signedButton is registered for Signed; choosing
 * Unsigned clears it through the shared CheckboxGroup.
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

public class subreVHTGUI extends SimCustomizerPanel{

  Label componentNameLabel;
  TextField componentNameField;
  Label dataWidthLabel;
  Choice dataWidthChoice;


  Panel signedPanel;
  Checkbox signedButton;
  Checkbox unsignedButton;
  Box signedRadioButtonBox;


  /**
   * These strings must match the names registered in subreVHT.addAllParams, or the lookups below
   * won't find the parameters.
   */
  String simDataWidthFieldName = "Input_Width";
  String simSignedButtonName = "Signed";

  /**
   * Used by the reflective newInstance call in subreVHT.getCustomizerPanel; no controls exist
   * until setSim is called.
   */
  public subreVHTGUI() {
   super();
  }

  public subreVHTGUI(Sim sim) {
   super();
   setSim(sim);
  }

  /**
   * super.setSim runs first so theSim is set before initChoice asks getAssociatedSimParam for the
   * width parameter. modComponents and paramPanel are recreated on every call, which drops any
   * controls from an earlier call.
   */
  public void setSim(Sim sim) {
   super.setSim(sim);
   modComponents = new Vector<Component>();
   paramPanel = new Panel();
   GridBagLayout gbl = new GridBagLayout();
   paramPanel.setLayout(gbl);



    componentNameLabel = new Label("Component Name:");
    componentNameLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    // Layout uses column 0 for labels and column 1 for controls in rows 0..2; the sign box has no
    // label in column 0.
    GridBagConstraints gbcCNL = new GridBagConstraints();
    gbcCNL.gridx = 0;
    gbcCNL.gridy = 0;
    gbcCNL.anchor = GridBagConstraints.WEST;
    gbcCNL.fill = GridBagConstraints.HORIZONTAL;
    gbcCNL.insets = new Insets(5,5,0,0);
    gbl.setConstraints(componentNameLabel,gbcCNL);
    paramPanel.add(componentNameLabel);


    componentNameField = new TextField(20);
    setModComponent(componentNameField);


    GridBagConstraints gbcCNF = new GridBagConstraints();
    gbcCNF.gridx = 1;
    gbcCNF.gridy = 0;
    // Only the name field has a horizontal weight, so it takes all spare width when the panel
    // grows.
    gbcCNF.weightx = 100;
    gbcCNF.anchor = GridBagConstraints.EAST;
    gbcCNF.fill = GridBagConstraints.HORIZONTAL;
    gbcCNF.insets = new Insets(5,5,0,0);
    gbl.setConstraints(componentNameField,gbcCNF);
    paramPanel.add(componentNameField);



    dataWidthLabel = new Label("Input Width:");
    dataWidthLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    GridBagConstraints gbcDWL = new GridBagConstraints();
    gbcDWL.gridx = 0;
    gbcDWL.gridy = 1;
    gbcDWL.anchor = GridBagConstraints.EAST;
    gbcDWL.fill = GridBagConstraints.NONE;
    gbcDWL.insets = new Insets(5,5,0,0);
    gbl.setConstraints(dataWidthLabel,gbcDWL);
    paramPanel.add(dataWidthLabel);


    dataWidthChoice = new Choice();
    initChoice(dataWidthChoice,getAssociatedSimParam(dataWidthChoice));
    setModComponent(dataWidthChoice);

    GridBagConstraints gbcDWC = new GridBagConstraints();
    gbcDWC.gridx = 1;
    gbcDWC.gridy = 1;
    gbcDWC.anchor = GridBagConstraints.WEST;
    gbcDWC.fill = GridBagConstraints.NONE;
    gbcDWC.insets = new Insets(5,5,0,0);
    gbl.setConstraints(dataWidthChoice,gbcDWC);
    paramPanel.add(dataWidthChoice);


    //signedPanel - which contains signedButton and unsignedButton
    signedPanel = new Panel();
    // The group makes the two boxes mutually exclusive, with Signed selected at start.
    CheckboxGroup radioGroup = new CheckboxGroup();
    signedButton = new Checkbox("Signed",true,radioGroup);
    setModComponent( signedButton );
    unsignedButton = new Checkbox("Unsigned",false,radioGroup);
    GridLayout gl = new GridLayout(2, 1);
    signedPanel.setLayout(gl);
    signedPanel.add(signedButton);
    signedPanel.add(unsignedButton);
    signedRadioButtonBox = new Box(signedPanel,"Sign",Orientation.CENTER);


    GridBagConstraints gbcSRBB = new GridBagConstraints();
    gbcSRBB.gridx = 1;
    gbcSRBB.gridy = 2;
    gbcSRBB.anchor = GridBagConstraints.WEST;
    gbcSRBB.fill = GridBagConstraints.NONE;
    gbcSRBB.insets = new Insets(5,0,0,0);
    gbl.setConstraints(signedRadioButtonBox,gbcSRBB);
    paramPanel.add(signedRadioButtonBox);


    setNameComponent(componentNameField);

    // Runs after every control has been added and registered.
    buildPanel();

  }

  /*
   * Implement the CustomizerPanel's getAssociatedSimParam method
   */
  protected ParamParam getAssociatedSimParam(Component modComponent) {
   // theSim is cast to ParametricSim; any exception is printed and null returned. Controls not
   // listed, such as unsignedButton, also get null.
   try {
    ((ParametricSim)theSim).getParams();
    if(modComponent == componentNameField)
      return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
    else if(modComponent == dataWidthChoice)
      return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
    else if(modComponent == signedButton)
      return ((ParametricSim)theSim).getParamParam(simSignedButtonName);
   } catch (Exception e) {System.out.println(e);}
   return null;
  }

  /*
   * OverRide the CustomizerPanel's getSimDisplayName method
   */
  protected String getSimDisplayName(ParamParam param) {
        // Parameters are matched by reference; a lookup exception or no match falls through to the
        // superclass label.
        try {
            if (param == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
                return "Input Width";
            if (param == ((ParametricSim)theSim).getParamParam(simSignedButtonName))
    	            return "Sign";
        } catch (Exception e) {}
        return super.getSimDisplayName(param);
    }

}
