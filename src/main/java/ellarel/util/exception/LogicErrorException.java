/*
 * Unchecked exception whose message names the class, the method that cannot proceed, and the
 * reason.
 */
package ellarel.util.exception;

public class LogicErrorException extends RuntimeException {
    public LogicErrorException (String className, String methodName, String errorExplanation) {
        super("In class " + className + ", " + methodName + " cannot proceed because " +
            errorExplanation);
    }
}
