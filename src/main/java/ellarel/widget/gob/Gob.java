package ellarel.widget.gob;

import java.awt.Canvas;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.frame.Pane;

/**
  * Graphic Object (Gob).
  * A Gob is an AWT Canvas derivative that might just do anything.
  * The general idea is that we derive all of our graphical objects
  * from this class as a general idea.
  *
  * The coordinate system of a gob is in "world space."
  *
  */
public abstract class Gob extends Canvas
{
    /**
     * These fields hold world coordinates. Every viewport value is derived from them through the
     * parent Pane, or equals them when the parent is not a Pane or there is no parent.
     */
    protected int x; 
    protected int y;
    protected int width;
    protected int height;

    // have to implement a paint routine ourselves
    public abstract void paint(Graphics g);


    // very important for flicker free drawing. we have to override
    // the update method because the AWT component one will erase the
    // background first.
    public void update(Graphics g)
    {
	MessageManager.debugMsg("Gob.update() called");
	// Calls paint directly so the background is never cleared between frames.
	paint(g);
    }

    /**
     * Does nothing here; subclasses whose bounds depend on the zoom override it.
     */
    public void updateBoundsAfterZoom()
    {
    }

    /**
      * If someone asks preferred size, lets let them know the viewport
      * dimensions.
      */
    public Dimension getPreferredSize()
    {
	// Layouts therefore see the converted viewport size, not the stored world size.
	return (getViewportSize());
    }



    /**
      * Take a point in viewport coordinates and convert it back into
      * world coordinates and set our location. Since the outside world will
      * only be dealing with viewport coordinates we just assume that this
      * is the way its always done. Finally, note that if we are not
      * contained within a pane we just assume the incoming coordinates
      * are the coordinates we want and we don't do any conversion.
      */
  public void setLocation(Point p)
    {
	Container p1 = getParent();
	// Only a Pane parent converts. With no parent, or any other container, the point is stored as
	// given.
	if ( p1 instanceof Pane) {
	    Pane pane = (Pane) p1;
	    p = pane.viewport2World(p);
	    x = p.x;
	    y = p.y;
	}
	else {
	    x = p.x;
	    y = p.y;
	}

    }



    /**
      * public routine that takes integer coordinates as opposed to
      * Point objects.
      */
    public void setLocation(int lx, int ly)
    {
	setLocation(new Point(lx, ly));
    }




    /**
      * The AWT location is not used by Gobs; this always returns the origin.
      * Use getViewportLocation to find where the gob appears.
      */
    public Point getLocation()
    {
	// Because getLocation, getSize and getBounds report zero, anything relying on the AWT values
	// sees an empty component at the origin.
	return (new Point(0,0));
    }




    /**
      * Somebody wants to know where we would appear from the canvas/panes
      * point of view. Notice that we convert our position accordingly.
      */
    public Point getViewportLocation()
    {
	Container p1 = getParent();
	if ( p1 instanceof Pane) {
	    Pane pane = (Pane) p1;
	    Point p = new Point(x,y);
	    p = pane.world2Viewport(p);
	    return (p);
	}
	else 
	    return (new Point(x,y));
    }



    /**
      * Set our location from grid coordinates. The parent pane converts
      * the grid point into viewport coordinates, which are then used
      * to set the location.
      */
    public void setGridLocation(Point p)
    {
	Container p1 = getParent();
	// Unlike setLocation, this has no fallback and requires a Pane parent.
	Assert.notFalse(p1 instanceof Pane);
	Pane pane = (Pane) p1;
	Point screenPoint = pane.grid2Viewport(p); // conversion using metric
	// The point goes grid to viewport here, then viewport to world inside setLocation.
	setLocation(screenPoint); // set our location in viewport
    }



    /**
      * lets return the gridLocation of this gob by first returning some
      * viewport coordinates and then converting those into grid 
      * coordinates.
      */
    public Point getGridLocation()
    {
	Container p1 = getParent();
	Assert.notFalse(p1 instanceof Pane);
	// This is the reverse path: world to viewport, then viewport to grid.
	Point gobScreenPoint = getViewportLocation();
	Pane pane = (Pane) p1;
	return pane.viewport2Grid(gobScreenPoint);
    }



    /**
      * Assume the dimensions reference viewport coordinates. We assume valid
      * width and height. If we are a child to a pane then we will convert
      * viewport size to world size automatically; otherwise the size is
      * stored unchanged.
      */
    public void setSize(Dimension d)
    {
	Container p1 = getParent();
	if ( p1 instanceof Pane) {
	    Pane pane = (Pane) p1;
	    // Only a Pane parent converts the size; otherwise the viewport size is taken as the world
	    // size (1-1).
	    d = pane.viewport2World(d);
	    width = d.width;
	    height = d.height;
	}
	else {
	    width = d.width;
	    height = d.height;
	}

    }



    /**
      * Public routine that takes integer coordinates as opposed to
      * Dimension objects.
      */
    public void setSize(int w, int h)
    {
	setSize(new Dimension(w,h));
    }



    /**
      * The AWT size is not used by Gobs; this always returns an empty
      * dimension. Use getViewportSize instead.
      */
    public Dimension getSize()
    {
	return (new Dimension(0,0));
    }



    /**
      * spend some time converting our internal units to units viewport
      * absolute. Even if we are not within a pane we will just assume that
      * our viewport (thanks to 1-1 mapping) is just our internal size
      */
    public Dimension getViewportSize()
    {
	Dimension size;
	Container p1 = getParent();
	if ( p1 instanceof Pane) {
	    Pane pt = (Pane) p1;
	    size = new Dimension(width,height);
	    // For example, a Pane that maps world to viewport 1-1 returns the same width and height.
	    return (pt.world2Viewport(size));
	}
	else 
	    return (new Dimension(width,height));
    }



    /**
      * Set location and size, both given in viewport coordinates.
      * Each is converted to world coordinates by setLocation and setSize.
      */
    public void setBounds(int x, int y, int width, int height)
    {
	MessageManager.debugMsg("Gob.setBounds() called");
		 
	// Only the Gob fields change; super is not called, so the AWT bounds stay untouched. Location
	// and size are converted independently of each other.
	setLocation(new Point(x,y)); // set the location in viewport
	setSize(new Dimension(width,height)); // set the size in viewport
    }



    /**
      * The AWT bounds are not used by Gobs; this always returns an empty
      * rectangle. Use getViewportBounds instead.
      */
    public Rectangle getBounds()
    {
	return (new Rectangle(0,0,0,0));
    }



    /**
      * return the viewport centric oriented bounds of this gob.
      * This requests the viewport location and viewport size
      * we already know about.
      */
    public Rectangle getViewportBounds()
    {
	Point viewportLocation = getViewportLocation();
	Dimension viewportSize = getViewportSize();
	return new Rectangle(viewportLocation.x,viewportLocation.y,
			     viewportSize.width,viewportSize.height);
    }



    /**
      * In many cases the containing function of the Gob itself is the
      * best place to check some of the mouse stuff. Here we convert the
      * viewport based incoming point to world coordinates before 
      * basic testing of coordinate validity.
      */
    public boolean contains(Point point)
    {
	// get the parents pane so we can do coordinate conversion for
	// the single incoming mouse point (assumed in screen viewport
	// coordinates and which the client doesnt know how to convert
	// internally unless we tell it)
	//
	Container p = getParent();
	MessageManager.debugMsg("Gob.contains() called " +
				"locx=" + x + " locy=" + y +
				" w=" + width + " h=" + height);

	
	if (p instanceof Pane) {
	    Pane pane = (Pane) p;
	    Point sp = pane.viewport2World(point);
	    // The point must already be relative to the gob's top-left corner. Both edges are
	    // inclusive, so a width of 10 accepts x from 0 to 10, eleven values.
	    if (sp.x >= 0 && sp.y >= 0 && sp.x <= width && sp.y <= height)
		return (true);
	    else
		return false;
	}
	// child of generic container like component or container.
	else {
	    // Without a Pane, the relative point is compared directly with the stored size.
	    if (point.x >= 0 && point.y >= 0 &&
		point.x <= width && point.y <= height)
		return (true);
	    else
		return false;
	}
    }



    /**
      * The public function takes two simple integers as opposed to a Point.
      */
    public boolean contains(int x, int y)
    {
	return (contains(new Point(x,y)));
    }



    /**
      * Returns true if this point, in pure grid coordinates, is within
      * this gob or not.
      *
      * We ask our parent pane to convert our world size into grid units
      * and then check the incoming grid point against that size.
      */
    public boolean containsGridPoint(Point gridPoint)
    {
	// A null point or a non-Pane parent fails the assertions rather than returning false.
	Assert.notNull(gridPoint);

	// lets get the parent so we know the grid size
	Container p = getParent();
	Assert.notFalse(p instanceof Pane);

	Pane pane = (Pane) p;

	// Only the size is converted. The grid point must already be relative to the gob's own origin,
	// and the same inclusive edge test is applied.
	Dimension gridGobSize = pane.world2Grid(new Dimension(width,height));

	MessageManager.debugMsg("Gob.containsGridPoint() called " +
				" normalizedGridPoint.x=" + gridPoint.x +
				" normalizedGridPoint.y=" + gridPoint.y +
				" gridGobSize.width=" + gridGobSize.width +
				" gridGobSize.height=" + gridGobSize.height);
	// check that the actual coordinates are within bounds. note
	// that this function has already done coordinate conversions
	// when it got the gridGobSize. If we just check the incoming
	// point against this itl be fine.
	if (gridPoint.x >= 0 && gridPoint.y >= 0 &&
	    gridPoint.x <= gridGobSize.width && gridPoint.y <= gridGobSize.height)
	    return (true);
	else
	    return false;
	
    }


} // Gob class interface
