package ellarel.ip.primitives.x4ke;

import ellarel.sim.base.Family;
import ellarel.sim.base.IOInterface;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimulatorInterface;

/**
 * Boundary-scan primitive for the X4KE family with five input and five output single-bit ports.
 * Stepping only moves signals through; it computes nothing.
 */
public class BSCAN
    extends ImplementedSim
    implements SimulatorInterface, Level1Interface, IOInterface {

    public final static String P_TDI = "TDI";
    public final static String P_TMS = "TMS";
    public final static String P_TCK = "TCK";
    public final static String P_TDO1 = "TDO1";
    public final static String P_TDO2 = "TDO2";
    public final static String P_TDO = "TDO";
    public final static String P_DRCK = "DRCK";
    public final static String P_IDLE = "IDLE";
    public final static String P_SEL1 = "SEL1";
    public final static String P_SEL2 = "SEL2";

    /**
     * In addPort the second argument is 0 for inputs and 1 for outputs, as the two groups below
     * show.
     */
    public BSCAN(String name, Net p_tdi, Net p_tms, Net p_tck, Net p_tdo1,
                Net p_tdo2, Net p_tdo, Net p_drck, Net p_idle,
                Net p_sel1, Net p_sel2) {

        super(Family.X4KE, -1,-1);

        setPrimitive(true);
        getPlaceInfo().setHsetType(0);
        getPlaceInfo().setLockVal(10);

        setName(name);

        /** Input port declaration. **/
        addPort(P_TDI,0, 1, p_tdi);
        addPort(P_TMS,0, 1, p_tms);
        addPort(P_TCK,0, 1, p_tck);
        addPort(P_TDO1,0, 1, p_tdo1);
        addPort(P_TDO2,0, 1, p_tdo2);

        /** Output port declaration. **/
        addPort(P_TDO,1, 1, p_tdo);
        addPort(P_DRCK,1, 1, p_drck);
        addPort(P_IDLE,1, 1, p_idle);
        addPort(P_SEL1,1, 1, p_sel1);
        addPort(P_SEL2,1, 1, p_sel2);


        makeArrays();

    }

  /**
   * This clone method instantiates the primitive with the specified
   * outputs and inputs list. "required interface method in SimulatorInterface"
   **/
    public Sim simClone(Net[] netList){

        // netList must hold at least ten nets in constructor order: TDI, TMS, TCK, TDO1, TDO2,
        // then TDO, DRCK, IDLE, SEL1, SEL2. The name is kept.
        return new BSCAN(getName(),
                        netList[0],
                        netList[1],
                        netList[2],
                        netList[3],
                        netList[4],
                        netList[5],
                        netList[6],
                        netList[7],
                        netList[8],
                        netList[9] );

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

  /**
   * Is specified port is an external input port.
   **/
    public boolean isExtern(Port sPort){

        // Only TDI counts as external. Names are compared by reference, so a port name matches
        // only when it is the same string object as the literal.
        if (sPort.getName()=="TDI") return true;

        return  false;
    }

}
