package ellarel.sim.base;

import java.io.Serializable;

/**
 * The NetBus class used to distinguish 
 * buses from wires. NetBus is a simple subclass of
 * Net.
 */
public class NetBus extends Net implements Serializable {
    /**
     * Constructor for NetBus.
     * Constructs a new NetBus of the given width.
     */
     public NetBus(String name, int width, Sim parentSim) {
        super(name,width,parentSim);
     }

    /**
     * Constructor for NetBus.
     * Constructs a new NetBus of width 1.
     */
     public NetBus(String name, Sim parentSim) {
        // This has width 1 like a plain Net, but isBus() still returns true for it.
        super(name,parentSim);
    }
}
