/*
 * Builds the gate logic for the single-bit output mop from op, eql, lrw and clr, with a masked or
 * unmasked form chosen by mask_enable (default true). Masked, mop = clr OR (op AND NOT(t AND
 * eql)), where t is lrw inverted when r_or_w is false and lrw itself when it is true. Unmasked,
 * mop = op OR clr. In each form an FMAP given the same inputs and the placement parameters drives
 * the same final net as the last gate. architectureBody reads the parameters and ports, so they
 * must be set before it runs.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

public class dpram_rw_masking extends HDLSim {
  Net op;
  Net eql;
  Net lrw;
  Net clr;
  Net mop;
  int rloc_x;
  int rloc_y;
  int f_or_g;
  boolean r_or_w;
  boolean mask_enable;
  boolean userpm = false;
  String huset = "";

  public void addAllParams(){
    try{
      ((ParametricSim)this).addParam("rloc_x", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_x", false);

      ((ParametricSim)this).addParam("rloc_y", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_y", false);

      ((ParametricSim)this).addParam("f_or_g", 2);
      ((ParametricSim)this).setParamDisplayable("f_or_g", false);

      ((ParametricSim)this).addParam("r_or_w", false);
      ((ParametricSim)this).setParamDisplayable("r_or_w", false);

      ((ParametricSim)this).addParam("mask_enable", true);
      ((ParametricSim)this).setParamDisplayable("mask_enable", false);

      ((ParametricSim)this).addParam("userpm", false);
      ((ParametricSim)this).setParamDisplayable("userpm", false);

      ((ParametricSim)this).addParam("huset", "MOD");
      ((ParametricSim)this).setParamDisplayable("huset", false);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public dpram_rw_masking() {
    addAllParams();
    addPort("op", 0, 1);
    addPort("eql", 0, 1);
    addPort("lrw", 0, 1);
    addPort("clr", 0, 1);
    addPort("mop", 1, 1);
  }

  public void setPortWidths() {
  }

  public void architectureBody(String arch) {
    try{
      rloc_x = ((ParametricSim)this).getParamInt("rloc_x");
      rloc_y = ((ParametricSim)this).getParamInt("rloc_y");
      f_or_g = ((ParametricSim)this).getParamInt("f_or_g");
      r_or_w = ((ParametricSim)this).getParamBoolean("r_or_w");
      mask_enable = ((ParametricSim)this).getParamBoolean("mask_enable");
      userpm = ((ParametricSim)this).getParamBoolean("userpm");
      huset = ((ParametricSim)this).getParamString("huset");

      op = getPortNet("op");
      eql = getPortNet("eql");
      lrw = getPortNet("lrw");
      clr = getPortNet("clr");
      mop = getPortNet("mop");

    }
    catch (Exception ex){
      ex.printStackTrace();
    }

    // The four bits of temps are the stages of the masked chain: bit 0 is the selected lrw, bit 1
    // is its AND with eql, bit 2 is op after masking, and bit 3 is that result ORed with clr.
    if(mask_enable){
      Net temps_net=addNet("temps",4);
      Net f_or_e_net=addNet("f_or_e",1);

      // With r_or_w false, an inverter gives temps[0] = NOT lrw; with r_or_w true, lrw is
      // connected straight to temps[0] with no gate.
      if(r_or_w==false){
        INV inv4 = new INV();
        inv4.setName("maskd_f1_f2");
        addHDLSim(inv4);
        inv4.connectNet("i", lrw);
        inv4.connectNet("o", getRipNet(temps_net,0));
      }
      if(r_or_w==true){
        equateNets(temps_net,0,lrw,0);
      }
      // Example with r_or_w false, lrw = 0 and eql = 1: temps[0] = 1 and temps[1] = 1, so f_or_e =
      // 0 blocks op and mop follows clr alone.
      AND and6 = new AND();
      and6.setName("maskd_f4");
      addHDLSim(and6);
      and6.connectNet("i0", getRipNet(temps_net,0));
      and6.connectNet("i1", eql);
      and6.connectNet("o", getRipNet(temps_net,1));

      INV inv8 = new INV();
      inv8.setName("maskd_f5");
      addHDLSim(inv8);
      inv8.connectNet("i", getRipNet(temps_net,1));
      inv8.connectNet("o", f_or_e_net);

      // If instead lrw = 1 (with r_or_w false), temps[0] = 0 and f_or_e = 1, so op passes through
      // to temps[2] unchanged.
      AND and10 = new AND();
      and10.setName("maskd_maskd");
      addHDLSim(and10);
      and10.connectNet("i0", f_or_e_net);
      and10.connectNet("i1", op);
      and10.connectNet("o", getRipNet(temps_net,2));

      // clr is ORed in after the mask, so a high clr drives mop high whatever op, eql and lrw are.
      OR or12 = new OR();
      or12.setName("maskd_clrd");
      addHDLSim(or12);
      or12.connectNet("i0", getRipNet(temps_net,2));
      or12.connectNet("i1", clr);
      or12.connectNet("o", getRipNet(temps_net,3));

      // This FMAP takes all four inputs op, clr, eql and lrw and drives temps[3], the same bit as
      // the OR.
      FMAP fmap1 = new FMAP();
      fmap1.setName("maskd_ufm4");
      try {
        ((ParametricSim)fmap1).setParam("rloc_x", rloc_x);
        ((ParametricSim)fmap1).setParam("rloc_y", rloc_y);
        ((ParametricSim)fmap1).setParam("f_or_g", f_or_g);
        ((ParametricSim)fmap1).setParam("userpm", userpm);
        ((ParametricSim)fmap1).setParam("huset", huset.toString());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      addHDLSim(fmap1);
      fmap1.connectNet("i1", op);
      fmap1.connectNet("i2", clr);
      fmap1.connectNet("i3", eql);
      fmap1.connectNet("i4", lrw);
      fmap1.connectNet("o", getRipNet(temps_net,3));

      // mop is bit 3 of temps, so the output equals the last stage of the chain.
      equateNets(mop,0,temps_net,3);
    }
    // In the unmasked form eql, lrw and r_or_w are not used, and mop = op OR clr through the
    // single-bit net tmp.
    if(mask_enable==false){
      Net tmp_net=addNet("tmp",1);
      OR or7 = new OR();
      or7.setName("unmaskd_clrd");
      addHDLSim(or7);
      or7.connectNet("i0", op);
      or7.connectNet("i1", clr);
      or7.connectNet("o", tmp_net);

      // This FMAP gets only op and clr, matching the two inputs of the OR that also drives tmp.
      FMAP fmap0 = new FMAP();
      fmap0.setName("unmaskd_ufm2");
      try {
        ((ParametricSim)fmap0).setParam("rloc_x", rloc_x);
        ((ParametricSim)fmap0).setParam("rloc_y", rloc_y);
        ((ParametricSim)fmap0).setParam("f_or_g", f_or_g);
        ((ParametricSim)fmap0).setParam("userpm", userpm);
        ((ParametricSim)fmap0).setParam("huset", huset.toString());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      addHDLSim(fmap0);
      fmap0.connectNet("i1", op);
      fmap0.connectNet("i2", clr);
      fmap0.connectNet("o", tmp_net);
      equateBuses(mop,tmp_net);
    }

  }

  public static void main(String[] args) {
    TestChip.testXNF(new dpram_rw_masking(), args);
  }
}
