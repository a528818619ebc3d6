/*
 * Builds and runs a parameter panel for a memory simulation component: a name field, a depth
 * choice, a derived address-width display, a data-width choice, and buttons that load and show
 * initial memory values from a .coe file. Name/value pairs read from the file arrive through
 * updateComponent, which stores radix, signedness, default value and address width in fields that
 * verifyCoeffs, legalCoeff and verifyAddressWidth later read. Loading resets those fields first,
 * so each file is judged on its own. readCustomVals commits the result: it checks address width
 * and values, lets the superclass apply the widget parameters, then writes every value into the
 * sim's MemData parameters and the address-width parameter.
 */
package ellarel.memories.lib;

import java.awt.Button;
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

public class dpramVHTGUI extends SimCustomizerPanel
    implements FilenameFilter
{

    Label componentNameLabel; //="Component Name:"
    TextField componentNameField;
    Label addressWidthLabel;
    Label addressWidthValueLabel;
    Label dataWidthLabel; //="Data Width"
    Choice dataWidthChoice;
    Label depthLabel; //="Depth"
    Choice depthChoice;
    Label coeFileLabel;
    TextField coeFileField;
    Button loadButton;
    Button showButton;

    /**
     * Shown address width; derived from the selected depth unless the file gave ADDRESS_WIDTH,
     * which sets userSetAddressWidth and leaves the value to be checked by verifyAddressWidth. The
     * start value 5 matches the default depth of 32.
     */
    int addressWidthValue = 5;
    boolean userSetAddressWidth=false;
    /**
     * Last message from verifyCoeffs; readCustomVals returns it when coeValsLegal is false, and it
     * is cleared to null after a fully successful check.
     */
    String verifyErrMsg;
    /**
     * Either 10 or 16; used when parsing DEFAULT and MEMDATA, and at 16 legalCoeff allows only
     * non-negative values.
     */
    int radix = 10;
    boolean signed = true;
    int coeDefault;
    /**
     * Number of values the file supplied, taken before padding, so the depth check compares the
     * file's own count and not the padded length.
     */
    int fileCoeffSize;
    /**
     * Set false at the start of verifyCoeffs and true only when every value and the default pass.
     */
    boolean coeValsLegal = true;

    /**
     * Names of the sim parameters the widgets and committed values map to.
     */
    String simAddWidthFieldName = "Address_Width";
    String simDataWidthFieldName = "Data_Width";
    String simDepthFieldName = "Depth";
    String noCoeffsReadMsg = "no init values read - default is all 0's";

public dpramVHTGUI(){
    super();
}

public dpramVHTGUI(Sim sim) {
    super();
    setSim(sim);
}

/**
 * Creates a new modComponents vector and paramPanel on every call, so calling it again rebuilds
 * the whole panel rather than adding to the old one.
 */
public void setSim(Sim s) {

  super.setSim(s);
  super.modComponents = new Vector();
  super.paramPanel = new Panel();

  GridBagLayout gridbag = new GridBagLayout();
  GridBagConstraints c = new GridBagConstraints();
  (super.paramPanel).setLayout(gridbag);
  //right now, paramPanel is grid with 4 columns

  componentNameLabel = new Label("Component Name:");
  componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
  c.gridx = 0;
  c.gridy = 0;
  c.anchor = GridBagConstraints.WEST;
  c.fill = GridBagConstraints.HORIZONTAL;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(componentNameLabel, c);
  (super.paramPanel).add(componentNameLabel);

  //name field spans the remaining columns and takes the extra horizontal space
  componentNameField = new TextField(20);//gives approx desired width
  setModComponent(componentNameField);
  c = new GridBagConstraints();
  c.gridx = 1;
  c.gridy = 0;
  c.weightx = 100;
  c.anchor = GridBagConstraints.EAST;
  c.fill = GridBagConstraints.HORIZONTAL;
  c.gridwidth = GridBagConstraints.REMAINDER;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(componentNameField, c);
  (super.paramPanel).add(componentNameField);

  // now add depth, address width, data width labels and choice variables
  depthLabel = new Label("Depth:");
  depthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
  c = new GridBagConstraints();
  c.gridx = 0;
  c.gridy = 1;
  c.anchor = GridBagConstraints.EAST;
  c.fill = GridBagConstraints.NONE;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(depthLabel, c);
  (super.paramPanel).add(depthLabel);

  depthChoice = new Choice();
  setModComponent(depthChoice);
  c = new GridBagConstraints();
  c.gridx = 1;
  c.gridy = 1;
  c.anchor = GridBagConstraints.WEST;
  c.fill = GridBagConstraints.NONE;
  c.insets = new Insets(5, 5, 0, 0);
  // Extra internal width so the short depth items don't give a cramped choice.
  c.ipadx=7;
  gridbag.setConstraints(depthChoice,c);
  (super.paramPanel).add(depthChoice);

  addressWidthLabel = new Label("Address Width: ");
  addressWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
  c = new GridBagConstraints();
  c.gridx = 2;
  c.gridy = 1;
  c.anchor = GridBagConstraints.EAST;
  c.fill = GridBagConstraints.NONE;
  // Larger left inset separates the address-width pair in columns 2 and 3 from the depth pair.
  c.insets = new Insets(5, 20, 0, 0);
  gridbag.setConstraints(addressWidthLabel, c);
  (super.paramPanel).add(addressWidthLabel);

  addressWidthValueLabel = new Label(Integer.toString(addressWidthValue));
  c = new GridBagConstraints();
  c.gridx = 3;
  c.gridy = 1;
  c.anchor = GridBagConstraints.WEST;
  c.fill = GridBagConstraints.NONE;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(addressWidthValueLabel, c);
  (super.paramPanel).add(addressWidthValueLabel);


  dataWidthLabel = new Label("Data Width:");
  dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
  c = new GridBagConstraints();
  c.gridx = 0;
  c.gridy = 2;
  c.anchor = GridBagConstraints.EAST;
  c.fill = GridBagConstraints.NONE;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(dataWidthLabel, c);
  (super.paramPanel).add(dataWidthLabel);

  dataWidthChoice = new Choice();
  // Needs theSim already set by super.setSim, since the data width items come from the sim
  // parameter; depth items are instead filled locally by setDepthChoices.
  initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
  setModComponent(dataWidthChoice);
  c = new GridBagConstraints();
  c.gridx = 1;
  c.gridy = 2;
  c.anchor = GridBagConstraints.WEST;
  c.fill = GridBagConstraints.NONE;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(dataWidthChoice, c);
  (super.paramPanel).add(dataWidthChoice);

  //bottom area: load/show buttons and .coe file name
  Panel bottomPanel = new Panel();
  bottomPanel.setLayout(new GridLayout(2,2));
      // 2 rows:
      // first row: 2 buttons
      // 2nd: lab, field
  Panel topPanel = new Panel();
  loadButton = new Button("Load Init Values...");
  showButton = new Button("Show Init Values...");
  // Stays disabled until a file has been read and verifyCoeffs accepts it.
  showButton.setEnabled(false);
  topPanel.add(loadButton);
  topPanel.add(showButton);
  Panel filePanel = new Panel();
  coeFileLabel = new Label(".coe file:");
  coeFileLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
  coeFileField = new TextField(30);
  // Not user-editable; its text changes only through initCoeFileNameField.
  coeFileField.setEditable(false);
  initCoeFileNameField(noCoeffsReadMsg,false);
  filePanel.add(coeFileLabel);
  filePanel.add(coeFileField);
  bottomPanel.add(topPanel);
  bottomPanel.add(filePanel);
  Box bottomBox = new Box(bottomPanel, null);//make canonical box
  c = new GridBagConstraints();
  c.gridx = 0;
  c.gridy = 3;
  c.anchor = GridBagConstraints.WEST;
  c.fill = GridBagConstraints.NONE;
  // Spans all four grid columns below the choice rows.
  c.gridwidth = GridBagConstraints.REMAINDER;
  c.insets = new Insets(5, 5, 0, 0);
  gridbag.setConstraints(bottomBox, c);
  (super.paramPanel).add(bottomBox);

//done adding components
  //initialization
  setDepthChoices();
  updateAddressWidth();
  setNameComponent(componentNameField);
  // Listeners are attached only after every widget holds its initial items and selection.
  loadButton.addActionListener(this);
  showButton.addActionListener(this);
  dataWidthChoice.addItemListener(this);
  depthChoice.addItemListener(this);
  buildPanel();


}


/**
 * Matches the widget by identity to its sim parameter; returns null for any other component or
 * when a call throws, for example if theSim is not a ParametricSim.
 */
protected ParamParam getAssociatedSimParam(Component comp) {
    try {

        ((ParametricSim)theSim).getParams();
        if(comp == componentNameField)
            return ((ParametricSim)theSim).getParamParam(simComponentNameFieldName);

        if(comp == depthChoice)
            return ((ParametricSim)theSim).getParamParam(simDepthFieldName);
        if(comp == dataWidthChoice)
            return ((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
    } catch (Exception e) {
        System.out.println(e);
        return null;
    }
    return null;
}

/**
 * Gives friendly names for the data width and depth parameters; any lookup failure falls through
 * to the superclass name.
 */
protected String getSimDisplayName(ParamParam pp) {
    try {
        if(pp == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
            return "Data Width";
        if(pp == ((ParametricSim)theSim).getParamParam(simDepthFieldName))
            return "Depth";
    } catch (Exception e) {};

    return super.getSimDisplayName(pp);
}


/**
 * Handles one name/value pair from the file, matching names without regard to case. Each branch
 * returns false after a popup on a bad value; choice values must equal an existing item exactly.
 */
protected boolean updateComponent(String var, String val){
    if (var.equalsIgnoreCase("COMPONENT_NAME")){
        componentNameField.setText(val);
        return true;
    } else if (var.equalsIgnoreCase("DATA_WIDTH")){
        if (isValidChoiceString(dataWidthChoice, val)){
            dataWidthChoice.select(val);
            return true;
        } else {
            MessageManager.popupErrorMsg(
                    new StringBuffer("Illegal value ").
                    append(val).
                    append(" specified for variable ").
                    append(var).toString());
            return false;
        }
    } else if (var.equalsIgnoreCase("DEPTH")){
        if (isValidChoiceString(depthChoice, val)){
            depthChoice.select(val);
            // Depth re-derives the address width only if ADDRESS_WIDTH has not already been read
            // from the file.
            updateAddressWidth();
            return true;
        } else {
            MessageManager.popupErrorMsg(
                    new StringBuffer("Illegal value ").
                    append(val).
                    append(" specified for variable ").
                    append(var).toString());
            return false;
        }
    } else if (var.equalsIgnoreCase("ADDRESS_WIDTH")){
        try {
            // Parsed in base 10 whatever the radix is.
            addressWidthValue=Integer.parseInt(val);
            userSetAddressWidth=true;
        } catch (Exception e) {
            MessageManager.popupErrorMsg(
                    new StringBuffer("Illegal value ").
                    append(val).
                    append(" specified for variable ").
                    append(var).toString());
            return false;
        }
        updateAddressWidth();
        return true;
    } else if (var.equalsIgnoreCase("RADIX")){
        // Only the exact strings "10" and "16" are accepted.
        if (val.equals("10"))
            radix = 10;
        else if (val.equals("16"))
            radix = 16;
        else{
            MessageManager.popupErrorMsg(
                        new StringBuffer("Illegal value ").
                        append(val).
                        append(" specified for variable ").
                        append(var).toString());
                return false;
        };
        return true;
    } else if (var.equalsIgnoreCase("DEFAULT")){
        try{
            // Parsed in the radix in force at this point: "FF" gives 255 after RADIX 16 but fails
            // under radix 10, so the order of entries in the file matters.
            coeDefault=Integer.parseInt(val, radix);
        } catch (Exception e) {
            MessageManager.popupErrorMsg(
                    new StringBuffer("Illegal value ").
                    append(val).
                    append(" specified for variable ").
                    append(var).toString());
            return false;
        }
        return true;
    } else if (var.equalsIgnoreCase("SIGNED")){
        if (val.equalsIgnoreCase("TRUE"))
            signed = true;
        else if (val.equalsIgnoreCase("FALSE"))
            signed = false;
        else{
            MessageManager.popupErrorMsg(
                        new StringBuffer("Illegal value ").
                        append(val).
                        append(" specified for variable ").
                        append(var).toString());
                return false;
        };
        return true;
    } else if (var.equalsIgnoreCase("MEMDATA")){
        // On success falls through to the shared return true at the end.
        if(!parseCoeString(val, radix, -1,true)) return false;

    } else { //unrecognized variable
        MessageManager.popupErrorMsg(
                    new StringBuffer("Unrecognized variable ").append(var).
                    append(" found in coe file ").append(coeFileName).toString());
            return false;
    }
      return true;
}


/**
 * Pads coeffs to the selected depth with coeDefault and range-checks every entry. Returns false
 * when the file held more values than the depth, or when all values pass but the default does not;
 * returns true but leaves coeValsLegal false when some values are out of range, marking the show
 * button red. Example: depth 32 with 40 values read gives the exceeds-depth error.
 */
private boolean verifyCoeffs(boolean silent){
    coeValsLegal = false;
    if (coeffs == null)
        coeffs = new Vector();
    // Fallback depth if the selection can't be parsed.
    int numCoefs = 32;
    try {
        numCoefs = Integer.parseInt(
                (String)depthChoice.getSelectedItem());
    } catch (Exception e){}; //should never happen
    if (fileCoeffSize > numCoefs){
        verifyErrMsg = new StringBuffer("Number of coefficients specified (").
                append(fileCoeffSize).
                append(") exceeds the specified depth (").
                append(numCoefs).append(").").toString();
         if (!silent)
             MessageManager.popupErrorMsg(verifyErrMsg);
         return false;
    }
    //pad with defaults:
    int i = coeffs.size();
    for(; i < numCoefs; i++){
        coeffs.addElement(new Integer(coeDefault));
    }
    //make sure each within legal bounds
    int errors = 0;//counts coeffs out of bounds
    for(i=0; i < coeffs.size(); i++){
        if (!coeffIsLegal(i)) errors++;
    }
    if (errors > 0){
        verifyErrMsg = "Some coefficient values are incorrect.  Use the 'Show Init Values' button to see the incorrect coefficients.";

        if (!silent)
          MessageManager.popupErrorMsg(verifyErrMsg);
        showButton.setForeground(Color.red);
    } else { //if valid, check default coeff
        // The default is checked only when fewer than 256 entries exist, since only then does
        // readCustomVals pad with it.
        if (coeffs.size() < 256 && !legalCoeff(coeDefault)){
          verifyErrMsg = new StringBuffer(
                  "The specified default coefficient value ").
                  append(coeDefault).
                  append(" is not legal.").toString();
          if (!silent)
              MessageManager.popupErrorMsg( verifyErrMsg);
          return false;
        } else{//base & default coeffs legal, return true
            showButton.setForeground(Color.black);
            coeValsLegal = true;
            verifyErrMsg = null;
        }
    }
    return true;
}

protected boolean coeffIsLegal(int ind){
  return legalCoeff(((Integer)coeffs.elementAt(ind)).intValue());
}


/**
 * Range for width w: signed gives largestVal 2^(w-1), so w=8 allows -128..127; unsigned or hex
 * doubles the top and starts at 0, so w=8 allows 0..255.
 */
protected boolean legalCoeff(int coeff){

   //signed: -2^(w-1) <= coeff < 2^(w-1)
   //hex or unsigned: 0 <= coeff < 2^w
   if (radix == 16 && coeff < 0) return false;//must be positive in hex
   int dataWidth = 0;
   String dwString = (String) dataWidthChoice.getSelectedItem();
   try {
       dataWidth = Integer.parseInt(dwString);
   } catch (Exception e) {};
   int largestVal = 1 << (dataWidth-1);
   int minVal = -largestVal;
   int maxVal = largestVal;//max val = (2^(w-1) - 1) = largest val -1
   if((radix == 16) || !signed){
       minVal = 0;
       maxVal = 2*largestVal;
   };
   if (minVal <= coeff && coeff < maxVal)
       return true;
  else
       return false;
}

/**
 * Returns null on success or an error message. Order matters: address width, then value legality,
 * then the superclass parameters, and only after all pass are the sim parameters written.
 */
public String readCustomVals(){//returns error message if problem
    if (!verifyAddressWidth())
    return new StringBuffer(
            "Incorrect Address Width ").append(addressWidthValue).
            append(" specified in the coe file.").toString();
    //set all params equal to the vals provided
    verifyCoeffs(true);//make sure all vals legal, pad if necessary
    if (!coeValsLegal) return verifyErrMsg;
    String errMsg = super.readCustomVals();
    if (errMsg != null) return errMsg;
    //after get here, have legal parameter values
    //now assign each value to the appropriate param
    if(coeffs.size() <256){//pad first
      int i = coeffs.size();
      for(; i < 256; i++)
          coeffs.addElement( new Integer(coeDefault));
    }
    if(coeffs != null)
    for(int i=0; i < coeffs.size(); i++) {
      // E.g. index 0 gives parameter "MemData0".
      String memName = new StringBuffer("MemData").append(i).toString();
      try{
        ((IntParam)((ParametricSim)theSim).getParamParam(memName)).
            setValue(((Integer)coeffs.elementAt(i)).intValue());
      }
      catch (Exception e) {
          return new StringBuffer("Illegal assignment to param ").
              append(memName).
              append(" coefficient value ").
              append(coeffs.elementAt(i)).toString();
      }
    }
    // Address width is written after all values.
    try{
    ((IntParam)((ParametricSim)theSim).getParamParam(simAddWidthFieldName)).
        setValue(addressWidthValue);
    }catch(Exception e){;};//should never happen
    return null;
}

/**
 * Offers 16 depths, 16 through 256 in steps of 16, with 32 selected.
 */
private void setDepthChoices(){
    for(int i=16; i <= 256; i+=16)
        depthChoice.add(String.valueOf(i));
    depthChoice.select("32");
}


/**
 * Computes ceil(log2(depth)) by counting shifts of depth-1: depth 48 gives 47, which takes 6
 * shifts to reach 0, so width 6; depth 16 gives 15 and width 4. A value set from the file is only
 * redisplayed.
 */
private void updateAddressWidth(){
    if (!userSetAddressWidth){
        int depthValue = 32;//default!
        try {
            depthValue = Integer.parseInt(
                    (String)depthChoice.getSelectedItem());
        } catch (Exception e){}; //should never happen
          //default depth = 32
        int addressWidth = 0;
        depthValue--;// address width is ceil(log2(depth))
        //e.g., depth 33 -> 6, depth 32 -> 5
        do{
          addressWidth++;
          depthValue >>= 1;
        } while( depthValue > 0);
        addressWidthValue = addressWidth;
        addressWidthValueLabel.setForeground(Color.black);
    }
    addressWidthValueLabel.setText(Integer.toString(addressWidthValue));
}

/**
 * A file-given width w is accepted only when 2^(w-1) < depth <= 2^w, e.g. w=5 accepts depths 17 to
 * 32. Colours the label red on failure and black otherwise; always true when the width was
 * derived.
 */
private boolean verifyAddressWidth(){
    if (userSetAddressWidth){ //then need to verify
      int depthValue = 32;//default!
      try {
            depthValue = Integer.parseInt(
                    (String)depthChoice.getSelectedItem());
        } catch (Exception e){}; //should never happen
      //check range of values that allows this value (of address width)
      int largestVal = 1 << addressWidthValue;
      int smallestVal = 1 << (addressWidthValue-1);
      if (depthValue > largestVal || depthValue <= smallestVal){
          addressWidthValueLabel.setForeground(Color.red);
          return false;
      }
    }
    addressWidthValueLabel.setForeground(Color.black);
    return true;
}

/**
 * Prefixes "Modified" to the file field once, and only after a file was loaded successfully.
 */
protected void markAsModified(){
  if (coeFileLoaded){
      String text = coeFileField.getText();
      if (text.indexOf("Modified") == -1)
          initCoeFileNameField("Modified "+ text, true);
  }
}


/**
 * Red text marks the loaded values as changed since loading; black is used otherwise.
 */
private void initCoeFileNameField(String text, boolean modified){
    coeFileField.setText(text);
    if (modified)
        coeFileField.setForeground(Color.red);
    else
        coeFileField.setForeground(Color.black);
}


/**
 * Accepts only existing, readable regular files whose names end in ".coe".
 */
public boolean accept(File dir, String name) {
    File f = new File(dir, name);
    if (f.exists()){
        if (f.isFile() && f.canRead()){
            if (name.endsWith(".coe"))
                return true;
            else
                return false;
        }
    }
    return false;
}

public void actionPerformed(ActionEvent evt){
    if (evt.getSource() == loadButton) {
        // Resets file-driven state before reading so radix, signedness, default and address width
        // from an earlier file don't carry over.
        coeFileLoaded=false;
        coeDefault = 0; //parser will set to user val if specified
        radix = 10;
        signed = true;
        userSetAddressWidth = false;
        updateAddressWidth();
        if(readCoeFile()) {
          // Captured before verifyCoeffs pads coeffs.
          fileCoeffSize = coeffs.size();
          if( verifyCoeffs(false)) {
              showButton.setEnabled(true);
              initCoeFileNameField(coeFileName, false);
              coeFileLoaded=true;
          }

          // Called here for its label colour only; readCustomVals checks the width again before
          // committing.
          verifyAddressWidth();
        }
        // Any failed read or rejected values clears the stored values and restores the empty-file
        // message.
        if( !coeFileLoaded) {
            coeFileLoaded=false;
            coeffs = new Vector();
            fileCoeffSize = 0;
            coeDefault = 0;
            initCoeFileNameField(noCoeffsReadMsg,false);
            showButton.setEnabled(false);
        } //if legal vals, no need to change filename field
    } else if (evt.getSource() == showButton) {
        showCoefficients(radix);
    } else {//handled by super.  e.g., OK, cancel
		super.actionPerformed(evt);
    };
}

/**
 * The superclass handles the event first. A data width change rechecks the values and may pop an
 * error; a depth change discards any file-given address width and re-derives it. Any other source
 * also marks the loaded file as modified.
 */
public void itemStateChanged(ItemEvent evt){
    super.itemStateChanged(evt);
    Object source = evt.getSource();
    if (source == dataWidthChoice){
        verifyCoeffs(false);
    } else if (source == depthChoice) {
        userSetAddressWidth = false;
        updateAddressWidth();
    };
    if (evt.getSource() != componentNameField)
        markAsModified();
}


}
