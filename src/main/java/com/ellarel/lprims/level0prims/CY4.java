/*
 * Models a carry-chain primitive that can only be built for a family name containing Family.X4K,
 * and checks its wiring against a chosen carry mode. The constructor adds six input ports and two
 * output ports, builds the port arrays, stores the mode string and then runs cymodeCheck. That
 * check records which ports carry an external net and picks, by mode, the ports that must be
 * connected. It reports each missing one through MessageManager, inputs as errors and outputs as
 * warnings, without changing the ports or the mode.
 */
package com.ellarel.lprims.level0prims;

import java.util.Enumeration;

import ellarel.sim.base.Family;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.util.MessageManager;
import ellarel.util.exception.InvalidUsage;

/**
 * <p>Carry chain primitive (X4K families only)</p>
 */
public class CY4 extends Level0Prim {

  /**
   * <p>Original port name: "A0" </p>
   */
  public static final String P_A0 = "A0";

  /**
   * <p>Original port name: "B0" </p>
   */
  public static final String P_B0 = "B0";

  /**
   * <p>Original port name: "A1" </p>
   */
  public static final String P_A1 = "A1";

  /**
   * <p>Original port name: "B1" </p>
   */
  public static final String P_B1 = "B1";

  /**
   * <p>Original port name: "ADD" </p>
   */
  public static final String P_ADD = "ADD";

  /**
   * <p>Original port name: "CIN" </p>
   */
  public static final String P_CIN = "CIN";

  /**
   * <p>Original port name: "COUT0" </p>
   */
  public static final String P_COUT0 = "COUT0";

  /**
   * <p>Original port name: "COUT" </p>
   */
  public static final String P_COUT = "COUT";

  /**
   * Carry-mode names passed as cymode; cymodeCheck compares them with equals, so case and spelling
   * must match exactly. Only some of these modes have a branch there; the rest, such as
   * CY_ADD_G_F3 and every INCDEC mode, reach the unknown-cymode error.
   */
  static public final String CY_ADD_F_CI = "ADD-F-CI";

  static public final String CY_ADD_FG_CI = "ADD-FG-CI";

  static public final String CY_ADD_G_F1 = "ADD-G-F1";

  static public final String CY_ADD_G_CI = "ADD-G-CI";

  static public final String CY_ADD_G_F3 = "ADD-G-F3";

  static public final String CY_ADDSUB_FG_CI = "ADDSUB-FG-CI";

  static public final String CY_ADDSUB_F_CI = "ADDSUB-F-CI";

  static public final String CY_ADDSUB_G_F1 = "ADDSUB-G-F1";

  static public final String CY_ADDSUB_G_CI = "ADDSUB-G-CI";

  static public final String CY_ADDSUB_G_F3 = "ADDSUB-G-F3";

  static public final String CY_FORCE_0 = "FORCE-0";

  static public final String CY_FORCE_1 = "FORCE-1";

  static public final String CY_FORCE_F1 = "FORCE-F1";

  static public final String CY_FORCE_CI = "FORCE-CI";

  /**
   * cymodeCheck matches this exact value, trailing hyphen included, so callers should pass the
   * constant rather than retype the mode.
   */
  static public final String CY_FORCE_F3 = "FORCE-F3-";

  static public final String CY_EXAMINE_CI = "EXAMINE-CI";

  static public final String CY_DEC_F_CI = "DEC-F-CI";

  static public final String CY_DEC_FG_CI = "DEC-FG-CI";

  static public final String CY_DEC_FG_0 = "DEC-FG-0";

  static public final String CY_DEC_G_0 = "DEC-G-0";

  static public final String CY_DEC_G_F1 = "DEC-G-F1";

  static public final String CY_DEC_G_CI = "DEC-G-CI";

  static public final String CY_DEC_G_F3 = "DEC-G-F3";

  static public final String CY_INC_F_CI = "INC-F-CI";

  static public final String CY_INC_FG_CI = "INC-FG-CI";

  static public final String CY_INC_FG_1 = "INC-FG-1";

  static public final String CY_INC_G_1 = "INC-G-1";

  static public final String CY_INC_G_F1 = "INC-G-F1";

  static public final String CY_INC_G_CI = "INC-G-CI";

  static public final String CY_INC_G_F3 = "INC-G-F3";

  static public final String CY_SUB_F_CI = "SUB-F-CI";

  static public final String CY_SUB_FG_CI = "SUB-FG-CI";

  static public final String CY_SUB_G_1 = "SUB-G-1";

  static public final String CY_SUB_G_F1 = "SUB-G-F1";

  static public final String CY_SUB_G_CI = "SUB-G-CI";

  static public final String CY_SUB_G_F3 = "SUB-G-F3";

  static public final String CY_INCDEC_F_CI = "INCDEC-F-CI";

  static public final String CY_INCDEC_FG_CI = "INCDEC-FG-CI";

  static public final String CY_INCDEC_FG_1 = "INCDEC-FG-1";

  static public final String CY_INCDEC_G_0 = "INCDEC-G-0";

  static public final String CY_INCDEC_G_F1 = "INCDEC-G-F1";

  static public final String CY_INCDEC_G_CI = "INCDEC-G-CI";

  /**
   * Set by the constructor and read by cymodeCheck; a null or unlisted value matches no branch and
   * yields only the unknown-cymode error.
   */
  String cymode;


  public CY4(String family, String cymode, Net netA0, Net netA1, Net netADD, Net netB0, 
        Net netB1, Net netCIN, Net netCOUT, Net netCOUT0){

    super(family);
    // Substring test: any family string containing Family.X4K anywhere is accepted, and the match
    // is case-sensitive.
    if(family.indexOf(Family.X4K) == -1)

      throw new InvalidUsage("Cannot create " + getClass().getName() + " for " + family);

    this.setPrimitive(true);

    // -- Port definitions --

    this.addPort(P_A0, 0, 1, netA0);
    this.addPort(P_A1, 0, 1, netA1);
    this.addPort(P_ADD, 0, 1, netADD);
    this.addPort(P_B0, 0, 1, netB0);
    this.addPort(P_B1, 0, 1, netB1);
    this.addPort(P_CIN, 0, 1, netCIN);
    // The two ports added with 1 as the second argument, COUT0 and COUT, are the ones cymodeCheck
    // reports as outputs with warnings.
    this.addPort(P_COUT0, 1, 1, netCOUT0);
    this.addPort(P_COUT, 1, 1, netCOUT);

    // -- Finish structural setup --

    makeArrays();
    // The mode must be stored before cymodeCheck runs, and the check must follow the port
    // additions so the enumeration sees all eight ports; with cymode still null every branch test
    // fails.
    this.cymode = cymode;
    cymodeCheck();

  } // CY4()


  /**
   * <p>Reports the ports that the current cymode needs but that have no external net.</p>
   */
  public void cymodeCheck(){

    // Each flag becomes true only for a port that has an external net, so a port with no net
    // counts as unconnected.
    boolean portA0conn = false;
    boolean portB0conn = false;
    boolean portA1conn = false;
    boolean portB1conn = false;
    boolean portADDconn = false;
    boolean portCINconn = false;
    boolean portCOUT0conn = false;
    boolean portCOUTconn = false;

    for(Enumeration e = portElements(); e.hasMoreElements(); ){

      Port p = (Port)e.nextElement();
      if(!p.hasExternNet())
        continue;
      String thisPort = p.getName();
      if("A0" == thisPort)
        portA0conn = true;
      else if("B0" == thisPort)
        portB0conn = true;
      else if("A1" == thisPort)
        portA1conn = true;
      else if("B1" == thisPort)
        portB1conn = true;
      else if("ADD" == thisPort)
        portADDconn = true;
      else if("CIN" == thisPort)
        portCINconn = true;
      else if("COUT0" == thisPort)
        portCOUT0conn = true;
      else if("COUT" == thisPort)
        portCOUTconn = true;

    } // for each port

    // A prohib flag means the current mode needs that port and it is unconnected; the branches
    // below set it only when the matching connection flag is false.
    boolean A0prohib = false;
    boolean B0prohib = false;
    boolean A1prohib = false;
    boolean B1prohib = false;
    boolean ADDprohib = false;
    boolean CINprohib = false;
    boolean COUT0prohib = false;
    boolean COUTprohib = false;

    // If none of the eight ports has an external net, this branch in ADDSUB_FG_CI mode sets all
    // eight flags, producing six input errors and two output warnings.
    if(CY_ADDSUB_FG_CI.equals(cymode) || CY_ADD_FG_CI.equals(cymode) || 
        CY_SUB_FG_CI.equals(cymode)){

      // Of these three modes only ADDSUB_FG_CI requires the ADD port.
      if(CY_ADDSUB_FG_CI.equals(cymode) && !portADDconn)
        ADDprohib = true;
      if(!portA0conn)
        A0prohib = true;
      if(!portB0conn)
        B0prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;
      if(!portA1conn)
        A1prohib = true;
      if(!portB1conn)
        B1prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    } // Fully connected Add/Sub cymodes
    else if(CY_ADDSUB_F_CI.equals(cymode)){

      // A1 and B1 are not checked here, but ADD and COUT are.
      if(!portA0conn)
        A0prohib = true;
      if(!portB0conn)
        B0prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;
      if(!portADDconn)
        ADDprohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    } // Add/Sub using only F1
    else if(CY_ADD_F_CI.equals(cymode) || CY_SUB_F_CI.equals(cymode)){

      if(!portA0conn)
        A0prohib = true;
      if(!portB0conn)
        B0prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;

    } // f1 only cymodes
    else if(CY_ADD_G_CI.equals(cymode) || CY_SUB_G_CI.equals(cymode)){

      if(!portA1conn)
        A1prohib = true;
      if(!portB1conn)
        B1prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    } // Generator only, no F1
    else if(CY_ADD_G_F1.equals(cymode) || CY_SUB_G_F1.equals(cymode)){

      // B0, CIN and COUT0 are not checked in these modes.
      if(!portA0conn)
        A0prohib = true;
      if(!portA1conn)
        A1prohib = true;
      if(!portB1conn)
        B1prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    } // generator only using F1
    else if(CY_DEC_FG_0.equals(cymode) || CY_INC_FG_1.equals(cymode)){

      // No B input and no CIN are checked, but both carry outputs are.
      if(!portA0conn)
        A0prohib = true;
      if(!portA1conn)
        A1prohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_DEC_FG_CI.equals(cymode) || CY_INC_FG_CI.equals(cymode)){

      if(!portA0conn)
        A0prohib = true;
      if(!portA1conn)
        A1prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_DEC_F_CI.equals(cymode) || CY_INC_F_CI.equals(cymode)){

      // Only A0, CIN and COUT0 are checked.
      if(!portA0conn)
        A0prohib = true;
      if(!portCINconn)
        CINprohib = true;
      if(!portCOUT0conn)
        COUT0prohib = true;

    }
    else if(CY_INC_G_1.equals(cymode) || CY_DEC_G_0.equals(cymode)){

      // Only A1 and COUT are checked.
      if(!portA1conn)
        A1prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_SUB_G_1.equals(cymode)){

      if(!portA1conn)
        A1prohib = true;
      if(!portB1conn)
        B1prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_FORCE_F1.equals(cymode)){

      if(!portA0conn)
        A0prohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_FORCE_F3.equals(cymode)){

      if(!portADDconn)
        ADDprohib = true;
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_FORCE_0.equals(cymode) || CY_FORCE_1.equals(cymode)){

      // Only COUT is checked; no input is required.
      if(!portCOUTconn)
        COUTprohib = true;

    }
    else if(CY_EXAMINE_CI.equals(cymode)){

      // Only CIN is checked, so a missing COUT gives no warning in this mode.
      if(!portCINconn)
        CINprohib = true;

    }
    else{

      // every other cymode is not supported by this check
      MessageManager.errorMsg("Unknown cymode: " + cymode + " on cy4: " + 
            getName());

    } 
    // Inputs are reported first as errors in the order A0, A1, B0, B1, ADD, CIN, then outputs as
    // warnings; these use getHierName, while the unknown-mode message uses getName and leaves
    // every flag false, so nothing more is printed.
    if(A0prohib && !portA0conn)
      MessageManager.errorMsg("Unconnected input Port A0 on " + getHierName());
    if(A1prohib && !portA1conn)
      MessageManager.errorMsg("Unconnected input Port A1 on " + getHierName());
    if(B0prohib && !portB0conn)
      MessageManager.errorMsg("Unconnected input Port B0 on " + getHierName());
    if(B1prohib && !portB1conn)
      MessageManager.errorMsg("Unconnected input Port B1 on " + getHierName());
    // Only the ADD message also carries the cymode string.
    if(ADDprohib && !portADDconn)
      MessageManager.errorMsg("Unconnected input Port ADD on " + getHierName() + 
            " cymode: " + cymode);
    if(CINprohib && !portCINconn)
      MessageManager.errorMsg("Unconnected input Port CIN on " + getHierName());
    if(COUTprohib && !portCOUTconn)
      MessageManager.warningMsg("Unconnected output Port COUT on " + getHierName());
    if(COUT0prohib && !portCOUT0conn)
      MessageManager.warningMsg("Unconnected output Port COUT0 on " + getHierName());

  } // cymodeCheck


  // ---- Demo driver ----

  public static void main(String[] a_args){

      // Runs the constructor, and with it cymodeCheck, in ADDSUB_FG_CI mode with every net null.
      new CY4(Family.X4K, CY4.CY_ADDSUB_FG_CI,  null,  null,  null,  null,  null, 
            null,  null,  null);


  } // main ()


} // CY4
