/*
 * Builds a Virtex-only primitive by running the seven-port setup of CLKDLLHF, then adding three
 * more output ports (CLK90, CLK270 and CLK2X) and rebuilding the port arrays.
 */
package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

public class CLKDLL extends CLKDLLHF {

  /**
   * <p>Original port name: "CLK90" </p>
   */
  public static final String P_CLK90 = "CLK90";

  /**
   * <p>Original port name: "CLK270" </p>
   */
  public static final String P_CLK270 = "CLK270";

  /**
   * <p>Original port name: "CLK2X" </p>
   */
  public static final String P_CLK2X = "CLK2X";


  public CLKDLL(String family, Net netCLKIN, Net netCLKFB, Net netRST, Net netCLK0,
        Net netCLK180, Net netCLKDV, Net netLOCKED, Net netCLK90, Net netCLK270, 
        Net netCLK2X){

    // CLKDLLHF adds the seven base ports and checks the family first; its InvalidUsage message
    // uses getClass(), so a rejected family still names this class.
    super(family, netCLKIN, netCLKFB, netRST, netCLK0, netCLK180, netCLKDV, netLOCKED);
    if(!family.equalsIgnoreCase(Family.VIRTEX))

      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_CLK90, 1, 1, netCLK90);
    this.addPort(P_CLK270, 1, 1, netCLK270);
    // makeArrays runs again below because the call in the superclass constructor ran before these
    // three ports existed.
    this.addPort(P_CLK2X, 1, 1, netCLK2X);

    // -- Finish structural setup --

    makeArrays();

  } // CLKDLL()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new CLKDLL(Family.VIRTEX,  null,  null,  null,  null,  null,  null,  null, 
            null,  null,  null);


  } // main ()


} // CLKDLL
