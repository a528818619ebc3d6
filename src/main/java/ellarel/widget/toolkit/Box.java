/*
 * Puts one body component inside an etched frame and leaves room at the top for a title, whose
 * text and font may come from a Label. getInsets sets the margins that both getPreferredSize and
 * doLayout use, so the body fills the box minus those margins. paint draws the frame, blanks the
 * frame behind the title, draws the title, then lets the container paint the body.
 */
package ellarel.widget.toolkit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * An etched group box around one body component, with an optional title in its top edge, left
 * or centred.
 */
public class Box extends Panel {

  private static final int GAP = 6;

  private Component body;
  private String title;
  private Font titleFont;
  private Orientation alignment = Orientation.LEFT;

  public Box() {
    setLayout(null);
  }

  public Box(Component body, Label title) {
    this(body, title, Orientation.LEFT);
  }

  public Box(Component body, Label title, Orientation alignment) {
    this(body, title == null ? null : title.getText(), alignment);
    titleFont = title == null ? null : title.getFont();
  }

  public Box(Component body, String title, Orientation alignment) {
    this();
    this.title = title;
    this.alignment = alignment;
    buildBox(body);
  }

  public void buildBox(Component body) {
    // Removing the old body first keeps the body as the box's only child.
    if (this.body != null) {
      remove(this.body);
    }
    this.body = body;
    add(body);
  }

  /** the given title Label's font, else the box's; the default font until the box has one */
  private Font titleFont() {
    Font font = titleFont != null ? titleFont : getFont();
    return font != null ? font : new Font("Dialog", Font.PLAIN, 12);
  }

  private FontMetrics titleMetrics() {
    return getFontMetrics(titleFont());
  }

  public Insets getInsets() {
    // The top margin fits the title height plus GAP, and is at least 12; a 15-pixel font height
    // gives 21.
    int top = (title == null) ? GAP * 2 : Math.max(GAP * 2, titleMetrics().getHeight() + GAP);
    return new Insets(top, GAP * 2, GAP * 2, GAP * 2);
  }

  public Dimension getPreferredSize() {
    Insets in = getInsets();
    Dimension d = body == null ? new Dimension(0, 0) : body.getPreferredSize();
    int w = d.width;
    if (title != null) {
      // The box is also wide enough for the title plus 12 pixels, so a long title is not cut off.
      w = Math.max(w, titleMetrics().stringWidth(title) + GAP * 2);
    }
    return new Dimension(in.left + w + in.right, in.top + d.height + in.bottom);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void doLayout() {
    if (body != null) {
      Insets in = getInsets();
      Dimension size = getSize();
      // The body is stretched to the space inside the insets, whatever its own preferred size.
      body.setBounds(in.left, in.top, size.width - in.left - in.right,
                     size.height - in.top - in.bottom);
    }
  }

  public void paint(Graphics g) {
    Dimension size = getSize();
    g.setFont(titleFont());
    FontMetrics fm = g.getFontMetrics();
    // With a title, the frame's top line runs through the middle of the title's height.
    int top = title == null ? GAP : fm.getHeight() / 2 + 2;
    Color dark = getBackground().darker();
    Color light = getBackground().brighter();
    g.setColor(dark);
    // A dark rectangle and a light one, offset by one pixel, give the etched look.
    g.drawRect(GAP / 2, top, size.width - GAP - 1, size.height - top - GAP / 2 - 1);
    g.setColor(light);
    g.drawRect(GAP / 2 + 1, top + 1, size.width - GAP - 1, size.height - top - GAP / 2 - 1);
    if (title != null) {
      int w = fm.stringWidth(title);
      int x = alignment == Orientation.CENTER ? (size.width - w) / 2 : GAP * 2;
      g.setColor(getBackground());
      // Blanks the frame under the title, plus 2 pixels on each side, so the line does not show
      // through the text.
      g.fillRect(x - 2, top - fm.getHeight() / 2, w + 4, fm.getHeight());
      g.setColor(getForeground());
      g.drawString(title, x, top + fm.getAscent() / 2 - 1);
    }
    // Children are painted after the frame, so the body appears on top of it.
    super.paint(g);
  }
}
