/*
 * Declares a four-input, one-output lookup-table primitive with no simulation behavior of its own;
 * its port names I1 to I4 and O are the names that EQN.getMapPortName maps onto.
 */
package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;

/**
 *blackbox
 */

public class FMAP extends ImplementedSim
{
	/**
	 * One-based input names, unlike EQN's I0 to I3.
	 */
	public static final String P_I1="I1";
	public static final String P_I2="I2";
	public static final String P_I3="I3";
	public static final String P_I4="I4";
	public static final String P_O="O";

    public FMAP(String aname, int aiRowOffset, int aiColOffset,
                String alocstr,
               Net anI1, Net anI2, Net anI3, Net anI4, Net anO)
    {
        super(Family.X4KE, aiRowOffset, aiColOffset,alocstr);
        setPrimitive(true);
        setName(aname);
        addPort(P_I1,0,1,anI1);
        addPort(P_I2,0,1,anI2);
        addPort(P_I3,0,1,anI3);
        addPort(P_I4,0,1,anI4);
        addPort(P_O,0,1,anO);
        makeArrays();
    }
}
