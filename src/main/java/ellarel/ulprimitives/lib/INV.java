package ellarel.ulprimitives.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Port;

/**
 * Simple inverter
 */
public class INV extends HDLSim implements Level1Interface {
    public static final String P_I = "I";
    public static final String P_O = "O";

    private Port[] portI;

    /**
     * The parameter list is built before the ports, so InstanceName takes whatever getName returns
     * during construction; makeArrays is called only after both ports exist.
     */
    public INV() {
        addAllParams();
        setPrimitive(true);
        addPort(P_I, 0, 1);
        addPort(P_O, 1, 1);
        makeArrays();
    }

    public void addAllParams() {
        this.addParam("InstanceName", getName());
    }

    public void setPortWidths() {
        // Nothing to do
    }

    public void architectureBody(String simPrim) {
	return;
    }

    public String getRLOCstring(int value) {
        // getRLOCstring always returns null for this primitive
        return null;
    }

    // Static instance of CoreProperties
    // ==========================================================================
    // getCoreProperties()
    // ==========================================================================
    private static CoreProperties staticCoreProperties = null;
    /**
     * The first call, from whichever instance, copies that instance's inherited properties into
     * the private static cache; every later call returns that same object.
     */
    public CoreProperties getCoreProperties() {
	if (staticCoreProperties==null) {
	    staticCoreProperties = new CoreProperties(super.getCoreProperties());
	    staticCoreProperties.addProperty("ulprimitive", true);
	    staticCoreProperties.addProperty("rlocnever", true);
	} 
	return staticCoreProperties;
    }

	// main unittest
    public static void main(String[] args) {
        TestChip.testXNF(new INV());
    }

}
