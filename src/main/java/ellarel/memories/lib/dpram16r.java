/*
 * Builds a 16-word dual-port memory of configurable width from one RAMD cell per data bit,
 * optionally followed by FDCE output registers. The constructor declares the parameters and ports,
 * and setPortWidths sizes the buses from width. architectureBody copies the parameter values and
 * port nets into fields, turns memdata into one init value per bit column, then creates and wires
 * the cells. The a and dpra buses feed every cell, and each cell's spo and dpo outputs pass
 * through the internal spo_din and dpo_din buses before reaching the ports, either directly or
 * through flops.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMD;

public class dpram16r extends HDLSim {
    int width;
    int rloc_x;
    int rloc_y;
    boolean userpm = false;
    boolean registered = false;
    boolean spo_port = false;
    String huset = "";
    int[] memdata;
    {
      // Starts as 16 zero words; architectureBody replaces it with the memdata parameter, so this
      // array is kept only if reading the parameters throws before that assignment.
      memdata= new int[16];
    }
    Net addr;
    Net dpra;
    Net data;
    Net writeEnable;
    Net writeClock;
    Net clockEnable;
    Net clock;
    Net spo;
    Net dpo;
    int depth;
    /**
     * Internal width-bit buses that carry each RAMD cell's spo and dpo outputs before they reach
     * the ports, through a flop or by net equation.
     */
    Net spo_din;
    Net dpo_din;
    /**
     * Declares every parameter with its default and hides each one from display; an exception
     * stops the remaining declarations and is only printed. architectureBody reads these defaults,
     * such as registered and spo_port being true, rather than the field initialisers.
     */
    public void addAllParams()
    {
      try {
        addParam("width", 0);
        setParamDisplayable("width", false);
        addParam("rloc_x", 0);
        setParamDisplayable("rloc_x", false);
        addParam("rloc_y", 0);
        setParamDisplayable("rloc_y", false);
        addParam("userpm", false);
        setParamDisplayable("userpm", false);
        addParam("registered", true);
        setParamDisplayable("registered", false);
        addParam("spo_port", true);
        setParamDisplayable("spo_port", false);
        addParam("huset", "MOD");
        setParamDisplayable("huset", false);
        addParam("memdata", new int[16]);
        setParamDisplayable("memdata", false);
      }
      catch (Exception e)
        { e.printStackTrace(); }
    }

    /**
     * Declares the nine ports; spo and dpo are the only ones given 1 as the second argument, and
     * they are the ports the body drives.
     */
    public dpram16r()
    {

      addAllParams();
      addPort("a", 0, 0);
      addPort("dpra", 0, 0);
      addPort("d", 0, 0);
      addPort("we", 0, 1);
      addPort("wclk", 0, 1);
      addPort("ce", 0, 1);
      addPort("c", 0, 1);
      addPort("spo", 1, 0);
      addPort("dpo", 1, 0);
      }
  /**
   * The address buses are fixed at 4 bits to select one of 16 words, while data and both outputs
   * take the width parameter; we, wclk, ce and c are not resized here.
   */
  public void setPortWidths()
    {
      try {
        setPortWidth("a", 4);
        setPortWidth("dpra", 4);
        setPortWidth("d",getParamInt("width"));
        setPortWidth("spo",getParamInt("width"));
        setPortWidth("dpo",getParamInt("width"));
          }
       catch (Exception e)
          { e.printStackTrace(); }
    } 
    /**
     * If reading parameters or nets throws, the stack trace is printed and construction goes on
     * with whatever field values were already set; for example, if width cannot be read it stays 0
     * and the loop builds no cells.
     */
    public void architectureBody(String arch)
    {
      try {
        width=getParamInt("width");
          rloc_x=getParamInt("rloc_x");
          rloc_y=getParamInt("rloc_y");
          userpm=getParamBoolean("userpm");
          registered=getParamBoolean("registered");
          spo_port=getParamBoolean("spo_port");
          huset=getParamString("huset");
          memdata=getParamIntArray("memdata");
          addr=getPortNet("a");
          dpra=getPortNet("dpra");
          data=getPortNet("d");
          writeEnable=getPortNet("we");
          writeClock=getPortNet("wclk");
          clockEnable=getPortNet("ce");
          clock=getPortNet("c");
          spo=getPortNet("spo");
          dpo=getPortNet("dpo");
      }
      catch (Exception e)
          { e.printStackTrace(); }
          // Fixed at 16 to match the 4-bit address ports and the sixteen words that
          // calculate_initvaltype reads.
          depth=16;
          StringBuffer [] intdata2vectdata;
          int [] initdata_array; 
          // Converts each word to a width-character string, then regroups the strings by character
          // position, so initdata_array holds one 16-entry init value per bit column.
          intdata2vectdata = intdata_2_stdvecdata(memdata, width, depth);
          initdata_array = calculate_initvaltype(intdata2vectdata, width);
          spo_din = addNet("spo_din", (width-1)+1);
          dpo_din = addNet("dpo_din", (width-1)+1);
          // Each pass builds the slice for data bit i: one RAMD cell and, when registered is set,
          // one or two FDCE flops, all named with the clb_array_i prefix so that names stay unique
          // per bit.
          for (int i=0;i<=(width-1);i++)
          {
              RAMD clbram=new RAMD();
              clbram.setName("clb_array_".concat(Integer.toString(i)).concat("clbram"));
              try {
                                clbram.setParam("rloc_x", (rloc_x));
                // Slices stack downward as i grows: with width 4 and rloc_y 10, bit 0 sits at row
                // 13 and bit 3 at row 10.
                clbram.setParam("rloc_y", (rloc_y+(width-i)-1));
                clbram.setParam("userpm", (userpm));
                clbram.setParam("initval", (initdata_array)[i]);
                clbram.setParam("huset", (huset.toString()));
              }
              catch (Exception e)
                { e.printStackTrace(); }
                addHDLSim(clbram);
                                                // Every cell gets the same four address bits, write
                                                // enable and write clock, so all columns access the
                                                // same word at once, each storing only its own data
                                                // bit i.
                                                clbram.connectNet("a3", getRipNet(addr,3));
                clbram.connectNet("a2", getRipNet(addr,2));
                clbram.connectNet("a1", getRipNet(addr,1));
                clbram.connectNet("a0", getRipNet(addr,0));
                clbram.connectNet("dpra3", getRipNet(dpra,3));
                clbram.connectNet("dpra2", getRipNet(dpra,2));
                clbram.connectNet("dpra1", getRipNet(dpra,1));
                clbram.connectNet("dpra0", getRipNet(dpra,0));
                clbram.connectNet("d", getRipNet(data,i));
                clbram.connectNet("we", writeEnable);
                clbram.connectNet("wclk", writeClock);
                clbram.connectNet("spo", getRipNet(spo_din,i));
                clbram.connectNet("dpo", getRipNet(dpo_din,i));
                // In registered mode dpo always gets a flop, while the spo flop is added only when
                // spo_port is set. Both flops take clock c and enable ce and share the slice's
                // location, distinguished by x_or_y 0 for spo and 1 for dpo.
                if (registered)
                    {
                     if (spo_port)
                     {
                       FDCE regd_dp_flopx=new FDCE();
                       regd_dp_flopx.setName("clb_array_".concat(Integer.toString(i)).concat("regd_").concat("dp_").concat("flopx"));
                       try {
                                          regd_dp_flopx.setParam("rloc_x", (rloc_x));
                         regd_dp_flopx.setParam("rloc_y", (rloc_y+(width-i)-1));
                         regd_dp_flopx.setParam("x_or_y", (0));
                         regd_dp_flopx.setParam("userpm", (userpm));
                         regd_dp_flopx.setParam("huset", (huset.toString()));
                       }
                       catch (Exception e)
                          { e.printStackTrace(); }
                       addHDLSim(regd_dp_flopx);
                        regd_dp_flopx.connectNet("d", getRipNet(spo_din,i));
                        regd_dp_flopx.connectNet("c", clock);
                        regd_dp_flopx.connectNet("ce", clockEnable);
                        regd_dp_flopx.connectNet("q", getRipNet(spo,i));
                 }
                     FDCE regd_flopy=new FDCE();
                     regd_flopy.setName("clb_array_".concat(Integer.toString(i)).concat("regd_").concat("flopy"));
                     try {
                                          regd_flopy.setParam("rloc_x", (rloc_x));
                         regd_flopy.setParam("rloc_y", (rloc_y+(width-i)-1));
                         regd_flopy.setParam("x_or_y", (1));
                         regd_flopy.setParam("userpm", (userpm));
                         regd_flopy.setParam("huset", (huset.toString()));
                       }
                       catch (Exception e)
                          { e.printStackTrace(); }
                       addHDLSim(regd_flopy);
                        regd_flopy.connectNet("d", getRipNet(dpo_din,i));
                        regd_flopy.connectNet("c", clock);
                        regd_flopy.connectNet("ce", clockEnable);
                        regd_flopy.connectNet("q", getRipNet(dpo,i));
                  }
                 // Without registers the outputs are tied straight to the internal buses; as in
                 // the registered branch, spo is connected only when spo_port is set.
                 if (!registered)
                  {
                   if (spo_port)
                   equateNets (spo,i,spo_din,i);
                   equateNets (dpo,i,dpo_din,i);
                  }
         }
     }

    /**
     * Passes a fresh instance and the command-line arguments to TestChip.testXNF.
     */
    public static void main(String[] args) {
      TestChip.testXNF(new dpram16r(), args);
    }  
                /**
                 * Returns depth strings, one per memory word, each produced by
                 * ULUtils.int_2_StringBuffer at the given width.
                 */
                static StringBuffer[] intdata_2_stdvecdata(int[] memdata, int width, int depth) {
                StringBuffer []mdata;
              
                mdata = new StringBuffer[depth];
                // Reads memdata[0..depth-1]. An array shorter than depth throws
                // ArrayIndexOutOfBoundsException.
                for (int ii=0;ii<=(depth-1);ii++) {
                mdata [ii] = ULUtils.int_2_StringBuffer(memdata[ii], width);
                }
                return mdata;

          } 

              // Builds one init value per bit column from the 16 memory words
              static int[] calculate_initvaltype(StringBuffer[] mdata, int depth) {
              int [] initvals; 
              initvals = new int [depth];
              // The depth argument receives the word width from architectureBody, so j runs over
              // character positions, and the chain needs mdata to hold at least 16 words.
              // Characters are appended from word 15 down to word 0 and then reversed, so word 0
              // comes first. With mdata[0] "10", mdata[1] "01" and the rest "00", column 0 reads
              // "1" followed by fifteen "0"s, and column 1 reads "01" followed by fourteen "0"s.
              for (int j=0;j<=(depth-1);j++)
              {
                 initvals[j]=ULUtils.mem_vector_2_int(new StringBuffer().
                  append(mdata[15].charAt(j)).
                  append(mdata[14].charAt(j)).
                  append(mdata[13].charAt(j)).
                  append(mdata[12].charAt(j)).
                  append(mdata[11].charAt(j)).
                  append(mdata[10].charAt(j)).
                  append(mdata[9].charAt(j)).
                  append(mdata[8].charAt(j)).
                  append(mdata[7].charAt(j)).
                  append(mdata[6].charAt(j)).
                  append(mdata[5].charAt(j)).
                  append(mdata[4].charAt(j)).
                  append(mdata[3].charAt(j)).
                  append(mdata[2].charAt(j)).
                  append(mdata[1].charAt(j)).
                  append(mdata[0].charAt(j)).reverse());  } 
                    // Entry j becomes the initval of the RAMD cell built for bit j.
                    return initvals;
              
                }
}
