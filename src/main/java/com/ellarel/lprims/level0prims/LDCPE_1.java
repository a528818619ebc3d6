package com.ellarel.lprims.level0prims;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>Transparent Latch with Gate and Gate Enable and Asynchronous Clear and Preset</p>
 */
public class LDCPE_1 extends LDCPE {

  public LDCPE_1(String family, Net netD, Net netCLR, Net netG, Net netGE, Net netPRE, 
        Net netQ){

    // LDCPE adds every port and calls makeArrays. Its throws clause need not be repeated here
    // because InvalidUsage is unchecked.
    super(family, netD, netCLR, netG, netGE, netPRE, netQ);
    if(!family.equalsIgnoreCase(Family.VIRTEX))
      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

  } // LDCPE_1()


  // ---- Demo driver ----

  public static void main(String[] a_args){

      new LDCPE_1(Family.VIRTEX,  null,  null,  null,  null,  null,  null);


  } // main ()


} // LDCPE_1
