package ellarel.ulfuncs;

import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.util.MessageManager;

/**
 * Bit-string and integer helpers shared by the core libraries. Bit strings are written least
 * significant bit first: charAt(k) is bit k.
 */
public class ULUtils {

  /** The clear of a flip-flop that is never cleared; the DFF takes a GND clear as unconnected. */
  public static final Net default_fdce_clr = PowerNet.GND;

  /** 1 for true, 0 for false. */
  public static int eval(boolean b) {
    return b ? 1 : 0;
  }

  /**
   * w characters '0'/'1', charAt(k) being bit k of v in two's complement (bits past 32 repeat
   * the sign). The capacity of the buffer is w.
   */
  public static StringBuffer int_2_StringBuffer(int v, int w) {
    StringBuffer sb = new StringBuffer(w);
    for (int k = 0; k < w; k++) {
      sb.append(((v >> Math.min(k, 31)) & 1) == 1 ? '1' : '0');
    }
    return sb;
  }

  /** decimal text of v */
  public static StringBuffer int_2_StringBuffer(int v) {
    return new StringBuffer().append(v);
  }

  /** decimal text of v, appended to names */
  public static StringBuffer int_2_StringBuffer3(int v) {
    return new StringBuffer().append(v);
  }

  /** w + 1 characters: index 0 is padding, charAt(k + 1) is bit k of v. */
  public static StringBuffer int_2_logic_StringBuffer(int v, int w) {
    return new StringBuffer(w + 1).append('0').append(int_2_StringBuffer(v, w));
  }

  /** n / 2 rounded up */
  public static int div2roundup(int n) {
    return (n + 1) / 2;
  }

  /** 2 to the power n */
  public static int pow2(int n) {
    return 1 << n;
  }

  /** the number of bits an unsigned value needs; 1 for 0 */
  public static int bitsneededtorepresent(int v) {
    int bits = 1;
    while (bits < 32 && (v >>> bits) != 0) {
      bits++;
    }
    return bits;
  }

  /** the value of a bit string, least significant bit first */
  public static int mem_vector_2_int(StringBuffer s) {
    int v = 0;
    for (int k = 0; k < s.length(); k++) {
      if (s.charAt(k) == '1') {
        v |= 1 << k;
      }
    }
    return v;
  }

  /** the value of a bit string, least significant bit first */
  public static int StringBuffer_2_posint(StringBuffer s) {
    return mem_vector_2_int(s);
  }

  /** v when it lies in min..max; otherwise an error, and the nearest bound. */
  public static int range_check(int v, int min, int max) {
    if (v < min || v > max) {
      MessageManager.errorMsg("Value " + v + " is out of the range " + min + " to " + max);
      return (v < min) ? min : max;
    }
    return v;
  }
}
