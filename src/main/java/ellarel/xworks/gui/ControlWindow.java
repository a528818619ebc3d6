package ellarel.xworks.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.CommandInterpreter;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;

/**
 * Window that asks the user about output format settings
 * and is disposed of on OK or Cancel.
 */
public class ControlWindow extends Frame {


    //============================================================
    //INSTANCE VARIABLES
    //============================================================
    private ControlPanel controlPanel;

    //============================================================
    //CONSTRUCTORS
    //============================================================

    /**
       Standard main window given a title.
    */
    public ControlWindow() {

        super("CORE Generator Options");

        //Set the title
        setTitle("CORE Generator Options");

        //Set the icon
        Image iconImage = MainFrame.getImageIcon();
        if (iconImage != null) {
            setIconImage(iconImage);
        }

        setLayout(new BorderLayout());

        // Set the background color.
        setBackground(new Color(220, 220, 220));

        //Create the control panel
        controlPanel = new ControlPanel();
        add("Center", controlPanel);

        //ask for a natural size.
        pack();

    }


    //============================================================
    //OBJECT METHODS
    //============================================================



    /**
       Insets around the window contents.
       */
    public Insets getInsets() {
        // Fixed insets of 25 at the top and 10 on the other sides, whatever the platform's frame
        // decorations are.
        return new Insets(25, 10, 10, 10);
   }


    /**
       Apply the settings specified by the user through
       SET commands. Returns false if no product is selected.
    */
    private boolean saveSettings() {

        //Ensure that something is selected
        String selected = controlPanel.getSelectedProducts();
        // Returning before any SET means an empty selection applies no setting at all.
        if (selected.length() == 0) {
            return false;
        }

        // Create the command to send the selected programs to CommandInterpreter.
        String cmd = "SET SelectedProducts = " + selected;


        // Failures are ignored, and the product list is reloaded after this SET whether or not it
        // threw.
        try {
            CommandInterpreter.execute(cmd);
        } catch (Exception cmdException) {

        }


	//Set which .def elements may be chosen during this session.
	ProductManager.loadSelectedProductsFromProps();


        // Substring test on the selected names.
        if (selected.indexOf("ViewSym") != -1) {

            //Inform the user about this special case.
            MessageManager.popupUserAlertMsg("You have selected Viewlogic Schematic Symbol output." +
                                             "  Please refer to the CORE Generator documentation on setup requirements for this flow.");

        }


        // Set the Ellarel family.
        try {

           // A failure here is ignored, and the bus format is still applied below.
           String family = controlPanel.getEllarelFamily();


           cmd = "SET EllarelFamily = " + family;

           CommandInterpreter.execute(cmd);


        } catch (Exception cmdException) {

           // Ignore exception.

        }


        //Set the bus format, if one applies
        String busType = controlPanel.getBusFormat();

        // Null means the bus list is disabled, so BusFormat keeps its current value.
        if (busType != null) {
            try {
                cmd = "SET BusFormat = " + busType;
                CommandInterpreter.execute(cmd);
            } catch (Exception e) {
                // Ignore exception.
            }
        }

	return true;
    }


    /**
       Handle the OK and Cancel buttons.
    */
    public boolean action (Event evt, Object arg) {
        //
        //Handle OK/Cancel from OkCancel Panel
        //

        if (evt.id == Event.ACTION_EVENT) {
            // Actions other than OK or Cancel return false so that they propagate.
            if (evt.target == controlPanel.exitPanel.okButton) {
                return accept();
            } else if (evt.target == controlPanel.exitPanel.cancelButton) {
                return cancel();
            }
        }

        return false;
    }

    /**
       Intercept CR to qualify when it maps to an OK or Cancel button.
       */
    public boolean keyDown(Event e, int key) {

        if (key == Event.ENTER) {
            // Enter counts only when the button itself is the event target.
            if (e.target == controlPanel.exitPanel.okButton) {
                return accept();
            } else if (e.target == controlPanel.exitPanel.cancelButton) {
                return cancel();
            }
        }
        return false;
    }


    /**
       Dispose of the window when it is closed.
    */
    public boolean handleEvent (Event event) {

        // Closing the frame behaves like Cancel. It disposes the window without applying anything.
        if (event.id == Event.WINDOW_DESTROY) {
            disposeWindow();
        }

        return super.handleEvent(event);
    }

    /**
       Apply the settings, close the window and, if requested,
       write the settings to the .ini file.
       */
    public boolean accept() {
        MessageManager.debugMsg("OK");

        // Bail out if save settings is not successful.
        boolean saveStatus = saveSettings();
        // The window stays open so the user can pick a product.
        if (!saveStatus) {
           //ensure at least one product is enabled.
           MessageManager.errorMsg("Must select an output option");
           return false;
        }

        //
        // Clean up and exit.
        //


        // Destroy this window.
        disposeWindow();

        // The checkbox is read after dispose, and the ini file is written only after the settings
        // have been applied.
        if (controlPanel.saveSettings() == true) {
            // Write settings to the .ini file.
            Xworks.writeIniFile(null);
        }

        return true;
    }

    /**
       Close the window without applying any settings.
    */
    public boolean cancel() {
        MessageManager.debugMsg("cancel");

        //save none of the settings

        // Destroy this window.
        disposeWindow();

        return true;
    }


    //============================================================
    //CLASS METHODS
    //============================================================


    /**
       Dispose of the window.
    */
    public void disposeWindow() {
        dispose();
    }

}
