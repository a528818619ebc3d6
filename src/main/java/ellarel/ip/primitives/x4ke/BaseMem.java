/*
 * Abstract base for X4KE memory primitives that names their ports and placement sites and keeps
 * the memory's initial contents as a hex string. The site-taking constructor maps a site letter
 * onto the placement info. getRLOCstring embeds the hex text in placement or attribute strings for
 * four output formats. setBinaryVal expands the same kind of hex text into one character per bit
 * in initVal for subclasses to use.
 */
package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;

public abstract class BaseMem extends ImplementedSim implements
                                     Level1Interface
{

  public final static String P_A0   = "A0";
  public final static String P_A1   = "A1";
  public final static String P_A2   = "A2";
  public final static String P_A3   = "A3";
  public final static String P_A4   = "A4";
  public final static String P_DPRA0 = "DPRA0";
  public final static String P_DPRA1 = "DPRA1";
  public final static String P_DPRA2 = "DPRA2";
  public final static String P_DPRA3 = "DPRA3";
  public final static String P_D    = "D";
  public final static String P_O    = "O";
  public final static String P_SPO  = "SPO";
  public final static String P_DPO  = "DPO";
  public final static String P_WE   = "WE";
  public final static String P_WCLK = "WCLK";
  public final static String SITE_F   = "F";
  public final static String SITE_G   = "G";
  /**
   * Bit characters written by setBinaryVal, lowest bit first; null until that method runs.
   */
  char[] initVal;
  /**
   * Hex text exactly as passed to the constructor; getRLOCstring embeds it unchanged.
   */
  String initValHex;





  /**
   * The site string goes to the superclass and also picks the placement: f or F gives SITE_F, g or
   * G gives SITE_G, any other text clears it, and null leaves the placement as the superclass set
   * it.
   */
  BaseMem(String name, int initop, int maxop, String s, String p)
  {
    super(Family.X4KE, initop, maxop,s);
    setPrimitive(true);
    setName(name);
    if (s!= null) {
       if(s.equals("f") || s.equals("F")) {
         getPlaceInfo().setLocstr(SITE_F);
       } else if(s.equals("g") ||s.equals("G")) {
         getPlaceInfo().setLocstr(SITE_G);
       } else
         getPlaceInfo().setLocstr(null);
    }


    initValHex=p;

  }

  /**
   * Same as the site-taking form but passes no site, so no placement string is set here.
   */
  BaseMem(String name,  int initop, int maxop, String p)
  {
    super(Family.X4KE, initop, maxop,null);
    setPrimitive(true);
    setName(name);
    initValHex=p;

  }

  public String getInitValHex()
  {
    return initValHex;
  }


  /**
   * Format 0 appends the INIT attribute to the placement string, 1 gives the attribute alone, 2
   * appends the quoted hex, and 3 gives a VHDL generic map, e.g. generic map (INIT => "ABCD") for
   * hex ABCD; any other format returns null.
   */
  public String getRLOCstring(int i) {
    if(i==0) return getPlaceInfo().getRLOCstring(i) +
                    ", INIT="+initValHex;
    if(i==1) return "INIT="+ initValHex;
    if (i == 2) return getPlaceInfo().getRLOCstring(i) +
                   ", \""+initValHex+"\"";
    if (i == 3) {

      return "generic map (INIT => \"" + initValHex + "\")";

    }
    return null;

  }
  /**
   * Reads the string from its last digit, so the digit k places from the right fills slots 4k to
   * 4k+3 with its lowest bit first; for "3C" with s3 of 8, C gives 0,0,1,1 and 3 gives 1,1,0,0, so
   * slot i holds bit i of 0x3C.
   */
  void setBinaryVal(int s3, String val)
  {

      char[] n = val.toCharArray();
      int iStrLen = val.length();

      // s3 must be at least four times the string length or the writes run past the array; extra
      // slots, and the slots of any character that is not a hex digit, keep the char default of
      // zero, and a null val throws at toCharArray.
      initVal = new char[s3];

    for (int init = 0; init < iStrLen; init++)
    {

       switch (n[iStrLen - 1 - init])
        {
          case '0':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '0';
            break;
          case '1':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '0';
            break;
          case '2':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '0';
            break;
          case '3':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '0';
            break;
          case '4':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '0';
            break;
          case '5':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '0';
            break;
          case '6':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '0';
            break;
          case '7':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '0';
            break;
          case '8':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '1';
            break;
          case '9':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '1';
            break;
          case 'a':
          case 'A':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '1';
            break;
          case 'b':
          case 'B':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '0';
            initVal[((4*init + 3))] = '1';
            break;
          case 'c':
          case 'C':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '1';
            break;
          case 'd':
          case 'D':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '0';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '1';
            break;
          case 'e':
          case 'E':
            initVal[4*init] = '0';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '1';
            break;
          case 'f':
          case 'F':
            initVal[4*init] = '1';
            initVal[((4*init + 1))] = '1';
            initVal[((4*init + 2))] = '1';
            initVal[((4*init + 3))] = '1';
            break;
        }
    }

  }


}
