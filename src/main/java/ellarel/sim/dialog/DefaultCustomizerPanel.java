/*
 * Builds a panel for editing a Sim's parameters and writes the edited values back into them. The
 * constructor gets the parameter vector through CustomizerInterface and calls buildPanel.
 * buildPanel sorts that vector by display name and stores one ValPanel per displayable parameter,
 * in vector order, in panelArray. readCustomVals walks the same vector in the same order with its
 * own counter, so slot k lines up with the k-th displayable parameter as long as the vector is not
 * reordered between the two calls. It copies field contents into the parameters and stops at the
 * first bad entry; customize then passes the vector to the Sim's setParams.
 */
package ellarel.sim.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Vector;

import ellarel.sim.base.CustomizerInterface;
import ellarel.sim.base.CustomizerPanelInterface;
import ellarel.sim.base.Sim;
import ellarel.sim.parameters.BooleanParam;
import ellarel.sim.parameters.ChoiceParam;
import ellarel.sim.parameters.DoubleParam;
import ellarel.sim.parameters.FileParam;
import ellarel.sim.parameters.FloatParam;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.widget.toolkit.Box;
import ellarel.widget.toolkit.Separator;

public class DefaultCustomizerPanel extends Box implements CustomizerPanelInterface {
    /**
     * Parameter objects of the Sim, sorted in place by display name in buildPanel and read again
     * by readCustomVals and customize.
     */
    Vector paramV;
    Sim theSim;
    /**
     * Holds one entry per displayable parameter, filled from index 0; it is sized to the whole
     * vector, so trailing slots stay null when some parameters are hidden.
     */
    ValPanel panelArray[];
    Panel customizer;

    /**
     * Constructs a CustomizerPanel for the given Sim 
     * @param sim The Sim
     */
    public DefaultCustomizerPanel(Sim sim) {
        theSim = sim;
        // The Sim must implement CustomizerInterface, or this cast throws ClassCastException.
        paramV = ((CustomizerInterface)theSim).getParams();
        buildPanel();
    }
    /**
     * Hands the vector of Param objects to the Sim customization
     * hook so it can check the parameter values.
     * @return the message returned by the Sim customization hook.
     */
    public String customize() {
        // Passes the vector as it stands, so edits in the fields reach the Sim only if
        // readCustomVals has already copied them in.
        return  ((CustomizerInterface)theSim).setParams(paramV);
    }

    void buildPanel() {
        customizer = new Panel();

        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gbl = new GridBagLayout();
        customizer.setLayout(gbl);

        /* Create the canvas that the symbol will draw itself in */
        CustomizerCanvas cc = new CustomizerCanvas(theSim);
        cc.setSize(200,cc.height);
        // The same constraints object is reused for every component, so these weights also apply
        // to the separator and the value panel.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(cc, gbc);
        customizer.add(cc);

        Separator s = new Separator(4);
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.anchor = GridBagConstraints.CENTER;
        gbl.setConstraints(s, gbc);
        customizer.add(s);

        Panel valuePanel = new Panel();   //box to hold and manage the keyword/value pairs
        // Lays the panel out as one column with as many rows as are added; the vertical gap of -5
        // pulls rows 5 pixels closer together.
        valuePanel.setLayout(new GridLayout(0,1,0,-5));
        panelArray = new ValPanel[paramV.size()];
        // Sorting happens before the loop so that panel order matches the order readCustomVals
        // later walks.
        sortByName(paramV);
        int i=0;
        for (int j=0; j < paramV.size(); j++) {
            ParamParam p = (ParamParam)paramV.elementAt(j);
            // Hidden parameters get no panel and do not advance i.
            if (p.getDisplayable()) {
                String expString = p.getExpString();
                // An expression takes precedence over type: even a boolean or choice parameter
                // then gets a text field holding = followed by the expression.
                if (null != expString) {  //expression parameters show their expression
                    panelArray[i] = new ValPanel(p.getDisplayName(),"="+expString);
                    valuePanel.add(panelArray[i]);
                }
                else if (p instanceof BooleanParam) {
                    BooleanParam bp = (BooleanParam)p;
                    panelArray[i] = new ValPanel(bp.getDisplayName(),bp.getValue());
                    valuePanel.add(panelArray[i]);
                } else if (p instanceof ChoiceParam) {
                    int index = ((ChoiceParam)p).getValueIndex();
                    Enumeration e = ((ChoiceParam)p).getChoices();
                    panelArray[i] = new ValPanel(p.getDisplayName(),e,index);
                    valuePanel.add(panelArray[i]);
                } else if (p instanceof FileParam) {
                    // File parameters get a text field plus a Browse button that fills it from a
                    // file dialog.
                    panelArray[i] = new FileValPanel(p.getDisplayName(),p.getValueString());
                    valuePanel.add(panelArray[i]);
                } else {
                    panelArray[i] = new ValPanel(p.getDisplayName(),p.getValueString());
                    valuePanel.add(panelArray[i]);
                }

                // Fixed parameters are still shown, but their fields are disabled.
                if (!p.getChangeable()) {
                    panelArray[i].setEnableFields(false);
                }

                i++;
            }
        }
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.NONE;
        gbl.setConstraints(valuePanel,gbc);
        customizer.add(valuePanel);
        // Hands the assembled panel to the inherited buildBox.
        buildBox(customizer);
    }
    /** Reads the values in the text fields and returns null
     * if successful or it returns an error message if failure
     */
    public String readCustomVals() {
        // k indexes panelArray and advances only for displayable parameters, as i does in
        // buildPanel.
        int k=0;
        for (int j=0; j < paramV.size(); j++) {
            ParamParam p = (ParamParam)paramV.elementAt(j);
            if (p.getDisplayable()) {
                /* Need to check the parameter types to make
                * sure the user entry is valid
                */
                String x = null;
                // The field text, including the leading = that buildPanel put there, goes to
                // setValueString; any exception returns the entered text as the message.
                if (null != p.getExpString()) {
                    try {
                        p.setValueString(panelArray[k].getText());
                        // Stores the same object back into its own slot of the vector.
                        paramV.setElementAt(p,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }
                } else if (p instanceof BooleanParam) {
                    try {
                        BooleanParam bp = (BooleanParam)p;
                        bp.setValue( panelArray[k].getState());
                        paramV.setElementAt(bp,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }

                } else if (p instanceof ChoiceParam) {
                    try {
                        ChoiceParam cp = (ChoiceParam)p;
                        cp.setValueIndex(panelArray[k].getChoiceIndex());
                        paramV.setElementAt(cp,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }
                } else if (p instanceof IntParam) {
                    // A non-numeric entry returns the entered text as the message, as the other
                    // branches do.
                    if (((IntParam)p).getNeedsRangeCheck()) {
                        IntParam ip = (IntParam)p;
                        int userInt;
                        try {
                            // Integer.valueOf rejects entries such as 2.5 or an empty field with
                            // NumberFormatException, and that text becomes the returned message.
                            userInt = Integer.valueOf(panelArray[k].getText()).intValue();
                        } catch (NumberFormatException e) {
                            return panelArray[k].getText();
                        }
                        // Both limits are inclusive: with limits 1 and 10, an entry of 10 passes,
                        // while 11 returns "Parameter <name> is not within the allowable range of
                        // 1 to 10."
                        if (userInt < ip.getLowerLimit() || userInt > ip.getUpperLimit()) {
                            String errorStr = "Parameter <" + p.getDisplayName() +
                                ">" + " is not within the allowable range of " +
                                ip.getLowerLimit() + " to " + ip.getUpperLimit() +
                                ".";
                            return errorStr;
                        }
                    }
                    try {
                        // Runs whether or not a range check applied; without one, setValueString
                        // alone decides whether the text is accepted.
                        p.setValueString(panelArray[k].getText());
                        paramV.setElementAt(p,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }
                } else if (p instanceof DoubleParam) {
                    if (((DoubleParam)p).getNeedsRangeCheck()) {
                        DoubleParam dp = (DoubleParam)p;
                        double userDouble;
                        try {
                            // Double.valueOf also accepts forms such as 1e3, which is compared
                            // against the limits as 1000.0.
                            userDouble =  Double.valueOf(panelArray[k].getText()).doubleValue();
                        } catch (NumberFormatException e) {
                            return panelArray[k].getText();
                        }
                        if (userDouble < dp.getLowerLimit() ||
                            userDouble > dp.getUpperLimit()) {
                            String errorStr = "Parameter <" + p.getDisplayName() + ">" +
                                " is not within the allowable range of " +
                                dp.getLowerLimit() + " to " + dp.getUpperLimit() + ".";
                            return errorStr;
                        }
                    }
                    try {
                        p.setValueString(panelArray[k].getText());
                        paramV.setElementAt(p,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }

                } else if (p instanceof FloatParam) {
                    if (((FloatParam)p).getNeedsRangeCheck()) {
                        FloatParam fp = (FloatParam)p;
                        float userFloat;
                        try {
                            userFloat =  Float.valueOf(panelArray[k].getText()).floatValue();
                        } catch (NumberFormatException e) {
                            return panelArray[k].getText();
                        }
                        if (userFloat < fp.getLowerLimit() ||
                            userFloat > fp.getUpperLimit()) {
                            String errorStr = "Parameter <" +
                                p.getDisplayName() + ">" + " is not within the allowable range of " +
                                fp.getLowerLimit() + " to " + fp.getUpperLimit() + ".";
                            return errorStr;
                        }
                    }
                    try {
                        p.setValueString(panelArray[k].getText());
                        paramV.setElementAt(p,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        return x;
                    }
                } else {
                    try {
                        // Other parameter types rely on setValueString alone to reject bad text.
                        p.setValueString(panelArray[k].getText());
                        paramV.setElementAt(p,j);
                    } catch (Exception e) {
                        x = panelArray[k].getText();
                        // An empty entry gets a message naming the parameter instead of an empty
                        // string.
                        if (x.length() == 0) {
                            x = "Must enter a value for parameter <"+p.getDisplayName()+">";
                        }
                        return x;
                    }
                }
                k++;
            }
        }
        // Reached only when every displayable field was stored; an earlier return leaves the
        // parameters before the failing one already updated.
        return null;
    }
    void sortByName(Vector v) {
        SortParam sp = new SortParam();
        // Sorts v in place using SortParam's comparison by display name.
        sp.quicksort(v);
    }
}
