/*
 * Walks a Sim's ports in index order, reading the sim's port array directly as a plain
 * Enumeration.
 */
package ellarel.sim.base;

import java.util.Enumeration;

/**
 * The enumeration class for <code>Ports</code>.
 * 
 */
public class PortEnumerator implements Enumeration
{
    private Sim thisSim;
    private int portnum;
    private int maxPortnum;

    public PortEnumerator(Sim parameter_sim)
    {
        thisSim = parameter_sim;
        reset();
    }

    public void reset()
    {
        portnum = 0;
        // The count is taken here, so getNumPorts reports it and ports added later are missed
        // until reset runs again.
        maxPortnum = thisSim.getNumPorts();
    }

    public boolean hasMoreElements()
    {
        if (portnum>=maxPortnum) return false;
        return true;
    }

    public Object nextElement()
    {
        Port p = thisSim.portArray[portnum];
        portnum++;
        return p;
    }

    public int getNumPorts()
    {
        return maxPortnum;
    }
}
