/*
 * Generates, through the HDLSim framework, the netlist and relative placement of a bit-serial FIR
 * filter whose coefficients are symmetric or antisymmetric. The constructor registers hidden
 * parameters and ports. setPortWidths sizes data and result from those parameters.
 * architectureBody reads the parameters into fields, derives slice counts, widths and coordinates,
 * and then instantiates every block. Samples enter tap 0 and move through per-tap RAM delays, and
 * each tap pair is serially added or subtracted into a coefficient LUT address. LUT outputs pass
 * through an adder tree, a final adder and a serial accumulator whose bits form result, while a
 * control block drives the shared enable, reset and accumulator nets.
 */
package ellarel.sdafir.lib;

import static ellarel.firsubmods.lib.firsubmods_pack.greatest3;
import static ellarel.sdafir.lib.sdafirsym2_pack.calcadderwidth;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatebasictsbheight;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatehighslutdata;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatelowslutdata;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatelutbitwidth;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatemaxtopaddheight;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatemaxtoplutheight;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculatemaxtoptsbheight;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculateslutcoeficients;
import static ellarel.sdafir.lib.sdafirsym2_pack.calculateslutdata;
import static ellarel.sdafir.lib.sdafirsym2_pack.counterinlutcolumn;
import static ellarel.sdafir.lib.sdafirsym2_pack.counterintsbcolumn;
import static ellarel.sdafir.lib.sdafirsym2_pack.lutmapx;
import static ellarel.sdafir.lib.sdafirsym2_pack.numberofslices;
import static ellarel.sdafir.lib.sdafirsym2_pack.sixteenbits;
import static ellarel.sdafir.lib.sdafirsym2_pack.slicemap;
import static ellarel.sdafir.lib.sdafirsym2_pack.slicetapoffset;
import static ellarel.sdafir.lib.sdafirsym2_pack.thirtytwobits;
import static ellarel.ulfuncs.ULUtils.bitsneededtorepresent;
import static ellarel.ulfuncs.ULUtils.div2roundup;
import static ellarel.ulfuncs.ULUtils.eval;

import ellarel.firsubmods.lib.adder;
import ellarel.firsubmods.lib.adderxor;
import ellarel.firsubmods.lib.downcnt;
import ellarel.firsubmods.lib.psc;
import ellarel.firsubmods.lib.sadd;
import ellarel.firsubmods.lib.scacc;
import ellarel.firsubmods.lib.slut16;
import ellarel.firsubmods.lib.slut32;
import ellarel.firsubmods.lib.slut8;
import ellarel.firsubmods.lib.ssub;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.RAMS16;
import ellarel.ulprimitives.lib.RAMS32;

/**
 * Every sub-block follows the same sequence: it is created with new, named, parameterised with
 * setParam, registered with addHDLSim and wired with connectNet. Nets come from addNet, and single
 * bits or ranges come from getRipNet. Almost all fields below are working values that one call of
 * architectureBody fills and then reads further down.
 */
public class sdafirsym2 extends HDLSim{
  /**
   * Total tap count. It indexes the first dimension of slicemap and lutmapx, so it has to fall
   * within those tables.
   */
  int  numoftaps;
  int  ipdatawidth;
  int  opdatawidth;
  int  coefwidth;
  /**
   * Chooses a serial subtractor (ssub) instead of a serial adder (sadd) for each tap pair that is
   * not the odd centre tap.
   */
  boolean  antisymmetry= false;
  /**
   * When set, a LUT output bit whose table is all zeros or all ones is tied to GND or VCC. No LUT
   * is built for that bit, and no pipeline-balancing flip-flop either.
   */
  boolean trimemptyroms = false;			//trim null slice luts
  /**
   * When set, no parallel-to-serial converter is built. Tap 0 comes from sinf, and the right-side
   * delay of the lasttappair pair reads sinr.
   */
  boolean  cascade= false;
  /**
   * Selects psc shiftmode 0 (signed) or 2 (unsigned) and is also passed to the control block.
   */
  boolean  signed = false;
  int  rloc_x;
  int  rloc_y;
  String  setname= "";
  /**
   * Coefficient values; calculateslutcoeficients splits them per slice to build the LUT contents.
   */
  int[]  coefdata;
  Net data;
  Net sinf;
  Net sinr;
  Net soutr;
  Net soutf;
  Net nd;
  Net rfd;
  Net ck;
  Net result;
  Net rdy;
  boolean  oddsymmetry= false;
  /**
   * Left tap index of the final pair. soutf is taken here, and this pair gets special wiring for
   * cascade and for odd tap counts.
   */
  int  lasttappair;
  Net gnd;
  Net vcc;
  /**
   * Number of slices in use. It sizes the per-slice bus arrays and bounds both slice loops, while
   * the placement arrays always hold 8 entries.
   */
  int  number_of_slices;
  /**
   * Set to 1 when ipdatawidth exceeds 16 and to 0 otherwise. It is compared with sixteenbits and
   * thirtytwobits to choose 16- or 32-deep RAM delays, and it is the last index into lutmapx.
   */
  int  bitclass;
  int  delaycnt;
  int  delaybits;
  int  counterheight;
  int  maxtoptsbheight;
  int  maxtoplutheight;
  int  maxtopaddheight;
  /**
   * Reference row for the layout. tsb and LUT columns are stacked above and below it, and the
   * adders, accumulator and result shift bits are placed relative to it.
   */
  int  baseline_y;
  Net reset_sadd;
  Net inc_acc;
  Net load_acc;
  Net twocomp;
  StringBuffer pscsetname;
  /**
   * Per-slice placement of the delay-address counter, indexed by slice number 0 to 7. The x values
   * are offsets added to bl_x; the y values are absolute rows.
   */
  int[]  counterxposn;
  int[]  counteryposn;
  /**
   * Starting row of each slice's tsb column, adjusted per slice into bl_y inside the slice loop.
   */
  int[]  tsb_y_base;
  /**
   * One 5-bit address bus per slice. It is driven by that slice's counter and shared by every
   * delay RAM in the slice.
   */
  Net[] delayaddr;
  Net tap;
  Net taphold;
  Net enableshift;
  /**
   * Coefficient LUT outputs as the adder tree sees them. delaylutdata holds the raw LUT outputs
   * and is either equated to lutdata bit for bit or passed through a flip-flop.
   */
  Net[] lutdata;
  Net[] lutaddr;
  Net[] delaylutdata;
  /**
   * True when slice 7 holds no pairs. In that case slices 4 and 5 each get one extra flip-flop per
   * LUT bit.
   */
  boolean  pipelinebalancingrequired= false;
  /**
   * True when slice 5 holds pairs. It enables the second adder layer (adders 4 and 5) and is
   * passed to control as extradelay.
   */
  boolean  adder45required= false;
  int  adder01_x_location;
  boolean  adder23required= false;
  int  adder23_x_location;
  int  adder45_x_location;
  int  adder6_x_location;
  /**
   * Width and top-bit index of adder 0. Each adderN group below follows the same pattern: two
   * operand nets and a sum net, all range+1 bits wide.
   */
  int  adder0width;
  int  adder0range;
  Net adderzero;
  Net adderzeroopa;
  Net adderzeroopb;
  int  adder1width;
  int  adder1range;
  Net adderone;
  Net adderoneopa;
  Net adderoneopb;
  int  adder2width;
  int  adder2range;
  Net addertwo;
  Net addertwoopa;
  Net addertwoopb;
  int  adder3width;
  int  adder3range;
  Net adderthree;
  Net adderthreeopa;
  Net adderthreeopb;
  int  adder4width;
  int  adder4range;
  Net adderfour;
  Net adderfouropa;
  Net adderfouropb;
  int  adder5width;
  int  adder5range;
  Net adderfive;
  Net adderfiveopa;
  Net adderfiveopb;
  int  adder6width;
  Net addersix;
  Net addersixopa;
  Net addersixopb;
  StringBuffer addersetname;
  /**
   * One bit wider than the final adder. This is the width of the serial accumulator and of its
   * operand and output nets.
   */
  int  accumulatorwidth;
  Net accumulatorop;
  Net accumulatorslice;
  /**
   * Number of result bits that lie below the accumulator slice. They are produced by a flip-flop
   * shift chain and the value is 0 when opdatawidth fits in accumulatorwidth-1 bits.
   */
  int  bitshiftlength;
  Net resultshift;
  Net resultslice;
/**
 * Registers each parameter with its default and hides it from display. An exception is only
 * printed, so every parameter after a failing one stays unregistered.
 */
public void addAllParams(){
  try {super.addParam("numoftaps",0);
    super.setParamDisplayable("numoftaps",false);
    super.addParam("ipdatawidth",0);
    super.setParamDisplayable("ipdatawidth",false);
    super.addParam("opdatawidth",0);
    super.setParamDisplayable("opdatawidth",false);
    super.addParam("coefwidth",0);
    super.setParamDisplayable("coefwidth",false);
    super.addParam("antisymmetry",false);
    super.setParamDisplayable("antisymmetry",false);
    super.addParam("trimemptyroms",false);
    super.setParamDisplayable("trimemptyroms",false);
    super.addParam("cascade",false);
    super.setParamDisplayable("cascade",false);
    super.addParam("signed",false);
    super.setParamDisplayable("signed",false);
    super.addParam("rloc_x",0);
    super.setParamDisplayable("rloc_x",false);
    super.addParam("rloc_y",0);
    super.setParamDisplayable("rloc_y",false);
    super.addParam("setname","");
    super.setParamDisplayable("setname",false);
    super.addParam("coefdata",new int[0]);
    super.setParamDisplayable("coefdata",false);
    } catch(Exception exception){
    exception.printStackTrace();
    }
  }
/**
 * Parameters are registered before any port. The second addPort argument is 0 for the ports this
 * class only reads and 1 for the ports it drives. The third argument is 0 exactly for data and
 * result, the two buses whose widths setPortWidths sets later.
 */
public sdafirsym2 () {
  addAllParams();
  super.addPort("data",0,0);
  super.addPort("sinf",0,1);
  super.addPort("sinr",0,1);
  super.addPort("soutr",1,1);
  super.addPort("soutf",1,1);
  super.addPort("nd",0,1);
  super.addPort("rfd",1,1);
  super.addPort("ck",0,1);
  super.addPort("result",1,0);
  super.addPort("rdy",1,1);
  }
/**
 * data gets ipdatawidth bits and result gets opdatawidth bits. If a parameter read throws, the
 * trace is printed and that port keeps its previous width.
 */
public void setPortWidths () {
  try {
    super.setPortWidth("data",super.getParamInt("ipdatawidth"));
    super.setPortWidth("result",super.getParamInt("opdatawidth"));
    } catch(Exception exception){
    exception.printStackTrace();
    }
  }
/**
 * Builds the whole filter in one pass. First come fields and nets, then the tap-delay slices,
 * control, accumulator and shift bits, adder tree, input converter, and finally the coefficient
 * LUTs. Nets are equated or connected as each block is added, so later blocks wire onto nets that
 * earlier ones already drive.
 */
public void architectureBody (String mode) {
  // Each parameter and port net is copied into a field. A failing read prints its trace and leaves
  // the remaining fields at their defaults.
  try {
    numoftaps = super.getParamInt("numoftaps");
    ipdatawidth = super.getParamInt("ipdatawidth");
    opdatawidth = super.getParamInt("opdatawidth");
    coefwidth = super.getParamInt("coefwidth");
    antisymmetry = super.getParamBoolean("antisymmetry");
    trimemptyroms = super.getParamBoolean("trimemptyroms");
    cascade = super.getParamBoolean("cascade");
    signed = super.getParamBoolean("signed");
    rloc_x = super.getParamInt("rloc_x");
    rloc_y = super.getParamInt("rloc_y");
    setname = super.getParamString("setname");
    coefdata = super.getParamIntArray("coefdata");
    data = super.getPortNet("data");
    sinf = super.getPortNet("sinf");
    sinr = super.getPortNet("sinr");
    soutr = super.getPortNet("soutr");
    soutf = super.getPortNet("soutf");
    nd = super.getPortNet("nd");
    rfd = super.getPortNet("rfd");
    ck = super.getPortNet("ck");
    result = super.getPortNet("result");
    rdy = super.getPortNet("rdy");
    } catch(Exception exception){
    exception.printStackTrace();
    }
  // These arrays are built before bitclass, counterheight and baseline_y are derived, so those
  // terms use whatever the fields hold at this point (zero on a first build). All three arrays are
  // rebuilt further down from the derived values, and the rebuilt arrays are the ones the slice
  // loop reads. Any exception here, including an out-of-range slicemap index, is printed and not
  // rethrown.
  try {
    /* Initial values used in placement */
    counterxposn = new int[] { 
       eval(counterinlutcolumn(0,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[super.getParamInt("numoftaps")][(0 )]==5)))), 
       eval(counterinlutcolumn(1,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[super.getParamInt("numoftaps")][(1 )]==5)))), 
       eval(counterinlutcolumn(2,super.getParamInt("numoftaps"),super.getParamInt("coefwidth"))), 
       eval(counterinlutcolumn(3,super.getParamInt("numoftaps"),super.getParamInt("coefwidth"))), 
       eval(counterinlutcolumn(4,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[super.getParamInt("numoftaps")][(4 )]==5)))), 
       eval(counterinlutcolumn(5,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[super.getParamInt("numoftaps")][(5 )]==5)))), 
       eval(counterinlutcolumn(6,super.getParamInt("numoftaps"),super.getParamInt("coefwidth"))), 
       eval(counterinlutcolumn(7,super.getParamInt("numoftaps"),super.getParamInt("coefwidth"))) }; 
    counteryposn = new int[] { 
       baseline_y+counterheight+
       eval(counterinlutcolumn(0,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),0))- eval(((slicemap[super.getParamInt("numoftaps")][(0 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       + eval(counterintsbcolumn(0,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),0)), 
       baseline_y-
       eval(counterinlutcolumn(1,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),1))- eval(((slicemap[super.getParamInt("numoftaps")][(1 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       - eval(counterintsbcolumn(1,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),1)), 
       baseline_y-
       eval(counterinlutcolumn(2,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),2))- eval(((slicemap[super.getParamInt("numoftaps")][(2 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       - eval(counterintsbcolumn(2,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),2)), 
       baseline_y+counterheight+
       eval(counterinlutcolumn(3,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),3))- eval(((slicemap[super.getParamInt("numoftaps")][(3 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       + eval(counterintsbcolumn(3,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),3)), 
       baseline_y+counterheight+
       eval(counterinlutcolumn(4,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),4))- eval(((slicemap[super.getParamInt("numoftaps")][(4 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       + eval(counterintsbcolumn(4,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),4)), 
       baseline_y-
       eval(counterinlutcolumn(5,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),5))- eval(((slicemap[super.getParamInt("numoftaps")][(5 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       - eval(counterintsbcolumn(5,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),5)), 
       baseline_y-
       eval(counterinlutcolumn(6,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),6))- eval(((slicemap[super.getParamInt("numoftaps")][(6 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       - eval(counterintsbcolumn(6,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),6)), 
       baseline_y+counterheight+
       eval(counterinlutcolumn(7,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(div2roundup(calculatelutbitwidth(super.getParamInt("numoftaps"),super.getParamInt("coefwidth"),7))- eval(((slicemap[super.getParamInt("numoftaps")][(7 )]==5) && ((super.getParamInt("coefwidth") % 2) ==0))))
       + eval(counterintsbcolumn(7,super.getParamInt("numoftaps"),super.getParamInt("coefwidth")))*(calculatebasictsbheight(super.getParamInt("numoftaps"),7)) }; 
        
    tsb_y_base = new int[] { 
      baseline_y+2*slicemap[super.getParamInt("numoftaps")][(0 )], 
      baseline_y-1, 
      baseline_y-1, 
      baseline_y+2*slicemap[super.getParamInt("numoftaps")][(3 )], 
      baseline_y+2*slicemap[super.getParamInt("numoftaps")][(4 )], 
      baseline_y-1, 
      baseline_y-1, 
      baseline_y+2*slicemap[super.getParamInt("numoftaps")][(7 )] }; 
    } catch(Exception exception){
    exception.printStackTrace();
    }
/****************************** Architecture body **************************************** 
PURPOSE: 
Generates the top level HDL for an FIR filter whose coeficients exhibit 
symmetry or antisymmetry across the impulse response. 
********************************************************************************/ 
 
/************************************************************************** 
* Set up symmetry parameters * 
**************************************************************************/ 
    
oddsymmetry= ((numoftaps % 2)==1);      // Check if coefficients are odd or even 
lasttappair= div2roundup(numoftaps);    // Location of critical tap pair 
 
/************************************************************************** 
* DAU and xchip ports declaration and signals * 
**************************************************************************/ 
gnd = super.addNet("gnd",1);       // general purpose ground 
vcc = super.addNet("vcc",1);       // general purpose high level 
 
/************************************************************************** 
* Architectural variables * 
**************************************************************************/ 
number_of_slices= numberofslices(numoftaps);                
// The 16-bit threshold matches the delay depth. ipdatawidth 16 gives delaycnt 15, which fits the
// four address pins of RAMS16. ipdatawidth 17 gives delaycnt 16, which needs the fifth pin, so the
// RAMS32 path with pins a0 to a4 is used instead.
bitclass= (ipdatawidth>16? 1:0);    
// Used as maxval of every slice counter and as delaycount of the control block; for example,
// ipdatawidth 12 gives 11.
delaycnt= ipdatawidth-1;                             
delaybits= bitsneededtorepresent(delaycnt);         
// Rows reserved for a counter. counteryposn adds this as the gap above baseline_y for slices 0, 3,
// 4 and 7.
counterheight= div2roundup(delaybits+1);           

// Heights of the tsb, LUT and adder structures above the baseline, taken from the pack helpers.
// baseline_y is derived from them below.
maxtoptsbheight= calculatemaxtoptsbheight(numoftaps,coefwidth,counterheight);
maxtoplutheight= calculatemaxtoplutheight(numoftaps,coefwidth,counterheight);
maxtopaddheight= calculatemaxtopaddheight(numoftaps,coefwidth);

// The baseline is placed above rloc_y by the value greatest3 returns for the three top heights,
// less one. All later y coordinates are relative to it.
baseline_y= rloc_y+greatest3(maxtoptsbheight,maxtoplutheight,maxtopaddheight)-1;

/************************************************************************** 
* Architecture signals * 
**************************************************************************/ 
reset_sadd= super.addNet("reset_sadd",1);             
// Strobe nets that link control and datapath. inc_acc and load_acc drive the accumulator's c and l
// inputs, twocomp drives the final adder's x input, and reset_sadd drives the r input of every
// serial adder and subtractor.
inc_acc= super.addNet("inc_acc",1);                  
load_acc= super.addNet("load_acc",1);               
twocomp= super.addNet("twocomp",1);                

// setname with PSC appended gives the input converter its own placement set. addersetname below is
// built the same way with ADD, and only the result shift flip-flops use it.
pscsetname= new StringBuffer().append(setname).append("PSC");
    
// Reading each eval as 1 for a true condition and 0 otherwise: slices 2, 3, 6 and 7 take
// counterinlutcolumn alone. For slices 0, 1, 4 and 5 that term is multiplied by +1 in 16-bit
// class, and by -1 in 32-bit class, or -2 when the slice holds 5 pairs.
counterxposn = new int[] { 
     eval(counterinlutcolumn(0,numoftaps,coefwidth))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[numoftaps][(0 )]==5)))), 
     eval(counterinlutcolumn(1,numoftaps,coefwidth))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[numoftaps][(1 )]==5)))), 
     eval(counterinlutcolumn(2,numoftaps,coefwidth)), 
     eval(counterinlutcolumn(3,numoftaps,coefwidth)), 
     eval(counterinlutcolumn(4,numoftaps,coefwidth))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[numoftaps][(4 )]==5)))), 
     eval(counterinlutcolumn(5,numoftaps,coefwidth))*(eval((bitclass==sixteenbits))- eval((bitclass==thirtytwobits))-eval(((bitclass==thirtytwobits) && (slicemap[numoftaps][(5 )]==5)))), 
     eval(counterinlutcolumn(6,numoftaps,coefwidth)), 
     eval(counterinlutcolumn(7,numoftaps,coefwidth)) }; 
// Slices 0, 3, 4 and 7 put the counter above baseline_y by counterheight. When counterinlutcolumn
// holds, they add the slice's LUT rows, div2roundup(lutbitwidth), less one if the slice has 5
// pairs and coefwidth is even. When counterintsbcolumn holds, they add the basic tsb height.
// Slices 1, 2, 5 and 6 mirror this below baseline_y without counterheight.
counteryposn = new int[] { 
     baseline_y+counterheight+
     eval(counterinlutcolumn(0,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,0))- eval(((slicemap[numoftaps][(0 )]==5) && ((coefwidth % 2) ==0))))
     + eval(counterintsbcolumn(0,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,0)), 
     baseline_y-
     eval(counterinlutcolumn(1,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,1))- eval(((slicemap[numoftaps][(1 )]==5) && ((coefwidth % 2) ==0))))
     - eval(counterintsbcolumn(1,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,1)), 
     baseline_y-
     eval(counterinlutcolumn(2,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,2))- eval(((slicemap[numoftaps][(2 )]==5) && ((coefwidth % 2) ==0))))
     - eval(counterintsbcolumn(2,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,2)), 
     baseline_y+counterheight+
     eval(counterinlutcolumn(3,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,3))- eval(((slicemap[numoftaps][(3 )]==5) && ((coefwidth % 2) ==0))))
     + eval(counterintsbcolumn(3,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,3)), 
     baseline_y+counterheight+
     eval(counterinlutcolumn(4,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,4))- eval(((slicemap[numoftaps][(4 )]==5) && ((coefwidth % 2) ==0))))
     + eval(counterintsbcolumn(4,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,4)), 
     baseline_y-
     eval(counterinlutcolumn(5,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,5))- eval(((slicemap[numoftaps][(5 )]==5) && ((coefwidth % 2) ==0))))
     - eval(counterintsbcolumn(5,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,5)), 
     baseline_y-
     eval(counterinlutcolumn(6,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,6))- eval(((slicemap[numoftaps][(6 )]==5) && ((coefwidth % 2) ==0))))
     - eval(counterintsbcolumn(6,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,6)), 
     baseline_y+counterheight+
     eval(counterinlutcolumn(7,numoftaps,coefwidth))*(div2roundup(calculatelutbitwidth(numoftaps,coefwidth,7))- eval(((slicemap[numoftaps][(7 )]==5) && ((coefwidth % 2) ==0))))
     + eval(counterintsbcolumn(7,numoftaps,coefwidth))*(calculatebasictsbheight(numoftaps,7)) }; 
// Slices 0, 3, 4 and 7 start 2 rows per pair above baseline_y; for example, slice 0 with 4 pairs
// starts at baseline_y+8. Slices 1, 2, 5 and 6 start one row below the baseline.
tsb_y_base = new int[] { 
      baseline_y+2*slicemap[numoftaps][(0 )], 
      baseline_y-1, 
      baseline_y-1, 
      baseline_y+2*slicemap[numoftaps][(3 )], 
      baseline_y+2*slicemap[numoftaps][(4 )], 
      baseline_y-1, 
      baseline_y-1, 
      baseline_y+2*slicemap[numoftaps][(7 )] }; 
              
// Sliced delay lines data selection address buses 
delayaddr  = new Net[(number_of_slices-1)+1];
// There is one bus for each slice index from 0 to number_of_slices-1. Each is 5 bits wide so that
// a 32-deep RAM can use pins a0 to a4, while 16-deep RAMs connect only bits 0 to 3.
for (int nix = 0;nix<(number_of_slices-1)+1;nix++) {
   delayaddr[nix] = super.addNet(
            new String
               (
                new StringBuffer("delayaddr_")
                   .append(Integer.toString(nix))
                   .toString()
               ),
            5);
  }                   
// Bit 0 is the serial input, from the psc output or from sinf. Bit i (i from 1) is the registered
// output of delay element i, so the net has numoftaps+1 bits. taphold uses the same indices for
// the RAM outputs before the register.
tap  = super.addNet("tap",numoftaps+1);                         
taphold  = super.addNet("taphold",numoftaps+1);                 
// One shift enable from control. It is the write enable of every delay RAM, the clock enable of
// every tap flip-flop and the enable of every slice counter, so all delays advance together.
enableshift  = super.addNet("enableshift",1);                  


// Sliced SLUT multiplier lookup table bus 
                            
lutdata  = new Net[(number_of_slices-1)+1];
// coefwidth+3 bits is the width of the widest slice, 5 pairs with localbitwidth coefwidth+3. The
// adder inputs later trim each bus to that slice's calculatelutbitwidth.
for (int nix = 0;nix<(number_of_slices-1)+1;nix++) {
   lutdata[nix] = super.addNet(
            new String
               (
                new StringBuffer("lutdata_")
                   .append(Integer.toString(nix))
                   .toString()
               ),
            coefwidth+2+1);

  }
// Sliced SLUT multiplier lookup table address bus                        
lutaddr  = new Net[(number_of_slices-1)+1];
// Bit tapx is driven by pair tapx of the slice, through its serial adder, subtractor or centre
// register. 16-entry LUTs read bits 0 to 3 and 8-entry LUTs read bits 0 to 2.
for (int nix = 0;nix<(number_of_slices-1)+1;nix++) {
   lutaddr[nix] = super.addNet(
            new String
               (
                new StringBuffer("lutaddr_")
                   .append(Integer.toString(nix))
                   .toString()
               ),
            5);

  }
// Sliced delay matching SLUT multiplier lookup table bus for added SLUT stage in critical half of filter                
delaylutdata  = new Net[(number_of_slices-1)+1];
// Raw LUT outputs, which reach lutdata either directly or through a balancing flip-flop.
for (int nix = 0;nix<(number_of_slices-1)+1;nix++) {
   delaylutdata[nix] = super.addNet(
            new String
               (
                new StringBuffer("delaylutdata_")
                   .append(Integer.toString(nix))
                   .toString()
               ),
            coefwidth+2+1);

  }

// Adder placement local variables 
   
pipelinebalancingrequired= (slicemap[numoftaps][(7 )]==0);
// Both flags read the slice table: pipeline balancing when slice 7 holds no pairs, and the adder45
// layer when slice 5 holds any.
adder45required= (slicemap[numoftaps][(5 )]!=0);

// The base is 5 columns, plus one for 32-bit class and one for each of slices 0 and 3 that holds 5
// pairs. For example, 32-bit class with slice 0 at 5 pairs and slice 3 at 4 pairs gives 7.
adder01_x_location= 5+ eval((bitclass==thirtytwobits))+ eval((slicemap[numoftaps][(0 )]==5))+ eval((slicemap[numoftaps][(3 )]==5));
adder23required= (slicemap[numoftaps][(6 )]!=0);
// Zero when slice 6 is empty. Otherwise it is five columns past adder01, plus one each for 32-bit
// class and for slices 4 and 7 holding 5 pairs.
adder23_x_location= eval(adder23required)*(adder01_x_location+5+ eval((bitclass==thirtytwobits))+ eval((slicemap[numoftaps][(4 )]==5))+ eval((slicemap[numoftaps][(7 )]==5)));
// With adder23 present, adders 4 and 5 sit one column right of it. Without adder23, they sit 4
// columns past adder01, plus 1 for 32-bit class, 2 if slice 7 has pairs and 2 more if it has 5.
// Without adder45 the value is 0.
adder45_x_location= eval((adder45required && adder23required))*(adder23_x_location+1)
   +eval((adder45required && (!adder23required)))*(adder01_x_location+4+ eval((bitclass==thirtytwobits))+2* eval((slicemap[numoftaps][(7 )]!=0))+2* eval((slicemap[numoftaps][(7 )]==5)) );
// One column right of the rightmost adder pair. The accumulator and result shift bits go one
// column further right still.
adder6_x_location= 1+ greatest3(adder23_x_location,adder01_x_location,adder45_x_location);
 
/************************************************************************** 
* Architecture signals * 
**************************************************************************/ 
adder0width= calcadderwidth(numoftaps,coefwidth,0);                // find adder bitwidths 
// For example, width 12 gives range 11 and a 12-bit net. Width 0 gives range 0, so the nets still
// get one bit.
adder0range= adder0width- eval(adder0width>0);                           // find 1st highest bit 
adderzero = super.addNet("adderzero",adder0range+1);               // Single slice adder result 
adderzeroopa = super.addNet("adderzeroopa",adder0range+1);         // Single slice adder input 
adderzeroopb = super.addNet("adderzeroopb",adder0range+1);         // Single slice adder input 

adder1width= calcadderwidth(numoftaps,coefwidth,1);
adder1range= adder1width- eval(adder1width>0);
adderone = super.addNet("adderone",adder1range+1);
adderoneopa = super.addNet("adderoneopa",adder1range+1);
adderoneopb = super.addNet("adderoneopb",adder1range+1);

adder2width= calcadderwidth(numoftaps,coefwidth,2);
adder2range= adder2width- eval(adder2width>0);
addertwo = super.addNet("addertwo",adder2range+1);
addertwoopa = super.addNet("addertwoopa",adder2range+1);
addertwoopb = super.addNet("addertwoopb",adder2range+1);

adder3width= calcadderwidth(numoftaps,coefwidth,3);
adder3range= adder3width- eval(adder3width>0);
adderthree = super.addNet("adderthree",adder3range+1);
adderthreeopa = super.addNet("adderthreeopa",adder3range+1);
adderthreeopb = super.addNet("adderthreeopb",adder3range+1);

adder4width= calcadderwidth(numoftaps,coefwidth,4);
adder4range= adder4width- eval(adder4width>0);
adderfour = super.addNet("adderfour",adder4range+1);
adderfouropa = super.addNet("adderfouropa",adder4range+1);
adderfouropb = super.addNet("adderfouropb",adder4range+1);

adder5width= calcadderwidth(numoftaps,coefwidth,5);
adder5range= adder5width- eval(adder5width>0);
adderfive = super.addNet("adderfive",adder5range+1);
adderfiveopa = super.addNet("adderfiveopa",adder5range+1);
adderfiveopb = super.addNet("adderfiveopb",adder5range+1);

// The final adder's nets are sized from adder6width directly, without the range step used for
// adders 0 to 5.
adder6width= calcadderwidth(numoftaps,coefwidth,6);
addersix = super.addNet("addersix",(adder6width-1)+1);
addersixopa = super.addNet("addersixopa",(adder6width-1)+1);
addersixopb = super.addNet("addersixopb",(adder6width-1)+1);

addersetname= new StringBuffer().append(setname).append("ADD");
 
// serial accumulator predefinitions 
accumulatorwidth= adder6width+1;
// accumulatorop is addersix extended to accumulatorwidth bits, and accumulatorslice is the
// accumulator's output.
accumulatorop = super.addNet("accumulatorop",(accumulatorwidth-1)+1);
accumulatorslice = super.addNet("accumulatorslice",(accumulatorwidth-1)+1);

// Final result as integer 
// decide on shifter length 
bitshiftlength= ( opdatawidth>(accumulatorwidth-1)? opdatawidth-accumulatorwidth+1:0);
// The shift length counts result bits beyond the accumulator's top accumulatorwidth-1 bits. For
// example, opdatawidth 20 with accumulatorwidth 17 gives 4, so resultshift has 5 bits. With
// opdatawidth 12 the length is 0 and resultshift is a single bit.
resultshift = super.addNet("resultshift",bitshiftlength+1);
resultslice = super.addNet("resultslice",(accumulatorwidth+bitshiftlength-1)+1);
    
// The local gnd and vcc nets are bound to the global power nets. gnd serves as the clr of every
// tap flip-flop and as the load input of each counter.
super.equateBuses(gnd,PowerNet.GND);
super.equateBuses(vcc,PowerNet.VCC);

// assign correct bits of the accumulator to the final result 
if (opdatawidth<=(accumulatorwidth-1)) {

   // Result takes the opdatawidth bits just below the accumulator's top bit. For example,
   // accumulatorwidth 17 and opdatawidth 12 give accumulator bits 4 to 15, and bit 16 and bits 0
   // to 3 are not routed to result.
   super.equateBuses(result,super.getRipNet(accumulatorslice,(accumulatorwidth-1)-opdatawidth,accumulatorwidth-2));

   }
// This condition is the complement of the one above, so only one of the two result mappings is
// built.
if (opdatawidth>(accumulatorwidth-1)) {

   // The upper result bits take accumulator bits 0 to accumulatorwidth-2, and the lowest
   // bitshiftlength bits take the shift register. For example, accumulatorwidth 17 and opdatawidth
   // 20 map result 4..19 to accumulator 0..15 and result 0..3 to resultshift 0..3.
   super.equateBuses(super.getRipNet(result,bitshiftlength,opdatawidth-1),super.getRipNet(accumulatorslice,0,accumulatorwidth-2));
 
   super.equateBuses(super.getRipNet(result,0,bitshiftlength-1),super.getRipNet(resultshift,0,bitshiftlength-1));

   }
 
/************************************************************************** 
* Main body * 
**************************************************************************/ 
 
// serial outputs taken from the tap bus 
super.equateNets(soutr,0,tap,numoftaps );
// soutr (above) is tap numoftaps, the end of the whole delay line. soutf is tap lasttappair, the
// output of the last left-side element.
super.equateNets(soutf,0,tap,lasttappair );
 
// Generate slice tsbs 
for (int sx = 0;sx<=number_of_slices-1;sx++) {
  
   // local constants within the for loop 
 
   int localoffset= 1+slicetapoffset(numoftaps,sx);
   // Slices 0, 1, 4 and 5 count as top slices and 2, 3, 6 and 7 as bottom slices, so
   // toplocaloffset and bottomlocaloffset are always opposite.
   int toplocaloffset= (sx==0|| sx==1|| sx==4|| sx==5)?1:0;
   int bottomlocaloffset= (sx==0|| sx==1|| sx==4|| sx==5)?0:1;
   // biascntr is 2 for bottom slices and 0 for top ones. A top slice therefore keeps tsb_y_base as
   // bl_y, while a bottom slice moves down 2 rows per pair and then up 2. For example, slice 3
   // with 4 pairs gives baseline_y+8-8+2 = baseline_y+2.
   int biascntr= 2*bottomlocaloffset;
   // Slices 1, 2, 5 and 6 set inversecntr. This moves the 16-bit serial adder, the centre-tap
   // cells and the 32-bit left RAM to bly+1 instead of bly-1.
   int inversecntr= (sx==1|| sx==2|| sx==5|| sx==6)?1: 0;
 
   // calculation the y location of pair 0 in the sliced tsbs 
   int bl_y= tsb_y_base[sx]-biascntr*slicemap[numoftaps][sx]+
             biascntr
             ;       
 
   // calculation of the rloc_x location for luts within that slice 
   int bl_x= rloc_x+lutmapx[numoftaps][sx][bitclass]-1+
             (eval((slicemap[numoftaps][sx]==5)&&(toplocaloffset==1)) +toplocaloffset*2 )
             *eval((bitclass==thirtytwobits))
             ;
 

   /************************ tsb delay line address counter *********************/ 
      
   downcnt slicetsb2delayline;

   // The counter column is bl_x plus counterxposn[sx]. bl_x is the slice's lutmapx column minus
   // one; in 32-bit class only, it also gains 2 for a top slice and 1 more if that top slice holds
   // 5 pairs.
   slicetsb2delayline=new downcnt();
   slicetsb2delayline.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("delaycntr").toString());
   try {
     slicetsb2delayline.setParam("rloc_x",bl_x+counterxposn[sx]);
     slicetsb2delayline.setParam("rloc_y",counteryposn[sx]);
     slicetsb2delayline.setParam("maxval",delaycnt);
     slicetsb2delayline.setParam("huset",setname.toString());
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(slicetsb2delayline);
   // The counter drives only the low delaybits lines of the slice's address bus. Its l input is
   // held at gnd, and it advances under enableshift.
   slicetsb2delayline.connectNet("q",super.getRipNet(delayaddr[sx],0,delaybits-1));
   slicetsb2delayline.connectNet("e",enableshift);
   slicetsb2delayline.connectNet("l",gnd);
   slicetsb2delayline.connectNet("c",ck);
   
   // tie off unnecessary address lines if delaycount is less than 5 bits i.e. 32 
   if (delaybits<5) {
      // Grounds the address bits the counter does not drive, from bit 4 down to delaybits.
      // delaybits 4 grounds bit 4 only, and delaybits 3 grounds bits 4 and 3.
      for (int ax = 4;ax>=delaybits;ax--) {
      
      super.equateNets(super.getRipNet(delayaddr[sx],ax),PowerNet.GND);
      
      }
   
      }
   
   
   /******************************** tsbs *********************************/ 
      
   for (int tapx = 0;tapx<=slicemap[numoftaps][sx]-1;tapx++) {
     
      // Pair tapx of slice sx covers tap leftsidetap and its mirror rightsidetap. For example,
      // with numoftaps 8, left 1 pairs with 8 and left 3 pairs with 6.
      int leftsidetap= localoffset+tapx;
      int rightsidetap= numoftaps-leftsidetap+1;
      int tapx2= 2*tapx;  
      // Top slices step down 2 rows per pair and bottom slices step up 2. For example, tapx 2
      // gives offset -4 for a top slice and +4 for a bottom one.
      int offset= 2*tapx2*bottomlocaloffset-tapx2;
      int bly= bl_y + offset;
       
       
      /************** 16 bit wide block ram tsb ********************/
         
      if (bitclass==sixteenbits) {
         // symmetric tap pair: delay both taps and combine them serially 
         if (!(oddsymmetry && (leftsidetap==lasttappair))) {
            // A fresh 1-bit net for each pair, carrying the right-side element's input. It is
            // normally tap rightsidetap-1, but for the lasttappair pair of a cascaded filter it is
            // sinr instead.
            Net midpointtap= super.addNet("midpointtap",1);
            // This condition equals not (cascade and leftsidetap==lasttappair), so exactly one of
            // the two midpointtap assignments applies to each pair.
            if (!cascade || (leftsidetap!=lasttappair && cascade)) 
               super.equateNets(midpointtap,0,tap,rightsidetap-1);
            //cascading: last pair of taps is fed from the reverse serial input
            if (leftsidetap==lasttappair&&cascade)
               super.equateBuses(midpointtap,sinr);                 
            //combinational ram for the left side tap
            RAMS16 even16ram;

            // Left delay element. It reads tap leftsidetap-1 at the slice's delayaddr location,
            // and its output reaches tap leftsidetap through even16ramfd. Every element, left or
            // right, drives tap i from tap i-1, so tap acts as a single chain from tap 0 to tap
            // numoftaps.
            even16ram=new RAMS16();
            even16ram.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("u6").toString());
            try {
              even16ram.setParam("rloc_x",bl_x);
              even16ram.setParam("rloc_y",bly);
              // The left and right RAMs of a pair share rloc_x and rloc_y and differ only in
              // f_or_g; their flip-flops likewise differ only in x_or_y.
              even16ram.setParam("f_or_g",1);
              even16ram.setParam("userpm",true);
              even16ram.setParam("huset",setname.toString());
              even16ram.setParam("initval",0);
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(even16ram);
            even16ram.connectNet("d",super.getRipNet(tap,leftsidetap-1));
            even16ram.connectNet("we",enableshift);
            even16ram.connectNet("wclk",ck);
            even16ram.connectNet("a0",super.getRipNet(delayaddr[sx],0));
            even16ram.connectNet("a1",super.getRipNet(delayaddr[sx],1));
            even16ram.connectNet("a2",super.getRipNet(delayaddr[sx],2));
            even16ram.connectNet("a3",super.getRipNet(delayaddr[sx],3));
            even16ram.connectNet("o",super.getRipNet(taphold,leftsidetap));
            //Flip flop to control the final output from the tsb entry
            FDCE even16ramfd;

            // Registers the RAM output into the tap bit, with clock enable enableshift and clr
            // tied to gnd, so the tap bit changes only on shift cycles.
            even16ramfd=new FDCE();
            even16ramfd.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("u6a").toString());
            try {
              even16ramfd.setParam("rloc_x",bl_x);
              even16ramfd.setParam("rloc_y",bly);
              even16ramfd.setParam("x_or_y",1);
              even16ramfd.setParam("userpm",true);
              even16ramfd.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(even16ramfd);
            even16ramfd.connectNet("d",super.getRipNet(taphold,leftsidetap));
            even16ramfd.connectNet("ce",enableshift);
            even16ramfd.connectNet("clr",gnd);
            even16ramfd.connectNet("q",super.getRipNet(tap,leftsidetap));
            even16ramfd.connectNet("c",ck);
            //combinational ram for the right side tap
            RAMS16 odd16ram;
            
            // Right delay element fed from midpointtap. Its flip-flop drives tap rightsidetap, the
            // mirror of leftsidetap.
            odd16ram=new RAMS16();
            odd16ram.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("u7").toString());
            try {
              odd16ram.setParam("rloc_x",bl_x);
              odd16ram.setParam("rloc_y",bly);
              odd16ram.setParam("f_or_g",0);
              odd16ram.setParam("userpm",true);
              odd16ram.setParam("huset",setname.toString());
              odd16ram.setParam("initval",0);
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(odd16ram);
            odd16ram.connectNet("d",midpointtap);
            odd16ram.connectNet("we",enableshift);
            odd16ram.connectNet("wclk",ck);
            odd16ram.connectNet("a0",super.getRipNet(delayaddr[sx],0));
            odd16ram.connectNet("a1",super.getRipNet(delayaddr[sx],1));
            odd16ram.connectNet("a2",super.getRipNet(delayaddr[sx],2));
            odd16ram.connectNet("a3",super.getRipNet(delayaddr[sx],3));
            odd16ram.connectNet("o",super.getRipNet(taphold,rightsidetap));
            //Flip flop to control the final output from the tsb entry
            FDCE odd16ramfd;
            
            odd16ramfd=new FDCE();
            odd16ramfd.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("u7a").toString());
            try {
              odd16ramfd.setParam("rloc_x",bl_x);
              odd16ramfd.setParam("rloc_y",bly);
              odd16ramfd.setParam("x_or_y",0);
              odd16ramfd.setParam("userpm",true);
              odd16ramfd.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(odd16ramfd);
            odd16ramfd.connectNet("d",super.getRipNet(taphold,rightsidetap));
            odd16ramfd.connectNet("ce",enableshift);
            odd16ramfd.connectNet("clr",gnd);
            odd16ramfd.connectNet("q",super.getRipNet(tap,rightsidetap));
            odd16ramfd.connectNet("c",ck);
                   
            // symmetric coefficients: serial add of the tap pair 
            if (!antisymmetry) {
               // Serial adder taking the left tap on a and the right tap on b. Its output is bit
               // tapx of the slice's LUT address, and its r input is reset_sadd from control.
               sadd symm;               
               symm=new sadd();
               symm.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("regular_").append("u8").toString());
               try {
                 symm.setParam("rloc_x",bl_x);
                 symm.setParam("rloc_y",bly+inversecntr*2-1);
                 symm.setParam("huset",setname.toString());
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(symm);
               symm.connectNet("a",super.getRipNet(tap,leftsidetap));
               symm.connectNet("b",super.getRipNet(tap,rightsidetap));
               symm.connectNet("ck",ck);
               symm.connectNet("o",super.getRipNet(lutaddr[sx],tapx));
               symm.connectNet("r",reset_sadd);
               }               

            // antisymmetric coefficients: serial subtract of the tap pair 
            if (antisymmetry) {
               ssub anti;               
               // Same wiring as sadd, but with a serial subtractor for antisymmetric coefficients.
               // a is still the left tap and b the right tap.
               anti=new ssub();
               anti.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("notodd_").append("bolox_").append("anti_").append("u8").toString());
               try {
                 anti.setParam("rloc_x",bl_x);
                 anti.setParam("rloc_y",bly+inversecntr*2-1);
                 anti.setParam("huset",setname.toString());
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(anti);
               anti.connectNet("a",super.getRipNet(tap,leftsidetap));
               anti.connectNet("b",super.getRipNet(tap,rightsidetap));
               anti.connectNet("ck",ck);
               anti.connectNet("o",super.getRipNet(lutaddr[sx],tapx));
               anti.connectNet("r",reset_sadd);
               }               
            
            }
            
         // special case for filters with odd numbers of coefficients and therefore a non-symmetricated centre tap. 
            
         if (oddsymmetry && (leftsidetap==lasttappair)) {
            /* delay line element for the centre tap */ 
            
         RAMS16 oddness16ram1;               
        
         
         // Centre tap of an odd-length filter, with a single delay element and no partner. It
         // reads tap leftsidetap-1 and drives taphold and tap at rightsidetap. For numoftaps 7
         // with lasttappair 4, rightsidetap is 7-4+1 = 4, the same index, so the chain continues
         // at that bit.
         oddness16ram1=new RAMS16();
         oddness16ram1.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("oddness_").append("u8a").toString());
         try {
           oddness16ram1.setParam("rloc_x",bl_x);
           oddness16ram1.setParam("rloc_y",bly+inversecntr*2-1);
           oddness16ram1.setParam("f_or_g",0);
           oddness16ram1.setParam("userpm",true);
           oddness16ram1.setParam("huset",setname.toString());
           oddness16ram1.setParam("initval",0);
           } catch(Exception exception){
           exception.printStackTrace();
           }
         super.addHDLSim(oddness16ram1);
         oddness16ram1.connectNet("d",super.getRipNet(tap,leftsidetap-1));
         oddness16ram1.connectNet("we",enableshift);
         oddness16ram1.connectNet("wclk",ck);
         oddness16ram1.connectNet("a0",super.getRipNet(delayaddr[sx],0));
         oddness16ram1.connectNet("a1",super.getRipNet(delayaddr[sx],1));
         oddness16ram1.connectNet("a2",super.getRipNet(delayaddr[sx],2));
         oddness16ram1.connectNet("a3",super.getRipNet(delayaddr[sx],3));
         oddness16ram1.connectNet("o",super.getRipNet(taphold,rightsidetap));
         //Flip-flop  
         FDCE oddness16ramfd;
         
         oddness16ramfd=new FDCE();
         oddness16ramfd.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("oddness_").append("u8b").toString());
         try {
           oddness16ramfd.setParam("rloc_x",bl_x);
           oddness16ramfd.setParam("rloc_y",bly+inversecntr*2-1);
           oddness16ramfd.setParam("x_or_y",0);
           oddness16ramfd.setParam("userpm",true);
           oddness16ramfd.setParam("huset",setname.toString());
           } catch(Exception exception){
           exception.printStackTrace();
           }
         super.addHDLSim(oddness16ramfd);
         oddness16ramfd.connectNet("d",super.getRipNet(taphold,rightsidetap));
         oddness16ramfd.connectNet("ce",enableshift);
         oddness16ramfd.connectNet("clr",gnd);
         oddness16ramfd.connectNet("q",super.getRipNet(tap,rightsidetap));
         oddness16ramfd.connectNet("c",ck);
         //Flip-flop  
         FDCE oddness16ramfd1;
         
         // A register takes the place of the serial adder here. It copies the centre tap into LUT
         // address bit tapx under enableshift.
         oddness16ramfd1=new FDCE();
         oddness16ramfd1.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit16_").append("oddness_").append("u8c").toString());
         try {
           oddness16ramfd1.setParam("rloc_x",bl_x);
           oddness16ramfd1.setParam("rloc_y",bly+inversecntr*2-1);
           oddness16ramfd1.setParam("x_or_y",1);
           oddness16ramfd1.setParam("userpm",true);
           oddness16ramfd1.setParam("huset",setname.toString());
           } catch(Exception exception){
           exception.printStackTrace();
           }
         super.addHDLSim(oddness16ramfd1);
         oddness16ramfd1.connectNet("d",super.getRipNet(tap,rightsidetap));
         oddness16ramfd1.connectNet("ce",enableshift);
         oddness16ramfd1.connectNet("clr",gnd);
         oddness16ramfd1.connectNet("q",super.getRipNet(lutaddr[sx],tapx));
         oddness16ramfd1.connectNet("c",ck);

            }
         }
        
      /************** 32 bit wide distributed ram tsb ***************/
      
      if (bitclass==thirtytwobits) {
         // Serial-adder offsets for 32-bit class. Top slices move it one column right and bottom
         // slices one column left. signbit_y is 0 for bottom slices, +1 for slices 1 and 5, and -1
         // for slices 0 and 4. bly is then recomputed with the same expression as offset, so its
         // value does not change.
         int signbit_x= -1+2*toplocaloffset;
         int signbit_y= toplocaloffset*(-1+2*inversecntr);      
       
         // block y location of this tap pair 
         bly= bl_y+(2*(2*tapx)*bottomlocaloffset-2*tapx);
         if (!(oddsymmetry && (leftsidetap==lasttappair))) {
            Net midpointtap= super.addNet("midpointtap",1);
            if (!cascade || (leftsidetap!=lasttappair && cascade)) 
               super.equateNets(midpointtap,0,tap,rightsidetap-1);
            //cascading: last pair of taps is fed from the reverse serial input
            if (leftsidetap==lasttappair&&cascade)
               super.equateBuses(midpointtap,sinr);                 
            //tsb for the left side tap
            RAMS32 even32ram;

            // 32-deep version of the left element. All five delayaddr bits drive a0 to a4. The
            // left RAM and its flip-flop sit at bly+inversecntr*2-1, while the right RAM and its
            // flip-flop sit at bly.
            even32ram=new RAMS32();
            even32ram.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("u9").toString());
            try {
              even32ram.setParam("rloc_x",bl_x);
              even32ram.setParam("rloc_y",bly+inversecntr*2-1);
              even32ram.setParam("userpm",true);
              even32ram.setParam("huset",setname.toString());
              even32ram.setParam("linitval",0);
              even32ram.setParam("hinitval",0);
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(even32ram);
            even32ram.connectNet("d",super.getRipNet(tap,leftsidetap-1));
            even32ram.connectNet("we",enableshift);
            even32ram.connectNet("wclk",ck);
            even32ram.connectNet("a0",super.getRipNet(delayaddr[sx],0));
            even32ram.connectNet("a1",super.getRipNet(delayaddr[sx],1));
            even32ram.connectNet("a2",super.getRipNet(delayaddr[sx],2));
            even32ram.connectNet("a3",super.getRipNet(delayaddr[sx],3));
            even32ram.connectNet("a4",super.getRipNet(delayaddr[sx],4));
            even32ram.connectNet("o",super.getRipNet(taphold,leftsidetap));
            //Flip flop to control the final output from the tsb entry
            FDCE even32ramfd;
            
            even32ramfd=new FDCE();
            even32ramfd.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("u9a").toString());
            try {
              even32ramfd.setParam("rloc_x",bl_x);
              even32ramfd.setParam("rloc_y",bly+inversecntr*2-1);
              even32ramfd.setParam("x_or_y",0);
              even32ramfd.setParam("userpm",true);
              even32ramfd.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(even32ramfd);
            even32ramfd.connectNet("d",super.getRipNet(taphold,leftsidetap));
            even32ramfd.connectNet("ce",enableshift);
            even32ramfd.connectNet("clr",gnd);
            even32ramfd.connectNet("q",super.getRipNet(tap,leftsidetap));
            even32ramfd.connectNet("c",ck);
            //tsb for the right side tap
            RAMS32 odd32ram;
            
            // Right element of the 32-bit pair. It is fed from midpointtap, and its register
            // drives tap rightsidetap.
            odd32ram=new RAMS32();
            odd32ram.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("u10").toString());
            try {
              odd32ram.setParam("rloc_x",bl_x);
              odd32ram.setParam("rloc_y",bly);
              odd32ram.setParam("userpm",true);
              odd32ram.setParam("huset",setname.toString());
              odd32ram.setParam("linitval",0);
              odd32ram.setParam("hinitval",0);
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(odd32ram);
            odd32ram.connectNet("d",midpointtap);
            odd32ram.connectNet("we",enableshift);
            odd32ram.connectNet("wclk",ck);
            odd32ram.connectNet("a0",super.getRipNet(delayaddr[sx],0));
            odd32ram.connectNet("a1",super.getRipNet(delayaddr[sx],1));
            odd32ram.connectNet("a2",super.getRipNet(delayaddr[sx],2));
            odd32ram.connectNet("a3",super.getRipNet(delayaddr[sx],3));
            odd32ram.connectNet("a4",super.getRipNet(delayaddr[sx],4));
            odd32ram.connectNet("o",super.getRipNet(taphold,rightsidetap));
            //Flip flop to control the final output from the tsb entry
            FDCE odd32ramfd;
            
            odd32ramfd=new FDCE();
            odd32ramfd.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("u10a").toString());
            try {
              odd32ramfd.setParam("rloc_x",bl_x);
              odd32ramfd.setParam("rloc_y",bly);
              odd32ramfd.setParam("x_or_y",0);
              odd32ramfd.setParam("userpm",true);
              odd32ramfd.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(odd32ramfd);
            odd32ramfd.connectNet("d",super.getRipNet(taphold,rightsidetap));
            odd32ramfd.connectNet("ce",enableshift);
            odd32ramfd.connectNet("clr",gnd);
            odd32ramfd.connectNet("q",super.getRipNet(tap,rightsidetap));
            odd32ramfd.connectNet("c",ck);
                   
            // symmetric coefficients: serial add of the tap pair 
            if (!antisymmetry) {
               sadd symm1;                              
               // Serial adder for the 32-bit pair, placed at the signbit offsets from bl_x and
               // bly. Its a, b and lutaddr wiring is the same as in the 16-bit case.
               symm1=new sadd();
               symm1.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("regular_").append("u11").toString());
               try {
                 symm1.setParam("rloc_x",bl_x+signbit_x);
                 symm1.setParam("rloc_y",bly+signbit_y);
                 symm1.setParam("huset",setname.toString());
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(symm1);
               symm1.connectNet("a",super.getRipNet(tap,leftsidetap));
               symm1.connectNet("b",super.getRipNet(tap,rightsidetap));
               symm1.connectNet("ck",ck);
               symm1.connectNet("o",super.getRipNet(lutaddr[sx],tapx));
               symm1.connectNet("r",reset_sadd);
               }               

            // antisymmetric coefficients: serial subtract of the tap pair 
            if (antisymmetry) {
               ssub anti1;               
               anti1=new ssub();
               anti1.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("notodd_").append("bolox_").append("anti_").append("u11").toString());
               try {
                 anti1.setParam("rloc_x",bl_x+signbit_x);
                 anti1.setParam("rloc_y",bly+signbit_y);
                 anti1.setParam("huset",setname.toString());
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(anti1);
               anti1.connectNet("a",super.getRipNet(tap,leftsidetap));
               anti1.connectNet("b",super.getRipNet(tap,rightsidetap));
               anti1.connectNet("ck",ck);
               anti1.connectNet("o",super.getRipNet(lutaddr[sx],tapx));
               anti1.connectNet("r",reset_sadd);
               }
            
            }
      
         // special case for filters with odd numbers of coefficients and therefore a non-symmetricated centre tap. 
               
         if (oddsymmetry && (leftsidetap==lasttappair)) {

            RAMS32 oddness1616ram2;               
         
            // 32-bit centre tap. Unlike the 16-bit branch, this one reads and writes at
            // leftsidetap, which is the same bit whenever rightsidetap equals leftsidetap.
            oddness1616ram2=new RAMS32();
            oddness1616ram2.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("oddness_").append("u11a").toString());
            try {
              oddness1616ram2.setParam("rloc_x",bl_x);
              oddness1616ram2.setParam("rloc_y",bly+inversecntr*2-1);
              oddness1616ram2.setParam("userpm",true);
              oddness1616ram2.setParam("huset",setname.toString());
              oddness1616ram2.setParam("linitval",0);
              oddness1616ram2.setParam("hinitval",0);
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(oddness1616ram2);
            oddness1616ram2.connectNet("d",super.getRipNet(tap,leftsidetap-1));
            oddness1616ram2.connectNet("we",enableshift);
            oddness1616ram2.connectNet("wclk",ck);
            oddness1616ram2.connectNet("a0",super.getRipNet(delayaddr[sx],0));
            oddness1616ram2.connectNet("a1",super.getRipNet(delayaddr[sx],1));
            oddness1616ram2.connectNet("a2",super.getRipNet(delayaddr[sx],2));
            oddness1616ram2.connectNet("a3",super.getRipNet(delayaddr[sx],3));
            oddness1616ram2.connectNet("a4",super.getRipNet(delayaddr[sx],4));
            oddness1616ram2.connectNet("o",super.getRipNet(taphold,leftsidetap));
            // Flip flop 
            FDCE oddness1616ramfd2;
            
            oddness1616ramfd2=new FDCE();
            oddness1616ramfd2.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("oddness_").append("u11b").toString());
            try {
              oddness1616ramfd2.setParam("rloc_x",bl_x);
              oddness1616ramfd2.setParam("rloc_y",bly+inversecntr*2-1);
              oddness1616ramfd2.setParam("x_or_y",0);
              oddness1616ramfd2.setParam("userpm",true);
              oddness1616ramfd2.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(oddness1616ramfd2);
            oddness1616ramfd2.connectNet("d",super.getRipNet(taphold,leftsidetap));
            oddness1616ramfd2.connectNet("ce",enableshift);
            oddness1616ramfd2.connectNet("clr",gnd);
            oddness1616ramfd2.connectNet("q",super.getRipNet(tap,leftsidetap));
            oddness1616ramfd2.connectNet("c",ck);
            //Flip-flop  
            FDCE oddness1616ramfd3;
            
            // Registers the centre tap into LUT address bit tapx, at the serial-adder position
            // given by signbit_x and signbit_y.
            oddness1616ramfd3=new FDCE();
            oddness1616ramfd3.setName(new StringBuffer().append("slicetsbs_").append(sx).append("b2_").append("tsbpairs_").append(tapx).append("b3_").append("bit32_").append("b5_").append("oddness_").append("u11c").toString());
            try {
              oddness1616ramfd3.setParam("rloc_x",bl_x+signbit_x);
              oddness1616ramfd3.setParam("rloc_y",bly+signbit_y);
              oddness1616ramfd3.setParam("x_or_y",0);
              oddness1616ramfd3.setParam("userpm",true);
              oddness1616ramfd3.setParam("huset",setname.toString());
              } catch(Exception exception){
              exception.printStackTrace();
              }
            super.addHDLSim(oddness1616ramfd3);
            oddness1616ramfd3.connectNet("d",super.getRipNet(tap,leftsidetap));
            oddness1616ramfd3.connectNet("ce",enableshift);
            oddness1616ramfd3.connectNet("clr",gnd);
            oddness1616ramfd3.connectNet("q",super.getRipNet(lutaddr[sx],tapx));
            oddness1616ramfd3.connectNet("c",ck);

            }
          
         }
      }
   }

/************************************************************************** 
* Control circuitry * 
**************************************************************************/ 
sdafirsym2control control;

// Control block. nd, rfd and rdy pass straight through to it, and it drives enableshift,
// reset_sadd, inc_acc, load_acc and twocomp. delaycount equals every slice counter's maxval, and
// extradelay is set exactly when the adder45 layer is built.
control=new sdafirsym2control();
control.setName("u23");
try {
  control.setParam("setname",setname.toString());
  control.setParam("delaycount",delaycnt);
  control.setParam("signed",signed);
  control.setParam("extradelay",adder45required);
  } catch(Exception exception){
  exception.printStackTrace();
  }
super.addHDLSim(control);
control.connectNet("newdata",nd);
control.connectNet("readyfordata",rfd);
control.connectNet("resultready",rdy);
control.connectNet("enableshifting",enableshift);
control.connectNet("resetserialadders",reset_sadd);
control.connectNet("incrementaccumulator",inc_acc);
control.connectNet("loadaccumulator",load_acc);
control.connectNet("twocomp",twocomp);
control.connectNet("ck",ck);

/************************************************************************** 
* Serial accumulator * 
**************************************************************************/ 
super.equateBuses(accumulatorop,super.extend(addersix,accumulatorwidth));

scacc accumulator;

// Serial accumulator on addersix widened to accumulatorwidth bits, with inc_acc and load_acc on c
// and l. Its row is baseline_y plus div2roundup(adder6width/2), where integer division applies
// first; for example, width 15 gives div2roundup(7).
accumulator=new scacc();
accumulator.setName("u22");
try {
  accumulator.setParam("rloc_x",adder6_x_location+1);
  accumulator.setParam("rloc_y",baseline_y+div2roundup(adder6width/2));
  accumulator.setParam("huset",setname.toString());
  accumulator.setParam("width",accumulatorwidth);
  } catch(Exception exception){
  exception.printStackTrace();
  }
super.addHDLSim(accumulator);
accumulator.connectNet("a",accumulatorop);
accumulator.connectNet("c",inc_acc);
accumulator.connectNet("l",load_acc);
accumulator.connectNet("q",accumulatorslice);
accumulator.connectNet("ck",ck);

// shift register for the low result bits beyond the accumulator width 
super.equateNets(resultshift,bitshiftlength,accumulatorslice,0);
// resultshift's top bit is tied to accumulator bit 0. Each flip-flop copies bit bx+1 to bit bx on
// ck, with no ce connected here, so values move toward resultshift bit 0. result takes the low
// bits of that chain.
for (int bx = bitshiftlength-1;bx>=0;bx--) {
   FDCE shiftbit;

   shiftbit=new FDCE();
   shiftbit.setName(new StringBuffer().append("shiftbits_").append(bx).append("u12").toString());
   try {
     shiftbit.setParam("rloc_x",adder6_x_location+1);
     // Two flip-flops share each row above the accumulator. For example, with bitshiftlength 4, bx
     // 3 gets x_or_y 0 and bx 2 gets x_or_y 1, both on row
     // baseline_y+1+div2roundup(adder6width/2).
     shiftbit.setParam("rloc_y",baseline_y+1+div2roundup(adder6width/2)+(bitshiftlength-1-bx)/2);
     shiftbit.setParam("x_or_y",(bx+1)%2);
     shiftbit.setParam("userpm",false);
     shiftbit.setParam("huset",addersetname.toString());
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(shiftbit);
   shiftbit.connectNet("d",super.getRipNet(resultshift,bx+1));
   shiftbit.connectNet("q",super.getRipNet(resultshift,bx));
   shiftbit.connectNet("c",ck);
   }

/************************************************************************** 
* Adder tree * 
**************************************************************************/ 
super.equateNets(adderzeroopa,super.extend(trim(lutdata[0],calculatelutbitwidth(numoftaps,coefwidth,0)),adder0width));
// Adder 0 adds the slice 0 and slice 3 LUT outputs. Each is first trimmed to that slice's
// lutbitwidth and then extended to adder0width.
super.equateNets(adderzeroopb,super.extend(trim(lutdata[3],calculatelutbitwidth(numoftaps,coefwidth,3)),adder0width));

adder adder01a;

adder01a=new adder();
adder01a.setName("u15");
try {
  adder01a.setParam("rloc_x",adder01_x_location);
  // Adder 0 starts div2roundup(adder0width) rows above baseline_y, with basefg taken from its
  // width's parity. Adder 1 starts at baseline_y with basefg 1 in the same column.
  adder01a.setParam("rloc_y",baseline_y+div2roundup(adder0width));
  adder01a.setParam("basefg",adder0width%2);
  adder01a.setParam("huset",setname.toString());
  adder01a.setParam("width",adder0width);
  } catch(Exception exception){
  exception.printStackTrace();
  }
super.addHDLSim(adder01a);
adder01a.connectNet("a",adderzeroopa);
adder01a.connectNet("b",adderzeroopb);
adder01a.connectNet("q",adderzero);
adder01a.connectNet("ck",ck);

// Adder 1 adds the LUT outputs of slices 1 and 2.
super.equateNets(adderoneopa,super.extend(trim(lutdata[1],calculatelutbitwidth(numoftaps,coefwidth,1)),adder1width));
super.equateNets(adderoneopb,super.extend(trim(lutdata[2],calculatelutbitwidth(numoftaps,coefwidth,2)),adder1width));

adder adder01b;

adder01b=new adder();
adder01b.setName("u16");
try {
  adder01b.setParam("rloc_x",adder01_x_location);
  adder01b.setParam("rloc_y",baseline_y);
  adder01b.setParam("basefg",1);
  adder01b.setParam("huset",setname.toString());
  adder01b.setParam("width",adder1width);
  } catch(Exception exception){
  exception.printStackTrace();
  }
super.addHDLSim(adder01b);
adder01b.connectNet("a",adderoneopa);
adder01b.connectNet("b",adderoneopb);
adder01b.connectNet("q",adderone);
adder01b.connectNet("ck",ck);

// Adder 2 (slices 5 and 6) and adder 3 (slices 4 and 7) are built only when both slice 7 and slice
// 5 hold pairs.
if (slicemap[numoftaps][(7 )]!=0 && slicemap[numoftaps][(5 )]!=0) {

   super.equateNets(addertwoopa,super.extend(trim(lutdata[5],calculatelutbitwidth(numoftaps,coefwidth,5)),adder2width));
   super.equateNets(addertwoopb,super.extend(trim(lutdata[6],calculatelutbitwidth(numoftaps,coefwidth,6)),adder2width));

   adder adder23a;

   adder23a=new adder();
   adder23a.setName("adder23_u17");
   try {
     adder23a.setParam("rloc_x",adder23_x_location);
     adder23a.setParam("rloc_y",baseline_y);
     adder23a.setParam("basefg",1);
     adder23a.setParam("huset",setname.toString());
     adder23a.setParam("width",adder2width);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(adder23a);
   adder23a.connectNet("a",addertwoopa);
   adder23a.connectNet("b",addertwoopb);
   adder23a.connectNet("q",addertwo);
   adder23a.connectNet("ck",ck);

   super.equateNets(adderthreeopa,super.extend(trim(lutdata[4],calculatelutbitwidth(numoftaps,coefwidth,4)),adder3width));
   super.equateNets(adderthreeopb,super.extend(trim(lutdata[7],calculatelutbitwidth(numoftaps,coefwidth,7)),adder3width));

   adder adder23b;

   adder23b=new adder();
   adder23b.setName("adder23_u18");
   try {
     adder23b.setParam("rloc_x",adder23_x_location);
     adder23b.setParam("rloc_y",baseline_y+div2roundup(adder3width));
     adder23b.setParam("basefg",adder3width%2);
     adder23b.setParam("huset",setname.toString());
     adder23b.setParam("width",adder3width);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(adder23b);
   adder23b.connectNet("a",adderthreeopa);
   adder23b.connectNet("b",adderthreeopb);
   adder23b.connectNet("q",adderthree);
   adder23b.connectNet("ck",ck);

   }

if (adder45required) {

   // Second adder layer. Adder 4 adds adder 1's sum to adder 2's sum, or to slice 5's LUT output
   // directly when slice 7 is empty. Adder 5 likewise adds adder 0's sum to adder 3's sum or to
   // slice 4's LUT output. The direct-LUT case is the one in which slices 4 and 5 get balancing
   // flip-flops.
   super.equateBuses(adderfouropa,super.extend(adderone,adder4width));
   if (slicemap[numoftaps][(7 )]==0) {
      super.equateNets(adderfouropb,super.extend(trim(lutdata[5],calculatelutbitwidth(numoftaps,coefwidth,5)),adder4width));
      }
   if (slicemap[numoftaps][(7 )]!=0) {
      super.equateBuses(adderfouropb,super.extend(addertwo,adder4width));
      }

   adder adder45a;

   adder45a=new adder();
   adder45a.setName("adder45_u19");
   try {
     adder45a.setParam("rloc_x",adder45_x_location);
     adder45a.setParam("rloc_y",baseline_y);
     adder45a.setParam("basefg",1);
     adder45a.setParam("huset",setname.toString());
     adder45a.setParam("width",adder4width);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(adder45a);
   adder45a.connectNet("a",adderfouropa);
   adder45a.connectNet("b",adderfouropb);
   adder45a.connectNet("q",adderfour);
   adder45a.connectNet("ck",ck);

   super.equateBuses(adderfiveopa,super.extend(adderzero,adder5width));
   if (slicemap[numoftaps][(7 )]==0) {
      super.equateNets(adderfiveopb,super.extend(trim(lutdata[4],calculatelutbitwidth(numoftaps,coefwidth,4)),adder5width));
      }
   if (slicemap[numoftaps][(7 )]!=0) {
      super.equateBuses(adderfiveopb,super.extend(adderthree,adder5width));
      }

   adder adder45b;

   adder45b=new adder();
   adder45b.setName("adder45_u20");
   try {
     adder45b.setParam("rloc_x",adder45_x_location);
     adder45b.setParam("rloc_y",baseline_y+div2roundup(adder5width));
     adder45b.setParam("basefg",adder5width%2);
     adder45b.setParam("huset",setname.toString());
     adder45b.setParam("width",adder5width);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(adder45b);
   adder45b.connectNet("a",adderfiveopa);
   adder45b.connectNet("b",adderfiveopb);
   adder45b.connectNet("q",adderfive);
   adder45b.connectNet("ck",ck);

   }

// select the operands of the final adder according to the number of slices 
if (slicemap[numoftaps][(7 )]!=0 || (slicemap[numoftaps][(7 )]==0 && slicemap[numoftaps][(4 )]!=0)) {
   // Operands of the final adder depend on slice usage. If slice 7 or slice 4 holds pairs, it adds
   // the second-layer sums. If slice 4 is empty and slice 3 is used, it adds adders 0 and 1. If
   // slice 3 is empty, it adds the LUT outputs of slices 0 and 1 directly.
   super.equateBuses(addersixopa,super.extend(adderfour,adder6width));
   super.equateBuses(addersixopb,super.extend(adderfive,adder6width));
   }
if (slicemap[numoftaps][(4 )]==0 && slicemap[numoftaps][(3 )]!=0) {
   super.equateBuses(addersixopa,super.extend(adderzero,adder6width));
   super.equateBuses(addersixopb,super.extend(adderone,adder6width));
   }
if (slicemap[numoftaps][(3 )]==0) {
   super.equateNets(addersixopa,super.extend(trim(lutdata[0],calculatelutbitwidth(numoftaps,coefwidth,0)),adder6width));
   super.equateNets(addersixopb,super.extend(trim(lutdata[1],calculatelutbitwidth(numoftaps,coefwidth,1)),adder6width));
   }

adderxor finaladder;

// Final adder with twocomp from control on its x input. Its sum goes to addersix, which feeds the
// accumulator, and it sits at adder6_x_location.
finaladder=new adderxor();
finaladder.setName("u21");
try {
  finaladder.setParam("rloc_x",adder6_x_location);
  finaladder.setParam("rloc_y",baseline_y+div2roundup(adder6width/2));
  finaladder.setParam("basefg",0);
  finaladder.setParam("huset",setname.toString());
  finaladder.setParam("width",adder6width);
  } catch(Exception exception){
  exception.printStackTrace();
  }
super.addHDLSim(finaladder);
finaladder.connectNet("a",addersixopa);
finaladder.connectNet("b",addersixopb);
finaladder.connectNet("x",twocomp);
finaladder.connectNet("q",addersix);
finaladder.connectNet("ck",ck);

/************************************************************************** 
* Parallel to serial input conversion * 
**************************************************************************/ 
if (!cascade && signed) {
   // Without cascade, a converter loads the parallel data word on nd and drives tap 0 serially.
   // Signed data uses shiftmode 0 and unsigned data uses shiftmode 2, and both sit at rloc 0,0 in
   // the PSC set.
   psc signedpsc;

   signedpsc=new psc();
   signedpsc.setName("do_psc_signed_upsc");
   try {
     signedpsc.setParam("rloc_x",0);
     signedpsc.setParam("rloc_y",0);
     signedpsc.setParam("setname",pscsetname.toString());
     signedpsc.setParam("usehuset",true);
     signedpsc.setParam("shiftmode",0);
     signedpsc.setParam("datawidth",ipdatawidth);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(signedpsc);
   signedpsc.connectNet("input",data);
   signedpsc.connectNet("load",nd);
   signedpsc.connectNet("output",super.getRipNet(tap,0));
   signedpsc.connectNet("ck",ck);
   }
if (!cascade && !signed) {
   psc unsignedpsc;

   unsignedpsc=new psc();
   unsignedpsc.setName("do_psc_unsigned_upsc");
   try {
     unsignedpsc.setParam("rloc_x",0);
     unsignedpsc.setParam("rloc_y",0);
     unsignedpsc.setParam("setname",pscsetname.toString());
     unsignedpsc.setParam("usehuset",true);
     unsignedpsc.setParam("shiftmode",2);
     unsignedpsc.setParam("datawidth",ipdatawidth);
     } catch(Exception exception){
     exception.printStackTrace();
     }
   super.addHDLSim(unsignedpsc);
   unsignedpsc.connectNet("input",data);
   unsignedpsc.connectNet("load",nd);
   unsignedpsc.connectNet("output",super.getRipNet(tap,0));
   unsignedpsc.connectNet("ck",ck);
   }
// cascaded filters take their serial data from the forward serial input 
if (cascade) {
   // A cascaded filter builds no converter; tap 0 is tied to sinf.
   super.equateNets(tap,0,sinf,0);
   }

/************************************************************************* 
* Main data path * 
*************************************************************************/ 
/******************* SLICE - COEFICIENT LOOKUP TABLES ********************/ 
for (int sx = 0;sx<=number_of_slices-1;sx++) {
 
   // local constants within the for loop 
   int delaypipeopffset= (sx==4|| sx==5)&&pipelinebalancingrequired?1:0;
   // Slices 1, 2, 5 and 6 stack their LUT bits downward from baseline_y. Slices 0, 3, 4 and 7
   // stack downward from baseline_y plus the slice's LUT rows, so they sit above the baseline.
   int  numberofqrtslut= ((sx==1|| sx==2|| sx==5|| sx==6)?1:0);
   // Coefficients belonging to this slice's taps; these determine every table loaded below.
   int[]  slicecoefs= calculateslutcoeficients(coefdata,numoftaps,sx);
   // Set to 1 when the slice's LUT bit width is odd. It shifts bottom-stacked bits by one
   // position.
   int  lutbitoffset= calculatelutbitwidth(numoftaps,coefwidth,sx)%2;
   
   // x location of luts in current slice
   int  lutxloc= rloc_x+ lutmapx[numoftaps][sx][bitclass];
   
   /************************Single 32 bit in a lut********************************/ 
   if (slicemap[numoftaps][sx]==5) {
      // entry coefbits plus first bit and second bit 
      int  localbitwidth= coefwidth+3;
       
      if (!(numberofqrtslut==0)) {
         for (int fx = 0;fx<=localbitwidth-1;fx++) {
         
            // Bits alternate between columns lutxloc+1 and lutxloc, two per row going down. fx 0
            // and 1 sit on baseline_y, and fx 2 and 3 sit on baseline_y-1.
            int  lss_x= lutxloc+(fx+1)%2;    
            int  lss_y= (baseline_y)-(fx/2);
          
            // Each output bit fx has a 32-entry table split into two 16-bit halves, both computed
            // from the slice coefficients.
            int  hdata= calculatehighslutdata(slicecoefs,localbitwidth,fx);
            int  ldata= calculatelowslutdata(slicecoefs,localbitwidth,fx);
          
            // Can power net trimming be carried out on this block? 
            boolean  slut32trim= (hdata==0&&ldata==0) || (hdata==65535&&ldata==65535);
          
            // A bit is trimmed only when both halves are 0 or both are 65535, so ldata alone
            // decides between GND and VCC. With trimemptyroms false the LUT is built even for
            // constant bits.
            if (slut32trim&&trimemptyroms) {
            // tie off constant lut outputs 
            
               if (ldata==0)
                  super.equateNets(lutdata[sx],fx,PowerNet.GND,0);
                     
               if (ldata==65535)
                  super.equateNets(lutdata[sx],fx,PowerNet.VCC,0);
                     
               }
         
            if (!slut32trim||!trimemptyroms) {
            
               slut32 top32bitcoeficientlut;
               
               // The LUT is addressed by all five lutaddr bits. Its output goes to delaylutdata so
               // that the next step can either register it or pass it straight to lutdata.
               top32bitcoeficientlut=new slut32();
               top32bitcoeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut32_").append("b7_").append("top32_").append("top32luts_").append(fx).append("b8_").append("full_").append("u0").toString());
               try {
                 top32bitcoeficientlut.setParam("rloc_x",lss_x);
                 top32bitcoeficientlut.setParam("rloc_y",lss_y);
                 top32bitcoeficientlut.setParam("lutset",setname.toString());
                 top32bitcoeficientlut.setParam("hdata",hdata);
                 top32bitcoeficientlut.setParam("ldata",ldata);
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(top32bitcoeficientlut);
               top32bitcoeficientlut.connectNet("ck",ck);
               top32bitcoeficientlut.connectNet("a",lutaddr[sx]);
               top32bitcoeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],fx));
                 
               // insert a delay element in order to balance pipeline in critical half 
               if (!(delaypipeopffset==0)) {
                  // Only slices 4 and 5, and only when slice 7 is empty, get this flip-flop. It
                  // shares its LUT's rloc and has no clock enable connected.
                  FDCE top32delayelement;                     
                  top32delayelement=new FDCE();
                  top32delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut32_").append("b7_").append("top32_").append("top32luts_").append(fx).append("b8_").append("full_").append("extradly_").append("u0a").toString());
                  try {
                    top32delayelement.setParam("rloc_x",lss_x);
                    top32delayelement.setParam("rloc_y",lss_y);
                    top32delayelement.setParam("x_or_y",1);
                    top32delayelement.setParam("userpm",true);
                    top32delayelement.setParam("huset",setname.toString());
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(top32delayelement);
                  top32delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],fx));
                  top32delayelement.connectNet("q",super.getRipNet(lutdata[sx],fx));
                  top32delayelement.connectNet("c",ck);
                  }
               // no delay needed: pass the lut output straight through 
               if (delaypipeopffset==0) {

                  super.equateNets(lutdata[sx],fx,delaylutdata[sx],fx);
               
                  }
               
               }
            
            }
         }
      
      if (numberofqrtslut==0) {
         // The bottom stack starts div2roundup(lutbitwidth) rows above baseline_y and works down
         // toward it.
         int  lss_ym= (baseline_y)+div2roundup(calculatelutbitwidth(numoftaps,coefwidth,sx));
         for (int dx = 0;dx<=localbitwidth-1;dx++) {
         
            // lutbitoffset shifts positions by one when the LUT width is odd. For example, width
            // 13 gives offset 1, so dx 0 lands at lutxloc+1 on row lss_ym and dx 1 at lutxloc on
            // row lss_ym-1.
            int  lss_x= lutxloc+(dx+lutbitoffset)%2;  
            int  lss_y= lss_ym-((dx+lutbitoffset)/2);
          
            int  hdata= calculatehighslutdata(slicecoefs,localbitwidth,dx);
            int  ldata= calculatelowslutdata(slicecoefs,localbitwidth,dx);
          
            // Can power net trimming be carried out on this block? 
            boolean  slut32trim= (hdata==0&&ldata==0) || (hdata==65535&&ldata==65535);
          
            if (slut32trim&&trimemptyroms) {
            // tie off constant lut outputs 
            
               if (ldata==0)
                  super.equateNets(lutdata[sx],dx,PowerNet.GND,0);
                     
               if (ldata==65535)
                  super.equateNets(lutdata[sx],dx,PowerNet.VCC,0);
                     
               }
         
            if (!slut32trim||!trimemptyroms) {
            
               slut32 bottom32bitcoeficientlut;
               
               bottom32bitcoeficientlut=new slut32();
               bottom32bitcoeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut32_").append("b7_").append("bot32_").append("b19_").append("bot32luts_").append(dx).append("b9_").append("full_").append("u1").toString());
               try {
                 bottom32bitcoeficientlut.setParam("rloc_x",lss_x);
                 bottom32bitcoeficientlut.setParam("rloc_y",lss_y);
                 bottom32bitcoeficientlut.setParam("lutset",setname.toString());
                 bottom32bitcoeficientlut.setParam("hdata",hdata);
                 bottom32bitcoeficientlut.setParam("ldata",ldata);
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(bottom32bitcoeficientlut);
               bottom32bitcoeficientlut.connectNet("ck",ck);
               bottom32bitcoeficientlut.connectNet("a",lutaddr[sx]);
               bottom32bitcoeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],dx));
                 
               // insert a delay element in order to balance pipeline in critical half 
               if (!(delaypipeopffset==0)) {
                  FDCE bottom32delayelement;                  
                  bottom32delayelement=new FDCE();
                  bottom32delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut32_").append("b7_").append("bot32_").append("b19_").append("bot32luts_").append(dx).append("b9_").append("full_").append("extradly_").append("u1a").toString());
                  try {
                    bottom32delayelement.setParam("rloc_x",lss_x);
                    bottom32delayelement.setParam("rloc_y",lss_y);
                    bottom32delayelement.setParam("x_or_y",1);
                    bottom32delayelement.setParam("userpm",true);
                    bottom32delayelement.setParam("huset",setname.toString());
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(bottom32delayelement);
                  bottom32delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],dx));
                  bottom32delayelement.connectNet("q",super.getRipNet(lutdata[sx],dx));
                  bottom32delayelement.connectNet("c",ck);
                  }
                     
               // no delay needed: pass the lut output straight through 
               if (delaypipeopffset==0) {

                  super.equateNets(lutdata[sx],dx,delaylutdata[sx],dx);
               
                  }
            
               }
            
            }
         }
      }
   /*************Single 16 bit or a pair  of 8 bits in a lut******************/
   if (slicemap[numoftaps][sx]==4||slicemap[numoftaps][sx]==3) { 

      // Slices with four or three pairs use 16- or 8-entry LUTs with coefwidth+2 output bits, one
      // fewer than a 5-pair slice.
      int  localbitwidth= coefwidth+2;
      if (!(numberofqrtslut==0)) {

         // Each bit gx goes to column lutxloc, row baseline_y - gx/2. fx_or_gy alternates the two
         // LUT positions, so gx 0 and 1 share baseline_y.
         for (int gx = 0;gx<=localbitwidth-1;gx++) {         

         int  lss_x= lutxloc;   
         int  lss_y= (baseline_y)-(gx/2);
         int  fx_or_gy= gx%2;  
                     
         // Four pairs use an slut16 addressed by lutaddr bits 0 to 3.
         if (slicemap[numoftaps][sx]==4) {
            
            // for the separate 16 case 
            int  data= calculateslutdata(slicecoefs,4,localbitwidth,gx);

            // can power trimming be done with this? 
            boolean  slut16trim= (data==0||data==65535);
            // A 16-entry table is constant only when its value is 0 or 65535.
            if (slut16trim&&trimemptyroms) {
               if (data==0)
                  super.equateNets(lutdata[sx],gx,PowerNet.GND,0);
                     
               if (data==65535)
                  super.equateNets(lutdata[sx],gx,PowerNet.VCC,0);
                     
               }
               
            if (!slut16trim||!trimemptyroms) {
            
               slut16 top16coeficientlut;
             
               top16coeficientlut=new slut16();
               top16coeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("top16or8_").append("top16or8luts_").append(gx).append("b11_").append("lut16_").append("b12_").append("full_").append("u2").toString());
               try {
                 top16coeficientlut.setParam("rloc_x",lss_x);
                 top16coeficientlut.setParam("rloc_y",lss_y);
                 top16coeficientlut.setParam("fx_or_gy",fx_or_gy);
                 top16coeficientlut.setParam("lutset",setname.toString());
                 top16coeficientlut.setParam("data",data);
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(top16coeficientlut);
               
               top16coeficientlut.connectNet("ck",ck);
               top16coeficientlut.connectNet("a",trim(lutaddr[sx],4) );
               top16coeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],gx));
               
               // insert a delay element in order to balance pipeline in critical half 
               if (!(delaypipeopffset==0)) {
                  FDCE top16delayelement;
                  
                  top16delayelement=new FDCE();
                  top16delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("top16or8_").append("top16or8luts_").append(gx).append("b11_").append("lut16_").append("b12_").append("full_").append("extradly_").append("u2a").toString());
                  try {
                    // The balancing flip-flop sits one column right of its LUT, or three columns
                    // right in 32-bit class (1+2*bitclass).
                    top16delayelement.setParam("rloc_x",lss_x+1+2*bitclass);
                    top16delayelement.setParam("rloc_y",lss_y);
                    top16delayelement.setParam("x_or_y",fx_or_gy);
                    top16delayelement.setParam("userpm",true);
                    top16delayelement.setParam("huset",setname.toString());
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(top16delayelement);
                  top16delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],gx));
                  top16delayelement.connectNet("q",super.getRipNet(lutdata[sx],gx));
                  top16delayelement.connectNet("c",ck);
                  }
               if (delaypipeopffset==0) {
                  super.equateNets(lutdata[sx],gx,delaylutdata[sx],gx);
                  }
               }
            }
         
         // Three pairs use an slut8 addressed by lutaddr bits 0 to 2. The constant test uses 0, or
         // any value of 255 and above.
         if (slicemap[numoftaps][sx]==3) {
         
            // for 8 in 16 case 
            int  data= calculateslutdata(slicecoefs,3,localbitwidth,gx);
               
            // can power trimming be done with this? 
            boolean  slut8trim= (data==0||data>=255);
            if (slut8trim&&trimemptyroms) {
               if (data==0)
                  super.equateNets(lutdata[sx],gx,PowerNet.GND,0);
                     
               if (data>=255)
                  super.equateNets(lutdata[sx],gx,PowerNet.VCC,0);
                     
               }
               
            if (!slut8trim||!trimemptyroms) {
            
            slut8 top8coeficientlut;

              top8coeficientlut=new slut8();
               top8coeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("top16or8_").append("top16or8luts_").append(gx).append("b11_").append("lut8_").append("b13_").append("full_").append("u3").toString());
               try {
                 top8coeficientlut.setParam("rloc_x",lss_x);
                 top8coeficientlut.setParam("rloc_y",lss_y);
                 top8coeficientlut.setParam("fx_or_gy",fx_or_gy);
                 top8coeficientlut.setParam("lutset",setname.toString());
                 top8coeficientlut.setParam("data",data);
                 } catch(Exception exception){
                 exception.printStackTrace();
                 }
               super.addHDLSim(top8coeficientlut);
               
               top8coeficientlut.connectNet("ck",ck);
               top8coeficientlut.connectNet("a",trim(lutaddr[sx],3) );
               top8coeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],gx));
               
               // insert a delay element in order to balance pipeline in critical half 
               if (!(delaypipeopffset==0)) {
                  FDCE top8delayelement;
                  
                  top8delayelement=new FDCE();
                  top8delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("top16or8_").append("top16or8luts_").append(gx).append("b11_").append("lut8_").append("b13_").append("full_").append("extradly_").append("u3a").toString());
                  try {
                    top8delayelement.setParam("rloc_x",lss_x+1+2*bitclass);
                    top8delayelement.setParam("rloc_y",lss_y);
                    top8delayelement.setParam("x_or_y",fx_or_gy);
                    top8delayelement.setParam("userpm",true);
                    top8delayelement.setParam("huset",setname.toString());
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(top8delayelement);
                  top8delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],gx));
                  top8delayelement.connectNet("q",super.getRipNet(lutdata[sx],gx));
                  top8delayelement.connectNet("c",ck);
                  }
               if (delaypipeopffset==0) {
                  super.equateNets(lutdata[sx],gx,delaylutdata[sx],gx);
                  }
               }
            }

         }

         }
      if (!(numberofqrtslut==1)) {
       
         int  lss_ym= (baseline_y)+div2roundup(calculatelutbitwidth(numoftaps,coefwidth,sx));
         for (int hx = 0;hx<=localbitwidth-1;hx++) {
         
            int  lss_x= lutxloc;
            
            // Rows count down from lss_ym, and fx_or_gy is (hx+lutbitoffset)%2, so an odd LUT
            // width starts with fx_or_gy 1.
            int  lss_y= lss_ym-(((hx+lutbitoffset)/2));
            int  fx_or_gy= (hx+lutbitoffset)%2;
            if (slicemap[numoftaps][sx]==4) {
               
               // for the separate 16 case 
               int  data= calculateslutdata(slicecoefs,4,localbitwidth,hx);
                     
               // can power trimming be done with this? 
               boolean  slut16trim= (data==0||data==65535);
               if (slut16trim&&trimemptyroms) {
                  if (data==0)
                     super.equateNets(lutdata[sx],hx,PowerNet.GND,0);
                     
                  if (data==65535)
                     super.equateNets(lutdata[sx],hx,PowerNet.VCC,0);
                     
                  }
               
               if (!slut16trim||!trimemptyroms) {
               
                  slut16 btm16coeficientlut;
                  
                  btm16coeficientlut=new slut16();
                  btm16coeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("bot16or8_").append("b14_").append("bot16or8luts_").append(hx).append("b15_").append("lut16_").append("b16_").append("full_").append("u4").toString());
                  try {
                    btm16coeficientlut.setParam("rloc_x",lss_x);
                    btm16coeficientlut.setParam("rloc_y",lss_y);
                    btm16coeficientlut.setParam("fx_or_gy",fx_or_gy);
                    btm16coeficientlut.setParam("lutset",setname.toString());
                    btm16coeficientlut.setParam("data",data);
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(btm16coeficientlut);
                      
                  btm16coeficientlut.connectNet("ck",ck);
                  btm16coeficientlut.connectNet("a",trim(lutaddr[sx],4) );
                  btm16coeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],hx));
                  
                  // insert a delay element in order to balance pipeline in critical half 
                  if (!(delaypipeopffset==0)) {
                     FDCE btm16delayelement;
                     
                     btm16delayelement=new FDCE();
                     btm16delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("bot16or8_").append("b14_").append("bot16or8luts_").append(hx).append("b15_").append("lut16_").append("b16_").append("full_").append("extradly_").append("u4a").toString());
                     try {
                       btm16delayelement.setParam("rloc_x",lss_x+1+2*bitclass);
                       btm16delayelement.setParam("rloc_y",lss_y);
                       btm16delayelement.setParam("x_or_y",fx_or_gy);
                       btm16delayelement.setParam("userpm",true);
                       btm16delayelement.setParam("huset",setname.toString());
                       } catch(Exception exception){
                       exception.printStackTrace();
                       }
                     super.addHDLSim(btm16delayelement);
                     btm16delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],hx));
                     btm16delayelement.connectNet("q",super.getRipNet(lutdata[sx],hx));
                     btm16delayelement.connectNet("c",ck);
                     }
                  if (delaypipeopffset==0) {
                     super.equateNets(lutdata[sx],hx,delaylutdata[sx],hx);
                     }
                  }               
               }
               
            if (slicemap[numoftaps][sx]==3) {

               int  data= calculateslutdata(slicecoefs,3,localbitwidth,hx);
                     
               // can power trimming be done with this? 
               boolean  slut8trim= (data==0||data>=255);
               if (slut8trim&&trimemptyroms) {
                  if (data==0)
                     super.equateNets(lutdata[sx],hx,PowerNet.GND,0);
                     
                  if (data>=255)
                     super.equateNets(lutdata[sx],hx,PowerNet.VCC,0);
                     
                  }
               
               if (!slut8trim||!trimemptyroms) {
               
                  slut8 btm8coeficientlut;                     
                  btm8coeficientlut=new slut8();
                  btm8coeficientlut.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("bot16or8_").append("b14_").append("bot16or8luts_").append(hx).append("b15_").append("lut8_").append("b17_").append("full_").append("u5").toString());
                  try {
                    btm8coeficientlut.setParam("rloc_x",lss_x);
                    btm8coeficientlut.setParam("rloc_y",lss_y);
                    btm8coeficientlut.setParam("fx_or_gy",fx_or_gy);
                    btm8coeficientlut.setParam("lutset",setname.toString());
                    btm8coeficientlut.setParam("data",data);
                    } catch(Exception exception){
                    exception.printStackTrace();
                    }
                  super.addHDLSim(btm8coeficientlut);
                      
                  btm8coeficientlut.connectNet("ck",ck);
                  btm8coeficientlut.connectNet("a",trim(lutaddr[sx],3) );
                  btm8coeficientlut.connectNet("q",super.getRipNet(delaylutdata[sx],hx));
                  
                  // insert a delay element in order to balance pipeline in critical half for a 8 in 16 case 
                  if (!(delaypipeopffset==0)) {
                     FDCE btm8delayelement;                        
                     btm8delayelement=new FDCE();
                     btm8delayelement.setName(new StringBuffer().append("sliceluts_").append(sx).append("b6_").append("lut16or8_").append("b10_").append("bot16or8_").append("b14_").append("bot16or8luts_").append(hx).append("b15_").append("lut8_").append("b17_").append("full_").append("extradly_").append("u5a").toString());
                     try {
                       btm8delayelement.setParam("rloc_x",lss_x+1+2*bitclass);
                       btm8delayelement.setParam("rloc_y",lss_y);
                       btm8delayelement.setParam("x_or_y",fx_or_gy);
                       btm8delayelement.setParam("userpm",true);
                       btm8delayelement.setParam("huset",setname.toString());
                       } catch(Exception exception){
                       exception.printStackTrace();
                       }
                     super.addHDLSim(btm8delayelement);
                     btm8delayelement.connectNet("d",super.getRipNet(delaylutdata[sx],hx));
                     btm8delayelement.connectNet("q",super.getRipNet(lutdata[sx],hx));
                     btm8delayelement.connectNet("c",ck);
                     }
                  if (delaypipeopffset==0) {
                     super.equateNets(lutdata[sx],hx,delaylutdata[sx],hx);
                     }
                  }               
               }
            
            }
         }
      }

   }

   }


// trim off unneeded nets from the bus

   private Net trim(Net originalbus,int shortenedsize){
   
      // Keeps the low shortenedsize bits. For example, trim(lutaddr[sx],4) gives bits 0 to 3, and
      // trimming lutdata to calculatelutbitwidth drops the bits above that slice's width before
      // extension to an adder width.
      return super.getRipNet(originalbus,0,shortenedsize-1);
   
      }
   

public static void main(String[] argv){
   // Runs the TestChip XNF test on a new instance with the command-line arguments.
   TestChip.testXNF(new sdafirsym2(),argv);
   }

}
