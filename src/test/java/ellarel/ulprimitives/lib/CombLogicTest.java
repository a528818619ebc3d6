/*
 * Checks that the AND gate's mask inverts only the inputs whose mask digit is 1.
 */
package ellarel.ulprimitives.lib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ellarel.ip.primitives.x4ke.Harness;

public class CombLogicTest {

  @Test
  public void theMaskInvertsItsInputs() throws Exception {
    String x = Harness.xnf(new AND(), "mask=01\n");
    assertTrue(x.contains("PIN, I0, I, pad_I0\n"));
    // With mask 01, I1 is marked INV and I0 is left as is.
    assertTrue(x.contains("PIN, I1, I, pad_I1,,INV\n"));
  }
}
