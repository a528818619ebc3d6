/*
 * Declares one setter for the EdifElabMustBeEnabled boolean.
 */
package ellarel.sim.dialog;

public interface CustomizerInfoInterface {
	public void setEdifElabMustBeEnabled(boolean c);
}
