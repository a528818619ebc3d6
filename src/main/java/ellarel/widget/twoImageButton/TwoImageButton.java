package ellarel.widget.twoImageButton;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.FilteredImageSource;

import ellarel.util.AWTToolbox;
import ellarel.util.Assert;
import ellarel.widget.toolkit.BleachImageFilter;

/**
 * Canvas that shows one image while raised and another while inset. When disabled it shows a
 * bleached copy of the raised image. Mouse events go to a ButtonController.
 */
public class TwoImageButton extends Canvas {

	// Matching boolean values for value of "state":
	private static final boolean RAISED   = true;
	/**
	 * The state field holds one of these constants; raised is true.
	 */
	private static final boolean INSET    = false;


	// Class variables: --------------------------------------------------------
	private static BleachImageFilter _bleachFilter    = null;

	/**
	 * Shared by all buttons. A new value affects only disabled images created after the change,
	 * because each button builds its disabled image once.
	 */
	private static int _bleachPercent    = 50;
	/**
	 * Extra pixels added past the pick window in isInside.
	 */
	private static int _offset           = 1;
	private static int _defaultThickness = 2;
	private static Point _defaultOrigin  = new Point(0,0);


	// Data members: -----------------------------------------------------------
	protected Component     drawInto;
	private Component     myParent;

	/**
	 * Every button starts raised.
	 */
	private boolean state            = RAISED;
	private boolean isDisabled       = false;
	/**
	 * Display-disabled draws nothing at all. Disabled alone still draws the disabled image.
	 * displayDisable sets both flags.
	 */
	private boolean isDisplayDisabled = false;

	private Point origin;
	/**
	 * The getters return these instances themselves, so a caller that changes the returned
	 * Dimension resizes the button's record.
	 */
	private Dimension   size             = new Dimension( 0,0);
	private Dimension   pickWindowSize   = new Dimension( 0,0);
	private int thickness;

	private Image insetImage;
 	private Image raisedImage;
 	private Image disabledImage;


	// references to other class objects
 	private ButtonController controller;
 	
	private String name;



	//**************************************************************************
	//**************************************************************************
	/**
	 * Constructors for the Button class.
	 * One constructs the Button with an image as the content, and
	 * with parameters to describe placement, size, and appearance.
	 */


	//==========================================================================
 	// TwoImageButton( parent, image
 	public TwoImageButton ( Component container, 
 			Component drawInto,
 		  Image   insetImage ) {
 		
 		// The same image serves both states, so pressing does not change how the button looks.
 		this( container, drawInto, insetImage, insetImage,
 		      _defaultOrigin, _defaultThickness, null );
	} // end TwoImageButton( image
    
    
	//==========================================================================
 	// TwoImageButton( parent, raisedImage, insetImage
 	public TwoImageButton ( Component container, 
 			Component drawInto,
 				Image   raisedImage,
 		  		Image   insetImage ) {
			this( container, drawInto, raisedImage, insetImage,
 		      		_defaultOrigin, _defaultThickness, null );
	} // end TwoImageButton( raisedImage, insetImage
    

	//==========================================================================
 	// TwoImageButton( parent, raisedImage, insetImage, controller
 	public TwoImageButton ( Component container, 
		Component drawInto,
 		Image   raisedImage, 
 		Image   insetImage,
 		ButtonController controller ) {
 		
 		this( container, drawInto, raisedImage, insetImage,
 		      _defaultOrigin, _defaultThickness, controller );
	} // end TwoImageButton( raisedImage, insetImage, controller
    


	//==========================================================================
 	/**
 	 * A parametized Button constructor.
 	 * @param container parent of this control
 	 * @param drawInto component which will display the image of the button
 	 * @param raisedImage Image of the button when it is raised.
 	 * @param insetImage Image of the button when it is pushed in.  
 	 */
 	public TwoImageButton ( Component container, 
 			Component drawInto,
		 	Image   raisedImage, 
		 	Image   insetImage,
 		  Point   origin, 
 		  int     thickness,
 		  ButtonController controller ) {

		// drawInto is required because image loading, sizing and drawing all use it as the image
		// observer.
		Assert.notNull( drawInto );
		Assert.notFalse( thickness > 0);

		this.myParent     = container;
		this.thickness    = thickness;
		this.drawInto     = drawInto;
		// The origin is copied because reposition changes it in place. Without the copy, moving
		// one button would move the shared default origin of every other button.
		this.origin       = new Point (origin.x,origin.y);
		this.name		  = new String("");		 

		if ( controller != null ) {
			this.controller = controller;
		} else {
			// Without a controller the springy one is used, and it never consumes events.
			this.controller = (ButtonController) new SpringyBtnCtrl ( this );
		} // end else
		
		//  Wait for the images to be loaded ... then resize button:
	 
		setRaisedImage( raisedImage );
		// The raised image goes first because only it sets the size. The inset image is drawn
		// scaled into that same size.
		setInsetImage ( insetImage );
    } // end TwoImageButton( container, raisedImage, insetImage, origin, thickness

    

	//==========================================================================
 	public static int getBleachPercent() {
 	 
 	 	
 	 	return _bleachPercent;
	} // end getBleachPercent
    
    

	//==========================================================================
 	public static void setBleachPercent(int bleachPercent) {
 	 
		_bleachPercent = bleachPercent;
	} // end setBleachPercent
    
    

	//==========================================================================
 	/**
 	 * Sets the raised image and resizes the button to fit it.
 	 */
 	public void setRaisedImage ( Image image ) {

		Component drawInto = this.drawInto;

		// Save the image in the Button.
		raisedImage = image;
				
		//  Wait for the images to be loaded ... then resize button:
		AWTToolbox.waitForImage( drawInto, raisedImage );
		// The size is the image plus a border of thickness on every side. For example, a 32x16
		// image with thickness 2 gives 36x20. The pick window is reset to match.
		setSize(
				raisedImage.getWidth(  drawInto ) + 2*thickness,
				raisedImage.getHeight( drawInto ) + 2*thickness);

	} // end setRaisedImage
    


	//==========================================================================
 	/**
 	 * Sets the inset image.
 	 */
 	public void setInsetImage ( Image image ) {
	 
		Component drawInto = this.drawInto;

		// Save the image in the Button.
		insetImage = image;
		
		// Wait for the image to be loaded:
		AWTToolbox.waitForImage( drawInto, insetImage );

	} // end setInsetImage
    


	//==========================================================================
	/**
	 * General Button interface 
	 */
	public Dimension	getMinimumSize() 		{ return size;	} 
	public Dimension	getPreferredSize() 		{ return size; } 
	public Dimension	getSize() 				{ return size;	} 

	public boolean	isRaised() 		{ 
		if ( state == RAISED) {
			return true;
		} else {
			return false;
		}
	} // end isRaised
	
	public boolean	isDisabled() 	{
		return isDisabled;
	} // end isDisabled

	public boolean 	isDisplayDisabled ( ) {
		return isDisplayDisabled;
	} // end isDisplayDisabled
	

	//==========================================================================
	public void	raise () {
		
		 state = RAISED ; 
		 
	} // end raise
	
	
	//==========================================================================
	public void	inset () {
	 
		state =  INSET ;

	} // end inset
	
	
	//==========================================================================
	/**
	 * displayEnable
	 */
	public void	displayEnable() {
	 
		// enable() runs while the display flag is still set, so its own repaint is skipped in this
		// call.
		enable();
		isDisplayDisabled = false;

	} // end displayEnable
	
	
	//==========================================================================
	/**
	 * Stop drawing the button's image, and disable button functions.
	 */
	public void	displayDisable() {
	 
		// The flag is set before disable(), so disable's repaint is skipped and paint would draw
		// nothing anyway.
		isDisplayDisabled = true;
		disable (); 

	} // end displayDisable
	
	
	//==========================================================================
	/**
	 * Enable the button; it is only repainted if displayDisable
	 * was not done beforehand.
	 */
	public void	enable() {

		isDisabled = false;
		
		if( !isDisplayDisabled() ) repaint();
	} // end enable
	
	
	//==========================================================================
	/**
	 * Disable the button - it may be visible but non-responsive
	 */
	public void	disable() {

		isDisabled = true;
		
		// The disabled image is built once, from the raised image at the bleach percent current at
		// that moment, and is reused on later disables.
		if( disabledImage==null ) createDisabledImage();
		
		if( !isDisplayDisabled() ) repaint();

	} // end disable
	
	
	//==========================================================================
	/**
	 * set the size of the button, and window for mouse pick operations
	 */
	public void	setSize( int width, int height ) {
	 
		this.size.width=width; this.size.height=height;
		
		// The position comes from the stored origin; this method never moves the button.
		setBounds( getOrigin().x, getOrigin().y, width, height );
	
		// Resizing discards any custom pick window set earlier with setPickWindowSize.
		pickWindowSize.width  = size.width;
		pickWindowSize.height = size.height;
	} // end setSize

	
	public void setPickWindowSize( int width, int height) {
		pickWindowSize.width=width; pickWindowSize.height=height;
	}
	
	public Dimension getPickWindowSize() {
		return pickWindowSize;
	}

	public void setBounds( int x, int y, int width, int height) {
		super.setBounds( x, y, width, height);
	}

	
	//==========================================================================
	/**
	 * Reposition the Button on the drawing surface.
	 */
	public void	reposition ( int x, int y) {

		// The origin is changed in place, so anyone holding the Point from getOrigin sees the new
		// position.
		origin.x=x; origin.y=y;
		// The current size is kept.
		setBounds( x, y, 
			getPreferredSize().width, getPreferredSize().height );


		this.repaint();

	} // end reposition


	//==========================================================================
	/**
	 * Only fetches and releases the drawing surface's graphics; nothing is erased.
	 */
	public void	remove () {

		Graphics g = drawInto.getGraphics();
		if ( g != null ) g.dispose();
				
	} // end remove



	//==========================================================================
	/**
	 * paint routine, draws either raised or recessed button, as appropriate.
	 */
	public void paint( Graphics g ) {
		
		// A button that is disabled but not display-disabled still paints, using the disabled
		// image.
		if ( isDisplayDisabled() ) {
			return;
		} else if ( isRaised() ) {
			paintRaised( g );
		} else { 
			paintInset( g );
		} // end else

	} // end paint 


	//==========================================================================
	/**
	 * paint routine for case where button is recessed.
	 */
	public void paintInset ( Graphics g ) {

		Point origin = getOrigin();
		Dimension size   = getPreferredSize();
 
 		// disabledImage is present whenever isDisabled is true, since only disable() sets the flag
 		// and it creates the image first.
 		Image image = isDisabled() ? disabledImage : insetImage;

	 	// A null Graphics returns before the state is touched.
	 	if ( g == null )     return; // don't draw non-displayed buttons

		// Painting also records the state, so calling this directly marks the button inset.
		inset();

		// The image is scaled to the preferred size at the origin. The component background fills
		// transparent pixels.
		g.drawImage( image, 
				origin.x, origin.y, size.width, size.height,
				this.getBackground(),
				drawInto );
		// Leaves g set to a darker shade of drawInto's background for any later drawing on it.
		g.setColor( drawInto.getBackground().darker() );

	} // end paintInset 



	//==========================================================================
	/**
	 * paint routine for case where button is raised.
	 */
	public void paintRaised (Graphics g ) {

		Point origin = getOrigin();
		Dimension size   = getPreferredSize(); 
		Image image;

		image = isDisabled() ? disabledImage : raisedImage;

	 	if ( g == null )     return; // don't draw non-displayed buttons

		raise();

		g.drawImage( image, 
				origin.x, origin.y, size.width, size.height,
				this.getBackground(),
				drawInto );

	} // end paintRaised 


	//==========================================================================
	/**
	 * look for event inside button's image window  
	 */
	public boolean isInside ( int x, int y) {
	
		Point origin = this.getOrigin();
		Dimension windowDim = this.getPickWindowSize();	
		boolean inside = false;

		// The bounds are half-open and extend thickness plus offset past the pick window. For
		// example, origin (10,5), window 36x20, thickness 2 and offset 1 accept x 10..48 and y
		// 5..27.
		if ( x >= origin.x 						                 	&& 
			 x <  origin.x + windowDim.width  + thickness + _offset && 
			 y >= origin.y       	                         		&& 
			 y <  origin.y + windowDim.height + thickness + _offset )
		{     
		  inside = true;
		} // end if

		return inside;

	} // end isInside

		

	//==========================================================================
	/**
	 * set/get name of widget
	 */
	public void setName( String name ) {
	 
		this.name=name;
		
	} // end setName 

	
	//==========================================================================
	/**
	 * set/get name of widget
	 */
	public String getName( ) {
	 
		return this.name;
		
	} // end getName 

	
	//==========================================================================
	/**
	 * setController 
	 */
	public void setController( ButtonController controller ) {
	 
		this.controller = controller;
		
	} // end setController


	//==========================================================================
	/**
	 * getController 
	 */
	public ButtonController getController( ) {
	 
		return this.controller;
		
	} // end getController


    //==========================================================================
 	/**
	 * forward to control
 	 */
	public boolean mouseDown ( Event evt, int x, int y){

	// Disabled buttons drop mouse events before they reach the controller. The controller must not
	// be null here.
	if ( isDisabled() ) return false;

		return controller.mouseDown( evt, x, y );

	} // end mouseDown



	//==========================================================================
	/**
	 * forward to control
	 */
	public boolean mouseUp ( Event evt, int x, int y ) {

		if ( isDisabled() ) return false;

		return controller.mouseUp( evt, x, y );

	} // end mouseUp	



	//==========================================================================
	/**
	 * forward to control
	 */
	public boolean mouseDrag ( Event evt, int x, int y ) {

		if ( isDisabled() ) return false;

		return controller.mouseDrag( evt, x, y );

	} // end mouseDrag



	//==========================================================================
	/**
	 * private method createDisabledImage
	 * uses ImageFilter class
 	 */
	private void createDisabledImage ( ) {


		// One filter is shared by all buttons and created on first use.
		if ( _bleachFilter  == null ) {
			_bleachFilter = new BleachImageFilter( _bleachPercent );
		}

		// Brings the shared filter in line with any later setBleachPercent call.
		if ( _bleachPercent != _bleachFilter.percent() ) {
			_bleachFilter.percent( _bleachPercent );
		}

		FilteredImageSource fi = new
     			FilteredImageSource(
     				raisedImage.getSource(),
     				_bleachFilter );

		// The image is built from the raised image's source, so a later setRaisedImage does not
		// refresh an existing disabled image.
		disabledImage = this.createImage ( fi );

		AWTToolbox.waitForImage( drawInto, disabledImage );

	} // end createDisabledImage


	//==========================================================================
	public Point getOrigin ( ) {
	
		return origin;
	
	}

	public int getOffset ( ) {
		return _offset;
	}

	public int getThickness ( ) {
		return thickness;
	}

	public Component getButtonContainer ( ) {
		return this.myParent;
	}

	public Component getWidget ( ) {
		return drawInto;
	}

} // end class TwoImageButton
