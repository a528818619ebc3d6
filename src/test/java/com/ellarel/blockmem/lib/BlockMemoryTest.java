/*
 * Builds Virtex block-RAM cores through their parametric EDIF harness and checks the netlist text:
 * which RAMB4 primitive is used, how the initial words are packed into its INIT strings, and, for
 * the dual-port core, which primitive port each core port is wired to. The edif helper makes the
 * files each test reads, and property pulls single values out of them.
 */
package com.ellarel.blockmem.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.SimInfoInterface;

public class BlockMemoryTest {

  /** the Virtex EDIF the core's harness writes for the given parameter lines */
  static String edif(ParametricSim core, String params) throws Exception {
    // Each call gets its own temporary directory, so the netlist and .mif files of one core never
    // meet another's.
    File dir = Files.createTempDirectory("bmem").toFile();
    File props = new File(dir, "p.properties");
    try (FileWriter w = new FileWriter(props)) {
      w.write("InstanceName=mem\n" + params);
    }
    ((SimInfoInterface) core).setWorkingDirectory(dir.getPath());
    File edn = new File(dir, "mem.edn");
    ParametricSim.testEDIF(core, edn.getPath(), false, new String[] {props.getPath()});
    assertTrue(new File(dir, "mem.mif").exists());
    return new String(Files.readAllBytes(edn.toPath()));
  }

  static String property(String edn, String name) {
    // Finds the first (property NAME (string "VALUE")) form; the name is pasted into the pattern
    // unquoted.
    Matcher m = Pattern.compile("\\(property " + name + " \\(string \"(\\w+)\"\\)\\)").matcher(edn);
    assertTrue(name, m.find());
    return m.group(1);
  }

  @Test
  public void singlePortInitStringsHoldTheWords() throws Exception {
    // 256 words of 8 bits fill half a RAMB4_S16, whose upper data bits are padding
    String edn = edif(new spbmemVHT(), "Data_Width=8\nDepth=256\nAddress_Width=8\n"
        + "Default_Data=101\nMemory_Initialization_Vector=000000011000000011111111\n");
    assertTrue(edn.contains("(cellRef RAMB4_S16 (libraryRef VIRTEX))"));
    // The 24-bit vector splits into the 8-bit words 00000001, 10000000 and 11111111, that is 01,
    // 80 and FF, and Default_Data 101 is 5.
    String init00 = property(edn, "INIT_00");
    // 64 hex digits are 256 bits, sixteen 16-bit slots per INIT string.
    assertEquals(64, init00.length());
    // words 0, 1 and 2 in the lowest 16-bit slots, the default 101 in every other word
    assertTrue(init00, init00.endsWith("000500FF00800001"));
    assertEquals("0005000500050005000500050005000500050005000500050005000500050005",
        property(edn, "INIT_0F"));
  }

  @Test
  public void dualPortWithTheWiderPortAUsesPrimitivePortB() throws Exception {
    // Port A has 8-bit words and port B 2-bit words; the vector gives port A the words 10000001 =
    // 0x81 and 01000011 = 0x43.
    String edn = edif(new dpbmemVHT(), "Data_Width_A=8\nDepth_A=512\nAddress_Width_A=9\n"
        + "Data_Width_B=2\nDepth_B=2048\nAddress_Width_B=11\n"
        + "Memory_Initialization_Vector=1000000101000011\n");
    assertTrue(edn.contains("(cellRef RAMB4_S2_S8 (libraryRef VIRTEX))"));
    // port A words 0x81 and 0x43 are bits 0-15 of the block
    assertTrue(property(edn, "INIT_00").endsWith("0004381"));
    // The primitive's 2-bit port is A and its 8-bit port is B, so the core's port A data and port
    // B address cross over to them.
    assertTrue(Pattern.compile("\\(portRef dia_7_\\)\\s+\\(portRef DIB_7_ ").matcher(edn).find());
    assertTrue(Pattern.compile("\\(portRef addrb_10_\\)\\s+\\(portRef ADDRA_10_ ").matcher(edn).find());
  }
}
