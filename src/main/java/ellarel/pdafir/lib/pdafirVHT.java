/*
 * Wraps a single pdafir instance as a parameterised cell. It declares user-facing filter
 * parameters with ranges and sizes its ports from them. In architectureBody it copies each
 * parameter into a field, forwards it under the inner instance's own parameter name, and wires
 * every port straight through to the same-named port of pdafir. getCustomizerPanel supplies an
 * editing panel loaded by class name, and main hands a new instance to TestChip.testXNF.
 */
package ellarel.pdafir.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;

public class pdafirVHT extends HDLSim 
{
  /**
   * Parameter copies filled only by architectureBody; before it runs they hold the Java defaults
   * of 0 and false.
   */
  int Input_Width;
  int Output_Width;
  int Number_Of_Taps;
  int Coef_Width;
  boolean Symmetry;
  boolean AntiSymmetry;
  boolean Signed_Input_Data;
  boolean Cascade;
  boolean Trim_Empty_ROMs;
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
  /**
   * Port nets looked up in architectureBody and passed unchanged to the inner instance; they are
   * null until then.
   */
  Net data_in;
  Net data_out;
  Net c_m_i;
  Net c_d_o;
  Net c_m_o;
  Net ck;
  
  /**
   * Each width parameter gets a range; for example Input_Width defaults to 8 within 4 to 16. The
   * coefficient ranges run from -Integer.MAX_VALUE to Integer.MAX_VALUE, so Integer.MIN_VALUE lies
   * outside them.
   */
  public void addAllParams(){
    try
    {
	// fill in parameters defines in the top level VHDL here
	
	 addParam("Input_Width", 8);
	 setParamRange("Input_Width", 4, 16);
	 addParam("Output_Width", 12);
	 setParamRange("Output_Width", 4, 60);
	 addParam("Number_Of_Taps", 8);
	 setParamRange("Number_Of_Taps", 2, 20);
	 addParam("Coef_Width", 8);
	 setParamRange("Coef_Width", 4, 24);
	 addParam("Symmetry", true);
	 // The key is spelled Antisymmetry, and architectureBody reads it by that same key into the
	 // AntiSymmetry field.
	 addParam("Antisymmetry", false);
	 addParam("Signed_Input_Data", true);
	 addParam("Cascade", false);
	 addParam("Trim_Empty_ROMs", false);
	 addParam("CoefData0", 0);
	 setParamRange("CoefData0", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData1", 0);
	 setParamRange("CoefData1", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData2", 0);
	 setParamRange("CoefData2", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData3", 0);
	 setParamRange("CoefData3", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData4", 0);
	 setParamRange("CoefData4", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData5", 0);
	 setParamRange("CoefData5", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData6", 0);
	 setParamRange("CoefData6", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData7", 0);
	 setParamRange("CoefData7", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData8", 0);
	 setParamRange("CoefData8", -Integer.MAX_VALUE, Integer.MAX_VALUE);
	 addParam("CoefData9", 0);
	 setParamRange("CoefData9", -Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    catch (Exception e)
    {
	e.printStackTrace();
    }
  }


   /**
    * The second addPort argument is 1 for the three outputs; ck is the only port added with a
    * third argument of 1 and the only one not sized in setPortWidths.
    */
   public pdafirVHT() 
    {
	addAllParams();

	// define ports here
	addPort("data_in", 0, 0);
	addPort("data_out", 1, 0);
	addPort("c_m_i", 0, 0);
	addPort("c_d_o", 1, 0);
	addPort("c_m_o", 1, 0);
	addPort("ck", 0, 1);
    }

    /**
     * Only data_out follows Output_Width; data_in and all three c_ ports follow Input_Width, so
     * with the defaults data_in is 8 bits and data_out is 12.
     */
    public void setPortWidths()
     {
  	try 
    {
       // set widths for array-sensitive ports here
	    setPortWidth("data_in", getParamInt("Input_Width"));
	    setPortWidth("data_out", getParamInt("Output_Width"));
	    setPortWidth("c_m_i", getParamInt("Input_Width"));
	    setPortWidth("c_d_o", getParamInt("Input_Width"));
	    setPortWidth("c_m_o", getParamInt("Input_Width"));
   }
	catch (Exception e) 
    {
	    e.printStackTrace();
	}
    }
    
    public void architectureBody(String archName) 
    {
	// read out parameter settings here
	try
    {
	  // If any read throws, the fields after it keep their earlier values and the port lookups
	  // below are skipped, leaving those nets null when they are connected later.
	  Input_Width=getParamInt("Input_Width");
	  Output_Width=getParamInt("Output_Width");
	  Number_Of_Taps=getParamInt("Number_Of_Taps");
	  Coef_Width=getParamInt("Coef_Width");
	  Symmetry=getParamBoolean("Symmetry");
	  AntiSymmetry=getParamBoolean("Antisymmetry");
	  Signed_Input_Data=getParamBoolean("Signed_Input_Data");
	  Cascade=getParamBoolean("Cascade");
	  Trim_Empty_ROMs=getParamBoolean("Trim_Empty_ROMs");
	  CoefData0=getParamInt("CoefData0");
	  CoefData1=getParamInt("CoefData1");
	  CoefData2=getParamInt("CoefData2");
	  CoefData3=getParamInt("CoefData3");
	  CoefData4=getParamInt("CoefData4");
	  CoefData5=getParamInt("CoefData5");
	  CoefData6=getParamInt("CoefData6");
	  CoefData7=getParamInt("CoefData7");
	  CoefData8=getParamInt("CoefData8");
	  CoefData9=getParamInt("CoefData9");

	  // get nets (bits)
	  data_in=getPortNet("data_in");
	  data_out=getPortNet("data_out");
	  c_m_i=getPortNet("c_m_i");
	  c_d_o=getPortNet("c_d_o");
	  c_m_o=getPortNet("c_m_o");
	  ck=getPortNet("ck");
	}
	catch (Exception e)
	  {
	    e.printStackTrace();
	  }

	// define schmaps for gates/memory bits
	pdafir pdafir = new pdafir();
	// just rename the module instance
	pdafir.setName("pdafir");
	    
	try 
	{
	    pdafir.setParam("number_of_taps",Number_Of_Taps);
	    pdafir.setParam("number_of_input_data_bits",Input_Width);
	    pdafir.setParam("number_of_output_data_bits",Output_Width);
	    pdafir.setParam("number_of_coeficient_bits",Coef_Width);
	    pdafir.setParam("coeficient0",CoefData0);
	    pdafir.setParam("coeficient1",CoefData1);
	    pdafir.setParam("coeficient2",CoefData2);
	    pdafir.setParam("coeficient3",CoefData3);
	    pdafir.setParam("coeficient4",CoefData4);
	    pdafir.setParam("coeficient5",CoefData5);
	    pdafir.setParam("coeficient6",CoefData6);
	    pdafir.setParam("coeficient7",CoefData7);
	    pdafir.setParam("coeficient8",CoefData8);
	    pdafir.setParam("coeficient9",CoefData9);
	    pdafir.setParam("cascade", Cascade);
	    pdafir.setParam("symmetric", Symmetry);
	    pdafir.setParam("negative_symmetry", AntiSymmetry);
	    pdafir.setParam("signed", Signed_Input_Data);
	    pdafir.setParam("trimemptyroms", Trim_Empty_ROMs);

	}
	catch (Exception e)
	  {
	    e.printStackTrace();
	  }
	// The child is added before its ports are connected, and each connectNet binds a child port to
	// this cell's port net of the same name.
	addHDLSim(pdafir);
	pdafir.connectNet("data_in", data_in);
	pdafir.connectNet("data_out", data_out);
	pdafir.connectNet("c_m_i", c_m_i);
	pdafir.connectNet("c_d_o", c_d_o);
	pdafir.connectNet("c_m_o", c_m_o);
	pdafir.connectNet("ck", ck);

	  }

  /**
   * Loads the panel class by name at run time, creates it through its no-argument constructor,
   * casts it to SimCustomizerPanel and binds it to this cell. Any failure, such as a missing class
   * or a failed cast, is printed and yields null.
   */
  public Panel getCustomizerPanel() {
    Object obj = null;
    Class panelClass = null;
    ellarel.sim.dialog.SimCustomizerPanel panel = null;

    try {
      panelClass =  Class.forName("ellarel.pdafir.lib.pdafirVHTGUI");
      if ( panelClass != null ) {
        panel = (ellarel.sim.dialog.SimCustomizerPanel)panelClass.newInstance();
        panel.setSim(this);
        return panel;
      }
    }
    catch (Exception e) {
      System.out.println("caught exception " + e);
      e.printStackTrace();
    }

    return null;
  }

    public static void main(String[] args)
    {    
	// Runs the TestChip XNF test on a new instance with the command-line arguments.
	TestChip.testXNF(new pdafirVHT(), args);
    }
    
}
