/*
 * Checked exception carrying no message or cause, usable as a plain failure signal.
 */
package ellarel.xworks.builder;

public class XworksGenerateException extends Exception
{

	public XworksGenerateException() {}
}
