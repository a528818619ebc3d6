/*
 * Builds a netlist cell from primitive instances: the constructor declares six hidden parameters
 * and six one-bit ports, and architectureBody reads them back to create and wire the instances. An
 * FMAP instance placed by rloc_x, rloc_y and f_or_g takes borrow, subin0 and subin1 onto the
 * internal net ffinp, while an XNOR of subin0 and subin1 drives intmed1. The load_val parameter
 * picks one of two gate-plus-flip-flop branches that also drive ffinp and connect the flip-flop's
 * output to qout, with c on its c pin and e on its ce pin. main passes a new instance to
 * TestChip.testXNF.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XNOR;

public class sync_loadable_register extends HDLSim {	
	/**
	 * Each parameter gets a default and is hidden from display; an exception from any call skips
	 * every declaration after it in the try block.
	 */
	public void addAllParams() {
		try {
                  addParam("load_val", 0);
                  setParamDisplayable("load_val", false);
                  addParam("rloc_x", 0);
                  setParamDisplayable("rloc_x", false);
                  addParam("rloc_y", 0);
                  setParamDisplayable("rloc_y", false);
                  addParam("f_or_g", 2);
                  setParamDisplayable("f_or_g", false);
                  addParam("x_or_y", 2);
                  setParamDisplayable("x_or_y", false);
                  addParam("huset", "MOD");
                  setParamDisplayable("huset", false);
		  
		}
		catch (Exception e) { e.printStackTrace(); }
	}
        
	/**
	 * Parameters are declared before the ports. All six ports are one bit wide, and qout alone
	 * uses 1 rather than 0 as its second argument.
	 */
	public sync_loadable_register() {
		addAllParams();
                addPort("borrow", 0, 1);
                addPort("subin0", 0, 1);
                addPort("subin1", 0, 1);
                addPort("c", 0, 1);
                addPort("e", 0, 1);
                addPort("qout", 1, 1);
	}
		
	/**
	 * Does nothing; the constructor already fixes every port width at 1.
	 */
	public void setPortWidths() {
		
	}
  	
	public void architectureBody(String lang){
		// If a lookup throws, the exception is only printed and building continues with these
		// defaults: 0 for the integers, "what" for huset, and null for any unresolved port net.
		int load_val=0, rloc_x=0, rloc_y=0, f_or_g=0, x_or_y=0;
                String huset="what";
                Net borrow=null; Net subin0=null; Net subin1=null; Net c=null; Net e=null; Net qout=null;
		
		try {
		  load_val=getParamInt("load_val");
		  rloc_x=getParamInt("rloc_x");
		  rloc_y=getParamInt("rloc_y");
		  f_or_g=getParamInt("f_or_g");
		  x_or_y=getParamInt("x_or_y");
                  huset=getParamString("huset");
		  borrow=getPortNet("borrow"); subin0=getPortNet("subin0"); subin1=getPortNet("subin1"); c=getPortNet("c"); e=getPortNet("e"); qout=getPortNet("qout");
		}
		catch (Exception ex) { ex.printStackTrace();  }
		// intmed1 and intmed2 hold intermediate gate outputs, and ffinp is the flip-flop's d
		// input.
		Net intmed1 = addNet("intmed1",1);
		Net intmed2 = addNet("intmed2",1);
		Net ffinp = addNet("ffinp",1);

		// Only rloc_x, rloc_y and f_or_g go to this instance; x_or_y goes to the flip-flop
		// instead.
		FMAP func = new FMAP(); func.setName("func");
		try {
                  func.setParam("rloc_x", rloc_x);
                  func.setParam("rloc_y", rloc_y);
                  func.setParam("f_or_g", f_or_g);
		  func.setParam("userpm", true);
		  func.setParam("huset", huset.toString());
		}
		catch (Exception ex) { ex.printStackTrace(); }
		addHDLSim(func);
                func.connectNet("i1", borrow);
                func.connectNet("i2", subin0);
                func.connectNet("i3", subin1);
                // ffinp is also driven by the OR or AND output in the selected branch below.
                func.connectNet("o", ffinp);

		// intmed1 is read by whichever branch load_val selects.
		XNOR asubckt=new XNOR(); asubckt.setName("asubckt");
		addHDLSim(asubckt);
                asubckt.connectNet("i0", subin0);
                asubckt.connectNet("i1", subin1);
                asubckt.connectNet("o", intmed1);

		// With load_val 1, borrow goes through an INV onto intmed2, an OR of intmed1 and intmed2
		// drives ffinp, and the flip-flop is an FDPE.
		if (load_val == 1) {
			INV syncload1_u0=new INV(); syncload1_u0.setName("syncload1_u0");
			addHDLSim(syncload1_u0);
                        syncload1_u0.connectNet("i", borrow);
                        syncload1_u0.connectNet("o", intmed2);

			OR syncload1_u1=new OR(); syncload1_u1.setName("syncload1_u1");
			addHDLSim(syncload1_u1);
                        syncload1_u1.connectNet("i0", intmed1);
                        syncload1_u1.connectNet("i1", intmed2);
                        syncload1_u1.connectNet("o", ffinp);

			// Takes the same placement parameters as func, with x_or_y in place of f_or_g.
			FDPE syncload1_ff = new FDPE(); syncload1_ff.setName("syncload1_ff");
		        try {
                          syncload1_ff.setParam("rloc_x", rloc_x);
                          syncload1_ff.setParam("rloc_y", rloc_y);
                          syncload1_ff.setParam("x_or_y", x_or_y);
		          syncload1_ff.setParam("userpm", true);
		          syncload1_ff.setParam("huset", huset.toString());
		        }
		        catch (Exception ex) { ex.printStackTrace(); }
			addHDLSim(syncload1_ff);
                        syncload1_ff.connectNet("d", ffinp);
                        syncload1_ff.connectNet("c", c);
                        syncload1_ff.connectNet("ce", e);
                        syncload1_ff.connectNet("q", qout);
		}
		// With load_val 0, an AND of intmed1 and borrow drives ffinp and the flip-flop is an FDCE.
		// For any other value, such as 2, neither branch runs, so no flip-flop is added and
		// nothing is attached to qout.
		if (load_val == 0) {
			AND syncload0_u0=new AND(); syncload0_u0.setName("syncload0_u0");
			addHDLSim(syncload0_u0);
                        syncload0_u0.connectNet("i0", intmed1);
                        syncload0_u0.connectNet("i1", borrow);
                        syncload0_u0.connectNet("o", ffinp);

			FDCE syncload0_ff = new FDCE(); syncload0_ff.setName("syncload0_ff");
		        try {
 		          syncload0_ff.setParam("rloc_x", rloc_x);
 		          syncload0_ff.setParam("rloc_y", rloc_y);
 		          syncload0_ff.setParam("x_or_y", x_or_y);
		          syncload0_ff.setParam("userpm", true);
		          syncload0_ff.setParam("huset", huset.toString());
                        }
		        catch (Exception ex) { ex.printStackTrace(); }
			addHDLSim(syncload0_ff);
                        syncload0_ff.connectNet("d", ffinp);
                        syncload0_ff.connectNet("c", c);
                        syncload0_ff.connectNet("ce", e);
                        syncload0_ff.connectNet("q", qout);
		}
	}

      	/**
      	 * Passes a fresh instance and the unchanged command-line arguments to TestChip.testXNF.
      	 */
      	public static void main(String args[])
	{
           	TestChip.testXNF(new sync_loadable_register(), args);
        }
}
