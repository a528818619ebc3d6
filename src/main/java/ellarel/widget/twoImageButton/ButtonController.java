package ellarel.widget.twoImageButton;

import java.awt.Event;

/**
 * Decides what mouse events do to a TwoImageButton. A controller attaches itself to the button
 * it is made for.
 */
public abstract class ButtonController {

  private TwoImageButton button;

  public ButtonController(TwoImageButton button) {
    this.button = button;
    button.setController(this);
  }

  public TwoImageButton getButton() {
    return button;
  }

  /** Posts an activation of the button to the component that draws it. */
  protected void activateButton(Event mouseEvent) {
    button.getWidget().postEvent(new ButtonEvent(button, mouseEvent, ButtonEvent.ACTIVATE));
  }

  public abstract boolean mouseDown(Event evt, int x, int y);

  public abstract boolean mouseUp(Event evt, int x, int y);

  public abstract boolean mouseDrag(Event evt, int x, int y);
}
