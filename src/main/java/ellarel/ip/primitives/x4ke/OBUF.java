package ellarel.ip.primitives.x4ke;

import java.util.Enumeration;

import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Family;
import ellarel.sim.base.IOInterface;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimulatorInterface;
import ellarel.util.MessageManager;

public class OBUF extends ImplementedSim implements SimulatorInterface,
    Level1Interface, DRCInterface, IOInterface
{
    public static final String P_I="I";
    public static final String P_O="O";

    public OBUF(String aname, int aiRowOffset, int aiColOffset, String alocstr,
                Net aniI, Net aniO)
    {
        super(Family.X4KE, aiRowOffset,aiColOffset,alocstr);
        setPrimitive(true);
        setName(aname);
        addPort(P_I,0,1,aniI);
        addPort(P_O,1,1,aniO);
        makeArrays();
    }
    public Sim simClone(Net nets[])
    {
        OBUF obuf=new OBUF(getName(),getPlaceInfo().getRowOffset(),
                             getPlaceInfo().getColOffset(),getPlaceInfo().
                             getLocstr(), nets[0],nets[1]);
        return obuf;
    }
    public String getRLOCstring(int portnum)
    {
        // Port 0 has no placement text; other port numbers defer to the placement info.
        if(portnum == 0)
            return null;
        return getPlaceInfo().getRLOCstring(portnum);
    }
    public void singleStep(int delay)
    {
        readInputSignals();
        writeOutputSignals();
    }
    public void connectionCheck()
    {
        Enumeration ports=portElements();
        while(ports.hasMoreElements())
        {
            Port port=(Port)ports.nextElement();
            // An open input counts as a DRC error; an open output is only reported as status and
            // is not counted.
            if(port.getName() == P_I && !port.hasExternNet())
            {
                MessageManager.errorMsg("Unconnected input pin on OBUF");
                SimDrc.errors++;
            }
            if(port.getName() == P_O && !port.hasExternNet())
                MessageManager.statusMsg("Unconnected output pin on OBUF");
        }
    }
    /**
     * Returns true if the port is external: the output port
     * for the design
     */
    public boolean isExtern(Port port)
    {
        if (port.getName() == P_O)
            return true;
        else
            return false;
    }
}
