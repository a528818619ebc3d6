/*
 * Adds nothing to StringParam and differs from it only by type.
 */
package ellarel.sim.parameters;

public class FileParam extends StringParam {

  public FileParam(String displayName, String value) {
    super(displayName, value); }

}
