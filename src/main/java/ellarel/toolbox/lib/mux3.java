/*
 * Builds a w-bit three-input selector one bit at a time from child instances. For each bit, a
 * first stage combines d0 and d1 under s0 into the internal net tmux, and a second stage combines
 * tmux and d2 under s1 into temps. Alongside each pair of mux children, an FMAP and an HMAP are
 * wired to the same nets and given a relative row. After the loop, temps is tied to o. mux3VHT
 * sets w and userpm.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;

public class mux3 extends HDLSim{ 
    int w,rloc_x,rloc_y;
    boolean userpm = false;
    String huset = "";
    Net d0, d1, d2, s0, s1, o;
    Net temps,tmux;
    /**
     * Every parameter is marked not displayable. w defaults to 8, the placement origin to 0,0,
     * userpm to false and huset to MOD.
     */
    public void addAllParams()
    { try{
      addParam("w",8);
      setParamDisplayable("w",false);
      addParam("rloc_x",0);
      setParamDisplayable("rloc_x",false);
      addParam("rloc_y",0);
      setParamDisplayable("rloc_y",false);
      addParam("userpm",false);
      setParamDisplayable("userpm",false);
      addParam("huset","MOD");
      setParamDisplayable("huset",false);
    }
    catch (Exception e)
    { e.printStackTrace();
    }
    }
    public mux3()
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
      { setPortWidth ("d0",getParamInt("w"));
      
      setPortWidth ("d1",getParamInt("w"));
      
      setPortWidth ("d2",getParamInt("w"));
      
      setPortWidth ("o",getParamInt("w"));
      
    }
      catch (Exception e)
      { e.printStackTrace();
      }
    }
    public void architectureBody(String hdl)
    {    try{
          // A read error is only printed and the fields keep their earlier values, which are 0,
          // false and an empty string on a fresh instance; with w at 0 the loop below adds
          // nothing.
          w = getParamInt("w");
          rloc_x = getParamInt("rloc_x");
          rloc_y = getParamInt("rloc_y");
          userpm = getParamBoolean("userpm");
          huset = getParamString("huset");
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
        
        // w -1+1 equals w, one bit per slice. tmux carries each bit's first-stage result to the
        // second stage, and temps holds the second-stage result.
        temps = addNet("temps",w -1+1);
        tmux = addNet("tmux",w -1+1);
        for (int i=0;i <= w -1;i++)
        {
            mux fmux = new mux();
            
            // The names embed the bit index, so bit 3 gives mux_blocks_3fmux and each of the w
            // iterations adds distinctly named children.
            fmux.setName("mux_blocks_"  + i + "fmux");
            addHDLSim (fmux);
            fmux.connectNet("d0",getRipNet(d0,i));
            fmux.connectNet("d1",getRipNet(d1,i));
            fmux.connectNet("s0",s0);
            fmux.connectNet("o",getRipNet(tmux,i));
            
            mux hmux = new mux();
            
            hmux.setName("mux_blocks_"  + i + "hmux");
            addHDLSim (hmux);
            hmux.connectNet("d0",getRipNet(tmux,i));
            hmux.connectNet("d1",getRipNet(d2,i));
            hmux.connectNet("s0",s1);
            hmux.connectNet("o",getRipNet(temps,i));
            
            FMAP f_map = new FMAP();
            f_map.setName("mux_blocks_" + i + "f_map");
            try{
            f_map.setParam("rloc_x",rloc_x);
            // Rows run in reverse bit order: with w = 8 and rloc_y = 0, bit 0 sits at row 7 and
            // bit 7 at row 0, while every bit shares rloc_x.
            f_map.setParam("rloc_y",  rloc_y + w -1-i);
            f_map.setParam("huset",huset.toString());
            f_map.setParam("userpm",userpm);
            f_map.setParam("f_or_g", 0);
            }
            catch(Exception e){
                e.printStackTrace();
            }
            
            addHDLSim (f_map);
            // The FMAP's i1, i2, i3 and o take the same nets as fmux's d0, d1, s0 and o for this
            // bit.
            f_map.connectNet("i1",getRipNet(d0,i));
            f_map.connectNet("i2",getRipNet(d1,i));
            f_map.connectNet("i3",s0);
            f_map.connectNet("o",getRipNet(tmux,i));
            
            
            HMAP h_map = new HMAP();
            h_map.setName("mux_blocks_" + i + "h_map");
            try{
            h_map.setParam("rloc_x",rloc_x);
            h_map.setParam("rloc_y",  rloc_y + w -1-i);
            h_map.setParam("huset",huset.toString());
            h_map.setParam("userpm",userpm);
            }
            catch(Exception e){
                e.printStackTrace();
            }      
            
            addHDLSim (h_map);
            
            h_map.connectNet("i1",getRipNet(tmux,i));
            h_map.connectNet("i2",getRipNet(d2,i));
            h_map.connectNet("i3",s1);
            h_map.connectNet("o",getRipNet(temps,i));
        }
        // o is joined to temps only after all bits are built, so each bit of o carries its
        // second-stage output.
        equateBuses(o,temps);
    }
    public static void main(String args[])
    { TestChip.testXNF(new mux3(),args);
    }
}
