/*
 * Builds the AWT editor that tsb16xVHT loads for itself: a grid whose first row edits the
 * component name in a text field and whose second row picks Output_Width from a drop-down. setSim
 * creates the panel and both rows, registers each control with the superclass and finishes with
 * buildPanel. getAssociatedSimParam and getSimDisplayName then tie controls to the sim's
 * parameters by casting the sim to ParametricSim.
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

public class tsb16xVHTGUI extends SimCustomizerPanel {
  
  Label componentNameLabel;
  TextField componentNameField;
  Label dataWidthLabel;
  Choice dataWidthChoice;
  
  /**
   * Must stay equal to the parameter name tsb16xVHT registers, or the width control gets no
   * parameter.
   */
  String simDataWidthFieldName = "Output_Width";
  
  /**
   * Needed by the reflective newInstance in tsb16xVHT, which calls setSim afterwards; until then
   * every control is null.
   */
  public tsb16xVHTGUI() {
  }
  
  public tsb16xVHTGUI( Sim s ) {
    setSim( s );
  }
  
  public void setSim( Sim s ) {
    super.setSim( s );
    
    // Replacing both containers means each setSim starts an empty layout instead of extending the
    // previous one.
    super.modComponents = new Vector();
    super.paramPanel = new Panel();
    GridBagLayout gb = new GridBagLayout();
    super.paramPanel.setLayout( gb );

    componentNameLabel = new Label( "Component Name:" );
    componentNameLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets( 5, 5, 0, 0 );
    
    gb.setConstraints( componentNameLabel, constraints );
    super.paramPanel.add( componentNameLabel );
    
    componentNameField = new TextField( 20 );
    
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 0;
    // Only the name field has horizontal weight, so it takes the extra width when the panel
    // widens.
    constraints.weightx = 100;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    constraints.insets = new Insets( 5, 5, 0, 0 );
  
    gb.setConstraints( componentNameField, constraints );
    super.paramPanel.add( componentNameField );
    
    super.setModComponent( componentNameField );

    dataWidthLabel = new Label( "Output Width:" );
    dataWidthLabel.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
    
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.EAST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets( 5, 5, 0, 0 );
    
    gb.setConstraints( dataWidthLabel, constraints );
    super.paramPanel.add( dataWidthLabel );
    
    dataWidthChoice = new Choice();
    // initChoice runs after the field is assigned, so the reference comparison in
    // getAssociatedSimParam finds this choice; it gets a null parameter if the lookup fails.
    super.initChoice( dataWidthChoice, getAssociatedSimParam( dataWidthChoice ) );

    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets( 5, 5, 0, 0 );

    gb.setConstraints( dataWidthChoice, constraints );   
    super.paramPanel.add( dataWidthChoice );

    super.setModComponent( dataWidthChoice );

    super.setNameComponent( componentNameField );
    super.buildPanel(); 
    
  }
  
  /**
   * Controls are matched by reference; an unknown control or any lookup exception, including a
   * failed cast, ends in null, with the exception printed to standard output.
   */
  protected ParamParam getAssociatedSimParam( Component c ) {
    try {
      ((ParametricSim)theSim).getParams();
      if( c == componentNameField )
        return ((ParametricSim)theSim).getParamParam( simComponentNameFieldName );
      else if( c == dataWidthChoice )
        return ((ParametricSim)theSim).getParamParam( simDataWidthFieldName );
    } catch( Exception e ) {
      System.out.println(e);
    }
    return null;
  }
  
  protected String getSimDisplayName( ParamParam pp ) {
    try {
      // Compares the parameter object by reference against the width entry; errors are ignored and
      // fall through to the superclass name.
      if( pp == ((ParametricSim)theSim).getParamParam( simDataWidthFieldName ) ) 
        return "Output Width";
    } catch( Exception e ) { }
    return super.getSimDisplayName( pp );
  }

}
