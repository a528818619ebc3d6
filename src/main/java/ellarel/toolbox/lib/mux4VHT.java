/*
 * Wraps mux4 as a block with two user-visible generics, Port_Width and Create_RPM, plus a dialog
 * panel. architectureBody reads both and instantiates one mux4 named ablock. It passes Port_Width
 * as that block's w and Create_RPM as its userpm, then wires all seven ports straight through.
 * Each of the Port_Width output bits is therefore picked from d0..d3 by s0 and s1. mux4's rloc_x,
 * rloc_y and huset are never set here, so they keep mux4's defaults of 0, 0 and "MOD".
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

public class mux4VHT extends HDLSim
{

    //generics
    int Port_Width;
    boolean Create_RPM = false;
    //Ports
    Net d0, d1, d2, d3, s0, s1, o;
    //Create parameters
    public void addAllParams()
    {
      try
      {
        // The default width is 12, and setParamRange limits it to 2 through 32.
        addParam("Port_Width",12);
	setParamRange("Port_Width", 2, 32);
	addParam("Create_RPM",true);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }

    public mux4VHT()
    {
        //add all the parameters
        addAllParams();
        //Connections    second argument is direction (0 for input, 1 for output)
        addPort("d0",0,0);
        addPort("d1",0,0);
        addPort("d2",0,0);
        addPort("d3",0,0);
        // The selects are added with third argument 1, unlike the data ports, and setPortWidths
        // leaves them out, so only d0..d3 and o follow Port_Width.
        addPort("s0",0,1);
        addPort("s1",0,1);
        addPort("o",1,0);
    }

    public void setPortWidths()
    {
        try
	{
	  setPortWidth("d0",getParamInt("Port_Width"));
    	  setPortWidth("d1",getParamInt("Port_Width"));
	  setPortWidth("d2",getParamInt("Port_Width"));
	  setPortWidth("d3",getParamInt("Port_Width"));
	  setPortWidth("o",getParamInt("Port_Width"));
        }
	catch(Exception e)
	{
	  e.printStackTrace();
	}
    }

public void architectureBody(String a)
{
  //Get all the generics passed in
  try
  {
    Port_Width = getParamInt("Port_Width");
    Create_RPM = getParamBoolean("Create_RPM");
    //Instance I/O ports
    d0=getPortNet("d0");
    d1=getPortNet("d1");
    d2=getPortNet("d2");
    d3=getPortNet("d3");
    s0=getPortNet("s0");
    s1=getPortNet("s1");
    o=getPortNet("o");
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
  //Making the block scalible
  mux4 ablock = new mux4();
  ablock.setName("ablock");
  try
  {
    ablock.setParam("w",Port_Width);  //width of mux
    ablock.setParam("userpm",Create_RPM);
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
  addHDLSim(ablock);
  ablock.connectNet("d0",d0);
  ablock.connectNet("d1",d1);
  ablock.connectNet("d2",d2);
  ablock.connectNet("d3",d3);
  ablock.connectNet("s0",s0);
  ablock.connectNet("s1",s1);
  ablock.connectNet("o",o);
}

public Panel getCustomizerPanel()
{
  try
  {
     // The panel class is loaded by name through its no-argument constructor, which builds
     // nothing, so setSim must follow to create the controls. Any failure, such as the class not
     // being found, is swallowed and null is returned.
     SimCustomizerPanel c = (SimCustomizerPanel) Class.forName ("ellarel.toolbox.lib.mux4VHTGUI").newInstance();
     c.setSim(this);
     return c;
   }
   catch (Exception e)
   {
   }
   return null;
}

public static void main(String a[])
{
  TestChip.testXNF (new mux4VHT(),a);
}

}
