package ellarel.util;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * A collection of utilities for AWT components.
 */
public class AWTToolbox
{
    /**
     * Get the Frame that contains a Component.
     * @param component the component
     * @return the Frame containing the component.  Null if no Frame found.
     */
    static public Frame getFrame(Component component)
    {
        Component obj = component;
        
        // The component itself counts, so a Frame passed in is returned as is. The component must
        // not be null, because getParent would then be called on it.
        if (obj instanceof Frame)
        {
            return((Frame)obj);
        }
        
        // Walks up the parent chain. The nearest enclosing Frame wins, and reaching the top gives
        // null.
        for (;;)
        {
            obj = obj.getParent();
            
            if (obj == null)
            {
                break;
            }
            
            if (obj instanceof Frame)
            {
                return((Frame)obj);
            }
        }
        
		return((Frame)null);
    }
    
    /**
     * Get the Applet that contains a Component.
     * @param component the component
     * @return the Applet containing the component.  Null if no Applet found.
     */
    static public Applet getApplet(Component component)
    {
        Component obj = component;
        
        if (obj instanceof Applet)
        {
            return((Applet)obj);
        }
        
        // Same walk as getFrame, stopping at the nearest Applet.
        for (;;)
        {
            obj = obj.getParent();
            
            if (obj == null)
            {
                break;
            }
            
            if (obj instanceof Applet)
            {
                return((Applet)obj);
            }
        }
        
        return((Applet)null);
    }
    
    /**
     * Wait for an Image that is associated with a Component to be loaded.
     * @param component the component
     * @param image the image to wait for
     */
    static public void waitForImage(Component component, Image image)
    {
        MediaTracker	tracker = new MediaTracker(component);
        
        // Blocks until the image finishes loading or fails. If the thread is interrupted, Assert
        // reports a failure, which exits only when Assert.fatal is set.
        try
        {
            tracker.addImage(image, 0);
            tracker.waitForID(0);
        }
        catch (InterruptedException e)
        {
            // @todo - do something real here
            Assert.notNull(null);
        }
    }
    
    /**
     * Wallpaper the background of the component with an image.
     * @param component the component
     * @param graphics the graphics object of the component
     * @param image the wallpaper
     */
    static public void wallPaper(Component component, Graphics graphics, Image image)
    {
        Dimension size = component.getSize();
        
        waitForImage(component, image);
        
        int width = image.getWidth(component);
        int height = image.getHeight(component);
        
        // Both sizes must be known here, because they are the step sizes of the tiling loops
        // below.
        Assert.notFalse(width != -1 && height != -1);
        if (width <= 0 || height <= 0)
        {
            return;
        }
        
        // Tiles from the top-left corner in image-sized steps. For example, a 100x50 component and
        // a 30x30 image give x = 0, 30, 60, 90 and y = 0, 30, so 8 tiles.
        for (int x = 0; x < size.width; x += width)
        {
            for (int y = 0; y < size.height; y += height)
            {
                graphics.drawImage(image, x, y, component);
            }
        }
    }
}
