package ellarel.xworks.builder;

/**
* This class contains names, directions, and other information
* about the pins of the representation of the module instantiation
* in a design.
*/

public class PortDef {


  /**
   * Package visible; upper and lower only have meaning when isBus is true.
   */
  String name;
  String direction;
  boolean isBus;
  int upper;
  int lower;

  /**
   * PortDef constructor
   *
   * @param nm name of the port
   * @param dir I, O, IO etc.
   */
  public PortDef(String nm, String dir) {
    // Single pin: isBus is false and upper and lower stay 0.
    name = nm;
    direction = dir;
    isBus = false;
  }

  /**
   * Another PortDef constructor for busses
   *
   * @param nm name of the bus
   * @param hi upper index
   * @param lo lower index
   */
  public PortDef(String nm, Integer hi, Integer lo) {

    // Direction stays "undefined" until setDirection is called. A null bound throws when unboxed,
    // and hi is not checked against lo.
    name = nm;
    direction = "undefined";
    isBus = true;
    upper = hi.intValue();
    lower = lo.intValue();
  }

  /**
  * set the direction of the port definition.
  *
  * @param dir I, O, or IO
  */
  public void setDirection(String dir) {
    direction = dir;
  }
  /**
  * get the port name
  *
  * @return the name of the port
  */

  public String getName() {
    return name;
  }
  /**
  * ask if the port definition is a bus.
  *
  * @return if the port is a bus
  */

  public boolean isBus() {
    return isBus;
  }
  /**
  * get the upper bound of the bus
  *
  * @return the upper bound
  */

  public int getUpper() {
    return upper;
  }
  /**
  * get the lower bound of the bus
  *
  * @return the lower bound
  */

  public int getLower() {
    return lower;
  }
  /**
  * get a string representation of the port definition
  *
  * @return A string representation of the port definition
  */

  public String toString() {
    String out = name;
    if (isBus) out += "[" + upper + ":" + lower + "]";
    out += "->"+direction;
    return out;
  }
}
