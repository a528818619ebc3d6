package ellarel.xworks.taxonomy;

import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.util.MessageManager;
import ellarel.util.StringUtil;

/**
 * TaxonomyCategory is a node in the CORE Generator module taxonomy.
 * It's presentation in a catalog is suitable for browsing and selecting,
 * so everything belonging to a category is kept alphabetized.
 */

public class TaxonomyCategory {

	/**
	 * The Category's name
	 */
	public String name;

	/**
	 *  This category's parent in the hierarchy.
	 */
	private TaxonomyCategory parent;

	/**
	 * A Vector of subcategories.
	 */
	private Vector categories = new Vector(5, 5);

	/**
	 * A Vector of related modules.
	 */
	private Vector modules = new Vector(5, 5);

	/**
	 * Constructor.
	 * @params catName			the name this Category is to be known by
	 */

	TaxonomyCategory(String catName) {
		// Created without a parent. addCategory sets it when the category is attached to a tree.
		name = catName;
	}

	/*
	 * Method: getName()
	 *
	 * Description: returns this category's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get this category's parent in the hierarchy.
	 */
	public TaxonomyCategory getParent() {
		return parent;
	}

	/**
	 * Set this category's parent in the hierarchy.
	 */
	public void setParent(TaxonomyCategory parent) {
		this.parent = parent;
	}

	/**
	 * Get the sub-category if it exists, and if it doesn't, create
	 * it and add it to our hierarchy.
	 *
	 * @param key		the sub-category's name
	 * @return			the sub-category
	 *
	 */
	public TaxonomyCategory subCategory(String key) {

		TaxonomyCategory category = getCategory(key);
		if (category != null)
			return category;

		category = new TaxonomyCategory(key);
		addCategory(category);
		return category;
	}

	/**
	 * Add a new category.
	 *
	 * @params category		the category to be added
	 */

	public void addCategory(TaxonomyCategory category) {
		/*
		 * Place array elements in alphabetical order using insertElementAt().
		 */
		int index;

		// Inserts before the first entry that sorts equal or higher, ignoring case, so the list
		// stays sorted. Only subCategory prevents duplicate names.
		for (index = 0; index < categories.size(); index++) {
			int result = StringUtil.compareIgnoreCase(category.name,
													getCategory(index).name);
			if (result == StringUtil.LESS || result == StringUtil.EQUAL)
				break;
		}

		categories.insertElementAt(category, index);

		// Needed so that getCategoryHierarchy can walk up to the root.
		category.setParent(this);
	}

	/**
	 * Add a new TaxonomyModule
	 * @params mod			the module to add
	 */

	public void addModule(TaxonomyModule mod) {
		/*
		 * Place array elements in alphabetical order using insertElementAt().
		 */
		int index;

		// Duplicate module names are allowed. A newer module goes before an older one of the same
		// name, so getModule(String) finds the newest.
		for (index = 0; index < modules.size(); index++) {
			int result = StringUtil.compareIgnoreCase(mod.name,
													getModule(index).name);
			if (result == StringUtil.LESS || result == StringUtil.EQUAL)
				break;
		}

		modules.insertElementAt(mod, index);

		mod.setParent(this);
	}

	/**
	 * Given a category name, find the object that represents it in
	 * the stored hierarchy.  Return null if no category corresponds
	 * to the supplied key.
	 * @params key				the key corresponding to a category
	 */

	public TaxonomyCategory getCategory(String key) {
		// linear search over the subcategories
		for (int i = 0; i < numCategories(); i++) {
			TaxonomyCategory cat = (TaxonomyCategory)categories.elementAt(i);
			// Linear search with a case-insensitive match. The key must not be null.
			if (key.equalsIgnoreCase(cat.name))
				return cat;
		}

		/* No category matches that name. */
		return null;
	}

	/**
	 * Return a sub-category by its position in an container.
	 *
	 * @param index			the sub-category's position in the container
	 * @return				the requested sub-category
	 * or null (if the category hasn't been set)
	 */
	public TaxonomyCategory getCategory(int index) {
		// An index out of range gives null rather than an exception.
		if (index < 0 || index >= numCategories())
			return null;

		return(TaxonomyCategory)categories.elementAt(index);
	}

	/**
	 * Return the size of the category list
	 */
	public int numCategories() {
		return categories.size();
	}

	/**
	 * Given a module name, find the TaxonomyModule object that represents it in
	 * the stored hierarchy.  Return null if the category doesn't contain the module.
	 * @params key				the key corresponding to a module
	 */

	public TaxonomyModule getModule(String key) {
		
		for (int i = 0; i < numModules(); i++) {
			TaxonomyModule module = (TaxonomyModule)modules.elementAt(i);
			if (key.equalsIgnoreCase(module.name))
				return module;
		}

		/* No module matches that name. */
		return null;
	}

	/**
	 * Return a module by its position in an container.
	 *
	 * @param index			the module's position in the container
	 * @return				the requested module
	 * or null (if the module hasn't been set)
	 */
	public TaxonomyModule getModule(int index) {
		if (index < 0 || index >= numModules())
			return null;

		return(TaxonomyModule)modules.elementAt(index);
	}

	/**
	 * @return				the number of elements in the container
	 */
	public int numModules() {
		return modules.size();
	}

	/**
	 * Returns a String that contains the full hierarchy of the category.
	 * The full hierarchy of a category is made up of its name,
	 * it's parent's name, its parent's parent's name, etc.,
	 * going up to until there are no more ancestor nodes.
	 */
	public String getCategoryHierarchy() {
		if (parent != null) {
			String s = parent.getCategoryHierarchy();
			// Includes the root, e.g. "CORE Generator Library/LogiCORE/FIFOs".
			return s+TaxonomyBuilder.CATEGORYSEPARATOR+getName();
		}
		return getName();
	}

	/**
	 * Returns the full hierarchy of the category as an array of
	 * Strings.  This is made up of each of the category's name,
	 * all of the category's ancestors, all the way up to the root of the
	 * taxonomy.
	 */

	public String[] getCategoryHierarchyAsArray() {
		// Splitting on the separator works because names below the root come from tokens that were
		// already split on it.
		StringTokenizer st = new StringTokenizer(getCategoryHierarchy(), TaxonomyBuilder.CATEGORYSEPARATOR);

		String names[] = new String[st.countTokens()];

		for (int i = 0; i < names.length; i++)
			names[i] = st.nextToken();

		return names;
	}

	/**
	 * Search for a module with the specified name and directory path.
	 * Return the discovered TaxonomyModule or null if the module wasn't found.
	 */
	public TaxonomyModule searchForModule(String name, String path) {
		
		/* search in the modules */
		for (int i = 0; i < numModules(); i++) {
			// Modules of this category are checked before subcategories, each in alphabetical
			// order, so the first match in that order wins.
			TaxonomyModule module = getModule(i);
			if (module.matchesNameAndPath(name, path))
				return module;
		}
		
		/* search in the subcategories */
		for (int i = 0; i < numCategories(); i++) {
			TaxonomyCategory category = getCategory(i);
			TaxonomyModule module = category.searchForModule(name, path);
			if (module != null)
				return module;
		}
		
		return null;
	}
	
	public void dump(String tab) {
		MessageManager.debugMsg(tab + name + "->");

		/* dump subcategories */
		for (int i = 0; i < numCategories(); i++) {
			TaxonomyCategory category = getCategory(i);
			// Subcategories are printed before modules, and each level adds two spaces of indent.
			category.dump("  " + tab);
		}
		
		/* dump the modules */
		for (int i = 0; i < numModules(); i++) {
				TaxonomyModule module = getModule(i);
				module.dump("  " + tab);
		}
	}
}
