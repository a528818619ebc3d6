/*
 * Builds a two-bit registered cell in which a shared add input reaches every piece of logic. The
 * constructor declares hidden placement parameters and ten single-bit ports. architectureBody
 * wires a carry cell cy that takes a0, b0, add and ci and drives the internal net co. For each
 * bit, it adds a four-input XNOR, an FMAP on the same nets and an FDCE clocked by c with enable
 * ce. Bit 0 takes ci and bit 1 takes co, so the upper bit depends on the lower inputs only through
 * cy.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.addsub_f_ci;

public class adrss2as extends HDLSim  
{
	
	
        
    /**
     * Shared placement read in architectureBody and copied to every placed child.
     */
    int rloc_x, rloc_y;
    
     /**
      * Holds "" until architectureBody reads the huset parameter, then goes to each child that
      * takes placement.
      */
     String huset="";
     
     /**
      * add is the one input wired to cy and to both bits' logic alike. The others belong to a
      * single bit or are shared by both flip-flops.
      */
     Net a0;
     Net a1;
     Net b0;
     Net b1;
     Net add;
     Net c;
     Net ce;
     Net ci;
     Net s0;
     Net s1;
     
     /**
      * d_s0 and d_s1 are each bit's result before registering. co carries cy's cout0 into the
      * bit-1 logic.
      */
     Net d_s0;
     Net d_s1;
     Net co;
     
     /**
      * Declares defaults 0, 0 and "MOD", each hidden from display. An exception is printed, and
      * the declarations after it are skipped.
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
      * Eight inputs, including add, and the two outputs s0 and s1 are declared after the
      * parameters.
      */
     public adrss2as()
    {
        super();
        
        addAllParams();
        
        // Adding the ports of the macro (0 = input, 1 = output)
        	addPort("a0", 0, 1);
        	addPort("a1", 0, 1);
        	addPort("b0", 0, 1);
        	addPort("b1", 0, 1);
        	addPort("add", 0, 1);
        	addPort("c", 0, 1);
        	addPort("ce", 0, 1);
        	addPort("ci", 0, 1);
        	addPort("s0", 1, 1);
        	addPort("s1", 1, 1);
    }
    
    /**
     * Makes no width changes, so the widths are only those passed to addPort.
     */
    public void setPortWidths() { }

    /**
     * Internal nets are made first, since cy, xnor_2 and fmap_2 all connect to co.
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
			add = getPortNet("add");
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
        
        // Receives add as well as the bit-0 inputs and ci. Its cout0 is the only connection onto
        // co.
        addsub_f_ci cy_component = new addsub_f_ci();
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
	cy_component.connectNet("add",add);
	cy_component.connectNet("cin",ci);
	cy_component.connectNet("cout0",co);

        // add is the fourth input here, so bit 0 depends on a0, b0, ci and add.
        XNOR xnor_1 = new XNOR();
        xnor_1.setName("xnor_1");
        addHDLSim(xnor_1);    // connecting to HDLSim
        xnor_1.connectNet("i0",a0);
        xnor_1.connectNet("i1",b0);
        xnor_1.connectNet("i2",ci);
        xnor_1.connectNet("i3",add);
        xnor_1.connectNet("o",d_s0);
        
        // Uses the same four inputs and output as xnor_1, with f_or_g 0.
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
        
        
        // x_or_y 0 matches fmap_1's f_or_g 0, and the bit-1 children use 1 for both.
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


        // Uses co rather than ci, and also takes add, so add reaches d_s1 both directly and
        // through cy.
        XNOR xnor_2 = new XNOR();
        xnor_2.setName("xnor_2");
        addHDLSim(xnor_2);    // connecting to HDLSim
        xnor_2.connectNet("i0",a1);
        xnor_2.connectNet("i1",b1);
        xnor_2.connectNet("i2",co);
        xnor_2.connectNet("i3",add);
        xnor_2.connectNet("o",d_s1);
        
        // Mirrors xnor_2's nets, with f_or_g 1.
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
        fmap_2.connectNet("i4",add);
        fmap_2.connectNet("o",d_s1);
        
        
        // Shares c and ce with ff1, so both outputs load together.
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

        adrss2as adrss2as = new adrss2as();

	    TestChip.testXNF(adrss2as, args);

    }
}
