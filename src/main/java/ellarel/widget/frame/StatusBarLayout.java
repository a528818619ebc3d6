package ellarel.widget.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import ellarel.util.Assert;

/**
 * A layout manager to manipulate components in a StatusBar.
 
 * <dl>
 * <dt><b>Precondition for all methods:</b></dt>
 * <dd> statusBar is not null</dd>
 *     
 
 * <p><dt><b>Invariant:</b>
 * <dd>statusBar is not null</dd>
 *
 
 *
 * <p>
 *
 */
public class StatusBarLayout implements LayoutManager {

    // Instance Variables
    //-------------------

    private StatusBar statusBar;

    // Constructors and Finalizers
    //----------------------------

    /**
     * Precondition: status bar is not null.
     * statusBar: the status bar to layout.
     */
    public StatusBarLayout(StatusBar _statusBar) {

        // Check the preconditions
        Assert.notNull(_statusBar);

        // The layout serves this one bar; layoutContainer asserts that its target is a StatusBar.
        statusBar = _statusBar;
    }

    // Public Methods
    //---------------

    /**
     * LayoutManager interface method. Not used by this layout.
     */
    public void addLayoutComponent(String string, Component component) {}

    /**
     * LayoutManager interface method. Not used by this layout.
     */
    public void removeLayoutComponent(Component component) {}

    /**
     * LayoutManager interface method. Get preferred layout size.
     */
    public Dimension preferredLayoutSize(Container target) {
        // Delegates to the bar's fixed size, so the layout never asks for more than the bar
        // reports.
        return statusBar.getPreferredSize();
    }

    /**
     * LayoutManager interface method. Get minimum layout size.
     */
    public Dimension minimumLayoutSize(Container target) {
        return statusBar.getMinimumSize();
    }

    /**
     * Do layout which in target.
     */
    public void layoutContainer(Container target) {

        // Verify preconditions
        Assert.notFalse(target instanceof StatusBar);

        // For a StatusBar these insets are all zero.
        Insets insets = target.getInsets();
        Dimension d = target.getSize();

        int top = insets.top;
        int bottom = insets.bottom;
        int left = insets.left;
        int right = insets.right;

        // The west separator starts below the top one and is shortened by its height; for a bar 20
        // high and a top separator 4 high it spans y 4 to 20.
        statusBar.westSeparator.setVisible(true);
        statusBar.westSeparator.setBounds(left,
                                       top+statusBar.topSeparator.getPreferredSize().height,
                                       statusBar.westSeparator.getPreferredSize().width,
                                       d.height - top - bottom - statusBar.topSeparator.getPreferredSize().height);
        statusBar.topSeparator.setVisible(true);
        statusBar.topSeparator.setBounds(left,
                                      top,
                                      d.width - left - right,
                                      statusBar.topSeparator.getPreferredSize().height);
        statusBar.bottomSeparator.setVisible(true);
        // Only the upper half of the bottom separator lies inside the bar; for height 20 and
        // separator height 4 it starts at y 18. Its width stops at the east separator.
        statusBar.bottomSeparator.setBounds(left,
                                         d.height - bottom - (statusBar.bottomSeparator.getPreferredSize().height)/2,
                                         d.width - left - right - statusBar.eastSeparator.getPreferredSize().width,
                                         statusBar.bottomSeparator.getPreferredSize().height);
        statusBar.eastSeparator.setVisible(true);
        // The east separator spans the full height at the right edge; for width 200 and a
        // separator 4 wide it starts at x 196.
        statusBar.eastSeparator.setBounds(d.width - right - statusBar.eastSeparator.getPreferredSize().width,
                                       top,
                                       statusBar.eastSeparator.getPreferredSize().width,
                                       d.height - top - bottom);
    }
}
