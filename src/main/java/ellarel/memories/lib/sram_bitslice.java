/*
 * Builds one bit slice of a memory as a netlist of primitives: for each of slicewidth positions it
 * places a 16-entry RAMS16, an FDCE register on the RAM output and a TBUF driving the shared q
 * net. The constructor registers parameters and ports, setPortWidths sizes ports from slicewidth,
 * and architectureBody reads parameters and port nets into fields before instantiating primitives,
 * so parameters must be set first. All RAMs share the address and din, each takes its own we bit,
 * and dcode bit i chooses which register drives q.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;
import ellarel.ulprimitives.lib.TBUF;

public class sram_bitslice extends HDLSim
{
    boolean userpm = false;
    boolean usetbufrlocs = false;
    String huset = "";
    Net a,din,dcode,we,c,ce,q;
    int slicewidth;
    int width;
    int bit_no;
    /**
     * Filled from init in architectureBody and indexed per RAM, so it needs one entry for each of
     * the slicewidth positions.
     */
    int[] initval;
    int[] init;
    int rloc_x;
    int rloc_y;
    int f_or_g;
    Net ff_din;
    Net ff_dout;
    
    /**
     * Every parameter is hidden from display; a failing addParam is printed and the remaining
     * registrations in the try are skipped.
     */
    public void addAllParams() {
        try {
            addParam("slicewidth", 0);
            setParamDisplayable("slicewidth", false);
            addParam("width", 0);
            setParamDisplayable("width", false);
            addParam("bit_no", 0);
            setParamDisplayable("bit_no", false);
            addParam("init", new int[0]);
            setParamDisplayable("init", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("f_or_g", 0);
            setParamDisplayable("f_or_g", false);
            addParam("userpm", false);
            setParamDisplayable("userpm", false);
            addParam("usetbufrlocs", true);
            setParamDisplayable("usetbufrlocs", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public sram_bitslice() {
        this.addAllParams();
        this.addPort("a", 0, 0);
        this.addPort("din", 0, 1);
        this.addPort("dcode", 0, 0);
        this.addPort("we", 0, 0);
        this.addPort("c", 0, 1);
        this.addPort("ce", 0, 1);
        this.addPort("q", 1, 1);
    }
    
    public void setPortWidths() {
        try {
            // Four address bits match the a3..a0 pins of each RAMS16, giving 16 words per RAM.
            this.setPortWidth("a", 4);
            // dcode and we carry one bit per RAM, so both are slicewidth bits wide.
            this.setPortWidth("dcode", this.getParamInt("slicewidth"));
            this.setPortWidth("we", this.getParamInt("slicewidth"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void architectureBody(final String s) {
        try {
            this.slicewidth = this.getParamInt("slicewidth");
            this.width = this.getParamInt("width");
            this.bit_no = this.getParamInt("bit_no");
            this.init = this.getParamIntArray("init");
            this.rloc_x = this.getParamInt("rloc_x");
            this.rloc_y = this.getParamInt("rloc_y");
            this.f_or_g = this.getParamInt("f_or_g");
            this.userpm = this.getParamBoolean("userpm");
            this.usetbufrlocs = this.getParamBoolean("usetbufrlocs");
            this.huset = this.getParamString("huset");
            this.a = this.getPortNet("a");
            this.din = this.getPortNet("din");
            this.dcode = this.getPortNet("dcode");
            this.we = this.getPortNet("we");
            this.c = this.getPortNet("c");
            this.ce = this.getPortNet("ce");
            this.q = this.getPortNet("q");
        }
        catch (Exception e) {
            // On failure the fields keep their earlier values and the build below still runs with
            // them.
            e.printStackTrace();
        }
        this.initval = this.init;
        // slicewidth - 1 + 1 is just slicewidth; with 4 these nets are 4 bits, bit i linking RAM i
        // to flop i and flop i to buffer i.
        this.ff_din = this.addNet("ff_din", this.slicewidth - 1 + 1);
        this.ff_dout = this.addNet("ff_dout", this.slicewidth - 1 + 1);
        // one RAM, flop and tristate buffer per bit of the slice
        for (int slicewidth = this.slicewidth, i = 0; i <= slicewidth - 1; ++i) {
            final RAMS16 ram = new RAMS16();
            ram.setName(new StringBuffer("memslice_").append(i).append("clbram").toString());
            try {
                // Each position gets its own column: rloc_x 2 with slicewidth 3 places parts at
                // columns 2, 3 and 4, all on row rloc_y.
                ram.setParam("rloc_x", this.rloc_x + i);
                ram.setParam("rloc_y", this.rloc_y);
                ram.setParam("f_or_g", this.f_or_g);
                ram.setParam("userpm", this.userpm);
                // If init is shorter than slicewidth, the index error is caught below and this RAM
                // is still added, but without initval or huset.
                ram.setParam("initval", this.initval[i]);
                ram.setParam("huset", this.huset.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.addHDLSim(ram);
            // Address bits are wired one by one, so every RAM in the slice reads the same word.
            ram.connectNet("a3", this.getRipNet(this.a, 3));
            ram.connectNet("a2", this.getRipNet(this.a, 2));
            ram.connectNet("a1", this.getRipNet(this.a, 1));
            ram.connectNet("a0", this.getRipNet(this.a, 0));
            ram.connectNet("d", this.din);
            // din is shared, but RAM i only sees write enable bit i, so each RAM is written
            // independently.
            ram.connectNet("we", this.getRipNet(this.we, i));
            ram.connectNet("wclk", this.c);
            ram.connectNet("o", this.getRipNet(this.ff_din, i));
            final FDCE fdce = new FDCE();
            fdce.setName(new StringBuffer("memslice_").append(i).append("flop").toString());
            try {
                fdce.setParam("rloc_x", this.rloc_x + i);
                fdce.setParam("rloc_y", this.rloc_y);
                // The flop's x_or_y setting is derived from the same f_or_g used by the RAM, via
                // mem_utils.ff_x_or_y.
                fdce.setParam("x_or_y", mem_utils.ff_x_or_y(this.f_or_g));
                fdce.setParam("userpm", this.userpm);
                fdce.setParam("huset", this.huset.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.addHDLSim(fdce);
            fdce.connectNet("d", this.getRipNet(this.ff_din, i));
            fdce.connectNet("c", this.c);
            // Clock and clock enable are shared, so all registers load together.
            fdce.connectNet("ce", this.ce);
            fdce.connectNet("q", this.getRipNet(this.ff_dout, i));
            // With usetbufrlocs, which defaults to true, the buffer is placed beside its RAM and
            // flop and uses userpm and huset.
            if (this.usetbufrlocs) {
                final TBUF tbuf = new TBUF();
                tbuf.setName(new StringBuffer("memslice_").append(i).append("tb0").append("_").append("tb").toString());
                try {
                    tbuf.setParam("rloc_x", this.rloc_x + i);
                    tbuf.setParam("rloc_y", this.rloc_y);
                    tbuf.setParam("userpm", true);
                    tbuf.setParam("huset", this.huset);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(tbuf);
                tbuf.connectNet("I", this.getRipNet(this.ff_dout, i));
                // dcode bit i enables this buffer; since every buffer drives the same q net, only
                // one dcode bit should be active at a time to avoid contention.
                tbuf.connectNet("T", this.getRipNet(this.dcode, i));
                tbuf.connectNet("O", this.q);
            }
            // Otherwise an unplaced buffer is made with userpm false, named tb1 rather than tb0.
            if (!this.usetbufrlocs) {
                final TBUF tbuf2 = new TBUF();
                tbuf2.setName(new StringBuffer("memslice_").append(i).append("tb1").append("_").append("tb").toString());
                try {
                    tbuf2.setParam("userpm", false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                this.addHDLSim(tbuf2);
                tbuf2.connectNet("I", this.getRipNet(this.ff_dout, i));
                tbuf2.connectNet("T", this.getRipNet(this.dcode, i));
                tbuf2.connectNet("O", this.q);
            }
        }
    }
    
    /**
     * Runs TestChip.testXNF on a fresh instance, passing the command-line arguments through.
     */
    public static void main(final String[] array) {
        TestChip.testXNF(new sram_bitslice(), array);
    }
}
