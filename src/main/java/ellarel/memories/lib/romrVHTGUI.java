/*
 * Builds and runs a customizer panel for a parametric memory sim. The panel holds a component
 * name, a depth choice, an address width taken from depth or set by a .coe file entry, a data
 * width choice, and buttons to load and show initial values. Loading resets radix, default,
 * signedness and address width, calls readCoeFile, records how many values came back, then pads
 * and range-checks them in verifyCoeffs. The shared fields coeffs, coeFileLoaded, coeValsLegal and
 * verifyErrMsg carry that result into readCustomVals, which writes the values into MemData params
 * and then the address width into its param.
 */
package ellarel.memories.lib;

import java.awt.Button;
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
import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Box;

/**
 * Also acts as the FilenameFilter that admits only readable .coe files.
 */
public class romrVHTGUI extends SimCustomizerPanel
implements FilenameFilter {



  Label componentNameLabel;
  TextField componentNameField;  
  Label addressWidthLabel;
  Label addressWidthValueLabel;
  Label dataWidthLabel;
  Choice dataWidthChoice;
  Label depthLabel;
  Choice depthChoice;
  Label coeFileLabel;
  TextField coeFileField;
  Button loadButton;
  Button showButton;

  /**
   * The starting value 5 matches the default depth of 32. It is later replaced by the width
   * derived in updateAddressWidth or by an ADDRESS_WIDTH entry.
   */
  int addressWidthValue = 5;
  /**
   * Set when an ADDRESS_WIDTH entry is read. While it is set, updateAddressWidth keeps the given
   * width and verifyAddressWidth checks it against depth. Loading a file or changing depth clears
   * it.
   */
  boolean userSetAddressWidth = false;

  /**
   * Message from the last failed verifyCoeffs check, which readCustomVals returns. It is null
   * after a check that fully passes.
   */
  String verifyErrMsg;
  /**
   * Number base for DEFAULT and MEMDATA entries, either 10 or 16. Radix 16 also forces unsigned
   * ranges in legalCoeff.
   */
  int radix = 10;
  boolean signed = true;
  /**
   * Value used to pad coeffs up to the depth and again up to 256 entries.
   */
  int coeDefault;
  /**
   * Number of values the last loaded file held, taken before any padding. The depth check still
   * sees this count after coeffs has grown.
   */
  int fileCoeffSize;
  /**
   * Set false at the start of each verifyCoeffs and true only when every value and the default
   * pass. readCustomVals refuses to write while it is false.
   */
  boolean coeValsLegal = true;

  /**
   * Names of the sim params looked up through getParamParam.
   */
  String simAddWidthFieldName = "Address_Width";
  String simDataWidthFieldName = "Data_Width";
  String simDepthFieldName = "Depth";
 
  String noCoeffsReadMsg = "no init values read";


  /**
   * Creates a new romrVHTGUI object.
   */
  public romrVHTGUI() {
    super();
  }



  
    /**
     * Creates a new romrVHTGUI object by calling setSim().
     */
  public romrVHTGUI(Sim s) {
    super();
    setSim(s);
  }


  /**
   * This method causes the SimCustomizerPanel to build the UI based on
   * both information retrieved from the Sim model, as well as custom
   * information concerning its layout.
   */
  public void setSim(Sim aSim) {

    super.setSim(aSim);
    // A fresh list is made before any setModComponent call, so components registered for an
    // earlier sim are not kept.
    modComponents = new Vector();

    // Construct UI
    paramPanel = new Panel();
    // Grid rows: row 0 holds the name, row 1 holds depth plus the address width in columns 2 and
    // 3, row 2 holds data width, and row 3 holds the box with the coe buttons and file field.
    GridBagLayout gridbag = new GridBagLayout();
    paramPanel.setLayout(gridbag);
    GridBagConstraints cgbc;

    // Instantiate and construct the Component Name components and add to panel.
    componentNameLabel = new Label("Component Name:");
    componentNameLabel.setFont( new Font("Dialog",Font.PLAIN,12));
    cgbc = new GridBagConstraints();
    cgbc.gridx = 0; cgbc.gridy = 0;
    cgbc.anchor = GridBagConstraints.WEST;
    cgbc.fill = GridBagConstraints.HORIZONTAL;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(componentNameLabel, cgbc);
    paramPanel.add(componentNameLabel);

    // Instantiate and construct the Component Name components and add to panel.
    componentNameField = new TextField(20);
    setModComponent( componentNameField );
    cgbc = new GridBagConstraints();
    cgbc.gridx = 1; cgbc.gridy = 0;
    cgbc.weightx = 100;
    cgbc.anchor = GridBagConstraints.EAST;
    cgbc.fill = GridBagConstraints.HORIZONTAL;
    cgbc.gridwidth = GridBagConstraints.REMAINDER;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(componentNameField, cgbc);
    paramPanel.add(componentNameField);

    // Instantiate and construct the Depth components and add to panel.
    depthLabel = new Label("Depth:");
    depthLabel.setFont( new Font("Dialog",Font.PLAIN,12));    
    cgbc = new GridBagConstraints();
    cgbc.gridx = 0; cgbc.gridy = 1;
    cgbc.anchor = GridBagConstraints.EAST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(depthLabel, cgbc);
    paramPanel.add(depthLabel);

    // Filled by setDepthChoices further down, not by initChoice from a sim param.
    depthChoice = new Choice();
    setModComponent( depthChoice );
    cgbc = new GridBagConstraints();
    cgbc.gridx = 1; cgbc.gridy = 1;
    cgbc.anchor = GridBagConstraints.WEST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 5, 0, 0);
    cgbc.ipadx = 7;
    gridbag.setConstraints(depthChoice, cgbc);
    paramPanel.add(depthChoice);


    // Instantiate and construct the Address Width Label components and add to panel.
    addressWidthLabel = new Label("Address Width: ");
    addressWidthLabel.setFont( new Font("Dialog",Font.PLAIN,12));    
    cgbc = new GridBagConstraints();
    cgbc.gridx = 2; cgbc.gridy = 1;
    cgbc.anchor = GridBagConstraints.EAST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 20, 0, 0);
    gridbag.setConstraints(addressWidthLabel, cgbc);
    paramPanel.add(addressWidthLabel);

    // A read-only label, because the address width is derived from depth or read from a file and
    // is never typed.
    addressWidthValueLabel = new Label(Integer.toString(addressWidthValue));
    cgbc = new GridBagConstraints();
    cgbc.gridx = 3; cgbc.gridy = 1;
    cgbc.anchor = GridBagConstraints.WEST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(addressWidthValueLabel, cgbc);
    paramPanel.add(addressWidthValueLabel);

    // Instantiate and construct the Data Width components and add to panel.
    dataWidthLabel = new Label("Data Width:");
    dataWidthLabel.setFont( new Font("Dialog",Font.PLAIN,12));        
    cgbc = new GridBagConstraints();
    cgbc.gridx = 0; cgbc.gridy = 2;
    cgbc.anchor = GridBagConstraints.EAST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(dataWidthLabel, cgbc);
    paramPanel.add(dataWidthLabel);

    dataWidthChoice = new Choice();
    // Items come from the Data_Width param found through getAssociatedSimParam.
    initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
    
    setModComponent( dataWidthChoice );
    cgbc = new GridBagConstraints();
    cgbc.gridx = 1; cgbc.gridy = 2;
    cgbc.anchor = GridBagConstraints.WEST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(dataWidthChoice, cgbc);
    paramPanel.add(dataWidthChoice);

    // Instantiate and construct the coefficient file and buttons.
    Panel cpanel = new Panel();
    cpanel.setLayout(new GridLayout(2,2));

    Panel cfPanel1 = new Panel();
    loadButton = new Button("Load Init Values...");
    showButton = new Button("Show Init Values...");
    // Stays disabled until a load succeeds in actionPerformed.
    showButton.setEnabled(false);
    cfPanel1.add(loadButton);
    cfPanel1.add(showButton);

    Panel cfPanel2 = new Panel();
    coeFileLabel = new Label(".coe file:");
    coeFileLabel.setFont( new Font("Dialog",Font.PLAIN,12));            
    coeFileField = new TextField(30);
    // Not editable. It only reports the loaded file name, a Modified prefix or noCoeffsReadMsg.
    coeFileField.setEditable(false);
    initCoeFileNameField(noCoeffsReadMsg, false);
    cfPanel2.add(coeFileLabel);
    cfPanel2.add(coeFileField);

    cpanel.add(cfPanel1);
    cpanel.add(cfPanel2);

    Box cBox = new Box(cpanel, null);
    cgbc = new GridBagConstraints();
    cgbc.gridx = 0; cgbc.gridy = 3;
    cgbc.anchor = GridBagConstraints.WEST;
    cgbc.fill = GridBagConstraints.NONE;
    cgbc.gridwidth = GridBagConstraints.REMAINDER;        
    cgbc.insets = new Insets(5, 5, 0, 0);
    gridbag.setConstraints(cBox, cgbc);
    paramPanel.add(cBox);
    
    // Depth items must exist before updateAddressWidth reads the selection. With no selection the
    // parse fails and the width falls back to that of depth 32.
    setDepthChoices();
    updateAddressWidth();

    setNameComponent( componentNameField );

    // Register listeners.
    loadButton.addActionListener(this);
    showButton.addActionListener(this);
    dataWidthChoice.addItemListener(this);
    depthChoice.addItemListener(this);

    //Display dialog panel
    buildPanel();
  }


  /**
   * This method is for querying the associated Sim parameter for one
   * of our internal choice widgets -- for overriding a
   * simple function of SimCustomizerPanel.
   */
  protected ParamParam getAssociatedSimParam(Component comp)
  {
    ParamParam aParamParam;

    // Maps each widget to its sim parameter by name. Widgets not listed here get null, and so does
    // any exception, which is only printed. The result of getParams is not used.
    try
    {
      ((ParametricSim)theSim).getParams();
      String paramName;

      if (comp == componentNameField)
      {
        paramName = simComponentNameFieldName;
        aParamParam =
          (ParamParam)((ParametricSim)theSim).getParamParam(paramName);
        return aParamParam;
      }
      else
      if (comp == depthChoice)
      {
        paramName = simDepthFieldName;
        aParamParam =
          (ParamParam)((ParametricSim)theSim).getParamParam(paramName);
        return aParamParam;
      }
      else
      if (comp == dataWidthChoice)
      {
        paramName = simDataWidthFieldName;
        aParamParam =
          (ParamParam)((ParametricSim)theSim).getParamParam(paramName);
        return aParamParam;
      }
    }
    catch (Exception e)
    {
      System.out.println(e);
    }

    return null;
  }


  protected String getSimDisplayName(ParamParam aSimParam)
  {
    try
    {
      // Compared by identity against the params fetched by name, so only those same objects get
      // the custom labels. Any other param, or an exception, falls through to the inherited name.
      if (aSimParam ==
          ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
      {
        return "Data Width";
      }
      if (aSimParam ==
          ((ParametricSim)theSim).getParamParam(simDepthFieldName))
      {
        return "Depth";
      }
    }
    catch (Exception srExc) { }

    return super.getSimDisplayName(aSimParam);
  }


  protected boolean updateComponent(String name,
                                    String value)
  {
    // Names match case-insensitively. A bad value pops up an error and returns false; true means
    // the entry was accepted.
    if (name.equalsIgnoreCase("COMPONENT_NAME")) {
      componentNameField.setText(value);
    }
    else if (name.equalsIgnoreCase("DATA_WIDTH")) {
      if (!isValidChoiceString(dataWidthChoice, value)) {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
      dataWidthChoice.select(value);
    }
    else if (name.equalsIgnoreCase("DEPTH")) {
      if (!isValidChoiceString(depthChoice, value)) {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
      depthChoice.select(value);
    }    
    else if (name.equalsIgnoreCase("ADDRESS_WIDTH")) {
      try {
        // A given width overrides the depth-derived one until the next load or depth change. It is
        // checked against depth only later, in verifyAddressWidth.
        addressWidthValue = Integer.parseInt(value);
        userSetAddressWidth = true;               
      }
      catch (Exception e) {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
      updateAddressWidth();
    }
    else if (name.equalsIgnoreCase("RADIX")) {
      // Only the exact strings 10 and 16 are accepted.
      if (value.equals("10"))
        radix = 10;
      else if (value.equals("16"))
        radix = 16;
      else {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
    }
    else if (name.equalsIgnoreCase("DEFAULT")) {
      try {
        // Parsed with the radix in force at this point, so RADIX only affects DEFAULT if it came
        // earlier. For example, ff gives 255 after RADIX 16 but fails under radix 10.
        coeDefault = Integer.parseInt(value, radix);
      }
      catch (Exception e) {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
    }
    else if (name.equalsIgnoreCase("SIGNED")) {
      if (value.equalsIgnoreCase("TRUE"))
        signed = true;
      else if (value.equalsIgnoreCase("FALSE"))
        signed = false;
      else {
        MessageManager.popupErrorMsg("Illegal value " + value +
                                     " specified for variable " + name);
        return false;
      }
    }
    else if (name.equalsIgnoreCase("MEMDATA")) {
      // Values are parsed with the current radix; the -1 and true arguments are passed on to the
      // inherited parser.
      if (!parseCoeString(value, radix, -1, true))
          return false;
    }
    else {
      MessageManager.popupErrorMsg("Unrecognized variable " + name +
                                   " found in coe file " + coeFileName);
      return false;
    }
    return true;
  }


  /**
   * Pads coeffs with coeDefault up to the selected depth, then checks the count and each value's
   * range. When onLoad is true, popups are suppressed and only verifyErrMsg is set. Returns true
   * when everything passes, and also when only some values are out of range; in that second case
   * coeValsLegal stays false and the Show button turns red. Returns false for no values, too many
   * values or an illegal default.
   */
  private boolean verifyCoeffs(boolean onLoad) {

    coeValsLegal = false;
    if (coeffs == null)
      coeffs = new Vector();

    if (coeffs.size() == 0) {
      verifyErrMsg = "No coefficients specified.  ROM must specify at least one coefficient in the coe file.";
      if (!onLoad) MessageManager.popupErrorMsg(verifyErrMsg);
      return false;
    }

    // Falls back to 32 if the selection cannot be parsed.
    int depth = 32;
    try { depth = Integer.parseInt(depthChoice.getSelectedItem()); }
    catch (Exception e) {}

    // Uses the file's own count, because coeffs may already hold padding from an earlier call. For
    // example, 40 file values against depth 32 fail here.
    if (fileCoeffSize > depth) {
      verifyErrMsg = "Number of coefficients specified (" + fileCoeffSize +
                     ") exceeds the specified depth (" + depth + ").";
      if (!onLoad) MessageManager.popupErrorMsg(verifyErrMsg);
      return false;
    }

    // Pad coeffs to the depth.
    for (int i = coeffs.size(); i < depth; i++)
      coeffs.addElement(new Integer(coeDefault));
    
    // Counts out-of-range entries, including the padding just added.
    int errCount = 0;
    for (int i = 0; i < coeffs.size(); i++)
      if (!coeffIsLegal(i))
        errCount++;

    if (errCount > 0) {
      verifyErrMsg = "Some coefficient values are incorrect.  Use the 'Show Init Values' button to see the incorrect coefficients.";
      if (!onLoad) MessageManager.popupErrorMsg(verifyErrMsg);
      showButton.setForeground(Color.red);
      return true;
    }
    
    // The default is checked only while fewer than 256 entries exist, since only then will
    // readCustomVals still pad with it.
    if ((coeffs.size() < 256) && !legalCoeff(coeDefault)) {
      verifyErrMsg = "The specified default coefficient value " + coeDefault + " is not legal.";
      if (!onLoad) MessageManager.popupErrorMsg(verifyErrMsg);
      return false;
    }

    showButton.setForeground(Color.black);
    coeValsLegal = true;
    verifyErrMsg = null;
    return true;
  }

  protected boolean coeffIsLegal(int index) {
    return legalCoeff(((Integer)coeffs.elementAt(index)).intValue());
  }

  /**
   * Range test against the selected data width. Any negative value is rejected under radix 16.
   */
  protected boolean legalCoeff(int coe) {
    if ((radix == 16) && (coe < 0))
      return false;
    
    int width = 0;
    String widthStr = dataWidthChoice.getSelectedItem();
    try { width = Integer.parseInt(widthStr); }
    catch (Exception e) {}
    
    // Shift binds looser than minus, so this is 1 << (width - 1). Width 8 gives 128: signed
    // decimal then allows -128 to 127, while radix 16 or unsigned allows 0 to 255.
    int maxVal = 1 << width - 1;
    int range0 = -maxVal;
    int range1 = maxVal; 
    if ((radix == 16) || !signed) {
      range0 = 0;
      range1 = 2 * maxVal;
    }
    return ((range0 <= coe) && (coe < range1)); 
  }

  /**
   * Returns null once everything is written, otherwise the first error message. The order is:
   * address width, load state, value check, inherited checks, padding to 256, writing MemData0
   * onward, and finally Address_Width.
   */
  public String readCustomVals() {

    if (!verifyAddressWidth())
      return "Incorrect Address Width " + addressWidthValue +
             " specified in the coe file.";

    if (!coeFileLoaded)
      return "Coefficients have not been successfully loaded.";

    // Runs without popups. The outcome is read from coeValsLegal, so out-of-range values stop the
    // write even though verifyCoeffs returned true.
    verifyCoeffs(true);
    if (!coeValsLegal)
      return verifyErrMsg;

    String retVal = super.readCustomVals();
    if (retVal != null) return retVal;
    
    // Every write covers at least 256 MemData params whatever the depth. For example, depth 32
    // with 20 file values writes those 20 followed by 236 copies of coeDefault.
    if (coeffs.size() < 256) {
      for (int i = coeffs.size(); i < 256; i++)
        coeffs.addElement(new Integer( coeDefault ));
    }
    
    for (int i = 0; i < coeffs.size(); i++) {
      String name = "MemData" + i;
      try {
        // A failed lookup, cast or setValue ends the loop, leaving the earlier MemData params
        // already set.
        IntParam coefficientParam = (IntParam)((ParametricSim)theSim).getParamParam(name);
        coefficientParam.setValue( ((Integer)coeffs.elementAt(i)).intValue() );
      }
      catch (Exception e) {
        return "Illegal assignment to param " + name + " coefficient value " + ((Integer)coeffs.elementAt(i));
      }
    }
    try {
      // An exception here is ignored, and null is still returned.
      IntParam aParam = (IntParam)((ParametricSim)theSim).getParamParam(simAddWidthFieldName);
      aParam.setValue( addressWidthValue );
    }
    catch (Exception e) {}
    return null;
  }

  /**
   * Offers 16, 32 and so on up to 256, sixteen items, and selects 32, which matches the initial
   * addressWidthValue of 5.
   */
  private void setDepthChoices() {
    for (int value = 16; value <= 256; value += 16)
      depthChoice.add(String.valueOf(value));
    depthChoice.select("32");
    return;
  }

  private void updateAddressWidth() {

    // A width given by the file is kept and only redisplayed.
    if (!userSetAddressWidth) {
      int depth = 32;
      try { depth = Integer.parseInt(depthChoice.getSelectedItem()); }
      catch (Exception e) {}
      
      // Number of bits needed to address depth entries (at least one).
      int width = 0;
      // Counts the bits of depth-1. For 32, 31 shifts to 15, 7, 3, 1 and 0, giving 5; for 48, 47
      // gives 6.
      int val = depth - 1;
      do {
        width++;
      } while ((val >>= 1) > 0);
      
      addressWidthValue = width;
      addressWidthValueLabel.setForeground(Color.black);
    }
    
    addressWidthValueLabel.setText(Integer.toString(addressWidthValue));
  }

  /**
   * Returns false and turns the width label red when a file-given width does not fit the depth; a
   * derived width always passes. Shift binds tighter than the comparisons, so the test reads (1 <<
   * w) < depth or (1 << (w-1)) >= depth.
   */
  private boolean verifyAddressWidth() {
    if (userSetAddressWidth) {
      int depth = 32;
      try { depth = Integer.parseInt(depthChoice.getSelectedItem()); }
      catch (Exception e) {}

      // A user-set width w is accepted only when 2^(w-1) < depth <= 2^w. For depth 32 that is only
      // 5, and for depth 48 only 6.
      if ((1 << addressWidthValue < depth) || (1 << (addressWidthValue-1) >= depth)) {
        addressWidthValueLabel.setForeground(Color.red);
        return false;
      }
    }
    addressWidthValueLabel.setForeground(Color.black);
    return true;
  }
    
    
  /**
   * Adds the Modified prefix in red only when a file is loaded. The text check stops the prefix
   * from being added twice.
   */
  protected void markAsModified() {
    if (coeFileLoaded) {
      String coeFileFieldText = coeFileField.getText();
      if (coeFileFieldText.indexOf("Modified") == -1)
        initCoeFileNameField("Modified " + coeFileFieldText, true);
    }
  }

  private void initCoeFileNameField(String msg, 
                                    boolean markAsModified) 
  {
    coeFileField.setText(msg);
    if (markAsModified)
      coeFileField.setForeground(Color.red);
    else
      coeFileField.setForeground(Color.black);
  }

  /**
   * Accepts existing, readable regular files whose name ends in .coe; the suffix match is
   * case-sensitive.
   */
  public boolean accept(File dir, String name) {
    File file = new File(dir, name);
    if (!file.exists() || !file.isFile() || !file.canRead())
      return false;
    if (name.endsWith(".coe"))
      return true;
    return false;
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource() == loadButton) {
      // Cleared first so that a failed read leaves the panel unloaded.
      coeFileLoaded = false;
      // Reset so DEFAULT, RADIX, SIGNED or ADDRESS_WIDTH from a previous file do not carry over.
      coeDefault = 0;
      radix = 10;
      signed = true;
      userSetAddressWidth = false;
      updateAddressWidth();
      // A true result means coeffs now holds the values read.
      if (readCoeFile()) {
        // Taken before verifyCoeffs pads coeffs.
        fileCoeffSize = coeffs.size();

        // Popups are shown here. A true result, including the case where some values are out of
        // range, enables Show so the user can inspect them.
        if (verifyCoeffs(false)) {
          showButton.setEnabled(true);
          initCoeFileNameField(coeFileName, false);
          coeFileLoaded = true;
        }
        // Runs after loading so that an ill-fitting file-given width turns red at once.
        verifyAddressWidth();
      }
      // Covers both a failed read and a failed check.
      if (!coeFileLoaded) {
        coeFileLoaded = false;
        initCoeFileNameField(noCoeffsReadMsg, false);
        showButton.setEnabled(false);
      }
    }
    else if (evt.getSource() == showButton) {
      // Values are shown in the radix the loaded file set.
      showCoefficients(radix); 
    }
    else {
      super.actionPerformed(evt);
    }
  }



  /**
   * This method is mostly a call-back routine for when different
   * choice widgets change value.  We override it to provide some
   * additional processing.
   */
  public void itemStateChanged(ItemEvent evt) {

    // Inherited handling runs first.
    super.itemStateChanged(evt);

    Object src= evt.getSource();
    
    if(src == dataWidthChoice) {
      // A new data width changes the legal ranges, so a loaded file is checked again, with popups.
      if (coeFileLoaded)
        verifyCoeffs(false);
    }
    else if (src == depthChoice) {
      // A depth change discards any file-given width and derives the width again.
      userSetAddressWidth = false;
      updateAddressWidth();
    }

    // Any item change marks a loaded file as Modified.
    if (evt.getSource() != componentNameField) {
      markAsModified();
    }
  }

}
