package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;

/**
 * Functional code for a 1-bit flip-flop element, built from a single FDCE.
 */
public class oneff extends HDLSim {

    /**
     * Set from the parameters in architectureBody; these defaults remain if that lookup fails.
     */
    int rloc_x;
   int rloc_y;
   String huset = "";

   /** 
    * 1-bit input to place into the flip-flop. 
    */
   Net d;

   /** 
    * Clock input to this flip-flop element. 
    */
   Net c;

   /** 
    * Clock enable input for the flip-flop. 
    */
   Net ce;

   /** 
    * 1-bit Output of the flip-flop 
    */
   Net q;

  /**
   * All three parameters are hidden from the display and are copied onto the FDCE in
   * architectureBody.
   */
  public void addAllParams() {
    try {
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
    * Adds the parameters and the four ports.
    */
   public oneff() {
	   addAllParams();

      // Width 1 fixes every port here, which is why setPortWidths is empty. The second argument is
      // 1 only for q, the output.
      addPort("d", 0, 1);
      addPort("c", 0, 1);
      addPort("ce", 0, 1);
      addPort("q", 1, 1);

   }

   /**
    * All ports have a fixed width of 1.
    */
   public void setPortWidths() {
   }

   /**
    * Creates the FDCE at the relative location given by the parameters
    * and connects it to the ports.
    *
    * @param arch The architecture name.
    */
   public void architectureBody(String arch) {
      // On failure the trace is printed, and the FDCE is still built with the values read so far.
      try {
          rloc_x=getParamInt("rloc_x");
          rloc_y=getParamInt("rloc_y");
          huset=getParamString("huset");
         
          d = getPortNet("d");
          c = getPortNet("c");
          ce = getPortNet("ce");
          q = getPortNet("q");

      } catch (Exception e) {
         e.printStackTrace();
      }

        FDCE ff = new FDCE();
       ff.setName("ff");
       try {
           ff.setParam("rloc_x",rloc_x);
           ff.setParam("rloc_y",rloc_y);
           ff.setParam("x_or_y",1);
           ff.setParam("userpm",true);
           ff.setParam("huset",huset.toString());
           } catch (Exception e) {
               e.printStackTrace();
        }
       addHDLSim(ff);
       ff.connectNet("d",d);
       ff.connectNet("c",c);
       ff.connectNet("ce",ce);
       ff.connectNet("q",q);

   } // architectureBody


   /**
    * Builds the element with default parameters and passes the command-line arguments to
    * TestChip.testXNF.
    */
   public static void main(String[] args) {
      oneff sim = new oneff();
      TestChip.testXNF(sim, args);
   }
} // class
