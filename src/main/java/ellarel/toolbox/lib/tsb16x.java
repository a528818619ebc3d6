/*
 * Generates a netlist for a serial chain of width stages, each a RAMS16 whose output is registered
 * by an FDCE, with a four-bit cntre counter supplying the address shared by all RAMs. The
 * constructor registers hidden parameters and the ports, setPortWidths sizes q from width, and
 * architectureBody reads parameters and ports, creates the internal nets and instantiates the
 * counter, the stages and one BUF per bit. Stage 0 takes its data from sdi and each later stage
 * from the previous stage's flip-flop, while every flip-flop also drives its bit of q through a
 * buffer. All placement is relative to rloc_x and rloc_y.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;

public class tsb16x extends HDLSim {
  //----------------------------------------------------------------------
  //- the parameters
  //-----------------
  int rloc_x,rloc_y,width;
  /**
   * Passed unchanged to every RAM and flip-flop as their huset parameter.
   */
  String huset = "";

  //----------------------------------------------------------------------
  //- the ports
  //------------
  Net clock, we, ce, reset, sdi, q;
  //----------------------------------------------------------------------
  //- the internals
  //----------------
  Net address, mout, ffOut;
  Net ground ;

  //----------------------------------------------------------------------
  //- the constants
  //----------------
  int counter_loc;

  //----------------------------------------------------------------------
  //- register the parameters
  //-------------------------
  public void addAllParams() {
    // All four parameters are hidden from display; width defaults to 3 and is the only one that
    // changes the port shape.
    try{
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x",false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y",false);
      addParam("width", 3);
      setParamDisplayable("width",false);
      addParam("huset", "MOD");
      setParamDisplayable("huset",false);
    } catch(Exception e) { e.printStackTrace(); }
  }

  //----------------------------------------------------------------------
  //- the constructor
  //------------------
  public tsb16x() {
    addAllParams();

    //----------------------------------------------------------
    //- add the ports of the entity
    //-----------------------------
    addPort("c",0,1);
    addPort("we",0,1);
    addPort("ce",0,1);
    addPort("reset",0,1);
    addPort("sdi",0,1);
    addPort("q",1,0);

  }

  //----------------------------------------------------------------------
  //- update ports that have variable widths
  //-----------------------------------------
  public void setPortWidths() {
    try{
      // q gets one bit per stage, which the bit rips of q in architectureBody rely on.
      setPortWidth("q",getParamInt("width"));
    } catch(Exception e) { e.printStackTrace(); }
  }

  //----------------------------------------------------------------------
  //- the architecture body
  //------------------------
  public void architectureBody(String archName) {
    try{
      // If any read fails the trace is printed and the method carries on with the fields' previous
      // values, which are 0 or null the first time.
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      width = getParamInt("width");
      huset = getParamString("huset");
      //----------------------------------------------------------
      //- get references to the ports
      //-----------------------------
      clock =  getPortNet("c");
      we =  getPortNet("we");
      ce =  getPortNet("ce");
      reset =  getPortNet("reset");
      sdi =  getPortNet("sdi");
      q =  getPortNet("q");
    } catch(Exception e) { e.printStackTrace(); }

    //----------------------------------------------------------
    //- add the necessary nets for internal connections
    //-------------------------------------------------
    address = addNet("a",4);
    // width-1+1 is simply width bits: one RAM output and one flip-flop output per stage.
    mout = addNet("mout",width-1+1);
    ffOut = addNet("x",width-1+1);
    ground = addNet("gnd",1);

    //----------------------------------------------------------
    //- define the constants 
    //-----------------------
    counter_loc = ((width+1)/2);

    //----------------------------------------------------------
    //- tie the ground net to the GND power net
    //-----------------------------------------
    equateBuses(ground , PowerNet.GND);

    //----------------------------------------------------------
    //- instantiating component cntre
    //-------------------------------
    {
      cntre cntre1 = new cntre();
      cntre1.setName("counter");
      try{
        // Width 4 gives the counter the four-bit output that address expects.
        cntre1.setParam("width", 4);
        cntre1.setParam("rloc_col_origin", rloc_x);
        cntre1.setParam("rloc_row_origin", counter_loc + rloc_y);
      } catch(Exception e) { e.printStackTrace(); }
      addHDLSim(cntre1);

      cntre1.connectNet("r",reset);
      cntre1.connectNet("c",clock);
      cntre1.connectNet("ce",ce);
      cntre1.connectNet("cnt",address);
    }

    //----------------------------------------------------------
    //- generate for range
    //--------------------
    for(int i=0;i<=width-1;i++) {
      //- first stage: fed from the serial data input
      if(i == 0) {
        //----------------------------------------------------------
        //- instantiating component rm16s
        //-------------------------------
        {
          RAMS16 rams = new RAMS16();
          rams.setName(new StringBuffer().append("G_").append(i).append("G1_")
             .append("rm16s").toString());
          try{
            rams.setParam("rloc_x", rloc_x);
            // Two stages share each row: (width-1)/2 - i/2 counts rows down so stage 0 sits
            // highest, and i%2 picks the half; with width 3, i=0 and i=1 go to row 1 halves 0 and
            // 1, and i=2 to row 0 half 0.
            rams.setParam("rloc_y", (width-1)/2 - i/2+ rloc_y);
            rams.setParam("f_or_g", i%2);
            rams.setParam("userpm", true);
            rams.setParam("huset", huset.toString());

          } catch(Exception e) { e.printStackTrace(); }
          addHDLSim(rams);

          // Only the first stage's RAM takes its data directly from sdi.
          rams.connectNet("d",sdi);
          rams.connectNet("we",we);
          rams.connectNet("wclk",clock);
          rams.connectNet("a0",getRipNet(address,0));
          rams.connectNet("a1",getRipNet(address,1));
          rams.connectNet("a2",getRipNet(address,2));
          rams.connectNet("a3",getRipNet(address,3));
          rams.connectNet("o",getRipNet(mout,0));
        }
        //----------------------------------------------------------
        //- instantiating component fdce
        //------------------------------
        {
          FDCE fdce = new FDCE();
          fdce.setName(new StringBuffer().append("G_").append(i).append("G1_")
             .append("ff_out").toString());
          try{
            fdce.setParam("rloc_x", rloc_x);
            fdce.setParam("rloc_y", (width-1)/2 - i/2+ rloc_y);
            fdce.setParam("x_or_y", i%2);
            fdce.setParam("userpm", true);
            fdce.setParam("huset", huset.toString());

          } catch(Exception e) { e.printStackTrace(); }
          addHDLSim(fdce);

          fdce.connectNet("d",getRipNet(mout,0));
          fdce.connectNet("c",clock);
          fdce.connectNet("ce",ce);
          fdce.connectNet("clr",ground);
          fdce.connectNet("q",getRipNet(ffOut,0));
        }
      }

      //- later stages: fed from the previous stage's flip-flop
      if(i > 0 && i < width) {
        //----------------------------------------------------------
        //- instantiating component rm16s
        //-------------------------------
        {
          RAMS16 rams = new RAMS16();
          rams.setName(new StringBuffer().append("G_").append(i).append("G2_")
             .append("rm16s").toString());
          try{
            rams.setParam("rloc_x", rloc_x);
            rams.setParam("rloc_y", (width-1)/2 - i/2+ rloc_y);
            rams.setParam("f_or_g", i%2);
            rams.setParam("userpm", true);
            rams.setParam("huset", huset.toString());

          } catch(Exception e) { e.printStackTrace(); }
          addHDLSim(rams);

          // Chaining: stage i's RAM takes its data from stage i-1's registered output rather than
          // from sdi.
          rams.connectNet("d",getRipNet(ffOut,i-1));
          rams.connectNet("we",we);
          rams.connectNet("wclk",clock);
          rams.connectNet("a0",getRipNet(address,0));
          rams.connectNet("a1",getRipNet(address,1));
          rams.connectNet("a2",getRipNet(address,2));
          rams.connectNet("a3",getRipNet(address,3));
          rams.connectNet("o",getRipNet(mout,i));
        }
        //----------------------------------------------------------
        //- instantiating component fdce
        //------------------------------
        {
          FDCE fdce = new FDCE();
          fdce.setName(new StringBuffer().append("G_").append(i).append("G2_")
             .append("ff_out").toString());
          try{
            fdce.setParam("rloc_x", rloc_x);
            fdce.setParam("rloc_y", (width-1)/2 - i/2+ rloc_y);
            fdce.setParam("x_or_y", i%2);
            fdce.setParam("userpm", true);
            fdce.setParam("huset", huset.toString());

          } catch(Exception e) { e.printStackTrace(); }
          addHDLSim(fdce);

          // The flip-flop registers this stage's RAM output onto bit i of ffOut, which both the
          // next stage and the buffer below read.
          fdce.connectNet("d",getRipNet(mout,i));
          fdce.connectNet("c",clock);
          fdce.connectNet("ce",ce);
          fdce.connectNet("clr",ground);
          fdce.connectNet("q",getRipNet(ffOut,i));
        }
      }
      //----------------------------------------------------------
      //- instantiating component buf
      //-----------------------------
      {
        BUF buf = new BUF();
        buf.setName(new StringBuffer().append("G_").append(i).append("buf")
           .toString());
        addHDLSim(buf);

        // Each ffOut bit is copied onto the matching q bit, so q shows every stage's register at
        // once.
        buf.connectNet("i",getRipNet(ffOut,i));
        buf.connectNet("o",getRipNet(q,i));
      }
    }
  }

  //----------------------------------------------------------------------
  //- main method to invoke netlist generation for standalone use
  //-------------------------------------------------------------
  public static void main(String[] args) {
    TestChip.testXNF(new tsb16x(),args );
  }
}
