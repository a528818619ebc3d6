package ellarel.sincos.lib;

/**
 * ROM contents of the sine/cosine tables. Each function returns a 16-bit ROM init word whose bit a
 * is output bit `bit` of the table entry at address a.
 */
class tt_pack {

  /** f(x) rounded to the nearest integer at amplitude amp; sel 1 is sine, 0 cosine */
  private static int sample(int sel, double x, int amp) {
    return (int) Math.round(amp * (sel == 1 ? Math.sin(x) : Math.cos(x)));
  }

  /** bit `bit` of each of the 16 values, as bits 0..15 of one word */
  private static int word(int[] values, int bit) {
    int w = 0;
    for (int a = 0; a < 16; a++) {
      w |= ((values[a] >> bit) & 1) << a;
    }
    return w;
  }

  /**
   * The 8-sample table: addresses 0-7 hold cos(2 pi k/8), 8-15 sin(2 pi k/8), in w-bit two's
   * complement.
   */
  static int romcontents_8_sample(int w, int bit) {
    int[] v = new int[16];
    for (int a = 0; a < 16; a++) {
      v[a] = sample(a < 8 ? 0 : 1, 2 * Math.PI * (a % 8) / 8, (1 << (w - 1)) - 1);
    }
    return word(v, bit);
  }

  /** The 16-sample table f(2 pi k/16) in w-bit two's complement; sel 1 sine, 0 cosine. */
  static int romcontents_16_sample(int sel, int w, int bit) {
    int[] v = new int[16];
    for (int a = 0; a < 16; a++) {
      v[a] = sample(sel, 2 * Math.PI * a / 16, (1 << (w - 1)) - 1);
    }
    return word(v, bit);
  }

  /**
   * Half of the 32-sample table as w-bit magnitudes |f(2 pi k/32)|, k = 0..15; the complementer
   * gives the sign.
   */
  static int romcontents_32_sample(int sel, int w, int bit) {
    int[] v = new int[16];
    for (int a = 0; a < 16; a++) {
      v[a] = Math.abs(sample(sel, 2 * Math.PI * a / 32, (1 << w) - 1));
    }
    return word(v, bit);
  }

  /**
   * Bank `bank` (from 1) of a quarter-wave sine table of 16 * nbanks w-bit magnitudes: entry i
   * holds sin(pi i / (32 nbanks)), except entry 0, which holds full scale (the zero angle is
   * masked by addrzerodetect).
   */
  static int romcontents(int w, int bit, int bank, int nbanks) {
    int amp = (1 << w) - 1;
    int[] v = new int[16];
    for (int a = 0; a < 16; a++) {
      int i = (bank - 1) * 16 + a;
      v[a] = (i == 0) ? amp : sample(1, Math.PI * i / (32 * nbanks), amp);
    }
    return word(v, bit);
  }

  /**
   * Rows the table needs: room for the address logic (depthpower bits) and for the ROM and
   * output rows (two bits a row).
   */
  static int calculate_floorplan_height(int depthpower, int bitwidth) {
    return Math.max((bitwidth + 1) / 2, (depthpower + 1) / 2);
  }
}
