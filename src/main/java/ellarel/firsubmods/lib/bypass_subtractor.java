/*
 * Builds a width-bit subtraction netlist in which only the upper width - growth bits of a and b
 * pass through a narrower subtractor instance. The low growth bits of b skip the subtractor and
 * are each delayed by one FDCE flip-flop clocked by ck. The constructor registers parameters and
 * ports, setPortWidths sizes a, b and q from width, and architectureBody reads the parameters,
 * slices the port nets, creates the instances and joins the two partial results onto q.
 */
package ellarel.firsubmods.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;

public class bypass_subtractor extends HDLSim {

    // Parameter Declarations
    int rloc_x;

    int rloc_y;

    int basefg;

    String huset = "";

    boolean usehuset = false;

    /**
     * Full bus width of a, b and q; the internal nets below are sized width - growth and growth,
     * so both differences must be non-negative for the slices to be valid.
     */
    int width;

    int growth;

    // Net Declarations

    Net minuendNet;

    Net subtrahendNet;

    Net resultNet;

    Net clockNet;

    // Undeclared
    int ungrown_subtractor_width;

    Net ungrown_a;

    Net upper_slice_b;

    Net lower_slice_b;

    Net regd_lower_slice_b;

    Net upper_slice_result;

    /**
     * Each parameter defaults to zero, empty or false and is hidden from display; an exception
     * stops the remaining registrations but is only printed.
     */
    public void addAllParams() {
        try {
            // parameters

            // rloc_x
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);

            // rloc_y
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);

            // basefg
            addParam("basefg", 0);
            setParamDisplayable("basefg", false);

            // huset
            addParam("huset", "");
            setParamDisplayable("huset", false);

            // usehuset
            addParam("usehuset", false);
            setParamDisplayable("usehuset", false);

            // width
            addParam("width", 0);
            setParamDisplayable("width", false);

            // growth
            addParam("growth", 0);
            setParamDisplayable("growth", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters must exist before architectureBody reads them; port widths are left at zero
     * here and set later from width in setPortWidths, which never sizes ck.
     */
    public bypass_subtractor() {
        // Add Parameters
        addAllParams();
        // Add Signals
        addPort("a", 0, 0);
        addPort("b", 0, 0);
        addPort("q", 1, 0);
        addPort("ck", 0, 1);
    }

    public void setPortWidths() {
        // Set Port Width
        try {
            setPortWidth("a", getParamInt("width"));
            setPortWidth("b", getParamInt("width"));
            setPortWidth("q", getParamInt("width"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If reading a parameter or port fails, the exception is printed and the build continues with
     * whatever the fields already held.
     */
    public void architectureBody(String name) {
        // Get Parameter Values
        try {
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            basefg = getParamInt("basefg");
            huset = getParamString("huset");
            usehuset = getParamBoolean("usehuset");
            width = getParamInt("width");
            growth = getParamInt("growth");

            // Get Net Objects
            minuendNet = getPortNet("a");
            subtrahendNet = getPortNet("b");
            resultNet = getPortNet("q");
            clockNet = getPortNet("ck");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dependent Parameters
        ungrown_subtractor_width = width - growth;

        // Undeclared
        ungrown_a = addNet("ungrown_a", width - 1 + 1 - growth);
        upper_slice_b = addNet("upper_slice_b", width - 1 + 1 - growth);
        lower_slice_b = addNet("lower_slice_b", growth - 1 + 1);
        regd_lower_slice_b = addNet("regd_lower_slice_b", growth - 1 + 1);
        upper_slice_result = addNet("upper_slice_result", width - 1 + 1
                - growth);

        // Create Signals
        equateBuses(ungrown_a, getRipNet(minuendNet, growth, width - 1));
        equateBuses(upper_slice_b, getRipNet(subtrahendNet, growth, width - 1));
        equateBuses(lower_slice_b, getRipNet(subtrahendNet, 0, growth - 1));

        // U0 - Module Instance
        subtractor _U0 = new subtractor();
        _U0.setName("U0");
        try {
            _U0.setParam("rloc_x", rloc_x);
            _U0.setParam("rloc_y", rloc_y);
            _U0.setParam("basefg", basefg);
            _U0.setParam("huset", huset.toString());
            _U0.setParam("usehuset", usehuset);
            _U0.setParam("width", ungrown_subtractor_width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(_U0);

        // Connect Ports
        _U0.connectNet("a", ungrown_a);
        _U0.connectNet("b", upper_slice_b);
        _U0.connectNet("q", upper_slice_result);
        _U0.connectNet("ck", clockNet);

        // One flip-flop per bypassed bit, counting down from growth - 1, so growth 0 creates none;
        // hcs alternates 1, 0, 1, 0 for iter 3 to 0 and is passed as x_or_y.
        for (int iter = growth - 1; iter >= 0; iter--) {
            int hcs = iter % 2;

            // reg_lower_slice_b - Module Instance
            FDCE _reg_lower_slice_b = new FDCE();
            // For iter 3 this gives the name reg_lower_slice_b_3b1_U1, so each flip-flop name is
            // distinct.
            _reg_lower_slice_b.setName(new StringBuffer().append(
                    "reg_lower_slice_b_").append(iter).append("b1_").append(
                    "U1").toString());
            try {
                _reg_lower_slice_b.setParam("rloc_x", rloc_x);
                _reg_lower_slice_b.setParam("rloc_y", rloc_y);
                _reg_lower_slice_b.setParam("x_or_y", hcs);
                _reg_lower_slice_b.setParam("userpm", false);
                _reg_lower_slice_b.setParam("huset", huset.toString());
                _reg_lower_slice_b.setParam("usehuset", usehuset);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addHDLSim(_reg_lower_slice_b);

            // Connect Ports
            _reg_lower_slice_b.connectNet("d", getRipNet(lower_slice_b, iter));
            _reg_lower_slice_b.connectNet("q", getRipNet(regd_lower_slice_b,
                    iter));
            _reg_lower_slice_b.connectNet("c", clockNet);

        }

        // HDLSim Concatenation Instantiation
        equateNets(resultNet, upper_slice_result, regd_lower_slice_b, false);
    }
/**
 * Builds a module with default parameters and passes it with the command-line arguments to
 * TestChip.testXNF.
 */
public static void main(String args[]) {
    TestChip.testXNF(new bypass_subtractor(), args);
}
}
