/*
 * Paints a two-pixel etched line along the middle of the longer side: dark then light for IN, and
 * light then dark for any other etching. A square gets a horizontal line. The preferred and
 * minimum size is a thickness-by-thickness square, so the layout must stretch it to give the line
 * its length.
 */
package ellarel.widget.toolkit;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * An etched line along the longer side of its bounds.
 */
public class Separator extends Canvas {

  private int thickness;
  private Etching etching;

  public Separator(int thickness) {
    this(thickness, Etching.IN);
  }

  public Separator(int thickness, Etching etching) {
    this.thickness = thickness;
    this.etching = etching;
  }

  public Dimension getPreferredSize() {
    return new Dimension(thickness, thickness);
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    Color light = getBackground().brighter().brighter();
    Color dark = getBackground().darker().darker();
    Color first = (etching == Etching.IN) ? dark : light;
    Color second = (etching == Etching.IN) ? light : dark;
    if (d.width >= d.height) {
      // Centres the pair of lines: a height of 6 gives y = 2, so the lines are at 2 and 3.
      int y = (d.height - 2) / 2;
      g.setColor(first);
      g.drawLine(0, y, d.width - 1, y);
      g.setColor(second);
      g.drawLine(0, y + 1, d.width - 1, y + 1);
    } else {
      int x = (d.width - 2) / 2;
      g.setColor(first);
      g.drawLine(x, 0, x, d.height - 1);
      g.setColor(second);
      g.drawLine(x + 1, 0, x + 1, d.height - 1);
    }
  }
}
