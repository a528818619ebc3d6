/*
 * Wraps a single ram32r memory block as a parameterised component. addAllParams declares hidden
 * parameters: a data width, placement offsets, two flags, a string setting and a 32-entry integer
 * vector. The constructor then adds six ports, and setPortWidths sizes the address port at 5 bits
 * and both data ports at the width. architectureBody reads the parameters and port nets, copies
 * them into a child instance named memblk, and wires its ports to the nets of the same names.
 * Every step catches its own exceptions and prints them, so processing carries on with whatever
 * values were set.
 */
package ellarel.toolbox.lib;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.parameters.IntVector;

public class iram32r extends HDLSim
{

/**
 * Each parameter is registered with its default and then hidden from display. Because one try
 * block covers all of them, an exception stops the registration of every parameter after the one
 * that failed.
 */
public void addAllParams() {
    try {
            addParam ("width", 0);
            setParamDisplayable ("width", false);

            addParam ("rloc_x", 0);
            setParamDisplayable ("rloc_x", false);

            addParam ("rloc_y", 0);
            setParamDisplayable ("rloc_y", false);

            addParam ("userpm", false);
            setParamDisplayable ("userpm", false);

            addParam ("registered", true);
            setParamDisplayable ("registered", false);

            addParam ("huset", "MOD");
            setParamDisplayable ("huset", false);

            // The vector holds 32 integers, which architectureBody reads back by index 0 through
            // 31.
            addParamVector ("memdata", new IntVector (32));
            setParamDisplayable ("memdata", false);
    } catch (Exception e) {
        e.printStackTrace();
    }
}
/**
 * Parameters are registered before the ports. The widths are left to setPortWidths, since two of
 * them depend on the width parameter.
 */
public iram32r() {
        addAllParams();
        addPort ("a", 0, 0);
        addPort ("d", 0, 0);
        addPort ("we", 0, 1);
        addPort ("c", 0, 1);
        addPort ("ce", 0, 1);
        addPort ("q", 1, 0);
}
/**
 * The address is fixed at 5 bits, and 2^5 = 32 matches the number of memdata entries. The d and q
 * ports follow the width parameter, so a width of 8 gives 8-bit data in and out.
 */
public void setPortWidths() {
    try {
        setPortWidth ("a", 5);
        setPortWidth ("d", getParamInt("width"));
        setPortWidth ("q", getParamInt("width"));
    } catch (Exception e) {
        e.printStackTrace();
    }
}
public void architectureBody(String instName) {
        // These defaults stay in place for any value not yet read when a lookup throws, because
        // the whole read sequence shares one try block.
        int width = 0;
        int rlocX = 0;
        int rlocY = 0;
        boolean userpm = false;
        boolean registered = false;
        String huset = "what";
        IntVector memdata = new IntVector (1);
        Net portA = null;
        Net portD = null;
        Net portWe = null;
        Net portC = null;
        Net portCe = null;
        Net portQ = null;
       try {
           width = getParamInt("width");
           rlocX = getParamInt("rloc_x");
           rlocY = getParamInt("rloc_y");
           userpm = getParamBoolean("userpm");
           registered = getParamBoolean("registered");
           huset = getParamString("huset");
            memdata = (IntVector)getParamVector ("memdata");
           portA = getPortNet("a");
           portD = getPortNet("d");
           portWe = getPortNet("we");
           portC = getPortNet("c");
           portCe = getPortNet("ce");
           portQ = getPortNet("q");
       } catch (Exception e) {
           e.printStackTrace();
       }
       // The child is created and configured first, then added and connected.
       ram32r memblk = new ram32r();
       memblk.setName("memblk");
       try {
           // The child names its width parameter bwid, not width.
           memblk.setParam("bwid",width);
           memblk.setParam("rloc_x",rlocX);
           memblk.setParam("rloc_y",rlocY);
           memblk.setParam("registered",registered);
           memblk.setParam("userpm",userpm);
           memblk.setParam("huset",huset.toString());
           // Element i of memdata goes to the child's memdintI parameter. An exception at any
           // index skips the rest, leaving those child parameters unset by this method.
           memblk.setParam("memdint0",memdata.intAt(0));
           memblk.setParam("memdint1",memdata.intAt(1));
           memblk.setParam("memdint2",memdata.intAt(2));
           memblk.setParam("memdint3",memdata.intAt(3));
           memblk.setParam("memdint4",memdata.intAt(4));
           memblk.setParam("memdint5",memdata.intAt(5));
           memblk.setParam("memdint6",memdata.intAt(6));
           memblk.setParam("memdint7",memdata.intAt(7));
           memblk.setParam("memdint8",memdata.intAt(8));
           memblk.setParam("memdint9",memdata.intAt(9));
           memblk.setParam("memdint10",memdata.intAt(10));
           memblk.setParam("memdint11",memdata.intAt(11));
           memblk.setParam("memdint12",memdata.intAt(12));
           memblk.setParam("memdint13",memdata.intAt(13));
           memblk.setParam("memdint14",memdata.intAt(14));
           memblk.setParam("memdint15",memdata.intAt(15));
           memblk.setParam("memdint16",memdata.intAt(16));
           memblk.setParam("memdint17",memdata.intAt(17));
           memblk.setParam("memdint18",memdata.intAt(18));
           memblk.setParam("memdint19",memdata.intAt(19));
           memblk.setParam("memdint20",memdata.intAt(20));
           memblk.setParam("memdint21",memdata.intAt(21));
           memblk.setParam("memdint22",memdata.intAt(22));
           memblk.setParam("memdint23",memdata.intAt(23));
           memblk.setParam("memdint24",memdata.intAt(24));
           memblk.setParam("memdint25",memdata.intAt(25));
           memblk.setParam("memdint26",memdata.intAt(26));
           memblk.setParam("memdint27",memdata.intAt(27));
           memblk.setParam("memdint28",memdata.intAt(28));
           memblk.setParam("memdint29",memdata.intAt(29));
           memblk.setParam("memdint30",memdata.intAt(30));
           memblk.setParam("memdint31",memdata.intAt(31));
       } catch (Exception e) {
           e.printStackTrace();
       }
       // The child is added before its ports are connected. Each port then joins the net of the
       // same name read above, or null if that lookup threw.
       addHDLSim(memblk);
       memblk.connectNet("d",portD);
       memblk.connectNet("a",portA);
       memblk.connectNet("c",portC);
       memblk.connectNet("ce",portCe);
       memblk.connectNet("we",portWe);
       memblk.connectNet("q",portQ);
}
/**
 * Passes a fresh instance and the command-line arguments to TestChip.testXNF.
 */
public static void main (String args[]) {
    TestChip.testXNF (new iram32r 
(), args);
}
}
