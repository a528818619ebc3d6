package ellarel.sim.base;

/**
 * Indicates a class has a string equation
 */
public interface EquationString {

   /** get the equation on the attributes */
   public String getEquationString();  
}
