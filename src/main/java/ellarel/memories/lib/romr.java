/*
 * Builds a ROM as a hierarchy of sub-instances whose structure is chosen by the depth parameter.
 * addAllParams registers the hidden parameters, the constructor adds ports a, c, ce, clr and q,
 * and setPortWidths later sizes a and q from adrwid and width. architectureBody copies parameters
 * and port nets into fields and then instantiates one of four layouts. A depth of 16 or 32 gets
 * one lookup element. A depth of 48 gets a 32-entry element feeding a muxed 16-entry element. A
 * depth from 64 to 256 gets one rom_bitslice per output bit, all sharing a dcode_bitslice decoder,
 * and the static helpers turn memdata into each bit's per-slice init integers.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.ilut16r;
import ellarel.toolbox.lib.ilut32r;
import ellarel.ulfuncs.ULUtils;

/**
 * The fields mirror the parameters and port nets so that every branch of architectureBody can
 * share them; they keep their initial defaults until architectureBody runs.
 */
public class romr extends HDLSim
{
   int width;
   int depth;
   int adrwid;
   /**
    * The default holds 256 entries, which matches the largest depth the bit-slice branch accepts.
    */
   int[] memdata = new int[256];
   int rloc_x;
   int rloc_y;
   boolean userpm=false;
   boolean usetbufrlocs=false;
   String huset="";
   Net addressNet;
   Net clockNet;
   Net clockEnableNet;
   Net clearNet;
   Net dataNet;
   int slicewidth;
   /**
    * This is the number of placement rows that the bit-slice layout spreads downward from rloc_y.
    */
   int no_clbs;
   /**
    * This is the number of two-bit pairs placed in bank 0; the remaining bit pairs go to bank 1.
    */
   int half_clbs;
   Net dataIntNet;
   Net decodeNet;

   /**
    * Each parameter is registered with its default and hidden from display. If one registration
    * throws, the stack trace is printed and the registrations after it are skipped.
    */
   public void addAllParams()    
     {
     try{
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
   // The parameter defaults to MOD while the field starts empty; architectureBody overwrites the
   // field from this parameter.
   addParam("huset","MOD");
   setParamDisplayable("huset",false);
     }catch(Exception e){e.printStackTrace();}
     }

  /**
   * Constructor for your HDLSim
   */
   public romr()
     {
     addAllParams();
   // Ports a and q are created with width 0 and take their real widths from adrwid and width in
   // setPortWidths.
   addPort("a",0,0);       
   addPort("c",0,1);       
   addPort("ce",0,1);      
   addPort("clr",0,1);     
   addPort("q",1,0);      
     }
  /**
   * This call is used to establish the
   * widths of ports created
   *(maybe) with a width of zero
   */
   public void setPortWidths()
     {
     try{
   setPortWidth("a",getParamInt("adrwid"));
   setPortWidth("q",getParamInt("width"));
     }catch(Exception e){e.printStackTrace();}
     }


   /**
   * An HDLSim is a hierarchical component that is
   * described by connecting instances together.  This
   * routine is responsible for populating your HDLSim
   * with sub-instances.
   */
   public void architectureBody( String bodyName) 
     {
     Net intDecNet;
     int[][] calc_init_val;
    try {
     // If any read throws, the trace is printed and the fields after it keep their earlier values.
     // With the initial depth of 0, no branch below matches and nothing is instantiated.
     width = getParamInt("width");
     depth = getParamInt("depth");
     adrwid = getParamInt("adrwid");
     memdata = getParamIntArray("memdata");
     rloc_x = getParamInt("rloc_x");
     rloc_y = getParamInt("rloc_y");
     userpm = getParamBoolean("userpm");
     usetbufrlocs = getParamBoolean("usetbufrlocs");
     huset = getParamString("huset");
     addressNet = getPortNet("a" );
     clockNet = getPortNet("c" );
     clockEnableNet = getPortNet("ce" );
     clearNet = getPortNet("clr" );
     dataNet = getPortNet("q" );
    } catch (Exception e) { e.printStackTrace(); };
    // slicewidth is depth / 16 - the number of 16-entry slices
    // we need.
    slicewidth = depth/16;
    // no_clbs is derived from the width of the memory
    if (depth < 257) {
      // For width 8 this gives 9/2 + 9%2 = 4 + 1 = 5 rows; for width 9 it gives 10/2 + 10%2 = 5 +
      // 0 = 5 rows.
      no_clbs = (width+1)/2 +  (width+1)%2;
    } else {
      no_clbs = width/2 + width%2 + 1;
    }
    // For width 8, half_clbs is 2, so bank 0 holds bits 0 to 3 and bank 1 holds bits 4 to 7.
    half_clbs = width/4;
    // The dint net has width bits. In the depth-48 case it carries the unregistered 32-entry
    // output into the mux stage.
    dataIntNet = addNet("dint",width-1+1);
    // The dcode net has one bit per 16-word slice; the decoder drives it and every rom_bitslice
    // reads it.
    decodeNet = addNet("dcode",slicewidth-1+1);
    // Only a depth of exactly 16, 32 or 48, or a depth from 64 to 256, adds sub-instances; a depth
    // such as 40 leaves the body empty.
    if (depth==16) {
      /* use ilut16r for depth of memory = 16 */
      /* Instance label: rom16_mem */
      {
        ilut16r target = new ilut16r();
        target.setName("rom16_mem");
        try {
          target.setParam("width", width);
          target.setParam("rloc_x", rloc_x);
          target.setParam("rloc_y", rloc_y);
          target.setParam("userpm", userpm);
          target.setParam("huset", huset.toString());
          // Words 0 through 15 of memdata are passed through mem_utils.substring to the 16-entry
          // element.
          target.setParam("memdata", mem_utils.substring(memdata,0,15));
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      target.connectNet("a",addressNet);
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",dataNet);
      }}
    if (depth==32) {
      /* depth 32 - 1 instance; no muxing required */
      /* Instance label: rom32_rom32 */
      {
        ilut32r target = new ilut32r();
        target.setName("rom32_rom32");
        try {
          target.setParam("width", width);
          target.setParam("rloc_x", rloc_x);
          target.setParam("rloc_y", rloc_y);
          target.setParam("userpm", userpm);
          // Here the 32-entry element drives q directly, so registered is set true. In the
          // depth-48 case it is false because a mux stage follows.
          target.setParam("registered", true);
          target.setParam("huset", huset.toString());
          target.setParam("memdata", mem_utils.substring(memdata,0,31));
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      target.connectNet("a",addressNet);
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",dataNet);
      }}
    if (depth==48) {
      /* depth 48 - 2 instances; muxed on the output... */
      /* Instance label: rom48_rom32 */
      {
        ilut32r target = new ilut32r();
        target.setName("rom48_rom32");
        try {
          target.setParam("width", width);
          target.setParam("rloc_x", rloc_x);
          target.setParam("rloc_y", rloc_y);
          target.setParam("userpm", userpm);
          // The output goes through dint into rom16r_muxed, which is the instance that drives q.
          target.setParam("registered", false);
          target.setParam("huset", huset.toString());
          target.setParam("memdata", mem_utils.substring(memdata,0,31));
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      // Address bits 0 to 4 index the element's 32 words.
      target.connectNet("a",getRipNet(addressNet,0,4));
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",dataIntNet);
      }
      /* Instance label: rom48_rom16m */
      {
        rom16r_muxed target = new rom16r_muxed();
        target.setName("rom48_rom16m");
        try {
          target.setParam("width", width);
          // The muxed element is placed one column to the right of the 32-entry element.
          target.setParam("rloc_x", rloc_x+1);
          target.setParam("rloc_y", rloc_y);
          target.setParam("userpm", userpm);
          target.setParam("huset", huset.toString());
          // The muxed element holds words 32 through 47.
          target.setParam("memdata", mem_utils.substring(memdata,32,47));
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      target.connectNet("a",getRipNet(addressNet,0,3));
      target.connectNet("mout",dataIntNet);
      // Address bit 5 is set for exactly the words 32 to 47 and clear for words 0 to 31, so it
      // chooses between this element's word and the dint value.
      target.connectNet("s",getRipNet(addressNet,5));
      target.connectNet("c",clockNet);
      target.connectNet("clr",clearNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("q",dataNet);
      }}
    if (depth>63 && depth<257) {
      /* large ROMs; these use rom_bitslice elements... */
      calc_init_val = calculate_initvaltype( intdata_2_stdvecdata( memdata, width, depth), width, slicewidth);
      // calc_init_val now holds one row per data bit with one init integer per 16-word slice. The
      // int_dec net gets adrwid-4 bits, one for each address bit above the low four.
      intDecNet = addNet("int_dec",adrwid-5+1);
      for (int i=0;i<=half_clbs-1; i++) {
        /* Instance label: large_rom_membank0_%d%end */
        rom_bitslice target = new rom_bitslice();
        target.setName("large_rom_membank0_"+i+"u0");
        try {
          target.setParam("slicewidth",  slicewidth);
          target.setParam("width", width);
          // Row 2*i of calc_init_val, with one entry per slice, becomes this bit's init.
          target.setParam("init", calc_init_val[2*i]);
          target.setParam("bit_no", 2*i);
          target.setParam("f_or_g", 0);
          target.setParam("rloc_x", rloc_x);
          // Both bits of a pair share row rloc_y+no_clbs-i-1, with f_or_g values 0 and 1. For
          // width 8 (no_clbs 5), bits 0 and 1 land at rloc_y+4 and bits 2 and 3 at rloc_y+3.
          target.setParam("rloc_y", rloc_y+no_clbs-i-1);
          target.setParam("userpm", userpm);
          target.setParam("usetbufrlocs", usetbufrlocs);
          target.setParam("huset", huset.toString());
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      // Each slice gets only the low four address bits; dcode selects which 16-word slice answers.
      target.connectNet("a",getRipNet(addressNet,0,3));
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",getRipNet(dataNet,2*i));
      target.connectNet("dcode",decodeNet);
      /* Instance label: large_rom_membank0_%d%end */
      target = new rom_bitslice();
      target.setName("large_rom_membank0_"+i+"u1");
      try {
        target.setParam("slicewidth",  slicewidth);
        target.setParam("width", width);
        target.setParam("init", calc_init_val[2*i + 1]);
        target.setParam("bit_no", 2*i +1);
        target.setParam("f_or_g", 1);
        target.setParam("rloc_x", rloc_x);
        target.setParam("rloc_y", rloc_y+no_clbs-i-1);
        target.setParam("userpm", userpm);
        target.setParam("usetbufrlocs", usetbufrlocs);
        target.setParam("huset", huset.toString());
        } catch (Exception e) { e.printStackTrace(); };
        addHDLSim(target);
      target.connectNet("a",getRipNet(addressNet,0,3));
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",getRipNet(dataNet,2*i+1));
      target.connectNet("dcode",decodeNet);
      }
      /* Instance label: large_rom_dcod0 */
      {
        dcode_bitslice target = new dcode_bitslice();
        target.setName("large_rom_dcod0");
        try {
          // For adrwid 8 and depth 256, the decoder takes 4 input bits and drives 16 outputs, one
          // per slice.
          target.setParam("in_width", adrwid-4);
          target.setParam("out_width",  slicewidth );
          target.setParam("rloc_x", rloc_x);
          // The decoder sits in the row just below bank 0, at rloc_y+2 for width 8, and takes
          // f_or_g 0 in that row.
          target.setParam("rloc_y", rloc_y+no_clbs-half_clbs-1);
          target.setParam("f_or_g", 0);
          target.setParam("userpm", userpm);
          target.setParam("huset", huset.toString());
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      target.connectNet("dec",intDecNet);
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("o",decodeNet);
      }
      // With adrwid 8, this loop ties int_dec bits 0 to 3 to address bits 4 to 7.
      for (int i=4;i<=adrwid-1; i++) {
        // attach the top nets of the address word to the
        // appropriate nets for decode...
        equateNets( intDecNet, i-4, addressNet, i);
      }
      // Bank 1 pairs are shifted by half a row. For width 8, bit 4 sits at rloc_y+2 with f_or_g 1
      // beside the decoder, bits 5 and 6 share rloc_y+1, and bit 7 takes rloc_y+0 with f_or_g 0.
      for (int i=half_clbs;i<=width/2-1; i++) {
        /* Instance label: large_rom_membank1_%d%end */
        rom_bitslice target = new rom_bitslice();
        target.setName("large_rom_membank1_"+i+"u2");
        try {
          target.setParam("slicewidth", slicewidth);
          target.setParam("width", width);
          target.setParam("init", calc_init_val[2*i]);
          target.setParam("bit_no", 2*i);
          target.setParam("f_or_g", 1);
          target.setParam("rloc_x", rloc_x);
          target.setParam("rloc_y", rloc_y+no_clbs-i-1);
          target.setParam("userpm", userpm);
          target.setParam("usetbufrlocs", usetbufrlocs);
          target.setParam("huset", huset.toString());
          } catch (Exception e) { e.printStackTrace(); };
          addHDLSim(target);
      target.connectNet("a",getRipNet(addressNet,0,3));
      target.connectNet("c",clockNet);
      target.connectNet("clr",clearNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("q",getRipNet(dataNet,2*i));
      target.connectNet("dcode",decodeNet);
      /* Instance label: large_rom_membank1_%d%end */
      target = new rom_bitslice();
      target.setName("large_rom_membank1_"+i+"u3");
      try {
        target.setParam("slicewidth", slicewidth);
        target.setParam("width", width);
        target.setParam("init", calc_init_val[2*i+1]);
        target.setParam("bit_no", 2*i+1);
        target.setParam("f_or_g", 0);
        target.setParam("rloc_x", rloc_x);
        // The -2 offset puts bit 2i+1 in the same row as bit 2(i+1), so each row still holds one
        // element of each f_or_g value.
        target.setParam("rloc_y", rloc_y+no_clbs-i-2);
        target.setParam("userpm", userpm);
        target.setParam("usetbufrlocs", usetbufrlocs);
        target.setParam("huset", huset.toString());
        } catch (Exception e) { e.printStackTrace(); };
        addHDLSim(target);
      target.connectNet("a",getRipNet(addressNet,0,3));
      target.connectNet("c",clockNet);
      target.connectNet("ce",clockEnableNet);
      target.connectNet("clr",clearNet);
      target.connectNet("q",getRipNet(dataNet,2*i+1));
      target.connectNet("dcode",decodeNet);
      }
      // For odd widths such as 9, bit width-1 goes at rloc_y with f_or_g 1, sharing the row with
      // bit width-2, which the loop above placed there with f_or_g 0.
      if (width % 2  == 1)  {
        /* Instance label: large_rom_membank2_u4 */
        {
          rom_bitslice target = new rom_bitslice();
          target.setName("large_rom_membank2_u4");
          try {
            target.setParam("slicewidth", slicewidth);
            target.setParam("width", width);
            target.setParam("init", calc_init_val[width-1]);
            target.setParam("bit_no", width-1);
            target.setParam("f_or_g", 1);
            target.setParam("rloc_x", rloc_x);
            target.setParam("rloc_y", rloc_y);
            target.setParam("userpm", userpm);
            target.setParam("usetbufrlocs", usetbufrlocs);
            target.setParam("huset", huset.toString());
            } catch (Exception e) { e.printStackTrace(); };
            addHDLSim(target);
        target.connectNet("a",getRipNet(addressNet,0,3));
        target.connectNet("c",clockNet);
        target.connectNet("ce",clockEnableNet);
        target.connectNet("clr",clearNet);
        target.connectNet("q",getRipNet(dataNet,width-1));
        target.connectNet("dcode",decodeNet);
        }
      }
    }
     }

  /**
   * Test the program interactively.
   */
   public static void main(String[] args)
     {
     TestChip.testXNF(new romr(),args);
     }

// service routines... 
   static int find_no_clbs(int width,  int depth)  {
   // This applies the same formula that architectureBody uses inline for no_clbs. For example,
   // width 5 at depth 128 gives 3 + 0 = 3, and at depth 512 gives 2 + 1 + 1 = 4.
   if (depth < 257) {
      return (width +1)/2 +  (width +1)%2;
   } else {
      return width/2 + width%2 + 1;
   }
   }  

   /* transforms an input array of integers into an array of depth */
   /* bit strings, each of width bits */
   static StringBuffer[] intdata_2_stdvecdata( final int[] memdata, final int width, final int depth) {
   // Each word becomes a string of width characters. Entries 0 to depth-1 of memdata are read, so
   // the array must hold at least depth entries.
   final StringBuffer[] locmemdata = new StringBuffer[depth];

     for (int i=0; i<=depth-1; i++) {
        locmemdata[i] = ULUtils.int_2_StringBuffer(memdata[i],width);
     }
     return locmemdata;
   }  
   /* builds the "init" integer for each bit and slice */
   /* from 16 consecutive memory words */
   static int[][] calculate_initvaltype( final StringBuffer[] memdata,  int width,  int slicewidth)   {
   // init_val[i][j] collects character i of each word from j*16 to j*16+15.
   final int[][] init_val = new int[width][slicewidth];
   for (int i=0; i<=width-1; i++) {
      for (int j=0; j<=slicewidth-1; j++) {
         final int base = j*16;
         // The appends run from word base+15 down to word base, and reverse() flips the buffer.
         // The string given to mem_vector_2_int therefore starts with word base's character and
         // ends with word base+15's; for j of 2 that covers words 32 through 47.
         init_val[i][j]=ULUtils.mem_vector_2_int((new StringBuffer()).append(memdata[base+15].charAt(i)).append(memdata[base+14].charAt(i)).append(memdata[base+13].charAt(i)).append(memdata[base+12].charAt(i)).append(memdata[base+11].charAt(i)).append(memdata[base+10].charAt(i)).append(memdata[base+9].charAt(i)).append(memdata[base+8].charAt(i)).append(memdata[base+7].charAt(i)).append(memdata[base+6].charAt(i)).append(memdata[base+5].charAt(i)).append(memdata[base+4].charAt(i)).append(memdata[base+3].charAt(i)).append(memdata[base+2].charAt(i)).append(memdata[base+1].charAt(i)).append(memdata[base].charAt(i)).reverse());
      }
   }
    return init_val;
   }
   

}
