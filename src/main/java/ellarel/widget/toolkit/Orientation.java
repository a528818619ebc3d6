package ellarel.widget.toolkit;

/**
 * Directions and alignments; the instances are compared with ==.
 */
public final class Orientation {

  public static final Orientation LEFT = new Orientation();
  public static final Orientation CENTER = new Orientation();
  public static final Orientation HORIZONTAL = new Orientation();
  public static final Orientation VERTICAL = new Orientation();

  private Orientation() {
  }
}
