/*
 * Declares an empty public class in the multiplier library package.
 */
package ellarel.varmult.lib;

public class mul_comps {
}
