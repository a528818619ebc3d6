/*
 * Wraps the accumulator generator in a block with ranged width parameters, passing its widths and
 * all five ports straight through to one inner instance named a1.
 */
package ellarel.integ.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.Net;

public class integVHT extends ellarel.sim.base.HDLSim{
  int Input_Width;
  int Output_Width;
  Net l;
  Net b;
  Net ce;
  Net c;
  Net s;
  


public void addAllParams() {
     try {
       addParam ("Input_Width", 8 );
       // The ranges do not enforce Input_Width <= Output_Width; the inner generator only prints a
       // message when that is broken.
       setParamRange("Input_Width", 2,32 );
       addParam ("Output_Width", 10 );
       setParamRange("Output_Width", 2,64 );
     } catch (Exception e) { e.printStackTrace(); }
  }


  public integVHT() {
    super();
    addAllParams();
      addPort("l", 0, 1);
      addPort("b", 0, 0);
      addPort("ce", 0, 1);
      addPort("c", 0, 1);
      addPort("s", 1, 0);
  }
 
  public void setPortWidths() {
    try { 
      setPortWidth("b", getParamInt("Input_Width"));
      setPortWidth("s", getParamInt("Output_Width"));
      
    } catch (Exception e) { e.printStackTrace(); }
  }

  public void architectureBody(String archName) {
 
    try { 
      Input_Width = getParamInt("Input_Width");
      Output_Width = getParamInt("Output_Width");
      l = getPortNet("l");
      b = getPortNet("b");
      ce = getPortNet("ce");
      c = getPortNet("c");
      s = getPortNet("s");
    } catch (Exception e) { e.printStackTrace(); } 


    // Parameters are set before addHDLSim and ports connected after, the same order integ uses for
    // its own children.
    integ a1 = new integ();
    a1.setName("a1");
    try {
      a1.setParam("in_width", Input_Width);
      a1.setParam("out_width", Output_Width);
    } catch(Exception e) { e.printStackTrace(); }
    addHDLSim(a1);
    a1.connectNet("l", l);
    a1.connectNet("b", b);
    a1.connectNet("ce", ce);
    a1.connectNet("c", c);
    a1.connectNet("s", s);
  }

  /**
   * Loads the dialog class by name at run time. Any failure to find, create, cast or attach it
   * returns null instead of a panel.
   */
  public java.awt.Panel getCustomizerPanel() {
    ellarel.sim.dialog.SimCustomizerPanel tabPanel = null;
    try {
      tabPanel = (ellarel.sim.dialog.SimCustomizerPanel)
    Class.forName("ellarel.integ.lib.integVHTGUI").newInstance();
      tabPanel.setSim(this);
    } catch (Exception e) {
      return null;
    }

    return tabPanel;
  }

  /**
   * Builds an instance with default parameters and runs it through the TestChip XNF test driver.
   */
  public static void main(String[] args) {
    ellarel.sim.base.HDLSim obj = new integVHT();
    TestChip.testXNF(obj, args);
  }

}
