package ellarel.widget.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;

import org.junit.Test;

public class BoxTest {

  @Test
  public void titledBoxLaysItsBodyOutInsideTheEtching() {
    Label body = new Label("body text");
    Box box = new Box(body, "Sign", Orientation.CENTER);
    Frame frame = new Frame();
    frame.add(box);
    frame.pack();
    try {
      Dimension bodySize = body.getPreferredSize();
      Insets in = box.getInsets();
      // the title takes more room above than the etching below
      assertTrue(in.top > in.bottom);
      assertEquals(new Dimension(in.left + bodySize.width + in.right,
                                 in.top + bodySize.height + in.bottom), box.getPreferredSize());
      assertEquals(box.getPreferredSize(), box.getSize());
      assertEquals(new Rectangle(in.left, in.top, bodySize.width, bodySize.height),
                   body.getBounds());
    } finally {
      frame.dispose();
    }
  }
}
