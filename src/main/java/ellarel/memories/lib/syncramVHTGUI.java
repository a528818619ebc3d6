/*
 * Builds an AWT customizer panel for a synchronous RAM simulation block. The panel offers a
 * component name, a depth choice of 16 to 256 in steps of 16, a data width choice, a derived
 * address width, and loading of init values from a .coe file. updateComponent applies single
 * name/value assignments such as RADIX, DEFAULT, ADDRESS_WIDTH and MEMDATA into shared state. The
 * load handler and the item handlers then pad the coefficient table and range-check it against the
 * selected depth and data width. readCustomVals repeats the checks without popups, pads the table
 * to 256 entries, and writes each value into MemData parameters and the address width into the
 * sim.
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
 * Also serves as the FilenameFilter that limits file choices to readable .coe files.
 */
public class syncramVHTGUI extends SimCustomizerPanel implements FilenameFilter {
   Label                 componentNameLabel;
   TextField             componentNameField;
   Label                 addressWidthLabel;
   Label                 addressWidthValueLabel;
   Label                 dataWidthLabel;
   Choice                dataWidthChoice;
   Label                 depthLabel;
   Choice                depthChoice;
   Label                 coeFileLabel;
   TextField             coeFileField;
   Button                loadButton;
   Button                showButton;

   /**
    * Starts at 5, which is the width that updateAddressWidth derives for the initial depth of 32.
    */
   int                   addressWidthValue = 5;
   /**
    * True only after an ADDRESS_WIDTH assignment. While true, updateAddressWidth shows the stored
    * value instead of recomputing it. A load or a depth change clears it.
    */
   boolean               userSetAddressWidth = false;
   String		 verifyErrMsg;
   /**
    * Only 10 or 16. DEFAULT values are parsed with this radix, and MEMDATA is passed it, so it
    * must be set before those assignments arrive.
    */
   int			 radix = 10;
   boolean		 signed = true;
   int			 coeDefault;
   /**
    * Count of coefficients as read from the file, taken before verifyCoeffs pads the table, so the
    * depth check sees the file's own count.
    */
   int			 fileCoeffSize;
   /**
    * Set false at the start of each verifyCoeffs call and true only when every check passes;
    * readCustomVals refuses to commit while it is false.
    */
   boolean		 coeValsLegal = true;

   String		 simAddWidthFieldName = "Address_Width";
   String		 simDataWidthFieldName = "Data_Width";
   String		 simDepthFieldName = "Depth";
   String		 noCoeffsReadMsg = "no init values read - default is all 0's";

   public syncramVHTGUI() {
   }

   public syncramVHTGUI(Sim sim) {
      setSim(sim);
  }

   /**
    * Rebuilds the whole panel on a GridBagLayout. Row 0 holds the name label and field. Row 1
    * holds the depth choice and the read-only address width. Row 2 holds the data width choice.
    * Row 3 holds a boxed group with the load and show buttons and the .coe file name field.
    */
   public void setSim(Sim theSim) {
      super.setSim(theSim);
      modComponents = new Vector();
      paramPanel = new Panel();
      
      GridBagLayout gb = new GridBagLayout();
      paramPanel.setLayout(gb);
      GridBagConstraints gbc = new GridBagConstraints();

      // CompoenentName parameter setting
      componentNameLabel = new Label("Component Name:");
      componentNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill =  GridBagConstraints.HORIZONTAL;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(componentNameLabel, gbc);
      paramPanel.add(componentNameLabel);
      
      componentNameField = new TextField(20);
      setModComponent(componentNameField);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 100;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the name field fills the rest of row
      // 0.
      gbc.gridwidth = 0;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(componentNameField, gbc);
      paramPanel.add(componentNameField);

      // Depth parameter settings
      depthLabel = new Label("Depth:");
      depthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill =  GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(depthLabel, gbc);
      paramPanel.add(depthLabel);
      
      depthChoice = new Choice();
      setModComponent(depthChoice);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 0, 0);
      gbc.ipadx = 7;
      gb.setConstraints(depthChoice, gbc);
      paramPanel.add(depthChoice);
      
      // Address_Width paramter display label
      addressWidthLabel = new Label("Address Width: ");
      addressWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill =  GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 20, 0, 0);
      gb.setConstraints(addressWidthLabel, gbc);
      paramPanel.add(addressWidthLabel);
            
      addressWidthValueLabel = new Label(Integer.toString(addressWidthValue));
      
      gbc = new GridBagConstraints();
      gbc.gridx = 3;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(addressWidthValueLabel, gbc);
      paramPanel.add(addressWidthValueLabel);
            
      // Data_Width parameter settings
      dataWidthLabel = new Label("Data Width:");
      dataWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill =  GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(dataWidthLabel, gbc);
      paramPanel.add(dataWidthLabel);

      dataWidthChoice = new Choice();
      // Data width options come from the sim's Data_Width parameter, while depth options are
      // filled locally by setDepthChoices.
      initChoice(dataWidthChoice, getAssociatedSimParam(dataWidthChoice));
      setModComponent(dataWidthChoice);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(dataWidthChoice, gbc);
      paramPanel.add(dataWidthChoice);
      
      Container cp0 = new Panel();
      cp0.setLayout(new GridLayout(2,2));
      
      // Button for load and show
      Container b1 = new Panel();
      loadButton = new Button("Load Init Values...");
      showButton = new Button("Show Init Values...");
      // Disabled until a load succeeds, because there are no values to show yet.
      showButton.setEnabled(false);
      b1.add(loadButton);
      b1.add(showButton);
      
      // Coe file loaded 
      Container t2 = new Panel();
      coeFileLabel = new Label(".coe file:");
      coeFileLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
      coeFileField = new TextField(30);
      // Read-only; it only reports the loaded file name, a "Modified" prefix, or the no-values
      // message.
      coeFileField.setEditable(false);
      initCoeFileNameField(noCoeffsReadMsg, false);
      t2.add(coeFileLabel);
      t2.add(coeFileField);
      
      cp0.add(b1);
      cp0.add(t2);
            
      Box box = new Box(cp0, null);
      
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill =  GridBagConstraints.NONE;
      gbc.gridwidth = 0;
      gbc.insets = new Insets(5, 5, 0, 0);
      gb.setConstraints(box, gbc);
      paramPanel.add(box);
      
      // Fills the depth list before updateAddressWidth reads its selection; otherwise the derived
      // width falls back to depth 32.
      setDepthChoices();
      updateAddressWidth();

      setNameComponent(componentNameField);
      
      // The handlers use showButton, coeffs and the choices, so listeners are attached only after
      // every control exists.
      loadButton.addActionListener(this);
      showButton.addActionListener(this);
      dataWidthChoice.addItemListener(this);
      depthChoice.addItemListener(this);
      
      buildPanel();
   }


   
   /**
    * Maps each editable control to its sim parameter by identity. It returns null for any other
    * component, or if a lookup throws, in which case the exception is printed.
    */
   protected ParamParam getAssociatedSimParam(Component modComp) {
      try {
         ((ParametricSim)theSim).getParams();
         if(modComp == componentNameField) {
         return (ParamParam)((ParametricSim)theSim).getParamParam(simComponentNameFieldName);
         } else if (modComp == depthChoice) {
         return (ParamParam)((ParametricSim)theSim).getParamParam(simDepthFieldName);
         } else if (modComp == dataWidthChoice) {
         return (ParamParam)((ParametricSim)theSim).getParamParam(simDataWidthFieldName);
         }
      } catch(Exception e) {
         System.out.println(e);
      }
      return null;
   }
   
   /**
    * Gives readable names for the data width and depth parameters and defers to the superclass for
    * all others, including when the lookup throws.
    */
   protected String getSimDisplayName(ParamParam pp) {
      try {
         if(pp == ((ParametricSim)theSim).getParamParam(simDataWidthFieldName))
             return "Data Width";
         else if(pp == ((ParametricSim)theSim).getParamParam(simDepthFieldName)) 
             return "Depth";
      } catch (Exception e) {
         // Shound not hit this case!!
         return super.getSimDisplayName(pp);
      }
      return super.getSimDisplayName(pp);         
   }
   
   /**
    * Applies one name/value pair, matching names case-insensitively. It returns false after
    * showing a popup for an unknown name or a bad value, and true otherwise. Choice values must
    * already be among the list's items.
    */
   protected boolean updateComponent(String name, String value) {
      if(name.equalsIgnoreCase("COMPONENT_NAME")) {
         componentNameField.setText(value);
      } else if(name.equalsIgnoreCase("DATA_WIDTH")) {
         if(! isValidChoiceString(dataWidthChoice, value)) {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }
         dataWidthChoice.select(value);
      } else if(name.equalsIgnoreCase("DEPTH")) {
         if(! isValidChoiceString(depthChoice, value)) {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }
         depthChoice.select(value);
      } else if(name.equalsIgnoreCase("ADDRESS_WIDTH")) {
            try {
               // A width given this way is kept as is and is only checked against the depth later,
               // in verifyAddressWidth.
               addressWidthValue = Integer.parseInt(value);
               userSetAddressWidth = true;
            } catch (Exception e) {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }
         updateAddressWidth();
      } else if(name.equalsIgnoreCase("RADIX")) {
         if(value.equals("10")) {
            radix = 10;
         } else if(value.equals("16")) {
            radix = 16;
         } else {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }
      } else if(name.equalsIgnoreCase("DEFAULT")) {
         try {
            // Parsed in the current radix. For example, with RADIX 16 already applied, "ff" gives
            // 255, while with the reset radix of 10 it fails.
            coeDefault = Integer.parseInt(value, radix);
         } catch (Exception e) {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }	    
      } else if(name.equalsIgnoreCase("SIGNED")) {
         if(value.equalsIgnoreCase("TRUE")) {
            signed = true;
         } else if(value.equalsIgnoreCase("FALSE")) {
            signed = false;
         } else {
            MessageManager.popupErrorMsg("Illegal value " + value + " specified for variable " + name);
            return false;
         }
      } else if(name.equalsIgnoreCase("MEMDATA")) {
         // A depth limit of -1 is passed here; the depth is checked afterwards by verifyCoeffs
         // against fileCoeffSize.
         if(!parseCoeString(value, radix, -1, true))
            return false;
      } else {
         MessageManager.popupErrorMsg("Unrecognized variable " + name + " found in coe file " + coeFileName);
         return false;
      }      

      return true;
   }   
   
   /**
    * The useDefault flag only suppresses popups; the message is always left in verifyErrMsg. The
    * table is only grown here, never shrunk: entries up to the selected depth are filled with
    * coeDefault. Illegal entries return true but leave coeValsLegal false and turn the show button
    * red.
    */
   private boolean verifyCoeffs(boolean useDefault) {
   // should be as long as specified by depth.  Use this method to resize
   // reset all legal flags for coe values.
      coeValsLegal = false;
      if(coeffs == null)
         coeffs = new Vector();
      int depth = 32;
      try {
         // If the selection is not numeric, the method keeps 32 as the depth.
         depth = Integer.parseInt(depthChoice.getSelectedItem());
      } catch (Exception nfe) {}
      // For example, a file with 40 values and depth 32 fails here before any padding.
      if(fileCoeffSize > depth) {
         verifyErrMsg = "Number of coefficients specified (" + fileCoeffSize + ") exceeds the specified depth (" + depth + ").";
         if(!useDefault)
            MessageManager.popupErrorMsg(verifyErrMsg);
         return false;
      } else {
         for(int i=coeffs.size(); i<depth; i++) {
            coeffs.addElement(new Integer(coeDefault));
         }
      }
   
      int errCount = 0;
      for(int i=0; i<coeffs.size(); i++) {
         if(!coeffIsLegal(i)) {
            errCount++;
         }
      }
      
      if(errCount > 0) {
         verifyErrMsg = "Some coefficient values are incorrect.  Use the 'Show Init Values' button to see the incorrect coefficients.";
         if(!useDefault) {
            MessageManager.popupErrorMsg(verifyErrMsg);
         }
         showButton.setForeground(Color.red);
         return true;
      }
      // have to test that default is legal.
      // The logic becomes a bit twisted, because we
      // know the coeffs will be as big as the depth 
      // or they will be 256 big becasue the depth is 
      // not yet specified. So we only test the default
      // if having all coeffs specified will not already
      // ensrue that the user has provide some default.
      if(coeffs.size() < 256) {
         // The default is only tested when the table is below 256 entries. readCustomVals later
         // pads the table to 256 with coeDefault, so only then does the default end up stored.
         if(!legalCoeff(coeDefault)) {
            verifyErrMsg = "The specified default coefficient value " + coeDefault + " is not legal.";
            if(!useDefault)
               MessageManager.popupErrorMsg(verifyErrMsg);
            return false;
         }
      }
      
      showButton.setForeground(Color.black);
      coeValsLegal = true;
      verifyErrMsg = null;
      return true;
   }
   
   protected boolean coeffIsLegal(int i) {
      // Entries are stored as Integer objects in the inherited coeffs vector.
      return legalCoeff(((Integer)coeffs.elementAt(i)).intValue());
   }
   
   /**
    * Accepts a value by range, not by bit length. Signed decimal uses [-2^(w-1), 2^(w-1)); hex or
    * unsigned uses [0, 2^w). For width 8 these are -128..127 and 0..255, so a signed 200 fails and
    * an unsigned 200 passes.
    */
   protected boolean legalCoeff(int coeff) {
      // test legality of integer.
      // bitLength of coeff must by < datawidth - 1/end - 1 if signed
      // bitLength of coeff must by < datawidth if hex

      // illegal if radix == 16 and coeff < 0
      if((radix == 16) && (coeff < 0)) {
       return false;
      }
         
      int dataWidth = 0;
      String dw = dataWidthChoice.getSelectedItem();
      try {
       dataWidth = Integer.parseInt(dw);
      } catch (Exception e) {
       // should never happen.  assert that only numerics
       // can be in the data width list.
      }
      
      int halfRange = 0x1 << (dataWidth-1);
      int upperBound = halfRange;
      int lowerBound = -halfRange;
      if((radix == 16) || (! signed)) {
       // range becomes [0x0:0x2**width-1]
       lowerBound = 0;
       upperBound = halfRange * 2;
      }

      if((lowerBound <= coeff) && (coeff < upperBound)) {
       return true;
      }
      
      return false;
   }
   
   /**
    * Commits the panel to the sim. It returns null on success or the first error message. Checks
    * run in order: address width, coefficients (silently), then the superclass's own parameters,
    * before any MemData value is written.
    */
   public String readCustomVals() {
      
      String errMsg = null;
      if(! verifyAddressWidth()) {
         return "Incorrect Address Width " + addressWidthValue + " specified in the coe file.";
      }

      
      verifyCoeffs(true);
      if(!coeValsLegal) 
         return verifyErrMsg;
      
      errMsg = super.readCustomVals();
      if(errMsg != null) {
         return errMsg;
      }
      
      // pad the coefficient table to 256 entries with the default value
      if(coeffs.size() < 256)
         for(int i=coeffs.size(); i<256; i++) {
            coeffs.addElement(new Integer(coeDefault));
         }
            
      if(coeffs != null) {
         // assign all coefficients in coeff table
         for(int i=0; i<coeffs.size(); i++) {
            // Parameter names are "MemData" followed by the index, from MemData0 to MemData255
            // once padded.
            String memDataPos = "MemData" + i;
            try {
               IntParam param = (IntParam) ((ParametricSim)theSim).getParamParam(memDataPos);
               param.setValue((Integer)coeffs.elementAt(i));
            } catch (Exception e) {
               return "Illegal assignment to param " + memDataPos + " coefficient value "+ coeffs.elementAt(i);
            }
         }
      }
      
      try {
         // Failures while setting the address width are silently ignored, so null is still
         // returned.
         IntParam param = (IntParam) ((ParametricSim)theSim).getParamParam(simAddWidthFieldName);
         param.setValue(addressWidthValue);
      } catch (Exception e) {
      }      
 
      return null;
   }

   /**
    * Offers depths of 16, 32, ... up to 256 and selects 32.
    */
   private void setDepthChoices() {
      for(int i=1; i<=16; i++) {
         depthChoice.add(String.valueOf(i*16));
      } 
      depthChoice.select("32");
   }
   
   /**
    * Computes the number of bits needed to address depth entries, using depth-1 and counting
    * shifts until it reaches zero. For example, 32 becomes 31, which shifts 31, 15, 7, 3, 1 to
    * give 5; 48 gives 6, 16 gives 4 and 256 gives 8. A user-set width is only redisplayed.
    */
   private void updateAddressWidth() {
      if(!userSetAddressWidth) {
         int depth = 32;
         try {
            depth = Integer.parseInt(depthChoice.getSelectedItem());
         } catch (Exception nfe) {}
         
         int addrWidth = 0;
         depth = depth - 1;
         do {
            addrWidth++;
         } while((depth >>= 1) > 0);
         addressWidthValue = addrWidth;
         addressWidthValueLabel.setForeground(Color.black);
      }
      addressWidthValueLabel.setText(Integer.toString(addressWidthValue));
   }
   
   /**
    * Returns false and turns the label red when a user-set width does not fit the depth.
    */
   private boolean verifyAddressWidth() {
      // if address width is user specified, it must have a value
      // suitabele for the depth.  otherwise verify with update
      // will always succeed.
      if(userSetAddressWidth) {
         
         int depth = 32;
         try {
            depth = Integer.parseInt(depthChoice.getSelectedItem());
         } catch (Exception nfe) {}
            
         // A user-set width w passes only when 2^(w-1) < depth <= 2^w; depth 32 accepts only 5 and
         // depth 48 accepts only 6. Without a user-set width the label is just turned black.
         if((1 << addressWidthValue) < depth) {
            addressWidthValueLabel.setForeground(Color.red);
            return false;
         } else if((1 << (addressWidthValue-1)) >= depth) {
            addressWidthValueLabel.setForeground(Color.red);
            return false;
         }
      }
      addressWidthValueLabel.setForeground(Color.black);
      return true;      
   }

   /**
    * Marks a loaded file's name as edited by prefixing it with "Modified " and showing it in red.
    * The indexOf test keeps the prefix from being added twice.
    */
   protected void markAsModified() {
      if(coeFileLoaded) {
         String currFileName = coeFileField.getText();
         if(currFileName.indexOf("Modified") == -1) {
            initCoeFileNameField("Modified " + currFileName, true);
         }
      }
   }
   
   private void initCoeFileNameField(String text, boolean modified) {
      coeFileField.setText(text);
      if(modified) {
         coeFileField.setForeground(Color.red);
      } else {
         coeFileField.setForeground(Color.black);
      }
   }  
   // FilenameFilter method
   public boolean accept(File dir, String name) {
      File f = new File(dir, name);
      if(f.exists() && f.isFile() && f.canRead()) {
         if(name.endsWith(".coe"))
            return true;
         else
            return false;
      }
      return false;
   }
      

   
   
   public void actionPerformed(ActionEvent evt) {
      if(evt.getSource() == loadButton) {
         // Resets every value a file can set, so a new load never inherits the radix, sign,
         // default or width of an earlier one.
         coeFileLoaded = false;
         coeDefault = 0;
         radix = 10;
         signed = true;
         userSetAddressWidth = false;
         if(readCoeFile()) {
            updateAddressWidth();
            // Recorded before verifyCoeffs pads the table, so it counts only the values read.
            fileCoeffSize = coeffs.size(); 
            if(verifyCoeffs(false)) {
               showButton.setEnabled(true);
               initCoeFileNameField(coeFileName, false);
               coeFileLoaded = true;
            }
            // Runs whether or not the coefficients passed, so the address width label color always
            // reflects the new file.
            verifyAddressWidth();
         }
         // On any failure, the table, count and default are cleared and the show button is
         // disabled, leaving the panel in its no-values state.
         if(!coeFileLoaded) {
            coeFileLoaded = false;
            coeffs = new Vector();
            fileCoeffSize = 0;
            coeDefault = 0;
            initCoeFileNameField(noCoeffsReadMsg, false);
            showButton.setEnabled(false);
         }
      } else if(evt.getSource() == showButton) {
         showCoefficients(radix);
      } else super.actionPerformed(evt);
   }
   
   /**
    * A data width change rechecks the values with popups. A depth change drops any file-set
    * address width and recomputes it. Either change marks a loaded file as modified.
    */
   public void itemStateChanged(ItemEvent ivt) {
      super.itemStateChanged(ivt);
      if(ivt.getSource() == dataWidthChoice) {
         verifyCoeffs(false);
      } else if(ivt.getSource() == depthChoice) {
         userSetAddressWidth = false;
         updateAddressWidth();
      }
      if((ivt.getSource()) != componentNameField)
         markAsModified();
   }
      
}
