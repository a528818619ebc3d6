package ellarel.combfilt.lib;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;

/**
 * Customizer with a component name field and choices for the two parameters of combfiltVHT.
 */
public class combfiltVHTGUI extends SimCustomizerPanel
{
	//Declare variables for GUI components.
    Label componentNameLabel;
    TextField componentNameField;
    Label dataWidthLabel;
    Choice dataWidthChoice;
    Label delayLengthLabel;
    Choice delayLengthChoice;
    
    //Declare variables for simulation parameter names.
    String simDataWidthFieldName = "Input_Width";
    String simDelayLengthFieldName = "Pipeline_Stages";
    
    /**
     * Needed because combfiltVHT creates this panel with newInstance and calls setSim afterwards;
     * the panel is built only in setSim.
     */
    public combfiltVHTGUI()
    {
    }
    
    public combfiltVHTGUI(Sim sim)
    {
        this.setSim(sim);
    }
    
    public void setSim(Sim sim)
    {               
        super.setSim(sim);
        
        //Create a new Vector on which to register created components.
        modComponents = new java.util.Vector();
        
        //Create a new Panel for the customizer.
        paramPanel = new Panel();
        GridBagLayout gridBag = new GridBagLayout();
        paramPanel.setLayout(gridBag);
        
        //# ---------- COMPONENT NAME FIELD ----------
        ///Create a Label for the component name text field.
        this.componentNameLabel = new Label("Component Name:");
        this.componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        
        //Set the Label's position using GridBagConstraints.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.componentNameLabel, constraints);
        
        //Add this Label to the main Panel.
        paramPanel.add(componentNameLabel);
        
        //Create a TextField on which to specify the component name.
        this.componentNameField = new TextField(20);
        super.setModComponent(this.componentNameField);
        
        //Set this TextField's position using GridBagConstraints.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Only the name field is given horizontal weight, so it takes all extra width when the
        // panel grows.
        constraints.weightx=100;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.componentNameField, constraints);
        
        //Add this TextField to the main Panel.
        paramPanel.add(componentNameField);
        
        //# ---------- DATA WIDTH CHOICE ----------
        //Create a Label for the data width Choice
        this.dataWidthLabel = new Label("Input Width:");
        this.dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        
        //Set the Label's position using GridBagConstraints.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.dataWidthLabel, constraints);
        
        //Add this Label to the main Panel.
        paramPanel.add(dataWidthLabel);
        
        //Create a Choice on which to specify the data width of the component.
        this.dataWidthChoice = new Choice();
        // The Choice must be assigned to its field first, because the lookup matches components by
        // identity against these fields.
        ParamParam associatedSimParam = getAssociatedSimParam(this.dataWidthChoice);
        initChoice(this.dataWidthChoice, associatedSimParam);
        super.setModComponent(this.dataWidthChoice);
        
        //Set this Choice's position using GridBagConstraints.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.dataWidthChoice, constraints);
        
        //Add this Choice to the main Panel.
        paramPanel.add(dataWidthChoice);
        
        //# ---------- DELAY LENGTH CHOICE ----------
        //Create a Label for the delay length Choice
        this.delayLengthLabel = new Label("Pipeline Stages:");
        this.delayLengthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        
        //Set the Label's position using GridBagConstraints.
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.delayLengthLabel, constraints);
        
        //Add this Label to the main Panel.
        paramPanel.add(delayLengthLabel);
        
        //Create a Choice on which to specify the delay length of the
        //component.
        this.delayLengthChoice = new Choice();
        // Same ordering as above: delayLengthChoice is set before it is looked up.
        associatedSimParam = getAssociatedSimParam(this.delayLengthChoice);
        initChoice(this.delayLengthChoice, associatedSimParam);
        super.setModComponent(this.delayLengthChoice);
        
        //Set this Choice's position using GridBagConstraints.
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(this.delayLengthChoice, constraints);
        
        //Add this Choice to the main Panel.
        paramPanel.add(delayLengthChoice);
        
        // Runs after every component has been created and added to paramPanel.
        setNameComponent(this.componentNameField);
        buildPanel();
    }
    
    //Finds and returns a pointer to the ParamParam in the Sim object
    //that is associated with the given GUI component.
    protected ParamParam getAssociatedSimParam(Component comp)
    {
        ParamParam rv = null;
        try
        {
            ((ParametricSim)this.theSim).getParams();
            // Components are compared by reference, so any other component yields null.
            if (comp==this.componentNameField)
            {
                rv = ((ParametricSim)this.theSim).getParamParam(this.simComponentNameFieldName);
            }
            else if (comp==this.dataWidthChoice)
            {
                rv = ((ParametricSim)this.theSim).getParamParam(this.simDataWidthFieldName);
            }
            else if (comp==this.delayLengthChoice)
            {
                rv = ((ParametricSim)this.theSim).getParamParam(this.simDelayLengthFieldName);
            }
        }
        catch (Exception ex)
        {
            // Errors, including a Sim that is not a ParametricSim, are printed and null is
            // returned.
            System.out.println(ex);
        }
        return rv;
    }
    
    //Returns the display name of the given Sim parameter.
    protected String getSimDisplayName(ParamParam pp)
    {
        String rv = null;
        try
        {
            // Parameters are compared by reference to the objects held by the Sim.
            if (pp == ((ParametricSim)this.theSim).getParamParam(this.simDataWidthFieldName))
            {
                rv = "Input Width";
            }
            else if (pp == ((ParametricSim)this.theSim).getParamParam(this.simDelayLengthFieldName))
            {
                rv = "Pipeline Stages";
            }
        }
        catch (Exception ex)
        {
        }
        // The name field and any unknown parameter fall through to here.
        if (rv == null)
        {
            //Otherwise invoke the superclass to get the default name.
            rv = super.getSimDisplayName(pp);
        }
        return rv;
    }
}
