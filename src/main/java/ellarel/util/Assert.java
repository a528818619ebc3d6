package ellarel.util;

/**
 * Class to provide all functionality to implement code statements that
 * verify proper operation of code. <p> Assert.notFalse(boolean statement)
 * does nothing if the statement is true.  If the statement is false,
 * the stack trace of the failure is printed and, if 'fatal' is true,
 * the program exits.
 */
public final class Assert
{
    /**
     * enabled is always true.
     */
    public static final boolean enabled = true;

    /**
     * Off by default, so a failed check only prints a stack trace and execution goes on.
     */
    public static boolean fatal = false;

	/**
     * set whether the Assert is fatal
     * @param fatal use true for fatal
     * @see Assert
     */
	static public void setFatal(boolean fatal)
	{
		Assert.fatal = fatal;
	}

    /**
     * The exception is thrown and caught at once only to print a stack trace that shows the
     * failing call. When fatal is set, the program exits with status 1.
     */
    private static void doAction(String msg)
    {
        try
        {
            throw new IllegalArgumentException(msg);
        }
        catch (Exception e)
        {
            /**
             * @todo we should use MessageManager to do this.
             */

            e.printStackTrace();

            if (fatal)
            {
                System.exit(1);
            }
        }

    }

    /**
     * check that the expression is not false
     * @param expression the expression to check
     */
    static public void notFalse(boolean expression)
    {
        if (!expression)
        {
            doAction("boolean expression false");
        }
    }

    /**
     * Checks that an object is not null
     * @param obj the object to check
     */
    static public void notNull(Object obj)
    {
        if (obj == null)
        {
            doAction("null argument");
        }
    }

    /**
     * check that the expression is not false
     * @param expression the expression to check
     * @param msg the message to show on failure
     */
    static public void notFalse(boolean expression, String msg)
    {
        if (!expression)
        {
            doAction(msg);
        }
    }

    /**
     * Checks that an object is not null
     * @param obj the object to check
     * @param msg the message to show on failure
     */
    static public void notNull(Object obj, String msg)
    {
        if (obj == null)
        {
            doAction(msg);
        }
    }
}
