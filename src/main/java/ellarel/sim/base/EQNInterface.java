package ellarel.sim.base;

import ellarel.sim.netlisters.Netlist;

/**
 * This interface defines getter and setter methods
 * for string equation that corresponds to the logic
 * of the sim.  It also has methods for printing the
 * string for the Ellarel netlist target by
 * the sim (or lowest level primitive) and the target vital.
 */
public interface EQNInterface {

  /** get the equation string. */
  public String getEQN();
  /** set the equation string. */
  public void setEQN(String eqnString);
  /** Verifies that the eqn string doesn't contain any variables other than the rc equate numbers. */
  public String checkEQN();
  /** Get the equation string in Ellarel format (F=x #with real eqn string).  */
  public String getXNFEQN(Netlist nl);
  /** Output a string in that used in a Vital assignment statement */
  public String getAssignString(Netlist nl); 
  /** Output the type of Function Generators */
  public String getMapName();
  /** Output the type of the Function Generator Ports: S or F or G */
  public String getMapType();
  /** Output the Function Generator Ports Name: F,G */
  public String getMapPortName(String portName);
}
