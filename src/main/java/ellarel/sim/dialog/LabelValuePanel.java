package ellarel.sim.dialog;

import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A Panel for displaying parameter value information.
 *
 */

public class LabelValuePanel extends Panel implements FocusListener {
    /**
     * Holds either a label with a text field or a single checkbox, depending on the constructor.
     * The fields not used stay null.
     */
    String title;
    TextField textField;
    Label label;
    Checkbox checkbox;
    private boolean enabled = true;
    
    /**
     * Construct a <code>LabelValuePanel</code> with a given name and value.
     *
     * @param	name		name of parameter.
     * @param	value		current value of parameter.
     *
     */
    public LabelValuePanel (String name, String value) {
        title = name;
        // One row; each added component gets another equal-width column.
        setLayout(new GridLayout(1,0,0,-10));
        label = new Label (title, Label.LEFT);
        add(label);
        textField = new TextField(value,15);
        add(textField);
    }
    /**
     * Construct a <code>LabelValuePanel</code>, where the value is BOOLEAN.
     *
     * @param	name		name of parameter.
     * @param	value		current value of parameter.
     *
     */
    public LabelValuePanel(String name, boolean value) {
        title = name;
        setLayout(new GridLayout(1,0,0,-10));
        // The checkbox carries the title itself, so label stays null here.
        checkbox = new Checkbox(title, value);
        add(checkbox);
    }
    public Insets getInsets () {
        return new Insets (5, 5, 5, 5);
    }
    /**
     * The title of the panel.
     *
     * @return the title of the panel.
     */
    public String getTitle() {
        return(title);
    }
    /**
     * The state of the panel.
     *
     * @return the state of the panel.
     */
    public boolean getState() {
        // Always false for a text panel.
        if (checkbox != null) {
            return(checkbox.getState());
        } else {
            return(false);
        }
    }
    /**
     * The text of the panel.
     *
     * @return the text of the panel.
     */
    public String getText() {
        // Always null for a checkbox panel.
        if (textField != null) {
            return(textField.getText());
        } else {
            return(null);
        }
    }
    /**
     * Passes focus on to the text field, if there is one.
     */
    public void focusGained(FocusEvent evt) {
        if (textField != null)
            textField.requestFocus();
    }
    public void focusLost(FocusEvent evt) {
    }
    /**
     * Enables or disables the Panel.
     *
     * @param enabled true if enabling, false if disabling.
     */
    public void setEnabled(boolean enabled) {
        // Does not call super, so the panel's own Component state is unchanged. getEnabled reports
        // only this flag.
        this.enabled = enabled;
        if (textField != null)
            textField.setEnabled(enabled);
        if (checkbox != null)
            checkbox.setEnabled(enabled);
    }
    /**
     * Returns true if the Panel is to be editable.
     *
     * @return true if the Panel is to be edited.
     */
    public boolean getEnabled() {
        return(enabled);
    }
    /**
     * Enables or disables the Panel and its fields.
     *
     * @param b true if enabling, false if disabling.
     */
    public void setEnableFields(boolean b) {
        // Unlike setEnabled, this also greys out the label.
        setEnabled(b);
        if (textField != null)
            textField.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
        if (checkbox != null)
            checkbox.setEnabled(b);
    }
}
