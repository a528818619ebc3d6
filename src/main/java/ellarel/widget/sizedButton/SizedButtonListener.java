package ellarel.widget.sizedButton;

import java.util.EventListener;

/**
 * Told when a SizedButton is armed, disarmed or activated.
 */
public interface SizedButtonListener extends EventListener {

  void sizedButtonArmed(SizedButtonEvent e);

  void sizedButtonDisarmed(SizedButtonEvent e);

  void sizedButtonActivated(SizedButtonEvent e);
}
