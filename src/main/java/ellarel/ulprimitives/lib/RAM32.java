/*
 * Wraps an x4ke RAM child behind ports A0 to A4, D, WE and O, and adds no logic of its own. Calls
 * must come in order: setPortWidths joins the integer hinitval and linitval parameters into one
 * hex string in initValHex, implement builds the child from that string and the port nets, and
 * only then can getChildPlaceInfo be used. connectionCheck reports a missing child and unconnected
 * ports, and getCoreProperties shares one property set named RAM32X1.
 */
package ellarel.ulprimitives.lib;

import java.util.Enumeration;

import ellarel.ip.primitives.x4ke.RAM;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/** RAM32 class. Delegates operation to the RAM class.  */
public class RAM32 extends HDLSim implements DRCInterface {

    String initValHex = "00000000";  // 8-digit hex init value
    /**
     * Null until implement runs; connectionCheck reports that state, and getChildPlaceInfo needs
     * it set.
     */
    Sim   ramSim; // delegated ram x4ke object

    public RAM32(){
	addAllParams();
	// Add ports
	addPort("A0",0,1);
	addPort("A1",0,1);
	addPort("A2",0,1);
	addPort("A3",0,1);
	addPort("A4",0,1);
	addPort("D",0,1);
	addPort("WE",0,1);
	addPort("O",1,1);
    }

    public void addAllParams(){
	// Append the parameters to your function/instance
	this.addParam("InstanceName",this.getName());
	this.addParam("userpm", false);
	this.addParam("usehuset", false);
	this.addParam("huset", "com");
	this.addParam("rloc_x", 0);
	this.addParam("rloc_y", 0);
	// The two values are read as a pair in setPortWidths and joined, with hinitval placed first.
	this.addParam("hinitval", 0);
	this.addParam("linitval", 0);
    }

    // overrides parent's setPortWidths
    public void setPortWidths(){
	// convert decimal initval to hex string
        try {
            int hInitVal = getParamInt("hinitval");
	    int lInitVal = getParamInt("linitval");
	    // The hinitval text comes ahead of the linitval text; if either read throws, one error is
	    // reported and the whole string reverts to eight zeros, so no half-updated value is kept.
	    initValHex = ROM16.toHexString4(hInitVal) +
		         ROM16.toHexString4(lInitVal);
        } catch (Exception e) {
            MessageManager.errorMsg(getHierName() +
                     " reading initval");
	    initValHex = "00000000";
        }
    }

    public void implement(String type, int x, int y, String fpga) {
	// Passes initValHex as it stands at this moment, so if setPortWidths has not run the child
	// gets the zero default; the nets are fetched now, in the order A0 to A4, D, WE, O.
	ramSim = addChildSim(new RAM("ram",
				     x, y, fpga,
				     initValHex,
				     getPortNet("A0"),
				     getPortNet("A1"),
				     getPortNet("A2"),
				     getPortNet("A3"),
				     getPortNet("A4"),
				     getPortNet("D"),
				     getPortNet("WE"),
				     getPortNet("O") ) );
    }

    public void architectureBody(String simPrim) {
	return;
    }

    public void connectionCheck() {
	// A null child is reported as an error, but the loop below still scans the ports.
	if (ramSim == null) {
	    MessageManager.errorMsg(getHierName()+
		     " structure not built");
	}
        // report any unconnected ports
        Enumeration portList = portElements();
        while (portList.hasMoreElements()) {
            Port p = (Port)portList.nextElement();
            if (!p.hasExternNet()) {
		// Here an open O is reported as an error, just as an open input is.
		if (p.getName().equals("O")) {
		    MessageManager.errorMsg(getHierName()+
			     ": Unconnected output port on RAM");
		} else {
		    MessageManager.errorMsg(getHierName()+
			     ": Unconnected input port on RAM");
		}
            }
        } // end while
	return;
    }
    // ==========================================================================
    // getCoreProperties()
    // return a shared CoreProperties object containing the properties
    // of this core.
    // ==========================================================================
    private static CoreProperties staticCoreProperties = null;
    /**
     * The first call, from whichever instance, copies that instance's inherited properties into
     * the private static cache; all later calls return the same object.
     */
    public CoreProperties getCoreProperties() {
	if (staticCoreProperties==null) {
	    staticCoreProperties = new CoreProperties(super.getCoreProperties());
	    staticCoreProperties.addProperty("ulprimitive", true);
	    staticCoreProperties.addProperty("ulibname", "RAM32X1");
	} 
	return staticCoreProperties;
    }
    
    // ======================================================================
    // getInitString()
    // ======================================================================
    public String getInitString(){
	return initValHex;
    }

    // ======================================================================
    // getChildPlaceInfo()
    // get PlaceInfo from the delegated x4 RAM
    // ======================================================================
    public PlaceInfo getChildPlaceInfo() { 
	// Requires implement to have run, since a null ramSim makes this throw NullPointerException.
	return ramSim.getPlaceInfo();
    }

    // main unittest
    public static void main(String[] args) {
        TestChip.testXNF(new RAM32());
    }

}
