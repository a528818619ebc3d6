package ellarel.widget.frame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Etching;
import ellarel.widget.toolkit.Separator;

/**
 * This class serves as the base class for "pane" type frames.
 */
public abstract class FrameWithPanes
    extends FrameWithMenuBar
    implements PaneListener, PaneSeparatorListener, ToolBarListener
{

  /**
   * Direction codes kept as plain ints; no shown method in this class reads them.
   */
  static final int GOBMIGRATEDIR_NONE = 0;
  static final int GOBMIGRATEDIR_NORTH = 1;
  static final int GOBMIGRATEDIR_SOUTH = 2;
  static final int GOBMIGRATEDIR_WEST = 3;
  static final int GOBMIGRATEDIR_EAST = 4;

// Used to detect frame resize events.
  private Dimension nullSize = new Dimension(0,0);
  /**
   * Starts at 0x0 so doLayout can recognise the first layout after construction and skip refitting
   * the panes then.
   */
  private Dimension previousSize = new Dimension(0,0);

// UI components.
  private ToolBar toolBar;
  private StatusBar statusBar;
  private MessagePane messagePane;
/**
 * Panes in left-to-right display order.
 */
  private Vector bodyPanes;
  /**
   * Separator i sits between pane i and pane i+1, so there is one fewer separator than panes once
   * any pane exists.
   */
  private Vector bodyPaneSeparators;
  private Separator leftBodyPaneBorder;
  private Separator rightBodyPaneBorder;

public FrameWithPanes() {
  super();

// Set the layout manager.
  setLayout(new PaneFrameLayout());

// Set the default background and foreground colors.
  setBackground(new Color(220, 220, 220));

// Create internal storage.
  bodyPanes = new Vector();
  bodyPaneSeparators = new Vector();

// Create the UI components.

  toolBar = new ToolBar();
  statusBar = new StatusBar();
  messagePane = new MessagePane();
  leftBodyPaneBorder = new Separator(4, Etching.OUT);
  rightBodyPaneBorder = new Separator(4, Etching.OUT);

// Lay out the UI components.

  add("toolBar", toolBar);
  add("statusBar", statusBar);
  add("messagePane", messagePane);
  add("leftBodyPaneBorder", leftBodyPaneBorder);
  add("rightBodyPaneBorder", rightBodyPaneBorder);

// Register for ToolBar events.
    toolBar.addToolBarListener(this);

  // Gives the frame its initial geometry; later size changes are noticed by doLayout.
  setBounds(100, 100, 900, 500);
}
/**
 * Returns a reference to the UI's tool bar.
 */
  protected ToolBar getToolBar() {
    return toolBar;
  }
/**
 * Returns a reference to the UI's message pane.
 */
  protected MessagePane getMessagePane() {
    return messagePane;
  }
/**
 * Handles "separator has moved" events.
 */
  public void separatorMoved(PaneSeparatorEvent paneSeparatorEvent) {
    // Clamps the drag and draws a sizer line only; pane widths are not changed until
    // resizeRequired.
    Pane leftPane, rightPane, tempPane;
    int x, maxX, minX, numberOfBodyPanes;
    boolean matchIsFound;
    VerticalSeparator myBodyPaneSeparator;
    int myBodyPaneSeparatorIndex;
    int rightPaneIndex;

// Find all controlling panes for the VerticalSeparator.
    numberOfBodyPanes = bodyPanes.size();
    matchIsFound = false;
    myBodyPaneSeparator = (VerticalSeparator)paneSeparatorEvent.getComponent();
    myBodyPaneSeparatorIndex = -1;
    while( !matchIsFound && ( myBodyPaneSeparatorIndex < (numberOfBodyPanes-1) ) ) {
      ++myBodyPaneSeparatorIndex;
      myBodyPaneSeparator = (VerticalSeparator)bodyPaneSeparators.elementAt(myBodyPaneSeparatorIndex);
      if( paneSeparatorEvent.getComponent() == myBodyPaneSeparator ) {
        matchIsFound = true;
      }
    }
    // The pane left of separator i is pane i. It must have non-zero width.
    Assert.notFalse(matchIsFound);
    tempPane = (Pane)bodyPanes.elementAt(myBodyPaneSeparatorIndex);
    Assert.notFalse(tempPane.currentSize().width != 0);
    leftPane = tempPane;
    matchIsFound = false;
    tempPane = leftPane;
    rightPaneIndex = myBodyPaneSeparatorIndex;
    // The right pane is the first non-zero-width pane after the left one; a visible pane must
    // exist there.
    while( !matchIsFound && ( rightPaneIndex < numberOfBodyPanes ) ) {
      ++rightPaneIndex;
      tempPane = (Pane)bodyPanes.elementAt(rightPaneIndex);
      if( tempPane.currentSize().width != 0 ) {
        matchIsFound = true;
      }
    }
    Assert.notFalse(matchIsFound);
    rightPane = tempPane;
// Adjust (if necessary) the "x" coordinate.
    x = myBodyPaneSeparator.getDeltaX();
    // minX is the upper bound and maxX the lower bound. Example: right pane 300 wide with minimum
    // 100 gives x <= 200; left pane 250 wide with minimum 50 gives x >= -200.
    minX = rightPane.getSize().width - rightPane.getMinimumSize().width;
    maxX = -(leftPane.getSize().width - leftPane.getMinimumSize().width);
    if( x > minX ) {
      x = minX;
    } else if( x < maxX ) {
      x = maxX;
    }
    MessageManager.debugMsg("mouse move on separator("+myBodyPaneSeparatorIndex+") x="+x);
    // Positive deltas draw the sizer inside the right pane, negative ones inside the left pane.
    // Example: left width 250, x = -40 puts it at 210.
    if( x >= 0 ) {
      leftPane.hideSizer();
      rightPane.showSizer(x - 4 );
    } else {
      rightPane.hideSizer();
      leftPane.showSizer(leftPane.getSize().width + x );
    }
}
/**
 * Handles "separator resize required" events.
 */
  public void resizeRequired(PaneSeparatorEvent paneSeparatorEvent) {
    // Same pane lookup and clamping as separatorMoved, so the committed width matches the sizer
    // the user saw.
    Pane leftPane, rightPane, tempPane;
    int x, maxX, minX, numberOfBodyPanes;
    boolean matchIsFound;
    VerticalSeparator myBodyPaneSeparator;
    int myBodyPaneSeparatorIndex;
    int rightPaneIndex;
  
// Find all controlling panes for the VerticalSeparator.
    numberOfBodyPanes = bodyPanes.size();
    matchIsFound = false;
    myBodyPaneSeparator = (VerticalSeparator)paneSeparatorEvent.getComponent();
    myBodyPaneSeparatorIndex = -1;
    while( !matchIsFound && ( myBodyPaneSeparatorIndex < (numberOfBodyPanes-1) ) ) {
      ++myBodyPaneSeparatorIndex;
      myBodyPaneSeparator = (VerticalSeparator)bodyPaneSeparators.elementAt(myBodyPaneSeparatorIndex);
      if( paneSeparatorEvent.getComponent() == myBodyPaneSeparator ) {
        matchIsFound = true;
      }
    }
    Assert.notFalse(matchIsFound);
    tempPane = (Pane)bodyPanes.elementAt(myBodyPaneSeparatorIndex);
    Assert.notFalse(tempPane.currentSize().width != 0);
    leftPane = tempPane;
    matchIsFound = false;
    tempPane = leftPane;
    rightPaneIndex = myBodyPaneSeparatorIndex;
    while( !matchIsFound && ( rightPaneIndex < numberOfBodyPanes ) ) {
      ++rightPaneIndex;
      tempPane = (Pane)bodyPanes.elementAt(rightPaneIndex);
      if( tempPane.currentSize().width != 0 ) {
        matchIsFound = true;
      }
    }
    Assert.notFalse(matchIsFound);
    rightPane = tempPane;
// Adjust (if necessary) the "x" coordinate.
    x = myBodyPaneSeparator.getDeltaX();
    minX = rightPane.getSize().width - rightPane.getMinimumSize().width;
    maxX = -(leftPane.getSize().width - leftPane.getMinimumSize().width);
    if( x > minX ) {
      x = minX;
    } else if( x < maxX ) {
      x = maxX;
    }
// Redraw all controlled panes.
    if( x >= 0 ) {
      rightPane.hideSizer();
    } else {
      leftPane.hideSizer();
    }
    // Equal and opposite changes keep the combined width of the two panes constant.
    leftPane.changeWidth(x);
    rightPane.changeWidth(-x);
    // The rightmost visible pane is then stretched or shrunk so it ends at the frame's right edge.
    if( iAmRightmostVisibleBodyPane(rightPane) ) {
      sizeRightmostBodyPane(rightPane, myBodyPaneSeparator.getLocation().x, x);
    }
    // invalidate before validate forces the layout to run again with the new widths.
    invalidate();
    validate();
}
/**
 * Handles "change separator's cursor" events.
 */
  public void changeCursor(PaneSeparatorEvent paneSeparatorEvent) {
    Assert.notFalse(paneSeparatorEvent.getComponent() instanceof VerticalSeparator);
    setCursor(((VerticalSeparator)paneSeparatorEvent.getComponent()).getCurrentCursor());
}
/**
 * Handles "displayMessage request" events coming from panes.
 */
  public void displayMessageRequest(PaneEvent paneEvent) {
}
/**
 * Handles "updateMouseLocation request" events coming from panes.
 */
  public void updateMouseLocationRequest(PaneEvent paneEvent) {
}
/**
 * Handles "showHidePane request" events coming from panes.
 */
  public void showHidePaneRequest(PaneEvent paneEvent) {
    boolean zeroEvent;
    Pane rightBodyPane, tempPane;
    int myBodyPaneIndex, currentWidth, numberOfBodyPanes;
    int index3, index4;
    int availableWidth;
    int totalVisibleBodyPanesWidth;

  MessageManager.debugMsg("FrameWithPanes.handlePaneEvent() called - showHidePane");
// Convert this event into a specialized event.
    Assert.notFalse(paneEvent.getComponent() instanceof Pane);
    tempPane = (Pane)(paneEvent.getComponent());
    // A pane that already has zero width is being hidden; a non-zero width means it is being
    // restored.
    zeroEvent = ( tempPane.currentSize().width == 0 ) ? true : false;
// Process the the specialized event.
  if(zeroEvent)
     {
      MessageManager.debugMsg("zeroEvent");
      // anyBodyPanesAreVisible must be tested first, because iAmRightmostVisibleBodyPane asserts
      // that a visible pane exists. A zero-width pane is never the rightmost visible one, so this
      // refits the rightmost visible pane whenever any pane is visible.
      if( anyBodyPanesAreVisible() && !iAmRightmostVisibleBodyPane(tempPane) ) {
        tempPane = findRightmostVisibleBodyPane();
        sizeRightmostBodyPane(tempPane, findBodyPaneLeftXCoordinate(tempPane), 0);
      }
      tempPane = (Pane)(paneEvent.getComponent());
      tempPane.setVisible(false);
      invalidate();
      validate();
    } else {
      MessageManager.debugMsg("unZeroEvent");
      // Restore the pane.
      numberOfBodyPanes = bodyPanes.size();
      // Holds because the restored pane itself has non-zero width.
      Assert.notFalse(anyBodyPanesAreVisible());
      rightBodyPane = tempPane;
      // Only its assertions matter; the result is not used.
      iAmRightmostVisibleBodyPane(rightBodyPane);
      myBodyPaneIndex = findMyBodyPanesVectorIndex(rightBodyPane);
      availableWidth = getSize().width - getInsets().left - getInsets().right;
      totalVisibleBodyPanesWidth = findTotalVisibleBodyPanesWidth();
      // All the visible body panes fit - simply size the rightmost visible pane.
      if( totalVisibleBodyPanesWidth < availableWidth ) {
        tempPane = findRightmostVisibleBodyPane();
        sizeRightmostBodyPane(tempPane, findBodyPaneLeftXCoordinate(tempPane), 0);
      // Shrink the panes on the right, then those on the left, then the pane itself.
      } else {
        // Each pane right of the restored one shrinks down to its minimum, or just enough to fit.
        // Example: available 800, total 950, a pane 300 wide with minimum 100 has 200 to give; 950
        // - 200 <= 800, so it shrinks by 150.
        index3 = myBodyPaneIndex+1;
        while( ( totalVisibleBodyPanesWidth > availableWidth ) && ( index3 < numberOfBodyPanes ) ) {
          tempPane = (Pane)(bodyPanes.elementAt(index3));
          if( tempPane.currentSize().width > 0 ) {
            currentWidth = tempPane.currentSize().width - tempPane.getMinimumSize().width;
            if( (totalVisibleBodyPanesWidth - currentWidth) <= availableWidth ) {
              tempPane.changeWidth(-(totalVisibleBodyPanesWidth - availableWidth));
            } else {
              tempPane.changeWidth(-currentWidth);
            }
          }
          // Recomputed after every change because separators and hidden panes affect the total.
          totalVisibleBodyPanesWidth = findTotalVisibleBodyPanesWidth();
          ++index3;
        }
        // Panes on the left are shrunk only after the right side is exhausted, nearest first.
        index4 = myBodyPaneIndex-1;
        while( ( totalVisibleBodyPanesWidth > availableWidth ) && ( index4 >= 0 ) ) {
          tempPane = (Pane)(bodyPanes.elementAt(index4));
          if( tempPane.currentSize().width > 0 ) {
            currentWidth = tempPane.currentSize().width - tempPane.getMinimumSize().width;
            if( (totalVisibleBodyPanesWidth - currentWidth) <= availableWidth ) {
              tempPane.changeWidth(-(totalVisibleBodyPanesWidth - availableWidth));
            } else {
              tempPane.changeWidth(-currentWidth);
            }
          }
          totalVisibleBodyPanesWidth = findTotalVisibleBodyPanesWidth();
          --index4;
        }
        // The restored pane absorbs any remaining excess, with no check against its own minimum.
        if( totalVisibleBodyPanesWidth > availableWidth ) {
          rightBodyPane.changeWidth(-(totalVisibleBodyPanesWidth - availableWidth));
        }
        MessageManager.debugMsg("totalVisibleBodyPanesWidth="+totalVisibleBodyPanesWidth);
      }
      tempPane = (Pane)(paneEvent.getComponent());
      // Made visible only after all widths are settled.
      tempPane.setVisible(true);
      invalidate();
      validate();
    }
}
/**
 * Adds the given pane to the right side of the UI.
 *
 * No PaneHideButton is added to the tool bar for the given pane.
 */
  public void addBodyPane(Pane pane) {
    addBodyPane(pane, false, null);
}
/**
 * Adds the given pane to the right side of the UI.
 *
 * No image is given, so no PaneHideButton is added to the tool bar for the given pane.
 */
  public void addBodyPane(Pane pane, boolean initiallyHidden) {
     addBodyPane(pane, initiallyHidden, null);
}
/**
 * Adds the given pane to the right side of the UI.
 *
 * If an image is given, a PaneHideButton using it is added to the tool bar for the
 * given pane; the flag <CODE>initiallyHidden</CODE> is passed on to that button.
 */
  public void addBodyPane(Pane pane, boolean initiallyHidden, Image numberIconImage) {
    VerticalSeparator separator;

    // Added with no constraint name, unlike the fixed components added in the constructor.
    add(pane);
    pane.addPaneListener(this);
// Hookup the status bar so it hears all events coming from the pane.
    pane.addPaneListener(statusBar);
// Hookup the pane so it hears all events coming from the tool bar.
    toolBar.addToolBarListener(pane);
// Add the pane to the pane list.
    bodyPanes.addElement(pane);
// If necessary, add a pane separator.
    if( bodyPanes.size() > 1 ) {
      separator = new VerticalSeparator(4, Etching.OUT);
      add(separator);
      separator.addPaneSeparatorListener(this);
// Add the pane separator to the pane separator list.
      bodyPaneSeparators.addElement(separator);
    }
// Add a PaneHideButton if a number icon was provided.
    if( numberIconImage != null ) {
      // initiallyHidden reaches only the tool bar button; without an image it has no effect.
      toolBar.addPaneHideButton(pane, initiallyHidden, numberIconImage);
    }
    return;
}
/**
 * Returns the number of body panes.
 */
  public int getNumBodyPanes() {
    return bodyPanes.size();
}
/**
 * Returns a reference to the specified body pane.
 */
  public Pane getBodyPane(int bodyPaneNumber) {
    // Index must be 0 to getNumBodyPanes()-1.
    Assert.notFalse((bodyPaneNumber >= 0) && (bodyPaneNumber < bodyPanes.size()));
    return (Pane)bodyPanes.elementAt(bodyPaneNumber);
}
/**
 * Returns a reference to the specified body pane separator.
 */
  public VerticalSeparator getBodyPaneSeparator(int bodyPaneNumber) {
    // Index must be 0 to getNumBodyPanes()-2.
    Assert.notFalse((bodyPaneNumber >= 0) && (bodyPaneNumber < bodyPaneSeparators.size()));
    return (VerticalSeparator)bodyPaneSeparators.elementAt(bodyPaneNumber);
}
/**
 * Adds a regular button spacer.
 */
  public void addRegularButtonSpacer(int spacerWidth) {
    Assert.notFalse(spacerWidth >= 0);
    toolBar.addRegularButtonSpacer(spacerWidth);
}
/**
 * Adds a springy regular button.
 */
  public void addSpringyRegularButton(String buttonText, Image buttonImage) {
    Assert.notFalse(!"".equals(buttonText));
    // The image must be non-null.
    Assert.notNull(buttonImage);
    toolBar.addSpringyRegularButton(buttonText, buttonImage);
}
/**
 * Adds a sticky regular button.
 */
  public void addStickyRegularButton(String buttonText, Image buttonImage) {
    Assert.notFalse(!"".equals(buttonText));
    Assert.notNull(buttonImage);
    toolBar.addStickyRegularButton(buttonText, buttonImage);
}
/**
 * Enables drag-n-drop.
 */
  private void enableDragNDrop() {
    int i;

  MessageManager.debugMsg("FrameWithPanes.enableDragNDrop() called");
// Disable all the body pane separators.
    i = 0;
    while ( i < bodyPaneSeparators.size() ) {
      ((VerticalSeparator)bodyPaneSeparators.elementAt(i)).disable();
      ++i;
    }
// Turn on drag-n-drop mode for all the body panes.
    i = 0;
    while ( i < getNumBodyPanes() ) {
      getBodyPane(i).setDragNDropMode(true);
      ++i;
    }
}
/**
 * Disables drag-n-drop.
 */
  private void disableDragNDrop() {
    int i;

  MessageManager.debugMsg("FrameWithPanes.disableDragNDrop() called");
// Turn off drag-n-drop mode for all the body panes.
    i = 0;
    while ( i < getNumBodyPanes() ) {
      getBodyPane(i).setDragNDropMode(false);
      ++i;
    }
// Enable all the body pane separators.
    i = 0;
    while ( i < bodyPaneSeparators.size() ) {
      ((VerticalSeparator)bodyPaneSeparators.elementAt(i)).enable();
      ++i;
    }
}
/**
 * Indicates whether the given <CODE>bodyPane</CODE> is the
 * leftmost visible body pane (<CODE>true</CODE>) or not (<CODE>false</CODE>).
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>bodyPane != null</CODE>
 * <BR>At least one body pane is visible.
 */
  private boolean iAmLeftmostVisibleBodyPane(Pane bodyPane) {
    Assert.notNull(bodyPane);
    // Returns null when no pane is visible, which the following assertion rejects.
    Pane leftmostVisibleBodyPane = findLeftmostVisibleBodyPane();
    Assert.notNull(leftmostVisibleBodyPane);
    if ( leftmostVisibleBodyPane != bodyPane ) {
      return false;
    } else {
      return true;
    }
}
/**
 * Indicates whether the given <CODE>bodyPane</CODE> is the
 * rightmost visible body pane (<CODE>true</CODE>) or not (<CODE>false</CODE>).
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>bodyPane != null</CODE>
 * <BR>At least one body pane is visible.
 */
  private boolean iAmRightmostVisibleBodyPane(Pane bodyPane) {
    Assert.notNull(bodyPane);
    Pane rightmostVisibleBodyPane = findRightmostVisibleBodyPane();
    Assert.notNull(rightmostVisibleBodyPane);
    if ( rightmostVisibleBodyPane != bodyPane ) {
      return false;
    } else {
      return true;
    }
}
/**
 * Indicates whether any body pane has a non-zero width.
 */
  private boolean anyBodyPanesAreVisible() {
    Pane tempPane;
    int bodyPaneNumber, numberOfBodyPanes;
    
    numberOfBodyPanes = bodyPanes.size();
    bodyPaneNumber = 0;
    while ( bodyPaneNumber < numberOfBodyPanes ) {
      tempPane = (Pane)bodyPanes.elementAt(bodyPaneNumber);
      if ( tempPane.currentSize().width > 0 ) {
        return true;
      } else {
        ++bodyPaneNumber;
      }
    }
    return false;
}
/**
 * Returns a reference to the leftmost visible pane. If no body panes are visible,
 * then <CODE>null</CODE> is returned.
 *
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Postconditions:</STRONG>
 * <BR>Return value may be <CODE>null</CODE>.
 */
  private Pane findLeftmostVisibleBodyPane() {
    Pane tempPane;
    int bodyPaneNumber, numberOfBodyPanes;

    numberOfBodyPanes = bodyPanes.size();
    bodyPaneNumber = 0;
    while ( bodyPaneNumber < numberOfBodyPanes ) {
      tempPane = (Pane)bodyPanes.elementAt(bodyPaneNumber);
      if ( tempPane.currentSize().width > 0 ) {
        return tempPane;
      } else {
        ++bodyPaneNumber;
      }
    }
    return null;
}
/**
 * Returns a reference to the rightmost visible pane. If no body panes are visible,
 * then <CODE>null</CODE> is returned.
 *
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Postconditions:</STRONG>
 * <BR>Return value may be <CODE>null</CODE>.
 */
  private Pane findRightmostVisibleBodyPane() {
    // Scans the whole list and keeps the last non-zero-width pane, so a later visible pane always
    // wins.
    Pane tempPane = null;
    Pane rv = null;
    int numberOfBodyPanes;
    int i;

    numberOfBodyPanes = bodyPanes.size();
    for( i = 0; i < numberOfBodyPanes; ++i ) {
      tempPane = (Pane)bodyPanes.elementAt(i);
      if( tempPane.currentSize().width > 0 ) {
        rv = tempPane;
      }
    }
    return rv;
}
/**
 * Returns a reference to a visible body pane on the left of the given <CODE>bodyPane</CODE>.
 *
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>bodyPane != null</CODE>
 *
 * <STRONG>Postconditions:</STRONG>
 * <BR>The return value may be <CODE>null</CODE>.
 */
  private Pane findNextVisibleBodyPaneOnMyLeft(Pane bodyPane) {
    Pane tempPane;
    int myBodyPaneIndex;
    int numberOfBodyPanes;

    numberOfBodyPanes = bodyPanes.size();
    Assert.notNull(bodyPane);
    myBodyPaneIndex = findMyBodyPanesVectorIndex(bodyPane);
    // Steps left past zero-width panes; null when none is visible on that side.
    while ( myBodyPaneIndex > 0 ) {
      tempPane = (Pane)bodyPanes.elementAt(myBodyPaneIndex-1);
      if ( tempPane.currentSize().width > 0 ) {
        return tempPane;
      } else {
        --myBodyPaneIndex;
      }
    }
    return null;
}
/**
 * Returns a reference to the next visible body pane on the right of the given <CODE>bodyPane</CODE>.
 *
 * Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>bodyPane != null</CODE>
 *
 * <STRONG>Postconditions:</STRONG>
 * <BR>The return value may be <CODE>null</CODE>.
 */
  private Pane findNextVisibleBodyPaneOnMyRight(Pane bodyPane) {
    Pane tempPane;
    int myBodyPaneIndex;
    int numberOfBodyPanes;

    numberOfBodyPanes = bodyPanes.size();
    Assert.notNull(bodyPane);
    myBodyPaneIndex = findMyBodyPanesVectorIndex(bodyPane);
    // Steps right past zero-width panes; null when none is visible on that side.
    while ( myBodyPaneIndex < (numberOfBodyPanes-1) ) {
      tempPane = (Pane)bodyPanes.elementAt(myBodyPaneIndex+1);
      if ( tempPane.currentSize().width > 0 ) {
        return tempPane;
      } else {
        ++myBodyPaneIndex;
      }
    }
    return null;
}
/**
 * Returns the index of the given <CODE>pane</CODE> in the <CODE>bodyPanes</CODE> vector.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>pane != null</CODE>
 * <BR><CODE>pane</CODE> is present in the <CODE>bodyPanes</CODE> list.
 * <BR><CODE>pane</CODE> is visible.
 * <BR>Zero-width sized panes are considered invisible for purposes of this function.
 */
  private int findMyBodyPanesVectorIndex(Pane pane) {
    int i, numberOfBodyPanes;
    boolean matchIsFound = false;
    
    numberOfBodyPanes = bodyPanes.size();
    Assert.notNull(pane);
    // Zero-width panes cannot be looked up here, even if they are in the list.
    Assert.notFalse(pane.currentSize().width > 0);
    i = 0;
    while ( (i < numberOfBodyPanes) && !matchIsFound ) {
      if( (Pane)bodyPanes.elementAt(i) == pane ) {
        matchIsFound = true;
      }
      ++i;
    }
    Assert.notFalse(matchIsFound);
    // i was incremented once more after the match.
    return (i-1);
}
/**
 * Finds the operational width of all the visible body panes, and then returns this value.
 */
  private int findTotalVisibleBodyPanesWidth() {
    Pane tempPane;
    int tempWidth;
    VerticalSeparator tempVerticalSeparator;
    int totalVisibleBodyPanesWidth;
    int i;
    int numberOfBodyPanes;

    numberOfBodyPanes = bodyPanes.size();    
    totalVisibleBodyPanesWidth = 0;  
    i = 0;
    // Each visible pane counts with the separator on its right, except the last pane in the list,
    // which has none. Example: widths 200, 0, 300 with 4-pixel separators total 200 + 4 + 300 =
    // 504.
    while ( i < numberOfBodyPanes ) {
      tempPane = (Pane)bodyPanes.elementAt(i);
      tempWidth = tempPane.currentSize().width;
      if ( tempWidth > 0 ) {
        totalVisibleBodyPanesWidth += tempWidth;
        if ( i < (numberOfBodyPanes-1) ) {
          tempVerticalSeparator = (VerticalSeparator)bodyPaneSeparators.elementAt(i);
          totalVisibleBodyPanesWidth += tempVerticalSeparator.getSize().width;
        }
      }
      ++i;
    }
    return totalVisibleBodyPanesWidth;
}
/**
 * Returns the left coordinate for the given <CODE>pane</CODE>.
 *
 * <STRONG>Preconditions:</STRONG>
 * <BR><CODE>pane != null</CODE>
 * <BR><CODE>pane</CODE> is present in the <CODE>bodyPanes</CODE> list.
 * <BR><CODE>pane</CODE> is visible.
 * <BR>Zero-width sized panes are considered invisible for purposes of this function.
 *
 * <STRONG>Postconditions:</STRONG>
 * <BR>The return value is the sum of the widths of the visible body panes on the left
 *     of <CODE>pane</CODE> and of their separators.
 */
  private int findBodyPaneLeftXCoordinate(Pane pane) {
    boolean matchIsFound;
    Pane tempPane;
    int i, leftXCoordinate;
    int numberOfBodyPanes;
 
    numberOfBodyPanes = bodyPanes.size();
    Assert.notNull(pane);
    Assert.notFalse(pane.currentSize().width > 0);
    i = 0;
    matchIsFound = false;
    leftXCoordinate = 0;
    // Sums visible panes before pane plus their right-hand separators. Example: widths 200, 0
    // before it with 4-pixel separators give 204.
    while ( (i < numberOfBodyPanes) && !matchIsFound ) {
      tempPane = (Pane)bodyPanes.elementAt(i);
      if( tempPane == pane ) {
        matchIsFound = true;
      } else if( tempPane.currentSize().width > 0 ) {
        leftXCoordinate += tempPane.currentSize().width;
        if ( i < (numberOfBodyPanes-1) ) {
          leftXCoordinate += ((VerticalSeparator)bodyPaneSeparators.elementAt(i)).getSize().width;
        }
      }
      ++i;
    }
    Assert.notFalse(matchIsFound);
    return leftXCoordinate;
}
/**
 * Gives the given pane its maximum possible width.
 */
  private void sizeRightmostBodyPane(Pane bodyPane, int startX, int x) {
    int rightmostBodyPaneMaximumPossibleWidth;
    int startXValue;

    Assert.notNull(bodyPane);
    startXValue = startX;
    // Uses the full frame width, not the inset-reduced width used by the callers' fit checks.
    // Example: frame 900, startX 504, x 0 gives 396.
    rightmostBodyPaneMaximumPossibleWidth = getSize().width - startXValue - x;
    MessageManager.debugMsg("frameWidth"+getSize().width);
    MessageManager.debugMsg("startLocation="+startX);
    MessageManager.debugMsg("rightmostBodyPaneWidth A="+bodyPane.currentSize().width);
    // changeWidth takes a delta, so the current width is subtracted out.
    bodyPane.changeWidth(rightmostBodyPaneMaximumPossibleWidth - bodyPane.currentSize().width);
    MessageManager.debugMsg("rightmostBodyPaneWidth B="+bodyPane.currentSize().width);
}
/**
 * Fits the visible body panes into the frame's current width.
 */
  private void resizeFrameAction() {
    Pane tempPane;
    int currentWidth, availableWidth, totalVisibleBodyPanesWidth;
    int i, numberOfBodyPanes;
    
    numberOfBodyPanes = bodyPanes.size();
    availableWidth = getSize().width - getInsets().left - getInsets().right;
    totalVisibleBodyPanesWidth = findTotalVisibleBodyPanesWidth();
// All the visible body panes can fit - simply size the rightmost visible pane.
    if( totalVisibleBodyPanesWidth < availableWidth ) {
      tempPane = findRightmostVisibleBodyPane();
      sizeRightmostBodyPane(tempPane, findBodyPaneLeftXCoordinate(tempPane), 0);
// Not all the visible body panes can fit.
    } else {
      // Shrinks from the rightmost pane leftward, each down to its minimum. If all reach their
      // minimum, the panes still overflow.
      i = numberOfBodyPanes - 1;
      while( ( totalVisibleBodyPanesWidth > availableWidth ) && ( i >= 0 ) ) {
        tempPane = (Pane)(bodyPanes.elementAt(i));
        if( tempPane.currentSize().width > 0 ) {
          currentWidth = tempPane.currentSize().width - tempPane.getMinimumSize().width;
          if( (totalVisibleBodyPanesWidth - currentWidth) <= availableWidth ) {
            tempPane.changeWidth(-(totalVisibleBodyPanesWidth - availableWidth));
          } else {
            tempPane.changeWidth(-currentWidth);
          }
        }
        totalVisibleBodyPanesWidth = findTotalVisibleBodyPanesWidth();
        --i;
      }
    }
    return;
}
/**
 * Overrides the <CODE>doLayout</CODE> method of the <CODE>Container</CODE> class to
 * refit the body panes whenever the frame size has changed.
 */
  public void doLayout() {
    Dimension currentSize = getSize();
    // Refits only on a real size change, never on the first layout from 0x0, and only when a
    // visible pane exists, since the refit needs one.
    if( ( previousSize.width != currentSize.width )
        || ( previousSize.height != currentSize.height ) ) {
      if( ( previousSize.width != nullSize.width ) || ( previousSize.height != nullSize.height ) ) {
        if( anyBodyPanesAreVisible() ) {
          MessageManager.debugMsg("Resize Event");
          resizeFrameAction();
        }
      }
    }
// Save the latest size for the next resize event.
    previousSize = getSize();
    super.doLayout();
}
/**
 * Overrides the <CODE>setVisible</CODE> method of the <CODE>Component</CODE> class
 * to initialize the tool bar's PaneHideButtons when the frame is shown.
 */
  public void setVisible(boolean fubar) {
    // The frame is shown before the PaneHideButtons are initialised; hiding does not touch them.
    super.setVisible(fubar);
    if (fubar == true) {
      toolBar.initializePaneHideButtons();
    }
}
/**
 * Paints directly, without clearing the background first.
 */
  public void update(Graphics g) {
    // Overrides Component.update, which would clear the background before painting.
    MessageManager.debugMsg("FrameWithPanes.update() called");
    paint(g);
}
/**
 * Handles "regularButton pressed" events.
 * Does nothing here.
 */
  public void regularButtonPressed(ToolBarEvent toolBarEvent) {
  }

}
