package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * Base class of CLKDLL. It declares the inputs CLKIN, CLKFB and RST and the outputs CLK0, CLK180,
 * CLKDV and LOCKED.
 */
public class CLKDLLHF extends Level0Prim {

  /**
   * <p>Original port name: "CLKIN" </p>
   */
  public static final String P_CLKIN = "CLKIN";

  /**
   * <p>Original port name: "CLKFB" </p>
   */
  public static final String P_CLKFB = "CLKFB";

  /**
   * <p>Original port name: "RST" </p>
   */
  public static final String P_RST = "RST";

  /**
   * <p>Original port name: "CLK0" </p>
   */
  public static final String P_CLK0 = "CLK0";

  /**
   * <p>Original port name: "CLK180" </p>
   */
  public static final String P_CLK180 = "CLK180";

  /**
   * <p>Original port name: "CLKDV" </p>
   */
  public static final String P_CLKDV = "CLKDV";

  /**
   * <p>Original port name: "LOCKED" </p>
   */
  public static final String P_LOCKED = "LOCKED";


  public CLKDLLHF(String family, Net netCLKIN, Net netCLKFB, Net netRST, Net netCLK0,
        Net netCLK180, Net netCLKDV, Net netLOCKED){

    super(family);
    // When this runs for a CLKDLL, getClass() returns the runtime class, so the message names
    // CLKDLL rather than CLKDLLHF.
    if(!family.equalsIgnoreCase(Family.VIRTEX))

      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_CLKIN, 0, 1, netCLKIN);
    this.addPort(P_CLKFB, 0, 1, netCLKFB);
    this.addPort(P_RST, 0, 1, netRST);
    this.addPort(P_CLK0, 1, 1, netCLK0);
    this.addPort(P_CLK180, 1, 1, netCLK180);
    this.addPort(P_CLKDV, 1, 1, netCLKDV);
    // makeArrays below covers only these seven ports. A subclass that adds ports afterwards must
    // call makeArrays again, as CLKDLL does.
    this.addPort(P_LOCKED, 1, 1, netLOCKED);

    // -- Finish structural setup --

    makeArrays();

  } // CLKDLLHF()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new CLKDLLHF(Family.VIRTEX,  null,  null,  null,  null,  null,  null,  null);


  } // main ()


} // CLKDLLHF
