package ellarel.sim.base;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ellarel.sim.netlisters.Netlist;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.Assert;
import ellarel.util.MessageManager;

/**
*This is the base class for many classes in the Ellarel simulator package. <p>
*It creates simulation objects representing functional components in the circuit. 
*These objects have ports, which are connected by nets. <p>
*One Sim instance is used to represent the entire design hierarchy when synthesizing a design dynamically. 
*Sim also represents low level circuit elements such as AND and OR.
*/

public abstract class Sim implements Serializable
{
/** counts created Sims; used for default names */
private static int simCounter=0;

/**
 * simCounter is shared by all Sims and counts every construction.
 */
public static int getSimCounter()
{
 return simCounter;
}

/**
 * Resets both counters so default names count from 1 again.
 */
public static void initForImplement()
{
  simCounter=0;
  BaseNet.resetBaseNetCounter();
}

  private static final String UNNAMED = "newSim";
  /**
   * Initial capacity of the port, net and sub Sim arrays and the step by which they grow, e.g.
   * adding the ninth port grows the array to 16.
   */
  private static final int MAXARRSIZE = 8;
//the name of the Sim. Default name is newSim<simCounter>
  private String name=UNNAMED;

//prevent last level instance
  private boolean isPrimitive; 

//information about place and route.
  PlaceInfo placeInfo;

//Nets which are equated. Resolved depending on future connections
  Vector equateV;

//Parent instance if any, if not null,, implies it is sub module of a Sim
  Sim parentSim;
  
//all the external ports of this Sim
  Port[] portArray;
  int numPorts=0;

//nets internal to this Sim
  Net[] netArray;
  int numNets=0;

//sub instantiated modules
  Sim[] simArray;
  int numSims=0;

//hashed attribs
  Hashtable simAttribs=new Hashtable(11);


//------ constructor

 protected Sim()
 { 
   simCounter++;
   portArray= new Port[MAXARRSIZE];
   netArray=new Net[MAXARRSIZE];
   simArray=new Sim[MAXARRSIZE];
   isPrimitive=false;
   // buildPlaceInfo is overridable and is called from this constructor, so an override runs before
   // the subclass's own field initializers.
   placeInfo=buildPlaceInfo(this, Family.X4KE, 0, 0, null);
 }

 protected PlaceInfo buildPlaceInfo(Sim s, String family, int r, int c, String l)
 { return new PlaceInfo(s, family, r, c, l); }

//---- Instance creation, basic access

//access methods

 public Sim getParentSim() {return parentSim;}

 public int getNumPorts()   {return numPorts;}
 public int getNumSims()    {return numSims;}
 public int getNumNets()    {return numNets;}

 public void setName(String n)   {name=n;}
 
 public String getName() {
   String tmp;
   // The reference comparison holds while name still is the interned default literal. The suffix
   // is the global counter at the first call, not at construction, e.g. newSim12 if twelve Sims
   // exist by then.
   if (name =="newSim") {
     tmp = new StringBuffer(UNNAMED).append(simCounter).toString();
     setName(tmp);
   }
   return name;
 }

 /**
  * Returns the numeric part of a default name, e.g. "newSim12" gives "12". Any other name gives
  * null after a debug message. Calling getName can assign the default name.
  */
 public String getId() {
   String tempName = getName();
   if (tempName.startsWith(UNNAMED)==true )  {
     return tempName.substring(UNNAMED.length());
   } else {
      MessageManager.debugMsg("Error in the SIM naming convention");
      return null;
   }
 }

 protected void setPrimitive(boolean p) {isPrimitive=p;}
 public boolean isPrimitive() {return isPrimitive;}


 //-----  For hierarchical designs --------------

 public Hashtable getAttribs() {return simAttribs;}

//return place and route implementation information 
 public PlaceInfo getPlaceInfo() {return placeInfo;}

public void setPlaceInfo(String family, int r, int c, String location, String cparam, int lockVal)
{  placeInfo.setAll(family, r, c, location, cparam, lockVal); }

/**
generate low level implementation.
Depending on the class, this implementation can be functional or structural 
(with primitive Sims).
@param family device family.
@param r row location.
@param c column location.
@param cparam parameter string or null.
*/
 public abstract void implement(String family, int r, int c, String cparam);

 /**
  * Implements at row 0, column 0, then clears the lock, so the result reports isPlaced false.
  */
 public void implement(String family)
 {implement(family, 0,0,null); placeInfo.setLockVal(0); }

 public void placeAt(int row, int col, String param)
 {  
   placeInfo.setRowOffset(row);
   placeInfo.setColOffset(col);
   placeInfo.setLocstr(param);
   // Any nonzero lock value counts as placed.
   placeInfo.setLockVal(5);
 }
 public void unPlace() 
 { placeInfo.setLockVal(0); }

 public boolean isPlaced()
 { if (placeInfo.getLockVal() ==0) return false; 
   else return true;
 }

/** clone an instance. Minimal thing, make another exactly like this one. 
*/
 public Sim fullClone()
 {
   // The clone's ports attach to the same external nets as this Sim's ports.
   Net[] nets = new Net[numPorts] ; 
   for (int i=0; i<numPorts; i++)
     nets[i] = portArray[i].getExternNet();
   return simClone(nets);
 }

/** clone an instance, specifying net connections to clone's ports 
*/
 public Sim simClone(Net[] connections)
 {    
   Sim ninst;
   // Always builds an ImplementedSim, whatever the class of this Sim, taking family, offsets and
   // location string from placeInfo.
   ninst = new ImplementedSim(placeInfo.getFamily(), placeInfo.getRowOffset(),
   placeInfo.getColOffset(), placeInfo.getLocstr());
   finishClone(connections, ninst);
   return ninst;
 }

 
/** Copies the name, ports, nets and sub Sims of this Sim into ninst.
*/
public void finishClone(Net[] connections, Sim ninst)
 { int i;
   ninst.setName(name);

   //clone ports and add to new Sim
   for (i =0; i<numPorts; i++)
   {
     // connections must have at least numPorts entries; entry i goes to port i.
     ninst.addPort(portArray[i].portClone(connections[i]));
   }

  //copy all nets to new Sim
   for (i =0; i<numNets; i++)  { ninst.addNet( netArray[i].netClone(ninst)); }

 //make arrays
  ninst.makeArrays();
  

  //clone sub Sims
  int j;
  // Sub Sims are rewired by net name. Each sub port's external net is looked up case-insensitively
  // in the clone: ports first, then internal nets, then VCC and GND. A sub port with no external
  // net stays unconnected in the clone and is reported.
  for (i=0; i< numSims; i++)
  {
     Sim s = simArray[i];
     Net ninstNets[] = new Net[s.getNumPorts()];
     Net old;
     for (j=0; j< s.getNumPorts(); j++)
     {
	old = s.portArray[j].getExternNet();
        if (old != null)
	  ninstNets[j] = ninst.getNamedNet(old.getName());
	else
		ninstNets[j] = null;
	if (old==null)
		MessageManager.errorMsg("null getExternNet():"+s.name+":"+j);

     }
     ninst.addSim(s.simClone(ninstNets));
  } 
  // This second pass trims simArray once the children are added and reapplies the equates.
  ninst.makeArrays();
 }


//find the full name of this Sim, starting from the topmost parent.
  public String getHierName()
  {
    return this.getHierName("/");
  }

  /**
   * Joins names from the topmost parent down, separated by s, e.g. "top/alu/add0". It reads the
   * name field, so unnamed levels show newSim.
   */
  public String getHierName(String s)
  {
    StringBuffer sb= new StringBuffer(64);
    if (parentSim != null)
    {
      parentSim.getHierName(sb, s);
      sb.append(s);
    }
    sb.append(name);  
    return new String(sb);
  }

  void getHierName(StringBuffer sb, String s)
  { 
    if (parentSim != null)
    {
      parentSim.getHierName(sb, s);
      sb.append(s) ;
    }
    sb.append(name); 
    
  }

//find the net connected to port
 protected Net getPortNet(String s)
 { Port p = getPortByName(s);
   if (p==null)
   {MessageManager.warningMsg("Cannot find port:"+s);
    return null;}
   return p.getConnection();
 }

/** Find the net named s within this Sim, that may be a port */
 protected Net getNamedNet(String s)
 {
   // Lookup is case-insensitive: ports first, then internal nets, then VCC and GND. A miss warns
   // and returns null.
   Net tnet;
   Port p; 
   p = getPortByName(s); 
   if (p !=null) return p.getConnection();

   for (int i=0; i<numNets; i++)
   {
     tnet = netArray[i];
     if (tnet.getName().equalsIgnoreCase(s))
        return tnet;
   } 
   if (PowerNet.VCC.getName().equalsIgnoreCase(s)) return PowerNet.VCC;
   if (PowerNet.GND.getName().equalsIgnoreCase(s)) return PowerNet.GND;
   
    MessageManager.warningMsg("Cannot find net:"+s);
    return null;
  }

  /**
find a net which is equal to specified bit
*/
 protected Net getRipNet(Net n, int low)
 {return getRipNet(n, low,low);}

 /**
  * Adds the rip as a new net of this Sim and equates rip bit k to bit low+k of n. For example, low
  * 2 and high 4 tie rip bits 0..2 to bits 2..4 of n.
  */
 protected Net getRipNet(Net n, int low, int high)
 {

  Net tnet; 
  int i;
  tnet = n.getBusRip(low, high);
  addNet(tnet );
  for (i=low; i<= high; i++)
	equateNets(tnet, i-low, n,i);
  return tnet;
  }

/* Typically, ports and nets are added one by one, in the cases of incrementally 
changing Sims. This function trims the port, net and sim arrays to their used
size and reapplies the net equates.*/ 
public void makeArrays()
{ 
   int i; 
   Port[] portTmp;
   Net[] netTmp;
   Sim[] simTmp;

  // A zero count leaves that array at its current capacity. After trimming, length equals count,
  // so the next add regrows by MAXARRSIZE.
  if (numPorts != 0)
  {
    portTmp = portArray;
    portArray= new Port[numPorts];
    for (i=0; i<numPorts; i++)
      portArray[i] = portTmp[i];
  }

  if (numNets != 0)
  { netTmp = netArray;
    netArray = new Net[numNets];
    for (i=0; i<numNets; i++)
      netArray[i] = netTmp[i];
  }
       
  if (numSims !=0)
  { simTmp = simArray;
    simArray=new Sim[numSims];
    for (i=0; i<numSims; i++)
      simArray[i] = simTmp[i]; 
  }

  processEquateNets();
}

//------ Enumerator classes
  
 public Enumeration netElements()
 {return new NetEnumerator(this); }
 
 public Enumeration netElements(boolean ordered)
 {return new NetEnumerator(this, ordered); }

 public Enumeration simElements()
 {return new SimEnumerator(this); }
 
 public Enumeration portElements()
 {return new PortEnumerator(this); }

 public Enumeration equateElements()
 { return new EquateEnumerator(this); }

//------- private routines for building Sim structure.
  
/** Please use those functions to add ports, nets nd sims instead of
accessing the corresponding arrays, because if an extra port is added,
then a new port array is created and the old elements copied into it. */
  protected void addPort(Port p) 
  {	int i;
	int copyPortnum;
	StringBuffer suffix;
	boolean nameChange;

//set the correct back pointer to its parent Sim.
	p.setParentSim(this);


//create new array if initial array too small
	if (portArray.length == numPorts)
	{
	  Port[] tempArr = portArray;
	  portArray = new Port[numPorts + MAXARRSIZE];
	  for (i=0; i< numPorts; i++)
		portArray[i] = tempArr[i];
	}
//simply insert if large enough.
	portArray[numPorts] = p;
	numPorts++;

//check for duplicate names
        suffix = new StringBuffer(3);
        suffix.append("_");
        nameChange = false;
        copyPortnum=numPorts;
        // Compares only against earlier ports, case-insensitively. Each clash adds one x, so a
        // third port "a" becomes "a_xx". The changed name is not checked again.
        for (i=0; i< copyPortnum-1; i++)
           if (portArray[i].getName().equalsIgnoreCase(p.getName()))
           { suffix.append("x"); nameChange= true; }
        if (nameChange)
        {
           p.setName(p.getName()+suffix.toString() );
           MessageManager.warningMsg("Port name changed to: "+p.getName());
        }
  }

  public Port addPort(String name, int width, int portType)
  { Port p=new Port(name, width, portType,null);
     addPort(p);
     return p;
  }


/** Adds a port with the given connection net and returns the port's connection.
*/
protected Net addPort(String name, int width, int portType, Net connection)
{ Port p=new Port(name, width, portType, connection);
  addPort(p);
  return p.getConnection();
}

protected Net addPort(String name, int width, int portType, Net connection, boolean equalWidth)
{ Port p;
  // The equal width flag is passed on only when this Sim is primitive.
  if (equalWidth==true && this.isPrimitive==true)
   p=new Port(name, width, portType, connection,true);
  else 
   p=new Port(name, width, portType, connection,false);
  addPort(p);
  return p.getConnection();
}

public Port addBusPort(String name, int width, int portType)
  { Port p=new PortBus(name, width, portType, null);
     addPort(p);
     return p;
  }

protected void setPortWidth(String portName, int width)
{ Port p;
  p = getPortByName(portName);
  if (p != null)
  { p.setWidth(width);
    return;
  }

  MessageManager.errorMsg(this.getHierName()+": cannot find port:"+portName);
  return;
}

  protected void addNet(Net net) 
  { 
     int i;
     if (netArray.length==numNets)
     {
        Net[] tempArr = netArray;
        netArray = new Net[numNets + MAXARRSIZE];
        for (i=0; i<numNets; i++)
          netArray[i] = tempArr[i];
     }
     netArray[numNets] = net;
     numNets++;
  }

  public Net addNet(String name)  
  { Net n=new Net(name, this);
    addNet(n);
    return n;
  }


  public Net addNet(String name, int width) 
  {
     // Zero width passes; only a negative width is rejected, returning null.
     if (width < 0)
     {
	MessageManager.errorMsg (this.getHierName() + ": attempting to create net " + name + " with negative width: "+width);
        return null;
     }
        
  
    Net n=new Net(name, width, this);
    addNet(n);
    return n;
  }

  public void addSim(Sim s)
  {
	addChildSim(s);
  }

  public Sim addChildSim(Sim sim) 
  {
	int i;
	StringBuffer suffix;
	boolean nameChange;
	

	sim.parentSim = this;
	if (simArray.length == numSims) {
		Sim[] tempArr = simArray;
		simArray = new Sim[numSims+MAXARRSIZE];
		for (i=0; i< numSims; i++)
			simArray[i] = tempArr[i];
	}
	simArray[numSims] = sim;
	numSims++;

//check for duplicate names
	suffix = new StringBuffer(3);
	suffix.append("_");
	nameChange = false;
	int numSimsCopy = numSims;
	// Uses the name fields directly, so unnamed children all compare as newSim, and the second one
	// becomes newSim_x.
	for (i=0; i<numSimsCopy-1; i++) {
	   if (sim.name.equalsIgnoreCase(simArray[i].name)) {
  	   	  nameChange = true;
		  suffix.append("x");
	   }
	}
        if (nameChange)
        {
          sim.setName(sim.name+suffix.toString() );
          MessageManager.warningMsg("Module name already in use, changed to: "+sim.getName());
        }
 
	return sim;
  }


/** Connect the port named p1 of this Sim to net p2. 
The port and the net should have the same width.
*/
  public boolean connectNet(String p1, Net p2)
  { Port p;

    p = getPortByName(p1);
    if (p == null) {
      MessageManager.errorMsg("Cannot find port:"+p1+" of sim:"+this.getName());
      return false;
    }
    return connectNet(p, p2);

  }

  public Port getPortByName(String name)
  { Port p;

    if (name==null) return null;

    for (int i=0; i< numPorts; i++)
     {
       p = portArray[i];
       if (p.name.equalsIgnoreCase(name))
         return p;
     }
    return null;
  }
 
 boolean connectNet(Port p1, Net p2)
 {

  // A null net skips the width check and disconnects the port.
  if (p2!=null)
   if (p2 != null && p1.width != p2.width)
   {
     if (p2 !=null)
      MessageManager.errorMsg(this.getHierName()+": cannot connect port " +p1.getName() + " of width "+p1.getWidth() 
                  + " to Net " + p2.getName() + " of width " + p2.getWidth());
     else
      MessageManager.errorMsg(this.getHierName()+": cannot connect port " +p1.getName() + " of width "+p1.getWidth() 
                  + " to null Net " );
     return false;
   }

  p1.setExternNet(p2);
  return true;
 }

/* connect port to internal net. Adds bit equates between the port's
connection and the internal net. */
 public boolean connectPortInternal(Port p, Net toNet)
 {
        if (isPrimitive() == true)
        { MessageManager.errorMsg(this.getHierName()+": Cannot use connectPortInternal on Primitive Sim");
          return false;
        }
 
        if (p == null || toNet== null)
	{ MessageManager.errorMsg(this.getHierName()+": Cannot connect null port/net");
          return false;
        }
	if (p.getWidth() != toNet.getWidth())
	{ MessageManager.errorMsg(this.getHierName()+": Cannot connect port to net of different width");
          return false;
        }
	// Bit i of the port's internal connection is equated to bit i of toNet.
	for (int i=0; i< p.getWidth(); i++)
	{equateNets(p.getConnection(), i, toNet, i); }
        return true;
  }


//------bundle equivalencies 

 public int getNumEquates()
 { if (equateV ==null) return 0; return equateV.size();}

 public boolean equateBuses(Net n1,  Net n2)
 {return equateNets(n1, n2); }
/* internal equate methods call this lower level method */
 public boolean equateNets(Net n1, int i1,  Net n2, int i2)
 { return equateNetStrands(n1, i1, n2, i2);}

 /**
  * Keeps equateV as pairs that map bit net1.index1 onto bit net2.index2, with net2 acting as the
  * representative of the group. Before a pair is added, each endpoint is checked for being already
  * a representative (net2) or a member (net1), and the pair is redirected so that a member is
  * never itself a representative.
  */
 public boolean equateNetStrands(Net ni1, int nindex1, Net ni2, int nindex2)
 { EquateNet tn1;

   if (ni1 == null || ni2==null)
   {
    MessageManager.errorMsg("Equate nets failed in sim:"+this.getHierName());
    if (ni1 != null) MessageManager.errorMsg("Null equated to :1:"+ni1.getName()+"."+nindex1);
    else if (ni2 != null) MessageManager.errorMsg("Null equated to :2:"+ni2.getName()+"."+nindex2);
    else MessageManager.errorMsg("Null equated to Null");
    return false;
   }

   // The index must be below the net's width, e.g. width 4 accepts 0 to 3.
   if (ni1.width <= nindex1)
   { 
     MessageManager.errorMsg("Equate nets failed in sim:"+this.getHierName()+
     " net:"+ni1.getName()+" index:"+nindex1+"out of bounds:"+ni1.getWidth());
     return false;
   }
   if (ni2.width <= nindex2)
   { 
     MessageManager.errorMsg("Equate nets failed in sim:"+this.getHierName()+
     " net:"+ni2.getName()+" index:"+nindex2+"out of bounds:"+ni2.getWidth());
     return false;
   }


   //trivial case
   if (ni1==ni2 && nindex1==nindex2) return true;

   if (ni1 instanceof PowerNet &&  ni2 instanceof PowerNet)  
   {
     MessageManager.errorMsg(this.getHierName()+": Equate nets failed: cannot equate two PowerNets");
     return false;
   }
   
   //keep the power net in ni2, which allows us to
   //only check the second.
   if (ni1 instanceof PowerNet)
   {  Net tmpNet=ni1; ni1=ni2; ni2=tmpNet; 
      int tmpIndex=nindex1; nindex1=nindex2; nindex2=tmpIndex; }

   // When set, the power net in ni2 only ever ends up as a representative, never as a member.
   boolean powerFlip = (ni2 instanceof PowerNet);
   

   //create equatedV if necessary, then add equate nets
   boolean found_ni1_1=false;
   boolean found_ni2_1=false;
   boolean found_ni2_2=false;
   boolean found_ni1_2=false;
   Net tempNet1=null, tempNet2=null;
   int tempNetIndex1=0, tempNetIndex2=0;

   if (equateV != null)
   {

//search to see if we can replace
     for (int i=0; i< equateV.size(); i++)
     {
	   tn1=(EquateNet) equateV.elementAt(i);
           if (tn1.net2 == ni1 && tn1.getIndex2() == nindex1) 
	   { found_ni1_2=true; }
           else if (tn1.net2 == ni2 && tn1.getIndex2()==nindex2) 
	   { found_ni2_2 = true; }
           else if (tn1.net1 == ni1 && tn1.getIndex1()==nindex1) 
           { found_ni1_1=true; tempNet1=tn1.net2; tempNetIndex1=tn1.getIndex2(); }
           else if (tn1.net1 == ni2 && tn1.getIndex1()==nindex2)
	   { found_ni2_1=true; tempNet2=tn1.net2; tempNetIndex2=tn1.getIndex2(); }
     }

     // An endpoint found both as a member and as a representative means equateV is inconsistent,
     // so nothing is added.
     if ((found_ni1_1 && found_ni1_2) || found_ni2_1 && found_ni2_2) 
     {
       MessageManager.errorMsg(": internal error");
       return false;
     }
     else if (found_ni1_1 && found_ni2_2)
     {
       changeEquate(tempNet1, tempNetIndex1, ni2, nindex2);
       equateV.addElement(new EquateNet(tempNet1, tempNetIndex1, ni2, nindex2));
     } 
     else if (found_ni2_1 && found_ni1_2)
     {
       changeEquate(ni1, nindex1, tempNet2, tempNetIndex2);
       equateV.addElement(new EquateNet(ni1, nindex1, tempNet2, tempNetIndex2));
     }
     else if (found_ni1_1 && found_ni2_1) 
     {
       if (tempNet1 != tempNet2 || tempNetIndex1 != tempNetIndex2) {
         changeEquate(tempNet1, tempNetIndex1, tempNet2, tempNetIndex2);
         equateV.addElement(new EquateNet(tempNet1, tempNetIndex1, tempNet2, tempNetIndex2));
       }
     }
     else if (found_ni1_2 && found_ni2_2)
     {
        changeEquate(ni1, nindex1, ni2, nindex2);
        equateV.addElement(new EquateNet(ni1, nindex1, ni2, nindex2));
     } else if (found_ni1_1)
     {
        //change old fromNet 1:bit to new fromNet
       if (powerFlip && !(tempNet1 instanceof PowerNet)) {
          changeEquate(tempNet1, tempNetIndex1, ni2, nindex2);
          equateV.addElement(new EquateNet(tempNet1, tempNetIndex1, ni2, nindex2));
       } else if (! powerFlip) {
          equateV.addElement(new EquateNet(ni2, nindex2, tempNet1, tempNetIndex1));
       } else if (ni2 != tempNet1)
       {
          MessageManager.errorMsg(this.getHierName()+": cannot equate two power nets :"+ni2.getName()+","+tempNet1.getName());
	  return false;
       }
     } 
     else if (found_ni2_1) {
        equateV.addElement(new EquateNet(ni1, nindex1, tempNet2, tempNetIndex2));
      } else if (found_ni2_2) equateV.addElement(new EquateNet(ni1, nindex1, ni2, nindex2));
      else if (found_ni1_2) {
        // ni1 is a representative. Without a power net, ni2 joins ni1's group; with one, ni1's
        // group moves under the power net.
        if (! powerFlip) equateV.addElement(new EquateNet(ni2, nindex2, ni1, nindex1));
        else {
          changeEquate(ni1, nindex1, ni2, nindex2);
          equateV.addElement(new EquateNet(ni1, nindex1, ni2, nindex2));
        }
      }
      else equateV.addElement(new EquateNet(ni1, nindex1, ni2, nindex2));

   }  

   // The first pair is applied directly; later pairs take effect through processEquateNets below.
   if (equateV == null)
   {equateV=new Vector(); 
    equateV.addElement(new EquateNet(ni1, nindex1, ni2, nindex2)); 
    ni1.setBundleElem(nindex1, ni2, nindex2); }

    // Reapplies every pair in insertion order after each change, so retargeted representatives
    // reach setBundleElem.
    processEquateNets();
   
   return true;
 }


 /** Connect all bits in n1 to n2. Both nets should have same width, and be internal to the associated SIM. */
  public boolean equateNets(Net n1, Net n2)
  {
   if (n1==null || n2==null)
   {
    MessageManager.errorMsg("equateNets failed in sim:"+this.getHierName());
    if (n1 != null) MessageManager.errorMsg("Cannot equate net "+n1.getName()+" to null");
    if (n2 != null) MessageManager.errorMsg("Cannot equate net "+n2.getName()+" to null");
    return false;
   }

   if (n1.width != n2.width)
   { 
    MessageManager.errorMsg("equateNets failed in sim:"+this.getHierName());
    MessageManager.errorMsg("Cannot equate nets of different widths:net1 = " + n1.getName() + ", " + n1.getWidth() +
                 " net2 = " + n2.getName() + ", " + n2.getWidth());
     return false;
   }
   for (int i=0; i< n1.width; i++)
    {  equateNets(  n1, i,  n2, i);
     }

  return true;
  }


  /**
   * Retargets every pair whose representative is net.ind to nset.elemset, keeping groups one level
   * deep.
   */
  private void changeEquate (Net net, int ind, Net nset, int elemset)
  { int nn;
    EquateNet tn2;
    if (equateV == null) return;
    for (nn=0; nn< equateV.size(); nn++)
    {
       tn2=(EquateNet)equateV.elementAt(nn);
       if (tn2.net2==net && tn2.getIndex2()==ind)
           tn2.setNetIndex(nset, elemset);
    }
  }

 /** Most of the bundle processing is delayed until the equateV becomes
 a complete structure. This method is called at places just before net 
 processing to set the first element in the equated pair.
 */
 void processEquateNets()
 {
    if (equateV ==null) return;
    for (int i=0; i< equateV.size(); i++)    
    {  
       EquateNet en=(EquateNet) equateV.elementAt(i);
       en.net1.setBundleElem(en.getIndex1(), en.net2, en.getIndex2());
    }
    return;
 }

 /**
  * Removes every pair that touches n. Members that had n's bit as their representative are then
  * re-equated to each other: the last such pair serves as an anchor, and every other pair with the
  * same bit index is equated to the anchor's member. v1 is only scratch here.
  */
 private void deleteEquate(Net n)
 { 
   int i, eSize;
   EquateNet tn, tn1;
   Net tempNet1,tempNet2; int tempNetIndex1, tempNetIndex2; 
   if (equateV == null) return;

   Vector v1=new Vector();
   Vector v2= new Vector();

   eSize = equateV.size();
//find appropriate matching net.
   for (i=0; i< eSize; i++)
   {
     tn=(EquateNet) equateV.elementAt(i);
     if (n == tn.net1) v1.addElement(tn);
     else if (n == tn.net2) v2.addElement(tn);
   }


   //remove all of the net1 from Equated list
   for (i=0; i< v1.size(); i++)
     equateV.removeElement(v1.elementAt(i));
   v1.removeAllElements();

   //remove all net2
   for (i=0; i< v2.size(); i++)
     equateV.removeElement(v2.elementAt(i));

   //reorder remaining eNets
   while (v2.size() > 0)
   {
     tn = (EquateNet)v2.lastElement();
     tempNet1 = tn.net1;
     tempNetIndex1 = tn.getIndex1();
     tempNetIndex2 = tn.getIndex2(); 
     v2.removeElementAt(v2.size()-1);
                                                                                    
     for (i=0; i< v2.size(); i++)
     {
        tn1=(EquateNet) v2.elementAt(i);
        if (tn1.getIndex2() == tempNetIndex2)
        { equateNets(tn1.net1, tn1.getIndex1(), tempNet1, tempNetIndex1); v1.addElement(tn1); }
     }
     for (i=0; i< v1.size(); i++)
       v2.removeElement(v1.elementAt(i));
     v1.removeAllElements();
   }
   v2.removeAllElements();

   tempNet1 = tempNet2 = null;
   tn1 = tn = null;
 }

  /**
   * Ports are kept. Sub Sims, nets and equates are cleared, and both arrays return to initial
   * capacity.
   */
  public void deleteAll()
  {
   simArray=new Sim[MAXARRSIZE];
   numSims=0;
   netArray=new Net[MAXARRSIZE];
   numNets=0;
   equateV =null;
   placeInfo.deleteAll();
  }

/** Removes target from the sub Sims of this Sim.
*/
 public void deleteSim(Sim target)
 { int i, idx;

   idx = -1;
   for (i=0; i< numSims; i++)
   if (simArray[i] == target)
   { simArray[i]=null; idx=i; break; }

   // Removal moves the last sub Sim into the gap, so order is not kept.
   if (idx >= 0) {
      // "compress" array
      if (numSims > 1) {
         if (idx == numSims-1) numSims --;
         else {
            simArray[idx] = simArray[numSims-1];
            simArray[numSims-1] = null;
            numSims --;
         }
      } else numSims--;
   }
 }

/** Please note that if this port has a net connection, that net will be deleted
from this Sim. */

public void deletePort(Port toDelete)
{ Assert.notNull(name);
  deletePort(toDelete.getName()); }

/** find and remove the port from structure. */
 public void deletePort(String name)
  { int i, foundind;
    Port tp; 

    Assert.notNull(name);

    foundind=-1; tp=null;

    for (i=0; i<numPorts; i++)
    {
      if (portArray[i].getName().equalsIgnoreCase(name))
      { tp=portArray[i];
        foundind=i;
        portArray[i] = null;
        break;
      }
    }
    if (foundind >= 0)
    {
      // Ports use the same swap removal. The port's internal connection net is also deleted from
      // this Sim.
      if (numPorts >1) {
         if (foundind == numPorts-1) numPorts--;
         else {
           portArray[foundind] = portArray[numPorts-1];
           portArray[numPorts-1] = null;
           numPorts --;
         }
      } else numPorts--;
     
     if (tp.getConnection() != null) deleteNet(tp.getConnection());
    }
  }


// disconnects all sub Sim ports and removes all nets and equates
 public void deleteNets()
 { 
    int i, j;

    for (i=0; i< numSims; i++)
      for (j=0; j< simArray[i].getNumPorts(); j++)
        simArray[i].portArray[j].setExternNet(null);

    // Ports of this Sim keep their connections, and the net array keeps its capacity.
    for (i=0; i< numNets; i++)
      netArray[i] = null;
    numNets=0;

    equateV = null;

  }


 public void deleteNet(Net target) 
 { int i, j, idx;
   Net p;
   Port p1;

   idx = -1;
   for (i=0; i< numNets; i++)
   {
     p=netArray[i];
     if (p==target) {idx=i; break;}
   }

   // Nets are shifted down instead, so their order is kept. Sub Sim ports on the net are then
   // disconnected and its equates removed.
   if (idx >= 0) {
   for (i=idx+1; i< numNets; i++)
      netArray[i-1] = netArray[i];
      netArray[numNets-1] = null;
      numNets--;
      //array is compressed
   }

    //remove connection wherever appropriate.
    for (i=0; i< numSims; i++)
      for (j=0; j< simArray[i].getNumPorts(); j++)
      { p1=simArray[i].portArray[j];
        if (p1.getExternNet()==target)
          p1.setExternNet(null);
      }

    deleteEquate(target);

 }

 protected void readInputSignals()
 { Port p;
  for (int i=0; i<  numPorts; i++)
   {
     p = portArray[i];
     // an input port (type 0) passes the value of its external net
     // to its connection
     if (p.portType==0 && p.getExternNet() != null && p.getConnection() != null)
     {
       p.getConnection().setSignalVal(p.getExternNet().getSignalVal());
       p.getConnection().propagateSignal();
     }
   }
}

protected void writeOutputSignals()
{ Port p;
 for (int i=0; i<  numPorts; i++)
  {
     p = portArray[i];
     // an output port (type 1) passes the value of its connection
     if (p.portType==1 && p.getExternNet() != null && p.getConnection() != null)
     {
      //set signal value and propagate it to eternal net
       p.getExternNet().setSignalVal(p.getConnection().getSignalVal());
       p.getExternNet().propagateSignal();
    }
   }
  }

/*fundamental method for all derived classes, whenever
they call upon an subSims. */
protected void defaultSingleStep()
{
  // Order matters: inputs are copied in before any child steps, and outputs are read only after
  // every child has stepped, in array order. Every child must implement SimulatorInterface or the
  // cast fails.
  readInputSignals();

  for (int i=0; i<  numSims; i++)
  {
     ((SimulatorInterface)simArray[i]).singleStep(0);
  }

  writeOutputSignals();
}


public Netlist getNetlist()
 {  return new Netlist(this); }


private boolean isULprimitive()
{ 
 CoreProperties information;
 information = getCoreProperties();
 
 if(information.isULPrimitive()) 
    return true;
 else
    return false;
}

 public String toString()
  { StringBuffer sb;
    Port p;
    Net n;
    int width;

    sb =  new StringBuffer();

    sb.append(this.getClass().getName());
    // getName can assign the default name as a side effect of printing.
    sb.append(" InstanceName:").append(this.getName()+"\n");

    String isPrimitive_str1 = "false";
    String isPrimitive_str2 = "false";
    if(isULprimitive()) 
      isPrimitive_str2 = "true";
    if(this.isPrimitive()) 
      isPrimitive_str1 = "true";
    sb.append("Prim: " + isPrimitive_str1 +" ULPrim: " + isPrimitive_str2 +"\n");

    sb.append(" Ports:").append(getNumPorts()+" : ");
    for (int i=0; i< numPorts; i++)
    {
        p = (Port) portArray[i];
	sb.append(p.getName()+" ");
    }
    sb.append("\n  Ext Nets:");
    for (int i=0; i< numPorts; i++)
    {
	n = (Net) portArray[i].getExternNet();
        if (n == null)
	  sb.append("NULL ");
	else
	  sb.append (n.getName()+" ");
    }
    sb.append("\n");

    sb.append(" Sims:").append(getNumSims()+"\n");
    for (int i=0; i< numSims; i++)
    {
      Sim s1=(Sim)  simArray[i];
      sb.append("    ("+i+") "+s1.getName()+"\n");
    }
    
    sb.append(" Nets:").append(getNumNets()+"\n");
      for (int i=0; i< numNets; i++)
    { n = netArray[i];
	if (n == null) { sb.append("NULL "); }
	else
	{
	  width = n.getWidth();
	  if (width <= 1)  sb.append(n.getName()+" ");
	  else sb.append(n.getName()+":"+width+" ");
        }
    }
    sb.append("\n");
 

   if (placeInfo != null)  sb.append(" "+placeInfo.getLocation().toString());
      
   return (new String(sb));
  }
  public void buildConfig()
  { int i;
    for (i=0; i< numSims; i++)
        simArray[i].buildConfig();
  }
  /**
   * One CoreProperties instance is shared by every Sim that does not override getCoreProperties.
   */
  private static CoreProperties staticCoreProperties = new CoreProperties();
   
  public CoreProperties getCoreProperties()
  {        
   return staticCoreProperties ;
  }
  
/**  This method returns the initialization string. */
  public String getInitString() { return null; }
  
/**  This method returns the child PlaceInfo; null here. */
  public PlaceInfo getChildPlaceInfo() { return null;  }
  
}
