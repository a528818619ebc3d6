/*
 * Defines a configurable simulation block with eight ports whose architecture is one dpram child,
 * and every port net is forwarded to the child port of the same name. The constructor registers
 * the parameters first: Data_Width, Depth, Address_Width, a boolean flag and 256 initial words
 * MemData0..MemData255. It then registers the ports. setPortWidths sizes the address ports from
 * Address_Width and the data ports from Data_Width. architectureBody copies every parameter and
 * port net into fields, packs the 256 words into an int array in index order, configures the child
 * under the child's own parameter names and wires it up. A customizer panel is loaded reflectively
 * by class name, and main hands a fresh default instance to TestChip.testXNF.
 */
package ellarel.memories.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

/**
 * The shown methods only declare parameters and ports, size ports and build a child. The fields
 * below are a staging copy of parameter values and port nets, carried from the parameter store to
 * the dpram child created in architectureBody.
 */
public class dpramVHT extends HDLSim
{
  /**
   * These sizing fields hold Java's default 0 until architectureBody reads them. They are consumed
   * only there, when the child is configured.
   */
  int  Data_Width ;
  int  Depth ;
  int  Address_Width ;
  /**
   * Starts false, the same as the default registered for this parameter in addAllParams.
   * architectureBody overwrites it with the stored value.
   */
  boolean  Create_RLOCs_for_TBUFs = false ;
  /**
   * MemData0 to MemData255 each stage one initial word. architectureBody fills them from the
   * parameters of the same names and copies them in index order into the mem array, so MemDataN
   * ends up at mem[N].
   */
  int  MemData0;
  int  MemData1;
  int  MemData2;
  int  MemData3;
  int  MemData4;
  int  MemData5;
  int  MemData6;
  int  MemData7;
  int  MemData8;
  int  MemData9;
  int  MemData10;
  int  MemData11;
  int  MemData12;
  int  MemData13;
  int  MemData14;
  int  MemData15;
  int  MemData16;
  int  MemData17;
  int  MemData18;
  int  MemData19;
  int  MemData20;
  int  MemData21;
  int  MemData22;
  int  MemData23;
  int  MemData24;
  int  MemData25;
  int  MemData26;
  int  MemData27;
  int  MemData28;
  int  MemData29;
  int  MemData30;
  int  MemData31;
  int  MemData32;
  int  MemData33;
  int  MemData34;
  int  MemData35;
  int  MemData36;
  int  MemData37;
  int  MemData38;
  int  MemData39;
  int  MemData40;
  int  MemData41;
  int  MemData42;
  int  MemData43;
  int  MemData44;
  int  MemData45;
  int  MemData46;
  int  MemData47;
  int  MemData48;
  int  MemData49;
  int  MemData50;
  int  MemData51;
  int  MemData52;
  int  MemData53;
  int  MemData54;
  int  MemData55;
  int  MemData56;
  int  MemData57;
  int  MemData58;
  int  MemData59;
  int  MemData60;
  int  MemData61;
  int  MemData62;
  int  MemData63;
  int  MemData64;
  int  MemData65;
  int  MemData66;
  int  MemData67;
  int  MemData68;
  int  MemData69;
  int  MemData70;
  int  MemData71;
  int  MemData72;
  int  MemData73;
  int  MemData74;
  int  MemData75;
  int  MemData76;
  int  MemData77;
  int  MemData78;
  int  MemData79;
  int  MemData80;
  int  MemData81;
  int  MemData82;
  int  MemData83;
  int  MemData84;
  int  MemData85;
  int  MemData86;
  int  MemData87;
  int  MemData88;
  int  MemData89;
  int  MemData90;
  int  MemData91;
  int  MemData92;
  int  MemData93;
  int  MemData94;
  int  MemData95;
  int  MemData96;
  int  MemData97;
  int  MemData98;
  int  MemData99;
  int  MemData100;
  int  MemData101;
  int  MemData102;
  int  MemData103;
  int  MemData104;
  int  MemData105;
  int  MemData106;
  int  MemData107;
  int  MemData108;
  int  MemData109;
  int  MemData110;
  int  MemData111;
  int  MemData112;
  int  MemData113;
  int  MemData114;
  int  MemData115;
  int  MemData116;
  int  MemData117;
  int  MemData118;
  int  MemData119;
  int  MemData120;
  int  MemData121;
  int  MemData122;
  int  MemData123;
  int  MemData124;
  int  MemData125;
  int  MemData126;
  int  MemData127;
  int  MemData128;
  int  MemData129;
  int  MemData130;
  int  MemData131;
  int  MemData132;
  int  MemData133;
  int  MemData134;
  int  MemData135;
  int  MemData136;
  int  MemData137;
  int  MemData138;
  int  MemData139;
  int  MemData140;
  int  MemData141;
  int  MemData142;
  int  MemData143;
  int  MemData144;
  int  MemData145;
  int  MemData146;
  int  MemData147;
  int  MemData148;
  int  MemData149;
  int  MemData150;
  int  MemData151;
  int  MemData152;
  int  MemData153;
  int  MemData154;
  int  MemData155;
  int  MemData156;
  int  MemData157;
  int  MemData158;
  int  MemData159;
  int  MemData160;
  int  MemData161;
  int  MemData162;
  int  MemData163;
  int  MemData164;
  int  MemData165;
  int  MemData166;
  int  MemData167;
  int  MemData168;
  int  MemData169;
  int  MemData170;
  int  MemData171;
  int  MemData172;
  int  MemData173;
  int  MemData174;
  int  MemData175;
  int  MemData176;
  int  MemData177;
  int  MemData178;
  int  MemData179;
  int  MemData180;
  int  MemData181;
  int  MemData182;
  int  MemData183;
  int  MemData184;
  int  MemData185;
  int  MemData186;
  int  MemData187;
  int  MemData188;
  int  MemData189;
  int  MemData190;
  int  MemData191;
  int  MemData192;
  int  MemData193;
  int  MemData194;
  int  MemData195;
  int  MemData196;
  int  MemData197;
  int  MemData198;
  int  MemData199;
  int  MemData200;
  int  MemData201;
  int  MemData202;
  int  MemData203;
  int  MemData204;
  int  MemData205;
  int  MemData206;
  int  MemData207;
  int  MemData208;
  int  MemData209;
  int  MemData210;
  int  MemData211;
  int  MemData212;
  int  MemData213;
  int  MemData214;
  int  MemData215;
  int  MemData216;
  int  MemData217;
  int  MemData218;
  int  MemData219;
  int  MemData220;
  int  MemData221;
  int  MemData222;
  int  MemData223;
  int  MemData224;
  int  MemData225;
  int  MemData226;
  int  MemData227;
  int  MemData228;
  int  MemData229;
  int  MemData230;
  int  MemData231;
  int  MemData232;
  int  MemData233;
  int  MemData234;
  int  MemData235;
  int  MemData236;
  int  MemData237;
  int  MemData238;
  int  MemData239;
  int  MemData240;
  int  MemData241;
  int  MemData242;
  int  MemData243;
  int  MemData244;
  int  MemData245;
  int  MemData246;
  int  MemData247;
  int  MemData248;
  int  MemData249;
  int  MemData250;
  int  MemData251;
  int  MemData252;
  int  MemData253;
  int  MemData254;
  int  MemData255;
  /**
   * Port nets looked up by name in architectureBody. Each is passed as the same reference to the
   * child port with the same name.
   */
  Net a;
  Net dpra;
  Net d;
  Net we;
  Net c;
  Net ce;
  Net spo;
  Net dpo;

  /**
   * Registers every parameter with its default. Ranges are attached only to Data_Width, Depth and
   * Address_Width, so the boolean flag and the 256 MemData words carry no bounds here. The
   * constructor calls this before it adds any port.
   */
  public void addAllParams() {
    // One try covers all registrations. If an addParam or setParamRange throws, every registration
    // after it is skipped and the error is only printed, yet construction still continues.
    try {
    addParam("Data_Width",8) ;
    // Data_Width defaults to 8 and is bounded to 2..31. At the top end, a 31-bit word still fits
    // in a non-negative Java int, which is the type of each MemData value.
    setParamRange("Data_Width", 2, 31);
    addParam("Depth",32) ;
    // Depth defaults to 32 and is bounded to 16..256. The 256 MemData entries registered below
    // give one entry for every index under the largest allowed Depth.
    setParamRange("Depth", 16, 256);
    addParam("Address_Width",5) ;
    // Address_Width defaults to 5 and is bounded to 4..8. These pair with the Depth figures as
    // powers of two (2^4 = 16, 2^5 = 32, 2^8 = 256), but no code here checks one parameter against
    // the other.
    setParamRange("Address_Width", 4, 8);
    // Registered as a boolean with no range. architectureBody reads it back with getParamBoolean
    // and forwards it as the child's usetbufrlocs.
    addParam("Create_RLOCs_for_TBUFs",false) ;
    // Initial words all default to 0 and are registered in index order. The name suffix is the
    // index each value takes in the mem array built in architectureBody.
    addParam("MemData0",0) ;
    addParam("MemData1",0) ;
    addParam("MemData2",0) ;
    addParam("MemData3",0) ;
    addParam("MemData4",0) ;
    addParam("MemData5",0) ;
    addParam("MemData6",0) ;
    addParam("MemData7",0) ;
    addParam("MemData8",0) ;
    addParam("MemData9",0) ;
    addParam("MemData10",0) ;
    addParam("MemData11",0) ;
    addParam("MemData12",0) ;
    addParam("MemData13",0) ;
    addParam("MemData14",0) ;
    addParam("MemData15",0) ;
    addParam("MemData16",0) ;
    addParam("MemData17",0) ;
    addParam("MemData18",0) ;
    addParam("MemData19",0) ;
    addParam("MemData20",0) ;
    addParam("MemData21",0) ;
    addParam("MemData22",0) ;
    addParam("MemData23",0) ;
    addParam("MemData24",0) ;
    addParam("MemData25",0) ;
    addParam("MemData26",0) ;
    addParam("MemData27",0) ;
    addParam("MemData28",0) ;
    addParam("MemData29",0) ;
    addParam("MemData30",0) ;
    addParam("MemData31",0) ;
    addParam("MemData32",0) ;
    addParam("MemData33",0) ;
    addParam("MemData34",0) ;
    addParam("MemData35",0) ;
    addParam("MemData36",0) ;
    addParam("MemData37",0) ;
    addParam("MemData38",0) ;
    addParam("MemData39",0) ;
    addParam("MemData40",0) ;
    addParam("MemData41",0) ;
    addParam("MemData42",0) ;
    addParam("MemData43",0) ;
    addParam("MemData44",0) ;
    addParam("MemData45",0) ;
    addParam("MemData46",0) ;
    addParam("MemData47",0) ;
    addParam("MemData48",0) ;
    addParam("MemData49",0) ;
    addParam("MemData50",0) ;
    addParam("MemData51",0) ;
    addParam("MemData52",0) ;
    addParam("MemData53",0) ;
    addParam("MemData54",0) ;
    addParam("MemData55",0) ;
    addParam("MemData56",0) ;
    addParam("MemData57",0) ;
    addParam("MemData58",0) ;
    addParam("MemData59",0) ;
    addParam("MemData60",0) ;
    addParam("MemData61",0) ;
    addParam("MemData62",0) ;
    addParam("MemData63",0) ;
    addParam("MemData64",0) ;
    addParam("MemData65",0) ;
    addParam("MemData66",0) ;
    addParam("MemData67",0) ;
    addParam("MemData68",0) ;
    addParam("MemData69",0) ;
    addParam("MemData70",0) ;
    addParam("MemData71",0) ;
    addParam("MemData72",0) ;
    addParam("MemData73",0) ;
    addParam("MemData74",0) ;
    addParam("MemData75",0) ;
    addParam("MemData76",0) ;
    addParam("MemData77",0) ;
    addParam("MemData78",0) ;
    addParam("MemData79",0) ;
    addParam("MemData80",0) ;
    addParam("MemData81",0) ;
    addParam("MemData82",0) ;
    addParam("MemData83",0) ;
    addParam("MemData84",0) ;
    addParam("MemData85",0) ;
    addParam("MemData86",0) ;
    addParam("MemData87",0) ;
    addParam("MemData88",0) ;
    addParam("MemData89",0) ;
    addParam("MemData90",0) ;
    addParam("MemData91",0) ;
    addParam("MemData92",0) ;
    addParam("MemData93",0) ;
    addParam("MemData94",0) ;
    addParam("MemData95",0) ;
    addParam("MemData96",0) ;
    addParam("MemData97",0) ;
    addParam("MemData98",0) ;
    addParam("MemData99",0) ;
    addParam("MemData100",0) ;
    addParam("MemData101",0) ;
    addParam("MemData102",0) ;
    addParam("MemData103",0) ;
    addParam("MemData104",0) ;
    addParam("MemData105",0) ;
    addParam("MemData106",0) ;
    addParam("MemData107",0) ;
    addParam("MemData108",0) ;
    addParam("MemData109",0) ;
    addParam("MemData110",0) ;
    addParam("MemData111",0) ;
    addParam("MemData112",0) ;
    addParam("MemData113",0) ;
    addParam("MemData114",0) ;
    addParam("MemData115",0) ;
    addParam("MemData116",0) ;
    addParam("MemData117",0) ;
    addParam("MemData118",0) ;
    addParam("MemData119",0) ;
    addParam("MemData120",0) ;
    addParam("MemData121",0) ;
    addParam("MemData122",0) ;
    addParam("MemData123",0) ;
    addParam("MemData124",0) ;
    addParam("MemData125",0) ;
    addParam("MemData126",0) ;
    addParam("MemData127",0) ;
    addParam("MemData128",0) ;
    addParam("MemData129",0) ;
    addParam("MemData130",0) ;
    addParam("MemData131",0) ;
    addParam("MemData132",0) ;
    addParam("MemData133",0) ;
    addParam("MemData134",0) ;
    addParam("MemData135",0) ;
    addParam("MemData136",0) ;
    addParam("MemData137",0) ;
    addParam("MemData138",0) ;
    addParam("MemData139",0) ;
    addParam("MemData140",0) ;
    addParam("MemData141",0) ;
    addParam("MemData142",0) ;
    addParam("MemData143",0) ;
    addParam("MemData144",0) ;
    addParam("MemData145",0) ;
    addParam("MemData146",0) ;
    addParam("MemData147",0) ;
    addParam("MemData148",0) ;
    addParam("MemData149",0) ;
    addParam("MemData150",0) ;
    addParam("MemData151",0) ;
    addParam("MemData152",0) ;
    addParam("MemData153",0) ;
    addParam("MemData154",0) ;
    addParam("MemData155",0) ;
    addParam("MemData156",0) ;
    addParam("MemData157",0) ;
    addParam("MemData158",0) ;
    addParam("MemData159",0) ;
    addParam("MemData160",0) ;
    addParam("MemData161",0) ;
    addParam("MemData162",0) ;
    addParam("MemData163",0) ;
    addParam("MemData164",0) ;
    addParam("MemData165",0) ;
    addParam("MemData166",0) ;
    addParam("MemData167",0) ;
    addParam("MemData168",0) ;
    addParam("MemData169",0) ;
    addParam("MemData170",0) ;
    addParam("MemData171",0) ;
    addParam("MemData172",0) ;
    addParam("MemData173",0) ;
    addParam("MemData174",0) ;
    addParam("MemData175",0) ;
    addParam("MemData176",0) ;
    addParam("MemData177",0) ;
    addParam("MemData178",0) ;
    addParam("MemData179",0) ;
    addParam("MemData180",0) ;
    addParam("MemData181",0) ;
    addParam("MemData182",0) ;
    addParam("MemData183",0) ;
    addParam("MemData184",0) ;
    addParam("MemData185",0) ;
    addParam("MemData186",0) ;
    addParam("MemData187",0) ;
    addParam("MemData188",0) ;
    addParam("MemData189",0) ;
    addParam("MemData190",0) ;
    addParam("MemData191",0) ;
    addParam("MemData192",0) ;
    addParam("MemData193",0) ;
    addParam("MemData194",0) ;
    addParam("MemData195",0) ;
    addParam("MemData196",0) ;
    addParam("MemData197",0) ;
    addParam("MemData198",0) ;
    addParam("MemData199",0) ;
    addParam("MemData200",0) ;
    addParam("MemData201",0) ;
    addParam("MemData202",0) ;
    addParam("MemData203",0) ;
    addParam("MemData204",0) ;
    addParam("MemData205",0) ;
    addParam("MemData206",0) ;
    addParam("MemData207",0) ;
    addParam("MemData208",0) ;
    addParam("MemData209",0) ;
    addParam("MemData210",0) ;
    addParam("MemData211",0) ;
    addParam("MemData212",0) ;
    addParam("MemData213",0) ;
    addParam("MemData214",0) ;
    addParam("MemData215",0) ;
    addParam("MemData216",0) ;
    addParam("MemData217",0) ;
    addParam("MemData218",0) ;
    addParam("MemData219",0) ;
    addParam("MemData220",0) ;
    addParam("MemData221",0) ;
    addParam("MemData222",0) ;
    addParam("MemData223",0) ;
    addParam("MemData224",0) ;
    addParam("MemData225",0) ;
    addParam("MemData226",0) ;
    addParam("MemData227",0) ;
    addParam("MemData228",0) ;
    addParam("MemData229",0) ;
    addParam("MemData230",0) ;
    addParam("MemData231",0) ;
    addParam("MemData232",0) ;
    addParam("MemData233",0) ;
    addParam("MemData234",0) ;
    addParam("MemData235",0) ;
    addParam("MemData236",0) ;
    addParam("MemData237",0) ;
    addParam("MemData238",0) ;
    addParam("MemData239",0) ;
    addParam("MemData240",0) ;
    addParam("MemData241",0) ;
    addParam("MemData242",0) ;
    addParam("MemData243",0) ;
    addParam("MemData244",0) ;
    addParam("MemData245",0) ;
    addParam("MemData246",0) ;
    addParam("MemData247",0) ;
    addParam("MemData248",0) ;
    addParam("MemData249",0) ;
    addParam("MemData250",0) ;
    addParam("MemData251",0) ;
    addParam("MemData252",0) ;
    addParam("MemData253",0) ;
    addParam("MemData254",0) ;
    addParam("MemData255",0) ;
    } catch (Exception e) {
      // Only printed, so the caller gets no signal that registration stopped partway.
      e.printStackTrace();
    }
  }

  /**
   * Parameters are registered before ports. Each addPort call gives the name two integer flags:
   * spo and dpo are the only ports with 1 in the first position, and we, c and ce the only ones
   * with 1 in the second.
   */
  public dpramVHT() {
    // Runs first so that parameter defaults exist by the time a later call, such as setPortWidths
    // calling getParamInt, reads them.
    addAllParams() ;;
    addPort("a",0,0);
    addPort("dpra",0,0);
    addPort("d",0,0);
    // we, c and ce share the flag pattern 0,1 and are the ports left out of setPortWidths, so
    // their width is whatever addPort gives them.
    addPort("we",0,1);
    addPort("c",0,1);
    addPort("ce",0,1);
    // spo and dpo are the two ports registered with 1 as the first flag. setPortWidths later sizes
    // both of them to Data_Width.
    addPort("spo",1,0);
    addPort("dpo",1,0);
  }

  /**
   * Sizes the multi-bit ports from the current parameter values, so a later call picks up changed
   * widths. With the defaults, a and dpra become 5 wide and d, spo and dpo become 8 wide.
   */
  public void setPortWidths() {
    try {
      // Both address-width ports read the same parameter, so they get the same width here.
      setPortWidth("a",getParamInt("Address_Width"));
      setPortWidth("dpra",getParamInt("Address_Width"));
      // d, spo and dpo share Data_Width. If a getParamInt call throws, the setPortWidth calls
      // after it in this try are skipped and the error is only printed.
      setPortWidth("d",getParamInt("Data_Width"));
    setPortWidth("spo",getParamInt("Data_Width"));
    setPortWidth("dpo",getParamInt("Data_Width"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds this block's contents; the arch argument is not read here. The method copies parameters
   * and port nets into fields, assembles the initial-word array, creates and configures one dpram
   * child, registers it with addHDLSim and connects all eight ports. getPortNet looks ports up by
   * name, so the constructor's addPort calls must already have run.
   */
  public void architectureBody(String arch) {
     // If any parameter or net lookup throws, the rest of this try is skipped and the error is
     // printed. Execution still goes on to build the child with whatever the fields held before,
     // which on a first call is 0, false or null.
     try {
        // These three values are passed to the child below under the names width, depth and
        // adrwid.
        Data_Width = getParamInt("Data_Width") ;
    Depth = getParamInt("Depth") ;
    Address_Width = getParamInt("Address_Width") ;
    Create_RLOCs_for_TBUFs = getParamBoolean("Create_RLOCs_for_TBUFs") ;
    // Each MemData field is copied from the parameter with the same suffix. Values are not masked
    // to Data_Width here, so whatever integer is stored is passed on as is.
    MemData0 = getParamInt("MemData0") ;
    MemData1 = getParamInt("MemData1") ;
    MemData2 = getParamInt("MemData2") ;
    MemData3 = getParamInt("MemData3") ;
    MemData4 = getParamInt("MemData4") ;
    MemData5 = getParamInt("MemData5") ;
    MemData6 = getParamInt("MemData6") ;
    MemData7 = getParamInt("MemData7") ;
    MemData8 = getParamInt("MemData8") ;
    MemData9 = getParamInt("MemData9") ;
    MemData10 = getParamInt("MemData10") ;
    MemData11 = getParamInt("MemData11") ;
    MemData12 = getParamInt("MemData12") ;
    MemData13 = getParamInt("MemData13") ;
    MemData14 = getParamInt("MemData14") ;
    MemData15 = getParamInt("MemData15") ;
    MemData16 = getParamInt("MemData16") ;
    MemData17 = getParamInt("MemData17") ;
    MemData18 = getParamInt("MemData18") ;
    MemData19 = getParamInt("MemData19") ;
    MemData20 = getParamInt("MemData20") ;
    MemData21 = getParamInt("MemData21") ;
    MemData22 = getParamInt("MemData22") ;
    MemData23 = getParamInt("MemData23") ;
    MemData24 = getParamInt("MemData24") ;
    MemData25 = getParamInt("MemData25") ;
    MemData26 = getParamInt("MemData26") ;
    MemData27 = getParamInt("MemData27") ;
    MemData28 = getParamInt("MemData28") ;
    MemData29 = getParamInt("MemData29") ;
    MemData30 = getParamInt("MemData30") ;
    MemData31 = getParamInt("MemData31") ;
    MemData32 = getParamInt("MemData32") ;
    MemData33 = getParamInt("MemData33") ;
    MemData34 = getParamInt("MemData34") ;
    MemData35 = getParamInt("MemData35") ;
    MemData36 = getParamInt("MemData36") ;
    MemData37 = getParamInt("MemData37") ;
    MemData38 = getParamInt("MemData38") ;
    MemData39 = getParamInt("MemData39") ;
    MemData40 = getParamInt("MemData40") ;
    MemData41 = getParamInt("MemData41") ;
    MemData42 = getParamInt("MemData42") ;
    MemData43 = getParamInt("MemData43") ;
    MemData44 = getParamInt("MemData44") ;
    MemData45 = getParamInt("MemData45") ;
    MemData46 = getParamInt("MemData46") ;
    MemData47 = getParamInt("MemData47") ;
    MemData48 = getParamInt("MemData48") ;
    MemData49 = getParamInt("MemData49") ;
    MemData50 = getParamInt("MemData50") ;
    MemData51 = getParamInt("MemData51") ;
    MemData52 = getParamInt("MemData52") ;
    MemData53 = getParamInt("MemData53") ;
    MemData54 = getParamInt("MemData54") ;
    MemData55 = getParamInt("MemData55") ;
    MemData56 = getParamInt("MemData56") ;
    MemData57 = getParamInt("MemData57") ;
    MemData58 = getParamInt("MemData58") ;
    MemData59 = getParamInt("MemData59") ;
    MemData60 = getParamInt("MemData60") ;
    MemData61 = getParamInt("MemData61") ;
    MemData62 = getParamInt("MemData62") ;
    MemData63 = getParamInt("MemData63") ;
    MemData64 = getParamInt("MemData64") ;
    MemData65 = getParamInt("MemData65") ;
    MemData66 = getParamInt("MemData66") ;
    MemData67 = getParamInt("MemData67") ;
    MemData68 = getParamInt("MemData68") ;
    MemData69 = getParamInt("MemData69") ;
    MemData70 = getParamInt("MemData70") ;
    MemData71 = getParamInt("MemData71") ;
    MemData72 = getParamInt("MemData72") ;
    MemData73 = getParamInt("MemData73") ;
    MemData74 = getParamInt("MemData74") ;
    MemData75 = getParamInt("MemData75") ;
    MemData76 = getParamInt("MemData76") ;
    MemData77 = getParamInt("MemData77") ;
    MemData78 = getParamInt("MemData78") ;
    MemData79 = getParamInt("MemData79") ;
    MemData80 = getParamInt("MemData80") ;
    MemData81 = getParamInt("MemData81") ;
    MemData82 = getParamInt("MemData82") ;
    MemData83 = getParamInt("MemData83") ;
    MemData84 = getParamInt("MemData84") ;
    MemData85 = getParamInt("MemData85") ;
    MemData86 = getParamInt("MemData86") ;
    MemData87 = getParamInt("MemData87") ;
    MemData88 = getParamInt("MemData88") ;
    MemData89 = getParamInt("MemData89") ;
    MemData90 = getParamInt("MemData90") ;
    MemData91 = getParamInt("MemData91") ;
    MemData92 = getParamInt("MemData92") ;
    MemData93 = getParamInt("MemData93") ;
    MemData94 = getParamInt("MemData94") ;
    MemData95 = getParamInt("MemData95") ;
    MemData96 = getParamInt("MemData96") ;
    MemData97 = getParamInt("MemData97") ;
    MemData98 = getParamInt("MemData98") ;
    MemData99 = getParamInt("MemData99") ;
    MemData100 = getParamInt("MemData100") ;
    MemData101 = getParamInt("MemData101") ;
    MemData102 = getParamInt("MemData102") ;
    MemData103 = getParamInt("MemData103") ;
    MemData104 = getParamInt("MemData104") ;
    MemData105 = getParamInt("MemData105") ;
    MemData106 = getParamInt("MemData106") ;
    MemData107 = getParamInt("MemData107") ;
    MemData108 = getParamInt("MemData108") ;
    MemData109 = getParamInt("MemData109") ;
    MemData110 = getParamInt("MemData110") ;
    MemData111 = getParamInt("MemData111") ;
    MemData112 = getParamInt("MemData112") ;
    MemData113 = getParamInt("MemData113") ;
    MemData114 = getParamInt("MemData114") ;
    MemData115 = getParamInt("MemData115") ;
    MemData116 = getParamInt("MemData116") ;
    MemData117 = getParamInt("MemData117") ;
    MemData118 = getParamInt("MemData118") ;
    MemData119 = getParamInt("MemData119") ;
    MemData120 = getParamInt("MemData120") ;
    MemData121 = getParamInt("MemData121") ;
    MemData122 = getParamInt("MemData122") ;
    MemData123 = getParamInt("MemData123") ;
    MemData124 = getParamInt("MemData124") ;
    MemData125 = getParamInt("MemData125") ;
    MemData126 = getParamInt("MemData126") ;
    MemData127 = getParamInt("MemData127") ;
    MemData128 = getParamInt("MemData128") ;
    MemData129 = getParamInt("MemData129") ;
    MemData130 = getParamInt("MemData130") ;
    MemData131 = getParamInt("MemData131") ;
    MemData132 = getParamInt("MemData132") ;
    MemData133 = getParamInt("MemData133") ;
    MemData134 = getParamInt("MemData134") ;
    MemData135 = getParamInt("MemData135") ;
    MemData136 = getParamInt("MemData136") ;
    MemData137 = getParamInt("MemData137") ;
    MemData138 = getParamInt("MemData138") ;
    MemData139 = getParamInt("MemData139") ;
    MemData140 = getParamInt("MemData140") ;
    MemData141 = getParamInt("MemData141") ;
    MemData142 = getParamInt("MemData142") ;
    MemData143 = getParamInt("MemData143") ;
    MemData144 = getParamInt("MemData144") ;
    MemData145 = getParamInt("MemData145") ;
    MemData146 = getParamInt("MemData146") ;
    MemData147 = getParamInt("MemData147") ;
    MemData148 = getParamInt("MemData148") ;
    MemData149 = getParamInt("MemData149") ;
    MemData150 = getParamInt("MemData150") ;
    MemData151 = getParamInt("MemData151") ;
    MemData152 = getParamInt("MemData152") ;
    MemData153 = getParamInt("MemData153") ;
    MemData154 = getParamInt("MemData154") ;
    MemData155 = getParamInt("MemData155") ;
    MemData156 = getParamInt("MemData156") ;
    MemData157 = getParamInt("MemData157") ;
    MemData158 = getParamInt("MemData158") ;
    MemData159 = getParamInt("MemData159") ;
    MemData160 = getParamInt("MemData160") ;
    MemData161 = getParamInt("MemData161") ;
    MemData162 = getParamInt("MemData162") ;
    MemData163 = getParamInt("MemData163") ;
    MemData164 = getParamInt("MemData164") ;
    MemData165 = getParamInt("MemData165") ;
    MemData166 = getParamInt("MemData166") ;
    MemData167 = getParamInt("MemData167") ;
    MemData168 = getParamInt("MemData168") ;
    MemData169 = getParamInt("MemData169") ;
    MemData170 = getParamInt("MemData170") ;
    MemData171 = getParamInt("MemData171") ;
    MemData172 = getParamInt("MemData172") ;
    MemData173 = getParamInt("MemData173") ;
    MemData174 = getParamInt("MemData174") ;
    MemData175 = getParamInt("MemData175") ;
    MemData176 = getParamInt("MemData176") ;
    MemData177 = getParamInt("MemData177") ;
    MemData178 = getParamInt("MemData178") ;
    MemData179 = getParamInt("MemData179") ;
    MemData180 = getParamInt("MemData180") ;
    MemData181 = getParamInt("MemData181") ;
    MemData182 = getParamInt("MemData182") ;
    MemData183 = getParamInt("MemData183") ;
    MemData184 = getParamInt("MemData184") ;
    MemData185 = getParamInt("MemData185") ;
    MemData186 = getParamInt("MemData186") ;
    MemData187 = getParamInt("MemData187") ;
    MemData188 = getParamInt("MemData188") ;
    MemData189 = getParamInt("MemData189") ;
    MemData190 = getParamInt("MemData190") ;
    MemData191 = getParamInt("MemData191") ;
    MemData192 = getParamInt("MemData192") ;
    MemData193 = getParamInt("MemData193") ;
    MemData194 = getParamInt("MemData194") ;
    MemData195 = getParamInt("MemData195") ;
    MemData196 = getParamInt("MemData196") ;
    MemData197 = getParamInt("MemData197") ;
    MemData198 = getParamInt("MemData198") ;
    MemData199 = getParamInt("MemData199") ;
    MemData200 = getParamInt("MemData200") ;
    MemData201 = getParamInt("MemData201") ;
    MemData202 = getParamInt("MemData202") ;
    MemData203 = getParamInt("MemData203") ;
    MemData204 = getParamInt("MemData204") ;
    MemData205 = getParamInt("MemData205") ;
    MemData206 = getParamInt("MemData206") ;
    MemData207 = getParamInt("MemData207") ;
    MemData208 = getParamInt("MemData208") ;
    MemData209 = getParamInt("MemData209") ;
    MemData210 = getParamInt("MemData210") ;
    MemData211 = getParamInt("MemData211") ;
    MemData212 = getParamInt("MemData212") ;
    MemData213 = getParamInt("MemData213") ;
    MemData214 = getParamInt("MemData214") ;
    MemData215 = getParamInt("MemData215") ;
    MemData216 = getParamInt("MemData216") ;
    MemData217 = getParamInt("MemData217") ;
    MemData218 = getParamInt("MemData218") ;
    MemData219 = getParamInt("MemData219") ;
    MemData220 = getParamInt("MemData220") ;
    MemData221 = getParamInt("MemData221") ;
    MemData222 = getParamInt("MemData222") ;
    MemData223 = getParamInt("MemData223") ;
    MemData224 = getParamInt("MemData224") ;
    MemData225 = getParamInt("MemData225") ;
    MemData226 = getParamInt("MemData226") ;
    MemData227 = getParamInt("MemData227") ;
    MemData228 = getParamInt("MemData228") ;
    MemData229 = getParamInt("MemData229") ;
    MemData230 = getParamInt("MemData230") ;
    MemData231 = getParamInt("MemData231") ;
    MemData232 = getParamInt("MemData232") ;
    MemData233 = getParamInt("MemData233") ;
    MemData234 = getParamInt("MemData234") ;
    MemData235 = getParamInt("MemData235") ;
    MemData236 = getParamInt("MemData236") ;
    MemData237 = getParamInt("MemData237") ;
    MemData238 = getParamInt("MemData238") ;
    MemData239 = getParamInt("MemData239") ;
    MemData240 = getParamInt("MemData240") ;
    MemData241 = getParamInt("MemData241") ;
    MemData242 = getParamInt("MemData242") ;
    MemData243 = getParamInt("MemData243") ;
    MemData244 = getParamInt("MemData244") ;
    MemData245 = getParamInt("MemData245") ;
    MemData246 = getParamInt("MemData246") ;
    MemData247 = getParamInt("MemData247") ;
    MemData248 = getParamInt("MemData248") ;
    MemData249 = getParamInt("MemData249") ;
    MemData250 = getParamInt("MemData250") ;
    MemData251 = getParamInt("MemData251") ;
    MemData252 = getParamInt("MemData252") ;
    MemData253 = getParamInt("MemData253") ;
    MemData254 = getParamInt("MemData254") ;
    MemData255 = getParamInt("MemData255") ;
    // Nets are fetched after all parameters. If any parameter read throws, every net field keeps
    // its previous value, which is null on a first call.
    a = getPortNet("a");
    dpra = getPortNet("dpra");
    d = getPortNet("d");
    we = getPortNet("we");
    c = getPortNet("c");
    ce = getPortNet("ce");
    spo = getPortNet("spo");
    dpo = getPortNet("dpo");
  } catch (Exception e) {
      e.printStackTrace();
  }
    // mem always has exactly 256 entries, with mem[i] equal to MemDatai whatever Depth is. For
    // example, with Depth 32 and MemData3 set to 7, mem[3] is 7, and entries 32..255 are still
    // included (0 unless set).
    int[] mem = {
          MemData0,
          MemData1,
          MemData2,
          MemData3,
          MemData4,
          MemData5,
          MemData6,
          MemData7,
          MemData8,
          MemData9,
          MemData10,
          MemData11,
          MemData12,
          MemData13,
          MemData14,
          MemData15,
          MemData16,
          MemData17,
          MemData18,
          MemData19,
          MemData20,
          MemData21,
          MemData22,
          MemData23,
          MemData24,
          MemData25,
          MemData26,
          MemData27,
          MemData28,
          MemData29,
          MemData30,
          MemData31,
          MemData32,
          MemData33,
          MemData34,
          MemData35,
          MemData36,
          MemData37,
          MemData38,
          MemData39,
          MemData40,
          MemData41,
          MemData42,
          MemData43,
          MemData44,
          MemData45,
          MemData46,
          MemData47,
          MemData48,
          MemData49,
          MemData50,
          MemData51,
          MemData52,
          MemData53,
          MemData54,
          MemData55,
          MemData56,
          MemData57,
          MemData58,
          MemData59,
          MemData60,
          MemData61,
          MemData62,
          MemData63,
          MemData64,
          MemData65,
          MemData66,
          MemData67,
          MemData68,
          MemData69,
          MemData70,
          MemData71,
          MemData72,
          MemData73,
          MemData74,
          MemData75,
          MemData76,
          MemData77,
          MemData78,
          MemData79,
          MemData80,
          MemData81,
          MemData82,
          MemData83,
          MemData84,
          MemData85,
          MemData86,
          MemData87,
          MemData88,
          MemData89,
          MemData90,
          MemData91,
          MemData92,
          MemData93,
          MemData94,
          MemData95,
          MemData96,
          MemData97,
          MemData98,
          MemData99,
          MemData100,
          MemData101,
          MemData102,
          MemData103,
          MemData104,
          MemData105,
          MemData106,
          MemData107,
          MemData108,
          MemData109,
          MemData110,
          MemData111,
          MemData112,
          MemData113,
          MemData114,
          MemData115,
          MemData116,
          MemData117,
          MemData118,
          MemData119,
          MemData120,
          MemData121,
          MemData122,
          MemData123,
          MemData124,
          MemData125,
          MemData126,
          MemData127,
          MemData128,
          MemData129,
          MemData130,
          MemData131,
          MemData132,
          MemData133,
          MemData134,
          MemData135,
          MemData136,
          MemData137,
          MemData138,
          MemData139,
          MemData140,
          MemData141,
          MemData142,
          MemData143,
          MemData144,
          MemData145,
          MemData146,
          MemData147,
          MemData148,
          MemData149,
          MemData150,
          MemData151,
          MemData152,
          MemData153,
          MemData154,
          MemData155,
          MemData156,
          MemData157,
          MemData158,
          MemData159,
          MemData160,
          MemData161,
          MemData162,
          MemData163,
          MemData164,
          MemData165,
          MemData166,
          MemData167,
          MemData168,
          MemData169,
          MemData170,
          MemData171,
          MemData172,
          MemData173,
          MemData174,
          MemData175,
          MemData176,
          MemData177,
          MemData178,
          MemData179,
          MemData180,
          MemData181,
          MemData182,
          MemData183,
          MemData184,
          MemData185,
          MemData186,
          MemData187,
          MemData188,
          MemData189,
          MemData190,
          MemData191,
          MemData192,
          MemData193,
          MemData194,
          MemData195,
          MemData196,
          MemData197,
          MemData198,
          MemData199,
          MemData200,
          MemData201,
          MemData202,
          MemData203,
          MemData204,
          MemData205,
          MemData206,
          MemData207,
          MemData208,
          MemData209,
          MemData210,
          MemData211,
          MemData212,
          MemData213,
          MemData214,
          MemData215,
          MemData216,
          MemData217,
          MemData218,
          MemData219,
          MemData220,
          MemData221,
          MemData222,
          MemData223,
          MemData224,
          MemData225,
          MemData226,
          MemData227,
          MemData228,
          MemData229,
          MemData230,
          MemData231,
          MemData232,
          MemData233,
          MemData234,
          MemData235,
          MemData236,
          MemData237,
          MemData238,
          MemData239,
          MemData240,
          MemData241,
          MemData242,
          MemData243,
          MemData244,
          MemData245,
          MemData246,
          MemData247,
          MemData248,
          MemData249,
          MemData250,
          MemData251,
          MemData252,
          MemData253,
          MemData254,
          MemData255,
    };

    // A new child is created on every architectureBody call and named ablock before any parameter
    // is set on it.
    dpram ablock = new dpram();
    ablock.setName("ablock");
    // Parameters are set on the child by the child's own names. width, depth and adrwid take this
    // block's Data_Width, Depth and Address_Width, and usetbufrlocs takes Create_RLOCs_for_TBUFs.
    try {
      ablock.setParam("width",Data_Width);
      ablock.setParam("depth",Depth);
      ablock.setParam("adrwid",Address_Width);
      ablock.setParam("usetbufrlocs",Create_RLOCs_for_TBUFs);
      // rloc_x and rloc_y are fixed at 0 for the child instead of being exposed as parameters of
      // this block.
      ablock.setParam("rloc_x",0);
      ablock.setParam("rloc_y",0);
	// userpm is always set true, and memdata receives the whole 256-entry array. Both calls share
	// the try with the other setParam calls, so a failure earlier in the list skips them.
	ablock.setParam("userpm",true);
	ablock.setParam("memdata",mem);
    } catch (Exception e) {
      // Only printed. The child is still added and connected below, carrying whatever parameters
      // were set before the failure.
      e.printStackTrace();
    }

    // The child is registered with this block before any of its ports are connected.
    addHDLSim(ablock);

    // Each port of this block is connected to the child port of the same name, so the child is
    // attached to the very Net objects this block looked up. A null field left by a failed lookup
    // above is passed on as is.
    ablock.connectNet("a",a);
    ablock.connectNet("dpra",dpra);
    ablock.connectNet("d",d);
    ablock.connectNet("we",we);
    ablock.connectNet("c",c);
    ablock.connectNet("ce",ce);
    ablock.connectNet("spo",spo);
    ablock.connectNet("dpo",dpo);
  }

  /**
   * Returns a customizer panel that has been handed this instance through setSim, so the panel can
   * reach this block's parameters.
   */
  public Panel getCustomizerPanel()
  {
     // The GUI class is loaded by name; null is returned if it cannot be created.
     Panel result = null;
     try {
        // The class is looked up by its fully qualified name at run time, so this file compiles
        // without it. If the class is absent, Class.forName throws ClassNotFoundException and the
        // method returns null.
        Class customizerPanelClass = Class.forName("ellarel.memories.lib.dpramVHTGUI");
        // Class.newInstance needs an accessible no-argument constructor. The cast requires a
        // SimCustomizerPanel, and any failure here, including a ClassCastException, lands in the
        // empty catch.
        SimCustomizerPanel ddcmpanel = (SimCustomizerPanel) customizerPanelClass.newInstance();
        // setSim runs before the panel is returned, so the caller receives a panel already tied to
        // this block.
        ddcmpanel.setSim(this);
        // This second cast requires the same object to also be a java.awt.Panel. If it is not, the
        // exception is swallowed and null is returned even though setSim already ran.
        result = (Panel)ddcmpanel;
      } catch (Exception e) {}
      return result;
    }

    /**
     * Command-line entry point that passes one new instance and the unmodified arguments to
     * TestChip.testXNF.
     */
    public static void main(String[] argv)
    {
      // No parameter is changed before the call, so the instance carries the defaults registered
      // in addAllParams, for example Data_Width 8, Depth 32 and all MemData words 0.
      TestChip.testXNF(new dpramVHT(),argv);
    }
}
