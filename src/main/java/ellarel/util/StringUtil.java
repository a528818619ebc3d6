/*
 * Compares strings in natural order. Non-digit characters are compared one by one, but when either
 * side has a digit at the current position, the whole digit runs on both sides are read and
 * compared as numbers, so "file9" sorts before "file10". compare and compareIgnoreCase both
 * delegate to compareStrings and differ only in lower-casing the non-digit characters. Results are
 * the EQUAL, GREATER and LESS fields.
 */
package ellarel.util;

/**
 * String class utilities.
 */
public class StringUtil
{
    /**
     * returned value if strings are equal
     */
    static public int EQUAL = 0;

    /**
     * returned value if left-hand string is greater than right-hand string
     */
    static public int GREATER = 1;

    /**
     * returned value if left-hand string is less than right-hand string
     */
    static public int LESS = -1;

    static public int compare(java.lang.String lhs, java.lang.String rhs)
    {
        return(compareStrings(lhs, rhs, false));
    }

    static public int compareIgnoreCase(java.lang.String lhs, java.lang.String rhs)
    {
        return(compareStrings(lhs, rhs, true));
    }

    private static int compareStrings(java.lang.String lhs,
                                      java.lang.String rhs,
                                      boolean          ignoreCase)
    {
        // A null argument throws NullPointerException here.
        char[] lhsChar = lhs.toCharArray();
        char[] rhsChar = rhs.toCharArray();
        int lhsI = 0;
        int rhsI = 0;

        // The two indices move independently because digit runs of different lengths use up
        // different counts, e.g. "a007b" against "a7b".
        while (lhsI < lhsChar.length)
        {
            // lhs still has characters while rhs is used up, so the longer lhs is greater: "ab" >
            // "a".
            if (rhsI >= rhsChar.length)
            {
                return(GREATER);
            }

            char lhsc = lhsChar[lhsI];
            char rhsc = rhsChar[rhsI];
            boolean lhsIsDigit = Character.isDigit(lhsc);
            boolean rhsIsDigit = Character.isDigit(rhsc);

            // Both characters are non-digits and compare by char code, so without ignoreCase "B" <
            // "a".
            if ((lhsIsDigit == false) && (rhsIsDigit == false))
            {
                if (ignoreCase == true)
                {
                    lhsc = Character.toLowerCase(lhsc);
                    rhsc = Character.toLowerCase(rhsc);
                }

                if (lhsc < rhsc)
                {
                    return(LESS);
                }
                else if (lhsc > rhsc)
                {
                    return(GREATER);
                }

                lhsI++;
                rhsI++;
            }
            else
            {

                // compare number at this position

                StringBuffer lhsNumber = new StringBuffer();

                // For "x12y" against "x9z", lhs reads "12" and rhs reads "9", and 12 > 9 gives
                // GREATER even though '1' < '9'.
                for (; (lhsI < lhsChar.length) &&
                     (Character.isDigit(lhsChar[lhsI]) == true); lhsI++)
                {
                    lhsNumber.append(lhsChar[lhsI]);
                }

                StringBuffer rhsNumber = new StringBuffer();

                for (; (rhsI < rhsChar.length) &&
                     (Character.isDigit(rhsChar[rhsI]) == true); rhsI++)
                {
                    rhsNumber.append(rhsChar[rhsI]);
                }

                // Only rhs had a digit, so the side without a number orders first: "a-" against
                // "a1" gives LESS, and "a1" against "ab" gives GREATER whatever the char codes.
                if (lhsNumber.length() <= 0)
                {

                    // lhs doesn't have a number, assume less

                    return(LESS);
                }

                if (rhsNumber.length() <= 0)
                {

                    // rhs doesn't have a number, assume greater.

                    return(GREATER);
                }

                // Digit runs of any length compare by numeric value. Leading zeros are
                // ignored, so "a01" equals "a1".
                java.math.BigInteger lhsValue = new java.math.BigInteger(new java.lang.String(lhsNumber));
                java.math.BigInteger rhsValue = new java.math.BigInteger(new java.lang.String(rhsNumber));
                int order = lhsValue.compareTo(rhsValue);

                if (order > 0)
                {
                    return(GREATER);
                }

                // Equal values leave both indices past their runs, and the loop goes on with the
                // characters that follow.
                if (order < 0)
                {
                    return(LESS);
                }
            }
        }

        // lhs is used up while rhs still has characters, so the shorter lhs is less: "a" < "ab".
        if (rhsI < rhsChar.length)
        {
            return(LESS);
        }

        return(EQUAL);
    }
}
