/*
 * Builds the netlist for a loadable binary down-counter, and optionally runs a test netlist from
 * the command line. The constructor registers five hidden parameters and then four ports. Once
 * parameters are set, setPortWidths sizes qout to width. architectureBody then builds the counter
 * from the same parameters: a carry chain over the internal carries bus, two sync_load_reg
 * registers per two-bit slice fed back from the internal q bus, and a last stage chosen by whether
 * width is odd or even. That stage drives the borrow_out net that every register shares.
 */
package ellarel.toolbox.lib;

import java.io.FileInputStream;
import java.util.Properties;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.PowerNet;
import ellarel.sim.parameters.IntVector;
import ellarel.ulfuncs.ULUtils;
import ellarel.ulprimitives.lib.BUF;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.dec_f_ci;
import ellarel.ulprimitives.lib.dec_fg_0;
import ellarel.ulprimitives.lib.dec_fg_ci;
import ellarel.ulprimitives.lib.examine_ci;

public class downcounter extends HDLSim {
   /**
    * Registers each parameter with a default and hides it from display; any exception from the
    * calls is dropped without notice. The names must match the getParam lookups in setPortWidths
    * and architectureBody.
    */
   public void addAllParams() {
      // If any changes are made to these names or types, then they
      // must be made to architectureBody as well

      try {
         // Value loaded into the registers; architectureBody turns it into one int_vec_load entry
         // per bit via Funcs.cnt_vec_to_int and ULUtils.int_2_StringBuffer.
         addParam("count_to", 0);
         setParamDisplayable("count_to", false);
         addParam("width", 0);
         setParamDisplayable("width", false);
         addParam("rloc_x", 0);
         setParamDisplayable("rloc_x", false);
         addParam("rloc_y", 0);
         setParamDisplayable("rloc_y", false);

         // Refer to this field as getParamString("huset"), where huset is the only "instance"
         // of hu sets that is used within the model
         addParam("huset", "MOD");        
         setParamDisplayable("huset", false);
      } catch (Exception e) {}
   }
   
   public downcounter() {
      // Parameters are added before the ports so setPortWidths can later size qout from width.
      addAllParams();
      addPort("sync_clr",0,1);
      addPort("ce",0,1);
      addPort("c",0,1);
      addPort("qout",1,0);
   }

   public void setPortWidths() {
      try {
         // qout takes the width parameter so its size matches the internal q bus that
         // architectureBody equates to it at the end.
         setPortWidth("qout",getParamInt("width"));
      } catch (Exception e) {}
   }

   public void architectureBody(String arch) {
      int count_to = 0;
      int width = 0;
      int rloc_x = 0;
      int rloc_y = 0;
      String huset= "what";

      Net sync_clr = null;
      Net ce = null;
      Net clk = null;
      Net qout = null;

      // If any lookup throws, the lookups after it are skipped and those locals keep their initial
      // values (0, null or "what").
      try {
         count_to = getParamInt("count_to");
         width = getParamInt("width");
         rloc_x = getParamInt("rloc_x");
         rloc_y = getParamInt("rloc_y");
         huset = getParamString("huset");

         sync_clr = getPortNet("sync_clr");
         ce = getPortNet("ce");
         clk = getPortNet("c");
         qout = getPortNet("qout");

      } catch (Exception e) {}
                   
      // the slices consumed by this counter is width+1/2 (corrected if width is odd)
      int slices = ((width + 1) / 2) + ((width + 1) % 2);
            
      // We need vector with the appropriate register values in within the sync load regs
      IntVector int_vec_load = Funcs.cnt_vec_to_int(ULUtils.int_2_StringBuffer(count_to, width), width);
      
      // The carries signals
      Net q_net = addNet("carries", width-1+1);
      
      // The borrow signal
      Net borrow_net = addNet("borrow_out", 1);      
            
      // The output bus of the counter
      Net q_bus = addNet("q", width-1+1);
      
      // The CARRY0 module for the LSBs
      dec_fg_0 lsbs_module = new dec_fg_0();
      lsbs_module.setName("lsb_bits_carry");      
      try {        
         lsbs_module.setParam("rloc_x", rloc_x);
         // The LSB pair sits on the row farthest from rloc_y, and later slices step toward rloc_y.
         // slices works out to width/2 + 1: width 5 gives 3 + 0 = 3, and width 4 gives 2 + 1 = 3,
         // so this row is rloc_y + 2 in both cases.
         lsbs_module.setParam("rloc_y", rloc_y + (slices - 1));
         lsbs_module.setParam("huset", huset.toString());       
      } catch (Exception e) {}
      addHDLSim(lsbs_module);
      // Bits 0 and 1 start the carry chain. This element has no cin and drives carries[0] and
      // carries[1], which the bit-1 register and the first intermediate slice consume.
      lsbs_module.connectNet("a0", getRipNet(q_bus, 0));
      lsbs_module.connectNet("a1", getRipNet(q_bus, 1));
      lsbs_module.connectNet("cout0", getRipNet(q_net, 0));
      lsbs_module.connectNet("cout", getRipNet(q_net, 1));
      
      // The lest significant (LS) bits f-luts and ffs -> the f lut is the difference
      sync_load_reg ls_bits_f_module = new sync_load_reg();
      ls_bits_f_module.setName("ls_bits_f");
      try {
         // Each register takes the int_vec_load entry at the index of the q bit it drives, here
         // bit 0.
         ls_bits_f_module.setParam("load_val", int_vec_load.intAt(0));
         ls_bits_f_module.setParam("rloc_x", rloc_x);
         ls_bits_f_module.setParam("rloc_y", rloc_y + (slices - 1));
         ls_bits_f_module.setParam("f_or_g", 0);
         ls_bits_f_module.setParam("x_or_y", 0);
         ls_bits_f_module.setParam("huset", huset.toString());
      } catch (Exception e) {}
      addHDLSim(ls_bits_f_module);
      // Every sync_load_reg in the counter takes the same borrow_out net, so the single signal
      // from the top of the chain reaches all bits.
      ls_bits_f_module.connectNet("borrow", borrow_net);
      ls_bits_f_module.connectNet("a", getRipNet(q_bus, 0));
      // Bit 0 has no lower carry, so its b input is tied to ground. Its a input and qout are both
      // q[0], so the register reads back its own output.
      ls_bits_f_module.connectNet("b", PowerNet.GND);
      ls_bits_f_module.connectNet("c", clk);
      ls_bits_f_module.connectNet("ce", ce);
      ls_bits_f_module.connectNet("sclr", sync_clr);
      ls_bits_f_module.connectNet("qout", getRipNet(q_bus, 0));
      
      // The lest significant (LS) bits g-luts and ffs-> the g lut is the toggle
      sync_load_reg ls_bits_g_module = new sync_load_reg();
      ls_bits_g_module.setName("ls_bits_g");
      try {
         ls_bits_g_module.setParam("load_val", int_vec_load.intAt(1));
         ls_bits_g_module.setParam("rloc_x", rloc_x);
         ls_bits_g_module.setParam("rloc_y", rloc_y + (slices - 1));
         ls_bits_g_module.setParam("f_or_g", 1);
         ls_bits_g_module.setParam("x_or_y", 1);
         ls_bits_g_module.setParam("huset", huset.toString());
      } catch (Exception e) {}
      addHDLSim(ls_bits_g_module);
      ls_bits_g_module.connectNet("borrow", borrow_net);
      ls_bits_g_module.connectNet("a", getRipNet(q_bus, 1));
      // Bit 1 sees carries[0], the first carry out of the dec_fg_0 element.
      ls_bits_g_module.connectNet("b", getRipNet(q_net, 0));
      ls_bits_g_module.connectNet("c", clk);
      ls_bits_g_module.connectNet("ce", ce);
      ls_bits_g_module.connectNet("sclr", sync_clr);
      ls_bits_g_module.connectNet("qout", getRipNet(q_bus, 1));
            
      // The intermediate (INT) bits need to be procedurally generated 
      // as the RPM need to be correctly placed as well
      for (int i = 1; i <= slices-2; i++) {
         // The CARRY0
         dec_fg_ci int_bits_carry = new dec_fg_ci();
         // The index is joined to the suffix with no separator, e.g. i = 1 gives
         // "int_bits_1ls_bits_carry". Names stay unique because i differs per pass.
         int_bits_carry.setName("int_bits_" + i + "ls_bits_carry");   
         try {            
            int_bits_carry.setParam("rloc_x", rloc_x);
            // Slice i sits one row nearer rloc_y than slice i-1. For width 6 there are 4 slices:
            // LSBs at rloc_y+3, i = 1 at rloc_y+2, i = 2 at rloc_y+1. The loop runs only when
            // width is at least 4.
            int_bits_carry.setParam("rloc_y", rloc_y + (slices - i - 1));
            int_bits_carry.setParam("huset", huset.toString());
           
         } catch (Exception e) {}
         addHDLSim(int_bits_carry);
         // Slice i covers bits 2i and 2i+1. It takes carries[2i-1] from the slice below and
         // extends the chain to carries[2i] and carries[2i+1]; for i = 1 that is bits 2 and 3, cin
         // carries[1], outputs carries[2] and carries[3].
         int_bits_carry.connectNet("a0", getRipNet(q_bus, 2*i));
         int_bits_carry.connectNet("a1", getRipNet(q_bus, 2*i+1));
         int_bits_carry.connectNet("cin", getRipNet(q_net, 2*i-1));
         int_bits_carry.connectNet("cout0", getRipNet(q_net, 2*i));
         int_bits_carry.connectNet("cout", getRipNet(q_net, 2*i+1));             
            
         // add the f part of the intermediate bits
         sync_load_reg int_bits_reg_f = new sync_load_reg();
         int_bits_reg_f.setName("int_bits_" + i + "int_bits_reg_f");
         try {
            int_bits_reg_f.setParam("load_val", int_vec_load.intAt(2*i));
            int_bits_reg_f.setParam("rloc_x", rloc_x);
            int_bits_reg_f.setParam("rloc_y", rloc_y + (slices - i - 1));
            int_bits_reg_f.setParam("f_or_g", 0);
            int_bits_reg_f.setParam("x_or_y", 0);
            int_bits_reg_f.setParam("huset", huset.toString());
         } catch (Exception e) {}
         addHDLSim(int_bits_reg_f);
         int_bits_reg_f.connectNet("borrow", borrow_net);
         int_bits_reg_f.connectNet("a", getRipNet(q_bus, 2*i));
         // Each bit's b input is the carry from the bit just below it: carries[2i-1] for the f
         // register here, and carries[2i] for the g register.
         int_bits_reg_f.connectNet("b", getRipNet(q_net, 2*i-1));
         int_bits_reg_f.connectNet("c", clk);
         int_bits_reg_f.connectNet("ce", ce);
         int_bits_reg_f.connectNet("sclr", sync_clr);
         int_bits_reg_f.connectNet("qout", getRipNet(q_bus, 2*i));
                      
         // add the g part of the intermediate bits
         sync_load_reg int_bits_reg_g = new sync_load_reg();
         int_bits_reg_g.setName("int_bits_" + i + "int_bits_reg_g");
         try {
            int_bits_reg_g.setParam("load_val", int_vec_load.intAt((2*i)+1));
            int_bits_reg_g.setParam("rloc_x", rloc_x);
            int_bits_reg_g.setParam("rloc_y", rloc_y + (slices - i - 1));
            int_bits_reg_g.setParam("f_or_g", 1);
            int_bits_reg_g.setParam("x_or_y", 1);
            int_bits_reg_g.setParam("huset", huset.toString());
         } catch (Exception e) {}
         addHDLSim(int_bits_reg_g);
         int_bits_reg_g.connectNet("borrow", borrow_net);
         int_bits_reg_g.connectNet("a", getRipNet(q_bus, 2*i+1));
         int_bits_reg_g.connectNet("b", getRipNet(q_net, 2*i));
         int_bits_reg_g.connectNet("c", clk);
         int_bits_reg_g.connectNet("ce", ce);
         int_bits_reg_g.connectNet("sclr", sync_clr);
         int_bits_reg_g.connectNet("qout", getRipNet(q_bus, 2*i+1));      
      }   
      
      // If the width is even, then borrow and q_net[width-1] are the same
      if ((width % 2) == 0) {
         // The MSBss f-luts and exam modules
         examine_ci ms_bits_even_module = new examine_ci();
         // With even width the loop already covers the top bit, width-1. This element only reads
         // carries[width-1] on row rloc_y; for width 4 that is carries[3] from slice 1.
         ms_bits_even_module.setName("ms_bits_even_borr_out");      
         try {         
            ms_bits_even_module.setParam("rloc_x", rloc_x);
            ms_bits_even_module.setParam("rloc_y", rloc_y);
            ms_bits_even_module.setParam("huset", huset.toString());             
         } catch (Exception e) {}
         addHDLSim(ms_bits_even_module);
         ms_bits_even_module.connectNet("cin", getRipNet(q_net, width-1));    
         // Joining borrow_out to carries[width-1] makes the top carry the shared borrow input of
         // every register.
         equateNets(borrow_net, 0, q_net, width-1);    
      }
           
      // If the width is odd, then this is the remaining bit
      if ((width % 2) == 1) {
         // The MSBss f-luts and ffs -> the f lut is the difference for the borrow logic
         dec_f_ci ms_bits_odd_ms_bits_f = new dec_f_ci();
         ms_bits_odd_ms_bits_f.setName("ms_bits_odd_ms_bits_f"); 
         try {
            ms_bits_odd_ms_bits_f.setParam("rloc_x", rloc_x);
            ms_bits_odd_ms_bits_f.setParam("rloc_y", rloc_y);
            ms_bits_odd_ms_bits_f.setParam("huset", huset.toString()); 
         } catch (Exception e) {}
         addHDLSim(ms_bits_odd_ms_bits_f);
         // With odd width the top bit, width-1, stands alone on row rloc_y. It takes
         // carries[width-2] and drives carries[width-1]; for width 5 that is bit 4, cin
         // carries[3], out carries[4].
         ms_bits_odd_ms_bits_f.connectNet("a0", getRipNet(q_bus, width-1));
         ms_bits_odd_ms_bits_f.connectNet("cin", getRipNet(q_net, width-2));
         ms_bits_odd_ms_bits_f.connectNet("cout0", getRipNet(q_net, width-1));   
         
         // The MSBss f-luts and ffs -> the f lut is the difference for the borrow logic
         sync_load_reg ms_bits_odd_int_bits_reg_f = new sync_load_reg();
         ms_bits_odd_int_bits_reg_f.setName("ms_bits_odd_int_bits_reg_f");
         try {
            ms_bits_odd_int_bits_reg_f.setParam("load_val", int_vec_load.intAt(width-1));
            ms_bits_odd_int_bits_reg_f.setParam("rloc_x", rloc_x);
            ms_bits_odd_int_bits_reg_f.setParam("rloc_y", rloc_y);
            ms_bits_odd_int_bits_reg_f.setParam("f_or_g", 0);
            ms_bits_odd_int_bits_reg_f.setParam("x_or_y", 0);
            ms_bits_odd_int_bits_reg_f.setParam("huset", huset.toString());
         } catch (Exception e) {}
         addHDLSim(ms_bits_odd_int_bits_reg_f);
         ms_bits_odd_int_bits_reg_f.connectNet("borrow", borrow_net);
         ms_bits_odd_int_bits_reg_f.connectNet("a", getRipNet(q_bus, width-1));
         ms_bits_odd_int_bits_reg_f.connectNet("b", getRipNet(q_net, width-2));
         ms_bits_odd_int_bits_reg_f.connectNet("c", clk);
         ms_bits_odd_int_bits_reg_f.connectNet("ce", ce);
         ms_bits_odd_int_bits_reg_f.connectNet("sclr", sync_clr);
         ms_bits_odd_int_bits_reg_f.connectNet("qout", getRipNet(q_bus, width-1));            
                  
         // With odd width the top carry reaches borrow_out through this buffer, instead of the net
         // join used for even width.
         BUF ms_bits_odd_ms_bits_g = new BUF();
         ms_bits_odd_ms_bits_g.setName("ms_bits_odd_ms_bits_g");
         addHDLSim(ms_bits_odd_ms_bits_g);
         ms_bits_odd_ms_bits_g.connectNet("i", getRipNet(q_net, width-1));
         ms_bits_odd_ms_bits_g.connectNet("o", borrow_net);    

         // Connected to the same input and output nets as the BUF above, and placed on the g side
         // of row rloc_y with userpm set.
         FMAP ms_bits_odd_ms_bits_g_map = new FMAP();
         ms_bits_odd_ms_bits_g_map.setName("ms_bits_odd_ms_bits_g_map");
         try {
            ms_bits_odd_ms_bits_g_map.setParam("rloc_x", rloc_x);
            ms_bits_odd_ms_bits_g_map.setParam("rloc_y", rloc_y);
            ms_bits_odd_ms_bits_g_map.setParam("f_or_g", 1);
            ms_bits_odd_ms_bits_g_map.setParam("userpm", true);
            ms_bits_odd_ms_bits_g_map.setParam("huset", huset.toString());
         } catch (Exception e) {}
         addHDLSim(ms_bits_odd_ms_bits_g_map);
         ms_bits_odd_ms_bits_g_map.connectNet("i1", getRipNet(q_net, width-1));
         ms_bits_odd_ms_bits_g_map.connectNet("o", borrow_net);         
      }
 
      // The output port carries the internal q_bus
      equateBuses(qout, q_bus);      
   }

   /**
    * With exactly one argument, the argument is read as a properties file path and applied through
    * setParams. With any other count the netlist is built from the default parameters, where width
    * is 0.
    */
   public static void main(String[] args) {
      downcounter test;

      test = new downcounter();

      if (args.length == 1) {
         System.out.println(args[0]);
         try {
            Properties p = new Properties();
            try (FileInputStream in = new FileInputStream(args[0])) {
               p.load(in);
            }
            // setParams returns null when the parameters are accepted; any other value is reported
            // and the test is skipped.
            String errmsg = test.setParams(p);
            if (errmsg != null) {
               System.out.print("Errors Found:");
               System.out.println(errmsg);
            } else {
               TestChip.testXNF(test);
            }
         } catch (Exception e) {
            // Reached for file read or load errors, and for any exception thrown by setParams or
            // testXNF.
            System.out.println("Could not read parameter values from file: " + 
                               args[0]);
            System.out.println(e.toString());
         }
      } else {
         TestChip.testXNF(test);
      }
   }   
}
