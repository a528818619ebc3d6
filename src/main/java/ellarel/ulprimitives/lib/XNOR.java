/*
 * Its only own member, main, passes a new instance to TestChip.testXNF.
 */
package ellarel.ulprimitives.lib;

/** The 'xnor' function.  Single-bit */
public class XNOR extends CombLogic {
  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new XNOR());
  }
}
