package ellarel.sim.base;

/**
 * Indicates a class has a DRC check
 */
public interface DRCInterface {

   /** 
    * Check the connections on the SIM.  Print an error message if
    * there are issues..  Typically called after module is 
    * completely implemented and all wires connected.
    *
    * If top sim does not implement then this is not called
    */
   public void connectionCheck(); 

}
