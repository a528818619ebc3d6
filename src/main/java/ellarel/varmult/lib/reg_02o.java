/*
 * Two-bit register like reg_02e, except that both FDCE flip-flops get the same rloc_x and rloc_y
 * and differ only in x_or_y: 0 for the d0/q0 bit and 1 for the d1/q1 bit. They share clock c and
 * clock enable ce, and the position, userpm and huset read in architectureBody pass straight
 * through to each flip-flop.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;

public class reg_02o extends HDLSim
{
	int  rloc_x;
	int  rloc_y;
	boolean userpm = false;
	String   huset = "";
	Net  d0;
	Net  d1;
	Net  c;
	Net  ce;
	Net  q0;
	Net  q1;

	public void addAllParams() {
		try {
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("userpm", false);
			setParamDisplayable("userpm", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public reg_02o() {
		addAllParams();
		addPort("d0", 0, 1);
		addPort("d1", 0, 1);
		addPort("c", 0, 1);
		addPort("ce", 0, 1);
		addPort("q0", 1, 1);
		addPort("q1", 1, 1);
  	}
    	/**
    	 * No parameter affects port widths, so nothing is resized here.
    	 */
    	public void setPortWidths() {
        }

	public void architectureBody (String instanceName) {
        	try {
			// If a read throws, the remaining fields keep their initial values (userpm false,
			// huset empty) and both flip-flops are still built.
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			userpm = getParamBoolean("userpm");
			huset = getParamString("huset");
			d0 = (Net)getPortNet("d0");
			d1 = (Net)getPortNet("d1");
			c = (Net) getPortNet("c");
			ce = (Net) getPortNet("ce");
			q0 = (Net) getPortNet("q0");
			q1 = (Net) getPortNet("q1");
		} catch (Exception e) {
			e.printStackTrace();
		}

		   // Both bits take the same rloc pair, so with rloc_y=5 each is placed at row 5, unlike
		   // reg_02e, which would use rows 5 and 6.
		   FDCE ff0 = new FDCE();
			ff0.setName("ff0_out");
			try {
				ff0.setParam("rloc_x", rloc_x);
				ff0.setParam("rloc_y", rloc_y);
				ff0.setParam("x_or_y", 0);
				ff0.setParam("userpm", userpm );
				ff0.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(ff0);
			ff0.connectNet("d", d0);
			ff0.connectNet("c", c);
			ff0.connectNet("ce", ce);
			ff0.connectNet("q", q0);

		    FDCE ff1 = new FDCE();
			ff1.setName("ff1_out");
			try {
				ff1.setParam("rloc_x", rloc_x);
				ff1.setParam("rloc_y", rloc_y);
				// The only setting that differs from the bit 0 flip-flop.
				ff1.setParam("x_or_y", 1);
				ff1.setParam("userpm", userpm);
				ff1.setParam("huset", huset.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(ff1);
			ff1.connectNet("d", d1);
			ff1.connectNet("c", c);
			ff1.connectNet("ce", ce);
			ff1.connectNet("q", q1);
				
	}
		/* For testing only  */

	public static void main(String[] args) {
    		// Test entry point that passes a default-parameter instance and the arguments to
    		// TestChip.testXNF.
    		TestChip.testXNF(new reg_02o(), args);
	}
}
