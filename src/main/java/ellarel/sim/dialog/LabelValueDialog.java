package ellarel.sim.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ellarel.util.Assert;

/**
 * A modal dialog asking for a name, with OK and CANCEL buttons.
 *
 */

public class LabelValueDialog extends Dialog implements ActionListener {
    /**
     * NONE stays in place until OK or CANCEL is pressed.
     */
    public final static int NONE = 0;
    public final static int OK = 1;
    public final static int CANCEL = 2;
    
    private Button okButton;
    private Button cancelButton;
    private Panel selectionPanel;
    private Panel actionPanel;
    private int selection = NONE;
    private LabelValuePanel actionObjectNamePanel;
    
    /**
     * Construct a <code>LabelValueDialog</code>.
     *
     * @param	frame		the parent frame
     * @param	action		the name of the action the dialog is being used for.
     * @param	actionObject	the name of the object being acted on.
     * @param	actionObjectName the default value for actionObjectName.
     */
    public LabelValueDialog(Frame frame, String action, String actionObject,
                       String actionObjectName) {
        // The dialog is modal, so show() blocks the caller until a button disposes it.
        super(frame, action + " " + actionObject + " Dialog ", true);
        Assert.notNull(actionObject);
        initializeSelectionPanel(actionObject, actionObjectName);
        initializeActionPanel();
        setLayout(new BorderLayout());
        add("Center", selectionPanel);
        add("South", actionPanel);
        pack();
    }
    private void initializeActionPanel() {
        actionPanel = new Panel();
        okButton = new Button("  OK  ");
        cancelButton = new Button("CANCEL");
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        actionPanel.add(okButton);
        actionPanel.add(cancelButton);
    }
    private void initializeSelectionPanel(String actionObject, String actionObjectName) {
        selectionPanel = new Panel();
        selectionPanel.setLayout(new BorderLayout());
        actionObjectNamePanel =
                new LabelValuePanel(actionObject + " Name:", actionObjectName);
        selectionPanel.add("West", actionObjectNamePanel);
    }
    /**
     * Returns the user's selection.
     *
     * @return the user's selection from the dialog.
     */
    public int selection() {
        // Call this only after the dialog has closed through a button. Before that the assertion
        // fails.
        Assert.notFalse(selection != NONE);
        return(selection);
    }
    /**
     * The name entered by the user.
     *
     * @return the name entered by the user.
     */
    public String getName() {
        String text = actionObjectNamePanel.getText();
        
        // An empty entry comes back as null, so callers test only for null.
        if (text != null && text.equals("")) {
            return(null);
        } else {
            return(text);
        }
    }
    /** Implementation of ActionListener interface */
    public void actionPerformed(ActionEvent evt) {
        // Both buttons dispose the dialog. That is what releases a caller blocked in show().
        if (evt.getSource() == okButton) {
            selection = OK;
            dispose();
        } else {
            if (evt.getSource() == cancelButton) {
                selection = CANCEL;
                dispose();
            }
        }
    }
    private void doOk() {
        selection = OK;
        dispose();
    }
    private void doCancel() {
        selection = CANCEL;
        dispose();
    }
}
