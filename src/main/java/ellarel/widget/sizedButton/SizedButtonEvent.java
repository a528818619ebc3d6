package ellarel.widget.sizedButton;

import java.util.EventObject;

/**
 * An arm, disarm or activation of a SizedButton; the source is the button.
 */
public class SizedButtonEvent extends EventObject {

  public SizedButtonEvent(SizedButton source) {
    super(source);
  }
}
