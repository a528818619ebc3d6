package ellarel.widget.frame;

import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * A frame with a menu bar that listens to its own window events; closing the window calls
 * windowClosing, which closes the frame unless a subclass overrides it.
 */
public class FrameWithMenuBar extends Frame implements WindowListener {

  protected MenuBar menuBar = new MenuBar();

  public FrameWithMenuBar() {
    setMenuBar(menuBar);
    addWindowListener(this);
  }

  /** Called before the frame goes away. */
  protected void aboutToBeDestroyed() {
  }

  protected void close() {
    aboutToBeDestroyed();
    dispose();
  }

  public void windowClosing(WindowEvent e) {
    close();
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }
}
