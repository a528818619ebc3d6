package ellarel.cad.base;

/**
 * This is a helper class for all of the integer-based placement-related
 * values supported by the Virtex architecture class.
 */

public abstract class VirtexSlices {

    // Slice values.
    //
    public static final int S0 = 0;
    public static final int S1 = 1;

    // Generics.
    //
    public static final int NUM_SLICES = 2;


    /**
     * Return this class' helper value that represents the mapping for the
     * supplied String.
     *
     * @param slice String to look up
     * @return helper integer value for this slice; -1 if not recognized
     */
    public static int fromString(String slice) {

        // The default return value is -1.
        //
        if (slice != null) {

            // Compare ignoring case.
            //
            if (slice.equalsIgnoreCase("S0")) {
                // Case is ignored, so "s1" gives 1. Null or any other text gives -1.
                return S0;
            } else if (slice.equalsIgnoreCase("S1")) {
                return S1;
            }
        }
        return -1;
    }


    // Return whether this class supports this integer value.
    //
    public static boolean isSlice(int sliceNum) {
        // The valid codes are 0 and 1; NUM_SLICES is one past the last.
        if ((sliceNum >= 0) && (sliceNum < NUM_SLICES)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Return the String representation for the integer value that represents
     * this slice.
     *
     * @param slice integer value to look up
     * @return the String slice
     */
    public static String toString(int slice) {

        // The default return value is null.
        //
        switch (slice) {
            // Outside 0-1, -1 included, the result is null rather than a placeholder string.
            case S0:
                return "S0";
            case S1:
                return "S1";
            default:
                return null;
        }
    }

}
