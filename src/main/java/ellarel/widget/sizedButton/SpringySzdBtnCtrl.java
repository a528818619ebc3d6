package ellarel.widget.sizedButton;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Springy behaviour: a press insets and arms the button; the release raises it and activates
 * it when inside, or disarms it when outside.
 */
public class SpringySzdBtnCtrl extends MouseAdapter {

  private SizedButton button;

  public SpringySzdBtnCtrl(SizedButton button) {
    this.button = button;
  }

  public void mousePressed(MouseEvent e) {
    button.paintInset();
    button.arm();
  }

  public void mouseReleased(MouseEvent e) {
    button.paintRaised();
    if (button.contains(e.getPoint())) {
      button.activate();
    } else {
      button.disarm();
    }
  }
}
