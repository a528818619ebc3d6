/*
 * Chooses how to realize a 16x1 ROM from the initval parameter: the constructor declares the
 * parameters and single-bit ports, and architectureBody, working from the parameter values, either
 * ties o to a power net or builds one ROM16 cell wired to the four address inputs.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.ROM16;

public class rom16_1 extends HDLSim {

//  16x1 read only memory with a 4-bit address and a 1-bit output.
//  All-zero contents tie the output to GND, all-one contents tie it
//  to VCC; any other contents are placed in a ROM16 primitive.

  //parameters
  int rloc_x;
  int rloc_y;
  int bel;
  int initval;
  String huset="";

  //ports
  Net a0;
  Net a1;
  Net a2;
  Net a3;
  Net  o;
  

  public
  void addAllParams()
  {try
  {
    this.addParam("rloc_x", 0);
    this.setParamDisplayable("rloc_x", false);
    this.addParam("rloc_y", 0);
    this.setParamDisplayable("rloc_y", false);
    this.addParam("bel",0);
    this.setParamDisplayable("bel", false);
    // initval holds the 16 contents bits; 0 and 65535 are the all-zero and all-one patterns.
    this.addParam("initval",0);
    this.setParamDisplayable("initval", false);
    this.addParam("huset","MOD");
    this.setParamDisplayable("huset", false);
  } catch (Exception _e) {_e.printStackTrace();}
  }

  public rom16_1()
  {
    addAllParams();
    addPort("a0", 0, 1);
    addPort("a1", 0, 1);
    addPort("a2", 0, 1);
    addPort("a3", 0, 1);
    addPort("o", 1, 1);
  }

  public void setPortWidths()
  {
  }

  public
  void architectureBody (String archname)
  {
    // A failed lookup is only printed, and building continues with the field's current value.
    try {
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      bel = getParamInt("bel");
      initval = getParamInt("initval");
      huset = getParamString("huset");
      a0 = getPortNet("a0");
      a1 = getPortNet("a1");
      a2 = getPortNet("a2");
      a3 = getPortNet("a3");
      o = getPortNet("o");
    } catch (Exception _e) {_e.printStackTrace();}

    final int xzero = 0;
    // 65535 has all 16 bits set, the largest value 16 contents bits can hold.
    final int xone = 65535;



    if(initval == xzero)
      equateBuses(o, PowerNet.GND);

    if(initval == xone)
      equateBuses(o, PowerNet.VCC);

  // Only values strictly between the two go to the ROM16; a negative initval or one above 65535
  // matches none of the three branches, so nothing is connected to o.
  if((initval>xzero)&&(initval<xone)){
    ROM16 mix_rom = new ROM16();
    mix_rom.setName("mix_rom");
    try{
      mix_rom.setParam("rloc_x", rloc_x);
      mix_rom.setParam("rloc_y", rloc_y);
      // bel is passed to the ROM16 as its f_or_g slot.
      mix_rom.setParam("f_or_g", bel);
      mix_rom.setParam("initval", initval);
      mix_rom.setParam("huset", huset.toString());
      mix_rom.setParam("userpm", true);
    } catch (Exception _e) {_e.printStackTrace();}
    addHDLSim(mix_rom);
    mix_rom.connectNet("a0", a0);
    mix_rom.connectNet("a1", a1);
    mix_rom.connectNet("a2", a2);
    mix_rom.connectNet("a3", a3);
    mix_rom.connectNet("o",o);
  }

  }

  public static void main (String [] _args) {

    TestChip.testXNF(new rom16_1(), _args);
  }
}
