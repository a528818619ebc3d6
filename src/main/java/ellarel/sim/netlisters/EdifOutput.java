/*
 * Builds an EDIF 2 0 0 netlist in memory and then prints it through the owning Output. doOutput
 * records the top-level ports first. walk then descends the hierarchy and passes each primitive
 * below the top to instance, which declares cell ports through cellPort and adds pin references to
 * nets through join. powerSource adds VCC and GND driver cells for the power nets that are in use.
 * print emits the external library, the single work cell and the design. The collections below are
 * filled in that order and read only by print, and nothing clears them.
 */
package ellarel.sim.netlisters;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import ellarel.sim.base.EquationString;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Level2Interface;
import ellarel.sim.base.MultipleInitStrings;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimEnumerator;
import ellarel.sim.simphysical.PlaceInfo;

/**
   writes out the EDIF 2 0 0 netlist for a simulation object and its children,
   using the output stream of the Output object that created it. The walk
   stops at unified-library primitives, which become cells of an external
   library; the top becomes the one cell of the design library.
*/
public class EdifOutput
{
    /** reference to link to the calling Output object */
    Output output;

    /** netlist of the design being written */
    Netlist netlist;

    /** cell name -> Vector of {port id, direction} of the external library */
    private Hashtable cells = new Hashtable();
    /**
     * Hashtable iteration order is undefined, so this keeps cells in first-use order for print.
     */
    private Vector cellOrder = new Vector();
    /** cell name -> (original port name -> port id) */
    private Hashtable cellPortIds = new Hashtable();
    /**
     * Holds instance texts in the order they are recorded. instanceIds holds the uppercased ids,
     * which keeps instance ids unique regardless of case.
     */
    private Vector instances = new Vector();
    private HashSet instanceIds = new HashSet();
    /** net name -> Vector of portRef texts */
    private Hashtable nets = new Hashtable();
    /**
     * Holds net names in first-use order, so nets from top ports come out before nets from
     * instance pins.
     */
    private Vector netOrder = new Vector();
    /**
     * Holds the top cell's interface port texts. topPortIds keeps their ids unique regardless of
     * case.
     */
    private Vector topPorts = new Vector();
    private HashSet topPortIds = new HashSet();
    private int instNum = 0;
    /**
     * Instance names are written relative to this sim's hierarchical name.
     */
    private Sim top;

    public EdifOutput(Output o)
    {
        output = o;
    }

    /**
     * write out the simulation object and its children; the walk below s is done here, so every
     * call writes a whole design with s as its top
       @param s simulation object to be netlisted
       @param topLevel true, as Output passes it
       @param keepName when false, internal net names are generated
     */
    void doOutput(Sim s, boolean topLevel, boolean keepName)
    {
        top = s;
        netlist = new Netlist(s, 0, keepName && !Output.obfuscateOut);
        // The DRC reuses the netlist just built, before anything is recorded or printed.
        if (output.needDRC)
        {
            SimDrc.doDRC(s, netlist);
        }
        for (Enumeration e = s.portElements(); e.hasMoreElements();)
        {
            Port p = (Port) e.nextElement();
            // Each bus bit becomes its own scalar port. For example, bus D with angle format gives
            // D<0>, which legal turns into D_0_ with a rename back to D<0>.
            for (int i = 0; i < p.getWidth(); i++)
            {
                String original = Netlist.bitName(p.getName(), i, p.isBus());
                String id = legal(original, topPortIds);
                String props = Output.addNoclipPorts ?
                        " (property NOCLIP (string \"TRUE\"))" : "";
                topPorts.addElement("(port " + rename(id, original) +
                        " (direction " + direction(p.getPortType()) + ")" + props + ")");
                // A top port's portRef has no instanceRef, and it joins the net that Netlist names
                // for the inside connection.
                join(netlist.getNetName(p.getConnectionBundle(i)), "(portRef " + id + ")");
            }
        }
        walk(s);
        // Runs after walk, so a source is added only for a power net that some pin actually
        // joined.
        powerSource("VCC", "P");
        powerSource("GND", "G");
        print();
    }

    /** visits s and, below it, everything down to the primitives */
    private void walk(Sim s)
    {
        // The format is saved here and restored at the end, so a choice made for one subtree does
        // not affect its siblings. An RLOC-mode Level2Interface selects EDIF, otherwise UEDIF.
        int myOutputFormat = output.outputFormat;
        if (s instanceof Level2Interface)
        {
            output.outputFormat = ((Level2Interface) s).getRLOCmode() ?
                    Output.EDIF : Output.UEDIF;
        }
        // A fixed placement forces EDIF and overrides the choice above.
        if (!s.getPlaceInfo().getPlacementChangeable())
        {
            output.outputFormat = Output.EDIF;
        }
        // The top is always descended and never written as an instance, even when it is primitive.
        if (s != top && (s.getCoreProperties().isULPrimitive() || s.isPrimitive()))
        {
            instance(s);
        }
        else
        {
            for (Enumeration e = new SimEnumerator(s); e.hasMoreElements();)
            {
                walk((Sim) e.nextElement());
            }
        }
        output.outputFormat = myOutputFormat;
    }

    /** records one primitive instance: its cell, properties and pins */
    private void instance(Sim s)
    {
        // The cell name comes from the ulibname property, or else from the base name of the class.
        String cell = s.getCoreProperties().getProperty("ulibname");
        if (cell == null)
        {
            cell = output.baseName(s.getClass().getName());
        }
        // Strips the top's name plus one separator character. For example, top "a" and sim
        // "a/u1/x" give "u1/x", whose id is u1_x.
        String original = s.getHierName().substring(top.getHierName().length() + 1);
        String id = Output.obfuscateOut ? legal("I" + (instNum++), instanceIds) :
                legal(original, instanceIds);
        StringBuffer props = new StringBuffer();
        for (Enumeration e = s.portElements(); e.hasMoreElements();)
        {
            Port p = (Port) e.nextElement();
            for (int i = 0; i < p.getWidth(); i++)
            {
                // Port ids are stored per cell, so every instance of a cell uses the same id for
                // the same pin.
                String portId = cellPort(cell, Netlist.bitName(p.getName(), i, p.isBus()),
                        p.getPortType());
                String net = netlist.getExternNetName(p.getExternNetBundle(i));
                // A pin with no outside strand joins no net.
                if (net != null)
                {
                    join(net, "(portRef " + portId + " (instanceRef " + id + "))");
                }
                // An inverted pin adds an INV property whose value is the cell port id.
                if (p.getInversion())
                {
                    property(props, "INV", portId);
                }
            }
        }
        String rloc;
        // A Level1Interface supplies its own RLOC string. Other sims use the child place info,
        // falling back to their own, and only these sims get CYMODE.
        if (s instanceof Level1Interface)
        {
            rloc = ((Level1Interface) s).getRLOCstring(output.outputFormat);
        }
        else
        {
            PlaceInfo placement = s.getChildPlaceInfo();
            if (placement == null)
            {
                placement = s.getPlaceInfo();
            }
            // Setting the rlocnever property suppresses RLOC output entirely.
            rloc = s.getCoreProperties().getPropertyAsBoolean("rlocnever") ? null :
                    placement.getRLOCstring(output.outputFormat);
            property(props, "CYMODE", s.getCoreProperties().getProperty("cy4"));
        }
        if (rloc != null)
        {
            // The RLOC string is appended as ready-made EDIF text.
            props.append(" ").append(rloc);
        }
        property(props, "INIT", s.getInitString());
        if (s instanceof MultipleInitStrings)
        {
            MultipleInitStrings m = (MultipleInitStrings) s;
            for (int i = 0; i < m.getMaxNumInitStrings(); i++)
            {
                // Builds the names INIT_00 to INIT_0F for i up to 15, so i=10 gives INIT_0A and
                // i=16 gives INIT_010.
                property(props, "INIT_0" + Integer.toHexString(i).toUpperCase(),
                        m.getInitString(i));
            }
        }
        if (s instanceof EquationString)
        {
            property(props, "EQN", ((EquationString) s).getEquationString());
        }
        instances.addElement("(instance " + rename(id, Output.obfuscateOut ? id : original) +
                " (viewRef view_1 (cellRef " + legal(cell, null) +
                " (libraryRef " + library() + ")))" + props + ")");
    }

    /** a VCC or GND cell driving the power net, where one is used */
    private void powerSource(String net, String pin)
    {
        // The key "VCC" or "GND" exists only if Netlist gave some joined pin that power net name.
        if (nets.containsKey(net))
        {
            String portId = cellPort(net, pin, Port.OUT);
            // The instance id is VCC_SOURCE or GND_SOURCE, with a _1 suffix if that id is already
            // taken.
            String id = legal(net + "_SOURCE", instanceIds);
            instances.addElement("(instance " + id + " (viewRef view_1 (cellRef " + net +
                    " (libraryRef " + library() + "))))");
            join(net, "(portRef " + portId + " (instanceRef " + id + "))");
        }
    }

    /** the id of a port of a cell, declaring the cell and the port on first use */
    private String cellPort(String cell, String port, int portType)
    {
        // First use of a cell creates its id table, its port list and its place in cellOrder
        // together.
        Hashtable ids = (Hashtable) cellPortIds.get(cell);
        if (ids == null)
        {
            ids = new Hashtable();
            cellPortIds.put(cell, ids);
            cells.put(cell, new Vector());
            cellOrder.addElement(cell);
        }
        String id = (String) ids.get(port);
        if (id == null)
        {
            // Ids already assigned in this cell are collected uppercased. For example, A(0) and
            // A[0] both legalize to A_0_, so the second becomes A_0__1.
            HashSet used = new HashSet();
            for (Enumeration e = ids.elements(); e.hasMoreElements();)
            {
                used.add(((String) e.nextElement()).toUpperCase());
            }
            id = legal(port, used);
            ids.put(port, id);
            ((Vector) cells.get(cell)).addElement("(port " + rename(id, port) +
                    " (direction " + direction(portType) + "))");
        }
        return id;
    }

    /**
     * Appends a portRef to a net, creating the net and recording its order on first use.
     */
    private void join(String net, String portRef)
    {
        Vector refs = (Vector) nets.get(net);
        if (refs == null)
        {
            refs = new Vector();
            nets.put(net, refs);
            netOrder.addElement(net);
        }
        refs.addElement(portRef);
    }

    /**
     * A null value adds nothing.
     */
    private static void property(StringBuffer props, String name, String value)
    {
        if (value != null)
        {
            props.append(" (property " + name + " (string \"" + value + "\"))");
        }
    }

    /**
     * Type 0 maps to INPUT, types 1 and 3 map to OUTPUT, and any other type maps to INOUT.
     */
    private static String direction(int portType)
    {
        switch (portType)
        {
        case 0:
            return "INPUT";
        case 1:
        case 3:
            return "OUTPUT";
        default:
            return "INOUT";
        }
    }

    private String library()
    {
        // The external library name depends only on whether the family is Virtex.
        return (output.outputFamily == Output.FAMILY_VIRTEX) ? "VIRTEX" : "XC4000";
    }

    /**
     * A legal EDIF identifier for name: letters, digits and underscores, starting with a letter
     * (else prefixed with &amp;). When used is given, the id is made unique in it and added.
     */
    static String legal(String name, HashSet used)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < name.length(); i++)
        {
            char c = name.charAt(i);
            // The c < 128 test makes non-ASCII letters and digits become underscores as well.
            sb.append(Character.isLetterOrDigit(c) && c < 128 ? c : '_');
        }
        // An empty or non-letter start gets an ampersand, so "1x" becomes "&1x".
        if (sb.length() == 0 || !Character.isLetter(sb.charAt(0)))
        {
            sb.insert(0, '&');
        }
        String id = sb.toString();
        if (used != null)
        {
            // Matching ignores case, so if "A" is used then "a" becomes "a_1". The suffix is added
            // to sb, not to the last try, so suffixes never stack.
            for (int k = 1; used.contains(id.toUpperCase()); k++)
            {
                id = sb + "_" + k;
            }
            used.add(id.toUpperCase());
        }
        return id;
    }

    /**
     * A rename form is written only when legalization changed the name.
     */
    private static String rename(String id, String original)
    {
        return id.equals(original) ? id : "(rename " + id + " \"" + original + "\")";
    }

    private void print()
    {
        Calendar now = Calendar.getInstance();
        String topId = legal(top.getName(), null);
        String topCell = rename(topId, top.getName());
        output.println("(edif " + topCell);
        output.println("  (edifVersion 2 0 0)");
        output.println("  (edifLevel 0)");
        output.println("  (keywordMap (keywordLevel 0))");
        // Calendar.MONTH counts from zero, hence the +1. The time is taken in the default time
        // zone.
        output.println("  (status (written (timeStamp " + now.get(Calendar.YEAR) + " " +
                (now.get(Calendar.MONTH) + 1) + " " + now.get(Calendar.DAY_OF_MONTH) + " " +
                now.get(Calendar.HOUR_OF_DAY) + " " + now.get(Calendar.MINUTE) + " " +
                now.get(Calendar.SECOND) + ") (program \"" + output.callerName +
                "\" (version \"" + output.callerVersion + "\"))))");
        output.println("  (external " + library());
        output.println("    (edifLevel 0)");
        output.println("    (technology (numberDefinition))");
        // Each external cell is written as an interface only, listing the ports its instances
        // used.
        for (int c = 0; c < cellOrder.size(); c++)
        {
            String cell = (String) cellOrder.elementAt(c);
            output.println("    (cell " + rename(legal(cell, null), cell) +
                    " (cellType GENERIC)");
            output.println("      (view view_1 (viewType NETLIST)");
            output.println("        (interface");
            printAll((Vector) cells.get(cell), "          ");
            output.println("        )))");
        }
        output.println("  )");
        output.println("  (library work");
        output.println("    (edifLevel 0)");
        output.println("    (technology (numberDefinition))");
        output.println("    (cell " + topCell + " (cellType GENERIC)");
        output.println("      (view view_1 (viewType NETLIST)");
        output.println("        (interface");
        printAll(topPorts, "          ");
        output.println("        )");
        output.println("        (contents");
        printAll(instances, "          ");
        // Net ids need to be unique only among nets, so they get a fresh set.
        HashSet netIds = new HashSet();
        // A net whose only reference is a top port is still printed.
        for (int n = 0; n < netOrder.size(); n++)
        {
            String net = (String) netOrder.elementAt(n);
            Vector refs = (Vector) nets.get(net);
            // a lone pin that no top port reaches joins nothing
            if (refs.size() < 2 && ((String) refs.elementAt(0)).indexOf("instanceRef") != -1)
            {
                continue;
            }
            String id = legal(net, netIds);
            output.println("          (net " + rename(id, net) + " (joined");
            printAll(refs, "            ");
            output.println("          ))");
        }
        // Closes contents, view, cell and the work library.
        output.println("        ))))");
        // The design points at the top cell in the work library, using the same id as the edif
        // header.
        output.println("  (design " + topId + " (cellRef " + topId + " (libraryRef work)))");
        output.println(")");
    }

    /**
     * Writes each entry on its own line with the given indent.
     */
    private void printAll(Vector lines, String indent)
    {
        for (int i = 0; i < lines.size(); i++)
        {
            output.println(indent + lines.elementAt(i));
        }
    }
}
