package ellarel.xworks.gui;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Properties;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.widget.frame.ProjectUpdateListener;
import ellarel.xworks.builder.CommandInterpreter;
import ellarel.xworks.builder.Xworks;

/** 
 * Panel containing text fields for the project path, the Viewlogic library
 * alias and the Foundation path, a "save settings" checkbox and OK/Cancel
 * buttons.
 */

class SettingsSelectionPanel extends Panel {

    // Constructor
    SettingsSelectionPanel () {

        String sFoundationPath;
        String sProjectPath;
        String sTargetSymbolLibrary;

        // A missing property shows as an empty text field.
        if (Xworks.xworksProps.getProperty("FoundationPath") != null)
            sFoundationPath = Xworks.xworksProps.getProperty("FoundationPath");
        else
            sFoundationPath = "";
        if (Xworks.xworksProps.getProperty("ProjectPath") != null)
            sProjectPath = Xworks.xworksProps.getProperty("ProjectPath");
        else
            sProjectPath = "";
        if (Xworks.xworksProps.getProperty("TargetSymbolLibrary") != null) 
            sTargetSymbolLibrary = Xworks.xworksProps.getProperty("TargetSymbolLibrary");
        else
            sTargetSymbolLibrary = "";

        projectPathLabel = new Label ("Project Path");
        //!!! may need to trim trailing "\" for display here
        projectPathTextField = new TextField (sProjectPath);

        symbolPathLabel = new Label ("Viewlogic Library Alias");
        symbolLibraryPathTextField = new TextField (sTargetSymbolLibrary);

        foundationPathLabel = new Label ("Foundation Path");
        //!!! may need to trim trailing "\" or "bin" here for display
        foundationPathTextField = new TextField (sFoundationPath);

        Panel checkBoxPanel = new Panel ();
        saveSettingsButton = new Checkbox ("Save settings upon OK", false);
        checkBoxPanel.add (saveSettingsButton);

        // Panel parameters - we are centered
        Panel panel = this;
        // All children are cleared before the layout is set, so the rows below are the only
        // content.
        panel.removeAll ();
        GridBagLayout layout = new GridBagLayout ();
        panel.setLayout (layout);
        GridBagConstraints c;

        // y is the row index and increases only on each text field line, so a label and its field
        // share a row. On Windows the rows run 0 to 4; on Unix the Foundation row is skipped, so
        // the check box lands on row 2 and the buttons on row 3.
        int y = 0;

        // Project path
        c = new GridBagConstraints ();
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.EAST;	
        c.insets = new Insets(10,0,10,0);
        layout.setConstraints (projectPathLabel, c);
        panel.add (projectPathLabel);

        c = new GridBagConstraints ();
        // The field takes the rest of the row and stretches horizontally.
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.WEST;	
        c.insets = new Insets(10,0,10,0);
        layout.setConstraints (projectPathTextField, c);
        panel.add (projectPathTextField);

        // Symbol library path
        c = new GridBagConstraints ();
        c.gridx = 0;
        c.gridy = y;
        c.anchor = GridBagConstraints.EAST;	
        c.insets = new Insets(10,0,10,0);
        layout.setConstraints (symbolPathLabel, c);
        panel.add (symbolPathLabel);

        c = new GridBagConstraints ();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.WEST;	
        c.insets = new Insets(10,0,10,0);
        layout.setConstraints (symbolLibraryPathTextField, c);
        panel.add (symbolLibraryPathTextField);

        // Foundation path.  Display only on Windows
        if (!Xworks.isUnix) {
            c = new GridBagConstraints ();
            c.gridx = 0;
            c.gridy = y;
            c.anchor = GridBagConstraints.EAST;	
            c.insets = new Insets(10,0,10,0);
            layout.setConstraints (foundationPathLabel, c);
            panel.add (foundationPathLabel);

            c = new GridBagConstraints ();
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            c.gridy = y++;
            c.anchor = GridBagConstraints.WEST;	
            c.insets = new Insets(10,0,10,0);
            layout.setConstraints (foundationPathTextField, c);
            panel.add (foundationPathTextField);
        }

        // Save settings
        c = new GridBagConstraints ();
        // The check box lines up with the text field column, not with the labels.
        c.gridx = 1;
        c.gridy = y++;
        c.anchor = GridBagConstraints.WEST;	
        c.insets = new Insets(10,0,10,0);
        layout.setConstraints (checkBoxPanel, c);
        panel.add (checkBoxPanel);

        // Panel of ok and cancel
        c = new GridBagConstraints ();	
        c.insets = new Insets(10,0,10,0);
        exitPanel = new OkCancelPanel ();
        c.anchor = GridBagConstraints.CENTER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.gridy = y++;
        layout.setConstraints (exitPanel, c);
        panel.add (exitPanel);
        // The listener list exists only once this constructor finishes; addProjectUpdateListener
        // relies on it.
        projectUpdateListeners = new Vector ();
    }

    /**
     * Updates settings associated with the panel.  Returns false and restores
     * the previous settings if the new values are not valid.
     */
    public boolean acceptSettings () {

        // Save old settings in case the new values are not valid
        Properties  approps = saveXworksSettings ();
        // Now grab values we messed with
        String myProjectPath = projectPathTextField.getText ();
        // An empty field removes the key instead of storing an empty string, so validation sees
        // the path as unset.
        if ( myProjectPath != null && myProjectPath.length() != 0 ) 
            Xworks.xworksProps.put ("ProjectPath", myProjectPath);
        else 
            Xworks.xworksProps.remove ("ProjectPath");

        String mySymbolLibraryPath = symbolLibraryPathTextField.getText ();
        if ( mySymbolLibraryPath != null && mySymbolLibraryPath.length() != 0 ) 
            Xworks.xworksProps.put ("TargetSymbolLibrary", mySymbolLibraryPath);
        else
            Xworks.xworksProps.remove ("TargetSymbolLibrary");

        // This is read and stored on every platform, including Unix where the field is hidden and
        // keeps its loaded value.
        String myFoundationPath = foundationPathTextField.getText ();
        if ( myFoundationPath != null && myFoundationPath.length() != 0 ) 
            Xworks.xworksProps.put ("FoundationPath", myFoundationPath);
        else 
            Xworks.xworksProps.remove ("FoundationPath");

        // Test that the values make sense.
        if (!Xworks.validateXworksPaths ()) {
            // The snapshot is put back and false keeps the window open; keys that were absent
            // return as empty strings.
            restoreXworksSettings (approps);
            return false;
        }

        // O.K. -- make it the current directories.
        try {
            // The properties are already updated; if any of these commands throws, the previous
            // settings are restored and false is returned. An empty field sends a command with
            // nothing after the equals sign.
            CommandInterpreter.execute
                ("SET ProjectPath = "+myProjectPath);
            CommandInterpreter.execute
                ("SET TargetSymbolLibrary = "+mySymbolLibraryPath);
            if (!Xworks.isUnix) {
                // Foundation path is only used on Windows
                CommandInterpreter.execute
                    ("SET FoundationPath = "+myFoundationPath);
            }
        } catch (Exception e) {
            restoreXworksSettings (approps);
            return false;
        }

        // Let new project path listeners know that things have changed
        for (int i = 0; i < projectUpdateListeners.size(); i++) {
            ((ProjectUpdateListener)projectUpdateListeners.elementAt (i))
                .projectChanged
                ( Xworks.xworksProps.getProperty ("ProjectPath"));
        } 
        // Listeners above receive the ProjectPath property, which is null when the field was left
        // empty.
        return true;
    }

    /** Add a project update listener as long as it is not null */
    public void addProjectUpdateListener (ProjectUpdateListener listener) {
        // A null listener is rejected before it is stored.
        Assert.notNull (listener);
        projectUpdateListeners.addElement (listener);             
    }

    /** 
     * Returns the default preferred size of the panel.
     */    
    public Dimension getPreferredSize () {
        return super.getPreferredSize ();
    }
    
    /**
     * Saves a copy of the relevant settings -- needed to restore them if the
     * new values turn out not to be valid.
     */
    private Properties saveXworksSettings () {
        // Absent keys are saved as empty strings because Properties cannot hold null values, so
        // the restore can put every key back without throwing.
        Properties p = new Properties ();
        Object sFoundationPath;
        Object sProjectPath;
        Object sTargetSymbolLibrary;
        if (Xworks.xworksProps.get ("FoundationPath") != null )
            sFoundationPath = Xworks.xworksProps.get ("FoundationPath");
        else 
            sFoundationPath = "";
        if (Xworks.xworksProps.get ("ProjectPath") != null )
            sProjectPath = Xworks.xworksProps.get ("ProjectPath");
        else 
            sProjectPath = "";
        if (Xworks.xworksProps.get ("TargetSymbolLibrary") != null )
            sTargetSymbolLibrary = Xworks.xworksProps.get ("TargetSymbolLibrary");
        else 
            sTargetSymbolLibrary = "";
        p.put ("FoundationPath", sFoundationPath);
        p.put ("ProjectPath", sProjectPath);
        p.put ("TargetSymbolLibrary", sTargetSymbolLibrary);
        return p;
    }

    /** Restores Xworks settings to the set of values in the properties
      * given as a parameter.
      */
    private void restoreXworksSettings (Properties approps) {
        // All three keys are written, so a key that was absent before the attempt is now present
        // as an empty string.
        Xworks.xworksProps.put ( "FoundationPath", approps.get ("FoundationPath"));
        Xworks.xworksProps.put ( "ProjectPath", approps.get ("ProjectPath"));
        Xworks.xworksProps.put ( "TargetSymbolLibrary", approps.get ("TargetSymbolLibrary"));
    }

    /** Returns true if we should save the settings out to an ini file */
    public boolean saveSettings () {
        // The check box starts unchecked.
        return saveSettingsButton.getState ();
    }

    // *** Panel elements required ***

    // Labels and text fields
    private Label foundationPathLabel, projectPathLabel, symbolPathLabel;
    private TextField foundationPathTextField;
    private TextField projectPathTextField;
    private TextField symbolLibraryPathTextField;
    private Checkbox saveSettingsButton;

    // Ok and Cancel button panel -- public so others can hook into it
    public OkCancelPanel exitPanel;
    private Vector projectUpdateListeners;
}
