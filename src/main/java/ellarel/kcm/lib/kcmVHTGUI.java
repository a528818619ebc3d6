/*
 * Builds the settings panel for a sim with a variable input A and a constant coefficient, and
 * keeps the coefficient's text in step with its chosen radix and sign. setSim lays out a name
 * field, a "Variable A" group (width choice and sign pair) and a "Constant Coefficient" group
 * (width choice, value field, sign pair and Hex/Decimal pair), registers the editable controls
 * with the superclass and asks getAssociatedSimParam for each control's sim parameter. The flags
 * radixIsHex and constBSigned record how the coefficient text is currently read. itemStateChanged
 * calls setConstantB while those flags still hold the old settings, then updates them.
 * verifyConstantB turns the field red or black as it is edited, and updateSimParam parses hex text
 * itself before handing an int to the sim.
 */
package ellarel.kcm.lib;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

/**
 * Each editable control is tied to a sim parameter by comparing object identity against the fields
 * below, so these fields must hold the exact component instances that are registered.
 */
public class kcmVHTGUI extends SimCustomizerPanel
{

  Label componentNameLabel;
  TextField componentNameField;

  Box   VarABox;
  Panel VarAPanel;
  Box   ConstBBox;
  Panel ConstBPanel;
  
  // these are the ui components of the variable A and constant coefficient panels:
  Label dataWidthVarALabel;
  Choice dataWidthVarAChoice;
  Label dataWidthConstBLabel;
  Choice dataWidthConstBChoice;
  Box   SignedVarABox;
  Panel SignedVarAPanel;
  Checkbox signedVarAButton;
  Checkbox unsignedVarAButton;
  Box   SignedConstBBox;
  Panel SignedConstBPanel;
  Checkbox signedConstBButton;
  Checkbox unsignedConstBButton;
  Label constantConstBLabel;
  TextField constantConstBField;
  Box   RadixButtonBox;
  Panel RadixPanel;
  Checkbox radixHexButton;
  Checkbox radixDecButton;

  // these are used to determine the state of the constant coefficient's properties
  boolean radixIsHex = true;
  /**
   * Both flags start out matching the checkbox defaults set in setSim, where Hex and Unsigned
   * Coefficient begin checked; if those defaults change, these must change with them.
   */
  boolean constBSigned = false;
  

  // these are the field names used by the sim associated with this simcustomizerpanel's
  // mod components
  String simADataWidthFieldName = "A_Width";
  /**
   * These names are passed to getParamParam to look up the sim's parameters, and they must match
   * the sim's own parameter names; the component name field uses the inherited
   * simComponentNameFieldName instead.
   */
  String simASignButtonName = "Signed_Input_Data";
  String simBDataWidthFieldName = "Coef_Width";
  String simBSignButtonName = "Signed_Coefficient";
  String simConstantFieldName = "Coefficient";

  public kcmVHTGUI()
  { super();
  }
  public kcmVHTGUI(Sim sim)
  { super();
    setSim(sim);
  }
  /**
   * Every call replaces modComponents and paramPanel with new objects, so all controls are rebuilt
   * from the new sim and the previous ones are dropped.
   */
  public void setSim(Sim theSim)
  {
    super.setSim(theSim);
    modComponents = new Vector();
    paramPanel = new Panel();
    
    GridBagLayout gridbag0 = new GridBagLayout();
    paramPanel.setLayout(gridbag0);

    Panel left = new Panel();
    componentNameLabel = new Label("Component Name:");    
    componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));        
    left.add(componentNameLabel);
    componentNameField = new TextField(20);
    setModComponent(componentNameField);
    left.add(componentNameField);
 
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = c.WEST;
    c.fill = c.NONE;
    c.insets = new Insets(5,5,0,0); 
    gridbag0.setConstraints(left,c);
    paramPanel.add(left);

    VarAPanel = new Panel();
    GridBagLayout gridbagVar = new GridBagLayout();
    VarAPanel.setLayout(gridbagVar);
    dataWidthVarALabel = new Label("A Width:");    
    dataWidthVarALabel.setFont(new Font("Dialog", Font.PLAIN, 12));        
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = c.EAST;
    c.fill = c.NONE;
    c.insets = new Insets(0,5,0,10); 
    gridbagVar.setConstraints(dataWidthVarALabel,c);
    VarAPanel.add(dataWidthVarALabel);
    dataWidthVarAChoice = new Choice();
    // The choice is stored in its field before this call because getAssociatedSimParam identifies
    // it by comparing against that field.
    initChoice(dataWidthVarAChoice, getAssociatedSimParam(dataWidthVarAChoice));
    setModComponent(dataWidthVarAChoice);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    c.anchor = c.WEST;
    c.fill = c.NONE;
    c.insets = new Insets(0,10,0,0); 
    gridbagVar.setConstraints(dataWidthVarAChoice,c);
    VarAPanel.add(dataWidthVarAChoice);

    // Only the "signed" box of each pair is registered as a mod component, so its single checked
    // state stands for the sign parameter; the "unsigned" box just shares its CheckboxGroup.
    CheckboxGroup signedVarA = new CheckboxGroup();
    signedVarAButton = new Checkbox("Signed Input Data", false, signedVarA);
    setModComponent(signedVarAButton);
    unsignedVarAButton = new Checkbox("Unsigned Input Data", true, signedVarA);
    SignedVarAPanel = new Panel();
    GridLayout signedLayoutA = new GridLayout(2,1);
    SignedVarAPanel.setLayout(signedLayoutA);
    SignedVarAPanel.add(signedVarAButton);
    SignedVarAPanel.add(unsignedVarAButton);
    SignedVarABox = new Box(SignedVarAPanel, "Sign", Orientation.CENTER);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.anchor = c.EAST;
    c.fill = c.NONE;
    c.insets = new Insets(0,0,0,0); 
    gridbagVar.setConstraints(SignedVarABox,c);
    VarAPanel.add(SignedVarABox);

    VarABox = new Box(VarAPanel, "Variable A", Orientation.LEFT);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.anchor = c.EAST;
    c.fill = c.HORIZONTAL;
    c.insets = new Insets(0,5,0,0); 
    gridbag0.setConstraints(VarABox,c);
    paramPanel.add(VarABox);

    ConstBPanel = new Panel();
    GridBagLayout gridbagConst = new GridBagLayout();
    ConstBPanel.setLayout(gridbagConst);
    dataWidthConstBLabel = new Label("Coefficient Width:");    
    dataWidthConstBLabel.setFont(new Font("Dialog", Font.PLAIN, 12));        
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = c.EAST;
    c.fill = c.NONE;
    c.insets = new Insets(0,5,0,10); 
    gridbagConst.setConstraints(dataWidthConstBLabel,c);
    ConstBPanel.add(dataWidthConstBLabel);
    dataWidthConstBChoice = new Choice();
    initChoice(dataWidthConstBChoice, getAssociatedSimParam(dataWidthConstBChoice));
    setModComponent(dataWidthConstBChoice);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 0;
    c.anchor = c.WEST;
    c.fill = c.NONE;
    c.insets = new Insets(0,10,0,0); 
    gridbagConst.setConstraints(dataWidthConstBChoice,c);
    ConstBPanel.add(dataWidthConstBChoice);

    constantConstBLabel = new Label("Coefficient:");    
    constantConstBLabel.setFont(new Font("Dialog", Font.PLAIN, 12));        
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.anchor = c.EAST;
    c.fill = c.NONE;
    c.insets = new Insets(0,5,0,10); 
    gridbagConst.setConstraints(constantConstBLabel,c);
    ConstBPanel.add(constantConstBLabel);
    constantConstBField = new TextField(8);
    // The field starts at "0", which is valid in either radix and either sign mode.
    constantConstBField.setText("0");
    setModComponent(constantConstBField);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 1;
    c.anchor = c.WEST;
    c.fill = c.NONE;
    c.insets = new Insets(0,10,0,0); 
    gridbagConst.setConstraints(constantConstBField,c);
    ConstBPanel.add(constantConstBField);

    CheckboxGroup signedConstB = new CheckboxGroup();
    signedConstBButton = new Checkbox("Signed Coefficient", false, signedConstB);
    setModComponent(signedConstBButton);
    unsignedConstBButton = new Checkbox("Unsigned Coefficient", true, signedConstB);
    SignedConstBPanel = new Panel();
    GridLayout signedLayoutConst = new GridLayout(2,1);
    SignedConstBPanel.setLayout(signedLayoutConst);
    SignedConstBPanel.add(signedConstBButton);
    SignedConstBPanel.add(unsignedConstBButton);
    SignedConstBBox = new Box(SignedConstBPanel, "Sign", Orientation.CENTER);
    c = new GridBagConstraints();
    c.gridx = 1;
    c.gridy = 2;
    c.anchor = c.EAST;
    c.fill = c.HORIZONTAL;
    c.insets = new Insets(0,10,0,0); 
    gridbagConst.setConstraints(SignedConstBBox,c);
    ConstBPanel.add(SignedConstBBox);

    CheckboxGroup radixChoiceConst = new CheckboxGroup();
    radixHexButton = new Checkbox("Hex", true, radixChoiceConst);
    radixDecButton = new Checkbox("Decimal", false, radixChoiceConst);
    RadixPanel = new Panel();
    GridLayout RadixLayoutConst  = new GridLayout(2,1);
    RadixPanel.setLayout(RadixLayoutConst);
    RadixPanel.add(radixHexButton);
    RadixPanel.add(radixDecButton);
    RadixButtonBox = new Box(RadixPanel,"Radix", Orientation.CENTER);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.anchor = c.EAST;
    c.fill = c.HORIZONTAL;
    c.insets = new Insets(0,0,0,10); 
    gridbagConst.setConstraints(RadixButtonBox,c);
    ConstBPanel.add(RadixButtonBox);
    
    ConstBBox = new Box(ConstBPanel, "Constant Coefficient", Orientation.LEFT);
    c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 2;
    c.anchor = c.WEST;
    c.fill = c.HORIZONTAL;
    c.insets = new Insets(0,0,0,0); 
    gridbag0.setConstraints(ConstBBox,c);
    paramPanel.add(ConstBBox);

    // The coefficient field is registered as the hex component because the radix flag starts as
    // hex.
    setNameComponent(componentNameField);
    setHexComponent(constantConstBField);

    // These listeners feed itemStateChanged, which keeps the coefficient text and flags
    // consistent; the Variable A controls are not attached here.
    dataWidthConstBChoice.addItemListener(this);
    signedConstBButton.addItemListener(this);
    unsignedConstBButton.addItemListener(this);
    radixHexButton.addItemListener(this);
    radixDecButton.addItemListener(this);

    // The layout built above is finished by buildPanel.
    buildPanel();
  } 

  /**
   * Returns the sim parameter bound to a UI component, or null for a component with no binding,
   * such as the unsigned and radix boxes. Any exception, for example a sim that is not a
   * ParametricSim, is printed and also yields null.
   */
  protected ParamParam getAssociatedSimParam(Component aComp)
  { try 
    { ((ParametricSim)theSim).getParams(); 
      if (aComp == componentNameField)  return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
      else if (aComp == dataWidthVarAChoice)  return ((ParametricSim)theSim).getParamParam(simADataWidthFieldName);
      else if (aComp == dataWidthConstBChoice)  return ((ParametricSim)theSim).getParamParam(simBDataWidthFieldName);
      else if (aComp == signedVarAButton)  return ((ParametricSim)theSim).getParamParam(simASignButtonName);
      else if (aComp == signedConstBButton)  return ((ParametricSim)theSim).getParamParam(simBSignButtonName);
      else if (aComp==constantConstBField)  return ((ParametricSim)theSim).getParamParam(simConstantFieldName);
    } 
    catch (Exception e) { System.out.println(e); }
    return null;
  }

  /**
   * Gives user-facing names for this panel's parameters. If a lookup throws, or no parameter
   * matches, the superclass name is used.
   */
  protected String getSimDisplayName(ParamParam aParam)
  { try
    { if (aParam == ((ParametricSim)theSim).getParamParam(simADataWidthFieldName)) return "Variable A Bit Width";
      if (aParam == ((ParametricSim)theSim).getParamParam(simBDataWidthFieldName)) return "Constant Coefficient Bit Width";
      if (aParam == ((ParametricSim)theSim).getParamParam(simASignButtonName))  return "Variable A Sign";
      if (aParam == ((ParametricSim)theSim).getParamParam(simBSignButtonName))  return "Constant Coefficient Sign";
      if (aParam == ((ParametricSim)theSim).getParamParam(simConstantFieldName))  return "Constant Coefficient Value";
    }
    catch (Exception e) { }
    return super.getSimDisplayName(aParam);
  }

 /**
  * Only the coefficient field in hex mode is handled here; decimal text and all other components
  * go to the superclass. In hex mode the text is parsed base 16, and when the coefficient is
  * signed it is passed with the width to getTwosComplement. A width that is not a number reaches
  * that call as -1.
  */
 protected String updateSimParam(Component aComp, ParamParam aParam)
 { if (aComp == constantConstBField && radixIsHex)
   { int intValue = 0;
     try { intValue = Integer.parseInt(constantConstBField.getText(), 16); }
     catch (Exception ex) { return new StringBuffer("Illegal Hex value entered for param ").append(aParam.getDisplayName()).toString(); }
     if (constBSigned) // signed coefficient, so do conversion to twos complement
     { String s = dataWidthConstBChoice.getSelectedItem();
       int i = -1;
       try { i = Integer.parseInt(s); } catch (Exception e) {} 
       intValue = getTwosComplement(intValue, i);
     }
     return setSimParamWithInt(aParam, intValue);
   }
   else
  	 return super.updateSimParam(aComp, aParam);
 }
  //
  //  validateComponent()
  //
  protected String validateComponent(Component UIComp, ParamParam theParam)
  { 	
    // An empty coefficient is rejected here, even though verifyConstantB on its own accepts empty
    // text.
    if (UIComp == constantConstBField)
    { String cVal = constantConstBField.getText();
      if (cVal == null || cVal.length() == 0 || !verifyConstantB(radixIsHex ? 16 : 10, constBSigned))
		    return "Illegal value specified for Constant Coefficient.";
    }  
    return super.validateComponent(UIComp, theParam);
  }

 /* For Decimal mode
  * if unsigned: the range is 0 to 2^w (exclusive). Check that the number is in the range and not negative
  * if signed: the range is -2^(w-1) to 2^(w-1) (exclusive), and check that the number is in that range.
  * change the color: red is error which means it's out of range.
  *
  * for Hex mode
  * unsigned: range is 0 to 2^w
  * signed: range is 0 to 2^w
  * 	return true if number is in that range, and no - sign is present.
  * An empty field is accepted.
  */
  private boolean verifyConstantB(int radix, boolean signed)
  { constantConstBField.setForeground(Color.black);

    // The text is parsed in the radix the caller passes, not necessarily the one shown by the
    // radix buttons, which lets setConstantB check a value under its old settings.
    String aventuraLeft = constantConstBField.getText();

  	if (aventuraLeft == null | aventuraLeft.length() == 0)
  		return true;

  	int intConstant = 0;
    try { intConstant = Integer.parseInt(aventuraLeft, radix); }
    catch (Exception ex) { constantConstBField.setForeground(Color.red); return false; }

    String s = dataWidthConstBChoice.getSelectedItem();
    int kcmDataWidth = -1;
    try { kcmDataWidth = Integer.parseInt(s); }
    catch (Exception ex) { constantConstBField.setForeground(Color.red); return false; }

    int minNum = 0;
    // Example: with width 8, the range is 0 to 255 for unsigned decimal and for hex in either sign
    // mode, and -128 to 127 for signed decimal.
    int maxNum = 1 << kcmDataWidth; // max number is same as 2^(kcmDataWidth)
    if (signed)   // check for signed range
    { if (radix == 10)
      {	minNum = -(1 << (kcmDataWidth - 1));
        maxNum = 1 << (kcmDataWidth - 1);
      } else // hex signed
      {	minNum = 0;
        maxNum = 1 << kcmDataWidth;
      }
    }
    // minor check for hex; hex signed/unsigned range is same and minNum is 0, so we got it covered here        
    if (minNum <= intConstant && intConstant < maxNum)
    { // check for illegal - sign, due to unsigned numbers  
      // A negative value is refused unless the mode is signed decimal, so hex text such as "-5"
      // turns red.
      if (intConstant < 0 && !(signed && radix == 10))// decimal signed allows - sign
      { constantConstBField.setForeground(Color.red);
        return false;
      }
      else
      { constantConstBField.setForeground(Color.black);
        return true;
      }
    } else // number is out of range
    { constantConstBField.setForeground(Color.red);
        return false;
    }
  }

/**
 * two actions is performed with this function.
 * 1. changes decimal/hex radix to oppisite value 
 * 2. changes signed/unsigned mode
 * It is possible to just perform either 1 or 2 or both at the same time.
 * Each type of change is detected by comparing the requested radix and sign
 * with radixIsHex and constBSigned.
 */

  private void setConstantB(boolean useNewRadix, boolean useNewSign)
  { boolean radixChanged = (useNewRadix == radixIsHex) ? false : true; 
    boolean signChanged = (useNewSign == constBSigned) ? false: true;

    if (!radixChanged && !signChanged) // nothing to do
    	return;
    
    String aventuraLeft = constantConstBField.getText();
    // Empty text is treated as "0", so the charAt(0) check below always has a character to read.
    if (aventuraLeft == null || aventuraLeft.length() == 0)
      aventuraLeft = "0";
    // now it is guaranteed this string is str.len > 0 and not null
    if (radixChanged)
    { 
	    // validate the current value. If it is invalid, set to 0, and call it a day
	    if (!verifyConstantB(radixIsHex ? 16 : 10, constBSigned)) // oldRadix
	    { constantConstBField.setText("0");
	      return;
	    }
	    
	    // useNewRadix true means switching to hex, so the text is read as decimal and written as
	    // hex, and the other way round.
	    int fromRadix = (useNewRadix ? 10 : 16);
	    int toRadix = (useNewRadix ? 16 : 10);
	    String s = "";
	    int d = Integer.parseInt(aventuraLeft, fromRadix);
	    if (useNewSign) // signed coefficient: convert through two's complement
	    { String s1 = dataWidthConstBChoice.getSelectedItem();
	      int i1 = -1;
	      try { i1 = Integer.parseInt(s1); } catch (Exception e) {} 
	
	      // Going from decimal to hex on a signed coefficient uses getUnsignedTwosComplement with
	      // the selected width; going from hex to decimal uses getTwosComplement. If the width
	      // text cannot be parsed, -1 is passed.
	      if (fromRadix == 10) // hex signed
	        s = Integer.toString(getUnsignedTwosComplement(d, i1), toRadix);
	      else  // decimal signed
	        s = Integer.toString(getTwosComplement(d, i1), toRadix);
	    } else
	      s = Integer.toString(d, toRadix);
	    // Integer.toString writes lowercase hex digits. Example: unsigned decimal "12" becomes "c"
	    // when switching to hex.
	    constantConstBField.setText(s);
    }
    if (signChanged)
    {
      // This uses the text read before any radix rewrite above. When the coefficient switches to
      // unsigned, a leading minus is dropped, so "-5" becomes "5".
      if (!useNewSign && aventuraLeft.charAt(0) == '-') // delete - sign 
        constantConstBField.setText(aventuraLeft.substring(1));
    }
  }

  /**
   * Every edit of the coefficient field is checked right away so its color shows whether it is in
   * range; other text events go to the superclass.
   */
  public void textValueChanged(TextEvent e)
  { if (e.getSource() == constantConstBField)
    { verifyConstantB(radixIsHex ? 16 : 10, constBSigned);    
	  }
	  else super.textValueChanged(e);
  }

  /**
   * The superclass handles the event first; the branches below then keep the coefficient text
   * consistent with the controls.
   */
  public void itemStateChanged(ItemEvent e)
  {
  	super.itemStateChanged(e);
  	Object src = e.getSource();
  	if( src == dataWidthConstBChoice )
  	 	{
  	 		// A width change only rechecks and recolors the current text; the value itself is
  	 		// never rewritten.
  	 		verifyConstantB(radixIsHex ? 16 : 10, constBSigned);    
  	 		return;      
  	 	}  	 	
  	 	if((src == radixHexButton)||(src == radixDecButton))
  	 	{
      		// The Hex box's state is the requested radix. setConstantB compares it with the old
      		// flag, and only then is the flag updated.
      		boolean curState = radixHexButton.getState();
   			setConstantB(curState, constBSigned);
   			radixIsHex = curState;
   			return;
   		}
 
  	 	if(( src == signedConstBButton ) || (src == unsignedConstBButton) )
  	 	{
    		// setConstantB checks the value under the old sign, so when the sign really changes
    		// the value is checked again under the new one to recolor the field.
    		boolean curState = signedConstBButton.getState();
    		setConstantB(radixIsHex, curState);
    		if (curState != constBSigned)
    			verifyConstantB(radixIsHex ? 16 : 10, curState);
    		constBSigned = curState;
    		return;
    	}
    	
  }
}
