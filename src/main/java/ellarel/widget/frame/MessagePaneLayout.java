package ellarel.widget.frame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import ellarel.util.Assert;

/**
 * Lays out a message pane's text area and its border separators.
 */
public class MessagePaneLayout
implements LayoutManager
{

/**
 * All placement goes through this pane, so a layout instance serves only the pane it was built
 * with.
 */
private MessagePane messagePane;

/**
 * Constructor.
 *
 * @param messagePane  Pane over which this layout's geometry
 *		       management will be performed.
 */
  public MessagePaneLayout(MessagePane messagePane) {
    Assert.notNull(messagePane);
    this.messagePane = messagePane;
  }
/**
 * Does nothing.
 */
  public void addLayoutComponent(String name, Component comp) {
  }
/**
 * Does nothing.
 */
  public void removeLayoutComponent(Component comp) {
  }
/**
 * Returns the preferred size of the <CODE>messagePane</CODE> object that is
 * managed by this layout.
 */
  public Dimension preferredLayoutSize(Container target) {
    return messagePane.getPreferredSize();
  }
/**
 * Returns the minimum size of the <CODE>messagePane</CODE> object that is
 * managed by this layout.
 */
  public Dimension minimumLayoutSize(Container target) {
    return messagePane.getMinimumSize();
  }
/**
 * Provides layout management for the <CODE>messagePane</CODE> object.
 */
  public void layoutContainer(Container target)
  {
    Insets insets;
    int top, bottom, left, right, width, height;
    Dimension currentSize;

    // Only the type is checked; target is not compared with messagePane.
    Assert.notFalse(target instanceof MessagePane);

// Various bounds for inner components.
    insets = target.getInsets();
    currentSize = target.getSize();
    top = insets.top;
    bottom = insets.bottom;
    left = insets.left;
    right = insets.right;
    width = currentSize.width;
    height = currentSize.height;

// Place the west separator.
    messagePane.westSeparator.setVisible(true);
    // Starts below the top separator and runs to the bottom edge.
    messagePane.westSeparator.setBounds( left,
					 top+messagePane.topSeparator.getPreferredSize().height,
					 messagePane.westSeparator.getPreferredSize().width,
					 height-top-bottom-messagePane.topSeparator.getPreferredSize().height
				       );

// Place the top separator.
    messagePane.topSeparator.setVisible(true);
    // Spans the full width so it caps the west and east separators.
    messagePane.topSeparator.setBounds( left,
				        top,
				        width-left-right,
				        messagePane.topSeparator.getPreferredSize().height
				      );

// Place the bottom separator.
    messagePane.bottomSeparator.setVisible(true);
    // Its lower edge sits on the bottom edge. Example: height 130 and preferred height 4 give
    // y = 126. It stops short of the east separator.
    messagePane.bottomSeparator.setBounds( left,
				           height-bottom-messagePane.bottomSeparator.getPreferredSize().height,
				           width-left-right-messagePane.eastSeparator.getPreferredSize().width,
				           messagePane.bottomSeparator.getPreferredSize().height
				         );

// Place the east separator.
    messagePane.eastSeparator.setVisible(true);
    // Runs the full height on the right edge.
    messagePane.eastSeparator.setBounds( width-right-messagePane.eastSeparator.getPreferredSize().width,
					 top,
					 messagePane.eastSeparator.getPreferredSize().width,
					 height-top-bottom
				       );

// Place the text area.
    messagePane.textArea.setVisible(true);
    // Fills the space inside the separators. Example: 200x130 with 4-pixel separators gives bounds
    // 4,4,192,122.
    messagePane.textArea.setBounds( left+messagePane.westSeparator.getPreferredSize().width,
				    top+messagePane.topSeparator.getPreferredSize().height,
				    width-messagePane.eastSeparator.getPreferredSize().width
				      -messagePane.westSeparator.getPreferredSize().width,
				    height-top-bottom
				      -messagePane.topSeparator.getPreferredSize().height
				      -messagePane.bottomSeparator.getPreferredSize().height
				  );

  }

}
