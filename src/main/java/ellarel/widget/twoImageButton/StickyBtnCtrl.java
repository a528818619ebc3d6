package ellarel.widget.twoImageButton;

import java.awt.Event;
import java.awt.Graphics;

import ellarel.widget.frame.Pane;

/**
 * Controller that flips the button between raised and inset on a double-click and leaves it in
 * that state.
 */
public class StickyBtnCtrl extends ButtonController {
 
	// references to other objects used in class methods
	private TwoImageButton twoImageButton     = null;
	private Graphics       buttonContainerGraphics     = null;
	private Pane           pane               = null;
	private boolean        buttonUpOnLastMouseDown = true;


 	//==========================================================================
 	// StickyBtnCtrl
 	public StickyBtnCtrl ( TwoImageButton button ) {
		super( button );
 	}



	//==========================================================================
 	// MOUSEDOWN
 	public boolean mouseDown ( Event evt, int x, int y ) {


    	// Meta alone matches this empty branch and reaches the final false. Alt alone returns
    	// false just below. Any other value, including no modifiers, goes on to the button logic.
    	if ( evt.modifiers == Event.META_MASK );
    	
    	else if (  ( evt.modifiers == Event.ALT_MASK ) || 
                   ( evt.modifiers == Event.META_MASK  ) ) {
     
     		return false;
		} else {
	 
			twoImageButton = (TwoImageButton) getButton();	 
		
			// Presses outside the pick window are left for other components.
			if( !twoImageButton.isInside(x,y) ) return false;
	 
	 		// is the mouse click right in the screen structure?
	 		// then deal with it:

	 		if( evt.clickCount == 2 ) { // was a double-click
		 		// Only a double-click toggles the state. A single click inside still activates the
		 		// button with its state unchanged.
		 		if( twoImageButton.isRaised() )
					twoImageButton.inset();
		 		else 
		  	  		twoImageButton.raise();
				buttonUpOnLastMouseDown = twoImageButton.isRaised();
	 		}

			// This runs for every press inside the pick window, single or double.
			activateButton ( evt );
			
			return true;
	 
	 
		} // end else

		return false;    

    } // end mouseDown
    

    
	//==========================================================================
 	// MOUSEUP
 	public boolean mouseUp ( Event evt, int x, int y ) {

 			twoImageButton = (TwoImageButton) getButton();

			
			// Both paths return false, so a release is never consumed.
			if( !twoImageButton.isInside(x,y) ) return false;
			

		return false;

    } // end mouseUp
    
    


	//==========================================================================
 	// MOUSEDRAG
 	public boolean mouseDrag ( Event evt, int x, int y ) {
		
		return false;

    } // end mouseDrag
    

} // End StickyBtnCtrl
