/*
 * Shared definitions for this package: four integer codes naming the shift modes that psc compares
 * against its shiftmode parameter, and helpers returning the largest of two, three, four, six or
 * eight ints. greatest6 and greatest8 reuse greatest4 and finish with one pairwise comparison.
 */
package ellarel.firsubmods.lib;


public class firsubmods_pack
{

/**
 * Codes must stay distinct; 0 is also psc's shiftmode default, so an unset mode selects extend.
 */
public final static int shift_extend = 0; //shifte
public final static int shift_rotate = 1; //shiftr
public final static int shift_0      = 2; //shift0
public final static int shift_1      = 3; //shift1

    public static int greatest2(int i0, int i1)
    {
        int ret;
        if (i0>=i1)
            ret = i0;
        else
            ret = i1;
        return(ret);
    }

    public static int greatest3(int i0, int i1, int i2)
    {
        int ret;
        if ((i0>=i1) && (i0>=i2))
            ret = i0;
        else if ((i1>=i0) && (i1>=i2))
            ret = i1;
        else
            ret = i2; 
        return(ret);
    } 

    public static int greatest4(int i0, int i1, int i2, int i3)
    {
        int ret;
        if ((i0>=i1) && (i0>=i2) && (i0>=i3))
            ret = i0;
        else if ((i1>=i0) && (i1>=i2) && (i1>=i3))
            ret = i1;
        else if ((i2>=i0) && (i2>=i1) && (i2>=i3))
            ret = i2; 
        else
            ret = i3;
        return(ret);
    } 


    public static int greatest6(int i0, int i1, int i2, int i3, int i4, int i5)
    {
        int ret1,ret2;
        ret1 = greatest4 (i0,i1,i2,i3);
        // Example: greatest6(1,2,3,4,9,7) gives ret1=4 and ret2=9, so it returns 9.
        ret2 = (i4>=i5)?i4:i5;
        return((ret1>=ret2)?ret1:ret2);
    }

    public static int greatest8(int i0, int i1, int i2, int i3, int i4, int i5, int i6, int i7)
    {
        int ret1,ret2;
        ret1 = greatest4 (i0,i1,i2,i3);
        ret2 = greatest4 (i4,i5,i6,i7);
        return((ret1>=ret2)?ret1:ret2);
    }


} //class firsubmods_pack
