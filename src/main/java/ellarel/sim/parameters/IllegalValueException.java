/*
 * Signals a rejected value: out of range, an unknown choice, a blank string or the wrong type.
 */
package ellarel.sim.parameters;

public class IllegalValueException extends Exception {

}
