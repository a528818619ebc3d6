package ellarel.cad.base;

/**
 * Integer codes shared by the placement settings. LEFT to BOTTOM (0-3) serve as alignment,
 * direction and side. FROM_* (4-7) use separate codes, so isDirection(FROM_LEFT) is false. The
 * axis and orientation names share 8 and 9.
 */
public abstract class Constants {


    // Provides the default/undefined settings for GLA-related elements.
    //
    public static final int UNDEFINED = -1;

    // Provides the placement orientation definitions.
    //
    public static final int LEFT = 0;           // alignment, direction

    public static final int RIGHT = 1;          // alignment, direction

    public static final int TOP = 2;            // alignment, direction

    public static final int BOTTOM = 3;         // alignment, direction

    public static final int FROM_LEFT = 4;      // from-direction

    public static final int FROM_RIGHT = 5;     // from-direction

    public static final int FROM_TOP = 6;       // from-direction

    public static final int FROM_BOTTOM = 7;    // from-direction

    public static final int ROW = 8;            // axis, orientation

    /**
     * HORIZONTAL equals ROW (8) and VERTICAL equals COLUMN (9), so a switch may list only one name
     * of each pair; listing both is a duplicate case label and does not compile. Hence axis(ROW)
     * returns "HORIZONTAL" and orientation(HORIZONTAL) returns "ROW".
     */
    public static final int HORIZONTAL = 8;     // axis

    public static final int COLUMN = 9;         // axis, orientation

    public static final int VERTICAL = 9;       // axis


    // Provides rotation values (in degrees).
    //
    public static final int DEG_90 = 90;

    public static final int DEG_180 = 180;

    public static final int DEG_270 = 270;


    // Provides a maximum value for 16-bit signed integers.
    //
    public static final int MAX_SHORT = 32767;


    // Return the String representation for the axis set method argument.
    //
    public static String axis(int param) {
        // Every code other than 8 and 9, UNDEFINED (-1) included, maps to "UNDEFINED".
        String axis = "";
        switch (param) {
            case HORIZONTAL:
                axis = "HORIZONTAL";
                break;
            case VERTICAL:
                axis = "VERTICAL";
                break;
            default:
                axis = "UNDEFINED";
                break;
        }
        return axis;
    }

    // Return the String representation for the direction set method argument.
    //
    public static String direction(int param) {
        // Directions use the same four codes as sides, so the text is the side name. The FROM_*
        // codes give "UNDEFINED" here.
        return side(param);
    }

    // Return the String representation for the from-direction set method argument.
    //
    public static String fromDirection(int param) {
        // Only 4-7 have names here. The plain sides 0-3 give "UNDEFINED"; direction() names those.
        String fromDirection = "";
        switch (param) {
            case FROM_LEFT:
                fromDirection = "FROM_LEFT";
                break;
            case FROM_RIGHT:
                fromDirection = "FROM_RIGHT";
                break;
            case FROM_TOP:
                fromDirection = "FROM_TOP";
                break;
            case FROM_BOTTOM:
                fromDirection = "FROM_BOTTOM";
                break;
            default:
                fromDirection = "UNDEFINED";
                break;
        }
        return fromDirection;
    }

    // Return the String representation for the orientation set method argument.
    //
    public static String orientation(int param) {
        String orientation = "";
        switch (param) {
            case ROW:
                orientation = "ROW";
                break;
            case COLUMN:
                orientation = "COLUMN";
                break;
            default:
                orientation = "UNDEFINED";
                break;
        }
        return orientation;
    }


    // Return the String representation for the side set method argument.
    //
    public static String side(int param) {
        // The labels match the constant names, so the text for 0-3 reads back as the constant.
        // Anything else, -1 included, is "UNDEFINED".
        String side = "";
        switch (param) {
            case LEFT:
                side = "LEFT";
                break;
            case RIGHT:
                side = "RIGHT";
                break;
            case TOP:
                side = "TOP";
                break;
            case BOTTOM:
                side = "BOTTOM";
                break;
            default:
                side = "UNDEFINED";
                break;
        }
        return side;
    }


    // Return whether the argument represents a valid alignment.
    //
    public static boolean isAlignment(int num) {
        boolean isAlignment;
        switch (num) {
            case LEFT:
            case RIGHT:
            case TOP:
            case BOTTOM:
                isAlignment = true;
                break;
            default:
                isAlignment = false;
                break;
        }
        return isAlignment;
    }


    // Return whether the argument represents a valid column alignment.
    //
    public static boolean isColAlignment(int num) {
        // Column alignment accepts only LEFT and RIGHT, and row alignment below accepts only TOP
        // and BOTTOM. Together they split isAlignment's four codes.
        boolean isColAlignment;
        switch (num) {
            case LEFT:
            case RIGHT:
                isColAlignment = true;
                break;
            default:
                isColAlignment = false;
                break;
        }
        return isColAlignment;
    }


    // Return whether the argument represents a valid row alignment.
    //
    public static boolean isRowAlignment(int num) {
        boolean isRowAlignment;
        switch (num) {
            case TOP:
            case BOTTOM:
                isRowAlignment = true;
                break;
            default:
                isRowAlignment = false;
                break;
        }
        return isRowAlignment;
    }


    /**
     * Return whether the argument represents a valid axis definition.
     */
    public static boolean isAxis(int num) {
        boolean isAxis;
        switch (num) {
            case HORIZONTAL:
            case VERTICAL:
                isAxis = true;
                break;
            default:
                isAxis = false;
                break;
        }
        return isAxis;
    }


    // Return whether the argument represents a valid direction.
    //
    public static boolean isDirection(int num) {
        // Same set as isAlignment and isSide; the FROM_* codes 4-7 are not directions here.
        boolean isDirection;
        switch (num) {
            case LEFT:
            case RIGHT:
            case TOP:
            case BOTTOM:
                isDirection = true;
                break;
            default:
                isDirection = false;
                break;
        }
        return isDirection;
    }


    // Return whether the argument represents a valid from-direction.
    //
    public static boolean isFromDirection(int num) {
        boolean isFromDirection;
        switch (num) {
            case FROM_LEFT:
            case FROM_RIGHT:
            case FROM_TOP:
            case FROM_BOTTOM:
                isFromDirection = true;
                break;
            default:
                isFromDirection = false;
                break;
        }
        return isFromDirection;
    }


    /**
     * Return whether the argument represents a valid orientation definition.
     */
    public static boolean isOrientation(int num) {
        boolean isOrientation;
        switch (num) {
            case ROW:
            case COLUMN:
                isOrientation = true;
                break;
            default:
                isOrientation = false;
                break;
        }
        return isOrientation;
    }


    /**
     * Return whether the argument represents a valid rotation (in degrees).
     */
    public static boolean isRotation(int num) {
        boolean isRotation;
        // Only the three exact degree counts pass; 0, 360 and negative angles are rejected.
        switch (num) {
            case DEG_90:
            case DEG_180:
            case DEG_270:
                isRotation = true;
                break;
            default:
                isRotation = false;
                break;
        }
        return isRotation;
    }


    /**
     * Return whether the argument represents a valid side.
     */
    public static boolean isSide(int num) {
        boolean isSide;
        switch (num) {
            case LEFT:
            case RIGHT:
            case TOP:
            case BOTTOM:
                isSide = true;
                break;
            default:
                isSide = false;
                break;
        }
        return isSide;
    }


    /**
     * Return whether the argument is a defined value (i.e., not -1).
     */
    public static boolean isDefined(int num) {
        boolean isDefined;
        switch (num) {
            // Only -1 counts as undefined. Any other integer, even one no set method accepts such
            // as 100, is reported as defined. isUndefined is always the exact negation of this.
            case UNDEFINED:
                isDefined = false;
                break;
            default:
                isDefined = true;
                break;
        }
        return isDefined;
    }


    /**
     * Return whether the argument is an undefined value (i.e., -1).
     */
    public static boolean isUndefined(int num) {
        boolean isUndefined;
        switch (num) {
            case UNDEFINED:
                isUndefined = true;
                break;
            default:
                isUndefined = false;
                break;
        }
        return isUndefined;
    }


    /**
     * Return whether the argument is a valid distance value (non-negative short number).
     */
    public static boolean isDistance(int num) {
        // Shares the index range, 0 to 32767 inclusive.
        return isIndex(num);
    }


    /**
     * Return whether the argument is a valid index value (non-negative short number).
     */
    public static boolean isIndex(int num) {
        boolean isIndex = false;
        // Both ends are inclusive: 0 and 32767 pass, while -1 (UNDEFINED) and 32768 fail.
        // MAX_SHORT matches the largest 16-bit signed value.
        if ((num >= 0) && (num <= MAX_SHORT)) {
            isIndex = true;
        }
        return isIndex;
    }

}
