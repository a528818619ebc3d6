/*
 * Places the whole group as one tile that is never split. recordResources builds a one-tile matrix
 * from the group and caches it through tileMatrixCache, so later calls reuse it. It then adds that
 * matrix into the caller's matrix at the base position, and reports an error and returns false if
 * building or adding fails.
 */
package ellarel.cad.pldir;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileContents;
import ellarel.cad.pldir.tile.TileGenerator;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;

/**
 * Container for a layout that is not allowed to be touched.
 *
 */
public class IndivisibleLayout extends SimArrangement {

    public IndivisibleLayout(SimGroup group) {
	super(group);
    }

    public String extTypeName() {
	return "indivisible layout";
    }
    
    public String intTypeName() {
	return "INDIVISIBLE";
    }

    public boolean recordResources(int base_x, int base_y, 
				   TileMatrix matrix) {
	
	TileMatrix packed_tile_matrix = tileMatrixCache();

	if(packed_tile_matrix == null && 
	   TileContents.acceptable(group())) {
	    
	    TileContents tile = TileGenerator.newTile();
	    
	    // A tile is built only when nothing is cached and the group is acceptable; if add fails
	    // nothing is cached, so a later call tries again.
	    if(tile.add(group())) {
		// Cache the determined arrangement.
		packed_tile_matrix = new TileMatrix();
		packed_tile_matrix.setTile(0, 0, tile) ;
		
		tileMatrixCache(packed_tile_matrix);
	    }
	}
	
	if(packed_tile_matrix == null) {
	    MessageManager.errorMsg("unable to record the tile resources " +
		    "of the " + extDescription());
	    return false;
	}
	
	if(!matrix.add(base_x, base_y, packed_tile_matrix)) {
	    MessageManager.errorMsg("unable to include the tile resources " +
			"of the " + extDescription());
	    return false;
	}
	
	return true;
    }
    
}
