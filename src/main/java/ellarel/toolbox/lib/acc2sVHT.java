/*
 * Wraps ac2s behind a single visible parameter, Input_Width. It declares the same six ports,
 * instantiates one ac2s with width set to Input_Width, and connects each of its own port nets to
 * the same-named ac2s port. A parameter panel class is loaded by name on request.
 */
package ellarel.toolbox.lib;

import java.awt.Panel;

import ellarel.ip.primitives.x4ke.TestChip;
import ellarel.sim.base.HDLSim;
import ellarel.sim.base.Net;
import ellarel.sim.dialog.SimCustomizerPanel;

public class acc2sVHT extends HDLSim {

//----------------------------------------------------------------------

	public void addAllParams() {
		try {
			addParam("Input_Width", 8);
			// Input_Width is limited to 2..32, with default 8.
			setParamRange("Input_Width", 2, 32);
		} catch (Exception exception) {
		}
	}

//----------------------------------------------------------------------

	public acc2sVHT (){
		addAllParams();
		addPort("l", 0, 1);
		addPort("b", 0, 0);
		addPort("ce", 0, 1);
		addPort("c", 0, 1);
		addPort("ci", 0, 1);
		addPort("s", 1, 0);
	}

//----------------------------------------------------------------------

	public void setPortWidths () {
		try {
			setPortWidth("b", getParamInt("Input_Width"));
			// Matches ac2s's sizing, e.g. Input_Width 8 gives b 8 bits and s 9 bits.
			setPortWidth("s", getParamInt("Input_Width") + 1);
		} catch (Exception exception) {
		}
	}

//----------------------------------------------------------------------

	public void architectureBody (String stringArch){

		int Input_Width=0;

		Net netl=null;
		Net netb=null;
		Net netce=null;
		Net netc=null;
		Net netci=null;
		Net nets=null;

		// A failed lookup leaves Input_Width 0 and any unread nets null.
		try {
			Input_Width=getParamInt("Input_Width");

			netl=getPortNet("l"); 
			netb=getPortNet("b"); 
			netce=getPortNet("ce"); 
			netc=getPortNet("c"); 
			netci=getPortNet("ci"); 
			nets=getPortNet("s"); 
		} catch (Exception exception) {
		}

		// Instantiate and configure block ID

		ac2s ablock=new ac2s();
		ablock.setName("ablock");

		try {
			// Input_Width maps onto the inner block's hidden width parameter.
			ablock.setParam("width",Input_Width);
		}catch(Exception e){}

		addHDLSim(ablock);

		// Connect block ID's ports

		ablock.connectNet( "l",netl);
		// Every port passes straight through by name, so the wrapper adds no logic of its own.
		ablock.connectNet( "b",netb);
		ablock.connectNet( "ce",netce);
		ablock.connectNet( "c",netc);
		ablock.connectNet( "ci",netci);
		ablock.connectNet( "s",nets);

	}
	// Instantiate Parameters Panel
	public Panel getCustomizerPanel() {
		String panelName = "ellarel.toolbox.lib.acc2sVHTGUI";
		Object myParamClassObject;
		SimCustomizerPanel myParamClass=null;

		try {
			// Loads the panel reflectively by class name and binds it to this instance.
			myParamClassObject = Class.forName(panelName).newInstance();
			myParamClass = (SimCustomizerPanel)myParamClassObject;
			myParamClass.setSim(this);
		}  catch (Exception e) {
			// Returns null when the class cannot be loaded or instantiated or is not a
			// SimCustomizerPanel.
			return null;
		}

		return myParamClass;
	}

//----------------------------------------------------------------------

	public static void main(String args[]){
		// Passes a default instance (Input_Width 8) to TestChip.testXNF.
		TestChip.testXNF(new acc2sVHT());}

} 
//ends create class
