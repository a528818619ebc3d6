package ellarel.util.exception;

/** This exception is used when an invalid public API
 of a class is used.
 */

public class InvalidUsage extends RuntimeException {
    public InvalidUsage() {
	super("\n\n" +
	      "\tInvalid usage detected\n");
    }
    /**
     * The message is framed by two newlines and a tab before it and a newline after it.
     */
    public InvalidUsage(String aMessage) {
	super("\n\n" +
	      "\t" +
	      aMessage +
	      "\n");
    }
}
