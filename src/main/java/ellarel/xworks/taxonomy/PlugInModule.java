/*
 * Holds one plug-in descriptor's properties and turns its class name into a class and new
 * instances on demand. The constructor derives the class file directory from the descriptor's
 * directory and path entry. resolveClass tries the normal class lookup first and only then a
 * PlugInClassLoader rooted at that directory, keeping the class once found. Each typed getter
 * creates a fresh instance and returns it only if it has the requested type, and null otherwise;
 * load and instantiation failures are logged rather than thrown.
 */
package ellarel.xworks.taxonomy;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import ellarel.util.MessageManager;
import ellarel.xworks.builder.Elaborator;
import ellarel.xworks.builder.SymbolGenerator;
import ellarel.xworks.builder.XworksPlugIn;
import ellarel.xworks.gui.CustomizerGUI;
import ellarel.xworks.gui.XworksGUIApplet;

public class PlugInModule {

  /**
   * Keys read from the descriptor; CLASSDIRECTORY, DIRECTORY and FILENAME are filled in by code
   * rather than expected in the file.
   */
  public static String NAME = "name";
  public static String CLASSNAME = "classname";
  public static String CLASSPATH = "path";
  public static String CLASSDIRECTORY = "classfiledir";

  public static String DIRECTORY = "directory";
  public static String FILENAME  = "filename";

  private String name;
  private PlugInClassLoader classLoader;
  private Class resolvedClass;
  private Properties props;

  
  public PlugInModule( String name, Properties props ) {
    this.name = name;
    // The given Properties object is kept and written to below, so the caller's object gains the
    // class directory entry.
    this.props = props;
    String pathByMod = props.getProperty(CLASSPATH);
    String dir = props.getProperty(DIRECTORY);
    if ( pathByMod != null ) {
      // Trace: directory "/opt/plugins/foo" with path "classes" gives "/opt/plugins/foo/classes";
      // without a path entry the descriptor directory itself is used.
      String classDirString = dir + File.separator + pathByMod;
      props.put( CLASSDIRECTORY, classDirString );
    } else {
      props.put( CLASSDIRECTORY, dir );
    }
  }

  
  public String getName() {
    return name;
  }

  /**
   * May return null when neither lookup finds the class.
   */
  public Class getModuleClass() {
    resolveClass();
    return resolvedClass;
  }

  private void resolveClass() {
    // If the class is resolved, then we're done.
    if ( resolvedClass != null ) return;

    // First see if we can find the class via a normal lookup.
    try {
      resolvedClass = Class.forName( getProperty( CLASSNAME ) );
      return;
    } catch ( ClassNotFoundException e ) {
    }

    // Now try using a class loader
    if ( classLoader == null  ) {
      try {
	// The loader is created once per module and reused; if the directory is missing, nothing is
	// stored and the next call tries again.
	classLoader = new PlugInClassLoader( getProperty( CLASSDIRECTORY ) );
      } catch ( IOException e ) {
	MessageManager.errorMsg( "Couldn't create the class loader for plug-in "
				 + getProperty( CLASSDIRECTORY )
				 + getProperty( NAME ) );
	return;
      }
    }    
    try {
      // resolve is true; for names it cannot read from the directory, the loader falls back to the
      // system class loader.
      resolvedClass = classLoader.loadClass( getProperty( CLASSNAME ), true );
    } catch (ClassNotFoundException e) {
      MessageManager.errorMsg("Class " + getProperty( CLASSNAME )
			      + " in plug-in " + getProperty( NAME )
			      + " was not found.");
    } catch (ClassFormatError e) {
      MessageManager.errorMsg("Class " + getProperty( CLASSNAME )
			      + " in plug-in " + getProperty( NAME )
			      + " is corrupt." );
    } catch (NoClassDefFoundError e) {
      MessageManager.errorMsg( "Class definition not found for "
			       + getProperty( CLASSNAME )
			       + " in plug-in " + getProperty( NAME )
			       + "." );
    }
  }

  
  public Object getObject() {
    resolveClass();
    if ( resolvedClass == null ) {
      MessageManager.debugMsg( "couldn't resolve class" );
      return null;
    }
    
    // Create the instance object
    Object obj = null;
    try {
      // Uses the class's no-argument constructor, so every call yields a new object.
      obj = resolvedClass.newInstance();
    } catch ( InstantiationException e ) {
      MessageManager.errorMsg( "Problem creating plug-in: " + getProperty(NAME)
			       + " : " + e );
      return null;
    } catch ( IllegalAccessException e ) {
      MessageManager.errorMsg( "Illegal Access in plug-in: "
			       + getProperty(NAME)
			       + ", make sure the class and constructor are"
			       + " public." );
      return null;
    }
    return obj;
  }

  
  public Elaborator getElaborator() {
    Object obj = getObject();
    // instanceof is false for null, so a failed getObject also yields null here.
    if ( obj instanceof Elaborator ) {
      return (Elaborator)obj;
    } else return null;
  }

  
  public SymbolGenerator getSymbolGenerator() {
    Object obj = getObject();
    if ( obj instanceof SymbolGenerator ) {
      return (SymbolGenerator)obj;
    } else return null;
  }
  
  public CustomizerGUI getCustomizerGUI() {
    Object obj = getObject();
    if ( obj instanceof CustomizerGUI ) {
      return (CustomizerGUI)obj;
    } else return null;
  }
  
  public XworksGUIApplet getXworksGUIApplet() {
    Object obj = getObject();
    if ( obj instanceof XworksGUIApplet ) {
      return (XworksGUIApplet)obj;
    } else return null;
  }

  /**
   * Same steps as getObject, but the instance is returned only if it is an XworksPlugIn.
   */
  public XworksPlugIn getXworksPlugIn() {
    resolveClass();
    if ( resolvedClass == null ) {
      MessageManager.debugMsg( "couldn't resolve class" );
      return null;
    }
    
    // Create the instance object
    Object obj = null;
    try {
      obj = resolvedClass.newInstance();
    } catch ( InstantiationException e ) {
      MessageManager.errorMsg( "Problem creating plug-in: " + getProperty(NAME)
			       + " : " + e );
      return null;
    } catch ( IllegalAccessException e ) {
      MessageManager.errorMsg( "Illegal Access in plug-in: "
			       + getProperty(NAME)
			       + ", make sure the class and constructor are"
			       + " public." );
      return null;
    }
    if ( obj instanceof XworksPlugIn ) {
      return (XworksPlugIn)obj;
    } else return null;
  }

  
  /**
   * Returns the live object, so changes made through it affect later lookups and class resolution.
   */
  public Properties getProperties() {
    return props;
  }

  public String getProperty( String name ) {
    return props.getProperty(name);
  }

  public String getProperty( String name, String def ) {
    return props.getProperty(name,def);
  }
}
