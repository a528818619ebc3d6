package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;

/**
* BUFGP mapped here to BUFGS.
 */
public class BUFGP extends BUFGS {


    public BUFGP(String name, Net p_i, Net p_o) {

        super(name, p_i, p_o);

    }

  /**
   * This clone method instantiates the primitive with the specified
   * outputs and inputs list. "required interface method in SimulatorInterface"
   **/
    public Sim simClone(Net[] netList){
    return null;
    }

}
