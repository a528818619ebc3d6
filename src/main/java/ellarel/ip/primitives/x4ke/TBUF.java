/*
 * Models a tristate buffer with input I, enable T and tristate output O, optionally placed at site
 * AT or BT. simClone rebuilds the placement through a private constructor, then hands the new nets
 * and the copy to finishClone. main builds one with unconnected nets, connects them by port name,
 * and prints XNF for it and for its full clone.
 */
package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.netlisters.Output;

/**
 * TBUF.java - X4KE Simulator support
 */


public class TBUF extends ImplementedSim {
  
  public static final String P_IN = "I";
  public static final String P_OUT = "O";
  public static final String P_ENABLE = "T";
  public static final String SITE_AT = "AT";
  public static final String SITE_BT = "BT";
  
  
  public TBUF(String name, int row, int col, String site,
	      Net in, Net out, Net enable) {
    super(Family.X4KE,row, col, site);
    if (site == null) {
      getPlaceInfo().setLocstr(null);
    } else {
      // Site names are accepted in lower or upper case and stored in upper case; any other string,
      // e.g. "ct", leaves the location unset.
      if (site.equals("at") || site.equals(SITE_AT)) {
	getPlaceInfo().setLocstr(SITE_AT);
      } else if (site.equals("bt") || site.equals(SITE_BT)) {
	getPlaceInfo().setLocstr(SITE_BT);
      } else {
	getPlaceInfo().setLocstr(null);
      }
    }
    
    this.setPrimitive(true);
    this.setName(name);
    // port types: 0 = input, 3 = tristate
    this.addPort(P_IN, 0, 1, in);
    this.addPort(P_OUT, 3, 1, out);
    this.addPort(P_ENABLE, 0, 1, enable);
    this.makeArrays();
  }
  
  /**
   * Placement-only constructor with no name or ports, used here by simClone.
   */
  private TBUF(int row, int col, String site) {
    super(Family.X4KE, row, col, site);
  }
  
  public Sim simClone(Net[] newsigs) {
    TBUF out = new TBUF(getPlaceInfo().getRowOffset(), 
			getPlaceInfo().getColOffset(),
			getPlaceInfo().getLocstr());		
    this.finishClone(newsigs,out);
    return out;
  }
  
  public static void main(String[] args) {
    Net in = new Net("in",null);
    Net out = new Net("out",null);
    Net enable = new Net("enable",null);
    Sim sim = new TBUF("tbuf",0,0,null,null,null,null);
    sim.connectNet(P_IN,in);
    sim.connectNet(P_OUT,out);
    sim.connectNet(P_ENABLE,enable);
    Output output = new Output();
    output.doXNF(sim,true);
    System.out.println("Cloning tbuf");
    output.doXNF(sim.fullClone(),true);
  }
}
