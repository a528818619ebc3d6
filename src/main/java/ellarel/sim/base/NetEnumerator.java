/*
 * Enumerates a Sim's nets: either only its netArray or, in boundary mode, first the internal net
 * of each port and then the netArray. The inPort and inNet flags and their counters hold the
 * position. nextElement returns the net at that position and then calls setNext to advance, and
 * hasMoreElements stays true while either flag is set.
 */
package ellarel.sim.base;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import ellarel.util.MessageManager;

/**
 Enumerator for the Nets of a Sim
 */

public class NetEnumerator implements Enumeration
{

    private Sim theSim;
    private int portnum;
    private int maxPortnum;
    private boolean inPort;
    private boolean inNet;
    private int netnum;
    private int maxNetnum;


    public NetEnumerator(Sim thesim) {
        this.theSim = thesim;
	reset(false);
    }


    public NetEnumerator(Sim thesim, boolean boundaryOnly) {
        this.theSim = thesim;
	// primitives always enumerate their nets, never their ports
	if (theSim.isPrimitive()) {
	    reset(false);
	} else {
	    reset(boundaryOnly);
	}
    }
    

    public void reset(boolean boundaryOnly) {
        if (boundaryOnly && theSim.getNumPorts() > 0) {
            // go over the internal connections of the ports first,
	    // then over the nets
	    this.inPort = true;
	    this.portnum = 0;
	    this.maxPortnum = theSim.getNumPorts();
	    this.inNet = false;
	    this.netnum = 0;
	    this.maxNetnum = theSim.getNumNets();
	} else if (theSim.getNumNets() != 0) {
	    this.inPort = false;
	    this.portnum = 0;
	    this.maxPortnum = -1; // just in case
	    this.netnum = 0;
	    this.maxNetnum = theSim.getNumNets();
	    if (this.maxNetnum > this.netnum) {
	        this.inNet = true;
	    } else {
	        this.inNet = false;
	    }
	}
    }


    // private methods
    
    private void setNext() {
	// set to next position in enumeration
        if (this.inPort) {
	    this.portnum++;
	    if (this.portnum < this.maxPortnum) {
	       // still in port-loop
	        return;
	    } else {
	        this.inPort = false;
		this.inNet = true;
		// Starts at -1 so the increment below lands on net 0. With 3 ports and 2 nets, the order
		// is ports 0, 1, 2 and then nets 0, 1.
		this.netnum = -1;
	    }
	}
	if (this.inNet) {
            this.netnum++;
	    // With zero nets, the switch from the port phase ends the enumeration right here.
	    if (this.netnum >= this.maxNetnum) {
	      this.inNet = false;
	    }
	    return;
	}
    }


    // public methods
    
    public Object nextElement() {
        Net currentnet;
	if (this.inPort) {
            currentnet = theSim.portArray[this.portnum].getConnection();
	    // A port with no internal net stops the enumeration with an exception.
	    if (currentnet == null) {
            MessageManager.errorMsg("Cannot happen:"
	          +theSim.toString()+" Portnum:"+portnum);
	          throw new NoSuchElementException();
	    }
	} else {
	    if (this.inNet) {
	        currentnet = theSim.netArray[this.netnum];
	    } else {
            throw new NoSuchElementException();
	    }
	}
	// Advances only after reading, so the net returned is the one at the old position.
	setNext();
	return (Object)currentnet;
    }



    public boolean hasMoreElements() {
        return (this.inPort || this.inNet);
    }


}
