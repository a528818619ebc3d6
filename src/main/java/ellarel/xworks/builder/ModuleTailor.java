/*
 * Fills a module's template files with parameter values. The constructor selects the module in
 * FileNameManager and opens the formal parameter (.fom) file; readform then builds a
 * ModuleTailorElementList from that file or, for Sim-based modules, from the Sim's parameters;
 * property lists are applied through convertPropListsToMTElements; and the getExpanded methods
 * stream a template through the list's substitution line by line. The list is null until readform
 * runs, so readform must come before any other list-backed call. Template paths are resolved
 * through the module the constructor set in FileNameManager.
 */
package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import ellarel.sim.base.Sim;
import ellarel.util.Assert;
import ellarel.util.MessageManager;
import ellarel.xworks.taxonomy.TaxonomyModule;

public class ModuleTailor {

    /**
     * Comment marker put at the start of each expanded file's header line and used to tell a
     * commented '$' from an unsubstituted one; "--" unless setCommentChars changes it.
     */
    String commentChars;
    private ModuleTailorElementList el;
    private BufferedReader is_act;
    private BufferedReader is_fom;
    private String st_vhd;
    private boolean printout;

    /**
     * A missing .fom file is tolerated only when the module's ELABORATOR property is "Sim" (any
     * case) or its "elaborator" property is exactly "NullElaborator"; is_fom is then null and
     * readform takes the matching fallback.
     */
    public ModuleTailor(TaxonomyModule taxonomymodule)
            throws FileNotFoundException {
        commentChars = "--";
        FileNameManager.setModule(taxonomymodule);
        try {
            String fomFile = FileNameManager.getSuffixInModulePathSubDir("vht", ".fom");
            is_fom = new BufferedReader(new FileReader(fomFile));
        } catch(FileNotFoundException filenotfoundexception) {
            // Sim-based and null-elaborator modules have no formal parameter file
            if(taxonomymodule.getProperty(TaxonomyModule.ELABORATOR).equalsIgnoreCase("Sim") || "NullElaborator".equals(taxonomymodule.getProperties().getProperty("elaborator"))) {
                is_fom = null;
            } else {
                MessageManager.errorMsg((new StringBuffer("Opening formal parameter file  COREGen installation is corrupt ")).append(filenotfoundexception).toString());
                throw filenotfoundexception;
            }
        }
    }

    /**
     * Returns 0 on success and 1 on failure, and each call replaces the element list. With no .fom
     * and a Sim elaborator the parameters come from the loaded Sim; with no .fom otherwise the
     * list stays empty and 0 is returned. The .fom reader is closed after the first read, so a
     * second call on the same instance reads from a closed reader and returns 1.
     */
    public int readform() {
        el = new ModuleTailorElementList();
        if(is_fom != null) {
            boolean readOk = el.readtemplate(is_fom);
            try {
                is_fom.close();
            } catch(IOException ioexception) {
                MessageManager.errorMsg((new StringBuffer("Closing formal parameters file ")).append(ioexception).toString());
            }
            if(!readOk)
                return 1;
        } else
        if(FileNameManager.getModule().getProperty(TaxonomyModule.ELABORATOR).equalsIgnoreCase("Sim")) {
            Sim sim = null;
            try {
                sim = CGSim.loadSim(FileNameManager.getModule());
            } catch(Exception exception) {
                return 1;
            }
            if(sim == null)
                return 1;
            if(!el.getParmsFromSim(sim))
                return 1;
        }
        return 0;
    }

    /**
     * Returns the lines of the module's .tne file, or null when the file is missing or empty,
     * since the vector is created only on the first line read. A read error stops reading and
     * returns the lines gathered so far.
     */
    public Vector readNullElaboratorText() {
        Vector vector = null;
        BufferedReader bufferedreader = null;
        try {
            String tneFile = FileNameManager.getSuffixInModulePathSubDir("vht", ".tne");
            bufferedreader = new BufferedReader(new FileReader(tneFile));
        } catch(FileNotFoundException filenotfoundexception) {
            bufferedreader = null;
        }
        if(bufferedreader != null) {
            try {
                String line;
                while((line = bufferedreader.readLine()) != null)  {
                    if(vector == null)
                        vector = new Vector();
                    vector.addElement(line);
                }
            } catch(Exception exception) { }
            try {
                bufferedreader.close();
            } catch(IOException ioexception) {
                MessageManager.errorMsg((new StringBuffer("Closing Null Elaborator text file ")).append(ioexception).toString());
            }
        }
        return vector;
    }

    public String addval(String name, String value) {
        return el.addval(name, value);
    }

    public int getnumparams() {
        return el.getnumelements();
    }

    public void startiter() {
        el.startiter();
    }

    public void nextiter() {
        el.nextiter();
    }

    public String getname() {
        return el.getname();
    }

    public String getval() {
        return el.getval();
    }

    public Vector getExpandedVHTFile() {
        return getExpandedFile(FileNameManager.getSuffixInModulePathSubDir("vht", ".vht"), null);
    }

    public Vector getExpandedBehavioralVHDLFile() {
        return getExpandedFile(FileNameManager.getSuffixInModulePathSubDir("simvhdl", ".vhd"), null);
    }

    public Vector getExpandedBehavioralVerilogFile(Vector allowedNames) {
        return getExpandedFile(FileNameManager.getSuffixInModulePathSubDir("simverilog", ".v"), allowedNames);
    }

    /**
     * Returns null only if the file cannot be opened; otherwise the first element is a header
     * comment and each later element is one expanded template line, kept even when an
     * unsubstituted '$' is reported. A read exception is logged and the lines collected so far are
     * returned.
     */
    public Vector getExpandedFile(String fileName, Vector allowedNames) {
        BufferedReader bufferedreader = null;
        Vector vector1 = new Vector();
        vector1.addElement((new StringBuffer(String.valueOf(commentChars))).append(" output of CoreGen module generator").toString());
        try {
            bufferedreader = new BufferedReader(new FileReader(fileName));
        } catch(FileNotFoundException filenotfoundexception) {
            MessageManager.errorMsg((new StringBuffer("Could not find file ")).append(fileName).append(" ").append(filenotfoundexception).toString());
            return null;
        }
        try {
            String line;
            while((line = bufferedreader.readLine()) != null)  {
                String expanded = el.modifystr(line);
                int dollarPos = -1;
                // A '$' left outside a comment means a parameter was not substituted
                if((dollarPos = expanded.indexOf('$')) != -1) {
                    int commentPos = expanded.indexOf(commentChars);
                    // Only a '$' before the first comment marker counts: with "--", "x <= a; --
                    // $OLD" passes while "x <= $N;" is checked.
                    if(commentPos == -1 || commentPos > dollarPos) {
                        boolean flag = false;
                        // allowedNames lists accepted prefixes, and every '$' before the comment
                        // must start one of them. Example with allowedNames ["$time"]: "#5 $time;"
                        // passes, while "$time $N" stops at "$N" and is reported. Without a list,
                        // flag stays false and any such '$' is reported.
                        if(allowedNames != null) {
                            String rest = expanded;
                            if(commentPos != -1)
                                rest = rest.substring(0, commentPos);
                            for(; dollarPos != -1; dollarPos = rest.indexOf('$')) {
                                flag = false;
                                for(int k = 0; k < allowedNames.size(); k++)
                                    if(rest.substring(dollarPos).startsWith((String)allowedNames.elementAt(k))) {
                                        flag = true;
                                        break;
                                    }

                                if(!flag)
                                    break;
                                // Cutting rest just past the checked '$' lets the next indexOf
                                // find the following one.
                                rest = rest.substring(dollarPos + 1);
                            }

                        }
                        if(!flag)
                            MessageManager.errorMsg((new StringBuffer("File expansion failed for ")).append(fileName).append(" at <").append(expanded).append(">").toString());
                    }
                }
                vector1.addElement(expanded);
            }
        } catch(Exception exception) {
            MessageManager.errorMsg((new StringBuffer("Exception In templatize ")).append(exception).toString());
        }
        try {
            bufferedreader.close();
        } catch(IOException ioexception) {
            MessageManager.errorMsg((new StringBuffer("Closing a template file ")).append(ioexception).toString());
        }
        return vector1;
    }

    /**
     * Feeds each property to addval; a returned message, such as for an out-of-range value, is
     * logged as a warning, and that element keeps its previous value.
     */
    private void addPropsToList(Properties properties) {
        Enumeration enumeration = properties.propertyNames();
        while(enumeration.hasMoreElements()) {
            String name = (String)enumeration.nextElement();
            String value = properties.getProperty(name);
            Assert.notNull(value);
            String warning = addval(name, value);
            if(warning != null)
                MessageManager.warningMsg(warning);
        }
    }

    /**
     * Globals are applied before locals, so for a name present in both the local value is the one
     * kept; verifyList then logs each element still unset.
     */
    public void convertPropListsToMTElements(Properties globalProps, Properties localProps) {
        addPropsToList(globalProps);
        addPropsToList(localProps);
        el.verifyList();
    }

    public void setCommentChars(String commentChars) {
        this.commentChars = commentChars;
    }
}
