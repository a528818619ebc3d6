/*
 * Wraps tsb16x behind a single user-facing parameter, Output_Width, passing each of its six ports
 * straight through to one tsb16x instance sized to that width. getCustomizerPanel supplies the
 * tsb16xVHTGUI editor for that parameter.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class tsb16xVHT extends HDLSim {

  int Output_Width;
  
  Net clock;
  Net writeEnable;
  Net clockEnable;
  Net reset;
  Net serialDataIn;
  Net output;
  
  public void addAllParams() {
    try {
      // Default 12, limited to 2 through 32; this name is the key the GUI classes look up.
      addParam( "Output_Width", 12);
      setParamRange("Output_Width", 2, 32);
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }
  
  public tsb16xVHT() {

    addAllParams();
    
    addPort( "c", 0, 1 );
    addPort( "we", 0, 1 );
    addPort( "ce", 0, 1 );
    addPort( "reset", 0, 1 );
    addPort( "sdi", 0, 1 );
    addPort( "q", 1, 0 );
  }
  
  public void setPortWidths() {
    try {
      setPortWidth( "q", getParamInt("Output_Width") );
    } catch( Exception e ) {
      e.printStackTrace();
    }
  }
  
  public void architectureBody( String a ) {
    
    try {
      // On a failed read Output_Width keeps its previous value, 0 the first time, and that value
      // still goes to the inner block.
      Output_Width = getParamInt("Output_Width");
     
      clock = getPortNet( "c" );
      writeEnable = getPortNet( "we" );
      clockEnable = getPortNet( "ce" );
      reset = getPortNet( "reset" );
      serialDataIn = getPortNet( "sdi" );
      output = getPortNet( "q" );
      
    } catch( Exception e ) {
      e.printStackTrace();
    }
    
    {
      tsb16x b = new tsb16x();

      b.setName( "tsb16x_blk" );
      try {
        // The block's hidden width parameter takes the wrapper's value, so its q is sized to match
        // this q.
        b.setParam( "width", Output_Width );
      } catch( Exception e ) {
        e.printStackTrace();
      }
      addHDLSim( b );
    
      b.connectNet( "c", clock );
      b.connectNet( "we", writeEnable );
      b.connectNet( "ce", clockEnable );
      b.connectNet( "reset", reset );
      b.connectNet( "sdi", serialDataIn );
      b.connectNet( "q", output );
    }

  }
  
  public Panel getCustomizerPanel() {
    SimCustomizerPanel oCustomize = null;
    try {
      // Loaded by name, so the string must match the GUI class; any failure, in loading or in
      // setSim, returns null instead of a panel.
      oCustomize = (SimCustomizerPanel)Class.forName( "ellarel.toolbox.lib.tsb16xVHTGUI" ).newInstance();
      oCustomize.setSim( this );
    }
    catch ( Exception e ) {
      oCustomize = null;
    }
    return oCustomize;
  }

  public static void main(String[] args) {
    TestChip.testXNF(new tsb16xVHT(),args );
  }
}
