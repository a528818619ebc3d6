/*
 * Wraps combfilt as a block with two visible, range-limited parameters and the same four ports.
 * architectureBody copies Input_Width and Pipeline_Stages onto a single combfilt child, named a1,
 * as its width and delay. It then ties the child's ports straight to this block's ports.
 * getCustomizerPanel supplies an editor panel for the two parameters.
 */
package ellarel.combfilt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class combfiltVHT extends HDLSim 
{
    public combfiltVHT() 
    {
        super();
        addAllParams();
        addPort("din", 0, 0);
        addPort("c", 0, 1);
        addPort("ce", 0, 1);
        addPort("dout", 1, 0);
    }
    
    /**
     * Loads combfiltVHTGUI by name and binds it to this block with setSim. Any exception, such as
     * a missing class or a failed cast, makes this return null.
     */
    public java.awt.Panel getCustomizerPanel() 
    {
	java.awt.Panel customizerPanel = null;
        try
        {
            Class panelClass = Class.forName("ellarel.combfilt.lib.combfiltVHTGUI");
            SimCustomizerPanel customizerPanel_tmp = (SimCustomizerPanel) panelClass.newInstance();
            customizerPanel_tmp.setSim(this);
            customizerPanel = (java.awt.Panel) customizerPanel_tmp;
        }
        catch (Exception ex)
        {
        }
        return customizerPanel;
    }

    public void addAllParams() 
    {
	try 
	{
	    // With the default of 12, din is 12 bits and dout 13 bits.
	    addParam("Input_Width", 12);
	    setParamRange("Input_Width", 2, 32);
	    // The range 1 to 17 matches exactly the delays for which combfilt builds a circuit.
	    addParam("Pipeline_Stages", 2);
	    setParamRange("Pipeline_Stages", 1, 17);
	} 
         catch (Exception e) 
         {
         }
    }
    
    public void setPortWidths() 
    {
	try 
	{
	    setPortWidth("din", getParamInt("Input_Width"));
	    // As in combfilt, dout is one bit wider than din.
	    setPortWidth("dout", getParamInt("Input_Width")+1);
	} 
         catch (Exception e) 
         {
         }
    }
    
    public void architectureBody(String ARCHNAME) 
    {
	
	int          Input_Width = 0;
	int          Pipeline_Stages = 0;
	Net          din = null;
	Net          c = null;
	Net          ce = null;
	Net          dout = null;
	
        try
        {
            Input_Width = getParamInt("Input_Width");
            Pipeline_Stages = getParamInt("Pipeline_Stages");
            din = getPortNet("din");
            c = getPortNet("c");
            ce = getPortNet("ce");
            dout = getPortNet("dout");

        }
        catch (Exception ex)
        {}
	
        // rloc_x, rloc_y and huset are never set, so the child keeps its own defaults of 0, 0 and
        // MOD.
        combfilt comb = new combfilt();
        comb.setName("a1");
        try
        {
            comb.setParam("width", Input_Width);
            comb.setParam("delay", Pipeline_Stages);
            comb.setParam("userpm", true);
        }
        catch (Exception ex)
        {
        }
        addHDLSim(comb);
        comb.connectNet("din", din);
        comb.connectNet("c", c);
        comb.connectNet("ce", ce);
        comb.connectNet("dout", dout);
     }

    public static void main(String[] args) 
    {
        // The new instance starts with Input_Width 12 and Pipeline_Stages 2, as set in
        // addAllParams.
        TestChip.testXNF(new combfiltVHT());
    }
}
