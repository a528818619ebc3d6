package ellarel.xworks.builder;

import java.io.File;

import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 *
 * This class is used to manage all the file names used
 * when building other classes.  This helps centralize the
 * creation of file names in case they change.
 *
 */
public class FileNameManager {

    /* These Strings are path name strings indicating where
       the CG software lives.    */
   private static String xworksPath;
   /**
    * All state is static, so every instance and every caller shares one set of paths.
    */
   private static String fileSep;
   private static String templateLibPath; // default for writing product param fies
   private static String VHDLPath;

   // Module path invariants
   private static TaxonomyModule module;
   private static String moduleName;
   private static String modulePath;

   //Command File name
   private static String CommandFileName;

   /**
    * Create a new FileNameManager initialized to the specified path.
    */
   public FileNameManager (String xworksPath) {
        init(xworksPath);
   }

   /**
    * Initializes the generic paths used in the directory tree.
    */
   public static void init(String xwPath) {
        xworksPath = xwPath;
        fileSep = File.separator;

        // Both paths end with a separator, so callers append names directly. With xworksPath "/cg"
        // and moduleName "m", getSuffixInParams(".x") gives "/cg/params/m.x".
        templateLibPath = xworksPath + fileSep + "params" + fileSep;
        VHDLPath        = xworksPath + fileSep + "vhdl"   + fileSep;
    }

   /**
    * Returns the full absolute path to the directory
    * where the current module lives.
    */
    public static String getModulePath() {
        // setModule dereferences its argument, so once it has run, module is never null again and
        // DIRECTORYPATH is always used.
        if (module == null) {
            return VHDLPath + modulePath;
        }
        else {
            return module.getProperty(TaxonomyModule.DIRECTORYPATH);
        }
    }

   /**
     * Sets the current module to the specified module.
     * Initialized path variables 'modulePath' and
     * 'moduleName' that are used to make filenames.
     */
    public static void setModule(TaxonomyModule newModule) {
        module = newModule;
        // The "" defaults keep a missing property from putting "null" into built file names.
        moduleName = module.getProperty(TaxonomyModule.INTERNALMODULENAME, "");
        modulePath = module.getProperty(TaxonomyModule.PATH, "");
    }

    /**
     * Get the current module
     */
    public static TaxonomyModule getModule() {
        return module;
    }

    /*************************************
    /* Folder path getting methods
    /* All of these methods return Strings
    /************************************/

    /**
     * Get the xworks path
     */
    public static String getXworksPath() {
        return xworksPath;
    }

    /**
     * Get the path to a specified file in a subdirectory of the xworks path
     */
    public static String getFileInSubDir(String subPath, String filename) {
        return xworksPath + fileSep + subPath + fileSep + filename;
    }

    /**
     * Get the path to the template library
     */
    public static String getTemplateLibPath() {
        return templateLibPath;
    }

    /**
     * Get the path to the given file in the module's directory
     */
    public static String getFileInModulePath(String filename) {
        return getModulePath() + fileSep + filename;
    }

    /***********************************
    /* File path getting methods
    /* All of these methods return Strings
    /***********************************/

    // Returns a path in the module Path.
    // subPath is the subdirectory, fileType is the file extension
    public static String getSuffixInModulePathSubDir(String subPath, String fileType) {
        // With module directory "/cg/m", moduleName "m", subPath "vhdl" and ".vhd", the result is
        // "/cg/m/vhdl/m.vhd".
        String name = subPath + fileSep; // "" means stay in module path.
        name += moduleName + fileType;
        return getFileInModulePath(name);
    }

    /**
     * Get the path name of the formal file
     */
    public static String getFormalFilename() {
        return getSuffixInModulePathSubDir("vht", ".fom");
    }

    /**
     * Get the path name of the template file
     */
    public static String getTemplateFilename() {
        return getSuffixInModulePathSubDir("vht", ".vht");
    }

    /**
     * Get the path name of the structural VHDL file
     */
    public static String getStructVHDLFilename() {
        return getSuffixInModulePathSubDir("vhdl", ".vhd");
    }

    /**
     * Return the Full File Path with Filename of the Behavorial VHDL file for
     * simulation
     */
    public static String getBehavioralVHDLFilename() {
        return getSuffixInModulePathSubDir("simvhdl",".vhd");
    }

    /**
     * Return the Full File Path with Filename of the Behavorial Verilog file for
     * simulation
     */
    public static String getBehavioralVerilogFilename() {
        return getSuffixInModulePathSubDir("simverilog",".v");
    }

    /**
     * Return the Full File Path with Filename of the VB module's executable file
     */
    public static String getVBExePath() {
        return getSuffixInModulePathSubDir("vb", ".exe");
    }

    /**
     * Return the full path name of the Metamor Args file for the current module.
     * The path will change depending on the current module.
     */
    public static String getMetamorArgsFilename() {
        String argsFileName = getSuffixInModulePathSubDir("mmarg", ".arg");
        // if no module's arg file, then use the default metamor file.
        if (!new File(argsFileName).canRead()) {
            argsFileName = VHDLPath + fileSep + "data" + fileSep + "metamor.arg";
        }
        return argsFileName;
    }

    /**
     *  Return the full path name of a file with the extension given in
     *  the param.  This location of the file is in the template library params directory.
     */
    public static String getSuffixInParams(String filename) {
        return templateLibPath + moduleName + filename;
    }

    /**
     *  Return a full path file name given in the param.
     *  This location of the file is in the template library params directory.
     */
    public static String getFileInParams(String filename) {
        return templateLibPath + filename;
    }

    /*************************************
     *  Command File methods
     ************************************/

    // Sets the name of the file to open for the "Run Command File" menu
    public static void setCommandFileName(String fname) {
        CommandFileName = fname;
    }

    // Returns the name the command file
    //will return null if command file name has not been set
    public static String getCommandFileName() {
        return CommandFileName;
    }

    /*************************************
     *  File Manipulation methods
     ************************************/
    public static boolean validateFileExistance(String filename) {
        if (!(new File(filename)).canRead()) {
            MessageManager.errorMsg("Required file "
                            + filename + " not found.  Please check your system parameters.");
            return(false);
        }
        return(true);
    }

    public static boolean validateFileWritable(String filename) {
        // See whether file doesn't exist; if so, exit.
        if (!(new File(filename)).exists()) return true;

        // See whether file is writtable; if not, exit.
        File file = new File(filename);
        if (!file.canWrite()) {
            MessageManager.errorMsg(filename + " not writable.");
            return(false);
        }
        return(true);
    }

    /**
     * Find that the given directory exists and is a directory.
     * If it is not, then it will report the error.
     * @param dirname
     * @return a boolean indicating whether the directory exists
     * and is a directory or not.
     */
    public static boolean validateDirectoryExistance(String dirname) {
        // Checked first, because constructing a File from null throws.
        if (dirname == null) {
            MessageManager.errorMsg("Required directory is null.  Please check your system parameters.");
            return false;
        }

        File dirFile = new File(dirname);
        if (dirFile == null || // If the dirFile object is not constructed properly,
            !dirFile.isDirectory() ) {// or the directory doesn't exist or wasn't found.
            MessageManager.errorMsg("Required directory " + dirname + " not found.  Please check your system parameters.");
            return false;
        }
        return true;
    }

    /**
     * Validate the given directory exists and output an error if it does
     * not.  In addition, output an error if it is not writable.
     * @param dirname
     * @return true if it should not output an error and false if it should.
     */
    public static boolean validateDirectoryWritable(String dirname) {
        if (!validateDirectoryExistance(dirname)) {
            // Exit: the error is generated already in directory existance routine.
            return false;
        }

        if (!((new File(dirname)).canWrite())) {
            MessageManager.errorMsg("Directory " + dirname + " is not writable.");
            return(false);
        }
        return(true);
    }

} //class
