/*
 * Wraps an incoming AWT event so that it targets the Tree, copying the event's timestamp,
 * position, key, modifiers and argument. It also tags the event with a selection kind. Tree
 * delivers one when a node is clicked, when a leaf is clicked, or when a click lands on the
 * background, and listeners ask which kind it is through the three is...() methods.
 */
package ellarel.widget.tree;

import java.awt.Event;

import ellarel.util.Assert;

/**
* An AWT 1.0-style event that mimics exactly the AWT event, except 
*   that it also holds more information about which type of tree component
*   was selected.
*/
public class TreeGobEvent extends Event {
  public final static int NODESELECT    = 1;
  public final static int LEAFSELECT    = 2;
  public final static int UNSELECTALL   = 3;

  private int eventType;

  public TreeGobEvent( Tree target, Event treeEvent, int eventParam ) { 
    super( target,
           treeEvent.when,
           treeEvent.id,
           treeEvent.x,
           treeEvent.y,
           treeEvent.key,
           treeEvent.modifiers,
           treeEvent.arg );

    // Only the three selection constants are accepted as the kind.
    Assert.notFalse( eventParam == TreeGobEvent.NODESELECT       ||
                     eventParam == TreeGobEvent.LEAFSELECT       ||
                     eventParam == TreeGobEvent.UNSELECTALL );

    eventType = eventParam;

    // Overwrites the id copied from the source event, so the id no longer reports what happened;
    // only eventType records that.
    id = -1;
  }

  public boolean isNodeSelected() {
    if ( eventType != TreeGobEvent.NODESELECT )
      return false;

    return true;
  }

  public boolean isLeafSelected() {
    if ( eventType != TreeGobEvent.LEAFSELECT )
      return false;

    return true;
  }

  public boolean isUnselectAll() {
    if ( eventType != TreeGobEvent.UNSELECTALL )
      return false;

    return true;
  }

  protected String paramString() {
    String eventName = new String();

    if ( eventType == TreeGobEvent.NODESELECT )
      eventName = "NODESELECT";
    else if ( eventType == TreeGobEvent.LEAFSELECT )
      eventName = "LEAFSELECT";
    else if ( eventType == TreeGobEvent.UNSELECTALL )
      eventName = "UNSELECTALL";

    // The name is appended with no separator.
    return super.paramString() + eventName;
  }
}
