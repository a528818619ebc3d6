/*
 * Turns scrollbar adjustment events into scrolling calls on one Pane. It first copies the event's
 * value onto whichever of the pane's two scrollbars fired. It then maps the adjustment type to a
 * line, page or absolute scroll on that pane.
 */
package ellarel.widget.frame;

import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import ellarel.util.Assert;

public class PaneEventHandler implements AdjustmentListener {
        private Pane pane;
	// Constructor: associates this PaneEventHandler with
	// another component
	public PaneEventHandler(Pane pane){
		Assert.notNull(pane);
                this.pane=pane;
        }
	// Syncs the scrollbar value and scrolls the pane according to the adjustment type.
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// The scrollbars are fetched from the pane on each event and matched by identity, so a bar
		// swapped in after construction still matches; an event from any other adjustable skips
		// both setValue calls but still scrolls the pane.
		Scrollbar hscroll = pane.getHorizontalScrollbar();
		Scrollbar vscroll = pane.getVerticalScrollbar();
		
		Assert.notNull(e);
		if (e.getAdjustable() == hscroll) 
			hscroll.setValue(e.getValue());
		if (e.getAdjustable() == vscroll)
			vscroll.setValue(e.getValue());
		
                // The value sync above runs before this switch, so a pane method that reads its
                // scrollbars sees the event's new value.
                switch (e.getAdjustmentType()) {
                case AdjustmentEvent.UNIT_INCREMENT:
                        pane.scrollLineDown();
                        break;
                case AdjustmentEvent.UNIT_DECREMENT:
                        pane.scrollLineUp();
                        break;
                case AdjustmentEvent.BLOCK_DECREMENT:
                        pane.scrollPageUp();
                        break;
                case AdjustmentEvent.BLOCK_INCREMENT:
                        pane.scrollPageDown();
                        break;
                case AdjustmentEvent.TRACK:
			pane.scrollAbsolute();
                        break;
                }
	}
}
