/*
 * Registers an aw-bit A bus into int_a on a shared clock and clock enable, built from child
 * register instances placed relative to this element. The constructor adds hidden parameters and
 * ports, setPortWidths sizes both buses from aw, and architectureBody reads the parameters and
 * port nets before creating the children. Low bit pairs go into reg_02e instances stacked in one
 * column, and the top two bits go into the column to its left.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;

/**
 * Registers the A operand bus, two bits per reg_02e, placed at relative
 * locations. For an odd width one bit goes into a single FDCE.
 */
public class place_a_slot extends HDLSim {

    /**
     * Bus width, read from the aw parameter, that drives every bit index and row offset below.
     */
    int aw;
    /**
     * Column offset added to rloc_x; the top two bits are placed one column left of it.
     */
    int a_col;
    int b_unsign;
    int rloc_x;
    int rloc_y;
    String huset="";

   /**  
    * A operand input bus.
    */
   Net a;

   /**  
    * Clock input to the registers.
    */
   Net ck;

   /**  
    * Clock enable input for the registers.
    */
   Net ce;

   /**  
    * Registered A operand output bus.
    */
   Net int_a;
   /**
    * Local one-bit net tied to VCC in architectureBody.
    */
   Net pwr;

  public void addAllParams() {
    try {
      addParam("aw",8);
      setParamDisplayable("aw",false);

      addParam("a_col",0);
      setParamDisplayable("a_col",false);

      addParam("b_unsign",2);
      setParamDisplayable("b_unsign",false);

      addParam("rloc_x",0);
      setParamDisplayable("rloc_x",false);

      addParam("rloc_y",0);
      setParamDisplayable("rloc_y",false);

      addParam("huset", "MOD");
        setParamDisplayable("huset",false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

   /**
    * Default constructor.
    */
   public place_a_slot() {
	   addAllParams();

      // Declared with width 0; setPortWidths later sets it to aw.
      addPort("a", 0, 0); //Bus
      addPort("ck", 0, 1);
      addPort("ce", 0, 1);
      addPort("int_a", 1, 0); //Bus
   }

   /**
    * Sets the width of both buses to the aw parameter.
    */
   public void setPortWidths() {
      try {
         setPortWidth("a", getParamInt("aw"));
         setPortWidth("int_a", getParamInt("aw"));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Creates the registers for the A operand at the relative locations
    * given by the parameters and connects them to the bus bits.
    *
    * @param arch The architecture name.
    */
   public void architectureBody(String arch) {
      // If a read fails, the trace is printed and the remaining fields keep their earlier values.
      try {
         aw =getParamInt("aw");
         a_col =getParamInt("a_col");
         b_unsign =getParamInt("b_unsign");
         rloc_x=getParamInt("rloc_x");
         rloc_y=getParamInt("rloc_y");
         huset=getParamString("huset");

         a = getPortNet("a");
         ck = getPortNet("ck");
         ce = getPortNet("ce");
         int_a = getPortNet("int_a");

      } catch (Exception e) {
        e.printStackTrace();
      }

          pwr = addNet("pwr",1);
          equateBuses(pwr, PowerNet.VCC);

          // Pairs bits 0 to 1, 2 to 3 and so on; for aw=8 the bound (8-2)/2=3 covers bits 0
          // through 5, leaving bits 6 and 7 for the block below.
          for(int i=1;i<=(aw-2)/2;i++){
            reg_02e slot_a_reg2=new reg_02e();
            slot_a_reg2.setName(new StringBuffer("slot_a_").append(i).
                              append("reg2_a0").toString());
            try {
                slot_a_reg2.setParam("rloc_x",rloc_x+a_col);
                // Rows fall as i grows: for aw=8, i=1,2,3 give rows 5, 3 and 1 above rloc_y.
                slot_a_reg2.setParam("rloc_y",rloc_y+(aw-2*i-1));
                slot_a_reg2.setParam("userpm",true);
                slot_a_reg2.setParam("huset",huset.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
          this.addHDLSim(slot_a_reg2);
          slot_a_reg2.connectNet("d0",getRipNet(a,i*2-2));
          slot_a_reg2.connectNet("d1",getRipNet(a,i*2-1));
          slot_a_reg2.connectNet("c",ck);
          slot_a_reg2.connectNet("ce",ce);
          slot_a_reg2.connectNet("q0",getRipNet(int_a,i*2-2));
          slot_a_reg2.connectNet("q1",getRipNet(int_a,i*2-1));
          }

        // Odd widths leave three top bits; for aw=7 the loop covers bits 0 to 3, the FDCE takes
        // bit 4 and a reg_02e takes bits 5 and 6.
        if((aw-2)%2>0){
          FDCE odd_a_fdce=new FDCE();
          odd_a_fdce.setName("odd_a_fdce_a0");
          try {
             odd_a_fdce.setParam("rloc_x",rloc_x+a_col);
             // Shares row 1 with the top pair, but sits in column a_col instead of a_col-1.
             odd_a_fdce.setParam("rloc_y",rloc_y+1);
             odd_a_fdce.setParam("userpm",true);
             odd_a_fdce.setParam("huset",huset.toString());
          } catch (Exception e) {
             e.printStackTrace();
          }
          this.addHDLSim(odd_a_fdce);
          odd_a_fdce.connectNet("d",getRipNet(a,aw-3));
          odd_a_fdce.connectNet("c",ck);
          odd_a_fdce.connectNet("ce",ce);
          odd_a_fdce.connectNet("q",getRipNet(int_a,aw-3));

          reg_02e odd_a_reg2=new reg_02e();
          odd_a_reg2.setName("odd_a_reg2_a1");
          try {
            odd_a_reg2.setParam("rloc_x",rloc_x+a_col-1);
            odd_a_reg2.setParam("rloc_y",rloc_y+1);
            odd_a_reg2.setParam("userpm",true);
            odd_a_reg2.setParam("huset",huset.toString());
          } catch (Exception e) {
             e.printStackTrace();
          }
          this.addHDLSim(odd_a_reg2);
          odd_a_reg2.connectNet("d0",getRipNet(a,aw-2));
          odd_a_reg2.connectNet("d1",getRipNet(a,aw-1));
          odd_a_reg2.connectNet("c",ck);
          odd_a_reg2.connectNet("ce",ce);
          odd_a_reg2.connectNet("q0",getRipNet(int_a,aw-2));
          odd_a_reg2.connectNet("q1",getRipNet(int_a,aw-1));
        }
        // For aw=1, (aw-2)%2 is -1 in Java, so neither branch runs and no register is created.
        if((aw-2)%2 == 0){
          reg_02e even_a_reg2=new reg_02e();
          even_a_reg2.setName("even_a_reg2_a2");
          try {
            // For aw=8 this pair holds bits 6 and 7, on the same row as the loop's last pair but
            // one column to its left.
            even_a_reg2.setParam("rloc_x",rloc_x+(a_col-1));
            even_a_reg2.setParam("rloc_y",rloc_y+1);
            even_a_reg2.setParam("userpm",true);
            even_a_reg2.setParam("huset",huset.toString());
          } catch (Exception e) {
            e.printStackTrace();
          }
          this.addHDLSim(even_a_reg2);
          even_a_reg2.connectNet("d0",getRipNet(a,aw-2));
          even_a_reg2.connectNet("d1",getRipNet(a,aw-1));
          even_a_reg2.connectNet("c",ck);
          even_a_reg2.connectNet("ce",ce);
          even_a_reg2.connectNet("q0",getRipNet(int_a,aw-2));
          even_a_reg2.connectNet("q1",getRipNet(int_a,aw-1));
        }
   } // architectureBody


   /**
    * Builds the element with default parameters and passes it with the arguments to
    * TestChip.testXNF.
    */
   public static void main(String[] args) {
      place_a_slot sim = new place_a_slot();
      TestChip.testXNF(sim, args);
   }

} // class
