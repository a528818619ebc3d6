package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.force_f1;

/*		ellarel.toolbox.lib.adre
**		Registered Adder with clock enable and clear
**
**     ports:
**          input "a","b", vectors; "c","ce","ci","clr", single bit.
**          output "s", vector (one bit wider than the operands).
**     parameters:
**     		w -- is the bus width of the operands
**        rloc_x, rloc_y--location of block, in array coordinates
**    	  huset--placement set name passed to the sub blocks
**        signed--signed / unsigned operand select.
*/
				  
public class adre extends HDLSim 
   {
     int w;
   	 int rloc_x, rloc_y;
     String huset="";
     boolean signed=false;
     Net a,b,c,ce,ci,clr,s,carries;

     public void addAllParams() { 
     	try { 	
         // These parameters are hidden from display. w defaults to 8 and sets both the port widths
         // and the size of the carry chain.
         addParam("w",8);
	 		setParamDisplayable("w", false);		
         addParam("rloc_x",0);
	 		setParamDisplayable("rloc_x", false);		
         addParam("rloc_y",0);
	 		setParamDisplayable("rloc_y", false);		
         addParam("huset","MOD");
	 		setParamDisplayable("huset", false);		
         addParam("signed",true);
	 		setParamDisplayable("signed", false);		
     	} 	catch (Exception e) { e.printStackTrace(); } 
	  } 
		

     // Constructor
     public adre()	{ 
	 		addAllParams();
     	addPort("a",0,0);
     	addPort("b",0,0);
     	addPort("c",0,1);
     	addPort("ce",0,1);
   	addPort("ci",0,1);
   	addPort("clr",0,1);
      addPort("s",1,0); 
	}


     // Assigns the port sizes from the w parameter; the sum output
     // is one bit wider than the operands.
     public void setPortWidths() { 
          try {
               setPortWidth("a",getParamInt("w"));
               setPortWidth("b",getParamInt("w"));
			   setPortWidth("s",getParamInt("w")+1);
          } catch (Exception e) { e.printStackTrace(); }
     }

     // This is the method that implements the SIM as primitive components
     public void architectureBody(String libname) { 
				
				try { 
					// Fields are reloaded from the parameters on every call, so their initialisers
					// are overwritten. The effective defaults are the addParam values: huset "MOD"
					// and signed true.
					w = getParamInt("w");
					rloc_x = getParamInt("rloc_x");
					rloc_y = getParamInt("rloc_y");
					huset = getParamString("huset");
					signed = getParamBoolean("signed");
					a = getPortNet("a");
					b = getPortNet("b");
					c = getPortNet("c");
					ce = getPortNet("ce");
					ci = getPortNet("ci");
					clr = getPortNet("clr");
					s = getPortNet("s");
			} catch(Exception e) { e.printStackTrace(); }
   		
	 	// One carry net per two-bit block, plus the input carry. carries[0] comes from ci,
	 	// carries[i+1] is the carry out of block i, and carries[w/2] feeds the last block. For w=8
	 	// that is 5 nets; for w=7 it is 4.
	 	carries=addNet("carries",w/2+1);

	 	// instance and interconnect carry-in blocks ci_init1
	 	force_f1 ci_init1= new force_f1();
     	ci_init1.setName("cy_init");
     	try {
          	ci_init1.setParam("rloc_x", rloc_x);
          	// The carry initialiser sits one row above the first adder block, and the blocks then
          	// run downward. For w=8 it is at rloc_y+5, blocks 0..3 are at rloc_y+4..rloc_y+1, and
          	// the last block is at rloc_y.
          	ci_init1.setParam("rloc_y", rloc_y+w/2+1);
          	ci_init1.setParam("huset", huset.toString());
		} 	catch (Exception e) { e.printStackTrace(); } 
     	addHDLSim(ci_init1);
     	ci_init1.connectNet("a0",ci);
     	ci_init1.connectNet("cout",getRipNet(carries,0));

     	// Each pass adds bits 2i and 2i+1, so only w/2 full pairs are covered. For odd w the top
     	// bit w-1 is left to the last block. For w=1 the loop does not run, and the last block
     	// takes ci straight from carries[0].
     	for (int i=0; i<=w/2-1; i++) 	 { 
	    	// instance and interconnect two-bit adr02ce adder blocks
	    	adr02ce ablock1 = new adr02ce();
	    	ablock1.setName("add_blocks_"+i+"ablock");
	    	try {
		    	ablock1.setParam("rloc_x", rloc_x);
		    	ablock1.setParam("rloc_y", rloc_y+w/2-i);
 		    	ablock1.setParam("huset", huset.toString());
	    	} 	catch (Exception e) { e.printStackTrace(); } 
	    	addHDLSim(ablock1);
	    	ablock1.connectNet("a0",getRipNet(a,2*i));
	    	ablock1.connectNet("b0",getRipNet(b,2*i));
	    	ablock1.connectNet("a1",getRipNet(a,2*i+1));
	    	ablock1.connectNet("b1",getRipNet(b,2*i+1));
	    	ablock1.connectNet("c",c);
	    	ablock1.connectNet("ci",getRipNet(carries,i));
	    	ablock1.connectNet("clr",clr);
	    	ablock1.connectNet("ce",ce);
	    	ablock1.connectNet("s0",getRipNet(s,2*i));
	    	ablock1.connectNet("s1",getRipNet(s,2*i+1));
	    	ablock1.connectNet("co",getRipNet(carries,i+1));
     	}

     	// Adder blocks are done at this point
     	// The last block depends on whether there is an odd number of bits
     	// and on the sign mode
     	if ( (w%2==1) && (signed==true) ) 
       	{  adrs2ce ablock1 = new adrs2ce();
	   	ablock1.setName("last_odd_signed_odd_signed");
	   	try {
	        	ablock1.setParam("rloc_x", rloc_x);
	        	ablock1.setParam("rloc_y", rloc_y);
		   	ablock1.setParam("huset", huset.toString());
	   	}  catch (Exception e) { e.printStackTrace(); }
	    	addHDLSim(ablock1);
	    	ablock1.connectNet("a0",getRipNet(a,w-1));
	    	ablock1.connectNet("b0",getRipNet(b,w-1));
	    	// Both halves take the top operand bits, so bit w-1 is repeated into bit w. s[w-1] is
	    	// the top sum bit and s[w] the sign extension. For w=7, bit 6 fills both halves.
	    	ablock1.connectNet("a1",getRipNet(a,w-1));
	    	ablock1.connectNet("b1",getRipNet(b,w-1));
	    	ablock1.connectNet("c",c);
	    	ablock1.connectNet("ci",getRipNet(carries,w/2));
	    	ablock1.connectNet("clr",clr);
	    	ablock1.connectNet("ce",ce);
	    	ablock1.connectNet("s0",getRipNet(s,w-1));
	    	ablock1.connectNet("s1",getRipNet(s,w));
	}

	if ( (w%2==0) && (signed==true) ) 
	// instance and interconnect adrs1ce block
     	{ adrs1ce ablock1 = new adrs1ce();
	  ablock1.setName("last_even_signed_even_signed");
	  try {
		ablock1.setParam("rloc_x", rloc_x);
		ablock1.setParam("rloc_y", rloc_y);
		ablock1.setParam("huset", huset.toString());
	   } catch (Exception e) { e.printStackTrace(); }
	  addHDLSim(ablock1);
	  // With even width the loop has already summed every operand bit. Repeating a[w-1] and b[w-1]
	  // here produces only the extra bit s[w].
	  ablock1.connectNet("a0",getRipNet(a,w-1));
	  ablock1.connectNet("b0",getRipNet(b,w-1));
	  ablock1.connectNet("c",c);
	  ablock1.connectNet("ci",getRipNet(carries,w/2));
	  ablock1.connectNet("clr",clr);
	  ablock1.connectNet("ce",ce);
	  ablock1.connectNet("s0",getRipNet(s,w));
	}

     	if ( (w%2==1) && (signed==false) ) 
   	{ //instance and interconnect adrs2ce block
	    adrs2ce ablock1= new adrs2ce();
	    ablock1.setName("last_odd_unsigned_odd_unsigned");
	    try {
	    	ablock1.setParam("rloc_x", rloc_x);
	    	ablock1.setParam("rloc_y", rloc_y);
 		ablock1.setParam("huset", huset.toString());
	    } 	catch (Exception e) { e.printStackTrace(); }
	    addHDLSim(ablock1);
	    ablock1.connectNet("a0",getRipNet(a,w-1));
	    ablock1.connectNet("b0",getRipNet(b,w-1));
      	// The upper inputs are tied low, so s[w] receives only the carry out of bit w-1.
      	ablock1.connectNet("a1",PowerNet.GND);
	    ablock1.connectNet("b1",PowerNet.GND);
	    ablock1.connectNet("c",c);
	    ablock1.connectNet("ci",getRipNet(carries,w/2));
	    ablock1.connectNet("clr",clr);
	    ablock1.connectNet("ce",ce);
	    ablock1.connectNet("s0",getRipNet(s,w-1));
	    ablock1.connectNet("s1",getRipNet(s,w));
     	}

      if ( (w%2==0) && (signed==false) ) 
	{ // instance and interconnect an 
	  // adrs1ce block
	  adrs1ce ablock1= new adrs1ce();	
	  ablock1.setName("last_even_unsigned_even_unsigned");
	    try {
	    	ablock1.setParam("rloc_x", rloc_x);
 	    	ablock1.setParam("rloc_y", rloc_y);
		ablock1.setParam("huset", huset.toString());
	    } 	catch (Exception e) { e.printStackTrace(); }
	  addHDLSim(ablock1);
	  // No operand bits remain. With both inputs grounded, s[w] holds just carries[w/2], the carry
	  // out of the whole sum.
	  ablock1.connectNet("a0",PowerNet.GND);
	  ablock1.connectNet("b0",PowerNet.GND);
	  ablock1.connectNet("c",c);
	  ablock1.connectNet("ci",getRipNet(carries,w/2));
	  ablock1.connectNet("clr",clr);
	  ablock1.connectNet("ce",ce);
	  ablock1.connectNet("s0",getRipNet(s,w));
     	}	
     }
     public static void main(String[ ] args)   { TestChip.testXNF(new adre(), args); }
}
