package ellarel.ip.primitives.x4ke;

import java.util.Enumeration;

import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.Family;
import ellarel.sim.base.IOInterface;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimulatorInterface;
import ellarel.util.MessageManager;

public class BUFGS
    extends ImplementedSim
    implements SimulatorInterface, Level1Interface, DRCInterface,
	       IOInterface {

    public final static String P_IN = "I";
    public final static String P_OUT = "O";

    public BUFGS(String name, Net p_i, Net p_o) {

        super(Family.X4KE, -1,-1);

        setPrimitive(true);

        getPlaceInfo().setHsetType(0);
        getPlaceInfo().setLockVal(10);


        /** Initialize all the fields the with initial values. */
        setName(name);

        /** Input port declaration. **/
        addPort(P_IN,0, 1, p_i);

        /** Output port declaration. **/
        addPort(P_OUT,1, 1, p_o);


        makeArrays();

    }


  /**
   * This clone method instantiates the primitive with the specified
   * outputs and inputs list. "required interface method in SimulatorInterface"
   **/
    public Sim simClone(Net[] netList){

        return new BUFGS(getName(),
                        netList[0],
                        netList[1] );

    }


  /**
   * Returns the relative placement string for the given format;
   * format 0 gives none.
   **/
    public String getRLOCstring(int formatId){
        if (formatId == 0)
            return null;
        else
            return getPlaceInfo().getRLOCstring(formatId);
    }


  /**
   *    This method performs the behaviour of the simulated primitive.
   */
    public void singleStep(int fromSimulator) {
	/** Take the values from the input ports. */
	readInputSignals();

	/** Write the port values into their nets. */
	writeOutputSignals();
    }

   /* Design rule check: warns about unconnected input or output pins. */
    public void connectionCheck(){

	Port thisPort;

	// Each unconnected pin adds one to SimDrc.warnings, so one call can add two.
	for (Enumeration ep1 = portElements() ; ep1.hasMoreElements() ;) {
	    thisPort = (Port)ep1.nextElement();

	    if(thisPort.getName()=="I"){
		if(!thisPort.hasExternNet() ){
		    MessageManager.warningMsg("Bufgs input pin not connected");
		    SimDrc.warnings= SimDrc.warnings+1;
		}
	    }

	    if(thisPort.getName() == "O"){
		if(!thisPort.hasExternNet() ){
		    MessageManager.warningMsg("Bufgs output pin not connected");
		    SimDrc.warnings= SimDrc.warnings+1;
		}
	    }
	}
    }


  /**
   * Is specified port is an external input port.
   **/
    public boolean isExtern(Port sPort){

        if (sPort.getName()=="I") return true;
            else return  false;
    }

}
