package ellarel.xworks.builder;

import java.util.Vector;

/*  Usage:  Elaborator plugin class
    Description: Elaborator PlugIn superclass definition.
    An elaborator provides the symbol port dimensions that are passed
    on to the symbol generators.
 */

public abstract class Elaborator extends XworksPlugIn {

    /**
     * Set by the subclass while generating; later SymbolGenerators receive it.
     */
    protected Vector portDimensions;

	public Vector getPortDimensions() {
		return portDimensions;
	}

}
