/*
 * Builds a structural delay of clk_delay clocks on a bus_width-bit bus by splitting the delay into
 * whole units of 17 clocks plus a remainder. architectureBody reads the parameters and ports, then
 * creates one intermediate net per unit. It chains one delay_element per bit and per unit from din
 * through those nets, then finishes with either a direct tie to dout or a level_1_delay for the
 * leftover clocks. A downcnt4bit drives the 4-bit address net that every element shares, and all
 * placements are offsets from rloc_x and rloc_y.
 */
package ellarel.delay.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.toolbox.lib.downcnt4bit;

/** Structural Model for Delay Blocks. 
* This block chains delay_element instances, one per bit and
* per delay unit of 17 clocks, and places them with RLOCs.
* A shared 4-bit down counter drives their address lines and
* a level_1_delay block adds the remaining clocks.
*/
public class delay extends HDLSim{

  boolean  userpm=false;
  int      bus_width,clk_delay,rloc_x,rloc_y;
  String   huset="";
  Net      din,clk,ce,dout;
  /**
   * Derived in architectureBody: the number of full 17-clock units, the leftover clocks, and the
   * row offset that places the counter past the element rows.
   */
  int      delay_unit;
  int      extra_delay;
  int      counter_loc;
  /**
   * One bus_width-wide net per unit; x[i] carries the output of unit i and feeds unit i+1.
   */
  Net[]    x;
  Net      addr; 


  /** adds all parameters and sets it not displayable
  */
  public void addAllParams(){
    try{
        // The defaults give a 5-bit bus and 4 clocks of delay, which is 0 units and 4 leftover
        // clocks, so only a level_1_delay fed from din is built.
        addParam("bus_width",5);
        setParamDisplayable("bus_width",false);

        addParam("clk_delay",4);
        setParamDisplayable("clk_delay",false);
       
        addParam("rloc_x",0);
        setParamDisplayable("rloc_x",false);

        addParam("rloc_y",0);
        setParamDisplayable("rloc_y",false);

        addParam("userpm",false);
        setParamDisplayable("userpm",false);

        addParam("huset","MOD");
        setParamDisplayable("huset",false);
    }catch(Exception e){e.printStackTrace();}
  }
  

 /** constructor for this class
 */
  public delay(){
     addAllParams();
     addPort("din",0,0);
     addPort("clk",0,1);
     addPort("ce",0,1);
     addPort("dout",1,0);
  }


  /** Sets the appropriate number of bits for the ports
   */
     public void setPortWidths(){
        try{
            setPortWidth("din",getParamInt("bus_width"));
            setPortWidth("dout",getParamInt("bus_width"));
        }catch(Exception e){e.printStackTrace();}
    }




    /** Creates the Simulation Model
    */
    public void architectureBody(String archName){

//io
  try{
    // If any read throws, the exception is printed and the remaining fields keep their earlier
    // values, so the build goes on with those.
    bus_width = getParamInt("bus_width");
    clk_delay = getParamInt("clk_delay");
    rloc_x = getParamInt("rloc_x");
    rloc_y = getParamInt("rloc_y");
    userpm = getParamBoolean("userpm");
    huset = getParamString("huset");
    din = getPortNet("din");
    clk = getPortNet("clk");
    ce = getPortNet("ce");
    dout = getPortNet("dout");
   }catch(Exception e){e.printStackTrace();}

//computations
  delay_unit = clk_delay / 17;
  // Example: clk_delay 40 gives delay_unit 2 and extra_delay 6, while clk_delay 17 gives 1 and 0.
  extra_delay = clk_delay % 17;
  // Two bits share each element row, so bus_width 5 uses rows 0 to 2 above rloc_y and the counter
  // lands on row 3, just past them.
  counter_loc = ( bus_width + 1 ) / 2;

//intermediate wire

//x0.. x(N-1)
  x =new Net[((delay_unit - 1)-0)+1];
  // With delay_unit 0 the array is empty and no intermediate net is created.
  for (int i=0;i<(delay_unit-1)-0+1;i++) {
    String xName = new String(new StringBuffer("x_")
                              .append(Integer.toString(i)).toString());
    x[i] = addNet(xName,(bus_width-1)-0+1);

  }
//addr
  addr = addNet("a",4);

//G1 : 4-bit down counter generating the shared address lines
if (delay_unit > 0) {
  // The counter is only built when there are delay elements to drive, though the addr net is
  // created in every case.
  downcnt4bit G1 = new downcnt4bit();
  G1.setName("g1_counter");
  try{
     // 15 is the largest value a 4-bit counter holds.
     G1.setParam("count_to",15);
     G1.setParam("rloc_x",rloc_x);
     G1.setParam("rloc_y",counter_loc+rloc_y);
     G1.setParam("huset",huset.toString());
  }catch(Exception e){e.printStackTrace();}
  addHDLSim(G1);
  G1.connectNet("e",ce);
  G1.connectNet("c",clk);
  G1.connectNet("qout",addr);
}
//G2 : The delay_unit;
  for (int i=delay_unit-1;i>=0;i--) {
    // Units are built from last to first, but every net already exists, so the creation order
    // changes no connection.
    for (int j=bus_width-1;j>=0;j--) {
      //One delay_element per bit; the first unit takes din, later ones the previous unit's output.
      if (i==0) {
        delay_element G2_0 = new delay_element();
        G2_0.setName(new StringBuffer("g2_").append(i).append("b1_").append(j).append("un0_")
                          .append("delay_unit0").toString());
         try{
             G2_0.setParam("rloc_x",rloc_x+i);
             // Each unit sits in its own column rloc_x+i; for bus_width 5, bit 4 goes to row 0,
             // bits 3 and 2 to row 1, bits 1 and 0 to row 2, and bel_index j%2 picks the slot
             // within the row.
             G2_0.setParam("rloc_y",rloc_y+(bus_width-1)/2-j/2);
             G2_0.setParam("bel_index",j%2);
             G2_0.setParam("userpm",userpm);
             G2_0.setParam("huset",huset.toString());
         }catch(Exception e){e.printStackTrace();}
         addHDLSim(G2_0);
         G2_0.connectNet("data_in",getRipNet(din,j));
         G2_0.connectNet("addr",addr);
         G2_0.connectNet("clk",clk);
         G2_0.connectNet("ce",ce);
         G2_0.connectNet("data_out",getRipNet(x[i],j));
      }
      if (i>0) {
        delay_element G2_1 = new delay_element();
        G2_1.setName(new StringBuffer("g2_").append(i).append("b1_").append(j).append("un1_")
                          .append("delay_unit1").toString());
        try{
             G2_1.setParam("rloc_x",rloc_x+i);
             G2_1.setParam("rloc_y",rloc_y+(bus_width-1)/2-j/2);
             G2_1.setParam("bel_index",j%2);
             G2_1.setParam("userpm",userpm);
             G2_1.setParam("huset",huset.toString());
        }catch(Exception e){e.printStackTrace();}
        addHDLSim(G2_1);
        // Unit i takes bit j of the previous unit's net, so the units' delays add up in series.
        G2_1.connectNet("data_in",getRipNet(x[i-1],j));
        G2_1.connectNet("addr",addr);
        G2_1.connectNet("clk",clk);
        G2_1.connectNet("ce",ce);
        G2_1.connectNet("data_out",getRipNet(x[i],j));
      }
    }
  }

//G4:the final level-if there is one 
  //link x(last_level) to dout
if ( extra_delay == 0 && delay_unit > 0 ) {
  // With no remainder, the last unit's net is tied bit by bit to dout.
  for (int i=0;i<= bus_width - 1;i++)
    equateNets(dout,i,x[delay_unit - 1],i);
}
if ( delay_unit > 0 && extra_delay > 0 ) {
  // The remainder block sits in the column after the last unit and takes that unit's output.
  level_1_delay g4 = new level_1_delay();
  g4.setName("g4_final_level");
  try{
     g4.setParam("rloc_x",rloc_x+delay_unit);
     g4.setParam("rloc_y",rloc_y);
     g4.setParam("bus_width",bus_width);
     g4.setParam("extra_delay",extra_delay);
     g4.setParam("userpm",userpm);
     g4.setParam("huset",huset.toString());
  }catch(Exception e){e.printStackTrace();}
  addHDLSim(g4);   
  g4.connectNet("din",x[delay_unit-1]);   
  g4.connectNet("clk",clk);
  g4.connectNet("ce",ce);
  g4.connectNet("dout",dout);
}

if ( delay_unit == 0 && extra_delay > 0 ) {
  // With no full unit, the remainder block takes din directly and sits at rloc_x itself.
  level_1_delay g5 = new level_1_delay();
  g5.setName("g5_final_level");
  try{
     g5.setParam("rloc_x",rloc_x+delay_unit);
     g5.setParam("rloc_y",rloc_y);
     g5.setParam("bus_width",bus_width);
     g5.setParam("extra_delay",extra_delay);
     g5.setParam("userpm",userpm);
     g5.setParam("huset",huset.toString());
  }catch(Exception e){e.printStackTrace();}
  addHDLSim(g5);   
  g5.connectNet("din",din);   
  g5.connectNet("clk",clk);
  g5.connectNet("ce",ce);
  g5.connectNet("dout",dout);
}
 }
   /** The Main Method */
    public static void main(String[] args) {
        TestChip.testXNF(new delay(), args);
    }
}
