/*
 * Builds one registered bit the same way as rom16_bank: a rom16_1 reads a0–a3 into lutdata, and an
 * FDCE with c on its c port copies lutdata to regout, both at rloc_x/rloc_y. The slot index comes
 * from the bel_index parameter rather than bel.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;

public class rom8_bank extends HDLSim {


    /**
     * All parameters are hidden from display and default to 0, except huset, which defaults to
     * MOD.
     */
    public void addAllParams() {
	try {
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("romdata", 0);
	    setParamDisplayable("romdata", false);
	    addParam("bel_index", 0);
	    setParamDisplayable("bel_index", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	}
	catch(Exception e){ e.printStackTrace();};
    }

    public rom8_bank(){
	addAllParams();
	addPort("a0",0,1);
	addPort("a1",0,1);
	addPort("a2",0,1);
	addPort("a3",0,1);
	addPort("c",0,1);
	addPort("regout",1,1);
    }

    public void setPortWidths(){
    }

    int rloc_x,rloc_y,romdata, bel_index;
    String huset="";
    Net a0,a1,a2,a3, c;
    Net regout;
    Net lutdata;



    /**
     * A failed lookup is only printed. The remaining fields keep their earlier values, and
     * building continues.
     */
    public void architectureBody(String type) {
	try {
	    rloc_x=getParamInt("rloc_x");
	    rloc_y=getParamInt("rloc_y");
	    romdata=getParamInt("romdata");
	    bel_index=getParamInt("bel_index");
	    huset=getParamString("huset");
	    a0=getPortNet("a0");
	    a1=getPortNet("a1");
	    a2=getPortNet("a2");
	    a3=getPortNet("a3");
	    c=getPortNet("c");
	    regout=getPortNet("regout");
	}

	catch(Exception e){ e.printStackTrace();};

	lutdata=addNet("lutdata",1);

	/*-------------------------------------------------
	/- LUT for ROM
	/-------------------------------------------------*/
	rom16_1 rom;
	rom=new rom16_1();
	rom.setName("rom");
	try {
	    rom.setParam("rloc_x", rloc_x);
	    rom.setParam("rloc_y", rloc_y);
	    // bel_index serves as both the rom's bel and the register's x_or_y, so the table and its
	    // register share one slot.
	    rom.setParam("bel", bel_index);
	    rom.setParam("initval", romdata);
	    rom.setParam("huset", huset.toString());
	}
	catch(Exception e){ e.printStackTrace();};
	addHDLSim(rom);
	rom.connectNet("a0",a0);
	rom.connectNet("a1",a1);
	rom.connectNet("a2",a2);
	rom.connectNet("a3",a3);
	rom.connectNet("o",lutdata);

	/*-------------------------------------------------
	/- Register
	/-------------------------------------------------*/
	FDCE reg = new FDCE();
	reg.setName("reg");
	try {
	    reg.setParam("rloc_x", rloc_x);
	    reg.setParam("rloc_y", rloc_y);
	    reg.setParam("x_or_y", bel_index);
	    reg.setParam("huset", huset.toString());
      reg.setParam("userpm", true);
	}
	catch (Exception e){ e.printStackTrace();};

	addHDLSim(reg);
	reg.connectNet("d",lutdata);
	reg.connectNet("q",regout);
	reg.connectNet("c",c);

    }

    /**
     * Hands a fresh instance, with all parameters at their defaults, and the command-line
     * arguments to TestChip.testXNF.
     */
    public static void main(String[] arg) {
	TestChip.testXNF(new rom8_bank(), arg);
    }

}
