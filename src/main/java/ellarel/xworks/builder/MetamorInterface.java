/*
 * Turns the current module's parameter values into a customized VHDL file, runs an external
 * elaborator executable on it through a generated parameter file, and then reads port names, bus
 * bounds and directions back from a .xsf file. generate drives the sequence: it requires
 * Component_Name, writes <ProjectPath>/<name>.vhd through ModuleTailor, builds <name>.par from the
 * installation's .arg file plus fixed options, runs the tool, and stores the parsed PortDef list
 * in portDimensions. Every file name is built from ProjectPath (default ".") and the component
 * name, so all steps must see the same pair. Whether the tool run succeeded is judged only by the
 * appearance of <name>.xnf.
 */
package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class MetamorInterface extends Elaborator {

    // Placeholder in the .arg file that is replaced by the Xworks installation path
    static String pathMatchString = new String("$XWORKS_PATH");

    public MetamorInterface() {
    }

    public String canGenerate() {
        return "ImpNetlist";
    }

    /**
     * Order matters: the .vhd written by createCustomizedVhdl is the input named in the .par file,
     * and the .xsf read by computePortSizes is opened only after the tool has run. A missing
     * Component_Name stops the sequence before any file is written.
     */
    public void generate()
            throws XworksGenerateException {
        String foundationPath = getXworksProperty("FoundationPath");
        String coreGenPath = getXworksProperty("CoreGenPath");
        String projectPath = getXworksProperty("ProjectPath", ".");
        String family = Xworks.getFamily();
        String componentName = getGlobalProperty("Component_Name");
        if(componentName == null) {
            MessageManager.errorMsg("Formal parameters file is missing the Component_Name parameter ");
            throw new XworksGenerateException();
        }
        createCustomizedVhdl();
        if(!doSynthesis(foundationPath, coreGenPath, projectPath, family, componentName))
            throw new XworksGenerateException();
        // portDimensions is an inherited field; it is replaced only after synthesis succeeded,
        // because every earlier failure throws first.
        portDimensions = computePortSizes(componentName);
    }

    /**
     * Reports each failure it detects by returning false rather than throwing, and generate turns
     * that into XworksGenerateException. Example with foundationPath "/f", projectPath ".", name
     * "fifo" and separator "/": the command is "/f/vhdl/xvhdl.exe @./fifo.par", and success
     * requires "./fifo.xnf" to exist afterwards.
     */
    public boolean doSynthesis(String foundationPath, String coreGenPath, String projectPath, String family, String componentName)
            throws XworksGenerateException {
        String separator = File.separator;
        String elaborator = (new StringBuffer(String.valueOf(foundationPath))).append(separator).append("vhdl").append(separator).append("xvhdl.exe").toString();
        FileNameManager.validateFileExistance(elaborator);
        String vhdFile = (new StringBuffer(String.valueOf(projectPath))).append(separator).append(componentName).append(".vhd").toString();
        String vhxFile = (new StringBuffer(String.valueOf(projectPath))).append(separator).append(componentName).append(".vhx").toString();
        String parFile = (new StringBuffer(String.valueOf(projectPath))).append(separator).append(componentName).append(".par").toString();
        // The command line carries only the .par path prefixed with "@"; every other setting goes
        // into that file.
        String command = (new StringBuffer(String.valueOf(elaborator))).append(" @").append(parFile).toString();
        try {
            createMetamorParametersFile(componentName, family, parFile, vhdFile);
        } catch(FileNotFoundException filenotfoundexception) {
            return false;
        } catch(IOException ioexception) {
            return false;
        }
        String xnfFile = (new StringBuffer(String.valueOf(projectPath))).append(separator).append(componentName).append(".xnf").toString();
        // A stale .xnf from an earlier run is removed first, because the check after the tool
        // exits treats the file's mere presence as success.
        File file = new File(xnfFile);
        if(file.exists())
            file.delete();
        Process process = null;
        try {
            MessageManager.debugMsg((new StringBuffer("Executing: ")).append(command).toString());
            process = Runtime.getRuntime().exec(command);
            // Both output pipes are drained on background threads before waitFor; a child that
            // fills an unread pipe can block, and waitFor would then never return.
            drainStream(process.getInputStream());
            drainStream(process.getErrorStream());
            process.waitFor();
        } catch(InterruptedException interruptedexception) {
            MessageManager.errorMsg((new StringBuffer("Could not start Foundation elaborator ")).append(elaborator).append(" ").append(interruptedexception).toString());
            return false;
        } catch(IOException ioexception1) {
            MessageManager.errorMsg((new StringBuffer("Could not start Foundation elaborator ")).append(elaborator).append(" ").append(ioexception1).toString());
            return false;
        }
        // The elaborator signals success by producing the .xnf file
        if(!(new File(xnfFile)).exists())
            return false;
        (new File(vhxFile)).delete();
        // On success the input .vhd is kept as .vhx; an older .vhx was deleted just before, since
        // File.renameTo can fail when the target already exists on some platforms.
        if(!(new File(vhdFile)).renameTo(new File(vhxFile))) {
            MessageManager.errorMsg((new StringBuffer("Failed to rename ")).append(vhdFile).toString());
            return false;
        }
        MessageManager.debugMsg((new StringBuffer("Deleting: ")).append(vhdFile).toString());
        if(!(new File(parFile)).delete()) {
            MessageManager.errorMsg((new StringBuffer("Failed to delete ")).append(parFile).toString());
        } else {
            MessageManager.debugMsg((new StringBuffer("Deleting: ")).append(parFile).toString());
        }
        return true;
    }

    /**
     * Reads and discards a stream on its own thread until end of stream or an I/O error, then
     * closes it; as a daemon thread it does not keep the JVM alive if the stream never ends.
     */
    private static void drainStream(final InputStream in) {
        Thread thread = new Thread() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    while(in.read(buf) != -1) ;
                } catch(IOException ioexception) {
                } finally {
                    try {
                        in.close();
                    } catch(IOException ioexception) {
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Writes the .par file as every line of the installation's .arg file with $XWORKS_PATH
     * replaced by the Xworks path, then one option line, then the .vhd path. Reader and writer are
     * closed in the finally block; I/O failures are logged and rethrown, and doSynthesis turns
     * them into false.
     */
    private void createMetamorParametersFile(String componentName, String family, String parFile, String vhdFile)
            throws FileNotFoundException, IOException {
        String projectPath = getXworksProperty("ProjectPath", ".");
        String separator = File.separator;
        String part = "4k";
        // The first two family values tested give "4ke", the third gives "virtex", and any other
        // value keeps "4k".
        if(family.equals("All_XC4000_Families") || family.equals("All_Spartan_Families"))
            part = "4ke";
        else
        if(family.equals("All_Virtex_Families"))
            part = "virtex";
        // Example with projectPath ".", name "fifo", separator "/" and part "4k": "-g ./fifo.log
        // -o ./fifo.xnf -p 4k -f xnf -q -x 1 -z 0". The -o path must equal the .xnf path
        // doSynthesis later checks for.
        String options = (new StringBuffer("-g ")).append(projectPath).append(separator).append(componentName).append(".log").append(" -o ").append(projectPath).append(separator).append(componentName).append(".xnf").append(" -p ").append(part).append(" -f xnf -q -x 1 -z 0").toString();
        // " -h" is appended unless MetamorInsertIOBs is exactly "true"; a missing property or
        // "TRUE" both add it.
        if(!getXworksProperty("MetamorInsertIOBs", "false").equals("true"))
            options = (new StringBuffer(String.valueOf(options))).append(" -h").toString();
        try {
            PrintWriter printwriter = new PrintWriter(new FileWriter(parFile));
            BufferedReader bufferedreader = null;
            try {
            String argsFilename = FileNameManager.getMetamorArgsFilename();
            try {
                bufferedreader = new BufferedReader(new FileReader(argsFilename));
            } catch(FileNotFoundException filenotfoundexception) {
                MessageManager.errorMsg((new StringBuffer("Can't open .arg file. ")).append(filenotfoundexception).append(" CoreGen installation is corrupt ").append("Call Ellarel support").toString());
                // FileNotFoundException is an IOException, so the outer handler below also logs it
                // before it propagates.
                throw filenotfoundexception;
            }
            String line;
            while((line = bufferedreader.readLine()) != null)  {
                int pos = line.indexOf(pathMatchString);
                // Only the first occurrence on a line is replaced, because indexOf is called once
                // per line.
                if(pos >= 0)
                    line = (new StringBuffer(String.valueOf(line.substring(0, pos)))).append(FileNameManager.getXworksPath()).append(line.substring(pos + pathMatchString.length())).toString();
                printwriter.println(line);
            }
            printwriter.println(options);
            printwriter.println(vhdFile);
            } finally {
                printwriter.close();
                if(bufferedreader != null)
                    bufferedreader.close();
            }
        } catch(IOException ioexception) {
            MessageManager.errorMsg((new StringBuffer("Could not write parameter file ")).append(parFile).append(" ").append(ioexception).toString());
            throw ioexception;
        }
    }

    /**
     * Builds PortDef entries from the .xsf file: each BUS line adds a bus with its two bounds, and
     * each PIN line either adds a scalar port with its direction or sets the direction of a bus
     * already added. A missing file or read error is logged and becomes XworksGenerateException; a
     * bus with unparsable bounds is logged and skipped.
     */
    private Vector computePortSizes(String componentName)
            throws XworksGenerateException {
        Vector vector = new Vector(20);
        String separator = File.separator;
        String xsfFile = (new StringBuffer(String.valueOf(new String(getXworksProperty("ProjectPath", "."))))).append(separator).append(componentName).append(".xsf").toString();
        BufferedReader bufferedreader = null;
        try {
            bufferedreader = new BufferedReader(new FileReader(xsfFile));
        } catch(FileNotFoundException filenotfoundexception) {
            MessageManager.errorMsg((new StringBuffer("Can't open .xsf file. ")).append(filenotfoundexception).append("Call Ellarel support").toString());
            throw new XworksGenerateException();
        }
        try {
            String line;
            while((line = bufferedreader.readLine()) != null)  {
                // Commas count as separators, so "BUS D 7, 0" and "BUS D 7 0" both yield the
                // tokens BUS, D, 7, 0.
                StringTokenizer stringtokenizer = new StringTokenizer(line, ", \t\n\r");
                if(stringtokenizer.hasMoreTokens()) {
                    String keyword = stringtokenizer.nextToken();
                    if(keyword.equals("BUS")) {
                        String busName = stringtokenizer.nextToken();
                        String firstBound = stringtokenizer.nextToken();
                        String lastBound = null;
                        // The last token on the line is the other bound
                        for(; stringtokenizer.hasMoreTokens(); lastBound = stringtokenizer.nextToken());
                        try {
                            // Example: "BUS DATA 7, 0" gives PortDef("DATA", 7, 0). With only one
                            // bound token, lastBound stays null and Integer.valueOf throws
                            // NumberFormatException, which lands in the handler below.
                            PortDef portdef = new PortDef(busName, Integer.valueOf(firstBound), Integer.valueOf(lastBound));
                            vector.addElement(portdef);
                        } catch(NumberFormatException numberformatexception) {
                            MessageManager.errorMsg((new StringBuffer("Illegal bounds found in ")).append(xsfFile).append(" [").append(firstBound).append(":").append(lastBound).append("] ").append(numberformatexception).toString());
                        }
                    }
                    if(keyword.equals("PIN")) {
                        String pinName = stringtokenizer.nextToken();
                        String direction = stringtokenizer.nextToken();
                        // A '<' marks a bus bit such as "DATA<3>", whose base name "DATA" is
                        // looked up among entries already in the vector; a pin read before its BUS
                        // line matches nothing and its direction is dropped.
                        int bracketPos = pinName.indexOf("<");
                        if(bracketPos == -1)
                            vector.addElement(new PortDef(pinName, direction));
                        else {
                            // Bus pin: set the direction on the matching bus
                            String baseName = pinName.substring(0, bracketPos);
                            for(int k = 0; k < vector.size(); k++) {
                                PortDef portdef1 = (PortDef)vector.elementAt(k);
                                if(portdef1.getName().equals(baseName)) {
                                    portdef1.setDirection(direction);
                                    vector.setElementAt(portdef1, k);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch(IOException ioexception) {
            MessageManager.errorMsg((new StringBuffer("reading ")).append(xsfFile).append(" ").append(ioexception).toString());
            throw new XworksGenerateException();
        } finally {
            try {
                bufferedreader.close();
            } catch(IOException ioexception1) {
            }
        }
        return vector;
    }

    /**
     * Expands the current module's .vht template with the global and local property values and
     * writes it to <ProjectPath>/<Component_Name>.vhd, using "unnamed" when the name is absent.
     * The ModuleTailor calls must run in this order: readform builds the element list that
     * convertPropListsToMTElements fills and getExpandedVHTFile substitutes.
     */
    private void createCustomizedVhdl()
            throws XworksGenerateException {
        String projectPath = getXworksProperty("ProjectPath", ".");
        Assert.notNull(projectPath);
        String separator = File.separator;
        MessageManager.debugMsg("Templatizing...");
        TaxonomyModule taxonomymodule = ProductManager.getCurrentModule();
        Assert.notNull(taxonomymodule);
        ModuleTailor moduletailor = null;
        try {
            moduletailor = new ModuleTailor(taxonomymodule);
        } catch(FileNotFoundException filenotfoundexception) {
            throw new XworksGenerateException();
        }
        moduletailor.readform();
        // globals and locals are inherited property sets; locals are applied second, so a local
        // value replaces a global one of the same name.
        moduletailor.convertPropListsToMTElements(globals, locals);
        String componentName = getGlobalProperty("Component_Name", "unnamed");
        Vector lines = moduletailor.getExpandedVHTFile();
        try {
            PrintWriter printwriter = new PrintWriter(new FileWriter((new StringBuffer(String.valueOf(projectPath))).append(separator).append(componentName).append(".vhd").toString()));
            int count = lines.size();
            for(int j = 0; j < count; j++)
                printwriter.println(lines.elementAt(j));

            printwriter.close();
        } catch(Exception exception) {
            MessageManager.errorMsg((new StringBuffer("Unable to save. ")).append(exception).toString());
            throw new XworksGenerateException();
        }
        MessageManager.debugMsg("done...");
    }
}
