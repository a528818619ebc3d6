package ellarel.sim.base;

/**
 * The Family class specifies the strings
 * for families.
 */
public class Family {
    
    /** Family in the generic xc4ke family. */
    public static final String X4KE = new String("x4ke");

    /** Family in the generic xc4kex family. */
    public static final String X4KEX = new String("x4kex");

    /** Family in the generic xc4k family. */
    public static final String X4K = new String("x4k");
    
    /** Family in the generic virtex family. */
    public static final String VIRTEX = new String("virtex"); 
}
