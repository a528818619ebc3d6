package ellarel.xworks.taxonomy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

import ellarel.util.MessageManager;
import ellarel.util.SubDirFilenameFilter;
import ellarel.util.SuffixFilenameFilter;

/**
 * Keeps the module taxonomy as one static tree under rootCategory. Every build, add and search
 * method works on that shared tree.
 */
public class TaxonomyBuilder {
	// the singleton taxonomy root
	private static TaxonomyCategory rootCategory;

	private static String LOOKUP_FILENAME = "taxonomy.dog";

	/**
	 * Set only after every entry of the path string has been processed. After that, further
	 * buildTaxonomy calls are ignored.
	 */
	private static boolean alreadyBuilt = false;

	public static String PIP_DIRNAME = "pip";

	public static String WAI_EXTENSION = ".wai";

	public static String CATEGORYSEPARATOR = "/";

	/**
	 * Return the root component of the taxonomy.
	 */
	public static TaxonomyCategory getTaxonomyRoot() {
		if (rootCategory == null)
			rootCategory = new TaxonomyCategory("CORE Generator Library");

		return rootCategory;
	}

	/**
	 * Writes a taxonomy.dog into each directory given. It lists every .wai file found below that
	 * directory, relative to it.
	 */
	public static void main(String args[]) {
		if (args.length < 1) {
			MessageManager.errorMsg("Usage: java "
					+ new TaxonomyBuilder().getClass().getName()
					+ " dir1 [dir2] [etc.]");
		} else
			for (int i = 0; i < args.length; i++) {
				File dir = new File(args[i]);
				File lookupFile = new File(dir, LOOKUP_FILENAME);
				try {
					OutputStreamWriter writer = new FileWriter(lookupFile);
					PrintWriter printWriter = new PrintWriter(writer);
					MessageManager.statusMsg("Writing " + LOOKUP_FILENAME
							+ " for " + dir.getPath());
					// A null path leaves the top directory's own name out. dir/a.wai is written as
					// "/a.wai" and dir/sub/b.wai as "sub/b.wai".
					buildLookupForDirectory(dir, null,
							printWriter);
					// PrintWriter does not throw on write errors, so only failures to open or
					// close the file reach the catch below.
					writer.close();
				} catch (IOException e) {
					MessageManager.errorMsg("Error writing "
							+ lookupFile.getPath());
				}
			}
	}

	public static void buildTaxonomy(String pathString) {

		if (alreadyBuilt) {
			MessageManager.debugMsg("Attempt to build Taxonomy again!");
			return;
		}
		// Entries are split on the platform path separator. StringTokenizer drops empty entries.
		StringTokenizer st = new StringTokenizer(pathString, File.pathSeparator);

		while (st.hasMoreTokens()) {
			String path = st.nextToken();
			buildTaxonomyForDirectory(new File(path));
		}

		alreadyBuilt = true;
	}

	/*
	 * Method: buildTaxonomyForDirectory
	 * 
	 * Description: a static method that adds modules to the taxonomy by parsing
	 * a directory and, if it finds it, the dog file.
	 */
	public static void buildTaxonomyForDirectory(File dir) {
		BufferedReader dogReader = null;

		if (!dir.exists()) {
			MessageManager.debugMsg("No such directory: " + dir.getPath());
			return;
		}

		// if it exists and is readable, parse the dog file
		File dogFile = new File(dir, LOOKUP_FILENAME);
		String line;

		if (dogFile.exists() && dogFile.canRead()) {
			MessageManager.debugMsg("parsing dog file in " + dir.getPath());
			try {
				dogReader = new BufferedReader(new FileReader(dogFile));
				while ((line = dogReader.readLine()) != null) {
					line = line.trim();
					// Lines starting with # and blank lines in a dog file are skipped.
					if (line.startsWith("#") || line.length() < 1)
						continue;
					// if we're on Windows, for example, need to change the
					// delimiter to where we find the files
					if (File.separatorChar != '/') {
						// Entries in a dog file always use '/' and are resolved relative to the
						// directory holding the dog file.
						line = line.replace('/', File.separatorChar);
					}
					File waiFile = new File(dir, line);
					if (waiFile.exists() && waiFile.canRead()) {
						MessageManager.debugMsg("parsing wai file: " + line);
						// For a dog entry, the module directory is the .wai file's own directory.
						// For a pip, it is the directory that contains the pip.
						parseWaiFile(waiFile, new File(waiFile.getParent()));
					}
				}
				// A readable dog file ends the scan: subdirectories are not searched, even ones
				// with their own dog or pip.
				return; // the dog file is the final word for this directory
			} catch (IOException e) {
				MessageManager.warningMsg("Error reading taxonomy file"
						+ " in directory: " + dir.getPath());
				return;
			} finally {
				if (dogReader != null) {
					try {
						dogReader.close();
					} catch (IOException e) {
						/* Just keep going */
					}
				}
			}
		} else
		// if there was no dog file, check the pip. if there is a pip, then
		// process that.
		if (directoryHasPlugInPreferences(dir.getPath())) {
			doWaiFiles(dir);
			return; // found a pip, so that's the final word about whatever the
			// other subdirectories might have in their pips
		}

		// recursively process subdirectories (dogs and pips)
		String dirs[] = dir.list(new SubDirFilenameFilter());
		if (dirs == null)
			return;
		for (int i = 0; i < dirs.length; i++) {
			File subdir = new File(dir, dirs[i]);
			if (subdir.isDirectory())
				buildTaxonomyForDirectory(subdir);
		}
		return;
	}

	private static void buildLookupForDirectory(File dir, String path,
			PrintWriter out) {
		String newPath;

		if (!dir.exists()) {
			MessageManager.debugMsg("No such directory: " + dir.getPath());
			return;
		}

		// The path is null only at the top, "" one level down, and otherwise the slash-joined
		// names below the top directory.
		if (path == null)
			newPath = "";
		else if (path.length() < 1)
			newPath = dir.getName();
		else
			newPath = path + "/" + dir.getName();

		String waiFilenames[] = dir.list(new SuffixFilenameFilter(WAI_EXTENSION));
		for (int i = 0; i < waiFilenames.length; i++)
			out.println(newPath + "/" + waiFilenames[i]);

		String dirs[] = dir.list(new SubDirFilenameFilter());
		for (int i = 0; i < dirs.length; i++) {
			File subdir = new File(dir, dirs[i]);
			if (subdir.isDirectory())
				buildLookupForDirectory(subdir, newPath, out);
		}
		return;
	}

	/*
	 * Method: directoryHasPlugInPreferences
	 * 
	 * Description: returns true if the directory contains a plug-in preferences
	 * directory.
	 */
	public static boolean directoryHasPlugInPreferences(String path) {
		// Only existence is checked, so a plain file named pip also counts.
		String pipDirname = path + File.separator + PIP_DIRNAME;
		File pipDir = new File(pipDirname);
		if (pipDir.exists()) {
			MessageManager.debugMsg("plug-in directory found: " + path);
			return true;
		}
		return false;
	}

	/* parses every wai file found in the pip directory */
	public static void doWaiFiles(File dir) {
		File pipDir = new File(dir, PIP_DIRNAME);
		String pipFiles[] = pipDir.list(new SuffixFilenameFilter(
				WAI_EXTENSION));
		if (pipFiles == null || pipFiles.length == 0)
			return;

		for (int i = 0; i < pipFiles.length; i++) {
			File waiFile = new File(pipDir, pipFiles[i]);
			parseWaiFile(waiFile, dir);
		}

	}

	/*
	 * Method: parseWaiFile
	 * 
	 * Description: parses a WAI file, creates a Module, and adds it to the
	 * taxonomy.
	 */
	public static void parseWaiFile(File waiFile, File dir) {
		FileInputStream in;
		Properties props = new Properties();
		TaxonomyModule module;
		String name;

		MessageManager.debugMsg("Parsing WAI file: " + waiFile.getPath());
		try {
			in = new FileInputStream(waiFile);
			props.load(in);
		} catch (IOException e) {
			MessageManager.errorMsg("Error reading plug-in file: "
					+ waiFile.getPath());
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			MessageManager.debugMsg("Error closing plug-in file: "
					+ waiFile.getPath());
			/* Just keep going */
		}

		/* add a couple of props to use later */
		name = waiFile.getName();
		// Without a module property, the display name is the file name with ".wai" kept.
		String waiModuleName = props.getProperty(TaxonomyModule.MODULE, name);
		/*
		 * replace underscores in the module name with spaces; this matches the
		 * substitution done for the taxonomy when searching it.
		 */
		String cgmodulename = fixName(waiModuleName);

		// strip out the ".wai"
		String internalModuleName = waiFile.getName().substring(0,
				waiFile.getName().length() - WAI_EXTENSION.length());
		// save the path of the directory where this module was found
		String directoryPath = dir.getPath();
		// These entries go into the same Properties object the module keeps. Copies made in
		// addTaxonomyModule share it too.
		props.put(TaxonomyModule.DIRECTORYPATH, directoryPath);
		props.put(TaxonomyModule.INTERNALMODULENAME, internalModuleName);

		MessageManager.debugMsg("internal module name is: "
				+ internalModuleName);
		MessageManager.debugMsg("directory path is      : " + directoryPath);

		/* create a new Module */
		module = new TaxonomyModule(cgmodulename, props);

		// Fails when the module lists no categories, or none under an accepted top level.
		if (!TaxonomyBuilder.addTaxonomyModule(module))
			MessageManager.debugMsg("Couldn't add Taxonomy Module "
					+ cgmodulename);
		
	}

	/*
	 * Method: addTaxonomyModule
	 * 
	 * Description: adds the module to the taxonomy under the categories which
	 * it says it belongs to. If there is more than one category specified, the
	 * module is added to each of them.
	 *  
	 */
	public static boolean addTaxonomyModule(TaxonomyModule m) {
		TaxonomyCategory category;
		StringTokenizer st;
		int numTimesAdded = 0;

		// Categories are whitespace-separated, and each one is a '/'-separated path.
		String[] cats = m.getTaxonomyCategories();
		if (cats.length == 0)
			return false;

		for (int i = 0; i < cats.length; i++) {

			// if we are going to do this more than once, clone the module

			if (i > 0)
				m = new TaxonomyModule(m);

			// if the taxonomy contains levels that don't exist, we
			// construct them.

			st = new StringTokenizer(cats[i], CATEGORYSEPARATOR);

			// start at the root of the component library

			if (rootCategory == null)
				rootCategory = new TaxonomyCategory("CORE Generator Library");

			category = rootCategory;

			// The top-level token is matched as written, underscores included; every level is
			// stored through fixName, as searchTaxonomy looks it up. "Reference_Designs/Memories"
			// files under "Reference Designs", then "Memories".
			String ss = st.nextToken();

			// only accept one of the four known top-level categories

			if (ss.equals("LogiCORE") || ss.equals("AllianceCORE")
					|| ss.equals("Reference_Designs")
					|| ss.equals("User_Libraries")) {

				// Categories are found or created by a case-insensitive name match.
				category = category.subCategory(fixName(ss));

				// find (or create) categories for each component of the
				// taxonomy,
				// and then add it to the last one

				while (st.hasMoreTokens())
					category = category.subCategory(fixName(st.nextToken()));

				category.addModule(m);
				numTimesAdded += 1;
				MessageManager.debugMsg("Added " + m.name
						+ " to category " + cats[i]);
			}
		}

		// True if the module was added under at least one category.
		if (numTimesAdded > 0)
			return true;
		else
			return false;
	}

	/*
	 * Method: searchTaxonomy
	 * Description: looks up a module in the taxonomy
	 * and if it's not there, returns null
	 */
	public static TaxonomyModule searchTaxonomy(String path) {
		TaxonomyCategory category;
		StringTokenizer st;

		// The last token names the module and the others name categories, all passed through
		// fixName. A leading token equal to the root name, ignoring case, is skipped.
		st = new StringTokenizer(path, CATEGORYSEPARATOR);

		// start at the root of the component library

		if (rootCategory == null)
			rootCategory = new TaxonomyCategory("CORE Generator Library");

		category = rootCategory;

		if (rootCategory == null)
			return null;

		String name;

		boolean rootCategoryCheck=true;
		while (st.hasMoreTokens()) {
			name = st.nextToken();
			name = fixName(name);
			if (!st.hasMoreTokens())
				return category.getModule(name);

			// we don't want to check the root category, so do this

			if (rootCategoryCheck==true) {
				rootCategoryCheck = false;
				if (name.equalsIgnoreCase(category.name))
				continue;
			}

			if (rootCategoryCheck==true)
				MessageManager.debugMsg("continue doesn't work");

			category = category.getCategory(name);
			if (category == null)
				return null;
		}

		// Reached only for a path with no tokens.
		return null;

	}

	/**
	 * Search the taxonomy and return the module whose name and path match.
	 * Return null if unable to find the module.
	 */
	public static TaxonomyModule searchTaxonomy(String moduleName, String dirPath) {
		
		if (rootCategory == null)
			rootCategory = new TaxonomyCategory("CORE Generator Library");

		TaxonomyCategory category = rootCategory;
		
		if (category == null) return null;
		
		// Depth-first search of the whole tree. The first match found is returned.
		return category.searchForModule(moduleName, dirPath);
	}

	/**
	 * Underscores become spaces, so "Sync_FIFO" gives "Sync FIFO". This is applied both when
	 * building and when searching.
	 */
	private static String fixName(String name) {
		return name.replace('_', ' ');
	}
}
