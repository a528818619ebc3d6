/*
 * Builds a register of width FDCE flops as an HDLSim module. The constructor declares hidden
 * parameters and five ports, setPortWidths sizes d and q to width bits, and architectureBody reads
 * parameters and port nets before adding one flop per bit. Flops are packed two per row from
 * rloc_y, and topalign picks which end holds the lone flop when width is odd.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

public class reg extends HDLSim {

// Registers for attributes (parameters)

  int width;
  boolean topalign = false;
  int rloc_x;
  int rloc_y;
  String huset = "";

// Nets used when lower-level module instances of this generator are 
// instantiated

  Net d;
  Net c;
  Net ce;
  Net clr;
  Net q;

  public void addAllParams() {

// Create all the parameters and their data types

    try {
      // With the default width of 0 the loops in architectureBody add no flops until width is set.
      addParam("width",0);                setParamDisplayable("width",false);
      addParam("topalign",false);         setParamDisplayable("topalign",false);
      addParam("rloc_x",0);               setParamDisplayable("rloc_x",false);
      addParam("rloc_y",0);               setParamDisplayable("rloc_y",false);
      addParam("huset","MOD");            setParamDisplayable("huset",false);
    } catch(Exception e) {
      e.printStackTrace();
    }

  }

  public reg() {
 
    addAllParams();

    addPort("d",0,0);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("clr",0,1);
    addPort("q",1,0);

  }

  public void setPortWidths() {
   
    try {
      // width-1+1 equals width, giving d and q one bit per flop.
      setPortWidth("d",getParamInt("width")-1+1);
      setPortWidth("q",getParamInt("width")-1+1);
    } 
    catch(Exception e) {
      e.printStackTrace();
    }

  }

  public void architectureBody(String name) {  


// Get the generic attribute values

    try {
      width = getParamInt("width");
      topalign = getParamBoolean("topalign");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      huset = getParamString("huset");

// Map each formal external port to its corresponding actual net

      d = getPortNet("d");
      c = getPortNet("c");
      ce = getPortNet("ce");
      clr = getPortNet("clr");
      q = getPortNet("q");

    } catch(Exception e) {
      e.printStackTrace();
    }


// Two flops share each row: rloc_y picks the row, x_or_y the slot within it

    if(!topalign) {
        
      // Width 3 traced: row offset (3-i)/2 gives 1,1,0 and slot i%2 gives 0,1,0, so bit 2 sits
      // alone in row rloc_y and bits 0 and 1 share row rloc_y+1.
      for(int i=0; i<=width-1; i++) {

        FDCE flop = new FDCE();
        flop.setName("align_bottom_clb_array_"+i+"flop");
        try { 
          flop.setParam("rloc_x",rloc_x);
          flop.setParam("rloc_y",rloc_y+(width-1+(width%2)-i)/2);
          flop.setParam("x_or_y",i%2);
          flop.setParam("userpm",true);
          flop.setParam("huset",huset.toString());
        } catch(Exception e) {
          e.printStackTrace();
        }
        addHDLSim(flop);
        // Each flop gets its own getRipNet net from d and q at index i but shares c, ce and clr
        // with every other flop.
        flop.connectNet("d",getRipNet(d,i));
        flop.connectNet("c",c);
        flop.connectNet("ce",ce);
        flop.connectNet("clr",clr);
        flop.connectNet("q",getRipNet(q,i));


      }

    }

    if(topalign) {
        
      // Width 3 traced: offset (2-i)/2 gives 1,0,0 and slot (i+1)%2 gives 1,0,1, so bits 1 and 2
      // share row rloc_y and bit 0 sits alone above; for even widths both branches place every
      // flop identically.
      for(int i=0; i<=width-1; i++) {

        FDCE flop = new FDCE();
        flop.setName("align_top_clb_array_"+i+"flop");
        try { 
          flop.setParam("rloc_x",rloc_x);
          flop.setParam("rloc_y",rloc_y+(width-1-i)/2);
          flop.setParam("x_or_y",(i+(width%2))%2);
          flop.setParam("userpm",true);
          flop.setParam("huset",huset.toString());
        } catch(Exception e) {
          e.printStackTrace();
        }
        addHDLSim(flop);
        flop.connectNet("d",getRipNet(d,i));
        flop.connectNet("c",c);
        flop.connectNet("ce",ce);
        flop.connectNet("clr",clr);
        flop.connectNet("q",getRipNet(q,i));


      }
 
    }

  }


  public static void main(String args[]) {

    // Passes a new register and the command-line arguments to TestChip.testXNF.
    TestChip.testXNF(new reg(), args);

  }

}
