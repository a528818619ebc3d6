/*
 * Wraps one adre registered adder behind the parameters Input_Width and Signed, passing them on as
 * w and signed. Each of its seven ports connects straight to the adre port of the same name. The
 * sum s is one bit wider than a and b. getCustomizerPanel loads adreVHTGUI by name and returns
 * null if that fails.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

/*		ellarel.toolbox.lib.adreVHT
**		Registered Adder
*/ 

public class adreVHT extends HDLSim 
   {
     int Input_Width;
     boolean Signed=false;
     Net a,b,c,ce,ci,clr,s;

     public void addAllParams() 
       { try { addParam("Input_Width",12);
	       // Widths run from 2 to 32; adre builds one two-bit block per bit pair, so 12 gives six
	       // pair blocks plus one final block.
	       setParamRange("Input_Width", 2, 32);
	       addParam("Signed", true);
             } 
	catch (Exception e) { e.printStackTrace(); }
       } 
		

     // Constructor
     public adreVHT()
	{
	 this.addAllParams();
         addPort("a",0,0); 
     	 addPort("b",0,0);      
         addPort("c",0,1);      
     	 addPort("ce",0,1);      
         addPort("ci",0,1);      
     	 addPort("clr",0,1);      
          addPort("s",1,0);
	} 


     // PortWidths
     public void setPortWidths() 
       { try { setPortWidth("a",getParamInt("Input_Width"));
               setPortWidth("b",getParamInt("Input_Width"));
			   // For Input_Width 12, s is 13 bits and s[12] is driven only by adre's final block.
			   setPortWidth("s",getParamInt("Input_Width")+1);
             } 
	catch (Exception e) { e.printStackTrace(); }
       }

      // architectureBody
      public void architectureBody(String libname) 
	{ // The interface parameters
          try { Input_Width = getParamInt("Input_Width");
                Signed = getParamBoolean("Signed");

		// the interface nets
		a  = getPortNet("a");
        	b  = getPortNet("b");
        	c  = getPortNet("c");
        	ce = getPortNet("ce");
        	ci = getPortNet("ci");
        	clr= getPortNet("clr");
		s  = getPortNet("s");
              } 
	catch(Exception e) { e.printStackTrace(); }

	// instance and interconnect an adre block
	adre ablock = new adre();
	ablock.setName("ablock");
	// rloc_x, rloc_y and huset are not set here, so adre keeps its own defaults of 0, 0 and "MOD".
	try { ablock.setParam("w", Input_Width);
	      ablock.setParam("signed", Signed);
	    } 
	catch (Exception e) { e.printStackTrace(); }
	addHDLSim(ablock);

	ablock.connectNet("a",a);
	ablock.connectNet("b",b);
	ablock.connectNet("c",c);
	ablock.connectNet("clr",clr);
	ablock.connectNet("ce",ce);
	ablock.connectNet("ci",ci);
	ablock.connectNet("s",s);

      }  // end Arch
    

     // Method to provide a GUI Panel (if desired)
     public Panel getCustomizerPanel() 
       { SimCustomizerPanel adderpanel = null;
         // Any failure while loading, creating or setting up the panel returns null instead of
         // throwing.
         try { Class c = Class.forName("ellarel.toolbox.lib.adreVHTGUI");
               adderpanel = (SimCustomizerPanel) c.newInstance();
	       adderpanel.setSim(this);
	     } 
	catch (Exception e) { adderpanel = null; /* no gui for this component */ }
        return adderpanel;
       }


     public static void main(String[ ] args) { TestChip.testXNF(new adreVHT(), args); }

   } // End of class dec
