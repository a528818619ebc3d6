package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>D Flip-Flop with Data Clock Enable and Synchronous Reset and Set</p>
 */
public class FDRSE extends Level0Prim {

  /**
   * <p>Original port name: "D" </p>
   */
  public static final String P_D = "D";

  /**
   * <p>Original port name: "C" </p>
   */
  public static final String P_C = "C";

  /**
   * <p>Original port name: "CE" </p>
   */
  public static final String P_CE = "CE";

  /**
   * <p>Original port name: "R" </p>
   */
  public static final String P_R = "R";

  /**
   * <p>Original port name: "S" </p>
   */
  public static final String P_S = "S";

  /**
   * <p>Original port name: "Q" </p>
   */
  public static final String P_Q = "Q";


  public FDRSE(String family, Net netD, Net netC, Net netCE, Net netR, Net netS, 
        Net netQ){

    super(family);
    // Runs after super(family), which must come first. Only VIRTEX, in any letter case, passes.
    // For an FDRSE_1, getClass() makes the message name FDRSE_1.
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_D, 0, 1, netD);
    this.addPort(P_C, 0, 1, netC);
    this.addPort(P_CE, 0, 1, netCE);
    this.addPort(P_R, 0, 1, netR);
    this.addPort(P_S, 0, 1, netS);
    // Q is the only port added with 1, the output value used throughout. D, C, CE, R and S are
    // added with 0.
    this.addPort(P_Q, 1, 1, netQ);

    // -- Finish structural setup --

    makeArrays();

  } // FDRSE()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new FDRSE(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // FDRSE
