/*
 * Produces a one-bit enable o from en, men and clr, and, when mask_enable is true, also from eql
 * and lrw. mask_enable, true by default, chooses at build time between two exclusive netlists. The
 * masked one computes o = clr | (en & ~men & ~(L & eql)), where L is ~lrw when r_or_w is false and
 * lrw when it is true. The unmasked one computes o = clr | (en & ~men) and does not use eql or
 * lrw. In both, an FMAP shares the inputs and result net of the gate logic, and the masked path
 * adds an HMAP over its final OR.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;

public class syncram_rw_masking extends HDLSim
 {
    int rloc_x ;
    int rloc_y ;
    int f_or_g ;
    boolean r_or_w = false ;
    boolean mask_enable = false ;
    boolean userpm = false ;
    String huset = "" ;
    Net en ;
    Net men ;
    Net eql ;
    Net lrw ;
    Net clr ;
    Net o ;

    
    public syncram_rw_masking()
    {
	addAllParams();

	addPort("en",0,1) ;
	addPort("men",0,1) ;
	addPort("eql",0,1) ;
	addPort("lrw",0,1) ;
	addPort("clr",0,1) ;
	addPort("o",1,1) ;	
    }

    public void setPortWidths()
    {
    }

    public void architectureBody(String parent)
    {
	// The two booleans that select the netlist below are read here. A lookup failure at or before
	// mask_enable leaves it at its initial false, which builds the unmasked netlist.
	try
	{
	    rloc_x = getParamInt("rloc_x") ;
	    rloc_y = getParamInt("rloc_y") ;
	    f_or_g = getParamInt("f_or_g") ;
	    r_or_w = getParamBoolean("r_or_w") ;
	    mask_enable = getParamBoolean("mask_enable") ;
	    userpm = getParamBoolean("userpm") ;
	    huset = getParamString("huset") ;
	    en = getPortNet("en") ;
	    men = getPortNet("men") ;
	    eql = getPortNet("eql") ;
	    lrw = getPortNet("lrw") ;
	    clr = getPortNet("clr") ;
	    o = getPortNet("o") ;
	}
	catch(Exception x)
	{
	    x.printStackTrace() ;
	}
	    
	// this part will mask feature of ram
	if( mask_enable )
	{
	    // Seven bits, one per stage: temps[0] is ~men, temps[1] is en&~men, temps[2] is the chosen
	    // lrw polarity, temps[3] and temps[4] are the match term and its inverse, temps[5] is the
	    // masked enable, and temps[6] is the result.
	    Net temps = addNet("temps", 7);

	    // F:: =  ~men        ==  temps[0] ;
	    INV maskd_f0 = new INV() ;
	    maskd_f0.setName("maskd_f0") ;
	    addHDLSim(maskd_f0) ;
	    maskd_f0.connectNet("i", men) ;
	    maskd_f0.connectNet("o", getRipNet(temps,0)) ;

	    // F:: =  temps[0]&en ==  temps[1] ;
	    AND maskd_f1 = new AND() ;
	    maskd_f1.setName("maskd_f1") ;
	    addHDLSim(maskd_f1) ;
	    maskd_f1.connectNet("i0",en) ; 
	    maskd_f1.connectNet("i1",getRipNet(temps,0)) ;
	    maskd_f1.connectNet("o",getRipNet(temps,1)) ;

	    // F:: =  LRW         ==  temps[2] ;
	    // F:: =  ~LRW        ==  temps[2] ;
	    if(!r_or_w)
	    {
		INV maskd_f2_f3 = new INV() ;
		maskd_f2_f3.setName("maskd_f2_f3") ;
		addHDLSim(maskd_f2_f3) ;
		maskd_f2_f3.connectNet("i",lrw) ;
		maskd_f2_f3.connectNet("o",getRipNet(temps,2)) ;
	    }

	    if(r_or_w)
	    {
		equateNets(temps,2,lrw,0) ;
	    }

	    // F:: =  LRW & EQL   ==  temps[3] ;
	    AND maskd_f5 = new AND() ;
	    maskd_f5.setName("maskd_f5") ;
	    addHDLSim(maskd_f5) ;
	    maskd_f5.connectNet("i0",getRipNet(temps,2)) ; 
	    maskd_f5.connectNet("i1",eql) ;
	    maskd_f5.connectNet("o",getRipNet(temps,3)) ;

	    // F:: =  ~(LRW&EQL)  ==  temps[4] ;
	    INV maskd_f6 = new INV() ;
	    maskd_f6.setName("maskd_f6") ;
	    addHDLSim(maskd_f6) ;
	    maskd_f6.connectNet("i",getRipNet(temps,3)) ;
	    maskd_f6.connectNet("o",getRipNet(temps,4)) ;
	    
	    // F:: =  temps[4]&temps[1]    == temps[5] ;
	    AND maskd_f7 = new AND() ;
	    // Example with r_or_w false, en=1, men=0, clr=0, eql=1: lrw=0 gives temps[2]=1,
	    // temps[3]=1, temps[4]=0, so temps[5]=0 and o=0. lrw=1 gives temps[2]=0, temps[4]=1,
	    // temps[5]=1 and o=1.
	    maskd_f7.setName("maskd_f7") ;
	    addHDLSim(maskd_f7) ;
	    maskd_f7.connectNet("i0",getRipNet(temps,4)) ; 
	    maskd_f7.connectNet("i1",getRipNet(temps,1)) ;
	    maskd_f7.connectNet("o",getRipNet(temps,5)) ;

	    // maskd_fm gets the four signals the equation reads up to temps[5] and names temps[5] as
	    // its output, with the placement parameters including f_or_g.
	    FMAP maskd_fm = new FMAP() ;
	    maskd_fm.setName("maskd_fm") ;
	    try
	    {
		maskd_fm.setParam("rloc_x", rloc_x);
		maskd_fm.setParam("rloc_y", rloc_y);
		maskd_fm.setParam("f_or_g", f_or_g);
		maskd_fm.setParam("userpm",userpm);
		maskd_fm.setParam("huset",huset.toString()) ;
	    }
	    catch(Exception me)
	    {
		me.printStackTrace() ;
	    }
	    addHDLSim(maskd_fm);
	    maskd_fm.connectNet("i1", en);
	    maskd_fm.connectNet("i2", men);
	    maskd_fm.connectNet("i3", lrw);
	    maskd_fm.connectNet("i4", eql);
	    maskd_fm.connectNet("o", getRipNet(temps,5));

	    // F:: =  Clr|temps[5] == temps[6] ;
	    OR maskd_f8 = new OR() ;
	    maskd_f8.setName("maskd_f8") ;
	    addHDLSim(maskd_f8) ;
	    maskd_f8.connectNet("i0",getRipNet(temps,5)) ; 
	    maskd_f8.connectNet("i1",clr) ;
	    maskd_f8.connectNet("o",getRipNet(temps,6)) ;

	    // maskd_hm covers the final OR stage: its inputs are temps[5] and clr, its output is
	    // temps[6], and it receives no f_or_g parameter.
	    HMAP maskd_hm = new HMAP() ;
	    maskd_hm.setName("maskd_hm") ;
	    try
	    {
		maskd_hm.setParam("rloc_x", rloc_x);
		maskd_hm.setParam("rloc_y", rloc_y);
		maskd_hm.setParam("userpm",userpm);
		maskd_hm.setParam("huset",huset.toString()) ;
	    }
	    catch(Exception me)
	    {
		me.printStackTrace() ;
	    }
	    addHDLSim(maskd_hm);
	    maskd_hm.connectNet("i1", getRipNet(temps,5));
	    maskd_hm.connectNet("i2", clr);
	    maskd_hm.connectNet("o", getRipNet(temps,6));

	    // o bit 0 becomes the same net as temps[6].
	    equateNets(o,0,temps,6) ;
	}
	
	// this part will unmask feature of ram
	if(! mask_enable )
	{
	    // The name temps can be reused because the masked branch, the only other place that adds
	    // it, never runs in the same build. Example: en=1, men=1, clr=0 gives temps[1]=0 and o=0,
	    // while clr=1 forces o=1 whatever en and men are.
	    Net temps = addNet("temps", 3);
	    // F:: =  ~men        ==  temps[0] ;
	    INV unmaskd_f0 = new INV() ;
	    unmaskd_f0.setName("unmaskd_f0") ;
	    addHDLSim(unmaskd_f0) ;
	    unmaskd_f0.connectNet("i", men) ;
	    unmaskd_f0.connectNet("o", getRipNet(temps,0)) ;

	    // F:: =  temps[0]&en ==  temps[1] ;
	    AND unmaskd_f1 = new AND() ;
	    unmaskd_f1.setName("unmaskd_f1") ;
	    addHDLSim(unmaskd_f1) ;
	    unmaskd_f1.connectNet("i0",en) ; 
	    unmaskd_f1.connectNet("i1",getRipNet(temps,0)) ;
	    unmaskd_f1.connectNet("o",getRipNet(temps,1)) ;

	    // F:: =  Clr|temps[1] == temps[2] ;
	    OR unmaskd_f2 = new OR() ;
	    unmaskd_f2.setName("unmaskd_f2") ;
	    addHDLSim(unmaskd_f2) ;
	    unmaskd_f2.connectNet("i0",getRipNet(temps,1)) ; 
	    unmaskd_f2.connectNet("i1",clr) ;
	    unmaskd_f2.connectNet("o",getRipNet(temps,2)) ;

	    // Here one FMAP over en, men and clr covers the whole function, and no HMAP is added.
	    FMAP unmaskd_fm = new FMAP() ;
	    unmaskd_fm.setName("unmaskd_fm") ;
	    try
	    {
		unmaskd_fm.setParam("rloc_x", rloc_x);
		unmaskd_fm.setParam("rloc_y", rloc_y);
		unmaskd_fm.setParam("f_or_g", f_or_g);
		unmaskd_fm.setParam("userpm",userpm);
		unmaskd_fm.setParam("huset",huset.toString()) ;
	    }
	    catch(Exception me)
	    {
		me.printStackTrace() ;
	    }
	    addHDLSim(unmaskd_fm);
	    unmaskd_fm.connectNet("i1", en);
	    unmaskd_fm.connectNet("i2", men);
	    unmaskd_fm.connectNet("i3", clr);
	    unmaskd_fm.connectNet("o", getRipNet(temps,2));

	    equateNets(o,0,temps,2) ;
	} // if
    } // architecture body

    public void addAllParams() 
    {
	try 
	{
	    addParam("rloc_x",0) ;
	    setParamDisplayable("rloc_x",false) ;
	    addParam("rloc_y",0) ;
	    setParamDisplayable("rloc_y",false) ;
	    addParam("f_or_g", 2) ;
	    setParamDisplayable("f_or_g",false) ;
	    addParam("r_or_w", false) ;
	    setParamDisplayable("r_or_w",false) ;
	    // mask_enable defaults to true, so the masked netlist is built unless the parameter is set
	    // to false. r_or_w defaults to false, which selects the inverted lrw.
	    addParam("mask_enable", true) ;
	    setParamDisplayable("mask_enable", false) ;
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
	// Runs TestChip.testXNF on a fresh instance with the command-line arguments.
	TestChip.testXNF(new syncram_rw_masking(), argv);    
    }

} // syncram_rw_masking
