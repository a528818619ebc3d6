/*
 * Builds a core's implementation netlists and pin symbol from the project and global properties.
 * generate reads the project paths, loads the core's simulation model through getSim, applies the
 * global properties to it as parameters in customizeSim, then has doOutput implement the design
 * and write .edn, optional .xnf and .vhx files. Once the netlists are written, the model's ports
 * become a vector of PortDef in portDimensions, which outputXsf turns into a .xsf symbol file. The
 * sim field is shared by these steps: getSim sets it, and customizeSim, doOutput and
 * computePortSizes read it, so they only work inside a generate call.
 */
package ellarel.xworks.builder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimInfoInterface;
import ellarel.sim.netlisters.Output;
import ellarel.sim.parameters.ParamParam;
import ellarel.util.MessageManager;
import ellarel.xworks.gui.SimTailorApplet;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class SimElaborator extends Elaborator
{
    /**
     * Loaded model for the current run; getSim assigns it and the end of a successful generate
     * clears it.
     */
    Sim sim;
    /**
     * Overwritten from the SimDoXNF property at each doOutput call, so this initial value only
     * matters before the first call.
     */
    boolean doXNF = false;
    /**
     * Left true in this class, so doOutput writes the .edn netlist and creates the Output object
     * that the XNF and VHX steps reuse.
     */
    boolean doEdif = true;

    public String canGenerate()
    {
	return "ImpNetlist";
	
    }

    public void generate()
	throws Exception
    {
	getXworksProperty("FoundationPath");
	String coreGenPath = getXworksProperty("CoreGenPath");
	String projectPath = getXworksProperty("ProjectPath");
	String family  = Xworks.getFamily();
	// Component_Name is the base name of every output file, so a missing value aborts before any
	// model is loaded.
	String componentName = getGlobalProperty("Component_Name");

	if (componentName == null) {
	    MessageManager.errorMsg("Formal parameters file is missing the Component_Name parameter ");
	    throw new XworksGenerateException();
	}

	Sim.initForImplement();
	sim = getSim(componentName);
	if (sim == null) {
	    throw new XworksGenerateException();
	}

	try {
	    boolean status;

	    // Parameters must be applied before doOutput implements the design; a bad value or failed
	    // rule check throws here and no netlist file is written.
	    customizeSim();

	    if (sim instanceof SimInfoInterface) {
		((SimInfoInterface) sim).setWorkingDirectory(projectPath);
	    }
	    
	    status =  doOutput(coreGenPath,projectPath,family,componentName);	    

	    if(!status){
		throw new XworksGenerateException();
	    }else {
		// Ports are read only after the netlists are written, and outputXsf reads the
		// portDimensions set here, so these two calls keep this order.
		portDimensions = computePortSizes();
		outputXsf();
	    }
	    
	}catch(Exception edException ){
	    throw edException; 
	}
	
	// Only reached on success; an exception above leaves the previous model in sim.
	sim = null;
    }

    /**
     * Loads the model from ModulePath/lib/<internal module name>, e.g. ModulePath "/opt/m" and
     * module name "adder" give "/opt/m/lib/adder" on a Unix separator. Load exceptions are only
     * logged, and a null return is turned into an XworksGenerateException by generate.
     * componentName appears only in the debug message.
     */
    public Sim getSim(String componentName)
	throws XworksGenerateException
    {
	String simulatorPath = Xworks.globalProps.getProperty("ModulePath");
	String userLibDir = FileNameManager.getModule().getProperty(TaxonomyModule.INTERNALMODULENAME);
	
	simulatorPath = simulatorPath + File.separator + "lib" + File.separator + userLibDir;

	MessageManager.debugMsg("loading SIM " + componentName + " from "+ simulatorPath);

	sim = null;
	
	try {
	    sim = CGSim.loadSim(simulatorPath);
	} catch (Exception e) {
	    MessageManager.errorMsg("Exception loading SIM "+ e);
	}
	
	if (sim == null) {
	    MessageManager.errorMsg("Could not load "+ simulatorPath);
	} 
	
	return(sim);
	
    }

    private void customizeSim()
	throws Exception
    {
	Properties paramList;
        String componentName = null;
        String paramName = null;
        String value = null;
        Vector params = null;
        ParamParam currParam;
        paramList = new Properties();
     
        componentName = getGlobalProperty("Component_Name");

        // The cast requires the loaded model to be a ParametricSim; any other Sim makes generate
        // fail with a ClassCastException.
        ParametricSim simCopy = (ParametricSim)sim;
        params = simCopy.getParams();
        for (int n = 0; n < params.size(); n++) {
            currParam = (ParamParam)params.elementAt(n);
	    // The translated display name is the key looked up in the global properties, while the
	    // model is set through the untranslated display name.
	    paramName = SimTailorApplet.translateParamName(currParam.getDisplayName());
            if ( (value=getGlobalProperty(paramName))!= null){
                try {
                    simCopy.setParamFromString(currParam.getDisplayName(), value);
                } catch (Exception e) {
                    MessageManager.errorMsg("Error setting core parameter "+currParam.getDisplayName()+".");
                    throw e;
                }
                // Records only keys that were applied; parameters with no global value keep their
                // model defaults and are not recorded.
                paramList.put(paramName, value); 
           }

        }
        String  status = null;
       	
        try {
            // A null status means the rule check passed; any returned string is a violation.
            status = simCopy.checkParams();
        } catch (Exception e) {
            // A failing check is given a non-null status so it is reported the same way as a rule
            // violation.
            status = "DRC failed.";
        }   
        if(status != null) {
            MessageManager.errorMsg("Found rules violations  setting params for core "+componentName+".");
            throw new Exception();
        }
       	//
	// Make sure there are no unrecognized parameters in the global properties.
	//
	Enumeration e = Xworks.globalProps.propertyNames();
	String key = null;
	while (e.hasMoreElements())
	    {
		key = (String) e.nextElement();
		// Exclude XWORKS_TYPE entries.
		if (XworksTypes.isXworksTypeName(key)) continue;
		// Every global key must either be an XWORKS type name or have been applied as a parameter
		// above; a leftover key aborts generation.
		if (paramList.getProperty(key) == null)
		    {
			// We have a parameter which has not been accounted for
			MessageManager.errorMsg("Unrecognized parameter "+key+" found.");
			throw new Exception();
		    }
	    }
    }

    /**
     * Implements the model, sets the bus style, and writes the .edn, optional .xnf and .vhx
     * netlists under ProjectPath. One Output object carries settings from the EDIF step to the
     * later steps. Returns true once the steps finish; failures surface as exceptions or as logged
     * messages from the called code.
     */
    public boolean doOutput(String 	 coreGenPath,
			    String       projectPath,
			    String       family,
			    String       componentName)
	throws XworksGenerateException
    {
	Output output=null;
	String sp = File.separator;
	
	// Only the exact string "true" turns a flag on, so "TRUE" or "yes" count as off.
	boolean insertIOBs = getXworksProperty("SimInsertIOBs", "false").equals("true");

	boolean obfuscate = getXworksProperty("SimObfuscate", "true").equals("true");

	doXNF = getXworksProperty("SimDoXNF", "false").equals("true");

	Sim simCopy = sim;
        simCopy.implement("x4ke",0,0,null);

	//
	// Get the bus style from the project properties.
	//

	String busFormat = getXworksProperty("BusFormat", "BusFormatAngleBracket");

	// Output.setBusFormat is static, so the choice also holds for later Output objects; an
	// unrecognised value leaves the previous format in place.
	if (busFormat.equals("BusFormatAngleBracket")) {
	    Output.setBusFormat( Output.BUS_FORMAT_ANGLE);
	} else if (busFormat.equals("BusFormatSquareBracket")) {
	    Output.setBusFormat( Output.BUS_FORMAT_SQUARE);
	} else if (busFormat.equals("BusFormatParen")) {
	    Output.setBusFormat( Output.BUS_FORMAT_PAREN);
	} else if (busFormat.equals("BusFormatNoBracket")) {
	    Output.setBusFormat( Output.BUS_FORMAT_NONE);
	} 

	// Check for an existing xnf file in the project directory.
	//
	String outputFileString = new String(getXworksProperty("ProjectPath"));
	outputFileString = outputFileString + sp + componentName + ".xnf";
	File xnfOutputFile = new File(outputFileString);
	// If doXNF is off, but there is an xnf file in the project directory,
	// print a message.
	if (!doXNF && xnfOutputFile.exists())
	{
	    MessageManager.popupWarningMsg(outputFileString + " already exists.  " +
	        "Because XNF has higher precedence than Edif, please rename " +
	        "or delete the XNF file before using the core.");
	}


	if (doEdif) {
	    String outputEdnFileString = new String(getXworksProperty("ProjectPath"));
	    outputEdnFileString = outputEdnFileString + sp
		+ componentName + ".edn";
	    File ednOutputFile = new File(outputEdnFileString);
	    /*
	     * Clean up any old netlist.
	     */
	    if (ednOutputFile.exists()){
		ednOutputFile.delete();
	    }
	    output = new Output(outputEdnFileString);
	    output.doDRC(false);
	    output.setAddNoclipPorts(insertIOBs);
	    // Families other than the two "All_..." groupings get output family 1;
	    // "All_XC4000_Families" or "All_Spartan_Families" get 0.
	    if (!family.equals("All_XC4000_Families") && !family.equals("All_Spartan_Families"))
		output.setOutputFamily(1);
	    else
		output.setOutputFamily(0);
	    output.setCallerName("CORE Generator");
	    output.setCallerVersion("v1.5.0");
	    output.setObfuscate(obfuscate);
	    output.doEDIF(simCopy, true);
	    output.closefiles();
	}

	if (doXNF) {
	    // If there is an XNF file in the project directory, delete it.
	    if (xnfOutputFile.exists())
	    {
		xnfOutputFile.delete();
	    }
	    // Without IOB insertion the XNF goes through Output; with it, TestChip writes the file,
	    // which requires the model to be an HDLSim.
	    if(!insertIOBs) {
		if (output != null){
		    // Reuses the EDIF Output with its family and caller settings, only redirecting it to
		    // the .xnf path.
		    output.setOutput(outputFileString);
		} else { 
		    output = new Output(outputFileString);
		    output.doDRC(false);
		    if (!family.equals("All_XC4000_Families") && !family.equals("All_Spartan_Families"))
			output.setOutputFamily(1);
		    else
			output.setOutputFamily(0);
		    output.setCallerName("CORE Generator");
		    output.setCallerVersion("v1.5.0");
		    output.setObfuscate(obfuscate);
		}		   
		output.doXNF(simCopy, true);
		output.closefiles();
	    } else {
		TestChip.testXNF((HDLSim)simCopy, outputFileString);
	    }
	}

	// The .vhx file is only written when an Output object exists, that is when the EDIF step or
	// the Output-based XNF step ran.
	if (output != null) {

	    output.setOutput(new String(getXworksProperty("ProjectPath")) + sp
				+ componentName + ".vhx");
	    output.doVHDL(simCopy, true);
	    output.closefiles();
	}

	return(true);
    }

    /**
     * Maps each model port to a PortDef: port type 1 becomes "O", types 2 and 3 become "B", and
     * any other type "I". A bus of width 8 becomes the range 7 down to 0; a scalar port carries
     * only its name and direction.
     */
    private Vector computePortSizes()
	throws XworksGenerateException
    {
	// put in a vector of PortDefs
	Vector portSizes;
       	// Twenty is only the starting capacity; the vector grows for more ports.
       	portSizes = new Vector(20);
	String direction;
	
	for(Enumeration en=sim.portElements(); en.hasMoreElements(); ) {
	    Port p = (Port)en.nextElement();
	    direction = "I";
	    if(p.getPortType() == 1)
		direction = "O";
	    else if(p.getPortType() == 2 || p.getPortType() == 3)
		direction = "B";
	    
	    PortDef portDim;
	    if(p.isBus()) {
		portDim = new PortDef(p.getName(), new Integer(p.getWidth()-1), new Integer(0));
		portDim.setDirection(direction);
	    }
	    else {
		portDim = new PortDef(p.getName(), direction);
	    }
	    portSizes.addElement(portDim);
	}
	
	return(portSizes);

    }

    /**
     * Writes <Component_Name>.xsf: a header, one BUS line per bus, one PIN line per bit or scalar
     * port, then END and EOF. An IOException is logged and then reported as an XworksGenerateException.
     */
    private void outputXsf()
	throws XworksGenerateException
    {
	String name;
	String tmp;
	PortDef pd = null;
	String sp = File.separator;
	String compName = getGlobalProperty("Component_Name"); 
	String filename = new String(getXworksProperty("ProjectPath")) + sp + compName + ".xsf";
	try{
	    // Only opening the file can throw IOException here, since PrintWriter records later write
	    // errors instead of throwing them.
	    PrintWriter symStream = new PrintWriter(new FileWriter(filename));

	    symStream.println("LCANET, 5");
	    symStream.println("SYM, I1, " + compName);

	    for (int n = 0; n < portDimensions.size(); n++) {
		pd = (PortDef)portDimensions.elementAt(n);
		// First pass lists buses only, each with its bit indices from upper to lower, e.g. bus D
		// of 3..0 gives "BUS, D, 3, 2, 1, 0".
		if(pd.isBus()) {
		    tmp = "BUS, "+pd.getName();
		    for (int j = pd.getUpper();
			 j >= pd.getLower(); j--) {
			tmp += ", " + Integer.toString(j);
		    }
		    symStream.println(tmp);
		}
	    }

	    // Second pass writes one PIN line per bus bit, named with angle brackets whatever bus
	    // format the netlists use, then one per scalar port.
	    for (int n = 0; n < portDimensions.size(); n++) {
		pd = (PortDef)portDimensions.elementAt(n);
		if (pd.isBus()) {
		    for (int j = pd.getUpper();
			 j >= pd.getLower(); j--) {
			name = pd.getName()+"<"+ Integer.toString(j) + ">";
			symStream.println("PIN, " + name + ", " + pd.direction + ", "+ name);
		    }
		}
		else {
		    name = pd.getName();
		    symStream.println("PIN, " + name + ", " + pd.direction + ", "+ name);
		}
	    }
	    symStream.println("END");
	    symStream.println("EOF");
	    symStream.close();
	} catch (IOException e) {
	    MessageManager.errorMsg("Exception writing xsf file "+ filename + " "+e);
	    throw new XworksGenerateException();
	}
    }

    /**
     * Lists all four netlist and symbol files, including the .xnf even when XNF output is off; a
     * missing ProjectPath yields paths starting with the literal "null".
     */
    public void getFilesToGenerate(String outlistName, Vector outlist)
    {
	    String sp = File.separator;
	    String projectPath = getXworksProperty("ProjectPath","null") + sp;
	    outlist.addElement(projectPath + outlistName + ".xnf");
	    outlist.addElement(projectPath + outlistName + ".edn");
	    outlist.addElement(projectPath + outlistName + ".xsf");
	    outlist.addElement(projectPath + outlistName + ".vhx");
    }
}
