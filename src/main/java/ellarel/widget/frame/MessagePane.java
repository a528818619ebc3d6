package ellarel.widget.frame;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;

import ellarel.widget.toolkit.Etching;
import ellarel.widget.toolkit.Separator;

/**
 *	A pane showing messages in a read-only text area framed by separators.
 */
public class MessagePane
extends Panel
implements PaneListener
{

  /**
   * Package-private so MessagePaneLayout can place these components directly.
   */
  TextArea textArea;
  Separator topSeparator, bottomSeparator, westSeparator, eastSeparator;

// Fixed size of the pane.
  private Dimension mySize = new Dimension(200, 130);

private static final Font _standardMessageFont = new Font("Dialog", Font.PLAIN, 12);


/**
 * MessagePane constructor
 */
  MessagePane() {
    super();
// Set the layout manager.
    setLayout(new MessagePaneLayout(this));
// Set the default background and foreground colors.
    setBackground(new Color(220, 220, 220));

// Create the UI components.

    textArea = new TextArea();
    textArea.setEditable(false);
    // Shows the default cursor over the read-only text area.
    textArea.setCursor(Cursor.getDefaultCursor());
    topSeparator = new Separator(4, Etching.OUT);
    bottomSeparator = new Separator(4, Etching.OUT);
    westSeparator = new Separator(4, Etching.OUT);
    eastSeparator = new Separator(4, Etching.OUT);

// Lay out the UI components.

    add(textArea);
    add(topSeparator);
    add(bottomSeparator);
    add(westSeparator);
    add(eastSeparator);

  }
/**
 * Returns the insets.
 */
  public Insets getInsets() {
    // Zero insets on every call, so the separators and text area start at the pane's very edge.
    return new Insets(0, 0, 0, 0);
  }
/**
 * Returns the preferred size.
 */
  public Dimension getPreferredSize() {
   Insets myInsets;
   myInsets = getInsets();
   return new Dimension( myInsets.left
                           + mySize.width
                           + myInsets.right,
                         myInsets.top
                           + mySize.height
                           + myInsets.bottom
                       );
  }
/**
 * Returns the minimum size.
 */
  public Dimension getMinimumSize() {
   Insets myInsets;
   myInsets = getInsets();
   return new Dimension( myInsets.left
                           + mySize.width
                           + myInsets.right,
                         myInsets.top
                           + mySize.height
                           + myInsets.bottom
                       );
  }
/**
 * Paints the message pane.
 */
  public void paint(Graphics g) {
    super.paint(g);
    getSize();
  }
/**
 * Provides access to the message pane's text area.
 */
  public TextArea getTextArea() {
    return textArea;
  }
/**
 * Handles "displayInformerMessage request" events.
 */
  public void displayMessageRequest(PaneEvent paneEvent) {
  }
/**
 * Handles "updateInformerMouseLocation request" events.
 */
  public void updateMouseLocationRequest(PaneEvent paneEvent) {
  }
/**
 * Handles "showHidePane request" events.
 */
  public void showHidePaneRequest(PaneEvent paneEvent) {
  }

}
