/*
 * Builds the parent's group with a vector template in column orientation, then copies the template
 * parameters, so the orientation parameter is applied after that initial value.
 */
package ellarel.cad.pldir.hdl;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.VectorTemplate;
import ellarel.sim.base.HDLSim;

public
class vector_template extends HDLTemplateSim {

    public
        SimGroup createSimGroupFor(HDLSim sim) {
        SimGroup group = new SimGroup(sim);
        VectorTemplate layout = group.applyVectorTemplate(constants.pldir_column);

        this.attachAttributesTo(layout);
        return group;
    }
}

/*

                    - end of vector_template class

*/
