package ellarel.widget.frame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import ellarel.util.AWTToolbox;
import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.gob.Gob;
import ellarel.widget.gob.MorphableGob;
import ellarel.widget.gob.VerticalLineGob;

/**
 * Scrollable drawing panel for Gobs. Everything is drawn into an offscreen workplace buffer in
 * viewport coordinates, then copied to the screen shifted by the negated scroll bar values. Screen
 * coordinates plus the bar values give viewport coordinates. Viewport times 32 divided by zoom
 * gives world coordinates. World divided by the grid spacing gives grid coordinates. With a sheet,
 * viewport and grid coordinates are also shifted by the sheet offsets.
 */
public abstract class Pane extends Panel implements ToolBarListener {

   /**
    * Snap modes for the point conversions viewport2Grid(Point) and world2Grid(Point). ROUND moves
    * to the next grid point only when more than half a spacing past the lower one; TRUNCATE always
    * keeps the lower one. The Dimension conversions always round.
    */
   public static final int SNAPTOGRIDMODE_ROUND    = 0;
   public static final int SNAPTOGRIDMODE_TRUNCATE = 1; 

   // This is the resolution of the world -the density of world Coordinates.  World coordinates correspond
   // to screen coordinates at zoomlevel 1 and magnification 1.  The gridSheetSize does not necessarily have
   // anything to do with the size of the vbar and hbar scroll bars.
   private final Dimension _screenResolution                   = new Dimension(1280, 1024);

   // trauble if less than 1x1
   private final Dimension _minimumMagnificationFactor         = new Dimension(1, 1);
   // The world size is restricted to _maximumMagnificationFactor * _screenResolution
   private final Dimension _maximumMagnificationFactor         = new Dimension(4, 4);
   // Thickness of the sizer line
   private final int _sizerThickness = 3;
   // trauble if less than 1x1
   private final Dimension _minimumZoomFactor                  = new Dimension(1, 1);
   /**
    * This maximum is also the divisor of every world/viewport conversion: viewport = world * zoom
    * / 32. One world coordinate is one viewport pixel only at zoom 32. At zoom 1, 32 world
    * coordinates share a pixel and the 1280 wide world is 40 pixels wide.
    */
   private final Dimension _maximumZoomFactor                  = new Dimension(32, 32);
   // The amount to zoom in or out by.  This is a multiplicant. But it is used as a denominator in a linear ratio
   // so be carefull.
   private final double _zoomStepMultiplicant = 1.3;

   // 0,0 will cause error!
   private final Dimension _minimumGridSheetSize               = new Dimension(1, 1);
   /**
    * At the largest spacing of 100 this sheet would be 20000 x 15000 world coordinates, beyond any
    * world size. So setGridSheetSize and setWorldGridSpacing also assert that the sheet fits the
    * current world.
    */
   private final Dimension _maximumGridSheetSize               = new Dimension(200, 150);
   // Shown at _minimumMagnification and _minimumZoomFactor the grid spacing is 1 pixel apart 1 world coordinates 
   private final Dimension _minimumWorldGridSpacing            = new Dimension(1, 1);
   // The least fine the grid can become is 100 world coordinates apart.
   private final Dimension _maximumWorldGridSpacing            = new Dimension(100, 100);

   // Minimum, current and previous size of the pane
   private Dimension minimumSize = new Dimension(30, 300);
   /**
    * getSize and contains read currentSize rather than the AWT bounds, so changeWidth and
    * zeroWidth alter the reported size without a setBounds call. previousSize holds the width that
    * unZeroWidth restores.
    */
   private Dimension currentSize = new Dimension(200, 300);
   private Dimension previousSize = new Dimension(200, 300);

   private Image backgroundImage;
   /**
    * bgoffscreen holds only the tiled background and the sheet image. workplaceBuffer holds that
    * plus the painted components, in viewport coordinates. Both always have offscreenSize, so
    * copying bgoffscreen back over a region erases whatever components were drawn there.
    */
   private Image bgoffscreen;
   private Image workplaceBuffer;

   // Current size of both offscreen buffers used for updating and repainting screen
   private Dimension offscreenSize = new Dimension(0, 0);
   private Rectangle oldClip = new Rectangle(0, 0, 0, 0);
   private Rectangle newClip = new Rectangle(0, 0, 0, 0);
   private Rectangle completeClip = new Rectangle(0, 0, 0, 0);
   private Rectangle otherCompBounds = new Rectangle(0, 0, 0, 0);

   protected Scrollbar hbar;
   protected Scrollbar vbar;

   // Texts shown by the informer
   private String informerMessage       = new String("");
   private String informerMouseLocation = new String("");

   // The gob which is currently being dragged in the pane
   private Gob draggedGob;
   // The gob which migrated into this panes boundaries
   private Gob migratingGob;
   // Which direction the gob is migrating to.
   private int migrateDirection;

   // Whether the Pane should enter "drag n drop" mode.
   private boolean dragNDropMode = false;

   /**
    * Magnification only scales the world size, to 1280 x 1024 times this factor and at most 5120 x
    * 4096; it does not enter the zoom conversions.
    */
   private Dimension magnificationFactor = new Dimension(1, 1);
   // Current zoom factor, kept separately for the horizontal and vertical directions
   private Dimension zoomFactor = new Dimension(1, 1);
   // The last painted value of the zoom factor
   private Dimension lastPaintedZoomFactor = new Dimension(1,1);

   // Maximum number of world Coordinates for the schematic drawing area.
   private Dimension worldSize = new Dimension(_screenResolution.width * magnificationFactor.width,
                                               _screenResolution.height * magnificationFactor.height);
   // The amount of world coordinates spearating two gridded points 
   // when fully zoomed out.
   private Dimension worldGridSpacing = new Dimension(1, 1);
   // this the number of grid spaces, not the actually number of grid points
   private Dimension gridSheetSize = new Dimension(0, 0);
   // These are number of gridded coordinates.  So actual pixel coordinates which align are just this number
   // multiplied by the world grid spacing.  The grid sheet is centered in the world by this offset.
   private Dimension gridSheetOriginOffset = new Dimension(0, 0);
   // When the pane is bigger than the drawable schematical window, then the viewport coordinate do not refer to 
   // the same thing as the grid coordinates or world coordinates.  So the viewport coordinates are offset
   // by viewportSheetOffset.
   private Point viewportSheetOffset = new Point(0, 0);

   // Whether there will be a drawable grid sheet image in the backgound.  The grid has nothing to do with the grid sheet,
   // the grid is a regular point lattice separated by worldGridSpacing
   private boolean sheetEnable = false; // the background grid sheet
   // Used to determine if we will be constraining "drawn" points to the "grid".
   private boolean snapToGrid = false;
   // snap to rounded grid coordinates or truncate
   private int snapToGridMode = SNAPTOGRIDMODE_ROUND;

   private VerticalLineGob sizer;
      
   /**
    * World coordinate of the visible top left corner, recorded before each zoom change.
    */
   private Point lastScrollWorldCoordinate = new Point(0,0);

   private PaneEventHandler paneEventHandler;

   /**
    * Listeners are notified in the order they were added, for the PaneEvent ids handled in
    * processComponentEvent.
    */
   private Vector paneListeners;

   public Pane() {
      // Enables component events for processComponentEvent, which routes the PaneEvents to the
      // pane listeners.
      enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
      paneListeners = new Vector();
      setLayout(new PaneLayout(this));
      // The sizer is a child component like the Gobs, so loops over the children must skip it, as
      // getScrollAreaSize does. It starts hidden.
      sizer = new VerticalLineGob(_sizerThickness);
      add(sizer);
      sizer.setVisible(false);
      vbar = new Scrollbar(Scrollbar.VERTICAL);
      hbar = new Scrollbar(Scrollbar.HORIZONTAL);
      add(BorderLayout.EAST, vbar);
      add(BorderLayout.SOUTH, hbar);
      paneEventHandler = new PaneEventHandler(this);
      vbar.addAdjustmentListener(paneEventHandler);
      hbar.addAdjustmentListener(paneEventHandler);
   }

   protected void scrollLineUp() {
      scroll();
   }

   protected void scrollLineDown() {
      scroll();
   }

   protected void scrollPageUp() {
      scroll();
   }

   protected void scrollPageDown() {
      scroll();
   }

   protected void scrollAbsolute() {
      scroll();
   }

   public Scrollbar getHorizontalScrollbar() {
      return hbar;
   }

   public Scrollbar getVerticalScrollbar() {
      return vbar;
   }

   /**
    * Bar values are positive offsets into the content, and the drawing translation is their
    * negation: a value of 100 shifts the buffer 100 pixels left or up.
    */
   protected void scroll() {
      Point scrollBarValues = getScrollBarValues();
      MessageManager.debugMsg("Pane.scroll() called - indicates Scroll Event");
      scrollAbsolute(-scrollBarValues.x, -scrollBarValues.y);
   }

   // This repaints the screen as well
   protected void scrollAbsolute(int x, int y) {
      Point scrollBarValues = getScrollBarValues();
      int newX, newY;
      newX = x;
      newY = y;
      if (newX < 0 && newX > hbar.getMaximum()) newX = scrollBarValues.x;
      if (newY < 0 && newY > vbar.getMaximum()) newY = scrollBarValues.y;
      scrollTo(newX, newY);
   }

   // This repaints the screen as well
   protected void scrollRelative(int deltaX, int deltaY) {
      Point scrollBarValues = getScrollBarValues();
      int newX, newY;
      newX = scrollBarValues.x + deltaX;
      newY = scrollBarValues.y + deltaY;
      if (newX < 0 || newX > hbar.getMaximum()) newX = scrollBarValues.x;
      if (newY < 0 || newY > vbar.getMaximum()) newY = scrollBarValues.y;
      scrollTo(-newX, -newY);
   }

   // Sets the scroll bars to the given position, clamped to the scrollable range, and repaints
   protected void panAbsolute(int x, int y) {
      Point scrollBarValues = getScrollBarValues();
      int newX, newY;
      newX = x;
      newY = y;
      
      Dimension size = getSize();
      MessageManager.debugMsg("Pane.panAbsolute() newX=" + newX + " newY=" + newY);
      
      
      // Largest start that still shows a full view: the bar maximum less the pane width, widened
      // by the vbar width when it is shown. Example: maximum 2000, pane 800, vbar 16 gives 1216.
      int maxX = hbar.getMaximum() - size.width;
      if (vbar.isVisible()) {
         maxX += vbar.getSize().width;
      }

      int maxY = vbar.getMaximum() - size.height;
      if (hbar.isVisible()) {
         maxY += hbar.getSize().height;
      }
      
      // With the bar hidden the position stays as it is; manageHorizontalScrollbar and
      // manageVerticalScrollbar reset a hidden bar to 0.
      if (!hbar.isVisible()) {
         newX = scrollBarValues.x;
      } else if (newX < 0) {
         newX = 0;
      } else if (newX > maxX) {
         newX = maxX;
      }

      if (!vbar.isVisible()) {
         newY = scrollBarValues.y;
      } else if (newY < 0) {
         newY = 0;
      } else if (newY > maxY) {
         newY = maxY;
      }

      
      
      MessageManager.debugMsg("Pane.panAbsolute() newX=" + newX + " newY=" + newY);
      // The bars are set first and the buffer is then drawn at their negated values, so screen and
      // bars agree.
      hbar.setValue(newX);
      vbar.setValue(newY);
      scrollTo(-newX, -newY);
   }

   // This repaints the screen as well
   protected void panRelative(int deltaX, int deltaY) {
      MessageManager.debugMsg("Pane.panRelative() deltaX=" + deltaX + " deltaY=" + deltaY);
      Point scrollBarValues = getScrollBarValues();
      int newX, newY;
      newX = scrollBarValues.x + deltaX;
      newY = scrollBarValues.y + deltaY;
      MessageManager.debugMsg("Pane.panRelative() newX=" + newX + " newY=" + newY);
      
      Dimension size = getSize();
      
      
      // Clamped only to 0 through each bar's maximum. Unlike panAbsolute, the visible size is not
      // subtracted and a hidden bar is not held at its value.
      if (newX < 0) {
         newX = 0;
      } else if (newX > hbar.getMaximum()) {
         newX = hbar.getMaximum();
      }

      if (newY < 0) {
         newY = 0;
      } else if (newY > vbar.getMaximum()) {
         newY = vbar.getMaximum();
      }

      
      MessageManager.debugMsg("Pane.panRelative() newX=" + newX + " newY=" + newY);
      hbar.setValue(newX);
      vbar.setValue(newY);

      scrollTo(-newX, -newY);
   }

   // Only redraw specified offscreen image on the screen
   private void scrollTo(int x, int y) {
      MessageManager.debugMsg("Pane.scrollTo(" + x + "," + y + ") called - indicates Scroll Event");
      Assert.notNull(workplaceBuffer);
      Graphics g0 = workplaceBuffer.getGraphics();
      Graphics g = getGraphics();
      g.translate(x, y);
      g.drawImage(workplaceBuffer, 0, 0, this);
      g.dispose();
      g0.dispose();
   }


   // Return vbar and hbar scroll bar values in a Point
   public Point getScrollBarValues() {
      return new Point(hbar.getValue(), vbar.getValue());
   }

   /**
    * Horizontal is decided first, using the vbar visibility from before this call; vertical then
    * sees the updated hbar. The scroll area passed on is the far right and bottom extent of the
    * content.
    */
   public void manageScrollbars() {
      Dimension upperRightCorner = getScrollAreaSize();
      manageHorizontalScrollbar(upperRightCorner);
      manageVerticalScrollbar(upperRightCorner);
   }

   protected void manageHorizontalScrollbar(Dimension upperRightCorner) {
      Dimension size = getSize();
      if (vbar.isVisible()) {
         size.width -= vbar.getSize().width;
      }
      // The bar appears only when the content is wider than the area beside the vbar; equal widths
      // keep it hidden.
      if (upperRightCorner.width > size.width) {
         if (!hbar.isVisible()) {
            hbar.setVisible(true);
         }
      } else {
         if (hbar.isVisible()) {
            // A hidden bar is reset to 0, so later translations by getScrollBarValues carry no
            // stale offset.
            hbar.setVisible(false);
            hbar.setValue(0);
         }
      }
   }

   protected void manageVerticalScrollbar(Dimension upperRightCorner) {
      Dimension size = getSize();
      if (hbar.isVisible()) {
         size.height -= hbar.getSize().height;
      }
      if (upperRightCorner.height > size.height) {
         if (!vbar.isVisible()) {
            vbar.setVisible(true);
         }
      } else {
         if (vbar.isVisible()) {
            vbar.setVisible(false);
            vbar.setValue(0);
         }
      }
   }

   /**
    * Only visible bars are updated, so manageScrollbars must run first for a bar that has just
    * appeared.
    */
   public void setScrollbarValues() {
      Dimension upperRightCorner = null;
      if (hbar.isVisible() || vbar.isVisible()) {
         upperRightCorner = getScrollAreaSize();
      }
      if (hbar.isVisible()) {
         setHorizontalScrollbarValues(upperRightCorner);
      }
      if (vbar.isVisible()) {
         setVerticalScrollbarValues(upperRightCorner);
      }
   }
   
   protected void setHorizontalScrollbarValues(Dimension upperRightCorner) {
      Dimension size = getSize();
      if (vbar.isVisible()) {
         size.width -= vbar.getPreferredSize().width;
      }
      int max = upperRightCorner.width;
      
      world2Viewport(lastScrollWorldCoordinate);

      // Visible amount is the pane width less the vbar, minimum 0, maximum the content width; the
      // current value is kept. With content 1200 wide, pane 800 and vbar 16, the visible amount is
      // 784 and AWT limits the value to 416.
      hbar.setValues(hbar.getValue(), size.width, 0, max);

      setHorizontalLineAndPageIncrements(upperRightCorner);
   }

   protected void setVerticalScrollbarValues(Dimension upperRightCorner) {
      Dimension size = getSize();
      if (hbar.isVisible()) {
         size.height -= hbar.getPreferredSize().height;
      }

      
      int max = upperRightCorner.height;

      world2Viewport(lastScrollWorldCoordinate);

      vbar.setValues(vbar.getValue(), size.height, 0, max);

      setVerticalLineAndPageIncrements(upperRightCorner);
   }

   // Sets the amount to scroll on a press of an arrow or on a page step
   protected void setHorizontalLineAndPageIncrements(Dimension upperRightCorner) {
      hbar.setUnitIncrement(10);
      // A page step is a third of the content extent, 400 pixels for content 1200 wide; an arrow
      // step is always 10 pixels.
      hbar.setBlockIncrement(upperRightCorner.width / 3);
   }

   // Sets the amount to scroll on a press of an arrow or on a page step
   protected void setVerticalLineAndPageIncrements(Dimension upperRightCorner) {
      vbar.setUnitIncrement(10);
      vbar.setBlockIncrement(upperRightCorner.height / 3);
   }

   
   // With a sheet the scroll area is the whole world in viewport coordinates,
   // otherwise it is the extent of the Gobs in the pane.
   public Dimension getScrollAreaSize() {
      // With a sheet this is the world at the current zoom: 1280 x 1024 at zoom 16 gives 640 x
      // 512. Without one it is the far right and bottom edge over all Gobs, measured from 0. An
      // empty pane gives 0 x 0, and content left of or above 0 adds nothing.
      if (sheetEnable) {
         return world2Viewport(worldSize);
      } else {
         Dimension upperRight = new Dimension(0, 0);
         Point lowerLeft = new Point(0, 0);
         for (int i = 0; i < this.getComponentCount(); i++) {
            Component comp = this.getComponent(i);
            if (comp != sizer && comp != hbar && comp != vbar) {
               // Every child other than the sizer and the two bars must be a Gob.
               Assert.notFalse(comp instanceof Gob);
               Point viewportLocation = ((Gob) comp).getViewportLocation();
               Dimension viewportSize = ((Gob) comp).getViewportSize();
               // Make element dimension
               lowerLeft.x = viewportLocation.x + viewportSize.width;
               lowerLeft.y = viewportLocation.y + viewportSize.height;
               if (upperRight.width < lowerLeft.x) upperRight.width = lowerLeft.x;
               if (upperRight.height < lowerLeft.y) upperRight.height = lowerLeft.y;
            }
         }
         return upperRight;
      }
   }

   public void showSizer(int x) {
      Assert.notNull(sizer);
      MessageManager.debugMsg("Pane.showSizer called x=" + x);

      sizer.setVisible(true);
      // x is in screen coordinates. Adding the bar values places the sizer in viewport
      // coordinates, with its top at the top of the visible area. moveComponent never snaps the
      // sizer.
      Point point = new Point(x + hbar.getValue(), vbar.getValue());
      moveComponent(sizer, point);      
   }

   public void hideSizer() {
       
      MessageManager.debugMsg("Pane.hideSizer called");
      
      Assert.notNull(sizer);
      // Hidden first, then erased by redrawing its old area from the background and the other
      // components.
      sizer.setVisible(false);
      eraseComponent(sizer);
   }

   public void setBounds(int x, int y, int width, int height) {
      MessageManager.debugMsg("Pane.reshape called x=" + x + " y=" + y + " w=" + width + " h=" + height);
      // currentSize is set before super.setBounds so that getSize, which reads currentSize,
      // already reports the new size to anything super triggers.
      currentSize.width = width;
      currentSize.height = height;
      super.setBounds(x, y, width, height);
   }

  public void setMinimumSize(Dimension minSize) {
     minimumSize = minSize;
  }
   
   /**
    * Adds a signed delta to the recorded width and remembers the width before it. Only the
    * recorded size changes; the AWT bounds are left to the layout.
    */
   public void changeWidth(int width) {
      previousSize.width = currentSize.width;
      currentSize.width += width;
   }
   
   /**
    * Calling this twice stores 0 as the previous width, after which unZeroWidth restores 0.
    */
   public void zeroWidth() {
      MessageManager.debugMsg("Pane.zeroWidth()");
      previousSize.width = currentSize.width;
      currentSize.width = 0;
      // show/hide pane request
      dispatchEvent(new PaneEvent(this, 2002));
   }
   
   /**
    * Restores the width saved by zeroWidth and clears the saved width.
    */
   public void unZeroWidth() {
      MessageManager.debugMsg("Pane.unZeroWidth()");
      currentSize.width = previousSize.width;
      previousSize.width = 0;
      // show/hide pane request
      dispatchEvent(new PaneEvent(this, 2002));

   }
   
   public synchronized boolean contains(Point point) {
      return contains(point.x, point.y);
   }

   public synchronized boolean contains(int x, int y) {
      // Tests the recorded size, not the bounds, and both edges count as inside: with width 200, x
      // = 200 is contained.
      if ((x < 0) || (x > currentSize.width) || (y < 0) || (y > currentSize.height)) {
         return false;
      }
      return true;

   }

   /**
    * Returns a copy, which several methods here shrink by the bar sizes.
    */
   public Dimension getSize() {
      return new Dimension(currentSize);
   }

   ////////////////////////////////////////////////////////////////////////
   ////////////////////// Methods related to zooming //////////////////////
   ////////////////////////////////////////////////////////////////////////

   public void setSheetEnable(boolean state) {
      sheetEnable = state;
   }

   public void setSnapToGridEnable(boolean state) {
      snapToGrid = state;
   }

   public void setSnapToGridMode(int mode) {
      Assert.notFalse(mode == SNAPTOGRIDMODE_ROUND || mode == SNAPTOGRIDMODE_TRUNCATE);
      snapToGridMode = mode;      
   }
   
   boolean getSheetEnable() {
      return sheetEnable;
   }

   boolean getSnapToGrid() {
      return snapToGrid;
   }

   public void zoom() {
      
   }

   public Dimension getScreenResolution() {
      return new Dimension(_screenResolution);
   }

   /**
    * The factor must lie between 1 and 4 in both directions. The sheet offset is re-centred in
    * grid units: with spacing 10 and a 100 x 80 sheet at factor 1, the world is 128 x 102 grid
    * spaces and the offset is (14, 11). Set the magnification before a large sheet or spacing,
    * since those setters assert against the world size current at that time.
    */
   public void setMagnificationFactor(Dimension magnificationFactor) {
      Assert.notFalse(magnificationFactor.width >= _minimumMagnificationFactor.width &&
                      magnificationFactor.height >= _minimumMagnificationFactor.height &&
                      magnificationFactor.width <= _maximumMagnificationFactor.width &&
                      magnificationFactor.height <= _maximumMagnificationFactor.height);
      this.magnificationFactor = new Dimension(magnificationFactor);
      this.worldSize = new Dimension(_screenResolution.width * this.magnificationFactor.width,
                                     _screenResolution.height * this.magnificationFactor.height);
      // Recompute the grid sheet origin offset based on new world size
      Dimension worldInGrid = world2Grid(worldSize);
      this.gridSheetOriginOffset = new Dimension( (worldInGrid.width - gridSheetSize.width)/2 ,
                                                  (worldInGrid.height - gridSheetSize.height)/2);
   }

   /**
    * A 200 x 150 sheet at spacing 10 is 2000 x 1500 world coordinates and needs magnification 2
    * (2560 x 2048) to pass these checks.
    */
   public void setGridSheetSize(Dimension gridSheetSize) {
      Assert.notNull(gridSheetSize);
      Assert.notFalse(gridSheetSize.width >= _minimumGridSheetSize.width);
      Assert.notFalse(gridSheetSize.height >= _minimumGridSheetSize.height);
      Assert.notFalse(gridSheetSize.width <= _maximumGridSheetSize.width);
      Assert.notFalse(gridSheetSize.height <= _maximumGridSheetSize.height);
      // Gridded size sheet must also be smaller than the current worldSize
      Dimension sheetWorldSize = grid2World(gridSheetSize);
      Assert.notFalse(sheetWorldSize.width <= worldSize.width);
      Assert.notFalse(sheetWorldSize.height <= worldSize.height);
      this.gridSheetSize = gridSheetSize;
      
      // Recompute the grid sheet origin offset based on new world size
      Dimension worldInGrid = world2Grid(worldSize);
      this.gridSheetOriginOffset = new Dimension( (worldInGrid.width - gridSheetSize.width)/2 ,
                                                  (worldInGrid.height - gridSheetSize.height)/2);
   }

   public Dimension getGridSheetSize() {
      return new Dimension(gridSheetSize);
   }

   public Dimension getGridSheetOriginOffset() {
      return new Dimension(gridSheetOriginOffset);
   }

   public Dimension getWorldSize() {
      return new Dimension(worldSize);
   }

   /**
    * Zero when no sheet is shown. A 100 x 80 sheet at spacing 10 is 1000 x 800 world coordinates,
    * or 500 x 400 at zoom 16.
    */
   public Dimension getViewportSheetSize() {
      Dimension gridedSheetSize = new Dimension(0, 0);
      if (sheetEnable) {
         gridedSheetSize = world2Viewport(new Dimension(worldGridSpacing.width * gridSheetSize.width,
                                                        worldGridSpacing.height * gridSheetSize.height));
      }
      return gridedSheetSize;
   }

   public Dimension getWorldSheetSize() {
      return new Dimension(0,0);
   }
                                                                          

   public void setWorldGridSpacing(Dimension gridSpacing) {
      Assert.notNull(gridSpacing);
      Assert.notFalse(gridSpacing.width >= _minimumWorldGridSpacing.width);
      Assert.notFalse(gridSpacing.height >= _minimumWorldGridSpacing.height);
      Assert.notFalse(gridSpacing.width <= _maximumWorldGridSpacing.width);
      Assert.notFalse(gridSpacing.height <= _maximumWorldGridSpacing.height);
      this.worldGridSpacing = gridSpacing;
      // Gridded size sheet must also be smaller than the current worldSize
      Dimension sheetWorldSize = grid2World(gridSheetSize);
      Assert.notFalse(sheetWorldSize.width <= worldSize.width);
      Assert.notFalse(sheetWorldSize.height <= worldSize.height);
      // Recompute the grid sheet origin offset based on new world grid
      Dimension worldInGrid = world2Grid(worldSize);
      this.gridSheetOriginOffset = new Dimension( (worldInGrid.width - gridSheetSize.width)/2 ,
         (worldInGrid.height - gridSheetSize.height)/2);

   }

   /**
    * Returns the stored object itself, and setWorldGridSpacing keeps the caller's object. Changing
    * either Dimension later changes the spacing without the range checks.
    */
   public Dimension getWorldGridSpacing() {
      return worldGridSpacing;
   }

   public Dimension getMaximumWorldGridSpacing() {
      return _maximumWorldGridSpacing;
   }

   public Point screen2Viewport(Point point) {
      Assert.notNull(point);
      return screen2Viewport(point.x, point.y);
   }

   // Convert from screen coordinates to viewport coordinates
   // by adding the scroll bar positions and, with a sheet, the sheet offset.
   public Point screen2Viewport(int x, int y) {
      Point point = new Point(x + hbar.getValue(), y + vbar.getValue());

      if (sheetEnable) {
         return new Point(point.x + viewportSheetOffset.x , point.y + viewportSheetOffset.y);
      } else {
         return point;
      }
   }

   // Inverse transform for a viewport point to a world point
   public Point viewport2World(Point point) {
      Point out = new Point(0, 0);
      
      Point viewportSheetPoint = new Point(point.x, point.y);
      // Now compensate for any sheet offset before converting to world coordinates
      if (sheetEnable) {
         viewportSheetPoint = new Point(viewportSheetPoint.x - viewportSheetOffset.x, viewportSheetPoint.y - viewportSheetOffset.y);
      }
      
      // Convert to world coordinates
      out.x = (viewportSheetPoint.x * _maximumZoomFactor.width) / zoomFactor.width;
      out.y = (viewportSheetPoint.y * _maximumZoomFactor.height) / zoomFactor.height;
      return out;
   }

   // Converts a world point to the viewport.  The truncated result is
   // transformed back and bumped up by one when the truncation lost more
   // than half a viewport pixel.
   public Point world2Viewport(Point point) {
      Assert.notNull(point);
      
      Point out = new Point(0, 0);
      
      Point viewportSheetPoint = new Point(0, 0);
      // justAbove is the world length of one viewport pixel, 10 at zoom 3. Example at zoom 3:
      // world 21 truncates to 1, which maps back to 10. The 11 lost is more than 5, so the result
      // is 2.
      Dimension justAbove =  viewport2World(new Dimension(1,1));
      
      // Convert to viewport coordinates
      viewportSheetPoint.x = (point.x * zoomFactor.width) / _maximumZoomFactor.width;
      viewportSheetPoint.y = (point.y * zoomFactor.height) / _maximumZoomFactor.height;

      // Transforming back to check for rounding errors 
      Point worldPoint = viewport2World(viewportSheetPoint);
      if (point.x - worldPoint.x > (justAbove.width / 2)) {
         out.x = viewportSheetPoint.x + 1;
      } else {
         out.x = viewportSheetPoint.x;
      }
      if (point.y - worldPoint.y > (justAbove.height / 2)) {
         out.y = viewportSheetPoint.y + 1;
      } else {
         out.y = viewportSheetPoint.y;
      }

      // Only points get the sheet offset; world2Viewport(Dimension) leaves sizes unshifted.
      if (sheetEnable) {
         // Now compensate for any sheet offset after converting to viewport coordinates
         out.x += viewportSheetOffset.x;
         out.y += viewportSheetOffset.y;
      }

      
      return out;
   }

   /**
    * Example at zoom 32 with spacing 10: viewport 17 gives grid 1, which maps back to 10. The
    * remaining 7 is more than half of 10, so ROUND gives 2 and TRUNCATE gives 1.
    */
   public Point viewport2Grid(Point point) {
      Assert.notNull(point);
      Point out               = new Point(0, 0);
      Point gridPoint         = new Point(0, 0);
      Point gridPoint2Viewport    = new Point(0, 0);
      
      Dimension spacingViewport = world2Viewport(worldGridSpacing);

      Point viewportSheetPoint = new Point(point.x, point.y);
      // Now compensate for any sheet offset before converting to grid coordinates
      if (sheetEnable) {
         viewportSheetPoint = new Point(viewportSheetPoint.x - viewportSheetOffset.x,viewportSheetPoint.y - viewportSheetOffset.y);
      } 
      // Convert to grid from a viewport point
      gridPoint.x = (viewportSheetPoint.x * _maximumZoomFactor.width) / (zoomFactor.width * worldGridSpacing.width);
      gridPoint.y = (viewportSheetPoint.y * _maximumZoomFactor.height) / (zoomFactor.height * worldGridSpacing.height);
      // Now lets see what this grid point corresponds to in the viewport
      gridPoint2Viewport.x = (gridPoint.x * worldGridSpacing.width * zoomFactor.width) / _maximumZoomFactor.width;
      gridPoint2Viewport.y = (gridPoint.y * worldGridSpacing.height * zoomFactor.height) / _maximumZoomFactor.height;

      if ( (viewportSheetPoint.x - gridPoint2Viewport.x > (spacingViewport.width / 2)) &&
            (snapToGridMode == SNAPTOGRIDMODE_ROUND)) {
         // closest choice is the next grid point
         out.x = gridPoint.x + 1;
      } else {
         out.x = gridPoint.x;
      }

      if ( (viewportSheetPoint.y - gridPoint2Viewport.y > (spacingViewport.height / 2)) &&
           (snapToGridMode == SNAPTOGRIDMODE_ROUND)) {
         // closest choice is the next grid point
         out.y = gridPoint.y + 1;
      } else {
         out.y = gridPoint.y;
      }

      // With a sheet, grid coordinates are relative to the sheet's top left corner rather than the
      // world origin.
      if (sheetEnable) {
         // Now compensate for any sheet offset after converting to grid coordinates
         out.x -= gridSheetOriginOffset.width;
         out.y -= gridSheetOriginOffset.height;
      }

      return out;
   }

   public Point grid2Viewport(Point point) {
      Assert.notNull(point);
      return grid2Viewport(point.x, point.y);
   }

   /**
    * Inverse of viewport2Grid. The sheet offset is added in grid units before scaling, and the
    * viewport sheet offset after it.
    */
   public Point grid2Viewport(int gridPointX, int gridPointY) {
      Point point = new Point(gridPointX, gridPointY);
      Point out = new Point(0, 0);
      // Now compensate for any sheet offset before converting from grid coordinates
      if (sheetEnable) {
         point.x += gridSheetOriginOffset.width;
         point.y += gridSheetOriginOffset.height;
      }

      // Go to viewport from grid point
      out.x = (point.x * worldGridSpacing.width * zoomFactor.width) / _maximumZoomFactor.width;
      out.y = (point.y * worldGridSpacing.height * zoomFactor.height) / _maximumZoomFactor.height;

      if (sheetEnable) {
         out.x += viewportSheetOffset.x;
         out.y += viewportSheetOffset.y;
      }

      return out;
   }

   /**
    * Example with spacing 10: world 15 stays grid 1, because exactly half is not more than half,
    * while 16 rounds to 2. Negative values always move toward zero: -15 and -16 both give -1.
    */
   public Point world2Grid(Point point) {
      Assert.notNull(point);
      Point out = new Point(0, 0);
      Point gridPoint = new Point(0, 0);
      Point gridPoint2Viewport = new Point(0, 0);

      // First we go from world to grid gridPoint and convert
      // There may be a gridded point lost in the determination
      gridPoint.x = point.x / worldGridSpacing.width;
      gridPoint.y = point.y / worldGridSpacing.height;
      gridPoint2Viewport.x = gridPoint.x * worldGridSpacing.width;
      gridPoint2Viewport.y = gridPoint.y * worldGridSpacing.height;

      if ( (point.x - gridPoint2Viewport.x > (worldGridSpacing.width / 2)) &&
           (snapToGridMode == SNAPTOGRIDMODE_ROUND)) {
         out.x = gridPoint.x + 1;
      } else {
         out.x = gridPoint.x;
      }
      if ( (point.y - gridPoint2Viewport.y > (worldGridSpacing.height / 2)) &&
           (snapToGridMode == SNAPTOGRIDMODE_ROUND)) {
         out.y = gridPoint.y + 1;
      } else {
         out.y = gridPoint.y;
      }

      if (sheetEnable) {
         // Now compensate for any sheet offset after converting to grid coordinates
         out.x -= gridSheetOriginOffset.width;
         out.y -= gridSheetOriginOffset.height;
      }

      return out;
   }

   /**
    * Exact: no rounding, only the sheet offset when a sheet is shown.
    */
   public Point grid2World(Point point) {
      Assert.notNull(point);
      Point gridPoint = new Point(point.x, point.y);
      Point out = new Point(0, 0);

      // Now compensate for any sheet offset before converting to world coordinates
      if (sheetEnable) {
         gridPoint.x += gridSheetOriginOffset.width;
         gridPoint.y += gridSheetOriginOffset.height;
      }
      
      out.x = gridPoint.x * worldGridSpacing.width;
      out.y = gridPoint.y * worldGridSpacing.height;

      return out;
   }

   // The following performs the same as above but on dimensions instead of points
   public Dimension viewport2World(Dimension dim) {
      Dimension out = new Dimension(0, 0);
      
      // Convert to world coordinates
      out.width = (dim.width * _maximumZoomFactor.width) / zoomFactor.width;
      out.height = (dim.height * _maximumZoomFactor.height) / zoomFactor.height;
      
      return out;
   }

   public Dimension world2Viewport(Dimension worldDim) {
      Assert.notNull(worldDim);

      Dimension viewportDim = new Dimension(0,0);
      Dimension backTransformedDim = new Dimension(0,0);

      // used to check if viewport pixel addition was needed -- has the same meaning back in world coordinates 
      Dimension justAbove =  viewport2World(new Dimension(1,1));
      // Convert to viewport coordinates
      viewportDim.width = (worldDim.width * zoomFactor.width) / _maximumZoomFactor.width;
      viewportDim.height = (worldDim.height * zoomFactor.height) / _maximumZoomFactor.height;
      // Transforming back shows how much was lost by truncation
      backTransformedDim = viewport2World(viewportDim);
      if (worldDim.width - backTransformedDim.width > (justAbove.width / 2)) {
         viewportDim.width++;
      }
      if (worldDim.height - backTransformedDim.height > (justAbove.height / 2)) {
         viewportDim.height++;
      }

      return viewportDim;
   }
   
   /**
    * Sizes always round regardless of snapToGridMode, and no sheet offset applies.
    */
   public Dimension viewport2Grid(Dimension viewportDim) {
      Assert.notNull(viewportDim);
      Dimension gridDim = new Dimension(0, 0);
      Dimension gridDim2Viewport = new Dimension(0,0);
      Dimension justAboveSpacingInViewport =  world2Viewport(worldGridSpacing); // used to check if viewport pixel addition was needed

      gridDim.width = (viewportDim.width * _maximumZoomFactor.width) / (zoomFactor.width * worldGridSpacing.width);
      gridDim.height = (viewportDim.height * _maximumZoomFactor.height) / (zoomFactor.height * worldGridSpacing.height);
      // Now lets see what this grid size corresponds to in the viewport
      gridDim2Viewport = grid2Viewport(gridDim);
      
      // Check if the size got lost in the truncation process
      if (viewportDim.width - gridDim2Viewport.width > (justAboveSpacingInViewport.width / 2)) {
         gridDim.width++;
      }
      if (viewportDim.height - gridDim2Viewport.height > (justAboveSpacingInViewport.height / 2)) {
         gridDim.height++;
      }

      return gridDim;
   }
   
   public Dimension grid2Viewport(Dimension gridPoint) {
      Dimension out = new Dimension(0, 0);
      Assert.notNull(gridPoint);
      out.width = (gridPoint.width * worldGridSpacing.width * zoomFactor.width) / _maximumZoomFactor.width;
      out.height = (gridPoint.height * worldGridSpacing.height * zoomFactor.height) / _maximumZoomFactor.height;
      return out;
   }

   // Cast to the nearest grid size, rounding up when more than half a grid spacing was truncated
   public Dimension world2Grid(Dimension point) {
      Assert.notNull(point);

      Dimension gridPoint = new Dimension(0, 0);
      Dimension gridPoint2World = new Dimension(0,0);
      
      // First we go from world to grid gridPoint and convert
      // There may be a gridded point lost in the determination
      gridPoint.width = point.width / worldGridSpacing.width;
      gridPoint.height = point.height / worldGridSpacing.height;
      gridPoint2World = grid2World(gridPoint);
      // Check if point to be converted into grid points got lost in the truncation process
      if ((point.width - gridPoint2World.width) > (worldGridSpacing.width / 2)) {
         gridPoint.width++;
      }
      if ((point.height - gridPoint2World.height) > (worldGridSpacing.height / 2)) {
         gridPoint.height++;
      }
      return gridPoint;
   }

   public Dimension grid2World(Dimension gridPoint) {
      Dimension point = new Dimension(0, 0);
      Assert.notNull(gridPoint);
      point.width = gridPoint.width * worldGridSpacing.width;
      point.height = gridPoint.height * worldGridSpacing.height;
      return point;
   }

   private void updateGobBounds() {
      // Update Gobs bounds after a zoom so that the clips used for redrawing stay valid
      Component component;
      for (int i = 0; i < this.getComponentCount(); i++) {
         component = getComponent(i);
         if (component instanceof Gob) {
            ((Gob) component).updateBoundsAfterZoom();
         }
      }
   }

   // Hook for subclasses to draw a picture on the sheet behind
   // the Gobs to aid in their layout and position
   public void paintSheetImage(Graphics g) {
   }
   
   public void setZoomFactor(int zoomFactor) {
      setZoomFactor(new Dimension(zoomFactor, zoomFactor));
   }

   /**
    * Out-of-range values are ignored silently. Unlike zoomTo, nothing is recorded, updated or
    * repainted.
    */
   public void setZoomFactor(Dimension zoomFactor) {
      Assert.notNull(zoomFactor);
      if (zoomFactor.width >= this._minimumZoomFactor.width &&
          zoomFactor.height >= this._minimumZoomFactor.height &&
          zoomFactor.width <= this._maximumZoomFactor.width &&
          zoomFactor.height <= this._maximumZoomFactor.height
          ) {
         this.zoomFactor = new Dimension(zoomFactor);
      }
   }

   /**
    * Returns the field itself; zoomIn and zoomOut change that object in place.
    */
   public Dimension getZoomFactor() {
      return this.zoomFactor;
   }

   public Dimension getMaximumZoomFactor() {
      return this._maximumZoomFactor;
   }

   public void setLastScrollWorldCoordinate(Point point) {
      Assert.notNull(point);
      MessageManager.debugMsg("Pane.setLastScrollWorldCoordinate called x=" + point.x + " y=" + point.y);
      lastScrollWorldCoordinate = point;
   }

   // Records the world coordinate of the visible top left corner
   private void recordPresentScrollWorldCoordinate() {
      
      Point viewport;
      Point scrollBarValues = getScrollBarValues();
      
      // A hidden bar contributes 0 for its axis, which is also the value left on a hidden bar by
      // manageHorizontalScrollbar and manageVerticalScrollbar.
      if (hbar.isVisible() && vbar.isVisible()) {
         viewport = new Point(scrollBarValues.x, scrollBarValues.y);
         setLastScrollWorldCoordinate(viewport2World(viewport));
         
      } else if (hbar.isVisible()) {
         viewport = new Point(scrollBarValues.x, 0);
         setLastScrollWorldCoordinate(viewport2World(viewport));
         
      } else if (vbar.isVisible()) {
         viewport = new Point(0, scrollBarValues.y);
         setLastScrollWorldCoordinate(viewport2World(viewport));
      } else {
         setLastScrollWorldCoordinate(viewport2World(new Point(0,0)));
      }
   }
   
   public void zoomIn() {
      // Allowed while zoom is at most 32 / 1.3, about 24.6, which keeps ceil(zoom * 1.3) at most
      // 32: 24 steps to 32, and 25 does not step. Ceil guarantees progress at low zoom: 1 to 2, 3,
      // 4, then 6.
      if (zoomFactor.width <= this._maximumZoomFactor.width / this._zoomStepMultiplicant &&
          zoomFactor.height <= this._maximumZoomFactor.height / this._zoomStepMultiplicant) {
         
         // Recorded before the factor changes, so the world coordinate refers to the old scale.
         recordPresentScrollWorldCoordinate();
         zoomFactor.width = (int) Math.ceil(zoomFactor.width * this._zoomStepMultiplicant);
         zoomFactor.height = (int) Math.ceil(zoomFactor.height * this._zoomStepMultiplicant);
         // Gob bounds depend on the zoom, so they are updated after the factor changes and before
         // the buffer size is checked.
         updateGobBounds();
         zoom();
         
         // Repaint and adjust the scroll bars only if a new buffer is needed
         if (needNewOffscreenBuffer()) {
            paintComponentsAndAdjustScrollBars();                 
         }
      }
   }

   public void zoomOut() {
      // Allowed only above 1.3, that is from 2 upwards, and truncation then gives at least 1.
      // Steps are not always inverse to zoomIn: 4 becomes 6 and 6 becomes 4, but 3 becomes 4 by
      // zoomIn and 5 becomes 3 by zoomOut.
      if (zoomFactor.width > (_minimumZoomFactor.width * this._zoomStepMultiplicant) &&
          zoomFactor.height > (_minimumZoomFactor.height * this._zoomStepMultiplicant)) {
         
         recordPresentScrollWorldCoordinate();
         zoomFactor.width = (int) (zoomFactor.width / this._zoomStepMultiplicant);
         zoomFactor.height = (int) (zoomFactor.height / this._zoomStepMultiplicant);
         updateGobBounds();
         zoom();
         
         if (needNewOffscreenBuffer()) {
            paintComponentsAndAdjustScrollBars();                 
         }
      }
   }

   // Arbitrary change in zoom beyond one step wide changes
   public void zoomTo(int zoomFactor) {
      zoomTo(new Dimension(zoomFactor ,zoomFactor));
   }

   // Arbitrary change in zoom beyond one step wide changes
   public void zoomTo(Dimension zoomFactor) {

      Assert.notNull(zoomFactor);
      // Out-of-range factors leave everything unchanged.
      if (zoomFactor.width >= _minimumZoomFactor.width &&
          zoomFactor.height >= _minimumZoomFactor.height &&
          zoomFactor.width <= _maximumZoomFactor.width &&
          zoomFactor.height <= _maximumZoomFactor.height) {
         
         recordPresentScrollWorldCoordinate();
         this.zoomFactor = new Dimension(zoomFactor);
         updateGobBounds();
         zoom();                 
         if (needNewOffscreenBuffer()) {
            paintComponentsAndAdjustScrollBars();                 
         }                 
      }
   }
                        
   ////////////////////////////////////////////////////////////////////////
   ////////////////////// Methods related to zooming ends /////////////////
   ////////////////////////////////////////////////////////////////////////
   
   public Dimension currentSize() {
      return new Dimension(currentSize);
   }

   public Dimension previousSize() {
      return new Dimension(previousSize);
   }
   
   /**
    * Insets are always zero, so this is the scroll area size: the world at the current zoom with a
    * sheet, the Gob extent without.
    */
   public Dimension getPreferredSize() {
      Insets insets = getInsets();
      Dimension upperRightCorner = getScrollAreaSize();
      return new Dimension(insets.left + upperRightCorner.width + insets.right, insets.top + upperRightCorner.height + insets.bottom);
   }

   public Dimension getMinimumSize() {
      Insets insets = getInsets();
      return new Dimension(insets.left + minimumSize.width + insets.right, insets.top + minimumSize.height + insets.bottom);
   }

   // No margins
   public Insets getInsets() {
      return new Insets(0, 0, 0, 0);
   }

   public void setInformerMouseLocation(String str) {
      informerMouseLocation = str;
   }

   public String getInformerMouseLocation() {
      return new String(informerMouseLocation);
   }

   public void setInformerMessage(String str) {
      informerMessage = str;
   }

   public String getInformerMessage() {
      return new String(informerMessage);
   }

   public void setDragGob(Gob draggingGob) {
      draggedGob = draggingGob;
   }
   
   Gob getDragGob() {
      return draggedGob;
   }
   
   void setDragNDropMode(boolean state) {
      MessageManager.debugMsg("Pane.setDragNDropMode() called state=" + state);
      dragNDropMode = state;
   }

   private boolean dragNDropEnabled() {
      return dragNDropMode;
   }

   // Adds the given presently migrating Gob to this Pane
   void addIncomingGob(Gob gob) {
      Assert.notNull(gob);
      add(gob);
   }

   void removeOutgoingGob() {
      
   }
   
   /**
    * Records the size of the last buffer made. Both buffers are always created together at one
    * size, so this one field describes both. createImage returns null while the pane is not
    * displayable.
    */
   private Image createOffscreenImage(Dimension offscreenImageSize) {
      Assert.notNull(offscreenImageSize);
      MessageManager.debugMsg("Pane.createOffscreenImage size: w=" + offscreenImageSize.width + " h =" + offscreenImageSize.height);
      Image offImg = createImage(offscreenImageSize.width, offscreenImageSize.height);
      AWTToolbox.waitForImage(this, offImg);
      offscreenSize = new Dimension(offscreenImageSize);
      return offImg;
   }

   /**
    * Waits for loading so paintBackground can read the image's width and height; null turns tiling
    * off. The new image shows only once the background buffer is rebuilt.
    */
   public void setBackgroundImage(Image image) {
      backgroundImage = image;
      if (backgroundImage != null) {
         AWTToolbox.waitForImage(this, backgroundImage);    
      }
   }
   
   // Erase the given component from the screen 
   // by redrawing the background and the other components in its area
   public void eraseComponent(Component comp) {
      MessageManager.debugMsg("Pane.eraseComponent() called");
      
      Point scrollBarValues = getScrollBarValues();
      Assert.notNull(comp);
      Point logicalLoc;
      Dimension logicalSize;
      if (comp instanceof Gob) {
         logicalLoc = ((Gob) comp).getViewportLocation();
         logicalSize = ((Gob) comp).getViewportSize();
      } else {
         logicalLoc = comp.getLocation();
         logicalSize = comp.getSize();
      }
      completeClip.x = logicalLoc.x;
      completeClip.y = logicalLoc.y;
      completeClip.width = logicalSize.width;
      completeClip.height = logicalSize.height;
      // Restores the buffer from bgoffscreen within the component's area, then repaints every
      // other visible child overlapping it; the erased component itself is skipped.
      Graphics g0 = workplaceBuffer.getGraphics();
      g0.clipRect(completeClip.x, completeClip.y, completeClip.width, completeClip.height); 
      g0.drawImage(bgoffscreen, 0, 0, this);
      // Deposit elements back into it
      Component comp0;
      for (int i = 0; i < this.getComponentCount(); i++) {
         comp0 = getComponent(i);
         if (comp0 != null && comp != comp0 && comp0.isVisible()) {
            if (comp0 instanceof Gob) {
               otherCompBounds = ((Gob) comp0).getViewportBounds();
            } else {
               otherCompBounds = comp0.getBounds();
            }
            if (completeClip.intersects(otherCompBounds)) {
               comp0.paint(g0);
            }
         }
      }

      // Now copy the updated region of the buffer onto the screen
      Graphics g = this.getGraphics();
      // The buffer is in viewport coordinates, so the screen graphics is shifted by the negated
      // bar values and only the clipped area is copied.
      g.translate(-scrollBarValues.x, -scrollBarValues.y);
      g.clipRect(completeClip.x, completeClip.y, completeClip.width, completeClip.height);          
      g.drawImage(workplaceBuffer, 0, 0, this);
      g.dispose();
      g0.dispose();
   }

   // Repaint the given clip region of the workplace buffer with the background,
   // the intersecting components and the given component, then copy it to the screen.
   private void paintGivenMovedAndOrMorphedComponent(Component component, Rectangle clipRegion) {      
      Assert.notNull(component);
      Assert.notNull(clipRegion);

      Point scrollBarValues = getScrollBarValues();
      Graphics g0 = workplaceBuffer.getGraphics();
      // Restore background
      g0.clipRect(clipRegion.x, clipRegion.y, clipRegion.width, clipRegion.height);          
      g0.drawImage(bgoffscreen, 0, 0, this);

      Component comp;
      for (int i = 0; i < this.getComponentCount(); i++) {
         comp = getComponent(i);
         if (comp != null && component != comp && comp.isVisible()) {
            if (comp instanceof Gob) {
               otherCompBounds = ((Gob) comp).getViewportBounds();
            } else {
               otherCompBounds = comp.getBounds();
            }
            if (clipRegion.intersects(otherCompBounds)) {
               comp.paint(g0);
            }
         }
      }

      // Painted last, so the moved or morphed component lies on top of whatever overlaps it.
      component.paint(g0);      
      
      // Now copy the updated region of the buffer onto the screen
      Graphics g = this.getGraphics();
      g.translate(-scrollBarValues.x, -scrollBarValues.y);
      g.clipRect(clipRegion.x, clipRegion.y, clipRegion.width, clipRegion.height);
      g.drawImage(workplaceBuffer, 0, 0, this);
      g.dispose();
      g0.dispose();
   }


   public void morphComponent(MorphableGob component) {      
      MessageManager.debugMsg("Pane.morphComponent() called");
      Assert.notNull(component);
      Assert.notFalse(component instanceof MorphableGob);
      // New bounds are computed first, and the union of the old and new bounds is then redrawn so
      // the vacated part is cleared. If the new extent needs a different buffer size, everything
      // is repainted instead.
      component.updateBounds( workplaceBuffer.getGraphics() );
      if (needNewOffscreenBuffer()) {
         paintComponentsAndAdjustScrollBars();
      } else {
         // old bounds
         oldClip = component.getOldViewportBounds();
         // new bounds
         newClip = component.getViewportBounds();
         completeClip = oldClip.union(newClip);
         paintGivenMovedAndOrMorphedComponent(component, completeClip);
      }
   }
   
   // Move the logical location to the given location
   public boolean moveComponent(Component component, Point newLocation) {
      MessageManager.debugMsg("Pane.moveComponent() called");
      MessageManager.debugMsg("Free:" + Runtime.getRuntime().freeMemory() +
                              " Used:" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));      
      
      Assert.notNull(component);
      Assert.notNull(newLocation);
      
      // Location of the component before moving
      Point locationBefore;
      if (component instanceof Gob) {
         locationBefore = ((Gob) component).getViewportLocation();
      } else {
         locationBefore = component.getLocation();
      }
      
      // What are the bounds of the moving Gob before and after moving
      Point  oldP0;
      Dimension oldLogicalSize;
      Point  newP0;
      Dimension newLogicalSize;
      
      Point gridPoint;
      Point gridPoint2;
      boolean gridPointChanged = true;
      
      Point targetPoint;
      
      // Snap the target location to the grid if need be
      if (component != sizer && snapToGrid)  {
         // gridPoint = new grid point where the user placed their Gob's edge
         gridPoint = viewport2Grid(newLocation);
         // gridPoint2 = this is the old grid point placed for the Gob before
         gridPoint2 = viewport2Grid(locationBefore);
         // check that that gridPointChanged
         if (gridPoint.x == gridPoint2.x &&
             gridPoint.y == gridPoint2.y) {
            gridPointChanged = false;
         } else {
            gridPointChanged = true;
         }
         targetPoint = grid2Viewport(viewport2Grid(newLocation));
         
      } else {
         targetPoint = newLocation;
      }

      // If we are on a grid... then see if the new grid gridPoint is different,
      // if it is not, do not redraw...
      if (component != sizer && snapToGrid && !(snapToGrid && gridPointChanged)) {
         return false;
      } else {

         Point logicalLoc;
         Dimension logicalSize;      
         if (component instanceof Gob) {
            logicalLoc = ((Gob) component).getViewportLocation();
            logicalSize = ((Gob) component).getViewportSize();
         } else {
            logicalLoc = component.getLocation();
            logicalSize = component.getSize();
         }      
         
         // What are the bounds of the moving Gob before and after moving
         oldP0 = logicalLoc;
         oldLogicalSize = logicalSize;
         newP0 = targetPoint;
         newLogicalSize = oldLogicalSize;
      
                  
         
         oldClip.x = oldP0.x;
         oldClip.y = oldP0.y;
         oldClip.width = oldLogicalSize.width;
         oldClip.height = oldLogicalSize.height;
         
         newClip.x = newP0.x;
         newClip.y = newP0.y;
         newClip.width = newLogicalSize.width;
         newClip.height = newLogicalSize.height;
         
         // The clip covers both the old and the new position, so the old area is repainted from
         // the background.
         completeClip = oldClip.union(newClip);

         // Moved before painting, so the component draws at its new place within that clip.
         component.setLocation(targetPoint);

         paintGivenMovedAndOrMorphedComponent(component, completeClip);
         
         return true;
      }
   }

   // Move the logical location to the given location
   public boolean moveMorphComponent(MorphableGob component, Point newLocation) {
      MessageManager.debugMsg("Pane.moveMorphComponent() called");
      MessageManager.debugMsg("Free:" + Runtime.getRuntime().freeMemory() +
                              " Used:" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));      
      Assert.notNull(component);
      Assert.notFalse(component instanceof MorphableGob);
      Assert.notNull(newLocation);
      
      Point locationBefore;
      
      Point gridPoint;
      Point gridPoint2;
      boolean gridPointChanged = true;
      
      Point targetPoint;
      
      // Snap the target location to the grid if need be
      if (snapToGrid)  {
         // gridPoint = new grid point where the user placed their Gob's edge
         gridPoint = viewport2Grid(newLocation);
         
         // gridPoint2 = this is the old grid point placed for the Gob before
         locationBefore = component.getViewportLocation();
         gridPoint2 = viewport2Grid(locationBefore);
         // check that that gridPointChanged
         if (gridPoint.x == gridPoint2.x &&
             gridPoint.y == gridPoint2.y) {
            gridPointChanged = false;
         } else {
            gridPointChanged = true;
         }
         targetPoint = grid2Viewport(viewport2Grid(newLocation));
      } else {
         targetPoint = newLocation;
      }

      // If we are on a grid... then see if the new grid gridPoint is different,
      // if it is not, do not redraw...
      if (snapToGrid && !(snapToGrid && gridPointChanged)) {
         return false;
      } else {

         // The old and new viewport bounds are read after updateBounds, and their union is
         // redrawn.
         Graphics wbg = workplaceBuffer.getGraphics();
         component.updateBounds(wbg, targetPoint);
         wbg.dispose();

         oldClip = component.getOldViewportBounds();
         newClip = component.getViewportBounds();
         completeClip = oldClip.union(newClip);         
         
         paintGivenMovedAndOrMorphedComponent(component, completeClip);
         
         return true;
      }

   }
 
   public void repaint() {
      MessageManager.debugMsg("Pane.repaint() called");
      super.repaint();
   }

   public void paintComponents(Graphics g) {
      MessageManager.debugMsg("Pane.paintComponents(Graphics g) called -invoking Pane.paint(Graphics g)");
      // Repaints the whole pane through paint, in place of the container's own painting of its
      // children.
      paint(g);
   }

   // Paint all the visible components into the workplace buffer
   protected void paintComponents() {
      Component comp;
      for (int i = 0; i < this.getComponentCount(); i++) {
         comp = getComponent(i);
         if (comp != null && comp.isVisible()) {
            MessageManager.debugMsg("Pane.paintComponents() called i=" + i);
            
            paintComponentIntoWorkplaceBuffer(comp);                  
         }
      }
   }

   public void paintComponentIntoWorkplaceBuffer(Component comp) {
      Graphics wpg = workplaceBuffer.getGraphics();
      Point scrollBars = getScrollBarValues();
      
      Assert.notNull(comp);
      
      Point logicalLoc;
      Dimension logicalSize;
      // A MorphableGob with invalid bounds is measured with the buffer's graphics before its
      // bounds are read.
      if (comp instanceof MorphableGob) {
         if (!((MorphableGob) comp).validBounds()) ((MorphableGob) comp).updateBounds(wpg);
      }
      if (comp instanceof Gob) {
         logicalLoc = ((Gob) comp).getViewportLocation();
         logicalSize = ((Gob) comp).getViewportSize();
      } else {
         logicalLoc = comp.getLocation();
         logicalSize = comp.getSize();
      }
      // no need to intersect since we want to redraw this image in its entirety
      completeClip.x = logicalLoc.x;
      completeClip.y = logicalLoc.y;
      completeClip.width = logicalSize.width;
      completeClip.height = logicalSize.height;
                              
      
      MessageManager.debugMsg("Pane.paintComponentIntoWorkplaceBuffer() called x=" + completeClip.x + " y="
                              + completeClip.y + " w=" + completeClip.width + " h=" + completeClip.height);
      
      wpg.clipRect(completeClip.x, completeClip.y, completeClip.width, completeClip.height);          
      
      MessageManager.debugMsg("Pane.paintComponentIntoWorkplaceBuffer() - calling paint(wpg) on comp");
      comp.paint(wpg);
      wpg.dispose();
   }
   
   public void paintComponentIntoViewport(Component comp) {
      Graphics g = getGraphics();
      Graphics wpg = workplaceBuffer.getGraphics();
      Point scrollBars = getScrollBarValues();
      
      Assert.notNull(comp);

      Point logicalLoc;
      Dimension logicalSize;
      if (comp instanceof MorphableGob) {
         if (!((MorphableGob) comp).validBounds()) ((MorphableGob) comp).updateBounds(wpg);
      }
      if (comp instanceof Gob) {
         logicalLoc = ((Gob) comp).getViewportLocation();
         logicalSize = ((Gob) comp).getViewportSize();
      } else {
         logicalLoc = comp.getLocation();
         logicalSize = comp.getSize();
      }
      // no need to intersect since we want to redraw this image in its entirety
      completeClip.x = logicalLoc.x;
      completeClip.y = logicalLoc.y;
      completeClip.width = logicalSize.width;
      completeClip.height = logicalSize.height;
                              
      
      MessageManager.debugMsg("Pane.paintComponentIntoViewport() called x=" + completeClip.x + " y="
                              + completeClip.y + " w=" + completeClip.width + " h=" + completeClip.height);
      
      wpg.clipRect(completeClip.x, completeClip.y, completeClip.width, completeClip.height);          
      MessageManager.debugMsg("Pane.paintComponentIntoViewport() - calling paint(wpg) on comp");
      comp.paint(wpg);      

      // Now draw the workplaceBuffer into the viewport, undoing the scroll bar translation
      g.translate(-scrollBars.x, -scrollBars.y);
      g.clipRect(completeClip.x, completeClip.y, completeClip.width, completeClip.height);          
      g.drawImage(workplaceBuffer, 0, 0, this);
      g.dispose();
      
      wpg.dispose();
   }
   
   /**
    * Rebuilds both buffers at the size now needed, repaints background and components, lays out
    * the children and copies the result to the screen. workplaceBuffer must already exist, since
    * its graphics is taken before the new buffers are made.
    */
   private void paintComponentsAndAdjustScrollBars() {
      MessageManager.debugMsg("Pane.paintComponentsAndAdjustScrollBars() called");
      Graphics wpg = workplaceBuffer.getGraphics();
      Dimension wpbSize = getWorkplaceBufferSize();
      workplaceBuffer = createOffscreenImage(wpbSize);
      bgoffscreen = createOffscreenImage(wpbSize);
      Graphics bgg = bgoffscreen.getGraphics();
      paintBackground(bgg);            
     
      // Redraw the whole thing again into the new workplace buffer
      Assert.notNull(workplaceBuffer);
      Graphics g0 = workplaceBuffer.getGraphics();
      g0.drawImage(bgoffscreen, 0, 0, this);
      paintComponents();

      doLayout();
      
      Point scrollBars = getScrollBarValues();
      // Now paint the latest buffer onto the screen by shifting over the
      // origin by the scroll bar values
      Graphics g = getGraphics();
      g.translate(-scrollBars.x, -scrollBars.y);
      g.drawImage(workplaceBuffer, 0, 0, this);
      g.dispose();
      g0.dispose();
      bgg.dispose();
      wpg.dispose();
   }

   public void paint(Graphics g) {
      
      // Every paint redraws the whole buffer from bgoffscreen and every visible component, then
      // copies it to the screen shifted by these bar values.
      Point scrollBars = getScrollBarValues();
     
      // Recreate the offscreen buffers when they no longer have the right size
      if (needNewOffscreenBuffer()) {
         Dimension wpbSize = getWorkplaceBufferSize();
         workplaceBuffer = createOffscreenImage(wpbSize);
         bgoffscreen = createOffscreenImage(wpbSize);                 
         Graphics bgg = bgoffscreen.getGraphics();
         paintBackground(bgg);
         bgg.dispose();
      }

      Assert.notNull(workplaceBuffer);

      Graphics g0 = workplaceBuffer.getGraphics();
      // Draw the background image at 0,0 of the offscreen image
      g0.drawImage(bgoffscreen, 0, 0, this);

      paintComponents();

      // Now paint the latest buffer onto the screen by shifting over the
      // origin by the scroll bar values
      g.translate(-scrollBars.x, -scrollBars.y);
      g.drawImage(workplaceBuffer, 0, 0, this);
      g0.dispose();
   }

   // Whether the offscreen buffers have to be recreated
   private boolean  needNewOffscreenBuffer() {
      
      
      Dimension windowAreaSize = getScrollAreaSize();
      Dimension paneSize = getSize();

      MessageManager.debugMsg("Pane.needNewOffscreenBuffer() called");
      MessageManager.debugMsg("   size w=" + getSize().width + " h=" + getSize().height);
      MessageManager.debugMsg("   offscreenSize w=" + offscreenSize.width + " h=" + offscreenSize.height);
      MessageManager.debugMsg("   scrollAreaSize w=" + windowAreaSize.width + " h=" + windowAreaSize.height);
      
                              

      if (workplaceBuffer == null || bgoffscreen == null) {
         return true;   
      }

      if (lastPaintedZoomFactor.width != getZoomFactor().width && lastPaintedZoomFactor.height != getZoomFactor().height) {
         lastPaintedZoomFactor = new Dimension(getZoomFactor());
         return true;
      }

      
      boolean needNewBuffer = false;
      // Compare the needed space with the current offscreen buffer size
      if (paneSize.width <= windowAreaSize.width) {
         if (windowAreaSize.width != offscreenSize.width) {
            needNewBuffer = true;
         }         
      } else {
         if (paneSize.width > windowAreaSize.width && paneSize.width != offscreenSize.width) {
            needNewBuffer = true;            
         }         
      }

      if (paneSize.height <= windowAreaSize.height) {
         if (windowAreaSize.height != offscreenSize.height) {
            needNewBuffer = true;
         }         
      } else {
         if (paneSize.height > windowAreaSize.height && paneSize.height != offscreenSize.height) {
            needNewBuffer = true;            
         }         
      }
      return needNewBuffer;
   }

   /**
    * Same rule as needNewOffscreenBuffer: each side is the larger of pane and scroll area. Before
    * any buffer exists, only the pane size is used.
    */
   private Dimension getWorkplaceBufferSize() {
      MessageManager.debugMsg("Pane.getWorkplaceBufferSize() called");

      Dimension needBufferSize = getScrollAreaSize();
      Dimension paneSize = getSize();
      Dimension offSize = new Dimension(0, 0);
      // Without buffers the pane size is used
      if (workplaceBuffer == null || bgoffscreen == null) offSize = paneSize;                     
              
      if (workplaceBuffer != null && bgoffscreen != null) {
         if (paneSize.width <= needBufferSize.width) {
            if (needBufferSize.width == offscreenSize.width) {
               offSize.width = offscreenSize.width;
            } else  {
               offSize.width = needBufferSize.width;
            }         
         } else {
            if (paneSize.width > needBufferSize.width) {
               offSize.width = paneSize.width;
            }         
         }

         if (paneSize.height <= needBufferSize.height) {
            if (needBufferSize.height == offscreenSize.height) {
               offSize.height = offscreenSize.height;
            } else {
               offSize.height = needBufferSize.height;
            }         
         } else {
            if (paneSize.height > needBufferSize.height) {
               offSize.height = paneSize.height;
            }         
         }
      }
      return offSize;
   }

   private void paintBackground(Graphics bgg) {
      Dimension backgroundImageSize = new Dimension(0,0);
      // Tile the background image over the offscreen buffer
      if (backgroundImage != null) {
         backgroundImageSize.width = backgroundImage.getWidth(this);
         backgroundImageSize.height = backgroundImage.getHeight(this);
         Assert.notFalse(backgroundImageSize.width != -1 && backgroundImageSize.height != -1);
         // Tiles from 0,0 across offscreenSize. The image must report its size, which
         // setBackgroundImage waits for.
         for (int x = 0; x < offscreenSize.width; x += backgroundImageSize.width) {
            for (int y = 0; y < offscreenSize.height; y += backgroundImageSize.height) {
               bgg.drawImage(backgroundImage, x, y, this);
            }
         }
      }
      
      if (sheetEnable)    {
         
         Dimension paneSize = getSize();
         Dimension sizeInViewport = getViewportSheetSize();
         
         // Set the top left corner of the grid sheet to the offset of the drawable viewport sheet 
         viewportSheetOffset = new Point(0, 0); // TL is default

         if (paneSize.width > sizeInViewport.width) paneSize.height -= hbar.getSize().height;
         if (paneSize.height > sizeInViewport.height) paneSize.width -= vbar.getSize().width;

         if (paneSize.width > sizeInViewport.width &&
             paneSize.height > sizeInViewport.height) {
            viewportSheetOffset = grid2Viewport(viewport2Grid(new Point( (paneSize.width - sizeInViewport.width) / 2 ,
                                                                         (paneSize.height - sizeInViewport.height) / 2)
                                                              ));
         } else if (paneSize.width > sizeInViewport.width) {
            viewportSheetOffset = grid2Viewport(viewport2Grid(new Point( (paneSize.width - sizeInViewport.width) / 2 ,
                                                                         (paneSize.height - sizeInViewport.height) / 2)
                                                              ));
            viewportSheetOffset.y = 0;
         } else if (paneSize.height > sizeInViewport.height) {
            viewportSheetOffset = grid2Viewport(viewport2Grid(new Point( (paneSize.width - sizeInViewport.width) / 2,
                                                                         (paneSize.height - sizeInViewport.height) / 2)
                                                  ));
            viewportSheetOffset.x = 0;
         } else {
            viewportSheetOffset = new Point(0,0);
         }
         viewportSheetOffset = new Point(0,0);
         bgg.getClip();

         // The sheet image goes into the background buffer, so erasing a component restores it as
         // well.
         paintSheetImage(bgg);
      }
   }

   public void update(Graphics g) {
      MessageManager.debugMsg("Pane.update() called");
      paint(g);
   }

   void addPaneListener(PaneListener pl) {
      Assert.notNull(pl);
      paneListeners.addElement(pl);
   }
      
   /**
    * PaneEvents are not passed to super, so ordinary component listeners never see them; ids other
    * than 2000 to 2002 are dropped.
    */
   protected void processComponentEvent(ComponentEvent componentEvent) {
      if (componentEvent instanceof PaneEvent) {
         PaneEvent paneEvent = (PaneEvent) componentEvent;
      
         switch (paneEvent.getID()) {
            case 2000: // display message request
               for (int i = 0; i < paneListeners.size(); i++) {
                  ((PaneListener) paneListeners.elementAt(i)).displayMessageRequest(paneEvent);
               }
               break;
            case 2001: // update mouse location request
               for (int i = 0; i < paneListeners.size(); i++) {
                  ((PaneListener) paneListeners.elementAt(i)).updateMouseLocationRequest(paneEvent);
               }
               break;
            case 2002: // show/hide pane request
               for (int i = 0; i < paneListeners.size(); i++) {
                  ((PaneListener) paneListeners.elementAt(i)).showHidePaneRequest(paneEvent);
               }
               break;
            default:
               break;
         }
      } else {
         super.processComponentEvent(componentEvent);
      }
   }

   public void releaseDragNDropGob() {
      
   }

   public void aquireDragNDropGob(Gob remoteGob, int x, int y) {

   }

   public void regularButtonPressed(ToolBarEvent toolBarEvent) {
      
   }      
}
