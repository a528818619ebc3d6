/*
 * Writes an XNF netlist for a Sim tree by calling doOutput recursively, starting with a top-level
 * call. The top-level call prints the header and builds the Netlist, optionally running DRC on it.
 * After the recursion it prints the power lines, one line per input and output, and EOF. Child
 * calls use the netlist field built by that first call, so the top-level call must come first.
 * Each childless primitive becomes a SYM block with PIN lines and END. output.outputFormat is
 * changed per object, passed down to its children, and restored when the object is done.
 */
package ellarel.sim.netlisters;

import java.util.Enumeration;
import java.util.Vector;

import ellarel.sim.base.EQNInterface;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Level2Interface;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimEnumerator;
import ellarel.util.MessageManager;

/**
   writes out the xnf netlist for a simulation object and its children,
   using the output stream of the Output object that created it.
*/
public class XnfOutput
{
    int netNum = 0;
    /**
     * counter used to generate names for simulation objects
     */
    int simNum = 0;

    /**
     *  reference to link to the calling Output object
     */
    Output output;

    /**
     *  netlist of the design being written, also used for DRC
     */
    Netlist netlist;

    /**
       output object constructor
   @param o  the calling handle of the instantiating Output object
    */
    public XnfOutput(Output o)
    {
        output = o;
    } // XnfOutput()

    /**
     * write out the simulation object and its children
       @param s simulation object to be netlisted
       @param topLevel set true for the top level call to doOutput
       @param keepName when true, keep the object names; otherwise each object
                                is temporarily renamed to a generated name
     */

    void doOutput(Sim s, boolean topLevel, boolean keepName)
    {
        // Saved so that a format chosen for this object and its subtree is undone at the end, and
        // sibling objects see the parent's format again.
        int myOutputFormat = output.outputFormat;
        String oldName = null;

        // Generated names come from simNum, which is shared across the whole recursion, so objects
        // are named in visit order. For example, a top object with two children becomes C0, C1 and
        // C2. The old name is put back at the end of this call.
        if (!keepName)
        {
            oldName = s.getName();
            s.setName("C" + simNum);
            simNum++;
        }

        if (topLevel == true)
        {
            output.println("LCANET, 6");
            output.println("PROG, " + output.callerName + ", " +
                    output.callerVersion + ", " + s.getName());
            output.println("PART, " + output.partName);
            // Built once, from the top object only; every nested call reads this same field.
            netlist = new Netlist(s, 0, keepName);

            if (output.needDRC)
            {
                SimDrc.doDRC(s, netlist);
            }
        }

        if (s instanceof Level2Interface)
        {
            // An RLOC mode of true selects format 0 and false selects format 1. Because the field
            // is only restored after the children are written, the choice also applies to them.
            output.outputFormat = ((Level2Interface) s).getRLOCmode() ?
                    0 :
                    1;
        }

        // This runs after the Level2 check, so fixed placement forces format 0 even when the RLOC
        // mode asked for 1.
        if (!s.getPlaceInfo().getPlacementChangeable())
        {
            output.outputFormat = 0;
        }

        // Objects with children are only recursed into. SYM blocks come only from childless
        // primitives, and a childless non-primitive writes nothing.
        if (s.getNumSims() != 0)
        {
            for (Enumeration e = new SimEnumerator(s); e.hasMoreElements();)
            {
                doOutput(((Sim) e.nextElement()), false, keepName);
            }
        }
        else if (s.isPrimitive() == true)
        {
            //
            // This section deals with leaf cells or primitives only.
            //
            if (s instanceof EQNInterface)
            {
                output.print("SYM, " + s.getHierName() + ", " +
                        output.baseName(s.getClass().getName()) + ", ");

                // A null assign string adds no field, and the line goes straight on to LIBVER.
                String construct = ((EQNInterface) s).getAssignString(netlist);

                if (construct != null)
                {
                    output.print(construct + ", ");
                }

                output.println("LIBVER=2.0.0");
            }
            else
            {
                output.print("SYM, " + s.getHierName() + ", " +
                        output.baseName(s.getClass().getName()) + ", ");

                // First get the rloc string from the primitive
                if (s instanceof Level1Interface)
                {
                    String rloc;

                    if ((rloc =
                            ((Level1Interface) s).getRLOCstring(output.outputFormat)) !=
                            null)
                    {
                        output.print(rloc + ", ");
                    }
                }
                else
                {
                    String rloc;

                    if ((rloc = s.getPlaceInfo().getRLOCstring(output.outputFormat)) !=
                            null)
                    {
                        output.print(rloc + ", ");
                    }
                }

                output.println("LIBVER=2.0.0");
            }

            Port port;

            for (Enumeration e = s.portElements(); e.hasMoreElements();)
            {
                port = (Port) e.nextElement();

                // A port is written if it has an external net, or if the netlist reports it as
                // external. For an equation primitive, a port whose first bundle connects to power
                // is left out, unless the netlist reports it as external.
                if (((port.getExternNet() != null) &&
                        (!((s instanceof EQNInterface) &&
                        (netlist.isConnectedtoPower(port.getExternNetBundle(0)))))) ||
                        (netlist.isExtern(s, port)))
                {
                    // One PIN line is written per bit, and bits whose net has no external name are
                    // skipped. A scalar port keeps its plain name. A 4-bit bus port D gives D<0>
                    // through D<3>.
                    for (int i = 0; i < port.getWidth(); i++)
                    {
                        String netName =
                                netlist.getExternNetName(port.getExternNetBundle(i));

                        if (netName != null)
                        {
                            if (port.isBus() == false)
                            {
                                output.print("PIN, " + port.getName() + ", " +
                                        output.portTypeString(port.getPortType()) +
                                        ", " + netName);

                                // Only scalar pins can carry the INV marker; bus bits never get
                                // it.
                                if (port.getInversion())
                                {
                                    output.println(",,INV");
                                }
                                else
                                {
                                    output.println("");
                                }
                            }
                            else
                            {
                                output.println("PIN, " + port.getName() + "<" + i +
                                        ">, " +
                                        output.portTypeString(port.getPortType()) +
                                        ", " + netName);
                            }
                        }
                    }
                }
            }

            output.println("END");

            // An equation primitive with a nonzero lock value gets a second SYM block named and
            // typed by its map. Its pins use the mapped port names and are always written with
            // port type 0. This block casts the object to Level1Interface for its RLOC string.
            if ((s instanceof EQNInterface) &&
                    (s.getPlaceInfo().getLockVal() != 0))
            {
                output.print("SYM, " + ((EQNInterface) s).getMapName() + ", " +
                        ((EQNInterface) s).getMapType() + ", ");

                String rloc;

                if ((rloc =
                        ((Level1Interface) s).getRLOCstring(output.outputFormat)) !=
                        null)
                {
                    output.print(rloc + ", ");
                }

                output.println("LIBVER=2.0.0");

                for (Enumeration e = s.portElements(); e.hasMoreElements();)
                {
                    port = (Port) e.nextElement();

                    if ((port.getExternNet() != null) &&
                            (!(netlist.isConnectedtoPower(port.getExternNetBundle(0)))))
                    {
                        String netName =
                                netlist.getExternNetName(port.getExternNetBundle(0));

                        if (netName != null)
                        {
                            if (port.isBus() == false)
                            {
                                output.println("PIN, " +
                                        ((EQNInterface) s).getMapPortName(port.getName()) +
                                        ", " + output.portTypeString(
                                        0) + ", " + netName);
                            }
                            else
                            {
                                // Bus ports can't be written through the port-name map, so an
                                // error message is reported and no PIN line is printed.
                                MessageManager.errorMsg("ERROR in XNF output");
                            }
                        }
                    }
                }

                output.println("END");
            }
        }

        // Restores the format saved on entry, undoing any change made above for this subtree.
        output.outputFormat = myOutputFormat;

        if (topLevel )
        {
    // The trailer is written only once, by the top-level call, after every symbol has been
    // printed.
    output.println("PWR, 1, CY4_HIGH");
   output.println("PWR, 0, CY4_LOW");

  output.println("PWR, 1, VCC");
  output.println("PWR, 0, GND");

         Vector pnList =  netlist.getInputs();
         for ( int i=0; i<pnList.size(); i++)
          {
            // For a chip, inputs are written as EXT lines with direction I. Otherwise each input
            // is written as a SIG line.
            if(output.isChip)
            output.println("EXT, " + (String)pnList.elementAt(i) + ", I,");
            else
            output.println("SIG, " + (String)pnList.elementAt(i) + ",");
          }

         pnList =  netlist.getOutputs();
         for ( int i=0; i<pnList.size(); i++)
           {
           // Outputs follow the same rule as inputs, with direction O on their EXT lines.
           if(output.isChip)
           output.println("EXT, " + (String)pnList.elementAt(i) + ", O,");
           else
           output.println("SIG, " + (String)pnList.elementAt(i) + ",");
          }

          output.println("EOF");

        }

        // Restores the caller's name, so the temporary C names exist only while the netlist is
        // being written.
        if (!keepName)
        {
            s.setName(oldName);
        }

    } //doOutput()
}
