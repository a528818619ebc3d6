package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;

//
//
// This is the General Signed Multiplier. It is used to
// generate the nets that produce the Most Significant Columns of a
// signed multiplication. This has been separated from general case
// for simplicity of managing edge cases. It does not matter
// whether A=2s comp and B=Unsigned, or vice-versa.

// example    signs  99876543210
//
//        Mcand       ?0101011100
// 	      Mplier    x ?01100111?    loop A=(ulsb=3, umsb=8), B=(lower to upper)
//                  -------------
//                   p9876543210          
//                 q76543210??            
//               w5432101???              
//  	       msb??????????
//  		  s??
//             u?           sign stuff
//  =======================================
//         s0dRQPNCA???
//     s1  +cbAUSOFDB??
//     s2   889xyy766?
//    s3      89abzz7 

public class create_signed_col extends HDLSim
{
	//params
	int aw;
	int bw;
	int b_unsign;
	int rloc_x;
	int rloc_y;
	String huset = "";
	
	//ports
	Net int_a;
	Net b_evnodd_msb;
	Net b_evnodd_msb_1;
	Net ck;
	Net ce;
	Net pdt;

	//
	// Method: It adds all the parameters
	//         scalar parameters are added here
	// 
	//
	public void addAllParams() 
	{
		// All parameters are hidden from display; by default aw and bw are 8 and huset is MOD.
		try {
			addParam("aw", 8);                                                                                                                            
			setParamDisplayable("aw", false);
			addParam("bw", 8);                                                                                                                            
			setParamDisplayable("bw", false);
			addParam("b_unsign", 0);                                                                                                                            
			setParamDisplayable("b_unsign", false);
			addParam("rloc_x", 0);                                                                                                                            
			setParamDisplayable("rloc_x", false);
			addParam("rloc_y", 0);                                                                                                                            
			setParamDisplayable("rloc_y", false);
			addParam("huset", "MOD");                                                                                                                            
			setParamDisplayable("huset", false);
			
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	//
	// Constructor: It creates a create_signed_col simulator
	//              and adds its parameters and ports
	//
	public create_signed_col() {
	 
		addAllParams();

		// Add Ports
		addPort("int_a",0,0);
				 
		addPort("b_evnodd_msb",0,1);
				 
		addPort("b_evnodd_msb_1",0,1);
				 
		addPort("ck",0,1);
				 
		addPort("ce",0,1);
				 
		addPort("pdt",1,0);
						 				 		

	}


	//
	// Method: It sets the widths of the vector ports
	//         from the parameters
	// 
	//
	public void setPortWidths() {
		try {
			setPortWidth("int_a", getParamInt("aw"));                                                                                                                            
				
			// Only aw sets the port widths; bw is read but does not change any width.
			setPortWidth("pdt", getParamInt("aw")+1+1);                                                                                                                            
				
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}

	
	//
	// Method: architectureBody
	// Descr: It creates the netlist for the create_signed_col simulator
	// 
	//
	public void architectureBody(String name) 
	{ 

		// Get the parameters   
	        try {
		    aw = getParamInt("aw");
		    bw = getParamInt("bw");
		    b_unsign = getParamInt("b_unsign");
		    rloc_x = getParamInt("rloc_x");
		    rloc_y = getParamInt("rloc_y");
		    huset = getParamString("huset");
		    
		    // Get the input and the output ports
		    int_a = getPortNet("int_a");													
		    b_evnodd_msb = getPortNet("b_evnodd_msb");													
		    b_evnodd_msb_1 = getPortNet("b_evnodd_msb_1");													
		    ck = getPortNet("ck");													
		    ce = getPortNet("ce");													
		    pdt = getPortNet("pdt");			
		}
		catch (Exception e) {
		    e.printStackTrace();										
		}


		//create the muxes for each pair of a bits
		for (int i=aw/2-1; i>=0; i--)
		{
		    // The lowest pair has no bit below it, so it uses m2x2_2sb with an_m1 tied to ground.
		    if(i==0) {
			//create the mux
			m2x2_2sb sub_mux = new m2x2_2sb();

			sub_mux.setName("sm_" + i + "m" + 3 + "_" + "sign2_0");
			
			// Set the module placer
			try {
			    // Every stage in this column is shifted right by b_unsign columns.
			    sub_mux.setParam("rloc_x",  rloc_x + b_unsign);
			    // Pair i is placed at row rloc_y+aw-1-2i, so pair 0 takes the highest row and each
			    // higher pair sits two rows lower; aw=8 puts pair 3 at row 1, leaving row 0 for
			    // the sign stage.
			    sub_mux.setParam("rloc_y",  rloc_y + (aw-1));
			    sub_mux.setParam("huset", huset.toString());
			}
			catch (Exception e) {
			    e.printStackTrace();
			}
			addHDLSim(sub_mux);							
			
			// For i=0 these are bits 1 and 0, the same as 2i+1 and 2i in the general case.
			sub_mux.connectNet("an_p1", getRipNet(int_a, i+1));
			sub_mux.connectNet("an", getRipNet(int_a, i));
			sub_mux.connectNet("an_m1", PowerNet.GND);
			// Every stage takes b_evnodd_msb_1 on b0 and b_evnodd_msb on b1; keep this order the
			// same in all stages.
			sub_mux.connectNet("b0", b_evnodd_msb_1);
			sub_mux.connectNet("b1", b_evnodd_msb);
			sub_mux.connectNet("c", ck);
			sub_mux.connectNet("ce", ce);
			sub_mux.connectNet("s0", getRipNet(pdt, i));
			sub_mux.connectNet("s1", getRipNet(pdt, i+1));							
		    }
		    
		    if(i>0) {
			m2x2_2sm main_mux = new m2x2_2sm();

			main_mux.setName("sm_" + i + "m" + 4 + "_" + "sign2_1");
			
			// Set the module placer
			try {
			    main_mux.setParam("rloc_x",  rloc_x + b_unsign);
			    main_mux.setParam("rloc_y",  rloc_y + (aw-1-2*i));
			    main_mux.setParam("huset", huset.toString());
			}
			catch (Exception e) {
			    e.printStackTrace();
			}
			addHDLSim(main_mux);							
			
			main_mux.connectNet("an_p1", getRipNet(int_a, 2*i+1));
			main_mux.connectNet("an", getRipNet(int_a, 2*i));
			main_mux.connectNet("an_m1", getRipNet(int_a, 2*i-1));
			main_mux.connectNet("b0", b_evnodd_msb_1);
			main_mux.connectNet("b1", b_evnodd_msb);
			main_mux.connectNet("c", ck);
			main_mux.connectNet("ce", ce);
			main_mux.connectNet("s0", getRipNet(pdt, i*2));
			main_mux.connectNet("s1", getRipNet(pdt, i*2+1));			
			
		    }
		}

		//Sign Column
		if (aw%2 == 0)   //there is a sign bit stage
		{
		    m1x2_1s sign_1 = new m1x2_1s();

		    sign_1.setName("m5_sign_bit_even");    
		    
		    // Set the module placer
		    try {
			sign_1.setParam("rloc_x", rloc_x + b_unsign);
			sign_1.setParam("rloc_y", rloc_y);
			sign_1.setParam("huset", huset.toString());
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		    
		    addHDLSim(sign_1);
		    
		    sign_1.connectNet("an",getRipNet(int_a, aw-1));
		    sign_1.connectNet("b0",b_evnodd_msb_1);
		    sign_1.connectNet("b1",b_evnodd_msb);
		    sign_1.connectNet("c",ck);
		    sign_1.connectNet("ce",ce);
		    sign_1.connectNet("s0",getRipNet(pdt, aw));									
		    
		}
		
		if (aw%2 >0)   //there is no sign bit stage 
		{
		    m2x2_2sm last_bit = new m2x2_2sm(); 

		    last_bit.setName("m6_sign_bit_odd");    

		    // Set the module placer
		    try {
			last_bit.setParam("rloc_x",  rloc_x + b_unsign);
			last_bit.setParam("rloc_y",  rloc_y);
			last_bit.setParam("huset", huset.toString());
		    }
		    catch (Exception e) {
			e.printStackTrace();
		    }
		    
		    addHDLSim(last_bit);								

		    // With an odd aw the top bit is fed as both an and an_p1, repeating it as sign
		    // extension would; this stage drives pdt[aw-1] and pdt[aw].
		    last_bit.connectNet("an_p1",getRipNet(int_a, aw-1));
		    last_bit.connectNet("an",getRipNet(int_a, aw-1));
		    last_bit.connectNet("an_m1",getRipNet(int_a, aw-2));
		    last_bit.connectNet("b0", b_evnodd_msb_1);
		    last_bit.connectNet("b1", b_evnodd_msb);
		    last_bit.connectNet("c",ck);
		    last_bit.connectNet("ce",ce);
		    last_bit.connectNet("s0", getRipNet(pdt, aw-1));
		    last_bit.connectNet("s1", getRipNet(pdt, aw));

		}									
	}				
	
        public static void main(String[] args)
        {
  	   TestChip.testXNF(new create_signed_col(), args);
        }
}
