/*
 * Builds and drives an AWT panel for configuring a block memory: the user picks a depth and a data
 * width, sees the derived address width and the count of 4096-bit blocks, and may load
 * initialization values from a .coe file. setSim lays out the controls and wires the listeners. A
 * depth change refills the width list, and verifyDepth and verifyDataWidth keep lastGoodDepth,
 * lastGoodDataWidth and memValueUpperLimit in step with the selections. updateComponent applies
 * each named .coe variable, using parseCoeString to fill the inherited coeffs vector, and
 * verifyCoeffs then checks the values against the current geometry. readCustomVals re-checks
 * everything and writes the memory as a binary string, plus the default word and the address
 * width, into the simulation's parameters.
 */
package com.ellarel.blockmem.lib;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.TextEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.math.BigInteger;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.CustomizerInfoInterface;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.sim.parameters.StringParam;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Box;

// Description:  this class implements a GUI customizer for some types of RAM.
// The RAMs supported by this class are those which look like, from a user
// perspective, a vector of unsigned values which can be read from and written
// to.

public class spbmemVHTGUI extends SimCustomizerPanel
								implements FilenameFilter,
								CustomizerInfoInterface {

	/**
	 * Block geometry limits: a block holds 4096 bits and at most 32 blocks are used, so any memory
	 * is capped at 131072 bits. Depths run 256..4096 and widths run 1..512, the width limit being
	 * one eighth of a block.
	 */
	private static final int NUM_BITS_PER_BLOCK = 4096,
							 MAX_BLOCKS = 32,
							 MIN_DEPTH = 256,
							 MAX_DEPTH = MIN_DEPTH * 16,
							 MIN_DATA_WIDTH = 1,
							 MAX_DATA_WIDTH = NUM_BITS_PER_BLOCK / 8,
							 MAX_NUM_RAM_BITS = MAX_BLOCKS * NUM_BITS_PER_BLOCK,
							 MAX_HEX_CHARS = MAX_NUM_RAM_BITS / 4,
							 NUM_HEX_CHARS_PER_BLOCK = NUM_BITS_PER_BLOCK / 4;

	private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	/**
	 * Lower bound for legalCoeff: any value comparing below it is rejected as negative.
	 */
	private static final BigInteger zeroBigInt = new BigInteger(String.valueOf(0));

	/**
	 * setEdifElabMustBeEnabled shows these five fragments as separate label lines, and
	 * readCustomVals concatenates them into one returned message.
	 */
	String errorMessageString1 = new String("This core requires the \"Edif Implementation Netlist\" output ");
	String errorMessageString2 = new String("option be selected when either the VHDL or Verilog Behavioral ");
	String errorMessageString3 = new String("Simulation Model output options are selected.  ");
	String errorMessageString4 = new String("Please cancel this dialog, select the \"Edif Implementation ");
	String errorMessageString5 = new String("Netlist\" option, then return to this dialog.");

	Label errorMessageLabel1,
		  errorMessageLabel2,
		  errorMessageLabel3,
		  errorMessageLabel4,
		  errorMessageLabel5,
		  componentNameLabel,
		  depthLabel,
		  dataWidthLabel,
		  addressWidthLabel,
		  addressWidthValue,
		  numBlocksLabel,
		  numBlocksValue,
		  coeFileLabel;

	TextField componentNameField,
			  coeFileField;

	Choice depthChoice,
		   dataWidthChoice;

	Button loadButton,
		   showButton;

	/**
	 * These are fallbacks for when a Choice's selected item cannot be parsed; the verify methods
	 * overwrite the lastGood values only when the current selection passes every check.
	 */
	int defaultDepth = MIN_DEPTH, 
		defaultDataWidth = 16,
		lastGoodDepth = defaultDepth,
		lastGoodDataWidth = defaultDataWidth;

	/**
	 * Exclusive upper bound 2^dataWidth for an initialization value. verifyDataWidth and
	 * verifyCoeffs set it and legalCoeff reads it, so it must be set before any value is checked.
	 */
	BigInteger memValueUpperLimit;

	/**
	 * Radix used to parse DEFAULT_DATA and MEMORY_INITIALIZATION_VECTOR; it is only ever 2, 10 or
	 * 16, and the Load button resets it to 16 before each read.
	 */
	int radix = 16;
	/**
	 * Value used for words beyond the loaded coefficients; verifyCoeffs requires it to lie in [0,
	 * 2^width).
	 */
	BigInteger coeDefault = new BigInteger(String.valueOf(0));
	/**
	 * verifyCoeffs clears this at its start and sets it only when every check passes;
	 * readCustomVals refuses to commit while it is false.
	 */
	boolean coeValsLegal = true;
	/**
	 * When true, the controls are disabled and readCustomVals returns only the warning text.
	 */
	boolean edifMustBeSelected = false;
	String simDepthName = "Depth",
		   simDataWidthName = "Data_Width",
		   simAddWidthName = "Address_Width";
	String noCoeffsReadMsg = "no init values read - default is all 0's";

	// set when updateComponent assigns the depth or the data width.
	boolean depthSetFromUpdateComponent = false,
			dataWidthSetFromUpdateComponent = false;

	/**
	 * verifyErrMsg holds the last verifyCoeffs message and is null after a fully successful check.
	 * The dataWidth pair records a DATA_WIDTH file entry until readCoeFile applies it, and
	 * dataWidthValueSet tells whether such an entry was seen.
	 */
	String verifyErrMsg, dataWidthVariableName, dataWidthValue;
	boolean dataWidthValueSet = false;

	/**
	 * The no-argument form builds no controls, so setSim must be called before any other method
	 * touches the fields.
	 */
	public spbmemVHTGUI() {}
	public spbmemVHTGUI(Sim aSim) {
		setSim(aSim);
	}

	/**
	 * Replaces modComponents and paramPanel with fresh ones, then adds rows starting at row 1. Row
	 * 0 stays free for the warning box that setEdifElabMustBeEnabled may insert there.
	 */
	public void setSim(Sim aSim) {
		super.setSim(aSim);
		super.modComponents = new Vector<>();

		super.paramPanel = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		super.paramPanel.setLayout(gridbag);
		int currentRow = 1;

		int maxDepthInDecimalDigits = Integer.toString(MAX_DEPTH).length(),
			maxDataWidthInDecimalDigits = Integer.toString(MAX_DATA_WIDTH).length();

		componentNameLabel = new Label("Component Name:");
		componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(componentNameLabel, gc);
		super.paramPanel.add(componentNameLabel);

		componentNameField = new TextField(20);
		setModComponent(componentNameField);
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.weightx = 100;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(componentNameField, gc);
		super.paramPanel.add(componentNameField);

		currentRow++;

		depthLabel = new Label("Depth:");
		depthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(depthLabel, gc);
		super.paramPanel.add(depthLabel);

		depthChoice = new Choice();
		setModComponent(depthChoice);
		// The depth list is filled first because the width list is derived from the selected
		// depth; with the initial 256 selection the widths are 16..512.
		initDepthChoice(depthChoice);
		// If parsing fails, lastGoodDepth keeps its MIN_DEPTH default.
		try {
			lastGoodDepth = Integer.parseInt(depthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(depthChoice, gc);
		super.paramPanel.add(depthChoice);

		currentRow++;

		dataWidthLabel = new Label("Data Width:");
		dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(dataWidthLabel, gc);
		super.paramPanel.add(dataWidthLabel);

		dataWidthChoice = new Choice();
		setModComponent(dataWidthChoice);
		setDataWidthChoice(lastGoodDepth, dataWidthChoice);
		try {
			lastGoodDataWidth = Integer.parseInt(dataWidthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(dataWidthChoice, gc);
		super.paramPanel.add(dataWidthChoice);

		currentRow++;

		addressWidthLabel = new Label("Address Width:");
		addressWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(addressWidthLabel, gc);
		super.paramPanel.add(addressWidthLabel);

		// The blank text reserves room; updateCalculatedValues replaces it with the computed
		// number.
		addressWidthValue = new Label("     ");
		addressWidthValue.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(addressWidthValue, gc);
		super.paramPanel.add(addressWidthValue);

		currentRow++;

		numBlocksLabel = new Label("Number of Blocks:");
		numBlocksLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(numBlocksLabel, gc);
		super.paramPanel.add(numBlocksLabel);

		numBlocksValue = new Label("     ");
		numBlocksValue.setFont(new Font("Dialog", Font.PLAIN, 12));
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(numBlocksValue, gc);
		super.paramPanel.add(numBlocksValue);

		currentRow++;

		Container controlsPanel = new Panel();
		controlsPanel.setLayout(new GridLayout(2, 2));

		Container buttonPanel = new Panel();
		loadButton = new Button("Load Init Values...");
		showButton = new Button("Show Invalid Values...");

		// Show stays disabled until a load or a check finds invalid values.
		showButton.setEnabled(false);
		showButton.setForeground(Color.black);

		buttonPanel.add(loadButton);
		buttonPanel.add(showButton);

		Container coeFilePanel = new Panel();

		coeFileLabel = new Label(".coe file:");
		coeFileLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		coeFileField = new TextField(30);
		// Read-only: it shows the loaded file name, the no-values message, or the same name with a
		// "Modified" prefix in red.
		coeFileField.setEditable(false);
		initCoeFileNameField(noCoeffsReadMsg, false);
		coeFilePanel.add(coeFileLabel);
		coeFilePanel.add(coeFileField);

		controlsPanel.add(buttonPanel);
		controlsPanel.add(coeFilePanel);

		Box aBox = new Box(controlsPanel, null);

		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(aBox, gc);
		super.paramPanel.add(aBox);

		// Runs once before the listeners are attached, so the labels and memValueUpperLimit start
		// filled. For the initial 256 x 16 selection that is 4096 bits, one block and an address
		// width of 8.
		verifyDepth();
		verifyDataWidth();

		setNameComponent(componentNameField);

		depthChoice.addItemListener(this);
		dataWidthChoice.addItemListener(this);
		loadButton.addActionListener(this);
		showButton.addActionListener(this);

		buildPanel();
	}

	/**
	 * Maps each of the three editable controls to the simulation parameter for the same setting.
	 * Any other component, or an exception during the lookup (which is printed), yields null.
	 */
	protected ParamParam getAssociatedSimParam(Component aComponent) {
		try {
			((ParametricSim) theSim).getParams();

			if(aComponent == componentNameField)
				return ((ParametricSim) theSim).getParamParam(simComponentNameFieldName);
			else if(aComponent == depthChoice) 
				return ((ParametricSim) theSim).getParamParam(simDepthName);
			else if(aComponent == dataWidthChoice) 
				return ((ParametricSim) theSim).getParamParam(simDataWidthName);
		}
		catch(Exception exc) {
			System.out.println(exc);
		}

		return null;
	}

	/**
	 * Gives readable names for the width and depth parameters; any other parameter, or a failed
	 * lookup, falls through to the superclass name.
	 */
	protected String getSimDisplayName(ParamParam aParam) {
		try {
			if(aParam == ((ParametricSim) theSim).getParamParam(simDataWidthName))
				return "Data Width";
			if(aParam == ((ParametricSim) theSim).getParamParam(simDepthName))
				return "Depth";
		}
		catch(Exception exc) {};

		return super.getSimDisplayName(aParam);
	}

	/**
	 * A DATA_WIDTH entry is only recorded while the superclass reads the file and is applied here
	 * afterwards. It is checked against the width list as it stands then, so a DEPTH entry
	 * anywhere in the file has already shaped that list. For example, with depth 4096 the list is
	 * 1..32, so DATA_WIDTH 64 triggers a popup and a false return. After a valid selection the
	 * width is verified first, then the depth.
	 */
	protected boolean readCoeFile() {
		// Cleared first so that a DATA_WIDTH from an earlier load is not applied again.
		dataWidthValueSet = false;

		if(!super.readCoeFile()) return false;

		if(dataWidthValueSet) {
			if(!isValidChoiceString(dataWidthChoice, dataWidthValue)) {
				MessageManager.popupErrorMsg("Illegal value " + dataWidthValue + " " +
											 "specified for variable " +
											 dataWidthVariableName);
				return false;
			}
			else {
				dataWidthChoice.select(dataWidthValue);
				verifyDataWidth();
				verifyDepth();
			}
		}

		return true;
	}

	/**
	 * Only depth and width get local checks; a failing check returns its message before the
	 * superclass check runs.
	 */
	protected String validateComponent(Component component, ParamParam param) {
		if((component == depthChoice) && !verifyDepth())
			return "Depth is invalid.";
		else if((component == dataWidthChoice) && !verifyDataWidth())
			return "Data Width is invalid.";

		return super.validateComponent(component, param);
	}

	/**
	 * Five powers of two from MIN_DEPTH to MAX_DEPTH, each of which getQuantizedDepth leaves
	 * unchanged.
	 */
	protected void initDepthChoice(Choice aDepthChoice) {
		aDepthChoice.removeAll();
		aDepthChoice.add("256");
		aDepthChoice.add("512");
		aDepthChoice.add("1024");
		aDepthChoice.add("2048");
		aDepthChoice.add("4096");
		aDepthChoice.select(0);
	}

	/**
	 * Lists widths in multiples of 4096/depth up to the 131072-bit cap, so each entry fills whole
	 * blocks; for any depth dividing 4096 that gives exactly 32 entries. For example, depth 512
	 * gives a step of 8 and widths 8, 16, ..., 256, while depth 4096 gives 1..32. The previous
	 * selection is kept if it still appears, otherwise the first entry is selected.
	 */
	protected void setDataWidthChoice(int depth, Choice aDataWidthChoice) {
		int dataWidth, step;

		step = NUM_BITS_PER_BLOCK / depth;

		// A depth that does not divide 4096 leaves the list untouched.
		if((step * depth) != NUM_BITS_PER_BLOCK) {
			MessageManager.debugMsg(
				"setDataWidthChoice received depth <" + depth + "> which " +
				"does not evenly divide " + NUM_BITS_PER_BLOCK);
			return;
		}

		String curValue = aDataWidthChoice.getSelectedItem();
		String dataWidthString;
		int curIndex = Integer.MAX_VALUE;
		dataWidth = step;
		aDataWidthChoice.setVisible(false);
		aDataWidthChoice.removeAll();
		int index = 0;
		while((dataWidth * depth) <= MAX_NUM_RAM_BITS) {
			dataWidthString = String.valueOf(dataWidth);
			// getSelectedItem is null on an empty list, and equalsIgnoreCase(null) is false, so
			// the first fill selects index 0.
			if(dataWidthString.equalsIgnoreCase(curValue)) curIndex = index;
			aDataWidthChoice.add(dataWidthString);
			dataWidth += step;
			index++;
		}
		if(curIndex != Integer.MAX_VALUE) aDataWidthChoice.select(curIndex);
		else aDataWidthChoice.select(0);

		aDataWidthChoice.setVisible(true);
	}

	/**
	 * Checks that the selected depth is a number in 256..4096 and that, with the selected width,
	 * the memory fits in 131072 bits. On success it colors the depth black, refreshes the derived
	 * labels and stores lastGoodDepth; otherwise it colors the depth red and keeps the old value.
	 * An unparsable width falls back to lastGoodDataWidth without failing the check.
	 */
	private boolean verifyDepth() {
		int tmpLastGoodDepth = lastGoodDepth,
			tmpLastGoodDataWidth = lastGoodDataWidth;
		boolean isLegal = true;

		try {
			tmpLastGoodDepth = Integer.parseInt(depthChoice.getSelectedItem());
		}
		catch(Exception e) {
			isLegal = false;
		}

		if(tmpLastGoodDepth < MIN_DEPTH || tmpLastGoodDepth > MAX_DEPTH)
			isLegal = false;

		try {
			tmpLastGoodDataWidth = Integer.parseInt(dataWidthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}

		long totalBits = getQuantizedDepth(tmpLastGoodDepth) * tmpLastGoodDataWidth;

		if(isLegal && !totalNumBitsInRange(totalBits)) isLegal = false;

		if(isLegal) {
			depthChoice.setForeground(Color.black);
			updateCalculatedValues(tmpLastGoodDepth, tmpLastGoodDataWidth);

			if(tmpLastGoodDataWidth >= MIN_DATA_WIDTH &&
					tmpLastGoodDataWidth <= MAX_DATA_WIDTH)
				Math.min(MAX_NUM_RAM_BITS / tmpLastGoodDataWidth, MAX_DEPTH);

			lastGoodDepth = tmpLastGoodDepth;
		}
		else {
			depthChoice.setForeground(Color.red);
		}

		return isLegal;
	}

	/**
	 * Mirrors verifyDepth for the width, with a range of 1..512. On success it also sets
	 * memValueUpperLimit to 2^width; width 8 gives 256, so legal values are 0..255.
	 */
	private boolean verifyDataWidth() {
		int tmpLastGoodDepth = lastGoodDepth,
			tmpLastGoodDataWidth = lastGoodDataWidth;
		boolean isLegal = true;

		try {
			tmpLastGoodDataWidth = Integer.parseInt(dataWidthChoice.getSelectedItem());
		}
		catch(Exception e) {
			isLegal = false;
		}

		if(tmpLastGoodDataWidth < MIN_DATA_WIDTH || tmpLastGoodDataWidth > MAX_DATA_WIDTH)
			isLegal = false;

		try {
			tmpLastGoodDepth = Integer.parseInt(depthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}

		// The depth is rounded up to a power of two, so the bit count matches the one
		// updateCalculatedValues uses.
		int quantizedDepth = getQuantizedDepth(tmpLastGoodDepth);
		long totalBits = quantizedDepth * tmpLastGoodDataWidth;

		if(isLegal && !totalNumBitsInRange(totalBits)) isLegal = false;

		if(isLegal) {
			dataWidthChoice.setForeground(Color.black);
			updateCalculatedValues(tmpLastGoodDepth, tmpLastGoodDataWidth);
			memValueUpperLimit = new BigInteger(String.valueOf(1));
			memValueUpperLimit = memValueUpperLimit.shiftLeft(tmpLastGoodDataWidth);

			if(quantizedDepth >= MIN_DEPTH && quantizedDepth <= MAX_DEPTH)
				Math.min(MAX_NUM_RAM_BITS / quantizedDepth, MAX_DATA_WIDTH);

			lastGoodDataWidth = tmpLastGoodDataWidth;
		}
		else {
			dataWidthChoice.setForeground(Color.red);
		}

		return isLegal;
	}

	/**
	 * Returns false without touching the labels when the bits exceed 131072; otherwise it shows
	 * the address width and the block count. For example, depth 1024 and width 24 give 24576 bits,
	 * 6 blocks and an address width of 10.
	 */
	protected boolean updateCalculatedValues(int depth, int dataWidth) {
		long totalNumBits = getQuantizedDepth(depth) * dataWidth;

		if(!totalNumBitsInRange(totalNumBits)) return false;

		int addressWidth = calculateAddressWidth(depth);
		addressWidthValue.setText(String.valueOf(addressWidth));

		long numBlocks = calculateNumBlocks(totalNumBits);
		numBlocksValue.setText(String.valueOf(numBlocks));

		return true;
	}

	/**
	 * Ceiling division by 4096: 4096 bits give 1, 4097 give 2, and 0 gives 0.
	 */
	protected int calculateNumBlocks(long totalNumBits) {
		return (int) ((totalNumBits + NUM_BITS_PER_BLOCK - 1) / NUM_BITS_PER_BLOCK);
	}

	/**
	 * Counts the bits needed for the highest address, depth-1: 256 gives 255 and 8 shifts, 4096
	 * gives 12, and depth 1 gives 0.
	 */
	protected int calculateAddressWidth(int depth) {
		int addr_width = 0;
		int tmp = depth - 1;

		while(tmp != 0) {
			tmp = tmp >> 1;
			addr_width++;
		}

		return addr_width;
	}

	/**
	 * Rejects negative totals and anything above 131072; zero passes.
	 */
	protected boolean totalNumBitsInRange(long totalNumBits) {
		if(totalNumBits < 0 || totalNumBits > MAX_NUM_RAM_BITS)
			return false;
		return true;
	}

	/**
	 * Clamps to 256..4096 and otherwise rounds up to the next power of two: 300 gives 512, 1024
	 * stays 1024, and 5000 gives 4096.
	 */
	protected int getQuantizedDepth(int depth) {
		if(depth <= MIN_DEPTH) return MIN_DEPTH;
		if(depth >= MAX_DEPTH) return MAX_DEPTH;

		int quantizedDepth = MIN_DEPTH * 2;

		while(quantizedDepth < depth) quantizedDepth *= 2;

		return quantizedDepth;
	}

	/**
	 * Applies one named variable from a .coe file, matching names case-insensitively, and returns
	 * false after a popup for a bad value or an unknown name. RADIX must come before DEFAULT_DATA
	 * and MEMORY_INITIALIZATION_VECTOR, because those are parsed with whatever radix is current
	 * when they are reached.
	 */
	protected boolean updateComponent(String variableName, String variableValue) {
		if(variableName.equalsIgnoreCase("COMPONENT_NAME")) { 
			componentNameField.setText(variableValue);
			return true;
		}
		else if(variableName.equalsIgnoreCase("DATA_WIDTH")) { 
			// the data width is selected in readCoeFile, once the depth is known.
			dataWidthVariableName = variableName;
			dataWidthValue = variableValue;
			dataWidthValueSet = true;
			dataWidthSetFromUpdateComponent = true;
			return true;
		}
		else if(variableName.equalsIgnoreCase("DEPTH")) { 
			// Only depths already present in the depth list are accepted.
			if(!isValidChoiceString(depthChoice, variableValue)) {
				MessageManager.popupErrorMsg("Illegal value " + variableValue + " " +
											 "specified for variable " +
											 variableName);
				return false;
			}
			depthSetFromUpdateComponent = true;
			depthChoice.select(variableValue);

			// refill the data width choices for the selected depth, even if the
			// depth didn't actually change.
			setDataWidthChoice(Integer.parseInt(depthChoice.getSelectedItem()), 
							   dataWidthChoice);
			// Both checks run because the width list may have changed under the new depth.
			verifyDepth();
			verifyDataWidth();

			return true;
		}
		else if(variableName.equalsIgnoreCase("RADIX")) { 
			if(variableValue.equals("2")) {
				radix = 2;
			}
			else if(variableValue.equals("10")) {
				radix = 10;
			}
			else if(variableValue.equals("16")) {
				radix = 16;
			}
			else {
				MessageManager.popupErrorMsg("Illegal value " + variableValue + " " +
											 "specified for variable " +
											 variableName);
				return false;
			}

			return true;
		}
		else if(variableName.equalsIgnoreCase("DEFAULT_DATA")) { 
			try {
				int defaultRadix = radix;
				// For example, radix 16 and "FF" give 255; a token that does not parse in the
				// current radix fails the variable.
				coeDefault = new BigInteger(variableValue, defaultRadix);
			}
			catch(Exception e) {
				MessageManager.popupErrorMsg("Illegal value " + variableValue + " " +
											 "specified for variable " +
											 variableName);
				return false;
			}

			return true;
		}
		else if(variableName.equalsIgnoreCase("MEMORY_INITIALIZATION_VECTOR")) { 
			int decoderRadix = radix;
			// A parse failure here makes the whole file read fail.
			if(!parseCoeString(variableValue, decoderRadix, -1, false))
				return false;

			return true;
		}

		MessageManager.popupErrorMsg("Unrecognized variable " + variableName + " " + 
									 "found in coe file " + coeFileName);
		return false;
	}

	/**
	 * Replaces coeffs with the tokens of numString split on commas, spaces and tabs, each read in
	 * numRadix. For example, "1A, 2F" in radix 16 gives [26, 47], and an empty string gives an
	 * empty vector and true. On the first bad token it pops up an error and returns false, leaving
	 * the values parsed so far in coeffs. Values are not range-checked here; "-1" parses and is
	 * later flagged by legalCoeff.
	 */
	protected boolean parseCoeString(String numString, int numRadix, 
										int defRadix2Use, boolean printErrMsg) {
		BigInteger bigInt;

		int radix = numRadix;

		if(radix != 10 && radix != 16 && radix != 2) {	
			// only decimal, hex, and binary are supported
			MessageManager.popupErrorMsg("Illegal radix " + radix + " specified.");
			return false;
		}

		coeffs = new Vector<>();

		StringTokenizer tok = new StringTokenizer(numString.toString(), ", \t", false);
		String nextString;
		while(tok.hasMoreTokens()) {
			nextString = tok.nextToken().trim();
			try {
				bigInt = new BigInteger(nextString, radix);
			}
			catch(Exception e) {
				MessageManager.popupErrorMsg("Improper memory initialization value " + 
											 nextString + " for radix " + radix + ".");
				return false;
			}

			coeffs.addElement(bigInt);
		}

		return true;
	}

	/**
	 * Opens a modal dialog listing only the invalid values, each with its vector index as a hex
	 * address and its value in initRadix, in red. For example, index 26 holding 300 at width 8 and
	 * radix 16 shows as "1A" and "12C". It returns at once while showDialog is non-null, so only
	 * one such dialog is built at a time.
	 */
	protected void showCoefficients(int initRadix) {

		if(showDialog != null) return;	 	// already being shown, return

		Container tmpPanel1 = new Panel();
		tmpPanel1.setLayout(new BorderLayout());

		String radixString = "DECIMAL";
		if(initRadix == 16) radixString = "HEX";
		else if(initRadix == 2) radixString = "BINARY";

		Component tmpLabel = new Label("The following initialization values are invalid");
		tmpLabel.setFont(new Font("Dialog", Font.PLAIN, 14));
		tmpPanel1.add("North", tmpLabel);

		BigInteger curCoeff;
		int numCoeffs = 0;

		if(coeffs != null)
			numCoeffs = coeffs.size();

		Panel tmpPanel = new Panel();
		GridBagLayout gridbag = new GridBagLayout();
		tmpPanel.setLayout(gridbag);

		int currentRow = 0;
		tmpLabel = new Label("Address (HEX)");
		tmpLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(tmpLabel, gc);
		tmpPanel.add(tmpLabel);

		tmpLabel = new Label("Value (" + radixString + ")");
		tmpLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = currentRow;
		gc.anchor = GridBagConstraints.CENTER;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 0, 0);
		gridbag.setConstraints(tmpLabel, gc);
		tmpPanel.add(tmpLabel);

		String numString;
		currentRow++;
		for(int coeIndex = 0; coeIndex < numCoeffs; coeIndex++) {
			if(!coeffIsLegal(coeIndex)) {
				tmpLabel = new Label(Integer.toHexString(coeIndex).toUpperCase());
				gc = new GridBagConstraints();
				gc.gridx = 0;
				gc.gridy = currentRow;
				gc.anchor = GridBagConstraints.EAST;
				gc.fill = GridBagConstraints.NONE;
				gc.insets = new Insets(0, 0, 0, 0);
				gridbag.setConstraints(tmpLabel, gc);
				tmpPanel.add(tmpLabel);

				curCoeff = (BigInteger) coeffs.elementAt(coeIndex);
				numString = curCoeff.toString(initRadix);
				tmpLabel = new Label(numString);
				tmpLabel.setForeground(Color.red);
				gc = new GridBagConstraints();
				gc.gridx = 1;
				gc.gridy = currentRow;
				gc.anchor = GridBagConstraints.WEST;
				gc.fill = GridBagConstraints.NONE;
				gc.insets = new Insets(0, 10, 0, 0);
				gridbag.setConstraints(tmpLabel, gc);
				tmpPanel.add(tmpLabel);

				currentRow++;
			}
		}

		ScrollPane hexScrollPane = new ScrollPane();
		hexScrollPane.add(tmpPanel);
		hexScrollPane.getVAdjustable().setUnitIncrement(5);
		hexScrollPane.getHAdjustable().setUnitIncrement(5);

		tmpPanel1.add("Center", hexScrollPane);

		Box aBox = new Box(tmpPanel1, null);

		showDialogCloseButton = new Button("Close");
		showDialogCloseButton.addActionListener(this);
		tmpPanel1 = new Panel();
		tmpPanel1.add(showDialogCloseButton);

		Frame frame = null;
		Component aComponent = this;

		// the dialog needs the enclosing frame as its owner
		while(aComponent != null) {
			if(aComponent instanceof Frame) {
				frame = (Frame) aComponent;
				break;
			}
			else aComponent = aComponent.getParent();
		}

		// If no Frame is found among the ancestors, an error popup appears instead of the dialog.
		if(aComponent == null) {
			MessageManager.
				popupErrorMsg("Sorry, unable to \"Show Invalid Values\" " +
							  "due to an internal error.");
			return;
		}

		showDialog = new Dialog(frame, "Invalid Memory Values", true);

		showDialog.setLayout(new BorderLayout());
		showDialog.add("Center", aBox);
		showDialog.add("South", tmpPanel1);
		showDialog.pack();

		// The scroll pane is sized to the table plus one scrollbar and 10 pixels, capped at 80% of
		// the screen; a 1920x1080 screen caps it at 1536x864. The dialog is then packed again to
		// take the new size.
		Dimension screenDims = tmpPanel.getToolkit().getScreenSize();

		int maxWidth = screenDims.width * 8 / 10;
		int maxHeight = screenDims.height * 8 / 10;

		Dimension prefSize = tmpPanel.getPreferredSize();
		int desiredWidth = prefSize.width + hexScrollPane.getVScrollbarWidth() + 10;
		int desiredHeight = prefSize.height + hexScrollPane.getHScrollbarHeight() + 10;

		int minWidth = Math.min(desiredWidth, maxWidth);
		int minHeight = Math.min(desiredHeight, maxHeight);

		hexScrollPane.setSize(new Dimension(minWidth, minHeight));
		showDialog.pack();
		showDialog.show();
	}

	/**
	 * Checks, in order, the value count against the selected depth, every value against 2^width,
	 * and then the default value. When inPanelReadVals is true the popups are suppressed, but
	 * verifyErrMsg is still set. The invalid-values case returns true while coeValsLegal stays
	 * false, so a load still completes and Show can list the values, but readCustomVals refuses to
	 * commit. For example, 300 values at depth 256 fail the count check.
	 */
	private boolean verifyCoeffs(boolean inPanelReadVals) {
		coeValsLegal = false;

		if(coeffs == null) 
			coeffs = new Vector<>();

		int tmpLastGoodDepth = lastGoodDepth,
			tmpLastGoodDataWidth = lastGoodDataWidth;

		try {
			tmpLastGoodDepth = Integer.parseInt(depthChoice.getSelectedItem());
			tmpLastGoodDataWidth = Integer.parseInt(dataWidthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}

		if(coeffs.size() > tmpLastGoodDepth) {
			verifyErrMsg = "Number of memory initialization values specified (" +
				coeffs.size() + ") exceeds the specified depth (" + tmpLastGoodDepth + ").";

			if(!inPanelReadVals)
				MessageManager.popupErrorMsg(verifyErrMsg);

			return false;
		}

		// Recomputed from the current selection so that legalCoeff and numInvalidMemValues judge
		// against the selected width.
		memValueUpperLimit = new BigInteger(String.valueOf(1));
		memValueUpperLimit = memValueUpperLimit.shiftLeft(tmpLastGoodDataWidth);

		if(numInvalidMemValues() > 0) {
			verifyErrMsg = "Some memory initialization values are incorrect.  " +
				"Use the 'Show Invalid Values' button to see the incorrect values.";

			if(!inPanelReadVals)
				MessageManager.popupErrorMsg(verifyErrMsg);

			showButton.setForeground(Color.red);

			return true;
		}

		if(!legalCoeff(coeDefault)) {
			verifyErrMsg = "The specified default memory initialization value " + 
				coeDefault + " is not legal.";
			
			if(!inPanelReadVals)
				MessageManager.popupErrorMsg(verifyErrMsg);

			return false;
		}

		showButton.setForeground(Color.black);

		coeValsLegal = true;
		verifyErrMsg = null;

		return true;
	}

	/**
	 * Expects coeIndex to be within coeffs and memValueUpperLimit to be set.
	 */
	protected boolean coeffIsLegal(int coeIndex) {
		return legalCoeff((BigInteger) coeffs.elementAt(coeIndex));
	}

	/**
	 * A null coeffs is replaced by an empty vector, giving a count of 0.
	 */
	protected int numInvalidMemValues() {
		int invalidValuesCount = 0;

		if(coeffs == null)
			coeffs = new Vector<>();

		for(int coeIndex = 0; coeIndex < coeffs.size(); coeIndex++) {
			if(!coeffIsLegal(coeIndex))
				invalidValuesCount++;
		}

		return invalidValuesCount;
	}

	/**
	 * A value is legal when 0 <= value < memValueUpperLimit; at width 8, 255 passes and 256 fails.
	 */
	protected boolean legalCoeff(BigInteger curCoeff) {
		if(curCoeff.compareTo(zeroBigInt) < 0) return false;
		if(curCoeff.compareTo(memValueUpperLimit) >= 0) {
			int tmpLastGoodDataWidth = lastGoodDataWidth;

			try {
				tmpLastGoodDataWidth = 
					Integer.parseInt(dataWidthChoice.getSelectedItem());
			}
			catch(Exception e) {
			}

			return false;
		}

		return true;
	}

	/**
	 * Returns null after writing the memory into the parameters, or an error message otherwise. It
	 * first runs verifyCoeffs silently and refreshes the Show button, so values made invalid by a
	 * later width change are reported here rather than committed.
	 */
	public String readCustomVals() {
		if(edifMustBeSelected) { 
			return errorMessageString1 + errorMessageString2 + errorMessageString3 +
				   errorMessageString4 + errorMessageString5;
		}

		String errMsg;
		verifyCoeffs(true);

		if(numInvalidMemValues() > 0) {
			showButton.setForeground(Color.red);
			showButton.setEnabled(true);
		}
		else {
			showButton.setForeground(Color.black);
			showButton.setEnabled(false);
		}

		if(!coeValsLegal) return verifyErrMsg;

		if((errMsg = super.readCustomVals()) != null) return errMsg;

		int tmpLastGoodDepth = lastGoodDepth,
			tmpLastGoodDataWidth = lastGoodDataWidth;

		try {
			tmpLastGoodDepth = Integer.parseInt(depthChoice.getSelectedItem());
			tmpLastGoodDataWidth = Integer.parseInt(dataWidthChoice.getSelectedItem());
		}
		catch(Exception e) {
		}

		// One character per bit, capped at 131072; depth 256 and width 16 give 4096 characters.
		int depthBits = Math.min(tmpLastGoodDepth * tmpLastGoodDataWidth, MAX_NUM_RAM_BITS);

		StringBuffer coe_str = new StringBuffer(depthBits);
		BigInteger currentCoeff;

		StringBuffer defBuf = new StringBuffer();
		StringBuffer tempStrBuf = new StringBuffer();
		ParametricSim pSim = (ParametricSim) theSim;

		int coeIndex, coeffsSize, curBitIndex, coeffsRead;
		boolean anMifCoeff = false;

		currentCoeff = coeDefault;
		coeIndex = 0;
		coeffsRead = 0;

		if(coeffs == null)
			coeffs = new Vector<>();

		coeffsSize = coeffs.size();

		// Each pass emits one word of width characters, word 0 first. Words from coeffs come
		// first, and the first word after them is coeDefault. Later words reuse that same buffer,
		// because tempStrBuf is not rebuilt. For example, depth 256, width 16 and 3 loaded values
		// give words 0..2 from the file and 253 copies of the default; with no values, every word
		// is the default.
		for(curBitIndex = 0; curBitIndex < depthBits; curBitIndex += tmpLastGoodDataWidth) {
			if(coeIndex < coeffsSize) {
				currentCoeff = (BigInteger) coeffs.elementAt(coeIndex);
				coeIndex++;
				anMifCoeff = true;
			}
			else if(coeffsRead == 0) {
				coeffsRead = 1;
				currentCoeff = coeDefault;
				anMifCoeff = true;
			}
			else {
				anMifCoeff = false;
			}

			if(anMifCoeff) {
				// convert integer to binary with data_width bits
				tempStrBuf = binaryAsciiBufOfWidth(currentCoeff, tmpLastGoodDataWidth);
			}

			coe_str.append(tempStrBuf);
		}

		try {
			String coeffsString = coe_str.toString();
			((StringParam) (Object) pSim.getParamParam("Memory_Initialization_Vector")).
								setValue(coeffsString);
		}
		catch(Exception exc) {
			return "Illegal assignment to param Memory_Initialization_Vector " +
				   "memory initialization value <" + coe_str + ">";
		}

		// convert default coeff into binary buffer with dataWidth width.  
		defBuf = binaryAsciiBufOfWidth(coeDefault, tmpLastGoodDataWidth);
		String defString = new String(defBuf);
		try {
			((StringParam) (Object) pSim.getParamParam("Default_Data")).setValue(defString);
		}
		catch(Exception exc) {
			return "Illegal assignment to param Default_Data with value <" +
				   defString + ">";
		}

		// The address width comes from the selected depth; for the listed depths this equals the
		// quantized depth.
		int addressWidth = calculateAddressWidth(tmpLastGoodDepth);

		try {
			((IntParam) (Object) pSim.getParamParam("Address_Width")).setValue(addressWidth);
		}
		catch(Exception exc) {
			return "Illegal assignment to param Address_Width with value <" +
				   addressWidth + ">";
		}

		return null;
	}

	// convert BigInt into binary bit buf with a width of nBits, and return the buf.
	protected StringBuffer binaryAsciiBufOfWidth(BigInteger bigInt, int nBits) {
		// Left-pads with zeros: 5 at width 8 gives "00000101". A value longer than nBits is
		// returned whole, not truncated.
		StringBuffer buf = new StringBuffer(nBits);
		
		String intStr = bigInt.toString(2);
		
		int padLength = nBits - intStr.length();

		if(padLength > 0) {
			for(int padIndex = 0; padIndex < padLength; padIndex++)
				buf.append("0");
		}

		buf.append(intStr);
		return buf;
	}

	/**
	 * Acts only once a file is loaded, and the "Modified" check stops the prefix from stacking on
	 * repeated changes.
	 */
	protected void markAsModified() {
		if(coeFileLoaded) {
			String curText = coeFileField.getText();
			if(curText.indexOf("Modified") == -1) { 
				initCoeFileNameField("Modified " + curText, true);
			}
		}
	}

	private void initCoeFileNameField(String aString, boolean makeRed) {
		coeFileField.setText(aString);
		if(makeRed) {
			coeFileField.setForeground(Color.red);
		}
		else {
			coeFileField.setForeground(Color.black);
		}
	}

	/**
	 * Accepts only existing, readable regular files whose names end in ".coe"; the extension match
	 * is case-sensitive.
	 */
	public boolean accept(File dir, String strFileName) {
		File aFile = new File(dir, strFileName);

		if(!aFile.exists() || !aFile.isFile() || !aFile.canRead()) 
			return false;

		if(!(strFileName.endsWith(".coe")))
			return false;

		return true;
	}

	/**
	 * When true, puts the red five-line warning into the free row 0 and disables every control;
	 * readCustomVals then returns only that text. Passing false only clears the flag; it neither
	 * removes the warning nor re-enables the controls.
	 */
	public void setEdifElabMustBeEnabled(boolean edifMustBeEnabled) {
		edifMustBeSelected = edifMustBeEnabled;

		if(edifMustBeSelected) {
			Panel tmpPanel = new Panel();
			tmpPanel.setLayout(new GridLayout(5, 1));
			tmpPanel.setForeground(Color.red);
			Font newFont = new Font("Dialog", Font.PLAIN, 12);

			errorMessageLabel1 = new Label(errorMessageString1);
			errorMessageLabel2 = new Label(errorMessageString2);
			errorMessageLabel3 = new Label(errorMessageString3);
			errorMessageLabel4 = new Label(errorMessageString4);
			errorMessageLabel5 = new Label(errorMessageString5);

			errorMessageLabel1.setFont(newFont);
			errorMessageLabel2.setFont(newFont);
			errorMessageLabel3.setFont(newFont);
			errorMessageLabel4.setFont(newFont);
			errorMessageLabel5.setFont(newFont);

			tmpPanel.add(errorMessageLabel1);
			tmpPanel.add(errorMessageLabel2);
			tmpPanel.add(errorMessageLabel3);
			tmpPanel.add(errorMessageLabel4);
			tmpPanel.add(errorMessageLabel5);

			Box aBox = new Box(tmpPanel, null);

			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;
			gc.fill = GridBagConstraints.NONE;
			gc.gridwidth = GridBagConstraints.REMAINDER;
			gc.insets = new Insets(5, 5, 0, 0);
			((GridBagLayout) paramPanel.getLayout()).setConstraints(aBox, gc);
			paramPanel.add(aBox);

			componentNameLabel.setEnabled(false);
			componentNameField.setEnabled(false);
			depthLabel.setEnabled(false);
			depthChoice.setEnabled(false);
			dataWidthLabel.setEnabled(false);
			dataWidthChoice.setEnabled(false);
			addressWidthLabel.setEnabled(false);
			addressWidthValue.setEnabled(false);
			numBlocksLabel.setEnabled(false);
			numBlocksValue.setEnabled(false);
			coeFileLabel.setEnabled(false);
			coeFileField.setEnabled(false);
			loadButton.setEnabled(false);
			showButton.setEnabled(false);
			showButton.setForeground(Color.black);
		}
	}

	/**
	 * Load and Show run with a wait cursor on the enclosing window; the cursor put back afterwards
	 * is the one read from this panel. Events from any other source go to the superclass.
	 */
	public void actionPerformed(ActionEvent aEvent) {
		if(aEvent.getSource() == loadButton) {
			Component aComponent = findWindow();
			Cursor oldCursor = null;

			if(aComponent != null) {
				oldCursor = getCursor();
				aComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}

			// The loaded flag, default value and radix are reset before reading, so a failed load
			// leaves an all-zero default and the "no init values" text.
			coeFileLoaded = false;
			coeDefault = new BigInteger(String.valueOf(0));
			radix = 16;

			// The file counts as loaded only when both reading and verification succeed; invalid
			// values still count as loaded, because verifyCoeffs returns true for them, and they
			// enable Show.
			if(readCoeFile()) {
				if(verifyCoeffs(false)) {
					if(numInvalidMemValues() > 0) {
						showButton.setForeground(Color.red);
						showButton.setEnabled(true);
					}
					else {
						showButton.setForeground(Color.black);
						showButton.setEnabled(false);
					}

					initCoeFileNameField(coeFileName, false);
					coeFileLoaded = true;
				}
			}

			// Any failure discards the partial values and the default, so the panel matches the
			// "no init values" text.
			if(!coeFileLoaded) {
				coeffs = new Vector<>();
				coeDefault = new BigInteger(String.valueOf(0));
				initCoeFileNameField(noCoeffsReadMsg, false);
				showButton.setForeground(Color.black);
				showButton.setEnabled(false);
			}

			if(aComponent != null) aComponent.setCursor(oldCursor);
		}
		else if(aEvent.getSource() == showButton) {
			Component aComponent = findWindow();
			Cursor oldCursor = null;

			if(aComponent != null) {
				oldCursor = getCursor();
				aComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			}

			showCoefficients(radix);
			if(aComponent != null) aComponent.setCursor(oldCursor);
		}
		else {
			super.actionPerformed(aEvent);
		}
	}

	/**
	 * Returns the nearest Window among this panel and its ancestors, or null when the panel is not
	 * yet inside one.
	 */
	protected Window findWindow() {
		Component aComponent;

		aComponent = this;

		while(aComponent != null) {
			if(aComponent instanceof Window) {
				Window aWindow = (Window) aComponent;
				return aWindow;
			}
			aComponent = aComponent.getParent();
		}

		return null;
	}

	/**
	 * A depth change rebuilds the width list before verifying, since the old widths may no longer
	 * fit. A width change moves memValueUpperLimit, so the Show button state is recomputed against
	 * the new limit. After any item change, a loaded file is marked as modified.
	 */
	public void itemStateChanged(ItemEvent aEvent) {
		super.itemStateChanged(aEvent);
		Object source = aEvent.getSource();

		if(source == componentNameField) {
			return;
		}
		else if(source == depthChoice) {
			setDataWidthChoice(Integer.parseInt(depthChoice.getSelectedItem()),
							   dataWidthChoice);

			verifyDepth();
			verifyDataWidth();
		}
		else if(source == dataWidthChoice) {
			// The width is verified first so that memValueUpperLimit is set before
			// numInvalidMemValues counts.
			verifyDataWidth();
			verifyDepth();

			if(numInvalidMemValues() > 0) {
				showButton.setForeground(Color.red);
				showButton.setEnabled(true);
			}
			else {
				showButton.setForeground(Color.black);
				showButton.setEnabled(false);
			}
		}

		markAsModified();
	}

	/**
	 * Only delegates to the superclass; text edits get no local handling.
	 */
	public void textValueChanged(TextEvent aEvent) {
		super.textValueChanged(aEvent);
		Object source = aEvent.getSource();
	}
}
