/*
 * Lays out slicewidth slices left to right from column rloc_x on row rloc_y. architectureBody
 * copies the parameters and port nets into fields, then builds each slice i in turn and calls
 * registerAndDrive once for dpo and, when spo_port is set, once for spo. Every slice shares din,
 * a, dpra, wclk, c and ce, while bit i of we and of each decode bus reaches only slice i. Because
 * registerAndDrive reads rloc_x, rloc_y, userpm, huset, c and ce from the fields, architectureBody
 * must fill them before it calls registerAndDrive.
 */
package ellarel.memories.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMD;
import ellarel.ulprimitives.lib.TBUF;

/**
 * Builds one data bit of a dual-port RAM as slicewidth 16-word slices. Each slice is a RAMD whose
 * two outputs are registered (spo in X, dpo in Y) and put on the shared spo and dpo nets through
 * TBUFs enabled by the decoded slice selects.
 */
public class dpram_bitslice extends HDLSim
{
    boolean userpm = false;
    /**
     * When false, no flop or TBUF is built for the spo output, so this module never drives the spo
     * port, though each RAMD still drives its bit of spo_din.
     */
    boolean spo_port = true;
    /**
     * The initializer is overwritten in architectureBody from the parameter, whose default is
     * true; it also decides the TBUF's userpm.
     */
    boolean usetbufrlocs = false;
    String huset = "";
    Net a,dpra,din,we,wclk,c,ce,dcode_spo,dcode_dpo,spo,dpo;
    int slicewidth;
    int width;
    /**
     * Gives one initval per slice, read as init[i], so it needs at least slicewidth entries or the
     * loop throws ArrayIndexOutOfBoundsException.
     */
    int[] init;
    int rloc_x;
    int rloc_y;

    public void addAllParams() {
        try {
            addParam("slicewidth", 0);
            setParamDisplayable("slicewidth", false);
            addParam("width", 0);
            setParamDisplayable("width", false);
            addParam("init", new int[0]);
            setParamDisplayable("init", false);
            addParam("rloc_x", 0);
            setParamDisplayable("rloc_x", false);
            addParam("rloc_y", 0);
            setParamDisplayable("rloc_y", false);
            addParam("userpm", false);
            setParamDisplayable("userpm", false);
            addParam("spo_port", true);
            setParamDisplayable("spo_port", false);
            addParam("usetbufrlocs", true);
            setParamDisplayable("usetbufrlocs", false);
            addParam("huset", "MOD");
            setParamDisplayable("huset", false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public dpram_bitslice() {
        this.addAllParams();
        this.addPort("a", 0, 0);
        this.addPort("dpra", 0, 0);
        this.addPort("din", 0, 1);
        this.addPort("we", 0, 0);
        this.addPort("wclk", 0, 1);
        this.addPort("c", 0, 1);
        this.addPort("ce", 0, 1);
        this.addPort("dcode_spo", 0, 0);
        this.addPort("dcode_dpo", 0, 0);
        this.addPort("spo", 1, 1);
        this.addPort("dpo", 1, 1);
    }

    /**
     * a and dpra are fixed at 4 bits, one for each address input a0-a3 and dpra0-dpra3 of the
     * RAMD. we and the two decode buses carry one bit per slice. din, spo and dpo get no width
     * here and are used as single nets.
     */
    public void setPortWidths() {
        try {
            this.setPortWidth("a", 4);
            this.setPortWidth("dpra", 4);
            this.setPortWidth("we", this.getParamInt("slicewidth"));
            this.setPortWidth("dcode_spo", this.getParamInt("slicewidth"));
            this.setPortWidth("dcode_dpo", this.getParamInt("slicewidth"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void architectureBody(final String s) {
        // If any read throws, the fields keep their earlier values; with slicewidth still 0 the
        // loop below builds nothing.
        try {
            this.slicewidth = this.getParamInt("slicewidth");
            this.width = this.getParamInt("width");
            this.init = this.getParamIntArray("init");
            this.rloc_x = this.getParamInt("rloc_x");
            this.rloc_y = this.getParamInt("rloc_y");
            this.userpm = this.getParamBoolean("userpm");
            this.spo_port = this.getParamBoolean("spo_port");
            this.usetbufrlocs = this.getParamBoolean("usetbufrlocs");
            this.huset = this.getParamString("huset");
            this.a = this.getPortNet("a");
            this.dpra = this.getPortNet("dpra");
            this.din = this.getPortNet("din");
            this.we = this.getPortNet("we");
            this.wclk = this.getPortNet("wclk");
            this.c = this.getPortNet("c");
            this.ce = this.getPortNet("ce");
            this.dcode_spo = this.getPortNet("dcode_spo");
            this.dcode_dpo = this.getPortNet("dcode_dpo");
            this.spo = this.getPortNet("spo");
            this.dpo = this.getPortNet("dpo");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // These buses hold one bit per slice: the *_din nets carry the raw RAM outputs into the
        // flops, and the *_dout nets carry the registered values into the TBUFs.
        Net spo_din = this.addNet("spo_din", this.slicewidth);
        Net dpo_din = this.addNet("dpo_din", this.slicewidth);
        Net spo_dout = this.addNet("spo_dout", this.slicewidth);
        Net dpo_dout = this.addNet("dpo_dout", this.slicewidth);
        // one dual-port RAM, two flops and two tristate buffers per slice, side by side in one row
        for (int i = 0; i <= this.slicewidth - 1; ++i) {
            final RAMD ram = new RAMD();
            ram.setName(new StringBuffer("memslice_").append(i).append("clbram").toString());
            try {
                // For example, rloc_x 2 and slicewidth 4 put slices 0-3 in columns 2, 3, 4 and 5.
                ram.setParam("rloc_x", this.rloc_x + i);
                ram.setParam("rloc_y", this.rloc_y);
                ram.setParam("userpm", this.userpm);
                ram.setParam("initval", this.init[i]);
                ram.setParam("huset", this.huset.toString());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.addHDLSim(ram);
            // The read addresses and din are common to all slices, and only the write-enable bit
            // differs, so bit i of we decides which slice takes a write.
            ram.connectNet("a3", this.getRipNet(this.a, 3));
            ram.connectNet("a2", this.getRipNet(this.a, 2));
            ram.connectNet("a1", this.getRipNet(this.a, 1));
            ram.connectNet("a0", this.getRipNet(this.a, 0));
            ram.connectNet("dpra3", this.getRipNet(this.dpra, 3));
            ram.connectNet("dpra2", this.getRipNet(this.dpra, 2));
            ram.connectNet("dpra1", this.getRipNet(this.dpra, 1));
            ram.connectNet("dpra0", this.getRipNet(this.dpra, 0));
            ram.connectNet("d", this.din);
            ram.connectNet("we", this.getRipNet(this.we, i));
            ram.connectNet("wclk", this.wclk);
            ram.connectNet("spo", this.getRipNet(spo_din, i));
            ram.connectNet("dpo", this.getRipNet(dpo_din, i));
            if (this.spo_port) {
                registerAndDrive(i, "spo", 0, this.getRipNet(spo_din, i),
                                 this.getRipNet(spo_dout, i), this.getRipNet(this.dcode_spo, i), this.spo);
            }
            registerAndDrive(i, "dpo", 1, this.getRipNet(dpo_din, i),
                             this.getRipNet(dpo_dout, i), this.getRipNet(this.dcode_dpo, i), this.dpo);
        }
    }

    /** the flop (X or Y) registering one RAM output, and the TBUF putting it on the output net */
    private void registerAndDrive(int i, String port, int x_or_y, Net d, Net q, Net enable, Net out) {
        // Both flops of a slice load on c with enable ce, while the RAM is written on wclk. For
        // example, slice 3's dpo flop is named memslice_3dpoflop.
        final FDCE fdce = new FDCE();
        fdce.setName(new StringBuffer("memslice_").append(i).append(port).append("flop").toString());
        try {
            fdce.setParam("rloc_x", this.rloc_x + i);
            fdce.setParam("rloc_y", this.rloc_y);
            fdce.setParam("x_or_y", x_or_y);
            fdce.setParam("userpm", this.userpm);
            fdce.setParam("huset", this.huset.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.addHDLSim(fdce);
        fdce.connectNet("d", d);
        fdce.connectNet("c", this.c);
        fdce.connectNet("ce", this.ce);
        fdce.connectNet("q", q);
        final TBUF tbuf = new TBUF();
        tbuf.setName(new StringBuffer("memslice_").append(i).append(port).append("_tb").toString());
        try {
            // a relative-placed buffer sits in its slice's column; the other is left unplaced
            if (this.usetbufrlocs) {
                tbuf.setParam("rloc_x", this.rloc_x + i);
                tbuf.setParam("rloc_y", this.rloc_y);
                tbuf.setParam("huset", this.huset);
            }
            tbuf.setParam("userpm", this.usetbufrlocs);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.addHDLSim(tbuf);
        // The TBUFs of every slice drive the same out net, and the dcode bit on T decides whether
        // this slice's registered bit appears there.
        tbuf.connectNet("I", q);
        tbuf.connectNet("T", enable);
        tbuf.connectNet("O", out);
    }

    /**
     * Builds a dpram_bitslice with default parameters and passes it to TestChip.testXNF with the
     * command-line arguments.
     */
    public static void main(final String[] array) {
        TestChip.testXNF(new dpram_bitslice(), array);
    }
}
