/*
 * Generates one signed, registered 6-bit adder once for the class with every product selected,
 * then checks the files of each: instantiation templates, behavioral VHDL and Verilog models, and
 * the Viewlogic symbol and wire list with the renamed netlist.
 */
package ellarel.xworks.builder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import ellarel.xworks.Program;

public class ProductsTest {

  /**
   * Runs once before all tests; they only read the files it leaves, so none depends on another's
   * order.
   */
  @BeforeClass
  public static void generate() throws Exception {
    Program.run("SET SelectedProducts = ImpNetlist VHDLSym VerilogSym ViewSym VHDLSim VerilogSim\n"
        + "SET OverwriteFiles = true\n"
        + "GSET ModuleTaxonomy = LogiCORE/Math/Adders_&_Subtracters/Registered_Adder\n"
        + "GSET Component_Name = radd\nGSET Input_Width = 6\nGSET Signed = true\nGENERATE\n");
  }

  @Test
  public void instantiationTemplatesDeclareThePorts() throws Exception {
    String vhi = Program.read("radd.vhi");
    assertTrue(vhi.contains("component radd port ("));
    assertTrue(vhi.contains("\ta: IN std_logic_VECTOR(5 downto 0);"));
    assertTrue(vhi.contains("\tclr: IN std_logic;"));
    // The sum is 7 bits, one more than the 6-bit inputs.
    assertTrue(vhi.contains("\ts: OUT std_logic_VECTOR(6 downto 0));"));
    String vei = Program.read("radd.vei");
    assertTrue(vei.contains("input [5:0] a;"));
    assertTrue(vei.contains("input ci;"));
    assertTrue(vei.contains("output [6:0] s;"));
  }

  @Test
  public void behavioralModelsCarryTheParameters() throws Exception {
    String vhd = Program.read("radd.vhd");
    assertTrue(vhd.contains("entity radd is"));
    assertTrue(vhd.contains("a : in std_logic_vector(6-1 downto 0);"));
    // Signed = true appears as the integer 1.
    assertTrue(vhd.contains("constant is_signed : integer := 1;"));
    String v = Program.read("radd.v");
    assertTrue(v.contains("module radd (a, b, c, ce, ci, clr, s);"));
    // The true condition (1) makes ea sign-extend a by copying its top bit.
    assertTrue(v.contains("wire [6:0] ea = (1) ? {a[6-1], a} : {1'b0, a};"));
    assertFalse(v.contains("$"));
  }

  @Test
  public void viewlogicSymbolAndWireListAreWritten() throws Exception {
    // Built with File.separator, as the symbol is written into the sym subdirectory.
    String symbol = Program.read("sym" + File.separator + "radd.1");
    assertTrue(symbol.contains("LEVEL=ELLAREL"));
    assertTrue(new File(Program.start(), "wir" + File.separator + "radd.1").exists());
    // the netlist loses its bus brackets for the CAD system, the original is kept
    assertFalse(Program.read("radd.edn").contains("<"));
    assertTrue(Program.read("radd.edn.sav").contains("\"a<0>\""));
  }
}
