package ellarel.sim.base;

/*Allows Access to customize function of Customizer for other Object Use.*/
public interface CustomizerPanelInterface {
  /**
   * The format of the returned string is set by each implementation.
   */
  public String readCustomVals();
  public String customize();
}
