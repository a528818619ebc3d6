/*
 * Provides the text sink and export settings shared by the netlist writers and dispatches exports
 * to them. After opening a file by name, print and println write through a FileWriter and flush
 * per call; with no file, or if opening failed, text goes to standard output. The doXNF, doVHDL,
 * doEDIF and doJava methods each create a writer bound to this object, which calls back into
 * print/println and the settings. Two boolean flags and the bus format are static, so they are
 * shared by every Output instance.
 */
package ellarel.sim.netlisters;

import java.io.FileWriter;
import java.util.StringTokenizer;

import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

public class Output {
public final static int XNF = 0;
public final static int UXNF = 1;
public final static int Java = 2;
public final static int VHDL = 3;
public final static int EDIF = 4;
public final static int UEDIF = 5;
/**
 * Holds the current export format constant; XNF by default.
 */
int outputFormat = XNF;
public final static int FAMILY_X4K = 0;
public final static int FAMILY_VIRTEX = 1;
int outputFamily = FAMILY_X4K;

protected static boolean obfuscateOut = false;
protected static boolean addNoclipPorts = false;

/**
 * Clears the per-export net and sim counters.
 */
public void resetOutputNums() {
    netNum = 0;
    simNum = 0;
}

/**
 * Unknown codes are rejected with an error message; UXNF collapses to XNF and UEDIF to EDIF; Java
 * (2) and VHDL (3) fall through to the unsupported branch and leave the format unchanged.
 */
public void setOutputFormat(int format) {
    if (format > Output.UEDIF || format < Output.XNF) {
        MessageManager.errorMsg("Unrecognized output format request passed to Output.setOutputFormat()");
    }
    else if (format == Output.XNF || format == Output.UXNF) {
        outputFormat = Output.XNF;
    }
    else if (format == Output.EDIF || format == Output.UEDIF) {
        outputFormat = Output.EDIF;
    }
    else {
        MessageManager.errorMsg("Unsupported output format request passed to Output.setOutputFormat(). Output format will not be changed.");
    }
}

public int getOutputFormat() {
    return outputFormat;
}

/**
 * Only the two family constants are accepted; any other value logs an error and keeps the current
 * family.
 */
public void setOutputFamily(int family) {
    if (family > Output.FAMILY_VIRTEX || family < Output.FAMILY_X4K) {
        MessageManager.errorMsg("Unrecognized output target architecture passed to Output.setOutputFamily()");
    }
    else if (family == Output.FAMILY_X4K) {
        outputFamily = Output.FAMILY_X4K;
    }
    else if (family == Output.FAMILY_VIRTEX) {
        outputFamily = Output.FAMILY_VIRTEX;
    }
    else {
        MessageManager.errorMsg("Unsupported target architecture request passed to Output.setOutputFamily(). Target device will not be changed.");
    }
}

public int getOutputFamily() {
    return outputFamily;
}

/**
 * Although an instance method, this sets a static flag, so the change applies to all Output
 * objects.
 */
public void setObfuscate(boolean obfuscate) {
    obfuscateOut = obfuscate;
}

public boolean getObfuscate() {
    return obfuscateOut;
}

public void setAddNoclipPorts (boolean addNoclip) {
    addNoclipPorts = addNoclip;
}

public boolean getAddNoclipPorts () {
    return addNoclipPorts;
}

int netNum=0;
int simNum=0;
String fileName=null;
FileWriter fw;
boolean needDRC=false;

public static int BUS_FORMAT_NONE = 0;
public static int BUS_FORMAT_ANGLE = 1;
public static int BUS_FORMAT_PAREN = 2;
public static int BUS_FORMAT_SQUARE = 3;
/**
 * Static and public-settable through setBusFormat, so every writer shares one bus naming style,
 * angle brackets by default.
 */
private static int busFormat = BUS_FORMAT_ANGLE;


public Output() {
}
public Output(String fileName) {
    this.fileName=fileName;
    openfile();
}

/**
 * Closes the file if the object is finalised while still open.
 */
protected void finalize() throws java.lang.Throwable { 
    closefiles();
}
	
/**
 * Closes any current file before opening the new one, so only one writer is held at a time.
 */
public void setOutput(String fileName) {
    closefiles();
    this.fileName=fileName;
    openfile();
}

public void doDRC(boolean b) {
    needDRC = b;
}

public static void setBusFormat (int format) {
    busFormat = format;
}

public static int getBusFormat () {
    return busFormat;
}

boolean isChip = false;
String partName = "4013EPQ240-3";
String callerName = "Coregen";
String callerVersion = "v1.1";        

public void setXNFChip(boolean b) {
    isChip = b;
}

public void setPartName(String pn) {
    partName = pn;
}

public void setCallerName(String name) {
    callerName = name;
}

public void setCallerVersion(String version){
    callerVersion = version;
}

/**
 * On failure the error is reported and fw stays null, which makes later prints fall back to
 * standard output.
 */
void openfile() {
    try {
	fw = new FileWriter(fileName);
    }
    catch (java.lang.Exception ex) {
	MessageManager.errorMsg(String.valueOf(ex));
    }
}

public void closefiles() {
    if (fw!=null) {
	try {
	    fw.close();
	    fw=null;
	}
	catch (java.lang.Exception ex) {
	    MessageManager.errorMsg(String.valueOf(ex));
	}	
    }
}

/**
 * Each write is flushed immediately, so output written before a later failure already reaches the
 * file.
 */
void print(char c) {
    if (fw!=null) {
	try {
	    fw.write( (int) c);
	    fw.flush();
	}
	catch (java.lang.Exception ex) {
	    MessageManager.errorMsg(String.valueOf(ex));
	}	
    }
    else {
	System.out.print(c);
    }
}

void print(String s) {
    if (fw!=null) {
	try {
	    fw.write(s, 0, s.length());
	    fw.flush();
	}
	catch (java.lang.Exception ex) {
	    MessageManager.errorMsg(String.valueOf(ex));
	}	
    }
    else {
	System.out.print(s);
    }
}

/**
 * The length passed is s.length()+1 so the appended newline is written too.
 */
void println(String s) {
    if (fw!=null) {
	try {
	    fw.write(s+"\n", 0, s.length()+1);
	    fw.flush();
	}
	catch (java.lang.Exception ex) {
	    MessageManager.errorMsg(String.valueOf(ex));
	}	
    }
    else {
	System.out.println(s);
    }
}

/**
 * Forces the format to XNF before writing, and always passes true for the writer's second
 * argument.
 */
public void doXNF(Sim s, boolean deactivatePortChecks) {
    outputFormat = Output.XNF;
    XnfOutput xOut = new XnfOutput(this);
    xOut.doOutput(s, true, deactivatePortChecks);
}

// port types: 0 = in, 1 = out, 3 = tristate
String portTypeString(int portType) {
    switch (portType) {
    case 0:
        return "I";
    case 1:
    case 3:
        return "O";
    default:
        return "U";
    }
}

/**
 * Returns the last dot-separated token, e.g. "a.b.Adder" gives "Adder"; a name with no tokens,
 * such as "" or "..", gives null.
 */
public String baseName (String name) {
    StringTokenizer tokenizer = new StringTokenizer (name, ".");
    String tempName = null;
    while (tokenizer.hasMoreElements()) {
        tempName = tokenizer.nextToken();
    }
    return tempName;
}

/**
 * Unlike doXNF and doEDIF, this leaves outputFormat as it is.
 */
public void doVHDL(Sim s, boolean deactivatePortChecks) {
    VhdlOutput vhdlOut = new VhdlOutput(this);
    vhdlOut.doOutput(s, true, deactivatePortChecks);
}

public void doEDIF(Sim s, boolean deactivatePortChecks) {
    outputFormat = Output.EDIF;
    EdifOutput ediOut = new EdifOutput(this);
    ediOut.doOutput(s, true, deactivatePortChecks);
}

/**
 * JavaOutput takes a single flag, and the argument given here is forwarded to its needDRC
 * parameter.
 */
public void doJava(Sim s, boolean deactivatePortChecks) {
    JavaOutput j = new JavaOutput(this);
    j.doOutput(s, deactivatePortChecks);
}

}
