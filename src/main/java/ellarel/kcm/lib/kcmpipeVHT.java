/*
 * Wraps one registered kcm instance as a simulation component. The constructor registers five
 * parameters before three ports, and architectureBody copies the parameter values into fields and
 * fetches the port nets before building the kcm instance, forwarding the parameters and connecting
 * it. Each block catches and prints its own exceptions, so a failure leaves fields at earlier
 * values and construction goes on.
 */
package ellarel.kcm.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class kcmpipeVHT extends HDLSim {

    int A_Width;
    int Coef_Width;
    boolean Signed_Input_Data =  false;
    boolean Signed_Coefficient = false;
    int Coefficient;
    Net a,c,prod;

public void addAllParams()
{try {
        addParam("A_Width",8);
        setParamRange("A_Width",4,32);
        addParam("Coef_Width",8);
        setParamRange("Coef_Width",2,26);
        addParam("Signed_Input_Data",false);
        addParam("Signed_Coefficient",false);
        addParam("Coefficient",0xFF);
        // The range runs from -(1 << 25) = -33554432 to (1 << 26) - 1 = 67108863; the default 0xFF
        // is 255.
        setParamRange("Coefficient",(int)-(1<<25),(int)((1<<26)-1));
 
	

} catch (Exception e) {
	e.printStackTrace();
}
}
public kcmpipeVHT() {
super(); addAllParams();
   addPort("a",  0,  0);
   addPort("c",  0,  1);
   addPort("prod",  1, 0);
}

public void setPortWidths()
{try{
   setPortWidth("a",  getParamInt("A_Width"));
   // With the defaults the product port is 8 + 8 = 16 bits wide.
   setPortWidth ("prod", getParamInt("A_Width") + getParamInt("Coef_Width") );
	}
catch(Exception e) {
	e.printStackTrace();
}
}

public void architectureBody(String title)
{
try {
   A_Width =  getParamInt("A_Width");
   Coef_Width = getParamInt("Coef_Width");
   Signed_Input_Data =  getParamBoolean("Signed_Input_Data");
   Signed_Coefficient = getParamBoolean("Signed_Coefficient");
   Coefficient  =  getParamInt("Coefficient");




   // Connect drivers/readers to nets
   a  =  getPortNet("a");
   c  =  getPortNet("c");

   prod =  getPortNet("prod");
} catch(Exception e) {e.printStackTrace();}


  kcm lut = new kcm();

  lut.setName("a1");

  try{
        lut.setParam("WidthA",A_Width);
        lut.setParam("a_signed",Signed_Input_Data);
        lut.setParam("constant_DataB",Coefficient);
        lut.setParam("constant_WidthB",Coef_Width);
        lut.setParam("b_signed",Signed_Coefficient);
        lut.setParam("registered",true);
   }
  catch (Exception e) {
      e.printStackTrace();
  }
  addHDLSim(lut);

  // Make hookups, structurally
  lut.connectNet("DataA", a);
  lut.connectNet("c", c);
  lut.connectNet("Product", prod);

}
    public Panel getCustomizerPanel()
    {
	SimCustomizerPanel simObj = null;
	try{
		// Any failure to find, create or cast the panel class makes this return null instead of
		// throwing.
		Class  simClass = Class.forName("ellarel.kcm.lib.kcmpipeVHTGUI");
		simObj = (SimCustomizerPanel) simClass.newInstance();
		simObj.setSim(this);
	}
	catch(Exception e) {
		return(null);
	}
	return (Panel)simObj;

    }



  public static void main(String[] args) {
   TestChip.testXNF(new kcmpipeVHT(),args);
  }
}
