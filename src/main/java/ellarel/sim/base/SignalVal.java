/*
 * Stores a signal as one int per bit, keeping each bit's current value and the one before it so
 * edges can be detected. Every write shifts the old value up two bits and puts the new one in the
 * low two, while reads and logic operations look only at the low two bits. Operations taking a
 * second SignalVal index it by this object's width, so it must be at least as wide.
 */
package ellarel.sim.base;

import java.io.Serializable;

/**
 * Value(s) of a <code>Net</code>.
 * Nets may be one bit or multiple bits wide.  This class holds the 
 * values of the signals on a Net (or a part of a Net).
 *
 */
public class SignalVal implements Serializable {
    public static final int LO = 0;
    public static final int HI = 3;
    public static final int X = 2;
    public static final int MASK4BIT = 15;
    public static final int MASK2BIT = 3;
    
    /**
     * Bits 0-1 of each entry hold the current value and bits 2-3 the previous one; index 0 is the
     * least significant bit.
     */
    int[] val;
    
    public SignalVal(int width) {
        // A new signal starts with every bit X and an all-LO history, so each entry is 2.
        val = new int[width];
        for(int i =0;i<width;i++) {
            val[i]=X;
        }
    }        

    public void setBitVal(int index, int newerVal) {
        // Shifting and then masking to four bits keeps only one step of history; for a bit that
        // was HI (3), writing LO leaves 0x0C.
        val[index] <<=2;
        val[index] &= MASK4BIT;
        val[index] |= (newerVal&MASK2BIT);
    }

    public void setBitVal(int newerVal) {
        val[0] <<=2;
        val[0] &= MASK4BIT;
        val[0] |= (newerVal&MASK2BIT);
    }

    public int getBitVal(int index) {
        return (val[index]&MASK2BIT);
    }

    public int getBitVal() {
        return (val[0]&MASK2BIT);
    }
    
    public int getIntVal() {
        int result = 0;
        int i;
        // Only the lowest bit of each code is used, so X (2) counts as 0; HI, LO, HI at indices
        // 0..2 give 1, then 2, then 5. Bits beyond 32 are shifted out.
        for(i=val.length-1;i>=0;i--) {
            //shift result left by 1 bit and add new bit from vector
            result = result * 2 + (val[i]&0x01);
        }
       
        return result;
    }

    public void setIntVal(int newval) {
        for(int i=0;i<val.length;i++) {
            val[i]<<=2;
            val[i]&=MASK4BIT;
            // Index 0 gets the lowest bit. For 6 at width 3 that is LO, HI, HI. A negative
            // input gives its two's complement bits.
            val[i]|= (((newval & 1) ==1)?HI:LO);
            newval >>= 1;
        }
    }

    /**
     * Character i sets bit i, so the string's first character is the least significant bit; only
     * '1' gives HI and any other character gives LO. A string longer than the width throws
     * ArrayIndexOutOfBoundsException, and bits past a shorter string become LO.
     */
    public void setBitStringVal(String newString) {
        char vector[] = new char[newString.length()];
        newString.getChars(0,newString.length(),vector,0);
        for(int i=0;i<val.length;i++) {
                val[i] <<=2;
                val[i] &= MASK4BIT;
        }
        for(int i=0;i<vector.length;i++) {
            // Adding 3 works because the shift above has just cleared the low two bits.
            if (vector[i] == '1')
                val[i] +=(int)3;
        }
    }
    
    public String getBitStringVal() {
        char vector[] = new char[val.length];
        for(int i=0;i<val.length;i++) {
            int val2;
            val2 = (val[i]&MASK2BIT);
            // Any code other than LO and HI, X included, prints as 'x'.
            if (val2 == LO) 
                  vector[i] = '0';
            else if (val2 == HI)
                  vector[i] = '1';
            else
                  vector[i] = 'x';
        }
        String result = new String(vector);

        return result;
    }

    public void BitOR(SignalVal op2) {
        for(int i=0;i<val.length;i++) {
            int val2;
            val2 = val[i]&MASK2BIT;
            val[i] <<=2;
            val[i] &= MASK4BIT;
            // ORing the two-bit codes makes HI win over X (2|3=3) and X win over LO (2|0=2).
            val[i] |= ((op2.val[i]&MASK2BIT)|val2);
        }
    }

    public void BitAND(SignalVal op2) {
        for(int i=0;i<val.length;i++) {
            int val2;
            val2 = val[i]&MASK2BIT;
            val[i] <<=2;
            val[i] &= MASK4BIT;
            // ANDing the codes makes LO win over X (2&0=0) and keeps X against HI (2&3=2).
            val[i] |= ((op2.val[i]&val2));
        }
    }

    public void BitXOR(SignalVal op2) {
        for(int i=0;i<val.length;i++) {

            // An X on either side gives X; otherwise unequal bits give HI and equal bits LO.
            if ( ((val[i]&MASK2BIT)!= X) && ((op2.val[i]&MASK2BIT)!= X)) {
                if ((val[i]&MASK2BIT) != (op2.val[i]&MASK2BIT)) {
                    val[i] <<=2;
                    val[i] &= MASK4BIT;
                    val[i] |= HI;
                } else {
                    val[i] <<=2;
                    val[i] &= MASK4BIT;
                }
            } else {
                val[i] <<=2;
                val[i] &= MASK4BIT;
                val[i] |= X;
            }
        }
    }

    public void BitXNOR(SignalVal op2) {
        for(int i=0;i<val.length;i++) {
            if ( ((val[i]&MASK2BIT)!= X) && ((op2.val[i]&MASK2BIT)!= X)) {
                if ((val[i]&MASK2BIT) == (op2.val[i]&MASK2BIT)) {
                    val[i] <<=2;
                    val[i] &= MASK4BIT;
                    val[i] |= HI;
                } else {
                    val[i] <<=2;
                    val[i] &= MASK4BIT;
                }
            } else {
                val[i] <<=2;
                val[i] &= MASK4BIT;
                val[i] |= X;
            }
        }
    }

    public void BitNOT() {
        for(int i=0;i<val.length;i++) {
            int val2;
            val2 = (val[i]&MASK2BIT);
            if (val2==HI) {
                val[i] <<=2;
                val[i] &= MASK4BIT;
            } else if (val2==LO) {
                val[i] <<=2;
                val[i] &= MASK4BIT;
                val[i] |= HI;
            } else {
                val[i] <<=2;
                val[i] &= MASK4BIT;
                val[i] |= X;
            }
        }
    }

    public void BitASSIGN(SignalVal op2) {
        for(int i=0;i<val.length;i++) {
            val[i] <<=2;
            val[i] &= MASK4BIT;
            val[i] |= (op2.val[i]&MASK2BIT);
        }
    }

    public boolean isEqual(SignalVal cmp2) {
        for(int i=0;i<val.length;i++) {
            // Only current values are compared; history bits are ignored.
            if((val[i]&MASK2BIT)!=(cmp2.val[i]&MASK2BIT))
                return false;
        }
        return true;
    }

    public SignalVal getRipSignal(int start,int end) {
        int v_index;
        // Both ends are inclusive, so start 2 and end 5 give width 4; whole entries are copied,
        // history included.
        int width = end - start + 1;
        SignalVal result = new SignalVal(width);
        for(v_index=0;v_index<width;v_index++) 
            result.val[v_index] = val[v_index+start];
        return result;
    }
    
    /**
     * Returns true if bit n is 1 and previously it was
     * not equal to 1.
     */
    public boolean posedge(int index) {
        // 0x03 means the previous value was LO and the current one HI; a rise from X (0x0B) does
        // not count.
        if (val[index] == 0x03) return true;
        else return false;
    }

    /**
     * Returns true if bit n is 0 and previously it was
     * not equal to 0.
     */
    public boolean negedge(int index) {
        // 0x0C means previous HI and current LO, so a fall from X (0x08) is not an edge.
        if (val[index] == 0x0C) return true;
        else return false;

    }

    /**
     * Returns true if bit1 is 1 and previously it was 
     * not equal to 1.
     */
    public boolean posedge() {
        if (val[0] == 0x03) return true;
        else return false;
    }

    /**
     * Returns true if bit1 is 0 and previously it was
     * not equal to 0.
     */
    public boolean negedge() {
        if (val[0] == 0x0C) return true;
        else return false;

    }

}
