package com.ellarel.blockmem.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.StringParam;

/**
 * A dual-port block memory built from RAMB4_S{na}_S{nb} blocks, na = 4096 / depth_a and
 * nb = 4096 / depth_b. Block j holds bits j*na .. j*na+na-1 of the port A words and
 * j*nb .. j*nb+nb-1 of the port B words. Only the primitives with na &lt;= nb exist, so when port
 * A is the wider one it is wired to the primitive's port B. The INIT strings come from
 * meminitdata in port A word order, or from default_data.
 */
public class dp_only_block_memory extends HDLSim {

    public void addAllParams() {
      try {
        addParam("width_a", 16);
        setParamDisplayable("width_a", false);
        addParam("width_b", 16);
        setParamDisplayable("width_b", false);
        addParam("depth_a", 256);
        setParamDisplayable("depth_a", false);
        addParam("depth_b", 256);
        setParamDisplayable("depth_b", false);
        addParam("address_width_a", 8);
        setParamDisplayable("address_width_a", false);
        addParam("address_width_b", 8);
        setParamDisplayable("address_width_b", false);
        addParam("default_data", "");
        setParamDisplayable("default_data", false);
        addParam("meminitdata", "");
        setParamDisplayable("meminitdata", false);
        // the wrappers pass "" for no data
        ((StringParam) getParamParam("default_data")).allowBlank(true);
        ((StringParam) getParamParam("meminitdata")).allowBlank(true);
      } catch(Exception e) { e.printStackTrace(); }
    }

    public dp_only_block_memory() {
      addAllParams();
      addPort("addra",0,0);
      addPort("addrb",0,0);
      addPort("dia",0,0);
      addPort("dib",0,0);
      addPort("clka",0,1);
      addPort("clkb",0,1);
      addPort("wea",0,1);
      addPort("web",0,1);
      addPort("ena",0,1);
      addPort("enb",0,1);
      addPort("rsta",0,1);
      addPort("rstb",0,1);
      addPort("doa",1,0);
      addPort("dob",1,0);
    }

    public void setPortWidths() {
      try {
        setPortWidth("addra",getParamInt("address_width_a"));
        setPortWidth("addrb",getParamInt("address_width_b"));
        setPortWidth("dia",getParamInt("width_a"));
        setPortWidth("dib",getParamInt("width_b"));
        setPortWidth("doa",getParamInt("width_a"));
        setPortWidth("dob",getParamInt("width_b"));
      } catch(Exception e) { e.printStackTrace(); }
    }

    public void architectureBody(String family) {
      int width_a = 0, depth_a = 256, depth_b = 256;
      String default_data = "", meminitdata = "";
      try {
        width_a = getParamInt("width_a");
        depth_a = getParamInt("depth_a");
        depth_b = getParamInt("depth_b");
        default_data = getParamString("default_data");
        meminitdata = getParamString("meminitdata");
      } catch(Exception e) { e.printStackTrace(); }
      int na = 4096 / depth_a;
      int nb = 4096 / depth_b;
      Net[] addra = bits(getPortNet("addra"));
      Net[] dia = bits(getPortNet("dia"));
      Net[] doa = bits(getPortNet("doa"));
      Net[] addrb = bits(getPortNet("addrb"));
      Net[] dib = bits(getPortNet("dib"));
      Net[] dob = bits(getPortNet("dob"));
      // the user's port A goes to the primitive's narrower port A unless it is the wider one
      String userA = (na <= nb) ? "A" : "B";
      String userB = (na <= nb) ? "B" : "A";
      for (int j = 0; j < width_a / na; j++) {
        ImplementedSim ram = sp_only_block_memory.block(
            "RAMB4_S" + Math.min(na, nb) + "_S" + Math.max(na, nb),
            sp_only_block_memory.initStrings(meminitdata, default_data, width_a, na, j * na));
        ram.setName("ramb4_" + j);
        addSim(ram);
        sp_only_block_memory.connectPort(ram, userA, addra, dia, doa, na, j * na,
            getPortNet("wea"), getPortNet("ena"), getPortNet("rsta"), getPortNet("clka"));
        sp_only_block_memory.connectPort(ram, userB, addrb, dib, dob, nb, j * nb,
            getPortNet("web"), getPortNet("enb"), getPortNet("rstb"), getPortNet("clkb"));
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
}
