/*
 * Wraps a single mux3 child behind two user-facing parameters: Port_Width (default 12, limited to
 * 2..32) and Create_RPM (default true). setPortWidths sizes d0, d1, d2 and o from Port_Width.
 * architectureBody forwards both values to mux3 and connects its six ports to this wrapper's
 * same-named ports. getCustomizerPanel supplies the mux3VHTGUI editor.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class mux3VHT extends HDLSim{ 
    int Port_Width;
    boolean Create_RPM = false;
    Net d0,d1,d2,s0,s1,o;
    public void addAllParams()
    { try{
      addParam("Port_Width",12);
      setParamRange("Port_Width",2,32);
      addParam("Create_RPM",true);
    }
    catch (Exception e)
    { e.printStackTrace();
    }
    }
    public mux3VHT()
    { addAllParams();
      addPort ("d0",0,0);
      addPort ("d1",0,0);
      addPort ("d2",0,0);
      addPort ("s0",0,1);
      addPort ("s1",0,1);
      addPort ("o",1,0);
    }
    public void setPortWidths()
    { try
      { setPortWidth ("d0",getParamInt("Port_Width"));
      
      setPortWidth ("d1",getParamInt("Port_Width"));
      
      setPortWidth ("d2",getParamInt("Port_Width"));
      
      setPortWidth ("o",getParamInt("Port_Width"));
      
    }
      catch (Exception e)
      { e.printStackTrace();
      }
    }
    public void architectureBody(String hdl)
    {
        try{
          // A failed read is only printed; the fields keep their earlier values and the mux3 child
          // is still added.
          Port_Width = getParamInt("Port_Width");
          Create_RPM = getParamBoolean("Create_RPM");
          d0 = getPortNet("d0");
          d1 = getPortNet("d1");
          d2 = getPortNet("d2");
          s0 = getPortNet("s0");
          s1 = getPortNet("s1");
          o = getPortNet("o");
        }
        catch(Exception e){
          e.printStackTrace();
        }
        
        mux3 ablock = new mux3();
        
        ablock.setName( "ablock");
        
        try{
          // Port_Width becomes mux3's w, which sets its bit count and per-bit placement rows.
          // Create_RPM becomes userpm, which mux3 passes on to each FMAP and HMAP.
          ablock.setParam("w", Port_Width);
          ablock.setParam("userpm", Create_RPM);
        }
        catch(Exception e){
          e.printStackTrace();
        }          
        addHDLSim (ablock);
        ablock.connectNet("d0",d0);
        ablock.connectNet("d1",d1);
        ablock.connectNet("d2",d2);
        ablock.connectNet("s0",s0);
        ablock.connectNet("s1",s1);
        ablock.connectNet("o",o);
        
    }
    public Panel getCustomizerPanel()
    {
      Object cust = null;
      try 
      {
        // Because the editor is loaded through reflection, any failure to load, create or cast it
        // yields null rather than an exception.
        Class c = Class.forName ("ellarel.toolbox.lib.mux3VHTGUI");
        cust = c.newInstance();
        ((ellarel.sim.dialog.SimCustomizerPanel) cust).setSim (this);
        return ((Panel) cust);
      } 
      catch (Exception e)
      {
      }
      return null;
    }
    public static void main(String args[])
    { TestChip.testXNF(new mux3VHT(),args);
    }
}
