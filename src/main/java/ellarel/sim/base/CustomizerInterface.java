package ellarel.sim.base;

import java.awt.Panel;
import java.util.Vector;

/**
 * Indicates a class uses a Customizer with its
 * Init String.  This interfaces defines methods
 * used to get or set information on the class.
 */
public interface CustomizerInterface {

  /**
   *  get a Customizer Panel (to be overridden)
   */
  public Panel getCustomizerPanel();

  /**
   * get Parameter Vector (to be overridden)
   */
  public Vector getParams();
  /**
   * set the parameters, return null if ok else return error string
   */
  public String setParams(Vector paramVec);
}
