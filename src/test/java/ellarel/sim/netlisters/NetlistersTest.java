package ellarel.sim.netlisters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ellarel.lprims.level0prims.RAMB4_S1;
import com.ellarel.lprims.level0prims.TestPrim;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.Family;
import ellarel.sim.base.HDLSim;
import ellarel.toolbox.lib.addsVHT;

public class NetlistersTest {

  private File out;

  @Before
  public void plainNames() {
    Output.obfuscateOut = false;
  }

  @After
  public void cleanUp() {
    if (out != null) {
      out.delete();
    }
  }

  /** a 2-bit registered adder, implemented: a hierarchy of CY4, XOR, FMAP and DFF cells */
  static HDLSim adder() {
    addsVHT adds = new addsVHT();
    adds.setName("adds");
    Properties p = new Properties();
    p.setProperty("Input_Width", "2");
    p.setProperty("Output_Width", "4");
    assertNull(adds.setParams(p));
    adds.implement(Family.X4KE, 0, 0, null);
    return adds;
  }

  private String read() throws Exception {
    return new String(Files.readAllBytes(out.toPath()));
  }

  @Test
  public void xnfHarnessNamesPortNetsAndJoinsAcrossLevels() throws Exception {
    out = File.createTempFile("adds", ".xnf");
    TestChip.testXNF(adder(), out.getPath());
    String xnf = read();
    assertTrue(xnf.contains("EXT, a<1>, I,"));
    assertTrue(xnf.contains("EXT, s<3>, O,"));
    // every pin is on a named net
    Matcher pin = Pattern.compile("(?m)^PIN, ([^,]+), [IOU], ([^,\\n]*)").matcher(xnf);
    int pins = 0;
    while (pin.find()) {
      pins++;
      assertFalse(pin.group(0), pin.group(2).trim().isEmpty());
    }
    assertTrue(pins > 20);
    // the top pad net reaches the carry cell two levels down under the pad's name
    assertTrue(xnf, Pattern.compile("(?s)SYM, TestChip/[^,]+/cy4, CY4,[^\\n]*\\n(PIN[^\\n]*\\n)*"
        + "PIN, A0, I, pad_a<0>\\n").matcher(xnf).find());
    // the carry out of one stage is the carry in of the next, one level apart
    assertTrue(xnf.contains("PIN, COUT, O, adds/a1/carry<0>\n"));
    assertTrue(xnf.contains("PIN, CIN, I, adds/a1/carry<0>\n"));
    // the carry chain: forced in at the bottom, adding stages, examined at the top
    assertTrue(xnf.contains("CYMODE=FORCE-F1"));
    assertTrue(xnf.contains("CYMODE=ADD-FG-CI"));
    assertTrue(xnf.contains("CYMODE=EXAMINE-CI"));
  }

  @Test
  public void vhdlEntityListsThePorts() throws Exception {
    out = File.createTempFile("adds", ".vhd");
    Output output = new Output(out.getPath());
    output.doVHDL(adder(), true);
    output.closefiles();
    String vhdl = read();
    assertTrue(vhdl, vhdl.startsWith("entity "));
    assertTrue(vhdl.contains("   a : in std_logic_vector(1 downto 0);"));
    assertTrue(vhdl.contains("   ce : in std_logic;"));
    assertTrue(vhdl.contains("   s : out std_logic_vector(3 downto 0)  );"));
  }

  private String edif(ellarel.sim.base.Sim sim) throws Exception {
    out = File.createTempFile("adds", ".edn");
    Output output = new Output(out.getPath());
    output.doEDIF(sim, true);
    output.closefiles();
    return read();
  }

  @Test
  public void edifOfAHierarchicalBlock() throws Exception {
    String edn = edif(adder());
    int depth = 0;
    for (char c : edn.toCharArray()) {
      depth += (c == '(') ? 1 : (c == ')') ? -1 : 0;
      assertTrue(depth >= 0);
    }
    assertEquals(0, depth);
    // every instance's cell is declared in the external library
    Matcher inst = Pattern.compile("\\(cellRef (\\w+) \\(libraryRef XC4000\\)").matcher(edn);
    Map<String, Boolean> cells = new HashMap<>();
    while (inst.find()) {
      cells.put(inst.group(1), edn.contains("(cell " + inst.group(1) + " (cellType GENERIC)"));
    }
    assertTrue(cells.containsKey("add_fg_ci") && cells.containsKey("FDCE"));
    assertFalse(cells.containsValue(false));
    // a top port joins the pins inside the hierarchy
    assertTrue(edn.contains("(port (rename a_0_ \"a<0>\") (direction INPUT))"));
    assertTrue(Pattern.compile("\\(net \\(rename a_0_ \"a<0>\"\\) \\(joined\\s+\\(portRef a_0_\\)\\s+"
        + "\\(portRef \\w+ \\(instanceRef \\w+\\)\\)").matcher(edn).find());
    // a net inside the block keeps its hierarchical name
    assertTrue(edn.contains("(net (rename a1_carry_0_ \"a1/carry<0>\")"));
    // the flip-flops carry their relative locations
    assertTrue(edn.matches("(?s).*\\(property RLOC \\(string \"r\\d+c0\\.FF[XY]\"\\)\\).*"));
    assertTrue(edn.contains("(design "));
  }

  @Test
  public void obfuscateHidesInternalNamesButKeepsPorts() throws Exception {
    Output.obfuscateOut = true;
    String edn = edif(adder());
    assertFalse(edn.contains("carry"));
    assertTrue(edn.contains("(instance I0 "));
    assertTrue(edn.contains("(port (rename s_3_ \"s<3>\") (direction OUTPUT))"));
  }

  @Test
  public void edifCarriesInitAndRlocProperties() throws Exception {
    RAMB4_S1 ram = new RAMB4_S1(Family.VIRTEX);
    ram.setInitString(1, "000001234567890abcdefABCDEF0000000DeadBeef0000000000000000000000");
    String edn = edif(new TestPrim(ram));
    assertTrue(edn.contains(
        "(property INIT_01 (string \"000001234567890abcdefABCDEF0000000DeadBeef0000000000000000000000\"))"));
    assertTrue(edn.contains("(property INIT_0F (string \"0000"));
    // RAMB4 never takes an RLOC
    assertFalse(edn.contains("RLOC"));
  }
}
