/*
 * Builds a one-bit registered cell for the simulator. The constructor declares three hidden
 * parameters and seven single-bit ports, and architectureBody later reads them back and wires the
 * child cells. The inputs a0, b0, ci and add feed a four-input XNOR and an FMAP that both connect
 * to the internal net d_s0, and an FDCE registers d_s0 onto s0. A carry cell named cy is placed at
 * the same coordinates, but only its cin pin is connected.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.examine_ci;

public class adrss1as extends HDLSim  
{
    /**
     * Placement coordinates read from the parameters in architectureBody and passed unchanged to
     * every placed child.
     */
    int rloc_x, rloc_y;
    
     /**
      * Starts as "" and is replaced by the huset parameter in architectureBody before being handed
      * to each child.
      */
     String huset="";
     
     /**
      * Port nets stay null until architectureBody looks them up by port name.
      */
     Net a0;
     Net b0;
     Net add;
     Net c;
     Net ce;
     Net ci;
     Net s0;
     
     /**
      * Internal net that carries the unregistered result from the logic to the flip-flop's d pin.
      */
     Net d_s0;
     
     /**
      * Declares the parameters with defaults 0, 0 and "MOD" and marks each one not displayable. An
      * exception is printed, and the declarations after it are skipped.
      */
     public void addAllParams()
		{
			try
			{
			        addParam("rloc_x",0);
			        setParamDisplayable("rloc_x",false);
			        addParam("rloc_y",0);
			        setParamDisplayable("rloc_y",false);
			        addParam("huset","MOD");
			        setParamDisplayable("huset",false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
        
     /**
      * Parameters are declared before the ports. The port names here must match the names that
      * architectureBody passes to getPortNet.
      */
     public adrss1as()
    {
        super();
        
        addAllParams();
        
        // Adding the ports of the macro (0 = input, 1 = output)
        	addPort("a0", 0, 1);
        	addPort("b0", 0, 1);
        	addPort("add", 0, 1);
        	addPort("c", 0, 1);
        	addPort("ce", 0, 1);
        	addPort("ci", 0, 1);
        	addPort("s0", 1, 1);
    }
    
    /**
     * Makes no width changes, so the widths are only those passed to addPort.
     */
    public void setPortWidths() { }

    /**
     * Reads the parameters and port nets, then creates d_s0 before any child that connects to it
     * is wired.
     */
    public void architectureBody(String componentName){
    	
    	try{
    	    rloc_x = ((ParametricSim) this).getParamInt("rloc_x"); 
            rloc_y = ((ParametricSim) this).getParamInt("rloc_y");
            huset = ((ParametricSim) this).getParamString("huset");
			
			a0 = getPortNet("a0");
			b0 = getPortNet("b0");
			add = getPortNet("add");
			c = getPortNet("c");
			ce = getPortNet("ce");
			ci = getPortNet("ci");
			s0 = getPortNet("s0");
			
    	}catch(Exception e){
    		e.printStackTrace();
    	}

        d_s0=addNet("d_s0",1);
        
        // Gets the shared placement and huset, but only its cin pin is connected, to ci. No carry
        // output is taken from it.
        examine_ci cy_component = new examine_ci();
        cy_component.setName("cy");
        try{
		cy_component.setParam("rloc_x", rloc_x);
		cy_component.setParam("rloc_y", rloc_y);
		cy_component.setParam("huset", huset.toString());
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(cy_component);
	cy_component.connectNet("cin",ci);

        // No placement parameters are set on this gate. Its single output drives d_s0.
        XNOR xnor_1 = new XNOR();
        xnor_1.setName("xnor_1");
        addHDLSim(xnor_1);    // connecting to HDLSim
        xnor_1.connectNet("i0",a0);
        xnor_1.connectNet("i1",b0);
        xnor_1.connectNet("i2",ci);
        xnor_1.connectNet("i3",add);
        xnor_1.connectNet("o",d_s0);
        
        // Connects to the same four inputs and the same output net as xnor_1, with f_or_g 0 and
        // userpm true added to the shared placement.
        FMAP fmap_1 = new FMAP();
        fmap_1.setName("fmap_1");
        try{
		fmap_1.setParam("rloc_x", rloc_x);
		fmap_1.setParam("rloc_y", rloc_y);
		fmap_1.setParam("f_or_g", 0);
		fmap_1.setParam("userpm", true);
		fmap_1.setParam("huset", huset.toString());
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(fmap_1);
        fmap_1.connectNet("i1",a0);
        fmap_1.connectNet("i2",b0);
        fmap_1.connectNet("i3",ci);
        fmap_1.connectNet("i4",add);
        fmap_1.connectNet("o",d_s0);
        
        
        // s0 is taken only from this flip-flop's q, so it follows d_s0 through ff1 rather than
        // directly.
        FDCE ff1 = new FDCE();
        ff1.setName("ff1");
        try{
		ff1.setParam("rloc_x", rloc_x);
		ff1.setParam("rloc_y", rloc_y);
		ff1.setParam("x_or_y", 0);
		ff1.setParam("userpm", true);
		ff1.setParam("huset", huset.toString());
	}catch(Exception e)
	{
		e.printStackTrace();
	}
        addHDLSim(ff1);    // connecting to HDLSim
        
        ff1.connectNet("d",d_s0);
        ff1.connectNet("c",c);
        ff1.connectNet("ce",ce);
        ff1.connectNet("q",s0);

        
    }
    
    
    
    /**
     * Builds the cell with default parameters and passes it to TestChip.testXNF along with the
     * command-line arguments.
     */
    public static void main(String[] args) {

        adrss1as adrss1as = new adrss1as();

	    TestChip.testXNF(adrss1as, args);

    }
}
