/*
 * Carries the name of a pressed regular button in a ComponentEvent with the
 * TOOLBAR_REGULARBUTTONPRESSED id; the name is copied on construction and again on each
 * getButtonName call.
 */
package ellarel.widget.frame;

import java.awt.Component;
import java.awt.event.ComponentEvent;

/**
 * Event fired by the ToolBar when a regular button is pressed.
 */
public class ToolBarEvent extends ComponentEvent {

    // Instance Variables
    //-------------------

    protected String name;

    // Constructors and Finalizers
    //----------------------------

    public ToolBarEvent(Component source, int id, String _name) {
        super(source, id);
        this.name = new String(_name);
    }

    // Public Methods
    //---------------

    public String getButtonName() {return new String(name);}


    public String paramString() {
        String typeString;

        // paramString reports only the type name, so any id other than 2008 yields "unknown type".
        switch (id)
        {
            case TOOLBAR_REGULARBUTTONPRESSED:
                typeString = "TOOLBAR_REGULARBUTTONPRESSED";
                break;
            default:
                typeString = "unknown type";
        }

        return(typeString);
    }

    public static final int TOOLBAR_REGULARBUTTONPRESSED = 2008;

}
