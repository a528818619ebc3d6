/*
 * Central list of property keywords and value constants shared by the property tables, the ini
 * reader and the ini writer. allTypes names the keys that XworksProperties normalizes through
 * correct and that writeIniFile saves. correct, isXworksTypeName and isObsoleteXworksTypeName all
 * compare ignoring case. The FAMILY_ values are what Xworks.getFamily compares against the
 * EllarelFamily setting.
 */
package ellarel.xworks.builder;

public class XworksTypes {

	// These are the XWORKS keywords associated with the properties we put in our Properties objects
	public static final String XWORKSPATH = "CoreGenPath";
	public static final String PROJECTPATH = "ProjectPath";
	public static final String XILINXFAMILY = "EllarelFamily";
	public static final String FAMILY_SPARTAN = "All_Spartan_Families";
	public static final String FAMILY_SPARTANII = "All_Spartan_II_Families";
	public static final String FAMILY_VIRTEX = "All_Virtex_Families";
	public static final String FAMILY_X4K = "All_XC4000_Families";
	public static final String FAMILY_UNKNOWN = "unknown";
	public static final String BUSFORMAT = "BusFormat";
	public static final String BUSFORMATANGLE = "BusFormatAngleBracket";
	public static final String BUSFORMATSQUARE = "BusFormatSquareBracket";
	public static final String BUSFORMATPAREN = "BusFormatParen";
	public static final String BUSFORMATNONE = "BusFormatNoBracket";
	public static final String COMPNAME = "Component_Name";
	public static final String MODULENAME = "ModuleName";
	public static final String MODULEPATH = "ModulePath";
	public static final String MODULETAXONOMY = "ModuleTaxonomy";
	public static final String SELECTEDPRODUCTS = "SelectedProducts";
	public static final String PRODUCT_IMPNETLIST = "ImpNetlist";
	public static final String PRODUCT_ALDECSYM = "FoundationSym";
	public static final String PRODUCT_VHDLSYM = "VHDLSym";
	public static final String PRODUCT_VHDLSIM = "VHDLSim";
	public static final String PRODUCT_VIEWSYM = "ViewSym";
	public static final String PRODUCT_VERILOGSIM = "VerilogSim";
	public static final String PRODUCT_VERILOGSYM = "VerilogSym";
	/**
	 * Plain concatenation, so the value is "ImpNetlistVHDLSym" with no separator.
	 */
	public static final String DEFAULTPRODUCTS = PRODUCT_IMPNETLIST +
												 PRODUCT_VHDLSYM;
	/**
	 * Likewise one joined string of all seven product names with no separators.
	 */
	public static final String ALLPRODUCTS =  PRODUCT_IMPNETLIST +
			   PRODUCT_ALDECSYM +
			   PRODUCT_VHDLSYM + PRODUCT_VHDLSIM + PRODUCT_VIEWSYM + PRODUCT_VERILOGSIM + PRODUCT_VERILOGSYM;
	public static final String FOUNDATIONPATH = "FoundationPath";
	public static final String ACROBATPATH = "AcrobatPath";
	public static final String ACROBATNAME = "AcrobatName";
	public static final String TARGETSYMBOLLIBRARY = "TargetSymbolLibrary";
	public static final String INSERTIOBS = "MetamorInsertIOBs";
	public static final String SIMINSERTIOBS = "SimInsertIOBs";
	public static final String SIMOBFUSCATE = "SimObfuscate";
	public static final String SIMDOXNF = "SimDoXNF";
	public static final String OVERWRITEFILES = "OverwriteFiles";
	/**
	 * Filled from the user.name system property in main and used to build the coregen_<user>.ini
	 * name.
	 */
	public static final String USERNAME = "Username";
	public static final String PROSERIESPATH = "ProSeriesPath";
	public static final String VIEWLOGICPATH = "ViewlogicPath";
	public static final String XACTPATH = "XACTPath";
	public static final String XWORKSUSERVISIBLENAME = "CORE Generator";
	public static final String XWORKSLIBROOT = "CORE_Generator_Library";
	public static final String WAIPROP_ELABORATOR = "elaborator";
	public static final String WAIPROP_ELABORATOR_NULLELABORATOR = "NullElaborator";

	/**
	 * Order here sets the line order writeIniFile uses and the first match correct returns; a key
	 * missing from this list is neither normalized nor saved.
	 */
	public static final String allTypes[] = {
												XWORKSPATH,
												PROJECTPATH,
												XILINXFAMILY,
												BUSFORMAT,
												MODULENAME,
												MODULEPATH,
												MODULETAXONOMY,
												SELECTEDPRODUCTS,
												DEFAULTPRODUCTS,
												PRODUCT_IMPNETLIST,
												PRODUCT_ALDECSYM,
												PRODUCT_VHDLSYM,
												PRODUCT_VHDLSIM,
												PRODUCT_VIEWSYM,
												PRODUCT_VERILOGSIM,
												PRODUCT_VERILOGSYM,
												FOUNDATIONPATH,
												INSERTIOBS,
												SIMINSERTIOBS,
												SIMOBFUSCATE,
												SIMDOXNF,
												OVERWRITEFILES,
												ACROBATPATH,
												ACROBATNAME,
												TARGETSYMBOLLIBRARY,
												XWORKSUSERVISIBLENAME,
												XWORKSLIBROOT,
												PROSERIESPATH,
												VIEWLOGICPATH,
												XACTPATH
											};

	/**
	 * Returns the canonical spelling of a known key, or the key unchanged; correct("busformat")
	 * gives "BusFormat" and correct("Foo") gives "Foo".
	 */
	public static final String correct(String key){
		for (int i = 0 ; i < allTypes.length ; i++){
			if (key.equalsIgnoreCase(allTypes[i]))
				return allTypes[i];
		}
		return key;
	}

	/**
	 * The three tool-path keys are also in allTypes, so they pass this check too.
	 */
	public static final boolean isXworksTypeName(String typename){

		for (int i = 0 ; i < allTypes.length ; i++){
			if (typename.equalsIgnoreCase(allTypes[i]))
				return true;
		}

		return false;
	}

	/**
	 * Flags the ProSeriesPath, ViewlogicPath and XACTPath keys, which also pass isXworksTypeName,
	 * so callers can single them out.
	 */
	public static final boolean isObsoleteXworksTypeName(String typename)
	{
		if (typename.equalsIgnoreCase(PROSERIESPATH) ||
			typename.equalsIgnoreCase(VIEWLOGICPATH) ||
			typename.equalsIgnoreCase(XACTPATH)){
			return true;
		}
		return false;
	}



}
