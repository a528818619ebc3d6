package ellarel.sim.base;

import java.io.Serializable;

import ellarel.sim.simphysical.PlaceInfo;

/**
 * The DesignSim class extends SchematicSim and
 * implements the methods needed to construct an object
 * that could be used to help place a design.
 * This class is intended to be
 * subclassed to add the required functionality for your
 * design module.
 *
 */
public class DesignSim extends SchematicSim
                       implements Serializable {

  /** The name of the class.*/
  private String className;

  /**
   * Constructor that creates a DesignSim and
   * adds any parameters.
   */
  public DesignSim() {
    // Every DesignSim therefore starts with InstanceName and the size parameters already
    // registered.
    addAllParams();
  }

  /**
   * Convenience method to set placeInfo
   * This API is intended for use by designs to
   * construct their schematic symbol for placement.
   *
   * @param family the family
   * @param row the row offset of the internal structure
   * @param col the col offset of the internal structure
   * @param locString the loc string of the internal structure
   */
  public void implement(String family, int row, int col, String locString) {
      // Replaces any earlier placement. row and col are offsets of the internal structure.
      placeInfo = new PlaceInfo(this, family, row, col, locString);
  }

  /**
   * Set the className of the SIM
   */
  public void setClassName(String s){
     className=s;  
  }

  /**
   * Get the className of the SIM
   * @return the class name
   */
  public String getClassName(){
     return className;  
  }

  /**
   * Add parameters to this DesignSim.
   * Adds "InstanceName" and the size parameters.
   */
  public void addAllParams() {
     // Takes the name as it is when the constructor runs. A later setName does not change this
     // parameter.
     addParam("InstanceName", getName());
     addParam("size1", 1);
     addParam("size2", 2);
     addParam("size4", 4);
     addParam("size8", 8);
     addParam("size16", 16);
  }

  /**
   * Check and Set all the passed in parameters
   * on the schematic symbol.  All parameters are stored as strings.
   *
   * @return null if parameters are ok, an error message if not.
   */
  public String checkParams() {
    // By default every parameter set is accepted. Subclasses override this to reject bad values.
    return null;
  }

  /**
   * If this SIM was implemented in some family use
   * implement method to fixup or reset placeInfo if necessary.
   * You should override this function to provide
   * your needed implementation.
   * @return true if modules children updated.
   */
  public boolean updateImplementation() {
    // By default this reports that no children changed.
    return false;
  }
}
