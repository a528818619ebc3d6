/*
 * Asks the user, in a modal dialog over the main frame, whether an existing core should be
 * overwritten. OK, or Enter on OK, sets the answer to true; Cancel, or Enter on Cancel, sets it to
 * false; both dispose the window. Closing the window disposes it and leaves the answer false. A
 * caller constructs the dialog, calls show(), which blocks until disposal, then reads
 * getOverwrite().
 */
package ellarel.xworks.builder;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

class OverwriteDialog extends Dialog {

  // GUI elements
  public Panel exitPanel;
  /**
   * Starts false, so the answer is false unless accept() ran.
   */
  private boolean overwrite = false;
  private Checkbox alwaysOverwriteButton;
  private Button okButton;
  private Button cancelButton;

  public OverwriteDialog(String coreName) {
    super(Xworks.getMainFrame(), true);
    setTitle("Overwrite Existing Core?");

    // lay out window
    GridBagLayout gb = new GridBagLayout();
    setLayout(gb);
    GridBagConstraints c = new GridBagConstraints();

    Label l1 = new Label("The core " + coreName + " already exists.  Do you");
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    // REMAINDER makes each of the three rows span the full width, stacking them in one column.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(20,10,0,10);
    gb.setConstraints(l1, c);
    add(l1);

    Label l2 = new Label("want to overwrite the existing core?");
    c.gridx = 0;
    c.gridy = 1;
    c.anchor = GridBagConstraints.WEST;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(0,10,20,10);
    gb.setConstraints(l2, c);
    add(l2);

    // the OK/Cancel buttons
    exitPanel = new Panel();
    okButton = new Button("OK");
    cancelButton = new Button("Cancel");
    // One row of two equal cells keeps OK and Cancel side by side at the same width.
    exitPanel.setLayout(new GridLayout(1,2,0,0));
    exitPanel.add(okButton);
    exitPanel.add(cancelButton);
    c.gridx = 0;
    c.gridy = 2;
    c.anchor = GridBagConstraints.CENTER;
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.insets = new Insets(0,0,10,0);
    gb.setConstraints(exitPanel, c);
    add(exitPanel);

    pack();
    // the window is not made visible, because the Dialog is shown immediately after
    // this constructor.
  }

  // process action
  public boolean action(Event evt, Object what) {
    if (evt.id == Event.ACTION_EVENT) {
      if (evt.target == okButton) {
        return(accept());
      } else if (evt.target == cancelButton) {
        return(cancel());
      }
    }
    return false;
  }

  // process <cr> on the buttons
  public boolean keyDown(Event event, int key) {
    if (key == Event.ENTER) {
      if (event.target == okButton) {
        return(accept());
      } else if (event.target == cancelButton) {
        return(cancel());
      }
    }
    return false;
  }

  public boolean handleEvent(Event evt) {
    if (evt.id == Event.WINDOW_DESTROY) {
      disposeWindow();
    }
    // Passing every event to the base handler is what routes button clicks to action() and Enter
    // keys to keyDown().
    return super.handleEvent(evt);
  }

  // accepts the overwrite and disposes the dialog
  public boolean accept() {
    overwrite = true;
    disposeWindow();
    return overwrite;
  }

  // disposes the dialog and declines the overwrite
  public boolean cancel() {
    overwrite = false;
    disposeWindow();
    return overwrite;
  }

  // removes the dialog box
  public void disposeWindow() {
    dispose();
  }
  public boolean getOverwrite() {
    return overwrite;
  }
}
