/*
 * Runs the shared program on GENERATE batches and checks the files it writes into the project
 * directory: the netlist, symbol and log of an adder, a square root wider out than in, and whether
 * an existing core is rewritten under the OverwriteFiles setting. Settings persist in the one
 * started program between runs, so each test sets the ones it depends on.
 */
package ellarel.xworks.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import ellarel.xworks.Program;

public class GenerateTest {

  static final String ADDER = "GSET ModuleTaxonomy = LogiCORE/Math/Adders_&_Subtracters/Adder\n";

  @Test
  public void generateWritesTheNetlistsAndTheSymbol() throws Exception {
    Program.run("SET SelectedProducts = ImpNetlist VHDLSym VerilogSym\n" + ADDER
        + "GSET Component_Name = add4\nGSET Input_Width = 4\nGSET Output_Width = 5\nGENERATE\n");
    // The three selected products together give these six files, the log included.
    for (String suffix : new String[] {".edn", ".vhx", ".xsf", ".vhi", ".vei", ".log"}) {
      assertTrue(suffix, new File(Program.start(), "add4" + suffix).exists());
    }
    String xsf = Program.read("add4.xsf");
    assertTrue(xsf.contains("SYM, I1, add4"));
    // The bus lists its bits from the top, 3 down to 0, for the 4-bit input.
    assertTrue(xsf.contains("BUS, a, 3, 2, 1, 0"));
    assertTrue(xsf.contains("PIN, a<3>, I, a<3>"));
    assertTrue(xsf.contains("PIN, s<4>, O, s<4>"));
    assertTrue(xsf.contains("PIN, ci, I, ci"));
    assertTrue(Program.read("add4.edn").startsWith("(edif add4"));
    // the log replays the core
    assertTrue(Program.read("add4.log").contains("GSET Input_Width = 4"));
  }

  @Test
  public void aSquareRootWithMoreOutputThanInputBitsIsBuilt() throws Exception {
    Program.run("SET SelectedProducts = ImpNetlist\n"
        + "GSET ModuleTaxonomy = LogiCORE/Math/Square_Root/Square_Root\n"
        + "GSET Component_Name = sqrt12\nGSET Input_Width = 8\nGSET Output_Width = 12\nGENERATE\n");
    // the stages past the input bits fit their dividend nets, so the symbol follows the netlist
    assertTrue(Program.read("sqrt12.xsf").contains("BUS, dout, 11,"));
  }

  @Test
  public void anExistingCoreIsOverwrittenOnlyWhenAllowed() throws Exception {
    // The first generation must succeed whatever an earlier test left, so overwriting is allowed
    // before the switch is turned off.
    Program.run("SET OverwriteFiles = true\n" + ADDER
        + "GSET Component_Name = twice\nGENERATE\nSET OverwriteFiles = false\n");
    long written = new File(Program.start(), "twice.edn").lastModified();
    // Waits past a second, so a rewrite would show a later time even where file times have
    // one-second steps.
    Thread.sleep(1100);
    // the refusal is no error of the batch file
    Program.run(ADDER + "GSET Component_Name = twice\nGENERATE\n");
    // The time is unchanged, so the refused generation left the old netlist in place.
    assertEquals(written, new File(Program.start(), "twice.edn").lastModified());
    Program.run("SET OverwriteFiles = true\n" + ADDER + "GSET Component_Name = twice\nGENERATE\n");
    assertTrue(new File(Program.start(), "twice.edn").lastModified() > written);
    try {
      // Unlike the refused overwrite, an unknown parameter makes the run throw.
      Program.run(ADDER + "GSET Component_Name = twice\nGSET No_Such_Parameter = 1\nGENERATE\n");
      fail("an unknown parameter stops the batch file");
    } catch (Exception expected) {
    }
  }
}
