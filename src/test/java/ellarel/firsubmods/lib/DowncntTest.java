package ellarel.firsubmods.lib;

import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

import ellarel.ip.primitives.x4ke.Harness;

public class DowncntTest {

  @Test
  public void aCounterToOneStillReloads() throws Exception {
    String x = Harness.xnf(new downcnt(), "maxval=1\nhuset=cnt\n");
    // the chain end drives load, which every bit's d logic reads
    assertTrue(Pattern.compile("(?m)^PIN, O, O, [^\\n]*/load$").matcher(x).find());
    assertTrue(x.contains("PIN, Q, O, pad_q<1>"));
  }
}
