/*
 * Builds a w-bit registered add-or-load unit from a chain of two-bit adrl02ce slices plus one top
 * block that produces the extra result bit. architectureBody reads parameters and ports, creates a
 * carry net of w/2+1 bits, seeds bit 0 from ci through a force_f1 cell, links each slice's carry
 * out to the next slice's carry in, and ends with exactly one of four top blocks chosen by the
 * parity of w and the signed parameter. The rips assume a and b are w bits and s is w+1 bits, as
 * setPortWidths sets them.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;

public class adrle extends HDLSim {

  /**
   * Operand width in bits from the w parameter (default 8); it fixes the port widths, the slice
   * count w/2 and which top block is built.
   */
  int w;
  int rloc_x;
  int rloc_y;
  String huset = "";
  /**
   * The field's false is overwritten in architectureBody from the signed parameter, whose
   * registered default is true.
   */
  boolean signed = false;
  Net a;
  Net b;
  Net c;
  Net l;
  Net ce;
  Net ci;
  Net clr;
  Net s;
  /**
   * Carry chain: bit i is the carry into slice i and bit i+1 its carry out; the top bit feeds the
   * final block.
   */
  Net carries;

  public void addAllParams(){
    try{
      addParam("w", 8);
      setParamDisplayable("w",false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x",false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y",false);
      addParam("huset", "MOD");
      setParamDisplayable("huset",false);
      addParam("signed", true);
      setParamDisplayable("signed",false);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * a, b and s are declared with width 0 and get their real widths in setPortWidths.
   */
  public adrle(){
    addAllParams();
    addPort("a", 0,0);
    addPort("b", 0,0);
    addPort("c", 0,1);
    addPort("l", 0,1);
    addPort("ce", 0,1);
    addPort("ci", 0,1);
    addPort("clr", 0,1);
    addPort("s", 1,0);
  }

  public void setPortWidths(){
    try{
      setPortWidth("a",getParamInt("w"));
      setPortWidth("b",getParamInt("w"));
      // s is one bit wider than the operands to hold the extra top bit; for w=8, a and b are 8
      // bits and s is 9.
      setPortWidth("s",getParamInt("w")+1);
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  public void architectureBody(String arch){
    try{
      w=getParamInt("w");
      rloc_x=getParamInt("rloc_x");
      rloc_y=getParamInt("rloc_y");
      huset=getParamString("huset");
      signed=getParamBoolean("signed");
      a=getPortNet("a");
      b=getPortNet("b");
      c=getPortNet("c");
      l=getPortNet("l");
      ce=getPortNet("ce");
      ci=getPortNet("ci");
      clr=getPortNet("clr");
      s=getPortNet("s");
    }catch(Exception e){
      e.printStackTrace();
    }
    // w/2 truncates, so w=7 gives 3 slices and a 4-bit carry net, while w=8 gives 4 slices and 5
    // bits.
    carries=addNet("carries",(w/2)+1);
    //static instantiations
    //block cy_init: cy_init
    ellarel.ulprimitives.lib.force_f1 cy_init = new ellarel.ulprimitives.lib.force_f1();
    cy_init.setName("cy_init");
    try{
      cy_init.setParam("rloc_x",rloc_x);
      // cy_init sits one row above the first slice: for w=8 the slices occupy rloc_y+4 down to
      // rloc_y+1, cy_init rloc_y+5, and the final block rloc_y.
      cy_init.setParam("rloc_y",rloc_y+(w/2)+1);
      cy_init.setParam("huset",huset.toString());
    }catch(Exception e){
      e.printStackTrace();
    }
    addHDLSim(cy_init);
    cy_init.connectNet("a0",ci);
    // Drives carries[0] from ci so slice 0 starts from the external carry in.
    cy_init.connectNet("cout",getRipNet(carries,0));
    //block add_blocks: for i in 0 to (w/2)-1 generate
    for(int i = 0; i<=(w/2)-1;i++){
      //block ablock: adrl02ce
      adrl02ce ablock = new adrl02ce();
      // Names are built per index, for i=2 giving "add_blocks_2ablock", so each slice gets a
      // distinct name.
      ablock.setName(new StringBuffer().append("add_blocks_").append(i).append("ablock").toString());
      try{
        ablock.setParam("rloc_x",rloc_x);
        // Rows count down as i grows, so the lowest bits are placed highest, at rloc_y+w/2 for
        // i=0.
        ablock.setParam("rloc_y",rloc_y+(w/2)-i);
        ablock.setParam("huset",huset.toString());
      }catch(Exception e){
        e.printStackTrace();
      }
      addHDLSim(ablock);
      // Slice i takes operand bits 2i and 2i+1 and writes s bits 2i and 2i+1; for w=8, i=3 handles
      // bits 6 and 7.
      ablock.connectNet("a0",getRipNet(a,2*i));
      ablock.connectNet("b0",getRipNet(b,2*i));
      ablock.connectNet("a1",getRipNet(a,(2*i+1)));
      ablock.connectNet("b1",getRipNet(b,(2*i+1)));
      ablock.connectNet("c",c);
      ablock.connectNet("ci",getRipNet(carries,i));
      ablock.connectNet("l",l);
      ablock.connectNet("clr",clr);
      ablock.connectNet("ce",ce);
      ablock.connectNet("s0",getRipNet(s,2*i));
      ablock.connectNet("s1",getRipNet(s,(2*i+1)));
      ablock.connectNet("co",getRipNet(carries,i+1));
    }
    // For non-negative w exactly one of the four following blocks is built, each at rloc_y and
    // each fed by carries[w/2], the carry out of the last slice.
    if (((w%2)==1) && (signed == true)){
      //block last_odd_signed: adrls2ce
      adrls2ce last_odd_signed = new adrls2ce();
      last_odd_signed.setName("last_odd_signed_odd_signed");
      try{
        last_odd_signed.setParam("rloc_x",rloc_x);
        last_odd_signed.setParam("rloc_y",rloc_y);
        last_odd_signed.setParam("huset",huset.toString());
      }catch(Exception e){
        e.printStackTrace();
      }
      addHDLSim(last_odd_signed);
      // Odd width leaves bit w-1 unpaired; here the top operand bits feed both input pairs,
      // repeating the sign bit, and the block writes s[w-1] and s[w], e.g. bit 6 into s[6] and
      // s[7] for w=7.
      last_odd_signed.connectNet("a0",getRipNet(a,w-1));
      last_odd_signed.connectNet("b0",getRipNet(b,w-1));
      last_odd_signed.connectNet("a1",getRipNet(a,w-1));
      last_odd_signed.connectNet("b1",getRipNet(b,w-1));
      last_odd_signed.connectNet("c",c);
      last_odd_signed.connectNet("ci",getRipNet(carries,(w/2)));
      last_odd_signed.connectNet("l",l);
      last_odd_signed.connectNet("clr",clr);
      last_odd_signed.connectNet("ce",ce);
      last_odd_signed.connectNet("s0",getRipNet(s,w-1));
      last_odd_signed.connectNet("s1",getRipNet(s,w));
    }
    if (((w%2)==0) && (signed == true)){
      //block last_even_signed: adrls1ce
      adrls1ce last_even_signed = new adrls1ce();
      last_even_signed.setName("last_even_signed_even_signed");
      try{
        last_even_signed.setParam("rloc_x",rloc_x);
        last_even_signed.setParam("rloc_y",rloc_y);
        last_even_signed.setParam("huset",huset.toString());
      }catch(Exception e){
        e.printStackTrace();
      }
      addHDLSim(last_even_signed);
      // With even width every operand bit is already summed by the slices, so this block only
      // writes s[w], from carries[w/2] and the repeated top bits a[w-1] and b[w-1].
      last_even_signed.connectNet("a0",getRipNet(a,w-1));
      last_even_signed.connectNet("b0",getRipNet(b,w-1));
      last_even_signed.connectNet("c",c);
      last_even_signed.connectNet("ci",getRipNet(carries,w/2));
      last_even_signed.connectNet("l",l);
      last_even_signed.connectNet("clr",clr);
      last_even_signed.connectNet("ce",ce);
      last_even_signed.connectNet("s0",getRipNet(s,w));
    }
    if (((w%2)==1) && (signed == false)){
      //block last_odd_unsigned: adrls2ce
      adrls2ce last_odd_unsigned = new adrls2ce();
      last_odd_unsigned.setName("last_odd_unsigned_odd_unsigned");
      try{
        last_odd_unsigned.setParam("rloc_x",rloc_x);
        last_odd_unsigned.setParam("rloc_y",rloc_y);
        last_odd_unsigned.setParam("huset",huset.toString());
      }catch(Exception e){
        e.printStackTrace();
      }
      addHDLSim(last_odd_unsigned);
      last_odd_unsigned.connectNet("a0",getRipNet(a,w-1));
      last_odd_unsigned.connectNet("b0",getRipNet(b,w-1));
      // Unsigned odd width zero-extends by tying the upper input pair to ground.
      last_odd_unsigned.connectNet("a1",PowerNet.GND);
      last_odd_unsigned.connectNet("b1",PowerNet.GND);
      last_odd_unsigned.connectNet("c",c);
      last_odd_unsigned.connectNet("ci",getRipNet(carries,w/2));
      last_odd_unsigned.connectNet("l",l);
      last_odd_unsigned.connectNet("clr",clr);
      last_odd_unsigned.connectNet("ce",ce);
      last_odd_unsigned.connectNet("s0",getRipNet(s,w-1));
      last_odd_unsigned.connectNet("s1",getRipNet(s,w));
    }
    if (((w%2)==0) && (signed == false)){
      //block last_even_unsigned: adrls1ce
      adrls1ce last_even_unsigned = new adrls1ce();
      last_even_unsigned.setName("last_even_unsigned_even_unsigned");
      try{
        last_even_unsigned.setParam("rloc_x",rloc_x);
        last_even_unsigned.setParam("rloc_y",rloc_y);
        last_even_unsigned.setParam("huset",huset.toString());
      }catch(Exception e){
        e.printStackTrace();
      }
      addHDLSim(last_even_unsigned);
      // Unsigned even width feeds ground operands, so s[w] is derived from carries[w/2] alone.
      last_even_unsigned.connectNet("a0",PowerNet.GND);
      last_even_unsigned.connectNet("b0",PowerNet.GND);
      last_even_unsigned.connectNet("c",c);
      last_even_unsigned.connectNet("ci",getRipNet(carries,w/2));
      last_even_unsigned.connectNet("l",l);
      last_even_unsigned.connectNet("clr",clr);
      last_even_unsigned.connectNet("ce",ce);
      last_even_unsigned.connectNet("s0",getRipNet(s,w));
    }
  }

  /**
   * Runs the unit through TestChip.testXNF with the command-line arguments.
   */
  public static void main(String[] args) {
    TestChip.testXNF(new adrle(), args);
  }

}
