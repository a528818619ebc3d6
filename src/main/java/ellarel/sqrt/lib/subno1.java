/*
 * Wraps one sub_f_ci primitive as a one-bit carry stage. a0, b0 and the carry in ci go in, and the
 * primitive's cout0 drives the borrow output port directly. The placement and huset parameters
 * pass through unchanged.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.sub_f_ci;

/*
    This soft cell wraps the Ellarel primitive sub_f_ci: a one bit
    carry stage whose carry out is the borrow output.
*/

public class subno1 extends HDLSim {
    int rloc_x;
    int rloc_y;
    String huset = "";
    Net a0;
    Net b0;
    Net ci;
    Net borrow;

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

    public subno1()
    {
        addAllParams();
        // All four ports are one bit wide, so setPortWidths stays empty.
        addPort("a0", 0, 1);
        addPort("b0", 0, 1);
        addPort("ci", 0, 1);
        addPort("borrow", 1, 1);
    }

    public void setPortWidths()
    {
    }

    public void architectureBody(String architecture)
    {
        // A failed read is printed, and the rest of the body still runs with whichever fields were
        // set before it.
        try {
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            a0=getPortNet("a0");
            b0=getPortNet("b0");
            ci=getPortNet("ci");
            borrow= getPortNet("borrow");
        }catch (Exception e) { e.printStackTrace(); }
        sub_f_ci carrychain = new sub_f_ci();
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
        carrychain.connectNet("cin",ci);
        // The stage's carry out becomes the borrow; in subnomux that net is temp, which feeds the
        // closing BUF and FMAP.
        carrychain.connectNet("cout0",borrow);
    } // end of add heart method
    public static void main(String[] args) {
        TestChip.testXNF(new subno1(), args);
    }
}
