/*
 * Builds a registered accumulator netlist of width+1 output bits that adds b and the carry-in ci
 * to fed-back register values, or loads b when l selects it, with ce gating each flip-flop. A
 * carry-in cell sits on the top row. Below it, two-bit slices each hold a two-bit carry block
 * plus, per bit, an XOR sum, a load mux, an FMAP and an FDCE. A final even- or odd-width section
 * produces the extra top bit on the origin row. All cells share the nets carry, sum, d_sum, o_xor
 * and a, each indexed 0..width.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;
import ellarel.ulprimitives.lib.add_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_f1;

// S -> B + L + CE + C (CI)
// accumulator with load and ce

public class ac2s extends HDLSim {

//----------------------------------------------------------------------

  public void addAllParams(){
    // Every parameter is hidden from display. If one addParam throws, the remaining ones in this
    // block are skipped because the catch sits outside them all.
    try {
      addParam("width", 4);
      setParamDisplayable("width", false);
      addParam("rloc_col_origin", 0);
      setParamDisplayable("rloc_col_origin", false);
      addParam("rloc_row_origin", 0);
      setParamDisplayable("rloc_row_origin", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
    } catch (Exception exception) {
    }
  } 

//----------------------------------------------------------------------

  public ac2s (){
  // Parameters are registered before ports, so setPortWidths can later read width.
  addAllParams();
  addPort("l", 0, 1);  
  addPort("b", 0, 0);
  addPort("ce", 0, 1);
  addPort("c", 0, 1);
  addPort("ci", 0, 1);
  addPort("s", 1, 0);
  
  }

//----------------------------------------------------------------------

  public void setPortWidths () {
    try { 
      // s is one bit wider than b to hold the top extension bit, e.g. width 4 gives b 4 bits and s
      // 5 bits.
      setPortWidth("b", getParamInt("width"));  
      setPortWidth("s", getParamInt("width")+1);  
    } catch (Exception exception) {
    } 
  }

//----------------------------------------------------------------------

  public void architectureBody (String stringArch){

    int width=0;
    int rloc_col_origin=0, rloc_row_origin=0;
    String huset="what";
    
    Net netLport=null;
    Net netBport=null;
    Net netCEport=null;
    Net netCport=null;
    Net netCIport=null;
    Net netSport=null;
    
   // If any lookup throws, the values after it keep their defaults (width 0, origins 0, huset
   // "what", nets null).
   try {
    width = getParamInt("width");
    rloc_col_origin = getParamInt("rloc_col_origin");
    rloc_row_origin = getParamInt("rloc_row_origin");
    huset = getParamString("huset");
    netLport = getPortNet("l");
    netBport = getPortNet("b");
    netCEport = getPortNet("ce");
    netCport = getPortNet("c");
    netCIport = getPortNet("ci");
    netSport = getPortNet("s");
    } catch (Exception e) {
    }

    // Index k of carry is the carry into bit k, so carry[0] is the carry-in and carry[width] feeds
    // the top bit.
    Net carry= addNet("carry",width+1);
    Net sum= addNet("sum",width+1);
    Net d_sum= addNet("d_sum",width+1);
    Net o_xor= addNet("o_xor",width+1);
    Net a=addNet("a",width+1);
    Net clear = addNet("clear",1);
    
    // The flip-flops' clr pins all connect to clear, which is tied to ground.
    equateNets(clear, PowerNet.GND);

 int  loop, depth;
 
    // Rows needed for the layout, e.g. width 4 gives 3+1=4 and width 5 gives 3+1=4 under integer
    // division: one carry-in row, floor(width/2) slice rows and one top row.
    depth=((width + 2)/2) + 1;

  force_f1 cinit=new force_f1();
   cinit.setName("cinit");
      try{
        // The carry-in cell takes the highest row, origin+depth-1, above all slices.
        cinit.setParam("rloc_y", rloc_row_origin+depth-1);
        cinit.setParam("rloc_x", rloc_col_origin);
        cinit.setParam("huset", huset.toString());
      } catch (Exception exception) {
      }
  addHDLSim(cinit);

    // Injects the external carry-in as carry[0], the carry into bit 0 of the first slice.
    cinit.connectNet("a0",netCIport);
    cinit.connectNet("cout", getRipNet(carry,0));

// Runs depth-2 = floor(width/2) times, each pass building bits 2*loop and 2*loop+1, e.g. width 5
// gives passes 0 and 1 covering bits 0..3.
for(loop=0;loop<=depth-3;loop++) {  
   int rloc_x, rloc_y;
    // Rows step down from origin+depth-2, e.g. width 4 puts bits 0-1 on origin+2 and bits 2-3 on
    // origin+1, leaving the origin row for the top bit.
    rloc_y=rloc_row_origin+(depth-2)-loop;
    rloc_x=rloc_col_origin;

    // Ties the adder operand a to bits of the registered sum net, so flip-flop outputs feed back
    // into the adder.
    equateNets(a,2*loop,sum,2*loop+1);
    equateNets(a,2*loop+1,sum,2*loop+2);

    // add block
    add_fg_ci add_block= new add_fg_ci();
    // The loop index in the name keeps each slice's cell names distinct.
    add_block.setName(new StringBuffer("ac2s_loop_").append(loop).append("cy").toString());    
    try{
        add_block.setParam("rloc_x", rloc_x);
        add_block.setParam("rloc_y", rloc_y);
        add_block.setParam("huset", huset.toString());
      } catch (Exception exception) {
      }
    addHDLSim(add_block);

    add_block.connectNet("a0", getRipNet(a,2*loop));
    add_block.connectNet("b0", getRipNet(netBport,2*loop));
    add_block.connectNet("a1", getRipNet(a,2*loop+1));
    add_block.connectNet("b1", getRipNet(netBport,2*loop+1));
    // The block takes carry[2*loop] in and drives carry[2*loop+1] and carry[2*loop+2], so
    // consecutive slices chain through the shared carry net.
    add_block.connectNet("cin", getRipNet(carry,2*loop));
    add_block.connectNet("cout0", getRipNet(carry,2*loop+1));
    add_block.connectNet("cout", getRipNet(carry,2*loop+2));

      for(int i=2*loop;i<=2*loop+1; i++) {  

        // XOR gate
        XOR xor_gate=new XOR();
        xor_gate.setName(new StringBuffer("ac2s_loop_").append(loop)
                                     .append("logic_").append(i)
                                     .append("xor_gate").toString());

        addHDLSim(xor_gate);
        
        // Three-input XOR of operand, b and the incoming carry gives the sum bit for position i.
        xor_gate.connectNet("i0",getRipNet(a,i));
        xor_gate.connectNet("i1",getRipNet(netBport,i));
        xor_gate.connectNet("i2",getRipNet(carry,i));
        xor_gate.connectNet("o",getRipNet(o_xor,i));
   
        // MUX
        mux mux_gate=new mux();
        mux_gate.setName(new StringBuffer("ac2s_loop_").append(loop)
                                     .append("logic_").append(i)
                                     .append("mux").toString());

        addHDLSim(mux_gate);

        // l drives the select, choosing between the sum bit on d0 and b[i] on d1. Its output
        // d_sum[i] is the flip-flop's next value.
        mux_gate.connectNet("d0",getRipNet(o_xor,i));
        mux_gate.connectNet("d1",getRipNet(netBport,i));
        mux_gate.connectNet("s0",netLport);
        mux_gate.connectNet("o",getRipNet(d_sum,i));

        // fm
        FMAP fm=new FMAP();
        fm.setName(new StringBuffer("ac2s_loop_").append(loop)
                                     .append("logic_").append(i)
                                     .append("fm").toString());
        try{
        fm.setParam("rloc_x", rloc_x);
        fm.setParam("rloc_y", rloc_y);
        // i % 2 picks the position within the slice, e.g. bit 2 gives 0 and bit 3 gives 1. The
        // flip-flop's x_or_y below follows the same rule.
        fm.setParam("f_or_g", i % 2);
        fm.setParam("userpm", true);
        fm.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(fm);
  
        // The FMAP gets the same signals as the XOR/mux pair (a, b, carry, l) and the same d_sum
        // output, and is placed at the slice's rloc.
        fm.connectNet("i1",getRipNet(a,i));
        fm.connectNet("i2",getRipNet(netBport,i));
        fm.connectNet("i3",getRipNet(carry,i));
        fm.connectNet("i4",netLport);
        fm.connectNet("o",getRipNet(d_sum,i));

        // ff
        FDCE ff=new FDCE();
        ff.setName(new StringBuffer("ac2s_loop_").append(loop)
                                     .append("logic_").append(i)
                                     .append("ff").toString());
        try{
        ff.setParam("rloc_x", rloc_x);
        ff.setParam("rloc_y", rloc_y);
        ff.setParam("x_or_y", i % 2);
        ff.setParam("userpm", true);
        ff.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(ff);

        // The flip-flop captures d_sum[i] on c when ce allows and drives sum[i].
        ff.connectNet("d",getRipNet(d_sum,i));
        ff.connectNet("ce",netCEport);
        ff.connectNet("c",netCport);
        ff.connectNet("clr",clear);
        ff.connectNet("q",getRipNet(sum,i));
        // Exposes the registered bit on output port s at the same index.
        equateNets(netSport, i, sum, i);
        
} // ends i loop
} // ends loop loop

// After the slices, an even width has covered bits 0..width-1 and needs only bit width, while an
// odd width still lacks operand bit width-1 as well.
if(width % 2 == 0) {
     // sign extension in last bit
     
     // top carry 
    examine_ci top_carry=new examine_ci();
    top_carry.setName("top_cy_even_top_cy");
        try{
        top_carry.setParam("rloc_x", rloc_col_origin);
        top_carry.setParam("rloc_y", rloc_row_origin);
        top_carry.setParam("huset", huset.toString());
      } catch (Exception exception) {
      }
    addHDLSim(top_carry);

    // examine_ci only consumes carry[width]; it drives no carry net.
    top_carry.connectNet("cin", getRipNet(carry,width));

   // XOR gate
        XOR xor_gate=new XOR();
        xor_gate.setName("top_cy_even_xor_gate");

        addHDLSim(xor_gate);
        
        // The top bit reuses operand bit width-1 with carry[width], e.g. width 4 computes bit 4
        // from a[3], b[3] and carry[4].
        xor_gate.connectNet("i0",getRipNet(a,width-1));
        xor_gate.connectNet("i1",getRipNet(netBport,width-1));
        xor_gate.connectNet("i2",getRipNet(carry,width));
        xor_gate.connectNet("o",getRipNet(o_xor,width));
   
        // MUX
        mux mux_gate=new mux();
        mux_gate.setName("top_cy_even_mux");

        addHDLSim(mux_gate);

        mux_gate.connectNet("d0",getRipNet(o_xor,width));
        // On load the top bit takes b[width-1], copying b's top bit into bit width.
        mux_gate.connectNet("d1",getRipNet(netBport,width-1));
        mux_gate.connectNet("s0",netLport);
        mux_gate.connectNet("o",getRipNet(d_sum,width));

        // fm
        FMAP fm=new FMAP();
        fm.setName("top_cy_even_fm");
        try{
        fm.setParam("rloc_x", rloc_col_origin);
        fm.setParam("rloc_y", rloc_row_origin);
        // A single bit, so the fixed position 0 is used for both FMAP and flip-flop.
        fm.setParam("f_or_g", 0);
        fm.setParam("userpm", true);
        fm.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(fm);
  
        fm.connectNet("i1",getRipNet(a,width-1));
        fm.connectNet("i2",getRipNet(netBport,width-1));
        fm.connectNet("i3",getRipNet(carry,width));
        fm.connectNet("i4",netLport);
        fm.connectNet("o",getRipNet(d_sum,width));

        // ff
        FDCE ff=new FDCE();
        ff.setName("top_cy_even_ff");
        try{
        ff.setParam("rloc_x", rloc_col_origin);
        ff.setParam("rloc_y", rloc_row_origin);
        ff.setParam("x_or_y", 0);
        ff.setParam("userpm", true);
        ff.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(ff);

        ff.connectNet("d",getRipNet(d_sum,width));
        ff.connectNet("ce",netCEport);
        ff.connectNet("c",netCport);
        ff.connectNet("clr",clear);
        ff.connectNet("q",getRipNet(sum,width));
        // Completes port s at index width, its highest bit.
        equateNets(netSport, width, sum, width);
        


} // ends if(width % 2 == 0) 

else if(width % 2 == 1){ // odd width, extend top most bit of two bit register

       // extend top bit
       equateNets(a,width-1,sum,width);

         // top carry 
    add_f_ci top_carry=new add_f_ci();
    top_carry.setName("top_cy_odd_top_cy");
        try{
        top_carry.setParam("rloc_x", rloc_col_origin);
        top_carry.setParam("rloc_y", rloc_row_origin);
        top_carry.setParam("huset", huset.toString());
      } catch (Exception exception) {
      }
    addHDLSim(top_carry);

    // One-bit carry cell for the leftover operand bit width-1, taking carry[width-1] and driving
    // carry[width], e.g. width 5 uses bit 4 with carry[4] to produce carry[5].
    top_carry.connectNet("a0", getRipNet(a,width-1));
    top_carry.connectNet("b0", getRipNet(netBport,width-1));
    top_carry.connectNet("cin", getRipNet(carry,width-1));
    top_carry.connectNet("cout0", getRipNet(carry,width));


// Builds bits width-1 and width, e.g. bits 4 and 5 for width 5.
for(int i=width-1; i<=width; i++) {  

  // XOR gate
        XOR xor_gate=new XOR();
        xor_gate.setName(new StringBuffer("top_cy_odd_logic_").append(i)
                                     .append("xor_gate").toString());

        addHDLSim(xor_gate);
        
        // Both bits use operand bit width-1, while the carry input differs per bit via carry[i].
        xor_gate.connectNet("i0",getRipNet(a,width-1));
        xor_gate.connectNet("i1",getRipNet(netBport,width-1));
        xor_gate.connectNet("i2",getRipNet(carry,i));
        xor_gate.connectNet("o",getRipNet(o_xor,i));
   
        // MUX
        mux mux_gate=new mux();
        mux_gate.setName(new StringBuffer("top_cy_odd_logic_").append(i)
                                     .append("mux").toString());

        addHDLSim(mux_gate);

        mux_gate.connectNet("d0",getRipNet(o_xor,i));
        // Both bits load b[width-1] when l selects d1.
        mux_gate.connectNet("d1",getRipNet(netBport,width-1));
        mux_gate.connectNet("s0",netLport);
        mux_gate.connectNet("o",getRipNet(d_sum,i));

        // fm
        FMAP fm=new FMAP();
        fm.setName(new StringBuffer("top_cy_odd_logic_").append(i)
                                     .append("fm").toString());
        try{
        fm.setParam("rloc_x", rloc_col_origin);
        fm.setParam("rloc_y", rloc_row_origin);
        // i % 2 splits the pair across the two positions, e.g. width 5 gives bit 4 position 0 and
        // bit 5 position 1.
        fm.setParam("f_or_g", i % 2);
        fm.setParam("userpm", true);
        fm.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(fm);
  
        fm.connectNet("i1",getRipNet(a,width-1));
        fm.connectNet("i2",getRipNet(netBport,width-1));
        fm.connectNet("i3",getRipNet(carry,i));
        fm.connectNet("i4",netLport);
        fm.connectNet("o",getRipNet(d_sum,i));

        // ff
        FDCE ff=new FDCE();
        ff.setName(new StringBuffer("top_cy_odd_logic_").append(i)
                                     .append("ff").toString());
        try{
        ff.setParam("rloc_x", rloc_col_origin);
        ff.setParam("rloc_y", rloc_row_origin);
        ff.setParam("x_or_y", i % 2);
        ff.setParam("userpm", true);
        ff.setParam("huset", huset.toString());
        } catch (Exception exception) {
        }

        addHDLSim(ff);

        ff.connectNet("d",getRipNet(d_sum,i));
        ff.connectNet("ce",netCEport);
        ff.connectNet("c",netCport);
        ff.connectNet("clr",clear);
        ff.connectNet("q",getRipNet(sum,i));
        // Equates s[i] to sum[i], finishing s up to index width.
        equateNets(netSport, i, sum, i);
        



} // ends i loop



} // ends else if(width % 2 == 1) 



} // ends architecture
 
//----------------------------------------------------------------------

  public static void main(String args[]){
  // Passes a default instance (width 4) to TestChip.testXNF.
  TestChip.testXNF(new ac2s());
  
  }



} //ends create class
