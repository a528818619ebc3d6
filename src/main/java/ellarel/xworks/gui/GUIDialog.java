/*
 * Hosts an XworksGUIApplet in a modal dialog and routes presses of its buttons to generation or
 * closing. The constructor hooks this dialog's key and action listeners onto the Ok and Cancel
 * buttons that the applet supplies, if any. Labels are matched ignoring case. Generate runs
 * doGenerate, while Cancel or Ok runs doCancel, through the listener and old-style action paths
 * alike. doGenerate needs the applet's own doGenerate to succeed and overwriting to be allowed,
 * then disposes the dialog and turns the applet's actuals into a batch. The static guiDisplayed
 * flag, read by displayGUI, blocks a second dialog while one is open.
 */
package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Properties;

import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;

public class GUIDialog extends Dialog implements ActionListener, KeyListener
{
  XworksGUIApplet guiApplet;
  Properties actuals;
  Dimension mySize;
  public boolean done;

  private Button BOk, BCancel;

  /**
   * Shared by all instances: set true when construction ends and cleared by each close path.
   */
  static boolean guiDisplayed = false;

  public GUIDialog(Frame mf, XworksGUIApplet xga)
  {
    // The true argument makes the dialog modal to the given frame.
    super(mf, true);
    guiApplet = xga;

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        dispose();
        guiDisplayed = false;
        Xworks.mySetCursor(Cursor.getDefaultCursor());
      }
    });

    // find and register with buttons added by customizer GUI

    BOk = guiApplet.getOkButton();
    // An applet may supply neither button, and then only closing the window ends the dialog.
    if(BOk != null) 
    {
      BOk.addKeyListener(this);
      BOk.addActionListener(this);
    }
    BCancel = guiApplet.getCancelButton();
    if(BCancel != null)
    {
      BCancel.addKeyListener(this);
      BCancel.addActionListener(this);
    }

    // set size per applet's preferred size
    
    mySize = guiApplet.getPreferredSize();
    // pack later asks getPreferredSize, which returns this same mySize.
    setSize(mySize);
    add(guiApplet);
    pack();
    guiDisplayed = true;
  }

  public Dimension getPreferredSize()
  {
    return mySize;
  }

  public void resizeToApplet()
  {
    mySize = guiApplet.getPreferredSize();
    Insets insets = getInsets();
    // The window border is added to the applet's size: a 300x200 applet with insets of 30 top and
    // 5 on the other sides gives 310x235.
    mySize.height += insets.top + insets.bottom;
    mySize.width += insets.left + insets.right;
    setSize(mySize);
  }

  public void keyPressed(KeyEvent e)
  {
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      doCancel();
    }
    else if(e.getKeyCode() == KeyEvent.VK_ENTER)
    {
      if(e.getSource() instanceof Button)
      {
        Button b = (Button)e.getSource();
        // Enter on a focused button acts like clicking it, and "Ok" closes with done false, just
        // as "Cancel" does.
        if(b.getLabel().equalsIgnoreCase("Generate"))
        {
          doGenerate();
        }
        else if(b.getLabel().equalsIgnoreCase("Cancel")
          || b.getLabel().equalsIgnoreCase("Ok"))
        {
          doCancel();
        }
      }
    }
  }

  public void keyReleased(KeyEvent e)
  {
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource() instanceof Button)
    {
      Button B = (Button) e.getSource();
      if(B.getLabel().equalsIgnoreCase("Generate"))
      {
        doGenerate();
      }
      else if (B.getLabel().equalsIgnoreCase("Cancel")
        || B.getLabel().equalsIgnoreCase("Ok"))
      {
        doCancel();
      }
    }
  }

  public boolean action(Event e, Object arg)
  {
    // Returning true marks the old-style event as consumed, and other events pass to the
    // superclass.
    if(e.id == Event.ACTION_EVENT && e.target instanceof Button)
    {
      Button b = (Button) e.target;
      if(b.getLabel().equalsIgnoreCase("Generate"))
      {
        doGenerate();
        return true;
      }
      else if(b.getLabel().equalsIgnoreCase("Cancel")
        || b.getLabel().equalsIgnoreCase("Ok"))
      {
        doCancel();
        return true;
      }
    }
    return super.action(e, arg);
  }

  public boolean handleEvent(Event e)
  {
    if(e.id == Event.WINDOW_DESTROY && e.target == this)
    {
      disposeWindow();
      Xworks.mySetCursor(Cursor.getDefaultCursor());
    }
    return super.handleEvent(e);
  }

  void doGenerate()
  {
    // first get properties from applet
    
    if(guiApplet.doGenerate() == false)
    {
      return;
    }
    
    // make sure the files don't already exist

    actuals = guiApplet.getActuals();
    String componentName = actuals.getProperty("Component_Name");
    boolean ok = ProductManager.overwriteFiles(componentName);
    if(ok == false)
    {
      return;
    }
    
    doOK();
  }

  void doOK()
  {
    // done is set before disposal, and the batch conversion runs after the window is gone.
    done = true;
    disposeWindow();

    // launch the generate command
    
    ActualsToGenerate.convertActualsToBatch(actuals);
  }

  void doCancel()
  {
    done = false;
    disposeWindow();
    Xworks.mySetCursor(Cursor.getDefaultCursor());
  }

  private void disposeWindow()
  {
    guiDisplayed = false;
    this.dispose();

    try
    {
      // Any exception from the 400 ms pause is ignored.
      Thread.currentThread().sleep(400);
    }

    // (catch anything)

    catch(Exception ex)
    {
    }
  }

  public static boolean displayGUI()
  {
    // Returns true only when no GUIDialog is marked as displayed.
    if(GUIDialog.guiDisplayed) return false;
    return true;
  }
}
