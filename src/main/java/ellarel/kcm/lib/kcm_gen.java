package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.sim.parameters.IntVector;
import ellarel.toolbox.lib.regce;

/**
 * Builds a constant-coefficient multiplier. DataA is split into 4-bit nibbles, and each nibble
 * addresses a bank of 16x1 ROMs that holds nibble*constant_DataB. The partial products are then
 * summed by a tree of scaled adders, and every stage can be registered.
 */
public class kcm_gen extends HDLSim {
	int WidthA;
	boolean a_signed = false;
	int constant_DataB;
	int constant_WidthB;
	boolean b_signed = false;
	boolean registered = false;
	int rloc_x;
	int rloc_y;
	String huset = "";
	Net DataA;
	Net c;
	Net Product;
	int high_rom_bank_required;
	int number_of_partial_products;
	int lower_rom_banks;
	int lower_rom_bank_width;
	int high_rom_address_pins;
	int high_rom_bank_width;
	int levels;
	Net busses[][];
	Net partial_products[];
	Net high_rom_address_lines;
	// computed from the field defaults at construction time
	IntVector lower_rom_bank_contents = kcm_pack.calculate_rom_contents(constant_DataB,lower_rom_bank_width,0);
	int number_of_first_pass_adders;
	int number_of_second_pass_adders;

	boolean debugging = false;
	public void addAllParams() {
		try {
			// By default this is an unsigned 8-bit input times the 8-bit constant 255. No
			// parameter is displayed.
			addParam("WidthA",8);
			setParamDisplayable("WidthA", false);
			addParam("a_signed",false);
			setParamDisplayable("a_signed", false);
			addParam("constant_DataB",255);
			setParamDisplayable("constant_DataB", false);
			addParam("constant_WidthB",8);
			setParamDisplayable("constant_WidthB", false);
			addParam("b_signed",false);
			setParamDisplayable("b_signed",false);
			addParam("registered",false);
			setParamDisplayable("registered", false);
			addParam("rloc_x",0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y",0);
			setParamDisplayable("rloc_y", false);
			addParam("huset","MOD");
			setParamDisplayable("huset", false);
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public kcm_gen() {
		super();
		addAllParams();
		addPort("DataA",0,0);
		addPort("c",0,1);
		addPort("Product",1,0);
	}
	
	/**
	 * For the default parameters Product is 8+8=16 bits wide.
	 */
	public void setPortWidths() {
		try {
			setPortWidth("DataA",getParamInt("WidthA"));
			setPortWidth("Product",getParamInt("constant_WidthB") + getParamInt("WidthA"));
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	public void architectureBody(java.lang.String architecture) { // THE KCM Generator method. 
		// get parameters 
		try {
			// If one read throws, the reads after it are skipped, and those fields keep their
			// previous values.
			WidthA = getParamInt("WidthA");
			a_signed = getParamBoolean("a_signed");
			constant_DataB = getParamInt("constant_DataB");
			constant_WidthB = getParamInt("constant_WidthB");
			b_signed = getParamBoolean("b_signed");
			registered = getParamBoolean("registered");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			huset = getParamString("huset");
			DataA = getPortNet("DataA");
			c = getPortNet("c");
			Product = getPortNet("Product");
		} catch (Exception e) { e.printStackTrace(); } 
		
		// find whether we need high rom partial products
		high_rom_bank_required = WidthA % 4 == 0 && !a_signed ? 0 : 1;
		// PLS data is 'number_of_partial_products' wide and from
		// b*01, b*0011, b*00011011 etc. etc.
		number_of_partial_products = (WidthA + 3)/4;	
		// how many lower rom banks we need (1 lower rom bank
		// is a width==8(because half slice is 8 bits wide) ROM
		lower_rom_banks = number_of_partial_products - high_rom_bank_required;
		// we configure 2 4input LUTs R16B with every 16x1 lut being packed
		// into half slice in minimal area implementation
		// each half slice is 8 BITS WIDE in virtex
		lower_rom_bank_width = constant_WidthB + 4;
		// number of address pins that are to be used for the high order
		// lut, if any required.
		high_rom_address_pins = WidthA % 4 != 0 ? WidthA % 4 : 4;
		// For WidthA=10 and constant_WidthB=8 there are 3 partial products: 2 lower banks of 12
		// bits and a high bank with 2 address pins and 10 bits. For WidthA=8 unsigned there is no
		// high bank, and both partial products come from lower banks.
		high_rom_bank_width = constant_WidthB + high_rom_address_pins;	
		// levels 
		levels = kcm_pack.num_levels(number_of_partial_products);
		// partial product routing buses
		// busses are 1 longer than required
		// i.e. index is from index=1 to rom_count+1
		busses = new Net[levels + 1][number_of_partial_products + 1];
		// Level 0 holds ROM outputs and levels 1 to levels hold adder-tree results. Columns count
		// from 1, and column 0 is never driven. Each bus is WidthA+constant_WidthB bits, the full
		// product width.
		for (int outer_loop=0;outer_loop<(levels+1);outer_loop++){
			String prefix = new String("busses_"+Integer.toString(outer_loop));
			for (int inner_loop=0;inner_loop<(number_of_partial_products+1);inner_loop++) {				
				String unique = new String(prefix+"_"+Integer.toString(inner_loop));
				busses[outer_loop][inner_loop] = addNet(unique, WidthA + constant_WidthB - 1 + 1); // see comment above
			}
		}	
		// add partial product nets
		partial_products = new Net[number_of_partial_products - 1 + 1];
		for (int i=0;i<(number_of_partial_products - 1 + 1);i++) {
			String unique = new String("partial_products_"+Integer.toString(i));
			partial_products[i] = addNet(unique, lower_rom_bank_width - 1 + 1);
		}
		// add the LSb nets that (may) be required to control the
		// top MUXF5 in a 4LUT-MUX-4LUT configuration'
		high_rom_address_lines = addNet("high_rom_address_lines",4);
		//
		////////////////////	ASIDE
		// every element in the high order rom bank has the same function
		// which is, having an address line[0:3] of i<0:3> outputs 
		// i*Constant_DataB
		/////////////////////
		// calculate the CONSTANT values of luts for all banks
		// all lower order ROM banks have the same values
		IntVector lower_rom_bank_contents = kcm_pack.calculate_rom_contents(constant_DataB,lower_rom_bank_width,0);
		// number_of_first pass adders
		number_of_first_pass_adders = number_of_partial_products / 2;
		number_of_second_pass_adders = (number_of_partial_products % 2 ) + (number_of_first_pass_adders / 2);
		// FOR DEBUGGING
		debugging = false;
		// add low order rom banks
		for (int banks=0;banks <= lower_rom_banks - 1;banks++) {
			for (int sections=0;sections <= lower_rom_bank_width - 1; sections++) { 
				// LABEL EVERY rom with its rloc_y position, because
				// there are upto two rom16x1 at every location 
				// will cross the boundary if every rom16x1 is given 
				// sequential y's
				// add 1 to (length_of_lowerrom+1) if number is odd
				int rrom16x1s_per_bank = (lower_rom_bank_width + 1) / 2;
				rrom16x1 current_rom = new rrom16x1();
				current_rom.setName("lrb_"+banks+"lrb_s_"+sections+"r16b"); 
				try {
					// each lower rom bank is 1 LUT wide
					current_rom.setParam("rloc_x",rloc_x + banks);
					// subtract 1 because inclusive numbering starts at 0, so 8 would normally mean 0:7 inclusive
					// but here if odd vertical stuff is y=0:7, F=0,2,4,6,8,10,12,14. G=E+1=1,3,5,7,9,11,13,15
					// y=1:8, F=1,3,5,7... G=E+1=2,4,6
					current_rom.setParam("rloc_y",rloc_y + rrom16x1s_per_bank - 1 - (sections / 2));
					current_rom.setParam("f_or_g",sections % 2);
					current_rom.setParam("userpm", true); // parameters only OVERRIDEN if userpm is TRUE
					// All lower banks share one table, so bank n differs only in which nibble
					// addresses it and which column it drives.
					current_rom.setParam("initval",lower_rom_bank_contents.intAt(sections)); // paramvector 
					current_rom.setParam("registered", registered);
					current_rom.setParam("huset", huset.toString()); //or EVERY ROM WILL BE PLACED, WITHOUT CONS
				} catch (Exception e) { e.printStackTrace(); }
				addHDLSim(current_rom);
				// connect this to the proper nets
				// node port1 to nibble 1 of DataA
				current_rom.connectNet("a0", getRipNet(DataA,banks*4));
				current_rom.connectNet("a1", getRipNet(DataA,1 + banks*4));
				current_rom.connectNet("a2", getRipNet(DataA,2 + banks*4));
				current_rom.connectNet("a3", getRipNet(DataA,3 + banks*4));
				// port clk to clk of FC
				current_rom.connectNet("c",c);
				// first pass bus stuff
				current_rom.connectNet("o",getRipNet(busses[0][banks+1],sections));				
			}
		}
		// CONNECT HIGH ROM BANK STUFF
		if (high_rom_bank_required == 1) {
			// calculate ROM table separately
			IntVector high_rom_bank_contents;
			// The sign bit of a signed DataA falls in the top nibble, so only the high bank gets
			// the signed table, built for high_rom_address_pins bits. This is also why a signed
			// input whose width is a multiple of 4 still gets a high bank.
			if (a_signed) {
				high_rom_bank_contents = kcm_pack.calculate_signed_rom_contents(constant_DataB, high_rom_bank_width, high_rom_address_pins,0);
			} else {
				high_rom_bank_contents = kcm_pack.calculate_rom_contents(constant_DataB, high_rom_bank_width, 0);
			}
			// add equate for hardwired address lines
			// LSb,2nd,3rd,MSb
			equateNets(high_rom_address_lines,0,DataA,4*lower_rom_banks);
			// The high bank reads DataA upward from bit 4*lower_rom_banks. Address lines above
			// high_rom_address_pins are tied to ground. With 2 pins, for example, only table
			// entries 0 to 3 can be addressed.
			if (high_rom_address_pins > 1) {
				equateNets(high_rom_address_lines,1,DataA,(4*lower_rom_banks) + 1);
			} else {
				equateNets(high_rom_address_lines,1,PowerNet.GND,0);
			}
			if (high_rom_address_pins > 2) {
				equateNets(high_rom_address_lines,2,DataA,(4*lower_rom_banks) + 2);
			} else {
				equateNets(high_rom_address_lines,2,PowerNet.GND,0);
			}
			if (high_rom_address_pins > 3) {
				equateNets(high_rom_address_lines,3,DataA,(4*lower_rom_banks) + 3);
			} else {
				equateNets(high_rom_address_lines,3,PowerNet.GND,0);
			}
			int rrom16x1s_per_bank;
			// The high bank drives column number_of_partial_products, the column after the last
			// lower bank, so it never collides with a lower bank.
			for (int sections=0;sections <= high_rom_bank_width - 1; sections++) { 
				// LABEL EVERY rom with its rloc_y position, because
				// there are upto two rom16x1 at every location 
				// will cross the boundary if every rom16x1 is given 
				// sequential y's
				rrom16x1s_per_bank = (high_rom_bank_width + 1) / 2;
				rrom16x1 current_rom = new rrom16x1();
				current_rom.setName("hrb_hrb_s_"+sections+"r16b"); 
				try {
					// the high rom bank sits in the last partial product column
					current_rom.setParam("rloc_x",rloc_x + number_of_partial_products - 1);
					// subtract 1 for odd for CORRECT numbering
					current_rom.setParam("rloc_y",rloc_y + rrom16x1s_per_bank - 1 - (sections / 2));
					current_rom.setParam("f_or_g",sections % 2);
					current_rom.setParam("userpm", true); // parameters only OVERRIDEN if userpm is TRUE
					current_rom.setParam("initval",high_rom_bank_contents.intAt(sections)); // paramvector 
					current_rom.setParam("registered", registered);
					current_rom.setParam("huset", huset.toString()); //or EVERY ROM WILL BE PLACED, WITHOUT CONS
				} catch (Exception e) { e.printStackTrace(); }
				addHDLSim(current_rom);
				// connect this to the high rom address lines
				current_rom.connectNet("A0", getRipNet(high_rom_address_lines,0));
				current_rom.connectNet("A1", getRipNet(high_rom_address_lines,1));
				current_rom.connectNet("A2", getRipNet(high_rom_address_lines,2));
				current_rom.connectNet("A3", getRipNet(high_rom_address_lines,3));
				// port clk to clk of FC
				current_rom.connectNet("c",c);
				// first pass bus stuff
				current_rom.connectNet("O",getRipNet(busses[0][number_of_partial_products],sections));				
			}
		}
		// ROMS NOW CONNECTED, ADDERS TREE TO GO
		for (int outer_loop=1;outer_loop<=levels;outer_loop++) {
			// add the adders and connect its inputs as required.
			// find number of adders at that level
			int number_of_adders = kcm_pack.num_spots(outer_loop,number_of_partial_products);
			// Spot i at level L takes column 2i-1 (into b) and column 2i (into a) of level L-1 and
			// writes column i of level L. Each level halves the column count until column 1 of the
			// last level holds the sum.
			for (int inner_loop=1;inner_loop<=number_of_adders;inner_loop++) {
				boolean adder = kcm_pack.is_adder(outer_loop,inner_loop,number_of_partial_products);
				// scale is 2^(outer_loop+1)
				int add_constant = (int)Math.pow(2d,outer_loop+1);
				// find adder number instead of using circuit
			 	int actual_adder_number = kcm_pack.adder_number(outer_loop,inner_loop);
				// find width of adder
				int adder_width = kcm_pack.adder_width(actual_adder_number,number_of_partial_products,constant_WidthB,high_rom_address_pins);					
				// find b components of adder
				int b_width = kcm_pack.b_width(actual_adder_number,number_of_partial_products,constant_WidthB,high_rom_address_pins);
				// The scale is 2^(L+1), so level 1 shifts by 4, matching adjacent nibbles, and
				// level 2 by 8. The a column is the more significant one, so the output is scale
				// bits wider than adder_width.
				if (adder) {
					// Adders are placed to the right of the ROM columns, hence the offset by
					// number_of_partial_products.
					int xPos = rloc_x + number_of_partial_products + kcm_pack.x_posn(actual_adder_number,number_of_partial_products,registered);
					scaled_adder current_adder = new scaled_adder(); 
					current_adder.setName("outloop_"+outer_loop+"innerloop_"+inner_loop+"add_"+"sa");
					try {
						current_adder.setParam("wa",adder_width);
						current_adder.setParam("wb",b_width);
						current_adder.setParam("registered", registered);
						current_adder.setParam("scale", add_constant);
						current_adder.setParam("signed", b_signed);
						current_adder.setParam("rloc_x",xPos);
						current_adder.setParam("rloc_y", rloc_y);
						current_adder.setParam("huset", huset.toString());
					} catch (Exception e) { e.printStackTrace(); }
					addHDLSim(current_adder);
					// connect to the correct Bus dims
					// first of all connect B, which is highest freq.
					// e.g. b=(x-1)'th row, 1st,3rd
					// (x-1) is there because of 1 indexing on outer_loop
					// connect the correct portions of correct buses 
					current_adder.connectNet("b", getRipNet(busses[outer_loop-1][(inner_loop*2)-1],0,b_width - 1));
					// connect a, see above
					current_adder.connectNet("a", getRipNet(busses[outer_loop-1][(inner_loop*2)  ],0,adder_width - 1));
					current_adder.connectNet("c", c);
					// connect the output
					current_adder.connectNet("o", getRipNet(busses[outer_loop  ][(inner_loop)  ],0,adder_width + add_constant - 1));
				}
				// A spot without an adder carries a lone odd column, which is passed up unchanged.
				if (!adder) {
					if (!registered) {
						// simple bus equate should do this
						equateBuses(getRipNet(busses[outer_loop][inner_loop],0,adder_width - 1),
										getRipNet(busses[outer_loop-1][(inner_loop*2)-1],0,adder_width - 1));
					}
					// The register keeps a passed-through column at the same clock latency as the
					// adder outputs of the same level.
					if (registered) {
						// insert appropriate REGCE because if ADDER HAS NOT BEEN PLACED THEN
						// the pipeline length simply has not been adjusted which means the
						// line has come from a ROM at level "lround(log2(inner_loop * 2 - 1) + 1)"
						// i.e. level = ceil(log2) 
						int xPos = rloc_x + number_of_partial_products + kcm_pack.x_posn(actual_adder_number,number_of_partial_products,registered);
						regce current_ff = new regce();
						current_ff.setName("outloop_"+outer_loop+"innerloop_"+inner_loop+"noadd_"+"reg_"+"ffs");
						try {
							current_ff.setParam("bwid",adder_width);
							current_ff.setParam("rloc_x", xPos);
							current_ff.setParam("rloc_y",rloc_y);
							current_ff.setParam("userpm", true);
							current_ff.setParam("huset", huset.toString());
						} catch (Exception e) { e.printStackTrace(); }
						addHDLSim(current_ff);
						current_ff.connectNet("d",getRipNet(busses[outer_loop-1][(inner_loop*2-1)],0,adder_width-1));
						current_ff.connectNet("c",c);
						current_ff.connectNet("q",getRipNet(busses[outer_loop][(inner_loop)],0,adder_width - 1));
					}
				}	
			}
		}
		// connect the final level bus to the product output
		equateBuses(Product,getRipNet(busses[levels][1],0,WidthA + constant_WidthB - 1));
	}
	
	/**
	 * Runs the generator through TestChip.testXNF with the command-line arguments.
	 */
	public static void main(String[] args) {
		TestChip.testXNF(new kcm_gen(),args);
	}
	
}
