/*
 * Checks that the expression evaluator computes integer, boolean and string results from sizeN
 * names, each of which the tests read as the number N.
 */
package ellarel.sim.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ellarel.sim.base.DesignSim;

public class ExpressionEvaluatorTest {

  private final DesignSim sim = new DesignSim();

  @Test
  public void integerBooleanAndStringOperands() throws Exception {
    // size16*2 + size1 = 16*2 + 1 = 33.
    assertEquals(33, new ExpressionEvaluator(Integer.TYPE, "size16*2+size1", sim).getIntVal());
    assertTrue(new ExpressionEvaluator(Boolean.TYPE, "size8>size4", sim).getBooleanVal());
    assertFalse(new ExpressionEvaluator(Boolean.TYPE, "size2==3", sim).getBooleanVal());
    // Void.TYPE asks for text, so + appends 16 to "ab".
    assertEquals("ab16", new ExpressionEvaluator(Void.TYPE, "\"ab\"+size16", sim).getStringVal());
  }
}
