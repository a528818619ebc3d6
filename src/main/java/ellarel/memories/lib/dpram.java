/*
 * Builds a dual-port RAM as a netlist of smaller simulated parts, chosen by the depth parameter.
 * Depth 16 uses one 16-word dpram16r bank. Depths 32 and 48 use two or three such banks, with
 * write enables gated by the upper address bits and output multiplexers choosing between banks.
 * Depths 64 through 256 use one dpram_bitslice column per data bit with shared address decoders.
 * The constructor registers parameters and ports, setPortWidths sizes the vector ports, and
 * architectureBody reads the parameters back, instantiates and wires the children, and finally
 * ties the internal write clock to c.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.INV;

public class dpram extends HDLSim {
    /**
     * Copies of the parameters, filled from the parameter table at the start of architectureBody;
     * the initial values here are replaced there.
     */
    int width, depth, adrwid;
    /**
     * Initial contents, one int per word; 256 entries matches the largest depth handled below, and
     * the helpers index it from 0 to depth-1.
     */
    int[] memdata = new int[256];
    int rloc_x, rloc_y;
    /**
     * spo_port starts false here, but its registered default is true and architectureBody
     * overwrites this field with the parameter value.
     */
    boolean userpm = false;
    boolean spo_port = false;
    boolean usetbufrlocs=false;
   
    String huset = "";

    Net address, dpra, d, we, clock, ce, spo, dpo;
    /**
     * Number of 16-word slices, depth/16; for example, depth 128 gives 8.
     */
    int slicewidth;
    /**
     * Internal write-clock net passed to every bank and slice, equated to the c port at the end of
     * architectureBody.
     */
    Net wclk;

  /**
   * Registers each parameter with its default and hides it from display. Any exception is printed
   * and the remaining registrations are skipped, because all of them sit in one try block.
   */
  public void addAllParams()
    {
        try{
            // Add Parameters Here //
            addParam("width", 0);
            setParamDisplayable("width", false);
            addParam("depth", 0);
            setParamDisplayable("depth", false);
            addParam("adrwid", 0);
            setParamDisplayable("adrwid", false);
            addParam("memdata",new int[256]);
            setParamDisplayable("memdata", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam ("userpm", false);
            setParamDisplayable("userpm",false);
            addParam ("spo_port",true);
            setParamDisplayable("spo_port",false);
            addParam ("usetbufrlocs",false);
            setParamDisplayable("usetbufrlocs",false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
       }
        catch(Exception E){
            E.printStackTrace();
        }
    }

    /**
     * Parameters must exist before the ports are added, since setPortWidths later reads adrwid and
     * width back from the table.
     */
    public dpram() {
        super();
        addAllParams();
        // Only spo and dpo get 1 as the second argument. The vector ports a, dpra and d get 0 as
        // the third argument and are sized in setPortWidths, while the single-bit controls we, c
        // and ce get 1.
        addPort("a", 0,  0);
        addPort("dpra", 0,  0);
        addPort("d", 0,  0);
        addPort("we", 0,  1);
        addPort("c", 0,  1);
        addPort("ce", 0,  1);
        addPort("spo", 1,  0);
        addPort("dpo", 1,  0);

    }

  /**
   * Address ports a and dpra take adrwid bits, and data ports d, spo and dpo take width bits. For
   * example, depth 64 with 8-bit data would need adrwid 6 and width 8.
   */
  public void setPortWidths() {
        try{
            setPortWidth("a", getParamInt("adrwid"));
            setPortWidth("dpra", getParamInt("adrwid"));
            setPortWidth("d", getParamInt("width"));
            setPortWidth("spo", getParamInt("width"));
            setPortWidth("dpo", getParamInt("width"));
        }
        catch(Exception E){
	    E.printStackTrace();
        }
    }

    /**
     * Reads parameters and port nets first, because every branch below depends on them. Exactly
     * one of the depth branches applies: 16, 32, 48, or 64 to 256. Any other depth builds no
     * storage and only ties wclk to the clock.
     */
    public void architectureBody(String bsv) {
// Parameter Settings here //
        try{
            width              = getParamInt("width");
            depth              =  getParamInt("depth");
            adrwid         =  getParamInt("adrwid");
            memdata            =  getParamIntArray("memdata");
            rloc_x          =  getParamInt("rloc_x");
            rloc_y         =  getParamInt("rloc_y");
            userpm        =  getParamBoolean("userpm");
            spo_port        = getParamBoolean("spo_port");
            usetbufrlocs        = getParamBoolean("usetbufrlocs");
			huset = getParamString("huset");
 
           address = getPortNet("a");
           dpra = getPortNet("dpra");
           d = getPortNet("d");
           we = getPortNet("we");
           clock = getPortNet("c");
           ce = getPortNet("ce");
           spo = getPortNet("spo");
           dpo = getPortNet("dpo");
        }
	catch(Exception E) {
	    E.printStackTrace();
	}

	// Integer division truncates, so a depth that is not a multiple of 16 rounds down; depth 100,
	// for example, gives 6.
	slicewidth = depth/16;
        wclk = addNet("wclk", 1);
	// Single-bank case: every port connects straight through, and this bank alone is set
	// registered true and given spo_port.
	if (depth == 16) {
            dpram16r dpram16_mem = new dpram16r(); // 16
            dpram16_mem.setName( "dpram16_mem");
            try{
                dpram16_mem.setParam("width", width);
                dpram16_mem.setParam("rloc_x",rloc_x);
                dpram16_mem.setParam("rloc_y", rloc_y);
                dpram16_mem.setParam("userpm",userpm);
                dpram16_mem.setParam("registered",true);
                dpram16_mem.setParam("huset",huset.toString());
                dpram16_mem.setParam("spo_port",spo_port);
				// Passes the memdata range bounded by 0 and 15 as the bank's contents.
				dpram16_mem.setParam("memdata",mem_utils.substring(memdata,0,15));
			}
            catch(Exception E){
                E.printStackTrace();
            }
            addHDLSim(dpram16_mem);
            dpram16_mem.connectNet("a",address);
            dpram16_mem.connectNet("dpra",dpra);
            dpram16_mem.connectNet("d",d);
            dpram16_mem.connectNet("we",we);
            dpram16_mem.connectNet("wclk",wclk);
            dpram16_mem.connectNet("ce",ce);
            dpram16_mem.connectNet("c",clock);
            dpram16_mem.connectNet("spo",spo);
            dpram16_mem.connectNet("dpo",dpo);
	}

	// Two banks split on address bit 4. Bits 0 to 3 address within a bank. For example, address 21
	// (binary 10101) has bit 4 set, so it writes bank 1 at location 5.
	if (depth == 32) {	
	    Net int_sp0 = addNet("int_sp0", (width - 1 + 1));
	    Net int_dp0 = addNet("int_dp0", (width - 1 + 1));
	    Net int_sp1 = addNet("int_sp1", (width - 1 + 1));
	    Net int_dp1 = addNet("int_dp1", (width - 1 + 1));
	    
	    // a_inv holds the inverse of address bit 4. we_a and we_b are the per-bank write enables,
	    // and at most one of them is high.
	    Net a_inv = addNet("a_inv", 1);
	    Net we_a = addNet("we_a", 1);
	    Net we_b = addNet("we_b", 1);
	    
	    INV msbinv = new INV();
	    msbinv.setName( "msbinv");
	    addHDLSim(msbinv);
	    // getRipNet(address, 4) picks the bank-select bit out of the address bus.
	    msbinv.connectNet("i",getRipNet(address, 4));
	    msbinv.connectNet("o",a_inv);
	    
	    AND msb_and_a = new AND();
	    msb_and_a.setName( "msb_and_a");
	    addHDLSim(msb_and_a);
	    msb_and_a.connectNet("i0",we);
	    msb_and_a.connectNet("i1",a_inv);
	    msb_and_a.connectNet("o",we_a);
	    
	    AND msb_and_b = new AND();
	    msb_and_b.setName( "msb_and_b");
	    addHDLSim(msb_and_b);
	    msb_and_b.connectNet("i0",we);
	    msb_and_b.connectNet("i1",getRipNet(address, 4));
	    msb_and_b.connectNet("o",we_b);
	    
            dpram16r dpram32_mem0 = new dpram16r();
            dpram32_mem0.setName( "dpram32_mem0");
 	    try{
		dpram32_mem0.setParam("width", width);
		dpram32_mem0.setParam("rloc_x",rloc_x);
		dpram32_mem0.setParam("rloc_y", rloc_y);
		dpram32_mem0.setParam("userpm",userpm);
		// The banks here are unregistered. The multiplexers below receive c and ce instead.
		dpram32_mem0.setParam("registered",false);
		dpram32_mem0.setParam("huset", huset.toString());
		dpram32_mem0.setParam("memdata",mem_utils.substring(memdata,0,15));
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram32_mem0);
	    dpram32_mem0.connectNet("a",getRipNet(address, 0, 3));
	    dpram32_mem0.connectNet("dpra",getRipNet(dpra, 0, 3));
	    dpram32_mem0.connectNet("d",d);
	    dpram32_mem0.connectNet("we",we_a);
	    dpram32_mem0.connectNet("wclk",wclk);
	    dpram32_mem0.connectNet("ce",ce);
	    dpram32_mem0.connectNet("c",clock);
	    dpram32_mem0.connectNet("spo",int_sp0);
	    dpram32_mem0.connectNet("dpo",int_dp0);
        		 
            dpram16r dpram32_mem1 = new dpram16r();
            dpram32_mem1.setName( "dpram32_mem1");
 	    try{
		dpram32_mem1.setParam("width", width);
		// The second bank sits one column to the right of the first, and the multiplexers sit at
		// rloc_x+2.
		dpram32_mem1.setParam("rloc_x",rloc_x+1);
		dpram32_mem1.setParam("rloc_y", rloc_y);
		dpram32_mem1.setParam("userpm",userpm);
		dpram32_mem1.setParam("registered",false);
		dpram32_mem1.setParam("huset", huset.toString());
		// The upper bank gets the memdata range bounded by 16 and 31, so word 16 lands at its
		// location 0.
		dpram32_mem1.setParam("memdata",mem_utils.substring(memdata,16,31));
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram32_mem1);
	    dpram32_mem1.connectNet("a",getRipNet(address, 0, 3));
	    dpram32_mem1.connectNet("dpra",getRipNet(dpra, 0, 3));
	    dpram32_mem1.connectNet("d",d);
	    dpram32_mem1.connectNet("we",we_b);
	    dpram32_mem1.connectNet("wclk",wclk);
	    dpram32_mem1.connectNet("ce",ce);
	    dpram32_mem1.connectNet("c",clock);
	    dpram32_mem1.connectNet("spo",int_sp1);
	    dpram32_mem1.connectNet("dpo",int_dp1);
	
	    // The spo multiplexer is built only when spo_port is true; otherwise spo stays undriven in
	    // this branch. It selects on the write address bit 4, not on dpra.
	    if(spo_port) {
		dpmux2r dpram32_spmx_muxs = new dpmux2r();
		dpram32_spmx_muxs.setName( "dpram32_spmx_muxs");

		try{
		    dpram32_spmx_muxs.setParam("width", width);
		    dpram32_spmx_muxs.setParam("rloc_x",rloc_x+2);
		    dpram32_spmx_muxs.setParam("rloc_y", rloc_y);
		    // This multiplexer shares its location with the dpo multiplexer and differs from it
		    // only in the f_or_g and x_or_y values (0 here, 1 there).
		    dpram32_spmx_muxs.setParam("f_or_g",0);
		    dpram32_spmx_muxs.setParam("x_or_y",0);
		    dpram32_spmx_muxs.setParam("userpm",userpm);
		    dpram32_spmx_muxs.setParam("huset", huset.toString());
		}
		catch(Exception E){
		    E.printStackTrace();
		}
		addHDLSim(dpram32_spmx_muxs);
		dpram32_spmx_muxs.connectNet("d0",int_sp0);
		dpram32_spmx_muxs.connectNet("d1",int_sp1);
		dpram32_spmx_muxs.connectNet("s",getRipNet(address, 4));
		dpram32_spmx_muxs.connectNet("c",clock);
		dpram32_spmx_muxs.connectNet("ce",ce);
		dpram32_spmx_muxs.connectNet("dout",spo);
	    }
	    	        
	    // The dpo multiplexer is always built and selects the bank by dpra bit 4, so the two read
	    // ports can read different banks at the same time.
	    dpmux2r dpram32_muxd = new dpmux2r();
	    dpram32_muxd.setName( "dpram32_muxd");
	    try{
		dpram32_muxd.setParam("width", width);
		dpram32_muxd.setParam("rloc_x",rloc_x+2);
		dpram32_muxd.setParam("rloc_y", rloc_y);
		dpram32_muxd.setParam("f_or_g",1);
		dpram32_muxd.setParam("x_or_y",1);
		dpram32_muxd.setParam("userpm",userpm);
		dpram32_muxd.setParam("huset", huset.toString());
	    }
	    catch(Exception E){
		E.printStackTrace();
	    }
	    addHDLSim(dpram32_muxd);
	    dpram32_muxd.connectNet("d0",int_dp0);
	    dpram32_muxd.connectNet("d1",int_dp1);
	    dpram32_muxd.connectNet("s",getRipNet(dpra, 4));
	    dpram32_muxd.connectNet("c",clock);
	    dpram32_muxd.connectNet("ce",ce);
	    dpram32_muxd.connectNet("dout",dpo);
	}
	
	// Three banks decoded from address bits 4 and 5. Bank 0 serves bits (5,4) = 00, bank 1 serves
	// 01, and bank 2 serves 10. Address 37 (binary 100101) writes bank 2 at location 5. When both
	// bits are 1 (addresses 48 to 63), none of we_a, we_b or we_c can go high.
	if (depth == 48) {	
	    Net int_sp0 = addNet("int_sp0", (width - 1 + 1));
	    Net int_dp0 = addNet("int_dp0", (width - 1 + 1));
	    Net int_sp1 = addNet("int_sp1", (width - 1 + 1));
	    Net int_dp1 = addNet("int_dp1", (width - 1 + 1));
	    Net int_sp2 = addNet("int_sp2", (width - 1 + 1));
	    Net int_dp2 = addNet("int_dp2", (width - 1 + 1));
	    
	    Net a_inv = addNet("a_inv", 1);
	    Net b_inv = addNet("b_inv", 1);
	    Net we_a = addNet("we_a", 1);
	    Net we_b = addNet("we_b", 1);
	    Net we_c = addNet("we_c", 1);
	    
	    // nmsbinv inverts bit 4 into a_inv, and msbinv inverts bit 5 into b_inv; the two names do
	    // not follow bit order.
	    INV nmsbinv = new INV();
	    nmsbinv.setName( "nmsbinv");
	    addHDLSim(nmsbinv);
	    nmsbinv.connectNet("i",getRipNet(address, 4));
	    nmsbinv.connectNet("o",a_inv);
	    
	    INV msbinv = new INV();
	    msbinv.setName( "msbinv");
	    addHDLSim(msbinv);
	    msbinv.connectNet("i",getRipNet(address, 5));
	    msbinv.connectNet("o",b_inv);
	    
	    // we_a = we AND NOT bit4 AND NOT bit5.
	    AND msb_and_a = new AND();
	    msb_and_a.setName( "msb_and_a");
	    addHDLSim(msb_and_a);
	    msb_and_a.connectNet("i0",we);
	    msb_and_a.connectNet("i1",a_inv);
	    msb_and_a.connectNet("i2",b_inv);
	    msb_and_a.connectNet("o",we_a);
	    
	    // we_b = we AND bit4 AND NOT bit5.
	    AND msb_and_b = new AND();
	    msb_and_b.setName( "msb_and_b");
	    addHDLSim(msb_and_b);
	    msb_and_b.connectNet("i0",we);
	    msb_and_b.connectNet("i1",getRipNet(address, 4));
	    msb_and_b.connectNet("i2",b_inv);
	    msb_and_b.connectNet("o",we_b);

	    // we_c = we AND bit5 AND NOT bit4.
	    AND msb_and_c = new AND();
	    msb_and_c.setName( "msb_and_c");
	    addHDLSim(msb_and_c);
	    msb_and_c.connectNet("i0",we);
	    msb_and_c.connectNet("i1",getRipNet(address, 5));
	    msb_and_c.connectNet("i2",a_inv);
	    msb_and_c.connectNet("o",we_c);

            dpram16r dpram48_mem0 = new dpram16r();
            dpram48_mem0.setName( "dpram48_mem0");
 	    try{
		dpram48_mem0.setParam("width", width);
		dpram48_mem0.setParam("rloc_x",rloc_x);
		dpram48_mem0.setParam("rloc_y", rloc_y);
		dpram48_mem0.setParam("userpm",userpm);
		dpram48_mem0.setParam("registered",false);
		dpram48_mem0.setParam("huset", huset.toString());
		dpram48_mem0.setParam("memdata",mem_utils.substring(memdata,0,15));
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram48_mem0);
	    dpram48_mem0.connectNet("a",getRipNet(address, 0, 3));
	    dpram48_mem0.connectNet("dpra",getRipNet(dpra, 0, 3));
	    dpram48_mem0.connectNet("d",d);
	    dpram48_mem0.connectNet("we",we_a);
	    dpram48_mem0.connectNet("wclk",wclk);
	    dpram48_mem0.connectNet("ce",ce);
	    dpram48_mem0.connectNet("c",clock);
	    dpram48_mem0.connectNet("spo",int_sp0);
	    dpram48_mem0.connectNet("dpo",int_dp0);
        		 
            dpram16r dpram48_mem1 = new dpram16r();
            dpram48_mem1.setName( "dpram48_mem1");
 	    try{
		dpram48_mem1.setParam("width", width);
		dpram48_mem1.setParam("rloc_x",rloc_x+1);
		dpram48_mem1.setParam("rloc_y", rloc_y);
		dpram48_mem1.setParam("userpm",userpm);
		dpram48_mem1.setParam("registered",false);
		dpram48_mem1.setParam("huset", huset.toString());
		dpram48_mem1.setParam("memdata",mem_utils.substring(memdata,16,31));
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram48_mem1);
	    dpram48_mem1.connectNet("a",getRipNet(address, 0, 3));
	    dpram48_mem1.connectNet("dpra",getRipNet(dpra, 0, 3));
	    dpram48_mem1.connectNet("d",d);
	    dpram48_mem1.connectNet("we",we_b);
	    dpram48_mem1.connectNet("wclk",wclk);
	    dpram48_mem1.connectNet("ce",ce);
	    dpram48_mem1.connectNet("c",clock);
	    dpram48_mem1.connectNet("spo",int_sp1);
	    dpram48_mem1.connectNet("dpo",int_dp1);
        	        
            dpram16r dpram48_mem2 = new dpram16r();
            dpram48_mem2.setName( "dpram48_mem2");
 	    try{
		dpram48_mem2.setParam("width", width);
		// Bank columns run rloc_x to rloc_x+2, the dpo multiplexer sits at rloc_x+3, and the
		// optional spo multiplexer sits at rloc_x+4.
		dpram48_mem2.setParam("rloc_x",rloc_x+2);
		dpram48_mem2.setParam("rloc_y", rloc_y);
		dpram48_mem2.setParam("userpm",userpm);
		dpram48_mem2.setParam("registered",false);
		dpram48_mem2.setParam("huset",huset.toString());
		// The third bank gets the memdata range bounded by 32 and 47.
		dpram48_mem2.setParam("memdata",mem_utils.substring(memdata,32,47));
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram48_mem2);
	    dpram48_mem2.connectNet("a",getRipNet(address, 0, 3));
	    dpram48_mem2.connectNet("dpra",getRipNet(dpra, 0, 3));
	    dpram48_mem2.connectNet("d",d);
	    dpram48_mem2.connectNet("we",we_c);
	    dpram48_mem2.connectNet("wclk",wclk);
	    dpram48_mem2.connectNet("ce",ce);
	    dpram48_mem2.connectNet("c",clock);
	    dpram48_mem2.connectNet("spo",int_sp2);
	    dpram48_mem2.connectNet("dpo",int_dp2);
	      
	    // Reads through dpra bits 4 and 5 as s0 and s1 to choose among the three dpo bank outputs.
	    // It is always built, unlike the spo multiplexer.
	    dpmux3r dpram48_mux0 = new dpmux3r();
	    dpram48_mux0.setName( "dpram48_mux0");
	    try{
		dpram48_mux0.setParam("width", width);
		dpram48_mux0.setParam("rloc_x",rloc_x+3);
		dpram48_mux0.setParam("rloc_y", rloc_y);
		dpram48_mux0.setParam("userpm",userpm);
		dpram48_mux0.setParam("huset", huset.toString());
	    }
            catch(Exception E){
                E.printStackTrace();
            }
	    addHDLSim(dpram48_mux0);
	    dpram48_mux0.connectNet("d0",int_dp0);
	    dpram48_mux0.connectNet("d1",int_dp1);
	    dpram48_mux0.connectNet("d2",int_dp2);
	    dpram48_mux0.connectNet("s0",getRipNet(dpra, 4));
	    dpram48_mux0.connectNet("s1",getRipNet(dpra, 5));
	    dpram48_mux0.connectNet("c",clock);
	    dpram48_mux0.connectNet("ce",ce);
	    dpram48_mux0.connectNet("o",dpo);
	    
	    // Same three-way selection as the dpo multiplexer, but driven by the write address bits
	    // and the spo bank outputs; it exists only when spo_port is true.
	    if(spo_port) {
		dpmux3r dpram48_spmx_mux1 = new dpmux3r();
		dpram48_spmx_mux1.setName( "dpram48_spmx_mux1");
		try{
		    dpram48_spmx_mux1.setParam("width", width);
		    dpram48_spmx_mux1.setParam("rloc_x",rloc_x+4);
		    dpram48_spmx_mux1.setParam("rloc_y", rloc_y);
		    dpram48_spmx_mux1.setParam("userpm",userpm);
			dpram48_spmx_mux1.setParam("huset", huset.toString());
		}
		catch(Exception E){
		    E.printStackTrace();
		}
		addHDLSim(dpram48_spmx_mux1);
		dpram48_spmx_mux1.connectNet("d0",int_sp0);
		dpram48_spmx_mux1.connectNet("d1",int_sp1);
		dpram48_spmx_mux1.connectNet("d2",int_sp2);
		dpram48_spmx_mux1.connectNet("s0",getRipNet(address, 4));
		dpram48_spmx_mux1.connectNet("s1",getRipNet(address, 5));
		dpram48_spmx_mux1.connectNet("c",clock);
		dpram48_spmx_mux1.connectNet("ce",ce);
		dpram48_spmx_mux1.connectNet("o",spo);
	    }
	    
	}
       
    // Large case: the storage is split by data bit rather than by address range. Each of the width
    // columns holds slicewidth 16-word slices, and decoders built from address bits 4 and up
    // choose the slice. For example, depth 256 with adrwid 8 gives 16 slices and a 4-bit decode
    // input.
    if (depth > 63 && depth < 257) {


            int initval[][];
            // initval[i][j] is the initial value for data bit i, slice j. The call passes width as
            // the entries argument and slicewidth as the third, and it requires memdata to hold at
            // least depth words.
            initval = calculate_initvaltype(intdata_2_stdvecdata(memdata,width,depth), width ,slicewidth);
            // Decode inputs are adrwid-4 bits wide (bits 4 to adrwid-1). They are filled by the
            // equateNets loop at the end of this branch.
            Net a_dec = addNet("a_dec", (adrwid - 5 + 1));
            Net dpra_dec = addNet("dpra_dec", (adrwid - 5 + 1));
            // dcode_spo, dcode_dpo and dwe have one bit per slice and are shared by every column.
            Net dcode_spo = addNet("dcode_spo", (slicewidth - 1 + 1));
            Net dcode_dpo = addNet("dcode_dpo", (slicewidth - 1 + 1));
            Net dwe = addNet("dwe", (slicewidth - 1 + 1));
                        
            // One column per data bit, indexed from 0 to width-1.
            for (int i = 0; i <= width-1; i++)  {
                    dpram_bitslice large_ram_membank = new dpram_bitslice();
                    large_ram_membank.setName(( "large_ram_membank_" + i+"" + "u0"));
                    try{
                        large_ram_membank.setParam("slicewidth",slicewidth);
                        large_ram_membank.setParam("width",width);
                        large_ram_membank.setParam("init",initval[i]);
                        large_ram_membank.setParam("rloc_x",rloc_x);
                        // Rows are laid out in reverse bit order. With width 8, bit 0 goes at
                        // rloc_y+7 and bit 7 at rloc_y, leaving row rloc_y+width free for the
                        // decoders.
                        large_ram_membank.setParam("rloc_y",rloc_y+width-i-1);
                        large_ram_membank.setParam("userpm",userpm);
                        large_ram_membank.setParam("spo_port",spo_port);
                        large_ram_membank.setParam("usetbufrlocs",usetbufrlocs);
						large_ram_membank.setParam("huset", huset.toString());
                    }
                    catch(Exception E){
                        E.printStackTrace();
                    }
                    addHDLSim(large_ram_membank);
                    // All columns share the low four address bits and the decoded slice selects.
                    // Only din, spo and dpo are per bit.
                    large_ram_membank.connectNet("a",getRipNet(address, 0, 3));
                    large_ram_membank.connectNet("dpra",getRipNet(dpra, 0, 3));
                    large_ram_membank.connectNet("din",getRipNet(d, i));
                    large_ram_membank.connectNet("we",dwe);
                    large_ram_membank.connectNet("wclk",wclk);
                    large_ram_membank.connectNet("c",clock);
                    large_ram_membank.connectNet("ce",ce);
                    large_ram_membank.connectNet("dcode_spo", dcode_spo);
                    large_ram_membank.connectNet("dcode_dpo", dcode_dpo);
                    large_ram_membank.connectNet("spo",getRipNet(spo, i));
                    large_ram_membank.connectNet("dpo",getRipNet(dpo, i));
            }

            // Decodes the upper write-address bits together with we, producing dcode_spo and the
            // per-slice write enables dwe that every column receives.
            we_bitslice large_ram_spo_dcode = new we_bitslice();
           large_ram_spo_dcode.setName("large_ram_spo_dcode");
            try{
                    large_ram_spo_dcode.setParam("in_width",adrwid-4);
                    large_ram_spo_dcode.setParam("out_width", slicewidth);
                    large_ram_spo_dcode.setParam("rloc_x",rloc_x);
                    // Both decoders sit in the row above the top column and differ in f_or_g (1
                    // here, 0 below).
                    large_ram_spo_dcode.setParam("rloc_y", rloc_y+width);
                    large_ram_spo_dcode.setParam("f_or_g",1);
                    large_ram_spo_dcode.setParam("x_or_y",1);
                    large_ram_spo_dcode.setParam("userpm",userpm);
					large_ram_spo_dcode.setParam("huset", huset.toString());
            }
            catch(Exception E){
                E.printStackTrace();
            }
            addHDLSim(large_ram_spo_dcode);
            large_ram_spo_dcode.connectNet("dec",a_dec);
            large_ram_spo_dcode.connectNet("c",clock);
            large_ram_spo_dcode.connectNet("ce",ce);
            large_ram_spo_dcode.connectNet("iwe",we);
            large_ram_spo_dcode.connectNet("dcode",dcode_spo);
            large_ram_spo_dcode.connectNet("owe",dwe);
                    

            // Decodes the upper dpra bits into dcode_dpo. Unlike the write decoder, it has no we
            // input.
            dcode_bitslice large_ram_dpo_dcode = new dcode_bitslice();
            large_ram_dpo_dcode.setName("large_ram_dpo_dcode");
            try{
                large_ram_dpo_dcode.setParam("in_width",adrwid-4);
                large_ram_dpo_dcode.setParam("out_width", slicewidth);
                large_ram_dpo_dcode.setParam("rloc_x",rloc_x);
                large_ram_dpo_dcode.setParam("rloc_y", rloc_y+width);
                large_ram_dpo_dcode.setParam("f_or_g",0);
                large_ram_dpo_dcode.setParam("userpm",userpm);
				large_ram_dpo_dcode.setParam("huset", huset.toString());

            }
            catch(Exception E){
		E.printStackTrace();
            }
            addHDLSim(large_ram_dpo_dcode);
            large_ram_dpo_dcode.connectNet("dec",dpra_dec);
            large_ram_dpo_dcode.connectNet("c",clock);
            large_ram_dpo_dcode.connectNet("ce",ce);
            large_ram_dpo_dcode.connectNet("o",dcode_dpo);

        // Aliases address bit i to decode bit i-4. With adrwid 7, address bits 4, 5 and 6 become
        // a_dec bits 0, 1 and 2, and the same holds for dpra.
        for (int i = 4; i <= adrwid-1; i++ ) {
            equateNets(a_dec,(i-4),address, i);
            equateNets(dpra_dec,(i-4),dpra, i);
        }
        }
         

        // Done last, after every child has been wired to wclk. This makes the write clock the same
        // net as the c port in every depth case.
        equateBuses(wclk,clock);	    
    }
    /**
     * Builds an instance with default parameters and hands it and the command-line arguments to
     * TestChip.testXNF.
     */
    public static void main(String[] args){
        dpram tdpram = new dpram();
        TestChip.testXNF(tdpram,args);
}
    
    /**
     * Converts the first datadepth words into StringBuffers of bitwidth characters using
     * ULUtils.int_2_StringBuffer. The output has one entry per word, in address order.
     */
    static StringBuffer[] intdata_2_stdvecdata(int[] intdata , int bitwidth , int datadepth) {	  
        StringBuffer[] retval = new StringBuffer[datadepth];
        for(int i = 0 ; i <= datadepth-1 ; i++) {
            retval[i] =   ULUtils.int_2_StringBuffer(intdata[i],bitwidth);
        }
        return retval;
    }
    
    /**
     * Transposes words into per-bit, per-slice values. For bit i and slice j, it gathers character
     * i of the 16 words llimit = 16*j through llimit+15. The words are appended from highest to
     * lowest, and the final reverse puts them back in ascending order before
     * ULUtils.mem_vector_2_int converts the string. For example, j = 2 collects words 32 to 47.
     * data_array must hold at least 16 * bitwidth_or_slicewidth entries, and each entry must be
     * longer than entries-1 characters.
     */
    static int[][] calculate_initvaltype( StringBuffer [] data_array ,  int entries , int bitwidth_or_slicewidth) {

        int[][] retval = new int[entries][bitwidth_or_slicewidth];
        int llimit,ulmt;

        for(int i =0 ; i <= entries-1; i++) {
            for(int j = 0 ; j <= bitwidth_or_slicewidth-1; j++){
                llimit = j*16;
                ulmt = llimit+15;
                retval[i][j] = ULUtils.mem_vector_2_int(new StringBuffer().append(data_array[ulmt   ].charAt(i)).
                                append(data_array[ulmt-1 ].charAt(i)).
                                append(data_array[ulmt-2 ].charAt(i)).
                                append(data_array[ulmt-3 ].charAt(i)).
                                append(data_array[ulmt-4 ].charAt(i)).
                                append(data_array[ulmt-5 ].charAt(i)).
                                append(data_array[ulmt-6 ].charAt(i)).
                                append(data_array[ulmt-7 ].charAt(i)).
                                append(data_array[ulmt-8 ].charAt(i)).
                                append(data_array[ulmt-9 ].charAt(i)).
                                append(data_array[ulmt-10].charAt(i)).
                                append(data_array[ulmt-11].charAt(i)).
                                append(data_array[ulmt-12].charAt(i)).
                                append(data_array[ulmt-13].charAt(i)).
                                append(data_array[ulmt-14].charAt(i)).
                                append(data_array[ulmt-15].charAt(i)).reverse());
            }
        }
        return retval;
    }
}
