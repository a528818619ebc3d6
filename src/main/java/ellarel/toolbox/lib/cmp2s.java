/*
 * Builds a netlist of placed primitives for a k-bit registered complementer. Each input bit a[i]
 * with i of 1 or more is either passed through or replaced by a[i] XOR ocarry[i], as inv selects,
 * and is then latched into a clock-enabled register that drives q[i]. The constructor declares
 * parameters and ports, setPortWidths sizes a and q, and architectureBody reads both back before
 * it creates nets and cells. A carry chain drives the ocarry bus: it starts at bits 0 and 1 and is
 * extended two bits at a time at even indices. Two bits share each placement row, and rows count
 * down from the top.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

/**
   <p><code>cmp2s</code> is a Sim Model for generating
   two's complement (signed) complementers.
   
**/
public class cmp2s extends HDLSim {
  int k;       //--parameter for number of bits of the operand
  int rloc_x;  //--parameter for relative x location of infrastructure
  int rloc_y;  //--parameter for relative y location of infrastructure
  String huset = ""; //--parameter for HUSET property for this component
  
  
  
  Net a;          //--data input stream
  Net inv;        //--input indicating which function to be performed
  Net c;          //--input clock
  Net ce;         //--clock enable
  Net q;          //--output data result of the arithmetic operation performed
  /**
   * For k=4 these are 2 and 3; they pick which carry cell, if any, ends the chain in the loop
   * below.
   */
  int k_minus_two, k_minus_one;
  int offset;       //-- vertical offset for the relative layout
  /**
   * Bit i, for i of 1 or more, is the chain signal that makes twocomp[i] flip a[i]; lcarry drives
   * bits 1 and 2.
   */
  Net ocarry;
  /**
   * Bit i is the data input of register i.
   */
  Net masked;
  Net notmask;
  /**
   * Bit i is the inv-selected choice between a[i] and twocomp[i].
   */
  Net muxed;
  /**
   * Bit i holds a[i] XOR ocarry[i].
   */
  Net twocomp;
  Net gnd;
  Net mask_net;
  
  
  //-- #CODE# -- use this section to add parameters
  public void addAllParams() {
    try {
      // The defaults give a 4-bit instance placed at relative origin 0,0, and none of the four
      // parameters is displayed.
      addParam("k", 4);
      setParamDisplayable("k", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
      
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Parameters are added before the ports, so the later getParamInt calls in setPortWidths and
   * architectureBody can find them.
   */
  public cmp2s () {
    addAllParams();
    
    //--add ports for the cmp2s model
    addPort("a", 0, 0);
    addPort("inv", 0, 1);
    addPort("c", 0, 1);
    addPort("ce", 0, 1);
    addPort("q", 1, 0);
  }
  
  //-- #CODE# -- use this section to set the port widths of top level ports
  public void setPortWidths ()  { //--override this method to set port widths
    try {
      
      // a and q are the only ports declared with 0 as the last addPort argument, and only they are
      // given the operand width k here.
      setPortWidth ("a", getParamInt("k"));
      setPortWidth ("q", getParamInt("k"));
      
    } catch (Exception e) { e.printStackTrace(); }
  }
  
  //-- #CODE# -- place all connectivity code here
  public void architectureBody (String name) {
    try {
      
      k = getParamInt("k");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");
      
      a = getPortNet("a");
      inv = getPortNet("inv");
      c = getPortNet("c");
      ce = getPortNet("ce");
      q = getPortNet("q");
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    
    k_minus_two = k-2;
    k_minus_one = k-1;
    // offset is the row of bits 0 and 1. Since bit i sits on row offset - i/2, the top bit k-1
    // always lands on row rloc_y. For k=4, offset=0+1=1 and bits 2 and 3 go on row 0; for k=5,
    // offset=1+1=2 and bit 4 goes on row 0.
    offset = (k%2) + (k_minus_two/2);  // maximum y height for layout
    
    // The internal buses are one bit wider than a and q, and bit i of each belongs to operand bit
    // i.
    masked = addNet ("masked",k+1);        //--creating new internal nets
    notmask = addNet ("notmask",k+1);        //--creating new internal nets
    ocarry = addNet("ocarry", k+1);
    muxed = addNet("muxed",k+1);
    twocomp = addNet("twocomp",k+1);
    gnd = addNet ("gnd",1);
    // gnd feeds every register's clr input, so no register is ever cleared from this model.
    equateNets(gnd,PowerNet.GND);
    mask_net = addNet ("mask_net",1);
    // mask_net is tied to VCC, and the BUF cells copy it into every notmask bit, so each AND gate
    // passes its data input to masked[i] unchanged.
    equateNets(mask_net,PowerNet.VCC);
    
    //--carry in bit 0
    FDCE lreg = new FDCE();
    // The bit 0 register sits on the top row in the x half (x_or_y 0) and latches masked[0] into
    // q[0] on clock c when ce allows.
    lreg.setName("lreg");
    try{
      lreg.setParam("rloc_x", rloc_x);
      lreg.setParam("rloc_y",rloc_y+offset);
      lreg.setParam("x_or_y",0);
      lreg.setParam("userpm", true);
      lreg.setParam("huset",huset.toString());
    } catch (Exception e) {e.printStackTrace();}
    addHDLSim(lreg);
    lreg.connectNet ("d", getRipNet(masked, 0));
    lreg.connectNet ("q", getRipNet(q, 0));
    lreg.connectNet ("ce", ce);
    lreg.connectNet ("clr", gnd);
    lreg.connectNet ("c",c);
    
    // The FMAP takes the same top-row location in the f half and shares its output net masked[0]
    // with the lmask AND gate.
    FMAP lmapp = new FMAP();
    lmapp.setName("lmap");
    try{
      lmapp.setParam("rloc_x", rloc_x);
      lmapp.setParam("rloc_y",rloc_y+offset);
      lmapp.setParam("f_or_g",0);
      lmapp.setParam("userpm", true);
      lmapp.setParam("huset",huset.toString());
    } catch (Exception e) {e.printStackTrace();}
    addHDLSim(lmapp);
    lmapp.connectNet ("i1",getRipNet(a, 0));
    lmapp.connectNet ("i2",mask_net);
    lmapp.connectNet ("o",getRipNet(masked, 0));
    
    BUF linv = new BUF();
    linv.setName("linv");
    addHDLSim(linv);
    linv.connectNet ("i", mask_net);
    linv.connectNet ("o", getRipNet(notmask, 0));
    
    // Bit 0 gets no multiplexer or XOR: masked[0] is a[0] ANDed with a high notmask[0], so q[0]
    // registers a[0] whatever inv is.
    AND lmask = new AND();
    lmask.setName("lmask");
    addHDLSim(lmask);
    lmask.connectNet ("i0", getRipNet(notmask, 0));
    lmask.connectNet ("i1", getRipNet(a, 0));
    lmask.connectNet ("o", getRipNet(masked, 0));
    
    
    // Starts the carry chain from a[0] and a[1] and drives ocarry[1] and ocarry[2]. Each later
    // chain cell takes its cin from an ocarry bit driven here or by the cell before it.
    dec_fg_0 lcarry = new dec_fg_0();
    lcarry.setName("lcarry");
    try{
      lcarry.setParam("rloc_x", rloc_x);
      lcarry.setParam("rloc_y",rloc_y+offset);
      lcarry.setParam("huset",huset.toString());
    } catch (Exception e) {e.printStackTrace();}
    addHDLSim(lcarry);
    lcarry.connectNet ("a0", getRipNet(a, 0));
    lcarry.connectNet ("a1", getRipNet(a, 1));
    lcarry.connectNet ("cout", getRipNet(ocarry, 2));
    lcarry.connectNet ("cout0", getRipNet(ocarry, 1));
    
    
    //--carry bit creation
    for (int i=1; i<=k_minus_one; i=i+1) {
      // Bits pair up by row: bit 1 shares the top row with bit 0 in the y/g half, and bits 2 and 3
      // go one row down in the x/f and y/g halves.
      int row_temp = i/2;
      int carry_temp = i%2;
      FDCE carrychain_temp0 = new FDCE();  //--connect reg 
      carrychain_temp0.setName("carrychain_"+""+i+"b1_"+"reg");
      try{
        carrychain_temp0.setParam("rloc_x", rloc_x);
        carrychain_temp0.setParam("rloc_y",rloc_y+offset-row_temp);
        carrychain_temp0.setParam("x_or_y",carry_temp);
        carrychain_temp0.setParam("userpm", true);
        carrychain_temp0.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(carrychain_temp0);
      carrychain_temp0.connectNet ("d", getRipNet(masked, i));
      carrychain_temp0.connectNet ("q", getRipNet(q, i));
      carrychain_temp0.connectNet ("ce", ce);
      carrychain_temp0.connectNet ("clr", gnd);
      carrychain_temp0.connectNet ("c",c);
      
      // Groups this bit's four inputs (ocarry[i], inv, a[i] and mask_net) with output masked[i],
      // in the same slot half as its register.
      FMAP carrychain_temp1 = new FMAP();  //--map the logic for the left
      carrychain_temp1.setName("carrychain_"+""+i+"b1_"+"mapp");
      try{
        carrychain_temp1.setParam("rloc_x", rloc_x);
        carrychain_temp1.setParam("rloc_y",rloc_y+offset-row_temp);
        carrychain_temp1.setParam("f_or_g",carry_temp);
        carrychain_temp1.setParam("userpm", true);
        carrychain_temp1.setParam("huset",huset.toString());
      } catch (Exception e) {e.printStackTrace();}
      addHDLSim(carrychain_temp1);
      carrychain_temp1.connectNet("i1",getRipNet(ocarry, i));//ocarry
      carrychain_temp1.connectNet("i2",inv);                  //inv
      carrychain_temp1.connectNet("i3",getRipNet(a, i));       //a
      carrychain_temp1.connectNet("i4",mask_net); //mask
      carrychain_temp1.connectNet("o",getRipNet(masked, i));     //masked
      
      BUF carrychain_temp1_0 = new BUF();
      carrychain_temp1_0.setName("carrychain_"+""+i+"b1_"+"comp");
      addHDLSim(carrychain_temp1_0);
      carrychain_temp1_0.connectNet ("i", mask_net);
      carrychain_temp1_0.connectNet ("o", getRipNet(notmask, i));
      
      // With notmask[i] high, masked[i] follows muxed[i], so inv decides what register i latches.
      AND carrychain_temp1_1 = new AND();
      carrychain_temp1_1.setName("carrychain_"+""+i+"b1_"+"mask");
      addHDLSim(carrychain_temp1_1);
      carrychain_temp1_1.connectNet ("i0", getRipNet(notmask, i));
      carrychain_temp1_1.connectNet ("i1", getRipNet(muxed, i));
      carrychain_temp1_1.connectNet ("o", getRipNet(masked, i));
      
      
      // inv chooses between the raw bit a[i] and twocomp[i] as muxed[i].
      mux carrychain_temp2 = new mux();
      carrychain_temp2.setName("carrychain_"+""+i+"b1_"+"mux");
      addHDLSim(carrychain_temp2);
      carrychain_temp2.connectNet ("d0", getRipNet(a, i));
      carrychain_temp2.connectNet ("d1", getRipNet(twocomp, i));
      carrychain_temp2.connectNet ("s0", inv);// inv
      carrychain_temp2.connectNet ("o", getRipNet(muxed, i));
      
      // twocomp[i] is a[i] flipped whenever ocarry[i] is high.
      XOR carrychain_temp3 = new XOR();
      carrychain_temp3.setName("carrychain_"+""+i+"b1_"+"tcompl");
      addHDLSim(carrychain_temp3);
      carrychain_temp3.connectNet ("i0", getRipNet(a, i));
      carrychain_temp3.connectNet ("i1", getRipNet(ocarry, i));
      carrychain_temp3.connectNet ("o", getRipNet(twocomp, i));
      
      
      
      // Carry cells are added only at even i. Each one covers bits i and i+1 and drives
      // ocarry[i+1] and ocarry[i+2] from ocarry[i]. For k=8 they sit at i=2 and i=4, after lcarry
      // has covered bits 0 and 1.
      if (carry_temp==0 && i<k_minus_two) {  //--left must be connected
       dec_fg_ci carrychain_temp_ci = new dec_fg_ci();
       carrychain_temp_ci.setName("carrychain_"+""+i+"b1_"+"carrysa_"+"carrya");
       try{
         carrychain_temp_ci.setParam("rloc_x", rloc_x);
         carrychain_temp_ci.setParam("rloc_y",rloc_y+offset-row_temp);
         carrychain_temp_ci.setParam("huset",huset.toString());
       } catch (Exception e) {e.printStackTrace();}
       addHDLSim(carrychain_temp_ci);
       carrychain_temp_ci.connectNet ("a0", getRipNet(a, i));
       carrychain_temp_ci.connectNet ("a1", getRipNet(a, i+1));
       carrychain_temp_ci.connectNet ("cin", getRipNet(ocarry, i));
       carrychain_temp_ci.connectNet ("cout", getRipNet(ocarry, i+2));
       carrychain_temp_ci.connectNet ("cout0", getRipNet(ocarry, i+1));
      }
      
      
      // When k is even, i=k-2 is even, and this single-bit cell ends the chain by driving
      // ocarry[k-1]. For k=4 it is the only carry cell in the loop: it sits at i=2 and drives
      // ocarry[3].
      if (carry_temp==0 && i==k_minus_two) {  //--left must be connected
       dec_f_ci carrychain_temp_f = new dec_f_ci();
       carrychain_temp_f.setName("carrychain_"+""+i+"b1_"+"carrysb_"+"carryb");
       try{
         carrychain_temp_f.setParam("rloc_x", rloc_x);
         carrychain_temp_f.setParam("rloc_y",rloc_y+offset-row_temp);
         carrychain_temp_f.setParam("huset",huset.toString());
       } catch (Exception e) {e.printStackTrace();}
       addHDLSim(carrychain_temp_f);
       carrychain_temp_f.connectNet ("a0", getRipNet(a, i));
       carrychain_temp_f.connectNet ("cin", getRipNet(ocarry, i));
       carrychain_temp_f.connectNet ("cout0", getRipNet(ocarry, i+1));
      }
      
      
      
      // When k is odd, k-1 is even, and the dec_fg_ci at i=k-3 (or lcarry when k=3) has already
      // driven ocarry[k-1], so this cell only takes it as cin. For k=5, dec_fg_ci at i=2 drives
      // ocarry[3] and ocarry[4], and examine_ci at i=4 reads ocarry[4]. For k of 3 or more,
      // exactly one of the two ending cases fires.
      if (carry_temp==0 && i==k_minus_one) {  //--left must not be connected
       examine_ci carrychain_temp_c = new examine_ci();
       carrychain_temp_c.setName("carrychain_"+""+i+"b1_"+"carrysc_"+"carryc");
       try{
         carrychain_temp_c.setParam("rloc_x", rloc_x);
         carrychain_temp_c.setParam("rloc_y",rloc_y+offset-row_temp);
         carrychain_temp_c.setParam("huset",huset.toString());
       } catch (Exception e) {e.printStackTrace();}
       addHDLSim(carrychain_temp_c);
       carrychain_temp_c.connectNet ("cin", getRipNet(ocarry, i));
      }
      
    } // end for carry bit generation loop
  } //--architectureBody
  
  
  /**
   * Runs a default instance with k=4 through TestChip.testXNF, passing on the command-line
   * arguments.
   */
  public static void main (String[] args) {
    TestChip.testXNF(new cmp2s(), args);
  }
  
}
