package ellarel.util;

import java.util.Vector;

/**
 * Quicksort utility class.
 */
public abstract class Sort
{
    /**
     * Return the number that indicating the sign of a real double number.
     * This is used in a comparison function to express the sign.
     * @param a a double number
     * @return if a > 0 then 1; if a < 0 then -1; else 0.
     */
    static public int eval(double a)
    {
        // Helper for compare implementations that turns a difference into -1, 0 or 1. For example,
        // eval(3.5 - 7.0) is -1. NaN fails both tests and gives 0.
        if (a < 0.0)
        {
            return(-1);
        }

        if (a > 0.0)
        {
            return(1);
        }

        return(0);
    }

    /**
     * Return the number that indicating the sign of a real float number.
     * This is used in a comparison function to express the sign.
     * @param a a float number
     * @return if a > 0 then 1; if a < 0 then -1; else 0.
     */
    static protected int eval(float a)
    {
        if (a < 0.0F)
        {
            return(-1);
        }

        if (a > 0.0F)
        {
            return(1);
        }

        return(0);
    }

    /**
     * Return the number that indicating the sign of a real int number.
     * This is used in a comparison function to express the sign.
     * @param a a int number
     * @return if a > 0 then 1; if a < 0 then -1; else 0.
     */
    static protected int eval(int a)
    {
        if (a < 0)
        {
            return(-1);
        }

        if (a > 0)
        {
            return(1);
        }

        return(0);
    }

    /**
     * This function must be overridden in order to create a concrete
     * Sort object.
     * @return int value indicating sign of a - b
     */
    protected abstract int compare(Object a, Object b);

    /**
     * This sorts an array of objects using the Quicksort algorithm.
     * @param base base array of objects to be sorted, final result is in base.
     */
    public void quicksort(Object[] base)
    {
        // An empty array gives end -1, so the range check returns at once.
        quicksort(base, 0, base.length - 1);
    }

    /**
     * This sorts an array of objects using the Quicksort algorithm.
     * @param a base array of objects to be sorted, final result is in a.
     * @param begin begin index of range to be sorted
     * @param end end index of range to be sorted
     */
    public void quicksort(Object[] a, int begin, int end)
    {
        // Ranges of zero or one element are already sorted.
        if (begin >= end)
        {
            return;
        }

        // Hoare split: a[begin..j] holds values no greater than the pivot and a[j+1..end] values
        // no smaller, so j belongs to the left part. The sort is not stable.
        int j = partition(a, begin, end);
        quicksort(a, begin, j);
        quicksort(a, j + 1, end);
    }

    private int partition(Object[] a, int begin, int end)
    {
        // The first element is the pivot, so on already sorted input each split takes off one
        // element.
        Object x = a[begin];

        int i = begin - 1, j = end + 1;

        for (;;)
        {
            // The scans need no bounds checks. The pivot stops the first upward scan, and after a
            // swap the swapped values stop both scans inside the range.
            do
            {
                j -= 1;
            }
            while (compare(a[j], x) > 0);

            do
            {
                i += 1;
            }
            while (compare(a[i], x) < 0);

            if (i < j)
            {

                // exchange a[i] and a[j]

                Object t = a[i];
                a[i] = a[j];
                a[j] = t;
            }
            else
            {
                break;
            }
        }

        return(j);
    }

    /**
     * This sorts a vector of objects using the Quicksort algorithm.
     * @param a base vector of objects to be sorted, final result is in a.
     */
    public void quicksort(Vector a)
    {
        // Same algorithm as the array version, using elementAt and setElementAt.
        quicksort(a, 0, a.size() - 1);
    }

    /**
     * This sorts a vector of objects using the Quicksort algorithm.
     * @param a base vector of objects to be sorted, final result is in a.
     * @param begin begin index of range to be sorted
     * @param end end index of range to be sorted
     */
    public void quicksort(Vector a, int begin, int end)
    {
        if (begin >= end)
        {
            return;
        }

        int j = partition(a, begin, end);
        quicksort(a, begin, j);
        quicksort(a, j + 1, end);
    }

    private int partition(Vector a, int begin, int end)
    {
        Object x = a.elementAt(begin);
        int i = begin - 1, j = end + 1;

        for (;;)
        {
            do
            {
                j -= 1;
            }
            while (compare(a.elementAt(j), x) > 0);

            do
            {
                i += 1;
            }
            while (compare(a.elementAt(i), x) < 0);

            if (i < j)
            {

                // exchange a[i] and a[j]

                Object t = a.elementAt(i);
                a.setElementAt(a.elementAt(j), i);
                a.setElementAt(t, j);
            }
            else
            {
                break;
            }
        }

        return(j);
    }
}
