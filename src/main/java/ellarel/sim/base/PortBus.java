package ellarel.sim.base;

import java.io.Serializable;

/**
 *  A Bus Port, see Port
 */
public class PortBus extends Port implements Serializable
{

	PortBus( String name, int ioType, int width, Net extNet) {
	  super(name, ioType, width, extNet);
	  // The superclass constructor already ran newport and setExternNet. Running them again
	  // replaces the internal NetBus with a fresh one and counts the port a second time.
	  newport(name, ioType, width, false);
	  setExternNet(extNet);
	}


  /**
   * Create a functional copy of the Port with the specified extNet.
   * This does not copy any connections except the external, so call
   * it before making any other connections.
   */
  public Port portClone(Net extNet) {
    // Overridden so that a clone of a PortBus is again a PortBus with a NetBus connection.
    return new PortBus(this.name, this.portType, this.width, extNet);
  }


}    // class PortBus
