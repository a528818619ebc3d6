package ellarel.sim.dialog;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;

/**
 * A Panel for displaying parameter value information.
 *
 */

public class ValPanel extends Panel implements FocusListener {
    /**
     * Exactly one of textField, checkbox or choice is set, depending on the constructor. label is
     * null only in the boolean form.
     */
    String title;
    TextField textField;
    Label label;
    Checkbox checkbox;
    Choice choice;
    
    /**
     * Construct a <code>ValPanel</code> with a given name and value.
     *
     * @param	name		name of parameter.
     * @param	value		current value of parameter.
     *
     */
    public ValPanel (String name, String value) {
        title = name;
        // One row; each added component gets another equal-width column.
        setLayout(new GridLayout(1,0,0,-10));
        label = new Label (title, Label.LEFT);
        add(label);
        textField = new TextField(value,10);
        add(textField);
    }
    /**
     * Construct a <code>ValPanel</code>, where the value is BOOLEAN.
     *
     * @param	name		name of parameter.
     * @param	value		current value of parameter.
     *
     */
    public ValPanel(String name, boolean value) {
        title = name;
        setLayout(new GridLayout(1,0,0,-10));
        // The checkbox shows the title itself, so no separate label is added.
        checkbox = new Checkbox(title, value);
        add(checkbox);
    }
/**
 * Construct a <code>ValPanel</code>, where the choices are supplied by
 *	an <code>Enumeration</code>.
 *
 * @param	name		name of the parameter.
 * @param	e		enumeration supplying the choices.
 * @param	value		index of the current choice.
 *
 */
public ValPanel(String name, Enumeration e, int value) {
	title = name;
	setLayout(new GridLayout(1,0,0,-10));
	label = new Label (title, Label.LEFT);
	add (label);
	choice = new Choice();
	// If something fails partway through, the items added so far are kept and the choice is still
	// added to the panel.
	try {
		while (e.hasMoreElements()) {
			// Each element's toString is used as the item text.
			choice.add((String)e.nextElement().toString());
		}
		// value is a zero-based index. An out-of-range index throws, which is caught below, and
		// the first item added stays selected.
		choice.select(value);
	} catch (Exception ex) {
		System.out.println(ex.toString());
	}
	add(choice);
}

    /**
     * Construct a <code>ValPanel</code>, where the choices are supplied by
     *	an array.
     *
     * @param	name		name of the parameter.
     * @param	choices		array supplying the choices.
     * @param	value		index of the current choice.
     *
     */
    public ValPanel(String name, String choices[], int value) {
        title = name;
        setLayout(new GridLayout(1,0,0,-10));
        label = new Label (title, Label.LEFT);
        add (label);
        choice = new Choice();
        try {
            // A null array throws here and is caught, leaving an empty choice.
            for (int i = 0; i < choices.length; i++) {
                choice.add(choices[i]);
            }
            choice.select(value);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        add(choice);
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
        // Always false unless the panel was built with a checkbox.
        if (checkbox != null) {
            return(checkbox.getState());
        } else {
            return(false);
        }
    }
    /**
     * Only for choice panels, since choice is null otherwise. Returns -1 when the choice has no
     * items.
     */
    public int getChoiceIndex() {
        return(choice.getSelectedIndex());
    }
    /**
     * The text of the panel.
     *
     * @return the text of the panel.
     */
    public String getText() {
        // Always null for checkbox and choice panels.
        if (textField != null) {
            return(textField.getText());
        } else {
            return(null);
        }
    }
    public void focusGained(FocusEvent evt) {
        if (textField != null)
            textField.requestFocus();
    }
    public void focusLost(FocusEvent evt) {
    }
    /**
     * Enables or disables the Panel and its fields.
     *
     * @param b true if enabling, false if disabling.
     */
    public void setEnableFields(boolean b) {
        // This is Component.setEnabled, so the panel itself is disabled along with its fields.
        setEnabled(b);
        if (textField != null)
            textField.setEnabled(b);
        if (label != null)
            label.setEnabled(b);
        if (checkbox != null)
            checkbox.setEnabled(b);
        if (choice != null)
            choice.setEnabled(b);
    }
}
