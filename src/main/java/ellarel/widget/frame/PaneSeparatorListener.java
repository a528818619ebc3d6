package ellarel.widget.frame;

import java.util.EventListener;

/**

 * Interface for PaneSeparatorListeners
 *
 */

// PUBLIC PANESEPARATORLISTENER INTERFACE /////////////////////////////////

public interface PaneSeparatorListener extends EventListener {

 /**
  * Invoked when the Separator was moved.
  */
  void separatorMoved(PaneSeparatorEvent e);
  
 /**
  * Invoked when a resize is required.
  */
  void resizeRequired(PaneSeparatorEvent e);
  
 /**
  * Invoked when the cursor should change.
  */
  void changeCursor(PaneSeparatorEvent e);  
} // end PaneSeparatorListener
