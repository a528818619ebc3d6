/*
 * Wraps an x4ke RAMS child behind ports A0 to A3, WE, WCLK, D and O, and adds no logic of its own.
 * Calls must come in order: setPortWidths turns the integer initval parameter into initValHex,
 * implement builds the child from that string and the port nets, and only then can
 * getChildPlaceInfo be used. connectionCheck reports a missing child and unconnected ports, and
 * getCoreProperties gives every instance one shared property set named RAM16X1S.
 */
package ellarel.ulprimitives.lib;

import java.util.Enumeration;

import ellarel.ip.primitives.x4ke.RAMS;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/** RAM16X1S class. Delegates operation to the RAMS class.  */
public class RAMS16 extends HDLSim implements DRCInterface {

    String initValHex = "0000";  // 4-digit hex init value
    /**
     * Null until implement runs; connectionCheck reports that state, and getChildPlaceInfo needs
     * it set.
     */
    Sim   ramSim; // delegated ram x4ke object

    public RAMS16(){
	addAllParams();
	// Add ports (hard-coded ports)
	addPort("A0",0,1);
	addPort("A1",0,1);
	addPort("A2",0,1);
	addPort("A3",0,1);
	addPort("WE",0,1);
	addPort("WCLK",0,1);
	addPort("D",0,1);
	addPort("O",1,1);
    }

    /**
     * Of these, this class reads back only initval, in setPortWidths.
     */
    public void addAllParams(){
	// Append the parameters to your function/instance
	this.addParam("InstanceName",this.getName());
	this.addParam("userpm", false);
	this.addParam("usehuset", false);
	this.addParam("huset", "com");
	this.addParam("rloc_x", 0);
	this.addParam("rloc_y", 0);
	this.addParam("f_or_g", 0);
	this.addParam("initval", 0);
    }

    // overrides parent's setPortWidths
    public void setPortWidths(){
	// convert decimal initval to hex string
        try {
            // If reading initval throws, the catch reports it and forces initValHex back to zeros,
            // so a value from an earlier call does not survive.
            int initValLong = getParamInt("initval");
	    initValHex = ROM16.toHexString4(initValLong);
        } catch (Exception e) {
            MessageManager.errorMsg(getHierName() +
                     ": Error reading initval");
	    initValHex = "0000";
        }
    }

    public void implement(String type, int x, int y, String fpga) {
	// Passes initValHex as it stands at this moment, so if setPortWidths has not run the child
	// gets the zero default; the nets are fetched now, in the order A0 to A3, WE, WCLK, D, O.
	ramSim = addChildSim(new RAMS("ram",
				     x, y, fpga,
				     initValHex,
				     getPortNet("A0"),
				     getPortNet("A1"),
				     getPortNet("A2"),
				     getPortNet("A3"),
				     getPortNet("WE"),
				     getPortNet("WCLK"),
				     getPortNet("D"),
				     getPortNet("O") ) );
    }

    public void architectureBody(String simPrim) {
	return;
    }

    public void connectionCheck() {
	// A null child is reported as an error, but the loop below still scans the ports.
	if (ramSim == null) {
	    MessageManager.errorMsg(getHierName()+
		     ": RAMS16 structure not built");
	}
        // report any unconnected ports
        Enumeration portList = portElements();
        while (portList.hasMoreElements()) {
            Port p = (Port)portList.nextElement();
            if (!p.hasExternNet()) {
		// An open O gives only a warning; an open input, WCLK included, gives an error.
		if (p.getName().equals("O")) {
		    MessageManager.warningMsg(getHierName()+
			       ": Unconnected output port on RAMS");
		} else {
		    MessageManager.errorMsg(getHierName()+
			     ": Unconnected input port on RAMS");
		}
            }
        } // end while
	return;
    }

    // ======================================================================
    // getCoreProperties()
    // return a shared CoreProperties object containing the properties
    // of this core.
    // ======================================================================
    private static CoreProperties staticCoreProperties = null;
    /**
     * The first call, from whichever instance, copies that instance's inherited properties into
     * the private static cache; all later calls return the same object.
     */
    public CoreProperties getCoreProperties() {
	if (staticCoreProperties==null) {
	    staticCoreProperties = new CoreProperties(super.getCoreProperties());
	    staticCoreProperties.addProperty("ulprimitive", true);
	    staticCoreProperties.addProperty("ulibname", "RAM16X1S");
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
        TestChip.testXNF(new RAMS16());
    }

}
