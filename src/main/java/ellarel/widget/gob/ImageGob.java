package ellarel.widget.gob;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import ellarel.util.AWTToolbox;
import ellarel.util.Assert;
import ellarel.util.MessageManager;

/**
  * A Gob that draws an image onto its canvas.
  * 
  * I encapsulate the AWT Image class. The image is passed to me in
  * the constructor. I have the following behavior:
  *
  *	o When the image is loaded, I will size myself to be exactly
  *	the same size as the image is.
  *
  *	o I will support the paint() and update() methods needed
  *	to draw the image.
  *
  *	o I will not support the ability to dynamically
  *	change the image I contain.
  */
public class ImageGob extends Gob
{
    // instance data
    private Image image;


    /**
      * The constructor waits for the image to be completely
      * loaded and then sizes the gob to the image.
      *
      * Note that at this time the gob has no pane as a parent and
      * thus the size is taken as given without conversion.
      */
    public ImageGob(Image img)
    {
	Assert.notNull(img);
	image = img;
	// Must finish before sizing, because Image.getWidth and getHeight return -1 while the size is
	// not yet known.
	AWTToolbox.waitForImage(this, image);	// wait for the image to load
	// There is no parent yet, so the pixel size becomes the world size unchanged. Once added to a
	// Pane, the viewport size is the converted value.
	setSize(image.getWidth(this),
		image.getHeight(this));
    }



    /**
      * We paint the image into the rect defined by the gobs viewport
      * location and viewport size.
      */
    public void paint(Graphics g)
    {
	MessageManager.debugMsg("ImageGob.paint() called");
	Assert.notNull(image);
	Point lp = getViewportLocation();
	Dimension vwd = getViewportSize();
	// The image is scaled to the viewport size, so zooming stretches it.
	g.drawImage(image, lp.x, lp.y, vwd.width, vwd.height, this);
    }



    /**
      * Similar to paint except that we don't wash the background screen
      * first.
      */
    public void update(Graphics g)
    {
	MessageManager.debugMsg("ImageGob.update() called");
	paint(g);
    }



}  // ImageGob
