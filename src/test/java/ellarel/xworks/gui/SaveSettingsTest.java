/*
 * Checks that the "Save settings upon OK" box in the paths window and the options window writes a
 * per-user coregen_<user>.ini, and that Xworks.loadIniFile reads it back. The test sets a new
 * project path and the Virtex family, checks both lines in the ini, then resets the live settings
 * and loads the ini to see them come back. The finally block deletes the ini and restores the
 * project path and the XC4000 family for later tests.
 */
package ellarel.xworks.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.TextField;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import ellarel.xworks.Program;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.builder.XworksTypes;

public class SaveSettingsTest {

  /**
   * Finds the checkbox by its label, so each window must show exactly that text.
   */
  static void checkSaveSettings(Container window) {
    CustomizerTest.find(window, Checkbox.class, b -> b.getLabel().equals("Save settings upon OK"))
        .setState(true);
  }

  @Test
  public void okWritesTheIniThatTheStartReads() throws Exception {
    File project = Program.start();
    String moved = Files.createTempDirectory("moved").toString();
    File ini = new File("coregen_" + Xworks.xworksProps.getProperty(XworksTypes.USERNAME) + ".ini");
    try {
      SettingsSelectionWindow paths = new SettingsSelectionWindow();
      // The paths window's first text field takes the new project path.
      CustomizerTest.find(paths, TextField.class, f -> true).setText(moved);
      checkSaveSettings(paths);
      assertTrue(paths.accept());
      ControlWindow options = new ControlWindow();
      // Picks the family list as the Choice whose first item starts with "All ".
      CustomizerTest.find(options, Choice.class, c -> c.getItem(0).startsWith("All "))
          .select("All Virtex Families");
      checkSaveSettings(options);
      assertTrue(options.accept());
      String text = new String(Files.readAllBytes(ini.toPath()));
      assertTrue(text, text.contains("SET ProjectPath = " + moved + "\n"));
      assertTrue(text, text.contains("SET EllarelFamily = All_Virtex_Families\n"));

      // the settings read at start
      Program.run("SET ProjectPath = " + project + "\nSET EllarelFamily = All_XC4000_Families\n");
      assertTrue(Xworks.loadIniFile());
      assertEquals(moved, Xworks.xworksProps.getProperty("ProjectPath"));
      assertEquals("All_Virtex_Families", Xworks.getFamily());
    } finally {
      ini.delete();
      Program.run("SET ProjectPath = " + project + "\nSET EllarelFamily = All_XC4000_Families\n");
    }
  }
}
