package ellarel.sim.base;

import java.io.Serializable;

/**
 * The BaseNet class is the base class of
 * the net.
 */
class BaseNet implements Serializable {

  private int id;
  private Sim parentSim;
  
  // net id counter
  private static int implicitBaseNetCounter = Integer.MAX_VALUE;
  /**
   * Implicit ids count down from Integer.MAX_VALUE while normal ids count up from 0, so ids made
   * in the two modes stay apart.
   */
  private static boolean useImplicitCounter = false;
  private static int implicitCounterStack = 0;

  public static void enterImplicitCounterUse(){
    implicitCounterStack++;
    useImplicitCounter=true;
  }

  public static void exitImplicitCounterUse(){
    // Calls nest. Only the last matching exit turns implicit mode off, and extra exits clamp the
    // depth at zero instead of leaving it negative.
    if (--implicitCounterStack<=0){
      useImplicitCounter=false;
      implicitCounterStack = 0;
    }
  }

  public int getBaseNetCounter(){
    if (useImplicitCounter)
      return implicitBaseNetCounter;
    return baseNetCounter;
  }

  private int advanceCounter(){
    if (useImplicitCounter)
      return --implicitBaseNetCounter;
    return ++baseNetCounter;
  }

  private static int baseNetCounter = 0; // net id counter
  /**
   * This function zaps the base net counter. 
   */ 
  public static void resetBaseNetCounter() {
    // Only the normal counter is reset; the implicit counter keeps counting down.
    baseNetCounter=0;
  }
  /**
   * Constructor to set parent SIM
   */
  BaseNet(Sim parentSim) {
    // The counter is stepped before it is read, so the first normal id is 1 and the first implicit
    // id is Integer.MAX_VALUE - 1.
    if (useImplicitCounter)
      implicitBaseNetCounter--;
    else 
      baseNetCounter++;
    id = getBaseNetCounter();
    this.parentSim = parentSim;
  }
  /**
   * Get the id of the basenet
   */
  public int getId() {
    return id;
  }
  /**
   * Parent setter
   */
  void setParentSim(Sim parentSim) {
    this.parentSim = parentSim;
  }
  /**
   * Parent getter.
   * @returns parent of the BaseNet.
   */
  public Sim getParentSim() {
    return parentSim;
  }
}
