/*
 * Wraps a single adrle block as a parameterised HDL component. The constructor registers the
 * Input_Width and Signed parameters and the eight ports, and setPortWidths sizes the a, b and s
 * buses from Input_Width. architectureBody copies both parameters into a new adrle instance named
 * ablock and wires each port net to the same-named port on it. The bus widths and ablock both come
 * from Input_Width, so they agree only when they are taken from the same parameter value.
 * getCustomizerPanel supplies adrleVHTGUI as the editor for the two parameters.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.base.ParametricSim;
import ellarel.sim.base.Sim;
import ellarel.sim.dialog.SimCustomizerPanel;

/**
 * Wrapper that configures and instantiates an adrle block.
 *
 */
public class adrleVHT extends HDLSim  {
int Input_Width;
boolean Signed = false;
Net operandA;
Net operandB;
Net inputC;
Net loadSelect;
Net clockEnable;
Net carryIn;
Net clear;
Net sumOut;

    public void addAllParams() {
       try {
	     // Input_Width starts at 12 and the next call limits it to 2..32; any failure is only
	     // printed, which leaves the component without these parameters.
	     this.addParam("Input_Width",12);
	     this.setParamRange("Input_Width",2,32);
             this.addParam("Signed", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
   }

    public adrleVHT() {
    
        addAllParams();
	
	addPort("a", 0 , 0);
        addPort("b", 0 , 0);
	addPort("c", 0 , 1);
        addPort("l", 0 , 1);
	addPort("ce", 0 , 1);
        addPort("ci", 0 , 1);
        addPort("clr", 0 , 1);
	addPort("s",1, 0); // sum is one bit wider than the inputs, see setPortWidths
    }
    
    public void setPortWidths() {       
	try {
             setPortWidth("a",((ParametricSim)this).getParamInt("Input_Width"));
             setPortWidth("b",((ParametricSim)this).getParamInt("Input_Width"));
             // For Input_Width 12, a and b become 12 bits wide and s becomes 13 bits.
             setPortWidth("s",((ParametricSim)this).getParamInt("Input_Width")+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   public void architectureBody(String architecture) {
       try {
           // If reading any parameter or port throws, the remaining assignments are skipped and
           // the fields keep their earlier values, yet ablock is still built and connected below.
           Input_Width=((ParametricSim)this).getParamInt("Input_Width");
	   Signed = ((ParametricSim)this).getParamBoolean("Signed");
           	   
	   operandA = this.getPortNet("a");
	   operandB = this.getPortNet("b");
	   inputC = this.getPortNet("c");
           loadSelect = this.getPortNet("l");
	   clockEnable = this.getPortNet("ce");
	   carryIn = this.getPortNet("ci");
	   clear = this.getPortNet("clr");
	   sumOut = this.getPortNet("s");
       } catch (Exception e) {
            e.printStackTrace();
      }
       adrle ablock = new adrle();
       ablock.setName("ablock");
       try {
           ablock.setParam("w",Input_Width);
           ablock.setParam("signed",Signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addHDLSim(ablock);
	ablock.connectNet("a",operandA);
        ablock.connectNet("b",operandB);
	ablock.connectNet("c",inputC);
	ablock.connectNet("l",loadSelect);

	ablock.connectNet("clr",clear);
	ablock.connectNet("ce",clockEnable);
	ablock.connectNet("ci",carryIn);
	ablock.connectNet("s",sumOut);
	
   }
   
    // this here gets the GUI panel for the VT////////////////////////////////////////
    public Panel getCustomizerPanel() {
     Panel retval = null;
     try {
         // The panel is created by class name through its no-argument constructor, so adrleVHTGUI
         // needs one; any failure in loading, casting or setSim returns null instead of a panel.
         SimCustomizerPanel cp = (SimCustomizerPanel)Class.forName("ellarel.toolbox.lib.adrleVHTGUI").newInstance();
         cp.setSim(this);
         retval = (Panel)cp;
        } catch (Exception e) {
            return null;
        }

        return retval;
    } ///////////////////////////////////////////////////////////////////////////////

    public static void main(String args[]) {
        adrleVHT  vhso = new adrleVHT();
        // Hands this component and the command-line arguments to TestChip.testXNF.
        TestChip.testXNF(vhso,args);
    }
}
