/*
 * Builds a width-bit up counter as a netlist of primitive sims. architectureBody reads the hidden
 * parameters and port nets, lays a carry chain of increment cells two bits per row, then gives
 * each bit next-state logic and a flip-flop. The next value is held in dcnt and the register in
 * lcnt, which is tied bit for bit to the cnt port. Placement puts bits 0 and 1 in row rows-1 above
 * the origin and the highest bits at the origin row. setPortWidths sizes cnt from the width
 * parameter, so width must be set before it and before architectureBody run.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.examine_ci;
import ellarel.ulprimitives.lib.inc_f_ci;
import ellarel.ulprimitives.lib.inc_fg_1;
import ellarel.ulprimitives.lib.inc_fg_ci;
import ellarel.ulprimitives.lib.inc_g_1;

public class cntre extends HDLSim
{

  /**
   * Every parameter is hidden from display; an exception from any addParam silently skips the rest
   * of the list.
   */
  public void addAllParams()
  {
    try
    {
      addParam("width"           , 0);
    setParamDisplayable("width"           , false);
      addParam("rloc_row_origin" , 0);
    setParamDisplayable("rloc_row_origin" , false);
      addParam("rloc_col_origin" , 0);
    setParamDisplayable("rloc_col_origin" , false);
      addParam("huset"           , "MOD");
    setParamDisplayable("huset"           , false);
      addParam("usehuset"        , false);
    setParamDisplayable("usehuset"        , false);
    }

    catch (Exception e) { };
  }

  public cntre()
  {
    addAllParams();

    addPort("r",        0, 1);
    addPort("ce",       0, 1);
    addPort("c",        0, 1);
    addPort("cnt",      1, 0);

  }

  public void setPortWidths()
  {
    try
    {
      // Only cnt is resized; the other ports keep the widths given in the constructor.
      setPortWidth("cnt",       (getParamInt("width")));
    }

    catch (Exception e) { };
  }

  public void architectureBody(String name_)
  {
	  // These defaults survive only if a lookup below throws, since the catch swallows it and
	  // skips every later read; for example, a failing width read leaves width 0 and no port net
	  // fetched.
	  int width = 0;
	  int rloc_row_origin = 0;
	  int rloc_col_origin = 0;
	  String huset = "what";
	  boolean usehuset = false;
  
    Net  r=null,ce=null,c=null,cnt=null;

    try
    {
  
	  width=getParamInt("width");
	  rloc_row_origin=getParamInt("rloc_row_origin");
	  rloc_col_origin=getParamInt("rloc_col_origin");
	  huset=getParamString("huset");
	  usehuset=getParamBoolean("usehuset");
      r=getPortNet("r");
      ce=getPortNet("ce");
      c=getPortNet("c");
      cnt=getPortNet("cnt");

    }

    catch (Exception e){};

	  Net carry;
	  Net o_xor;
	  Net dcnt;
	  Net lcnt;
	  Net clear;
	  // For width 5, carry and o_xor get 4 bits (one per bit above bit 0), dcnt and lcnt get 5,
	  // and t gets 6: one NOT r per bit plus the inverted lcnt0 in t1.
	  carry=addNet("carry",(width-2)+1);
	  o_xor=addNet("o_xor",(width-2)+1);
	  dcnt=addNet("dcnt",(width-1)+1);
	  lcnt=addNet("lcnt",(width-1)+1);
	  clear=addNet("clear",0+1);

	  // With every flip-flop's clr held at ground, r acts only through the gated d inputs, so a
	  // reset lands on a clock edge.
	  equateNets(clear,PowerNet.GND);
	  Net t;
	  t=addNet("t",(width)+1);

	int rows;
	// Two bits per carry row, rounded up: width 5 gives 3 rows and width 4 gives 2.
	rows=((width)+1)/2;

	  // Width 2 gives rows 1, so the rows>1 block is skipped and this single cell alone produces
	  // carry0 from lcnt0 at the origin row.
	  if ( width == 2 )
	  {
  	  inc_g_1 start_cy_start;
	  start_cy_start=(inc_g_1) new inc_g_1();
	  start_cy_start.setName("start_cy_start");

	  try
	  {

	    start_cy_start.setParam("rloc_y",(rloc_row_origin+0));
	    start_cy_start.setParam("rloc_x",(rloc_col_origin+0));
	    start_cy_start.setParam("huset",huset.toString());
	    start_cy_start.setParam("usehuset",usehuset);
	  }
	  catch (Exception e) { };

	    addHDLSim(start_cy_start);
	    start_cy_start.connectNet("a1",getRipNet(lcnt,0));
	    start_cy_start.connectNet("cout",getRipNet(carry,0));

	  }

	  // For width 5, the start cell at row 2 takes lcnt0 and lcnt1 and drives carry0 and carry1.
	  // One middle cell (i=1, row 1) takes lcnt2 and lcnt3 with carry1 in and drives carry2 and
	  // carry3. Because the width is odd, the top cell at row 0 only receives carry3.
	  if ( rows > 1)
	  {
	  	  inc_fg_1 other_cy_start;
	  other_cy_start=(inc_fg_1) new inc_fg_1();
	  other_cy_start.setName("other_cy_start");

	  try
	  {

	    other_cy_start.setParam("rloc_y",(rloc_row_origin+rows-1));
	    other_cy_start.setParam("rloc_x",(rloc_col_origin+0));
	    other_cy_start.setParam("huset",huset.toString());
	    other_cy_start.setParam("usehuset",usehuset);
	  }
	  catch (Exception e) { };

	    addHDLSim(other_cy_start);
	    other_cy_start.connectNet("a0",getRipNet(lcnt,0));
	    other_cy_start.connectNet("a1",getRipNet(lcnt,1));
	    other_cy_start.connectNet("cout0",getRipNet(carry,0));
	    other_cy_start.connectNet("cout",getRipNet(carry,1));
	  // Middle cell i covers bits 2i and 2i+1 at row rows-1-i, moving toward the origin as i
	  // grows.
	  for(int i = 1; i <= (rows - 2) ; i++)
		{
		  int j;
		  j = ((rows-1) - (i));
  inc_fg_ci other_cy_loop;
  other_cy_loop=(inc_fg_ci) new inc_fg_ci();
  other_cy_loop.setName("other_cy_loop1_"+i+"middle");

  try
  {

    other_cy_loop.setParam("rloc_y",(rloc_row_origin+j));
    other_cy_loop.setParam("rloc_x",(rloc_col_origin+0));
    other_cy_loop.setParam("huset",huset.toString());
    other_cy_loop.setParam("usehuset",usehuset);
  }
  catch (Exception e) { };

    addHDLSim(other_cy_loop);
    other_cy_loop.connectNet("a0",getRipNet(lcnt,(2*i)));
    other_cy_loop.connectNet("a1",getRipNet(lcnt,(2*i)+1));
    other_cy_loop.connectNet("cin",getRipNet(carry,(2*i)-1));
    other_cy_loop.connectNet("cout0",getRipNet(carry,(2*i)));
    other_cy_loop.connectNet("cout",getRipNet(carry,(2*i)+1));

		} // end for(i)

		  // An even width leaves one bit, width-2, for the top cell, which drives the last carry;
		  // for example, width 4 uses lcnt2 with carry1 in and carry2 out.
		  if ((width % 2) == 0 )
		  {
		  	  inc_f_ci other_cy_top_even;
		  other_cy_top_even=(inc_f_ci) new inc_f_ci();
		  other_cy_top_even.setName("other_cy_top_even_top");

		  try
		  {

		    other_cy_top_even.setParam("rloc_y",(rloc_row_origin+0));
		    other_cy_top_even.setParam("rloc_x",(rloc_col_origin+0));
		    other_cy_top_even.setParam("huset",huset.toString());
		    other_cy_top_even.setParam("usehuset",usehuset);
		  }
		  catch (Exception e) { };

		    addHDLSim(other_cy_top_even);
		    other_cy_top_even.connectNet("a0",getRipNet(lcnt,width-2));
		    other_cy_top_even.connectNet("cin",getRipNet(carry,width-3));
		    other_cy_top_even.connectNet("cout0",getRipNet(carry,width-2));

		  }

		  if ((width % 2) == 1 )
		  {
		  	  examine_ci other_cy_top_odd;
		  other_cy_top_odd=(examine_ci) new examine_ci();
		  other_cy_top_odd.setName("other_cy_top_odd_top");

		  try
		  {

		    other_cy_top_odd.setParam("rloc_y",(rloc_row_origin+0));
		    other_cy_top_odd.setParam("rloc_x",(rloc_col_origin+0));
		    other_cy_top_odd.setParam("huset",huset.toString());
		    other_cy_top_odd.setParam("usehuset",usehuset);
		  }
		  catch (Exception e) { };

		    addHDLSim(other_cy_top_odd);
		    other_cy_top_odd.connectNet("cin",getRipNet(carry,width-2));

		  }


	  }
  
	for(int i = 0; i <= (width - 1) ; i++)
	{
		  int j;
		  // Bits 2k and 2k+1 share a row counted down from rows-1, and i%2 below picks which of
		  // the row's two logic and flip-flop slots the bit uses.
		  j = ((rows-1) - (i/2));

	equateNets(cnt,(i),lcnt,(i));
	  if ( i == 0  )
	  {
	  	  INV inst_use_tt;
		  inst_use_tt=(INV) new INV();
		  inst_use_tt.setName("logic_"+i+"start_"+"inv_1");
	  addHDLSim(inst_use_tt);
	  inst_use_tt.connectNet("i",r);
	  inst_use_tt.connectNet("o",getRipNet(t,0));

	  }

	  // Bit 0 toggles: its next value is NOT r AND NOT lcnt0, built from t0 and t1.
	  if ( i == 0  )
	  {
	  INV inst_use_tt;
	  inst_use_tt=(INV) new INV();
	  inst_use_tt.setName("logic_"+i+"start_"+"inv_2");
	  addHDLSim(inst_use_tt);
	  inst_use_tt.connectNet("i",getRipNet(lcnt,0));
	  inst_use_tt.connectNet("o",getRipNet(t,1));

	  }

	  if ( i == 0  )
	  {
	  	  AND inst_use_tt;
		  inst_use_tt=(AND) new AND();
		  inst_use_tt.setName("logic_"+i+"start_"+"and_1");
	  addHDLSim(inst_use_tt);
	  inst_use_tt.connectNet("i0",getRipNet(t,0));
	  inst_use_tt.connectNet("i1",getRipNet(t,1));
	  inst_use_tt.connectNet("o",getRipNet(dcnt,0));

	  }

	  // The FMAP takes the same inputs as the gates and drives the same dcnt bit, adding placement
	  // for that logic.
	  if ( i == 0  )
	  {
	  	  FMAP inst_use_opmux;
		  inst_use_opmux=(FMAP) new FMAP();
		  inst_use_opmux.setName("logic_"+i+"start_"+"fmap_1");
		  
		   	 try {

			    inst_use_opmux.setParam("rloc_y",(rloc_row_origin+j));
			    inst_use_opmux.setParam("rloc_x",(rloc_col_origin+0));
			    inst_use_opmux.setParam("f_or_g",0);
			    inst_use_opmux.setParam("userpm",true);
			    inst_use_opmux.setParam("huset",huset.toString());
			    inst_use_opmux.setParam("usehuset",usehuset);
		  }
		  catch (Exception e) { };
		  addHDLSim(inst_use_opmux);
		  inst_use_opmux.connectNet("i1",getRipNet(lcnt,0));
		  inst_use_opmux.connectNet("i2",r);
		  inst_use_opmux.connectNet("o",getRipNet(dcnt,0));

	  }

		  // A higher bit flips when the carry from below is set: dcnt[i] = NOT r AND (carry[i-1]
		  // XOR lcnt[i]), where t(i+1) holds NOT r for bit i.
		  if ( (i > 0))
		  {
		 	 XOR inst_use_tt;
			 inst_use_tt=(XOR) new XOR();
			  inst_use_tt.setName("logic_"+i+"rest_"+"xor_1");
		  addHDLSim(inst_use_tt);
		  inst_use_tt.connectNet("i0",getRipNet(carry,(i-1)));
		  inst_use_tt.connectNet("i1",getRipNet(lcnt,i));
		  inst_use_tt.connectNet("o",getRipNet(o_xor,(i-1)));

		  INV inst_use_tt1;
		  inst_use_tt1=(INV) new INV();
		  inst_use_tt1.setName("logic_"+i+"rest_"+"inv_1");
		  addHDLSim(inst_use_tt1);
		  inst_use_tt1.connectNet("i",r);
		  inst_use_tt1.connectNet("o",getRipNet(t,(i+1)));

		  AND inst_use_tt2;
		  inst_use_tt2=(AND) new AND();
		  inst_use_tt2.setName("logic_"+i+"rest_"+"and_1");
		  addHDLSim(inst_use_tt2);
		  inst_use_tt2.connectNet("i0",getRipNet(t,(i+1)));
		  inst_use_tt2.connectNet("i1",getRipNet(o_xor,(i-1)));
		  inst_use_tt2.connectNet("o",getRipNet(dcnt,i));

		  FMAP inst_use_opmux;
		  inst_use_opmux=(FMAP) new FMAP();
		  inst_use_opmux.setName("logic_"+i+"rest_"+"fmap_1");
		 
		   	 try {

			    inst_use_opmux.setParam("rloc_y",(rloc_row_origin+j));
			    inst_use_opmux.setParam("rloc_x",(rloc_col_origin+0));
			    inst_use_opmux.setParam("f_or_g",((i)% 2));
			    inst_use_opmux.setParam("userpm",true);
			    inst_use_opmux.setParam("huset",huset.toString());
			    inst_use_opmux.setParam("usehuset",usehuset);
		  }
		  catch (Exception e) { };
		  addHDLSim(inst_use_opmux);
		  inst_use_opmux.connectNet("i1",getRipNet(carry,(i-1)));
		  inst_use_opmux.connectNet("i2",getRipNet(lcnt,i));
		  inst_use_opmux.connectNet("i3",r);
		  inst_use_opmux.connectNet("o",getRipNet(dcnt,i));


		  }

	  	  // Each bit gets one flip-flop that loads dcnt[i] into lcnt[i], clocked by c with enable
	  	  // ce, placed in the same row and slot as its logic.
	  	  FDCE fd_1;
		  fd_1=(FDCE) new FDCE();
		  fd_1.setName("logic_"+i+"fd");

	  try
	  {

	    fd_1.setParam("rloc_y",(rloc_row_origin+j));
	    fd_1.setParam("rloc_x",(rloc_col_origin+0));
	    fd_1.setParam("x_or_y",(((i)% 2)));
	    fd_1.setParam("userpm",true);
	    fd_1.setParam("huset",huset.toString());
	    fd_1.setParam("usehuset",usehuset);
	  }
	  catch (Exception e) { };

	    addHDLSim(fd_1);
	    fd_1.connectNet("d",getRipNet(dcnt,i));
	    fd_1.connectNet("ce",ce);
	    fd_1.connectNet("c",c);
	    fd_1.connectNet("clr",clear);
	    fd_1.connectNet("q",getRipNet(lcnt,i));

	} // end for(i)


  }

  /**
   * Runs TestChip.testXNF on a counter built by the default constructor, whose width parameter is
   * still 0.
   */
  public static void main(String args[])
  {
    TestChip.testXNF(new cntre());
  }
}
