/*
 * Drives the module picker tree inside a real Frame with synthetic mouse events. Setup builds the
 * picker on the event thread, finds its Tree child and lets it lay out. The frame, picker and tree
 * are shared by both tests, so opened categories carry over from one test to the next. Button
 * origins are only known after painting, so settle runs after every click. One test selects a leaf
 * and checks its module; the other switches the family and checks which RAM cores are enabled.
 */
package ellarel.xworks.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ellarel.widget.tree.Tree;
import ellarel.xworks.Program;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class ThePickerTest {

  /**
   * Category paths name each level from the root label down; open skips the root.
   */
  static final String[] MATH = {"CORE Generator Library", "LogiCORE", "Math"};
  static final String[] ADDERS = {"CORE Generator Library", "LogiCORE", "Math",
                                  "Adders & Subtracters"};
  static final String[] RAMS = {"CORE Generator Library", "LogiCORE", "Memories", "RAMs"};

  static Frame frame;
  static ThePicker picker;
  static Tree tree;

  @BeforeClass
  public static void showPicker() throws Exception {
    Program.start();
    EventQueue.invokeAndWait(() -> {
      picker = new ThePicker();
      frame = new Frame();
      frame.add(picker);
      frame.setSize(400, 600);
      frame.setVisible(true);
    });
    // The picker exists here because invokeAndWait returns only after the lambda has run.
    for (Component c : picker.getComponents()) {
      if (c instanceof Tree) {
        tree = (Tree) c;
      }
    }
    settle();
  }

  @AfterClass
  public static void close() {
    frame.dispose();
  }

  /** lets the picker lay the tree out, which it does while painting */
  static void settle() throws Exception {
    // Paints three times on the event thread with 100 ms pauses, so the tree has laid out its
    // buttons before tests read their origins.
    for (int i = 0; i < 3; i++) {
      EventQueue.invokeAndWait(() -> picker.paint(picker.getGraphics()));
      Thread.sleep(100);
    }
  }

  /** a mouse press and release on a tree button, as the pane gets them */
  static void click(Point origin, int clicks) throws Exception {
    long when = System.currentTimeMillis();
    // Aims 3 pixels right of and below the button's origin, so the press falls inside the button.
    int x = origin.x + 3;
    int y = origin.y + 3;
    EventQueue.invokeAndWait(() -> {
      // Press and release share one timestamp and click count; open passes 2 to expand a category,
      // and a leaf is selected with 1.
      picker.dispatchEvent(new MouseEvent(picker, MouseEvent.MOUSE_PRESSED, when, 0, x, y,
                                          clicks, false, MouseEvent.BUTTON1));
      picker.dispatchEvent(new MouseEvent(picker, MouseEvent.MOUSE_RELEASED, when, 0, x, y,
                                          clicks, false, MouseEvent.BUTTON1));
    });
    settle();
  }

  /** opens the categories down to path */
  static void open(String[] path) throws Exception {
    // Starts at n = 2, so the root is never clicked, and double-clicks a level only if its button
    // is raised. For ADDERS it checks LogiCORE, then Math, then Adders & Subtracters.
    for (int n = 2; n <= path.length; n++) {
      String[] upTo = new String[n];
      System.arraycopy(path, 0, upTo, 0, n);
      if (tree.getCategory(upTo).getButton().isRaised()) {
        click(tree.getCategory(upTo).getButton().getOrigin(), 2);
      }
    }
  }

  /**
   * Appends name to a copy of category; ADDERS plus "Registered Adder" gives a five-element path.
   */
  static String[] leaf(String[] category, String name) {
    String[] path = new String[category.length + 1];
    System.arraycopy(category, 0, path, 0, category.length);
    path[category.length] = name;
    return path;
  }

  @Test
  public void pressingALeafSelectsItsModule() throws Exception {
    open(ADDERS);
    click(tree.getLeaf(leaf(ADDERS, "Registered Adder")).getButton().getOrigin(), 1);
    assertEquals("Registered Adder", picker.getSelectedItemName());
    TaxonomyModule module = (TaxonomyModule) picker.getSelectedLeafObject();
    assertEquals("adreVHT", module.getProperty(TaxonomyModule.INTERNALMODULENAME));
  }

  @Test
  public void theTreeEnablesTheCoresOfTheSelectedFamily() throws Exception {
    open(RAMS);
    try {
      Program.run("SET EllarelFamily = All_Virtex_Families\n");
      picker.updateTree();
      assertTrue(tree.getLeaf(leaf(RAMS, "Single Port Block Memory")).isEnabled());
      assertFalse(tree.getLeaf(leaf(RAMS, "Synchronous RAM")).isEnabled());
    } finally {
      Program.run("SET EllarelFamily = All_XC4000_Families\n");
      picker.updateTree();
    }
    assertFalse(tree.getLeaf(leaf(RAMS, "Single Port Block Memory")).isEnabled());
    assertTrue(tree.getLeaf(leaf(RAMS, "Synchronous RAM")).isEnabled());
  }
}
