/*
 * Carries a candidate placement for a peer sim: a family, row and column offsets, and a height and
 * width fixed at construction.
 */
package ellarel.sim.simphysical;

import ellarel.sim.base.Sim;

public class PlaceEstimator {

  Sim peerSim;

  private int rowOffset;
  private int colOffset;
  private String family;
  private int width;
  private int height;
  private boolean isMovable = true;

  public PlaceEstimator(Sim s,String fam,  int row, int col,
			int h, int w) {
    peerSim = s;
    family = fam;
    rowOffset = row;
    colOffset = col;
    height = h;
    width = w;
  }


  public void setMovable(boolean imv) {
    isMovable = imv;
  }
    
    
  public int getRowOffset() {
    return rowOffset;
  }
    
  public int getColOffset() {
    return colOffset;
  }
    
  public String getFamily() {
    return family;
  }

  /**
   * Ignored once setMovable(false) has been called, while setFamily has no such guard.
   */
  public void setRowOffset(int i) {
    if (isMovable)
      rowOffset = i;
  }

  public void setColOffset(int i) {
    if (isMovable)
      colOffset = i;
  }
    
  public void setFamily(String f) {
    family = f;
  }

}
