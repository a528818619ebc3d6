/*
 * Writes the core's tailored behavioral Verilog model to ProjectPath/<Component_Name>.v. Like the
 * VHDL tailor, generate builds a ModuleTailor for the current module, reads its form and feeds it
 * the global and local property lists, but it first sets "//" as the comment marker and passes a
 * list of permitted Verilog system tasks and functions into the expansion.
 */
package ellarel.xworks.builder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

/**
 * For generating the tailored verilog simulation model.
 * Coregen elaborator plugin.
 */

public class VerilogBehavioralModelTailor extends XworksPlugIn {
    String filePath;
    /**
     * Built on first use by buildAllowedVarTable and kept for later generate calls on the same
     * instance.
     */
    Vector allowedVars;

    public VerilogBehavioralModelTailor() {
	// Only logs an error; myProduct and filePath stay unset, so the constructor taking a path is
	// the one to use.
	MessageManager.errorMsg("Illegal invocation of VerilogBehavioralModuleTailor()");
    }

 
    public VerilogBehavioralModelTailor(String filePath) {
	myProduct = "VerilogSim";
	this.filePath = filePath;
	 
    }

    public void generate()
	throws XworksGenerateException
    {
	ModuleTailor mt;
	TaxonomyModule module = ProductManager.getCurrentModule();
 
	Assert.notNull(module);

	try {
	    //
	    // Create a module tailor for the simulation model files.
	    //
	    mt = new ModuleTailor(module);
	    // Set right after construction so that reading the form and expanding the file both use
	    // Verilog comment syntax.
	    mt.setCommentChars("//");

	}
	catch (FileNotFoundException exAME) {
	    // A missing module file is reported only as a generate failure; the FileNotFoundException
	    // is not passed on.
	    throw new XworksGenerateException();
	}
	mt.readform();
	mt.convertPropListsToMTElements(globals, locals);
    
	// Must run before the expansion, which would otherwise receive a null list.
	buildAllowedVarTable();

	Vector vBVM = mt.getExpandedBehavioralVerilogFile(allowedVars);

	String outFile = getXworksProperty("ProjectPath") + File.separator 
	    + getGlobalProperty("Component_Name") + ".v";
	try {
	    PrintWriter pwOutFile = new PrintWriter(new FileWriter(outFile));
	    for(int i = 0, vBVMsize = vBVM.size(); i < vBVMsize; i++)
		pwOutFile.println(vBVM.elementAt(i));
	    pwOutFile.close();
	}
	catch(IOException exIO) {
	    // Write failures are only logged, so generate returns normally with a missing or partial
	    // .v file.
	    MessageManager.errorMsg("Writing tailored behavioral file " + outFile + " " + exIO);
	}       	

    }

    // Verilog system tasks and functions allowed in the tailored model.
    private void buildAllowedVarTable()
    {
	// The null check makes repeated calls keep the one list, so no entry is added twice.
	if (allowedVars == null) {

	    allowedVars = new Vector();
	    allowedVars.addElement("$monitor");
	    allowedVars.addElement("$display");
	    allowedVars.addElement("$write");
	    allowedVars.addElement("$strobe");
	    allowedVars.addElement("$fopen");
	    allowedVars.addElement("$fclose");
	    allowedVars.addElement("$fmonitor");
	    allowedVars.addElement("$fdisplay");
	    allowedVars.addElement("$fwrite");
	    allowedVars.addElement("$fstrobe");
	    allowedVars.addElement("$time");
	    allowedVars.addElement("$stime");
	    allowedVars.addElement("$realtime");
	    allowedVars.addElement("$timeformat");
	    allowedVars.addElement("$printtimescale");
	    allowedVars.addElement("$random");
	    allowedVars.addElement("$readmemb");
	    allowedVars.addElement("$readmemh");
	    allowedVars.addElement("$finish");
	    allowedVars.addElement("$stop");
	    allowedVars.addElement("$setup");
	    allowedVars.addElement("$hold");
	    allowedVars.addElement("$setuphold");
	    allowedVars.addElement("$skew");
	    allowedVars.addElement("$recovery");
	    allowedVars.addElement("$period");
	    allowedVars.addElement("$width");
	}
    }

    public void getFilesToGenerate(String outlistName, Vector outlist)
    {
	String sp = File.separator;
	String projectPath = getXworksProperty("ProjectPath","null") + sp;
	outlist.addElement(projectPath + outlistName + ".v");
    
    }

}
