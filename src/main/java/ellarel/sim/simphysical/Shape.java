/*
 * Walks a sim subtree depth-first and collects the relative Location of every leaf sim, tracking
 * the smallest and largest row and column seen. getShape and computeBelLocations each clear
 * earlier results first, and getBelLocations returns whatever the last computation gathered.
 */
package ellarel.sim.simphysical;

import java.util.Enumeration;
import java.util.Vector;

import ellarel.sim.base.Sim;
import ellarel.sim.base.SimEnumerator;

public class Shape 
{

   private Vector belLocs = new Vector();
   private int minCol = -1;
   private int maxCol = -1;
   private int minRow = -1;
   private int maxRow = -1;

   public int minCol() {return minCol;}
   public int maxCol() {return maxCol;}
   public int minRow() {return minRow;}
   public int maxRow() {return maxRow;}

   public Shape() {
   }

   public void clear() 
   {
      if (belLocs.size() > 0) 
      {
	 belLocs.removeAllElements();
      }
      // The sentinels 10000 and -10000 let the first leaf set all four bounds; before any clear,
      // the bounds read -1.
      minRow = minCol = 10000;
      maxRow = maxCol = -10000;
   }


   public int getMaxCol(Sim sim) 
   {
   	// Computes only when nothing has been collected yet, so a Shape reused after one computation
   	// returns that cached bound even when asked about another sim.
   	if (belLocs.size() == 0 && sim != null) getShape(sim);
   		return maxCol;
   }

   public int getMaxRow(Sim sim) 
   {
   	if (belLocs.size() == 0 && sim != null) getShape(sim);
   		return maxRow;
   }

   public Vector getShape(Sim sim) 
   {
   	clear();
   	calcSimShape(sim);
   	return belLocs;
   }

   
   public Enumeration computeBelLocations(Sim sim) 
   {
      clear();
      calcSimShape(sim);
      return belLocs.elements();
   }
   
   public Enumeration getBelLocations() 
   {
      return (belLocs.elements());
   }
   
   // Collects the locations of all leaf sims and tracks their bounds
   private void calcSimShape(Sim psim)
   {
	if (psim.getNumSims() == 0) 
	{
	    Location loc = psim.getPlaceInfo().getLocation();
	    belLocs.addElement(loc);
	    if (loc.row > maxRow) 
	    {
		maxRow = loc.row;
	    }
	    if (loc.row < minRow) 
	    {
		minRow = loc.row;
	    }
	    if (loc.col > maxCol) 
	    {
		maxCol = loc.col;
	    }
	    if (loc.col < minCol) 
	    {
		minCol = loc.col;
	    }
	}
    else
	{
	    SimEnumerator c = new SimEnumerator(psim);
	    while (c.hasMoreElements()) 
	    {
		calcSimShape((Sim) c.nextElement());
	    }
	}
    }
}
