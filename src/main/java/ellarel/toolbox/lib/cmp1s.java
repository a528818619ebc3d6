/*
 * Builds a k-bit registered stage where each bit x[n] is a[n] XORed with the single-bit inv, then
 * clocked into q[n]. Each bit gets a logic XOR, an FMAP with the same inputs and output for
 * placement, and an FDCE with its clear tied to ground. Parameters are declared in the constructor
 * and sized in setPortWidths; architectureBody copies them into instance fields before creating
 * nets and instances.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;

public class cmp1s extends HDLSim {
	public cmp1s() {
		addAllParams();
		addPort("a", 0, 0);
		addPort("inv", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("q", 1, 0);
	}

	public void addAllParams() {
		try{
		// k defaults to 4 and sets the widths of a and q.
		addParam("k", 4);
		setParamDisplayable("k", false);
		addParam("rloc_x", 0);
		setParamDisplayable("rloc_x", false);
		addParam("rloc_y", 0);
		setParamDisplayable("rloc_y", false);
		addParam("userpm", false);
		setParamDisplayable("userpm", false);
		addParam("huset", "MOD");
		setParamDisplayable("huset", false);
		}catch (Exception e){e.printStackTrace();}
	}

	
	/** This method provides port widths which may be based on the parameters. */
	public void setPortWidths() {
	  try{
	  	 setPortWidth("a", getParamInt("k"));
	  	 setPortWidth("q", getParamInt("k"));
	   }catch (Exception e){e.printStackTrace();}	
	}
	
	// Internal variables for putting attributes in scope
	    int k;
	    int rloc_x;
	    int rloc_y;
	    boolean userpm = false;
	    String huset = "";
	    Net a, inv, c, ce, q, x, gnd;

	public void architectureBody(String lib) {
		// Input attributes from parameters
		try{
				k = getParamInt("k");
				rloc_x = getParamInt("rloc_x");
				rloc_y = getParamInt("rloc_y");
				userpm = getParamBoolean("userpm");
				huset = getParamString("huset");
				
			a = getPortNet("a");
			inv = getPortNet("inv");
			c = getPortNet("c");
			ce = getPortNet("ce");
			q = getPortNet("q");
		}catch (Exception e){e.printStackTrace();}

		// nets
		x = addNet("x", (k-1)-0+1);
		gnd = addNet("gnd", 1);
		equateBuses(gnd, PowerNet.GND);
		
		for (int n=0; n<=k-1; n=n+1) {
			// instances
			{
				XOR xor = new XOR();
				xor.setName("G1_"+n+"xor_c1");
				addHDLSim(xor);
				
				xor.connectNet("i0", getRipNet(a, n));
				xor.connectNet("i1", inv);
				xor.connectNet("o", getRipNet(x, n));
				
				FMAP fmap = new FMAP();
				fmap.setName("G1_"+n+"fm");
				try{
					fmap.setParam("rloc_x",rloc_x);
					// Two bits share a row, with rows counting down as n grows. For k = 4 and
					// rloc_y 0, bits 0 and 1 go to row 1 and bits 2 and 3 go to row 0.
					fmap.setParam("rloc_y",(k-1)/2 - n/2+rloc_y);
					// Alternates between the two function generators of a row, so even bits use 0
					// and odd bits use 1.
					fmap.setParam("f_or_g",n%2);
					fmap.setParam("userpm",userpm);
					fmap.setParam("huset", huset.toString());
				}catch (Exception e){e.printStackTrace();}	
				addHDLSim(fmap);				
								
				fmap.connectNet("i1", getRipNet(a, n));
				fmap.connectNet("i2", inv);
				fmap.connectNet("o", getRipNet(x, n));
				
				FDCE fdce=new FDCE();
				fdce.setName("G1_"+n+"ff_out");
				try{
					fdce.setParam("rloc_x",rloc_x);
					fdce.setParam("rloc_y",(k-1)/2 - (n)/2+rloc_y);
					fdce.setParam("x_or_y", n%2);
					fdce.setParam("userpm",userpm);
					fdce.setParam("huset", huset.toString());
				}catch (Exception e){e.printStackTrace();}	
				addHDLSim(fdce);					
				
				fdce.connectNet("d", getRipNet(x, n));
				fdce.connectNet("c", c);
				fdce.connectNet("ce", ce);
				// Clear is held at ground, so each flip-flop changes only through c and ce.
				fdce.connectNet("clr", gnd);		
				fdce.connectNet("q", getRipNet(q, n));
		
			}
		}
	}
	  // Main method for testing
    public static void main(String [] args) {
   		// Unlike the other test entry point, this one forwards the command-line arguments to
   		// testXNF.
   		TestChip.testXNF (new cmp1s(),args);
    }
	
}
