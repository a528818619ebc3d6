/*
 * Provides the AWT editor panel for the synchronous FIFO component's parameters. setSim must run
 * before the panel is used. It builds a grid with a name field, a port-width field with its 4–80
 * range label, a depth choice and a single/dual-port RAM radio pair, records which widgets map to
 * which parameters, and fills in defaults. Item and text listeners keep two pieces of derived
 * state: the width field's colour marks out-of-range values, and memDepthPwr tracks the address
 * width the selected depth needs. readCustomVals writes that address width into the Address_Width
 * parameter once the base class has applied the mapped fields.
 */
package ellarel.fifo.lib;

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
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Orientation;

public class fifosyncVHTGUI extends SimCustomizerPanel {

    // constructors
    public fifosyncVHTGUI(){
    };
    public fifosyncVHTGUI(Sim sim){
        setSim(sim);
    };

    Label componentNameLabel;
    TextField componentNameField;

    Label dataWidthLabel;
    TextField dataWidthField;
    Label widthRangeLabel;

    Label fifoDepthLabel;
    Choice fifoDepthChoice;

    Box RAMButtonBox;
    Panel RAMButtonPanel;
    Checkbox onePortRAMButton;
    Checkbox twoPortRAMButton;
    Label dualRAMnote;
    // ==========================================

    // SIM-specific params, etc.
    String simDataWidthFieldName = "Port_Width";
    String simFIFODepthFieldName = "Depth";
    /**
     * Address_Width has no widget of its own; it is written only from memDepthPwr in
     * readCustomVals.
     */
    String simMemDepthPowerName = "Address_Width";
    String simDualPortButtonName = "Dual_Port";

    /**
     * These bounds match the 4..80 range the component sets on Port_Width and appear in the range
     * label. The default 16 is what the width field shows after setSim and what unparsable text is
     * treated as.
     */
    int dataWidthLowerlimit = 4;
    int dataWidthUpperlimit = 80;
    int dataWidthDefault = 16;

    /**
     * Base-2 exponent of the smallest power of two, between 16 and 256, that holds the chosen
     * depth, kept in 4..8; it is 5 after setSim, matching the preselected depth 32.
     */
    int memDepthPwr;
    boolean isDualPortRam = false;

    // ===============================

    public void setSim(Sim sim) {
        // Each call rebuilds the whole panel: a fresh modComponents list and paramPanel replace
        // any earlier ones.
        super.setSim( sim );
        super.modComponents = new Vector();

        // Populate the panel
        super.paramPanel = new Panel();
        GridBagLayout gbl = new GridBagLayout();
        super.paramPanel.setLayout(gbl);

        // Populate first row of component name panel and component name
        // textfield
        componentNameLabel = new Label("Component Name:");
        componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints componentNameLabelConstraints = new GridBagConstraints();
        componentNameLabelConstraints.gridx = 0;
        componentNameLabelConstraints.gridy = 0;
        componentNameLabelConstraints.anchor = GridBagConstraints.EAST;
        componentNameLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        componentNameLabelConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(componentNameLabel, componentNameLabelConstraints);
        super.paramPanel.add(componentNameLabel);

        componentNameField = new TextField(20);
        setModComponent(componentNameField);
        GridBagConstraints componentNameFieldConstraints = new GridBagConstraints();
        componentNameFieldConstraints.gridx = 1;
        componentNameFieldConstraints.gridy = 0;
        componentNameFieldConstraints.weightx = 100;
        componentNameFieldConstraints.anchor = GridBagConstraints.WEST;
        componentNameFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        componentNameFieldConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(componentNameField, componentNameFieldConstraints);
        super.paramPanel.add(componentNameField);

        // Initialize & add the data width field, label & range comment
        dataWidthLabel = new Label("Port Width:");
        dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints dataWidthLabelConstraints = new GridBagConstraints();
        dataWidthLabelConstraints.gridx = 0;
        dataWidthLabelConstraints.gridy = 1;
        dataWidthLabelConstraints.anchor = GridBagConstraints.EAST;
        dataWidthLabelConstraints.fill = GridBagConstraints.NONE;
        dataWidthLabelConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(dataWidthLabel, dataWidthLabelConstraints);
        super.paramPanel.add(dataWidthLabel);

        dataWidthField = new TextField(4);
        setModComponent(dataWidthField);
        GridBagConstraints dataWidthFieldConstraints = new GridBagConstraints();
        dataWidthFieldConstraints.gridx = 1;
        dataWidthFieldConstraints.gridy = 1;
        dataWidthFieldConstraints.anchor = GridBagConstraints.WEST;
        dataWidthFieldConstraints.fill = GridBagConstraints.NONE;
        dataWidthFieldConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(dataWidthField, dataWidthFieldConstraints);
        super.paramPanel.add(dataWidthField);

        // Placed in the same grid cell as the width field (column 1, row 1), but centred with a
        // wider left inset instead of anchored west.
        widthRangeLabel = new Label("(" + dataWidthLowerlimit + " - "
                + dataWidthUpperlimit + ")");
        widthRangeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints widthRangeLabelConstraints = new GridBagConstraints();
        widthRangeLabelConstraints.gridx = 1;
        widthRangeLabelConstraints.gridy = 1;
        widthRangeLabelConstraints.anchor = GridBagConstraints.CENTER;
        widthRangeLabelConstraints.fill = GridBagConstraints.NONE;
        widthRangeLabelConstraints.insets = new Insets(5, 10, 0, 0);
        gbl.setConstraints(widthRangeLabel, widthRangeLabelConstraints);
        super.paramPanel.add(widthRangeLabel);

        // Initialize & add the fifo memory depth label & choice
        fifoDepthLabel = new Label("Depth:");
        fifoDepthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints fifoDepthLabelConstraints = new GridBagConstraints();
        fifoDepthLabelConstraints.gridx = 0;
        fifoDepthLabelConstraints.gridy = 2;
        fifoDepthLabelConstraints.anchor = GridBagConstraints.EAST;
        fifoDepthLabelConstraints.fill = GridBagConstraints.NONE;
        fifoDepthLabelConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(fifoDepthLabel, fifoDepthLabelConstraints);
        super.paramPanel.add(fifoDepthLabel);

        fifoDepthChoice = new Choice();
        setModComponent(fifoDepthChoice);
        GridBagConstraints fifoDepthChoiceConstraints = new GridBagConstraints();
        fifoDepthChoiceConstraints.gridx = 1;
        fifoDepthChoiceConstraints.gridy = 2;
        fifoDepthChoiceConstraints.anchor = GridBagConstraints.WEST;
        fifoDepthChoiceConstraints.fill = GridBagConstraints.NONE;
        fifoDepthChoiceConstraints.insets = new Insets(5, 5, 0, 0);
        gbl.setConstraints(fifoDepthChoice, fifoDepthChoiceConstraints);
        super.paramPanel.add(fifoDepthChoice);

        // Initialize & add the RAM type radio button
        RAMButtonPanel = new Panel();
        CheckboxGroup RAMButtonPanelGroup = new CheckboxGroup();

        onePortRAMButton = new Checkbox("Single Port RAM",
                                                            true,
                                                            RAMButtonPanelGroup);
        twoPortRAMButton = new Checkbox("Dual Port RAM",
                                                            false,
                                                            RAMButtonPanelGroup);

        // Only the dual-port box is registered: within a CheckboxGroup its state alone tells the
        // two choices apart, and getAssociatedSimParam maps it to Dual_Port.
        setModComponent(twoPortRAMButton);
        GridLayout RAMButtonPanelLayout = new GridLayout(2, 1);
        RAMButtonPanel.setLayout(RAMButtonPanelLayout);
        RAMButtonPanel.add(onePortRAMButton);
        RAMButtonPanel.add(twoPortRAMButton);

        Panel RAMPanelHolder = new Panel();
        GridBagLayout RAMHolderLayout = new GridBagLayout();
        RAMPanelHolder.setLayout(RAMHolderLayout);

        GridBagConstraints RAMButtonPanelConstraints = new GridBagConstraints();
        RAMButtonPanelConstraints.gridx = 0;
        RAMButtonPanelConstraints.gridy = 0;
        RAMButtonPanelConstraints.gridheight = 1;
        RAMButtonPanelConstraints.gridwidth = 1;
        RAMButtonPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
        RAMButtonPanelConstraints.fill = GridBagConstraints.NONE;
        RAMButtonPanelConstraints.insets = new Insets(0, 0, 0, 0);
        RAMHolderLayout.setConstraints(RAMButtonPanel, RAMButtonPanelConstraints);
        RAMPanelHolder.add(RAMButtonPanel);

        dualRAMnote = new Label("[allows simultaneous read/write]");
        dualRAMnote.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints dualRAMnoteConstraints = new GridBagConstraints();
        dualRAMnoteConstraints.gridx = 0;
        dualRAMnoteConstraints.gridy = 1;
        dualRAMnoteConstraints.anchor = GridBagConstraints.NORTH;
        dualRAMnoteConstraints.fill = GridBagConstraints.NONE;
        dualRAMnoteConstraints.insets = new Insets(0, 25, 5, 0);
        RAMHolderLayout.setConstraints(dualRAMnote, dualRAMnoteConstraints);
        RAMPanelHolder.add(dualRAMnote);

        RAMButtonBox = new Box(RAMPanelHolder, "Internal Memory", Orientation.CENTER);

        // The framed RAM group sits below the first three rows and spans both columns.
        GridBagConstraints rambutConstraints = new GridBagConstraints();
        rambutConstraints.gridx = 0;
        rambutConstraints.gridy = 3;
        rambutConstraints.gridheight = 3;
        rambutConstraints.gridwidth = 2;
        rambutConstraints.anchor = GridBagConstraints.CENTER;
        rambutConstraints.fill = GridBagConstraints.NONE;
        rambutConstraints.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(RAMButtonBox, rambutConstraints);
        super.paramPanel.add(RAMButtonBox);


	setNameComponent(componentNameField);
            setIntComponent(dataWidthField);
            // This panel listens to the depth choice so that itemStateChanged can recompute
            // memDepthPwr.
            fifoDepthChoice.addItemListener(this);

        buildPanel();

        // Initialize the default contents of fields & combo box

        dataWidthField.setText(Integer.toString(dataWidthDefault));
        initDepthChoices();
        // Computed directly because a programmatic Choice.select does not fire an ItemEvent; for
        // 32 this gives 5.
        setMemDepthPower(32);

    }

    // derive the sim param fields from GUI fields
    protected ParamParam
    getAssociatedSimParam(Component component) {
        // Maps each registered widget to the parameter it edits; the getParams result is
        // discarded, and an unmatched component or a failed lookup gives null.
        try {
            ((ParametricSim)super.theSim).getParams();
            if (component == componentNameField) {
                return ((ParametricSim)super.theSim).getParamParam(super.simComponentNameFieldName);
            } else if (component == dataWidthField) {
                return ((ParametricSim)super.theSim).getParamParam(this.simDataWidthFieldName);
            } else if (component == fifoDepthChoice) {
                return ((ParametricSim)super.theSim).getParamParam(this.simFIFODepthFieldName);
            } else if (component == twoPortRAMButton){
                return ((ParametricSim)super.theSim).getParamParam(this.simDualPortButtonName);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return null;
    } // getAssociatedSimParam

    /**
     * Gives friendlier names to the width and depth parameters, matched by identity against the
     * objects the simulation returns. Anything else, including a failed lookup, falls back to the
     * base class.
     */
    protected String getSimDisplayName(ParamParam param) {
        try {
            if ((param ==
                    ((ParametricSim)super.theSim).getParamParam(simDataWidthFieldName))) {
                return "Data Width";
            } else if ((param ==
                    ((ParametricSim)super.theSim).getParamParam(simFIFODepthFieldName))) {
                return "FIFO Depth";
            }
        } catch (Exception e) {
        }

        return super.getSimDisplayName(param);

    }

    public void
   itemStateChanged(ItemEvent event) {
        // The base class handles the event first; only then is the local state for the radio pair
        // or the depth choice updated.
        super.itemStateChanged(event);
        Object source = event.getSource();
        if ((source == onePortRAMButton) || (source == twoPortRAMButton)) {
        // one or the other ram type radio button was pressed
        isDualPortRam = twoPortRAMButton.getState();
        } else if (source == fifoDepthChoice) {
           // Falls back to 32 if the selected text does not parse as an integer.
           int fdepth = 32;
           try { fdepth = Integer.parseInt(fifoDepthChoice.getSelectedItem()); }
           catch (Exception ex) { }
           setMemDepthPower(fdepth);
        }
    } // itemStateChanged(ItemEvent)

    public void textValueChanged(TextEvent event) {
        super.textValueChanged(event);
        // Colours the width field red when its number lies outside 4..80 (for example 2 or 90) and
        // black otherwise; the text itself is left unchanged. Text that does not parse counts as
        // 16 and so stays black.
        if (event.getSource() == dataWidthField ) {
            // determine the value that is there
            int dwidth = dataWidthDefault;
            try {
                dwidth = Integer.parseInt(dataWidthField.getText());
            } catch (Exception ex) {
            }
            if ( (dataWidthLowerlimit > dwidth) ||
                    (dataWidthUpperlimit < dwidth)) {
              dataWidthField.setForeground(Color.red);
            } else {
              dataWidthField.setForeground(Color.black);
            }
        }
    } // textValueChanged(TextEvent)

    private void
    initDepthChoices() {
      String defstr = String.valueOf(32);
      // Lists 16, 32, …, 256 (sixteen items) and preselects 32.
      for(int depth=16; depth<=256; depth +=16) {
            fifoDepthChoice.add(String.valueOf(depth));
      }
      fifoDepthChoice.select(defstr);
      fifoDepthChoice.setEnabled(true);
    } // initDepthChoices()

    /**
     * Doubles from 16 until the value reaches or passes val, counting the exponent, capped at 8.
     * For example, val 48 goes 16→32 (5), then 32→64 (6), and stops, so the exponent is 6, or 64
     * entries; val 256 climbs to 8. A value outside 16..256 reports an error and resets the
     * exponent to 5.
     */
    private void setMemDepthPower(int val) {
        if ((val < 16) || (val > 256)) {
            MessageManager.errorMsg("Illegal fifo depth value detected:" + val);
            memDepthPwr = 5;
            return;
        }
        memDepthPwr = 4;
        int pwrof2 = 16;
        while ((memDepthPwr < 8) && (val > pwrof2)) {
            pwrof2 *= 2;
            memDepthPwr++;
        }
    } // setMemDepthPower(int)

    public String readCustomVals() {
        // A non-null result from the base class is returned as is and Address_Width is left
        // untouched; otherwise memDepthPwr is stored, and null means the store succeeded.
        String shamrock = super.readCustomVals();
        if (shamrock != null) {
            return shamrock;
        }
        try {
            IntParam depthPowerParam = (IntParam)((ParametricSim)super.theSim).getParamParam(simMemDepthPowerName);
            depthPowerParam.setValue(memDepthPwr);
        } catch (Exception e) {
            // A missing parameter, or one that is not an IntParam, ends up here as a message
            // string instead of an exception.
            return "Illegal assignment to memory depth power: " + memDepthPwr;
        }

        return null;
    }



} // class fifosyncVHTGUI
