/*
 * Declares an empty public class with no fields or methods.
 */
package ellarel.varmult.lib;

public class at_comps{
}
