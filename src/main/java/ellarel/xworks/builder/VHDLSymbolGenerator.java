/*
 * Writes a VHDL component declaration and an example port map for the core to
 * ProjectPath/<Component_Name>.vhi. It reads the PortDef vector in portDimensions, which must be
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

public class VHDLSymbolGenerator extends SymbolGenerator
{
  public String canGenerate()
  {
    return("VHDLSym");
  }

  public boolean supportOS()
  {
    return(true);
  }

  public void generate()
      throws XworksGenerateException {
 
    Assert.notNull(portDimensions);
    String name = getGlobalProperty("Component_Name");
    //
    // Output the VHDL component declaration file.
    //
    FileWriter fw;
    String fileName = getXworksProperty("ProjectPath");
    fileName = fileName + File.separator + name + ".vhi";
    try {
      fw = new FileWriter(fileName);
    }
    catch (IOException exIO) {
      MessageManager.errorMsg("Opening entity declaration file " + fileName + " " + exIO);
      // A file that cannot be opened is logged and generate returns without throwing, so no .vhi
      // is produced.
      return;
    }
    PrintWriter out = new PrintWriter(fw);
    //
    // Write the component prefix.
    //
    out.println("component " + name + " port (");
    //
    // Write the interface signals.
    //
    for(int i = 0; i < portDimensions.size(); i++) {
      PortDef pDef = (PortDef) portDimensions.elementAt(i);
      Assert.notNull(pDef);
      out.print("\t" + pDef.getName() + ": ");
      String dir = null;
      if(pDef.direction.equals("I"))
	dir = "IN";
      else if(pDef.direction.equals("O"))
	dir = "OUT";
      else if(pDef.direction.equals("B"))
	dir = "INOUT";
      Assert.notNull(dir);
      out.print(dir);
      out.print(" std_logic");
      // A bus with upper 7 and lower 0 prints as "std_logic_VECTOR(7 downto 0)"; scalar ports stay
      // plain std_logic.
      if(pDef.isBus()) out.print("_VECTOR(" + pDef.getUpper()
				 + " downto " + pDef.getLower() + ")");
      // Semicolons go only between ports, so the last declaration is closed by the ");" that
      // follows, e.g. "\tB: IN std_logic);".
      if(portDimensions.size() > i + 1) out.println(";");
    }
    out.println(");");
    out.println("end component;\n\n");
    //
    // Write the component instantiation.
    //
    out.println("yourInstance : " + name + " port map (");
    for(int i = 0; i < portDimensions.size(); i++) {
      PortDef pDef = (PortDef) portDimensions.elementAt(i);
      out.print("\t" + pDef.getName() + " => " + pDef.getName());
      // Commas separate associations the same way, leaving the last one closed by the ");" on its
      // line.
      if(portDimensions.size() > i + 1) out.println(",");
    }
    out.println(");");
    out.close();
  }

  public void getFilesToGenerate(String outlistName, Vector outlist)
  {
    String sp = File.separator;
    String projectPath = getXworksProperty("ProjectPath","null") + sp;
    outlist.addElement(projectPath + outlistName + ".vhi");
  }
}
