/*
 * Delays a bus of bus_width bits (default 4) in a way chosen by extra_delay. With extra_delay 1,
 * each bit passes through its own FDCE from din to dout. With extra_delay above 1, a downcnt4bit
 * counter set from extra_delay minus 2 drives the shared four-bit net a, which addresses one
 * delay_element per bit. The constructor declares parameters and unsized din/dout ports,
 * setPortWidths sizes both to bus_width, and architectureBody reads the parameters to build the
 * cells. Bits are placed two per row, with the counter in the row after the last bit pair.
 */
package ellarel.delay.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.toolbox.lib.downcnt4bit;
import ellarel.ulprimitives.lib.FDCE;

public class level_1_delay extends HDLSim {
  int bus_width;
  int rloc_x;
  int rloc_y;
  int extra_delay;
  int counter_loc;
  boolean userpm = false;
  String huset = "";
  Net din;
  Net clk;
  Net ce;
  Net dout;
  Net a;

  public void addAllParams(){
    try{
      ((ParametricSim)this).addParam("bus_width", 4);
      ((ParametricSim)this).setParamDisplayable("bus_width", false);

      ((ParametricSim)this).addParam("rloc_x", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_x", false);

      ((ParametricSim)this).addParam("rloc_y", 0);
      ((ParametricSim)this).setParamDisplayable("rloc_y", false);

      ((ParametricSim)this).addParam("extra_delay", 0);
      ((ParametricSim)this).setParamDisplayable("extra_delay", false);

      ((ParametricSim)this).addParam("userpm", false);
      ((ParametricSim)this).setParamDisplayable("userpm", false);

      ((ParametricSim)this).addParam("huset", "MOD");
      ((ParametricSim)this).setParamDisplayable("huset", false);
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public level_1_delay() {
    addAllParams();
    // Width 0 leaves din unsized until setPortWidths applies bus_width; dout is handled the same
    // way.
    addPort("din", 0, 0); // Automatic bus width setup
    addPort("clk", 0, 1);
    addPort("ce", 0, 1);
    addPort("dout", 1, 0); // Automatic bus width setup
  }

  public void setPortWidths() {
    try{
      setPortWidth("din",((ParametricSim)this).getParamInt("bus_width"));
      setPortWidth("dout",((ParametricSim)this).getParamInt("bus_width"));
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }

  public void architectureBody(String arch) {
    try{
      bus_width = ((ParametricSim)this).getParamInt("bus_width");
      rloc_x = ((ParametricSim)this).getParamInt("rloc_x");
      rloc_y = ((ParametricSim)this).getParamInt("rloc_y");
      extra_delay = ((ParametricSim)this).getParamInt("extra_delay");
      userpm = ((ParametricSim)this).getParamBoolean("userpm");
      huset = ((ParametricSim)this).getParamString("huset");

      din = getPortNet("din");
      clk = getPortNet("clk");
      ce = getPortNet("ce");
      dout = getPortNet("dout");
    }
    catch (Exception ex){
      ex.printStackTrace();
    }

    // counter_loc is the row offset just past the data rows, since each row holds two bits:
    // bus_width 4 gives 2 and bus_width 5 gives 3.
    counter_loc = (bus_width+1)/2;

    // a is created for every extra_delay value but is only driven and read when extra_delay
    // exceeds 1.
    a = addNet("a", 4);
    // extra_delay 1 uses plain registers and no counter; values below 1 match neither branch and
    // add no cells.
    if(extra_delay==1){
      for(int i=bus_width-1;i>=0;i--){
        // The row offset is (bus_width-1)/2 - i/2 and the slot is i%2. With bus_width 4, bits 3
        // and 2 land at rloc_y in slots 1 and 0, and bits 1 and 0 land at rloc_y+1, so the highest
        // bits take the first row.
        FDCE fdce = new FDCE();
        // For i = 2 the name becomes extra_delay_eq_1_b1_2ff_out, so each bit gets a distinct
        // name.
        fdce.setName(("extra_delay_eq_1_b1_"+i)+"ff_out");
        try {
          ((ParametricSim)fdce).setParam("rloc_x", rloc_x);
          ((ParametricSim)fdce).setParam("rloc_y", rloc_y+((bus_width-1)/2-i/2));
          ((ParametricSim)fdce).setParam("x_or_y", i%2);
          ((ParametricSim)fdce).setParam("userpm", userpm);
          ((ParametricSim)fdce).setParam("huset", huset.toString());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        addHDLSim(fdce);
        fdce.connectNet("d", getRipNet(din,i));
        fdce.connectNet("c", clk);
        fdce.connectNet("ce", ce);
        fdce.connectNet("q", getRipNet(dout,i));
      }
    }
    // For extra_delay 5 the counter gets count_to 3; its four-bit qout drives a, which every
    // delay_element below uses as its address.
    if(extra_delay>1){
      downcnt4bit downcnt4bit1 = new downcnt4bit();
      downcnt4bit1.setName(("extra_delay_gt_1_counter"));
      try {
        ((ParametricSim)downcnt4bit1).setParam("count_to", extra_delay-2);
        ((ParametricSim)downcnt4bit1).setParam("rloc_x", rloc_x);
        ((ParametricSim)downcnt4bit1).setParam("rloc_y", counter_loc+rloc_y);
        ((ParametricSim)downcnt4bit1).setParam("huset", huset.toString());
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      addHDLSim(downcnt4bit1);
      downcnt4bit1.connectNet("e", ce);
      downcnt4bit1.connectNet("c", clk);
      downcnt4bit1.connectNet("qout", a);

    }
    // Uses the same row and slot formula as the register branch, so each delay_element sits where
    // the matching FDCE would.
    if(extra_delay>1){
      for(int i=bus_width-1;i>=0;i--){
        delay_element delay_element1 = new delay_element();
        delay_element1.setName(("delay_elem_d0_"+i)+"delay_unit");
        try {
          ((ParametricSim)delay_element1).setParam("rloc_x", rloc_x);
          ((ParametricSim)delay_element1).setParam("rloc_y", rloc_y+(bus_width-1)/2-i/2);
          ((ParametricSim)delay_element1).setParam("bel_index", i%2);
          ((ParametricSim)delay_element1).setParam("userpm", userpm);
          ((ParametricSim)delay_element1).setParam("huset", huset.toString());
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        addHDLSim(delay_element1);
        // Bit i of din enters and bit i of dout leaves its own delay_element, while clk, ce and a
        // are common to all bits.
        delay_element1.connectNet("data_in", getRipNet(din,i));
        delay_element1.connectNet("addr", a);
        delay_element1.connectNet("clk", clk);
        delay_element1.connectNet("ce", ce);
        delay_element1.connectNet("data_out", getRipNet(dout,i));

      }
    }

  }

  public static void main(String[] args) {
    TestChip.testXNF(new level_1_delay(), args);
  }
}
