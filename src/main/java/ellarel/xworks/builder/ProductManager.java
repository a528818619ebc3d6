package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.PlugInFinder;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * All state is static, so there is one current module and one product selection per run.
 */
public class ProductManager {

  private static TaxonomyModule currentModule;
  private static String currentModuleName;
  private static String currentModulePath;

  /**
   * Keyed by product name. The shown code only puts entries and never removes them, even when the
   * module changes.
   */
  private static Hashtable productName2Generator = new Hashtable();
  // all products: list of all known products
  private static Vector allProducts = new Vector();
  // list of product button text, parallel vector with the one above
  private static Vector allProductsButtonText = new Vector();
  // list of products that the current module supports
  private static Vector moduleProducts = new Vector();
  // list of products the user has selected
  private static Vector selectedProducts = new Vector();
  // if users select a product that a module does not support, it gets put in the deniedProducts string
  private static String deniedProducts;


  /**
   * Must run before any associateProductWithGenerator call, because that call rejects names
   * missing from allProducts.
   */
  public static void init() {
    readGlobalProductListFromFile();
    loadSelectedProductsFromProps();
  }
  public static TaxonomyModule getCurrentModule() {
    return currentModule;
  }

  // Gets the list of all products from a file.  Exits if the file cannot be read.
  private static void readGlobalProductListFromFile() {
    // One product per line as "name:buttonText"; lines starting with '#' are skipped.
    String library = FileNameManager.getFileInSubDir("data", "allprods");
    BufferedReader in=null;
    int i = 0;

    try {
      in = new BufferedReader(new FileReader(library));
    } catch (FileNotFoundException e1) {
      MessageManager.errorMsg(new String("Can't find product list file ") +
                                         library + " CORE Generator installation is corrupt " + e1);
      // A missing product list ends the whole program with status -1.
      System.exit(-1);
    }

    try {
      String myLine;
      while ((myLine = in.readLine()) != null) {
        i++;
        if (myLine.length() > 0 && !myLine.startsWith("#")) {  // handle '# comment'
          addProducts(myLine);
        }
      }
    } catch (IOException e) {
      MessageManager.errorMsg(new String("Reading ") + i + " of " + library +
                                           " CORE Generator installation is corrupt " + e);
      System.exit(-1);
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }
  }

  private static void addProducts(String productSpec) {
    StringTokenizer tk = new StringTokenizer(productSpec, ":");
    String token = tk.nextToken();  // product name
    // On Unix, FoundationSym never enters allProducts, so any later association of it is rejected.
    if ((Xworks.isUnix) && token.equalsIgnoreCase("FoundationSym")) {
      // Foundation Schematic is not supported on Unix
      return;
    }
    try {
      String buttonText = tk.nextToken();  // product name as in dialog buttons
      allProducts.addElement(token);
      allProductsButtonText.addElement(buttonText);
    } catch (Exception e) {
      MessageManager.errorMsg("Improper products specification.  CORE Generator installation is corrupt.");
    }
  }

  // convert from description to product name
  public static String findProduct(String productDescription) {
    for (int i=0; i<allProductsButtonText.size(); i++) {
      if (allProductsButtonText.elementAt(i).equals(productDescription)) {
        return (String)allProducts.elementAt(i);
      }
    }
    return null;
  }

  // given parallel vector index return button text
  public static String getProductButtonText (int i) {
    return (String)allProductsButtonText.elementAt(i);
  }

  // returns the button text of the given product
  public static String findProductName(String product) {
    for (int i=0; i<allProducts.size(); i++) {
      if (((String)allProducts.elementAt(i)).equals(product)) {
        return (String)allProductsButtonText.elementAt(i);
      }
    }
    return null;
  }

  // gets the SelectedProducts property from the xworks properties and
  // restores the selected products
  public static void loadSelectedProductsFromProps() {
    // A whitespace-separated list. A new Vector replaces the old selection rather than editing it.
    String temp = Xworks.xworksProps.getProperty("SelectedProducts", "ImpNetlistVHDLSym");
    Vector newSelectedProducts = new Vector();
    StringTokenizer tok = new StringTokenizer(temp);
    while (tok.hasMoreTokens()) {
      newSelectedProducts.addElement(tok.nextToken());
    }
    selectedProducts = newSelectedProducts;
  }

  // return a Vector of all support product names
  public static Vector getAllProductNames() {
    // Returns the live vector, not a copy; changes by the caller alter session state.
    return allProducts;
  }

  // returns a Vector of all the session's selected products
  public static Vector getAllSelectedProductNames() {
    return selectedProducts;
  }

// returns if a product is selected by the user
  public static boolean findSelectedProduct(String product) {
    for (int i=0; i<selectedProducts.size(); i++) {
      if (((String)selectedProducts.elementAt(i)).equalsIgnoreCase(product)) {
        return true;
      }
    }
    return false;
  }

 // sets the selected products
  public static void setSelectedProducts(Vector prodNames) {
    // Keeps the caller's Vector itself, so later changes by the caller show through.
    selectedProducts = prodNames;
  }

  /**
   * Each .nel line is "product file1 file2 ...", and the file names are rejoined with single
   * spaces. A line with fewer than two tokens, including a blank line, aborts the read.
   */
  private static void readNullElaboratorFile() throws XworksGenerateException {
    // Must come first: the .nel path is resolved against the current module.
    FileNameManager.setModule(currentModule);
    String library = FileNameManager.getSuffixInModulePathSubDir("pip", ".nel");
    BufferedReader in=null;
    int errorLines = 0;

    try {
      in = new BufferedReader(new FileReader(library));
    } catch (FileNotFoundException e1) {
      // 'nel' file isn't available; not an error
      return;
    }

    try {
      String myLine;
      while ((myLine = in.readLine()) != null) {
        errorLines++;
        StringTokenizer tok = new StringTokenizer(myLine);
        String product = null;
        String fileList = null;
        try {
          product = tok.nextToken();
          fileList = tok.nextToken();
          while (tok.hasMoreTokens()) {
            fileList += " " + tok.nextToken();
          }
        } catch (NoSuchElementException e2) {
          MessageManager.errorMsg(new String("Parsing line ") + errorLines + " of " + library +
                                               " CORE Generator installation is corrupt " + e2);
          throw new XworksGenerateException();
        }
        // See comment in setModuleProducts().
        if ((Xworks.isUnix) && product.equalsIgnoreCase("FoundationSym")) {
          continue;
        }
        NullElaborator elab = new NullElaborator(product, fileList);
        moduleProducts.addElement(product);
        associateProductWithGenerator(product, elab);
      }
    } catch (IOException e) {
      MessageManager.errorMsg(new String("Reading ") + errorLines + " of " + library +
                                           " CORE Generator installation is corrupt " + e);
      throw new XworksGenerateException();
    } finally {
      try {
        in.close();
      } catch (IOException e) {
      }
    }
  }

  // figure out the tool/products that this module supports
  private static void setModuleProducts() throws XworksGenerateException {
    FileNameManager.setModule(currentModule);
    Properties modProps = currentModule.getProperties();
    // "What am I"
    String waiFileName = modProps.getProperty(currentModule.DIRECTORYPATH) +
      File.separator + modProps.getProperty(currentModule.INTERNALMODULENAME) + ".wai";

    // Checked before the product list is cleared, so a rejected module leaves the previous list in
    // place.
    if (!modProps.containsKey(currentModule.ELABORATOR)) {
      MessageManager.errorMsg(new String("'What Am I' file ") + waiFileName +
        " does not contain the 'elaborator' property.  This" +
        " indicates that module installation is corrupt.");
      throw new XworksGenerateException();
    }

    // clear mod list
    moduleProducts.removeAllElements();

    // in the unusual case that the null elaborator is used, a .nel file
    //  describes the design file(s) to be copied.
    boolean nullElaborated = isNullElaborated(currentModule);

    // Products from the .nel file are added before plugin products, so they come first in
    // moduleProducts.
    if (nullElaborated) {
      readNullElaboratorFile();
    }

    String[] elaborators = currentModule.getElaborators();
    // Assume there is an independently runnable elaborator for each supported product
    // On UNIX a FoundationSym entry in the .nel file gets no elaborator, so the
    // product is reported as not supported by the module.
    for (int i=0; i<elaborators.length; i++) {
      XworksPlugIn elaborator;
      elaborator = PlugInFinder.getPlugInElaborator(elaborators[i]);
      // A missing plugin aborts setup. Products added before it stay in the list.
      if (elaborator == null) {
	MessageManager.debugMsg("product elaborator is null!");
	throw new XworksGenerateException();
      }
      String product = elaborator.canGenerate();
      if (product == null) {
        // some support utilities elaborate but don't generate
        continue;
      }
      moduleProducts.addElement(product);
      associateProductWithGenerator(product, elaborator);
    }
    // Symbol and simulation products are offered only when the module lists at least one
    // elaborator.
    if (elaborators.length > 0) {
      // Add the default tools that use the standard product elaborator
      // Any module that has an elaborator gets symbol generators for free (except
      // when null elaborated)
      // This includes VHDL symbols, Verilog symbols, Viewlogic Symbols, and Foundation symbols
      if (!nullElaborated) {
        moduleProducts.addElement("ViewSym");
        associateProductWithGenerator("ViewSym", new ViewlogicInterface());
        if (!Xworks.isUnix) {
          moduleProducts.addElement("FoundationSym");
          associateProductWithGenerator("FoundationSym", new AldecInterface());
        }
        moduleProducts.addElement("VHDLSym");
        moduleProducts.addElement("VerilogSym");
        associateProductWithGenerator("VHDLSym", new VHDLSymbolGenerator());
        associateProductWithGenerator("VerilogSym", new VerilogSymbolGenerator());
      } else if (moduleProducts.contains("ImpNetlist")) {
        // for null elaborated core, IF it supports ImpNetlist, the Viewlogic and
        // Foundation symbols are added unless the .nel file already supplies them
        if (!moduleProducts.contains("ViewSym")) {
          moduleProducts.addElement("ViewSym");
          associateProductWithGenerator("ViewSym", new ViewlogicInterface());
        }
        // Unix never gets FoundationSym, matching its absence from allProducts.
        if (!moduleProducts.contains("FoundationSym") && !Xworks.isUnix) {
          moduleProducts.addElement("FoundationSym");
          associateProductWithGenerator("FoundationSym", new AldecInterface());
        }
      }
      // Check for vhdl sim model and supply tailor for it
      String file = FileNameManager.getSuffixInModulePathSubDir("simvhdl", ".vhd");
      // A simulation product is offered only when its model file exists and is readable.
      if (new File(file).canRead()) {
        associateProductWithGenerator("VHDLSim", new VHDLBehavioralModelTailor(file));
        moduleProducts.addElement("VHDLSim");
      }
      // Check for verilog sim model and supply tailor for it
      file = FileNameManager.getSuffixInModulePathSubDir("simverilog", ".v");
      if (new File(file).canRead()) {
        associateProductWithGenerator("VerilogSim", new VerilogBehavioralModelTailor(file));
        moduleProducts.addElement("VerilogSim");
      }
    }
  }

  // Selects a module by name, taking its path from the global properties.
  public static void setModule(String newModuleName) {
     // Only the name and path change here. Products are recomputed from the TaxonomyModule already
     // in currentModule, which this overload leaves as it was.
     currentModuleName = newModuleName;
     currentModulePath = Xworks.globalProps.getProperty("ModulePath");
     try {
       setModuleProducts();
     } catch (XworksGenerateException e) {
       // report the error and continue; this should be an installation error only
       MessageManager.errorMsg(new String(newModuleName + " does not correctly function "
         + "because the CORE Generator installation is corrupt."));
       // The failure is logged and not rethrown, so the module stays selected with a partial
       // product list.
       e.printStackTrace(System.out);
     }
  }

  // Tells the session that a new module has been selected.
  public static void setModule(TaxonomyModule newModule) {
     currentModule = newModule;
     currentModuleName = currentModule.getProperty(currentModule.INTERNALMODULENAME);
     currentModulePath = currentModule.getProperty(currentModule.PATH);
     // NullElaborator reads ModuleName back as Component_Name during generation.
     Xworks.globalProps.put("ModuleName", currentModuleName);
     Xworks.globalProps.put("ModulePath", currentModulePath);

     try {
       setModuleProducts();
     } catch (XworksGenerateException e) {
       // report the error and continue; this should be an installation error only
       MessageManager.errorMsg(new String(currentModule.getName() + " does not correctly function "
         + "because the CORE Generator installation is corrupt."));
       e.printStackTrace(System.out);
     }
  }

  // Associate a generator with a product name.  Only names found in
  // allProducts are accepted.  Also checks for double associations.
  public static void associateProductWithGenerator(String product, XworksPlugIn generator) {
    // For example, this rejects FoundationSym on Unix, because addProducts never added it.
    if (!allProducts.contains(product)) {
      MessageManager.errorMsg(new String("Cannot associate a generator with invalid product name ") +
                   product);
      return;
    }
    if (productName2Generator.contains(product)) {
      MessageManager.errorMsg(new String("Already know how to generate ") + product);
      return;
    }
    productName2Generator.put(product, generator);
  }

  // Get all the generators for the current module, in the order in which
  // they must be generated.
  public static Vector getSelectedProductGenerators() {
    // Order is ImpNetlist first, then the selection order, unless every selected product is a
    // simulation model. For example, "ViewSym VHDLSim" gives ImpNetlist, ViewSym, VHDLSim, while
    // "VHDLSim VerilogSim" gives just those two.
    Assert.notNull(selectedProducts);
    Vector result = new Vector();
    // clear length from previous getSelectedProductGenerators call
    deniedProducts = "";
    // With no module products, nothing is denied and deniedProducts stays empty.
    if (moduleProducts.size() == 0) {
      // return empty vector
      return result;
    }
    // the netlist is only needed unless all selected products are simulation models
    boolean allSimProducts = true;
    // An empty selection leaves allSimProducts true; the next loop then adds nothing, so the
    // result is empty.
    for (int i=0; i<selectedProducts.size(); i++) {
      String product = (String)selectedProducts.elementAt(i);
      if (! (product.equals("VHDLSim") || product.equals("VerilogSim")) ) {
        allSimProducts = false;
        break;
      }
    }
    for (int i=0; i<selectedProducts.size(); i++) {
      String product = (String)selectedProducts.elementAt(i);
      if (!allSimProducts && i == 0) {
        if (!product.equals("ImpNetlist")) {
          // always make ImpNetlist first thing in vector
          result.addElement(productName2Generator.get("ImpNetlist"));
        }
      }
      if (!allSimProducts && i > 0 && product.equals("ImpNetlist")) {
        // already added first
        continue;
      }
      if (moduleProducts.contains(product)) {
        result.addElement(productName2Generator.get(product));
      } else {
        // user selected a product in session that the current module does not support
        // add the product to the deniedProduct string
        if (deniedProducts.length() > 0) deniedProducts += ", ";
        // Denied entries are button texts joined by ", ", e.g. "A, B".
        deniedProducts += findProductName(product);
      }
    }
    return result;
  }

  // get the denied product name string
  public static String getDeniedProducts() {
    // Holds null until the first getSelectedProductGenerators call, and reflects only the most
    // recent call.
    return deniedProducts;
  }

  // Returns the official SelectedProducts property string, which
  // separates the products by one space.
  // For example, if SelectedProducts=Foo ViewSym ImpNetlist
  // bar, then it returns "ViewSym ImpNetlist".
  // if the param passed is an empty list, it returns a string
  //    containing just ImpNetlist
  // if the param passed contains unsupported products, they are
  // ignored.
  // The inputs are case sensitive, but XNF will be accepted
  //   as ImpNetlist and produce a warning.
  public static String getProducts(String products) {
    // For example, "xnf ViewSym" gives "ImpNetlist ViewSym". The XNF alias is case insensitive.
    String prodList = "";
    StringTokenizer tok = new StringTokenizer(products);
    while (tok.hasMoreTokens()) {
      String token = tok.nextToken();
      if (" ImpNetlist FoundationSym VHDLSym VHDLSim ViewSym VerilogSim VerilogSym ".indexOf(" " + token + " ") == -1) {
        if (token.equalsIgnoreCase("XNF")) {
          MessageManager.warningMsg("SelectedProducts XNF is obsolete and will be converted to ImpNetlist.  Please change  XNF to ImpNetlist in your .ini or batch file.  Note that future versions of CORE Generator may not support XNF as a SelectedProducts option.");
          prodList += "ImpNetlist" + " ";
        } else {
          MessageManager.errorMsg(new String("SelectedProducts ") + token
                       + " is unrecognized and will be ignored.  "
                       + "Please correct your .ini or batch file.");
        }
      } else {
        prodList += token + " ";
      }
    }
    // Removes the trailing space left by the last appended token.
    prodList = prodList.trim();
    if (prodList.length() == 0) {
      // Default SelectedProducts is ImpNetlist if none given
      MessageManager.warningMsg("No SelectedProducts specified.  Defaulting SelectedProducts to ImpNetlist.");
      prodList = "ImpNetlist";
    }
    return prodList;
  }

  public static boolean isNullElaborated(final TaxonomyModule module) {
    // Putting the literal first makes a missing elaborator property give false instead of
    // throwing.
    return "NullElaborator".equals(module.getProperties().getProperty(
      "elaborator"));
  }

  public static boolean overwriteFiles(String coreName) {

    // OverwriteFiles=true, in any case, skips the existence check entirely.
    if (Xworks.xworksProps.getProperty("OverwriteFiles", "false").equalsIgnoreCase("true")) {
      return true;
    }

    // Reloads the selection from properties, replacing any list set through setSelectedProducts.
    loadSelectedProductsFromProps();
    Vector products = getSelectedProductGenerators();
    XworksPlugIn plugin;

    // get the file paths that will be generated (each plugin has its own algorithm)
    Vector possibleNewFiles = new Vector();
    for (int i=0; i<products.size(); i++) {
      plugin = (XworksPlugIn)products.elementAt(i);
      // Properties must be set first, because plugins build their paths from them, e.g.
      // ProjectPath.
      plugin.setProps(Xworks.xworksProps, Xworks.localProps, Xworks.globalProps);
      plugin.getFilesToGenerate(coreName, possibleNewFiles);
    }

    // see which of these exist
    Vector fileExists = new Vector();
    for (int i=0; i<possibleNewFiles.size(); i++) {
      String file = (String)possibleNewFiles.elementAt(i);
      if ((new File(file)).exists()) {
        fileExists.addElement(file);
      }
    }

    // ask the user if there is a potential overwrite (GUI only; otherwise refuse)
    boolean allow = false;
    if (fileExists.size() > 0) {
      // Without a GUI, existing files mean refusal. When no target exists, overwrite is allowed
      // without asking.
      if (Xworks.GUI()) {
        OverwriteDialog overwriteDialog = new OverwriteDialog(coreName);
        // Blocks until the user answers, because the dialog is modal.
        overwriteDialog.show();
        allow = overwriteDialog.getOverwrite();
      }
    } else {
      allow = true;
    }
    return (allow);
  }
}
