package ellarel.xworks.gui;

import java.awt.Event;

/**
 * An event generated from widgets on the ControlPanel.
 */
public class ControlPanelEvent extends Event {


    //============================================================
    //CONSTANTS
    //============================================================


    //ControlPanel sends a request for the generation parameters.
    public static final int SETTINGS_REQUEST = 1;

    //============================================================
    //INSTANCE VARIABLES
    //============================================================
    private int eventType;

    //============================================================
    //CONSTRUCTORS
    //============================================================

    public ControlPanelEvent (Object target, Event evt, int eventType) {
	// Every field of evt is copied so that time, position, key and arg survive. The id is
	// overwritten right afterwards to mark this event type.
	super(target, evt.when, evt.id, evt.x, evt.y, evt.key, evt.modifiers, evt.arg);
	this.eventType = eventType;

	//Make the event id ControlPanelEvent specific.
	id = -1;
    }


    //============================================================
    //OBJECT METHODS
    //============================================================
    public boolean settingsRequest() {
	// True only for SETTINGS_REQUEST. Every other type answers false.
	if (eventType != SETTINGS_REQUEST) {
	    return false;
	} else {
	    return true;
	}
    }

    protected String paramString() {
	String eventTypeName = new String();

	if (eventType == SETTINGS_REQUEST) {
	    eventTypeName = "SETTINGS_REQUEST";
	}

	// The type name is appended with no separator. It is empty for types other than
	// SETTINGS_REQUEST.
	return super.paramString() + eventTypeName;
    }
}
