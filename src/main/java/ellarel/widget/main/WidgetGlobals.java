package ellarel.widget.main;

import java.awt.Dimension;

/**
  * WidgetGlobals class.
  * This is a class that is made to hold around values that may need
  * to be accessed from anywhere in the overall EllarelWidgets package.
  * We will try to do this on a very limited basis and as a last resort.
  */
public final class WidgetGlobals
{
    /**
     * The reference is final but the Dimension's fields stay writable. A change made by any caller
     * is seen by all of them.
     */
    public static final Dimension _defaultSizedButtonSize = new Dimension(23,23);
    /**
     * Stays null until setImagePath is called.
     */
    private static String imagePath;


    // this is a static access class only that never allows users to define
    // new instances of itself. all of its members and methods are statically
    // defined.
    //
    private WidgetGlobals() { }	// prevent any kind of instantiation


    /**
      * Set the image path
      */
    public static void setImagePath(String ip)
    {
	imagePath = ip;
    }
    
    


    /**
      * Get the image path
      */
    public static String getImagePath()
    {
	return (imagePath);
    }
    
    

} // WidgetGlobals class interface
