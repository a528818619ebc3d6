/*
 * Builds a tool bar: a top and a bottom separator around a left-aligned row of regular buttons,
 * pane hide buttons, a separator and an optional project label. Each button added registers this
 * tool bar as its SizedButtonListener. When a button is activated after being armed, the button is
 * looked up in two collections. A regular button becomes a ToolBarEvent dispatched to the tool bar
 * itself, and processComponentEvent hands that event to each ToolBarListener. A pane hide button
 * instead zeroes or restores the width of the pane paired with it.
 */
package ellarel.widget.frame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ellarel.util.AWTToolbox;
import ellarel.util.Assert;
import ellarel.util.ImageDump;
import ellarel.util.MessageManager;
import ellarel.widget.sizedButton.SizedButton;
import ellarel.widget.sizedButton.SizedButtonEvent;
import ellarel.widget.sizedButton.SizedButtonListener;
import ellarel.widget.sizedButton.SizedButtonPanel;
import ellarel.widget.sizedButton.SpringySzdBtnCtrl;
import ellarel.widget.sizedButton.StickySzdBtnCtrl;
import ellarel.widget.toolkit.Etching;
import ellarel.widget.toolkit.Orientation;
import ellarel.widget.toolkit.Separator;

/**
 * Tool bar holding regular buttons, pane hide buttons and an optional
 * project label.
 */

public class ToolBar extends Panel implements SizedButtonListener {

    // Instance Variables
    //-------------------

    private Hashtable hideButtonandPanePairs = new Hashtable();
    /**
     * Kept in the order added; isRegularButton compares entries by identity, so only these exact
     * button objects take the listener path on activation.
     */
    private Vector regularButtons = new Vector();
    private Panel buttonPanel;
    private SizedButtonPanel regularButtonsPanel;
    private SizedButtonPanel paneHideButtonsPanel;
    private Label projectLabel;
    private Separator topSeparator;
    private Separator bottomSeparator;
    private Separator projectSeparator;
    private Image defaultPaneHideButtonImage;
    /**
     * One flag shared by all buttons: any button's arm sets it, a disarm clears it, and
     * sizedButtonActivated clears it after handling one activation.
     */
    private boolean armed = false;

    /**
     * Both getPreferredSize and getMinimumSize return this size unchanged, because getInsets is
     * all zero.
     */
    private Dimension mySize=new Dimension(200, 34);

    /**
     * Notified in the order they were added, only for TOOLBAR_REGULARBUTTONPRESSED events.
     */
    private Vector toolBarListeners = new Vector();

    // GIF data of the default pane hide button image
    private static byte[] defaultImageBytes = {
            71, 73, 70, 56, 57, 97, 34, 0, 34, 0, -77, 0, 0, 123, 0, 0,
            123, 123, 123, -67, -67, -67, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, 33, -7, 4, 1, 0, 0, 2, 0, 44, 0, 0, 0, 0,
            34, 0, 34, 0, 64, 4, -71, 80, -56, 73, -85, -67, 88, -128, -63, -5,
            -21, -96, 23, 14, 64, 80, 109, 35, -8, -84, 108, 10, -106, 38, -123, -70,
            116, 7, 7, 113, 86, -31, 60, -81, 99, -128, 89, -51, 6, -56, 8, 85,
            -84, -49, 32, -87, 28, -107, 100, 35, 38, -78, 21, -70, 97, 2, 71, -38,
            13, -9, -101, 4, -77, -100, 111, -41, 59, 28, 22, 47, 71, 105, 72, 109,
            -53, 105, 106, 76, -86, 11, 38, 1, 115, -30, 73, 45, -73, 30, 93, -71,
            -28, 109, 110, 100, 101, 41, 86, 99, 56, 95, -119, 91, 123, 99, 39, -118,
            65, -115, 64, -124, 36, -111, 118, 101, 103, 70, -109, 115, -126, 124, 107, 126,
            41, -128, 97, 22, 89, 108, 75, 121, 85, -116, -106, 120, -95, 47, 57, -106,
            119, -91, -123, 123, -81, -85, 53, 116, 111, -96, -89, -79, -127, -125, 30, -89,
            83, -97, -127, 110, -92, 112, 78, 62, 39, -102, -78, -116, -93, -81, 78, 91,
            93, 88, 65, 115, 65, 61, -100, 63, -43, -40, -57, -111, -37, 58, 17, 0,
            0, 59};


    // Constructors and Finalizers
    //----------------------------

    ToolBar() {

        // Without this mask, the ToolBarEvent that sizedButtonActivated passes to dispatchEvent
        // would not reach processComponentEvent, and no ToolBarListener would be told of a press.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK);

        // Constants
        String FS = System.getProperty("file.separator");

        // Initialize instance variables
        defaultPaneHideButtonImage = Toolkit.getDefaultToolkit()
                .createImage(defaultImageBytes);

        // Force each of the images to load
        AWTToolbox.waitForImage(this, defaultPaneHideButtonImage);

        // Set up ToolBar
        setLayout(new BorderLayout());
        setBackground(Color.lightGray);

        //  1st level containment = panel1

        buttonPanel = new Panel();

        // Set up the layout manager
        GridBagLayout gridbag = new GridBagLayout();
        buttonPanel.setLayout(gridbag);

        // Create the pane hide and regular button panels
        paneHideButtonsPanel = new SizedButtonPanel(Orientation.HORIZONTAL,
                Orientation.LEFT,
                Orientation.CENTER,
                0);

        regularButtonsPanel = new SizedButtonPanel(Orientation.HORIZONTAL,
                Orientation.LEFT,
                Orientation.CENTER,
                0);

        // setProjectLabel tests this for null so the label is created and added only on its first
        // call.
        projectLabel = null; // default to null so not used unless inited

        // Add the panel to the first level containment panel.
        GridBagConstraints c = new GridBagConstraints();
        // With gridy 0 and the default relative gridx, each component goes right of the previous
        // one, giving the row order regular buttons, hide buttons, separator, then the label.
        c.gridy = 0;
        c.insets = new Insets(0, 4, 0, 0);
        gridbag.setConstraints(regularButtonsPanel, c);
        buttonPanel.add(regularButtonsPanel);

        // The same constraints object still holds the 4-pixel left inset, so the hide button panel
        // gets it too; setConstraints stores a copy, so later changes to c leave earlier
        // components as set.
        c.gridy = 0;
        gridbag.setConstraints(paneHideButtonsPanel, c);
        buttonPanel.add(paneHideButtonsPanel);

        // Add projectSeparator
        projectSeparator = new Separator(4, Etching.OUT);
        c.gridy = 0;
        c.insets = new Insets(0, 0, 0, 5);
        // Vertical fill stretches the separator to the height of the row.
        c.fill = GridBagConstraints.VERTICAL;
        gridbag.setConstraints(projectSeparator, c);
        buttonPanel.add(projectSeparator);

        // Add topSeparator and  bottomSeparator to  top level containment
        topSeparator = new Separator(4, Etching.IN);
        bottomSeparator = new Separator(4, Etching.OUT);
        add("North", topSeparator);
        add("South", bottomSeparator);
        // Nothing is put in the center, so the button panel at West keeps its preferred width.
        add("West", buttonPanel);

    }

    // Public Methods
    //---------------

    public void setProjectLabel(String projectLabelString) {

        // Add project label to ToolBar
        if (projectLabel == null) {
            // and instantiate it the first time it is called
            projectLabel = new Label();
            projectLabel.setAlignment(Label.LEFT);

            // The cast holds because the constructor gave buttonPanel a GridBagLayout.
            GridBagLayout gridbag = (GridBagLayout) buttonPanel.getLayout();
            GridBagConstraints c = new GridBagConstraints();
            c.gridy = 0;
            gridbag.setConstraints(projectLabel, c);

            // Added after the project separator, so the label sits at the right end of the row;
            // later calls only change its text.
            buttonPanel.add(projectLabel);
        }

        // change to the new text, padded with trailing spaces
        projectLabel.setText(
                projectLabelString +
                "                                                                                                                                 ");
        buttonPanel.setVisible(true);

    }

    public void addRegularButtonSpacer(int widthInPixels) {

        // Zero is accepted; only a negative width fails the check.
        Assert.notFalse(widthInPixels >= 0);

        regularButtonsPanel.addSpacer(widthInPixels);

    }

    public void addSpringyRegularButton(String buttonName, Image image) {

        SizedButton button = null;

        MessageManager.debugMsg("ToolBar.addSpringyButton() called buttonName="+buttonName);
        // The name given here is what getButtonName later returns when this button's press is
        // wrapped in a ToolBarEvent.
        button = regularButtonsPanel.add(image, buttonName);

        Assert.notNull(button);

        // Only the controller differs between the springy and the sticky add methods; size and
        // listener setup are the same.
        button.setController(new SpringySzdBtnCtrl(button));
        button.setSize(23, 23);
        button.addSizedButtonListener(this);

        // Membership in this Vector is what makes sizedButtonActivated treat the button as
        // regular.
        regularButtons.addElement(button);
    }


    public void addStickyRegularButton(String buttonName, Image image) {

        SizedButton button = null;

        MessageManager.debugMsg("ToolBar.addStickyButton() called buttonName="+buttonName);
        button = regularButtonsPanel.add(image, buttonName);

        Assert.notNull(button);

        button.setController(new StickySzdBtnCtrl(button));
        button.setSize(23, 23);
        button.addSizedButtonListener(this);

        regularButtons.addElement(button);
     }

    public void addPaneHideButton(Pane pane, boolean defaultToRaised) {
        // Uses the image created from defaultImageBytes in the constructor.
        addPaneHideButton(pane, defaultToRaised, defaultPaneHideButtonImage);
    }

    public void addPaneHideButton(Pane pane, boolean defaultToRaised, Image paneHideButtonImage) {

        SizedButton paneHideButton = null;
        // The name comes from the pair count before insertion, so the first hide button is named
        // "paneHideButton0", the second "paneHideButton1", and so on.
        paneHideButton = paneHideButtonsPanel.add(paneHideButtonImage,
                "paneHideButton" + hideButtonandPanePairs.size());

        Assert.notNull(paneHideButton);

        paneHideButton.paintInset();
        paneHideButton.setSize(23, 23);
        paneHideButton.addSizedButtonListener(this);

        // The button is the key; several buttons may map to the same pane.
        hideButtonandPanePairs.put(paneHideButton, pane);

    }

    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public Dimension getPreferredSize() {
        Insets ins = getInsets();
        return new Dimension(ins.left + mySize.width + ins.right,
                ins.top + mySize.height + ins.bottom);
    }

    public Dimension getMinimumSize() {
        Insets ins = getInsets();
        return new Dimension(ins.left + mySize.width + ins.right,
                ins.top + mySize.height + ins.bottom);
    }

    // Private Methods
    //----------------

    private boolean isRegularButton(SizedButton button) {
        boolean regularButton = false;
        int index = 0;

        // Verify preconditions
        Assert.notNull(button);
        // Every activation comes from a regular or pane hide button, so at least one button must
        // exist before any button is activated.
        Assert.notFalse(regularButtons.size() > 0 || hideButtonandPanePairs.size() > 0);

        // Stops at the first match; a button not found returns false.
        while (regularButton == false && index < regularButtons.size()) {
            if (button == regularButtons.elementAt(index)) {
                regularButton = true;
            }
            index++;
        }
        return regularButton;
    }

    private Pane getPaneByHideButton(SizedButton hideButton) {
        // Linear scan of the keys; returns null when the button was never added as a hide button.
        Enumeration e = hideButtonandPanePairs.keys();
        SizedButton searchButton;
        Pane correspondingPane;

        MessageManager.debugMsg("hideButtonandPanePairs.getSize()=" +
                hideButtonandPanePairs.size());
        while (e.hasMoreElements()) {
            searchButton = (SizedButton) e.nextElement();
            correspondingPane = (Pane) hideButtonandPanePairs.get(searchButton);
            MessageManager.debugMsg("Searching hideButtonandPanePairs..."
                    + paneHideButtonsPanel.getButtonName(searchButton));
            if (searchButton.equals(hideButton)) {
                return correspondingPane;
            }
        }
        return null;
    }

    // Interface Methods
    //------------------

    public void sizedButtonArmed(SizedButtonEvent e) {
        armed = true;
    }

    public void sizedButtonDisarmed(SizedButtonEvent e) {
        armed = false;
    }

    public void sizedButtonActivated(SizedButtonEvent e) {
        // An activation that no arm preceded is ignored.
        if (armed) {
            SizedButton button = (SizedButton) e.getSource();
            Pane pane = null;

            if (isRegularButton(button) == true) {
                // The event's source is the button, but it goes through this tool bar's
                // dispatchEvent, so this tool bar's processComponentEvent delivers it to the
                // listeners.
                dispatchEvent(new ToolBarEvent(button,
                                               ToolBarEvent.TOOLBAR_REGULARBUTTONPRESSED,
                                               regularButtonsPanel.getButtonName(button)));
            }
            else if ((pane = getPaneByHideButton(button)) != null) {
                Assert.notNull(pane);

                // A raised hide button collapses its pane to zero width; a pressed one restores
                // it.
                if (button.isRaised()) {
                    pane.zeroWidth();
                }
                else {
                    pane.unZeroWidth();
                }
            }
            else {
                MessageManager.debugMsg("ToolBar.handleEvent() - unknown Button!");
            }
            // Cleared so that the next activation needs a fresh arm.
            armed = false;
        }
    }

    void initializePaneHideButtons() {
        SizedButton nextButton;
        Enumeration e = hideButtonandPanePairs.keys();

        // Hashtable key order is unspecified, so buttons are repainted in no set order.
        while (e.hasMoreElements() == true) {
            nextButton = (SizedButton) e.nextElement();
            nextButton.paintInset();
        }
    }

    public void addToolBarListener(ToolBarListener listener){

        Assert.notNull(listener);

        toolBarListeners.addElement(listener);

    }

    protected void processComponentEvent(ComponentEvent e) {

        ToolBarEvent toolBarEvent;
        ToolBarListener toolBarListener;
        // A ToolBarEvent is never passed to super; one with any other id is dropped.
        if (e instanceof ToolBarEvent) {
            toolBarEvent = (ToolBarEvent) e;

            switch (toolBarEvent.getID()) {
                case ToolBarEvent.TOOLBAR_REGULARBUTTONPRESSED:
                    for (int index = 0; index < toolBarListeners.size(); index++) {

                        toolBarListener = (ToolBarListener) toolBarListeners.elementAt(index);
                        toolBarListener.regularButtonPressed(toolBarEvent);

                    }
                    break;
            }
        }
        else {
            super.processComponentEvent(e);
        }
    }

    public static Image getDefaultImage() {
        // Each call builds a new Image from the same bytes.
        return Toolkit.getDefaultToolkit().createImage(defaultImageBytes);
    }

    public static boolean writeDefaultImage(File destFile) {
        // Returns ImageDump's result for writing the bytes under the name "default.gif".
        return (ImageDump.writeImage(destFile,"default.gif", defaultImageBytes));
    }

}
