package ellarel.kcm.lib;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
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

import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

/**
 * Custom GUI for the Kcmpipe. It enforces constraints on the
 * signedness and value of the constant coefficient, which can be
 * entered in hex or decimal. The sim to customize is passed in
 * through setSim.
 */
public class kcmpipeVHTGUI extends SimCustomizerPanel
 {
	/**
	 * Create an empty kcmpipeVHTGUI. Setting the sim is 
	 * accomplished by calling setSim(sim) or is 
	 * called by invoking the constructor with an argument. * 
	 * @see kcmpipeVHTGUI#kcmpipeVHTGUI(Sim)
	 * @see kcmpipeVHTGUI#setSim(Sim)
	 */
	public kcmpipeVHTGUI()
	{
	}
	/**
	 * Create  a kcmpipeVHTGUI with the specified sim. Setting the sim is 
	 * accomplished by calling setSim(sim) or is 
	 * called by invoking the constructor with an argument. * 
	 * @param vhtSim is the sim to attach
	 * @see kcmpipeVHTGUI#kcmpipeVHTGUI()
	 * @see kcmpipeVHTGUI#setSim(Sim)
	 */
	public kcmpipeVHTGUI( Sim vhtSim )
	{
		// Everything is built inside setSim, so this constructor and a later setSim call give the
		// same panel.
		setSim(vhtSim);
	}
	/**
	 * Rebuilds the whole parameter panel for the given sim. The sim is stored first because
	 * initChoice and getAssociatedSimParam read theSim. Each control is assigned to its field
	 * before it is looked up, since the lookup compares by reference. The custom listeners are
	 * added only after every control they touch exists.
	 */
	public void setSim(Sim sim)
	{
		super.setSim(sim);
		// A fresh list, so controls registered by an earlier setSim call are dropped.
		super.modComponents = new Vector();
		super.paramPanel = new Panel();
		GridBagLayout paramLayout = new GridBagLayout();
		super.paramPanel.setLayout(paramLayout);
		Container compNamePanel;
		compNamePanel = new Panel();
		compNameLabel = new Label("Component Name:");
		compNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		compNamePanel.add(compNameLabel);
		compNameField = new TextField(20);
		setModComponent(compNameField);
		compNamePanel.add(compNameField);
		GridBagConstraints gridBagConstraints7;
		gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.fill = GridBagConstraints.NONE;
		gridBagConstraints7.insets = new Insets(5, 5, 0, 0);
		paramLayout.setConstraints(compNamePanel, gridBagConstraints7);
		super.paramPanel.add(compNamePanel);
		varAPanel = new Panel();
		GridBagLayout varALayout = new GridBagLayout();
		varAPanel.setLayout(varALayout);
		dataWidthLabelvarA = new Label("A Width:");
		dataWidthLabelvarA.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.fill = GridBagConstraints.NONE;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 10);
		varALayout.setConstraints(dataWidthLabelvarA, gridBagConstraints1);
		varAPanel.add(dataWidthLabelvarA);
		dataWidthChoicevarA = new Choice();
		initChoice(dataWidthChoicevarA, getAssociatedSimParam(dataWidthChoicevarA));
		setModComponent(dataWidthChoicevarA);
		GridBagConstraints gridBagConstraints2;
		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.fill = GridBagConstraints.NONE;
		gridBagConstraints2.insets = new Insets(0, 10, 0, 0);
		varALayout.setConstraints(dataWidthChoicevarA, gridBagConstraints2);
		varAPanel.add(dataWidthChoicevarA);
		CheckboxGroup SignCheckboxGroup1;
		SignCheckboxGroup1 = new CheckboxGroup();
		normalvarA = new Checkbox("Signed Input Data", false, SignCheckboxGroup1);
		// Only the signed box is registered with a sim parameter. The group keeps its partner the
		// exact opposite, so one state carries the value.
		setModComponent(normalvarA);
		normalvarAInv = new Checkbox("Unsigned Input Data", true, SignCheckboxGroup1);
		normalPanelvarA = new Panel();
		GridLayout SignLayout1 = new GridLayout(2, 1);
		normalPanelvarA.setLayout(SignLayout1);
		normalPanelvarA.add(normalvarA);
		normalPanelvarA.add(normalvarAInv);
		normalBoxvarA = new Box(normalPanelvarA, "Sign", Orientation.CENTER);
		GridBagConstraints gridBagConstraints3;
		gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.fill = GridBagConstraints.NONE;
		gridBagConstraints3.insets = new Insets(0, 0, 0, 0);
		varALayout.setConstraints(normalBoxvarA, gridBagConstraints3);
		varAPanel.add(normalBoxvarA);
		varABox = new Box(varAPanel, "Variable A", Orientation.LEFT);
		GridBagConstraints gridBagConstraints5;
		gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints5.insets = new Insets(0, 5, 0, 0);
		paramLayout.setConstraints(varABox, gridBagConstraints5);
		super.paramPanel.add(varABox);
		constBPanel = new Panel();
		GridBagLayout constBLayout = new GridBagLayout();
		constBPanel.setLayout(constBLayout);
		dataWidthLabelconstB = new Label("Coefficient Width:");
		dataWidthLabelconstB.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints8;
		gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 0;
		gridBagConstraints8.anchor = GridBagConstraints.EAST;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.insets = new Insets(0, 5, 0, 10);
		constBLayout.setConstraints(dataWidthLabelconstB, gridBagConstraints8);
		constBPanel.add(dataWidthLabelconstB);
		dataWidthChoiceconstB = new Choice();
		initChoice(dataWidthChoiceconstB, getAssociatedSimParam(dataWidthChoiceconstB));
		setModComponent(dataWidthChoiceconstB);
		GridBagConstraints gridBagConstraints9;
		gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 0;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.fill = GridBagConstraints.NONE;
		gridBagConstraints9.insets = new Insets(0, 10, 0, 0);
		constBLayout.setConstraints(dataWidthChoiceconstB, gridBagConstraints9);
		constBPanel.add(dataWidthChoiceconstB);
		constantLabelconstB = new Label("Coefficient:");
		constantLabelconstB.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints10;
		gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.anchor = GridBagConstraints.EAST;
		gridBagConstraints10.fill = GridBagConstraints.NONE;
		gridBagConstraints10.insets = new Insets(0, 5, 0, 10);
		constBLayout.setConstraints(constantLabelconstB, gridBagConstraints10);
		constBPanel.add(constantLabelconstB);
		constantFieldconstB = new TextField(8);
		// Starts at 0, which is within range for every width, sign and radix.
		constantFieldconstB.setText("0");
		setModComponent(constantFieldconstB);
		GridBagConstraints gridBagConstraints11;
		gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.fill = GridBagConstraints.NONE;
		gridBagConstraints11.insets = new Insets(0, 10, 0, 0);
		constBLayout.setConstraints(constantFieldconstB, gridBagConstraints11);
		constBPanel.add(constantFieldconstB);
		CheckboxGroup SignCheckboxGroup2;
		SignCheckboxGroup2 = new CheckboxGroup();
		normalconstB = new Checkbox("Signed Coefficient", false, SignCheckboxGroup2);
		setModComponent(normalconstB);
		normalconstBInv = new Checkbox("Unsigned Coefficient", true, SignCheckboxGroup2);
		normalPanelconstB = new Panel();
		GridLayout SignLayout2 = new GridLayout(2, 1);
		normalPanelconstB.setLayout(SignLayout2);
		normalPanelconstB.add(normalconstB);
		normalPanelconstB.add(normalconstBInv);
		normalBoxconstB = new Box(normalPanelconstB, "Sign", Orientation.CENTER);
		GridBagConstraints gridBagConstraints12;
		gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.anchor = GridBagConstraints.EAST;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.insets = new Insets(0, 10, 0, 0);
		constBLayout.setConstraints(normalBoxconstB, gridBagConstraints12);
		constBPanel.add(normalBoxconstB);
		CheckboxGroup RadixCheckboxGroup3;
		RadixCheckboxGroup3 = new CheckboxGroup();
		// The radix buttons are not registered with a sim parameter. The radix lives only in
		// radixIsHex and decides how updateSimParam and verifyConstantB read the text.
		RadixButtonconstB = new Checkbox("Hex", true, RadixCheckboxGroup3);
		RadixButtonconstBInv = new Checkbox("Decimal", false, RadixCheckboxGroup3);
		RadixPanelconstB = new Panel();
		GridLayout RadixLayout3 = new GridLayout(2, 1);
		RadixPanelconstB.setLayout(RadixLayout3);
		RadixPanelconstB.add(RadixButtonconstB);
		RadixPanelconstB.add(RadixButtonconstBInv);
		RadixBoxconstB = new Box(RadixPanelconstB, "Radix", Orientation.CENTER);
		GridBagConstraints gridBagConstraints13;
		gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 2;
		gridBagConstraints13.anchor = GridBagConstraints.EAST;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.insets = new Insets(0, 0, 0, 10);
		constBLayout.setConstraints(RadixBoxconstB, gridBagConstraints13);
		constBPanel.add(RadixBoxconstB);
		constBBox = new Box(constBPanel, "Constant Coefficient", Orientation.LEFT);
		GridBagConstraints gridBagConstraints6;
		gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.insets = new Insets(0, 0, 0, 0);
		paramLayout.setConstraints(constBBox, gridBagConstraints6);
		super.paramPanel.add(constBBox);
		setNameComponent(compNameField);
		setHexComponent(constantFieldconstB);
		// add custom listeners.
		dataWidthChoiceconstB.addItemListener(this);
		// Both boxes of each group are listened to. itemStateChanged reads the state of the first
		// box, so either event gives the same result.
		normalconstB.addItemListener(this);
		normalconstBInv.addItemListener(this);
		RadixButtonconstB.addItemListener(this);
		RadixButtonconstBInv.addItemListener(this);
		buildPanel();
		radixIsHex = RadixButtonconstB.getState();
		constBSigned = normalconstB.getState();
	}
  	Label compNameLabel; // Name for this component.
	TextField compNameField; // User's custom name for the component.
	// INPUT VARIABLE A PANEL
  	Box varABox; // This graphical element is the container.
  	Panel varAPanel;      // These go in shelves within it. 
	// INPUT CONSTANT B PANEL
  	Box constBBox; // This graphical element is the container.
  	Panel constBPanel;      // These go in shelves within it. 
	Label dataWidthLabelvarA; // This is a string that says "A Width:".
	Choice dataWidthChoicevarA; // Dropdown data width selection.
	Label dataWidthLabelconstB; // This is a string that says "Coefficient Width:".
	Choice dataWidthChoiceconstB; // Dropdown data width selection.
	Box normalBoxvarA; // Box around the sign checkboxes below.
	Panel normalPanelvarA;      // These go in shelves within it. 
	Checkbox normalvarA;      // SIGNED VARIABLE.
	Checkbox normalvarAInv;  // UNSIGNED VARIABLE.
	Box normalBoxconstB; // Box around the sign checkboxes below.
	Panel normalPanelconstB;      // These go in shelves within it. 
	Checkbox normalconstB;      // SIGNED COEFFICIENT.
	Checkbox normalconstBInv;  // UNSIGNED COEFFICIENT.
	Label constantLabelconstB; // This is a string that says "Coefficient:".
	TextField constantFieldconstB; // user constant field.
	Box RadixBoxconstB; // Box around the radix buttons below.
	Panel RadixPanelconstB;      // These go in shelves within it. 
	Checkbox RadixButtonconstB;      // HEX.
	Checkbox RadixButtonconstBInv;  // DEC.
	/**
	 * These start out matching the Hex and Unsigned selections and hold the state from before the
	 * latest change. setConstantB compares against them, so they are updated only after it runs.
	 */
	boolean radixIsHex = true; // everything is in hex by default.
	boolean constBSigned = false; // everything is unsigned by default. 
	// Names of the Sim parameters behind the controls.
	String simDataWidthFieldNamevarA = "A_Width";
	String simSignButtonNamevarA = "Signed_Input_Data";
	String simDataWidthFieldNameconstB = "Coef_Width";
	String simSignButtonNameconstB = "Signed_Coefficient";
	String simConstantFieldNameconstB = "Coefficient";
	/**
	 * Maps a control to its sim parameter by reference. Returns null for any other control, or
	 * when theSim is not a ParametricSim or the lookup throws.
	 */
	protected ParamParam getAssociatedSimParam(Component comp)
   	{
		try {
			((ellarel.sim.base.ParametricSim) theSim).getParams();
			// First check properties that may be common to Sims:
			if( comp == compNameField )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simComponentNameFieldName);
			}
			// CUSTOM items here :
			if( comp == dataWidthChoicevarA )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simDataWidthFieldNamevarA);
			}
			if( comp == dataWidthChoiceconstB )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simDataWidthFieldNameconstB);
			}
			if( comp == normalvarA )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simSignButtonNamevarA);
			}
			if( comp == normalconstB )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simSignButtonNameconstB);
			}
			if( comp == constantFieldconstB )
			{
				return ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simConstantFieldNameconstB);
			}
		} catch (Exception e)
        {
			System.out.println(e);
        }
        return null;  
	}
	/**
	 * Display names are found by comparing with the sim's own parameter objects. Any failure falls
	 * through to the base class.
	 */
	protected String getSimDisplayName( ParamParam param )
	{
		try {
			// Custom Attributes
			if( param == ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simDataWidthFieldNamevarA ))
			{
				return "Variable A Bit Width";
			}
			if( param == ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simDataWidthFieldNameconstB ))
			{
				return "Constant Coefficient Bit Width";
			}
			if( param == ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simSignButtonNamevarA ))
			{
				return "Variable A Sign";
			}
			if( param == ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simSignButtonNameconstB ))
			{
				return "Constant Coefficient Sign";
			}
			if( param == ((ellarel.sim.base.ParametricSim) theSim).getParamParam(simConstantFieldNameconstB ))
			{
				return "Constant Coefficient";
			}
		} catch (Exception e)
		{
		}
		// Base class should take care of rest.
		return super.getSimDisplayName(param);
	}
	// NOTE: this updateSimParam method only covers those cases which are 
	// *changed from* the default in SimCustomizerPanel.
	protected String updateSimParam( Component comp, ParamParam param )
    {
		// CONSTANT B : in hex radix the field is parsed here, and a signed
		// value is converted with getTwosComplement for the coefficient width.
		if( comp == constantFieldconstB && radixIsHex == true)
		{
			// Only hex text is parsed here; decimal text and all other controls go to the base
			// class.
			int valueIsHex = 0;
			try {
				// A leading minus still parses, so "-1" gives -1. Any other non-hex text returns
				// the error message instead of updating the sim.
				valueIsHex = Integer.parseInt(constantFieldconstB.getText(),16);
			} catch (Exception e)
			{
				return new StringBuffer("Illegal Hex value entered for param ").append(param.getDisplayName()).toString();
			}
			if( constBSigned == true )
			{
				String widthStr = dataWidthChoiceconstB.getSelectedItem();
				int width = -1;
				try {
					width = (Integer.parseInt(widthStr));
				} catch (Exception  ex)
				{
				}
				// The width comes from the coefficient width choice. For example, "FF" parses to
				// 255 before conversion to the signed value for that width.
				valueIsHex = getTwosComplement(valueIsHex,width);
			}
			return setSimParamWithInt(param, valueIsHex);
		}
		// Other cases are handled by the base class.
		return super.updateSimParam(comp,param);
    }
	
	
	/**
	 * The empty check is needed here because verifyConstantB accepts empty text.
	 */
	protected String validateComponent( Component comp,  ParamParam param )
    {
		// Constant coefficient has to have some sort of acceptable value
		// entered in the field. Verify the thing here, then let the base
		// class check the rest.
		if ( comp == constantFieldconstB)
		{
			String s = constantFieldconstB.getText();
			if( ( s == null || s.length() == 0) ||
				( verifyConstantB(radixIsHex == true? 16 : 10, constBSigned) == false))
				return "Illegal value specified for Constant Coefficient.";
		}
        return super.validateComponent(comp,param);
    }
	
	// Verify the data in the field. Set the field text red for bad data 
	// or leave it black if ok.
	// return bool for whether text is black(meaning ok) or red (meaning something is wrong).
	// whichRadix is 16 for hex, 10 for dec.
	// isSigned is obvious.
	private boolean verifyConstantB( int whichRadix, boolean isSigned )
    {
		constantFieldconstB.setForeground(Color.black);
		String s = constantFieldconstB.getText();
		// Empty text counts as valid and stays black; validateComponent rejects it.
		if( s == null | s.length() == 0 )
			return true;
		// So now if this wasn't a valid integer we will throw and that must be caught.
		int value = 0;
		try {
			value = Integer.parseInt(s,whichRadix);
		} catch (Exception ex)
		{
			constantFieldconstB.setForeground(Color.red);
			return false;
		}
		String resolution = dataWidthChoiceconstB.getSelectedItem();
		int parsedRes = -1;
		try
		{
			// A width that is not a number marks the field invalid.
			parsedRes = Integer.parseInt(resolution);
		} catch (Exception ex)
		{
			constantFieldconstB.setForeground(Color.red);
			return false;
		}
		// Get The range for this number of bits.
		int upperBound = 0, lowerBound = 0;
        // Bounds are half-open, value >= lowerBound and < upperBound. For width 8: unsigned is
        // 0..255, signed decimal is -128..127 and signed hex is 0..FF. Int shift counts wrap at
        // 32, so these bounds hold only for widths below 31.
        upperBound = (1 << (parsedRes));
        if( isSigned == true )
        {
			if( whichRadix == 10 ) // DECIMAL NUMBER      
			{
				lowerBound = -(1 << (parsedRes-1));
				upperBound = (1 << (parsedRes-1));
			}
			else // HEX NUMBER.
			{
				// Hex is always two's compliment, so a signed hex value
				// covers the full unsigned range of the width.
				lowerBound = 0;
				upperBound = (1 << (parsedRes));
			}
        }
        else
		{
			lowerBound = 0;
		}
		if( value >= lowerBound && value < upperBound )
		{
			if( value < 0 && (	// If it was like some weird -(hex) it wasn't legal.
					isSigned == false || whichRadix != 10) )
			{
				constantFieldconstB.setForeground(Color.red);
				return false;
			}
			constantFieldconstB.setForeground(Color.black);
			return true;
		}
		constantFieldconstB.setForeground(Color.red);
		return false;
    }
	/**
	 * Rewrites the coefficient text when the radix or the sign is switched. Callers change only
	 * one of the two per call. They update radixIsHex or constBSigned afterwards, since the change
	 * is detected against them.
	 */
	private void setConstantB( boolean becomesHex, boolean becomesSigned )
    {
		// Either the radix or the sign can change; nothing to do if neither does.
		boolean radixChanged = becomesHex == radixIsHex ? false : true;
		boolean signChanged = becomesSigned == constBSigned ? false : true;
		if( radixChanged == false && signChanged == false )
			return;
		// Take the string as it is on the thing now.
		String s = constantFieldconstB.getText();
		// Empty text passes verifyConstantB but would fail parseInt below, so it is read as 0.
		if( s == null || s.length() == 0 )
			s = "0";
		// First check this number; an invalid one is reset to 0.
		if( radixChanged )
		{
			// Checked with the old radix and sign, as the text is still in that form. Invalid text
			// becomes 0 and no conversion is tried.
			if( verifyConstantB(radixIsHex == true? 16 : 10, constBSigned) == false )
			{
				constantFieldconstB.setText("0");
				return;
			}
			// The source radix is the opposite of the target, because this branch runs only when
			// the radix flips.
			int curRadix = (becomesHex == true) ? 10 : 16;
			int destRadix = (becomesHex == true) ? 16 : 10;
			String newText = "";
			// Convert.
			int ret2 = Integer.parseInt(s,curRadix);
			if( becomesSigned == true )
			{
				// Signed values are converted between the two's compliment
				// form used in hex and the plain form used in decimal.
				String resolution = dataWidthChoiceconstB.getSelectedItem();
				int parsedRes = -1;
				try
				{
					parsedRes = Integer.parseInt(resolution);
				} catch (Exception ex){}
				if( becomesHex == true )
					ret2 = getUnsignedTwosComplement(ret2,parsedRes);
				else
					ret2 = getTwosComplement(ret2,parsedRes);
				newText = Integer.toString(ret2,destRadix);
			}
			else
			{
				// Integer.toString gives lowercase hex digits and a leading minus for negatives.
				// Unsigned 255 becomes "ff", and "ff" becomes "255".
				newText = Integer.toString(ret2,destRadix);
			}
			constantFieldconstB.setText(newText);
		}
		// When the constant becomes unsigned, drop a leading minus sign.
		if( signChanged && (becomesSigned == false) && ( s.charAt(0) == '-' ))
		{
			// Only the minus is removed and the digits are not re-verified here. Switching to
			// signed leaves the text unchanged. s is at least "0" here, so charAt(0) has a
			// character.
			constantFieldconstB.setText(s.substring(1));
		}
    }
	public void textValueChanged(TextEvent e)
    {
		// Only recolours the coefficient field; the base handler is not called for it.
		if( e.getSource() == constantFieldconstB )
		{
			verifyConstantB(radixIsHex == true ? 16 : 10, constBSigned);
			return;
		}
		super.textValueChanged(e);
    }
	public void itemStateChanged( ItemEvent e)
    {
		// The base class handles the event first. A repeat of the current radix or sign changes
		// nothing, because setConstantB compares against the stored state.
		super.itemStateChanged(e);
		Object src = e.getSource();
		// ensure constant is within the range and color it red if
		// its not.
		if( src == dataWidthChoiceconstB  )
		{
			verifyConstantB(radixIsHex == true ? 16 : 10, constBSigned);
			return;
		}
		else if( src == RadixButtonconstB || src == RadixButtonconstBInv)
		{
			// Convert the entered value to the newly selected radix.
			boolean hex = RadixButtonconstB.getState();
			// Converted before radixIsHex changes, so setConstantB still sees the old radix.
			setConstantB(hex,constBSigned);
			radixIsHex = hex;
		}
		else if( src == normalconstB || src == normalconstBInv)
		{
			// Adjust the value for the new sign and verify it again.
			boolean signed = normalconstB.getState();
			// The sign change is detected against constBSigned before it is updated. Verification
			// uses the new sign, passed in explicitly.
			setConstantB(radixIsHex,signed);
			if( signed != constBSigned )
				verifyConstantB(radixIsHex == true? 16 : 10, signed);
			constBSigned = signed;
		}
    }
}
