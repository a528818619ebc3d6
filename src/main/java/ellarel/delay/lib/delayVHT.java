/*
 * Exposes the delay block under user-facing parameter names. architectureBody copies Port_Width,
 * Pipeline_Stages and Create_RPM into one delay instance as bus_width, clk_delay and userpm, then
 * wires its four ports, with the external port c feeding the inner clk. getCustomizerPanel
 * supplies delayVHTGUI as the editor for these parameters.
 */
package ellarel.delay.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

/**
 *
 * Delay Block VHT wrapper
 *
 */
public class delayVHT extends HDLSim{

  int Port_Width,Pipeline_Stages;
  boolean Create_RPM = false;
  Net     din,clock,ce,dout;


  /** adds all parameters and sets their ranges
  */
  public void addAllParams(){
    try{
        addParam("Port_Width",12);
        // These ranges are what delayVHTGUI reads back for its range label and check; at the top
        // of the range, Pipeline_Stages 600 becomes 35 units of 17 plus 5 extra clocks inside
        // delay.
        setParamRange("Port_Width",2,32);

        addParam("Pipeline_Stages",8);
        setParamRange("Pipeline_Stages",1,600);

        addParam("Create_RPM",true);
    }catch(Exception e){e.printStackTrace();}
  }



 /** constructor for this class
 */
  public delayVHT(){
     addAllParams();
     addPort("din",0,0);
     addPort("c",0,1);
     addPort("ce",0,1);
     addPort("dout",1,0);
  }


 /** Sets the appropriate number of bits for the ports
 */
  public void setPortWidths(){
     try{
       setPortWidth("din",getParamInt("Port_Width"));
       setPortWidth("dout",getParamInt("Port_Width"));
     }catch(Exception e){e.printStackTrace();}
  }


 /** Builds Model
  *
  */
  public void architectureBody(String archName) {

  //io
    try{
      Port_Width = getParamInt("Port_Width");
      Pipeline_Stages = getParamInt("Pipeline_Stages");
      Create_RPM = getParamBoolean("Create_RPM");
      din =  getPortNet("din");
      clock =  getPortNet("c");
      ce =  getPortNet("ce");
      dout =  getPortNet("dout");
    }catch(Exception e){e.printStackTrace();}

  //G1:main builder module for functional delay
    delay delay_blk = new delay();
    delay_blk.setName("delay_blk");

    try{
      // rloc_x, rloc_y and huset are not set here, so the inner delay keeps its own defaults of 0,
      // 0 and MOD.
      delay_blk.setParam("bus_width",Port_Width);
      delay_blk.setParam("clk_delay",Pipeline_Stages);
      delay_blk.setParam("userpm",Create_RPM);
    }catch(Exception e){e.printStackTrace();}

    addHDLSim(delay_blk);
    delay_blk.connectNet("din",din);
    delay_blk.connectNet("clk",clock);
    delay_blk.connectNet("ce",ce);
    delay_blk.connectNet("dout",dout);

  }


  public Panel getCustomizerPanel(){
      Panel modeGUI=null;

      try{
        // The panel is loaded by name through its no-argument constructor; any failure, including
        // a failed cast, returns null instead of a panel.
        modeGUI = (Panel)Class.forName("ellarel.delay.lib.delayVHTGUI").newInstance();
        ((SimCustomizerPanel) modeGUI).setSim(this);
      }catch(Exception e){ modeGUI = null; }

      return modeGUI;

  }

 /** The Main Method */
    public static void main(String[] args) {
        TestChip.testXNF(new delayVHT(), args);
    }


}
