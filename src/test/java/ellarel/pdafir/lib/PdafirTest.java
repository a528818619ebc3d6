package ellarel.pdafir.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import ellarel.ip.primitives.x4ke.Harness;

public class PdafirTest {

  /** the chip XNF of the FIR core for the given parameter lines */
  static String xnf(String params) throws Exception {
    return Harness.xnf(new pdafirVHT(), params);
  }

  /** the ROM INIT of table output bit o of bank 0 at input bit b, or null when it is not built */
  static String table(String xnf, int b, int o) {
    Matcher m = Pattern.compile("pdafir/lut_" + b + "_0_" + o + "/\\w+/rom, ROM, [^\\n]*INIT=(\\w+)")
        .matcher(xnf);
    return m.find() ? m.group(1).toUpperCase() : null;
  }

  /** bit o of the sums of the coefficients that each address selects */
  static String sums(int[] c, int o) {
    int v = 0;
    for (int a = 0; a < 1 << c.length; a++) {
      int s = 0;
      for (int j = 0; j < c.length; j++) {
        s += ((a >> j) & 1) * c[j];
      }
      v |= ((s >> o) & 1) << a;
    }
    return String.format("%04X", v);
  }

  @Test
  public void symmetricTablesHoldTheCoefficientSums() throws Exception {
    int[] c = {3, -5, 17, 100};
    String x = xnf("Input_Width=4\nOutput_Width=12\nNumber_Of_Taps=8\nCoef_Width=8\n"
        + "Symmetry=true\nSigned_Input_Data=true\n"
        + "CoefData0=3\nCoefData1=-5\nCoefData2=17\nCoefData3=100\n");
    // 8 taps pre-added into 4 five-bit values: one 16-entry bank of 8+2 bits per value bit
    for (int b = 0; b < 5; b++) {
      for (int o = 0; o < 10; o++) {
        assertEquals("bit " + b + ", output " + o, sums(c, o), table(x, b, o));
      }
    }
    assertEquals(null, table(x, 5, 0));
    assertTrue(x.contains("EXT, data_out<11>, O,"));
    // the most significant value bit's leaf is subtracted
    assertTrue(x.contains("CYMODE=SUB-FG-CI"));
  }

  @Test
  public void trimmingDropsTheTablesThatHoldOnlyZeros() throws Exception {
    String params = "Input_Width=4\nOutput_Width=10\nNumber_Of_Taps=3\nCoef_Width=6\n"
        + "Symmetry=false\nSigned_Input_Data=false\nCoefData0=2\nCoefData1=-6\nCoefData2=4\n";
    // even coefficients: bit 0 of every sum is 0
    assertEquals("0000", table(xnf(params), 2, 0));
    String trimmed = xnf(params + "Trim_Empty_ROMs=true\n");
    assertEquals(null, table(trimmed, 2, 0));
    assertEquals(sums(new int[] {2, -6, 4}, 1), table(trimmed, 2, 1));
  }
}
