package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.Vector;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.ModuleTailor;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/** This class displays a simple window for null elaborators.
 It displays the null elaborator text under a row of icons, followed by
 "Generate" and "Cancel" buttons, or only an "Ok" button when no product
 generators are selected.
 <P>
 @see ModuleTailor
 */
public class NullElaboratorApplet extends XworksGUIApplet {

    /** Constructor just prints an error line. */
    public NullElaboratorApplet() {
        // This constructor builds nothing beyond the error line, so the module, the tailor and
        // both buttons stay null.
        MessageManager.errorMsg
            ( "Illegal construction of NullElaboratorApplet");
    }

    /**
     * Loads the text tailor script and formats it onto the applet.
     * @param module The module to tailor
     */
    public NullElaboratorApplet (TaxonomyModule module) {
        // The module is stored before anything can fail, so getActuals still works when
        // construction stops early.
        this.module = module;
        /* Load the tailor */
        try {
            moduleTailor = new ModuleTailor (module);
        } catch (FileNotFoundException fnfe) {
            // When the tailor script is missing, the applet stays empty and both buttons remain
            // null, so getOkButton and getCancelButton return null.
            return;
        }

        // An empty vector here selects the single Ok button at the end instead of Generate and
        // Cancel.
        Vector products = ProductManager.getSelectedProductGenerators ();

        // Get text to display and figure out how big it is
        Vector ss = moduleTailor.readNullElaboratorText ();
        // On this early return the applet is also left empty, with both buttons null.
        if (ss == null) {
            MessageManager.errorMsg
                ( "Reading Null elaborator text file. "+
                  "CORE Generator installation is corrupt.  "+
                  "You will not be able to generate " +
                  module.getName());
            return;
        }
        Font f = new Font ("Dialog", Font.BOLD, 12);

        // The widest line is measured in this bold font, and that pixel width sets how many icons
        // are tiled above the text.
        FontMetrics fm = getToolkit().getFontMetrics (f);
        int ml = 0;
        int lc = 2;
        int mw = 0;
        for (int i = 0; i < ss.size(); i++) {
            String s = (String)ss.elementAt(i);
            int w = fm.stringWidth (s);
            if (w > mw) mw = w;
            int l = s.length();
            if (l > ml) ml = l;
            lc++;
        }

        // Set up the panel with the labels containing the text and image
        Panel labelPanel = new Panel();
        GridBagLayout labelLayout = new GridBagLayout();
        labelPanel.setLayout(labelLayout);
        GridBagConstraints labelC;

        /* add String lines. */
        for (int y = 0; y < ss.size(); y++ ) {
            String s = (String)ss.elementAt(y);
            Component sc;
            sc = new Label (s , Label.LEFT);
            sc.setFont (f);
            labelC = new GridBagConstraints();
            labelC.gridx = 0;
            // Each text line gets its own grid row, in the order read, and sits left-aligned in
            // the column.
            labelC.gridy = y;
            labelC.anchor = GridBagConstraints.WEST;
            labelC.fill = GridBagConstraints.NONE;	
            labelC.insets = new Insets(0,0,0,0);
            labelLayout.setConstraints(sc,labelC);
            labelPanel.add(sc);
        }
        
        // image panel
        Panel imagePanel = new Panel();
        GridBagLayout imageLayout = new GridBagLayout();
        imagePanel.setLayout(imageLayout);
        GridBagConstraints imageC;
        
        // With no icon image the image panel stays empty and only the text and buttons show.
        Image theImage = MainFrame.getImageIcon();

        if(theImage != null) {
            ImageComponent imageComponent;
            imageComponent = new ImageComponent (this, theImage);

            // Now tile the icon across the width of the text
            int i2 = (mw + (imageComponent.getWidth()/2)) /
                imageComponent.getWidth();
            // The text width divided by the icon width, rounded to nearest, plus one more icon; a
            // 250 pixel line with a 32 pixel icon gives (250+16)/32 = 8, then 9 icons.
            i2++;
            for (int i = 0; i < i2; i++) {
                // An AWT component belongs to only one container, so each tile after the first
                // needs its own instance; the first reuses the one made above.
                if (i != 0) 
                    imageComponent = new ImageComponent (this, theImage);

                imageC = new GridBagConstraints();
                imageC.gridx = i;
                imageC.gridy = 0;
                imageC.anchor = GridBagConstraints.CENTER;
                imageC.fill = GridBagConstraints.NONE;	
                imageC.insets = new Insets(0,0,0,0);
                imageLayout.setConstraints(imageComponent,imageC);
                imagePanel.add(imageComponent);
            }
        }
        
        // Final panel
        Panel panel = new Panel();
        GridBagLayout panelLayout = new GridBagLayout();
        panel.setLayout(panelLayout);
        GridBagConstraints panelC;
        
        panelC= new GridBagConstraints();
        panelC.gridx = 0;
        panelC.gridy = 0;
        panelC.anchor =GridBagConstraints.NORTH;
        panelC.fill = GridBagConstraints.NONE;	
        panelC.insets = new Insets(0,0,0,0);
        // Inside the inner panel the icons take row 0 and the text takes row 1.
        panelLayout.setConstraints(imagePanel,panelC);
        panel.add(imagePanel);

        // Layout of the applet itself
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);
        GridBagConstraints c;

        // Text goes below the icons
        c =  new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor =GridBagConstraints.SOUTH;
        c.fill = GridBagConstraints.NONE;	
        c.insets = new Insets(5,5,5,5);
        // The text panel goes into the inner panel's layout, not the applet's, so it stacks under
        // the icons.
        panelLayout.setConstraints(labelPanel,c);
        panel.add(labelPanel);
        
        c =  new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor =GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;	
        c.insets = new Insets(5,5,5,5);
        layout.setConstraints(panel,c);
        add(panel);

        // Panel for buttons -- just make a flow
        Panel buttonPanel = new Panel();
        // Generate appears only when product generators are selected; otherwise the single button
        // reads Ok, is returned as the cancel button, and getOkButton returns null.
        if (!products.isEmpty()) {
            generateButton = new Button ("Generate");
            generateButton.setFont (f);
            buttonPanel.add (generateButton);
            cancelButton = new Button ("Cancel");
        } else {
            cancelButton = new Button ("Ok");
        }
        cancelButton.setFont (f);
        buttonPanel.add (cancelButton);

        c =  new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 1;
        c.anchor =GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.NONE;	
        // No bottom inset, so the buttons sit flush with the bottom edge.
        c.insets = new Insets(5,5,0,5);
        layout.setConstraints(buttonPanel,c);
        add(buttonPanel);

    }

    /**
     * Returns the customized data.  That is not needed for simple elaborators
     * so this method simply sets the internal module name.
     */
    public Properties getActuals() {
        Properties data  = new Properties ();
        // The internal module name is reported under Component_Name, or an empty string when the
        // module lacks it.
        data.put ("Component_Name",
                  module.getProperty (TaxonomyModule.INTERNALMODULENAME, ""));
        return data;
    }

    /** Return the OK button.  May be to generate coregen cores.
     * @return the OK button for this applet */
    public Button getOkButton () {
        // Null when no product generators were selected or when construction stopped early.
        return generateButton;
    }

    /** Return the Cancel button.  
     * @return the cancel button */
    public Button getCancelButton () {
        return cancelButton;
    }

    ModuleTailor moduleTailor;
    TaxonomyModule module;
    Button cancelButton, generateButton;

    /** 
     * This class displays a single copy of the given image.
     */
    public static class ImageComponent extends java.awt.Component {

        public ImageComponent(NullElaboratorApplet applet, Image image) {
            this.applet = applet;
            this.image = image;
            } 

            public Dimension getMinimumSize() {
                // Both sizes come from the image, with this component as observer, and are -1
                // until the image has loaded.
                return new Dimension(image.getWidth(this),image.getHeight(this));
            }

            public Dimension getPreferredSize() {
                return getMinimumSize();
            }

            public void paint(Graphics g) {
                g.drawImage (
                    image, 0, 0, this);
            }
            
            /**
             * This returns the image width rather than the component's bounds; the tiling count
             * depends on it.
             */
            public int getWidth() {
                return image.getWidth(this);
            }

            public int getHeight() {
                return image.getHeight(this);
            }
                
            private NullElaboratorApplet applet;
            private Image image;
        } 
}
