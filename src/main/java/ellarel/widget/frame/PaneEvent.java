/*
 * Defines the event a pane sends to its PaneListeners, carrying the pane as source and one of
 * three request ids; paramString turns that id back into its constant name.
 */
package ellarel.widget.frame;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * Event sent by a pane to its PaneListeners.
 */


public class PaneEvent extends ComponentEvent {
  public static final int PANE_DISPLAYINFORMERMESSAGE = 2000;
  public static final int PANE_UPDATEINFORMERMOUSELOCATION = 2001;
  public static final int PANE_SHOWHIDEPANE = 2002;


public PaneEvent(Component component, int id) {
    super(component, id);
  }


public String paramString() {
    String str;
    // Any id other than the three constants gives "unknown type", and none of ComponentEvent's own
    // description is included.
    switch ( id ) {
       case PaneEvent.PANE_DISPLAYINFORMERMESSAGE:
          str = "PANE_DISPLAYINFORMERMESSAGE"; break;
       case PaneEvent.PANE_UPDATEINFORMERMOUSELOCATION:
          str = "PANE_UPDATEINFORMERMOUSELOCATION"; break;
       case PaneEvent.PANE_SHOWHIDEPANE:
          str = "PANE_SHOWHIDEPANE"; break;
       default:
          str = "unknown type"; break;
    }
    return str;
  }

}
