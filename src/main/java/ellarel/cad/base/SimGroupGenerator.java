package ellarel.cad.base;

import java.util.Enumeration;

import ellarel.cad.pldir.SimArrangement;
import ellarel.cad.pldir.tile.TileContents;
import ellarel.cad.pldir.tile.TileGenerator;
import ellarel.sim.base.Sim;
import ellarel.sim.simphysical.PlaceInfo;
import ellarel.util.exception.LogicErrorException;

public abstract class SimGroupGenerator {

    /**
     * Create a single SimGroup for this Sim.
     *
     * @param sim Sim object to act as the base for the SimGroup
     * @return a SimGroup to represent this hierarchical Sim
     */
    public static SimGroup createSimGroup(Sim sim) {
        return new SimGroup(sim);
    }

    /**
     * Create a Sim tree with one SimGroup per Sim element found in this Sim.
     *
     * @param sim Sim object to act as the base for the SimGroup tree
     * @return a SimGroup to represent this hierarchical Sim
     */
    public static SimGroup createSimGroupFamily(Sim sim) {
        // Builds only one level. The children keep the arrangement their constructor chose
        // (indivisible for a primitive Sim, otherwise flexible); only the root goes through
        // createArrangementFor.
        SimGroup superSimGroup = new SimGroup(sim);
        Enumeration e = sim.simElements();
        while (e.hasMoreElements()) {
            Sim subSim = (Sim) e.nextElement();
            SimGroup subSimGroup = new SimGroup(subSim);
            superSimGroup.add(subSimGroup);
        }
        createArrangementFor(superSimGroup);
        return superSimGroup;
    }

    /**
     * Create a hierarchical SimGroup tree for this Sim.
     *
     * @param sim Sim object to act as the base for the SimGroup tree
     * @return a SimGroup (tree) to represent this hierarchical Sim
     */
    public static SimGroup createSimGroupTree(Sim sim) {

        // Initialize the tile generator before creating tile Sims.
        TileGenerator.setArchitecture(sim.getPlaceInfo().getFamily());

        // Record the nested tree of SimGroups.
        //
        SimGroup simGroup = buildTree(sim);
        SimArrangement simArrangement = simGroup.arrangement();
        // Coordinates are computed first, so only a coordinate still -1 afterwards is set to the 0
        // origin.
        simArrangement.computeCoords();

        // Set (0,0) placement origin for coords that have yet to be defined.
        //
        int row = 0;
        // row and col are always 0 here, so each assignment happens only when the coordinate is
        // -1.
        if ((simArrangement.xCoord() == -1) || (row != 0)) {
            simArrangement.xCoord(row);
        }
        int col = 0;
        if ((simArrangement.yCoord() == -1) || (col != 0)) {
            simArrangement.yCoord(col);
        }
        return simGroup;
    }

    /**
     * Get the SimGroup that represents this hierarchical Sim.  This method
     * returns null if this Sim does not yet have a SimGroup.  Use the method
     * createSimGroup() to create a new SimGroup for a Sim.
     *
     * @param sim Sim object for which to find its associated SimGroup
     * @return SimGroup associated with this Sim
     */
    public static SimGroup getSimGroup(Sim sim) {
        return SimTable.get(sim);
    }


    // Private static methods.
    //

    private static SimGroup buildTree(Sim sim) {
        // Every group built here is registered in SimTable, replacing any group made earlier for
        // the same Sim.
        SimGroup simGroup = new SimGroup(sim);
        Enumeration e = sim.simElements();
        while (e.hasMoreElements()) {
            Sim subSim = (Sim) e.nextElement();
            // Children are built and arranged before the parent, so the parent's arrangement is
            // chosen over a complete subtree.
            simGroup.add(buildTree(subSim));
        }
        createArrangementFor(simGroup);
        return simGroup;
    }


    // Arrangement types: 0 indivisible, 1 flexible, 2 RPM, 3 vector template,
    // 4 overlap template, 5 interleave template.
    //
    private static void createArrangementFor(SimGroup simGroup) throws LogicErrorException {
        int arrangementType = determineArrangementFor(simGroup);
        switch (arrangementType) {
            case 1:
                simGroup.applyFlexibleLayout();
                break;
            case 0:
                simGroup.applyIndivisibleLayout();
                break;
            case 2:
                simGroup.applyRPM();
                // Child offsets are recorded straight after the RPM is applied, while it is the
                // arrangement in place.
                recordOffsetsFor(simGroup);
                break;
            case 3:
                simGroup.applyVectorTemplate(Constants.COLUMN);
                break;
            case 4:
                simGroup.applyOverlapTemplate();
                break;
            case 5:
                simGroup.applyInterleaveTemplate(Constants.COLUMN);
                break;
            default:
                throw new LogicErrorException("SimGroupGenerator", "createArrangementFor(SimGroup)", "an unrecognized SimArrangement type of " + arrangementType + " was encountered");
        }
    }


    // Indivisible layout for groups that fit a tile, otherwise an RPM.
    //
    private static int determineArrangementFor(SimGroup simGroup) {
        int arrangementType;
        // Only types 0 and 2 come from here.
        if (TileContents.acceptable(simGroup)) {
            arrangementType = 0;
        } else {
            arrangementType = 2;
        }
        return arrangementType;
    }


    private static void recordOffsetsFor(SimGroup simGroup) {
        for (Enumeration e = simGroup.elements(); e.hasMoreElements();) {
            SimGroup subSimGroup = (SimGroup) e.nextElement();
            Sim sim = subSimGroup.sim();
            // Children without a Sim have no PlaceInfo to read, and their arrangement's row and
            // column are left untouched.
            if (sim != null) {
                PlaceInfo placeInfo = sim.getPlaceInfo();
                int row = placeInfo.getRowOffset();
                int col = placeInfo.getColOffset();
                subSimGroup.arrangement().rowCol(row, col);
            }
        }
    }

}
