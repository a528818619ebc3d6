package ellarel.sim.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.CustomizerInterface;
import ellarel.sim.base.CustomizerPanelInterface;
import ellarel.sim.base.Sim;
import ellarel.sim.parameters.BooleanParam;
import ellarel.sim.parameters.ChoiceParam;
import ellarel.sim.parameters.ConstantModificationException;
import ellarel.sim.parameters.DoubleParam;
import ellarel.sim.parameters.FloatParam;
import ellarel.sim.parameters.IllegalValueException;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.sim.parameters.StringParam;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Separator;

public class SimCustomizerPanel
    extends Box 
    implements CustomizerPanelInterface, TextListener, KeyListener, 
               ActionListener, ItemListener, FilenameFilter {

    protected Sim                      theSim;
    protected Vector                   paramV;

    protected Vector                   modComponents;
    Vector                             nameComponents;
    Vector                             intComponents;
    Vector                             hexComponents;
    Vector                             binaryComponents;

    protected Panel                    customizer;
    protected Panel                    paramPanel;

    protected String                   coeFileName;
    protected boolean                  coeFileLoaded = false;
    protected Vector                   coeffs;

    protected Button                   showDialogCloseButton;
    protected Dialog                   showDialog;

    String projectDir;

    protected String simComponentNameFieldName = "InstanceName";

    protected String digits          = "0123456789";   // Sub classes can override as needed
    protected String binaryDigits    = "01";           // Sub classes can override as needed
    protected String hexAlphas       = "abcdefABCDEF"; // Sub classes can override as needed
    protected String digitSpecialChars = "-+";         // Sub classes can override as needed
    protected String alpha           = "abcdefghijklmnopqrstuvwxyz"; // Sub classes can override as needed
    protected String alphaUpper      = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; // Sub classes can override as needed
    protected String alphaSpecialChars = "_";          // Sub classes can override as needed

    /**  Creates the default panel.  */
    public SimCustomizerPanel() {

	// Both constructors create the component vectors. This one leaves theSim null until setSim is
	// called.
	modComponents    = new Vector();
	nameComponents   = new Vector();
	intComponents    = new Vector();
	hexComponents    = new Vector();
	binaryComponents = new Vector();

    }


    /**  Creates the panel for the given Sim.  */
    public SimCustomizerPanel (Sim theSim) {

	this.theSim  = theSim;

	modComponents    = new Vector();
	nameComponents   = new Vector();
	intComponents    = new Vector();
	hexComponents    = new Vector();
	binaryComponents = new Vector();

    }

    /**  Sets the Sim instance being customized.  */
    public void setSim (Sim theSim) {

	this.theSim  = theSim;

    }


    /**  Builds the customizing panel.  */
    public void buildPanel() {
	    
	customizer = new Panel();

	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout gbl = new GridBagLayout();
	
	customizer.setLayout(gbl);

	// BUILD THE STATIC GUI CONSTRUCT /////////////

	CustomizerCanvas cc = new CustomizerCanvas(theSim);
	cc.setSize (200, cc.height);

	Container cont = new Panel();
	cont.add ("Center", cc);

	gbc.fill = GridBagConstraints.VERTICAL;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.anchor = GridBagConstraints.WEST;

	gbl.setConstraints (cont, gbc);

	customizer.add (cont);

	// SEPARATOR ////////////////

	Separator sep = new Separator (4);

	gbc.anchor = GridBagConstraints.CENTER;
	gbc.weightx = 0;
	gbc.weighty = 0;

	gbl.setConstraints (sep, gbc);

	customizer.add (sep);

	// BUILD SIM CUSTOMIZING PANEL ///////////////////////////

	if (paramPanel != null) {

	    gbc.anchor = GridBagConstraints.EAST;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
	    
	    gbl.setConstraints (paramPanel, gbc);
	    customizer.add (paramPanel);

	}

	buildBox (customizer);

    }

    /**  Parses the Sim parameters GUI components and prepares Sim parameters.  */
    public String readCustomVals() {

	// paramV is replaced on every call. After an error it holds only the parameters read before
	// the failing component, and customize() will apply those.
	paramV = new Vector();

	if (modComponents == null) {

	    return ("readCustomVals found no modifiable Components.");

	}

	Component comp;
	ParamParam simParam;
	String msg;

	// Components are processed in registration order, and the first error stops the scan.
	for (Enumeration e = modComponents.elements(); e.hasMoreElements();) {

	    comp = (Component) e.nextElement(); // The modifiable GUI component

	    // If the GUI component maps to a Sim parameter, it is modifiable.

	    simParam = getAssociatedSimParam (comp);	// Sim parameter associated with the GUI component

	    // Make sure the GUI component holds a legal value
	    msg = validateComponent (comp, simParam);
	    // Validation runs before the update so that malformed text never reaches the Sim
	    // parameter.
	    if (msg != null)   return (msg);

	    // Read the GUI component into the associated Sim parameter
	    msg = updateSimParam (comp, simParam);
	    if (msg != null)   return (msg);

	    paramV.addElement (simParam);

	}

	return (null);

    }


    /**  Applies the customization values to the Sim.
         Uses the customization values stored in paramV by readCustomVals().  */
    public String customize() {

	// Nothing is applied if readCustomVals() has not been called. theSim must implement
	// CustomizerInterface or the cast throws.
	if (paramV != null) {
	    
	    // See if any customization violates any rules
	    String errMsg = ((CustomizerInterface) theSim).setParams (paramV);
	    
	    if (errMsg != null) {
		
		// Details are left to setParams; the caller receives only this summary.
		return ("Rules violations were found for some parameters.  Check the message window for errors.");

	    }
	
	}

	return (null);

    }


    // UPDATE SIM PARAMETERS REFERENCED BY MODIFIABLE COMPONENTS

    protected String updateSimParam (Component comp, ParamParam simParam) {

	// Make sure there is an associated Sim parameter
	if (simParam == null)   return ("No Sim parameter found for component " + comp);

	// Read the GUI component into the associated Sim parameter
	if (comp instanceof TextField)   return setSimParamWithString (simParam, ((TextField) comp).getText());
	// Choice text is routed separately so that an IntParam can be set from a numeric list entry.
	if (comp instanceof Choice)      return setSimParamWithChoice (simParam, ((Choice) comp).getSelectedItem());
	if (comp instanceof Checkbox)    return setSimParamWithCheckbox (simParam, ((Checkbox) comp).getState());
	// Panels are left to subclasses; the base setSimParamWithPanel always returns an error.
	if (comp instanceof Panel)       return setSimParamWithPanel (simParam, (Panel) comp);

	return ("updateSimParam - Unrecognized GUI component " + comp);

    }

    // SET A SIM PARAMETER WITH A STRING VALUE

    protected String setSimParamWithString (ParamParam simParam, String newValue) {

	if (simParam instanceof StringParam) {

	    try {

		((StringParam) simParam).setValue (newValue, false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		// An empty entry gets a message asking for a name instead of the generic illegal-value
		// one.
		if (newValue == null || newValue.length() == 0)   return ("Must enter a name for param <" + getSimDisplayName (simParam) + ">");
		return ("Illegal String value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof IntParam) {

	    try {

		((IntParam) simParam).setValue (Integer.parseInt (newValue), false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Decimal value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof DoubleParam) {

	    try {

		((DoubleParam) simParam).setValue (Double.valueOf (newValue), false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Double value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof FloatParam) {

	    try {

		((FloatParam) simParam).setValue (Float.valueOf (newValue), false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Float value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof ChoiceParam) {

	    try {

		((ChoiceParam) simParam).setValue (newValue, false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Choice value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else {

	    return ("Unrecognized Sim param type for String param " + getSimDisplayName (simParam));

	}

    }

    // SET A SIM PARAMETER WITH A CHOICE STRING VALUE

    protected String setSimParamWithChoice (ParamParam simParam, String newValue) {

	if (simParam instanceof ChoiceParam) {

	    try {

		((ChoiceParam) simParam).setValue (newValue, false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Choice value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof IntParam) {

	    try {

		((IntParam) simParam).setValue (Integer.parseInt (newValue), false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Decimal value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else {

	    return ("Unrecognized Sim param type for Choice param " + getSimDisplayName (simParam));

	}

    }

    // SET A SIM PARAMETER WITH A CHECKBOX STATE
    
    protected String setSimParamWithCheckbox (ParamParam simParam, boolean state) {

	if (simParam instanceof BooleanParam) {

	    try {

		((BooleanParam) simParam).setValue (state, false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else if (simParam instanceof StringParam) {

	    try {

		((StringParam) simParam).setValue (state ? "true" : "false", false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else {

	    return ("Unrecognized Sim param type for Checkbox param " + getSimDisplayName (simParam));

	}

    }

    // SET A SIM PARAMETER WITH AN INT VALUE

    protected String setSimParamWithInt (ParamParam simParam, int newValue) {

	if (simParam instanceof IntParam) {

	    try {

		((IntParam) simParam).setValue (newValue, false);
		return (null);

	    // Handle and report ...
	    } catch (ConstantModificationException e) {

		return ("Cannot modify constant param " + getSimDisplayName (simParam));

	    } catch (IllegalValueException e) {

		return ("Illegal Decimal value entered for param <" + getSimDisplayName (simParam) + ">");

	    } catch (Exception e) {

		return ("Setting param <" + getSimDisplayName (simParam) + ">");

	    }

	} else {

	    return ("Unrecognized Sim param type for Int param " + getSimDisplayName (simParam));

	}

    }

    // SET A SIM PARAMETER WITH A PANEL'S VALUE - undefined.  Subclasses should override if needed.

    protected String setSimParamWithPanel (ParamParam simParam, Panel p) {

	return ("setSimParamWithPanel undefined virtual called!");

    }

    /**
     * Initializes the choice component from the specified parameter.
     */
    protected void initChoice (Choice combo, ParamParam argParam) {

	if (argParam == null) {

	  System.out.println ("initChoice received null Sim param.");
	  return;

        }

	if (argParam instanceof ChoiceParam) {

            final Enumeration choices = ((ChoiceParam) argParam).getChoices();

            while (choices.hasMoreElements())
		combo.add(choices.nextElement().toString());

            combo.select(((ChoiceParam) argParam).getValueIndex());

        } else if (argParam instanceof IntParam) {

            final IntParam intParam = (IntParam) argParam;
            // With no range check, the list runs from 2 to 32 inclusive, giving 31 entries.
            int lowerVal = 2; // Default in case of no Range parameter
            int upperVal = 32;
            if (intParam.getNeedsRangeCheck()) {

              lowerVal = intParam.getLowerLimit();
              upperVal = intParam.getUpperLimit();
	
	    } else {

              System.out.println ("initChoice found Int Sim param " + getSimDisplayName (argParam) + " with no range");

            }

            // Both limits are inclusive. If the lower limit exceeds the upper, the list stays
            // empty.
            for (int i = lowerVal; i<= upperVal; i++) combo.add(String.valueOf(i));

            // Selection is by text, so the current value must lie within the listed range to be
            // shown as selected.
            combo.select(String.valueOf(intParam.getValue()));

        } else {

            System.out.println ("initChoice unrecognized Sim param type " + getSimDisplayName (argParam));
	
	}

    }

    /**
     * Initializes the checkbox component from the specified parameter.
     */
    protected void initCheckbox (Checkbox checkbox, ParamParam argParam) {

	if (argParam == null) {

	  System.out.println ("initCheckbox received null Sim param.");
	  return;

	}

	if (argParam instanceof BooleanParam) {

	    checkbox.setState (((BooleanParam) argParam).getValue());

        } else {

	    System.out.println ("initCheckbox unrecognized Sim param type " + getSimDisplayName (argParam));
	
	}

    }

    /**
     * Initializes the TextField component from the specified parameter.
     */
    protected void initTextField (TextField textfield, ParamParam argParam) {
	
	// A null parameter, an unrecognized type or a StringParam holding null all show "0".
	String valueStr = "0";     // default to 0

	if (argParam == null) {
	
	    System.out.println ("initTextField received null Sim param.");

	} else if (argParam instanceof StringParam) {
	    
	    String temp = ((StringParam) argParam).getValue();
	    if (temp != null) 		valueStr = temp;
	    
	} else if (argParam instanceof IntParam) {
	    
	    valueStr = Integer.toString (((IntParam) argParam).getValue());
	
	} else if (argParam instanceof BooleanParam) {
	    
	    if (((BooleanParam) argParam).getValue())	valueStr = "true";
	    else					valueStr = "false";
	
	} else {
	    
	    System.out.println ("initTextField unrecognized Sim param type " + getSimDisplayName (argParam));
	    
	}
	
	textfield.setText (valueStr);
	
    }

    // FILE LOADING ///////////////////////////////////////////////////////////

    /**  Reads the contents of a .coe file.  */
    protected boolean readCoeFile() {

	FileDialog fileDlg = new FileDialog (CustomizerDialog.getFrame (this), "Select coe file...", FileDialog.LOAD);
	fileDlg.setFilenameFilter (this);
	// The pattern narrows the listing on platforms whose native dialog does not consult the
	// FilenameFilter.
	fileDlg.setFile ("*.coe");
	if (projectDir != null) {
	    
	    fileDlg.setDirectory (projectDir);
	    
	}
	// The load dialog is modal. getFile() returns null when the user cancels.
	fileDlg.show();
	
	String fileName = fileDlg.getFile();
	if (fileName == null) {
	    
	    return (false);
	    
	} else if (fileName.indexOf(".coe") == -1) {
	    
	    MessageManager.popupErrorMsg ("Improper file specified " + fileName + ".  File must have a .coe extension.");
	    return (false);
	    
	}

	// coeffs is cleared only after a file name is accepted. A cancelled dialog keeps the previous
	// coefficients, and any later failure leaves them empty.
	coeffs = new Vector();

	// Open the coe file
	BufferedReader coeFile = null;
	String tmpStr = null;
       
	// This local shadows the field of the same name; the field changes only where it is assigned
	// through this.
	String coeFileName = fileDlg.getDirectory() + fileName;

	try {

	    // Allocate buffered, readable file handle
	    coeFile = new BufferedReader (new FileReader (coeFileName));
	  
	    StringBuffer buffer = new StringBuffer();

	    // Process each line and parse around comments and end of lines

	    while ((tmpStr = coeFile.readLine()) != null) {
	
		int semiIndex;
		
		tmpStr = tmpStr.trim();
	
		// If the entire line is a comment, ignore it
		
		if (tmpStr.startsWith (";")) continue;

		// Keeps the text up to and including the first ';' and drops the trailing comment. With no
		// ';', indexOf gives -1, the increment makes it 0, and the whole line is kept. For example
		// "radix=16; hex" keeps "radix=16;".
		semiIndex = tmpStr.indexOf (';');	
		semiIndex++;
		if (semiIndex == 0) semiIndex = tmpStr.length();
		// Lines are appended with no separator, so a line break never splits values. "1,2,"
		// followed by "3;" gives "1,2,3;", but "1,2" followed by "3;" gives "1,23;".
		buffer.append (tmpStr.substring (0, semiIndex));

	    }

	    // The field is set once every line has been read and before any assignment is parsed, so
	    // it names this file even if parsing fails afterwards.
	    this.coeFileName = coeFileName;

	    StringTokenizer token = new StringTokenizer (buffer.toString(), ";", false);

	    while (token.hasMoreTokens()) {

		String assigment = token.nextToken();
		StringTokenizer t2 = new StringTokenizer (assigment, "=", false);

		while (t2.hasMoreTokens()) {
		    
		    // Each ';'-separated assignment must split on '=' into exactly two tokens, a name and
		    // a value. "radix=16" passes, while "radix=" or "a=b=c" is rejected. StringTokenizer
		    // skips empty pieces, so "a==b" still counts as two tokens.
		    if (t2.countTokens() != 2 && t2.countTokens() != 0) {
			
			MessageManager.popupErrorMsg ("Improperly formatted file " + coeFileName + ".");
			
			MessageManager.popupErrorMsg ("Found an illegal assigment near <" + assigment + ">");

			coeFileLoaded = false;
			if (coeFile != null) {

			    try {
			
				coeFile.close();

			    } catch (Exception e) { }

			}

			return (false);
			
		    }

		    // The base updateComponent always returns false, so without a subclass override the
		    // first assignment ends the load.
		    if (!updateComponent (t2.nextToken().trim(), t2.nextToken().trim())) {
			
			coeFileLoaded = false;
			if (coeFile != null) {

			    try {
			
				coeFile.close();

			    } catch (Exception e) { }

			}

			return (false);

		    }
		}
	    }

	} catch (FileNotFoundException e) {

	    MessageManager.popupErrorMsg ("File " + coeFileName + " not found.");

	    if (coeFile != null) {

		try {
		    
		    coeFile.close();
		    
		} catch (Exception e1) { }
		
	    }

	    return (false);

	} catch (IOException e) {

	    MessageManager.popupErrorMsg ("Could not read file " + coeFileName);

	    if (coeFile != null) {

		try {
		    
		    coeFile.close();
		    
		} catch (Exception e1) { }
		
	    }

	    return (false);

	} catch (Exception e) {

	    MessageManager.popupErrorMsg ("Parsing the file " + coeFileName);

	    if (coeFile != null) {

		try {
		    
		    coeFile.close();
		    
		} catch (Exception e1) { }
		
	    }

	    return (false);

	}

	// Close files
	if (coeFile != null) {
	    
	    try {
		
		coeFile.close();

	    } catch (Exception e) { }
	    
	}

	this.coeFileName = coeFileName;

	return (true);

    }

    protected boolean parseCoeString (String memoryString, int memoryRadix, int memoryWidth, boolean memoryCheckBounds) {

	int radix;
	// Only radix 10 and 16 are parsed, even though showCoefficients can also display radix 2.
	if (memoryRadix == 10)	       radix = 10;
	else if (memoryRadix == 16)    radix = 16;
	else {

	    MessageManager.popupErrorMsg ("Illegal radix " + memoryRadix + " specified.");
	    return (false);

        } 

	coeffs = new Vector();
	int coeff;

	// Parse the string
	StringTokenizer token = new StringTokenizer (memoryString.toString(), ", \t", false);

	while (token.hasMoreTokens()) {
	    
	    String nextValueStr = token.nextToken().trim();
	    try {
		    
		coeff = Integer.parseInt (nextValueStr, radix);

	    } catch (Exception e) {
		    
		// Handle and report ...

		MessageManager.popupErrorMsg ("Improper coefficient value " + nextValueStr + " for radix " + radix + ".");

		// coeffs keeps the values parsed before the bad token.
		return (false);

	    }
	    
	    coeffs.addElement (new Integer (coeff));

	}

	return (true);

    }

    protected int getTwosComplement (int value, int bits) {

	int result = value;

	// Calculate the two's complement rep for the coeff of the string rep of the number
	
	int maxVal = 1 << bits;
	// Maps an unsigned bit pattern to its signed value. With bits = 8, maxVal = 256, so 200
	// becomes 200 - 256 = -56 while 127 stays 127. bits must stay below 31, since 1 << 31 is
	// negative and 1 << 32 wraps to 1.
	if (result >= maxVal / 2) result -= maxVal;

	return (result);

   }

    /**
     * Reverses getTwosComplement for negative input: with bits = 8, -56 becomes -56 + 256 = 200.
     * Values that are already non-negative are returned unchanged, even when they need more than
     * bits bits.
     */
    protected int getUnsignedTwosComplement (int value, int bits) {

	int result = value;

	if (result < 0) {

	    int maxVal = 1 << bits;
	    result += maxVal;

	}

	return (result);

   }

    /**  Creates a modal dialog with formatted display of coefficients.  */
    protected void showCoefficients (int coefRadix) {

	// Only one coefficients dialog exists at a time; showDialog is cleared when its Close button
	// is pressed.
	if (showDialog != null)   return;

	Container panel = new Panel();
	panel.setLayout (new BorderLayout());

	String radix = "DECIMAL";
	if (coefRadix == 16)  radix = "HEX";
	else if (coefRadix == 2)  radix = "BINARY";

	Label msgLabel = new Label ("all coefficient values are shown as " + radix);
	panel.add ("North", msgLabel);

	int coeffCount = 0;
	if (coeffs != null)   coeffCount = coeffs.size();

	// Determine the number of columns
	int columns = 0;
	int testRows;
	// Adds columns four at a time until at most 40 rows are needed. For 100 coefficients, 4
	// columns give 26 rows. For 500, 4, 8 and 12 columns give 126, 63 and 42 rows, so 16 columns
	// (32 rows) are used. With no coefficients, a single row of 4 columns results.
	do {

	    columns += 4;
	    // The +1 counts an extra row even when the division is exact. So 160 coefficients give 41
	    // rows at 4 columns and move on to 8.
	    testRows = coeffCount / columns + 1;

	} while (testRows > 40);

	Container coeffPanel = new Panel();
	coeffPanel.setLayout (new GridLayout (0, columns));

	for (int i=0; i<coeffCount; i++) {
	    
	    int value = ((Integer) coeffs.elementAt (i)).intValue();
	    // Integer.toString prints negatives with a sign rather than as a bit pattern, so -56 in
	    // radix 16 shows as "-38".
	    Label coeffLabel = new Label ("Coef#" + i + " = " + Integer.toString (value, coefRadix));
	    // The coefficient's index, not its value, is passed to coeffIsLegal.
	    if (!coeffIsLegal (i))   coeffLabel.setForeground (Color.red);
	    coeffPanel.add (coeffLabel);

	}

	panel.add ("Center", coeffPanel);

	Box coeffBox = new Box ((Component) panel, (Label) null);

	// DIALOG BUTTONS //////////////////////////////////////

	showDialogCloseButton = new Button ("Close");
	showDialogCloseButton.addActionListener (this);
	Panel buttonPanel = new Panel();
	buttonPanel.add (showDialogCloseButton);

	// THE DIALOG -and- THE BOX ///////////////////////////

	showDialog = new Dialog (CustomizerDialog.getFrame (this), "Coefficients", true);

	showDialog.setLayout (new BorderLayout());
	showDialog.add ("Center", coeffBox);
	showDialog.add ("South", buttonPanel);

	showDialog.pack();
	showDialog.show();

    }

    /**  Returns whether a given coeff is legal for the Sim.
         Defaults to true.  Subclasses should override as needed.  */
    protected boolean coeffIsLegal (int coeff) {

	return (true);

    }

    /**  Filters the .coe files for load coeff dialog.  */
    public boolean accept (File dir, String name) {
	
	// Only readable, existing files qualify
	File testFile = new File (dir, name);
	    
	// Only existing, readable regular files whose name ends with ".coe" are listed. The check is
	// case-sensitive, so "A.COE" is not shown.
	if (testFile.exists() && testFile.isFile() && testFile.canRead()) {
	    
	    if (!name.endsWith (".coe"))       return (false);
	    return (true);

	}

	return (false);

    }

    // GUI COMPONENT UTILITIES

    protected boolean updateComponent (String name, String stringValue) {

	System.out.println ("Improper call to virtual updateComponent()");

	return (false);

    }

    protected boolean isValidChoiceString (Choice c, String s) {

	int cnt = c.getItemCount();
	for (int i=0; i<cnt; i++) {

	    // Matching ignores case; s must not be null.
	    if (s.equalsIgnoreCase (c.getItem (i)))	return (true);

	}

	return (false);

    }

    // SETTER/GETTER ///////////////////////////////////////////////////////////

    public void setProjectDir (String dir) {

	this.projectDir = dir;

    }

    protected String getSimDisplayName (ParamParam simParam) {

	// simParam must not be null. "Output_Width" is shown as "Output Width", and the name held in
	// simComponentNameFieldName is shown as "Component Name".
	StringBuffer temp = new StringBuffer (simParam.getDisplayName());

	// Hard coded map for Sim instance name parameter
	if (temp.toString().equals (simComponentNameFieldName))  return ("Component Name");

	// Replace underscores with spaces in display name
	for (int i=0; i<temp.length(); i++) {

	    // Replace "_" with ' '
	    if (temp.charAt (i) == '_')   temp.setCharAt (i, ' ');

	}

	return (temp.toString());

    }

    // ASSOCIATED SIM PARAMETER /////////////////////////////////////////

    // Default is to return null - subclasses should implement as necessary
    protected ParamParam getAssociatedSimParam (Component comp) {

	// With this default, every registered component fails in updateSimParam with "No Sim parameter
	// found".
	return (null);

    }

    // COMPONENT VALIDATION ////////////////////////////////////////////////////

    /**  Returns null if component contains legal data, error message string otherwise.  */
    protected String validateComponent (Component comp, ParamParam simParam) {

	// NAME COMPONENTS

	if (nameComponents.contains (comp)) {

	    String value = ((TextComponent) comp).getText();
	    if (!verifyComponentName (value))  {

		String simParamName = getSimDisplayName (simParam);
		String msg = "Illegal name specified for param <" + simParamName + ">.";
		// verifyComponentName accepts an empty name, so value has at least one character here and
		// charAt(0) is safe. The reasons are tried in order, and only the first that applies is
		// reported.
		if (!value.toLowerCase().equals (value))		msg += "  The name cannot contain upper case letters.";
		else if (digits.indexOf (value.charAt (0)) != -1)	msg += "  The name cannot start with a digit.";
		else if (value.length() > 8)				msg += "  The name must be less than 9 characters.";
		else							msg += "  The name must be less than 9 characters, cannot start with a digit and can only contain the characters 'a-z', '0-9', '_'";
		
		return (msg);

	    }

	}

	// INT COMPONENTS

	if (intComponents.contains (comp)) {

	    if (!verifyDecimal (((TextComponent) comp).getText())) {

		    return ("Illegal decimal value specified for param <" + getSimDisplayName (simParam) + ">."
			    + "  The string can contain only the characters '0-9' "
			    + "with an optional leading '-'.");

	    }

	}

	// HEX COMPONENTS

	if (hexComponents.contains (comp)) {

	    if (!verifyHex (((TextComponent) comp).getText())) {

		    return ("Illegal hexadecimal value specified for param <" + getSimDisplayName (simParam) + ">."
			    + "  The string can contain "
			    + "only the characters '0-9', 'a-f', and 'A-F' "
			    + "with an optional leading '-'.");


	    }

	}

	// BINARY COMPONENTS

	if (binaryComponents.contains (comp)) {

	    if (!verifyBinary (((TextComponent) comp).getText())) {

		    return ("Illegal binary value specified for param <" + getSimDisplayName (simParam) + ">."
			    + "  The string can contain "
			    + "only the characters '0' and '1' "
			    + "with an optional leading '-'.");


	    }

	}

	return (null);

    }

    // INPUT CHECKING UTILITIES ////////////////////////////////////////////////

    // Return whether name is a valid String for a Sim parameter
    protected boolean verifyComponentName (String input) {

	boolean match = true;

	// An empty name passes here; setSimParamWithString reports it if the StringParam rejects it.
	if (input == null || input.length() == 0) return (true);
	if (digits.indexOf (input.charAt(0)) != -1) match = false; // First character can't be a digit
	// "reg_1" passes, while "1reg", "Reg" and the nine-character "abcdefghi" fail. Upper case
	// fails because alpha holds only lower-case letters.
	if (input.length() > 8) match = false;  // Max length of 8 characters
	else {

	    // Check for illegal characters
	    String legalChars = digits + alpha + alphaSpecialChars;

	    for (int i=0; i<input.length(); i++) {

		if (legalChars.indexOf (input.charAt(i)) == -1) 	match = false;

	    }

	}

	return (match);

    }

    // Return whether number is a valid Decimal value
    protected boolean verifyDecimal (String input) {

	// An empty string passes, and so do "-" or "+" alone. Those then fail in Integer.parseInt and
	// get the generic "Setting param" message.
	if (input == null || input.length() == 0) return (true);

	boolean match = true;

	String legalDigits = digits + digitSpecialChars;

	for (int i=0; i<input.length(); i++) {

	    // "-12" passes but "1-2" fails, because a sign is allowed only at index 0.
	    if (legalDigits.indexOf (input.charAt(i)) == -1)   match = false;
	    // Don't allow +/- in the middle of the string
	    if ((input.charAt(i) == '+' || input.charAt(i) == '-') && i > 0)   match = false;

	}

	return (match);

    }

    // Return whether number is a valid Hex value
    protected boolean verifyHex (String input) {

	if (input == null || input.length() == 0) return (true);

	boolean match = true;

	// No "0x" prefix is accepted, since 'x' is not among the legal characters.
	String hexDigits = digits + hexAlphas + digitSpecialChars;

	for (int i=0; i<input.length(); i++) {

	    // Check for illegal characters
	    if (hexDigits.indexOf (input.charAt(i)) == -1) 	match = false;
	    // Don't allow +/- in the middle of the string
	    if ((input.charAt(i) == '+' || input.charAt(i) == '-') && i > 0)   match = false;

	}

	return (match);

    }

    // Return whether number is a valid binary value
    protected boolean verifyBinary (String input) {

	if (input == null || input.length() == 0) return (true);

	boolean match = true;

	String legalDigits = binaryDigits + digitSpecialChars;

	for (int i=0; i<input.length(); i++) {

	    // Check for illegal characters
	    if (legalDigits.indexOf (input.charAt(i)) == -1) 	match = false;
	    // Don't allow +/- in the middle of the string
	    if ((input.charAt(i) == '+' || input.charAt(i) == '-') && i > 0)   match = false;

	}

	return (match);

    }

    // EVENT HANDLING /////////////////////////////////////////////////////////////

    /**  Marks a component as modifiable.  */
    protected void setModComponent (Component comp) {

	// Registration order sets the order of validation in readCustomVals and of the parameters in
	// paramV.
	modComponents.addElement (comp);

    }

    /**  Identifies this component as a component name.
         Checks GUI component text for proper name formatting.  */
    public void setNameComponent (Component argComponent) {

	// The cast requires a TextComponent; validateComponent casts the same component again.
	nameComponents.addElement (argComponent);

	((TextComponent) argComponent).addTextListener (this);
	((TextComponent) argComponent).addKeyListener  (this);

    }

    /**  Identifies this component as an int text component.
         Checks GUI component text for proper int formatting.  */
    public void setIntComponent (Component argComponent) {

	intComponents.addElement (argComponent);

	((TextComponent) argComponent).addTextListener (this);
	((TextComponent) argComponent).addKeyListener  (this);

    }

    /**  Identifies this component as a hex text component.
         Checks GUI component text for proper hex formatting.  */
    public void setHexComponent (Component argComponent) {

	hexComponents.addElement (argComponent);

	((TextComponent) argComponent).addTextListener (this);
	((TextComponent) argComponent).addKeyListener  (this);

    }

    /**  Identifies this component as a binary text component.
         Checks GUI component text for proper binary formatting.  */
    public void setBinaryComponent (Component argComponent) {

	binaryComponents.addElement (argComponent);

	((TextComponent) argComponent).addTextListener (this);
	((TextComponent) argComponent).addKeyListener  (this);

    }

     /**  Shows name, decimal and hex text in red while it is invalid.  */
    public void textValueChanged (TextEvent te) {

	// NAME

	if (nameComponents != null && nameComponents.contains (te.getSource())) {

	    ((TextComponent) te.getSource()).setForeground (Color.black);

	    // The colour is reset to black before each check so that a corrected entry loses its red.
	    boolean match = verifyComponentName (((TextComponent) te.getSource()).getText());
	    if (!match)   ((TextComponent) te.getSource()).setForeground (Color.red);

	}

	// DECIMAL

	if (intComponents != null && intComponents.contains (te.getSource())) {

	    ((TextComponent) te.getSource()).setForeground (Color.black);

	    boolean match = verifyDecimal (((TextComponent) te.getSource()).getText());
	    if (!match)   ((TextComponent) te.getSource()).setForeground (Color.red);

	}

	// HEX

	if (hexComponents != null && hexComponents.contains (te.getSource())) {

	    ((TextComponent) te.getSource()).setForeground (Color.black);

	    boolean match = verifyHex (((TextComponent) te.getSource()).getText());
	    if (!match)   ((TextComponent) te.getSource()).setForeground (Color.red);

	}

    }

     /**  Key presses are not filtered.  */
    public void keyPressed (KeyEvent ke) {

	// NAME

	if (nameComponents != null && nameComponents.contains (ke.getSource())) {}

	// DECIMAL

	if (intComponents != null && intComponents.contains (ke.getSource())) {}

	// HEX

	if (hexComponents != null && hexComponents.contains (ke.getSource())) {}

    }

    public void keyReleased (KeyEvent ke) {}
    public void keyTyped (KeyEvent ke) {}


    public void actionPerformed(ActionEvent event) {

	// CLOSE SHOW COEFF DIALOG

	if (event.getSource() == showDialogCloseButton) {

	    showDialog.dispose();
	    // Clearing both references lets showCoefficients build a new dialog on its next call.
	    showDialog = null;
	    showDialogCloseButton = null;

	}

    }

    public void itemStateChanged(ItemEvent event) {}

}
