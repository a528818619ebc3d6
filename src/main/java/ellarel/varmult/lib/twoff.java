/*
 * Places a pair of FDCE flip-flops at one relative location, both clocked by c and gated by ce,
 * registering d0 into q0 and d1 into q1. The parent sets rloc_x, rloc_y, userpm and huset before
 * architectureBody runs. architectureBody copies these values to both flip-flops, which differ
 * only in x_or_y.
 */
package ellarel.varmult.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

public class twoff extends HDLSim {

  // Parameters
  boolean userpm=false;
  int rloc_x;
  int rloc_y;
  String huset = new String("");

  Net /* IN  */  d0;
  Net /* IN  */  d1;
  Net /* IN  */  c;
  Net /* IN  */ ce;

  Net /* OUT */ q0;
  Net /* OUT */ q1;

  public void addAllParams() {
    try {
      addParam("userpm", true);
      setParamDisplayable("userpm", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);      
      setParamDisplayable("rloc_y", false);
      addParam("huset", "MOD");      
      setParamDisplayable("huset", false);
    } catch(Exception exc) { exc.printStackTrace(); }
  }

  /**
   * Constructor */

  public twoff() {
    addAllParams();
    // All six ports are one bit wide, so setPortWidths has nothing to size.
    addPort("d0", 0, 1);
    addPort("d1", 0, 1);
    addPort("c", 0, 1);
  addPort("ce", 0, 1);
    addPort("q0",  1, 1);
    addPort("q1",  1, 1);
  }

  public void setPortWidths() { }

  /**
   * <p>Purpose: Create architecture of pair of d flip flops</p>
   *
   * <p>Creates the structure of the FDCE pair.</p>
   */

  public void architectureBody(String ab_name) {
    /* Obtain parameters */
    try{
      // A failure reading parameters or ports is printed, and both flip-flops are still built from
      // the current field values.
      userpm = getParamBoolean("userpm");
      rloc_x    = getParamInt("rloc_x");
      rloc_y    = getParamInt("rloc_y");
      huset     = getParamString("huset");
      d0       = getPortNet("d0");
      d1       = getPortNet("d1");
      c        = getPortNet("c");
      ce       = getPortNet("ce");
      q0       = getPortNet("q0");
      q1       = getPortNet("q1");
    }catch(Exception exc) { exc.printStackTrace(); }

    FDCE ff1 = new FDCE();

    ff1.setName("ff1");
    try {
      ff1.setParam("rloc_x",rloc_x);
      ff1.setParam("rloc_y",rloc_y);
      // ff1 and ff2 share rloc_x and rloc_y and are told apart only by x_or_y, 0 here and 1 for
      // ff2.
      ff1.setParam("x_or_y",0);
      ff1.setParam("userpm",userpm);
      ff1.setParam("huset", huset.toString());
    } catch(Exception exc) {exc.printStackTrace();};
    addHDLSim(ff1);

    ff1.connectNet("d",d0);
    ff1.connectNet("c",c);
    ff1.connectNet("ce",ce);

    ff1.connectNet("q",q0);
    FDCE ff2 = new FDCE();
    ff2.setName("ff2");
    try {
      ff2.setParam("rloc_x",rloc_x);
      ff2.setParam("rloc_y",rloc_y);
      ff2.setParam("x_or_y",1);
      ff2.setParam("userpm",userpm);
      ff2.setParam("huset", huset.toString());
    } catch(Exception exc) {exc.printStackTrace();};
    addHDLSim(ff2);
    ff2.connectNet("d",d1);
    ff2.connectNet("c",c);
    ff2.connectNet("ce",ce);
    ff2.connectNet("q",q1);

  }

  public static void main(String s[]) {
    // Runs TestChip.testXNF on a default-parameter pair with the command-line arguments.
    TestChip.testXNF(new twoff(), s);
  }
}
