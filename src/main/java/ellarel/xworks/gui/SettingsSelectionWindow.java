package ellarel.xworks.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.builder.Xworks;

/**
 * Displays a window that allows users to set various Xworks settings. 
 * <P>
 * This is used to specify the project path, the Viewlogic library alias
 * and, on Windows, the Foundation path.
 */
public class SettingsSelectionWindow extends Frame {
    /**
     * Creates the window and associated panels.
     */
    public SettingsSelectionWindow () {
        super ("CORE Generator Options");
        setTitle ("CORE Generator Options");

        // Attach icon to frame
        Image icon = MainFrame.getImageIcon();
        if ( icon != null ) {
            setIconImage (icon);
        }

        setLayout (new BorderLayout());
        // This is the same light grey as the OK and Cancel buttons.
        setBackground (new Color (220, 220, 220));
        settingsSelectionPanel = new SettingsSelectionPanel ();
        add ( "Center" , settingsSelectionPanel);
        // The frame is packed after the panel is added, so it takes the panel's preferred size.
        pack ();
    }

    /**
     * Overwrites getInsets to set default spacings for the insert.
     * @return A standard inset to use
     */
    public Insets getInsets () {
        // Fixed insets, with extra space at the top, whatever the platform reports.
        return new Insets (25, 10, 10, 10);
    }

    /**
     * Handles button presses from the user.  
     * @param e Some event
     * @param arg Some object
     * @return the result of accept or cancel for the OK and Cancel buttons,
     * false otherwise
     */
    public boolean action (Event e, Object arg) {
        if ( e.id == Event.ACTION_EVENT ) {
            // Only the panel's OK and Cancel buttons are handled; any other action returns false.
            if ( e.target == settingsSelectionPanel.exitPanel.okButton ) {
                return accept ();
            } else if ( e.target == settingsSelectionPanel.exitPanel.cancelButton ) {
                return cancel ();
            }
        }
        return false;
    }

    /**
     * Handles keys from the user -- "Enter" on the OK button accepts and
     * "Enter" on the Cancel button cancels.
     * @param e Some event
     * @param key The key pressed
     * @return the result of accept or cancel, false otherwise
     */
    public boolean keyDown (Event e, int key) {
        // Key code 10 is the line feed sent for Enter, acted on only while focus is on OK or
        // Cancel.
        if ( key == 10 )  {
            if ( e.target == settingsSelectionPanel.exitPanel.okButton ) {
                return accept ();
            } else if ( e.target == settingsSelectionPanel.exitPanel.cancelButton ) {
                return cancel ();
            }
        } 
        return false;
    }

    /**
     * Registers with the event system and listens for the key for
     * WINDOW_DESTROY.
     */ 
    public boolean handleEvent (Event e) {
        // Closing the window disposes it
        if ( e.id == Event.WINDOW_DESTROY ) {
            // Closing the window discards edits without accepting them, and the event still goes
            // to the superclass.
            disposeWindow ();
        }
        return super.handleEvent (e);
    }

    /**
     * Callback when user hits "OK".
     * @return true if the dialog should be dismissed
     */   
    public boolean accept () {
        MessageManager.debugMsg ("OK");
        // Invalid paths keep the window open; the panel has already restored the previous values.
        if ( !settingsSelectionPanel.acceptSettings () ) { 
            return false; 
        }
        // The ini file is written after disposal, and only when the values were accepted and the
        // check box is checked.
        disposeWindow ();
        if ( settingsSelectionPanel.saveSettings () ) {
            Xworks.writeIniFile (null);
        }
        return true;
    }

    /**
     * Callback when user hits "Cancel".
     * @return true.  Dialog should always be dismissed.
     */   
    public boolean cancel () {
        MessageManager.debugMsg ("cancel");
        disposeWindow ();
        return true;
    }        

    /**
     * Disposes this frame.
     */
    public void disposeWindow () {
        dispose ();
    }

    /**
     * Returns the panel used to read/write the data.
     */
    public SettingsSelectionPanel getSettingsSelectionPanel () {
        // Never null once the constructor has run.
        Assert.notNull (settingsSelectionPanel);
        return settingsSelectionPanel;
    }

    /** Panel inside this window */
    private SettingsSelectionPanel settingsSelectionPanel;
}
