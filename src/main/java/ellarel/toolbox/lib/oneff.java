/*
 * Wraps a single FDCE flip-flop, passing its five ports d, ce, c, clr and q straight through.
 * architectureBody reads the placement and huset parameters and forwards them to the FDCE, while
 * fixing x_or_y to 1 and userpm to true.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

/*
** just one FDCE flip-flop
*/

class oneff extends HDLSim
{

 public void addAllParams()
  {
    try
    {
        // All four parameters are hidden from the dialog, and any exception raised while adding
        // them is dropped silently.
        addParam("rloc_x",0);
        setParamDisplayable("rloc_x", false);
        addParam("rloc_y",0);
        setParamDisplayable("rloc_y", false);
        addParam("huset", "MOD");
        setParamDisplayable("huset", false);
        addParam("usehuset", false);
        setParamDisplayable("usehuset", false);
      }
      catch(Exception e)
	{
	}
  }


    public oneff()
    { 
     //add all the parameters
    addAllParams();
     //Connections      //second argument, direction (0 for input, 1 for output)
     addPort("d",0,1);
     addPort("ce",0,1);
     addPort("c",0,1);
     addPort("clr",0,1);
     addPort("q", 1, 1);
    }

    /**
     * No port is widened, so every port keeps its default width.
     */
    public void setPortWidths() { }

    public void architectureBody(String a)
	{
        int rloc_x = 0, rloc_y = 0;
	  String huset = "what";
	  boolean usehuset = false;
	  // Nets start as null and the other locals hold fallbacks. If any lookup throws, the rest of
	  // the try block is skipped, and the FDCE is wired with whatever was read before the failure.
	  Net d=null, clk=null, ce=null, clr=null, q=null;

        //gather the inputs
        try {
    	  rloc_x = getParamInt("rloc_x");
    	  rloc_y = getParamInt("rloc_y");
	  huset = getParamString("huset");
	  usehuset = getParamBoolean("usehuset");

          d = getPortNet("d");
          ce = getPortNet("ce");
  	  clk = getPortNet("c");
	  clr = getPortNet("clr");
	  q = getPortNet("q");
        } catch(Exception e)
		{
		}
          FDCE ff = new FDCE();
		ff.setName("ff"); 
		try {
		ff.setParam("rloc_x", rloc_x);
		ff.setParam("rloc_y", rloc_y);
		ff.setParam("x_or_y", 1);
		ff.setParam("userpm", true);
		ff.setParam("usehuset", usehuset);
		ff.setParam("huset", huset.toString());
		} catch (Exception e) {}
		addHDLSim(ff);
		ff.connectNet("d", d); 
		ff.connectNet("ce", ce); 
		ff.connectNet("c", clk); 
		ff.connectNet("clr", clr); 
		ff.connectNet("q", q); 
 	}

    public static void main(String a[])
	{
	TestChip.testXNF(new oneff());
   	}
}
