package ellarel.sim.base;

/**
 * Simplifies parametric sims with only one implementation.
 * If a sim consists of an implementation using only simbase sims, 
 * then you would extend this class
 * instead of Sim.
 * 
 */
public abstract class SchematicSim extends ParametricSim
{
    /**
     * This creates the implementation of this sim.
     * This is the method that the abstract class calls when the parameter
     * settings are changed.
     */
    abstract public boolean updateImplementation();

}
