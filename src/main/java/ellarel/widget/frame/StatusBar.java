package ellarel.widget.frame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;

import ellarel.util.Assert;
import ellarel.widget.toolkit.Etching;
import ellarel.widget.toolkit.Separator;

/**
 * The StatusBar class is a frame informer. As a PaneListener it shows the
 * message of a pane and the mouse location reported by a pane.
 * 
 * @see PaneListener
 */

public class StatusBar extends Panel implements PaneListener {

	Separator topSeparator;

	Separator bottomSeparator;

	Separator westSeparator;

	Separator eastSeparator;

	Separator bodySeparator0;

	Separator bodySeparator1;

	/**
	 * Reported as both preferred and minimum size, so the bar always asks for 200 by 20 pixels;
	 * with zero insets the sums add nothing.
	 */
	private Dimension mySize = new Dimension(200, 20);

	private String previousMessage = new String("");

	private String previousMouseLocation = new String("");

	/**
	 * The same font is used to measure and draw both texts, so the measured width of the old text
	 * matches what is on screen.
	 */
	private static final Font _standardMessageFont = new Font("Dialog",
			Font.PLAIN, 12);

	StatusBar() {
		setLayout(new StatusBarLayout(this));

		setBackground(Color.lightGray);

		// The four edge separators are placed by StatusBarLayout, which reads these fields
		// directly, so they must be set before the first layout.
		topSeparator = new Separator(4, Etching.OUT);
		add(topSeparator);
		bottomSeparator = new Separator(4, Etching.OUT);
		add(bottomSeparator);
		westSeparator = new Separator(4, Etching.OUT);
		add(westSeparator);
		eastSeparator = new Separator(4, Etching.OUT);
		add(eastSeparator);
	}

	/**
	 * Zero insets keep the separators flush with the edges and make the sizes equal mySize
	 * exactly.
	 */
	public Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	public Dimension getPreferredSize() {
		Insets insets = getInsets();
		return new Dimension(insets.left + mySize.width + insets.right,
				insets.top + mySize.height + insets.bottom);
	}

	public Dimension getMinimumSize() {
		Insets insets = getInsets();
		return new Dimension(insets.left + mySize.width + insets.right,
				insets.top + mySize.height + insets.bottom);
	}

	public void paint(Graphics g) {
		Dimension d;
		drawMessage(previousMessage);

		super.paint(g);
		d = getSize();
	}

	/**
	 * displayMessageRequest(PaneEvent) method. The component of the PaneEvent
	 * is the pane, so get its informer message and draw it. At last update
	 * previousMessage.
	 * 
	 * @see PaneListener
	 * @see Pane#getInformerMessage()
	 * @param new_event
	 *            ellarel.widget.frame.PaneEvent a special Pane Event type.
	 */
	public void displayMessageRequest(PaneEvent new_event) {

		Assert.notNull(new_event);

		String messageToDraw = ((Pane) new_event.getComponent())
				.getInformerMessage();
		drawMessage(messageToDraw);
		// Kept so the next draw can clear exactly this text's width, and so paint can draw it
		// again.
		previousMessage = new String(messageToDraw);
	}

	private void drawMessage(String newMesg) {
		Dimension size = new Dimension(0, 0);
		Point location = new Point(0, 0);

		Graphics m_Graphics = getGraphics();
		m_Graphics.setFont(_standardMessageFont);
		FontMetrics fontm = m_Graphics.getFontMetrics();

		// The clear width comes from the previous text, not the new one, because the old pixels
		// are what must be wiped; a long old message is erased fully even when the new one is
		// short.
		size.width = fontm.stringWidth(previousMessage);
		size.height = fontm.getHeight();

		location.x = 10;
		// The baseline is centred on half the ascent; with height 20 and ascent 12, y = 10 + 6 =
		// 16.
		location.y = (getSize().height / 2) + (fontm.getAscent() / 2);

		m_Graphics.clearRect(location.x, 0, size.width, getSize().height);
		m_Graphics.setColor(Color.black);
		m_Graphics.drawString(newMesg, location.x, location.y);
		m_Graphics.dispose();
	}

	/**
	 * updateMouseLocationRequest(PaneEvent) method. The component of the
	 * PaneEvent is the pane, so get its informer mouse location and draw it.
	 * At last update previousMouseLocation.
	 * 
	 * @see PaneListener
	 * @see Pane#getInformerMouseLocation()
	 * @param new_event
	 *            ellarel.widget.frame.PaneEvent a special Pane Event type.
	 */
	public void updateMouseLocationRequest(PaneEvent new_event) {

		Assert.notNull(new_event);

		String mouseLocation = ((Pane) new_event.getComponent())
				.getInformerMouseLocation();
		Point mouseLocationPosition = new Point(0, 0);
		Dimension size = new Dimension(0, 0);
		Graphics m_Graphics = getGraphics();
		m_Graphics.setFont(_standardMessageFont);

		FontMetrics fontm = m_Graphics.getFontMetrics();

		size.width = fontm.stringWidth(previousMouseLocation);
		size.height = fontm.getHeight();

		// The mouse location is drawn 10 pixels right of bodySeparator0, cleared by the width of
		// the previous location text.
		mouseLocationPosition.x = bodySeparator0.getLocation().x + 10;
		mouseLocationPosition.y = (getSize().height / 2)
				+ (fontm.getAscent() / 2);

		m_Graphics.clearRect(mouseLocationPosition.x, 0, size.width, getSize().height);
		m_Graphics.setColor(Color.black);
		m_Graphics.drawString(mouseLocation, mouseLocationPosition.x,
				mouseLocationPosition.y);
		m_Graphics.dispose();

		// Stored so the next update clears the width of this text.
		previousMouseLocation = new String(mouseLocation);

	}

	public void showHidePaneRequest(PaneEvent new_event) {
		// Do nothing inside
	}
}
