/*
 * Builds a serial delay chain of width one-bit stages as a netlist of primitives. A shared 4-bit
 * counter addresses the 16-entry RAMS16 of every stage. Each RAM's read output is registered in an
 * FDCE and buffered onto its bit of q. Data enters at sdi into bit 0 and each stage feeds the
 * next, so bit k's RAM takes x[k-1]. The constructor declares parameters and ports, setPortWidths
 * sizes q from width, and architectureBody reads them back and instantiates everything: bits i and
 * width-1-i share a row, an odd middle bit sits at the bottom row, and the counter sits above all
 * stages.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;

public class tsb16s extends HDLSim
{

/**
 * Registers the four parameters with their defaults and hides each from display, so width is
 * expected to be set by an enclosing design. A failure is printed, and the registrations after it
 * in the try block are skipped.
 */
public void addAllParams() {
try {
addParam("rloc_x",0);
setParamDisplayable("rloc_x",false) ;
addParam("rloc_y",0);
setParamDisplayable("rloc_y",false) ;
addParam("width",4);
setParamDisplayable("width",false) ;
addParam("huset","MOD");
setParamDisplayable("huset",false) ;
} catch (Exception e) {e.printStackTrace();}
}

/**
 * Parameters are added before ports so that setPortWidths can later read width to size q. The
 * inputs c, we, ce, reset and sdi and the output bus q form the external interface.
 */
public tsb16s(){
addAllParams();
addPort("c",0,1);
addPort("we",0,1);
addPort("ce",0,1);
addPort("reset",0,1);
addPort("sdi",0,1);
addPort("q",1,0);
}

/**
 * q must have exactly width bits, because architectureBody drives q bits 0 through width-1 with
 * one buffer each.
 */
public void setPortWidths() {
try {
setPortWidth("q",getParamInt("width"));
} catch (Exception e) {e.printStackTrace();}
}
  /**
   * Copies of the parameters and port nets, filled by architectureBody. If a lookup throws, the
   * field keeps its earlier value, which is 0 or null on a fresh instance.
   */
  int rloc_x;
  int rloc_y;
  int width;
  String huset = "";
  Net c;
  Net we;
  Net ce;
  Net reset;
  Net sdi;
  Net q;
  /**
   * cnt is the shared address bus, mout holds each stage's RAM output and x each stage's
   * registered output; mout and x are both width bits wide.
   */
  Net cnt;
  Net mout;
  Net x;
  Net gnd;
  /**
   * Row offset of the counter above rloc_y: one row per pair of bits, rounded up, which is one
   * past the highest stage row. For example, width 5 gives 3 and width 4 gives 2.
   */
  int counter_loc;

/**
 * Reads parameters and ports, creates the internal nets, then instantiates the counter and all
 * stages. q is indexed up to width-1, so setPortWidths must already have sized it.
 */
public void architectureBody(String arch){

try {
rloc_x = getParamInt("rloc_x");
rloc_y = getParamInt("rloc_y");
width = getParamInt("width");
huset = getParamString("huset");
c = getPortNet("c");
we = getPortNet("we");
ce = getPortNet("ce");
reset = getPortNet("reset");
sdi = getPortNet("sdi");
q = getPortNet("q");
} catch (Exception e) {e.printStackTrace();}

  // Bits 0..3 of this bus feed the a0..a3 inputs of every RAM, so all stages address the same one
  // of 16 locations at once.
  cnt = addNet("a",4);
  mout = addNet("mout",width - 1 + 1);
  x = addNet("x",width - 1 + 1);
  gnd = addNet("gnd",1);
  counter_loc = ((width + 1) / 2);
    // Tying gnd to ground holds every FDCE clear input at 0, so reset reaches only the counter and
    // never the registers.
    equateBuses(gnd,PowerNet.GND);

    {
      // reset, c and ce drive the counter, whose 4-bit cnt output addresses every RAM. It is
      // placed in column rloc_x at row rloc_y + counter_loc.
      cntre counter = new cntre();
counter.setName("counter");
try {
counter.setParam("width",4);
counter.setParam("rloc_col_origin",rloc_x);
counter.setParam("rloc_row_origin",(counter_loc + rloc_y));
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(counter);
      counter.connectNet("r",reset);
      counter.connectNet("c",c);
      counter.connectNet("ce",ce);
      counter.connectNet("cnt",cnt);
    }
// A width of 1 needs a single stage: sdi feeds the RAM, its output is registered into x[0] and
// buffered to q[0]. The loop below then runs zero times because width/2-1 is -1, and the odd-bit
// block is skipped by its width > 1 test.
if(width == 1){
    {
      RAMS16 one_rm16s = new RAMS16();
one_rm16s.setName("one_rm16s");
try {
one_rm16s.setParam("rloc_x",rloc_x);
one_rm16s.setParam("rloc_y",rloc_y);
// f_or_g is 0 here and 1 on the _s stages (x_or_y likewise on the FDCEs), which lets two stages
// share one rloc position.
one_rm16s.setParam("f_or_g",0);
one_rm16s.setParam("userpm",true);
one_rm16s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(one_rm16s);
      one_rm16s.connectNet("d",sdi);
      one_rm16s.connectNet("we",we);
      one_rm16s.connectNet("wclk",c);
      one_rm16s.connectNet("a0",getRipNet(cnt , 0));
      one_rm16s.connectNet("a1",getRipNet(cnt , 1));
      one_rm16s.connectNet("a2",getRipNet(cnt , 2));
      one_rm16s.connectNet("a3",getRipNet(cnt , 3));
      one_rm16s.connectNet("o",getRipNet(mout , 0));
    }

    {
      FDCE one_ff_out = new FDCE();
one_ff_out.setName("one_ff_out");
try {
one_ff_out.setParam("rloc_x",rloc_x);
one_ff_out.setParam("rloc_y",rloc_y);
one_ff_out.setParam("x_or_y",0);
one_ff_out.setParam("userpm",true);
one_ff_out.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(one_ff_out);
      one_ff_out.connectNet("d",getRipNet(mout , 0));
      one_ff_out.connectNet("c",c);
      one_ff_out.connectNet("ce",ce);
      one_ff_out.connectNet("clr",gnd);
      one_ff_out.connectNet("q",getRipNet(x , 0));
    }

    {
      BUF one_buf_out = new BUF();
one_buf_out.setName("one_buf_out");
      addHDLSim(one_buf_out);
      one_buf_out.connectNet("i",getRipNet(x , 0));
      one_buf_out.connectNet("o",getRipNet(q , 0));
    }

}

// Each pass i builds two stages sharing one row: bit i in slot 0 and its mirror bit width-1-i in
// slot 1. For width 4 the passes are i=0 (bits 0 and 3, row 1) and i=1 (bits 1 and 2, row 0).
for (int i = 0;i <= width / 2 - 1;i++) {
// Pass 0 holds the two ends of the chain: bit 0 is fed from sdi and bit width-1 from x[width-2].
if(i == 0){
    {
      RAMS16 G_lsb_rm16s = new RAMS16();
// Names carry the pass index, for example G_0lsb_rm16s, which keeps instance names distinct
// between passes.
G_lsb_rm16s.setName("G_" + i + "lsb_" + "rm16s");
try {
G_lsb_rm16s.setParam("rloc_x",rloc_x);
// (width-1)/2 equals the mid-stage formula (width+1)/2-i-1 at i=0, so pass 0 lands on the top
// stage row, for example row 2 for width 5.
G_lsb_rm16s.setParam("rloc_y",(width - 1) / 2 + rloc_y);
G_lsb_rm16s.setParam("f_or_g",0);
G_lsb_rm16s.setParam("userpm",true);
G_lsb_rm16s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_lsb_rm16s);
      G_lsb_rm16s.connectNet("d",sdi);
      G_lsb_rm16s.connectNet("we",we);
      G_lsb_rm16s.connectNet("wclk",c);
      G_lsb_rm16s.connectNet("a0",getRipNet(cnt , 0));
      G_lsb_rm16s.connectNet("a1",getRipNet(cnt , 1));
      G_lsb_rm16s.connectNet("a2",getRipNet(cnt , 2));
      G_lsb_rm16s.connectNet("a3",getRipNet(cnt , 3));
      G_lsb_rm16s.connectNet("o",getRipNet(mout , 0));
    }

    {
      FDCE G_lsb_ff_out = new FDCE();
G_lsb_ff_out.setName("G_" + i + "lsb_" + "ff_out");
try {
G_lsb_ff_out.setParam("rloc_x",rloc_x);
G_lsb_ff_out.setParam("rloc_y",(width - 1) / 2 + rloc_y);
G_lsb_ff_out.setParam("x_or_y",0);
G_lsb_ff_out.setParam("userpm",true);
G_lsb_ff_out.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_lsb_ff_out);
      G_lsb_ff_out.connectNet("d",getRipNet(mout , 0));
      G_lsb_ff_out.connectNet("c",c);
      G_lsb_ff_out.connectNet("ce",ce);
      G_lsb_ff_out.connectNet("clr",gnd);
      G_lsb_ff_out.connectNet("q",getRipNet(x , 0));
    }

    {
      BUF G_lsb_buf_out = new BUF();
G_lsb_buf_out.setName("G_" + i + "lsb_" + "buf_out");
      addHDLSim(G_lsb_buf_out);
      G_lsb_buf_out.connectNet("i",getRipNet(x , 0));
      G_lsb_buf_out.connectNet("o",getRipNet(q , 0));
    }

    {
      RAMS16 G_lsb_rm16s_s = new RAMS16();
G_lsb_rm16s_s.setName("G_" + i + "lsb_" + "rm16s_s");
try {
G_lsb_rm16s_s.setParam("rloc_x",rloc_x);
G_lsb_rm16s_s.setParam("rloc_y",(width - 1) / 2 + rloc_y);
G_lsb_rm16s_s.setParam("f_or_g",1);
G_lsb_rm16s_s.setParam("userpm",true);
G_lsb_rm16s_s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_lsb_rm16s_s);
      // Bit width-1 takes x[width-2]. For width 2 that is x[0], built in this same pass; for width
      // 3 it is the odd middle stage; for width 4 it is bit 2, built in pass 1.
      G_lsb_rm16s_s.connectNet("d",getRipNet(x , width - 2));
      G_lsb_rm16s_s.connectNet("we",we);
      G_lsb_rm16s_s.connectNet("wclk",c);
      G_lsb_rm16s_s.connectNet("a0",getRipNet(cnt , 0));
      G_lsb_rm16s_s.connectNet("a1",getRipNet(cnt , 1));
      G_lsb_rm16s_s.connectNet("a2",getRipNet(cnt , 2));
      G_lsb_rm16s_s.connectNet("a3",getRipNet(cnt , 3));
      G_lsb_rm16s_s.connectNet("o",getRipNet(mout , width - 1));
    }

    {
      FDCE G_lsb_ff_out_s = new FDCE();
G_lsb_ff_out_s.setName("G_" + i + "lsb_" + "ff_out_s");
try {
G_lsb_ff_out_s.setParam("rloc_x",rloc_x);
G_lsb_ff_out_s.setParam("rloc_y",(width - 1) / 2 + rloc_y);
G_lsb_ff_out_s.setParam("x_or_y",1);
G_lsb_ff_out_s.setParam("userpm",true);
G_lsb_ff_out_s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_lsb_ff_out_s);
      G_lsb_ff_out_s.connectNet("d",getRipNet(mout , width - 1));
      G_lsb_ff_out_s.connectNet("c",c);
      G_lsb_ff_out_s.connectNet("ce",ce);
      G_lsb_ff_out_s.connectNet("clr",gnd);
      G_lsb_ff_out_s.connectNet("q",getRipNet(x , width - 1));
    }

    {
      BUF G_lsb_buf_out_s = new BUF();
G_lsb_buf_out_s.setName("G_" + i + "lsb_" + "buf_out_s");
      addHDLSim(G_lsb_buf_out_s);
      G_lsb_buf_out_s.connectNet("i",getRipNet(x , width - 1));
      G_lsb_buf_out_s.connectNet("o",getRipNet(q , width - 1));
    }

}
// Later passes extend the chain from both ends inward: bit i takes x[i-1] and bit width-i-1 takes
// x[width-i-2]. For width 5, pass 1 places bits 1 and 3 in row 1, with bit 3 fed from x[2], the
// odd middle bit.
if(!(i <= 0)){
    {
      RAMS16 G_mid_rm16s = new RAMS16();
G_mid_rm16s.setName("G_" + i + "mid_" + "rm16s");
try {
G_mid_rm16s.setParam("rloc_x",rloc_x);
// Rows count down from (width+1)/2-1 at pass 0; for example, width 6 gives rows 2, 1 and 0 for
// passes 0, 1 and 2.
G_mid_rm16s.setParam("rloc_y",(width + 1) / 2 - i - 1 + rloc_y);
G_mid_rm16s.setParam("f_or_g",0);
G_mid_rm16s.setParam("userpm",true);
G_mid_rm16s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_mid_rm16s);
      G_mid_rm16s.connectNet("d",getRipNet(x , i - 1));
      G_mid_rm16s.connectNet("we",we);
      G_mid_rm16s.connectNet("wclk",c);
      G_mid_rm16s.connectNet("a0",getRipNet(cnt , 0));
      G_mid_rm16s.connectNet("a1",getRipNet(cnt , 1));
      G_mid_rm16s.connectNet("a2",getRipNet(cnt , 2));
      G_mid_rm16s.connectNet("a3",getRipNet(cnt , 3));
      G_mid_rm16s.connectNet("o",getRipNet(mout , i));
    }

    {
      FDCE G_mid_ff_out = new FDCE();
G_mid_ff_out.setName("G_" + i + "mid_" + "ff_out");
try {
G_mid_ff_out.setParam("rloc_x",rloc_x);
G_mid_ff_out.setParam("rloc_y",(width + 1) / 2 - i - 1 + rloc_y);
G_mid_ff_out.setParam("x_or_y",0);
G_mid_ff_out.setParam("userpm",true);
G_mid_ff_out.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_mid_ff_out);
      G_mid_ff_out.connectNet("d",getRipNet(mout , i));
      G_mid_ff_out.connectNet("c",c);
      G_mid_ff_out.connectNet("ce",ce);
      G_mid_ff_out.connectNet("clr",gnd);
      G_mid_ff_out.connectNet("q",getRipNet(x , i));
    }

    {
      BUF G_mid_buf_out = new BUF();
G_mid_buf_out.setName("G_" + i + "mid_" + "buf_out");
      addHDLSim(G_mid_buf_out);
      G_mid_buf_out.connectNet("i",getRipNet(x , i));
      G_mid_buf_out.connectNet("o",getRipNet(q , i));
    }

    {
      RAMS16 G_mid_rm16s_s = new RAMS16();
G_mid_rm16s_s.setName("G_" + i + "mid_" + "rm16s_s");
try {
G_mid_rm16s_s.setParam("rloc_x",rloc_x);
G_mid_rm16s_s.setParam("rloc_y",(width + 1) / 2 - i - 1 + rloc_y);
G_mid_rm16s_s.setParam("f_or_g",1);
G_mid_rm16s_s.setParam("userpm",true);
G_mid_rm16s_s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_mid_rm16s_s);
      G_mid_rm16s_s.connectNet("d",getRipNet(x , width - i - 2));
      G_mid_rm16s_s.connectNet("we",we);
      G_mid_rm16s_s.connectNet("wclk",c);
      G_mid_rm16s_s.connectNet("a0",getRipNet(cnt , 0));
      G_mid_rm16s_s.connectNet("a1",getRipNet(cnt , 1));
      G_mid_rm16s_s.connectNet("a2",getRipNet(cnt , 2));
      G_mid_rm16s_s.connectNet("a3",getRipNet(cnt , 3));
      G_mid_rm16s_s.connectNet("o",getRipNet(mout , width - i - 1));
    }

    {
      FDCE G_mid_ff_out_s = new FDCE();
G_mid_ff_out_s.setName("G_" + i + "mid_" + "ff_out_s");
try {
G_mid_ff_out_s.setParam("rloc_x",rloc_x);
G_mid_ff_out_s.setParam("rloc_y",(width + 1) / 2 - i - 1 + rloc_y);
G_mid_ff_out_s.setParam("x_or_y",1);
G_mid_ff_out_s.setParam("userpm",true);
G_mid_ff_out_s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(G_mid_ff_out_s);
      G_mid_ff_out_s.connectNet("d",getRipNet(mout , width - i - 1));
      G_mid_ff_out_s.connectNet("c",c);
      G_mid_ff_out_s.connectNet("ce",ce);
      G_mid_ff_out_s.connectNet("clr",gnd);
      G_mid_ff_out_s.connectNet("q",getRipNet(x , width - i - 1));
    }

    {
      BUF G_mid_buf_out_s = new BUF();
G_mid_buf_out_s.setName("G_" + i + "mid_" + "buf_out_s");
      addHDLSim(G_mid_buf_out_s);
      G_mid_buf_out_s.connectNet("i",getRipNet(x , width - i - 1));
      G_mid_buf_out_s.connectNet("o",getRipNet(q , width - i - 1));
    }

}
}
// An odd width above 1 leaves bit width/2 unpaired. It goes in row rloc_y below all pairs and
// links the two halves: it takes x[width/2-1] and feeds bit width/2+1. For width 5 that is bit 2,
// fed from x[1] and feeding bit 3.
if(((width % 2 > 0))&&((width > 1))){
    {
      RAMS16 odd_rm16s = new RAMS16();
odd_rm16s.setName("odd_rm16s");
try {
odd_rm16s.setParam("rloc_x",rloc_x);
odd_rm16s.setParam("rloc_y",rloc_y);
odd_rm16s.setParam("f_or_g",0);
odd_rm16s.setParam("userpm",true);
odd_rm16s.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(odd_rm16s);
      odd_rm16s.connectNet("d",getRipNet(x , width / 2 - 1));
      odd_rm16s.connectNet("we",we);
      odd_rm16s.connectNet("wclk",c);
      odd_rm16s.connectNet("a0",getRipNet(cnt , 0));
      odd_rm16s.connectNet("a1",getRipNet(cnt , 1));
      odd_rm16s.connectNet("a2",getRipNet(cnt , 2));
      odd_rm16s.connectNet("a3",getRipNet(cnt , 3));
      odd_rm16s.connectNet("o",getRipNet(mout , width / 2));
    }

    {
      FDCE odd_ff_out = new FDCE();
odd_ff_out.setName("odd_ff_out");
try {
odd_ff_out.setParam("rloc_x",rloc_x);
odd_ff_out.setParam("rloc_y",rloc_y);
odd_ff_out.setParam("x_or_y",0);
odd_ff_out.setParam("userpm",true);
odd_ff_out.setParam("huset",huset.toString());
} catch (Exception e) {e.printStackTrace();}
      addHDLSim(odd_ff_out);
      odd_ff_out.connectNet("d",getRipNet(mout , width / 2));
      odd_ff_out.connectNet("c",c);
      odd_ff_out.connectNet("ce",ce);
      odd_ff_out.connectNet("clr",gnd);
      odd_ff_out.connectNet("q",getRipNet(x , width / 2));
    }

    {
      BUF odd_buf_out = new BUF();
odd_buf_out.setName("odd_buf_out");
      addHDLSim(odd_buf_out);
      odd_buf_out.connectNet("i",getRipNet(x , width / 2));
      odd_buf_out.connectNet("o",getRipNet(q , width / 2));
    }

}
}

/**
 * Hands a new instance and the command-line arguments to TestChip.testXNF.
 */
public static void main(String args[]) {
TestChip.testXNF(new tsb16s(),args);
}
}
