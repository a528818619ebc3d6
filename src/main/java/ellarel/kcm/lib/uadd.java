/*
 * Forms the w-bit sum s of a and b as a chain of two-bit blocks. One final block of one or two
 * bits covers the top, depending on whether w is odd. The net carries links the chain: cy_init
 * drives bit 0, and each loop block reads carries[i] and drives carries[i+1]. The last block reads
 * carries[ncarries-2] and drives no carry. The registered parameter, true by default, selects
 * block types that also take clock c. Placement rows run from rloc_y+ncarries-1 for cy_init down
 * to rloc_y for the last block.
 */
package ellarel.kcm.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.add01;
import ellarel.toolbox.lib.add02;
import ellarel.toolbox.lib.adds02;
import ellarel.toolbox.lib.adr02ce;
import ellarel.toolbox.lib.adrs1ce;
import ellarel.toolbox.lib.adrs2ce;
import ellarel.ulprimitives.lib.force_0;

public class uadd extends HDLSim {

    public void addAllParams(){
	try {
	    addParam("w", 8);
	    setParamDisplayable("w", false);
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	    addParam("registered", true);
	    setParamDisplayable("registered", false);
	}
	catch (Exception e){
	    e.printStackTrace();
	}
    }

    public uadd(){
	addAllParams();
	addPort("a", 0, 0);
	addPort("b", 0, 0);
	addPort("c", 0, 1);
	addPort("s", 1, 0);
    }

    /**
     * All three data ports share width w, while c stays one bit as the constructor added it.
     */
    public void setPortWidths(){
	try{
	    setPortWidth("a", getParamInt("w"));
	    setPortWidth("b", getParamInt("w"));
	    setPortWidth("s", getParamInt("w"));
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }

    public void architectureBody(String lang){

	// These defaults remain in use for any read that fails, since exceptions are only printed.
	int w = 0;
	int rloc_x = 0;
	int rloc_y = 0;
	String huset = "what";
	boolean reg = false;

	Net a = null;
	Net b = null;
	Net c = null;
	Net s = null;

	// get all the parameters and port nets
	try{
	    w = getParamInt("w");
	    rloc_x = getParamInt("rloc_x");
	    rloc_y = getParamInt("rloc_y");
	    huset = getParamString("huset");
	    reg = getParamBoolean("registered");

	    a = getPortNet("a");
	    b = getPortNet("b");
	    c = getPortNet("c");
	    s = getPortNet("s");

	}
	catch (Exception e){
	    e.printStackTrace();
	}

	// create the carry nets
	int ncarries    = 1 + (w+1)/2;
	// Width ncarries-1 covers carries[0], driven by cy_init, through carries[ncarries-2], which
	// feeds the last block. No bit is needed above that because the last block drives no carry.
	Net carries     = addNet("carries", ncarries-2+1);

	force_0 cy_init      = new force_0();
	cy_init.setName("cy_init");
	try{
	    cy_init.setParam("rloc_x", rloc_x);
	    // cy_init takes the highest row, rloc_y+ncarries-1, above every adder block.
	    cy_init.setParam("rloc_y", rloc_y+ ncarries-1);
	    cy_init.setParam("huset", huset.toString());
	}
	catch (Exception e){
	    e.printStackTrace();
	}
	addHDLSim(cy_init);
	cy_init.connectNet("cout", getRipNet(carries, 0));


	// The loop runs ncarries-2 times over bit pairs 0-1, 2-3 and so on, leaving the top one or two
	// bits for the last block. For w=8, i runs 0..2 over bits 0..5 on rows rloc_y+3 down to
	// rloc_y+1. For w of 1 or 2 the loop does not run, and the last block reads carries[0]
	// directly.
	for (int i=0; i<=ncarries-3; i++){
	    if(reg){
		adr02ce add_blocks = new adr02ce();
		add_blocks.setName("add_blocks_"+i+"regblock_"+"ablock");
		try{
		    add_blocks.setParam("rloc_x", rloc_x);
		    add_blocks.setParam("rloc_y", rloc_y+ ncarries-2-i);
		    add_blocks.setParam("huset", huset.toString());
		}
		catch (Exception e){
		    e.printStackTrace();
		}
		addHDLSim(add_blocks);
		add_blocks.connectNet("a0", getRipNet(a, 2*i));
		add_blocks.connectNet("b0", getRipNet(b, 2*i));
		add_blocks.connectNet("a1", getRipNet(a, 2*i+1));
		add_blocks.connectNet("b1", getRipNet(b, 2*i+1));
		add_blocks.connectNet("c", c);
		add_blocks.connectNet("ci", getRipNet(carries, i));
		// uadd has no clear or enable port of its own, so the registered blocks get clr tied to
		// GND and ce tied to VCC.
		add_blocks.connectNet("clr", PowerNet.GND);
		add_blocks.connectNet("ce", PowerNet.VCC);
		add_blocks.connectNet("s0", getRipNet(s, 2*i));
		add_blocks.connectNet("s1", getRipNet(s, 2*i+1));
		add_blocks.connectNet("co", getRipNet(carries, i+1));
	    }
	    if(!reg){
		add02 add_blocks = new add02();
		add_blocks.setName("add_blocks_"+i+"noregblock_"+"ablock");
		try{
		    add_blocks.setParam("rloc_x", rloc_x);
		    add_blocks.setParam("rloc_y", rloc_y+ ncarries-2-i);
		    add_blocks.setParam("huset", huset.toString());
		}
		catch (Exception e){
		    e.printStackTrace();
		}
		addHDLSim(add_blocks);
		add_blocks.connectNet("a0", getRipNet(a, 2*i));
		add_blocks.connectNet("b0", getRipNet(b, 2*i));
		add_blocks.connectNet("a1", getRipNet(a, 2*i+1));
		add_blocks.connectNet("b1", getRipNet(b, 2*i+1));
		add_blocks.connectNet("ci", getRipNet(carries, i));
		add_blocks.connectNet("s0", getRipNet(s, 2*i));
		add_blocks.connectNet("s1", getRipNet(s, 2*i+1));
		add_blocks.connectNet("co", getRipNet(carries, i+1));
	    }
	}

	// fill in with the last block
	if(w%2==1 && reg){
	    // For a non-negative w, exactly one of the four final branches runs, chosen by the parity
	    // of w and by reg. With odd w the last block adds only bit w-1, for example bit 6 when
	    // w=7, taking its carry in from carries[3].
	    adrs1ce add_last  = new adrs1ce();
	    add_last.setName("last_odd_reg_odd_reg");
	    try{
		add_last.setParam("rloc_x", rloc_x);
		add_last.setParam("rloc_y", rloc_y);
		add_last.setParam("huset", huset.toString());
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(add_last);
	    add_last.connectNet("a0", getRipNet(a, w-1));
	    add_last.connectNet("b0", getRipNet(b, w-1));
	    add_last.connectNet("c", c);
	    add_last.connectNet("ci", getRipNet(carries, ncarries-2));
	    add_last.connectNet("clr", PowerNet.GND);
	    add_last.connectNet("ce", PowerNet.VCC);
	    add_last.connectNet("s0", getRipNet(s, w-1));
	}

	// fill in with the last block
	if(w%2==0 && reg){
	    // With even w the last block takes bits w-2 and w-1, for example 6 and 7 when w=8, with
	    // its carry in from carries[3].
	    adrs2ce add_last  = new adrs2ce();
	    add_last.setName("last_even_reg_even_reg");
	    try{
		add_last.setParam("rloc_x", rloc_x);
		add_last.setParam("rloc_y", rloc_y);
		add_last.setParam("huset", huset.toString());
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(add_last);
	    add_last.connectNet("a0", getRipNet(a, w-2));
	    add_last.connectNet("b0", getRipNet(b, w-2));
	    add_last.connectNet("a1", getRipNet(a, w-1));
	    add_last.connectNet("b1", getRipNet(b, w-1));
	    add_last.connectNet("c", c);
	    add_last.connectNet("ci", getRipNet(carries, ncarries-2));
	    add_last.connectNet("clr", PowerNet.GND);
	    add_last.connectNet("ce", PowerNet.VCC);
	    add_last.connectNet("s0", getRipNet(s, w-2));
	    add_last.connectNet("s1", getRipNet(s, w-1));
	}

	if(w%2==1 && !reg){
	    // Covers the same bit as the registered odd case, but no clock, clear or enable is
	    // connected.
	    add01 add_last = new add01();
	    add_last.setName("last_odd_unreg_odd_unreg");
	    try{
		add_last.setParam("rloc_x", rloc_x);
		add_last.setParam("rloc_y", rloc_y);
		add_last.setParam("huset", huset.toString());
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(add_last);
	    add_last.connectNet("a0", getRipNet(a, w-1));
	    add_last.connectNet("b0", getRipNet(b, w-1));
	    add_last.connectNet("ci", getRipNet(carries, ncarries-2));
	    add_last.connectNet("s0", getRipNet(s, w-1));
	}

	if(w%2==0 && !reg){
	    // Covers the same two bits as the registered even case, without clock, clear or enable.
	    adds02 add_last  = new adds02();
	    add_last.setName("last_even_unreg_even_unreg");
	    try{
		add_last.setParam("rloc_x", rloc_x);
		add_last.setParam("rloc_y", rloc_y);
		add_last.setParam("huset", huset.toString());
	    }
	    catch (Exception e){
		e.printStackTrace();
	    }
	    addHDLSim(add_last);
	    add_last.connectNet("a0", getRipNet(a, w-2));
	    add_last.connectNet("b0", getRipNet(b, w-2));
	    add_last.connectNet("a1", getRipNet(a, w-1));
	    add_last.connectNet("b1", getRipNet(b, w-1));
	    add_last.connectNet("ci", getRipNet(carries, ncarries-2));
	    add_last.connectNet("s0", getRipNet(s, w-2));
	    add_last.connectNet("s1", getRipNet(s, w-1));
	}
    }
    public static void main(String[] args){

	// instance construction
	uadd inst = new uadd();

	// Builds a default instance and passes it, with the command-line arguments, to
	// TestChip.testXNF.
	TestChip.testXNF(inst, args);
    }

}
