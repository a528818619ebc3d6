package ellarel.sim.base;

/**
 * Access to the implementation model's simulator for black box simulators.
 * This tells the simulator which step is occurring and it is used by black box 
 * simulators to run an external simulator.
 * 
 */
public interface SimulatorInterface {
    /**
     * The simulator calls this method for each step of simulation.
     * 
     * @param timeUnits number of time units to step
     */
    public void singleStep(int timeUnits);
}
