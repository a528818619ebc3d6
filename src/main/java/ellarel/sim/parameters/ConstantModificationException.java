/*
 * Signals an attempt to change a parameter marked as not changeable.
 */
package ellarel.sim.parameters;

public class ConstantModificationException extends Exception {

}
