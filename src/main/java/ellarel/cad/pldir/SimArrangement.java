/*
 * Holds the placement state of one group in a tree of nested groups and turns it into absolute
 * positions and recorded resources. Each arrangement keeps a relative (x, y) coordinate, a
 * row/column, two alignments, a site and a slice, and reaches its children through the group's
 * elements. updatePlaceInfo runs the whole pass in order: computeInternalCoords, tileMatrix,
 * computeExternalOffsets, updateOffsets and updateResources. Each pass walks the tree recursively.
 * Tile matrices are cached only while the static flag shared by all instances is set, and
 * forgetTileMatrices clears every cache in the subtree before and after each pass.
 */
package ellarel.cad.pldir;

import java.io.Serializable;
import java.util.Enumeration;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileContents;
import ellarel.cad.pldir.tile.TileGenerator;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;
import ellarel.util.exception.BadArgumentException;

public abstract class SimArrangement implements Serializable {

  /**
   * Shared by every arrangement, so setting it during one top-level pass also enables caching in
   * every nested arrangement reached by that pass.
   */
  private static boolean cacheTileMatrices_;

  public static final int INDIVISIBLE = 0;
  public static final int FLEXIBLE = 1;
  public static final int RPM = 2;
  public static final int VECTOR = 3;
  public static final int OVERLAP = 4;
  public static final int INTERLEAVE = 5;

  public static boolean isArrangement(int arrangement) {
    switch (arrangement) {
      case INDIVISIBLE :
      case FLEXIBLE :
      case RPM :
      case VECTOR :
      case OVERLAP :
      case INTERLEAVE :
        return true;
      default :
        return false;
    }
  }

  private SimGroup group_;
  /**
   * Transient, so it is never serialized, and it is rebuilt on demand by tileMatrix().
   */
  private transient TileMatrix tileMatrix_;
  
    
  private int row_;
  private int col_;
  /**
   * Coordinates start at -1. updatePlaceInfo replaces an undefined coordinate with 0 before
   * computing a placement.
   */
  private short xCoord_ = -1;
  private short yCoord_ = -1;
  private byte colAlignment_ = 0;
  /**
   * Only 3 or 2 is accepted by rowAlignment(int), and only 0 or 1 by colAlignment(int).
   */
  private byte rowAlignment_ = 3;
  private byte site_ = -1;
  private byte slice_ = -1;

  /**
   * A null group is rejected here, so every other method can dereference group_ without a check.
   */
  public SimArrangement(SimGroup group) throws BadArgumentException {
    if (group == null) {
      throw new BadArgumentException("SimArrangement", "constructor",
				     "group", "null");
    }
    group_ = group;
  }

  public boolean add(Sim elt) {
    return group_.add(elt);
  }

  public boolean add(SimGroup elt) {
    return group_.add(elt);
  }

  /**
   * Returns false either way: for an invalid axis, or after reporting that reflection is not
   * available. reflect depends on this result.
   */
  public boolean canReflect(int axis) {
    if (!Constants.isAxis(axis)) {
      MessageManager.errorMsg
	(Constants.axis(axis) + " is not a valid reflection axis for " +
	 extDescription());
      return false;
    }

    MessageManager.errorMsg("canReflect method is not implemented");
    return false;
  }

  public boolean canRotate(int rotation) {
    if (!Constants.isRotation(rotation)) {
      MessageManager.errorMsg
	(rotation + " is not a valid rotation for " + extDescription());
      return false;
    }

    MessageManager.errorMsg("canRotate method is not implemented");
    return false;
  }

  public final int col() {
    return col_;
  }

  public final void col(int col) {
    col_ = col;
  }

  public final int colAlignment() {
    return colAlignment_;
  }

  public final boolean colAlignment(int colAlignment) {
    if ((colAlignment != 0) && (colAlignment != 1)){
      MessageManager.errorMsg
	(Constants.side(colAlignment) +
	 " is not a valid column alignment for " + extDescription());
      return false;
    }
    colAlignment_ = (byte) colAlignment;
    return true;
  }

  /**
   * Runs the same steps as updatePlaceInfo only as far as the tile-matrix check, so relative
   * coordinates are computed but no offsets or resources are written. The result is true only if
   * both the coordinates and the tile matrix succeed.
   */
  public final boolean computeCoords() {
    boolean result = false;
    // Tile matrices are cached only during this computation.
    forgetTileMatrices();
    cacheTileMatrices_ = true;
    if (computeInternalCoords()) {
      if (tileMatrix() != null) {
	result = true;
      } else {
	MessageManager.errorMsg
	  ("cannot record the placement of " + extDescription() +
	   " because resource assignment is not complete");
      }
    }
    forgetTileMatrices();
    cacheTileMatrices_ = false;
    return result;
  }

  /**
   * Both values are validated before either is stored, so on failure neither coordinate changes.
   */
  public final boolean coord(int xCoord, int yCoord) {
    if (Constants.isDistance(xCoord) && Constants.isDistance(yCoord)) {
      xCoord_ = (short) xCoord;
      yCoord_ = (short) yCoord;
      return true;
    } else {
      return false;
    }
  }

  public String extDescription() {
    return extTypeName() + " arrangement for " + group_.extDescription();
  }

  public abstract String extTypeName();

  public final SimGroup group() {
    return group_;
  }

  /**
   * Returns -1 when no tile matrix can be built, that is, when recordResources fails. The same
   * rule holds for width().
   */
  public final int height() {
    TileMatrix tileMatrix = tileMatrix();
    return (tileMatrix == null) ? -1 : tileMatrix.height();
  }

  /**
   * The output has the form "<type> arrangement for <group> at (x,y)[/site] [R<row>C<col>]",
   * preceded by indent spaces. The site part appears only when TileContents accepts the group.
   */
  public String intDescription(int indent) {
    StringBuffer result = new StringBuffer();

    for (int i = indent; i > 0; i--) {
      result.append(' ');
    }

    result.append(intTypeName());
    result.append(" arrangement for ");
    result.append(group_.intDescription());
    result.append(" at (");
    result.append(xCoord_);
    result.append(',');
    result.append(yCoord_);
    result.append(')');
    if (TileContents.acceptable(group_)) {
      result.append('/');
      result.append(TileGenerator.siteToString(site_));
    }
    result.append(" [R");
    result.append(row_);
    result.append('C');
    result.append(col_);
    result.append(']');

    return result.toString();
  }

  public abstract String intTypeName();

  /**
   * Calls updatePlaceInfo first, so printing also rewrites the placements. It then prints one line
   * for each direct element that has a Sim, using that element's arrangement's row, column and
   * site.
   */
  public void printPlaceInfo() {
  		if (updatePlaceInfo()) {
  			for (Enumeration e = group_.elements(); e.hasMoreElements();) {
    			SimGroup g = (SimGroup) e.nextElement();
    			Sim sim = g.sim();
   				if (sim != null) {
      				SimArrangement arrangement = g.arrangement();
      				int row = arrangement.row_;
      				int col = arrangement.col_;
      				System.out.print(sim.getPlaceInfo() + " [R"+row+'C'+col);
    			if (TileContents.acceptable(g)) {
    				String site = TileGenerator.siteToString(arrangement.site_);
      				System.out.print('/'+site);
    			}
    				System.out.println(']');
    			}
  			}
  		} else {
  			System.out.println("*** problem updating PlaceInfo");
  		}
	}

  /**
   * When no matrix can be built, an empty TileMatrix is printed instead, so this never
   * dereferences null.
   */
  public void printTileMatrix() {
    TileMatrix tileMatrix = tileMatrix();
    if (tileMatrix == null) {
      tileMatrix = new TileMatrix();
    }
    tileMatrix.print();
  }

  public abstract boolean recordResources(int row, int col,
					  TileMatrix tileMatrix);

  public boolean reflect(int axis) {
    if (!canReflect(axis)) {
      return false;
    }

    MessageManager.errorMsg("reflect method is not implemented");
    return false;
  }

  public boolean rotate(int rotation) {
    if (!canRotate(rotation)) {
      return false;
    }

    MessageManager.errorMsg("rotate method is not implemented");
    return false;
  }

  public final int row() {
    return row_;
  }

  public final void row(int row) {
    row_ = row;
  }

  public final int rowAlignment() {
    return rowAlignment_;
  }

  public final boolean rowAlignment(int rowAlignment) {
    if ((rowAlignment != 3) && (rowAlignment != 2)){
      MessageManager.errorMsg
	(Constants.side(rowAlignment) +
	 " is not a valid row alignment for " + extDescription());
      return false;
    }
    rowAlignment_ = (byte) rowAlignment;
    return true;
  }

  public final void rowCol(int row, int col) {
    row_ = row;
    col_ = col;
  }

  public final int site() {
    return site_;
  }

  /**
   * The value is stored as a byte, and the comparison detects truncation. For example, 200 becomes
   * -56, which differs from 200, so the call throws. The field has already been assigned at that
   * point.
   */
  public final void site(int site) throws BadArgumentException {
    site_ = (byte) site;
    if (site_ != site) {
      throw new BadArgumentException("SimArrangement", "site", site);
    }
  }

  public final int slice() {
    return slice_;
  }

  /**
   * Besides the same byte check as site(int), the slice is pushed recursively into every
   * descendant arrangement.
   */
  public final void slice(int slice) throws BadArgumentException {
    slice_ = (byte) slice;
    if (slice_ != slice) {
      throw new BadArgumentException("SimArrangement", "slice", slice);
    }

    for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
      ((SimGroup) e.nextElement()).arrangement().slice(slice);
    }
  }

  /**
   * Without a cached matrix, a new one is filled by recordResources starting at row 0, column 0.
   * It is kept only while the static caching flag is on, so outside a placement pass each call
   * rebuilds it. A recordResources failure yields null.
   */
  public final TileMatrix tileMatrix() {
    TileMatrix tileMatrix = tileMatrix_;

    if (tileMatrix == null) {
      tileMatrix = new TileMatrix();
      boolean result = recordResources(0, 0, tileMatrix);
      // Do not cache tile matrices constructed in this method,
      // except temporarily while computing actual placements.
      if (result) {
        if ((tileMatrix == null) || cacheTileMatrices_) {
          tileMatrix_ = tileMatrix;
        }
      } else {
        tileMatrix = null;
      }

    }

    return tileMatrix;
  }

  public String toString() {
    return intDescription(0);
  }

  /**
   * Requires a Sim on the group, and sets the tile architecture from its family before any
   * geometry is computed.
   */
  public boolean updatePlaceInfo() {
    Sim sim = group_.sim();
    if (sim == null) {
      MessageManager.errorMsg
	("cannot record the placement of " + extDescription() +
	 " because it has no corresponding Sim");
      return false;
    } else {
      TileGenerator.setArchitecture(sim.getPlaceInfo().getFamily());
    }

    // Initialize provisional placement if necessary.
    if (Constants.isUndefined(xCoord_) && Constants.isDistance(0)) {
      xCoord_ = 0;
    }
    if (Constants.isUndefined(yCoord_) && Constants.isDistance(0)) {
      yCoord_ = 0;
    }

    // A FlexibleLayout has no placement computation of its own here. Each element runs its own
    // full pass, and the first failure stops the loop.
    if (this instanceof FlexibleLayout) {
      // For a FlexibleLayout, each element is updated individually.
      for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
        SimArrangement arrangement=((SimGroup)e.nextElement()).arrangement();
        if (!arrangement.updatePlaceInfo()) {
          return false;
        }
      }
      return true;
    } else {
      boolean result = false;
      // Tile matrices are cached only during this computation.
      forgetTileMatrices();
      cacheTileMatrices_ = true;
      if (computeInternalCoords()) {
	if (tileMatrix() != null) {
	  if (computeExternalOffsets() && updateOffsets()) {
	    updateResources();
	    result = true;
	  }
	} else {
	  MessageManager.errorMsg
	    ("cannot record the placement of " + extDescription() +
	     " because resource assignment is not complete");
	}
      }

      forgetTileMatrices();
      cacheTileMatrices_ = false;

      return result;
    }
  }

  public final int width() {
    TileMatrix tileMatrix = tileMatrix();
    return (tileMatrix == null) ? -1 : tileMatrix.width();
  }

  public final int xCoord() {
    return xCoord_;
  }

  public final boolean xCoord(int xCoord) {
    if (Constants.isDistance(xCoord)) {
      xCoord_ = (short) xCoord;
      return true;
    } else {
      return false;
    }
  }

  public final int yCoord() {
    return yCoord_;
  }

  public final boolean yCoord(int yCoord) {
    if (Constants.isDistance(yCoord)) {
      yCoord_ = (short) yCoord;
      return true;
    } else {
      return false;
    }
  }

  /**
   * Copies the placement fields only. The slice, the group and the cached tile matrix are not
   * taken from the source.
   */
  protected void copyAttributes(SimArrangement arrangement) {
    row_ = arrangement.row_;
    col_ = arrangement.col_;
    xCoord_ = arrangement.xCoord_;
    yCoord_ = arrangement.yCoord_;
    colAlignment_ = arrangement.colAlignment_;
    rowAlignment_ = arrangement.rowAlignment_;
    site_ = arrangement.site_;
  }

  /**
   * Only axis 8 or 9 is accepted. Any other value throws instead of being reported.
   */
  protected void reflectCoordinates(int axis) throws BadArgumentException {
    switch (axis) {
    case 8:
      reflectAboutXAxis();
      break;
    case 9:
      reflectAboutYAxis();
      break;
    default:
      throw new BadArgumentException("SimArrangement", "reflectCoordinates",
				     "axis", axis);
    }
  }

  protected final TileMatrix tileMatrixCache() {
    return tileMatrix_;
  }

  /**
   * Passing null always clears the cache. A non-null matrix is stored only while the static flag
   * is set.
   */
  protected final void tileMatrixCache(TileMatrix tileMatrix) {
    // It is not desirable to cache TileMatrices when the number
    // of tiles is large; thus, caching is inhibited unless during
    // computation of RLOCs.

    if ((tileMatrix == null) || cacheTileMatrices_) {
      tileMatrix_ = tileMatrix;
    }
  }

  private void cacheTileMatrices(boolean value) {
    forgetTileMatrices();
    cacheTileMatrices_ = value;
  }

  /**
   * Converts each element's relative (x, y) into a row and column within this group, then
   * recurses. The row counts down from the top. For example, a group height of 10, an element
   * height of 3 and a yCoord of 2 give row 10-3-2=5, and column = xCoord. It fails if any element
   * lacks a coordinate.
   */
  private boolean computeExternalOffsets() {
    SimGroup group = group_;

    if (group.isEmpty()) {
      return true;
    }

    int height = height();

    for (Enumeration e = group.elements(); e.hasMoreElements(); ) {
      SimGroup elt = (SimGroup) e.nextElement();
      SimArrangement arrangement = elt.arrangement();

      short xCoord = arrangement.xCoord_;
      short yCoord = arrangement.yCoord_;
      if (Constants.isUndefined(xCoord) || Constants.isUndefined(yCoord)) {
	MessageManager.errorMsg
	  ("cannot record the placement of " + arrangement.extDescription() +
	   " because coordinates have not been assigned");
	return false;
      }
      arrangement.row_ = height - arrangement.height() - yCoord;
      arrangement.col_ = xCoord;

      if (!arrangement.computeExternalOffsets()) {
	return false;
      }
    }

    return true;
  }

  /**
   * Recurses first so that each child has its own row, column and height. It then places the
   * children so their bottom rows share one baseline. Each child's offset is row_+height-1-row.
   * For example, with row 0, a child at row 4 with height 3 has offset 6, and one at row 1 with
   * height 3 has offset 3. The baseline is 6, so their y coordinates become 0 and 3, and x is the
   * child's column minus this group's column.
   */
  private boolean computeInternalCoords() {
    SimGroup group = group_;

    if (group.isEmpty()) {
      // This is one of the base cases for the recursion.
      return true;
    }

    // Fetch the content group's current placement coordinates.
    int row = row_;
    int col = col_;

    byte slice = slice_;
    boolean sliceDefined = Constants.isDefined(slice);

    // Compute the baseline offset for all element groups in the
    // content group.  The baseline offset is the greatest offset value
    // that is the result of leaving any element group aligned on the
    // baseline of its content group.
    int baselineOffset = 0;
    for (Enumeration e = group.elements(); e.hasMoreElements(); ) {
      SimArrangement arrangement = ((SimGroup) e.nextElement()).arrangement();
      if (sliceDefined) {
	slice(slice);
      }
      if (!arrangement.computeInternalCoords()) {
	return false;
      }
      int offset = arrangement.row_ + arrangement.height() - 1 - row;
      if (offset > baselineOffset) {
	baselineOffset = offset;
      }
    }

    // Based on the content group's layout, compute a valid placement
    // of each of its nested element groups.
    for (Enumeration e = group.elements(); e.hasMoreElements(); ) {
      SimArrangement arrangement = ((SimGroup) e.nextElement()).arrangement();

      // The element group must be aligned with the baseline of the
      // content group, which may have already been assigned a location.
      int currentOffset = arrangement.row_ + arrangement.height() - 1 - row;
      // Fails when coord rejects either value as a distance, for example a child to the left of
      // this group's column.
      if (!arrangement.coord(arrangement.col_ - col,
			     baselineOffset - currentOffset)) {
	MessageManager.errorMsg
	  (arrangement.extDescription() + " has an invalid offset of R" +
	   arrangement.row_ + 'C' + arrangement.col_);
	return false;
      }
    }

    return true;
  }

  /**
   * Clears caches depth-first over the whole subtree. Stale matrices from an earlier pass would
   * otherwise be reused during the next one.
   */
  private void forgetTileMatrices() {
    tileMatrixCache(null);

    SimGroup group = group_;
    if (group.isEmpty()) {
      return;
    }

    for (Enumeration e = group.elements(); e.hasMoreElements(); ) {
      ((SimGroup) e.nextElement()).arrangement().forgetTileMatrices();
    }
  }

  /**
   * Mirrors defined y coordinates within the range 0..ymax. For example, with ymax 5, y 2 becomes
   * 3. Undefined coordinates are skipped in both loops, and a result that is not a valid distance
   * leaves y unchanged.
   */
  private void reflectAboutXAxis() {
    // Compute the maximum Y coordinate among elements.
    short ymax = 0;
    for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
      short y = ((SimGroup) e.nextElement()).arrangement().yCoord_;
      if (Constants.isDefined(y) && (y > ymax)) {
	ymax = y;
      }
    }

    // Reflect elements about the X-axis that separates lowest elements
    // (whose Y coords are 0) from highest elements.
    for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
      SimArrangement arrangement = ((SimGroup) e.nextElement()).arrangement();
      short y = arrangement.yCoord_;
      if (Constants.isDefined(y)) {
	int ny = ymax - y;
	if (Constants.isDistance(ny)) {
	  arrangement.yCoord_ = (short) ny;
	}
      }
    }
  }

  /**
   * Same mirroring as reflectAboutXAxis, applied to x coordinates. For example, with xmax 7, x 7
   * becomes 0.
   */
  private void reflectAboutYAxis() {
    // Compute the maximum X coordinate among elements.
    short xmax = 0;
    for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
      short x = ((SimGroup) e.nextElement()).arrangement().xCoord_;
      if (Constants.isDefined(x) && (x > xmax)) {
	xmax = x;
      }
    }

    // Reflect elements about the Y-axis that separates lowest elements
    // (whose X coords are 0) from highest elements.
    for (Enumeration e = group_.elements(); e.hasMoreElements(); ) {
      SimArrangement arrangement = ((SimGroup) e.nextElement()).arrangement();
      short x = arrangement.xCoord_;
      if (Constants.isDefined(x)) {
	int nx = xmax - x;
	if (Constants.isDistance(nx)) {
	  arrangement.xCoord_ = (short) nx;
	}
      }
    }
  }

  /**
   * Converts each element's relative row and column into absolute values by adding this group's
   * absolute row and column, recursing before siblings are finished. result is a failure flag that
   * is inverted on return, so the loop keeps going after a failure and still updates the remaining
   * elements.
   */
  private boolean updateOffsets() {
  	boolean result = false;
    SimGroup group = group_;

    if (!group.isEmpty()) {
      // Interleaved elements have the same origin.
      boolean interleave = this instanceof InterleaveTemplate;

      // Fetch this layout's current placement coordinates.
      int row = row_;
      int col = col_;

      for (Enumeration e = group.elements(); e.hasMoreElements(); ) {
        SimGroup g = (SimGroup) e.nextElement();
        SimArrangement arrangement = g.arrangement();

        // Temporarily set the element's offset to the final, absolute value;
        // this will be needed in subsequent attempts to update the offsets
        // of nested content groups.
        int rowOffset = arrangement.row_ + row;
        int colOffset = arrangement.col_ + col;
        arrangement.row_ = rowOffset;
        arrangement.col_ = colOffset;

        if (!arrangement.updateOffsets()) {
          result = true;
        }

        // For InterleaveTemplate, the children have already been recursed with the element's
        // absolute origin, but the element itself is reset to this layout's origin. The PlaceInfo
        // below still receives rowOffset and colOffset.
        if (interleave) {
          // After updating the offsets of the nested elements, reset
          // the interleaved element's offset to this layout's origin.
          arrangement.row_ = row;
          arrangement.col_ = col;
        }

        Sim sim = g.sim();
        if (sim == null) {
          MessageManager.warningMsg
            ("cannot record the placement of " + arrangement.extDescription() +
             " because it has no corresponding Sim");
          result = true;
        } else {
          PlaceInfo placeInfo = sim.getPlaceInfo();
          // With lock value 10, the existing offsets are kept. A mismatch only produces a warning
          // and marks the pass as failed, and nothing is overwritten.
          if (placeInfo.getLockVal() == 10) {
            if ((rowOffset!=placeInfo.getRowOffset())||
                (colOffset!=placeInfo.getColOffset())) {
              MessageManager.warningMsg
                ("cannot update the placement of " + arrangement.extDescription() +
                 " because the original placement is locked");
              result = true;
            }
          } else {
            placeInfo.setRowOffset(rowOffset);
            placeInfo.setColOffset(colOffset);
          }
        }
      }
    }
    return !result;
  }

  /**
   * Visits every cell of the width by height matrix. For each non-null tile it distributes the
   * resources before recording them. This relies on updatePlaceInfo having confirmed that
   * tileMatrix() is non-null.
   */
  private void updateResources() {
    TileMatrix tileMatrix = tileMatrix();
    int width = tileMatrix.width();
    int height = tileMatrix.height();

    for (int i = 0; i < width; i++) {
      for (int j = 0; j < height; j++) {
        TileContents tileContents = tileMatrix.getTile(i, j);
        if (tileContents != null) {
	  tileContents.distributeResources();
	  tileContents.recordResources();
        }
      }
    }
  }

}
