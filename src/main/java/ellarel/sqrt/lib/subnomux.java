/*
 * Builds a width-bit borrow-only comparison of a and b. A force_1 cell seeds bit 0 of the carries
 * bus, and width/2 subno02 blocks each consume two operand bits and pass the carry upward. The
 * final carry is turned into the single brow output. An odd width routes that carry out of a
 * subno1 block through temp, while an even width takes carries[width/2] directly. The parameters
 * must be set before setPortWidths and architectureBody, since both read width.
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
    This soft cell compares operand A with operand B through a chain of
    subno02 carry blocks and only drives the borrow output; no difference
    is produced. An odd top bit gets a subno1 block, and either case ends
    with a BUF and an FMAP that drive the borrow.
*/

public class subnomux extends HDLSim {
    int width;
    int rloc_x;
    int rloc_y;
    String huset = "";
    Net operandA;
    Net operandB;
    Net brow;
    /**
     * Needs width/2+1 bits: bit 0 from force_1, bit i+1 from block i, and the last bit feeds the
     * closing stage.
     */
    Net carries;
    /**
     * Joined to brow by equateBuses; the closing BUF and FMAP drive it, and each subno02 block's
     * borrow input port connects to it.
     */
    Net t_borrow;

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
    public subnomux()
    {
        addAllParams();
        // a and b are declared with width 0 and resized by setPortWidths; there is no sum port in
        // this cell.
        addPort("a", 0, 0);
        addPort("b", 0, 0);
        addPort("brow", 1, 1);
    }

    public void setPortWidths()
    {
        try {
            setPortWidth("a",getParamInt("width"));
            setPortWidth("b",getParamInt("width"));
        }catch (Exception e) { e.printStackTrace(); }
    }

    public void architectureBody(String architecture)
    {
        // One shared try: a failed read leaves the later fields at their defaults and the body
        // keeps running.
        try {
            width=getParamInt("width");
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            operandA=getPortNet("a");
            operandB=getPortNet("b");
            brow=getPortNet("brow");
        }catch (Exception e) { e.printStackTrace(); }
        // For width 5 this is 3 bits: carries[0] from force_1, carries[1] and carries[2] from the
        // two subno02 blocks, with carries[2] read by subno1.
        carries=addNet("carries",width/2+1);
        t_borrow=addNet("t_borrow",1);
        equateBuses(brow,t_borrow);
        force_1 fmy = new force_1();
        fmy.setName("cy_init");
        try{
            fmy.setParam("rloc_x",rloc_x);
            // force_1 sits one row above the top block; block i goes at rloc_y+width/2-i and the
            // closing cells at rloc_y, so width 5 uses rows y+3 down to y.
            fmy.setParam("rloc_y",rloc_y+width/2+1);
            fmy.setParam("huset",huset.toString());
        }catch (Exception e3) { e3.printStackTrace(); }
        addHDLSim(fmy);
        fmy.connectNet("cout",getRipNet(carries,0));
        // Runs width/2 times; block i takes bits 2i and 2i+1, reads carries[i] and writes
        // carries[i+1].
        for (int i=0;i<=width/2-1; i++){
            subno02 subno02heart = new subno02();
            subno02heart.setName("sub_blocks_"+i+"ablock");
            try
            {
                subno02heart.setParam("rloc_x", rloc_x);
                subno02heart.setParam("rloc_y",rloc_y+width/2-i);
                subno02heart.setParam("huset", huset.toString());
            }catch (Exception e5) { e5.printStackTrace(); }
            addHDLSim(subno02heart);
            subno02heart.connectNet("a0",getRipNet(operandA,2*i));
            subno02heart.connectNet("b0", getRipNet(operandB,2*i));
            subno02heart.connectNet("a1",getRipNet(operandA,2*i+1));
            subno02heart.connectNet("b1",getRipNet(operandB,2*i+1));
            subno02heart.connectNet("ci",getRipNet(carries,i));
            subno02heart.connectNet("borrow",t_borrow);
            subno02heart.connectNet("co",getRipNet(carries, i+1));
        } // for loop
        // Odd width only: bit width-1 goes to subno1, which reads carries[width/2]. Its carry out
        // goes to temp rather than straight to t_borrow, and temp then feeds both the BUF and the
        // FMAP.
        if (width%2>0) {
            // Created only in the odd branch, so this net exists only when width is odd.
            Net temp=addNet("temp",1);
            subno1 subno1heart = new subno1();
            subno1heart.setName("last_odd_b_fix_odd_unsigned");
            try
            {
                subno1heart.setParam("rloc_x", rloc_x);
                subno1heart.setParam("rloc_y", rloc_y);
                subno1heart.setParam("huset", huset.toString());
            }catch (Exception e4) { e4.printStackTrace(); }
            addHDLSim(subno1heart);
            subno1heart.connectNet("a0",getRipNet(operandA,width-1));
            subno1heart.connectNet("b0",getRipNet(operandB,width-1));
            subno1heart.connectNet("ci",getRipNet(carries,width/2));
            subno1heart.connectNet("borrow",temp);

            BUF fix_odd_carry_end= new BUF();
            fix_odd_carry_end.setName("last_odd_b_fix_buf_fix");
            addHDLSim(fix_odd_carry_end);
            fix_odd_carry_end.connectNet("i",temp);
            fix_odd_carry_end.connectNet("o",t_borrow);

            FMAP odd_carry_map = new FMAP();
            odd_carry_map.setName("last_odd_b_fix_buf_map");
            try
            {
                odd_carry_map.setParam("rloc_x", rloc_x);
                odd_carry_map.setParam("rloc_y",rloc_y);
                // The odd case sets f_or_g to 1 while the even case sets it to 0; both FMAPs sit
                // at rloc_y beside the closing block.
                odd_carry_map.setParam("f_or_g", 1);
                odd_carry_map.setParam("huset", huset.toString());
                odd_carry_map.setParam("userpm", true);
            }catch (Exception e5) { e5.printStackTrace(); }
            addHDLSim(odd_carry_map);
            odd_carry_map.connectNet("i1",temp);
            odd_carry_map.connectNet("o",t_borrow);

        } // end of adding heart for odd length
        // Here carries[width/2] is itself the final carry, so width 4 closes on carries[2].
        // examine_ci reads it, and the BUF and FMAP take it as input with t_borrow as output.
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
        TestChip.testXNF(new subnomux(), args);
    }
}
