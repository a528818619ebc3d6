/*
 * Builds a w-bit circuit that takes inputs a and b two bits at a time and produces a (w+1)-bit
 * output s, chaining a carry net from stage to stage. architectureBody reads the parameters and
 * port nets and creates a carries net of w/2+1 bits. A force_f1 instance drives bit 0 of that net
 * from ci, then w/2 sub02ce stages each cover one bit pair. Exactly one final stage, chosen by the
 * parity of w and the signed flag, produces the top bit or bits. setPortWidths and
 * architectureBody both read w, so the parameters must hold their final values before either runs.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.force_f1;

public class subre extends HDLSim {
  int w;
  int rloc_x;
  int rloc_y;
  String huset = "";
  boolean signed = false;
  /**
   * carries has w/2+1 bits: bit i is the carry into pair stage i, and bit w/2 is the carry into
   * the final stage.
   */
  Net a,b,c,ce,ci,clr,s,carries;
  /**
   * Registers all five parameters hidden from display; the first exception is printed and
   * swallowed, so any later parameters stay unregistered. The signed default here is true, and it
   * replaces the field initializer once architectureBody runs.
   */
  public void addAllParams() {
    try {
       addParam("w",8);
       setParamDisplayable("w",false);
       addParam("rloc_x",0);
       setParamDisplayable("rloc_x",false);
       addParam("rloc_y",0);
       setParamDisplayable("rloc_y",false);
       addParam("huset","MOD");
       setParamDisplayable("huset",false);
       addParam("signed",true);
       setParamDisplayable("signed",false);
    } catch (Exception e) {e.printStackTrace();}
  }
  /**
   * Parameters are registered before ports, so setPortWidths can read w later.
   */
  public subre() {
    addAllParams();
    addPort("a",0,0);
    addPort("b",0,0);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("ci",0,1);
    addPort("clr",0,1);
    addPort("s",1,0);
  }
  /**
   * a and b get w bits and s gets w+1; for example, w=8 gives a 9-bit s whose bit 8 is written
   * only by the final stage.
   */
  public void setPortWidths() {
    try {
       setPortWidth("a",getParamInt("w"));
       setPortWidth("b",getParamInt("w"));
       setPortWidth("s",getParamInt("w")+ 1);
    } catch (Exception e) {e.printStackTrace();}
  }
  public void architectureBody(String instanceName) {
    try {
       w = getParamInt("w");
       rloc_x = getParamInt("rloc_x");
       rloc_y = getParamInt("rloc_y");
       huset = getParamString("huset");
       signed = getParamBoolean("signed");
       a = getPortNet("a");
       b = getPortNet("b");
       c = getPortNet("c");
       ce = getPortNet("ce");
       ci = getPortNet("ci");
       clr = getPortNet("clr");
       s = getPortNet("s");
    } catch (Exception e) {e.printStackTrace();}
    // Size example: w=8 gives 5 bits (carries[0] from cy_init, carries[1..4] from the four stages'
    // co, carries[4] into the final stage); w=7 gives 4 bits, with three stages covering bits
    // 0..5.
    carries =  addNet("carries",( w / 2 +  1 ));
    {
      // The carry seed sits one row above every pair stage at rloc_y+w/2+1, and its cout is the
      // only driver of carries[0].
      force_f1 mod_cy_init  = new force_f1();
      mod_cy_init.setName("cy_init");
      try {
        mod_cy_init.setParam("rloc_x",(rloc_x));
        mod_cy_init.setParam("rloc_y",((rloc_y +  w / 2 + 1 )));
        mod_cy_init.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_cy_init);
      mod_cy_init.connectNet("a0",ci);
      mod_cy_init.connectNet("cout",getRipNet(carries,0));
    }
    // Stage i reads a and b bits 2i and 2i+1 and writes s at the same two positions. Placement
    // counts down from rloc_y+w/2, so for w=8 stage 0 sits at rloc_y+4, stage 3 at rloc_y+1, and
    // the final stage at rloc_y. For w<2 the loop runs zero times.
    for ( int i =  0; i <=  w / 2 -  1 ; i++ ) {
      sub02ce mod_add_blocksablock  = new sub02ce();
      // The index makes each instance name unique, e.g. add_blocks_2ablock.
      mod_add_blocksablock.setName((new StringBuffer("add_blocks_")).append(i).append("ablock").toString());
      try {
        mod_add_blocksablock.setParam("rloc_x",(rloc_x));
        mod_add_blocksablock.setParam("rloc_y",((rloc_y +  w / 2 - i )));
        mod_add_blocksablock.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_add_blocksablock);
      mod_add_blocksablock.connectNet("a0",getRipNet(a,( 2 *  i )));
      mod_add_blocksablock.connectNet("b0",getRipNet(b,( 2 *  i )));
      mod_add_blocksablock.connectNet("a1",getRipNet(a,( 2 *  i +  1 )));
      mod_add_blocksablock.connectNet("b1",getRipNet(b,( 2 *  i +  1 )));
      mod_add_blocksablock.connectNet("c",c);
      mod_add_blocksablock.connectNet("ci",getRipNet(carries,i));
      mod_add_blocksablock.connectNet("clr",clr);
      mod_add_blocksablock.connectNet("ce",ce);
      mod_add_blocksablock.connectNet("s0",getRipNet(s,( 2 *  i )));
      mod_add_blocksablock.connectNet("s1",getRipNet(s,( 2 *  i +  1 )));
      // Each stage's co feeds the next stage's ci through carries[i+1]; the last co reaches the
      // final stage as carries[w/2].
      mod_add_blocksablock.connectNet("co",getRipNet(carries,( i +  1 )));
    }
    // The four conditions split on parity and sign, so exactly one final stage is added. Odd and
    // signed: the loop stopped at bit w-2, and a[w-1] and b[w-1] feed both input pairs, repeating
    // the sign bit; e.g. w=7 sends a[6] to a0 and a1 and writes s[6] and s[7].
    if( w % 2 == 1 && signed == true ) 
    {
      subs2ce mod_last_odd_signed_odd_signed  = new subs2ce();
      mod_last_odd_signed_odd_signed.setName("last_odd_signed_odd_signed");
      try {
        mod_last_odd_signed_odd_signed.setParam("rloc_x",(rloc_x));
        mod_last_odd_signed_odd_signed.setParam("rloc_y",(rloc_y));
        mod_last_odd_signed_odd_signed.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_last_odd_signed_odd_signed);
      mod_last_odd_signed_odd_signed.connectNet("a0",getRipNet(a,( w -  1 )));
      mod_last_odd_signed_odd_signed.connectNet("b0",getRipNet(b,( w -  1 )));
      mod_last_odd_signed_odd_signed.connectNet("a1",getRipNet(a,( w -  1 )));
      mod_last_odd_signed_odd_signed.connectNet("b1",getRipNet(b,( w -  1 )));
      mod_last_odd_signed_odd_signed.connectNet("c",c);
      mod_last_odd_signed_odd_signed.connectNet("ci",getRipNet(carries, w / 2 ));
      mod_last_odd_signed_odd_signed.connectNet("clr",clr);
      mod_last_odd_signed_odd_signed.connectNet("ce",ce);
      mod_last_odd_signed_odd_signed.connectNet("s0",getRipNet(s,( w -  1 )));
      mod_last_odd_signed_odd_signed.connectNet("s1",getRipNet(s,w));
    }
    // Even and signed: the pair stages already cover every input bit, so bits w-1 are fed again as
    // a single pair and only s[w] is written; e.g. w=8 reads a[7], b[7] and writes s[8].
    if( w % 2 == 0 && signed == true) 
    {
      subs1ce mod_last_even_signed_even_signed  = new subs1ce();
      mod_last_even_signed_even_signed.setName("last_even_signed_even_signed");
      try {
        mod_last_even_signed_even_signed.setParam("rloc_x",(rloc_x));
        mod_last_even_signed_even_signed.setParam("rloc_y",(rloc_y));
        mod_last_even_signed_even_signed.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_last_even_signed_even_signed);
      mod_last_even_signed_even_signed.connectNet("a0",getRipNet(a,( w -  1 )));
      mod_last_even_signed_even_signed.connectNet("b0",getRipNet(b,( w -  1 )));
      mod_last_even_signed_even_signed.connectNet("c",c);
      mod_last_even_signed_even_signed.connectNet("ci",getRipNet(carries, w / 2 ));
      mod_last_even_signed_even_signed.connectNet("clr",clr);
      mod_last_even_signed_even_signed.connectNet("ce",ce);
      mod_last_even_signed_even_signed.connectNet("s0",getRipNet(s,w));
    }
    // Odd and unsigned: the upper input pair is tied to GND to zero-extend, giving s[w-1] and
    // s[w].
    if( w % 2 == 1 && signed != true  ){
      subs2ce mod_last_odd_unsigned_odd_unsigned  = new subs2ce();
      mod_last_odd_unsigned_odd_unsigned.setName("last_odd_unsigned_odd_unsigned");
      try {
        mod_last_odd_unsigned_odd_unsigned.setParam("rloc_x",(rloc_x));
        mod_last_odd_unsigned_odd_unsigned.setParam("rloc_y",(rloc_y));
        mod_last_odd_unsigned_odd_unsigned.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_last_odd_unsigned_odd_unsigned);
      mod_last_odd_unsigned_odd_unsigned.connectNet("a0",getRipNet(a,( w -  1 )));
      mod_last_odd_unsigned_odd_unsigned.connectNet("b0",getRipNet(b,( w -  1 )));
      mod_last_odd_unsigned_odd_unsigned.connectNet("a1",PowerNet.GND);
      mod_last_odd_unsigned_odd_unsigned.connectNet("b1",PowerNet.GND);
      mod_last_odd_unsigned_odd_unsigned.connectNet("c",c);
      mod_last_odd_unsigned_odd_unsigned.connectNet("ci",getRipNet(carries, w / 2 ));
      mod_last_odd_unsigned_odd_unsigned.connectNet("clr",clr);
      mod_last_odd_unsigned_odd_unsigned.connectNet("ce",ce);
      mod_last_odd_unsigned_odd_unsigned.connectNet("s0",getRipNet(s,( w -  1 )));
      mod_last_odd_unsigned_odd_unsigned.connectNet("s1",getRipNet(s,w));
     }
    // Even and unsigned: both inputs are GND, so s[w] depends only on carries[w/2] and the shared
    // ports.
    if( w % 2 == 0 && signed != true ) {
      subs1ce mod_last_even_unsigned_even_unsigned  = new subs1ce();
      mod_last_even_unsigned_even_unsigned.setName("last_even_unsigned_even_unsigned");
      try {
        mod_last_even_unsigned_even_unsigned.setParam("rloc_x",(rloc_x));
        mod_last_even_unsigned_even_unsigned.setParam("rloc_y",(rloc_y));
        mod_last_even_unsigned_even_unsigned.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(mod_last_even_unsigned_even_unsigned);
      mod_last_even_unsigned_even_unsigned.connectNet("a0",PowerNet.GND);
      mod_last_even_unsigned_even_unsigned.connectNet("b0",PowerNet.GND);
      mod_last_even_unsigned_even_unsigned.connectNet("c",c);
      mod_last_even_unsigned_even_unsigned.connectNet("ci",getRipNet(carries, w / 2 ));
      mod_last_even_unsigned_even_unsigned.connectNet("clr",clr);
      mod_last_even_unsigned_even_unsigned.connectNet("ce",ce);
      mod_last_even_unsigned_even_unsigned.connectNet("s0",getRipNet(s,w));
    }
  }
  /**
   * Runs TestChip.testXNF on a fresh instance with the command-line arguments.
   */
  public static void main(String[] Args) {
    ellarel.ip.primitives.x4ke.TestChip.testXNF(new subre(),Args);
  }
}
