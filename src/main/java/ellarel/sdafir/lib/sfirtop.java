/*
 * Builds the top level of a FIR filter netlist by choosing one of three implementation submodules
 * and passing its configuration through. The constructor registers hidden parameters and ports,
 * and setPortWidths sizes data and result from the width parameters. architectureBody reads
 * parameters and port nets into fields and decides the variant from symmetric, shortwide and the
 * tap count. It then instantiates and wires exactly one child. Coefficients reach the child
 * through check_coefs, which passes each value through ULUtils.range_check against the signed
 * range of coefwidth bits.
 */
package ellarel.sdafir.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulfuncs.ULUtils;

public class sfirtop extends HDLSim {

    int ipdatawidth;
    int opdatawidth;
    int numoftaps;
    int coefwidth;
    boolean cascade = false;
    boolean shortwide = false;
    boolean trimemptyroms = false;
    boolean symmetric = false;
    boolean antisymmetry = false;
    boolean signed = false;
    int[] coeficients = new int[1];
    Net data;
    Net nd;
    Net rfd;
    Net sinf;
    Net sinr;
    Net soutf;
    Net soutr;
    Net ck;
    Net result;
    Net rdy;
    int rloc_x;
    int rloc_y;
    StringBuffer setname = new StringBuffer();
    /**
     * Tap-count bands; the three are disjoint and together cover every int, so exactly one of them
     * is true after architectureBody sets them.
     */
    boolean upto_26_taps;
    boolean over_40_taps;
    boolean between_27_and_40_taps;
    /**
     * Selection flags: at most one is true, and exactly one is true once architectureBody has run.
     */
    boolean do_a;
    boolean do_b;
    boolean do_c;

    /**
     * Registers every parameter with a default and hides it from display; an exception from any
     * call prints its trace and skips the remaining registrations in the block.
     */
    public void addAllParams() {
        try {
            addParam("ipdatawidth", 0);
            setParamDisplayable("ipdatawidth", false);
            addParam("opdatawidth", 0);
            setParamDisplayable("opdatawidth", false);
            addParam("numoftaps", 0);
            setParamDisplayable("numoftaps", false);
            addParam("coefwidth", 0);
            setParamDisplayable("coefwidth", false);
            addParam("cascade", false);
            setParamDisplayable("cascade", false);
            addParam("shortwide", false);
            setParamDisplayable("shortwide", false);
            addParam("trimemptyroms", false);
            setParamDisplayable("trimemptyroms", false);
            addParam("symmetric", false);
            setParamDisplayable("symmetric", false);
            addParam("antisymmetry", false);
            setParamDisplayable("antisymmetry", false);
            addParam("signed", false);
            setParamDisplayable("signed", false);
            addParam("coeficients", new int[0]);
            setParamDisplayable("coeficients", false);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Parameters are registered first so that setPortWidths and architectureBody can query them.
     * data and result are the ports added with third argument 0, and they are the only ports whose
     * width setPortWidths later sets.
     */
    public sfirtop() {
        this.addAllParams();
        this.addPort("data", 0, 0);
        this.addPort("nd", 0, 1);
        this.addPort("rfd", 1, 1);
        this.addPort("sinf", 0, 1);
        this.addPort("sinr", 0, 1);
        this.addPort("soutf", 1, 1);
        this.addPort("soutr", 1, 1);
        this.addPort("ck", 0, 1);
        this.addPort("result", 1, 0);
        this.addPort("rdy", 1, 1);
    }

    /**
     * Width of data follows ipdatawidth and width of result follows opdatawidth; both rely on the
     * parameters registered in the constructor.
     */
    public void setPortWidths() {
        try {
            setPortWidth("data", getParamInt("ipdatawidth"));
            setPortWidth("result", getParamInt("opdatawidth"));
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public void architectureBody(String __xlText) {

        // If any lookup throws, the trace is printed and the later lookups are skipped, leaving
        // those fields at their previous values (cascade stays false, for example).
        try {
            ipdatawidth = getParamInt("ipdatawidth");
            opdatawidth = getParamInt("opdatawidth");
            numoftaps = getParamInt("numoftaps");
            coefwidth = getParamInt("coefwidth");
            cascade = getParamBoolean("cascade");
            shortwide = getParamBoolean("shortwide");
            trimemptyroms = getParamBoolean("trimemptyroms");
            symmetric = getParamBoolean("symmetric");
            antisymmetry = getParamBoolean("antisymmetry");
            signed = getParamBoolean("signed");
            coeficients = getParamIntArray("coeficients");
            data = getPortNet("data");
            nd = getPortNet("nd");
            rfd = getPortNet("rfd");
            sinf = getPortNet("sinf");
            sinr = getPortNet("sinr");
            soutf = getPortNet("soutf");
            soutr = getPortNet("soutr");
            ck = getPortNet("ck");
            result = getPortNet("result");
            rdy = getPortNet("rdy");
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        // The child is always placed at relative origin 0,0 and given the fixed set name HUSET.
        rloc_x = 0;
        rloc_y = 0;
        setname = new StringBuffer("HUSET");
        // The bands split the tap count after 26 and after 40: 20 taps falls in upto_26_taps, 30
        // in between_27_and_40_taps, and 41 in over_40_taps.
        upto_26_taps = (numoftaps < 27);
        over_40_taps = (numoftaps > 40);
        between_27_and_40_taps = (numoftaps > 26 && numoftaps < 41);
        // For a symmetric filter exactly one of do_a and do_b holds, and shortwide only matters in
        // the 27 to 40 band. For example, 30 symmetric taps with shortwide false give do_b and
        // sdafirsym2. A non-symmetric filter sets only do_c, so one child is built per call.
        do_a = (symmetric && (upto_26_taps || (between_27_and_40_taps && shortwide)));
        do_b = (symmetric && (over_40_taps || (between_27_and_40_taps && !shortwide)));
        do_c = !symmetric;

        if (do_a) {
            sdafirsym1 modname = new sdafirsym1();
            modname.setName("do_sdafirsym1_u0");
            try {
                modname.setParam("numoftaps", numoftaps);
                modname.setParam("ipdatawidth", ipdatawidth);
                modname.setParam("opdatawidth", opdatawidth);
                modname.setParam("coefwidth", coefwidth);
                modname.setParam("rloc_x", rloc_x);
                modname.setParam("rloc_y", rloc_y);
                modname.setParam("trimemptyroms", trimemptyroms);
                modname.setParam("antisymmetry", antisymmetry);
                modname.setParam("cascade", cascade);
                modname.setParam("signed", signed);
                modname.setParam("setname", setname.toString());
                // Coefficients are range-checked into a new array before being handed over under
                // the name coefdata.
                modname.setParam("coefdata", check_coefs(coeficients, coefwidth));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            // The child is added to this design first, and its ports are then connected to the
            // top-level nets of the same names.
            addHDLSim(modname);
            modname.connectNet("data", data);
            modname.connectNet("nd", nd);
            modname.connectNet("rfd", rfd);
            modname.connectNet("sinf", sinf);
            modname.connectNet("sinr", sinr);
            modname.connectNet("soutf", soutf);
            modname.connectNet("soutr", soutr);
            modname.connectNet("ck", ck);
            modname.connectNet("result", result);
            modname.connectNet("rdy", rdy);
        }
        if (do_b) {
            sdafirsym2 modname = new sdafirsym2();
            modname.setName("do_sdafirsym2_u1");
            try {
                modname.setParam("numoftaps", numoftaps);
                modname.setParam("ipdatawidth", ipdatawidth);
                modname.setParam("opdatawidth", opdatawidth);
                modname.setParam("coefwidth", coefwidth);
                modname.setParam("rloc_x", rloc_x);
                modname.setParam("rloc_y", rloc_y);
                modname.setParam("trimemptyroms", trimemptyroms);
                modname.setParam("cascade", cascade);
                modname.setParam("signed", signed);
                modname.setParam("antisymmetry", antisymmetry);
                modname.setParam("setname", setname.toString());
                modname.setParam("coefdata", check_coefs(coeficients, coefwidth));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            addHDLSim(modname);
            modname.connectNet("data", data);
            modname.connectNet("nd", nd);
            modname.connectNet("rfd", rfd);
            modname.connectNet("sinf", sinf);
            modname.connectNet("sinr", sinr);
            modname.connectNet("soutf", soutf);
            modname.connectNet("soutr", soutr);
            modname.connectNet("ck", ck);
            modname.connectNet("result", result);
            modname.connectNet("rdy", rdy);
        }
        // The non-symmetric variant receives no antisymmetry parameter, and sinr and soutr are not
        // connected to it.
        if (do_c) {
            sdafirasm1 modname = new sdafirasm1();
            modname.setName("do_sdafirasm1_u2");
            try {
                modname.setParam("numoftaps", numoftaps);
                modname.setParam("ipdatawidth", ipdatawidth);
                modname.setParam("opdatawidth", opdatawidth);
                modname.setParam("coefwidth", coefwidth);
                modname.setParam("rloc_x", rloc_x);
                modname.setParam("rloc_y", rloc_y);
                modname.setParam("trimemptyroms", trimemptyroms);
                modname.setParam("cascade", cascade);
                modname.setParam("signed", signed);
                modname.setParam("setname", setname.toString());
                modname.setParam("coefdata", check_coefs(coeficients, coefwidth));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            addHDLSim(modname);
            modname.connectNet("data", data);
            modname.connectNet("nd", nd);
            modname.connectNet("rfd", rfd);
            modname.connectNet("sinf", sinf);
            modname.connectNet("soutf", soutf);
            modname.connectNet("ck", ck);
            modname.connectNet("result", result);
            modname.connectNet("rdy", rdy);
        }
    }

    /**
     * Builds a default instance and passes it with the command-line arguments to TestChip.testXNF.
     */
    public static void main(String[] args) {
        sfirtop top = new sfirtop();
        TestChip.testXNF(top, args);
    }

    /**
     * Returns a new array of the same length, so an empty input gives an empty result, and the
     * caller's array is not written. The bounds are pow2(coefwidth - 1) - 1 and -pow2(coefwidth -
     * 1). If pow2 gives that power of two, coefwidth 8 yields -128 to 127.
     */
    static int[] check_coefs(int[] coefdata,
            int coefwidth) {
        int max_val;
        int min_val;
        int[] checked_data;

        max_val = ULUtils.pow2(coefwidth - 1) - 1;
        min_val = -ULUtils.pow2(coefwidth - 1);
        checked_data = new int[coefdata.length];
        for (int loop = 0; loop < coefdata.length; loop++) {
            checked_data[loop] = ULUtils.range_check(coefdata[loop],
                    min_val, max_val);
        }
        return checked_data;
    }
}
