package ellarel.xworks.gui;

import java.awt.Event;

import ellarel.util.Assert;
import ellarel.widget.frame.Pane;

/**
 * A picker event indicates the user has done various things to a picker
 * window.
 */
public class PickerEvent extends Event {

    // picked leaf lets the event handler know the user has selected some
    // cell -- a cell that has changed state.
    public static final int PICKEDLEAF = 1;
    // launch leaf lets the event handler know the user has wants to edit some
    // cell by launching some external wizard like the filter or multiplier
    // wizard.
    public static final int LAUNCHLEAF = 2;
    // picked node lets the event handler know the user has selected some
    // node.  This is superflous information except if the picked node gives
    // the event handler an OPPORTUNITY TO DO SOMETHING -- e.g., check the update
    // status and modify the window as necessary.
    public static final int PICKEDNODE = 3;

    /** Create a synthesized event */
    public PickerEvent (Pane source, int eventType) {
        // The id is -1, which matches none of the standard AWT event ids, and arg is null.
        super (source, -1, null);
        // eventType must be one of PICKEDLEAF, LAUNCHLEAF or PICKEDNODE.
        Assert.notFalse (eventType == PICKEDLEAF ||
                         eventType == LAUNCHLEAF ||
                         eventType == PICKEDNODE);
        this.eventType = eventType;
    }

    /** Create an event based on an event that caused this event to be synthesized */
    public PickerEvent (Pane source, Event event, int eventType) {
        // The time, position, key, modifiers and arg are copied from the causing event.
        super (source, event.when, event.id, event.x, event.y, event.key, event.modifiers, event.arg);
        Assert.notFalse (eventType == PICKEDLEAF ||
                         eventType == LAUNCHLEAF ||
                         eventType == PICKEDNODE);
        this.eventType = eventType;
        // The copied id is overwritten with -1, as in the synthesized constructor, so this event
        // is not handled as the original kind.
        this.id = -1;
    }

    /** 
     * Returns true if and leaf was selected 
     */
    public boolean isPickedLeaf () {
        return (eventType == PICKEDLEAF);
    }

    /** Returns true if and leaf was launched -- this is typically a 
     * set command such as enter multiplyer constant */
    public boolean isLaunchLeaf () {
        return (eventType == LAUNCHLEAF);
    }

    /** Returns true if and node was selected */
    public boolean isPickedNode () {
        return (eventType == PICKEDNODE);
    }
    
    /** String description of the event */ 
    protected String paramString () {
        // The type name is appended right after the base description, with no separator.
        String s = new String ();
        if (eventType == PICKEDLEAF) s = "PICKEDLEAF";
        if (eventType == LAUNCHLEAF) s = "LAUNCHLEAF";
        if (eventType == PICKEDNODE) s = "PICKEDNODE";
        return super.paramString()+s;
    }

    // Internal entity
    private int eventType;
}
