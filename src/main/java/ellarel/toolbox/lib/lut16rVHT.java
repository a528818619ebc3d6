/*
 * Wraps lut16r in a component with user-facing parameters: an output width from 2 to 31 and 16
 * data words. architectureBody creates one lut16r child, copies Output_Width into bwid and
 * MemData0..15 into memdint0..15, sets userpm, and wires the five ports straight through. The
 * child's rloc, huset and usehuset keep lut16r's defaults. getCustomizerPanel loads an editing
 * panel by class name and binds it to this instance.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class lut16rVHT extends HDLSim
{

   public void addAllParams()
   {
      try
      {
         // Unlike lut16r's hidden parameters, these are left displayable. Output_Width is limited
         // to the range 2 to 31 and becomes lut16r's bwid.
         addParam("Output_Width",8);
         setParamRange("Output_Width",2,31);
         // The 16 words start at 0. Each one is forwarded unchanged to the lut16r parameter with
         // the same index.
         addParam("MemData0",0);
         addParam("MemData1",0);
         addParam("MemData2",0);
         addParam("MemData3",0);
         addParam("MemData4",0);
         addParam("MemData5",0);
         addParam("MemData6",0);
         addParam("MemData7",0);
         addParam("MemData8",0);
         addParam("MemData9",0);
         addParam("MemData10",0);
         addParam("MemData11",0);
         addParam("MemData12",0);
         addParam("MemData13",0);
         addParam("MemData14",0);
         addParam("MemData15",0);
      }
      catch(Exception e)
      {
      }
   }  // End of addAllParams() method
   
   /**
    * The ports use the same names and addPort arguments as lut16r, so each can be connected by
    * name to the child's port.
    */
   public lut16rVHT()
   {
      addAllParams();
      addPort("a", 0,  0);
      addPort("c", 0,  1);
      addPort("ce", 0,  1);
      addPort("clr", 0,  1);
      addPort("q", 1,  0);
   }  // End of Default Constructor

   public void setPortWidths()
   {
      try
      {
         setPortWidth("a",4);
         // q takes Output_Width directly, which equals the child's q width because the same value
         // is passed as bwid.
         setPortWidth("q",getParamInt("Output_Width"));

      }
      catch(Exception e)
      {
      }
   }  // End of setPortWidths() method



  public void architectureBody( String arch )
  {
      int Output_Width = 0;
      int MemData0 = 0;
      int MemData1 = 0;
      int MemData2 = 0;
      int MemData3 = 0;
      int MemData4 = 0;
      int MemData5 = 0;
      int MemData6 = 0;
      int MemData7 = 0;
      int MemData8 = 0;
      int MemData9 = 0;
      int MemData10 = 0;
      int MemData11 = 0;
      int MemData12 = 0;
      int MemData13 = 0;
      int MemData14 = 0;
      int MemData15 = 0;
      Net a    = null;
      Net c    = null;
      Net ce   = null;
      Net clr  = null;
      Net q    = null;

    // If a read throws, the remaining locals keep their zero or null defaults and are still passed
    // to the child.
    try{
      Output_Width = getParamInt("Output_Width");
      MemData0     = getParamInt("MemData0");
      MemData1     = getParamInt("MemData1");
      MemData2     = getParamInt("MemData2");
      MemData3     = getParamInt("MemData3");
      MemData4     = getParamInt("MemData4");
      MemData5     = getParamInt("MemData5");
      MemData6     = getParamInt("MemData6");
      MemData7     = getParamInt("MemData7");
      MemData8     = getParamInt("MemData8");
      MemData9     = getParamInt("MemData9");
      MemData10    = getParamInt("MemData10");
      MemData11    = getParamInt("MemData11");
      MemData12    = getParamInt("MemData12");
      MemData13    = getParamInt("MemData13");
      MemData14    = getParamInt("MemData14");
      MemData15    = getParamInt("MemData15");
      a            = getPortNet("a");
      c            = getPortNet("c");
      ce           = getPortNet("ce");
      clr          = getPortNet("clr");
      q            = getPortNet("q");
    } catch(Exception e) {}


    /* Instantiating the lut16r component */
    lut16r ablock = new lut16r();
    ablock.setName("ablock");
    try {
    ablock.setParam("bwid",Output_Width);
    // userpm is always set to true here. It is not exposed as a parameter of this component.
    ablock.setParam("userpm",true);
    ablock.setParam("memdint0",MemData0);
    ablock.setParam("memdint1",MemData1);
    ablock.setParam("memdint2",MemData2);
    ablock.setParam("memdint3",MemData3);
    ablock.setParam("memdint4",MemData4);
    ablock.setParam("memdint5",MemData5);
    ablock.setParam("memdint6",MemData6);
    ablock.setParam("memdint7",MemData7);
    ablock.setParam("memdint8",MemData8);
    ablock.setParam("memdint9",MemData9);
    ablock.setParam("memdint10",MemData10);
    ablock.setParam("memdint11",MemData11);
    ablock.setParam("memdint12",MemData12);
    ablock.setParam("memdint13",MemData13);
    ablock.setParam("memdint14",MemData14);
    ablock.setParam("memdint15",MemData15);
    } catch(Exception e) {}
    // The child is added before its ports are connected, the same order lut16r uses for its ROM16
    // and FDCE cells.
    addHDLSim(ablock);
    ablock.connectNet("a",a);
    ablock.connectNet("c",c);
    ablock.connectNet("ce",ce);
    ablock.connectNet("clr",clr);
    ablock.connectNet("q",q);

  }    // end of architecture body


  /**
   * Returns null if the class is missing, cannot be instantiated or is not a SimCustomizerPanel.
   * Otherwise it returns the panel already bound to this instance through setSim.
   */
  public Panel getCustomizerPanel() 
  {
   Panel p = null;
   try 
   {
       p = (SimCustomizerPanel)Class.forName("ellarel.toolbox.lib.lut16rVHTGUI").newInstance();
       ((SimCustomizerPanel)p).setSim(this);
   } 
   catch (Exception e) 
   {
       return null;
   }
   return p;
  }

   /**
    * Builds an instance with default parameters, including an Output_Width of 8, and passes it to
    * TestChip.testXNF.
    */
   public static void main(String[] args)
   {
       lut16rVHT myNodeSim = new lut16rVHT();
       TestChip.testXNF(myNodeSim);
    }  // End of main()
}  // End of lut16rVHT class
