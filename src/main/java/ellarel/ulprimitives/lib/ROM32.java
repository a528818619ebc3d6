/*
 * Does what ROM16 does, for a ROM with five address inputs A0–A4. setPortWidths builds an
 * eight-digit initValHex from the "hinitval" and "linitval" parameters. implement passes that
 * string and the port nets to a child ROM sim, so setPortWidths must run first. connectionCheck
 * then reports a missing child and any unconnected ports.
 */
package ellarel.ulprimitives.lib;

import java.util.Enumeration;

import ellarel.ip.primitives.x4ke.ROM;
import ellarel.sim.base.CoreProperties;
import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;

/**
 * Primitive H = ROM32X1 
 */
public class ROM32 extends HDLSim implements DRCInterface {
  String initValHex = "00000000";
  Sim romSim;

  public ROM32() {
    addAllParams();

    addPort("A0", 0, 1);
    addPort("A1", 0, 1);
    addPort("A2", 0, 1);
    addPort("A3", 0, 1);
    addPort("A4", 0, 1);
    addPort("O",  1, 1);
  }

  public void addAllParams() {
    addParam("InstanceName", getName());
    addParam("userpm", false);
    addParam("usehuset", false);
    addParam("huset", "com");
    addParam("rloc_x", 0);
    addParam("rloc_y", 0);
    addParam("hinitval", 0);
    addParam("linitval", 0);
  }

  public void setPortWidths() {
    try {
      int hi = getParamInt("hinitval");
      int lo = getParamInt("linitval");
      // The high half comes first, each half cut or padded to four digits: hi 0x12 and lo 0xabcd
      // give "0012abcd", while lo 0x10000 keeps only "0000".
      initValHex = ROM16.toHexString4(hi) + ROM16.toHexString4(lo);
    }
    catch(Exception ex) {
      // If either parameter fails, the whole string resets to zeros, not just the failing half.
      MessageManager.errorMsg(getHierName()+": Error reading initval");
      initValHex = "00000000";
    }
  }

  public void implement(String name, int rloc_x, int rloc_y, String huset) {
    // A4 sits between A3 and O in the positional argument list.
    romSim = addChildSim(new ROM("rom", rloc_x, rloc_y, huset,  
                                 initValHex,
                                 getPortNet("A0"),
                                 getPortNet("A1"),
                                 getPortNet("A2"), 
                                 getPortNet("A3"),
                                 getPortNet("A4"),
                                 getPortNet("O")));
  }

  public void architectureBody(String nl) {
  }

  public void connectionCheck() {
    if(romSim==null)
      MessageManager.errorMsg(getHierName()+": ROM32 structure not built");
    Enumeration enm = portElements();
    while(enm.hasMoreElements()) {
      Port port = (Port)enm.nextElement();
      // An unconnected O only warns; an unconnected address input is an error.
      if(!port.hasExternNet()) {
	if(port.getName().equals("O"))
	  MessageManager.warningMsg(getHierName()+
				    ": Unconnected output port on ROM");
	else
	  MessageManager.errorMsg(getHierName()+
				  ": Unconnected input port on ROM");
      }
    }
  }

  /**
   * This field is separate from ROM16's, so each class keeps its own cached properties with its
   * own "ulibname".
   */
  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("ulprimitive", true);
      staticCoreProperties.addProperty("ulibname", "ROM32X1");
    }
    return staticCoreProperties;
  }

  // override to return the INIT string.
  public String getInitString() {
    return initValHex;
  }

  public PlaceInfo getChildPlaceInfo() {
    // Needs implement to have run; romSim is null until then.
    return romSim.getPlaceInfo();
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new ROM32());
  }
}
