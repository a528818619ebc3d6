package ellarel.xworks.taxonomy;

import java.util.Properties;
import java.util.StringTokenizer;

import ellarel.util.MessageManager;

/**
 * The TaxonomyModule objects are what show up for browsing by the user.
 */

public class TaxonomyModule {

	/**
	 * Keys read from a .wai file. DIRECTORYPATH and INTERNALMODULENAME are added by
	 * TaxonomyBuilder, not read from the file.
	 */
	public static String MODULE = "module";
	public static String HIDE = "hide";

	public static String DESCRIPTION = "description";
	public static String AUTHOR = "author";
	public static String VERSION = "version";

	public static String ELABORATOR = "elaborator";
	public static String SYMBOLGENERATOR = "symbolGenerator";
	public static String CUSTOMIZERGUI = "customizerGUI";

	public static String GUIAPPLET = "xworksGUIApplet";

	public static String TAXONOMY = "taxonomy";

	public static String CHIPFAMILY = "chipFamily";
	public static String DIEEXCEPTIONS = "dieExceptions";

	public static String PATH = "path";

	public static String DIRECTORYPATH = "directoryPath";
	public static String INTERNALMODULENAME = "internalModuleName";

	/**
	 * The TaxonomyModule's name
	 */
	public String name;

	/**
	 * The TaxonomyCategory that this module belongs to.
	 */
	private TaxonomyCategory parent;

	/**
	 * the properties for this thing
	 */
	private Properties properties;

	/**
	 * Constructor.
	 *
	 * @params name			the module's name
	 * @params modProps		the module's properties
	 */

	TaxonomyModule(String name, Properties modProps) {
		this.name = name;
		properties = modProps;
	}

	/**
	 * Constructor that creates a copy of the module. Parent is set to null.
	 */

	TaxonomyModule(TaxonomyModule that) {

		name = that.name;
		// The copy shares the same Properties object, so a change through one module shows in all
		// its copies.
		properties = that.getProperties();

		parent = null;
	}

	/*
	 * Method: getName()
	 *
	 * Description: returns this module's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get this module's parent in the hierarchy.
	 */
	public TaxonomyCategory getParent() {
		return parent;
	}

	/**
	 * Set this module's parent in the hierarchy.
	 */
	public void setParent(TaxonomyCategory parent) {
		this.parent = parent;
	}

	/**
	 * Return this module's properties.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Return the property, or null if not found.
	 */
	public String getProperty(String name) {
		// Only this form trims the value. getProperty(key, def) returns it untrimmed.
		String property = properties.getProperty(name);
		if (property == null)
			return property;
		else
			return property.trim();
	}

	/**
	 * Return the property, or def if not found.
	 */
	public String getProperty(String key, String def) {
		return properties.getProperty(key, def);
	}

	/*
	 * Method: getTaxonomyCategories()
	 *
	 * Description: returns the taxonomy categories that this module belongs to.
	 * If it doesn't say it belongs to any, returns an empty array.
	 */
	public String[] getTaxonomyCategories() {
		String cats = properties.getProperty(TAXONOMY, "");
		// The taxonomy value may list several categories separated by whitespace. A missing or
		// blank value gives an empty array.
		StringTokenizer st = new StringTokenizer(cats);
		int n = st.countTokens();
		if (n < 1) {
			MessageManager.debugMsg("TaxonomyModule "
									+ name + " has no categories.");
			return new String[0];
		}

		String cat[] = new String[n];
		for (int i = 0; i < n; i++) {
			cat[i] = st.nextToken();
		}
		return cat;
	}

	/* Returns the raw module path (the value of the PATH property). */

	public String path() {
		return properties.getProperty(PATH, "");
	}

	/**
	 * Returns a String that contains the full hierarchy of the module.
	 * The full hierarchy of a category is made up of its parent's name,
	 * its parent's parent's name, etc., going up to until there are no
	 * more ancestor nodes.  Then, we append the name of this module as the last component.
	 */
	public String getCategoryHierarchy() {
		if (parent != null) {
			String s = parent.getCategoryHierarchy();
			// Ends with the module name, e.g. "CORE Generator Library/LogiCORE/FIFOs/Sync FIFO".
			return s + TaxonomyBuilder.CATEGORYSEPARATOR + getName();
		}
		return getName();
	}

	/*
	 * Method: getElaborators()
	 *
	 * Description: returns the elaborators that this module has. If it doesn't
	 * specify that it has any, returns an empty array, with a warning when it
	 * has no customizer GUI either.
	 */
	public String[] getElaborators() {
		String elabs = properties.getProperty(ELABORATOR, "");
		StringTokenizer st = new StringTokenizer(elabs);
		int n = st.countTokens();
		// Returns an empty array either way. It warns only when customizerGUI is empty as well.
		if (n < 1) {
			// if there is no elaborator then this is used only to bring up the
			// gui and no products will be produced. give the user a warning
			// about this:
			elabs = properties.getProperty(CUSTOMIZERGUI, "");
			st = new StringTokenizer(elabs);
			n = st.countTokens();
			if (n == 0)
				MessageManager.warningMsg("Module "
										+ name + " cannot generate any products.");
			return new String[0];
		}

		String elab[] = new String[n];
		for (int i = 0; i < n; i++) {
			elab[i] = st.nextToken();
		}
		return elab;
	}
	
	public boolean matchesNameAndPath(String name, String path) {
		String internalModuleName = properties.getProperty(INTERNALMODULENAME, "");
		String waiPath = properties.getProperty(PATH, "");

		if (!internalModuleName.equalsIgnoreCase(name)) return false;
		// Compares against the path property from the .wai file, not DIRECTORYPATH, ignoring case.
		// Name "fifo" with path "cores/mem" needs a path of "cores/mem/fifo".
		if (!waiPath.equalsIgnoreCase(path + "/" + name)) return false;
		
		return true;
	}
	
	public void dump(String tab) {
		MessageManager.debugMsg(tab + "Module: " + name);
	}
}
