package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;

/** 
 * <B>Structural Adder for flow-through or registerd (synchronous set) data.  <p></B>
 * 
 * ********     PORT LIST     **********<p>
 * 
 * a	               I	One-bit adder Input.             <p>
 * b	               I	One-bit adder Input.             <p>
 * ck	               I	Clock Input.                     <p>
 * r	               I	High for registered adder out.   <p>
 * o   	               O	One-bit adder Output.            <p>   
 *
 * ********  Design Parameters     **********<p> 
 * 
 * The following parameters are defined in cell-specific
 * attribute list editors that pop up when you select an 
 * instance of this cell in the schematic.<p>
 * 
 * rloc_x     RLOC position in x relative to generic parent symbol.<p>
 * rloc_y     RLOC position in y relative to generic parent symbol.<p>
 * huset      Set to have RLOC constraints relative to a Hierarchi- <p>
 *            cal UnitSet.                                         <p>
 * usehuset   User flag to indicate if huset has been set to use.  <p>
 */
public class sadd extends HDLSim {
	/**
	 * The cell builds a bit-serial full adder: both the sum and the carry are registered on ck,
	 * and the stored carry becomes the next clock's carry-in unless r is high.
	 */
	int rloc_x;
	int rloc_y;
	String huset = "";
	boolean usehuset = false;

	Net a, a_inv;
	Net b_inv;
	Net b;
	Net ck;
	Net r;
	Net r_inv_a, r_inv_b;
	Net o;
	Net o_internal;
	Net sum;
	Net carry;
	Net lastcarry;
	Net newcarrya, newcarrya_inv, newcarryb;
	Net coma, comb, comc, comd;

	/**
	 * All four placement parameters are hidden from the attribute editor. If one addParam throws,
	 * the exception is only printed, and the parameters after it are not added.
	 */
	public void addAllParams() {
		try {
			/*
			 *
			 * The following calls insure that the parameters which specify
			 * RLOCs and the Hierarchical UnitSet names at instantiation time
			 * are set. The hierarchical UnitSet parameters must be declared for
			 * each level of modularity.
			 *  
			 */
			addParam("rloc_x", 0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("huset", "");
			setParamDisplayable("huset", false);
			addParam("usehuset", false);
			setParamDisplayable("usehuset", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every port is one bit wide. Only o has 1 as its second argument, which matches its role as
	 * the output in the port list.
	 */
	public sadd() {
		addAllParams();
		addPort("a", 0, 1);
		addPort("b", 0, 1);
		addPort("ck", 0, 1);
		addPort("r", 0, 1);
		addPort("o", 1, 1);
		/*
		 *
		 * The following arguments to addPort, when zero, indicate
		 * the port is completely variable in size when used in a
		 * cell macro; the indication is one bit indicates it will
		 * automatically match the interface width of the symbol 
		 * referenced when instantiated.
		 * 
		 *
		 */
	}

	/**
	 * Every port has a fixed width of one bit, so there is nothing to resize.
	 */
	public void setPortWidths() {
	}

	public void architectureBody(String libName) {
		try {
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			usehuset = getParamBoolean("usehuset");
			a = getPortNet("a");
			b = getPortNet("b");
			ck = getPortNet("ck");
			r = getPortNet("r");
			o = getPortNet("o");
		} catch (Exception e) {
			e.printStackTrace();
		}

		o_internal = addNet("o_internal", 1);
		sum = addNet("sum", 1);
		r_inv_a = addNet("r_inv_a", 1);
		r_inv_b = addNet("r_inv_b", 1);
		a_inv = addNet("a_inv", 1);
		b_inv = addNet("b_inv", 1);
		carry = addNet("carry", 1);
		lastcarry = addNet("lastcarry", 1);
		newcarrya = addNet("newcarrya", 1);
		newcarrya_inv = addNet("newcarrya_inv", 1);
		newcarryb = addNet("newcarryb", 1);
		coma = addNet("coma", 1);
		comb = addNet("comb", 1);
		comc = addNet("comc", 1);
		comd = addNet("comd", 1);

		// o is u0's q, so the sum appears on o one clock after a and b.
		equateBuses(o, o_internal);
		// u0 and u1 share one rloc; x_or_y 0 for the sum flop and 1 for the carry flop keeps them
		// apart.
		FDCE u0 = new FDCE();

		u0.setName("u0");
		try {
			u0.setParam("rloc_x", rloc_x);
			u0.setParam("rloc_y", rloc_y);
			u0.setParam("x_or_y", 0);
			u0.setParam("userpm", true);
			u0.setParam("huset", huset.toString());
			u0.setParam("usehuset", usehuset);

		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u0);
		u0.connectNet("d", sum);
		u0.connectNet("q", o_internal);
		u0.connectNet("c", ck);

		// This carry-out is stored here, and its q, lastcarry, is the carry-in for the next clock.
		FDCE u1 = new FDCE();

		u1.setName("u1");
		try {
			u1.setParam("rloc_x", rloc_x);
			u1.setParam("rloc_y", rloc_y);
			u1.setParam("x_or_y", 1);
			u1.setParam("userpm", true);
			u1.setParam("huset", huset.toString());
			u1.setParam("usehuset", usehuset);

		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u1);
		u1.connectNet("d", carry);
		u1.connectNet("q", lastcarry);
		u1.connectNet("c", ck);

		// sum = a ^ b ^ (lastcarry & ~r). Example: a=1, b=0, lastcarry=1 gives sum 0 and carry 1
		// when r=0, but sum 1 and carry 0 when r=1. Each mask string has one digit per connected
		// input.
		XOR u2 = new XOR();

		u2.setName("u2");
		try {
			u2.setParam("mask", "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u2);
		u2.connectNet("i0", a);
		u2.connectNet("i1", b);
		u2.connectNet("i2", newcarryb);
		u2.connectNet("o", sum);

		// This lists every input the sum depends on (a, b, lastcarry, r), so the XOR, inverter and
		// AND driving sum map into one function generator. f_or_g 0 here and 1 on u10 keep sum and
		// carry apart at the same rloc.
		FMAP u3 = new FMAP();

		u3.setName("u3");
		try {
			u3.setParam("rloc_x", rloc_x);
			u3.setParam("rloc_y", rloc_y);
			u3.setParam("f_or_g", 0);
			u3.setParam("userpm", true);
			u3.setParam("huset", huset.toString());
			u3.setParam("usehuset", usehuset);

		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u3);
		u3.connectNet("i1", a);
		u3.connectNet("i2", b);
		u3.connectNet("i3", lastcarry);
		u3.connectNet("i4", r);
		u3.connectNet("o", sum);

		INV r_inv_a_u = new INV();

		r_inv_a_u.setName("r_inv_a");
		addHDLSim(r_inv_a_u);
		r_inv_a_u.connectNet("i", r);
		r_inv_a_u.connectNet("o", r_inv_a);

		// newcarrya = lastcarry & ~r. When r is high, the carry-in is forced to 0, so the add
		// starts with no carry.
		AND u4 = new AND();

		u4.setName("u4");
		try {
			u4.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u4);
		u4.connectNet("i0", r_inv_a);
		u4.connectNet("i1", lastcarry);
		u4.connectNet("o", newcarrya);

		// This second inverter and AND compute the same value, so newcarryb always equals
		// newcarrya. newcarryb feeds only the sum XOR, and newcarrya feeds only the carry terms.
		INV r_inv_b_u = new INV();

		r_inv_b_u.setName("r_inv_b");
		addHDLSim(r_inv_b_u);
		r_inv_b_u.connectNet("i", r);
		r_inv_b_u.connectNet("o", r_inv_b);

		AND u4a = new AND();

		u4a.setName("u4a");
		try {
			u4a.setParam("mask", "00");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u4a);
		u4a.connectNet("i0", r_inv_b);
		u4a.connectNet("i1", lastcarry);
		u4a.connectNet("o", newcarryb);

		// carry = majority(a, b, newcarrya). coma and comb cover a != b with a carry-in, and comc
		// and comd together give a & b. Example: a=1, b=1 gives carry 1 whatever r is.
		OR u5 = new OR();

		u5.setName("u5");
		try {
			u5.setParam("mask", "0000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u5);
		u5.connectNet("i0", coma);
		u5.connectNet("i1", comb);
		u5.connectNet("i2", comc);
		u5.connectNet("i3", comd);
		u5.connectNet("o", carry);

		AND u6 = new AND();

		u6.setName("u6");
		try {
			u6.setParam("mask", "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u6);
		u6.connectNet("i0", a);
		u6.connectNet("i1", b);
		u6.connectNet("i2", newcarrya);
		u6.connectNet("o", comd);

		INV a_inv_u = new INV();

		a_inv_u.setName("a_inv");
		addHDLSim(a_inv_u);
		a_inv_u.connectNet("i", a);
		a_inv_u.connectNet("o", a_inv);

		AND u7 = new AND();

		u7.setName("u7");
		try {
			u7.setParam("mask", "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u7);
		u7.connectNet("i0", a_inv);
		u7.connectNet("i1", b);
		u7.connectNet("i2", newcarrya);
		u7.connectNet("o", coma);

		INV b_inv_u = new INV();

		b_inv_u.setName("b_inv");
		addHDLSim(b_inv_u);
		b_inv_u.connectNet("i", b);
		b_inv_u.connectNet("o", b_inv);

		AND u8 = new AND();

		u8.setName("u8");
		try {
			u8.setParam("mask", "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u8);
		u8.connectNet("i0", a);
		u8.connectNet("i1", b_inv);
		u8.connectNet("i2", newcarrya);
		u8.connectNet("o", comb);

		INV newc_inv_u = new INV();

		newc_inv_u.setName("newc_inv");
		addHDLSim(newc_inv_u);
		newc_inv_u.connectNet("i", newcarrya);
		newc_inv_u.connectNet("o", newcarrya_inv);

		AND u9 = new AND();

		u9.setName("u9");
		try {
			u9.setParam("mask", "000");
		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u9);
		u9.connectNet("i0", a);
		u9.connectNet("i1", b);
		u9.connectNet("i2", newcarrya_inv);
		u9.connectNet("o", comc);

		// This plays the same role for the carry as u3 does for the sum: its four inputs are the
		// whole carry cone, and it sits in the other function generator.
		FMAP u10 = new FMAP();

		u10.setName("u10");
		try {
			u10.setParam("rloc_x", rloc_x);
			u10.setParam("rloc_y", rloc_y);
			u10.setParam("f_or_g", 1);
			u10.setParam("userpm", true);
			u10.setParam("huset", huset.toString());
			u10.setParam("usehuset", usehuset);

		} catch (Exception e) {
			e.printStackTrace();
		}
		addHDLSim(u10);
		u10.connectNet("i1", r);
		u10.connectNet("i2", a);
		u10.connectNet("i3", b);
		u10.connectNet("i4", lastcarry);
		u10.connectNet("o", carry);
	}

	/*
	 *
	 * The following code causes this class and simulator  
	 * to run in stand-alone mode for lab testing. 
	 *  
	 */
	public static void main(String argv[]) {
		TestChip.testXNF(new sadd(), argv);
	}

}
