/*
 * Generates a placed netlist for a FIR filter whose structure depends on the tap count. One row of
 * sdafirasm1_pack.construction_map, chosen by numoftaps, decides how many 3-, 4- or 5-tap slices
 * exist and where each part sits. Input words enter bit-serially through a psc, or from sinf when
 * cascaded, and run down a chain of tsb shift registers. Their tap outputs address coefficient
 * LUTs, whose products are summed by clocked adders, balancing registers, a final adderxor and a
 * scacc accumulator driven by sdafirasm1control. architectureBody first derives every width,
 * height and location into fields, then instantiates parts that read those fields.
 */
package ellarel.sdafir.lib;

import ellarel.firsubmods.lib.adder;
import ellarel.firsubmods.lib.adderxor;
import ellarel.firsubmods.lib.firsubmods_pack;
import ellarel.firsubmods.lib.onescomp;
import ellarel.firsubmods.lib.psc;
import ellarel.firsubmods.lib.scacc;
import ellarel.firsubmods.lib.slut16;
import ellarel.firsubmods.lib.slut32;
import ellarel.firsubmods.lib.slut8;
import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.PowerNet;
import ellarel.sim.base.Sim;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.FDCE;

/**
 * Everything architectureBody derives is kept in package-private fields, declared below the
 * method. Each field is written once, in order, during that method, and later steps read earlier
 * ones. Subcomponent instances are not stored; they are only handed to addHDLSim and wired with
 * connectNet.
 */
public class sdafirasm1 extends HDLSim 
{

   /**
    * Registers each generator parameter with a zero, false, empty-string or empty-array default,
    * and hides each from the display panel. architectureBody and setPortWidths read them back by
    * the same string keys, so a key renamed here must be renamed there as well.
    */
   public void addAllParams() 
   {

      try {
    /****** parameters **********
     * numoftaps: the number of siso/fir taps to build into this filter
     * ipdatawidth: the width of input data to the fir
     * opdatawidth: the width of output data to the fir
     * coefwidth: the width of the fir coefficients
     * trimemptyroms: boolean to replace coefficient LUTs holding
     *                constant data with tie-offs
     * cascade: take the serial input from sinf instead of a psc
     * signed: signed input data
     * setname: the sets to place stuff into
     * coefdata: array of integer coefficients to be used in multiplies
     * 
     ************************************************/
         addParam("numoftaps", 0);
         setParamDisplayable("numoftaps",false);
         addParam("ipdatawidth", 0);
         setParamDisplayable("ipdatawidth", false);
         addParam("opdatawidth", 0);
         setParamDisplayable("opdatawidth", false);
         addParam("coefwidth", 0);
         setParamDisplayable("coefwidth", false);
         addParam("trimemptyroms",false);
         setParamDisplayable("trimemptyroms",false);
         addParam("cascade",false);
         setParamDisplayable("cascade",false);
         addParam("signed", false);
         setParamDisplayable("signed",false);
         // rloc_x and rloc_y are base coordinates. Every placed part below adds its own column
         // offset from the construction row, or a row derived from the height calculations, to
         // these two values.
         addParam("rloc_x", 0);
         setParamDisplayable("rloc_x", false);
         addParam("rloc_y", 0);
         setParamDisplayable("rloc_y", false);
         addParam("setname", "");
         setParamDisplayable("setname",false);
         // The coefficient array is never read by this class directly. It is passed whole to
         // sdafirasm1_pack.calculateslutdata once for every LUT output bit.
         addParam("coefdata", new int[0]);
         setParamDisplayable("coefdata", false);
      } 
      catch (Exception e) {
         // A failure is only printed and not rethrown, so the constructor continues with whatever
         // parameters were registered before the exception.
         e.printStackTrace();
      }
   }

   /**
    * Parameters are registered before the ports, so that setPortWidths and architectureBody can
    * look them up. Of the ports, only data and result get a width from parameters; the others keep
    * the width given here.
    */
   public sdafirasm1() 
   {
      addAllParams();

      
      // data feeds the psc, and sinf and soutf are the two ends of the serial chain. nd also loads
      // the psc; nd, rfd and rdy connect to the control unit.
      addPort("data", 0, 0);
      addPort("sinf", 0, 1);
      addPort("soutf", 1, 1);
      addPort("nd", 0, 1);
      addPort("rfd", 1, 1);
      addPort("ck", 0, 1);
      addPort("result", 1, 0);
      addPort("rdy", 1, 1);
      
   }
   
   /**
    * Sizes the two bus ports from the current parameters, so it gives useful widths only after
    * ipdatawidth and opdatawidth have been set. With the defaults, both widths are 0.
    */
   public void setPortWidths() 
   {
      try {
         // A failed lookup is printed and skips the rest of the block, so result keeps its
         // previous width if the data line throws.
         setPortWidth("data",getParamInt("ipdatawidth"));
         setPortWidth("result",getParamInt("opdatawidth"));
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Copies of the parameters, refreshed at the start of every architectureBody call. All later
    * arithmetic reads these fields rather than querying the parameters again.
    */
   int numoftaps;
   int ipdatawidth;
   int opdatawidth;
   int coefwidth;
   boolean trimemptyroms = false;
   boolean cascade = false;
   boolean signed = false;
   int rloc_x;
   int rloc_y;
   String setname = "";
   int[] coefdata;

   /**
    * Builds the whole filter in a fixed order: read parameters and port nets, fetch the
    * construction row, derive widths, create nets, derive heights and y positions, then add the
    * control unit, tap chain, LUTs, balancing registers, adders, onescomp, final adder,
    * accumulator, output shift bits and psc. The arch argument is not read. numoftaps is used
    * directly as an index into construction_map, so it must be a valid row index or the lookup
    * throws.
    */
   public void architectureBody(String arch) 
   {
      try {
         /**********************
         * pull parameters from panel stored as different types.
         ***********************/
         numoftaps = getParamInt("numoftaps");
         ipdatawidth = getParamInt("ipdatawidth");
         opdatawidth = getParamInt("opdatawidth");
         coefwidth = getParamInt("coefwidth");
         trimemptyroms = getParamBoolean("trimemptyroms");
         cascade = getParamBoolean("cascade");
         signed = getParamBoolean("signed");
         rloc_x = getParamInt("rloc_x");
         rloc_y = getParamInt("rloc_y");
         setname = getParamString("setname");
         coefdata = getParamIntArray("coefdata");
         /*************************
         * get the port nets
         **************************/
         data = getPortNet("data");
         sinf = getPortNet("sinf");
         soutf = getPortNet("soutf");
         nd = getPortNet("nd");
         rfd = getPortNet("rfd");
         ck = getPortNet("ck");
         result = getPortNet("result");
         rdy = getPortNet("rdy");
      } 
      catch (Exception e) {
         // A failed parameter or net lookup is only printed. Fields not reached keep their
         // previous values, or Java defaults on a first call, and the derivation below still runs.
         e.printStackTrace();
      }
      /**********************************
      * get the construction data from the sdafirasm1_pack package.
      * it is an 35 element integer array for each entry.
      ************************************/
      construction_data = sdafirasm1_pack.construction_map[numoftaps];
   /**********************************
       * get the slice sizes out 
       ************************************/
      slice_sizes = Lutils.sliceOf(construction_data,27,34);
   /********************************************
       * this array is the x locations of the slice pair (x2) used
       * offset from the rloc_x locations
       **********************************************/
      slice_x_locations = Lutils.sliceOf(construction_data,19,26);
   /**********************************
       * this slice is the x locations of the adders
       * offset from the rloc_x locations
       **********************************/
      adder_x_locations = Lutils.sliceOf(construction_data,11,16);
   /***********************************
       * the offset from the rloc_x the tap shift counter(tsb) are
       * to go to 
       **************************************/
      tsb_x_locations = Lutils.sliceOf(construction_data,0,7);
   /*****************************
       * x location of the grid to place adders, various 
       * components around the adders
       ****************************/
      adder_x_x_location = construction_data[17];
      // A zero in the onescomp, final-adder, adder or balancing columns means that part is not
      // built: each use below tests for > 0 and zeroes the matching width. The accumulator column
      // is used without such a test, because the scacc is always built.
      onescomp_x_location = construction_data[10];
      accumulator_x_location = construction_data[18];
      // balancea and balanceb are plain register columns. Their widths, computed further down,
      // also become 0 when these columns are 0.
      balancea_x_location = construction_data[9];
      balanceb_x_location = construction_data[8];
   /******************************
       * the psc goes to column 1 when the first slice is in column 2
       *******************************/
      psc_x_location = ULUtils.eval(slice_x_locations[0] == 2);
   /********************************************
       * 0 for input data up to 16 bits, 1 for wider input
       **********************************************/

      bitclass = ULUtils.eval(ipdatawidth > 16);
   /********************************************
       * this records how many slices are needed to implement the
       * filter.
       **********************************************/
      numberofslices = sdafirasm1_pack.howmanyslices(slice_sizes);
   /**********************************
       * the luts of a slice are coefwidth+2 bits wide
       *************************************/
      smallest_lut_size = coefwidth + 2;
   /*******************
       * 5 tap slices get one extra bit, unused slices are 0 wide
       ********************/
      slice_lut_sizes = new int[]{
      ULUtils.eval(slice_sizes[0] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[0] == 5)),
      ULUtils.eval(slice_sizes[1] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[1] == 5)),
      ULUtils.eval(slice_sizes[2] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[2] == 5)),
      ULUtils.eval(slice_sizes[3] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[3] == 5)),
      ULUtils.eval(slice_sizes[4] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[4] == 5)),
      ULUtils.eval(slice_sizes[5] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[5] == 5)),
      ULUtils.eval(slice_sizes[6] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[6] == 5)),
      ULUtils.eval(slice_sizes[7] > 0)*(smallest_lut_size + ULUtils.eval(slice_sizes[7] == 5)) };
   /*******************************************
       * nets to connect together the slices and addreses of the slut
       * with the tsbs
       **********************************************/
      
      lutaddr = new Net[8];
      // There are always eight 5-bit address nets, whatever numberofslices is. A slice uses only
      // its low slice_sizes bits: its tsb drives bits 0 to slice_sizes-1, and its LUTs read bits
      // 0-2, 0-3 or all five.
      for (int i = 0; i < 8; i++) {
         String name = new String("lutaddr_").concat(Integer.toString(i));
         lutaddr[i] = addNet(name,5);
      }
      // Each product net is one bit wider than smallest_lut_size, which leaves room for the extra
      // bit a 5-tap slice gets in slice_lut_sizes. For example, coefwidth 12 gives 14-bit LUT
      // outputs for 3- and 4-tap slices, 15 bits for a 5-tap slice, and 15-bit product nets.
      // Unused slices get LUT width 0.
      product = new Net[8];
      for (int i = 0; i < 8; i++) {
         String name = new String("product_").concat(Integer.toString(i));
         // Only the low slice_lut_sizes bits of each product net are driven. Every consumer below
         // rips bits 0 to slice_lut_sizes-1, so the top bit of a 3- or 4-tap slice's net is never
         // read.
         product[i] = addNet(name,smallest_lut_size+1);
      }
      // sin is the serial chain. Bit 0 is driven by the psc, or equated to sinf when cascaded. tsb
      // k reads bit k and drives bit k+1, and bit numberofslices is tied to soutf, which is why
      // the net is numberofslices+1 bits wide.
      sin = addNet("sin",numberofslices+1);
      // A single enable from the control unit's enableshifting output, shared by every tsb so that
      // all slices shift in step.
      enable_shift = addNet("enable_shift",1);
   /*********************************************
       * figure out the widths of the balancing regs for registered
       * outputs from the lut slices rather than outputs form the
       * adders.
       ***********************************************/
      balrega_width = ULUtils.eval(balancea_x_location > 0)*(
          
          slice_lut_sizes[6] * ULUtils.eval(numoftaps > 26 && numoftaps < 31)
          + 
          slice_lut_sizes[4] * ULUtils.eval(numoftaps > 20 && numoftaps < 23)
          + 
          slice_lut_sizes[2] * ULUtils.eval(numoftaps > 10 && numoftaps < 15)
          );
   /*************************************************
       * widths of adders built.
       *************************************************/
   /***************************************************************
       * l0adder0
       *
       **************************************************************/
      adder_0_width = ULUtils.eval(adder_x_locations[0] > 0)*(
          1 + firsubmods_pack.greatest2(
          slice_lut_sizes[0],
          slice_lut_sizes[1]
          )
          )
      *
      ULUtils.eval(numoftaps > 10)
      ;
   /**************************************************************
       * l0adder1
       *
       ************************************************************/
      adder_1_width = ULUtils.eval(adder_x_locations[1] > 0)*(
          1 + firsubmods_pack.greatest2(
          slice_lut_sizes[2],
          slice_lut_sizes[3]
          )
          )
      *
      ULUtils.eval(numoftaps > 14)
      ;
   /******************************************************************
       * l1adder0...
       *
       ******************************************************************/
      adder_2_width = ULUtils.eval(adder_x_locations[2] > 0)*(
          1 + firsubmods_pack.greatest2( adder_0_width ,adder_1_width )
          )
      *
      ULUtils.eval(numoftaps > 20)
      ;
   /*****************************************************************
       * l1adder1: adds the products of slices 4 and 5
       ****************************************************************/

      adder_3_width = ULUtils.eval(adder_x_locations[3] > 0)*(
          1 + firsubmods_pack.greatest2(
          slice_lut_sizes[4],
          slice_lut_sizes[5]
          )
          )
      *
      ULUtils.eval(numoftaps > 22)
      ;
   /**********************************************************************
       * l2adder0
       **********************************************************************/

      adder_4_width = ULUtils.eval(adder_x_locations[4] > 0)*(
          1 + firsubmods_pack.greatest2(
          slice_lut_sizes[6],
          slice_lut_sizes[7]
          )
          )
      *
      ULUtils.eval(numoftaps > 30)
      ;
   /*************************************************************
       * l2adder1: for 27-30 taps the second operand comes from balrega
       *
       *************************************************************/
      adder_5_width = ULUtils.eval(adder_x_locations[5] > 0)*(
          1 + firsubmods_pack.greatest2(
              adder_3_width,
              (
              adder_4_width*ULUtils.eval(numoftaps > 30)
              +
              balrega_width*ULUtils.eval(numoftaps > 26 && numoftaps < 31)
              )
              )
          )
      *
      ULUtils.eval(numoftaps > 26)
      ;
   /*********************************************************************
       * balregb regs
       ***********************************************************************/
      balregb_width = ULUtils.eval(balanceb_x_location > 0)*(
          adder_3_width*ULUtils.eval(numoftaps > 21 && numoftaps < 27)
          +
          balrega_width*ULUtils.eval(numoftaps > 20 && numoftaps < 23)
          );   
   /****************
       * this is merely a tight packaging of the several different
       * widths of the local adders
       ********************/

      adder_widths = new int[]{
      adder_0_width,
      adder_1_width,
      adder_2_width,
      adder_3_width,
      adder_4_width,
      adder_5_width
      };   
      /******
       * static possibilities for x width
       *****/
      adder_x_branch_poss_1 = ULUtils.eval(numoftaps > 26) *
      firsubmods_pack.greatest2(
          adder_2_width,
          adder_5_width
      );
      // The branch possibilities cover disjoint tap ranges: poss_5 6-10, poss_4 11-14, poss_3
      // 15-20, poss_2 21-26 and poss_1 above 26. For any numoftaps, at most one of them is
      // nonzero, and below 6 taps all are 0. Each one names the two operand widths the final adder
      // receives in that range.
      adder_x_branch_poss_2 = ULUtils.eval(numoftaps>20 && numoftaps<27) *
      firsubmods_pack.greatest2(
          adder_2_width,
          balregb_width
      );
      adder_x_branch_poss_3 = ULUtils.eval(numoftaps>14 && numoftaps<21)*
      firsubmods_pack.greatest2(
          adder_0_width,
          adder_1_width
      );
      adder_x_branch_poss_4 = ULUtils.eval(numoftaps>10 && numoftaps<15)*
      firsubmods_pack.greatest2(
          adder_0_width,
          balrega_width
      );
      adder_x_branch_poss_5 = ULUtils.eval(numoftaps > 5 && numoftaps < 11) *
      firsubmods_pack.greatest2(
          slice_lut_sizes[0],
          slice_lut_sizes[1]
      );
      // Example with coefwidth 12, 8 taps, and slices 0 and 1 each holding 3 or 4 taps: both LUTs
      // are 14 bits, poss_5 is 14 and the others are 0. That gives adder_x_width 15 when the
      // construction row puts the final adder in a nonzero column, and 0 otherwise.
      adder_x_width = ULUtils.eval(adder_x_x_location > 0)*(
          1+
          firsubmods_pack.greatest6(
              adder_x_branch_poss_5,    
              adder_x_branch_poss_4,
              adder_x_branch_poss_3,
              adder_x_branch_poss_2,
              adder_x_branch_poss_1,
              0
          )
      );
   /**************************************
       * width of the ones complement stage
       ****************************************/
      onescomp_width = ULUtils.eval(onescomp_x_location > 0)*(
          slice_lut_sizes[0]
      );
   /********************************
       * the accumulator takes the x adder above 5 taps,
       * else the onescomp
       *********************************/
     
      accumulator_width = 1 +
          ULUtils.eval(numoftaps > 5)*adder_x_width +
          ULUtils.eval(numoftaps < 6)*onescomp_width
      ;
   /********************
       * the nets
       *********************/
      onescomplement = addNet("onescomplement",1);
      // Every bus below is given the width ((w-1)<0 ? 0 : w-1)+1. A stage whose width is 0 because
      // it is not built still gets a one-bit net rather than a zero-width one, while width 7 stays
      // 7.
      onescomplementop = addNet("onescomplementop",
      (((((slice_lut_sizes[0])-1) < 0)? 0 : (slice_lut_sizes[0])-1))+1);
      // The adder operand nets are already as wide as their adder. Narrower sources, such as a
      // 14-bit product feeding a 15-bit adder, are widened by extend when they are equated to
      // these nets during the adder build.
      add0_op_a = addNet("add0_op_a",
      (((((adder_0_width)-1) < 0)? 0 : (adder_0_width)-1))+1);
      add0_op_b = addNet("add0_op_b",
      (((((adder_0_width)-1) < 0)? 0 : (adder_0_width)-1))+1);
      add0_result = addNet("add0_result",
      (((((adder_0_width)-1) < 0)? 0 : (adder_0_width)-1))+1);
      add1_op_a = addNet("add1_op_a",
      (((((adder_1_width)-1) < 0)? 0 : (adder_1_width)-1))+1);
      add1_op_b = addNet("add1_op_b",
      (((((adder_1_width)-1) < 0)? 0 : (adder_1_width)-1))+1);
      add1_result = addNet("add1_result",
      (((((adder_1_width)-1) < 0)? 0 : (adder_1_width)-1))+1);
      add2_op_a = addNet("add2_op_a",
      (((((adder_2_width)-1) < 0)? 0 : (adder_2_width)-1))+1);
      add2_op_b = addNet("add2_op_b",
      (((((adder_2_width)-1) < 0)? 0 : (adder_2_width)-1))+1);
      add2_result = addNet("add2_result",
      (((((adder_2_width)-1) < 0)? 0 : (adder_2_width)-1))+1);
      add3_op_a = addNet("add3_op_a",
      (((((adder_3_width)-1) < 0)? 0 : (adder_3_width)-1))+1);
      add3_op_b = addNet("add3_op_b",
      (((((adder_3_width)-1) < 0)? 0 : (adder_3_width)-1))+1);
      add3_result = addNet("add3_result",
      (((((adder_3_width)-1) < 0)? 0 : (adder_3_width)-1))+1);
      add4_op_a = addNet("add4_op_a",
      (((((adder_4_width)-1) < 0)? 0 : (adder_4_width)-1))+1);
      add4_op_b = addNet("add4_op_b",
      (((((adder_4_width)-1) < 0)? 0 : (adder_4_width)-1))+1);
      add4_result = addNet("add4_result",
      (((((adder_4_width)-1) < 0)? 0 : (adder_4_width)-1))+1);
      add5_op_a = addNet("add5_op_a",
      (((((adder_5_width)-1) < 0)? 0 : (adder_5_width)-1))+1);
      add5_op_b = addNet("add5_op_b",
      (((((adder_5_width)-1) < 0)? 0 : (adder_5_width)-1))+1);
      add5_result = addNet("add5_result",
      (((((adder_5_width)-1) < 0)? 0 : (adder_5_width)-1))+1);
      // The final adder's operands are chosen by tap range when it is built. A and b may come from
      // a raw product, an adder result or a balancing register, all extended to adder_x_width.
      addx_op_a = addNet("addx_op_a",
      (((((adder_x_width)-1) < 0)? 0 : (adder_x_width)-1))+1);
      addx_op_b = addNet("addx_op_b",
      (((((adder_x_width)-1) < 0)? 0 : (adder_x_width)-1))+1);
      addx_result = addNet("addx_result",
      (((((adder_x_width)-1) < 0)? 0 : (adder_x_width)-1))+1);

   /*************************************
       * this is the tree delay depth
       ************************************/

      treedelay = (3+ULUtils.eval(numoftaps > 10) +ULUtils.eval(numoftaps > 20));

      // accumulator_width is 1 + adder_x_width above 5 taps and 1 + onescomp_width otherwise, so
      // the 8-tap example above gives a 16-bit accumulator. treedelay, sent to the control unit,
      // is 3 plus one above 10 taps plus one above 20: for example 3 for 8 taps and 5 for 24.
      accumulatorop = addNet("accumulatorop",
      (this.accumulator_width)-1+1);
      accumulatorip = addNet("accumulatorip",
      (this.accumulator_width)-1+1);

      // Both control lines are driven by sdafirasm1control (incrementaccumulator and
      // loadaccumulator) and are read by the scacc's c and l pins.
      inc_acc = addNet("inc_acc",1);
      load_acc = addNet("load_acc",1);
      // The balancing register nets are sized from balrega_width and balregb_width. These are
      // nonzero only in the tap ranges where the loops further down build flip-flops into them.
      balrega = addNet("balrega",
      (((((balrega_width)-1) < 0)? 0 : (balrega_width)-1))+1);
      balregb = addNet("balregb",
      (((((balregb_width)-1) < 0)? 0 : (balregb_width)-1))+1);
   /*************************
       * written this way so an opdatawidth smaller than the
       * accumulator width works. the cell acts like a scaled
       * accumulator wrt these parameters.
       **************************/
      bitshiftlength	= ((opdatawidth < accumulator_width) ? 
      0 : (opdatawidth - accumulator_width));
      // bitshiftlength is the number of output bits below the accumulator. With opdatawidth 20 and
      // a 17-bit accumulator it is 3, so resultshift has 4 bits: the top bit is tied to
      // accumulatorop bit 0 and the other 3 are flip-flops. If opdatawidth is not larger than the
      // accumulator, bitshiftlength is 0 and resultshift is one bit.
      resultshift	= addNet("resultshift",bitshiftlength + 1);
      resultslice	= addNet("resultslice",
      (this.accumulator_width)+bitshiftlength-1+1);
   /*****************************
       * the various heights of the various components.
       *******************************/
      psc_height = ULUtils.div2roundup(ipdatawidth);
      // Register heights come from div2roundup of their widths. This matches the flip-flop and LUT
      // loops below, which put two bits per row: the row steps by onebit/2 and onebit%2 picks the
      // half.
      balrega_height = ULUtils.div2roundup(balrega_width);
      balregb_height = ULUtils.div2roundup(balregb_width);
      // The tsb counter height is built from the bit count needed for ipdatawidth-2, plus one.
      // That is the same value the control unit receives as delaycount.
      tsb_count_height  = ULUtils.div2roundup(1+ULUtils.bitsneededtorepresent(ipdatawidth-2));
      slice_lut_heights = new int[]{
      ULUtils.div2roundup(slice_lut_sizes[0]),
      ULUtils.div2roundup(slice_lut_sizes[1]),
      ULUtils.div2roundup(slice_lut_sizes[2]),
      ULUtils.div2roundup(slice_lut_sizes[3]),
      ULUtils.div2roundup(slice_lut_sizes[4]),
      ULUtils.div2roundup(slice_lut_sizes[5]),
      ULUtils.div2roundup(slice_lut_sizes[6]),
      ULUtils.div2roundup(slice_lut_sizes[7])
      };
      // The tap-register height of a slice depends on bitclass, which is 1 for input wider than 16
      // bits and 0 otherwise. When bitclass equals the package's sixteen constant the height is
      // div2roundup of the slice's tap count; when it equals thirtytwo it is the tap count itself.
      slice_tsb_heights = new int[]{
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[0]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[0],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[1]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[1],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[2]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[2],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[3]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[3],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[4]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[4],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[5]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[5],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[6]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[6],
      ULUtils.eval(bitclass == sdafirasm1_pack.sixteen)*ULUtils.div2roundup(slice_sizes[7]) +
      ULUtils.eval(bitclass == sdafirasm1_pack.thirtytwo)*slice_sizes[7]
      };
      // A slice's height is its LUT rows plus its tap-register rows, minus one when a 5-tap slice
      // has an odd LUT width. For example, coefwidth 12 makes a 5-tap LUT 15 bits wide, so that
      // slice is one row shorter than the plain sum.
      slice_heights = new int[]{
      slice_lut_heights[0] + slice_tsb_heights[0] -
      ULUtils.eval(slice_sizes[0] == 5 && (slice_lut_sizes[0])%2 == 1),
      slice_lut_heights[1] + slice_tsb_heights[1] -
      ULUtils.eval(slice_sizes[1] == 5 && (slice_lut_sizes[1])%2 == 1),
      slice_lut_heights[2] + slice_tsb_heights[2] -
      ULUtils.eval(slice_sizes[2] == 5 && (slice_lut_sizes[2])%2 == 1),
      slice_lut_heights[3] + slice_tsb_heights[3] -
      ULUtils.eval(slice_sizes[3] == 5 && (slice_lut_sizes[3])%2 == 1),
      slice_lut_heights[4] + slice_tsb_heights[4] -
      ULUtils.eval(slice_sizes[4] == 5 && (slice_lut_sizes[4])%2 == 1),
      slice_lut_heights[5] + slice_tsb_heights[5] -
      ULUtils.eval(slice_sizes[5] == 5 && (slice_lut_sizes[5])%2 == 1),
      slice_lut_heights[6] + slice_tsb_heights[6] - 
      ULUtils.eval(slice_sizes[6] == 5 && (slice_lut_sizes[6])%2 == 1),
      slice_lut_heights[7] + slice_tsb_heights[7] -
      ULUtils.eval(slice_sizes[7] == 5 && (slice_lut_sizes[7])%2 == 1)
      };
      adder_heights = new int[]{
      ULUtils.div2roundup(adder_0_width),
      ULUtils.div2roundup(adder_1_width),
      ULUtils.div2roundup(adder_2_width),
      ULUtils.div2roundup(adder_3_width),
      ULUtils.div2roundup(adder_4_width),
      ULUtils.div2roundup(adder_5_width)
      };
      // The accumulator and final adder heights also feed tallest_adder. The tallest of all the
      // parts then sets the common top row that every y location below is measured from.
      accumulator_height = ULUtils.div2roundup(accumulator_width);
      adder_x_height = ULUtils.div2roundup(adder_x_width);
      onescomp_height = ULUtils.div2roundup(onescomp_width);
   /*************************************
       * this chunk is to determine sizes for offsetting the y locations
       * of various components with respect to the grid layout of
       * tsb,adder,slice
       **************************************/
      tallest_slice_lut = firsubmods_pack.greatest8(
          slice_heights[0],
          slice_heights[1],
          slice_heights[2],
          slice_heights[3],
          slice_heights[4],
          slice_heights[5],
          slice_heights[6],
          slice_heights[7]
      );

      tallest_adder = firsubmods_pack.greatest8(
          accumulator_height,
          adder_x_height,
          adder_heights[0],
          adder_heights[1],
          adder_heights[2],
          adder_heights[3],
          adder_heights[4],
          adder_heights[5]
      );
      // The psc is counted among the misc heights even though it is absent when cascade is set, so
      // a cascaded filter still reserves its rows.
      tallest_misc = firsubmods_pack.greatest4(
          balrega_height,
          balregb_height,
          onescomp_height,
          psc_height
      );
      tallest_thing_so_far = firsubmods_pack.greatest3(
          tallest_adder,
          tallest_slice_lut,
          tallest_misc
      );
   /**********************************
       * offsets for placing the tsb counters in
       * reasonable places.
       **********************************/
      tsb_y_offsets = new int[]{
      sdafirasm1_pack.tsbcountoffset(
        0,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        1,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        2,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        3,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        4,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        5,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        6,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      ),
      sdafirasm1_pack.tsbcountoffset(
        7,
        psc_height,
        onescomp_height,
        balrega_height,
        balregb_height,
        adder_x_height,
        slice_lut_heights,
        adder_heights,
        tsb_count_height,
        construction_data
      )
      };
      // A tsb offset counts rows down from the top. Offset plus counter height is therefore the
      // depth a counter needs, and that depth competes with every other part's height for
      // tallest_thing.
      tallest_tsb = tsb_count_height + firsubmods_pack.greatest8(
          tsb_y_offsets[0],
          tsb_y_offsets[1],
          tsb_y_offsets[2],
          tsb_y_offsets[3],
          tsb_y_offsets[4],
          tsb_y_offsets[5],
          tsb_y_offsets[6],
          tsb_y_offsets[7]
      );
      tallest_thing = firsubmods_pack.greatest2(tallest_thing_so_far,
          tallest_tsb);
      // The psc is the only part positioned by its own height, at tallest_thing - psc_height.
      // Every other part starts at the top row, tallest_thing-1, and places each later bit pair
      // one row lower.
      psc_y_location              = tallest_thing - psc_height;
      balancea_y_location         = tallest_thing - 1;
      balanceb_y_location         = tallest_thing - 1;
      adder_y_locations           = tallest_thing - 1;
      onescomp_y_location         = tallest_thing - 1;
      adder_x_y_location          = tallest_thing - 1;
      accumulator_y_location      = tallest_thing - 1;
      slice_lut_y_locations       = tallest_thing - 1;
      // Each tsb counter sits its offset below the top row. For example, tallest_thing 12 with
      // offset 4 puts the counter at row 7 above rloc_y.
      tsb_y_locations = new int[]{
      (tallest_thing - tsb_y_offsets[0] - 1),
      (tallest_thing - tsb_y_offsets[1] - 1),
      (tallest_thing - tsb_y_offsets[2] - 1),
      (tallest_thing - tsb_y_offsets[3] - 1),
      (tallest_thing - tsb_y_offsets[4] - 1),
      (tallest_thing - tsb_y_offsets[5] - 1),
      (tallest_thing - tsb_y_offsets[6] - 1),
      (tallest_thing - tsb_y_offsets[7] - 1)
      };
      
      // The control logic goes into its own set, named by appending CTRL to setname.
      ctrlsetname = new StringBuffer().append(setname).append("CTRL");
   /**********************************************************
       * the control unit
       ***********************************************************/

      sdafirasm1control uctrl = new sdafirasm1control();
      // The control unit is always built, whatever the tap count. It sequences shifting,
      // accumulator increment and load, the complement control and the handshake ports.
      uctrl.setName("uctrl");

      try {
         uctrl.setParam("setname",ctrlsetname.toString());
         // delaycount is ipdatawidth-2, for example 14 for 16-bit input. The same expression sizes
         // the tsb counter height above.
         uctrl.setParam("delaycount",ipdatawidth-2);
         uctrl.setParam("treedelay",treedelay);
         uctrl.setParam("signed",signed);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      // Every subcomponent follows the same order: setParam inside a try, then addHDLSim, then
      // connectNet for each pin.
      addHDLSim(uctrl);
      uctrl.connectNet("newdata",nd);
      uctrl.connectNet("readyfordata",rfd);
      uctrl.connectNet("resultready",rdy);
      uctrl.connectNet("enableshifting",enable_shift);
      uctrl.connectNet("incrementaccumulator",inc_acc);
      uctrl.connectNet("loadaccumulator",load_acc);
      // The twocomp output drives the onescomplement net, which is read both by the onescomp ctrl
      // pin and by the final adderxor's x pin.
      uctrl.connectNet("twocomp",onescomplement);
      uctrl.connectNet("ck",ck);
   /**********************************************************
       * build the shift register for the fir
       ***********************************/
      equateNets(soutf,0,sin,numberofslices);
      // One tsb per slice, from 0 to numberofslices-1. Before the loop, soutf is equated to sin
      // bit numberofslices, so the last tsb's output leaves the block.
      for (int count = 0; count <= numberofslices-1; count++) {
         tsb utsb = new tsb();
         utsb.setName("tsbs_"+count+"utsb");

         try {
            // A tsb shares its slice's column, and the slice's LUT bits are placed there too.
            utsb.setParam("rloc_x", rloc_x + slice_x_locations[count]);
            // A tsb sits one row under the slice's last LUT row. For example, tallest_thing 10 and
            // LUT height 7 put the LUTs on rows 9 down to 3 and the tsb on row 2. It moves up one
            // row for a 5-tap slice with an odd LUT width, matching the one-row reduction in
            // slice_heights.
            utsb.setParam("rloc_y",rloc_y +
            tallest_thing - 
            slice_lut_heights[count] - 1 +         
            ULUtils.eval(slice_sizes[count] == 5 && (slice_lut_sizes[count])%2 == 1));
            // A tsb's tap count is the slice size, so it drives exactly that many low bits of the
            // slice's lutaddr net.
            utsb.setParam("numoftaps",slice_sizes[count]);
            utsb.setParam("bitwidth", ipdatawidth);
            utsb.setParam("setname",setname.toString());
            utsb.setParam("uniquifier",count);
            // The tsb's counter is placed separately, at the column from tsb_x_locations and the
            // row from tsb_y_locations, rather than with the shift register itself.
            utsb.setParam("counter_x", rloc_x + tsb_x_locations[count]);
            utsb.setParam("counter_y", rloc_y + tsb_y_locations[count]);
            utsb.setParam("basefg", 0);
         } 
         catch (Exception e) {
            e.printStackTrace();
         }
         addHDLSim(utsb);
         // Chaining through sin: tsb k reads bit k and drives bit k+1, so data passes from slice
         // to slice in index order.
         utsb.connectNet("sin", getRipNet(sin,count));
         utsb.connectNet("sout", getRipNet(sin, count+1));
         // The tap outputs drive bits 0 to slice_sizes-1 of lutaddr. These bits are the LUT
         // address that every coefficient bit of this slice reads.
         utsb.connectNet("taps", getRipNet(lutaddr[count], 0, (slice_sizes[count]-1)));
         utsb.connectNet("enable", enable_shift);
         utsb.connectNet("ck", ck);
      }
   /**********************************************************************
       * build the coefficient luts, tying constant ones to GND/VCC
       * if the trim flag is up.
       ************************/
   for (int count = 0; count <= numberofslices-1; count++) {

         // One LUT per output bit of the slice, from bit 0 to slice_lut_sizes-1. Only one of the
         // three size branches below applies, chosen by the slice's tap count.
         for(int onebit = 0; onebit <=(slice_lut_sizes[count])-1; onebit++) {

            /**********************************************
             * the case of 3point taps
             **********************************************/

            if (slice_sizes[count] == 3) { // if its 3point
               // calculateslutdata receives the whole coefficient array, the slice sizes, the
               // slice index, the LUT width and the bit index. It returns the table for this one
               // output bit. The final argument is false here; it is true only for the high half
               // of a 5-tap table.
               int rom_data = 
               sdafirasm1_pack.calculateslutdata(coefdata,slice_sizes,count,slice_lut_sizes[count],onebit,false);
               // With trimming on, a table of 0 ties the product bit to GND and a table of 255
               // ties it to VCC. Only values strictly between these get a slut8. With trimming
               // off, every bit gets a slut8, constant or not.
               if (trimemptyroms && (rom_data == 0)) {
                  equateNets(product[count],onebit,PowerNet.GND,0);
               }
               if (trimemptyroms && (rom_data == 255)) {
                  equateNets(product[count],onebit,PowerNet.VCC,0);
               }
               if ((!trimemptyroms) || ((trimemptyroms) && (rom_data > 0) && (
                                      rom_data < 255 ))) {
                  slut8 slut =new slut8();
                  // The instance name encodes the slice and bit indices, so each LUT gets a
                  // distinct name within the block.
                  slut.setName("slice_"+count+"slicebit_"+onebit+"lut8_"+"b1_"+"full_"+"lut");

                  try {
                     slut.setParam("rloc_x",rloc_x + slice_x_locations[count]);
                     // Two bits per row: bits 0 and 1 share the top row, bits 2 and 3 the next,
                     // and so on. fx_or_gy picks the half by bit parity; for example, bit 5 goes
                     // two rows below the top in half 1.
                     slut.setParam("rloc_y",rloc_y + slice_lut_y_locations - onebit/2);
                     slut.setParam("lutset",setname.toString());
                     slut.setParam("fx_or_gy",onebit%2);
                     slut.setParam("data",rom_data);
                  } 
                  catch (Exception e) {
                     e.printStackTrace();
                  }
                  addHDLSim(slut);
                  slut.connectNet("ck",ck);
                  // Only address bits 0-2 are read, matching the three tap outputs a 3-tap tsb
                  // drives.
                  slut.connectNet("a",getRipNet(lutaddr[count],0,2));
                  slut.connectNet("q",getRipNet(product[count],onebit));
               }
            }
            /**********************************************
             * the case of 4point taps
             **********************************************/
            if (slice_sizes[count] == 4) { // if its 4point
               // Same scheme as the 3-tap case, but with a 16-entry slut16. Here the trimmed
               // values are 0 and 65535.
               int rom_data = 
               sdafirasm1_pack.calculateslutdata(coefdata,slice_sizes,count,slice_lut_sizes[count],onebit,false);
               if (trimemptyroms && (rom_data == 0)) {
                  equateNets(product[count],onebit,PowerNet.GND,0);
               }
               if (trimemptyroms && (rom_data == 65535)) {
                  equateNets(product[count],onebit,PowerNet.VCC,0);
               }
               if ((!trimemptyroms) || ((trimemptyroms) && (rom_data > 0) && (
                                      rom_data < 65535 ))) {
                  slut16 slut =new slut16();
                  slut.setName("slice_"+count+"slicebit_"+onebit+"lut16_"+"b1_"+"full_"+"lut");
                  try {
                     slut.setParam("rloc_x",rloc_x + slice_x_locations[count]);
                     slut.setParam("rloc_y",rloc_y + slice_lut_y_locations - onebit/2);
                     slut.setParam("lutset",setname.toString());
                     slut.setParam("fx_or_gy",onebit%2);
                     slut.setParam("data",rom_data);
                  } 
                  catch (Exception e) {
                     e.printStackTrace();
                  }
                  addHDLSim(slut);
                  slut.connectNet("ck",ck);
                  // Address bits 0-3 come from the four tap outputs of a 4-tap tsb.
                  slut.connectNet("a",getRipNet(lutaddr[count],0,3));
                  slut.connectNet("q",getRipNet(product[count],onebit));
               }
            }
            /**********************************************************
             * the case of 5point taps
             *********************************************************/
            if (slice_sizes[count] == 5) { // if its 5point
               // A 5-tap table is computed as two halves, low and high, with the last argument
               // false and then true. Both halves go to one slut32.
               int rom_data_low = 
               sdafirasm1_pack.calculateslutdata(coefdata,slice_sizes,count,slice_lut_sizes[count],onebit,false);
               int rom_data_high = 
               sdafirasm1_pack.calculateslutdata(coefdata,slice_sizes,count,slice_lut_sizes[count],onebit,true);

               // A bit is tied to GND or VCC only when both halves hold the same trimmed value:
               // both 0, or both 65535.
               if (trimemptyroms && (rom_data_low == 0) && (rom_data_high == 0)) {
                  equateNets(product[count],onebit,PowerNet.GND,0);
               }
               if (trimemptyroms &&(rom_data_low == 65535) && (
               rom_data_high == 65535)) {
                  equateNets(product[count],onebit,PowerNet.VCC,0);
               }
               // With trimming on, a slut32 is built unless both halves are 0 or both are 65535,
               // which are exactly the cases tied off above. With trimming off, one is always
               // built.
               if ((!trimemptyroms) || ((
                 (rom_data_low != 0) || (rom_data_high != 0)
               ) && (
                 (rom_data_low != 65535) || (rom_data_high != 65535) 
               ))
               ) {
                  slut32 slut =new slut32();
                  slut.setName("slice_"+count+"slicebit_"+onebit+"lut32_"+"b1_"+"full_"+"lut");
                  try {
                     // 5-tap bits alternate columns within the pair: bit 0 at column +1, bit 1 at
                     // +0, then bit 2 at +1 on the next row. Each row's pair is therefore split
                     // across the two columns instead of using fx_or_gy.
                     slut.setParam("rloc_x",rloc_x + slice_x_locations[count] + 1 - (onebit %2) );
                     slut.setParam("rloc_y",rloc_y + slice_lut_y_locations - onebit/2);
                     slut.setParam("lutset",setname.toString());
                     slut.setParam("ldata",rom_data_low);
                     slut.setParam("hdata",rom_data_high);
                  } 
                  catch (Exception e) {
                     e.printStackTrace();
                  }
                  addHDLSim(slut);
                  slut.connectNet("ck",ck);
                  // The slut32 reads the whole 5-bit lutaddr net, all five tap outputs of a 5-tap
                  // tsb.
                  slut.connectNet("a",lutaddr[count]);
                  slut.connectNet("q",getRipNet(product[count],onebit));
               }
            }   
         }
      }
   /**********************************************
       * layer two balencing part one
       * 
       **********************************************/
   if (balancea_x_location > 0) {   
         // balrega_width is the LUT width of slice 6 for 27-30 taps, of slice 4 for 21-22 taps,
         // and of slice 2 for 11-14 taps; it is 0 otherwise. The three cases below use the same
         // ranges, so at most one builds flip-flops for a given tap count.
         for (int onebit = 0; onebit <= balrega_width-1; onebit++ ) {
            // For 27-30 taps, slice 6's product is registered one clock and then enters adder5
            // next to add3_result, in place of the adder4 result used above 30 taps.
            if (numoftaps > 26 && numoftaps < 31) {
            FDCE ffx = new FDCE();
            ffx.setName("balancea_balanceabit_"+onebit+"case1_"+"ubalance");

            try {
               ffx.setParam("rloc_x",rloc_x + balancea_x_location);
               ffx.setParam("rloc_y",rloc_y + balancea_y_location - onebit/2);
               ffx.setParam("x_or_y",onebit%2);
               ffx.setParam("userpm",true); 
               ffx.setParam("huset",setname.toString());
            } 
            catch (Exception e) {
               e.printStackTrace();
            }
            addHDLSim(ffx);
            // Each flip-flop copies one product bit into the same bit of balrega on every ck edge.
            // Bit onebit of the source always maps to bit onebit of the register.
            ffx.connectNet("d",getRipNet(product[6],onebit));
            ffx.connectNet("q",getRipNet(balrega,onebit));
            ffx.connectNet("c",ck);

            }
            // For 21-22 taps, slice 4's product is registered here and again in balregb. The two
            // register stages in series then meet add2_result at the final adder.
            if (numoftaps > 20 && numoftaps < 23) {
            FDCE ffx = new FDCE();
            ffx.setName("balancea_balanceabit_"+onebit+"case2_"+"ubalance");

            try {
               ffx.setParam("rloc_x",rloc_x + balancea_x_location);
               ffx.setParam("rloc_y",rloc_y + balancea_y_location - onebit/2);
               ffx.setParam("x_or_y",onebit%2);
               ffx.setParam("userpm",true); 
               ffx.setParam("huset",setname.toString());
            } 
            catch (Exception e) {
               e.printStackTrace();
            }
            addHDLSim(ffx);
            ffx.connectNet("d",getRipNet(product[4],onebit));
            ffx.connectNet("q",getRipNet(balrega,onebit));
            ffx.connectNet("c",ck);
            }
            // For 11-14 taps, slice 2's product is registered once. It then pairs with add0_result
            // at the final adder, because adder1 is not built below 15 taps.
            if (numoftaps > 10 && numoftaps < 15) {
            FDCE ffx = new FDCE();
            ffx.setName("balancea_balanceabit_"+onebit+"case3_"+"ubalance");

            try {
               ffx.setParam("rloc_x",rloc_x + balancea_x_location);
               ffx.setParam("rloc_y",rloc_y + balancea_y_location - onebit/2);
               ffx.setParam("x_or_y",onebit%2);
               ffx.setParam("userpm",true); 
               ffx.setParam("huset",setname.toString());
            } 
            catch (Exception e) {
               e.printStackTrace();
            }
            addHDLSim(ffx);
            ffx.connectNet("d",getRipNet(product[2],onebit));
            ffx.connectNet("q",getRipNet(balrega,onebit));
            ffx.connectNet("c",ck);
            }
         }
   }

   /**********************************************
       * layer two balencing part two
       * 
       *********************************/
   if (balanceb_x_location > 0) {   
         // balregb_width is adder_3_width for 22-26 taps plus balrega_width for 21-22 taps. At 22
         // taps adder_3_width is already 0, since adder3 needs more than 22, so only one term
         // counts for any tap count.
         for (int onebit = 0; onebit <= balregb_width-1; onebit++ ) {
            if (numoftaps > 20 && numoftaps < 23) {
            FDCE ffx = new FDCE();
            ffx.setName("balanceb_balancebbit_"+onebit+"case1_"+"ubalance");

            try {
               ffx.setParam("rloc_x",rloc_x + balanceb_x_location);
               ffx.setParam("rloc_y",rloc_y + balanceb_y_location - onebit/2);
               ffx.setParam("x_or_y",onebit%2);
               ffx.setParam("userpm",true); 
               ffx.setParam("huset",setname.toString());
            } 
            catch (Exception e) {
               e.printStackTrace();
            }
            addHDLSim(ffx);
            // In the 21-22 tap case, balregb is a second register stage that takes balrega bit for
            // bit.
            ffx.connectNet("d",getRipNet(balrega,onebit));
            ffx.connectNet("q",getRipNet(balregb,onebit));
            ffx.connectNet("c",ck);
            }
            // For 23-26 taps, the adder3 sum of slices 4 and 5 is registered here, and balregb
            // then becomes the final adder's b operand.
            if (numoftaps > 22 && numoftaps < 27) {
            FDCE ffx = new FDCE();
            ffx.setName("balanceb_balancebbit_"+onebit+"case2_"+"ubalance");

            try {
               ffx.setParam("rloc_x",rloc_x + balanceb_x_location);
               ffx.setParam("rloc_y",rloc_y + balanceb_y_location - onebit/2);
               ffx.setParam("x_or_y",onebit%2);
               ffx.setParam("userpm",true); 
               ffx.setParam("huset",setname.toString());
            } 
            catch (Exception e) {
               e.printStackTrace();
            }
            addHDLSim(ffx);
            ffx.connectNet("d",getRipNet(add3_result,onebit));
            ffx.connectNet("q",getRipNet(balregb,onebit));
            ffx.connectNet("c",ck);
            }
         }
   }
   /**************************************************************
       * build adder0
       *
       **************************************************************/
   if (adder_x_locations[0]>0) {
   // adder0 adds slices 0 and 1. Its width is 1 plus greatest2 of their LUT widths, and it is 0
   // unless numoftaps exceeds 10 and its column is nonzero. For example, two 14-bit products give
   // a 15-bit adder.
   equateBuses(add0_op_a,extend(getRipNet(product[0],0,slice_lut_sizes[0]-1),adder_0_width));
   equateBuses(add0_op_b,extend(getRipNet(product[1],0,slice_lut_sizes[1]-1),adder_0_width));
      adder doadder0 = new adder();
      doadder0.setName("doadder0_uadd0");

      try {
         doadder0.setParam("rloc_x",rloc_x + adder_x_locations[0]);
         doadder0.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder0.setParam("basefg",0);
         doadder0.setParam("huset",setname.toString());
         // The width passed here is the one used to size add0_op_a, add0_op_b and add0_result, so
         // the adder and its nets agree.
         doadder0.setParam("width",adder_0_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder0);
      doadder0.connectNet("a",add0_op_a);
      doadder0.connectNet("b",add0_op_b);
      doadder0.connectNet("q",add0_result);
      doadder0.connectNet("ck",ck);
   }
   /*****************************************************************
       * build adder1
       *
       *****************************************************************/
   if (adder_x_locations[1]>0) {
   // adder1 adds slices 2 and 3 and exists only above 14 taps. Between 11 and 14 taps, slice 2
   // goes through balrega instead.
   equateBuses(add1_op_a,extend(getRipNet(product[2],0,slice_lut_sizes[2]-1),adder_1_width));
   equateBuses(add1_op_b,extend(getRipNet(product[3],0,slice_lut_sizes[3]-1),adder_1_width));
      adder doadder1 = new adder();
      doadder1.setName("doadder1_uadd1");

      try {
         doadder1.setParam("rloc_x",rloc_x + adder_x_locations[1]);
         doadder1.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder1.setParam("basefg",0);
         doadder1.setParam("huset",setname.toString());
         doadder1.setParam("width",adder_1_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder1);
      doadder1.connectNet("a",add1_op_a);
      doadder1.connectNet("b",add1_op_b);
      doadder1.connectNet("q",add1_result);
      doadder1.connectNet("ck",ck);
   }
   /********************************************************************
       * build adder2
       *
       ******************************************************************/
   if (adder_x_locations[2]>0) {
   // adder2 adds the two first-level sums, add0_result and add1_result, and exists only above 20
   // taps. Its width is one more than greatest2 of adder_0_width and adder_1_width.
   equateBuses(add2_op_a,extend(add0_result,adder_2_width));
   equateBuses(add2_op_b,extend(add1_result,adder_2_width));
      adder doadder2 = new adder();
      doadder2.setName("doadder2_uadd2");

      try {
         doadder2.setParam("rloc_x",rloc_x + adder_x_locations[2]);
         doadder2.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder2.setParam("basefg",0);
         doadder2.setParam("huset",setname.toString());
         doadder2.setParam("width",adder_2_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder2);
      doadder2.connectNet("a",add2_op_a);
      doadder2.connectNet("b",add2_op_b);
      doadder2.connectNet("q",add2_result);
      doadder2.connectNet("ck",ck);
   }
   /**********************************************************************
       * build adder3
       *********************************************************************/
   if (adder_x_locations[3]>0) {
   // adder3 adds slices 4 and 5 and exists only above 22 taps. Its result feeds adder5 above 26
   // taps, or balregb for 23-26 taps.
   equateBuses(add3_op_a,extend(getRipNet(product[4],0,slice_lut_sizes[4]-1),adder_3_width));
   equateBuses(add3_op_b,extend(getRipNet(product[5],0,slice_lut_sizes[5]-1),adder_3_width));
      adder doadder3 = new adder();
      doadder3.setName("doadder3_uadd3");

      try {
         doadder3.setParam("rloc_x",rloc_x + adder_x_locations[3]);
         doadder3.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder3.setParam("basefg",0);
         doadder3.setParam("huset",setname.toString());
         doadder3.setParam("width",adder_3_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder3);
      doadder3.connectNet("a",add3_op_a);
      doadder3.connectNet("b",add3_op_b);
      doadder3.connectNet("q",add3_result);
      doadder3.connectNet("ck",ck);
   }
   /**********************************************************************
       * build adder4
       *********************************************************************/
   if (adder_x_locations[4]>0) {
   // adder4 adds slices 6 and 7 and exists only above 30 taps, the one range where both of those
   // slices feed an adder directly.
   equateBuses(add4_op_a,extend(getRipNet(product[6],0,slice_lut_sizes[6]-1),adder_4_width));
   equateBuses(add4_op_b,extend(getRipNet(product[7],0,slice_lut_sizes[7]-1),adder_4_width));
      adder doadder4 = new adder();
      doadder4.setName("doadder4_uadd4");

      try {
         doadder4.setParam("rloc_x",rloc_x + adder_x_locations[4]);
         doadder4.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder4.setParam("basefg",0);
         doadder4.setParam("huset",setname.toString());
         doadder4.setParam("width",adder_4_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder4);
      doadder4.connectNet("a",add4_op_a);
      doadder4.connectNet("b",add4_op_b);
      doadder4.connectNet("q",add4_result);
      doadder4.connectNet("ck",ck);
   }
   /**************************************************************
       * build adder5
       **************************************************************/
   if (adder_x_locations[5]>0) {
   // adder5 always takes add3_result on a. Its b operand depends on the tap count: above 30 it is
   // add4_result, and for 27-30 it is balrega, which holds slice 6's product.
   equateBuses(add5_op_a,extend(add3_result,adder_5_width));
   if (numoftaps > 30) {
   equateBuses(add5_op_b,extend(add4_result,adder_5_width));
     }
     // These two tap ranges do not overlap, so add5_op_b is equated only once for any tap count
     // that builds adder5.
     if (numoftaps > 26 && numoftaps < 31) {
   equateBuses(add5_op_b,extend(balrega,adder_5_width));
     }
      adder doadder5 = new adder();
      doadder5.setName("doadder5_uadd5");

      try {
         doadder5.setParam("rloc_x",rloc_x + adder_x_locations[5]);
         doadder5.setParam("rloc_y",rloc_y + adder_y_locations);
         doadder5.setParam("basefg",0);
         doadder5.setParam("huset",setname.toString());
         doadder5.setParam("width",adder_5_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadder5);
      doadder5.connectNet("a",add5_op_a);
      doadder5.connectNet("b",add5_op_b);
      doadder5.connectNet("q",add5_result);
      doadder5.connectNet("ck",ck);
   }
   /********************************
       * one's complement
       ********************************/
   if (onescomp_x_location > 0) {
      // The onescomp takes slice 0's product, with its ctrl pin on the control unit's complement
      // output. Below 6 taps its output is the accumulator's only input.
      onescomp doonecomp = new onescomp();
      doonecomp.setName("doonecomp_ones");

      try {
         doonecomp.setParam("rloc_x",rloc_x + onescomp_x_location);
         doonecomp.setParam("rloc_y", rloc_y + onescomp_y_location);
         doonecomp.setParam("setname",setname.toString());
         // Its bit width is slice 0's LUT width, the same width used for onescomplementop and for
         // onescomp_width.
         doonecomp.setParam("bitwidth",slice_lut_sizes[0]);
         doonecomp.setParam("invertctrl",true);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doonecomp);
      doonecomp.connectNet("input",getRipNet(product[0],0,slice_lut_sizes[0]-1));
      doonecomp.connectNet("output",onescomplementop);
      doonecomp.connectNet("ctrl",onescomplement);
      doonecomp.connectNet("ck",ck);
   }
   /**********************************************************************
       * the final adder, if used, sums the last two branches of the
       * adder tree, with the x input driven by the complement control.
       **********************************************************************/
   if (adder_x_x_location>0) {
   // Final adder operands by tap range. Above 26: add2_result and add5_result. 21-26: add2_result
   // and balregb. 15-20: add0_result and add1_result. 11-14: add0_result and balrega. 6-10: slice
   // 0 and slice 1 products. These ranges do not overlap, so each operand is equated once.
   if (numoftaps > 20) {
   equateBuses(addx_op_a,extend(add2_result,adder_x_width));
   }
   if (numoftaps > 26) {
   equateBuses(addx_op_b,extend(add5_result,adder_x_width));
   }
   
   if (numoftaps > 10 && numoftaps < 21) {
   equateBuses(addx_op_a,extend(add0_result,adder_x_width));
   }
   if (numoftaps > 20 && numoftaps < 27) {
   equateBuses(addx_op_b,extend(balregb,adder_x_width));
   }
   if (numoftaps > 14 && numoftaps < 21) {
   equateBuses(addx_op_b,extend(add1_result,adder_x_width));
   }
   if (numoftaps > 10 && numoftaps < 15) {
   equateBuses(addx_op_b,extend(balrega,adder_x_width));
   }
   // For 6-10 taps no tree adders are built, so the first two slices' products go straight to the
   // final adder.
   if (numoftaps > 5 && numoftaps < 11) {
         equateBuses(addx_op_a,
         extend(getRipNet(product[0],0,slice_lut_sizes[0]-1),adder_x_width));
         equateBuses(addx_op_b,
         extend(getRipNet(product[1],0,slice_lut_sizes[1]-1),adder_x_width));
   }
   
      // The final adder is an adderxor and, unlike the tree adders, has an x pin. That pin is
      // driven by the same onescomplement net as the onescomp stage.
      adderxor doadderx = new adderxor();
      doadderx.setName("doadderx_uaddx");

      try {
         doadderx.setParam("rloc_x",rloc_x + adder_x_x_location);
         doadderx.setParam("rloc_y",rloc_y + adder_x_y_location);
         doadderx.setParam("basefg",0);
         doadderx.setParam("huset",setname.toString());
         doadderx.setParam("width",adder_x_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(doadderx);
      doadderx.connectNet("a",addx_op_a);
      doadderx.connectNet("b",addx_op_b);
      doadderx.connectNet("x",onescomplement);
      doadderx.connectNet("q",addx_result);
      doadderx.connectNet("ck",ck);
   }   
   /********************************************************************
       * the accumulator input comes from the onescomp below 6 taps,
       * else from the x adder
       ********************************************************************/
   if (numoftaps < 6) {
   // The accumulator input comes from the onescomp below 6 taps and from the final adder
   // otherwise. The two conditions split numoftaps exactly, so accumulatorip is equated once.
   equateBuses(accumulatorip,extend(onescomplementop,this.accumulator_width));
   }
   if (numoftaps > 5) {
   equateBuses(accumulatorip,extend(addx_result,this.accumulator_width));
   }
      // The scacc is always built, at the accumulator column from the construction row. Its width
      // is accumulator_width, one more than whichever stage feeds it.
      scacc uscacc = new scacc();
      uscacc.setName("uscacc");

      try {
         uscacc.setParam("rloc_x",rloc_x + accumulator_x_location);
         uscacc.setParam("rloc_y",rloc_y + accumulator_y_location);
         uscacc.setParam("huset",setname.toString());
         uscacc.setParam("width",this.accumulator_width);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(uscacc);
      uscacc.connectNet("a",accumulatorip);
      // c and l carry inc_acc and load_acc from the control unit, so the control sequence decides
      // when the accumulator adds and when it reloads.
      uscacc.connectNet("c",inc_acc);
      uscacc.connectNet("l",load_acc);
      uscacc.connectNet("q",accumulatorop);
      uscacc.connectNet("ck",ck);
   /*****************************************************************
       * one off building of a scaledaccumulatorshiftreg in
       * 1 bit wide x n bits tall
       *
       *  it basically ends up just pointing to the accumulatorop bus
       *  as its 'input'.
       *******************************************************************/
   equateNets(resultshift,bitshiftlength,accumulatorop,0);
	// A chain of bitshiftlength flip-flops. Each one copies resultshift bit count+1 into bit
	// count, and the top bit is accumulatorop bit 0, so that bit moves one place down the chain on
	// each ck edge. When bitshiftlength is 0 the loop does not run.
	for (int count = bitshiftlength-1; count >=0; count--) {
      FDCE ffx = new FDCE();
   	ffx.setName("shiftbits_"+count+"uoshft");

   	try {
      ffx.setParam("rloc_x",rloc_x + accumulator_x_location);
      // These bits stack upward from one row above the accumulator, two per row. With
      // bitshiftlength 3, bits 2 and 1 share the first row and bit 0 sits one row higher.
      ffx.setParam("rloc_y",rloc_y + 1+accumulator_y_location +
      (bitshiftlength-1-(count))/2);
      ffx.setParam("x_or_y",count%2);
      ffx.setParam("userpm",false); 
      ffx.setParam("huset",setname.toString());
   	} 
      catch (Exception e) {
      e.printStackTrace();
   	}
   	addHDLSim(ffx);
   	ffx.connectNet("d",getRipNet(resultshift,count+1));
   	ffx.connectNet("q",getRipNet(resultshift,count));
   	ffx.connectNet("c",ck);
	}

	/***************************************
	 * do the final output muxes, clips upper and lower
	 * bits of the accumulator as needed.
	 ***************************************/
	if (opdatawidth <= accumulator_width) {
	    // When the output is not wider than the accumulator, result takes the top opdatawidth bits
	    // of accumulatorop. For example, 16 output bits from a 17-bit accumulator take bits 1 to
	    // 16.
	    equateBuses(result,
	       getRipNet(accumulatorop,
	       	this.accumulator_width-opdatawidth,
	       	this.accumulator_width-1));
	}
	// When the output is wider, the accumulator fills the top bits and the shift chain fills the
	// rest. For example, opdatawidth 20 and accumulator width 17 give result bits 3 to 19 from the
	// accumulator and bits 0 to 2 from resultshift.
	if (opdatawidth > accumulator_width) {
		equateBuses(getRipNet(result,bitshiftlength,opdatawidth-1),accumulatorop);
		equateBuses(getRipNet(result,0,bitshiftlength-1),
		getRipNet(resultshift,0,bitshiftlength-1));
	}
   /***********************************************************************
       * the psc feeding the serial chain, unless cascaded
       ***********************************************************************/
   if (cascade == false && signed == true) {  /*signed*/
      // Without cascade, a psc loads a data word on nd and drives sin bit 0. The signed and
      // unsigned builds differ only in instance name and shiftmode.
      psc do_psc_signed = new psc();
      do_psc_signed.setName("do_psc_signed_uabc");
      try {
         do_psc_signed.setParam("rloc_x",rloc_x + psc_x_location);
         do_psc_signed.setParam("rloc_y",rloc_y + psc_y_location);
         do_psc_signed.setParam("setname",setname.toString());
         do_psc_signed.setParam("shiftmode",0);
         do_psc_signed.setParam("datawidth",ipdatawidth);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(do_psc_signed);
      do_psc_signed.connectNet("input",data);
      do_psc_signed.connectNet("load",nd);
      // The psc output is sin bit 0, the head of the tsb chain built earlier.
      do_psc_signed.connectNet("output",getRipNet(sin,0));
      do_psc_signed.connectNet("ck",ck);
   }
   if (cascade == false && signed == false) { /*unsigned*/
      psc do_psc_unsigned = new psc();
      do_psc_unsigned.setName("do_psc_unsigned_uabc");
      try {
         do_psc_unsigned.setParam("rloc_x",rloc_x + psc_x_location);
         do_psc_unsigned.setParam("rloc_y",rloc_y + psc_y_location);
         do_psc_unsigned.setParam("setname",setname.toString());
         do_psc_unsigned.setParam("shiftmode",2);
         do_psc_unsigned.setParam("datawidth",ipdatawidth);
      } 
      catch (Exception e) {
         e.printStackTrace();
      }
      addHDLSim(do_psc_unsigned);
      do_psc_unsigned.connectNet("input",data);
      do_psc_unsigned.connectNet("load",nd);
      do_psc_unsigned.connectNet("output",getRipNet(sin,0));
      do_psc_unsigned.connectNet("ck",ck);   
   }
   // With cascade, there is no psc, and sin bit 0 comes directly from sinf.
   if (cascade) {
      equateNets(sin,0,sinf,0);
   }
	         
   }
   // end of architectureBody

   // --------------------------------------------------------------------
   Net data;
   /**
    * Port nets, fetched at the start of architectureBody and used as connection points for the
    * subcomponents.
    */
   Net sinf;
   Net soutf;
   Net nd;
   Net rfd;
   Net ck;
   Net result;
   Net rdy;
   /**
    * The construction row is used as an offset table. Indices 0-7 hold the tsb counter columns, 8
    * balanceb, 9 balancea, 10 onescomp, 11-16 the six tree adders, 17 the final adder, 18 the
    * accumulator, 19-26 the slice columns and 27-34 the slice sizes.
    */
   int[] construction_data;
   /**
    * slice_sizes holds 3, 4 or 5 taps per used slice and 0 for unused slices. This decides the LUT
    * type, the LUT width and the tsb tap count.
    */
   int[] slice_sizes;
   int[] slice_x_locations;
   int[] adder_x_locations;
   int[] tsb_x_locations;
      
   int adder_x_x_location;
   int onescomp_x_location;
   int accumulator_x_location;
   int balancea_x_location;
   int balanceb_x_location;
   int psc_x_location;

   /**
    * bitclass is 1 for input wider than 16 bits and 0 otherwise. It selects the tap-register
    * height formula.
    */
   int bitclass;

   /**
    * numberofslices bounds the tsb and LUT loops and sets the width of sin. Slices at or beyond it
    * are never instantiated.
    */
   int numberofslices;
   int smallest_lut_size;
   int[] slice_lut_sizes;
   Net[] lutaddr;
   Net[] product;
   Net sin;
   Net enable_shift;
   /**
    * Widths of 0 in this group mean the corresponding register or adder is not built for the
    * current tap count.
    */
   int balrega_width;
   int adder_0_width;
   int adder_1_width;
   int adder_2_width;
   int adder_3_width;
   int adder_4_width;
   int adder_5_width;
   int balregb_width;
   int[] adder_widths;
   int adder_x_branch_poss_1;
   int adder_x_branch_poss_2;
   int adder_x_branch_poss_3;
   int adder_x_branch_poss_4;
   int adder_x_branch_poss_5;
   int adder_x_width;
   int onescomp_width;
   int accumulator_width;
   Net onescomplement;
   Net onescomplementop;
   Net add0_op_a;
   Net add0_op_b;
   Net add0_result;
   Net add1_op_a;
   Net add1_op_b;
   Net add1_result;
   Net add2_op_a;
   Net add2_op_b;
   Net add2_result;
   Net add3_op_a;
   Net add3_op_b;
   Net add3_result;
   Net add4_op_a;
   Net add4_op_b;
   Net add4_result;
   Net add5_op_a;
   Net add5_op_b;
   Net add5_result;
   Net addx_op_a;
   Net addx_op_b;
   Net addx_result;
   /**
    * The delay the control unit receives for the adder tree, from 3 up to 5 depending on the tap
    * count.
    */
   int treedelay;

   Net accumulatorop;
   Net accumulatorip;
   Net inc_acc;
   Net load_acc;
   Net balrega;
   Net balregb;
   /**
    * bitshiftlength is never negative: it is clamped to 0 when opdatawidth is not larger than the
    * accumulator.
    */
   int bitshiftlength	;
   Net resultshift		;
   Net resultslice		;

   int psc_height;
   int balrega_height;
   int balregb_height;
   int tsb_count_height;
   int[] slice_lut_heights;
   int[] slice_tsb_heights;
   int[] slice_heights;
   int[] adder_heights;
   int accumulator_height;
   int adder_x_height;
   int onescomp_height;	
   int tallest_slice_lut;
   int tallest_adder;
   int tallest_misc;
   int tallest_thing_so_far;
   /**
    * Row distances of each tsb counter below the top row, one per possible slice, from
    * sdafirasm1_pack.tsbcountoffset.
    */
   int[] tsb_y_offsets;
   int tallest_tsb;
   /**
    * The common top reference for placement. Almost every part's y location is tallest_thing-1, or
    * a value measured down from it.
    */
   int tallest_thing;
   int psc_y_location;
   int balancea_y_location;
   int balanceb_y_location;
   int adder_y_locations;
   int onescomp_y_location;
   int adder_x_y_location;
   int accumulator_y_location;
   int slice_lut_y_locations;
   int[] tsb_y_locations;
	StringBuffer ctrlsetname;
   // --------------------------------------------------------------------
   public static void main(String args[]) 
   {
      // Standalone entry point. It passes a new instance, still carrying the constructor's default
      // parameters, together with the command-line arguments to TestChip.testXNF.
      TestChip.testXNF(new sdafirasm1(),args);
   }
   // main

} // sdafirasm1
