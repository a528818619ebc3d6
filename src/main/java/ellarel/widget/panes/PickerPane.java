package ellarel.widget.panes;

import java.awt.Component;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.frame.Pane;
import ellarel.widget.gob.Gob;
import ellarel.widget.tree.Tree;
import ellarel.widget.tree.TreeGobEvent;

/**
  * PickerPane.
  * A pane holding a tree from which items can be selected. Selecting
  * a leaf lets the derived class provide a gob that can then be
  * dragged around the pane. Dragging elsewhere pans the pane.
  */
public abstract class PickerPane extends Pane implements MouseListener, MouseMotionListener
{
    /* Instance variables */

    protected Tree tree;
    protected Image backgroundImage;	// our static background



    /** Offsets and origins used while dragging and panning
     */
    private Point originOffset = new Point(0,0);
    /**
     * Scroll bar values captured at the last press; panning is relative to them.
     */
    private Point panOrigin = new Point(0,0);
    /**
     * Press point in event coordinates, not viewport coordinates.
     */
    private Point mouseDownPoint = new Point(0,0);
    

    /**
      * The gob currently being dragged, if any.
      * This is protected so that derived classes can make their
      * own determinations about it.
      */
    protected Gob dragGob;


    /**
     * Starts true so that a drag before any press never pans.
     */
    private boolean handledMouseClick = true;
    /**
     * Set by a leaf selection; the next drag event asks the derived class for a drag gob.
     */
    private boolean preselect = false;
    /**
     * False until the first drag event after a release. That first event only arms dragging.
     */
    private boolean mouseDragMode = false;
    private boolean componentMoveMode = false;
    /**
     * Updated only by presses that hit the tree. It starts at 0.
     */
    private long prevMETimestamp;	// for double click detection


    /**
      * Constructor. Creates the tree with the given root name and
      * lets the derived class load it.
      */
    public PickerPane(String rootName)
    {
	Assert.notNull(rootName);
	// Called from the constructor, so an override runs before the derived class's own field
	// initializers.
	prepareBackgroundImage();
	setBackgroundImage(backgroundImage); // let our pane do the work

	// place the tree 10 viewport pixels into the pane
	//
	tree = new Tree(rootName);
	tree.setVisible(false);
	// Also runs during construction, with the tree hidden and not yet added to the pane.
	loadTree();	// the load of data into tree for specific widget
	add(tree);
	tree.setLocation(10, 10);
	tree.setVisible(true);


	addMouseListener(this);
	addMouseMotionListener(this);
    }



    /*
      * Hook for derived classes to set up backgroundImage; does nothing here
      */
    protected void prepareBackgroundImage() {}


    /**
      * Derived classes load their data into the tree here.
      */
    protected abstract void loadTree();


    /** 
      * Derived classes provide the gob to drag once a leaf
      * was selected and a drag begins.
      */
    protected abstract Gob provideDragGob();



    /**
      * Again, so that our derived class can respond
      * to the tree selection events.
      */
    protected abstract boolean handleSelectionEvent(TreeGobEvent gobEvent);


    /**
      * Allow some logging at this level
      */
    public void paint(Graphics g)
    {
	MessageManager.debugMsg("PickerPane.paint() called");
	super.paint(g);
    }



    /**
      * Basic logging
      */
    public void setBounds(int x, int y, int width, int height)
    {
	MessageManager.debugMsg("PickerPane.reshape called x=" + x + " y=" + y + " w=" + width + " h=" + height);
	super.setBounds(x, y, width, height);
    }



    /**
      * Filter tree events: a leaf selection prepares a drag, and every
      * tree event is passed on to the derived class.
      */
  public boolean handleEvent(Event e)
    {
	if (e instanceof TreeGobEvent) {
	    MessageManager.debugMsg("PickerPane.handleEvent() called - TreeGobEvent");
	    Assert.notFalse(e.target instanceof Tree);
	    TreeGobEvent te = (TreeGobEvent) e;
	    // Only events from this pane's own tree are accepted.
	    Assert.notFalse((Tree) te.target == tree);
	    if (te.isLeafSelected()) {
		screen2Viewport(te.x, te.y);
		preselect = true;
		// originOffset is only ever set to zero in this class, so the drag point np always equals
		// the viewport mouse point.
		originOffset.x = 0;		// first move, dont prejudge 
		originOffset.y = 0;		// the move
		return (handleSelectionEvent(te));
	    }
	    else		// not leaf, still let the derived class see it
		return (handleSelectionEvent(te));
	}
	else
	    return (super.handleEvent(e));
    }



    /** 
      * Take the given gob as the drag gob and move it to the given
      * viewport location.
      */
    public void aquireDragNDropGob(Gob inDragGob, int x, int y)
    {
	MessageManager.debugMsg("PickerPane.aquireDragNDropGob() called");
	// Holds for any non-null argument; this only rejects null.
	Assert.notFalse(inDragGob instanceof Gob);
	dragGob = inDragGob;
	setDragGob(dragGob);
	moveComponent(dragGob, new Point(x, y));
    }



    /**
      * Remove the drag gob from the pane and forget it
      */
    public void releaseDragNDropGob()
    {
	MessageManager.debugMsg("PickerPane.releaseDragNDropGob() called");
	remove(dragGob);
	dragGob = null;
    }




    public void mouseClicked(MouseEvent e)
    {
    }



    /**
      * We send the mouse down event to the tree if it was hit. Two
      * clicks within 250 ms are treated as a double click.
      *
      * Finally, if this event was not handled by the tree, a
      * TreeGobEvent is delivered for the tree instead.
      */
  public void mousePressed(MouseEvent me)
    {
	Point p = me.getPoint();
	Point sp = screen2Viewport(p.x, p.y);
	MessageManager.debugMsg("PickerPane.mousePressed() called");
	// Captured on every press, even one the tree handles.
	panOrigin = getScrollBarValues();

	// remember where the press happened so a later drag can pan
	// relative to it
	//
	mouseDownPoint = p;
	handledMouseClick = false;	// lets assume no one handled it until given
	// a chance to do otherwise

	for (int i = 0; i < getComponentCount(); i++) {
	    Component c = getComponent(i);
	    if (c != null && c.isVisible()) {
		Point pt;
		
		// A Gob's getLocation always returns the origin, so its viewport location is used instead.
		if (c instanceof Gob)
		    pt = ((Gob) c).getViewportLocation();
		else
		    pt = c.getLocation();

		// The component expects the point relative to its own upper
		// left corner, so we subtract its viewport location from the
		// viewport mouse point before testing.
		if (c.contains(sp.x - pt.x, sp.y - pt.y)) {
		    // Only the tree receives the press. Hits on other components leave handledMouseClick
		    // false.
		    if (c instanceof Tree)
		    {
		    Event et = new Event(me.getSource(), me.getWhen(), me.getID(),
				     me.getX(), me.getY(), 0, me.getModifiers());
		    et.clickCount = me.getClickCount();

		    // A single click that follows the previous tree press within 250 ms counts as a double
		    // click. Presses at 1000 and 1200 ms give 200 < 250, so clickCount becomes 2.
		    if (et.clickCount == 1 && me.getWhen() - prevMETimestamp < 250)
			et.clickCount = 2;

		    prevMETimestamp = me.getWhen();
		    // Forwarded with viewport coordinates, while the Event itself keeps the raw event
		    // coordinates.
		    handledMouseClick = c.mouseDown(et, sp.x, sp.y);
		    }
		}


	    }
	}

	// nobody handled the click
	if (!handledMouseClick) {
	    Event et = new Event(me.getSource(), me.getWhen(), me.getID(),
				 me.getX(), me.getY(), 0, me.getModifiers());
	    et.clickCount = me.getClickCount();
	    // deliverEvent routes this through handleEvent, so the derived class sees it in
	    // handleSelectionEvent.
	    deliverEvent(new TreeGobEvent(tree, et, 3));
	}
    }



    /**
      * The mouse was released: end any drag and clear the drag shadow.
      */
    public void mouseReleased(MouseEvent me)
    {
	Point p = me.getPoint();
	screen2Viewport(p.x, p.y);
	MessageManager.debugMsg("PickerPane.mouseReleased() called");
	// Clears all drag state so the next press starts fresh.
	mouseDragMode = false;		// we haven't started moving yet
	componentMoveMode = false;
	preselect = false;
	setDragGob(null);		// otherwise we leave drag shadow active
    }



    public void mouseEntered(MouseEvent e)
    {
    }



    public void mouseExited(MouseEvent e)
    {
    }



    /**
      * The first drag event only starts the drag. After that, a preselected
      * leaf gets its drag gob from the derived class, an existing drag gob
      * under the mouse is moved, and otherwise the pane is panned if the
      * press was not handled.
      */
    public void mouseDragged(MouseEvent me)
    {
	Point p = me.getPoint();
	Point sp = screen2Viewport(p.x, p.y);

	// The drag event right after a press is swallowed; movement starts on the second one.
	if (!mouseDragMode) {
	    mouseDragMode = true;
	    return;
	}
	
	MessageManager.debugMsg("PickerPane.mouseDragged() called x=" + p.x + " y=" + p.y);
	// amount moved from from where phase started
	Point np = new Point(sp.x - originOffset.x, sp.y - originOffset.y);

	if (preselect) {
	    // Any earlier drag gob is erased and removed before the derived class supplies a new one.
	    if (dragGob != null) {
		eraseComponent(dragGob);
		remove(dragGob);
		dragGob = null;
	    }
	    preselect = false;
	    dragGob = provideDragGob();
	    // If the derived class returns null, no gob moves, and this drag may pan the pane instead.
	    if (dragGob != null) {
		setDragGob(dragGob);
		componentMoveMode = true;
	    }
	}
	else if (dragGob != null && !componentMoveMode) {
	    Point pt = dragGob.getViewportLocation();
	    // An existing drag gob is picked up only when the drag passes over it. The test uses the
	    // same top-left-relative point as mousePressed.
	    if (dragGob.contains(sp.x - pt.x, sp.y - pt.y)) {
		componentMoveMode = true;
	    }
	}

	// are we actually dragging around the object,
	// then lets do the update drags
	if (componentMoveMode) {
	    moveComponent(dragGob, np);
	}
	else {
	    // The new scroll position is the press-time origin plus the mouse delta in event
	    // coordinates. Press (100,50), now (130,40), origin (0,200) gives (30,190).
	    if (!handledMouseClick)
		panAbsolute(p.x - mouseDownPoint.x + panOrigin.x,
			    p.y - mouseDownPoint.y + panOrigin.y);
	}
    }



    public void mouseMoved(MouseEvent e)
    {
    }


} // PickerPane class interface
