package ellarel.cad.pldir.tile;

import java.util.Enumeration;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.base.VirtexSites;
import ellarel.cad.base.VirtexSlices;
import ellarel.cad.pldir.SimArrangement;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;
import ellarel.util.exception.BadArgumentException;
import ellarel.util.exception.LogicErrorException;

/**
 * Tracks occupancy of 20 resource slots in one tile. Indices 0-9 form the first slice and 10-19
 * the second, and within each half the slots pair up as (0,1), (2,3) ... (8,9). Each slot holds
 * UNUSED, GENERIC_SLICE_USED or SPECIFIC_SLICE_USED.
 */
public class VirtexTile extends TileContents {

    /* Constants	*/

    static final private byte UNUSED = 0;
    /**
     * A generic user may be moved to any free slot among the four that share its pair position in
     * both halves, e.g. 2, 3, 12 or 13. A specific user stays within its own half.
     */
    static final private byte GENERIC_SLICE_USED = 1;
    static final private byte SPECIFIC_SLICE_USED = 2;

    /* Data	*/

    static final private byte[] allocatedResources_ =
	    new byte[20];
    /**
     * Both scratch arrays are static, so every instance shares them. Their contents are valid only
     * until the next call that fills them.
     */
    static final private byte[] requiredResources_ =
	    new byte[20];
    final private byte[] tileResources_ = new byte[20];

    public VirtexTile() {
	// The array already starts zeroed and UNUSED is 0, so this only makes the starting state
	// explicit.
	for (int i = 0; i < 20; i++) {
	    tileResources_[i] = UNUSED;
	}
    }   // constructor

    /**
     * Copies each group's slice into its PlaceInfo location string. A lock value of 10 keeps the
     * existing string, and a warning is given only when that string is null or names another slice
     * (compared ignoring case). Groups without a valid slice are skipped.
     */
    public void distributeResources() throws LogicErrorException {
	for (Enumeration e = elements(); e.hasMoreElements();) {
	    SimGroup sg = (SimGroup) e.nextElement();
	    SimArrangement sa = sg.arrangement();
	    int slice = sa.slice();
	    if (VirtexSlices.isSlice(slice)) {
		String sliceStr = VirtexSlices.toString(slice);
		PlaceInfo placeInfo =
			sg.sim().getPlaceInfo();
		// Lock value 10 marks a placement that may not be changed
		if (placeInfo.getLockVal() ==
			10) {
		    String curLoc =
			    placeInfo.getLocstr();
		    if ((curLoc == null) ||
			    (!curLoc.equalsIgnoreCase(sliceStr))) {
			MessageManager.warningMsg(new StringBuffer(
				"cannot assign the slice for "
				).append(
				sa.extDescription()
				).append(
				" because the original placement is locked"
				).toString());
		    }   // if (the LUT is placed to the wrong slice)
		} else {
		    placeInfo.setLocstr(sliceStr);
		}   // if (the LUT's slice location can be changed)
	    }   // if (the slice is valid)
	}   // for (each sim group)

	return;
    }   // distributeResources

    /***
     * This method assigns each LUT to a site within its SLICE.
     ***/
    public void recordResources() {
	// Works on a local array, so tileResources_ is left unchanged and each group's slot is worked
	// out afresh.
	SimGroup[] owner = new SimGroup[20];
	byte[] resources =
			new byte[20];
	for (int i = 0; i < 20; i++) {
	    owner[i] = null;
	    resources[i] = UNUSED;
	}   // for (each tile resource)

	for (Enumeration e = elements(); e.hasMoreElements();) {
	    SimGroup sg = (SimGroup) e.nextElement();
	    // This is the shared static array, so it must be read before resourcesRequiredFor is
	    // called again.
	    byte[] resourcesRequired = resourcesRequiredFor(sg);

	    // First, allocate SPECIFIC slices...
	    for (int i = 0; i < 20; i++) {
		if (resourcesRequired[i] == SPECIFIC_SLICE_USED) {
		    // May return the pair partner of i when i is already held specifically, so the owner
		    // is recorded at the returned index rather than at i.
		    byte[] before = (byte[]) resources.clone();
		    int usedIndex = allocateSpecificSlice(i, resources);
		    // A generic user displaced from usedIndex keeps its owner at the slot it moved to.
		    for (int j = 0; j < 20; j++) {
			if ((before[j] == UNUSED) && (resources[j] == GENERIC_SLICE_USED)) {
			    owner[j] = owner[usedIndex];
			}
		    }
		    owner[usedIndex] = sg;
		}   // if (a specific slice is required)
	    }   // for (each resource in the tile)

	    // Finally, allocate GENERIC slices...
	    for (int i = 0; i < 20; i++) {
		if (resourcesRequired[i] == GENERIC_SLICE_USED) {
		    // Returns the slot actually used, which may lie in the other half. For example, a
		    // request for 12 can land on 2.
		    int usedIndex = allocateGenericSlice(i, resources);
		    owner[usedIndex] = sg;
		}   // if (a generic slice is required)
	    }   // for (each resource in the tile)
	}   // for (each sim group)

	// Convert the final array back into site assignments...
	for (int i = 0; i < 20; i++) {
	    SimGroup sg = owner[i];
	    if (sg != null) {
		// A group owning more than one slot ends up with the highest of those indices. Groups that
		// got no slot keep the site they had.
		sg.arrangement().site(i);
	    }
	}   // for (each index)

	return;
    }   // recordResources

    public String toString() {
	return toString(tileResources_);
    }   // toString

    /***
     * This method updates the state of the resources within the tile to
     * allow for the fact that "requirement" indicates the slices which have
     * just been allocated.
     *
     * @param requirement	specifies the resources to allocate
     * @throws BadArgumentException		if an unexpected argument is passed
     ***/
    protected final void allocateResources(
	    byte[] requirement) throws BadArgumentException {

	// Rejected before anything changes, so a wrong length leaves the tile untouched.
	if (requirement.length != 20) {
	    throw new BadArgumentException("VirtexTile", "allocateResources",
		    "requirement.length", requirement.length);
	}

	// For each resource required...
	for (int i = 0; i < 20; i++) {
	    // Allocations go straight into tileResources_ in index order. If one throws, the slots
	    // allocated before it stay allocated.
	    switch (requirement[i]) {
	    case UNUSED:
		break;
	    case GENERIC_SLICE_USED:
		allocateGenericSlice(i, tileResources_);
		break;
	    case SPECIFIC_SLICE_USED:
		allocateSpecificSlice(i, tileResources_);
		break;
	    default:
		throw new BadArgumentException("VirtexTile", "allocateResources",
			"requirement[" + i + ']', requirement[i]);
	    }   // switch (requirement[i])
	}   // for (each resource required)

	return;
    }   // allocateResources

    /**
     * True as soon as any slot is not UNUSED, whether generic or specific.
     */
    protected final boolean anyResourcesUsed() {
	for (int i = 0; i < 20; i++) {
	    if (tileResources_[i] != UNUSED) {
		return true;
	    }
	}   // for (each site)

	return false;
    }   // anyResourcesUsed

    protected final void freeAllResources() {
	for (int i = 0; i < 20; i++) {
	    tileResources_[i] = UNUSED;
	}   // for (each site)

	return;
    }   // freeAllResources

    /***
     * This method is used to determine if this tile has enough resources
     * remaining to host the passed requirement...
     *
     * @param requirement	the requirement to be tested for acceptability
     * @return			true if the tile can host the requirement
     * @throws BadArgumentException	if an unexpected argument is passed
     ***/
    protected final boolean haveResources(
	    byte[] requirement) throws BadArgumentException {
	if (requirement.length != 20) {
	    throw new BadArgumentException("VirtexTile", "haveResources",
		    "requirement.length", requirement.length);
	}

	// "tileResources_" is left untouched; all trial allocations are
	// made in a copy held in "allocatedResources_"...
	for (int i = 0; i < 20; i++) {
	    allocatedResources_[i] = tileResources_[i];
	}   // for (each site)

	// For each resource required by "requirement"...
	for (int i = 0; i < 20; i++) {
	    // Stops at the first slot that cannot be placed, so an invalid value at a later index is
	    // not reported in that case.
	    switch (requirement[i]) {
	    case UNUSED:
		break;
	    case GENERIC_SLICE_USED:
		if (haveGenericResource(i, allocatedResources_)) {
		    allocateGenericSlice(i, allocatedResources_);
		} else {
		    return false;
		}       // if (the resource is available)
		break;
	    case SPECIFIC_SLICE_USED:
		if (haveSpecificResource(i, allocatedResources_)) {
		    allocateSpecificSlice(i, allocatedResources_);
		} else {
		    return false;
		}       // if (the resource is available)
		break;
	    default:
		throw new BadArgumentException("VirtexTile", "haveResources",
			"requirement[" + i + ']', requirement[i]);

	    }   // switch (requirement[i])
	}   // for (each resource required)

	return true;
    }   // haveResources

    /**
     * After this, haveResources returns false for any requirement with at least one used slot. An
     * all-UNUSED requirement still passes.
     */
    protected final void reserveAllResources() {
	for (int i = 0; i < 20; i++) {
	    tileResources_[i] = SPECIFIC_SLICE_USED;
	}   // for (each site)

	return;
    }   // reserveAllResources

    /***
     * This method returns a reference to an array of bytes indicating the
     * resources required by the contents of this Tile.
     *
     * @return	a byte array indicating the resources required by this Tile
     ***/
    protected final byte[] resourcesRequired() {
	// Returns the live array, not a copy, so writes through it change this tile's state.
	return tileResources_;
    }   // resourcesRequired

    /***
     * This method returns an array of bytes indicating which, if any,
     * resources within its Rloc footprint are required by the Sim in "sg".
     * This method assigns specific or generic resource types based on
     * the specified (if any) slice location for the Sim.
     *
     * @param sg	the SimGroup for which resources are required
     * @return	a byte array indicating the required resources for "sg"
     ***/
    protected final byte[] resourcesRequiredFor(SimGroup sg) {
	// Clears the shared array. The result holds at most one used slot, always at the even index of
	// a pair.
	for (int i = 0; i < 20; i++) {
	    requiredResources_[i] = UNUSED;
	}   // for (each site)

	Sim sim = sg.sim();
	SimArrangement sa = sg.arrangement();

	// Determine if a valid slice has been declared...
	int slice = sa.slice();
	int specificSlice = -1;
	// A slice on the arrangement takes precedence. An invalid one only draws a warning, and the
	// PlaceInfo location string is tried next.
	if (Constants.isDefined(slice)) {
	    if (VirtexSlices.isSlice(slice)) {
		specificSlice = slice;
	    } else {
		MessageManager.warningMsg(new StringBuffer(
			"Sim "
			).append(
			sim.getHierName()
			).append(
			" has an invalid slice value of "
			).append(
			slice
			).append(
			" specified in its SimArrangement").toString());
	    }   // if (success)
	}   // if (a slice has been specified in the SG)

	if (Constants.isUndefined(specificSlice)) {
	    // Attempt to extract a slice value from the "locstr" field in
	    // this Sims's PlaceInfo object.
	    String locstr = sim.getPlaceInfo().getLocstr();
	    if (locstr != null) {
		specificSlice = VirtexSlices.fromString(locstr);
		if (Constants.isUndefined(specificSlice)) {
		    // This value is non-null, yet does NOT contain a VirtexSlice!
		    MessageManager.warningMsg(new StringBuffer(
			    "Sim "
			    ).append(
			    sim.getHierName()
			    ).append(
			    " has an invalid slice "
			    ).append(
			    locstr
			    ).append(
			    " specified in its PlaceInfo").toString());
		}   // if (the locstr did NOT encode a slice)
	    }   // if (a slice has been specified in the PlaceInfo)
	}   // if (a specific slice has NOT been specified)

	// Slice 1 uses the upper half (indices 10-19) of the resource array.
	boolean firstSlice = (specificSlice != 1);

	// Get the site value to use for resource allocation...
	int site = sa.site();
	// When no valid site is set, one is derived from the Sim's class and written back to the
	// arrangement, even if it comes out as -1.
	if (!VirtexSites.isSite(site)) {
	    site = determineResourceFor(sim);
	    sa.site(site);
	}   // if (site not defined)

	int resourceIndex = -1;
	// The site chooses the pair and the slice chooses the half; which member of the pair the site
	// named is dropped. For example, site 13 with slice 0 gives 2, and site 3 with slice 1 gives
	// 12. With no slice the lower half is used.
	switch (site) {
	case 0:
	case 1:
	case 10:
	case 11:
	    resourceIndex =
		    (firstSlice) ? 0 : 10;
	    break;
	case 2:
	case 3:
	case 12:
	case 13:
	    resourceIndex =
		    (firstSlice) ? 2 : 12;
	    break;
	case 4:
	case 5:
	case 14:
	case 15:
	    resourceIndex =
		    (firstSlice) ? 4 : 14;
	    break;
	case 6:
	case 7:
	case 16:
	case 17:
	    resourceIndex =
		    (firstSlice) ? 6 : 16;
	    break;
	case 8:
	case 9:
	case 18:
	case 19:
	    resourceIndex =
		(firstSlice) ? 8 : 18;
	    break;
	default:
	    // No appropriate resource identified...
	    break;
	}   // switch (site)


	if (Constants.isDefined(resourceIndex)) {
	    // A known slice makes the slot specific, otherwise generic. Because the array was just
	    // cleared, resourceIndex itself is the slot taken.
	    if (Constants.isDefined(specificSlice)) {
		allocateSpecificSlice(resourceIndex, requiredResources_);
	    } else {
		allocateGenericSlice(resourceIndex, requiredResources_);
	    }
	} else {
	    MessageManager.errorMsg(new StringBuffer(
		    "Sim "
		    ).append(
		    sim.getHierName()
		    ).append(
		    " (an instance of "
		    ).append(
		    sim.getClass().getName()
		    ).append(
		    ") may not have placement directives applied to it").toString());
	}   // if (a resource was identified)

	return requiredResources_;
    }   // resourcesRequiredFor

    /***
     * Update the "resources" array to indicate that the resource indexed
     * by "i" has been allocated as a fixed resource.
     *
     * @param i	the index of a fixed resource to allocate
     * @throws BadArgumentException	if an unexpected argument is passed
     * @throws LogicErrorException	if the resource is already in use
     ***/
    static private void allocateFixedResource(
	    int i, byte[] resources) throws BadArgumentException, LogicErrorException {
	// A generic occupant is displaced. The slot is marked specific first, then the generic use is
	// moved to the first free slot of the same group of four. If none is free, the
	// LogicErrorException leaves slot i marked specific.
	switch (resources[i]) {
	case UNUSED:
	    resources[i] = SPECIFIC_SLICE_USED;
	    break;
	case GENERIC_SLICE_USED:
	    resources[i] = SPECIFIC_SLICE_USED;
	    allocateGenericSlice(i, resources);
	    break;
	case SPECIFIC_SLICE_USED:
	    // Two specific users can never share a slot.
	    throw new LogicErrorException("VirtexTile", "allocateFixedResource",
		    new StringBuffer("resource "
		    ).append(
		    i
		    ).append(
		    " is not available").toString());
	default:
	    throw new BadArgumentException("VirtexTile", "allocateFixedResource",
		    "resources[" + i + ']', resources[i]);
	}   // switch (resources[i])

	return;
    }   // allocateFixedResource

    /***
     * Update this tile's data to indicate that the resource indexed by "i"
     * has been allocated.
     *
     * @param i	the index of a generic resource to allocate
     * @return	the actual resource allocated
     * @throws BadArgumentException	if an unexpected argument is passed
     * @throws LogicErrorException	if the resource is already in use
     ***/
    static private int allocateGenericSlice(
	    int i, byte[] resources) throws BadArgumentException, LogicErrorException {
	int resourceIndex = -1;
	// Slot i is used if free. Otherwise the group of four is searched lower pair first, then upper
	// pair, whichever half i is in.
	switch (resources[i]) {
	case UNUSED:
	    resourceIndex = i;
	    break;
	case GENERIC_SLICE_USED:
	case SPECIFIC_SLICE_USED:
	    switch (i) {
	    case 0:
	    case 1:
	    case 10:
	    case 11:

		if (resources[0] == UNUSED) {
		    resourceIndex = 0;
		} else if (resources[1] == UNUSED) {
		    resourceIndex = 1;
		} else if (resources[10] == UNUSED) {
		    resourceIndex = 10;
		} else if (resources[11] == UNUSED) {
		    resourceIndex = 11;
		}   // if (the resource is available)
		break;
	    case 2:
	    case 3:
	    case 12:
	    case 13:

		if (resources[2] == UNUSED) {
		    resourceIndex = 2;
		} else if (resources[3] == UNUSED) {
		    resourceIndex = 3;
		} else if (resources[12] == UNUSED) {
		    resourceIndex = 12;
		} else if (resources[13] == UNUSED) {
		    resourceIndex = 13;
		}   // if (the resource is available)
		break;
	    case 4:
	    case 5:
	    case 14:
	    case 15:

		if (resources[4] == UNUSED) {
		    resourceIndex = 4;
		} else if (resources[5] == UNUSED) {
		    resourceIndex = 5;
		} else if (resources[14] == UNUSED) {
		    resourceIndex = 14;
		} else if (resources[15] == UNUSED) {
		    resourceIndex = 15;
		}   // if (the resource is available)
		break;
	    case 6:
	    case 7:
	    case 16:
	    case 17:

		if (resources[6] == UNUSED) {
		    resourceIndex = 6;
		} else if (resources[7] == UNUSED) {
		    resourceIndex = 7;
		} else if (resources[16] == UNUSED) {
		    resourceIndex = 16;
		} else if (resources[17] == UNUSED) {
		    resourceIndex = 17;
		}   // if (the resource is available)
		break;
	    case 8:
	    case 9:
	    case 18:
	    case 19:

		if (resources[8] == UNUSED) {
		    resourceIndex = 8;
		} else if (resources[9] == UNUSED) {
		    resourceIndex = 9;
		} else if (resources[18] == UNUSED) {
		    resourceIndex = 18;
		} else if (resources[19] == UNUSED) {
		    resourceIndex = 19;
		}   // if (the resource is available)
		break;

	    default:
		break;
	    }   // switch (i)
	    break;
	default:
	    throw new BadArgumentException("VirtexTile", "allocateGenericSlice",
		    "resources[" + i + ']', resources[i]);
	}   // switch (resources[i])

	// Did we find anything?
	if (Constants.isDefined(resourceIndex)) {
	    resources[resourceIndex] = GENERIC_SLICE_USED;
	} else {
	    // Every slot in the group of four is taken.
	    throw new LogicErrorException("VirtexTile", "allocateGenericSlice",
		    new StringBuffer("resource "
		    ).append(
		    i
		    ).append(
		    " is not available"
		    ).toString());
	}

	return resourceIndex;
    }   // allocateGenericSlice

    /***
     * This method updates the status of the resource indexed by "i" in the
     * "resources" argument, and returns the index of the resource that was
     * actually allocated.
     *
     * @param i			the index of the resource to be allocated
     * @return			the index of the resource used
     * @throws BadArgumentException	if an unexpected argument is passed
     * @throws LogicErrorException	if the resource is already in use
     ***/
    static private int allocateSpecificSlice(
	    int i, byte[] resources) throws BadArgumentException, LogicErrorException {
	int resourceIndex;
	// Never leaves its half. A slot already held specifically falls back only to its pair partner,
	// e.g. 12 to 13.
	switch (resources[i]) {
	case UNUSED:
	    resourceIndex = i;
	    allocateFixedResource(resourceIndex, resources);
	    break;
	case GENERIC_SLICE_USED:
	    resourceIndex = i;
	    // Marks the slot as specific and moves the generic user elsewhere
	    allocateFixedResource(resourceIndex, resources);
	    break;
	case SPECIFIC_SLICE_USED:
	    switch (i) {
	    case 0:
		resourceIndex = 1;
		break;
	    case 1:
		resourceIndex = 0;
		break;
	    case 10:
		resourceIndex = 11;
		break;
	    case 11:
		resourceIndex = 10;
		break;
	    case 2:
		resourceIndex = 3;
		break;
	    case 3:
		resourceIndex = 2;
		break;
	    case 12:
		resourceIndex = 13;
		break;
	    case 13:
		resourceIndex = 12;
		break;
	    case 4:
		resourceIndex = 5;
		break;
	    case 5:
		resourceIndex = 4;
		break;
	    case 14:
		resourceIndex = 15;
		break;
	    case 15:
		resourceIndex = 14;
		break;
	    case 6:
		resourceIndex = 7;
		break;
	    case 7:
		resourceIndex = 6;
		break;
	    case 16:
		resourceIndex = 17;
		break;
	    case 17:
		resourceIndex = 16;
		break;
	    case 8:
		resourceIndex = 9;
		break;
	    case 9:
		resourceIndex = 8;
		break;
	    case 18:
		resourceIndex = 19;
		break;
	    case 19:
		resourceIndex = 18;
		break;
	    default:
		throw new LogicErrorException("VirtexTile", "allocateSpecificSlice",
			new StringBuffer("resource "
			).append(
			i
			).append(
			" is not available"
			).toString());
	    }   // switch (i)
	    // Throws LogicErrorException when the partner is also held specifically. A generic partner
	    // is displaced instead.
	    allocateFixedResource(resourceIndex, resources);
	    break;
	default:
	    throw new BadArgumentException("VirtexTile", "allocateSpecificSlice",
		    "resources[" + i + ']', resources[i]);
	}   // switch (resources[i])
	return resourceIndex;
    }   // allocateSpecificSlice

    /***
     * This method determines the inherent resource type required by the
     * passed Sim. As a matter of policy, the returned value is based
     * solely on the Sim's type, and not on external constraints.
     *
     * @param sim	the Sim whose type is to be examined
     * @return		the resource index required by "sim", or -1
     ***/
    static private int determineResourceFor(Sim sim) {
	// Goes by the class name only and returns the first slot of a pair: 0 for LUTs, 2 for
	// FDCPE/FDRSE, 4 for MUXCY, 6 for XORCY and 8 for MULT_AND. Any other class gives -1.
	int resourceIndex = -1;
	String simClass = sim.getClass().getName();
	// Suffixed names are split off first because endsWith(".LUT4") does not match a name ending in
	// LUT4_D. The leading dot makes the whole simple class name match, not just its tail.
	if (simClass.endsWith("_D")) {
	    if (simClass.endsWith(".LUT4_D") ||
		    simClass.endsWith(".LUT3_D") ||
		    simClass.endsWith(".LUT2_D") ||
		    simClass.endsWith(".LUT1_D")) {
		resourceIndex = 0;
	    } else if (simClass.endsWith(".MUXCY_D")) {
		resourceIndex = 4;
	    } else if (simClass.endsWith(".XORCY_D")) {
		resourceIndex = 6;
	    }   // if (resource type is based on class)
	} else if (simClass.endsWith("_L")) {
	    if (simClass.endsWith(".LUT4_L") ||
		    simClass.endsWith(".LUT3_L") ||
		    simClass.endsWith(".LUT2_L") ||
		    simClass.endsWith(".LUT1_L")) {
		resourceIndex = 0;
	    } else if (simClass.endsWith(".MUXCY_L")) {
		resourceIndex = 4;
	    } else if (simClass.endsWith(".XORCY_L")) {
		resourceIndex = 6;
	    }   // if (resource type is based on class)
	} else {
	    if (simClass.endsWith(".LUT4") ||
		    simClass.endsWith(".LUT3") ||
		    simClass.endsWith(".LUT2") ||
		    simClass.endsWith(".LUT1")) {
		resourceIndex = 0;
	    } else if (simClass.endsWith(".FDCPE") ||
		    simClass.endsWith(".FDRSE")) {
		resourceIndex = 2;
	    } else if (simClass.endsWith(".MUXCY")) {
		resourceIndex = 4;
	    } else if (simClass.endsWith(".XORCY")) {
		resourceIndex = 6;
	    } else if (simClass.endsWith(".MULT_AND")) {
		resourceIndex = 8;
	    }   // if (resource type is based on class)
	}   // if (class name suffix)

	return resourceIndex;
    }   // determineResourceFor

    /***
     * This method tests to see if the resource indexed "i" is available
     * in the specified "resources" array. This method does NOT make any
     * modifications to "resources."
     *
     * @param i	the index of the resource to be tested
     * @return		true if "resource" is available
     ***/
    private static boolean haveGenericResource(int i, byte[] resources) {
	// Mirrors allocateGenericSlice: true when slot i, or any other slot of its group of four, is
	// UNUSED.
	switch (resources[i]) {
	case UNUSED:
	    return true;
	case GENERIC_SLICE_USED:
	case SPECIFIC_SLICE_USED:
	    switch (i) {
	    case 0:
		if (resources[1] == UNUSED ||
			resources[10] == UNUSED ||
			resources[11] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 1:
		if (resources[0] == UNUSED ||
			resources[10] == UNUSED ||
			resources[11] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 2:
		if (resources[3] == UNUSED ||
			resources[12] == UNUSED ||
			resources[13] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 3:
		if (resources[2] == UNUSED ||
			resources[12] == UNUSED ||
			resources[13] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 4:
		if (resources[5] == UNUSED ||
			resources[14] == UNUSED ||
			resources[15] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 5:
		if (resources[4] == UNUSED ||
			resources[14] == UNUSED ||
			resources[15] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 6:
		if (resources[7] == UNUSED ||
			resources[16] == UNUSED ||
			resources[17] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 7:
		if (resources[6] == UNUSED ||
			resources[16] == UNUSED ||
			resources[17] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 8:
		if (resources[9] == UNUSED ||
			resources[18] == UNUSED ||
			resources[19] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 9:
		if (resources[8] == UNUSED ||
			resources[18] == UNUSED ||
			resources[19] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 10:
		if (resources[11] == UNUSED ||
			resources[0] == UNUSED ||
			resources[1] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 11:
		if (resources[10] == UNUSED ||
			resources[0] == UNUSED ||
			resources[1] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 12:
		if (resources[13] == UNUSED ||
			resources[2] == UNUSED ||
			resources[3] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 13:
		if (resources[12] == UNUSED ||
			resources[2] == UNUSED ||
			resources[3] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 14:
		if (resources[15] == UNUSED ||
			resources[4] == UNUSED ||
			resources[5] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 15:
		if (resources[14] == UNUSED ||
			resources[4] == UNUSED ||
			resources[5] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 16:
		if (resources[17] == UNUSED ||
			resources[6] == UNUSED ||
			resources[7] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 17:
		if (resources[16] == UNUSED ||
			resources[6] == UNUSED ||
			resources[7] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 18:
		if (resources[19] == UNUSED ||
			resources[8] == UNUSED ||
			resources[9] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 19:
		if (resources[18] == UNUSED ||
			resources[8] == UNUSED ||
			resources[9] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    default:
		break;
	    }   // switch (i)
	    break;
	default:
	    break;
	}   // switch (resources[i])

	return false;
    }   // haveGenericResource

    /***
     * This method tests whether the resource indexed by "i" can be
     * allocated as a specific slice in "resources". This method does NOT
     * make any modifications to "resources."
     *
     * @param i	the index of the resource to be tested
     * @return		true if the resource is available
     ***/
    static private boolean haveSpecificResource(int i, byte[] resources) {
	// Only slot i and its pair partner are checked, and the partner counts only when UNUSED. Slots
	// in the other half never count.
	switch (resources[i]) {
	case UNUSED:
	    return true;
	case GENERIC_SLICE_USED:
	case SPECIFIC_SLICE_USED:
	    switch (i) {
	    case 0:
		if (resources[1] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 1:
		if (resources[0] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 2:
		if (resources[3] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 3:
		if (resources[2] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 4:
		if (resources[5] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 5:
		if (resources[4] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 6:
		if (resources[7] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 7:
		if (resources[6] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 8:
		if (resources[9] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 9:
		if (resources[8] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 10:
		if (resources[11] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 11:
		if (resources[10] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 12:
		if (resources[13] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 13:
		if (resources[12] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 14:
		if (resources[15] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 15:
		if (resources[14] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 16:
		if (resources[17] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 17:
		if (resources[16] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 18:
		if (resources[19] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    case 19:
		if (resources[18] == UNUSED) {
		    return true;
		} else {
		    return false;
		}
	    default:
		break;
	    }   // switch (i)
	    break;
	default:
	    break;
	}   // switch (resources[i])

	return false;
    }   // haveSpecificResource

    /***
     * Return a string representing the resource indexed by "i."
     *
     * @param i		the index of the slice resource
     ***/
    static private String resourceString(int i) {
	// Both halves map to the same letter; toString shows the half by position.
	switch (i) {
	case 0:
	case 10:
	    return "F";
	case 1:
	case 11:
	    return "G";
	case 2:
	case 12:
	    return "X";
	case 3:
	case 13:
	    return "Y";
	case 4:
	case 14:
	    return "M";
	case 5:
	case 15:
	    return "N";
	case 6:
	case 16:
	    return "O";
	case 7:
	case 17:
	    return "P";
	case 8:
	case 18:
	    return "A";
	case 9:
	case 19:
	    return "B";
	default:
	    return "?";
	}   // switch (i)
    }   // resourceString

    /***
     * Return a string which shows the allocation state of each resource.
     *
     * @return		one character per resource, halves separated by '|'
     ***/
    private static String toString(
	    byte[] resources) {
	// One character per slot, with '|' after slot 9 and a trailing space. Free slots print as '-',
	// generic as lowercase and specific as uppercase. For example, generic at 0 and specific at 13
	// gives "f---------|---Y------ ".
	StringBuffer buffer = new StringBuffer();
	for (int i = 0; i < 20; i++) {
	    if (i == 10) {
		buffer.append('|');
	    }
	    switch (resources[i]) {
	    case UNUSED:
		buffer.append('-');
		break;
	    case GENERIC_SLICE_USED:
		buffer.append(resourceString(i).toLowerCase());
		break;
	    case SPECIFIC_SLICE_USED:
		buffer.append(resourceString(i).toUpperCase());
		break;
	    default:
		// Values other than the three states print as '?' rather than throwing.
		buffer.append('?');
		break;
	    }   // switch (resources[i])
	}   // for (each resource)

	buffer.append(' ');

	return buffer.toString();
    }   // toString
}
