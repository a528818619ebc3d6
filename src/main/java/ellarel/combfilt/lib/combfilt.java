/*
 * Builds a netlist that feeds din both directly and through a delay into a sube block, whose s
 * output drives dout; the delay parameter picks which delay hardware is built. The constructor
 * registers hidden parameters and four ports. setPortWidths sizes din to width bits and dout to
 * one bit more. architectureBody reads the parameters and port nets, then creates, places and
 * wires the child blocks. Exceptions from reading or setting parameters are swallowed, so the
 * affected values keep their initial settings.
 */
package ellarel.combfilt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.downcnt4bit;
import ellarel.toolbox.lib.ram16r;
import ellarel.toolbox.lib.regce;
import ellarel.toolbox.lib.sube;
import ellarel.ulfuncs.ULUtils;

public class combfilt extends HDLSim
{
    public combfilt() 
    {
        super();
        addAllParams();
        addPort("din", 0, 0);
        addPort("c", 0, 1);
        addPort("ce", 0, 1);
        addPort("dout", 1, 0);
    }
    
    public void addAllParams() 
    {
	// All six parameters are hidden from display. The numeric ones default to 0, so a parent must
	// set width and delay; with delay 0, architectureBody matches no case and builds no child
	// blocks.
	try {
	    addParam("width", 0);
	    setParamDisplayable("width", false);
	    addParam("delay", 0);
	    setParamDisplayable("delay", false);
	    addParam("rloc_x", 0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", 0);
	    setParamDisplayable("rloc_y", false);
	    addParam("userpm", true);
	    setParamDisplayable("userpm", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	} catch (Exception e) {
	}
    }
    
    public void setPortWidths() 
    {
	try 
	{
	    // For example, width 12 gives din 12 bits and dout 13 bits; the -1+1 cancels out.
	    setPortWidth("din", (getParamInt("width")-1+1));
	    setPortWidth("dout", (getParamInt("width")+1));
	} 
	catch (Exception e) 
	{
	}
    }
    
    /**
     * Builds at most one circuit, chosen by delay. Delay 1 uses a regce register. Delays 2 through
     * 17 use a downcnt4bit that addresses a ram16r. Each circuit ends in a sube that takes din and
     * delayed_din and drives dout. Any other delay adds only the two internal nets and connects
     * nothing to dout.
     */
    public void architectureBody(String ARCHNAME) 
    {
	
	int                 width = 0;
	int                 delay = 0;
	int                 rloc_x = 0;
	int                 rloc_y = 0;
	boolean             userpm = false;
	String              huset = "what";
	Net din = null;
	Net c = null;
	Net ce = null;
	Net dout = null;
	
	// Assignments run in order, so if one read throws, the later locals keep the defaults above
	// and the port nets stay null.
	try 
	{
	    width = getParamInt("width");
	    delay = getParamInt("delay");
	    rloc_x = getParamInt("rloc_x");
	    rloc_y = getParamInt("rloc_y");
	    userpm = getParamBoolean("userpm");
	    huset = getParamString("huset");
	    din = getPortNet("din");
	    c = getPortNet("c");
	    ce = getPortNet("ce");
	    dout = getPortNet("dout");
	} 
	catch (Exception ex) 
	{
	}
	
	//Net signal declarations... 
	
	Net delayed_din = addNet("delayed_din", (width-1+1));
	// mem_addr is 4 bits and is driven only in the counter-based cases; delayed_din always has
	// width bits, the same as din.
	Net mem_addr = addNet("mem_addr", 4);
	// A single regce between din and delayed_din handles delay 1, with no counter or memory.
	if (delay == 1) 
	{
	    regce ff = new regce();
	    ff.setName("del_1_shreg");
	    try 
	    {
		ff.setParam("bwid", width);
		ff.setParam("rloc_x", rloc_x);
		// The register sits at rloc_y+1 and the sube at rloc_x+1, so the two blocks get separate
		// relative locations.
		ff.setParam("rloc_y", (rloc_y + 1));
		ff.setParam("userpm", userpm);
		ff.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex) 
	    {
	    }
	    addHDLSim(ff);
	    ff.connectNet("d", din);
	    ff.connectNet("c", c);
	    ff.connectNet("ce", ce);
	    ff.connectNet("q", delayed_din);
	    
	    sube sub = new sube();
	    sub.setName("del_1_sub");
	    try 
	    {
		sub.setParam("width", width);
		sub.setParam("rloc_x", (rloc_x + 1));
		sub.setParam("rloc_y", rloc_y);
		sub.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex) 
	    {
	    }
	    addHDLSim(sub);
	    sub.connectNet("a", din);
	    sub.connectNet("b", delayed_din);
	    sub.connectNet("c", c);
	    sub.connectNet("ce", ce);
	    // clr takes the ULUtils default net, because combfilt has no clear port of its own.
	    sub.connectNet("clr", ULUtils.default_fdce_clr);
	    sub.connectNet("s", dout);
	}
	
	// Here count_to is 0, which equals delay-2, the same formula the longer delay cases use.
	if (delay == 2) 
	{
	    downcnt4bit cnter = new downcnt4bit();
	    cnter.setName("del_2_mycntr");
	    try 
	    {
		cnter.setParam("count_to", 0);
		cnter.setParam("rloc_x", rloc_x);
		cnter.setParam("rloc_y", rloc_y);
		cnter.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex1) 
	    {
	    }
	    addHDLSim(cnter);
	    cnter.connectNet("qout", mem_addr);
	    cnter.connectNet("e", ce);
	    cnter.connectNet("c", c);
	    
	    ram16r ram = new ram16r();
	    ram.setName("del_2_shreg");
	    try 
	    {
		ram.setParam("bwid", width);
		ram.setParam("rloc_x", rloc_x);
		ram.setParam("rloc_y", (rloc_y + 1));
		ram.setParam("userpm", userpm);
		ram.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex) 
	    {
	    }
	    addHDLSim(ram);
	    ram.connectNet("a", mem_addr);
	    ram.connectNet("d", din);
	    // we and ce both take the ce net, so on each enabled clock the memory writes din at the
	    // counter's address, and q drives delayed_din.
	    ram.connectNet("we", ce);
	    ram.connectNet("c", c);
	    ram.connectNet("ce", ce);
	    ram.connectNet("q", delayed_din);
	    
	    sube sub = new sube();
	    sub.setName("del_2_sub");
	    try 
	    {
		sub.setParam("width", width);
		sub.setParam("rloc_x", (rloc_x + 1));
		sub.setParam("rloc_y", rloc_y);
		sub.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex2) 
	    {
	    }
	    addHDLSim(sub);
	    sub.connectNet("a", din);
	    sub.connectNet("b", delayed_din);
	    sub.connectNet("c", c);
	    sub.connectNet("ce", ce);
	    sub.connectNet("clr", ULUtils.default_fdce_clr);
	    sub.connectNet("s", dout);
	}
	
	// Delays 3 to 5 set count_to to delay-2, for example delay 4 gives 2. The layout matches delay
	// 2, except the sube moves to rloc_y+1.
	if (delay > 2 && delay < 6) 
	{
	    downcnt4bit cnter = new downcnt4bit();
	    cnter.setName("del_3_to_5_mycntr");
	    try 
	    {
		cnter.setParam("count_to", delay - 2);
		cnter.setParam("rloc_x", rloc_x);
		cnter.setParam("rloc_y", rloc_y);
		cnter.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex1) 
	    {
	    }
	    addHDLSim(cnter);
	    cnter.connectNet("qout", mem_addr);
	    cnter.connectNet("e", ce);
	    cnter.connectNet("c", c);
	    
	    ram16r ram = new ram16r();
	    ram.setName("del_3_to_5_shreg");
	    try 
	    {
		ram.setParam("bwid", width);
		ram.setParam("rloc_x", rloc_x);
		ram.setParam("rloc_y", (rloc_y + 1));
		ram.setParam("userpm", userpm);
		ram.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex) 
	    {
	    }
	    addHDLSim(ram);
	    ram.connectNet("a", mem_addr);
	    ram.connectNet("d", din);
	    ram.connectNet("we", ce);
	    ram.connectNet("c", c);
	    ram.connectNet("ce", ce);
	    ram.connectNet("q", delayed_din);
	    
	    sube sub = new sube();
	    sub.setName("del_3_to_5_sub");
	    try 
	    {
		sub.setParam("width", width);
		sub.setParam("rloc_x", (rloc_x + 1));
		sub.setParam("rloc_y", (rloc_y + 1));
		sub.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex2) 
	    {
	    }
	    addHDLSim(sub);
	    sub.connectNet("a", din);
	    sub.connectNet("b", delayed_din);
	    sub.connectNet("c", c);
	    sub.connectNet("ce", ce);
	    sub.connectNet("clr", ULUtils.default_fdce_clr);
	    sub.connectNet("s", dout);
	}
	
	// Delays 6 to 17 give count_to 4 to 15; delay 17 gives 15, the largest value a 4-bit mem_addr
	// can hold. Delay 18 or more matches no branch.
	if (delay > 5 && delay < 18) 
	{
	    downcnt4bit cnter = new downcnt4bit();
	    cnter.setName("del_6_to_17_mycntr");
	    try 
	    {
		cnter.setParam("count_to", delay - 2);
		cnter.setParam("rloc_x", rloc_x);
		cnter.setParam("rloc_y", rloc_y);
		cnter.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex1) 
	    {
	    }
	    addHDLSim(cnter);
	    cnter.connectNet("qout", mem_addr);
	    cnter.connectNet("e", ce);
	    cnter.connectNet("c", c);
	    
	    ram16r ram = new ram16r();
	    ram.setName("del_6_to_17_shreg");
	    try 
	    {
		ram.setParam("bwid", width);
		ram.setParam("rloc_x", rloc_x);
		// In this case the memory and the sube both move to rloc_y+3, while the counter stays at
		// rloc_y.
		ram.setParam("rloc_y", (rloc_y + 3));
		ram.setParam("userpm", userpm);
		ram.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex) 
	    {
	    }
	    addHDLSim(ram);
	    ram.connectNet("a", mem_addr);
	    ram.connectNet("d", din);
	    ram.connectNet("we", ce);
	    ram.connectNet("c", c);
	    ram.connectNet("ce", ce);
	    ram.connectNet("q", delayed_din);
	    
	    sube sub = new sube();
	    sub.setName("del_6_to_17_sub");
	    try 
	    {
		sub.setParam("width", width);
		sub.setParam("rloc_x", (rloc_x + 1));
		sub.setParam("rloc_y", (rloc_y + 3));
		sub.setParam("huset", huset.toString());
	    } 
	    catch (Exception ex2) 
	    {
	    }
	    addHDLSim(sub);
	    sub.connectNet("a", din);
	    sub.connectNet("b", delayed_din);
	    sub.connectNet("c", c);
	    sub.connectNet("ce", ce);
	    sub.connectNet("clr", ULUtils.default_fdce_clr);
	    sub.connectNet("s", dout);
	}
    }
    
    /**
     * Passes a fresh instance to TestChip.testXNF without setting any parameter first.
     */
    public static void main(String[] args) 
    {
	TestChip.testXNF(new combfilt());
    }
}
