/*
 * Generates the clocked control strobes for a serial arithmetic datapath, built as a netlist of
 * flip-flops, gates and a ctrlcnt counter driven by newdata and ck. The constructor registers
 * hidden parameters and one-bit ports. architectureBody reads the parameters, creates internal
 * nets and wires every primitive, so it must run after the parameters are set. Two flip-flop delay
 * lines, seeded by the counter's wrap output and by the registered newdata, time the accumulator
 * load and the twocomp, increment and result-ready chain. The signed parameter decides whether
 * incrementaccumulator and twocomp come from that logic or are tied to constants.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.ctrlcnt;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NOR;
import ellarel.ulprimitives.lib.OR;

public class sdafirsym1control extends HDLSim {

	/**
	 * These four fields mirror the parameters of the same names and only hold real values once
	 * architectureBody has read them.
	 */
	String setname = "";
	int delaycount = 0;
	boolean signed = false;
	boolean extradelay = false;
	/**
	 * Port nets stay null until architectureBody fetches them with getPortNet.
	 */
	Net newdata = null;
	Net readyfordata = null;
	Net resultready = null;
	Net enableshifting = null;
	Net resetserialadders = null;
	Net incrementaccumulator = null;
	Net loadaccumulator = null;
	Net twocomp = null;
	Net ck = null;
	/**
	 * Index of the last delay stage, so each delay line gets delaycnt + 1 flops; unlike
	 * delaycount, which only sets the counter's maxval.
	 */
	int delaycnt;
	Net rfd_internal = null;
	Net rfd_internal_inv_a = null;
	Net rfd_internal_inv_b = null;
	Net d_rfd = null;
	Net e_rfd = null;
	Net wrap = null;
	Net d_shift = null;
	Net enshift_internal = null;
	Net e_shift = null;
	Net rsadd_internal = null;
	Net incacc_internal = null;
	Net nottwocomp = null;
	Net twocomp_internal = null;
	Net rdy = null;
	/**
	 * Both lines are 6 bits wide, bit 0 is fed from outside the loop and the taps sit at bit
	 * delaycnt + 1, so delaycnt must stay at 4 or below; with delaycnt 2 bits 0 to 3 are used.
	 */
	Net w_delay = null;
	Net r_delay = null;
	Net vcc = null;
	Net gnd = null;

	/**
	 * Registers each parameter with its default and hides it from display; any failure is printed
	 * and otherwise ignored.
	 */
	public void addAllParams() {
		try {
			addParam("setname", "");
			setParamDisplayable("setname", false);
			addParam("delaycount", 0);
			setParamDisplayable("delaycount", false);
			addParam("signed", false);
			setParamDisplayable("signed", false);
			addParam("extradelay", false);
			setParamDisplayable("extradelay", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public sdafirsym1control() {
		// Parameters are registered before the ports, and every port is declared one bit wide.
		addAllParams();
		// Add ports (0 = input, 1 = output)
		addPort("newdata", 0, 1);
		addPort("readyfordata", 1, 1);
		addPort("resultready", 1, 1);
		addPort("enableshifting", 1, 1);
		addPort("resetserialadders", 1, 1);
		addPort("incrementaccumulator", 1, 1);
		addPort("loadaccumulator", 1, 1);
		addPort("twocomp", 1, 1);
		addPort("ck", 0, 1);
	}

	/**
	 * Nothing to resize, since all ports are fixed at one bit in the constructor.
	 */
	@Override
	public void setPortWidths() {
	}

	// Do architectural specific stuff like adding nets

	@Override
	public void architectureBody(String HDLmode) {
		try {
			// Parameter values are read here, not in the constructor, so values set after
			// construction take effect.
			setname = getParamString("setname");
			delaycount = getParamInt("delaycount");
			signed = getParamBoolean("signed");
			extradelay = getParamBoolean("extradelay");

			newdata = getPortNet("newdata");
			readyfordata = getPortNet("readyfordata");
			resultready = getPortNet("resultready");
			enableshifting = getPortNet("enableshifting");
			resetserialadders = getPortNet("resetserialadders");
			incrementaccumulator = getPortNet("incrementaccumulator");
			loadaccumulator = getPortNet("loadaccumulator");
			twocomp = getPortNet("twocomp");
			ck = getPortNet("ck");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Base delay-line length of 2, which extradelay can extend through ULUtils.eval; the loop
		// bound and both taps below derive from it.
		delaycnt = 2 + ULUtils.eval(extradelay);

		rfd_internal = addNet("rfd_internal", 1);
		rfd_internal_inv_a = addNet("rfd_internal_inv_a", 1);
		rfd_internal_inv_b = addNet("rfd_internal_inv_b", 1);
		d_rfd = addNet("d_rfd", 1);
		e_rfd = addNet("e_rfd", 1);
		wrap = addNet("wrap", 1);
		d_shift = addNet("d_shift", 1);
		enshift_internal = addNet("enshift_internal", 1);
		e_shift = addNet("e_shift", 1);
		rsadd_internal = addNet("rsadd_internal", 1);
		incacc_internal = addNet("incacc_internal", 1);
		nottwocomp = addNet("nottwocomp", 1);
		twocomp_internal = addNet("twocomp_internal", 1);
		rdy = addNet("rdy", 1);
		w_delay = addNet("w_delay", 6);
		r_delay = addNet("r_delay", 6);
		vcc = addNet("vcc", 1);
		gnd = addNet("gnd", 1);

		// Aliases tie the output ports to the internal nets, so internal logic that reads those
		// nets sees the same signal the ports drive.
		equateBuses(vcc, PowerNet.VCC);
		equateBuses(gnd, PowerNet.GND);
		equateBuses(readyfordata, rfd_internal);
		equateBuses(resetserialadders, rsadd_internal);
		equateBuses(enableshifting, enshift_internal);
		equateBuses(resultready, rdy);
		if (signed) {
			equateBuses(incrementaccumulator, incacc_internal);
			equateBuses(twocomp, twocomp_internal);
		}
		// In unsigned mode the two outputs become constants, but twocomp_internal is still driven
		// from the wrap delay line, so the result-ready chain keeps running.
		if (!signed) {
			equateBuses(incrementaccumulator, PowerNet.GND);
			equateBuses(twocomp, PowerNet.VCC);
		}

		for (int i = 0; i <= delaycnt; i++) {
			// Taps are attached once, on the last pass. With delaycnt 2, loadaccumulator is
			// r_delay bit 3: three flops after rsadd_internal, which is newdata registered by u23,
			// so four clocks after newdata.
			if (i == delaycnt) {
				equateNets(loadaccumulator, 0, r_delay, i + 1);
				equateNets(twocomp_internal, 0, w_delay, i + 1);
			}

			// Stage i of the wrap delay line, with clock enable tied high and preset tied low so
			// it shifts on every clock.
			FDPE u34 = new FDPE();
			u34.setName(new StringBuffer("delays_").append(i).append("u34")
					.toString());
			try {
				u34.setParam("rloc_x", 0);
				u34.setParam("rloc_y", 0);
				u34.setParam("x_or_y", 0);
				u34.setParam("userpm", false);
				u34.setParam("huset", setname.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(u34);
			u34.connectNet("d", getRipNet(w_delay, i));
			u34.connectNet("q", getRipNet(w_delay, i + 1));
			u34.connectNet("ce", vcc);
			u34.connectNet("pre", gnd);
			u34.connectNet("c", ck);
		
			// Stage i of the newdata delay line; only d, q and clock are connected.
			FDCE u35 = new FDCE();
			u35.setName(new StringBuffer("delays_").append(i).append("u35")
					.toString());
			try {
				u35.setParam("rloc_x", 0);
				u35.setParam("rloc_y", 0);
				u35.setParam("x_or_y", 0);
				u35.setParam("userpm", false);
				u35.setParam("huset", setname.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			addHDLSim(u35);
			u35.connectNet("d", getRipNet(r_delay, i));
			u35.connectNet("q", getRipNet(r_delay, i + 1));
			u35.connectNet("c", ck);
		}// for

		// Registers newdata once; its output is both the serial-adder reset and bit 0 of r_delay.
		FDCE u23 = new FDCE();
		u23.setName("u23");
		try {
			u23.setParam("rloc_x", 0);
			u23.setParam("rloc_y", 0);
			u23.setParam("x_or_y", 0);
			u23.setParam("userpm", false);
			u23.setParam("huset", setname.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u23);
		u23.connectNet("d", newdata);
		u23.connectNet("q", rsadd_internal);
		u23.connectNet("c", ck);

		// Holds the ready-for-data flag, which is driven straight to readyfordata.
		FDPE u24 = new FDPE();
		u24.setName("u24");
		try {
			u24.setParam("rloc_x", 0);
			u24.setParam("rloc_y", 0);
			u24.setParam("x_or_y", 0);
			u24.setParam("userpm", false);
			u24.setParam("huset", setname.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u24);
		u24.connectNet("d", d_rfd);
		u24.connectNet("ce", vcc);
		u24.connectNet("pre", gnd);
		u24.connectNet("q", rfd_internal);
		u24.connectNet("c", ck);

		// By the gate names, the next ready value is low whenever newdata or e_rfd is high, so new
		// data clears the flag.
		NOR u25 = new NOR();
		u25.setName("u25");
		try {
			u25.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u25);
		u25.connectNet("i0", newdata);
		u25.connectNet("i1", e_rfd);
		u25.connectNet("o", d_rfd);

		INV u98 = new INV();
		u98.setName("u98");
		addHDLSim(u98);
		u98.connectNet("i", rfd_internal);
		u98.connectNet("o", rfd_internal_inv_a);

		// e_rfd is wrap gated by the inverted ready flag, so wrap only acts while the block is
		// busy.
		AND u26 = new AND();
		u26.setName("u26");
		try {
			u26.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u26);
		u26.connectNet("i0", rfd_internal_inv_a);
		u26.connectNet("i1", wrap);
		u26.connectNet("o", e_rfd);

		// Shifting is started by newdata and then held through e_shift.
		OR u27 = new OR();
		u27.setName("u27");
		try {
			u27.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u27);
		u27.connectNet("i0", e_shift);
		u27.connectNet("i1", newdata);
		u27.connectNet("o", d_shift);

		INV u99 = new INV();
		u99.setName("u99");
		addHDLSim(u99);
		u99.connectNet("i", rfd_internal);
		u99.connectNet("o", rfd_internal_inv_b);

		// e_shift keeps the shift enable set only while the ready flag is low and shifting is
		// already on.
		AND u28 = new AND();
		u28.setName("u28");
		try {
			u28.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u28);
		u28.connectNet("i0", rfd_internal_inv_b);
		u28.connectNet("i1", enshift_internal);
		u28.connectNet("o", e_shift);

		FDCE u29 = new FDCE();
		u29.setName("u29");
		try {
			u29.setParam("rloc_x", 0);
			u29.setParam("rloc_y", 0);
			u29.setParam("x_or_y", 0);
			u29.setParam("userpm", false);
			u29.setParam("huset", setname.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u29);
		u29.connectNet("d", d_shift);
		u29.connectNet("q", enshift_internal);
		u29.connectNet("c", ck);

		// The twocomp tap is inverted and registered into incacc_internal, then registered again
		// into rdy, so resultready follows incacc_internal by one clock.
		INV u30 = new INV();
		u30.setName("u30");
		addHDLSim(u30);
		u30.connectNet("i", twocomp_internal);
		u30.connectNet("o", nottwocomp);

		FDCE u31 = new FDCE();
		u31.setName("u31");
		try {
			u31.setParam("rloc_x", 0);
			u31.setParam("rloc_y", 0);
			u31.setParam("x_or_y", 0);
			u31.setParam("userpm", false);
			u31.setParam("huset", setname.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u31);
		u31.connectNet("d", nottwocomp);
		u31.connectNet("q", incacc_internal);
		u31.connectNet("c", ck);

		FDCE u32 = new FDCE();
		u32.setName("u32");
		try {
			u32.setParam("rloc_x", 0);
			u32.setParam("rloc_y", 0);
			u32.setParam("x_or_y", 0);
			u32.setParam("userpm", false);
			u32.setParam("huset", setname.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u32);
		u32.connectNet("d", incacc_internal);
		u32.connectNet("q", rdy);
		u32.connectNet("c", ck);

		// The counter's maxval comes from delaycount, and its set name has CTRL appended; it reads
		// the ready flag and newdata and its w output drives wrap.
		ctrlcnt u33 = new ctrlcnt();
		u33.setName("u33");
		try {
			u33.setParam("maxval", delaycount);
			u33.setParam("huset", new StringBuffer().append(setname).append("CTRL"));
			u33.setParam("usehuset", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u33);
		u33.connectNet("h", rfd_internal);
		u33.connectNet("l", newdata);
		u33.connectNet("w", wrap);
		u33.connectNet("c", ck);

		// Bit 0 of each delay line is tied to its source last, closing the paths that the loop
		// built from those bits.
		equateNets(w_delay, 0, wrap, 0);
		equateNets(r_delay, 0, rsadd_internal, 0);
	}

	/**
	 * Passes a new instance and the command-line arguments to TestChip.testXNF.
	 */
	public static void main(String[] args) {
		TestChip.testXNF(new sdafirsym1control(), args);
	}

}// class
