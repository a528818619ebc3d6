/*
 * Builds a register of datawidth bits, psc, that either loads input in parallel or takes each
 * bit's next value from a per-bit shiftpad net, with psc bit 0 wired straight to output. Per bit,
 * an FDCE holds psc[i] from loadshift[i] on ck, while a fir_m2_1 mux steered by load and an FMAP
 * both drive loadshift[i]. The shiftmode code decides which psc bit, or which power net, each
 * shiftpad reads.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;


public class psc extends HDLSim
{
    // --------------- VARIABLES ------------------
    //Sim Parameters
    int rloc_x;
    int rloc_y;
    String setname = "";
    boolean usehuset = false;
    int shiftmode;
    int datawidth;

    //Sim Port nets
    Net input ;
    Net load ;
    Net output;
    Net ck;

    //part descriptor variables
    int pscbase;
    Net psc; 
    Net loadshift; 


    /**
     * Defaults are 0, empty or false; with datawidth 0 the loop builds no bits, psc is one bit
     * wide and loadshift has width 0.
     */
    public void addAllParams ()
    {
        try
        {
            addParam ("rloc_x", 0 ) ;
            setParamDisplayable ("rloc_x", false) ;
            addParam ("rloc_y",  0 ) ;
            setParamDisplayable ("rloc_y", false) ;
            addParam ("setname",  "" ) ;
            setParamDisplayable ("setname", false) ;
            addParam ("usehuset",  false ) ;
            setParamDisplayable ("usehuset", false) ;
            addParam ("shiftmode",  0 ) ;
            setParamDisplayable ("shiftmode", false) ;
            addParam ("datawidth",  0 ) ;
            setParamDisplayable ("datawidth", false) ;
        }
        catch( Exception e )
            {
                e.printStackTrace();
            }
    } 

    public psc()
    {
        addAllParams () ;

        addPort ("input"  ,   0, 0);
        addPort ("load"  ,    0, 1);
        addPort ("output"  ,  1, 1);
        addPort ("ck"  ,    0, 1);
    }

    /**
     * Only input follows datawidth; load, output and ck keep the widths from the constructor.
     */
    public void setPortWidths ()
    {
        try
        {
            setPortWidth ( "input", getParamInt ("datawidth") ) ; 
        }
        catch( Exception e )
            {
                e.printStackTrace();
            }
    }

    public void architectureBody(String bodyName)
    { 
        try
            {
                rloc_x = getParamInt ("rloc_x") ;
                rloc_y = getParamInt ("rloc_y") ;
                setname = getParamString ("setname") ;
                usehuset = getParamBoolean ("usehuset" ) ;
                shiftmode = getParamInt ("shiftmode");
                datawidth = getParamInt ("datawidth");

                input = getPortNet ( "input" );
                load = getPortNet ( "load" );
                output = getPortNet ( "output" );
                ck = getPortNet ( "ck" );

            } 
        catch ( Exception e )
            {
                e.printStackTrace();
            }
 
 
        int datawidthodd = datawidth;

        // Top row of the placement: bit i goes to row pscbase-i/2 and slot i%2, so bits 0 and 1
        // share pscbase, bits 2 and 3 sit one row below, and so on.
        pscbase = ULUtils.div2roundup (datawidthodd) + rloc_y-1;
        // Has datawidth+1 bits while only bits 0..datawidth-1 get a register driving them.
        psc = addNet ("psc",datawidthodd+1);
        loadshift = addNet ("loadshift",datawidthodd-1+1);     
             

        equateNets  (output,0,   psc ,0);
 

        for( int i=0; i<= datawidthodd-1 ; i++)
        {
            int xory=i%2;
            int baseY = pscbase - i/2;

            // A fresh one-bit net per iteration, read by both the mux and the FMAP; a shiftmode
            // outside the four codes leaves it tied to no psc bit or power net.
            Net shiftpad = addNet("pscbit",1);

            // the psc state
            FDCE m12 = new FDCE  (); 
            m12.setName  ("pscbits_" + i + "b1_" + "u12");
            try
            {
                m12.setParam  ("rloc_x", rloc_x);
                m12.setParam  ("rloc_y", baseY);
                m12.setParam  ("x_or_y", xory); 
                m12.setParam  ("userpm", true );
                m12.setParam  ("huset", setname.toString()); 
                m12.setParam  ("usehuset", usehuset); 
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            addHDLSim  ( m12 );
            m12.connectNet  ("d", getRipNet (loadshift,i));
            m12.connectNet  ("q", getRipNet (psc,i));
            m12.connectNet  ("c", ck );

            //shift placing

            //extend
            if (shiftmode==firsubmods_pack.shift_extend)
            {
                 // Reads psc at i plus ULUtils.eval of whether i is below the top bit; only for
                 // the top bit is that test false.
                 equateNets  (shiftpad,0, psc, i+ ULUtils.eval(i<datawidthodd-1));
            }

            //rotate
            if (shiftmode==firsubmods_pack.shift_rotate)
            {  
                    // The index is (i+1) multiplied by the eval term, so whenever that term is 0
                    // the pad reads psc bit 0, the bit that also drives output.
                    equateNets  (shiftpad,0, psc, (i+1) *ULUtils.eval(i<datawidthodd-1));
            } 

             //shift0
            if (shiftmode==firsubmods_pack.shift_0)
            {
                // Example with datawidth 4: bits 0..2 read psc bits 1..3 and bit 3 takes ground;
                // shift1 below does the same with supply instead.
                if (i<datawidthodd-1)
                equateNets  (shiftpad,0, psc, i+ 1 );
                if (i==datawidthodd-1)
                equateBuses (shiftpad ,PowerNet.GND   );    
            }

            //shift1
            if (shiftmode==firsubmods_pack.shift_1)
            {
                if (i<datawidthodd-1)
                equateNets  (shiftpad,0, psc, i+ 1 );
                if (i==datawidthodd-1)
                equateBuses (shiftpad ,PowerNet.VCC   );    
            }

            //load switcher

            //m2_1, d0=shiftpad, d1=in, s0=load, o=loadshift 
            fir_m2_1 m13 = new fir_m2_1  ();
            m13.setName  ("pscbits_" + i + "b1_" + "u13");
            addHDLSim  ( m13 );
            m13.connectNet  ("d0", shiftpad);//shifter
            m13.connectNet  ("d1", getRipNet (input,i));//initial load
            m13.connectNet  ("s0", load);
            m13.connectNet  ("o",  getRipNet(loadshift,i)  );
           
            //load stage
            FMAP m14 = new FMAP  (); 
            m14.setName  ("pscbits_" + i + "b1_" + "u14");
            try
            {
                m14.setParam  ("rloc_x", rloc_x);
                m14.setParam  ("rloc_y", baseY);
                // Same row and slot as this bit's register; it sees the same three signals as the
                // mux and drives the same loadshift bit.
                m14.setParam  ("f_or_g", xory); 
                m14.setParam  ("userpm", true );
                m14.setParam  ("huset", setname.toString()); 
                m14.setParam  ("usehuset", usehuset); 
            }
            catch( Exception e )
            { 
                e.printStackTrace();
            }
            addHDLSim  ( m14 );
            m14.connectNet  ("i1", shiftpad);
            m14.connectNet  ("i2", getRipNet(input,i));
            m14.connectNet  ("i3", load);
            m14.connectNet  ("o", getRipNet(loadshift,i));//to be registered.

        } // for 

    }  //architecture  

    public static void main(String[] args)
    { 
        // Hands a new instance and the command-line arguments to TestChip.testXNF.
        TestChip.testXNF( new psc(), args );
    }


} //class
