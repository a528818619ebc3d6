/*
 * Builds one shared registry of plug-in descriptors keyed by plug-in name, gathered from the
 * directories of a path-separator list. For each directory it either reads a lookup file that
 * lists descriptor paths, or walks the directory tree collecting files whose names end in one of
 * the descriptor suffixes. Each descriptor is loaded as a Properties file, given its directory and
 * file name, checked for required keys and wrapped in a PlugInModule, and a later one with the
 * same name replaces the earlier one. The static getters then ask the stored module for a fresh
 * instance of the wanted type. main writes the lookup file for given directories, using the same
 * suffix filter as the scan.
 */
package ellarel.xworks.taxonomy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import ellarel.util.MessageManager;
import ellarel.util.SubDirFilenameFilter;
import ellarel.util.SuffixFilenameFilter;
import ellarel.xworks.builder.Elaborator;
import ellarel.xworks.builder.SymbolGenerator;
import ellarel.xworks.builder.XworksPlugIn;
import ellarel.xworks.gui.CustomizerGUI;
import ellarel.xworks.gui.XworksGUIApplet;

public class PlugInFinder
{
  /**
   * Set once a full findPlugIns pass ends, so any later findPlugIns call only logs and returns;
   * findPlugInsInDirectory is public and does not check it.
   */
  private static boolean alreadySearched = false;
  
  private static String LOOKUP_FILENAME = "plugin.dog";
  public static String ELABORATOR_SUFFIX =  ".eld";
  public static String SYMBOLGENERATOR_SUFFIX = ".sgd";
  public static String CUSTOMIZERGUI_SUFFIX = ".cgd";
  public static String GUIAPPLET_SUFFIX = ".gad";
  /**
   * Shared by the directory scan and by the lookup file writer in main, so a descriptor kind is
   * found either way only if its suffix is listed here.
   */
  public static String [] plugInSuffixes = {
    ELABORATOR_SUFFIX,
    SYMBOLGENERATOR_SUFFIX,
    CUSTOMIZERGUI_SUFFIX,
    GUIAPPLET_SUFFIX };

  /**
   * Filled by parsePlugInFile and read by the getters; keyed by the descriptor's name property.
   */
  private static Hashtable plugIns = new Hashtable();

  public static void findPlugIns(String path) {
    if (alreadySearched ) {
      MessageManager.debugMsg( "Attempt to search Plug-ins again!" );
      return;
    }
    // On Unix "plugins:extra" yields "plugins" then "extra", searched in that order; if both
    // define plug-in "foo", the one from "extra" is kept because its put comes last.
    StringTokenizer st =
      new StringTokenizer( path, File.pathSeparator );
    while (st.hasMoreTokens()) {
      String thisPath = st.nextToken();
      File dir = new File( thisPath );
      findPlugInsInDirectory( dir );
    }
    // Set even when none of the directories existed or held any plug-in.
    alreadySearched = true;
  }


  public static void findPlugInsInDirectory( File dir ) {
    String subDirNames[];
    if ( !dir.exists() ) {
      MessageManager.debugMsg("No such directory: " + dir.getPath() );
      return;
    }
    // When a lookup file is present, only the entries it lists are read: the method returns after
    // reading it, so this directory and its subdirectories are not scanned.
    File dogFile = new File( dir, LOOKUP_FILENAME );
    if (dogFile.exists() && dogFile.canRead()) {
      String line;
      MessageManager.debugMsg("parsing dog file in " + dir.getPath() );
      // Look for a DOG file, and parse it instead of scanning the directories.
      BufferedReader in = null;
      try {
	in = new BufferedReader( new FileReader( dogFile ) );
	while ( ( line = in.readLine() ) != null ) {
	  line = line.trim();
	  // Lines are trimmed first, so indented comments and whitespace-only lines are skipped too.
	  if ( line.startsWith( "#" ) ) continue;
	  if ( line.length() < 1 ) continue;
	  // Unix path to Windows path transformation
	  if ( File.separatorChar != '/' ) {
	    // Entries are written with '/' by buildLookupForDirectory and resolved relative to this
	    // directory.
	    line = line.replace('/',File.separatorChar);
	  }
	  File plugInfile = new File( dir, line );
	  // Entries naming missing or unreadable files are dropped without a message.
	  if ( ! plugInfile.exists() ) continue;
	  if ( ! plugInfile.canRead() ) continue;
	  MessageManager.debugMsg( "parsing plugin file: " + line );
	  // The descriptor's own directory is passed rather than dir, so its class path is resolved
	  // next to the descriptor file.
	  parsePlugInFile( plugInfile, new File( plugInfile.getParent() ) );
	}
	return;
      } catch ( IOException e ) {
	MessageManager.warningMsg( "Error reading plug-in file in directory: "
		       + dir.getPath() );
	// A read error keeps the entries already parsed and still skips the directory scan.
	return;
      } finally {
	if ( in != null ) try { in.close(); } catch ( IOException e ) {}
      }
    }

    // No dog file: read in the plug-in files
    doPlugInFiles(dir);
    
    // Traverse any subdirectories
    subDirNames = dir.list( new SubDirFilenameFilter() );
    for (int i = 0; i < subDirNames.length; i++) {
      File subDir = new File( dir, subDirNames[ i ] );
      if ( subDir.isDirectory() ) {
	findPlugInsInDirectory( subDir );
      }
    }
  }


  /**
   * Handles only the files directly in dir; recursion into subdirectories is done by the caller.
   */
  private static void doPlugInFiles( File dir ) {
    // Get a list of the plug-in files in this directory
    String plugInfileNames[] = dir.list( new SuffixFilenameFilter( plugInSuffixes ) );
    if ( plugInfileNames.length == 0 ) return;

    // Parse each plug-in file
    for ( int i = 0; i < plugInfileNames.length; i++ ) {
      File plugInfile = new File( dir, plugInfileNames[ i ] );
      parsePlugInFile( plugInfile, dir );
    }
  }


  /**
   * Loads one descriptor, adds where it came from, validates it and registers the resulting module
   * under its name.
   */
  private static void parsePlugInFile( File plugInFile, File plugInDir ) {
    Properties props = new Properties();
    String name;

    MessageManager.debugMsg( "Parsing Plug-in file: " + plugInFile.getPath() );
    FileInputStream fis = null;
    try {
      fis = new FileInputStream( plugInFile );
      props.load( fis );
    } catch ( IOException e ) {
      MessageManager.errorMsg( "Error reading plug-in file: "
			       + plugInFile.getPath() );
      return;
    } finally {
      if ( fis != null ) try { fis.close(); } catch ( IOException e ) {}
    }
    
    name = props.getProperty( PlugInModule.NAME );
    String dir = plugInDir.getPath();
    String fileName = plugInFile.getName();
    // Added after loading, so any directory or filename entries written in the descriptor itself
    // are overwritten by the real location.
    props.put( PlugInModule.DIRECTORY, dir );
    props.put( PlugInModule.FILENAME, fileName );

    // The two keys just added are always present, so this in effect requires name, classname and
    // path in the descriptor.
    if ( ! validatePlugInProperties( props ) ) {
      MessageManager.errorMsg( "Error in Plug-in: " + plugInFile.getPath() );
      return;
    }

    // The module constructor also writes the class directory into the same props.
    PlugInModule plugInMod = new PlugInModule( name, props );
    
    // A duplicate is only reported; addPlugInModule below still replaces the earlier module with
    // this one.
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm != null ) {
      MessageManager.warningMsg( "Multiple definitions for Plug-in " + name );
      MessageManager.debugMsg( "First from:" +
			       pm.getProperty( PlugInModule.DIRECTORY )
			       + File.separator
			       + pm.getProperty( PlugInModule.FILENAME )
        	     );
      MessageManager.debugMsg( "New   from:" +
			       plugInMod.getProperty( PlugInModule.DIRECTORY )
			       + File.separator
			       + plugInMod.getProperty( PlugInModule.FILENAME )
			       );
    }
    boolean result = addPlugInModule( plugInMod );
    if ( result == false )  {
      MessageManager.debugMsg( "Couldn't add Plug-in" + name );
    }
  }


  private static boolean validatePlugInProperties( Properties props ) {
    String name = props.getProperty(PlugInModule.NAME);
    String className = props.getProperty(PlugInModule.CLASSNAME);
    String classFilePath = props.getProperty(PlugInModule.CLASSPATH);
    String directory = props.getProperty(PlugInModule.DIRECTORY);
    String filename = props.getProperty(PlugInModule.FILENAME);

    if ( name == null ) return false;
    if ( className == null ) return false;
    if ( classFilePath == null ) return false;
    if ( directory == null ) return false;
    if ( filename == null ) return false;
    
    return true;
  }


  private static boolean addPlugInModule( PlugInModule plugInMod ) {
    if ( plugInMod == null ) return false;
    // Hashtable.put replaces any module already stored under the same name.
    plugIns.put( plugInMod.getName(), plugInMod );
    return true;
  }

  public static PlugInModule getPlugInModule( String name ) {
    if ( name == null ) return null;
    return (PlugInModule)plugIns.get( name );
  }
  
  /**
   * Each call returns a new instance; null when the name is unknown, the class cannot be loaded or
   * instantiated, or the instance is not an XworksPlugIn.
   */
  public static XworksPlugIn getPlugIn( String name ) {
    if ( name == null ) return null;
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm == null ) return null;
    else return pm.getXworksPlugIn();
  }
  
  /**
   * Same lookup as getPlugIn, returning null unless the new instance is an Elaborator.
   */
  public static Elaborator getPlugInElaborator( String name ) {
    if ( name == null ) return null;
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm == null ) return null;
    else return pm.getElaborator();
  }
  
  public static SymbolGenerator getPlugInSymbolGenerator( String name ) {
    if ( name == null ) return null;
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm == null ) return null;
    else return pm.getSymbolGenerator();
  }
  
  public static CustomizerGUI getPlugInCustomizerGUI( String name ) {
    if ( name == null ) return null;
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm == null ) return null;
    else return pm.getCustomizerGUI();
  }
  
  public static XworksGUIApplet getXworksGUIApplet( String name ) {
    if ( name == null ) return null;
    PlugInModule pm = (name==null) ? null : (PlugInModule)plugIns.get( name );
    if ( pm == null ) return null;
    else return pm.getXworksGUIApplet();
  }

  /**
   * Writes a lookup file into each directory given; with no arguments only the usage message is
   * printed, as the loop does not run.
   */
  public static void main( String args[] ) {
    if (args.length < 1 ) {
      MessageManager.errorMsg( "Usage: java "
			       + (new PlugInFinder()).getClass().getName()
			       + " dir1 [dir2] [etc.]" );
    }
    for ( int i = 0; i < args.length; i++ ) {
      File dir = new File( args[ i ] );
      File outFile = new File( dir, LOOKUP_FILENAME );
      try {
	FileWriter outWriter = new FileWriter( outFile );
	PrintWriter out = new PrintWriter( outWriter );
	MessageManager.statusMsg( "Writing " + LOOKUP_FILENAME + " for "
				  + dir.getPath() );
	// A null parent makes top-level entries start with '/', e.g. "/foo.eld"; File(dir, "/foo.eld")
	// turns the child into a relative path, so reading it back still resolves under dir.
	buildLookupForDirectory( dir, null, out );
	outWriter.close();
      } catch ( IOException e ) {
	MessageManager.errorMsg( "Error writing " + outFile.getPath() );
      }
    }
  }
  
  private static void buildLookupForDirectory( File dir, String parentDir,
					       PrintWriter out ) {
    String curDir;
    String subDirNames[];
    if ( !dir.exists() ) {
      MessageManager.debugMsg( "No such directory: " + dir.getPath() );
      return;
    }

    // Construct the current directory name
    if ( parentDir == null )curDir = "";
    else if ( parentDir.length() < 1  ) {
      curDir = dir.getName();
    } else {
      curDir = parentDir + '/' + dir.getName();
    }

    // Get a list of the plug-in files in this directory
    String plugInfileNames[] = dir.list(new SuffixFilenameFilter( plugInSuffixes) );

    // Add the plug-in file lines to the dog file
    for ( int i = 0; i < plugInfileNames.length; i++ ) {
      out.println( curDir + '/' + plugInfileNames[ i ] );
    }

    // Traverse any subdirectories
    subDirNames = dir.list( new SubDirFilenameFilter() );
    for ( int i = 0; i < subDirNames.length; i++ ) {
      File subDir = new File( dir, subDirNames[ i ] );
      if ( subDir.isDirectory() ) {
	buildLookupForDirectory( subDir, curDir, out );
      }
    }
  }



}
