package ellarel.widget.gob;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import ellarel.util.Assert;

/**
  * A gob that draws a vertical line spanning the height of its parent.
  */
public class VerticalLineGob extends Gob
{
    /**
      * Instance fields
      */
    private Image image;
    /**
     * Used directly as the viewport width, so zooming never changes the thickness.
     */
    private int thickness;			// thickness of our verticalGob in viewport

    private static int _defaultThickness = 4;
    private static Color _defaultColor = Color.lightGray;
    private static Color _defaultOverWriteColor = Color.darkGray;



    /**
      * Constructors
      */
    public VerticalLineGob()
    {
	this(_defaultThickness);
    }



    /**
      * Handle different thickness
      */
    public VerticalLineGob(int inThickness)
    {
	// Zero or negative thickness fails the assertion.
	Assert.notFalse(inThickness > 0);
	thickness = inThickness;
   }



    /**
      * Paint the vertical line in XOR mode with its upper left-hand corner
      * at our viewport location, thickness pixels wide.
      */
    public void paint(Graphics g)
    {
	// our location is equal to the top-left
	// corner of the bounds rect
	//
	Point p = getViewportLocation();
	Dimension d = getViewportSize();

	// XOR mode lets a second paint at the same spot restore the pixels underneath, so the line can
	// be erased by drawing it again.
	g.setXORMode(_defaultOverWriteColor);
	g.setColor(_defaultColor);
	g.fillRect(p.x, p.y, d.width, d.height);
    }



    /**
      * define our size in viewport coordinates: our thickness wide and
      * as tall as our parent.
      */
    public Dimension getViewportSize()
    {
	Dimension d = new Dimension(0,0);
	d.width = thickness;
	// The height is read from the parent's AWT size, so the gob must have a parent before it is
	// painted.
	d.height = getParent().getSize().height;
	return (d);
    }


} // VerticalLineGob class interface
