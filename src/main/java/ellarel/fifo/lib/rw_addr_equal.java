/*
 * Compares two 2-bit values, ra1:ra0 against wa1:wa0, with one XNOR per bit pair, and ANDs the two
 * results into tmp[2], which becomes the eql output. architectureBody reads the parameters and
 * port nets, then builds the gates. It also builds an FMAP that takes all four inputs and shares
 * the result net.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XNOR;

public class rw_addr_equal extends HDLSim
 {
    int rloc_x ;
    int rloc_y ;
    int f_or_g ;
    boolean userpm = false ;
    String huset = "" ;
    Net ra0,wa0,ra1,wa1,eql ;
    Net tmp ;

    public rw_addr_equal()
    {
	addAllParams();

	addPort("ra0",0,1) ;
	addPort("wa0",0,1) ;
	addPort("ra1",0,1) ;
	addPort("wa1",0,1) ;
	addPort("eql",1,1) ; // output of comparison.
    }

    public void setPortWidths()
    {
    }

    public void architectureBody(String parent)
    {
	// Lookup failures are printed and skipped, leaving the affected fields at their initial
	// values.
	try
	{
	    rloc_x = getParamInt("rloc_x") ;
	    rloc_y = getParamInt("rloc_y") ;
	    f_or_g = getParamInt("f_or_g") ;
	    userpm = getParamBoolean("userpm") ;
	    huset = getParamString("huset") ;
	    ra0 = getPortNet("ra0") ;
	    wa0 = getPortNet("wa0") ;
	    ra1 = getPortNet("ra1") ;
	    wa1 = getPortNet("wa1") ;
	    eql = getPortNet("eql") ;
	}
	catch(Exception x)
	{
	    x.printStackTrace() ;
	}
	    
	// compare pointers.
	tmp = addNet("tmp",3) ;
	XNOR f0 = new XNOR() ;
	f0.setName("f0") ;
	addHDLSim(f0) ;
	f0.connectNet("i0", ra0) ;
	f0.connectNet("i1", wa0) ;
	f0.connectNet("o", getRipNet(tmp,0)) ;
	
	XNOR f1 = new XNOR() ;
	f1.setName("f1") ;
	addHDLSim(f1) ;
	f1.connectNet("i0", ra1) ;
	f1.connectNet("i1", wa1) ;
	f1.connectNet("o", getRipNet(tmp,1)) ;
	
	
	AND f2 = new AND() ;
	f2.setName("f2") ;
	addHDLSim(f2) ;
	f2.connectNet("i0",getRipNet(tmp,0)) ;
	f2.connectNet("i1",getRipNet(tmp,1)) ;
	// Example: ra1:ra0 = 1:0 against wa1:wa0 = 1:0 makes tmp[0] and tmp[1] both 1, so tmp[2] = 1.
	// Against wa1:wa0 = 1:1, tmp[0] = 0 and tmp[2] = 0.
	f2.connectNet("o",getRipNet(tmp,2)) ;
	

	// The FMAP is wired to all four address bits and to tmp[2], the same net f2 drives, and
	// receives the placement parameters; no x_or_y parameter exists in this cell.
	FMAP fm = new FMAP() ;
	fm.setName("fm") ;
	try
	{
		fm.setParam("rloc_x", rloc_x);
		fm.setParam("rloc_y", rloc_y);
		fm.setParam("f_or_g", f_or_g);
		fm.setParam("userpm",userpm);
		fm.setParam("huset",huset.toString()) ;
	}
	catch(Exception me)
	{
	    me.printStackTrace() ;
	}
	addHDLSim(fm);
	fm.connectNet("i1", ra0);
	fm.connectNet("i2", wa0);
	fm.connectNet("i3", ra1);
	fm.connectNet("i4", wa1);
	fm.connectNet("o", getRipNet(tmp,2));
	
	// eql bit 0 is made the same net as tmp bit 2, so no further gate sits between the comparison
	// and the port.
	equateNets(eql,0,tmp,2) ; 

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
	TestChip.testXNF(new rw_addr_equal(), argv);    
    }

} // rw_addr_equal
