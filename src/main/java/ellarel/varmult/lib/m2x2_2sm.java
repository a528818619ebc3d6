/*
 * Computes and registers two output bits: AND gates and two-level muxes combine bits b0 and b1
 * with the nets an_m1, an and an_p1 into d_s0 and d_s1, which flip-flops clocked by c and enabled
 * by ce drive onto s0 and s1. The constructor declares hidden parameters and ports;
 * architectureBody reads them and instantiates all parts. Placement splits the cell over two
 * relative rows: ff0_out and fmap_0 sit at rloc_y+1, ff1_out and fmap_1 at rloc_y, all with x_or_y
 * or f_or_g set to 1.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;

public class m2x2_2sm extends HDLSim 
{

	/**
	 * Filled from the parameters in architectureBody and reused for every placed part below.
	 */
	int rloc_x,rloc_y;
	String huset="";
	Net b0, b1, an_m1, an, an_p1, c,ce,s0,s1;
	/**
	 * int_* hold first-level gate outputs; d_s0 and d_s1 feed the flip-flops.
	 */
	Net gnd, pwr, int_0, int_1, int_3, int_4, d_s0, d_s1;

	
	/**
	 * Registers rloc_x and rloc_y at 0 and huset as MOD, each hidden; an exception is printed and
	 * ends registration early.
	 */
	public void addAllParams() 
	{
        try 
        {
	        addParam("rloc_x",0);
	        setParamDisplayable("rloc_x",false);
	        addParam("rloc_y",0);
	        setParamDisplayable("rloc_y",false);
	        addParam("huset","MOD");
	        setParamDisplayable("huset",false);
	    



        } catch (Exception e) {
        	e.printStackTrace();         
        }
	}

    public m2x2_2sm() 
    {
        addAllParams();

		// direction 0 marks an input port, 1 an output port
		addPort("b0",0,1);
		addPort("b1",0,1);
		addPort("an_m1",0,1);
		addPort("an",0,1);
		addPort("an_p1",0,1);
		addPort("c",0,1);
		addPort("ce",0,1);
		addPort("s0",1,1);
		addPort("s1",1,1);
		
    }

    public void setPortWidths() 
    {

    }

    public void architectureBody(String archName) 
    {
try
{		
// If any lookup throws, the trace is printed and later fields keep their earlier values while
// building goes on.
rloc_x=getParamInt("rloc_x");
rloc_y=getParamInt("rloc_y");
huset=getParamString("huset");

b0 = getPortNet("b0");
b1 = getPortNet("b1");
an_m1 = getPortNet("an_m1");
an = getPortNet("an");
an_p1 = getPortNet("an_p1");
c = getPortNet("c");
ce = getPortNet("ce");
s0 = getPortNet("s0");
s1 = getPortNet("s1");
}
catch(Exception e){e.printStackTrace();}

		gnd = addNet("gnd",1);
		pwr = addNet("pwr",1);
		int_0 = addNet("int_0",1);
		int_1 = addNet("int_1",1);
		int_3 = addNet("int_3",1);
		int_4 = addNet("int_4",1);
		d_s0 = addNet("d_s0",1);
		d_s1 = addNet("d_s1",1);


// Power Connections 
equateBuses(gnd, PowerNet.GND);
equateBuses(pwr, PowerNet.VCC);


// and_0, m_1 and m_2 yield d_s0 = b1 ? (b0 ? an : an_m1) : (an AND b0); with b1=1, b0=1 that is
// an.
AND and_0 = new AND();
and_0.setName("and_0");
addHDLSim( and_0 );
and_0.connectNet("i0",an);
and_0.connectNet("i1",b0);
and_0.connectNet("o",int_0);

mux m_1 = new mux();
m_1.setName("m_1");
addHDLSim( m_1 );
m_1.connectNet("d0",an_m1);
m_1.connectNet("d1",an);
m_1.connectNet("s0",b0);
m_1.connectNet("o",int_1);

mux m_2 = new mux();
m_2.setName("m_2");
addHDLSim( m_2 );
m_2.connectNet("d0",int_0);
m_2.connectNet("d1",int_1);
m_2.connectNet("s0",b1);
m_2.connectNet("o",d_s0);

// and_1, m_4 and m_5 yield d_s1 = b1 ? (b0 ? an_p1 : an) : (an_p1 AND b0); with b1=0, b0=0 that is
// 0.
AND and_1 = new AND();
and_1.setName("and_1");
addHDLSim( and_1 );
and_1.connectNet("i0",an_p1);
and_1.connectNet("i1",b0);
and_1.connectNet("o",int_3);

mux m_4 = new mux();
m_4.setName("m_4");
addHDLSim( m_4 );
m_4.connectNet("d0",an);
m_4.connectNet("d1",an_p1);
m_4.connectNet("s0",b0);
m_4.connectNet("o",int_4);

mux m_5 = new mux();
m_5.setName("m_5");
addHDLSim( m_5 );
m_5.connectNet("d0",int_3);
m_5.connectNet("d1",int_4);
m_5.connectNet("s0",b1);
m_5.connectNet("o",d_s1);




// Placed at rloc_y+1 with x_or_y 1, the same slot value ff1_out uses one row lower at rloc_y.
FDCE ff0_out = new FDCE();
ff0_out.setName("ff0_out");
try
{
ff0_out.setParam("rloc_x",rloc_x);
ff0_out.setParam("rloc_y",rloc_y+1);
ff0_out.setParam("x_or_y",1);
ff0_out.setParam("userpm",true);
ff0_out.setParam("huset",huset.toString());
}
catch(Exception e){e.printStackTrace();}

addHDLSim( ff0_out );
ff0_out.connectNet("d",d_s0);
ff0_out.connectNet("c",c);
ff0_out.connectNet("ce",ce);
ff0_out.connectNet("q",s0);

FDCE ff1_out = new FDCE();
ff1_out.setName("ff1_out");
try
{
ff1_out.setParam("rloc_x",rloc_x);
ff1_out.setParam("rloc_y",rloc_y);
ff1_out.setParam("x_or_y",1);
ff1_out.setParam("userpm",true);
ff1_out.setParam("huset",huset.toString());
}
catch(Exception e){e.printStackTrace();}

addHDLSim( ff1_out );
ff1_out.connectNet("d",d_s1);
ff1_out.connectNet("c",c);
ff1_out.connectNet("ce",ce);
ff1_out.connectNet("q",s1);


// Takes the four nets behind d_s0 and shares the rloc_y+1 location with ff0_out, just as fmap_1
// shares rloc_y with ff1_out.
FMAP fmap_0 = new FMAP();
fmap_0.setName("fmap_0");
try
{
fmap_0.setParam("rloc_x",rloc_x);
fmap_0.setParam("rloc_y",rloc_y+1);
fmap_0.setParam("f_or_g",1);
fmap_0.setParam("huset",huset.toString());
fmap_0.setParam("userpm",true);
}
catch(Exception e){e.printStackTrace();}

addHDLSim( fmap_0 );
fmap_0.connectNet("i1",b1);
fmap_0.connectNet("i2",b0);
fmap_0.connectNet("i3",an);
fmap_0.connectNet("i4",an_m1);
fmap_0.connectNet("o",d_s0);

FMAP fmap_1 = new FMAP();
fmap_1.setName("fmap_1");
try
{
fmap_1.setParam("rloc_x",rloc_x);
fmap_1.setParam("rloc_y",rloc_y);
fmap_1.setParam("f_or_g",1);
fmap_1.setParam("huset",huset.toString());
fmap_1.setParam("userpm",true);
}
catch(Exception e){e.printStackTrace();}

addHDLSim( fmap_1 );
fmap_1.connectNet("i1",b1);
fmap_1.connectNet("i2",b0);
fmap_1.connectNet("i3",an_p1);
fmap_1.connectNet("i4",an);
fmap_1.connectNet("o",d_s1);

    }

    /**
     * Passes a new instance and the command-line arguments to TestChip.testXNF.
     */
    public static void main(String args[])
    {
        TestChip.testXNF(new m2x2_2sm(),args);
    }


}
