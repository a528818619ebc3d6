package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>D Flip-Flop with Clock and Clock Enable and Asynchronous Reset and Preset</p>
 */
public class FDCPE extends Level0Prim {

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
   * <p>Original port name: "CLR" </p>
   */
  public static final String P_CLR = "CLR";

  /**
   * <p>Original port name: "PRE" </p>
   */
  public static final String P_PRE = "PRE";

  /**
   * <p>Original port name: "Q" </p>
   */
  public static final String P_Q = "Q";


  public FDCPE(String family, Net netD, Net netC, Net netCE, Net netCLR, Net netPRE, 
        Net netQ){

    super(family);
    // Checked after super(family), which Java requires first. Only VIRTEX, in any letter case,
    // passes. When built as an FDCPE_1, getClass() makes the message name FDCPE_1.
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_D, 0, 1, netD);
    this.addPort(P_C, 0, 1, netC);
    this.addPort(P_CE, 0, 1, netCE);
    this.addPort(P_CLR, 0, 1, netCLR);
    this.addPort(P_PRE, 0, 1, netPRE);
    // Q is the only port added with 1, the value the other primitives use for outputs. The other
    // five are added with 0, as inputs.
    this.addPort(P_Q, 1, 1, netQ);

    // -- Finish structural setup --

    makeArrays();

  } // FDCPE()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new FDCPE(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // FDCPE
