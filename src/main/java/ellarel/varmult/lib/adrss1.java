/*
 * Builds a one-bit registered sum as a netlist of simulation instances. xor_1 and fmap_1 both take
 * a0, b0 and ci and drive the internal net d_s0, and ff1 takes d_s0 with c and ce and drives s0
 * from q. The examine_ci instance cy has only cin connected, to ci, and the slice has no carry-out
 * port.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;

public class adrss1 extends HDLSim {

    // Parameters
    int    rloc_x;
    int    rloc_y;
    String huset="";

    // Ports
    Net a0;
    Net b0;
    Net c;
    Net ce;
    Net ci;
    Net s0;

    Net d_s0;

    /**
     * Declares rloc_x, rloc_y and huset with defaults 0, 0 and "MOD" and hides them. An exception
     * is printed and skips any declaration after it.
     */
    public void addAllParams() {
        try {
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
     * Five input ports (middle argument 0) and one output, s0 (1). Each has width 1, so
     * setPortWidths has nothing to change.
     */
    public  adrss1() {
       addAllParams();
       addPort("a0",0,1);
       addPort("b0",0,1);
       addPort("c",0,1);
       addPort("ce",0,1);
       addPort("ci",0,1);
       addPort("s0",1,1);
    }

    public void setPortWidths() {
    }

    public void architectureBody(String architecture) {
    // A throwing getter skips the remaining assignments, and the instances below are then placed
    // and wired with the fields' earlier values (0, "" or null).
    try {
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            huset = getParamString("huset");

            a0 = getPortNet("a0");
            b0 = getPortNet("b0");
            c = getPortNet("c");
            ce = getPortNet("ce");
            ci = getPortNet("ci");
            s0 = getPortNet("s0");
    } catch (Exception e) {
        e.printStackTrace();
    }

    d_s0 = addNet("d_s0", 1);
    // cy gets the same placement parameters as fmap_1 and ff1, but only its cin is connected, so
    // nothing in this slice reads an output from it.
    examine_ci cy = new examine_ci() ;
      cy.setName ("cy");
      try {
         cy.setParam("rloc_x", rloc_x);
         cy.setParam("rloc_y", rloc_y);
         cy.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (cy);
    cy.connectNet("cin", ci);
    
    XOR xor_1 = new XOR () ;
      xor_1.setName ("xor_1");
      addHDLSim (xor_1);
    xor_1.connectNet("i0", a0);
    xor_1.connectNet("i1", b0);
    xor_1.connectNet("i2", ci);
    xor_1.connectNet("o", d_s0);
    
    // fmap_1 shares xor_1's three inputs and output net d_s0 and, unlike xor_1, receives placement
    // parameters, with f_or_g 0.
    FMAP fmap_1 = new FMAP () ;
      fmap_1.setName ("fmap_1");
      try {
         fmap_1.setParam("rloc_x", rloc_x);
         fmap_1.setParam("rloc_y", rloc_y);
         fmap_1.setParam("f_or_g", 0);
         fmap_1.setParam("userpm", true);
         fmap_1.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (fmap_1);
    fmap_1.connectNet("i1", a0);
    fmap_1.connectNet("i2", b0);
    fmap_1.connectNet("i3", ci);
    fmap_1.connectNet("o", d_s0);
    
    FDCE ff1 = new FDCE () ;
      ff1.setName ("ff1");
      try {
         ff1.setParam("rloc_x", rloc_x);
         ff1.setParam("rloc_y", rloc_y);
         ff1.setParam("x_or_y", 0);
         ff1.setParam("userpm", true);
         ff1.setParam("huset", huset.toString());
     } catch (Exception e) {
         e.printStackTrace();
     }
      addHDLSim (ff1);
    ff1.connectNet("d", d_s0);
    ff1.connectNet("c", c);
    ff1.connectNet("ce", ce);
    ff1.connectNet("q", s0);

    }

    public static void main(String args[]) {
	TestChip.testXNF(new adrss1(), args);
}
}
