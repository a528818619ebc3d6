package ellarel.widget.twoImageButton;

import java.awt.Event;

/**
 * An activation, arming or disarming of a TwoImageButton. The target is the button; the other
 * fields are copied from the mouse event that caused it.
 */
public class ButtonEvent extends Event {

  public static final int ACTIVATE = 1;
  public static final int ARM = 2;
  public static final int DISARM = 3;

  private int type;

  public ButtonEvent(TwoImageButton button, Event mouseEvent, int type) {
    super(button, mouseEvent.when, mouseEvent.id, mouseEvent.x, mouseEvent.y,
          mouseEvent.key, mouseEvent.modifiers, mouseEvent.arg);
    this.type = type;
  }

  public boolean isActivated() {
    return type == ACTIVATE;
  }

  public boolean isArmed() {
    return type == ARM;
  }

  public boolean isDisarmed() {
    return type == DISARM;
  }
}
