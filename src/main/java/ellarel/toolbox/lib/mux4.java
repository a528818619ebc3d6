package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;

/*
** A multiplexor with 4 data inputs.  Port width is definable through
** generic w.  The output is o, select is s0 and s1.
*/

public class mux4 extends HDLSim
{
  //generics
  int w;       // how wide are the muxes
  int rloc_x, rloc_y;  // where does this block sit in the RPM
  boolean userpm = false;
  String huset = "";


  //Ports and internal nets
  Net d0, d1, d2, d3;  // inputs common to all the muxes
  Net s0, s1;          // selects common to all the muxes
  Net o;

  Net temps;   // internal bus temps
  Net tmuxf;
  Net tmuxg;


  //Instance the parameters
  public void addAllParams()
  {
    try
    {
        // Defaults are 8 bits at row and column 0, huset "MOD" and no RPM, all hidden from the
        // dialog.
        addParam("w",8);
        setParamDisplayable("w", false);
        addParam("rloc_x",0);
        setParamDisplayable("rloc_x", false);
        addParam("rloc_y",0);
        setParamDisplayable("rloc_y", false);
        addParam("userpm", false);
        setParamDisplayable("userpm", false);
        addParam("huset", "MOD");
        setParamDisplayable("huset", false);
      }
      catch(Exception e)
	{
	  e.printStackTrace();
	}
  }
	

  public mux4()
  {

    //add all the parameters
    addAllParams();

    //Connections

    //second argument is direction (0 for input, 1 for output)
    addPort("d0",0,0);
    addPort("d1",0,0);
    addPort("d2",0,0);
    addPort("d3",0,0);
    addPort("s0",0,1);
    addPort("s1",0,1);
    addPort("o",1,0);
    
  }
  
  /**
   * Only data and output ports are sized. s0 and s1 keep their default width, and each one feeds
   * every bit.
   */
  public void setPortWidths()
  {
    try {
      setPortWidth("d0",getParamInt("w"));
      setPortWidth("d1",getParamInt("w"));
      setPortWidth("d2",getParamInt("w"));
      setPortWidth("d3",getParamInt("w"));
      setPortWidth("o",getParamInt("w"));
      } catch(Exception e) { e.printStackTrace();}
    }
	
  


public void architectureBody(String a)
{
  //Get all the generics passed in 
  try {
    // If any lookup throws, the trace is printed and later fields keep their previous values. With
    // w still 0, the loop builds no bits.
    w = getParamInt("w");
    rloc_x = getParamInt("rloc_x");
    rloc_y = getParamInt("rloc_y");
    userpm = getParamBoolean("userpm");
    huset = getParamString("huset");



      //Instance I/O ports
    d0=getPortNet("d0");
    d1=getPortNet("d1");
    d2=getPortNet("d2");
    d3=getPortNet("d3");
    s0=getPortNet("s0");
    s1=getPortNet("s1");
    o=getPortNet("o");
    
    } catch (Exception e) {e.printStackTrace();}
    
    
    //Instance internal temps, muxf, muxg bus nets
  temps = addNet("temps",  (w-1)+1);
  tmuxf = addNet("tmuxf",  (w-1)+1);
  tmuxg = addNet("tmuxg",  (w-1)+1);
  
  
  //generate the muxes
  for (int i = 0; i <= w-1; i++)
  {
     mux ablock = new mux(); //mux with default options
     ablock.setName("mux_blocks_"+i+"fmux");
     addHDLSim(ablock);
     ablock.connectNet("d0",getRipNet(d0,i));
     ablock.connectNet("d1",getRipNet(d1,i));
     ablock.connectNet("s0",s0);
     ablock.connectNet("o",getRipNet(tmuxf,i));
     
    
     mux bblock = new mux(); //mux with default options
     bblock.setName("mux_blocks_"+i+"gmux");
     addHDLSim(bblock);
     bblock.connectNet("d0",getRipNet(d2,i));
     bblock.connectNet("d1",getRipNet(d3,i));
     bblock.connectNet("s0",s0);
     bblock.connectNet("o",getRipNet(tmuxg,i));
     
     mux cblock = new mux(); //mux with default options
     cblock.setName("mux_blocks_"+i+"hmux");
     addHDLSim(cblock);
     cblock.connectNet("d0",getRipNet(tmuxf,i));
     cblock.connectNet("d1",getRipNet(tmuxg,i));
     cblock.connectNet("s0",s1);
     cblock.connectNet("o",getRipNet(temps,i));
   

     //now map them

     FMAP amap = new FMAP();
     amap.setName("mux_blocks_"+i+"f_map");
     try {
       amap.setParam("rloc_x",rloc_x);
       // Bits are stacked top-down. Bit i goes to row rloc_y+(w-1)-i, so with w=8 and rloc_y=0,
       // bit 0 sits at row 7 and bit 7 at row 0. The three maps of one bit share this location.
       amap.setParam("rloc_y",rloc_y+(w-1)-i);
       amap.setParam("huset",huset.toString());
       amap.setParam("userpm",userpm); //InstanceRPM
       // f_or_g is the only parameter that differs between the two FMAPs of a bit.
       amap.setParam("f_or_g",0);
     } catch (Exception e) {e.printStackTrace();}
     addHDLSim(amap);
     amap.connectNet("i1",getRipNet(d0,i));
     amap.connectNet("i2",getRipNet(d1,i));
     amap.connectNet("i3",s0);
     amap.connectNet("o",getRipNet(tmuxf,i));
     
     FMAP bmap = new FMAP();
     bmap.setName("mux_blocks_"+i+"g_map");
     try {
       bmap.setParam("rloc_x",rloc_x);
       bmap.setParam("rloc_y",rloc_y+(w-1)-i);
       bmap.setParam("huset",huset.toString());
       bmap.setParam("userpm",userpm);//InstanceRPM
       bmap.setParam("f_or_g",1);
     } catch (Exception e) {e.printStackTrace();}
     addHDLSim(bmap);
     bmap.connectNet("i1",getRipNet(d2,i));
     bmap.connectNet("i2",getRipNet(d3,i));
     bmap.connectNet("i3",s0);
     bmap.connectNet("o",getRipNet(tmuxg,i));
     
     HMAP cmap = new HMAP();
     cmap.setName("mux_blocks_"+i+"h_map");
     try {
       cmap.setParam("rloc_x",rloc_x);
       cmap.setParam("rloc_y",rloc_y+(w-1)-i);
       cmap.setParam("huset",huset.toString());
       cmap.setParam("userpm",userpm);
       
     } catch (Exception e) {e.printStackTrace();}
     addHDLSim(cmap);
     cmap.connectNet("i1",getRipNet(tmuxf,i));
     cmap.connectNet("i2",getRipNet(tmuxg,i));
     cmap.connectNet("i3",s1);
     cmap.connectNet("o",getRipNet(temps,i));
  }  
    // Output the w 4 to 1 bit MUXes
    equateBuses(o, temps);
  } 
    
    public static void main(String a[])
    {
	TestChip.testXNF(new mux4(),a);
    }
    
}
