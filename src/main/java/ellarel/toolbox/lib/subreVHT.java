/*
 * Wraps subre behind two user-facing parameters, Input_Width (default 12, range 2..32) and Signed.
 * It passes them on as w and signed and connects all seven ports straight through. The inner
 * instance keeps its own registered rloc_x, rloc_y and huset defaults. A customizer panel is
 * loaded by reflection.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class subreVHT extends HDLSim {
  int Input_Width;
  boolean Signed = false;
  Net a,b,c,ce,ci,clr,s;
  public void addAllParams() {
    try {
       addParam("Input_Width",12);
       // The range keeps the inner w between 2 and 32; w=2 yields one pair stage plus the even
       // final stage.
       setParamRange("Input_Width", 2, 32);
       addParam("Signed",true);
    } catch (Exception e) {e.printStackTrace();}
  }
  public subreVHT() {
    addAllParams();
    addPort("a",0,0);
    addPort("b",0,0);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("ci",0,1);
    addPort("clr",0,1);
    addPort("s",1,0);
  }
  public void setPortWidths() {
    try {
       setPortWidth("a",getParamInt("Input_Width"));
       setPortWidth("b",getParamInt("Input_Width"));
       // s is one bit wider than the inputs, matching subre's own s width so the pass-through
       // connection lines up.
       setPortWidth("s",getParamInt("Input_Width") + 1);
    } catch (Exception e) {e.printStackTrace();}
  }
  public void architectureBody(String instanceName) {
    try {
       Input_Width = getParamInt("Input_Width");
       Signed = getParamBoolean("Signed");
       a = getPortNet("a");
       b = getPortNet("b");
       c = getPortNet("c");
       ce = getPortNet("ce");
       ci = getPortNet("ci");
       clr = getPortNet("clr");
       s = getPortNet("s");
    } catch (Exception e) {e.printStackTrace();}
    {
    // A new inner instance is built on each call, after this wrapper's port nets have been read.
    subre mod_ablock  = new subre();
    mod_ablock.setName("ablock");
    try {
      mod_ablock.setParam("w",Input_Width);
      mod_ablock.setParam("signed",Signed);
    } catch (Exception e) {e.printStackTrace();}
    addHDLSim(mod_ablock);
    mod_ablock.connectNet("a",a);
    mod_ablock.connectNet("b",b);
    mod_ablock.connectNet("c",c);
    mod_ablock.connectNet("clr",clr);
    mod_ablock.connectNet("ce",ce);
    mod_ablock.connectNet("ci",ci);
    mod_ablock.connectNet("s",s);
  }
  }
  /**
   * The class name resolves to ellarel.toolbox.lib.subreVHTGUI; any failure in loading,
   * instantiating, casting or setSim returns null instead of throwing.
   */
  public Panel getCustomizerPanel() {
   SimCustomizerPanel cp = null;
   try {
     cp =  (SimCustomizerPanel)
        (Class.forName("ellarel.toolbox.lib."+"subreVHT"+"GUI").newInstance());
     cp.setSim(this);
   } catch(Exception e) { return null; }
   return cp;
  }
  public static void main(String[] Args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new subreVHT(),Args);
   }
}
