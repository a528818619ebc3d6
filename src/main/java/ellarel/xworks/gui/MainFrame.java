package ellarel.xworks.gui;

import java.awt.Button;
import java.awt.Event;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import ellarel.util.AWTToolbox;
import ellarel.util.ImageDump;
import ellarel.util.MessageManager;
import ellarel.widget.frame.FrameWithPanes;
import ellarel.widget.frame.ProjectUpdateListener;
import ellarel.widget.frame.ToolBarEvent;
import ellarel.widget.sizedButton.SizedButton;
import ellarel.xworks.builder.CommandInterpreter;
import ellarel.xworks.builder.FileNameManager;
import ellarel.xworks.builder.ProductManager;
import ellarel.xworks.builder.Xworks;
import ellarel.xworks.taxonomy.TaxonomyModule;

//=======================================================================================================
/**
 * Class will display the main Xworks GUI frames
 * that is the "Xworks" banner as well as
 * the module picker.
 */
public class MainFrame extends FrameWithPanes implements ActionListener, ProjectUpdateListener
{
  /**
   * The same string registers the toolbar button in addTree and recognises it in
   * regularButtonPressed, so both must stay equal.
   */
  static final String SPECSHEET = new String("SpecSheet");

  private ThePicker thePicker;
  private ModuleTailorPane moduleTailorPane;
  private Image specSheetImage;

  private static Image iconImage = null;

  /**
   * Static and shared. It is null until a leaf is picked and is reset to null when isPickedNode is
   * true; specSheetAction reports an error while it is null.
   */
  private static TaxonomyModule pickedModule;

  private String visibleName;

  // menu items
  private MenuItem quitItem, oFormatItem, systemOptionsItem,
    hAboutItem, hGuideItem, hSpecSheetItem;

  /**
   * ctor
   */
  public MainFrame(String title)
  {
    super();
    // Must come before any message is issued so that popups have a parent frame.
    MessageManager.setDialogParentFrame(this);  // necessary if we use MessageManager to pop up messages
    MessageManager.addOutputElement(getMessageTextArea());
    if (Xworks.isUnix) MessageManager.enableFlashWindow();
    // Starts at 100,100, 350 wide and 580 high.
    setBounds(100, 100, 350, 580);
    setTitle(title);

    // set the icon
    getImageIcon();  // load the icon
    if (iconImage != null) {
      setIconImage(iconImage);
    }

    initializeMenuBar(menuBar);
    // Placeholder shown right away; addTree and projectChanged replace it with the project path.
    getToolBar().setProjectLabel("Loading application.  Please wait...");
    show();
    toFront();

    // The value of currentThread is unused. yield and the 200 ms sleep pause the constructing
    // thread after the frame is shown, and an interrupt is swallowed.
    Thread.currentThread();
    Thread.yield();

    try
    {
      Thread.currentThread().sleep(200);
    }
    catch(Exception ex)
    {
    }
  }

  /**
   * The superclass reads in all the img files for buttons
   * and shapes except the spec sheet button.  So we load it here.
   */
  public void addTree() {
    thePicker= new ThePicker();
    moduleTailorPane= new ModuleTailorPane();
    String sep = System.getProperty("file.separator");
    String xworksPath = FileNameManager.getXworksPath();
    // Built from the embedded bytes rather than from a file. waitForImage blocks until the image
    // is loaded, before the button is made from it.
    specSheetImage = Toolkit.getDefaultToolkit().createImage(SPECSHEET_BYTES);
    AWTToolbox.waitForImage(this, specSheetImage);
    addBodyPane(thePicker, true, null);
    addBodyPane(moduleTailorPane, true, null);
    moduleTailorPane.zeroWidth();  // don't know the real minimum at the start
    addSpringyRegularButton(SPECSHEET, specSheetImage);
    // If ProjectPath is unset, StringBuffer.append writes the text "null" into the label.
    getToolBar().setProjectLabel(
      new StringBuffer("Project: ").
      append(Xworks.xworksProps.getProperty("ProjectPath")).
      toString());
  }

  /** Ask the picker to update the tree */
  public void updateTree() {
    thePicker.updateTree();
  }

  public static TaxonomyModule getPickedModule(){
    return pickedModule;
  }

  /**
   * Initialize the menu on the top of main window
   */
  public void initializeMenuBar(MenuBar menuBar){
    Menu fMenu, oMenu,  hMenu;

    fMenu = new Menu("File ");
    fMenu.add(quitItem= new MenuItem("Quit"));
    quitItem.addActionListener(this);

    oMenu = new Menu("Options ");
    oMenu.add(oFormatItem= new MenuItem("Output format..."));
    oFormatItem.addActionListener(this);
    oMenu.add(systemOptionsItem= new MenuItem("System options..."));
    systemOptionsItem.addActionListener(this);

    hMenu = new Menu("Help ");
    hMenu.add(hAboutItem= new MenuItem("About..."));
    hAboutItem.addActionListener(this);
    hMenu.add(hGuideItem= new MenuItem("User's Guide..."));
    hGuideItem.addActionListener(this);
    hMenu.add(hSpecSheetItem= new MenuItem("Spec Sheet..."));
    hSpecSheetItem.addActionListener(this);

    menuBar.add(fMenu);
    menuBar.add(oMenu);
    menuBar.add(hMenu);
    setMenuBar(menuBar);
  }

  /**
   * Handle the action events in this frame pop up various dialogs depending on
   * which of control window menu options is selected.
   */
  public void actionPerformed(ActionEvent e){
    // These are separate ifs, not else-ifs. Each source matches at most one item, and Quit never
    // returns because close exits the process.
    if(e.getSource()==quitItem){
      close();
    }

    if (e.getSource()==oFormatItem){
      showControlWindow();
      MessageManager.debugMsg("Select output format");
    }

    if(e.getSource()==systemOptionsItem){
      SettingsSelectionWindow sSW= new SettingsSelectionWindow();
      sSW.getSettingsSelectionPanel().addProjectUpdateListener(this);
      sSW.show();
    }

    if (e.getSource()==hAboutItem) {
      MessageManager.popupUserAlertMsg(
                       new StringBuffer("CORE Generator ").
                       append(Xworks.getVersion()).
                       append("  Copyright 1996-1998  Acme Devices, Inc.  All rights reserved.").
                       toString());
    }
    if (e.getSource()==hGuideItem){
      AcrobatInterface.open(FileNameManager.getFileInSubDir("help",
                            "ug.pdf"));
    }
    if (e.getSource() == hSpecSheetItem) {
      specSheetAction();
    }
  }


  /**
   * Handle the item state changes in this frame no action
   */
  public void itemStateChanged(ItemEvent e){
  }

  /**
   * regularButtonPressed (from ToolBarListener)
   */
  public void regularButtonPressed(ToolBarEvent e) {
    SizedButton button = (SizedButton) e.getComponent();

    if(e.getButtonName().equals(SPECSHEET)) {
      specSheetAction();
    }
  }

  /**
   * If a module has been selected, then, display the specSheet PDF using
   * Acrobat
   */
  private void specSheetAction() {
    // FileNameManager is pointed at the picked module before the spec path is requested.
    if (pickedModule!= null) {
      FileNameManager.setModule(pickedModule);
      AcrobatInterface.open(FileNameManager.getSuffixInModulePathSubDir(
                            "spec", ".pdf"));
    }
    else {
      MessageManager.errorMsg(
        "You must first select a module before requesting a spec sheet");
    }
  }

  /**
   * handleEvent
   * OVERRIDES the superclass.  calls it at end.
   * All we do is handle ThePicker events that select a
   * module
   */
  public boolean handleEvent( Event e ) {
    MessageManager.debugPrintln("MainFrame.handleEvent got " + e);
    // Button action events are left to the superclass.
    if ((e.target instanceof Button) && (e.id == Event.ACTION_EVENT)) {
      // do nothing -- button event consumed by superclass
      Button button = (Button) e.target;
    }
    else if(e instanceof PickerEvent) {
      MessageManager.debugMsg("GOT PickerEvent" + e);
      if(((PickerEvent)e).isPickedNode()) {
        pickedModule = null;
      } else {
        TaxonomyModule previousModule = pickedModule;
        pickedModule = (TaxonomyModule) (((ThePicker) e.target).
                                         getSelectedLeafObject());

        // Launching a leaf clears globalProps only once the core has been accepted, so the
        // previous module's settings are kept when the core is refused below.
        if(((PickerEvent)e).isLaunchLeaf()) {

          TaxonomyModule gModule = (TaxonomyModule)(((ThePicker)e.target).
                                                    getSelectedLeafObject());

          if(!Xworks.canGenerate(gModule)) {
              MessageManager.errorMsg(
              new StringBuffer(
              "This core does not support the target archictecture ").
              append(Xworks.getFamily()).
              append(" and cannot be generated.").
              toString());
              // Consumes the event without changing the module. pickedModule goes back to
              // the module it held before.
              pickedModule = previousModule;
              return true;
          }
          Xworks.globalProps.clear();
          try
          {
            // A failure of GSET is reported, and the module change does not go ahead.
            CommandInterpreter.execute("GSET ModuleTaxonomy = " +
             ((ThePicker)e.target).getSelectedItemHierarchy());

          } catch(Exception cie) {
            MessageManager.errorMsg(
              new StringBuffer("Could not set the module taxonomy: ").
              append(cie.getMessage()).
              toString());
            pickedModule = previousModule;
            return true;
          }

          ProductManager.setModule(gModule);
          visibleName = ((ThePicker)e.target).getSelectedItemName();
          // May block while the module's modal dialog is open.
          moduleTailorPane.changeModule(gModule, visibleName);
          this.show();
          return true;
        }
      }
    }
    // Picker events that do not launch a leaf also reach the superclass.
    return super.handleEvent( e );
  }

  /**
   * This method will exit the program
   */
  public void windowClosing(WindowEvent e){
    close();
  }

  /**
   * Overrides superclass
   */

  protected void aboutToBeDestroyed()
  {
    // END is attempted on shutdown; any failure is ignored so the exit still happens.
    try
    {
      CommandInterpreter.execute("END");
    }
    catch(Exception ex)
    {
    }
  }

  /**
   * This method will exit the program
   */
  protected void close(){
     MessageManager.debugMsg("Quitting COREGen");
     aboutToBeDestroyed();
     // Exit status is always 0.
     System.exit(0);  // unconditionally exits
  }

  /**
   * Display the property panel by instantiating the "ControlWindow" object
   */
  public void showControlWindow()
  {
    ControlWindow cWG= new ControlWindow();
    cWG.show();
  }

  public void projectChanged(String s) {
    getToolBar().setProjectLabel(
      new StringBuffer("Project: ").
      append(Xworks.xworksProps.getProperty("ProjectPath")).
      toString());
  }

  /**
   * getMessageTextArea
   *   how we access the error/result text area in ouput object
   *   OVERRIDES FrameWithPanes version
   *   IN colonize and outputFinalShapes
   *
   *   The reason for overriding this is that we
   *   did NOT ask for an info and an error pane...
   *   we got a message pane instead.  We get the text
   *   area element out of that.
   */
  public TextArea getMessageTextArea() {
    return getMessagePane().getTextArea();
  }

  /**
   * getImageIcon
   *   read in the image file
   */
  public static Image getImageIcon() {
    String sep;
    String fname;
    File iconFile;

    // Loaded once and cached in a static field. If the file is missing it stays null and is looked
    // for again on the next call.
    if(iconImage == null) {
    sep = System.getProperty("file.separator");
    // With an Xworks path of /opt/x and separator "/", this gives /opt/x/image/bulb48.gif.
    fname = new StringBuffer(String.valueOf(FileNameManager.getXworksPath())).
            append(sep).append("image").
            append(sep).append("bulb48.gif").
            toString();
    iconFile = new File(fname);
    if(iconFile.exists() == true) {
      iconImage = Toolkit.getDefaultToolkit().getImage(fname);
     }
    }
    if(null != iconImage) {
      // Discards cached pixel data on every call; the image is reconstructed when next drawn.
      iconImage.flush();
    }
    return iconImage;
  }

  public static Image getSpecSheetImage() {
    // Returns a new Image from the same bytes on every call.
    return Toolkit.getDefaultToolkit().createImage(SPECSHEET_BYTES);
  }

  public static boolean writeSpecSheetImage(File specsheetdir) {
    // Writes the embedded bytes as specSheet.gif into the given directory and returns ImageDump's
    // result.
    return ImageDump.writeImage(specsheetdir, "specSheet.gif", SPECSHEET_BYTES);
  }

  // GIF data for the spec sheet toolbar button
  private static byte[] SPECSHEET_BYTES =
  {
    71, 73, 70, 56, 57, 97, 21, 0, 21, 0, -77, 0, 0, 0,  0, 0, -128, 0, 0, 0,
    -128, 0, -128, -128, 0, 0, 0, -128, -128, 0, -128, 0, -128, -128, -64, -64, -64,
    -128, -128, -128, -1, 0, 0, 0, -1, 0, -1, -1, 0, 0, 0, -1, -1, 0, -1, 0, -1,
    -1, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 21, 0, 21,
    0, 64, 4, 117, 112, 73, 39, 103, 93, -76, 102, 45, 25, -66, -37, 7, 94, 8,
    -107, 33, -56, -95, -86, -114, -61, 48, 45, -20, -50, -77, 12, 115, 92, -119,
    -93, -93, -108, -82, -64, -32, -62, -29, -62, 89, -116, 68, 79, 114, 40, 90,
    -30, -120, 62, 31, -30, -40, -86, 90, -89, -109, 13, -22, 96, -60, 110, -125,
    -85, -114, -57, 40, 58, 50, 51, -81, -15, 80, -3, -70, 96, -108, -17, -11,
    24, 90, 105, -53, -21, -20, -79, 53, -74, 71, -19, 91, 100, 39, 36, 58,
    61, 22, 83, 38, -125, -127, 88, -128, 14, 95, 92, 102, 11, -121, -111, 63,
    65, 127, -115, -114, 96, 42, 17, 0, 59
  };
}
