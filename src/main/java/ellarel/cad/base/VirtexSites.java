package ellarel.cad.base;

/**
 * This is a helper class for all of the integer-based placement-related
 * values supported by the Virtex architecture class.
 */

public abstract class VirtexSites {

    // F and G lookup-tables.
    //
    public static final int S0_F = 0;
    /**
     * Within a slice, each F (or X) site has an even code and its G (or Y) partner has the next
     * odd one.
     */
    public static final int S0_G = 1;
    /**
     * The S1 codes are the S0 codes plus 10; for example, S1_MUXCY_G is 5 + 10 = 15. So S0 uses
     * 0-9 and S1 uses 10-19, with no gaps.
     */
    public static final int S1_F = 10;
    public static final int S1_G = 11;

    // Flip-flops.
    //
    public static final int S0_FFX = 2;
    public static final int S0_FFY = 3;
    public static final int S1_FFX = 12;
    public static final int S1_FFY = 13;

    // Carry multiplexers.
    //
    public static final int S0_MUXCY_F = 4;
    public static final int S0_MUXCY_G = 5;
    public static final int S1_MUXCY_F = 14;
    public static final int S1_MUXCY_G = 15;

    // Carry XOR gates.
    //
    public static final int S0_XORCY_F = 6;
    public static final int S0_XORCY_G = 7;
    public static final int S1_XORCY_F = 16;
    public static final int S1_XORCY_G = 17;

    // Multiplier AND gates.
    //
    public static final int S0_MULT_AND_F = 8;
    public static final int S0_MULT_AND_G = 9;
    public static final int S1_MULT_AND_F = 18;
    public static final int S1_MULT_AND_G = 19;

    // Generics.
    //
    public static final int NUM_SITES = 20;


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

            // Extract the major string.
            //
            if (siteString.startsWith("S0")) {
                if (siteString.equals("S0_F")) {
                    return S0_F;
                } else if (siteString.equals("S0_G")) {
                    return S0_G;
                } else if (siteString.equals("S0_FFX")) {
                    return S0_FFX;
                } else if (siteString.equals("S0_FFY")) {
                    return S0_FFY;
                } else if (siteString.equals("S0_MUXCY_F")) {
                    return S0_MUXCY_F;
                } else if (siteString.equals("S0_MUXCY_G")) {
                    return S0_MUXCY_G;
                } else if (siteString.equals("S0_XORCY_F")) {
                    return S0_XORCY_F;
                } else if (siteString.equals("S0_XORCY_G")) {
                    return S0_XORCY_G;
                } else if (siteString.equals("S0_MULT_AND_F")) {
                    return S0_MULT_AND_F;
                } else if (siteString.equals("S0_MULT_AND_G")) {
                    return S0_MULT_AND_G;
                }
            } else {
                // Reached for every string not starting with S0. Because the input was uppercased,
                // "s1_ffx" gives 12; a name matching no S1 site either, such as "X", falls through
                // to -1.
                if (siteString.equals("S1_F")) {
                    return S1_F;
                } else if (siteString.equals("S1_G")) {
                    return S1_G;
                } else if (siteString.equals("S1_FFX")) {
                    return S1_FFX;
                } else if (siteString.equals("S1_FFY")) {
                    return S1_FFY;
                } else if (siteString.equals("S1_MUXCY_F")) {
                    return S1_MUXCY_F;
                } else if (siteString.equals("S1_MUXCY_G")) {
                    return S1_MUXCY_G;
                } else if (siteString.equals("S1_XORCY_F")) {
                    return S1_XORCY_F;
                } else if (siteString.equals("S1_XORCY_G")) {
                    return S1_XORCY_G;
                } else if (siteString.equals("S1_MULT_AND_F")) {
                    return S1_MULT_AND_F;
                } else if (siteString.equals("S1_MULT_AND_G")) {
                    return S1_MULT_AND_G;
                }
            }
        }
        // Also the result for null input.
        return -1;
    }


    // Return whether this class supports this integer value.
    //
    public static boolean isSite(int siteNum) {
        // The codes are contiguous, 0 to 19, with NUM_SITES one past the last, so this range
        // covers exactly the twenty named sites.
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
            // The names match the constant names, so fromString(toString(n)) == n for 0-19. Any
            // other value, -1 included, gives null.
            case S0_F:
                return "S0_F";
            case S0_G:
                return "S0_G";
            case S0_FFX:
                return "S0_FFX";
            case S0_FFY:
                return "S0_FFY";
            case S0_MUXCY_F:
                return "S0_MUXCY_F";
            case S0_MUXCY_G:
                return "S0_MUXCY_G";
            case S0_XORCY_F:
                return "S0_XORCY_F";
            case S0_XORCY_G:
                return "S0_XORCY_G";
            case S0_MULT_AND_F:
                return "S0_MULT_AND_F";
            case S0_MULT_AND_G:
                return "S0_MULT_AND_G";
            case S1_F:
                return "S1_F";
            case S1_G:
                return "S1_G";
            case S1_FFX:
                return "S1_FFX";
            case S1_FFY:
                return "S1_FFY";
            case S1_MUXCY_F:
                return "S1_MUXCY_F";
            case S1_MUXCY_G:
                return "S1_MUXCY_G";
            case S1_XORCY_F:
                return "S1_XORCY_F";
            case S1_XORCY_G:
                return "S1_XORCY_G";
            case S1_MULT_AND_F:
                return "S1_MULT_AND_F";
            case S1_MULT_AND_G:
                return "S1_MULT_AND_G";
            default:
                return null;
        }
    }

}
