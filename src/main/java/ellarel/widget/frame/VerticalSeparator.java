package ellarel.widget.frame;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.toolkit.Etching;
import ellarel.widget.toolkit.Separator;

/**
 * A vertical separator that can be dragged to resize panes. It is also a
 * Separator Component.
 * 
 * @see Separator
 */
public class VerticalSeparator extends Separator implements MouseMotionListener,
		MouseListener {

	/**
	 * X of the last drag point relative to this separator's left edge; negative when dragged to
	 * the left.
	 */
	private int deltaX;

	/**
	 * True from a press to the next release, and only when enabled at press time.
	 */
	private boolean dragMode = false;

	private Etching etching;

	private int thickness;

	/**
	 * enable(), disable() and isEnabled() are overridden and use this flag, and
	 * Component.setEnabled calls enable() or disable(). The component therefore keeps receiving
	 * mouse events, and each handler checks this flag instead.
	 */
	private boolean enabled = true;

	private int currentCursorType = Cursor.DEFAULT_CURSOR;

	private Vector paneSeparatorListeners = new Vector();

	/**
	 * Create a new Separator.
	 * 
	 * @see ellarel.widget.toolkit.Separator
	 * @param _thickness
	 *            the width of a separator.
	 * @param _etching
	 *            the Etching value defined in Etching class.
	 */
	VerticalSeparator(int _thickness, Etching _etching) {
		super(_thickness, _etching);
		etching = _etching;
		thickness = _thickness;
		// Lets the PaneSeparatorEvents this separator dispatches to itself reach
		// processComponentEvent.
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		// The separator handles its own mouse input to drive dragging and cursor changes.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}

	// Public Methods
	// --------------

	/**
	 * Get the current horizontal offset (from left) if the separator was moved.
	 * 
	 * @return deltaX the horizontal offset.
	 */
	public int getDeltaX() {
		return deltaX;
	}

	/**
	 * Get the current cursor.
	 * 
	 * @see java.awt.Cursor
	 * @return the cursor of the current cursor type.
	 */
	public Cursor getCurrentCursor() {
		return Cursor.getPredefinedCursor(currentCursorType);
	}

	/**
	 * Return enabled status true - enabled false - not enabled default enabled
	 * = true
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enable/disable this Separator
	 */
	public void enable() {
		MessageManager.debugMsg("VerticalSeparator.enable() called");
		this.enabled = true;
	}

	public void disable() {
		MessageManager.debugMsg("VerticalSeparator.disable() called");
		this.enabled = false;
	}

	/**
	 * Redraw a separator
	 * 
	 * @param g
	 *            the graphics context to draw into
	 */
	public void paint(Graphics g) {

		Dimension dim = this.getSize();

		// All three shades come from the background, so the etching follows whatever background is
		// set.
		Color lightColor = this.getBackground().brighter().brighter();
		Color mediumColor = this.getBackground().darker();
		Color darkColor = this.getBackground().darker().darker().darker()
				.darker();

		// IN puts the dark shade on the left and the light one on the right; OUT swaps them.
		if (etching == Etching.IN) {
			paintVertical(g, dim, darkColor, mediumColor, lightColor);
		} else {
			paintVertical(g, dim, lightColor, mediumColor, darkColor);
		}
	}

	/**
	 * 
	 * @param g
	 *            the graphics context to draw into
	 * @param dim
	 *            the dimensions of the Panel
	 * @param c1
	 *            first color to use
	 * @param c2
	 *            second color to use
	 * @param c3
	 *            third color to use
	 */
	private void paintVertical(Graphics g, Dimension dim, Color c1, Color c2,
			Color c3) {
		g.setColor(c1);
		// The thickness is split into a quarter, a half and a quarter. Thickness 8 gives columns 0
		// to 2, 2 to 6 and 6 to 8. Integer division can leave the last column bare: thickness 6
		// fills only 0 to 5.
		g.fillRect(0, 0, thickness / 4, dim.height);
		g.setColor(c2);
		g.fillRect(thickness / 4, 0, thickness * 2 / 4, dim.height);
		g.setColor(c3);
		g.fillRect(thickness * 3 / 4, 0, thickness / 4, dim.height);
	}

	// Interface Methods
	// -----------------

	/**
	 * Add a new pane separator listener to a separator.
	 * <p>
	 * 
	 * precondition: the listener is not null.
	 * <p>
	 * 
	 * @see PaneSeparatorListener
	 * @param new_listener
	 *            the new listener to add.
	 * 
	 */
	void addPaneSeparatorListener(PaneSeparatorListener new_listener) {
		Assert.notNull(new_listener);
		paneSeparatorListeners.addElement(new_listener);
	}

	/**
	 * Process events on this Separator. These events are of the form
	 * PaneSeparatorEvent.
	 * 
	 * @param e
	 *            the Event to process
	 * 
	 * @see PaneSeparatorEvent
	 */
	protected void processComponentEvent(ComponentEvent e) {

		PaneSeparatorEvent separatorEvent;
		if (e instanceof PaneSeparatorEvent) {
			separatorEvent = (PaneSeparatorEvent) e;

			switch (separatorEvent.getID()) {
			case 2002: // separator moved
				// Each event type is forwarded to every listener in the order they were added.
				for (int ix = 0; ix < paneSeparatorListeners.size(); ix++) {
					((PaneSeparatorListener) paneSeparatorListeners
							.elementAt(ix)).separatorMoved(separatorEvent);
				}
				break;
			case 2003: // resize required
				for (int ix = 0; ix < paneSeparatorListeners.size(); ix++) {
					((PaneSeparatorListener) paneSeparatorListeners
							.elementAt(ix)).resizeRequired(separatorEvent);
				}
				break;
			case 2004: // change cursor
				for (int ix = 0; ix < paneSeparatorListeners.size(); ix++) {
					((PaneSeparatorListener) paneSeparatorListeners
							.elementAt(ix)).changeCursor(separatorEvent);
				}
				break;
			}
		} else {
			super.processComponentEvent(e);
		}
	}

	/**
	 * Process motion events on this Separator. We are interested in dragged
	 * events only
	 * 
	 * @param e
	 *            the Event to process
	 */
	public void mouseDragged(MouseEvent e) {
		Assert.notNull(e);
		MessageManager.debugMsg("VerticalSeparator.mouseDragged called");

		if (this.isEnabled() && dragMode) {
			// deltaX is updated before dispatching, so listeners read the new offset through
			// getDeltaX.
			deltaX = e.getX();
			dispatchEvent(new PaneSeparatorEvent(this, 2002));
		}
	}

	public void mouseMoved(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		MessageManager.debugMsg("VerticalSeparator.mousePressed called");

		if (this.isEnabled()) {
			dragMode = true;
		}
	}

	public void mouseReleased(MouseEvent e) {
		MessageManager.debugMsg("VerticalSeparator.mouseReleased called");

		if (this.isEnabled()) {
			dragMode = false;
			// Cursor and resize events are sent only when the button is released outside the
			// separator's bounds. The cursor reset goes first, then the resize request.
			if (this.contains(e.getPoint()) != true) {
				currentCursorType = Cursor.DEFAULT_CURSOR;
				dispatchEvent(new PaneSeparatorEvent(this, 2004));
				dispatchEvent(new PaneSeparatorEvent(this, 2003));
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		MessageManager.debugMsg("VerticalSeparator.mouseEntered() called");

		if (this.isEnabled()) {
			currentCursorType = Cursor.MOVE_CURSOR;
			// While the pointer is over the separator the move cursor is requested.
			dispatchEvent(new PaneSeparatorEvent(this, 2004));
		}
	}

	public void mouseExited(MouseEvent e) {
		MessageManager.debugMsg("VerticalSeparator.mouseExited() called");

		if (this.isEnabled()) {
			if (dragMode) {
				// While dragging, the move cursor is kept even after the pointer leaves the
				// separator.
				currentCursorType = Cursor.MOVE_CURSOR;
			} else {
				currentCursorType = Cursor.DEFAULT_CURSOR;
			}
			dispatchEvent(new PaneSeparatorEvent(this, 2004));
		}
	}
}
