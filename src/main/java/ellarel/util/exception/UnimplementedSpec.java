/*
 * Unchecked exception for unsupported functionality; ignore reports it to a writer or stream
 * instead of throwing.
 */
package ellarel.util.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public class UnimplementedSpec extends RuntimeException {
  public UnimplementedSpec() {
    super("\n\n" + "\tFunctionality obsolete/defunct/unsupported\n");
  }

  public UnimplementedSpec(String aMessage) {
    super("\n\n" + "\t" + aMessage + "\n");
  }

  /**
   * Prints the prefix, then the message, whose leading newlines put it on a later line.
   */
  public void ignore(PrintWriter stderr) {
    stderr.print("Ignoring UnimplementedSpec");
    stderr.println(getMessage());
  }

  public void ignore(PrintStream stderr) {
    stderr.print("Ignoring UnimplementedSpec");
    stderr.println(getMessage());
  }
}
