/*
 * Builds an AWT form for the delayVHT parameters and keeps the stages field's color in step with
 * whether its text is valid. setSim lays out four rows on a GridBagLayout: component name, port
 * width choice, pipeline stages with its allowed range, and the RPM checkbox. Each input is tied
 * to its parameter through getAssociatedSimParam and registered with the superclass before
 * buildPanel. getSimDisplayName supplies readable names for the three parameters, and
 * textValueChanged recolors the stages field against the limits captured in setSim.
 */
package ellarel.delay.lib;

import java.awt.Checkbox;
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
import java.awt.event.TextEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;

/**
 * Customizer panel for the delayVHT block.
 */
public class delayVHTGUI extends SimCustomizerPanel
{	
	java.awt.Label componentNameLabel;
	java.awt.TextField componentNameField;
	java.awt.Label dataWidthLabel;
        java.awt.Choice dataWidthChoice;
	java.awt.Label delayStagesLabel;
	java.awt.Label delayStagesRangeLabel;
	java.awt.TextField delayStagesField;
        java.awt.Label RPMLabel;
        java.awt.Checkbox RPMCheckbox;

	/**
	 * Copied from the stages parameter in setSim; until then both are 0, so textValueChanged would
	 * reject every number other than 0.
	 */
	int delayStagesLowerLimit;
	int delayStagesUpperLimit;
        /**
         * These strings must match the parameter names added in delayVHT.addAllParams, since every
         * lookup goes through getParamParam by name.
         */
        String  simDataWidthFieldName = "Port_Width",
                simDelayStagesFieldName = "Pipeline_Stages",
                simCreateRPMButtonName  = "Create_RPM";

      /**
       * No-argument form used when delayVHT creates this panel by class name; setSim is called on
       * it afterwards.
       */
      public delayVHTGUI() {
      }
  public delayVHTGUI(Sim sim){
          setSim(sim);
      }

    public void setSim(Sim sim) {
      super.setSim(sim);

      // Each setSim call starts a fresh component list and panel, so calling it again replaces the
      // earlier form rather than adding to it.
      super.modComponents = new Vector();
      super.paramPanel = new Panel();

      GridBagLayout paramLayout = new GridBagLayout();
      super.paramPanel.setLayout(paramLayout);

      componentNameLabel = new Label("Component Name:");
      componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      // Column 0 holds the right-aligned labels and column 1 the inputs, with one row per
      // parameter.
      GridBagConstraints layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 0;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.insets = new Insets(5,5,0,0);
      paramLayout.setConstraints(componentNameLabel, layoutConstraints);
      super.paramPanel.add(componentNameLabel);

      componentNameField = new TextField(20);
      setModComponent( componentNameField );
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 1;
      layoutConstraints.gridy = 0;
      // Only the name field has weight, so it alone takes up spare horizontal space.
      layoutConstraints.weightx = 100.0;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
      layoutConstraints.insets = new Insets(5,0,0,0);
      paramLayout.setConstraints(componentNameField, layoutConstraints);
      super.paramPanel.add(componentNameField);

      dataWidthLabel = new Label("Port Width:");
      dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 1;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,5,0,0);
      paramLayout.setConstraints(dataWidthLabel, layoutConstraints);
      super.paramPanel.add(dataWidthLabel);

      dataWidthChoice = new Choice();
      // dataWidthChoice must be assigned before this call, because getAssociatedSimParam matches
      // components by identity against these fields.
      initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
      setModComponent( dataWidthChoice );
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 1;
      layoutConstraints.gridy = 1;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,0,0,0);
      paramLayout.setConstraints(dataWidthChoice, layoutConstraints);
      super.paramPanel.add(dataWidthChoice);

      delayStagesLabel = new Label("Pipeline Stages:");
      delayStagesLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 2;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,5,0,0);
      paramLayout.setConstraints(delayStagesLabel, layoutConstraints);
      super.paramPanel.add(delayStagesLabel);

      // The stages field and its range label share an inner panel so that both fit in column 1 of
      // row 2.
      Container delayInnerPanel = new Panel();
      GridBagLayout delayInnerLayout = new GridBagLayout();
      delayInnerPanel.setLayout(delayInnerLayout);

      delayStagesField = new TextField(4);
      initTextField(delayStagesField, getAssociatedSimParam(delayStagesField));
      setModComponent( delayStagesField );
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 1;
      layoutConstraints.gridy = 0;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,0,0,0);
      delayInnerLayout.setConstraints(delayStagesField, layoutConstraints);
      delayInnerPanel.add(delayStagesField);
		
      // The stages parameter must come back as a non-null IntParam, or the cast or the limit reads
      // fail and the rest of the form is not built.
      IntParam delays = (IntParam)(Object)getAssociatedSimParam(delayStagesField);
      delayStagesLowerLimit = delays.getLowerLimit();
      delayStagesUpperLimit = delays.getUpperLimit();
		
      delayStagesRangeLabel = new Label( new StringBuffer("(").append(delayStagesLowerLimit)
                                                     .append("-").append(delayStagesUpperLimit)
                                                     .append(")")
                                                      .toString() );
      delayStagesRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 2;
      layoutConstraints.gridy = 0;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,10,0,0);
      delayInnerLayout.setConstraints(delayStagesRangeLabel, layoutConstraints);
      delayInnerPanel.add(delayStagesRangeLabel);

      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 1;
      layoutConstraints.gridy = 2;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,0,0,0);
      paramLayout.setConstraints(delayInnerPanel, layoutConstraints);
      super.paramPanel.add(delayInnerPanel);

      Label createRPMLabel = new Label("Create RPM:");
      createRPMLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 0;
      layoutConstraints.gridy = 3;
      layoutConstraints.anchor = GridBagConstraints.EAST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,5,0,0);
      paramLayout.setConstraints(createRPMLabel, layoutConstraints);
      super.paramPanel.add(createRPMLabel);

      RPMCheckbox = new Checkbox();
      initCheckbox(RPMCheckbox, getAssociatedSimParam(RPMCheckbox));
      setModComponent( RPMCheckbox );
      layoutConstraints = new GridBagConstraints();
      layoutConstraints.gridx = 1;
      layoutConstraints.gridy = 3;
      layoutConstraints.anchor = GridBagConstraints.WEST;
      layoutConstraints.fill = GridBagConstraints.NONE;
      layoutConstraints.insets = new Insets(5,0,0,0);
      paramLayout.setConstraints(RPMCheckbox, layoutConstraints);
      super.paramPanel.add(RPMCheckbox);


      	// set the sim component name
          super.setNameComponent( componentNameField );
          componentNameField.addKeyListener(this);

      	// mark the stages field as integer input
          super.setIntComponent( delayStagesField );
          delayStagesField.addKeyListener(this);


        // Called last, once every input has been registered with setModComponent and given its
        // role.
        super.buildPanel();
  }
	
  protected ParamParam getAssociatedSimParam(Component component){
          ParamParam toRetParam = null;
          try{
             ((ParametricSim) super.theSim).getParams();
             // The parameter list is fetched first; each input is then matched by identity, and an
             // unmatched component or any exception leaves the result null.
             if (component == componentNameField)
                toRetParam = ((ParametricSim)super.theSim).getParamParam( super.simComponentNameFieldName );
             else if (component == dataWidthChoice)
                toRetParam = ((ParametricSim)super.theSim).getParamParam( simDataWidthFieldName );
             else if (component == delayStagesField)
                toRetParam = ((ParametricSim)super.theSim).getParamParam( simDelayStagesFieldName );
             else if (component == RPMCheckbox)
                toRetParam = ((ParametricSim)super.theSim).getParamParam( simCreateRPMButtonName );
          }catch(Exception e){System.out.println(e);}
          return toRetParam;
   }

  protected String getSimDisplayName(ParamParam param){
        String displayName = null;
          try{
             // The match is by identity against the sim's own parameter objects, not by comparing
             // names.
             if (param == ((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName))
                displayName = "Port Width";
             else if (param == ((ParametricSim)super.theSim).getParamParam(simDelayStagesFieldName))
                displayName = "Pipeline Stages";
             else if (param == ((ParametricSim)super.theSim).getParamParam(simCreateRPMButtonName))
                displayName = "Create RPM";
          }catch(Exception e){}

      // Null means no match or a swallowed exception, so in those cases the superclass supplies
      // the name.
      return displayName!=null?displayName:super.getSimDisplayName(param);
  }


        public void textValueChanged(TextEvent e){
          // The superclass handles the event first; the check below only sets the stages field's
          // color.
          super.textValueChanged(e);
	  // bounds check against the parameter range; empty is allowed

          if(e.getSource() == delayStagesField){
	    int num;
	    String text = delayStagesField.getText();

	    // Empty text keeps whatever color the field already has.
	    if(text.length()>0){
	      // Try and get an integer representation
	      try{
		// With limits 1 and 600, for example, 17 turns black, 0 and 601 turn red at the range
		// check, and 12a turns red here through the parse failure.
		num = Integer.valueOf(text).intValue();
	      } catch (Exception exc){
		delayStagesField.setForeground(Color.red);
		return;
	      }
	      // Check the range
	      if(num < delayStagesLowerLimit || num > delayStagesUpperLimit){
		delayStagesField.setForeground(Color.red);
		return;
	      }
	      // Only a whole number within both limits restores black.
	      delayStagesField.setForeground(Color.black);
	    }
	  }
        }
}
