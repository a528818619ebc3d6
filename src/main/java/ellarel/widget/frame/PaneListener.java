package ellarel.widget.frame;

import java.util.EventListener;

/**
 * Requests a pane raises for its host: showing a message, tracking the mouse position and toggling
 * pane visibility.
 */
public interface PaneListener extends EventListener {

  // reaction to message display request
  void displayMessageRequest(PaneEvent e);
  
  // reaction to mouse inside pane
  void updateMouseLocationRequest(PaneEvent e);

  // reaction to pane toggle request
  void showHidePaneRequest(PaneEvent e);

} // end PaneListener
