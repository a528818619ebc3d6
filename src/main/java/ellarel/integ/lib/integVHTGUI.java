/*
 * Builds and validates an AWT parameter form for a parametric sim with three settings: a component
 * name, an input width picked from a Choice, and an output width typed into a text field. setSim
 * must run first: it binds the sim, lays out the rows, looks up each control's sim parameter
 * through getAssociatedSimParam and registers the controls with the base customizer. The output
 * width's allowed minimum follows the selected input width. setOutDataWidth rewrites the range
 * label and verifyOutDataWidth recolours the field when the controls change, and validateComponent
 * turns the same checks into error messages.
 */
package ellarel.integ.lib;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class integVHTGUI extends SimCustomizerPanel {

  /**
   * Components related to Component Name
   **/
  Label componentNameLabel;
  TextField componentNameField;

  /**
   * Components related to Input Data Width
   **/
  Label inDataWidthLabel;
  Choice inDataWidthChoice;

  /**
   * Components related to Output Data Width
   **/
  Label outDataWidthLabel;
  TextField outDataWidthField;
  Label outDataWidthRangeLabel;

  // Default Data Width value for input and output.
  int defaultInDataWidth =8;
  int defaultOutDataWidth =10;

  // Absolute limits for output data width
  int absoluteOutDataWidthLowerLimit;
  int absoluteOutDataWidthUpperLimit;

  // Name Defs.
  String simInDataWidthFieldName="Input_Width";
  String simOutDataWidthFieldName="Output_Width";

  public integVHTGUI() {
  }

  public integVHTGUI(Sim theSim) {
    setSim(theSim);
  }

  public void setSim(Sim theSim) {
    // The base call must come first because every later getAssociatedSimParam call reads theSim.
    super.setSim(theSim);

    modComponents=new Vector();

    paramPanel=new Panel();
    GridBagLayout constraints=new GridBagLayout();
    paramPanel.setLayout(constraints);

    // setup Component Name GUI
    componentNameLabel=new Label("Component Name:");
    componentNameLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    // Column 0 holds right-aligned labels and column 1 the controls, one row per setting; each
    // cell gets fresh constraints so no setting carries over between rows.
    GridBagConstraints c=new GridBagConstraints();
    c.gridx=0;
    c.gridy=0;
    c.anchor=GridBagConstraints.EAST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(componentNameLabel,c);
    paramPanel.add(componentNameLabel);

    componentNameField=new TextField(20);
    setModComponent(componentNameField);

    c=new GridBagConstraints();
    c.gridx=1;
    c.gridy=0;
    // Only the name field is given horizontal weight and fill in paramPanel, so widening the
    // dialog stretches that field alone.
    c.weightx=100;
    c.anchor=GridBagConstraints.WEST;
    c.fill=GridBagConstraints.HORIZONTAL;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(componentNameField,c);
    paramPanel.add(componentNameField);

    // setup Input Data Width GUI
    inDataWidthLabel=new Label("Input Width:");
    inDataWidthLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    c=new GridBagConstraints();
    c.gridx=0;
    c.gridy=1;
    c.anchor=GridBagConstraints.EAST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(inDataWidthLabel,c);
    paramPanel.add(inDataWidthLabel);

    inDataWidthChoice=new Choice();
    // Fills the Choice from the input width parameter before the item listener is attached further
    // down.
    initChoice(inDataWidthChoice,getAssociatedSimParam(inDataWidthChoice));
    setModComponent(inDataWidthChoice);

    c=new GridBagConstraints();
    c.gridx=1;
    c.gridy=1;
    c.anchor=GridBagConstraints.WEST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(inDataWidthChoice,c);
    paramPanel.add(inDataWidthChoice);

    // setup Output Data Width GUI
    outDataWidthLabel=new Label("Output Width:");
    outDataWidthLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    c=new GridBagConstraints();
    c.gridx=0;
    c.gridy=2;
    c.anchor=GridBagConstraints.EAST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(outDataWidthLabel,c);
    paramPanel.add(outDataWidthLabel);

    //Obtain absolute upper and lower limits for Output Data Width
    IntParam outWidthParam=(IntParam) (Object)getAssociatedSimParam(outDataWidthField);
    absoluteOutDataWidthLowerLimit=outWidthParam.getLowerLimit();
    absoluteOutDataWidthUpperLimit=outWidthParam.getUpperLimit();

    // A nested panel keeps the short field and its range label together in column 1 of row 2.
    Panel outDataWidthPanel=new Panel();
    GridBagLayout outDataWidthConstraints=new GridBagLayout();
    outDataWidthPanel.setLayout(outDataWidthConstraints);

    outDataWidthField=new TextField(3);
    initTextField(outDataWidthField,getAssociatedSimParam(outDataWidthField));
    setModComponent(outDataWidthField);

    c=new GridBagConstraints();
    c.gridx=0;
    c.gridy=0;
    c.anchor=GridBagConstraints.WEST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,0,0,0);
    outDataWidthConstraints.setConstraints(outDataWidthField,c);
    outDataWidthPanel.add(outDataWidthField);

    // Placeholder text; setOutDataWidth replaces it with the real range once both width controls
    // exist.
    outDataWidthRangeLabel=new Label("()");
    outDataWidthRangeLabel.setFont(new Font("Dialog",Font.PLAIN,12));

    c=new GridBagConstraints();
    c.gridx=1;
    c.gridy=0;
    c.anchor=GridBagConstraints.WEST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    outDataWidthConstraints.setConstraints(outDataWidthRangeLabel,c);
    outDataWidthPanel.add(outDataWidthRangeLabel);

    c=new GridBagConstraints();
    c.gridx=1;
    c.gridy=2;
    c.anchor=GridBagConstraints.WEST;
    c.fill=GridBagConstraints.NONE;
    c.insets=new Insets(5,5,0,0);
    constraints.setConstraints(outDataWidthPanel,c);
    paramPanel.add(outDataWidthPanel);

    //Show the allowed range for the Output Data Width.
    setOutDataWidth();

    setNameComponent(componentNameField);
    setIntComponent(outDataWidthField);

    // Attached only after the Choice is filled and the range label set, so later input width
    // changes refresh the range through itemStateChanged.
    inDataWidthChoice.addItemListener(this);

    buildPanel();

  }

  /**
   * Maps a control to its sim parameter by reference equality; an unknown control, or any
   * exception from the sim calls (including the cast when theSim is not a ParametricSim), yields
   * null, the exception being printed first.
   */
  protected ParamParam getAssociatedSimParam(Component comp) {
    try {
      ((ParametricSim) theSim).getParams();
      if (comp==componentNameField) {
        return ((ParametricSim) theSim)
            .getParamParam(simComponentNameFieldName);
      } else if (comp==inDataWidthChoice) {
        return ((ParametricSim) theSim).getParamParam(simInDataWidthFieldName);
      } else if (comp==outDataWidthField) {
        return ((ParametricSim) theSim)
            .getParamParam(simOutDataWidthFieldName);
      }
    } catch (Exception ex) {
      System.out.println(ex);
    }
    return null;
  }

  protected String getSimDisplayName(ParamParam simParam) {
    try {
      // Parameters are compared by identity with the ones the sim returns now; any exception is
      // ignored and the base name is used.
      if (simParam==(ParamParam) ((ParametricSim) theSim)
          .getParamParam(simInDataWidthFieldName)) {
        return "Input Width";
      } else if (simParam==(ParamParam) ((ParametricSim) theSim)
          .getParamParam(simOutDataWidthFieldName)) {
        return "Output Width";
      }
    } catch (Exception ex) {
    }
    return super.getSimDisplayName(simParam);
  }

  protected String validateComponent(Component comp,ParamParam simParam) {

    // Every output field failure gives this one message, whichever of the parse or range checks
    // failed.
    if (comp==outDataWidthField) {
      if (!verifyOutDataWidth()) {
        return "Output Width is invalid.";
      }
    }

    if (comp==inDataWidthChoice) {
      // If a parse fails the defaults stand in: with both failing, 8 against 10 passes; with only
      // the output failing, an input of 12 against the default 10 is rejected.
      int inWidth=defaultInDataWidth;
      int outWidth=defaultOutDataWidth;
      try {
        inWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
        outWidth = Integer.parseInt(outDataWidthField.getText());
      } catch (Exception ex) {
      }
      if (inWidth>outWidth) {
        return "Output Width must be greater than or equal to Input Width";
      }

    }


    // Only controls that passed the checks above reach the base validation, so its checks add to
    // these.
    return super.validateComponent(comp,simParam);
  }

  /**
   * Returns true in every case; only the range label changes.
   */
  private boolean setOutDataWidth() {
    boolean sizesOk=true;
    int inWidth=defaultInDataWidth;
    int outWidth=defaultOutDataWidth;
    try {
      inWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
      outWidth = Integer.parseInt(outDataWidthField.getText());
    } catch (Exception ex) {
    }

    // The minimum is the larger of the input width and the absolute lower limit, e.g. with limits
    // 4 to 32, input 12 shows (12-32) and input 2 shows (4-32).
    int lLim=inWidth;
    int uLim=absoluteOutDataWidthUpperLimit;

    if (lLim < absoluteOutDataWidthLowerLimit)
        lLim = absoluteOutDataWidthLowerLimit;

    outDataWidthRangeLabel.setText(new StringBuffer("(").append(lLim)
                                   .append("-").append(uLim).append(") ")
                                   .toString());

    return sizesOk;
  }

  /**
   * Returns false and paints the field red when a width fails to parse, when input exceeds output,
   * or when output exceeds the absolute upper limit; e.g. input 8 with output 6 turns red, 8 with
   * 8 stays black.
   */
  private boolean verifyOutDataWidth() {
    boolean sizeOK=true;
    int inWidth=defaultInDataWidth;
    int outWidth=defaultOutDataWidth;

    try {
      inWidth = Integer.parseInt(inDataWidthChoice.getSelectedItem());
      outWidth = Integer.parseInt(outDataWidthField.getText());
    } catch (Exception ex) {
      sizeOK = false;
    }

    if (inWidth > outWidth)
      sizeOK = false;

    if (outWidth > absoluteOutDataWidthUpperLimit)
      sizeOK = false;

    if (sizeOK)
      outDataWidthField.setForeground(Color.black);
    else
      outDataWidthField.setForeground(Color.red);

    return sizeOK;
  }

  /**
   * Refreshes the range first so the recolouring sees the new minimum, then passes every event,
   * from any source, to the base handler.
   */
  public void itemStateChanged(ItemEvent event) {
    if (event.getSource() == inDataWidthChoice) {
      setOutDataWidth();
      verifyOutDataWidth();

    }
    super.itemStateChanged(event);
  }

  public void textValueChanged(TextEvent event) {
    // The base handler runs before the colour check here, the reverse of the order in
    // itemStateChanged.
    super.textValueChanged(event);

    if (event.getSource()==outDataWidthField) {
      verifyOutDataWidth();
    }
  }


}
