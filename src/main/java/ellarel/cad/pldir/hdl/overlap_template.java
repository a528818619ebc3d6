/*
 * Builds the parent's group with an overlap template and copies none of the template parameters
 * onto it.
 */
package ellarel.cad.pldir.hdl;

import ellarel.cad.base.SimGroup;
import ellarel.sim.base.HDLSim;

public
class overlap_template extends HDLTemplateSim {

          public SimGroup createSimGroupFor(HDLSim sim) {
        SimGroup group = new SimGroup(sim);
        group.applyOverlapTemplate();

        return group;

    }
}

/*

                    - end of overlap_template class

*/
