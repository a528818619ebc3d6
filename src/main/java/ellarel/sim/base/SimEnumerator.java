/*
 * Walks a Sim's direct subsims in index order by reading its sim array and count fields directly.
 */
package ellarel.sim.base;

import java.util.Enumeration;

/**
 * The enumeration class for <code>Sims</code>.
 * 
 */
public class SimEnumerator implements Enumeration
{
    private Sim thisSim;
    private int simnum;
    private int maxSimnum;

    public SimEnumerator(Sim parameter_sim)
    {
        thisSim = parameter_sim;
        reset();
    }

    public void reset()
    {
        simnum = 0;
        // The count is captured here, so sims added after reset are not returned until reset is
        // called again.
        maxSimnum = thisSim.numSims;
    }

    public boolean hasMoreElements()
    {
        if (simnum>=maxSimnum) return false;
        return true;
    }

    public Object nextElement()
    {
        Sim s = thisSim.simArray[simnum];
        simnum++;
        return s;
    }
}
