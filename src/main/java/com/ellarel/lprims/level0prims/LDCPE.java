package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>Transparent Latch with Gate and Gate Enable and Asynchronous Clear and Preset</p>
 */
public class LDCPE extends Level0Prim {

  /**
   * <p>Original port name: "D" </p>
   */
  public static final String P_D = "D";

  /**
   * <p>Original port name: "CLR" </p>
   */
  public static final String P_CLR = "CLR";

  /**
   * <p>Original port name: "G" </p>
   */
  public static final String P_G = "G";

  /**
   * <p>Original port name: "GE" </p>
   */
  public static final String P_GE = "GE";

  /**
   * <p>Original port name: "PRE" </p>
   */
  public static final String P_PRE = "PRE";

  /**
   * <p>Original port name: "Q" </p>
   */
  public static final String P_Q = "Q";


  /**
   * InvalidUsage is thrown elsewhere without a throws clause, so it is unchecked. This declaration
   * does not force callers to catch it.
   */
  public LDCPE(String family, Net netD, Net netCLR, Net netG, Net netGE, Net netPRE, 
        Net netQ) throws InvalidUsage{

    super(family);
    // Checked after super(family), which must come first. Only VIRTEX, in any letter case, passes.
    // For an LDCPE_1, getClass() makes the message name that class.
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_D, 0, 1, netD);
    this.addPort(P_CLR, 0, 1, netCLR);
    this.addPort(P_G, 0, 1, netG);
    this.addPort(P_GE, 0, 1, netGE);
    this.addPort(P_PRE, 0, 1, netPRE);
    this.addPort(P_Q, 1, 1, netQ);

    // -- Finish structural setup --

    makeArrays();

  } // LDCPE()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new LDCPE(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // LDCPE
