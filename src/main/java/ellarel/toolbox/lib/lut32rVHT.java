/*
 * Wraps one lut32r child and exposes it under different parameter names: Output_Width, limited to
 * 2..31, and thirty-two integer parameters MemData0 to MemData31, each defaulting to 0. The
 * constructor registers the parameters first and then five ports. setPortWidths fixes a at 5 bits
 * and sizes q from Output_Width. architectureBody reads every parameter and port net, builds the
 * child named ablock, copies the values across under the child's own parameter names, and ties the
 * child's five ports to this block's nets. getCustomizerPanel loads a settings panel by class
 * name.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class lut32rVHT extends HDLSim 
{

    /**
     * Registers every parameter under the exact string that setPortWidths and architectureBody
     * later read back by name. All statements share one try block with an empty catch, so if one
     * addParam throws, the parameters after it are never registered and no error is reported.
     */
    public void addAllParams()
    {
        try
        {
              
            this.addParam("Output_Width", 8);
            // Output_Width is bounded to 2 through 31; the default of 8 lies inside that range,
            // and q's width is taken from this value.
            this.setParamRange("Output_Width", 2, 31);
              
            // MemData0 through MemData31 make 32 entries, the same count as the distinct values a
            // 5-bit port such as a can carry (2^5 = 32).
            this.addParam("MemData0", 0);
              
            this.addParam("MemData1", 0);
              
            this.addParam("MemData2", 0);
              
            this.addParam("MemData3", 0);
              
            this.addParam("MemData4", 0);
              
            this.addParam("MemData5", 0);
              
            this.addParam("MemData6", 0);
              
            this.addParam("MemData7", 0);
              
            this.addParam("MemData8", 0);
              
            this.addParam("MemData9", 0);
              
            this.addParam("MemData10", 0);
              
            this.addParam("MemData11", 0);
              
            this.addParam("MemData12", 0);
              
            this.addParam("MemData13", 0);
              
            this.addParam("MemData14", 0);
              
            this.addParam("MemData15", 0);
              
            this.addParam("MemData16", 0);
              
            this.addParam("MemData17", 0);
              
            this.addParam("MemData18", 0);
              
            this.addParam("MemData19", 0);
              
            this.addParam("MemData20", 0);
              
            this.addParam("MemData21", 0);
              
            this.addParam("MemData22", 0);
              
            this.addParam("MemData23", 0);
              
            this.addParam("MemData24", 0);
              
            this.addParam("MemData25", 0);
              
            this.addParam("MemData26", 0);
              
            this.addParam("MemData27", 0);
              
            this.addParam("MemData28", 0);
              
            this.addParam("MemData29", 0);
              
            this.addParam("MemData30", 0);
              
            this.addParam("MemData31", 0);
              
        }
        catch (Exception e){}
    }

    /**
     * Parameters are registered before ports, and setPortWidths reads Output_Width by name, so it
     * relies on addAllParams having run first.
     */
    public lut32rVHT()
    {
        super();
        // Define all params
        addAllParams();
        // Add all ports
        addPort("a",  0, 0);
        // The ports added with a last argument of 0, here a and q, are exactly the ones resized in
        // setPortWidths; c, ce and clr, added with 1, are not touched there. q is the only port
        // whose middle argument is 1.
        addPort("c",  0, 1);
        addPort("ce",  0, 1);
        addPort("clr",  0, 1);
        addPort("q",  1, 0);
    }

    /**
     * a is fixed at 5 bits whatever the parameters, and q follows Output_Width, so with the
     * default of 8, q is 8 bits wide. If getParamInt throws, the empty catch means q is simply not
     * resized by this call.
     */
    public void setPortWidths()
    {
        try
        {
              
            setPortWidth("a", 5);
              
            setPortWidth("q", getParamInt("Output_Width"));
              
        }
        catch (Exception e){}
    }
    public void architectureBody( String lang )
    {
        // Java needs these locals definitely assigned because they are used after the try block.
        // Because the catch is empty, the 0 and null values are also what ablock receives for
        // every lookup after one that throws.
        int     pOutput_Width = 0;
        int     pMemData0 = 0;
        int     pMemData1 = 0;
        int     pMemData2 = 0;
        int     pMemData3 = 0;
        int     pMemData4 = 0;
        int     pMemData5 = 0;
        int     pMemData6 = 0;
        int     pMemData7 = 0;
        int     pMemData8 = 0;
        int     pMemData9 = 0;
        int     pMemData10 = 0;
        int     pMemData11 = 0;
        int     pMemData12 = 0;
        int     pMemData13 = 0;
        int     pMemData14 = 0;
        int     pMemData15 = 0;
        int     pMemData16 = 0;
        int     pMemData17 = 0;
        int     pMemData18 = 0;
        int     pMemData19 = 0;
        int     pMemData20 = 0;
        int     pMemData21 = 0;
        int     pMemData22 = 0;
        int     pMemData23 = 0;
        int     pMemData24 = 0;
        int     pMemData25 = 0;
        int     pMemData26 = 0;
        int     pMemData27 = 0;
        int     pMemData28 = 0;
        int     pMemData29 = 0;
        int     pMemData30 = 0;
        int     pMemData31 = 0;
          
        Net     a = null;
        Net     c = null;
        Net     ce = null;
        Net     clr = null;
        Net     q = null;
        
        try
        {
            // Get Parameter values
              
            pOutput_Width = getParamInt("Output_Width");
              
            pMemData0 = getParamInt("MemData0");
              
            pMemData1 = getParamInt("MemData1");
              
            pMemData2 = getParamInt("MemData2");
              
            pMemData3 = getParamInt("MemData3");
              
            pMemData4 = getParamInt("MemData4");
              
            pMemData5 = getParamInt("MemData5");
              
            pMemData6 = getParamInt("MemData6");
              
            pMemData7 = getParamInt("MemData7");
              
            pMemData8 = getParamInt("MemData8");
              
            pMemData9 = getParamInt("MemData9");
              
            pMemData10 = getParamInt("MemData10");
              
            pMemData11 = getParamInt("MemData11");
              
            pMemData12 = getParamInt("MemData12");
              
            pMemData13 = getParamInt("MemData13");
              
            pMemData14 = getParamInt("MemData14");
              
            pMemData15 = getParamInt("MemData15");
              
            pMemData16 = getParamInt("MemData16");
              
            pMemData17 = getParamInt("MemData17");
              
            pMemData18 = getParamInt("MemData18");
              
            pMemData19 = getParamInt("MemData19");
              
            pMemData20 = getParamInt("MemData20");
              
            pMemData21 = getParamInt("MemData21");
              
            pMemData22 = getParamInt("MemData22");
              
            pMemData23 = getParamInt("MemData23");
              
            pMemData24 = getParamInt("MemData24");
              
            pMemData25 = getParamInt("MemData25");
              
            pMemData26 = getParamInt("MemData26");
              
            pMemData27 = getParamInt("MemData27");
              
            pMemData28 = getParamInt("MemData28");
              
            pMemData29 = getParamInt("MemData29");
              
            pMemData30 = getParamInt("MemData30");
              
            pMemData31 = getParamInt("MemData31");
              
            // Get Port Connections
              
            a = getPortNet("a");
              
            // Nets are fetched in the same try block as the parameters, so a failure in any
            // parameter lookup skips all five net lookups and leaves every net null.
            c = getPortNet("c");
              
            ce = getPortNet("ce");
              
            clr = getPortNet("clr");
              
            q = getPortNet("q");
              
        }
        catch (Exception e){}

        // This block adds no other child and no nets of its own; ablock carries all of its logic.
        lut32r ablock = new lut32r();
        ablock.setName("ablock");
        try
        {
            // Names change between the two levels: Output_Width becomes bwid, and each MemDataN
            // becomes memdintN with the same index, so MemData5 becomes memdint5.
            ablock.setParam("bwid", pOutput_Width);
            // userpm is always set to true here, because this wrapper offers no userpm parameter
            // of its own to forward.
            ablock.setParam("userpm", true);
            ablock.setParam("memdint0", pMemData0);
            ablock.setParam("memdint1", pMemData1);
            ablock.setParam("memdint2", pMemData2);
            ablock.setParam("memdint3", pMemData3);
            ablock.setParam("memdint4", pMemData4);
            ablock.setParam("memdint5", pMemData5);
            ablock.setParam("memdint6", pMemData6);
            ablock.setParam("memdint7", pMemData7);
            ablock.setParam("memdint8", pMemData8);
            ablock.setParam("memdint9", pMemData9);
            ablock.setParam("memdint10", pMemData10);
            ablock.setParam("memdint11", pMemData11);
            ablock.setParam("memdint12", pMemData12);
            ablock.setParam("memdint13", pMemData13);
            ablock.setParam("memdint14", pMemData14);
            ablock.setParam("memdint15", pMemData15);
            ablock.setParam("memdint16", pMemData16);
            ablock.setParam("memdint17", pMemData17);
            ablock.setParam("memdint18", pMemData18);
            ablock.setParam("memdint19", pMemData19);
            ablock.setParam("memdint20", pMemData20);
            ablock.setParam("memdint21", pMemData21);
            ablock.setParam("memdint22", pMemData22);
            ablock.setParam("memdint23", pMemData23);
            ablock.setParam("memdint24", pMemData24);
            ablock.setParam("memdint25", pMemData25);
            ablock.setParam("memdint26", pMemData26);
            ablock.setParam("memdint27", pMemData27);
            ablock.setParam("memdint28", pMemData28);
            ablock.setParam("memdint29", pMemData29);
            ablock.setParam("memdint30", pMemData30);
            ablock.setParam("memdint31", pMemData31);
        }
        catch (Exception e){};
        // The child is registered first, then each of its ports is tied to the same-named net of
        // this block.
        addHDLSim(ablock);
        ablock.connectNet("a", a);
        ablock.connectNet("c", c);
        ablock.connectNet("ce", ce);
        ablock.connectNet("clr", clr);
        ablock.connectNet("q", q);
    }
    
    /**
     * Any failure lands in the catch and returns null: a missing class, a failed instantiation, or
     * a class that is not a SimCustomizerPanel.
     */
    public Panel getCustomizerPanel()
	{
        SimCustomizerPanel  p = null;

        // Load the customizer GUI class by name
        try
        {
            p = (SimCustomizerPanel) Class.forName( "ellarel.toolbox.lib.lut32rVHTGUI" ).newInstance();

            // setSim runs only after a successful cast, so any panel returned is bound to this
            // instance.
            p.setSim( this );
        }
        catch(Exception e)
        {
            return( null );
        }

        return( p );
    }

/**
 * Builds an instance with default parameters (Output_Width 8, every MemData 0) and hands it to
 * TestChip.testXNF.
 */
public static void main(String[] args)
{
    lut32rVHT gen = new lut32rVHT();

    TestChip.testXNF(gen);
}

}
