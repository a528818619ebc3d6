/*
 * Builds a one-bit registered flag from gate primitives. The next-state net lrw_ffin is sync_clr |
 * (r & ~w) | (lrw & (r | ~w)). flop_x takes lrw_ffin on its d pin, is clocked by c, and its q
 * drives lrw, which is also the output o. architectureBody reads the parameters and port nets that
 * the constructor declared through addAllParams and addPort. It then instantiates the gates, an
 * FMAP placed with the rloc and f_or_g parameters, and the flop placed with rloc and x_or_y.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

public class last_read_write extends HDLSim
 {
    int rloc_x ;
    int rloc_y ;
    int f_or_g ;
    int x_or_y ;
    boolean userpm = false ;
    String huset = "" ;
    Net sync_clr ;
    Net r ;
    Net w ;
    Net c ;
    Net o ;
    Net lrw ;
    Net lrw_ffin ;
    Net iw ;
    Net tmps ;
    
    
    public last_read_write()
    {
	// Registers the six hidden parameters with their defaults before any port is declared.
	addAllParams();
	
	addPort("sync_clr",0,1) ;
	addPort("r",0,1) ;
	addPort("w",0,1) ;
	addPort("c",0,1) ;
	addPort("o",1,1) ;
    }

    public void setPortWidths()
    {
    }

    public void architectureBody(String parent)
    {
	// A failed parameter or port lookup is only printed. Fields not yet reached keep their initial
	// values (0, false, the empty string, or null for the nets), and the netlist is still built.
	try
	{
	    rloc_x = getParamInt("rloc_x") ;
	    rloc_y = getParamInt("rloc_y") ;
	    f_or_g = getParamInt("f_or_g") ;
	    x_or_y = getParamInt("x_or_y") ;
	    userpm = getParamBoolean("userpm") ;
	    huset = getParamString("huset") ;
	    sync_clr = getPortNet("sync_clr") ;
	    r = getPortNet("r") ;
	    w = getPortNet("w") ;
	    c = getPortNet("c") ;
	    o = getPortNet("o") ;
	}
	catch(Exception x)
	{
	    x.printStackTrace() ;
	}
	    
	lrw = addNet("lrw",1) ;
	lrw_ffin = addNet("lrw_ffin",1) ;
	iw = addNet("iw",1) ;
	// Four intermediate bits: tmps[0] = r&~w, tmps[1] = r|~w, tmps[2] = lrw&tmps[1], and tmps[3] =
	// tmps[0]|tmps[2].
	tmps = addNet("tmps",4) ;
	// inv on write enable to obtain inverted signal.
	INV u0 = new INV() ;
	u0.setName("u0") ;
	addHDLSim(u0) ;
	u0.connectNet("i", w) ;
	u0.connectNet("o", iw) ;
	// read is high, write is low.
	AND u1 = new AND() ;
	u1.setName("u1") ;
	addHDLSim(u1) ;
	u1.connectNet("i0",r) ;
	u1.connectNet("i1",iw) ;
	u1.connectNet("o",getRipNet(tmps,0)) ;
	// r or w causes last to be zeroed
	OR u2 = new OR() ;
	u2.setName("u2") ;
	addHDLSim(u2) ;
	u2.connectNet("i0",r) ; 
	u2.connectNet("i1",iw) ; 
	u2.connectNet("o",getRipNet(tmps,1)) ;
	// last_read_write is anded with r+w.
	AND u3 = new AND() ;
	u3.setName("u3") ;
	addHDLSim(u3) ;
	u3.connectNet("i0",lrw) ;
	u3.connectNet("i1",getRipNet(tmps,1)) ;
	u3.connectNet("o",getRipNet(tmps,2)) ;

	// sync_clr only also has to clr lrw

	// either causes last to clr.
	OR u4 = new OR() ;
	u4.setName("u4") ;
	addHDLSim(u4) ;
	u4.connectNet("i0",getRipNet(tmps,0)) ;
	u4.connectNet("i1",getRipNet(tmps,2)) ;
	u4.connectNet("o",getRipNet(tmps,3)) ;

	OR u5 = new OR() ;
	u5.setName("u5") ;
	addHDLSim(u5) ;
	u5.connectNet("i0",getRipNet(tmps,3)) ;
	u5.connectNet("i1",sync_clr) ;
	// Traced: r=1,w=0 makes tmps[0]=1, so lrw_ffin=1. r=0,w=1 makes iw=0, so every tmps bit is 0
	// and lrw_ffin follows sync_clr. With r=w=0 or r=w=1, tmps[1]=1, so lrw_ffin equals lrw unless
	// sync_clr is 1.
	u5.connectNet("o",lrw_ffin) ;

	// The FMAP takes the same four signals the gate tree reads and names lrw_ffin as its output,
	// carrying the placement parameters; x_or_y is not passed to it.
	FMAP um = new FMAP() ;
	um.setName("um") ;
	try
	{
		um.setParam("rloc_x", rloc_x);
		um.setParam("rloc_y", rloc_y);
		um.setParam("f_or_g", f_or_g);
		um.setParam("userpm",userpm);
		um.setParam("huset",huset.toString()) ;
	}
	catch(Exception me)
	{
	    me.printStackTrace() ;
	}
	addHDLSim(um);
	um.connectNet("i1", r);
	um.connectNet("i2", w);
	um.connectNet("i3", lrw);
	um.connectNet("i4", sync_clr);
	um.connectNet("o", lrw_ffin);

	// flop_x closes the loop: its q drives lrw, which feeds back into u3 and the FMAP, so each
	// next state depends on the current one.
	FDPE flop_x = new FDPE() ;
	flop_x.setName("flop_x");
	try
	{
		flop_x.setParam("rloc_x", rloc_x);
		flop_x.setParam("rloc_y", rloc_y);
		flop_x.setParam("x_or_y", x_or_y);
		flop_x.setParam("userpm", userpm);
		flop_x.setParam("huset",huset.toString()) ;
	}
	catch(Exception me)
	{
	    me.printStackTrace() ;
	}
	addHDLSim(flop_x);
	flop_x.connectNet("d", lrw_ffin);
	flop_x.connectNet("c", c);
	flop_x.connectNet("q", lrw);
	// to outport.
	equateBuses(o,lrw) ;

    } // architecture body

    public void addAllParams() 
    {
	try 
	{
	    // Defaults are rloc_x and rloc_y 0, f_or_g and x_or_y 2, userpm false and huset MOD, each
	    // hidden from display.
	    addParam("rloc_x",0) ;
	    setParamDisplayable("rloc_x",false) ;
	    addParam("rloc_y",0) ;
	    setParamDisplayable("rloc_y",false) ;
	    addParam("f_or_g", 2) ;
	    setParamDisplayable("f_or_g",false) ;
	    addParam("x_or_y", 2) ;
	    setParamDisplayable("x_or_y",false) ;
	    addParam("userpm", false) ;
	    setParamDisplayable("userpm", false) ;
	    addParam("huset","MOD");
	    setParamDisplayable("huset",false) ;
	} 
	catch(Exception jhdl)
	{
	    jhdl.printStackTrace();
	}  
    }

    public static void main(String[] argv) 
    {
	// Runs TestChip.testXNF on a fresh instance with the command-line arguments, so the cell can
	// be exercised on its own.
	TestChip.testXNF(new last_read_write(), argv);    
    }

} // last_read_write
