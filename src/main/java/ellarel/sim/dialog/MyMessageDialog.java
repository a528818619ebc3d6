/*
 * Shows a message in a modal dialog with one Ok button, and any action from that button disposes
 * the dialog.
 */
package ellarel.sim.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MyMessageDialog extends Dialog
  implements ActionListener
{
  private Button okButton = new Button("Ok");
  private String message;

  public MyMessageDialog(Frame parent, String title, String message)
  {
    super(parent, title, true);
    okButton.addActionListener(this);
    setLayout(new BorderLayout());
    add("Center", new MyMessagePanel(message));
    add("South", okButton);
    pack();
  }

  public void setVisible(boolean flag)
  {
      // Focus goes to Ok before the show call, which for a modal dialog blocks until it closes.
      if (flag) {
          okButton.requestFocus();
      }
      super.setVisible(flag);
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    dispose();
  }
}
