package ellarel.ulfuncs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ULUtilsTest {

  @Test
  public void bitStringsAreLeastSignificantBitFirstInTwosComplement() {
    assertEquals("1101", ULUtils.int_2_StringBuffer(11, 4).toString());
    assertEquals("1011", ULUtils.int_2_StringBuffer(-3, 4).toString());
    assertEquals(4, ULUtils.int_2_StringBuffer(-3, 4).capacity());
    assertEquals("1011111111111111111111111111111111111", ULUtils.int_2_StringBuffer(-3, 37).toString());
    assertEquals("", ULUtils.int_2_StringBuffer(5, 0).toString());
    assertEquals("0011", ULUtils.int_2_logic_StringBuffer(6, 3).toString());
    assertEquals(11, ULUtils.mem_vector_2_int(ULUtils.int_2_StringBuffer(11, 16)));
  }

  @Test
  public void halvesRoundUp() {
    assertEquals(4, ULUtils.div2roundup(7));
    assertEquals(4, ULUtils.div2roundup(8));
    assertEquals(1, ULUtils.div2roundup(1));
  }

  @Test
  public void bitsNeededForUnsignedValues() {
    assertEquals(1, ULUtils.bitsneededtorepresent(0));
    assertEquals(4, ULUtils.bitsneededtorepresent(11));
    assertEquals(4, ULUtils.bitsneededtorepresent(15));
    assertEquals(5, ULUtils.bitsneededtorepresent(16));
  }
}
