/*
 * Registers the single bit an & (b0 | b1). The OR and AND gates form d_s0, and ff_out loads it
 * onto output s0 on clock c with clock enable ce. fmap is connected to the same three inputs and
 * to d_s0, and it shares ff_out's rloc_x, rloc_y and huset, so the logic and the register are
 * given one placement. setPortWidths is empty, so no port width changes here.
 */
package ellarel.varmult.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.OR;

public class m1x2_1s extends HDLSim {


    int rloc_x;
    int rloc_y;
    String huset="";

    Net b0;
    Net b1;
    Net an;
    Net c;
    Net ce;
    Net s0;
    Net gnd;
    Net pwr;
    Net int_0;
    Net d_s0;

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

    public m1x2_1s(){
    	addAllParams();
        // direction: 0 = input, 1 = output
        addPort("b0",0,1);
        addPort("b1",0,1);
        addPort("an",0,1);
        addPort("c",0,1);
        addPort("ce",0,1);
        // s0 is driven only by ff_out's q, so it changes only with the clock.
        addPort("s0",1,1);
    }

    public void setPortWidths(){
    }


    public void architectureBody(String arch){
        try{
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            b0=getPortNet("b0");
            b1=getPortNet("b1");
            an=getPortNet("an");
            c=getPortNet("c");
            ce=getPortNet("ce");
            s0=getPortNet("s0");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        gnd=addNet("gnd",1);
        pwr=addNet("pwr",1);
        int_0=addNet("int_0",1);
        d_s0=addNet("d_s0",1);


        // These calls tie the local gnd and pwr nets to the global ground and supply nets.
        equateBuses(gnd,PowerNet.GND);
        equateBuses(pwr,PowerNet.VCC);

       	// Worked case: b0 = 0, b1 = 1, an = 1 gives int_0 = 1 and d_s0 = 1. With an = 0, d_s0 is 0
       	// whatever b0 and b1 are.
       	OR or_0=new OR();
       	or_0.setName("or_0");
       	addHDLSim(or_0);
       	or_0.connectNet("i0",b0);
       	or_0.connectNet("i1",b1);
       	or_0.connectNet("o",int_0);

                   	AND and_0=new AND();
                   	and_0.setName("and_0");
                   	addHDLSim(and_0);
                   	and_0.connectNet("i0",an);
                   	and_0.connectNet("i1",int_0);
                   	and_0.connectNet("o",d_s0);

                   // ff_out takes the same rloc_x and rloc_y as fmap. Its x_or_y is 0 here,
                   // whereas the register in m2x2_1um uses 1.
                   FDCE ff_out=new FDCE();
                   ff_out.setName("ff_out");
                   try{
                   	ff_out.setParam("rloc_x",rloc_x);
                   	ff_out.setParam("rloc_y",rloc_y);
                   	ff_out.setParam("x_or_y",0);
                   	ff_out.setParam("userpm",true);
                   	ff_out.setParam("huset",huset.toString());
                   }
                   catch(Exception e){
                   	e.printStackTrace();
                   }
                   addHDLSim(ff_out);
                   ff_out.connectNet("d",d_s0);
                   ff_out.connectNet("c",c);
                   ff_out.connectNet("ce",ce);
                   ff_out.connectNet("q",s0);

                       // fmap is wired to exactly the nets of the OR/AND pair (inputs b1, b0 and
                       // an, output d_s0) rather than to any new net, with f_or_g set to 0.
                       FMAP fmap=new FMAP();
                       fmap.setName("fmap");
                       try{
                           fmap.setParam("rloc_x",rloc_x);
                           fmap.setParam("rloc_y",rloc_y);
                           fmap.setParam("f_or_g",0);
                           fmap.setParam("userpm",true);
                           fmap.setParam("huset",huset.toString());
                       }
                       catch(Exception e){
                           e.printStackTrace();
                       }
                       addHDLSim(fmap);
                       fmap.connectNet("i1",b1);
                       fmap.connectNet("i2",b0);
                       fmap.connectNet("i3",an);
                       fmap.connectNet("o",d_s0);

    }

    public static void main(String[] args) {
        ellarel.ip.primitives.x4ke.TestChip.testXNF(new m1x2_1s(),args);
    }
}
