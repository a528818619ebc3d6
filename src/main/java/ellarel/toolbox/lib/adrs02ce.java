/*
 * Builds a two-bit registered adder with carry in and carry out from library primitives. One carry
 * cell takes both operand pairs and ci, and emits the internal carry from bit 0 to bit 1 as well
 * as the final co. Three-input XORs form d_s0 and d_s1, and a clock-enabled flip-flop with clear
 * stores each one on s0 or s1. Each XOR shares its output net with an FMAP listing the same
 * inputs. The FMAP, flip-flop and carry cells all receive the four placement parameters, which
 * architectureBody reads back, along with the ports, before wiring any cell.
 */
package ellarel.toolbox.lib;

import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.ulprimitives.lib.FDCE;
import ellarel.ulprimitives.lib.FMAP;
import ellarel.ulprimitives.lib.XOR;
import ellarel.ulprimitives.lib.add_fg_ci;

/**
 * Package-private, so only classes in ellarel.toolbox.lib can instantiate it; co is the one output
 * that is not registered.
 */
class adrs02ce extends HDLSim {
    /**
     * Same four hidden placement parameters with defaults 0, 0, "MOD" and false; an exception here
     * is discarded and leaves the later parameters unregistered.
     */
    public void addAllParams() { 
	try {
	    addParam("rloc_x", (int)0);
	    setParamDisplayable("rloc_x", false);
	    addParam("rloc_y", (int)0);
	    setParamDisplayable("rloc_y", false);
	    addParam("huset", "MOD");
	    setParamDisplayable("huset", false);
	    addParam("usehuset", false);
	    setParamDisplayable("usehuset", false);
	} catch (Exception e) {}
    }

    public adrs02ce() {
      addAllParams();

      addPort("a0", 0, 1);
      addPort("a1", 0, 1);
      addPort("b0", 0, 1);
      addPort("b1", 0, 1);
      addPort("ce", 0, 1);
      addPort("c", 0, 1);
      addPort("clr", 0, 1);
      addPort("ci", 0, 1);

      // co, s0 and s1 are outputs (direction 1); the eight ports above are one-bit inputs.
      addPort("co", 1, 1);
      addPort("s0", 1, 1);
      addPort("s1", 1, 1);
    }

    public void setPortWidths() { }

    public void architectureBody(String arch) {
      // Fallback values for when the lookups below throw; once one lookup fails, every later
      // parameter and port keeps its fallback, so those nets stay null.
      int rlocX = 0;
      int rlocY = 0;
      String huset = "what";
      boolean usehuset = false;
      Net a0=null;
      Net a1=null;
      Net b0=null;
      Net b1=null;
      Net ce=null;
      Net c=null;
      Net clr=null;
      Net ci=null;
      Net co=null;
      Net s0=null;
      Net s1=null;

      try {
	  rlocX = getParamInt("rloc_x");
	  rlocY = getParamInt("rloc_y");
	  huset = getParamString("huset");
	  usehuset = getParamBoolean("usehuset");
	  a0 = getPortNet("a0");
	  a1 = getPortNet("a1");
	  b0 = getPortNet("b0");
	  b1 = getPortNet("b1");
	  ce = getPortNet("ce");
	  c = getPortNet("c");
	  clr = getPortNet("clr");
	  ci = getPortNet("ci");
	  co = getPortNet("co");
	  s0 = getPortNet("s0");
	  s1 = getPortNet("s1");
      } catch (Exception e) {
      }

      /* Internal nets */
      Net carry = addNet("carry", 1);
      // carry links cy's cout0 to xor_2 and fmap_2, while d_s0 and d_s1 hold each bit's
      // unregistered sum.
      Net dS0 = addNet("d_s0", 1);
      Net dS1 = addNet("d_s1", 1);


      /* Components */
      add_fg_ci cy = new add_fg_ci();
      cy.setName("cy");
      try {
	  cy.setParam("rloc_x", rlocX);
	  cy.setParam("rloc_y", rlocY);
	  cy.setParam("huset", huset.toString());
	  cy.setParam("usehuset", usehuset);
      } catch (Exception e) {
      }
      addHDLSim(cy);
      // The cell receives both bit pairs, which lets it drive co as well as the internal carry.
      cy.connectNet("a0", a0);
      cy.connectNet("b0", b0);
      cy.connectNet("a1", a1);
      cy.connectNet("b1", b1);
      cy.connectNet("cin", ci);
      cy.connectNet("cout0", carry);
      cy.connectNet("cout", co);

      XOR xor_1 = new XOR();
      xor_1.setName("xor_1");
      addHDLSim(xor_1);
      xor_1.connectNet("i0", a0);
      xor_1.connectNet("i1", b0);
      // Bit 0 adds ci directly: for a0=1, b0=1, ci=1, d_s0 = 1^1^1 = 1.
      xor_1.connectNet("i2", ci);
      xor_1.connectNet("o", dS0);

      FMAP fmap_1 = new FMAP();
      fmap_1.setName("fmap_1");
      
      try {
	  fmap_1.setParam("rloc_x", rlocX);
	  fmap_1.setParam("rloc_y", rlocY);
	  fmap_1.setParam("f_or_g", 0);
	  fmap_1.setParam("userpm", true);
	  fmap_1.setParam("huset", huset.toString());
	  fmap_1.setParam("usehuset", usehuset);
      } catch (Exception e) {
      }
      addHDLSim(fmap_1);
      fmap_1.connectNet("i1", a0);
      fmap_1.connectNet("i2", b0);
      fmap_1.connectNet("i3", ci);
      fmap_1.connectNet("o", dS0);

      FDCE ff1 = new FDCE();
      ff1.setName("ff1");
      try {
	  ff1.setParam("rloc_x", rlocX);
	  ff1.setParam("rloc_y", rlocY);
	  // x_or_y 0 here and 1 in ff2, like f_or_g 0 and 1 on the FMAPs, keeps the paired cells of
	  // the two bits apart at the same rloc.
	  ff1.setParam("x_or_y", 0);
	  ff1.setParam("userpm", true);
	  ff1.setParam("huset", huset.toString());
	  ff1.setParam("usehuset", usehuset);
      } catch (Exception e) {
      }
      addHDLSim(ff1);
      ff1.connectNet("d", dS0);
      ff1.connectNet("c", c);
      ff1.connectNet("ce", ce);
      ff1.connectNet("clr", clr);
      ff1.connectNet("q", s0);
      
      XOR xor_2 = new XOR();
      xor_2.setName("xor_2");
      addHDLSim(xor_2);
      xor_2.connectNet("i0", a1);
      xor_2.connectNet("i1", b1);
      // Bit 1 uses cy's carry in place of ci, giving d_s1 = a1 ^ b1 ^ carry.
      xor_2.connectNet("i2", carry);
      xor_2.connectNet("o", dS1);

      FMAP fmap_2 = new FMAP();
      fmap_2.setName("fmap_2");
      try {
	  fmap_2.setParam("rloc_x", rlocX);
	  fmap_2.setParam("rloc_y", rlocY);
	  fmap_2.setParam("f_or_g", 1);
	  fmap_2.setParam("userpm", true);
	  fmap_2.setParam("huset", huset.toString());
	  fmap_2.setParam("usehuset", usehuset);
      } catch (Exception e) {
      }
      addHDLSim(fmap_2);
      fmap_2.connectNet("i1", a1);
      fmap_2.connectNet("i2", b1);
      fmap_2.connectNet("i3", carry);
      fmap_2.connectNet("o", dS1);

      
      FDCE ff2 = new FDCE();
      ff2.setName("ff2");
      try {
	  ff2.setParam("rloc_x", rlocX);
	  ff2.setParam("rloc_y", rlocY);
	  ff2.setParam("x_or_y", 1);
	  ff2.setParam("userpm", true);
	  ff2.setParam("usehuset", usehuset);
	  ff2.setParam("huset", huset.toString());
      } catch (Exception e) {
      }
      addHDLSim(ff2);
      ff2.connectNet("d", dS1);
      // Both flip-flops share c, ce and clr, so s0 and s1 load or clear together, while co comes
      // straight from the carry cell without a register.
      ff2.connectNet("c", c);
      ff2.connectNet("ce", ce);
      ff2.connectNet("clr", clr);
      ff2.connectNet("q", s1);
    }

    public static void main(String[] args) {
	// Only the component is passed to testXNF; the command-line arguments are not forwarded.
	ellarel.ip.primitives.x4ke.TestChip.testXNF(new adrs02ce());
	}
    }
