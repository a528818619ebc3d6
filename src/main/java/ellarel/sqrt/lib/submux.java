/*
 * Builds a width-bit subtractor netlist from the width, placement and huset parameters. A force_1
 * cell seeds bit 0 of the carries bus. One sub02 block per pair of operand bits passes the carry
 * up that bus, and a closing stage is chosen by the parity of width. Every block shares the
 * control, ce and internal borrow nets, and that borrow net is tied to the brow output. The
 * parameters must be set before setPortWidths and architectureBody run, since both read width.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.force_1;

/*
    This soft cell tiles sub02 blocks, two bits each, along a carry chain
    that starts at a force_1 cell. An odd top bit gets a sub1 block; an
    even width closes the chain with examine_ci, a BUF and an FMAP that
    drive the borrow output.
*/

public class submux extends HDLSim {
    /**
     * Bit count of a, b and s, copied from the parameter in architectureBody; it keeps its default
     * of 0 if that read throws.
     */
    int width;
    int rloc_x;
    int rloc_y;
    String huset = "";
    Net operandA;
    Net operandB;
    Net control;
    Net ce;
    Net brow;
    Net sum;
    /**
     * Carry links: bit 0 comes from force_1 and bit i+1 from sub02 block i, so the bus needs
     * width/2+1 bits.
     */
    Net carries;
    /**
     * Single-bit net joined to brow; every block's borrow port and the closing cells attach to it.
     */
    Net t_borrow;

    /**
     * Registers the four parameters with defaults (width 0, huset MOD) and hides them from
     * display. An exception is printed, and any registrations after it in the try are skipped.
     */
    public void addAllParams() {
        try {
            addParam("width", 0);
            setParamDisplayable("width", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        }catch (Exception e) { e.printStackTrace(); }
    }

    public submux()
    {
        addAllParams();
        // a, b and s start at width 0 here and get their real size from setPortWidths.
        addPort("a", 0, 0);
        addPort("b", 0, 0);
        addPort("c", 0, 1);
        addPort("ce", 0, 1);
        addPort("brow", 1, 1);
        addPort("s", 1, 0);
    }

    /**
     * Sizes a, b and s to the width parameter, so width must already hold its final value.
     */
    public void setPortWidths()
    {
        try {
            setPortWidth("a",getParamInt("width"));
            setPortWidth("b",getParamInt("width"));
            setPortWidth("s",getParamInt("width"));
        }catch (Exception e) { e.printStackTrace(); }
    }

    public void architectureBody(String architecture)
    {
        try {
            // All reads share one try, so a failure leaves the later fields at their defaults and
            // construction still continues.
            width=getParamInt("width");
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            operandA=getPortNet("a");
            operandB=getPortNet("b");
            control= getPortNet("c");
            ce=getPortNet("ce");
            brow=getPortNet("brow");
            sum=getPortNet("s");
        }catch (Exception e) { e.printStackTrace(); }
        // For width 5 this is 3 bits: carries[0] from force_1, carries[1] and carries[2] from the
        // two sub02 blocks, with carries[2] feeding sub1.
        carries=addNet("carries",width/2+1);
        t_borrow=addNet("t_borrow",1);
        // Ties the output port to the internal borrow net, so whatever drives t_borrow drives
        // brow.
        equateBuses(brow,t_borrow);
        force_1 fmy = new force_1();
        fmy.setName("cy_init");
        try{
            fmy.setParam("rloc_x",rloc_x);
            // Rows stack downward: force_1 at rloc_y+width/2+1, block i at rloc_y+width/2-i and
            // the closing cell at rloc_y; for width 5 that gives rows y+3, y+2, y+1 and y.
            fmy.setParam("rloc_y",rloc_y+width/2+1);
            fmy.setParam("huset",huset.toString());
        }catch (Exception e3) { e3.printStackTrace(); }
        addHDLSim(fmy);
        fmy.connectNet("cout",getRipNet(carries,0));
        // Runs width/2 times; block i takes operand bits 2i and 2i+1, reads carries[i] and writes
        // carries[i+1], so width 4 uses carries 0 to 2.
        for (int i=0;i<=width/2-1; i++){
                   sub02 sub02heart = new sub02();
                   sub02heart.setName("sub_blocks_"+i+"ablock");
                   try
                   {
                       sub02heart.setParam("rloc_x", rloc_x);
                       sub02heart.setParam("rloc_y",rloc_y+width/2-i);
                       sub02heart.setParam("huset", huset.toString());
                }catch (Exception e5) { e5.printStackTrace(); }
                addHDLSim(sub02heart);
                sub02heart.connectNet("a0",getRipNet(operandA,2*i));
                sub02heart.connectNet("b0", getRipNet(operandB,2*i));
                sub02heart.connectNet("a1",getRipNet(operandA,2*i+1));
                sub02heart.connectNet("b1",getRipNet(operandB,2*i+1));
                sub02heart.connectNet("ci",getRipNet(carries,i));
                sub02heart.connectNet("c",control);
                sub02heart.connectNet("ce",ce);
                // Every block connects to the same single t_borrow net.
                sub02heart.connectNet("borrow",t_borrow);
                sub02heart.connectNet("s0",getRipNet(sum,2*i));
                sub02heart.connectNet("s1",getRipNet(sum, 2*i+1));
                sub02heart.connectNet("co",getRipNet(carries, i+1));
            } // for loop
            // An odd width leaves bit width-1 unpaired. The sub1 block takes it together with the
            // last carry carries[width/2], for example bit 4 with carries[2] when width is 5, and
            // connects its borrow to t_borrow.
            if (width%2==1) {
                 sub1 suboddheart = new sub1();
                 suboddheart.setName("last_odd_b_fix_odd_unsigned");
                 try
                 {
                     suboddheart.setParam("rloc_x", rloc_x);
                     suboddheart.setParam("rloc_y", rloc_y);
                     suboddheart.setParam("huset", huset.toString());
                 }catch (Exception e4) { e4.printStackTrace(); }
             addHDLSim(suboddheart);
             suboddheart.connectNet("a0",getRipNet(operandA,width-1));
             suboddheart.connectNet("b0",getRipNet(operandB,width-1));
             suboddheart.connectNet("ci",getRipNet(carries,width/2));
             suboddheart.connectNet("c",control);
             suboddheart.connectNet("ce",ce);
             suboddheart.connectNet("borrow",t_borrow);
             suboddheart.connectNet("s0",getRipNet(sum,width-1));
            } // end of adding heart for odd length
            // An even width ends the chain at carries[width/2]. examine_ci reads that bit, and a
            // BUF and an FMAP both take it as input with t_borrow as output; all three are placed
            // at rloc_y.
            if (width%2==0){
                 examine_ci eci = new examine_ci();
                 eci.setName("last_even_even_unsigned");
                 try
                 {
                     eci.setParam("rloc_x", rloc_x);
                     eci.setParam("rloc_y", rloc_y);
                     eci.setParam("huset", huset.toString());
                 }catch (Exception e6) { e6.printStackTrace(); }
                 addHDLSim(eci);
                 eci.connectNet("cin",getRipNet(carries,width/2));
                 BUF fix_even_carry= new BUF();
                 fix_even_carry.setName("last_even_buf_fix");
                 addHDLSim(fix_even_carry);
                 fix_even_carry.connectNet("i",getRipNet(carries,width/2));
                 fix_even_carry.connectNet("o",t_borrow);
                 FMAP even_carry_map = new FMAP();
                 even_carry_map.setName("last_even_buf_map");
                 try{
                     even_carry_map.setParam("rloc_x", rloc_x);
                     even_carry_map.setParam("rloc_y",rloc_y);
                     even_carry_map.setParam("f_or_g", 0);
                     even_carry_map.setParam("huset",huset.toString());
                     even_carry_map.setParam("userpm", true );
                }catch (Exception e7) { e7.printStackTrace(); }
                addHDLSim(even_carry_map);
                even_carry_map.connectNet("i1",getRipNet(carries,width/2));
                even_carry_map.connectNet("o",t_borrow);
            }  // even case
    } // architecture body
    /**
     * Hands a new instance and the command-line arguments to TestChip.testXNF.
     */
    public static void main(String[] args) {
        TestChip.testXNF(new submux(), args);
    }
}
