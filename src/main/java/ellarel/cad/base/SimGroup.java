package ellarel.cad.base;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import ellarel.cad.pldir.FlexibleLayout;
import ellarel.cad.pldir.IndivisibleLayout;
import ellarel.cad.pldir.InterleaveTemplate;
import ellarel.cad.pldir.OverlapTemplate;
import ellarel.cad.pldir.RelationallyPlacedMacro;
import ellarel.cad.pldir.SimArrangement;
import ellarel.cad.pldir.VectorTemplate;
import ellarel.sim.base.Sim;
import ellarel.util.MessageManager;

/**
 * This class represents a grouping of Sims for the SimArrangement System.
 *
 * This structure is a hierarchical representation of a Sim tree hierarchy.
 */

public class SimGroup implements Serializable {


    /**
     * Null only for groups made with the no-argument constructor; the descriptions then fall back
     * to fixed text.
     */
    private Sim sim_;
    /**
     * Set by add() and cleared by remove() and removeAllElements(). parent(SimGroup) can also set
     * it without touching any child list, and isAncestor may then disagree with hasDescendant.
     */
    private SimGroup parent_;
    private SimArrangement arrangement_;
    /**
     * Children in insertion order. The template arrangements receive this same Vector object.
     */
    private Vector vector_ = new Vector();


    // Constructors
    //

    /**
     * Construct a SimGroup that has no associated Sim.
     */
    public SimGroup() {
        // A group without a Sim always starts flexible, since there is no primitive to test.
        this.arrangement_ = new FlexibleLayout(this);
    }

    /**
     * Construct a new SimGroup, initialize its state, and register it with
     * the static SimTable table of SimGroups.
     *
     * @param sim Sim object to associate with this SimGroup
     */
    public SimGroup(Sim sim) {
        this.sim_ = sim;
        // Registration replaces any group already stored for this Sim, so SimTable keeps only the
        // latest group made for it. A null sim fails here, because Hashtable rejects null keys,
        // before isPrimitive is reached.
        SimTable.put(sim, this);
        if (sim.isPrimitive()) {
            this.arrangement_ = new IndivisibleLayout(this);
        } else {
            this.arrangement_ = new FlexibleLayout(this);
        }
    }


    // Methods
    //

    /**
     * Add a SimGroup representing the argument Sim to this SimGroup as a
     * contained SimGroup.
     *
     * @param sim Sim object to add on to this SimGroup
     * @return true if the Sim was successfully added; false otherwise
     */
    public final boolean add(Sim sim) {
        // Reuses the group already registered for this Sim. Adding the same Sim twice therefore
        // reaches the cycle check with the same group, and the second add is refused.
        SimGroup subGroup = SimTable.get(sim);
        if (subGroup == null) {
            subGroup = new SimGroup(sim);
        }
        return add(subGroup);
    }

    /**
     * Add the argument SimGroup to this SimGroup as a contained SimGroup.
     *
     * This method will only add a SimGroup to this SimGroup if appending the
     * SimGroup does not cause a cycle in the hierarchical SimGroup structure.
     *
     * @param subGroup SimGroup to add on to this SimGroup
     * @return true if the SimGroup was successfully added; false otherwise
     */
    public final boolean add(SimGroup subGroup) {
        if (subGroup == null) {
            MessageManager.errorMsg("cannot add a null group to " + ((sim_ == null) ? "Sim grouping" : sim_.getHierName()));
            return false;
        } else if (hasDescendant(subGroup) || subGroup.hasDescendant(this)) {
            // The first test also refuses this group itself and any group already below it, so a
            // duplicate is rejected with the cycle message. The second test refuses any ancestor
            // of this group.
            MessageManager.errorMsg("cannot add " + ((subGroup.sim_ == null) ? "Sim grouping" : subGroup.sim_.getHierName()) + " to " + ((sim_ == null) ? "Sim grouping" : sim_.getHierName()) + " because it would create a cycle");
            return false;
        }
        // A group still held by another parent stays in that parent's list too; only its parent_
        // link moves here.
        vector_.addElement(subGroup);
        subGroup.parent_ = this;
        return true;
    }


    /**
     * Apply the FlexibleLayout arrangement to this SimGroup.
     * It is the user's responsibility to add any appropriate relationship
     * constraints to the new arrangement.
     *
     * @return the FlexibleLayout applied to this SimGroup
     */
    public final FlexibleLayout applyFlexibleLayout() {
        // Replacing the arrangement drops the old one and any constraints added to it. The same
        // holds for every apply method below.
        FlexibleLayout flexibleLayout = new FlexibleLayout(this);
        this.arrangement_ = flexibleLayout;
        return flexibleLayout;
    }


    /**
     * Apply the IndivisibleLayout arrangement to this SimGroup.
     * It is the user's responsibility to add any appropriate relationship
     * constraints to the new arrangement.
     *
     * @return the IndivisibleLayout applied to this SimGroup
     */
    public final IndivisibleLayout applyIndivisibleLayout() {
        IndivisibleLayout indivisibleLayout = new IndivisibleLayout(this);
        this.arrangement_ = indivisibleLayout;
        return indivisibleLayout;
    }


    /**
     * Apply the RelationallyPlacedMacro arrangement to this SimGroup.
     * It is the user's responsibility to add any appropriate relationship
     * constraints to the new arrangement.
     *
     * @return the RelationallyPlacedMacro applied to this SimGroup
     */
    public final RelationallyPlacedMacro applyRPM() {
        RelationallyPlacedMacro rpm = new RelationallyPlacedMacro(this);
        this.arrangement_ = rpm;
        return rpm;
    }


    /**
     * Apply the InterleaveTemplate arrangement to this SimGroup.
     *
     * @return the InterleaveTemplate applied to this SimGroup; null if the
     * argument is neither ROW nor COLUMN
     */
    public final InterleaveTemplate applyInterleaveTemplate(int argument) {
        // HORIZONTAL and VERTICAL pass too, since they share the values of ROW and COLUMN. When
        // null is returned, the current arrangement stays in place.
        if ((argument == Constants.ROW) || (argument == Constants.COLUMN)) {
            InterleaveTemplate template = new InterleaveTemplate(this, this.vector_, argument);
            this.arrangement_ = template;
            return template;
        } else {
            return null;
        }
    }


    /**
     * Apply the OverlapTemplate arrangement to this SimGroup.
     *
     * @return the OverlapTemplate applied to this SimGroup
     */
    public final OverlapTemplate applyOverlapTemplate() {
        OverlapTemplate overlap = new OverlapTemplate(this, this.vector_);
        this.arrangement_ = overlap;
        return overlap;
    }


    /**
     * Apply the VectorTemplate arrangement to this SimGroup.
     *
     * @return the VectorTemplate applied to this SimGroup; null if the
     * argument is neither ROW nor COLUMN
     */
    public final VectorTemplate applyVectorTemplate(int argument) {
        if ((argument == Constants.ROW) || (argument == Constants.COLUMN)) {
            VectorTemplate template = new VectorTemplate(this, this.vector_, argument);
            this.arrangement_ = template;
            return template;
        } else {
            return null;
        }
    }


    /**
     * Return the SimArrangement currently applied to this SimGroup.
     * Note that this method initially returns a FlexibleLayout (an
     * IndivisibleLayout for a primitive Sim).
     *
     * @return the SimArrangement currently assigned to this SimGroup
     */
    public final SimArrangement arrangement() {
        // Never null, since both constructors and every successful apply method assign one.
        return this.arrangement_;
    }


    /**
     * Return whether this SimGroup contains a specific SimGroup.
     *
     * @param subGroup SimGroup to test for existence in this SimGroup
     * @return true if the SimGroup is contained herein; false otherwise
     */
    public final boolean contains(SimGroup subGroup) {
        // Direct children only; hasDescendant searches the whole subtree.
        return vector_.contains(subGroup);
    }


    /**
     * Return an Enumeration containing all of the contained SimGroups.
     *
     * @return an Enumeration object containing all of the SimGroups in this SimGroup
     */
    public final Enumeration elements() {
        return vector_.elements();
    }


    /**
     * Return the String reference used to describe this SimGroup for the user.
     *
     * @return the text describing this SimGroup to the user
     */
    public final String extDescription() {
        if (sim_ == null) {
            return "Sim grouping";
        } else {
            return sim_.getHierName();
        }
    }

    /**
     * Return the String reference used to describe this SimGroup for internal
     * purposes.  This String can be used for to differentiate between
     * different SimGroups.
     *
     * @return the internal text used to refer to this SimGroup
     */
    public final String intDescription() {
        // Differs from extDescription only when there is no Sim: "unnamed SimGroup" here, "Sim
        // grouping" there. toString gives the same text as this method.
        if (sim_ == null) {
            return "unnamed SimGroup";
        } else {
            return sim_.getHierName();
        }
    }


    /**
     * Return whether this SimGroup has the argument SimGroup somewhere in all
     * of the contained SimGroups (a.k.a., a descendant). This SimGroup counts
     * as its own descendant.
     *
     * @param subGroup descendent SimGroup for which to search for within this SimGroup
     * @return true if the SimGroup is found; false otherwise
     */
    public final boolean hasDescendant(SimGroup subGroup) {
        // Depth-first over the child lists; the recursion depth equals the depth of the subtree
        // below this group.
        if (subGroup == this) {
            return true;
        } else {
            for (Enumeration e = vector_.elements(); e.hasMoreElements();) {
                if (((SimGroup) e.nextElement()).hasDescendant(subGroup)) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Return whether this SimGroup is an ancestor of the argument SimGroup in
     * the hierarchy.  This method walks up the parents of the argument until
     * this SimGroup is found or there are no more parents. This method will
     * also return true if the argument SimGroup and this SimGroup are the
     * same object.
     *
     * @param subGroup possible descendant SimGroup of this SimGroup
     * @return true if this SimGroup is the ancestor; false otherwise
     */
    public final boolean isAncestor(SimGroup subGroup) {
        // Follows parent_ links upward, so the cost is the depth of the argument. A null argument
        // returns false.
        for (SimGroup p = subGroup; p != null; p = p.parent_) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }


    /**
     * Return whether this SimGroup contains no contained SimGroups.
     *
     * @return true if this SimGroup is empty; false otherwise
     */
    public final boolean isEmpty() {
        return vector_.isEmpty();
    }


    /**
     * Return the SimGroup which is the parent of this SimGroup.
     *
     * @return reference to the parent of this SimGroup; null if this is a
     * top level SimGroup
     */
    public final SimGroup parent() {
        return parent_;
    }

    /**
     * Set the argument SimGroup to be a parent of this SimGroup.
     *
     * @param parent SimGroup to become the parent of this SimGroup
     */
    public final void parent(SimGroup parent) {
        parent_ = parent;
    }


    /**
     * Print the SimGroup sets to the standard output.
     */
    public final void print() {
        print(0);
    }

    /**
     * Each level is indented four more spaces than its parent, so a grandchild is printed at 8.
     */
    private void print(int indent) {
        // Print out the SimGroup.
        //
        System.out.println(arrangement_.intDescription(indent));

        // Print out the contained SimGroups.
        //
        Enumeration e = vector_.elements();
        while (e.hasMoreElements()) {
            ((SimGroup) e.nextElement()).print(indent + 4);
        }
        return;
    }


    /**
     * Remove the argument SimGroup from this SimGroup. This method
     * returns true if the SimGroup was successfully removed, and
     * returns false otherwise.
     *
     * @param subGroup SimGroup to remove from this SimGroup
     * @return true if the SimGroup was successfully removed; false otherwise
     */
    public final boolean remove(SimGroup subGroup) {
        // Only direct children are searched. The parent link is cleared only when the element was
        // actually in the list.
        if (vector_.removeElement(subGroup)) {
            subGroup.parent_ = null;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Remove all of the SimGroups in this SimGroup.
     *
     * @return true if all of the SimGroups are successfully removed
     */
    public final boolean removeAllElements() {
        // Parent links are cleared first, while the children can still be enumerated, and the list
        // is emptied after.
        for (Enumeration e = vector_.elements(); e.hasMoreElements();) {
            ((SimGroup) e.nextElement()).parent_ = null;
        }
        vector_.removeAllElements();
        return true;
    }


    /**
     * Return the Sim object associated with this SimGroup.
     *
     * @return the associated Sim object
     */
    public final Sim sim() {
        return sim_;
    }


    /**
     * Return the number of SimGroups contained in this SimGroup.
     *
     * @return the number of contained SimGroups
     */
    public final int size() {
        return vector_.size();
    }


    /**
     * Return a String that represents this SimGroup.
     *
     * @return the String representation of this SimGroup
     */
    public final String toString() {
        if (sim_ == null) {
            return "unnamed SimGroup";
        } else {
            return sim_.getHierName();
        }
    }


    /**
     * Update the placement info through the arrangement of this SimGroup.
     *
     * @return true if all placement information is successfully updated; false otherwise
     */
    public final boolean updatePlaceInfo() {
        // Delegates to the current arrangement only; this method itself does not visit the
        // children.
        return (arrangement_.updatePlaceInfo());
    }


}
