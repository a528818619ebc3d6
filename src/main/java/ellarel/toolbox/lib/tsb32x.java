/*
 * Builds a width-bit serial chain in which every bit is a 32-entry RAMS32 followed by an FDCE
 * register, all addressed by one 5-bit counter. The value on sdi is written into bit 0's RAM, and
 * each later bit's RAM takes its data from the previous bit's registered output x[i-1]. Each x[i]
 * is driven onto q[i] through a BUF. architectureBody first reads the parameters and port nets
 * into fields, then places the counter, then places the bits two per row in columns rloc_x and
 * rloc_x+1.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS32;

public class tsb32x extends HDLSim
{
  /**
   * Placement origin and bit count, copied from the parameters at the start of architectureBody;
   * every relative location below is computed from them.
   */
  int rloc_x;
  int rloc_y;
  int width;

  /**
   * Forwarded unchanged to every RAMS32 and FDCE so they all carry the same huset value.
   */
  String huset = "";

    /**
     * Port nets, filled in by architectureBody; q is width bits wide once setPortWidths has run.
     */
    Net c, we, ce, reset, sdi, q;
    /**
     * a is the 5-bit counter output that addresses all 32 locations of every RAM; mout holds each
     * RAM's raw output, x each registered bit, and gnd ties the flip-flop clears low.
     */
    Net a, mout, x, gnd;

  /**
   * Row offset of the counter, (width+1)/2, which is always one row above the highest bit row
   * (width-1)/2; for example, width 8 puts the counter on row 4 while the bits use rows 3 down to
   * 0.
   */
  int counter_loc;

  /**
   * Declares the four parameters, all hidden from display; width defaults to 8 and huset to MOD,
   * and any failure is only printed.
   */
  public void addAllParams()
  {
    try
    {
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("width", 8);
      setParamDisplayable("width", false);
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  // Constructor.
  public tsb32x()
  {
    addAllParams();

    addPort("c", 0,1);
    addPort("we", 0,1);
    addPort("ce", 0,1);
    addPort("reset", 0,1);
    addPort("sdi", 0,1);

      addPort("q", 1,0);

  }

    // Just to set the widths of multi-bit ports.
    public void setPortWidths()
    {
      try
	{
	  // q carries one bit per stage, so its width follows the width parameter.
	  setPortWidth("q", getParamInt("width"));
	}
      catch (Exception ex)
	{
	  ex.printStackTrace();
	}
    }


    public void architectureBody(String name)
    {
	// If a lookup fails, the trace is printed and construction goes on with whatever the fields
	// already held.
	try
	  {
	    // Get parameters.
	  rloc_x = getParamInt("rloc_x");
	  rloc_y = getParamInt("rloc_y");
	    width = getParamInt("width");
	    huset = getParamString("huset");


	  // Convert ports to local nets.

	  c = getPortNet("c");
	  we = getPortNet("we");
	  ce = getPortNet("ce");
	  reset = getPortNet("reset");
	  sdi = getPortNet("sdi");
	  q = getPortNet("q");
	}
	catch (Exception ex)
	  {
	    ex.printStackTrace();
	  }



	// Declare internal signals.
	a = addNet("a", 5);
	// Both buses are width bits wide, one wire per stage.
	mout = addNet("mout", width-1 + 1);
	x = addNet("x", width-1 + 1);
	gnd = addNet("gnd", 1);
	counter_loc=(width+1)/2;

	// Equate the gnd wire with the available tie-down.

	equateBuses(gnd, PowerNet.GND);


	// Place the address counter.
	cntre u1 = new cntre();

	u1.setName("counter");

	try
	  {
	    // Five bits give a count that spans all 32 RAMS32 addresses; the counter shares its column
	    // origin with the even bits.
	    u1.setParam("width",5);
	    u1.setParam("rloc_col_origin", rloc_x);
	    u1.setParam("rloc_row_origin", counter_loc+rloc_y);

	  }
	catch (Exception ex)
	  {
	    ex.printStackTrace();
	  }

	addHDLSim(u1);

		    // reset reaches only the counter, because the flip-flop clears are tied to gnd; ce
		    // gates the counter and the flip-flops but not the RAM writes, which follow we alone.
		    u1.connectNet("r", reset);
		    u1.connectNet("c", c);
		    u1.connectNet("ce", ce);
		    u1.connectNet("cnt", a);

	// Assemble the register file.
	int i;
	for(i=0;i<=width-1;i++)
	  {

	    // Bit 0 is the only stage fed from sdi; it sits on the top bit row (width-1)/2 in column
	    // rloc_x, sharing that row with bit 1.
	    if(i==0)
	      {
		RAMS32 ms = new RAMS32();
			ms.setName("G_" + i + "lsb_" + "rm32s");

			try
			{
			    ms.setParam("rloc_x", rloc_x);
			    ms.setParam("rloc_y", (width-1)/2+rloc_y);
			    ms.setParam("userpm", true);
			    ms.setParam("huset", huset.toString());
			}
			catch (Exception ex)
			{
			    ex.printStackTrace();
			}

			addHDLSim(ms);

		        ms.connectNet("d", sdi);
		        ms.connectNet("we", we);
		        ms.connectNet("wclk", c);
		        ms.connectNet("a0", getRipNet(a, 0));
		        ms.connectNet("a1", getRipNet(a, 1));
		        ms.connectNet("a2", getRipNet(a, 2));
		        ms.connectNet("a3", getRipNet(a, 3));
		        ms.connectNet("a4", getRipNet(a, 4));
			    ms.connectNet("o", getRipNet(mout, 0));


			FDCE ff = new FDCE();

			ff.setName("G_" + i + "lsb_" + "ff_out");

			try
			{
			    ff.setParam("rloc_x", rloc_x);
			    ff.setParam("rloc_y",(width-1)/2+rloc_y);
			    ff.setParam("x_or_y", 0);
			    ff.setParam("userpm", true);
			    ff.setParam("huset", huset.toString());
			}
			catch (Exception ex)
			{
			    ex.printStackTrace();
			}

			addHDLSim(ff);

			ff.connectNet("d", getRipNet(mout,0));
			ff.connectNet("c", c);
			ff.connectNet("ce", ce);
			ff.connectNet("clr", gnd);
			ff.connectNet("q", getRipNet(x,0));
	      }

	    // The i<width test always holds inside the loop, so every bit above 0 takes exactly one of
	    // the two parity branches below.
	    if(i>0 && i<((int)width))
	      {
	    	    if(i%2==0)
			  {
				RAMS32 ms = new RAMS32();
						ms.setName("G_" + i + "bits_"+ "even_" + "rm32s");

						try
						{
						    ms.setParam("rloc_x", rloc_x);
						    // Rows step down by one for each pair of bits: with width 8, bits 2
						    // and 3 land on row 2+rloc_y and bits 6 and 7 on row 0+rloc_y.
						    ms.setParam("rloc_y", (width-1)/2-i/2+rloc_y);
						    ms.setParam("userpm", true);
						    ms.setParam("huset", huset.toString());
						}
						catch (Exception ex)
						{
						    ex.printStackTrace();
						}

						addHDLSim(ms);

					        // Data comes from the previous stage's registered output, which links
					        // this stage into the chain.
					        ms.connectNet("d", getRipNet(x, i-1));
					        ms.connectNet("we", we);
					        ms.connectNet("wclk", c);
			            	ms.connectNet("a0", getRipNet(a, 0));
					        ms.connectNet("a1", getRipNet(a, 1));
					        ms.connectNet("a2", getRipNet(a, 2));
					        ms.connectNet("a3", getRipNet(a, 3));
					        ms.connectNet("a4", getRipNet(a, 4));
				    	    ms.connectNet("o", getRipNet(mout, i));


				FDCE ff = new FDCE();

						ff.setName("G_" + i + "bits_" + "even_" + "ff_out");
						try
						{
						    ff.setParam("rloc_x", rloc_x);
						    ff.setParam("rloc_y", (width-1)/2-i/2+rloc_y);
						    ff.setParam("x_or_y", 0);
						    ff.setParam("userpm", true);
						    ff.setParam("huset", huset.toString());
						}
						catch (Exception ex)
						{
						    ex.printStackTrace();
						}

							addHDLSim(ff);

							ff.connectNet("d", getRipNet(mout,i));
						    ff.connectNet("c", c);
						    ff.connectNet("ce", ce);
						    ff.connectNet("clr", gnd);
							ff.connectNet("q", getRipNet(x,i));
				  }
	    	    if(i%2>0)
  			  {
  							RAMS32 ms = new RAMS32();
  								    ms.setName("G_" + i + "bits_"+ "odd_" + "rm32s");

  								    try
  								    {
  								        // Odd bits go one column right of the even bits, so each
  								        // row holds an even/odd pair at the same rloc_y.
  								        ms.setParam("rloc_x", 1+rloc_x);
  								        ms.setParam("rloc_y", (width-1)/2-i/2+rloc_y);
  								        ms.setParam("userpm", true);
  								        ms.setParam("huset", huset.toString());
  								    }
  								    catch (Exception ex)
  								    {
  								        ex.printStackTrace();
  								    }

  								    addHDLSim(ms);

  							        ms.connectNet("d", getRipNet(x, i-1));
  							        ms.connectNet("we", we);
                                  	ms.connectNet("wclk", c);
  				            		ms.connectNet("a0", getRipNet(a, 0));
  							        ms.connectNet("a1", getRipNet(a, 1));
  							        ms.connectNet("a2", getRipNet(a, 2));
  							        ms.connectNet("a3", getRipNet(a, 3));
  							        ms.connectNet("a4", getRipNet(a, 4));
  						    	    ms.connectNet("o", getRipNet(mout, i));


  						FDCE ff = new FDCE();

  								    ff.setName("G_" + i + "bits_" + "odd_" + "ff_out");
  								    try
  								    {
  								       ff.setParam("rloc_x", 1+rloc_x);
  								       ff.setParam("rloc_y", (width-1)/2-i/2+rloc_y);
  								       ff.setParam("x_or_y", 0);
  								       ff.setParam("userpm", true);
  								       ff.setParam("huset", huset.toString());
  								     }
  								    catch (Exception ex)
  								    {
  								        ex.printStackTrace();
  								    }

  									addHDLSim(ff);
  									ff.connectNet("d", getRipNet(mout,i));
  								    ff.connectNet("c", c);
  								    ff.connectNet("ce", ce);
  								    ff.connectNet("clr", gnd);
  									ff.connectNet("q", getRipNet(x,i));

  			    	    }
	      }


	// Each registered bit reaches the q port through its own buffer instead of x being wired to q
	// directly.
	BUF b = new BUF();

	b.setName("G_" + i + "buf");

	addHDLSim(b);

            b.connectNet("i", getRipNet(x,i));
            b.connectNet("o", getRipNet(q, i));
	  }
    }

  /**
   * Builds a default instance and passes it, with the command-line arguments, to TestChip.testXNF.
   */
  public static void main(String[] args)
    {
	tsb32x y = new tsb32x();
	TestChip.testXNF(y,args);
    }
}
