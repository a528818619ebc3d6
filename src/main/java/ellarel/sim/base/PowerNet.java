package ellarel.sim.base;

/**
 * Power and ground for connecting when you don't care about values.
 * This class provides the global references VCC and GND for use 
 * in your connections.
 * 
 */
public class PowerNet extends Net
{
    /** Allows you to connect something to VCC.
     *  When no name is specified, "Vcc" is the default.
     */
    public static final Net VCC;

    /** Allows you to connect something to GND. When no name is 
     * specified, "Gnd" is the default.
     */
    public static final Net GND;

    static {
        // Both nets are created between the enter and exit calls, so the exit call must come after
        // both constructors.
        BaseNet.enterImplicitCounterUse();
        // A value of 3 is SignalVal.HI and 0 is SignalVal.LO.
        VCC = new PowerNet("Vcc",3);
        GND = new PowerNet("Gnd",0);    
        BaseNet.exitImplicitCounterUse();
    }

    public PowerNet(String name, int val)
    {
        super(name,null);
        // The single strand holds the net's fixed value.
        bundleNets[0] = new PowerStrand(val);
    }

}
