/*
 * Wraps tsb16s as one block whose only parameter, Output_Width, defaults to 12 and is limited to
 * 2..32. architectureBody passes Output_Width to the inner block as width and connects all six
 * ports straight through. setPortWidths sizes q from the same parameter, so the outer and inner q
 * buses agree. getCustomizerPanel optionally supplies an editing panel loaded by class name.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class tsb16sVHT extends HDLSim
{

public void addAllParams() {
try {
addParam("Output_Width",12);
setParamRange("Output_Width",2,32) ;
} catch (Exception e) {e.printStackTrace();}
}

public tsb16sVHT(){
addAllParams();
addPort("c",0,1);
addPort("we",0,1);
addPort("ce",0,1);
addPort("reset",0,1);
addPort("sdi",0,1);
addPort("q",1,0);
}

public void setPortWidths() {
try {
setPortWidth("q",getParamInt("Output_Width"));
} catch (Exception e) {e.printStackTrace();}
}
  int Output_Width;
  Net c;
  Net we;
  Net ce;
  Net reset;
  Net sdi;
  Net q;

public void architectureBody(String arch){

try {
Output_Width = getParamInt("Output_Width");
c = getPortNet("c");
we = getPortNet("we");
ce = getPortNet("ce");
reset = getPortNet("reset");
sdi = getPortNet("sdi");
q = getPortNet("q");
} catch (Exception e) {e.printStackTrace();}

    {
      tsb16s tsb16s_blk = new tsb16s();
tsb16s_blk.setName("tsb16s_blk");
try {
// Only width is set, so the inner rloc_x, rloc_y and huset keep their defaults of 0, 0 and MOD.
tsb16s_blk.setParam("width",Output_Width);
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(tsb16s_blk);
      tsb16s_blk.connectNet("c",c);
      tsb16s_blk.connectNet("we",we);
      tsb16s_blk.connectNet("ce",ce);
      tsb16s_blk.connectNet("reset",reset);
      tsb16s_blk.connectNet("sdi",sdi);
      tsb16s_blk.connectNet("q",q);
    }

}
/**
* Loads the customizer panel class ellarel.toolbox.lib.tsb16sVHTGUI, binds it
* to this sim and returns it. If the class cannot be loaded or instantiated,
* null is returned.
*/
public Panel getCustomizerPanel(){
  SimCustomizerPanel tabs = null;
  try {
    tabs = (SimCustomizerPanel)Class.forName("ellarel.toolbox.lib.tsb16sVHTGUI").newInstance();
    tabs.setSim(this);
  } catch  (Exception e){
    tabs=null;  
  }
  return (Panel)tabs;
}
/**
 * Hands a new instance and the command-line arguments to TestChip.testXNF.
 */
public static void main(String args[]) {
TestChip.testXNF(new tsb16sVHT(),args);
}
}
