/*
 * Builds a one-bit signal ocmp from the top two bits of the theta bus, optionally selected by
 * ctrl, and passes it to ocmp through zero, one or two registers clocked by c, depending on
 * depthpower. The constructor registers the parameters and ports, and setPortWidths sizes theta to
 * depthpower bits. architectureBody then reads the parameters back into fields, instantiates gate,
 * FMAP and FDCE primitives, and wires them through shared internal nets. The ctrl_used, sin_only
 * and cos_only flags each choose how ocmpoutput is driven, and depthpower chooses the register
 * path from ocmpoutput to ocmp.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;

//--------------------------------------
//
// twoscompdetect is the module that determines when to switch from plain binary
// counting to twos complement counting.
//
public class twoscompdetect extends HDLSim {

	 /**
	  * Placement coordinates passed to the FMAP and to the first FDCE of each register path; the
	  * second register of the depthpower > 5 path gets none.
	  */
	 int rloc_x;
	 int rloc_y;
	 /**
	  * Width of theta. Bits depthpower-1 and depthpower-2 are ripped, so it must be at least 2.
	  */
	 int depthpower;
	 /**
	  * These initial values are overwritten in architectureBody from the parameters, whose
	  * ctrl_used default is true rather than false.
	  */
	 boolean ctrl_used=false;
	 boolean sin_only=false;
	 boolean cos_only=false;
	 String huset="";
	 /**
	  * Port nets and one-bit internal nets, all assigned in architectureBody.
	  */
	 Net ctrl,theta,c,ocmp,ocmpora,ocmporb,ocmpxora,notctrl,ocmpoutput,ocmpdly;
	//-------------------------------
	//
	// Generate all the parameters
	//
	public void addAllParams() {
		// Each parameter is hidden from display. One try block covers them all, so a failing
		// addParam skips the rest and is only printed.
		try{
			addParam("rloc_x",0);
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y",0);
			setParamDisplayable("rloc_y", false);
			addParam("depthpower",4);
			setParamDisplayable("depthpower", false);
			addParam("ctrl_used",true);
			setParamDisplayable("ctrl_used", false);
			addParam("sin_only",false);
			setParamDisplayable("sin_only", false);
			addParam("cos_only",false);
			setParamDisplayable("cos_only", false);
			addParam("huset","MOD");
			setParamDisplayable("huset", false);
		} catch(Exception e) { e.printStackTrace(); }
	}	
	 //-------------------------------
	//
	// Generate all the Pins
	//
	public twoscompdetect() {				
		//-- make parameters
		addAllParams();
		//-- make pins (0 = input, 1 = output)
		addPort("ctrl",0,1);
		// theta is declared with width 0 here and gets its real width in setPortWidths.
		addPort("theta",0,0);
		addPort("c",0,1);
		addPort("ocmp",1,1);
	}
	 //-------------------------------
	//
	// set the size of some pins based on parameters
	//
	public void setPortWidths() {		
		try {
			// With the default depthpower of 4, theta is 4 bits wide, and bits 3 and 2 drive the
			// logic.
			setPortWidth("theta",getParamInt("depthpower"));
		} catch(Exception e) { e.printStackTrace(); }
	}
	 //-------------------------------
	//
	// Architecture Body
	//
	public void architectureBody(String archName) {
		
		//-- Getting Params 
		try {
			// If any lookup throws, the later fields and port nets keep their previous values, and
			// the build goes on after the stack trace.
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			depthpower = getParamInt("depthpower");
			ctrl_used = getParamBoolean("ctrl_used");
			sin_only = getParamBoolean("sin_only");
			cos_only = getParamBoolean("cos_only");
			huset = getParamString("huset");	
			//-- Geting the ports
			ctrl=getPortNet("ctrl");	
			theta=getPortNet("theta");	
			c=getPortNet("c");	
			ocmp=getPortNet("ocmp");	
		} catch(Exception e) { e.printStackTrace(); }
			
		ocmpora    = addNet("ocmpora",1);
		ocmporb    = addNet("ocmporb",1);
		ocmpxora   = addNet("ocmpxora",1);
		notctrl	   = addNet("notctrl",1);
		ocmpoutput = addNet("ocmpoutput",1);
		ocmpdly    = addNet("ocmpdly",1);

		// The gates give ocmpoutput = ctrl ? msb : (msb XOR next bit). With ctrl=1, ocmpora is msb
		// and ocmporb is 0. With ctrl=0, ocmpora is 0 and ocmporb is the XOR. For example, with
		// depthpower 4, theta 0110 and ctrl 0, bits 3 and 2 are 0 and 1, so the output is 1.
		if (ctrl_used) {
			AND ctrl_on_ocmpanda = new AND();
			ctrl_on_ocmpanda.setName("ctrl_on_ocmpanda");
			addHDLSim(ctrl_on_ocmpanda);
			ctrl_on_ocmpanda.connectNet("i0",ctrl);
			ctrl_on_ocmpanda.connectNet("i1",getRipNet(theta,depthpower-1));
			ctrl_on_ocmpanda.connectNet("o",ocmpora);

			XOR ctrl_on_ocmpxor = new XOR();
			ctrl_on_ocmpxor.setName("ctrl_on_ocmpxor");
			addHDLSim(ctrl_on_ocmpxor);
			ctrl_on_ocmpxor.connectNet("i0",getRipNet(theta,depthpower-1));
			ctrl_on_ocmpxor.connectNet("i1",getRipNet(theta,depthpower-2));
			ctrl_on_ocmpxor.connectNet("o",ocmpxora);

			AND ctrl_on_ocmpand2b = new AND();
			ctrl_on_ocmpand2b.setName("ctrl_on_ocmpand2b");
			addHDLSim(ctrl_on_ocmpand2b);
			ctrl_on_ocmpand2b.connectNet("i0",ocmpxora);
			// notctrl already exists as a net, so it can feed this gate before the inverter that
			// drives it is added.
			ctrl_on_ocmpand2b.connectNet("i1",notctrl);
			ctrl_on_ocmpand2b.connectNet("o",ocmporb); 

			INV ctrl_on_ocmpinv = new INV();
			ctrl_on_ocmpinv.setName("ctrl_on_ocmpinv");
			addHDLSim(ctrl_on_ocmpinv);
			ctrl_on_ocmpinv.connectNet("i",ctrl);
			ctrl_on_ocmpinv.connectNet("o",notctrl);

			OR ctrl_on_ocmpor = new OR();
			ctrl_on_ocmpor.setName("ctrl_on_ocmpor");
			addHDLSim(ctrl_on_ocmpor);
			ctrl_on_ocmpor.connectNet("i0",ocmpora);
			ctrl_on_ocmpor.connectNet("i1",ocmporb);
			ctrl_on_ocmpor.connectNet("o",ocmpoutput);
		
			// Maps ctrl and the top two theta bits onto ocmpoutput. f_or_g is (depthpower+1)%2: 4
			// gives 1 and 7 gives 0. Depth 5 has its own branch with f_or_g fixed at 1, where the
			// formula would give 0.
			if (depthpower != 5) {
				FMAP ctrl_on_dep_not_5_ocmpmap = new FMAP();
				ctrl_on_dep_not_5_ocmpmap.setName("ctrl_on_dep_not_5_ocmpmap");
				try {
					ctrl_on_dep_not_5_ocmpmap.setParam("rloc_x",rloc_x);
					ctrl_on_dep_not_5_ocmpmap.setParam("rloc_y",rloc_y);
					ctrl_on_dep_not_5_ocmpmap.setParam("f_or_g",(depthpower+1)%2);
					ctrl_on_dep_not_5_ocmpmap.setParam("huset",huset.toString());
					ctrl_on_dep_not_5_ocmpmap.setParam("userpm",true);
				} catch(Exception e) { e.printStackTrace(); }
				addHDLSim(ctrl_on_dep_not_5_ocmpmap);
				ctrl_on_dep_not_5_ocmpmap.connectNet("i1",ctrl);
				ctrl_on_dep_not_5_ocmpmap.connectNet("i2",getRipNet(theta,depthpower-1));
				ctrl_on_dep_not_5_ocmpmap.connectNet("i3",getRipNet(theta,depthpower-2));
				ctrl_on_dep_not_5_ocmpmap.connectNet("o",ocmpoutput);
			}

			if (depthpower == 5) {
				FMAP ctrl_on_dep_5_ocmpmap = new FMAP();
				ctrl_on_dep_5_ocmpmap.setName("ctrl_on_dep_5_ocmpmap");
				try {
					ctrl_on_dep_5_ocmpmap.setParam("rloc_x",rloc_x);
					ctrl_on_dep_5_ocmpmap.setParam("rloc_y",rloc_y);
					ctrl_on_dep_5_ocmpmap.setParam("f_or_g",1);
					ctrl_on_dep_5_ocmpmap.setParam("huset",huset.toString());
					ctrl_on_dep_5_ocmpmap.setParam("userpm",true);
				} catch(Exception e) { e.printStackTrace(); }
				addHDLSim(ctrl_on_dep_5_ocmpmap);
				ctrl_on_dep_5_ocmpmap.connectNet("i1",ctrl);
				ctrl_on_dep_5_ocmpmap.connectNet("i2",getRipNet(theta,depthpower-1));
				ctrl_on_dep_5_ocmpmap.connectNet("i3",getRipNet(theta,depthpower-2));
				ctrl_on_dep_5_ocmpmap.connectNet("o",ocmpoutput);
			}		
		}


	
		// With sin_only, bit 0 of ocmpoutput is equated straight to the msb of theta, with no
		// gates.
		if (sin_only) 
			equateNets(ocmpoutput,0,theta,depthpower-1);
		// With cos_only, ocmpoutput is msb XOR next bit. An FMAP with f_or_g fixed at 1 is placed
		// over the same two inputs.
		if (cos_only) {
			XOR cos_on_ocmpxor = new XOR();
			cos_on_ocmpxor.setName("cos_on_ocmpxor");
			addHDLSim(cos_on_ocmpxor);
			cos_on_ocmpxor.connectNet("i0",getRipNet(theta,depthpower-1));
			cos_on_ocmpxor.connectNet("i1",getRipNet(theta,depthpower-2));
			cos_on_ocmpxor.connectNet("o",ocmpoutput);
		
			FMAP cos_on_ocmpmap = new FMAP();
			cos_on_ocmpmap.setName("cos_on_ocmpmap");
			try {
				cos_on_ocmpmap.setParam("rloc_x",rloc_x);
				cos_on_ocmpmap.setParam("rloc_y",rloc_y);
				cos_on_ocmpmap.setParam("f_or_g",1);
				cos_on_ocmpmap.setParam("huset",huset.toString());
				cos_on_ocmpmap.setParam("userpm",true);
			} catch(Exception e) { e.printStackTrace(); }
			addHDLSim(cos_on_ocmpmap);
			cos_on_ocmpmap.connectNet("i1",getRipNet(theta,depthpower-1));
			cos_on_ocmpmap.connectNet("i2",getRipNet(theta,depthpower-2));
			cos_on_ocmpmap.connectNet("o",ocmpoutput);
			
		}

		// Two FDCE stages, both clocked by c, carry ocmpoutput to ocmpdly and then to ocmp, so
		// ocmp lags by two clock edges. Only the first stage gets rloc, and its x_or_y is
		// (depthpower+1)%2: 6 gives 1 and 7 gives 0. The second stage fixes x_or_y at 1.
		if (depthpower > 5) {
			FDCE one_delay_ocmpdlyreg = new FDCE();
			one_delay_ocmpdlyreg.setName("one_delay_ocmpdlyreg");
			try {
				one_delay_ocmpdlyreg.setParam("rloc_x",rloc_x);
				one_delay_ocmpdlyreg.setParam("rloc_y",rloc_y);
				one_delay_ocmpdlyreg.setParam("x_or_y",(depthpower+1)%2);
				one_delay_ocmpdlyreg.setParam("huset",huset.toString());
				one_delay_ocmpdlyreg.setParam("userpm",true);
			} catch(Exception e) { e.printStackTrace(); }
			addHDLSim(one_delay_ocmpdlyreg);
			one_delay_ocmpdlyreg.connectNet("d",ocmpoutput);
			one_delay_ocmpdlyreg.connectNet("q",ocmpdly);
			one_delay_ocmpdlyreg.connectNet("c",c);

			FDCE one_delay_ocmpreg = new FDCE();
			one_delay_ocmpreg.setName("one_delay_ocmpreg");
			try {
				one_delay_ocmpreg.setParam("x_or_y",1);
				one_delay_ocmpreg.setParam("huset",huset.toString());
				one_delay_ocmpreg.setParam("userpm",true);
			} catch(Exception e) { e.printStackTrace(); }
			addHDLSim(one_delay_ocmpreg);
			one_delay_ocmpreg.connectNet("d",ocmpdly);
			one_delay_ocmpreg.connectNet("q",ocmp);
			one_delay_ocmpreg.connectNet("c",c);

		}

		// At depth 5 a single register gives ocmp a one-edge lag, with x_or_y fixed at 1.
		if (depthpower==5) {
			FDCE no_delay_ocmpreg = new FDCE();
			no_delay_ocmpreg.setName("no_delay_ocmpreg");
			try {
				no_delay_ocmpreg.setParam("rloc_x",rloc_x);
				no_delay_ocmpreg.setParam("rloc_y",rloc_y);
				no_delay_ocmpreg.setParam("x_or_y",1);
				no_delay_ocmpreg.setParam("huset",huset.toString());
				no_delay_ocmpreg.setParam("userpm",true);
			} catch(Exception e) { e.printStackTrace(); }
			addHDLSim(no_delay_ocmpreg);
			no_delay_ocmpreg.connectNet("d",ocmpoutput);
			no_delay_ocmpreg.connectNet("q",ocmp);
			no_delay_ocmpreg.connectNet("c",c);
		}

		// Below depth 5, ocmp follows ocmpoutput with no clock edge.
		if (depthpower < 5)
			equateNets(ocmp,0,ocmpoutput,0);

	}
	//-------------------------------
	//
	// Test Chip - Main Function
	//
	public static void main(String args[ ] )  	{
		// Passes a fresh instance and the command-line arguments to TestChip.testXNF.
		TestChip.testXNF(new twoscompdetect(),args); 
	}		
	
}
