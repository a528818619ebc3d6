package ellarel.sincos.lib;

import static org.junit.Assert.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import ellarel.ip.primitives.x4ke.Harness;

public class TrigTableTest {

  /** the entries at addresses 0..15 of the core's table, read back from its per-bit ROMs */
  static int[] entries(String params) throws Exception {
    String xnf = Harness.xnf(new trigtablVHT(), params);
    Matcher m = Pattern.compile("slice_(\\d+)b\\d+_rom\\d+/rom/\\w+/rom, ROM, [^\\n]*INIT=(\\w+)")
        .matcher(xnf);
    int[] entries = new int[16];
    while (m.find()) {
      int bit = Integer.parseInt(m.group(1));
      int init = Integer.parseInt(m.group(2), 16);
      for (int a = 0; a < 16; a++) {
        entries[a] |= ((init >> a) & 1) << bit;
      }
    }
    return entries;
  }

  @Test
  public void romsHoldTheSineAndCosineOfTheTableSize() throws Exception {
    // 8 samples: the cosine at addresses 0..7 and the sine at 8..15, in 4-bit two's complement
    int[] e = entries("Input_Width=3\nOutput_Width=4\n");
    for (int a = 0; a < 16; a++) {
      double angle = 2 * Math.PI * (a % 8) / 8;
      assertEquals("address " + a, Math.round(7 * (a < 8 ? Math.cos(angle) : Math.sin(angle))),
          (e[a] << 28) >> 28);
    }
    // 64 samples: the first quarter of the sine in 7 magnitude bits, full scale at address 0
    e = entries("Input_Width=6\nOutput_Width=8\n");
    assertEquals(127, e[0]);
    for (int a = 1; a < 16; a++) {
      assertEquals("address " + a, Math.round(127 * Math.sin(2 * Math.PI * a / 64)), e[a]);
    }
  }
}
