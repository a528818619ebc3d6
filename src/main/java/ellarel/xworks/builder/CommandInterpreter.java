package ellarel.xworks.builder;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyBuilder;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 *
 * CommandInterpreter supports the interpretation of Core Generator lists and
 * commands.  The CommandInterpreter class provides the following utilities:
 * <ul>
 * <li> Open, close and append entries to a log file.
 * <li> Read a command stream and execute commands.
 * <li> Evaluate commands.
 * <li> Convert Properties lists to text commands.
 * <li> Generate core data based on a command stream.
 * </ul>
 *
 * To save a command log, the following fields and methods must be invoked in
 * the following order:
 * <ul>
 * <li> new
 * <li> openLogFile
 * <li> execute
 * <li> closeLogFile
 * </ul>
 *
 * @see #execute
 * @see #openLogFile
 * @see #closeLogFile
 *
 */
public final class CommandInterpreter {



    private static boolean generateLog;
    private static FileWriter logStream;
    private static  PrintWriter logFile = null;
    private static String logFileName;
    private static String DEFAULTLOGFILENAME = "coregen.log";


    /**
     * Opens the log at once, so every command later passed to execute is echoed to it. The log
     * fields are static, so this replaces the log of any earlier interpreter.
     */
    public CommandInterpreter (String logFileName){
        openLogFile(logFileName);
    } //CommandInterpreter

    /** Constructs a new CommandInterpreter.   */
    CommandInterpreter() {
        openLogFile(DEFAULTLOGFILENAME);
    } //CommandInterpreter

    /** Opens a log file */
    public static void openLogFile(String logName){
        closeLogFile();
        logFileName = logName;
        generateLog = true;
        try {
            logStream = new FileWriter(logFileName);
            MessageManager.addOutputElement(logStream, "# ");
        }
        catch (IOException e) {
            MessageManager.errorMsg("Opening log file " + logFileName);
            return;
        }
        logFile = new PrintWriter (logStream);
        logFile.println("# CORE Generator v1.5.0");

    } //openLogFile

    /** Close log file if present */
    public static void closeLogFile(){
        if ((generateLog) &&
            (logFile != null)){
            logFile.close();
            logFile = null;
        }
    } //closeLogFile



    /**
     * Usage:  logCoreParams
     *
     * Input:  None
     *
     * Globals:  xworksProps, globalProps
     *
     * Description:  This method opens a file and writes out
     *               the values of all fields as appropriate
     *               for the "read" command.
     *
     *               This method is called by generate if
     *               no elaborator failed.
     *
     */
    private static void logCoreParams() {
        String componentName = Xworks.globalProps.getProperty("Component_Name");
        // The file is named after Component_Name inside ProjectPath and is overwritten on each
        // successful generate.
        String paramFileName = Xworks.xworksProps.getProperty("ProjectPath") + File.separator + componentName + ".log";
        PrintWriter out;

        try {
            out = new PrintWriter (new FileWriter (paramFileName));
            out.println("# CORE Generator v1.5.0");

            // write a comment with the user id
            String userid = Xworks.xworksProps.getProperty("Username");
            if (userid != null)
                out.println("# Username = " + userid);

            for (Enumeration e = Xworks.xworksProps.propertyNames(); e.hasMoreElements(); ) {
                // for each application property
                String key = (String)e.nextElement();
                // Only Xworks type names are written as SET, since a replayed SET rejects any
                // other name. The install-location paths below are left out too.
                if (!XworksTypes.isXworksTypeName(key))
                    continue;
                if (key.equals("AcrobatPath") ||
                    key.equals("AcrobatName") ||
                    key.equals("FoundationPath") ||
                    key.equals("CoreGenPath"))
                    continue;
                String value = Xworks.xworksProps.getProperty(key);
                out.println("SET " + key + " = " + value);
            } // end of for

            // add the module Taxonomy setting next
            String moduleTax = Xworks.globalProps.getProperty("ModuleTaxonomy");
            if (moduleTax != null) {
                out.println("GSET ModuleTaxonomy = " + moduleTax);
                // add a comment showing the name and version of the module
                TaxonomyModule module = TaxonomyBuilder.searchTaxonomy(moduleTax);
                if (module != null)
                    out.println("# " + moduleTax + " " + module.getProperty(TaxonomyModule.VERSION));
            }

            for (Enumeration e = Xworks.globalProps.propertyNames(); e.hasMoreElements(); ) {
                // all other properties should be in the globals
                String key = (String)e.nextElement();

                // Xworks type names were already written as SET above, so only the remaining
                // globals become GSET.
                if (!XworksTypes.isXworksTypeName(key) && !key.equals("ModuleTaxonomy")) {
                    String value = Xworks.globalProps.getProperty(key);
                    out.println("GSET " + key + " = " + value);
                }
            } // end of for

            out.close();
        } catch (Exception e) {
            MessageManager.errorMsg("Error writing param file " + paramFileName);
        } // end of try

    } //logCoreParams



    /**
     * Usage:  readStream
     *
     * Input:  In - BufferedReader to read the data from.
     *
     * Description:This method takes a BufferedReader and reads and runs
     *             each command in that stream.
     *
     */
    public static void readStream(BufferedReader in) throws Exception {

        int lineNumber = 0;
        for (String line; (line = in.readLine()) != null; ) {
            lineNumber++;
            MessageManager.debugMsg("Read line >" + line + "<" );

            // blank lines are skipped
            StringTokenizer st = new StringTokenizer (line);
            if (st.hasMoreTokens()) {
                String firstToken = st.nextToken();
                // skip comment lines
                if (firstToken.startsWith("#")) continue;

                try {
                    // The first failing line stops the whole stream. Its line number is reported
                    // before the exception is rethrown.
                    execute(line.trim());
                } catch (Exception e) {
                    MessageManager.errorMsg("Error occurred reading file at line " + lineNumber);
                    throw e;
                }
            }
        } //for line

    } //readStream


    /**
     * Usage:  execute
     *
     * Input:  command - String containing a command
     *
     * Description:
     *
     * This method executes a command loaded into a String.
     *
     */
    public static  void execute(String command) throws Exception {

        // Each command is written before it is parsed, including unknown ones and ones that later
        // fail. The flush keeps the log complete up to the last command even if the program stops.
        if (generateLog){
            if (logFile != null){
                logFile.println(command);
                logFile.flush();
            }
        }

        // The delimiters include '=', so both "SET a=b" and "SET a = b" yield "SET" and then "a".
        StringTokenizer st = new StringTokenizer (command, " \t\n\r=");
        if (!st.hasMoreTokens()) return;

        String commandName = st.nextToken();

        if (commandName.equalsIgnoreCase("HELP")) {
            MessageManager.statusMsg("Help is not yet available.");

        } else if (commandName.equalsIgnoreCase("SET")) {
            // Only SET is strict, so a SET of a name that is not an Xworks type name throws; GSET
            // and LSET accept any name.
            processSetCommand(command, Xworks.xworksProps, st, true);

        } else if (commandName.equalsIgnoreCase("GSET")) {
            processSetCommand(command, Xworks.globalProps, st);

        } else if (commandName.equalsIgnoreCase("LSET")) {
            processSetCommand(command, Xworks.localProps, st);

        } else if (commandName.equalsIgnoreCase("GENERATE")) {
            // A failure is held until after the cursor is reset, so the wait cursor never stays
            // up. XworksGenerateException is dropped because its message has already been shown.
            Exception tempException = null;
            Xworks.mySetCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
            try {
                generate();
            } catch (XworksGenerateException e) {
                // ignore this, return to GUI is graceful
            } catch (Exception e) {
                tempException = e;
            }
            Xworks.mySetCursor (Cursor.getDefaultCursor());
            System.gc();

            if (tempException != null) {
                throw tempException;
            }

        } else if (commandName.equalsIgnoreCase("END")) {
            MessageManager.statusMsg("Exiting CORE Generator");

             // After END, logFile is null, so later commands are run but no longer logged.
             if (generateLog){
                 if (logFile != null){
                     logFile.close();
                     logFile = null;
                 }
             }
        } else if (commandName.equalsIgnoreCase("DEBUG")) {
            // DEBUG needs a second token, because nextToken throws without one. Any value other
            // than ON turns debugging off.
            String onOrOff = st.nextToken();
            if (onOrOff.equalsIgnoreCase("ON"))
                Xworks.enableDebug();
            else
                Xworks.disableDebug();
        } // end of if/else

    } //execute


    private static void processSetCommand(String command, Properties props, StringTokenizer st) throws Exception {
        processSetCommand(command, props, st, false);
    }

    /**
     * Usage:  processSetCommand
     *
     * Inputs:  command - String containing full command
     *          props - Properties list to place values into
     *          st - StringTokenizer seeded withthe entire command
     *          strict - reject names that are not Xworks type names
     *
     * Description:  This routine handles commands that begin with LSET, GSET
     *               and SET.
     */
    private static void processSetCommand(String command,
                                          Properties props,
                                          StringTokenizer st,
                                          boolean strict ) throws Exception {

        // get a node from command line
        if (!st.hasMoreTokens()) {
            MessageManager.errorMsg("SET command without parameter name.");
            return;
        }
        String name = st.nextToken();

        // The taxonomy setting determines the contents of the
        // global set.  If the taxonomy setting is changing,
        // clear the globals.
        if (name.equals("ModuleTaxonomy"))
            Xworks.globalProps.clear();

        // check to make sure there's an =
        int loc = command.indexOf('=');
        if (loc == -1) {
            MessageManager.errorMsg("SET command expected =.");
            return;
        }

        // The value is the remainder of the command line after the "=",
        // starting at its first non-blank character.

        String value = null;
        String rest = command.substring(loc + 1);
        StringTokenizer tokenizer = new StringTokenizer (rest);
        if (tokenizer.hasMoreTokens()) {
            String nextToken = tokenizer.nextToken();
            // The value keeps its inner spaces and any further '=' signs. For "SET ProjectPath =
            // /a b/c" rest is " /a b/c", the first token is "/a", and value is "/a b/c".
            value = rest.substring(rest.indexOf(nextToken));
        }

        // Check for known command
        if (strict) {
            if (!XworksTypes.isXworksTypeName(name)) {
                if (strict) {
                    MessageManager.errorMsg("Unrecognized SET property " + name);
                    throw(new Exception());
                }
                else {
                    return;
                }
            }
        }

        // an empty value or one of these legacy paths removes the property
        if (value == null || name.equalsIgnoreCase("ProSeriesPath")
                          || name.equalsIgnoreCase("ViewlogicPath")
                          || name.equalsIgnoreCase("XACTPath")) {

            // Value is null when nothing but blanks follows '='. So "GSET Foo =" removes Foo
            // rather than storing an empty string.
            props.remove(name);
        }
        else {  // something there
            boolean needToUpdateTaxonomyTree = false;

            if (name.equalsIgnoreCase("ProjectPath") &&
                Xworks.isUnix &&
                value.equals(".") ) {
                File junkFile = new File("junk");
                String absoluteJunkFile = junkFile.getAbsolutePath();
                // Resolves "." to the working directory. For example, "/home/u/proj/junk" becomes
                // "/home/u/proj". No file is created, because only the path is used.
                value = absoluteJunkFile.substring(0, absoluteJunkFile.lastIndexOf(File.separator));
            }
            else if (name.equalsIgnoreCase("EllarelFamily")) {
                value = Xworks.getFamily(value);
                String old = props.getProperty(name);
                // old may be null, and equalsIgnoreCase(null) is false, so a first setting also
                // counts as a change. There is no main frame in batch mode, so no tree update
                // happens there.
                if (!value.equalsIgnoreCase(old) &&
                    Xworks.getMainFrame() != null) {
                    needToUpdateTaxonomyTree = true;
                }
            }
            else if (name.equalsIgnoreCase("SelectedProducts")) {
                value = ProductManager.getProducts(value);
            }

            // The value is stored before updateTree runs, so the tree is built with the new
            // family.
            props.put(name, value);

            // repaint the taxonomy tree if the current family is changing
            if (needToUpdateTaxonomyTree)
                Xworks.getMainFrame().updateTree();
        }
    } //processSetCommand


    /**
     * Usage:    generate
     *
     * Inputs:  none; the module and its settings are taken from
     *          xworksProps, localProps and globalProps
     *
     * Description:  This routine executes a generate.
     *
     */
    private static void generate() throws Exception {

        // Array of symbol port dimensions, used by elaborator to convey information to instantiator.
        Vector portDimension = null;
        String moduleInternalName = null;

        String moduleTax = Xworks.globalProps.getProperty("ModuleTaxonomy");
        TaxonomyModule module = null;


        // The elaborator, if any, passes a Vector of vectors listing the port dimensions in a symbol.
        // If the elaborator fails, symbol generators are skipped.
        boolean elaboratorFailed = false;

        // flag an error during processing
        boolean errorFlag = false;

        if (moduleTax != null) {

            // moduleName was from the taxonomy; look it up
            module = TaxonomyBuilder.searchTaxonomy(moduleTax);
            // When ModuleTaxonomy is set but not found, the method returns without falling back to
            // ModuleName.
            if (module == null) {
                MessageManager.errorMsg("Couldn't find taxonomy: " + moduleTax);
                return;
            }

            moduleInternalName = module.getProperty(TaxonomyModule.INTERNALMODULENAME);

            ProductManager.setModule(module);
        }


        // if the module wasn't a Taxonomy
        if (module == null) {
            String moduleName = Xworks.globalProps.getProperty("ModuleName");
            String modulePath = Xworks.globalProps.getProperty("ModulePath");

            module = TaxonomyBuilder.searchTaxonomy(moduleName, modulePath);
            if (module == null) {
                MessageManager.errorMsg("Couldn't find module: " + moduleName);
                return;
            }

            moduleInternalName = module.getProperty(TaxonomyModule.INTERNALMODULENAME);
            ProductManager.setModule(module);
        }

        // check if the selected family can be generated for this core
        if (!Xworks.canGenerate(module)) {
            MessageManager.errorMsg("Core " + moduleInternalName
                                    + " does not support the target archictecture "
                                    + Xworks.getFamily()
                                    + " and cannot be generated.");
            // Thrown as XworksGenerateException so that execute ends the command quietly after
            // this message.
            throw(new XworksGenerateException());
        }


        // In batch mode, refuse to generate on top of an existing core unless overwriting is allowed.
        String componentName = "";
        // Only batch mode checks for overwriting. componentName stays "" in GUI mode until it is
        // read again below.
        if (!Xworks.GUI()) {
            componentName = Xworks.globalProps.getProperty("Component_Name");
            if (!ProductManager.overwriteFiles(componentName)) {
                MessageManager.errorMsg("Cannot overwrite existing core " + componentName
                                        + ".  Use the system variable OVERWRITEFILES "
                                        + "to overwrite existing cores in batch mode.");
                throw(new XworksGenerateException());
            }
        }

        ProductManager.loadSelectedProductsFromProps();
        Vector generators = ProductManager.getSelectedProductGenerators();
        Exception entityException = null;

        for (int i = 0; i < generators.size(); i++) {
            XworksPlugIn generator = (XworksPlugIn)generators.elementAt(i);

            // if a generator that needs a symbol, skip since there isn't one

            if ((generator instanceof SymbolGenerator ) &&
                (elaboratorFailed)) {
                continue;     // goto the top of the innermost enclosing loop.
            }

            MessageManager.debugMsg("Generating " + generator.canGenerate());
            generator.setProps (Xworks.xworksProps, Xworks.localProps,  Xworks.globalProps);
            if (generator instanceof SymbolGenerator)
                ((SymbolGenerator)generator).setPortDimensions(portDimension);

            try {
                generator.generate();
            }  catch (XworksGenerateException xge)  {   //catch a specific Exception.
                //report errors but continue
                if (generator instanceof Elaborator) {
                    elaboratorFailed = true;
                    entityException = xge;
                } else {
                    MessageManager.errorMsg("Generating " + generator.canGenerate());
                }
                errorFlag = true;
            } catch (Exception xge) {     //catch a generic Exception
                //report errors but continue
                if (generator instanceof Elaborator) {
                    elaboratorFailed = true;
                    entityException = xge;
                } else {
                    MessageManager.errorMsg("Generating " + generator.canGenerate());
                }
                errorFlag = true;
            }

            // If an elaborator, get passed information about the symbol to pass to the instantiator,
            if (generator instanceof Elaborator)
                portDimension = ((Elaborator)generator).getPortDimensions();

            System.gc();
        } //for i

        String deniedProducts = ProductManager.getDeniedProducts();
        // The summary and the parameter log are produced only if something was generated or some
        // products were denied.
        if ((generators.size() > 0) || (deniedProducts.length() > 0)) {

            componentName = Xworks.globalProps.getProperty("Component_Name");

            // Show the name of the core as part of the status message.
            String coreName =
                componentName + " (" +
                module.name   + " " +
                module.getProperty(TaxonomyModule.VERSION) + ")";

            String message = null;

            if (errorFlag) {
                message = "Errors occurred during the generation of " + coreName;
                MessageManager.errorMsg(message);
            } else {
                message = "CORE Generator has built " + coreName;
                if (deniedProducts.length() > 0) {
                    message += ((", but the following products are not supported by this " +
                                 "core in this release : ") +
                                deniedProducts);
                }
                MessageManager.userAlertMsg(message);
            }

            // An elaborator failure is thrown after the summary, so logCoreParams is skipped.
            // Failures of other generators still reach it.
            if (entityException != null) {
                throw(entityException);
            }

            logCoreParams();
        }

        generators = null;

    } //generate


    /**
     * Usage:
     *
     * Inputs:  orig - Properties list to be converted into commands
     *          type - command name to use: SET, GSET or LSET
     *
     * Description:  This routine goes through the Properties list
     *               and executes a command of the given type for
     *               each key and value.
     *
     */
    public static void convertPropsToText(Properties orig, String type) {

        // Each property is passed through execute, so it is logged and gets the same handling as a
        // typed command, such as the family and product mapping.
        Assert.notFalse(type.equals("SET") || type.equals("GSET") || type.equals("LSET"));

        Enumeration e1 = orig.propertyNames();
        while (e1.hasMoreElements()) {
            String key = (String)e1.nextElement();
            String value = orig.getProperty(key);
            Assert.notNull(value);
            try {
                execute(type + " " + key + "=" + value);
            } catch (Exception e) { }
        }
    } //convertPropsToText


} //class
