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

/* 
** 	adreVHTGUI
**     Customizer panel for adreVHT
**
*/ 
public class adreVHTGUI extends SimCustomizerPanel   /* Custom panel */
  {
    Label componentNameLabel, dataWidthLabel;   	 /* Labels for name and input width */
    TextField componentNameField;			 /* TextField for component name */
    Choice dataWidthChoice;
    Box signedRadioButtonBox;
    Panel signedPanel;
    Checkbox signedButton, unsignedButton;

    /*
    ** These must match the parameter names in the Sim
    */
    
    String simDataWidthFieldName   = "Input_Width";
    String simSignedButtonName     = "Signed";
    

    public adreVHTGUI() 
     { 
     }

 public adreVHTGUI(Sim theSim) 
     {
        setSim(theSim);
     }

  /* 
  **  Implement the "setSim" method with custom code
  */

  public void setSim(Sim theSim) 
   {
     super.setSim(theSim);

     // modComponents must exist before the setModComponent calls below, which register controls in
     // it.
     super.modComponents  = new Vector<>();    // must be called 
     super.paramPanel     = new Panel();		// Panel lays out params

     GridBagLayout gb = new GridBagLayout();
     super.paramPanel.setLayout(gb);
     GridBagConstraints c;

     componentNameLabel = new Label("Component Name:");	// Name label
     componentNameLabel.setFont(new Font("Dialog",Font.PLAIN, 12)); /* set the font */

     c            = new GridBagConstraints();
     c.gridx      = 0;
     c.gridy      = 0;
     c.anchor     = GridBagConstraints.WEST; 
     c.fill       = GridBagConstraints.HORIZONTAL;
     c.insets     = new Insets(5, 5, 0, 0);
     gb.setConstraints(componentNameLabel, c);
     super.paramPanel.add(componentNameLabel);             /* Add Name label  */

     componentNameField = new TextField(20); 		/* Name field  */
     setModComponent(componentNameField);	        /* codify all mod comps   */

     c            = new GridBagConstraints();
     c.gridx      = 1;
     c.gridy      = 0;
     // weightx gives the name field all extra horizontal space; no other cell sets a weight.
     c.weightx    = 100;
     c.anchor     = GridBagConstraints.EAST;
     c.fill       = GridBagConstraints.HORIZONTAL;
     c.insets     = new Insets(5, 5, 0, 0);
     gb.setConstraints(componentNameField, c);
     super.paramPanel.add(componentNameField);         	/* Add textfield to panel */


     /*
     **  Input width choice and label
     */

     dataWidthLabel = new Label("Input Width:");
     dataWidthLabel.setFont(new Font("Dialog",Font.PLAIN, 12)); /* set the font */

     c            = new GridBagConstraints();
     c.gridx      = 0;
     c.gridy      = 1;
     c.anchor     = GridBagConstraints.EAST;
     c.fill       = GridBagConstraints.NONE;
     c.insets     = new Insets(5, 5, 0, 0);
     gb.setConstraints(dataWidthLabel, c);
     super.paramPanel.add(dataWidthLabel);

     // The field must be assigned before initChoice, because getAssociatedSimParam matches the
     // control by identity against this field.
     dataWidthChoice = new Choice();
     initChoice(dataWidthChoice,getAssociatedSimParam(dataWidthChoice)); 
     setModComponent(dataWidthChoice);

     c            = new GridBagConstraints();
     c.gridx      = 1;
     c.gridy      = 1;
     c.anchor     = GridBagConstraints.WEST;
     c.fill       = GridBagConstraints.NONE;
     c.insets     = new Insets(5, 5, 0, 0);
     gb.setConstraints(dataWidthChoice, c);
     super.paramPanel.add(dataWidthChoice);

     signedPanel   = new Panel();		/* Panel of radio buttons for sign */
     CheckboxGroup cg = new CheckboxGroup();
     // Only signedButton is registered and mapped to the Signed parameter. unsignedButton shares
     // its CheckboxGroup, so choosing it clears signedButton, and that is how unsigned mode is
     // set.
     signedButton = new Checkbox("Signed",true, cg);
     setModComponent(signedButton);
     unsignedButton  = new Checkbox("Unsigned",false, cg);
     GridLayout gl = new GridLayout(2,1);       /* 1 col, 2 rows */
     signedPanel.setLayout(gl);
     signedPanel.add(signedButton);
     signedPanel.add(unsignedButton);
     signedRadioButtonBox  = new Box(signedPanel,"Sign", Orientation.CENTER);

     c            = new GridBagConstraints();
     // The sign box sits in column 1 under the width choice, with nothing in column 0. Its left
     // inset is 0, where the other rows use 5.
     c.gridx      = 1;
     c.gridy      = 2;
     c.anchor     = GridBagConstraints.WEST;
     c.fill       = GridBagConstraints.NONE;
     c.insets     = new Insets(5, 0, 0, 0);
     gb.setConstraints(signedRadioButtonBox, c);
     super.paramPanel.add(signedRadioButtonBox);

     /*
	** setNameComponent is called after all controls are added
	*/
        setNameComponent(componentNameField);


     // buildPanel comes last, after every control and the name component are set.
     buildPanel();
  }

  /*
  **	Returns the ParamParam object that corresponds to the given
  **	modComponent.
  */

	protected ParamParam getAssociatedSimParam(Component modComponent) {
		try { 
          ((ParametricSim)theSim).getParams();
			// Controls are matched by identity, so this must be the same object passed to
			// setModComponent. Any other component, or an exception, returns null.
			if (modComponent == componentNameField) {
				return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
			}
			else if (modComponent == dataWidthChoice) {
				return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
		 	}
			else if (modComponent == signedButton) {
				return ((ParametricSim)theSim).getParamParam(simSignedButtonName);
			}
		}
		catch (Exception e) { System.out.println(e); }
		return null;
	}

  /*
  **	Maps a given Sim parameter to the name that is displayed for it.
  **	The method falls back on super's version for any un-specified
  **	name mappings.
  */

	protected String getSimDisplayName(ParamParam simParam) {
		try {
			// Parameters without a mapping here, and any lookup failure, fall back to the
			// superclass name.
			if (simParam == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName)) {
				return "Input Width";
			}
			else if (simParam == ((ParametricSim)theSim).getParamParam(simSignedButtonName)) {
				return "Sign";
			}
		}
		catch (Exception e) { }
		return (super.getSimDisplayName(simParam));
	}

}
