package ellarel.sim.base;

/**
 * This interface determines if any particular port
 * is external or not to a schmeatic port.  A component
 * that implements this interface knows which of its ports
 * are external and which ones are internal.
 * <p>A component has to implement this interface when it wants to 
 * expose the attributes of all of its ports to the external parts instead of just 
 * showing the external connected ports.</p>
 *
 */
public interface IOInterface {
 
  /**
   * Determines if given port is external to the schematic component
   * or not.
   *
   * @param port port to be tested
   * @return true if port is external, false otherwise
   */
  public boolean isExtern(Port port);
}
