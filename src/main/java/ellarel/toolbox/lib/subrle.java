/*
 * Builds a structural model of a w-bit arithmetic unit out of smaller library primitives linked by
 * a carry chain. addAllParams declares the hidden parameters and the constructor declares the
 * ports; setPortWidths sizes a and b to w bits and s to w+1; architectureBody reads the parameters
 * and port nets into fields and then places the primitives. A force_f1 feeds ci into carry bit 0.
 * One subl02ce per pair of low-order bits passes the carry upward through the internal carries
 * net. One final subls1ce or subls2ce, chosen by the parity of w and the signed flag, writes the
 * top sum bit or bits, and every primitive shares rloc_x while taking its own rloc_y offset.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.force_f1;

public class subrle extends HDLSim {
  /**
   * Filled from the parameters at the start of architectureBody; until then they keep their
   * initializers, and signed's initializer false differs from the declared parameter default true.
   */
  int w       ;
  int rloc_x  ;
  int rloc_y  ;
  String huset = "";
  boolean signed = false;
  Net operandA ;
  Net operandB ;
  Net control ;
  Net load ;
  Net clockEnable ;
  Net carryIn ;
  Net clear ;
  Net    sum ;
  /**
   * Internal carry net created in architectureBody, w/2+1 bits wide: bit 0 comes from ci, bit k+1
   * is the carry out of pair block k, and bit w/2 feeds the final block.
   */
  Net  carries ;
  /**
   * Declares each parameter with its default (w is 8, signed is true) and hides it from display;
   * one try covers all of them, so a failure is printed and every parameter after it is left
   * undeclared.
   */
  public void addAllParams() {
    try {
      // Add all params so other classes can use those names.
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
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * Every port is direction 0 except s; a, b and s take attr 0 and are the ports that
   * setPortWidths sizes.
   */
  public subrle() {
    super();
    addAllParams();

    // Add the ports: addPort(name, direction, attr).
    addPort("a", 0, 0);
    addPort("b", 0, 0);
    addPort("c", 0, 1);
    addPort("l", 0, 1);
    addPort("ce", 0, 1);
    addPort("ci", 0, 1);
    addPort("clr", 0, 1);
    addPort("s", 1, 0);
  }
  public void setPortWidths() {
    // Call Sim.setPortWidth() to set port properties.
    // Bussed ports take their width from the param that controls it.
    try {
      setPortWidth("a",getParamInt("w"));
      setPortWidth("b",getParamInt("w"));
      // s is one bit wider than the operands because every final block writes index w, so for w=8
      // s spans indices 0..8.
      setPortWidth("s",getParamInt("w")+1);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  // ports are a - b - c - l - ce - ci - clr - s 
  public void architectureBody(String s) {
    // This generates the hierarchical model based 
    // on the library

    try {
      // getParamInt(x) could be getParamString() or getParamBoolean()
      // depending on the type of the parameter.
      // 
      // w is the bit width
      w  = getParamInt("w");
      rloc_x  = getParamInt("rloc_x");
      rloc_y  = getParamInt("rloc_y");
      huset  = getParamString("huset");
      signed = getParamBoolean("signed");

      operandA  = getPortNet("a");
      operandB  = getPortNet("b");
      control  = getPortNet("c");
      load  = getPortNet("l");
      clockEnable  = getPortNet("ce");
      carryIn  = getPortNet("ci");
      clear  = getPortNet("clr");
      sum  = getPortNet("s");

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Created after the parameter read so that w is set; for w=8 it is 5 bits wide (0..4), and for
    // w=7 it is 4 bits (0..3) because integer division drops the odd bit.
    carries  = addNet("carries", w/2 + 1);
    {
      // Add a force_f1 primitive.
      force_f1 carryInit;  // cy_init
      {
        carryInit = new force_f1();
        carryInit.setName("cy_init");
        try {
          carryInit.setParam("rloc_x", rloc_x );
          // Places the carry initializer one row above the highest pair block: for w=8 the pair
          // blocks occupy offsets 4 down to 1, cy_init takes offset 5, and offset 0 is left for
          // the final block.
          carryInit.setParam("rloc_y", rloc_y + w/2 + 1);
          carryInit.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(carryInit);
        carryInit.connectNet("a0",carryIn);
        carryInit.connectNet("cout",getRipNet(carries,0));
      }
    }

{
 // One block per bit pair: w=8 gives w0=0..3, covering bits 0..7; w=7 gives w0=0..2, covering bits
 // 0..5 and leaving bit 6 to the final block.
 for (int w0 = 0; w0<=w/2 - 1; w0++) {
      // Add a subl02ce primitive.
      subl02ce addBlock;  // add_blocks_<n>ablock
      {
        addBlock = new subl02ce();
        addBlock.setName("add_blocks_"+w0+"ablock");
        try {
          addBlock.setParam("rloc_x", rloc_x );
          // Rows descend as w0 rises, so the lowest bit pair sits highest, directly under cy_init.
          addBlock.setParam("rloc_y", rloc_y  + w/2 - w0);
          addBlock.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(addBlock);
        addBlock.connectNet("a0",getRipNet(operandA,2*w0));
        addBlock.connectNet("b0",getRipNet(operandB,2*w0));
        addBlock.connectNet("a1",getRipNet(operandA,2*w0+1));
        addBlock.connectNet("b1",getRipNet(operandB,2*w0+1));
        addBlock.connectNet("c",control);
        // Block w0 reads carries[w0] and drives carries[w0+1], so each pair feeds the next, and
        // the last pair drives carries[w/2], which the final block reads.
        addBlock.connectNet("ci",getRipNet(carries,w0));
        addBlock.connectNet("l",load);
        addBlock.connectNet("clr",clear);
        addBlock.connectNet("ce",clockEnable);
        addBlock.connectNet("s0",getRipNet(sum,2*w0));
        addBlock.connectNet("s1",getRipNet(sum,2*w0 + 1));
        addBlock.connectNet("co",getRipNet(carries,w0+1));
      }
    }
}

    // Exactly one of the four final-block cases runs. For odd w the leftover bit w-1 goes to a
    // subls2ce; when signed, that block takes a[w-1] and b[w-1] on both input pairs, so for w=7
    // bit 6 drives a0, a1, b0 and b1, and the block writes s[6] and s[7].
    if ((w%2==1)&&(signed)) {
      // Add a subls2ce primitive.
      subls2ce lastBlock;  // last_odd_signed_odd_signed
      {
        lastBlock = new subls2ce();
        lastBlock.setName("last_odd_signed_odd_signed");
        try {
          lastBlock.setParam("rloc_x", rloc_x );
          lastBlock.setParam("rloc_y", rloc_y );
          lastBlock.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(lastBlock);
        lastBlock.connectNet("a0",getRipNet(operandA,w-1));
        lastBlock.connectNet("b0",getRipNet(operandB,w-1));
        lastBlock.connectNet("a1",getRipNet(operandA,w-1));
        lastBlock.connectNet("b1",getRipNet(operandB,w-1));
        lastBlock.connectNet("c",control);
        lastBlock.connectNet("ci",getRipNet(carries,w/2));
        lastBlock.connectNet("l",load);
        lastBlock.connectNet("clr",clear);
        lastBlock.connectNet("ce",clockEnable);
        lastBlock.connectNet("s0",getRipNet(sum,w-1));
        lastBlock.connectNet("s1",getRipNet(sum,w));
      }
    }

    // For even w the pair blocks already cover every bit, so this single-bit block writes only
    // s[w]; when signed it takes the operands' top bits, so for w=8 a[7] and b[7] feed s[8].
    if ((w%2==0)&&(signed)) {
      // Add a subls1ce primitive.
      subls1ce lastBlock;  // last_even_signed_even_signed
      {
        lastBlock = new subls1ce();
        lastBlock.setName("last_even_signed_even_signed");
        try {
          lastBlock.setParam("rloc_x", rloc_x );
          lastBlock.setParam("rloc_y", rloc_y );
          lastBlock.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(lastBlock);
        lastBlock.connectNet("a0",getRipNet(operandA,w-1));
        lastBlock.connectNet("b0",getRipNet(operandB,w-1));
        lastBlock.connectNet("c",control);
        lastBlock.connectNet("ci",getRipNet(carries,w/2));
        lastBlock.connectNet("l",load);
        lastBlock.connectNet("clr",clear);
        lastBlock.connectNet("ce",clockEnable);
        lastBlock.connectNet("s0",getRipNet(sum,w));
      }
    }

    // Odd w, unsigned: bit w-1 goes to a0 and b0 as in the signed case, but the second input pair
    // is tied to ground instead of repeating the top bit.
    if ((w%2==1)&&!(signed)) {
      // Add a subls2ce primitive.
      subls2ce lastBlock;  // last_odd_unsigned_odd_unsigned
      {
        lastBlock = new subls2ce();
        lastBlock.setName("last_odd_unsigned_odd_unsigned");
        try {
          lastBlock.setParam("rloc_x", rloc_x );
          lastBlock.setParam("rloc_y", rloc_y );
          lastBlock.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(lastBlock);
        lastBlock.connectNet("a0",getRipNet(operandA,w-1));
        lastBlock.connectNet("b0",getRipNet(operandB,w-1));
        lastBlock.connectNet("a1",PowerNet.GND);  // FORCE GND0
        lastBlock.connectNet("b1",PowerNet.GND);  // FORCE GND0
        lastBlock.connectNet("c",control);
        lastBlock.connectNet("ci",getRipNet(carries,w/2));
        lastBlock.connectNet("l",load);
        lastBlock.connectNet("clr",clear);
        lastBlock.connectNet("ce",clockEnable);
        lastBlock.connectNet("s0",getRipNet(sum,w-1));
        lastBlock.connectNet("s1",getRipNet(sum,w));
      }
    }

    // Even w, unsigned: both operand inputs are ground, which leaves carries[w/2] as the block's
    // only data input toward s[w].
    if ((w%2==0)&&!(signed)) {
      // Add a subls1ce primitive.
      subls1ce lastBlock;  // last_even_unsigned_even_unsigned
      {
        lastBlock = new subls1ce();
        lastBlock.setName("last_even_unsigned_even_unsigned");
        try {
          lastBlock.setParam("rloc_x", rloc_x );
          lastBlock.setParam("rloc_y", rloc_y );
          lastBlock.setParam("huset", huset.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
        addHDLSim(lastBlock);
        lastBlock.connectNet("a0",PowerNet.GND);  // FORCE GND0
        lastBlock.connectNet("b0",PowerNet.GND);  // FORCE GND0
        lastBlock.connectNet("c",control);
        lastBlock.connectNet("ci",getRipNet(carries,w/2));
        lastBlock.connectNet("l",load);
        lastBlock.connectNet("clr",clear);
        lastBlock.connectNet("ce",clockEnable);
        lastBlock.connectNet("s0",getRipNet(sum,w));
      }
    }
  }

  /** This main method passes the component to TestChip
    * to be tested.
    */
  public static void main (String[] args) {
     TestChip.testXNF(new subrle(), args);
  }
}
