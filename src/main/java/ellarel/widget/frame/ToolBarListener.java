package ellarel.widget.frame;

import java.util.EventListener;

/**
 * Listener for regular button presses on a ToolBar.
 */
public interface ToolBarListener extends EventListener {
    /**
     * Called once for each handled regular button activation, in the order the listeners were
     * added.
     */
    void regularButtonPressed(ToolBarEvent toolBarEvent);
}
