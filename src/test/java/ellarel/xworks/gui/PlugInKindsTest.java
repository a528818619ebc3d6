/*
 * Exercises three kinds of module plug-ins through Program scripts of SET, GSET and GENERATE
 * lines. A null-elaborated reference design must copy its shipped netlist byte for byte and
 * produce VHDL but no Verilog. A customizer program's answers, passed in through a COREARGS.IN
 * file, must be generated unless they mark a cancel. A VHDL_Register module must yield a tailored
 * .vhx and a .vhi but no .par file.
 */
package ellarel.xworks.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Test;

import ellarel.xworks.Program;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.taxonomy.PlugInFinder;
import ellarel.xworks.taxonomy.TaxonomyBuilder;

public class PlugInKindsTest {

  @Test
  public void aNullElaboratedModuleDeliversItsFiles() throws Exception {
    Program.run("SET SelectedProducts = ImpNetlist VHDLSim\nSET OverwriteFiles = true\n"
        + "GSET ModuleTaxonomy = Reference_Designs/Arithmetic/Registered_Adder_Reference_Design\n"
        + "GENERATE\n");
    // Compares with the netlist shipped under coregen/ip, so any change to its bytes during
    // delivery fails the test.
    assertArrayEquals(
        Files.readAllBytes(new File("coregen/ip/refdesigns/refadder/refadder.edn").toPath()),
        Files.readAllBytes(new File(Program.start(), "refadder.edn").toPath()));
    assertTrue(Program.read("refadder.vhd").contains("entity refadder is"));
    // Only ImpNetlist and VHDLSim are selected, so no Verilog file may appear.
    assertFalse(new File(Program.start(), "refadder.v").exists());
  }

  /** the module's customizer program answers; its answers are generated as the dialog would */
  private static void customize(String answers) throws Exception {
    File project = Program.start();
    try (FileWriter w = new FileWriter(new File(project, "COREARGS.IN"))) {
      w.write(answers);
    }
    String path = "LogiCORE/Basic_Elements/Registers/Register_with_Custom_Dialog";
    Program.run("SET SelectedProducts = ImpNetlist VHDLSym\nSET OverwriteFiles = true\n"
        + "GSET ModuleTaxonomy = " + path + "\n");
    ProductManager.setModule(TaxonomyBuilder.searchTaxonomy(path));
    CustomizerGUI shell = PlugInFinder.getPlugInCustomizerGUI("VisualBasicGUI");
    shell.setProps(Xworks.xworksProps, Xworks.localProps, Xworks.globalProps);
    GUIDialog dialog = new GUIDialog(new Frame(), shell.getApplet());
    try {
      shell.waitFor();
    } finally {
      dialog.dispose();
      new File(project, "COREARGS.IN").delete();
    }
  }

  @Test
  public void aVisualBasicCustomizersAnswersAreGenerated() throws Exception {
    customize("Component_Name=vbreg\nPort_Width=3\n");
    // Port_Width=3 gives a d port of bits 2 downto 0.
    assertTrue(Program.read("vbreg.vhi").contains("d: IN std_logic_VECTOR(2 downto 0);"));
    // CANCELLED=1 marks the answers as a cancel, so no vbcancelled netlist may be written.
    customize("Component_Name=vbcancelled\nCANCELLED=1\n");
    assertFalse(new File(Program.start(), "vbcancelled.edn").exists());
  }

  @Test
  public void aMetamorModuleIsCompiledFromItsTailoredVhdl() throws Exception {
    Program.run("SET SelectedProducts = ImpNetlist VHDLSym\nSET OverwriteFiles = true\n"
        + "GSET ModuleTaxonomy = LogiCORE/Basic_Elements/Registers/VHDL_Register\n"
        + "GSET Component_Name = mmreg5\nGSET Width = 5\nGENERATE\n");
    // The .vhx keeps the width as the expression 5-1, while the .vhi has it worked out as 4.
    assertTrue(Program.read("mmreg5.vhx").contains("d : in std_logic_vector(5-1 downto 0);"));
    assertTrue(Program.read("mmreg5.vhi").contains("q: OUT std_logic_VECTOR(4 downto 0)"));
    assertFalse(new File(Program.start(), "mmreg5.par").exists());
  }
}
