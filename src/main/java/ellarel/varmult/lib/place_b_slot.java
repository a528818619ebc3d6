/*
 * Builds the register stage that copies the bw-bit bus b into int_b on ck while ce is set, and
 * fixes where each flip-flop sits relative to rloc_x and rloc_y. The constructor declares the
 * parameters and ports, setPortWidths sizes both buses from bw, and architectureBody reads the
 * parameters and then picks one layout from bw and aw. Bits are handled in pairs through reg_02o
 * or reg_02e, with a single FDCE for the top bit of an odd bus. Every register shares ck and ce,
 * and each d input and q output use the same bit index of b and int_b.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;

/**
	**************************** Notes***************
	* This sub-components of varmult does the following
	* A) The placement of the registers in the b slot.
	* B) The placement of the register b to help inferencing
	*    the AA DFF
	*  The following list describes the reg inside out
	* 1) bw > 4
	*     bw = even
	*          multiple of 2 regs
	*     bw = odd
	*          multiple of 2 regs
	*          partial reg
	*  2) bw = 4
	*      Aw < 8
	*         single a_col
	*      Aw >= 8
	*          multiple a_col
	************************************************
**/


public class place_b_slot extends HDLSim
{
	/**
	 * Vertical offsets come from aw: rloc_y+aw when bw is 4 and aw is below 8, otherwise
	 * rloc_y+aw-3 and rloc_y+aw-5.
	 */
	int	aw;
	int 	bw;
	/**
	 * Index of the two-bit slot that, when bw > 4, is placed one column to the right and two rows
	 * below the common row.
	 */
	int 	a_col;
	/**
	 * Number of two-bit slots walked by the bw > 4 loop, and also the column offset of the top
	 * register.
	 */
	int 	b_unsign;
	int 	rloc_x;
	int 	rloc_y;
	String  huset = "";
	Net  b;
	Net  ck;
	Net  ce;
	Net  int_b;
	Net  gnd;
	Net  pwr;

	/**
	 * Declares each parameter with a default and hides it from display; if one call throws, the
	 * trace is printed and the rest of the list is skipped.
	 */
	public void addAllParams() {
		try {
			addParam("aw", 8);
			setParamDisplayable("aw", false);
			addParam("bw", 8);
			setParamDisplayable("bw", false);
			addParam("a_col", 0);
			setParamDisplayable("a_col", false);
			addParam("b_unsign", 3);
			setParamDisplayable("b_unsign", false);
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public place_b_slot() {
		addAllParams();
		addPort("b", 0, 0);
		addPort("ck", 0, 1);
		addPort("ce", 0, 1);
		addPort("int_b", 1, 0);
    	}

      public void setPortWidths() {
        try {
                // Both buses take bw bits, so bit i of b and bit i of int_b are ripped with the
                // same index.
                setPortWidth("b", getParamInt("bw"));
                setPortWidth("int_b", getParamInt("bw"));
        } catch (Exception e) {

            e.printStackTrace();
        }
     }

	public void architectureBody (String instanceName) {
        	try {
			// Parameters are copied into fields first; if a read throws, the later fields keep
			// their Java defaults and building still goes on.
			aw = getParamInt("aw");
			bw = getParamInt("bw");
			a_col = getParamInt("a_col");
			b_unsign = getParamInt("b_unsign");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			b = (Net)getPortNet("b");
			ck = (Net) getPortNet("ck");
			ce = (Net) getPortNet("ce");
			int_b = (Net) getPortNet("int_b");
		} catch (Exception e) {
			e.printStackTrace();
		}

        	gnd = (Net) addNet("gnd",1);
	        pwr = (Net) addNet("pwr",1);
        	equateBuses( pwr, PowerNet.VCC);
	        equateBuses( gnd, PowerNet.GND);

	    // For bw == 4, two pair registers are used, and aw alone decides their kind and position;
	    // no register is created when bw is below 4.
	    if (bw == 4)
	    {
		    // For aw below 8, two reg_02o sit side by side in columns rloc_x and rloc_x+1, both at
		    // row rloc_y+aw, and hold bits 0-1 and 2-3.
		    if (aw < 8) {
			    reg_02o ff1 = new reg_02o();
			    ff1.setName("bw_eq_4_aw_lt_8_ff_0");
		    	    try {
			    	    ff1.setParam("rloc_x", rloc_x );
				    ff1.setParam("rloc_y", rloc_y + aw );
				    // userpm is forced true for every register this class creates.
				    ff1.setParam("userpm", true);
				    ff1.setParam("huset", huset.toString());
		            } catch (Exception e) {
                            e.printStackTrace();
		            }
			    addHDLSim(ff1);
			    ff1.connectNet("d0", getRipNet(b, 0));
			    ff1.connectNet("d1", getRipNet(b, 1));
			    ff1.connectNet("c", ck);
			    ff1.connectNet("ce", ce);
			    ff1.connectNet("q0", getRipNet(int_b, 0));
			    ff1.connectNet("q1", getRipNet(int_b, 1));

			    reg_02o ff2 = new reg_02o();
			    ff2.setName("bw_eq_4_aw_lt_8_ff_1");
                	    try {
				    ff2.setParam("rloc_x", rloc_x + 1 );
				    ff2.setParam("rloc_y", rloc_y + aw );
				    ff2.setParam("userpm", true);
				    ff2.setParam("huset", huset.toString());
			    } catch (Exception e) {
                            e.printStackTrace();
			    }
			    addHDLSim(ff2);
			    ff2.connectNet("d0", getRipNet(b, 2));
			    ff2.connectNet("d1", getRipNet(b, 3));
			    ff2.connectNet("c", ck);
			    ff2.connectNet("ce", ce);
			    ff2.connectNet("q0", getRipNet(int_b, 2));
			    ff2.connectNet("q1", getRipNet(int_b, 3));
		   }

		   // For aw of 8 or more, two reg_02e are stacked in column rloc_x; with rloc_y=0 and
		   // aw=8, the first starts at row 5 and spans rows 5-6, and the second spans rows 3-4.
		   if (aw >= 8) {
			    reg_02e ff1 = new reg_02e();
			    ff1.setName("bw_eq_4_aw_ge_8_reg2_b0");
                	    try {
			    	    ff1.setParam("rloc_x", rloc_x );
			    	    ff1.setParam("rloc_y", rloc_y + aw - 3);
			    	    ff1.setParam("userpm", true);
				    ff1.setParam("huset", huset.toString());
			    } catch (Exception e) {
                            e.printStackTrace();
			    }
			    addHDLSim(ff1);
			    ff1.connectNet("d0", getRipNet(b, 0));
			    ff1.connectNet("d1", getRipNet(b, 1));
			    ff1.connectNet("c", ck);
			    ff1.connectNet("ce", ce);
			    ff1.connectNet("q0", getRipNet(int_b, 0));
			    ff1.connectNet("q1", getRipNet(int_b, 1));

			    reg_02e ff2 = new reg_02e();
			    ff2.setName("bw_eq_4_aw_ge_8_reg2_b1");
                	    try {
			    	    ff2.setParam("rloc_x", rloc_x );
			    	    ff2.setParam("rloc_y", rloc_y + aw - 5 );
			    	    ff2.setParam("userpm", true);
				    ff2.setParam("huset", huset.toString());
			    } catch (Exception e) {
                            e.printStackTrace();
			    }
			    addHDLSim(ff2);
			    ff2.connectNet("d0", getRipNet(b, 2));
			    ff2.connectNet("d1", getRipNet(b, 3));
			    ff2.connectNet("c", ck);
			    ff2.connectNet("ce", ce);
			    ff2.connectNet("q0", getRipNet(int_b, 2));
			    ff2.connectNet("q1", getRipNet(int_b, 3));
		    }
					   }

	    {
	    if (  bw > 4)
	    {
		    // one 2-bit register per b slot, skipping the a_col slot
		    for ( int i = b_unsign-1; i >=0; i--) {
                            // Slot i holds bits 2i and 2i+1 at column rloc_x+i, row rloc_y+aw-3.
                            if ( i != a_col) {
			            reg_02e  ff1 = new reg_02e();
			            // Appending i keeps each slot's name unique; i=2 gives
			            // bw_gt_4_b_slot_2b_0_reg2_b0.
			            ff1.setName(new StringBuffer().append("bw_gt_4_b_slot_").append(i).append("b_0_").append("reg2_b0").toString());
                	            try {
			              ff1.setParam("rloc_x", rloc_x + i );
				      ff1.setParam("rloc_y", rloc_y + aw - 3 );
				      ff1.setParam("userpm", true);
				      ff1.setParam("huset", huset.toString());
                                     } catch (Exception e) {
                                     e.printStackTrace();
                                     }
			            addHDLSim(ff1);
			            ff1.connectNet("d0", getRipNet(b, i*2));
			            ff1.connectNet("d1", getRipNet(b, (i*2)+1));
			            ff1.connectNet("c", ck);
			            ff1.connectNet("ce", ce);
			            ff1.connectNet("q0", getRipNet(int_b, i*2));
			            ff1.connectNet("q1", getRipNet(int_b, (i*2)+1));
                            }
		   }

                    // The a_col pair skipped by the loop goes one column right of its slot and two
                    // rows lower, at rloc_y+aw-5.
                    reg_02e ff2 = new reg_02e();
                    ff2.setName("bw_gt_4_reg2_b1");
                    try {
                            ff2.setParam("rloc_x", rloc_x + a_col + 1);
                            ff2.setParam("rloc_y", rloc_y + aw - 5 );
                            ff2.setParam("userpm", true);
                            ff2.setParam("huset", huset.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    addHDLSim(ff2);
                    ff2.connectNet("d0", getRipNet(b, 2*a_col));
                    ff2.connectNet("d1", getRipNet(b, 2*a_col+1));
                    ff2.connectNet("c", ck);
                    ff2.connectNet("ce", ce);
                    ff2.connectNet("q0", getRipNet(int_b, 2*a_col));
                    ff2.connectNet("q1", getRipNet(int_b,2*a_col+1));

		    // The top bits go in column rloc_x+b_unsign, just past the last slot. With the
		    // defaults bw=8, b_unsign=3, a_col=0, aw=8 and rloc 0: bits 4-5 land at column 2 and
		    // bits 2-3 at column 1, both on row 5; bits 0-1 land at column 1, row 3; this register
		    // takes bits 6-7 at column 3, row 5.
		    if ( bw %2 == 0)
		     {
		   	    reg_02e ff3 = new reg_02e();
			    ff3.setName("bw_gt_4_even_b_reg2_b2");
		    	    try {
			    	    ff3.setParam("rloc_x", rloc_x + b_unsign );
			    	    ff3.setParam("rloc_y", rloc_y + aw - 3 );
				    ff3.setParam("userpm", true);
				    ff3.setParam("huset", huset.toString());
			    } catch (Exception e) {
		    	    e.printStackTrace();
			    }
			     addHDLSim(ff3);
			     ff3.connectNet("d0", getRipNet(b, bw-2));
			     ff3.connectNet("d1", getRipNet(b, bw-1));
			     ff3.connectNet("c", ck);
			     ff3.connectNet("ce", ce);
			     ff3.connectNet("q0", getRipNet(int_b, bw-2));
			     ff3.connectNet("q1", getRipNet(int_b, bw-1));
		     }
		    // An odd bw leaves one top bit, bw-1, held by a single FDCE; with bw=7 and b_unsign=3,
		    // the slots cover bits 0-5 and this flip-flop covers bit 6.
		    if (bw %2 > 0)
		    {
			FDCE ff3 = new FDCE();
			ff3.setName("bw_gt_4_odd_b_regb_0");
		    try {
			ff3.setParam("rloc_x", rloc_x + b_unsign);
			ff3.setParam("rloc_y", rloc_y + aw - 3);
			ff3.setParam("x_or_y", 0);
			ff3.setParam("userpm", true);
			ff3.setParam("huset", huset.toString());
			} catch (Exception e) {
               		e.printStackTrace();
				  }
			addHDLSim(ff3);
			ff3.connectNet("d", getRipNet(b, bw-1));
			ff3.connectNet("c", ck);
			ff3.connectNet("ce", ce);
			ff3.connectNet("q", getRipNet(int_b, bw-1));
		    }
					  }
	    }
	}
		/* For testing only  */

	public static void main(String[] args) {
    		// Test entry point that hands a default-parameter instance and the command-line
    		// arguments to TestChip.testXNF.
    		TestChip.testXNF(new place_b_slot(), args);
	}
}
