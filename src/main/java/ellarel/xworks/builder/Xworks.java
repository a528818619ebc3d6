/*
 * Starts the core generator from the command line and holds its shared settings. main opens the
 * log, parses the install path and optional batch file, stores the user name, loads the first ini
 * file found and validates paths. It then builds the taxonomy and finds plug-ins under the install
 * directory, and either shows the main window or runs the batch file through CommandInterpreter.
 * The three static property tables are filled by commands read from ini and batch files, and
 * writeIniFile writes them back as SET, GSET and LSET lines. Each fatal error path closes the log
 * file before calling System.exit.
 */
package ellarel.xworks.builder;

import java.applet.Applet;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import ellarel.util.MessageManager;
import ellarel.widget.main.WidgetGlobals;
import ellarel.xworks.gui.MainFrame;
import ellarel.xworks.taxonomy.PlugInFinder;
import ellarel.xworks.taxonomy.TaxonomyBuilder;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * Top-level for the Xworks Core Generator.
 *
 */
public class Xworks extends Applet
{

/*
 * These constants represent the application name and the version number.
 */
    public static final String APPLICATIONNAME = "CORE Generator";
    public static final String version = "v1.5.0";
    public static final String versionString = APPLICATIONNAME + " " + version;
    private static final String MessageTitle = APPLICATIONNAME + " Messages";
    private static final String javaVersion = "1.1_Final";

    /**
     * Log file name; it is opened in main before argument parsing and may not also serve as the
     * batch file name.
     */
    private static final String coregenLogFile =  "coregen.log";
    /**
     * Shared ini file name, tried after the per-user coregen_<user>.ini in loadIniFile.
     */
    private static final String coregenIniFile = "coregen.ini";
    private static final String coregenErrFile = "coregen.err";

	private static boolean debugEnabled = false;
	/**
	 * Defaults to true and is cleared in parseArguments when os.name starts with "Windows"; it
	 * selects the 8-character directory check and the ini save location.
	 */
	public static boolean isUnix = true;
	/**
	 * Created only in init, which main calls only in GUI mode, so it stays null in batch mode; the
	 * cursor helpers check for null.
	 */
	private static MainFrame mainFrame = null;

	/**
	 * Set true by parseArguments and cleared again when a batch file name is given.
	 */
	private static boolean useGUI = false;
	private boolean inApplet = false;

	private void printStatusMessage(String s){
		if (inApplet)
			showStatus(s);
		else
			MessageManager.debugMsg(s);
	}

	/**
	 * Prints the version and syntax, closes the log and ends the process with status -1, so
	 * callers never continue past it.
	 */
	public void usage(){
		MessageManager.statusMsg(Xworks.versionString);
		MessageManager.statusMsg("Usage: coregen [-h]");
		CommandInterpreter.closeLogFile();
		System.exit(-1);
	}

	/**
	 * Expects the install path first and an optional batch command file second; for example
	 * "coregen /opt/cg build.cmd" selects batch mode, while "coregen /opt/cg" selects the GUI.
	 */
	public void parseArguments(String[] args){

		if ((args.length < 1) || (args.length > 2)){
			usage();
		}
		String umlFileName = null;
		String pathName = null;

		for(int i = 0; i < args.length; i++){
			if((args[i].compareTo("-h") == 0)
											|| (args[i].compareTo("-help") == 0))
				usage();
			// Any other dash argument is refused, so options cannot be mixed with the positional
			// names.
			if(args[i].startsWith("-")){
				MessageManager.errorMsg("Unrecognized option " + args[i]);
				usage();
			}
			if(i == 0)
				pathName = args[i];
			else
				umlFileName = args[i];
		}
		useGUI = true;
		if (umlFileName != null){
			// The comparison ignores case, so COREGEN.LOG is refused as well.
			if (umlFileName.equalsIgnoreCase(coregenLogFile)){
				MessageManager.errorMsg("Batch file name must be different than" +
										" the CORE Generator log file " +
										"(" + coregenLogFile + ")." +
										"  Please rename your batch file.");
				usage();
			}
			if (!FileNameManager.validateFileExistance(umlFileName)){
				MessageManager.errorMsg("Could not open command file " + umlFileName);
				CommandInterpreter.closeLogFile();
				System.exit(-1);
			}
			FileNameManager.setCommandFileName(umlFileName);
			useGUI = false;
		} else {
			// Popup message windows are allowed only in GUI mode.
			MessageManager.allowPopupWindows(true);
		}

		// now validate that the log file is ready to be written
		if (!FileNameManager.validateFileWritable(coregenLogFile)){
			CommandInterpreter.closeLogFile();
			System.exit(-1);
		}

		FileNameManager.init(pathName);
		try {
			// Records the install path as the CoreGenPath property through the same command syntax
			// the ini files use; a failure here is ignored.
			CommandInterpreter.execute("SET " + XworksTypes.XWORKSPATH + "= " + pathName);
		} catch (Exception e) {
		}
		String sep = System.getProperty("file.separator");
		// Images are looked up in the image subdirectory of the install path.
		WidgetGlobals.setImagePath(pathName + sep + "image");
		// Now try to determine if we are running on unix
		String os = System.getProperty("os.name");
		os.toLowerCase();
		// Only a name starting with "Windows" counts as non-Unix; any other OS keeps isUnix true.
		if (os.startsWith("Windows"))
			isUnix = false;

	}


	public static boolean GUI(){
		return useGUI;
	}

	/**
	 * Return version string
     */
	public static String getVersion(){
		return version;
	}

	/**
	 * Return the application name and the version string
     */
	public static String getVersionString(){
		return versionString;
	}

	private static void ensureCorrectVersion(){
		String versionstr = System.getProperty("java.version");
		if (!versionstr.equals(javaVersion)){
			MessageManager.errorMsg("Wrong version of java.  " + APPLICATIONNAME +
			                    " needs " + javaVersion + ", but you are running " +
							System.getProperty("java.version"));
			CommandInterpreter.closeLogFile();
			System.exit(-1);
		}
	}

	/**
	 * Validates whether or not the core generator directory paths are set correctly. It continues to
	 * check on the return values in order to provide user list of invalid properties/.ini file entries.
     */
	public static boolean validateXworksPaths(){

		boolean correctPaths = true;

		if (!FileNameManager.validateDirectoryExistance(FileNameManager.getXworksPath())){
			correctPaths = false;
		}
		// ProjectPath comes from the loaded ini settings, so this check must run after
		// loadIniFile.
		String projectPath = xworksProps.getProperty(XworksTypes.PROJECTPATH);
		if (!FileNameManager.validateDirectoryWritable(projectPath)){
			correctPaths = false;
		} else { // make sure each directory in ProjectPath name is at most 8 chars
			// On Windows each path segment between separators is measured; for
			// "C:\proj\longdirectory" the segments are 2, 4 and 13 characters, so the third
			// triggers the warning and an immediate false.
			if (!isUnix){
				String sep = System.getProperty("file.separator"); // "\\"
				int curindex = 0;
				int nextindex = 0;
				do {
					nextindex = projectPath.indexOf(sep,curindex);
					int endindex = (nextindex != -1) ?
														nextindex : projectPath.length();
					int dirlen = endindex - curindex;
					int whiteExt = 8;
					if (dirlen > whiteExt){
						MessageManager.warningMsg("Your ProjectPath '" +
										projectPath + "' should not contain " +
										"any directory names longer than " + whiteExt +
										" characters.");
						return false;
					}
					// Steps past the separator; when none remains, nextindex is -1, the final
					// segment has just been measured and the loop ends.
					curindex = nextindex + 1;
				} while (nextindex != -1);
			}
		}
		return correctPaths;
	}

	/**
	 * Order matters: the log opens before parsing because parse errors close it, the user name is
	 * stored before loadIniFile builds coregen_<user>.ini from it, and the ini is loaded before
	 * paths are validated since ProjectPath comes from it.
	 */
	public static void main(String[] args){
		Xworks app = new Xworks();

		MessageManager.disableDebug();

		MessageManager.setApplicationName(APPLICATIONNAME);

		MessageManager.debugMsg("Entering CoreGen");
		CommandInterpreter.openLogFile(coregenLogFile);

		app.parseArguments(args);

		String startString = "Starting CoreGen located at " + FileNameManager.getXworksPath() + " ...";
		if (app.inApplet)
			app.showStatus(startString);
		else
			MessageManager.debugMsg(startString);

		// Falls back to "nouser" when user.name is unset, giving coregen_nouser.ini.
		String logname = System.getProperty("user.name", "nouser");
		Xworks.xworksProps.put(XworksTypes.USERNAME, logname);

		if (!loadIniFile()){
			CommandInterpreter.closeLogFile();
			System.exit(-1);
		}

		if (!validateXworksPaths()){
			MessageManager.errorMsg("Directory paths are improperly specified.  Please check your coregen.ini file.");
			CommandInterpreter.closeLogFile();
			System.exit(-1);
		}

		// init creates the main frame, so GUI mode has a window to show the wait cursor while
		// products, taxonomy and plug-ins load.
		if (useGUI){
			app.init();
		}

		ProductManager.init();

		if (useGUI){
			Cursor cWait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			if (mainFrame != null)
				mainFrame.setCursor(cWait);
		}

		// The single entry already joins two directories with the path separator; with install
		// path /opt/cg on Unix, taxPath becomes "/opt/cg/vhdl:/opt/cg/ip".
		String[] taxStrings = {
								  FileNameManager.getXworksPath() + File.separator + "vhdl" + File.pathSeparator +
								  FileNameManager.getXworksPath() + File.separator + "ip"
							  };
		String taxPath = "";
		for(int i = 0; i < taxStrings.length; i++){
			if(i > 0)
				taxPath += File.pathSeparator;
			taxPath += taxStrings[i];
		}

		TaxonomyBuilder.buildTaxonomy(taxPath);
		// Plug-ins are searched in vhdl, lib and ip under the install path, one more directory
		// than the taxonomy uses.
		String[] plugInStrings = {
									 FileNameManager.getXworksPath() + File.separator + "vhdl" + File.pathSeparator +
									 FileNameManager.getXworksPath() + File.separator + "lib" + File.pathSeparator +
									 FileNameManager.getXworksPath() + File.separator + "ip"
								 };
		String plugInPath = "";
		for(int i = 0; i < plugInStrings.length; i++){
			if(i > 0){
				plugInPath += File.pathSeparator;
			}
			plugInPath += plugInStrings[i];
		}
		PlugInFinder.findPlugIns(plugInPath);

		if (useGUI){
			app.addTreeToFrame();

			mainFrame.showControlWindow();

			Cursor cdefault = Cursor.getDefaultCursor();
			// Restores the normal cursor that was set to waiting during startup.
			mySetCursor(cdefault);

		} else {
			// at this point, read the batch command file in
			try {
				// In batch mode the command file checked in parseArguments is read through
				// CommandInterpreter; any error, including a command failure raised as a general
				// exception, ends the run with status -1.
				BufferedReader inCmdFile = new BufferedReader(new FileReader(FileNameManager.getCommandFileName()));
				MessageManager.debugMsg("about to read command file");
				CommandInterpreter.readStream(inCmdFile);
			} catch (FileNotFoundException e) {
				MessageManager.errorMsg("Can't open batch file " + FileNameManager.getCommandFileName());
				CommandInterpreter.closeLogFile();
				System.exit(-1);
			} catch (IOException e) {
				MessageManager.errorMsg("Error reading batch file " + FileNameManager.getCommandFileName());
				CommandInterpreter.closeLogFile();
				System.exit(-1);
			} catch (Exception e) {
				MessageManager.errorMsg("Errors found in batch file " + FileNameManager.getCommandFileName() +
				                    ".  Execution terminated.");
				CommandInterpreter.closeLogFile();
				System.exit(-1);
			}
		}
		MessageManager.debugMsg("end of Xworks.main()");

	}

	/**
	 * Builds the main frame titled with the version string and shows the wait cursor on it; main
	 * calls this only in GUI mode.
	 */
	public void init(){

		mainFrame = new MainFrame(Xworks.getVersionString());

		Cursor cWait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		if (mainFrame != null)
			mainFrame.setCursor(cWait);
	}

	/**
	 * Must follow init, since it dereferences mainFrame.
	 */
	public void addTreeToFrame(){
		mainFrame.addTree();
		mainFrame.show();
	}

	/**
	 * XC4000 and Spartan selections accept modules naming xc4000 or naming no family; Virtex needs
	 * "virtex" in the module's family, and any other selection, including Spartan II and unknown,
	 * needs "spartan_ii".
	 */
	public static boolean canGenerate(TaxonomyModule tm){

		String familystr = getFamily();
		boolean allFam = false;
		if (familystr.equals(XworksTypes.FAMILY_X4K))
			allFam = true;
		if (familystr.equals(XworksTypes.FAMILY_SPARTAN))
			allFam = true;

		String archContains = "xc4000";
		if (!allFam){
			String virtex = XworksTypes.FAMILY_VIRTEX;
			if (familystr.equals(virtex))
				archContains = "virtex";
			else
				archContains = "spartan_ii";
		}

		// The module's family is lowercased and trimmed before the substring test; with Virtex
		// selected and a module family "Virtex, VirtexE", the test sees "virtex, virtexe", which
		// contains "virtex", so the result is true.
		String s = tm.getProperty(TaxonomyModule.CHIPFAMILY,"");
		s = s.toLowerCase().trim();

		// A module with no family is accepted only when allFam is set.
		if (s.equals(""))
		{
			return allFam;
		}

		if (s.indexOf(archContains) != -1)
		{
		  return true;
		} else	{
		  return false;
		}

    }

	/**
	 * Matches the EllarelFamily setting case-sensitively against the four family constants; a
	 * missing or other value gives FAMILY_UNKNOWN.
	 */
	public static String getFamily(){
	// send over which family is specified in coregen.ini
	String superFam = xworksProps.getProperty(XworksTypes.XILINXFAMILY,"");
		if (superFam.equals(XworksTypes.FAMILY_X4K))
			return XworksTypes.FAMILY_X4K;

		if (superFam.equals(XworksTypes.FAMILY_VIRTEX))
			return XworksTypes.FAMILY_VIRTEX;

		if (superFam.equals(XworksTypes.FAMILY_SPARTAN))
			return XworksTypes.FAMILY_SPARTAN;

		if (superFam.equals(XworksTypes.FAMILY_SPARTANII))
			return XworksTypes.FAMILY_SPARTANII;

		return XworksTypes.FAMILY_UNKNOWN;
    }

	/**
	 * Unlike getFamily(), the name matches ignore case, but the prefix test does not, so "Xc4005"
	 * gets the unrecognized-family warning rather than the obsolete one.
	 */
	public static String getFamily(String s){
	// map a family name to a known family; obsolete XC4 settings and
	// unrecognized names fall back to the XC4000 family with a warning

		if (s.equalsIgnoreCase(XworksTypes.FAMILY_X4K))
			return XworksTypes.FAMILY_X4K;
		if (s.equalsIgnoreCase(XworksTypes.FAMILY_VIRTEX))
			return  XworksTypes.FAMILY_VIRTEX;
		if (s.equalsIgnoreCase(XworksTypes.FAMILY_SPARTAN))
			return  XworksTypes.FAMILY_SPARTAN;
		if (s.equalsIgnoreCase(XworksTypes.FAMILY_SPARTANII))
			return  XworksTypes.FAMILY_SPARTANII;
		boolean def = true;
		if (s.startsWith("XC4"))
			 def = false;
		if (s.startsWith("xc4"))
			 def = false;

		if (!def){
			MessageManager.warningMsg("You have specified the target " +
								"architecture family as " + s + ".  This " +
								"setting is obsolete and the family has been " +
								"set to " + XworksTypes.FAMILY_X4K + ".  To target a different architecture " +
								"family use the options dialog or change your " +
								".ini or batch file.  Note that future " +
								"versions of CORE Generator may not " +
								"support this family setting.");
		}
		else
		{
			MessageManager.warningMsg("Unrecognized target architecture family " + s +
							".  This setting will default to " + XworksTypes.FAMILY_X4K +
								".  To target a different architecture family use the "+
								"options dialog or change your .ini or batch file.");
		}
		return XworksTypes.FAMILY_X4K;
	}

	/**
	 * Tries four names in order and reads the first that opens: coregen_<user>.ini and coregen.ini
	 * in the working directory, then the same two names in the wkg subdirectory; for user builder
	 * the first try is coregen_builder.ini.
	 */
	public static boolean loadIniFile(){
		String username = xworksProps.getProperty(XworksTypes.USERNAME);
		// let's figure out which parameters we want to use for the file name
		String userIni = "coregen_" + username + ".ini";
		String iniName = null;
		FileReader inStream = null;
		for (int i = 0 ; i < 4 ; i++){
			switch (i){
			case 0:
				iniName = userIni;
				break;
			case 1:
				iniName = coregenIniFile;
				break;
			case 2:
				iniName = FileNameManager.getFileInSubDir("wkg",userIni);
				break;
			case 3:
				iniName = FileNameManager.getFileInSubDir("wkg",coregenIniFile);
				break;
			}
			try {
				inStream = new FileReader(iniName);
			} catch (FileNotFoundException e) {
				// Only failure of the last candidate is an error; earlier misses fall through to
				// the next name.
				if (i == 3){
					MessageManager.errorMsg("Can't open initialization file " + iniName);
					return false;
				}
			}
			if (inStream != null)
				break;
		}
		try {
			// Each line is run as a command, so SET lines here fill the property tables; a command
			// error exits the process instead of returning false.
			CommandInterpreter.readStream(new BufferedReader(inStream));
		} catch (IOException ioe) {
			MessageManager.errorMsg("Error reading initialization file " + iniName);
			return false;
		} catch (Exception e) {
			MessageManager.errorMsg("Errors found in initialization file " + iniName +
			                    ".  Executation terminated.");
			CommandInterpreter.closeLogFile();
			System.exit(-1);
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
			}
		}
		MessageManager.debugMsg("Just read " + iniName);
		return true;

	}

	/**
	 * With a null name, saves to coregen_<user>.ini in the working directory on Unix or under
	 * <CoreGenPath>/wkg on Windows; both are names loadIniFile tries.
	 */
	public static boolean writeIniFile(String f){
		String iniName;
		if (f == null){
			String username = xworksProps.getProperty(XworksTypes.USERNAME);

			iniName = "coregen_" + username + ".ini";
			if (!isUnix){
				String pathname = xworksProps.getProperty(XworksTypes.XWORKSPATH);
				String sep = System.getProperty("file.separator");
				iniName = pathname + sep + "wkg" + sep + iniName;
			}
			f = iniName;
		}

		OutputStreamWriter fw = null;
		try {
			fw= new FileWriter(f);
		} catch (IOException ioe) {
			MessageManager.errorMsg("Error opening " + f);
			return false;
		}
		PrintWriter outStream = new PrintWriter(fw);

		String value;
		// Only keys listed in XworksTypes.allTypes are saved, each table in turn with its own
		// command word, so reading the file back rebuilds all three layers; unset keys are
		// skipped.
		for (int i = 0 ; i < XworksTypes.allTypes.length ; i++) {
			iniName = XworksTypes.allTypes[i];
			value = xworksProps.getProperty(iniName);
			if (value != null){
				// Lines take the form "SET ProjectPath = value".
				outStream.println("SET " + iniName + " = " + xworksProps.getProperty(iniName));
			}
		}

		for (int i = 0 ; i < XworksTypes.allTypes.length; i++) {
			iniName = XworksTypes.allTypes[i];
			value = globalProps.getProperty(iniName);
			if (value != null){
				outStream.println("GSET " + iniName + " = " + globalProps.getProperty(iniName));
			}
		}

		for (int i = 0; i < XworksTypes.allTypes.length ; i++) {
			iniName = XworksTypes.allTypes[i];
			value = localProps.getProperty(iniName);
			if (value != null){
				outStream.println("LSET " + iniName + " = " + localProps.getProperty(iniName));
			}
		}

		try {
			fw.close();
		} catch (IOException e) {
			MessageManager.errorMsg("Error closing " + f);
			return false;
		}

		return true;
	}

	/**
	 * Keeps the local flag and MessageManager's debug output in step.
	 */
	public static void enableDebug(){
		debugEnabled = true;
		MessageManager.enableDebug();
	}

    public static void mySetCursor(Cursor c){
    if (mainFrame != null)
 		mainFrame.setCursor(c);
    }

	public static void disableDebug(){
		debugEnabled = false;
		MessageManager.disableDebug();
	}

	static public boolean getDebug() {return debugEnabled;}


	public static MainFrame getMainFrame(){
		return mainFrame;
	}

	/**
	 * Closes the log before ending the process, like the other exit paths here.
	 */
	public static void exit(int exitstat){
		CommandInterpreter.closeLogFile();
		System.exit(exitstat);
	}

	public static XworksProperties xworksProps = new XworksProperties();   // These are all the general XWORKS properties.
	// They may be overridden by Globals, which may be overridden by Locals.
	public static XworksProperties globalProps = new XworksProperties();
	public static XworksProperties localProps = new XworksProperties();
}
