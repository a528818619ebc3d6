package ellarel.toolbox.lib;

import java.awt.Checkbox;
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

/**
 * Customizer panel for mux2VHT: component name in row 0, port width chooser in row 1, RPM checkbox
 * in row 3; labels sit in column 0 and inputs in column 1.
 */
public class mux2VHTGUI extends SimCustomizerPanel
{
  // Data members and components
  Label componentNameLabel;
  TextField componentNameField;
  Label dataWidthLabel;
  Choice dataWidthChoice;
  Label RPMLabel;
  Checkbox RPMCheckbox;
  
  // Names of fields in the simulator for associated components.
  String simDataWidthFieldName    = "Port_Width";
  /**
   * These strings must match the parameter names added in mux2VHT.addAllParams exactly, since
   * every lookup goes by name.
   */
  String simCreateRPMButtonName   = "Create_RPM";
  
  // Required ctor for instantiation by class name
  public mux2VHTGUI()
  {
  }
  
  // Typical, 1-arg ctor
  public mux2VHTGUI(Sim theSim)
  {
    setSim(theSim);
  }
  
  // Set up the simulator. Creates the components and establishes
  // their relationship with the fields in the simulator.
  public void setSim(Sim theSim)
  {
    super.setSim(theSim);
    // A fresh Vector on each call, so components registered by an earlier setSim are not kept.
    modComponents = new Vector();
    // Create the panel and grid bag layout, add them to the
    // SimCustomizerPanel
    paramPanel = new Panel();
    GridBagLayout paramPanelLayout = new GridBagLayout();
    paramPanel.setLayout( paramPanelLayout );
    
    // Create the component name label
    // The Labels are always in column 0
    componentNameLabel = new Label("Component Name:");
    componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    // Apply the constraints to the componentNameLabel
    // and add it to the panel
    GridBagConstraints componentNameLabelConstraints = new GridBagConstraints();
    componentNameLabelConstraints.gridx = 0;
    componentNameLabelConstraints.gridy = 0;
    componentNameLabelConstraints.anchor = GridBagConstraints.WEST;
    componentNameLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
    // Insets are top, left, bottom, right: labels get a 5 pixel left margin and fields none, so
    // each field sits right beside its label.
    componentNameLabelConstraints.insets = new Insets(5,5,0,0);
    paramPanelLayout.setConstraints( componentNameLabel,
                                     componentNameLabelConstraints );
    paramPanel.add(componentNameLabel);
    
    // Create the component name field
    // The fields are always in column 1
    componentNameField = new TextField(20);
    
    // Apply the constraints to the componentNameField
    // and add it to the panel
    GridBagConstraints componentNameFieldConstraints = new GridBagConstraints();
    componentNameFieldConstraints.gridx = 1;
    componentNameFieldConstraints.gridy = 0;
    // This is the only nonzero weightx, so column 1 takes all spare horizontal space and the name
    // field stretches with it.
    componentNameFieldConstraints.weightx = 100;     // Expand in this column
    componentNameFieldConstraints.anchor = GridBagConstraints.EAST;
    componentNameFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    componentNameFieldConstraints.insets = new Insets(5,0,0,0);
    paramPanelLayout.setConstraints( componentNameField,
                                     componentNameFieldConstraints );
    paramPanel.add(componentNameField);
    setModComponent(componentNameField);
    
    // Create the Data Width label
    // The Labels are always in column 0
    dataWidthLabel = new Label("Port Width:");
    dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    // Apply the constraints to the dataWidthLabel
    // and add it to the panel
    GridBagConstraints dataWidthLabelConstraints = new GridBagConstraints();
    dataWidthLabelConstraints.gridx = 0;
    dataWidthLabelConstraints.gridy = 1;
    dataWidthLabelConstraints.anchor = GridBagConstraints.EAST;
    dataWidthLabelConstraints.fill = GridBagConstraints.NONE; // No resize
    dataWidthLabelConstraints.insets = new Insets(5,5,0,0);
    paramPanelLayout.setConstraints( dataWidthLabel,
                                     dataWidthLabelConstraints );
    paramPanel.add(dataWidthLabel);
    
    // Create the data width chooser.
    // The choosers are always in column 1
    dataWidthChoice = new Choice();
    // dataWidthChoice must be assigned before this call, because getAssociatedSimParam matches
    // components by reference and would otherwise return null.
    initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
    
    // Apply the constraints to the dataWidthChoice
    // and add it to the panel
    GridBagConstraints dataWidthConstraints = new GridBagConstraints();
    dataWidthConstraints.gridx = 1;
    dataWidthConstraints.gridy = 1;
    dataWidthConstraints.anchor = GridBagConstraints.WEST;
    dataWidthConstraints.fill = GridBagConstraints.NONE;    // No resize
    dataWidthConstraints.insets = new Insets(5,0,0,0);
    paramPanelLayout.setConstraints( dataWidthChoice, dataWidthConstraints );
    paramPanel.add(dataWidthChoice);
    setModComponent(dataWidthChoice);
    
    // Create the Create RPM label
    // The Labels are always in column 0
    Label RPMLabel = new Label("Create RPM:");
    RPMLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    
    // Apply the constraints to the RPMLabel
    // and add it to the panel
    GridBagConstraints RPMLabelConstraints = new GridBagConstraints();
    RPMLabelConstraints.gridx = 0;
    // No component uses row 2, so GridBagLayout gives that row no height and this row sits
    // directly under the width row.
    RPMLabelConstraints.gridy = 3;
    RPMLabelConstraints.anchor = GridBagConstraints.EAST;
    RPMLabelConstraints.fill = GridBagConstraints.NONE;      // No resize
    RPMLabelConstraints.insets = new Insets(5,5,0,0);
    paramPanelLayout.setConstraints(RPMLabel, RPMLabelConstraints);
    paramPanel.add(RPMLabel);
    
    // Create the checkbox.
    // The checkbox is in column 1
    RPMCheckbox = new Checkbox();
    // As with the chooser, RPMCheckbox is assigned before its parameter is looked up.
    initCheckbox(RPMCheckbox, getAssociatedSimParam(RPMCheckbox));
    setModComponent(RPMCheckbox);
    
    // Apply the constraints to the RPMCheckbox
    // and add it to the panel
    GridBagConstraints RPMCheckboxConstraints = new GridBagConstraints();
    RPMCheckboxConstraints.gridx = 1;
    RPMCheckboxConstraints.gridy = 3;
    RPMCheckboxConstraints.anchor = GridBagConstraints.WEST;
    RPMCheckboxConstraints.fill = GridBagConstraints.NONE; // No resize
    RPMCheckboxConstraints.insets = new Insets(5,0,0,0);
    paramPanelLayout.setConstraints( RPMCheckbox, RPMCheckboxConstraints );
    paramPanel.add(RPMCheckbox);
    
    setNameComponent(componentNameField);
    // Every component has been added to paramPanel before buildPanel runs.
    buildPanel();
    
  }
  
  /**
   * Maps a component to its simulator parameter by reference. An unknown component gives null; a
   * sim that is not a ParametricSim also gives null, after the exception is printed.
   */
  protected ParamParam getAssociatedSimParam(Component comp)
  {
    ParamParam param = null;
    try
    {
      ((ParametricSim) theSim).getParams();
      
      if (comp == componentNameField)
      { // Get the simulation param describing the component name
        param = ((ParametricSim) theSim).getParamParam(simComponentNameFieldName);
      }
      else if (comp == dataWidthChoice)
      { // Get the simulation param describing the data width
        param = ((ParametricSim) theSim).getParamParam(simDataWidthFieldName);
      }
      else if (comp == RPMCheckbox)
      { // Get the simulation param describing RPM creation
        param = ((ParametricSim) theSim).getParamParam(simCreateRPMButtonName);
      }
    }
    catch (Exception e)
    {
      System.out.println(e);
    }
    return param;
  }
  // Maps simulator names to more user friendly property names.
  protected String getSimDisplayName(ParamParam param)
  {
    // Parameters are compared by reference; if a lookup throws, the superclass display name is
    // used.
    try{
      if (param == ((ParametricSim) theSim).getParamParam(simDataWidthFieldName))
      {
        return "Port Width";
      }
      else if ( param == ((ParametricSim) theSim).getParamParam(simCreateRPMButtonName))
      {
        return "Create RPM";
      }
    }
    catch(Exception e){
    }
    return super.getSimDisplayName(param);
  }
}
