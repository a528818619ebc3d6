/*
 * Builds and runs the AWT parameter panel for a distributed-arithmetic FIR filter core, binding
 * each widget to a named parameter of the ParametricSim and keeping the widgets consistent with
 * each other. A coefficient load starts in actionPerformed, which calls readCoeFile. There
 * updateComponent applies each name/value entry of the .coe file, the deferred output width and
 * antisymmetry entries are applied last, and verifyCoeffs then checks the coefficient count and
 * value ranges. Tap count, symmetry, shape and the two widths set the allowed taps range and the
 * full-precision output width, looked up in per-tap tables and recomputed on each text or item
 * event. readCustomVals checks everything again and writes the coefficients into CoefData
 * parameters, while the shared flags coeFileLoaded, coeValsLegal and the two updated flags decide
 * when fields are enabled and when the file name is marked modified.
 */
package ellarel.sdafir.lib;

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
 * GUI for the distributed arithmetic FIR filter model.
*/

public class sdafirVHTGUI extends SimCustomizerPanel {

    Label componentNameLabel;
    TextField componentNameField;

    Panel inDataWidthPanel;
    Label inDataWidthLabel;
    Choice inDataWidthChoice;
    Panel inSignPanel;
    Checkbox inSignButton, inUnsignButton;

    Label outDataWidthLabel;
    Label outDataWidthRangeLabel;
    TextField outDataWidthField;
    Label precisionMsgLine1Label;
    Label precisionMsgLine2Label;

    Checkbox cascadeButton;

    Label tapsLabel;
    TextField tapsField;
    Label tapsRangeLabel;

    Box shapeBox;
    Panel shapePanel;
    Checkbox shapeTallButton, shapeShortButton;

    Checkbox symButton, nonSymButton, negSymButton;

    Label coeWidthLabel;
    Choice coeWidthChoice;
    Checkbox trimButton;
    /**
     * showButton stays disabled until a load passes verifyCoeffs, and verifyCoeffs turns its label
     * red when any loaded coefficient is out of range.
     */
    Button loadButton, showButton;
    Label coeFileLabel;
    TextField coeFileField;

    /**
     * radix is set by a RADIX entry in the file, and is 10 for a file without one. It decides
     * whether negative coefficients are allowed and whether values are converted to two's
     * complement when stored.
     */
    int radix = 10;         //which radix coefficient file is in (10 or 16)

    /**
     * minOutDataWidth stays at 4. maxOutDataWidth starts at 29 and is overwritten by
     * setOutDataWidthRange whenever the loaded coefficient count matches the taps. setTapsRange
     * resets minNumTaps and maxNumTaps to 6 and 40, or 6 and 80 when Symmetry is selected.
     */
    int minOutDataWidth = 4;
    int maxOutDataWidth = 29;
    int minNumTaps = 6;
    int maxNumTaps = 80;

    //Flag to keep track of when we think we have valid coefficient values.
    boolean coeValsLegal = true;

    /**
     * Parameter names looked up on the ParametricSim. getAssociatedSimParam binds widgets through
     * them and getSimDisplayName maps them back to labels, so changing one here changes which
     * parameter a widget reads and writes.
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
    String simShapeName = "Short_Wide_Floorplan";

    //.coe file value of output width
    String outputWidthVariableName;
    /**
     * updateComponent only records the Output_Width and Antisymmetry entries here. readCoeFile
     * applies them after the whole file has been parsed, because their validity depends on the
     * taps, widths, symmetry and sign, which may come later in the file.
     */
    String outputWidthValue;
    boolean outputWidthValueSet;

    //.coe file value of antisymmetry
    String antiSymmetryVariableName;
    String antiSymmetryValue;
    boolean antiSymmetryValueSet;


    //GUI fields that have been changed by the user
    boolean outDataWidthUpdated = false;
    /**
     * Both flags are cleared just before a loaded value is written into the field, so the text
     * event from that write does not call markAsModified. textValueChanged sets them again, so
     * later user edits do mark the file as modified.
     */
    boolean tapsFieldUpdated = false;

    /*
    Tables of additional bits required at output beyond inwidth + coewidth
    for full precision, indexed by number of taps.
    */
    //KLUDGE TABLE FOR SMALL SYMMETRIC FILTERS: up to 40 taps
    int[] kludgeTableSymmetricSmall = {
        0, 0, 0, 0, 0, 0,  //taps 0-5
        2, 2, 2, 3, 3,  //taps 6-10
        3, 3, 3, 3, 3,  //taps 11-15
        3, 4, 4, 4, 4,  //taps 16-20
        4, 4, 4, 4, 5,  //taps 21-25
        5, 5, 5, 5, 5,  //taps 26-30
        4, 4, 5, 5, 5,  //taps 31-35
        5, 5, 5, 5, 5   //taps 36-40
    };

    //KLUDGE TABLE FOR LARGE SYMMETRIC FILTERS: up to 80 taps
    int[] kludgeTableSymmetricLarge = {
        0, 0, 0, 0, 0, 0,  //taps 0-5
        0, 0, 0, 0, 0,  //taps 6-10
        0, 0, 0, 0, 0,  //taps 11-15
        0, 0, 0, 0, 0,  //taps 16-20
        0, 0, 0, 0, 0,  //taps 21-25
        0, 4, 4, 4, 4,  //taps 26-30
        4, 4, 5, 5, 5,  //taps 31-35
        5, 5, 5, 5, 5,  //taps 36-40
        5, 5, 5, 5, 5,  //taps 41-45
        5, 5, 5, 6, 6,  //taps 46-50
        6, 6, 6, 6, 6,  //taps 51-55
        6, 5, 5, 6, 6,  //taps 56-60
        5, 5, 5, 5, 6,  //taps 61-65
        6, 6, 6, 6, 6,  //taps 66-70
        6, 6, 6, 6, 6, 6, 6, 6,  //taps 71-78
        6, 6    //taps 79-80
    };

    //KLUDGE TABLE FOR NON-SYMMETRIC FILTERS: up to 40 taps
    int[] kludgeTableNonSymmetric = {
        0, 0, 0, 2, 2, 3,  //taps 0-5
        3, 3, 3, 4, 4,  //taps 6-10
        4, 4, 5, 5, 4,  //taps 11-15
        4, 5, 5, 5, 5,  //taps 16-20
        5, 6, 5, 5, 5,  //taps 21-25
        5, 5, 5, 6, 6,  //taps 26-30
        5, 5, 6, 6, 6,  //taps 31-35
        6, 6, 6, 6, 6   //taps 36-40
    };

    //tap limits used for kludge table calculation
    int MaxTapsSymmetricSmall = 40;
    /**
     * getKludgeValue clamps its table index to MinTaps and the matching maximum. The small
     * symmetric and non-symmetric tables hold 41 entries (taps 0-40) and the large symmetric table
     * 81 (taps 0-80). MinTapsLarge is the tap count from which isShapeTall treats a symmetric
     * filter as large, and the shape choice stays open up to MinTapsLarge + 13 = 40.
     */
    int MaxTapsSymmetricLarge = 80;
    int MaxTapsSymmetric = 80;
    int MaxTapsNonSymmetric = 40;
    int MinTapsSmall = 5;
    int MinTapsLarge = 27;
    int MinTaps = 6;

    /**
     * Leaves the panel empty: setSim must be called before the panel has any widgets or parameter
     * bindings.
     */
    public sdafirVHTGUI() {
    }

    public sdafirVHTGUI(Sim core) {
        setSim(core);
    }

    /**
     * Builds every widget from scratch into a new paramPanel on a GridBagLayout grid. Component
     * name spans row 0, input width and sign sit at row 1 column 0, and output width with cascade
     * at row 1 column 1. Response symmetry is at row 2 column 0, taps and shape at row 2 column 1,
     * and the coefficient box spans row 3. Listeners are registered last and buildPanel runs at
     * the end.
     */
    public void setSim(Sim newSim) {
        // Runs before any widget is created, because initChoice and initTextField below take
        // parameters looked up through theSim.
        super.setSim(newSim);

        //Add the GUI components to the parameter panel.
        super.paramPanel = new Panel();
        GridBagLayout gridBag = new GridBagLayout();
        super.paramPanel.setLayout(gridBag);

        //create component name argument (not in box - always displayed)
        Container compNamePanel = new Panel();
        GridBagLayout cnPanelBag = new GridBagLayout();
        compNamePanel.setLayout(cnPanelBag);
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

        GridBagConstraints cnlbc = new GridBagConstraints();
        cnlbc.gridx = 0;
        cnlbc.gridy = 0;
        cnlbc.anchor = GridBagConstraints.WEST;
        cnlbc.fill = GridBagConstraints.HORIZONTAL;
        cnlbc.insets = new Insets(5, 5, 0, 0);
        cnPanelBag.setConstraints(componentNameLabel, cnlbc);
        compNamePanel.add(componentNameLabel);

        componentNameField = new TextField(20);
        setModComponent(componentNameField);
        GridBagConstraints cnfbc = new GridBagConstraints();
        cnfbc.gridx = 1;
        cnfbc.gridy = 0;
        cnfbc.weightx = 100;
        cnfbc.anchor = GridBagConstraints.EAST;
        cnfbc.fill = GridBagConstraints.HORIZONTAL;
        cnfbc.gridwidth = GridBagConstraints.REMAINDER;
        cnfbc.insets = new Insets(5, 5, 0, 0);
        cnPanelBag.setConstraints(componentNameField, cnfbc);
        compNamePanel.add(componentNameField);

        GridBagConstraints cnpbc = new GridBagConstraints();
        cnpbc.gridx = 0;
        cnpbc.gridy = 0;
        cnpbc.anchor = GridBagConstraints.WEST;
        cnpbc.fill = GridBagConstraints.HORIZONTAL;
        cnpbc.gridwidth = GridBagConstraints.REMAINDER;
        cnpbc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(compNamePanel, cnpbc);
        super.paramPanel.add(compNamePanel);

        //create input data width argument
        inDataWidthPanel = new Panel();
        GridBagLayout idpBag = new GridBagLayout();
        inDataWidthPanel.setLayout(idpBag);

        inDataWidthLabel = new Label("Input Width:");
        inDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints idlbc = new GridBagConstraints();
        idlbc.gridx = 0;
        idlbc.gridy = 0;
        idlbc.anchor = GridBagConstraints.EAST;
        idlbc.fill = GridBagConstraints.NONE;
        idlbc.insets = new Insets(5, 5, 0, 0);
        idpBag.setConstraints(inDataWidthLabel, idlbc);
        inDataWidthPanel.add(inDataWidthLabel);

        //get data width choice
        inDataWidthChoice = new Choice();
        // The choice is assigned to its field before this call because getAssociatedSimParam
        // matches components by reference. An unassigned field would match nothing and yield a
        // null parameter.
        initChoice(inDataWidthChoice, getAssociatedSimParam(inDataWidthChoice));
        setModComponent(inDataWidthChoice);
        GridBagConstraints idcbc = new GridBagConstraints();
        idcbc.gridx = 1;
        idcbc.gridy = 0;
        idcbc.anchor = GridBagConstraints.WEST;
        idcbc.fill = GridBagConstraints.NONE;
        idcbc.insets = new Insets(5, 5, 0, 0);
        idpBag.setConstraints(inDataWidthChoice, idcbc);
        inDataWidthPanel.add(inDataWidthChoice);

        //sign panel
        CheckboxGroup sgroup = new CheckboxGroup();
        inSignButton = new Checkbox("Signed Input Data", true, sgroup);
        setModComponent(inSignButton);
        // Only the signed checkbox is bound to Signed_Input_Data. The unsigned one is its
        // complement within the CheckboxGroup and has no parameter of its own.
        inUnsignButton = new Checkbox("Unsigned Input Data", false, sgroup);
        inSignPanel = new Panel();
        GridLayout spgl = new GridLayout(2, 1);
        inSignPanel.setLayout(spgl);
        inSignPanel.add(inSignButton);
        inSignPanel.add(inUnsignButton);
        Box spbox = new Box(inSignPanel, "Sign", Orientation.CENTER);
        GridBagConstraints spbbc = new GridBagConstraints();
        spbbc.gridx = 0;
        spbbc.gridy = 1;
        spbbc.gridwidth = 2;
        spbbc.anchor = GridBagConstraints.WEST;
        spbbc.fill = GridBagConstraints.NONE;
        spbbc.insets = new Insets(5, 5, 0, 0);
        idpBag.setConstraints(spbox, spbbc);
        inDataWidthPanel.add(spbox);

        //put in box
        Box idBox = new Box(inDataWidthPanel, null);
        GridBagConstraints idbbc = new GridBagConstraints();
        idbbc.gridx = 0;
        idbbc.gridy = 1;
        idbbc.anchor = GridBagConstraints.EAST;
        idbbc.fill = GridBagConstraints.VERTICAL;
        idbbc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(idBox, idbbc);
        super.paramPanel.add(idBox);

        //Output width argument
        outDataWidthLabel = new Label("Output Width:");
        outDataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        outDataWidthField = new TextField();
        //add parameter info to field constructor
        initTextField(outDataWidthField, getAssociatedSimParam(outDataWidthField));
        setModComponent(outDataWidthField);
        // The "()" placeholder is replaced with the real range by setOutDataWidthRange at the end
        // of setSim, and the "xx" below by setPrecisionMsgLine2.
        outDataWidthRangeLabel = new Label("()");
        outDataWidthRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        Container outDataWidthPanel = new Panel();
        GridBagLayout odpBag = new GridBagLayout();
        outDataWidthPanel.setLayout(odpBag);

        GridBagConstraints odlbc = new GridBagConstraints();
        odlbc.gridx = 0;
        odlbc.gridy = 0;
        odlbc.anchor = GridBagConstraints.EAST;
        odlbc.fill = GridBagConstraints.NONE;
        odlbc.insets = new Insets(5, 5, 5, 0);
        odpBag.setConstraints(outDataWidthLabel, odlbc);
        outDataWidthPanel.add(outDataWidthLabel);

        GridBagConstraints odfbc = new GridBagConstraints();
        odfbc.gridx = 1;
        odfbc.gridy = 0;
        odfbc.anchor = GridBagConstraints.WEST;
        odfbc.fill = GridBagConstraints.NONE;
        odfbc.insets = new Insets(5, 5, 5, 0);
        odpBag.setConstraints(outDataWidthField, odfbc);
        outDataWidthPanel.add(outDataWidthField);

        GridBagConstraints odlabc = new GridBagConstraints();
        odlabc.gridx = 2;
        odlabc.gridy = 0;
        odlabc.anchor = GridBagConstraints.WEST;
        odlabc.fill = GridBagConstraints.NONE;
        odlabc.insets = new Insets(0, 5, 5, 0);
        odpBag.setConstraints(outDataWidthRangeLabel, odlabc);
        outDataWidthPanel.add(outDataWidthRangeLabel);

        //Full precision filter output message information
        precisionMsgLine1Label = new Label("For full precision filter output,");
        precisionMsgLine1Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        precisionMsgLine2Label = new Label("select xx bits.");
        precisionMsgLine2Label.setFont(new Font("Dialog", Font.PLAIN, 12));
        Container precisionPanel = new Panel();
        GridBagLayout ppBag = new GridBagLayout();
        precisionPanel.setLayout(ppBag);
        GridBagConstraints ppbc = new GridBagConstraints();
        ppbc.gridx = 0;
        ppbc.gridy = 0;
        ppbc.anchor = GridBagConstraints.WEST;
        ppbc.fill = GridBagConstraints.NONE;
        ppbc.insets = new Insets(5, 5, 0, 0);
        ppBag.setConstraints(precisionMsgLine1Label, ppbc);
        precisionPanel.add(precisionMsgLine1Label);

        GridBagConstraints pp2bc = new GridBagConstraints();
        pp2bc.gridx = 0;
        pp2bc.gridy = 1;
        pp2bc.anchor = GridBagConstraints.WEST;
        pp2bc.fill = GridBagConstraints.NONE;
        pp2bc.insets = new Insets(0, 5, 0, 0);
        ppBag.setConstraints(precisionMsgLine2Label, pp2bc);
        precisionPanel.add(precisionMsgLine2Label);

        //make cascade panel
        Container cascPanel = new Panel();
        GridBagLayout flExpBag = new GridBagLayout();
        cascPanel.setLayout(flExpBag);

        cascadeButton = new Checkbox("Generate Cascadable Section");
        setModComponent(cascadeButton);

        GridBagConstraints fedpbc = new GridBagConstraints();
        fedpbc.gridx = 0;
        fedpbc.gridy = 0;
        fedpbc.anchor = GridBagConstraints.WEST;
        fedpbc.fill = GridBagConstraints.NONE;
        fedpbc.insets = new Insets(5, 5, 0, 0);
        // The output width row and the precision message sit inside the cascade panel, so all
        // three appear together in column 1 beside the input width box.
        flExpBag.setConstraints(outDataWidthPanel, fedpbc);
        cascPanel.add(outDataWidthPanel);

        GridBagConstraints fedpbc2 = new GridBagConstraints();
        fedpbc2.gridx = 0;
        fedpbc2.gridy = 1;
        fedpbc2.anchor = GridBagConstraints.WEST;
        fedpbc2.fill = GridBagConstraints.NONE;
        fedpbc2.insets = new Insets(5, 5, 0, 0);
        flExpBag.setConstraints(precisionPanel, fedpbc2);
        cascPanel.add(precisionPanel);

        GridBagConstraints cebc = new GridBagConstraints();
        cebc.gridx = 0;
        cebc.gridy = 2;
        cebc.gridwidth = 3;
        cebc.anchor = GridBagConstraints.WEST;
        cebc.fill = GridBagConstraints.NONE;
        cebc.insets = new Insets(15, 5, 0, 0);  //padding on top
        flExpBag.setConstraints(cascadeButton, cebc);
        cascPanel.add(cascadeButton);

        //Add Cascade Panel
        GridBagConstraints fedbc = new GridBagConstraints();
        fedbc.gridx = 1;
        fedbc.gridy = 1;
        fedbc.anchor = GridBagConstraints.WEST;
        fedbc.fill = GridBagConstraints.NONE;
        fedbc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(cascPanel, fedbc);
        super.paramPanel.add(cascPanel);

        //Impulse symmetry radio buttons
        Container impPanel = new Panel();
        GridBagLayout impBag = new GridBagLayout();
        impPanel.setLayout(impBag);

        CheckboxGroup impBg = new CheckboxGroup();
        symButton = new Checkbox("Symmetry", true, impBg);
        setModComponent(symButton);
        // Like the unsigned button, nonSymButton is bound to nothing; Symmetry is stored through
        // symButton alone.
        nonSymButton = new Checkbox("No Symmetry    ", false, impBg);
        Container symAsymPanel = new Panel();
        symAsymPanel.setLayout(new GridLayout(2, 1));
        symAsymPanel.add(symButton);
        symAsymPanel.add(nonSymButton);
        Box symAsymBox = new Box(symAsymPanel, "Impulse Response", Orientation.CENTER);
        GridBagConstraints sabbc = new GridBagConstraints();
        sabbc.gridx = 0;
        sabbc.gridy = 0;
        sabbc.anchor = GridBagConstraints.WEST;
        sabbc.fill = GridBagConstraints.HORIZONTAL;
        sabbc.insets = new Insets(5, 5, 0, 0);
        impBag.setConstraints(symAsymBox, sabbc);
        impPanel.add(symAsymBox);

        // Antisymmetry is a separate checkbox. itemStateChanged keeps it enabled only while
        // Symmetry and signed input are both selected.
        negSymButton = new Checkbox("Anti-Symmetry");
        setModComponent(negSymButton);
        Container negSymPanel = new Panel();
        negSymPanel.add(negSymButton);

        GridBagConstraints nbbc = new GridBagConstraints();
        nbbc.gridx = 0;
        nbbc.gridy = 1;
        nbbc.anchor = GridBagConstraints.WEST;
        nbbc.fill = GridBagConstraints.NONE;
        nbbc.insets = new Insets(5, 5, 0, 0);
        impBag.setConstraints(negSymPanel, nbbc);
        impPanel.add(negSymPanel);

        //put response in box
        Box responseBox = new Box(impPanel, null);
        GridBagConstraints biebc = new GridBagConstraints();
        biebc.gridx = 0;
        biebc.gridy = 2;
        biebc.anchor = GridBagConstraints.EAST;
        biebc.fill = GridBagConstraints.HORIZONTAL;
        biebc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(responseBox, biebc);
        super.paramPanel.add(responseBox);

        //Number of taps argument
        tapsLabel = new Label("Number Of Taps:");
        tapsLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        tapsField = new TextField();
        initTextField(tapsField, getAssociatedSimParam(tapsField));
        setModComponent(tapsField);
        tapsRangeLabel = new Label("()");
        tapsRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));

        CheckboxGroup shapeBg = new CheckboxGroup();
        // Only the tall button is bound to a parameter (simShapeName). The short button is its
        // complement in the group.
        shapeTallButton = new Checkbox("Tall & Thin", true, shapeBg);
        setModComponent(shapeTallButton);
        shapeShortButton = new Checkbox("Short & Wide", false, shapeBg);
        shapePanel = new Panel();
        GridLayout shapeGL = new GridLayout(2, 1);
        shapePanel.setLayout(shapeGL);
        shapePanel.add(shapeTallButton);
        shapePanel.add(shapeShortButton);
        // shapeBox is kept in a field because isShapeTall enables or disables it according to
        // symmetry and tap count.
        shapeBox = new Box(shapePanel, "Shape", Orientation.CENTER);

        Container tapsPanel = new Panel();
        GridBagLayout tpBag = new GridBagLayout();
        tapsPanel.setLayout(tpBag);

        GridBagConstraints tlbc = new GridBagConstraints();
        tlbc.gridx = 0;
        tlbc.gridy = 0;
        tlbc.anchor = GridBagConstraints.EAST;
        tlbc.fill = GridBagConstraints.NONE;
        tlbc.insets = new Insets(5, 5, 0, 0);
        tpBag.setConstraints(tapsLabel, tlbc);
        tapsPanel.add(tapsLabel);

        GridBagConstraints tfbc = new GridBagConstraints();
        tfbc.gridx = 1;
        tfbc.gridy = 0;
        tfbc.anchor = GridBagConstraints.WEST;
        tfbc.fill = GridBagConstraints.NONE;
        tfbc.insets = new Insets(5, 5, 0, 0);
        tpBag.setConstraints(tapsField, tfbc);
        tapsPanel.add(tapsField);

        GridBagConstraints trlbc = new GridBagConstraints();
        trlbc.gridx = 2;
        trlbc.gridy = 0;
        trlbc.anchor = GridBagConstraints.WEST;
        trlbc.fill = GridBagConstraints.NONE;
        trlbc.insets = new Insets(5, 5, 0, 0);
        tpBag.setConstraints(tapsRangeLabel, trlbc);
        tapsPanel.add(tapsRangeLabel);

        //put shape box in panel
        GridBagConstraints sbbc = new GridBagConstraints();
        sbbc.gridx = 0;
        sbbc.gridy = 1;
        sbbc.gridwidth = 3;
        sbbc.anchor = GridBagConstraints.WEST;
        sbbc.fill = GridBagConstraints.NONE;
        sbbc.insets = new Insets(5, 5, 0, 0);
        tpBag.setConstraints(shapeBox, sbbc);
        tapsPanel.add(shapeBox);

        Box tapsBox = new Box(tapsPanel, null);
        GridBagConstraints tfe2bc = new GridBagConstraints();
        tfe2bc.gridx = 1;
        tfe2bc.gridy = 2;
        tfe2bc.anchor = GridBagConstraints.WEST;
        tfe2bc.fill = GridBagConstraints.NONE;
        tfe2bc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(tapsBox, tfe2bc);
        super.paramPanel.add(tapsBox);

        //create coefficient panel
        Container coeffPanel = new Panel();
        GridBagLayout coeBag = new GridBagLayout();
        coeffPanel.setLayout(coeBag);

        coeWidthLabel = new Label("Coefficient Width:");
        coeWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        coeWidthChoice = new Choice();
        initChoice(coeWidthChoice, getAssociatedSimParam(coeWidthChoice));
        setModComponent(coeWidthChoice);
        Container coeDefPanel = new Panel();
        coeDefPanel.add(coeWidthLabel);
        coeDefPanel.add(coeWidthChoice);

        loadButton = new Button("Load Coefficients...");
        showButton = new Button("Show Coefficients...");
        // Stays disabled until a coefficient file has loaded and passed verifyCoeffs.
        showButton.setEnabled(false);
        coeFileLabel = new Label(".coe file:");
        coeFileLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        coeFileField = new TextField(35);
        Container coeFilePanel = new Panel();
        coeFilePanel.add(coeFileLabel);
        coeFilePanel.add(coeFileField);
        initCoeFileNameField("no coefficient file has been read" , false);
        coeFileField.setEditable(false);    //user not allowed to change directly

        GridBagConstraints cdbc = new GridBagConstraints();
        cdbc.gridx = 0;
        cdbc.gridy = 0;
        cdbc.anchor = GridBagConstraints.WEST;
        cdbc.fill = GridBagConstraints.HORIZONTAL;
        cdbc.insets = new Insets(5, 5, 0, 0);
        coeBag.setConstraints(coeDefPanel, cdbc);
        coeffPanel.add(coeDefPanel);

        GridBagConstraints lbbc = new GridBagConstraints();
        lbbc.gridx = 0;
        lbbc.gridy = 1;
        lbbc.anchor = GridBagConstraints.EAST;
        lbbc.fill = GridBagConstraints.NONE;
        lbbc.insets = new Insets(5, 5, 0, 0);
        coeBag.setConstraints(loadButton, lbbc);
        coeffPanel.add(loadButton);

        trimButton = new Checkbox("Trim Empty ROMs");
        setModComponent(trimButton);
        Container trimPanel = new Panel();
        trimPanel.add(trimButton);
        GridBagConstraints tpbc = new GridBagConstraints();
        tpbc.gridx = 1;
        tpbc.gridy = 0;
        tpbc.anchor = GridBagConstraints.EAST;
        tpbc.fill = GridBagConstraints.NONE;
        tpbc.insets = new Insets(5, 5, 0, 0);
        coeBag.setConstraints(trimPanel, tpbc);
        coeffPanel.add(trimPanel);

        GridBagConstraints sbbc2 = new GridBagConstraints();
        sbbc2.gridx = 1;
        sbbc2.gridy = 1;
        sbbc2.anchor = GridBagConstraints.WEST;
        sbbc2.fill = GridBagConstraints.NONE;
        sbbc2.insets = new Insets(5, 5, 0, 0);
        coeBag.setConstraints(showButton, sbbc2);
        coeffPanel.add(showButton);

        GridBagConstraints cfbc = new GridBagConstraints();
        cfbc.gridx = 0;
        cfbc.gridy = 2;
        cfbc.anchor = GridBagConstraints.WEST;
        cfbc.fill = GridBagConstraints.HORIZONTAL;
        cfbc.gridwidth = GridBagConstraints.REMAINDER;
        cfbc.insets = new Insets(5, 5, 5, 5);
        coeBag.setConstraints(coeFilePanel, cfbc);
        coeffPanel.add(coeFilePanel);

        //put coe file info in box
        Box coeBox = new Box(coeffPanel, null);

        GridBagConstraints cbbc = new GridBagConstraints();
        cbbc.gridx = 0;
        cbbc.gridy = 3;
        cbbc.anchor = GridBagConstraints.WEST;
        cbbc.fill = GridBagConstraints.HORIZONTAL;
        cbbc.gridwidth = 2;
        cbbc.insets = new Insets(5, 5, 0, 0);
        gridBag.setConstraints(coeBox, cbbc);
        super.paramPanel.add(coeBox);

        // Sets the range labels once the widgets exist. setOutDataWidthRange leaves the output
        // width controls disabled unless coeFileLoaded is set and the coefficient count matches
        // the taps.
        setTapsRange();
        setOutDataWidthRange();

        //Add all the listeners.
        setNameComponent(componentNameField);   //name component

        // Choices and checkboxes report to itemStateChanged, and the two buttons report to
        // actionPerformed.
        inDataWidthChoice.addItemListener(this);    //in data width
        inSignButton.addItemListener(this); //sign
        inUnsignButton.addItemListener(this);

        setIntComponent(outDataWidthField);   //out data width

        cascadeButton.addItemListener(this);    //cascaded section

        setIntComponent(tapsField);   //taps

        symButton.addItemListener(this);      //symmetry listeners
        nonSymButton.addItemListener(this);
        negSymButton.addItemListener(this);

        coeWidthChoice.addItemListener(this);   //coe width

        trimButton.addItemListener(this);   //trim listener

        loadButton.addActionListener(this); //button listeners
        showButton.addActionListener(this);

        buildPanel();
    }

    //Maps GUI component field to Sim core param field.
    //If new parameter is added, you must add an entry here.
    protected ParamParam getAssociatedSimParam(Component comp) {
        // Any exception, including a failed cast when theSim is not a ParametricSim, is printed
        // and the method falls through to return null. A component with no mapping also gets null.
        try {
            ((ParametricSim)theSim).getParams();
            if (comp == componentNameField) {
                return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
            } else if (comp ==  inDataWidthChoice) {
                return ((ParametricSim)theSim).getParamParam(simInDataWidthFieldName);
            } else if (comp ==  outDataWidthField) {
                return ((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName);
            } else if (comp ==  inSignButton) {
                return ((ParametricSim)theSim).getParamParam(simInSignButtonName);
            } else if (comp ==  tapsField) {
                return ((ParametricSim)theSim).getParamParam(simTapsFieldName);
            } else if (comp == cascadeButton) {
                return ((ParametricSim)theSim).getParamParam(simCascadeButtonName);
            } else if (comp == symButton) {
                return ((ParametricSim)theSim).getParamParam(simSymButtonName);
            } else if (comp == negSymButton) {
                return ((ParametricSim)theSim).getParamParam(simNegSymButtonName);
            } else if (comp == coeWidthChoice) {
                return ((ParametricSim)theSim).getParamParam(simCoeWidthFieldName);
            } else if (comp == trimButton) {
                return ((ParametricSim)theSim).getParamParam(simTrimButtonName);
            } else if (comp == shapeTallButton) {
                return ((ParametricSim)theSim).getParamParam(simShapeName);
            }
        } catch(Exception e){
            System.out.println(e);
        }
        return null;
    }

    //get the user readable name given the core field name
    protected String getSimDisplayName(ParamParam param) {
        // Each branch compares by reference against the parameter fetched by name. Any exception
        // is swallowed and, like an unmatched parameter, falls back to the superclass label.
        try{
            if (param == ((ParametricSim)theSim).getParamParam(simInDataWidthFieldName)) {
                return "Input Width";
            } else if (param == ((ParametricSim)theSim).getParamParam(simOutDataWidthFieldName)) {
                return "Output Width";
            } else if (param == ((ParametricSim)theSim).getParamParam(simCoeWidthFieldName)) {
                return "Coefficient Width";
            } else if (param == ((ParametricSim)theSim).getParamParam(simTapsFieldName)) {
                return "Number Of Taps";
            } else if (param == ((ParametricSim)theSim).getParamParam(simInSignButtonName)) {
                return "Input Data Sign";
            } else if (param == ((ParametricSim)theSim).getParamParam(simSymButtonName)) {
                return "Impulse Response Symmetry";
            } else if (param == ((ParametricSim)theSim).getParamParam(simCascadeButtonName)) {
                return "Generate Cascadable Section";
            } else if (param == ((ParametricSim)theSim).getParamParam(simNegSymButtonName)) {
                return "AntiSymmetry";
            } else if (param == ((ParametricSim)theSim).getParamParam(simTrimButtonName)) {
                return "Trim Empty ROMs";
            } else if (param == ((ParametricSim)theSim).getParamParam(simShapeName)) {
                return "Shape";
            }
        } catch (Exception e){}
        return super.getSimDisplayName(param);
    }

    //Read coe file
    protected boolean readCoeFile() {

        //parse the parameters
        outputWidthValueSet = false;
        // Resetting these before the parse keeps values from a previously loaded file from being
        // applied again, and restores decimal when the new file has no RADIX entry.
        antiSymmetryValueSet = false;
        radix = 10;

        // On a failed base parse the deferred antisymmetry and output width values are not
        // applied.
        if (!super.readCoeFile()) return false;

        //now store the antisymmetry value
        if (antiSymmetryValueSet) {
            // The antisymmetry value from the file is only honoured for symmetric filters with
            // signed input. Otherwise the checkbox is cleared and disabled, and loading continues
            // with a warning.
            if (nonSymButton.getState()) {
                negSymButton.setState(false);   //turn off
                negSymButton.setEnabled(false);
                MessageManager.popupWarningMsg( "Ignoring the value of " + antiSymmetryVariableName + " <" + antiSymmetryValue + "> " +
                    "from the " + ".coe file because \"Impulse Response\" is set " +
                    "to \"No Symmetry\"." );
            } else if (inUnsignButton.getState()) {
                negSymButton.setState(false);   //turn off
                negSymButton.setEnabled(false);
                MessageManager.popupWarningMsg( "Ignoring the value of " + antiSymmetryVariableName + " <" + antiSymmetryValue + "> " +
                    "from the " + ".coe file because the input data is unsigned." );
            } else {
                // Only TRUE or FALSE, in any letter case, is accepted. Any other value pops up an
                // error, clears coeFileLoaded and aborts the load.
                if (antiSymmetryValue.equalsIgnoreCase("TRUE")) {
                    negSymButton.setState(true);
                } else if (antiSymmetryValue.equalsIgnoreCase("FALSE")) {
                    negSymButton.setState(false);
                } else {
                    MessageManager.popupErrorMsg( "Illegal value " + antiSymmetryValue +
                                                 " specified for variable " +
                                                 antiSymmetryVariableName );
                    coeFileLoaded = false;
                    return false;
                }
            }
        }

        //now store the output value
        if (outputWidthValueSet) {
            // A non-numeric value leaves num at 0, below the minimum of 4, so it is rejected. The
            // range check recomputes the maximum from what the file has already set: for example,
            // 8-bit input, 12-bit coefficients and 27 symmetric taps on the tall shape allow up to
            // 8 + 12 + 4 = 24.
            int num = 0;
            try {
                num = Integer.parseInt(outputWidthValue);
            } catch (Exception e) {}

            if (!isValidOutDataWidth(num)) {
                MessageManager.popupErrorMsg("Illegal value " + outputWidthValue +
                                             " specified for variable " + outputWidthVariableName);
                coeFileLoaded = false;
                return false;
            } else {
                // Cleared first so the text event from setText below does not mark the freshly
                // loaded file as modified.
                outDataWidthUpdated=false;
                outDataWidthField.setText(outputWidthValue);
            }

        }
        return true;
    }

    //for opening the coe file - updates field with new value
    protected boolean updateComponent(String name, String value) {
        // Names are matched without regard to case. A false return pops up an error and stops the
        // load, and an unrecognised name is itself an error.
        if (name.equalsIgnoreCase("Component_Name")) {
            componentNameField.setText(value);
        } else if (name.equalsIgnoreCase("Input_Width")) {
            // The value must be one of the choice's own item strings; select is only called once
            // that holds.
            if (!isValidChoiceString(inDataWidthChoice, value)){
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            } else {
                inDataWidthChoice.select(value);
            }
        } else if (name.equalsIgnoreCase("Output_Width")) {
            // Recorded only, not checked here; readCoeFile validates it after the rest of the file
            // has been read.
            outputWidthVariableName = name;
            outputWidthValue = value;
            outputWidthValueSet = true;
        } else if (name.equalsIgnoreCase("Coef_Width")) {
            if (!isValidChoiceString(coeWidthChoice, value)){
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }
            coeWidthChoice.select(value); //coe width can only be valid
        } else if (name.equalsIgnoreCase("Number_Of_Taps")) {
            // A non-numeric value leaves num at 0 and is rejected. The range comes from the
            // symmetry selected at this moment, so 60 taps pass only if symmetry is already on
            // when this entry is read.
            int num = 0;
            try {
                num = Integer.parseInt(value);
            } catch (Exception e) {}

            if (!isValidTaps(num)) {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            } else {
                tapsFieldUpdated = false;   //can only be valid
                tapsField.setText(value);
            }

        } else if (name.equalsIgnoreCase("RADIX")) {
            // Only the exact strings 10 and 16 are accepted.
            if (value.equals("10")) {
                radix = 10;
            } else if (value.equals("16")) {
                radix = 16;
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }
        } else if (name.equalsIgnoreCase("Symmetry")) {
            // FALSE selects the No Symmetry radio button rather than unchecking symButton, which
            // keeps the group consistent.
            if (value.equalsIgnoreCase("TRUE")) {
                symButton.setState(true);
            } else if (value.equalsIgnoreCase("FALSE")) {
                nonSymButton.setState(true);
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }
        } else if (name.equalsIgnoreCase("Antisymmetry")) {
            antiSymmetryVariableName = name;
            antiSymmetryValue = value;
            antiSymmetryValueSet = true;
        } else if (name.equalsIgnoreCase("Cascade")) {
            if (value.equalsIgnoreCase("TRUE")) {
                cascadeButton.setState(true);
            } else if (value.equalsIgnoreCase("FALSE")) {
                cascadeButton.setState(false);
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }
        } else if (name.equalsIgnoreCase("Trim_Empty_ROMS")) {
            if (value.equalsIgnoreCase("TRUE")) {
                trimButton.setState(true);
            } else if (value.equalsIgnoreCase("FALSE")) {
                trimButton.setState(false);
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }
        } else if (name.equalsIgnoreCase("Signed_Input_Data")) {
            if (value.equalsIgnoreCase("TRUE")) {
                inSignButton.setState(true);
            } else if (value.equalsIgnoreCase("FALSE")) {
                inUnsignButton.setState(true);
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }

        } else if (name.equalsIgnoreCase("CoefData")) {
            //parse coeffs into vector
            String coeWidthStr = coeWidthChoice.getSelectedItem();
            // Coefficients are parsed with the radix and coefficient width in effect when this
            // entry is reached, so RADIX and Coef_Width affect them only if they come earlier in
            // the file. An unparsable width passes 0.
            int coeWidthInt = 0;
            try {
                coeWidthInt = Integer.parseInt(coeWidthStr);
            } catch (Exception e) {}
            if (!parseCoeString(value, radix, coeWidthInt, true)) return false;
        } else if (name.equalsIgnoreCase("Short_Wide_Floorplan")) {
            // TRUE selects the Short & Wide button and FALSE the Tall & Thin one.
            if (value.equalsIgnoreCase("TRUE")) {
                shapeShortButton.setState(true);
            } else if (value.equalsIgnoreCase("FALSE")) {
                shapeTallButton.setState(true);
            } else {
                MessageManager.popupErrorMsg("Illegal value " + value +
                                             " specified for variable " + name);
                return false;
            }

        } else {
            // The error message includes coeFileName.
            MessageManager.popupErrorMsg("Unrecognized variable " + name +
                                          " found in coe file " + coeFileName);
            return false;
        }
        return true;    //everything went ok
    }

    //Verify number of coefficients
    //Return true when finished but may have set the number of illegal values.
    private boolean verifyCoeffs() {

        // Ensures size() below works. With no coefficients the count check always fails, since at
        // least 3 values are needed for 6 taps.
        if (coeffs == null) coeffs = new Vector(); //to make sure there is something there

        // The sentinel -1 makes isValidTaps read the taps field, which it also colours red when
        // out of range.
        if (!isValidTaps( -1)) {
            return false;   //can't verify coefficients until tap range is valid
        }
        int numTaps = getTaps();

        int numReq;
        if (symButton.getState()) {
            // A symmetric filter stores only half the impulse response, rounded up: 27 taps need
            // 14 coefficients, and 28 taps also need 14.
            numReq = (numTaps + 1)/2;
        } else {
            numReq = numTaps;
        }

        if (coeffs.size() != numReq) {
            //Wrong number of values in coe file
            String symType;
            if (symButton.getState()) {
                symType = "Symmetric";
            } else {
                symType = "Non-symmetric";
            }

            MessageManager.popupErrorMsg("Incorrect number of coefficients specified (" +
                    coeffs.size() + "). There should be " + numReq + " coefficients for " + numTaps + " taps (" + symType + ").");
            return false;
        }

        //Check for valid coefficient values
        int numErrors=0;
        // Every value is checked so that all errors are counted, not just the first.
        for (int i=0; i<coeffs.size(); i++) {
            if (!(coeffIsLegal(i))) {
                numErrors++;
            }
        }

        //Wrong values in coe file
        if (numErrors > 0) {
            MessageManager.popupErrorMsg("Some Coefficient values are incorrect.  Use the 'Show Coefficients' button to see the incorrect coefficients.");
            showButton.setForeground(Color.red);
            coeValsLegal = false;
            // Returns true because the count is right. The bad values are instead recorded in
            // coeValsLegal, which readCustomVals checks.
            return true;    //we have verified the coefficients may still have illegal values
        }

        // Restores the normal colour after an earlier load flagged errors.
        showButton.setForeground(Color.black);
        coeValsLegal = true;    //all coefficients are legal
        return true;    //everything is ok
    }

    //is coefficient legal for a given index
    protected boolean coeffIsLegal(int index) {

        // Each element of coeffs must be an Integer, or the cast throws.
        int val = ((Integer)coeffs.elementAt(index)).intValue();

        //check if negative number can be represented by Hex.
        if (radix == 16 && val < 0) return false;

        boolean isSymmetric = symButton.getState();

        //get coefficient width
        String cws = (String)coeWidthChoice.getSelectedItem();
        int coeWidth = 0;
        try{
            coeWidth = Integer.parseInt(cws);
        } catch (Exception e){}

        //Check widths.
        int maxVal= (1 << (coeWidth-1));
        // maxVal is 2^(coeWidth-1), and the signed range accepted is [-maxVal, maxVal): 8-bit
        // coefficients allow -128 to 127.
        int minVal = -maxVal;

        // Hex values are unsigned, so the range doubles and starts at zero: 8-bit allows 0 to 255.
        if (radix == 16) {
            minVal = 0;
            maxVal = maxVal*2;
        }
        if ((minVal <= val) && (val < maxVal)) {
            return true;
        } else {
            return false;
        }
    }

    //Read values from the GUI
    public String readCustomVals(){

        //sanity checks
        if (!coeFileLoaded) return "Coefficients have not been successfully loaded.";
        // The checks run in order and return the first failure message. Each validity call also
        // refreshes the field colours.
        if (!isValidOutDataWidth( -1)) return "Specified Output Width is invalid.";
        if (!isValidTaps( -1)) return "Specified Number of Taps is invalid.";
        // Re-verified because taps or symmetry may have changed since loading: for example,
        // switching to No Symmetry doubles the required count.
        if (!verifyCoeffs()) return "Could not verify coefficients."; //we have coeffs in memory now.
        if (!coeValsLegal) return "Coefficient values are incorrect.  Use the 'Show Coefficients' button to see errors.";

        // Only reached once every check has passed. Any error string from the superclass is passed
        // back unchanged.
        String errStr = super.readCustomVals(); //stores all state
        if (errStr != null) return errStr;

        //get coefficient width
        String cws = (String)coeWidthChoice.getSelectedItem();
        // Defaults to 1 if the selected item does not parse.
        int coeWidth = 1;
        try{
            coeWidth = Integer.parseInt(cws);
        } catch (Exception e){}

        //write out the coefficients
        for (int i=0; i<coeffs.size();i++){
            // Coefficients go into parameters named CoefData0, CoefData1 and so on, in the order
            // they were loaded.
            String cfName = "CoefData" + i;
            try{
                //put coeff into core
                IntParam cfPar = (IntParam)(Object)((ParametricSim)theSim).getParamParam(cfName);
                int coeffVal = ((Integer)coeffs.elementAt(i)).intValue();

                //Converts to two's complement if Hex Format.
                if (radix == 16)
                    coeffVal = getTwosComplement(coeffVal, coeWidth);
                cfPar.setValue(coeffVal);

            } catch (Exception e) {
                // Any exception while looking up, casting or setting the parameter ends the loop
                // here. Coefficients with lower indices have already been written at that point.
                return "Illegal assignment to param " + cfName + " coefficient value " +
                    coeffs.elementAt(i);
            }
        }

        return null;    //no errors, everything went ok
    }

    protected void markAsModified() {
        // Only acts once a file is loaded, so field changes made during a load do not mark it.
        if (coeFileLoaded) {
            //make the file name red.
            String fileName = coeFileField.getText();
            // The check keeps the "Modified " prefix from being added again on each later change.
            if (fileName.indexOf("Modified") == -1)
                initCoeFileNameField("Modified " + fileName, true);
        }
    }

    //set range of allowed out width, set field to red if invalid,
    //also handles enabling/disabling of text fields
    private void setOutDataWidthRange() {

        //get the default values
        int iwval = 11;
        // Fallback values that stay in place for whatever the try block below fails to parse.
        int owval = 13;
        int coewval = 15;
        int taps = 27;
        int numCoeffs = 0;
        int expansion = 0;
        boolean isSymmetric = true;

        // With invalid taps the controls are disabled and both the range label and maxOutDataWidth
        // keep their previous values.
        if (!isValidTaps(-1)) {
            enableOutDataWidth(false);
            return;
        }

        //try to set the derived values accurately
        try {
            // The assignments run in order, so a parse failure keeps the defaults for that value
            // and every later one.
            iwval = Integer.parseInt(inDataWidthChoice.getSelectedItem());
            owval = getOutDataWidth();
            coewval = Integer.parseInt(coeWidthChoice.getSelectedItem());
            taps = getTaps();
            trimButton.getState();
            // With no coefficients loaded numCoeffs stays 0, which never counts as a match.
            if (coeffs != null) numCoeffs = coeffs.size();
            isSymmetric = symButton.getState();
        } catch (Exception e) {}

        boolean defDataLoaded = false;

        //figure out whether the loaded coefficients match the number of taps

        if ((numCoeffs > 0) && ((isSymmetric && (numCoeffs == (taps + 1)/2)) || (!isSymmetric && (numCoeffs == taps)))) {
            // The count matches the taps, for example 14 symmetric coefficients for 27 taps. Only
            // then is the maximum recomputed as input width + coefficient width + the table value
            // for the taps; otherwise the last computed maximum is kept.
            defDataLoaded = true;

            //maximum output width for full precision
            maxOutDataWidth = getMaxOutDataWidth(iwval, coewval, taps);

        }

        // For example "(4-24)"; the message below shows the same maximum as the full-precision
        // width.
        outDataWidthRangeLabel.setText("(" + Integer.toString(minOutDataWidth) + "-" + Integer.toString(maxOutDataWidth) + ")");
        setPrecisionMsgLine2(maxOutDataWidth);

        // The output width can only be edited once a file is loaded and its coefficient count fits
        // the current taps.
        if (coeFileLoaded && defDataLoaded) {
            enableOutDataWidth(true);
        } else {
            enableOutDataWidth(false);
        }
    }

    //boolean to check if output data width is valid, also sets range
    private boolean isValidOutDataWidth(int width) {
        // Recomputes the range first so the comparison below uses the current maximum.
        setOutDataWidthRange(); //updates numbers

        setPrecisionMsgLine2(maxOutDataWidth);

        int val = width;

        // The sentinel -1 means read the field. A field that does not parse gives -1, which is
        // below the minimum and so turns the field red.
        if (val == -1) val=getOutDataWidth();

        if (minOutDataWidth <=  val && val <= maxOutDataWidth) {
            outDataWidthField.setForeground(Color.black);
            return true;
        } else {
            outDataWidthField.setForeground(Color.red);
            return false;
        }
    }

    //set line2 of full precision msg to show default
    private void setPrecisionMsgLine2(int precisionNo) {
        // With a maximum of 24 the second line reads "select 24 bits."
        precisionMsgLine2Label.setText("select " + precisionNo + " bits.");
    }

    //enable/disable exp fields
    private void enableOutDataWidth(boolean enable){

        // The field, its labels, the range and the precision message are switched together so the
        // whole group looks disabled.
        outDataWidthField.setEnabled(enable);
        outDataWidthLabel.setEnabled(enable);

        precisionMsgLine1Label.setEnabled(enable);
        precisionMsgLine2Label.setEnabled(enable);
        outDataWidthRangeLabel.setEnabled(enable);
    }

    //set range allowed for taps
    private void setTapsRange() {

        // Overwrites whatever the fields held, so the range always follows the current symmetry
        // selection.
        minNumTaps = 6;      //user can specify minimum of 6 taps
        maxNumTaps = 40; //up to 40 taps without symmetry

        // For example, 60 taps are valid with Symmetry selected and invalid with No Symmetry.
        if (symButton.getState()) maxNumTaps = 80;  //allow up to 80 taps for symmetric filters.

        tapsRangeLabel.setText("(" + Integer.toString(minNumTaps) + "-" + Integer.toString(maxNumTaps) + ")");
    }

    //boolean to check if tap field is valid
    private boolean isValidTaps(int num) {
        // Refreshes the range first because it depends on the symmetry button.
        setTapsRange();  //update numbers

        int val = num;
        // The sentinel -1 reads the taps field; an unparsable field gives -1 and fails the minimum
        // of 6.
        if (val == -1) val = getTaps(); //use field val

        if (minNumTaps <= val && val <= maxNumTaps) {
            tapsField.setForeground(Color.black);
            return true;
        } else {
            tapsField.setForeground(Color.red);
            return false;
        }
    }

    //get the number of taps
    private int getTaps() {
        // Returns -1 when the field is empty or not an integer; callers treat -1 as out of range.
        int numTaps = -1;
        try {
            numTaps = Integer.parseInt(tapsField.getText());
        } catch (Exception e) {}

        return numTaps;
    }

    //get the output data width
    private int getOutDataWidth() {
        // Returns -1 on an unparsable field, which fails the minimum of 4.
        int outDataWidth = -1;
        try {
            outDataWidth = Integer.parseInt(outDataWidthField.getText());
        } catch (Exception e) {}
        return outDataWidth;
    }

    //get whether the shape is tall (true) or short (false)
    private boolean isShapeTall() {
        // Also updates the enabled state of the shape controls, so calling it for its side effect
        // alone is meaningful. An unparsable taps field is treated as MinTapsLarge (27).
        boolean tall = true;
        boolean editable = true;

        boolean sym = symButton.getState();
        int N = getTaps();
        if (N < 0) N = MinTapsLarge;

        // The shape is a user choice only for symmetric filters with 27 to 40 taps.
        if ((!sym) || (N < MinTapsLarge) || (N > MinTapsLarge + 13)) {
            editable = false;
        }

        //Enabling
        shapeBox.setEnabled(editable);
        shapePanel.setEnabled(editable);

        //set the return value
        if (N < MinTapsLarge) {
            tall = false;   //always a small filter
        } else if (N > MinTapsLarge + 13) {
            // Above 40 taps the result is always tall, for example 60 symmetric taps.
            tall = true;    //always a large filter
        } else {
            // Inside 27-40 but not editable means No Symmetry. The tall button is then forced on
            // and the result stays at its initial true.
            if (editable) {
                tall = shapeTallButton.getState();  //editable so use button
            } else {
                //automatically choose
                shapeTallButton.setState(true);
            }
        }

        return tall;
    }

    //set state of coe file name field
    private void initCoeFileNameField(String name, boolean mod) {
        // Red text shows the named file no longer matches the settings; black shows a fresh load
        // or no file.
        coeFileField.setText(name);
        if (mod) {
            coeFileField.setForeground(Color.red);
        } else {
            coeFileField.setForeground (Color.black);
        }
    }

    //handle button pushes and toggles
    public void actionPerformed(ActionEvent e) {
        // A load runs readCoeFile and then verifyCoeffs, and sets coeFileLoaded only when both
        // succeed.
        if (e.getSource() == loadButton) { // load button
            //Implementer Note: Order of events here is important.
            coeFileLoaded = false;  //set to false so range and field states are updated properly.
            // While coeFileLoaded is false, markAsModified does nothing and setOutDataWidthRange
            // keeps the output width disabled during the field changes the read makes.
            if (readCoeFile()) {

                // A true result can still leave coeValsLegal false. The file then counts as
                // loaded, and readCustomVals reports the bad values later.
                if (verifyCoeffs()) {
                    showButton.setEnabled(true);
                    initCoeFileNameField(coeFileName, false);   //name of file after successful read
                    // Set only after the file name is written, so writing the name does not call
                    // markAsModified.
                    coeFileLoaded = true;

                } else {
                    coeFileLoaded = false;
                }
            }

            // Run after coeFileLoaded is final so the output width controls are enabled or
            // disabled to match, and both fields are recoloured.
            isValidOutDataWidth(-1);        //update ranges of ex fields
            isValidTaps(-1);
            // A failed load shows the no-file text again instead of a half-read file name.
            if (!coeFileLoaded) {
                initCoeFileNameField("no coefficient file has been read", false);
            }
        } else if (e.getSource() == showButton) {
            // The radix of the last loaded file is passed so the display follows that file's
            // number format.
            showCoefficients(radix);
        } else {
            super.actionPerformed(e);
        }
    }

    //code for altering state temporarily
    public void textValueChanged(TextEvent e) {

        //check if fields have been updated
        Object source = e.getSource();
        // Output width and taps edits mark the file modified only when their updated flag is set,
        // which skips the one text event caused by a load writing the field.
        if (source == outDataWidthField) {
            if (outDataWidthUpdated) markAsModified();
        } else if (source == tapsField) {
            if (tapsFieldUpdated) markAsModified();
        } else {
            if ((source != coeFileField) && (source != componentNameField)) //don't do for coe file and component name
                markAsModified();
        }

        //usual behavior on a text change
        if (source == tapsField) {   //update ranges
            // Set after the check above, so every later edit counts as a change.
            tapsFieldUpdated = true;
            // The taps are checked first because the output width range depends on them; on
            // invalid taps the superclass handler is skipped.
            if (!isValidTaps(-1)) return;      //invalidate pushbuttons when invalid parameters
            isShapeTall();
            // isShapeTall runs before this so the shape enabling matches the new tap count.
            if (!isValidOutDataWidth(-1)) return;   //order is important here
        }
        if (source == outDataWidthField) {
            outDataWidthUpdated = true;
            // An out-of-range output width also skips the superclass handler.
            if (!isValidOutDataWidth(-1)) return;
        }

        // Reached only when the changed field holds a valid value, or for other text sources.
        super.textValueChanged(e);
    }

    public void itemStateChanged(ItemEvent e) {
        // The superclass handles the event first, and the dependent widgets are then updated.
        super.itemStateChanged(e);

        //update taps range when symmetry is changed
        Object source = e.getSource();
        // A change to either width changes the full-precision maximum.
        if ((source == inDataWidthChoice) || (source == coeWidthChoice)) {
            isValidOutDataWidth(-1); //update range
        } else if ((source == symButton) || (source == nonSymButton)) {
            // The taps limit switches between 40 and 80, so the current tap count can become valid
            // or invalid here.
            isValidTaps(-1);
            // Antisymmetry requires symmetry, so it is cleared when No Symmetry is chosen and
            // enabled only for symmetric, signed data.
            if (nonSymButton.getState()) negSymButton.setState(false);
            negSymButton.setEnabled(symButton.getState() && inSignButton.getState());
            isShapeTall(); //update shape enabling
            isValidOutDataWidth(-1);    //update range
        } else if ((source == inSignButton) || (source == inUnsignButton)) {
            // The same antisymmetry rule applies from the sign side: unsigned input clears and
            // disables it.
            if (inUnsignButton.getState()) negSymButton.setState(false);
            negSymButton.setEnabled(inSignButton.getState() && symButton.getState());    //enable.disable toggle
        } else if (source == trimButton) {
            // Recomputes the output width range and colour after a trim toggle.
            isValidOutDataWidth(-1); //trim affects output data range too
        }

        // Every item change except those listed marks a loaded file as modified.
        if (e.getSource() != componentNameField)
            markAsModified();
    }

    private int getMaxOutDataWidth(int iwval, int coewval, int taps) {
        // Full precision grows by the table value beyond input plus coefficient width: 10-bit
        // input, 10-bit coefficients and 20 short symmetric taps give 10 + 10 + 4 = 24.
        return iwval + coewval + getKludgeValue(taps);
    }

    //get kludge values - for tall thin and short wide floorplans
    private int getKludgeValue(int taps) {

        // Chooses one of three tables by symmetry and shape, then clamps the tap count into the
        // table's range before indexing.
        int kti=0;
        boolean sym = symButton.getState();
        // Called for its result and also updates the shape controls' enabled state.
        boolean isTall = isShapeTall();

        if (sym) {

            if (isTall) {
                //look up in large symmetric table
                //range checking
                if (taps > MaxTapsSymmetricLarge) {
                    // Counts above 80 use the last entry and counts below 6 use entry 6, so the
                    // index never leaves the 81-entry table.
                    kti=MaxTapsSymmetricLarge;
                } else if (taps < MinTaps) {
                    kti=MinTaps;
                } else {
                    kti=taps;
                }
                // Entries below 26 taps are 0; for example 27 taps give 4 and 50 taps give 6.
                return kludgeTableSymmetricLarge[kti];
            } else {
                //look up in small symmetric table
                //range checking
                if (taps > MaxTapsSymmetricSmall) {
                    kti=MaxTapsSymmetricSmall;
                } else if (taps < MinTaps) {
                    kti=MinTaps;
                } else {
                    kti=taps;
                }
                // For example 20 taps give 4 and 30 taps give 5. Counts above 40 use entry 40.
                return kludgeTableSymmetricSmall[kti];
            }
        } else {
            //look up non-symmetric table
            //range checking
            if (taps > MaxTapsNonSymmetric) {
                // Non-symmetric filters are clamped to 40 taps: 45 taps look up entry 40, which is
                // 6.
                kti=MaxTapsNonSymmetric;
            } else if (taps < MinTaps) {
                kti=MinTaps;
            } else {
                kti=taps;
            }
            // For example 3 taps are clamped to 6 and give 3, and 13 taps give 5.
            return kludgeTableNonSymmetric[kti];
        }
    }
}
