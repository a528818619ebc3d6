/*
 * Exposes the shift register through user-facing parameters by wrapping a single psc instance
 * named psc_blk, with each of its ports wired straight to the port of the same name here.
 * Port_Width (range 2 to 32, default 12) becomes psc's k and Create_RPM becomes its userpm, while
 * psc's rloc_x, rloc_y and huset keep their defaults. The editor panel is pscVHTGUI, loaded by
 * class name.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class pscVHT extends HDLSim {
  int Port_Width;
  boolean Create_RPM=false;
 Net  pi,sdi,l,c,ce,sdo,po; 

public void addAllParams() {
try {
addParam("Port_Width", 12);
setParamRange("Port_Width", 2, 32);
addParam("Create_RPM", true);
} catch (Exception e) { e.printStackTrace(); }
}

public pscVHT(){
addAllParams();
addPort("pi", 0, 0);
addPort("sdi", 0, 1);
addPort("l", 0, 1);
addPort("c", 0, 1);
addPort("ce", 0, 1);
addPort("sdo", 1, 1);
addPort("po", 1, 0);
}

public void setPortWidths(){
try{
setPortWidth("pi", getParamInt("Port_Width"));
setPortWidth("po", getParamInt("Port_Width"));
} catch (Exception e) { e.printStackTrace(); }
}

public void architectureBody(String arch){
try {
Port_Width = getParamInt("Port_Width");
// This replaces the field's initial false with the parameter value, whose default is true.
Create_RPM = getParamBoolean("Create_RPM");
pi = getPortNet("pi");
sdi = getPortNet("sdi");
l = getPortNet("l");
c = getPortNet("c");
ce = getPortNet("ce");
sdo = getPortNet("sdo");
po = getPortNet("po");
} catch (Exception e) { e.printStackTrace(); }
psc pscBlock = new psc();
pscBlock.setName("psc_blk");
try {
pscBlock.setParam("k", Port_Width);
pscBlock.setParam("userpm", Create_RPM);
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(pscBlock);
pscBlock.connectNet("pi",pi);
pscBlock.connectNet("sdi",sdi);
pscBlock.connectNet("l",l);
pscBlock.connectNet("c",c);
pscBlock.connectNet("ce",ce);
pscBlock.connectNet("sdo",sdo);
pscBlock.connectNet("po",po);
 }
/**
 * Loads pscVHTGUI by reflection and binds it to this sim; any failure, such as a missing class or
 * a failed cast, returns null instead of a panel.
 */
public java.awt.Panel getCustomizerPanel() { 

Class clasp;
SimCustomizerPanel the_cpants;
try { 
clasp = Class.forName("ellarel.toolbox.lib.pscVHTGUI"); 
the_cpants = (SimCustomizerPanel)clasp.newInstance(); 
the_cpants.setSim((Sim)this);
return (java.awt.Panel) the_cpants;
} 
catch (Exception e) { return null; }

}

public static void main(String [] args){ 
ellarel.ip.primitives.x4ke.TestChip.testXNF(new pscVHT(), args);
}
}
