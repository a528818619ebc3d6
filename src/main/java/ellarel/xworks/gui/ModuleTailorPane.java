package ellarel.xworks.gui;

import java.awt.Cursor;
import java.awt.Event;
import java.io.FileNotFoundException;

import ellarel.util.MessageManager;
import ellarel.widget.frame.Pane;
import ellarel.xworks.builder.ModuleTailor;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.taxonomy.PlugInFinder;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * ModuleTailorPane
 *   Displays Module-specific tailoring after
 *   the user picks a module.  Basically the right-hand pane.
 **/
public class ModuleTailorPane extends Pane
{
  /**
   * All four fields are rebuilt on each changeModule.
   */
  private CustomizerGUI guiShell;
  private XworksGUIApplet moduleOptionsApplet;
  private GUIDialog moduleFrame;

  private ModuleTailor moduleTailor;

  /**
   * ctor
   **/
  ModuleTailorPane()
  {
  }

  /**
   * changeModule
   *   displayed module has been changed.  Build
   *   the tailoring GUI that goes with that module.
   **/
  public void changeModule(TaxonomyModule gModule, String visibleName)
  {
    // A null module is ignored, and the cursor is left unchanged.
    if (gModule == null) {
      return;
    }
    // This method never restores the cursor itself. GUIDialog resets it on cancel or window close.
    Xworks.mySetCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Must run first, because createModuleOptionsPanel reads moduleTailor for null-elaborator
    // text.
    initializeModuleTailor(gModule);
    createModuleOptionsPanel(gModule, visibleName);   // if can tailor options, pops up GUI Frame
    // False when no applet was found, so no dialog is built.
    if (moduleOptionsApplet instanceof XworksGUIApplet)
    {
      // If a dialog is already open, this returns before waitFor is called.
      if(GUIDialog.displayGUI() == false)
      {
        return;
      }

      moduleFrame = new GUIDialog( Xworks.getMainFrame(), moduleOptionsApplet );
      moduleOptionsApplet.init( );            // does all the real work of building GUI
      // Sized only after init, because the applet's preferred size is known then.
      moduleFrame.resizeToApplet();
      moduleFrame.setResizable(false);
      moduleFrame.setTitle(visibleName);

 // only show the dialog if the applet asks for it
 if(moduleOptionsApplet.showMe())
 {
      // Modal, so this blocks until the dialog is closed.
      moduleFrame.show();
 }
  }

    // guiShell is never null here, since createModuleOptionsPanel always falls back to a default
    // shell.
    guiShell.waitFor();
  }

  /**
   * initializeModuleTailor
   **/
  private void initializeModuleTailor(TaxonomyModule gModule)
  {
    // Empty when the property is absent; it is used only in the error text.
    String internalName = gModule.getProperty(
      TaxonomyModule.INTERNALMODULENAME, "");

    try
    {
      moduleTailor = new ModuleTailor(gModule);
    }

    // (catch file not found)

    catch(FileNotFoundException ex)
    {
      moduleTailor = null;
      MessageManager.errorMsg(
        "Reading .fom file. " +
        "CORE Generator installation is corrupt.  " +
        "You will not be able to generate " + internalName);
      return;
    }

    // if we have a .fom file for the module, read it

    if(moduleTailor.readform() > 0)
    {
      // Any positive result from readform is reported as a corrupt install; zero or negative goes
      // on silently.
      MessageManager.errorMsg(
        "Reading .fom file. " +
        "CORE Generator installation is corrupt.  " +
        "You will not be able to generate " + internalName);
    }
  }

  /**
   * createModuleOptionsPanel
   *   do appropriate tailorization stuff
   *   when a new module gets picked
   *   OUT moduleOptionsApplet (non-null if some options)
   **/
  private void createModuleOptionsPanel(TaxonomyModule gModule, String visibleName)
  {
    // Order of precedence: a CustomizerGUI plugin and its applet come first; a GUIAPPLET entry
    // replaces that applet; a lone applet is wrapped in a plain CustomizerGUI; null-elaborator
    // text replaces the shell; DefaultTailorGUI is the last resort; and the applet is finally
    // taken from the shell if still missing.
    String internalName = gModule.getProperty(
      TaxonomyModule.INTERNALMODULENAME, "");
    String classname;

    // get the CustomizerGUI class from the .wai file

    String guiShellName = gModule.getProperty(TaxonomyModule.CUSTOMIZERGUI);

    // instantiate that class
    // get out its GUIApplet

    moduleOptionsApplet = null;

    guiShell = PlugInFinder.getPlugInCustomizerGUI(guiShellName);

    if(guiShell != null)
    {
      guiShell.setProps(Xworks.xworksProps,
                        Xworks.localProps,
                        Xworks.globalProps);
      moduleOptionsApplet = guiShell.getApplet();
    }

    // GUIApplet is defined in the module's .wai file

    classname = gModule.getProperty(TaxonomyModule.GUIAPPLET);

    // test conflicts

    if(classname != null)
    {
      if(moduleOptionsApplet != null)
      {
        // Only a warning; the GUIAPPLET lookup below still replaces the applet.
        MessageManager.warningMsg(
          "Conflicting GUI applet definitions :" + "\n\t" +
          "the applet was specified both in the module's .wai file " +
          "\tand by the module's CustomizerGUI.  " +
          "The installation is corrupt.");
      }
    }

    if((classname != null) )
    {
      moduleOptionsApplet = PlugInFinder.getXworksGUIApplet(classname);

      if(moduleOptionsApplet == null)
      {
        MessageManager.warningMsg(
          "Can't find GUI " + guiShellName);
      }
    }

    // if we found an applet but no GUIShell, make one

    if((guiShell == null) && (moduleOptionsApplet != null))
    {
      guiShell = new CustomizerGUI( );
      guiShell.setApplet(moduleOptionsApplet);
      guiShell.setProps(Xworks.xworksProps,
                        Xworks.localProps,
                        Xworks.globalProps);
    }

    // use NullElaboratorGUI if the fom file has null elaborator text

    if(ProductManager.isNullElaborated(gModule))
    {
      if((moduleTailor != null) && (moduleTailor.readNullElaboratorText() != null))
      {
        // The applet found earlier is kept. It is not taken from this shell unless none was found.
        guiShell = new NullElaboratorGUI( );
        guiShell.setProps(Xworks.xworksProps,
                          Xworks.localProps,
                          Xworks.globalProps);
      }
    }

    // if no other GUI found make a basic default one

    if(guiShell == null)
    {
      guiShell = new DefaultTailorGUI( );

      // pass in the properties -

      guiShell.setProps(Xworks.xworksProps,
                        Xworks.localProps,
                        Xworks.globalProps);
    }

    if(guiShell != null)
    {
      guiShell.setModuleName(internalName);   // for fom file
    }

    // if we couldn't find an applet, get it from the CustomizerGUI

    if((guiShell != null)
      && (moduleOptionsApplet == null))
    {
      // May still be null, in which case changeModule shows no dialog.
      moduleOptionsApplet = guiShell.getApplet( );  // for GUI
    }
  }

  /**
   * handleEvent
   *   called to process generated events
   *   the applet does nothing
   **/
  public boolean handleEvent(Event evt)
  {
    return super.handleEvent(evt);
  }
}
