/*
 * Builds a registered row of out_width bit slices. For each output bit i, an AND gate reads the
 * whole dec bus with i as its mask and drives bit i of the internal ff_din bus; a clock-enabled,
 * clearable flip-flop then registers that bit onto bit i of o. The constructor registers the
 * parameters before the ports, setPortWidths sizes dec and o from in_width and out_width, and
 * architectureBody reads the parameters and port nets, then creates and wires the cells. Every
 * slice shares c, ce and clr and is placed one column further right than the one before.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.gate_and;
import ellarel.ulprimitives.lib.FDCE;

public class dcode_bitslice extends HDLSim {

    /**
     * Every parameter is registered as non-displayable. f_or_g defaults to 2 and huset to MOD,
     * while the widths and placement default to 0. An exception is printed and skips any
     * registrations after the failing one.
     */
    public void addAllParams() {
        try
        {
            addParam("in_width", 0);
            setParamDisplayable("in_width", false);
            addParam("out_width", 0);
            setParamDisplayable("out_width", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("f_or_g", 2);
            setParamDisplayable("f_or_g", false);
            addParam("userpm", false);
            setParamDisplayable("userpm", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public dcode_bitslice()
    {
        addAllParams();
        // dec and o are the ports whose widths setPortWidths later sets. c, ce and clr are
        // declared with third argument 1 and are never resized.
        addPort("dec", 0, 0);
        addPort("c", 0, 1);
        addPort("ce", 0, 1);
        addPort("clr", 0, 1);
        addPort("o", 1, 0);
    }

    public void setPortWidths()
    {
        try
        {
            setPortWidth("dec", getParamInt("in_width"));
            setPortWidth("o", getParamInt("out_width"));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void architectureBody(String s)
    {
        // These defaults remain if reading fails: the exception is printed, and with out_width
        // still 0 the ff_din net has no bits and the loop builds no slices.
        int in_width = 0;
        int out_width = 0;
        int rloc_x = 0;
        int rloc_y = 0;
        int f_or_g = 0;
        boolean userpm = false;
        String huset = "what";
        Net dec = null,
            c = null,
            ce = null,
            clr = null,
            o = null;
        Net ff_din;
        try {
            in_width = getParamInt("in_width");
            out_width = getParamInt("out_width");
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            f_or_g = getParamInt("f_or_g");
            userpm = getParamBoolean("userpm");
            huset = getParamString("huset");
            dec = getPortNet("dec");
            c = getPortNet("c");
            ce = getPortNet("ce");
            clr = getPortNet("clr");
            o = getPortNet("o");
        } catch (Exception e) {e.printStackTrace();}
        ff_din = addNet("ff_din", out_width - 1 + 1);
        // Slice i owns bit i of ff_din and bit i of o. With rloc_x 3 and out_width 4, the slices
        // sit at columns 3 through 6, all on row rloc_y.
        for(int i = 0; i <= out_width - 1; i++)
        {
            gate_and gate_and1 = new gate_and();
            gate_and1.setName((new StringBuffer("dcodeslice_")).append(i).append("func").toString());
            try
            {
                gate_and1.setParam("width", in_width);
                // The loop index is the mask, so each gate in the row gets a different mask value
                // while reading the same dec input.
                gate_and1.setParam("mask", i);
                gate_and1.setParam("decode_mask", true);
                gate_and1.setParam("invout", true);
                gate_and1.setParam("rloc_x", rloc_x + i);
                gate_and1.setParam("rloc_y", rloc_y);
                gate_and1.setParam("f_or_g", f_or_g);
                gate_and1.setParam("userpm", userpm);
                gate_and1.setParam("huset", huset.toString());
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            addHDLSim(gate_and1);
            gate_and1.connectNet("inp", dec);
            gate_and1.connectNet("o", getRipNet(ff_din, i));
            FDCE fdce1 = new FDCE();
            // Names pair by index, for example dcodeslice_2func feeding dcodeslice_2flop, and each
            // flop is placed at its gate's column and row.
            fdce1.setName((new StringBuffer("dcodeslice_")).append(i).append("flop").toString());
            try
            {
                fdce1.setParam("rloc_x", rloc_x + i);
                fdce1.setParam("rloc_y", rloc_y);
                fdce1.setParam("x_or_y", 0);
                fdce1.setParam("userpm", userpm);
                fdce1.setParam("huset", huset.toString());
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
            addHDLSim(fdce1);
            fdce1.connectNet("d", getRipNet(ff_din, i));
            fdce1.connectNet("c", c);
            fdce1.connectNet("ce", ce);
            fdce1.connectNet("clr", clr);
            fdce1.connectNet("q", getRipNet(o, i));

        }

    }

    public static void main(String args[])
    {
        TestChip.testXNF(new dcode_bitslice(), args);
    }
}
