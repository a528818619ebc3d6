package ellarel.cad.base;

/**
 * This is a helper class for all of the integer-based placement-related
 * values supported by the X4K architecture class.
 */

public abstract class X4KSites {

    // F, G, and H lookup-tables.
    //
    public static final int F = 0;
    public static final int G = 1;
    public static final int H = 2;

    // Flip-flops.
    //
    public static final int FFX = 3;
    public static final int FFY = 4;

    // Carry logic.
    //
    public static final int CY4 = 5;

    // Generics.
    //
    public static final int NUM_SITES = 6;


    /**
     * Return this class' helper value that represents the mapping for the
     * supplied String.
     *
     * @param site String to look up
     * @return helper integer value for this site; -1 if not recognized
     */
    public static int fromString(String site) {

        // The default return value is -1.
        //
        if (site != null) {

            // Uppercase the String to provide case insensitivity.
            //
            String siteString = site.toUpperCase();

            // Exact match after uppercasing, so "ffx" gives 3 but " FFX" or "FFX1" gives -1. Null
            // also gives -1.
            if (siteString.equals("F")) {
                return F;
            } else if (siteString.equals("G")) {
                return G;
            } else if (siteString.equals("H")) {
                return H;
            } else if (siteString.equals("FFX")) {
                return FFX;
            } else if (siteString.equals("FFY")) {
                return FFY;
            } else if (siteString.equals("CY4")) {
                return CY4;
            }
        }
        return -1;
    }


    // Return whether this class supports this integer value.
    //
    public static boolean isSite(int siteNum) {
        // The codes run 0 to 5 with no gaps, so this range test covers exactly the six named
        // sites.
        if ((siteNum >= 0) && (siteNum < NUM_SITES)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Return the String representation for the integer value that represents
     * this site.
     *
     * @param site integer value to look up
     * @return the String site
     */
    public static String toString(int site) {

        // The default return value is null.
        //
        switch (site) {
            // Inverse of fromString for 0-5. Any other value, -1 included, yields null.
            case F:
                return "F";
            case G:
                return "G";
            case H:
                return "H";
            case FFX:
                return "FFX";
            case FFY:
                return "FFY";
            case CY4:
                return "CY4";
            default:
                return null;
        }
    }

}
