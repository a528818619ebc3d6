package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FDPE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.NOR;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

/** 
* Contains loadable down counter
*/

public class downcnt extends HDLSim
 {

  /**
   * rloc_x and rloc_y anchor the placement; bit i sits in row rloc_y - i/2, so the counter grows
   * downward from rloc_y.
   */
  int rloc_x;
  int rloc_y;

  int maxval; 

  // hu_set is the name of title of the hu_set and is set via parameter
  String huset = "";
    // usehuset tells whether to use the hu_set or not, and is passed
    // in as a parameter
    boolean usehuset = false;

  // flipflop outputs
  Net q;

  /**
   * l is ORed with the end of the carry chain to force a reload, e is the clock enable of every
   * flip flop, and c is the clock.
   */
  Net l;
  Net e;
  Net c;
  boolean[] load_values;
  // index of the most significant bit of q
  int msb_index;

  Net gnd;

  // internal bus equated to q
  Net q_internal;

  // decode function
  Net dnet;
  Net xnet; 

  // carry net
  Net carry; 
  Net invcarrya; 
  Net invcarryb; 

  // for loading
  Net invload; 
  /**
   * load high lets every bit take its next count from xnet; load low forces every bit to its
   * load_values entry. It goes low when l is high or when the final carry is low.
   */
  Net load; 

  // straightforwardly declare unrescricable paramters, as well as the 
  // the user accessible paramters
  public void addAllParams()
    {
	try
	    { 
		super.addParam("rloc_x",0);
		// rloc x of location of decst in cnt 
		super.setParamDisplayable("rloc_x",false);

		super.addParam("rloc_y",0);
		// bottom rloc y of counter 
		super.setParamDisplayable("rloc_y",false);

		super.addParam("maxval",0);
		// how high can the counter count 
		super.setParamDisplayable("maxval",false);

		super.addParam("huset","");
		// set to default hu set name 
		super.setParamDisplayable("huset",false);
		
		super.addParam("usehuset",false);
		// set to true if you want to use the huset... 
		super.setParamDisplayable("usehuset",false);
	    }
	catch (Exception e) {e.printStackTrace();}
    }	

  // default constructor
  public downcnt()
  {
    addAllParams();
    // q is left at width 0 here; setPortWidths sizes it from maxval before architectureBody reads
    // q.getWidth().
    addPort("q",1,0); 
    addPort("l",0,1); 
    addPort("e",0,1); 
    addPort("c",0,1); 
  }

  public void setPortWidths()
    {
	try
	    { 
		// at least two bits, as the carry chain starts on q[0] and q[1]
		setPortWidth("q",
			     Math.max(2, ULUtils.bitsneededtorepresent(
	        		   getParamInt("maxval")
				                         )) 
			     );
	    }
	catch (Exception e) {e.printStackTrace();}
    }

  public void architectureBody(String arch)
      {

      // setup tmp variables for parameters with undefined values 
      try 
	  { 
	  rloc_x = getParamInt("rloc_x");
	  rloc_y = getParamInt("rloc_y"); 

	  maxval = getParamInt("maxval");
	  huset = getParamString("huset");
	  usehuset = getParamBoolean("usehuset"); 

	  q = getPortNet("q");
	  l = getPortNet("l");
	  e = getPortNet("e");
	  c = getPortNet("c"); 
	  }
      catch (Exception e) 
	  {e.printStackTrace(); }

      // load_values[i] is the value bit i takes when load is low. There is at least one entry per
      // bit of q, and never fewer than five.
      int lv_width = Math.max(5, q.getWidth());
      load_values = new boolean[lv_width];
      for (int k=0; k<lv_width; k++)
	    load_values[k] = ULUtils.int_2_logic_StringBuffer(maxval,lv_width).charAt(k+1)=='1';

      // last index of the flip flops actually used 
      msb_index = q.getWidth()-1;

      // declare a tmp gnd net 
      gnd = addNet("gnd",1);

      // internal copy of the q outputs
      q_internal = addNet("q_internal",msb_index+1);

      // the dnet on the d inputs for the flip flops
      dnet = addNet("dnet",msb_index+1);

      // the next count value for each bit before the load mux
      xnet = addNet("xnet",msb_index+1);

      // carry line, requires an offset area is its own piece 
      carry = addNet("carry",q.getWidth()+1);

      // offset area for carry chain stuff 
      invcarrya = addNet("invcarrya",q.getWidth()+1);
      invcarryb = addNet("invcarryb",q.getWidth()+1);

      // lines needed for loading something into the downcnt
      invload = addNet("invload",q.getWidth()+1);
      load = addNet("load",1);

      // hook up the q to the internal q
      equateBuses(q,q_internal);
      // gnd holds the asynchronous preset and clear pins of the flip flops inactive.
      equateBuses(gnd,PowerNet.GND);

      // for each bit required to store all the bits for the required
      // number of states, make a dnctreg
      for (int i=0; i<=msb_index; i++)
        { 
	 // helper macros just gets the odd or even
         int oddoreven    = i%2;
	 // quick way of getting the line # of a flipflip 
	 int y_loc = i/2;

	 // the next flip flop up
	 int next = i+1;

         // the lsb is simply inverted
         if (i==0) 
	   {
           // x[0] = not q[0], so bit 0 flips on every enabled count.
           INV u0 = new INV();
           u0.setName("dncntreg_"+i+"b1_"+"lsb_"+"u0");
           addHDLSim(u0);
           u0.connectNet("i",getRipNet(q_internal,0)); 
           u0.connectNet("o",getRipNet(xnet,0));

	   // u3 names the same inputs (q[0], load) and output (dnet[0]) as the INV and mux gates built
	   // for bit 0. This packs them into the F generator of the bottom row.
	   FMAP u3 = new FMAP(); 
           u3.setName("dncntreg_"+i+"b1_"+"lsb_"+"u3");
           try
               {
               u3.setParam("rloc_x",rloc_x);
               u3.setParam("rloc_y",rloc_y);
               u3.setParam("f_or_g",0);
               u3.setParam("userpm",true);
               u3.setParam("huset",huset.toString());
	       u3.setParam("usehuset",usehuset);	  
               }
           catch (Exception e) {e.printStackTrace();}
           addHDLSim(u3);    
           u3.connectNet("i1",getRipNet(q_internal,0));
           u3.connectNet("i2",load);
           u3.connectNet("o",getRipNet(dnet,0));

           // start of the carry chain for the low 2 bits; the carry is
           // offset by one so that carry[i] feeds bit i
           dec_fg_0 u8 = new dec_fg_0();
           u8.setName("dncntreg_"+i+"b1_"+"lsb_"+"u8");
           try
               {
               u8.setParam("rloc_x",rloc_x);
               u8.setParam("rloc_y",rloc_y);
               u8.setParam("huset",huset.toString());
               u8.setParam("usehuset",usehuset);	  
               }
           catch (Exception e) {e.printStackTrace();}
           addHDLSim(u8);
           // q is at least two bits wide, so bit 1 exists; load is driven by the chain-end logic
           // built for i > 0.
           u8.connectNet("a0",getRipNet(q_internal,0));
           u8.connectNet("a1",getRipNet(q_internal,1));
           // carry has width+1 entries because the top cell writes carry[msb_index+1]. For
           // example, a 4 bit q uses carry[1..4], and carry[0] is never driven.
           u8.connectNet("cout0",getRipNet(carry,1));
           u8.connectNet("cout",getRipNet(carry,2));
	   } // i == 0 

           // all bits above the lsb
           if (i>0)                                   
             {
             // x[i] = q[i] xnor carry[i]
             XNOR u4 = new XNOR(); 
             u4.setName("dncntreg_"+i+"b1_"+"not_lsb_"+"u4");
             try
                 {
                 u4.setParam("mask","00"); 
                 }
             catch (Exception e) {e.printStackTrace();}
             addHDLSim(u4); 
             // with carry[i] high, x[i] keeps q[i]; with carry[i] low, x[i] is q[i] inverted.
             u4.connectNet("i0",getRipNet(q_internal,i)); 
             u4.connectNet("i1",getRipNet(carry,i)); 
             u4.connectNet("o",getRipNet(xnet,i)); 

             // function generator mapping of the d[i] logic
             FMAP u7 = new FMAP(); 
             u7.setName("dncntreg_"+i+"b1_"+"not_lsb_"+"u7");
             try
                 {
                 u7.setParam("rloc_x",rloc_x);
                 // two bits share a row, with even bits on F and odd bits on G. For example, bit 3
                 // lands in row rloc_y-1 on G.
                 u7.setParam("rloc_y",rloc_y-y_loc);
                 u7.setParam("f_or_g",oddoreven);
                 u7.setParam("userpm",true);
                 u7.setParam("huset",huset.toString());
                 u7.setParam("usehuset",usehuset);	  
                 }
             catch (Exception e) {e.printStackTrace();}
             addHDLSim(u7);
             // u7 spans the XNOR and the load mux below it, with the same inputs q[i], carry[i],
             // load and the same output dnet[i].
             u7.connectNet("i1",getRipNet(q_internal,i));
             u7.connectNet("i2",getRipNet(carry,i));
             u7.connectNet("i3",load);
             u7.connectNet("o",getRipNet(dnet,i));

             // Note for cy4 cells 
             // Also be aware that all even slices can talk to the dnet
             // in the next slice up, so use the even slices for the mux
             // functions and then start the cy4 cells in the slices above

             // cy4 cell 
             if ((oddoreven==0)&&(i!=msb_index))
               {
               // each cell covers bits i and i+1 and takes carry[i] as cin, so odd bits never get
               // a carry cell of their own.
               dec_fg_ci u17 = new dec_fg_ci();
               u17.setName("dncntreg_"+i+"b1_"+"not_lsb_"+
                    "cy4cells_"+"u17");
               try 
                   {
                   u17.setParam("rloc_x",rloc_x);
                   u17.setParam("rloc_y",rloc_y-y_loc);
                   u17.setParam("huset",huset.toString());
                   u17.setParam("usehuset",usehuset);	  
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u17);
               u17.connectNet("a0",getRipNet(q_internal,i));
               u17.connectNet("a1",getRipNet(q_internal,next));
               u17.connectNet("cin",getRipNet(carry,i));
               u17.connectNet("cout0",getRipNet(carry,next));
               u17.connectNet("cout",getRipNet(carry,i+2));
               }

             // cy4 cell to end the chain  
             if ((oddoreven==0)&&(i==msb_index))
               { 
               // even msb: a one-bit end cell in the msb's own row produces the final carry in
               // carry[msb_index+1].
               dec_f_ci u17 = new dec_f_ci();
               u17.setName("dncntreg_"+i+"b1_"+"not_lsb_"+
                    "endcy4cell_a_"+"u17");
               try 
                   {
                   u17.setParam("rloc_x",rloc_x);
                   u17.setParam("rloc_y",rloc_y-y_loc);
                   u17.setParam("huset",huset.toString());
                   u17.setParam("usehuset",usehuset);	  
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u17);
               u17.connectNet("a0",getRipNet(q_internal,i));
               u17.connectNet("cin",getRipNet(carry,i));
               u17.connectNet("cout0",getRipNet(carry,next));

               // the NOR of the inverted carry and l gives carry and not l.
               INV inv_ca = new INV();
               inv_ca.setName("inv_carry_a"+i); 
               addHDLSim(inv_ca); 
               inv_ca.connectNet("i",getRipNet(carry,next)); 
               inv_ca.connectNet("o",getRipNet(invcarrya,next));

               // load = carry out and not l
               NOR u28 = new NOR();
               u28.setName("dncntreg_"+i+"b1_"+"not_lsb_"
                   +"endcy4cell_a_"+"u28");
               try
                   {
                   u28.setParam("mask","00");
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u28);
               u28.connectNet("i0",getRipNet(invcarrya,next));
               u28.connectNet("i1",l);
               u28.connectNet("o",load);

               // connects up to l and the carry out 
               FMAP u29 = new FMAP();
               u29.setName("dncntreg_"+i+"b1_"+"not_lsb_"+
                   "endcy4cell_a_"+"u29");
               try
                   {
                   u29.setParam("rloc_x",rloc_x);
                   u29.setParam("rloc_y",rloc_y-y_loc);
                   u29.setParam("f_or_g",1);
                   u29.setParam("userpm",true);
                   u29.setParam("huset",huset.toString());
                   u29.setParam("usehuset",usehuset);	  
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u29);
               u29.connectNet("i1",getRipNet(carry,next));
               u29.connectNet("i2",l);
               u29.connectNet("o",load);
               }

             // end the chain when the msb is odd
             if ((oddoreven==1)&&(i==msb_index))
               {
               // odd msb: carry[msb_index+1] is already driven as cout by the cell below (dec_fg_0
               // when msb_index is 1). This cell only reads it, one row under the msb. For
               // example, with msb_index 3 it sits in row rloc_y-2.
               examine_ci u18 = new examine_ci();
               u18.setName("dncntreg_"+i+"b1_"+"not_lsb_"+
                   "endcy4cell_b_"+"u18");
               try 
                   {
                   u18.setParam("rloc_x",rloc_x);
                   u18.setParam("rloc_y",rloc_y-y_loc-1);
                   u18.setParam("huset",huset.toString()); 
                   u18.setParam("usehuset",usehuset);
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u18);
               u18.connectNet("cin",getRipNet(carry,next));

               INV inv_cb = new INV();
               inv_cb.setName("inv_carry_b"+i); 
               addHDLSim(inv_cb); 
               inv_cb.connectNet("i",getRipNet(carry,next)); 
               inv_cb.connectNet("o",getRipNet(invcarryb,next));

               // load = carry out and not l
               NOR u28 = new NOR();
               u28.setName("dncntreg_"+i+"b1_"+"not_lsb_"
                   +"endcy4cell_b_"+"u28");
               try
                   {
                   u28.setParam("mask","00");
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u28);
               u28.connectNet("i0",getRipNet(invcarryb,next));
               u28.connectNet("i1",l);
               u28.connectNet("o",load);

               // connects up to l and the carry out 
               FMAP u29 = new FMAP();
               u29.setName("dncntreg_"+i+"b1_"+"not_lsb_"
                   +"endcy4cell_b_"+"u29");
               try
                   {
                   u29.setParam("rloc_x",rloc_x);
                   u29.setParam("rloc_y",rloc_y-y_loc-1);
                   // F of the row below the msb, beside the examine_ci cell.
                   u29.setParam("f_or_g",0);
                   u29.setParam("userpm",true);
                   u29.setParam("huset",huset.toString());
                   u29.setParam("usehuset",usehuset);	  
                   }
               catch (Exception e) {e.printStackTrace();}
               addHDLSim(u29);
               u29.connectNet("i1",getRipNet(carry,next));
               u29.connectNet("i2",l);
               u29.connectNet("o",load);
               }
             }

          // the following covers the load = 1  case 
          if (load_values[i]==true)
            {
            // inverts load for mux function
            INV inv_load = new INV(); 
            inv_load.setName("inv_load"+i);
            addHDLSim(inv_load);
            inv_load.connectNet("i",load);
            inv_load.connectNet("o",getRipNet(invload,i)); 

            // d[i] = not load or x[i]
            OR u1 = new OR();
            u1.setName("dncntreg_"+i+"b1_"+"bitiload1_"+"u1");
            try
                {
                u1.setParam("mask","00"); 
                }
            catch (Exception e) {e.printStackTrace();}
            addHDLSim(u1);             
            // with load high, dnet[i] = xnet[i]; with load low, it is forced to 1, this bit's load
            // value.
            u1.connectNet("i0",getRipNet(invload,i));
            u1.connectNet("i1",getRipNet(xnet,i)); 
            u1.connectNet("o",getRipNet(dnet,i));

            // flip flop with preset tied to gnd
            FDPE u2 = new FDPE();
            u2.setName("dncntreg_"+i+"b1_"+"bitiload1_"+"u2");
            try
                {
                u2.setParam("rloc_x",rloc_x);
                u2.setParam("rloc_y",rloc_y-y_loc); 
                u2.setParam("x_or_y",oddoreven); 
                u2.setParam("userpm",true); 
                u2.setParam("huset",huset.toString());
                u2.setParam("usehuset",usehuset);                 
                }
            catch (Exception e) {e.printStackTrace();}
            addHDLSim(u2); 
            u2.connectNet("d",getRipNet(dnet,i));
            u2.connectNet("q",getRipNet(q_internal,i));  
            // e gates both counting and loading; with e low the bit holds whatever load is.
            u2.connectNet("ce",e);
            // the flip flop kind follows the load value: FDPE where it is 1 and FDCE where it is
            // 0. The async pin is always held at gnd.
            u2.connectNet("pre",gnd); 
            u2.connectNet("c",c);  
            }

          // the following covers the load = 0 case 
          if (load_values[i]==false)
            {
            AND u1 = new AND();
            u1.setName("dncntreg_"+i+"b1_"+"bitiload0_"+"u1"); 
            try
                {
                u1.setParam("mask","00"); 
                }
            catch (Exception e) {e.printStackTrace();}
            addHDLSim(u1);             
            // with load high, dnet[i] = xnet[i]; with load low, it is forced to 0, this bit's load
            // value.
            u1.connectNet("i0",load);
            u1.connectNet("i1",getRipNet(xnet,i)); 
            u1.connectNet("o",getRipNet(dnet,i));

            // flip flop with clear tied to gnd
            FDCE u2 = new FDCE();
            u2.setName("dncntreg_"+i+"b1_"+"bitiload0_"+"u2");
            try
                {
                u2.setParam("rloc_x",rloc_x);
                u2.setParam("rloc_y",rloc_y-y_loc); 
                u2.setParam("x_or_y",oddoreven); 
                u2.setParam("userpm",true); 
                u2.setParam("huset",huset.toString());
                u2.setParam("usehuset",usehuset);                 
                }
            catch (Exception e) {e.printStackTrace();}
            addHDLSim(u2); 
            u2.connectNet("d",getRipNet(dnet,i));
            u2.connectNet("q",getRipNet(q_internal,i));  
            u2.connectNet("ce",e);
            u2.connectNet("clr",gnd); 
            u2.connectNet("c",c);  
            }

        } // end for loop 
      } // end main architecture Body

   public static void main(String[] args)
       {
       downcnt myModule = new downcnt();
       // builds a standalone instance with default parameters and passes it and the command line
       // to testXNF.
       TestChip.testXNF(myModule,args);
       }

 } // end class downcnt
