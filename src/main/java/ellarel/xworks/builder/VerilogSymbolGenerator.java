/*
 * Writes a Verilog module declaration and an example instantiation for the core to
 * ProjectPath/<Component_Name>.vei. It reads the PortDef vector in portDimensions, which must be
 * set through setPortDimensions before generate runs.
 */
package ellarel.xworks.builder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;

public class VerilogSymbolGenerator extends SymbolGenerator
{
    public String canGenerate()
    {
	return "VerilogSym";
    }

    public boolean supportOS()
    {
	return true;
    }
    
    public void generate()
	throws XworksGenerateException
    {
	
	Assert.notNull(portDimensions);
	String name = getGlobalProperty("Component_Name");
	//
	// Output the Verilog module declaration file.
	//
	FileWriter fw;
	String fileName = getXworksProperty("ProjectPath");
	fileName = fileName + File.separator + name + ".vei";
	try {
	    fw = new FileWriter(fileName);
	}
	catch (IOException exIO) {
	    MessageManager.errorMsg("Opening entity declaration file " + fileName + " " + exIO);
	    // A file that cannot be opened is logged and generate returns without throwing, so no .vei
	    // is produced.
	    return;
	}
	PrintWriter out = new PrintWriter(fw);
	//
	// Write the component prefix.
	//
	out.println("module " + name + " (");
	//
	// Write the interface port names.
	//
	for(int i = 0; i < portDimensions.size(); i++) {
	    PortDef pDef = (PortDef) portDimensions.elementAt(i);
	    Assert.notNull(pDef);
	    out.print("\t" + pDef.getName());
	    // Commas go only between names, so the last name is closed by the ");" that follows on its
	    // line.
	    if(portDimensions.size() > i + 1) out.println(",");
	}
	out.println(");\n");
	//
	// Write the interface directions and port sizes.
	//
	for(int i = 0; i < portDimensions.size(); i++) {
	    PortDef pDef = (PortDef) portDimensions.elementAt(i);
	    String dir = null;
	    if(pDef.direction.equals("I"))
		dir = "input";
	    else if(pDef.direction.equals("O"))
		dir = "output";
	    else if(pDef.direction.equals("B"))
		dir = "inout";
	    Assert.notNull(dir);
	    out.print(dir + " ");
	    // A bus with upper 7 and lower 0 is declared as "[7:0] name"; scalar ports get no range.
	    if(pDef.isBus()) out.print("[" + pDef.getUpper() + ":" + pDef.getLower() + "] ");
	    out.println(pDef.getName() + ";");
	}
	// Printed without a newline; the next println starts with two line breaks to separate the
	// example.
	out.print("endmodule");
	//
	// Write the component instantiation.
	//
	out.println("\n\n// The following is an example of an instantiation :");
	out.println("\n" + name + " YourInstanceName (");
	for(int i = 0; i < portDimensions.size(); i++) {
	    PortDef pDef = (PortDef) portDimensions.elementAt(i);
	    // Each port is connected by name to a signal of the same name, e.g. ".D(D)", with commas
	    // between entries only.
	    out.print("\t." + pDef.getName() + "(" + pDef.getName() + ")");
	    if(portDimensions.size() > i + 1) out.println(",");
	}
	out.println(");");
	out.close();
	
    }

    public void getFilesToGenerate(String outlistName, Vector outlist)
    {
	String sp = File.separator;
	String projectPath = getXworksProperty("ProjectPath","null") + sp;
	outlist.addElement(projectPath + outlistName + ".vei");
    }
}
