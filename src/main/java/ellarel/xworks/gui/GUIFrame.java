package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;

import ellarel.util.Assert;
import ellarel.util.MessageManager;

/**
 * Non-modal frame hosting an applet. Labels are matched exactly here, so "generate" or "OK" fall
 * through to the superclass.
 */
public class GUIFrame extends Frame
{
  private Dimension mySize;

  private XworksGUIApplet guiApplet;  // applet to call for results

  // new GUIFrame
  //   ctor
  public GUIFrame()
  {
    // Leaves guiApplet null and adds no applet.
    MessageManager.errorMsg("Illegal instantiation of GUIFrame");
  }


  // new GUIFrame
  //   ctor
  public GUIFrame( XworksGUIApplet gui_in )
  {
    super();
    guiApplet = gui_in;
    Assert.notNull(guiApplet);

    add(guiApplet);

    mySize = guiApplet.getPreferredSize();

    setSize(mySize);
  }

  // resizeToApplet
  //   change my size to match the size of the
  //   hosted applet (called after applet does its init)
  public void resizeToApplet()
  {
    mySize = guiApplet.getPreferredSize();

    Insets insets = getInsets();
    // Adds the frame insets so the content area gets the applet's full preferred size.
    mySize.height += insets.top + insets.bottom;
    mySize.width += insets.left + insets.right;

    setSize(mySize);
  }

  // getPreferredSize
  //   AWT method to return the correct size
  public Dimension getPreferredSize()
  {
    return mySize;
  }

  // action
  //   handle the button presses
  public boolean action(Event e, Object arg)
  {

    if (e.id == Event.ACTION_EVENT && e.target instanceof Button) {
      if ( "Generate".equals(((Button)e.target).getLabel())) {
        // Got a Generate button press

        this.dispose();
        // Disposes first, then generates from the applet's current actuals. No overwrite check is
        // made on this path.
        ActualsToGenerate.convertActualsToBatch(guiApplet.getActuals());

        return true;
      }

      if ( "Cancel".equals(((Button)e.target).getLabel())) {
        dispose();
        return true;
      }
    }
      
    return super.action(e, arg);
  }

  private void disposeWindow()
  {
    this.dispose();
  }

  public boolean handleEvent(Event e)
  {
    if (e.id == Event.WINDOW_DESTROY && e.target == this) {
      disposeWindow();
    }
    return super.handleEvent(e);
  }
}
