package ellarel.sim.base;

import java.io.Serializable;

public class NetStrand extends BaseNet implements Serializable
{

    int signalVal; // last two signal values (2 bits per value)


    NetStrand(Sim thesim) {

        super(thesim);

    }


    /**
     * The hash is the strand's id, so strands with the same id land in the same bucket.
     */
    public int hashCode() {
        return getId();
    }


    public String getName() {
      return "NN_"+getId();
    }


    public String toString() {

        return getName();

    }


    int getSignalBitVal() {
        return (this.signalVal & 0x3);
    }

    void setSignalBitVal(int newval) {
        // adds newval to signalVal, shift the rest two bits left
        this.signalVal = ((this.signalVal << 2) | (newval & 0x3)) & 0xf;
    }

    void propagateSignal() {
        // Propagates signal info through the net/bus

        // So far, Signal is not supported:
 
    }

}
