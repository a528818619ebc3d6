package ellarel.cad.pldir.tile;

import java.util.Enumeration;
import java.util.Vector;

import ellarel.cad.base.SimGroup;
import ellarel.sim.base.Sim;
import ellarel.util.exception.BadArgumentException;

/****************************************************************************/
/****************************************************************************/
/** Tile contents

This class is used to hold contents of a single tile.  When created, the
contents are empty.  Individual simGroups may be added to it.

If the simGroup's sim has a resource required by the tile, the resource
will be allocated.

A tile being reserved simply means to set its allocated resources to
their maximum.
*/
/****************************************************************************/
/****************************************************************************/
public abstract class TileContents
{

/****************************************************************************/
/** Acceptable

A simGroup is acceptable to a tile if it is empty and its sim is a
primitive.
*/
public static boolean
   acceptable(
      SimGroup simGroup)
   {
	   // A null group, a group that is not empty, and a group whose sim is null all yield false.
	   if (simGroup != null && simGroup.isEmpty())
	   {	   	
		   Sim sim = simGroup.sim();
		   if (sim != null)
		   {
		   	return sim.isPrimitive();
		   }
	   }
	   return false;
   }

/****************************************************************************/
/** Add

Add a sim group to the tile if it is not already present and if the
tile has sufficient resources for the sim group's sim.

Return true if added.
*/
public final boolean
   add(
      SimGroup simGroup)
   {
   	if (	(acceptable(simGroup))
		&& (!simGroups_.contains(simGroup)))
      {
      	// Resources are allocated before the group is appended. canAdd repeats these same three
      	// tests without either side effect.
      	byte[] required = resourcesRequiredFor(simGroup);
         if (haveResources(required))
         {
	         allocateResources(required);
   	      simGroups_.addElement(simGroup);
      	   return true;
         }
      }
      return false;
   }

/****************************************************************************/
/** Add

Add the elements of the addendum's simGroups to the tile.

If an individual simGroup is already present, the method fails, backing
out any changes along the way.

Return true if all elements added.
*/
public final boolean
   add(
      TileContents addendum)
   {
   	// The whole addendum's requirement is checked once, before any group is added, so the test
   	// covers the combined total rather than each group alone.
   	byte[] required = addendum.resourcesRequired();
      if (!haveResources(required))
      {
      	return false;
      }

      int start = simGroups_.size();
      Enumeration items = addendum.simGroups_.elements();
      while (items.hasMoreElements())
      {
         SimGroup simGroup = (SimGroup)items.nextElement();
         if (simGroups_.contains(simGroup))
         {
         	// Back out previous changes
         	simGroups_.setSize(start);
         	return false;
         }
      	simGroups_.addElement(simGroup);
      }
      // Resources are allocated only after every group has been appended. The failure branch above
      // therefore has only the list to undo and never touches resource counts.
      allocateResources(required);
      return true;
   }

/****************************************************************************/
/** Can add

Return true if the simGroup can be added, i.e., add() will not fail.
*/
public final boolean
   canAdd(
      SimGroup simGroup)
   {
   	// These tests must stay in step with add(SimGroup), with the same acceptability, duplicate and
   	// resource checks in the same order, or canAdd stops predicting add.
   	if (	(acceptable(simGroup))
		&& (!simGroups_.contains(simGroup)))
      {
      	byte[] required = resourcesRequiredFor(simGroup);
         if (haveResources(required))
         {
	         return true;
         }
      }
      return false;
   }

/****************************************************************************/
/** Contains

Return true if the specified simGroup is in the list.
*/
public final boolean
   contains(
      SimGroup simGroup)
   {
   	return simGroups_.contains(simGroup);
   }

/****************************************************************************/
/** Distribute resources

The tile has a set of simGroups that were added.  Reallocate their
resource among their respective cells, setting the used and allocated
sizes.
*/
public abstract void
   distributeResources();

/****************************************************************************/
/** Elements

Return an enumeration of the simGroups used to construct the tile.
*/
public final Enumeration
   elements()
   {
   	return simGroups_.elements();
   }

/****************************************************************************/
/** Is empty

A tile is empty when it is constructed but has had no simGroups added. It
may be reserved, however.
*/
public final boolean
   isEmpty()
   {
   	return simGroups_.isEmpty();
   }

/****************************************************************************/
/** Is reserved

A reserved tile has no simGroups but has some of its resources used.
*/
public final boolean
   isReserved()
   {
   	// Holding groups and being reserved never overlap: a tile with any group is never reported as
   	// reserved, even with resources used.
   	if (simGroups_.isEmpty() && anyResourcesUsed())
      {
      	return true;
      }
      return false;
   }

/****************************************************************************/
/** Record resources

Record the tile's resource usage.
*/
public abstract void
   recordResources();

/****************************************************************************/
/** Remove

Remove all of the elements in the subtractor's simGroups from the tile.
*/
public final void
   remove(
      TileContents subtractor)
   {
      Enumeration items = subtractor.simGroups_.elements();
      while (items.hasMoreElements())
      {
         SimGroup simGroup = (SimGroup)items.nextElement();
      	simGroups_.removeElement(simGroup);
      }

      // Usage is rebuilt from scratch rather than subtracted: all resources are freed, then each
      // remaining group's requirement is allocated again. This also clears any reservation. Groups
      // of the subtractor that are not present are skipped by removeElement.
      freeAllResources();
      
      // Rebuild the resources used
      items = simGroups_.elements();
      while (items.hasMoreElements())
      {
         SimGroup simGroup = (SimGroup)items.nextElement();
         byte[] required = resourcesRequiredFor(simGroup);
         allocateResources(required);
      }
   }

/****************************************************************************/
/** Reserve

Reserve the tile, i.e., set its resources to the maximum.  If the tile is
not empty, the request is ignored and false is returned for failure.
*/
public final boolean
   reserve()
   {
      // Only a tile with no groups can be reserved. A reserved tile still counts as empty under
      // isEmpty.
      if (simGroups_.isEmpty())
      {
         reserveAllResources();
      }
      else
      {
         return false;
      }
      return true;
   }

/****************************************************************************/
/** To string

Return a string representation of the tile.
*/
public abstract String
   toString();

/****************************************************************************/
/** Unreserve

If the tile is reserved, free all of its resources.

Return true if it could be done.
*/
public final boolean
   unreserve()
   {
   	// This is the same condition as isReserved, so only a reserved tile is freed. A tile holding
   	// groups is left untouched and false is returned.
   	if (simGroups_.isEmpty() && anyResourcesUsed())
      {
      	freeAllResources();
         return true;
      }
      return false;
   }

/****************************************************************************/
//
// Internal interface
//
/****************************************************************************/
/** Allocate resources

Allocate the amount given.
*/
protected abstract void
   allocateResources(
      byte[] allocated)
   throws BadArgumentException;

/****************************************************************************/
/** Any resources for tile

Return true if the tile has any major resource allocated.
*/
protected abstract boolean
   anyResourcesUsed();

/****************************************************************************/
/** Free all resources

Free the amount of all major resources, i.e, set them to zero.
*/
protected abstract void
   freeAllResources();

/****************************************************************************/
/** Have resources

Return true if the tile has sufficient major resources for the amount of
resources required.  This is used when adding a sim group to determine if
the tile's capacity can be exceeded.
*/
protected abstract boolean
   haveResources(
      byte[] required)
   throws BadArgumentException;

/****************************************************************************/
/** Reserve all resources

Reserve all resources of the tile.
*/
protected abstract void
   reserveAllResources();

/****************************************************************************/
/** Resources required

Return a byte array describing the resources required by the tile's
current sim groups.
*/
protected abstract byte[]
   resourcesRequired();

/****************************************************************************/
/** Resources required for

Return a byte array describing the resources required to add the sim
group to the tile.
*/
protected abstract byte[]
   resourcesRequiredFor(
      SimGroup simGroup);

/****************************************************************************/
/** Sim groups

Return the sim groups for the tile.
*/
protected final Vector
   simGroups()
   {
   	// This returns the live list, not a copy. Changes made through it bypass the resource
   	// bookkeeping done by add and remove.
   	return simGroups_;
   }

/****************************************************************************/
/****************************************************************************/
private Vector simGroups_;

// ---------------------------------------------------------------------------
//
//  Creation
//
// ---------------------------------------------------------------------------

/****************************************************************************/
/** Constructor

Create an empty list.
*/
public TileContents() { simGroups_ = new Vector();
}

}
