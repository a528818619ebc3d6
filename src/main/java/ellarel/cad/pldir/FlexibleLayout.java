package ellarel.cad.pldir;

import java.util.Enumeration;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;

/** 
 * Container for a layout that is controlled solely by PL directives.
 *
 */
public class FlexibleLayout extends SimArrangement  {
    
    public FlexibleLayout(SimGroup group) {
	super(group);
    }

    public String extTypeName() {
	return "flexible layout";
    }

    public String intTypeName() {
	return "FLEXIBLE";
    }

    public boolean recordResources(int base_x, int base_y, 
				   TileMatrix matrix) {
	// Any size other than one, including an empty group, falls through to the error below.
	if(group().size() == 1) {
	    // Only a single contained element is handled: delegate to it.
	    Enumeration group_elements = group().elements();
	    if(group_elements.hasMoreElements()) {
		SimArrangement inner = 
		    ((SimGroup)group_elements.nextElement()).arrangement();
		if(inner.recordResources(base_x, base_y, matrix)) {
		    // Success also requires the inner element to accept the origin as its coordinate
		    // within this layout.
		    return inner.coord(0, 0);
		}
	    }
	    // Give up.
	}
	MessageManager.errorMsg(extDescription() + 
				" is not yet fully supported");
		return false;
    }
}
