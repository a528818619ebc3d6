package ellarel.widget.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;

/**
 * Sizes, font, colours and default images shared by the tree's nodes and leaves.
 */
public class TreeConstants {

  public static final String _defaultName = "";
  public static final String _defaultFileName = "";
  public static final Point _defaultOrigin = new Point(0, 0);
  public static final Dimension _buttonSize = new Dimension(16, 16);
  public static final Dimension _interButtonSpacing = new Dimension(4, 4);
  public static final Font _standardTreeFont = new Font("Dialog", Font.PLAIN, 12);
  public static final Color _reverseVideoColor = new Color(0, 0, 128);

  /** A closed folder, shown for a category that is not open. */
  public static Image getFolder1Image() {
    return Toolkit.getDefaultToolkit().createImage(folder1Bytes);
  }

  /** An open folder, shown for the open category. */
  public static Image getFolder2Image() {
    return Toolkit.getDefaultToolkit().createImage(folder2Bytes);
  }

  /** A sheet, shown for a leaf built without an image of its own. */
  public static Image getLeafImage() {
    return Toolkit.getDefaultToolkit().createImage(leafBytes);
  }

  // GIF data of the images
  private static byte[] folder1Bytes = {
      71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -15, 0, 0, -1, -1, -1,
      0, 0, 0, -56, -96, 40, -6, -36, 100, 44, 0, 0, 0, 0, 16, 0,
      16, 0, 65, 2, 39, -124, -113, 105, 33, -19, -33, -62, 10, -76, -38, -70,
      -96, 22, 18, 104, -123, 48, -37, -45, -119, 99, 4, -90, -22, -6, -87, -26,
      89, -98, 78, 44, 115, 89, 93, 94, 58, -75, -126, 5, 0, 59};

  private static byte[] folder2Bytes = {
      71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -15, 0, 0, -1, -1, -1,
      0, 0, 0, -56, -96, 40, -6, -36, 100, 44, 0, 0, 0, 0, 16, 0,
      16, 0, 65, 2, 46, -124, -113, 105, 33, -29, 15, 93, 0, -95, -38, 123,
      87, -36, -43, -120, 15, 42, 8, 3, -106, -27, 68, 109, -100, -56, -74, -82,
      41, -72, 36, 124, 46, 2, -122, 119, -116, 10, -95, 1, -33, 91, -28, 112,
      46, 81, 1, 0, 59};

  private static byte[] leafBytes = {
      71, 73, 70, 56, 57, 97, 16, 0, 16, 0, -15, 0, 0, -1, -1, -1,
      0, 0, 0, -56, -96, 40, -6, -36, 100, 44, 0, 0, 0, 0, 16, 0,
      16, 0, 65, 2, 43, -124, -113, -119, 33, -31, -33, 20, 19, -76, -58, 52,
      45, 13, 82, 87, -114, 121, 91, 39, -126, -53, -125, 58, 82, -118, -110, -98,
      121, 48, -20, -75, -120, 116, 108, -61, -122, -100, -34, 123, -82, 8, 42, 10,
      0, 59};
}
