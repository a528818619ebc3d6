/*
 * Wraps a design in I/O pads for XNF output. The constructor implements the design if needed, then
 * gives each port a pad_ net and one IBUF or OBUF per bit. Parameter errors are kept and returned
 * by checkParams, which the filename form of testXNF checks before writing. The core-only and
 * argument-driven testXNF forms prepare the sim and then call the filename form, which writes the
 * padded netlist.
 */
package ellarel.ip.primitives.x4ke;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

import ellarel.sim.base.Family;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Port;
import ellarel.sim.netlisters.Output;
import ellarel.util.MessageManager;

public class TestChip extends ParametricSim {

  private String errors;
  
  public TestChip(ParametricSim sim) {
    this.setName("TestChip");
    // A primitive, or a sim that already holds sub-sims or nets, is taken as implemented and left
    // alone. Otherwise its current parameters are re-applied to check them, and if they are valid
    // it is implemented on X4KE at offset 0,0.
    if (sim.isPrimitive() || sim.getNumSims()!=0 || sim.getNumNets()!=0) {
      //it was already implemented
      errors = null;
    } else { 
      errors = sim.setParams(sim.getParams());
      if (errors == null) { //no errors - the parse worked, implement here
	sim.implement(Family.X4KE,0,0,null);
      }
    }

    // When errors are present, no pads are built and the TestChip stays empty.
    if (errors == null) {
      //implement chip
      this.addSim(sim);
      Enumeration ports = sim.portElements();
      //Iterate over ports. Create a pad for each one and connect them.
      //Port that is the input to the chip is connected to the output of IBUF
      //output of the chip is connected to the input of the OBUF.
      while (ports.hasMoreElements()) {
	Port port = (Port) ports.nextElement();
	int width = port.getWidth();
	// The pad net carries the port's full width, and bus buffers attach to single bits of it
	// through getRipNet.
	Net padNet = this.addNet("pad_"+port.getName(),width);
	sim.connectNet(port.getName(),padNet);

	// port types: 0 = input, 1 = output
	if (port.getPortType() == 0) {
	  if (width == 1) {
	    //just create an IBUF
	    String name = port.getName();
	    Net out = this.addNet(name);
	    IBUF ibuf = new IBUF(name,0,0,null,out,padNet);
	    this.addSim(ibuf); 
	  } else {
	    //create 'width' IBUFs
	    for (int i=0;i<width;i++) {
	      String name = port.getName();
	      Net out; 
	      // Bit net names follow Output's bus format: bit 2 of port D becomes D<2>, D[2], D(2) or
	      // D2, while the buffer instance is always named D2.
	      if (Output.getBusFormat() == Output.BUS_FORMAT_ANGLE) {
		out = this.addNet(name+"<"+i+">");
	      } else if (Output.getBusFormat() == Output.BUS_FORMAT_SQUARE) {
		out = this.addNet(name+"["+i+"]");
	      } else if (Output.getBusFormat() == Output.BUS_FORMAT_PAREN) {
		out = this.addNet(name+"("+i+")");
	      } else {
		out = this.addNet(name+i);
	      }
	      IBUF ibuf = new IBUF(name+i,0,0,null,out,getRipNet(padNet,i));
	      this.addSim(ibuf);
	    }
	  }
	} else if (port.getPortType() == 1) {
	  // Output ports mirror the input case with OBUFs; a port of any other type gets a pad net but
	  // no buffer.
	  if (width == 1) {
	    String name = port.getName();
	    Net out = this.addNet(name);
	    OBUF obuf = new OBUF(name,0,0,null,padNet,out);
	    this.addSim(obuf); 
	  } else {
	    for (int i=0;i<width;i++) {
	      String name = port.getName();
	      Net out; 
	      if (Output.getBusFormat() == Output.BUS_FORMAT_ANGLE) {
		out = this.addNet(name+"<"+i+">");
	      } else if (Output.getBusFormat() == Output.BUS_FORMAT_SQUARE) {
		out = this.addNet(name+"["+i+"]");
	      } else if (Output.getBusFormat() == Output.BUS_FORMAT_PAREN) {
		out = this.addNet(name+"("+i+")");
	      } else {
		out = this.addNet(name+i);
	      }
	      OBUF obuf = new OBUF(name+i,0,0,null,getRipNet(padNet,i),out);
	      this.addSim(obuf);
	    }
	  }
	}
      }
    }
  }
  
  public TestChip() {
  }
  
 
  /**
   * The constructor builds a TestChip completely, so implement and addAllParams do nothing.
   */
  public void implement(String location, int offrow, 
			int offcol, String blocktype) {} 
    
  public void addAllParams() {}
   
  public String checkParams() {
    return errors;
  }

  /**
   * Errors found while constructing the TestChip stop output before any file is opened.
   */
  public static void testXNF(HDLSim sim, String xnfFilename) {
    TestChip testChip = new TestChip(sim);
    if (testChip.checkParams() != null) {
      MessageManager.errorMsg("Parameter Errors Found: " +
					   "XNF not generated");
    } else {
      Output output = new Output(xnfFilename);
      output.doDRC(true);
      output.setXNFChip(true);
      output.doXNF(testChip,true);
      output.closefiles();
    }
    return;
  }

  //Just has core, implement for X4KE first
  public static void testXNF(HDLSim sim) {
    // Writes the bare core to raw.xnf without DRC or chip wrapping, then calls the filename form
    // to write the padded version to test.xnf.
    Output output = new Output("raw.xnf");
    output.doDRC(false);

    //Either need to implement it, or it's already implemented. Check for this.
    if (sim.getNumSims() == 0) { //no instances, assume not implemented
      //check params
      String errors = sim.setParams(sim.getParams());
      // raw.xnf is already open, so it is closed before returning on error.
      if (errors != null) {
	MessageManager.errorMsg("Parameter Errors Found: " +
					     "XNF not generated");
	output.closefiles();
	return;
      }
      //implement
      sim.implement(Family.X4KE, 0, 0, null); 
    }
    output.setXNFChip(false);
    output.doXNF(sim,true);
    output.closefiles();
    
    testXNF(sim,"test.xnf");
  }

  public static void testXNF(HDLSim sim, String[] args) {
    String filename = "test.xnf";
    // args[0] names a properties file of parameter values and an optional args[1] names the output
    // file; e.g. {"p.properties"} reads p.properties and writes test.xnf. With no args, the sim's
    // current parameters are re-applied.
    if (args.length == 2) {
      filename = args[1];
    }
    if (args.length >= 1) {
      Properties params = new Properties();
      try {
        FileInputStream in = new FileInputStream(args[0]);
        try {
          params.load(in);
        } finally {
          in.close();
        }
        String errors = sim.setParams(params);
        if (errors != null) {
          MessageManager.errorMsg("Parameter Errors Found: " +
					       "XNF not generated");
	  return;
        }
      } catch (Exception e) {
        MessageManager.errorMsg("Could not read parameter values "+
					    "from file: "+args[0]);
	return;
      }
    } else {
      String errors = sim.setParams(sim.getParams());
      if (errors != null) {
        MessageManager.errorMsg("Parameter Errors Found: " +
					     "XNF not generated");
	return;
      }
    }
    sim.implement(Family.X4KE,0,0,null);

    testXNF(sim,filename);
  }

}
