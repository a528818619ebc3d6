/*
 * Produces one registered product bit for the two-bit digit {b1,b0} applied to adjacent
 * multiplicand bits a0 (lower) and a1 (higher). An add_g_ci instance takes a0, a1 and carry-in ci,
 * and it supplies co_g and carry-out co. The gates select the registered bit: 0 for b = 00, a1 for
 * 01, a0 for 10 and a0 ^ a1 ^ co_g for 11. ff_out loads that bit onto s. fmap_0, fmap_1 and hmap
 * are wired to the same nets as the gates.
 */
package ellarel.varmult.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_g_ci;

public class m2x2_1um extends HDLSim {


    int rloc_x;
    int rloc_y;
    String huset="";

    Net a0;
    Net a1;
    Net b0;
    Net b1;
    Net c;
    Net ce;
    Net ci;
    Net co;
    Net s;
    Net gnd;
    Net pwr;
    Net co_g;
    Net x3a;
    Net x3a_2a;
    Net xa_0a;
    Net d_y;

    public void addAllParams(){
        try{
            addParam("rloc_x",0);
            setParamDisplayable("rloc_x",false);
            addParam("rloc_y",0);
            setParamDisplayable("rloc_y",false);
            addParam("huset","MOD");
            setParamDisplayable("huset",false);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public m2x2_1um(){
        addAllParams();
        // direction: 0 = input, 1 = output
        addPort("a0",0,1);
        addPort("a1",0,1);
        addPort("b0",0,1);
        addPort("b1",0,1);
        addPort("c",0,1);
        addPort("ce",0,1);
        addPort("ci",0,1);
        addPort("co",1,1);
        addPort("s",1,1);
    }

    public void setPortWidths(){
    }


    /**
     * If a lookup throws, the trace is printed and the Net fields assigned after it stay null, yet
     * every instance below is still built.
     */
    public void architectureBody(String arch){
        try{
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            a0=getPortNet("a0");
            a1=getPortNet("a1");
            b0=getPortNet("b0");
            b1=getPortNet("b1");
            c=getPortNet("c");
            ce=getPortNet("ce");
            ci=getPortNet("ci");
            co=getPortNet("co");
            s=getPortNet("s");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        gnd=addNet("gnd",1);
        pwr=addNet("pwr",1);
        co_g=addNet("co_g",1);
        x3a=addNet("x3a",1);
        x3a_2a=addNet("x3a_2a",1);
        xa_0a=addNet("xa_0a",1);
        d_y=addNet("d_y",1);

        equateBuses(gnd,PowerNet.GND);
        equateBuses(pwr,PowerNet.VCC);

                // The adder's a1 and b1 pins take this cell's a0 and a1, and its carry-in is ci.
                // cout drives co for the next cell up, while cout0 stays internal as co_g for the
                // XOR below.
                add_g_ci adder=new add_g_ci();
                adder.setName("carry");
                try{
                    adder.setParam("rloc_x",rloc_x);
                    adder.setParam("rloc_y",rloc_y);
                    adder.setParam("huset",huset.toString());
                    }
               catch(Exception e){
                    e.printStackTrace();
                     }
                addHDLSim(adder);
                adder.connectNet("a1",a0);
                adder.connectNet("b1",a1);
                adder.connectNet("cin",ci);
                adder.connectNet("cout0",co_g);
                adder.connectNet("cout",co);

                // x3a = co_g ^ a0 ^ a1 is the value chosen when both b bits are 1. For example, a0
                // = 1, a1 = 1 and co_g = 0 give 0.
                XOR xor_0=new XOR();
                xor_0.setName("xor_0");
                addHDLSim(xor_0);
                xor_0.connectNet("i0",co_g);
                xor_0.connectNet("i1",a0);
                xor_0.connectNet("i2",a1);
                xor_0.connectNet("o",x3a);

               // m_0 passes a0 when b0 is 0 and x3a when b0 is 1. It feeds only the b1 = 1 input
               // of m_2.
               mux m_0=new mux();
               m_0.setName("m_0");
               addHDLSim(m_0);
               m_0.connectNet("d0",a0);
               m_0.connectNet("d1",x3a);
               m_0.connectNet("s0",b0);
               m_0.connectNet("o",x3a_2a);

               // xa_0a = a1 & b0 covers the b1 = 0 cases: a1 for b = 01 and 0 for b = 00.
               AND and_0=new AND();
               and_0.setName("and_0");
               addHDLSim(and_0);
               and_0.connectNet("i0",a1);
               and_0.connectNet("i1",b0);
               and_0.connectNet("o",xa_0a);


              // b1 makes the final choice. Trace with a0 = 1, a1 = 0, co_g = 1: b = 00 gives 0, 01
              // gives 0, 10 gives 1, and 11 gives 1 ^ 0 ^ 1 = 0.
              mux m_2=new mux();
              m_2.setName("m_2");
              addHDLSim(m_2);
              m_2.connectNet("d0",xa_0a);
              m_2.connectNet("d1",x3a_2a);
              m_2.connectNet("s0",b1);
              m_2.connectNet("o",d_y);

              // ff_out loads d_y onto s with clock c and clock enable ce, so s shows the result
              // one clock after the inputs.
              FDCE ff_out=new FDCE();
              ff_out.setName("ff_out");
              try{
                  ff_out.setParam("rloc_x",rloc_x);
                  ff_out.setParam("rloc_y",rloc_y);
                  ff_out.setParam("x_or_y",1);
                  ff_out.setParam("userpm",true);
                  ff_out.setParam("huset",huset.toString());
              }
              catch(Exception e){
                  e.printStackTrace();
              }
              addHDLSim(ff_out);
              ff_out.connectNet("d",d_y);
              ff_out.connectNet("c",c);
              ff_out.connectNet("ce",ce);
              ff_out.connectNet("q",s);

              // fmap_0 mirrors and_0, with inputs b0 and a1 and output xa_0a, using f_or_g 0.
              FMAP fmap_0=new FMAP();
              fmap_0.setName("fmap_0");
              try{
                  fmap_0.setParam("rloc_x",rloc_x);
                  fmap_0.setParam("rloc_y",rloc_y);
                  fmap_0.setParam("f_or_g",0);
                  fmap_0.setParam("huset",huset.toString());
                  fmap_0.setParam("userpm",true);
              }
              catch(Exception e){
                  e.printStackTrace();
              }
              addHDLSim(fmap_0);
              fmap_0.connectNet("i1",b0);
              fmap_0.connectNet("i2",a1);
              fmap_0.connectNet("o",xa_0a);

              // fmap_1 spans the four nets feeding the b0 side (b0, a1, a0 and co_g) and outputs
              // x3a_2a, so it covers xor_0 and m_0 together. Its f_or_g is 1.
              FMAP fmap_1=new FMAP();
              fmap_1.setName("fmap_1");
              try{
                  fmap_1.setParam("rloc_x",rloc_x);
                  fmap_1.setParam("rloc_y",rloc_y);
                  fmap_1.setParam("f_or_g",1);
                  fmap_1.setParam("huset",huset.toString());
                  fmap_1.setParam("userpm",true);
              }
              catch(Exception e){
                  e.printStackTrace();
              }
              addHDLSim(fmap_1);
              fmap_1.connectNet("i1",b0);
              fmap_1.connectNet("i2",a1);
              fmap_1.connectNet("i3",a0);
              fmap_1.connectNet("i4",co_g);
              fmap_1.connectNet("o",x3a_2a);

              // hmap takes b1 and the outputs of fmap_0 and fmap_1 and produces d_y, matching m_2.
              // The three maps together span the path from a0, a1, b0, b1 and co_g to d_y.
              HMAP hmap=new HMAP();
              hmap.setName("hmap");
              try{
                  hmap.setParam("rloc_x",rloc_x);
                  hmap.setParam("rloc_y",rloc_y);
                  hmap.setParam("huset",huset.toString());
                  hmap.setParam("userpm",true);
              }
              catch(Exception e){
                  e.printStackTrace();
              }
              addHDLSim(hmap);
              hmap.connectNet("i1",b1);
              hmap.connectNet("i2",xa_0a);
              hmap.connectNet("i3",x3a_2a);
              hmap.connectNet("o",d_y);

    }


    public static void main(String[] args) {
        ellarel.ip.primitives.x4ke.TestChip.testXNF(new m2x2_1um(),args);
    }
}
