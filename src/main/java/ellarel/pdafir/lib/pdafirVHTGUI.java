/*
 * Builds and drives the customizer panel for a parametric filter sim: AWT widgets for input width
 * and sign, output width, impulse-response symmetry, anti-symmetry, cascade, taps, coefficient
 * width and empty-ROM trimming, plus buttons to load and show a .coe coefficient file. Each
 * settable widget is tied to a sim parameter by name through getAssociatedSimParam. Loading runs
 * readCoeFile, which resets per-file state, lets the superclass feed variable/value pairs into
 * updateComponent, then applies the deferred Output_Width and Antisymmetry values. verifyCoeffs
 * then checks the coefficient count and ranges, and readCustomVals writes them to CoefData
 * parameters. setTapsField and setOutputWidthField rebuild their choice lists whenever a setting
 * they depend on changes, sharing the coeffs, radix, coeFileLoaded and maxOutWidth state.
 */
package ellarel.pdafir.lib;

import java.awt.Button;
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
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

/**
 * All widget fields are created in setSim, so they stay null until setSim has run; the event
 * handlers and readCoeFile assume they exist.
 */
public class pdafirVHTGUI extends SimCustomizerPanel {
    Label componentNameLabel;
    TextField componentNameField;
    Panel inDataWidthPanel;
    Label inDataWidthLabel;
    Choice inDataWidthChoice;
    Panel inSignPanel;
    Checkbox inSignButton;
    Checkbox inUnsignButton;
    
    Label outDataWidthLabel;
    Choice outDataWidthChoice;
    Label precisionMsgLine1Label;
    Label precisionMsgLine2Label;
    Checkbox cascadeButton;
    Label tapsLabel;
    Choice tapsChoice;
    Checkbox symButton;
    Checkbox nonSymButton;
    Checkbox negSymButton;
    Label coeWidthLabel;
    Choice coeWidthChoice;
    Checkbox trimButton;
    Button loadButton;
    Button showButton;

    /**
     * The .coe field is read-only and shows either the loaded file name in black, a status
     * message, or a red "Modified" name after a setting changes.
     */
    Label coeFileLabel;
    TextField coeFileField;

    /**
     * Set by a RADIX line in the .coe file, to 10 or 16, and reset to 10 before each file is
     * read. It controls how CoefData is parsed, range-checked and written back.
     */
    int radix = 10;
    /**
     * Upper end of the Output Width list; recomputed only when the loaded coefficient count
     * matches the taps, otherwise the last value is kept.
     */
    int maxOutWidth = 20;
    /**
     * Result of the last range check in verifyCoeffs; readCustomVals refuses to write coefficients
     * while this is false.
     */
    boolean coeValsLegal = true;

    /**
     * Sim parameter names looked up by getAssociatedSimParam and getSimDisplayName; they must
     * match the names the sim defines or lookups fail.
     */
    String simInDataWidthFieldName = "Input_Width";
    String simOutDataWidthFieldName = "Output_Width";
    String simInSignButtonName = "Signed_Input_Data";
    String simSymButtonName = "Symmetry";
    String simNegSymButtonName = "Antisymmetry";
    String simCascadeButtonName = "Cascade";
    String simTapsFieldName = "Number_Of_Taps";
    String simCoeWidthFieldName = "Coef_Width";
    String simTrimButtonName = "Trim_Empty_ROMs";
    
    /**
     * Holds an Output_Width line from the .coe file until all lines are read, because the legal
     * widths depend on the coefficient count.
     */
    String outputWidthVariableName;
    String outputWidthValue;
    boolean outputWidthValueSet;
    
    /**
     * Holds an Antisymmetry line until all lines are read, so a Symmetry line anywhere in the file
     * is applied first.
     */
    String antiSymmetryVariableName;
    String antiSymmetryValue;
    boolean antiSymmetryValueSet;

    /**
     * Builds no widgets; setSim must be called before the panel is shown or receives events.
     */
    public pdafirVHTGUI () {
	super();
    }  
    
    public pdafirVHTGUI (Sim s) {
	super();
	setSim(s);
    }
    
    /**
     * Lays out paramPanel as a grid: row 0 the component name, row 1 the input box and the output
     * width panel, row 2 the impulse response box and the cascade/taps panel, and row 3 the
     * coefficient box spanning both columns. Listeners are attached only after the lists are
     * filled, and buildPanel runs last.
     */
    public void setSim(Sim s) {
	super.setSim(s);
	paramPanel = new Panel();
	GridBagLayout paramLayout = new GridBagLayout();
	paramPanel.setLayout(paramLayout);
	
	// Add the componet name field 
	Container componentNamePanel = new Panel();
	GridBagLayout componentNameLayout = new GridBagLayout();
	componentNamePanel.setLayout (componentNameLayout);
	
	componentNameLabel = new Label("Component Name:");
	componentNameLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	GridBagConstraints cnlc = new GridBagConstraints();
	cnlc.gridx = 0;
	cnlc.gridy = 0;
	cnlc.anchor = GridBagConstraints.WEST;
	cnlc.fill = GridBagConstraints.HORIZONTAL;
	cnlc.insets = new Insets(5,5,0,0);
	componentNameLayout.setConstraints(componentNameLabel,cnlc);
	componentNamePanel.add(componentNameLabel);
	
	componentNameField = new TextField (20);
	setModComponent (componentNameField);
	GridBagConstraints cnfc = new GridBagConstraints();
	cnfc.gridx = 1;
	cnfc.gridy = 0;
	cnfc.weightx = 100.0;
	cnfc.anchor = GridBagConstraints.EAST;
	cnfc.fill = GridBagConstraints.HORIZONTAL;
	cnfc.gridwidth = GridBagConstraints.REMAINDER;
	cnfc.insets = new Insets(5,5,0,0);
	componentNameLayout.setConstraints(componentNameField,cnfc);
	componentNamePanel.add(componentNameField);
	
	GridBagConstraints cnpc = new GridBagConstraints();
	cnpc.gridx = 0;
	cnpc.gridy = 0;
	cnpc.anchor = GridBagConstraints.WEST;
	cnpc.fill = GridBagConstraints.HORIZONTAL;
	cnpc.gridwidth = GridBagConstraints.REMAINDER;
	cnpc.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (componentNamePanel,cnpc);
	paramPanel.add(componentNamePanel);
	    
	// Add the input data width selection and sign (data) buttons
	inDataWidthPanel = new Panel();
	GridBagLayout idwPanelLayout = new GridBagLayout();
        inDataWidthPanel.setLayout(idwPanelLayout);
	inDataWidthLabel = new Label("Input Width:");
	inDataWidthLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	GridBagConstraints idwc = new GridBagConstraints();
	idwc.gridx = 0;
	idwc.gridy = 0;
	idwc.anchor = GridBagConstraints.EAST;
	idwc.fill = GridBagConstraints.NONE;
	idwc.insets = new Insets(5,5,0,0);
	idwPanelLayout.setConstraints (inDataWidthLabel,idwc);
	inDataWidthPanel.add(inDataWidthLabel);

	inDataWidthChoice = new Choice();
	// getAssociatedSimParam matches by identity, so the Choice must be assigned to the field
	// before this call or no parameter is found.
	initChoice (inDataWidthChoice,getAssociatedSimParam(inDataWidthChoice));
	setModComponent (inDataWidthChoice);
	GridBagConstraints idwccc = new GridBagConstraints();
	idwccc.gridx = 1;
	idwccc.gridy = 0;
	idwccc.anchor = GridBagConstraints.WEST;
	idwccc.fill = GridBagConstraints.NONE;
	idwccc.insets = new Insets(5,5,0,0);
	idwPanelLayout.setConstraints (inDataWidthChoice,idwccc);
	inDataWidthPanel.add(inDataWidthChoice);

	// The signed and unsigned boxes share one group, so selecting either clears the other. Only
	// inSignButton is mapped to the Signed_Input_Data parameter, so its state alone carries the
	// value.
	CheckboxGroup sign = new CheckboxGroup();       
	inSignButton = new Checkbox ("Signed Input Data",true,sign);   
	setModComponent (inSignButton);
	inUnsignButton = new Checkbox ("Unsigned Input Data",false,sign);  
	inSignPanel = new Panel();
	GridLayout signPanelLayout = new GridLayout(2,1);
	inSignPanel.setLayout(signPanelLayout);
	inSignPanel.add(inSignButton);
	inSignPanel.add(inUnsignButton);
	Box inSignBox = new Box(inSignPanel,"Sign",Orientation.CENTER);
	GridBagConstraints lc2 = new GridBagConstraints();
	lc2.gridx = 0;
	lc2.gridy = 1;
	lc2.gridwidth = 2;
	lc2.anchor = GridBagConstraints.WEST;
	lc2.fill = GridBagConstraints.NONE;
	lc2.insets = new Insets(5,5,0,0);
	idwPanelLayout.setConstraints (inSignBox,lc2);
	inDataWidthPanel.add(inSignBox);
	    
	// finish the data width panel 
	Box dataWidthBox = new Box (inDataWidthPanel,null);
	GridBagConstraints dwc = new GridBagConstraints();
	dwc.gridx = 0;
	dwc.gridy = 1;
	dwc.anchor = GridBagConstraints.EAST;
	dwc.fill = GridBagConstraints.NONE;
	dwc.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (dataWidthBox,dwc);
	paramPanel.add(dataWidthBox);       	

	    // add the output width panel
	outDataWidthLabel = new Label("Output Width:");
	outDataWidthLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	
	outDataWidthChoice = new Choice();
	initChoice (outDataWidthChoice, getAssociatedSimParam(outDataWidthChoice));
	setModComponent (outDataWidthChoice);
	
	Container outputPanel = new Panel();
	outputPanel.add(outDataWidthLabel);
	outputPanel.add(outDataWidthChoice);
	
	precisionMsgLine1Label = new Label("For full precision filter output,");
	precisionMsgLine1Label.setFont (new Font("Dialog",Font.PLAIN,12));
	
	// The "xx" text is a placeholder; setOutputWidthField rewrites this line with the real maximum
	// when setSim calls it below.
	precisionMsgLine2Label = new Label("select xx bits.");
	precisionMsgLine2Label.setFont (new Font("Dialog",Font.PLAIN,12));
	
	Container precisionPanel = new Panel();
	GridBagLayout precisionPanelLayout = new GridBagLayout();
	precisionPanel.setLayout(precisionPanelLayout);
	GridBagConstraints pm1c = new GridBagConstraints();
	pm1c.gridx = 0;
	pm1c.gridy = 0;
	pm1c.anchor = GridBagConstraints.WEST;
	pm1c.fill = GridBagConstraints.NONE;
	pm1c.insets = new Insets(5,5,0,0);
	precisionPanelLayout.setConstraints (precisionMsgLine1Label,pm1c);
	precisionPanel.add(precisionMsgLine1Label);
       
	GridBagConstraints pm2c = new GridBagConstraints();
	pm2c.gridx = 0;
	pm2c.gridy = 1;
	pm2c.anchor = GridBagConstraints.WEST;
	pm2c.fill = GridBagConstraints.NONE;
	pm2c.insets = new Insets(0,5,0,0);
	precisionPanelLayout.setConstraints (precisionMsgLine2Label,pm2c);
	precisionPanel.add(precisionMsgLine2Label);
       
	Container fullOutputPanel = new Panel();
	GridBagLayout fullOutputPanelLayout = new GridBagLayout();
	fullOutputPanel.setLayout(fullOutputPanelLayout);
	GridBagConstraints opc = new GridBagConstraints();
	opc.gridx = 0;
	opc.gridy = 0;
	opc.anchor = GridBagConstraints.WEST;
	opc.fill = GridBagConstraints.NONE;
	opc.insets = new Insets(5,5,0,0);
	fullOutputPanelLayout.setConstraints (outputPanel,opc);
	fullOutputPanel.add(outputPanel);
    	    
	GridBagConstraints ppc = new GridBagConstraints();
	ppc.gridx = 0;
	ppc.gridy = 1;
	ppc.anchor = GridBagConstraints.WEST;
	ppc.fill = GridBagConstraints.NONE;
	ppc.insets = new Insets(5,5,0,0);
	fullOutputPanelLayout.setConstraints (precisionPanel,ppc);
	fullOutputPanel.add(precisionPanel);

	    
	GridBagConstraints fopc = new GridBagConstraints();
	fopc.gridx = 1;
	fopc.gridy = 1;
	fopc.anchor = GridBagConstraints.WEST;
	fopc.fill = GridBagConstraints.NONE;
	fopc.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (fullOutputPanel,fopc);
	paramPanel.add(fullOutputPanel);

	// Add the impulse response buttons
	Container irPanel = new Panel();
	GridBagLayout irPanelLayout = new GridBagLayout();
	irPanel.setLayout(irPanelLayout);

	// Symmetry and No Symmetry are exclusive. Only symButton maps to the Symmetry parameter, so
	// "no symmetry" is simply symButton being off.
	CheckboxGroup irGroup = new CheckboxGroup();       
	symButton = new Checkbox ("Symmetry",true,irGroup);       
	setModComponent (symButton);
	nonSymButton = new Checkbox ("No Symmetry    ",false,irGroup);
	
	Container irButtonPanel = new Panel();
	GridLayout irButtonPanelLayout = new GridLayout(2,1);
	irButtonPanel.setLayout(irButtonPanelLayout);
	irButtonPanel.add(symButton);
	irButtonPanel.add(nonSymButton);
	
	Box irBox = new Box(irButtonPanel,"Impulse Response",Orientation.CENTER);
	GridBagConstraints cphc = new GridBagConstraints();
	cphc.gridx = 0;
	cphc.gridy = 0;
	cphc.anchor = GridBagConstraints.WEST;
	cphc.fill = GridBagConstraints.HORIZONTAL;
	cphc.insets = new Insets(5,5,0,0);
	irPanelLayout.setConstraints (irBox,cphc);
	irPanel.add(irBox);
	    
	Container negSymPanel = new Panel();
	// Anti-Symmetry is a separate checkbox outside the group; the symmetry handlers clear it and
	// disable it whenever No Symmetry is chosen.
	negSymButton = new Checkbox ("Anti-Symmetry");
	setModComponent (negSymButton);
	negSymPanel.add(negSymButton);
	GridBagConstraints nsc = new GridBagConstraints();
	nsc.gridx = 0;
	nsc.gridy = 1;
	nsc.anchor = GridBagConstraints.WEST;
	nsc.fill = GridBagConstraints.NONE;
	nsc.insets = new Insets(5,5,0,0);
	irPanelLayout.setConstraints (negSymPanel,nsc);
	irPanel.add(negSymPanel);
	
	Box gpBox = new Box (irPanel,null);
	GridBagConstraints gpc2 = new GridBagConstraints();
	gpc2.gridx = 0;
	gpc2.gridy = 2;
	gpc2.anchor = GridBagConstraints.EAST;
	gpc2.fill = GridBagConstraints.HORIZONTAL;
	gpc2.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (gpBox,gpc2);
	paramPanel.add (gpBox);

	// Add the Cascade button, and Taps selection
        cascadeButton = new Checkbox ("Generate Cascadable Section");
	setModComponent (cascadeButton);
	Container cppanel = new Panel();
	cppanel.add(cascadeButton);
	
	tapsLabel = new Label("Number Of Taps:");
	tapsLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	tapsChoice = new Choice();
	initChoice (tapsChoice,getAssociatedSimParam(tapsChoice));
	setModComponent (tapsChoice);
	Container tppanel = new Panel();
	tppanel.add(tapsLabel); 
	tppanel.add(tapsChoice);
	Box tpBox = new Box (tppanel,null);

	Container rdbpanel = new Panel();
	GridLayout rdbpanelLayout = new GridLayout(2,1);
	rdbpanel.setLayout(rdbpanelLayout);
       	rdbpanel.add(cppanel);
	rdbpanel.add(tpBox);
	    
	GridBagConstraints rdbc = new GridBagConstraints();
	rdbc.gridx = 1;
	rdbc.gridy = 2;
	rdbc.anchor = GridBagConstraints.WEST;
	rdbc.fill = GridBagConstraints.NONE;
	rdbc.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (rdbpanel,rdbc);
	paramPanel.add(rdbpanel);
	    
	// Add the Coefficient width selection and loading buttons
	Container coePanel = new Panel();
	GridBagLayout coePanelLayout = new GridBagLayout();
	coePanel.setLayout(coePanelLayout);
	coeWidthLabel = new Label("Coefficient Width:");
	coeWidthLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	
	coeWidthChoice = new Choice();
	initChoice (coeWidthChoice,getAssociatedSimParam(coeWidthChoice));
	setModComponent (coeWidthChoice);
	Container cwcp = new Panel();
	cwcp.add(coeWidthLabel);
	cwcp.add(coeWidthChoice);

	loadButton = new Button ("Load Coefficients...");
	showButton = new Button ("Show Coefficients...");
	// Stays disabled until a load passes both readCoeFile and verifyCoeffs.
	showButton.setEnabled(false);

	coeFileLabel = new Label (".coe file:");
	coeFileLabel.setFont (new Font("Dialog",Font.PLAIN,12));
	coeFileField = new TextField (35);
	Container ffpanel = new Panel();
	ffpanel.add(coeFileLabel);
	ffpanel.add(coeFileField);
	// Sets the initial status text in black; the field is then made non-editable, so only code
	// changes its text.
	initCoeFileNameField ("no coefficient file has been read",false);
	coeFileField.setEditable (false);

	// place the pieces in their panel
	GridBagConstraints cwc = new GridBagConstraints();
	cwc.gridx = 0;
	cwc.gridy = 0;
	cwc.anchor = GridBagConstraints.WEST;
	cwc.fill = GridBagConstraints.HORIZONTAL;
	cwc.insets = new Insets(5,5,0,0);
	coePanelLayout.setConstraints (cwcp,cwc);
	coePanel.add(cwcp);
	
	GridBagConstraints lbc = new GridBagConstraints();
	lbc.gridx = 0;
	lbc.gridy = 1;
	lbc.anchor = GridBagConstraints.EAST;
	lbc.fill = GridBagConstraints.NONE;
	lbc.insets = new Insets(5,5,0,0);
	coePanelLayout.setConstraints (loadButton,lbc);
	coePanel.add(loadButton);

	trimButton = new Checkbox ("Trim Empty ROMs");
	setModComponent (trimButton);
	Container tbpanel = new Panel();
	tbpanel.add (trimButton);
      
	GridBagConstraints tbc = new GridBagConstraints();
	tbc.gridx = 1;
	tbc.gridy = 0;
	tbc.anchor = GridBagConstraints.EAST;
	tbc.fill = GridBagConstraints.NONE;
	tbc.insets = new Insets(5,5,0,0);
	coePanelLayout.setConstraints (tbpanel,tbc);
	coePanel.add(tbpanel);

	GridBagConstraints nsbc = new GridBagConstraints();
	nsbc.gridx = 1;
	nsbc.gridy = 1;
	nsbc.anchor = GridBagConstraints.WEST;
	nsbc.fill = GridBagConstraints.NONE;
	nsbc.insets = new Insets(5,5,0,0);
	coePanelLayout.setConstraints (showButton,nsbc);
	coePanel.add(showButton);

	GridBagConstraints cfpc = new GridBagConstraints();
	cfpc.gridx = 0;
	cfpc.gridy = 2;
	cfpc.anchor = GridBagConstraints.WEST;
	cfpc.fill = GridBagConstraints.HORIZONTAL;
	cfpc.gridwidth = GridBagConstraints.REMAINDER;
	cfpc.insets = new Insets(5,5,5,5);
	coePanelLayout.setConstraints (ffpanel,cfpc);
	coePanel.add(ffpanel);

	Box shBox = new Box(coePanel,null);

	GridBagConstraints shbc = new GridBagConstraints();
	shbc.gridx = 0;
	shbc.gridy = 3;
	shbc.anchor = GridBagConstraints.WEST;
	shbc.fill = GridBagConstraints.HORIZONTAL;
	shbc.gridwidth = 2;
	shbc.insets = new Insets(5,5,0,0);
	paramLayout.setConstraints (shBox,shbc);
	paramPanel.add(shBox);
	    
	// Taps are rebuilt before the output width because setOutputWidthField reads the taps
	// selection to decide whether the coefficients fit.
	setTapsField();
	setOutputWidthField();

	setNameComponent (componentNameField);
	inDataWidthChoice.addItemListener(this);
	inSignButton.addItemListener(this);
	inUnsignButton.addItemListener(this);
	outDataWidthChoice.addItemListener(this);
	cascadeButton.addItemListener(this);
	tapsChoice.addItemListener(this);
	symButton.addItemListener(this);
	nonSymButton.addItemListener(this);
	negSymButton.addItemListener(this);
	coeWidthChoice.addItemListener(this);
	trimButton.addItemListener(this);
	loadButton.addActionListener(this);
	showButton.addActionListener(this);
	buildPanel();
    }
    
    /**
     * Returns the sim parameter bound to a widget by comparing identities against each mapped
     * field. Unmapped widgets such as the unsigned and no-symmetry boxes or the buttons get null.
     * Any exception, including a sim that is not a ParametricSim, is printed and also yields null.
     */
    protected ParamParam getAssociatedSimParam(Component s) {
	try {((ParametricSim)theSim).getParams();
	     if (s == componentNameField)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simComponentNameFieldName));
	     else if (s == inDataWidthChoice)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simInDataWidthFieldName));
	     else if (s == outDataWidthChoice)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName));
	     else if (s == inSignButton)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simInSignButtonName));
	     else if (s == tapsChoice)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simTapsFieldName));
	     else if (s == cascadeButton)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simCascadeButtonName));
	     else if (s == symButton)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simSymButtonName));
	     else if (s == negSymButton)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simNegSymButtonName));
	     else if (s == coeWidthChoice)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simCoeWidthFieldName));
	     else if (s == trimButton)
		 return (ParamParam)(((ParametricSim)theSim).getParamParam(simTrimButtonName));
	} catch (Exception e) {System.out.println(e);}
	return null;
    }

    /**
     * Gives a readable label for each known parameter, fetching the parameters again for every
     * comparison. Unmatched parameters, and any exception (which is swallowed silently), fall back
     * to the superclass label.
     */
    protected String getSimDisplayName(ParamParam p) {
	try { // set local defaults.
	    if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simInDataWidthFieldName)))
		return ("Input Width");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName)))
		return ("Output Width");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simCoeWidthFieldName)))
		return ("Coefficient Width");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simTapsFieldName)))
		return ("Number Of Taps");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simInSignButtonName)))
		return ("Input Data Sign");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simSymButtonName)))
		return ("Impulse Response Symmetry");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simCascadeButtonName)))
		return ("Generate Cascadable Section");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simNegSymButtonName)))
		return ("AntiSymmetry");
	    else if (p == (ParamParam)(((ParametricSim)theSim).getParamParam(simTrimButtonName)))
		return ("Trim Empty ROMs");
	} catch (Exception e) {}
	return super.getSimDisplayName(p);
    }

    /**
     * Processes coefficient file contents.
     */

    protected boolean readCoeFile() {
	// Per-file state is reset before reading, so deferred values and a hex radix from an earlier
	// file cannot carry over into this one.
	outputWidthValueSet = false;
	antiSymmetryValueSet = false;
	radix = 10;
	if (!super.readCoeFile())
	    return false;

	// Anti-symmetry is applied only after every line is read. For example, a file with
	// Antisymmetry=TRUE before Symmetry=FALSE ends with No Symmetry selected, so the value is
	// ignored with a warning and the box is cleared and disabled.
	if (antiSymmetryValueSet) {
	    if (nonSymButton.getState()) {
		negSymButton.setState(false);
		negSymButton.setEnabled(false);
		MessageManager.popupWarningMsg("Ignoring the value of " + antiSymmetryVariableName
					       + " <" + antiSymmetryValue + "> " +
					       "from the .coe file because \"Impulse Response\" is set " +
					       "to \"No Symmetry\".");
	    } else {
		// Only TRUE or FALSE, in any case, are accepted. Anything else stops the load and clears
		// coeFileLoaded.
		if (antiSymmetryValue.equalsIgnoreCase ("TRUE"))
		    negSymButton.setState(true);
		else if (antiSymmetryValue.equalsIgnoreCase ("FALSE"))
		    negSymButton.setState(false);
		else {
		    MessageManager.popupErrorMsg("Illegal value " + antiSymmetryValue + " specified for variable " + antiSymmetryVariableName);
		    coeFileLoaded = false;
		    return false;
		}
	    }
	}

	// Can't set the output width until we know the number of coefficients (e.g., after we load the coefficients).
	// So, the update of the output width has to wait until we've processed all the input lines
	if (outputWidthValueSet) { 
	    // The list is rebuilt from the newly read coefficients first. For example, if the file
	    // asks for 18 but the computed maximum is 16, no item "18" exists and the load fails.
	    setOutputWidthField(); // set the outputWidthChoice up with legal values before attempting to select one that may be legal.
	    if (isValidChoiceString (outDataWidthChoice,outputWidthValue))
		outDataWidthChoice.select (outputWidthValue);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + outputWidthValue + " specified for variable " +
					      outputWidthVariableName);
		coeFileLoaded = false;
		return false;
	    }
	}
	return true;
    }
    
    /**
     * This method is called by {@link ellarel.sim.dialog.SimCustomizerPanel#readCoeFile} 
     * to update the state of the user interface elements 
     * according to the coefficient file specification.
     */

    protected boolean updateComponent ( String argument, String value) {
	// Handles one variable/value pair from the file; names match case-insensitively. Each branch
	// shows an error and returns false on a bad value. Output_Width and Antisymmetry are only
	// stored, for readCoeFile to apply later, and an unknown name fails the load.
	if (argument.equalsIgnoreCase ("Component_Name")) { 
	    componentNameField.setText (value);
	    return true;
	} else if (argument.equalsIgnoreCase ("Input_Width")) {
	    if (isValidChoiceString (inDataWidthChoice,value))
		inDataWidthChoice.select (value);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("Output_Width")) {
	    // Can't set the output width until we know the number of coefficients (e.g., after we load the coefficients).
	    // So, the update of the output width has to wait until we've processed all the input lines
	    outputWidthVariableName = argument; // save it to update later
	    outputWidthValue = value;
	    outputWidthValueSet = true;
	    return true;
	} else if (argument.equalsIgnoreCase ("Coef_Width")) {
	    if (isValidChoiceString (coeWidthChoice,value))
		coeWidthChoice.select (value);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("Number_Of_Taps")) {
	    // The taps list depends on the symmetry selection, so a taps value above 10 is legal only
	    // while Symmetry is on.
	    if (isValidChoiceString (tapsChoice,value))
		tapsChoice.select (value);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("RADIX")) {
	    // Only the exact strings "10" and "16" are accepted. CoefData lines are parsed with the
	    // radix current at that moment, so RADIX has to come before them in the file.
	    if (value.equals("10"))
		radix = 10;
	    else if (value.equals("16"))
		radix = 16;
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }	    
	} else if (argument.equalsIgnoreCase ("Symmetry")) {
	    // FALSE selects nonSymButton, and the shared group then turns symButton off. The taps list
	    // is rebuilt afterwards. For example, Number_Of_Taps=16 followed by Symmetry=FALSE leaves
	    // taps at 8, because 16 is above the non-symmetric maximum of 10.
	    if (value.equalsIgnoreCase ("TRUE"))
		symButton.setState(true);
	    else if (value.equalsIgnoreCase ("FALSE"))
		nonSymButton.setState(true);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    setTapsField();
	    if (nonSymButton.getState())
		negSymButton.setState(false);
	    negSymButton.setEnabled(symButton.getState());
	    return true;
	} else if (argument.equalsIgnoreCase ("Antisymmetry")) { // processed in readCoeFile so that we can handle the nonSymButton properly
	    antiSymmetryVariableName = argument;
	    antiSymmetryValue = value;
	    antiSymmetryValueSet = true;
	    return true;
	} else if (argument.equalsIgnoreCase ("Cascade")) {
	    if (value.equalsIgnoreCase ("TRUE"))
		cascadeButton.setState(true);
	    else if (value.equalsIgnoreCase ("FALSE"))
		cascadeButton.setState(false);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("Trim_Empty_ROMS")) { 
	    if (value.equalsIgnoreCase ("TRUE"))
		trimButton.setState(true);
	    else if (value.equalsIgnoreCase ("FALSE"))
		trimButton.setState(false);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("Signed_Input_Data")) { 
	    if (value.equalsIgnoreCase ("TRUE"))
		inSignButton.setState(true);
	    else if (value.equalsIgnoreCase ("FALSE"))
		inUnsignButton.setState(true);
	    else {
		MessageManager.popupErrorMsg ("Illegal value " + value + " specified for variable " +
					      argument);
		return false;
	    }
	    return true;
	} else if (argument.equalsIgnoreCase ("CoefData")) {
	    // The width selected at the time of this line is passed to the parser; if the selection is
	    // not numeric, 0 is passed. A Coef_Width line later in the file does not affect
	    // coefficients already parsed.
	    int coeWidth = 0;
	    String coeWidthString = coeWidthChoice.getSelectedItem();
	    try {coeWidth = Integer.parseInt(coeWidthString);
	    } catch (Exception e) {} // do nothing; will catch this later when we check the coeWidth
	    if (!parseCoeString (value,radix,coeWidth,true))
		return false;
	} else {
	    MessageManager.popupErrorMsg ("Unrecognized variable " + argument + " found in coe file " + coeFileName);
	    return false;
	}
	return true;
    }

    /**
     * Checks the loaded coefficients against the current settings. A null list counts as empty.
     * Symmetric filters expect (taps+1)/2 values, so 7 or 8 taps both need 4, while non-symmetric
     * filters need one per tap. It returns false only for unreadable taps or a wrong count.
     * Out-of-range values still return true, but turn the show button red and clear coeValsLegal,
     * so callers must check that flag as well.
     */
    private boolean verifyCoeffs() {
	if (coeffs == null)
	    coeffs = new Vector();
	String tapsString = tapsChoice.getSelectedItem();
	int taps;
	try {taps = Integer.parseInt(tapsString);
	} catch (Exception e) {return false;}
	int expectedCoeffs = taps;
	if (symButton.getState())  // if we expect symmetric taps...
	    expectedCoeffs = (taps+1)/2;  // calculate the number of coefficients we expect
	if (coeffs.size() != expectedCoeffs) {
	    String symString = "Non-symmetric";
	    if (symButton.getState()) 
		symString = "Symmetric";
	    MessageManager.popupErrorMsg("Incorrect number of coefficients specified (" + coeffs.size() + "). " + 
					 "There should be " + expectedCoeffs + " coefficients for " +
					 taps + " taps (" + symString + ").");
	    return false;
	}
	int illegalCoeffs = 0;
	for (int i=0;i<coeffs.size();i++) {
	    if (!coeffIsLegal(i))
		illegalCoeffs += 1;
	}
	if (illegalCoeffs > 0) {
	    MessageManager.popupErrorMsg("Some Coefficient values are incorrect.  Use the 'Show Coefficients' button to see the incorrect coefficients.");
	    showButton.setForeground(Color.red);
	    coeValsLegal = false;
	} else {
	    showButton.setForeground(Color.black);
	    coeValsLegal = true;
	}
	return true;
    }

    /**
     * Decimal coefficients must fit a signed width: for a width of 8, the range is -128 to 127,
     * since maxValue 128 is exclusive. Hex coefficients must be 0 to 255 for the same width, and
     * any negative hex value fails at once.
     */
    protected boolean coeffIsLegal (int i) {
	int int_value = ((Integer)(coeffs.elementAt(i))).intValue();
	if (radix == 16 && int_value < 0)
	    return false;
	symButton.getState();
	int coeWidth = 0;
	String coeWidthString = coeWidthChoice.getSelectedItem();
	try {coeWidth = Integer.parseInt(coeWidthString);
	} catch (Exception e) {} // do nothing; will catch this later when we check the coeWidth
	int minValue = -(1<<(coeWidth-1));
	int maxValue = (1<<(coeWidth-1));
	if (radix == 16) {
	    minValue = 0;
	    maxValue = 2*(1<<(coeWidth-1));
	} 
	if (minValue <= int_value  &&  int_value < maxValue)
	    return true;
	else
	    return false;
    }

    /**
     * Checks the loaded coefficients and writes them into the CoefData parameters of the Sim.
     * @return a String specifying any errors encountered while updating the Sim parameters
     */
    public String readCustomVals() {
	// Checks run in this order: loaded, a fresh count and value check, then its value result. The superclass
	// parameters are written before any CoefData.
	if (!coeFileLoaded)
	    return "Coefficients have not been successfully loaded.";
	// verifyCoeffs runs again here because the taps, symmetry or width may have changed since
	// loading.
	if (!verifyCoeffs())
	    return "Could not verify coefficients.";
	if (!coeValsLegal)
	    return "Coefficient values are incorrect.  Use the 'Show Coefficients' button to see errors.";
	String errorMessage = null;
	// The superclass parameters are written first; if that reports an error, no CoefData parameter
	// is touched.
	if ((errorMessage=super.readCustomVals())!=null)
	    return errorMessage;
	// initialize the coefficient values
	IntParam coeffData;
	// Falls back to a width of 1 if the selection is not numeric, unlike the range checks, which
	// fall back to 0.
	int coeWidth = 1;
	String coeWidthString = coeWidthChoice.getSelectedItem();
	try {coeWidth = Integer.parseInt(coeWidthString);
	} catch (Exception e) {} // keep the default width

	for (int i=0;i<coeffs.size();i++) {
	    // Parameters are named CoefData0, CoefData1, and so on, one per loaded coefficient. A
	    // missing or non-integer parameter stops the loop with an error naming it, and values
	    // written before that point remain set.
	    String argument = new String ("CoefData"+i);
	    try {
		// Get the CoefData parameter 
		coeffData = (IntParam)((ParametricSim)theSim).getParamParam(argument);
		// Set the value for the CoefData parameter
		int int_value = ((Integer)(coeffs.elementAt(i))).intValue();
		// Hex values go through getTwosComplement with the selected width before storing; decimal
		// values are stored as read.
		if (radix == 16)
		    int_value = getTwosComplement (int_value,coeWidth);
		coeffData.setValue(int_value);
	    } catch (Exception e) {return "Illegal assignment to param " + argument + " coefficient value " + coeffs.elementAt(i);}
	}
	return null;
    }

    /**
     * Marks that the currently loaded coefficient file may not agree with the other settings.
     * Called whenever the properties of the Sim change. 
     */
    protected void markAsModified() {
	// Only a loaded file is marked. The substring check adds the prefix once, so "filt.coe"
	// becomes "Modified filt.coe" in red, and later changes do not stack further prefixes.
	if (coeFileLoaded) {
	    String coeFileName = coeFileField.getText();
	    if (coeFileName.indexOf("Modified") == -1)
		initCoeFileNameField("Modified "+coeFileName,true);
	}
    }

    /**
     * Sets the allowable range of the Output Width Choice
     */
    private void setOutputWidthField () {
	// These defaults apply when a selection cannot be read. The parses share one try block, so one
	// failure leaves every later value at its default as well. For example, an empty output list
	// also leaves the coefficient width, taps, trim and symmetry at their defaults.
	int inputWidth = 8;
	int outputWidth = 12; // default full precision output size
	int coeWidth = 8;
	int taps = 8;
	int numberOfCoeffs = 0;
	boolean trimbits = false;
	boolean symmetric = true;
	try { inputWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
	      outputWidth = Integer.parseInt(outDataWidthChoice.getSelectedItem());
	      coeWidth = Integer.parseInt(coeWidthChoice.getSelectedItem());
	      taps = Integer.parseInt(tapsChoice.getSelectedItem());
	      trimbits = trimButton.getState();
	      if (coeffs != null)
		  numberOfCoeffs = coeffs.size();
	      symmetric = symButton.getState();
	    } catch (Exception e) {}  // keep the defaults for anything that could not be read

	// only enable the outputWidth field when the coefficients match the taps.
	boolean enable = false;
	// For example, symmetric with 8 taps needs exactly 4 coefficients, and non-symmetric with 8
	// taps needs 8; with no coefficients loaded, the field stays disabled.
	if (numberOfCoeffs > 0 &&  // if we've load coefficients AND
	    (   (symmetric && numberOfCoeffs == ((taps+1)/2)) // we're symmetric and have the right number
		|| (!symmetric && numberOfCoeffs == taps)))   // or, we're non-symmetric and have the right number
	    enable = true;
	
	if (enable)
	    maxOutWidth = pdafir_pack.getParallelMaxOutputWidth (numberOfCoeffs,coeffs,trimbits,symmetric,coeWidth,taps,inputWidth);
	// The list is hidden while it is emptied and refilled, then shown again after the selection is
	// restored.
	outDataWidthChoice.hide();
	outDataWidthChoice.removeAll();
	// allow all values between the minimum (4) and the specified maximum.
	for (int i=4;i<=maxOutWidth;i++)
	    outDataWidthChoice.add(String.valueOf(i));

	setPrecisionMsgLine2 (maxOutWidth); 

	// A previous selection that is still in range is kept. Otherwise the selection becomes 4 when
	// the maximum is under 12, or 12 when it is not. For example, a previous 22 with a maximum of
	// 18 becomes 12.
	if (outputWidth < 4 || outputWidth > maxOutWidth) { // try to keep a reasonable default display value
	    if (maxOutWidth < 12) // when the filter becomes small, this can be less than the default
		outputWidth = 4;
	    else
		outputWidth = 12; // otherwise, use a default
	}
	outDataWidthChoice.select(outputWidth-4);
	outDataWidthChoice.show();
	// The output width controls are enabled only when a file is loaded and its coefficient count
	// matches the taps; every other case disables them.
	if (coeFileLoaded) {
	    if (enable) {
		outDataWidthChoice.setEnabled(true);
		outDataWidthLabel.setEnabled(true);
		precisionMsgLine1Label.setEnabled(true);
		precisionMsgLine2Label.setEnabled(true);
	    } else {
		outDataWidthChoice.setEnabled(false);
		outDataWidthLabel.setEnabled(false);
		precisionMsgLine1Label.setEnabled(false);
		precisionMsgLine2Label.setEnabled(false);
	    }
	} else {
	    outDataWidthChoice.setEnabled(false);
	    outDataWidthLabel.setEnabled(false);
	    precisionMsgLine1Label.setEnabled(false);
	    precisionMsgLine2Label.setEnabled(false);
	}
    }

    private void setPrecisionMsgLine2 (int MaxOutWidth) {
	precisionMsgLine2Label.setText("select "+MaxOutWidth+" bits.");
    }

    
    /**
     * Sets the allowable range of the Taps Choice
     */
    private void setTapsField () {
	// Taps range from 2 to 10 without symmetry, or 2 to 20 with it, and taps t sits at index t-2.
	// A previous selection outside the new range, or an unreadable one, resets to 8.
	int int_val = 8;
	try {int_val = Integer.parseInt(tapsChoice.getSelectedItem());
	} catch (Exception e) {} // keep the default if the selection cannot be read

	int maxTaps = 10;
	if (symButton.getState())
	    maxTaps = 20;
	tapsChoice.hide();
	tapsChoice.removeAll();
	// allow all values between the minimum (2) and the specified maximum.
	for (int i=2;i<=maxTaps;i++)
	    tapsChoice.add(String.valueOf(i));
	if (int_val < 2 || int_val > maxTaps) 
	    int_val = 8;
	tapsChoice.select(int_val-2);
	tapsChoice.show();
    }	
    
    /**
     * Initializes the coeFileField with the specified text.
     */
    private void initCoeFileNameField (String s,boolean on) {
	coeFileField.setText(s);
	if (on)
	    coeFileField.setForeground(Color.red);
	else
	    coeFileField.setForeground(Color.black);
    }
    
    /**
     * Handles the load and show coefficient buttons.
     */
    public void actionPerformed (ActionEvent e) {
	// The file counts as loaded, and the show button is enabled, only when both the read and the
	// count check pass. Values that are out of range still load and are caught later through
	// coeValsLegal. The output list is rebuilt after coeFileLoaded is updated so its enabled state
	// reflects this load.
	if (e.getSource() == loadButton) {
	    if (readCoeFile ()){
		if (verifyCoeffs ()) {
		    showButton.setEnabled(true);
		    initCoeFileNameField (coeFileName,false);
		    coeFileLoaded = true;
		} else
		    coeFileLoaded = false;
	    }
	    setOutputWidthField();
	    if (!coeFileLoaded)
		initCoeFileNameField ("no coefficient file has been read",false);
	} else if (e.getSource() == showButton)
	    showCoefficients (radix);
	else 
	    super.actionPerformed(e);
    }

    public void textValueChanged (TextEvent e) {
	// changes to the coe file name or component name don't mark the coefficients as modified
	Object t = e.getSource();
	// Every other text change marks the loaded coefficients as possibly out of date before the
	// superclass handles the event.
	if (t != coeFileField && t != componentNameField) {
	    markAsModified ();
	}
	super.textValueChanged(e);
    }


    /**
     * Rebuilds whichever lists depend on the widget that changed. Symmetry changes rebuild taps
     * before the output width, because the output check reads the new taps selection. They also
     * clear and disable Anti-Symmetry when No Symmetry is chosen. Every item change then marks the
     * loaded file as modified.
     */
    public void itemStateChanged (ItemEvent e) {
	super.itemStateChanged(e);
	Object t = e.getSource();
	if ((t == inDataWidthChoice) || (t == tapsChoice) || (t == coeWidthChoice)) {
	    setOutputWidthField();
	} else if ((t == symButton) || (t == nonSymButton)) {
	    setTapsField();
            setOutputWidthField();
	    if (nonSymButton.getState()) {
		negSymButton.setState(false);
	    }
	    negSymButton.setEnabled(symButton.getState());
	} else if (t == trimButton) {
	    setOutputWidthField();
	}
	if (e.getSource() != componentNameField)
	    markAsModified();
    }
}
