/*
 * Builds the netlist for a 16-entry, 1-bit ROM whose output is either passed straight through or
 * registered by a flip-flop. The constructor registers hidden placement, init and mode parameters,
 * plus ports for four address bits, a clock c and output o. architectureBody reads these back,
 * creates a ROM16 with the same placement and init values, and drives an internal net from it. If
 * "registered" is true, an FDCE clocked by c drives o from that net; otherwise o is equated to it.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.ROM16;

/** 16x1 ROM with an optional output register. */
public class rrom16x1 extends HDLSim {
	
    /**
     * One try covers every addParam, so the first one that throws skips all the parameters added
     * after it.
     */
    public void addAllParams()
    {
		try {
			addParam("rloc_x", 0); 
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);
			setParamDisplayable("rloc_y", false);
			addParam("f_or_g", 2); 
			setParamDisplayable("f_or_g", false);
			addParam("userpm", false);
			setParamDisplayable("userpm", false);
			addParam("initval", 0);
			setParamDisplayable("initval", false);
			addParam("registered", false);
			setParamDisplayable("registered", false);
			addParam("huset", "MOD");
			setParamDisplayable("huset", false);
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
    }
    public rrom16x1() {
		addAllParams();
		addPort("a0",0,1);  // this is the lsb.
		addPort("a1",0,1);
		addPort("a2",0,1);
		addPort("a3",0,1);
		addPort("c",0,1);
		addPort("o",1,1);
    }
    public void setPortWidths() {
    }
    public void architectureBody(String libName) {
      // These defaults survive only if a read below throws; since one try covers all the reads,
      // the reads after the failing one keep these values and their nets stay null.
      int x = 0, y = 0, yorx = 0;
      boolean sharepm = false; boolean registered = false; int initval = 0;
      String huset = "what";
      Net a0 = null; Net a1 = null; Net a2 = null; Net a3 = null; Net clk = null; Net o = null;
	  
	  try {
		x = getParamInt("rloc_x");
	 	y = getParamInt("rloc_y");
	  	yorx = getParamInt("f_or_g");
		sharepm = getParamBoolean("userpm");
		initval = getParamInt("initval");
		registered = getParamBoolean("registered");
		huset = getParamString("huset");
		a0 = getPortNet("a0");
		a1 = getPortNet("a1");
		a2 = getPortNet("a2");
		a3 = getPortNet("a3");
		clk = getPortNet("c");
		o = getPortNet("o");
	  }
	  catch( Exception ex )
	  {
		ex.printStackTrace();
	  }
      // The ROM always drives this internal net rather than o, so the same wiring serves both the
      // registered and the unregistered output.
      Net romo = addNet("romo",1); 
	  ROM16 rom = new ROM16(); rom.setName("rom");
	  try {
		  rom.setParam("rloc_x",x);
		  rom.setParam("rloc_y",y);
		  rom.setParam("f_or_g",yorx);
		  rom.setParam("userpm",sharepm);
		  rom.setParam("initval",initval);
		  rom.setParam("huset",huset.toString());
	  }
	  catch( Exception ex ) { ex.printStackTrace(); }
		addHDLSim( rom );
	   	rom.connectNet("a0",a0);
		rom.connectNet("a1",a1);
		rom.connectNet("a2",a2);
		rom.connectNet("a3",a3);
		rom.connectNet("o",romo);
		// now if it was registered we must synchronize the value as specified.
		if( registered == true )
		{
			FDCE reg = new FDCE();
			reg.setName("reg_ff");
			try {
				reg.setParam("rloc_x",x);
				reg.setParam("rloc_y",y);
				reg.setParam("x_or_y",yorx);
				reg.setParam("userpm",sharepm);
				reg.setParam("huset",huset.toString());
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
			addHDLSim(reg);
			reg.connectNet("d",romo);
			reg.connectNet("c",clk);
			reg.connectNet("q",o);
		}
		else
		{
			// Without a register, o simply follows the ROM output.
			equateBuses(o,romo);
		}
    }
    public static void main(String[] args) {
        TestChip.testXNF(new rrom16x1(), args);
    }
}
