/*
 * Keeps one shared static map from each Sim to its SimGroup: the SimGroup(Sim) constructor
 * registers itself through put, and SimGroup.add(Sim) and getSimGroup reuse a registered group
 * through get.
 */
package ellarel.cad.base;

import java.util.Enumeration;
import java.util.Hashtable;

import ellarel.sim.base.Sim;

public abstract class SimTable {

    private static final Hashtable simTable_ = new Hashtable();


    /**
     * Entries stay until cleared or removed, so groups from earlier trees remain reachable through
     * get.
     */
    public static void clear() {
        simTable_.clear();
    }

    public static boolean contains(Sim sim) {
        return simTable_.containsKey(sim);
    }

    /**
     * Searches the values rather than the keys, scanning every entry.
     */
    public static boolean contains(SimGroup simGroup) {
        return simTable_.contains(simGroup);
    }

    public static SimGroup get(Sim sim) {
        return (SimGroup) simTable_.get(sim);
    }

    public static boolean isEmpty() {
        return simTable_.isEmpty();
    }

    /**
     * A second put for the same Sim replaces and returns the earlier group; as a Hashtable, a null
     * Sim or group throws NullPointerException.
     */
    public static SimGroup put(Sim sim, SimGroup simGroup) {
        return (SimGroup) simTable_.put(sim, simGroup);
    }

    public static SimGroup remove(Sim sim) {
        return (SimGroup) simTable_.remove(sim);
    }

    public static Enumeration simGroups() {
        return simTable_.elements();
    }

    public static Enumeration sims() {
        return simTable_.keys();
    }

    public static int size() {
        return simTable_.size();
    }

}
