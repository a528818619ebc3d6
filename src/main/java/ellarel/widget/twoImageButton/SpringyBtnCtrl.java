/*
 * Handles mouse down, up and drag for a button: when no modifier keys are held, each handler
 * stores getButton() cast to TwoImageButton in a field, and every event is reported as unhandled.
 */
package ellarel.widget.twoImageButton;

import java.awt.Event;
import java.awt.Graphics;

import ellarel.widget.frame.Pane;

public class SpringyBtnCtrl extends ButtonController {
 
	// references to other objects used in class methods
	private TwoImageButton twoImageButton     = null;
	private Graphics       buttonContainerGraphics     = null;
	private Pane           pane               = null;


 	//==========================================================================
 	// SpringyBtnCtrl
 	public SpringyBtnCtrl ( TwoImageButton button ) {
		super( button );
 	}



	//==========================================================================
 	// MOUSEDOWN
 	public boolean mouseDown ( Event evt, int x, int y ) {

    	// Modifiers equal to exactly META_MASK reach an empty branch; any other non-zero modifier
    	// set also skips the cast.
    	if ( evt.modifiers == Event.META_MASK );
     
     
		else if ( evt.modifiers == 0 ) {
	 
			// Throws ClassCastException if the controller's button is not a TwoImageButton.
			twoImageButton = (TwoImageButton) getButton();	 
	 
		} // end modifiers = 0

		// False tells the caller the event was not consumed.
		return false;    

    } // end mouseDown
    

    
	//==========================================================================
 	// MOUSEUP
 	public boolean mouseUp ( Event evt, int x, int y ) {

		if ( evt.modifiers == Event.META_MASK );
		else if ( evt.modifiers == 0) {
		
 			twoImageButton = (TwoImageButton) getButton();


			
		} // end modifiers = 0

		return false;

    } // end mouseUp
    
    


	//==========================================================================
 	// MOUSEDRAG
 	public boolean mouseDrag ( Event evt, int x, int y ) {

		// Same modifier rule as mouseDown.
		if ( evt.modifiers == Event.META_MASK );
		else if ( evt.modifiers == 0) 		 {
		
 			twoImageButton = (TwoImageButton) getButton();
	 		
	 		
		} // end modifiers = 0

		return false;

    } // end mouseDrag
    

} // End SpringyBtnCtrl
