/*
 * A strand held at a constant signal value, named after the ground net when that value is 0 and
 * after VCC otherwise.
 */
package ellarel.sim.base;

/**
 * Power/Ground strand.
 * 
 */
public class PowerStrand extends NetStrand
{
    public PowerStrand(int val)
    {
        super(null);
        setSignalBitVal(val);
    }

    public String getName()
    {
        if (getSignalBitVal() == 0) return PowerNet.GND.getName();
        return PowerNet.VCC.getName();
    }
}
