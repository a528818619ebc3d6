/*
 * Produces a schematic symbol and wiring files for a component by running an external link script
 * and then post-processing what it writes into the project directory. generate() parks the
 * component's .vhd as .swp and moves the .vhx into the .vhd name, runs the script through
 * invokeLinkScript, and then restores both names. invokeLinkScript polls vllink.log through
 * checkVllinkResults to decide when the script has finished and whether it succeeded. If a symbol
 * was produced, generate rewrites the symbol file, strips angle brackets from the .edn and .xnf
 * netlists and touches the sym and wir files. The fields symbolGenerated, wirGenerated and
 * isVirtex carry results between these methods, so generate reads them only after the script has
 * run.
 */
package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;

public class ViewlogicInterface extends SymbolGenerator
{
    /**
     * Set to true only by checkVllinkResults, when a log line contains both "Symbol " and "
     * generated"; generate runs its post-processing only when this is true.
     */
    boolean symbolGenerated = false;
    boolean wirGenerated = false;
    /**
     * Assigned in invokeLinkScript from the device family; when true, checkVllinkResults counts
     * the wiring files as produced without reading a count from the log.
     */
    boolean isVirtex  = false;
    static final String partType = "4013EPQ208";

    /**
     * Returns the fixed key "ViewSym" that identifies this generator.
     */
    public String canGenerate()
    {
	return "ViewSym";
    }

    
    public void generate() throws XworksGenerateException
    {
	String coregenhome = getXworksProperty("CoreGenPath");
	String projectPathString =  getXworksProperty("ProjectPath");
	String tsl = getXworksProperty("TargetSymbolLibrary");
	String componentnameString = getGlobalProperty("Component_Name");
	String sep = File.separator;
	
	// All four properties are required before any file is renamed, so a missing one stops the run
	// with the project files untouched.
	Assert.notNull(coregenhome); 
	Assert.notNull(projectPathString); 
	Assert.notNull(tsl);
	Assert.notNull(componentnameString);
	
	
      String fn_vhd = new StringBuffer(String.valueOf(projectPathString)).append(
                File.separator).append(componentnameString).append(".vhd").toString();
      String fn_vhx = new StringBuffer(String.valueOf(projectPathString)).append(
                File.separator).append(componentnameString).append(".vhx").toString();
      String fn_swp = new StringBuffer(String.valueOf(projectPathString)).append(
                File.separator).append(componentnameString).append(".swp").toString();

      File f = new File(fn_vhd);
      File f2 = new File(fn_vhx);
      File f_swp = new File(fn_swp);

      // rename our original vhd to a swp file
      f.renameTo(new File(fn_swp));
      // Each renameTo result is ignored, so a missing .vhd or .vhx does not stop the run.
      f2.renameTo(new File(fn_vhd));

      // Failures are recorded here rather than thrown at once, so the restoring renames below
      // always run before generate reports an error.
      boolean errorFlag = false;

      // do the real work
      try 
      {
	  invokeLinkScript(componentnameString, projectPathString, tsl);
      } 
      catch(Exception e) 
      {
	  errorFlag = true;
      }

      // if our symbol was generated, try and clean up the results
      if (symbolGenerated)
      {
	  try
	  {
	      // The order matters: cleanUpSymbolFile throws when sym/<name>.1 is missing, and that
	      // exception skips the netlist passes and both touches.
	      cleanUpSymbolFile(projectPathString, componentnameString);
	      removeBracketsFromEdn(projectPathString, componentnameString);
	      removeBraquetsFromAndAddPartToXNF(projectPathString, componentnameString);
 	      // Each touch updates the modification time of an output file that was just produced or
 	      // rewritten.
 	      touch(projectPathString + sep + "sym" + sep + componentnameString + ".1");
              touch(projectPathString + sep + "wir" + sep + componentnameString + ".1");
	  } 
	  catch(Exception e) 
	  {
	      errorFlag = true;
	  }
      }
      
      // restore the original vhd/vhx files
      f = new File(fn_vhd);
      f_swp = new File(fn_swp);

      // Reverses the earlier swap: the file now named .vhd goes back to .vhx, then the parked .swp
      // becomes .vhd again.
      f.renameTo(new File(fn_vhx));
      f_swp.renameTo(new File(fn_vhd));

      if (errorFlag)
	  throw new XworksGenerateException();
    }


    /**
     * Reads the byte at offset 1 and writes it back, so the contents stay the same while the
     * file's modification time changes. Every exception is swallowed. A file shorter than two
     * bytes makes readByte fail, and mode "rw" creates an empty file if none exists.
     */
    private static void touch(String filename)
    {
        try {
            // rewrite the second byte in place to update the file's modification time
            RandomAccessFile rf = new RandomAccessFile(filename, "rw");
            rf.seek(1);
            byte b = rf.readByte();
            rf.seek(1);
            rf.writeByte(b);
            rf.close();
        } catch (Exception e) {}
    }

    /**
     * Copies <name>.xnf line by line into <name>.xvf with every '<' and '>' removed, then deletes
     * the .xnf and renames the copy into its place. A missing .xnf returns quietly, but a .xvf
     * that cannot be opened is logged and thrown.
     */
    private static void removeBraquetsFromAndAddPartToXNF(String path, String filenameNoExtension) throws XworksGenerateException
    {
	    String sep = File.separator;
	    BufferedReader in;
	    String xnffilename = new StringBuffer(String.valueOf(path)).append(sep). 
		    append(filenameNoExtension).append(".xnf").toString();

	    try 
              { 
		      in = new BufferedReader(new FileReader(xnffilename));
              }
	    catch (FileNotFoundException e)
              {  // no xnf file ... nothing to do.
		      return;
	      }

	    PrintWriter pw;
	    String str;
	    String vvfilename = new StringBuffer(String.valueOf(path)).append(sep). 
		    append(filenameNoExtension).append(".xvf").toString();
	    boolean didWrite;

	    try
                {   
		    pw = new PrintWriter(new FileWriter(vvfilename));
		    didWrite = true;
                }
	    catch (IOException err)
                {
		    MessageManager.errorMsg("Could not write .xvf file " + vvfilename + " " +
			    err);
                    throw new XworksGenerateException();
                }
        try 
                {
            while ((str = in.readLine()) != null)
            {
                // Turning every '<' into '>' lets one search loop remove both characters. For
                // example, "D<3>" becomes "D>3>" and then "D3".
                String str2 = str.replace('<','>');
                int posLast = 0;
                while (true)
                {
                    int pos = str2.indexOf('>', posLast);
                    if ( pos != -1)
                    {
                        String tmp = str2.substring(0, pos);
                        tmp += str2.substring(pos+1);
                        str2 = tmp;
                        // After a removal the next character moves into index pos, so the search
                        // resumes there instead of at pos+1.
                        posLast = pos;
                    }
                    else
                    {
                        break;
                    }
                }
                pw.println(str2);
		if (str2.length() > 5)  
		    if (didWrite == false) 
			if (str2.substring(0,5).equals("PROG,")) 
			{
			    didWrite = true;
			    pw.println("PART, 4013EPQ208");
			}
            }
        }
        catch (IOException err)
                {
            // A read error is only logged, and the lines written so far still replace the .xnf
            // below.
            MessageManager.errorMsg("While reading " + xnffilename +" " + err);
                } 
        
	try 
                 {
            in.close();
        }
        catch (IOException err)
                {
            MessageManager.errorMsg("While closing " + xnffilename + " " + err);
            } 
        pw.close();
	
	File f = new File(xnffilename);
	File tmpf = new File(vvfilename);
	// The original is deleted before the rename. If the delete fails, the .xvf is left beside it
	// and the .xnf is not replaced.
	if (f.exists() && !f.delete())
                 { 
	    MessageManager.errorMsg("couldn't modify xnf file " + xnffilename + ".");
        } 
	else
                {
	    if (!tmpf.renameTo(f))
                {
                MessageManager.errorMsg("couldn't rename xvf file " + vvfilename + ".");
                }
        }
    }

    /**
     * Applies the same bracket stripping to <name>.edn through a temporary <name>.evn. Unlike the
     * .xnf pass, it keeps the original as <name>.edn.sav before renaming the stripped copy into
     * place. A missing .edn means there is nothing to do.
     */
    private static void removeBracketsFromEdn(String path, String filenameNoExtension) throws XworksGenerateException
    {
       String sep = File.separator;
       BufferedReader in;
       String xnf_name = new StringBuffer(String.valueOf(path)).append(sep).append(
                                 filenameNoExtension).append(".edn").toString();
      
       try {
           in = new BufferedReader(new FileReader(xnf_name));
       }
       catch (FileNotFoundException e) {
           // no edn file .. nothing to do
           return;
       }

       PrintWriter pw;
       String str;
       String nxnf_name = new StringBuffer(String.valueOf(path)).append(sep).append(
               filenameNoExtension).append(".evn").toString();
       
       try {    
           pw = new PrintWriter( 
                 new FileWriter(nxnf_name));
       }
       catch( IOException e)
       {
           MessageManager.errorMsg("Could not write .evn file " + nxnf_name + " " + e);
           throw new XworksGenerateException();
       }         
       
       try {
           while ((str = in.readLine()) != null)
           {
             String str2 = str.replace('<','>');
             int posLast = 0;
             while (true)
             {
                 int pos = str2.indexOf('>', posLast);
                 if ( pos != -1)
                 {
                     String tmp = str2.substring(0, pos);
                     tmp += str2.substring(pos+1);
                     str2 = tmp;
                     posLast = pos;
                 }
                 else
                 {
                     break;
                 }
             }
             pw.println(str2);
           }
       }
       catch (IOException e)
       {
           MessageManager.errorMsg("While reading " + xnf_name +" " + e);
       } 
       
       try  {
           in.close();
       }
       catch (IOException e ) {
           MessageManager.errorMsg("While closing " + xnf_name + " " + e);
       } 
       pw.close();
       
       File f = new File(xnf_name);
       File tmpf = new File(nxnf_name);
       File oldfile = new File(xnf_name+".sav");
       if (f.exists() && !f.renameTo(oldfile))
       {
           MessageManager.errorMsg("couldn't rename edn file to " + oldfile.getName());
       }
       else
       {
           if (!tmpf.renameTo(f))
               MessageManager.errorMsg("couldn't rename evn file " + nxnf_name + ".");
       }
    }

    /**
     * Rewrites sym/<name>.1 into sym/<name>.md1, changing LEVEL=VHDL to LEVEL=ELLAREL. A missing
     * symbol file is an error because generate calls this only after the log reported a symbol.
     */
    private static void cleanUpSymbolFile(String path, String filenameNoExtension) throws XworksGenerateException
    {
        String sep = File.separator;
        BufferedReader in;
        String sym_name =  new StringBuffer(String.valueOf(path)).append(sep).append("sym").append(
                    sep).append(filenameNoExtension).append(".1").toString();
        
        try {
            in = new BufferedReader(new FileReader(sym_name));
        }     
        catch (FileNotFoundException e) {
           MessageManager.errorMsg("Could not read symbol file " + sym_name); 
           throw new XworksGenerateException();   
        }
        PrintWriter pw;
        String str;
        String nsym_name = new StringBuffer(String.valueOf(path)).append(sep).append(
                        "sym").append(sep).append(filenameNoExtension).append(".md1").toString();
        boolean change = false;
        
        
        try {
            pw = new PrintWriter(new FileWriter(nsym_name));
        }
        catch (IOException e)
            {      
                MessageManager.errorMsg("Could not write symbol file " + nsym_name + " " + e);
                throw new XworksGenerateException();
            }
        
        try {
            while ((str = in.readLine()) != null)
            {
                // Only the first occurrence on each line is replaced. For example, "X LEVEL=VHDL
                // Y" becomes "X LEVEL=ELLAREL Y".
                int pos = str.indexOf("LEVEL=VHDL");
                if (pos != -1)
                {
                    change = true;
                    String tmp = str.substring(0,pos); 
                    tmp += "LEVEL=ELLAREL";
                    tmp += str.substring(pos+"LEVEL=VHDL".length());
                    str = tmp;
                }
                pw.println(str); 
            }
        }
        catch (IOException e)   
        {           
            MessageManager.errorMsg("While reading " + sym_name +" " + e);
        } 
        try {
            in.close();
        }
        catch (IOException e) {
            MessageManager.errorMsg("While closing " + sym_name + " " +  e);
        } 
        pw.close();
        
        File f = new File(sym_name);
        File tmpf = new File(nsym_name);
        // The symbol file is replaced only when at least one line changed; otherwise the copy is
        // discarded and the file keeps its time stamp.
        if (change == true)
        {
            f.delete();
            tmpf.renameTo(f);
            MessageManager.debugMsg("Viewlogic symbol was modified");
        }
        else
            tmpf.delete();
    }
    
    private static void validateSubordinateFiles() 
    {
    }

    /**
     * Builds the platform-specific command for the link script, runs it and waits for the process
     * to exit. It then polls the log until the script reports completion and returns true only
     * when both a symbol and wiring files were reported. It throws on a launch failure, on an
     * incomplete result, or after the polling limit.
     */
    private boolean invokeLinkScript(String projectname, 
                                     String path, 
                                     String tsl)
      throws XworksGenerateException
    {
	String sep = File.separator;
	String coreGenPath = getXworksProperty("CoreGenPath");     
	String fam = Xworks.getFamily();
	String execName;
	// In debug mode the script named vllinkd is run instead of vllink.
	if (Xworks.getDebug())
		execName = "vllinkd";
	else 
		execName = "vllink";
	String execNameWithPath;
	String currentDrive = "";

	if (Xworks.isUnix) {
	    execNameWithPath = (new StringBuffer(String.valueOf(coreGenPath)).append(sep)
		    .append("bin").append(sep).append("unix").append(sep)
		    .append(execName)).toString();
	    execName = execNameWithPath;
	}
	else {
	    // On Windows the .bat script is not run directly; it is passed, together with the log file
	    // path, to xstart.exe in the same bin/win directory.
	    execNameWithPath = (new StringBuffer(String.valueOf(coreGenPath)).append(sep)
		    .append("bin").append(sep).append("win").append(sep)
		    .append(execName).append(".bat")).toString();
	    String binPath = (new StringBuffer(String.valueOf(coreGenPath)).append(sep)
		    .append("bin").append(sep).append("win").append(sep)
		    .append("xstart.exe")).toString();
	    String logFile = (new StringBuffer(String.valueOf(path)).append(sep).append("vllink.log")).toString();
	    // The drive argument defaults to "c". A path such as "D:\proj" gives "D:" instead. The
	    // check reads path.charAt(1), so the path must be at least two characters long.
	    currentDrive = "c";
	    if (path.charAt(1) == ':')
		currentDrive = (new StringBuffer().append(path.charAt(0)).append(":")).toString();
	    execName = binPath + " " +  logFile + " " + execNameWithPath;
	}

	// The script path is checked by FileNameManager.validateFileExistance before anything is run.
	FileNameManager.validateFileExistance(execNameWithPath);

	// Any family other than the Spartan and Virtex groups uses the default symbol format "4000e".
	String symFormat = "4000e";
	isVirtex = false;

	if (fam.equals("All_Spartan_Families")) {
	    symFormat = "spartan";
	}
	else if (fam.equals("All_Virtex_Families")) {
	    symFormat = "virtex";
	    isVirtex = true;
	}

	try {

	    // The arguments are separated by spaces in a fixed order. For example, name "adder", path
	    // "/p", library "lib" and the Spartan family on Unix give " adder /p lib spartan " with an
	    // empty drive.
	    String argList = " " + projectname + " " + path + " " + tsl + " "
		+ symFormat + " " + currentDrive;

	    MessageManager.debugMsg("Executing : " + execName + argList);
	    Process vllink = Runtime.getRuntime().exec(execName + argList);
	    vllink.waitFor();
	}
	catch (InterruptedException e) {
	    MessageManager.errorMsg("ViewlogicInterface" +
	    " Exiting due to InterruptedException:" + e);
	    throw new XworksGenerateException();
	}
	catch (IOException e) {
	    MessageManager.errorMsg("ViewlogicInterface" +
	    " Exiting due to IOException:" + e);
	    throw new XworksGenerateException();
	}

	Thread t = new SleepThread("SleepThread");

	// poll the vllink log until it reports completion
	for (int i = 1000; i > 0; i--)
	{
	try {
	    // Each pass waits about one second before reading the log, so 1000 passes bound the wait
	    // to roughly a thousand seconds or more.
	    Thread.sleep(1000);
	    t.join(1000);
	} catch( InterruptedException e ) {  }

	    // A true result means the log reached "vllink done". From then on the outcome is final: it
	    // either returns success or throws.
	    if ( checkVllinkResults(path) )
	    {
		 if (symbolGenerated && wirGenerated)
		 {
		     // warn user that virtex wir files are not supported
		     if (isVirtex)  
			 MessageManager.warningMsg("Viewlogic WIR file generation for direct behavioral simulation of Virtex cores is currently not supported.  Only a symbol has been generated for this module.");
		     return true;
		 }
		else
		{
		    throw new XworksGenerateException();
		}
	    }
	}
	// Reached only when the log never reported completion within the polling limit.
	throw new XworksGenerateException();

    }

   
    /**
     * Scans vllink.log and sets symbolGenerated and wirGenerated from what it reports. Returns
     * true only once a line containing "vllink done" is read. A missing log, an unfinished log or
     * a read error gives false so the caller keeps polling.
     */
    private boolean checkVllinkResults(String path)
      {
	  BufferedReader in = null;
	  String vllinkLog = new StringBuffer(String.valueOf(path)).append(File.separator).append("vllink.log").toString();
	  String str;

	  try { in = new BufferedReader(new FileReader(vllinkLog)); }
      	  catch (FileNotFoundException e) { return false; }

	  // For Virtex, the wiring files count as produced regardless of the log.
	  if (isVirtex)
	     wirGenerated = true;
        
	  try {
	      while ((str = in.readLine()) != null)
	      {
		  if ((str.indexOf("Symbol ") != -1) && 
		      (str.indexOf(" generated") != -1))
		      symbolGenerated = true;
		  if (str.indexOf("Wir Files created:") != -1) {
		      // The count is the text after the first colon on the line. For example, "Wir Files
		      // created: 3" gives "3", and 3 > 0 sets wirGenerated. Non-numeric text is ignored
		      // and leaves the flag unchanged.
		      int colonIndex = str.indexOf(":");
		      int numberBegin = ++colonIndex;
		      String number;
		      number = str.substring(numberBegin).trim();
		      int num=0;
		      try {
			  num = Integer.parseInt(number);
			  if (num > 0)
			      wirGenerated = true;
		      }
		      catch (Exception nfe) {
		      }
		  }
		  if (str.indexOf("vllink done") != -1)
		  {
		      // On completion, at most one error is logged, and a missing symbol takes precedence
		      // over missing wiring files. It still returns true so the caller can decide.
		      if (! symbolGenerated) 
			  MessageManager.errorMsg("Viewlogic symbol generation failed.  Check vllink.log for errors.");
		      else if (! wirGenerated) 
			  MessageManager.errorMsg("Viewlog wir file "
						 + " generation failed.  Check vllink.log for errors.");
		      return true;
		  }
	      }
	      return false;
	  } 
	  catch (Exception e) 
	  {
	      return false;
	  } 
	  finally
	  {
	      // Here in is never null, because a missing log already returned before the try.
	      try { in.close(); } catch (IOException e) { }
	  }
     }

    /**
    * This function gets all the files that must be generated
    * for this component.
    * @param name Name of the component to be generated.
    * @param out An existing Vector to which is added the list
    *                   of output files.
    */
    public void getFilesToGenerate(String name, Vector out)
    {
       // Get the names of output files for this component
       String sep = File.separator;
       // When ProjectPath is unset, the literal text "null" becomes the directory prefix.
       String path =  getXworksProperty("ProjectPath", "null") + sep;
       // The sym and wir outputs are listed under both upper-case and lower-case directory names.
       // generate writes and touches only the lower-case paths.
       out.addElement(path + "SYM" + sep + name + ".1");
       out.addElement(path + "WIR" + sep + name + ".1");
       out.addElement(path + "sym" + sep + name + ".1");
       out.addElement(path + "wir" + sep + name + ".1");
    }

}
