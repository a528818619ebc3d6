package ellarel.xworks.gui;

import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/** This class is used for the GUI for textTailor style null elaborators.  
 The template is taken from the text tailor script files.
 <P>
 */
class NullElaboratorGUI extends CustomizerGUI {

  public XworksGUIApplet getApplet() {
    TaxonomyModule module = ProductManager.getCurrentModule();
    // The module name is recorded before the applet is built.
    setUserVisibleName( module.getName() );
    return new NullElaboratorApplet( module );
  }

  private void setUserVisibleName( String newUserName ) {
    userVisibleName = newUserName;
  }

  /**
   * The placeholder remains until getApplet has run once.
   */
  private String userVisibleName = "You forgot to set userVisibleName";

}
