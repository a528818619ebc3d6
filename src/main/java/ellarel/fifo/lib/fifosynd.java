/*
 * Builds a synchronous fifo as a parametric HDLSim netlist: the constructor registers hidden
 * parameters and ports, setPortWidths sizes the data buses from width, and architectureBody reads
 * the parameters, creates internal nets and instantiates and wires sub-circuits. Two
 * dpram_rw_masking instances turn re and we into read_masked and write_masked, which drive the
 * address counters' enables, the dpram write enable, last_read_write and buf_counter_ce.
 * equal_read_write compares the two counter outputs with last_rw and feeds rw_eql back into both
 * masking instances, while its full and empty outputs go to the ports. The even and odd
 * address-width branches build the same instances and wiring and differ only in instance names,
 * rloc offsets and f_or_g values.
 */
package ellarel.fifo.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.memories.lib.dpram;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.toolbox.lib.downcounter;

/** 
This parametric ALOG class contains code to generate a 
fifo (HDL style) structure.  The circuit 
implements a full and empty fifo with a placement
style chosen by whether the address width is even or odd.
The fifo is constructed from a dpram for the data, down
counters for the read and write addresses and logic to mask
reads and writes and derive the full and empty flags.
*/

public class fifosynd 
extends HDLSim {
 		
 	/**
 	 * These fields mirror the parameters of the same name and hold nothing useful until
 	 * architectureBody copies the parameter values into them.
 	 */
 	int width;
 	int depth;
 	int adrwid;
 	int rloc_x;
 	int rloc_y; 
 	/**
 	 * The initializers here do not decide the build: mask_enable starts false although its
 	 * parameter defaults to true, and architectureBody overwrites all three booleans.
 	 */
 	boolean userpm =false;
 	boolean mask_enable =false;
 	boolean usetbufrlocs =false; 
 	String huset ="";
 		
 	/**
 	 * Port nets are looked up by name in architectureBody, so they are null until that method
 	 * runs.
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
 	Net read_masked;
 	Net write_masked;
 	/**
 	 * Internal nets created in architectureBody; rw_eql and last_rw form the feedback path from
 	 * equal_read_write and last_read_write into the masking instances.
 	 */
 	Net int_empty;
 	Net int_full;
 	Net last_rw;
 	Net rw_eql;
 	Net read_address;
 	Net write_address;
 	Net spo_trim;
 		
 	/**
 	 * Registers nine hidden parameters. The integer defaults are zero, so width, depth and adrwid
 	 * must be set before setPortWidths and architectureBody; with depth left at 0 the counters
 	 * would get count_to of -1. All calls share one try, so if one throws, the parameters after it
 	 * are not registered and the exception is only printed.
 	 */
 	public void addAllParams() {
 		try {
	 		addParam("width", 0);
    		setParamDisplayable("width", false);
    		addParam("depth", 0);
    		setParamDisplayable("depth", false);
    		addParam("adrwid", 0);
    		setParamDisplayable("adrwid", false);
    		addParam("rloc_x", 0);
    		setParamDisplayable("rloc_x", false);
    		addParam("rloc_y", 0);
    		setParamDisplayable("rloc_y", false);
    		addParam("userpm", false);
    		setParamDisplayable("userpm", false);
    		addParam("mask_enable", true);
    		setParamDisplayable("mask_enable", false);
    		addParam("usetbufrlocs", false);
    		setParamDisplayable("usetbufrlocs", false);
    		addParam("huset", "MOD");
    		setParamDisplayable("huset", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	    	
  	/**
  	 * Parameters are added before ports. Inputs take 0 and outputs take 1 as the second argument.
  	 * din and dout take 0 as the third argument because setPortWidths sizes them later; every
  	 * other port gets 1.
  	 */
  	public fifosynd()  {
   		super();
		addAllParams();
   			
    	addPort("din",0,0);
    	addPort("c",0,1);
    	addPort("we",0,1);
    	addPort("re",0,1);
    	addPort("sync_clr",0,1);
    	addPort("full",1,1);
		addPort("empty",1,1);
		addPort("counter_ce",1,1);
		addPort("counter_up_dn",1,1);
		addPort("dout", 1, 0);
		}
		
	/**
	 * Reads the width parameter rather than the field, because the field is only filled in
	 * architectureBody; width 8 gives 8-bit din and dout buses.
	 */
	public void setPortWidths() {
		try {
			setPortWidth("din",getParamInt("width"));
			setPortWidth("dout",getParamInt("width"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public void architectureBody(String arg)  {
				
		try {
    			
			// If any getter throws, the fields after it keep their earlier values and the method
			// still goes on to build nets and instances, since the catch only prints.
			width = getParamInt("width");
			depth = getParamInt("depth");
			adrwid = getParamInt("adrwid");
			rloc_x = getParamInt("rloc_x");
			rloc_y = getParamInt("rloc_y");
			userpm = getParamBoolean("userpm");
			mask_enable = getParamBoolean("mask_enable");
			usetbufrlocs = getParamBoolean("usetbufrlocs");
			huset = getParamString("huset");
			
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
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			// adrwid-1+1 equals adrwid, so adrwid 4 gives 4-bit address nets, and spo_trim is
			// width bits wide, matching the dpram data width.
			read_masked = addNet("read_masked", 1);
			write_masked = addNet("write_masked", 1);
			int_empty = addNet("int_empty", 1); 
			int_full = addNet("int_full", 1); 
			last_rw = addNet("last_rw", 1);
			rw_eql = addNet("rw_eql", 1);
			read_address = addNet("read_address", adrwid-1+1); 
			write_address = addNet("write_address", adrwid-1+1); 
			spo_trim = addNet("spo_trim", width-1+1); 
						
			// Parity picks the placement: adrwid 4 takes this branch and adrwid 5 the next one.
			// For a negative odd adrwid, Java's % gives -1, so neither branch runs and only the
			// dpram is built.
			if ((adrwid % 2) == 0) {
    			downcounter downcounter = new downcounter(); 
    			downcounter.setName("even_placement_read_counter");
					try {
						// Both counters get the same count_to and width, so read and write
						// addresses cover the same range; depth 16 with adrwid 4 gives count_to 15
						// on a 4-bit counter.
						downcounter.setParam("count_to",depth-1); 
						downcounter.setParam("width",adrwid); 
						downcounter.setParam("rloc_x", rloc_x);
						downcounter.setParam("rloc_y", rloc_y + 2);
						downcounter.setParam("huset", huset.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				addHDLSim(downcounter); 
				// The read counter advances only on read_masked; its qout is read_address, which
				// the dpram uses as dpra and equal_read_write as read_addr.
				downcounter.connectNet("sync_clr", sync_clr);
				downcounter.connectNet("ce", read_masked);
				downcounter.connectNet("c", c);
				downcounter.connectNet("qout", read_address);
					
				downcounter downcounter1 = new downcounter(); 
    			downcounter1.setName("even_placement_write_counter");
        			try {
        				downcounter1.setParam("count_to",depth-1); 
        				downcounter1.setParam("width",adrwid); 
        				downcounter1.setParam("rloc_x", rloc_x + 1);
        				downcounter1.setParam("rloc_y", rloc_y + 2);
        				downcounter1.setParam("huset", huset.toString());
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		// The write counter follows write_masked, the same net that drives the dpram write
        		// enable, so the stored word and the address step come from one strobe.
        		addHDLSim(downcounter1); 
        		downcounter1.connectNet("sync_clr", sync_clr);
        		downcounter1.connectNet("ce", write_masked);
        		downcounter1.connectNet("c", c);
        		downcounter1.connectNet("qout", write_address);
  					
  				// The read-side instance (r_or_w true) turns re into read_masked using rw_eql and
  				// last_rw, which are themselves derived from the masked strobes, so the masking
  				// sits inside a feedback loop.
  				dpram_rw_masking dpram_rw_masking = new dpram_rw_masking();
  				dpram_rw_masking.setName("even_placement_read_masking");
        			try {
            			dpram_rw_masking.setParam("rloc_x",rloc_x); 
                		dpram_rw_masking.setParam("rloc_y",rloc_y+2);
                		dpram_rw_masking.setParam("f_or_g",1);
                		dpram_rw_masking.setParam("r_or_w",true);
                		dpram_rw_masking.setParam("mask_enable",mask_enable);
                		dpram_rw_masking.setParam("userpm",userpm);
                		dpram_rw_masking.setParam("huset", huset.toString());
                		} catch (Exception e) {
                     		e.printStackTrace();
                		}
        		addHDLSim(dpram_rw_masking);           
            	dpram_rw_masking.connectNet("op", re);
                dpram_rw_masking.connectNet("eql", rw_eql);
                dpram_rw_masking.connectNet("lrw", last_rw);
                dpram_rw_masking.connectNet("clr", sync_clr);
                dpram_rw_masking.connectNet("mop", read_masked);
    
 				// The write-side instance is configured like the read one except r_or_w is false,
 				// op is we and mop is write_masked.
 				dpram_rw_masking dpram_rw_masking_1 = new dpram_rw_masking();
 				dpram_rw_masking_1.setName("even_placement_write_masking");
   					try {
        				dpram_rw_masking_1.setParam("rloc_x",rloc_x+1); 
        				dpram_rw_masking_1.setParam("rloc_y",rloc_y+2);
        				dpram_rw_masking_1.setParam("f_or_g",1);
        				dpram_rw_masking_1.setParam("r_or_w", false);
        				dpram_rw_masking_1.setParam("mask_enable",mask_enable);
        				dpram_rw_masking_1.setParam("userpm",userpm);
        				dpram_rw_masking_1.setParam("huset", huset.toString());
        			} catch (Exception e) {
            			e.printStackTrace();
        			}
        		addHDLSim(dpram_rw_masking_1);           
                dpram_rw_masking_1.connectNet("op", we);
                dpram_rw_masking_1.connectNet("eql", rw_eql);
                dpram_rw_masking_1.connectNet("lrw", last_rw);
                dpram_rw_masking_1.connectNet("clr", sync_clr);
                dpram_rw_masking_1.connectNet("mop", write_masked);

 		// last_read_write samples both masked strobes under sync_clr and c; its output last_rw
 		// goes to both masking instances and to equal_read_write.
 		last_read_write last_read_write = new last_read_write();
 		last_read_write.setName("even_placement_lst_r_w");
   			try {
       			last_read_write.setParam("rloc_x",rloc_x + 1);
           		last_read_write.setParam("rloc_y",rloc_y);
               	last_read_write.setParam("f_or_g", 0);
               	last_read_write.setParam("x_or_y", 0);
               	last_read_write.setParam("userpm", userpm);
                last_read_write.setParam("huset", huset.toString());
               	} catch (Exception e) {
                 	e.printStackTrace();
               	}
        	addHDLSim(last_read_write);
        	last_read_write.connectNet("sync_clr", sync_clr);
        	last_read_write.connectNet("r", read_masked);
        	last_read_write.connectNet("w", write_masked);
        	last_read_write.connectNet("c", c);
        	last_read_write.connectNet("o", last_rw);

   			// buf_counter_ce combines the two masked strobes and sync_clr onto the counter_ce
   			// output port; unlike the counters it receives no c connection.
   			buf_counter_ce buf_counter_ce = new buf_counter_ce();
   			buf_counter_ce.setName("even_placement_buf_ce");
   	   			try {
       				buf_counter_ce.setParam("rloc_x",rloc_x+1); 
       	    		buf_counter_ce.setParam("rloc_y",rloc_y);
       				buf_counter_ce.setParam("f_or_g",1);
        			buf_counter_ce.setParam("userpm",userpm);
        			buf_counter_ce.setParam("huset", huset.toString());
        			} catch (Exception e) {
            		e.printStackTrace();
        			}
        	addHDLSim(buf_counter_ce);           
        	buf_counter_ce.connectNet("sync_clr", sync_clr);
        	buf_counter_ce.connectNet("r", read_masked);
        	buf_counter_ce.connectNet("w", write_masked);
        	buf_counter_ce.connectNet("ce", counter_ce);    
               
          	// equal_read_write gets width adrwid to match the address nets. It compares
          	// read_address and write_address together with last_rw and drives rw_eql plus the
          	// internal full and empty nets that are joined to the ports at the end of this method.
          	equal_read_write equal_read_write = new equal_read_write();
           	equal_read_write.setName("even_placement_full_empty_logic");
          		try {
              		equal_read_write.setParam("width", adrwid);
              		equal_read_write.setParam("rloc_x",rloc_x);
              		equal_read_write.setParam("rloc_y",rloc_y + 1);
              		equal_read_write.setParam("userpm",userpm);
              		equal_read_write.setParam("huset", huset.toString());
          		} catch (Exception e) {
              		e.printStackTrace();
          		}
        	addHDLSim(equal_read_write);           
        	equal_read_write.connectNet("read_addr", read_address);
        	equal_read_write.connectNet("write_addr", write_address);
        	equal_read_write.connectNet("last_read_write", last_rw);
        	equal_read_write.connectNet("rw_eql", rw_eql);
        	equal_read_write.connectNet("full", int_full);
        	equal_read_write.connectNet("empty", int_empty);
                
			}

 			// This branch mirrors the even one with different offsets: read masking moves from
 			// rloc_y+2 with f_or_g 1 to rloc_y+1 with f_or_g 0, and write masking shares rloc_x
 			// with read masking.
 			if ((adrwid % 2) == 1) {
    				
        	downcounter downcounter = new downcounter(); 
        	downcounter.setName("odd_placement_read_counter");
				try {
					downcounter.setParam("count_to",depth-1); 
					downcounter.setParam("width",adrwid); 
					downcounter.setParam("rloc_x", rloc_x);
					downcounter.setParam("rloc_y", rloc_y + 2);
					downcounter.setParam("huset", huset.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			addHDLSim(downcounter); 
			downcounter.connectNet("sync_clr", sync_clr);
			downcounter.connectNet("ce", read_masked);
			downcounter.connectNet("c", c);
			downcounter.connectNet("qout", read_address);
					
			downcounter downcounter1 = new downcounter(); 
    		downcounter1.setName("odd_placement_write_counter");
        		try {
        			downcounter1.setParam("count_to",depth-1); 
        			downcounter1.setParam("width",adrwid); 
        			downcounter1.setParam("rloc_x", rloc_x + 1);
        			downcounter1.setParam("rloc_y", rloc_y + 2);
        			downcounter1.setParam("huset", huset.toString());
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	addHDLSim(downcounter1); 
        	downcounter1.connectNet("sync_clr", sync_clr);
        	downcounter1.connectNet("ce", write_masked);
        	downcounter1.connectNet("c", c);
        	downcounter1.connectNet("qout", write_address);
  					
  			// Read masking here sits one row lower than in the even branch and uses f_or_g 0; its
  			// wiring is unchanged.
  			dpram_rw_masking dpram_rw_masking = new dpram_rw_masking();
  			dpram_rw_masking.setName("odd_placement_read_masking");
        		try {
            		dpram_rw_masking.setParam("rloc_x",rloc_x); 
            		dpram_rw_masking.setParam("rloc_y",rloc_y+1);
            		dpram_rw_masking.setParam("f_or_g",0);
                	dpram_rw_masking.setParam("r_or_w",true);
                 	dpram_rw_masking.setParam("mask_enable",mask_enable);
                 	dpram_rw_masking.setParam("userpm",userpm);
                 	dpram_rw_masking.setParam("huset", huset.toString());
                } catch (Exception e) {
                	e.printStackTrace();
                }
        		addHDLSim(dpram_rw_masking);           
            	dpram_rw_masking.connectNet("op", re);
                dpram_rw_masking.connectNet("eql", rw_eql);
                dpram_rw_masking.connectNet("lrw", last_rw);
                dpram_rw_masking.connectNet("clr", sync_clr);
                dpram_rw_masking.connectNet("mop", read_masked);
    
 				// Write masking keeps f_or_g 1 but moves to rloc_x and rloc_y+1, the same column
 				// as the read masking instance.
 				dpram_rw_masking dpram_rw_masking_1 = new dpram_rw_masking();
 				dpram_rw_masking_1.setName("odd_placement_write_masking");
   					try {
        				dpram_rw_masking_1.setParam("rloc_x",rloc_x); 
        				dpram_rw_masking_1.setParam("rloc_y",rloc_y+1);
        				dpram_rw_masking_1.setParam("f_or_g",1);
        				dpram_rw_masking_1.setParam("r_or_w", false);
        				dpram_rw_masking_1.setParam("mask_enable",mask_enable);
        				dpram_rw_masking_1.setParam("userpm",userpm);
        				dpram_rw_masking_1.setParam("huset", huset.toString());
        			} catch (Exception e) {
            			e.printStackTrace();
        			}
        		addHDLSim(dpram_rw_masking_1);           
                dpram_rw_masking_1.connectNet("op", we);
                dpram_rw_masking_1.connectNet("eql", rw_eql);
                dpram_rw_masking_1.connectNet("lrw", last_rw);
                dpram_rw_masking_1.connectNet("clr", sync_clr);
                dpram_rw_masking_1.connectNet("mop", write_masked);

 		// In this branch last_read_write and buf_counter_ce move up to rloc_y+1 at rloc_x+1, while
 		// equal_read_write drops to rloc_y.
 		last_read_write last_read_write = new last_read_write();
 		last_read_write.setName("odd_placement_lst_r_w");
   			try {
  				last_read_write.setParam("rloc_x",rloc_x+1); 
       			last_read_write.setParam("rloc_y",rloc_y+1);
           		last_read_write.setParam("f_or_g", 0);
           		last_read_write.setParam("x_or_y", 0);
           		last_read_write.setParam("userpm", userpm);
           		last_read_write.setParam("huset", huset.toString());
        	} catch (Exception e) {
            	e.printStackTrace();
        	}
        	addHDLSim(last_read_write);
        	last_read_write.connectNet("sync_clr", sync_clr);
        	last_read_write.connectNet("r", read_masked);
        	last_read_write.connectNet("w", write_masked);
        	last_read_write.connectNet("c", c);
        	last_read_write.connectNet("o", last_rw);

   			buf_counter_ce buf_counter_ce = new buf_counter_ce();
   			buf_counter_ce.setName("odd_placement_buf_ce");
   	   			try {
       				buf_counter_ce.setParam("rloc_x",rloc_x+1); 
           			buf_counter_ce.setParam("rloc_y",rloc_y+1);
       				buf_counter_ce.setParam("f_or_g",1);
        			buf_counter_ce.setParam("userpm",userpm);
        			buf_counter_ce.setParam("huset", huset.toString());
        			} catch (Exception e) {
            		e.printStackTrace();
        			}
        		addHDLSim(buf_counter_ce);           
                buf_counter_ce.connectNet("sync_clr", sync_clr);
        		buf_counter_ce.connectNet("r", read_masked);
        		buf_counter_ce.connectNet("w", write_masked);
        		buf_counter_ce.connectNet("ce", counter_ce);
          	
          	// Placed at rloc_y, one row lower than in the even branch; connections are identical.
          	equal_read_write equal_read_write = new equal_read_write();
           	equal_read_write.setName("odd_placement_full_empty_logic");
          		try {
              		equal_read_write.setParam("width", adrwid);
              		equal_read_write.setParam("rloc_x",rloc_x);
              		equal_read_write.setParam("rloc_y",rloc_y);
              		equal_read_write.setParam("userpm",userpm);
              		equal_read_write.setParam("huset", huset.toString());
          		} catch (Exception e) {
              		e.printStackTrace();
          		}
        		addHDLSim(equal_read_write);           
        		equal_read_write.connectNet("read_addr", read_address);
        		equal_read_write.connectNet("write_addr", write_address);
        		equal_read_write.connectNet("last_read_write", last_rw);
        		equal_read_write.connectNet("rw_eql", rw_eql);
        		equal_read_write.connectNet("full", int_full);
        		equal_read_write.connectNet("empty", int_empty);      
 			}
 							
 			// The dpram is built for either parity and placed at rloc_x+2, to the right of the
 			// control columns at rloc_x and rloc_x+1. Writes use write_address, din and
 			// write_masked. Reads use read_address on dpra, with dpo driving dout directly. spo is
 			// tied to the internal spo_trim net.
 			dpram dprm = new dpram();
 			dprm.setName("dprm");
 	    	try {
 	    		dprm.setParam("width", width);
 	    		dprm.setParam("depth", depth);
    			dprm.setParam("adrwid", adrwid);
    			dprm.setParam("rloc_x", rloc_x + 2);
    			dprm.setParam("rloc_y", rloc_y);
    			dprm.setParam("userpm", userpm);
    			dprm.setParam("spo_port", false);
    			dprm.setParam("usetbufrlocs", usetbufrlocs);
    			dprm.setParam("huset", huset.toString());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	addHDLSim(dprm);           
    	dprm.connectNet("a", write_address);
    	dprm.connectNet("dpra", read_address);
    	dprm.connectNet("d", din);
    	dprm.connectNet("we", write_masked);
    	dprm.connectNet("c", c);
    	dprm.connectNet("spo", spo_trim);
    	dprm.connectNet("dpo", dout);
    			    				
    	// counter_up_dn is joined to write_masked, so it follows the masked write strobe. The full
    	// and empty ports are joined to the nets driven by equal_read_write.
    	equateBuses(counter_up_dn, write_masked);
    	equateBuses(empty, int_empty);
    	equateBuses(full, int_full);
    			
	}
	    
   /**
    * Passes a freshly built instance and the command-line arguments to TestChip.testXNF.
    */
   public static void main(String args[])  {
    
   TestChip.testXNF(new fifosynd(),args);
        
   }
}
