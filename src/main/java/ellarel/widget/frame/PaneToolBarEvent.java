package ellarel.widget.frame;

import java.awt.Component;
import java.awt.event.ComponentEvent;

//
// Description:
//     Event object for all events from PaneToolBar
//
public class PaneToolBarEvent extends ComponentEvent {
  protected String name;

  /**
   * Above AWTEvent.RESERVED_ID_MAX (1999), so it cannot clash with AWT's own event IDs.
   */
  public static final int PANETOOLBAR_BUTTONPRESSED = 2000;

  // Constructor for all events from PaneToolBar
  public PaneToolBarEvent(Component target, int presetPaneToolBarEventType, String b) {
    super(target, presetPaneToolBarEventType);
    // The name is copied on entry and on read; a null name throws NullPointerException here.
    name = new String(b);
  }

  public String getButtonName() {
    return new String(name);
  }  

  public String paramString() {
    String string = "";
    switch(id) {
      case PANETOOLBAR_BUTTONPRESSED:
        string = "PANETOOLBAR_BUTTONPRESSED";
        break;
      default:
        string = "unknown type";
    }
    return string;
  } // end paramString

} // end PaneToolBarEvent
