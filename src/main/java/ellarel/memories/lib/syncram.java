/*
 * Builds a synchronous RAM as a netlist of smaller blocks, choosing the structure from the depth
 * parameter. The constructor registers the parameters and ports. setPortWidths sizes the address
 * and data ports from adrwid and width. architectureBody then reads those values back and
 * instantiates and wires the sub-blocks: one RAM primitive for depths 16 and 32, a 32-word RAM
 * plus a muxed 16-word RAM for 48, and for 64 to 256 one bit slice per data bit sharing a decoded
 * write enable. The static helpers turn the integer initial contents into per-bit, per-16-word
 * initial values for those slices.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.gate_and;
import ellarel.toolbox.lib.iram16r;
import ellarel.toolbox.lib.iram32r;
import ellarel.ulfuncs.ULUtils;

public class syncram extends HDLSim
{
    //Parameters
    int width,depth,adrwid;
    /**
     * Initial contents, one int per word; the 64 to 256 path reads the first depth entries, so it
     * must hold at least depth words.
     */
    int[] memdata =new int[256];
    int rloc_x,rloc_y;
    boolean userpm=false;
    boolean usetbufrlocs=false;
    String huset="";

    //Ports
    Net a,d,we,c,ce,q;

    //Locals
    int slicewidth;
    /**
     * Row count of the layout from find_no_clbs; bit slices are placed counting down from
     * rloc_y+no_clbs-1.
     */
    int no_clbs;
    /**
     * Width over four, the number of bit pairs handled by the first slice loop, e.g. width 8 gives
     * 2.
     */
    int half_clbs;
    /**
     * dint carries the 32-word RAM output into the muxed 16-word RAM for depth 48; dcode is the
     * per-slice decode shared by the write-enable block and every bit slice.
     */
    Net dint,dcode;
    /**
     * Per-slice write enables from the write-enable block, fed to every bit slice.
     */
    Net dwe;


    /**
     * Registers every parameter with its default and hides it from display; an exception is
     * printed, and the registrations after it in the try block are skipped.
     */
    public void addAllParams()
    {
	try
	{
	    addParam("width",0);
	    setParamDisplayable("width",false);

	    addParam("depth",0);
	    setParamDisplayable("depth",false);

	    addParam("adrwid",0);
	    setParamDisplayable("adrwid",false);

	    addParam("memdata",new int[256]);
	    setParamDisplayable("memdata",false);

	    addParam("rloc_x",0);
	    setParamDisplayable("rloc_x",false);

	    addParam("rloc_y",0);
	    setParamDisplayable("rloc_y",false);

	    addParam("userpm",false);
	    setParamDisplayable("userpm",false);

	    addParam("usetbufrlocs",false);
	    setParamDisplayable("usetbufrlocs",false);

	    addParam("huset","MOD");
	    setParamDisplayable("huset",false);

	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }
    
    /**
     * Parameters are registered before the ports; the address and data widths are set later by
     * setPortWidths from adrwid and width.
     */
    public syncram()
    {
	addAllParams();
	addPort("a",0,0);
	addPort("d",0,0);
	addPort("we",0,1);
	addPort("c",0,1);
	addPort("ce",0,1);
	addPort("q",1,0);
    }

    /**
     * Reads the current adrwid and width, so it must run after those parameters are set; q always
     * gets the same width as d.
     */
    public void setPortWidths()
    {
	try
	{ 
	    setPortWidth("a",getParamInt("adrwid"));
	    setPortWidth("d",getParamInt("width"));
	    setPortWidth("q",getParamInt("width"));
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * Reads parameters and port nets into the fields, then builds the structure for the configured
     * depth. A depth outside 16, 32, 48 and 64 to 256 adds only the three nets below and no
     * memory.
     */
    public void architectureBody(String arch)
    {
	try
	{
	    width=getParamInt("width");
	    depth=getParamInt("depth");
	    adrwid=getParamInt("adrwid");
	    memdata=getParamIntArray("memdata");
	    rloc_x=getParamInt("rloc_x");
	    rloc_y=getParamInt("rloc_y");
	    userpm=getParamBoolean("userpm");
	    usetbufrlocs=getParamBoolean("usetbufrlocs");
	    huset=getParamString("huset");

	    a=getPortNet("a");
	    d=getPortNet("d");
	    we=getPortNet("we");
	    c=getPortNet("c");
	    ce=getPortNet("ce");
	    q=getPortNet("q");
	}  
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}

	// Number of 16-word slices, e.g. depth 64 gives 4 and depth 256 gives 16.
	slicewidth=depth/16;
	no_clbs=find_no_clbs(width,depth);
	half_clbs=width/4;

	dint=addNet("dint",width);
	dcode=addNet("dcode",slicewidth);
	dwe=addNet("dwe",slicewidth);
	
	// Sixteen words: one iram16r takes the ports directly and receives words 0 to 15.
	if (depth==16)
	{
	    iram16r r16=new iram16r();
	    r16.setName("ram16_mem");
	    try
	    {
		r16.setParam("width",width);
		r16.setParam("rloc_x",rloc_x);
		r16.setParam("rloc_y",rloc_y);
		r16.setParam("userpm",userpm);
		r16.setParam("huset",huset.toString());
		r16.setParam("memdata",mem_utils.substring(memdata,0,15));
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(r16);
	    r16.connectNet("a",a);
	    r16.connectNet("d",d);
	    r16.connectNet("we",we);
	    r16.connectNet("c",c);
	    r16.connectNet("ce",ce);
	    r16.connectNet("q",q);
	}

	// Thirty-two words: one iram32r with registering turned on, wired straight to the ports.
	if (depth==32)
	{
	    iram32r r32=new iram32r();
	    r32.setName("ram32_ram32");
	    try
	    {
		r32.setParam("width",width);
		r32.setParam("rloc_x",rloc_x);
		r32.setParam("rloc_y",rloc_y);
		r32.setParam("userpm",userpm);
		r32.setParam("registered",true);
		r32.setParam("huset",huset.toString());
		r32.setParam("memdata",mem_utils.substring(memdata,0,31));
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(r32);
	    r32.connectNet("a",a);
	    r32.connectNet("d",d);
	    r32.connectNet("we",we);
	    r32.connectNet("c",c);
	    r32.connectNet("ce",ce);
	    r32.connectNet("q",q);
	}
	// Forty-eight words: address bit 5 is used, so adrwid must be at least 6; a 32-word RAM holds
	// words 0 to 31 and a muxed 16-word RAM holds words 32 to 47.
	if (depth==48)
	{
	    Net lwe=addNet("lwe",1);
	    Net uwe=addNet("uwe",1);
	    //Generate WE
	    gate_and and_lwe=new gate_and();
	    and_lwe.setName("ram48_lowwe");
	    try
	    {
		and_lwe.setParam("width",2);
		and_lwe.setParam("mask",1);
		and_lwe.setParam("decode_mask",false);
		and_lwe.setParam("invout",false);
		and_lwe.setParam("rloc_x",rloc_x);
		and_lwe.setParam("rloc_y",rloc_y);
		and_lwe.setParam("f_or_g",0);
		and_lwe.setParam("userpm",userpm);
		and_lwe.setParam("huset",huset.toString());
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(and_lwe);
	    // Both AND gates take the same two inputs, bit 0 from address bit 5 and bit 1 from we;
	    // they differ only in mask and f_or_g, and give the lower and upper write enables.
	    Net inp_local=addNet("inp_local",2);
	    equateNets(inp_local,0,a,5);
	    equateNets(inp_local,1,we,0);
	    
	    and_lwe.connectNet("inp",inp_local);
	    and_lwe.connectNet("o",lwe);

	    gate_and and_uwe=new gate_and();
	    and_uwe.setName("ram48_uppwe");
	    try
	    {
		and_uwe.setParam("width",2);
		and_uwe.setParam("mask",0);
		and_uwe.setParam("decode_mask",false);
		and_uwe.setParam("invout",false);
		and_uwe.setParam("rloc_x",rloc_x);
		and_uwe.setParam("rloc_y",rloc_y);
		and_uwe.setParam("f_or_g",1);
		and_uwe.setParam("userpm",userpm);
		and_uwe.setParam("huset",huset.toString());
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(and_uwe);
	    and_uwe.connectNet("inp",inp_local);
	    and_uwe.connectNet("o",uwe);
	    
	    //RAM32
	    iram32r r32=new iram32r();
	    r32.setName("ram48_ram32");
	    try
	    {
		r32.setParam("width",width);
		r32.setParam("rloc_x",rloc_x);
		r32.setParam("rloc_y",rloc_y+1);
		r32.setParam("userpm",userpm);
		// Unlike the 32-word case, registering is off here; this RAM drives dint, not q, and the
		// muxed RAM takes dint as mout.
		r32.setParam("registered",false);
		r32.setParam("huset",huset.toString());
		r32.setParam("memdata",mem_utils.substring(memdata,0,31));
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(r32);
	    // Only the low five address bits reach the 32-word RAM.
	    r32.connectNet("a",getRipNet(a,0,4));
	    r32.connectNet("d",d);
	    r32.connectNet("we",lwe);
	    r32.connectNet("c",c);
	    r32.connectNet("ce",ce);
	    r32.connectNet("q",dint);
	    
	    //RAM16 muxed
	    ram16r_muxed r16=new ram16r_muxed();
	    r16.setName("ram48_ram16m");
	    try
	    {
		r16.setParam("width",width);
		// Placed one column right of the 32-word RAM; both sit one row above rloc_y.
		r16.setParam("rloc_x",rloc_x+1);
		r16.setParam("rloc_y",rloc_y+1);
		r16.setParam("userpm",userpm);
		r16.setParam("huset",huset.toString());
		r16.setParam("memdata",mem_utils.substring(memdata,32,47));
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(r16);
	    // Address bits 0 to 3 index its 16 words, and address bit 5 drives its select input s.
	    r16.connectNet("a",getRipNet(a,0,3));
	    r16.connectNet("din",d);
	    r16.connectNet("mout",dint);
	    r16.connectNet("s",getRipNet(a,5));
	    r16.connectNet("we",uwe);
	    r16.connectNet("c",c);
	    r16.connectNet("ce",ce);
	    r16.connectNet("q",q);
	}

	//Depths from 64 to 256 words
	if (depth>63 && depth<257)
	{
	    // Each word becomes a bit string of the given width; initvals[j] then holds, for data bit
	    // j, one value per 16-word slice.
	    StringBuffer[] lr_memdata=intdata_2_stdvecdata(memdata,width,depth);
	    int[][] initvals=calculate_initvaltype(lr_memdata,width,slicewidth);

	    // Carries address bits 4 and up, filled by the loop below, for the write-enable block to
	    // decode; bits 0 to 3 address within each 16-word slice.
	    Net int_dec=addNet("int_dec",adrwid-4);

	    // Each i adds two slices on one row for bits 2i and 2i+1, with f_or_g 0 and 1. For width 8
	    // and depth 64, no_clbs is 5, so i=0 and i=1 land on rows rloc_y+4 and rloc_y+3.
	    for (int i=0; i<=half_clbs-1; i=i+1)
	    {
		//Bit memory (big rams)
		sram_bitslice r16_0=new sram_bitslice();
		r16_0.setName(new StringBuffer("large_ram_membank0_").append(i).append("u0").toString());
		try
		{ 
		    r16_0.setParam("slicewidth",slicewidth);
		    r16_0.setParam("width",width);
		    r16_0.setParam("init",initvals[2*i]);
		    r16_0.setParam("bit_no",2*i);
		    r16_0.setParam("f_or_g",0);
		    r16_0.setParam("rloc_x",rloc_x);
		    r16_0.setParam("rloc_y",rloc_y+no_clbs-i-1);
		    r16_0.setParam("userpm",userpm);
		    r16_0.setParam("usetbufrlocs",usetbufrlocs);
		    r16_0.setParam("huset",huset.toString());
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		addHDLSim(r16_0);
		r16_0.connectNet("a",getRipNet(a,0,3));
		r16_0.connectNet("din",getRipNet(d,2*i));
		r16_0.connectNet("we",dwe);
		r16_0.connectNet("c",c);
		r16_0.connectNet("ce",ce);
		r16_0.connectNet("q",getRipNet(q,2*i));
		r16_0.connectNet("dcode",dcode);

		sram_bitslice r16_1=new sram_bitslice();
		r16_1.setName(new StringBuffer("large_ram_membank0_").append(i).append("u1").toString());
		try
		{ 
		    r16_1.setParam("slicewidth",slicewidth);
		    r16_1.setParam("width",width);
		    r16_1.setParam("init",initvals[2*i+1]);
		    r16_1.setParam("bit_no",2*i+1);
		    r16_1.setParam("f_or_g",1);
		    r16_1.setParam("rloc_x",rloc_x);
		    r16_1.setParam("rloc_y",rloc_y+no_clbs-i-1);
		    r16_1.setParam("userpm",userpm);
		    r16_1.setParam("usetbufrlocs",usetbufrlocs);
		    r16_1.setParam("huset",huset.toString());
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		addHDLSim(r16_1);
		r16_1.connectNet("a",getRipNet(a,0,3));
		r16_1.connectNet("din",getRipNet(d,2*i+1));
		r16_1.connectNet("we",dwe);
		r16_1.connectNet("c",c);
		r16_1.connectNet("ce",ce);
		r16_1.connectNet("q",getRipNet(q,2*i+1));
		r16_1.connectNet("dcode",dcode);
	    }  

	    //Now the WE
	    we_bitslice we_u=new we_bitslice();
	    // Placed on row rloc_y+no_clbs-half_clbs-1, e.g. rloc_y+2 for width 8; it takes we and the
	    // decoded upper address and drives dwe and dcode for all slices.
	    we_u.setName("large_ram_we0");
	    try
	    {
		we_u.setParam("in_width",adrwid-4);
		we_u.setParam("out_width",slicewidth);
		we_u.setParam("rloc_x",rloc_x);
		we_u.setParam("rloc_y",rloc_y+no_clbs-half_clbs-1);
		we_u.setParam("f_or_g",1);
		we_u.setParam("x_or_y",1);
		we_u.setParam("userpm",userpm);
		we_u.setParam("huset",huset.toString());
	    }
	    catch (Exception ex)
	    {
		ex.printStackTrace();
	    }
	    addHDLSim(we_u);
	    we_u.connectNet("dec",int_dec);
	    we_u.connectNet("c",c);
	    we_u.connectNet("ce",ce);
	    we_u.connectNet("iwe",we);
	    we_u.connectNet("dcode",dcode);
	    we_u.connectNet("owe",dwe);
	       
	    //Match the address wires to the we
	    for (int j=4; j<=adrwid-1; j=j+1)
	    {
		// Maps address bit j to int_dec bit j-4, e.g. adrwid 8 gives a[4..7] onto int_dec[0..3].
		equateNets(int_dec,j-4,a,j);
	    }
       
	    //Similarly if the width is long
	    for (int i=half_clbs; i<=width/2-1; i=i+1)
	    {
		//Bit memory
		sram_bitslice r16_0=new sram_bitslice();
		// Covers the remaining pairs from half_clbs to width/2-1, and the odd bit of each pair
		// goes one row lower. For width 8, i=2 puts bits 4 and 5 on rows rloc_y+2 and rloc_y+1,
		// and i=3 puts bits 6 and 7 on rloc_y+1 and rloc_y.
		r16_0.setName(new StringBuffer("large_ram_membank1_").append(i).append("u2").toString());
		try
		{ 
		    r16_0.setParam("slicewidth",slicewidth);
		    r16_0.setParam("width",width);
		    r16_0.setParam("init",initvals[2*i]);
		    r16_0.setParam("bit_no",2*i);
		    r16_0.setParam("f_or_g",0);
		    r16_0.setParam("rloc_x",rloc_x);
		    r16_0.setParam("rloc_y",rloc_y+no_clbs-i-1);
		    r16_0.setParam("userpm",userpm);
		    r16_0.setParam("usetbufrlocs",usetbufrlocs);
		    r16_0.setParam("huset",huset.toString());
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		addHDLSim(r16_0);
		r16_0.connectNet("a",getRipNet(a,0,3));
		r16_0.connectNet("din",getRipNet(d,2*i));
		r16_0.connectNet("we",dwe);
		r16_0.connectNet("c",c);
		r16_0.connectNet("ce",ce);
		r16_0.connectNet("q",getRipNet(q,2*i));
		r16_0.connectNet("dcode",dcode);

		sram_bitslice r16_1=new sram_bitslice();
		r16_1.setName(new StringBuffer("large_ram_membank1_").append(i).append("u3").toString());
		try
		{ 
		    r16_1.setParam("slicewidth",slicewidth);
		    r16_1.setParam("width",width);
		    r16_1.setParam("init",initvals[2*i+1]);
		    r16_1.setParam("bit_no",2*i+1);
		    r16_1.setParam("f_or_g",1);
		    r16_1.setParam("rloc_x",rloc_x);
		    r16_1.setParam("rloc_y",rloc_y+no_clbs-i-2);
		    r16_1.setParam("userpm",userpm);
		    r16_1.setParam("usetbufrlocs",usetbufrlocs);
		    r16_1.setParam("huset",huset.toString());
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		addHDLSim(r16_1);
		r16_1.connectNet("a",getRipNet(a,0,3));
		r16_1.connectNet("din",getRipNet(d,2*i+1));
		r16_1.connectNet("we",dwe);
		r16_1.connectNet("c",c);
		r16_1.connectNet("ce",ce);
		r16_1.connectNet("q",getRipNet(q,2*i+1));
		r16_1.connectNet("dcode",dcode);
	    }  

	    //If the width is odd, we will have a final bitslice to add
	    if (width%2==1)
	    {
		// An odd width leaves bit width-1 out of both pair loops, e.g. width 7 pairs cover bits 0
		// to 5, so bit 6 gets its own slice on row rloc_y.
		sram_bitslice r16_odd=new sram_bitslice();
		r16_odd.setName("large_ram_membank2_u4");
		try
		{ 
		    r16_odd.setParam("slicewidth",slicewidth);
		    r16_odd.setParam("width",width);
		    r16_odd.setParam("init",initvals[width-1]);
		    r16_odd.setParam("bit_no",width-1);
		    r16_odd.setParam("f_or_g",0);
		    r16_odd.setParam("rloc_x",rloc_x);
		    r16_odd.setParam("rloc_y",rloc_y);
		    r16_odd.setParam("userpm",userpm);
		    r16_odd.setParam("usetbufrlocs",usetbufrlocs);
		    r16_odd.setParam("huset",huset.toString());
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		addHDLSim(r16_odd);
		r16_odd.connectNet("a",getRipNet(a,0,3));
		r16_odd.connectNet("din",getRipNet(d,width-1));
		r16_odd.connectNet("we",dwe);
		r16_odd.connectNet("c",c);
		r16_odd.connectNet("ce",ce);
		r16_odd.connectNet("q",getRipNet(q,width-1));
		r16_odd.connectNet("dcode",dcode);
	    } 
	}
    }

    public static void main(String[] args)
    {
	// Hands a new instance with default parameters and the command-line arguments to
	// TestChip.testXNF.
	TestChip.testXNF(new syncram(), args);
    }
    
    //Supporting methods

    static int find_no_clbs(int w,int d)
    {
	// Depths up to 256 use one formula, larger depths another.
	if (d<257)
	{
	    // Width 8 gives 4+1=5 and width 7 gives 4+0=4.
	    return (w+1)/2+((w+1)%2);	
	}
	else
	{
	    // Width 8 gives 4+0+1=5 and width 7 gives 3+1+1=5.
	    return w/2+(w%2)+1;
	}
    }

    static StringBuffer[] intdata_2_stdvecdata(int[] memdata, int bit_width,int depth)
    {
	// One bit string per word; memdata shorter than depth makes the loop throw
	// ArrayIndexOutOfBoundsException.
	StringBuffer[] stdvecdata=new StringBuffer[depth];
	for (int i=0; i<=depth-1; i=i+1)
	{
	    stdvecdata[i]=ULUtils.int_2_StringBuffer(memdata[i],bit_width);
	}  
	return stdvecdata;
    }

    static int[][] calculate_initvaltype(StringBuffer[] lr_memdata, int bit_width, int slicewidth)
    {
	// One row per data bit and one column per 16-word slice.
	int[][] initvaltype=new int[bit_width][slicewidth];
	for (int j=0; j<=bit_width-1; j=j+1)
	{
	    for (int i=0; i<=slicewidth-1; i=i+1)
	    {
		// Slice i covers words 16i to 16i+15, e.g. i=1 gives words 16 to 31. Character j of each
		// word is appended from base+15 down to base, and the reverse puts word base first.
		// mem_vector_2_int turns the 16 characters into one value, so lr_memdata needs
		// 16*slicewidth strings, each at least bit_width long.
		int base=16*i;
		initvaltype[j][i]=ULUtils.mem_vector_2_int(
		    new StringBuffer().append(lr_memdata[base+15].charAt(j)).append(
			lr_memdata[base+14].charAt(j)).append(
			    lr_memdata[base+13].charAt(j)).append(
				lr_memdata[base+12].charAt(j)).append(
				    lr_memdata[base+11].charAt(j)).append(
					lr_memdata[base+10].charAt(j)).append(
					    lr_memdata[base+9].charAt(j)).append(
						lr_memdata[base+8].charAt(j)).append(
						    lr_memdata[base+7].charAt(j)).append(
							lr_memdata[base+6].charAt(j)).append(
							    lr_memdata[base+5].charAt(j)).append(
								lr_memdata[base+4].charAt(j)).append(
								    lr_memdata[base+3].charAt(j)).append(
									lr_memdata[base+2].charAt(j)).append(
									    lr_memdata[base+1].charAt(j)).append(
										lr_memdata[base].charAt(j)).reverse());	
	    } 	    
	}
	return initvaltype;
    }
}
