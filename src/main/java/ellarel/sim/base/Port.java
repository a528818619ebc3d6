package ellarel.sim.base;

import java.io.Serializable;

import ellarel.util.MessageManager;

/**
 *  The Port class defines Ports for Sim-objects. 
 */

public class Port implements Serializable
{
    /** 
     *  Port is out of sim
     */
    public static final int OUT = 1;

    /**
     * Port is in to sim
     */
    public static final int IN = 0;

    /**
     * Port is Bi-Directional.
     */
    public static final int BI = 2;

    /**
     * Port is Tri-State (Sim is a source)
     */
    public static final int TRI = 3;


    /**
     * Counts newport calls, not live ports. A PortBus adds two.
     */
    private static int portCounter = 0;

    String name;

    /** 
     * width stores the number of bits of the port
     */
    int width;		  

    // portType specifies whether port is input or output
    int portType;

       // map this port to the given external net

    private Net externNet;

    // associate this port to the given internal net or
    // to the constant
    private Net connection;

    Sim parentSim;   // sim for which this is a port

    private boolean inverted = false;


    public static int getPortCounter() {
      return portCounter;
    }


    public void setInversion(boolean inverted) {
      this.inverted = inverted;
    }

    public boolean getInversion() {
      return this.inverted;
    }

    Port(String name, int portType, int bitwidth) {
        newport(name, portType, bitwidth, false);
    }

    Port(String name, int portType, int bitwidth, Net extNet) {
        newport(name, portType, bitwidth, false);
	setExternNet(extNet);
    }

    // The flag tells newport whether to make the connections or not.
    // If it is true, connections are not made.
    Port(String name, int portType, int bitwidth, Net extNet, boolean flag) {
        // With flag true, no internal net is created and connection stays null.
        newport(name, portType, bitwidth, flag);
	setExternNet(extNet);
    }

    /**
     * Create a functional copy of the Port with the specified extNet.
     * This does not copy any connections except the external, so call
     * it before making any other connections.
     */
    public Port portClone(Net extNet) {
      // Only name, type, width and external net are carried over; inversion and internal
      // connections are not.
      return new Port(this.name, this.portType, this.width, extNet);
    }


    /**
     *  Returns name of Port
     *
     * @returns name of Port
     */
    public String getName() {
	return name;
    }


    /**
     *  Sets name of Port
     *
     * @param name String value used to identify the Port
     */
    void setName(String name) {
        this.name = name;
    }


    /**
     *  Returns type of Port
     *
     * @returns type of Port, which can be any of the following:
     * <li> 0 input
     * <li> 1 output
     * <li> 2 bidirectional
     * <li> 3 tristate
     */
    public int getPortType() {
        return portType;
    }


    /**
     *  Returns width in bits of Port
     *
     * @returns width in bits of Port
     */
    public int getWidth() {
        return width;
    }


    /**
     *  Sets width in bits of Port.
     *  Internal Nets associated with port are recreated with new widths. 
     */
    public void setWidth(int newwidth) {
      // An unchanged width keeps the existing connection. A new width discards the old internal
      // net and creates a fresh one of the right kind.
      if (newwidth != this.width) {
        this.width = newwidth;    // must assign before creating a bus
							// due to hidden order-of-calls of create of NetBus()
        if (this instanceof PortBus)
		    this.connection = new NetBus(name, newwidth, this.parentSim);
        else
          this.connection = new Net(name, newwidth, this.parentSim);
      }
    }

    /**
     * A width mismatch is logged and the previous external net is kept. Null is always accepted
     * and detaches the port.
     */
    void setExternNet( Net net) {
	// add port's external net
	// width must equal port's own

	if (net != null) {
            if (net.getWidth() != this.width) {
                MessageManager.errorMsg("Error in port-net width");
		return;
	    }
	}
	this.externNet = net;
    }


    /**
     *  Returns external Net to which Port is attached
     *
     * @returns external Net to which Port is attached
     */
    public Net getExternNet() {
        return this.externNet;
    }

    private void setConnection(Net conNet) {
	      this.connection = conNet;
	      System.out.println("setting connection...");
    }

    /**
     *  Returns internal Net to which Port is attached
     *
     * @returns internal Net to which Port is attached
     */
    Net getConnection() {
        return this.connection;
    }

    /**
     * Returns NetStrand in the connected internal bus at bitnum.
     * @param bitnum Number of desired position
     */
    public NetStrand getConnectionBundle(int bitnum) {
	// return bundle netstrand at position bitnum
	if ((this.connection == null) || (bitnum >= this.width)) {
		return null;
	}
	return this.connection.bundleNets[bitnum];
    }

    /**
     * Returns NetStrand in the external bus at bitnum.
     * @param bitnum Number of desired position
     */
    public NetStrand getExternNetBundle(int bitnum) {
	// return bundle netstrand of external net at position bitnum
	if ((this.externNet == null) || (bitnum >= this.externNet.getWidth())) {
		return null;
	}
	return this.externNet.bundleNets[bitnum];
    }


    /**
     * Returns whether there is an external NetStrand yet
     * or not
     */
    public boolean hasExternNet() {
      if (this.externNet == null) {
          return false;
      } else {
	  return true;
      }
    }



    /**
     *  Returns name of external Net to which Port is attached
     *
     * @returns name of external Net to which Port is attached
     */
    public String getExternNetName() {
	// return name of external net
	if (this.externNet != null)
            return this.externNet.getName();
	else
            return null;
    }




    /**
     * Connects the port to the supplied Net object through the
     * parent sim.
     *
     * @param net Net to connect to
     * @return Returns <b>true</b> if succesful
     */
    public boolean connectNet(Net net) {
        // connect to net as internal net (net hidden to user)
	boolean result = false;
	// Without a parent sim nothing is connected and false is returned.
	if (this.parentSim != null) {
	    result = this.parentSim.connectPortInternal(this, net);
	}
	return result;
    }


    void setParentSim(Sim sim) {
	// set parent sim of this port
	this.parentSim = sim;
	// Ports of width 0 have no internal net, and neither do ports built with flag true.
	if (this.width > 0 && this.connection != null) {
	    this.connection.setParentSim(sim);
        }

    }


    /**
     * Returns parent sim for which this connection lies
     */
    public Sim getParentSim() {

	return this.parentSim;
    }


    /**
     * Returns <b>true</b> if Port is a Bus.
     */
    public boolean isBus() {
        // A one-bit port still counts as a bus when its internal net reports being one.
        if (this.width > 1) {
	  return true;
	} else if (this.connection != null && this.connection.isBus()) { 
	  return true;
        } else {
	  return false;
	}
    }


    protected void newport( String inname, int ioType, int bitwidth, boolean flag) {
      portCounter++;
      this.name = inname;
      this.portType = ioType;
      this.width = bitwidth;
      this.externNet = null;  // default---no external net attached yet

      // The internal net starts with no parent sim. setParentSim hands it the sim later.
      if (this.width > 0 && flag == false) {
	  // create internal connection (hidden from user)
	  if (this instanceof PortBus)
		this.connection = new NetBus(inname,bitwidth, null); // hook up with parent sim later
          else
                this.connection = new Net(inname, bitwidth, null);
      } 

    }


}
