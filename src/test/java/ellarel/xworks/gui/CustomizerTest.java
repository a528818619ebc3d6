/*
 * Drives core customizers as the GUI would and checks what they produce. A recursive search finds
 * AWT components by type and predicate, and SaveSettingsTest reuses it. One test loads a
 * multiplier's customizer shell, types a component name into its first text field and generates,
 * then checks the .edn and .vhi files in the project folder. The other test checks the default
 * value in a FIR panel's output width field.
 */
package ellarel.xworks.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.io.File;
import java.util.function.Predicate;

import org.junit.Test;

import ellarel.sdafir.lib.sdafirVHT;
import ellarel.xworks.Program;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.taxonomy.PlugInFinder;
import ellarel.xworks.taxonomy.TaxonomyBuilder;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class CustomizerTest {

  /** the first component of a type inside a window or panel that passes the test */
  static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child))) {
        return type.cast(child);
      }
      // Only Containers are searched further; any other component gives null and the loop moves
      // on.
      T found = child instanceof Container ? find((Container) child, type, test) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void theCustomizerGeneratesFromItsActuals() throws Exception {
    // as the main window launches a leaf
    String path = "LogiCORE/Math/Multipliers/Variable_Multiplier";
    Program.run("GSET ModuleTaxonomy = " + path + "\n");
    TaxonomyModule module = TaxonomyBuilder.searchTaxonomy(path);
    ProductManager.setModule(module);
    CustomizerGUI shell = PlugInFinder.getPlugInCustomizerGUI(
        module.getProperty(TaxonomyModule.CUSTOMIZERGUI));
    shell.setProps(Xworks.xworksProps, Xworks.localProps, Xworks.globalProps);
    XworksGUIApplet applet = shell.getApplet();
    GUIDialog dialog = new GUIDialog(new Frame(), applet);
    applet.init();
    try {
      // the component name is the panel's first field
      find(applet, TextField.class, f -> true).setText("mult1");
      dialog.doGenerate();
    } finally {
      // Disposing in finally closes the dialog's window even when generating throws.
      dialog.dispose();
    }
    // Program.start() returns the project folder, where generated files are looked for.
    assertTrue(new File(Program.start(), "mult1.edn").exists());
    assertTrue(Program.read("mult1.vhi").contains("prod: OUT std_logic_VECTOR(15 downto 0)"));
  }

  @Test
  public void theFirCustomizerShowsTheOutputWidth() throws Exception {
    Container panel = new sdafirVHT().getCustomizerPanel();
    // Matches the text field whose parent also holds a label reading "Output Width:", so the field
    // is found by the label beside it and not by its position.
    TextField outputWidth = find(panel, TextField.class,
        f -> find(f.getParent(), Label.class, l -> l.getText().equals("Output Width:")) != null);
    // Output_Width's default, not the 16 taps
    assertEquals("12", outputWidth.getText());
  }
}
