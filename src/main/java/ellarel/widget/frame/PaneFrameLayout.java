/*
 * Lays out a FrameWithPanes with a toolbar across the top and a message pane at the very bottom, a
 * status bar just above it, and a border strip on each side. Between the borders, the frame's body
 * panes go left to right, with separators only between visible ones. Five named slots are filled
 * through addLayoutComponent and read by layoutContainer, while the panes and separators come from
 * the frame itself. The preferred size counts only the insets, and the minimum size sums the pane
 * widths, the border widths and the bar heights.
 */
package ellarel.widget.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import ellarel.util.Assert;

public class PaneFrameLayout implements LayoutManager {
  /**
   * Each slot holds the component last added under its name; layoutContainer dereferences all five
   * and minimumLayoutSize four of them, so a slot left null ends in a NullPointerException there.
   */
  Component toolBar;
  Component statusBar;
  Component messagePane;
  Component leftBodyPaneBorder;
  Component rightBodyPaneBorder;

  public void addLayoutComponent(String name, Component comp) {
    // Only these five names pass; adding under a name already in use simply overwrites that slot.
    Assert.notFalse(name.equals("toolBar") || 
		    name.equals("statusBar") ||
		    name.equals("messagePane") ||
		    name.equals("leftBodyPaneBorder") ||
		    name.equals("rightBodyPaneBorder")
	);
    if (name.equals("toolBar")) {
      toolBar = comp;
    } else if (name.equals("statusBar"))  {
      statusBar = comp;
    } else if (name.equals("messagePane")) {
      messagePane = comp;
    } else if (name.equals("leftBodyPaneBorder")) {
      leftBodyPaneBorder = comp;
    } else if (name.equals("rightBodyPaneBorder")) {
      rightBodyPaneBorder = comp;
    }
  }

  public void removeLayoutComponent(Component comp) {
    // Matching is by identity, and because of the else-if chain a component filling two slots has
    // only the first matching slot cleared.
    Assert.notFalse(comp == toolBar ||
                    comp == statusBar ||
		    comp == messagePane ||
		    comp == leftBodyPaneBorder ||
		    comp == rightBodyPaneBorder
    );
    if (comp == toolBar) {
      toolBar = null;
    } else if (comp == statusBar) {
      statusBar = null;
    } else if (comp == messagePane) {
      messagePane = null;
    } else if (comp == leftBodyPaneBorder) {
      leftBodyPaneBorder = null;
    } else if (comp == rightBodyPaneBorder) {
      rightBodyPaneBorder = null;
    }
  }

  /**
   * Only the insets count here, with no panes or bars; e.g. insets of 5 on every side give 10 by
   * 10.
   */
  public Dimension preferredLayoutSize(Container parent) {
    Insets insets = parent.getInsets();
    Dimension d = new Dimension(0, 0);
    d.width += insets.left + insets.right;
    d.height += insets.top + insets.bottom;
    return d;
  }

  public Dimension minimumLayoutSize(Container parent) {
    Assert.notFalse(parent instanceof FrameWithPanes);
    FrameWithPanes obj = (FrameWithPanes)parent;
    Insets insets = parent.getInsets();
    Dimension d = new Dimension(0, 0);
    Dimension b = new Dimension(0, 0);

    int numBodyPanes = obj.getNumBodyPanes();

    // A pane whose current width is not positive adds nothing, not even its separator. A visible
    // pane adds its width, raises the height to the tallest pane so far, and adds the current
    // width of separator i unless it is the last pane. E.g. panes 200x300 and 150x400 with a
    // 4-pixel separator give 354 by 400 before borders, bars and insets.
    for (int i = 0; i < numBodyPanes; i++) {
      b = obj.getBodyPane(i).currentSize();
      if(b.width > 0) {
        if ( b.width > 0) {
          d.width += b.width;
        }
        if ( b.height > d.height) {
          d.height = b.height;
        }
        if(i < numBodyPanes - 1) {
          Component separator = obj.getBodyPaneSeparator(i);
          d.width += separator.getSize().width;
        }
      }
    }
    d.width +=  insets.left + insets.right + leftBodyPaneBorder.getPreferredSize().width + rightBodyPaneBorder.getPreferredSize().width;
    d.height += insets.top + insets.bottom + toolBar.getPreferredSize().height + statusBar.getPreferredSize().height;
    return d;
  }

  public void layoutContainer(Container parent) {
    Assert.notFalse(parent instanceof FrameWithPanes);
    FrameWithPanes obj = (FrameWithPanes)parent;
    Insets insets = obj.getInsets();
    Dimension parentSize = obj.getSize();
    int numPanes = obj.getNumBodyPanes();

    Pane pane;
    int previousVisiblePane = -1;
    Dimension paneSize;
    Component comp;
    int width;
    int delta;
    int leftEdge;
    int rightEdge;

    Assert.notNull(toolBar);
    Assert.notNull(statusBar);


    // Preferred sizes are read once, and every bar and border below is placed from these values.
    Dimension toolBarSize = toolBar.getPreferredSize();
    Dimension statusBarSize = statusBar.getPreferredSize();
    Dimension messagePaneSize = messagePane.getPreferredSize();
    Dimension spacerSize = new Dimension(4, 4);

    // The toolbar is shifted right by half the left border's width and narrowed by the same half,
    // so it still ends at the right inset.
    toolBar.setBounds( insets.left + leftBodyPaneBorder.getPreferredSize().width / 2,
                       insets.top,
                       (parentSize.width - insets.left - insets.right) - (leftBodyPaneBorder.getPreferredSize().width / 2),
                       toolBarSize.height
    );
    messagePane.setBounds(insets.left,
                          (parentSize.height - insets.bottom - messagePaneSize.height),
			  (parentSize.width - insets.left - insets.right),
                           messagePaneSize.height
    );
    // The status bar sits directly above the message pane, which takes the bottom strip.
    statusBar.setBounds(insets.left,
                        (parentSize.height - insets.bottom - statusBarSize.height) - messagePaneSize.height,
			(parentSize.width - insets.left - insets.right),
			statusBarSize.height
    );
    leftBodyPaneBorder.setVisible(true);
    // Each border starts half its own width above the toolbar's lower edge; e.g. top inset 0,
    // toolbar 30 high and border 8 wide put its top at y 26, and its height gains the same half
    // width back.
    leftBodyPaneBorder.setBounds(insets.left,
                                 insets.top + toolBarSize.height - (leftBodyPaneBorder.getPreferredSize().width / 2),
                                 leftBodyPaneBorder.getPreferredSize().width,
				 (parentSize.height - insets.top - insets.bottom) - toolBarSize.height - statusBarSize.height
                                 + (leftBodyPaneBorder.getPreferredSize().width / 2)
    );
    rightBodyPaneBorder.setVisible(true);
    rightBodyPaneBorder.setBounds( (parentSize.width - insets.right) - rightBodyPaneBorder.getPreferredSize().width,
                                   insets.top + toolBarSize.height - (rightBodyPaneBorder.getPreferredSize().width / 2),
				   rightBodyPaneBorder.getPreferredSize().width,
				   (parentSize.height - insets.top - insets.bottom) - toolBarSize.height - statusBarSize.height
                                   + (rightBodyPaneBorder.getPreferredSize().width / 2)
    );

    // panes start right of the left border
    delta = leftBodyPaneBorder.getPreferredSize().width;

    // delta is the running x offset from insets.left. Every separator is hidden first and shown
    // again only when a later visible pane follows it. The separator drawn before a pane is the
    // one belonging to the previous visible pane, whatever hidden panes lie between.
    for (int i = 0; i < numPanes; i++) {
      if(i < numPanes - 1) obj.getBodyPaneSeparator(i).setVisible(false);
      pane = (Pane)obj.getBodyPane(i);
      paneSize = pane.currentSize();

      // A current width of zero marks a hidden pane, which gets no bounds and takes no space.
      if (paneSize.width != 0){ 
        // Determine placement, size of the Pane. Place pane 
        if(previousVisiblePane > -1) {

          comp = obj.getBodyPaneSeparator(previousVisiblePane);
          Dimension separatorSize = comp.getPreferredSize();

          comp.setVisible(true);
          comp.setBounds(insets.left + delta,
                         insets.top + toolBarSize.height,
			 separatorSize.width,
			 (parentSize.height - insets.top - insets.bottom) - toolBarSize.height - statusBarSize.height
          );
          delta += separatorSize.width;
        }

        // Only a pane that runs past the inner edge of the right border is clipped, to base minus
        // leftEdge. E.g. width 800, no right inset and border 8 give base 792, so a pane at
        // leftEdge 600 that is 250 wide would end at 850 and is cut to 192.
        width = paneSize.width;
        leftEdge = insets.left + delta;
        rightEdge = leftEdge + paneSize.width;
        int base = (parentSize.width - insets.right) - rightBodyPaneBorder.getPreferredSize().width;

        if(rightEdge > base) {
          width = base - leftEdge;
        }

        pane.setBounds(insets.left + delta,
                       insets.top + toolBarSize.height,
		       width,
		       (parentSize.height - insets.top - insets.bottom) - toolBarSize.height - statusBarSize.height - messagePaneSize.height
        );
        // delta advances by the pane's full current width, not by the clipped width.
        delta += paneSize.width;
        previousVisiblePane = i;
      }
    }
  }
}
