package ellarel.widget.sizedButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sticky behaviour: a press arms the button; the release inside toggles it between raised and
 * inset and activates it, outside disarms it.
 */
public class StickySzdBtnCtrl extends MouseAdapter {

  private SizedButton button;

  public StickySzdBtnCtrl(SizedButton button) {
    this.button = button;
  }

  public void mousePressed(MouseEvent e) {
    button.arm();
  }

  public void mouseReleased(MouseEvent e) {
    if (!button.contains(e.getPoint())) {
      button.disarm();
      return;
    }
    if (button.isRaised()) {
      button.paintInset();
    } else {
      button.paintRaised();
    }
    button.activate();
  }
}
