package ellarel.widget.tree;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import ellarel.util.Assert;
import ellarel.widget.twoImageButton.StickyBtnCtrl;
import ellarel.widget.twoImageButton.TwoImageButton;

/**
* The TreeLeaf holds a single component in it's parent. It is considered a 
*   canvas, and so must be told by it's parent to paint itself. It also handles
*   managing whether or not it has been selected or not.
* This is not actually a MorphableGob! This object is just a canvas and owns 
*   its own button, but the parent (instance of TreeNode) is responsible for
*   making sure it is painted, etc.
*/
public class TreeLeaf extends Canvas {
  /** Tree that this component ultimately rests in. */
  protected Tree drawInto;
  /** Component name */
  private String componentName;
  /** name of the component's file. */
  private String componentFileName;
  /** Client-specified piece of data. */
  private Object componentObject;
  /** The node that this leaf falls under. */
  private TreeNode parentNode;
  /** location of the component. */
  private Point origin;
  /** button used to denote the component. */
  private TwoImageButton componentButton;
  /** controller for the button. */
  private StickyBtnCtrl componentButtonController;
  /** location of the text for the component. */
  private Point textOrigin = new Point(0,0);
  /** the bottom right hand corner of the component. */
  private Point brhc = new Point(0,0);
  /** Indicates whether or not this leaf is currently enabled; affects the text color. */
  private boolean enabled = true;

  /**
  * Creates a leaf with the default name, file name and location.
  * 
  * @param drawingContext - where to draw the component
  * @param parentNode - node underneath which this leaf draws
  */
  public TreeLeaf( Tree drawingContext, TreeNode parentNode ) {
    this( drawingContext, parentNode,
           TreeConstants._defaultName, 
           TreeConstants._defaultFileName,
           TreeConstants._defaultOrigin );
  }

  /**
  * Creates a leaf with the name it is to display and its file name.
  * 
  * @param drawingContext - where to draw the component
  * @param parentNode - node underneath which this leaf draws
  * @param displayName - name of the component to display
  * @param fileName - name of file where this leaf lies
  */
  public TreeLeaf( Tree drawingContext, TreeNode parentNode, String displayName,
                   String fileName ) {
    this( drawingContext, parentNode, displayName, fileName, null );
  }
  
  /**
  * Creates a leaf with the name it is to display and its file name. Also
  *   includes a piece of user data that this leaf will hold.
  * 
  * @param drawingContext - where to draw the component
  * @param parentNode - node underneath which this leaf draws
  * @param displayName - name of the component to display
  * @param fileName - name of file where this leaf lies
  * @param componentObject - user data associated with this component
  */
  public TreeLeaf( Tree drawingContext, TreeNode parentNode, String displayName,
                   String fileName, Object componentObject ) {
    this( drawingContext, parentNode, 
           displayName, fileName, componentObject, TreeConstants._defaultOrigin,
           TreeConstants.getLeafImage() );
  }
  
  /**
  * Creates a leaf with the name it is to display, its file name, user data
  *   and the image of its button.
  * 
  * @param drawingContext - where to draw the component
  * @param parentNode - node underneath which this leaf draws
  * @param displayName - name of the component to display
  * @param fileName - name of file where this leaf lies
  * @param componentObject - user data associated with this component
  * @param defaultUpImage - image to be shown for component
  */
  public TreeLeaf( Tree drawingContext, TreeNode parentNode, String displayName,
                   String fileName, Object componentObject, Image defaultUpImage ) {
    this( drawingContext, parentNode, 
           displayName, fileName, componentObject, TreeConstants._defaultOrigin,
           defaultUpImage );
  }
  
  /**
  * Indicates where this leaf is currently located, where it is and what name 
  *   it is to display. Also includes user data which the leaf holds onto.
  * Also passes along the default image of the button.
  *
  * @param drawingContext - where to draw the component
  * @param parentNode - node underneath which this leaf draws
  * @param displayName - name of the component to display
  * @param fileName - name of file where this leaf lies
  * @param componentObject - user data associated with this component
  * @param location - location of where to put the component
  * @param defaultUpImage - image to be shown for component
  */
  public TreeLeaf( Tree drawingContext, TreeNode parentNode, String displayName,
                   String fileName, Object componentObject, Point location,
                   Image defaultUpImage ) {
    // The button image must be non-null.
    Assert.notNull( defaultUpImage ); 

    drawInto = drawingContext;
    this.parentNode = parentNode;
    // Copies of the name and file name are kept, and a null for either throws a
    // NullPointerException here.
    componentName = new String( displayName );
    componentFileName = new String( fileName );
    this.componentObject = componentObject;
    // The location is copied because reposition() writes into origin; without the copy it would
    // move the caller's point, such as the shared default origin.
    origin = new Point( location.x, location.y );

    // create the button representing the component
    componentButton = new TwoImageButton( this, drawingContext, defaultUpImage );
    componentButtonController = new StickyBtnCtrl( componentButton );

    // object should be initially drawn in disabled colors
    componentButton.displayDisable();

    // the button is exactly the size of the tree buttons
    componentButton.setSize( TreeConstants._buttonSize.width,
                             TreeConstants._buttonSize.height );

    // The button is named after the file name, not the display name.
    componentButton.setName( componentFileName );
  }

  /**
  * Causes this leaf to recalculate it's button placement and size,
  *   as well as it's pick window size to match the size of the name that
  *   it is now trying to display.
  */
  public void prepareButtons( Graphics g ) {
    int  buttonThickness = componentButton.getThickness();
    int  buttonOffset = componentButton.getOffset();

    // nothing to position or size while the button is not displayed
    if ( componentButton.isDisplayDisabled() ) return;

    componentButton.reposition( origin.x, origin.y );

    // add the border thickness and offset to the client pick window size
    g.setFont( TreeConstants._standardTreeFont );
    // The font set above must match the one paint() uses, or the measured width will not match the
    // drawn name. The text starts past the button, its border and five offsets: origin x 10,
    // button width 16, thickness 2 and offset 1 give 10 + 16 + 2 + 5 = 33.
    textOrigin.x = origin.x + 
                   TreeConstants._buttonSize.width + 
                   buttonThickness + 5 * buttonOffset;

    // center the text on the actual button, plus a smidge to account for the
    //   bottom of the text
    textOrigin.y = origin.y + 
                   (TreeConstants._buttonSize.height / 2) +
                   buttonThickness + 5 * buttonOffset;

    // need to set the bottom right hand corner; get it from the width of the
    //   text in the tree font
    FontMetrics buttonMetrics = g.getFontMetrics();

    // The corner's width covers the button and the name, while its height covers only the button.
    brhc.x = textOrigin.x + buttonMetrics.stringWidth( getName() );
    brhc.y = origin.y + TreeConstants._buttonSize.height;

    // The pick window spans from the button's left edge to the end of the name, so it includes the
    // text as well as the button.
    componentButton.setPickWindowSize( brhc.x - origin.x, 
                                       TreeConstants._buttonSize.height );

    return;
  }

  /**
  * Recalculates the location of the button for the leaf component.
  * 
  * @param x - the x coordinate of this leaf to jump to
  * @param y - the y coordinate of this  leaf to jump to
  */
  public void reposition( int x, int y ) {
    // Only the stored origin moves; the button follows at the next prepareButtons().
    origin.x = x;
    origin.y = y;
  }

  /**
  * Redirects the update() to a paint().
  *
  * @param g - Graphics object to draw to
  */
  public void update( Graphics g ) {
    paint( g );
  }

  /**
  * Draws the component button and name onto the screen, unless the button is
  *   display-disabled.
  *
  * @param g - Graphics object to draw to
  */
  public void paint( Graphics g ) {
    int  buttonThickness = componentButton.getThickness();
    int  buttonOffset = componentButton.getOffset();
    Tree widgetToQuery = (Tree) componentButton.getWidget();

    if ( !componentButton.isDisplayDisabled() ) { 
      // perform button maintenance: push the button in if we are selected,
      //   raise it otherwise
      if ( getFileName().equals( widgetToQuery.getSelectedComponentFileName() ) ) {
        componentButton.inset();
      } else {
        componentButton.raise();
      }

      componentButton.paint( g );

      // position the text past the button
      g.setFont( TreeConstants._standardTreeFont );
      FontMetrics componentNameMetrics = g.getFontMetrics();
      // Same text position as in prepareButtons(); both calculations must change together.
      textOrigin.x = origin.x + 
                     TreeConstants._buttonSize.width + 
                     buttonThickness + 5 * buttonOffset;

      // center the text on the actual button, plus a smidge to account for the
      //   bottom of the text
      textOrigin.y = origin.y + 
                     (TreeConstants._buttonSize.height / 2) +
                     buttonThickness + 5 * buttonOffset;

      // if we are currently selected, draw ourselves in reverse video
      if ( drawInto.isSelectedLeaf( this ) ) {
        // reverse video background with white text
        g.setColor( TreeConstants._reverseVideoColor );
        // The box starts at the baseline minus the ascent and is one font height tall, so it
        // covers the whole line of text.
        g.fillRect( textOrigin.x, 
                    textOrigin.y - componentNameMetrics.getAscent(),
                    componentNameMetrics.stringWidth( getName() ),
                    componentNameMetrics.getHeight() );

        // draw the white text
        g.setColor( Color.white );
        g.drawString( getName(), textOrigin.x, textOrigin.y );
      } else {
        // plain old, just the text
        g.setColor( enabled ? Color.black : Color.gray );
        // Gray marks a disabled leaf only when it is not selected; a selected leaf is always white
        // on the reverse-video color.
        g.drawString( getName(), textOrigin.x, textOrigin.y );
      }        

    }
  }

  /**
  * Gets the bottom right hand corner of the leaf. This is often used when 
  *   determining the total size of all the components drawn in one category.
  *
  * @return bottom right hand corner as a point
  */
  public Point getBrhc() {
    // Returns the live point, which prepareButtons() rewrites in place.
    return brhc;
  }

  /**
  * Returns the component's display name.
  *
  * @return the display name
  */
  public String getName() {
    return componentName;
  }

  /**
  * Returns the component's file name.
  *
  * @return the file name 
  */
  public String getFileName() {
    return componentFileName;
  }

  /**
  * Returns the full name of the leaf, preceeded by all it's parent nodes. 
  *   Useful when you need to provide a listing of where something is without
  *   having to worry about the heirarchy.
  *
  * @param nameSeparator - text placed between the names
  *
  * @return the names of all the parent nodes and of this leaf, separated by
  *   nameSeparator
  */
  public String getCategoryHierarchy( String nameSeparator ) {
    // we have a parent, so ask them for their name, then add the separator
    //   and then ourself
    if ( parentNode != null ) {
      // Recurses up through the parent nodes. For example, a parent hierarchy of "root/A",
      // separator "/" and name "Adder" give "root/A/Adder". Only a leaf with no parent returns its
      // bare name.
      return new StringBuffer( String.valueOf( parentNode.getCategoryHierarchy( nameSeparator ) ) ).
                              append( nameSeparator ).
                              append( getName() ).
                              toString();
    }

    // oh well, just deliever our own name
    return getName();
  }

  /**
  * Returns the data that the user associated with this object.
  *
  * @return component data, null if none
  */
  public Object getObject() {
    return componentObject;
  }

  /**
  * Gets a internal use pointer to get to the button which the leaf is using 
  *   to represent itself. 
  * CAUTION! You shouldn't be using this to change the contents of the 
  *   component!
  *
  * @return button used to click on the component.
  */
  public TwoImageButton getButton() {
    return componentButton;
  }

  /**
  * Sets whether or not this leaf is enabled. A disabled leaf draws its name
  *   in gray when not selected.
  *
  * @param enableStatus - true if you want the leaf to go to enabled, false if
  * you want it disabled.
  */
  public void setEnable( boolean enableStatus ) {
    // Only the text color depends on this flag; the button is not changed.
    enabled = enableStatus;
  }

  /**
  * Indicates whether or the leaf is currently enabled or disabled.
  *
  * @return true if the leaf is enabled, false if else
  */
  public boolean isEnabled() {
    return enabled;
  }

  /**
  * Passes along the mouseDown() event to the button used to select the 
  *   component while a mouse press,
  *
  * @param event - the generated mouse event
  * @param x - the 'x' location of the event
  * @param y - the 'y' location of the event
  *
  * @return true if the mouseDown() was successfully handled, false if else
  */
  public boolean mouseDown( Event event, int x, int y ) {
    // Mouse events go straight to the button with the coordinates unchanged.
    return componentButton.mouseDown( event, x, y );
  }

  /**
  * Passes along the mouseUp() event to the button used to select the 
  *   component, while a mouse release.
  *
  * @param event - the generated mouse event
  * @param x - the 'x' location of the event
  * @param y - the 'y' location of the event
  *
  * @return true if the mouseUp() was successfully handled, false if else
  */
  public boolean mouseUp( Event event, int x, int y ) {
    return componentButton.mouseUp( event, x, y );
  }

  /**
  * Passes along the mouseDrag() event to the button used to select the 
  *   component, while a mouse drag is occurring. 
  *
  * @param event - the generated mouse event
  * @param x - the 'x' location of the event
  * @param y - the 'y' location of the event
  *
  * @return true if the mouseDrag() was successfully handled, false if else 
  */
  public boolean mouseDrag( Event event, int x, int y ) {
    return componentButton.mouseDrag( event, x, y );
  }
}
