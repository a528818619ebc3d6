/*
 * Checks that an EQN gate reports unbalanced parentheses and still evaluates the part of its
 * equation before the stray one.
 */
package ellarel.ip.primitives.x4ke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import ellarel.sim.base.Net;

public class EQNTest {

  @Test
  public void anUnmatchedParenthesisIsReportedAndTheRestEvaluated() {
    Net a = new Net("a", null);
    Net b = new Net("b", null);
    Net o = new Net("o", null);
    // The closing parenthesis has no opening partner.
    EQN eqn = new EQN("gat1", 0, 0, "f", "a+b)", a, b, null, null, o);
    assertEquals("Unbalanced parentheses in EQN string", eqn.checkEQN());
    a.setSignalBitVal(3);
    b.setSignalBitVal(0);
    eqn.singleStep(0);
    // With a at 3 and b at 0, one step leaves 3 on o, so the "a+b" before the parenthesis still
    // drives the output.
    assertEquals(3, o.getSignalBitVal());
    assertEquals("Unbalanced parentheses in EQN string",
        new EQN("gat2", 0, 0, "f", "(a+b", a, b, null, null, o).checkEQN());
  }
}
