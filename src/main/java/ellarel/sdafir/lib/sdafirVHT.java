/*
 * Wraps one sfirtop sub-simulation as a parameterised component in the HDLSim framework. The
 * constructor registers parameters through addAllParams and then ten ports. setPortWidths sizes
 * data and rslt from the width parameters. architectureBody reads every parameter and port net
 * into fields, copies the settings into lowercase fields, packs the forty coefficients into an
 * array, then creates, configures and wires the sfirtop instance. Each failure inside a try block
 * is only printed, so later steps still run with whatever values the fields already hold.
 */
package ellarel.sdafir.lib;

public class sdafirVHT extends ellarel.sim.base.HDLSim{
/**
 * Filled by architectureBody from the parameter of the same name; no other shown code writes
 * these.
 */
int Input_Width;
int Output_Width;
int Coef_Width;
int Number_Of_Taps;
boolean Symmetry;
boolean Antisymmetry;
boolean Trim_Empty_ROMs;
boolean Cascade;
boolean Signed_Input_Data;
boolean Short_Wide_Floorplan;
String HuSet="";
/**
 * Forty coefficient slots, CoefData0 to CoefData39, one per parameter, packed in index order into
 * coeficients.
 */
int CoefData0;
int CoefData1;
int CoefData2;
int CoefData3;
int CoefData4;
int CoefData5;
int CoefData6;
int CoefData7;
int CoefData8;
int CoefData9;
int CoefData10;
int CoefData11;
int CoefData12;
int CoefData13;
int CoefData14;
int CoefData15;
int CoefData16;
int CoefData17;
int CoefData18;
int CoefData19;
int CoefData20;
int CoefData21;
int CoefData22;
int CoefData23;
int CoefData24;
int CoefData25;
int CoefData26;
int CoefData27;
int CoefData28;
int CoefData29;
int CoefData30;
int CoefData31;
int CoefData32;
int CoefData33;
int CoefData34;
int CoefData35;
int CoefData36;
int CoefData37;
int CoefData38;
int CoefData39;
/**
 * Each Net is bound in architectureBody to the port of the same name, then handed to the matching
 * sfirtop port.
 */
ellarel.sim.base.Net data;
ellarel.sim.base.Net nd;
ellarel.sim.base.Net rfd;
ellarel.sim.base.Net sinf;
ellarel.sim.base.Net sinr;
ellarel.sim.base.Net soutf;
ellarel.sim.base.Net soutr;
ellarel.sim.base.Net ck;
ellarel.sim.base.Net rslt;
ellarel.sim.base.Net rdy;
/**
 * Lowercase copies passed to sfirtop under these exact parameter names; architectureBody
 * overwrites the false defaults unconditionally.
 */
int numoftaps;
int ipdatawidth;
int opdatawidth;
int coefwidth;
boolean shortwide=false;
boolean trimemptyroms=false;
boolean symmetric=false;
boolean antisymmetry=false;
boolean cascade=false;
boolean signed=false;
/**
 * Always exactly 40 entries, built from CoefData0..CoefData39, whatever Number_Of_Taps is set to.
 */
int[] coeficients;

/**
 * Registers each parameter with its default and, for integers, an allowed range; one exception
 * stops the remaining registrations, because a single try wraps them all.
 */
public void addAllParams(){
try{
	// Input_Width defaults to 12 within 4..32; setPortWidths later uses it as the width of port
	// data.
	addParam("Input_Width",12);
	setParamRange("Input_Width",4,32);
	addParam("Output_Width",12);
	setParamRange("Output_Width",4,128);
	addParam("Coef_Width",12);
	setParamRange("Coef_Width",4,24);
	addParam("Number_Of_Taps",16);
	setParamRange("Number_Of_Taps",3,80);
	// Symmetry defaults to true and Cascade to true, while the other flags default to false.
	addParam("Symmetry",true);
	addParam("Antisymmetry",false);
	addParam("Trim_Empty_ROMs",false);
	addParam("Cascade",true);
	addParam("Signed_Input_Data",false);
	addParam("Short_Wide_Floorplan",false);
	addParam("HuSet","");
	addParam("CoefData0",0);
	// The lower bound is MIN_VALUE+1, so the range is -2147483647..2147483647, symmetric about
	// zero: negating any allowed value stays within int.
	setParamRange("CoefData0", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData1",0);
	setParamRange("CoefData1", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData2",0);
	setParamRange("CoefData2", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData3",0);
	setParamRange("CoefData3", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData4",0);
	setParamRange("CoefData4", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData5",0);
	setParamRange("CoefData5", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData6",0);
	setParamRange("CoefData6", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData7",0);
	setParamRange("CoefData7", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData8",0);
	setParamRange("CoefData8", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData9",0);
	setParamRange("CoefData9", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData10",0);
	setParamRange("CoefData10", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData11",0);
	setParamRange("CoefData11", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData12",0);
	setParamRange("CoefData12", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData13",0);
	setParamRange("CoefData13", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData14",0);
	setParamRange("CoefData14", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData15",0);
	setParamRange("CoefData15", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData16",0);
	setParamRange("CoefData16", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData17",0);
	setParamRange("CoefData17", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData18",0);
	setParamRange("CoefData18", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData19",0);
	setParamRange("CoefData19", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData20",0);
	setParamRange("CoefData20", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData21",0);
	setParamRange("CoefData21", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData22",0);
	setParamRange("CoefData22", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData23",0);
	setParamRange("CoefData23", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData24",0);
	setParamRange("CoefData24", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData25",0);
	setParamRange("CoefData25", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData26",0);
	setParamRange("CoefData26", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData27",0);
	setParamRange("CoefData27", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData28",0);
	setParamRange("CoefData28", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData29",0);
	setParamRange("CoefData29", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData30",0);
	setParamRange("CoefData30", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData31",0);
	setParamRange("CoefData31", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData32",0);
	setParamRange("CoefData32", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData33",0);
	setParamRange("CoefData33", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData34",0);
	setParamRange("CoefData34", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData35",0);
	setParamRange("CoefData35", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData36",0);
	setParamRange("CoefData36", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData37",0);
	setParamRange("CoefData37", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData38",0);
	setParamRange("CoefData38", Integer.MIN_VALUE+1, Integer.MAX_VALUE);
	addParam("CoefData39",0);
	setParamRange("CoefData39", Integer.MIN_VALUE+1, Integer.MAX_VALUE);

}catch(Exception e){e.printStackTrace();}
}
/**
 * Parameters are registered before the ports are added; data and rslt take a final argument of 0
 * and the other eight ports take 1.
 */
public sdafirVHT(){
this.addAllParams();
addPort("data",0,0);
addPort("nd",0,1);
addPort("rfd",1,1);
addPort("sinf",0,1);
addPort("sinr",0,1);
addPort("soutf",1,1);
addPort("soutr",1,1);
addPort("ck",0,1);
addPort("rslt",1,0);
addPort("rdy",1,1);
}

/**
 * With the defaults, data and rslt both become 12 bits wide; changing Input_Width or Output_Width
 * changes only these two ports.
 */
public void setPortWidths()
{
try{
     setPortWidth("data",getParamInt("Input_Width"));
     setPortWidth("rslt",getParamInt("Output_Width"));
}catch(Exception e){e.printStackTrace();}}
/**
 * Must run after the constructor has registered the parameters and ports, because every getParam
 * and getPortNet call looks them up by name.
 */
public void architectureBody(String nodeNamePrefix) {
try{
 // Reads happen in sequence inside one try, so an exception part way leaves later fields at their
 // previous values.
 Input_Width = getParamInt("Input_Width");
 Output_Width = getParamInt("Output_Width");
 Coef_Width = getParamInt("Coef_Width");
 Number_Of_Taps = getParamInt("Number_Of_Taps");
 Symmetry = getParamBoolean("Symmetry");
 Antisymmetry = getParamBoolean("Antisymmetry");
 Trim_Empty_ROMs = getParamBoolean("Trim_Empty_ROMs");
 Cascade = getParamBoolean("Cascade");
 Signed_Input_Data = getParamBoolean("Signed_Input_Data");
 Short_Wide_Floorplan = getParamBoolean("Short_Wide_Floorplan");
 HuSet = getParamString("HuSet");
 CoefData0 = getParamInt("CoefData0");
 CoefData1 = getParamInt("CoefData1");
 CoefData2 = getParamInt("CoefData2");
 CoefData3 = getParamInt("CoefData3");
 CoefData4 = getParamInt("CoefData4");
 CoefData5 = getParamInt("CoefData5");
 CoefData6 = getParamInt("CoefData6");
 CoefData7 = getParamInt("CoefData7");
 CoefData8 = getParamInt("CoefData8");
 CoefData9 = getParamInt("CoefData9");
 CoefData10 = getParamInt("CoefData10");
 CoefData11 = getParamInt("CoefData11");
 CoefData12 = getParamInt("CoefData12");
 CoefData13 = getParamInt("CoefData13");
 CoefData14 = getParamInt("CoefData14");
 CoefData15 = getParamInt("CoefData15");
 CoefData16 = getParamInt("CoefData16");
 CoefData17 = getParamInt("CoefData17");
 CoefData18 = getParamInt("CoefData18");
 CoefData19 = getParamInt("CoefData19");
 CoefData20 = getParamInt("CoefData20");
 CoefData21 = getParamInt("CoefData21");
 CoefData22 = getParamInt("CoefData22");
 CoefData23 = getParamInt("CoefData23");
 CoefData24 = getParamInt("CoefData24");
 CoefData25 = getParamInt("CoefData25");
 CoefData26 = getParamInt("CoefData26");
 CoefData27 = getParamInt("CoefData27");
 CoefData28 = getParamInt("CoefData28");
 CoefData29 = getParamInt("CoefData29");
 CoefData30 = getParamInt("CoefData30");
 CoefData31 = getParamInt("CoefData31");
 CoefData32 = getParamInt("CoefData32");
 CoefData33 = getParamInt("CoefData33");
 CoefData34 = getParamInt("CoefData34");
 CoefData35 = getParamInt("CoefData35");
 CoefData36 = getParamInt("CoefData36");
 CoefData37 = getParamInt("CoefData37");
 CoefData38 = getParamInt("CoefData38");
 CoefData39 = getParamInt("CoefData39");
 // Port nets are fetched after the parameters; all ten must exist under these names or the
 // remaining assignments are skipped.
 data = getPortNet("data");
 nd = getPortNet("nd");
 rfd = getPortNet("rfd");
 sinf = getPortNet("sinf");
 sinr = getPortNet("sinr");
 soutf = getPortNet("soutf");
 soutr = getPortNet("soutr");
 ck = getPortNet("ck");
 rslt = getPortNet("rslt");
 rdy = getPortNet("rdy");
 }catch(Exception e){e.printStackTrace();}
        // Runs outside the try above, so these copies always happen, even after an exception in
        // the reads.
        numoftaps=Number_Of_Taps;
        ipdatawidth=Input_Width;
	opdatawidth=Output_Width;
	coefwidth=Coef_Width;
	shortwide=Short_Wide_Floorplan;
	trimemptyroms=Trim_Empty_ROMs;
	symmetric=Symmetry;
	antisymmetry=Antisymmetry;
	cascade=Cascade;
	signed=Signed_Input_Data;
// Entry i of the array is CoefDatai, for example coeficients[3] is CoefData3.
coeficients =new int[]{CoefData0,CoefData1,CoefData2,CoefData3,CoefData4,CoefData5,CoefData6,CoefData7,CoefData8,CoefData9,CoefData10,CoefData11,CoefData12,CoefData13,CoefData14,CoefData15,CoefData16,CoefData17,CoefData18,CoefData19,CoefData20,CoefData21,CoefData22,CoefData23,CoefData24,CoefData25,CoefData26,CoefData27,CoefData28,CoefData29,CoefData30,CoefData31,CoefData32,CoefData33,CoefData34,CoefData35,CoefData36,CoefData37,CoefData38,CoefData39};
 // u0 is the single sfirtop child that does the work; this class only forwards parameters and nets
 // to it.
 sfirtop u0 = new sfirtop();
 u0.setName("u0");
try{
	 // All eleven settings share one try, so a rejected value skips the settings that follow it
	 // but still lets addHDLSim and the connections run.
	 u0.setParam("numoftaps",numoftaps);
	 u0.setParam("ipdatawidth",ipdatawidth);
	 u0.setParam("opdatawidth",opdatawidth);
	 u0.setParam("coefwidth",coefwidth);
         u0.setParam("trimemptyroms",trimemptyroms);
         u0.setParam("symmetric",symmetric);
         u0.setParam("antisymmetry",antisymmetry);
         u0.setParam("shortwide",shortwide);
         u0.setParam("cascade",cascade);
	 u0.setParam("signed",signed);
	 u0.setParam("coeficients",coeficients);
}catch(Exception e){ e.printStackTrace();}
    // The child is added to this simulation before any connectNet call wires its ports.
    addHDLSim(u0);
    u0.connectNet("data",data);
    u0.connectNet("nd",nd);
    u0.connectNet("rfd",rfd);
    u0.connectNet("sinf",sinf);
    u0.connectNet("sinr",sinr);
    u0.connectNet("soutf",soutf);
    u0.connectNet("soutr",soutr);
    u0.connectNet("ck",ck);
    // The outer port rslt is connected to the child's port named result; the other nine names
    // match one to one.
    u0.connectNet("result",rslt);
    u0.connectNet("rdy",rdy);
}

/**
 * Loads the dialog class by name through reflection, so there is no compile-time reference to it;
 * on any exception the method returns null.
 */
public java.awt.Panel getCustomizerPanel(){
    java.awt.Panel p=null;
    try {
         ellarel.sim.dialog.SimCustomizerPanel s= (ellarel.sim.dialog.SimCustomizerPanel)(Class.forName("ellarel.sdafir.lib.sdafirVHTGUI").newInstance());
         // setSim gives the panel this instance, so the panel works on this object's parameters.
         s.setSim(this);
    return s;
    } catch (Exception ex) { }
    return p;
}

/**
 * Lets the class run on its own by passing a fresh instance and the command-line arguments to
 * TestChip.testXNF.
 */
public static void main(String args[]){ellarel.ip.primitives.x4ke.TestChip.testXNF(new sdafirVHT(),args);}


}
