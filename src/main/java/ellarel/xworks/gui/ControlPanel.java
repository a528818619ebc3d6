/*
 * Builds the options panel for the containing window: a column of product checkboxes under a
 * heading, a family choice, a netlist bus format choice and a save-settings checkbox, followed by
 * the OK/Cancel panel. Stored settings from Xworks and ProductManager pick the initial states. The
 * getter methods translate the user-facing labels back into the underscore-joined names and
 * property values that the caller sends as SET commands. Toggling any product checkbox reruns
 * initBusFormatChoice, which rebuilds and enables the bus format list from the current product
 * selection.
 */
package ellarel.xworks.gui;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;

/**
 * Panel containing the controls for the Xworks main panel.
 */
class ControlPanel extends Panel
{

    //============================================================
    //CONSTANTS
    //============================================================

    private static final String BUSFORMATANGLEBRACKETS = "B<I>";
    /**
     * These labels are listed in busFormatChoice; initBusFormatChoice maps the BusFormat property
     * to them and getBusFormat maps them back, so each must stay distinct.
     */
    private static final String BUSFORMATSQUAREBRACKETS = "B[I]";
    private static final String BUSFORMATPARENS = "B(I)";
    private static final String BUSFORMATNOBRACKETS = "BI";

    /**
     * These labels are shown to the user. The constructor and getEllarelFamily translate them to
     * and from the underscore-joined family names.
     */
    private static final String FAMILY_X4K_STRING        = "All XC4000 Families";
    private static final String FAMILY_VIRTEX_STRING     = "All Virtex Families";
    private static final String FAMILY_SPARTAN_STRING    = "All Spartan Families";
    private static final String FAMILY_SPARTANII_STRING    = "All Spartan II Families";


    //============================================================
    //INSTANCE VARIABLES
    //============================================================
    private Panel                     buttonPanel;
    private Panel                     toolPanel;

    private Panel                     familyPanel;
    private Label                     familyLabel;
    private Choice                    ellarelFamilyChoice;

    private Checkbox                  saveSettingsButton;

    private Choice                    busFormatChoice;
    private Label                     busFormatLabel;


    /**
     * Public so the containing window can compare event targets with its OK and Cancel buttons.
     */
    public OkCancelPanel exitPanel;

    //============================================================
    //CONSTRUCTORS
    //============================================================
    /**
       Create a toolPanel.
     */
    ControlPanel ()
    {

        Xworks.xworksProps.getProperty ("CoreGenPath");


        setLayout (new BorderLayout());

        //
        // LIST OF AVAILABLE ELLAREL FAMILIES
        //
        ellarelFamilyChoice = new Choice();

        familyLabel = new Label("Family:");
        ellarelFamilyChoice.addItem(FAMILY_X4K_STRING);
        ellarelFamilyChoice.addItem(FAMILY_SPARTAN_STRING);
        ellarelFamilyChoice.addItem(FAMILY_SPARTANII_STRING);
        ellarelFamilyChoice.addItem(FAMILY_VIRTEX_STRING);

        // Any family other than the three matched below keeps the XC4000 label, e.g.
        // "All_XC4000_Families" or an unknown name; a string can equal at most one of the tested
        // names.
        String selectFamily = FAMILY_X4K_STRING;
        String family = Xworks.getFamily();

        if (family.equals("All_Spartan_Families"))
        {
             selectFamily = FAMILY_SPARTAN_STRING;
        }
        if (family.equals("All_Spartan_II_Families"))
        {
             selectFamily = FAMILY_SPARTANII_STRING;
        }
        else if (family.equals("All_Virtex_Families"))
        {
             selectFamily = FAMILY_VIRTEX_STRING;
        }

        ellarelFamilyChoice.select(selectFamily);

        familyPanel = new Panel();
        familyPanel.add(familyLabel);
        familyPanel.add(ellarelFamilyChoice);


        busFormatChoice = new Choice();
        busFormatLabel = new Label ("Netlist Bus Format:");
        Container busFormatPanel = new Panel();

        busFormatPanel.add(busFormatLabel);
        busFormatPanel.add(busFormatChoice);


        Container saveSettingsPanel = new Panel();
        saveSettingsButton =
            new Checkbox("Save settings upon OK", /* no group */ false);
        saveSettingsPanel.add(saveSettingsButton);



        //
        // Toolbar with checkboxes.
        //

        Vector productNames = ProductManager.getAllProductNames();
        Vector selectedProductNames = ProductManager.getAllSelectedProductNames();

        String buttonName, name;
        int i;

        toolPanel = new Panel ();
        // One extra row holds the heading label, e.g. four products give a five-row, one-column
        // grid.
        int buttonRows = productNames.size() + 1;
        toolPanel.setLayout (new GridLayout (buttonRows, 1, 0, 0));

        // The heading sits at component index 0, which is why getSelectedProducts starts its scan
        // at 1.
        toolPanel.add (new Label ("Output Products :"));

        for (i = 0; i < productNames.size(); i++) {
            name = (String)productNames.elementAt(i);
            // Button text is fetched by the same index i, so ProductManager's button texts must
            // follow the order of getAllProductNames.
            buttonName = ProductManager.getProductButtonText(i);
            // A product starts checked when its name appears in the stored selection.
            boolean state = (selectedProductNames.contains(name) == true)
                        ? true
                        : false;

            Checkbox button = new Checkbox (buttonName, state);
            toolPanel.add (button);
        }


        // Must run after the checkboxes are added and busFormatChoice and busFormatLabel exist,
        // since it reads the checked products and sets both controls.
        initBusFormatChoice();                //transform the bus choice if needed


        // Create the OK/Cancel panel.
        exitPanel = new OkCancelPanel();

        //
        // Stack the tool panel, family, bus format and save settings
        // panels, then add the exit panel.
        //

        buttonPanel = new Panel( );
        // Each subpanel takes column 0 of its own row, left-aligned and spanning the rest of the
        // row; the top two rows get padding above and the save-settings row gets padding below.
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        buttonPanel.setLayout( gridbag );

        // Arrange toolpanel
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.insets = new Insets (10, 0, 0, 0);
        gridbag.setConstraints( toolPanel, c );
        buttonPanel.add( toolPanel );

        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = c.REMAINDER;
        c.insets = new Insets (10, 0, 0, 0);
        gridbag.setConstraints( familyPanel, c );
        buttonPanel.add( familyPanel);

         c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 2;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = c.REMAINDER;
        c.insets = new Insets (0, 0, 0, 0);
        gridbag.setConstraints( busFormatPanel, c );
        buttonPanel.add( busFormatPanel);

             c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = c.REMAINDER;
        c.insets = new Insets (0, 0, 10, 0);
        gridbag.setConstraints( saveSettingsPanel, c );
        buttonPanel.add( saveSettingsPanel);



        //Center the exit panel
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.CENTER;
        c.insets = new Insets (10, 0, 10, 0);
        gridbag.setConstraints( buttonPanel, c );
        buttonPanel.add( exitPanel );


        add( "Center", buttonPanel);

    }





    /**
       Determine the Selected Ellarel Family.
    */

    public String getEllarelFamily() {

        // Reverses the constructor's mapping: the Spartan, Spartan II and Virtex labels give their
        // underscore names, and the XC4000 label falls through to "All_XC4000_Families". E.g. "All
        // Virtex Families" returns "All_Virtex_Families".
        String selectedFamily = ellarelFamilyChoice.getSelectedItem();
        String family = "All_XC4000_Families";

        if (selectedFamily.equals(FAMILY_SPARTAN_STRING))
        {
             family = "All_Spartan_Families";
        }
        if (selectedFamily.equals(FAMILY_SPARTANII_STRING))
        {
             family = "All_Spartan_II_Families";
        }
        else if (selectedFamily.equals(FAMILY_VIRTEX_STRING))
        {
             family = "All_Virtex_Families";
        }

        return family;

    }

    /**
       Traverse the toolbar and pull out the selected tools.
     */
    public String getSelectedProducts() {
        // Builds a space-separated list with a leading space, e.g. " A B" for two checked boxes
        // whose products are A and B. When nothing is checked it returns an empty string, which
        // the containing window treats as no product chosen.
        String selected = "";
        int i;
        int components = toolPanel.getComponentCount();

        //components start at 1.
        for (i = 1; i < components; i++) {
            Component c = toolPanel.getComponent(i);
            if (c instanceof Checkbox) {
                if (((Checkbox)c).getState() == true) {

                    // The checkbox label is the button text, so findProduct looks up the product
                    // for that text before it is joined into the list.
                    String stateName = ProductManager.findProduct(((Checkbox)c).getLabel());

                    MessageManager.debugMsg("Adding " + stateName +
                                            " state " + ((Checkbox)c).getState());

                    selected += " " + stateName;

                }
            }
        }

        return selected;
    }


    /**
       Get the whether or not the selection is to be saved.
     */
    public boolean saveSettings () {
        return saveSettingsButton.getState();
    }


    //initialize the bus choice according to the selected products
    public void initBusFormatChoice() {

        //only enable if ImpNetlist is selected
        String selected = getSelectedProducts();
        // The indexOf tests are substring matches on the joined list, so any product name
        // containing "ImpNetlist" enables the bus format controls.
        busFormatChoice.setEnabled(selected.indexOf("ImpNetlist") != -1);
        busFormatLabel.setEnabled(selected.indexOf("ImpNetlist") != -1);

        // The choice is empty on the first call from the constructor, so getSelectedItem gives
        // null and the default comes from the BusFormat property. An unrecognised property value
        // leaves prevFormat null.
        String prevFormat = busFormatChoice.getSelectedItem();

        if (prevFormat == null) {
            //get the default from Xworks
            String busFormat = Xworks.xworksProps.getProperty("BusFormat", "BusFormatAngleBracket");
            if (busFormat.equals("BusFormatAngleBracket"))
                prevFormat = BUSFORMATANGLEBRACKETS;
            else if (busFormat.equals("BusFormatSquareBracket"))
                prevFormat = BUSFORMATSQUAREBRACKETS;
            else  if (busFormat.equals("BusFormatParen"))
                prevFormat = BUSFORMATPARENS;
            else  if (busFormat.equals("BusFormatNoBracket"))
                prevFormat = BUSFORMATNOBRACKETS;
        }

        // The list is rebuilt on every call, and prevFormat carries the user's earlier choice
        // across the rebuild.
        busFormatChoice.removeAll();

        // ViewSym takes precedence over the other symbol products and allows only BI;
        // FoundationSym, VHDLSym or VerilogSym allow only B<I>. With a single item, Choice selects
        // it as it is added, so no select call is needed in those branches.
        if (selected.indexOf("ViewSym") != -1)
            busFormatChoice.addItem(BUSFORMATNOBRACKETS);
        else if (selected.indexOf("FoundationSym") != -1 ||
            selected.indexOf("VHDLSym") != -1 ||
            selected.indexOf("VerilogSym") != -1)
            busFormatChoice.addItem(BUSFORMATANGLEBRACKETS);
        else {
            busFormatChoice.addItem(BUSFORMATANGLEBRACKETS);
            busFormatChoice.addItem(BUSFORMATSQUAREBRACKETS);
            busFormatChoice.addItem(BUSFORMATPARENS);
            busFormatChoice.addItem(BUSFORMATNOBRACKETS);

            // Only the full list restores prevFormat, e.g. B(I) stays selected when an unrelated
            // product is toggled.
            busFormatChoice.select(prevFormat);
        }
    }


    /**
     * Returns null while the choice is disabled, i.e. when no ImpNetlist product is checked, and
     * the containing window then sends no BusFormat command. Otherwise the label maps to its
     * property value, e.g. B[I] to "BusFormatSquareBracket".
     */
    public String getBusFormat() {
        String selected = null;

        if (busFormatChoice.isEnabled()) {
            String selectedItem = busFormatChoice.getSelectedItem();

            if (selectedItem.equals(BUSFORMATANGLEBRACKETS))
                selected = "BusFormatAngleBracket";
            else if (selectedItem.equals(BUSFORMATSQUAREBRACKETS))
                selected = "BusFormatSquareBracket";
            else if  (selectedItem.equals(BUSFORMATPARENS))
                selected = "BusFormatParen";
            else if  (selectedItem.equals(BUSFORMATNOBRACKETS))
                selected = "BusFormatNoBracket";
        }

        return selected;
    }




    //============================================================
    //OBJECT METHODS
    //============================================================
    public boolean action(Event evt, Object arg) {

        // Only product checkboxes in toolPanel change the bus format list; the save-settings
        // checkbox sits in another panel and is ignored here.
        if ((evt.target instanceof Checkbox) &&
            ((Checkbox)evt.target).getParent() == toolPanel) {
            initBusFormatChoice();
        }

        // Returns the superclass result, so the event is still passed up to the containing window
        // rather than being consumed here.
        return super.action(evt, arg);
    }


}
