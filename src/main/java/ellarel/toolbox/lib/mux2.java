/*
 * Builds a w-bit 2-to-1 multiplexer by creating, for each bit, a one-bit mux and an FMAP. Both
 * take that bit of d0 and d1, the shared select s0, and the same bit of the internal bus temps.
 * Bits are handled in pairs: the even bit gets f_or_g 0 and the odd bit f_or_g 1, both at one
 * location. Pairs are stacked downward from rloc_y + no_clbs - 1, and an odd last bit goes at
 * rloc_y. temps is finally equated with o, and every parameter is hidden from display.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FMAP;

/** mux2 Generator: a w-bit 2-to-1 mux packed into the F and G maps of CLBs
  */

public class mux2 extends HDLSim 
{
    /**
     * These fields mirror the parameters and port nets. Only architectureBody reads them, and it
     * refreshes them before use.
     */
    int     w;
    int     rloc_x, rloc_y;
    boolean userpm = false;
    String  huset = "";

    Net d0, d1, s0, o;
    /**
     * no_clbs is w/2 rounded up, one location step per pair of bits: w = 8 gives 4, and w = 5
     * gives 3.
     */
    int no_clbs;
    Net temps;
  
    /**
     * Failures here print a stack trace instead of passing silently. Registration still stops at
     * the first statement that throws.
     */
    public void addAllParams()
    {
        try
        {
            this.addParam("w",  8);
            this.setParamDisplayable("w", false);

            this.addParam("rloc_x",  0);
            this.setParamDisplayable("rloc_x", false);

            this.addParam("rloc_y",  0);
            this.setParamDisplayable("rloc_y", false);
  
            this.addParam("userpm",  false);
            this.setParamDisplayable("userpm", false);
  
            this.addParam("huset",  "MOD");
            this.setParamDisplayable("huset", false);
        }
        catch (Exception e){ e.printStackTrace(); }
    } 
  

    /**
     * d0, d1 and o take a last argument of 0 and are resized to w in setPortWidths; s0 keeps its
     * declared size as the single select shared by every bit.
     */
    public mux2()
    {
        super();
        
        // Define all params
        addAllParams();

        // Add all ports
        addPort("d0", 0, 0);
        addPort("d1", 0, 0);
        addPort("s0", 0, 1);
        addPort("o",  1, 0);
    }
    
    /**
     * All three data buses follow w, so the default of 8 makes them 8 bits wide.
     */
    public void setPortWidths()
    {
        try
        {
            setPortWidth("d0", getParamInt("w"));
            setPortWidth("d1", getParamInt("w"));
            setPortWidth("o", getParamInt("w"));
        }
        catch (Exception e){ e.printStackTrace(); }
    }

    public void architectureBody(String lang)
    {
        // If a lookup throws, the trace is printed and the remaining fields keep whatever values
        // they held before this call.
        try
        {
            w     = getParamInt("w");
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            userpm = getParamBoolean("userpm");
            huset = getParamString("huset");

            d0 = getPortNet("d0");
            d1 = getPortNet("d1");
            s0 = getPortNet("s0");
            o  = getPortNet("o");
        }
        catch (Exception e){ e.printStackTrace(); }

        // For w = 5 this gives 5/2 + 5%2 = 2 + 1 = 3.
        no_clbs = w/2 + w%2;
        // temps is exactly w bits wide (w-1+1); every bit is written by the instances below before
        // the bus is joined to o.
        temps  = addNet("temps", w-1+1);

        // Runs for i = 0 .. w/2 - 1, covering bit pairs (0,1), (2,3) and so on. With w = 1 it runs
        // zero times, and only the odd-bit block below adds logic.
        for(int i=0;i<=w/2-1;i++)
        {
            mux b0 = new mux(); 
            b0.setName("mux_blocks_" + i + "fmux");
            addHDLSim(b0);
                
            b0.connectNet("d0", getRipNet(d0, 2*i));
            b0.connectNet("d1", getRipNet(d1, 2*i));
            b0.connectNet("s0", s0);
            b0.connectNet("o",  getRipNet(temps, 2*i)); 

            // F map for the even bit
            FMAP b5 = new FMAP(); 
            b5.setName("mux_blocks_" + i + "f_map");
            
            try
            {
                b5.setParam("rloc_x", rloc_x);
                // For w = 8 (no_clbs = 4), pair i = 0 is placed at rloc_y + 3 and pair i = 3 at
                // rloc_y. For w = 5 the pairs land at rloc_y + 2 and rloc_y + 1.
                b5.setParam("rloc_y", rloc_y + no_clbs - i - 1);
                b5.setParam("huset", huset.toString());
                b5.setParam("userpm", userpm);
                // The even bit uses 0 and the odd bit of the same pair uses 1, so the two FMAPs
                // sharing one rloc location differ only in this value.
                b5.setParam("f_or_g", 0);
            }
            catch(Exception e){ e.printStackTrace(); }  
                    
            addHDLSim(b5);  
                
            // The FMAP gets the same d0 and d1 bits and s0 on i1, i2 and i3, and the same temps
            // bit, as the mux instance above it.
            b5.connectNet("i1", getRipNet(d0, 2*i)); 
            b5.connectNet("i2", getRipNet(d1, 2*i)); 
            b5.connectNet("i3", s0); 
            b5.connectNet("o", getRipNet(temps, 2*i));
    
            mux b0_r = new mux(); 
            b0_r.setName("mux_blocks_" + i + "gmux");
            addHDLSim(b0_r);
                
            b0_r.connectNet("d0", getRipNet(d0, 2*i+1));
            b0_r.connectNet("d1", getRipNet(d1, 2*i+1));
            b0_r.connectNet("s0", s0);
            b0_r.connectNet("o",  getRipNet(temps, 2*i+1)); 

            FMAP b5_r = new FMAP(); 
            b5_r.setName("mux_blocks_" + i + "g_map");

            try
            {
                b5_r.setParam("rloc_x", rloc_x);
                b5_r.setParam("rloc_y", rloc_y + no_clbs - i - 1);
                b5_r.setParam("huset", huset.toString());
                b5_r.setParam("userpm", userpm);
                b5_r.setParam("f_or_g", 1); 
            }
            catch(Exception e){ e.printStackTrace(); }
                
            addHDLSim(b5_r);
                
            b5_r.connectNet("i1", getRipNet(d0, 2*i+1)); 
            b5_r.connectNet("i2", getRipNet(d1, 2*i+1)); 
            b5_r.connectNet("i3", s0); 
            b5_r.connectNet("o", getRipNet(temps, 2*i+1));

        }
        
        // For odd w, the last bit gets an F map of its own at rloc_y
        if(w%2 == 1)
        {
            mux last_l = new mux(); 
            last_l.setName("last_l_mux");
            addHDLSim(last_l);
                
            last_l.connectNet("d0", getRipNet(d0, w-1));
            last_l.connectNet("d1", getRipNet(d1, w-1));
            last_l.connectNet("s0", s0);
            last_l.connectNet("o",  getRipNet(temps, w-1)); 

            FMAP last_l_map = new FMAP(); 
            last_l_map.setName("last_l_map");       
              
            try
            {
                last_l_map.setParam("rloc_x", rloc_x);
                // For odd w, no_clbs = w/2 + 1, so the pair formula with i = w/2 also yields
                // rloc_y; the last bit therefore continues the downward sequence.
                last_l_map.setParam("rloc_y", rloc_y);
                last_l_map.setParam("huset", huset.toString());
                last_l_map.setParam("userpm", userpm);
                last_l_map.setParam("f_or_g", 0);
            }
            catch(Exception e){ e.printStackTrace(); }
                
            addHDLSim(last_l_map);  
                
            last_l_map.connectNet("i1", getRipNet(d0, w-1)); 
            last_l_map.connectNet("i2", getRipNet(d1, w-1)); 
            last_l_map.connectNet("i3", s0); 
            last_l_map.connectNet("o", getRipNet(temps, w-1));              
        }

        // No instance above connects to o directly, so this call is the only link between the
        // per-bit results in temps and the output port.
        equateBuses(o, temps);
    }


    /**
     * Unlike the other generators in this package, main passes the command-line arguments through
     * to TestChip.testXNF.
     */
    public static void main(String[] args)
    {
        mux2 gen = new mux2();

        TestChip.testXNF(gen, args);
    }

}
