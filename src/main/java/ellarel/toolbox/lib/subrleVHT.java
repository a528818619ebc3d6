package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

/**
 * Top-level wrapper that exposes Input_Width and Signed and builds a single subrle with matching
 * ports.
 */
public class subrleVHT extends HDLSim {
  int    Input_Width ;
  boolean Signed = false;
  Net    operandA ;
  Net    operandB ;
  Net    control ;
  Net    load ;
  Net    clockEnable ;
  Net    carryIn ;
  Net    clear ;
  Net    sum ;
  public void addAllParams() {
    try {
      // Add all params so other classes can use those names.
      addParam("Input_Width", 12);
      // The width is limited to 2..32, with a default of 12.
      setParamRange("Input_Width",2,32);
      addParam("Signed", true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  public subrleVHT() {
    super();
    addAllParams();

    // Add the ports: addPort(name, direction, attr).
    addPort("a", 0, 0);
    addPort("b", 0, 0);
    addPort("c", 0, 1);
    addPort("l", 0, 1);
    addPort("ce", 0, 1);
    addPort("ci", 0, 1);
    addPort("clr", 0, 1);
    addPort("s", 1, 0);
  }
  public void setPortWidths() {
    // Call Sim.setPortWidth() to set port properties.
    // Bussed ports take their width from the param that controls it.
    try {
      setPortWidth("a",getParamInt("Input_Width"));
      setPortWidth("b",getParamInt("Input_Width"));
      setPortWidth("s",getParamInt("Input_Width")+1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  // ports are a - b - c - l - ce - ci - clr - s 
  public void architectureBody(String s) {
    // This generates the hierarchical model based 
    // on the library

    try {
      // getParamInt(x) could be getParamString() or getParamBoolean()
      // depending on the type of the parameter.
      // 
      //  Input_Width is the bit width
      Input_Width  = getParamInt("Input_Width");
      Signed   = getParamBoolean("Signed");

      operandA  = getPortNet("a");
      operandB  = getPortNet("b");
      control  = getPortNet("c");
      load  = getPortNet("l");
      clockEnable  = getPortNet("ce");
      carryIn  = getPortNet("ci");
      clear  = getPortNet("clr");
      sum  = getPortNet("s");

    } catch (Exception e) {
      e.printStackTrace();
    }

    {
      // Only w and signed are passed down. rloc_x, rloc_y and huset keep subrle's defaults of 0, 0
      // and "MOD".
      subrle adder;  // ablock

      adder = new subrle();
      adder.setName("ablock");
      try {
        adder.setParam("w",Input_Width);
        adder.setParam("signed",Signed);
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(adder);
      // Port names and widths match subrle one to one: s is Input_Width+1 here and w+1 there.
      adder.connectNet("a",operandA);
      adder.connectNet("b",operandB);
      adder.connectNet("c",control);
      adder.connectNet("l",load);
      adder.connectNet("clr",clear);
      adder.connectNet("ce",clockEnable);
      adder.connectNet("ci",carryIn);
      adder.connectNet("s",sum);
    }
  }
  public Panel getCustomizerPanel() {
     // Create, initialize and return customizer.
     ellarel.sim.dialog.SimCustomizerPanel newPane = null;
     try {
       // The GUI class is loaded by name through its no-arg constructor, so setSim must follow to
       // create its widgets. Any failure, such as a missing class or a wrong type, yields null.
       newPane= (ellarel.sim.dialog.SimCustomizerPanel)Class.forName("ellarel.toolbox.lib.subrleVHTGUI").newInstance();
       newPane.setSim(this);
     } catch (Exception e) {
       newPane = null;
     }
     return newPane;
  }

  /** This main method passes the component to TestChip
    * to be tested.
    */
  public static void main (String[] args) {
     TestChip.testXNF(new subrleVHT(), args);
  }
}
