package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_f_ci;
import ellarel.ulprimitives.lib.add_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_f1;

/** 
 * <B>Structural Accumulator <p></B>
 * 
 * ********     PORT LIST     **********<p>
 * 
 * a	               I	Accumulator data input. <p>
 * c	               I	Carry In. <p>
 * l	               I	Load Input. <p>
 * q	               O	Sum from adders. <p>   
 *
 * ********  Design Parameters     **********<p> 
 * 
 * The following parameters are defined in cell-specific
 * attribute list editors that pop up when you select an 
 * instance of this cell in the schematic.<p>
 * 
 * rloc_x     RLOC position in x relative to generic parent symbol.<p>
 * rloc_y     RLOC position in y relative to generic parent symbol.<p>
 * huset      Set to have RLOC constraints relative to a Hierarchi-<p>
 *            cal UnitSet.                                         <p>
 * usehuset   User flag to indicate if huset has been set to use.  <p>
 * width      Adder word-width.  <p>
 */
public class scacc extends HDLSim {
  int rloc_x;
  int rloc_y;
  String huset = "";
  boolean usehuset = false;
  int width;

  Net a;
  Net c;
  Net l;
  Net q;
  Net ck;

  Net xnet;
  Net dnet;
  Net s;
  Net carry;

  /**
   * width defaults to 0. It sizes a, q and every internal bus, and with 0 the loop below builds no
   * bit slices.
   */
  public void addAllParams() {
    try {
      /*
       * The following calls insure that the parameters which specify RLOCs
       * and the Hierarchical UnitSet names at instantiation time are set.
       * The hierarchical UnitSet parameters must be declared for each level
       * of modularity.  
       */
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("huset", "");
      setParamDisplayable("huset", false);
      addParam("usehuset", false);
      setParamDisplayable("usehuset", false);

      addParam("width", 0);
      setParamDisplayable("width", false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * a and q are declared with width 0 and get their real size in setPortWidths. c, l and ck are
   * single bits.
   */
  public scacc() {
    addAllParams();
    addPort("a", 0, 0);
    addPort("c", 0, 1);
    addPort("l", 0, 1);
    addPort("q", 1, 0);
    addPort("ck", 0, 1);
    /*
     * The following arguments to addPort, when zero, indicate the port is
     * completely variable in size when used in a cell macro; the indication
     * is one bit indicates it will automatically match the interface width
     * of the symbol referenced when instantiated.
     */
  }
  
  /**
   * a and q both take the width parameter, so the input word and the sum are always the same
   * width.
   */
  public void setPortWidths() {
    try {
      setPortWidth("a", getParamInt("width"));
      setPortWidth("q", getParamInt("width"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * On each clock, s is loaded with a + (s >> 1) + c, or with a when l selects the load. Example
   * with width 4 and c=0: s=0110 (6), a=0011 gives 3 + 3 = 0110; s=1010 (-6), a=0001 gives -3 + 1
   * = 1110 (-2).
   */
  public void architectureBody(String libName) {
    try {
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");
      usehuset = getParamBoolean("usehuset");
      width = getParamInt("width");
      a = getPortNet("a");
      c = getPortNet("c");
      l = getPortNet("l");
      q = getPortNet("q");
      ck = getPortNet("ck");
    } catch (Exception e) {
      e.printStackTrace();
    }

    xnet = addNet("xnet", width-1+1);
    dnet = addNet("dnet", width-1+1);
    // s is one bit wider than the word because slice n reads s[n+1], and for the top slice that
    // index is width.
    s = addNet("s", width+1);
    carry = addNet("carry", width+1);

    equateBuses(q, getRipNet(s, 0,width-1));
    // This ties s[width] to s[width-1], so the top slice reads the MSB again and the shift keeps
    // the sign.
    equateNets(s, width, s, width-1);

    for (int n=0;n<=width-1;n++) {
      int n1 = n+1;
      int n2 = n+2;
      // Two bits share a row, and mod picks f_or_g and x_or_y within it. Each pair moves one row
      // down: bits 0 and 1 sit at rloc_y, and bits 2 and 3 at rloc_y-1.
      int mod = n%2;
      int yLoc = rloc_y-n/2;
      XOR u0 = new XOR();
      u0.setName("bitslice_" + n + "b1_" + "u0");
      try {
        u0.setParam("mask", "000");
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(u0);
      u0.connectNet("i0", getRipNet(a, n));
      u0.connectNet("i1", getRipNet(s, n1));
      u0.connectNet("i2", getRipNet(carry, n));
      u0.connectNet("o", getRipNet(xnet, n));

      // l chooses between the new sum on d0 and a on d1.
      fir_m2_1 u1 = new fir_m2_1();
      u1.setName("bitslice_" + n + "b1_" + "u1");
      addHDLSim(u1);
      u1.connectNet("d0", getRipNet(xnet, n));
      u1.connectNet("d1", getRipNet(a, n));
      u1.connectNet("s0", l);
      u1.connectNet("o", getRipNet(dnet, n));
      
      // The four inputs cover the XOR and the mux cone, so both map into one function generator.
      // This drives the same dnet bit as u1.
      FMAP u2 = new FMAP();
      u2.setName("bitslice_" + n + "b1_" + "u2");
      try {
        u2.setParam("rloc_x", rloc_x);
        u2.setParam("rloc_y", yLoc);
        u2.setParam("f_or_g", mod);
        u2.setParam("userpm", true);
        u2.setParam("huset", huset.toString());
        u2.setParam("usehuset", usehuset);
  
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(u2);
      u2.connectNet("i1", getRipNet(a, n));
      u2.connectNet("i2", getRipNet(s, n1));
      u2.connectNet("i3", getRipNet(carry, n));
      u2.connectNet("i4", l);
      u2.connectNet("o", getRipNet(dnet, n));
  
      FDCE u3 = new FDCE();
      u3.setName("bitslice_" + n + "b1_" + "u3");
      try {
        u3.setParam("rloc_x", rloc_x);
        u3.setParam("rloc_y", yLoc);
        u3.setParam("x_or_y", mod);
        u3.setParam("userpm", true);
        u3.setParam("huset", huset.toString());
        u3.setParam("usehuset", usehuset);
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(u3);
      u3.connectNet("d", getRipNet(dnet, n));
      u3.connectNet("q", getRipNet(s, n));
      u3.connectNet("c", ck);

      // This starts the carry chain one row above bit 0 and brings c onto carry[0].
      if (n==0) {
        force_f1 u4 = new force_f1();
        u4.setName("bitslice_" + n + "b1_" + "cyinit_" + "u4");
	  	try {
          u4.setParam("rloc_x", rloc_x);
          u4.setParam("rloc_y", yLoc+1);
          u4.setParam("huset", huset.toString());
          u4.setParam("usehuset", usehuset);
		} catch (Exception e) {
		  e.printStackTrace();
		}
        addHDLSim(u4);
        u4.connectNet("a0", c);
        u4.connectNet("cout", getRipNet(carry, 0));
      }

      // Carry logic is placed only at even bits and covers the pair n and n+1. Below the top pair,
      // add_fg_ci drives carry[n+1] and carry[n+2]. If width is even, add_f_ci at width-2 drives
      // only carry[width-1]. If width is odd, examine_ci only reads the MSB's carry-in. Example:
      // width 5 gives add_fg_ci at bits 0 and 2 and examine_ci at bit 4.
      if (mod == 0) {
        if (n==width-1) {
          examine_ci u5 = new examine_ci();
          u5.setName("bitslice_" + n + "b1_" + "cylogic_" + "msbeven_" + "u5");
  		  try {
            u5.setParam("rloc_x", rloc_x);
            u5.setParam("rloc_y", yLoc);
            u5.setParam("huset", huset.toString());
            u5.setParam("usehuset", usehuset);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
          addHDLSim(u5);
          u5.connectNet("cin", getRipNet(carry, n));
        }
        if (n==width-2) {
          add_f_ci u6 = new add_f_ci();
          u6.setName("bitslice_" + n + "b1_" + "cylogic_" + "oddmsb_" + "u6");
  		  try {
            u6.setParam("rloc_x", rloc_x);
            u6.setParam("rloc_y", yLoc);
            u6.setParam("huset", huset.toString());
            u6.setParam("usehuset", usehuset);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
          addHDLSim(u6);
          u6.connectNet("a0", getRipNet(a, n));
          u6.connectNet("b0", getRipNet(s, n1));
          u6.connectNet("cin", getRipNet(carry, n));
          u6.connectNet("cout0", getRipNet(carry, n1));
        }
        if (n<width-2) {
          add_fg_ci u7 = new add_fg_ci();
          u7.setName("bitslice_" + n + "b1_" + "cylogic_" + "notmsb_" + "u7");
  		  try {
            u7.setParam("rloc_x", rloc_x);
            u7.setParam("rloc_y", yLoc);
            u7.setParam("huset", huset.toString());
            u7.setParam("usehuset", usehuset);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
          addHDLSim(u7);
          u7.connectNet("a0", getRipNet(a, n));
          u7.connectNet("a1", getRipNet(a, n1));
          u7.connectNet("b0", getRipNet(s, n1));
          u7.connectNet("b1", getRipNet(s, n2));
          u7.connectNet("cin", getRipNet(carry, n));
          u7.connectNet("cout0", getRipNet(carry, n1));
          u7.connectNet("cout", getRipNet(carry, n2));
        }
      }
    }
  }

  /*
   * The following code causes this class and simulator 
   * to run in stand-alone mode for lab testing.  
   */
  
  public static void main(String argv[]) {
    TestChip.testXNF(new scacc(), argv);
  }
}
