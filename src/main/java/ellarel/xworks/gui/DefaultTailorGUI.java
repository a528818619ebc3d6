package ellarel.xworks.gui;

import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * This is the default tailor invocation class.
 * It assumes the existence of a .fom file
 * to explain the GUI to be formed.
 */
class DefaultTailorGUI extends CustomizerGUI {

    private String userVisibleName;

    DefaultTailorGUI() {
	// This placeholder is replaced on each getApplet call.
	userVisibleName = "You forgot to set userVisibleName";
    }


    public XworksGUIApplet getApplet() {
	//Default tailor description semantic
	//is buried in the fom.
	TaxonomyModule topModule = ProductManager.getCurrentModule();
	// Each call builds a fresh applet from the current module, so the .fom is read again every
	// time.
	userVisibleName = topModule.getName();
	return new DefaultTailorApplet(topModule);
   }


   private void setUserVisibleName(String name) {
       userVisibleName = name;
   }


} //end DefaultTailorGUI
