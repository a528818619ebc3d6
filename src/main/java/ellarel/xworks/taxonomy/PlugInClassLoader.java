package ellarel.xworks.taxonomy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;

import ellarel.util.MessageManager;

/**
 * Loads plug-in classes from one directory, defining each class itself and falling back to the
 * system loader otherwise. Classes it defines are cached by name.
 */
public class PlugInClassLoader extends ClassLoader
{
  private File   directory;
  private String CLASS_SUFFIX = ".class";
  private Hashtable cache = new Hashtable();
  
  /**
   * Throws IOException if path does not exist or is not a directory, so a constructed loader
   * always has a directory.
   */
  public PlugInClassLoader(String path) throws IOException {
    directory = new File( path );
    if ( !directory.exists() ) {
      MessageManager.debugMsg( "No such directory: " + path );
      IOException e =
	new IOException( "No such directory: " + path );
      directory = null;
      throw e;
    } else if ( ! directory.isDirectory() ) {
      MessageManager.debugMsg( "Not a directory: " + path );
      IOException e =
	new IOException( "Not a directory: " + path );
      directory = null;
      throw e;
    }
  }
  
  private byte[] loadClassData(String name)
  {
    // Create a File object for the class file. This will have the
    // directory and .class extension, so we convert all '.' characters
    // to '/' characters. To be OS independent, we used the system
    // defined file separator character.
    String file_name = name.replace('.', File.separatorChar);
    // The class name maps to a path under the directory; on Unix "a.b.C" becomes a/b/C.class.
    File file = new File(directory, file_name + CLASS_SUFFIX);

    // Check that the file is readable
    if (file.canRead()) {
      try {
        // Create a byte array big enough to hold the bytes
        byte[] b = new byte[(int) file.length()];
        // Now read those bytes into the array
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
          in.readFully(b);
        } finally {
          in.close();
        }
        return b;
      }
      catch (IOException e)
      {
        MessageManager.errorMsg("Error reading class file: " + e);
      }
    }
    // If anything goes wrong
    return null;
  }

  /**
   * Checks the cache, then the directory, then the system loader. Synchronized so two threads
   * cannot both define the same name.
   */
  public synchronized Class loadClass(String name, boolean resolve)
		       throws ClassNotFoundException,ClassFormatError
  {
    // See if the class has already been loaded
    Class result = (Class)cache.get( name );
    if (result == null) {
      // If not, try to load the class data from the directory
      byte[] data = loadClassData( name );
      if ( data != null ) {
        try {
          // A readable file defines the class here even if the system loader could also supply it.
          result = defineClass( name, data, 0, data.length );
        } catch ( ClassFormatError e ) {
          MessageManager.errorMsg( "Problem in class format" );
          throw e;
        } catch ( Exception e ) {
	  // Any other exception is reported as ClassNotFoundException and skips the system-loader fallback.
	  MessageManager.errorMsg( "caught: " + e );
	  throw new ClassNotFoundException( name, e );
	}
        // Add the result to the cache of already loaded classes
        cache.put( name, result );
        // If required, resolve the class before returning it
        if (resolve && result != null)
          resolveClass(result);
      }
      // Reached when the file was missing or unreadable. findSystemClass throws
      // ClassNotFoundException if the name is not found there either.
      if (result == null) {
	// Otherwise, fall back to the system class loader
	result = findSystemClass(name);
      }
    }
    return result;
  }

  // A main() method for testing
  public static void main(String[] args)
  {
    // Check that the correct number of arguments were specified
    if (args.length < 2 ) return;

    // Usage: path then fully qualified class name. With fewer arguments it returns without a
    // message.
    String path = args[0];
    String name = args[1];
    
    MessageManager.statusMsg( "name = " + name );
    MessageManager.statusMsg( "path = " + path );
    PlugInClassLoader loader = null;
    try {
      loader = new PlugInClassLoader( path );
    } catch ( IOException e ) {
      MessageManager.errorMsg( "Couldn't create the class loader." );
      return;
    }
    MessageManager.statusMsg( "created class loader" );
    
    try {
      loader.loadClass(name,true);
    } catch (ClassNotFoundException e) {
      MessageManager.errorMsg("Class " + name + " was not found.");
    } catch (ClassFormatError e) {
      MessageManager.errorMsg("Class " + name + " has format error." );
    } catch (NoClassDefFoundError e) {
      MessageManager.errorMsg( "got exception:" + e );
    }
  }
}
