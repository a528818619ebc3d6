/*
 * Builds a two-bit registered cell from per-bit XOR logic and a carry cell. The constructor
 * declares hidden placement parameters and nine single-bit ports. architectureBody creates three
 * internal nets and wires them in this order: carry cell cy, then for each bit an XOR, an FMAP
 * with the same inputs and output, and an FDCE. Bit 0 takes ci as its third input, and bit 1 takes
 * co, which only cy drives. Both flip-flops share clock c and enable ce, and co is not brought out
 * to any port.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;

public class adrss2 extends HDLSim  
{
	
	
        
    /**
     * Read from the parameters in architectureBody; all six placed children get these same
     * coordinates.
     */
    int rloc_x, rloc_y;
    
     /**
      * Starts as "" until architectureBody reads the huset parameter, then goes to each placed
      * child.
      */
     String huset="";
     
     /**
      * Bound by port name in architectureBody, so each name must match an addPort call in the
      * constructor.
      */
     Net a0;
     Net a1;
     Net b0;
     Net b1;
     Net c;
     Net ce;
     Net ci;
     Net s0;
     Net s1;
     
     /**
      * d_s0 and d_s1 hold each bit's result before its flip-flop. co links cy's cout0 to the bit-1
      * logic.
      */
     Net d_s0;
     Net d_s1;
     Net co;
     
     /**
      * Defaults are 0, 0 and "MOD", each hidden from display. An exception is printed, and the
      * declarations after it are skipped.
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
      * Declares seven input ports and two output ports, s0 and s1, after the parameters.
      */
     public adrss2()
    {
        super();
        
        addAllParams();
        
        // Adding the ports of the macro (0 = input, 1 = output)
        	addPort("a0", 0, 1);
        	addPort("a1", 0, 1);
        	addPort("b0", 0, 1);
        	addPort("b1", 0, 1);
        	addPort("c", 0, 1);
        	addPort("ce", 0, 1);
        	addPort("ci", 0, 1);
        	addPort("s0", 1, 1);
        	addPort("s1", 1, 1);
    }
    
    /**
     * Makes no width changes, so the widths are only those given to addPort.
     */
    public void setPortWidths() { }

    /**
     * All three internal nets are created before any child, because cy and the bit-1 gates connect
     * to co.
     */
    public void architectureBody(String componentName){
    	
    	try{
    	    rloc_x = ((ParametricSim) this).getParamInt("rloc_x"); 
            rloc_y = ((ParametricSim) this).getParamInt("rloc_y");
            huset = ((ParametricSim) this).getParamString("huset");
			
			a0 = getPortNet("a0");
			a1 = getPortNet("a1");
			b0 = getPortNet("b0");
			b1 = getPortNet("b1");
			c = getPortNet("c");
			ce = getPortNet("ce");
			ci = getPortNet("ci");
			s0 = getPortNet("s0");
			s1 = getPortNet("s1");
			
    	}catch(Exception e){
    		e.printStackTrace();
    	}

        d_s0=addNet("d_s0",1);
        d_s1=addNet("d_s1",1);
        co=addNet("co",1);
        
        // cy sees only the bit-0 inputs and ci. Its cout0 is the only connection onto co.
        add_f_ci cy_component = new add_f_ci();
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
	cy_component.connectNet("a0",a0);
	cy_component.connectNet("b0",b0);
	cy_component.connectNet("cin",ci);
	cy_component.connectNet("cout0",co);

        // Bit 0 combines a0, b0 and ci onto d_s0.
        XOR xor_1 = new XOR();
        xor_1.setName("xor_1");
        addHDLSim(xor_1);    // connecting to HDLSim
        xor_1.connectNet("i0",a0);
        xor_1.connectNet("i1",b0);
        xor_1.connectNet("i2",ci);
        xor_1.connectNet("o",d_s0);
        
        // Between the two FMAPs, only f_or_g differs: 0 here and 1 on fmap_2.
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
        fmap_1.connectNet("o",d_s0);
        
        
        // x_or_y 0 here matches fmap_1's f_or_g 0. ff2 uses 1 for both.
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


        // Bit 1 takes co in place of ci, so a0, b0 and ci reach d_s1 only through cy.
        XOR xor_2 = new XOR();
        xor_2.setName("xor_2");
        addHDLSim(xor_2);    // connecting to HDLSim
        xor_2.connectNet("i0",a1);
        xor_2.connectNet("i1",b1);
        xor_2.connectNet("i2",co);
        xor_2.connectNet("o",d_s1);
        
        // Mirrors xor_2's three inputs and output, with f_or_g 1.
        FMAP fmap_2 = new FMAP();
        fmap_2.setName("fmap_2");
        try{
		fmap_2.setParam("rloc_x", rloc_x);
		fmap_2.setParam("rloc_y", rloc_y);
		fmap_2.setParam("f_or_g", 1);
		fmap_2.setParam("userpm", true);
		fmap_2.setParam("huset", huset.toString());
	}catch(Exception e)
	{
		e.printStackTrace();
	}
	addHDLSim(fmap_2);
        fmap_2.connectNet("i1",a1);
        fmap_2.connectNet("i2",b1);
        fmap_2.connectNet("i3",co);
        fmap_2.connectNet("o",d_s1);
        
        
        // Shares c and ce with ff1, so s0 and s1 are loaded by the same clock and enable.
        FDCE ff2 = new FDCE();
        ff2.setName("ff2");
        try{
		ff2.setParam("rloc_x", rloc_x);
		ff2.setParam("rloc_y", rloc_y);
		ff2.setParam("x_or_y", 1);
		ff2.setParam("userpm", true);
		ff2.setParam("huset", huset.toString());
	}catch(Exception e)
	{
		e.printStackTrace();
	}
        addHDLSim(ff2);    // connecting to HDLSim
        
        ff2.connectNet("d",d_s1);
        ff2.connectNet("c",c);
        ff2.connectNet("ce",ce);
        ff2.connectNet("q",s1);

        
    }
    
    
    
    /**
     * Builds the cell with default parameters and passes it to TestChip.testXNF with the
     * command-line arguments.
     */
    public static void main(String[] args) {

        adrss2 adrss2 = new adrss2();

	    TestChip.testXNF(adrss2, args);

    }
}
