/*
 * Places each element of the group at its own recorded x and y coordinates, offset by the base.
 * For each element in turn, recordResources takes its packed tile matrix and adds it into the
 * caller's matrix at base plus those coordinates. An element without a matrix, with undefined
 * coordinates, or whose tiles cannot be added ends the loop with false, and elements added before
 * it are not removed here.
 */
package ellarel.cad.pldir;

import java.util.Enumeration;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;

/**
 *
 * Container for relationally placed macro information.
 */

public class RelationallyPlacedMacro extends SimArrangement  {
    
    public RelationallyPlacedMacro(SimGroup group) {
	super(group);
    }

    // External type name.

    public String extTypeName() { return "RPM"; }

    // Internal type name.

    public String intTypeName() { return "RPM";}

    // Tile recording implementation.

    public boolean recordResources(int base_x, int base_y, 
				   TileMatrix matrix) {
	Enumeration group_elements = group().elements();
	
	while(group_elements.hasMoreElements()) {
	    SimArrangement inner = ((SimGroup)
				    group_elements.nextElement()).arrangement();
	    TileMatrix inner_matrix = inner.tileMatrix();
	    
	    if(inner_matrix == null) {
		return false;
	    }
	    
	    int x = inner.xCoord();
	    int y = inner.yCoord();

	    // Coordinates must already be set on each element before this placement runs.
	    if(Constants.isUndefined(x) || Constants.isUndefined(y)) {
		MessageManager.errorMsg(inner.extDescription() + 
					" has undefined coordinates in " +
					extDescription());
		return false;
	    }

	    if(!matrix.add(base_x + x, base_y + y, inner_matrix)) {
		MessageManager.errorMsg(inner.extDescription() + 
					" cannot be placed in " + 
					extDescription() + 
					" due to resource contention");
		return false;
	    }
	}
	
	return true;
    }
}
