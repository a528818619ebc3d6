/*
 * For each of bitwidth bits, combines an input bit with the ctrl signal and registers the result
 * on ck into the matching output bit. The constructor declares parameters and ports, setPortWidths
 * sizes input and output from bitwidth, and architectureBody reads both back before instantiating
 * cells. Per bit, an INV drives bit i of the internal ctrl_inv bus, an XOR and an FMAP both
 * connect to bit i of output_d, and an FDCE copies output_d onto output.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XOR;


public class onescomp extends HDLSim
{
    // --------------- VARIABLES ------------------
    //Sim Parameters
    int rloc_x;
    int rloc_y;
    String setname = "";
    boolean usehuset = false;
    int bitwidth;
    boolean invertctrl = false;

    //Sim Port nets
    Net input ;
    Net output;
    Net ctrl;
    Net ctrl_inv;
    Net ck;

    //Part Description stuffs
    String maskstring; 
    int y_base;
    Net output_d;

    /**
     * Declares every parameter with a default of 0, empty string or false and hides it from
     * display; if one call throws, the exception is printed and the remaining declarations are
     * skipped.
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
            addParam ("bitwidth",  0 ) ;
            setParamDisplayable ("bitwidth", false) ;
            addParam ("invertctrl",  false ) ;
            setParamDisplayable ("invertctrl", false) ;
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    } 

    public onescomp()
    {
        addAllParams () ;

        addPort ("input"  ,  0, 0);
        addPort ("output" , 1, 0);
        addPort ("ctrl"   ,  0, 1);
        addPort ("ck"     ,  0, 1);
    }

    /**
     * Only input and output follow bitwidth; ctrl and ck keep the widths given in the constructor.
     */
    public void setPortWidths ()
    {
        try
        {
            setPortWidth ( "input", getParamInt ("bitwidth") ) ;
            setPortWidth ( "output", getParamInt ("bitwidth") ) ;
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * If reading a parameter or port throws, the exception is printed and building continues with
     * the old field values; on a first call output is still null, so the addNet below throws
     * NullPointerException.
     */
    public void architectureBody(String bodyName)
    { 
        try
        {
            rloc_x = getParamInt ("rloc_x") ;
            rloc_y = getParamInt ("rloc_y") ;
            setname = getParamString ("setname") ;
            usehuset = getParamBoolean ("usehuset" ) ;
            bitwidth = getParamInt ("bitwidth");
            invertctrl = getParamBoolean ("invertctrl");
            
            input = getPortNet ( "input" );
            output = getPortNet ( "output" );
            ctrl = getPortNet ( "ctrl" );
            ck = getPortNet ( "ck" );
        } 
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        maskstring = (invertctrl==true)?"00":"00"; 
        y_base =rloc_y;
        // Both internal buses take output's width, which setPortWidths ties to bitwidth, so the
        // loop's indices 0..bitwidth-1 stay in range; with bitwidth 0 the loop adds nothing.
        output_d = addNet ("output_d", output.getWidth());
        ctrl_inv = addNet ("ctrl_inv", output.getWidth());

        for( int i=0; i<= bitwidth-1 ; i++)
            {
                //invert the control.
                INV inv_x = new INV ();    
                inv_x.setName ( "ctrlinv_" +i  ); 
                addHDLSim ( inv_x ); 
                inv_x.connectNet ( "i", ctrl); 
                inv_x.connectNet ( "o", getRipNet (ctrl_inv,i));

                //comp stage
                XOR xor0 = new XOR ();
                xor0.setName ( "bitslice_" +i+"u0"  ); 
                try
                {
                    xor0.setParam ( "mask", "00" ); 
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                addHDLSim ( xor0 ); 
                xor0.connectNet ( "i0", getRipNet (input,i)); 
                xor0.connectNet ( "i1", getRipNet (ctrl_inv,i)); 
                xor0.connectNet ( "o", getRipNet  (output_d,i)); 
               

                //add/pass stage
                FMAP m0 = new FMAP  (); 
                m0.setName  ("bitslice_" +i+"u1");
                try
                {
                    m0.setParam  ("rloc_x", rloc_x);
                    // Two bits share a row: y is y_base-i/2 and i%2 picks the slot. Example:
                    // rloc_y 10 and bitwidth 4 put bits 0 and 1 at row 10 in slots 0 and 1, and
                    // bits 2 and 3 at row 9.
                    m0.setParam  ("rloc_y", y_base-i/2);
                    m0.setParam  ("f_or_g", (i%2)); 
                    m0.setParam  ("userpm", true );
                    m0.setParam  ("huset", setname.toString()); 
                    m0.setParam  ("usehuset", usehuset); 
                }
                catch( Exception e )
                { 
                    e.printStackTrace();
                }
                addHDLSim  ( m0 );
                // The FMAP reads the input bit and the ctrl net itself, not ctrl_inv, and connects
                // to the same output_d bit as the XOR.
                m0.connectNet  ("i1", getRipNet (input,i));
                m0.connectNet  ("i2", ctrl          );
                m0.connectNet  ("o", getRipNet (output_d,i)       );

                //register stage
                FDCE bit0 = new FDCE (); 
                bit0.setName ("bitslice_" +i+"u2");
                try
                {
                    bit0.setParam  ("rloc_x", rloc_x);
                    bit0.setParam  ("rloc_y", y_base-i/2);
                    bit0.setParam  ("x_or_y", (i%2)); 
                    bit0.setParam  ("userpm", true );
                    bit0.setParam  ("huset", setname.toString()); 
                    bit0.setParam  ("usehuset", usehuset); 
                }
                catch( Exception e )
                { 
                    e.printStackTrace();
                }
                addHDLSim  ( bit0 ); 
                // Registers this bit of output_d on ck onto the same bit of output, at the same
                // row and slot as this bit's FMAP.
                bit0.connectNet  ( "d",  getRipNet (output_d,i));
                bit0.connectNet  ( "q",  getRipNet (output,i));
                bit0.connectNet  ( "c",  ck);
            } 

    } 


    public static void main(String[] args)
    { 
        // Hands a new instance and the command-line arguments to TestChip.testXNF.
        TestChip.testXNF( new onescomp(), args );
    }


static String getmaskString(boolean invertctrl)
{
    if (invertctrl==true)
    {
        return("00");
    } 
    return("00");
} 





} //class
