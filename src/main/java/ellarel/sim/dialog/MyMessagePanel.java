/*
 * Wraps a message in a centred label, padded 30 pixels on every side.
 */
package ellarel.sim.dialog;

import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

class MyMessagePanel extends Panel
{

  public MyMessagePanel(String message)
  {
    add("Center", new Label(message, 1));
  }

  public Insets getInsets()
  {
    return new Insets(30, 30, 30, 30);
  }
}
