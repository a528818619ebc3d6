package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>D Flip-Flop with Clock and Clock Enable and Asynchronous Reset and Preset</p>
 */
public class FDCPE_1 extends FDCPE {

  public FDCPE_1(String family, Net netD, Net netC, Net netCE, Net netCLR, Net netPRE, 
        Net netQ){

    // FDCPE adds all six ports, calls makeArrays and already rejects non-VIRTEX families. This
    // subclass adds no ports of its own.
    super(family, netD, netC, netCE, netCLR, netPRE, netQ);
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

  } // FDCPE_1()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new FDCPE_1(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // FDCPE_1
