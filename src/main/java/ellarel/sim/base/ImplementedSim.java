package ellarel.sim.base;

import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/**
 * The ImplementedSim class extends the super Sim class to
 * add a simple structural description.  This class is
 * used as a temporary store for information 
 * about an implemeted sim structure during self-replication
 * or netlisting.  This does not support hsets or schematic
 * generation.  All the available information about the sim must be
 * provided in the constructor call.
 * <h2> Important IMPORTANT IMPORTANT IMPORTANT</h2>
 * <h3> This needs to be tested...  Does not do all
 * function of Sim.</h3>
 */
public class ImplementedSim extends Sim {

  /**
   * Implemented Sim constructor.
   * Implemented the SIM at [row, col, locString].
   * @param prim_family the family 
   * @param row the row
   * @param col the col
   * @param locString the locString
   */
    public ImplementedSim (String prim_family, int row, int col, String locString) {
	// All placement is fixed here. No hset is built.
	placeInfo = new PlaceInfo (this,prim_family,row,col, locString);	
    }

  /**
   * Implemented Sim 
   * constructor
   * Implemented the SIM at [row, col, locString].
   * @param family the family 
   * @param row the row
   * @param col the col
   */
    public ImplementedSim (String family, int row, int col) {
      placeInfo = new PlaceInfo (this,family,row,col, null);
    }

    /**
     * Moves the SIM to [row, col, locString] and shifts the children
     * by the same offset.  The X4K families are treated as compatible.
     */
    public void implement (String family, int row, int col, String locString) {
      // X4K, X4KE and X4KEX count as one family. For any other mismatch, only errors are reported
      // and nothing moves.
      if (family.equals(placeInfo.getFamily()) ||
	  ((family.equals(Family.X4K) || family.equals(Family.X4KE) || family.equals(Family.X4KEX)) && 
	   (placeInfo.getFamily().equals(Family.X4K) || placeInfo.getFamily().equals(Family.X4KE) || placeInfo.getFamily().equals(Family.X4KEX)))) {
	int subsimoffsetx;
	int subsimoffsety;
	// The delta is the old offset minus the new one, and each child's offset is reduced by the
	// same delta. For example, moving from row 5 to row 2 gives delta 3, so a child at row 7 moves
	// to row 4.
	subsimoffsety = placeInfo.getRowOffset ()-row;
	subsimoffsetx = placeInfo.getColOffset ()-col;
	placeInfo.setRowOffset (row);
	placeInfo.setColOffset (col);
	if (locString != null) {
	  placeInfo.setLocstr(locString);
	}
	// A childless sim, or one with hset type 2, moves only itself.
	if (getNumSims () == 0 || placeInfo.getHsetType () == 2) return;
	SimEnumerator e1 = new SimEnumerator (this);
	while (e1.hasMoreElements ()) {
	  Sim ch = (Sim)(e1.nextElement ());
	  // Children with hset type 0 are left in place. Moved children keep their own locstr.
	  if (ch.placeInfo.getHsetType () != 0) {
	    ch.implement (family, ch.placeInfo.getRowOffset ()-subsimoffsety, ch.placeInfo.getColOffset ()-subsimoffsetx, ch.placeInfo.getLocstr ());
	  }
	}
      } else {
	MessageManager.errorMsg ("Wrong family: "+family);
	MessageManager.errorMsg ("This SIM is implemented in a different family: "+placeInfo.getFamily());
      }
    } 
}
