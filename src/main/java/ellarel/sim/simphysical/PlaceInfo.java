/*
 * Records where one sim sits within its hierarchy and renders that position as RLOC text for VHDL,
 * Verilog or EDIF. A sim typed hsetPARENT or hsetOWN is measured from the absolute location of its
 * nearest ancestor typed OWN or NONE. Switching a sim between PARENT and OWN therefore pushes its
 * own offsets into or out of its descendants, so their positions stay where they were. Named
 * implementations snapshot the records of the direct children and later restore them, after
 * unplaceHier has cleared the old placement.
 */
package ellarel.sim.simphysical;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import ellarel.sim.base.Sim;

public class PlaceInfo implements Serializable
{

    /**
     * Null for records built by getPlaceInfo or fromString, which then print and resolve their
     * names from simName and hsetName.
     */
    private Sim peerSim;
    /**
     * When false, unplaceHier leaves the children untouched.
     */
    boolean isPlacementChangeable=true;

    private String family;
    private int rowOffset;
    private int colOffset;
    private String locstr;
    /**
     * Key under which the current child placement is saved; default is the only name lwRestImp
     * accepts before any table exists.
     */
    private String implemName=DEFAULT;
    public  static final int LOCKED = 10;  //! Lock maximum: is always locked
    public  static final int PLACED = 5;   //! This sim is preplaced
    public  static final int FREE   = 0;   //! This sim is free to be placed
    /**
     * The offset and site setters ignore calls only while this equals LOCKED, and unplaceHier
     * resets any child below LOCKED to FREE.
     */
    private int lockVal    = PLACED;

    public static final int    hsetNONE = 0;
    public static final int    hsetPARENT = 1;
    public static final int    hsetOWN = 2;
    private static final String DEFAULT=new String("default");
    private static final int RLOC_VHDL = 0;
    private static final int RLOC_VERILOG = 2;
    private static final int RLOC_EDIF = 4;
    /**
     * setHsetType folds any value other than OWN or PARENT to NONE, so 7 becomes 0, but
     * getPlaceInfo and setAll store the value unchecked.
     */
    private int    hsetType = hsetPARENT;
    private String hsetName;
    private String simName;
    private float  tmpRowFloat;
    private float  tmpColFloat;
    /**
     * Maps an implementation name to a Vector of cloned child records, kept in child enumeration
     * order; created lazily.
     */
    private Hashtable  lwImplemHash;
    private int isPushed=NOT_PUSHED;
    private static final int NOT_PUSHED = 0;
    private static final int FULLY_PUSHED = 1;
    private static final int PUSHED_INPLACE = 2;
    private Region region;
    
    public final Sim getPeerSim() {
	return(peerSim);
    }

    public PlaceInfo(Sim s,String fam,int row,int col,String loc)
    {
	peerSim=s;
	family=fam;
	rowOffset=row;
	colOffset=col;
	locstr=loc;
    }

    //! Create a clone of this PlaceInfo object
    PlaceInfo clonePlaceInfo()
    {
	// The constructor bypasses the lock, so offsets are copied even from a LOCKED source. The
	// implementation table, region, push state and float coordinates keep their defaults in the
	// clone.
	PlaceInfo clone = new  PlaceInfo(peerSim, family, rowOffset, colOffset, locstr);

	clone.simName=peerSim.getName();
	clone.setLockVal(this.lockVal);
	clone.setHsetName(this.hsetName);
	clone.setHsetType(this.hsetType);
	clone.setPlacementChangeable(this.isPlacementChangeable);
	clone.setImplemName(this.implemName);

	return(clone);
    }

    /**
     * Creates a PlaceInfo that has no peer sim.
     */
    
    public static PlaceInfo getPlaceInfo(String hierName, String fam, int row, int col,
				  String loc, int ht) {
	PlaceInfo pi = new PlaceInfo(null, fam, row, col, loc);
	pi.hsetType=ht;
	pi.hsetName=hierName;
	pi.simName=hierName;
	return pi;
    }

    public String toString()
    {
	// Writes the whitespace-separated fields that fromString reads back: name, implementation,
	// family, row, column, site or NULL, and hset type.
	StringBuffer sb= new StringBuffer();
	if(peerSim!=null) {
	    sb.append("\t").append(peerSim.getName()).append(" ");
	} else {
	    sb.append("\t").append(simName).append(" ");
	}
	sb.append(implemName).append(" ");
	sb.append(family).append(" ");
	sb.append(rowOffset).append(" ");
	sb.append(colOffset).append(" ");
	if(locstr!=null) {
	    sb.append(locstr).append(" ");
	} else {
	    sb.append("NULL ");
	}
	sb.append(hsetType);
	return(new String(sb));
    }

    public static PlaceInfo fromString(String str) {

	// A name containing spaces shifts every later field, and a short line throws
	// NoSuchElementException. The token NULL means no site, and the result has no peer sim and
	// keeps the default lock.
	StringTokenizer st = new StringTokenizer(str);
	String hname = st.nextToken();
	String iname = st.nextToken();
	String f = st.nextToken();
	int row = Integer.parseInt(st.nextToken());
	int col = Integer.parseInt(st.nextToken());
	String rloc = st.nextToken();
	if (rloc.equals("NULL"))
	    rloc = null;
	int hst = Integer.parseInt(st.nextToken());
	PlaceInfo pi = PlaceInfo.getPlaceInfo(hname, f, row, col, rloc, hst);
	pi.implemName=iname;
	return pi;
    }


    public void setAll(String family1,int row,int col,String loc,
		       String hsetName1,int hsetType1)
    {
		family=family1;
		rowOffset=row;
		colOffset=col;
		locstr=loc;
		hsetName=hsetName1;
		hsetType=hsetType1;
    }

    public String getRLOCstring(int lang)
    {
		// VHDL and EDIF print absolute coordinates, while Verilog prints the relative offsets. For
		// example, absolute (3,4) with site A and hset top gives rloc=r3c4.A, hu_set=top in VHDL;
		// any other lang gives null.
		Location p = getAbsLocation();
		if(lang==RLOC_VHDL) 
	    {
		StringBuffer sb=new StringBuffer();
		sb.append(new StringBuffer("rloc=r").append(p.row).append("c").append(p.col).toString());
		if(locstr!=null) {
		    sb.append(new StringBuffer(".").append(locstr).toString());
		}	         
		String hset=getHsetName();
		if(hset!=null) {
		    sb.append(new StringBuffer(", hu_set=").append(hset).toString());
		}    
		return sb.toString();
	    } 
		else if(lang==RLOC_VERILOG) 
	    {
		String ss = new StringBuffer().append(rowOffset).append(", ").append(colOffset).toString();
		if(locstr!=null) {
			ss = new StringBuffer().append(ss).append(", \"").append(locstr).append("\"").toString();
		}
		return ss;
	    } 
		else if (lang==RLOC_EDIF) 
	    {
		StringBuffer sb = new StringBuffer();
		sb.append(new StringBuffer("(property RLOC (string \"r").append(p.row).append("c").append(p.col).toString());
		if(locstr!=null) {
			sb.append(new StringBuffer(".").append(locstr).toString());
		}
		sb.append("\"))");
		String hset = getHsetName();
		if (hset!=null) {
			sb.append(new StringBuffer("(property  HU_SET (string \"").append(hset).append("\"))").toString());
		}
		return sb.toString();
	    }
		return null;
    }

	public void setPlacementChangeable(boolean state) {
		isPlacementChangeable = state;
	}


	public boolean getPlacementChangeable() {
		return isPlacementChangeable;
	}

    public void setLockVal(int v) {lockVal=v;}
    public int getLockVal() {return lockVal;}

    public void setRowOffset(int row) {
		// Only the exact value LOCKED blocks the change.
		if (lockVal != LOCKED)
			rowOffset=row;
    }

    public int getRowOffset() {
		return rowOffset;
    }

    public void setColOffset(int col) 
    {
		if (lockVal != LOCKED)
			colOffset=col;
    }
    public int getColOffset() 
    {
		return colOffset;
    }

    public void setLocstr(String loc) 
    {
		if (lockVal != LOCKED)
			locstr=loc;
    }
    public String getLocstr() 
    {
		return locstr;
    }
    public void setFamily(String fam) {
		family=fam;
    }
    public String getFamily() {
		return family;
    }

    public void setHsetType(int t) {
		hsetType=t;
		if(hsetType!=hsetOWN && hsetType!=hsetPARENT) {
			hsetType=hsetNONE;
		}
    }
    public int getHsetType() {
		return hsetType;
    }

    public void setHsetName(String s) {
		hsetName=s;
    }

    public String getHsetName() 
    {
		if(peerSim==null) {
			return hsetName;
		}

		if(hsetType==hsetOWN) {
			return hsetName;
		}
		else if(hsetType==hsetNONE) {
			return null;
		}
		else if(hsetType==hsetPARENT) {
			// A PARENT sim takes the name of the first OWN ancestor up the chain, or null if a
			// NONE ancestor or the root comes first.
			Sim sim=peerSim.getParentSim();
			if(sim!=null) {
			return (sim.getPlaceInfo().getHsetName());
			}
			else {
			return(null);
			}
		}
		return(null);
    }


    public Location getLocation()
    {
		return(new Location(peerSim,rowOffset,colOffset,locstr, getHsetName()));
    }

    private Location getParentLocation()
    {
		// Returns the relative location of the first OWN ancestor above any PARENT ones. Returns
		// Location.zero when this sim or the ancestor reached is NONE, or when the root is passed.
		if(hsetType == hsetNONE) {
			return Location.zero;
		}
		else if(peerSim.getParentSim() == null) {
			return Location.zero;
		}
		else if(peerSim.getParentSim().getPlaceInfo().hsetType == hsetNONE) {
			return Location.zero;
		}
		else if(peerSim.getParentSim().getPlaceInfo().hsetType == hsetOWN) {
			return peerSim.getParentSim().getPlaceInfo().getLocation();
		}
		else if(peerSim.getParentSim().getPlaceInfo().hsetType == hsetPARENT) {
			return peerSim.getParentSim().getPlaceInfo().getParentLocation();
		} else {
			return Location.zero;
		}
    }

    public Location getAbsLocation()
    {
		// not being placed to any hset
		if(hsetType == hsetNONE) {
			// A NONE sim's offsets are already absolute; absolute locations carry no hset name.
			return new Location(peerSim, rowOffset, colOffset, locstr, null);
		}
		Location parentLoc = getAbsParentLocation();
		// With an OWN parent at absolute (2,3), offsets of (1,1) give (3,4).
		return (new Location(peerSim, parentLoc.row + rowOffset, parentLoc.col + colOffset, locstr, null));
    }

    private Location getAbsParentLocation()
    {
		// The frame is the absolute location of the nearest ancestor typed OWN or NONE, or (0,0)
		// past the root. PARENT ancestors add nothing, so their offsets must already be folded
		// into this sim's own.
		Sim parent = peerSim.getParentSim();
		if (parent == null) {
			return Location.zero;
		} else {
		if(parent.getPlaceInfo().getHsetType() == hsetOWN) {
			return parent.getPlaceInfo().getAbsLocation();
		} else if(parent.getPlaceInfo().getHsetType() == hsetNONE) {
			return parent.getPlaceInfo().getAbsLocation();
			} else if(parent.getPlaceInfo().getHsetType() == hsetPARENT) {
			return parent.getPlaceInfo().getAbsParentLocation();
			}
		}
		return Location.zero;
    }

    public void setHsetParent() 
    {
		// Giving up the frame role adds this sim's offsets to its descendants so their absolute
		// positions hold: a child at (1,1) under a sim at (2,3) becomes (3,4). setHsetOwn
		// subtracts them again.
		if(hsetType!=hsetPARENT) {
			hsetType=hsetPARENT;
			recursiveAddOffset(rowOffset, colOffset, locstr, false);
		}
    }

    public void setHsetOwn(String hierName)
    {
		hsetName=hierName;
		if(hsetType!=hsetOWN) {
			hsetType=hsetOWN;
			recursiveAddOffset(rowOffset, colOffset, locstr, true);
		}
    }

    void addOffset(int row, int col, String loc, boolean neg) 
    {
		// Adding also adopts the site when none is set, and subtracting clears the site only when
		// it equals the given one. All changes go through the lock-aware setters.
		if (neg==false) 
	    {
			setRowOffset(rowOffset + row);
			setColOffset(colOffset + col);
			if(locstr == null)
				setLocstr(loc);
	    }
		else 
	    {
			setRowOffset(rowOffset - row);
			setColOffset(colOffset - col);
			if(locstr!=null && loc != null && locstr.equals(loc))
				setLocstr(null);
	    }
    }

    void recursiveAddOffset(int row, int col, String loc, boolean neg) 
    {
		// PARENT children are shifted and recursed into, because their children share this frame.
		// OWN children are shifted but are frames themselves, so their subtrees stay as they are.
		// NONE children are skipped.
		if (peerSim.getNumSims()==0) 
	    {
			return;
	    }
		Enumeration children = peerSim.simElements();
		while (children.hasMoreElements()) 
	    {
			Sim sim = (Sim)children.nextElement();
			PlaceInfo pi=sim.getPlaceInfo();
			if (pi.getHsetType() == hsetPARENT) 
		    {
				pi.addOffset(row, col, loc, neg);
				pi.recursiveAddOffset(row, col, loc, neg);
		    }
			else if (pi.getHsetType() == hsetOWN)
		    {
				pi.addOffset(row, col, loc, neg);
		    }
	    }
	}

    public void setFloatLoc(float r, float c) 
    {
		tmpRowFloat = r; 
		tmpColFloat = c;
		// Truncates toward zero, so 2.7 gives 2 and -1.5 gives -1, and the lock is not checked.
		rowOffset = (int) r;
		colOffset = (int) c;
    }

    public float getFloatRow() {
		return tmpRowFloat;
    }
    public float getFloatCol() {
		return tmpColFloat;
    }

    public void setImplemName(String impl) {
		implemName=impl;
    }
    public String getImplemName() {
		return implemName;
    }

    // support for lightweight implementations
    public Enumeration lwImplementations()
    {
		// A new table starts with the current placement saved under the current name.
		if(lwImplemHash==null) {
			lwImplemHash = new Hashtable(11);
	    lwSaveImplementation(implemName);
		}
		return (lwImplemHash.keys());
    }

  public int getNumImplems() {
    if (lwImplemHash != null)
      return (lwImplemHash.size());
    return 0;
  }

    public void lwSaveImplementation(String implemName) 
    {
		// Also makes the name current. Children are cloned in enumeration order, which lwRestImp
		// matches back by index, and an existing entry under the same name is overwritten.
		this.implemName=implemName;
		Vector pis=new Vector(peerSim.getNumSims());
		System.out.println(new StringBuffer("saving ").append(peerSim.getHierName()).append(":").
		               append(implemName).toString());
		Enumeration en=peerSim.simElements();
		while(en.hasMoreElements())
	    {
			Sim sim=(Sim)en.nextElement();
			pis.addElement(sim.getPlaceInfo().clonePlaceInfo());
	    }
		if(lwImplemHash==null) {
			lwImplemHash=new Hashtable(11);
		}
		lwImplemHash.put(implemName,pis);
    }

  public boolean lwRestImpFlat(String implemName) {
    boolean rest = lwRestImp(implemName);

    if (rest) {
       flattenRloc();
       // After a successful restore the subtree is flattened into this sim's frame. Unless this
       // sim is NONE, it then becomes its own hset, named after itself.
       if (getHsetType() != hsetNONE) {
	 setHsetOwn(peerSim.getName());
       }
    } else {
      System.out.println("lwRestImpFlat returns null");
      return false;
    }

    return true;
  }

    public boolean lwRestImp(String impl)
    {
		if(lwImplemHash==null) {
			if (impl.equals(DEFAULT)) {
				return true;
			} else {
			System.out.println(new StringBuffer("failed to restore ").append(impl).append(": no ImplemTable").toString());
			return false;
			}
		}

		Vector implems=(Vector)lwImplemHash.get(impl);
		if(implems==null) {
			System.out.println(new StringBuffer("failed to restore ").append(impl).append(": no such Implem").toString());
			return false;
		}
		// Children are unplaced first, unless this record is not changeable or the child is
		// LOCKED. Each child is then restored from the entry at its index, first recursively with
		// its own saved implementation.
		unplaceHier(0);
		implemName=impl;
		int i=0;
		Enumeration en=peerSim.simElements();
		while(en.hasMoreElements())
	    {
			Sim sim=(Sim)en.nextElement();
			Object test=implems.elementAt(i++);
      		// Entries come from lwSaveImplementation or putImplemVector. A non-PlaceInfo entry
      		// ends the restore with false and leaves earlier children restored, and a Vector
      		// shorter than the child list throws.
      		if(test instanceof PlaceInfo)
		    {
				PlaceInfo pi=(PlaceInfo)test;
				sim.getPlaceInfo().lwRestImp(pi.getImplemName());
				sim.placeAt(pi.getRowOffset(),pi.getColOffset(), pi.getLocstr());
				sim.getPlaceInfo().setHsetName(pi.getHsetName());
				sim.getPlaceInfo().setHsetType(pi.getHsetType());
				if (pi.getHsetType()==hsetPARENT) 
			    {
				sim.getPlaceInfo().setHsetParent();
			    }
		    }
		    else if(test instanceof String )
		    {
		    	System.out.println(new StringBuffer("  implement:").append(sim.getName()).append(":").append((String) test).toString());
		    	return(false);
		    }
		    else
		    {
		    	System.out.println(new StringBuffer("  implement:").append(sim.getName()).append(":null").toString());
		    	return(false);
		    }
	    }
		return(true);
    }

    /**
     * This method stores the Vector of PlaceInfos under <tt>implemName</tt>.
     */
    public void putImplemVector(String implemName, Vector v) 
    {
		if(lwImplemHash==null) {
			lwImplemHash=new Hashtable(11);
		}
		lwImplemHash.put(implemName,v);
    }

    /**
     * This method returns the Vector of PlaceInfos for <tt>implemName</tt>.
     * 
     */
    public Vector getImplemVector(String implemName) 
    {
		// Throws NullPointerException if no table has been created yet.
		return (Vector) lwImplemHash.get(implemName);
    }


    public String getNextImplem()
    {
		// Returns the name after the current one in Hashtable enumeration order, wrapping to the
		// first, or null if the current name is absent. With keys enumerated A, B, C and current
		// C, the result is A.
		String firstImplem = null;
		String nextImplem=null;
		boolean next=false;
		String current=getImplemName();
		Enumeration en=lwImplementations();
		while(en.hasMoreElements())
	    {
			String implem=(String)en.nextElement();
			if(firstImplem==null)
				firstImplem=implem;
			if(next)
		    {
				nextImplem=implem;
				return(nextImplem);
		    }
			if(implem.equals(current))
		    {
				next=true;
		    }
	    }
		if(next==false) {
			return(null);
		}
		return(firstImplem);
    }
    public void deleteAll()
    {
		// The next lwImplementations call rebuilds the table from the current placement only.
		lwImplemHash=null;
    }

  public void unplaceHier(int level) 
  {
	  if (peerSim.getNumSims() > 0 && isPlacementChangeable) 
	    {
		Enumeration children = peerSim.simElements();
		while (children.hasMoreElements()) 
		    {
			Sim sim = (Sim)children.nextElement();
				PlaceInfo pi = sim.getPlaceInfo();
			// A PARENT child becomes its own hset before it is zeroed, so its descendants absorb
			// its offsets first: a PARENT grandchild at (5,3) under a child at (4,2) becomes
			// (1,1).
			if (pi.getHsetType() == hsetPARENT)
				pi.setHsetOwn(sim.getHierName());
		    
			if ( pi.getLockVal() < LOCKED ) 
		    {
				pi.setRowOffset(0);
				pi.setColOffset(0);
				pi.setLocstr(null);
				pi.setLockVal(FREE);
		    }
			// Level 0 touches only direct children. Each further level goes one generation deeper,
			// subject to that child's own changeable flag.
			if (level > 0) 
		    {
				pi.unplaceHier(level - 1);
		    }
		    }
	    }
    }

    // Only adjust a single Floorplan 
    public void adjustLoc() 
    {
		// Because the minima start at 0, only negative child offsets cause a shift.
		int minrow = 0;
		int mincol = 0;
		Enumeration children = peerSim.simElements();
		while (children.hasMoreElements()) 
	    {
			Sim sim=(Sim)children.nextElement();
			PlaceInfo pi = sim.getPlaceInfo();
			// Forces every child, and then this sim, to OWN, printing a line for each one that was
			// not already OWN.
			if (pi.getHsetType() != hsetOWN) 
		    {
				System.out.println(new StringBuffer("Assert: ").append(sim.toString()).toString());
				pi.setHsetOwn(sim.getName());
		    }
		}
		if (getHsetType() != hsetOWN) 
		{
	    	System.out.println(peerSim.toString());
		}
		setHsetOwn(peerSim.getName());
		Location loc = getLocation();

		for (children=peerSim.simElements();children.hasMoreElements();) 
		{
			Sim sim=(Sim)children.nextElement();
			PlaceInfo pi = sim.getPlaceInfo();
	    		loc=pi.getLocation();
	    		int r = loc.row;
	    		int c = loc.col;
	    		if (r < minrow)
				minrow = r;
	    		if (c < mincol)
				mincol = c;
		}

		// Shifts this sim by the negative minimum and the children the other way, so absolute
		// positions hold. For example, a child at row -3 moves this sim up 3 rows and every child
		// down 3, which leaves that child at row 0.
		if (minrow != 0 || mincol != 0) 
	    {
			int dimrow = - minrow;
			int dimcol = - mincol;
			addOffset(dimrow, dimcol, null, true);
			for (children=peerSim.simElements();children.hasMoreElements();) 
		    {
				Sim sim=(Sim)children.nextElement();
				PlaceInfo pi = sim.getPlaceInfo();
				pi.addOffset(dimrow, dimcol, null, false);
		    }
	    }
    }

    public Vector getShape() 
    {
	// Each call builds a new Shape and walks the whole subtree; the entries are the relative
	// locations of the leaf sims.
	Shape sh = new Shape();
	return sh.getShape(peerSim);
    }

    public int getMaxCol() 
    {
	Shape sh = new Shape();
	return sh.getMaxCol(peerSim);
    }

    public int getMaxRow() 
    {
	Shape sh = new Shape();
	return sh.getMaxRow(peerSim);
    }

    public void setShape(Vector shape) 
    {
       // Expects Location entries such as those getShape returns; entries without a sim are
       // skipped.
       for (int i=0; i < shape.size(); i++) 
       {
	  Location loc = (Location) shape.elementAt(i);
	  if (loc.sim != null) 
	  {
	     loc.sim.placeAt(loc.row, loc.col, loc.site);
	     // sims with hsetNONE keep their hset type
	     if (loc.sim.getPlaceInfo().getHsetType() != hsetNONE)
				loc.sim.getPlaceInfo().setHsetParent();
	  }
       }
       // make sure hsets are consistent
       makeRlocs();
    }

    void makeRlocs() 
    {
		// Runs bottom-up over the subtree, this sim included: non-NONE sims become PARENT.
		// Non-leaves, NONE ones included with a warning, also reset their offsets and site unless
		// LOCKED. setHsetType pushes no offsets into descendants, so leaf offsets stay as they
		// were set.
		if (peerSim.getNumSims() > 0) 
		{
	    	Enumeration children = peerSim.simElements();
	    	while (children.hasMoreElements()) 
			{
				Sim sim1 =(Sim)children.nextElement();
				sim1.getPlaceInfo().makeRlocs();
	    	}
	    	if (getHsetType() != hsetNONE) 
		    {
				setHsetType(hsetPARENT);
		    }
	    	else
			{
				System.out.println(new StringBuffer("Warning: found non-primitive sim with hsetNONE").
						append(peerSim.getHierName()).toString());
			}
	    	setRowOffset(0);
	    	setColOffset(0);
	    	setLocstr(null);
		} else {
	    	if (getHsetType() != hsetNONE)
	       		setHsetType(hsetPARENT);
		}
    }

    public void setParentRloc()
    {
	 // Only direct children change, and each pushes its offsets into its own descendants.
	 Enumeration children = peerSim.simElements();
	 while (children.hasMoreElements()) 
	 {
	    Sim sim =(Sim)children.nextElement();
	    PlaceInfo pi = sim.getPlaceInfo();
	    if (pi.getHsetType() != hsetNONE)
	       pi.setHsetParent();
	 }
    
    }


 /**
  * This method flattens the rloc hierarchy.
  */
 public void flattenRloc() {
  // Each non-NONE child turns PARENT before recursion, so offsets accumulate downward. With this
  // sim OWN, a chain at (2,2), (1,1), (1,1) ends at (2,2), (3,3), (4,4) in this sim's frame. NONE
  // children and their subtrees are left alone.
  Enumeration children = peerSim.simElements();
  while (children.hasMoreElements()) {
    Sim sim =(Sim)children.nextElement();
    PlaceInfo pi = sim.getPlaceInfo();
    if (pi.getHsetType() != hsetNONE){
         pi.setHsetParent();
     pi.flattenRloc();
   }
  }
 }

	public void setNotPushed(){
		isPushed = NOT_PUSHED;
	}

	public void setPushed(){
		isPushed = FULLY_PUSHED;
	}

	public void setPushedInplace(){
		isPushed = PUSHED_INPLACE;
	}    

	public boolean isNotPushed(){
		if (isPushed != NOT_PUSHED)
			return false;
		return true;
	}	

	public boolean isPushed(){
		if (isPushed != FULLY_PUSHED)
			return false;
		return true;
	}

	public boolean isPushedInplace(){
		if (isPushed !=  PUSHED_INPLACE)
			return false;
		return true;
	}

	public void setRegion(Region r){
		region = r;
	}

	public Region getRegion(){
		return region;
	}
}
