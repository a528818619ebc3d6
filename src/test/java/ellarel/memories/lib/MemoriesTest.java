package ellarel.memories.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import ellarel.ip.primitives.x4ke.Harness;

public class MemoriesTest {

  /** the INIT values of the cells of a type, in the order the XNF lists them */
  static String inits(String xnf, String type) {
    Matcher m = Pattern.compile("(?m)^SYM, [^,]+, " + type + ", [^\\n]*INIT=(\\w+)").matcher(xnf);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      sb.append(m.group(1)).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  public void fortyEightWordRamPutsTheUpperWordsInMuxedRam16s() throws Exception {
    String x = Harness.xnf(new syncramVHT(), "Data_Width=4\nDepth=48\nAddress_Width=6\n"
        + "MemData0=1\nMemData33=10\nMemData47=12\n");
    // words 0..31 in the RAM32 cells (bit 0 of word 0), words 32..47 in one RAMS16 per bit:
    // word 33 = 1010 sets address 1 of bits 1 and 3, word 47 = 1100 address 15 of bits 2 and 3
    assertEquals("00000001 00000000 00000000 00000000 0000 0002 8000 8002", inits(x, "RAMS"));
    // every bit is muxed between the two RAMs by a[5] and registered onto q
    Matcher fmap = Pattern.compile("(?m)^SYM, [^,]*ram48_ram16m/[^,]+, FMAP,").matcher(x);
    int maps = 0;
    while (fmap.find()) {
      maps++;
    }
    assertEquals(4, maps);
    assertTrue(Pattern.compile("ram48_ram16m/\\w+/dff, DFF, [^\\n]*\\n(PIN[^\\n]*\\n)*"
        + "PIN, D, I, [^\\n]*ram48_ram16m/ff_din<3>\\nPIN, Q, O, pad_q<3>\\n").matcher(x).find());
  }

  @Test
  public void dualPortSlicesHoldTheirWordsAndDriveBothOutputs() throws Exception {
    String x = Harness.xnf(new dpramVHT(), "Data_Width=2\nDepth=64\nAddress_Width=6\n"
        + "MemData0=1\nMemData20=2\nMemData63=3\n");
    // one RAMD per 16 words and bit: bit 0 holds words 0 and 63, bit 1 words 20 and 63
    assertEquals("0001 0000 0000 8000 0000 0010 0000 8000", inits(x, "RAMD"));
    // four slices of each bit drive spo and dpo through TBUFs
    for (String out : new String[] {"spo<0>", "spo<1>", "dpo<0>", "dpo<1>"}) {
      Matcher tbuf = Pattern.compile("(?m)^SYM, [^,]+, TBUF,[^\\n]*\\n(PIN[^\\n]*\\n)*?PIN, O, O, pad_"
          + Pattern.quote(out) + "\\n").matcher(x);
      int drivers = 0;
      while (tbuf.find()) {
        drivers++;
      }
      assertEquals(out, 4, drivers);
    }
  }

  @Test
  public void aRamGivenNoWordsHoldsZeros() throws Exception {
    assertEquals("0000 0000 0000 0000", inits(Harness.xnf(new dpram16r(), "width=4\n"), "RAMD"));
  }

  @Test
  public void aRegisteredRomClearsEveryFlop() throws Exception {
    String x = Harness.xnf(new romrVHT(), "Data_Width=2\nDepth=64\nAddress_Width=6\n");
    // the bank decoder's flops as well as the output flops
    int flops = x.split("(?m)^SYM, [^,]+, DFF,", -1).length - 1;
    assertEquals(12, flops);
    assertEquals(flops, x.split("PIN, CLR, I, pad_clr\n", -1).length - 1);
  }

  @Test
  public void aParameterFileFillsTheRamWithItsWords() throws Exception {
    // the file's memdata is read as text: word i is i + 1, word 15 is 0
    String x = Harness.xnf(new dpram16r(),
        "width=4\nmemdata=[1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,0]\n");
    // the RAM of bit b holds bit b of the sixteen words
    assertEquals("5555 6666 7878 7f80", inits(x, "RAMD"));
  }
}
