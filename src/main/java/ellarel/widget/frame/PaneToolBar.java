package ellarel.widget.frame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.widget.main.WidgetGlobals;
import ellarel.widget.sizedButton.SizedButton;
import ellarel.widget.sizedButton.SizedButtonEvent;
import ellarel.widget.sizedButton.SizedButtonListener;
import ellarel.widget.sizedButton.SizedButtonPanel;
import ellarel.widget.sizedButton.SpringySzdBtnCtrl;
import ellarel.widget.sizedButton.StickySzdBtnCtrl;
import ellarel.widget.toolkit.Orientation;

/**
 * A vertical column of sized buttons, each linked to a Pane; an armed button's activation becomes
 * a PaneToolBarEvent handed to every registered listener.
 */
public class PaneToolBar extends Panel implements SizedButtonListener {
  private Hashtable buttonandPanePairs;
  private SizedButtonPanel sizedButtonPanel;
  private boolean armed;
  private Dimension mySize;
  private Vector paneToolBarListeners;

  public PaneToolBar() {
    buttonandPanePairs = new Hashtable();
    armed = false;
    // Size is tracked by hand: width stays the default button width, height grows by each button
    // and spacer added.
    mySize = new Dimension( WidgetGlobals._defaultSizedButtonSize.width, 0);
    paneToolBarListeners = new Vector();

    // indicate to AWTEvent, that this class is a listener for the following events
    enableEvents( AWTEvent.COMPONENT_EVENT_MASK );

    String vfs 			= System.getProperty("file.separator");
    // set layout for PaneToolBar
    setLayout(new BorderLayout());
    setBackground(Color.lightGray);
 
    sizedButtonPanel = new SizedButtonPanel(Orientation.VERTICAL, Orientation.LEFT, Orientation.CENTER, 0);
    add(sizedButtonPanel);

  } // end Constructor


  // add spacer to layout of PaneToolBar
  public void addButtonSpacer(int spacing) {
    // Negative spacing fails the assertion; the height grows by exactly the spacing.
    Assert.notFalse(spacing>=0);
    sizedButtonPanel.addSpacer(spacing);
    mySize.height += spacing;
    return;
  } // end addButtonSpacer

  // add a button to layout of PaneToolBar
  public SizedButton addSpringyButton(Pane x, String buttonName, Image image) {
    Object ol = null;
    SizedButton buttonInstance = null;
    MessageManager.debugMsg(new StringBuffer().append("PaneToolBar.addSpringyButton() called buttonName=").append(buttonName).toString());
    // add SizedButton to PaneToolBar
    buttonInstance = sizedButtonPanel.add(
      image,
      buttonName
    );

    Assert.notNull(buttonInstance);

    //set button behaviour
    SpringySzdBtnCtrl springyBehaviour = 
      new SpringySzdBtnCtrl(buttonInstance);
    buttonInstance.setController(springyBehaviour);

    // adjust size of SizedButton
    buttonInstance.setSize(    WidgetGlobals._defaultSizedButtonSize.width,
                               WidgetGlobals._defaultSizedButtonSize.height
    );

    // register PaneToolBar as listener of the button
    buttonInstance.addSizedButtonListener(this);

    // add PaneToolbar to list of buttonandPanePairs
    buttonandPanePairs.put(buttonInstance, x);

    // Each button adds one default height; e.g. with height 32, three buttons and a spacer of 8
    // give a preferred height of 104.
    mySize.height += WidgetGlobals._defaultSizedButtonSize.height;
    return buttonInstance;
  } // end addSpringyButton

  // add a button to layout of PaneToolBar
  public SizedButton addStickyButton(Pane x, String buttonName, Image image) {
    Object ol = null;
    SizedButton buttonInstance = null;

    MessageManager.debugMsg(new StringBuffer().append("PaneToolBar.addStickyButton() called buttonName=").append(buttonName).toString());
    // add SizedButton to PaneToolBar
    buttonInstance = sizedButtonPanel.add(
      image,
      buttonName
    );

    Assert.notNull(buttonInstance);

    //set button behaviour
    StickySzdBtnCtrl stickyBehaviour = 
      new StickySzdBtnCtrl(buttonInstance);
    buttonInstance.setController(stickyBehaviour);

    // adjust size of SizedButton
    buttonInstance.setSize(    WidgetGlobals._defaultSizedButtonSize.width,
				WidgetGlobals._defaultSizedButtonSize.height
    );

    // register PaneToolBar as listener of the button
    buttonInstance.addSizedButtonListener(this);

    // add PaneToolbar to list of buttonandPanePairs
    buttonandPanePairs.put(buttonInstance, x);

    mySize.height += WidgetGlobals._defaultSizedButtonSize.height;
    return buttonInstance;
  } // end addStickyButton

  // return Insets of this PaneToolbar
  // Note: This method returns no Insets:
  public Insets getInsets() {
    // Always zero, so preferred and minimum size both equal mySize.
    return new Insets(0, 0, 0, 0);
  } // end getInsets

  // get Preferred Size of this PaneToolbar
  public Dimension getPreferredSize() {
    Insets i = getInsets();
    return new Dimension(i.left + mySize.width + i.right, i.top + mySize.height + i.bottom);
  } // end getPreferredSize


  /**
   * Minimum equals preferred, so a layout reading it never shrinks the toolbar below its stacked
   * buttons.
   */
  public Dimension getMinimumSize() {
    Insets i = getInsets();
    return new Dimension(i.left + mySize.width + i.right, i.top + mySize.height + i.bottom);
  } // end getMinimumSize

  /**
   * Linear search by equals; returns null for a button added outside this toolbar.
   */
  private Pane getPaneByButton( SizedButton  b) {
    //see if you can find the button in the hashtable;
    Enumeration upKeys = buttonandPanePairs.keys();
    SizedButton key = null;
    Pane v = null;
    MessageManager.debugMsg(new StringBuffer().append("buttonandPanePairs.getSize()=").append(buttonandPanePairs.size()).toString());
    while (upKeys.hasMoreElements() ) {
      key = (SizedButton) upKeys.nextElement();
      v   = (Pane) buttonandPanePairs.get(key);
      MessageManager.debugMsg(new StringBuffer().append("Searching buttonandPanePairs...").append(sizedButtonPanel.getButtonName(key)).toString());
      if ( key.equals( b ) ) {
	return ( v );
      }
    }
    return ( (Pane)null );
  } // end getPaneByButton

  public void sizedButtonArmed(SizedButtonEvent e) {
    armed = true;
    return;
  } // end sizedButtonArmed

  public void sizedButtonDisarmed(SizedButtonEvent e) {
    armed = false;
    return;
  } // end sizedButtonDisarmed

  /**
   * Fires only after an arm event; armed is cleared whatever happens, so one arm yields at most
   * one event.
   */
  public void sizedButtonActivated(SizedButtonEvent e) {
    Pane v = null;
    SizedButton w;
    if (armed) {
      w = (SizedButton)e.getSource();
      {
        v = this.getPaneByButton(w);
        if (v != null) {
          Assert.notNull((Pane)v);
          // Generate PaneToobarEvent to anyone listening
          dispatchEvent(new PaneToolBarEvent(
            w,
            PaneToolBarEvent.PANETOOLBAR_BUTTONPRESSED,
            sizedButtonPanel.getButtonName(w)
          ) );
        } else {
          MessageManager.debugMsg("PaneToolBar.sizedButtonActivated() - unknown Button!");
        }
      }
    }
    armed = false;
    return;
  } // end sizedButtonActivated

  // Add another PaneToolBarListener to the list
  public void addPaneToolBarListener(PaneToolBarListener l) {
    // A null listener fails the assertion; a listener added twice is called twice.
    Assert.notNull(l);
    paneToolBarListeners.addElement(l);
    return;
  } // end addPaneToolBarListener

  protected void processComponentEvent(ComponentEvent e) {

    // is e a PaneToolBarEvent? Yes -> execute anyone's request
    if (e instanceof PaneToolBarEvent) {
      PaneToolBarEvent v = (PaneToolBarEvent)e;
      switch( v.getID() ) {
        case PaneToolBarEvent.PANETOOLBAR_BUTTONPRESSED:
          // Listeners are called in the order they were added.
          for (int i = 0; i < paneToolBarListeners.size(); i++) {
            PaneToolBarListener l = (PaneToolBarListener)paneToolBarListeners.elementAt(i);
            l.buttonPressed((PaneToolBarEvent)e);
          } // end for each PaneToolBarListener
          break;
        // Any other ID in a PaneToolBarEvent is dropped and not passed to super.
        default:
          break;
      } // end case (PaneToolBarEvent.getID)
    }
    else {
      super.processComponentEvent ( e );
    }
 
  } // end processComponentEvent

} // end PaneToolBar
