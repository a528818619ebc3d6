package ellarel.sim.base;

import java.util.Enumeration;

import ellarel.util.MessageManager;

/**
 * The HDLSim class
 * extends ParametricSim to add a structural description
 * along with the generic benefits of a ParametricSim.  {@link Sim Sims} extending
 * this class should write a HDL version of the Sim through their
 * architectureBody().
 * 
 */
public abstract class HDLSim extends ParametricSim 
  implements Level2Interface {

    /**
     *  Checks and sets parameters for the SIM.
     *  A Customizer panel directly sets most of the parameters internally
     *  without going through this routine.  Thus this routine is invoked
     *  by the CustomizerPanel when an internal parameter is set
     *  (such as width).  This routine resets the ports based on
     *  the new internal parameter values.
     *
     * @return null if there are no "serious" errors (do not throw the message), error
     *         string if there is a severe problem which would prevent proper functions.
     */
    public String checkParams() {

        // Quiet mode hides messages from looking up InstanceName. A missing or empty name, or any
        // exception, leaves the current name as it is.
        try {
          setQuietMode(true);
	  String temp=getParamString("InstanceName");
	  if ( temp != null && !temp.equals(""))
	    setName(temp);
        }
        catch (Exception e){ }
        // This runs after the try, so quiet mode is switched off again even when the lookup
        // failed.
        setQuietMode(false);

        // Ports are resized on every call so that they follow the current parameter values.
        setPortWidths();
        return null;
    }

    /**
     * Abstract method to set the port widths.
     */
    abstract public void setPortWidths();

    /**
     * Place with row, col, and optional locString.
     * This library specific method sets rloc_x,
     * rloc_y, f_or_g or x_or_y depending on the
     * type of logic.
     *
     * @param row the row
     * @param col the column
     * @param locString the string "F" or "G" or "FFX" or "FFY"
     */
    public void placeAt(int row, int col, String locString) {
	// The base placement is set first and then copied into parameters. "F"/"G" map to f_or_g 0/1
	// and "FFX"/"FFY" map to x_or_y 0/1. A null or other locString sets neither, and failures to
	// set a parameter are ignored.
	super.placeAt(row,col,locString);
	try {
            setParam("rloc_x", col);
	    setParam("rloc_y", row);
	    if (locString != null && locString.equalsIgnoreCase("F")) {
	        setParam("f_or_g", 0);
	    } else if (locString != null && locString.equalsIgnoreCase("G")) { 
   	        setParam("f_or_g", 1);
	    } else if (locString != null && locString.equalsIgnoreCase("FFX")) {
	        setParam("x_or_y", 0);
	    } else if (locString != null && locString.equalsIgnoreCase("FFY")) { 
   	        setParam("x_or_y", 1);
	    }
	} catch (Exception e) { 
        }
    }

    /**
     * Build the structure from the Design Doctor information
     */
    private void buildStructure (boolean userpm, int row, int col, String locString, boolean usehuset, String huset) {
         // Parameters and ports are brought up to date before implementing. Family X4KE is always
         // used. With huset, placement is set with hset type 2; with userpm, the sim is placed at
         // row/col; otherwise only the family is given.
         checkParams();
	 if (usehuset) {
	   // Build Heterogeneous Set
           setPlaceInfo (ellarel.sim.base.Family.X4KE, row, col , locString, huset, 2);
           implement(ellarel.sim.base.Family.X4KE, row, col, locString);
	 }    
         else if (userpm) {
           implement(ellarel.sim.base.Family.X4KE, row, col, locString);
         }
	 else {
           implement(ellarel.sim.base.Family.X4KE);
	 }
    }

    
    /**
     * Set the placeInfo with row,col, and locString.
     * This routine invokes architecture, instantiates primitive
     * sims for this library primitive (which is structural),
     * and then traverses the newly constructed SIM and
     * calls equatEquates if necessary.
     *
     * @param family the family
     *
     *  @see Sim#architecture
     *  @see Sim#processEquateNets
     */
    public void implement(String family, int row, int col, String locString) {
        // Placement is set before the body builds children. Sim's processEquateNets is called
        // directly because this class overrides it with an empty method.
        super.placeAt(row,col,locString);
        architectureBody (family);
	super.processEquateNets(); 
    }

    /** Could do euivalences for structural children we need
     *  But probably don't want to rip.
     */
    void processEquateNets () { }

    /**
     * Defines the architectureBody for this LibPrims primitive.
     * @see Sim#setModule 
     * @see Sim#setPrimFlag
     */
    public abstract void architectureBody(String primFamily);

    /**
     * Function to check Connections.
     * Every port of the source sim that has no external net
     * is connected on the target sim by name to a null net.
     * Afterwards the target's own DRC check is run if it has one.
     *
     * @param source is the source sim we are checking
     * @param target is the target sim to equate things to if necessary.
     */
    public static void connectionCheck (Sim source, Sim target) {
        Port childPort;
        String portname;
        // Every source port with no external net is connected on the target, by the same name, to
        // a null net. The target's own DRC runs only if the target implements DRCInterface.
        Enumeration portE = source.portElements ();

	while (portE.hasMoreElements()) {
                 childPort = (Port) portE.nextElement ();
                 portname = childPort.getName();
                 if (!childPort.hasExternNet()) {
                     target.connectNet (portname, null);
                 }
	    }

            if (target instanceof DRCInterface) {
                ((DRCInterface)target).connectionCheck ();
            }
        }

	/**
	 * The child's placement comes from its parameters, read in quiet mode. A missing rloc_x or
	 * rloc_y counts as 0.
	 */
	protected Sim addHDLSim(HDLSim child) {
       
	    child.setQuietMode(true);
	    int x = 0;
	    int xa = 0;
	    int found = 0;
	    int ya = 0;
            String locstr = null;

	    try {
	        xa = child.getParamInt("rloc_x");
	    } catch (Exception e) {
	       xa = 0;
	    }
	    try { 
	        ya = child.getParamInt("rloc_y");
	    } catch (Exception e) {
	       ya = 0;
	    }
    	    // Only the first slot parameter found is used: x_or_y, then ff_x, then f_or_g. If none
    	    // is found, locstr stays null.
    	    try {
	        x = child.getParamInt("x_or_y");
	        found = 1;
	        if (x == 0) locstr = "X";
	        else locstr = "Y";
	    } catch (Exception e) {
	    }
	    if (found == 0) {
	        try {
		    x = child.getParamInt("ff_x");
	            found = 1;
	            // ff_x maps the other way round from x_or_y: 0 gives "Y" and any other value gives
	            // "X".
	            if (x == 0) locstr = "Y";
	            else locstr = "X";
	        } catch (Exception e) {
	        }
	    }
	    if (found == 0) {
	        try {
		    x = child.getParamInt("f_or_g");
	            found = 1;
	            if (x == 0) locstr = "F";
	            else locstr = "G";
	        } catch (Exception e) {
	        }
            }

	    boolean userpm;
	    try {
	        userpm = child.getParamBoolean("userpm");
	    } catch (Exception e) {
	        // A missing userpm means relative placement is used.
	        userpm = true;
	    }

	    // Check for usehuset parameter XC 4k

	    boolean usehuset = false;
	    String huset = null;
	    try {
	        usehuset = child.getParamBoolean("usehuset");
	    } catch (Exception e) {
	        usehuset = false;
	    }

	    // If the child's huset equals this sim's huset, the child does not build its own set. If
	    // reading the child's huset throws, it falls back to this sim's name.
	    try {
	        huset = child.getParamString("huset");
		if (huset != null) {
                    setQuietMode(true);
		    try {
		      // the child's hset is not used when it is the same as ours
		      String temp= getParamString("huset");
		      if (temp != null) {	
			 if (temp.equals(huset)) {
			   usehuset = false;
			 }
		      }
		    } catch (Exception e) {
		    }
                    setQuietMode(false);
		}
		  
	    } catch (Exception e) {
	       huset = getName();
	    }
	    // Quiet mode is switched off before building so that the child's build errors are
	    // reported. The child is fully built before it is added.
	    child.setQuietMode(false);
	    child.buildStructure(userpm,ya,xa,locstr,usehuset,huset);			   
	    return super.addChildSim(child);
	}

	/**
	* Gets the RLOC mode in effect for the SIM.
	*/
	public boolean getRLOCmode() {
            // A missing userpm counts as RLOC mode on.
            setQuietMode(true);
	    boolean flag = true;
	    try {
	        flag = getParamBoolean("userpm");
	    } catch (Exception e) {
	        flag = true;
	    }
	    setQuietMode(false);
	    return flag;
	}

        /**
	* Sets the RLOC mode in effect for the SIM.
	*/
	public void setRLOCmode (boolean flag) {
	    // The parameter is written only when it differs. If userpm cannot be read, nothing is set
	    // and an error is reported.
	    try {
                boolean f = getParamBoolean("userpm");
	        if (f == flag) {
	            return;
	        } else {
	             setParam("userpm",flag);
	        }
	    } catch (Exception e) {
	         MessageManager.errorMsg (getHierName()+"Unable to set RLOC mode");
	    }
	}



    /**
     *  Extend the specified net to the specified width (in little endian)
     *  by adding the appropriate GND connections or copies of the msb (for sign extension).
     *  A Return Value is provided (rather than requiring the passed in Net
     *  to accomodate ease of RC net rip invocation.
     *
     *  @ return the extended Rip Net
     */
    public Net extend(Net newNet, int width, boolean signExtend) {
        // A wider source is truncated to width. For example, a 3-bit net extended to 5 bits ties
        // bits 3 and 4 to source bit 2 with sign extension, or to GND without it.
        int oldWidth = newNet.getWidth();
        Net extendedNet = addNet(null, width);
        if (oldWidth > width)
            oldWidth = width;
        for (int i=0; i<oldWidth; i++) {
            equateNets(extendedNet, i, newNet, i);
        }
        for (int i=oldWidth; i<width; i++) {
            if (signExtend == true) {
              equateNets(extendedNet, i, newNet, oldWidth - 1);
            } else {
              equateNets(extendedNet, i, PowerNet.GND, 0);
            }
        }
        return extendedNet;
    }

    /**
     *  Sign extend the specified net to the specified width (in little endian).
     *  A Return Value is provided (rather than requiring the passed in Net
     *  to accomodate ease of RC net rip invocation.
     *
     *  @ return the extended Rip Net
     */
    public Net extend(Net newNet, int width) {
	return extend(newNet,width,true);
    }


    /**
     *  Grow old net to new size 
     *  (MSbits at same position as before with new bits added at LSbits).
     *  The extra bits are tied to GND.
     *  A Return Value is provided (rather than requiring the passed in Net
     *  to accomodate ease of RC net rip invocation.
     *
     *  @param newwidth is the desired width.
     */
    public Net grow(Net newNet, int newwidth) {
      // By default the new low bits are tied to GND.
      return grow(newNet,newwidth,true);
    }

    /**
     *  Grow old net to new size 
     *  (MSbits at same position as before with new bits added at LSbits).
     *  The extra bits are tied to
     *  GND or to a copy of the original bit 0.
     *  A Return Value is provided (rather than requiring the passed in Net
     *  to accomodate ease of RC net rip invocation.
     *
     *  @param newwidth is the desired width.
     */
    public Net grow(Net newNet, int newwidth, boolean gNDExtend) {
        // Source bits move up by pad, with the added low bits filled below them. For example, 3
        // bits grown to 5 gives pad 2: old bits 0..2 land at 2..4, and bits 0..1 go to GND or copy
        // old bit 0. A narrower target keeps only the low old bits.
        int oldWidth = newNet.getWidth();
        Net retNet = addNet(null, newwidth);
        if (oldWidth > newwidth)
            oldWidth = newwidth;
	int pad = newwidth-oldWidth;

        for (int i=0; i<oldWidth; i++) {
           equateNets(retNet,pad+i,newNet,i);
        }
        for (int i=0; i<pad; i++) {
            if (gNDExtend)
                equateNets(retNet,i,PowerNet.GND,0);
            else
                equateNets(retNet,i,newNet,0);
        }
        return retNet;
    }

   /**
    * Equates the pairs specified on the ripnets.  The ripNet is 
    * equated with 0 for equatewidth+1..width-1.
    *
    * @param ripnet is the target net to rip.
    * @param equatebus is the bus to rip.
    * @param exactwidth defines if exactwidth otherwise match full width.
    */
    public void equateNets(Net retNet, Object x, Net net1, boolean exactwidth) {
      // x is a Net or a StringBuffer of '0'/'1' characters. net1 must be narrower than retNet.
      // Without exactwidth, the widths must add up; for example, retNet 8 = net1 3 + x 5. With
      // exactwidth, x must be as wide as retNet, and only its bits above net1 are used.
      StringBuffer  net2 = null;
      Net net2n = null;
      int netwidth=0;

      if (x instanceof StringBuffer) {
        net2 = (StringBuffer) x;
        netwidth = net2.length();
      } else if (x instanceof Net) {
        net2n = (Net) x;
        netwidth = net2n.getWidth();
      } else {
        MessageManager.errorMsg(getHierName()+": Incorrect second argument to equateNets");
        return;
      }

    int retwidth=retNet.getWidth();
    int equatewidth=net1.getWidth();

    if (!(equatewidth < retwidth) ||
        (exactwidth && !(netwidth == retwidth)) ||
        (!exactwidth && !(retwidth == netwidth+equatewidth))) {
            MessageManager.errorMsg(getHierName()+": Incorrect usage of equateNets"+netwidth+":"+equatewidth+":"+retwidth+":"+exactwidth);
        return;
    }

    // equate our source net to the low order retNet bits
    equateNets(getRipNet(retNet,0,equatewidth-1),net1);

    if (net2n == null) {
      // StringBuffer.reverse changes the caller's buffer in place, turning the big-endian string
      // into little-endian bit order.
      equateBuses(getRipNet(retNet,equatewidth,retwidth-1),
                  exactwidth ? new StringBuffer(net2.reverse().substring(equatewidth)) : net2.reverse());
    } else if (exactwidth) {
      equateNets(getRipNet(retNet,equatewidth,retwidth-1), getRipNet(net2n,equatewidth,retwidth-1));
    } else {
      equateNets(getRipNet(retNet,equatewidth,retwidth-1), net2n);
    }
  }

  /**
   * Equates the pairs specified on the nets.  The net ordering is little endian and 
   * and the string ordering is big endian.
   */
  public void equateBuses(Net net, StringBuffer str) {
    // Character i goes to bit i, so the string must already be in little-endian order.
    if ((net == null) || (str == null) || (net.getWidth() != str.length())){
      MessageManager.errorMsg(getHierName()+": in equateBuses: null or unequal length inputs");
    } else {
      for (int i=0; i<net.getWidth(); i++) {
        equateNets(net,i,str.charAt(i));
      }
    }
  }

  /**
   * Equates the specified net bit to 0 or VCC which are tied to GND and VCC nets respectively.
   */
  public void equateNets(Net inputnet, int inputnetindex, char chr) {
    if ((inputnet == null) || (inputnetindex < 0) || (inputnet.getWidth() <= inputnetindex)) {
      MessageManager.errorMsg(getHierName()+": in equateNets");
    } else if (chr == '1') {
      equateNets(inputnet,inputnetindex,PowerNet.VCC,0);
    } else {
      equateNets(inputnet,inputnetindex,PowerNet.GND,0);
    }
  }

}
