/*
 * Builds a one-bit registered full adder from primitive gates and two flip-flops. The carry-in is
 * the stored carry gated off by clrci. A three-input OR of pairwise ANDs forms the carry, and a
 * three-input XOR forms the sum. Two FDCE flip-flops clocked by port c and enabled by ce store the
 * sum on s and the carry on cout, and cout feeds back so that each clock adds the next inputs with
 * the previous carry. The huset, userpm and usehuset parameters are passed on to the FMAP and FDCE
 * instances.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.AND;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.INV;
import ellarel.ulprimitives.lib.OR;
import ellarel.ulprimitives.lib.XOR;

public class sadd1e extends HDLSim { 

	 /**
	  * The defaults are userpm false, huset "MOD" and usehuset false; saddce overrides all three
	  * for each bit it builds.
	  */
	 public void addAllParams(){

			boolean userpm = false;
			String huset  = "MOD";
			boolean usehuset = false;

			try{
				addParam("userpm",userpm);
				addParam("huset",huset);
				addParam("usehuset",usehuset);
			}catch(Exception e){};
	}

  public sadd1e(){

		addAllParams();

		// All six ports have a third argument of 1 and setPortWidths is empty, so no port width
		// depends on a parameter.
		addPort("a",0,1);	
		addPort("b",0,1);	
		addPort("ce",0,1);	
		addPort("clrci",0,1);
		addPort("c",0,1);
	
		addPort("s",1,1);	

  }

  
	public void setPortWidths() {}
	
  public void architectureBody(String a) {


			Net a2=null,b=null,b2=null,b3=null;
			Net clrci_inv=null,clrci_inv2=null;
		 Net ci=null,ci2=null,c=null,c1=null,c2=null;
			Net	c3=null,co=null,s=null,sum=null,cout=null;

		 // The value "what" remains only if a parameter read throws before huset is assigned.
		 String huset = "what";
			boolean userpm = false,usehuset = false;

			try{
     userpm=getParamBoolean("userpm");
			  huset=getParamString("huset");
			  usehuset=getParamBoolean("usehuset");

			  a2=getPortNet("a");
			  b=getPortNet("b");
			  // The local names do not follow the port names: net c holds port "ce", b3 holds the
			  // clock port "c", and b2 holds "clrci". The flip-flop and gate connections below
			  // depend on this mapping.
			  c=getPortNet("ce");
			  b2=getPortNet("clrci");
			  b3=getPortNet("c");
			  s=getPortNet("s");
			}catch(Exception e){}
   
 				addNet("i_clrci",1);
				addNet("i_clrci2",1);
		 	clrci_inv = addNet("clrci_inv1",1);
				clrci_inv2 = addNet("clrci_inv2",1);
		  ci = addNet("ci",1);
		  ci2= addNet("ci2",1);
		  c1 = addNet("c1",1);
				c2 = addNet("c2",1);
				c3 = addNet("c3",1);
				co = addNet("co",1);
				cout = addNet("cout",1);
				sum = addNet("sum",1);

	   //inverter before the CI

	   INV inv = new INV();
	   inv.setName("inv_1");

	   addHDLSim(inv);

	   inv.connectNet("i",b2);
	   inv.connectNet("o",clrci_inv);


	   AND and1 = new AND();
	   and1.setName("and_clr");

	   addHDLSim(and1);

	   // ci = NOT clrci AND cout, so asserting clrci forces the carry-in to 0 whatever carry is
	   // stored.
	   and1.connectNet("i0",clrci_inv);
	   and1.connectNet("i1",cout);
	   and1.connectNet("o",ci);
		

	   AND c_1 = new AND();
	   c_1.setName("and_c1");

	   try{
				// Each mask string has one character per gate input: two for these ANDs and three
				// for the three-input OR and XOR.
				c_1.setParam("mask","00");
	   }catch(Exception e){}

	   addHDLSim(c_1);

	   c_1.connectNet("i0",ci);
	   c_1.connectNet("i1",a2);
	   c_1.connectNet("o",c1);

	   AND c_2 = new AND();
	   c_2.setName("and_c2");

	   try{
				c_2.setParam("mask","00");
	   }catch(Exception e){}

	   addHDLSim(c_2);

	   c_2.connectNet("i0",ci);
	   c_2.connectNet("i1",b);
	   c_2.connectNet("o",c2);


	   AND c_3 = new AND();
	   c_3.setName("and_c3");
	   try{
				c_3.setParam("mask","00");
	   }catch(Exception e){}

	   addHDLSim(c_3);

	   c_3.connectNet("i0",b);
	   c_3.connectNet("i1",a2);
	   c_3.connectNet("o",c3);


	   // co = c1 OR c2 OR c3, the majority of ci, a and b. For example, a=1, b=1, cout=1 and
	   // clrci=0 give ci=1, co=1 and sum=1. With clrci=1 instead, ci=0, co is still 1 through c3,
	   // and sum is 0.
	   OR or = new OR();
	   or.setName("or_co");

	 	  try{
				or.setParam("mask","000");
	   }catch(Exception e){}
	   addHDLSim(or);

	   or.connectNet("i0",c1);
	   or.connectNet("i1",c2);
	   or.connectNet("i2",c3);
	   or.connectNet("o",co);

	   // This second inverter and AND pair recomputes the gated carry-in as ci2 from the same
	   // inputs. ci2 feeds only the sum XOR, while ci feeds only the carry ANDs.
	   INV inv2 = new INV();
	   inv2.setName("inv_2");

	   addHDLSim(inv2);

	   inv2.connectNet("i",b2);
	   inv2.connectNet("o",clrci_inv2);

	   AND and2 = new AND();
	   and2.setName("and_clr2");

	   addHDLSim(and2);

	   and2.connectNet("i0",clrci_inv2);
	   and2.connectNet("i1",cout);
	   and2.connectNet("o",ci2);

	   XOR xor = new XOR();
	   xor.setName("xor_sum");

	   try{
				xor.setParam("mask","000");
	   }catch(Exception e){}
	   addHDLSim(xor);

	   xor.connectNet("i0",a2);
	   xor.connectNet("i1",b);
	   xor.connectNet("i2",ci2);
	   xor.connectNet("o",sum);

	   // Both FMAPs take the same four inputs (clrci, a, b and cout). This one attaches to co with
	   // f_or_g 0, and the next attaches to sum with f_or_g 1; these are the nets the gates also
	   // drive.
	   FMAP fmap = new FMAP();
	   fmap.setName("cout_fmap");

	   try{
				fmap.setParam("huset",huset);
				fmap.setParam("userpm",userpm);
				fmap.setParam("usehuset",usehuset);
				fmap.setParam("f_or_g",0);
	   }catch(Exception e){}
	   addHDLSim(fmap);

	   fmap.connectNet("i1",b2);
	   fmap.connectNet("i2",a2);
	   fmap.connectNet("i3",b);
	   fmap.connectNet("i4",cout);
	   fmap.connectNet("o",co);

	   FMAP fmap2 = new FMAP();
	   fmap2.setName("sum_fmap");

	   try{
				fmap2.setParam("huset",huset);
				fmap2.setParam("userpm",userpm);
				fmap2.setParam("usehuset",usehuset);
				fmap2.setParam("f_or_g",1);
	   }catch(Exception e){}
	   addHDLSim(fmap2);

	   fmap2.connectNet("i1",b2);
	   fmap2.connectNet("i2",a2);
	   fmap2.connectNet("i3",b);
	   fmap2.connectNet("i4",cout);
	   fmap2.connectNet("o",sum);

	   // x_or_y is 1 for the sum flip-flop and 0 for the carry flip-flop, and both receive the
	   // same huset, usehuset and userpm values.
	   FDCE fdce_1 = new FDCE();
	   fdce_1.setName("ff_sum");

	   try{
				fdce_1.setParam("huset",huset);
				fdce_1.setParam("usehuset",usehuset);
				fdce_1.setParam("userpm",userpm);
				fdce_1.setParam("x_or_y",1);
	   }catch(Exception e){}
	   addHDLSim(fdce_1);

	   fdce_1.connectNet("d",sum);
	   fdce_1.connectNet("c",b3);
	   fdce_1.connectNet("ce",c);
	   fdce_1.connectNet("q",s);

	   FDCE fdce_2 = new FDCE();
	   fdce_2.setName("ff_cout");

	   try{
				fdce_2.setParam("huset",huset);
				fdce_2.setParam("usehuset",usehuset);
				fdce_2.setParam("userpm",userpm);
				fdce_2.setParam("x_or_y",0);
	   }catch(Exception e){}
	   addHDLSim(fdce_2);

	   // The carry register's output cout loops back into and1, and2 and both FMAPs, which closes
	   // the carry path from one clock to the next.
	   fdce_2.connectNet("d",co);
	   fdce_2.connectNet("c",b3);
	   fdce_2.connectNet("ce",c);
	   fdce_2.connectNet("q",cout);
   
  }

	 public static void main(String[] args){

					
				  TestChip.testXNF(new sadd1e());
				
	 }

}
