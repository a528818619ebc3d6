/*
 * Builds an equality comparator as a gate netlist, with two input buses a and b and a one-bit
 * output eq. The width parameter sets how wide a and b are, and parameter checking rejects any
 * width above 5. The architecture body places one XNOR gate per bit to produce per-bit match
 * signals, then combines them with a single AND gate sized to the width. For width 1 it connects
 * eq directly to the one match signal instead. The main method passes an instance and the
 * command-line arguments to a chip test routine.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.util.MessageManager;

public class comp extends HDLSim {

  public void addAllParams() {
    try {
      // The default width is 4, and the parameter is hidden from display.
      addParam("width",4);
      setParamDisplayable("width",false);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public comp() {
    addAllParams();
    // The ports a and b get their real width later in setPortWidths, which reads the width
    // parameter.
    addPort("a",0,0);
    addPort("b",0,0);
    addPort("eq",1,1);
  }

  public void setPortWidths() {
    try {
      setPortWidth("a",getParamInt("width"));
      setPortWidth("b",getParamInt("width"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public String checkParams() {
    String str = super.checkParams();
    try {
      // Widths 1 through 5 are the only ones that get wiring for the eq output in
      // architectureBody.
      if (getParamInt("width") > 5) {
	MessageManager.errorMsg(getHierName()+": The bitwidth must be <= 5.");
	// a non-null result marks the parameters as invalid
	if (str == null) str = " ";
      }
    } catch (Exception ex) {
      if (str == null) str = " ";
    }
    return str;
  }

  public void architectureBody(String body) {
    int width = 0;
    Net a = null,b = null,eq = null;
    try {
      // If this lookup throws, width stays 0 and no gates are added.
      width = getParamInt("width");
      a    = getPortNet("a");
      b    = getPortNet("b");
      eq   = getPortNet("eq");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // per-bit equality: xnor_o[i] = a[i] xnor b[i]
    Net xnor_o = addNet("xnor_o",width);
    for (int i=0; i < width; i++) {
      XNOR xnors = new XNOR();
      xnors.setName("xnors_"+i+"xnor_1");
      addHDLSim(xnors);
      xnors.connectNet("i0",getRipNet(a,i));
      xnors.connectNet("i1",getRipNet(b,i));
      xnors.connectNet("o",getRipNet(xnor_o,i));
    }
    // eq is the AND of all per-bit equality results
    int w = width;
    // For example, with width 3, match bits 0 to 2 feed the three-input AND w3_and_1, and its
    // output drives eq.
    if (w == 1) equateNets(eq,0,xnor_o,0);
    if (w == 2) {
      AND and2 = new AND();
      and2.setName("w2_and_1");
      addHDLSim(and2);
      and2.connectNet("i0",getRipNet(xnor_o,0));
      and2.connectNet("i1",getRipNet(xnor_o,1));
      and2.connectNet("o",eq);
    }
    if (w == 3) {
      AND and3 = new AND();
      and3.setName("w3_and_1");
      addHDLSim(and3);
      and3.connectNet("i0",getRipNet(xnor_o,0));
      and3.connectNet("i1",getRipNet(xnor_o,1));
      and3.connectNet("i2",getRipNet(xnor_o,2));
      and3.connectNet("o",eq);
    }
    if (w == 4) {
      AND and4 = new AND();
      and4.setName("w4_and_1");
      addHDLSim(and4);
      and4.connectNet("i0",getRipNet(xnor_o,0));
      and4.connectNet("i1",getRipNet(xnor_o,1));
      and4.connectNet("i2",getRipNet(xnor_o,2));
      and4.connectNet("i3",getRipNet(xnor_o,3));
      and4.connectNet("o",eq);
    }
    if (w == 5) {
      AND and5 = new AND();
      and5.setName("w5_and_1");
      addHDLSim(and5);
      and5.connectNet("i0",getRipNet(xnor_o,0));
      and5.connectNet("i1",getRipNet(xnor_o,1));
      and5.connectNet("i2",getRipNet(xnor_o,2));
      and5.connectNet("i3",getRipNet(xnor_o,3));
      and5.connectNet("i4",getRipNet(xnor_o,4));
      and5.connectNet("o",eq);
    }
  }

  public static void main(String[] argv) {
    TestChip.testXNF(new comp(),argv);
  }

}
