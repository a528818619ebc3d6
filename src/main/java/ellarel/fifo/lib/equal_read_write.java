/*
 * Builds the gate-level netlist of a block that compares a FIFO's read and write addresses and
 * derives its equal, full and empty flags. The constructor registers the parameters and ports,
 * setPortWidths sizes both address ports from `width`, and architectureBody reads the parameters
 * and port nets and then wires the child cells. Pairs of address bits are compared by
 * `rw_addr_equal` cells and XNOR gates, and the per-pair results are ANDed on the scratch bus
 * `eql` into the single `equal` net. Only widths 4 to 8 have a wiring branch. `equal` is combined
 * with `last_read_write` to drive `full` and `empty`, and placement mappers are attached to the
 * same nets as the gates.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.HMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XNOR;

/**

<p>
<p>
<code>equal_read_write</code> is used to indicate when the read and write
addresses are equal and when the FIFO is either full or empty.
<p>

<p>
<p>
<table border="2" bgcolor="white">
<tr align="left">
<th>Name</th>
<th>Dir</th>
<th>Width</th>
<th>Function</th>
</tr>

<tr align="left">
<td>read_addr</td>
<td>in</td>
<td>width</td>
<td>Read address.</td>
</tr>

<tr align="left">
<td>write_addr</td>
<td>in</td>
<td>width</td>
<td>Write address.</td>
</tr>

<tr align="left">
<td>last_read_write</td>
<td>in</td>
<td>(1)</td>
<td>Last operation - read = 0, write = 1.</td>
</tr>

<tr align="left">
<td>rw_eql</td>
<td>out</td>
<td>(1)</td>
<td>Read and write addresses are equal.</td>
</tr>

<tr align="left">
<td>full</td>
<td>out</td>
<td>(1)</td>
<td>FIFO is full.</td>
</tr>


<tr align="left">
<td>empty</td>
<td>out</td>
<td>(1)</td>
<td>FIFO is empty.</td>
</tr>
</table>


<p>
<p>
<table border="2" bgcolor="white">
<tr align="left">
<th>Parameter Name</th>
<th>Parameter Description</th>
<th>Required</th>
<th>Generics</th>
</tr>

<tr align="left">
<td>width</td>
<td>The bit width of the read and write addresses.</td>
<td>Yes</td>
<td>4, 5, 6, 7, or 8</td>
</tr>

<tr align="left">
<td>huset</td>
<td>The <code>HUPMapper</code> setting for the location.  Note that the 
value you supply here is ignored when <code>userpm</code> is
<code>false</code> - see below.</td>
<td>No</td>
<td>ADD, CORE, MOD</td>
</tr>

<tr align="left">
<td>rloc_x</td>
<td>X location.</td>
<td>No</td>
<td>Integers 0..Xmax-1</td>
</tr>

<tr align="left">
<td>rloc_y</td>
<td>Y location.</td>
<td>No</td>
<td>Integers 0..Ymax-1</td>
</tr>


<tr align="left">
<td>userpm</td>
<td>Indicates whether this logic should be placed as indicated by the
<code>HUPMapper</code> property list passed to it (value is 1) or
placed automatically (value is 0).
</td>
<td>No</td>
<td>0 or 1.  Default value: <code>false</code>.</td>
</tr>
</table>
<p>

*/

public class equal_read_write extends HDLSim {

  /**
   * Read from the "width" parameter in architectureBody. It picks which of the width branches adds
   * the upper-bit comparison, and only 4, 5, 6, 7 and 8 match a branch.
   */
  int width;
  int rloc_x;
  int rloc_y;
  /**
   * userpm and huset are passed unchanged to every placed child cell (the comparers, HMAPs and
   * FMAPs). The plain gates get neither.
   */
  boolean userpm = false;
  String huset = "";
  Net read_addr;
  Net write_addr;
  Net last_read_write;
  Net rw_eql;
  Net full;
  Net empty;
  /**
   * Internal flag nets. Each is driven by its AND gate near the end of architectureBody and, for
   * some widths, also by a mapper cell. They reach the ports only through equateBuses.
   */
  Net int_full;
  Net int_empty;
  /**
   * Holds the inverse of last_read_write, which the full gate needs as its second input.
   */
  Net temp;
  /**
   * One-bit overall comparison result. It is aliased by equateNets to the last bit of `eql` used
   * by the chosen width branch.
   */
  Net equal;
  /**
   * Seven-bit scratch bus of partial comparisons. Bit 0 covers address bits 0 and 1, bit 1 covers
   * bits 2 and 3, and bit 2 is their AND. Bits 3 and up are assigned per width, and the highest
   * index used is 6, in the width 7 branch.
   */
  Net eql;

  /**
   * Registers the five parameters with defaults and hides each one from display. If any call
   * throws, the trace is printed and the parameters after it in this list are not registered.
   */
  public void addAllParams() {
    try {
      // The default of 0 matches none of the width branches, so a real width must be supplied.
      addParam("width", 0);
      setParamDisplayable("width", false);
      addParam("rloc_x", 0);
      setParamDisplayable("rloc_x", false);
      addParam("rloc_y", 0);
      setParamDisplayable("rloc_y", false);
      addParam("userpm", false);
      setParamDisplayable("userpm", false);
      // The parameter default "MOD" replaces the field's initial "" once architectureBody reads
      // it.
      addParam("huset", "MOD");
      setParamDisplayable("huset", false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Registers the parameters before the ports. In each addPort call, the second argument matches
   * the Dir column of the port table (0 for inputs, 1 for outputs), and the third matches the
   * Width column for the one-bit ports.
   */
  public equal_read_write() {
    addAllParams();
    // The address ports start with a width of 0 here and get their real width in setPortWidths
    // from the "width" parameter.
    addPort("read_addr", 0, 0);
    addPort("write_addr", 0, 0);
    addPort("last_read_write", 0, 1);
    addPort("rw_eql", 1, 1);
    addPort("full", 1, 1);
    addPort("empty", 1, 1);
      
  }



  /**
     Sets the widths of the address ports from the width parameter.
  */
  public void setPortWidths() {
    // Both address ports take the same width, so bit i of read_addr always lines up with bit i of
    // write_addr in the comparers. If reading the parameter throws on the first call, neither port
    // is resized.
    try {
      setPortWidth("read_addr", getParamInt("width"));
      setPortWidth("write_addr", getParamInt("width"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Reads the parameters and port nets into fields, creates the internal nets, and wires the
   * shared low-four-bit comparison. It then adds the width-specific upper-bit logic and finally
   * the full and empty gates, which every width shares. The port nets must already exist, so this
   * relies on the ports and widths set up earlier.
   */
  public void architectureBody(String lang){
    // An exception here stops the remaining reads, but the build still continues with whatever
    // fields were already set.
    try {
      width = getParamInt("width");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      read_addr = getPortNet("read_addr");
      write_addr = getPortNet("write_addr");
      last_read_write = getPortNet("last_read_write");
      rw_eql = getPortNet("rw_eql");
      full = getPortNet("full");
      empty = getPortNet("empty");
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The eql bus is fixed at seven bits for every width, and each branch uses only the low bits
    // it needs.
    int_full = addNet("int_full", 1);
    int_empty = addNet("int_empty",1);
    temp = addNet("temp", 1);
    equal = addNet("equal", 1);
    eql = addNet("eql",7);
    // Compares address bits 0 and 1 (ra0/wa0 and ra1/wa1) and drives eql bit 0.
    rw_addr_equal rw_addr_equal1 = new rw_addr_equal();
    rw_addr_equal1.setName("first_equal");
    try {
      rw_addr_equal1.setParam("rloc_x", rloc_x);
      rw_addr_equal1.setParam("rloc_y", rloc_y);
      // Both low comparers get the same rloc and differ only in f_or_g (0 here, 1 for the second).
      rw_addr_equal1.setParam("f_or_g", 0);
      rw_addr_equal1.setParam("userpm", userpm);
      rw_addr_equal1.setParam("huset", huset.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(rw_addr_equal1);
    rw_addr_equal1.connectNet("ra0", getRipNet(read_addr, 0));
    rw_addr_equal1.connectNet("wa0", getRipNet(write_addr, 0));
    rw_addr_equal1.connectNet("ra1", getRipNet(read_addr, 1));
    rw_addr_equal1.connectNet("wa1", getRipNet(write_addr, 1));
    rw_addr_equal1.connectNet("eql", getRipNet(eql, 0));

    // Compares address bits 2 and 3 and drives eql bit 1.
    rw_addr_equal rw_addr_equal2 = new rw_addr_equal();
    rw_addr_equal2.setName("second_equal");
    try {
      rw_addr_equal2.setParam("rloc_x", rloc_x);
      rw_addr_equal2.setParam("rloc_y", rloc_y);
      rw_addr_equal2.setParam("f_or_g", 1);
      rw_addr_equal2.setParam("userpm", userpm);
      rw_addr_equal2.setParam("huset", huset.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(rw_addr_equal2);
    rw_addr_equal2.connectNet("ra0", getRipNet(read_addr, 2));
    rw_addr_equal2.connectNet("wa0", getRipNet(write_addr, 2));
    rw_addr_equal2.connectNet("ra1", getRipNet(read_addr, 3));
    rw_addr_equal2.connectNet("wa1", getRipNet(write_addr, 3));
    rw_addr_equal2.connectNet("eql", getRipNet(eql, 1));

    // eql bit 2 is high only when address bits 0 to 3 all match. Every width branch builds on this
    // bit.
    AND and = new AND();
    and.setName("third_equal");
    addHDLSim(and);
    and.connectNet("i0", getRipNet(eql,0));
    and.connectNet("i1", getRipNet(eql,1));
    and.connectNet("o", getRipNet(eql,2));

    //this instantiates a half mapper 
    HMAP hmap = new HMAP();
    hmap.setName("third_equal_map");
    try {
      hmap.setParam("rloc_x", rloc_x);
      hmap.setParam("rloc_y", rloc_y);
      hmap.setParam("userpm", userpm);
      hmap.setParam("huset", huset.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    addHDLSim(hmap);
    // The HMAP is attached to the same three nets as the "third_equal" AND gate.
    hmap.connectNet("i1", getRipNet(eql,0));
    hmap.connectNet("i2", getRipNet(eql,1));
    hmap.connectNet("o", getRipNet(eql,2));
    //////////////// width is 4////////////////////
    if (width == 4) {
      equateNets(equal, 0, eql, 2);
    
      //this instantiates a function mapper with f as the defined
      //function
      FMAP fmap = new FMAP();
      fmap.setName("addr4_full_logic_map_4");
      try {
        fmap.setParam("rloc_x", rloc_x+1);
        fmap.setParam("rloc_y", rloc_y);
        fmap.setParam("f_or_g", 0);
        fmap.setParam("userpm", userpm);
        fmap.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(fmap);
      // This mapper's output net int_full is the same net that the "full_logic2" gate drives
      // below. The g-mapper that follows does the same for int_empty.
      fmap.connectNet("i1", equal);
      fmap.connectNet("i2", last_read_write);
      fmap.connectNet("o", int_full);

      //this instantiates a function mapper with g as the defined
      //function
      FMAP fmap1 = new FMAP();
      fmap1.setName("addr4_empty_logic_map_4");
      try {
        fmap1.setParam("rloc_x", rloc_x+1);
        fmap1.setParam("rloc_y", rloc_y);
        fmap1.setParam("f_or_g", 1);
        fmap1.setParam("userpm", userpm);
        fmap1.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(fmap1);
      fmap1.connectNet("i1", equal);
      fmap1.connectNet("i2", last_read_write);
      fmap1.connectNet("o", int_empty);

    }
    //////////////// width is 5////////////////////
    if (width == 5) {

      // Adds the single fifth bit. The XNOR output on eql bit 3 is 1 when read bit 4 equals write
      // bit 4.
      XNOR xnor = new XNOR();
      xnor.setName("addr5_final_equal_logic1_5");
      addHDLSim(xnor);
      xnor.connectNet("i0",getRipNet(read_addr,4) );
      xnor.connectNet("i1",getRipNet(write_addr,4) );
      xnor.connectNet("o",getRipNet(eql,3) );

      AND and1 = new AND();
      and1.setName("addr5_final_equal_logic2_5");
      addHDLSim(and1);
      and1.connectNet("i0", getRipNet(eql,2));
      and1.connectNet("i1", getRipNet(eql,3));
      and1.connectNet("o", getRipNet(eql,4));

      // This FMAP's pins (read bit 4, write bit 4, eql bit 2 in; eql bit 4 out) span the XNOR and
      // the AND above it together.
      FMAP fmap = new FMAP();
      fmap.setName("addr5_final_equal_map_5");
      try {
        fmap.setParam("rloc_x", rloc_x+1);
        fmap.setParam("rloc_y", rloc_y);
        fmap.setParam("f_or_g", 0);
        fmap.setParam("userpm", userpm);
        fmap.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(fmap);
      fmap.connectNet("i1", getRipNet(read_addr,4));
      fmap.connectNet("i2", getRipNet(write_addr,4));
      fmap.connectNet("i3",getRipNet(eql,2) );
      fmap.connectNet("o",getRipNet(eql,4) );

      // Example for width 5: with read 10110 and write 00110, bit 4 differs, so eql 3 is 0. That
      // makes eql 4 and `equal` 0, and both full and empty stay 0.
      equateNets(equal, 0, eql, 4);
      
      HMAP hmap1 = new HMAP();
      hmap1.setName("addr5_full_logic_map_5");
      try {
        hmap1.setParam("rloc_x", rloc_x+1);
        hmap1.setParam("rloc_y", rloc_y);
        hmap1.setParam("userpm", userpm);
        hmap1.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(hmap1);
      hmap1.connectNet("i1", equal);
      hmap1.connectNet("i2", last_read_write);
      hmap1.connectNet("o", int_full);
    }
    //////////////// width is 6////////////////////
    if (width == 6) {

      // Adds address bits 4 and 5 through a third pair comparer at rloc_x+1, driving eql bit 3.
      rw_addr_equal rw_addr_equal3 = new rw_addr_equal();
      rw_addr_equal3.setName("addr6_fourth_equal_6");
      try {
        rw_addr_equal3.setParam("rloc_x", rloc_x+1);
        rw_addr_equal3.setParam("rloc_y", rloc_y);
        rw_addr_equal3.setParam("f_or_g", 0);
        rw_addr_equal3.setParam("userpm", userpm);
        rw_addr_equal3.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(rw_addr_equal3);
      rw_addr_equal3.connectNet("ra0", getRipNet(read_addr, 4));
      rw_addr_equal3.connectNet("wa0", getRipNet(write_addr, 4));
      rw_addr_equal3.connectNet("ra1", getRipNet(read_addr, 5));
      rw_addr_equal3.connectNet("wa1", getRipNet(write_addr, 5));
      rw_addr_equal3.connectNet("eql", getRipNet(eql, 3));

      AND and1 = new AND();
      and1.setName("addr6_final_equal_6");
      addHDLSim(and1);
      and1.connectNet("i0", getRipNet(eql, 2));
      and1.connectNet("i1", getRipNet(eql,3));
      and1.connectNet("o", getRipNet(eql,4));

      HMAP hmap1 = new HMAP();
      hmap1.setName("addr6_final_equal_map_6");
      try {
        hmap1.setParam("rloc_x", rloc_x+1);
        hmap1.setParam("rloc_y", rloc_y);
        hmap1.setParam("userpm", userpm);
        hmap1.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(hmap1);
      hmap1.connectNet("i1", getRipNet(eql, 2));
      hmap1.connectNet("i2", getRipNet(eql, 3));
      hmap1.connectNet("o", getRipNet(eql,4));

      // eql bit 4 is the AND of bits 0 to 3 matching (eql 2) and bits 4 to 5 matching (eql 3).
      equateNets(equal, 0, eql, 4);
      
      //this instantiates a function mapper with g as the defined
      //function
      FMAP fmap = new FMAP();
      fmap.setName("addr6_full_logic_map_6");
      try {
        fmap.setParam("rloc_x", rloc_x+1);
        fmap.setParam("rloc_y", rloc_y);
        fmap.setParam("f_or_g", 1);
        fmap.setParam("userpm", userpm);
        fmap.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(fmap);
      fmap.connectNet("i1", equal);
      fmap.connectNet("i2", last_read_write);
      fmap.connectNet("o", int_full);
    }

    //////////////// width is 7////////////////////
    if (width == 7) {
    
      // Width 7 covers bits 4 and 5 with a pair comparer (eql 3) and the odd bit 6 with an XNOR
      // (eql 4).
      rw_addr_equal rw_addr_equal3 = new rw_addr_equal();
      rw_addr_equal3.setName("addr7_fourth_equal_7");
      try {
        rw_addr_equal3.setParam("rloc_x", rloc_x+1);
        rw_addr_equal3.setParam("rloc_y", rloc_y);
        rw_addr_equal3.setParam("f_or_g", 0);
        rw_addr_equal3.setParam("userpm", userpm);
        rw_addr_equal3.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(rw_addr_equal3);
      rw_addr_equal3.connectNet("ra0", getRipNet(read_addr, 4));
      rw_addr_equal3.connectNet("wa0", getRipNet(write_addr, 4));
      rw_addr_equal3.connectNet("ra1", getRipNet(read_addr, 5));
      rw_addr_equal3.connectNet("wa1", getRipNet(write_addr, 5));
      rw_addr_equal3.connectNet("eql", getRipNet(eql, 3));
    
      XNOR xnor = new XNOR();
      xnor.setName("addr7_fifth_equal_logic1_7");
      addHDLSim(xnor);
      xnor.connectNet("i0", getRipNet(read_addr,6) );
      xnor.connectNet("i1", getRipNet(write_addr,6) );
      xnor.connectNet("o", getRipNet(eql,4) );

      // eql bit 5 is 1 only when bits 0 to 3 and bit 6 all match. It joins eql 2 and eql 4.
      AND and1 = new AND();
      and1.setName("addr7_fifth_equal_logic2_7");
      addHDLSim(and1);
      and1.connectNet("i0", getRipNet(eql,2));
      and1.connectNet("i1", getRipNet(eql,4));
      and1.connectNet("o", getRipNet(eql,5));

      // This FMAP's pins cover the bit-6 XNOR together with this AND. It uses f_or_g 1 where the
      // width 5 branch used 0.
      FMAP fmap = new FMAP();
      fmap.setName("addr7_fifth_equal_map_7");
      try {
        fmap.setParam("rloc_x", rloc_x+1);
        fmap.setParam("rloc_y", rloc_y);
        fmap.setParam("f_or_g", 1);
        fmap.setParam("userpm", userpm);
        fmap.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(fmap);
      fmap.connectNet("i1", getRipNet(read_addr,6));
      fmap.connectNet("i2", getRipNet(write_addr,6));
      fmap.connectNet("i3",getRipNet(eql,2) );
      fmap.connectNet("o",getRipNet(eql,5) );

      // eql bit 6 joins bits 4 to 5 (eql 3) with eql 5, so it is 1 only when all seven address
      // bits match.
      AND and2 = new AND();
      and2.setName("addr7_final_equal_7");
      addHDLSim(and2);
      and2.connectNet("i0", getRipNet(eql, 3));
      and2.connectNet("i1", getRipNet(eql,5));
      and2.connectNet("o",getRipNet(eql,6));
    
      HMAP hmap1 = new HMAP();
      hmap1.setName("addr7_final_equal_map_7");
      try {
        hmap1.setParam("rloc_x", rloc_x+1);
        hmap1.setParam("rloc_y", rloc_y);
        hmap1.setParam("userpm", userpm);
        hmap1.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(hmap1);
      hmap1.connectNet("i1", getRipNet(eql,3));
      hmap1.connectNet("i2", getRipNet(eql,5));
      hmap1.connectNet("o",getRipNet(eql, 6));

      // Uses eql bit 6, the highest index of the seven-bit bus.
      equateNets(equal, 0, eql, 6);
    
    }

    //////////////// width is 8////////////////////
    if (width == 8) {
      // Width 8 uses two more pair comparers: bits 4 and 5 go to eql 3 with f_or_g 0, and bits 6
      // and 7 go to eql 4 with f_or_g 1, both at rloc_x+1.
      rw_addr_equal rw_addr_equal3 = new rw_addr_equal();
      rw_addr_equal3.setName("addr8_third_equal_8");
      try {
        rw_addr_equal3.setParam("rloc_x", rloc_x+1);
        rw_addr_equal3.setParam("rloc_y", rloc_y);
        rw_addr_equal3.setParam("f_or_g", 0);
        rw_addr_equal3.setParam("userpm", userpm);
        rw_addr_equal3.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(rw_addr_equal3);
      rw_addr_equal3.connectNet("ra0", getRipNet(read_addr, 4));
      rw_addr_equal3.connectNet("wa0", getRipNet(write_addr, 4));
      rw_addr_equal3.connectNet("ra1", getRipNet(read_addr, 5));
      rw_addr_equal3.connectNet("wa1", getRipNet(write_addr, 5));
      rw_addr_equal3.connectNet("eql", getRipNet(eql, 3));

      rw_addr_equal rw_addr_equal4 = new rw_addr_equal();
      rw_addr_equal4.setName("addr8_fourth_equal_8");
      try {
        rw_addr_equal4.setParam("rloc_x", rloc_x+1);
        rw_addr_equal4.setParam("rloc_y", rloc_y);
        rw_addr_equal4.setParam("f_or_g", 1);
        rw_addr_equal4.setParam("userpm", userpm);
        rw_addr_equal4.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(rw_addr_equal4);
      rw_addr_equal4.connectNet("ra0", getRipNet(read_addr, 6));
      rw_addr_equal4.connectNet("wa0", getRipNet(write_addr, 6));
      rw_addr_equal4.connectNet("ra1", getRipNet(read_addr, 7));
      rw_addr_equal4.connectNet("wa1", getRipNet(write_addr, 7));
      rw_addr_equal4.connectNet("eql", getRipNet(eql, 4));

      // Three-input AND. Example: with read 0x5A and write 0x5A, every pair matches, so eql 2, 3
      // and 4 are 1 and eql 5, which feeds `equal`, is 1.
      AND and1 = new AND();
      and1.setName("addr8_final_equal_8");
      addHDLSim(and1);
      and1.connectNet("i0", getRipNet(eql,2));
      and1.connectNet("i1", getRipNet(eql,3));
      and1.connectNet("i2",getRipNet(eql,4));
      and1.connectNet("o",getRipNet(eql,5) );

      HMAP hmap1 = new HMAP();
      hmap1.setName("addr8_final_equal_map_8");
      try {
        hmap1.setParam("rloc_x", rloc_x+1);
        hmap1.setParam("rloc_y", rloc_y);
        hmap1.setParam("userpm", userpm);
        hmap1.setParam("huset", huset.toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
      addHDLSim(hmap1);
      // Unlike the HMAPs in the other branches, this one uses an i3 pin, matching the three-input
      // AND it shares nets with.
      hmap1.connectNet("i1", getRipNet(eql,2));
      hmap1.connectNet("i2", getRipNet(eql,3));
      hmap1.connectNet("i3",getRipNet(eql,4) );
      hmap1.connectNet("o",getRipNet(eql,5));
      equateNets(equal, 0, eql, 5);
    }

    // The full and empty logic below is added for every width and reads only `equal` and
    // last_read_write.
    INV inv = new INV();
    inv.setName("full_logic1");
    addHDLSim(inv);
    inv.connectNet("i",last_read_write );
    inv.connectNet("o",temp );

    // int_full = equal AND NOT last_read_write. Example: with the addresses equal and
    // last_read_write at 0, temp is 1, so full is 1 and empty is 0.
    AND and1 = new AND();
    and1.setName("full_logic2");
    addHDLSim(and1);
    and1.connectNet("i0", equal);
    and1.connectNet("i1",temp );
    and1.connectNet("o",int_full );

    // int_empty = equal AND last_read_write, so full and empty can never both be 1. When the
    // addresses differ, both are 0.
    AND and2 = new AND();
    and2.setName("empty_logic");
    addHDLSim(and2);
    and2.connectNet("i0", equal);
    and2.connectNet("i1",last_read_write );
    and2.connectNet("o",int_empty );

    // Ties the output ports to the internal nets. rw_eql carries the raw comparison regardless of
    // last_read_write.
    equateBuses(full, int_full);
    equateBuses(empty, int_empty);
    equateBuses(rw_eql, equal);

  }  
  /**
   * Runs TestChip's testXNF on a fresh instance with the command-line arguments.
   */
  public static void main(String argv[]) {
    TestChip.testXNF( new equal_read_write(), argv );
  }
}
