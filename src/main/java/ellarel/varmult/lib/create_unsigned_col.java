/*
 * Builds one column of a multiplier array by placing one two-bit cell per bit position of the
 * aw-bit input int_a, all sharing b0, b1, clock ck and enable ce and all placed at relative column
 * rloc_x+i. The bottom cell (g1 = 0) drives carry[0]. Each middle cell reads carry[g1-1] and
 * drives carry[g1]. The top cell (g1 = aw-1) reads carry[aw-2]. Together they write the aw+2 bits
 * of pdt. Parameters must be set before architectureBody runs, because it reads them once at its
 * start.
 */
package ellarel.varmult.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class create_unsigned_col extends HDLSim {

    /**
     * This field starts as false, but addAllParams registers signed with default true and
     * architectureBody overwrites the field. The unsigned top cell is therefore built only when a
     * user sets signed to false.
     */
    boolean signed=false;
    int aw;
    int i;
    int rloc_x;
    int rloc_y;
    String huset="";

    Net int_a;
    Net b0;
    Net b1;
    Net ck;
    Net ce;
    Net pdt;
    Net carry;

    public void addAllParams(){
        try{
            addParam("signed",true);
            setParamDisplayable("signed",false);
            addParam("aw",8);
            setParamDisplayable("aw",false);
            addParam("i",0);
            setParamDisplayable("i",false);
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

    public create_unsigned_col(){
    	addAllParams();
        // direction: 0 = input, 1 = output
        addPort("int_a",0,0);
        addPort("b0",0,1);
        addPort("b1",0,1);
        addPort("ck",0,1);
        addPort("ce",0,1);
        addPort("pdt",1,0);
    }

    public void setPortWidths(){
        try{
            setPortWidth("int_a",getParamInt("aw"));
            // pdt is two bits wider than int_a. With aw = 8 it has 10 bits, and the top cell's s1
            // writes the last one at index aw+1 = 9.
            setPortWidth("pdt",getParamInt("aw")+2);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    public void architectureBody(String arch){
        try{
            // If any lookup throws, the trace is printed and the assignments after it are skipped,
            // so those fields keep their earlier values while the cells below are still built.
            signed=getParamBoolean("signed");
            aw=getParamInt("aw");
            i=getParamInt("i");
            rloc_x=getParamInt("rloc_x");
            rloc_y=getParamInt("rloc_y");
            huset=getParamString("huset");
            int_a=getPortNet("int_a");
            b0=getPortNet("b0");
            b1=getPortNet("b1");
            ck=getPortNet("ck");
            ce=getPortNet("ce");
            pdt=getPortNet("pdt");
        }
        catch(Exception e){
            e.printStackTrace();
        }
        // carry[g1] is driven by the cell at g1 and read by the cell at g1+1, so the chain ripples
        // upward from the bottom cell to the top cell.
        carry=addNet("carry",aw-1+1);


        // The loop walks g1 from aw-1 down to 0, and for aw of 2 or more each g1 matches exactly
        // one case. With aw = 4: g1 = 3 is the top cell, writing pdt[4] and pdt[5] from carry[2].
        // g1 = 2 and g1 = 1 are middle cells, writing pdt[3] and pdt[2]. g1 = 0 writes pdt[0] and
        // pdt[1] and drives carry[0].
        for(int g1=aw-1;g1>=0;g1--){

                              if(g1 == 0){
                                   // The bottom cell reads int_a[0] and int_a[1], writes the two
                                   // lowest product bits, and sits in the last row, rloc_y+aw-1.
                                   m2x2_2ub ub2=new m2x2_2ub();
                                   ub2.setName(new StringBuffer("g1_").append(g1).append("m0_").append("ub2").toString());
                                   try{
                                       ub2.setParam("rloc_x",rloc_x+i);
                                       ub2.setParam("rloc_y",rloc_y+(aw-1));
                                       ub2.setParam("huset",huset.toString());
                                   }
                                   catch(Exception e){
                                       e.printStackTrace();
                                   }
                                   addHDLSim(ub2);
                                   ub2.connectNet("a0",getRipNet(int_a,g1));
                                   ub2.connectNet("a1",getRipNet(int_a,g1+1));
                                   ub2.connectNet("b0",b0);
                                   ub2.connectNet("b1",b1);
                                   ub2.connectNet("c",ck);
                                   ub2.connectNet("ce",ce);
                                   ub2.connectNet("co",getRipNet(carry,g1));
                                   ub2.connectNet("s0",getRipNet(pdt,g1));
                                   ub2.connectNet("s1",getRipNet(pdt,g1+1));
           }



           if(g1 == aw-1){

                                   // The two variants get identical placement and wiring. Each
                                   // takes only int_a[aw-1] and writes pdt[aw] and pdt[aw+1].
                                   if(signed==true){
                                   m2x2_2sut sut_2=new m2x2_2sut();
                                   sut_2.setName(new StringBuffer("g1_").append(g1).append("m1_").append("sut_2_").append("m2").toString());
                                   try{
                                       sut_2.setParam("rloc_x",rloc_x+i);
                                       // The top bit position has row offset 0. Rows then grow by
                                       // one per position going down, following aw-g1-1.
                                       sut_2.setParam("rloc_y",rloc_y);
                                       sut_2.setParam("huset",huset.toString());
                                   }
                                   catch(Exception e){
                                       e.printStackTrace();
                                   }
                                   addHDLSim(sut_2);
                                   sut_2.connectNet("a0",getRipNet(int_a,g1));
                                   sut_2.connectNet("b0",b0);
                                   sut_2.connectNet("b1",b1);
                                   sut_2.connectNet("c",ck);
                                   sut_2.connectNet("ce",ce);
                                   sut_2.connectNet("ci",getRipNet(carry,g1-1));
                                   sut_2.connectNet("s0",getRipNet(pdt,g1+1));
                                   sut_2.connectNet("s1",getRipNet(pdt,g1+2));
                                   }
                                   if(signed==false){
                                   m2x2_2uut uut_2=new m2x2_2uut();
                                   uut_2.setName(new StringBuffer("g1_").append(g1).append("m1_").append("uut_2_").append("m3").toString());
                                   try{
                                       uut_2.setParam("rloc_x",rloc_x+i);
                                       uut_2.setParam("rloc_y",rloc_y);
                                       uut_2.setParam("huset",huset.toString());
                                   }
                                   catch(Exception e){
                                       e.printStackTrace();
                                   }
                                   addHDLSim(uut_2);
                                   uut_2.connectNet("a0",getRipNet(int_a,g1));
                                   uut_2.connectNet("b0",b0);
                                   uut_2.connectNet("b1",b1);
                                   uut_2.connectNet("c",ck);
                                   uut_2.connectNet("ce",ce);
                                   uut_2.connectNet("ci",getRipNet(carry,g1-1));
                                   uut_2.connectNet("s0",getRipNet(pdt,g1+1));
                                   uut_2.connectNet("s1",getRipNet(pdt,g1+2));
                                   }
          }
             if( g1 > 0){
                              // Middle cells read the overlapping bit pair int_a[g1] and
                              // int_a[g1+1] and emit one product bit, pdt[g1+1]. With aw = 8, g1 =
                              // 3 sits at row rloc_y+4 and links carry[2] to carry[3].
                              if( g1 < aw-1){
                                   	m2x2_1um um1=new m2x2_1um();
                                   	um1.setName(new StringBuffer("g1_").append(g1).append("m4_").append("um1").toString());
                                   	try{
                                       um1.setParam("rloc_x",rloc_x+i);
                                       um1.setParam("rloc_y",rloc_y+(aw-g1-1));
                                       um1.setParam("huset",huset.toString());
                                       }
                                   	catch(Exception e){
                                       	e.printStackTrace();
                                    }
                                   	addHDLSim(um1);
                                   	um1.connectNet("a0",getRipNet(int_a,g1));
                                   	um1.connectNet("a1",getRipNet(int_a,g1+1));
                                   	um1.connectNet("b0",b0);
                                   	um1.connectNet("b1",b1);
                                   	um1.connectNet("c",ck);
                                   	um1.connectNet("ce",ce);
                                   	um1.connectNet("ci",getRipNet(carry,g1-1));
                                   	um1.connectNet("co",getRipNet(carry,g1));
                                   	um1.connectNet("s",getRipNet(pdt,g1+1));
           }
           }

           }
    }

    public static void main(String[] args) {
        ellarel.ip.primitives.x4ke.TestChip.testXNF(new create_unsigned_col(),args);
    }
}
