package ellarel.widget.toolkit;

/**
 * How an etched line looks: cut in or raised out. The two instances are compared with ==.
 */
public final class Etching {

  public static final Etching IN = new Etching();
  public static final Etching OUT = new Etching();

  private Etching() {
  }
}
