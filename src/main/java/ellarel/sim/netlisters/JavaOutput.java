/*
 * Writes a schematic simulation out as Java source for a class extending SchematicSim, through the
 * shared Output sink. doOutput first calls printHeader for the package and imports, then emits the
 * class. The class gets parameter fields, a constructor that adds ports, addAllParams, stub
 * checkParams and updateImplementation, and an implement method. That implement method rebuilds
 * the nets, child sims, connections, equates and child placements. Every line goes through
 * Output.print/println, so the text lands in the Output's file or on standard output.
 */
package ellarel.sim.netlisters;

import java.util.Enumeration;
import java.util.Vector;

import ellarel.sim.base.CustomizerInterface;
import ellarel.sim.base.DesignSim;
import ellarel.sim.base.EquateNet;
import ellarel.sim.base.Net;
import ellarel.sim.base.NetEnumerator;
import ellarel.sim.base.Port;
import ellarel.sim.base.SchematicSim;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimEnumerator;
import ellarel.sim.parameters.BooleanParam;
import ellarel.sim.parameters.DoubleParam;
import ellarel.sim.parameters.FloatParam;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.sim.parameters.StringParam;

/**
 * Holds the sink all generated text is written to; one instance is created per export by
 * Output.doJava.
 */
class JavaOutput {
	Output output;
	Netlist nl;

	JavaOutput(Output output) {
		this.output = output;
	}

	/**
	 * Generates output only when sim is a SchematicSim; any other Sim produces nothing, not even
	 * the header.
	 */
	public void doOutput(Sim sim, boolean needDRC) {
		if (sim instanceof SchematicSim) {
			printHeader(sim);
			// A null or empty name becomes "unnamed" on the sim itself, so the caller's object is
			// changed and the emitted class and constructor names are never blank.
			if (sim.getName() == null)
				sim.setName("unnamed");
			if (sim.getName().equals(""))
				sim.setName("unnamed");
			// A DesignSim is named by its class name, which defaults to the sim name when unset;
			// other schematics use the sim name directly.
			if (sim instanceof DesignSim) {
				if (((DesignSim) sim).getClassName() == null)
					((DesignSim) sim).setClassName(sim.getName());

				output.println("public class "
						+ ((DesignSim) sim).getClassName()
						+ " extends SchematicSim{");
			} else {
				output.println("public class " + sim.getName()
						+ " extends SchematicSim{");
			}
			// Each supported parameter becomes an initialised field of matching Java type, e.g. an
			// IntParam named width with value 4 gives "  int width = 4;"; parameters of any other
			// class produce no line.
			Enumeration paramEnum = ((SchematicSim) sim).paramElements();
			while (paramEnum.hasMoreElements()) {
				ParamParam par = (ParamParam) paramEnum.nextElement();
				if (par instanceof StringParam) {
					output.println("  String " + par.getDisplayName() + " = \"" + ((StringParam) par).getValue() + "\";");
				} 
				else if (par instanceof IntParam) {
					output.println("  int " + par.getDisplayName() + " = " + ((IntParam) par).getValue() + ";");
				}
				 else if (par instanceof BooleanParam) {
					output.println("  boolean " + par.getDisplayName() + " = " + ((BooleanParam) par).getValue() + ";");
				}
				 else if (par instanceof DoubleParam) {
					output.println("  double " + par.getDisplayName() + " = "	+ ((DoubleParam) par).getValue() + ";");
				}
				 else if (par instanceof FloatParam) {
					output.println("  float " + par.getDisplayName() + " = "	+ ((FloatParam) par).getValue() + ";");
				}
			}
			// The constructor name must match the class name chosen above, so the same
			// DesignSim/plain branch is repeated here.
			if (sim instanceof DesignSim) {
				output.println("  public " + ((DesignSim) sim).getClassName()
						+ "() { // level 3 constructor");
			} else {
				output.println("  public " + sim.getName()
						+ "() { // level 3 constructor");
			}

			// One addPort call per port in the sim's port order, e.g. port "A" of type 1 and width
			// 8 gives "    addPort("A", Port.OUT, 8);".
			Enumeration portEnum = sim.portElements();
			while (portEnum.hasMoreElements()) {
				Port port = (Port) portEnum.nextElement();
				output.print("    addPort(\"" + port.getName() + "\", ");
				// port types: 0 = in, 1 = out, 3 = tristate, anything else bidirectional
				if (port.getPortType() == 0) {
					output.println("Port.IN, " + port.getWidth() + ");");
				} else if (port.getPortType() == 1) {
					output.println("Port.OUT, " + port.getWidth() + ");");
				} else if (port.getPortType() == 3) {
					output.println("Port.TRI, " + port.getWidth() + ");");
				} else {
					output.println("Port.BI, " + port.getWidth() + ");");
				}
			}
			// The generated constructor ends by calling addAllParams, which is emitted next.
			output.println("    addAllParams();");
			output.println("  }");
			output.println("  public void addAllParams(){ ");

			// Walks the parameters a second time with a fresh enumeration, since the first one is
			// exhausted; the same IntParam width=4 now gives "    addParam("width", 4);".
			paramEnum = ((SchematicSim) sim).paramElements();
			while (paramEnum.hasMoreElements()) {
				ParamParam par = (ParamParam) paramEnum.nextElement();
				if (par instanceof StringParam) {
					output.println("    addParam(\"" + par.getDisplayName()	+ "\", \"" + ((StringParam) par).getValue() + "\");");
				} 
				else if (par instanceof IntParam) {
					output.println("    addParam(\"" + par.getDisplayName()	+ "\", " + ((IntParam) par).getValue() + ");");
				}
				 else if (par instanceof BooleanParam) {
					output.println("    addParam(\"" + par.getDisplayName()	+ "\", " + ((BooleanParam) par).getValue() + ");");
				}
				 else if (par instanceof DoubleParam) {
					output.println("    addParam(\"" + par.getDisplayName()+ "\", " + ((DoubleParam) par).getValue() + ");");
				} 
				else if (par instanceof FloatParam) {
					output.println("    addParam(\"" + par.getDisplayName()+ "\", " + ((FloatParam) par).getValue() + ");");
				}
			}
			output.println("  }");
			output.println("  public String checkParams() {");
			output.println("    return null;");
			output.println("  }");
			output.println("  public boolean updateImplementation() {");
			output.println("    return false;");
			output.println("  }");
			// The generated implement method stays open until after the child placements below and
			// is closed near the end of doOutput.
			output.println("  public void implement(String family, int rowOffset, int colOffset, String locstr) {");
			// In the generated code, a sim that already has children and the same family only
			// moves by placeAt instead of being rebuilt.
			output.println("    if (getNumSims() !=0 && family.equals(getPlaceInfo().getFamily())) {"); 
			output.println("      placeAt(rowOffset, colOffset, locstr);");
			output.println("      return;");
			output.println("    }");
			// Otherwise the generated code records its placement and clears its contents with
			// deleteAll, so the addNet/addSim lines that follow rebuild it from scratch.
			output.println("    setPlaceInfo(family, rowOffset, colOffset, null, this.getName(), PlaceInfo.hsetOWN);");
			output.println("    deleteAll();");

			// Emits one addNet per net with its name and width; the nets must exist before the
			// later getNamedNet lookups in connectNet and equateNets.
			NetEnumerator net_enum = new NetEnumerator(sim);
			while (net_enum.hasMoreElements()) {
				Net net = (Net) net_enum.nextElement();
				output.println("    addNet (\"" + net.getName()+ "\"," + net.getWidth() + ");");
			}

			// Declares one local variable per child, named after the child sim, so child names
			// must be unique valid Java identifiers for the generated code to compile.
			if (sim.getNumSims() != 0) {
				SimEnumerator sim_enum = new SimEnumerator(sim);
				while (sim_enum.hasMoreElements()) {
					Sim tempSim = (Sim) sim_enum.nextElement();
					if (tempSim instanceof CustomizerInterface) {
						String simName = tempSim.getName();
						// Each customizable child is built with its runtime class's fully
						// qualified name, fills a Vector named paramVec plus the child name,
						// passes it to setParams, gets its name set, and is added with addSim.
						output.println("    Sim " + simName + " =  new " + tempSim.getClass().getName()+ "() ;");
						output.println("    Vector paramVec" + simName
								+ " = new Vector();");
						// Parameters are copied in the order getParams returns them, each rebuilt
						// as a typed constructor call; other parameter classes are skipped here
						// too.
						Vector paramVector = ((CustomizerInterface) tempSim).getParams();
						for (int i = 0; i < paramVector.size(); i++) {
							ParamParam par = (ParamParam) paramVector.elementAt(i);
							if (par instanceof StringParam) {
								output.println("    paramVec"
										+ simName
										+ ".addElement( new StringParam(\""+ par.getDisplayName()
										+ "\", \""+ ((StringParam) par).getValue()
										+ "\"));");
							} else if (par instanceof IntParam) {
								output.println("    paramVec"
										+ simName
										+ ".addElement( new IntParam(\""
										+ par.getDisplayName()
										+ "\", "
										+ ((IntParam) par).getValue()
										+ "));");
							} else if (par instanceof BooleanParam) {
								output.println("    paramVec" + simName
										+ ".addElement( new BooleanParam(\""
										+ par.getDisplayName() + "\", "
										+ ((BooleanParam) par).getValue()
										+ "));");
							} else if (par instanceof DoubleParam) {
								output.println("    paramVec"
										+ simName
										+ ".addElement( new DoubleParam(\""
										+ par.getDisplayName()
										+ "\", "
										+ ((DoubleParam) par).getValue()
										+ "));");
							} else if (par instanceof FloatParam) {
								output.println("    paramVec"
										+ simName
										+ ".addElement( new FloatParam(\""
										+ par.getDisplayName()
										+ "\", "
										+ ((FloatParam) par).getValue()
										+ "));");
							}
						}

						output.println("    ((CustomizerInterface)"	+ simName + ").setParams(paramVec" + simName+ ");");
						output.println("    " + simName + ".setName(\"" + simName + "\");");
						output.println("    addSim (" + simName + ");");
					} else {
						// A child that is not a CustomizerInterface gets only this comment line in
						// the generated source, with no declaration or addSim.
						output.println("// non customizable sim encountered");
					}
				}
			}

			// Second pass over the children, run after every child declaration, so each connectNet
			// line refers to an already declared variable.
			if (sim.getNumSims() != 0) {
				SimEnumerator sim_enum = new SimEnumerator(sim);
				while (sim_enum.hasMoreElements()) {
					Sim tsim = (Sim) sim_enum.nextElement();  
					String simName = tsim.getName();
					Enumeration tport_enum = tsim.portElements();
					while (tport_enum.hasMoreElements()) {
						Port tport = (Port) tport_enum.nextElement();
						// Only ports that have an external net are connected, by looking the net
						// up by name in the generated schematic.
						if (tport.hasExternNet())
							output.println("    " + simName + ".connectNet(\""
									+ tport.getName() + "\", getNamedNet(\""
									+ tport.getExternNetName() + "\"));");
					}
				}
				// Equates are emitted only inside the children block, so a schematic without child
				// sims gets none; e.g. net "a" index 0 with net "b" index 3 gives "
				// equateNets(getNamedNet("a"), 0, getNamedNet("b"), 3);".
				if (sim.getNumEquates() != 0) {
					Enumeration t_enum = sim.equateElements();
					while (t_enum.hasMoreElements()) {
						EquateNet tnet = (EquateNet) t_enum.nextElement();
						output.print("    ");
						output.print("equateNets(getNamedNet(\"");
						output.print(tnet.getNet1().getName());
						output.print("\"), " + tnet.getIndex1()
								+ ", getNamedNet(\"");
						output.print(tnet.getNet2().getName());
						output.println("\"), " + tnet.getIndex2() + ");");
					}
				}
				// Reuses the second-pass enumerator after reset, so the implement calls follow the
				// same child order.
				sim_enum.reset();
				while (sim_enum.hasMoreElements()) {
					Sim tsim = (Sim) sim_enum.nextElement();
					String simName = tsim.getName();
					// Each child is implemented with its own family, row and column offsets, so
					// placement is driven from the parent's generated implement method.
					output.print("    " + simName + ".implement(\""
							+ tsim.getPlaceInfo().getFamily() + "\", "
							+ tsim.getPlaceInfo().getRowOffset() + ", "
							+ tsim.getPlaceInfo().getColOffset() + ", ");
					// A null location string is written as the literal null; otherwise it is
					// quoted.
					if (tsim.getPlaceInfo().getLocstr() != null)
						output.println("\"" + tsim.getPlaceInfo().getLocstr()
								+ "\");");
					else
						output.println("null);");
				}
			}

			// Closes the generated implement method, then the class.
			output.println("  }");
			output.println("}");
		}
	}

	/**
	 * Writes the fixed package line and library imports ahead of the class body.
	 */
	void printHeader(Sim sim) {

		output.println("package user.ip;");
		output.println("import java.util.Vector;");
		output.println("import java.util.Hashtable;");
		output.println("import java.util.Enumeration;");

		output.println("import ellarel.sim.base.*;");

		output.println("import ellarel.sim.simphysical.*;");
		output.println("import ellarel.sim.parameters.*;");
		// Adds one import per child sim using its runtime class name, so children of the same
		// class repeat the same import line.
		if (sim.getNumSims() > 0) {
			Enumeration sim_enum = sim.simElements();
			while (sim_enum.hasMoreElements()) {
				Sim tsim = (Sim) sim_enum.nextElement();
				output.println("import " + tsim.getClass().getName() + ";");
			}
		}
		// The embedded newline plus println's own line break leave a blank line between the
		// separator and the class declaration.
		output.println("/////////////////////////////////////////\n");
	}
}
