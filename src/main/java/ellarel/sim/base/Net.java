package ellarel.sim.base;

import java.io.Serializable;

import ellarel.util.MessageManager;

/**
 * The net class is the top level Net class.
 * Nets are the fundamental netlist elements
 * that are used to connect together zero
 * or more ports or pins of syms in a digital
 * logic diagram.
 *
 * <b>
 * The design hierarchy expects to have Nets
 * at all levels of implementation hierarchy as 
 * being part of external port lists for sym definitions.
 * The lower levels of sym implementation are
 * then constrained from using MOST of the Net methods.
 * Ports on non-structual components or 
 * leaf syms (such at built in operators 
 * like AND, OR, XOR, AddLogic) have a
 * simpler method access interface (SignalVal)
 * To access state variables.
 * The net during simulation.
 * </b>
 *
 */
public class Net extends BaseNet implements Serializable {

    /** Specifies the name of the Net */
    private String name;     

    /** Width of the Net */
    int width;

    /**
     * The end point Netbundles on
     * the two ports associated with this
     * net.  These nets can be discontiguous
     * and reached in any order and are
     * aggregated as NetStrands when a net is
     * implemented within a given simulation.
     */
    NetStrand bundleNets[];

    /** This is the offset of this rip including scoped offsets 
     *  Default is 0*/
    private int offset;

    /** Is this net a rip */
    private boolean isRip = false;

    /** The Signal Value of the Net */
    SignalVal signalVal;

    /**
     * Constructor for Net.
     * Constructs a new Net of the given width.
     */
    public Net(String name, int width, Sim parentSim) {
      // The id is taken in the BaseNet constructor, before the name and width are set.
      super(parentSim);
      newnet(name,width);
    }

    /**
     * Constructor for Net.
     * Constructs a new Net of width 1.
     */
    public Net(String name, Sim parentSim) {
      super(parentSim);
      newnet(name,1);
    }
    
    /**
     * Clone a net
     *
     * @param sim the sim the net is attached to
     * @return the cloned net
     */
    public Net netClone(Sim sim) {
      // The clone has the same name and width but a new id, new strands and a new signal value. No
      // connections are copied.
      return new Net(getName(), width, sim);
    }

    /**
     * Constructor for Net helper
     */
    private void newnet(String name, int width){
      this.name = name;
      this.width = width;
      signalVal = new SignalVal(width);
      // For width 0 or less, bundleNets stays null, and the methods that check for null then do
      // nothing.
      if (width >= 1){
        bundleNets = new NetStrand[width];
        for (int i=0; i<width; i++){
          // Each bit gets its own strand, so a new net's bits are unconnected until they are
          // equated.
          bundleNets[i]=new NetStrand(getParentSim());
        }
      }
    }

    /**
     * Set the name of this Net.
     * This name is implicitly considered immutable.
     * @param name is the Name for the Net
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Accesses the Nets name.
     *
     * @return the name of the net.  Returns "NN_id" if name is null.
     */
    public String getName() {
       if (name != null) {
          // Rip names show the original bit range. For example, bits 2..5 of "data" give
          // "data_2_5", and bit 3 alone gives "data_3". An unnamed net is always "NN_" plus its
          // id.
          if (isRip){
            if (width==1)
              return name + "_" + offset;
            else
              return name + "_" + offset + "_" + (offset+width-1);
          }
          else
            return name;
       }
       return "NN_" + getId();
    }

    /**
     * Queries the width of the net.
     *
     * @return the Net width
     */
     public int getWidth() {
         return width;
     }

    /**
     * Rip a net delineated by index1 and index2
     *
     * @param index1 the first index
     * @param index2 the second index
     */
     Net getBusRip(int index1, int index2){
       // Only the lower bound of index1 and the upper bound of index2 are checked here.
       if (index1 < 0 || index2 >= width) {
         MessageManager.errorMsg("Error: trying to rip net of width "+width+": "+getName()+"<"+index1+":"+index2+">");
         return null;
       }
       // The rip uses up an id from the counter. beginBundle then replaces the width-1 strand it
       // was created with.
       Net ripNet=new Net (name, getParentSim());
       // Offsets add up, so a rip of a rip still names the original bits. For example, bits 1..2
       // of a rip at offset 2 get offset 3.
       ripNet.setOffset(index1 + offset);
       ripNet.setRip(true);
       ripNet.beginBundle(index2-index1+1);
       for (int i=index1; i<=index2; i++){
         // The rip holds the same NetStrand objects as this net, so values propagated through
         // either reach the same strands.
         ripNet.addNetToBundle(bundleNets[i], i-index1);
       }
       ripNet.endBundle();
       return ripNet;
     }

    /**
     * Rip a net at a given index
     * @param index the rip index
     */
     Net getBusRip(int index){
         return getBusRip(index,index);
     }

    /**
     * Get the Net strand at the specified index.
     *
     * @param index the index of the net strand
     * @return the net strand
     */
     public NetStrand getNetStrand(int index){
       // An out-of-range index reports an error and returns null.
       if (index >= 0 && index < width)
            return bundleNets[index];
        else{
            MessageManager.errorMsg("Net "+getName()+" index:"+index+" out of bounds");
            return null;
        }
     }

    /**
     * Begin the bundle
     */
     public void beginBundle(int width){
       // Previous strands and the previous value are dropped. Every slot is null until it is
       // filled.
       this.width = width; 
       signalVal = new SignalVal(width);
       bundleNets = new NetStrand[width];       
     }
    /**
     * Add a net to the bundle
     * @param net added to a bundle
     * @param bitIndex 
     */
    public void addNetToBundle(Net net, int bitIndex) {
       // Only width-1 nets are taken. A null or wider net is ignored without any message.
       if (net!=null && net.getWidth() == 1)
           addNetToBundle(net.bundleNets[0], bitIndex);
    }

    /**
     * Add a net to a bundle at a specified index.
     *
     * @param bundleni a net strand to bundle
     * @param bitIndex the index to add
     */
     public void addNetToBundle(NetStrand bundleni, int bitIndex) {
        // A null strand is replaced by GND strand 0, with a warning.
        if (bundleni == null) {
            MessageManager.warningMsg("Warning: adding null net to bundle "+getName()+":"+bitIndex);
	    /* treat it as GND */	
	    bundleNets[bitIndex] = PowerNet.GND.getNetStrand(0);
        } else {
            bundleNets[bitIndex] = bundleni;
        }
     }

    /**
     * Ends the bundle.  Do nothing at this time.
     */
    public void endBundle(){
    }

    /**
     * assigns the strands of newnet to the bundle
     * starting at bitIndex
     */
    public void assignBundle(Net newnet, int bitIndex){

      // Bit i of newnet goes to bitIndex+i. For example, a 4-bit net at index 2 fills bits 2..5.
      for (int i=0; i < newnet.width; i++)
          addNetToBundle(newnet.getBusRip(i,i), bitIndex+i);

    }


    /**
     * Sets a specific bundle element to the 'q'.
     * This is the internal method which does not
     * handle nets already set...what we call a Rip of arbitrary size.
     * One potential problem is setting GND to be a NetStrand and changing the value
     * of GND when an equivalent instruction is invoked.
     *
     * @param index is the index in 'this' to set
     * @param qname is a NetStrand or Net to be set.
     * @param qindex is the index to check.  If a Net, 0 is checked.
     * @return success or failure
     */
    boolean setBundleElem(int index, Net qname, int qindex){
      if (qname == null) {
        MessageManager.errorMsg("trying to equate null net to:"+getName());
        return false;
      }
      // This bit now shares qname's strand object, so both nets see the same value.
      bundleNets[index]=qname.bundleNets[qindex];
      return true;
    }

    /**
     * Sets the netoffset the net.
     * @param offset is the for this net
      */
    void setOffset(int offset) {
       this.offset = offset;
    }

    /**
     * Sets whether this is a rip.
     * @param b if true it is a rip
     */
    void setRip(boolean b) {
       this.isRip = b;
    }

    /**
     * Get the signal value for the net
     *
     * @return the signal value
     */
    public SignalVal getSignalVal() {
      // Each read refreshes the bits from their strands, so values propagated by other nets
      // sharing a strand show up here.
      if (bundleNets!=null) { 
        for (int i=0; i < width; i++) {
          if (bundleNets[i]!=null)
            signalVal.val[i]=bundleNets[i].signalVal;
        }
      } 
      return  signalVal ;
    }
    
    /**
     * Sets the signal value of the net.
     */
    public void setSignalIntVal(int val) {
      // The local value is set first, and propagateSignal then pushes each bit into its strand.
      signalVal.setIntVal(val);
      propagateSignal();
    }

    /**
     * Gets the signal value for the net.
     *
     * @return the signal value
     */
    public int getSignalIntVal() {
       return getSignalVal().getIntVal();
    }

    /** Sets the bit string value of the net
     * and propagates it.
     */
    public void setSignalBitStringVal(String s)  {
      signalVal.setBitStringVal(s);
      propagateSignal();
    }

    /** the bit string value of the net
     */
    public String getSignalBitStringVal()  {
       return getSignalVal().getBitStringVal();
    }

    /**
     * Sets the signal bit value of the net
     * at a specific index
     *
     * @param index the net index
     * @param bitVal the bit value
     */
    public void setSignalBitVal(int index, int bitVal) {
       signalVal.setBitVal(index,bitVal);
       propagateSignal();
    }

    /**
     * Gets the signal bit value of the net
     * at a specific index
     *
     * @param index the net index
     * @return the signal value
     */
    public int getSignalBitVal(int index) {
       return getSignalVal().getBitVal(index);
    }

    /**
     * Sets the signal bit value on a bitwidth 1 net
     *
     * @param bitVal the bit value
     */
    public void setSignalBitVal(int bitVal) {
       // Only bit 0 is changed; any other bits keep their values.
       signalVal.setBitVal(0,bitVal);
       propagateSignal();
    }

    /**
     * Gets the signal bit value on a bitwidth 1 net
     *
     * @return the signal value
     */
    public int getSignalBitVal() {
       return getSignalVal().getBitVal(0);
    }

    /**
     * Sets the signal value and propagates the net signal 
     */
    public void setSignalVal(SignalVal val) {
      signalVal.BitASSIGN(val);
      propagateSignal();
    }

    /**
     * posedge routine for a bit
     *
     * @return success or failure
     */
    public boolean posedge(int i) {
      return getSignalVal().posedge(i);
    }

    /**
     * negedge routine for a bit
     *
     * @returns success or failure
     */
    public boolean negedge(int i) {
      return getSignalVal().negedge(i);
    }

    /**
     * posedge routine for a bit
     *
     * returns success or failure
     */
    public boolean posedge() {
      return getSignalVal().posedge();
    }

    /**
     * negedge routine for a bit
     *
     * returns success or failure
     */
    public boolean negedge() {
      return getSignalVal().negedge();
    }

    /**
     * Propagates the net signal 
     */
    public void propagateSignal() {
      NetStrand bundleni;
      if (bundleNets!=null) { 
        for (int i=0; i < width; i++) {
          bundleni=bundleNets[i];
          if (bundleni!=null) { 
            // Each strand takes its bit and then propagates onward. Null slots are skipped.
            bundleni.setSignalBitVal(signalVal.getBitVal(i));
            bundleni.propagateSignal();
          }
        }
      } 
    }

  /**
   * @return whether the Net is a bus or a one-stranded-net
   */
  public boolean isBus() {
    // A NetBus counts as a bus even at width 1.
    if (width > 1)
      return true;
    if (this instanceof NetBus)
      return true;
    return false;
  }

}
