/*
 * Declares an empty public class with no fields or methods.
 */
package ellarel.xworks.builder;

public class Performance {


}
