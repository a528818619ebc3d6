/*
 * Walks a sim tree depth first, returning only sims that have no subsims of their own. When the
 * current child has subsims, a nested enumerator for that child is pushed and drained before
 * moving to the next child, so a child with subsims is never itself returned.
 */
package ellarel.sim.base;

import java.util.Enumeration;

/**
 * The enumeration class for recursively enumerating sims.
 * 
 */
public class SimHierEnumerator implements Enumeration{
    private Sim thisSim;
    private int simnum;
    private int maxSimnum;

    private boolean pushed;
    private SimHierEnumerator subsimEnum;

    public SimHierEnumerator(Sim parameter_sim) {
        thisSim = parameter_sim;
        reset();
    }

    public void reset() {
        maxSimnum = thisSim.numSims;
        simnum = 0;
        doPushed();
    }

    /**
     * Decides whether the child at simnum must be descended into; it runs after every advance so
     * that pushed always matches the current index.
     */
    private void doPushed()
    {
        if (simnum < maxSimnum && thisSim.simArray[simnum].getNumSims()>0) {
            pushed = true;
            subsimEnum = new SimHierEnumerator(thisSim.simArray[simnum]);
            subsimEnum.reset();
        }
        else
            pushed = false;
    }

    public boolean hasMoreElements() {
        if (pushed) return subsimEnum.hasMoreElements();
        if (simnum>=maxSimnum) return false;
        return true;
    }

    public Object nextElement() {
        if (pushed) {
            Object r = subsimEnum.nextElement();
            if (!subsimEnum.hasMoreElements()) {
                simnum++;
                doPushed();
            }
            return r;
        }
        Sim s = thisSim.simArray[simnum];
        simnum++;
        doPushed();
        return s;
    }
}
