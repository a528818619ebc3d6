package ellarel.sim.base;

/**
 * This interface is for multiple Init Strings support.
 * For primitives that support multiple init strings,
 * this interface is implemented. A init string is
 * necessary to initialize RAM/ROM/SRL16/BRAM like cores.
 */
public interface MultipleInitStrings {
  /*Get Init String at the given index*/
  public String getInitString(int index);

  /*Get the maximum number of init strings*/
  public int getMaxNumInitStrings();

}
