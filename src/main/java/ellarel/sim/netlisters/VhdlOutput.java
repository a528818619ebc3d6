package ellarel.sim.netlisters;

import java.util.Enumeration;

import ellarel.sim.base.EQNInterface;
import ellarel.sim.base.NetStrand;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.Location;
import ellarel.sim.simphysical.PlaceInfo;

/*
 *  Writes VHDL output for simulation objects.
 */
class VhdlOutput
{

    int netNum = 0;

    int simNum = 0;

    //  the Output object which instantiated this instance, shares its output stream
    Output output;

    //  netlist used to look up net names
    Netlist netlist;

    /**
     * Holds the caller's bus format across the top-level write so it can be restored.
     */
    private int oldformat;

    /* create an instance and store the reference to the Output object that
       created it.
    */
    VhdlOutput(Output i)
    {
        output = i;
    } // VhdlOutput()

    /**
       Check property: ulprimitive
       @param s simulation object to be checked
    */
    private boolean isULprimitive(Sim s)
    {
        if (s.getCoreProperties().isULPrimitive())
        {
            return true;
        }

        return false;
    } // isULprimitive()


    /**
      returns the library name for this primitive
      @param s simulation object to be checked
     */

    private String getLibName(Sim s)
    {
        return s.getCoreProperties().getProperty("ulibname");
    } // getLibName()


    /** 
        returns a String which describes the CY4mode of sim s
        @param s simulation object to be checked
      */
    private String getCY4mode(Sim s)
    {
        return s.getCoreProperties().getProperty("cy4");
    } // getCY4mode()


    /**
       Check property: rlocnever
       @param s simulation object to be checked
     */
    private boolean neverUsesRLOCs(Sim s)
    {
        if (s.getCoreProperties().getPropertyAsBoolean("rlocnever"))
        {
            return true;
        }

        return false;
    } // neverUsesRLOCs()

    /** 
        returns a string which does the properties for this primitive,
        or null if there are none
        @param sim simulation object to be checked
      */

    private String getPropertyString(Sim sim)
    {
        // Stays true until at least one generic is appended, so the method returns null rather
        // than an empty "generic map ();" and the caller leaves the clause out.
        boolean empty = true;

        StringBuffer sb = new StringBuffer();

        // Child placement takes precedence; the object's own placement is used only when there is
        // no child placement.
        PlaceInfo placement = sim.getChildPlaceInfo();

        if (placement == null)
        {
            placement = sim.getPlaceInfo();
        }

        sb.append("generic map (");

        String mult_url;

        if ((mult_url = placement.getHsetName()) != null)
        {
            sb.append("HU_SET => \"" + mult_url + "\",\n");
            empty = false;
        }

        Location loc = placement.getAbsLocation();
        int r = loc.row;
        int c = loc.col;

        String slice = placement.getLocstr();

        // A negative row or column means no relative location, and the RLOC entry is skipped. For
        // example, row 2, column 5 and slice "F" give RLOC => "r2c5.F".
        if (r >= 0 && c >= 0)
        {
            sb.append("             RLOC => \"r" + r + "c" + c);

            if (slice != null)
            {
                sb.append("." + slice);
            }

            sb.append("\",");
            empty = false;
        }

        String cymode = null;

        if ((cymode = getCY4mode(sim)) != null)
        {
            sb.append("             CYMODE => \"" + cymode + "\",\n");
            empty = false;
        }

        String init = sim.getInitString();

        if (init != null)
        {
            sb.append("             INIT => \"" + init + "\"");
            empty = false;
        }

        if (init == null && !empty)
        {
            sb.setLength(sb.lastIndexOf(","));
        }

        sb.append(");");

        if (empty)
        {
            return null;
        }

        return sb.toString();
    } // getPropertyString()

    /* write out the simulation object
             Sim    sim       - the object to output

             boolean topLevel - true when the entity is being output

             boolean keepName - not used by the VHDL output
     */

    void doOutput(Sim s, boolean topLevel, boolean keepName)
    {
        // Only the top-level call writes anything; calls with topLevel false produce no output.
        if (topLevel == true)
        {
            // The bus format is set on the Output class, not on this instance. It is saved, forced
            // to BUS_FORMAT_NONE for the entity write, and restored afterwards so later writers
            // see the caller's setting.
            oldformat = Output.getBusFormat();
            Output.setBusFormat(Output.BUS_FORMAT_NONE);
            VHDLtop(s);
        }

        if (topLevel == true)
        {
            Output.setBusFormat(oldformat);
        }
    } //doOutput()


    /**
        writes out the entity definition in vhdl.
        @param sim simulation object for which the VHDL entity is written
    */
    void VHDLtop(Sim sim)
    {
        output.println("entity " + sim.getName() + " is");

        Port p;

        // With no ports the port clause is omitted entirely and the entity has an empty interface.
        if (sim.getNumPorts() != 0)
        {
            output.println("  port (");

            for (Enumeration e = sim.portElements(); e.hasMoreElements();)
            {
                p = (Port) e.nextElement();

                output.print("   " + p.getName() + " : ");

                // port types: 0 is input, 1 and 3 are outputs, the rest inout
                if (p.getPortType() == 0)
                {
                    output.print("in");
                }
                else if ((p.getPortType() == 1) ||
                        (p.getPortType() == 3))
                {
                    output.print("out");
                }
                else
                {
                    output.print("inout");
                }

                if (p.isBus() == true)
                {
                    // A bus of width 8 is declared as "std_logic_vector(7 downto 0)".
                    output.print(" std_logic_vector(" + (p.getWidth() - 1) + " downto 0)");
                }
                else
                {
                    output.print(" std_logic");
                }

                // VHDL port lists take no trailing separator, so the last port closes the list
                // instead of ending with ";".
                if (e.hasMoreElements() == true)
                {
                    output.println(";");
                }
                else
                {
                    output.println("  );");
                }
            }
        }

        output.println("end " + sim.getName() + ";");
    }


    /* write out equations for a simulation object

        EQNInterface(i0, i1, i2, i3, o, eqn)
  or          (i0, i1, i2, o, eqn)
            (i0,i1,o,eqn)
      inputs a..d map to I0..I3; ~ + * @ map to not, or, and, xor */
    void VHDLeqn(Sim s)
    {
        String error;

        // checkEQN returns null for a usable equation; otherwise its message is written in place
        // of the assignment.
        if ((error = ((EQNInterface) s).checkEQN()) == null)
        {
            Port p;
            NetStrand i0 = null;
            NetStrand i1 = null;
            NetStrand i2 = null;
            NetStrand i3 = null;
            NetStrand o = null;

            for (Enumeration pe = s.portElements(); pe.hasMoreElements();)
            {
                p = (Port) pe.nextElement();

                // Only ports named I0 to I3 and O are mapped, each to the net on its first bit;
                // other ports are ignored.
                if (p.getName().equals("I0"))
                {
                    i0 = p.getExternNetBundle(0);
                }
                else if (p.getName().equals("I1"))
                {
                    i1 = p.getExternNetBundle(0);
                }
                else if (p.getName().equals("I2"))
                {
                    i2 = p.getExternNetBundle(0);
                }
                else if (p.getName().equals("I3"))
                {
                    i3 = p.getExternNetBundle(0);
                }
                else if (p.getName().equals("O"))
                {
                    o = p.getExternNetBundle(0);
                }
            }

            // Without an O port there is no target to assign, so nothing is written.
            if (o == null)
            {
                return;
            }

            output.print("    " + netlist.getNetName(o) + " <= ");

            String er = ((EQNInterface) s).getEQN();

            int len = er.length();

            char character;

            // The equation is translated one character at a time. For example, "~a*b" with I0 on
            // n1, I1 on n2 and O on n3 becomes "n3 <=  not n1 and n2 ;". Parentheses and any other
            // characters are copied unchanged.
            for (int i = 0; i < len; i++)
            {
                character = er.charAt(i);

                if (character == 'a')
                {
                    output.print(netlist.getNetName(i0));
                }
                else if (character == 'b')
                {
                    output.print(netlist.getNetName(i1));
                }
                else if (character == 'c')
                {
                    output.print(netlist.getNetName(i2));
                }
                else if (character == 'd')
                {
                    output.print(netlist.getNetName(i3));
                }
                else if (character == '~')
                {
                    output.print(" not ");
                }
                else if (character == '+')
                {
                    output.print(" or ");
                }
                else if (character == '*')
                {
                    output.print(" and ");
                }
                else if (character == '@')
                {
                    output.print(" xor ");
                }
                else
                {
                    output.print(character);
                }

            }

            output.println(" ;");
        }
        else
        {
            output.println(error);
        }
    }


    /* write out a component instantiation
       declaration format is:

    compname : compname
                             port map(a=>netname,b=>netname);

         */
    void VHDLcomp(Sim sim)
    {
        Port p;

        // The instance label is the hierarchical name joined with "_", and the component name is
        // the base name of the object's class.
        output.println("    " + sim.getHierName("_") + ": " +
                output.baseName(sim.getClass().getName()));

        // A generic map is written only for ulprimitive objects that have at least one generic.
        if (isULprimitive(sim))
        {
            String str = null;

            if ((str = getPropertyString(sim)) != null)
            {
                output.println("      " + str);
            }
        }

        // now proceed with the portmap

        output.println("      " + "port map(");

        if (sim.getNumPorts() != 0)
        {
            // Delays the separating comma until a second connected port appears, so the first
            // association has no leading comma.
            boolean oneMore = false;

            for (Enumeration e = sim.portElements(); e.hasMoreElements();)
            {
                p = (Port) e.nextElement();

                // Ports without an external net are left out of the port map.
                if (p.hasExternNet() && p.isBus() == false)
                {
                    if (oneMore == true)
                    {
                        output.println(",");
                    }
                    else
                    {
                        oneMore = true;
                    }

                    if (p.isBus() == false)
                    {
                        output.print("\t" + p.getName() + " => " +

                                netlist.getNetName(p));

                    }
                }
            }
        }

        output.println("  );");
    }
}
