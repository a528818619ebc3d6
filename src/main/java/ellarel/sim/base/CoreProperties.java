package ellarel.sim.base;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The CoreProperties class represents a persistent collection 
 * of property keys and values. CoreProperties is a subclass of
 * Properties.  It adds a flag for the ULPRIMITIVE property and allows
 * a cleaner adds since in case of core it is all a string for value. 
 * @see java.util.Properties
 */
public class CoreProperties extends Properties  {

  /**
   * Property keys
   */
  public static final String PROP_CY4 = "cy4";
  public static final String PROP_ULPRIMITIVE = "ulprimitive";
  public static final String PROP_CARRY = "carry";
  public static final String PROP_ULIBNAME = "ulibname";
  public static final String PROP_RLOCNEVER = "rlocnever";

// Add for FastAccess Property

  protected boolean ULPrimitive = false;

  /**
   * Constructs and empty Property list.
   */
  public CoreProperties() {
    super();
  }

  /**
   * Constructs a copy of given property list.
   */
  public CoreProperties(CoreProperties defProp) {
      // Copies go through addProperty so the ULPrimitive flag is recomputed for the new list. Only
      // the given list's own keys are copied, and each key must be a String or the cast throws.
      super();
      // transfer properties
      if (defProp != null) {
        Enumeration e = defProp.keys();
        while (e.hasMoreElements()) {
           String k = (String)(e.nextElement());
           addProperty(k, defProp.getProperty(k));
        }
      }
  }

  /**
   * Adds  a new property with the specified value
   */
  public void addProperty(String key, String value){
    // The flag is updated before the value is stored. A null key throws in
    // checkFastAccessProperty, and Properties also rejects a null value.
    String v = value;

    // Check if the FastAccessProperty being set and set appropriately
    checkFastAccessProperty(key, v);
    super.put(key, v);
  }

  /**
   * Convenience method to add a property with a boolean value
   */
  public void addProperty(String key, boolean value){
    String v = (value == true)?"true":"false";
    super.put(key, v);

    // Check if the FastAccessProperty being set and set appropriately
    checkFastAccessProperty(key, v);
  }

  /**
   * Convenience method to retrieve a property with a boolean value
   */
  public boolean getPropertyAsBoolean(String key){
    // A missing key reads as false, and only "true" in any letter case counts as true.
    String v = getProperty(key, "false");
    return v.equalsIgnoreCase("true");
  }

  /**
   * Remove property.
   */
  public void remove(String key){
    // The key is removed, and the flag cleared, only when the key currently has a value.
    String v = getProperty(key);
    if (v != null) {
      super.remove(key);
      // fast access property
      clearFastAccessProperty(key);
    }
  }

  /**
   * Check if input FastAccessProperty is set
   */
  private void checkFastAccessProperty(String key, String value) /* update fastaccess only */ {
    // Any value other than "true", ignoring case, clears the flag.
    if (key.equals(CoreProperties.PROP_ULPRIMITIVE)) {
      ULPrimitive = value.equalsIgnoreCase("true");
    }
  }

  /**
   * Check if input FastAccessProperty must be cleared
   */
  private void clearFastAccessProperty(String key){
    if (key.equals(CoreProperties.PROP_ULPRIMITIVE))
       ULPrimitive = false;
  }

  /**
   * Access for fast access ULPRIMITIVE property
   */
  public boolean isULPrimitive(){
    // This stays in step with the list only when changes go through addProperty and
    // remove(String). The inherited put and remove methods do not update it.
    return ULPrimitive;
  }

}
