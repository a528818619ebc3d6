/*
 * Stacks all elements of the group over the same base position. A first pass reads each element's
 * packed tile matrix to find the largest width and height. A second pass adds each matrix into the
 * caller's matrix, shifted toward the far edge when its alignment asks for it, and records that
 * shift as the element's coordinates. A missing matrix, or an add or coord that fails, ends the
 * call with false.
 */
package ellarel.cad.pldir;

import java.util.Vector;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;

/**
 * Template variant of `overlap' template orientations.
 *
 */

public class OverlapTemplate extends Template {

    public OverlapTemplate(SimGroup group, Vector elements) {
	super(group, elements);
    }

    // External type name.

    public String extTypeName() { return "overlap"; }

    // Internal type name.

    public String intTypeName() { return "OVERLAP"; }

    // Recording resources
    
    public boolean recordResources(int base_x, int base_y, 
				   TileMatrix matrix) {
	
	int vlen = size();
	int width = 0;
	int height = 0;
	
	for(int i = 0; i < vlen; i++) {
	    TileMatrix packed_tile_matrix = 
		elementAt(i).arrangement().tileMatrix();
	    
	    // This return gives no message of its own.
	    if(packed_tile_matrix == null) {
		return false;
	    }
	    
	    int pkstat_w = packed_tile_matrix.width();
	    int pkstat_h = packed_tile_matrix.height();
	    
	    if(pkstat_w > width) {
		width = pkstat_w;
	    }
	    if(pkstat_h > height) {
		height = pkstat_h;
	    }
	}
	
	for(int i = 0; i < vlen; i++) {
	    SimArrangement arr = elementAt(i).arrangement();
	    TileMatrix packed_tile_matrix = arr.tileMatrix();
	    int offx = 0;
	    int offy = 0;
	    
	    // Elements aligned to the far edge are offset within the overlap.
	    if(arr.colAlignment() == 1) {
		// With a widest element 4 wide and this one 2 wide, column alignment 1 gives offx 2, so
		// both end at the same far column.
		offx = width - packed_tile_matrix.width();
	    }
	    
	    if(arr.rowAlignment() == 2) {
		offy = height - packed_tile_matrix.height();
	    }
	    
	    if(!matrix.add(base_x + offx, base_y + offy, 
						packed_tile_matrix)) {
		
		MessageManager.errorMsg("unable to embed " + 
					arr.extDescription() + " in " + 
					extDescription());
		return false;
	    }

	    if(!arr.coord(offx, offy)) {
		MessageManager.errorMsg("unable to record coordinates for " + 
					arr.extDescription() + " in " + 
					extDescription());
		return false;
	    }
	}
	
	return true;
    }        
}
