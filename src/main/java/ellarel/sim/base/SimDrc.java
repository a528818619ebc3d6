package ellarel.sim.base;

import java.util.Enumeration;

import ellarel.sim.netlisters.Netlist;
import ellarel.util.MessageManager;

/**
 * This class checks a Sim for three types of errors.
 * It checks to make sure that all ports are connected,
 * all names are unique, and all nets assigned to
 * ports are of the correct width.
 *
 */
public class SimDrc {
    /**
     * The counters keep adding across runs until reset() is called.
     */
    public static int errors=0;
    public static int warnings=0;

    /** Checks Sim to make sure all ports are properly connected.*/
    public static void doDRC(Sim target) {
        Netlist netlist = new Netlist(target);
        // A sim that implements DRCInterface does its own checks and skips both the connection
        // check and the uniqueness check.
        if (target instanceof DRCInterface) {
            ((DRCInterface)target).connectionCheck();
        } else {
            connectionCheck(target);
            uniqueCheck(target);
        }
        netlist.checknetlist();
        netlist=null;
    }

    public static void reset() {
        errors=0;
        warnings=0;
    }

    /**
     * Checks a Sim to make sure all ports are properly connected.
     * This method takes a <code>Netlist</code> as a parameter, 
     * saving the resources required to generate a new one.
     */
    public static void doDRC(Sim target,Netlist netlist) {
        if (target instanceof DRCInterface) {
            ((DRCInterface)target).connectionCheck();
        } else {
            connectionCheck(target);
            uniqueCheck(target);
        }
        netlist.checknetlist();
    }

    /**
     * Reports unconnected ports as warnings and width mismatches as errors, recursing through
     * every level.
     */
    static void connectionCheck(Sim target) {
        Sim child;
        Port port;
        /*
         * Check all ports locally.
         * This does not apply to the top level schematic, since they
         * can have unconnected ports.
         */
        if (target.getParentSim()!=null) { 
            Enumeration port_enum = target.portElements();
            while (port_enum.hasMoreElements()) {
                port = (Port)port_enum.nextElement();
                if (port.getExternNet()==null) {
                    // Port type 0 only changes the wording of the warning.
                    if (port.getPortType()==0) {
                        MessageManager.warningMsg(new StringBuffer("Unconnected input port: ").append(target.getHierName())
                                                             .append(".").append(port.getName()).toString());
                        warnings++;
                    } else {
                        MessageManager.warningMsg(new StringBuffer("Unconnected port: ").append(target.getHierName())
                                                             .append(".").append(port.getName()).toString());
                        warnings++;
                    }
                }
                else {
                /* Check to make sure all port widths match with corresponding 
                 * net widths
                 */
                    if (port.getWidth()!=port.getExternNet().getWidth()) {
                        MessageManager.errorMsg(new StringBuffer("Port ").append(port.getName()).append(" of width ")
                                                        .append(port.getWidth()).append(" connected to net of width ")
                                                        .append(port.getExternNet().getWidth()).toString());
                        errors++;
                    }
                }
            }
        }
        
        Enumeration sim_enum = target.simElements();
        while (sim_enum.hasMoreElements()) {
            child = (Sim)sim_enum.nextElement();
            // A child that implements DRCInterface checks its own subtree, so the recursion stops
            // there.
            if (child instanceof DRCInterface)
                ((DRCInterface)child).connectionCheck();
            else {
            /* Recursively check kids */
                connectionCheck(child);
            }
        }
    }

    /**
     * Looks only at direct children and ports of this sim, without recursing.
     */
    static void uniqueCheck(Sim target) {
        Enumeration simEnum1 = target.simElements();
        while (simEnum1.hasMoreElements()) {
            Sim current1 = (Sim)simEnum1.nextElement();
            String token = current1.getName();
            int found = 0;
            // Each item is compared only with the items after it. So names a, a, a give three
            // errors: two for the first and one for the second.
            Enumeration simEnum2 = target.simElements();
            while (simEnum2.hasMoreElements()) {
                Sim current2 = (Sim)simEnum2.nextElement();
                if (found==1) {
                    if (current2.getName().equals(token)) {
                        MessageManager.errorMsg(new StringBuffer("More than one sim with name ").append(token).toString());
                        errors++;
                    }
                } else if (current2==current1)
                    found = 1;
            }
        }
        Enumeration portEnum1 = target.portElements();
        while (portEnum1.hasMoreElements()) {
            Port current1 = (Port)portEnum1.nextElement();
            String token = current1.getName();
            int found = 0;
            Enumeration portEnum2 = target.portElements();
            while (portEnum2.hasMoreElements()) {
                Port current2 = (Port)portEnum2.nextElement();
                if (found==1) {
                    if (current2.getName().equals(token)) {
                        MessageManager.errorMsg(new StringBuffer("More than one port with name ").append(token).toString());
                        errors++;
                    }
                } else if (current2==current1)
                    found = 1;
            }
        }
    }
}
