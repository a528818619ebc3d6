package ellarel.xworks.builder;

import java.io.File;

import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * Loads simulator classes by name through reflection.
 */
public class CGSim {
 
	//**************************************************************************
	//**************************************************************************
	// CGSim (a method, not a constructor)
	//
    public void CGSim ( )
    {

    } // end CGSim

    
    
	//**************************************************************************
	//**************************************************************************
	// loadAndInstantiateSim
	//
    public static Sim loadSim ( String moduleClassName ) throws Exception
    {
	    Sim simulatorInstance=null;	// holder for loaded simulator
	    // initialize the package name to be the root path name:
	    String className = moduleClassName;

	    // make the moduleName a valid class name
	    className = className.replace( File.separatorChar,'.');

	    // Find the name of the class by looking for:
	    // moduleName = com.ellarel.yyy in given directory string,
	    // otherwise strip off the portion preceding ellarel.

	    int index = className.lastIndexOf("com.ellarel.");

	    // The com-prefixed form is tried first so "com." is kept. Otherwise the plain "ellarel."
	    // search would strip it.
	    if ( index != -1 )
	    {
            className = className.substring( index );
	    } // end if index <> -1
	    else
	    {
		    index = className.lastIndexOf("ellarel.");
		    // lastIndexOf keeps the last occurrence, so earlier path parts are dropped. If neither
		    // prefix is found, the whole dotted string is used.
		    if ( className.lastIndexOf( "ellarel." ) != -1 )
		    {
	            className = className.substring( index );
		    } // end 
	    } // end else


	    // ---
	    // Now find and instantiate the class specified by moduleName
	    try
		{
          Class moduleClass = Class.forName( className );
          // The class needs an accessible no-argument constructor and must be a Sim. A wrong type
          // raises ClassCastException, which none of these handlers catch.
          simulatorInstance = (Sim) moduleClass.newInstance ( );
	    }
		catch( ClassNotFoundException exception )
		{
		    MessageManager.errorMsg("Couldn't find Sim "+moduleClassName+".");
			// Each failure is logged and then rethrown unchanged.
			throw(exception);
	    }
		catch( IllegalAccessException exception )
		{
		    MessageManager.errorMsg("Access violation loading Sim "+moduleClassName);
			throw(exception);
	    }
		catch( InstantiationException exception )
		{
			MessageManager.errorMsg("Could not instantiate Sim "+moduleClassName);
			throw(exception);
	    }
	    
		return( simulatorInstance );
	}

    
    
	//**************************************************************************
	//**************************************************************************
	// loadAndInstantiateSim
	//
    public static Sim loadSim ( TaxonomyModule taxonomyModule ) throws Exception {

        // A null module yields null rather than an exception.
        if(  taxonomyModule == null ) return null;
        
        // Directory /cg/ellarel/mods with internal name Fifo gives /cg/ellarel/mods/lib/Fifo, which
        // loads class ellarel.mods.lib.Fifo.
        return loadSim (
               taxonomyModule.getProperty( TaxonomyModule.DIRECTORYPATH )
               + File.separator
               + "lib"
               + File.separator
               + taxonomyModule.getProperty ( TaxonomyModule.INTERNALMODULENAME )
               );

    } // end loadSim

} // end class
