/*
 * Wraps an x4ke RAMD child behind thirteen ports: address lines A0 to A3 and DPRA0 to DPRA3, WE,
 * WCLK, D, and the two outputs SPO and DPO. Calls must come in order: setPortWidths turns the
 * integer initval parameter into initValHex, implement builds the child from that string and the
 * port nets, and only then can getChildPlaceInfo be used. connectionCheck reports a missing child
 * and any unconnected port, and getCoreProperties shares one property set named RAM16X1D.
 */
package ellarel.ulprimitives.lib;

import java.util.Enumeration;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/** RAM16X1D class. Delegates operation to the RAMD class.  */
public class RAMD extends HDLSim implements DRCInterface {

    String initValHex = "0000";  // 4-digit hex init value
    /**
     * Null until implement runs; connectionCheck reports that state, and getChildPlaceInfo needs
     * it set.
     */
    Sim   ramSim; // delegated ram x4ke object

    public RAMD(){
	addAllParams();
	// Add ports
	addPort("A0",0,1);
	addPort("A1",0,1);
	addPort("A2",0,1);
	addPort("A3",0,1);
	addPort("DPRA0",0,1);
	addPort("DPRA1",0,1);
	addPort("DPRA2",0,1);
	addPort("DPRA3",0,1);
	addPort("WE",0,1);
	addPort("WCLK",0,1);
	addPort("D",0,1);
	addPort("SPO",1,1);
	addPort("DPO",1,1);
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
	// The package name is written out because the simple name RAMD would mean this class; the
	// child gets coordinates and initValHex but no fpga argument, then the nets from A0 through
	// DPO in port order, fetched at this call.
	ramSim = addChildSim(new ellarel.ip.primitives.x4ke.RAMD("ram",
				     x, y,
				     initValHex,
				     getPortNet("A0"),
				     getPortNet("A1"),
				     getPortNet("A2"),
				     getPortNet("A3"),
				     getPortNet("DPRA0"),
				     getPortNet("DPRA1"),
				     getPortNet("DPRA2"),
				     getPortNet("DPRA3"),
				     getPortNet("WE"),
				     getPortNet("WCLK"),
				     getPortNet("D"),
				     getPortNet("SPO"),
				     getPortNet("DPO")));
    }

    public void architectureBody(String simPrim) {
	return;
    }

    public void connectionCheck() {
	// A null child is reported as an error, but the loop below still scans the ports.
	if (ramSim == null) {
	    MessageManager.errorMsg(getHierName()+
		     ": RAMD structure not built");
	}
        // report any unconnected ports
        Enumeration portList = portElements();
        while (portList.hasMoreElements()) {
            Port p = (Port)portList.nextElement();
            if (!p.hasExternNet()) {
		// SPO and DPO are the only ports treated as outputs here, and an open one of either is an
		// error, not a warning.
		if(p.getName().equals("SPO")||
		   p.getName().equals("DPO")){
		    MessageManager.errorMsg(getHierName()+
			     ": Unconnected output port on RAMD");
		} else {
		    MessageManager.errorMsg(getHierName()+
			     ": Unconnected input port on RAMD");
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
	    staticCoreProperties.addProperty("ulibname", "RAM16X1D");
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
        TestChip.testXNF(new RAMD());
    }

}
