package ellarel.sincos.lib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class tt_packTest {

  /** the w-bit two's complement entry at address a, read back from the per-bit ROM words */
  private static int entry(int[] words, int a) {
    int v = 0;
    for (int bit = 0; bit < words.length; bit++) {
      v |= ((words[bit] >> a) & 1) << bit;
    }
    return (v << (32 - words.length)) >> (32 - words.length);
  }

  @Test
  public void eightSampleTableHoldsCosineThenSine() {
    int[] words = new int[4];
    for (int bit = 0; bit < 4; bit++) {
      words[bit] = tt_pack.romcontents_8_sample(4, bit);
    }
    int[] expected = {7, 5, 0, -5, -7, -5, 0, 5, 0, 5, 7, 5, 0, -5, -7, -5};
    for (int a = 0; a < 16; a++) {
      assertEquals("address " + a, expected[a], entry(words, a));
    }
  }

  @Test
  public void quarterWaveTableStartsAtFullScale() {
    int[] words = new int[8];
    for (int bit = 0; bit < 7; bit++) {
      words[bit] = tt_pack.romcontents(7, bit, 2, 2);
    }
    // bank 2 of 2 holds entries 16..31 of a 32-entry quarter wave
    assertEquals(Math.round(127 * Math.sin(Math.PI * 16 / 64)), entry(words, 0));
    assertEquals(Math.round(127 * Math.sin(Math.PI * 31 / 64)), entry(words, 15));
    words[0] = tt_pack.romcontents(7, 0, 1, 2);
    assertEquals(1, words[0] & 1);
  }
}
