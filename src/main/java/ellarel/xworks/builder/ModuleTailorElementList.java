/*
 * Holds a module's formal parameters as a singly linked list of ModuleTailorElement nodes and
 * substitutes their values into template text. readtemplate or getParmsFromSim fills the list,
 * addval sets values by display name, verifyList reports unset ones, and modifystr replaces each
 * element name in a line with its value. Elements are prepended, so the list and its iteration run
 * in reverse of the order they were read. A single cursor, moved by startiter and nextiter, is
 * shared by getname and getval.
 */
package ellarel.xworks.builder;

import java.io.BufferedReader;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.parameters.BooleanParam;
import ellarel.sim.parameters.ChoiceParam;
import ellarel.sim.parameters.IntParam;
import ellarel.sim.parameters.ParamParam;
import ellarel.sim.parameters.StringParam;
import ellarel.util.MessageManager;
import ellarel.xworks.gui.SimTailorApplet;

public class ModuleTailorElementList {

    private ModuleTailorElement head;
    private int length;
    /**
     * Iteration cursor; null before startiter and after the last element.
     */
    private ModuleTailorElement iter;

    public int getnumelements() {
        return length;
    }

    public void startiter() {
        iter = head;
    }

    public String getname() {
        if(iter == null || iter.displayname == null)
            return null;
        else
            return iter.displayname;
    }

    /**
     * Gives the current value as text for "string" and "int" elements, and null when the cursor is
     * past the end or the type is anything else.
     */
    public String getval() {
        if(iter != null)
            if(iter.elemtype.equals("string"))
                return iter.svalue;
            else if(iter.elemtype.equals("int"))
                return String.valueOf(iter.ivalue);
        return null;
    }

    public void nextiter() {
        if(iter != null)
            iter = iter.next;
    }

    public ModuleTailorElementList() {
        length = 0;
        head = null;
    }

    /**
     * Prepends, so reading A then B leaves the order B, A.
     */
    public void add_el(ModuleTailorElement moduletailorelement) {
        moduletailorelement.next = head;
        head = moduletailorelement;
        length++;
    }

    public void delete_el() {
        if(head != null) {
            head = head.next;
            length--;
        }
    }

    /**
     * Matches the first element whose display name equals name with underscores turned into
     * spaces, e.g. "Data_Width" matches "Data Width". Returns null on success or when no element
     * matches, otherwise a message; a rejected value leaves the element's value and valSet
     * unchanged.
     */
    public String addval(String name, String value) {
        ModuleTailorElement moduletailorelement = head;
        if(name == null || value == null)
            return "Null strings";
        for(; moduletailorelement != null; moduletailorelement = moduletailorelement.next)
            if(moduletailorelement.displayname.equals(name.replace('_', ' '))) {
                if(moduletailorelement.elemtype.equals("string")) {
                    moduletailorelement.svalue = value;
                    moduletailorelement.valSet = true;
                    return null;
                }
                if(moduletailorelement.elemtype.equals("int")) {
                    try {
                        // a boolean parameter's true and false are 1 and 0
                        int i = Integer.parseInt(value.equalsIgnoreCase("true") ? "1"
                            : value.equalsIgnoreCase("false") ? "0" : value);
                        // Example: with range 1..64, value "100" for "Data_Width" returns
                        // "Data_Width: Given value (100) is out of allowed range (1..64).".
                        // Elements without L or U bounds accept every int.
                        if(i < moduletailorelement.imin || i > moduletailorelement.imax)
                            return (new StringBuffer(String.valueOf(name))).append(": Given value (").append(i).append(") is out of allowed range (").append(moduletailorelement.imin).append("..").append(moduletailorelement.imax).append(").").toString();
                        else {
                            moduletailorelement.ivalue = i;
                            moduletailorelement.valSet = true;
                        }
                    } catch(Exception exception) {
                        // Non-numeric text other than "true"/"false" makes parseInt throw and ends
                        // up here.
                        return (new StringBuffer("In addval: ")).append(exception).toString();
                    }
                    return null;
                } else {
                    return (new StringBuffer("unknown type:name:val ")).append(moduletailorelement.elemtype).append(":").append(name).append(":").append(value).toString();
                }
            }

        return null;
    }

    /**
     * Returns false if any element never received a value through addval, logging each such
     * element's template name at debug level; defaults read from the .fom do not count as set.
     */
    public boolean verifyList() {
        boolean flag = true;
        for(ModuleTailorElement moduletailorelement = head; moduletailorelement != null; moduletailorelement = moduletailorelement.next)
            if(!moduletailorelement.valSet) {
                MessageManager.debugMsg((new StringBuffer("ModuleTailorElement ")).append(moduletailorelement.elemname).append(" not set.").toString());
                flag = false;
            }

        return flag;
    }

    // Replaces the pattern at pos and then every further occurrence
    private String replacest(String str, String pattern, String replacement, int pos) {
        try {
            String prefix = "";
            String suffix = "";
            if(pos > 0)
                prefix = str.substring(0, pos);
            else
                prefix = "";
            if(pos + pattern.length() >= str.length())
                suffix = "";
            else
                suffix = str.substring(pos + pattern.length(), str.length());
            str = (new StringBuffer(String.valueOf(prefix))).append(replacement).append(suffix).toString();
            // The search resumes after the inserted replacement, so text inside the replacement
            // is not searched again. Example: "a $W b $W" with "$W" replaced by "8" gives "a 8 b
            // $W", then "a 8 b 8".
            if((pos = str.indexOf(pattern, str.length() - suffix.length())) < 0)
                return str;
            else
                return replacest(str, pattern, replacement, pos);
        } catch(Exception exception) {
            MessageManager.debugMsg((new StringBuffer("In replacest ")).append(exception).toString());
        }
        // null is returned only after a caught exception, such as a pos outside the string.
        return null;
    }

    /**
     * Replaces every occurrence of each element name with its value, visiting elements from the
     * head. Names match as plain substrings, so when one name is a prefix of another, such as "$W"
     * and "$WIDTH", the element nearer the head, which is the one added later, is substituted
     * first. A null line returns null.
     */
    public String modifystr(String str) {
        if(str == null) {
            MessageManager.debugMsg("Null string");
            return null;
        }
        for(ModuleTailorElement moduletailorelement = head; moduletailorelement != null; moduletailorelement = moduletailorelement.next) {
            int i = str.indexOf(moduletailorelement.elemname, 0);
            if(i >= 0)
                if(moduletailorelement.elemtype.equals("string"))
                    str = replacest(str, moduletailorelement.elemname, moduletailorelement.svalue, i);
                else if(moduletailorelement.elemtype.equals("int"))
                    str = replacest(str, moduletailorelement.elemname, String.valueOf(moduletailorelement.ivalue), i);
        }

        return str;
    }

    /**
     * Parses one element per line; lines whose type is neither "string" nor "int" are skipped. A
     * blank or short line, a key without a value or a non-numeric number throws, which ends the
     * read with false while elements added before that stay in the list.
     */
    public boolean readtemplate(BufferedReader bufferedreader) {
        MessageManager.debugMsg("Reading formal params...");
        try {
            String line;
            while((line = bufferedreader.readLine()) != null)  {
                // Line format: <name> <display_name> <type> [<key> <value> ...]
                StringTokenizer stringtokenizer = new StringTokenizer(line);
                String name = stringtokenizer.nextToken();
                String displayName = stringtokenizer.nextToken().replace('_', ' ');
                String type = stringtokenizer.nextToken();
                if(type.equals("string")) {
                    ModuleTailorElement moduletailorelement = new ModuleTailorElement();
                    moduletailorelement.elemname = name;
                    moduletailorelement.displayname = displayName;
                    moduletailorelement.elemtype = "string";
                    // Only the first key on the line is examined, and only "D" gives a string
                    // default.
                    if(stringtokenizer.hasMoreTokens()) {
                        String key = stringtokenizer.nextToken();
                        if(key != null && key.equals("D"))
                            moduletailorelement.svalue = stringtokenizer.nextToken();
                    }
                    // The "Component name" element always starts as "unnamed", overriding any "D"
                    // default.
                    if(moduletailorelement.displayname.equals("Component name"))
                        moduletailorelement.svalue = "unnamed";
                    add_el(moduletailorelement);
                } else
                if(type.equals("int")) {
                    ModuleTailorElement moduletailorelement1 = new ModuleTailorElement();
                    moduletailorelement1.elemname = name;
                    moduletailorelement1.displayname = displayName;
                    moduletailorelement1.elemtype = "int";
                    boolean flag = false;
                    boolean flag1 = false;
                    // Remaining tokens are read as key/value pairs: D default, L lower bound, U
                    // upper bound. Example: "$WIDTH Data_Width int D 8 L 1 U 64" gives name
                    // "$WIDTH", display "Data Width", value 8 and range 1..64.
                    while(stringtokenizer.hasMoreTokens()) {
                        String key = stringtokenizer.nextToken();
                        String value = stringtokenizer.nextToken();
                        if(key.equals("D"))
                            moduletailorelement1.ivalue = Integer.parseInt(value);
                        else
                        if(key.equals("L")) {
                            flag = true;
                            moduletailorelement1.imin = Integer.parseInt(value);
                        } else
                        if(key.equals("U")) {
                            flag1 = true;
                            moduletailorelement1.imax = Integer.parseInt(value);
                        } else {
                            MessageManager.errorMsg((new StringBuffer("Unknown tokens in .fom file ")).append(key).append(" ").append(value).toString());
                        }
                    }

                    // Setting the bounds after add_el still affects the listed node, since it is
                    // the same object; an absent L or U leaves that side unbounded.
                    add_el(moduletailorelement1);
                    if(!flag)
                        moduletailorelement1.imin = Integer.MIN_VALUE;
                    if(!flag1)
                        moduletailorelement1.imax = Integer.MAX_VALUE;
                }
            }
        } catch(Exception exception) {
            MessageManager.errorMsg((new StringBuffer("Exception while reading .fom file ")).append(exception).toString());
            return false;
        }
        return true;
    }

    /**
     * Builds elements from the Sim's parameter list, so the Sim must be a ParametricSim. Each
     * name, after translateParamName, gives template name "$" plus the uppercased name and a
     * display name with underscores as spaces; string and choice parameters become "string"
     * elements, integer and boolean ones unbounded "int" elements whose "true"/"false" values
     * addval maps to 1 and 0. No default values are taken from the Sim.
     */
    public boolean getParmsFromSim(Sim sim) {
        MessageManager.debugMsg("Obtaining formal params from SIM...");
        Vector params = ((ParametricSim)sim).getParams();
        for(int i = 0; i < params.size(); i++) {
            ParamParam paramparam = (ParamParam)params.elementAt(i);
            String name = SimTailorApplet.translateParamName(paramparam.getDisplayName());
            if((paramparam instanceof StringParam) || (paramparam instanceof ChoiceParam)) {
                ModuleTailorElement moduletailorelement = new ModuleTailorElement();
                moduletailorelement.elemname = (new StringBuffer("$")).append(name.toUpperCase()).toString();
                moduletailorelement.displayname = name.replace('_', ' ');
                moduletailorelement.elemtype = "string";
                if(moduletailorelement.displayname.equals("Component name"))
                    moduletailorelement.svalue = "unnamed";
                add_el(moduletailorelement);
                continue;
            }
            if((paramparam instanceof IntParam) || (paramparam instanceof BooleanParam)) {
                ModuleTailorElement moduletailorelement1 = new ModuleTailorElement();
                moduletailorelement1.elemname = (new StringBuffer("$")).append(name.toUpperCase()).toString();
                moduletailorelement1.displayname = name.replace('_', ' ');
                moduletailorelement1.elemtype = "int";
                add_el(moduletailorelement1);
                moduletailorelement1.imin = Integer.MIN_VALUE;
                moduletailorelement1.imax = Integer.MAX_VALUE;
                continue;
            }
            // An unrecognised parameter type stops with false; elements already added remain in
            // the list.
            MessageManager.errorMsg("Unrecognized param type while reading SIM.");
            return false;
        }

        return true;
    }
}
