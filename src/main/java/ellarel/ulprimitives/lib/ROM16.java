/*
 * Wraps a ROM with four address inputs A0–A3 and one output O as an HDLSim component.
 * setPortWidths turns the integer "initval" parameter into the hex string initValHex. implement
 * then passes that string and the port nets to a child ROM sim, so setPortWidths must run first
 * for the parameter to reach the child. Afterwards connectionCheck reports a missing child and any
 * unconnected ports, while getInitString and getChildPlaceInfo expose the string and the child's
 * placement.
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
 * Primitive H = ROM16X1 
 */
public class ROM16 extends HDLSim implements DRCInterface {
  String initValHex = "0001";
  Sim romSim;

  public ROM16() {
    addAllParams();

    addPort("A0", 0, 1);
    addPort("A1", 0, 1);
    addPort("A2", 0, 1);
    addPort("A3", 0, 1);
    addPort("O",  1, 1);
  }

  public void addAllParams() {
    addParam("InstanceName", getName());
    addParam("userpm", false);
    addParam("usehuset", false);
    addParam("huset", "com");
    addParam("rloc_x", 0);
    addParam("rloc_y", 0);
    addParam("f_or_g", 0);
    // Read back as an int by setPortWidths, so the default 5 becomes "0005".
    addParam("initval", 5);
  }

  public void setPortWidths() {
    try {
      // Any exception while reading or formatting logs an error and falls back to "0000".
      initValHex = toHexString4(getParamInt("initval"));
    }
    catch(Exception ex) {
      MessageManager.errorMsg(getHierName()+": Error reading initval");
      initValHex = "0000";
    }
  }

  public void implement(String name, int rloc_x, int rloc_y, String huset) {
    // The arguments are positional: the nets go A0 to A3 and then O, so reordering them rewires
    // the ROM.
    romSim = addChildSim(new ROM("rom", rloc_x, rloc_y, huset,  
                                 initValHex,
                                 getPortNet("A0"),
                                 getPortNet("A1"),
                                 getPortNet("A2"), 
                                 getPortNet("A3"),
                                 getPortNet("O")));
  }

  public void architectureBody(String nl) {
  }

  public void connectionCheck() {
    if(romSim==null)
      MessageManager.errorMsg(getHierName()+": ROM16 structure not built");
    Enumeration enm = portElements();
    while(enm.hasMoreElements()) {
      Port port = (Port)enm.nextElement();
      // Every port is checked even when romSim is null. An unconnected O only warns, while an
      // unconnected address input is an error.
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

  // Zero-pads to four hex digits; longer strings keep only their last four.
  static public String toHexString4(int val) {
    String hexstr = Integer.toHexString(val);
    int len = hexstr.length();
    // For 5, Integer.toHexString gives "5", so three zeros are prepended to make "0005".
    if(len<4) {
      StringBuffer sb = new StringBuffer(4);
      for(int i=0;  i<(4-len);  i++)
	sb.append('0');
      sb.append(hexstr);
      return sb.toString();
    }
    // Longer strings come from large or negative values: 0x12345 gives "2345", and -1, whose hex
    // form is eight digits, gives "ffff".
    return hexstr.substring(len-4);
  }

  /**
   * Shared by all ROM16 instances: it is built once from the first caller's superclass properties,
   * then reused.
   */
  private static CoreProperties staticCoreProperties = null;
  public CoreProperties getCoreProperties() {
    if(staticCoreProperties==null) {
      staticCoreProperties = new CoreProperties(super.getCoreProperties());
      staticCoreProperties.addProperty("ulprimitive", true);
      staticCoreProperties.addProperty("ulibname", "ROM16X1");
    }
    return staticCoreProperties;
  }

  // override to return the INIT string.
  public String getInitString() {
    return initValHex;
  }

  /**
   * Find out where the children sims of this sim are placed.
   * Returns the PlaceInfo object of the child ROM sim.
   */
  public PlaceInfo getChildPlaceInfo() {
    // Needs implement to have run, since romSim is null until then.
    return romSim.getPlaceInfo();
  }

  public static void main(String[] args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new ROM16());
  }
}
