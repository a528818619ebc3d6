package ellarel.pdafir.lib;

import java.util.Vector;

import ellarel.firsubmods.lib.adder;
import ellarel.firsubmods.lib.bypass_adder;
import ellarel.firsubmods.lib.slut16;
import ellarel.firsubmods.lib.slut2;
import ellarel.firsubmods.lib.slut32;
import ellarel.firsubmods.lib.slut4;
import ellarel.firsubmods.lib.slut8;
import ellarel.firsubmods.lib.subtractor;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.util.MessageManager;

/**
 * Fully parallel distributed-arithmetic FIR filter. Every clock one sample enters the tap delay
 * line. A symmetric (or antisymmetric) filter pre-adds (pre-subtracts) the taps that share a
 * coefficient. Bit b of every (pre-added) tap addresses the lookup tables of each coefficient
 * bank, which hold the sums of the coefficients the address selects; the tables of bit b form
 * leaf b of an adder tree that shifts each level by the leaves' bit weights, subtracting the most
 * significant leaf when the taps are signed. Every stage is registered, and the top of the result
 * is registered onto data_out. With cascade the second half of the delay line comes in on c_m_i;
 * c_d_o and c_m_o put out the ends of the two halves.
 */
public class pdafir extends HDLSim {
    int number_of_taps;
    int number_of_input_data_bits;
    int number_of_output_data_bits;
    int number_of_coeficient_bits;
    int[] coeficients = new int[10];
    boolean cascade = false;
    boolean symmetric = false;
    boolean negative_symmetry = false;
    boolean signed = false;
    boolean trimemptyroms = false;
    Net data_in;
    Net c_m_i;
    Net ck;
    Net c_d_o;
    Net c_m_o;
    Net data_out;
    /** the column the next group of cells is placed in */
    int column = 0;

    public void addAllParams() {
        try {
            addParam("number_of_taps", 8);
            setParamDisplayable("number_of_taps", false);
            addParam("number_of_input_data_bits", 8);
            setParamDisplayable("number_of_input_data_bits", false);
            addParam("number_of_output_data_bits", 12);
            setParamDisplayable("number_of_output_data_bits", false);
            addParam("number_of_coeficient_bits", 8);
            setParamDisplayable("number_of_coeficient_bits", false);
            for (int i = 0; i < 10; i++) {
                addParam("coeficient" + i, 0);
                setParamDisplayable("coeficient" + i, false);
            }
            addParam("cascade", false);
            setParamDisplayable("cascade", false);
            addParam("symmetric", true);
            setParamDisplayable("symmetric", false);
            addParam("negative_symmetry", false);
            setParamDisplayable("negative_symmetry", false);
            addParam("signed", true);
            setParamDisplayable("signed", false);
            addParam("trimemptyroms", false);
            setParamDisplayable("trimemptyroms", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public pdafir() {
        addAllParams();
        addPort("data_in", 0, 0);
        addPort("c_m_i", 0, 0);
        addPort("ck", 0, 1);
        addPort("c_d_o", 1, 0);
        addPort("c_m_o", 1, 0);
        addPort("data_out", 1, 0);
    }

    public void setPortWidths() {
        try {
            setPortWidth("data_in", getParamInt("number_of_input_data_bits"));
            setPortWidth("c_m_i", getParamInt("number_of_input_data_bits"));
            setPortWidth("c_d_o", getParamInt("number_of_input_data_bits"));
            setPortWidth("c_m_o", getParamInt("number_of_input_data_bits"));
            setPortWidth("data_out", getParamInt("number_of_output_data_bits"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void architectureBody(String archName) {
        try {
            number_of_taps = getParamInt("number_of_taps");
            number_of_input_data_bits = getParamInt("number_of_input_data_bits");
            number_of_output_data_bits = getParamInt("number_of_output_data_bits");
            number_of_coeficient_bits = getParamInt("number_of_coeficient_bits");
            for (int i = 0; i < 10; i++) {
                coeficients[i] = getParamInt("coeficient" + i);
            }
            cascade = getParamBoolean("cascade");
            symmetric = getParamBoolean("symmetric");
            negative_symmetry = getParamBoolean("negative_symmetry");
            signed = getParamBoolean("signed");
            trimemptyroms = getParamBoolean("trimemptyroms");
            data_in = getPortNet("data_in");
            c_m_i = getPortNet("c_m_i");
            ck = getPortNet("ck");
            c_d_o = getPortNet("c_d_o");
            c_m_o = getPortNet("c_m_o");
            data_out = getPortNet("data_out");
        } catch (Exception e) {
            e.printStackTrace();
        }
        int taps = number_of_taps;
        int width = number_of_input_data_bits;
        // one coefficient per pair of taps when symmetric
        int how_many_coeficients = symmetric ? (taps + 1) / 2 : taps;
        if (how_many_coeficients > 10) {
            MessageManager.errorMsg(getHierName() + ": a non-symmetric filter has at most 10 taps");
            return;
        }
        // the construction map is indexed by the taps of the symmetric filter with as many
        // coefficients
        int map_index = symmetric ? taps : 2 * taps;

        // the tap delay line: the first half, then the second half, which comes in on c_m_i
        // when cascaded
        int first_half = how_many_coeficients;
        Net[] tap = new Net[taps];
        for (int k = 0; k < first_half; k++) {
            tap[k] = register("tap_" + k, k == 0 ? data_in : tap[k - 1]);
        }
        equateBuses(c_d_o, tap[first_half - 1]);
        if (symmetric) {
            for (int k = first_half; k < taps; k++) {
                tap[k] = register("tap_" + k,
                    k > first_half ? tap[k - 1] : (cascade ? c_m_i : tap[first_half - 1]));
            }
            equateBuses(c_m_o, tap[taps - 1]);
        } else {
            equateBuses(c_m_o, c_m_i);
        }

        // the values the lookup tables are addressed by: the pre-added pairs, or the taps
        boolean signed_taps = signed || (symmetric && negative_symmetry);
        int tap_width = symmetric ? width + 1 : width;
        Net[] value = new Net[how_many_coeficients];
        for (int k = 0; k < how_many_coeficients; k++) {
            if (!symmetric) {
                value[k] = tap[k];
            } else if (k == taps - 1 - k) {
                // the centre tap of an odd filter has its coefficient alone
                value[k] = register("centre", extend(tap[k], tap_width, signed));
            } else {
                value[k] = addNet("preadd_" + k, tap_width);
                arithmetic("preadd_" + k, !negative_symmetry, extend(tap[k], tap_width, signed),
                           extend(tap[taps - 1 - k], tap_width, signed), 0, value[k]);
            }
        }

        // leaf b of the adder tree: the tables of every bank addressed by bit b of the values,
        // summed when there are two banks
        int how_many_banks = 1 + ULUtils.eval(pdafir_pack.construction_map[map_index][1] > 0);
        int[] coeficient_widths = pdafir_pack.calculate_coeficient_widths(coeficients,
            how_many_coeficients, number_of_coeficient_bits, false);
        int[] bank_width = pdafir_pack.calculate_bank_width(coeficient_widths, map_index,
            pdafir_pack.construction_map, how_many_banks - 1);
        int leaf_width = (how_many_banks == 2)
            ? Math.max(bank_width[0], bank_width[1]) + 1 : bank_width[0];
        Vector nodes = new Vector();
        Vector widths = new Vector();
        for (int b = 0; b < tap_width; b++) {
            Net[] bank = new Net[how_many_banks];
            for (int k = 0; k < how_many_banks; k++) {
                bank[k] = lookup(b, k, map_index, bank_width[k], value);
            }
            Net leaf = bank[0];
            if (how_many_banks == 2) {
                leaf = addNet("leaf_" + b, leaf_width);
                arithmetic("banksum_" + b, true, extend(bank[0], leaf_width),
                           extend(bank[1], leaf_width), 0, leaf);
            }
            nodes.addElement(leaf);
            widths.addElement(Integer.valueOf(leaf_width));
        }

        // the adder tree: level t adds pairs of nodes, the upper one shifted by 2^t bits; the
        // level where the most significant leaf is first paired subtracts it when the taps are
        // signed; an unpaired last node is registered through
        for (int level = 0; nodes.size() > 1; level++) {
            int shift = ULUtils.pow2(level);
            boolean negative = signed_taps
                && pdafir_pack.is_this_the_negative_input_column(tap_width, level);
            Vector next = new Vector();
            Vector next_widths = new Vector();
            for (int i = 0; i + 1 < nodes.size(); i += 2) {
                int lower_width = ((Integer) widths.elementAt(i)).intValue();
                int upper_width = ((Integer) widths.elementAt(i + 1)).intValue();
                int node_width = Math.max(lower_width, upper_width + shift) + 1;
                Net node = addNet("node_" + level + "_" + i / 2, node_width);
                arithmetic("node_" + level + "_" + i / 2, !(negative && i + 2 == nodes.size()),
                    extend((Net) nodes.elementAt(i), node_width),
                    grow(extend((Net) nodes.elementAt(i + 1), node_width - shift), node_width),
                    shift, node);
                next.addElement(node);
                next_widths.addElement(Integer.valueOf(node_width));
            }
            if (nodes.size() % 2 == 1) {
                next.addElement(register("pass_" + level, (Net) nodes.lastElement()));
                next_widths.addElement(widths.lastElement());
            }
            nodes = next;
            widths = next_widths;
        }

        // data_out is the top of the full-precision result; the bits below an exact result are 0
        Vector coeficient_values = new Vector();
        for (int k = 0; k < how_many_coeficients; k++) {
            coeficient_values.addElement(Integer.valueOf(coeficients[k]));
        }
        int full_width = pdafir_pack.getParallelMaxOutputWidth(how_many_coeficients,
            coeficient_values, false, symmetric, number_of_coeficient_bits, taps, width);
        Net result = extend((Net) nodes.firstElement(), full_width);
        int out_width = number_of_output_data_bits;
        for (int i = 0; i < out_width; i++) {
            int bit = full_width - out_width + i;
            if (bit < 0) {
                equateNets(data_out, i, PowerNet.GND, 0);
            } else {
                equateNets(data_out, i, result, bit);
            }
        }
    }

    /**
     * The tables of bank k addressed by bit b of the bank's values: one registered lookup per
     * output bit, holding that bit of the sums of the coefficients each address selects. With
     * trimemptyroms a table that holds only zeros is left out and its bit tied to GND.
     */
    private Net lookup(int b, int k, int map_index, int bank_width, Net[] value) {
        int[][] map = pdafir_pack.construction_map;
        int lsb = pdafir_pack.address_lsb(map, map_index, k);
        int size = pdafir_pack.address_msb(map, map_index, k) - lsb + 1;
        Net address = addNet("address_" + b + "_" + k, size);
        for (int j = 0; j < size; j++) {
            equateNets(address, j, value[lsb + j], b);
        }
        Net bank = addNet("bank_" + b + "_" + k, bank_width);
        int lutcolumn = column++;
        for (int o = 0; o < bank_width; o++) {
            String name = "lut_" + b + "_" + k + "_" + o;
            HDLSim lut;
            int contents;
            try {
                if (size == 5) {
                    int low = pdafir_pack.calculatelowslut5data(coeficients, k, o, bank_width,
                                                                map_index, map);
                    int high = pdafir_pack.calculatehighslut5data(coeficients, k, o, bank_width,
                                                                  map_index, map);
                    contents = low | high;
                    lut = new slut32();
                    lut.setParam("ldata", low);
                    lut.setParam("hdata", high);
                    lut.setParam("rloc_y", o);
                } else {
                    contents = pdafir_pack.calculate_lut_contents(coeficients, k, o, bank_width,
                                                                  map_index, map);
                    lut = (size == 1) ? new slut2() : (size == 2) ? new slut4()
                        : (size == 3) ? (HDLSim) new slut8() : new slut16();
                    lut.setParam("data", contents);
                    lut.setParam("rloc_y", o / 2);
                    lut.setParam("fx_or_gy", o % 2);
                }
                lut.setParam("rloc_x", lutcolumn);
                lut.setParam("lutset", getName());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (trimemptyroms && contents == 0) {
                equateNets(bank, o, PowerNet.GND, 0);
                continue;
            }
            lut.setName(name);
            addHDLSim(lut);
            lut.connectNet("ck", ck);
            lut.connectNet("a", address);
            lut.connectNet("q", getRipNet(bank, o));
        }
        return bank;
    }

    /**
     * A registered adder (or subtractor) q = a + b (a - b) of q's width; b's low shift bits are
     * zero, and a bypass adder takes them from a.
     */
    private void arithmetic(String name, boolean add, Net a, Net b, int shift, Net q) {
        HDLSim cell = !add ? new subtractor() : (shift > 0) ? new bypass_adder() : new adder();
        cell.setName(name);
        try {
            cell.setParam("rloc_x", column++);
            cell.setParam("rloc_y", (q.getWidth() - 1) / 2);
            cell.setParam("huset", getName());
            cell.setParam("width", q.getWidth());
            if (cell instanceof bypass_adder) {
                cell.setParam("growth", shift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(cell);
        cell.connectNet("a", a);
        cell.connectNet("b", b);
        cell.connectNet("q", q);
        cell.connectNet("ck", ck);
    }

    /** in, registered on ck: one flip-flop per bit in a column of its own */
    private Net register(String name, Net in) {
        Net q = addNet(name, in.getWidth());
        int regcolumn = column++;
        for (int i = 0; i < in.getWidth(); i++) {
            FDCE reg = new FDCE();
            reg.setName(name + "_" + i);
            try {
                reg.setParam("rloc_x", regcolumn);
                reg.setParam("rloc_y", i / 2);
                reg.setParam("x_or_y", i % 2);
                reg.setParam("userpm", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addHDLSim(reg);
            reg.connectNet("d", getRipNet(in, i));
            reg.connectNet("c", ck);
            reg.connectNet("q", getRipNet(q, i));
        }
        return q;
    }

    public static void main(String[] args) {
        TestChip.testXNF(new pdafir(), args);
    }
}
