/*
 * Checks that opening a core's PDF spec sheet through AcrobatInterface reaches the configured
 * viewer. The test builds the spec path the way the main window does, opens it, then polls the
 * viewer's log and reads only the text added after the open.
 */
package ellarel.xworks.gui;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ellarel.xworks.Program;
import ellarel.xworks.builder.FileNameManager;
import ellarel.xworks.taxonomy.TaxonomyBuilder;

public class AcrobatInterfaceTest {

  @Test
  public void theConfiguredViewerOpensThePickedCoresSpecSheet() throws Exception {
    Program.start();
    // where the stand-in viewer reports what it shows
    String tmp = System.getenv("TMPDIR");
    File log = new File(tmp != null ? tmp : "/tmp", "acroread.log");
    // Only text past this offset counts, so log lines from earlier runs cannot pass the check.
    long before = log.length();
    // as the main window's spec sheet action builds the path
    FileNameManager.setModule(TaxonomyBuilder.searchTaxonomy(
        "LogiCORE/Math/Accumulators/Accumulator"));
    String spec = FileNameManager.getSuffixInModulePathSubDir("spec", ".pdf");
    AcrobatInterface.open(spec);
    String shown = "";
    // Polls at most 50 times with 100 ms sleeps, about five seconds, and stops early once the
    // expected line shows up.
    for (int i = 0; i < 50 && !shown.contains("Accumulator 1.0 spec sheet"); i++) {
      Thread.sleep(100);
      if (log.length() > before) {
        shown = new String(Files.readAllBytes(log.toPath())).substring((int) before);
      }
    }
    assertTrue(shown, shown.contains(spec + ": Accumulator 1.0 spec sheet"));
  }
}
