package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>Outputs a copy of input net onto output net</p>
 */
public class BUFCF extends Level0Prim {

  /**
   * <p>Original port name: "I" </p>
   */
  public static final String P_I = "I";

  /**
   * <p>Original port name: "O" </p>
   */
  public static final String P_O = "O";


  public BUFCF(String family, Net netI, Net netO){

    super(family);
    // The base constructor has to run first, so the family is checked only afterwards. Only VIRTEX
    // passes, compared without regard to letter case.
    if(!family.equalsIgnoreCase(Family.VIRTEX))

      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_I, 0, 1, netI);
    this.addPort(P_O, 1, 1, netO);

    // -- Finish structural setup --

    makeArrays();

  } // BUFCF()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new BUFCF(Family.VIRTEX,  null,  null);


  } // main ()


} // BUFCF
