/*
 * Builds a result of wa+scale bits from a wa-bit a and a wb-bit b. extend_sign widens the top
 * wb-scale bits of b to wa bits, and a uadd adds them to a. The wa-bit sum fills the upper bits of
 * o, and the low scale bits of b fill its lower bits. When registered is set, the sum goes through
 * uadd's clocked form and the low bits through a regce, both on c, so the two parts of o change
 * together. checkParams reports wa smaller than wb-scale.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.extend_sign;
import ellarel.toolbox.lib.regce;
import ellarel.util.MessageManager;

//----------------------------------------------------------------------
// Adds b, shifted down by scale bits, to a; the low scale bits of b
// pass straight to the low bits of the output.
//----------------------------------------------------------------------
public class scaled_adder extends HDLSim {

    public void addAllParams(){
	try {
	    addParam("wa", 8);
	    setParamDisplayable("wa", false);
	    addParam("wb", 8);
	    setParamDisplayable("wb", false);
	    addParam("registered", false);
	    setParamDisplayable("registered", false);
	    addParam("signed", false);
	    setParamDisplayable("signed", false);
	    addParam("scale", 4);
	    setParamDisplayable("scale", false);
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	}
	catch (Exception e){
	    e.printStackTrace();
	}
    }

    public scaled_adder(){
	addAllParams();
	addPort("a", 0, 0);
	addPort("b", 0, 0);
	addPort("c", 0, 1);
	addPort("o", 1, 0);
    }

    public void setPortWidths(){
	try{
	    // o has wa+scale bits because the sum is wa bits wide. For the defaults wa=8 and scale=4,
	    // o is 12 bits.
	    setPortWidth("a", getParamInt("wa"));
	    setPortWidth("b", getParamInt("wb"));
	    setPortWidth("o", getParamInt("wa")+ getParamInt("scale"));
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * On a width error or a failed parameter read, the result is made non-null (" ") even if the
     * superclass returned null. For example, wa=8, wb=16, scale=4 gives 8 < 12 and is reported,
     * while the defaults 8, 8, 4 pass.
     */
    public String checkParams(){
	String msg = super.checkParams();
	try{
	    int wa = getParamInt("wa");
	    int wb = getParamInt("wb");
	    int sc = getParamInt("scale");
	    if(wa < wb-sc){
		MessageManager.errorMsg("The wa input ("+wa+
					") to scaled_adder must be greated than "+
					"wb-scale ("+ wb +", "+sc+")");
		if (msg==null){
		    msg = " ";
		}
	    }
	}
	catch (Exception e){
	    msg = " ";
	}

	return msg;

    }

    public void architectureBody(String lang){

	int wa = 0;
	int wb = 0;
	boolean reg = false;
	boolean sgned = false;
	int scale = 0;
	int rloc_x = 0;
	int rloc_y = 0;
	String huset = "what";

	Net a = null;
	Net b = null;
	Net c = null;
	Net o = null;

	// get all the parameters and port nets
	try{
	    wa     = getParamInt("wa");
	    wb     = getParamInt("wb");
	    reg    = getParamBoolean("registered");
	    sgned  = getParamBoolean("signed");
	    scale  = getParamInt("scale");
	    rloc_x = getParamInt("rloc_x");
	    rloc_y = getParamInt("rloc_y");
	    huset  = getParamString("huset");

	    a = getPortNet("a");
	    b = getPortNet("b");
	    c = getPortNet("c");
	    o = getPortNet("o");
	}
	catch (Exception e){
	    e.printStackTrace();
	}

	// b_sext is wa bits wide to match the adder's b port.
	Net b_sext = addNet("shift_b", wa-1+1);

	extend_sign sextend = new extend_sign();
	sextend.setName("sextend");
	try{
	    sextend.setParam("in_width", wb-scale);
	    sextend.setParam("out_width", wa);
	    sextend.setParam("signed", sgned);
	}
	catch (Exception e){
	    e.printStackTrace();
	}
	addHDLSim(sextend);
	// The rip takes b[scale..wb-1], which is wb-scale bits and matches in_width. With the
	// defaults, b[4..7] is widened to 8 bits.
	sextend.connectNet("a", getRipNet(b, scale, wb-1));
	sextend.connectNet("s", b_sext);

	uadd add = new uadd();
	add.setName("add");
	try{
	    add.setParam("w", wa);
	    add.setParam("rloc_x", rloc_x);
	    add.setParam("rloc_y", rloc_y);
	    add.setParam("huset", huset.toString());
	    add.setParam("registered", reg);
	}
	catch (Exception e){
	    e.printStackTrace();
	}
	addHDLSim(add);
	add.connectNet("a", a);
	add.connectNet("b", b_sext);
	add.connectNet("c", c);
	// The sum lands in o[scale..wa+scale-1], which is o[4..11] for the defaults.
	add.connectNet("s", getRipNet(o, scale, wa+scale-1));

	// FFs to register the low bits if required
	if (reg){

	    // Registering the low bits as well keeps them in step with the sum, which uadd builds in
	    // its clocked form when reg is passed to it.
	    regce      reg_ffs      = new regce();
	    reg_ffs.setName("reg_ffs");
	    try{
		reg_ffs.setParam("bwid", scale);
		reg_ffs.setParam("userpm", false);
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(reg_ffs);
	    reg_ffs.connectNet("d", getRipNet(b, 0, scale-1));
	    reg_ffs.connectNet("c", c);
	    reg_ffs.connectNet("q", getRipNet(o, 0, scale-1));
	}

	// Unregistered, the low bits are plain wires: for scale 4, o[0..3] follows b[0..3].
	if (!reg){
	    equateBuses(getRipNet(o, 0, scale-1),
			getRipNet(b, 0, scale-1));
	}

    }

    public static void main(String[] args){

	// instance construction
	scaled_adder inst = new scaled_adder();

	// Builds a default instance and passes it, with the command-line arguments, to
	// TestChip.testXNF.
	TestChip.testXNF(inst, args);
    }
}
