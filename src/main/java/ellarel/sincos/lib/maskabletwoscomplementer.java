/*
 * Builds a placed gate-level netlist for a registered, maskable two's complementer out of library
 * cells. The constructor declares parameters and ports, setPortWidths sizes din and dout from
 * bitwidth, and architectureBody reads those parameters and instantiates the cells: bit 0 first,
 * then a loop over the middle bits, then the top bit. Each bit's masked value feeds a register
 * clocked by c, while the ocarry net, filled two bits per carry cell, supplies what each higher
 * bit is XORed with. Placement puts two bits per row, counting down from the highest row to
 * rloc_y.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

/**
* Takes the two's complement of din when ctrl is 1 (passes it through when ctrl is 0),
* forces the result to zero when mask is 1 and registers it on dout, clocked by c.
* din is bitwidth-1 bits wide, dout is bitwidth bits wide.
*/
public class maskabletwoscomplementer extends HDLSim {

  //parameters
  int rloc_x;
  int rloc_y;
  /**
   * Width of dout; din is one bit narrower. A value of 2 gives the middle-bit loop no iterations.
   */
  int bitwidth;
  String huset="";

  //ports
  Net mask;
  Net ctrl;
  Net din;
  Net dout;
  Net c;

  //internal nets
  Net masked;
  Net notmask;
  Net ocarry;
  Net muxed;
  Net twocomp;

  public
  void addAllParams()
  {try
  {
    this.addParam("rloc_x", 0);
    this.setParamDisplayable("rloc_x", false);
    this.addParam("rloc_y", 0);
    this.setParamDisplayable("rloc_y", false);
    this.addParam("bitwidth",4);
    this.setParamDisplayable("bitwidth", false);
    this.addParam("huset","MOD");
    this.setParamDisplayable("huset", false);
  } catch (Exception _e) {_e.printStackTrace();}
  }

  public maskabletwoscomplementer()
  {
    addAllParams();
    addPort("mask", 0, 1);
    addPort("ctrl", 0, 1);
    addPort("din", 0, 0);
    addPort("dout", 1, 0);
    addPort("c", 0, 1);
  }

  public void setPortWidths()
  {try{
    // bitwidth-2+1 equals bitwidth-1, so with the default of 4, din gets 3 bits and dout gets 4;
    // the top output bit comes from the final carry rather than from din.
    setPortWidth("din", getParamInt("bitwidth")-2+1);
    setPortWidth("dout", getParamInt("bitwidth"));
  } catch (Exception _e) {_e.printStackTrace();}
  }

  public
  void architectureBody (String archname)
  {

    // Reads parameters and port nets into fields before any cell is built; an exception is only
    // printed, so building continues with whatever the fields hold.
    try {
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      bitwidth = getParamInt("bitwidth");
      huset = getParamString("huset");
      mask = getPortNet("mask");
      ctrl = getPortNet("ctrl");
      din = getPortNet("din");
      dout = getPortNet("dout");
      c = getPortNet("c");
    } catch (Exception _e) {_e.printStackTrace();}

    // All five internal nets are bitwidth wide so that index i in each refers to the same output
    // bit, even though din has no bit at index bitwidth-1.
    masked = addNet("masked", bitwidth-1+1);
    notmask = addNet("notmask", bitwidth-1+1);
    ocarry = addNet("ocarry", bitwidth-1+1);
    muxed = addNet("muxed", bitwidth-1+1);
    twocomp = addNet("twocomp", bitwidth-1+1);

    // Bit 0 needs no carry, because negating a number never changes its lowest bit, so its path is
    // din[0] gated by the inverted mask.
    FDCE lreg = new FDCE();
    lreg.setName("lreg");
    try{
     lreg.setParam("rloc_x", rloc_x);
     // The top row is rloc_y + bitwidth%2 + (bitwidth-2)/2, with two bits per row: bitwidth 4
     // gives rloc_y+1 and bitwidth 5 gives rloc_y+2.
     lreg.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2);
     lreg.setParam("x_or_y", 0);
     lreg.setParam("userpm", true);
     lreg.setParam("huset",huset.toString());
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(lreg);
    lreg.connectNet("d", getRipNet(masked, 0));
    lreg.connectNet("q", getRipNet(dout, 0));
    lreg.connectNet("c", c);

    FMAP lmap = new FMAP();
    lmap.setName("lmap");
    try{
     lmap.setParam("rloc_x", rloc_x);
     lmap.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2);
     lmap.setParam("f_or_g", 0);
     lmap.setParam("userpm", true);
     lmap.setParam("huset",huset.toString());
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(lmap);
    lmap.connectNet("i1", getRipNet(din, 0));
    lmap.connectNet("i2", mask);
    lmap.connectNet("o", getRipNet(masked, 0));

    INV linv = new INV();
    linv.setName("linv");
    addHDLSim(linv);
    linv.connectNet("i", mask);
    linv.connectNet("o", getRipNet(notmask, 0));

    AND lmask = new AND();
    lmask.setName("lmask");
    addHDLSim(lmask);
    lmask.connectNet("i0", getRipNet(notmask, 0));
    lmask.connectNet("i1", getRipNet(din, 0));
    lmask.connectNet("o", getRipNet(masked, 0));

    // Starts the carry chain from din[0] and din[1], writing ocarry[1] and ocarry[2], which bits 1
    // and 2 read.
    dec_fg_0 lcarry = new dec_fg_0();
    lcarry.setName("lcarry");
    try{
     lcarry.setParam("rloc_x", rloc_x);
     lcarry.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2);
     lcarry.setParam("huset", huset.toString());
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(lcarry);
    lcarry.connectNet("a0", getRipNet(din, 0));
    lcarry.connectNet("a1", getRipNet(din, 1));
    lcarry.connectNet("cout", getRipNet(ocarry, 2));
    lcarry.connectNet("cout0", getRipNet(ocarry, 1));

    // For each middle bit i from 1 to bitwidth-2, twocomp[i] = din[i] XOR ocarry[i], the mux picks
    // din[i] or twocomp[i] by ctrl, and the AND with notmask[i] forces the bit to 0 when mask is
    // 1.
    for(int i = 1; i<= bitwidth-2; i++){
      FDCE carrychain_reg = new FDCE();
      carrychain_reg.setName(new StringBuffer().append("carrychain_").append(i).append("reg").toString());
      try{
       carrychain_reg.setParam("rloc_x", rloc_x);
       // Bit i sits i/2 rows below the top row, in slot i%2; with bitwidth 5, bit 1 lands on row
       // rloc_y+2 slot 1 and bit 2 on row rloc_y+1 slot 0.
       carrychain_reg.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2-i/2);
       carrychain_reg.setParam("x_or_y", i%2);
       carrychain_reg.setParam("userpm", true);
       carrychain_reg.setParam("huset", huset.toString());
      } catch (Exception _e) {_e.printStackTrace();}
      addHDLSim(carrychain_reg);
      carrychain_reg.connectNet("d", getRipNet(masked, i));
      carrychain_reg.connectNet("q", getRipNet(dout, i));
      carrychain_reg.connectNet("c", c);

      FMAP carrychain_map = new FMAP();
      carrychain_map.setName(new StringBuffer().append("carrychain_").append(i).append("mapp").toString());
      try{
       carrychain_map.setParam("rloc_x", rloc_x);
       carrychain_map.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2-i/2);
       carrychain_map.setParam("f_or_g", i%2);
       carrychain_map.setParam("userpm", true);
       carrychain_map.setParam("huset", huset.toString());
      } catch (Exception _e) {_e.printStackTrace();}
      addHDLSim(carrychain_map);
      // The mapping cell gets the same inputs the gate logic below uses: the bit's carry, ctrl,
      // the data bit and mask.
      carrychain_map.connectNet("i1", getRipNet(ocarry, i));
      carrychain_map.connectNet("i2", ctrl);
      carrychain_map.connectNet("i3", getRipNet(din, i));
      carrychain_map.connectNet("i4", mask);
      carrychain_map.connectNet("o", getRipNet(masked, i));

      INV carrychain_comp = new INV();
      carrychain_comp.setName(new StringBuffer().append("carrychain_").append(i).append("comp").toString());
      addHDLSim(carrychain_comp);
      carrychain_comp.connectNet("i", mask);
      carrychain_comp.connectNet("o", getRipNet(notmask, i));

      AND carrychain_mask_gate = new AND();
      carrychain_mask_gate.setName(new StringBuffer().append("carrychain_").append(i).append("mask_gate").toString());
      addHDLSim(carrychain_mask_gate);
      carrychain_mask_gate.connectNet("i0", getRipNet(notmask, i));
      carrychain_mask_gate.connectNet("i1", getRipNet(muxed, i));
      carrychain_mask_gate.connectNet("o", getRipNet(masked, i));

      mux carrychain_mux = new mux();
      carrychain_mux.setName(new StringBuffer().append("carrychain_").append(i).append("mux").toString());
      addHDLSim(carrychain_mux);
      carrychain_mux.connectNet("d0", getRipNet(din, i));
      carrychain_mux.connectNet("d1", getRipNet(twocomp, i));
      carrychain_mux.connectNet("s0", ctrl);
      carrychain_mux.connectNet("o", getRipNet(muxed, i));

      XOR carrychain_xor = new XOR();
      carrychain_xor.setName(new StringBuffer().append("carrychain_").append(i).append("tcompl").toString());
      addHDLSim(carrychain_xor);
      carrychain_xor.connectNet("i0", getRipNet(din, i));
      carrychain_xor.connectNet("i1", getRipNet(ocarry, i));
      carrychain_xor.connectNet("o", getRipNet(twocomp, i));

      // Each carry cell covers two bits, so one is added at every even i, reading ocarry[i] and
      // writing ocarry[i+1] and ocarry[i+2]; the bound i < bitwidth-2 leaves the last carry to the
      // tail cell, e.g. bitwidth 6 adds only the cell at i=2, writing ocarry[3] and ocarry[4].
      if(i%2 == 0 && i < bitwidth-2){
        dec_fg_ci carrychain_carrys = new dec_fg_ci();
        carrychain_carrys.setName(new StringBuffer().append("carrychain_").append(i)
	                .append("carrys_").append("carry").toString());
        try{
         carrychain_carrys.setParam("rloc_x", rloc_x);
         carrychain_carrys.setParam("rloc_y", rloc_y+bitwidth%2+(bitwidth-2)/2-i/2);
         carrychain_carrys.setParam("huset", huset.toString());
        } catch (Exception _e) {_e.printStackTrace();}
        addHDLSim(carrychain_carrys);
        carrychain_carrys.connectNet("a0", getRipNet(din, i));
        carrychain_carrys.connectNet("a1", getRipNet(din, i+1));
        carrychain_carrys.connectNet("cin", getRipNet(ocarry, i));
        carrychain_carrys.connectNet("cout", getRipNet(ocarry, i+2));
        carrychain_carrys.connectNet("cout0", getRipNet(ocarry, i+1));
      }

    }

    // The top bit has no din input; it is placed on row rloc_y in slot (bitwidth-1)%2.
    FDCE treg = new FDCE();
    treg.setName("treg");
    try{
     treg.setParam("rloc_x", rloc_x);
     treg.setParam("rloc_y", rloc_y);
     treg.setParam("x_or_y", (bitwidth-1)%2);
     treg.setParam("userpm", true);
     treg.setParam("huset", huset.toString());
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(treg);
    treg.connectNet("d", getRipNet(masked, bitwidth-1));
    treg.connectNet("q", getRipNet(dout, bitwidth-1));
    treg.connectNet("c", c);

    FMAP tmapp = new FMAP();
    tmapp.setName("tmapp");
    try{
     tmapp.setParam("rloc_x", rloc_x);
     tmapp.setParam("rloc_y", rloc_y);
     tmapp.setParam("f_or_g", (bitwidth-1)%2);
     tmapp.setParam("userpm", true);
     tmapp.setParam("huset", huset.toString());
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(tmapp);
    tmapp.connectNet("i1", getRipNet(ocarry, bitwidth-1));
    tmapp.connectNet("i2", ctrl);
    tmapp.connectNet("i3", mask);
    tmapp.connectNet("o", getRipNet(masked, bitwidth-1));

    INV tcomp = new INV();
    tcomp.setName("tcomp");
    addHDLSim(tcomp);
    tcomp.connectNet("i", mask);
    tcomp.connectNet("o", getRipNet(notmask, bitwidth-1));

    AND tmask = new AND();
    tmask.setName("tmask");
    addHDLSim(tmask);
    tmask.connectNet("i0", getRipNet(notmask, bitwidth-1));
    tmask.connectNet("i1", getRipNet(muxed, bitwidth-1));
    tmask.connectNet("o", getRipNet(masked, bitwidth-1));

    // An AND acts as the top bit's selector: muxed[bitwidth-1] is ocarry[bitwidth-1] when ctrl is
    // 1 and 0 when ctrl is 0, so pass-through zero-extends din.
    AND tmux = new AND();
    tmux.setName("tmux");
    addHDLSim(tmux);
    tmux.connectNet("i0", getRipNet(ocarry, bitwidth-1));
    tmux.connectNet("i1", ctrl);
    tmux.connectNet("o", getRipNet(muxed, bitwidth-1));

    // For even widths this cell reads din[bitwidth-2] and ocarry[bitwidth-2] and writes
    // ocarry[bitwidth-1]; with bitwidth 4 that is din[2] and ocarry[2] into ocarry[3].
    if(bitwidth%2==0){
      dec_f_ci tcarry = new dec_f_ci();
      tcarry.setName("evenwidth_tcarry");
      try{
        tcarry.setParam("rloc_x", rloc_x);
        tcarry.setParam("rloc_y", rloc_y);
        tcarry.setParam("huset", huset.toString());
      } catch (Exception _e) {_e.printStackTrace();}
      addHDLSim(tcarry);
      tcarry.connectNet("a0", getRipNet(din, bitwidth-2));
      tcarry.connectNet("cin", getRipNet(ocarry, bitwidth-2));
      tcarry.connectNet("cout0", getRipNet(ocarry, bitwidth-1));
    }
    // For odd widths the loop's last carry cell already wrote ocarry[bitwidth-1] (bitwidth 5: the
    // cell at i=2 writes ocarry[4]), so this cell only reads it.
    if(bitwidth%2==1){
      examine_ci tcarry = new examine_ci();
      tcarry.setName("oddwidth_tcarry");
      try{
        tcarry.setParam("rloc_x", rloc_x);
        tcarry.setParam("rloc_y", rloc_y);
        tcarry.setParam("huset", huset.toString());
      } catch (Exception _e) {_e.printStackTrace();}
      addHDLSim(tcarry);
      tcarry.connectNet("cin", getRipNet(ocarry, bitwidth-1));
    }

  }

  /**
   * Runs TestChip.testXNF on a fresh instance with the command-line arguments.
   */
  public static void main (String [] _args) {

    TestChip.testXNF(new maskabletwoscomplementer(), _args);
  }
}
