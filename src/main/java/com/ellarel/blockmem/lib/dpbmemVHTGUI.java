/*
 * Builds and drives an AWT customizer panel for a memory with two ports. Port A depth and data
 * width are picked from choice lists. Port B offers only the depth/width pairs that hold the same
 * total number of bits, and the panel shows address widths and the number of 4096-bit blocks. A
 * .coe file loaded through the Load button is read by readCoeFile, which applies some variables at
 * once through updateComponent and defers the rest until the whole file is read. The verify
 * methods keep the lastGood* fields and memValueUpperLimit current, and each successful Port A
 * check rebuilds the Port B lists. readCustomVals finally writes the initialization vector, the
 * default value and both address widths into the sim's parameters.
 */
package com.ellarel.blockmem.lib;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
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
import ellarel.widget.toolkit.Orientation;

public class dpbmemVHTGUI extends SimCustomizerPanel
    implements              FilenameFilter,
                            CustomizerInfoInterface
{
    /**
     * Bits held by one memory block; calculateNumBlocks divides the total bit count by this, and
     * setDataWidthChoice needs a depth that divides it exactly.
     */
    private static final int NUM_BITS_PER_BLOCK = 4096;
    /**
     * Block limit; with 4096 bits per block it gives MAX_NUM_RAM_BITS = 32 * 4096 = 131072, the
     * largest total a configuration may have.
     */
    private static final int MAX_BLOCKS = 32;
    /**
     * Lower bound for the Port A depth in verifyDepthA and the floor that getQuantizedDepth rounds
     * up to; Port B depths never start below it.
     */
    private static final int MIN_DEPTH = 256;
    /**
     * Upper bound for the Port A depth; getQuantizedDepth clamps larger depths to it.
     */
    private static final int MAX_DEPTH = 4096;
    /**
     * Data width bounds checked by verifyDataWidthA; MAX_DATA_WIDTH also fixes the smallest Port B
     * depth in updatePortBValues, so that totalBits / depth never exceeds 512.
     */
    private static final int MIN_DATA_WIDTH = 1;
    private static final int MAX_DATA_WIDTH = 512;
    /**
     * Total-bit ceiling used by totalNumBitsInRange, by the width loop in setDataWidthChoice and
     * as a cap on the vector length in readCustomVals.
     */
    private static final int MAX_NUM_RAM_BITS = MAX_BLOCKS * NUM_BITS_PER_BLOCK;
    /**
     * Hex digits for the largest memory: 131072 / 4 = 32768.
     */
    private static final int MAX_HEX_CHARS = MAX_NUM_RAM_BITS / 4;
    /**
     * Hex digits for one block: 4096 / 4 = 1024.
     */
    private static final int NUM_HEX_CHARS_PER_BLOCK =
            NUM_BITS_PER_BLOCK / 4;
    private static final char[] HEX_CHARS =
        { '0', '1', '2', '3', '4', '5', '6', '7',
          '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    /**
     * Lower bound for legalCoeff; values below it are rejected.
     */
    private static final BigInteger zeroBigInt = new BigInteger( String.valueOf( 0 ) );

    // Note: errorMessageString1..5 are concatenated by methods that use them; if you
    // modify any of them, make sure the concatenation makes grammatical sense.
    String errorMessageString1
        = new String( "This core requires the \"Edif Implementation Netlist\" output " );
    String errorMessageString2
        = new String(       "option be selected when either the VHDL or Verilog Behavioral " );
    String errorMessageString3
        = new String(       "Simulation Model output options are selected.  " );
    String errorMessageString4
        = new String(       "Please cancel this dialog, select the \"Edif Implementation " );
    String errorMessageString5
        = new String(       "Netlist\" option, then return to this dialog." );

    // Controls 
    Label       errorMessageLabel1,
                errorMessageLabel2,
                errorMessageLabel3,
                errorMessageLabel4,
                errorMessageLabel5;
    Label       componentNameLabel;
    TextField   componentNameField;
    Label       depthALabel;
    Choice      depthAChoice;
    Label       dataWidthALabel;
    Choice      dataWidthAChoice;
    Label       addressWidthALabel;
    Label       addressWidthAValue;
    Label       portBInfoLabel;
    Checkbox    configByDepthRadioButton;
    Checkbox    configByDataWidthRadioButton;
    /**
     * Bordered box around the Port B panel; updatePortBValues re-lays it out after swapping in the
     * rebuilt choices.
     */
    Box         portBBox;
    Label       depthBLabel;
    /**
     * Holds depthBChoice so that updatePortBValues can detach and re-add the choice while the
     * panel is hidden during a rebuild.
     */
    Panel       depthBControlPanel;
    Choice      depthBChoice;
    Label       depthBValueLabel;
    Label       dataWidthBLabel;
    Panel       dataWidthBControlPanel;
    Choice      dataWidthBChoice;
    Label       dataWidthBValueLabel;
    Label       addressWidthBLabel;
    Label       addressWidthBValue;
    Label       numBlocksLabel;
    Label       numBlocksValue;
    Label       coeFileLabel;
    /**
     * Read-only display of the loaded file name, or of noCoeffsReadMsg when nothing was loaded;
     * markAsModified prefixes it with Modified and turns it red.
     */
    TextField   coeFileField;
    Button      loadButton;
    /**
     * Enabled only while loaded values fail legalCoeff; it opens the showCoefficients dialog.
     */
    Button      showButton;

    // Internal variables
    int         defaultDepth = MIN_DEPTH;
    /**
     * Initial Port A data width; together with defaultDepth 256 it seeds all four lastGood fields
     * before the constructor reads the real selections.
     */
    int         defaultDataWidth = 16;
    /**
     * The lastGood fields hold the latest values that passed verification. The verify methods fall
     * back to them when a choice cannot be parsed, and updatePortBValues builds Port B from the
     * two Port A values.
     */
    int         lastGoodDepthA = defaultDepth;
    int         lastGoodDataWidthA = defaultDataWidth;
    /**
     * updatePortBValues tries to keep lastGoodDepthB selected when it rebuilds the Port B lists.
     */
    int         lastGoodDepthB = defaultDepth;
    int         lastGoodDataWidthB = defaultDataWidth;
    /**
     * Exclusive bound 2^dataWidth, set by verifyDataWidthA and verifyCoeffs; for width 16 it is
     * 65536, so legal values run from 0 to 65535.
     */
    BigInteger  memValueUpperLimit;     // Upper limit of legal values
    /**
     * Only 2, 10 and 16 are accepted, set by a RADIX entry; the load action resets it to 16 before
     * each file, and showCoefficients prints values in it.
     */
    int         radix = 16;             // Radix of values in a coe file
    /**
     * Value written for every address beyond the loaded list; DEFAULT_DATA sets it, and a failed
     * load resets it to 0.
     */
    BigInteger  coeDefault = new BigInteger( String.valueOf( 0 ) );
    /**
     * Set only when verifyCoeffs finds the count, each value and the default legal; readCustomVals
     * recomputes it and returns verifyErrMsg while it is false.
     */
    boolean     coeValsLegal = true;    // Flag indicating if loaded coefficients are all legal
    /**
     * Set by setEdifElabMustBeEnabled; while it is true, readCustomVals returns the joined
     * errorMessageString text instead of writing values.
     */
    boolean     edifMustBeSelected = false; // Set to true if EDIF elaboration netlist is not selected

    // Names of sim parameters
    String      simDepthAName = "Depth_A";
    String      simDataWidthAName = "Data_Width_A";
    String      simAddWidthAName = "Address_Width_A";
    String      simDepthBName = "Depth_B";
    String      simDataWidthBName = "Data_Width_B";
    String      simAddWidthBName = "Address_Width_B";
    /**
     * Shown in the file field at start and after any failed load.
     */
    String      noCoeffsReadMsg = "no init values read - default is all 0's";

    // Set to true if corresponding configuration item is set by a call to updateComponent()
    boolean     depthASetFromUpdateComponent = false;
    /**
     * Set true by updateComponent when a loaded file supplies the matching variable.
     */
    boolean     dataWidthASetFromUpdateComponent = false;
    boolean     depthBSetFromUpdateComponent = false;
    boolean     dataWidthBSetFromUpdateComponent = false;

    // Passed from verifyCoeffs()
    String verifyErrMsg;

    // Used while reading coefficients
    String dataWidth_A_VariableName;
    /**
     * Deferred file values: updateComponent stores DATA_WIDTH_A, DEPTH_B and DATA_WIDTH_B here
     * with their names, and readCoeFile applies them after the whole file is read; the *_ValueSet
     * flags are cleared at the start of each readCoeFile.
     */
    String dataWidth_A_Value;
    boolean dataWidth_A_ValueSet = false;
    String depth_B_VariableName;
    String depth_B_Value;
    boolean depth_B_ValueSet = false;
    String dataWidth_B_VariableName;
    String dataWidth_B_Value;
    boolean dataWidth_B_ValueSet = false;

    /** Default constructor */
    public dpbmemVHTGUI()
    {
    }

    /**
     * Builds the whole panel at once by delegating to setSim.
     */
    public dpbmemVHTGUI( Sim theSimIn )
    {
        setSim( theSimIn );
    }

    /** Need to override the superclass version of this function */
    public void setSim( Sim theSimIn )
    {
        // Runs the superclass version first. It then lays out the name field, the Port A and Port
        // B boxes, the block count and the .coe controls in paramPanel, computes the initial
        // values, registers the listeners and finally calls buildPanel.
        super.setSim( theSimIn );

        // Create the vector of modifiable Components
        super.modComponents = new Vector();

        // Create the paramPanel
        super.paramPanel = new Panel();

        // Create a GridBagLayout, and assign it to the panel 
        GridBagLayout gbl = new GridBagLayout();
        super.paramPanel.setLayout( gbl );

        // Use these variables to constrain the Components
        GridBagConstraints gbc;
        GridBagLayout       panelGbl;
        Font                f;
        Panel               panel;
        Box                 box;
        // Rows start at 1 because setEdifElabMustBeEnabled puts its warning box in row 0 of the
        // same layout.
        int                 row = 1;
        String              maxDepthStr =
                                Integer.toString( MAX_DEPTH );
        int                 maxDepthDigits = maxDepthStr.length();
        String              maxDataWidthStr =
                                Integer.toString( MAX_DATA_WIDTH );
        int                 maxDataWidthDigits = maxDataWidthStr.length();

        // Create the component Name label, add it to paramPanel
        componentNameLabel = new Label( "Component Name:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        componentNameLabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.HORIZONTAL;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( componentNameLabel, gbc );
        super.paramPanel.add( componentNameLabel );

        // Create a component Name textfield, add it to paramPanel
        componentNameField = new TextField( 20 );
        setModComponent( componentNameField );
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = row;
        gbc.weightx       = 100.0;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( componentNameField, gbc );
        super.paramPanel.add( componentNameField );

        row++;

        // Create the Port A box
        panel = new Panel();
        panelGbl = new GridBagLayout(); 
        panel.setLayout( panelGbl );

        // Create the Depth A label, add it to the panel
        depthALabel = new Label( "Depth:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        depthALabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = 0;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( depthALabel, gbc );
        panel.add( depthALabel );

        // Create the Depth A choice, add it to the panel
        depthAChoice = new Choice();
        setModComponent( depthAChoice );
        // Fills the list with 256 to 4096 and selects 256, so the parse below sets lastGoodDepthA
        // to 256; if the parse fails, the default stays.
        initDepthChoice( depthAChoice );
        try
        {
            lastGoodDepthA = Integer.parseInt(
                    depthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
        }
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = 0;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( depthAChoice, gbc );
        panel.add( depthAChoice );

        // Create the Data Width A label, add it to the panel
        dataWidthALabel = new Label( "Data Width:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        dataWidthALabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = 1;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( dataWidthALabel, gbc );
        panel.add( dataWidthALabel );

        // Create the Data Width A choice, add it to the panel
        dataWidthAChoice = new Choice();
        setModComponent( dataWidthAChoice );
        // Builds the width list for the selected depth. On this first call the list is empty, so
        // no old value matches and the first entry is selected: 16 for depth 256 (4096 / 256).
        setDataWidthChoice(
                lastGoodDepthA, dataWidthAChoice );
        try
        {
            lastGoodDataWidthA = Integer.parseInt(
                    dataWidthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
        }
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = 1;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( dataWidthAChoice, gbc );
        panel.add( dataWidthAChoice );

        // Create the Address Width A label, add it to the panel
        addressWidthALabel = new Label( "Address Width:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        addressWidthALabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = 2;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( addressWidthALabel, gbc );
        panel.add( addressWidthALabel );

        // Create the Address Width A value, add it to the panel
        addressWidthAValue = new Label( "     " );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        addressWidthAValue.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = 2;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( addressWidthAValue, gbc );
        panel.add( addressWidthAValue );

        // Port A controls are grouped in a bordered box titled Port A that spans the full row of
        // paramPanel.
        Label label = new Label( "Port A" );
        label.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
        box = new Box( panel, label, Orientation.LEFT );

        // Add the Port A box to the paramPanel
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.insets        = new Insets( 5, 5, 5, 5 );
        gbl.setConstraints( box, gbc );
        super.paramPanel.add( box );

        row++;

        panel = new Panel();
        panelGbl = new GridBagLayout(); 
        panel.setLayout( panelGbl );

        int iRow = 0;

        // Small note telling the user that the Port B choices derive from Port A's total size.
        portBInfoLabel = new Label( "(Constrained by Port A values)" );

        f = new java.awt.Font( "Dialog", Font.PLAIN, 10 );
        portBInfoLabel.setFont( f );

        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = iRow;
        gbc.gridwidth     = 2;
        gbc.anchor        = GridBagConstraints.CENTER;
        gbc.fill          = GridBagConstraints.HORIZONTAL;
        gbc.insets        = new Insets( 0, 0, 0, 0 );
        panelGbl.setConstraints( portBInfoLabel, gbc );
        panel.add( portBInfoLabel );

        iRow++;

        // Create the Depth B label, add it to the panel
        depthBLabel = new Label( "Depth:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        depthBLabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( depthBLabel, gbc );
        panel.add( depthBLabel );

        // Create the Depth B choice, add it to the panel
        depthBControlPanel = new Panel();

        // Each Port B choice sits in its own panel, so updatePortBValues can remove and re-add it
        // without touching the outer grid.
        GridBagLayout depthBControlPanelGbl = new GridBagLayout();          
        depthBControlPanel.setLayout( depthBControlPanelGbl );

        depthBChoice = new Choice();
        setModComponent( depthBChoice );
        depthBValueLabel = new Label( "        " );

        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = 0;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 0, 5, 0, 5 );
        gbc.ipadx         = 10;
        depthBControlPanelGbl.setConstraints( depthBChoice, gbc );
        depthBControlPanel.add( depthBChoice );

        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( depthBControlPanel, gbc );
        panel.add( depthBControlPanel );
        // Seeds lastGoodDepthB from the sim's Depth_B parameter so the first rebuild can keep it
        // selected; if the lookup gives null or another type, the exception is swallowed and 256
        // stays.
        ParamParam param = getAssociatedSimParam( depthBChoice );
        try
        {
            lastGoodDepthB = ((IntParam)param).getValue();
        }
        catch( Exception e )
        {
        }

        iRow++;

        // Create the Data Width B label, add it to the panel
        dataWidthBLabel = new Label( "Data Width:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        dataWidthBLabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( dataWidthBLabel, gbc );
        panel.add( dataWidthBLabel );

        // Create the Data Width B choice, add it to the panel
        dataWidthBControlPanel = new Panel();

        GridBagLayout dataWidthBControlPanelGbl = new GridBagLayout();          
        dataWidthBControlPanel.setLayout( dataWidthBControlPanelGbl );

        dataWidthBChoice = new Choice();
        setModComponent( dataWidthBChoice );
        dataWidthBValueLabel = new Label( "       " );

        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = 0;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 0, 5, 0, 5 );
        gbc.ipadx         = 10;
        dataWidthBControlPanelGbl.setConstraints( dataWidthBChoice, gbc );
        dataWidthBControlPanel.add( dataWidthBChoice );

        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( dataWidthBControlPanel, gbc );
        panel.add( dataWidthBControlPanel );

        // Same seeding for lastGoodDataWidthB from Data_Width_B, with 16 as the fallback.
        param = getAssociatedSimParam( dataWidthBChoice );
        try
        {
            lastGoodDataWidthB = ((IntParam)param).getValue();
        }
        catch( Exception e )
        {
        }

        iRow++;

        // Create the Address Width B label, add it to the panel
        addressWidthBLabel = new Label( "Address Width:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        addressWidthBLabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( addressWidthBLabel, gbc );
        panel.add( addressWidthBLabel );

        // Create the Address Width B value, add it to the panel
        addressWidthBValue = new Label( "     " );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        addressWidthBValue.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = iRow;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        panelGbl.setConstraints( addressWidthBValue, gbc );
        panel.add( addressWidthBValue );

        iRow++;

        label = new Label( "Port B" );
        label.setFont( new Font( "Dialog", Font.BOLD, 12 ) );
        portBBox = new Box( panel, label, Orientation.LEFT );

        // Add the Port B box to the paramPanel
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.insets        = new Insets( 5, 5, 5, 5 );
        gbl.setConstraints( portBBox, gbc );
        super.paramPanel.add( portBBox );

        row++;

        // Create the Number of Blocks label, add it to the panel
        numBlocksLabel = new Label( "Number of Blocks:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        numBlocksLabel.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( numBlocksLabel, gbc );
        super.paramPanel.add( numBlocksLabel );

        // Create the Number of Blocks value, add it to the panel
        numBlocksValue = new Label( "     " );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        numBlocksValue.setFont( f );
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( numBlocksValue, gbc );
        super.paramPanel.add( numBlocksValue );

        row++;

        // Now construct the area for the .coe file
        Panel       coePanel = new Panel();

        // Grid holding the button panel and the file name panel.
        coePanel.setLayout( new GridLayout( 2, 2 ) );

        panel = new Panel();
        loadButton = new Button( "Load Init Values..." );
        showButton = new Button( "Show Invalid Values..." );
        // Disabled until a load finds values that fail legalCoeff.
        showButton.setEnabled( false );
        showButton.setForeground( Color.black );
        panel.add( loadButton );
        panel.add( showButton );
        coePanel.add( panel );

        panel = new Panel();
        coeFileLabel = new Label( ".coe file:" );
        f = new java.awt.Font("Dialog", Font.PLAIN, 12);
        coeFileLabel.setFont( f );
        panel.add( coeFileLabel );
        coeFileField = new TextField( 30 );
        // Read-only; only initCoeFileNameField and markAsModified change its text.
        coeFileField.setEditable( false );
        initCoeFileNameField( noCoeffsReadMsg, false );
        panel.add( coeFileField );
        coePanel.add( panel );

        box = new Box( coePanel, null );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = row;
        gbc.anchor        = GridBagConstraints.WEST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.gridwidth     = GridBagConstraints.REMAINDER;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( box, gbc );
        super.paramPanel.add( box );

        // The first verification fills the Port A address width and block count labels and sets
        // memValueUpperLimit. The explicit updatePortBValues call rebuilds Port B even if a
        // verification fails.
        verifyDepthA();
        verifyDataWidthA();
        updatePortBValues();

        // Register component name field
        setNameComponent( componentNameField );

        // Make depth and data width input box handle item events
        depthAChoice.addItemListener( this );
        // Listeners are attached only after the initial selections are set.
        depthBChoice.addItemListener( this );
        dataWidthAChoice.addItemListener( this );
        dataWidthBChoice.addItemListener( this );

        // Add this as a listener to this object
        loadButton.addActionListener( this );
        showButton.addActionListener( this );

        // Call this after all modifiable components have been created to 
        // build, add and place all the contraints correctly for the labels
        // and modifiable components
        buildPanel();
    }

    /**
     * Maps each control to its sim parameter by name; the two Port B value labels share the
     * parameters of their choices. Any exception is printed and, like an unmapped component, gives
     * null, which callers must handle.
     */
    protected ParamParam getAssociatedSimParam(
                Component component)
    {
        try
        {
            ((ParametricSim)theSim).getParams();

            if ( component == componentNameField )
            {
                return
                    ((ParametricSim)theSim).getParamParam(
                            simComponentNameFieldName);
            }
            else if ( component == depthAChoice )
            {
                return
                    ((ParametricSim)theSim).getParamParam(
                            simDepthAName);
            }
            else if ( component == dataWidthAChoice )
            {
                return
                    ((ParametricSim)theSim).getParamParam(
                            simDataWidthAName); 
            }
            else if ( component == depthBChoice ||
                      component == depthBValueLabel )
            {
                return
                    ((ParametricSim)theSim).getParamParam(
                            simDepthBName);
            }
            else if ( component == dataWidthBChoice ||
                      component == dataWidthBValueLabel )
            {
                return
                    ((ParametricSim)theSim).getParamParam(
                            simDataWidthBName); 
            }
        }
        catch(Exception e)
        {
            System.out.println( e );
        }

        return null;
    }

    /**
     * Gives readable names for the four Port A and Port B parameters by comparing identity with
     * the sim's parameter objects; any other parameter, or a failed lookup, falls through to the
     * superclass name.
     */
    protected String getSimDisplayName( ParamParam param )
    {
        try
        {
            if ( param ==
                    ((ParametricSim)theSim).getParamParam(
                        simDataWidthAName) )
            {
                return "Data Width A";
            }
            else if ( param ==
                    ((ParametricSim)theSim).getParamParam(
                        simDepthAName) )
            {
                return "Depth A";
            }
            else if ( param ==
                    ((ParametricSim)theSim).getParamParam(
                        simDataWidthBName) )
            {
                return "Data Width B";
            }
            else if ( param ==
                    ((ParametricSim)theSim).getParamParam(
                        simDepthBName) )
            {
                return "Depth B";
            }
        }
        catch( Exception e )
        {
        }

        return super.getSimDisplayName( param );
    }

    // Read the values from a .coe file; returns false on error
    protected boolean readCoeFile()
    {
        // Reset flags for this coe file
        dataWidth_A_ValueSet = false;
        // The deferred flags are cleared first so that values stored from an earlier file are not
        // applied again.
        depth_B_ValueSet = false;
        dataWidth_B_ValueSet = false;

        // Call the superclass version of this method, which will
        // call our updateComponent() method for each new value
        if ( ! super.readCoeFile() )
        {
            // If the superclass read fails, none of the deferred values is applied.
            return false;
        }

        // Verify and set these values differently
        if ( dataWidth_A_ValueSet )
        {
            // Deferred values are checked against the choice lists only now, after any DEPTH_A
            // entry has rebuilt the width list, so the order of variables in the file does not
            // change which widths are accepted.
            if ( ! isValidChoiceString( dataWidthAChoice, dataWidth_A_Value ) )
            {
                MessageManager.popupErrorMsg(
                    "Illegal value " + dataWidth_A_Value +
                    " specified for variable " +
                    dataWidth_A_VariableName );
                return false;
            }
            dataWidthAChoice.select( dataWidth_A_Value );
            // verifyDataWidthA updates lastGoodDataWidthA and memValueUpperLimit and rebuilds Port
            // B, so the Port B values below are checked against the new lists; for example, depth
            // A 1024 with width 32 offers Port B depths 256, 512 and 1024.
            verifyDataWidthA();
        }
        if ( depth_B_ValueSet )
        {
            if ( ! isValidChoiceString( depthBChoice, depth_B_Value ) )
            {
                MessageManager.popupErrorMsg(
                    "Illegal value " + depth_B_Value +
                    " specified for variable " +
                    depth_B_VariableName );
                return false;
            }
            depthBChoice.select( depth_B_Value );
            // Records the applied depth so that a later Port B rebuild can keep it selected.
            lastGoodDepthB = Integer.parseInt( depthBChoice.getSelectedItem() );
        }
        if ( dataWidth_B_ValueSet )
        {
            if ( ! isValidChoiceString( dataWidthBChoice, dataWidth_B_Value ) )
            {
                MessageManager.popupErrorMsg(
                    "Illegal value " + dataWidth_B_Value +
                    " specified for variable " +
                    dataWidth_B_VariableName );
                return false;
            }
            dataWidthBChoice.select( dataWidth_B_Value );
            lastGoodDataWidthB = Integer.parseInt( dataWidthBChoice.getSelectedItem() );
        }

        // All done
        return true;
    }

    /**
     * Adds the Port A checks before the superclass validation. The verify calls are not read-only:
     * when they pass, they refresh the derived labels and the Port B lists.
     */
    protected String validateComponent(
                Component component,
                ParamParam param )
    {
        if ( component == depthAChoice )
        {
            if ( ! verifyDepthA() )
            {
                return "Depth A is invalid.";
            }
        }
        if ( component == dataWidthAChoice )
        {
            if ( ! verifyDataWidthA() ) 
            {
                return "Data Width A is invalid.";
            }
        }

        return super.validateComponent( component, param );
    }

    /**
     * Lists the five power-of-two depths from MIN_DEPTH to MAX_DEPTH and selects the smallest; any
     * earlier selection is lost.
     */
    protected void initDepthChoice( Choice depthChoice )
    {
        // Re-create the list of legal depths
        depthChoice.removeAll();
        depthChoice.add( "256" );
        depthChoice.add( "512" );
        depthChoice.add( "1024" );
        depthChoice.add( "2048" );
        depthChoice.add( "4096" );
        depthChoice.select( 0 );
    }

    /**
     * Rebuilds the width list for a depth. Widths are multiples of 4096 / depth, up to the largest
     * whose product with the depth stays within 131072, which gives 32 entries for each listed
     * depth: 16 to 512 in steps of 16 for depth 256, and 1 to 32 for depth 4096. The previous
     * selection is kept if it is still listed; otherwise the first width is selected.
     */
    protected void setDataWidthChoice(
            int depth,
            Choice dataWidthChoice )
    {
        int quantizedDepth;
        int minDataWidth;
        int iDataWidth;
        String dataWidthStr;
        int newDataWidthIndex;
        String oldDataWidth;
        int dataWidth;

        quantizedDepth = depth;
        // Read before removeAll, which would otherwise lose the old selection.
        oldDataWidth = dataWidthChoice.getSelectedItem();

        // Smallest data width that fills one block at this depth
        minDataWidth = NUM_BITS_PER_BLOCK / quantizedDepth;
        // A depth that does not divide 4096 exactly, such as 3000 or 8192, returns here and leaves
        // the list unchanged.
        if ( minDataWidth * quantizedDepth != NUM_BITS_PER_BLOCK )
        {
            MessageManager.debugMsg(
                    "setDataWidthChoice received depth <" +
                    depth +
                    "> which does not evenly divide " +
                    NUM_BITS_PER_BLOCK );
            return;
        }

        newDataWidthIndex = Integer.MAX_VALUE;

        // Hidden during the rebuild and shown again at the end.
        dataWidthChoice.setVisible( false );
        dataWidthChoice.removeAll();
        iDataWidth = 0;
        for ( dataWidth = minDataWidth;
                dataWidth * depth <=
                MAX_NUM_RAM_BITS;
                dataWidth += minDataWidth )
        {
            dataWidthStr = String.valueOf( dataWidth );
            // Matching by string finds the old width among the new entries.
            if ( dataWidthStr.equalsIgnoreCase(
                        oldDataWidth ) )
            {
                newDataWidthIndex = iDataWidth;
            }
            dataWidthChoice.add( dataWidthStr );
            iDataWidth++;
        }

        // Integer.MAX_VALUE marks that no entry matched.
        if ( newDataWidthIndex != Integer.MAX_VALUE )
        {
            dataWidthChoice.select( newDataWidthIndex );
        }
        else
        {
            dataWidthChoice.select( 0 );
        }
        dataWidthChoice.setVisible( true );
    }

    /**
     * Checks the selected Port A depth (256 to 4096) and the total bits it gives with the current
     * width. On success it turns the choice black, refreshes the address width and block count,
     * records lastGoodDepthA and rebuilds Port B; otherwise it turns the choice red and keeps the
     * previous lastGoodDepthA.
     */
    private boolean verifyDepthA()
    {
        // Starting from the last good values means a failed parse still leaves usable numbers.
        int depth = lastGoodDepthA;
        int dataWidth = lastGoodDataWidthA;
        boolean error = false;

        // Verify depth
        try
        {
            depth = Integer.parseInt( depthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
            error = true;
        }
        // A depth outside 256 to 4096 is an error even if the width would fit.
        if ( depth < MIN_DEPTH || depth > MAX_DEPTH )
        {
            error = true;
        }

        // Verify data width
        try
        {
            // A width parse failure is not an error here; verifyDataWidthA reports it.
            dataWidth = Integer.parseInt( dataWidthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
        }

        // The product is taken in long, so 4096 * 512 = 2097152 is compared without overflow and
        // rejected as above 131072.
        long quantizedDepth = (long)getQuantizedDepth( depth );
        long dataWidthLong = (long)dataWidth;
        long totalNumBits = quantizedDepth * dataWidthLong;
        if ( ! error )
        {
            if ( ! totalNumBitsInRange( totalNumBits ) )
            {
                error = true;
            }
        }
        if ( ! error )
        {
            depthAChoice.setForeground( Color.black );

            updateCalculatedAValues(
                    depth, dataWidth );

            if ( dataWidth >= MIN_DATA_WIDTH && dataWidth <= MAX_DATA_WIDTH )
            {
                int debugMaxDepth = Math.min( MAX_NUM_RAM_BITS / dataWidth,
                                              MAX_DEPTH );
            }

            lastGoodDepthA = depth;

            // Port B is rebuilt from lastGoodDataWidthA, which may still be the previous width
            // until verifyDataWidthA runs.
            updatePortBValues();
        }
        else
        {
            depthAChoice.setForeground( Color.red );
        }

        return ! error;
    }

    /**
     * Checks the selected Port A width (1 to 512) and the total bits it gives with the current
     * depth. On success it also sets memValueUpperLimit to 2^width, records lastGoodDataWidthA and
     * rebuilds Port B; on failure the choice turns red.
     */
    private boolean verifyDataWidthA()
    {
        int depth = lastGoodDepthA;
        int dataWidth = lastGoodDataWidthA;
        boolean error = false;

        // Verify data width
        try
        {
            dataWidth = Integer.parseInt( dataWidthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
            error = true;
        }
        if ( dataWidth < MIN_DATA_WIDTH ||
                dataWidth > MAX_DATA_WIDTH )
        {
            error = true;
        }

        // Verify depth
        try
        {
            depth = Integer.parseInt( depthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
        }

        int quantizedDepth = getQuantizedDepth( depth );
        // This int product is used only when the width has passed its range check; at most 4096 *
        // 512 then, which fits.
        int totalNumBits = quantizedDepth * dataWidth;
        if ( ! error )
        {
            if ( ! totalNumBitsInRange( totalNumBits ) )
            {
                error = true;
            }
        }

        if ( ! error )
        {
            dataWidthAChoice.setForeground( Color.black );

            updateCalculatedAValues(
                    depth, dataWidth );

            // Calculate the max value that can fit into this RAM
            memValueUpperLimit =
                new BigInteger( String.valueOf( 1 ) );
            // For width 16 the bound is 2^16 = 65536.
            memValueUpperLimit = memValueUpperLimit.shiftLeft( dataWidth );

            if ( quantizedDepth >= MIN_DEPTH && quantizedDepth <= MAX_DEPTH )
            {
                int debugMaxDataWidth = Math.min( MAX_NUM_RAM_BITS / quantizedDepth,
                                                  MAX_DATA_WIDTH );
            }

            lastGoodDataWidthA = dataWidth;

            // This rebuild sees both lastGood Port A values matching the current selections.
            updatePortBValues();
        }
        else
        {
            dataWidthAChoice.setForeground( Color.red );
        }

        return ! error;
    }

    /**
     * Refreshes the Port A address width and block count labels; when the total is out of range,
     * it returns false without touching them. Example: depth 1024 with width 12 gives 10 address
     * bits and 12288 / 4096 = 3 blocks.
     */
    protected boolean updateCalculatedAValues(
            int depth,
            int dataWidth )
    {
        int quantizedDepth = getQuantizedDepth( depth );
        int totalNumBits = quantizedDepth * dataWidth;
        if ( ! totalNumBitsInRange( totalNumBits ) )
        {
            return false;
        }

        // Calculate the address width
        int addressWidth = calculateAddressWidth( depth );
        // The address width uses the raw depth; the block count uses the quantized one.
        addressWidthAValue.setText(
                String.valueOf( addressWidth ) );

        // Calculate the number of blocks
        int numBlocks = calculateNumBlocks( totalNumBits );
        numBlocksValue.setText(
                String.valueOf( numBlocks ) );

        return true;
    }

    /**
     * Ceiling division by 4096 in long arithmetic: 4096 bits give 1 block, 4097 give 2, and 10240
     * give 3.
     */
    protected int calculateNumBlocks( long totalNumBits )
    {
        return (int)( ( totalNumBits + (long)NUM_BITS_PER_BLOCK - 1 ) /
                        (long)NUM_BITS_PER_BLOCK );
    }

    /**
     * Counts the bits of depth - 1, which is ceil(log2 depth) for positive depths: 256 gives 8,
     * 300 gives 9, and 1 gives 0.
     */
    protected int calculateAddressWidth(
            int quantizedDepth )
    {
        int log2WithPartial = 0;
        // Subtracting first makes an exact power of two one bit shorter: 256 - 1 = 255 has 8 bits.
        quantizedDepth--;
        while ( quantizedDepth != 0 )
        {
            quantizedDepth >>= 1;
            log2WithPartial++;
        }

        return log2WithPartial;
    }

    /**
     * Accepts 0 to 131072 inclusive.
     */
    protected boolean totalNumBitsInRange( long totalNumBits )
    {
        if ( totalNumBits < 0 || totalNumBits > MAX_NUM_RAM_BITS )
        {
            return false;
        }

        return true;
    }

    /**
     * Rounds a depth up to a power of two within 256 to 4096: 100 gives 256, 300 gives 512, 1000
     * gives 1024, and 5000 gives 4096.
     */
    protected int getQuantizedDepth( int depth )
    {
        int quantizedDepth;

        if ( depth <= MIN_DEPTH )
        {
            return MIN_DEPTH;
        }

        if ( depth >= MAX_DEPTH )
        {
            return MAX_DEPTH;
        }

        quantizedDepth = MIN_DEPTH * 2;
        while ( quantizedDepth < depth )
        {
            quantizedDepth *= 2;
        }

        return quantizedDepth;
    }

    /**
     * Smallest power of two not below x: 1 for any x up to 1, 64 for 64, and 128 for 65.
     */
    protected int getNextPowerOf2( int x )
    {
        int powerOfTwo;

        powerOfTwo = 1;
        while ( powerOfTwo < x )
        {
            powerOfTwo *= 2;
        }

        return powerOfTwo;
    }

    /**
     * Rebuilds both Port B lists from the Port A total T = quantized lastGoodDepthA *
     * lastGoodDataWidthA. Depths double from max(256, next power of two of T / 512) up to the
     * quantized Port A depth, and each depth d pairs with width T / d. Depths are added in
     * ascending order and widths are inserted at the front, so both lists ascend and depth index k
     * pairs with width index count - 1 - k. Example: depth 1024 with width 32 gives T = 32768,
     * depths 256, 512 and 1024, and widths 32, 64 and 128.
     */
    protected void updatePortBValues()
    {
        int iDepth;
        int iDataWidth;
        int dataWidth;
        int totalNumBits;
        int newDepthBIndex = Integer.MAX_VALUE;
        int newDataWidthBIndex = Integer.MAX_VALUE;
        int minDataWidth;
        int depth;
        int quantizedDepth;
        int i;
        int numDepthChoices;
        String depthStr = "";

        // Hide and clear the Port B controls while they are rebuilt
        depthBControlPanel.setVisible( false );
        // The choices are detached and both panels hidden before clearing, so half-built lists are
        // not shown.
        depthBControlPanel.removeAll();
        dataWidthBControlPanel.setVisible( false );
        dataWidthBControlPanel.removeAll();
        depthBChoice.removeAll();
        dataWidthBChoice.removeAll();

        // An out-of-range total returns here with both Port B panels hidden and empty. This
        // happens when verifyDepthA rebuilds with a stale width: depth 4096 with an old width of
        // 512 gives 2097152 bits.
        totalNumBits = getQuantizedDepth( lastGoodDepthA ) * lastGoodDataWidthA;
        if ( ! totalNumBitsInRange( totalNumBits ) )
        {
            return;
        }

        // Minimum depth (B) is the one at which the data width
        // reaches MAX_DATA_WIDTH, but never below MIN_DEPTH.
        minDataWidth = Math.max( MIN_DEPTH, getNextPowerOf2( totalNumBits / MAX_DATA_WIDTH ) );

        // Upper end of the depth list; because the Port A depths are powers of two, the last pair
        // equals Port A's own configuration.
        quantizedDepth = getQuantizedDepth( lastGoodDepthA );

        iDepth = 0;
        iDataWidth = 0;
        // The starting depth keeps T / depth at or below 512; with T = 131072 (depth 256, width
        // 512), only depth 256 is listed.
        for ( depth = minDataWidth;
                depth <= quantizedDepth;
                depth *= 2 )
        {
            depthBChoice.add(
                Integer.toString( depth ) );
            // Remembers where the previous Port B depth landed so that it stays selected.
            if ( depth == lastGoodDepthB )
            {
                newDepthBIndex = iDepth;
            }
            iDepth++;

            // Exact division, because each listed depth is a power of two no larger than the
            // quantized Port A depth, of which T is a multiple.
            dataWidth = totalNumBits / depth;
            dataWidthBChoice.insert(
                Integer.toString( dataWidth ),
                0);
            if ( dataWidth == lastGoodDataWidthB )
            {
                newDataWidthBIndex = 0;
            }
            else
            {
                newDataWidthBIndex++;
            }
            iDataWidth++;
        }

        numDepthChoices = iDepth;

        // If the previous depth is not listed, the largest depth is chosen, paired with the
        // smallest width.
        if ( newDepthBIndex == Integer.MAX_VALUE )
        {
            newDepthBIndex = numDepthChoices - 1;
        }

        if ( newDataWidthBIndex == Integer.MAX_VALUE )
        {
            newDataWidthBIndex = numDepthChoices - 1;
        }

        // Setup the second depth and data width controls based on the
        // depth chossen for the first...
        i = dataWidthBChoice.getItemCount() - newDepthBIndex - 1;
        // The width index follows from the depth index, which keeps the product of the selected
        // pair equal to T: for depths 256, 512 and 1024 with depth index 1, width index 3 - 1 - 1
        // = 1 selects 64.
        depthBChoice.select( newDepthBIndex );
        lastGoodDepthB = Integer.parseInt( depthBChoice.getSelectedItem() );
        depthStr = depthBChoice.getSelectedItem();
        dataWidthBChoice.select( i );
        lastGoodDataWidthB = Integer.parseInt( dataWidthBChoice.getSelectedItem() );

        // Port B address width from the selected depth: 512 gives 9.
        i = calculateAddressWidth( Integer.parseInt( depthStr ) );
        addressWidthBValue.setText( String.valueOf( i ) );

        // Show the rebuilt Port B controls
        depthBControlPanel.add( depthBChoice );
        dataWidthBControlPanel.add( dataWidthBChoice );
        depthBControlPanel.setVisible( true );
        dataWidthBControlPanel.setVisible( true );

        // Re-layout so the rebuilt choices get sizes that match their new items.
        portBBox.invalidate();
        portBBox.doLayout();
    }

    /**
     * Applies one variable read from a .coe file, matching names case-insensitively; false reports
     * failure to the caller. COMPONENT_NAME, DEPTH_A, RADIX and DEFAULT_DATA take effect at once,
     * and MEMORY_INITIALIZATION_VECTOR replaces coeffs. The other three size variables are only
     * stored for readCoeFile to apply later, and an unrecognized name pops up an error naming
     * coeFileName.
     */
    protected boolean updateComponent(
                String varName,
                String variableValue )
    {
        // Check for the component name
        if ( varName.equalsIgnoreCase( "COMPONENT_NAME" ) )
        {
            componentNameField.setText( variableValue );
            return true;
        }
        else if ( varName.equalsIgnoreCase( "DATA_WIDTH_A" ) )
        {
            // Stored rather than applied, because the valid widths depend on DEPTH_A, which may
            // come later in the file.
            dataWidth_A_VariableName = varName;
            dataWidth_A_Value = variableValue;
            dataWidth_A_ValueSet = true;
            dataWidthASetFromUpdateComponent = true;
            return true;
        }
        else if ( varName.equalsIgnoreCase( "DEPTH_A" ) )
        {
            // Make sure the variableValue is legal for this field!
            if ( ! isValidChoiceString(
                        depthAChoice,
                        variableValue ) )
            {
                // DEPTH_A can be checked immediately, since its list of five depths never changes.
                MessageManager.popupErrorMsg(
                    "Illegal value " + variableValue +
                    " specified for variable " +
                    varName );
                return false;
            }

            // Set the flag indicating the simulation model has set the depth A
            depthASetFromUpdateComponent = true;

            depthAChoice.select( variableValue );

            // The width list is rebuilt for the new depth before the checks. verifyDataWidthA must
            // follow verifyDepthA so that Port B ends up built from both new values.
            setDataWidthChoice(
                    Integer.parseInt(
                            depthAChoice.getSelectedItem() ),
                                         dataWidthAChoice);

            verifyDepthA();
            verifyDataWidthA();
            return true;
        }
        else if ( varName.equalsIgnoreCase( "DATA_WIDTH_B" ) )
        {
            dataWidth_B_VariableName = varName;
            dataWidth_B_Value = variableValue;
            dataWidth_B_ValueSet = true;
            dataWidthBSetFromUpdateComponent = true;
            return true;
        }
        else if ( varName.equalsIgnoreCase( "DEPTH_B" ) )
        {
            depth_B_VariableName = varName;
            depth_B_Value = variableValue;
            depth_B_ValueSet = true;
            depthBSetFromUpdateComponent = true;
            return true;
        }
        else if ( varName.equalsIgnoreCase( "RADIX" ) )
        {
            // RADIX only affects DEFAULT_DATA and MEMORY_INITIALIZATION_VECTOR if it is read
            // before them. The load button resets it to 16 before each file.
            if ( variableValue.equals( "2" ) )
            {
                radix = 2;
            }
            else if ( variableValue.equals( "10" ) )
            {
                radix = 10;
            }
            else if ( variableValue.equals( "16" ) )
            {
                radix = 16;
            }
            else
            {
                // Anything other than the exact strings 2, 10 or 16, such as 8, fails the load.
                MessageManager.popupErrorMsg(
                    "Illegal value " + variableValue +
                    " specified for variable " +
                    varName );
                return false;
            }
            return true;
        }
        else if ( varName.equalsIgnoreCase( "DEFAULT_DATA" ) )
        {
            try
            {
                // Parsed in the radix in force when this entry is read. The range is checked later
                // by verifyCoeffs, so a negative or too-wide default loads here but fails
                // verification.
                coeDefault = new BigInteger(
                        variableValue, radix );
                return true;
            }
            catch( Exception e )
            {
                MessageManager.popupErrorMsg(
                    "Illegal value " + variableValue +
                    " specified for variable " +
                    varName );
                return false;
            }
        }
        else if ( varName.equalsIgnoreCase( "MEMORY_INITIALIZATION_VECTOR" ) )
        {
            // Each vector entry replaces coeffs entirely; parseCoeString has already reported any
            // parse error.
            if ( ! parseCoeString(
                    variableValue,
                    radix, -1, false ) )
            {

                // Error popped up while parsing coeffs
                return false;
            }
            return true;
        }

        MessageManager.popupErrorMsg(
            "Unrecognized variable " +
            varName +
            " found in coe file " +
            coeFileName );

        return false;
    }


    /**
     * Splits the vector on commas, spaces and tabs and parses each token as a BigInteger in
     * validRadix; only radices 2, 10 and 16 are accepted. Example: "1F, 20" in radix 16 gives 31
     * and 32. On a bad token it reports the token and returns false, leaving coeffs with the
     * values parsed before it.
     */
    protected boolean parseCoeString(
                String coeString,
                int validRadix,
                int expectedMax,
                boolean chkForDups )
    {
        if ( validRadix != 10 &&
                validRadix != 16 && 
                validRadix != 2 )
        {
            MessageManager.popupErrorMsg(
                "Illegal radix " + validRadix +
                " specified." );
            return false;
        }

        // A fresh vector on each call, so a file with several MEMORY_INITIALIZATION_VECTOR entries
        // keeps only the last.
        coeffs = new Vector();

        // Delimiters are not returned as tokens, so a run such as ", " counts as one separator and
        // an empty string gives an empty list.
        StringTokenizer st = new StringTokenizer(
                coeString.toString(), ", \t", false );
        while ( st.hasMoreTokens() )
        {
            String str = st.nextToken().trim(); 
            BigInteger coeValue;
            try
            {
                // BigInteger accepts a sign, so -5 parses here and is rejected later by
                // legalCoeff.
                coeValue = new BigInteger( str, validRadix );
            }
            catch ( Exception e )
            {
                MessageManager.popupErrorMsg(
                    "Improper memory initialization value " + str +
                    " for radix " + validRadix + "." );
                return false;
            }

            coeffs.addElement( coeValue );
        }

        return true;
    }

    /**
     * Opens a modal dialog listing each loaded value that fails legalCoeff, with its hexadecimal
     * address and its value in the given radix. No new dialog is built while showDialog is set.
     * The scroll area is sized to its contents plus scrollbar and 10 pixels, capped at 80 percent
     * of the screen.
     */
    protected void showCoefficients(
                int radix )
    {
        if ( showDialog != null )
        {
            // The dialog already exists
            return;
        }

        Container subPanel = new Panel();
        subPanel.setLayout( new BorderLayout() );
        GridBagLayout gbl;
        GridBagConstraints gbc;
        String radixStr = "DECIMAL";

        // Any radix other than 16 or 2 is labelled DECIMAL.
        if ( radix == 16 )
        {
            radixStr = "HEX";
        }
        else if ( radix == 2 )
        {
            radixStr = "BINARY";
        }

        // Add some instructions on the north
        Component comp = new Label(
                "The following initialization values are invalid" );

        comp.setFont( new Font( "Dialog", Font.PLAIN, 14 ) );
        subPanel.add( "North", comp );

        // Add a panel in the center with all the bad coefficients
        int numCoeff = 0;
        // With no coeffs, only the two headings appear.
        if ( coeffs != null )
        {
            numCoeff = coeffs.size();
        }
        Panel coeffsPanel = new Panel();

        gbl = new GridBagLayout();          
        coeffsPanel.setLayout( gbl );

        int gridY = 0;

        comp = new Label( "Address (HEX)" );
        comp.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx         = 0;
        gbc.gridy         = gridY;
        gbc.anchor        = GridBagConstraints.EAST;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( comp, gbc );
        coeffsPanel.add( comp );

        comp = new Label( "Value (" + radixStr + ")" );
        comp.setFont( new Font( "Dialog", Font.BOLD, 14 ) );
        gbc = new GridBagConstraints();
        gbc.gridx         = 1;
        gbc.gridy         = gridY;
        gbc.anchor        = GridBagConstraints.CENTER;
        gbc.fill          = GridBagConstraints.NONE;
        gbc.insets        = new Insets( 5, 5, 0, 0 );
        gbl.setConstraints( comp, gbc );
        coeffsPanel.add( comp );

        Label addressLabel;
        Label valueLabel;
        BigInteger value;

        gridY++;

        for ( int i = 0; i < numCoeff; i++ )
        {
            if ( ! coeffIsLegal( i ) )
            {
                // The address is the value's position in coeffs, printed in upper-case hex: index
                // 26 shows as 1A.
                addressLabel = new Label(
                        Integer.toHexString( i ).toUpperCase() );

                gbc = new GridBagConstraints();
                gbc.gridx         = 0;
                gbc.gridy         = gridY;
                gbc.anchor        = GridBagConstraints.EAST;
                gbc.fill          = GridBagConstraints.NONE;
                gbc.insets        = new Insets( 0, 0, 0, 0 );
                gbl.setConstraints( addressLabel, gbc );
                coeffsPanel.add( addressLabel );

                value = (BigInteger)coeffs.elementAt( i );
                // BigInteger.toString(radix) prints lower-case hex digits, unlike the address
                // column.
                valueLabel = new Label( value.toString( radix ) );
                valueLabel.setForeground( Color.red );

                gbc = new GridBagConstraints();
                gbc.gridx         = 1;
                gbc.gridy         = gridY;
                gbc.anchor        = GridBagConstraints.WEST;
                gbc.fill          = GridBagConstraints.NONE;
                gbc.insets        = new Insets( 0, 10, 0, 0 );
                gbl.setConstraints( valueLabel, gbc );
                coeffsPanel.add( valueLabel );

                gridY++;
            }
        }

        // Add a scroll pane as an alternative to a
        // larger dialog...
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.add( coeffsPanel );
        scrollPane.getVAdjustable().setUnitIncrement( 5 );
        scrollPane.getHAdjustable().setUnitIncrement( 5 );
        subPanel.add( "Center", scrollPane );

        Box box = new Box( subPanel, null );

        showDialogCloseButton = new Button( "Close" );

        // The Close button reports to this panel's actionPerformed, which passes sources it does
        // not handle on to the superclass.
        showDialogCloseButton.addActionListener( this );

        subPanel = new Panel();
        subPanel.add( showDialogCloseButton );

        Frame superFrame = null;
        Container c = null;
        try
        {
            // Walks up the parents to the nearest Frame, which owns the modal dialog; without one,
            // an error is shown instead.
            c = this;
            while ( c != null )
            {
                if ( c instanceof Frame )
                {
                    superFrame = (Frame)c;

                    break;
                }
                c = c.getParent();
            }
        }
        catch( Exception e )
        {
            MessageManager.popupErrorMsg(
                "Sorry, unable to \"Show Invalid Values\" " +
                "due to an internal error." );

            return;
        }

        // c is null only when the walk found no Frame.
        if ( c == null )
        {
            MessageManager.popupErrorMsg(
                "Sorry, unable to \"Show Invalid Values\" " +
                "due to an internal error." );

            return;
        }

        showDialog = new Dialog( superFrame, "Invalid Memory Values", true );
        showDialog.setLayout( new BorderLayout() );

        showDialog.add( "Center", box );
        showDialog.add( "South", subPanel );

        // The first pack realizes the dialog before its contents are measured.
        showDialog.pack();

        Dimension resolution = coeffsPanel.getToolkit().getScreenSize();

        // Only take up at most 80 percent of the screen
        int maxWidth = resolution.width * 8/10;
        // On a 1920 x 1080 screen the limit is 1536 x 864.
        int maxHeight = resolution.height * 8/10;

        // Determine the size needed to show the contents...
        Dimension d = coeffsPanel.getPreferredSize();

        // The 10 is a fudge!
        int xSize = d.width + scrollPane.getVScrollbarWidth() + 10;
        int ySize = d.height + scrollPane.getHScrollbarHeight() + 10;

        xSize = Math.min( xSize, maxWidth );
        ySize = Math.min( ySize, maxHeight );

        scrollPane.setSize( new Dimension( xSize, ySize ) );

        // The second pack applies the new scroll pane size.
        showDialog.pack();

        // show() on a modal dialog blocks until the dialog is closed.
        showDialog.show();
    }

    /**
     * Checks the loaded values against the Port A selections and records the result in
     * coeValsLegal and verifyErrMsg, popping up the message unless quiet is set. It returns false
     * when there are more values than the depth or the default is illegal. When only some values
     * are out of range, it returns true so that a load is still accepted, but coeValsLegal stays
     * false.
     */
    private boolean verifyCoeffs( boolean quiet )
    {
        // Cleared first so that every early exit leaves it false.
        coeValsLegal = false;

        if ( coeffs == null )
        {
            coeffs = new Vector();
        }

        int depth = lastGoodDepthA;
        int dataWidth = lastGoodDataWidthA;
        try
        {
            depth = Integer.parseInt( depthAChoice.getSelectedItem() );
            dataWidth = Integer.parseInt( dataWidthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
            // Can't happen, so don't bother with detailed verifyErrMsg
        }

        // Example: 300 values against depth 256 fail here.
        if ( coeffs.size() > depth )
        {
            verifyErrMsg =
                "Number of memory initialization values specified (" +
                coeffs.size() +
                ") exceeds the specified depth (" +
                depth + ").";
            if ( ! quiet )
            {
                MessageManager.popupErrorMsg( verifyErrMsg );
            }
            return false;
        }

        // Set the limit of legal values
        memValueUpperLimit =
                new BigInteger( String.valueOf( 1 ) );
        // Recomputed here so the checks below use the width now selected.
        memValueUpperLimit = memValueUpperLimit.shiftLeft( dataWidth );

        // Look for illegal values
        if ( numInvalidMemValues() > 0 )
        {
            verifyErrMsg =
                "Some memory initialization values are incorrect.  " +
                "Use the 'Show Invalid Values' button to see the incorrect values.";
            if ( ! quiet )
            {
                MessageManager.popupErrorMsg( verifyErrMsg );
            }
            // Red marks that the show dialog will have entries.
            showButton.setForeground( Color.red );
            return true;
        }

        // The default must fit the same range; with width 8, 255 passes and 256 fails.
        if ( ! legalCoeff( coeDefault ) )
        {
            verifyErrMsg =
                "The specified default memory initialization value " +
                coeDefault + " is not legal.";
            if ( ! quiet )
            {
                MessageManager.popupErrorMsg( verifyErrMsg );
            }
            return false;
        }

        // Save the result
        showButton.setForeground( Color.black );
        coeValsLegal = true;
        verifyErrMsg = null;

        return true;
    }

    protected boolean coeffIsLegal( int coeff )
    {
        return ( legalCoeff( (BigInteger)coeffs.elementAt( coeff ) ) );
    }

    /**
     * Counts values outside 0 to memValueUpperLimit - 1; it creates an empty coeffs when none
     * exists, so callers get 0.
     */
    protected int numInvalidMemValues()
    {
        int invalidValues = 0;
        int i;

        if ( coeffs == null )
        {
            coeffs = new Vector();
        }

        for ( i = 0; i < coeffs.size(); i++ )
        {
            if ( ! coeffIsLegal( i ) )
            {
                invalidValues++;
            }
        }

        return invalidValues;
    }

    /**
     * A legal value satisfies 0 <= value < memValueUpperLimit, so verifyDataWidthA or verifyCoeffs
     * must have set the bound first. Example with width 4: 0 and 15 pass, while 16 and -1 fail.
     */
    protected boolean legalCoeff( BigInteger value )
    {
        if ( value.compareTo( zeroBigInt ) < 0 )
        {
            return false;
        }
        if ( value.compareTo( memValueUpperLimit ) >= 0 )
        {
            int dataWidth = lastGoodDataWidthA;
            try
            {
                dataWidth = Integer.parseInt( dataWidthAChoice.getSelectedItem() );
            }
            catch( Exception e )
            {
                // Can't happen, so don't bother with detailed verifyErrMsg
            }
            return false;
        }

        return true;
    }

    /**
     * Writes the panel's state into the sim parameters and returns an error message, or null on
     * success. It refuses while the EDIF warning is active or the loaded values are illegal, and
     * lets the superclass write the ordinary parameters. It then builds the initialization vector
     * and the default as binary text of Port A's width, and sets both address widths from the
     * selected depths.
     */
    public String readCustomVals()
    {
        // When the EDIF netlist must be selected, all controls are
        // disabled; report why.
        if ( edifMustBeSelected )
        {
            return
                errorMessageString1 +
                errorMessageString2 +
                errorMessageString3 +
                errorMessageString4 +
                errorMessageString5;
        }

        // Make sure the customized values are legal
        verifyCoeffs( true );
        // The show button is refreshed here too, since the width may have changed after the file
        // was loaded.
        if ( numInvalidMemValues() > 0 )
        {
            showButton.setForeground( Color.red );
            showButton.setEnabled( true );
        }
        else
        {
            showButton.setForeground( Color.black );
            showButton.setEnabled( false ); 
        }
        // coeValsLegal comes from the verifyCoeffs call just above.
        if ( ! coeValsLegal )
        {
            return verifyErrMsg;
        }

        // Call the superclass message to update all non-array
        // parameters before building up the array params...
        String preMessage = super.readCustomVals();
        // A superclass error stops before the array parameters are written.
        if ( preMessage != null )
        {
            return preMessage;
        }

        int depth = lastGoodDepthA;
        int dataWidth = lastGoodDataWidthA;
        try
        {
            depth = Integer.parseInt( depthAChoice.getSelectedItem() );
            dataWidth = Integer.parseInt( dataWidthAChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
            // Can't happen - already made sure we had legal values
        }

        // Don't bother inventing bits - only use bits specified by depth and data width
        int totalNumBits = Math.min( depth * dataWidth, MAX_NUM_RAM_BITS );

        // The vector holds depth * width characters of 0 and 1, for example 256 * 16 = 4096.
        StringBuffer stringBuffer = new StringBuffer( totalNumBits );   // Just for speed

        // Keep track of the current depth, data width and address
        int totalBitsSoFar = 0;

        StringBuffer binaryCoeBuf = new StringBuffer();
        // Ensures the default is converted only once; its text then stays in binaryCoeBuf and is
        // reused for each remaining word.
        boolean usedDefaultValue = false;

        if ( coeffs == null )
        {
            coeffs = new Vector();
        }

        int numCoeffs = coeffs.size();
        int currCoeff = 0;
        BigInteger nextValue = coeDefault;
        // Each pass of the loop below appends one word of dataWidth bits: stored values first, in
        // address order, then the default repeated to the end. Example: 3 values at depth 256 give
        // those 3 words followed by 253 copies of the default; with no values, the whole vector is
        // the default.
        boolean useCurrValue = false;

        // Build the memory initialization vector

        // Keep filling the buffer until we run out of space
        while ( totalBitsSoFar < totalNumBits )
        {
            // Get the next value to add - from the COE
            // file if available, otherwise just use the default value.
            if ( currCoeff < numCoeffs )
            {
                nextValue = (BigInteger)coeffs.elementAt( currCoeff );
                currCoeff++;
                useCurrValue = true;
            }
            else if ( ! usedDefaultValue )
            {
                nextValue = coeDefault;
                usedDefaultValue = true;
                useCurrValue = true;
            }
            else
            {
                useCurrValue = false;
            }

            // Check to see if we need to write the next value
            if ( useCurrValue )
            {
                // Write out the next coefficient
                binaryCoeBuf = binaryAsciiBufOfWidth(
                        nextValue, dataWidth );
            }
            // Appended on every pass, whether binaryCoeBuf was just rebuilt or still holds the
            // default.
            stringBuffer.append( binaryCoeBuf ); 
            totalBitsSoFar += dataWidth;
        }

        String initValue;
        ParametricSim modSim = (ParametricSim)theSim;
        try
        {
            initValue = stringBuffer.toString();
            // A missing Memory_Initialization_Vector parameter, or one that is not a StringParam,
            // ends in the catch with an error message.
            StringParam sp = ((StringParam)((ParametricSim)modSim).
		    getParamParam(
		    "Memory_Initialization_Vector"));
	    sp.setValue( initValue );
        }
        catch( Exception e )
        {
            return
                new String( "Illegal assignment to param " +
                    "Memory_Initialization_Vector memory initialization value <" +
                    stringBuffer + ">" );
        }

        // Default_Data receives the default alone, padded to Port A's width: 5 with width 8
        // becomes 00000101.
        binaryCoeBuf = binaryAsciiBufOfWidth(
                coeDefault, dataWidth );
        initValue = new String( binaryCoeBuf );
        try
        {
            StringParam sp = ((StringParam)((ParametricSim)modSim).
		    getParamParam(
		    "Default_Data"));
	    sp.setValue( initValue );
        }
        catch( Exception e )
        {
	    return
	        new String( "Illegal assignment to param " +
		    "Default_Data with value <" +
                    initValue + ">" );
        }

        // Use the depth to figure out the address width
        // and force that to be the param value.
        int addressWidth = calculateAddressWidth( depth );
        // Address_Width_A is forced from depth A: 1024 gives 10.
        try
        {
            ((IntParam)((ParametricSim)modSim).
                getParamParam(
                    "Address_Width_A")).setValue(
                       addressWidth);
        }
        catch( Exception e )
        {
            return
                new String( "Illegal assignment to param " +
                    "Address_Width_A with value <" +
                    addressWidth + ">" );
        }

        // The Port B selections replace the Port A values for the second address width; the
        // lastGood fields are the fallback if parsing fails.
        depth = lastGoodDepthB;
        dataWidth = lastGoodDataWidthB;
        try
        {
            depth = Integer.parseInt( depthBChoice.getSelectedItem() );
            dataWidth = Integer.parseInt( dataWidthBChoice.getSelectedItem() );
        }
        catch( Exception e )
        {
            // Can't happen - already made sure we had legal values
        }

        // Use the depth to figure out the address width
        // and force that to be the param value.
        addressWidth = calculateAddressWidth( depth );
        try
        {
            ((IntParam)((ParametricSim)modSim).
                getParamParam(
                    "Address_Width_B")).setValue(
                       addressWidth);
        }
        catch( Exception e )
        {
            return
                new String( "Illegal assignment to param " +
                    "Address_Width_B with value <" +
                    addressWidth + ">" );
        }

        return null;
    }

    /**
     * Renders value in base 2, left-padded with zeros to width: 5 with width 8 gives 00000101.
     * Values that need more than width bits come back at full length, so readCustomVals calls it
     * only after verifyCoeffs has accepted every value and the default.
     */
    protected StringBuffer binaryAsciiBufOfWidth(
                BigInteger value,
                int width )
    {
        StringBuffer sb = new StringBuffer( width );

        // Use built in radix 2...
        String coeString = value.toString( 2 );

        // Pad the string if necessary
        int padChars = width - coeString.length();
        if ( padChars > 0 )
        {
            for ( int i = 0; i < padChars; i++ )
            {
                sb.append( "0" );
            }
        }
        sb.append( coeString );

        return sb; 
    }

    /**
     * Called after each handled item change. Once a file is loaded, the field gets a single
     * Modified prefix and turns red; before any load, or after a failed one, nothing changes.
     */
    protected void markAsModified()
    {
        if ( ! coeFileLoaded )
        {
            return;
        }
        String name = coeFileField.getText();
        // This check keeps repeated changes from stacking prefixes.
        if ( name.indexOf( "Modified" ) == -1 )
        {
            name = "Modified " + name;
            initCoeFileNameField( name, true );
        }
    }

    private void initCoeFileNameField(
                String name,
                boolean modified )
    {
        coeFileField.setText( name );
        // Red marks a name that no longer matches the loaded file exactly.
        if ( modified )
        {
            coeFileField.setForeground( Color.red );
        }
        else
        {
            coeFileField.setForeground( Color.black );
        }
    }

    /**
     * Filename filter accepting existing, readable regular files whose names end in .coe; the
     * suffix test is case-sensitive, so data.COE is rejected.
     */
    public boolean accept( File dir, String name )
    {
        File f = new File( dir, name );

        // Directories and unreadable files are rejected before the name is looked at.
        if ( ! f.exists() || ! f.isFile() || ! f.canRead() )
        {
            return false;
        }

        // Ok... probably a coe file
        if ( ! name.endsWith( ".coe" ) )
        {
            return false;
        }

        return true;
    }

    /**
     * With true, it adds the five-line red warning in row 0 of paramPanel and disables the panel's
     * controls; readCustomVals then returns the joined warning text. With false, it only clears
     * the flag: the controls stay as they are and no box is removed.
     */
    public void setEdifElabMustBeEnabled( boolean flag )
    {
        edifMustBeSelected = flag;

        if ( edifMustBeSelected )
        {
            // One line per errorMessageString, in the same order that readCustomVals joins them.
            Panel p = new Panel();
            p.setLayout( new GridLayout( 5, 1 ) );
            p.setForeground( Color.red );
            Font boldFont = new Font( "Dialog", Font.PLAIN, 12 );
            errorMessageLabel1 = new Label( errorMessageString1 );
            errorMessageLabel2 = new Label( errorMessageString2 );
            errorMessageLabel3 = new Label( errorMessageString3 );
            errorMessageLabel4 = new Label( errorMessageString4 );
            errorMessageLabel5 = new Label( errorMessageString5 );
            errorMessageLabel1.setFont( boldFont );
            errorMessageLabel2.setFont( boldFont );
            errorMessageLabel3.setFont( boldFont );
            errorMessageLabel4.setFont( boldFont );
            errorMessageLabel5.setFont( boldFont );
            p.add( errorMessageLabel1 );
            p.add( errorMessageLabel2 );
            p.add( errorMessageLabel3 );
            p.add( errorMessageLabel4 );
            p.add( errorMessageLabel5 );
            Box box = new Box( p, null );
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx         = 0;
            gbc.gridy         = 0;
            gbc.anchor        = GridBagConstraints.WEST;
            gbc.fill          = GridBagConstraints.NONE;
            gbc.gridwidth     = GridBagConstraints.REMAINDER;
            gbc.insets        = new Insets( 5, 5, 0, 0 );
            ((GridBagLayout)super.paramPanel.getLayout()).setConstraints( box, gbc );
            // Row 0 is free because setSim starts its rows at 1.
            super.paramPanel.add( box );

            // Make all components inactive
            componentNameLabel.setEnabled( false );
            componentNameField.setEnabled( false );
            depthALabel.setEnabled( false );
            depthAChoice.setEnabled( false );
            dataWidthALabel.setEnabled( false );
            dataWidthAChoice.setEnabled( false );
            addressWidthALabel.setEnabled( false );
            addressWidthAValue.setEnabled( false );
            portBInfoLabel.setEnabled( false );
            depthBLabel.setEnabled( false );
            depthBChoice.setEnabled( false );
            dataWidthBLabel.setEnabled( false );
            dataWidthBChoice.setEnabled( false );
            addressWidthBLabel.setEnabled( false );
            addressWidthBValue.setEnabled( false );
            numBlocksLabel.setEnabled( false );
            numBlocksValue.setEnabled( false );
            coeFileLabel.setEnabled( false );
            coeFileField.setEnabled( false );
            loadButton.setEnabled( false );
            showButton.setEnabled( false );
            showButton.setForeground( Color.black );
        }
    }

    /**
     * Handles the Load and Show buttons and passes any other action, such as the show dialog's
     * Close button, to the superclass.
     */
    public void actionPerformed( ActionEvent e )
    {
        if ( e.getSource() == loadButton )
        {
            Cursor oldCursor = null;
            // A wait cursor is set only when the panel is inside a window.
            Component w = findWindow();
            if ( w != null )
            {
                oldCursor = this.getCursor();
                w.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
            }

            // Cleared so that any failure below leaves the field showing that no values were read.
            // coeDefault and radix are reset as well, so a file without DEFAULT_DATA gets 0 and
            // one without RADIX is read in 16.
            coeFileLoaded = false;

            // Reset the default value
            coeDefault = new BigInteger( String.valueOf( 0 ) );
            radix = 16;

            // Note: don't do a 'return' unless window cursor has been restored!
            if ( readCoeFile() )
            {
                // A load counts as successful only if both the file read and verifyCoeffs succeed.
                // verifyCoeffs still returns true when some values are out of range, and those
                // values enable the show button.
                if ( verifyCoeffs( false ) )
                {
                    if ( numInvalidMemValues() > 0 )
                    {
                        showButton.setForeground( Color.red );
                        showButton.setEnabled( true );
                    }
                    else
                    {
                        showButton.setForeground( Color.black );
                        showButton.setEnabled( false );
                    }
                    // The field shows the name of the file just read, in black.
                    initCoeFileNameField( coeFileName,
                        false );
                    coeFileLoaded = true;
                }
            }
            // A failure discards the parsed values and the default, but any Port A or Port B
            // selections the file already changed stay.
            if ( ! coeFileLoaded )
            {
                coeffs = new Vector();
                coeDefault = new BigInteger( String.valueOf( 0 ) );
                initCoeFileNameField( noCoeffsReadMsg,
                    false );
                showButton.setForeground( Color.black );
                showButton.setEnabled( false ); 
            }

            if ( w != null )
            {
                w.setCursor( oldCursor );
            }
        }
        else if ( e.getSource() == showButton )
        {
            Cursor oldCursor = null;
            Component w = findWindow();
            if ( w != null )
            {
                oldCursor = this.getCursor();
                w.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
            }

            // Uses the radix of the last file read.
            showCoefficients( radix );

            if ( w != null )
            {
                w.setCursor( oldCursor );
            }
        }
        else
        {
            super.actionPerformed( e );
        }
    }

    /**
     * Finds the nearest enclosing Window by walking the parents; returns null when the panel is
     * not yet in one.
     */
    protected Window findWindow()
    {
        Component cont = this;

        while ( cont != null )
        {
            if ( cont instanceof Window )
            {
                return (Window)cont;
            }
            cont = cont.getParent();
        }

        return null;
    }

    /**
     * Keeps dependent controls consistent after a selection change, once the superclass has
     * handled it. A Port A depth change rebuilds the width list and re-verifies; a Port A width
     * change re-verifies and refreshes the show button. A Port B change selects the paired entry
     * in the other list and updates the address width.
     */
    public void itemStateChanged( ItemEvent e )
    {
        super.itemStateChanged( e );

        Object obj = e.getSource();

        if ( obj == componentNameField )
        {
            // Nothing to do for the component name field
            return;
        }
        if ( obj == depthAChoice )
        {
             // The width list comes first, so the width choice holds an entry valid for the new
             // depth. Example: going from 256 x 512 to depth 4096 selects width 1, and Port B is
             // empty after verifyDepthA until verifyDataWidthA rebuilds it with both new values.
             setDataWidthChoice( Integer.parseInt( depthAChoice.getSelectedItem() ),
                 dataWidthAChoice);
             verifyDepthA();
             verifyDataWidthA();
        }
        else if ( obj == dataWidthAChoice )
        {
            // Width first here, so that memValueUpperLimit and lastGoodDataWidthA are current
            // before the depth check rebuilds Port B.
            verifyDataWidthA();
            verifyDepthA();
            // The legal range of loaded values depends on the width, so the show button is
            // refreshed.
            if ( numInvalidMemValues() > 0 )
            {
                showButton.setForeground( Color.red );
                showButton.setEnabled( true );
            }
            else
            {
                showButton.setForeground( Color.black );
                showButton.setEnabled( false ); 
            }
        }
        else if ( obj == depthBChoice )
        {
            int numItems = depthBChoice.getItemCount();
            int currItemIndex = depthBChoice.getSelectedIndex();
            int currItemValue = Integer.parseInt( depthBChoice.getSelectedItem() );

            // Depth index k pairs with width index count - 1 - k; with depths 256, 512 and 1024,
            // choosing 256 selects the largest width, 128 when T = 32768.
            dataWidthBChoice.select( numItems - currItemIndex - 1 );

            int addressWidth = calculateAddressWidth( currItemValue );
            addressWidthBValue.setText( String.valueOf( addressWidth ) );
            lastGoodDepthB = Integer.parseInt( depthBChoice.getSelectedItem() );
            lastGoodDataWidthB = Integer.parseInt( dataWidthBChoice.getSelectedItem() );
        }
        else if ( obj == dataWidthBChoice )
        {
            // Mirror of the depth case; both lists were filled in the same loop, so they have the
            // same length.
            int numItems = dataWidthBChoice.getItemCount();
            int currItemIndex = dataWidthBChoice.getSelectedIndex();
            dataWidthBChoice.getSelectedItem();

            depthBChoice.select( numItems - currItemIndex - 1 );

            int addressWidth = calculateAddressWidth( Integer.parseInt( depthBChoice.getSelectedItem() ) );
            addressWidthBValue.setText( String.valueOf( addressWidth ) );
            lastGoodDepthB = Integer.parseInt( depthBChoice.getSelectedItem() );
            lastGoodDataWidthB = Integer.parseInt( dataWidthBChoice.getSelectedItem() );
        }
        // Runs for every event that reaches this point, including the Port A changes.
        markAsModified();
    }

    /**
     * Only the superclass handling applies to text changes.
     */
    public void textValueChanged( TextEvent e )
    {
        super.textValueChanged( e );

        Object obj = e.getSource();
    }

}
