/*
 * Wraps one sub_fg_ci primitive as a two-bit carry stage. Operand bits a0/b0 and a1/b1 and the
 * carry in ci go to the primitive; its final carry appears on co and its intermediate carry lands
 * on the internal net c0. The placement and huset parameters pass straight through to the
 * primitive.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.sub_fg_ci;

/*
    This soft cell wraps the Ellarel primitive sub_fg_ci: a two bit
    carry stage without a sum output.
*/

public class subno02 extends HDLSim {
    int rloc_x;
    int rloc_y;
    String huset = "";
    Net a0;
    Net b0;
    Net a1;
    Net b1;
    Net ci;
    Net borrow;
    Net co;
    /**
     * Internal carry between the two bit positions; it reaches no port of this cell.
     */
    Net c0;

    public void addAllParams() {
        try {
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        }catch (Exception e) { e.printStackTrace(); }
    }

    public subno02()
    {
        addAllParams();
        // Every port is one bit wide, which is why setPortWidths has nothing to size.
        addPort("a0", 0, 1);
        addPort("b0", 0, 1);
        addPort("a1", 0, 1);
        addPort("b1", 0, 1);
        addPort("ci", 0, 1);
        addPort("borrow", 0, 1);
        addPort("co", 1, 1);
    }

    public void setPortWidths()
    {
    }

    public void architectureBody(String architecture)
    {
        try {
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            a0=getPortNet("a0");
            b0=getPortNet("b0");
            a1=getPortNet("a1");
            b1=getPortNet("b1");
            ci=getPortNet("ci");
            borrow= getPortNet("borrow");
            co=getPortNet("co");
        }catch (Exception e) { e.printStackTrace(); }
        // Gives the primitive's cout0 a net to connect to without exporting it as a port.
        c0=addNet("c0",1);
        sub_fg_ci carrychain = new sub_fg_ci();
        carrychain.setName("carry");
        try
        {
            carrychain.setParam("rloc_x", rloc_x);
            carrychain.setParam("rloc_y", rloc_y);
            carrychain.setParam("huset", huset.toString());
        }catch (Exception e2) { e2.printStackTrace(); }
        addHDLSim(carrychain);

        carrychain.connectNet("a0",a0);
        carrychain.connectNet("b0",b0);
        carrychain.connectNet("a1",a1);
        carrychain.connectNet("b1",b1);
        carrychain.connectNet("cin",ci);
        carrychain.connectNet("cout0",c0);
        // co is the only carry leaving this cell; subnomux chains it into the next bit of its
        // carries bus.
        carrychain.connectNet("cout",co);
    } // end of add heart method
    public static void main(String[] args) {
        TestChip.testXNF(new subno02(), args);
    }
}
