package ellarel.util.exception;

/** This exception is used when sensitive software
 corruption has been detected.
 */

public class SWinconsistency extends RuntimeException {
    public SWinconsistency() {
	super("\n\n" +
	      "\tSoftware inconsistency detected\n");
    }
    /**
     * Same framing as InvalidUsage: two newlines and a tab before, one newline after.
     */
    public SWinconsistency(String aMessage) {
	super("\n\n" +
	      "\t" +
	      aMessage +
	      "\n");
    }
}
