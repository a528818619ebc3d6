package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>D Flip-Flop with Data Clock Enable and Synchronous Reset and Set</p>
 */
public class FDRSE_1 extends FDRSE {

  public FDRSE_1(String family, Net netD, Net netC, Net netCE, Net netR, Net netS, 
        Net netQ){

    // All ports and the makeArrays call come from FDRSE. FDRSE also calls setPrimitive(true), so
    // this constructor does not repeat it.
    super(family, netD, netC, netCE, netR, netS, netQ);
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

  } // FDRSE_1()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new FDRSE_1(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // FDRSE_1
