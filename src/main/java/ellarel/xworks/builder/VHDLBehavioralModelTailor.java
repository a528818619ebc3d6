/*
 * Writes the core's tailored behavioral VHDL model to ProjectPath/<Component_Name>.vhd. generate
 * builds a ModuleTailor for the current module, reads its form, feeds it the global and local
 * property lists, expands the behavioral VHDL file and prints each expanded line.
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
 * For generating the tailored vhdl simulation model.
 * Coregen elaborator plugin.
 */
public class VHDLBehavioralModelTailor extends XworksPlugIn {
  String filePath;

  /**
   * Only logs an error; myProduct and filePath stay unset, so the constructor taking a path is the
   * one to use.
   */
  public VHDLBehavioralModelTailor() {
    MessageManager.errorMsg("Illegal invocation of VHDLBehavioralModuleTailor()");
  }

 
  public VHDLBehavioralModelTailor(String filePath) {
    myProduct = "VHDLSim";
    this.filePath = filePath;
    
  }

  public void generate()
      throws XworksGenerateException {
    ModuleTailor mt;
 
    TaxonomyModule module = ProductManager.getCurrentModule();
    Assert.notNull(module);
    try {
      //
      // Create a module tailor for the simulation model files.
      //
      mt = new ModuleTailor(module);
    }
    catch (FileNotFoundException exAME) {
      // A missing module file is reported only as a generate failure; the FileNotFoundException is
      // not passed on.
      throw new XworksGenerateException();
    }
    // Reading the form and converting the property lists must both happen before the expansion
    // below, which draws on them.
    mt.readform();
    mt.convertPropListsToMTElements(globals, locals);
    //
    // Tailor the behavioral VHDL Model
    //
    Vector vBVM = mt.getExpandedBehavioralVHDLFile();
    String outFile = getXworksProperty("ProjectPath") + File.separator + getGlobalProperty("Component_Name") + ".vhd";
    try {
      PrintWriter pwOutFile = new PrintWriter(new FileWriter(outFile));
      for(int i = 0, vBVMsize = vBVM.size(); i < vBVMsize; i++)
	pwOutFile.println(vBVM.elementAt(i));
      pwOutFile.close();
    }
    catch(IOException exIO) {
      // Write failures are only logged, so generate returns normally with a missing or partial
      // .vhd file.
      MessageManager.errorMsg("Writing tailored behavioral file " + outFile + " " + exIO);
    }       	

  }


  /**
   *  Add the name of the generated VHDL file to the list.
   *
   */
 

  public void getFilesToGenerate(String outlistName, Vector outlist)
  {
    String sp = File.separator;
    String projectPath = getXworksProperty("ProjectPath","null") + sp;
    outlist.addElement(projectPath + outlistName + ".vhd");
    
  }

}
