/*
 * Builds an AND gate netlist over an input bus of `width` bits, each bit optionally inverted under
 * a mask, and reduces the bits to one result that can itself be inverted. The constructor
 * registers hidden parameters and the ports inp and o, and setPortWidths sizes inp from width.
 * architectureBody reads the parameters back, creates INV, BUF, AND, NAND, FMAP and HMAP children,
 * and wires them through internal nets. Up to four bits are combined in one gate; wider buses are
 * split into a group of four and a second group, whose results feed a final gate that drives int_o
 * and, through it, o.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NAND;

/**
 * Declares no fields of its own; all configuration lives in parameters and ports registered
 * through the HDLSim base, so setPortWidths and architectureBody read back what the constructor
 * registered.
 */
public class gate_and extends HDLSim {

    /**
     * Registers nine parameters with their defaults and hides each from display. All calls share
     * one try block, so if any call throws, the trace is printed and the parameters after it are
     * not registered.
     */
    public void addAllParams()
    {
      try {
        // width defaults to 0; it sets the size of inp and int_i and selects which gate branch
        // architectureBody builds.
        this.addParam("width",0);
        this.setParamDisplayable("width",false);
        this.addParam("mask",0);
        this.setParamDisplayable("mask",false);
        this.addParam("decode_mask",false);
        this.setParamDisplayable("decode_mask",false);
        this.addParam("invout",false);
        this.setParamDisplayable("invout",false);
        this.addParam("rloc_x",0);
        this.setParamDisplayable("rloc_x",false);
        this.addParam("rloc_y",0);
        this.setParamDisplayable("rloc_y",false);
        // f_or_g defaults to 2 here; it is passed unchanged to the FMAP only for widths 2 to 4,
        // while the wider layouts set fixed values of 0 and 1.
        this.addParam("f_or_g",2);
        this.setParamDisplayable("f_or_g",false);
        this.addParam("userpm",false);
        this.setParamDisplayable("userpm",false);
        // huset is the only string parameter; architectureBody copies it to every FMAP and HMAP it
        // creates.
        this.addParam("huset","MOD");
        this.setParamDisplayable("huset",false);
      }
      catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Registers the parameters, then the ports inp and o; inp's width is set later by
     * setPortWidths, and o's width is not set anywhere in this class.
     */
    public gate_and() {
        super();
        addAllParams();
        addPort("inp",0,0);
        addPort("o",1,1);
    }

    /**
     * Sizes inp to the width parameter, so a width of 6 gives a six-bit input bus; on a failed
     * read the trace is printed and the port width is left unchanged.
     */
    public void setPortWidths() {
        try {
            setPortWidth("inp", getParamInt("width"));
        } catch(Exception e) {e.printStackTrace();}
    }

    /**
     * Builds the netlist for the current parameters in three stages: per-bit mask handling into
     * int_i, gate construction chosen by width, and the final connection of int_o to o. The arch
     * argument is not read.
     */
    public void architectureBody(String arch) {
      // These initial values are used if the reads below throw; the reads share one try block, so
      // a failure keeps that value and every later one at its default, including null port nets.
      int width=0;
      int mask=0;
      boolean decode_mask=false;
      boolean invout=false;
      int rloc_x=0;
      int rloc_y=0;
      int f_or_g=0;
      boolean userpm=false;
      String huset="what";
      Net inp=null;
      Net o=null;
      try {
          width=getParamInt("width");
          mask=getParamInt("mask");
          decode_mask=getParamBoolean("decode_mask");
          invout=getParamBoolean("invout");
          rloc_x=getParamInt("rloc_x");
          rloc_y=getParamInt("rloc_y");
          f_or_g=getParamInt("f_or_g");
          userpm=getParamBoolean("userpm");
          huset=getParamString("huset");
          inp=getPortNet("inp");
          o=getPortNet("o");
      }
      catch(Exception e) { e.printStackTrace(); }
        // The loop reads character i+1 for input bit i, so the first of the nine characters is
        // never consulted and bit 0 of inp uses the second.
        StringBuffer mask_bits=ULUtils.int_2_logic_StringBuffer(mask,9);// Initialize the mask string from our integer.
      // int_i has (width-1)-0+1 bits, for example 6 bits for width 6; it carries the mask-adjusted
      // inputs to the AND and NAND gates.
      Net int_i=addNet("int_i",(width-1)-(0)+1);
      // int1_o and int2_o hold the partial results of bits 0 to 3 and of bits 4 onward when width
      // exceeds 4; int_o holds the final result.
      Net int1_o=addNet("int1_o",1);
      Net int2_o=addNet("int2_o",1);
      Net int_o=addNet("int_o",1);


//Deal with decoding the input mask if set
for (int i=0 ; i<=width-1 ; i++)
        {
            // With decode_mask set, a mask character of 0 inverts the bit and 1 passes it straight
            // through; the branch further down uses the opposite sense.
            if (decode_mask)
            {
                // Each inverted bit gets its own INV whose name includes the bit index, so names
                // stay distinct across the loop.
                if (mask_bits.charAt(i+1)=='0')
                {
                    INV inv_blk=new INV();
                    inv_blk.setName("inv_blk_"+i+"dcodemask_"+"invtd_"+"i0");
                    addHDLSim(inv_blk);
                    inv_blk.connectNet("i",getRipNet(inp,i));
                    inv_blk.connectNet("o",getRipNet(int_i,i));
                }
                // equateNets joins bit i of int_i to bit i of inp with no gate in between.
                if (mask_bits.charAt(i+1)=='1'){ equateNets(int_i,i,inp,i); }
            }
            // Without decode_mask, a 1 inverts the bit and a 0 passes it through; for example,
            // with characters 1 and 0 at positions 1 and 2, bit 0 goes through an INV and bit 1 is
            // equated directly.
            if (!decode_mask)
            {
                if (mask_bits.charAt(i+1)=='1')
                {
                    INV inv_blk=new INV();
                    inv_blk.setName("inv_blk_"+i+"invmask_"+"invtd_"+"i0");
                    addHDLSim(inv_blk);
                    inv_blk.connectNet("i",getRipNet(inp,i));
                    inv_blk.connectNet("o",getRipNet(int_i,i));
                }
                if (mask_bits.charAt(i+1)=='0'){ equateNets(int_i,i,inp,i); }
            }
        }
//Now we can look at the width of the input and build the gate appropriately.
if (width==2)
        {
            // For widths 2 to 4 a single gate takes every int_i bit: AND normally, NAND when
            // invout is set, either one driving int_o. For width 2 the inputs are int_i[0] and
            // int_i[1].
            if (!invout)
            {
                AND in2_bua2_ua2=new AND();
                in2_bua2_ua2.setName("and_in2_bua2_ua2");
                addHDLSim(in2_bua2_ua2);
                in2_bua2_ua2.connectNet("i0",getRipNet(int_i,0));
                in2_bua2_ua2.connectNet("i1",getRipNet(int_i,1));
                in2_bua2_ua2.connectNet("o",int_o);
            }
            if (invout)
            {
                NAND in2_iua2_ua2=new NAND();
                in2_iua2_ua2.setName("and_in2_iua2_ua2");
                addHDLSim(in2_iua2_ua2);
                in2_iua2_ua2.connectNet("i0",getRipNet(int_i,0));
                in2_iua2_ua2.connectNet("i1",getRipNet(int_i,1));
                in2_iua2_ua2.connectNet("o",int_o);
            }
            // The FMAP gets the placement parameters, including the caller's f_or_g, and is wired
            // to the raw inp bits rather than int_i, with its output on the same int_o net as the
            // gate.
            FMAP un2_ufm2=new FMAP();
            un2_ufm2.setName("and_in2_ufm2");
            try { un2_ufm2.setParam("rloc_x",rloc_x);
                  un2_ufm2.setParam("rloc_y",rloc_y);
                  un2_ufm2.setParam("f_or_g",f_or_g);
                  un2_ufm2.setParam("userpm",userpm);
                  un2_ufm2.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(un2_ufm2);
            un2_ufm2.connectNet("i1",getRipNet(inp,0));
            un2_ufm2.connectNet("i2",getRipNet(inp,1));
            un2_ufm2.connectNet("o",int_o);
        }
if (width==3)
        {
            // Width 3 repeats the width 2 pattern, with a third input on the gate and on the FMAP.
            if (!invout)
            {
                AND in3_bua3_ua3=new AND();
                in3_bua3_ua3.setName("and_in3_bua3_ua3");
                addHDLSim(in3_bua3_ua3);
                in3_bua3_ua3.connectNet("i0",getRipNet(int_i,0));
                in3_bua3_ua3.connectNet("i1",getRipNet(int_i,1));
                in3_bua3_ua3.connectNet("i2",getRipNet(int_i,2));
                in3_bua3_ua3.connectNet("o",int_o);
            }
            if (invout)
            {
                NAND in3_iua3_ua3=new NAND();
                in3_iua3_ua3.setName("and_in3_iua3_ua3");
                addHDLSim(in3_iua3_ua3);
                in3_iua3_ua3.connectNet("i0",getRipNet(int_i,0));
                in3_iua3_ua3.connectNet("i1",getRipNet(int_i,1));
                in3_iua3_ua3.connectNet("i2",getRipNet(int_i,2));
                in3_iua3_ua3.connectNet("o",int_o);
            }
            FMAP un3_ufm3=new FMAP();
            un3_ufm3.setName("and_in3_ufm3");
            try { un3_ufm3.setParam("rloc_x",rloc_x);
                  un3_ufm3.setParam("rloc_y",rloc_y);
                  un3_ufm3.setParam("f_or_g",f_or_g);
                  un3_ufm3.setParam("userpm",userpm);
                  un3_ufm3.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(un3_ufm3);
            un3_ufm3.connectNet("i1",getRipNet(inp,0));
            un3_ufm3.connectNet("i2",getRipNet(inp,1));
            un3_ufm3.connectNet("i3",getRipNet(inp,2));
            un3_ufm3.connectNet("o",int_o);
        }
if (width==4)
        {
            // Width 4 puts all four int_i bits into one gate and four inputs on the FMAP; no gate
            // in this class takes more than four inputs.
            if (!invout)
            {
                AND in4_bua4_ua4=new AND();
                in4_bua4_ua4.setName("and_in4_bua4_ua4");
                addHDLSim(in4_bua4_ua4);
                in4_bua4_ua4.connectNet("i0",getRipNet(int_i,0));
                in4_bua4_ua4.connectNet("i1",getRipNet(int_i,1));
                in4_bua4_ua4.connectNet("i2",getRipNet(int_i,2));
                in4_bua4_ua4.connectNet("i3",getRipNet(int_i,3));
                in4_bua4_ua4.connectNet("o",int_o);
            }
            if (invout)
            {
                NAND in4_iua4_ua4=new NAND();
                in4_iua4_ua4.setName("and_in4_iua4_ua4");
                addHDLSim(in4_iua4_ua4);
                in4_iua4_ua4.connectNet("i0",getRipNet(int_i,0));
                in4_iua4_ua4.connectNet("i1",getRipNet(int_i,1));
                in4_iua4_ua4.connectNet("i2",getRipNet(int_i,2));
                in4_iua4_ua4.connectNet("i3",getRipNet(int_i,3));
                in4_iua4_ua4.connectNet("o",int_o);
            }
            FMAP un4_ufm4=new FMAP();
            un4_ufm4.setName("and_in4_ufm4");
            try { un4_ufm4.setParam("rloc_x",rloc_x);
                  un4_ufm4.setParam("rloc_y",rloc_y);
                  un4_ufm4.setParam("f_or_g",f_or_g);
                  un4_ufm4.setParam("userpm",userpm);
                  un4_ufm4.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(un4_ufm4);
            un4_ufm4.connectNet("i1",getRipNet(inp,0));
            un4_ufm4.connectNet("i2",getRipNet(inp,1));
            un4_ufm4.connectNet("i3",getRipNet(inp,2));
            un4_ufm4.connectNet("i4",getRipNet(inp,3));
            un4_ufm4.connectNet("o",int_o);
        }
if (width>4)
        {
            // For any width above 4, bits 0 to 3 are ANDed into int1_o. This gate is always a
            // plain AND; invout affects only the final gate built further down.
            AND and_blk1_u1=new AND();
            and_blk1_u1.setName("and_blk1_u1");
            addHDLSim(and_blk1_u1);
            and_blk1_u1.connectNet("i0",getRipNet(int_i,0));
            and_blk1_u1.connectNet("i1",getRipNet(int_i,1));
            and_blk1_u1.connectNet("i2",getRipNet(int_i,2));
            and_blk1_u1.connectNet("i3",getRipNet(int_i,3));
            and_blk1_u1.connectNet("o",int1_o);
            FMAP fm1_ufm1=new FMAP();
            fm1_ufm1.setName("and_blk1_fm1");
            try { fm1_ufm1.setParam("rloc_x",rloc_x);
                  fm1_ufm1.setParam("rloc_y",rloc_y);
                  // This FMAP's f_or_g is fixed at 0, distinct from the 1 used by the second
                  // group's FMAP, whatever the f_or_g parameter holds.
                  fm1_ufm1.setParam("f_or_g",0);
                  fm1_ufm1.setParam("userpm",userpm);
                  fm1_ufm1.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(fm1_ufm1);
            fm1_ufm1.connectNet("i1",getRipNet(inp,0));
            fm1_ufm1.connectNet("i2",getRipNet(inp,1));
            fm1_ufm1.connectNet("i3",getRipNet(inp,2));
            fm1_ufm1.connectNet("i4",getRipNet(inp,3));
            fm1_ufm1.connectNet("o",int1_o);
        }
if (width==5)
        {
            // With width 5 the second group is only bit 4, so a BUF copies int_i[4] to int2_o and
            // the FMAP has a single input.
            BUF and_blk2_u2=new BUF();
            and_blk2_u2.setName("and_blk2_u2");
            addHDLSim(and_blk2_u2);
            and_blk2_u2.connectNet("I",getRipNet(int_i,4));
            and_blk2_u2.connectNet("o",int2_o);
            FMAP fm2_ufm2=new FMAP();
            fm2_ufm2.setName("and_blk2_fm2");
            try { fm2_ufm2.setParam("rloc_x",rloc_x);
                  fm2_ufm2.setParam("rloc_y",rloc_y);
                  // f_or_g is 1 for the second group's FMAP in the width 5, 6, 7 and above-7
                  // branches alike.
                  fm2_ufm2.setParam("f_or_g",1);
                  fm2_ufm2.setParam("userpm",userpm);
                  fm2_ufm2.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(fm2_ufm2);
            fm2_ufm2.connectNet("i1",getRipNet(inp,4));
            fm2_ufm2.connectNet("o",int2_o);
        }
if (width==6)
        {
            // Width 6 ANDs bits 4 and 5 into int2_o.
            AND and_blk3_u3=new AND();
            and_blk3_u3.setName("and_blk3_u3");
            addHDLSim(and_blk3_u3);
            and_blk3_u3.connectNet("i0",getRipNet(int_i,4));
            and_blk3_u3.connectNet("i1",getRipNet(int_i,5));
            and_blk3_u3.connectNet("o",int2_o);
            FMAP fm3_ufm3=new FMAP();
            fm3_ufm3.setName("and_blk3_fm3");
            try { fm3_ufm3.setParam("rloc_x",rloc_x);
                  fm3_ufm3.setParam("rloc_y",rloc_y);
                  fm3_ufm3.setParam("f_or_g",1);
                  fm3_ufm3.setParam("userpm",userpm);
                  fm3_ufm3.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(fm3_ufm3);
            fm3_ufm3.connectNet("i1",getRipNet(inp,4));
            fm3_ufm3.connectNet("i2",getRipNet(inp,5));
            fm3_ufm3.connectNet("o",int2_o);
        }
if (width==7)
        {
            // Width 7 ANDs bits 4 to 6 into int2_o.
            AND and_blk4_u4=new AND();
            and_blk4_u4.setName("and_blk4_u4");
            addHDLSim(and_blk4_u4);
            and_blk4_u4.connectNet("i0",getRipNet(int_i,4));
            and_blk4_u4.connectNet("i1",getRipNet(int_i,5));
            and_blk4_u4.connectNet("i2",getRipNet(int_i,6));
            and_blk4_u4.connectNet("o",int2_o);
            FMAP fm4_ufm4=new FMAP();
            fm4_ufm4.setName("and_blk4_fm4");
            try { fm4_ufm4.setParam("rloc_x",rloc_x);
                  fm4_ufm4.setParam("rloc_y",rloc_y);
                  fm4_ufm4.setParam("f_or_g",1);
                  fm4_ufm4.setParam("userpm",userpm);
                  fm4_ufm4.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(fm4_ufm4);
            fm4_ufm4.connectNet("i1",getRipNet(inp,4));
            fm4_ufm4.connectNet("i2",getRipNet(inp,5));
            fm4_ufm4.connectNet("i3",getRipNet(inp,6));
            fm4_ufm4.connectNet("o",int2_o);
        }
if (width>7)
        {
            // Any width above 7 ANDs bits 4 to 7 into int2_o, so for width 9 bit 8 is left for the
            // final gate.
            AND and_blk5_u4=new AND();
            and_blk5_u4.setName("and_blk5_u4");
            addHDLSim(and_blk5_u4);
            and_blk5_u4.connectNet("i0",getRipNet(int_i,4));
            and_blk5_u4.connectNet("i1",getRipNet(int_i,5));
            and_blk5_u4.connectNet("i2",getRipNet(int_i,6));
            and_blk5_u4.connectNet("i3",getRipNet(int_i,7));
            and_blk5_u4.connectNet("o",int2_o);
            FMAP fm5_ufm4=new FMAP();
            fm5_ufm4.setName("and_blk5_fm4");
            try { fm5_ufm4.setParam("rloc_x",rloc_x);
                  fm5_ufm4.setParam("rloc_y",rloc_y);
                  fm5_ufm4.setParam("f_or_g",1);
                  fm5_ufm4.setParam("userpm",userpm);
                  fm5_ufm4.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(fm5_ufm4);
            fm5_ufm4.connectNet("i1",getRipNet(inp,4));
            fm5_ufm4.connectNet("i2",getRipNet(inp,5));
            fm5_ufm4.connectNet("i3",getRipNet(inp,6));
            fm5_ufm4.connectNet("i4",getRipNet(inp,7));
            fm5_ufm4.connectNet("o",int2_o);
        }
if (width==9)
        {
            // Width 9 combines three signals in the final gate: int_i[8], int1_o and int2_o.
            // Traced for width 9, bits 0 to 3 give int1_o, bits 4 to 7 give int2_o, and this AND
            // (or NAND under invout) of those two with bit 8 gives int_o.
            if (!invout)
            {
                AND hand1_bua5_u5=new AND();
                hand1_bua5_u5.setName("hand1_bua5_u5");
                addHDLSim(hand1_bua5_u5);
                hand1_bua5_u5.connectNet("i0",getRipNet(int_i,8));
                hand1_bua5_u5.connectNet("i1",int1_o);
                hand1_bua5_u5.connectNet("i2",int2_o);
                hand1_bua5_u5.connectNet("o",int_o);
            }
            if (invout)
            {
                NAND hand1_iua5_u5=new NAND();
                hand1_iua5_u5.setName("hand1_iua5_u5");
                addHDLSim(hand1_iua5_u5);
                hand1_iua5_u5.connectNet("i0",getRipNet(int_i,8));
                hand1_iua5_u5.connectNet("i1",int1_o);
                hand1_iua5_u5.connectNet("i2",int2_o);
                hand1_iua5_u5.connectNet("o",int_o);
            }
            // The HMAP takes the raw inp[8] and the two partial nets and shares int_o with the
            // gate; unlike the FMAPs it is given no f_or_g.
            HMAP hand1_fm5=new HMAP();
            hand1_fm5.setName("hand1_fm5");
            try { hand1_fm5.setParam("rloc_x",rloc_x);
                  hand1_fm5.setParam("rloc_y",rloc_y);
                  hand1_fm5.setParam("userpm",userpm);
                  hand1_fm5.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(hand1_fm5);
            hand1_fm5.connectNet("i1",getRipNet(inp,8));
            hand1_fm5.connectNet("i2",int1_o);
            hand1_fm5.connectNet("i3",int2_o);
            hand1_fm5.connectNet("o",int_o);
        }
// Widths 5 to 8 finish with a two-input gate on int1_o and int2_o. For width 6, int_i[0..3] drive
// int1_o, int_i[4] and int_i[5] drive int2_o, and this gate gives int_o, inverted if invout is
// set. Only widths 2 to 9 add a gate that drives int_o.
if (width>4 && width<9)
        {
            if (!invout)
            {
                AND hand2_bua6_u6=new AND();
                hand2_bua6_u6.setName("hand2_bua6_u6");
                addHDLSim(hand2_bua6_u6);
                hand2_bua6_u6.connectNet("i0",int1_o);
                hand2_bua6_u6.connectNet("i1",int2_o);
                hand2_bua6_u6.connectNet("o",int_o);
            }
            if (invout)
            {
                NAND hand2_iua6_u6=new NAND();
                hand2_iua6_u6.setName("hand2_iua6_u6");
                addHDLSim(hand2_iua6_u6);
                hand2_iua6_u6.connectNet("i0",int1_o);
                hand2_iua6_u6.connectNet("i1",int2_o);
                hand2_iua6_u6.connectNet("o",int_o);
            }
            // Same HMAP setup as the width 9 case, but with two inputs.
            HMAP hand2_fm6=new HMAP();
            hand2_fm6.setName("hand2_fm6");
            try { hand2_fm6.setParam("rloc_x",rloc_x);
                  hand2_fm6.setParam("rloc_y",rloc_y);
                  hand2_fm6.setParam("userpm",userpm);
                  hand2_fm6.setParam("huset",huset.toString());
            } catch(Exception e) { e.printStackTrace(); }
            addHDLSim(hand2_fm6);
            hand2_fm6.connectNet("i1",int1_o);
            hand2_fm6.connectNet("i2",int2_o);
            hand2_fm6.connectNet("o",int_o);
        }
    // Runs for every width after all children are added, so o carries whatever drives int_o.
    equateBuses(o,int_o);// Connect the result to output bus.
    }

  /**
   * Lets the class run standalone by handing a new instance and the command-line arguments to
   * TestChip.testXNF.
   */
  public static void main(String[] args) {
    TestChip.testXNF(new gate_and(), args);
  }

}
