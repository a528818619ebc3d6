/*
 * Builds a placed netlist for a table lookup. A two's complementer with zero detect turns theta
 * into a ROM address, lutaddr. That address reads one or more banks of 16-entry ROM cells filled
 * from tt_pack.romcontents; the selected word is registered into lutreg, and a maskable two's
 * complementer turns it into dout. addAllParams declares the parameters and the constructor adds
 * the ports; setPortWidths and architectureBody then read them back, so those two run after
 * construction. architectureBody picks the ROM structure from the bank count (one, two, or more)
 * and mirrors every column offset by direction.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.mux;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NAND;
import ellarel.ulprimitives.lib.TBUF;

/**
 * All parameters are hidden from display; the fields below are filled in architectureBody and
 * shared across its cell-building steps.
 */
public class trigtabl_5_more extends HDLSim {
    
    /**
     * Base placement offsets; every child rloc is computed relative to these two values.
     */
    int rloc_x;
    int rloc_y;
    /**
     * Width of dout; the table itself stores bitwidth-1 bits per word, one table row per bit (rows
     * 0..bitwidth-2).
     */
    int bitwidth;
    /**
     * theta is this many bits wide; the ROM address lutaddr is depthpower-2 bits.
     */
    int depthpower;
    int direction;          // 0 = left to right, 1 = right to left
    /**
     * These three flags are only forwarded to fixaddr and the two detector cells; nothing else
     * here reads them.
     */
    boolean ctrl_used=false;
    boolean sin_only=false;
    boolean cos_only=false;
    /**
     * Passed as huset to each child that is given placement parameters; the mux, NAND, INV and
     * TBUF cells get none.
     */
    String huset="";
    Net ctrl;
    Net theta;
    Net c;
    Net dout;
    /**
     * ltr is 1-direction and rtl is direction, so for direction 0 or 1 exactly one is 1;
     * multiplying column offsets by them mirrors the layout.
     */
    int ltr;
    int rtl;
    /**
     * Derived in architectureBody from depthpower: each bank covers 16 addresses and the remaining
     * address bits pick the bank.
     */
    int number_of_rom_banks;
    /**
     * Taken from tt_pack; table rows are placed downward from floorplanheight-1, two rows per
     * position.
     */
    int floorplanheight;
    /**
     * One column per bank plus one each for the address-side and output-side cells, except two
     * banks, which also need a register column.
     */
    int floorplanwidth;
    /**
     * Produced by addr_zero_dectect and consumed by fixoutput.
     */
    Net mask;
    /**
     * Produced by twos_comp_dectect and drives fixoutput's ctrl input.
     */
    Net ocmp;
    /**
     * depthpower-2 bits from fixaddr: bits 0-3 address every 16-entry ROM, bits 4 and up choose
     * the bank.
     */
    Net lutaddr;
    /**
     * A second 4-bit copy of the low address from fixaddr; only in the 16-bank case is it
     * registered into lutaddrdup and fed to half of the ROMs.
     */
    Net dupaddr;
    Net lutaddrdup;
    /**
     * The selected bank word before the register (bitwidth-1 bits); lutreg is the registered copy
     * sent to fixoutput, and with one bank lutreg is driven directly by the ROMs.
     */
    Net lutdata;
    Net lutreg;
    /**
     * One ROM output word per bank, driven only when there are two or more banks.
     */
    Net lutbank[];
    /**
     * Per-bank 4-bit nets holding direct or inverted copies of the bank-select address bits; only
     * the low log2(banks) bits are used.
     */
    Net decoded[];
    /**
     * One bit per bank: with two banks bit 0 is simply lutaddr[4], with more banks each bit is
     * that bank's decoder output feeding its tristate buffers.
     */
    Net banksel;
    /**
     * Carries fixaddr's zero-detect output to addr_zero_dectect.
     */
    Net notzero;
    
    /**
     * Declares every parameter with its default and hides it. The defaults give a 16-bit output, a
     * 10-bit theta (hence 16 banks) and left-to-right placement. An exception is printed, and the
     * declarations after it are skipped.
     */
    public void addAllParams() {
	try {
	    addParam("rloc_x",0);
	    setParamDisplayable("rloc_x",false);
	    addParam("rloc_y",0);
	    setParamDisplayable("rloc_y",false);
	    
	    addParam("bitwidth",16);
	    setParamDisplayable("bitwidth",false);
	    addParam("depthpower",10);
	    setParamDisplayable("depthpower",false);
	    addParam("direction",0);
	    setParamDisplayable("direction",false);
	    addParam("ctrl_used",false);
	    setParamDisplayable("ctrl_used",false);
	    addParam("sin_only",false);
	    setParamDisplayable("sin_only",false);
	    addParam("cos_only",false);
	    setParamDisplayable("cos_only",false);
	    addParam("huset","MOD");
	    setParamDisplayable("huset",false);
	} 
	catch(Exception e) {e.printStackTrace();}
    }
    
    /**
     * Parameters are declared before the ports so later steps can read them; theta and dout are
     * resized in setPortWidths, while ctrl and c are not.
     */
    public trigtabl_5_more() {
	addAllParams();
	
	addPort("ctrl",0,1);
	addPort("theta",0,0);
	addPort("c",0,1);
	addPort("dout",1,0);
    }
    
    /**
     * theta gets depthpower bits and dout gets bitwidth bits, taken from the parameter values
     * current at the time of the call.
     */
    public void setPortWidths() {
	try {
	    setPortWidth("theta",getParamInt("depthpower"));
	    setPortWidth("dout",getParamInt("bitwidth"));
	} 
	catch(Exception e) {e.printStackTrace();}
    }
    
    /**
     * Reads parameters and ports into fields and derives the bank count and floorplan size. It
     * then creates the internal nets and instantiates the address path, the output path, both
     * detectors and the ROM structure. If reading fails, the trace is printed and construction
     * goes on with the fields as they stood.
     */
    public void architectureBody(String architectureName) {

	try {
	    rloc_x = getParamInt("rloc_x");
	    rloc_y = getParamInt("rloc_y");
	    bitwidth = getParamInt("bitwidth");
	    depthpower = getParamInt("depthpower");
	    direction = getParamInt("direction");
	    ctrl_used = getParamBoolean("ctrl_used");
	    sin_only = getParamBoolean("sin_only");
	    cos_only = getParamBoolean("cos_only");
	    huset = getParamString("huset");

	    ctrl = getPortNet("ctrl");
	    theta = getPortNet("theta");
	    c = getPortNet("c");
	    dout= getPortNet("dout");

	} 
	catch(Exception e) {e.printStackTrace();}

	// Direction 0 gives ltr=1 and rtl=0, which puts the address cells in column 0 and the output
	// stage in the last column; direction 1 swaps the two sides.
	ltr = 1-direction;
	rtl = direction;

	// Six bits of theta are not bank bits: two are consumed before lutaddr, which is depthpower-2
	// wide, and four address a ROM. For example, depthpower 8 gives a 6-bit lutaddr and 4 banks,
	// and depthpower 6 or less gives a single bank.
	if (depthpower-6>0) 
	    number_of_rom_banks = ULUtils.pow2(depthpower-6);
	else 
	    number_of_rom_banks = 1;
	
	floorplanheight = tt_pack.calculate_floorplan_height(depthpower,bitwidth);
	// For example, 1 bank gives 3 columns, 4 banks give 6 and 16 banks give 18; two banks get 5
	// because their register and mux need a column of their own.
	floorplanwidth = (number_of_rom_banks==2) ? 5 : 2+number_of_rom_banks;
	

	// nets 

	mask = addNet("mask",1);
	ocmp = addNet("ocmp",1);
	// Widths written as n-1+1 are just n: lutaddr is depthpower-2 bits and lutdata/lutreg are
	// bitwidth-1 bits.
	lutaddr = addNet("lutaddr",depthpower-3+1);
	dupaddr = addNet("dupaddr",4);
	lutaddrdup = addNet("lutaddrdup",4);
	lutdata = addNet("lutdata",bitwidth-2+1);
	lutreg = addNet("lutreg",bitwidth-2+1);
	// Both arrays have one entry per bank; each entry is a separately named net lutbank_i or
	// decoded_i.
	lutbank = new Net[number_of_rom_banks-1+1];
	for (int i=0;i<number_of_rom_banks-1+1;i++) {
	    String netName = new String(new StringBuffer("lutbank_")
					.append(Integer.toString(i)).toString());
	    lutbank[i] = addNet(netName,bitwidth-2+1);
	}
	decoded = new Net[number_of_rom_banks-1+1];
	for (int i=0;i<number_of_rom_banks-1+1;i++) {
	    String netName = new String(new StringBuffer("decoded_")
					.append(Integer.toString(i)).toString());
	    decoded[i] = addNet(netName,4);
	}
	banksel  = addNet("banksel",number_of_rom_banks-1+1);
	notzero = addNet("notzero",1);



	
	// child cells

	twoscomplementerwithzerodetect fixaddr = new twoscomplementerwithzerodetect();
	// Address conditioning: din is theta's low depthpower-2 bits and ctrlb is bit depthpower-2. It
	// produces lutaddr, the duplicate dupaddr and notzero. Its y is
	// floorplanheight-1-(depthpower-2)/2; for example, depthpower 10 gives floorplanheight-5.
	fixaddr.setName("fixaddr");
	// Parameters are set before the child is added and its nets are connected afterwards; a
	// failing setParam is printed and the child is still added.
	try{
	    fixaddr.setParam("rloc_x",rtl*(floorplanwidth-1)+rloc_x);
	    fixaddr.setParam("rloc_y",floorplanheight-1-(depthpower-2)/2+rloc_y);
	    fixaddr.setParam("bitwidth",depthpower-2);
	    fixaddr.setParam("ctrl_used",ctrl_used);
	    fixaddr.setParam("sin_only",sin_only);
	    fixaddr.setParam("cos_only",cos_only);
	    fixaddr.setParam("huset",huset.toString());
	}
	catch(Exception e){e.printStackTrace();}
	addHDLSim(fixaddr);

	
	fixaddr.connectNet("ctrla",ctrl);
	// Theta's top bit (index depthpower-1) is not wired to fixaddr; it reaches only the two
	// detector cells, which take the whole theta bus.
	fixaddr.connectNet("ctrlb",getRipNet(theta,depthpower-2));
	fixaddr.connectNet("din",getRipNet(theta,0,depthpower-3));
	fixaddr.connectNet("dout",lutaddr);
	fixaddr.connectNet("dupdout",dupaddr);
	fixaddr.connectNet("notzero",notzero);
	fixaddr.connectNet("c",c);



	

	maskabletwoscomplementer fixoutput = new maskabletwoscomplementer();
	// The output stage sits on the side opposite fixaddr and turns the registered word lutreg into
	// the full-width dout under mask and ocmp. Its y is floorplanheight minus ceil(bitwidth/2);
	// bitwidth 16 and bitwidth 15 both give floorplanheight-8.
	fixoutput.setName("fixoutput");
	try{
	    fixoutput.setParam("rloc_x",ltr*(floorplanwidth-1)+rloc_x);
	    fixoutput.setParam("rloc_y",floorplanheight-bitwidth/2-bitwidth%2+rloc_y);
	    fixoutput.setParam("bitwidth",bitwidth);
	    fixoutput.setParam("huset",huset.toString());
	}
	catch(Exception e){e.printStackTrace();}
	addHDLSim(fixoutput);


	fixoutput.connectNet("mask",mask);
	fixoutput.connectNet("ctrl",ocmp);
	fixoutput.connectNet("din",lutreg);
	fixoutput.connectNet("dout",dout);
	fixoutput.connectNet("c",c);










	
	addrzerodetect addr_zero_dectect = new addrzerodetect();
	// Shares fixaddr's location; it combines ctrl, the full theta and fixaddr's notzero into mask
	// for the output stage.
	addr_zero_dectect.setName("addr_zero_dectect");
	try{
	    addr_zero_dectect.setParam("rloc_x",rtl*(floorplanwidth-1)+rloc_x);
	    addr_zero_dectect.setParam("rloc_y",floorplanheight-1-(depthpower-2)/2+rloc_y);
	    addr_zero_dectect.setParam("depthpower",depthpower);
	    addr_zero_dectect.setParam("ctrl_used",ctrl_used);
	    addr_zero_dectect.setParam("sin_only",sin_only);
	    addr_zero_dectect.setParam("cos_only",cos_only);
	    addr_zero_dectect.setParam("huset",huset.toString());
	}
	catch(Exception e){e.printStackTrace();}
	addHDLSim(addr_zero_dectect);




	addr_zero_dectect.connectNet("ctrl",ctrl);
	addr_zero_dectect.connectNet("theta",theta);
	addr_zero_dectect.connectNet("notzero",notzero);
	addr_zero_dectect.connectNet("c",c);
	addr_zero_dectect.connectNet("mask",mask);

	





	twoscompdetect twos_comp_dectect = new twoscompdetect();
	// Placed one row lower than fixaddr when depthpower is odd; it turns ctrl and theta into ocmp,
	// the output stage's ctrl.
	twos_comp_dectect.setName("twos_comp_dectect");
	try{
	    twos_comp_dectect.setParam("rloc_x",rtl*(floorplanwidth-1)+rloc_x);
	    twos_comp_dectect.setParam("rloc_y",floorplanheight-1-(depthpower-2)/2-depthpower%2+rloc_y);
	    twos_comp_dectect.setParam("depthpower",depthpower);
	    twos_comp_dectect.setParam("ctrl_used",ctrl_used);
	    twos_comp_dectect.setParam("sin_only",sin_only);
	    twos_comp_dectect.setParam("cos_only",cos_only);
	    twos_comp_dectect.setParam("huset",huset.toString());
	}
	catch(Exception e){e.printStackTrace();}
	addHDLSim(twos_comp_dectect);

	twos_comp_dectect.connectNet("ctrl",ctrl);
	twos_comp_dectect.connectNet("theta",theta);
	twos_comp_dectect.connectNet("c",c);
	twos_comp_dectect.connectNet("ocmp",ocmp);





	// One bank: each table row is a rom16_bank addressed by lutaddr[0..3] whose regout drives
	// lutreg directly, so lutdata and separate registers go unused. Two rows share each position
	// (row/2) in bel 0 and 1; for example, row 5 lands at floorplanheight-3, bel 1.
	if (number_of_rom_banks == 1) {

	    for(int row=0; row <= bitwidth - 2; row++) {
		
		// The arguments are the word width bitwidth-1, this row, and bank 1 of 1.
		int romcontents = tt_pack.romcontents(bitwidth-1,row,1,1);
		
		rom16_bank onebank_slice_b7_rom16 = new rom16_bank();
		onebank_slice_b7_rom16.setName(new StringBuffer("onebank_slice_").
					       append(row).
					       append("b7_").
					       append("rom16")
					       .toString());
		try{
		    onebank_slice_b7_rom16.setParam("rloc_x",1+rloc_x);
		    onebank_slice_b7_rom16.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
		    onebank_slice_b7_rom16.setParam("bel",row%2);
		    onebank_slice_b7_rom16.setParam("romdata",romcontents);
		    onebank_slice_b7_rom16.setParam("huset",huset.toString());
		}
		catch(Exception e){e.printStackTrace();}
		addHDLSim(onebank_slice_b7_rom16);
		
		onebank_slice_b7_rom16.connectNet("a0",getRipNet(lutaddr,0));
		onebank_slice_b7_rom16.connectNet("a1",getRipNet(lutaddr,1));
		onebank_slice_b7_rom16.connectNet("a2",getRipNet(lutaddr,2));
		onebank_slice_b7_rom16.connectNet("a3",getRipNet(lutaddr,3));
		onebank_slice_b7_rom16.connectNet("c",c);
		onebank_slice_b7_rom16.connectNet("regout",getRipNet(lutreg,row));
	    }
	}







	// Two banks: lutaddr[4] alone chooses the bank, so equateNets makes banksel[0] that very
	// address bit instead of adding a gate.
	if (number_of_rom_banks == 2) {
	    
	    equateNets(banksel,0,lutaddr,4);
	    for(int row=0; row <= bitwidth - 2; row++) {
		
		// roma holds bank 1 and romb holds bank 2 of the contents. They sit in columns 1-2 for
		// left-to-right and 2-3 for right-to-left, leaving the register column free.
		rom16_1 twobanks_slice_roma = new rom16_1();
		twobanks_slice_roma.setName(new StringBuffer("twobanks_slice_").append(row).append("roma").toString());
		try{
		    twobanks_slice_roma.setParam("rloc_x",1+rtl+rloc_x);
		    twobanks_slice_roma.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
		    twobanks_slice_roma.setParam("bel",row%2);
		    twobanks_slice_roma.setParam("initval",tt_pack.romcontents(bitwidth-1,row,1,2));
		    twobanks_slice_roma.setParam("huset",huset.toString());
		}
		catch(Exception e){e.printStackTrace();}
		addHDLSim(twobanks_slice_roma);
		
		twobanks_slice_roma.connectNet("a0",getRipNet(lutaddr,0));
		twobanks_slice_roma.connectNet("a1",getRipNet(lutaddr,1));
		twobanks_slice_roma.connectNet("a2",getRipNet(lutaddr,2));
		twobanks_slice_roma.connectNet("a3",getRipNet(lutaddr,3));
		twobanks_slice_roma.connectNet("o",getRipNet(lutbank[0],row));


		rom16_1 twobanks_slice_romb = new rom16_1();
		twobanks_slice_romb.setName(new StringBuffer("twobanks_slice_").append(row).append("romb").toString());
		try{
		    twobanks_slice_romb.setParam("rloc_x",2+rtl+rloc_x);
		    twobanks_slice_romb.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
		    twobanks_slice_romb.setParam("bel",row%2);
		    twobanks_slice_romb.setParam("initval",tt_pack.romcontents(bitwidth-1,row,2,2));
		    twobanks_slice_romb.setParam("huset",huset.toString());
		}
		catch(Exception e){e.printStackTrace();}
		addHDLSim(twobanks_slice_romb);
		
		twobanks_slice_romb.connectNet("a0",getRipNet(lutaddr,0));
		twobanks_slice_romb.connectNet("a1",getRipNet(lutaddr,1));
		twobanks_slice_romb.connectNet("a2",getRipNet(lutaddr,2));
		twobanks_slice_romb.connectNet("a3",getRipNet(lutaddr,3));
		twobanks_slice_romb.connectNet("o",getRipNet(lutbank[1],row));



		// The register is at x 3 for left-to-right, between romb and fixoutput at 4, and at x 1
		// for right-to-left.
		FDCE twobanks_slice_reg = new FDCE();
		twobanks_slice_reg.setName(new StringBuffer("twobanks_slice_").
						   append(row).
						   append("reg").
						   toString());
		try{
		    twobanks_slice_reg.setParam("rloc_x",3*ltr+rtl+rloc_x);
		    twobanks_slice_reg.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
		    twobanks_slice_reg.setParam("x_or_y",row%2);
		    twobanks_slice_reg.setParam("huset",huset.toString());
		    twobanks_slice_reg.setParam("userpm",true);
		}
		catch(Exception e){e.printStackTrace();}
		addHDLSim(twobanks_slice_reg);
		
		twobanks_slice_reg.connectNet("d",getRipNet(lutdata,row));
		twobanks_slice_reg.connectNet("q",getRipNet(lutreg,row));
		twobanks_slice_reg.connectNet("c",c);
		

		// The mux selects lutbank[0] or lutbank[1] on banksel[0] into lutdata; it has no placement
		// of its own.
		mux twobanks_slice_mux = new mux();
		twobanks_slice_mux.setName(new StringBuffer("twobanks_slice_").
					   append(row).
					   append("mux").
					   toString());
		addHDLSim(twobanks_slice_mux);
		
		twobanks_slice_mux.connectNet("d0",getRipNet(lutbank[0],row));
		twobanks_slice_mux.connectNet("d1",getRipNet(lutbank[1],row));
		twobanks_slice_mux.connectNet("s0",getRipNet(banksel,0));
		twobanks_slice_mux.connectNet("o",getRipNet(lutdata,row));




		// Same three inputs and output as the mux (i1, i2, i3 match d0, d1, s0), placed with the
		// row's register so the selection shares its location.
		FMAP twobanks_slice_muxmap = new FMAP();
		twobanks_slice_muxmap.setName(new StringBuffer("twobanks_slice_").
					      append(row).
					      append("muxmap").
					      toString());
		try{
		    twobanks_slice_muxmap.setParam("rloc_x",3*ltr+rtl+rloc_x);
		    twobanks_slice_muxmap.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
		    twobanks_slice_muxmap.setParam("f_or_g",row%2);
		    twobanks_slice_muxmap.setParam("huset",huset.toString());
		    twobanks_slice_muxmap.setParam("userpm",true);
		}
		catch(Exception e){e.printStackTrace();}
		addHDLSim(twobanks_slice_muxmap);
		
		twobanks_slice_muxmap.connectNet("i1",getRipNet(lutbank[0],row));
		twobanks_slice_muxmap.connectNet("i2",getRipNet(lutbank[1],row));
		twobanks_slice_muxmap.connectNet("i3",getRipNet(banksel,0));
		twobanks_slice_muxmap.connectNet("o",getRipNet(lutdata,row));
		
	    }
	}





	// More than two banks: each bank is a column of rom16_1 cells, one per row. Their outputs
	// reach lutdata through tristate buffers enabled by that bank's decoder, and bank 0's pass
	// also creates the single register for each row.
	if (number_of_rom_banks > 2) {





	    
	    // Sixteen banks: four registers copy dupaddr into lutaddrdup so that half of the banks
	    // take their low address from this copy. They sit in fixed column 12 whatever the
	    // direction, two bits per row position.
	    if (number_of_rom_banks == 16)
		for (int col=0; col <= 3; col++) {
		    
		    FDCE morebanks_lotsofbanks_dupregs_dupreg = new FDCE();
		    morebanks_lotsofbanks_dupregs_dupreg.setName(new StringBuffer("morebanks_lotsofbanks_dupregs_").
								 append(col).
								 append("dupreg").
								 toString());
		    try{
			morebanks_lotsofbanks_dupregs_dupreg.setParam("rloc_x",12+rloc_x);
			morebanks_lotsofbanks_dupregs_dupreg.setParam("rloc_y",floorplanheight-1-col/2+rloc_y);
			morebanks_lotsofbanks_dupregs_dupreg.setParam("x_or_y",col%2);
			morebanks_lotsofbanks_dupregs_dupreg.setParam("huset",huset.toString());
			morebanks_lotsofbanks_dupregs_dupreg.setParam("userpm",true);
		    }
		    catch(Exception e){e.printStackTrace();}
		    addHDLSim(morebanks_lotsofbanks_dupregs_dupreg);
		    
		    morebanks_lotsofbanks_dupregs_dupreg.connectNet("d",getRipNet(dupaddr,col));
		    morebanks_lotsofbanks_dupregs_dupreg.connectNet("q",getRipNet(lutaddrdup,col));
		    morebanks_lotsofbanks_dupregs_dupreg.connectNet("c",c);		    

		}

	    


	    for(int bank=0; bank <= number_of_rom_banks-1; bank++) {
		for(int row=0; row <= bitwidth - 2; row++) {
		    
		    
		    // The bank number is passed 1-based; for example, bank 0 of 4 requests contents 1 of
		    // 4.
		    int romcontents=tt_pack.romcontents(bitwidth-1,row,1+bank,number_of_rom_banks);
		    

		    // With 16 banks, the half nearer fixaddr (banks 0-7 left-to-right, 8-15 right-to-left)
		    // uses lutaddr and the other half uses lutaddrdup below. Since exactly one of ltr and
		    // rtl is 1, each bank and row gets exactly one ROM. Below 16 banks, all ROMs use
		    // lutaddr.
		    if (number_of_rom_banks < 16 || (bank<8 && ltr==1) || (bank>7 && rtl==1)) {
			
			rom16_1 morebanks_col_row_b6_fanout_a_rom = new rom16_1();
			morebanks_col_row_b6_fanout_a_rom.setName(new StringBuffer("morebanks_col_").
								  append(bank).
								  append("row_").
								  append(row).
								  append("b6_").
								  append("fanout_a_").
								  append("rom").
								  toString());
			try{
			    // Bank n goes in column n+1, because column 0 holds the edge cells.
			    morebanks_col_row_b6_fanout_a_rom.setParam("rloc_x",bank+1+rloc_x);
			    morebanks_col_row_b6_fanout_a_rom.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
			    morebanks_col_row_b6_fanout_a_rom.setParam("bel",row%2);
			    morebanks_col_row_b6_fanout_a_rom.setParam("initval",romcontents);
			    morebanks_col_row_b6_fanout_a_rom.setParam("huset",huset.toString());
			}
			catch(Exception e){e.printStackTrace();}
			addHDLSim(morebanks_col_row_b6_fanout_a_rom);
			
			morebanks_col_row_b6_fanout_a_rom.connectNet("a0",getRipNet(lutaddr,0));
			morebanks_col_row_b6_fanout_a_rom.connectNet("a1",getRipNet(lutaddr,1));
			morebanks_col_row_b6_fanout_a_rom.connectNet("a2",getRipNet(lutaddr,2));
			morebanks_col_row_b6_fanout_a_rom.connectNet("a3",getRipNet(lutaddr,3));
			morebanks_col_row_b6_fanout_a_rom.connectNet("o",getRipNet(lutbank[bank],row));
			
		    }
		    
		    if (number_of_rom_banks == 16 && ((bank>7 && ltr==1) || (bank<8 && rtl==1))) {
			
			rom16_1 morebanks_col_row_b6_fanout_b_rom = new rom16_1();
			morebanks_col_row_b6_fanout_b_rom.setName(new StringBuffer("morebanks_col_").
								  append(bank).
								  append("row_").
								  append(row).
								  append("b6_").
								  append("fanout_b_").
								  append("rom").
								  toString());
			try{
			    morebanks_col_row_b6_fanout_b_rom.setParam("rloc_x",bank+1+rloc_x);
			    morebanks_col_row_b6_fanout_b_rom.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
			    morebanks_col_row_b6_fanout_b_rom.setParam("bel",row%2);
			    morebanks_col_row_b6_fanout_b_rom.setParam("initval",romcontents);
			    morebanks_col_row_b6_fanout_b_rom.setParam("huset",huset.toString());
			}
			catch(Exception e){e.printStackTrace();}
			addHDLSim(morebanks_col_row_b6_fanout_b_rom);
			
			// The far half's ROMs read the registered duplicate address bits instead of lutaddr.
			morebanks_col_row_b6_fanout_b_rom.connectNet("a0",getRipNet(lutaddrdup,0));
			morebanks_col_row_b6_fanout_b_rom.connectNet("a1",getRipNet(lutaddrdup,1));
			morebanks_col_row_b6_fanout_b_rom.connectNet("a2",getRipNet(lutaddrdup,2));
			morebanks_col_row_b6_fanout_b_rom.connectNet("a3",getRipNet(lutaddrdup,3));
			morebanks_col_row_b6_fanout_b_rom.connectNet("o",getRipNet(lutbank[bank],row));
			
		    }	
		    
		    // Each bank's decoder is built once, on its last row, in the LUT after that row's ROM.
		    // Bitwidth 16 gives row 14 with its ROM at floorplanheight-8 bel 0, and the decoder in
		    // the same position at f_or_g 1. Bitwidth 15 gives row 13 at floorplanheight-7 bel 1,
		    // and the decoder moves to floorplanheight-8 at f_or_g 0.
		    if (row==bitwidth-2) {
			
			// Four banks: the bank bits are lutaddr[4..5]. The NAND of the two decoded bits drives
			// banksel[bank] low only when both are high. The FMAP gives that function from the raw
			// address bits and carries the placement.
			if (number_of_rom_banks == 4) {
			    
			    NAND morebanks_col_row_b6_dec_decode4_decodegate = new NAND();
			    morebanks_col_row_b6_dec_decode4_decodegate.setName(new StringBuffer("morebanks_col_").
										append(bank).
										append("row_").
										append(row).
										append("b6_").
										append("dec_").
										append("decode4_").
										append("decodegate").
										toString());
			    addHDLSim(morebanks_col_row_b6_dec_decode4_decodegate);
			    
			    morebanks_col_row_b6_dec_decode4_decodegate.connectNet("i0",getRipNet(decoded[bank],0));
			    morebanks_col_row_b6_dec_decode4_decodegate.connectNet("i1",getRipNet(decoded[bank],1));
			    morebanks_col_row_b6_dec_decode4_decodegate.connectNet("o",getRipNet(banksel,bank));
			    
			    

			    FMAP morebanks_col_row_b6_dec_decode4_decodemap = new FMAP();
			    morebanks_col_row_b6_dec_decode4_decodemap.setName(new StringBuffer("morebanks_col_").
									       append(bank).
									       append("row_").
									       append(row).
									       append("b6_").
									       append("dec_").
									       append("decode4_").
									       append("decodemap").
									       toString());
			    try{
				morebanks_col_row_b6_dec_decode4_decodemap.setParam("rloc_x",1+bank+rloc_x);
				morebanks_col_row_b6_dec_decode4_decodemap.setParam("rloc_y",floorplanheight-(row+2)/2-row%2+rloc_y);
				morebanks_col_row_b6_dec_decode4_decodemap.setParam("f_or_g",(row+1)%2);
				morebanks_col_row_b6_dec_decode4_decodemap.setParam("huset",huset.toString());
				morebanks_col_row_b6_dec_decode4_decodemap.setParam("userpm",true);
			    }
			    catch(Exception e){e.printStackTrace();}
			    addHDLSim(morebanks_col_row_b6_dec_decode4_decodemap);
			    
			    morebanks_col_row_b6_dec_decode4_decodemap.connectNet("i1",getRipNet(lutaddr,4));
			    morebanks_col_row_b6_dec_decode4_decodemap.connectNet("i2",getRipNet(lutaddr,5));
			    morebanks_col_row_b6_dec_decode4_decodemap.connectNet("o",getRipNet(banksel,bank));
			    
			    
			    // A decoded bit is the address bit itself where character maskbit of
			    // ULUtils.int_2_StringBuffer(bank,2) is '1', and an inverted copy otherwise. So
			    // all decoded bits are high only for the address pattern given by that string.
			    for (int maskbit=0; maskbit<=1; maskbit++) {
				int invert = ULUtils.int_2_StringBuffer(bank,2).charAt(maskbit)=='1' ? 0 : 1;
				if (invert==0)
				    equateNets(decoded[bank],maskbit,lutaddr,4+maskbit);
				if (invert==1) {
				    INV morebanks_col_row_b6_dec_decode4_maskbit_b5_low_invv = new INV();
				    morebanks_col_row_b6_dec_decode4_maskbit_b5_low_invv.setName(new StringBuffer("morebanks_col_").
												 append(bank).
												 append("row_").
												 append(row).
												 append("b6_").
												 append("dec_").
												 append("decode4_").
												 append("maskbit_").
												 append(maskbit).
												 append("b5_").
												 append("low_").
												 append("invv").
												 toString());
				    addHDLSim(morebanks_col_row_b6_dec_decode4_maskbit_b5_low_invv);			
				    morebanks_col_row_b6_dec_decode4_maskbit_b5_low_invv.connectNet("i",getRipNet(lutaddr,maskbit+4));
				    morebanks_col_row_b6_dec_decode4_maskbit_b5_low_invv.connectNet("o",getRipNet(decoded[bank],maskbit));
				}
			    }
			}
			

			// Eight banks: the same scheme over the three bank bits lutaddr[4..6], with a
			// three-input NAND.
			if (number_of_rom_banks == 8) {
			    
			    NAND morebanks_col_row_b6_dec_decode8_decodegate = new NAND();
			    morebanks_col_row_b6_dec_decode8_decodegate.setName(new StringBuffer("morebanks_col_").
									       append(bank).
									       append("row_").
									       append(row).
									       append("b6_").
									       append("dec_").
									       append("decode8_").
									       append("decodegate").
									       toString());
			    addHDLSim(morebanks_col_row_b6_dec_decode8_decodegate);
			    
			    morebanks_col_row_b6_dec_decode8_decodegate.connectNet("i0",getRipNet(decoded[bank],0));
			    morebanks_col_row_b6_dec_decode8_decodegate.connectNet("i1",getRipNet(decoded[bank],1));
			    morebanks_col_row_b6_dec_decode8_decodegate.connectNet("i2",getRipNet(decoded[bank],2));
			    morebanks_col_row_b6_dec_decode8_decodegate.connectNet("o",getRipNet(banksel,bank));
			    
			    

			    FMAP morebanks_col_row_b6_dec_decode8_decodemap = new FMAP();
			    morebanks_col_row_b6_dec_decode8_decodemap.setName(new StringBuffer("morebanks_col_").
									       append(bank).
									       append("row_").
									       append(row).
									       append("b6_").
									       append("dec_").
									       append("decode8_").
									       append("decodemap").
									       toString());
			    try{
				morebanks_col_row_b6_dec_decode8_decodemap.setParam("rloc_x",1+bank+rloc_x);
				morebanks_col_row_b6_dec_decode8_decodemap.setParam("rloc_y",floorplanheight-(row+2)/2-row%2+rloc_y);
				morebanks_col_row_b6_dec_decode8_decodemap.setParam("f_or_g",(row+1)%2);
				morebanks_col_row_b6_dec_decode8_decodemap.setParam("huset",huset.toString());
				morebanks_col_row_b6_dec_decode8_decodemap.setParam("userpm",true);
			    }
			    catch(Exception e){e.printStackTrace();}
			    addHDLSim(morebanks_col_row_b6_dec_decode8_decodemap);
			    
			    morebanks_col_row_b6_dec_decode8_decodemap.connectNet("i1",getRipNet(lutaddr,4));
			    morebanks_col_row_b6_dec_decode8_decodemap.connectNet("i2",getRipNet(lutaddr,5));
			    morebanks_col_row_b6_dec_decode8_decodemap.connectNet("i3",getRipNet(lutaddr,6));
			    morebanks_col_row_b6_dec_decode8_decodemap.connectNet("o",getRipNet(banksel,bank));
			    
			    
			    for (int maskbit=0; maskbit<=2; maskbit++) {
				int invert = ULUtils.int_2_StringBuffer(bank,3).charAt(maskbit)=='1' ? 0 : 1;
				if (invert==0)
				    equateNets(decoded[bank],maskbit,lutaddr,4+maskbit);
				if (invert==1) {
				    INV morebanks_col_row_b6_dec_decode8_maskbit_b4_low_invv = new INV();
				    morebanks_col_row_b6_dec_decode8_maskbit_b4_low_invv.setName(new StringBuffer("morebanks_col_").
												 append(bank).
												 append("row_").
												 append(row).
												 append("b6_").
												 append("dec_").
												 append("decode8_").
												 append("maskbit_").
												 append(maskbit).
												 append("b4_").
												 append("low_").
												 append("invv").
												 toString());
				    addHDLSim(morebanks_col_row_b6_dec_decode8_maskbit_b4_low_invv);			
				    morebanks_col_row_b6_dec_decode8_maskbit_b4_low_invv.connectNet("i",getRipNet(lutaddr,maskbit+4));
				    morebanks_col_row_b6_dec_decode8_maskbit_b4_low_invv.connectNet("o",getRipNet(decoded[bank],maskbit));
				}
			    }
			}
			

			// Sixteen banks: the same scheme over the four bank bits lutaddr[4..7], with a
			// four-input NAND.
			if (number_of_rom_banks == 16) {
			    
			    NAND morebanks_col_row_b6_dec_decode16_decodegate = new NAND();
			    morebanks_col_row_b6_dec_decode16_decodegate.setName(new StringBuffer("morebanks_col_").
										 append(bank).
										 append("row_").
										 append(row).
										 append("b6_").
										 append("dec_").
										 append("decode16_").
										 append("decodegate").
										 toString());
			    addHDLSim(morebanks_col_row_b6_dec_decode16_decodegate);
			    
			    morebanks_col_row_b6_dec_decode16_decodegate.connectNet("i0",getRipNet(decoded[bank],0));
			    morebanks_col_row_b6_dec_decode16_decodegate.connectNet("i1",getRipNet(decoded[bank],1));
			    morebanks_col_row_b6_dec_decode16_decodegate.connectNet("i2",getRipNet(decoded[bank],2));
			    morebanks_col_row_b6_dec_decode16_decodegate.connectNet("i3",getRipNet(decoded[bank],3));
			    morebanks_col_row_b6_dec_decode16_decodegate.connectNet("o",getRipNet(banksel,bank));
			    
			    

			    FMAP morebanks_col_row_b6_dec_decode16_decodemap = new FMAP();
			    morebanks_col_row_b6_dec_decode16_decodemap.setName(new StringBuffer("morebanks_col_").
										append(bank).
										append("row_").
										append(row).
										append("b6_").
										append("dec_").
										append("decode16_").
										append("decodemap").
										toString());
			    try{
				morebanks_col_row_b6_dec_decode16_decodemap.setParam("rloc_x",1+bank+rloc_x);
				morebanks_col_row_b6_dec_decode16_decodemap.setParam("rloc_y",floorplanheight-(row+2)/2-row%2+rloc_y);
				morebanks_col_row_b6_dec_decode16_decodemap.setParam("f_or_g",(row+1)%2);
				morebanks_col_row_b6_dec_decode16_decodemap.setParam("huset",huset.toString());
				morebanks_col_row_b6_dec_decode16_decodemap.setParam("userpm",true);
			    }
			    catch(Exception e){e.printStackTrace();}
			    addHDLSim(morebanks_col_row_b6_dec_decode16_decodemap);
			    
			    morebanks_col_row_b6_dec_decode16_decodemap.connectNet("i1",getRipNet(lutaddr,4));
			    morebanks_col_row_b6_dec_decode16_decodemap.connectNet("i2",getRipNet(lutaddr,5));
			    morebanks_col_row_b6_dec_decode16_decodemap.connectNet("i3",getRipNet(lutaddr,6));
			    morebanks_col_row_b6_dec_decode16_decodemap.connectNet("i4",getRipNet(lutaddr,7));
			    morebanks_col_row_b6_dec_decode16_decodemap.connectNet("o",getRipNet(banksel,bank));
			    
			    
			    for (int maskbit=0; maskbit<=3; maskbit++) {
				int invert = ULUtils.int_2_StringBuffer(bank,4).charAt(maskbit)=='1' ? 0 : 1;
				if (invert==0)
				    equateNets(decoded[bank],maskbit,lutaddr,4+maskbit);
				if (invert==1) {
				    INV morebanks_col_row_b6_dec_decode16_maskbit_b3_low_invv = new INV();
				    morebanks_col_row_b6_dec_decode16_maskbit_b3_low_invv.setName(new StringBuffer("morebanks_col_").
												  append(bank).
												  append("row_").
												  append(row).
												  append("b6_").
												  append("dec_").
												  append("decode16_").
												  append("maskbit_").
												  append(maskbit).
												  append("b3_").
												  append("low_").
												  append("invv").
												  toString());
				    addHDLSim(morebanks_col_row_b6_dec_decode16_maskbit_b3_low_invv);			
				    morebanks_col_row_b6_dec_decode16_maskbit_b3_low_invv.connectNet("i",getRipNet(lutaddr,maskbit+4));
				    morebanks_col_row_b6_dec_decode16_maskbit_b3_low_invv.connectNet("o",getRipNet(decoded[bank],maskbit));
				}
			    }
			}
			
		    }
		    

		    // Each bank's bit for this row drives the shared lutdata[row] through an unplaced
		    // tristate buffer. Its t input is banksel[bank], the NAND output that goes low for the
		    // matching bank.
		    TBUF morebanks_col_row_b6_mux = new TBUF();
		    morebanks_col_row_b6_mux.setName(new StringBuffer("morebanks_col_").
						     append(bank).
						     append("row_").
						     append(row).
						     append("b6_").
						     append("mux").
						     toString());
		    try{
			morebanks_col_row_b6_mux.setParam("userpm",false);
		    }
		    catch(Exception e){e.printStackTrace();}
		    addHDLSim(morebanks_col_row_b6_mux);
		    
		    morebanks_col_row_b6_mux.connectNet("i",getRipNet(lutbank[bank],row));
		    morebanks_col_row_b6_mux.connectNet("t",getRipNet(banksel,bank));
		    morebanks_col_row_b6_mux.connectNet("o",getRipNet(lutdata,row));
		    
		    

		    // One register per row is enough because lutdata already carries the selected word;
		    // creating it in bank 0's pass makes exactly one. Its column is number_of_rom_banks
		    // for left-to-right and 1 for right-to-left; for example, 16 banks give 16 or 1.
		    if (bank==0) {
			
			FDCE morebanks_col_row_b6_regs_reg = new FDCE();
			morebanks_col_row_b6_regs_reg.setName(new StringBuffer("morebanks_col_").
							      append(bank).
							      append("row_").
							      append(row).
							      append("b6_").
							      append("regs_").
							      append("reg").
							      toString());	
			try{
			    morebanks_col_row_b6_regs_reg.setParam("rloc_x",ltr*number_of_rom_banks+rtl+rloc_x);
			    morebanks_col_row_b6_regs_reg.setParam("rloc_y",floorplanheight-1-row/2+rloc_y);
			    morebanks_col_row_b6_regs_reg.setParam("x_or_y",row%2);
			    morebanks_col_row_b6_regs_reg.setParam("huset",huset.toString());
			    morebanks_col_row_b6_regs_reg.setParam("userpm",true);
			}
			catch(Exception e){e.printStackTrace();}
			addHDLSim(morebanks_col_row_b6_regs_reg);
			
			morebanks_col_row_b6_regs_reg.connectNet("d",getRipNet(lutdata,row));
			morebanks_col_row_b6_regs_reg.connectNet("q",getRipNet(lutreg,row));
			morebanks_col_row_b6_regs_reg.connectNet("c",c);		    		    
		    }
		    
		}
	    }
	}
    }



    /**
     * Runs TestChip.testXNF on an instance with default parameters, passing the command-line
     * arguments through.
     */
    public static void main(String args[]) {
	TestChip.testXNF(new trigtabl_5_more(),args);
    }
}
