/*
 * Builds the gate-level netlist of a loadable counter register whose width comes from maxval.
 * architectureBody creates the internal nets, then for each bit i of q places a next-value path
 * (ynet, then xnet), a load gate and a flip-flop clocked by c. The carry is chained two bits per
 * dec cell from bit 0 up to the top bit. The top bit also gets end logic that buffers the final
 * carry onto w and derives the shared load net from l, h and that carry. When load is high the
 * flip-flops take the pattern in load_values, which comes from maxval; otherwise they take xnet.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NOR;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

public class ctrlcnt extends HDLSim{

	/**
	 * Sets both the width of q (the bit count needed to represent it) and the pattern the register
	 * loads.
	 */
	int maxval=0;
	/**
	 * huset and usehuset are copied unchanged into every placed primitive (FMAP, dec cells,
	 * examine_ci, FDPE, FDCE); the plain gates, buffers and fir_m2_1 instances do not get them.
	 */
	String huset="";
	boolean usehuset=false;

	/**
	 * Port nets fetched in architectureBody: q is the register output, w the buffered final carry,
	 * l and h feed the mux and load logic, and c clocks every flip-flop.
	 */
	Net q, w, l, h, c;

	// Values derived from the parameters
	boolean[] load_values;
	/**
	 * msb_index is the top bit of q; ybase is the rloc_y of the row holding bits 0 and 1, and each
	 * higher pair of bits sits one row lower.
	 */
	int msb_index, ybase;

	// Internal Variables
	Net gnd, vcc, q_internal, dnet, xnet, ynet, carry, load, linv,
		invload, carryhold, bufd_cout;

	/**
	 * Registers the three parameters with their current field values and hides them from display;
	 * an exception is printed and skips the registrations after it in the block.
	 */
	public void addAllParams(){
		try{
			this.addParam("maxval",maxval);
			this.setParamDisplayable("maxval",false);
			this.addParam("huset",huset);
			this.setParamDisplayable("huset",false);
			this.addParam("usehuset",usehuset);
			this.setParamDisplayable("usehuset",false);
		}	
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The width of q is settled later in setPortWidths from maxval.
	 */
	public ctrlcnt (){
		addAllParams();
		addPort("q", 1, 0);
		addPort("w", 1, 1);
		addPort("l", 0, 1);
		addPort("h", 0, 1);
		addPort("c", 0, 1);
	}

	/**
	 * q gets as many bits as maxval needs, and architectureBody reads that width back through
	 * q.getWidth(), so msb_index, every internal bus width and the carry length follow from it;
	 * e.g. a width of 4 builds bits 0..3 with a 5-bit carry.
	 */
	public void setPortWidths(){
		try{
			setPortWidth("q", ULUtils.bitsneededtorepresent(getParamInt("maxval")));
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Reads parameters and port nets, sizes the internal buses, then instantiates the per-bit
	 * cells; an exception while reading is printed and construction continues with the values the
	 * fields already hold.
	 */
	public void architectureBody(String arch){
		try{
			maxval = getParamInt("maxval");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			q = getPortNet("q");
			w = getPortNet("w");
			l = getPortNet("l");
			h = getPortNet("h"); 
			c = getPortNet("c");
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// One flag per character 1..5 of maxval's five-wide logic string; flag i picks OR plus
		// FDPE (true) or AND plus FDCE (false) for bit i, so q must be at most five bits wide for
		// load_values[i] to stay in range.
		load_values = new boolean[] {
			                         ULUtils.int_2_logic_StringBuffer(maxval, 5).charAt(1) == '1',
			                         ULUtils.int_2_logic_StringBuffer(maxval, 5).charAt(2) == '1',
			                         ULUtils.int_2_logic_StringBuffer(maxval, 5).charAt(3) == '1',
			                         ULUtils.int_2_logic_StringBuffer(maxval, 5).charAt(4) == '1',
			                         ULUtils.int_2_logic_StringBuffer(maxval, 5).charAt(5) == '1',
		};

		msb_index = q.getWidth() - 1;
		// Rows are counted down from ybase: bit i sits at ybase - i/2, and an odd top bit puts its
		// end cell one row lower still.
		ybase = ULUtils.div2roundup(q.getWidth()+1) - 1;

		gnd = addNet("gnd", 1);
		vcc = addNet("vcc", 1);
		q_internal = addNet("q_internal", msb_index+1);
		dnet = addNet("dnet", msb_index+1);
		xnet = addNet("xnet", msb_index+1);
		ynet = addNet("ynet", msb_index+1);
		// carry has one more bit than q: carry[0] is neither driven nor read, carry[i] feeds bit
		// i's XNOR and FMAP, and carry[msb_index+1] is the final carry that goes out on w.
		carry = addNet("carry", q.getWidth()+1);
		load = addNet("load", 1);
		linv = addNet("linv", 1);
		// Only bits whose load flag is false get an inverter driving invload[i]; the other bits of
		// this bus stay unconnected.
		invload = addNet("invload", msb_index+1);
		carryhold = addNet("carryhold", 1);
		bufd_cout = addNet("bufd_cout", 1);

		equateBuses(gnd, PowerNet.GND);
		equateBuses(vcc, PowerNet.VCC);
		// w is the same net as bufd_cout and q the same as q_internal, so the flip-flops drive the
		// output port directly and the end cell's buffer drives w.
		equateBuses(w, bufd_cout);
		equateBuses(q, q_internal);

		// Build Circuit
		for (int i = 0; i<=msb_index; i++){

			INV inv_0;
			fir_m2_1 fir_m2_1_1;
			FMAP fmap_1;
			dec_fg_0 dec_fg_0_1;

			XNOR xnor2_1;
			fir_m2_1 fir_m2_1_2;
			FMAP fmap_2;
			dec_fg_ci dec_fg_ci_1;
			dec_f_ci dec_f_ci_1;
			BUF buf_1;
			FMAP fmap_3;
			NOR nor2_1;
			INV inv_1;
			NOR nor2_2;
			FMAP fmap_4;
			examine_ci examine_ci_1;
			OR or2_1;
			FDPE fdpe_1;
			AND and2_1;
			FDCE fdce_1;

			// Placement holds two bits per row: par0 picks the slot (f_or_g, x_or_y) and base_y
			// how many rows below ybase the bit sits; e.g. bit 5 has par0 1, base_y 2, rloc_y
			// ybase-2.
			int par0 = i%2;    // Parity
			int base_y = i/2;    // yBase
			int next_i = i+1;    // Next bit

			// Bit 0 has no carry input: ynet[0] is simply the inverse of q[0], and the dec_fg_0
			// cell here starts the carry chain from q[0] and q[1].
			if (i==0){
				inv_0 = new INV();
				inv_0.setName("ctrlcntreg_" + i + "b1_" + "lsb_" + "u0");
				addHDLSim(inv_0);
				inv_0.connectNet("i", getRipNet(q_internal,0));
				inv_0.connectNet("o", getRipNet(ynet,0));

				// fir_m2_1 takes ynet[0] on d0, q[0] on d1 and h on s0, and drives xnet[0], the
				// value that reaches the flip-flop while load is low.
				fir_m2_1_1 = new fir_m2_1();
				fir_m2_1_1.setName("ctrlcntreg_" + i + "b1_" + "lsb_" + "u1");
				addHDLSim(fir_m2_1_1);
				fir_m2_1_1.connectNet("d0", getRipNet(ynet,0));
				fir_m2_1_1.connectNet("d1", getRipNet(q_internal,0));
				fir_m2_1_1.connectNet("s0", h);
				fir_m2_1_1.connectNet("o", getRipNet(xnet,0));


				// This FMAP drives the same dnet[0] as the load gate below and carries bit 0's
				// placement (row ybase, slot 0).
				fmap_1 = new FMAP();
				fmap_1.setName("ctrlcntreg_" + i + "b1_" + "lsb_" + "u3");
				try{
					fmap_1.setParam("rloc_x", 0);
					fmap_1.setParam("rloc_y", ybase);
					fmap_1.setParam("f_or_g", 0);
					fmap_1.setParam("userpm", true);
					fmap_1.setParam("huset", huset.toString());
					fmap_1.setParam("usehuset", usehuset);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(fmap_1);
				fmap_1.connectNet("i1", getRipNet(q_internal,0));
				fmap_1.connectNet("i2", load);
				fmap_1.connectNet("i3", h);
				fmap_1.connectNet("o", getRipNet(dnet,0));


				dec_fg_0_1 = new dec_fg_0();
				dec_fg_0_1.setName("ctrlcntreg_" + i + "b1_" + "lsb_" + "u8");
				try{
					dec_fg_0_1.setParam("rloc_x", 0);
					dec_fg_0_1.setParam("rloc_y", ybase);
					dec_fg_0_1.setParam("huset", huset.toString());
					dec_fg_0_1.setParam("usehuset", usehuset);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(dec_fg_0_1);
				dec_fg_0_1.connectNet("a0", getRipNet(q_internal,0));
				dec_fg_0_1.connectNet("a1", getRipNet(q_internal,1));
				// One dec_fg_0 covers bits 0 and 1, driving carry[1] for bit 1's XNOR and carry[2]
				// as the chain input of the cell at bit 2.
				dec_fg_0_1.connectNet("cout0", getRipNet(carry,1));
				dec_fg_0_1.connectNet("cout", getRipNet(carry,2));
			}
			if (i>0){
				// This starts at block name - ctrlcntreg_
				xnor2_1 = new XNOR();
				// For bits above 0, ynet[i] = XNOR(q[i], carry[i]): with carry[i] = 1 it equals
				// q[i], with carry[i] = 0 it is the inverse, so the carry decides whether the bit
				// flips.
				xnor2_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "u4");
				try{
					xnor2_1.setParam("mask", "00");
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(xnor2_1);
				xnor2_1.connectNet("i0", getRipNet(q_internal,i));
				xnor2_1.connectNet("i1", getRipNet(carry,i));
				xnor2_1.connectNet("o", getRipNet(ynet,i));


				// Same d0/d1/s0 wiring as bit 0, using ynet[i] and q[i].
				fir_m2_1_2 = new fir_m2_1();
				fir_m2_1_2.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "u5");
				addHDLSim(fir_m2_1_2);
				fir_m2_1_2.connectNet("d0", getRipNet(ynet,i));
				fir_m2_1_2.connectNet("d1", getRipNet(q_internal,i));
				fir_m2_1_2.connectNet("s0", h);
				fir_m2_1_2.connectNet("o", getRipNet(xnet,i));


				// This FMAP lists all four inputs of bit i's next-value logic (q[i], carry[i],
				// load, h) and drives dnet[i].
				fmap_2 = new FMAP();
				fmap_2.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "u7");
				try{
					fmap_2.setParam("rloc_x", 0);
					fmap_2.setParam("rloc_y", ybase-base_y);
					fmap_2.setParam("f_or_g", par0);
					fmap_2.setParam("userpm", true);
					fmap_2.setParam("huset", huset.toString());
					fmap_2.setParam("usehuset", usehuset);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(fmap_2);
				fmap_2.connectNet("i1", getRipNet(q_internal,i));
				fmap_2.connectNet("i2", getRipNet(carry,i));
				fmap_2.connectNet("i3", load);
				fmap_2.connectNet("i4", h);
				fmap_2.connectNet("o", getRipNet(dnet,i));


				// The following lines generate a dec_fg_ci (ie, if i is even but not max index).
				if ((par0==0) && (i!=msb_index)){
					// Even bits below the top start a two-bit carry cell: it reads carry[i] and
					// drives carry[i+1] for the odd bit above and carry[i+2] for the next even
					// cell, so carry is filled two entries per cell.
					dec_fg_ci_1 = new dec_fg_ci();
					dec_fg_ci_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "cy4cells_" + "u17");

					try{
						dec_fg_ci_1.setParam("rloc_x", 0);
						dec_fg_ci_1.setParam("rloc_y", ybase-base_y);
						dec_fg_ci_1.setParam("huset", huset.toString());
						dec_fg_ci_1.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(dec_fg_ci_1);

					dec_fg_ci_1.connectNet("a0", getRipNet(q_internal,i));
					dec_fg_ci_1.connectNet("a1", getRipNet(q_internal,next_i));
					dec_fg_ci_1.connectNet("cin", getRipNet(carry,i));
					dec_fg_ci_1.connectNet("cout0", getRipNet(carry,next_i));
					dec_fg_ci_1.connectNet("cout", getRipNet(carry,i+2));
				}
				// The following lines generate a dec_f_ci (ie, if i is even and also max index).
				if ((par0==0) && (i==msb_index)){
					// Even top bit: a one-bit end cell drives only carry[i+1], the final carry,
					// which is buffered onto bufd_cout, and so onto w, in the same row's other
					// slot (f_or_g 1).
					dec_f_ci_1 = new dec_f_ci();
					dec_f_ci_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u17");
					try{
						dec_f_ci_1.setParam("rloc_x", 0);
						dec_f_ci_1.setParam("rloc_y", ybase-base_y);
						dec_f_ci_1.setParam("huset", huset.toString());
						dec_f_ci_1.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(dec_f_ci_1);

					dec_f_ci_1.connectNet("a0", getRipNet(q_internal,i));
					dec_f_ci_1.connectNet("cin", getRipNet(carry,i));
					dec_f_ci_1.connectNet("cout0", getRipNet(carry,next_i));

					buf_1 = new BUF();
					buf_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u18i");
					addHDLSim(buf_1);
					buf_1.connectNet("i", getRipNet(carry,next_i));
					buf_1.connectNet("o", bufd_cout);


					fmap_3 = new FMAP();
					fmap_3.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u18j");
					try{
						fmap_3.setParam("rloc_x", 0);
						fmap_3.setParam("rloc_y", ybase-base_y);
						fmap_3.setParam("f_or_g", 1);
						fmap_3.setParam("userpm", true);
						fmap_3.setParam("huset", huset.toString());
						fmap_3.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(fmap_3);

					fmap_3.connectNet("i1", getRipNet(carry,next_i));
					fmap_3.connectNet("o", bufd_cout);


					// carryhold = NOR(bufd_cout, h), so it is high only when both the final carry
					// and h are low.
					nor2_1 = new NOR();
					nor2_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u28a");
					try{
						nor2_1.setParam("mask", "00");
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(nor2_1);

					nor2_1.connectNet("i0", bufd_cout);
					nor2_1.connectNet("i1", h);
					nor2_1.connectNet("o", carryhold);


					inv_1 = new INV();
					inv_1.setName("loadinv_" + i);
					addHDLSim(inv_1);

					inv_1.connectNet("i", l);
					inv_1.connectNet("o", linv);


					nor2_2 = new NOR();
					nor2_2.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u28");
					try{
						nor2_2.setParam("mask", "00");
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(nor2_2);

					// load = NOR(carryhold, linv) = l AND (bufd_cout OR h); e.g. l=1, h=0,
					// bufd_cout=1 gives carryhold 0, linv 0, load 1, while l=0 makes linv 1 and
					// keeps load 0 whatever the carry.
					nor2_2.connectNet("i0", carryhold);
					nor2_2.connectNet("i1", linv);
					nor2_2.connectNet("o", load);


					// fmap_4 names bufd_cout, l and h, the inputs load depends on, and drives
					// load; userpm is false here, unlike the other FMAPs.
					fmap_4 = new FMAP();
					fmap_4.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_a_" + "u29");
					try{
						fmap_4.setParam("rloc_x", 0);
						fmap_4.setParam("rloc_y", ybase-base_y);
						fmap_4.setParam("f_or_g", 1);
						fmap_4.setParam("userpm", false);
						fmap_4.setParam("huset", huset.toString());
						fmap_4.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(fmap_4);

					fmap_4.connectNet("i1", bufd_cout);
					fmap_4.connectNet("i2", l);
					fmap_4.connectNet("i3", h);
					fmap_4.connectNet("o", load);
				}
				// The following lines generate an examine_ci (ie, if i is odd and also max index).
				if ((par0==1) && (i==msb_index)){
					// Odd top bit: the previous even cell already drives carry[i+1], so examine_ci
					// only reads it, placed one row below bit i because bits i-1 and i take both
					// slots of that row.
					examine_ci_1 = new examine_ci();
					examine_ci_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u18");
					try{
						examine_ci_1.setParam("rloc_x", 0);
						examine_ci_1.setParam("rloc_y", ybase-base_y-1);
						examine_ci_1.setParam("huset", huset.toString());
						examine_ci_1.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(examine_ci_1);

					examine_ci_1.connectNet("cin", getRipNet(carry,next_i));

					// The remaining end logic repeats the even case (buffer, carryhold, linv,
					// load), but on that lower row in slot 0.
					buf_1 = new BUF();
					buf_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u18i");
					addHDLSim(buf_1);

					buf_1.connectNet("i", getRipNet(carry,next_i));
					buf_1.connectNet("o", bufd_cout);


					fmap_3 = new FMAP();
					fmap_3.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u18j");
					try{
						fmap_3.setParam("rloc_x", 0);
						fmap_3.setParam("rloc_y", ybase-base_y-1);
						fmap_3.setParam("f_or_g", 0);
						fmap_3.setParam("userpm", true);
						fmap_3.setParam("huset", huset.toString());
						fmap_3.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(fmap_3);

					fmap_3.connectNet("i1", getRipNet(carry,next_i));
					fmap_3.connectNet("o", bufd_cout);


					nor2_1 = new NOR();
					nor2_1.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u28a");
					try{
						nor2_1.setParam("mask", "00");
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(nor2_1);

					nor2_1.connectNet("i0", bufd_cout);
					nor2_1.connectNet("i1", h);
					nor2_1.connectNet("o", carryhold);


					inv_1 = new INV();
					inv_1.setName("loadinv_" + i);
					addHDLSim(inv_1);

					inv_1.connectNet("i", l);
					inv_1.connectNet("o", linv);


					nor2_2 = new NOR();
					nor2_2.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u28");
					try{
						nor2_2.setParam("mask", "00");
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(nor2_2);

					nor2_2.connectNet("i0", carryhold);
					nor2_2.connectNet("i1", linv);
					nor2_2.connectNet("o", load);


					fmap_4 = new FMAP();
					fmap_4.setName("ctrlcntreg_" + i + "b1_" + "not_lsb_" + "endcy4cell_b_" + "u29");
					try{
						fmap_4.setParam("rloc_x", 0);
						fmap_4.setParam("rloc_y", ybase-base_y-1);
						fmap_4.setParam("f_or_g", 0);
						fmap_4.setParam("userpm", false);
						fmap_4.setParam("huset", huset.toString());
						fmap_4.setParam("usehuset", usehuset);
					}
					catch (Exception e){
						e.printStackTrace();
					}
					addHDLSim(fmap_4);

					fmap_4.connectNet("i1", bufd_cout);
					fmap_4.connectNet("i2", l);
					fmap_4.connectNet("i3", h);
					fmap_4.connectNet("o", load);
				}
			}
			// The following determines whether to use an FDPE or FDCE, based on whether or not the bit of the load value is
			//  turned on or off.
			if (load_values[i]){
				// Load bit set. This starts at block name - bitiload1.
				or2_1 = new OR();
				// Set load bit: d = load OR xnet[i], so a high load forces 1 into this flip-flop.
				or2_1.setName("ctrlcntreg_" + i + "b1_" + "bitiload1_" + "u1");
				try{
					or2_1.setParam("mask", "00");
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(or2_1);

				or2_1.connectNet("i0", load);
				or2_1.connectNet("i1", getRipNet(xnet,i));
				or2_1.connectNet("o", getRipNet(dnet,i));


				fdpe_1 = new FDPE();
				fdpe_1.setName("ctrlcntreg_" + i + "b1_" + "bitiload1_" + "u2");
				try{
					fdpe_1.setParam("rloc_x", 0);
					fdpe_1.setParam("rloc_y", ybase-base_y);
					fdpe_1.setParam("x_or_y", par0);
					fdpe_1.setParam("userpm", true);
					fdpe_1.setParam("huset", huset.toString());
					fdpe_1.setParam("usehuset", usehuset);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(fdpe_1);

				fdpe_1.connectNet("d", getRipNet(dnet,i));
				fdpe_1.connectNet("q", getRipNet(q_internal,i));
				fdpe_1.connectNet("ce", vcc);
				// ce is tied to vcc and pre to gnd, and x_or_y takes the bit's parity like f_or_g
				// does.
				fdpe_1.connectNet("pre", gnd);
				fdpe_1.connectNet("c", c);
			}
			if (!load_values[i]){
				// The following lines are for where the load is off (cleared bits). This block is ctrlcntreg_n b1_.bitiload 0.U1
				inv_0 = new INV();
				// Clear load bit: d = NOT load AND xnet[i], so a high load forces 0; the inverter
				// drives only this bit's own entry of invload.
				inv_0.setName("invrtload_" + i );
				addHDLSim(inv_0);

				inv_0.connectNet("i", load);
				inv_0.connectNet("o", getRipNet(invload,i));

				and2_1 = new AND();
				and2_1.setName("ctrlcntreg_" + i + "b1_" + "bitiload0_" + "u1");
				try{
					and2_1.setParam("mask", "00");
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(and2_1);

				and2_1.connectNet("i0", getRipNet(invload,i));
				and2_1.connectNet("i1", getRipNet(xnet,i));
				and2_1.connectNet("o", getRipNet(dnet,i));


				// FDCE mirrors the FDPE branch with clr tied to gnd, so the flip-flop type follows
				// the loaded bit.
				fdce_1 = new FDCE();
				fdce_1.setName("ctrlcntreg_" + i + "b1_" + "bitiload0_" + "u2");
				try{
					fdce_1.setParam("rloc_x", 0);
					fdce_1.setParam("rloc_y", ybase-base_y);
					fdce_1.setParam("x_or_y", par0);
					fdce_1.setParam("userpm", true);
					fdce_1.setParam("huset", huset.toString());
					fdce_1.setParam("usehuset", usehuset);
				}
				catch (Exception e){
					e.printStackTrace();
				}
				addHDLSim(fdce_1);

				fdce_1.connectNet("d", getRipNet(dnet,i));
				fdce_1.connectNet("q", getRipNet(q_internal,i));
				fdce_1.connectNet("ce", vcc);
				fdce_1.connectNet("clr", gnd);
				fdce_1.connectNet("c", c);
			}
		}

	}
	/**
 * The Main Method
 * <P>
 * Runs the XNF test for this module.
 * 
 */
	public static void main(String[] args) {
		// The module is built with its constructor defaults, maxval 0, and passed with args to the
		// test routine.
		TestChip.testXNF(new ctrlcnt(), args);
	}
}
