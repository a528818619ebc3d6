/*
 * Builds a parameterized synchronous FIFO netlist from subcomponents: two address counters, a read
 * and a write masking cell, a last-operation cell, a counter-enable cell, full/empty comparison
 * logic, an address multiplexer and one synchronous RAM. The constructor registers hidden
 * parameters and the ports, setPortWidths sizes the data ports, and architectureBody copies the
 * parameters into fields, looks up the port nets, creates internal nets and then instantiates and
 * wires every subcomponent. Masked read and write enables step the two counters, and their
 * addresses feed both the full/empty logic and the mux that chooses the single RAM address. The
 * parity of the address width picks one of two relative placement layouts, and the wiring is the
 * same in both.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.memories.lib.syncram;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.downcounter;
import ellarel.toolbox.lib.mux2;

/**
 * Every subcomponent is positioned relative to (rloc_x, rloc_y) and receives the same userpm and
 * huset values, so moving the FIFO only takes changing those two coordinates.
 */
public class fifosyns extends HDLSim
{

    /**
     * Registers nine parameters with their defaults: 0 for the integers, false for userpm and
     * usetbufrlocs, true for mask_enable and "MOD" for huset. Each one is hidden from display
     * right after it is added.
     */
    public void addAllParams()
    {
        try
        {
            ((ParametricSim)this).addParam("width", 0);
            ((ParametricSim)this).setParamDisplayable("width", false);
            ((ParametricSim)this).addParam("depth", 0);
            ((ParametricSim)this).setParamDisplayable("depth", false);
            ((ParametricSim)this).addParam("adrwid", 0);
            ((ParametricSim)this).setParamDisplayable("adrwid", false);
            ((ParametricSim)this).addParam("rloc_x", 0);
            ((ParametricSim)this).setParamDisplayable("rloc_x", false);
            ((ParametricSim)this).addParam("rloc_y", 0);
            ((ParametricSim)this).setParamDisplayable("rloc_y", false);
            ((ParametricSim)this).addParam("userpm", false);
            ((ParametricSim)this).setParamDisplayable("userpm", false);
            ((ParametricSim)this).addParam("mask_enable", true);
            ((ParametricSim)this).setParamDisplayable("mask_enable", false);
            ((ParametricSim)this).addParam("usetbufrlocs", false);
            ((ParametricSim)this).setParamDisplayable("usetbufrlocs", false);
            ((ParametricSim)this).addParam("huset", "MOD");
            ((ParametricSim)this).setParamDisplayable("huset", false);
        }
        catch (Exception exception)
        {
            // All calls share one try block, so the first failure skips every parameter after it.
            // The error is printed and construction goes on.
            exception.printStackTrace();
        }
    }

    /**
     * Reads the width parameter, so it only gives useful sizes once width has been set. With the
     * default 0, both data ports stay zero bits wide.
     */
    public void setPortWidths()
    {
        try
        {
            // In the constructor, din and dout are the two ports added with 0 as their last
            // argument. Here both take the data width, so width 8 gives 8-bit ports matching the
            // RAM's d and q.
            setPortWidth("din", ((ParametricSim)this).getParamInt("width"));
            setPortWidth("dout", ((ParametricSim)this).getParamInt("width"));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Every subcomponent below is configured from the fields filled in at the start of this
     * method. Parameters read by the first try block are not read again afterwards.
     */
    public void architectureBody(String s)
    {
        try
        {
            // Copies each parameter into its field. Inside this method, later setParam calls on
            // subcomponents use these copies and never the parameter table.
            width = ((ParametricSim)this).getParamInt("width");
            depth = ((ParametricSim)this).getParamInt("depth");
            adrwid = ((ParametricSim)this).getParamInt("adrwid");
            rloc_x = ((ParametricSim)this).getParamInt("rloc_x");
            rloc_y = ((ParametricSim)this).getParamInt("rloc_y");
            userpm = ((ParametricSim)this).getParamBoolean("userpm");
            mask_enable = ((ParametricSim)this).getParamBoolean("mask_enable");
            usetbufrlocs = ((ParametricSim)this).getParamBoolean("usetbufrlocs");
            huset = ((ParametricSim)this).getParamString("huset");
            // Looks up the nets behind the ten ports declared in the constructor, using the same
            // names.
            din = getPortNet("din");
            c = getPortNet("c");
            we = getPortNet("we");
            re = getPortNet("re");
            sync_clr = getPortNet("sync_clr");
            full = getPortNet("full");
            empty = getPortNet("empty");
            counter_ce = getPortNet("counter_ce");
            counter_up_dn = getPortNet("counter_up_dn");
            dout = getPortNet("dout");
        }
        catch (Exception exception)
        {
            // A failure here skips the rest of the block. Fields not yet assigned keep their
            // earlier values (null for the nets), and the build still continues with them.
            exception.printStackTrace();
        }
        // Internal single-bit control nets. read_masked and write_masked are the gated enables,
        // last_rw records the last operation, and rw_eql, int_empty and int_full are the
        // comparator outputs.
        read_masked = addNet("read_masked", 1);
        write_masked = addNet("write_masked", 1);
        int_empty = addNet("int_empty", 1);
        int_full = addNet("int_full", 1);
        last_rw = addNet("last_rw", 1);
        rw_eql = addNet("rw_eql", 1);
        // adrwid - 1 + 1 equals adrwid, so adrwid 4 gives three 4-bit address nets. That matches
        // the counters' width and the mux's w parameter.
        ram_address = addNet("ram_address", adrwid - 1 + 1);
        read_address = addNet("read_address", adrwid - 1 + 1);
        write_address = addNet("write_address", adrwid - 1 + 1);
        // For non-negative adrwid, the even and odd tests are mutually exclusive, so exactly one
        // layout is built. Both layouts keep the full/empty logic at (rloc_x, rloc_y).
        if(adrwid % 2 == 0)
        {
            // The read counter gets count_to depth - 1 (depth 16 gives 15) and drives
            // read_address. Its enable is read_masked rather than the raw re port, so a read
            // blocked by the masking cell does not move the address.
            downcounter downcounter1 = new downcounter();
            downcounter1.setName("even_placement_read_counter");
            try
            {
                ((ParametricSim)downcounter1).setParam("count_to", depth - 1);
                ((ParametricSim)downcounter1).setParam("width", adrwid);
                ((ParametricSim)downcounter1).setParam("rloc_x", rloc_x);
                ((ParametricSim)downcounter1).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)downcounter1).setParam("huset", huset.toString());
            }
            catch (Exception exception2)
            {
                exception2.printStackTrace();
            }
            addHDLSim(downcounter1);
            downcounter1.connectNet("sync_clr", sync_clr);
            downcounter1.connectNet("ce", read_masked);
            downcounter1.connectNet("c", c);
            downcounter1.connectNet("qout", read_address);
            // The write counter mirrors the read counter one column to the right. It is enabled by
            // write_masked and drives write_address.
            downcounter downcounter2 = new downcounter();
            downcounter2.setName("even_placement_write_counter");
            try
            {
                ((ParametricSim)downcounter2).setParam("count_to", depth - 1);
                ((ParametricSim)downcounter2).setParam("width", adrwid);
                ((ParametricSim)downcounter2).setParam("rloc_x", rloc_x + 1);
                ((ParametricSim)downcounter2).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)downcounter2).setParam("huset", huset.toString());
            }
            catch (Exception exception3)
            {
                exception3.printStackTrace();
            }
            addHDLSim(downcounter2);
            downcounter2.connectNet("sync_clr", sync_clr);
            downcounter2.connectNet("ce", write_masked);
            downcounter2.connectNet("c", c);
            downcounter2.connectNet("qout", write_address);
            // The read-side masking cell takes re as its own enable and we as the other side's
            // enable, plus rw_eql and last_rw from the comparison logic. It is marked r_or_w true.
            // Its output read_masked steps the read counter and also feeds last_read_write and
            // buf_counter_ce.
            syncram_rw_masking syncram_rw_masking1 = new syncram_rw_masking();
            syncram_rw_masking1.setName("even_placement_read_masking");
            try
            {
                ((ParametricSim)syncram_rw_masking1).setParam("rloc_x", rloc_x);
                ((ParametricSim)syncram_rw_masking1).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)syncram_rw_masking1).setParam("mask_enable", mask_enable);
                ((ParametricSim)syncram_rw_masking1).setParam("r_or_w", true);
                ((ParametricSim)syncram_rw_masking1).setParam("f_or_g", 1);
                ((ParametricSim)syncram_rw_masking1).setParam("userpm", userpm);
                ((ParametricSim)syncram_rw_masking1).setParam("huset", huset.toString());
            }
            catch (Exception exception4)
            {
                exception4.printStackTrace();
            }
            addHDLSim(syncram_rw_masking1);
            syncram_rw_masking1.connectNet("en", re);
            syncram_rw_masking1.connectNet("men", we);
            syncram_rw_masking1.connectNet("eql", rw_eql);
            syncram_rw_masking1.connectNet("lrw", last_rw);
            syncram_rw_masking1.connectNet("clr", sync_clr);
            syncram_rw_masking1.connectNet("o", read_masked);
            // The write-side masking cell mirrors the read side: en and men are swapped and r_or_w
            // is false. Its output write_masked steps the write counter, gates the RAM write and
            // is copied to counter_up_dn at the end.
            syncram_rw_masking syncram_rw_masking2 = new syncram_rw_masking();
            syncram_rw_masking2.setName("even_placement_write_masking");
            try
            {
                ((ParametricSim)syncram_rw_masking2).setParam("rloc_x", rloc_x + 1);
                ((ParametricSim)syncram_rw_masking2).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)syncram_rw_masking2).setParam("mask_enable", mask_enable);
                ((ParametricSim)syncram_rw_masking2).setParam("r_or_w", false);
                ((ParametricSim)syncram_rw_masking2).setParam("f_or_g", 1);
                ((ParametricSim)syncram_rw_masking2).setParam("userpm", userpm);
                ((ParametricSim)syncram_rw_masking2).setParam("huset", huset.toString());
            }
            catch (Exception exception5)
            {
                exception5.printStackTrace();
            }
            addHDLSim(syncram_rw_masking2);
            syncram_rw_masking2.connectNet("en", we);
            syncram_rw_masking2.connectNet("men", re);
            syncram_rw_masking2.connectNet("eql", rw_eql);
            syncram_rw_masking2.connectNet("lrw", last_rw);
            syncram_rw_masking2.connectNet("clr", sync_clr);
            syncram_rw_masking2.connectNet("o", write_masked);
            // Clocked by c and cleared by sync_clr, this cell sees both masked enables and drives
            // last_rw. last_rw goes back into both masking cells and the full/empty logic, so the
            // masking decision depends on its own earlier result.
            last_read_write last_read_write1 = new last_read_write();
            last_read_write1.setName("even_placement_lst_r_w");
            try
            {
                ((ParametricSim)last_read_write1).setParam("rloc_x", rloc_x + 2);
                ((ParametricSim)last_read_write1).setParam("rloc_y", rloc_y);
                ((ParametricSim)last_read_write1).setParam("f_or_g", 0);
                ((ParametricSim)last_read_write1).setParam("x_or_y", 0);
                ((ParametricSim)last_read_write1).setParam("userpm", userpm);
                ((ParametricSim)last_read_write1).setParam("huset", huset.toString());
            }
            catch (Exception exception6)
            {
                exception6.printStackTrace();
            }
            addHDLSim(last_read_write1);
            last_read_write1.connectNet("sync_clr", sync_clr);
            last_read_write1.connectNet("r", read_masked);
            last_read_write1.connectNet("w", write_masked);
            last_read_write1.connectNet("c", c);
            last_read_write1.connectNet("o", last_rw);
            // Combines the two masked enables onto the counter_ce output port. It gets sync_clr,
            // but no clock is wired to it here.
            buf_counter_ce buf_counter_ce1 = new buf_counter_ce();
            buf_counter_ce1.setName("even_placement_buf_ce");
            try
            {
                ((ParametricSim)buf_counter_ce1).setParam("rloc_x", rloc_x + 2);
                ((ParametricSim)buf_counter_ce1).setParam("rloc_y", rloc_y);
                ((ParametricSim)buf_counter_ce1).setParam("f_or_g", 1);
                ((ParametricSim)buf_counter_ce1).setParam("userpm", userpm);
                ((ParametricSim)buf_counter_ce1).setParam("huset", huset.toString());
            }
            catch (Exception exception7)
            {
                exception7.printStackTrace();
            }
            addHDLSim(buf_counter_ce1);
            buf_counter_ce1.connectNet("sync_clr", sync_clr);
            buf_counter_ce1.connectNet("r", read_masked);
            buf_counter_ce1.connectNet("w", write_masked);
            buf_counter_ce1.connectNet("ce", counter_ce);
            // Compares read_address with write_address and also receives last_rw, so rw_eql, full
            // and empty can depend on which operation came last as well as on address equality.
            // full and empty are driven onto internal nets first and are tied to the ports at the
            // end.
            equal_read_write equal_read_write1 = new equal_read_write();
            equal_read_write1.setName("even_placement_full_empty_logic");
            try
            {
                ((ParametricSim)equal_read_write1).setParam("width", adrwid);
                ((ParametricSim)equal_read_write1).setParam("rloc_x", rloc_x);
                ((ParametricSim)equal_read_write1).setParam("rloc_y", rloc_y);
                ((ParametricSim)equal_read_write1).setParam("userpm", userpm);
                ((ParametricSim)equal_read_write1).setParam("huset", huset.toString());
            }
            catch (Exception exception8)
            {
                exception8.printStackTrace();
            }
            addHDLSim(equal_read_write1);
            equal_read_write1.connectNet("read_addr", read_address);
            equal_read_write1.connectNet("write_addr", write_address);
            equal_read_write1.connectNet("last_read_write", last_rw);
            equal_read_write1.connectNet("rw_eql", rw_eql);
            equal_read_write1.connectNet("full", int_full);
            equal_read_write1.connectNet("empty", int_empty);
            // Selects between d0 = read_address and d1 = write_address using the raw we port, not
            // write_masked. The result, ram_address, is the only RAM address, so reads and writes
            // share one RAM port.
            mux2 mux = new mux2();
            mux.setName("even_placement_address_arbiter");
            try
            {
                ((ParametricSim)mux).setParam("w", adrwid);
                ((ParametricSim)mux).setParam("rloc_x", rloc_x + 2);
                ((ParametricSim)mux).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)mux).setParam("userpm", userpm);
                ((ParametricSim)mux).setParam("huset", huset.toString());
            }
            catch (Exception exception9)
            {
                exception9.printStackTrace();
            }
            addHDLSim(mux);
            mux.connectNet("d0", read_address);
            mux.connectNet("d1", write_address);
            mux.connectNet("s0", we);
            mux.connectNet("o", ram_address);
        }
        // The odd layout uses the same component types, wiring and names, with an odd_placement
        // prefix. The differences: the counters and mux sit at rloc_y + 2, the masking cells use
        // f_or_g 0, last_read_write moves to (rloc_x, rloc_y + 1) with f_or_g 1, and
        // buf_counter_ce moves to (rloc_x + 1, rloc_y + 1).
        if(adrwid % 2 == 1)
        {
            // The read counter is the same as in the even layout, one row higher at rloc_y + 2.
            downcounter downcounter3 = new downcounter();
            downcounter3.setName("odd_placement_read_counter");
            try
            {
                ((ParametricSim)downcounter3).setParam("count_to", depth - 1);
                ((ParametricSim)downcounter3).setParam("width", adrwid);
                ((ParametricSim)downcounter3).setParam("rloc_x", rloc_x);
                ((ParametricSim)downcounter3).setParam("rloc_y", rloc_y + 2);
                ((ParametricSim)downcounter3).setParam("huset", huset.toString());
            }
            catch (Exception exception10)
            {
                exception10.printStackTrace();
            }
            addHDLSim(downcounter3);
            downcounter3.connectNet("sync_clr", sync_clr);
            downcounter3.connectNet("ce", read_masked);
            downcounter3.connectNet("c", c);
            downcounter3.connectNet("qout", read_address);
            // The write counter is also at rloc_y + 2, one column right of the read counter, and
            // is enabled by write_masked.
            downcounter downcounter4 = new downcounter();
            downcounter4.setName("odd_placement_write_counter");
            try
            {
                ((ParametricSim)downcounter4).setParam("count_to", depth - 1);
                ((ParametricSim)downcounter4).setParam("width", adrwid);
                ((ParametricSim)downcounter4).setParam("rloc_x", rloc_x + 1);
                ((ParametricSim)downcounter4).setParam("rloc_y", rloc_y + 2);
                ((ParametricSim)downcounter4).setParam("huset", huset.toString());
            }
            catch (Exception exception11)
            {
                exception11.printStackTrace();
            }
            addHDLSim(downcounter4);
            downcounter4.connectNet("sync_clr", sync_clr);
            downcounter4.connectNet("ce", write_masked);
            downcounter4.connectNet("c", c);
            downcounter4.connectNet("qout", write_address);
            // The masking cells keep the even layout's positions and connections; only f_or_g
            // changes to 0 for both.
            syncram_rw_masking syncram_rw_masking3 = new syncram_rw_masking();
            syncram_rw_masking3.setName("odd_placement_read_masking");
            try
            {
                ((ParametricSim)syncram_rw_masking3).setParam("rloc_x", rloc_x);
                ((ParametricSim)syncram_rw_masking3).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)syncram_rw_masking3).setParam("mask_enable", mask_enable);
                ((ParametricSim)syncram_rw_masking3).setParam("r_or_w", true);
                ((ParametricSim)syncram_rw_masking3).setParam("f_or_g", 0);
                ((ParametricSim)syncram_rw_masking3).setParam("userpm", userpm);
                ((ParametricSim)syncram_rw_masking3).setParam("huset", huset.toString());
            }
            catch (Exception exception12)
            {
                exception12.printStackTrace();
            }
            addHDLSim(syncram_rw_masking3);
            syncram_rw_masking3.connectNet("en", re);
            syncram_rw_masking3.connectNet("men", we);
            syncram_rw_masking3.connectNet("eql", rw_eql);
            syncram_rw_masking3.connectNet("lrw", last_rw);
            syncram_rw_masking3.connectNet("clr", sync_clr);
            syncram_rw_masking3.connectNet("o", read_masked);
            syncram_rw_masking syncram_rw_masking4 = new syncram_rw_masking();
            syncram_rw_masking4.setName("odd_placement_write_masking");
            try
            {
                ((ParametricSim)syncram_rw_masking4).setParam("rloc_x", rloc_x + 1);
                ((ParametricSim)syncram_rw_masking4).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)syncram_rw_masking4).setParam("mask_enable", mask_enable);
                ((ParametricSim)syncram_rw_masking4).setParam("r_or_w", false);
                ((ParametricSim)syncram_rw_masking4).setParam("f_or_g", 0);
                ((ParametricSim)syncram_rw_masking4).setParam("userpm", userpm);
                ((ParametricSim)syncram_rw_masking4).setParam("huset", huset.toString());
            }
            catch (Exception exception13)
            {
                exception13.printStackTrace();
            }
            addHDLSim(syncram_rw_masking4);
            syncram_rw_masking4.connectNet("en", we);
            syncram_rw_masking4.connectNet("men", re);
            syncram_rw_masking4.connectNet("eql", rw_eql);
            syncram_rw_masking4.connectNet("lrw", last_rw);
            syncram_rw_masking4.connectNet("clr", sync_clr);
            syncram_rw_masking4.connectNet("o", write_masked);
            // last_read_write shares the read masking cell's column and row here, with f_or_g 1
            // instead of 0.
            last_read_write last_read_write2 = new last_read_write();
            last_read_write2.setName("odd_placement_lst_r_w");
            try
            {
                ((ParametricSim)last_read_write2).setParam("rloc_x", rloc_x);
                ((ParametricSim)last_read_write2).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)last_read_write2).setParam("f_or_g", 1);
                ((ParametricSim)last_read_write2).setParam("x_or_y", 0);
                ((ParametricSim)last_read_write2).setParam("userpm", userpm);
                ((ParametricSim)last_read_write2).setParam("huset", huset.toString());
            }
            catch (Exception exception14)
            {
                exception14.printStackTrace();
            }
            addHDLSim(last_read_write2);
            last_read_write2.connectNet("sync_clr", sync_clr);
            last_read_write2.connectNet("r", read_masked);
            last_read_write2.connectNet("w", write_masked);
            last_read_write2.connectNet("c", c);
            last_read_write2.connectNet("o", last_rw);
            // buf_counter_ce shares the write masking cell's position. It keeps f_or_g 1 and the
            // same three connections.
            buf_counter_ce buf_counter_ce2 = new buf_counter_ce();
            buf_counter_ce2.setName("odd_placement_buf_ce");
            try
            {
                ((ParametricSim)buf_counter_ce2).setParam("rloc_x", rloc_x + 1);
                ((ParametricSim)buf_counter_ce2).setParam("rloc_y", rloc_y + 1);
                ((ParametricSim)buf_counter_ce2).setParam("f_or_g", 1);
                ((ParametricSim)buf_counter_ce2).setParam("userpm", userpm);
                ((ParametricSim)buf_counter_ce2).setParam("huset", huset.toString());
            }
            catch (Exception exception15)
            {
                exception15.printStackTrace();
            }
            addHDLSim(buf_counter_ce2);
            buf_counter_ce2.connectNet("sync_clr", sync_clr);
            buf_counter_ce2.connectNet("r", read_masked);
            buf_counter_ce2.connectNet("w", write_masked);
            buf_counter_ce2.connectNet("ce", counter_ce);
            // The full/empty logic keeps the same position and wiring as in the even layout.
            equal_read_write equal_read_write2 = new equal_read_write();
            equal_read_write2.setName("odd_placement_full_empty_logic");
            try
            {
                ((ParametricSim)equal_read_write2).setParam("width", adrwid);
                ((ParametricSim)equal_read_write2).setParam("rloc_x", rloc_x);
                ((ParametricSim)equal_read_write2).setParam("rloc_y", rloc_y);
                ((ParametricSim)equal_read_write2).setParam("userpm", userpm);
                ((ParametricSim)equal_read_write2).setParam("huset", huset.toString());
            }
            catch (Exception exception16)
            {
                exception16.printStackTrace();
            }
            addHDLSim(equal_read_write2);
            equal_read_write2.connectNet("read_addr", read_address);
            equal_read_write2.connectNet("write_addr", write_address);
            equal_read_write2.connectNet("last_read_write", last_rw);
            equal_read_write2.connectNet("rw_eql", rw_eql);
            equal_read_write2.connectNet("full", int_full);
            equal_read_write2.connectNet("empty", int_empty);
            // The address mux sits at rloc_y + 2 in this layout, still selecting write_address
            // whenever we is high.
            mux2 mux1 = new mux2();
            mux1.setName("odd_placement_address_arbiter");
            try
            {
                ((ParametricSim)mux1).setParam("w", adrwid);
                ((ParametricSim)mux1).setParam("rloc_x", rloc_x + 2);
                ((ParametricSim)mux1).setParam("rloc_y", rloc_y + 2);
                ((ParametricSim)mux1).setParam("userpm", userpm);
                ((ParametricSim)mux1).setParam("huset", huset.toString());
            }
            catch (Exception exception17)
            {
                exception17.printStackTrace();
            }
            addHDLSim(mux1);
            mux1.connectNet("d0", read_address);
            mux1.connectNet("d1", write_address);
            mux1.connectNet("s0", we);
            mux1.connectNet("o", ram_address);
        }
        // The RAM is built for either parity at rloc_x + 3, rloc_y, so it lies to the right of the
        // control columns used by both layouts. It is the only subcomponent that receives width,
        // depth and usetbufrlocs.
        syncram syncram1 = new syncram();
        syncram1.setName("sram");
        try
        {
            ((ParametricSim)syncram1).setParam("width", width);
            ((ParametricSim)syncram1).setParam("depth", depth);
            ((ParametricSim)syncram1).setParam("adrwid", adrwid);
            ((ParametricSim)syncram1).setParam("rloc_x", rloc_x + 3);
            ((ParametricSim)syncram1).setParam("rloc_y", rloc_y);
            ((ParametricSim)syncram1).setParam("userpm", userpm);
            ((ParametricSim)syncram1).setParam("usetbufrlocs", usetbufrlocs);
            ((ParametricSim)syncram1).setParam("huset", huset.toString());
        }
        catch (Exception exception18)
        {
            exception18.printStackTrace();
        }
        addHDLSim(syncram1);
        // The RAM's address comes from the mux and its data from din. Its write enable is
        // write_masked, so a write the masking cell blocks stores nothing even though we still
        // switches the address.
        syncram1.connectNet("a", ram_address);
        syncram1.connectNet("d", din);
        syncram1.connectNet("we", write_masked);
        syncram1.connectNet("c", c);
        // q drives the dout port directly, with no register or gating in this class.
        syncram1.connectNet("q", dout);
        // Ties the remaining output ports to internal nets. counter_up_dn follows write_masked,
        // and empty and full follow the comparator outputs.
        equateBuses(counter_up_dn, write_masked);
        equateBuses(empty, int_empty);
        equateBuses(full, int_full);
    }

    /**
     * Creates one instance with its default parameters and hands it to TestChip.testXNF together
     * with the command-line arguments.
     */
    public static void main(String args[])
    {

        // Nothing is set on the instance before testXNF receives it, so it carries the defaults
        // registered in addAllParams.
        fifosyns fifosyns1 = new fifosyns();
        TestChip.testXNF(fifosyns1, args);
    }

    /**
     * Copies of the parameters, filled in by architectureBody and used only to configure
     * subcomponents.
     */
    int width;
    int depth;
    int adrwid;
    int rloc_x;
    int rloc_y;
    boolean userpm;
    boolean mask_enable;
    boolean usetbufrlocs;
    String huset;
    /**
     * Port nets, looked up by name in architectureBody. They are null until that lookup succeeds.
     */
    Net din;
    Net c;
    Net we;
    Net re;
    Net sync_clr;
    Net full;
    Net empty;
    Net counter_ce;
    Net counter_up_dn;
    Net dout;
    /**
     * Internal nets created by architectureBody. They connect the subcomponents to each other and,
     * through equateBuses, to full, empty and counter_up_dn.
     */
    Net read_masked;
    Net write_masked;
    Net int_empty;
    Net int_full;
    Net last_rw;
    Net rw_eql;
    /**
     * ram_address is the mux output, while read_address and write_address are the counter outputs.
     * All three are adrwid bits wide.
     */
    Net ram_address;
    Net read_address;
    Net write_address;

    /**
     * Sets field defaults, registers the parameters and then declares the ports. After the
     * constructor finishes, setPortWidths and architectureBody can look these up by name.
     */
    public fifosyns()
    {
        userpm = false;
        // The field default false differs from the parameter default true. architectureBody
        // overwrites this field from the parameter, so the value here only lasts until then.
        mask_enable = false;
        usetbufrlocs = false;
        huset = "";
        // Parameters are registered before the ports, so a failure in addAllParams still leaves
        // every port declared.
        addAllParams();
        // The second argument is 0 for the five ports that subcomponents read (din, c, we, re,
        // sync_clr). It is 1 for the five driven from inside (full, empty, counter_ce,
        // counter_up_dn, dout).
        addPort("din", 0, 0);
        addPort("c", 0, 1);
        addPort("we", 0, 1);
        addPort("re", 0, 1);
        addPort("sync_clr", 0, 1);
        // The last argument is 1 for each single-bit control or status port. It is 0 only for din
        // and dout, whose widths setPortWidths assigns.
        addPort("full", 1, 1);
        addPort("empty", 1, 1);
        addPort("counter_ce", 1, 1);
        addPort("counter_up_dn", 1, 1);
        addPort("dout", 1, 0);
    }
}
