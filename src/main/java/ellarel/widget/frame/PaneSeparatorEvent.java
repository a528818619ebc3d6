/*
 * Event type for pane separators, using one of three ids on top of AWT's ComponentEvent, with
 * paramString giving the id's name.
 */
package ellarel.widget.frame;

import java.awt.Component;
import java.awt.event.ComponentEvent;

//
// Description:
//     Event object for all events from PaneSeparator
//
public class PaneSeparatorEvent extends ComponentEvent {

  /**
   * These ids lie above AWTEvent.RESERVED_ID_MAX as application ids require, and 2000 is already
   * taken by PaneToolBarEvent's button id.
   */
  public static final int PANESEPARATOR_SEPARATORMOVE   = 2002;
  public static final int PANESEPARATOR_RESIZEREQUIRED  = 2003;
  public static final int PANESEPARATOR_SETCURSOR       = 2004;

  // Constructor for all events from PaneSeparator
  public PaneSeparatorEvent(Component target, int presetPaneSeparatorEventType) {
    super(target, presetPaneSeparatorEventType);
  }
  
  public String paramString() {
    String string = "";
    // Returns only the id's name, without the component details ComponentEvent adds; any other id
    // gives "unknown type".
    switch(id) {
      case PANESEPARATOR_SEPARATORMOVE:
        string = "PANESEPARATOR_SEPARATORMOVE";
        break;
      case PANESEPARATOR_RESIZEREQUIRED:
        string = "PANESEPARATOR_RESIZEREQUIRED";
        break;
      case PANESEPARATOR_SETCURSOR:
        string = "PANESEPARATOR_SETCURSOR";
        break;
      default:
        string = "unknown type";
    }
    return string;
  } // end paramString

} // end PaneSeparatorEvent
