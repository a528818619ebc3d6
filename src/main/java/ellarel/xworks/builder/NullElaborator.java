package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.util.FileCopier;
import ellarel.util.MessageManager;

/**
 * This class "copies" a design file as if generating a design.  It can be set to replace the
 * angle bracket bus format with a different format.
 *
 * @see Elaborator
 */
public class NullElaborator extends Elaborator {

  /**
   * Relative file names in constructor order. Each one is read from the module path and written to
   * the project path under the same name.
   */
  Vector filePath = new Vector();

  public NullElaborator() {
    super();
  }

  /**
   * Defines the file(s) to be copied.
   *
   * @param myProduct name of product (file type)
   * @param fileList list of file(s) to copy
   */
  public NullElaborator(String myProduct, String fileList) {
    this.myProduct = myProduct;
    // Splits on whitespace only. An empty or blank list leaves no entries, so generate() copies
    // nothing.
    StringTokenizer tok = new StringTokenizer(fileList);
    String tmp = null;
    while (tok.hasMoreTokens()) {
      try {
        tmp = tok.nextToken();
      } catch (NoSuchElementException e) { }
      filePath.addElement(tmp);
    }
  }

  /**
   * Generates the output files defined by the constructor and sets the bus format (if it is an
   * ImpNetList).
   *
   * @exception ellarel.xworks.builder.XworksGenerateException if cannot get files
   */
  public void generate() throws XworksGenerateException {
    // Copies each listed name from the module directory to the project directory. For example,
    // "a.edn" goes from <module>/a.edn to <project>/a.edn.
    String projectPath = getXworksProperty("ProjectPath");
    String designPath = FileNameManager.getModulePath();

    for (int i=0; i<filePath.size(); i++) {
      String tmp = (String)filePath.elementAt(i);
      String sourcePath = designPath + File.separator + tmp;
      String targetPath = projectPath + File.separator + tmp;

      // Repeated on every pass; the value is always the current ModuleName global property.
      putGlobalProperty("Component_Name", getGlobalProperty("ModuleName"));
      // treat *.xnf and *.edn the same
      if (myProduct.equals("ImpNetlist") && (tmp.indexOf(".xnf") != -1 || tmp.indexOf(".edn") != -1)) {
        // A missing BusFormat property means the angle bracket format, which falls through to a
        // plain copy.
        String busFormat = getXworksProperty("BusFormat", "BusFormatAngleBracket");
        if (!busFormat.equals("BusFormatAngleBracket")) {
          replaceBrackets(projectPath, sourcePath, targetPath, busFormat);
          // Skips the plain copy below, which would otherwise overwrite the rewritten netlist with
          // the original.
          continue;
        }
      }

      // This for all Not netlist, or ALL other netlist formats.  remember must send all files!
      FileCopier f = new FileCopier();
      try {
        File sourceDesignFile = new File(sourcePath);
        File targetDesignFile = new File(targetPath);
       //Test for directory
        if (sourceDesignFile.isDirectory()) {
          f.copyDirectory(sourceDesignFile, targetDesignFile);
        } else {
          f.copyFile(sourceDesignFile, targetDesignFile);
        }
      } catch (IOException x) {
        MessageManager.errorMsg(new String("Could not copy design file. ") + x);
        // The first failure ends the loop. Files already copied stay, and later names are not
        // attempted.
        throw new XworksGenerateException();
      }
      catch (java.lang.SecurityException xx) {
        MessageManager.errorMsg(new String("Could not copy design file. ") + xx);
        throw new XworksGenerateException();
      }
    }
  }


  /**
   * Rewrites the netlist one line at a time with println, so line endings become the platform
   * separator. A missing source returns quietly without creating the target.
   */
  private void replaceBrackets(String projectPath, String sourcePath, String targetPath, String busFormat) throws XworksGenerateException {
    BufferedReader sourceFile = null;
    PrintWriter targetFile = null;

    try {
      sourceFile = new BufferedReader(new FileReader(sourcePath));
    } catch (FileNotFoundException e1) {
      return;
    }
    try {
      targetFile = new PrintWriter(new FileWriter(targetPath));
    } catch (IOException ex) {
      MessageManager.errorMsg(new String("Could not write netlist file ") + targetPath + ".");
      try {
        sourceFile.close();
      } catch (IOException ex2) { }
      throw new XworksGenerateException();
    }

    // Maps "D<3>" to "D[3]" for SquareBracket, "D(3)" for Paren and "D3" for NoBracket.
    boolean convertToNoBracket = busFormat.equals("BusFormatNoBracket");
    String myLine = "";
    char leftBracket = '<';
    char rightBracket = '>';
    if (busFormat.equals("BusFormatSquareBracket")) {
      leftBracket = '[';
      rightBracket = ']';
    }
    if (busFormat.equals("BusFormatParen")) {
      leftBracket = '(';
      rightBracket = ')';
    }
    try {
      while( (myLine = sourceFile.readLine()) != null) {
        String newLine = myLine;
        if (convertToNoBracket) {
          // Turning '<' into '>' first lets one removal loop delete both bracket kinds.
          newLine = newLine.replace('<', '>');
          int index = newLine.indexOf('>');
          while (index != -1) {
            newLine = newLine.substring(0, index) + newLine.substring(index+1);
            index = newLine.indexOf('>');
          }
        } else {
          newLine = newLine.replace('<', leftBracket);
          newLine = newLine.replace('>', rightBracket);
        }
        targetFile.println(newLine);
      }
    } catch (IOException e) {
      // A read error is reported and ends generation. Lines already written stay in the target,
      // and both files are closed first.
      MessageManager.errorMsg(new String("While reading ") + sourcePath + ".");
      try {
        sourceFile.close();
      } catch (IOException ex2) { }
      targetFile.close();
      throw new XworksGenerateException();
    }
    try {
      sourceFile.close();
    } catch (IOException ex1) {
      MessageManager.errorMsg(new String("While closing ") + sourcePath + ".");
    }
    targetFile.close();
  }

  /**
   * Fills "files" w/names of files that would be created.
   *
   * @param coreName display name of core
   * @param files buffer to fill
   */
  public void getFilesToGenerate(String coreName, Vector files) {
    // Lists the same target paths generate() writes to. Entries are appended to files, which is
    // not cleared first.
    String projectPath = getXworksProperty("ProjectPath");
    for (int i=0; i<filePath.size(); i++) {
      String tmp = (String)filePath.elementAt(i);
      files.addElement(projectPath + File.separator + tmp);
    }
  }
}
