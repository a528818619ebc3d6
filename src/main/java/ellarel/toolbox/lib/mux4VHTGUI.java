/*
 * Builds the customizer dialog for mux4VHT: a component-name text field, a Port_Width choice and a
 * Create_RPM checkbox. They sit in a GridBagLayout grid with labels in column 0 and controls in
 * column 1. All construction happens in setSim, which the no-argument constructor skips, so the
 * panel stays empty until a sim is set. Each control is bound to a sim parameter through
 * getAssociatedSimParam, which matches the control by identity against the fields.
 * getSimDisplayName supplies readable names for the two parameters and defers to the base class
 * for any others.
 */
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

public class mux4VHTGUI extends SimCustomizerPanel
{
  Label componentNameLabel;
  TextField componentNameField;
  Label dataWidthLabel;
  Choice dataWidthChoice;
  Label RPMLabel;
  Checkbox RPMCheckbox;
  /**
   * These strings must match the parameter names registered in mux4VHT.addAllParams, or the
   * lookups below find no matching parameter for the width and RPM controls.
   */
  String simDataWidthFieldName = "Port_Width";
  String simCreateRPMButtonName = "Create_RPM";
  public mux4VHTGUI()
        {
        }
   public mux4VHTGUI(Sim sim) {
        setSim(sim);
  }

  public void setSim(Sim sim) {
        super.setSim(sim);
        // A fresh vector and panel are made on each call, so calling setSim again rebuilds the
        // controls instead of adding to the old ones.
        super.modComponents = new Vector();
        super.paramPanel = new Panel();
        GridBagLayout paramLayout = new GridBagLayout();
        super.paramPanel.setLayout(paramLayout);
        GridBagConstraints paramConstraints;
//Creating component name row.
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        paramConstraints = new GridBagConstraints();
        paramConstraints.gridx = 0; paramConstraints.gridy = 0;
        paramConstraints.anchor = GridBagConstraints.WEST; paramConstraints.fill = GridBagConstraints.HORIZONTAL;
        paramConstraints.insets = new Insets(5, 5, 0, 0);
        paramLayout.setConstraints(componentNameLabel, paramConstraints);
        super.paramPanel.add(componentNameLabel);
        componentNameField = new TextField(20);
        paramConstraints = new GridBagConstraints();
        paramConstraints.gridx = 1; paramConstraints.gridy = 0;
        paramConstraints.weightx = 100; paramConstraints.anchor = GridBagConstraints.EAST;
        paramConstraints.fill = GridBagConstraints.HORIZONTAL; paramConstraints.insets = new Insets(5, 0, 0, 0);
        paramLayout.setConstraints(componentNameField, paramConstraints);
        super.paramPanel.add(componentNameField);
        this.setModComponent(componentNameField);
//Creating selectioners for component parameters

//Width select Choice:
        dataWidthLabel = new Label("Port Width:");
        dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        paramConstraints = new GridBagConstraints();
        paramConstraints.gridx = 0; paramConstraints.gridy = 1;
        paramConstraints.anchor = GridBagConstraints.EAST; paramConstraints.fill = GridBagConstraints.NONE;
        paramConstraints.insets = new Insets(5, 5, 0, 0);
        paramLayout.setConstraints(dataWidthLabel, paramConstraints);
        super.paramPanel.add(dataWidthLabel);
        dataWidthChoice = new Choice();
        // dataWidthChoice must be assigned before this call, because getAssociatedSimParam
        // compares the component against that field by reference; initChoice then receives
        // whatever parameter that lookup returns.
        this.initChoice(dataWidthChoice, this.getAssociatedSimParam(dataWidthChoice));
        paramConstraints = new GridBagConstraints();
        paramConstraints.gridx = 1; paramConstraints.gridy = 1;
        paramConstraints.anchor = GridBagConstraints.WEST; paramConstraints.fill = GridBagConstraints.NONE;
        paramConstraints.insets = new Insets(5, 0, 0, 0);
        paramLayout.setConstraints(dataWidthChoice, paramConstraints);
        super.paramPanel.add(dataWidthChoice);
        this.setModComponent(dataWidthChoice);

// RPM select Checkbox
        Label RPMLabel;
        RPMLabel = new Label("Create RPM:");
        RPMLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        paramConstraints = new GridBagConstraints();
        // Row 2 is left empty, and GridBagLayout gives an empty row no height, so this row appears
        // directly below the width row.
        paramConstraints.gridx = 0; paramConstraints.gridy = 3;
        paramConstraints.anchor = GridBagConstraints.EAST; paramConstraints.fill = GridBagConstraints.NONE;
        paramConstraints.insets = new Insets(5, 5, 0, 0);
        paramLayout.setConstraints(RPMLabel, paramConstraints);
        super.paramPanel.add(RPMLabel);
        RPMCheckbox = new Checkbox();
        // RPMCheckbox is likewise assigned before its lookup, so the identity test can find it.
        this.initCheckbox(RPMCheckbox, this.getAssociatedSimParam(RPMCheckbox));
        this.setModComponent(RPMCheckbox);
        paramConstraints = new GridBagConstraints();
        paramConstraints.gridx = 1; paramConstraints.gridy = 3;
        paramConstraints.anchor = GridBagConstraints.WEST; paramConstraints.fill = GridBagConstraints.NONE;
        paramConstraints.insets = new Insets(5, 0, 0, 0);
        paramLayout.setConstraints(RPMCheckbox, paramConstraints);
        super.paramPanel.add(RPMCheckbox);

        // Marking the name field and calling buildPanel come last, after every control has been
        // registered through setModComponent.
        this.setNameComponent(componentNameField);
        this.buildPanel();
}

        protected ParamParam getAssociatedSimParam(Component c)
        {
                try
                {
                ((ParametricSim)super.theSim).getParams();
                // Components are matched by reference. A component not listed here, or a lookup
                // that throws, yields null, and the exception is printed to standard output.
                if (c == componentNameField)
                        return (ParamParam)((ParametricSim)super.theSim).getParamParam(super.simComponentNameFieldName);
                if (c == dataWidthChoice)
                        return (ParamParam)((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName);
                if (c == RPMCheckbox)
                        return (ParamParam)((ParametricSim)super.theSim).getParamParam(simCreateRPMButtonName);
                }
                catch ( Exception e)
                {
                     System.out.println(e);
                }
                return null;
        }
        protected String getSimDisplayName(ParamParam mp)
        {
                try
                {
                // These are the same identity tests as in getAssociatedSimParam. Exceptions are
                // ignored, and any other parameter, including the component name, falls through to
                // the base class.
                if(mp == ((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName))
                        return "Port Width";
                if(mp == ((ParametricSim)super.theSim).getParamParam(simCreateRPMButtonName))
                        return "Create RPM";
                }
                catch (Exception e)
                {
                }
                return super.getSimDisplayName(mp);
        }
}
