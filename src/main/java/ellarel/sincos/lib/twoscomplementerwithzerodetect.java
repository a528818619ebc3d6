/*
 * Builds a registered two's-complement stage for a bitwidth-bit input as a netlist of placed
 * primitives. Its carry chain's final carry doubles as a non-zero flag. addAllParams declares the
 * parameters and the constructor the ports, then setPortWidths sizes din and dout from bitwidth.
 * architectureBody reads the parameters and port nets back and wires the cells, so it relies on
 * both having run. Bit 0 is registered straight through, while each higher bit i is either passed
 * through or replaced by din[i] XOR ocarry[i], chosen by ctrl[i], and registered on clock c.
 */
package ellarel.sincos.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.mux;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.XNOR;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

/**
 *
 * 2s complementer:
 *     1) 2s complementer, selected per bit by the control inputs
 *     2) has zero detection
 *
 */

          

public class twoscomplementerwithzerodetect extends HDLSim {

  int rloc_x, rloc_y;
  int bitwidth;
  /**
   * Flags that pick how ctrl[i] is driven: XNOR of ctrla and ctrlb, ctrlb itself, or ctrlb
   * inverted; each flag is tested separately inside the bit loop.
   */
  boolean ctrl_used = false, sin_only = false, cos_only = false;
  String huset = "";
  /**
   * ctrl, muxed and twocomp are bitwidth bits wide; ocarry is one wider so that index bitwidth can
   * hold the final carry.
   */
  Net ctrla, ctrlb, din, dout, dupdout, notzero, c, ctrl, ocarry, muxed, twocomp;

  /**
   * Each parameter gets a default and is hidden from display; an exception is only printed, so
   * parameters after the failing call stay undeclared.
   */
  public void addAllParams() {
    try {
      addParam( "rloc_x", 0 );
      setParamDisplayable( "rloc_x", false );
      addParam( "rloc_y", 0 );
      setParamDisplayable( "rloc_y", false );
      addParam( "bitwidth", 4 );
      setParamDisplayable( "bitwidth", false );
      addParam( "ctrl_used", false );
      setParamDisplayable( "ctrl_used", false );
      addParam( "sin_only", false );
      setParamDisplayable( "sin_only", false );
      addParam( "cos_only", false );
      setParamDisplayable( "cos_only", false );
      addParam( "huset", "MOD" );
      setParamDisplayable( "huset", false );
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }

  /**
   * Multi-bit widths for din, dout and dupdout are not known here and are set later in
   * setPortWidths.
   */
  public twoscomplementerwithzerodetect() {
    addAllParams();
    addPort( "ctrla", 0, 1 );
    addPort( "ctrlb", 0, 1 );
    addPort( "din", 0, 0 );
    addPort( "dout", 1, 0 );
    addPort( "dupdout", 1, 0 );
    addPort( "notzero", 1, 1 );
    addPort( "c", 0, 1 );
  }

  /**
   * dupdout is fixed at four bits whatever bitwidth is, matching din bit 0 plus muxed bits 1 to 3
   * copied onto it in architectureBody.
   */
  public void setPortWidths() {
    try {
      setPortWidth( "din", getParamInt( "bitwidth" ) );
      setPortWidth( "dout", getParamInt( "bitwidth" ) );
      setPortWidth( "dupdout", 4 );
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }
  
  public void architectureBody( String name ) {
    try {
      // A failed lookup is only printed; the nets below are then built from whatever the fields
      // already held, with bitwidth starting at 0.
      rloc_x = getParamInt( "rloc_x" );
      rloc_y = getParamInt( "rloc_y" );
      bitwidth = getParamInt( "bitwidth" );
      ctrl_used = getParamBoolean( "ctrl_used" );
      sin_only = getParamBoolean( "sin_only" );
      cos_only = getParamBoolean( "cos_only" );
      huset = getParamString( "huset" );
      ctrla = getPortNet( "ctrla" );
      ctrlb = getPortNet( "ctrlb" );
      din = getPortNet( "din" );
      dout = getPortNet( "dout" );
      dupdout = getPortNet( "dupdout" );
      notzero = getPortNet( "notzero" );
      c = getPortNet( "c" );
    } catch ( Exception e ) {
      e.printStackTrace();
    }
    // With bitwidth = 6, ctrl, muxed and twocomp span bits 0..5 and ocarry spans 0..6; ocarry[i]
    // is the carry into bit i, ocarry[0] is never connected and ocarry[bitwidth] is the last
    // carry.
    ctrl = addNet( "ctrl", bitwidth - 1 + 1 );
    ocarry = addNet( "ocarry", bitwidth + 1 );
    muxed = addNet( "muxed", bitwidth - 1 + 1 );
    twocomp = addNet( "twocomp", bitwidth - 1 + 1 );
     // Bit 0 of a two's complement equals bit 0 of the input, so it is copied unregistered to
     // dupdout and registered by lreg with no mux.
     equateNets( dupdout, 0, din, 0 );
     FDCE lreg = new FDCE();
     lreg.setName( "lreg" );
     try {
       lreg.setParam( "rloc_x", rloc_x );
       lreg.setParam( "rloc_y", rloc_y + bitwidth / 2 );
       lreg.setParam( "x_or_y", 0 );
       lreg.setParam( "userpm", true );
       lreg.setParam( "huset", huset.toString() );
     } catch ( Exception e ) { e.printStackTrace(); }
     addHDLSim( lreg );
     lreg.connectNet( "d", getRipNet( din, 0 ) );
     lreg.connectNet( "q", getRipNet( dout, 0 ) );
     lreg.connectNet( "c", c );
     // The first carry cell covers bits 0 and 1 and drives the carries into bits 1 and 2; the pair
     // cells in the loop continue from ocarry[2].
     dec_fg_0  lcarry = new dec_fg_0();
     lcarry.setName( "lcarry" );
     try {
       lcarry.setParam( "rloc_x", rloc_x );
       lcarry.setParam( "rloc_y", rloc_y + bitwidth / 2 );
       lcarry.setParam( "huset", huset.toString() );
     } catch ( Exception e ) { e.printStackTrace(); }
     addHDLSim( lcarry );
     lcarry.connectNet( "a0", getRipNet( din, 0 ) );
     lcarry.connectNet( "a1", getRipNet( din, 1 ) );
     lcarry.connectNet( "cout", getRipNet( ocarry, 2 ) );
     lcarry.connectNet( "cout0", getRipNet( ocarry, 1 ) );
     // Bits 1 to bitwidth-1 each get a control net, a map, a register, a mux and an XOR; for
     // bitwidth = 1 the body never runs.
     for ( int i = 1; i <= bitwidth - 1; ++i ) {
       // Here ctrl[i] is high, and bit i complemented, when ctrla equals ctrlb; the FMAP lists the
       // four nets this bit's logic reads (carry, ctrla, din[i], ctrlb) and shares output muxed[i]
       // so that logic fits one function generator.
       if ( ctrl_used ) {
         XNOR on_ctl = new XNOR();
         on_ctl.setName( new StringBuffer( "carrychain_" ).append( i ).append( "ctrl_on_" ).append( "ctl" ).toString() );
         addHDLSim( on_ctl );
         on_ctl.connectNet( "i0", ctrla );
         on_ctl.connectNet( "i1", ctrlb );
         on_ctl.connectNet( "o", getRipNet( ctrl, i ) );
         FMAP on_mapp = new FMAP();
         on_mapp.setName( new StringBuffer( "carrychain_" ).append( i ).append( "ctrl_on_" ).append( "mapp" ).toString() );
         try {
           on_mapp.setParam( "rloc_x", rloc_x );
           // Two bits share a row: with bitwidth = 6 and rloc_y = 0, bit 1 sits on row 3 with bit
           // 0, bits 2 and 3 on row 2, bits 4 and 5 on row 1; i%2 picks the F or G half.
           on_mapp.setParam( "rloc_y", rloc_y + bitwidth / 2 - i / 2 );
           on_mapp.setParam( "f_or_g", i % 2 );
           on_mapp.setParam( "userpm", true );
           on_mapp.setParam( "huset", huset.toString() );
         } catch ( Exception e ) { e.printStackTrace(); }
         addHDLSim( on_mapp );
         on_mapp.connectNet( "i1", getRipNet( ocarry, i ) );
         on_mapp.connectNet( "i2", ctrla );
         on_mapp.connectNet( "i3", getRipNet( din, i ) );
         on_mapp.connectNet( "i4", ctrlb );
         on_mapp.connectNet( "o", getRipNet( muxed, i ) );
       }
       // ctrlb alone selects complementing here, so the map lists only three inputs.
       if ( sin_only ) {
         equateNets( ctrl, i, ctrlb, 0 );
         FMAP sin_on_mapp = new FMAP();
         sin_on_mapp.setName( new StringBuffer( "carrychain_" ).append( i ).append( "sin_on_" ).append( "mapp" ).toString() );
         try {
           sin_on_mapp.setParam( "rloc_x", rloc_x );
           sin_on_mapp.setParam( "rloc_y", rloc_y + bitwidth / 2 - i / 2 );
           sin_on_mapp.setParam( "f_or_g", i % 2 );
           sin_on_mapp.setParam( "userpm", true );
           sin_on_mapp.setParam( "huset", huset.toString() );
         } catch ( Exception e ) { e.printStackTrace(); }
         addHDLSim( sin_on_mapp );
         sin_on_mapp.connectNet( "i1", getRipNet( ocarry, i ) );
         sin_on_mapp.connectNet( "i2", getRipNet( din, i ) );
         sin_on_mapp.connectNet( "i3", ctrlb );
         sin_on_mapp.connectNet( "o", getRipNet( muxed, i ) );
       }
       // Bit i is complemented when ctrlb is low, through an inverter into ctrl[i].
       if ( cos_only ) {
         INV on_ctl = new INV();
         on_ctl.setName( new StringBuffer( "carrychain_" ).append( i ).append( "cos_on_" ).append( "ctl" ).toString() );
         addHDLSim( on_ctl );
         on_ctl.connectNet( "i", ctrlb );
         on_ctl.connectNet( "o", getRipNet( ctrl, i ) );
         FMAP cos_on_mapp = new FMAP();
         cos_on_mapp.setName( new StringBuffer( "carrychain_" ).append( i ).append( "cos_on_" ).append( "mapp" ).toString() );
         try {
           cos_on_mapp.setParam( "rloc_x", rloc_x );
           cos_on_mapp.setParam( "rloc_y", rloc_y + bitwidth / 2 - i / 2 );
           cos_on_mapp.setParam( "f_or_g", i % 2 );
           cos_on_mapp.setParam( "userpm", true );
           cos_on_mapp.setParam( "huset", huset.toString() );
         } catch ( Exception e ) { e.printStackTrace(); }
         addHDLSim( cos_on_mapp );
         cos_on_mapp.connectNet( "i1", getRipNet( ocarry, i ) );
         cos_on_mapp.connectNet( "i2", getRipNet( din, i ) );
         cos_on_mapp.connectNet( "i3", ctrlb );
         cos_on_mapp.connectNet( "o", getRipNet( muxed, i ) );
       }
       // Result bits 1 to 3 are mirrored on dupdout from muxed, before the register, so dupdout
       // shows what dout will hold after the next edge of c.
       if ( i > 0 && i < 4 )
         equateNets( dupdout, i, muxed, i );
       // Each result bit is registered on c at the same row as its map, on the X or Y side chosen
       // by i%2.
       FDCE bitreg = new FDCE();
       bitreg.setName( new StringBuffer( "carrychain_" ).append( i ).append( "reg" ).toString() );
       try {
         bitreg.setParam( "rloc_x", rloc_x );
         bitreg.setParam( "rloc_y", rloc_y + bitwidth / 2 - i / 2 );
         bitreg.setParam( "x_or_y", i % 2 );
         bitreg.setParam( "userpm", true );
         bitreg.setParam( "huset", huset.toString() );
       } catch ( Exception e ) { e.printStackTrace(); }
       addHDLSim( bitreg );
       bitreg.connectNet( "d", getRipNet( muxed, i ) );
       bitreg.connectNet( "q", getRipNet( dout, i ) );
       bitreg.connectNet( "c", c );
       // ctrl[i] low passes din[i] through; ctrl[i] high selects the complemented bit from
       // twocomp.
       mux cmux = new mux();
       cmux.setName( new StringBuffer( "carrychain_" ).append( i ).append( "mux" ).toString() );
       addHDLSim( cmux );
       cmux.connectNet( "d0", getRipNet( din, i ) );
       cmux.connectNet( "d1", getRipNet( twocomp, i ) );
       cmux.connectNet( "s0", getRipNet( ctrl, i ) );
       cmux.connectNet( "o", getRipNet( muxed, i ) );
//----------------------------------------------------------
// 2s complementer
       XOR tcompl = new XOR();
       // Bit i of the negated value is din[i] flipped when any lower bit is set, so ocarry[i] must
       // be high exactly when din[0..i-1] is non-zero. Example: din = 0110 keeps bit 1 as 1, makes
       // bit 2 1 XOR 1 = 0 and bit 3 0 XOR 1 = 1, giving 1010, which is -6 in four bits.
       tcompl.setName( new StringBuffer( "carrychain_" ).append( i ).append( "tcompl" ).toString() );
       addHDLSim( tcompl );
       tcompl.connectNet( "i0", getRipNet( din, i ) );
       tcompl.connectNet( "i1", getRipNet( ocarry, i ) );
       tcompl.connectNet( "o", getRipNet( twocomp, i ) );
       // Carry cells are added once per pair at even i: a two-bit cell while bit i+1 exists, else
       // a one-bit cell for the lone top bit of an odd width. For bitwidth = 5, lcarry drives
       // ocarry 1 and 2, i = 2 drives 3 and 4, and i = 4 drives 5.
       if ( i % 2 == 0 ) {
         if ( i == bitwidth - 1 ) {
           dec_f_ci midbits_msbit_halfcarry = new dec_f_ci();
           midbits_msbit_halfcarry.setName( new StringBuffer( "carrychain_" ).append( i ).append( "midbits_" ).append( "msbit_" ).append( "halfcarry" ).toString() );
           try {
             midbits_msbit_halfcarry.setParam( "rloc_x", rloc_x );
             // The lone top bit occurs only at even i = bitwidth-1, where bitwidth/2 - i/2 is 0,
             // so plain rloc_y agrees with the row formula.
             midbits_msbit_halfcarry.setParam( "rloc_y", rloc_y );
             midbits_msbit_halfcarry.setParam( "huset", huset.toString() );
           } catch ( Exception e ) { e.printStackTrace(); }
           addHDLSim( midbits_msbit_halfcarry );
           midbits_msbit_halfcarry.connectNet( "a0", getRipNet( din, i ) );
           midbits_msbit_halfcarry.connectNet( "cin", getRipNet( ocarry, i ) );
           midbits_msbit_halfcarry.connectNet( "cout0", getRipNet( ocarry, i + 1 ) );
         }
         if ( i < bitwidth - 1 ) {
           dec_fg_ci midbits_other_fullcarry = new dec_fg_ci();
           midbits_other_fullcarry.setName( new StringBuffer( "carrychain_" ).append( i ).append( "midbits_" ).append( "other_" ).append( "fullcarry" ).toString() );
           try {
             midbits_other_fullcarry.setParam( "rloc_x", rloc_x );
             midbits_other_fullcarry.setParam( "rloc_y", rloc_y + bitwidth / 2 - i / 2 );
             midbits_other_fullcarry.setParam( "huset", huset.toString() );
           } catch ( Exception e ) { e.printStackTrace(); }
           addHDLSim( midbits_other_fullcarry );
           midbits_other_fullcarry.connectNet( "a0", getRipNet( din, i ) );
           midbits_other_fullcarry.connectNet( "a1", getRipNet( din, i + 1 ) );
           midbits_other_fullcarry.connectNet( "cin", getRipNet( ocarry, i ) );
           midbits_other_fullcarry.connectNet( "cout0", getRipNet( ocarry, i + 1 ) );
           midbits_other_fullcarry.connectNet( "cout", getRipNet( ocarry, i + 2 ) );
         }
       }
     }
     // Even widths end on a two-bit cell, and examine_ci then reads ocarry[bitwidth] on row
     // rloc_y, one row below the last pair; odd widths end on the one-bit cell and add nothing
     // here.
     if ( bitwidth % 2 == 0 ) {
       examine_ci evenbits_carry = new examine_ci();
       evenbits_carry.setName( "evenbits_carry" );
       try {
         evenbits_carry.setParam( "rloc_x", rloc_x );
         evenbits_carry.setParam( "rloc_y", rloc_y );
         evenbits_carry.setParam( "huset", huset.toString() );
       } catch ( Exception e ) { e.printStackTrace(); }
       addHDLSim( evenbits_carry );
       evenbits_carry.connectNet( "cin", getRipNet( ocarry, bitwidth ) );
     }
     // the last carry out of the chain is the zero-detect result
     equateNets( notzero, 0, ocarry, bitwidth );
  }

  /**
   * Builds the component on its own and hands it with the command-line arguments to
   * TestChip.testXNF.
   */
  public static void main( String[] args ) {
    twoscomplementerwithzerodetect twosc = new twoscomplementerwithzerodetect();
    TestChip.testXNF( twosc, args );
  }

};
