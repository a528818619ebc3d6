/*
 * Wraps a single-port block memory as a parameterized sim component and provides the shared .mif
 * writer that the dual-port wrapper also uses. architectureBody rounds the depth up to a
 * power-of-two block size and widens the data so depth times width fills whole 4096-bit blocks. It
 * then builds padded data and address nets, ties the extra input bits to VCC or GND, and writes
 * the init file at the original width. Finally it widens the init vector to match and, for depths
 * up to 4096, instantiates an sp_only_block_memory on the padded nets.
 */
package com.ellarel.blockmem.lib;

import java.awt.Panel;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimInfoInterface;
import ellarel.sim.dialog.SimCustomizerPanel;

public class spbmemVHT extends HDLSim implements SimInfoInterface {
    static final String DefaultInit = "";
    /**
     * Static and separate from dpbmemVHT's own workingDir; setWorkingDirectory here does not
     * affect the dual-port class.
     */
    static String workingDir="";
    int Data_Width;
    int Depth;
    int Address_Width;
    String Default_Data="";
    String Component_Name="";
    String Memory_Initialization_Vector=null ;

    Net addr, di;
    Net clk, we, en, rst;
    Net dataOut;

    public void addAllParams() {
      try {
        addParam("Data_Width", 16);
        setParamDisplayable("Data_Width",true);
        addParam("Depth", 256);
        setParamDisplayable("Depth",true);
        addParam("Address_Width", 8);
        setParamDisplayable("Address_Width",true);

        addParam("Default_Data", "");
        setParamDisplayable("Default_Data", true);
        addParam("Memory_Initialization_Vector", "");
        // Unlike the other parameters, the init vector is registered as not displayable.
        setParamDisplayable("Memory_Initialization_Vector", false);

      } catch(Exception e) { e.printStackTrace(); }
    }

    public spbmemVHT(){
      addAllParams();

      addPort("addr",0,0);
      addBusPort("di",0,0);
      addPort("clk",0,1);
      addPort("we",0,1);
      addPort("en",0,1);
      addPort("rst",0,1);
      addBusPort("do",1,0);
    }

    public void setPortWidths(){
      try {
        setPortWidth("addr",getParamInt("Address_Width"));
        setPortWidth("di",getParamInt("Data_Width"));
        setPortWidth("do",getParamInt("Data_Width"));
      }catch(Exception e){ e.printStackTrace(); }
    }

    public void architectureBody(String filename){

      try {
        Data_Width     = getParamInt("Data_Width");
        Depth          = getParamInt("Depth");
        Address_Width  = getParamInt("Address_Width");
        Default_Data   = getParamString("Default_Data");
        Component_Name = getParamString("InstanceName");
        Memory_Initialization_Vector = getParamString("Memory_Initialization_Vector");

        addr  = getPortNet("addr");
        di    = getPortNet("di");
        clk   = getPortNet("clk");
        we    = getPortNet("we");
        en    = getPortNet("en");
        rst   = getPortNet("rst");
        dataOut = getPortNet("do");

      } catch(Exception exc) { exc.printStackTrace(); }

      int newaw = Address_Width;
      // Depths below 256 always get an 8-bit address, whatever Address_Width says.
      if( Depth    < 256  ) newaw = 8;
      else             newaw = Address_Width;

      // Round the remainder of the depth up to the next power of two between 256 and 4096
      int ndepth = Depth;
      // Because rdepth is below 4096, the loop always finds a power of two; for example, Depth 300
      // gives rdepth 300, so 256 is too small, 512 fits and ndepth becomes 512, while Depth 5000
      // gives rdepth 904 and ndepth 4096+1024=5120.
      int rdepth = Depth%4096;

      if( rdepth==0 ) {
        ndepth = Depth;
      } else {
        int  twon = 256;
        while(twon <= 4096){
          if( rdepth <= twon ){
            ndepth = Depth - rdepth + twon;
            break;
          }
          twon = twon * 2;
        }
      }

      // Widen the data so that depth * width fills whole 4K blocks
      int ndwidth = Data_Width;
      // ndepth is then a power of two that divides 4096, so the loop stops at the next multiple of
      // 4096/ndepth; for example, ndepth 512 with width 10 needs a multiple of 8, so ndwidth
      // becomes 16.
      if( ndepth < 4096 ) {
        while( (ndepth*ndwidth)%4096 != 0) {
          ndwidth++;
        }
      }

      Net mod_din  = addNet("mod_din",ndwidth);
      Net mod_dout = addNet("mod_dout",ndwidth);

      // Only the low Data_Width bits are joined; mod_dout bits above that are not connected to the
      // output port.
      for(int i=0; i<Data_Width; i++ ) {
        equateNets(getRipNet(di,    i),getRipNet(mod_din,  i));
        equateNets(getRipNet(dataOut,i),getRipNet(mod_dout, i));
      }
      // Padding input bits are tied high so every written word has defined upper bits.
      for(int i=Data_Width; i<ndwidth; i++ ) {
        equateNets(getRipNet(mod_din, i),PowerNet.VCC);
      }


      Net mod_addr = addNet("mod_addr",newaw);

      for( int i=0; i<Address_Width; i++ ) {
        equateNets(getRipNet(addr,i),getRipNet(mod_addr,i));
      }

      // When newaw exceeds Address_Width, the extra high address bits are tied to ground.
      for( int i=Address_Width; i< newaw; i++ ) {
        equateNets(getRipNet(mod_addr,i),PowerNet.GND);
      }

      //
      // Write out the memory initial value file
      //
      write_meminit_file(Component_Name, workingDir,
                             Depth, Data_Width, Default_Data, Memory_Initialization_Vector);

// The mem init string has the original width and has to be widened to the padded width

     String newInit ;
     // The file written above keeps the original width, but the memory parameter must match
     // ndwidth, so the vector is widened only when padding was added.
     if( Data_Width == ndwidth )
        newInit = Memory_Initialization_Vector;
     else
        newInit = modify_meminit( Memory_Initialization_Vector, Data_Width, ndwidth );


      // Depths above 4096 create no inner memory.
      if (Depth <= 4096) {
        sp_only_block_memory sp1 = new sp_only_block_memory();
        sp1.setName("depth_le_4096_a1");
        try {
          sp1.setParam("width", ndwidth);
          sp1.setParam("depth", ndepth);
          sp1.setParam("address_width",newaw);
          sp1.setParam("default_data", Default_Data);
          if (newInit != null)
             sp1.setParam("meminitdata",newInit);

        } catch(Exception exc) {
          exc.printStackTrace();
        }
        addHDLSim(sp1);
        sp1.connectNet("addr", mod_addr);
        sp1.connectNet("di", mod_din);
        sp1.connectNet("clk", clk);
        sp1.connectNet("we", we);
        sp1.connectNet("en", en);
        sp1.connectNet("rst", rst);
        sp1.connectNet("do", mod_dout);
      }

      }

public Panel getCustomizerPanel(){
  try{
    SimCustomizerPanel p =
      (SimCustomizerPanel)Class.forName("com.ellarel.blockmem.lib.spbmemVHTGUI")
      .newInstance();
    p.setSim(this);
    return (Panel)p;
  }catch(Exception exc){return null;}
}

public static void main(String[] args) {
  spbmemVHT mem = new spbmemVHT();

  System.out.println("Instantiated Single Port Memory");

    ParametricSim.testEDIF(mem,"spbmem.edn",false,args);
}

/**
 * For each of Depth lines, writes the i-th Data_Width-character slice of the vector when that
 * slice lies fully inside it, and the zero-padded default otherwise. For example, width 4, vector
 * "10100011" and Depth 3 give "1010", "0011" and then the default line.
 */
static void
write_meminit_file(String Component_Name, String workingDir,
                    int Depth, int Data_Width, String Default_Data,
                        String Memory_Initialization_Vector){
try{
    FileWriter memFile = new FileWriter(workingDir + (Component_Name + ".mif"));
    PrintWriter memWriter = new PrintWriter(memFile, true);

    // Pads with leading zeros up to Data_Width; a longer Default_Data is left as it is.
    StringBuffer str = new StringBuffer(Default_Data);
    while (str.length() < Data_Width) {
      str = str.insert(0, "0");
    }
    String line = new String(str);

    if (Memory_Initialization_Vector == null){
      for (int i = 0; i < Depth; i++)
        memWriter.println(line);
    }else{
      int data_total = Memory_Initialization_Vector.length();
      for (int i = 0; i < Depth; i++){
        if ((Data_Width *(i+1)) <= data_total){
          memWriter.write(Memory_Initialization_Vector, (i * Data_Width), Data_Width);
          memWriter.println("");
        }else{
          memWriter.println(line);
        }
      }
    }
    memWriter.close();
}catch(IOException e){
    // An open or write failure only prints a message, so the build continues without an init file.
    System.err.println("Unable to open file for Memory Initialization: " + e);
    return;
  }

}

/* Method to widen each word of the existing Memory_Initialization_Vector
   to the new width by padding it with leading zeros
 */
String modify_meminit(String oldm, int odwidth, int nwidth) {
  // A null vector stays null, so the caller does not set meminitdata.
  if( oldm == null ) return oldm;

  int oll = oldm.length();
  StringBuffer newm = new StringBuffer(oll);
  // Integer division drops any trailing partial word; for example, length 10 at width 4 gives 2
  // words.
  int nd = oll/odwidth;

  for(int d=0; d<nd; d++){
    // Zeros go before each word, so "1010" at width 2 widened to 4 becomes "00100010".
    for(int i=odwidth; i<nwidth; i++) newm.append("0");
    for(int i=0; i<odwidth; i++)
        newm.append(oldm.charAt((d*odwidth)+i));
  }

  return newm.toString();
}

  /**
   * Static, so every spbmemVHT instance writes to the last directory set.
   */
  public void setWorkingDirectory(String dir){ workingDir= dir+File.separator; }

}
