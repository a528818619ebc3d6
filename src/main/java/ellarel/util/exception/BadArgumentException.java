/*
 * Unchecked exception for a bad argument value. Its message names the class, the method and the
 * value. The four constructors differ only in taking an int or String value, and in whether an
 * argument name is given.
 */
package ellarel.util.exception;

public class BadArgumentException extends RuntimeException {
    /**
     * Example: ("Foo", "bar", 3) gives "In class Foo, the argument to bar has an invalid value of
     * 3".
     */
    public BadArgumentException (String classWithBadArgument,
				 String methodAcceptingBadArgument,
				 int value) {
	super("In class " +
	      classWithBadArgument +
	      ", the argument to " +
	      methodAcceptingBadArgument +
	      " has an invalid value of " +
	      value);
    }
    public BadArgumentException (String classWithBadArgument,
				 String methodAcceptingBadArgument,
				 String value) {
	super("In class " +
	      classWithBadArgument +
	      ", the argument to " +
	      methodAcceptingBadArgument +
	      " has an invalid value of " +
	      value);
    }

    /**
     * Adds the argument name, so ("Foo", "bar", "width", 3) gives "In class Foo, the width
     * argument to bar has an invalid value of 3".
     */
    public BadArgumentException (String classWithBadArgument,
				 String methodAcceptingBadArgument,
				 String argument,
				 int value) {
	super("In class " +
	      classWithBadArgument +
	      ", the " +
	      argument +
	      " argument to " +
	      methodAcceptingBadArgument +
	      " has an invalid value of " +
	      value);
    }
    public BadArgumentException (String classWithBadArgument,
				 String methodAcceptingBadArgument,
				 String argument,
				 String value) {
	super("In class " +
	      classWithBadArgument +
	      ", the " +
	      argument +
	      " argument to " +
	      methodAcceptingBadArgument +
	      " has an invalid value of " +
	      value);
    }
}
