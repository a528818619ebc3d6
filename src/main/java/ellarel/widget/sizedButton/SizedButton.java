/*
 * Draws one image centred in a canvas with a one-pixel bevel and passes arm, disarm and activate
 * calls from its mouse controller on to the registered listeners. The controller is a
 * MouseListener that calls the package-private arm, disarm and activate and the public paintRaised
 * and paintInset. The raised flag is the only drawing state they share. A new button starts with a
 * StickySzdBtnCtrl, and setController replaces it.
 */
package ellarel.widget.sizedButton;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * A fixed-size button drawing one image, bevelled raised or inset. Its controller turns the
 * mouse into arm, disarm and activate events for the listeners.
 */
public class SizedButton extends Canvas {

  private Image image;
  private boolean raised = true;
  private Dimension size;
  private MouseListener controller;
  private Vector listeners = new Vector();

  public SizedButton(Image image) {
    this.image = image;
    // The default size leaves 2 pixels on each side of the image, so a 16x16 image gives 20x20;
    // the image's size is read here, once.
    size = new Dimension(image.getWidth(this) + 4, image.getHeight(this) + 4);
    setController(new StickySzdBtnCtrl(this));
  }

  public void setController(MouseListener newController) {
    // The old controller is removed first, so mouse events reach only the current one.
    if (controller != null) {
      removeMouseListener(controller);
    }
    controller = newController;
    addMouseListener(controller);
  }

  public void setSize(int width, int height) {
    // The stored size is also the preferred and minimum size, so a layout keeps the button at it.
    size = new Dimension(width, height);
    super.setSize(width, height);
  }

  public Dimension getPreferredSize() {
    return size;
  }

  public Dimension getMinimumSize() {
    return size;
  }

  public void addSizedButtonListener(SizedButtonListener listener) {
    listeners.addElement(listener);
  }

  public boolean isRaised() {
    return raised;
  }

  public void paintRaised() {
    raised = true;
    repaint();
  }

  public void paintInset() {
    raised = false;
    repaint();
  }

  /**
   * Called by the controller. Each listener gets its own event, with this button as source, in the
   * order the listeners were added.
   */
  void arm() {
    for (int i = 0; i < listeners.size(); i++) {
      ((SizedButtonListener) listeners.elementAt(i)).sizedButtonArmed(new SizedButtonEvent(this));
    }
  }

  void disarm() {
    for (int i = 0; i < listeners.size(); i++) {
      ((SizedButtonListener) listeners.elementAt(i)).sizedButtonDisarmed(new SizedButtonEvent(this));
    }
  }

  void activate() {
    for (int i = 0; i < listeners.size(); i++) {
      ((SizedButtonListener) listeners.elementAt(i)).sizedButtonActivated(new SizedButtonEvent(this));
    }
  }

  public void paint(Graphics g) {
    Dimension d = getSize();
    // When inset, the image moves one pixel right and down, so it looks pressed.
    int shift = raised ? 0 : 1;
    g.setColor(getBackground());
    g.fillRect(0, 0, d.width, d.height);
    g.drawImage(image, (d.width - image.getWidth(this)) / 2 + shift,
                (d.height - image.getHeight(this)) / 2 + shift, this);
    // The top and left edges are light when raised and dark when inset; the bottom and right edges
    // take the other colour.
    g.setColor(raised ? Color.white : Color.darkGray);
    g.drawLine(0, 0, d.width - 1, 0);
    g.drawLine(0, 0, 0, d.height - 1);
    g.setColor(raised ? Color.darkGray : Color.white);
    g.drawLine(0, d.height - 1, d.width - 1, d.height - 1);
    g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
  }
}
