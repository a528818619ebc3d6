/*
 * Declares an empty public class with no fields or methods.
 */
package ellarel.sqrt.lib;

public class sqrt_comps {
}
