/*
 * Builds a k-bit shift register with parallel load as a netlist of cells, with k a hidden
 * parameter that defaults to 4. The constructor registers the parameters and ports, and
 * setPortWidths sizes pi and po to k. architectureBody then reads both, and for each bit it adds a
 * mux, an FMAP and an FDCE joined through the din and dout buses. Data moves from bit k-1 toward
 * bit 0: the top stage takes sdi, each lower stage takes dout[i+1], and bit 0 feeds sdo.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;

public class psc extends HDLSim {
  int k, rloc_x, rloc_y;
  boolean userpm=false;
  String huset="";
 /**
  * Besides the port nets, din carries each stage's mux output into its flip-flop and dout carries
  * the flip-flop outputs.
  */
 Net  pi,sdi,l,c,ce,sdo,po,din,dout,gnd;; 

/**
 * Every parameter is hidden from display; userpm and huset are handed unchanged to each FMAP and
 * FDCE that architectureBody creates.
 */
public void addAllParams() {
try {
addParam("k", 4);
setParamDisplayable("k", false);
addParam("rloc_x", 0);
setParamDisplayable("rloc_x", false);
addParam("rloc_y", 0);
setParamDisplayable("rloc_y", false);
addParam("userpm", false);
setParamDisplayable("userpm", false);
addParam("huset", "MOD");
setParamDisplayable("huset", false);
} catch (Exception e) { e.printStackTrace(); }
}

/**
 * pi and po are declared with a last argument of 0 and get width k later in setPortWidths, while
 * the single-bit ports use 1; the second argument is 1 only for the outputs sdo and po.
 */
public psc(){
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
setPortWidth("pi", getParamInt("k"));
setPortWidth("po", getParamInt("k"));
} catch (Exception e) { e.printStackTrace(); }
}

public void architectureBody(String arch){
// Any failure here is only printed, and construction continues with whatever fields were already
// set.
try {
k = getParamInt("k");
rloc_x = getParamInt("rloc_x");
rloc_y = getParamInt("rloc_y");
userpm = getParamBoolean("userpm");
huset = getParamString("huset");
pi = getPortNet("pi");
sdi = getPortNet("sdi");
l = getPortNet("l");
c = getPortNet("c");
ce = getPortNet("ce");
sdo = getPortNet("sdo");
po = getPortNet("po");
} catch (Exception e) { e.printStackTrace(); }
// k-1-0+1 reduces to k, so each internal bus has one bit per stage.
din=addNet("din",k-1-0+1);
dout=addNet("dout",k-1-0+1);
// gnd is tied to global ground and wired to every FDCE clr pin, so the clear inputs are held at
// ground.
gnd=addNet("gnd",1);
equateBuses(gnd,PowerNet.GND);
// Walks from the top bit down; the branches handle the top bit (serial input sdi), the middle
// bits, and bit 0 (which also drives sdo).
for (int i=k-1; i>=0; i--){
if (i==k-1){
mux mux1 = new mux();
// Instance names encode the bit and branch; for example i=3 in this branch gives G_3G1_mux.
mux1.setName(new StringBuffer("G_").append(i).append("G1_").append("mux").toString());
addHDLSim(mux1);
mux1.connectNet("d0",sdi);
mux1.connectNet("d1",getRipNet(pi,i));
mux1.connectNet("s0",l);
mux1.connectNet("o",getRipNet(din,i));
FMAP fmap = new FMAP();
fmap.setName(new StringBuffer("G_").append(i).append("G1_").append("fm").toString());
try {
fmap.setParam("rloc_x", rloc_x);
// Two bits share a placement row: with k=4, bits 3 and 2 get 3/2-3/2=0 and bits 1 and 0 get 1-0=1,
// plus rloc_y, while i%2 (1 for odd bits, 0 for even) picks the half of that row.
fmap.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fmap.setParam("f_or_g", i%2);
fmap.setParam("userpm", userpm);
fmap.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fmap);
fmap.connectNet("i1",sdi);
fmap.connectNet("i2",getRipNet(pi,i));
fmap.connectNet("i3",l);
fmap.connectNet("o",getRipNet(din,i));
FDCE fdce = new FDCE();
fdce.setName(new StringBuffer("G_").append(i).append("G1_").append("ff_out").toString());
try {
fdce.setParam("rloc_x", rloc_x);
fdce.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fdce.setParam("x_or_y", i%2);
fdce.setParam("userpm", userpm);
fdce.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fdce);
fdce.connectNet("d",getRipNet(din,i));
fdce.connectNet("c",c);
fdce.connectNet("ce",ce);
fdce.connectNet("clr",gnd);
fdce.connectNet("q",getRipNet(dout,i));
// po[i] is made the same net as the flip-flop output, so the parallel output reads the stage
// directly.
equateNets(po,i,dout,i);}

if (i>0 && i<k-1){
mux mux1 = new mux();
mux1.setName(new StringBuffer("G_").append(i).append("G2_").append("mux").toString());
addHDLSim(mux1);
// Middle stages take their serial input from the stage above, moving data one bit toward bit 0 on
// each shift.
mux1.connectNet("d0",getRipNet(dout,i+1));
mux1.connectNet("d1",getRipNet(pi,i));
mux1.connectNet("s0",l);
mux1.connectNet("o",getRipNet(din,i));
FMAP fmap = new FMAP();
fmap.setName(new StringBuffer("G_").append(i).append("G2_").append("fm").toString());
try {
fmap.setParam("rloc_x", rloc_x);
fmap.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fmap.setParam("f_or_g", i%2);
fmap.setParam("userpm", userpm);
fmap.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fmap);
fmap.connectNet("i1",getRipNet(dout,i+1));
fmap.connectNet("i2",getRipNet(pi,i));
fmap.connectNet("i3",l);
fmap.connectNet("o",getRipNet(din,i));
FDCE fdce = new FDCE();
fdce.setName(new StringBuffer("G_").append(i).append("G2_").append("ff_out").toString());
try {
fdce.setParam("rloc_x", rloc_x);
fdce.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fdce.setParam("x_or_y", i%2);
fdce.setParam("userpm", userpm);
fdce.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fdce);
fdce.connectNet("d",getRipNet(din,i));
fdce.connectNet("c",c);
fdce.connectNet("ce",ce);
fdce.connectNet("clr",gnd);
fdce.connectNet("q",getRipNet(dout,i));
equateNets(po,i,dout,i);}

if (i==0){
mux mux1 = new mux();
mux1.setName(new StringBuffer("G_").append(i).append("G3_").append("mux").toString());
addHDLSim(mux1);
mux1.connectNet("d0",getRipNet(dout,i+1));
mux1.connectNet("d1",getRipNet(pi,i));
mux1.connectNet("s0",l);
mux1.connectNet("o",getRipNet(din,i));
FMAP fmap = new FMAP();
fmap.setName(new StringBuffer("G_").append(i).append("G3_").append("fm").toString());
try {
fmap.setParam("rloc_x", rloc_x);
fmap.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fmap.setParam("f_or_g", i%2);
fmap.setParam("userpm", userpm);
fmap.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fmap);
fmap.connectNet("i1",getRipNet(dout,i+1));
fmap.connectNet("i2",getRipNet(pi,i));
fmap.connectNet("i3",l);
fmap.connectNet("o",getRipNet(din,i));
FDCE fdce = new FDCE();
fdce.setName(new StringBuffer("G_").append(i).append("G3_").append("ff_out").toString());
try {
fdce.setParam("rloc_x", rloc_x);
fdce.setParam("rloc_y", (k-1)/2-i/2+rloc_y);
fdce.setParam("x_or_y", i%2);
fdce.setParam("userpm", userpm);
fdce.setParam("huset", huset.toString());
} catch (Exception e) { e.printStackTrace(); }
addHDLSim(fdce);
fdce.connectNet("d",getRipNet(din,i));
fdce.connectNet("c",c);
fdce.connectNet("ce",ce);
fdce.connectNet("clr",gnd);
fdce.connectNet("q",getRipNet(dout,i));
// Bit 0 reaches po[0] through a BUF instead of being equated with it, while dout[0] itself is
// equated to sdo below.
BUF buf = new BUF();
buf.setName(new StringBuffer("G_").append(i).append("G3_").append("buf").toString());
addHDLSim(buf);
buf.connectNet("i",getRipNet(dout,i));
buf.connectNet("o",getRipNet(po,i));
equateNets(sdo,0,dout,i);}

}
}
/**
 * Hands a default-parameter instance (k=4) and the command-line arguments to TestChip.testXNF.
 */
public static void main(String [] args){ 
ellarel.ip.primitives.x4ke.TestChip.testXNF(new psc(), args);
}
}
