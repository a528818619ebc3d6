package ellarel.widget.dialog;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Canvas that shows one image at its own size; a dialog packs around it.
 */
public class ImageCanvas extends Canvas {

  private Image image;

  public ImageCanvas(Image image) {
    this.image = image;
  }

  public Dimension getPreferredSize() {
    return new Dimension(image.getWidth(this), image.getHeight(this));
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }

  public void paint(Graphics g) {
    g.drawImage(image, 0, 0, this);
  }
}
