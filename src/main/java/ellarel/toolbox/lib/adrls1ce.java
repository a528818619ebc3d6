/*
 * Builds one bit of a loadable registered adder from primitives. An XOR forms a0 xor b0 xor ci, a
 * mux chooses that sum or b0 by the load select l, and an FDCE clocked by c registers the choice
 * onto s0 under ce and clr. The hidden rloc_x, rloc_y, huset and usehuset parameters are read in
 * architectureBody and passed unchanged to examine_ci, FMAP and FDCE, so one setting applies to
 * all three.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

/**
  One-bit loadable adder stage with a registered sum output.
 */

public class adrls1ce extends HDLSim {
int rloc_x;
int rloc_y;
String huset = "";
boolean usehuset = false;

Net operandA0;  // this is the a0 operand
Net operandB0; // this is the b0 operand
Net clock;
Net carryIn; // this the carry in
Net loadSelect;
Net clear;
Net clockEnable;
Net sumOut;
Net ints0;
Net muxOut;

public void addAllParams() {
       try {
	// Each of the four parameters is marked not displayable, so none of this stage's parameters
	// appears for display.
	this.addParam("rloc_x",0);
        this.setParamDisplayable("rloc_x",false);
        this.addParam("rloc_y",0);
        this.setParamDisplayable("rloc_y",false);
	this.addParam("huset","MOD");
        this.setParamDisplayable("huset",false);
	this.addParam("usehuset", false);
        this.setParamDisplayable("usehuset",false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }       
   }

    public adrls1ce() {
        addAllParams();
	addPort("a0", 0 , 1);
        addPort("b0", 0 , 1);
	addPort("c", 0 , 1);
        addPort("ci", 0 , 1);
        addPort("l", 0 , 1);
        addPort("clr", 0 , 1);
	addPort("ce", 0 , 1);
	addPort("s0",1, 1);
    }
    
    /**
     * Empty: no port width here depends on a parameter.
     */
    public void setPortWidths() {       
    }

    public void architectureBody(String architecture) {
       try {
           rloc_x=((ParametricSim)this).getParamInt("rloc_x");
           rloc_y=((ParametricSim)this).getParamInt("rloc_y");
           huset=((ParametricSim)this).getParamString("huset");
           usehuset=((ParametricSim)this).getParamBoolean("usehuset");
	   operandA0 = this.getPortNet("a0");
	   operandB0 = this.getPortNet("b0");
	   clock = this.getPortNet("c");
	   carryIn = this.getPortNet("ci");
	   loadSelect = this.getPortNet("l");
	   clear = this.getPortNet("clr");
	   clockEnable = this.getPortNet("ce");
	   sumOut = this.getPortNet("s0");
       }
       catch (Exception e) {
            e.printStackTrace();
        }
	 // ints0 carries the raw sum bit, and m0 carries the mux output that feeds the flip-flop.
	 ints0 = this.addNet("ints0",1);
         muxOut  = this.addNet("m0",1);  

	 examine_ci ci = new examine_ci();
         ci.setName("carry");
	  try { 
		ci.setParam("rloc_x",rloc_x);
		ci.setParam("rloc_y",rloc_y);
		ci.setParam("huset", huset.toString());
		ci.setParam("usehuset", usehuset); 
		}
          catch (Exception e) { 
            	e.printStackTrace();
         	}       
	addHDLSim(ci);
	// examine_ci is connected only to the carry-in net and drives no net of this stage.
	ci.connectNet("cin",carryIn);
	// sum bit: 3-input xor of a0, b0 and carry in

        XOR sum = new XOR();
	sum.setName("sum0");
          addHDLSim(sum);
        sum.connectNet("i0",operandA0 );
	sum.connectNet("i1",operandB0); 
	sum.connectNet("i2",carryIn); 
        sum.connectNet("o", ints0);

	// load select chooses between the sum and b0
	mux  m = new mux ();
        m.setName("mux0");
	   addHDLSim(m);
        // With l=0 the sum passes, so a0=1, b0=1, ci=0 gives ints0=0. With l=1, b0=1 passes
        // instead, which loads b0 into the register.
        m.connectNet("d0",ints0);	
        m.connectNet("d1",operandB0);	
	m.connectNet("s0",loadSelect);	
        m.connectNet("o", muxOut);	   

	// FMAP takes the same four signals a0, b0, l and ci that determine m0 and shares m0 as its
	// output, with the placement values and f_or_g 0.
	FMAP mp = new FMAP();
        mp.setName("map0");
	  try { 
		mp.setParam("rloc_x",rloc_x);
		mp.setParam("rloc_y",rloc_y);
 		mp.setParam("f_or_g", 0);
		mp.setParam("huset", huset.toString());
		mp.setParam("usehuset", usehuset);
		mp.setParam("userpm",true);
	}
          catch (Exception e) { 
            e.printStackTrace();
         }       
	addHDLSim(mp);

	mp.connectNet("i1",operandA0);
	mp.connectNet("i2",operandB0);
	mp.connectNet("i3",loadSelect);
	mp.connectNet("i4",carryIn);
        mp.connectNet("o", muxOut);

	// The register updates s0 from m0 on clock c only when ce is active, and clr clears it. s0
	// therefore shows the sum or the loaded value after the clock edge, not at once.
	FDCE ff = new FDCE();
        ff.setName("ff0");
	   try { 
		ff.setParam("rloc_x",rloc_x);
		ff.setParam("rloc_y",rloc_y);
		ff.setParam("x_or_y", 0); 
		ff.setParam("huset", huset.toString());
		ff.setParam("usehuset", usehuset);
		ff.setParam("userpm",true);
	}
          catch (Exception e) { 
            e.printStackTrace();
         }       
	addHDLSim(ff);
	ff.connectNet("d",muxOut);
	ff.connectNet("ce",clockEnable);
	ff.connectNet("c", clock);
	ff.connectNet("clr", clear);
	ff.connectNet("q", sumOut);	
   }

    public static void main(String args[]) {
        // Runs the stage through TestChip.testXNF with the command-line arguments.
        adrls1ce  vhso = new adrls1ce();
        TestChip.testXNF(vhso,args);
    }
}
