package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.util.MessageManager;

/**
 * Widens bus a of in_width bits to s of out_width bits. It copies the low bits and fills the rest
 * with a's top bit or with ground. For example, in_width 4, out_width 6 and signed give s[5] =
 * s[4] = a[3].
 */
public class extend_sign extends HDLSim {

  //////////////////////////////////////////////////////////////////////////////
  //  addAllParams()
  //
  //  This method adds all of the parameters for the extend_sign model.
  //////////////////////////////////////////////////////////////////////////////
  public void addAllParams() {
    try {

      // The number of bits coming into the extend_sign.  There must be at least one bit.
      addParam("in_width", 8);
      setParamDisplayable("in_width", false);

      // The number of bits leaving the extend_sign.  under normal conditions,
      // this is greater than or equal to input width.
      addParam("out_width", 9);
      setParamDisplayable("out_width", false);

      // Whether or not to apply a signed extension of the input.
      addParam("signed", true);
      setParamDisplayable("signed", false);

    } catch (Exception e) { e.printStackTrace(); }
  }

  /////////////////////////////////////////////////////////////////////////////
  // Constructor
  //
  // Create the parameters, 
  // create the ports with default direction.
  /////////////////////////////////////////////////////////////////////////////
  public extend_sign() {
    addAllParams();

    addPort( "a", 0, 0);
    addPort( "s", 1, 0);

  }

  /////////////////////////////////////////////////////////////////////////////
  // setPortWidths()
  //
  // Set the widths of all the ports based on the parameter values.
  /////////////////////////////////////////////////////////////////////////////
  public void setPortWidths() {
    try {
      setPortWidth("a", getParamInt("in_width"));
      setPortWidth("s", getParamInt("out_width"));
    } catch (Exception e) { e.printStackTrace(); }
  }


  /////////////////////////////////////////////////////////////////////////////
  // checkParams()
  //
  // Checks for inconsistencies between multiple parameter values.
  /////////////////////////////////////////////////////////////////////////////

  public String checkParams() {
    String msg = super.checkParams();

    try {
      // Narrowing is rejected because the copy loop would index s past out_width. The detail goes
      // to the message manager, and returning a non-null " " marks the parameters invalid while
      // keeping any message from the superclass.
      if (getParamInt("in_width") > getParamInt("out_width")) {

        MessageManager.errorMsg(getHierName()+
                                ": The input bus width must be <= the output width.");
        if (msg == null) msg=" ";

      }

    } catch (Exception e) { msg = " "; }

    return msg;
  }

  /////////////////////////////////////////////////////////////////////////////
  // architectureBody()
  //
  // Fills in the circuit structure based on the parameter values.
  /////////////////////////////////////////////////////////////////////////////
  public void architectureBody(String language) {

    // Parameter Copies
    int in_width = 0;
    int out_width = 0;
    boolean is_signed = false;

    // Port Net Copies
    Net a = null;
    Net s = null;

    // Get parameter values.
    try {
      in_width = getParamInt("in_width");
      out_width = getParamInt("out_width");
      is_signed = getParamBoolean("signed");

      a = getPortNet("a");
      s = getPortNet("s");

    } catch (Exception e) { e.printStackTrace(); }

    // pass along a through s.
    for (int i = 0; i <= in_width-1; i++) {
      // When the widths are equal the extension loop below is empty, so s is a plain copy of a.
      equateNets(s, i, a, i);
    }

    // if results are signed, bitwise extend for positions up to out_width.
    for (int i = in_width; i <= out_width-1; i++) {

      // in_width-1 is the sign bit of a, which is why in_width must be at least 1.
      if (is_signed)
        equateNets(s, i, a, in_width-1);

      // otherwise unsigned, s more significant positions equal 0.
      if (!is_signed)
        equateNets( s, i, PowerNet.GND, 0);

    }
  } // end architectureBody()

  /////////////////////////////////////////////////////////////////////////////
  // main()
  //
  // Runs the XNF test for this model.
  /////////////////////////////////////////////////////////////////////////////
  public static void main(String[] args) { 
    // Command-line arguments are passed unchanged to the XNF test.
    TestChip.testXNF(new extend_sign(), args);  
  }

} // end class
