package com.ellarel.blockmem.lib;

import java.lang.reflect.Method;

import ellarel.sim.base.Family;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.sim.parameters.StringParam;

/**
 * A single-port block memory of depth words (a power of two, 256 to 4096) built from
 * width / n RAMB4_S{n} blocks, n = 4096 / depth. Block b holds data bits b*n .. b*n+n-1; its
 * INIT strings come from meminitdata, or from default_data for the words it does not give.
 */
public class sp_only_block_memory extends HDLSim {

    public void addAllParams() {
      try {
        addParam("width", 16);
        setParamDisplayable("width", false);
        addParam("depth", 256);
        setParamDisplayable("depth", false);
        addParam("address_width", 8);
        setParamDisplayable("address_width", false);
        addParam("default_data", "");
        setParamDisplayable("default_data", false);
        addParam("meminitdata", "");
        setParamDisplayable("meminitdata", false);
        // the wrappers pass "" for no data
        ((StringParam) getParamParam("default_data")).allowBlank(true);
        ((StringParam) getParamParam("meminitdata")).allowBlank(true);
      } catch(Exception e) { e.printStackTrace(); }
    }

    public sp_only_block_memory() {
      addAllParams();
      addPort("addr",0,0);
      addPort("di",0,0);
      addPort("do",1,0);
      addPort("clk",0,1);
      addPort("we",0,1);
      addPort("en",0,1);
      addPort("rst",0,1);
    }

    public void setPortWidths() {
      try {
        setPortWidth("addr",getParamInt("address_width"));
        setPortWidth("di",getParamInt("width"));
        setPortWidth("do",getParamInt("width"));
      } catch(Exception e) { e.printStackTrace(); }
    }

    public void architectureBody(String family) {
      int width = 0, depth = 256;
      String default_data = "", meminitdata = "";
      try {
        width = getParamInt("width");
        depth = getParamInt("depth");
        default_data = getParamString("default_data");
        meminitdata = getParamString("meminitdata");
      } catch(Exception e) { e.printStackTrace(); }
      int n = 4096 / depth;
      Net[] addr = bits(getPortNet("addr"));
      Net[] di = bits(getPortNet("di"));
      Net[] dout = bits(getPortNet("do"));
      for (int b = 0; b < width / n; b++) {
        ImplementedSim ram = block("RAMB4_S" + n,
            initStrings(meminitdata, default_data, width, n, b * n));
        ram.setName("ramb4_" + b);
        addSim(ram);
        connectPort(ram, "", addr, di, dout, n, b * n,
                    getPortNet("we"), getPortNet("en"), getPortNet("rst"), getPortNet("clk"));
      }
    }

    /** one rip net for each bit of bus */
    Net[] bits(Net bus) {
      Net[] bits = new Net[bus.getWidth()];
      for (int i = 0; i < bits.length; i++) {
        bits[i] = getRipNet(bus, i);
      }
      return bits;
    }

    /**
     * Wires one port of a block (suffix "", "A" or "B") to the bits of the user's port: its
     * address, the n data bits from lo, and the controls. Address bits the user's port lacks are
     * tied to GND.
     */
    static void connectPort(ImplementedSim ram, String port, Net[] addr, Net[] di, Net[] dout,
                            int n, int lo, Net we, Net en, Net rst, Net clk) {
      for (int k = 0; ram.getPortByName("ADDR" + port + "_" + k + "_") != null; k++) {
        ram.connectNet("ADDR" + port + "_" + k + "_", k < addr.length ? addr[k] : PowerNet.GND);
      }
      for (int k = 0; k < n; k++) {
        ram.connectNet("DI" + port + "_" + k + "_", di[lo + k]);
        ram.connectNet("DO" + port + "_" + k + "_", dout[lo + k]);
      }
      ram.connectNet("WE" + port, we);
      ram.connectNet("EN" + port, en);
      ram.connectNet("RST" + port, rst);
      ram.connectNet("CLK" + port, clk);
    }

    /** a Virtex block RAM primitive of the named class, with its 16 INIT strings */
    static ImplementedSim block(String className, String[] init) {
      try {
        Class c = Class.forName("com.ellarel.lprims.level0prims." + className);
        ImplementedSim ram = (ImplementedSim) c.getConstructor(new Class[] {String.class})
            .newInstance(new Object[] {Family.VIRTEX});
        Method set = c.getMethod("setInitString", new Class[] {Integer.TYPE, String.class});
        // declared by RAMB4, which its package keeps to itself
        set.setAccessible(true);
        for (int i = 0; i < init.length; i++) {
          set.invoke(ram, new Object[] {Integer.valueOf(i), init[i]});
        }
        return ram;
      } catch (Exception e) {
        throw new RuntimeException("Cannot build " + className + ": " + e);
      }
    }

    /**
     * The 16 INIT strings of the block that holds data bits lo .. lo+n-1 of each word: bit address
     * word*n + k holds bit lo+k of the word. Words are width bits, most significant first, taken in
     * turn from meminit, else default_data left-padded with zeros. INIT_00 holds bits 0-255,
     * its rightmost hex digit the lowest.
     */
    static String[] initStrings(String meminit, String default_data, int width, int n, int lo) {
      StringBuffer dflt = new StringBuffer(default_data == null ? "" : default_data);
      while (dflt.length() < width) {
        dflt.insert(0, '0');
      }
      int[] nibbles = new int[1024];
      for (int word = 0; word < 4096 / n; word++) {
        String bits = (meminit != null && (word + 1) * width <= meminit.length())
            ? meminit.substring(word * width, (word + 1) * width) : dflt.toString();
        for (int k = 0; k < n; k++) {
          int bitaddr = word * n + k;
          if (bits.charAt(bits.length() - 1 - (lo + k)) == '1') {
            nibbles[bitaddr / 4] |= 1 << (bitaddr % 4);
          }
        }
      }
      String[] init = new String[16];
      for (int i = 0; i < 16; i++) {
        StringBuffer hex = new StringBuffer();
        for (int j = 63; j >= 0; j--) {
          hex.append(Integer.toHexString(nibbles[i * 64 + j]).toUpperCase());
        }
        init[i] = hex.toString();
      }
      return init;
    }
}
