package ellarel.cad.pldir.tile;

import java.util.Enumeration;

import ellarel.cad.base.Constants;
import ellarel.cad.base.SimGroup;
import ellarel.cad.base.X4KSites;
import ellarel.cad.pldir.SimArrangement;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.MessageManager;
import ellarel.util.exception.BadArgumentException;
import ellarel.util.exception.LogicErrorException;

public
class X4KTile extends TileContents {

    //  Commonly-used arrays
    private static final byte[] allocatedResources_ = new byte[6];
    private static final byte[] requiredResources_  = new byte[6];

    /**
     * One status per site index. The index order 0..5 is F, G, H, X, Y, C, as in resourceString.
     * F/G and X/Y are interchangeable pairs. H and C have no partner.
     */
    private final byte[]        tileResources_ = new byte[6];

    public X4KTile () {
        for (int i = 6; --i >= 0;) {
            tileResources_[i] = UNUSED;
        }
    }

    /**
     * When both sites of a pair are in use and two or more members name the same site in their
     * PlaceInfo, one member that is not locked (lock value other than 10) is moved to the partner
     * site. Each pair gets at most one move. Both pairs are tried before any failure is reported.
     */
    public void
    distributeResources ()
                         throws LogicErrorException {
        boolean throwException = false;

        if ((tileResources_[0] != UNUSED)
                && (tileResources_[1] != UNUSED)) {
            String fSite = X4KSites.toString(0);
            String gSite = X4KSites.toString(1);

            // The G count is checked only when the F count is 1 or less, or when moving a member
            // off F succeeded.
            if (siteCount(fSite) > 1 && !reassignSite(fSite, gSite)) {
                throwException = true;
            } else if (siteCount(gSite) > 1 && !reassignSite(gSite, fSite)) {
                throwException = true;
            }
        }

        if ((tileResources_[3] != UNUSED)
                && (tileResources_[4] != UNUSED)) {
            String xSite = X4KSites.toString(3);
            String ySite = X4KSites.toString(4);

            if (siteCount(xSite) > 1 && !reassignSite(xSite, ySite)) {
                throwException = true;
            } else if (siteCount(ySite) > 1 && !reassignSite(ySite, xSite)) {
                throwException = true;
            }
        }

        if (throwException) {
            throw new LogicErrorException("X4KTile", "distributeSites", "sites were overallocated");
        }
    }

    /**
     * Writes each site index back into the arrangement of the group that was last given that site.
     */
    public void
    recordResources () {
        SimGroup[] allocatedSims  = new SimGroup[6];
        byte[]     allocatedSites = new byte[6];

        for (int i = 6; --i >= 0;) {
            allocatedSims[i]  = null;
            allocatedSites[i] = UNUSED;
        }

        for (Enumeration e = this.elements(); e.hasMoreElements();) {
            SimGroup    g             = (SimGroup) e.nextElement();
            byte[]      requirements  = resourcesRequiredFor(g);
            int         allocatedSite = -1;

            // Specific sites are claimed before generic ones for each group. A generic request
            // then falls to the partner site instead of being displaced.
            for (int i = 0; i < 6; ++i) {
                if (requirements[i] == SPECIFIC_SITE_USED) {
                    SimGroup displaced = (allocatedSites[i] == GENERIC_SITE_USED) ? allocatedSims[i] : null;

                    allocateSpecificSite(i, allocatedSites);

                    if (displaced != null) {
                        int partner = (i == 0) ? 1 : (i == 1) ? 0 : (i == 3) ? 4 : 3;

                        allocatedSims[partner] = displaced;
                    }

                    allocatedSims[i] = g;
                }
            }

            for (int i = 0; i < 6; ++i) {
                if (requirements[i] == GENERIC_SITE_USED) {
                    // Returns the partner index when the requested site is taken. For example, a
                    // generic X request with X already used gives 4 (Y).
                    allocatedSite = allocateGenericSite(i, allocatedSites);

                    allocatedSims[allocatedSite] = g;
                }
            }
        }

        for (int i = 0; i < 6; ++i) {
            if (allocatedSims[i] != null) {
                allocatedSims[i].arrangement().site(i);
            }
        }
    }

    public String
    toString () {
        return toString(tileResources_);
    }

    //  This routine marks the site-resources of the tile as being used by an
    //  atom with the given requirements.
    //
    //  @precondition  requirements.length == 6
    //  @precondition  It must be possible for the given resources to used in
    //                 this tile.
    //  @postcondition The sites used by the requirer are marked as in-use
    //                 in the bitset used to hold the sites allocated
    //                 to the tile's members.
    //
    //  @param  requirements  the resource requirements for the new atom
    //
    protected final void
    allocateResources (byte[] requirements) throws BadArgumentException {
        // Slots are changed one at a time. A LogicErrorException part-way leaves the earlier slots
        // of this call allocated, so check with haveResources first.
        if (requirements.length != 6) {
            throw new BadArgumentException("X4KTile", "allocateResources", "requirement.length", requirements.length);
        }

        for (int i = 0; i < 6; ++i) {
            switch (requirements[i]) {
            case UNUSED:
                break;
            case GENERIC_SITE_USED:
                allocateGenericSite(i, tileResources_);
                break;
            case SPECIFIC_SITE_USED:
                allocateSpecificSite(i, tileResources_);
                break;
            default:
                throw new BadArgumentException("X4KTile", "allocateResources", "requirement[" + i + ']', requirements[i]);
            }
        }
    }

    //  This routine determines whether or not any of the tile-resources
    //  are currently assigned to this tile.
    //
    //  @return true if this tile has any members; false otherwise
    //
    protected final boolean
    anyResourcesUsed () {
        for (int i = 6; --i >= 0;) {
            if (tileResources_[i] != UNUSED) {
                return true;
            }
        }

        return false;
    }

    //  This routine marks the site-resources of the tile as free for
    //  reallocation.
    //
    //  @postcondition  The site-resources of the tile are freed.
    //
    protected final void
    freeAllResources () {
        for (int i = 6; --i >= 0;) {
            tileResources_[i] = UNUSED;
        }
    }

    //  This routine determines whether or not this tile has the site-resources
    //  required to hold a new atom with the specified resources.  The
    //  requirements are tried in index order against a copy of the tile's
    //  allocated resources.
    //
    //  @precondition  The resources in this.tileResources do not change.
    //
    //  @return true if the tile can hold the new resources; false otherwise
    //
    protected final boolean
    haveResources (byte[] resources) throws BadArgumentException {
        if (resources.length != 6) {
            throw new BadArgumentException("X4KTile", "haveResources", "requirement.length", resources.length);
        }

        // Works on a copy so the tile itself is never changed. A requirement that only fits in a
        // different index order is still rejected.
        for (int i = 6; --i >= 0;) {
            allocatedResources_[i] = tileResources_[i];
        }

        for (int i = 0; i < 6; ++i) {
            switch (resources[i]) {
            case GENERIC_SITE_USED:
                if (haveGenericResource(i, allocatedResources_)) {
                    allocateGenericSite(i, allocatedResources_);
                } else {
                    return false;
                }

                break;
            case UNUSED:
                break;
            case SPECIFIC_SITE_USED:
                if (haveSpecificResource(i, allocatedResources_)) {
                    allocateSpecificSite(i, allocatedResources_);
                } else {
                    return false;
                }

                break;
            default:
                throw new BadArgumentException("X4KTile", "haveResources", "requirement[" + i + ']', resources[i]);
            }
        }

        return true;
    }

    //  This routine marks all of the site-resources of the tile
    //  as allocated.
    //
    protected final void
    reserveAllResources () {
        for (int i = 6; --i >= 0;) {
            // Every site becomes specific, so any later non-empty requirement fails haveResources.
            tileResources_[i] = SPECIFIC_SITE_USED;
        }
    }

    //  This routine is used to determine which site-resources are allocated
    //  to the tile.
    //
    //  @return  the site-resources in use by this tile
    //
    protected final byte[]
    resourcesRequired () {
        // Returns the tile's own array rather than a copy. Writing to it changes the tile.
        return tileResources_;
    }

    //  This routine determines which site-resources will be used by
    //  a particular atom.
    //
    //  @param   g  the group whose requirements should be determined
    //
    //  @return  the resources needed by the group
    //
    protected final byte[]
    resourcesRequiredFor (SimGroup g) {
        // The result is the shared scratch array and always has six entries. It stays all UNUSED
        // when no site can be found.
        for (int i = 6; --i >= 0;) {
            requiredResources_[i] = UNUSED;
        }

        //  Get the resource information for the Sim and for the arrangement.
        int     site             = -1;
        boolean onlyThisResource  = false;
        Sim     sim               = g.sim();
        PlaceInfo   psSimPlace = sim.getPlaceInfo();
        String  locstr        = psSimPlace.getLocstr();

        // A site named in the PlaceInfo takes priority over the arrangement's site. An
        // unrecognized name is reported and then treated as absent.
        if (locstr != null) {
            site = X4KSites.fromString(locstr);

            if (Constants.isDefined(site)) {
                // A lock value of 10 makes the requirement specific. Any other value leaves it
                // generic.
                if (psSimPlace.getLockVal() == 10) {
                    onlyThisResource = true;
                }
            } else {
                MessageManager.errorMsg("Sim " + sim.getHierName() + " has an unrecognized site " + locstr + " in its PlaceInfo");
            }
        }

        if (Constants.isUndefined(site)) {
            SimArrangement sa = g.arrangement();

            site = sa.site();

            //  Determine which site-resource the group is required to have.
            if (!X4KSites.isSite(site)) {
                // Side effect: a site derived from the Sim's class name is stored in the
                // arrangement, so later calls reuse it.
                site = determineResourceFor(sim);
                sa.site(site);
            }
        }

        if (Constants.isDefined(site)) {
            if (onlyThisResource) {
                allocateSpecificSite(site, requiredResources_);
            } else {
                allocateGenericSite(site, requiredResources_);
            }
        } else {
            sim.getClass().getName();
            MessageManager.errorMsg("Sim "
                    + sim.getHierName() + " (an instance of " + sim.getClass().getName() + ") may not have placement directives applied to it");
        }

        return requiredResources_;
    }

    //  This routine marks the site-resources of the tile as being used by an
    //  atom requiring a particular resource.  If the resource needed is unavailable,
    //  then the routine attempts to return a page-resource.
    //
    //  @postcondition  The page-resource allocated to the tile is marked
    //                  as in-use in the bitset used to hold the
    //                  site-resources allocated to the tile's members.
    //
    //  @param  resource    the type of resource needed by the requirer
    //  @param  allocated   the resources allocated to the requirer
    //
    //  @return  the index of the site-resource allocated
    //
    private static int
    allocateGenericSite (int resource, byte[] allocated) throws BadArgumentException, LogicErrorException {
        int resourceUsed = -1;

        // A free requested site is taken as is. A used one falls back to its partner. H (2) and C
        // (5) have no fallback, so their only outcome when taken is the exception.
        switch (allocated[resource]) {
        case UNUSED:
            resourceUsed = resource;
            break;
        case GENERIC_SITE_USED:
        case SPECIFIC_SITE_USED:
            switch (resource) {
            case 0:
                if (allocated[1] == UNUSED) {
                    resourceUsed = 1;
                }
                break;
            case 1:
                if (allocated[0] == UNUSED) {
                    resourceUsed = 0;
                }
                break;
            case 3:
                if (allocated[4] == UNUSED) {
                    resourceUsed = 4;
                }
                break;
            case 4:
                if (allocated[3] == UNUSED) {
                    resourceUsed = 3;
                }
                break;
            }

            break;
        default:
            throw new BadArgumentException("X4KTile", "allocateGenericSite", "resources[" + resource + ']', allocated[resource]);
        }

        if (Constants.isUndefined(resourceUsed)) {
            throw new LogicErrorException("X4KTile", "allocateGenericSite", "resource " + resource + " not available");
        }

        // A site found here is always marked generic, even when the caller takes it as specific.
        allocated[resourceUsed] = GENERIC_SITE_USED;

        return resourceUsed;
    }

    //  This routine marks the site-resources of the tile as being used by an
    //  atom requiring a particular site-resource.
    //
    //  @postcondition  The site-resource allocated to the tile is marked
    //                  as in-use in the bitset used to hold the
    //                  site-resources allocated to the tile's members.
    //
    //  @param  resource  the type of site-resource needed by the requirer
    //  @param  allocated   the resources allocated to the requirer
    //
    private static void
    allocateSpecificSite (int resource, byte[] allocated) throws BadArgumentException, LogicErrorException {
        switch (allocated[resource]) {
        case UNUSED:
            allocated[resource] = SPECIFIC_SITE_USED;
            break;
        // The site is taken over as specific, and the displaced generic user is moved to the
        // partner site. If the partner is also used, the exception comes after this slot was
        // already changed.
        case GENERIC_SITE_USED:
            allocated[resource] = SPECIFIC_SITE_USED;
            allocateGenericSite(resource, allocated);
            break;
        case SPECIFIC_SITE_USED:
            throw new LogicErrorException("X4KTile", "allocateSpecificSite",
                                          "resource " + resource + " not available");
        default:
            throw new BadArgumentException("X4KTile", "allocateSpecificSite",
                                           "resources[" + resource + ']', allocated[resource]);
        }
    }

    //  This routine determines which site-resource (if any) that the Sim must use.
    //
    //  @param  sim  the Sim whose resource requirement should be determined
    //
    //  @return  the index of the site-resource required by the atom, or -1
    //           if the Sim does not have such a requirement
    //
    private static int
    determineResourceFor (Sim sim) {
        // Matches on the class-name suffix. For example, a class ending in ".DFF" gives 3 (X), and
        // ".CY4" gives 5 (C). Names that match nothing give -1.
        int resource = -1;
        String  simName = sim.getClass().getName();

        if (simName.endsWith(".FMAP")) {
            resource = 0;
        } else if (simName.endsWith(".HMAP")) {
            resource = 2;
        } else if (simName.endsWith(".DFF")) {
            resource = 3;
        } else if (simName.endsWith(".FDCE")) {
            resource = 3;
        } else if (simName.endsWith(".FDPE")) {
            resource = 3;
        } else if (simName.endsWith(".EQN")) {
            resource = 0;
        } else if (simName.endsWith(".RAM")) {
            resource = 0;
        } else if (simName.endsWith(".RAMD")) {
            resource = 0;
        } else if (simName.endsWith(".RAMS")) {
            resource = 0;
        } else if (simName.endsWith(".ROM")) {
            resource = 0;
        } else if (simName.endsWith(".CY4")) {
            resource = 5;
        }

        return resource;
    }

    //  This routine determines if the specified resource is available.  If the
    //  resource needed is unavailable, then the routine attempts to return
    //  a page-resource.
    //
    //  @postcondition allocated is not modified
    //
    //  @param requiredResource  the resource to be checked
    //
    //  @return true if a page-resource is available; false otherwise
    //
    private static boolean
    haveGenericResource (int requiredResource, byte[] allocated) {
        // Mirrors allocateGenericSite without writing: true exactly when that method would find a
        // free site.
        switch (allocated[requiredResource]) {
        case UNUSED:
            return true;
        case GENERIC_SITE_USED:
        case SPECIFIC_SITE_USED:
            switch (requiredResource) {
            case 0:
                if (allocated[1] != UNUSED) {
                    return false;
                }
                return true;
            case 1:
                if (allocated[0] != UNUSED) {
                    return false;
                }
                return true;
            case 2:
                return false;
            case 3:
                if (allocated[4] != UNUSED) {
                    return false;
                }
                return true;
            case 4:
                if (allocated[3] != UNUSED) {
                    return false;
                }
                return true;
            case 5:
                return false;
            }

            return false;
        }

        return false;
    }

    //  This routine determines if the specified resource is available.
    //
    //  @postcondition allocated is not modified
    //
    //  @param requiredResource  the resource to be checked
    //
    //  @return true if the required resource is available; false otherwise
    //
    private static boolean
    haveSpecificResource (int requiredResource, byte[] allocated) {
        // A specific request fails on a specifically used site. It succeeds on a generically used
        // site only when the partner is free to receive the displaced generic user, as
        // allocateSpecificSite requires.
        switch (allocated[requiredResource]) {
        case UNUSED:
            return true;
        case SPECIFIC_SITE_USED:
            return false;
        case GENERIC_SITE_USED:
            switch (requiredResource) {
            case 0:
                if (allocated[1] != UNUSED) {
                    return false;
                }
                return true;
            case 1:
                if (allocated[0] != UNUSED) {
                    return false;
                }
                return true;
            case 2:
                return false;
            case 3:
                if (allocated[4] != UNUSED) {
                    return false;
                }
                return true;
            case 4:
                if (allocated[3] != UNUSED) {
                    return false;
                }
                return true;
            case 5:
                return false;
            }

            return false;
        }

        return false;
    }

    //  This routine translates a bit address in the bitset used for allocating
    //  resources to a resource-abbreviation string.
    private static String
    resourceString (int r) {
        switch (r) {
        case 0 :
            return "F";
        case 1 :
            return "G";
        case 2 :
            return "H";
        case 3 :
            return "X";
        case 4 :
            return "Y";
        case 5 :
            return "C";
        }

        return "?";
    }

    //  This routine converts the tile resources into human-readable format.
    //
    //  @precondition  resources.length == 6
    //
    //  @param   resources  the resources to be converted
    //
    //  @return  the allocated resources in human-readable format
    //
    private static String
    toString (byte[] resources) {
        // One character per index: '-' for unused, lower case for generic, upper case for
        // specific, then a trailing space. For example, F specific and G generic gives "Fg---- ".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 6; ++i) {
            switch (resources[i]) {
            case UNUSED             :
                sb.append('-');
                break;
            case GENERIC_SITE_USED  :
                sb.append(resourceString(i).toLowerCase());
                break;
            case SPECIFIC_SITE_USED :
                sb.append(resourceString(i).toUpperCase());
                break;
            default                 :
                sb.append('?');
                break;
            }
        }

        sb.append(' ');

        return sb.toString();
    }

    /**
     * Moves the first member that names the site and is not locked. Names are compared without
     * regard to case. Returns false when no such member exists.
     */
    private boolean
    reassignSite (String from, String to) {
        SimGroup g;

        for (Enumeration e = this.elements(); e.hasMoreElements();) {
            g = (SimGroup) e.nextElement();

            PlaceInfo placeInfo = g.sim().getPlaceInfo();
            String       site      = placeInfo.getLocstr();

            if ((site != null) && site.equalsIgnoreCase(from) && (placeInfo.getLockVal() != 10)) {
                placeInfo.setLocstr(to);

                return true;
            }
        }

        return false;
    }

    /**
     * Counts members whose PlaceInfo names the site, compared without regard to case. Members with
     * no site name are skipped.
     */
    private int
    siteCount (String site) {
        int    count = 0;
        SimGroup    g;

        for (Enumeration e = this.elements(); e.hasMoreElements();) {
            g = (SimGroup) e.nextElement();

            String s = g.sim().getPlaceInfo().getLocstr();

            if ((s != null) && s.equalsIgnoreCase(site)) {
                ++count;
            }
        }

        return count;
    }

    //  Resource-allocation status
    private static final byte UNUSED            = 0;
    private static final byte GENERIC_SITE_USED  = 1;
    private static final byte SPECIFIC_SITE_USED = 2;
}
