/*
 * Builds a pipelined integer square-root circuit from reg, submux and subnomux instances, taking
 * two dividend bits per stage and adding one bit to the partial root. The constructor adds hidden
 * parameters and the din, c, ce and dout ports, and setPortWidths sizes din and dout.
 * architectureBody registers din into dividend[0]. Each stage i then sets the top bits of
 * dividend[i-1] against a trial value built from result[i-1], drives borrows bit i, writes
 * remainder bits into dividend[i] and shifts the borrow into result[i]. result[outwidth] finally
 * drives dout.
 */
package ellarel.sqrt.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;

/**
 * A generator class: instance fields are filled from parameters and ports by architectureBody and
 * then used to size and wire the stages it creates.
 */
public class sqroot extends HDLSim {

    int inwidth;

    int outwidth;

    int rloc_x;

    int rloc_y;

    String huset = "";

    Net din;

    Net c;

    Net ce;

    Net dout;

    /**
     * Input width rounded up to an even number, so bits can be taken in pairs; inwidth 15 gives
     * 7*2 + 1*2 = 16, and inwidth 16 gives 16.
     */
    int w;

    /**
     * Bit index just above the top input pair in every dividend net; stage i takes its pair at
     * dw-2i and dw-2i+1.
     */
    int dw;

    /**
     * One net per pipeline boundary, indexed 0 to outwidth: index 0 holds the registered input and
     * index i holds what stage i hands to stage i+1.
     */
    Net[] dividend;

    /**
     * result[i] carries the i-bit partial root after stage i, with the newest bit at position 0;
     * index 0 is sized but no stage drives it.
     */
    Net[] result;

    /**
     * Indexed by stage number 1 to outwidth, which is why its width is outwidth+1 and bit 0 is
     * left out.
     */
    Net borrows;


    /**
     * Each parameter is hidden from display, and any exception is printed and swallowed, so a
     * failed call leaves the later parameters unadded.
     */
    public void addAllParams() {
        try {
            addParam("inwidth", 16);
            setParamDisplayable("inwidth", false);
            // The default is computed once here from the inwidth value at this point, 16, giving
            // (16+1)/2 = 8; the root of an n-bit number needs ceil(n/2) bits.
            addParam("outwidth", (getParamInt("inwidth") + 1) / 2);
            setParamDisplayable("outwidth", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parameters must exist before the ports, because setPortWidths and architectureBody read them
     * by name.
     */
    public sqroot() {
        super();
        addAllParams();
        // c and ce are declared with the same argument values, and dout differs from din only in
        // the second argument.
        this.addPort("din", 0, 0);
        this.addPort("c", 0, 1);
        this.addPort("ce", 0, 1);
        this.addPort("dout", 1, 0);

    }


    /**
     * Exceptions from a missing parameter are printed, and that port keeps whatever width it had
     * before.
     */
    public void setPortWidths() {
        try {
            this.setPortWidth("din", getParamInt("inwidth"));
            this.setPortWidth("dout", getParamInt("outwidth"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads parameters and ports into fields, derives w and dw, creates every internal net, then
     * builds the input register and one stage per root bit, with a dividend delay register after
     * every stage below w/2. The fixed order matters: stage i rips dividend[i-1] and result[i-1],
     * so all those nets must exist before the loop starts.
     */
    public void architectureBody(String title) {
        try {
            // Inside one try block, an exception here stops the remaining reads, and the later
            // fields keep their previous values while generation carries on with them.
            inwidth = getParamInt("inwidth");
            outwidth = getParamInt("outwidth");
            rloc_x = getParamInt("rloc_x");
            rloc_y = getParamInt("rloc_y");
            huset = getParamString("huset");
            din = getPortNet("din");
            c = getPortNet("c");
            ce = getPortNet("ce");
            dout = getPortNet("dout");
        } catch (Exception e) {
            e.printStackTrace();
        }
// My arch body starts here
// Generate the necaseary internal nets

        w = (inwidth / 2) * 2 + (inwidth % 2) * 2;
        // dw equals w unless outwidth is larger. Every dividend net is at least dw+1 bits wide.
        dw = (w > outwidth) ? w : outwidth;

        // Add the dividend nets
        dividend = new Net[outwidth + 1];

        for (int i = 0; i < outwidth + 1; i++) {
            String temp = new String("dividend_" + Integer.toString(i));
            // With dw = w this is w+1 bits, 17 for inwidth 16. When outwidth exceeds w, the
            // extended stages reach bit dw-w+outwidth, and the max keeps that index inside the
            // net.
            dividend[i] = this.addNet(temp, max(dw, dw - w + outwidth) + 1);
        }

        result = new Net[outwidth + 1];

        for (int i = 0; i < outwidth + 1; i++) {
            String temp = new String("result_" + Integer.toString(i));
            // Every partial root gets the full outwidth bits, even though stage i drives only bits
            // 0 to i-1.
            result[i] = this.addNet(temp, (outwidth - 1) + 1);
        }

        // A single net shared by all stages, one borrow bit per stage.
        borrows = this.addNet("borrows", outwidth + 1);

        // Create the input register
        reg inreg = new reg();
        // Placed one row above rloc_y, with topalign off, unlike the per-stage result registers.
        inreg.setName("inreg");
        try {
            inreg.setParam("width", inwidth);
            inreg.setParam("huset", huset.toString());
            inreg.setParam("topalign", false);
            inreg.setParam("rloc_x", rloc_x);
            inreg.setParam("rloc_y", rloc_y + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.addHDLSim(inreg);

        inreg.connectNet("d", din);
        inreg.connectNet("c", c);
        inreg.connectNet("ce", ce);
        inreg.connectNet("clr", PowerNet.GND);
        // Right-aligns the input in dividend[0]: inwidth 16, dw 16 gives bits 0..15, and inwidth
        // 15, w 16, dw 16 gives bits 15-15... that is 16-15-1 = 0 up to 16-1-1 = 14.
        inreg.connectNet("q", this.getRipNet(dividend[0],
                dw - inwidth - (inwidth % 2), dw - (inwidth % 2) - 1));

        if (w > inwidth) {
            // For odd inwidth, bit dw-1 of dividend[0] is still free after the input is placed, so
            // it is tied low; inwidth 15 grounds bit 15, which makes the top pair a leading zero
            // plus the input's top bit.
            this.equateNets(dividend[0], dw - 1 , PowerNet.GND, 0);
        }

        // Generate for i loop
        for (int i = 1; i<=outwidth; i++) {
            // The first stage has no partial root yet, so its trial value is the constant 1 and
            // its result register is a single bit.
            if (i==1) {
                // Generate the 1st stage decide_and_shift block
                submux pipeline_special = new submux();
                pipeline_special.setName("pipeline_" + i + "special_" +
                        "stage");
                try {
                    pipeline_special.setParam("width", 2);
                    pipeline_special.setParam("huset", huset.toString());
                    pipeline_special.setParam("rloc_x", rloc_x + 1);
                    pipeline_special.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_special);
                Net pipeline_special_B =
                        this.addNet(pipeline_special.getName() + "_tmp_b", 2);
                // Builds the 2-bit constant b = 01, with bit 0 high and bit 1 low.
                this.equateNets(pipeline_special_B, 0, PowerNet.VCC, 0);
                this.equateNets(pipeline_special_B, 1, PowerNet.GND, 0);
                // a and s both use the top input pair, bits dw-2 and dw-1, so the first remainder
                // overwrites that pair in dividend[1].
                pipeline_special.connectNet("a",
                        this.getRipNet(dividend[i-1], dw - 2, dw - 1));
                pipeline_special.connectNet("b", pipeline_special_B);
                pipeline_special.connectNet("c", c);
                pipeline_special.connectNet("ce", ce);
                pipeline_special.connectNet("brow",
                        this.getRipNet(borrows, i));
                pipeline_special.connectNet("s",
                        this.getRipNet(dividend[i], dw - 2, dw - 1));

                // Generate the 1st stage last_result
                reg last_result = new reg();
                last_result.setName("pipeline_" + i + "special_" +
                        "register_result");
                try {
                    last_result.setParam("width", i);
                    last_result.setParam("huset", huset.toString());
                    last_result.setParam("topalign", true);
                    last_result.setParam("rloc_x", rloc_x + i);
                    last_result.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(last_result);
                // The borrow alone becomes result[1] bit 0.
                last_result.connectNet("d", this.getRipNet(borrows, i));
                last_result.connectNet("c", c);
                last_result.connectNet("ce", ce);
                last_result.connectNet("clr", PowerNet.GND);
                last_result.connectNet("q",
                        this.getRipNet(result[i], 0, i - 1));
            } // end of 1st stage creation

            // Taken for stages 2 up to w/2 that are not the last stage; in all of them the pair
            // being consumed still comes from the input bits.
            if (i > 1 && i <= (w / 2) && i < outwidth) {
                // pipeline_general decide_and_shift
                submux pipeline_general = new submux();
                pipeline_general.setName("pipeline_" + i + "general_" +
                        "stage");
                try {
                    pipeline_general.setParam("width", i + 2);
                    pipeline_general.setParam("huset", huset.toString());
                    pipeline_general.setParam("rloc_x", rloc_x + i);
                    pipeline_general.setParam("rloc_y", rloc_y + (i - 1) / 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_general);
                Net pipeline_general_B =
                        this.addNet(pipeline_general.getName() + "_tmp_b",
                                i + 2);
                // b is i+2 bits laid out as low, result[i-1], low, high from top to bottom, which
                // is the previous root shifted left two places plus 1. With i=3 and root 10, b = 0
                // 10 0 1.
                this.equateNets(pipeline_general_B, i + 1, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_general_B, 2, i),
                        this.getRipNet(result[i-1], 0, i-2));
                this.equateNets(pipeline_general_B, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_general_B, 0, PowerNet.VCC, 0);
                // a spans dw-2i to dw-i+1, i+2 bits: the new pair plus the previous remainder bits
                // above it. For dw 16 and i 3 that is bits 10..14.
                pipeline_general.connectNet("a",
                        this.getRipNet(dividend[i-1],
                                dw-(i*2), dw-(i*2)+i + 1));
                pipeline_general.connectNet("b", pipeline_general_B);
                pipeline_general.connectNet("c", c);
                pipeline_general.connectNet("ce", ce);
                pipeline_general.connectNet("brow",
                        this.getRipNet(borrows, i));
                pipeline_general.connectNet("s",
                        this.getRipNet(dividend[i],
                                dw-(i*2), dw-(i*2)+i + 1));

                // Generate the general last_result
                reg general_result = new reg();
                general_result.setName("pipeline_" + i + "general_" +
                        "register_result");
                try {
                    general_result.setParam("width", i);
                    general_result.setParam("huset", huset.toString());
                    general_result.setParam("topalign", true);
                    general_result.setParam("rloc_x", rloc_x + i);
                    general_result.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(general_result);
                Net general_result_D =
                        this.addNet(pipeline_general.getName() + "_tmp_d",
                                i);
                this.equateNets(general_result_D, 0,
                        this.getRipNet(borrows, i), 0);
                // Shifts the previous root up by one and puts this stage's borrow in bit 0, so
                // result[i] keeps the newest root bit lowest.
                this.equateNets(this.getRipNet(general_result_D, 1, i-1),
                        this.getRipNet(result[i-1], 0, i-2));
                general_result.connectNet("d", general_result_D);
                general_result.connectNet("c", c);
                general_result.connectNet("ce", ce);
                general_result.connectNet("clr", PowerNet.GND);
                general_result.connectNet("q",
                        this.getRipNet(result[i], 0, i - 1));
            } // end of pipeline_general decide_and_shift

            // The last stage while input bits remain uses subnomux, which gets no clock, enable or
            // s net, because only the final borrow is needed.
            if (i > 1 && i <= (w / 2) && i == outwidth) {
                // pipeline_general_last decide_and_shift stage
                subnomux pipeline_general_last = new subnomux();
                pipeline_general_last.setName("pipeline_" + i + "general_last_" +
                        "stage");
                try {
                    pipeline_general_last.setParam("width", i + 2);
                    pipeline_general_last.setParam("huset", huset.toString());
                    pipeline_general_last.setParam("rloc_x", rloc_x + i);
                    pipeline_general_last.setParam("rloc_y", rloc_y + (i - 1) / 2 - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_general_last);
                Net pipeline_general_last_B =
                        this.addNet(pipeline_general_last.getName() + "_tmp_b",
                                i + 2);
                this.equateNets(pipeline_general_last_B, i + 1, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_general_last_B, 2, i),
                        this.getRipNet(result[i-1], 0, i-2));
                this.equateNets(pipeline_general_last_B, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_general_last_B, 0, PowerNet.VCC, 0);
                pipeline_general_last.connectNet("a",
                        this.getRipNet(dividend[i-1],
                                dw-(i*2), dw-(i*2)+i + 1));
                pipeline_general_last.connectNet("b", pipeline_general_last_B);
                // No remainder is written, since no later stage reads dividend[outwidth].
                pipeline_general_last.connectNet("brow",
                        this.getRipNet(borrows, i));

                // Generate the last last_result
                reg last_result = new reg();
                last_result.setName("pipeline_" + i + "general_last_" +
                        "register_result");
                try {
                    last_result.setParam("width", i);
                    last_result.setParam("huset", huset.toString());
                    last_result.setParam("topalign", true);
                    last_result.setParam("rloc_x", rloc_x + i);
                    last_result.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(last_result);
                Net general_last_result_D =
                        this.addNet(pipeline_general_last.getName() + "_tmp_d",
                                i);
                this.equateNets(general_last_result_D, 0,
                        this.getRipNet(borrows, i), 0);
                this.equateNets(this.getRipNet(general_last_result_D, 1, i-1),
                        this.getRipNet(result[i-1], 0, i-2));
                last_result.connectNet("d", general_last_result_D);
                last_result.connectNet("c", c);
                last_result.connectNet("ce", ce);
                last_result.connectNet("clr", PowerNet.GND);
                last_result.connectNet("q",
                        this.getRipNet(result[i], 0, i - 1));
            } // end of pipeline_general_last decide_and_shift

            // Only reached when outwidth is above w/2, so all input pairs are used up and each
            // further stage brings in a pair of zeros.
            if (i > (w / 2) && i < outwidth) {
                //pipeline_extended decide_and_shift stage
                submux pipeline_extended = new submux();
                pipeline_extended.setName("pipeline_" + i + "extended_" +
                        "stage");
                try {
                    pipeline_extended.setParam("width", i + 2);
                    pipeline_extended.setParam("huset", huset.toString());
                    pipeline_extended.setParam("rloc_x", rloc_x + i);
                    pipeline_extended.setParam("rloc_y", rloc_y + (i - 1) / 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_extended);
                Net pipeline_extended_A =
                        this.addNet(pipeline_extended.getName() + "_tmp_a",
                                i + 2);
                // a is the previous remainder, dividend[i-1] bits dw-w to dw-w+i-1, moved up two
                // places with the two low bits tied to ground, which multiplies it by 4.
                this.equateNets(pipeline_extended_A, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_extended_A, 0, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_extended_A, 2, i + 1),
                        this.getRipNet(dividend[i-1],
                                dw-(w), dw-(w)+i - 1));
                Net pipeline_extended_B =
                        this.addNet(pipeline_extended.getName() + "_tmp_b",
                                i + 2);
                this.equateNets(pipeline_extended_B, i + 1, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_extended_B, 2, i),
                        this.getRipNet(result[i-1], 0, i-2));
                this.equateNets(pipeline_extended_B, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_extended_B, 0, PowerNet.VCC, 0);

                pipeline_extended.connectNet("a", pipeline_extended_A);
                pipeline_extended.connectNet("b", pipeline_extended_B);
                pipeline_extended.connectNet("c", c);
                pipeline_extended.connectNet("ce", ce);
                pipeline_extended.connectNet("brow",
                        this.getRipNet(borrows, i));
                // The new remainder fills bits dw-w to dw-w+i+1 of dividend[i], exactly the i bits
                // that the next extended stage rips and moves up two places.
                pipeline_extended.connectNet("s",
                        this.getRipNet(dividend[i], (dw-(w)),
                                (dw-(w)) + i + 1));

                // Generate the extended_result
                reg extended_result = new reg();
                extended_result.setName("pipeline_" + i + "extended_" +
                        "register_result");
                try {
                    extended_result.setParam("width", i);
                    extended_result.setParam("huset", huset.toString());
                    extended_result.setParam("topalign", true);
                    extended_result.setParam("rloc_x", rloc_x + i);
                    extended_result.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(extended_result);
                Net extended_result_D =
                        this.addNet(pipeline_extended.getName() + "_tmp_d",
                                i);
                this.equateNets(extended_result_D, 0,
                        this.getRipNet(borrows, i), 0);
                this.equateNets(this.getRipNet(extended_result_D, 1, i-1),
                        this.getRipNet(result[i-1], 0, i-2));


                extended_result.connectNet("d", extended_result_D);
                extended_result.connectNet("c", c);
                extended_result.connectNet("ce", ce);
                extended_result.connectNet("clr", PowerNet.GND);
                extended_result.connectNet("q",
                        this.getRipNet(result[i], 0, i - 1));
            } // end of pipeline_extended decide_and_shift

            // Final stage past the input bits: the same zero-pair a and trial b as the extended
            // stage, but on a subnomux that gives only the borrow.
            if (i > (w / 2) &&  i == outwidth) {
                //pipeline_extended_last decide_and shift stage
                subnomux pipeline_extended_last = new subnomux();
                pipeline_extended_last.setName("pipeline_" + i + "extended_last_" +
                        "stage");
                try {
                    pipeline_extended_last.setParam("width", i + 2);

                    pipeline_extended_last.setParam("huset", huset.toString());
                    pipeline_extended_last.setParam("rloc_x", rloc_x + i);
                    pipeline_extended_last.setParam("rloc_y", rloc_y + (i - 1) / 2 - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_extended_last);
                Net pipeline_extended_last_A =
                        this.addNet(pipeline_extended_last.getName() + "_tmp_a",
                                i + 2);
                this.equateNets(pipeline_extended_last_A, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_extended_last_A, 0, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_extended_last_A, 2, i + 1),
                        this.getRipNet(dividend[i-1],
                                dw-(w), dw-(w)+i - 1));
                Net pipeline_extended_last_B =
                        this.addNet(pipeline_extended_last.getName() + "_tmp_b",
                                i + 2);
                this.equateNets(pipeline_extended_last_B, i + 1, PowerNet.GND, 0);
                this.equateNets(this.getRipNet(pipeline_extended_last_B, 2, i),
                        this.getRipNet(result[i-1], 0, i-2));
                this.equateNets(pipeline_extended_last_B, 1, PowerNet.GND, 0);
                this.equateNets(pipeline_extended_last_B, 0, PowerNet.VCC, 0);

                pipeline_extended_last.connectNet("a", pipeline_extended_last_A);
                pipeline_extended_last.connectNet("b", pipeline_extended_last_B);
                pipeline_extended_last.connectNet("brow",
                        this.getRipNet(borrows, i));

                // Generate extended_last_result
                reg extended_result = new reg();
                extended_result.setName("pipeline_" + i + "extended_last_" +
                        "register_result");
                try {
                    extended_result.setParam("width", i);
                    extended_result.setParam("huset", huset.toString());
                    extended_result.setParam("topalign", true);
                    extended_result.setParam("rloc_x", rloc_x + i);
                    extended_result.setParam("rloc_y", rloc_y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(extended_result);
                Net extended_last_result_D =
                        this.addNet(pipeline_extended_last.getName() + "_tmp_d",
                                i);
                this.equateNets(extended_last_result_D, 0,
                        this.getRipNet(borrows, i), 0);
                this.equateNets(this.getRipNet(extended_last_result_D, 1, i-1),
                        this.getRipNet(result[i-1], 0, i-2));

                extended_result.connectNet("d", extended_last_result_D);
                extended_result.connectNet("c", c);
                extended_result.connectNet("ce", ce);
                extended_result.connectNet("clr", PowerNet.GND);
                extended_result.connectNet("q",
                        this.getRipNet(result[i], 0, i - 1));
            } // end of pipeline_extended_last decide_and shift

            // Delays the dividend bits no stage has used yet, so they reach stage i+1 in step with
            // the remainder; at i = w/2 none are left.
            if (i < w / 2) {
                // pipeline_reg_input for the dividend
                reg pipeline_reg_input = new reg();
                pipeline_reg_input.setName("pipeline_" + i + "reg_input_" +
                        "pad_div");
                try {
                    pipeline_reg_input.setParam("width", w - (i * 2));
                    pipeline_reg_input.setParam("huset", huset.toString());
                    pipeline_reg_input.setParam("rloc_x", rloc_x + i);
                    pipeline_reg_input.setParam("rloc_y", rloc_y + i + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(pipeline_reg_input);
                // Bits dw-w to dw-2i-1, which is w-2i bits; for w 16, dw 16 and i 1 that is bits
                // 0..13, and for i 7 it is bits 0..1.
                pipeline_reg_input.connectNet("d",
                        this.getRipNet(dividend[i-1],
                                dw-(w), dw-(i*2) - 1));
                pipeline_reg_input.connectNet("c", c);
                pipeline_reg_input.connectNet("ce", ce);
                pipeline_reg_input.connectNet("clr", PowerNet.GND);
                pipeline_reg_input.connectNet("q",
                        this.getRipNet(dividend[i], dw-(w), dw-(i*2) - 1));
            } // end if pipeline_reg_input

        } // end of for i loop
// result, finally connecting out
        this.equateBuses(dout,
                this.getRipNet(result[outwidth], 0, outwidth - 1));

    }

    /**
     * Hands a new instance with its default parameters, together with the command-line arguments,
     * to TestChip.testXNF.
     */
    public static void main(String[] args) {
        TestChip.testXNF(new sqroot(), args);
    }
/**
 * Used to size the dividend nets; on equal arguments it returns b, which is the same value.
 */
static int max(int a, int b){return a>b?a:b;}
}
