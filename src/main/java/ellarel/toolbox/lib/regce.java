/*
 * Builds a bwid-bit register as a netlist of FDCE flops that all share clock c, enable ce and
 * clear clr. Bit 2i and bit 2i+1 are placed as a pair in one row, with x_or_y 0 and 1. When bwid
 * is odd, one extra flop holds the top bit in the lowest row, rloc_y. The constructor registers
 * the parameters and ports, setPortWidths sizes d and q from bwid, and architectureBody builds the
 * flops.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;

public class regce extends HDLSim {
/**
 * Registers the parameters of this macro, none of them displayable.
 */
public void addAllParams(){
 // Failures here are ignored without any message, so a failed registration leaves no trace.
 try{
addParam("bwid", (0));
setParamDisplayable("bwid", false);
addParam("rloc_x", (0));
setParamDisplayable("rloc_x", false);
addParam("rloc_y", (0));
setParamDisplayable("rloc_y", false);
addParam("userpm", (false));
setParamDisplayable("userpm", false);
addParam("huset", ("MOD"));
setParamDisplayable("huset", false); }
  catch (Exception e) {  }
}

  public regce() {
// Parameters are added before the ports, so setPortWidths can read bwid.
addAllParams();
    addPort("d",0,0);
    addPort("c",0,1);
    addPort("ce",0,1);
    addPort("clr",0,1);
    addPort("q",1,0);
  }

  public void setPortWidths() {
    try {
      // Only d and q depend on bwid.
      setPortWidth("d",(getParamInt("bwid")-1+1));
      setPortWidth("q",(getParamInt("bwid")-1+1));
    }
     catch (Exception e) {  }
  }
/** The architecture ("body") representation of the REGCE macro. */

  public void architectureBody(String arch_name) {
    // These defaults hold whenever the silent catch below cuts the reads short.
    int bwid = 0;
    int rloc_x = 0;
    int rloc_y = 0;
    boolean userpm = false;
    String huset = "what";
    Net _d = null;
    Net _c = null;
    Net _ce = null;
    Net _clr = null;
    Net _q = null;
    try {
      bwid = getParamInt("bwid");
      rloc_x = getParamInt("rloc_x");
      rloc_y = getParamInt("rloc_y");
      userpm = getParamBoolean("userpm");
      huset = getParamString("huset");
      _d = getPortNet("d");
      _c = getPortNet("c");
      _ce = getPortNet("ce");
      _clr = getPortNet("clr");
      _q = getPortNet("q");
    }
     catch (Exception e) {  }
    // number of rows: one per bit pair, plus one for an odd bit
    int rows = (bwid/2)+(bwid%2);
    // The loop places one pair per iteration. With bwid 5, rows is 3 and the loop runs for i 0 and
    // 1, covering bits 0 to 3.
    for (int i = 0;
        i <= ((bwid/2)-1); i++) {
      FDCE clb_array_flop_x;
      clb_array_flop_x = new FDCE();
      clb_array_flop_x.setName(new StringBuffer("clb_array_").append(i).append("flop_x").toString());
      try {
        clb_array_flop_x.setParam("rloc_x", (rloc_x));
        // Pairs fill rows from the top down. With rows 3, pair 0 sits in row rloc_y+2 and pair 1
        // in row rloc_y+1.
        clb_array_flop_x.setParam("rloc_y", (rloc_y+rows-i-1));
        clb_array_flop_x.setParam("x_or_y", (0));
        clb_array_flop_x.setParam("userpm", (userpm));
        clb_array_flop_x.setParam("huset", (huset.toString()));
      }
       catch (Exception e) {  }
      addHDLSim(clb_array_flop_x);
      // The even bit 2i goes to the x_or_y 0 flop, and the odd bit 2i+1 goes to the y flop in the
      // same row.
      clb_array_flop_x.connectNet("d", getRipNet(_d,2*i));
      clb_array_flop_x.connectNet("c", (_c));
      clb_array_flop_x.connectNet("ce", (_ce));
      clb_array_flop_x.connectNet("clr", (_clr));
      clb_array_flop_x.connectNet("q", getRipNet(_q,2*i));
      FDCE clb_array_flop_y;
      clb_array_flop_y = new FDCE();
      clb_array_flop_y.setName(new StringBuffer("clb_array_").append(i).append("flop_y").toString());
      try {
        clb_array_flop_y.setParam("rloc_x", (rloc_x));
        clb_array_flop_y.setParam("rloc_y", (rloc_y+rows-i-1));
        clb_array_flop_y.setParam("x_or_y", (1));
        clb_array_flop_y.setParam("userpm", (userpm));
        clb_array_flop_y.setParam("huset", (huset.toString()));
      }
       catch (Exception e) {  }
      addHDLSim(clb_array_flop_y);
      clb_array_flop_y.connectNet("d", getRipNet(_d,2*i+1));
      clb_array_flop_y.connectNet("c", (_c));
      clb_array_flop_y.connectNet("ce", (_ce));
      clb_array_flop_y.connectNet("clr", (_clr));
      clb_array_flop_y.connectNet("q", getRipNet(_q,2*i+1));
    }
    // The leftover top bit, bwid-1, takes row rloc_y. When bwid is odd, the loop never reaches
    // that row, because its lowest row is rloc_y+1.
    if (bwid%2 ==1) {
      FDCE clb_odd_flop_y;
      clb_odd_flop_y = new FDCE();
      clb_odd_flop_y.setName("clb_odd_flop_y");
      try {
        clb_odd_flop_y.setParam("rloc_x", (rloc_x));
        clb_odd_flop_y.setParam("rloc_y", (rloc_y));
        clb_odd_flop_y.setParam("x_or_y", (0));
        clb_odd_flop_y.setParam("userpm", (userpm));
        clb_odd_flop_y.setParam("huset", (huset.toString()));
      }
       catch (Exception e) {  }
      addHDLSim(clb_odd_flop_y);
      clb_odd_flop_y.connectNet("d", getRipNet(_d,bwid-1));
      clb_odd_flop_y.connectNet("c", (_c));
      clb_odd_flop_y.connectNet("ce", (_ce));
      clb_odd_flop_y.connectNet("clr", (_clr));
      clb_odd_flop_y.connectNet("q", getRipNet(_q,bwid-1));
    }
  }

/** Runs the XNF test for this macro. */
  public static void main(String[] argv) {
    // Unlike the RAM macro's test entry, this one does not pass the command-line arguments to
    // TestChip.testXNF.
    regce regce_0;
    regce_0 = new regce();
    TestChip.testXNF(regce_0);
  }
}
