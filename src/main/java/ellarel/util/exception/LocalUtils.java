/*
 * Wraps a message in two newlines, a tab and a trailing newline.
 */
package ellarel.util.exception;

abstract class LocalUtils {
    public static String exceptionString (String aMessage) {
	return ("\n\n" +
		"\t" +
		aMessage +
		"\n");
    }
}
