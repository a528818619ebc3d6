/*
 * Produces the same four-gate netlist as m2_1 in this package. The only differences are the class
 * name and the internal net names, which use the mux_internal_ prefix. mux2 creates one instance
 * of this class per data bit.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

/** mux HDL: a 2-to-1 multiplexer built from AND, INV and OR primitives.
  */

public class mux extends HDLSim 
{

    public void addAllParams()
    {
    }

    public mux()
    {
        super();
        // Define all params
        addAllParams();
        // Add all ports
        addPort("d0",  0, 1);
        addPort("d1",  0, 1);
        addPort("s0",  0, 1);
        addPort("o",  1, 1);
    }

    public void setPortWidths()
    {
    }
    /**
     * Tracing the gates by their names, u2 drives internal_a with NOT s0, u1 gives d0 AND NOT s0,
     * and u3 gives d1 AND s0. u4 combines them onto o, so o = d0 when s0 = 0 and o = d1 when s0 =
     * 1.
     */
    public void architectureBody( String lang )
    {
          
        Net     d0 = null;
        Net     d1 = null;
        Net     s0 = null;
        Net     o = null;
        
        // Get Port Connections
        try
        {
              
            d0 = getPortNet("d0");
              
            d1 = getPortNet("d1");
              
            s0 = getPortNet("s0");
              
            o = getPortNet("o");
              
        }
        catch (Exception e){}
        // Add Internal nets

        Net mux_internal_a = addNet("mux_internal_a", 1);
        // All three internal nets are one bit wide, matching the single-bit ports declared in the
        // constructor.
        Net mux_internal_b = addNet("mux_internal_b", 1);
        Net mux_internal_c = addNet("mux_internal_c", 1);

        AND u1 = new AND();
        u1.setName("u1");
        try
        {
            // As with u3 and u4, mask "00" is set inside its own try block, so a failure leaves
            // the gate in place without that setting.
            u1.setParam("mask", "00");
        }
        catch (Exception e){};
        addHDLSim(u1);
        u1.connectNet("i1", d0);
        u1.connectNet("i0", mux_internal_a);
        u1.connectNet("o", mux_internal_b);

        INV u2 = new INV();
        u2.setName("u2");
        addHDLSim(u2);
        u2.connectNet("i", s0);
        u2.connectNet("o", mux_internal_a);

        AND u3 = new AND();
        u3.setName("u3");
        try
        {
            u3.setParam("mask", "00");
        }
        catch (Exception e){};
        addHDLSim(u3);
        u3.connectNet("i1", d1);
        u3.connectNet("i0", s0);
        u3.connectNet("o", mux_internal_c);

        OR u4 = new OR();
        u4.setName("u4");
        try
        {
            u4.setParam("mask", "00");
        }
        catch (Exception e){};
        addHDLSim(u4);
        u4.connectNet("i1", mux_internal_b);
        u4.connectNet("i0", mux_internal_c);
        u4.connectNet("o", o);
    }
    
/**
 * Builds one instance with no parameters to set and passes it to TestChip.testXNF.
 */
public static void main(String[] args)
{
    mux gen = new mux();

    TestChip.testXNF(gen);
}

}
