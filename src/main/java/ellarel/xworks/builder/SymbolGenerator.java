package ellarel.xworks.builder;

import java.util.Properties;
import java.util.Vector;

/**
 * Base for plugins that emit a declaration from a Vector of PortDef entries. Subclasses assert
 * that setPortDimensions was called before generate.
 */
public abstract class SymbolGenerator extends XworksPlugIn
{
    
    protected Vector portDimensions;
    protected Properties defaultList;

    /**
     * Set the vector of port (or pin) definitions.
     *
     * @param portDimensions      vector of
     *                              ellarel.xworks.builder.PortDef
     */
    public void setPortDimensions(Vector portDimensions)
    {
	// Stores the caller's Vector itself, not a copy.
	this.portDimensions = portDimensions;
    }
    
    /**
     * Provide list of parameters for use by plugins.
     * @param defaultList Property list for elaborator.
     */

    public void setParamDefaultList(Properties defaultList)
    {
	this.defaultList = defaultList;
    } 

}
