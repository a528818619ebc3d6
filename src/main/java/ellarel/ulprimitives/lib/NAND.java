/*
 * Adds only a main that passes a new instance to TestChip.testXNF.
 */
package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;

/** NAND gate */
public class NAND extends CombLogic {

    public static void main(String[] args) {
        TestChip.testXNF(new NAND());
    }
}
