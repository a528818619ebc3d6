/*
 * Builds a registered subtractor of a set bit width as a netlist of library primitives. For each
 * bit i from 0 to width-1, architectureBody adds three parts: an XOR that forms sum[i], an FMAP
 * that places that logic in the F or G half of a relatively placed slice, and an FDCE that clocks
 * sum[i] onto q[i] from ck. A carry net threads through carry primitives, one for each pair of
 * bits, and basefg sets how bit 0 starts that chain. The constructor registers every parameter as
 * hidden, setPortWidths sizes the buses from width, and the fields are only loaded from the
 * parameters when architectureBody runs.
 */
package ellarel.firsubmods.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;

public class subtractor extends HDLSim {
	
	/**
	 * rloc_x through width copy the parameters of the same names and are filled only in
	 * architectureBody. Before that they hold their Java defaults (0, empty string, false) rather
	 * than the registered parameter defaults.
	 */
	int rloc_x;
	int rloc_y;
	/**
	 * basefg offsets the bit numbering within slices, because both the row and the F/G half are
	 * derived from i+basefg. With 1, bit 0 takes the second half of its slice and every later pair
	 * shifts by one bit.
	 */
	int basefg;
	String huset = "";
	boolean usehuset = false;
	int width;
	
	/**
	 * sum and carry are internal buses that architectureBody creates. a, b, q and ck are looked up
	 * from the ports declared in the constructor.
	 */
	Net a,b,q,ck,gnd,sum,carry;

	public void addAllParams()
	{
		try {
			// Every parameter is hidden from display. Because width defaults to 0, the bit loop
			// builds nothing unless width is overridden.
			super.addParam("rloc_x",0);
			super.setParamDisplayable("rloc_x", false);
			super.addParam("rloc_y",0);
			super.setParamDisplayable("rloc_y", false);
			super.addParam("basefg",0);
			super.setParamDisplayable("basefg", false);
			super.addParam("huset","MOD");
			super.setParamDisplayable("huset", false);
			super.addParam("usehuset",false);
			super.setParamDisplayable("usehuset", false);
			super.addParam("width",0);
			super.setParamDisplayable("width", false);
		} catch (Exception ex) {
		ex.printStackTrace();
		}
	}
	
	/**
	 * Parameters are registered before ports so that they exist when widths or the architecture
	 * are later derived from them.
	 */
	public subtractor() {
		super();
		addAllParams();

		addPort("a", 0, 0);
		addPort("b", 0, 0);
		addPort("q", 1, 0);
		addPort("ck", 0, 1);
	}
	    
	/**
	 * Only a, b and q follow width; ck keeps whatever width addPort gave it. Any lookup failure is
	 * printed and the remaining widths in the try block are skipped.
	 */
	public void setPortWidths() {
		try {
			setPortWidth("a", getParamInt("width"));
			setPortWidth("b", getParamInt("width"));
			setPortWidth("q", getParamInt("width"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void architectureBody(String moduleName) {

		// If a lookup throws, the trace is printed, later fields in the block keep their earlier
		// values, and net creation still goes ahead.
		try {
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			basefg = getParamInt("basefg");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			width = getParamInt("width");
			a = getPortNet("a");
			b = getPortNet("b");
			q = getPortNet("q");
			ck = getPortNet("ck");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		gnd = addNet("gnd", 1);
		sum = addNet("sum", (width-1+1));
		// carry[i] is the carry into bit i, so it needs one more entry than sum. carry[0] is only
		// driven when basefg is 0, by force_0 below.
		carry = addNet("carry", (width+1));

		// gnd is tied to the global ground and is used only as the a0 input of sub_g_f1 when
		// basefg is 1.
		equateBuses( gnd, PowerNet.GND );

		for (int i = 0; i <= (width-1) ; i++) {
			// For example, with basefg 1: bit 0 gets row rloc_y, half 1; bit 1 gets row rloc_y-1,
			// half 0; bit 3 gets row rloc_y-2, half 0. So each row holds two consecutive bits.
			int y = rloc_y - ((i+basefg)/2);
			int fg = (i+basefg)%2;
			int J1 = i+1;
			if (i == 0) {
				ellarel.ulprimitives.lib.XOR XOR_i708i413 = new ellarel.ulprimitives.lib.XOR();  
				// The instance names encode the bit and the branch, for example
				// "bitslice_0b1_lsb_u0" for i = 0.
				XOR_i708i413.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("u0").toString());

				try {        
					// Bit 0 uses a two-input XOR with no carry input, unlike the three-input XOR
					// for every other bit.
					XOR_i708i413.setParam("mask" , "00");
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( XOR_i708i413 );
				XOR_i708i413.connectNet("i0",  getRipNet(a,0));
				XOR_i708i413.connectNet("i1",  getRipNet(b,0));
				XOR_i708i413.connectNet("o", getRipNet(sum,0));

				// The FMAP is given the same pins as the XOR and carries the placement parameters
				// for that logic, with f_or_g choosing the half.
				ellarel.ulprimitives.lib.FMAP FMAP_i708i414 = new ellarel.ulprimitives.lib.FMAP();  
				FMAP_i708i414.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("u1").toString());

				try {        
					FMAP_i708i414.setParam("rloc_x" , rloc_x );
					FMAP_i708i414.setParam("rloc_y" , y );
					FMAP_i708i414.setParam("f_or_g" , fg );
					FMAP_i708i414.setParam("userpm" , true);
					FMAP_i708i414.setParam("huset" , huset.toString() );
					FMAP_i708i414.setParam("usehuset" , usehuset);
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( FMAP_i708i414 );
				FMAP_i708i414.connectNet("i1",  getRipNet(a,0));
				FMAP_i708i414.connectNet("i2",  getRipNet(b,0));
				FMAP_i708i414.connectNet("o", getRipNet(sum,0));

				// The register's x_or_y uses the same fg as the FMAP, so the flip-flop sits in the
				// matching half of the same slice.
				ellarel.ulprimitives.lib.FDCE FDCE_i708i415 = new ellarel.ulprimitives.lib.FDCE();  
				FDCE_i708i415.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("u2").toString());

				try {        
					FDCE_i708i415.setParam("rloc_x" , rloc_x );
					FDCE_i708i415.setParam("rloc_y" , y );
					FDCE_i708i415.setParam("x_or_y" , fg );
					FDCE_i708i415.setParam("userpm" , true);
					FDCE_i708i415.setParam("huset" , huset.toString() );
					FDCE_i708i415.setParam("usehuset" , usehuset);
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( FDCE_i708i415 );
				FDCE_i708i415.connectNet("d",  getRipNet(sum,0));
				FDCE_i708i415.connectNet("q",  getRipNet(q,0));
				FDCE_i708i415.connectNet("c", ck);

				// With basefg 0, bits 0 and 1 share a slice. One sub_fg_ci produces carry[1] and
				// carry[2] from a0/b0 and a1/b1.
				if (basefg == 0) {
					ellarel.ulprimitives.lib.sub_fg_ci sub_fg_ci_i708i416 = new ellarel.ulprimitives.lib.sub_fg_ci();  
					sub_fg_ci_i708i416.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("lsbcarrya").append("_").append("u3").toString());

					try {        
						sub_fg_ci_i708i416.setParam("rloc_x" , rloc_x );
						sub_fg_ci_i708i416.setParam("rloc_y" , y );
						sub_fg_ci_i708i416.setParam("huset" , huset.toString() );
						sub_fg_ci_i708i416.setParam("usehuset" , usehuset);
					} catch (Exception ex) {
						ex.printStackTrace();	}
					addHDLSim ( sub_fg_ci_i708i416 );
					sub_fg_ci_i708i416.connectNet("a0",  getRipNet(a,0));
					sub_fg_ci_i708i416.connectNet("b0",  getRipNet(b,0));
					sub_fg_ci_i708i416.connectNet("a1",  getRipNet(a,1));
					sub_fg_ci_i708i416.connectNet("b1",  getRipNet(b,1));
					sub_fg_ci_i708i416.connectNet("cin",  getRipNet(carry,0));
					sub_fg_ci_i708i416.connectNet("cout0", getRipNet(carry,1));
					sub_fg_ci_i708i416.connectNet("cout", getRipNet(carry,2));

					// force_0 is placed one row above (y+1) and is the only driver of carry[0],
					// the cin of the chain's first element.
					ellarel.ulprimitives.lib.force_0 force_0_i708i417 = new ellarel.ulprimitives.lib.force_0();  
					force_0_i708i417.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("lsbcarrya").append("_").append("u3a").toString());

					try {        
						force_0_i708i417.setParam("rloc_x" , rloc_x );
						force_0_i708i417.setParam("rloc_y" , (y+1) );
						force_0_i708i417.setParam("huset" , huset.toString() );
						force_0_i708i417.setParam("usehuset" , usehuset);
					} catch (Exception ex) {
						ex.printStackTrace();	}
					addHDLSim ( force_0_i708i417 );
					force_0_i708i417.connectNet("cout", getRipNet(carry,0));
				}

				// With basefg 1, bit 0 takes the upper half alone. Its a/b go to the a1/b1 pins,
				// a0 is grounded, and only carry[1] is driven.
				if (basefg == 1) {
					ellarel.ulprimitives.lib.sub_g_f1 sub_g_f1_i708i418 = new ellarel.ulprimitives.lib.sub_g_f1();  
					sub_g_f1_i708i418.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("lsb").append("_").append("lsbcarryb").append("_").append("u4").toString());

					try {        
						sub_g_f1_i708i418.setParam("rloc_x" , rloc_x );
						sub_g_f1_i708i418.setParam("rloc_y" , y );
						sub_g_f1_i708i418.setParam("huset" , huset.toString() );
						sub_g_f1_i708i418.setParam("usehuset" , usehuset);
					} catch (Exception ex) {
						ex.printStackTrace();	}
					addHDLSim ( sub_g_f1_i708i418 );
					sub_g_f1_i708i418.connectNet("a1",  getRipNet(a,0));
					sub_g_f1_i708i418.connectNet("b1",  getRipNet(b,0));
					sub_g_f1_i708i418.connectNet("a0", (gnd));
					sub_g_f1_i708i418.connectNet("cout", getRipNet(carry,1));
				}

			}
			// Every bit after the first folds carry[i] into its XOR and FMAP along with a[i] and
			// b[i].
			if (i != 0) {
				ellarel.ulprimitives.lib.XOR XOR_i708i419 = new ellarel.ulprimitives.lib.XOR();  
				XOR_i708i419.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("u5").toString());

				try {        
					XOR_i708i419.setParam("mask" , "000");
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( XOR_i708i419 );
				XOR_i708i419.connectNet("i0",  getRipNet(a,i));
				XOR_i708i419.connectNet("i1",  getRipNet(b,i));
				XOR_i708i419.connectNet("i2",  getRipNet(carry,i));
				XOR_i708i419.connectNet("o", getRipNet(sum,i));

				ellarel.ulprimitives.lib.FMAP FMAP_i708i420 = new ellarel.ulprimitives.lib.FMAP();  
				FMAP_i708i420.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("u6").toString());

				try {        
					FMAP_i708i420.setParam("rloc_x" , rloc_x );
					FMAP_i708i420.setParam("rloc_y" , y );
					FMAP_i708i420.setParam("f_or_g" , fg );
					FMAP_i708i420.setParam("userpm" , true);
					FMAP_i708i420.setParam("huset" , huset.toString() );
					FMAP_i708i420.setParam("usehuset" , usehuset);
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( FMAP_i708i420 );
				FMAP_i708i420.connectNet("i1",  getRipNet(a,i));
				FMAP_i708i420.connectNet("i2",  getRipNet(b,i));
				FMAP_i708i420.connectNet("i3",  getRipNet(carry,i));
				FMAP_i708i420.connectNet("o", getRipNet(sum,i));

				ellarel.ulprimitives.lib.FDCE FDCE_i708i421 = new ellarel.ulprimitives.lib.FDCE();  
				FDCE_i708i421.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("u7").toString());

				try {        
					FDCE_i708i421.setParam("rloc_x" , rloc_x );
					FDCE_i708i421.setParam("rloc_y" , y );
					FDCE_i708i421.setParam("x_or_y" , fg );
					FDCE_i708i421.setParam("userpm" , true);
					FDCE_i708i421.setParam("huset" , huset.toString() );
					FDCE_i708i421.setParam("usehuset" , usehuset);
				} catch (Exception ex) {
					ex.printStackTrace();	}
				addHDLSim ( FDCE_i708i421 );
				FDCE_i708i421.connectNet("d",  getRipNet(sum,i));
				FDCE_i708i421.connectNet("q",  getRipNet(q,i));
				FDCE_i708i421.connectNet("c", ck);

				// A carry element is added only at the start of each pair, when i+basefg is even.
				// The odd bit of the pair receives its carry from the element added for the
				// previous bit.
				if ((i+basefg)%2 == 0) {
					// When the most significant bit starts a new pair alone, examine_ci only takes
					// carry[i]. Nothing is produced above it.
					if (i == (width-1) ) {
						ellarel.ulprimitives.lib.examine_ci examine_ci_i708i422 = new ellarel.ulprimitives.lib.examine_ci();  
						examine_ci_i708i422.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("notlsbcarry").append("_").append("msba").append("_").append("u8a").toString());

						try {        
							examine_ci_i708i422.setParam("rloc_x" , rloc_x );
							examine_ci_i708i422.setParam("rloc_y" , y );
							examine_ci_i708i422.setParam("huset" , huset.toString() );
							examine_ci_i708i422.setParam("usehuset" , usehuset);
						} catch (Exception ex) {
							ex.printStackTrace();	}
						addHDLSim ( examine_ci_i708i422 );
						examine_ci_i708i422.connectNet("cin",  getRipNet(carry,i));
					}

					// When exactly two bits remain, sub_f_ci covers bit i alone and drives
					// carry[i+1], the carry into the final bit.
					if (i == (width-2) ) {
						ellarel.ulprimitives.lib.sub_f_ci sub_f_ci_i708i423 = new ellarel.ulprimitives.lib.sub_f_ci();  
						sub_f_ci_i708i423.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("notlsbcarry").append("_").append("msbb").append("_").append("u8").toString());

						try {        
							sub_f_ci_i708i423.setParam("rloc_x" , rloc_x );
							sub_f_ci_i708i423.setParam("rloc_y" , y );
							sub_f_ci_i708i423.setParam("huset" , huset.toString() );
							sub_f_ci_i708i423.setParam("usehuset" , usehuset);
						} catch (Exception ex) {
							ex.printStackTrace();	}
						addHDLSim ( sub_f_ci_i708i423 );
						sub_f_ci_i708i423.connectNet("a0",  getRipNet(a,i));
						sub_f_ci_i708i423.connectNet("b0",  getRipNet(b,i));
						sub_f_ci_i708i423.connectNet("cin",  getRipNet(carry,i));
						sub_f_ci_i708i423.connectNet("cout0", getRipNet(carry,J1));
					}

					// For a full interior pair, carry[i+1] and carry[i+2] are both driven. For
					// example, with width 4 and basefg 1, i = 1 produces carry[2] and carry[3],
					// then i = 3 takes the examine_ci branch.
					if (i < (width-2) ) {
						ellarel.ulprimitives.lib.sub_fg_ci sub_fg_ci_i708i424 = new ellarel.ulprimitives.lib.sub_fg_ci();  
						sub_fg_ci_i708i424.setName(new StringBuffer("").append("bitslice").append("_").append(i).append("b1").append("_").append("notlsb").append("_").append("notlsbcarry").append("_").append("notmsb").append("_").append("u9").toString());

						try {        
							sub_fg_ci_i708i424.setParam("rloc_x" , rloc_x );
							sub_fg_ci_i708i424.setParam("rloc_y" , y );
							sub_fg_ci_i708i424.setParam("huset" , huset.toString() );
							sub_fg_ci_i708i424.setParam("usehuset" , usehuset);
						} catch (Exception ex) {
							ex.printStackTrace();	}
						addHDLSim ( sub_fg_ci_i708i424 );
						sub_fg_ci_i708i424.connectNet("a0",  getRipNet(a,i));
						sub_fg_ci_i708i424.connectNet("b0",  getRipNet(b,i));
						sub_fg_ci_i708i424.connectNet("a1",  getRipNet(a,J1));
						sub_fg_ci_i708i424.connectNet("b1",  getRipNet(b,J1));
						sub_fg_ci_i708i424.connectNet("cin",  getRipNet(carry,i));
						sub_fg_ci_i708i424.connectNet("cout0", getRipNet(carry,J1));
						sub_fg_ci_i708i424.connectNet("cout", getRipNet(carry,(i+2)));
					}

				}

			}

		}

	}

	/**
	 * Runs a default-parameter subtractor, together with the command-line arguments, through
	 * TestChip.testXNF.
	 */
	public static void main(String[] args) {
		  ellarel.ip.primitives.x4ke.TestChip.testXNF( new ellarel.firsubmods.lib.subtractor(), args );
	}
}
