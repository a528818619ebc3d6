package ellarel.widget.frame;

import java.util.EventListener;

/**
 * Called once per armed button activation, with the button as source and its name in the event.
 */
public interface PaneToolBarListener extends EventListener {

  // reaction to a Toolbar's button request
  void buttonPressed(PaneToolBarEvent e);

} // end PaneToolBarListener
