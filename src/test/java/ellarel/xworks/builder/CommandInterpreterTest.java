/*
 * Feeds batch commands straight to the interpreter and checks where they land: SET, GSET and LSET
 * fill three separate static property lists of Xworks, and family names resolve to known families
 * with messages for old or unknown ones. The lists are shared across tests, so each assertion
 * reads the value just written.
 */
package ellarel.xworks.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import ellarel.util.MessageManager;

public class CommandInterpreterTest {

  private static void run(String commands) throws Exception {
    CommandInterpreter.readStream(new BufferedReader(new StringReader(commands)));
  }

  @Test
  public void batchCommandsSetTheirPropertyLists() throws Exception {
    run("SET OverwriteFiles = true\n"
        + "GSET Input_Width = 8\n"
        + "LSET Scratch = a b\n"
        + "SET SelectedProducts = xnf VHDLSym bogus\n");
    assertEquals("true", Xworks.xworksProps.getProperty("OverwriteFiles"));
    assertEquals("8", Xworks.globalProps.getProperty("Input_Width"));
    assertEquals("a b", Xworks.localProps.getProperty("Scratch"));
    // xnf is rewritten to ImpNetlist and the unknown bogus is dropped.
    assertEquals("ImpNetlist VHDLSym", Xworks.xworksProps.getProperty("SelectedProducts"));
    // An empty value removes the setting instead of storing an empty string.
    run("SET OverwriteFiles =\n");
    assertNull(Xworks.xworksProps.getProperty("OverwriteFiles"));
    try {
      run("SET NoSuchSetting = 1\n");
      fail("an unknown SET name must stop the batch file");
    } catch (Exception expected) {
    }
    assertNull(Xworks.xworksProps.getProperty("NoSuchSetting"));
  }

  @Test
  public void familyNamesMapToKnownFamilies() {
    StringWriter messages = new StringWriter();
    // Collects the messages getFamily writes; removed in finally so the writer does not keep
    // receiving other tests' output.
    MessageManager.addOutputElement(messages);
    try {
      // The long family names match whatever their letter case.
      assertEquals(XworksTypes.FAMILY_VIRTEX, Xworks.getFamily("all_virtex_families"));
      assertEquals(XworksTypes.FAMILY_SPARTANII, Xworks.getFamily("All_Spartan_II_Families"));
      assertEquals("", messages.toString());
      assertEquals(XworksTypes.FAMILY_X4K, Xworks.getFamily("XC4000E"));
      assertTrue(messages.toString().contains("obsolete"));
      // An unrecognized name still yields the X4K family, with a message naming it.
      assertEquals(XworksTypes.FAMILY_X4K, Xworks.getFamily("Artix"));
      assertTrue(messages.toString().contains("Unrecognized target architecture family Artix"));
    } finally {
      MessageManager.removeOutputElement(messages);
    }
  }
}
