package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * Virtex-only primitive with one input port, I, and one output port, O, laid out the same way as
 * BUFCF.
 */
public class BUFGDLL extends Level0Prim {

  /**
   * <p>Original port name: "I" </p>
   */
  public static final String P_I = "I";

  /**
   * <p>Original port name: "O" </p>
   */
  public static final String P_O = "O";


  public BUFGDLL(String family, Net netI, Net netO){

    super(family);
    // This check runs after super(family), which Java requires first. Any family other than
    // VIRTEX, in any letter case, is rejected.
    if(!family.equalsIgnoreCase(Family.VIRTEX))

      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_I, 0, 1, netI);
    this.addPort(P_O, 1, 1, netO);

    // -- Finish structural setup --

    makeArrays();

  } // BUFGDLL()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new BUFGDLL(Family.VIRTEX,  null,  null);


  } // main ()


} // BUFGDLL
