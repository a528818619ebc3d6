package ellarel.cad.pldir;

import java.util.Vector;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.tile.TileMatrix;
import ellarel.util.MessageManager;
import ellarel.util.exception.BadArgumentException;

/**
 * Lays its members out in one line of rows or of columns, breaking into further folds by member
 * count or by length, and optionally zigzagging back. Orientation 8 selects rows; the queries
 * treat every other value as columns.
 */
public class VectorTemplate extends Template
{
  //--------------------------------------------------------------------------------------------

  /**
   * Flag indicating whether or not the template zigzags.
   */

  private boolean zigzag_ = false;

  /**
   * Offset in columns or rows from default starting point to start of first fold.
   */

  private short offset_;

  /**
   * Minimum separation in columns or rows between the starting points of successive members
   * of the vector.
   */

  private short stride_;

  /**
   * Number of members in each fold of the vector.
   */

  private short foldSize_ = 32767;

  /**
   * Length of a fold in columns or rows.
   */

  private short foldLength_ = 32767;

  /**
   * The orientation of the template.
   */

  private byte orientation_ = -1;

  /**
   * The direction in which successive rows are placed.
   */

  private byte rowDirection_ = 4;

  /**
   * The direction in which successive columns are placed.
   */

  private byte colDirection_ = 7;

  /**
   * The direction in which row folds are placed.
   */

  private byte rowFold_ = 2;

  /**
   * The direction in which column folds are placed.
   */

  private byte colFold_ = 1;

  //--------------------------------------------------------------------------------------------
  //                                      CONSTRUCTORS
  //--------------------------------------------------------------------------------------------

  /**
   * Constructor.  Only the <code>orientation</code> parameter is given.  All other parameters
   * are initialized by private variable definitions.
   */

  public VectorTemplate (SimGroup group, Vector members, int orientation)
    throws BadArgumentException
  {
    super (group, members);
    // orientation_ starts at -1. A rejected orientation throws here rather than leaving that
    // default in place.
    if (!orientation (orientation))
      throw new BadArgumentException ("VectorTemplate", "constructor", "orientation",
                                      orientation);
  }

  //--------------------------------------------------------------------------------------------
  //                                DIMENSION QUERY METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Return the direction in which successive columns are placed.
   *
   * @return the column direction
   */

  public final int colDirection ()
  {
    return colDirection_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the direction in which successive columns are placed.
   *
   * @param  direction the direction newly assigned
   * @return           true if the direction is valid, else false
   */

  public final boolean colDirection (int direction)
  {
    // Only 7 and 6 are accepted. 6 makes recordColResources reflect vertically.
    if (direction != 7 && direction != 6) {
      MessageManager.errorMsg (Constants.fromDirection (direction) +
                               " is not a valid column direction for " + extDescription());
      return false;
    }
    colDirection_ = (byte) direction;
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the direction in which columns fold.
   *
   * @return the column fold direction
   */

  public final int colFold ()
  {
    return colFold_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the direction in which columns fold.
   *
   * @param  direction the direction newly assigned
   * @return           true if the direction is valid, else false
   */

  public final boolean colFold (int direction)
  {
    // Only 0 and 1 are accepted. 0 makes recordColResources reflect horizontally.
    if (direction != 0 && direction != 1) {
      MessageManager.errorMsg (Constants.direction (direction) + " is " +
                               "not a valid column fold direction for " + extDescription());
      return false;
    }
    colFold_ = (byte) direction;
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the direction - for either a row or column template
   *  
   * @return the direction
   */

  public final int direction ()
  {
    // Any orientation other than 8 is treated as a column here. Only isColumn tests for 9 itself.
    return orientation_ == 8 ? rowDirection_ : colDirection_;
  }

  //--------------------------------------------------------------------------------------------
  //                              EXTERNAL FORMATTING METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Return the type name of the template formatted for external use.
   */

  public String extTypeName ()
  {
    return orientation_ == 8 ? "row template" : "column template";
  }

  //--------------------------------------------------------------------------------------------
  //                          FOLD LENGTH AND SIZE QUERY METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Return the length of the fold to be formed.
   *
   * @return the length of the fold
   */

  public final int foldLength ()
  {
    return foldLength_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the length of the fold to be formed.
   *
   * @param  length the length newly assigned
   * @return        true if the assigned value is valid, else false
   */

  public final boolean foldLength (int length)
  {
    // Must be positive. 32767 is read as an unlimited length during recording.
    if (Constants.isDistance (length) && length > 0)
      foldLength_ = (short) length;
    else {
      MessageManager.errorMsg (length + " is not a valid fold length for " + extDescription());
      return false;
    }
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the number of members to be placed in each fold.
   *
   * @return number of members in each fold
   */

  public final int foldSize ()
  {
    return foldSize_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the number of members to be placed in each fold.
   *
   * @param  size the desired number of members to be placed in each fold.
   * @return      true if the assigned value is valid, else false
   */

  public final boolean foldSize (int size)
  {
    // Must be positive because it is the divisor in i % foldSize. The default 32767 means the
    // count almost never forces a fold.
    if (Constants.isIndex (size) && size > 0)
      foldSize_ = (short) size;
    else {
      MessageManager.errorMsg (size + " is not a valid fold size for " + extDescription());
      return false;
    }
    return true;
  }

  //--------------------------------------------------------------------------------------------
  //                               INTERNAL FORMATTING METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Return a description of the template formatted for internal use.
   */

  public String intDescription (int indent)
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append (super.intDescription (indent));
    buffer.append (", direction=");
    if (orientation_ == 8)
      buffer.append (Constants.fromDirection (rowDirection_));
    else
      buffer.append (Constants.fromDirection (colDirection_));
    buffer.append (',');
    buffer.append ('\n');
    // indent is a local copy. The second line is indented four spaces more than the first, and the
    // loop counts it down.
    indent += 4;
    for (; indent > 0; indent--)
      buffer.append (' ');
    buffer.append ("offset=");
    buffer.append (offset_);
    buffer.append (", stride=");
    buffer.append (stride_);
    buffer.append (", foldSize=");
    buffer.append (foldSize_);
    buffer.append (", foldLength=");
    buffer.append (foldLength_);
    buffer.append (", fold=");
    if (orientation_ == 8)
      buffer.append (Constants.side (rowFold_));
    else
      buffer.append (Constants.side (colFold_));
    buffer.append (", zigzag=");
    buffer.append (zigzag_);
    return buffer.toString();
  }

  //--------------------------------------------------------------------------------------------

  public String intTypeName ()
  {
    return orientation_ == 8 ? "ROW" : "COL";
  }

  //--------------------------------------------------------------------------------------------
  //                                 ORIENTATION QUERY METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Is template oriented in columns?
   *
   * @return true if yes, else false
   */

  public final boolean isColumn ()
  {
    return orientation_ == 9;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Is template oriented in rows?
   *
   * @return true if yes, else false
   */

  public final boolean isRow ()
  {
    return orientation_ == 8;
  }

  //--------------------------------------------------------------------------------------------
  //                              LENGTH AND OFFSET QUERY METHODS
  //--------------------------------------------------------------------------------------------

  /**
   * Return the length of the template.
   *
   * @return the length of the template
   */

  public final int length ()
  {
    return orientation_ == 8
           ? width()
           : height();
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the offset from default start point.
   *
   * @return the offset from default start point
   */

  public final int offset ()
  {
    return offset_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the value of the offset from default start point.
   *
   * @param  offset newly assigned offset
   * @return        true if the assigned value is valid, else false
   */

  public final boolean offset (int offset)
  {
    // Applies only to the first fold. Later folds start at 0 or at the far end.
    if (!Constants.isIndex (offset)) {
      MessageManager.errorMsg (offset + " is not a valid offset for " + extDescription());
      return false;
    }
    offset_ = (short) offset;
    return true;
  }

  //--------------------------------------------------------------------------------------------
  //                                    MEMBER MANAGEMENT
  //--------------------------------------------------------------------------------------------

  /**
   * Order the members according to the order of producers/consumers - not implemented.
   *
   * @return always false
   */

  public boolean orderByDataflow ()
  {
    MessageManager.errorMsg ("orderByDataflow method is not implemented");
    return false;
  }

  //--------------------------------------------------------------------------------------------
  //                              ORIENTATION ASSIGNMENT METHOD
  //--------------------------------------------------------------------------------------------

  /**
   * Return the template orientation
   *  
   * @return template orientation
   */

  public final int orientation ()
  {
    return orientation_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the template orientation - affects the width and height interpretations
   *  
   * @param  orientation desired orientation
   * @return             true if the orientation is valid, else false
   */

  public final boolean orientation (int orientation)
  {
    if (!Constants.isOrientation (orientation)) {
      MessageManager.errorMsg (Constants.orientation (orientation) + " is not a valid " +
                               "orientation for " + extDescription());
      return false;
    }
    orientation_ = (byte) orientation;
    return true;
  }

  //--------------------------------------------------------------------------------------------
  //                            TILE MATRIX FILLING AND COORDINATE ASSIGNMENT
  //--------------------------------------------------------------------------------------------

  /**
   * Fill the tile matrix with the tile matrices for all members and set the coordinates of the
   * members.  Call methods that are specific to the actual orientation of the template.
   *
   * @param  x      horizontal location of the tile matrix
   * @param  y      vertical location of the tile matrix
   * @param  matrix the matrix to be filled
   * @return        true if the fill was successful, else false
   */

  public boolean recordResources (int x, int y, TileMatrix matrix)
  {
    return orientation_ == 8
           ? recordRowResources (x, y, matrix)
           : recordColResources (x, y, matrix);
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the direction in which successive rows are placed.
   *
   * @return the row direction
   */

  public final int rowDirection ()
  {
    return rowDirection_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the direction in which successive rows are placed.
   *
   * @param  direction newly assigned direction
   * @return           true if the assignment succeeded, else false
   */

  public final boolean rowDirection (int direction)
  {
    // Only 4 and 5 are accepted. 5 makes recordRowResources reflect horizontally.
    if (direction != 4 && direction != 5) {
      MessageManager.errorMsg (Constants.fromDirection (direction) +
                               " is not a valid row direction for " + extDescription());
      return false;
    }
    rowDirection_ = (byte) direction;
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the direction in which rows fold.
   *
   * @return the row fold direction
   */

  public final int rowFold ()
  {
    return rowFold_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the direction in which rows fold.
   *
   * @param  direction newly assigned direction
   * @return           true if the assigned direction is valid
   */

  public final boolean rowFold (int direction)
  {
    // Only 2 and 3 are accepted. 3 makes recordRowResources reflect vertically.
    if (direction != 2 && direction != 3) {
      MessageManager.errorMsg (Constants.direction (direction) +
                               " is not a valid row fold direction for " + extDescription());
      return false;
    }
    rowFold_ = (byte) direction;
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Return the stride in columns or rows between successive members.
   *
   * @return the stride
   */

  public final int stride ()
  {
    return stride_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the stride in columns or rows between successive members.
   *
   * @param  stride desired new stride
   * @return        true if the assignment succeeded, else false
   */

  public final boolean stride (int stride)
  {
    // Zero enables the one-tile packing try during recording. A larger stride sets the minimum
    // step between member starts.
    if (!Constants.isIndex (stride)) {
      MessageManager.errorMsg (stride + " is not a valid stride for " + extDescription());
      return false;
    }
    stride_ = (short) stride;
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Is this a zigzag template, i.e., does it fold then work its way back to its first row or
   * column?
   */

  public final boolean zigzag ()
  {
    return zigzag_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Assign the zigzag flag.
   *
   * @param  zigzag new zigzag value as boolean
   */

  public final void zigzag (boolean zigzag)
  {
    zigzag_ = zigzag;
  }

  //--------------------------------------------------------------------------------------------
  //                                         UTILITIES
  //--------------------------------------------------------------------------------------------

  /**
   * Copy the attribute variables of this instance from the attribute values of the instance
   * given as a parameter.  The calling method is responsible for verifying the integrity of the
   * operation, i.e., that the parameter is an instance of the class that calls the method.
   *
   * @param template the template whose attribute values are copied
   */

  protected void copyAttributes (VectorTemplate template)
  {
    // Every field declared in this class must be listed here. A field left out keeps its default
    // in the copy.
    super.copyAttributes (template);
    zigzag_         = template.zigzag_;
    offset_         = template.offset_;
    stride_         = template.stride_;
    foldSize_       = template.foldSize_;
    foldLength_     = template.foldLength_;
    orientation_    = template.orientation_;
    rowDirection_   = template.rowDirection_;
    colDirection_   = template.colDirection_;
    rowFold_        = template.rowFold_;
    colFold_        = template.colFold_;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Fill the tile matrix with the tile matrices for all members and set the coordinates of the
   * members.  For a column template, each element is placed as follows:
   * <ol>
   *  <li>If the element is not the first, start a new fold when the fold size is reached or
   *      when the element no longer fits in the current fold; otherwise advance the offset.
   *  <li>If the element is not the first, the stride is zero and no new fold was started,
   *      try placing it one position closer to the previous element.
   *  <li>If that fails, place it at the current offset if it fits within the fold length.
   *  <li>If placement fails, report an error.
   * </ol>
   *
   * @param  x      horizontal location of the tile matrix
   * @param  y      vertical location of the tile matrix
   * @param  matrix the matrix to be filled
   * @return        true if the fill was successful, else false
   */

  private boolean recordColResources (int x, int y, TileMatrix matrix)
  {
    int size = size();
    // The layout is always built in one fixed direction. Each member is reflected here by the same
    // axes that the whole matrix and all coordinates are reflected by at the end.
    boolean flipY = colDirection_ == 6;
    boolean flipX = colFold_ == 0;

    // Find the width of the widest column arrangement

    int width = 0;
    // Every member is checked for null before this method adds anything to matrix. The placement
    // loop relies on this and does not check again. Folds are spaced by the widest member.
    for (int i = 0; i < size; i++) {
      TileMatrix tileMatrix = elementAt (i).arrangement().tileMatrix();
      if (tileMatrix == null)
        return false;
      int memberWidth = tileMatrix.width();
      if (memberWidth > width)
        width = memberWidth;
    }

    // Set up variables and constants for indexed access

    short foldLength = foldLength_;                                  // max offset to end of fold
    short foldSize = foldSize_;                                      // max elements in fold
    short stride = stride_;                                          // gap between elements
    boolean zigzag = zigzag_;                                        // folds back on self?

    // 32767, the largest short and the default, marks an unlimited fold length. An explicit 32767
    // is treated the same way.
    boolean maxFoldLength = foldLength == 32767;                     // fold length unlimited?
    int foldBase = 0;                                                // x of current fold
    int offset = offset_;                                            // y within current fold
    int lastHeight = 0;                                              // height of preceding member
    boolean backwards = false;                                       // current fold runs back?

    for (int i = 0; i < size; i++) {
      SimArrangement arrangement = elementAt (i).arrangement();

      // Get the arrangement's tile matrix and reflect as necessary

      TileMatrix tileMatrix = arrangement.tileMatrix();
      if (flipY || flipX) {
        // Reflection is applied to the result of copy(), not to the arrangement's own matrix.
        tileMatrix = tileMatrix.copy();
        if (flipY)
          tileMatrix.reflect (8);
        if (flipX)
          tileMatrix.reflect (9);
      }
      int memberHeight = tileMatrix.height();

      // Determine whether a new fold must be started

      boolean newFold = false;
      if (i > 0) {
        // Breaks by count use the member's index over the whole template, not a count within the
        // current fold. With foldSize 4, members 4, 8 and 12 always open folds. If member 2 opens
        // one early for lack of length, that fold holds only members 2 and 3.
        if (i % foldSize == 0)                                       // fold size reached?
          newFold = true;
        else if (backwards) {                                        // folding back on self?
          // Running back, the current member's own height is subtracted, so it ends where the
          // member placed before it begins. Going below zero means the fold has no room left.
          offset -= Math.max (memberHeight, stride);
          if (offset < 0)
            newFold = true;
        }
        else {
          // Going forward, the new member starts past the previous one by that member's height or
          // by the stride, whichever is larger. With offset 0, lastHeight 3, stride 2 and a member
          // of height 4 under foldLength 10, the step is 3 and 0 + 4 + 3 = 7 fits, so offset
          // becomes 3.
          int step = Math.max (lastHeight, stride);
          if (offset + memberHeight + step <= foldLength)
            offset += step;
          else
            newFold = true;
        }
      }

      if (newFold) {
        foldBase += width;
        // A fold that runs back starts at the far end, so its first member ends on foldLength.
        // With an unlimited fold length, offset keeps the value already reached. Every other new
        // fold restarts at 0, so offset_ affects only the first fold.
        if (!backwards && zigzag) {
          if (!maxFoldLength)
            offset = foldLength - memberHeight;                      // start at the far end
        }
        else
          offset = 0;
      }

      int alignOffset = 0;
      // Alignment 1 moves a narrower member to the far side of the fold's width. Otherwise it sits
      // at foldBase.
      if (arrangement.colAlignment() == 1)
        alignOffset = width - tileMatrix.width();

      // Try packing the element one position closer to its predecessor first

      boolean placed = false;
      // With zero stride, members start one height apart, so each is first tried one tile back
      // toward its predecessor. That is up in a forward fold and down in a backward one. Offset
      // moves only when add accepts the shifted position, so the next step is measured from where
      // the member really sits.
      if (i > 0 && stride == 0 && !newFold) {
        int shift = backwards ? 1 : -1;
        if (offset + memberHeight + shift <= foldLength) {
          placed = matrix.add (x + alignOffset + foldBase, y + offset + shift, tileMatrix);
          if (placed)
            offset += shift;
        }
      }
      // Falls back to the unshifted offset when the shifted try was skipped or refused.
      if (!placed && offset + memberHeight <= foldLength)
        placed = matrix.add (x + alignOffset + foldBase, y + offset, tileMatrix);

      if (!placed) {
        MessageManager.errorMsg ("unable to embed " + arrangement.extDescription() +
                                 " in " + extDescription());
        return false;
      }
      // Coordinates are relative to the template and leave out x and y, while the matrix was
      // filled at absolute positions.
      if (!arrangement.coord (foldBase + alignOffset, offset)) {
        MessageManager.errorMsg ("unable to record coordinates for " +
                                 arrangement.extDescription() + " in " + extDescription());
        return false;
      }

      lastHeight = memberHeight;
      // The flag flips only after the fold's first member is placed, because that member's offset
      // was already chosen for the new direction.
      if (newFold && zigzag)
        backwards = !backwards;
    }

    // Unflip the members if necessary

    if (flipY) {
      // With no members both loops are skipped and true is returned, but these reflections still
      // run when a flip applies.
      matrix.reflect (8);
      reflectCoordinates (8);
    }
    if (flipX) {
      matrix.reflect (9);
      reflectCoordinates (9);
    }
    return true;
  }

  //--------------------------------------------------------------------------------------------

  /**
   * Fill the tile matrix with the tile matrices for all members and set the coordinates of the
   * members.  For a row template, each element is placed as follows:
   * <ol>
   *  <li>If the element is not the first, start a new fold when the fold size is reached or
   *      when the element no longer fits in the current fold; otherwise advance the offset.
   *  <li>If the element is not the first, the stride is zero and no new fold was started,
   *      try placing it one position closer to the previous element.
   *  <li>If that fails, place it at the current offset if it fits within the fold length.
   *  <li>If placement fails, report an error.
   * </ol>
   *
   * @param  x      horizontal location of the tile matrix
   * @param  y      vertical location of the tile matrix
   * @param  matrix the matrix to be filled
   * @return        true if the fill was successful, else false
   */

  private boolean recordRowResources (int x, int y, TileMatrix matrix)
  {
    int size = size();
    // Rows are built in one fixed direction. Rows fold 3 and direction 5 are undone by reflecting
    // the whole matrix and the coordinates at the end.
    boolean flipY = rowFold_ == 3;
    boolean flipX = rowDirection_ == 5;

    // Find the height of the tallest row arrangement

    int height = 0;
    for (int i = 0; i < size; i++)  {
      TileMatrix tileMatrix = elementAt (i).arrangement().tileMatrix();
      // Null matrices are rejected before anything is added, and the placement loop does not check
      // again.
      if (tileMatrix == null)
        return false;
      int memberHeight = tileMatrix.height();
      if (memberHeight > height)
        height = memberHeight;
    }

    // Set up variables and constants for indexed access

    short foldLength = foldLength_;                                  // max offset to end of fold
    short foldSize = foldSize_;                                      // max elements in fold
    short stride = stride_;                                          // gap between elements
    boolean zigzag = zigzag_;                                        // folds back on self?

    boolean maxFoldLength = foldLength == 32767;                     // fold length unlimited?
    int offset = offset_;                                            // x within current fold
    int foldBase = 0;                                                // y of current fold
    int lastWidth = 0;                                               // width of preceding member
    boolean backwards = false;                                       // current fold runs back?

    for (int i = 0; i < size; i++) {
      SimArrangement arrangement = elementAt (i).arrangement();

      // Get the arrangement's tile matrix and reflect as necessary

      TileMatrix tileMatrix = arrangement.tileMatrix();
      if (flipY || flipX) {
        tileMatrix = tileMatrix.copy();
        if (flipY)
          tileMatrix.reflect (8);
        if (flipX)
          tileMatrix.reflect (9);
      }
      int memberWidth = tileMatrix.width();

      // Determine whether a new fold must be started

      boolean newFold = false;
      if (i > 0) {
        // Same whole-template count rule as the column case.
        if (i % foldSize == 0)                                       // fold size reached?
          newFold = true;
        else if (backwards) {                                        // folding back on self?
          offset -= Math.max (memberWidth, stride);
          if (offset < 0)
            newFold = true;
        }
        else {
          // Same step rule as the column case, measured in widths. For example, lastWidth 2,
          // stride 5 gives a step of 5.
          int step = Math.max (lastWidth, stride);
          if (offset + memberWidth + step <= foldLength)
            offset += step;
          else
            newFold = true;
        }
      }

      if (newFold) {
        // Row folds stack by the tallest member. The far-end start and the reset to 0 follow the
        // column case.
        if (!backwards && zigzag) {
          if (!maxFoldLength)
            offset = foldLength - memberWidth;                       // start at the far end
        }
        else
          offset = 0;
        foldBase += height;
      }

      int alignOffset = 0;
      // Alignment 2 moves a shorter member to the far side of the fold's height.
      if (arrangement.rowAlignment() == 2)
        alignOffset = height - tileMatrix.height();

      // Try packing the element one position closer to its predecessor first

      boolean placed = false;
      // Same one-tile packing try as the column case, shifting left going forward and right going
      // back.
      if (i > 0 && stride == 0 && !newFold) {
        int shift = backwards ? 1 : -1;
        if (offset + memberWidth + shift <= foldLength) {
          placed = matrix.add (x + offset + shift, y + alignOffset + foldBase, tileMatrix);
          if (placed)
            offset += shift;
        }
      }
      if (!placed && offset + memberWidth <= foldLength)
        placed = matrix.add (x + offset, y + alignOffset + foldBase, tileMatrix);

      if (!placed) {
        MessageManager.errorMsg ("unable to embed " + arrangement.extDescription()
				                  + " in " + extDescription());
        return false;
      }
      // Coordinates are relative to the template, without x and y.
      if (!arrangement.coord (offset, foldBase + alignOffset)) {
        MessageManager.errorMsg ("unable to record coordinates for " +
                                 arrangement.extDescription() + " in " + extDescription());
        return false;
      }

      lastWidth = memberWidth;
      if (newFold && zigzag)
        backwards = !backwards;
    }

    // Unflip the members if necessary

    if (flipY) {
      matrix.reflect (8);
      reflectCoordinates (8);
    }
    if (flipX) {
      matrix.reflect (9);
      reflectCoordinates (9);
    }
    return true;
  }

} // end of VectorTemplate
