/*
 * Builds the AWT customizer panel for the subrleVHT parameters, made of a component-name text
 * field, an Input_Width drop-down and a Signed/Unsigned radio pair. setSim lays the widgets out in
 * a GridBagLayout and registers the editable ones. getAssociatedSimParam maps each registered
 * widget to its simulator parameter by name, and getSimDisplayName gives the labels for those
 * parameters. subrleVHT creates this panel by class name through the no-arg constructor and then
 * calls setSim, which must run before the panel is used because every widget is built there.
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

public class subrleVHTGUI extends SimCustomizerPanel {
  Label componentNameLabel;
  TextField componentNameField;
  Label dataWidthLabel;
  Choice dataWidthChoice;
  Box signedRadioButtonBox;
  Panel signedPanel;
  Checkbox signedButton;
  Checkbox unsignedButton;
  /**
   * These names must match the ones declared in subrleVHT.addAllParams, since the widgets find
   * their parameters by them.
   */
  String simDataWidthFieldName="Input_Width";
  String simSignedButtonName="Signed";

  // No-arg constructor, used when the panel is created by class name.
  public subrleVHTGUI() {
  }

  /**
   * Builds the panel at construction; the no-arg constructor leaves that to a later setSim call.
   */
  public subrleVHTGUI(Sim sim) {
    super();
    setSim(sim);
  }
  public void setSim(Sim sim) {
    // super.setSim runs first so that theSim is set before initChoice asks getAssociatedSimParam
    // for the width parameter.
    super.setSim(sim);
    // Each call replaces the registered-component list and the parameter panel, so calling setSim
    // again rebuilds the panel instead of adding a second set of widgets.
    modComponents = new Vector();
    paramPanel = new Panel();
    GridBagLayout gridBagLayout1= new GridBagLayout();
    paramPanel.setLayout(gridBagLayout1);
    componentNameLabel = new Label();
    componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    componentNameLabel.setText("Component Name:");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.gridx=0;
    gridBagConstraints1.gridy=0;
    gridBagConstraints1.anchor=GridBagConstraints.WEST;
    gridBagConstraints1.fill=GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.insets = new Insets(5,5,0,0);
    gridBagLayout1.setConstraints(componentNameLabel, gridBagConstraints1);
    paramPanel.add(componentNameLabel);
    componentNameField = new TextField(20);
    setModComponent(componentNameField);
    GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
    gridBagConstraints2.gridx=1;
    gridBagConstraints2.gridy=0;
    gridBagConstraints2.weightx=100;
    gridBagConstraints2.anchor=GridBagConstraints.EAST;
    gridBagConstraints2.fill=GridBagConstraints.HORIZONTAL;
    gridBagConstraints2.insets = new Insets(5,5,0,0);
    gridBagLayout1.setConstraints(componentNameField, gridBagConstraints2);
    paramPanel.add(componentNameField);
    dataWidthLabel = new Label();
    dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    dataWidthLabel.setText("Input Width:");
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx=0;
    gridBagConstraints3.gridy=1;
    gridBagConstraints3.anchor=GridBagConstraints.EAST;
    gridBagConstraints3.fill=GridBagConstraints.NONE;
    gridBagConstraints3.insets = new Insets(5,5,0,0);
    gridBagLayout1.setConstraints(dataWidthLabel, gridBagConstraints3);
    paramPanel.add(dataWidthLabel);
    dataWidthChoice = new Choice();
    // The Choice is initialized from the Input_Width parameter, whose range subrleVHT sets to
    // 2..32.
    initChoice(dataWidthChoice,getAssociatedSimParam(dataWidthChoice));
    setModComponent(dataWidthChoice);
    GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.gridx=1;
    gridBagConstraints4.gridy=1;
    gridBagConstraints4.anchor=GridBagConstraints.WEST;
    gridBagConstraints4.fill=GridBagConstraints.NONE;
    gridBagConstraints4.insets = new Insets(5,5,0,0);
    gridBagLayout1.setConstraints(dataWidthChoice, gridBagConstraints4);
    paramPanel.add(dataWidthChoice);
    signedPanel = new Panel();
    CheckboxGroup group = new CheckboxGroup();
    signedButton = new Checkbox("Signed", true, group);
    // Only signedButton is registered and mapped to Signed; unsignedButton shares its
    // CheckboxGroup, so selecting it clears signedButton, whose state is the one tied to the
    // parameter.
    setModComponent(signedButton);
    unsignedButton = new Checkbox("Unsigned", false, group);
    GridLayout gridLayout1 = new GridLayout(2,1);
    signedPanel.setLayout(gridLayout1);
    signedPanel.add(signedButton);
    signedPanel.add(unsignedButton);
    signedRadioButtonBox= new Box(signedPanel,"Sign",Orientation.CENTER);
    GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
    gridBagConstraints5.gridx=1;
    gridBagConstraints5.gridy=2;
    gridBagConstraints5.anchor=GridBagConstraints.WEST;
    gridBagConstraints5.fill=GridBagConstraints.NONE;
    gridBagConstraints5.insets = new Insets(5,0,0,0);
    gridBagLayout1.setConstraints(signedRadioButtonBox, gridBagConstraints5);
    paramPanel.add(signedRadioButtonBox);
    // The name field is marked as the name component, and buildPanel runs last, after every widget
    // has been added to paramPanel.
    setNameComponent(componentNameField);
    buildPanel();
  }
    /**
     * Matches the widget by reference against the three registered fields and looks up the
     * parameter by name; any other component, or an exception from the lookup (which is printed),
     * yields null.
     */
    protected ParamParam getAssociatedSimParam(Component component) {
      try {
        ((ParametricSim)theSim).getParams();
        if (component == componentNameField)
          return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
        else  if (component == dataWidthChoice)
          return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
        else  if (component == signedButton)
          return ((ParametricSim)theSim).getParamParam(simSignedButtonName);
      } catch (Exception e) {
        System.out.println(e);
      }
      return null;
    }
    /**
     * Compares p by reference with the parameters fetched by name and returns the label for width
     * or sign; any other parameter, or a lookup whose exception is silently ignored, falls back to
     * the superclass name.
     */
    protected String getSimDisplayName(ParamParam p) {
      try {
        if (p == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
          return "Input Width";
        else if (p == ((ParametricSim)theSim).getParamParam(simSignedButtonName))
           return "Sign";
      } catch (Exception ex) {
      }
      return super.getSimDisplayName(p);
    }
}
