package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class cmpsVHT extends HDLSim {
  int Port_Width;
  boolean Create_RPM = false;
  boolean Twos_Complement = false;
  Net a;
  Net inv;
  Net c;
  Net ce;
  Net q;
  boolean two_comp = false;
  
  
  
  //-- #ACCUM# -- use this section to add parameters
  public void addAllParams() {
    try {
      addParam("Port_Width", 12);
      // Width is limited to 3..32 bits. It becomes k of the chosen block and sizes a and q.
      setParamRange("Port_Width",3,32);
      addParam("Create_RPM", true);
      addParam("Twos_Complement", true);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  //-- #ACCUM# --
  public cmpsVHT () {
    addAllParams();  //--add parameters defined
    
    //--add ports for the cmpsVHT model
    addPort("a", 0, 0);
    addPort("inv", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("q", 1, 0);
  }
  
  //-- #ACCUM# --
  public void setPortWidths ()  { //--override this method to set port widths
    try {
      setPortWidth ("a", getParamInt("Port_Width"));
      setPortWidth ("q", getParamInt("Port_Width"));
      
    } catch (Exception e) { e.printStackTrace(); }
  }
  
  
  //-- #ACCUM# -- add all internal code
  public void architectureBody (String name) {
    
    try {
      Port_Width = getParamInt("Port_Width");
      Create_RPM = getParamBoolean("Create_RPM");
      Twos_Complement = getParamBoolean("Twos_Complement");
      a = getPortNet("a");
      inv = getPortNet("inv");
      c = getPortNet("c");
      ce = getPortNet("ce");
      q = getPortNet("q");
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    // Exactly one of the two branches below runs, so q gets a single driver.
    two_comp = Twos_Complement;
    
    //------------------------------------------------------------------------
    // Start 1s complement (!two_comp)
    //------------------------------------------------------------------------
    
    if (! two_comp) {
      cmp1s cmp1s_blk = new cmp1s();
      cmp1s_blk.setName("ones_cmp1s_blk");
      try {
        cmp1s_blk.setParam("k", Port_Width);
        // Create_RPM reaches only this block. cmp2s gets no such setting and sets userpm on its
        // own placed cells.
        cmp1s_blk.setParam("userpm", Create_RPM);
      } catch (Exception e) { e.printStackTrace(); }
      addHDLSim(cmp1s_blk);
      
      
      cmp1s_blk.connectNet("a", a); // connect net for a
      cmp1s_blk.connectNet("inv", inv); // connect net for inv
      cmp1s_blk.connectNet("c", c); // connect net for c
      cmp1s_blk.connectNet("ce", ce); // connect net for ce
      cmp1s_blk.connectNet("q", q); // connect net for q
    }
    //------------------------------------------------------------------------
    // Start two_comp complement (two_comp)  
    //------------------------------------------------------------------------
    
    if (two_comp) {
      cmp2s cmp2s_blk = new cmp2s();
      cmp2s_blk.setName("twos_cmp2s_blk");
      try {
        // Only k is passed, so rloc_x, rloc_y and huset keep the defaults from cmp2s.
        cmp2s_blk.setParam("k", Port_Width);
      } catch (Exception e) { e.printStackTrace(); }
      addHDLSim(cmp2s_blk);
      
      
      cmp2s_blk.connectNet("a", a); // connect net for a
      cmp2s_blk.connectNet("inv", inv); // connect net for inv
      cmp2s_blk.connectNet("c", c); // connect net for c
      cmp2s_blk.connectNet("ce", ce); // connect net for ce
      cmp2s_blk.connectNet("q", q); // connect net for q
    }
    
  }
  
  
  //---------------------------------------------------------------------------------------------------
  // popups up the customizerPanel
  //---------------------------------------------------------------------------------------------------
  public Panel getCustomizerPanel () { 
    SimCustomizerPanel gui = null;
    try {
      // The panel class is loaded by name, with no compile-time reference. Any failure, including
      // a class that is not a SimCustomizerPanel, returns null, so callers must accept a null
      // panel.
      gui = (SimCustomizerPanel) Class.forName("ellarel.toolbox.lib.cmpsVHTGUI").newInstance();
      gui.setSim(this);
    } catch (Exception e) {
      gui = null;
    }
    return gui;
  }
  
  
  //---------------------------------------------------------------------------------------------------
  // set a default test example here
  //---------------------------------------------------------------------------------------------------
  
  
  public static void main (String[] args) {
    TestChip.testXNF(new cmpsVHT(), args);
  }
  
}
