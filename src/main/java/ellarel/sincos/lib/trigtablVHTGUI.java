/*
 * Builds the parameter editor for the two-width table block as a three-row grid. Row 0 holds the
 * component name, row 1 the input width choice with a sample count beside it, and row 2 the output
 * width choice. Each choice is filled from the simulator parameter it maps to, which is found by
 * comparing the component against the fields. Only the input width choice is listened to here, and
 * each selection in it rewrites the sample count. Fields stay null until setSim runs, so the
 * no-argument constructor gives an empty panel until then.
 */
package ellarel.sincos.lib;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class trigtablVHTGUI extends SimCustomizerPanel
{
    //labels and comboboxes
    Label 	componentNameLabel;
    TextField 	componentNameField;
    Label 	addressWidthLabel;
    Choice 	addressWidthChoice;
    Label 	sampleLabel;
    Label 	outDataWidthLabel;
    Choice 	outDataWidthChoice;

    /**
     * These names must match the parameter names the simulator registers, or the lookups below
     * return nothing.
     */
    String 	simAddWidthFieldName = "Input_Width";
    String 	simOutDataWidthFieldName = "Output_Width"; 
   
    public trigtablVHTGUI() {
	super();
    }//trigtablVHTGUI

    public trigtablVHTGUI(Sim aSim) {
	super();
	setSim(aSim);
    }//trigtablVHTGUI

    public void setSim(Sim aSim) {
	// The superclass is given the simulator first, because getAssociatedSimParam reads it through
	// theSim while the choices are built.
	super.setSim(aSim);
	GridBagLayout gBag;
	GridBagConstraints gBagConstraints;

	// A fresh vector and panel are created on every call, so calling setSim again rebuilds the
	// editor from scratch.
	super.modComponents = new Vector();

	super.paramPanel = new Panel();
	gBag = new GridBagLayout();
	super.paramPanel.setLayout(gBag);
	
	// Component Name
	componentNameLabel =  new Label("Component Name:");
	componentNameLabel.setFont(new Font("Dialog",Font.PLAIN,12));
	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 0;
	gBagConstraints.gridy = 0;

	gBagConstraints.anchor = GridBagConstraints.EAST;
	gBagConstraints.fill = GridBagConstraints.NONE;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(componentNameLabel,gBagConstraints);
	super.paramPanel.add(componentNameLabel);

	componentNameField = new TextField(20);
	setModComponent(componentNameField);
	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 1;
	gBagConstraints.gridy = 0;
	// The large weightx combined with HORIZONTAL fill lets the name field take up any extra width
	// in column 1.
	gBagConstraints.weightx = 100.0;

	gBagConstraints.anchor = GridBagConstraints.WEST;
	gBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(componentNameField,gBagConstraints);
	super.paramPanel.add(componentNameField);

	// Address Width
	addressWidthLabel =  new Label("Input Width:");
	addressWidthLabel.setFont(new Font("Dialog",Font.PLAIN,12));
	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 0;
	gBagConstraints.gridy = 1;

	gBagConstraints.anchor = GridBagConstraints.EAST;
	gBagConstraints.fill = GridBagConstraints.NONE;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(addressWidthLabel,gBagConstraints);
	super.paramPanel.add(addressWidthLabel);

	// This nested panel puts the choice and the sample count together in the single column-1 cell
	// of row 1.
	Container addrPanel = new Panel();
	GridBagLayout addrGBL = new GridBagLayout();
	addrPanel.setLayout(addrGBL);
	// The field is assigned before initChoice runs, because getAssociatedSimParam matches the
	// component by identity against this field.
	addressWidthChoice = new Choice();
	addressWidthChoice.addItemListener(this);
	initChoice(addressWidthChoice, getAssociatedSimParam(addressWidthChoice));

	setModComponent(addressWidthChoice);

	GridBagConstraints addrCons = new GridBagConstraints();
	addrCons.gridx = 0;
	addrCons.gridy = 0;

	addrCons.anchor = GridBagConstraints.WEST;
	addrCons.fill = GridBagConstraints.NONE;
        addrCons.insets = new Insets(5,0,0,0);

	addrGBL.setConstraints(addressWidthChoice,addrCons);
	addrPanel.add(addressWidthChoice);

	// Starts from the selected Input_Width and is rewritten when the input width choice changes.
	sampleLabel =  new Label(samplesText() + "  ");
	sampleLabel.setFont(new Font("Dialog",Font.PLAIN,12));


        addrCons = new GridBagConstraints();
	addrCons.gridx = 1;
	addrCons.gridy = 0;

	addrCons.anchor = GridBagConstraints.WEST;
	addrCons.fill = GridBagConstraints.NONE;
	addrCons.insets = new Insets(5,5,0,0);

	addrGBL.setConstraints(sampleLabel,addrCons);
	addrPanel.add(sampleLabel);


	// The nested panel is placed under the name field, in column 1 of row 1.
	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 1;
	gBagConstraints.gridy = 1;
	gBagConstraints.anchor = GridBagConstraints.WEST;
	gBagConstraints.fill = GridBagConstraints.NONE;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(addrPanel,gBagConstraints);
	super.paramPanel.add(addrPanel);


	//Output Data Width
	outDataWidthLabel =  new Label("Output Width:");
	outDataWidthLabel.setFont(new Font("Dialog",Font.PLAIN,12));
	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 0;
	gBagConstraints.gridy = 2;

	gBagConstraints.anchor = GridBagConstraints.EAST;
	gBagConstraints.fill = GridBagConstraints.NONE;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(outDataWidthLabel,gBagConstraints);
	super.paramPanel.add(outDataWidthLabel);

	// No item listener is added here, so changes to this choice go only to whatever the superclass
	// handles.
	outDataWidthChoice = new Choice();
	initChoice(outDataWidthChoice, getAssociatedSimParam(outDataWidthChoice));
	setModComponent(outDataWidthChoice);

	gBagConstraints = new GridBagConstraints();
	gBagConstraints.gridx = 1;
	gBagConstraints.gridy = 2;

	gBagConstraints.anchor = GridBagConstraints.WEST;
	gBagConstraints.fill = GridBagConstraints.NONE;
	gBagConstraints.insets = new Insets(5,5,0,0);

	gBag.setConstraints(outDataWidthChoice,gBagConstraints);
	super.paramPanel.add(outDataWidthChoice);
  
        // The name component and all modifiable components are registered before buildPanel, which
        // comes last.
        setNameComponent(componentNameField);

	//done calling setter functions
	buildPanel();

    }//setSim


    /**
     * Returns the parameter for the given component by reference comparison. It returns null for a
     * component it does not recognise, and null after printing the exception if a lookup fails.
     */
    protected ParamParam getAssociatedSimParam(Component inField) {
       ParamParam retParam=null;
       try {
           ((ParametricSim)theSim).getParams();
           if(inField == componentNameField) {
	      retParam = ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
           } else if (inField == addressWidthChoice) {
	      retParam = ((ParametricSim)theSim).getParamParam(simAddWidthFieldName);
	   } else if (inField == outDataWidthChoice) {
	      retParam = ((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName);
	   }   

       } catch (Exception ex) {
               System.out.println(ex);
           }           

       return retParam;
    }//getAssociatedSimParam

    /**
     * Gives display names for the two width parameters. Any other parameter, or a lookup that
     * throws, falls through to the superclass.
     */
    protected String getSimDisplayName(ParamParam tmpParam) {
        try {

            if (tmpParam == ((ParametricSim)theSim).getParamParam(simAddWidthFieldName)) {
	      return "Input Width";
            } else if (tmpParam == ((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName) ) {
              return "Output Width";
	    }//else
        } catch (Exception ex) {
	  }//catch 

      return super.getSimDisplayName(tmpParam);
    }//getSimDisplayName 

    /**
     * The sample count is 2 to the power of the selected Input Width, so 10 gives "(1024 samples)".
     * A selected item that is not a number counts as 6, 64 samples.
     */
    private String samplesText() {
        int depth=6;
	try {
	   // If the choice has no selection, getSelectedItem returns null and parseInt throws, so the
	   // default is kept here as well.
	   depth = Integer.parseInt(addressWidthChoice.getSelectedItem());
	} catch (Exception ex) {
	}
	// The count is a shift, so 3 gives 8 and 10 gives 1024.
	return new StringBuffer("(").append(String.valueOf(1<<depth)).append(" samples)").toString();
    }

    public void itemStateChanged(ItemEvent ie) {
        // Events from the input width choice only refresh the sample count, and the return skips
        // the superclass handler for them.
        if(ie.getSource() == addressWidthChoice) {
	    sampleLabel.setText(samplesText());
	    return;
        } //if
        super.itemStateChanged(ie);
    }
 

}//trigtablVHTGUI
