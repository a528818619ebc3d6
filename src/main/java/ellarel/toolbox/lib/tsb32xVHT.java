/*
 * Wraps tsb32x as a single cell whose user-facing Output_Width parameter becomes the inner block's
 * width, and passes the six ports straight through to the same-named inner ports. Placement and
 * huset are not set, so the inner block keeps its defaults of rloc_x 0, rloc_y 0 and huset MOD.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class tsb32xVHT extends HDLSim
{
  int Output_Width;

  Net c, we, ce, reset, sdi, q;

  public void addAllParams()
  {
    try
    {
      // Defaults to 12 and, unlike the hidden parameters of tsb32x, is left displayable;
      // setParamRange limits it to 2 through 32.
      addParam("Output_Width", 12);
      setParamRange("Output_Width", 2, 32);

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  // Constructor.
  public tsb32xVHT()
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
	  // The q width follows Output_Width, which matches the width that the inner block gives its
	  // own q.
	  setPortWidth("q", getParamInt("Output_Width"));
	}
      catch (Exception ex)
	{
	  ex.printStackTrace();
	}
    }


    public void architectureBody(String name)
    {
	try
	  {
	    // Get parameters.
	    Output_Width = getParamInt("Output_Width");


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


    // Instantiate the core block.
	tsb32x y = new tsb32x();
	y.setName("tsb32x_blk");
	try
	  {
	    y.setParam("width", Output_Width);
	  }
	  catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }

	addHDLSim(y);

    // connect to top level
		    y.connectNet("c", c);
		    y.connectNet("we", we);
		    y.connectNet("ce", ce);
		    y.connectNet("reset", reset);
		    y.connectNet("sdi", sdi);
		    y.connectNet("q", q);

    }

    // Make it configurable via the GUI.
    public Panel getCustomizerPanel() {
	Panel panel = null;
	try {
	    // The GUI class is loaded by name at run time; if loading it, creating it or casting it
	    // fails, null is returned and no panel is offered.
	    Class custClass = Class.forName("ellarel.toolbox.lib.tsb32xVHTGUI");
	    panel = (Panel)custClass.newInstance();
	    ((SimCustomizerPanel)panel).setSim(this);
	} catch (Exception e) {
	    return null;
	}
	return panel;
    }


    public static void main(String[] args)
    {
	tsb32xVHT y = new tsb32xVHT();
	TestChip.testXNF(y,args);
    }
}
