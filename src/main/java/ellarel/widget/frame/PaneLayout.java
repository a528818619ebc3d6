/*
 * Lays out one Pane: at most one vertical and one horizontal scrollbar, each docked to the side
 * named when it was added, then every other visible child inside the leftover area.
 * layoutContainer calls pane.manageScrollbars first and resets the edge fields from the insets.
 * The horizontal bar then claims its strip, the vertical bar fits between what remains, children
 * are placed relative to the shrunk top-left corner, and finally the pane sets its scrollbar
 * values.
 */
package ellarel.widget.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Scrollbar;

import ellarel.util.Assert;
import ellarel.widget.gob.Gob;

// Arranges scrollbars.
public class PaneLayout implements LayoutManager {
	private Pane pane;
	private Scrollbar hbar;
	private Scrollbar vbar;
	private String hbarPosition;
	private String vbarPosition;

	/**
	 * Inner rectangle edges, reset from the insets at the start of each layoutContainer call and
	 * narrowed as each visible bar takes its strip.
	 */
	private int top;
	private int bottom;
	private int right;
	private int left;

	// Constructor: associates this PaneLayout with
	// another component
	public PaneLayout(Pane pane) {
		this.pane = pane;
	}

	// Adds the scrollbar to the local list
	public void addLayoutComponent(
		String name,
		Component comp)
	{
		// add horizontal or vertical scrollbar according to name
		Assert.notFalse(comp != null);
		Assert.notFalse(comp instanceof Scrollbar);

		if (comp instanceof Scrollbar) {
			Scrollbar s = (Scrollbar)comp;
			// Orientation picks the slot and the name must fit it: East or West for a vertical
			// bar, North or South for a horizontal one; a later bar of the same orientation
			// replaces the earlier one.
			if (s.getOrientation() == Scrollbar.VERTICAL) {
				Assert.notFalse(("East".equals(name)) || ("West".equals(name)));
				this.vbar = s;
				this.vbarPosition = name;
			}
			else {
				Assert.notFalse(
					("North".equals(name)) || ("South".equals(name)));
				this.hbar = s;
				this.hbarPosition = name;
			}
		}
	}

	// Removes the defined scrollbar
	public void removeLayoutComponent(Component comp) {
		// remove horizontal or vertical scrollbar according to name
		if (comp == vbar) {
			vbar = null;
		}
		if (comp == hbar) {
			hbar = null;
		}
	}

	// Called to determine apparent size of component
	// according to current layout managers algorithms.
	public Dimension preferredLayoutSize(Container parent) {
		// Comes from the pane alone, with no scrollbar sizes added.
		return pane.getPreferredSize();

        }

	/**
	 * The vertical bar adds width and sets the height, the horizontal bar adds height and widens
	 * to its own width if larger, then the pane's minimum is added. E.g. vbar 16x50, hbar 100x16
	 * and pane 200x150 give 300 by 216.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		Dimension d = new Dimension(0, 0);

		if ((vbar != null) && vbar.isVisible()) {
			Dimension b = vbar.getMinimumSize();
			d.width += b.width;
			d.height = b.height;
		}

		if ((hbar != null) && hbar.isVisible()) {
			Dimension b = hbar.getMinimumSize();
			d.width = Math.max(b.width, d.width);
			d.height += b.height;
		}

		Dimension b = pane.getMinimumSize();
			d.width += b.width;
			d.height += b.height;
		return d;
	}

	// called when re-layout of container is required.
	public void layoutContainer(Container parent) {
		Assert.notFalse(parent instanceof Pane);

		Insets insets = parent.getInsets();

		// Runs before edges are computed, so any visibility change it makes is honored by the
		// reshape steps below.
		pane.manageScrollbars();

		Dimension size = parent.getSize();

		top = insets.top;
		bottom = size.height - insets.bottom;
		left = insets.left;
		right = size.width - insets.right;

		// Order matters: the horizontal bar takes the full width first, so the vertical bar spans
		// only bottom minus top after that strip, and children are placed only once both bars have
		// shrunk the edges.
		reshapeHorizontalScrollbar();
		reshapeVerticalScrollbar();
		reshapeComponents();
		// Scrollbar values are set only after every child has its new bounds.
		pane.setScrollbarValues();
	}
	// reshape horizontal scrollbar
	private void reshapeHorizontalScrollbar() {
		if ((hbar == null) || !hbar.isVisible())
			return;
		// Any position other than North docks the bar at the bottom.
		if ("North".equals(hbarPosition)) {
			Dimension b = hbar.getPreferredSize();
			hbar.setBounds(left, top, right - left, b.height);
			top += b.height;
		} else {
			Dimension b = hbar.getPreferredSize();
			hbar.setBounds(left, bottom - b.height, right - left, b.height);
			bottom -= b.height;
		}
	}

	// reshape vertical scrollbar
	private void reshapeVerticalScrollbar() {
		if ((vbar == null) || !vbar.isVisible())
			return;
		// Any position other than East docks the bar on the left.
		if ("East".equals(vbarPosition)) {
			Dimension b = vbar.getPreferredSize();
			vbar.setBounds(right - b.width, top, b.width, bottom - top);
			right -= b.width;
		} else {
			Dimension b = vbar.getPreferredSize();
			vbar.setBounds(left, top, b.width, bottom - top);
			left += b.width;
		}
	}

	// Reshape components: place each visible non-scrollbar child
	// inside the area left over by the scrollbars.
	private void reshapeComponents() {
		int num = pane.getComponentCount();
		for (int i = 0; i < num; i++) {
			Component comp = pane.getComponent(i);

			if (comp == hbar)
				continue;
			if (comp == vbar)
				continue;

			if (!comp.isVisible())
				continue;

			Dimension b = null;
			Point loc = null;

			// Gob children supply their own viewport size and location, while the rest use
			// preferred size and current location. Either way the location is offset by left and
			// top, so a Gob reporting (10,5) with a West bar 16 wide and no insets lands at
			// (26,5).
			if(comp instanceof Gob) {
                                b = ((Gob)comp).getViewportSize();
                                loc = ((Gob)comp).getViewportLocation();
                        } else {
                                b = comp.getPreferredSize();
                                loc = comp.getLocation();
                        }
			comp.setBounds(left + loc.x, top + loc.y, b.width, b.height);
		}
	}
}
