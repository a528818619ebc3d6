/*
 * Builds the parent's group with an interleave template in column orientation, copies the shared
 * template parameters onto it, then sets its pattern from the pattern parameter, leaving it
 * unchanged when that read fails.
 */
package ellarel.cad.pldir.hdl;

import ellarel.cad.base.SimGroup;
import ellarel.cad.pldir.InterleaveTemplate;
import ellarel.sim.base.HDLSim;

public
class interleave_template extends HDLTemplateSim {

    public SimGroup createSimGroupFor(HDLSim sim) {
        SimGroup group = new SimGroup(sim);
        InterleaveTemplate layout = group.applyInterleaveTemplate(constants.pldir_column);
        this.attachAttributesTo(layout);
        setQuietMode(true);
        try {
            layout.pattern(this.getParamString("pattern"));
        } catch (Exception e) {
        }
        setQuietMode(false);
        return group;
    }
}

/*

                    - end of interleave_template class

*/
