/*
 * Builds one registered bit from rom16_1 tables, with boolean parameters choosing the layout. With
 * ctrl_used, f and g tables both read a0–a3, a mux chooses between their outputs by ctrl into
 * muxout, an HMAP is tied to the same nets, and an FDCE copies muxout to regout. With sin_only or
 * cos_only, a single table holding the f or g data feeds an FDCE directly. Placement rows come
 * from bitwidth, i and rloc_y, which architectureBody reads after the constructor has registered
 * them.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.HMAP;

public class rom16_bank_fg extends HDLSim {

    /**
     * ctrl_used defaults to true and both single-table flags to false, so an unconfigured instance
     * takes the ctrl layout. bitwidth defaults to 4, and every parameter is hidden from display.
     */
    public void addAllParams() {
	try {
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("i", 0);
	    setParamDisplayable("i", false);
	    addParam("bitwidth", 4);
	    setParamDisplayable("bitwidth", false);
	    addParam("romdata_f", 0);
	    setParamDisplayable("romdata_f", false);
	    addParam("romdata_g", 0);
	    setParamDisplayable("romdata_g", false);
	    addParam("ctrl_used", true);
	    setParamDisplayable("ctrl_used", false);
	    addParam("sin_only", false);
	    setParamDisplayable("sin_only", false);
	    addParam("cos_only", false);
	    setParamDisplayable("cos_only", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	}
	catch(Exception e){ e.printStackTrace();};
    }

    /**
     * These are the ports of rom16_bank plus the one-bit ctrl, which only the ctrl_used layout
     * connects.
     */
    public rom16_bank_fg(){
	addAllParams();
	addPort("a0",0,1);
	addPort("a1",0,1);
	addPort("a2",0,1);
	addPort("a3",0,1);
	addPort("ctrl",0,1);
	addPort("c",0,1);
	addPort("regout",1,1);
    }

    public void setPortWidths(){
    }

    int rloc_x,rloc_y, i, bitwidth, romdata_f, romdata_g;
    /**
     * These initial values only matter if the parameter lookups in architectureBody throw before
     * reaching them.
     */
    boolean ctrl_used=false, sin_only=false, cos_only=false;
    String huset="";
    Net a0,a1,a2,a3, ctrl, c;
    Net regout;
    Net lutdata_f, lutdata_g, muxout;



    public void architectureBody(String type) {
	try {
	    rloc_x=getParamInt("rloc_x");
	    rloc_y=getParamInt("rloc_y");
	    i=getParamInt("i");
	    bitwidth=getParamInt("bitwidth");
	    romdata_f=getParamInt("romdata_f");
	    romdata_g=getParamInt("romdata_g");
	    ctrl_used=getParamBoolean("ctrl_used");
	    sin_only=getParamBoolean("sin_only");
	    cos_only=getParamBoolean("cos_only");
	    huset=getParamString("huset");
	    a0=getPortNet("a0");
	    a1=getPortNet("a1");
	    a2=getPortNet("a2");
	    a3=getPortNet("a3");
	    ctrl=getPortNet("ctrl");
	    c=getPortNet("c");
	    regout=getPortNet("regout");
	}
	catch(Exception e){ e.printStackTrace();};

	// All three nets are created whatever flags are set. When ctrl_used is false, muxout is never
	// connected, and only one lutdata net is used per single-table layout.
	lutdata_f=addNet("lutdata_f",1);
	lutdata_g=addNet("lutdata_g",1);
	muxout=addNet("muxout",1);

	/*-------------------------------------------------
	/- stuff to do IF controlword is used
	/-------------------------------------------------*/
	if (ctrl_used)  {
	    /*---------------------------------------------
	    /- Controlword on LUT (f)
	    /---------------------------------------------*/
	    rom16_1 ctrl_on_rom_f = new rom16_1();
	    ctrl_on_rom_f.setName("ctrl_on_rom_f");
	    try {
		ctrl_on_rom_f.setParam("rloc_x", rloc_x);
		// Each bit gets its own row, counting down from the top: row = bitwidth-i-1+rloc_y. With
		// bitwidth 4 and rloc_y 0, i=0 lands on row 3 and i=3 on row 0. The f table takes bel 0
		// and the g table takes bel 1 in that same row.
		ctrl_on_rom_f.setParam("rloc_y", bitwidth-i-1+rloc_y);
		ctrl_on_rom_f.setParam("bel", 0);
		ctrl_on_rom_f.setParam("initval", romdata_f);
		ctrl_on_rom_f.setParam("huset", huset.toString());
	    }
	    catch(Exception e){ e.printStackTrace();};
	    addHDLSim(ctrl_on_rom_f);
	    ctrl_on_rom_f.connectNet("a0",a0);
	    ctrl_on_rom_f.connectNet("a1",a1);
	    ctrl_on_rom_f.connectNet("a2",a2);
	    ctrl_on_rom_f.connectNet("a3",a3);
	    ctrl_on_rom_f.connectNet("o",lutdata_f);

	    /*---------------------------------------------
	    /- Controlword on LUT (g)
	    /---------------------------------------------*/
	    rom16_1 ctrl_on_rom_g = new rom16_1();
	    ctrl_on_rom_g.setName("ctrl_on_rom_g");
	    try {
		ctrl_on_rom_g.setParam("rloc_x", rloc_x);
		ctrl_on_rom_g.setParam("rloc_y", bitwidth-i-1+rloc_y);
		ctrl_on_rom_g.setParam("bel", 1);
		ctrl_on_rom_g.setParam("initval", romdata_g);
		ctrl_on_rom_g.setParam("huset", huset.toString());
	    }
	    catch(Exception e){ e.printStackTrace();};
	    addHDLSim(ctrl_on_rom_g);
	    ctrl_on_rom_g.connectNet("a0",a0);
	    ctrl_on_rom_g.connectNet("a1",a1);
	    ctrl_on_rom_g.connectNet("a2",a2);
	    ctrl_on_rom_g.connectNet("a3",a3);
	    ctrl_on_rom_g.connectNet("o",lutdata_g);

	    /*-------------------------------------------------
	    /- Mux
	    /-------------------------------------------------*/
	    mux ctrl_on_mux = new mux();
	    ctrl_on_mux.setName("ctrl_on_mux");
	    addHDLSim(ctrl_on_mux);
	    // d0 gets the g data and d1 the f data, with ctrl on s0. The HMAP below lists these in the
	    // other order (i1 gets f, i2 gets g).
	    ctrl_on_mux.connectNet("d0",lutdata_g);
	    ctrl_on_mux.connectNet("d1",lutdata_f);
	    ctrl_on_mux.connectNet("s0",ctrl);
	    ctrl_on_mux.connectNet("o",muxout);

	    /*-------------------------------------------------
	    /- Mux LUT map
	    /-------------------------------------------------*/
	    HMAP ctrl_on_muxmap = new HMAP();
	    ctrl_on_muxmap.setName("ctrl_on_muxmap");
	    try {
		ctrl_on_muxmap.setParam("rloc_x", rloc_x);
		ctrl_on_muxmap.setParam("rloc_y", bitwidth-i-1+rloc_y);
		ctrl_on_muxmap.setParam("huset", huset.toString());
    ctrl_on_muxmap.setParam("userpm", true);
	    }
	    catch(Exception e){ e.printStackTrace();};
	    addHDLSim(ctrl_on_muxmap);
	    ctrl_on_muxmap.connectNet ("i1",lutdata_f);
	    ctrl_on_muxmap.connectNet ("i2",lutdata_g);
	    ctrl_on_muxmap.connectNet ("i3",ctrl);
	    ctrl_on_muxmap.connectNet ("o",muxout);

	    /*-------------------------------------------------
	    /- Register
	    /-------------------------------------------------*/
	    FDCE ctrl_on_reg = new FDCE();
	    ctrl_on_reg.setName("ctrl_on_reg_f");
	    try {
		ctrl_on_reg.setParam("rloc_x", rloc_x);
		ctrl_on_reg.setParam("rloc_y", bitwidth-i-1+rloc_y);
		// x_or_y is fixed at 0, the same slot index the f table uses. The register takes the muxed
		// value rather than either table output.
		ctrl_on_reg.setParam("x_or_y", 0);
		ctrl_on_reg.setParam("huset", huset.toString());
      ctrl_on_reg.setParam("userpm", true);
	    }
	    catch (Exception e){ e.printStackTrace();};

	    addHDLSim(ctrl_on_reg);
	    ctrl_on_reg.connectNet("d",muxout);
	    ctrl_on_reg.connectNet("q",regout);
	    ctrl_on_reg.connectNet("c",c);

	}


	/*-------------------------------------------------
	/- stuff to do IF only sin is used
	/-------------------------------------------------*/
	if (sin_only) {
	    /*---------------------------------------------
	    /- LUT for sin-ROM
	    /---------------------------------------------*/
	    rom16_1 sin_on_rom_f = new rom16_1();
	    sin_on_rom_f.setName("sin_on_rom_f");
	    try {
		sin_on_rom_f.setParam("rloc_x", rloc_x);
		// Two bits share each row here: row = (bitwidth+1)/2-i/2-1+rloc_y with integer division,
		// and i%2 picks the slot. With bitwidth 4 and rloc_y 0, i=0 and i=1 go to row 1 (slots 0
		// and 1), and i=2 and i=3 go to row 0. With bitwidth 5, the +1 rounds up to 3 rows, so i=4
		// lands on row 0.
		sin_on_rom_f.setParam("rloc_y", (bitwidth+1)/2-i/2-1+rloc_y);
		sin_on_rom_f.setParam("bel", i%2);
		// Only romdata_f is used; romdata_g plays no part in this layout.
		sin_on_rom_f.setParam("initval", romdata_f);
		sin_on_rom_f.setParam("huset", huset.toString());
	    }
	    catch(Exception e){ e.printStackTrace();};
	    addHDLSim(sin_on_rom_f);
	    sin_on_rom_f.connectNet("a0",a0);
	    sin_on_rom_f.connectNet("a1",a1);
	    sin_on_rom_f.connectNet("a2",a2);
	    sin_on_rom_f.connectNet("a3",a3);
	    sin_on_rom_f.connectNet("o",lutdata_f);

	    /*---------------------------------------------
	    /- Register
	    /---------------------------------------------*/
	    FDCE sin_on_reg = new FDCE();
	    sin_on_reg.setName("sin_on_reg_f");
	    try {
		sin_on_reg.setParam("rloc_x", rloc_x);
		sin_on_reg.setParam("rloc_y", (bitwidth+1)/2-i/2-1+rloc_y);
		// The register takes the same row and i%2 slot as its table.
		sin_on_reg.setParam("x_or_y", i%2);
		sin_on_reg.setParam("huset", huset.toString());
    sin_on_reg.setParam("userpm", true);
	    }
	    catch (Exception e){ e.printStackTrace();};

	    addHDLSim(sin_on_reg);
	    sin_on_reg.connectNet("d",lutdata_f);
	    sin_on_reg.connectNet("q",regout);
	    sin_on_reg.connectNet("c",c);
	}


	/*-------------------------------------------------
	/- stuff to do IF only cos is used
	/-------------------------------------------------*/
	if (cos_only) {
	    /*---------------------------------------------
	    /- LUT for cos-ROM
	    /---------------------------------------------*/
	    rom16_1 cos_on_rom_g = new rom16_1();
	    cos_on_rom_g.setName("cos_on_rom_g");
	    try {
		cos_on_rom_g.setParam("rloc_x", rloc_x);
		cos_on_rom_g.setParam("rloc_y", (bitwidth+1)/2-i/2-1+rloc_y);
		cos_on_rom_g.setParam("bel", i%2);
		cos_on_rom_g.setParam("initval", romdata_g);
		cos_on_rom_g.setParam("huset", huset.toString());
	    }
	    catch(Exception e){ e.printStackTrace();};
	    addHDLSim(cos_on_rom_g);
	    cos_on_rom_g.connectNet("a0",a0);
	    cos_on_rom_g.connectNet("a1",a1);
	    cos_on_rom_g.connectNet("a2",a2);
	    cos_on_rom_g.connectNet("a3",a3);
	    cos_on_rom_g.connectNet("o",lutdata_g);

	    /*---------------------------------------------
	    /- Register
	    /---------------------------------------------*/
	    FDCE cos_on_reg = new FDCE();
	    cos_on_reg.setName("cos_on_reg_g");
	    try {
		cos_on_reg.setParam("rloc_x", rloc_x);
		cos_on_reg.setParam("rloc_y", (bitwidth+1)/2-i/2-1+rloc_y);
		cos_on_reg.setParam("x_or_y", i%2);
		cos_on_reg.setParam("huset", huset.toString());
    cos_on_reg.setParam("userpm", true);
	    }
	    catch (Exception e){ e.printStackTrace();};

	    addHDLSim(cos_on_reg);
	    cos_on_reg.connectNet("d",lutdata_g);
	    cos_on_reg.connectNet("q",regout);
	    cos_on_reg.connectNet("c",c);
	}


    }

    /**
     * Hands a fresh instance, in the ctrl_used layout by default, and the command-line arguments
     * to TestChip.testXNF.
     */
    public static void main(String[] arg) {
	TestChip.testXNF(new rom16_bank_fg(), arg);
    }

}
